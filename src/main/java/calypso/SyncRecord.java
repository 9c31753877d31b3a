/*
 * Loads and stores one row of sync_record keyed by id, and reads its group settings and detail
 * lines. Every query goes through select, which binds values as parameters. loadFields fills
 * owner, value, type, status and timestamp from the table, the setters change value, type, status
 * and update mode, and saveRecord writes them back by update or insert. Database errors become
 * false or an empty Vector, logged unless disableLogs was called; listOwners and loadFields throw
 * ProtocolException instead.
 */
package calypso;

import java.util.Arrays;
import java.util.Vector;

/**
 * A record of the synchronisation tables: sync_record(id, owner, record_value, record_type,
 * status, updated), its group's settings in sync_group(group_id, category, field_count,
 * subcategory) and its detail rows in sync_detail(record_id, line_no, col1, col2, col3, col4).
 */
public class SyncRecord {
    Database store;
    private String id;
    private String owner = "";
    private String value = "";
    private int type;
    private int status;
    private String timestamp = "";
    /**
     * Defaults to 0, so saveRecord inserts unless this is set to 1.
     */
    private int updateMode;
    private boolean logs = true;

    public SyncRecord(Database store) {
        this.store = store;
    }

    public SyncRecord(Database store, String id) {
        this.store = store;
        this.id = id;
    }

    /**
     * Turns the column names into the Vector the store uses to shape each returned row.
     */
    private Vector select(String sql, Object[] values, String... columns) throws DatabaseException {
        return store.queryRowsPrepared(sql, values, new Vector(Arrays.asList(columns)));
    }

    private void log(Exception e) {
        if (logs) {
            System.err.println(calypso.Utilities.Utils.logPrefix() + id + ": " + e.getMessage());
        }
    }

    /** The owners of records, each a row (owner, id). */
    public Vector listOwners() throws ProtocolException {
        try {
            return select("SELECT owner, id FROM sync_record ORDER BY owner", new Object[0], "owner", "id");
        } catch (DatabaseException e) {
            throw new ProtocolException(e.getMessage());
        }
    }

    public void disableLogs() {
        logs = false;
    }

    public boolean exists() {
        try {
            // True only for exactly one matching row; no rows, several rows or a database error
            // all give false.
            return select("SELECT id FROM sync_record WHERE id = ?", new Object[] {id}, "id").size() == 1;
        } catch (DatabaseException e) {
            log(e);
            return false;
        }
    }

    public void loadFields() throws ProtocolException {
        Vector rows;
        try {
            rows = select("SELECT owner, record_value, record_type, status, updated FROM sync_record WHERE id = ?",
                new Object[] {id}, "owner", "record_value", "record_type", "status", "updated");
        } catch (DatabaseException e) {
            throw new ProtocolException(e.getMessage());
        }
        // Zero or several rows fail with the id as the message, before any field is set.
        if (rows.size() != 1) {
            throw new ProtocolException(id);
        }
        Vector row = (Vector) rows.get(0);
        owner = (String) row.get(0);
        value = (String) row.get(1);
        // Type and status come back as text and are parsed, so "3" becomes 3; text that is not a
        // number throws NumberFormatException after owner and value are already set.
        type = Integer.parseInt((String) row.get(2));
        status = Integer.parseInt((String) row.get(3));
        timestamp = (String) row.get(4);
    }

    /** Updates the stored record with this one's value, type and status. */
    public boolean saveOnly() {
        try {
            // Owner and timestamp are not written, so only value, type and status change.
            return store.executePrepared("UPDATE sync_record SET record_value = ?, record_type = ?, status = ? WHERE id = ?",
                new Object[] {value, type, status, id});
        } catch (DatabaseException e) {
            log(e);
            return false;
        }
    }

    /** Stores the record: updates it in update mode 1, else adds it. */
    public boolean saveRecord() {
        // Any mode other than 1, including the default 0, inserts a new row with all six columns.
        if (updateMode == 1) {
            return saveOnly();
        }
        try {
            return store.executePrepared(
                "INSERT INTO sync_record (id, owner, record_value, record_type, status, updated) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[] {id, owner, value, type, status, timestamp});
        } catch (DatabaseException e) {
            log(e);
            return false;
        }
    }

    /** The settings of the record's group: (group, category, field count, subcategory), or none. */
    public Vector fetchSummaryRow() {
        try {
            Vector rows = select("SELECT group_id, category, field_count, subcategory FROM sync_group WHERE group_id = ?",
                new Object[] {id}, "group_id", "category", "field_count", "subcategory");
            // Only an exact single match is returned as the row; otherwise the result is empty.
            return rows.size() == 1 ? (Vector) rows.get(0) : new Vector(0);
        } catch (DatabaseException e) {
            log(e);
            return new Vector(0);
        }
    }

    public Vector getDetails() {
        try {
            // Ordering by line_no keeps the rows in the order of their lines.
            return select("SELECT col1, col2, col3, col4 FROM sync_detail WHERE record_id = ? ORDER BY line_no",
                new Object[] {id}, "col1", "col2", "col3", "col4");
        } catch (DatabaseException e) {
            log(e);
            return new Vector(0);
        }
    }

    public String getId() {
        return id;
    }

    /**
     * Same as getId; fetchSummaryRow also matches group_id against the record id.
     */
    public String groupText() {
        return id;
    }

    public String getOwner() {
        return owner;
    }

    public int getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
    }
}
