/*
 * Keeps a list of named servers, each with a primary and an alternative address typed as four
 * octet fields, and lets the user pick which of them to connect to. Saved settings are read into
 * two hashtables keyed by server name, one holding each entry vector and one its joined addresses,
 * and these fill the server list and the selection list; saving writes both lists back through
 * ServerConfig. Connecting runs the dialog's own run() on a new thread: it saves the settings,
 * starts ProtocolWorker threads, queries the selected addresses, waits for the workers that report
 * back through handleStatus, asks the user to confirm what was found, stores it, and then commits
 * or rolls back. Small adapter and runnable classes at the end route Swing events and deferred
 * work to the dialog. Many loops and branches also test Flags.state and either stop or go on
 * depending on whether it is zero.
 */
package calypso.Network.Dialogs;

import calypso.MainFrame;
import calypso.Network.Protocol.ServerInfo;
import calypso.Network.Sockets.SocketConnection;
import calypso.Utilities.LimitedTextDocument;
import calypso.Utilities.TextDocument;
import calypso.Utilities.Utils;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

// Network setup dialog for connecting and managing servers
public class NetworkSetupDialog
 extends JDialog implements Runnable
{
  /**
   * Loaded once by the static block below. Every localized label, title and message goes through
   * bundle.getString with a key taken from stringTable, so a key missing from the bundle throws
   * MissingResourceException at that call.
   */
  static ResourceBundle bundle;
  BorderLayout mainLayout = new BorderLayout();
  JPanel mainPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  JPanel serverGroupPanel = new JPanel();
  JButton connectButton = new JButton();
  JButton cancelButton = new JButton();
  JScrollPane serverListScroll = new JScrollPane();
  JPanel selectedPanel = new JPanel();
  JScrollPane selectedScroll = new JScrollPane();
  TitledBorder serverBorder;
  TitledBorder selectedBorder;
  JList serverList = new JList(new DefaultListModel());
  JList selectedList = new JList(new DefaultListModel());
  JButton addButton = new JButton();
  JButton removeButton = new JButton();
  JPanel detailsPanel = new JPanel();
  JLabel nameLabel = new JLabel();
  JTextField nameField = new JTextField();
  JLabel primaryLabel = new JLabel();
  JLabel secondaryLabel = new JLabel();
  JButton helpButton = new JButton();
  JButton refreshButton = new JButton();
  TitledBorder detailsBorder;
  /**
   * Backing documents for the primary address fields, each created with 3, the same column count
   * the matching JTextField is given. The fields are read by buildAddress and filled by
   * loadAddresses and loadEntry.
   */
  TextDocument primaryDoc1 = new LimitedTextDocument(3);
  TextDocument primaryDoc2 = new LimitedTextDocument(3);
  TextDocument primaryDoc3 = new LimitedTextDocument(3);
  TextDocument primaryDoc4 = new LimitedTextDocument(3);
  JTextField primaryOctet1 = new JTextField(primaryDoc1,"", 3);
  JTextField primaryOctet2 = new JTextField(primaryDoc2,"", 3);
  JTextField primaryOctet3 = new JTextField(primaryDoc3,"", 3);
  JTextField primaryOctet4 = new JTextField(primaryDoc4,"", 3);
  /**
   * Same arrangement for the alternative address. loadAddresses fills it from the saved settings
   * rather than from the local machine.
   */
  TextDocument altDoc1 = new LimitedTextDocument(3);
  TextDocument altDoc2 = new LimitedTextDocument(3);
  TextDocument altDoc3 = new LimitedTextDocument(3);
  TextDocument altDoc4 = new LimitedTextDocument(3);
  JTextField altOctet1 = new JTextField(altDoc1, "",3);
  JTextField altOctet2 = new JTextField(altDoc2, "",3);
  JTextField altOctet3 = new JTextField(altDoc3, "",3);
  JTextField altOctet4 = new JTextField(altDoc4, "",3);
  JPopupMenu serverPopup = new JPopupMenu();
  JPopupMenu selectedPopup = new JPopupMenu();
  /**
   * These initializers call bundle.getString while the instance is built. This works because the
   * static block has already loaded bundle before any constructor runs.
   */
  JMenuItem addMenuItem = new JMenuItem(bundle.getString(stringTable[11]));
  JMenuItem removeMenuItem = new JMenuItem(bundle.getString(stringTable[10]));
  JPanel helpPanel = new JPanel();
  JPanel addressPanel = new JPanel();
  FlowLayout helpLayout = new FlowLayout(FlowLayout.RIGHT);
  JPanel leftPanel = new JPanel();
  JPanel macInputPanel = new JPanel();
  JLabel macLabel = new JLabel();
  /**
   * The hardware address field is made read-only in initComponents and filled by loadAddresses.
   * saveMac later splices its text into the stored value; the document is created with 6.
   */
  TextDocument macDoc = new LimitedTextDocument(6);
  JTextField macField = new JTextField(macDoc, "",6);
  JPanel listsPanel = new JPanel();
  GridBagLayout addressLayout = new GridBagLayout();
  BorderLayout primaryLayout = new BorderLayout();
  FlowLayout buttonLayout = new FlowLayout();
  GridBagLayout macLayout = new GridBagLayout();
  BorderLayout selectedLayout = new BorderLayout();
  BorderLayout serverLayout = new BorderLayout();
  GridBagLayout listsLayout = new GridBagLayout();
  BorderLayout leftLayout = new BorderLayout();
  BorderLayout contentLayout = new BorderLayout();
  DragSource dragSource = DragSource.getDefaultDragSource();
  /**
   * Created in initDragAndDrop, this single handler is the drag gesture listener for both lists.
   */
  calypso.Utilities.dragndrop.DragGestureHandler dragHandler;
  /**
   * Maps each server name to its entry vector. Index 1 holds the name and indexes 2 and 3 the two
   * addresses, as loadServers builds it and as loadEntry and collectSelectedKeys read it. For
   * entries made in addServer, index 0 holds the hardware address text.
   */
  private Hashtable entryVectors = new Hashtable();
  /**
   * Maps each server name to its two addresses joined by Utils.joinAddresses. findNameByAddress
   * searches these values so that addServer can spot a second name given the same addresses.
   */
  private Hashtable entryAddresses = new Hashtable();
  /**
   * These are supplied by the constructor or created by startServices. run() uses session for one
   * transaction per connect and connectionMonitor to detect a conflict.
   */
  private calypso.Network.Connections networkManager;
  private calypso.Network.NetworkClient connectionMonitor = null;
  calypso.DatabaseConnection session;
  private calypso.Utilities.progress.ProgressDialog progressDialog = null;
  /**
   * Holds rows reported by worker threads with status 4 through handleStatus. run() clears it at
   * the start, and waitForPending copies it into the result vector.
   */
  private Vector pendingResults = new Vector(0);
  calypso.Configuration.ServerConfig settings;
  /**
   * Set by setChanged and also directly by the selected list's data listener. closeDialog offers
   * to save only while it is true.
   */
  boolean changed = false;
  boolean confirmed = false;
  /**
   * Counts the workers started by startWorkers. Each status-1 report in handleStatus takes one
   * off, and the report that brings it below 1 ends the progress display for the run.
   */
  private int pendingCount = 0;
  /**
   * startLocalWorkers and startRemoteWorkers add one for each worker they start, and status 4 and
   * 5 reports take one off. waitForPending polls it until it reaches zero or its time limit
   * passes.
   */
  private int activeCount = 0;
  private int totalCount = 0;
  /**
   * Must be a MainFrame whenever closeDialog runs, because closeDialog casts it to call
   * refreshAsync.
   */
  JFrame owner;
  /**
   * Only startServices creates this listener, and startDatabase activates it.
   */
  SocketConnection socketListener;
  private int pendingAction = 0;
  /**
   * applyPendingAction compares pendingAction with these values to choose between removing servers
   * and only deselecting them.
   */
  private final static int ACTION_REMOVE = 1;
  private final static int ACTION_DESELECT = 2;
  /**
   * Loaded by loadIcon and left null when the resource is missing. confirmNewEntries shows it
   * beside older vendors and pads the rows without an icon by its width.
   */
  private ImageIcon icon = null;
  private boolean hasIcons = false;
  /**
   * Raised by status 6 and 7 reports in handleStatus and cleared by startConnect at each connect.
   * When the last status-1 report arrives they become delayed message boxes.
   */
  private boolean notifyOnWarning = false;
  private boolean notifyOnError = false;
  // Table of failed entries
  Hashtable failedEntries = new Hashtable();
  // Flag for completely new entries
  boolean hasNewEntries = false;
  public final static int MODE_SELECT = 1;
  public final static int MODE_UPLOAD = 2;
  public final static int MODE_DOWNLOAD = 3;
  public final static int MODE_SYNC = 4;
  public final static int MODE_EXPORT = 5;
  public final static int MODE_IMPORT = 6;
  public final static int MODE_VERIFY = 7;
  /**
   * Set by the five-argument constructor or by enableStandalone. When true, run() hands the dialog
   * back to the event thread at the end, closing it after a finished run and making it idle after
   * a conflict or failure; confirmNewEntries also marks its result dialog dirty.
   */
  private boolean standalone = false;
  /**
   * Resolved on first use in loadIcon through loadClass. Because the field is static, later
   * dialogs reuse the resolved class.
   */
  static Class resourceClass;
  /**
   * Built once at class initialization by passing each literal through prepare and then decode.
   * Code refers to entries only by index: as bundle keys, log prefixes, layout constraint names
   * and text passed to the session. Inserting or reordering an entry therefore changes the meaning
   * of every later index.
   */
  private static String[] stringTable = {
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))};

  static
  {
    // Runs after stringTable is filled, because static initializers run in textual order. If the
    // named bundle cannot be found, getBundle throws, class initialization fails and no dialog can
    // be built.
    bundle = ResourceBundle.getBundle(decode(prepare("")));
  }

  public NetworkSetupDialog(JFrame owner,
       calypso.Network.NetworkClient connectionMonitor,
       calypso.Network.Connections networkManager,
       calypso.DatabaseConnection session)
  {
      // The dialog is non-modal. The build steps below run in a fixed order, so loading the
      // settings fills lists whose data listener is already attached. That listener marks the
      // dialog changed, which is why setChanged(false) comes after loadSettings. Any Exception is
      // swallowed and printed only in debug mode, which leaves a partly built dialog.
      super(owner, false);
      this.owner = owner;
      this.connectionMonitor = connectionMonitor;
      this.networkManager = networkManager;
      this.session = session;

      try
      {
        loadIcon();
        initComponents();
        // Both list buttons start disabled. The list mouse adapters enable them once a row is
        // selected.
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        addListeners();
        loadSettings();
        initDragAndDrop();
        setChanged(false);
        Utils.registerDialog(this);
      }
      catch (Exception e)
      {
        if (calypso.AppState.isDebug())
        {
          e.printStackTrace();
        }
      }
  }

  public NetworkSetupDialog(JFrame owner,
       calypso.Network.NetworkClient connectionMonitor,
       calypso.Network.Connections networkManager,
       calypso.DatabaseConnection session,
       boolean standalone)
  {
    // Runs the same build sequence as the four-argument constructor, with the standalone flag
    // stored first.
    super(owner, false);
    this.standalone = standalone;
    this.owner = owner;
    this.connectionMonitor = connectionMonitor;
    this.networkManager = networkManager;
    this.session = session;
    try
    {
      loadIcon();
      initComponents();
      addButton.setEnabled(false);
      removeButton.setEnabled(false);
      addListeners();
      loadSettings();
      initDragAndDrop();
      setChanged(false);
      Utils.registerDialog(this);
    }
    catch (Exception e)
    {
      if (calypso.AppState.isDebug())
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Opens the dialog with its own frame and services.
   *
   * @param args Always ignored
   */
  public static void main(String[] args)
  {
    // If the system look and feel cannot be set, the failure is ignored and the default look and
    // feel stays.
    try
    {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e)
    {
    }

    // A plain frame owns the dialog here, and null services are passed so that startServices
    // creates them.
    JFrame owner = new JFrame();
    owner.setIconImage(Toolkit.getDefaultToolkit().createImage(stringTable[33]));
    NetworkSetupDialog dialog =
      new NetworkSetupDialog(owner, null, null, null);
    // The services must exist before the dialog shows. The dialog is non-modal, so setVisible
    // returns at once, and startDatabase then activates the socket listener that startServices
    // created.
    dialog.startServices();
    dialog.setVisible(true);
    dialog.startDatabase();
  }

  private void initComponents()
  throws Exception
  {
    // Builds the whole component tree and then packs it. The border layout positions come from
    // stringTable entries, and the grid layouts use the explicit constraints below.
    this.setTitle(bundle.getString(stringTable[65]));
    serverBorder = new TitledBorder(bundle.getString(stringTable[59]));
    selectedBorder = new TitledBorder(bundle.getString(stringTable[61]));
    detailsBorder =
        new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
          new Color(148, 145, 140)),bundle.getString(stringTable[68]) );
    // Closing the window through its frame does nothing by itself. The window adapter added in
    // addListeners routes the close to closeDialog, which can first offer to save.
    this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    this.getContentPane().setLayout(mainLayout);
    mainPanel.setLayout(contentLayout);
    connectButton.setText(bundle.getString(stringTable[70]));
    // The connect button's listener is added here; all the other listeners are added in
    // addListeners.
    connectButton.addActionListener(new NetworkSetupDialog_connectButton_actionAdapter(this));
    cancelButton.setText(bundle.getString(stringTable[67]));
    mainPanel.setBorder(null);
    serverGroupPanel.setLayout(serverLayout);
    selectedPanel.setDebugGraphicsOptions(0);
    selectedPanel.setLayout(selectedLayout);
    selectedPanel.setBorder(selectedBorder);
    serverGroupPanel.setBorder(serverBorder);
    selectedBorder.setTitlePosition(TitledBorder.TOP);
    serverBorder.setTitlePosition(TitledBorder.TOP);
    // Unlike the other labels, these two texts come straight from stringTable and not from the
    // bundle.
    addButton.setText(stringTable[71]);
    removeButton.setText(stringTable[64]);
    detailsPanel.setBorder(detailsBorder);
    detailsPanel.setDebugGraphicsOptions(0);
    detailsPanel.setLayout(primaryLayout);
    nameLabel.setText(bundle.getString(stringTable[25]));
    primaryLabel.setText(bundle.getString(stringTable[58]));
    secondaryLabel.setText(bundle.getString(stringTable[57]));
    primaryOctet1.setHorizontalAlignment(SwingConstants.CENTER);
    altOctet1.setHorizontalAlignment(SwingConstants.CENTER);
    helpButton.setText(bundle.getString(stringTable[69]));
    primaryOctet2.setHorizontalAlignment(SwingConstants.CENTER);
    primaryOctet3.setHorizontalAlignment(SwingConstants.CENTER);
    primaryOctet4.setHorizontalAlignment(SwingConstants.CENTER);
    altOctet2.setHorizontalAlignment(SwingConstants.CENTER);
    altOctet3.setHorizontalAlignment(SwingConstants.CENTER);
    altOctet4.setHorizontalAlignment(SwingConstants.CENTER);
    addressPanel.setLayout(addressLayout);
    addressPanel.setDebugGraphicsOptions(0);
    helpPanel.setAlignmentX( (float) 0.5);
    helpPanel.setLayout(helpLayout);
    leftPanel.setLayout(leftLayout);
    macInputPanel.setLayout(macLayout);
    macLabel.setText(bundle.getString(stringTable[60]));
    listsPanel.setLayout(listsLayout);
    buttonPanel.setLayout(buttonLayout);
    initRefreshButton();
    // This adapter enables the add button on mouse release. addListeners attaches a second mouse
    // listener to the same list, which handles clicks.
    serverList.addMouseListener( new NetworkSetupDialog_serverList_initMouseAdapter(this));
    buttonPanel.add(connectButton, null);
    buttonPanel.add(cancelButton, null);
    buttonPanel.add(refreshButton, null);
    this.getContentPane().add(mainPanel, stringTable[62]);
    // The address grid has three rows. Row 0 holds the name label and a name field spanning
    // columns 1 to 4. Row 1 holds the primary label and octets, and row 2 the alternative label
    // and octets, one octet per column from 1 to 4. The octet columns share extra width through
    // weightx 1.
    addressPanel.add(nameField,
        new GridBagConstraints(1, 0, 4, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(4, 7, 0, 29), 63, 0));
        addressPanel.add(nameLabel,
        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(4, 18, 0, 0), 69, 6));
        addressPanel.add(secondaryLabel,
        new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(9, 18, 11, 0), 34, 4));
        addressPanel.add(altOctet1,
        new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(9, 7, 11, 0), 8, 0));
        addressPanel.add(altOctet2,
        new GridBagConstraints(2, 2, 1, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(9, 9, 11, 0), 8, 0));
        addressPanel.add(altOctet3,
        new GridBagConstraints(3, 2, 1, 1, 1, 0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, new Insets(9, 8, 11, 0), 8, 0));
        addressPanel.add(altOctet4,
        new GridBagConstraints(4, 2, 1, 1, 1, 0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, new Insets(9, 9, 11, 29), 8, 0));
        addressPanel.add(primaryLabel,
        new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(9, 18, 0, 0), 17, 8));
        addressPanel.add(primaryOctet1,
        new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(9, 7, 0, 0), 8, 0));
        addressPanel.add(primaryOctet2,
        new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(9, 9, 0, 0), 8, 0));
        addressPanel.add(primaryOctet3,
        new GridBagConstraints(3, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, new Insets(9, 8, 0, 0), 8, 0));
        addressPanel.add(primaryOctet4,
        new GridBagConstraints(4, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, new Insets(9, 9, 0, 29), 8, 0));
    mainPanel.add(buttonPanel, stringTable[66]);
    mainPanel.add(leftPanel, stringTable[62]);
    leftPanel.add(macInputPanel, stringTable[63]);
    macInputPanel.add(macLabel,
        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(8, 11, 14, 0), 10, 9));
    macInputPanel.add(macField,
        new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(8, 0, 14, 137), 88, 0));
    // The hardware address is shown here but cannot be edited.
    macField.setEditable(false);
    leftPanel.add(listsPanel, stringTable[62]);
    // In the lists grid, the server list sits in column 0 and the selected list in column 2; each
    // spans rows 0 and 1 and shares the extra space. The add and remove buttons sit in column 1,
    // one per row, and each row has a vertical weight of 0.5.
    listsPanel.add(serverGroupPanel,
        new GridBagConstraints(0, 0, 1, 2, 1, 1, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(3, 5, 10, 9), -139, 9));
    serverGroupPanel.add(serverListScroll, stringTable[62]);
    listsPanel.add(selectedPanel,
        new GridBagConstraints(2, 0, 1, 2, 1, 1, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(3, 8, 10, 9), -139, 9));
    selectedPanel.add(selectedScroll, stringTable[62]);
    listsPanel.add(addButton,
      new GridBagConstraints(1, 0, 1, 1, 0, 0.5, GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(54, 6, 0, 0), 1, 1));
    listsPanel.add(removeButton,
      new GridBagConstraints(1, 1, 1, 1, 0, 0.5, GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(11, 6, 64, 0), 1, 1));
    selectedScroll.getViewport().add(selectedList, null);
    serverListScroll.getViewport().add(serverList, null);
    detailsPanel.add(helpPanel, stringTable[66]);
    helpPanel.add(helpButton, null);
    detailsPanel.add(addressPanel, stringTable[62]);
    mainPanel.add(detailsPanel, stringTable[63]);
    serverPopup.add(addMenuItem);
    selectedPopup.add(removeMenuItem);
    // Sizes the dialog to the preferred sizes of the components just added.
    this.pack();
  }

  private void addListeners()
  {
    // The list data listener registered below sees every addition to and removal from the
    // selection model, including those from loadSelectedServers and from drops. That keeps the
    // changed flag and the connect button current without each caller doing it.
    cancelButton.addActionListener(new NetworkSetupDialog_cancelButton_actionAdapter(this));
    addButton.addActionListener(new NetworkSetupDialog_addButton_actionAdapter(this));
    removeButton.addActionListener(new NetworkSetupDialog_removeButton_actionAdapter(this));

    this.addWindowListener(new NetworkSetupDialog_this_windowAdapter(this));
    helpButton.addActionListener(new NetworkSetupDialog_helpButton_actionAdapter(this));
    addMenuItem.addActionListener(new NetworkSetupDialog_addMenuItem_actionAdapter(this));
    serverList.addMouseListener(new NetworkSetupDialog_serverList_mouseAdapter(this));
    serverList.addMouseMotionListener(new NetworkSetupDialog_serverList_mouseMotionAdapter(this));
    selectedList.addMouseMotionListener(new NetworkSetupDialog_selectedList_mouseMotionAdapter(this));
    selectedList.addMouseListener(new NetworkSetupDialog_selectedList_mouseAdapter(this));
    removeMenuItem.addActionListener(new NetworkSetupDialog_removeMenuItem_actionAdapter(this));
    // Add ListDataListener for the selected ServerList
    selectedList.getModel().addListDataListener(new NetworkSetupDialog_selectedList_listDataAdapter(this));
    // Add WindowListener
    addWindowListener(new NetworkSetupDialog_this_windowStateAdapter(this));
    // Add MouseListener
    addMouseListener(new NetworkSetupDialog_this_mouseAdapter(this));
    // Add FocusListeners
    addFocusListeners();
    // The server popup is attached to its list once, here. The selected list's popup is attached
    // on every click in onSelectedListMouse.
    serverList.add(serverPopup);
  }

  private void addFocusListeners()
  {
      // Each octet field selects its whole text when it gains focus, so typing replaces the old
      // value instead of adding to it.
      primaryOctet1.addFocusListener(new NetworkSetupDialog_primaryOctet1_focusAdapter(this));
      primaryOctet2.addFocusListener(new NetworkSetupDialog_primaryOctet2_focusAdapter(this));
      primaryOctet3.addFocusListener(new NetworkSetupDialog_primaryOctet3_focusAdapter(this));
      primaryOctet4.addFocusListener(new NetworkSetupDialog_primaryOctet4_focusAdapter(this));
      altOctet1.addFocusListener(new NetworkSetupDialog_altOctet1_focusAdapter(this));
      altOctet2.addFocusListener(new NetworkSetupDialog_altOctet2_focusAdapter(this));
      altOctet3.addFocusListener(new NetworkSetupDialog_altOctet3_focusAdapter(this));
      altOctet4.addFocusListener(new NetworkSetupDialog_altOctet4_focusAdapter(this));
  }

  /**
   * Applies the utilities onto this dialog.
   */
  private void attachUtils()
  {
     new Utils().attach(this);
  }

  private void initDragAndDrop()
  {
    // The server list is a drag source for copy only. The selected list is both a drop target,
    // handled by ListDropHandler, and a drag source for copy or move, and it shares the same
    // gesture handler.
    dragHandler =
      new calypso.Utilities.dragndrop.
      DragGestureHandler(new calypso.Utilities.dragndrop.ListDragSource(this));
    dragSource.createDefaultDragGestureRecognizer(serverList,
        DnDConstants.ACTION_COPY,
        dragHandler);

    selectedList.setDropTarget(new DropTarget(selectedList, DnDConstants.ACTION_COPY,
      new calypso.Utilities.dragndrop.ListDropHandler(selectedList), true));
    dragSource.createDefaultDragGestureRecognizer(selectedList,
       DnDConstants.ACTION_COPY_OR_MOVE,
       dragHandler);
  }

  private boolean addServer(String displayName)
  {
    // Adds a server from the given name and the address fields. It rejects a null name, a name
    // already listed (compared ignoring case, so "Lab" blocks "lab") and blank addresses. For
    // addresses already held by another name, the user decides whether to go on. On success the
    // name is added to both lists and both maps, and the dialog is marked changed.
    if (displayName == null) return false;
    String hardCode = "";
    DefaultListModel serverModel;
    serverModel = (DefaultListModel)serverList.getModel();
    // Check for duplication
    for (int x = 0; x < serverModel.getSize(); x++)
    {
      if (((String)serverModel.elementAt(x)).equalsIgnoreCase(displayName))
      {
        JOptionPane.showMessageDialog(this,
                                      "" + displayName + stringTable[9] +
                                      bundle.getString(stringTable[1]),
                                      bundle.getString(stringTable[7]),
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }
      // Like most loops in this class, the duplicate scan also ends early when Flags.state is
      // nonzero.
      if (Flags.state != 0) break;
    }
    // Construct automatic hardcode using the primary address
    hardCode = buildAddress();
    //
    // One of the addresses must exist or the server is not added
    //
    if (hardCode.trim().length() == 0)
    {
      JOptionPane.showMessageDialog(this, bundle.getString(stringTable[8]),
                                    bundle.getString(stringTable[7]),
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    // Check if the same hardcode exists with another name
    String duplicateName = findNameByAddress(hardCode);
    // findNameByAddress returns an empty string when no other name holds the same joined
    // addresses.
    if (duplicateName != "")                  // Existing duplicate
    {
      Object [] options = { bundle.getString(stringTable[3]),
                            bundle.getString(stringTable[2])};
      int value = JOptionPane.showOptionDialog(this,
                        bundle.getString(stringTable[4])
                      + stringTable[5] + duplicateName
                      + stringTable[0]
                      + bundle.getString(stringTable[6]),
                        bundle.getString(stringTable[7]),
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null,
                        options, options[0]);
      // Answer 0, the first option, adds the server anyway. Closing the box or choosing the second
      // option selects the existing name instead and adds nothing.
      if (value != 0)
      {
        serverList.setSelectedValue(duplicateName, true);
        return false;
      }
    }
    // The new name goes into the server list and also straight into the selection.
    serverModel.addElement(displayName);
    addToSelected(displayName);
    Vector entryVector = buildEntry();
    // buildEntry returns three elements. Inserting the name at index 1 shifts the rest and gives
    // the same four-element layout that loadServers produces.
    entryVector.insertElementAt(displayName,1);
    entryVectors.put(displayName, entryVector);
    entryAddresses.put(displayName, hardCode);
    setChanged(true);
    return true;
  }

  private Vector buildEntry()
  {
      // Collects the hardware address text, a local address obtained from Utils and the
      // alternative octet texts into the three-element vector that addServer completes.
      Utils utils = new Utils();
      Vector entryVector = new Vector(4);
      entryVector.add(macField.getText().trim());
      StringBuffer octets1 = new StringBuffer();
      octets1.append(primaryOctet1.getText().trim()).append("");
      octets1.append(primaryOctet2.getText().trim()).append("");
      octets1.append(primaryOctet3.getText().trim()).append("");
      octets1.append(primaryOctet4.getText().trim());
      entryVector.add(utils.getLocalAddress());
      StringBuffer octets2 = new StringBuffer();
      octets2.append(altOctet1.getText().trim()).append("");
      octets2.append(altOctet2.getText().trim()).append("");
      octets2.append(altOctet3.getText().trim()).append("");
      octets2.append(altOctet4.getText().trim());
      entryVector.add(octets2.toString());
      utils = null;
      return entryVector;
  }

  private void removeSelectedServers()
  {
    // Removes every selected server from the list, from both maps and from the selection. A value
    // is dropped from the maps only if it was actually in the list model. The selected values are
    // taken before any removal, so shifting indices do not skip rows. Once the list is empty, the
    // add button is turned off.
    Object [] serverValues = serverList.getSelectedValues();
    DefaultListModel model = (DefaultListModel)serverList.getModel();
    for (int x = 0; x < serverValues.length; x++)
    {
      if (model.removeElement(serverValues[x]))
      {
        entryVectors.remove(serverValues[x]);
        entryAddresses.remove(serverValues[x]);
        removeFromSelectedList(serverValues[x]);
      }
      if (Flags.state != 0) break;
    }
    if (model.size() < 1)
    {
      addButton.setEnabled(false);
    }
  }

  private void addToSelected(Object server)
  {
    // Appends a server to the selection unless it is null or already there; indexOf uses equals,
    // so this path never adds the same name twice. Each real addition marks the dialog changed and
    // enables connecting.
    if (server == null)
      return;
    DefaultListModel selectedModel = (DefaultListModel)selectedList.getModel();
    if (selectedModel.indexOf(server) == -1)
    {
      selectedModel.addElement(server);
      setChanged(true);
      if (selectedModel.size() > 0)
        setConnectEnabled(true);
    }
  }

  private void removeFromSelected()
  {
    // Takes a snapshot of the selected values first and then removes them one by one, so the
    // removals do not disturb the loop.
    Object [] servers = selectedList.getSelectedValues();
    for (int x = 0; x < servers.length; x++)
    {
      removeFromSelectedList(servers[x]);
      if (Flags.state != 0) break;
    }
  }

  private void removeFromSelectedList(Object server)
  {
    ((DefaultListModel)selectedList.getModel()).removeElement(server);
    // Removing the last selected server turns off connecting and the remove button. The dialog is
    // marked changed even when the server was not in the selection.
    if (((DefaultListModel)selectedList.getModel()).size() < 1)
    {
      setConnectEnabled(false);
      removeButton.setEnabled(false);
    }
    setChanged(true);
  }

  private void closeDialog()
  {
      // Closes any progress display and offers to save unsaved changes. Answer 0 saves; any other
      // answer, including closing the box, discards them. It then hides the dialog and asks the
      // owner to refresh. The owner must be a MainFrame here, or the cast throws
      // ClassCastException.
      hideProgress();
      if (isChanged() == true)
      {
          Object [] options = {bundle.getString(stringTable[3]),
          bundle.getString(stringTable[2])};
          int value = JOptionPane.showOptionDialog(this,
                        bundle.getString(stringTable[114]),
                        bundle.getString(stringTable[112]),
                          JOptionPane.DEFAULT_OPTION,
                          JOptionPane.QUESTION_MESSAGE, null,
                          options, options[0]);
          if (value == 0)
          {
            saveSettings();
          }
      }

      // These calls only request collection and finalization. The JVM may ignore them, and nothing
      // after them depends on their effect.
      System.gc();
      System.runFinalization();
      System.gc();
      setVisible(false);
      System.gc();

      System.runFinalization();
      System.gc();
      System.err.println(Utils.timestamp() +
                           stringTable[113]);
      ((MainFrame)owner).refreshAsync();
  }


  void onStart(ActionEvent e)
  { SwingUtilities.invokeLater(new NetworkSetupDialog_onStart_runnable(this));
  }

  void onAddServer(ActionEvent e)
  {
    // A blank name, or one that InputChecker rejects, gives an error that quotes the name. The
    // method returns there when Flags.state is zero; otherwise it goes on to addServer, which runs
    // its own checks.
    if (nameField.getText().trim().length() == 0 ||
        !calypso.Security.InputChecker.isValid(nameField.getText().trim()))
    {
      JOptionPane.showMessageDialog(this,
          bundle.getString(stringTable[25]) + stringTable[24] +
          nameField.getText().trim() + "" +
          bundle.getString(stringTable[26]),
          bundle.getString(stringTable[7]),
          JOptionPane.ERROR_MESSAGE);
      if (Flags.state == 0) return;
    }
    addServer(nameField.getText().trim());
  }

  void onAddSelected(ActionEvent e)
  {
    // Copies the selected servers into the selection, and addToSelected skips any that are already
    // there. An empty server list ends the call at once.
    if (serverList.getModel().getSize() < 1)
      return;
    Object [] selectedServers = serverList.getSelectedValues();
    for (int x = 0; x < selectedServers.length; x++)
    {
      addToSelected(selectedServers[x]);
      if (Flags.state != 0) break;
    }
  }

  void onDeselectAll(ActionEvent e)
  {
    removeFromSelected();
  }

  void onServerListMouse(MouseEvent e)
  {
    // Nothing happens on an empty list or when no row is selected. A double click loads the
    // clicked server into the edit fields, clears both selections and then reselects the same row,
    // so only that row stays highlighted. A right click opens the popup only when the modifiers
    // equal BUTTON3_MASK exactly, so holding another modifier key suppresses it.
    if (serverList.getModel().getSize() == 0
      || serverList.getSelectedIndex() == -1)
      return;
    if (e.getClickCount() == 2)
    {
      int index = serverList.getSelectedIndex();
      this.loadEntry(serverList.getSelectedValue());
      this.clearSelections();
      serverList.setSelectedIndex(index);
      return;
    }
    if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
    {
      serverPopup.show(serverList, e.getX(), e.getY());
    }
  }

  void onSelectedListMouse(MouseEvent e)
  {
    // Handles the selection list the same way. Its popup is attached here on each click, before
    // the right-click test, rather than in addListeners.
    if (selectedList.getModel().getSize() == 0
          || selectedList.getSelectedIndex() == -1) return;
    if (e.getClickCount() == 2)
    {
      int index = selectedList.getSelectedIndex();
      this.loadEntry(selectedList.getSelectedValue());
      this.clearSelections();
      selectedList.setSelectedIndex(index);
      return;
    }
    selectedList.add(selectedPopup);
    if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
    {
      selectedPopup.show(selectedList, e.getX(), e.getY());
    }
  }

  void onRemove(ActionEvent e) {
    removeSelectedServers();
  }

  void onDeselectSelected(ActionEvent e) {
    removeFromSelected();
  }



  //---------------------------Settings--------------------------------//
  private void loadSettings()
  {
    // Reads a fresh ServerConfig and loads in a fixed order. Servers come first, because
    // loadSelectedServers keeps only names already in entryVectors; then the selection; then the
    // address and hardware fields.
    settings = new calypso.Configuration.ServerConfig();
    loadServers();
    loadSelectedServers();
    loadAddresses();
  }

  private void saveSettings()
  {
    // Construct a separated list from the values
    StringBuffer serList = new StringBuffer();
    // Writes both lists through settings and then clears the changed flag. Entries are written in
    // Hashtable key order, which need not match the list order on screen.
    Enumeration servers = entryVectors.keys();
    while (servers.hasMoreElements())
    {
      String serverName = (String)servers.nextElement();
      // Each entry is written as its Vector.toString text, cut from index 1 so the opening bracket
      // is left out.
      String value = entryVectors.get(serverName).toString();
      value = value.substring(1, value.lastIndexOf(""));
      serList.append(value).append("");
      if (Flags.state != 0) break;
    }
    // When there are no entries, the server list is saved as an empty string.
    if (serList.length() > 0)
    {
        System.out.println(Utils.timestamp() + stringTable[55] + serList);
        settings.setServers(serList.toString().substring(0, serList.toString().lastIndexOf("")));
    }
    else
    {
        System.out.println(Utils.timestamp() + stringTable[54] +
                           serList +  "");
      settings.setServers("");
    }
    // The selection is saved from the model's toString text, which is likewise cut past its
    // opening bracket.
    String selected = ((DefaultListModel)selectedList.getModel()).toString();
    System.out.println(Utils.timestamp() + stringTable[56] + selected);
    selected = selected.substring(selected.indexOf("" )+1,
                                  selected.lastIndexOf(""));
    // Replace the commas with '#'
    selected = selected.replace(',','#');
    // The comma replacement above also changes any comma inside a server name, so such a name is
    // saved altered.
    settings.setSelectedServers(selected);
    settings.save();
    setChanged(false);
  }

  private void loadAddresses()
  {
    // Fills the primary octets from the local address that Utils reports and the alternative
    // octets from the saved alternative address. Each group is set only when parseOctets yields
    // exactly four values. The hardware address is shown last. An exception is printed, and any
    // fields already set before it keep their new values.
    Utils utils = null;
    try
    {
      utils = new Utils();
      int [] octets = calypso.Network.AddressParser.parseOctets(utils.getLocalAddress());
      if (octets.length == 4)
      {
        primaryOctet1.setText(String.valueOf(octets[0]));
        primaryOctet2.setText(String.valueOf(octets[1]));
        primaryOctet3.setText(String.valueOf(octets[2]));
        primaryOctet4.setText(String.valueOf(octets[3]));
      }
      octets = calypso.Network.AddressParser.parseOctets(settings.getAlternativeAddress());
      if (octets.length == 4)
      {
        altOctet1.setText(String.valueOf(octets[0]));
        altOctet2.setText(String.valueOf(octets[1]));
        altOctet3.setText(String.valueOf(octets[2]));
        altOctet4.setText(String.valueOf(octets[3]));
      }
      macField.setText(calypso.Network.HardwareAddress.getAddress());
    }
    catch (Exception e)
    {
      System.err.println(stringTable[27] + e.getMessage());
    }
    finally
    {
      if (null != utils)
      {
        utils = null;
      }
    }
  }

  private void loadEntry(Object selectedValue)
  {
    // Copies a stored entry into the edit fields: the name from index 1, the primary octets from
    // index 2 and the alternative octets from index 3. Unknown names and entries with fewer than
    // four elements are ignored. An address that does not parse into four values leaves its fields
    // as they were. The hardware field is not touched.
    try
    {
      Vector entryVector = null;
      entryVector = (Vector)entryVectors.get(selectedValue);
      if (entryVector == null
          || entryVector.size() < 4)
        return;
      nameField.setText(entryVector.get(1).toString().trim());
      int octets[] =
          calypso.Network.AddressParser.parseOctets(entryVector.get(2).toString().trim());
      if (octets.length == 4)
      {
        primaryOctet1.setText(String.valueOf(octets[0]));
        primaryOctet2.setText(String.valueOf(octets[1]));
        primaryOctet3.setText(String.valueOf(octets[2]));
        primaryOctet4.setText(String.valueOf(octets[3]));
      }
      octets = null;
      octets = calypso.Network.AddressParser.parseOctets(entryVector.get(3).toString().trim());
      if (octets.length == 4)
      {
        altOctet1.setText(String.valueOf(octets[0]));
        altOctet2.setText(String.valueOf(octets[1]));
        altOctet3.setText(String.valueOf(octets[2]));
        altOctet4.setText(String.valueOf(octets[3]));
      }
      octets = null;
    }
    catch (Exception e)
    {
      System.err.println(stringTable[27] + e.getMessage());
    }
  }

  private void loadServers()
  {
    // Rebuilds both maps from the saved server list. A descriptor is kept only when it splits into
    // exactly four tokens; others are skipped without a message. Token 1 is the key, so a later
    // descriptor with the same name replaces an earlier one. Tokens 2 and 3 are joined into the
    // address that findNameByAddress searches.
    String servers = settings.getServerList();
    StringTokenizer tokenizer = new StringTokenizer(servers, "");
    Vector entryVector = null;
    StringTokenizer entryTokens = null;
    while (tokenizer.hasMoreElements())
    {
      entryTokens = new StringTokenizer(tokenizer.nextToken().trim(), "");
      // There should exist 4 tokens in the descriptor string
      if (entryTokens.countTokens() == 4)
      {
        entryVector = new Vector(0);
        while (entryTokens.hasMoreElements())
        {
          entryVector.add(entryTokens.nextToken().trim());
          if (Flags.state != 0) break;
        }
        entryVectors.put(entryVector.get(1), entryVector);
        entryAddresses.put(entryVector.get(1),
                           Utils.joinAddresses(entryVector.get(2).toString(),
                                               entryVector.get(3).toString()));
      }
      if (Flags.state != 0) break;
    }
    populateServerList();
  }

  private void loadSelectedServers()
  {
    // Only names of known servers are added to the selected list
    String selectedString = settings.getSelectedServers();
    // Connect stays disabled unless at least one saved name matches a loaded server. Names without
    // an entry are dropped silently.
    StringTokenizer selTokens = new StringTokenizer(selectedString, "");
    DefaultListModel selectedModel = (DefaultListModel)selectedList.getModel();
    setConnectEnabled(false);
    while (selTokens.hasMoreElements())
    {
      String entry = selTokens.nextToken().trim();
      if (entryVectors.containsKey(entry))
      {
        selectedModel.addElement(entry);
        setConnectEnabled(true);
      }
      if (Flags.state != 0) break;
    }
  }

  private void populateServerList()
  {
    // Fills the server list in Hashtable key order, so the order shown is neither alphabetical nor
    // the saved order.
    Enumeration serverNames = entryVectors.keys();
    while (serverNames.hasMoreElements())
    {
      ( (DefaultListModel)serverList.getModel()).
          addElement(serverNames.nextElement());
      if (Flags.state != 0) break;
    }
  }

  private String buildAddress()
  {
    // Joins the untrimmed primary and alternative octet texts with Utils.joinAddresses. addServer
    // treats a result that is blank after trimming as no address given; otherwise it uses the
    // result for the duplicate check and stores it.
    StringBuffer primaryAddress = new StringBuffer();
    primaryAddress.append(primaryOctet1.getText()).append("");
    primaryAddress.append(primaryOctet2.getText()).append("");
    primaryAddress.append(primaryOctet3.getText()).append("");
    primaryAddress.append(primaryOctet4.getText());
    StringBuffer altAddress = new StringBuffer();
    altAddress.append(altOctet1.getText()).append("");
    altAddress.append(altOctet2.getText()).append("");
    altAddress.append(altOctet3.getText()).append("");
    altAddress.append(altOctet4.getText());
    return Utils.joinAddresses(primaryAddress.toString(), altAddress.toString());
  }

  private String findNameByAddress(String address)
  {
    // containsValue uses equals, so the scan below runs only when some stored address matches
    // exactly. The scan returns the first name, in key order, whose address matches ignoring case.
    // With no match, the empty string is returned.
    String name = "";
    if (entryAddresses.containsValue(address))
    {
      Enumeration names = entryAddresses.keys();
      while (names.hasMoreElements())
      {
        name = (String)names.nextElement();
        if (((String)entryAddresses.get(name)).equalsIgnoreCase(address))
        {
          return name;
        }
      }
    }
    return name;
  }

  //---------------------------Settings--------------------------------//



  private void setChanged(boolean changed)
  {
    this.changed = changed;
  }

  public boolean isChanged()
  {
    return changed;
  }

  private void setConnectEnabled(boolean enabled)
  {
    connectButton.setEnabled(enabled);
  }

  // Starts the connection in its own thread
  private void startConnect()
  {
    // Notice flags left over from a previous connect are cleared before any new worker can report.
    notifyOnError = false;
    notifyOnWarning = false;
    (new Thread(new NetworkSetupDialog_connect_runnable(this, this))).start();
  }

  private void startServices()
  {
    // Creates the background services when the dialog runs from main. It starts a daemon database
    // thread, a Connections manager, a socket listener on its own DatabaseConnection, and a
    // connection monitor on a second DatabaseConnection, which also becomes session. Each try
    // block fails on its own, printing the error and leaving its field unset. Daemon threads do
    // not keep the JVM alive.
    calypso.database.DatabaseThread databaseLink =
      new calypso.database.DatabaseThread();
    databaseLink.setDaemon(true);
    databaseLink.start();
    networkManager =
      new calypso.Network.Connections();
    try
    {
      calypso.DatabaseConnection socketSession =
        new calypso.DatabaseConnection();
      socketListener =
        new SocketConnection(socketSession,
        networkManager);
      socketListener.setDaemon(true);
      socketListener.start();
    }
    catch (Exception e)
    {
      System.out.println(stringTable[111] + e);
    }

    try
    {
      session = new calypso.DatabaseConnection();
      connectionMonitor =
        new calypso.Network.NetworkClient(session, networkManager);
      Thread monitorThread = new Thread(connectionMonitor);
      monitorThread.setDaemon(true);
      monitorThread.start();
    }
    catch (Exception e)
    {
      System.err.println(stringTable[110] + e.getMessage());
    }
  }

  private void startDatabase()
  {
    // Requires startServices to have run first, since socketListener is created only there.
    socketListener.activate();
    (new calypso.database.DatabaseLoader(owner, session)).start();
  }


  void onSettings(ActionEvent e)
  { SwingUtilities.invokeLater(new NetworkSetupDialog_onSettings_runnable(this));
  }

  public void run()
  {
      // Runs the connect sequence on the thread that startConnect starts: save the settings, open
      // a transaction, record the existing entries, start workers, query the selected addresses,
      // wait for the workers, let the user confirm the servers found, store them and commit. A
      // conflict, a failed table check or a rejected confirmation leads to a rollback instead.
      hasNewEntries = false;
      boolean exception = false;
      Vector values = new Vector();
      Vector selectedKeys = new Vector();
      // Results from a previous run are dropped before any worker can report.
      pendingResults.clear();
      try
      {
        // Saved first, so the stored settings match the lists that the query is built from.
        saveSettings();
        // Auto-commit stays off for the whole run, so its database writes form one transaction.
        // That transaction is committed or rolled back near the end, and auto-commit is then
        // switched back on.
        session.setAutoCommitWithRetry(false);
        networkManager.reset();
        showProgress(calypso.Messages.getText(738), true);

        // Stored rows are collected by key. Those that no result matches later in registerResults
        // stay in failedEntries.
        failedEntries = collectEntries();
        if (failedEntries.size() > 0)
        {
          // When stored rows exist, they are written back at once and the tables are checked. A
          // failed check sets the rollback flag and throws, which ends the run through the catch
          // and finally blocks below.
          reportFailures(failedEntries);
          if (checkDatabase() == false)
          {
            exception = true;
            throw new Exception(stringTable[17]);
          }
          prepareDatabase();
        }
        // Workers for local and remote records start before the query. Their count in activeCount
        // is what waitForPending waits on.
        startLocalWorkers();
        startRemoteWorkers();
        // Query all servers with the selected addresses
        Vector connector = new calypso.Network.ServerQuery(null,
                                  connectionMonitor,
                                  networkManager,
                                  collectSelectedKeys()).query();
        // On a conflict, the run waits for the monitor to stop, polling every 500 ms. When
        // Flags.state is zero it gives up after 20000 ms, which is 40 polls, and then ends with a
        // rollback.
        if (connectionMonitor.hasConflict() == true)
        {
          updateProgress(LocalMessages.getText(72));
          int count = 0;
          exception = true;
          while (connectionMonitor.isRunning())
          {
            try
            {
              Thread.currentThread();
              Thread.sleep(500L);
              count = (int)(count + 500L);
              if (count >= 20000L && Flags.state == 0) break;
            }
            catch (InterruptedException e)
            {
              if (calypso.AppState.isDebug())
                System.out.println(stringTable[13]);
              if (Flags.state != 0) break;
            }
          }
          hideProgress();
          if (standalone)
            SwingUtilities.invokeLater(new NetworkSetupDialog_conflict_runnable(this));
          // Returning here still runs the finally block, where the flag set above causes the
          // rollback.
          return;
        }

        // The query result holds the found rows at index 0 and the selected keys at index 1.
        values = (Vector)connector.get(0);
        selectedKeys = (Vector)connector.get(1);
      }
      catch (Exception _exception)
      {
        // Every exception from the steps above lands here. The finally block ends the run only if
        // the flag was set before the exception was thrown.
        hideProgress();
        JOptionPane.showMessageDialog(this,bundle.getString(stringTable[23]),
          bundle.getString(stringTable[20]),JOptionPane.ERROR_MESSAGE);
        if (calypso.AppState.isDebug())
          System.err.println(stringTable[14]+_exception.getMessage());
      }
      finally
      {
        System.err.println(stringTable[15]);
        try
        {
          // The rollback runs only when the flag is set. If the rollback itself fails, the error
          // is printed and the cleanup below continues.
          if (exception)
            session.rollback();
        }
        catch (Exception exception1)
        {
          System.err.println(stringTable[19] +
                                        exception1.getMessage());
        }
        if (exception)
        {
          hideProgress();
          System.gc();
          System.runFinalization();
          System.gc();
          if (standalone)
            SwingUtilities.invokeLater(new NetworkSetupDialog_failure_runnable(this));
          return;
        }
      }
      // Worker results reported so far are appended to the rows from the query.
      waitForPending(values);
      // With no rows at all the user is told that nothing was found. The flag stays as it is, so
      // the run reaches the commit branch below without writing any result row.
      if (values.size() < 1)  //No entries returned at all
      {
        JOptionPane.showMessageDialog(this, bundle.getString(stringTable[21]),
        bundle.getString(stringTable[18]), JOptionPane.ERROR_MESSAGE);
        if (calypso.AppState.isDebug())
          System.err.println(stringTable[14]+bundle.getString(stringTable[21]));
      }
      else
      {
        // Only a confirmed list is stored and gets its workers. A rejection sets the flag that
        // leads to the rollback.
        if (confirmNewEntries(values))
        {
          registerResults(values);

          startWorkers(values);
          // When new entries appeared, or stored rows were not found again, the hidden text and
          // strict settings are switched on through AppState and ServerConfig.
          if (hasNewEntries || failedEntries.size() != 0)
          {
            calypso.AppState.setHiddenText(true, stringTable[16]);
            new calypso.Configuration.ServerConfig().setStrict(true);
            if (Flags.state != 0)
              exception = true;
          }
        }
        else
          exception = true;
      }
      try
      {
        // The commit branch also ends the transaction and raises four AppState flags. Auto-commit
        // is restored on both branches.
        if (exception)
        {
          session.rollback();
        }
        else
        {
          session.commit();
          session.endTransaction();
          calypso.AppState.setSecondaryFlag(true);
          calypso.AppState.setQuaternaryFlag(true);
          calypso.AppState.setLevelFlag(true);
          calypso.AppState.setLockFlag(true);
        }
        session.setAutoCommitWithRetry(true);
        new calypso.Configuration.ServerConfig().setLegacy(true);
      }
      catch (Exception exception2)
      {
        // A failure while finishing prints the error and returns, but the finally block below
        // still runs.
        System.err.println (stringTable[22] + exception2.getMessage());
        return;
      }
      finally
      {
        // In standalone mode the dialog is closed on the event thread after every run that gets
        // this far, whether it committed or rolled back.
        if (standalone)
          SwingUtilities.invokeLater(new NetworkSetupDialog_completion_runnable(this));
        System.gc();
        System.runFinalization();
        System.gc();
      }
  }


  private void waitForPending(Vector values)
  {
      // Wait for the workers to finish
      System.err.println(stringTable[93] +
                            new Date());
      // Waits for the local and remote workers counted in activeCount, polling every 500 ms. When
      // Flags.state is zero it gives up after 10000 ms, which is 20 polls, so results from slower
      // workers are left out. The rows reported so far are then appended to values and the
      // progress display is closed.
      long count = 0;
      while (activeCount > 0)
      {
        try
        {
          Thread.currentThread();
          Thread.sleep(500L);
          count += 500L;
          if (count >= 10000L && Flags.state == 0) break;
        }
        catch (InterruptedException _exception)
        {
          if (calypso.AppState.isDebug())
            System.out.println(stringTable[13]);
          if (Flags.state != 0) break;
        }
      }
      System.err.println(stringTable[92] +
                            new Date());
      // Results should be extracted from the internal storage
      for (int x = 0; x < pendingResults.size(); x++)
      {
        values.add(pendingResults.get(x));
        if (Flags.state != 0) break;
      }
      hideProgress();
  }

  private void startWorkers(Vector results)
  {
      // Start a worker thread for each result
      showProgress(bundle.getString(stringTable[98]), false);
      pendingCount = results.size();

      if ( !(new calypso.Network.ConnectionCheck(session)).isAvailable())
      {
        if (calypso.AppState.isDebug())
          System.err.println(stringTable[97] + LocalMessages.getDetail(22) +
                           stringTable[99]);
        return;
      }
      for ( int x = 0; x < results.size(); x++ )
      {
        new Thread(new calypso.Network.Protocol.
                    ProtocolWorker("" + ((Vector)results.get( x )).get( 0 ), this )).start();
        if (Flags.state != 0) break;
      }
    System.out.println(stringTable[100] + pendingCount + stringTable[96]);
    totalCount = pendingCount;
  }

  private void startLocalWorkers()
  {
    // Starts one worker for each locally stored record, passing the record's first column, and
    // counts it in activeCount. A ProtocolException while fetching leaves the list empty, so no
    // worker starts.
    Vector localRecord = new Vector(0);
    try
    {
        localRecord = (new calypso.DataRecord(session)).fetchRecords();
    }
    catch (calypso.ProtocolException pe)
    {
      if (calypso.AppState.isDebug())
        System.err.println(stringTable[41] + pe.getMessage());
    }
    for (int x = 0; x < localRecord.size(); x++)
    {
      new Thread(new calypso.Network.Protocol.ProtocolWorker(null,
          ((Vector)localRecord.get(x)).get(0).toString(), this)).start();
      activeCount++;
      if (Flags.state != 0) break;
    }
  }


  private void startRemoteWorkers()
  {
    // remoteServers first carries the single column name passed to queryRows and is then replaced
    // by the returned rows. The trimmed first value of each row starts a worker that is counted in
    // activeCount.
    Vector remoteServers = new Vector(0);
    remoteServers.add(stringTable[40]);
    try
    {
      remoteServers = session.queryRows(stringTable[38], remoteServers);
    }
    catch (Exception e)
    {
      if (calypso.AppState.isDebug())
        System.err.println(stringTable[39] + e.getMessage());
    }
    Vector remoteEntry = new Vector();
    for (int x = 0; x < remoteServers.size(); x++)
    {
      remoteEntry = (Vector)remoteServers.get(x);
      new Thread(new calypso.Network.Protocol.ProtocolWorker(null,
          remoteEntry.get(0).toString().trim(), this)).start();
      activeCount++;
      if (Flags.state != 0) break;
    }
  }




  private void registerResults(Vector results)
  {
    // Stores each confirmed result row. Rows with more than two elements carry a ServerInfo at
    // index 3 and are saved as a DataRecord under its key, with index 1 as the location. A row
    // whose index 0 is in failedEntries is removed from that table; any other row counts as new.
    // Remaining failures are then written, the results flushed and the work committed. A failed
    // table check returns without committing, and so does a ProtocolException, after an error
    // message.
    hasNewEntries = false;
    // Scan the vector with result information and update the database accordingly
    Vector entry;
    prepareDatabase();
    if (checkDatabase() == false)
      return;
    try
    {
      session.setAutoCommitWithRetry(false);
      for (int x = 0; x < results.size(); x++)
      {
        entry = ( (Vector) results.get(x));
        if (entry.size() > 2)
        { // Full entry is given
          try
          {
            ServerInfo serverInfo = (ServerInfo)entry.get(3);
            calypso.DataRecord serverData = new calypso.DataRecord(session, serverInfo.getKey() + "");
            serverData.setSequence(serverInfo.getSequence());
            serverData.setSequence(serverInfo.getRevision());
            serverData.setLocation(serverInfo.getLocation());
            serverData.setMode(serverInfo.getModes());
            serverData.setStatus(serverInfo.getStatus());
            serverData.setLocation(entry.get(1).toString());
            serverData.setAddress(serverInfo.getAddress());
            serverData.setTimestamp(serverInfo.getTimestamp());
            serverData.translate(serverInfo.getTranslation());
            serverData.setKind(calypso.proxies.ProxyScanner.lookup(serverInfo.getKey()));
            // The mask keeps the low eight bits, so a byte value of -1 is stored as 255.
            serverData.setRetries(serverInfo.getByte(4) & 0xff);
            serverData.save();
            // An entry found in the failedEntries Hashtable is removed
            // from that structure, otherwise it is a new one
            if (failedEntries.containsKey(entry.get(0)))
            {
              failedEntries.remove(entry.get(0));
              if (Flags.state != 0) hasNewEntries = true;
            }
            else hasNewEntries = true;
          }
          catch (calypso.ProtocolException pe)
          {
            JOptionPane.showMessageDialog(this, bundle.getString(stringTable[101]),
              bundle.getString(stringTable[20]), JOptionPane.ERROR_MESSAGE);
            return;
          }
        } // end entry size check
        if (Flags.state != 0) break;
      }  //end for loop
      reportFailures(failedEntries);
      flushResults();
      session.commit();
    }
    catch (calypso.DatabaseException pe)
    {
      if (calypso.AppState.isDebug())
        System.err.println(stringTable[102] + pe.getMessage());
    }
  }


  private void reportFailures(Hashtable failures)
  {
      // Writes every failed row in a single batch. When column 3 is blank, a key is created from
      // column 0 with Utils.createKey and written back into the row itself, so the caller's table
      // sees it too. A lookup by column 1 chooses the statement form: when rows are found the
      // first form is used, otherwise the form that starts with the insert text. Column 2 always
      // passes through Utils.escape. A DatabaseException is printed and the batch is not retried.
      String insert = stringTable[44];
      Vector fields = new Vector(1);
      fields.add(stringTable[46]);
      Vector batch = new Vector(0);
      StringBuffer statement = new StringBuffer();
      try
      {
        // Check against possible duplications in the failed entries
        Enumeration entries = failures.elements();
        Vector entry;
        while (entries.hasMoreElements())
        {
          entry = (Vector)entries.nextElement();
          // Create the key if it is missing
          if (entry.get(3).toString().trim().length() == 0
             && entry.get(0).toString().trim().length() > 0)
          {
            entry.setElementAt(Utils.createKey(entry.get(0).toString()), 3);
          }
          statement.setLength(0);
          statement.append(stringTable[52]).append(entry.get(1)).append("");
          if (session.queryRows(statement.toString(),fields).size() != 0)
          {
            statement.setLength(0);
            statement.append(stringTable[51]).append(entry.get(0)).
            append(stringTable[49]).append
            (Utils.escape(entry.get(2).toString())).
            append(stringTable[45]).append(entry.get(3)).
            append(stringTable[50]).append(entry.get(1)).append("");
            batch.add(statement.toString());
          }
          else
          {
            statement.setLength(0);
            statement.append(insert).append(entry.get(0)).
            append(stringTable[53]).append(entry.get(1)).
            append(stringTable[47]).
            append(Utils.escape(entry.get(2).toString())).
            append(stringTable[48]).append(entry.get(3)).append("");
            batch.add(statement.toString());
          }
          if (Flags.state != 0) break;
        }
        session.executeBatch(batch);
      }
      catch (calypso.DatabaseException pe)
      {
        System.err.println("" +
                                     pe.getMessage());
      }
  }


  private void flushResults()
  {
    // Runs a single fixed statement. An error is printed and otherwise ignored, so registerResults
    // still commits afterwards.
    String flush = stringTable[85];
    try
    {
      session.execute(flush);
    }
    catch (calypso.DatabaseException pe)
    {
      System.err.println(stringTable[86] + pe.getMessage());
    }
  }


  private boolean checkDatabase()
  {
    // Any exception from the table check, not only a database error, counts as a failed check.
    try
    {
      new calypso.DataRecord(session).checkTables(false);

      return true;
    }
    catch (Exception ex)
    {
      return false;
    }
  }


  private Hashtable collectEntries()
  {
    // Reads the stored rows using four named columns and keys them by the first one, so a later
    // row with the same key replaces an earlier one. A DatabaseException from the query leaves the
    // table empty, and an empty table makes run() skip writing failures.
    Hashtable entries = new Hashtable();
    Vector records = new Vector(0);
    Vector fieldList = new Vector(0);
    try
    {
        String query = stringTable[89];
        fieldList.add(stringTable[87]);
        fieldList.add(stringTable[40]);
        fieldList.add(stringTable[90]);
        fieldList.add(stringTable[88]);
        records = session.queryRows(query, fieldList);
        Vector record;
        for (int x = 0; x < records.size(); x ++)
        {
          record = (Vector)records.get(x);
          entries.put(record.get(0), record);
          if (Flags.state != 0) break;
        }
    }
    catch (calypso.DatabaseException pe)
    {
      if (calypso.AppState.isDebug())
        System.err.println(stringTable[91] + pe.getMessage());
    }
    return entries;
  }



  private void iterateEnumeration(Enumeration entries, Vector storage)
  {
    while (entries.hasMoreElements())
    {
      if (Flags.state != 0) break;
    }
  }

  private void prepareDatabase()
  {
      // Runs one fixed statement. Any failure is printed and ignored, so callers go on regardless.
      try
      {
            session.executeStatement(stringTable[42]);
      }
      catch (calypso.DatabaseException oc)
      {
        System.out.println(stringTable[43] + oc.getMessage());
      }
      catch (Exception ex)
      {
        System.out.println(stringTable[43] + ex.getMessage());
      }
  }


  private void syncRecords()
  {
    // Loads each owner's SyncRecord with its logs disabled. It then reads vendor information,
    // turns the listed values into a parameter text and runs a second statement with it, and
    // finally raises four AppState flags. Each database step prints its failure only in debug mode
    // and carries on.
    Vector vendors = new Vector(0);
    Vector batch = new Vector(0);
    StringBuffer statement = new StringBuffer();
    try
    {
      vendors = (new calypso.SyncRecord(session)).listOwners();
    }
    catch (calypso.ProtocolException pe)
    {
      if (calypso.AppState.isDebug())
        System.err.println(stringTable[74] +
                     pe.getMessage() + stringTable[77] +
          stringTable[75]);
    }
    calypso.SyncRecord syncInfo = null;
    Vector vendor;
    for (int x = 0; x < vendors.size(); x++)
    {
      vendor = (Vector)vendors.get(x);
      try
      {
        syncInfo = new calypso.SyncRecord(session,
          (String)vendor.get(1));
        syncInfo.disableLogs();
        syncInfo.loadFields();
        statement.setLength(0);
        statement.append(stringTable[78]);
        statement.append(syncInfo.getOwner()).append("");
        statement.append(syncInfo.getStatus()).append(stringTable[53]);
        statement.append(syncInfo.getTimestamp()).append(stringTable[48]);
        statement.append(stringTable[76]);
      }
      catch (calypso.ProtocolException pe)
      {
        if (calypso.AppState.isDebug())
          System.err.println(stringTable[83] + pe.getMessage() +
                           stringTable[80]+
            vendor.get(1) + stringTable[84]);
      }
      if (Flags.state != 0) break;
    }
    if (batch.size() > 0)
    {
      try
      {
        session.executeBatch(batch);
      }
      catch (calypso.DatabaseException doc)
      {
        if (calypso.AppState.isDebug())
          System.err.println(stringTable[82] + doc.getMessage());
      }
    }

    String vendorInfo = stringTable[73];
    vendors.clear();
    vendors.add(stringTable[81]);
    try
    {
      vendors = session.queryRows(vendorInfo, vendors);
    }
    catch (calypso.DatabaseException doc)
    {
      if (calypso.AppState.isDebug())
        System.err.println(stringTable[79] + doc.getMessage());
    }
    // Format the string so that the vendors can be extracted
    String vendVector = vendors.toString();
    int begin = vendVector.indexOf("");
    int end = vendVector.lastIndexOf("");
    if (begin != -1 &&
        end != -1 &&
        begin < end)
    {
      vendVector = vendVector.substring(begin +1, end);
      StringBuffer params = new StringBuffer();
      StringTokenizer paramTokens = new StringTokenizer(vendVector, "");
      while (paramTokens.hasMoreTokens())
      {
        params.append(paramTokens.nextToken().trim().substring(1));
        params.setCharAt(params.length() -1,',');
        if (Flags.state != 0) break;
      }
      if (params.length() > 2)
      {
        params.setCharAt(params.length() - 1,')');
        if (Flags.state != 0) params.append("");
      }
      else params.append("");

      vendorInfo = stringTable[72];
      try
      {
        session.execute(vendorInfo + "" + params.toString());
      }
      catch (calypso.DatabaseException doc)
      {
        if (calypso.AppState.isDebug())
          System.err.println(stringTable[79] + doc.getMessage());
      }
    }

    calypso.AppState.setSecondaryFlag(true);
    calypso.AppState.setQuaternaryFlag(true);
    calypso.AppState.setLevelFlag(true);
    calypso.AppState.setLockFlag(true);
  }


  private boolean confirmNewEntries(Vector values)
  {
    // Shows the servers found for confirmation and returns the user's answer. Rows whose index 1
    // has already been seen are removed from values itself, and x is stepped back so the row that
    // moves into the gap is not skipped; with names a, b, a, the third row is removed and the loop
    // ends after it. Callers therefore store, and start workers for, the deduplicated list.
    Vector dialogRows = new Vector(0);
    Vector helper = new Vector(0);
    int iconGap = 0;
    int empty =
        0;
    // Both gaps start at 5 pixels. Rows without an icon get a left border equal to the gap plus
    // the icon width, so their text lines up with rows that show the icon; a 16-pixel icon gives
    // 21 pixels.
    iconGap  = empty = 5;
    String headerSpacer = "";
    hasIcons = false;
    if (icon != null)
      empty += icon.getIconWidth();

    // Need to convert to Vector table which has icons as well
    Vector entries;
    for (int x = 0; x < values.size(); x++)
    {
      Vector value = (Vector)values.get(x);
      if (helper.contains(value.get(1)))
      {
        values.remove(x--);
      }
      else
      {
        helper.add(value.get(1));
        entries = new Vector(0);
        String vendor = ((ServerInfo)value.get(3)).getModes().get(0).toString();
        JLabel label;
        // The icon appears only for vendors that isBeforeVersion places below its threshold.
        if (icon != null && isBeforeVersion(vendor))
        {
          label = new JLabel(value.get(2).toString().trim(),
                             icon, SwingConstants.LEADING);
          label.setIconTextGap(iconGap);
          entries.add(label);
          // headerSpacer keeps the longest label text seen so far, which later sizes the first
          // column.
          if (headerSpacer.length() < label.getText().length())
          {
            headerSpacer = label.getText();
          }
          hasIcons = true;
        }
        else
        {
          label = new JLabel(value.get(2).toString().trim(), SwingConstants.LEADING);
          label.setBorder(new
            EmptyBorder(new Insets(0,empty,0,0)));
          entries.add(label);
          System.out.println(
            label.getText() + stringTable[104] +
            label.getText().length());
          if (headerSpacer.length() < label.getText().length())
          {
            headerSpacer = label.getText();
          }
        }
        // Each dialog row holds the label, the name from index 1 and the vendor, which is the
        // first element of the ServerInfo modes.
        entries.add(value.get(1));
        entries.add(vendor);
        dialogRows.add(entries);
      }
      if (Flags.state != 0) break;
    }
    ResourceDialog resourceDialog;
    if (hasIcons)
    {
      resourceDialog = new ResourceDialog(this, dialogRows, icon);
      // The first column is made as wide as the padding plus the pixel width of the longest label
      // text in the dialog's font.
      resourceDialog.setColumnWidth(0,
        empty +
        getFontMetrics(getFont()).stringWidth(headerSpacer));
    }
    else
      resourceDialog = new ResourceDialog(this, dialogRows);

    try
    {
      resourceDialog.setMessage(dialogRows.size() + " " + bundle.getString(stringTable[109]));
      resourceDialog.setTitle(bundle.getString(stringTable[103]));
      resourceDialog.setFilePath(bundle.getString(stringTable[106]));
    }
    catch (MissingResourceException mre)
    {
      // A missing resource key shows a fixed message and counts as a rejection.
      JOptionPane.showMessageDialog(this, stringTable[108],
          stringTable[105], JOptionPane.ERROR_MESSAGE);
      if (calypso.AppState.isDebug())
        System.err.println(stringTable[107] + mre.getMessage());
      return false;
    }
    // Standalone runs mark the dialog dirty and enable the warning only when Flags.state is
    // nonzero. Other runs always enable it.
    if (standalone)
    {
      resourceDialog.markDirty();
      if (Flags.state != 0)
        resourceDialog.enableWarning();
    }
    else
      resourceDialog.enableWarning();
    resourceDialog.setVisible(true);
    // The answer is read after setVisible returns and before the dialog is disposed.
    boolean retainer = resourceDialog.isConfirmed();
    resourceDialog.dispose();
    System.gc();
    System.runFinalization();
    System.gc();
    return retainer;
  }

  private void saveMac()
  {
    // When the shown hardware address differs from the one HardwareAddress reports, the shown text
    // replaces six hex digits of the stored value: those from 10 to 4 places before the end. For a
    // 14-digit hex value, the digits at indexes 4 to 9 are replaced. A value with fewer than 10
    // hex digits, or text that is not hex, throws, and the error is printed only in debug mode.
    // startConnectFor calls this before startConnect, so run() calls saveSettings, which ends with
    // settings.save(), after it.
    try
    {
      if (!(macField.getText().equals(
          calypso.Network.HardwareAddress.getAddress()))
         )
      {
        StringBuffer hexString = new StringBuffer(Long.toHexString(settings.getMacValue()));
        hexString.replace(hexString.length() - 10, hexString.length() - 4,
                          macField.getText());
        settings.setMacValue(Long.parseLong(hexString.toString(), 16));
      }
    }
    catch (Exception e)
    {
      if (calypso.AppState.isDebug())
        System.err.println(stringTable[115] + e.getMessage());
    }
  }


  private Vector collectSelectedKeys()
  {
    // Builds the address keys to query, one per selected server, by joining its two stored
    // addresses. A key already present is skipped, so two names that share addresses are queried
    // once. Every selected name needs an entry in entryVectors.
    Vector selectedKeys = new Vector(0);
    Enumeration servers = ((DefaultListModel)selectedList.getModel()).elements();
    while (servers.hasMoreElements())
    {
      Vector entry = (Vector)entryVectors.get(servers.nextElement());
      String key = Utils.joinAddresses(entry.get(2).toString(),
                                       entry.get(3).toString());
      if (selectedKeys.contains(key) == false)
        selectedKeys.add(key);
      if (Flags.state != 0) break;
    }
    return selectedKeys;
  }


    //------------------------------Help methods -----------------------//

    private void initRefreshButton()
    {
      // The refresh button reloads the lists through onSettings.
      refreshButton.setText(bundle.getString(stringTable[12]));
      refreshButton.addActionListener(new NetworkSetupDialog_refreshButton_actionAdapter(this));
    }

    public boolean applyPendingAction()
    {
      // Applies the stored action only when confirmed is true. ACTION_REMOVE removes the selected
      // servers and returns at once when Flags.state is zero; ACTION_DESELECT only takes them out
      // of the selection. The return value is confirmed as it stood.
      if (confirmed == true)
      {
        if (pendingAction == ACTION_REMOVE)
        {
          removeSelectedServers();
          if (Flags.state == 0) return confirmed;
        }
        if (pendingAction == ACTION_DESELECT)
          removeFromSelected();
      }
      return confirmed;
    }


    private void showProgress(String task, boolean pending)
    {
      // Opens a new progress dialog for the owner with the given task and 30000L. When pending is
      // set, the dialog is also handed connectionMonitor.
      progressDialog = new calypso.Utilities.progress.
      ProgressDialog(owner, null,
                     calypso.Messages.getText(737),
                     false, task, 30000L);
      if (pending)
      {
        progressDialog.setMonitor(connectionMonitor);
      }
      progressDialog.setVisible(true);
    }

    private void updateProgress(String message)
    {
      // Does nothing when no progress dialog is open.
      if (progressDialog != null)
      {
        progressDialog.setNote(message);
      }
    }


    private void hideProgress()
    {
      // Closing also clears the reference, so later calls only request collection; run() and its
      // helpers may call this several times in one run.
      if (progressDialog != null)
      {
        progressDialog.close();
        progressDialog = null;
      }
      System.gc();
      System.runFinalization();
      System.gc();
    }

    private boolean isBeforeVersion(String vendor)
    {
      // Compares the vendor text with a threshold from stringTable using String.compareTo, which
      // works character by character and not numerically, so "10" sorts before "9".
      if (vendor.compareTo(stringTable[28]) < 0)
        return true;
      else
      {
        return false;
      }
    }

    private void openHelp()
    {
      // Opens the help file named in the bundle in the system browser. A missing file raises an
      // exception that carries its absolute path, and the message of any exception is shown in an
      // error box.
      try
      {
        Browser.init();
        File file = new File(bundle.getString(stringTable[94]));
        String path = file.toURL().toString();
        if (!file.exists())
          throw new Exception(stringTable[95] +
                        file.getAbsoluteFile() + "");
        Browser.displayURL(path);
      }
      catch (Exception e)
      {
        if (calypso.AppState.isDebug())
          System.err.println(e.getMessage());
        JOptionPane.showMessageDialog(this, e.getMessage(),
            bundle.getString(stringTable[20]), JOptionPane.ERROR_MESSAGE);
      }
    }

    private void loadIcon()
    {
      // Finds the icon as a resource of a class named in stringTable, resolving that class only
      // once into resourceClass. A missing resource prints a message and leaves icon null. If the
      // class cannot be loaded, loadClass throws NoClassDefFoundError, an Error that the
      // constructors' catch of Exception does not stop.
      URL url = (resourceClass == null
                 ? (resourceClass = loadClass(stringTable[31]))
                 : resourceClass).getResource(stringTable[30]);
      if (url != null)
      {
        icon = new ImageIcon(url, stringTable[32]);
        if (Flags.state == 0) return;
      }
      System.err.println(stringTable[29]);
    }

    void onHelp(ActionEvent e) {
    this.openHelp();
  }
//------------------------------Help methods -----------------------//

    private void clearSelections()
    {
      this.selectedList.clearSelection();
      this.serverList.clearSelection();
    }

    private void setBusyCursor(boolean busy)
    {
      // Shows the wait cursor when busy and the default cursor otherwise. With busy true and
      // Flags.state nonzero, the default cursor is set right after the wait cursor.
      if (busy)
      {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (Flags.state == 0) return;
      }
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }



    //------------------------------queue actions----------------------//

    public synchronized void handleStatus(Vector entries, int status)
    {
        // Worker threads call this method, which is why it is synchronized. Status 1 counts
        // pendingCount down; once it is below 1, the method raises AppState flags, closes the
        // progress display, and either schedules the warning or error notices 250 ms later or
        // makes the dialog idle on the event thread. Status 6 and 7 raise the notice flags; 4
        // stores the row and counts activeCount down; 5 only counts it down; 3 prints the row's
        // last element. Each case returns when Flags.state is zero and otherwise falls into the
        // next case.
        switch (status)
        {
          case 1:
            // With pendingCount at 3, the third status-1 report brings it to 0 and passes the
            // check below.
            pendingCount--;
            System.err.println((String)entries.get(entries.size() - 1) +
                               stringTable[34] + pendingCount);
            // Notify only once all workers have finished
            if (pendingCount >= 1)
              return;
            calypso.AppState.setSecondaryFlag(true);
            calypso.AppState.setQuaternaryFlag(true);
            calypso.AppState.setLevelFlag(true);
            calypso.AppState.setLockFlag(true);
            calypso.AppState.setTertiaryFlag(true);
            hideProgress();
            if (notifyOnWarning ||
                notifyOnError)
            {
              // One Timer carries both notices, and each task cancels that timer when it runs.
              Timer timer = new Timer();
              if (notifyOnWarning)
              {
                timer.schedule(new NetworkSetupDialog_notification_timerTask(this,
                  bundle.getString(stringTable[20]),
                  calypso.Messages.getText(149),
                  timer, this), 250L);
                notifyOnWarning = false;
              }
              if (notifyOnError)
              {
                timer.schedule(new NetworkSetupDialog_notification_timerTask(this,
                  bundle.getString(stringTable[20]),
                  calypso.Messages.getText(318),
                  timer, this), 250L);
                notifyOnError = false;
              }
              if (Flags.state == 0) return;
            }
            SwingUtilities.invokeLater(new NetworkSetupDialog_workersDone_runnable(this));
            if (Flags.state == 0) return;
          case 6:
            notifyOnWarning = true;
            if (Flags.state == 0) return;
          case 7:
            notifyOnError = true;
            if (Flags.state == 0) return;
          case 4:
            pendingResults.add(entries);
            System.err.println(stringTable[35] + entries.get(1));
            activeCount--;
            System.err.println(stringTable[37] + activeCount);
            if (Flags.state == 0) return;
          case 5:
            System.err.println(stringTable[36] + entries.get(1));
            activeCount--;
            System.err.println(stringTable[37] + activeCount);
            if (Flags.state == 0) return;
            System.err.println(entries.get(entries.size() -1));
            return;
          case 3:
            System.err.println(entries.get(entries.size() -1));
            return;
          default: return;
        }
    }


    public void enableStandalone()
    {
      this.standalone = true;
    }

    static void closeDialogFor(NetworkSetupDialog dialog)
    {
      // These static helpers let the adapter and runnable classes reach the dialog's private
      // methods.
      dialog.closeDialog();
    }

    static void startConnectFor(NetworkSetupDialog dialog)
    {
      dialog.saveMac();
      dialog.startConnect();
    }

    static void reloadSettingsFor(NetworkSetupDialog dialog)
    {
      ((DefaultListModel)dialog.serverList.getModel()).clear();
      ((DefaultListModel)dialog.selectedList.getModel()).clear();
      dialog.entryVectors.clear();
      dialog.entryAddresses.clear();
      dialog.loadSettings();
    }

    static void setIdleFor(NetworkSetupDialog dialog)
    {
      // Restores the normal cursor and enables connecting only if something is selected.
      dialog.setBusyCursor(false);
      dialog.setConnectEnabled(dialog.selectedList.getModel().getSize() > 0);
    }

    static Class loadClass(String name)
    {
      // Wraps ClassNotFoundException in NoClassDefFoundError with the original as its cause, so
      // callers do not have to handle a checked exception.
      try
      {
        return Class.forName(name);
      }
      catch (ClassNotFoundException e)
      {
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
    }

    // Prepares an encoded string table entry for decoding
    private static char[] prepare(String s)
    {
      // A one-character input has that character XORed with 0x7b. Empty and longer inputs pass
      // through unchanged.
      char[] chars = s.toCharArray();
      if (chars.length == 1)
      {
        chars[0] ^= 0x7b;
      }
      return chars;
    }

    // Decodes an encoded string table entry
    private static String decode(char[] chars)
    {
      // Each character is XORed with a key chosen by its position modulo 5, cycling through the
      // five values below; position 7 gives 7 % 5 = 2 and therefore key 103. The result is
      // interned, so equal entries share one String instance.
      for (int x = 0; x < chars.length; x++)
      {
        int key;
        switch (x % 5)
        {
          case 0:
            key = 76;
            break;
          case 1:
            key = 106;
            break;
          case 2:
            key = 103;
            break;
          case 3:
            key = 34;
            break;
          default:
            key = 123;
            break;
        }
        chars[x] = (char)(chars[x] ^ key);
      }
      return new String(chars).intern();
    }

}

/**
 * Forwards the connect button to onStart, which defers the work to the event thread.
 */
class NetworkSetupDialog_connectButton_actionAdapter implements java.awt.event.ActionListener
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_connectButton_actionAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onStart(e);
  }
}

/**
 * Cancel goes through closeDialog, the same path as closing the window.
 */
class NetworkSetupDialog_cancelButton_actionAdapter implements java.awt.event.ActionListener
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_cancelButton_actionAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    NetworkSetupDialog.closeDialogFor(adaptee);
  }
}

