/*
 * Forwards clicks on the tracking Refresh button to the frame's
 * jButtonForTracking_actionPerformed, which shows the rfid_location table.
 */
package caldalix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameCaldaLix_jButtonForTracking_actionAdapter implements ActionListener {
    private FrameCaldaLix adaptee;

    FrameCaldaLix_jButtonForTracking_actionAdapter(FrameCaldaLix adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonForTracking_actionPerformed(e);
    }
}
