package calypso.Network.Dialogs;

import java.awt.Dimension;

import javax.swing.JFrame;

import calypso.DialogParams;

/**
 * The network dialogs' superclass, with the control flags of their code paths.
 */
public class BaseDialog extends calypso.BaseDialog {
    public static int flag;
    public static int flowFlag;

    public BaseDialog(JFrame owner, DialogParams params, Dimension size, boolean modal) {
        super(owner, params, size, modal);
    }
}
