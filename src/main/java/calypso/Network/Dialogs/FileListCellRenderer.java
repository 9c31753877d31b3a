/*
 * Draws each list cell by reusing the value itself, so every value must be a JComponent or the
 * cast fails. The row gets the list's selection colours or its normal colours.
 */
package calypso.Network.Dialogs;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows the upgrade dialog's rows (each a panel of its own) in the list's selection colours.
 */
class FileListCellRenderer implements ListCellRenderer {
    private final UpgradeDialog dialog;

    FileListCellRenderer(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
        JComponent row = (JComponent) value;
        // The background set on the next line is only painted when the row is opaque.
        row.setOpaque(true);
        row.setBackground(selected ? list.getSelectionBackground() : list.getBackground());
        // Only direct children get the foreground colour; components nested deeper keep their own.
        for (int i = 0; i < row.getComponentCount(); i++) {
            row.getComponent(i).setForeground(selected ? list.getSelectionForeground() : list.getForeground());
        }
        return row;
    }
}
