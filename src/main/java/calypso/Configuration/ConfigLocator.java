package calypso.Configuration;

import java.util.prefs.Preferences;

/**
 * Where the program's files were last looked for, kept in the user's preferences.
 */
public class ConfigLocator {
    private final Preferences prefs = Preferences.userNodeForPackage(ConfigLocator.class);

    /** The folder last browsed, or the working folder. */
    public String getLastDirectory() {
        return prefs.get("lastDirectory", System.getProperty("user.dir"));
    }

    public void setLastDirectory(String directory) {
        prefs.put("lastDirectory", directory);
    }
}
