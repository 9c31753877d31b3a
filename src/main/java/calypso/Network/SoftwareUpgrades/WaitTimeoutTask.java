package calypso.Network.SoftwareUpgrades;

import java.util.TimerTask;

/**
 * Ends an upgrade task's wait for its server when its time is up.
 */
class WaitTimeoutTask extends TimerTask {
    private final UpgradeTask task;

    WaitTimeoutTask(UpgradeTask task) {
        this.task = task;
    }

    public void run() {
        UpgradeTask.setWaiting(task, false);
        UpgradeTask.getWaitTimer(task).cancel();
    }
}
