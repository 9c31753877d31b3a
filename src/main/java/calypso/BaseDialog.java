package calypso;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Superclass of the dialogs that work on a connection: a dialog of the given size over its frame.
 */
public class BaseDialog extends JDialog {
    public static int flag;
    /** The connection the dialog works on. */
    protected DialogParams connector;

    public BaseDialog(JFrame owner, DialogParams params, Dimension size, boolean modal) {
        super(owner, modal);
        connector = params;
        setSize(size);
    }
}
