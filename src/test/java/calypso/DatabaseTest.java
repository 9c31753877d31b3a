/*
 * Tests DatabaseConnection. A plain construction must fail with the expected message from
 * Messages. On an H2 test database, a rolled-back insert must not appear, while direct and batched
 * inserts stay in place. Each failing call must raise a DatabaseException naming the missing table
 * rather than return as if it had succeeded.
 */
package calypso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class DatabaseTest {
    /**
     * Builds a Vector of strings, used here both as a column list and as a list of batch
     * statements.
     */
    static Vector cols(String... names) {
        return new Vector(Arrays.asList(names));
    }

    @Test
    public void connectFailsIntoDatabaseException() {
        try {
            // The no-argument constructor is expected to throw here, so reaching fail means it
            // connected.
            new DatabaseConnection();
            fail("connected without a driver");
        } catch (DatabaseException e) {
            assertEquals(Messages.getMessage(0), e.getMessage());
        }
    }

    @Test
    public void statementsQueriesAndTransactions() throws Exception {
        DatabaseConnection db = TestDatabase.open();
        db.executeStatement("INSERT INTO directory VALUES (1, 'one')");
        // With auto-commit off, the insert of row 2 stays open until the rollback below undoes it,
        // so row 2 is absent from the later query.
        db.setAutoCommit(false);
        db.execute("INSERT INTO directory VALUES (2, 'two')");
        db.rollback();
        db.executeBatch(cols("INSERT INTO directory VALUES (3, 'three')", "INSERT INTO directory VALUES (4, 'four')"));
        // After endTransaction, the batched rows 3 and 4 are expected in the result, next to row
        // 1.
        db.endTransaction();
        // Values come back in the order of the column list, name before id, even though the table
        // stores the id first.
        assertEquals("[[one, 1], [three, 3], [four, 4]]",
            db.query("SELECT name, id FROM directory ORDER BY id", cols("name", "id")).toString());
        assertEquals("[[four]]", db.queryRowsPrepared("SELECT name FROM directory WHERE id = ?",
            new Object[] {4}, cols("name")).toString());
        // tryExecute reports the failure as false instead of throwing.
        assertFalse(db.tryExecute("INSERT INTO nowhere VALUES (1)"));
    }

    /**
     * Lets the loop below run each operation and catch the checked DatabaseException in one place.
     */
    interface Call {
        void run() throws DatabaseException;
    }

    @Test
    public void failuresThatAreNotRetriedReachTheCaller() throws Exception {
        DatabaseConnection db = TestDatabase.open();
        db.setAutoCommit(false);
        Call[] calls = {
            () -> db.queryRows("SELECT id FROM nowhere", cols("id")),
            () -> db.queryRowsPrepared("SELECT id FROM nowhere", new Object[0], cols("id")),
            () -> db.execute("INSERT INTO nowhere VALUES (1)"),
            () -> db.executeStatement("INSERT INTO nowhere VALUES (1)"),
            () -> db.executePrepared("INSERT INTO nowhere VALUES (?)", new Object[] {1}),
            () -> db.executeBatch(cols("INSERT INTO nowhere VALUES (1)")) };
        for (Call call : calls) {
            try {
                call.run();
                fail("a failed statement passed as done");
            } catch (DatabaseException e) {
                // H2 reports unquoted table names in upper case, hence NOWHERE. The message is
                // also passed as the assertion text, so a failure shows what came back.
                assertTrue(e.getMessage(), e.getMessage().contains("NOWHERE"));
            }
        }
    }
}
