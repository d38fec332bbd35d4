package caldalix;

import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Zeigt ein Bild (z.B. den Graphen der Nodes und Reader) in seiner ganzen Flaeche an.
 */
public class ViewComponent extends JComponent {

    private Image image;

    /**
     * Laedt das Bild aus dem Klassenpfad, neben dieser Klasse, so dass es unabhaengig vom
     * Startverzeichnis gefunden wird.
     */
    public void setImage(String name) throws IOException {
        image = ImageIO.read(ViewComponent.class.getResource(name));
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null) {
            g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        }
    }
}
