/*
 * Shows a dialog for upgrading network nodes: the user picks a node kind in targetCombo,
 * loadEntries lists that kind's nodes from the database in fileList, and an upgrade file is chosen
 * in pathField. startUpgrade checks the input and startInstall passes the chosen rows and file to
 * NetworkClient.startUpgrade. The client then reports back through the NetworkCallback methods,
 * which drive the progress bars, the status line and which controls are enabled. The state shared
 * across these steps is targets (combo item k, for k of one or more, is targets.get(k-1)), entries
 * (one row per listed node), highlightedIndices, selectedRows and the running and exitAfter flags.
 * After a run, onError calls applySelectedEntryFlags, which records what changed in AppState and,
 * for node types 5, 6, 7 and 14, sends follow-up requests to each node over SocketClient. All
 * literal text comes from the strings table, built once at class load.
 */
package calypso.Network.Dialogs;

import calypso.AppState;
import calypso.DatabaseConnection;
import calypso.DatabaseException;
import calypso.DialogMessages;
import calypso.DialogParams;
import calypso.MainFrame;
import calypso.Messages;
import calypso.Configuration.ConfigLocator;
import calypso.Configuration.ServerConfig;
import calypso.Network.NetworkCallback;
import calypso.Network.NetworkClient;
import calypso.Network.Protocol.Request;
import calypso.Network.SoftwareUpgrades.FileChecker;
import calypso.Network.SoftwareUpgrades.UpgradeCallback;
import calypso.Network.SoftwareUpgrades.UpgradeFileFilter;
import calypso.Network.Sockets.SocketClient;
import calypso.Utilities.Utils;
import calypso.proxies.ProxyEntry;
import calypso.proxies.ProxyScanner;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Implements NetworkCallback, so the NetworkClient handed to startUpgrade reports progress,
 * completion, error and failure of a run through onProgress, onComplete, onError and onFailure.
 * BaseDialog is given the frame, the DialogParams, a 500 by 400 size and the modality.
 */
