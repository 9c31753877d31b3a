/*
 * Holds process-wide state in static fields, so every dialog and task reads and writes the same
 * values without passing an instance around. The debug and verbose switches are fixed once, when
 * the class loads, from system properties. The other flags and texts change only through their
 * setters, and each change is seen by every later reader.
 */
package calypso;

/**
 * State of the running program that the dialogs and tasks set and read.
 */
public class AppState {
    /**
     * Boolean.getBoolean is true only when the system property calypso.debug is set to "true",
     * ignoring case; it is read once at class load, so setting the property later has no effect.
     */
    private static boolean debug = Boolean.getBoolean("calypso.debug");
    private static boolean verbose = Boolean.getBoolean("calypso.verbose");
    private static boolean levelFlag;
    private static boolean lockFlag;
    private static boolean secondaryFlag;
    private static boolean tertiaryFlag;
    private static boolean quaternaryFlag;
    private static boolean patchApplied;
    private static boolean upgradeApplied;
    private static boolean proxiesChanged;
    private static boolean warning;
    private static String warningText = "";
    private static boolean hiddenText;
    private static String hiddenTextValue = "";

    public static boolean isDebug() { return debug; }
    public static boolean isVerbose() { return verbose; }
    public static void setLevelFlag(boolean b) { levelFlag = b; }
    public static void setLockFlag(boolean b) { lockFlag = b; }
    public static void setSecondaryFlag(boolean b) { secondaryFlag = b; }
    public static void setTertiaryFlag(boolean b) { tertiaryFlag = b; }
    public static void setQuaternaryFlag(boolean b) { quaternaryFlag = b; }
    public static void setPatchApplied(boolean b) { patchApplied = b; }
    public static void setUpgradeApplied(boolean b) { upgradeApplied = b; }
    public static void setProxiesChanged(boolean b) { proxiesChanged = b; }

    /**
     * The flag and its text are set in one call so the two stay in step; a later call replaces
     * both.
     */
    public static void setWarning(boolean b, String text) {
        warning = b;
        warningText = text;
    }

    /**
     * As with setWarning, the flag and its text are replaced together.
     */
    public static void setHiddenText(boolean b, String text) {
        hiddenText = b;
        hiddenTextValue = text;
    }
}