/**
 * The add button copies the selected servers into the selection. Creating a new server is done by
 * the server popup's menu item instead.
 */
class NetworkSetupDialog_addButton_actionAdapter implements java.awt.event.ActionListener
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_addButton_actionAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onAddSelected(e);
  }
}

/**
 * The remove button only takes servers out of the selection, and the server list keeps them.
 */
class NetworkSetupDialog_removeButton_actionAdapter implements java.awt.event.ActionListener
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_removeButton_actionAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onDeselectSelected(e);
  }
}

/**
 * Opens the help file through onHelp.
 */
class NetworkSetupDialog_helpButton_actionAdapter implements java.awt.event.ActionListener
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_helpButton_actionAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onHelp(e);
  }
}

/**
 * Refresh reloads the lists from the saved settings.
 */
class NetworkSetupDialog_refreshButton_actionAdapter implements java.awt.event.ActionListener
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_refreshButton_actionAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onSettings(e);
  }
}

/**
 * The server list's popup item creates a new server from the name and address fields.
 */
class NetworkSetupDialog_addMenuItem_actionAdapter implements java.awt.event.ActionListener
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_addMenuItem_actionAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onAddServer(e);
  }
}

/**
 * The selection popup's item removes the chosen servers from the selection, just like the remove
 * button.
 */
