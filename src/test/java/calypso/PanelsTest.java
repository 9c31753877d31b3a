/*
 * Tests panels over an H2 test database. ReportPanel fills its summary and detail tables for one
 * record and re-sorts the details on a header click. EventListPanel reloads its rows and filters
 * them. ErrorReportPanel refreshes and shows logged failures, and RecordListModel counts the
 * entries of each directory.
 */
package calypso;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class PanelsTest {
    @Test
    public void reportPanelLoadsARecordAndSortsItsDetails() throws Exception {
        DatabaseConnection db = TestDatabase.open();
        db.execute("INSERT INTO record_field VALUES ('R1', 'name', 'first')");
        db.execute("INSERT INTO record_line VALUES ('R1', 'H', 1, 'head')");
        // The detail rows are inserted with b before a, so the later sort visibly changes their
        // order.
        db.execute("INSERT INTO record_detail VALUES ('R1', 1, 'b', '10', 'x', 3, 'e1')");
        db.execute("INSERT INTO record_detail VALUES ('R1', 2, 'a', '9', 'y', 5, 'e2')");
        ReportPanel panel = new ReportPanel(db);
        panel.setOwner(db);
        panel.loadResults("R1");
        assertEquals("first", panel.summaryTable.getValueAt(0, 1));
        DefaultTableModel details = (DefaultTableModel) panel.detailTable.getModel();
        // Each detail row shows the third, fourth, fifth and seventh values of its record_detail
        // row, in insertion order.
        assertEquals("[[b, 10, x, e1], [a, 9, y, e2]]", details.getDataVector().toString());
        // With the first column 100 wide, the click at x = 150 below lands past it, on the value
        // column.
        panel.detailTable.getColumnModel().getColumn(0).setWidth(100);
        new HeaderClickListener(panel).mouseClicked(new MouseEvent(panel.detailTable.getTableHeader(),
            MouseEvent.MOUSE_CLICKED, 0, 0, 150, 5, 1, false));
        // Sorted as numbers, 9 comes before 10, whereas as text 10 would come first, so this order
        // shows a numeric sort.
        assertEquals("[[a, 9, y, e2], [b, 10, x, e1]]", details.getDataVector().toString());
    }

    @Test
    public void eventListReloadsAndFilters() throws Exception {
        DatabaseConnection db = TestDatabase.open();
        db.execute("INSERT INTO event_log VALUES ('start', '2026-01-01', 's', 'm1')");
        db.execute("INSERT INTO event_log VALUES ('stop', '2026-02-01', 's', 'm2')");
        EventListPanel panel = new EventListPanel(db);
        panel.reloadEvents();
        assertEquals(2, panel.table.getRowCount());
        // Filtering on the name stop leaves only the m2 row.
        panel.filterEvents("stop", "", "");
        assertEquals("m2", panel.table.getValueAt(0, 3));
        // A January date range keeps only the start event.
        panel.filterEvents("", "2026-01-01", "2026-01-31");
        assertEquals("start", panel.table.getValueAt(0, 0));
        assertEquals(1, panel.table.getRowCount());
    }

    @Test
    public void errorReportAndRecordListShowTheirRows() throws Exception {
        DatabaseConnection db = TestDatabase.open();
        db.execute("INSERT INTO event_log VALUES ('fail', '2026-01-01', 's', 'broken')");
        db.execute("INSERT INTO directory VALUES (7, 'docs')");
        db.execute("INSERT INTO directory_entry VALUES (7, 'a')");
        db.execute("INSERT INTO directory_entry VALUES (7, 'b')");
        int[] refreshed = {0};
        // The first callback counts its runs in refreshed, so one click of refresh must run it
        // exactly once.
        ErrorReportPanel errors = new ErrorReportPanel(() -> refreshed[0]++, () -> { }, db, row -> { });
        errors.refreshButton.doClick();
        assertEquals("broken", errors.table.getValueAt(0, 3));
        assertEquals(22, errors.table.getRowHeight());
        assertEquals(1, refreshed[0]);
        RecordListModel records = new RecordListModel(db);
        assertEquals("docs", records.getValueAt(0, 0));
        // Directory 7 has two entries, so the count shows as the text 2.
        assertEquals("2", records.getValueAt(0, 1));
    }
}
