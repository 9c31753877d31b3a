/*
 * Lists every event in event_log, read through EventLog with the filter cast to Database, under
 * the Events.COLUMNS headings.
 */
package calypso;

import java.util.Vector;

import calypso.LogEvents.EventLog;
import calypso.LogEvents.Events;

/**
 * Table data listing the events that the database has logged.
 */
public class EventTableModel extends BaseTableData {
    public EventTableModel(EventFilter filter) {
        super(filter);
    }

    protected void initColumnNames() {
        columnNames = Events.COLUMNS;
    }

    protected Object getRowObject(int row) {
        return row < rows.size() ? rows.get(row) : null;
    }

    protected Object getCellValue(int row, int column) {
        // Past the end of rows it returns an empty string rather than throwing; otherwise the
        // column indexes the event's values in Events.COLUMNS order.
        return row < rows.size() ? ((Events.Event) rows.get(row)).getValues().get(column) : "";
    }

    public void reload() {
        try {
            rows = new EventLog((Database) filter, true).getEvents();
        } catch (Exception e) {
            rows = new Vector(0);
            System.err.println(e);
        }
        notifyChanged();
    }
}
