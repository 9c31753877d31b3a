/*
 * Tests the option dialogs over FakeDatabase. The second box's listener saves through an update
 * while the panel is in MODE_FIRST. setSelections sets each box from its own argument, and a panel
 * whose load query throws cannot commit. SyncDialog stays uncancelled when its queries fail, until
 * its close button is used.
 */
package calypso.tools.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;

import org.junit.Test;

import calypso.DatabaseException;
import calypso.FakeDatabase;

public class OptionsTest {
    @Test
    public void aCheckBoxListenerSavesTheOptions() {
        FakeDatabase db = new FakeDatabase();
        OptionsPanel options = new OptionsPanel("", db);
        // The mode is set before the listener runs, since the listener acts on it.
        options.mode = OptionsPanel.MODE_FIRST;
        new SecondCheckListener(options).actionPerformed(new ActionEvent(options, 0, ""));
        // The last recorded call must be an update, the statement the save uses.
        assertEquals("update", db.calls.lastElement());
    }

    @Test
    public void selectionsGoToTheirOwnBoxesAndAFailedLoadIsNotCommitted() {
        OptionsPanel options = new OptionsPanel("", new FakeDatabase());
        // The first argument goes to firstCheck and the second to secondCheck.
        options.setSelections(true, false, false);
        assertTrue(options.firstCheck.isSelected());
        assertFalse(options.secondCheck.isSelected());
        FakeDatabase gone = new FakeDatabase() {
            public Vector queryRows(String sql, Vector columns) throws DatabaseException {
                throw new DatabaseException("unavailable");
            }
        };
        // A load whose query throws leaves canCommit false.
        assertFalse(new OptionsPanel("3", gone).canCommit());
    }

    @Test
    public void syncWithTheServerUnavailableStaysOpenUncancelled() {
        FakeDatabase gone = new FakeDatabase() {
            public Vector queryRows(String sql, Vector columns) throws DatabaseException {
                throw new DatabaseException("unavailable");
            }
        };
        SyncDialog sync = new SyncDialog(new JDialog(), gone);
        assertFalse(sync.isCancelled());
        // Only the close button's listener marks the dialog cancelled.
        new CloseButtonListener(sync).actionPerformed(new ActionEvent(sync, 0, ""));
        assertEquals(true, sync.isCancelled());
    }
}
