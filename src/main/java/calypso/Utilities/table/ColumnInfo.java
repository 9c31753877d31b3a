package calypso.Utilities.table;

import java.util.Vector;

import javax.swing.table.TableColumn;

/**
 * A named group of a table's columns, whose rows a {@link SortableHeader} sorts on a click.
 */
public class ColumnInfo {
    private final String name;
    private final Vector columns = new Vector(0);

    public ColumnInfo(String name) {
        this.name = name;
    }

    public void add(TableColumn column) {
        columns.add(column);
    }

    boolean contains(TableColumn column) {
        return columns.contains(column);
    }
}
