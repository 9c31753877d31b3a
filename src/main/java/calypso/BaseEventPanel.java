/*
 * Shows events in a table whose model sizes itself from the events vector and from the fixed
 * Events.COLUMNS headings, and asks the subclass for each cell. The filter is kept as the database
 * field. After replacing or changing events, a subclass calls refreshRows so the table reads its
 * size and cells again.
 */
package calypso;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import calypso.LogEvents.Events;

/**
 * Panel with a table of events; a subclass loads them and gives each cell's value.
 */
public abstract class BaseEventPanel extends JPanel {
    protected Vector events = new Vector(0);
    protected Object database;
    protected String[] names = new String[0];
    protected JTable table;
    private final AbstractTableModel model = new AbstractTableModel() {
        public int getRowCount() {
            return events.size();
        }

        public int getColumnCount() {
            return Events.COLUMNS.length;
        }

        public String getColumnName(int column) {
            return Events.COLUMNS[column];
        }

        public Object getValueAt(int row, int column) {
            return getCellValue(row, column);
        }
    };

    public BaseEventPanel(EventFilter filter) {
        super(new BorderLayout());
        database = filter;
        table = new JTable(model);
        add(new JScrollPane(table), BorderLayout.CENTER);
        // Called from this constructor, before the subclass's field initializers run: values that
        // loadNames gives to subclass fields with initializers are overwritten afterwards.
        loadNames();
    }

    protected abstract void loadNames();

    protected abstract Object getRowObject(int row);

    protected abstract Object getCellValue(int row, int column);

    protected void refreshRows() {
        model.fireTableDataChanged();
    }
}
