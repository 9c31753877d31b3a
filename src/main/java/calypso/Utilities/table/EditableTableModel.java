package calypso.Utilities.table;

import javax.swing.table.DefaultTableModel;

/**
 * Table data whose rows and cells the user adds, changes and removes.
 */
public class EditableTableModel extends DefaultTableModel {
    public boolean isCellEditable(int row, int column) {
        return true;
    }
}
