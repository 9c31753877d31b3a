package calypso.Network.SoftwareUpgrades;

import calypso.Network.ServerConfig;

import java.util.Arrays;
import java.util.Vector;

/**
 * An upgrade task run for a downloader: its statuses go to the downloader. The parameters are
 * (the folder, the names to fetch, whether the downloads run one after another).
 */
class UpgradeTask3 extends UpgradeTask {
    private final Vector pendingFiles;

    UpgradeTask3(ServerConfig task, UpgradeDownloader parent, long id, String name, Vector params) {
        super(task, parent::onTaskEvent, id, new Vector(Arrays.asList(params.get(0), Integer.valueOf(1),
            params.get(0), params.get(0))), name, ((Boolean) params.get(2)).booleanValue());
        pendingFiles = (Vector) params.get(1);
    }

    /** The names of the files this task is to fetch. */
    Vector getPendingFiles() {
        return pendingFiles;
    }
}
