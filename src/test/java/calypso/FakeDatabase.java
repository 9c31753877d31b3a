package calypso;

import java.util.Vector;

/**
 * Test helper: a Database that answers every query with the rows it is given and records the
 * statements and transaction calls it receives (the programs' own SQL texts are hidden, so a
 * real database cannot run them).
 */
public class FakeDatabase implements Database {
    public Vector rows = new Vector(0);
    public Vector calls = new Vector(0);

    public Vector queryRows(String sql, Vector columns) throws DatabaseException {
        calls.add("query");
        Vector copy = new Vector(0);
        for (int i = 0; i < rows.size(); i++) {
            copy.add(new Vector((Vector) rows.get(i)));
        }
        return copy;
    }

    public Vector queryRowsPrepared(String sql, Object[] values, Vector columns) throws DatabaseException {
        return queryRows(sql, columns);
    }

    public boolean execute(String sql) {
        calls.add("execute");
        return true;
    }

    public boolean executeStatement(String sql) {
        calls.add("update");
        return true;
    }

    public boolean executePrepared(String sql, Object[] values) {
        calls.add("prepared");
        return true;
    }

    public boolean executeBatch(Vector statements) {
        calls.add("batch");
        return true;
    }

    public void commit() {
        calls.add("commit");
    }

    public void rollback() {
        calls.add("rollback");
    }

    public void setAutoCommitWithRetry(boolean autoCommit) {
        calls.add("autoCommit " + autoCommit);
    }

    public static Vector row(Object... values) {
        return new Vector(java.util.Arrays.asList(values));
    }
}
