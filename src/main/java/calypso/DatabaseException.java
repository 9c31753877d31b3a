package calypso;

/** Thrown when a database operation fails. */
public class DatabaseException extends Exception {
    public DatabaseException(String message) {
        super(message);
    }
}