public class UpgradeDialog extends BaseDialog
   implements NetworkCallback
{
   /**
    * Logger.getLogger returns one shared logger per name, so every dialog instance writes through
    * the same object; the constructor gives it the shared file handler.
    */
   private Logger logger = Logger.getLogger(strings[7]);
   /**
    * Backs fileList. loadEntries fills it with one JPanel per node rather than with strings, and
    * FileListCellRenderer draws these panels.
    */
   DefaultListModel listModel = new DefaultListModel();
   JPanel contentPanel = new JPanel();
   JPanel settingsPanel = new JPanel();
   JPanel footerPanel = new JPanel();
   TitledBorder settingsBorder;
   TitledBorder footerBorder;
   JPanel toolbarPanel = new JPanel();
   FlowLayout toolbarLayout = new FlowLayout();
   JButton startButton = new JButton();
   JButton stopButton = new JButton();
   JLabel fileLabel = new JLabel();
   JComboBox targetCombo = new JComboBox();
   JLabel promptLabel = new JLabel();
   JTextField pathField = new JTextField();
   JOptionPane optionPane = new JOptionPane();
   JLabel statusLabel = new JLabel();
   JLabel percentLabel = new JLabel();
   JProgressBar fileProgress = new JProgressBar();
   JProgressBar totalProgress = new JProgressBar();
   JButton checkButton = new JButton();
   JButton browseButton = new JButton();
   JPanel fieldPanel = new JPanel();
   Border bevelBorder;
   JPanel listPanel = new JPanel();
   Border secondBevelBorder;
   TitledBorder listBorder;
   JList fileList = new JList(listModel);
   JScrollPane listScroll = new JScrollPane();
   ButtonGroup radioGroup = new ButtonGroup();
   JPanel optionsPanel = new JPanel();
   TitledBorder optionsBorder;
   JRadioButton radioOne = new JRadioButton();
   JRadioButton radioTwo = new JRadioButton();
   JLabel iconLabel = new JLabel();
   JPanel notesPanel = new JPanel();
   JTextPane notesArea = new JTextPane();
   JButton installButton = new JButton();
   /**
    * Set by chooseFile once a file is picked. startUpgrade does not read it and builds inputFile
    * from pathField instead, so a path typed by hand is used the same way.
    */
   File selectedFile = null;
   File inputFile = null;
   /**
    * True from startInstall until onComplete, onError, onFailure or an exception in startUpgrade
    * resets it. pauseInstall and closeDialog only act on a run while it is set, and
    * stepFileProgress only moves while it is set.
    */
   private boolean running = false;
   /**
    * Holds the type of the chosen ProxyEntry. startUpgrade copies it from the entry just before
    * startInstall, which passes it on to networkManager.startUpgrade.
    */
   int selectedVersion = 0;
   /**
    * Combo index saved by loadEntries. Index 0 is the placeholder item, and index n stands for
    * targets.get(n - 1).
    */
   int selectedIndex = 0;
   /**
    * Set by closeDialog when the dialog is closed during a run. When it is set, onError hides the
    * dialog again and onComplete runs the garbage collector.
    */
   boolean exitAfter = false;
   boolean pending = false;
   /**
    * True when the chosen node type is 5, 6, 7 or 14 (isUpgradeType). It switches refreshOptions
    * from the highlighted-row rule to a version check of the selected nodes.
    */
   boolean isSpecial = false;
   private NetworkClient networkManager = null;
   private UpgradeCallback upgradeCallback = null;
   private String dialogTitle = "";
   /**
    * Starts as the entries rows chosen in startInstall. For the upgrade types, refreshSelectedRows
    * then replaces it with query rows, which sendUpgradeRequests reads as node id, address and a
    * byte value.
    */
   private Vector selectedRows = new Vector(0);
   /**
    * Rows from ProxyScanner.listNodes plus any added by addMissingNodes. Each row is a Vector with
    * the display name at 0 and the node id at 1, and list index i shows entries.get(i).
    */
   private Vector entries = new Vector(0);
   /**
    * Integer list indices found by matchEntries. These rows are drawn with logoIcon, and in the
    * non-special mode selecting one of them forces radioOne.
    */
   Vector highlightedIndices = new Vector(0);
   private UpgradeFileFilter fileFilter = new UpgradeFileFilter();
   /**
    * Loaded from ProxyScanner.listProxies in the constructor, before buildLayout fills the combo
    * from it. The index mapping holds while the list has no null entries, because buildLayout adds
    * no combo item for a null.
    */
   private ArrayList targets = new ArrayList();
   /**
    * Read from ConfigLocator when the dialog is constructed and written back by closeDialog. The
    * file chooser opens here, and selectVersion builds its file path from it.
    */
   private File lastDirectory = new File((new ConfigLocator()).getLastDirectory().toString());

   private MainFrame mainWindow;
   /**
    * Created on first use by appendProgress, finishProgress or createProgressWindow.
    * disposeProgressWindow disposes it but leaves the reference in place.
    */
   private ProgressWindow progressWindow;
   /**
    * Stays null unless loadIcon finds the image resource. loadEntries reads its width whenever
    * some rows are highlighted.
    */
   private ImageIcon logoIcon = null;
   JPanel buttonsPanel = new JPanel();
   JPanel progressBarPanel = new JPanel();
   GridLayout gridLayout = new GridLayout();
   BorderLayout listLayout = new BorderLayout();
   GridBagLayout optionsLayout = new GridBagLayout();
   GridBagLayout fieldLayout = new GridBagLayout();
   JPanel rightPanel = new JPanel();
   BorderLayout rightLayout = new BorderLayout();
   GridBagLayout notesLayout = new GridBagLayout();
   GridBagLayout settingsLayout = new GridBagLayout();
   BorderLayout contentLayout = new BorderLayout();
   GridBagLayout progressLayout = new GridBagLayout();
   GridBagLayout footerLayout = new GridBagLayout();
   /**
    * Set by loadEntries whenever a real node kind is chosen. Choosing the placeholder does not
    * clear it, so refreshSelectedRows and applySelectedEntryFlags then still see the previous
    * kind.
    */
   ProxyEntry selectedEntry = null;
   /**
    * Written only through the static setSuppressStatus helper and cleared by startInstall. While
    * it is set, onError treats any status as 3.
    */
   private boolean suppressStatus = false;
   JButton helpButton = new JButton();
   /**
    * Starts from the strings table and is replaced by loadHelpText when the bundle has the key.
    * openLink(null) opens it as a local file path.
    */
   private String helpUrl = strings[9];
   /**
    * Set by selectVersion and setAutoInstall. When it is true, onError presses installButton once
    * the run has ended.
    */
   private boolean autoInstall = false;
   private int maxRetries = 2;
   /**
    * Filled by the static block, which runs after the strings table because static initializers
    * run in text order.
    */
   static ResourceBundle bundle;
   BorderLayout rootLayout = new BorderLayout();
   /**
    * Cache for the class looked up by loadIcon, so that findClass runs once per class load.
    */
   static Class resourceClass;
   /**
    * Every entry is decoded once, at class initialization, by decode(unmask(...)). Code throughout
    * the class refers to entries by position, so inserting or reordering entries changes every
    * lookup after that point.
    */
   private static String[] strings = {
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask("")),
       decode(unmask(""))
   };

   static
   {
      // ResourceBundle.getBundle throws MissingResourceException when the bundle cannot be found;
      // here that fails the class initialization, and no dialog can then be created.
      bundle = ResourceBundle.getBundle(decode(unmask("")));
   }

   public UpgradeDialog(NetworkClient networkManager, JFrame frame, DialogParams params, String dialogTitle, boolean modal)
   {
      // The fixed 500 by 400 size is passed to BaseDialog before pack() later resizes the dialog
      // to its laid-out content.
      super(frame, params, new Dimension(500, 400), modal);
      FileHandler fileHandler = Utils.getLogFileHandler();
      // Removing the handler before adding it keeps the shared named logger from collecting one
      // copy of the same handler per dialog, which would write every record several times.
      this.logger.removeHandler(fileHandler);
      this.logger.addHandler(fileHandler);
      // The logger level is set to match the handler's, so records below the handler level are
      // dropped early.
      this.logger.setLevel(fileHandler.getLevel());
      this.logger.entering(strings[7], strings[8]);
      this.networkManager = networkManager;
      this.dialogTitle = dialogTitle;
      // Stays null for a plain JFrame parent; closeDialog checks for null before notifying the
      // main window.
      this.mainWindow = (frame instanceof MainFrame) ? (MainFrame)frame : null;
      try
      {
         // targets has to be loaded before buildLayout, which fills the combo from it. The
         // connection is closed as soon as the list is read.
         DatabaseConnection connection = new DatabaseConnection();
         this.targets = new ProxyScanner(connection).listProxies();
         connection.close();

         buildLayout();

         loadHelpText();
         this.fileFilter.addExtension(strings[6]);
         // Stop stays disabled until startInstall begins a run.
         this.stopButton.setEnabled(false);

         pack();
      }
      catch (Exception ex)
      {
         // Any failure while loading targets or building the layout is only logged and printed.
         // The dialog is then left partly built, which the one-argument constructor checks for
         // through bevelBorder.
         logMessage(strings[5] + ex.getMessage(), false);
         ex.printStackTrace();
      }
   }

   /**
    * Convenience constructor with no NetworkClient and no DialogParams, used by main. It is
    * non-modal and takes its title from the strings table.
    */
   public UpgradeDialog(JFrame frame)
   {
      this(null, frame, null, strings[109], false);
      // the layout is built already unless the main constructor stopped before it
      if (this.bevelBorder != null) return;
      try
      {
         buildLayout();

         loadHelpText();
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Stand-alone entry point that shows the dialog under an invisible parent frame.
    */
   public static void main(String[] args)
   {
      try
      {
         // If the system look and feel cannot be set, the error is ignored and Swing keeps its
         // default look.
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch (Exception exception)
      {
      }

      JFrame frame = new JFrame();
      frame.setIconImage(Toolkit.getDefaultToolkit().createImage(strings[46]));
      new UpgradeDialog(frame).setVisible(true);
   }

   /**
    * Creates the borders, sets every text from the bundle, Messages and DialogMessages, and nests
    * the panels: footerPanel (progress rows and the check button) and settingsPanel (combo, node
    * list, notes and options, path field) inside contentPanel, with toolbarPanel at the other
    * edge. It then fills the combo, attaches the listeners and hides the notes. A second call
    * would attach every listener again, which is why the one-argument constructor checks
    * bevelBorder before calling it.
    */
   private void buildLayout() throws Exception
   {
      // guard copies flowFlag. The loops below run to their end only while it is zero; any other
      // value ends each loop after its first pass.
      int guard = flowFlag;

      setTitle(this.dialogTitle);
      getContentPane().setLayout(this.rootLayout);
      // The icon must be loaded before iconLabel.setIcon further down, which otherwise would get
      // null.
      loadIcon();

      this.bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140));
      this.secondBevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140));

      this.listBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), bundle.getString(strings[84]));

      this.optionsBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), bundle.getString(strings[92]));

      this.settingsBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), bundle.getString(strings[85]));

      this.footerBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), bundle.getString(strings[88]));

      this.contentPanel.setLayout(this.contentLayout);
      this.settingsPanel.setBorder(this.settingsBorder);
      this.settingsPanel.setLayout(this.settingsLayout);
      this.footerPanel.setBorder(this.footerBorder);
      this.footerPanel.setLayout(this.footerLayout);
      this.toolbarPanel.setLayout(this.toolbarLayout);
      this.percentLabel.setText(DialogMessages.getText(91));
      this.pathField.setText("");
      this.installButton.setText(Messages.getText(42));
      this.fileLabel.setText(Messages.getText(510));
      this.promptLabel.setText(bundle.getString(strings[93]));
      this.toolbarPanel.setBackground(SystemColor.inactiveCaptionText);
      this.toolbarPanel.setBorder(null);
      this.browseButton.setToolTipText("");
      this.browseButton.setText(bundle.getString(strings[87]));
      this.fieldPanel.setLayout(this.fieldLayout);
      this.listPanel.setLayout(this.listLayout);
      this.listPanel.setBorder(this.listBorder);
      this.listScroll.setBorder(BorderFactory.createLoweredBevelBorder());
      this.optionsPanel.setBorder(this.optionsBorder);
      this.optionsPanel.setLayout(this.optionsLayout);
      this.radioOne.setText(bundle.getString(strings[97]));
      this.radioTwo.setText(bundle.getString(strings[98]));
      // Adding both buttons to this local group makes radioOne and radioTwo exclude each other.
      ButtonGroup group = new ButtonGroup();

      // This is only the fallback text; loadHelpText later replaces it from the bundle when the
      // key exists.
      this.helpButton.setText(strings[95]);
      this.helpButton.addActionListener(new HelpButtonListener(this));

      group.add(this.radioOne);
      group.add(this.radioTwo);

      this.iconLabel.setIcon(this.logoIcon);
      this.notesPanel.setLayout(this.notesLayout);
      // Takes the background from a UIManager colour key, so the read-only notes pane matches the
      // look and feel.
      this.notesArea.setBackground(UIManager.getColor(strings[86]));
      this.notesArea.setFont(new Font(strings[89], Font.BOLD, 10));
      this.notesArea.setEditable(false);
      this.notesArea.setText(bundle.getString(strings[4]));

      this.stopButton.setText(Messages.getText(41));
      this.startButton.setText(Messages.getText(512));
      this.buttonsPanel.setLayout(this.progressLayout);
      this.progressBarPanel.setLayout(this.gridLayout);
      this.progressBarPanel.setBorder(new EmptyBorder(new Insets(0, 5, 0, 5)));
      // The four rows hold, in the order they are added below, the status label, the per-file bar,
      // the percent label and the total bar.
      this.gridLayout.setRows(4);
      this.progressBarPanel.setMinimumSize(new Dimension(22, 76));
      this.progressBarPanel.setPreferredSize(new Dimension(162, 76));
      this.rightPanel.setLayout(this.rightLayout);
      this.checkButton.setText(bundle.getString(strings[91]));
      getContentPane().add(this.contentPanel, strings[94]);
      // Weights of 1.0 let the progress rows take spare space; the internal padding of 262 widens
      // their preferred size.
      this.footerPanel.add(this.progressBarPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, -1, 10, 0), 262, 2));

      this.progressBarPanel.add(this.statusLabel, null);
      this.progressBarPanel.add(this.fileProgress, null);
      this.progressBarPanel.add(this.percentLabel, null);
      this.progressBarPanel.add(this.totalProgress, null);
      this.footerPanel.add(this.buttonsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(7, -1, 0, 0), 20, 2));

      // The left inset of 348 pushes the check button to the right edge of its row.
      this.buttonsPanel.add(this.checkButton, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 348, 9, 8), 13, -3));

      this.toolbarPanel.add(this.startButton, null);
      this.toolbarPanel.add(this.stopButton, null);
      this.toolbarPanel.add(this.installButton, null);
      this.toolbarPanel.add(this.helpButton, null);
      this.contentPanel.add(this.footerPanel, strings[94]);
      this.contentPanel.add(this.settingsPanel, strings[96]);
      this.settingsPanel.add(this.fileLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 7, 7));

      this.settingsPanel.add(this.targetCombo, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 0, 0), -2, 0));

      this.fieldPanel.add(this.pathField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(9, 11, 3, 0), 40, 1));

      this.fieldPanel.add(this.browseButton, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(9, 14, 3, 4), 13, -3));

      this.fieldPanel.add(this.promptLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 10, 3, 0), 0, 7));

      this.settingsPanel.add(this.rightPanel, new GridBagConstraints(2, 0, 1, 2, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 19), -3, -1));

      // A grid width and height of 0 equal GridBagConstraints.REMAINDER, so the icon closes its
      // row and column.
      this.notesPanel.add(this.iconLabel, new GridBagConstraints(0, 1, 0, 0, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 30), 0, 0));

      // An ipadx of -300 reduces the notes pane's preferred width by 300 pixels, which keeps long
      // notes from widening the dialog.
      this.notesPanel.add(this.notesArea, new GridBagConstraints(0, 0, 1, 2, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 15, 0, 0), -300, -1));

      this.settingsPanel.add(this.fieldPanel, new GridBagConstraints(0, 2, 3, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 5, 13, 19), 10, 3));

      this.optionsPanel.add(this.radioOne, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 46), 16, 0));

      this.optionsPanel.add(this.radioTwo, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 14, 46), 0, 0));

      this.rightPanel.add(this.notesPanel, strings[96]);
      this.rightPanel.add(this.optionsPanel, strings[90]);
      this.settingsPanel.add(this.listPanel, new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), -7, -40));

      this.listPanel.add(this.listScroll, strings[94]);
      this.contentPanel.add(this.toolbarPanel, strings[90]);
      this.listScroll.getViewport().add(this.fileList, null);
      this.fileList.setCellRenderer(new FileListCellRenderer(this));
      // Item 0 is a placeholder, followed by one item per non-null target. This offset of one is
      // the reason every lookup uses targets.get(index - 1).
      DefaultComboBoxModel comboModel = (DefaultComboBoxModel)this.targetCombo.getModel();
      comboModel.addElement(Messages.getText(39));
      int i = 0;
      while (i < this.targets.size()) {
         ProxyEntry entry = (ProxyEntry)this.targets.get(i);
         if (entry != null) {
            comboModel.addElement(entry.getName());
         }
         i++;

         if (guard != 0) {
            break;
         }
      }
      // Listeners are attached only after the combo is filled. When the first item is added to the
      // empty model it becomes selected, and this would otherwise already fire loadEntries.
      addListeners();
      // The notes stay hidden until loadEntries finds highlighted rows for a node kind.
      hideNotes();
      pack();
   }

   private void addListeners() {
      // Closing the window does nothing by itself; DialogWindowListener handles it instead, so
      // closeDialog can keep the dialog open while a run cannot be stopped.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      this.checkButton.addActionListener(new CheckButtonListener(this));
      this.startButton.addActionListener(new StartButtonListener(this));
      this.installButton.addActionListener(new InstallButtonListener(this));
      this.stopButton.addActionListener(new StopButtonListener(this));
      this.browseButton.addActionListener(new BrowseButtonListener(this));
      this.targetCombo.addActionListener(new TargetComboListener(this));
      this.fileList.addListSelectionListener(new FileListSelectionHandler(this));

      addWindowListener(new DialogWindowListener(this));
   }

   /**
    * Opens a chooser limited by fileFilter that starts in lastDirectory, and puts the chosen path
    * into pathField. A file that FileChecker refuses for the current node type gets an error
    * message and the chooser opens again. Cancel returns at once. A node kind has to be chosen
    * first: with the placeholder selected, targets.get(-1) throws, and the catch block only logs
    * it.
    */
   void chooseFile(ActionEvent event)
   {
      int guard = flowFlag;
      try
      {
         JFileChooser chooser = new JFileChooser();
         chooser.setFileFilter(this.fileFilter);
         chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
         chooser.setApproveButtonToolTipText(Messages.getText(511));
         chooser.setDialogTitle(Messages.getText(511));
         chooser.setCurrentDirectory(this.lastDirectory);
         int result = chooser.showDialog(this, Messages.getText(511));

         // Falls back to a fixed title when the bundle has no entry for it.
         String windowTitle = strings[21];
         try {
            windowTitle = bundle.getString(strings[22]);
         }
         catch (MissingResourceException m) {
            logMessage(strings[23] + m.getMessage(), false);
         }
         // Ask again until a file passing the check is chosen or the chooser is cancelled.
         do
         {
            if (result != JFileChooser.APPROVE_OPTION)
            {
               return;
            }
            this.selectedFile = chooser.getSelectedFile();
            // The path is shown before it is checked, so a rejected choice still appears in the
            // field.
            this.pathField.setText(this.selectedFile.getPath());
            if (!this.selectedFile.isFile())
            {
               JOptionPane.showMessageDialog(this, Messages.getText(516), windowTitle, JOptionPane.ERROR_MESSAGE);
               // Throwing leaves the loop; the catch block below only logs the message.
               throw new Exception(Messages.getText(516));
            }

            FileChecker fileChecker = new FileChecker();
            int selectedIndex = this.targetCombo.getSelectedIndex();
            ProxyEntry entry = (ProxyEntry)this.targets.get(selectedIndex - 1);

            checkFile:
            {
               if (!fileChecker.accepts(this.selectedFile, entry.getType()))
               {
                  JOptionPane.showMessageDialog(this, Messages.getText(676), windowTitle, JOptionPane.ERROR_MESSAGE);
                  if (guard == 0) break checkFile;
               }

               // The directory is remembered only for a file that passed the check.
               this.lastDirectory = chooser.getCurrentDirectory();
               if (guard == 0)
                  return;
            }
            // Shown again after a rejected file; only an accepted file or a cancel ends the loop.
            result = chooser.showDialog(this, Messages.getText(511));
         }
         while (guard == 0);
      }
      catch (Exception ex)
      {
         logMessage(strings[23] + ex.getMessage(), false);
      }
   }

   /**
    * Checks, in this order, that pathField names an existing file, that at least one node is
    * selected and that FileChecker accepts the file for the node type. Only when all three hold
    * does it record the type and call startInstall. loadEntries empties the list when the
    * placeholder is chosen, so a selected row means the combo index is at least 1, which keeps
    * targets.get(selectedIndex - 1) in range.
    */
   void startUpgrade(ActionEvent event)
   {
      try
      {
         this.inputFile = new File(this.pathField.getText());
         if (!this.inputFile.isFile())
         {
            JOptionPane.showMessageDialog(this, DialogMessages.getText(89), "", JOptionPane.ERROR_MESSAGE);
         }
         else if (this.fileList.getSelectedIndex() < 0)
         {
            JOptionPane.showMessageDialog(this, Messages.getText(677), "", JOptionPane.ERROR_MESSAGE);
         }
         else
         {
            FileChecker fileChecker = new FileChecker();
            int selectedIndex = this.targetCombo.getSelectedIndex();
            ProxyEntry entry = (ProxyEntry)this.targets.get(selectedIndex - 1);

            if (!fileChecker.accepts(this.inputFile, entry.getType()))
            {
               // A refused file ends the call after the message (with flowFlag zero), so the run
               // never starts.
               JOptionPane.showMessageDialog(this, Messages.getText(676), "", JOptionPane.ERROR_MESSAGE); if (flowFlag == 0)
               {
                  return;
               }
            }

            this.selectedVersion = entry.getType();
            startInstall(this.inputFile);
         }
      }
      catch (Exception ex)
      {
         logMessage(strings[121] + ex.getMessage(), false);
         // Clears the running flag so that a failure here does not leave the dialog in the running
         // state.
         this.running = false;
      }
   }

   /**
    * Collects the entries rows for the selected list indices and hands them, with the file, the
    * type and the radioOne choice, to networkManager.startUpgrade. It then locks the controls and
    * resets both bars to 0 of 100. With no selection it does nothing after logging. Results come
    * back later through the callback methods.
    */
   public void startInstall(File file)
   {
      int guard = flowFlag;

      Vector selectedEntries = new Vector();

      // Clears a stop request that pauseInstall may have left from an earlier run, so the new run
      // is not stopped at once.
      this.networkManager.setStopRequested(false);

      this.suppressStatus = false;
      int[] selectedIndexes = this.fileList.getSelectedIndices();

      // Passing true logs at FINE level only (see logMessage).
      logMessage(strings[49] + this.selectedVersion + strings[50] + selectedIndexes.length, true);

      if (selectedIndexes.length > 0)
      {
         this.running = true;
         int i = 0;
         while (i < selectedIndexes.length)
         {
            if (AppState.isVerbose()) {
               System.out.println(strings[48] + this.entries.get(selectedIndexes[i]));
            }

            selectedEntries.addElement(this.entries.get(selectedIndexes[i]));
            i++;

            if (guard != 0) {
               break;
            }
         }
         // selectedRows is replaced by the chosen rows before refreshSelectedRows runs, because
         // that method reads them to build its id list.
         this.selectedRows.clear();
         this.selectedRows = selectedEntries;
         refreshSelectedRows();
         // A false return is only printed to stderr. The controls below still switch to the
         // running state and wait for a callback.
         if (!this.networkManager.startUpgrade(this, selectedEntries, file, this.selectedVersion, this.radioOne.isSelected()))
         {
            System.err.println(strings[47] + this.networkManager.getLastError());
         }

         this.startButton.setEnabled(false);
         setControlsEnabled(false);
         setBusyCursor(true);
         // In radioTwo mode the stop button stays disabled, so the run cannot be stopped, and
         // closeDialog refuses to close while it lasts.
         if (this.radioTwo.isSelected())
         {
            this.stopButton.setEnabled(false);
            if (guard != 0) {
               this.stopButton.setEnabled(true);
            }
         }
         else
         {
            this.stopButton.setEnabled(true);
         }
         // The check button stays usable during the run so that the log window can still be
         // opened.
         this.checkButton.setEnabled(true);

         // Both bars run from 0 to 100. onProgress adds one to the total bar for each single-space
         // status, and stepFileProgress stops the file bar one short of its maximum.
         this.totalProgress.setMaximum(100);
         this.fileProgress.setMaximum(100);
         this.fileProgress.setValue(0);
         this.totalProgress.setValue(0);
         // On the first run this only creates the progress window; on later runs it resets the
         // existing one.
         finishProgress();
         postStatus('@' + DialogMessages.getText(82));
      }
   }

   /**
    * Runs whenever the combo selection changes, including the changes made in code. It empties the
    * list and selects radioOne. For a real node kind it loads that kind's nodes, adds missing
    * nodes for patch types, works out which rows to highlight and builds one label panel per row.
    * For the placeholder, and for a returned list, it hides the notes and disables both radio
    * buttons.
    */
   void loadEntries(ActionEvent event)
   {
      int guard = flowFlag;
      try
      {
         DefaultListModel model = (DefaultListModel)this.fileList.getModel();
         model.removeAllElements();

         this.radioOne.setSelected(true);
         this.selectedIndex = this.targetCombo.getSelectedIndex();

         if (this.selectedIndex != 0)
         {
            // The combo offset is undone here: index n stands for targets.get(n - 1).
            this.selectedEntry = ((ProxyEntry)this.targets.get(this.selectedIndex - 1));

            DatabaseConnection connection = new DatabaseConnection();
            this.entries = new ProxyScanner(connection).listNodes(this.selectedEntry.getType());

            this.isSpecial = isUpgradeType(this.selectedEntry.getType());

            // The radio buttons are enabled only when the kind has nodes.
            if (this.entries.size() > 0)
            {
               this.radioTwo.setEnabled(true);
               this.radioOne.setEnabled(true);
            }

            // For the patch types, nodes known to the database but missing from listNodes are
            // added as extra rows before matching, so they can be highlighted and selected too.
            if ((!this.isSpecial) && (isPatchType(this.selectedEntry.getType())))
            {
               addMissingNodes(connection, this.entries, this.selectedEntry.getType());
            }

            // Matching has to run before the connection is closed, because matchEntries queries
            // through it.
            this.highlightedIndices = matchEntries(connection, this.entries);
            connection.close();

            // Aligns all text. With an icon 16 pixels wide, highlighted rows show the icon
            // followed by a gap of 3, while plain rows get a left border of 3 + 16 = 19, so their
            // text starts in the same column. Without highlighted rows, every row just gets a
            // border of 3.
            int offset = 3;
            int gap = offset;
            if (this.highlightedIndices.size() > 0)
            {
               // logoIcon must not be null here, so highlighting depends on loadIcon having found
               // its resource.
               offset += this.logoIcon.getIconWidth();
               showNotes(this.isSpecial);
               if (guard != 0)
                  hideNotes();
            }
            else {
               hideNotes();
            }

            int i = 0;
            while (i < this.entries.size())
            {
               Vector vector = (Vector)this.entries.get(i);
               JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

               JLabel label = null;
               Font font = this.fileList.getFont();
               FontMetrics metrics = getFontMetrics(font);
               panel.setFont(font);
               makeLabel:
               {
                  // contains compares with equals, so a new Integer(i) matches the Integer that
                  // matchEntries stored for the same index.
                  if (this.highlightedIndices.contains(new Integer(i)))
                  {
                     label = new JLabel(vector.get(0).toString(), this.logoIcon, JLabel.LEADING);
                     label.setIconTextGap(gap);
                     if (guard == 0) break makeLabel;
                  }

                  label = new JLabel(vector.get(0).toString(), JLabel.LEADING);
                  label.setBorder(new EmptyBorder(new Insets(0, offset, 0, 0)));
               }

               panel.add(label);
               // Row height is ascent plus descent plus a third of the ascent: with an ascent of
               // 12 and a descent of 3, that is 12 + 3 + 4 = 19.
               int height = metrics.getMaxAscent() + metrics.getMaxDescent() + metrics.getMaxAscent() / 3;
               // Uses the list's current width, which is 0 before the list has been laid out.
               panel.setPreferredSize(new Dimension(this.fileList.getSize().width, height));
               model.addElement(panel);
               i++;

               if (guard != 0) {
                  break;
               }
            }
            // A real node kind ends here, so the reset below runs only for the placeholder (with
            // flowFlag zero).
            if (guard == 0) return;
         }
         hideNotes();
         this.radioTwo.setEnabled(false);
         this.radioOne.setEnabled(false);
      }
      catch (Exception ex)
      {
         logMessage(strings[102] + ex.toString(), false);
      }
   }

   /**
    * Only asks networkManager to stop; the run ends later through one of the callbacks, which
    * clears running. The button is disabled first so the request cannot be sent twice.
    */
   void pauseInstall()
   {
      if (this.running)
      {
         this.stopButton.setEnabled(false);
         this.networkManager.setStopRequested(true);
         postStatus('@' + DialogMessages.getText(72));
      }
   }

   /**
    * If a run is going and stop is still possible, it disables install, sets exitAfter, asks for a
    * stop and hides the dialog. If a run is going and stop is disabled (already asked for, or
    * radioTwo mode), it returns and the dialog stays open. In every other case it hides the
    * dialog, disposes the progress window, saves lastDirectory and tells the main window the
    * dialog is gone.
    */
   private void closeDialog()
   {
      if (this.running)
      {
         if (!this.stopButton.isEnabled()) return;
         this.stopButton.isEnabled();
         this.installButton.setEnabled(false);
         this.exitAfter = true;
         pauseInstall();
         setVisible(false);
         if (flowFlag != 0) {
            setVisible(false);
         }
      }
      else
      {
         setVisible(false);
      }
      disposeProgressWindow();
      // Stores the chooser directory so that the next dialog opens its chooser there.
      new ConfigLocator().setLastDirectory(this.lastDirectory.toString());
      if (this.mainWindow != null) this.mainWindow.upgradeDialogClosed();
      // When a run was stopped, the collector calls below are skipped; onComplete runs them once
      // the run reports its end.
      if (this.exitAfter)
      {
         return;
      }

      System.err.println(strings[120]);
      System.gc();
      System.runFinalization();
      System.gc();
   }

   private void createProgressWindow()
   {
      this.progressWindow = new ProgressWindow(this);
   }

   /**
    * Closes the window if it is showing and then disposes it, but keeps the reference, so a later
    * appendProgress reuses the disposed window rather than creating a new one.
    */
   private void disposeProgressWindow()
   {
      if (this.progressWindow != null)
      {
         if (this.progressWindow.isVisible())
         {
            this.progressWindow.close();
         }
         this.progressWindow.dispose();
         System.gc();
         System.runFinalization();
         System.gc();
      }
   }

   /**
    * Finds the icon image as a resource of the class named in the strings table, caching that
    * class in resourceClass. If the resource is missing, it only logs this and logoIcon stays
    * null.
    */
   private void loadIcon()
   {
      // findClass turns a ClassNotFoundException into a NoClassDefFoundError, so a wrong class
      // name shows up as an Error here rather than as a checked exception.
      URL url = (resourceClass == null ? (resourceClass = findClass(strings[44])) : resourceClass).getResource(strings[42]);
      if (url != null) {
         this.logoIcon = new ImageIcon(url, strings[45]);
         if (flowFlag == 0) return;
      }
      logMessage(strings[43], false);
   }

   private void openLinkFolder()
   {
      new Utils().openFolder(this);
   }

   /**
    * Asks networkManager for host information about the entries. For each host it runs a query
    * built around a value taken from that host's data. When the query returns rows, every entry
    * whose node id occurs in the host's address text is added to the result. The match is a
    * substring test: id 12 also matches an address containing 123. One index can be added more
    * than once. A database error skips only that host.
    */
   private Vector matchEntries(DatabaseConnection connection, Vector entries)
   {
      int guard = flowFlag;
      Vector matchedIndices = new Vector(0);
      Vector hostInfo = this.networkManager.getHostInfo(entries);
      Vector params = new Vector(0);
      params.add(strings[0]);

      String query1 = strings[1];
      String query2 = strings[2];

      int i = 0;
      while (i < hostInfo.size())
      {
         try
         {
            // The value spliced into the query is the first element of three nested Vectors inside
            // the host's element 0; only whether rows come back matters.
            if (connection.query(query1 + ((Vector)((Vector)((Vector)hostInfo.get(i)).get(0)).get(0)).get(0) + query2, params).size() != 0)
            {
               String address = ((Vector)hostInfo.get(i)).get(1).toString();
               int j = 0;
               while (j < entries.size())
               {
                  if (address.indexOf(((Vector)entries.get(j)).get(1).toString()) != -1)
                  {
                     matchedIndices.add(new Integer(j));
                  }
                  j++;

                  if (guard != 0) {
                     break;
                  }
               }
            }

         }
         catch (DatabaseException ex)
         {
            logMessage(strings[102] + ex.toString(), false);
         }

         i++;

         if (guard != 0) {
            break;
         }
      }

      return matchedIndices;
   }

   /**
    * For special kinds, shows one bundle text and enables radioTwo; for other kinds, shows the
    * other text and disables radioTwo. In both cases the notes panel is shown.
    */
   private void showNotes(boolean isSpecial)
   {
      if (isSpecial)
      {
         this.notesArea.setText(bundle.getString(strings[3]));
         this.radioTwo.setEnabled(true);
         if (flowFlag != 0) {
            this.notesArea.setText(bundle.getString(strings[4]));
            this.radioTwo.setEnabled(false);
         }
      }
      else
      {
         this.notesArea.setText(bundle.getString(strings[4]));
         this.radioTwo.setEnabled(false);
      }
      this.notesPanel.setVisible(true);
   }

   /**
    * Hiding the notes also re-enables radioTwo, undoing what showNotes did for non-special kinds.
    */
   private void hideNotes() {
      this.notesPanel.setVisible(false);
      this.radioTwo.setEnabled(true);
   }

   /**
    * Types 5, 6, 7 and 14. refreshSelectedRows and applySelectedEntryFlags test the same four
    * values, so a change here has to be made there too.
    */
   private boolean isUpgradeType(int type)
   {
      if ((type == 6) || (type == 7) || (type == 14) || (type == 5)) {
         return true;
      }
      return false;
   }

   /**
    * Types 8 to 12, 15, 16 and 17. Only these make loadEntries run addMissingNodes;
    * applySelectedEntryFlags also counts 13 as a patch.
    */
   private boolean isPatchType(int type)
   {
      if ((type == 8) || (type == 9) || (type == 10) || (type == 11) || (type == 12) || (type == 17) || (type == 15) || (type == 16)) {
         return true;
      }
      return false;
   }

   /**
    * Leaves out start, stop and check, whose state each caller sets on its own.
    */
   private void setControlsEnabled(boolean enabled)
   {
      this.installButton.setEnabled(enabled);
      this.targetCombo.setEnabled(enabled);
      this.radioTwo.setEnabled(enabled);
      this.radioOne.setEnabled(enabled);
      this.pathField.setEnabled(enabled);
      this.fileList.setEnabled(enabled);
      this.browseButton.setEnabled(enabled);
   }

   /**
    * Runs on every list selection change. For special kinds it checks the versions of the selected
    * nodes. Otherwise, if any selected row is highlighted, it selects radioOne and disables
    * radioTwo. When no highlighted row is selected, it enables radioTwo.
    */
   private void refreshOptions()
   {
      int guard = flowFlag;
      if (this.isSpecial)
      {
         checkSelectedVersions();
         return;
      }
      int[] selectedIndexes = this.fileList.getSelectedIndices();
      int i = 0;
      do {
         if (i >= selectedIndexes.length) break;
         if (this.highlightedIndices.contains(new Integer(selectedIndexes[i])))
         {
            this.radioTwo.setEnabled(false);
            this.radioOne.setSelected(true);
            return;
         }
         i++;

         if (guard != 0) {
            break;
         }
      }while (guard == 0);

      this.radioTwo.setEnabled(true);
   }

   /**
    * For each selected node it queries the version stored for the node id and splits it into
    * trimmed parts. It stops at the first node that checkOutdated reports. A query error is
    * logged, and the next node is checked.
    */
   private void checkSelectedVersions()
   {
      int guard = flowFlag;
      int[] selectedIndexes = this.fileList.getSelectedIndices();
      Vector queryResults = new Vector(0);
      String query = strings[1];

      int i = 0;
      do {
         if (i >= selectedIndexes.length) break;
         // The previous query result has replaced this Vector, so it is cleared and given the
         // column name again before each query.
         queryResults.clear();
         queryResults.add(strings[0]);

         Object selectedValue = this.entries.get(selectedIndexes[i]);
         try
         {
            queryResults = DataQuery.query(query + ((Vector)selectedValue).get(1), queryResults);
            if (queryResults.size() > 0)
            {
               Vector version = (Vector)queryResults.get(0);
               Vector tokens = new Vector(4);
               StringTokenizer tokenizer = new StringTokenizer(version.get(0).toString(), "");

               while (tokenizer.hasMoreTokens()) {
                  tokens.add(tokenizer.nextToken().trim());
                  if (guard != 0) {
                     break;
                  }
               }
               if ((checkOutdated(tokens)) && (guard == 0)) {
                  break;
               }
            }
         }
         catch (Exception ex)
         {
            logMessage(strings[102] + ex.toString(), false);
         }

         i++;

         if (guard != 0) {
            break;
         }
      }while (guard == 0);
   }

   private boolean checkOutdated(Vector tokens)
   {
      int guard = flowFlag;
      boolean outdated = false;
      if ((tokens != null) && (tokens.size() == 4))
      {
         try
         {
            int major = Integer.parseInt(tokens.get(0).toString());
            if (major > 1)
            {
               int minor;
               if (major == 2)
               {
                  minor = Integer.parseInt(tokens.get(1).toString());
                  if (minor > 1)
                  {
                     if (minor == 2) {
                        int patch = Integer.parseInt(tokens.get(2).toString());
                        if (patch < 1) {
                           if (patch == 0)
                           {
                              int build = Integer.parseInt(tokens.get(3).toString());
                              if (build < 35) {
                                 outdated = true;
                              }
                           }
                           else {
                              outdated = true;
                           }
                        }
                     }
                  }
                  else
                  {
                     outdated = true;
                  }
               }
            }
            else {
               outdated = true;
            } } catch (NumberFormatException ex) {
               outdated = true;
            }

         if (outdated)
         {
            String[] buttonLabels = { getStringOr(strings[111], strings[112]), getStringOr(strings[110], strings[95]) };
            String message = getStringOr(strings[114], strings[113]);

            do
            {
               int result = JOptionPane.showOptionDialog(this, message, getTitle(), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, buttonLabels, buttonLabels[0]);

               if (result != 1) break;
               new Thread(new UpgradeStarter(this)).start();
            }
            while (guard == 0);
         }

         return outdated;
      }
      return true;
   }

   /**
    * On any exception, such as a missing key, it returns the default value and logs the failure at
    * FINE level.
    */
   private String getStringOr(String key, String defaultValue)
   {
      String result = defaultValue;
      try {
         result = bundle.getString(key);
      }
      catch (Exception ex) {
         logMessage(strings[103] + ex.getMessage(), true);
      }
      return result;
   }

   private void setBusyCursor(boolean busy)
   {
      if (busy)
      {
         this.settingsPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         this.progressBarPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         this.footerPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         if (flowFlag != 0) {
            this.settingsPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.footerPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.progressBarPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         }
      }
      else
      {
         this.settingsPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         this.footerPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         this.progressBarPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
      // The check button keeps the normal cursor because it stays usable during a run.
      this.checkButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }

   /**
    * The text is handed to an UpgradeMessageTask through invokeLater, so it is applied later on
    * the event dispatch thread, in the order of the calls.
    */
   private void postStatus(String string)
   {
      SwingUtilities.invokeLater(new UpgradeMessageTask(this, string));
   }

   /**
    * Makes the dialog non-modal so that the log window can be used beside it, and restores the
    * window if it is iconified (extended state 1 is Frame.ICONIFIED). It expects progressWindow to
    * exist, which finishProgress in startInstall ensures.
    */
   private void showProgressWindow()
   {
      setModal(false);
      this.progressWindow.setVisible(true);
      if (this.progressWindow.getExtendedState() == 1)
      {
         this.progressWindow.setExtendedState(JFrame.NORMAL);
      }
   }

   private void appendProgress(String string)
   {
      if (this.progressWindow == null)
      {
         createProgressWindow();
      }
      this.progressWindow.append(string);
   }

   /**
    * A newly created window needs no reset, so the first call only creates it (with flowFlag
    * zero).
    */
   private void finishProgress()
   {
      if (this.progressWindow == null)
      {
         createProgressWindow();
         if (flowFlag == 0) return;
      }
      this.progressWindow.reset();
   }

   public void setUpgradeCallback(UpgradeCallback upgradeCallback)
   {
      this.upgradeCallback = upgradeCallback;
   }

   /**
    * Replaces the default help path and button text from the bundle. If a key is missing, both
    * keep their defaults and the failure is logged.
    */
   private void loadHelpText()
   {
      try {
         this.helpUrl = bundle.getString(strings[18]);
         this.helpButton.setText(bundle.getString(strings[20]));
      }
      catch (MissingResourceException ex) {
         logMessage(strings[19] + ex.getMessage(), false);
      }
   }

   /**
    * Treats the argument, or helpUrl when it is null, as a local file path, checks that the file
    * exists and opens it as a file URL in the browser. Any failure is logged and shown in an error
    * dialog.
    */
   private void openLink(String help)
   {
      try {
         Browser.init();
         File file = new File(help != null ? help : this.helpUrl);
         String documentPath = file.toURL().toString();
         if (!file.exists()) {
            throw new Exception(strings[101] + file.getAbsoluteFile() + "");
         }
         Browser.displayURL(documentPath);
      }
      catch (Exception ex) {
         logMessage(strings[100] + ex.getMessage(), false);
         JOptionPane.showMessageDialog(this, ex.getMessage(), bundle.getString(strings[99]), JOptionPane.ERROR_MESSAGE);
      }
   }

   /**
    * Fills the total bar, empties the file bar, posts the finished status and unlocks the
    * controls. Unlike onError, it does not call applySelectedEntryFlags.
    */
   public void onComplete(Vector result)
   {
      this.totalProgress.setValue(this.totalProgress.getMaximum());
      this.totalProgress.setValue(this.totalProgress.getMaximum());
      this.fileProgress.setValue(0);

      postStatus(DialogMessages.getText(71));
      this.startButton.setEnabled(true);
      this.stopButton.setEnabled(false);
      setControlsEnabled(true);
      setBusyCursor(false);
      this.running = false;
      if (this.exitAfter)
      {
         System.gc();
         System.runFinalization();
         System.gc();
      }
   }

   /**
    * Ends a run that reported a status code and maps the code to a message. With flowFlag zero
    * there is no fall-through: 0 gives text 71, 1 gives 109, 2 gives 9, 3 gives a bundle text with
    * a fixed fallback, and 4 first posts a separate bundle text and then uses 9. Any other code
    * keeps text 71. It then records the results, unlocks the controls and, in auto-install mode,
    * presses the install button.
    */
   public void onError(Vector supportConfig, int status)
   {
      int guard = flowFlag;
      this.fileProgress.setValue(0);
      this.totalProgress.setValue(this.totalProgress.getMaximum());

      if (this.suppressStatus)
      {
         status = 3;
      }
      String message = DialogMessages.getText(71);
      switch (status)
      {
      case 0:
         message = DialogMessages.getText(71); if (guard == 0) break; case 1:
         message = DialogMessages.getText(109); if (guard == 0) break; case 2:
         message = DialogMessages.getText(9); if (guard == 0) break;
      case 3:
         String text = strings[118];
         try {
            text = bundle.getString(strings[115]);
         }
         catch (MissingResourceException ex)
         {
            logMessage(strings[119] + ex.getMessage(), false);
         }
         message = text;
         if (guard == 0) break;
      // Case 4 posts its own line first, so two statuses are shown before the final message.
      case 4:
         String noUpgradeText = getStringOr(strings[117], strings[116]);

         postStatus(noUpgradeText);
         message = DialogMessages.getText(9); break;
      }
      // Runs before the status is posted, so the node list is reloaded and the AppState flags are
      // set, along with any follow-up requests for upgrade types.
      applySelectedEntryFlags();
      postStatus('@' + message);
      postStatus("");
      this.startButton.setEnabled(true);
      this.stopButton.setEnabled(false);
      setControlsEnabled(true);
      setBusyCursor(false);
      this.running = false;
      if (this.exitAfter)
      {
         setVisible(false);
      }
      System.gc();
      System.runFinalization();
      if (this.autoInstall)
      {
         // Pressing installButton runs InstallButtonListener, which opens the folder; the button
         // is held down for 100 milliseconds.
         this.installButton.doClick(100);
      }
   }

   /**
    * The modal error dialog blocks until it is closed; only after that are the status and controls
    * reset.
    */
   public void onFailure()
   {
      JOptionPane.showMessageDialog(this, DialogMessages.getText(9), DialogMessages.getText(8), JOptionPane.ERROR_MESSAGE);
      this.running = false;
      postStatus('@' + DialogMessages.getText(9));
      this.startButton.setEnabled(true);
      this.stopButton.setEnabled(false);
      this.fileProgress.setValue(0);
      this.totalProgress.setValue(this.totalProgress.getMaximum());

      setControlsEnabled(true);
      setBusyCursor(false);
   }

   /**
    * The last element of the message vector is the status. A status of a single space adds one
    * step to the total bar, so with the maximum of 100 from startInstall, 100 such messages fill
    * it.
    */
   public void onProgress(Vector messageVector)
   {
      String status = (String)messageVector.get(messageVector.size() - 1);
      if (status.equals(" "))
      {
         this.totalProgress.setValue(this.totalProgress.getValue() + 1);
      }
      postStatus(status);
      this.footerPanel.repaint();
   }

   /**
    * Selecting item 0 and then the saved item fires loadEntries twice, so the node list is rebuilt
    * from the database. It then marks in AppState what the finished run changed for the chosen
    * type. With flowFlag zero the cases do not fall through: 5, 6, 7 and 14 mark an upgrade and
    * changed proxies and send follow-up requests; 1 to 4 mark changed proxies; 8 to 13 and 15 to
    * 17 mark a patch.
    */
   private void applySelectedEntryFlags()
   {
      int guard = flowFlag;
      Object selectedItem = this.targetCombo.getSelectedItem();
      this.targetCombo.setSelectedIndex(0);
      this.targetCombo.setSelectedItem(selectedItem);
      if (this.selectedEntry != null)
      {
         switch (this.selectedEntry.getType())
         {
         case 5:
         case 6:
         case 7:
         case 14:
            AppState.setUpgradeApplied(true);
            AppState.setProxiesChanged(true);
            sendUpgradeRequests(); if (guard == 0) break;
         case 1:
         case 2:
         case 3:
         case 4:
            AppState.setProxiesChanged(true); if (guard == 0) break;
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 15:
         case 16:
         case 17:
            AppState.setPatchApplied(true);
         }
      }
   }

   public void resetFileProgress()
   {
      this.fileProgress.setValue(0);
   }

   /**
    * Only moves while a run is going, and never reaches the maximum: with a maximum of 100 it
    * stops at 99.
    */
   public void stepFileProgress()
   {
      if ((this.fileProgress.getValue() + 1 < this.fileProgress.getMaximum()) && (this.running)) {
         this.fileProgress.setValue(this.fileProgress.getValue() + 1);
      }
   }
   /**
    * Only for the upgrade types 5, 6, 7 and 14. It joins the node ids of selectedRows, opens the
    * list with a fixed prefix, overwrites the last character with ')' and queries three columns
    * for those nodes. The resulting rows replace selectedRows. If the query fails, selectedRows
    * keeps the rows chosen in startInstall. For other types it does nothing.
    */
   private void refreshSelectedRows() { int guard = flowFlag;
      if ((this.selectedEntry != null) && ((this.selectedEntry.getType() == 6) || (this.selectedEntry.getType() == 7) || (this.selectedEntry.getType() == 14) || (this.selectedEntry.getType() == 5)))
      {
         DatabaseConnection connection = null;
         try { connection = new DatabaseConnection();
            Vector selectParams = new Vector(2);
            selectParams.add(strings[105]);
            selectParams.add(strings[107]);
            selectParams.add(strings[54]);

            StringBuffer buffer = new StringBuffer();

            int i = 0;
            while (i < this.selectedRows.size())
            {
               buffer.append(((Vector)this.selectedRows.get(i)).get(1)).append("");
               i++;

               if (guard != 0) {
                  break;
               }
            }


            // Only a non-empty list gets the prefix and the closing bracket; with no rows the
            // query is sent with an empty list part.
            if (buffer.length() > 0)
            {
               buffer.insert(0, strings[106]);
               buffer.setCharAt(buffer.length() - 1, ')');
            }
            this.selectedRows = connection.query(strings[104] + buffer.toString(), selectParams);
         }
         catch (Exception durex) {
            logMessage(strings[108] + durex.getMessage(), false);
         } finally { if (connection != null)
               try {
                  connection.close();
               }
               catch (Exception dcex)
               {
                  logMessage(strings[41] + dcex.getMessage(), false);
               } }
      }
   }

   /**
    * Reads the single install row, builds one Request from it and sends that request to each node
    * in selectedRows at the node's address. The first node that is not in the main window's
    * contact server list, or whose send throws, returns nothing or is rejected, ends the loop as a
    * failure. Any failure turns on strict ServerConfig mode and sets an AppState warning. It
    * assumes the parent frame was a MainFrame, because it reads mainWindow without a check.
    */
   private void sendUpgradeRequests()
   {
      int guard = flowFlag;
      String contactServerList = this.mainWindow.getContactServers().toString();
      boolean success = true;
      Vector record = fetchInstallRow();

      // Without exactly one install row, fetchInstallRow returns an empty Vector and nothing is
      // sent.
      if (record.size() == 0)
      {
         return;
      }
      boolean sk = record.get(0).equals("");
      // When sk is set, the request carries no record fields, and the same flag is used to read
      // each reply.
      if (sk)
      {
         record.clear();
      }
      Request request = new Request(0L, record);
      // One byte buffer is used for every node: each pass copies that node's encoded id into it
      // starting at index 4, overwriting the previous node's id.
      byte[] entry = request.toBytes();
      int i = 0;
      while (i < this.selectedRows.size())
      {
         Vector queryParams = (Vector)this.selectedRows.get(i);
         Object resolvedNode = resolveName(queryParams.get(0).toString());
         // The test looks for the node id as a substring of the contact server list's text.
         if (contactServerList.indexOf(queryParams.get(0).toString()) == -1)
         {
            success = false;
            if (guard == 0)
            {
               break;
            }
         }
         if (((!("" + Utils.formatByte((byte)Integer.parseInt(queryParams.get(2).toString()), 1)).equals("")) || (!resolvedNode.equals(""))) && ((!resolvedNode.equals("")) || (guard != 0)))
         {
            String targetUrl = queryParams.get(1).toString().trim();
            byte[] payload = request.encodeId(Long.parseLong(queryParams.get(0).toString()));
            System.arraycopy(payload, 0, entry, 4, payload.length);

            byte[] result = null;
            try
            {
               // Sends the buffer to the row's address with the fixed arguments shown; a thrown
               // exception and a null reply both count as failure.
               result = new SocketClient().send(20, entry, 60000, targetUrl, 9734);
            }
            catch (Exception ex) {
               success = false;
               if (guard == 0)
               {
                  break;
               }
            }
            if (result != null)
            {
               if (new Request(result, sk).isRejected())
               {
                  success = false;
                  if (guard == 0)
                  {
                     break;
                  }
               }
            }
            else
            {
               success = false;
               if (guard == 0)
               {
                  break;
               }
            }
         }
         i++;

         if (guard != 0) {
            break;
         }
      }

      if (!success)
      {
         ServerConfig config = new ServerConfig();
         config.setStrict(true);
         AppState.setWarning(true, strings[83]);
      }
   }

   /**
    * Looks up one value for the node id and returns it formatted through Utils.formatByte. A null
    * id, no row and any error all return the same value as a missing row. The id is masked with
    * Utils.maskValue before it goes into the log.
    */
   private Object resolveName(String nodeId)
   {
      if (nodeId == null)
      {
         return "";
      }
      Vector params = new Vector(1);
      params.add(strings[54]);

      DatabaseConnection connection = null;
      try
      {
         connection = new DatabaseConnection();
         Vector rows = connection.query(strings[53] + nodeId + "", params);

         if (rows.size() == 0)
         {
            return "";
         }
         return "" + Utils.formatByte((byte)Integer.parseInt(((Vector)rows.get(0)).get(0).toString()), 1);
      }
      catch (Exception ex)
      {
         logMessage(strings[52] + Utils.maskValue(nodeId) + strings[55] + ex.getMessage(), false);
      }
      finally {
         if (connection != null)
            try {
               connection.close();
            }
            catch (Exception ex)
            {
               logMessage(strings[51] + ex.getMessage(), false);
            }
      }
      return "";
   }

   /**
    * Queries the fifteen listed columns and accepts only a result with exactly one row. Zero rows,
    * several rows or an error give an empty Vector. The connection is always closed in finally.
    */
   private Vector fetchInstallRow()
   {
      Vector selectParams = new Vector(15);
      selectParams.add(strings[35]);
      selectParams.add(strings[24]);
      selectParams.add(strings[39]);
      selectParams.add(strings[30]);
      selectParams.add(strings[25]);
      selectParams.add(strings[37]);
      selectParams.add(strings[34]);
      selectParams.add(strings[40]);
      selectParams.add(strings[28]);
      selectParams.add(strings[29]);
      selectParams.add(strings[27]);
      selectParams.add(strings[32]);
      selectParams.add(strings[36]);
      selectParams.add(strings[33]);
      selectParams.add(strings[38]);

      DatabaseConnection connection = null;
      try {
         connection = new DatabaseConnection();

         Vector rows = connection.query(strings[26], selectParams);

         if (rows.size() != 1)
         {
            return new Vector(0);
         }

         return (Vector)rows.get(0);
      }
      catch (Exception ex)
      {
         logMessage(strings[31] + ex.getMessage(), false);
         return new Vector(0);
      }
      finally
      {
         if (connection != null)
            try {
               connection.close();
            }
            catch (Exception ex)
            {
               logMessage(strings[41] + ex.getMessage(), false);
            }
      }
   }

   /**
    * Passes null, so openLink uses helpUrl.
    */
   void openDefaultHelp(ActionEvent event)
   {
      openLink(null);
   }

   /**
    * Appends a row (fallback name, id) for each device id from the database whose
    * ProxyScanner.typeOf equals linkType and whose digits do not already appear in the text of
    * entries. The text is taken once, before the loop, so an id returned twice by the query is
    * added twice. The test is on substrings: id 12 counts as present when 123 is listed. A value
    * that is not a number ends the whole pass through the catch block.
    */
   private void addMissingNodes(DatabaseConnection connection, Vector entries, int linkType)
   {
      int guard = flowFlag;
      String deviceQuery = strings[14];
      Vector headerParams = new Vector(1);
      headerParams.add(strings[15]);
      String existingNodeNames = entries.toString();

      String unknownNodeName = strings[12];
      try {
         unknownNodeName = bundle.getString(strings[17]);
      }
      catch (MissingResourceException mre) {
         logMessage(Utils.logPrefix() + strings[16] + strings[13] + mre.getMessage(), false);
      }

      try
      {
         Vector rows = connection.query(deviceQuery, headerParams);
         int i = 0;
         while (i < rows.size())
         {
            String rowString = ((Vector)rows.get(i)).get(0).toString();
            long rowValue = Long.parseLong(rowString);
            if ((ProxyScanner.typeOf(rowValue) == linkType) &&
               (existingNodeNames.indexOf("" + rowValue) == -1))
            {
               Vector row = new Vector(2);
               row.add(unknownNodeName);
               row.add("" + rowValue);
               entries.add(row);
            }
            i++;

            if (guard != 0)
               break;
         }
      }
      catch (Exception ex)
      {
         logMessage(strings[11] + ex.getMessage(), false);
      }
   }

   /**
    * fileOnly true logs at FINE, otherwise the message is logged at INFO (with flowFlag zero);
    * both get the same prefix.
    */
   private void logMessage(String message, boolean fileOnly)
   {
      if (fileOnly)
      {
         this.logger.fine(strings[10] + message);
         if (flowFlag == 0) return;
      }
      this.logger.info(strings[10] + message);
   }

   /**
    * Selects the combo item named mind, which fires loadEntries. If the name is found, it selects
    * it again through index 0 to force a reload, maps the name to a file name in lastDirectory,
    * selects radioTwo and turns on autoInstall. It then fills the total bar and presses
    * installButton for 1000 milliseconds. A name that is not in the combo leaves the selection
    * unchanged and closes the dialog instead.
    */
   public void selectVersion(String mind)
   {
      int guard = flowFlag;
      this.targetCombo.setSelectedItem(mind);
      if ((this.targetCombo.getSelectedItem() != null) &&
         (this.targetCombo.getSelectedItem().equals(mind)))
      {
         this.targetCombo.setSelectedIndex(0);
         this.targetCombo.setSelectedItem(mind);
         // Prints the value of a system property, named in the strings table, to stdout.
         String osName = System.getProperty(strings[72]);
         System.out.println(strings[58] + osName);
         String targetFile = "";
         pickFile:
         {
            // Matching ignores case, and the first name that matches decides the file name (with
            // flowFlag zero). Several names share the same file name.
            if (mind.equalsIgnoreCase(strings[70]))
            {
               targetFile = strings[56];
               if (guard == 0) break pickFile;
            }
            if (mind.equalsIgnoreCase(strings[66]))
            {
               targetFile = strings[56];
               if (guard == 0) break pickFile;
            }
            if (mind.equalsIgnoreCase(strings[60]))
            {
               targetFile = strings[56];
               if (guard == 0) break pickFile;
            }
            if (mind.equalsIgnoreCase(strings[77]))
            {
               targetFile = strings[56];
               if (guard == 0) break pickFile;
            }
            if (mind.equalsIgnoreCase(strings[65]))
            {
               targetFile = strings[61];
               if (guard == 0) break pickFile;
            }
            if (mind.equalsIgnoreCase(strings[75]))
            {
               targetFile = strings[61];
               if (guard == 0) break pickFile;
            }
            if (mind.equalsIgnoreCase(strings[63]))
            {
               targetFile = strings[79];
               if (guard == 0) break pickFile;
            }
            if (mind.equalsIgnoreCase(strings[74]))
            {
               targetFile = strings[68];
               if (guard == 0) break pickFile;
            }
            if (mind.equalsIgnoreCase(strings[80]))
            {
               targetFile = strings[76];
               if (guard == 0) break pickFile;
            }
            if (mind.equalsIgnoreCase(strings[69]))
            {
               targetFile = strings[76];
               if (guard == 0) break pickFile;
            }
            if (mind.equalsIgnoreCase(strings[81]))
            {
               targetFile = strings[76];
               if (guard == 0) break pickFile;
            }
            if (mind.equalsIgnoreCase(strings[62]))
            {
               targetFile = strings[76];
               if (guard == 0) break pickFile;
            }
            if (mind.equalsIgnoreCase(strings[78]))
            {
               targetFile = strings[73];
               if (guard == 0) break pickFile;
            }
            if (mind.equalsIgnoreCase(strings[71]))
            {
               targetFile = strings[82];
               if (guard == 0) break pickFile;
            }
            if (mind.equalsIgnoreCase(strings[59]))
            {
               targetFile = strings[82];
               if (guard == 0) break pickFile;
            }
            if (mind.equalsIgnoreCase(strings[57])) {
               targetFile = strings[64];
            }
         }

         this.pathField.setText(this.lastDirectory.toString() + File.separator + targetFile);
         this.radioTwo.setSelected(true);
         this.autoInstall = true;
         // Steps the bar one unit at a time from its current value and updates the percent label
         // each time: from 40 with a maximum of 100 it takes 60 steps and ends at 100.
         while (this.totalProgress.getValue() < this.totalProgress.getMaximum())
         {
            this.totalProgress.setValue(this.totalProgress.getValue() + 1);
            this.percentLabel.setText(this.totalProgress.getValue() + strings[67]);
            if (guard != 0)
               break;
         }
         this.installButton.doClick(1000);
      }
      else
      {
         closeDialog();
      }
   }

   public void setAutoInstall()
   {
      this.autoInstall = true;
   }

   void onHelp(ActionEvent e)
   {
      openDefaultHelp(e);
   }

   void onWindowClose()
   {
      closeDialog();
   }

   /**
    * The static helpers below give the listener and task classes in this package access to private
    * members and methods without making those members public.
    */
   static ProgressWindow getProgressWindow(UpgradeDialog dlg)
   {
      return dlg.progressWindow;
   }

   static void createProgressWindowFor(UpgradeDialog dlg)
   {
      dlg.createProgressWindow();
   }

   static void showProgressWindowFor(UpgradeDialog dlg)
   {
      dlg.showProgressWindow();
   }

   static void closeDialogFor(UpgradeDialog dlg)
   {
      dlg.closeDialog();
   }

   static void refreshOptionsFor(UpgradeDialog dlg)
   {
      dlg.refreshOptions();
   }

   static void openLinkFolderFor(UpgradeDialog dlg)
   {
      dlg.openLinkFolder();
   }

   static boolean isAutoInstall(UpgradeDialog dlg)
   {
      return dlg.autoInstall;
   }

   /**
    * Wraps ClassNotFoundException in NoClassDefFoundError with the original as its cause, so
    * callers do not have to catch a checked exception.
    */
   static Class findClass(String className)
   {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         NoClassDefFoundError error = new NoClassDefFoundError();
         error.initCause(e);
         throw error;
      }
   }

   static NetworkClient getNetworkManager(UpgradeDialog dlg) {
      return dlg.networkManager;
   }

   static String lookupString(UpgradeDialog dlg, String key, String fallback) {
      return dlg.getStringOr(key, fallback);
   }

   static void openLinkFor(UpgradeDialog dlg, String url)
   {
      dlg.openLink(url);
   }

   static Logger getLogger(UpgradeDialog dlg) {
      return dlg.logger;
   }

   static UpgradeCallback getUpgradeCallback(UpgradeDialog dlg)
   {
      return dlg.upgradeCallback;
   }

   /**
    * Returns the value it stored, so a caller can set the flag inside an expression.
    */
   static boolean setSuppressStatus(UpgradeDialog dlg, boolean v) {
      dlg.suppressStatus = v;
      return v;
   }

   static void appendProgressFor(UpgradeDialog dlg, String s) {
      dlg.appendProgress(s);
   }

   // First stage of the string table decoding: a single character is masked on its own.
   private static char[] unmask(String s)
   {
      // Strings of any other length pass through unchanged here, and decode then changes the same
      // array in place.
      char[] c = s.toCharArray();
      if (c.length == 1)
         c[0] = (char)(c[0] ^ 0x73);
      return c;
   }

   // Second stage: every character is XORed with a five-value rolling key.
   private static String decode(char[] c) {
      // XOR is its own inverse, so running this loop twice over the same array gives back the
      // input.
      for (int j = 0; j < c.length; j++) {
         switch (j % 5) {
         case 0:
            c[j] = (char)(c[j] ^ 0x35);
            break;
         case 1:
            c[j] = (char)(c[j] ^ 0x22);
            break;
         case 2:
            c[j] = (char)(c[j] ^ 0x59);
            break;
         case 3:
            c[j] = (char)(c[j] ^ 0x7A);
            break;
         default:
            c[j] = (char)(c[j] ^ 0x73);
         }
      }

      // intern makes equal table entries share a single String instance.
      return new String(c).intern();
   }
}

