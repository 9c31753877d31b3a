package calypso;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Superclass of the dialogs that work on a connection: a dialog of the given size over its frame.
 */
public class BaseDialog extends JDialog {
    public BaseDialog(JFrame owner, DialogParams params, Dimension size, boolean modal) {
        super(owner, modal);
        setSize(size);
    }
}
