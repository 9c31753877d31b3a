/*
 * Declares the write operations a database offers, each reporting success as a boolean and
 * failures as a DatabaseException.
 */
package calypso;

import java.util.Vector;

/**
 * Runs statements that change the database.
 */
public interface SqlExecutor {
    boolean execute(String sql) throws DatabaseException;

    boolean executeStatement(String sql) throws DatabaseException;

    boolean executeBatch(Vector statements) throws DatabaseException;

    boolean executePrepared(String sql, Object[] values) throws DatabaseException;

    /**
     * Delegates to executeStatement unchanged.
     */
    default boolean executeUpdate(String sql) throws DatabaseException {
        return executeStatement(sql);
    }
}