class NetworkSetupDialog_removeMenuItem_actionAdapter implements java.awt.event.ActionListener
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_removeMenuItem_actionAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onDeselectSelected(e);
  }
}

/**
 * Needed because initComponents sets DO_NOTHING_ON_CLOSE; without this adapter, the window's close
 * control would do nothing.
 */
class NetworkSetupDialog_this_windowAdapter extends java.awt.event.WindowAdapter
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_this_windowAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void windowClosing(java.awt.event.WindowEvent e)
  {
    NetworkSetupDialog.closeDialogFor(adaptee);
  }
}

// The name field takes the focus when the dialog opens
class NetworkSetupDialog_this_windowStateAdapter extends java.awt.event.WindowAdapter
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_this_windowStateAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void windowOpened(java.awt.event.WindowEvent e)
  {
    // requestFocusInWindow asks for focus within this window and may be refused; no fallback
    // follows.
    adaptee.nameField.requestFocusInWindow();
  }
}

// A click beside the lists clears their selections
class NetworkSetupDialog_this_mouseAdapter extends java.awt.event.MouseAdapter
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_this_mouseAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e)
  {
    // Both selections are cleared together, so neither list keeps a highlighted row.
    adaptee.serverList.clearSelection();
    adaptee.selectedList.clearSelection();
  }
}

