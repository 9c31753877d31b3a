package calypso.LogEvents;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Vector;

import calypso.Database;
import calypso.DatabaseException;

/**
 * Reads the logged events from the database's table event_log, all of them or those
 * of one event name and/or a time range (times as the table stores them, compared as text).
 */
public class EventLog {
    private static final String SELECT = "SELECT name, event_time, source, message FROM event_log";
    private static final String ORDER = " ORDER BY event_time";
    private static final Vector COLUMNS = new Vector(Arrays.asList("name", "event_time", "source", "message"));

    private final Vector events = new Vector(0);

    /** A log on no database, to {@link #load()} the names of the kinds of events. */
    public EventLog() {
    }

    public EventLog(Database database, boolean all) throws DatabaseException {
        read(database, SELECT + ORDER, new Object[0]);
    }

    public EventLog(Database database, boolean all, String from, String to) throws DatabaseException {
        read(database, SELECT + " WHERE event_time >= ? AND event_time <= ?" + ORDER, new Object[] {from, to});
    }

    public EventLog(Database database, String name) throws DatabaseException {
        read(database, SELECT + " WHERE name = ?" + ORDER, new Object[] {name});
    }

    public EventLog(Database database, String name, String from, String to) throws DatabaseException {
        read(database, SELECT + " WHERE name = ? AND event_time >= ? AND event_time <= ?" + ORDER,
            new Object[] {name, from, to});
    }

    private void read(Database database, String sql, Object[] values) throws DatabaseException {
        Vector rows = database.queryRowsPrepared(sql, values, COLUMNS);
        for (int i = 0; i < rows.size(); i++) {
            events.add(new Events.Event((Vector) rows.get(i)));
        }
    }

    public Vector getEvents() {
        return events;
    }

    /** The names of the kinds of events, one a line in the resource EventNames.txt. */
    public Vector load() throws IOException {
        Vector names = new Vector(0);
        InputStream in = EventLog.class.getResourceAsStream("EventNames.txt");
        if (in != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (line.trim().length() > 0 && !line.startsWith("#")) {
                        names.add(line.trim());
                    }
                }
            }
        }
        return names;
    }
}
