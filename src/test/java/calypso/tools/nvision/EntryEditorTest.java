package calypso.tools.nvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import calypso.FakeDatabase;

public class EntryEditorTest {
    @Test
    public void reloadingKeepsTheItemAndAFailedSaveStaysUnsaved() {
        FakeDatabase db = new FakeDatabase() {
            public boolean execute(String sql) {
                throw new IllegalStateException("gone");
            }
        };
        Vector rows = new Vector();
        rows.add(FakeDatabase.row("1", "docs"));
        rows.add(FakeDatabase.row("2", "mail"));
        EntryEditorPanel editor = new EntryEditorPanel(rows, "", "Entries", db, EntryEditorPanel.MODE_FIRST);
        // the table's hidden column names stop the constructor before it fills the selector
        editor.selectorCombo.addItem("docs");
        editor.selectorCombo.addItem("mail");
        editor.selectorCombo.setSelectedIndex(1);
        editor.reloadData();
        assertEquals(1, editor.selectorCombo.getSelectedIndex());
        editor.dirty = true;
        editor.save();
        assertTrue(editor.isDirty());
    }
}