// Servers can be added to the selection once one is picked
class NetworkSetupDialog_serverList_initMouseAdapter extends java.awt.event.MouseAdapter
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_serverList_initMouseAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseReleased(MouseEvent e)
  {
    // The button is enabled exactly when a row is selected after the release, so a release that
    // leaves no selection disables it again.
    adaptee.addButton.setEnabled(adaptee.serverList.getSelectedIndex() != -1);
  }
}

class NetworkSetupDialog_serverList_mouseAdapter extends java.awt.event.MouseAdapter
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_serverList_mouseAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e)
  {
    adaptee.onServerListMouse(e);
  }
}

class NetworkSetupDialog_selectedList_mouseAdapter extends java.awt.event.MouseAdapter
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_selectedList_mouseAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e)
  {
    // Set before delegating, so the button follows the selection even when onSelectedListMouse
    // returns early.
    adaptee.removeButton.setEnabled(adaptee.selectedList.getSelectedIndex() != -1);
    adaptee.onSelectedListMouse(e);
  }
}

// The server under the pointer is shown whole in the tooltip
class NetworkSetupDialog_serverList_mouseMotionAdapter extends java.awt.event.MouseMotionAdapter
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_serverList_mouseMotionAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseMoved(MouseEvent e)
  {
    JList list = (JList) e.getSource();
    // locationToIndex gives the nearest row even for a point below the last one, and returns -1
    // only for an empty list, which clears the tooltip.
    int index = list.locationToIndex(e.getPoint());
    list.setToolTipText(index == -1 ? null : "" + list.getModel().getElementAt(index));
  }
}

