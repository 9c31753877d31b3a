/*
 * Header for a table that, on a click, finds the clicked column in its registered column groups
 * and, if one holds it, sorts the table model's row vectors in place with RowComparator on that
 * column's model index, then tells the table its data changed. Clicks on columns in no group do
 * nothing.
 */
package calypso.Utilities.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import calypso.Utilities.RowComparator;

/**
 * Table header that sorts the rows of its table's DefaultTableModel by a column of one of its
 * column groups when that column's header is clicked.
 */
public class SortableHeader extends JTableHeader {
    private final Vector groups = new Vector(0);

    public SortableHeader(JTable table) {
        super(table.getColumnModel());
        setTable(table);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int view = columnAtPoint(e.getPoint());
                if (view >= 0) {
                    sortBy(getColumnModel().getColumn(view));
                }
            }
        });
    }

    public void addColumnInfo(ColumnInfo info) {
        groups.add(info);
    }

    void sortBy(TableColumn column) {
        for (int i = 0; i < groups.size(); i++) {
            if (((ColumnInfo) groups.get(i)).contains(column)) {
                DefaultTableModel model = (DefaultTableModel) getTable().getModel();
                // Model index, not view index, since the row vectors follow model order even when
                // columns are moved.
                Collections.sort(model.getDataVector(), new RowComparator(column.getModelIndex()));
                model.fireTableDataChanged();
                return;
            }
        }
    }
}
