/*
 * Backs a Swing table with a rows vector and column names that subclasses fill, and gets cell
 * values from getCellValue. The constructor calls initColumnNames and then reload before any
 * subclass field initializer or constructor body runs, so those overrides may rely only on the
 * filter set here.
 */
package calypso;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of rows that a subclass loads from its connection.
 */
public abstract class BaseTableData extends AbstractTableModel {
    protected Vector rows = new Vector(0);
    protected String[] columnNames;
    protected EventFilter filter;

    public BaseTableData(EventFilter filter) {
        this.filter = filter;
        initColumnNames();
        reload();
    }

    protected abstract void initColumnNames();

    protected abstract Object getRowObject(int row);

    protected abstract Object getCellValue(int row, int column);

    public abstract void reload();

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Object getValueAt(int row, int column) {
        return getCellValue(row, column);
    }

    public void notifyChanged() {
        fireTableDataChanged();
    }
}
