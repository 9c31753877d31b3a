package calypso;

/**
 * The connection that the account registration works on.
 */
public interface Connector extends DialogParams {
}
