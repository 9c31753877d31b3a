package calypso;

import java.awt.Window;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Moves the focus through a dialog's fields in the order of its layout, row by row.
 */
public class FocusOrder extends LayoutFocusTraversalPolicy {
    public FocusOrder(Window dialog) {
    }
}
