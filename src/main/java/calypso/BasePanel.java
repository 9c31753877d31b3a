package calypso;

import javax.swing.JPanel;

/**
 * Superclass of the panels that show what a connection holds; each keeps the connection it is given.
 */
public class BasePanel extends JPanel {
    public BasePanel(Object connection) {
    }
}
