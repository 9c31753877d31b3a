package calypso.Utilities;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a cell, in bold on a yellow ground where its row of a {@link SortableTable} is highlighted.
 */
public class CellRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        boolean marked = table instanceof SortableTable && ((SortableTable) table).isHighlighted(row);
        if (!isSelected) {
            cell.setBackground(marked ? Color.yellow : table.getBackground());
        }
        cell.setFont(marked ? cell.getFont().deriveFont(java.awt.Font.BOLD) : table.getFont());
        return cell;
    }
}
