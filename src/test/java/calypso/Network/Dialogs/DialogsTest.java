/*
 * Tests the network dialogs. ResourceDialog's OK and Cancel listeners set and clear its confirmed
 * state. A ResultsDialog given null reports one error and stays hidden. HostDialog refuses an
 * apply with no usable host and a second submission of a taken name. A run through ProgressDialog
 * hands the reached hosts to the main window. Tests using a peer start a PeerServer on a free port
 * and pass it through the calypso.port property, which is cleared in finally so later tests do not
 * inherit it.
 */
package calypso.Network.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import calypso.RecordingFrame;
import calypso.Network.Connections;
import calypso.Network.NetworkClient;
import calypso.stubs.PeerServer;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DialogsTest {
    @Test
    public void resourceDialogOkConfirmsCancelDoesNotAndTheGivenIconIsShown() throws Exception {
        // A one-pixel image is enough for an icon whose identity can be checked.
        javax.swing.ImageIcon icon = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(1, 1, 1));
        ResourceDialog dialog = new ResourceDialog(new JFrame(), new Vector(0), icon, new Vector(0));
        // The == comparison checks that the label holds this very icon object.
        assertTrue(dialog.iconLabel.getIcon() == icon);
        new ResourceOkListener(dialog).actionPerformed(null);
        assertFalse(dialog.isVisible());
        assertTrue(dialog.isConfirmed());
        // Cancel after OK clears the confirmation, so the flag follows the last button used.
        new ResourceCancelListener(dialog).actionPerformed(null);
        assertFalse(dialog.isConfirmed());
        dialog.dispose();
    }

    @Test
    public void resultsDialogThatCannotBeLaidOutReportsItAndStaysClosed() throws Exception {
        RecordingFrame frame = RecordingFrame.open();
        // With null in place of its data, showing the dialog is expected to report one error to
        // the frame and leave the dialog closed.
        ResultsDialog dialog = new ResultsDialog(frame, null, ResultsDialog.MODE_ENTRIES);
        dialog.setVisible(true);
        assertFalse(dialog.isVisible());
        assertTrue(frame.errors.size() == 1);
        frame.dispose();
    }

    @Test
    public void hostDialogRefusesAnInvalidAddressAndTheHostRefusesATakenName() throws Exception {
        Vector errors = new Vector();
        // The override collects each message in errors instead of displaying it, so the test can
        // count them.
        HostDialog dialog = new HostDialog(new JFrame(), null) {
            protected void showMessage(String title, String message, int type) {
                errors.add(message);
            }
        };
        // An apply before any host is typed yields exactly one message.
        new HostDialog_applyButton_actionAdapter(dialog).actionPerformed(null);
        assertTrue(errors.size() == 1);
        dialog.hostField.setText("localhost");

        // Port 0 lets the system pick a free port, which getPort reads back.
        PeerServer server = new PeerServer(0);
        // The server runs on its own thread, so SubmitTask can talk to it from this one.
        new Thread(server).start();
        System.setProperty("calypso.port", "" + server.getPort());
        try {
            // taken on, but the host's entries cannot be saved here: the user is told and the form kept
            new SubmitTask(dialog, "localhost", "lab").run();
            // Posting an empty task and waiting for it lets the messages the task queued on the
            // event thread run first.
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(errors.size() == 2);
            assertEquals("localhost", dialog.hostField.getText());
            // The same name submitted again is refused, which adds a third message.
            new SubmitTask(dialog, "localhost", "lab").run();
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(errors.size() == 3);
        } finally {
            System.clearProperty("calypso.port");
            server.close();
        }
        dialog.dispose();
    }

    @Test
    public void aRunOnHostsThroughTheProgressDialogHandsTheHostsReachedToTheMainWindow() throws Exception {
        PeerServer server = new PeerServer(0);
        new Thread(server).start();
        System.setProperty("calypso.port", "" + server.getPort());
        RecordingFrame frame = RecordingFrame.open();
        try {
            Connections connections = new Connections();
            NetworkClient client = new NetworkClient(null, connections);
            ProgressDialog dialog = new ProgressDialog(client, frame, null, false, "Run", 3, connections);
            Vector host = new Vector(Arrays.asList("5", "localhost", "lab", "1"));
            // The .invalid suffix never resolves, so this host cannot be reached.
            Vector gone = new Vector(Arrays.asList("6", "localhost.invalid", "gone", "1"));
            // The unreachable host is listed first, so the reachable host is handled after a
            // failure.
            client.activate(dialog, new Vector(Arrays.asList(gone, host)), true);
            // Polls up to 100 times, 100 ms apart (about ten seconds), until the frame has saved
            // two entries.
            for (int i = 0; i < 100 && frame.getSavedList().size() < 2; i++) {
                Thread.sleep(100);
            }
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(2, frame.getSavedList().size());
            // The second saved entry is the reachable host's row, while the unreachable host is
            // only named in the log.
            assertEquals(host, frame.getSavedList().get(1));
            assertTrue(dialog.logArea.getText().contains("gone"));
            dialog.dispose();
        } finally {
            System.clearProperty("calypso.port");
            server.close();
            frame.dispose();
        }
    }

    @Test
    public void networkSetupFromTheMainWindowReportsThatItCannotLoad() throws Exception {
        RecordingFrame frame = RecordingFrame.open();
        // The frame is expected to record the single title Network setup as the error it showed.
        frame.clickTool("Network setup...");
        assertEquals(Arrays.asList("Network setup"), frame.errors);
        frame.dispose();
    }
}
