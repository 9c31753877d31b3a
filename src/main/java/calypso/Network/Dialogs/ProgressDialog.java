package calypso.Network.Dialogs;

import calypso.AppState;
import calypso.CommonStrings;
import calypso.DataRecord;
import calypso.DialogParams;
import calypso.MainFrame;
import calypso.ProtocolException;
import calypso.QueryRunner;
import calypso.Configuration.ServerConfig;
import calypso.Network.Connections;
import calypso.Network.NetworkCallback;
import calypso.Network.NetworkClient;
import calypso.Utilities.Utils;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Dialog that runs a network operation on the selected entries and shows its progress.
 */
public class ProgressDialog extends BaseDialog implements NetworkCallback {
    private Logger logger = Logger.getLogger(getClass().getName());

    static ResourceBundle bundle;

    static {
        bundle = ResourceBundle.getBundle(decodeString(decodeChars("")));
    }

    JPanel contentPanel = new JPanel();
    JPanel optionsPanel = new JPanel();
    TitledBorder optionsBorder;

    JPanel resultsPanel = new JPanel();
    TitledBorder resultsBorder;

    JPanel logPanel = new JPanel();
    TitledBorder logBorder;

    JPanel buttonPanel = new JPanel();
    JComboBox sourceCombo = new JComboBox();
    JButton runButton = new JButton();

    JProgressBar progressBar = new JProgressBar();
    JProgressBar taskProgressBar = new JProgressBar();
    JLabel statusLabel = new JLabel(messages[54]);
    JLabel messageLabel = new JLabel(messages[54]);
    JButton cancelButton = new JButton();
    JScrollPane logScroll = new JScrollPane();
    JPanel resultPanel = new JPanel();
    FlowLayout buttonLayout = new FlowLayout();
    JPanel southPanel = new JPanel();
    BorderLayout northLayout = new BorderLayout();
    BorderLayout logLayout = new BorderLayout();
    BorderLayout resultLayout = new BorderLayout();
    BorderLayout contentLayout = new BorderLayout();

    private final char ERROR_PREFIX = '#';
    private final char STATUS_PREFIX = '@';
    private final char LIST_PREFIX = '$';
    private final char FAILURE_PREFIX = '^';
    private final char ROLLBACK_PREFIX = '`';
    private final char ALERT_PREFIX = '!';

    private int progressStep = 1;
    private int progressIncrement = 1;

    private int mode = 0;
    private Calendar startTime;
    private Timer elapsedTimer;
    String logTag = "";
    private NetworkClient client = null;
    Vector entries = new Vector(0);
    Vector pendingLines = new Vector(0);
    boolean hasEntries = false;
    int currentUnit = 0;
    int totalUnits = 0;
    Connections listener;
    DialogParams session = null;
    boolean cancelled = false;
    JFrame parentFrame = null;
    int operation = 0;
    String title = "";
    GridLayout helpLayout = new GridLayout();
    JPanel radioPanel = new JPanel();
    TitledBorder radioBorder;
    GridBagLayout radioLayout = new GridBagLayout();
    JRadioButton singleRadio = new JRadioButton();
    JRadioButton allRadio = new JRadioButton();
    GridBagLayout optionsLayout = new GridBagLayout();
    JTextArea logArea = new JTextArea();
    ButtonGroup radioGroup = new ButtonGroup();
    private Vector mismatches = new Vector(0);
    int comboWidth = 0;
    private boolean hasWarnings = false;
    private boolean allValid = false;
    private boolean canCopy = false;
    private boolean hasRollbackError = false;
    private boolean hasAlert = false;
    JButton helpButton = new JButton();
    private String helpPath = messages[55];

