package calypso;

import java.util.Arrays;
import java.util.Vector;

/**
 * A record of the database with the given code: its fields (table record_field(code, field_name, field_value)),
 * its header, footer and note lines (record_line(code, kind, line_no, line_text), kind H, F or N)
 * and its detail rows (record_detail(code, line_no, col1, col2, col3, row_type, col4)).
 */
public class DataRecord {
    private final QueryRunner database;
    private final String code;
    private Vector fields = new Vector(0);
    private Vector headers = new Vector(0);
    private Vector footers = new Vector(0);
    private Vector notes = new Vector(0);
    private Vector rows = new Vector(0);
    private Object[] server = new Object[9];

    public DataRecord(Database database, String code, boolean withDetails) {
        this.database = database;
        this.code = code;
    }

    /** A server's record (table server_record), to be filled by the setters and saved. */
    public DataRecord(Database database, String code) {
        this(database, code, false);
    }

    /** The servers recorded on this machine, each a row (address). */
    public Vector fetchRecords() throws ProtocolException {
        try {
            return database.queryRows("SELECT address FROM server_record ORDER BY address", columns("address"));
        } catch (DatabaseException | RuntimeException e) {
            throw new ProtocolException(e.getMessage());
        }
    }

    /** Checks that the server table of the shipped schema is there. */
    public void checkTables(boolean create) throws ProtocolException {
        try {
            database.queryRows("SELECT COUNT(*) AS n FROM server_record", columns("n"));
        } catch (DatabaseException | RuntimeException e) {
            throw new ProtocolException(e.getMessage());
        }
    }

    public void setSequence(int sequence) {
        server[0] = Integer.valueOf(sequence);
    }

    public void setLocation(String location) {
        server[1] = location;
    }

    public void setMode(Vector modes) {
        server[2] = modes.toString();
    }

    public void setStatus(int status) {
        server[3] = Integer.valueOf(status);
    }

    public void setAddress(String address) {
        server[4] = address;
    }

    public void setTimestamp(long timestamp) {
        server[5] = Long.valueOf(timestamp);
    }

    public void translate(String translation) {
        server[6] = translation;
    }

    public void setKind(String kind) {
        server[7] = kind;
    }

    public void setRetries(int retries) {
        server[8] = Integer.valueOf(retries);
    }

    /** Writes the server's record in place of the one it had. */
    public void save() throws ProtocolException {
        Object[] values = new Object[10];
        values[0] = code;
        System.arraycopy(server, 0, values, 1, 9);
        try {
            SqlExecutor executor = (SqlExecutor) database;
            executor.executePrepared("DELETE FROM server_record WHERE code = ?", new Object[] {code});
            executor.executePrepared("INSERT INTO server_record (code, sequence, location, modes, status, address, "
                + "stamp, translation, kind, retries) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
        } catch (DatabaseException e) {
            throw new ProtocolException(e.getMessage());
        }
    }

    /** A reader of the hosts (table host_entry), for {@link #fetchDetails()}. */
    public DataRecord(QueryRunner database) {
        this.database = database;
        this.code = null;
    }

    /** The hosts, each a row (id, address, name, version), by name. */
    public Vector fetchDetails() throws ProtocolException {
        try {
            return database.queryRows("SELECT id, address, name, version FROM host_entry ORDER BY name",
                columns("id", "address", "name", "version"));
        } catch (DatabaseException | RuntimeException e) {
            throw new ProtocolException(e.getMessage());
        }
    }

    public void loadRecord() throws DatabaseException {
        Object[] key = {code};
        fields = database.queryRowsPrepared("SELECT field_name, field_value FROM record_field WHERE code = ? ORDER BY field_name",
            key, columns("field_name", "field_value"));
        headers = lines("H");
        footers = lines("F");
        notes = lines("N");
        rows = database.queryRowsPrepared(
            "SELECT col1, col2, col3, row_type, col4 FROM record_detail WHERE code = ? ORDER BY line_no",
            key, columns("col1", "col2", "col3", "row_type", "col4"));
    }

    private Vector lines(String kind) throws DatabaseException {
        Vector found = database.queryRowsPrepared(
            "SELECT line_text FROM record_line WHERE code = ? AND kind = ? ORDER BY line_no",
            new Object[] {code, kind}, columns("line_text"));
        Vector texts = new Vector(found.size());
        for (int i = 0; i < found.size(); i++) {
            texts.add(((Vector) found.get(i)).get(0));
        }
        return texts;
    }

    private static Vector columns(String... names) {
        return new Vector(Arrays.asList(names));
    }

    public Vector getHeaders() {
        return headers;
    }

    public Vector getFooters() {
        return footers;
    }

    public Vector getNotes() {
        return notes;
    }

    /** The detail rows; the fourth value of each is the row's type. */
    public Vector getRows() {
        return rows;
    }

    /** The fields as two table columns: the names, then the values. */
    public Vector toTableRows() {
        Vector names = new Vector(fields.size());
        Vector values = new Vector(fields.size());
        for (int i = 0; i < fields.size(); i++) {
            names.add(((Vector) fields.get(i)).get(0));
            values.add(((Vector) fields.get(i)).get(1));
        }
        Vector table = new Vector(2);
        table.add(names);
        table.add(values);
        return table;
    }
}