class NetworkSetupDialog_selectedList_mouseMotionAdapter extends java.awt.event.MouseMotionAdapter
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_selectedList_mouseMotionAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseMoved(MouseEvent e)
  {
    JList list = (JList) e.getSource();
    int index = list.locationToIndex(e.getPoint());
    list.setToolTipText(index == -1 ? null : "" + list.getModel().getElementAt(index));
  }
}

// The selection changed, also by a drop: it is to be saved, and a connect needs one server
class NetworkSetupDialog_selectedList_listDataAdapter implements javax.swing.event.ListDataListener
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_selectedList_listDataAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void intervalAdded(javax.swing.event.ListDataEvent e)
  {
    contentsChanged(e);
  }

  public void intervalRemoved(javax.swing.event.ListDataEvent e)
  {
    contentsChanged(e);
  }

  public void contentsChanged(javax.swing.event.ListDataEvent e)
  {
    // The field is written directly, bypassing setChanged, on every model change, removals
    // included.
    adaptee.changed = true;
    adaptee.connectButton.setEnabled(adaptee.selectedList.getModel().getSize() > 0);
  }
}

class NetworkSetupDialog_primaryOctet1_focusAdapter extends java.awt.event.FocusAdapter
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_primaryOctet1_focusAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void focusGained(java.awt.event.FocusEvent e)
  {
    adaptee.primaryOctet1.selectAll();
  }
}

