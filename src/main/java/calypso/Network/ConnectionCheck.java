/*
 * Reports whether the session's database answers a ping. A DatabaseException gives false instead
 * of being thrown, and so does a NullPointerException, as from a null session.
 */
package calypso.Network;

import calypso.DatabaseConnection;
import calypso.DatabaseException;

/**
 * Whether the database of a session answers.
 */
public class ConnectionCheck {
    private final DatabaseConnection session;

    public ConnectionCheck(DatabaseConnection session) {
        this.session = session;
    }

    public boolean isAvailable() {
        try {
            session.ping();
            return true;
        } catch (DatabaseException | NullPointerException e) {
            return false;
        }
    }
}
