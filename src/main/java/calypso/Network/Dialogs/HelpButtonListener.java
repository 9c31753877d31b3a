/*
 * Passes a help button's action on to the dialog's onHelp, which does nothing in BaseDialog
 * itself.
 */
package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener {
    private final BaseDialog adaptee;

    HelpButtonListener(BaseDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.onHelp(e);
    }
}