class NetworkSetupDialog_primaryOctet2_focusAdapter extends java.awt.event.FocusAdapter
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_primaryOctet2_focusAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void focusGained(java.awt.event.FocusEvent e)
  {
    adaptee.primaryOctet2.selectAll();
  }
}

class NetworkSetupDialog_primaryOctet3_focusAdapter extends java.awt.event.FocusAdapter
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_primaryOctet3_focusAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void focusGained(java.awt.event.FocusEvent e)
  {
    adaptee.primaryOctet3.selectAll();
  }
}

class NetworkSetupDialog_primaryOctet4_focusAdapter extends java.awt.event.FocusAdapter
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_primaryOctet4_focusAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void focusGained(java.awt.event.FocusEvent e)
  {
    adaptee.primaryOctet4.selectAll();
  }
}

class NetworkSetupDialog_altOctet1_focusAdapter extends java.awt.event.FocusAdapter
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_altOctet1_focusAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void focusGained(java.awt.event.FocusEvent e)
  {
    adaptee.altOctet1.selectAll();
  }
}

class NetworkSetupDialog_altOctet2_focusAdapter extends java.awt.event.FocusAdapter
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_altOctet2_focusAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void focusGained(java.awt.event.FocusEvent e)
  {
    adaptee.altOctet2.selectAll();
  }
}

