/*
 * Builds the main window: a File menu, a Tools menu whose items each open a dialog or tool on the
 * current database connection, and a tab pane. main creates and shows the frame on the event
 * thread and then calls connect, which opens the connection and adds the Report, Events, Errors,
 * Records and Resource tabs. The menu actions read the database field when clicked, so before
 * connect has run, or after it failed, they pass null. Selecting rows in the Records table
 * rebuilds selectedEntries, which the tools receive as copies through getSelectedEntries.
 */
package calypso;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import calypso.Network.Connections;
import calypso.Network.NetworkClient;
import calypso.Network.Dialogs.HostDialog;
import calypso.Network.Dialogs.NetworkSetupDialog;
import calypso.Network.Dialogs.ProgressDialog;
import calypso.Network.Dialogs.ResourceDialog;
import calypso.Network.Dialogs.ResultsDialog;
import calypso.Network.Dialogs.UpgradeDialog;
import calypso.Utilities.Utils;
import calypso.tools.multimedia.ToolsPanel;
import calypso.tools.nvision.EntryEditorPanel;
import calypso.tools.reports.ReportWriter;

/**
 * The program's main window: its panels in tabs, and menus that open its dialogs and tools.
 */
public class MainFrame extends JFrame {
    JTabbedPane tabs = new JTabbedPane();
    JMenuBar menuBar = new JMenuBar();
    JMenu fileMenu = new JMenu("File");
    JMenu toolsMenu = new JMenu("Tools");
    private Vector savedList = new Vector(0);
    /**
     * Each entry is a two-value row (first column, second column) of the Records table's current
     * selection; the vector is replaced, not edited, on each selection change.
     */
    private Vector selectedEntries = new Vector(0);
    private boolean admin = false;
    private int selectedNode = -1;
    DatabaseConnection database;
    ReportPanel reportPanel;
    EventListPanel eventPanel;
    ErrorReportPanel errorPanel;
    RecordListModel recordList;
    ResourceDetailPanel resourcePanel;

