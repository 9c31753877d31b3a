package calypso.Network.Dialogs;

import calypso.DatabaseConnection;
import calypso.DatabaseException;

import java.util.Vector;

/**
 * Runs one query on a connection of its own, closed once the rows are read.
 */
class DataQuery {

    static Vector query(String sql, Vector columns) throws DatabaseException {
        DatabaseConnection connection = new DatabaseConnection();
        try {
            return connection.query(sql, columns);
        } finally {
            connection.close();
        }
    }
}