class NetworkSetupDialog_altOctet3_focusAdapter extends java.awt.event.FocusAdapter
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_altOctet3_focusAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void focusGained(java.awt.event.FocusEvent e)
  {
    adaptee.altOctet3.selectAll();
  }
}

class NetworkSetupDialog_altOctet4_focusAdapter extends java.awt.event.FocusAdapter
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_altOctet4_focusAdapter(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void focusGained(java.awt.event.FocusEvent e)
  {
    adaptee.altOctet4.selectAll();
  }
}

// Keeps the hardware address and connects
class NetworkSetupDialog_onStart_runnable implements Runnable
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_onStart_runnable(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void run()
  {
    // Runs on the event thread; the hardware address is stored before the connect thread starts.
    NetworkSetupDialog.startConnectFor(adaptee);
  }
}

// Shows the servers as the settings hold them
class NetworkSetupDialog_onSettings_runnable implements Runnable
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_onSettings_runnable(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void run()
  {
    // Runs on the event thread, so the list models are changed only there.
    NetworkSetupDialog.reloadSettingsFor(adaptee);
  }
}

// After a run that ended early the dialog is ready again
class NetworkSetupDialog_conflict_runnable implements Runnable
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_conflict_runnable(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void run()
  {
    // Used after a conflict. Like the failure case, it leaves the dialog idle instead of closing
    // it.
    NetworkSetupDialog.setIdleFor(adaptee);
  }
}

