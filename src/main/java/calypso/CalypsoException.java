package calypso;

/** Thrown when an operation of the program fails. */
public class CalypsoException extends Exception {
    public CalypsoException(String message) {
        super(message);
    }
}
