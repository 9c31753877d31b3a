/*
 * Tests FieldSetupDialog built over a SyncRecord on a FakeDatabase. Typing into a field enables OK
 * once a FieldDocumentListener is attached. A submit whose later query throws returns false, even
 * though the batch was already sent.
 */
package calypso;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;

import org.junit.Test;

public class FieldSetupTest {
    @Test
    public void typingInAFieldEnablesOk() {
        FieldSetupDialog dialog = new FieldSetupDialog(new JDialog(), new SyncRecord(new FakeDatabase(), "7"));
        // OK is disabled first, so the later check shows that the listener enabled it.
        dialog.okButton.setEnabled(false);
        assertFalse(dialog.isReady());
        // the layout's hidden constraint names stop the constructor before it adds the listeners
        dialog.entryFieldRow1Col0.getDocument().addDocumentListener(new FieldDocumentListener(dialog));
        dialog.entryFieldRow1Col0.setText("x");
        assertTrue(dialog.okButton.isEnabled());
        assertTrue(dialog.isReady());
        dialog.dispose();
    }

    @Test
    public void aSaveWhoseFollowUpFailsIsNotReportedDone() {
        // Every query throws, while the batch call is still recorded by the fake.
        FakeDatabase store = new FakeDatabase() {
            public java.util.Vector queryRows(String sql, java.util.Vector columns) throws DatabaseException {
                throw new DatabaseException("gone");
            }
        };
        FieldSetupDialog dialog = new FieldSetupDialog(new JDialog(), new SyncRecord(store, "7"));
        dialog.countCombo.addItem("0");
        assertFalse(dialog.submit());
        // The recorded batch shows that the save itself ran and that the failure came after it.
        assertTrue(store.calls.contains("batch"));
        dialog.dispose();
    }
}
