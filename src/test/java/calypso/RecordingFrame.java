package calypso;

import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * Test helper: the main window, made on the event thread, keeping the titles of the errors it shows.
 */
public class RecordingFrame extends MainFrame {
    public final Vector errors = new Vector();

    public void showError(String title, String message) {
        errors.add(title);
    }

    public static RecordingFrame open() throws Exception {
        RecordingFrame[] frame = new RecordingFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = new RecordingFrame());
        return frame[0];
    }

    /** Clicks the item of the Tools menu with that text. */
    public void clickTool(String text) throws Exception {
        JMenu tools = getJMenuBar().getMenu(1);
        for (int i = 0; i < tools.getItemCount(); i++) {
            if (text.equals(tools.getItem(i).getText())) {
                SwingUtilities.invokeAndWait(tools.getItem(i)::doClick);
            }
        }
    }
}
