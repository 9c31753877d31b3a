package calypso.tools.multimedia;

import calypso.QueryRunner;
import calypso.Configuration.ServerConfig;
import calypso.Utilities.Utils;
import calypso.Utilities.progress.ProgressDialog;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class SyncDialog extends JDialog {
    private Logger logger = Logger.getLogger(strings[1]);
    static ResourceBundle messages;
    static ResourceBundle labels;

    static {
        messages = ResourceBundle.getBundle(unescape(prepare("")));
        labels = ResourceBundle.getBundle(unescape(prepare("")));
    }

    /* State settings */
    boolean autoMode = false;
    boolean cancelled = false;

    /* Components */
    QueryRunner server;
    ProgressDialog progressDialog;

    SettingsPanel leftOption;
    SettingsPanel rightOption;

    JPanel mainPanel = new JPanel();
    JPanel groupPanel = new JPanel();
    TitledBorder groupBorder;
    JPanel buttonPanel = new JPanel();
    FlowLayout buttonLayout = new FlowLayout();
    JButton okButton = new JButton();
    JPanel leftPane = new JPanel();
    Border emptyBorder;
    TitledBorder leftBorder;
    TitledBorder blankBorder;
    JPanel rightPane = new JPanel();
    TitledBorder rightBorder;
    BorderLayout leftLayout = new BorderLayout();
    BorderLayout rightLayout = new BorderLayout();
    BorderLayout mainLayout = new BorderLayout();
    BorderLayout contentLayout = new BorderLayout();
    GridLayout groupLayout = new GridLayout();
    JButton closeButton = new JButton();

    int state = -1;

    private static String[] strings = {
        unescape(prepare("")), unescape(prepare("")),
        unescape(prepare("")), unescape(prepare("")),
        unescape(prepare("")), unescape(prepare("")),
        unescape(prepare("")), unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")), unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")), unescape(prepare("")), unescape(prepare("")),
        unescape(prepare("")), unescape(prepare("")),
        unescape(prepare("")), unescape(prepare("")), unescape(prepare("")),
        unescape(prepare("")), unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")), unescape(prepare("")),
        unescape(prepare("")), unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")), unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")),
        unescape(prepare("")), unescape(prepare("")),
        unescape(prepare("")), unescape(prepare("")),
        unescape(prepare("")), unescape(prepare(""))
    };

    /**
     * Constructor.
     * @param jDialog parent dialog component instance
     * @param server QueryRunner instance to execute queries
     * @throws HeadlessException
     */
    public SyncDialog(JDialog jDialog, QueryRunner server) throws HeadlessException {
        super(jDialog, true);
        try
        {
            FileHandler handler = Utils.getLogHandler();
            logger.removeHandler(handler);
            logger.addHandler(handler);
            logger.setLevel(handler.getLevel());
            logEntry(strings[1], (Object) strings[2]);

            this.server = server;
            jbInit();
            initControlData();
            pack();
            addListeners();
            new Utils().centerOnScreen(this);
            autoMode = new ServerConfig().isCompact();
        }
        catch(Exception exc){
            exc.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        emptyBorder = BorderFactory.createEmptyBorder();
        leftBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                getLabel(strings[30], strings[22]));
        blankBorder = new TitledBorder("");
        rightBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                getLabel(strings[28], strings[20]));
        setTitle(getLabel(strings[21], strings[29]));
        groupBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                strings[23]);
        getContentPane().setLayout(contentLayout);
        mainPanel.setLayout(mainLayout);
        groupPanel.setBorder(groupBorder);
        groupPanel.setLayout(groupLayout);
        buttonPanel.setLayout(buttonLayout);
        okButton.setText(getMessage(strings[31], strings[24]));
        leftPane.setBorder(leftBorder);
        leftPane.setLayout(leftLayout);
        rightPane.setBorder(rightBorder);
        rightPane.setLayout(rightLayout);
        buttonLayout.setVgap(30);
        mainLayout.setVgap(5);
        contentLayout.setVgap(5);
        groupLayout.setRows(2);
        closeButton.setText(getMessage(strings[26], strings[19]));
        getContentPane().add(mainPanel, strings[25]);
        mainPanel.add(groupPanel, strings[25]);
        groupPanel.add(leftPane, null);
        groupPanel.add(rightPane, null);
        mainPanel.add(buttonPanel, strings[27]);
        leftOption = new SettingsPanel(this, getOptionTitle(0), (calypso.Database) server);
        leftPane.add(leftOption, null);
        rightOption = new SettingsPanel(this, getOptionTitle(1), (calypso.Database) server);
        rightPane.add(rightOption, null);
        buttonPanel.add(okButton, null);
        buttonPanel.add(closeButton, null);
    }

    private void addListeners() {
        okButton.addActionListener(new OkButtonListener(this));
        closeButton.addActionListener(new CloseButtonListener(this));
    }

    /**
     * Looks up the title shown on the left (0) or right (other) settings panel.
     */
    private String getOptionTitle(int side) {
        Vector params = new Vector<>(1);
        try {
            if (side == 0) {
                params.add(strings[37]);
                Vector rows = server.runQuery(strings[34], params);
                if (rows.size() != 0) {
                    return ((Vector) rows.get(0)).get(0).toString();
                }
                rows.clear();
                rows.add(strings[37]);
                Vector fallbackRows = server.runQuery(strings[35], rows);
                if (fallbackRows.size() != 0) {
                    return ((Vector) fallbackRows.get(0)).get(0).toString();
                }
            } else {
                params.add(strings[32]);
                Vector rows = server.runQuery(strings[36], params);
                if (rows.size() != 0) {
                    return ((Vector) rows.get(0)).get(0).toString();
                }
            }
        } catch (Exception e) {
            log(strings[38] + e.getMessage(), false);
        }
        return strings[33];
    }

    private String getMessage(String key, String defaultValue) {
        logEntry(strings[39], new Object[]{key, defaultValue});
        String value;
        try {
            value = messages.getString(key);
        } catch (Exception e) {
            log(strings[17] + e.getMessage(), false);
            logExit(strings[39], (Object) defaultValue);
            return defaultValue;
        }
        logExit(strings[39], (Object) value);
        return value;
    }

    private String getLabel(String key, String defaultValue) {
        logEntry(strings[18], new Object[]{key, defaultValue});
        String value;
        try {
            value = labels.getString(key);
        } catch (Exception e) {
            log(strings[17] + e.getMessage(), false);
            logExit(strings[18], (Object) defaultValue);
            return defaultValue;
        }
        logExit(strings[18], (Object) value);
        return value;
    }

    /**
     * Opens the help file in the system browser.
     */
    private void displayHelp() {
        try {
            Browser.init();
            String key = strings[51];
            File file = new File(getLabel(key, strings[49]));
            String url = file.toURL().toString();
            if (!file.exists()) {
                throw new Exception(strings[50] + file.getAbsoluteFile() + "");
            }
            Browser.displayURL(url);
        } catch (Exception e) {
            log(strings[47] + e.getMessage(), false);
            JOptionPane.showMessageDialog(this, e.getMessage(), getMessage(strings[48], strings[46]), JOptionPane.ERROR_MESSAGE);
        }
    }

    void log(String message, boolean fine) {
        if (fine) {
            logger.finest(message);
            if (!SettingsPanel.debug) {
                return;
            }
        }
        logger.info(message);
    }

    void logEntry(String method, Object param) {
        logger.entering(strings[1], "" + method + strings[0], param);
    }

    void logEntry(String method) {
        logger.entering(strings[1], "" + method + strings[0]);
    }

    void logExit(String method, Object result) {
        logger.exiting(getClass().getName(), "" + method + strings[0],
                result);
    }

    void logExit(String method) {
        logger.exiting(strings[1], "" + method + strings[0]);
    }

    void logThrowing(String method, Throwable e) {
        logger.throwing(strings[1], "" + method + strings[0], e);
    }

    private void showProgress(int mode) {
        progressDialog = new ProgressDialog(null, getLabel(strings[40], strings[29]), false,
                getLabel(strings[41] + mode, strings[42]), 1000L);
        progressDialog.setVisible(true);
        new Thread(progressDialog).start();
    }

    public void closeProgress() {
        if (progressDialog != null) {
            progressDialog.close();
            progressDialog = null;
        }
    }

    public void setBusy(boolean busy) {
        if (busy) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (!SettingsPanel.debug) {
                return;
            }
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Starts synchronisation from the left (0) or right (1) settings panel.
     */
    public void startSync(int mode) {
        boolean fallThrough = SettingsPanel.debug;
        state = mode;
        if (mode == 0) {
            leftOption.setBusy(false);
            rightOption.setBusy(false);
            setEnabled(false);
            showProgress(mode);
            if (!autoMode) {
                leftOption.submit();
                if (!fallThrough) {
                    return;
                }
            }
            finishSync(true, 0);
            if (!fallThrough) {
                return;
            }
        }
        if (mode == 1) {
            leftOption.setBusy(false);
            rightOption.setBusy(false);
            showProgress(mode);
            setEnabled(false);
            if (!autoMode) {
                rightOption.submit();
                if (!fallThrough) {
                    return;
                }
            }
            finishSync(true, 0);
        }
    }

    public void finishSync(boolean success, int errorCode) {
        boolean fallThrough = SettingsPanel.debug;
        setEnabled(true);
        closeProgress();
        rightOption.setBusy(true);
        leftOption.setBusy(true);
        if (!success) {
            String message = getLabel(strings[10], strings[9]);
            switch (errorCode) {
                case 0:
                    message = getLabel(strings[7], strings[8]);
                    if (!fallThrough) {
                        break;
                    }
                case 1:
                    message = getLabel(strings[10], strings[9]);
                    if (!fallThrough) {
                        break;
                    }
                case 2:
                    message = getLabel(strings[11], strings[15]);
                    if (!fallThrough) {
                        break;
                    }
                case 3:
                    message = getLabel(strings[4], strings[12]);
                    break;
                default:
                    break;
            }
            JOptionPane.showMessageDialog(this, message.replaceAll("", state == 1 ? strings[5] : strings[14]),
                    getLabel(strings[3], strings[13]), JOptionPane.ERROR_MESSAGE);
            if (!fallThrough) {
                return;
            }
        }
        JOptionPane.showMessageDialog(this, strings[16], strings[6], JOptionPane.INFORMATION_MESSAGE);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void initControlData() {
        boolean fallThrough = SettingsPanel.debug;
        try {
            Vector params = new Vector<>(0);
            params.add(strings[37]);
            Vector rows = server.runQuery(strings[45], params);
            if (Integer.parseInt(((Vector) rows.get(0)).get(0).toString()) == 0) {
                leftOption.disableControls();
            }
            rows.clear();
            rows.add(strings[44]);
            Vector entries = server.runQuery(strings[43], rows);
            int found = 0;
            if (entries.size() != 0) {
                new Vector<>(0);
                int index = 0;
                do {
                    if (index >= entries.size()) {
                        break;
                    }
                    // bit 6 of the stored value marks an entry usable as destination
                    if (Utils.getBit((byte) Integer.parseInt(((Vector) entries.get(index)).get(0).toString()), 6)
                            == 1) {
                        found = 1;
                    }
                    index++;
                } while (!fallThrough);
            }
            if (found == 0) {
                rightOption.disableControls();
            }
        } catch (Exception e) {
            leftOption.disableControls();
            rightOption.disableControls();
        }
    }

    static void openHelp(SyncDialog dialog) {
        dialog.displayHelp();
    }

    /**
     * First decoding step: a single character string gets its character flipped.
     */
    private static char[] prepare(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x14;
        }
        return chars;
    }

    /**
     * Second decoding step: XOR each character with a rotating key.
     */
    private static String unescape(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}

class OkButtonListener implements java.awt.event.ActionListener {
    private final SyncDialog dialog;

    OkButtonListener(SyncDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        dialog.dispose();
    }
}

// Closing without OK has the options read again from the database
class CloseButtonListener implements java.awt.event.ActionListener {
    private final SyncDialog dialog;

    CloseButtonListener(SyncDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        dialog.cancel();
        dialog.dispose();
    }
}