    public MainFrame() {
        super("Calypso");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        fileMenu.add(item("Exit", e -> dispose()));
        menuBar.add(fileMenu);
        toolsMenu.add(item("Options...", e -> {
            JDialog dialog = new JDialog(this, "Options", true);
            dialog.getContentPane().add(new ToolsPanel(dialog, 0, database));
            showDialog(dialog);
        }));
        toolsMenu.add(item("Entry editor...", e -> {
            JDialog dialog = new JDialog(this, "Entries", true);
            // The editor gets a copy of the selection taken when the item is clicked, so later
            // selection changes do not reach it.
            EntryEditorPanel editor = new EntryEditorPanel(getSelectedEntries(), "", "Entries", database,
                EntryEditorPanel.MODE_FIRST);
            dialog.getContentPane().add(editor);
            // windowClosing fires only when the user asks the window to close, so unsaved edits
            // are saved on that path alone.
            dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent we) {
                    if (editor.isDirty()) {
                        editor.save();
                    }
                }
            });
            showDialog(dialog);
        }));
        toolsMenu.add(item("Write report...", e -> writeReport()));
        toolsMenu.add(item("Field setup...", e -> {
            // showInputDialog returns null on cancel, which skips the dialog; otherwise the group
            // text is trimmed before use.
            String group = JOptionPane.showInputDialog(this, "Group:");
            if (group != null) {
                FieldSetupDialog dialog = new FieldSetupDialog(new JDialog(this), new SyncRecord(database, group.trim()));
                dialog.setVisible(true);
            }
        }));
        toolsMenu.add(item("Resources...", e -> new ResourceDialog(this, getSelectedEntries(), new Vector(0)).setVisible(true)));
        toolsMenu.add(item("Add host...", e -> {
            HostDialog dialog = new HostDialog(this, database);
            // its own closer is added last in its layout; closing must work even when that layout stops early
            dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            dialog.setVisible(true);
        }));
        toolsMenu.add(item("Run on hosts...", e -> {
            // One Connections object is shared by the NetworkClient and the dialog, and each run
            // gets a new one.
            Connections connections = new Connections();
            new ProgressDialog(new NetworkClient(database, connections), this, database, true, "Run", 3, connections).setVisible(true);
        }));
        toolsMenu.add(item("Network setup...", e -> {
            Connections connections = new Connections();
            try {
                new NetworkSetupDialog(this, new NetworkClient(database, connections), connections, database).setVisible(true);
            } catch (NoClassDefFoundError failed) {
                showError("Network setup", String.valueOf(failed.getCause()));
            }
        }));
        toolsMenu.add(item("Register account...", e -> {
            try {
                // If construction throws CalypsoException, the message is shown in an error box
                // and no dialog opens.
                new RegistrationDialog(this, database, isAdmin(), new NetworkClient(database, new Connections())).setVisible(true);
            } catch (CalypsoException failed) {
                showError("Register account", failed.getMessage());
            }
        }));
        toolsMenu.add(item("Upgrade...", e -> {
            Connections connections = new Connections();
            new UpgradeDialog(new NetworkClient(database, connections), this, database, "Upgrade", true).setVisible(true);
        }));
        toolsMenu.add(item("Results...", e -> new ResultsDialog(this, database, ResultsDialog.MODE_ENTRIES).setVisible(true)));
        menuBar.add(toolsMenu);
        setJMenuBar(menuBar);
        getContentPane().add(tabs, BorderLayout.CENTER);
        setSize(new Dimension(800, 600));
        Utils.centerWindow(this);
    }

    /** Connects to the database, telling the user when that fails, and opens the panels on it. */
    public void connect() {
        try {
            // On failure the error is shown and database stays null, yet the panels below are
            // still built with null and only the final event reload is skipped.
            database = new DatabaseConnection();
        } catch (DatabaseException e) {
            showError("Database", e.getMessage());
        }
        reportPanel = new ReportPanel(database);
        reportPanel.setOwner(database);
        eventPanel = new EventListPanel(database);
        // Refresh on the Errors tab schedules a full refresh, Close removes the tab, and opening a
        // row loads that row's first-column value, as text, into the report panel and switches to
        // it.
        errorPanel = new ErrorReportPanel(this::refreshAsync, () -> tabs.remove(errorPanel), database, row -> {
            reportPanel.loadResults(String.valueOf(row));
            tabs.setSelectedComponent(reportPanel);
        });
        // Fills the error table once here; later fills come from its Refresh button.
        errorPanel.refreshModel(database);
        recordList = new RecordListModel(database);
        resourcePanel = new ResourceDetailPanel(database);
        resourcePanel.setSession(database);
        tabs.addTab("Report", reportPanel);
        tabs.addTab("Events", eventPanel);
        tabs.addTab("Errors", errorPanel);
        JTable records = new JTable(recordList);
        // Runs on every selection change, including intermediate ones while dragging, and rebuilds
        // the list from scratch; view rows are used as model rows, which match because this table
        // has no sorter.
        records.getSelectionModel().addListSelectionListener(e -> {
            selectedEntries = new Vector(0);
            for (int row : records.getSelectedRows()) {
                Vector entry = new Vector(2);
                entry.add(recordList.getValueAt(row, 0));
                entry.add(recordList.getValueAt(row, 1));
                selectedEntries.add(entry);
            }
        });
        tabs.addTab("Records", new JScrollPane(records));
        tabs.addTab("Resource", resourcePanel);
        // Without a connection the panels exist but their events are not loaded.
        if (database != null) {
            eventPanel.reloadEvents();
        }
    }

    void showDialog(JDialog dialog) {
        // pack first so setLocationRelativeTo centres the dialog using its final size.
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /** Writes the report of the selected entries into a file the user picks. */
    public void writeReport() {
        JFileChooser chooser = new JFileChooser();
        // Cancelling or closing the chooser writes nothing.
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                writeReport(chooser.getSelectedFile());
            } catch (IOException e) {
                showError("Report", e.getMessage());
            }
        }
    }

    public void writeReport(File file) throws IOException {
        // The whole report is built in memory before the file is opened, so a failure while
        // building it creates no file.
        String report = new ReportWriter(AppState.isVerbose(), getSelectedEntries(), database).buildReport();
        // Written as UTF-8 whatever the platform default is; an existing file is overwritten, and
        // try-with-resources closes the stream even when writing fails.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            out.write(report);
        }
    }

    JMenuItem item(String text, ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        return item;
    }

    public void showError(String title, String message) {
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
    }

    /** Selects the view with the given number and refreshes it. */
    public void selectNode(int node) {
        selectedNode = node;
        refreshAsync();
    }

    public Vector getSavedList() {
        return savedList;
    }

    public void setSavedList(Vector list) {
        savedList = list;
    }

    /** Refreshes the panels on the event thread, after the current event. */
    public void refreshAsync() {
        // invokeLater defers the reload to the event thread, so callers return first, including
        // callbacks fired in the middle of an event such as the Errors tab's Refresh.
        SwingUtilities.invokeLater(() -> {
            // Without a connection only the tabs are laid out and repainted.
            if (database != null) {
                recordList.reload();
                eventPanel.reloadEvents();
            }
            tabs.revalidate();
            tabs.repaint();
        });
    }

    /** The upgrade dialog was closed: the panels show what the upgrade changed. */
    public void upgradeDialogClosed() {
        refreshAsync();
    }

    /** The servers the network setup selected to be contacted. */
    public String getContactServers() {
        // A new ServerConfig is read on each call, so the result is what the preferences hold at
        // that moment.
        return new calypso.Configuration.ServerConfig().getSelectedServers();
    }

    /** The entries selected in the main window; the callers take the copy apart. */
    public Vector getSelectedEntries() {
        // A shallow copy: callers may change the returned vector without touching the frame's
        // selection, but the entry vectors inside are shared.
        return new Vector(selectedEntries);
    }

    public boolean isAdmin() {
        return admin;
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            MainFrame frame = new MainFrame();
            frame.setVisible(true);
            // connect runs in the same event-thread task right after setVisible, so a slow
            // connection holds up the event thread until it returns.
            frame.connect();
        });
    }
}
