package calypso.Utilities;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Read-only table over rows whose data its owner sorts; some rows may be highlighted.
 */
public class SortableTable extends JTable {
    private Vector highlightRows;

    public SortableTable(Vector rows, Vector columnNames) {
        super(new DefaultTableModel(rows, columnNames) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
    }

    /** The indices (Integer) of the rows to highlight, or null for none. */
    public void setHighlightRows(Vector rows) {
        highlightRows = rows;
        repaint();
    }

    public boolean isHighlighted(int row) {
        return highlightRows != null && highlightRows.contains(Integer.valueOf(row));
    }
}
