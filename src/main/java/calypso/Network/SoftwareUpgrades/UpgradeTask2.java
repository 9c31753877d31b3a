package calypso.Network.SoftwareUpgrades;

import calypso.Network.ServerConfig;

import java.util.Vector;

/**
 * An upgrade task run for a download task: its statuses go to the download task.
 * The files are (work folder, retries, temporary folder, cache folder, the names to fetch).
 */
class UpgradeTask2 extends UpgradeTask {
    private final Vector fileNames;

    UpgradeTask2(ServerConfig owner, final UpgradeDownloadTask parent, long id, Vector files, String name, boolean sequential) {
        super(owner, parent::onTaskStatus, id, files, name, sequential);
        fileNames = files.size() > 4 ? (Vector) files.get(4) : new Vector(0);
    }

    Vector getFileNames() {
        return fileNames;
    }
}