    private static String[] messages = {decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))};


    /**
     * Class constructor
     * @param   client      network client that runs the operation
     * @param   parent      owner frame
     * @param   context     application state
     * @param   modal       whether the dialog is modal
     * @param   title       the dialog's title
     * @param   op          the operation to run
     * @param   listenPort  connection handed to the dialog
     */
    public ProgressDialog(NetworkClient client, JFrame parent, DialogParams context, boolean modal, String title,
            int op, Connections listenPort) {
        super(parent, context, new Dimension(600, 350), modal);
        try {
            listener = listenPort;
            session = context;
            this.title = title;
            operation = op;
            this.client = client;
            parentFrame = parent;
            initLayout();
            loadHelpText();
            pack();
            sizeSourceCombo();
            loadEntries();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void hideDialog() {
        setVisible(false);
    }

    /**
     * UI initialization
     * @exception   Exception   thrown for any errors
     */
    private void initLayout() throws Exception {
    radioBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
            bundle.getString(
                    messages[11]));
        
    this.setTitle(title);
    optionsBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
            bundle.getString(
                    messages[15]));
        resultsBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
            bundle.getString(messages[17]));
        logBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
            bundle.getString(messages[14]));

        contentPanel.setLayout(contentLayout);
        optionsPanel.setLayout(optionsLayout);
        optionsPanel.setEnabled(true);
        optionsPanel.setBorder(optionsBorder);
        resultsPanel.setBorder(resultsBorder);
        resultsPanel.setLayout(helpLayout);
        logPanel.setBorder(logBorder);
        logPanel.setLayout(logLayout);
        buttonPanel.setLayout(buttonLayout);
        runButton.setActionCommand(Messages.get(11));
        runButton.setText(Messages.get(11));
        statusLabel.setBackground(SystemColor.activeCaptionBorder);
        statusLabel.setAlignmentY((float)0.5);
    cancelButton.setText(Messages.get(2));
        logScroll.setBorder(BorderFactory.createLoweredBevelBorder());
        logScroll.setPreferredSize(new Dimension(0, 250));
        resultPanel.setLayout(resultLayout);
        southPanel.setLayout(northLayout);
        helpLayout.setRows(4);
        radioPanel.setLayout(radioLayout);
        radioPanel.setBorder(radioBorder);
        singleRadio.setBorderPainted(false);
    singleRadio.setText(bundle.getString(messages[2]));
        allRadio.setText(bundle.getString(messages[9]));

    helpButton.setText(messages[10]);
    helpButton.addActionListener(new HelpButtonListener(this));

    optionsPanel.add(radioPanel, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10),
        67, -12));
    radioPanel.add(sourceCombo, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(3, 7, 10, 10), 67, 0));

    optionsPanel.add(singleRadio, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(6, 0, 15, 10), 20, -5));

    optionsPanel.add(allRadio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.EAST,
        GridBagConstraints.HORIZONTAL, new Insets(7, 16, 17, 0), 20, -2));

        southPanel.add(resultsPanel, messages[16]);
        southPanel.add(optionsPanel, messages[12]);
        contentPanel.add(resultPanel, messages[13]);
        resultsPanel.add(messageLabel, null);
        resultsPanel.add(progressBar, null);
        resultsPanel.add(statusLabel, null);
        resultsPanel.add(taskProgressBar, null);

        buttonPanel.add(runButton, null);
        buttonPanel.add(cancelButton, null);
        buttonPanel.add(helpButton, null);

        contentPanel.add(southPanel, messages[12]);
        resultPanel.add(logPanel, messages[13]);
        logPanel.add(logScroll, messages[13]);
        logScroll.getViewport().add(logArea, null);
        logArea.setEditable(false);
        resultPanel.add(buttonPanel, messages[16]);
        this.getContentPane().add(contentPanel, messages[13]);
        radioGroup.add(allRadio);
        radioGroup.add(singleRadio);
    setSourceEnabled(true);
        addListeners();
        singleRadio.setSelected(true);
        sourceCombo.setEnabled(true);
        pack();
    }

    void onCancel(ActionEvent e) {
        hideDialog();
    }

    private void setSourceEnabled(boolean b) {
        if (b) {
            sourceCombo.setEnabled(false);
            if(BaseDialog.flowFlag == 0)
                return;
        }
        sourceCombo.setEnabled(true);
    }

    /**
     * Starts a run, or stops the current one
     * @param   e   the event that triggered this action
     */
    void onStart(ActionEvent e) {
        if (!running) {
            startRun();
            if(BaseDialog.flowFlag == 0)
                return;
        }
        runButton.setEnabled(false);
        stopRun();
    }

    void startRun() {
        int flowFlag = BaseDialog.flowFlag;

        System.out.println(messages[39] + Utils.timestamp());
        mode = 0;
        running = true;
        int n = sourceCombo.getSelectedIndex() -1;
        hasWarnings = false;
        allValid = true;
        hasRollbackError = false;
        hasAlert = false;
        Vector orderedRecords = new Vector(0);
        Vector records = new Vector(0);
        boolean all = false;
        String selected = sourceCombo.getSelectedItem().toString();
        Vector entryData = entries;
        selection: {
            if(allRadio.isSelected()) {
                all = true;
                for(int i = 0; i < entries.size(); i++) {
                    records = new Vector(0);
                    orderedRecords.add(i, (Vector)entries.get(i));
                    if(flowFlag != 0)break;
                }
                if(flowFlag == 0)break selection;
            }
	        if(selected.equals(CommonStrings.get(0))) {
	    	    Vector record = new Vector(0);
		        record.add(CommonStrings.get(0));
		        orderedRecords.add(record);
		        if(flowFlag != 0)orderedRecords.add((Vector)entryData.get(n));
	        } else {
		        orderedRecords.add((Vector)entryData.get(n));
	        }

	        if(!confirmSelection(selected)) {
	            running = false;
	            return;
	        }
	        if(!confirmSource(selected)) {
	            running = false;
	            return;
	        }
	        for(int i = 0; i < entryData.size(); i++) {
		        records = new Vector(0);
		        if(i != n) {
		            orderedRecords.add((Vector)entryData.get(i));
		        }
		        if (flowFlag != 0) break;
	        }
        }

        client.setCancelled(false);
        logArea.setText("");
        logArea.setEditable(false);
        taskProgressBar.setMaximum(100);
        taskProgressBar.setValue(0);

        this.appendMessage(STATUS_PREFIX + Messages.get(73));
        showMismatchWarning();
        cancelButton.setEnabled(false);
        setControlsEnabled(false);
        client.prepare();
        setBusyCursor(true);
        startTime = Calendar.getInstance();
        elapsedTimer = new Timer();
        elapsedTimer.schedule(new ElapsedTimeTask(this), 1000, 1000);
        canCopy = Utils.canCopy((QueryRunner)session);
	switch(operation) {
	    case 3:
		client.activate(this, orderedRecords, all);
		break;
	    case 7:
		client.validate(this, orderedRecords, all);
		if(flowFlag != 0)client.activate(this, orderedRecords, all);
		break;
	    case 22:
		    client.restart(this, orderedRecords, all);
		    if(flowFlag != 0) {
		        client.validate(this, orderedRecords, all);
		        client.activate(this, orderedRecords, all);
		    }
		    break;
	}

        updateRunButton();
    }

    /**
     * Reports that the connection failed and resets the dialog
     */
    public void connectionFailed() {
        JOptionPane.showMessageDialog(this, Messages.get(9),
                                      Messages.get(8),
                                      JOptionPane.ERROR_MESSAGE);
        running = false;
    this.appendMessage(STATUS_PREFIX + Messages.get(9));
        setBusyCursor(false);
        client.setDone(true);
        client.release();
        updateRunButton();
        messageLabel.setToolTipText("");
        runButton.setEnabled(true);
        System.gc();
        System.runFinalization();
        System.gc();
System.out.println(messages[45] + Utils.timestamp());
    }

    void onWindowClose() {
        if (running) {
            cancelButton.setEnabled(false);
            sourceCombo.setEnabled(false);
            closeRequested = true;
            stopRun();
            if(BaseDialog.flowFlag == 0)
                return;
        }
        setVisible(false);
    }

    void stopRun() {
        if (running) {
            cancelButton.setEnabled(true);
            client.setCancelled(true);
            appendMessage(Messages.get(72));
            running = false;
        }
    }

    public void onResult(Vector values, int code) {
        int flowFlag = BaseDialog.flowFlag;
        mode = code;
        String message = "";
        errorResult: {
            switch (code) {
                case 0:
                    message = Messages.get(71);
                    new ServerConfig().setQuiet(false);
                    ServerConfig conf = new ServerConfig();
                    StringTokenizer noteTokens = new StringTokenizer(conf.getNote(), "");
                    boolean conditionalExit = noteTokens.countTokens() == 0;
                    if(conf.isStrict() && (conditionalExit || conf.isLegacy())) {
                        conf.setStrict(false);
                        if(flowFlag != 0)break;
                    }

                    statusLabel.setText(message);
                    onFinished(values);
                    return;
                case 1:
                    break;
                case 2:
                    break errorResult;
                default:
                    message = Messages.get(71);
                    statusLabel.setText(message);
                    onFinished(values);
                    return;
            }
            message = Messages.get(109);
            if (flowFlag == 0) {
                statusLabel.setText(message);
                onFinished(values);
                return;
            }
        }
        message = Messages.get(9);
        if (flowFlag == 0) {
            statusLabel.setText(message);
            onFinished(values);
            return;
        }
        message = Messages.get(71);
        statusLabel.setText(message);
        onFinished(values);
    }

    public void onFinished(Vector values) {
        int flowFlag = BaseDialog.flowFlag;
        if (AppState.isDebug()) {
            System.out.println(messages[28] + startTime.getTime());
            System.out.println(messages[23] + Calendar.getInstance().getTime());
        }
        System.out.println(messages[20] + Utils.timestamp());
        if (mode == 0) {
            String report = new Utils().buildReport(this.reportData, null, 3);
            report = report.trim();
            if (report.length() > 0) {
                appendMessage(report);
            }
        }
        taskProgressBar.setValue(taskProgressBar.getMaximum());
        messageLabel.setToolTipText("");
        progressBar.setValue(taskProgressBar.getMinimum());

    appendMessage(ERROR_PREFIX + "");
        updateRunButton();
        runButton.setEnabled(true);
        cancelButton.setEnabled(true);
        boolean unit = allRadio.isSelected();
        setControlsEnabled(true);
        running = false;
        logScroll.getVerticalScrollBar().setValue(logScroll.getVerticalScrollBar().getMaximum());
        logScroll.revalidate();
        repaint();
        eventLog: {
            if (!unit) {
	        new calypso.LogEvents.Events.EventRecord(new calypso.LogEvents.EventBuilder().selectionEvent()).send(true);
	        if(flowFlag == 0)break eventLog;
            }
            new calypso.LogEvents.Events.EventRecord(new calypso.LogEvents.EventBuilder().allEntriesEvent()).send(true);
        }
        System.gc();
        System.runFinalization();
        System.gc();
        if (closeRequested) {
            this.setVisible(false);
        }

        client.setDone(true);
        client.release();
        setBusyCursor(false);
        notices: {
            if(hasRollbackError) {
                String title = messages[31];
                String message = messages[24];

                Object[] oIndex = {
                    messages[35]};
                try {
                    title = bundle.getString(messages[29]);
                    MessageFormat messageForm = new MessageFormat("");
                    messageForm.applyPattern(bundle.getString(messages[21]));
                    message = messageForm.format(oIndex);
                } catch (MissingResourceException mre) {
                    if (AppState.isDebug()) {
                        System.err.println(Utils.timestamp() + messages[32] + title + messages[34] + mre.getMessage());
                    }
                }
                JOptionPane.showMessageDialog(this, message, title,
                                              JOptionPane.ERROR_MESSAGE);
                if(flowFlag == 0)break notices;
            }

            if(hasAlert) {
                String title = messages[36];
                String message = messages[37];
                try {
                    title = bundle.getString(messages[26]);
                    message = messages[33] + bundle.getString(messages[18]);
                } catch (MissingResourceException mre) {
                    if (AppState.isDebug()) {
                        System.err.println(Utils.timestamp() + messages[32] + title + messages[34] + mre.getMessage());
                    }
                }
                JOptionPane.showMessageDialog(this, message, title,
                                              JOptionPane.ERROR_MESSAGE);
                if(flowFlag == 0)break notices;
            }

            if (hasWarnings && mode == 0) {
                if (allValid && !canCopy) {
                    logMessage(messages[30], true);
		    if(flowFlag != 0)JOptionPane.showMessageDialog(this, bundle.getString(messages[27]), bundle.getString(messages[38]), JOptionPane.
		           INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this,
                                                  bundle.getString(messages[27]),
                                                  bundle.getString(messages[38]),
                                                  JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }

        if (mode == 2) {
            JOptionPane.showMessageDialog(this,
                                          lookupString(messages[19], messages[22]),
                                          lookupString(messages[26], messages[25]),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    public void completeProgress() {
        progressBar.setValue(progressBar.getMaximum());
    }

    public void advanceProgress() {
        if (progressBar.getValue() + progressStep < progressBar.getMaximum()) {
            progressBar.setValue(progressBar.getValue() + progressStep);
            if(BaseDialog.flowFlag == 0)
                return;
        }
        progressBar.setValue(progressBar.getMaximum());
        progressBar.setValue(progressBar.getMinimum());
        progressBar.setValue(progressBar.getValue() + 1);
    }

    public void onLogEntry(Vector line) {
        Object o = line.get(line.size() -1);
        if(o instanceof Vector) {
            Vector v = (Vector)o;
            notifyParent(v);
            if(BaseDialog.flowFlag == 0)
                return;
        }
        appendMessage((String) line.get(line.size() -1));
    }

    private void updateRunButton() {
        if (runButton.getActionCommand().equalsIgnoreCase(Messages.get(11))) {
            if (running) {
                runButton.setActionCommand(Messages.get(1));
                runButton.setText(Messages.get(1));
                if(BaseDialog.flowFlag == 0)
                    return;
            }
        }
        runButton.setActionCommand(Messages.get(11));
        runButton.setText(Messages.get(11));
    }

    private void loadEntries() {
        int flowFlag = BaseDialog.flowFlag;
        try {
            entries = new DataRecord((QueryRunner)session).fetchDetails();
            if(entries.size() > 0) {
                hasEntries = true;
                progressStep = (100 / entries.size()) / 7;
                if (progressStep < 1) {
                    progressStep = 1;
                }
                progressIncrement = 14;
            }
        } catch (ProtocolException ex) {
            if (AppState.isDebug())
                System.err.println(messages[60] + ex.getMessage());
        }
        DefaultComboBoxModel cbm = (DefaultComboBoxModel)sourceCombo.getModel();
        cbm.removeAllElements();
        cbm.addElement(CommonStrings.get(0));

        for(int i = 0; i < entries.size(); i++) {
            Vector entry = (Vector)entries.get(i);
            cbm.addElement(entry.get(2).toString());
            if(entry.get(3).toString().compareTo(messages[61]) < 0) {
                mismatches.add(entry.get(2) + " " + entry.get(3));
            }
	    if(flowFlag != 0)break;
        }

        if(!hasEntries) {
            runButton.setEnabled(false);
            logArea.setText("");
            for(int i = 0; i < pendingLines.size(); i++) {
                logArea.append(pendingLines.get(i) + "\n");
		if(flowFlag != 0)break;
            }
        }
    }

    private void appendMessage(String message) {
        int flowFlag = BaseDialog.flowFlag;
        char prefix = message.charAt(0);
        handled: {
            if (prefix == ERROR_PREFIX) {
System.err.println(messages[59] + message.substring(1) + messages[58]);
                messageLabel.setText(message.substring(1));
                logArea.append(message.substring(1) + "\n");
                taskProgressBar.setValue(taskProgressBar.getValue() + progressIncrement);
                if (taskProgressBar.getValue() > taskProgressBar.getMaximum()) {
                    taskProgressBar.setValue(0);
                }
                progressBar.setValue(taskProgressBar.getMaximum());
                progressBar.setValue(0);
                if(flowFlag == 0)break handled;
            }

            if (prefix == STATUS_PREFIX) {
                statusLabel.setText(message.substring(1));
                logArea.append(message.substring(1) + "\n");
	        if(flowFlag == 0)break handled;
            }

            if (prefix == LIST_PREFIX) {
                String list = message.substring(1);
                list = list.replace('[', '\n');
                list = list.replace(']', '\n');
                int cnt = - 1;
                StringTokenizer tk = new StringTokenizer(list, "");
                StringBuffer sb = new StringBuffer();
                while (tk.hasMoreTokens()) {
                    String line = tk.nextToken();
                    line = line.trim();
                    line = line + "\n";

                    if (line.indexOf(messages[56]) == -1 &&
                        line.indexOf(messages[57]) == -1) {
                        allValid = false;
                    }


                     if (line.indexOf(messages[56]) != -1 ||
                         line.indexOf(messages[57]) != -1) {
                         if(cnt < 0 || canCopy) {
                             sb.append(line);
                             cnt++;
                             if(flowFlag != 0) {
                                 sb.append(line);
                                 cnt++;

                             }
                         }
                     } else {
                    sb.append(line);
                    cnt++;
                     }

		    if(flowFlag != 0)break;
                }
                if (cnt > 0) {
                    logArea.append(sb.toString());
                    hasWarnings = true;
                }
                if(flowFlag == 0)break handled;
            }

            if (prefix == FAILURE_PREFIX) {
                logArea.append(message.substring(1) + "\n");
                messageLabel.setText(message.substring(1));
                progressBar.setValue(taskProgressBar.getMaximum());
                progressBar.setValue(0);
                runButton.setEnabled(false);
                if(flowFlag == 0)break handled;
            }

            if (prefix == ROLLBACK_PREFIX) {
                hasRollbackError = true;
                if (flowFlag == 0) break handled;
            }

            if(prefix == ALERT_PREFIX) {
                hasAlert = true;
                if(flowFlag == 0) break handled;
            }
            logArea.append(message + "\n");
        }

    logArea.setCaretPosition(logArea.getDocument().getLength());
        logScroll.revalidate();
        repaint();
    }

    private void setBusyCursor(boolean flag) {
        if (flag) {
            logArea.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            logPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            resultsPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            optionsPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if(BaseDialog.flowFlag == 0) {
                logScroll.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
        }
        logArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        logPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        resultsPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        optionsPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        logScroll.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void addListeners() {
        runButton.addActionListener(new RunButtonListener(this));


    this.addWindowListener(new DialogWindowListener(this));

        cancelButton.addActionListener(new CloseButtonListener(this));
        singleRadio.addActionListener(new SingleRadioListener(this));
        allRadio.addActionListener(new AllRadioListener(this));
    }

    private void setControlsEnabled(boolean b) {
    allRadio.setEnabled(b);
    singleRadio.setEnabled(b);
        if (singleRadio.isSelected()) {
        sourceCombo.setEnabled(b);
        }
        if(b && (elapsedTimer != null)) elapsedTimer.cancel();

    logger.config(logTag);
    }


    private boolean confirmSelection(String itemName) {
        String yesButton = messages[5];
        String noButton = messages[7];
        String deleteMessage = messages[8];
        String title = messages[1];
        try {
            title = bundle.getString(messages[2]);
            yesButton = bundle.getString(messages[4]);
            noButton = bundle.getString(messages[6]);
            deleteMessage = bundle.getString(messages[0]);
        } catch (MissingResourceException mre) {
            if (AppState.isDebug()) {
                System.err.println(Utils.timestamp() + messages[3] + mre.getMessage());
            }
        }
        Object[] options = {
            yesButton,
            noButton
        };

        int n = JOptionPane.showOptionDialog(this,
                                             deleteMessage + itemName,
                                             title,
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.QUESTION_MESSAGE,
                                             null,
                                             options,
                                             options[0]);

        return n == JOptionPane.YES_OPTION;
    }

    private boolean confirmSource(String selected) {
        boolean result = true;
        if (!selected.equals(CommonStrings.get(0)) && Utils.requiresSourceConfirmation()) {
            String yesButton = messages[5];
            String noButton = messages[7];
            String title = messages[50];
            String sourceMessage = messages[49];
            try {
                title = bundle.getString(messages[48]);
                yesButton = bundle.getString(messages[4]);
                noButton = bundle.getString(messages[6]);
                sourceMessage = bundle.getString(messages[47]);
            } catch (MissingResourceException mre) {
                if (AppState.isDebug()) {
                    System.err.println(Utils.timestamp() + messages[51] + mre.getMessage());
                }
            }
            Object[] options = {
                yesButton,
                noButton
            };

            int n = JOptionPane.showOptionDialog(this,
                                                 sourceMessage,
                                                 title,
                                                 JOptionPane.DEFAULT_OPTION,
                                                 JOptionPane.QUESTION_MESSAGE,
                                                 null,
                                                 options,
                                                 options[0]);

            result = n == JOptionPane.YES_OPTION;
        }
        return result;

    }

    private void notifyParent(Vector values) {
        ((MainFrame)parentFrame).setSavedList(values);
    }

    private void loadHelpText() {
        try {
            helpPath = bundle.getString(messages[42]);
            helpButton.setText(bundle.getString(messages[40]));
        } catch (MissingResourceException mre) {
            if (AppState.isDebug()) {
                System.err.println(messages[41] + mre.getMessage());
            }
        }
    }

    private void openHelp() {
        try {
            Browser.init();
            File f = new File(helpPath);
            String surl = f.toURL().toString();
            if (f.exists()) {
                Browser.displayURL(surl);
            } else {
                throw new Exception(messages[46] + f.getAbsoluteFile() + "");
            }
        } catch (Exception ex) {
            if (AppState.isDebug()) {
                System.err.println(ex.getMessage());
            }
            JOptionPane.showMessageDialog(this, ex.getMessage(), bundle.getString(messages[26]), JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Shows and logs the entries collected as mismatches while loading
     */
    private void showMismatchWarning() {
        if (mismatches.size() > 0 && mismatches.size() != entries.size()) {
            Object[] oIndex = {
                "" + mismatches.size(),
                "" + entries.size()
            };

            MessageFormat messageForm = new MessageFormat("");

            if (mismatches.size() == 1) {
                messageForm.applyPattern(bundle.getString(messages[53]));
		if (BaseDialog.flowFlag != 0) {
		    messageForm.applyPattern(bundle.getString(messages[52]));
                }
            } else {
                messageForm.applyPattern(bundle.getString(messages[52]));
            }

            JOptionPane.showMessageDialog(this, messageForm.format(oIndex), bundle.getString(messages[38]),
                                          JOptionPane.INFORMATION_MESSAGE);
            appendMessage(messageForm.format(oIndex));
            String s = mismatches.toString().trim();
            appendMessage(s.substring(1, s.length() - 1).replace(',', '\n'));
        }
    }

    /**
     * Sizes the combo box to fit the label of its first option
     */
    private void sizeSourceCombo() {
        String unitWord = CommonStrings.get(0);
        FontMetrics fm = getFontMetrics(getFont());
        comboWidth = fm.stringWidth(unitWord);
        sourceCombo.setMinimumSize(new Dimension(comboWidth, sourceCombo.getPreferredSize().height));
    }

    private void runReport() {
        new Utils().runReport(this);
    }


    void onHelp(ActionEvent e) {
        openHelp();
    }

    private String lookupString(String key, String defaultString) {
        logger.entering(getClass().getName(), messages[44],
                        new Object[] {key, defaultString});
        String s = defaultString;
        try {
            s = bundle.getString(key);
        } catch (Exception ex) {
            logMessage(messages[43] + ex.getMessage(), false);
            logger.exiting(getClass().getName(), messages[44], defaultString);
            return defaultString;
        }
        logger.exiting(getClass().getName(), messages[44], s);
        return s;
    }

    private void logMessage(String message, boolean info) {
        if (info) {
            logger.info(message);
            if(BaseDialog.flowFlag == 0)
                return;
        }
        logger.fine(message);
    }

    static void runReportFor(ProgressDialog dialog) {
        dialog.runReport();
    }

    static void setSourceFor(ProgressDialog dialog, boolean flag) {
        dialog.setSourceEnabled(flag);
    }

    static Calendar getStartTime(ProgressDialog dialog) {
        return dialog.startTime;
    }

    // Strings shorter than two characters get their first character masked.
    private static char[] decodeChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x46;
        }
        return chars;
    }

    // XORs each character with a five-value repeating key.
    private static String decodeString(char[] chars) {
        for (int offset = 0; offset < chars.length; offset++) {
            char c = chars[offset];
            int key;
            switch (offset % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[offset] = (char) (c ^ key);
        }
        return (new String(chars)).intern();
    }
}

class RunButtonListener implements java.awt.event.ActionListener {
    private final ProgressDialog adaptee;

    RunButtonListener(ProgressDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.onStart(e);
    }
}

class CloseButtonListener implements java.awt.event.ActionListener {
    private final ProgressDialog adaptee;

    CloseButtonListener(ProgressDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.onCancel(e);
    }
}

// One entry: the entry list can be picked from
class SingleRadioListener implements java.awt.event.ActionListener {
    private final ProgressDialog adaptee;

    SingleRadioListener(ProgressDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        ProgressDialog.setSourceFor(adaptee, false);
    }
}

// All entries: the entry list is not used
class AllRadioListener implements java.awt.event.ActionListener {
    private final ProgressDialog adaptee;

    AllRadioListener(ProgressDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        ProgressDialog.setSourceFor(adaptee, true);
    }
}

// Shows the time since the run started on the message line's tooltip, each second
class ElapsedTimeTask extends java.util.TimerTask {
    private final ProgressDialog adaptee;

    ElapsedTimeTask(ProgressDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void run() {
        final long seconds = (System.currentTimeMillis() - ProgressDialog.getStartTime(adaptee).getTimeInMillis()) / 1000;
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                adaptee.messageLabel.setToolTipText(String.format("%d:%02d", seconds / 60, seconds % 60));
            }
        });
    }
}
