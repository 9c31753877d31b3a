package calypso;

/**
 * The database as the tools use it: queries, statements and transactions.
 */
public interface Database extends QueryRunner, SqlExecutor, TransactionControl {
}
