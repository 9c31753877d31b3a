package calypso;

import javax.swing.table.DefaultTableModel;

/**
 * Table data of a summary, which the user reads but does not edit.
 */
public class SummaryTableModel extends DefaultTableModel {
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
