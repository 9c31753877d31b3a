/*
 * Tests account registration. The Tools menu item reports the dialog's failure under the title
 * Register account. AccountRequest on an H2 database gives a new account the next id, saves its
 * picked groups, lists the entries of its picked lists and accepts or refuses permission changes.
 */
package calypso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class RegistrationTest {
    @Test
    public void registeringFromTheMainWindowReportsTheDialogsOwnFailure() throws Exception {
        RecordingFrame frame = RecordingFrame.open();
        frame.clickTool("Register account...");
        assertEquals(Arrays.asList("Register account"), frame.errors);
        frame.dispose();
    }

    @Test
    public void anAccountTakesTheNextIdAndItsPicksAndChangedPermissionsNeedSaving() throws Exception {
        DatabaseConnection db = TestDatabase.open();
        db.execute("INSERT INTO account (id, name, password) VALUES (4, 'old', '')");
        db.execute("INSERT INTO account_list_entry (list_id, entry) VALUES ('L1', 'e1')");
        AccountRequest request = new AccountRequest(db, null);
        request.setName("new");
        request.setPassword("pw");
        request.setSelectedValues(new Vector(Arrays.asList("L1")));
        request.setSelectedGroups(new Vector(Arrays.asList("G1", "G2")));
        assertTrue(request.create());
        // The highest existing id is 4, so the new account gets 5.
        assertEquals(5, request.getAccountId());
        assertTrue(request.addDefaults());
        // Each of the two selected groups gives one member row for account 5.
        assertEquals(2, db.queryRows("SELECT member_id FROM account_group_member WHERE account_id = 5",
            new Vector(Arrays.asList("member_id"))).size());
        // List L1 has the single entry e1.
        assertEquals(1, request.getEntries().size());
        assertTrue(request.applyPermissions(new Vector(), false, false));
        // An empty change set with both flags false succeeds, while changing e1 with the first
        // flag true returns false here.
        assertFalse(request.applyPermissions(new Vector(Arrays.asList("e1")), true, false));
        // The result holds the existing account and the new one.
        assertEquals(2, request.fetchAccounts().size());
    }
}
