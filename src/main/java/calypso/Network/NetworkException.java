package calypso.Network;

/**
 * A request to a peer failed: it could not be reached, or its reply was cut short.
 */
public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }
}
