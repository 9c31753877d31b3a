package calypso.Network.SoftwareUpgrades;

/**
 * Is told the status of an upgrade task: the upgrade's id, a status code and a message.
 */
public interface UpgradeCallback {

    void onStatus(long upgradeId, int status, String message);

    /** The same as {@link #onStatus}, as the dialog's messages call it. */
    default void report(long upgradeId, int status, String message) {
        onStatus(upgradeId, status, message);
    }
}
