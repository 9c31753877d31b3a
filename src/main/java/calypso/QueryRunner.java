package calypso;

import java.util.Vector;

/**
 * Runs queries on the database; each row comes back as a Vector of the required columns' values.
 */
public interface QueryRunner {
    Vector queryRows(String sql, Vector columns) throws DatabaseException;

    Vector queryRowsPrepared(String sql, Object[] values, Vector columns) throws DatabaseException;

    default Vector query(String sql, Vector columns) throws DatabaseException {
        return queryRows(sql, columns);
    }

    default Vector runQuery(String sql, Vector columns) throws DatabaseException {
        return queryRows(sql, columns);
    }
}
