/*
 * Forwards clicks on the Drop All button to the frame's jButtonForTrackingDropAll_actionPerformed,
 * which empties the tracking server's entries through the application's database.
 */
package caldalix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameCaldaLix_jButtonForTrackingDropAll_actionAdapter implements ActionListener {
    private FrameCaldaLix adaptee;

    FrameCaldaLix_jButtonForTrackingDropAll_actionAdapter(FrameCaldaLix adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonForTrackingDropAll_actionPerformed(e);
    }
}