class NetworkSetupDialog_failure_runnable implements Runnable
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_failure_runnable(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void run()
  {
    NetworkSetupDialog.setIdleFor(adaptee);
  }
}

class NetworkSetupDialog_workersDone_runnable implements Runnable
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_workersDone_runnable(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void run()
  {
    // Posted by handleStatus when no notice is due, and by each notice task after its message box
    // is dismissed.
    NetworkSetupDialog.setIdleFor(adaptee);
  }
}

class NetworkSetupDialog_completion_runnable implements Runnable
{
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_completion_runnable(NetworkSetupDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void run()
  {
    // Closes the dialog once a standalone run has finished.
    NetworkSetupDialog.closeDialogFor(adaptee);
  }
}

/**
 * Wraps the dialog's own run() as task, so startConnect can run the whole connect sequence on a
 * new thread, off the event thread.
 */
class NetworkSetupDialog_connect_runnable implements Runnable
{
  private final NetworkSetupDialog adaptee;
  private final Runnable task;

  NetworkSetupDialog_connect_runnable(NetworkSetupDialog adaptee, Runnable task)
  {
    this.adaptee = adaptee;
    this.task = task;
  }

  public void run()
  {
    task.run();
  }
}

// Tells of a warning or an error once the workers are done, then ends its timer
class NetworkSetupDialog_notification_timerTask extends java.util.TimerTask
{
  private final java.awt.Component parent;
  private final String title;
  private final String message;
  private final Timer timer;
  private final NetworkSetupDialog adaptee;

  NetworkSetupDialog_notification_timerTask(java.awt.Component parent, String title, String message, Timer timer, NetworkSetupDialog adaptee)
  {
    this.parent = parent;
    this.title = title;
    this.message = message;
    this.timer = timer;
    this.adaptee = adaptee;
  }

  public void run()
  {
    // Cancelling first lets the timer's thread end once this task finishes. The message box is
    // shown from that timer thread, and the dialog is made idle on the event thread only after the
    // box is dismissed.
    timer.cancel();
    JOptionPane.showMessageDialog(parent, message, title, JOptionPane.WARNING_MESSAGE);
    SwingUtilities.invokeLater(new NetworkSetupDialog_workersDone_runnable(adaptee));
  }
}
