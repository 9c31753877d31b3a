package calypso;

/**
 * The connection whose events and records a table lists.
 */
public interface EventFilter {
}
