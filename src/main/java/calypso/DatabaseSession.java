package calypso;

/**
 * The database as a dialog's session uses it: queries and statements.
 */
public interface DatabaseSession extends QueryRunner, SqlExecutor {
}
