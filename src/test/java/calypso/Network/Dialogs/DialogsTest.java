package calypso.Network.Dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.swing.JFrame;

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
}
