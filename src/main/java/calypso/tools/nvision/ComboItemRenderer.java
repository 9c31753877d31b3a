/*
 * Shows each combo box item that is an Integer below the size of the name list as the name at that
 * index, and shows every other item as it is. For example, with names [a, b], the item 1 shows b
 * and the item 5 shows 5.
 */
package calypso.tools.nvision;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a combo box's items, the indices into a list of names, as those names.
 */
class ComboItemRenderer extends DefaultListCellRenderer {
    private final Vector names;

    ComboItemRenderer(EntryEditorPanel panel, Vector names) {
        this.names = names;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
        Object shown = value instanceof Integer && ((Integer) value).intValue() < names.size()
            ? names.get(((Integer) value).intValue()) : value;
        // The base renderer still draws the cell, so the default selection colours and focus
        // border are kept.
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
