package calypso.Utilities.dragndrop;

import java.awt.Component;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

/**
 * Hears of the drags started from a window's lists; when a drop has taken the values,
 * the window is repainted to show them where they went.
 */
public class ListDragSource extends DragSourceAdapter {
    private final Component owner;

    public ListDragSource(Component owner) {
        this.owner = owner;
    }

    public void dragDropEnd(DragSourceDropEvent e) {
        if (e.getDropSuccess()) {
            owner.repaint();
        }
    }
}
