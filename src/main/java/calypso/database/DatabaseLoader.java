package calypso.database;

import calypso.DataRecord;
import calypso.DatabaseConnection;
import calypso.MainFrame;

import javax.swing.JFrame;

/**
 * Loads the database for a window in the background: checks that the server tables are there
 * and, when the window is the main window, refreshes it from them.
 */
public class DatabaseLoader extends Thread {
    private final JFrame owner;
    private final DatabaseConnection session;

    public DatabaseLoader(JFrame owner, DatabaseConnection session) {
        this.owner = owner;
        this.session = session;
    }

    public void run() {
        try {
            new DataRecord(session).checkTables(false);
            if (owner instanceof MainFrame) {
                ((MainFrame) owner).refreshAsync();
            }
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }
}
