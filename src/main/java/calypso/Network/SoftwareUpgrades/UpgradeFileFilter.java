package calypso.Network.SoftwareUpgrades;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files with one of the given endings when an upgrade file is browsed for.
 */
public class UpgradeFileFilter extends FileFilter {
    private final Vector extensions = new Vector(1);

    public void addExtension(String extension) {
        extensions.add(extension.toLowerCase());
    }

    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        for (int i = 0; i < extensions.size(); i++) {
            if (file.getName().toLowerCase().endsWith((String) extensions.get(i))) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return "Upgrade files " + extensions;
    }
}
