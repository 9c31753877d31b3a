package calypso;

/**
 * The connection a report panel reads its records from.
 */
public interface ConnectionContext {
}
