/*
 * Lays out a table in a scroll pane with Refresh and Close buttons below it, and hands user
 * actions to the callbacks given to the constructor. Refresh first asks the subclass to rebuild
 * its model for the filter and then calls the refresh handler. Close calls the closer. A double
 * click on a selected row passes that row's first-column value to the action handler. Subclasses
 * install their model through setModel so the row height is applied with it.
 */
package calypso;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Panel with a table of errors, a Refresh and a Close button; a double click opens a row.
 */
public abstract class BaseErrorPanel extends JPanel {
    protected int rowHeight = 16;
    protected JTable table = new JTable();
    JButton refreshButton = new JButton("Refresh");
    JButton closeButton = new JButton("Close");

    public BaseErrorPanel(final RefreshHandler refreshHandler, final PanelCloser closeable,
        final EventFilter filter, final ActionHandler handler) {
        super(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.add(refreshButton);
        buttons.add(closeButton);
        add(buttons, BorderLayout.SOUTH);
        refreshButton.addActionListener(e -> {
            refreshModel(filter);
            refreshHandler.refresh();
        });
        closeButton.addActionListener(e -> closeable.close());
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = table.getSelectedRow();
                // getSelectedRow is -1 when nothing is selected, so a double click with no
                // selected row is ignored.
                if (e.getClickCount() == 2 && row >= 0) {
                    handler.handleAction(table.getValueAt(row, 0));
                }
            }
        });
    }

    public abstract void refreshModel(EventFilter filter);

    public void setModel(TableModel model) {
        table.setModel(model);
        table.setRowHeight(rowHeight);
    }
}
