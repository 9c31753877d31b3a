package calypso;

/** Thrown when a reply breaks the network protocol. */
public class ProtocolException extends Exception {
    public ProtocolException(String message) {
        super(message);
    }
}