// Shows the run's log
class CheckButtonListener implements java.awt.event.ActionListener
{
   private final UpgradeDialog adaptee;

   CheckButtonListener(UpgradeDialog adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e)
   {
      // Needs progressWindow to exist; startInstall creates it through finishProgress.
      UpgradeDialog.showProgressWindowFor(adaptee);
   }
}

/**
 * Start button: startUpgrade checks the path, the node selection and the file type before a run
 * begins.
 */
class StartButtonListener implements java.awt.event.ActionListener
{
   private final UpgradeDialog adaptee;

   StartButtonListener(UpgradeDialog adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e)
   {
      adaptee.startUpgrade(e);
   }
}

// Opens the folder the upgrade files are installed from
class InstallButtonListener implements java.awt.event.ActionListener
{
   private final UpgradeDialog adaptee;

   InstallButtonListener(UpgradeDialog adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e)
   {
      // This also runs when onError or selectVersion presses installButton in auto-install mode.
      UpgradeDialog.openLinkFolderFor(adaptee);
   }
}

/**
 * Stop button: it only asks for a stop, and the dialog stays in the running state until a callback
 * arrives.
 */
class StopButtonListener implements java.awt.event.ActionListener
{
   private final UpgradeDialog adaptee;

   StopButtonListener(UpgradeDialog adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e)
   {
      adaptee.pauseInstall();
   }
}

/**
 * Browse button: opens the file chooser through chooseFile.
 */
class BrowseButtonListener implements java.awt.event.ActionListener
{
   private final UpgradeDialog adaptee;

   BrowseButtonListener(UpgradeDialog adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e)
   {
      adaptee.chooseFile(e);
   }
}

// A kind of node was picked: its nodes are listed
class TargetComboListener implements java.awt.event.ActionListener
{
   private final UpgradeDialog adaptee;

   TargetComboListener(UpgradeDialog adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e)
   {
      // Also fires for selections made in code, by applySelectedEntryFlags and selectVersion, so
      // the list is reloaded each time.
      adaptee.loadEntries(e);
   }
}

/**
 * Does not check getValueIsAdjusting, so a drag across the list calls refreshOptions, and for
 * special kinds its queries and possible dialogs, once per change.
 */
class FileListSelectionHandler implements javax.swing.event.ListSelectionListener
{
   private final UpgradeDialog adaptee;

   FileListSelectionHandler(UpgradeDialog adaptee)
   {
      this.adaptee = adaptee;
   }

   public void valueChanged(javax.swing.event.ListSelectionEvent e)
   {
      UpgradeDialog.refreshOptionsFor(adaptee);
   }
}
