package calypso.Network.SoftwareUpgrades;

import java.util.TimerTask;

/**
 * Ends an upgrade task's polling when its time is up.
 */
class PollTimeoutTask extends TimerTask {
    private final UpgradeTask task;

    PollTimeoutTask(UpgradeTask task) {
        this.task = task;
    }

    public void run() {
        task.onTimeout();
    }
}
