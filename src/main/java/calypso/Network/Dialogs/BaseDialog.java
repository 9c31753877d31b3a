package calypso.Network.Dialogs;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JFrame;

import calypso.DialogParams;

/**
 * The network dialogs' superclass, with the control flags of their code paths.
 */
public class BaseDialog extends calypso.BaseDialog {
    public static int flag;
    public static int flowFlag;
    protected boolean running = false;
    protected boolean closeRequested = false;
    protected Vector reportData = new Vector(0);

    public BaseDialog(JFrame owner, DialogParams params, Dimension size, boolean modal) {
        super(owner, params, size, modal);
    }

    /** Help was asked for; the dialogs with help open it. */
    void onHelp(ActionEvent e) {
    }

    /** The window is being closed. */
    void onWindowClose() {
        setVisible(false);
    }
}
