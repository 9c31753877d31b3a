/*
 * Shows three permission boxes in one column. Any click on a box marks the panel changed and
 * clears saved, and commit copies changed into saved. isSaved is therefore true only when a change
 * was made and commit ran after the latest click.
 */
package calypso;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Edits the permissions a new account gets (read, write, delete); a change counts once committed.
 */
public class PermissionsPanel extends JPanel {
    private final JCheckBox readBox = new JCheckBox("Read");
    private final JCheckBox writeBox = new JCheckBox("Write");
    private final JCheckBox deleteBox = new JCheckBox("Delete");
    private final DatabaseSession database;
    private boolean changed = false;
    private boolean saved = false;

    public PermissionsPanel(JDialog owner, int accountId, DatabaseSession database) {
        super(new GridLayout(3, 1));
        this.database = database;
        JCheckBox[] boxes = {readBox, writeBox, deleteBox};
        for (int i = 0; i < boxes.length; i++) {
            add(boxes[i]);
            boxes[i].addActionListener(e -> {
                changed = true;
                saved = false;
            });
        }
    }

    /** Mode 1 edits the permissions of a new account; any other mode only shows them. */
    public void setMode(int mode) {
        // Each box is enabled only for mode 1; for example, mode 0 greys out all three.
        readBox.setEnabled(mode == 1);
        writeBox.setEnabled(mode == 1);
        deleteBox.setEnabled(mode == 1);
    }

    /**
     * setSelected raises no action event, so loading flags this way leaves changed and saved as
     * they were.
     */
    public void forwardFlags(boolean read, boolean write, boolean delete) {
        readBox.setSelected(read);
        writeBox.setSelected(write);
        deleteBox.setSelected(delete);
    }

    public void commit() {
        saved = changed;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isSaved() {
        return saved;
    }
}
