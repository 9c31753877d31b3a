package calypso.Network.Dialogs;

import calypso.AppState;
import calypso.DatabaseConnection;
import calypso.DatabaseException;
import calypso.MainFrame;
import calypso.Messages;
import calypso.Network.Protocol.Packet;
import calypso.Utilities.RowComparator;
import calypso.Utilities.Utils;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class ResultsDialog extends JDialog {

    public static final int MODE_ENTRIES = 0;
    public static final int MODE_ITEMS = 1;
    public static final int MODE_SUMMARY = 2;
    static ResourceBundle bundle = ResourceBundle.getBundle(ResultsDialog.decodeChars(ResultsDialog.stringToChars("")));
    private Logger logger = Logger.getLogger(this.getClass().getName());
    JPanel mainPanel = new JPanel();
    JPanel tablePanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JButton performButton = new JButton();
    JButton cancelButton = new JButton();
    JButton helpButton = new JButton();
    JButton secondaryButton = new JButton();
    JScrollPane tableScroll = new JScrollPane();
    Vector columnNames = new Vector(0);
    TitledBorder titledBorder;
    JFrame owner;
    DatabaseConnection client;
    JPanel centerPanel = new JPanel();
    GridLayout centerLayout = new GridLayout();
    JPanel westSpacer = new JPanel();
    JPanel eastSpacer = new JPanel();
    BorderLayout borderLayout = new BorderLayout();
    private boolean initFailed = false;
    private volatile boolean requestDone = false;
    private volatile byte[] response = null;
    private String helpPath = messageKeys[72];
    private int mode = MODE_ENTRIES;
    ResultTable table = new ResultTable(this);
    GridBagLayout gridBagLayout = new GridBagLayout();
    Vector sortStates = new Vector(0);

    public ResultsDialog(JFrame owner, DatabaseConnection dbaccess, int mode) {
        super(owner, true);
        try {
            this.owner = owner;
            this.client = dbaccess;
            this.mode = mode;
            buildLayout();
            loadData(true);
            centerWindow();
            addListeners();
            Utils.prepareWindow(this);
        } catch (Exception exception) {
            this.initFailed = true;
            ((MainFrame) owner).showError(messageKeys[70], messageKeys[71]);
            if (AppState.isDebug()) {
                System.err.println(messageKeys[69] + exception.getMessage());
                if (AppState.isDebug()) {
                    exception.printStackTrace();
                }
            }
        }
    }

    public static void main(String[] args) {
        ResultsDialog app = new ResultsDialog(new JFrame(), null, MODE_ENTRIES);
        app.setVisible(true);
        System.exit(0);
    }

    private void buildLayout() throws Exception {
        setTitle(bundle.getString(messageKeys[13]));
        String title = "";
        if (mode == MODE_ENTRIES) {
            title = bundle.getString(messageKeys[1]);
        } else if (mode == MODE_ITEMS) {
            title = bundle.getString(messageKeys[10]);
        } else if (mode == MODE_SUMMARY) {
            title = bundle.getString(messageKeys[3]);
            setTitle(bundle.getString(messageKeys[12]));
        }
        titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), title);
        mainPanel.setLayout(borderLayout);
        tablePanel.setLayout(gridBagLayout);
        performButton.setText(bundle.getString(messageKeys[8]));
        performButton.addActionListener(new PerformListener(this));
        cancelButton.setText(bundle.getString(messageKeys[11]));
        cancelButton.addActionListener(new ResultsCancelListener(this));
        helpButton.setText(bundle.getString(messageKeys[4]));
        helpButton.addActionListener(new ResultsHelpListener(this));
        tablePanel.setBorder(titledBorder);
        centerPanel.setLayout(centerLayout);
        mainPanel.setDebugGraphicsOptions(0);
        westSpacer.setPreferredSize(new Dimension(20, 10));
        eastSpacer.setPreferredSize(new Dimension(20, 10));
        tableScroll.getViewport().setBackground(Color.white);
        getContentPane().add(mainPanel, messageKeys[9]);
        secondaryButton.setText(bundle.getString(messageKeys[7]));
        buttonPanel.add(performButton, null);
        buttonPanel.add(secondaryButton, null);
        if (mode != MODE_SUMMARY) {
            secondaryButton.setVisible(false);
        }
        buttonPanel.add(cancelButton, null);
        buttonPanel.add(helpButton, null);
        mainPanel.add(westSpacer, messageKeys[5]);
        mainPanel.add(eastSpacer, messageKeys[0]);
        mainPanel.add(centerPanel, messageKeys[9]);
        centerPanel.add(tablePanel, null);
        tablePanel.add(tableScroll, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), -200, -167));
        tableScroll.getViewport().add(table, null);
        table.setDefaultRenderer(rendererClass == null ? (rendererClass = ResultsDialog.loadClass(messageKeys[2])) : rendererClass, new ResultRenderer(this));
        mainPanel.add(buttonPanel, messageKeys[6]);
        pack();
    }

    private void addListeners() {
        addWindowListener(new ResultsWindowCloser(this));
        table.getTableHeader().addMouseListener(new ResultsHeaderMouseListener(this));
        secondaryButton.addActionListener(new SecondaryListener(this));
    }

    private void hideWindow() {
        setVisible(false);
    }

    private void centerWindow() {
        Utils.centerWindow(this);
    }

    private void loadData(boolean addColumns) {
        if (owner instanceof MainFrame) {
            if (mode == MODE_ENTRIES) {
                loadEntries(addColumns);
            } else if (mode == MODE_ITEMS) {
                loadItems(addColumns);
            } else if (mode == MODE_SUMMARY) {
                loadSummary(addColumns);
            }
            sortStates.setElementAt("", 0);
            table.getTableHeader().setReorderingAllowed(false);
        }
    }

    private void addColumns(String key) {
        int flag = Flags.flag;

        StringTokenizer tokenizer = new StringTokenizer(bundle.getString(key), "");
        while (tokenizer.hasMoreTokens()) {
            sortStates.add("");
            columnNames.add(tokenizer.nextToken());
            if (flag != 0) {
                break;
            }
        }
    }

    private void loadEntries(boolean addColumns) {
        int flag = Flags.flag;

        if (addColumns) {
            addColumns(messageKeys[56]);
        }

        String command = messageKeys[52];
        Vector cols = new Vector(0);
        cols.add(messageKeys[58]);
        cols.add(messageKeys[57]);
        cols.add(messageKeys[53]);
        Vector results;

        try {
            results = client.queryRows(command, cols);
            Vector recs = null;
            int i = 0;
            do {
                if (i >= results.size()) {
                    break;
                }
                recs = (Vector) results.get(i);
                if (recs.get(1).toString().trim().length() == 0) {
                    recs.setElementAt(Utils.formatText(recs.get(2).toString()), 1);
                }
                recs.removeElementAt(2);
                i++;
            } while (flag == 0);
        } catch (DatabaseException dbex) {
            if (AppState.isDebug()) {
                System.err.println(messageKeys[51] + dbex.getMessage());
            }
            JOptionPane.showMessageDialog(this, messageKeys[51] + dbex.getMessage(), messageKeys[70], JOptionPane.ERROR_MESSAGE);
            return;
        }

        try {
            helpPath = bundle.getString(messageKeys[55]);
        } catch (MissingResourceException mex) {
            if (AppState.isDebug()) {
                System.err.println(messageKeys[54] + mex.getMessage());
            }
        }

        table.setModel(new DefaultTableModel(results, columnNames));
        table.revalidate();
        if (table.getModel().getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }

    private void loadItems(boolean addColumns) {
        int flag = Flags.flag;

        if (addColumns) {
            addColumns(messageKeys[83]);
        }

        String command = messageKeys[84];
        Vector cols = new Vector(0);
        cols.add(messageKeys[79]);
        cols.add(messageKeys[81]);
        Vector results;

        try {
            results = client.queryRows(command, cols);
            if (results.size() > 0) {
                int i = 0;
                do {
                    if (i >= results.size()) {
                        break;
                    }
                    Vector recs = (Vector) results.get(i);
                    recs.setElementAt(Utils.formatText(recs.get(0).toString()), 0);
                    results.setElementAt(recs, i);
                    i++;
                } while (flag == 0);
            }
        } catch (DatabaseException dbex) {
            if (AppState.isDebug()) {
                System.err.println(messageKeys[80] + dbex.getMessage());
            }
            JOptionPane.showMessageDialog(this, messageKeys[80] + dbex.getMessage(), messageKeys[70], JOptionPane.ERROR_MESSAGE);
            return;
        }

        try {
            helpPath = bundle.getString(messageKeys[82]);
        } catch (MissingResourceException mex) {
            if (AppState.isDebug()) {
                System.err.println(messageKeys[54] + mex.getMessage());
            }
        }

        table.setModel(new DefaultTableModel(results, columnNames));
        table.revalidate();
        if (table.getModel().getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }

    private void loadSummary(boolean addColumns) {
        if (addColumns) {
            addColumns(messageKeys[61]);
        }

        String command = messageKeys[59];
        Vector cols = new Vector(0);
        cols.add(messageKeys[66]);
        cols.add(messageKeys[63]);
        cols.add(messageKeys[62]);
        Vector results;

        try {
            results = client.queryRows(command, cols);
        } catch (DatabaseException dbex) {
            if (AppState.isDebug()) {
                System.err.println(messageKeys[65] + dbex.getMessage());
            }
            JOptionPane.showMessageDialog(this, messageKeys[65] + dbex.getMessage(), messageKeys[70], JOptionPane.ERROR_MESSAGE);
            return;
        }

        try {
            helpPath = bundle.getString(messageKeys[60]);
        } catch (MissingResourceException mex) {
            if (AppState.isDebug()) {
                System.err.println(messageKeys[64] + mex.getMessage());
            }
        }

        table.setModel(new DefaultTableModel(results, columnNames));
        table.revalidate();
        if (table.getModel().getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }

    private void performAction() {
        setBusy(true);
        if (mode == MODE_ITEMS) {
            processSelected();
        } else if (mode == MODE_ENTRIES) {
            removeSelected();
        } else if (mode == MODE_SUMMARY) {
            confirmDelete();
        }

        loadData(false);
        setBusy(false);
        if (table.getRowCount() < 1) {
            performButton.setEnabled(false);
            secondaryButton.setEnabled(false);
            cancelButton.requestFocus();
        }
    }

    private void removeSelected() {
        int flag = Flags.flag;

        int[] selection = table.getSelectedRows();
        if (selection.length == 0) {
            return;
        }

        DefaultTableModel model = (DefaultTableModel) table.getModel();
        String command = messageKeys[67];
        boolean changesMade = false;
        int i = 0;
        do {
            if (i >= selection.length) {
                break;
            }
            Object id = model.getValueAt(selection[i], 0);
            try {
                if (client.execute(command + id + "")) {
                    changesMade = true;
                }
            } catch (DatabaseException dbex) {
                if (AppState.isDebug()) {
                    System.err.println(messageKeys[68] + dbex.getMessage());
                }
            }
            i++;
        } while (flag == 0);
        if (changesMade) {
            table.revalidate();
            ((MainFrame) owner).selectNode(20);
        }
    }

    private void processSelected() {
        int flag = Flags.flag;

        int[] selection = table.getSelectedRows();
        Vector params = new Vector(0);
        if (selection.length == 0) {
            return;
        }

        DefaultTableModel model = (DefaultTableModel) table.getModel();
        String statement1 = messageKeys[42];
        String statement2 = messageKeys[44];
        String statement3 = messageKeys[49];
        String statement4 = messageKeys[45];
        String statement5 = messageKeys[50];
        String statement6 = messageKeys[39];
        String statement7 = messageKeys[47];
        String statement8 = messageKeys[46];
        Vector detailData = new Vector(0);
        boolean entriesDeleted = false;
        int i = 0;
        do {
            if (i >= selection.length) {
                break;
            }
            Object id = model.getValueAt(selection[i], 0);
            try {
                String group = "";
                String ids = "";
                long recId = Long.parseLong(id.toString(), 16);
                int count = lookupCount(recId);
                Vector details = lookupDetails(recId);
                if (details.size() > 0) {
                    StringBuffer groupCounts = new StringBuffer("");
                    StringBuffer detailIds = new StringBuffer("");
                    String shortID = "";
                    int j = 0;
                    do {
                        if (j >= details.size()) {
                            break;
                        }
                        shortID = ((Vector) details.get(j)).get(0).toString();
                        if (shortID != null && shortID.length() > 10) {
                            groupCounts.append(lookupCount(Long.parseLong(shortID)) + "");
                            detailIds.append(shortID + "");
                        }
                        details.setElementAt(shortID, j);
                        j++;
                    } while (flag == 0);
                    if (groupCounts.length() > 0) {
                        group = "" + groupCounts.toString() + count + "";
                    } else {
                        group = "" + count + "";
                    }
                    if (detailIds.length() > 0) {
                        ids = "" + detailIds.toString() + recId + "";
                    } else {
                        ids = "" + recId + "" + details + "";
                    }
                } else {
                    ids = "" + recId + "";
                    group = "" + count + "";
                }
                Vector cols = new Vector(1);
                cols.add(messageKeys[43]);
                Vector document = client.queryRows(statement8 + ids, cols);
                if (document.size() > 0) {
                    String groupProps = detailData.toString();
                    for (int propPos = 0; propPos < document.size(); propPos++) {
                        Object item = ((Vector) document.get(propPos)).get(0);
                        if (groupProps.indexOf(item + "") == -1) {
                            detailData.add(document.get(propPos));
                        }
                    }
                }
                client.setAutoCommit(false);
                if (!(client.execute(statement3 + ids)
                        && client.execute(statement4 + group)
                        && client.execute(statement5 + ids)
                        && client.execute(statement6 + ids)
                        && client.execute(statement7 + ids))) {
                    throw new Exception(messageKeys[41] + id);
                }
                if (client.execute(statement1 + ids)) {
                    client.execute(statement2 + ids);
                    params.add(recId + "");
                    for (int ip = 0; ip < details.size(); ip++) {
                        params.add(details.get(ip));
                    }
                    entriesDeleted = true;
                }
                client.endTransaction();
            } catch (Exception ex) {
                System.err.println(messageKeys[48] + id + messageKeys[40] + ex.getMessage());
                try {
                    client.rollback();
                    client.setAutoCommit(true);
                } catch (DatabaseException dbex) {
                    System.err.println(messageKeys[48] + id + messageKeys[40] + dbex.getMessage());
                }
            }
            i++;
        } while (flag == 0);
        if (entriesDeleted) {
            if (!submitRequest(params)) {
                AppState.setHiddenText(true, messageKeys[38]);
            }
            table.revalidate();
            ((MainFrame) owner).selectNode(20);
        }
    }

    private Vector lookupDetails(long priID) {
        try {
            Vector cols = new Vector(0);
            cols.add(messageKeys[79]);
            return client.queryRows(messageKeys[76] + Utils.formatId(priID) + "", cols);
        } catch (Exception exception) {
            logError(messageKeys[77] + priID + messageKeys[78] + exception.getMessage());
            return new Vector(0);
        }
    }

    private void confirmDelete() {
        int flag = Flags.flag;

        int[] selection = table.getSelectedRows();
        if (selection.length == 0) {
            return;
        }

        Object[] options = {
            getLocalized(messageKeys[28], messageKeys[29]),
            getLocalized(messageKeys[18], messageKeys[27])
        };
        int response = JOptionPane.showOptionDialog(this,
                getLocalized(messageKeys[25], messageKeys[17]),
                getLocalized(messageKeys[19], messageKeys[20]), JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null, options, options[0]);
        if (response != 0) {
            return;
        }

        DefaultTableModel model = (DefaultTableModel) table.getModel();
        String command = messageKeys[21];
        boolean changesMade = false;
        int i = 0;
        do {
            if (i >= selection.length) {
                break;
            }
            Object id = model.getValueAt(selection[i], 1);
            try {
                if (client.execute(command + id + "")) {
                    client.execute(messageKeys[24] + id + "");
                    client.execute(messageKeys[26] + id + "");
                    client.execute(messageKeys[22] + id + "");
                    client.execute(messageKeys[23] + id + "");

                    changesMade = true;
                }
            } catch (DatabaseException exception) {
                if (AppState.isDebug()) {
                    System.err.println(Utils.logPrefix() + messageKeys[30]
                            + messageKeys[16] + exception.getMessage());
                }
            }
            i++;
        } while (flag == 0);
        if (changesMade) {
            table.revalidate();
        }
    }

    private boolean submitRequest(Vector messageItems) {
        int flag = Flags.flag;

        boolean result = false;
        Vector items = ((MainFrame) owner).getSavedList();
        if (items.size() < 2) {
            return result;
        }

        Vector peer = (Vector) items.get(1);
        String host = peer.get(1).toString().trim();
        long portNum = Long.parseLong(peer.get(0).toString());
        Packet packet = new Packet(portNum, messageItems);

        response = null;
        requestDone = false;
        SendTask task = new SendTask(this, 19, packet.toBytes(), 10000, host);
        new Thread(task).start();
        // Wait until the send task reports completion.
        do {
            if (requestDone || flag != 0) {
                break;
            }
        } while (true);

        if (response != null) {
            packet = new Packet(response);
            if (!packet.hasError()) {
                result = packet.getResult();
            }
        }

        return result;
    }

    private boolean confirmSelection() {
        int flag = Flags.flag;
        int[] selection = table.getSelectedRows();
        if (selection.length == 0) {
            return true;
        }

        try {
            Object[] options = {
                getLocalized(messageKeys[28], messageKeys[29]),
                getLocalized(messageKeys[18], messageKeys[27])
            };
            int response = JOptionPane.showOptionDialog(this,
                    getLocalized(messageKeys[34], messageKeys[36]),
                    getLocalized(messageKeys[32], messageKeys[20]), JOptionPane.DEFAULT_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null, options, options[0]);
            if (response != 0) {
                return true;
            }

            setBusy(true);
            StringBuffer fileList = new StringBuffer("");
            int i = 0;
            do {
                if (i >= selection.length) {
                    break;
                }
                fileList.append("" + table.getValueAt(selection[i], 1) + messageKeys[35]);
                i++;
            } while (flag == 0);

            if (fileList.length() > 0) {
                fileList.insert(0, '(');
                fileList.setCharAt(fileList.length() - 1, ')');
                String command = messageKeys[37];
                return client.execute(command + fileList.toString());
            }
            return true;
        } catch (Exception exception) {
            logError(messageKeys[33] + exception.getMessage());
            return false;
        } finally {
            setBusy(false);
        }
    }

    private void setBusy(boolean on) {
        if (on) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (Flags.flag != 0) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        cancelButton.setEnabled(!on);
        performButton.setEnabled(!on);
    }

    private void sortByColumn(int column) {
        int flag = Flags.flag;
        RowComparator comp = new RowComparator(column);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        Collections.sort(model.getDataVector(), comp);
        model = (DefaultTableModel) table.getModel();

        if (sortStates.get(column).equals("")) {
            int pos = model.getRowCount() - 1;
            for (int i = 0; i < model.getRowCount(); i++) {
                model.moveRow(pos, pos, i);
                if (flag != 0) {
                    break;
                }
            }
            sortStates.setElementAt("", column);
            if (flag != 0) {
                sortStates.setElementAt("", column);
            }
        } else {
            sortStates.setElementAt("", column);
        }
        table.repaint();
    }

    private void openDocument() {
        try {
            Browser.init();
            File file = new File(helpPath);
            String filePath = file.toURL().toString();
            if (!file.exists()) {
                throw new Exception(messageKeys[15] + file.getAbsoluteFile() + "");
            }
            Browser.displayURL(filePath);
        } catch (Exception exception) {
            if (AppState.isDebug()) {
                System.err.println(exception.getMessage());
            }
            JOptionPane.showMessageDialog(this, exception.getMessage(),
                    bundle.getString(messageKeys[14]), JOptionPane.ERROR_MESSAGE);
        }
    }

    private int lookupCount(long entryID) throws Exception {
        try {
            String command = messageKeys[74] + entryID;
            Vector matches = new Vector(0);
            Vector cols = new Vector(0);
            cols.add(messageKeys[73]);
            matches = client.queryRows(command, cols);
            return matches.size() > 0 ? Integer.parseInt((String) ((Vector) matches.get(0)).get(0)) : 0;
        } catch (Exception exception) {
            throw new Exception(Messages.get(37));
        }
    }

    private void logError(String errorText) {
        if (AppState.isDebug()) {
            System.err.println(Utils.logPrefix() + messageKeys[75] + errorText);
        }
    }

    private String getLocalized(String key, String defaultText) {
        String text;
        try {
            text = bundle.getString(key);
        } catch (Exception exception) {
            logError(messageKeys[31] + exception.getMessage());
            text = defaultText;
        }
        return text;
    }

    public void setVisible(boolean state) {
        if (!initFailed) {
            super.setVisible(state);
        }
    }

    void onPerform(ActionEvent they) {
        performAction();
    }

    void onCancel(ActionEvent ne) {
        hideWindow();
    }

    void onHelp(ActionEvent ne) {
        openDocument();
    }

    static void sortOwnerColumn(ResultsDialog dialog, int column) {
        dialog.sortByColumn(column);
    }

    static void confirmOwnerSelection(ResultsDialog dialog) {
        if (dialog.confirmSelection()) {
            dialog.loadData(false);
        }
    }

    static void hideOwner(ResultsDialog dialog) {
        dialog.hideWindow();
    }

    static void setOwnerResponse(ResultsDialog dialog, byte[] response) {
        dialog.response = response;
        dialog.requestDone = true;
    }

    static Class rendererClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static private String[] messageKeys = {
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars(""))
    };

    // First step of decoding the string table: a single-character string gets its char flipped.
    private static char[] stringToChars(String s) {
        char[] source = s.toCharArray();
        if (source.length == 1) {
            source[0] = (char) (source[0] ^ 2);
        }
        return source;
    }

    // Second step of decoding the string table: XOR with a repeating five-value key.
    private static String decodeChars(char[] source) {
        for (int g = 0, len = source.length; g < len; ++g) if (g % 5 == 0) source[g] = (char) (source[g] ^ 119);
            else if (g % 5 == 1) source[g] = (char) (source[g] ^ 36);
            else if (g % 5 == 2) source[g] = (char) (source[g] ^ 35);
            else if (g % 5 == 3) source[g] = (char) (source[g] ^ 34);
            else source[g] = (char) (source[g] ^ 2);
        return new String(source).intern();
    }
}

class PerformListener implements java.awt.event.ActionListener {
    private final ResultsDialog adaptee;

    PerformListener(ResultsDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.onPerform(e);
    }
}

class ResultsCancelListener implements java.awt.event.ActionListener {
    private final ResultsDialog adaptee;

    ResultsCancelListener(ResultsDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.onCancel(e);
    }
}

class ResultsHelpListener implements java.awt.event.ActionListener {
    private final ResultsDialog adaptee;

    ResultsHelpListener(ResultsDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.onHelp(e);
    }
}

class SecondaryListener implements java.awt.event.ActionListener {
    private final ResultsDialog adaptee;

    SecondaryListener(ResultsDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        ResultsDialog.confirmOwnerSelection(adaptee);
    }
}

class ResultsWindowCloser extends java.awt.event.WindowAdapter {
    private final ResultsDialog adaptee;

    ResultsWindowCloser(ResultsDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void windowClosing(java.awt.event.WindowEvent e) {
        ResultsDialog.hideOwner(adaptee);
    }
}

class ResultsHeaderMouseListener extends java.awt.event.MouseAdapter {
    private final ResultsDialog adaptee;

    ResultsHeaderMouseListener(ResultsDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(java.awt.event.MouseEvent e) {
        javax.swing.table.JTableHeader header = (javax.swing.table.JTableHeader) e.getSource();
        int column = header.getTable().convertColumnIndexToModel(header.columnAtPoint(e.getPoint()));
        if (column != -1) {
            ResultsDialog.sortOwnerColumn(adaptee, column);
        }
    }
}

// The dialog's table: rows are shown, not edited
class ResultTable extends javax.swing.JTable {
    private final ResultsDialog adaptee;

    ResultTable(ResultsDialog adaptee) {
        this.adaptee = adaptee;
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}

class ResultRenderer extends javax.swing.table.DefaultTableCellRenderer {
    private final ResultsDialog adaptee;

    ResultRenderer(ResultsDialog adaptee) {
        this.adaptee = adaptee;
    }
}

// Sends the dialog's request to its peer and hands the reply back
class SendTask implements Runnable {
    private final ResultsDialog adaptee;
    private final int type;
    private final byte[] data;
    private final int timeout;
    private final String host;

    SendTask(ResultsDialog adaptee, int type, byte[] data, int timeout, String host) {
        this.adaptee = adaptee;
        this.type = type;
        this.data = data;
        this.timeout = timeout;
        this.host = host;
    }

    public void run() {
        byte[] reply = null;
        try {
            reply = new calypso.Network.Sockets.SocketClient().send(type, data, timeout, host, 9734);
        } catch (calypso.Network.NetworkException e) {
            System.err.println(e.getMessage());
        }
        ResultsDialog.setOwnerResponse(adaptee, reply);
    }
}
