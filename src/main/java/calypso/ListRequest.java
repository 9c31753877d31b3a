package calypso;

import java.util.Arrays;
import java.util.Vector;

/**
 * Requests the lists an account can be put on: rows (name, id) of table account_list, by name.
 */
public class ListRequest {
    private final DatabaseSession database;
    private final String table;

    public ListRequest(DatabaseSession database) {
        this(database, "account_list");
    }

    protected ListRequest(DatabaseSession database, String table) {
        this.database = database;
        this.table = table;
    }

    public Vector fetch() throws CalypsoException {
        try {
            return database.queryRows("SELECT name, id FROM " + table + " ORDER BY name",
                new Vector(Arrays.asList("name", "id")));
        } catch (DatabaseException | RuntimeException e) {
            throw new CalypsoException(e.getMessage());
        }
    }
}
