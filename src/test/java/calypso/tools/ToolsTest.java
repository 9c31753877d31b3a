/*
 * Tests tools. SettingsPanel.submit saves in a background worker that turns auto-commit off,
 * commits and turns it back on. MainFrame.writeReport writes the same text that a ReportWriter
 * built with false, an empty list and null returns from buildReport.
 */
package calypso.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;


import org.junit.Test;

import calypso.FakeDatabase;
import calypso.MainFrame;
import calypso.tools.multimedia.SettingsPanel;

public class ToolsTest {
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void settingsAreSavedInTheirWorkerAndCommitted() throws Exception {
        FakeDatabase db = new FakeDatabase();
        SettingsPanel settings = new SettingsPanel(null, "", db);
                settings.submit();
        // Waits up to 100 rounds, flushing the event queue and sleeping 20 ms each time, until the
        // last expected call, autoCommit true, is recorded.
        for (int i = 0; i < 100 && !db.calls.contains("autoCommit true"); i++) {
            javax.swing.SwingUtilities.invokeAndWait(() -> { });
            Thread.sleep(20);
        }
        // The sublist starts at the first autoCommit false, so calls made while the panel was
        // being built are left out.
        assertEquals("[autoCommit false, commit, autoCommit true]", db.calls.subList(db.calls.indexOf("autoCommit false"), db.calls.size()).toString());
    }

    @Test
    public void reportIsWrittenToAFile() throws Exception {
        File file = File.createTempFile("report", ".txt");
        new MainFrame().writeReport(file);
        assertTrue(file.exists());
        assertEquals(new calypso.tools.reports.ReportWriter(false, new Vector(0), null).buildReport(),
            new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        file.delete();
    }
}
