package calypso.Network.SoftwareUpgrades;

import java.io.File;

/**
 * Checks that a file can be used as an upgrade: a readable file that is not empty.
 */
public class FileChecker {

    public boolean accepts(File file, int type) {
        return file.isFile() && file.canRead() && file.length() > 0;
    }
}
