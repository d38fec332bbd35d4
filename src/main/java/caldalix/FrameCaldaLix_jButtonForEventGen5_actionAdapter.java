/*
 * Forwards clicks on the Generate Reader Event button to jButtonForEventGen5_actionPerformed of
 * the frame it was built with.
 */
package caldalix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameCaldaLix_jButtonForEventGen5_actionAdapter implements ActionListener {
    private FrameCaldaLix adaptee;

    FrameCaldaLix_jButtonForEventGen5_actionAdapter(FrameCaldaLix adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonForEventGen5_actionPerformed(e);
    }
}
