package calypso;

/**
 * Begins, commits and rolls back the database's transactions.
 */
public interface TransactionControl {
    void commit() throws DatabaseException;

    void rollback() throws DatabaseException;

    void setAutoCommitWithRetry(boolean autoCommit) throws DatabaseException;

    default void setAutoCommit(boolean autoCommit) throws DatabaseException {
        setAutoCommitWithRetry(autoCommit);
    }

    /** Commits the transaction and goes back to committing each statement. */
    default void endTransaction() throws DatabaseException {
        commit();
        setAutoCommitWithRetry(true);
    }
}
