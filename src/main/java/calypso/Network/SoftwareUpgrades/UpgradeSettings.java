package calypso.Network.SoftwareUpgrades;

/**
 * How the downloads run: singleStep makes each loop take one step only (for following a run).
 */
class UpgradeSettings {
    static boolean singleStep = Boolean.getBoolean("calypso.upgrade.singleStep");
}
