package calypso;

/**
 * Requests the groups an account can join: rows (name, id) of table account_group, by name.
 */
public class GroupRequest extends ListRequest {

    public GroupRequest(DatabaseSession database) {
        super(database, "account_group");
    }
}
