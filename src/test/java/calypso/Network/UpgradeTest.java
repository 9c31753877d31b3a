/*
 * Tests software upgrades against PeerServer. A folder named through calypso.stub.dir while the
 * server is made is listed by ServerConfig, and its files are copied by UpgradeDownloadTask. A
 * downloader whose port is closed reports connectionFailed to its callback. An UpgradeTask whose
 * work folder is blocked by a file reports a single status.
 */
package calypso.Network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import calypso.Network.SoftwareUpgrades.UpgradeDownloadTask;
import calypso.Network.SoftwareUpgrades.UpgradeDownloader;
import calypso.Network.SoftwareUpgrades.UpgradeTask;
import calypso.stubs.PeerServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpgradeTest {
    @Rule
    public TemporaryFolder folders = new TemporaryFolder();

    /**
     * Records each result code, and each connection failure as "failed", in the order they arrive;
     * log lines are ignored.
     */
    static class Results implements NetworkCallback {
        final Vector codes = new Vector();

        public void onLogEntry(Vector line) {
        }

        public void onResult(Vector values, int code) {
            codes.add(Integer.valueOf(code));
        }

        public void connectionFailed() {
            codes.add("failed");
        }
    }

    @Test
    public void theUpgradesFilesAreListedAndDownloadedFromTheServer() throws Exception {
        File served = folders.newFolder("served");
        Files.write(new File(served, "patch.bin").toPath(), new byte[] {1, 2, 3});
        // The property is set only while the server is constructed and is cleared before it runs,
        // so the folder must be taken at construction, and later servers start without it.
        System.setProperty("calypso.stub.dir", served.getPath());
        PeerServer server = new PeerServer(0);
        System.clearProperty("calypso.stub.dir");
        new Thread(server).start();
        System.setProperty("calypso.port", "" + server.getPort());
        try {
            ServerConfig run = new ServerConfig(new Results(), "localhost");
            Vector components = run.getComponentList(new Vector());
            // The one file served gives one component.
            assertEquals(1, components.size());
            File work = folders.newFolder("work");
            UpgradeDownloadTask task = new UpgradeDownloadTask(run, new Vector(), work, 0, true);
            // A served file is copied with the same bytes and gives true, while a name the server
            // lacks gives false.
            assertTrue(task.transferFile(1L, "localhost", new File(work, "patch.bin")));
            assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(work, "patch.bin").toPath()));
            assertFalse(task.transferFile(1L, "localhost", new File(work, "missing.bin")));
        } finally {
            System.clearProperty("calypso.port");
            server.close();
        }
    }

    @Test
    public void aDownloadRunThatCannotGoOnTellsTheDialogItFailed() throws Exception {
        // The port comes from a server that is then closed, so every connection to it is refused.
        PeerServer gone = new PeerServer(0);
        System.setProperty("calypso.port", "" + gone.getPort());
        gone.close();
        try {
            Results failed = new Results();
            new UpgradeDownloader(new ServerConfig(failed, "localhost"), new Vector(), folders.newFolder("b"), 0, true).run();
            // run is called on this thread, and waiting on the event queue lets any callback
            // posted there finish before the check.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals("failed", failed.codes.get(0));
        } finally {
            System.clearProperty("calypso.port");
        }
    }

    /**
     * The timeout makes the test fail after 20 seconds instead of hanging.
     */
    @Test(timeout = 20000)
    public void anUpgradeWhoseWorkFolderCannotBeMadeIsReportedFailed() throws Exception {
        // The blocker file's name matches the id 424242 passed to UpgradeTask below.
        File blocker = new File("424242"); // a file where the upgrade's work folder goes
        Files.write(blocker.toPath(), new byte[0]);
        try {
            Vector statuses = new Vector();
            Vector files = new Vector(java.util.Arrays.asList(new File("a"), 1, new File("b"), new File("c")));
            new UpgradeTask(new ServerConfig(new Results(), "localhost"), (id, status, message) -> statuses.add(status),
                424242L, files, "localhost", true).run();
            // Exactly one status, 2, is expected from the listener.
            assertEquals("[2]", statuses.toString());
        } finally {
            // The blocker is deleted in finally, so it does not stay in the working directory.
            blocker.delete();
        }
    }
}
