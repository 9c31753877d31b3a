/*
 * Passes a window's closing event on to the dialog's onWindowClose, which hides the dialog in
 * BaseDialog.
 */
package calypso.Network.Dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {
    private final BaseDialog adaptee;

    DialogWindowListener(BaseDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void windowClosing(WindowEvent e) {
        adaptee.onWindowClose();
    }
}
