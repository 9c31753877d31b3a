package calypso;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import calypso.Utilities.table.SortableHeader;

/**
 * Table with a {@link SortableHeader}, shown inside a scroll pane of its owner.
 */
public class ScrollingTable extends JTable {
    public ScrollingTable(Component owner, TableModel model) {
        super(model);
        setTableHeader(new SortableHeader(this));
    }
}
