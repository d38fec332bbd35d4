/*
 * Forwards clicks on the node Refresh button to the frame's jButtonForNode_actionPerformed; it
 * keeps the frame it was built with.
 */
package caldalix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameCaldaLix_jButtonForNode_actionAdapter implements ActionListener {
    private FrameCaldaLix adaptee;

    FrameCaldaLix_jButtonForNode_actionAdapter(FrameCaldaLix adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonForNode_actionPerformed(e);
    }
}
