/*
 * Checks that MainFrame, built on the event thread, installs menuBar as its menu bar with two
 * menus and places tabs first in the content pane.
 */
package calypso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainFrameTest {
    @Test
    public void mainWindowHasItsMenusAndPanels() throws Exception {
        MainFrame[] frame = new MainFrame[1];
        // A one-element array carries the frame out of the lambda, which cannot assign a local
        // variable.
        SwingUtilities.invokeAndWait(() -> frame[0] = new MainFrame());
        assertSame(frame[0].menuBar, frame[0].getJMenuBar());
        assertEquals(2, frame[0].menuBar.getMenuCount());
        assertSame(frame[0].tabs, frame[0].getContentPane().getComponent(0));
        frame[0].dispose();
    }
}
