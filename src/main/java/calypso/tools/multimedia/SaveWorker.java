package calypso.tools.multimedia;

import java.util.Vector;

import javax.swing.SwingUtilities;

import calypso.Configuration.ServerConfig;

/**
 * Finishes a settings panel's save away from the event thread: in mode MODE_NONE it stores the
 * panel's server rows in the settings, then the panel commits or rolls back and shows the result.
 */
class SaveWorker implements Runnable {
    private final SettingsPanel panel;
    private final int mode;
    private Vector items = new Vector(0);

    SaveWorker(SettingsPanel panel, int mode) {
        this.panel = panel;
        this.mode = mode;
    }

    void setItems(Vector items) {
        this.items = items;
    }

    public void run() {
        boolean saved = true;
        try {
            if (mode == SettingsPanel.MODE_NONE && items.size() > 0) {
                new ServerConfig().setServers(items);
            }
        } catch (Exception e) {
            panel.logMessage(e.toString(), false);
            saved = false;
        }
        final boolean commit = saved;
        SwingUtilities.invokeLater(() -> panel.finish(commit, 3));
    }
}
