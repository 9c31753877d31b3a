package calypso.database;

import calypso.DatabaseConnection;
import calypso.DatabaseException;

/**
 * Keeps the program's database reachable while the stand-alone network setup runs:
 * it connects, and pings the database each minute, connecting again when it no longer answers.
 */
public class DatabaseThread extends Thread {

    public void run() {
        DatabaseConnection database = null;
        while (true) {
            try {
                if (database == null) {
                    database = new DatabaseConnection();
                }
                database.ping();
            } catch (DatabaseException e) {
                System.err.println(e.getMessage());
                database = null;
            }
            try {
                Thread.sleep(60000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
