/*
 * Turns a drag gesture on a list into a copy drag of its selected values, one per line as plain
 * text, and passes the drag's events to the given listener.
 */
package calypso.Utilities.dragndrop;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;

import javax.swing.JList;

/**
 * Starts dragging the selected values of a list, one a line.
 */
public class DragGestureHandler implements DragGestureListener {
    private final DragSourceListener source;

    public DragGestureHandler(DragSourceListener source) {
        this.source = source;
    }

    public void dragGestureRecognized(DragGestureEvent e) {
        Object[] values = ((JList) e.getComponent()).getSelectedValues();
        if (values.length == 0) {
            return;
        }
        StringBuffer lines = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            // Separators go only between values: a and b become two lines, with no trailing
            // newline.
            lines.append(i == 0 ? "" : "\n").append(values[i]);
        }
        e.startDrag(DragSource.DefaultCopyDrop, new StringSelection(lines.toString()), source);
    }
}
