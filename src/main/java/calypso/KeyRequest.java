package calypso;

/**
 * Requests the keys an account can be given: rows (name, id) of table account_key, by name.
 */
public class KeyRequest extends ListRequest {

    public KeyRequest(DatabaseSession database) {
        super(database, "account_key");
    }
}
