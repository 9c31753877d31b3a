/*
 * Accepts a drop as a copy, reads it as a string and appends to the list's model each non-empty
 * line it lacks; any failure, including a model that is not a DefaultListModel, reports the drop
 * as unsuccessful.
 */
package calypso.Utilities.dragndrop;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * Takes the lines dropped on a list into it, each once.
 */
public class ListDropHandler extends DropTargetAdapter {
    private final JList list;

    public ListDropHandler(JList list) {
        this.list = list;
    }

    public void drop(DropTargetDropEvent e) {
        try {
            e.acceptDrop(DnDConstants.ACTION_COPY);
            String lines = (String) e.getTransferable().getTransferData(DataFlavor.stringFlavor);
            addLines(lines);
            e.dropComplete(true);
        } catch (Exception ex) {
            e.dropComplete(false);
        }
    }

    /** Adds each line that the list doesn't hold yet. */
    void addLines(String lines) {
        DefaultListModel model = (DefaultListModel) list.getModel();
        String[] values = lines.split("\n");
        for (int i = 0; i < values.length; i++) {
            // Checking the model after each add means a line repeated within one drop is still
            // added once.
            if (values[i].length() > 0 && !model.contains(values[i])) {
                model.addElement(values[i]);
            }
        }
    }
}
