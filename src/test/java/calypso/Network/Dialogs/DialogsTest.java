package calypso.Network.Dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import calypso.MainFrame;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DialogsTest {
    @Test
    public void resourceDialogOkAndCancelCloseItAndCancelIsRecorded() throws Exception {
        ResourceDialog dialog = new ResourceDialog(new JFrame(), new Vector(0), new Vector(0));
        new okAction(dialog).actionPerformed(null);
        assertFalse(dialog.isVisible());
        assertFalse(dialog.isConfirmed());
        new cancelAction(dialog).actionPerformed(null);
        assertTrue(dialog.isConfirmed());
        dialog.dispose();
    }

    @Test
    public void resultsDialogThatCannotBeLaidOutReportsItAndStaysClosed() throws Exception {
        Vector errors = new Vector();
        MainFrame[] frame = new MainFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = new MainFrame() {
            public void showError(String title, String message) {
                errors.add(title);
            }
        });
        ResultsDialog dialog = new ResultsDialog(frame[0], null, ResultsDialog.MODE_ENTRIES);
        dialog.setVisible(true);
        assertFalse(dialog.isVisible());
        assertTrue(errors.size() == 1);
        frame[0].dispose();
    }
}
