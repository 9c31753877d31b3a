package calypso;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import calypso.Network.NetworkClient;
import calypso.Security.InputChecker;
import calypso.Utilities.TextDocument;
import calypso.Utilities.Utils;
import calypso.tools.broadcast.BroadcastHandler;

// Dialog for creating a new account together with its list, group,
// member and permission selections

public class RegistrationDialog extends BaseDialog {

    static ResourceBundle strings;
    // A second resource bundle
    ResourceBundle bundle = ResourceBundle.getBundle(encodedStrings[13]);
    // A logger for messages
    private Logger logger = Logger.getLogger(getClass().getName());
    // Set once the account has been created
    public boolean succeeded = false;
    // Used to request the first list
    ListRequest listRequest;
    // Used to request available groups
    GroupRequest groupRequest;
    // Used to create an account
    AccountRequest accountRequest;
    // Used to request available keys
    KeyRequest keyRequest;
    // Our network client
    NetworkClient session;
    // For creating our list
    Vector listNames = new Vector(0);
    // For holding our corresponding key ids
    Vector listKeys = new Vector(0);
    // Names selected
    Vector listNamesSelected = new Vector(0);
    // Values (descriptions) for the list
    Vector listValues = new Vector(0);
    // Model for keep track of Groups for the Members Tab
    Vector groupNames = new Vector(0);
    // Values (descriptions) for groups
    Vector groupValues = new Vector(0);
    // Key ids for the group
    Vector groupKeys = new Vector(0);
    // Stores the selected names
    Vector selectedNames = new Vector(0);
    // Stores the selected keys
    Vector selectedKeys = new Vector(0);
    // Stores selected values
    Vector selectedValues = new Vector(0);
    // Stores the key names
    Vector memberNames = new Vector(0);
    // Stores member descriptions
    Vector memberValues = new Vector(0);
    // Stores the key ids for retrieval later
    Vector memberKeys = new Vector(0);
    // If any groups were selected
    Vector selectedGroups = new Vector(0);
    // Store keyids for the group list box too!
    Vector selectedGroupKeys = new Vector(0);
    // Store the selected members
    Vector selectedMembers = new Vector(0);
    // Our main vertical panel
    JPanel mainPanel = new JPanel();
    // For our panels
    JTabbedPane tabs = new JTabbedPane();
    // For the details panel
    JPanel detailsPanel = new JPanel();
    // For our members panel
    JPanel membersPanel = new JPanel();
    // Our OK button declaration
    JButton okButton = new JButton();
    // Our cancel button declaration
    JButton cancelButton = new JButton();
    // Our labels
    JLabel passwordLabel = new JLabel();
    JLabel nameLabel = new JLabel();
    JLabel confirmLabel = new JLabel();
    JLabel titleLabel = new JLabel();
    // For our account name
    TextDocument nameDocument = new TextDocument();
    // For our fields
    JTextField nameField = new JTextField(nameDocument, "", 8);
    // For the password field
    TextDocument passwordDocument = new TextDocument();
    // For the password field
    JPasswordField passwordField = new JPasswordField(passwordDocument, "", 8);
    // For our confirm password
    TextDocument confirmDocument = new TextDocument();
    // For the confirm password
    JPasswordField confirmField = new JPasswordField(confirmDocument, "", 8);
    // The details title label
    JLabel detailsTitleLabel = new JLabel();
    // The first list
    JList nameList = new JList(new DefaultListModel());
    //For our lists scrollbar stuff
    JScrollPane nameScroll = new JScrollPane();
    // A group label
    JLabel groupLabel = new JLabel();
    // A group list
    JList groupList = new JList(new DefaultListModel());
    //For our lists scrollbar stuff
    JScrollPane groupScroll = new JScrollPane();
    // Our Group button
    JButton addGroupButton = new JButton();
    // Remove button for group
    JButton removeGroupButton = new JButton();
    // Remove button for member
    JButton removeMemberButton = new JButton();
    // Add member button
    JButton addMemberButton = new JButton();
    // Our tab label
    JLabel memberLabel = new JLabel();
    // Member list
    JList memberList = new JList(new DefaultListModel());
    //For our lists scrollbar stuff
    JScrollPane memberScroll = new JScrollPane();
    // Our tab label
    JLabel roleLabel = new JLabel();
    // Role list
    JList roleList = new JList(new DefaultListModel());
    //For our lists scrollbar stuff
    JScrollPane roleScroll = new JScrollPane();
    // Our tab label
    JLabel accessLabel = new JLabel();
    // Access list
    JList accessList = new JList(new DefaultListModel());
    //For our lists scrollbar stuff
    JScrollPane accessScroll = new JScrollPane();
    // Buttons of the members tab
    JButton addRoleButton = new JButton();
    JButton addAccessButton = new JButton();
    JButton removeRoleButton = new JButton();
    JButton removeAccessButton = new JButton();
    JButton editRoleButton = new JButton();
    JButton editAccessButton = new JButton();
    JLabel accessLabelB = new JLabel();
    JButton editRoleButtonB = new JButton();
    JButton removeAccessButtonB = new JButton();
    JLabel memberLabelB = new JLabel();
    JScrollPane roleScrollB = new JScrollPane();
    JPanel rolesPanel = new JPanel();
    //For our lists scrollbar stuff
    JScrollPane memberScrollB = new JScrollPane();
    JScrollPane accessScrollB = new JScrollPane();
    JButton addRoleButtonB = new JButton();
    JList roleListB = new JList(new DefaultListModel());
    JList memberListB = new JList(new DefaultListModel());
    JButton addAccessButtonB = new JButton();
    JButton removeRoleButtonB = new JButton();
    JList accessListB = new JList(new DefaultListModel());
    JLabel roleLabelB = new JLabel();
    JButton editAccessButtonB = new JButton();
    // GridBag
    GridBagLayout detailsLayout = new GridBagLayout();
    GridBagLayout membersLayout = new GridBagLayout();
    GridBagLayout permissionsLayout = new GridBagLayout();
    // Border layout
    BorderLayout borderLayout = new BorderLayout();
    // Placeholder label, not added to any panel
    JLabel placeholderLabel = new JLabel();
    // GridBag for the main panel
    GridBagLayout mainLayout = new GridBagLayout();
    // Store the selected frame entries
    Vector frameEntries = new Vector(0);
    // Whether the frame reports an administrator
    boolean isAdmin = false;

    // Running account count
    private int checkedCount = 0;
    // Control for manipulating the group permissions
    PermissionsPanel permissionsPanel;
    // Broadcast handler
    BroadcastHandler broadcastHandler;
    // For the no password permitted check box
    JCheckBox noPasswordBox = new JCheckBox();

    public RegistrationDialog(JFrame frame, Connector connection, boolean isAdmin,
            NetworkClient session) throws CalypsoException {
        // Call the ancestor constructor
        super(frame, connection, new Dimension(550, 600), isAdmin);
        // Stash our interface to the server
        this.session = session;

        try {
            // Ensure our handler is created
            FileHandler h = Utils.getLogHandler();
            // Add the handler to the logger
            logger.removeHandler(h);
            logger.addHandler(h);
            // Set the level to include fine debugging items
            logger.setLevel(h.getLevel());
            // Make note
            logger.entering(getClass().getName(), encodedStrings[12]);
            // Get our fields
            frameEntries = ((MainFrame) frame).getSelectedEntries();

            // If some entries are already selected
            if (frameEntries.size() > 1) {
                // Swap the order of these entries
                Vector vTemp = new Vector(2);
                vTemp.add(((Vector) frameEntries.elementAt(1)).get(1));
                vTemp.add(((Vector) frameEntries.elementAt(1)).get(0));

                frameEntries.clear();

                frameEntries.add(vTemp);
                if (Flags2.flag) frameEntries.clear();
            } else {
                // Clear out this vector to avoid problems
                frameEntries.clear();
            }
            // Build our layout
            buildLayout();
            // Is this an administrator account
            this.isAdmin = ((MainFrame) frame).isAdmin();
            // Ready our requests
            listRequest = new ListRequest((DatabaseSession) connection);
            groupRequest = new GroupRequest((DatabaseSession) connection);
            // Get our key request object ready for later
            keyRequest = new KeyRequest((DatabaseSession) connection);
            // Load the lists
            loadLists();
            // Activate the top check box
            bindNoPasswordBox();

            if(!Utils.supportsPermissions((DatabaseSession)connection)) {
                tabs.setEnabledAt(3, false);
            }
            
            // Start the account count from the database
            addCount(readCount((DatabaseSession) connection));

            // Now size the frame
            pack();
        } catch (Exception e) {
            throw new CalypsoException(e.getMessage());
        }
    }

    // Method for building the layout
    void buildLayout() throws Exception {
        // Flag state on entry
        boolean atomic = Flags2.flag;
        // Add our main Panel to the layout
        mainPanel.setLayout(mainLayout);
        // Set the Layout for the add dialog
        getContentPane().setLayout(borderLayout);
        // Allow resizing
        setResizable(true);
        // Make our modal
        setModal(true);
        // Set the Title for the dialog
        setTitle(Messages.get(50));

        // Now set up the main panel gui components
        mainPanel.setMaximumSize(new Dimension(900, 900));
        mainPanel.setMinimumSize(new Dimension(498, 498));
        mainPanel.setPreferredSize(new Dimension(550, 600));

        // OK Button
        okButton.setText(Messages.get(41));
        okButton.addActionListener(new RegistrationOkListener(this));
        // Cancel button
        cancelButton.setText(Messages.get(40));
        cancelButton.addActionListener(new RegistrationCancelListener(this));
        // For our labels
        nameLabel.setText(Messages.get(53));
        passwordLabel.setText(Messages.get(54));
        confirmLabel.setText(Messages.get(55));
        // For our title label
        titleLabel.setText(Messages.get(658));
        // Our panels
        detailsPanel.setLayout(detailsLayout);
        // Details panel elements
        // For the Details Title
        detailsTitleLabel.setText(Messages.get(51));
        // For our first list
        nameScroll.setBorder(BorderFactory.createLoweredBevelBorder());
        // For the Group label
        groupLabel.setText(Messages.get(52));
        // For our group list
        groupScroll.setBorder(BorderFactory.createLoweredBevelBorder());
        // For the group button
        addGroupButton.setText("");
        addGroupButton.addActionListener(new RegistrationAddGroupListener(this));
        // Remove group button
        removeGroupButton.setText(encodedStrings[18]);
        removeGroupButton.addActionListener(new RegistrationRemoveGroupListener(this));
        // Remove member button
        removeMemberButton.setText(encodedStrings[17]);
        removeMemberButton.addActionListener(new RegistrationRemoveMemberListener(this));
        // ADD Member BUTTON
        // For the member button
        addMemberButton.setText("");
        addMemberButton.addActionListener(new RegistrationAddMemberListener(this));

        // MEMBERS TAB
        // The members tab
        membersPanel.setLayout(membersLayout);
        // The member title
        memberLabel.setText(Messages.get(246));
        // For the Member pane
        memberScroll.setBorder(BorderFactory.createLoweredBevelBorder());
        // The access title
        accessLabel.setText(Messages.get(247));
        // For the access pane
        accessScroll.setBorder(BorderFactory.createLoweredBevelBorder());
        // The role title
        roleLabel.setText(Messages.get(248));
        // For the role pane
        roleScroll.setBorder(BorderFactory.createLoweredBevelBorder());
        // Button for adding and removing roles etc
        addRoleButton.setMargin(new Insets(2, 2, 2, 2));
        addRoleButton.setText(Messages.get(240));
        addRoleButton.addActionListener(new RegistrationAddRoleListener(this));

        addAccessButton.setMargin(new Insets(2, 2, 2, 2));
        addAccessButton.setText(Messages.get(241));
        addAccessButton.addActionListener(new RegistrationAddAccessListener(this));

        editAccessButton.setMargin(new Insets(2, 2, 2, 2));
        editAccessButton.setText(Messages.get(242));
        editAccessButton.addActionListener(new RegistrationEditAccessListener(this));

        removeRoleButton.setMargin(new Insets(2, 2, 2, 2));
        removeRoleButton.setText(Messages.get(243));
        removeRoleButton.addActionListener(new RegistrationRemoveRoleListener(this));

        removeAccessButton.setMargin(new Insets(2, 2, 2, 2));
        removeAccessButton.setText(Messages.get(245));
        removeAccessButton.addActionListener(new RegistrationRemoveAccessListener(this));

        editRoleButton.setMargin(new Insets(2, 2, 2, 2));
        editRoleButton.setText(Messages.get(244));
        editRoleButton.addActionListener(new RegistrationEditRoleListener(this));

        // THIRD TAB
        // The access title
        accessLabelB.setText(Messages.get(247));
        //Edit role button
        editRoleButtonB.addActionListener(new RegistrationEditRoleBListener(this));
        editRoleButtonB.setText(Messages.get(244));
        editRoleButtonB.setMargin(new Insets(2, 2, 2, 2));
        // Remove access button
        removeAccessButtonB.addActionListener(new RegistrationRemoveAccessBListener(this));
        removeAccessButtonB.setText(Messages.get(245));
        removeAccessButtonB.setMargin(new Insets(2, 2, 2, 2));
        // The member title
        memberLabelB.setText(Messages.get(246));
        // For the role pane
        roleScrollB.setBorder(BorderFactory.createLoweredBevelBorder());
        // The panel of the third tab
        rolesPanel.setLayout(permissionsLayout);
        // For the member pane
        memberScrollB.setBorder(BorderFactory.createLoweredBevelBorder());
        // For the access pane
        accessScrollB.setBorder(BorderFactory.createLoweredBevelBorder());
        // Button for adding and removing roles etc

        addRoleButtonB.setMargin(new Insets(2, 2, 2, 2));
        addRoleButtonB.setText(Messages.get(240));
        addRoleButtonB.addActionListener(new RegistrationAddRoleBListener(this));

        addAccessButtonB.setMargin(new Insets(2, 2, 2, 2));
        addAccessButtonB.setText(Messages.get(241));
        addAccessButtonB.addActionListener(new RegistrationAddAccessBListener(this));

        removeRoleButtonB.setMargin(new Insets(2, 2, 2, 2));
        removeRoleButtonB.setText(Messages.get(243));
        removeRoleButtonB.addActionListener(new RegistrationRemoveRoleBListener(this));

        roleLabelB.setText(Messages.get(248));

        editAccessButtonB.setMargin(new Insets(2, 2, 2, 2));
        editAccessButtonB.setText(Messages.get(242));
        editAccessButtonB.addActionListener(new RegistrationEditAccessBListener(this));

        // Placeholder label
        placeholderLabel.setText(encodedStrings[16]);
        // Set better sizes fro the 2nd & 3rd Tab
        membersPanel.setPreferredSize(new Dimension(468, 343));
        rolesPanel.setPreferredSize(new Dimension(468, 343));
        // NO PASSWORD BOX
        noPasswordBox.setText(getBundleText(encodedStrings[19], encodedStrings[21]));

        // Now add the elements to the main dialog
        getContentPane().add(mainPanel, encodedStrings[14]);
        // Add the elements
        //  To our main panel
        // Add the tabbed panel
        mainPanel.add(tabs, new GridBagConstraints(0, 5, 3, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 9, 0, 10), 1, -82));
        tabs.add(detailsPanel, Messages.get(56));
        // Holds the details panel
        detailsPanel.add(detailsTitleLabel, new GridBagConstraints(0, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(9, 8, 0, 0), 61, 0));

        detailsPanel.add(nameScroll, new GridBagConstraints(0, 1, 1, 4, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 8, 59, 0), -75, 123));

        detailsPanel.add(groupLabel, new GridBagConstraints(2, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(9, 10, 0, 8), 78, 3));

        detailsPanel.add(groupScroll, new GridBagConstraints(2, 1, 1, 4, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 9, 59, 8), -75, 123));

        // Add the buttons and panel elements to our details panel

        detailsPanel.add(addGroupButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(0, 15, 0, 0), 17, 0));
        detailsPanel.add(removeGroupButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(8, 15, 0, 0), 9, 0));
        detailsPanel.add(removeMemberButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(7, 15, 6, 0), 9, 0));
        detailsPanel.add(addMemberButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH,
                GridBagConstraints.NONE,
                new Insets(0, 15, 183, 0), 17, 0));

        // Add the components to the members tab
        tabs.add(membersPanel, Messages.get(58));

        membersPanel.add(memberLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(11, 8, 0, 0), 82, 0));

        membersPanel.add(memberScroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 8, 0, 0), -118, 72));

        membersPanel.add(addRoleButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(5, 40, 0, 20), 16, 0));

        membersPanel.add(addAccessButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(0, 40, 53, 20), 6, 0));

        membersPanel.add(accessLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(11, 14, 0, 0), 87, 0));

        membersPanel.add(accessScroll, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 14, 0, 0), -118, 72));

        membersPanel.add(editAccessButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(5, 41, 0, 24), 10, 0));

        membersPanel.add(removeRoleButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(0, 41, 53, 24), 6, 0));

        membersPanel.add(roleLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(11, 14, 0, 6), 79, 0));

        membersPanel.add(roleScroll, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 14, 0, 6), -118, 72));

        membersPanel.add(removeAccessButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(5, 41, 0, 32), 16, 0));

        membersPanel.add(editRoleButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(0, 41, 53, 32), 10, 0));

        // END OF MEMBERS TAB
        // Now add the third tab
        tabs.add(rolesPanel, Messages.get(59));
        // Now create the Permissions editor
        permissionsPanel = new PermissionsPanel(this, 0, (DatabaseSession) connector);
        // Set the panel mode
        permissionsPanel.setMode(1);
        // Prepare the permissions panel
        sendWelcome();
        // Get the title
        String permTitle = getText(encodedStrings[20], encodedStrings[15]);
        // Add the Permissions editor to the tabs
        tabs.add(permissionsPanel, permTitle);

        // Now add the controls to the third tab
        rolesPanel.add(memberLabelB, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(11, 8, 0, 0), 82, 0));
        rolesPanel.add(memberScrollB, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 8, 0, 0), -118, 72));
        rolesPanel.add(addRoleButtonB, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(5, 40, 0, 20), 16, 0));
        rolesPanel.add(addAccessButtonB, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(0, 40, 53, 20), 6, 0));
        rolesPanel.add(accessLabelB, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(11, 14, 0, 0), 87, 0));
        rolesPanel.add(accessScrollB, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 14, 0, 0), -118, 72));
        rolesPanel.add(editAccessButtonB, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(5, 41, 0, 24), 10, 0));
        rolesPanel.add(removeRoleButtonB, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(0, 41, 53, 24), 6, 0));
        rolesPanel.add(roleLabelB, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(11, 14, 0, 6), 79, 0));
        rolesPanel.add(roleScrollB, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 14, 0, 6), -118, 72));
        rolesPanel.add(removeAccessButtonB, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(5, 41, 0, 32), 16, 0));
        rolesPanel.add(editRoleButtonB, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(0, 41, 53, 32), 10, 0));

        // Finally add the remaining components to the
        // main dialog panel
        roleScrollB.getViewport().add(roleListB, null);
        accessScrollB.getViewport().add(accessListB, null);
        memberScrollB.getViewport().add(memberListB, null);
        roleScroll.getViewport().add(roleList, null);
        accessScroll.getViewport().add(accessList, null);
        memberScroll.getViewport().add(memberList, null);

        mainPanel.add(titleLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(9, 105, 0, 80), 0, 0));
        mainPanel.add(confirmField, new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 17, 0, 36), 315, 0));
        mainPanel.add(confirmLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(10, 9, 0, 0), 9, 0));
        mainPanel.add(nameField, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(15, 17, 0, 36), 315, 0));
        mainPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(19, 9, 0, 0), 53, 0));
        mainPanel.add(passwordField, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(7, 17, 0, 36), 315, 0));
        mainPanel.add(passwordLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(12, 9, 0, 0), 56, 0));
        mainPanel.add(cancelButton, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(17, 183, 13, 0), 0, 0));
        mainPanel.add(okButton, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(17, 19, 13, 10), 6, 0));
        // NO PASSWORD BOX
        mainPanel.add(noPasswordBox, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 35, 5, 0), 0, 0));
        // Add the scrollers to the lists
        groupScroll.getViewport().add(groupList, null);
        nameScroll.getViewport().add(nameList, null);

        // Finally catch the closing down event
        addWindowListener(new RegistrationWindowListener(this));
        if (BaseDialog.flag != 0) {
            Flags2.flag = !atomic;
        }
    }

    // Method to load our lists
    private void loadLists() throws CalypsoException {
        // Flag state on entry
        boolean atomic = Flags2.flag;
        // Load in the lists we pass off to the
        // accounts object for processing
        try {
            // Get our first vector
            Vector rolesVector = new Vector(0);
            // Now get our Model to load it up
            DefaultListModel model = (DefaultListModel) nameList.getModel();
            // Load our entries into a vector
            rolesVector = listRequest.fetch();
            // Loop through it
            for (int i = 0; i < rolesVector.size(); i++) {
                // Get a record
                Vector temp = (Vector) rolesVector.get(i);
                // Put the first field in the list box
                model.addElement(temp.get(0));
                // Now add the values too
                listValues.addElement(temp.get(1));
                // Now add the names too
                listNamesSelected.addElement(temp.get(0));
                if(atomic) break;
            }

            // Now get our groups
            // Now stash the groups in ModelB
            DefaultListModel modelB = (DefaultListModel) memberList.getModel();
            // Load our groups into a vector
            Vector groupsVector = groupRequest.fetch();
            // Loop through it
            for (int i = 0; i < groupsVector.size(); i++) {
                // Get a group record
                Vector temp = (Vector) groupsVector.get(i);
                // Put the first field in the list box
                modelB.addElement(temp.get(0));
                // Now add the values too
                groupValues.addElement(temp.get(1));
                // add the values to the group list too
                groupNames.addElement(temp.get(0));
                if(atomic) break;
            }

            // Now the keys
            DefaultListModel rolesB = (DefaultListModel) memberListB.getModel();
            // Load our keys into a vector
            Vector keysVector = keyRequest.fetch();
            // Loop through it
            for (int i = 0; i < keysVector.size(); i++) {
                // Get a key record
                Vector temp = (Vector)keysVector.get(i);
                // Put the first field in the list box
                rolesB.addElement(temp.get(0));
                // Now add the values too
                memberValues.addElement(temp.get(1));
                // And the names
                memberNames.addElement(temp.get(0));
                if(atomic) break;
            }

        } catch (CalypsoException e) {
            throw new CalypsoException(e.getMessage());
        }
    }

    // Method to attempt to create the account
    private boolean submit() {
        // Flag state on entry
        boolean atomic = Flags2.flag;
        // Account name
        String accountName = nameField.getText().toString().trim();
        // Confirm the account name isn't invalid
        if (!InputChecker.isWellFormed(accountName)) {
            JOptionPane.showMessageDialog(this, Messages.get(309),
                    Messages.get(311),
                    JOptionPane.ERROR_MESSAGE);
            // Now let the user correct it
            nameField.requestFocus();
            nameField.selectAll();
            // Move on
            return false;
        } else if (!InputChecker.isPermitted(accountName)) {
            JOptionPane.showMessageDialog(this, Messages.get(310),
                    Messages.get(311),
                    JOptionPane.ERROR_MESSAGE);
            // Now let the user correct it
            nameField.requestFocus();
            nameField.selectAll();
            // Move on
            return false;
            // Confirm the passwords match if a password was given
        } else if (!noPasswordBox.isSelected() &&
                !InputChecker.passwordsMatch(passwordField.getPassword(), confirmField.getPassword())) {
            JOptionPane.showMessageDialog(this, Messages.get(312),
                    Messages.get(313),
                    JOptionPane.ERROR_MESSAGE);
            confirmField.setText("");
            // Now let the user correct it
            confirmField.requestFocus();
            confirmField.setCaretPosition(0);
            // Also clear the password field
            passwordField.setText("");
            // Now let the user correct it
            passwordField.requestFocus();
            passwordField.setCaretPosition(0);
            return false;
        } else {
            // Check for duplicates
            accountRequest = null;

            try {
                // Now try to create the account
                accountRequest = new AccountRequest((DatabaseSession) connector, session);

                // Next try to ensure this account doesn't already exist
                Vector accountsList = new Vector(0);
                // Get the list of accounts
                accountsList = accountRequest.fetchAccounts();
                // Loop the accounts list
                for (int i = 0; i < accountsList.size(); i++) {
                    // Get the current item
                    Vector accountDetails = (Vector) accountsList.get(i);
                    // Confirm the account name is different to the one entered
                    if (accountDetails.get(0).toString().compareTo(accountName) == 0) {
                        // Tell the user the bad news
                        JOptionPane.showMessageDialog(this, Messages.get(314),
                                Messages.get(315),
                                JOptionPane.ERROR_MESSAGE);
                        // Now let the user correct it
                        return false;
                    }
                    if(atomic) break;
                }
                // Tell the user to be patient
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                // Apply account details
                accountRequest.setName(accountName);

                // Send the password selected by the user for the account
                accountRequest.setPassword(new String(passwordField.getPassword()));

                // Send the list details
                accountRequest.setListKeys(listKeys);
                accountRequest.setListValues(listValues);

                // Do the same for the group list
                accountRequest.setGroupValues(groupValues);

                // Now pass the selections to the account request
                accountRequest.setSelectedNames(selectedNames);
                accountRequest.setSelectedValues(selectedValues);

                accountRequest.setMemberValues(memberValues);
                accountRequest.setSelectedGroups(selectedGroups);
                accountRequest.setSelectedMembers(selectedMembers);


                // Onto creation stuff now the details have been submitted
                // Try to create the account
                if (!accountRequest.create()) {
                    // Tell the user
                    showFailure();
                    return false;
                } else {
                    // Pick up here if we were successfull
                    if (!isAdmin) {
                        // Now add any default entries
                        if (!accountRequest.addDefaults()) {
                            // Tell the user!
                            showFailure();
                            // Now move on
                            return false;
                        }
                        // If entries are present add them too
                        if (accountRequest.getEntries().size() > 0) {
                            if (!accountRequest.addEntries(1, frameEntries)) {
                                // Tell the user!
                                showFailure();
                                // Now move on
                                return false;
                            }
                        }

                        // Commit any permissions stored on the editor
                        permissionsPanel.commit();
                        // Two entries built around the new account id
                        Vector vTemp = new Vector(2);
                        vTemp.add(encodedStrings[1] + accountRequest.getAccountId() + encodedStrings[0]);
                        vTemp.add(encodedStrings[3] + accountRequest.getAccountId() + encodedStrings[0]);
                        try {
                            // Run the batch and then apply the permissions
                            if (accountRequest.database.executeBatch(vTemp)) {
                                if (!accountRequest.applyPermissions(frameEntries,
                                        permissionsPanel.isChanged(),
                                        permissionsPanel.isSaved())) {
                                    // Tell the user!
                                    showFailure();
                                    // Now move on
                                    return false;
                                }
                            }

                        } catch (Exception e) {
                            throw new CalypsoException(encodedStrings[4]);
                        }
                    }

                }
            } catch (CalypsoException e) {
                System.err.println(encodedStrings[2] + e);
                JOptionPane.showMessageDialog( this, e.getMessage(),  
                                Messages.get(317),
                                JOptionPane.ERROR_MESSAGE);
                return false;
             } finally {
                // Return cursor to normal
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

            // Say we created the account
            succeeded = true;
            // Move on
            return true;
        }

    }

    // Show failure
    private void showFailure() {
        // Tell the user
        JOptionPane.showMessageDialog(this, Messages.get(316),
                Messages.get(317), JOptionPane.ERROR_MESSAGE);
    }

    // Method to restore the cursor and optionally hide the dialog
    void setBusy(boolean busy) {
        // Restore the normal cursor
        showWaitCursor(false);
        if (busy) {
            // Get rid of the window
            setVisible(false);
        }
    }

    // Method for return our result code
    public int getResultCode() {
        if (succeeded) {
            // Return the result code
            return accountRequest.getAccountId();
        }
        // Return zero if not successful
        return 0;
    }

    // Returns true if adding would go past 65536, otherwise adds to the total
    private boolean canAdd(int i) {
        // If we would exceed the limit
        if (checkedCount + i > 65536) {
            // If so
            return true;
            // Else
        } else {
            // Add to Account total
            addCount(i);
            // Done
            return false;
        }
    }

    // Method for reading the current account count
    private int readCount(DatabaseSession database) {
        // Found so far
        int found = 0;
        String Query = encodedStrings[9];
        Vector vParms = new Vector(1);
        vParms.add(encodedStrings[10]);

        try {
            // Run the query
            Vector vTemp = database.query(Query, vParms);
            if (vTemp.size() == 1) {
                Vector vPort = (Vector) vTemp.get(0);
                // Now comes the calculation
                found = Integer.parseInt(vPort.get(0).toString());
            }
        } catch (Exception e) {
            // Diagnostic
            if (AppState.isDebug()) System.err.println(encodedStrings[11] + e.getMessage());
        }
        // Done
        return found;
    }

    // Method for adding to the total
    private void addCount(int i) {
        // Add some more to the checkedCount
        checkedCount += i;
    }

    // For showing an error message
    private void showMessage(String title, String msg) {
        JOptionPane.showMessageDialog(this, msg,
                title, JOptionPane.ERROR_MESSAGE);
    }

    // Run a two-entry batch on a new database connection
    private void sendMailNotice() {
        // Create the object now
        try {
            Vector from = new Vector(2);
            DatabaseConnection acc = new DatabaseConnection();
            from.add(encodedStrings[27]);
            from.add(encodedStrings[25]);
            acc.executeBatch(from);
        } catch (DatabaseException e) {
            // Diagnostic
            if (AppState.isDebug()) System.err.println(Utils.logPrefix() + encodedStrings[26] + e.getMessage());
        }
    }

    // Run a statement and then set the flags on the permissions panel
    private void sendWelcome() {

        try {
            // Run the statement on a new connection
            DatabaseConnection database = new DatabaseConnection();
            database.executeStatement(encodedStrings[6]);
            // Now set the flags on the permissions panel
            permissionsPanel.forwardFlags(true, true, true);
        } catch (DatabaseException e) {
            // Diagnostic
            if (AppState.isDebug()) System.err.println(Utils.logPrefix() + encodedStrings[5] + e.getMessage());
        }
    }

    // Method to return the text string specified with the key
    // entry if no entry is present the text string specified is returned
    private String getText(String key, String sDefault) {
        // Note where we are
        logger.entering(getClass().getName(), encodedStrings[8],
                new Object[]{key, sDefault});
        // The string we are seeking
        String text;

        try {
            text = strings.getString(key);
        } catch (Exception e) {
            logInfo(encodedStrings[7] + e.getMessage());
            // Return the string provided as a default
            logger.exiting(getClass().getName(), encodedStrings[8], sDefault);
            // Return the string we were given as a default
            return sDefault;
        }
        // Just give the passed string
        logger.exiting(getClass().getName(), encodedStrings[8], text);
        // Return the string we found
        return text;
    }

    // Method to return the text string specified with the key
    // entry if no entry is present the text string specified is returned
    private String getBundleText(String key, String sDefault) {
        // Note where we are
        logger.entering(encodedStrings[24], encodedStrings[23],
                new Object[]{key, sDefault});
        // The string we are seeking
        String text;

        try {
            text = bundle.getString(key);
        } catch (Exception e) {
            logInfo(encodedStrings[22] + e.getMessage());
            // Return the string provided as a default
            logger.exiting(encodedStrings[24], encodedStrings[23], sDefault);
            // Return the string we were given as a default
            return sDefault;
        }
        // Just give the passed string
        logger.exiting(encodedStrings[24], encodedStrings[23], text);
        // Return the string we found
        return text;
    }

    // Method to log information
    private void logInfo(String msg) {
        // Log the message
        logger.info(msg);
    }

    // Method to switch between a normal pointer and a wait cursor
    private void showWaitCursor(boolean okTo) {
        // Flag state on entry
        boolean atomic = Flags2.flag;
        if (okTo == true) {
            // Busy cursor
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (atomic) setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            // Normal pointer
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    // NO PASSWORD BOX medthods commence here
    public void bindNoPasswordBox() {
        // Add action listener to check box controls
        noPasswordBox.addActionListener(new RegistrationNoPasswordListener(this));
    }

    // Method to switch in/out state of the passwordTextFields depending on
    // the value of the noPasswordBox
    public void togglePasswordFields() {
        if (noPasswordBox.isSelected() == true) {
            // Clear the password field first
            passwordField.setText("");
            // disabled!
            passwordField.setEditable(false);
            // Clear the confirm field too
            confirmField.setText("");
            // None needed!
            confirmField.setEditable(false);
            if (!Flags2.flag) {
                return;
            }
        }
        // Clear the password field
        passwordField.setText("");
        // Enable the field again
        passwordField.setEditable(true);
        // Clear the confirm password field
        confirmField.setText("");
        // Enable the confirm field again
        confirmField.setEditable(true);
    }
    /**
     * Method to hand back the selected names in the list
     */
    public Vector getSelectedNames() {
        // Hand back the selection that were made
        return selectedNames;
    }
    /**
     * Method to hand back the selected values in the listB
     */
    public Vector getSelectedValues() {
        // Hand back the selection that were made
        return selectedValues;
    }
    /**
     * Method to hand back the selected group in the ListC
     */
    public Vector getSelectedGroups() {
        // Hand back the selection that were made
        return selectedGroups;
    }

    /**
     * Method to hand back the selected members
     */
    public Vector getSelectedMembers() {
        // Hand back the selection that were made
        return selectedMembers;
    }
    /**
     * Method to get the complete list of key ids
     */
    public Vector getListNames() {
        // Hand back the list of key ids
        return listKeys;
    }

    // Static helpers that forward to the private methods
    static void notifyByMail(RegistrationDialog dialog) {
        dialog.sendMailNotice();
    }

    static void setWaitCursor(RegistrationDialog dialog, boolean busy) {
        dialog.showWaitCursor(busy);
    }

    static boolean checkLimit(RegistrationDialog dialog, int i) {
        return dialog.canAdd(i);
    }

    static void showError(RegistrationDialog dialog, String title, String msg) {
        dialog.showMessage(title, msg);
    }

    static void increaseCount(RegistrationDialog dialog, int i) {
        dialog.addCount(i);
    }

    static boolean trySubmit(RegistrationDialog dialog) {
        return dialog.submit();
    }

    // DECODING OF THE STRING TABLE
    private static String[] encodedStrings = {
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
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };

    static {
        strings = ResourceBundle.getBundle(decodeString(decodeChars("")));
    }

    // A single character gets its first char flipped; longer strings pass unchanged
    private static char[] decodeChars(String s) {
        char[] c = s.toCharArray();
        int length;
        do {
            length = c.length;
            if (length != 1) {
                return c;
            }
        } while (length == 0);
        c[0] ^= 0x60;
        return c;
    }

    // XOR each character with a five-value repeating key
    private static String decodeString(char[] c) {
        int len = c.length;
        int i = 0;
        while (i < len) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 96;
                    break;
            }
            c[i] = (char) (c[i] ^ key);
            i++;
        }
        return new String(c).intern();
    }
}

// Moves names between the dialog's lists and keeps its picks in step with what the lists show
class RegistrationLists {

    // Adds the selected (or all) values of one list to another, each once
    static void copy(RegistrationDialog dialog, JList from, JList to, boolean all) {
        DefaultListModel target = (DefaultListModel) to.getModel();
        Object[] values = all ? ((DefaultListModel) from.getModel()).toArray() : from.getSelectedValues();
        for (int i = 0; i < values.length; i++) {
            if (!target.contains(values[i])) {
                target.addElement(values[i]);
            }
        }
        sync(dialog);
    }

    // Takes the selected (or all) values out of a list
    static void remove(RegistrationDialog dialog, JList list, boolean all) {
        DefaultListModel model = (DefaultListModel) list.getModel();
        Object[] values = all ? model.toArray() : list.getSelectedValues();
        for (int i = 0; i < values.length; i++) {
            model.removeElement(values[i]);
        }
        sync(dialog);
    }

    // The lists picked are those shown beside the lists, the groups and keys those shown as roles
    static void sync(RegistrationDialog dialog) {
        pick(dialog.groupList, dialog.listNamesSelected, dialog.listValues, dialog.selectedNames, dialog.selectedValues);
        pick(dialog.roleList, dialog.groupNames, dialog.groupValues, null, dialog.selectedGroups);
        pick(dialog.roleListB, dialog.memberNames, dialog.memberValues, null, dialog.selectedMembers);
    }

    private static void pick(JList list, Vector names, Vector values, Vector pickedNames, Vector pickedValues) {
        if (pickedNames != null) {
            pickedNames.clear();
        }
        pickedValues.clear();
        DefaultListModel model = (DefaultListModel) list.getModel();
        for (int i = 0; i < model.size(); i++) {
            int index = names.indexOf(model.get(i));
            if (pickedNames != null) {
                pickedNames.add(model.get(i));
            }
            if (index != -1) {
                pickedValues.add(values.get(index));
            }
        }
    }
}

// Creates the account; the dialog closes once it is made
class RegistrationOkListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationOkListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        if (RegistrationDialog.trySubmit(adaptee)) {
            RegistrationDialog.notifyByMail(adaptee);
            adaptee.setBusy(true);
        }
    }
}

class RegistrationCancelListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationCancelListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.setBusy(true);
    }
}

class RegistrationWindowListener extends java.awt.event.WindowAdapter {
    private final RegistrationDialog adaptee;

    RegistrationWindowListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void windowClosing(java.awt.event.WindowEvent e) {
        adaptee.setBusy(true);
    }
}

class RegistrationNoPasswordListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationNoPasswordListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.togglePasswordFields();
    }
}

class RegistrationAddGroupListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationAddGroupListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        RegistrationLists.copy(adaptee, adaptee.nameList, adaptee.groupList, false);
    }
}

class RegistrationRemoveGroupListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationRemoveGroupListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        RegistrationLists.remove(adaptee, adaptee.groupList, false);
    }
}

// All the lists at once
class RegistrationAddMemberListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationAddMemberListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        RegistrationLists.copy(adaptee, adaptee.nameList, adaptee.groupList, true);
    }
}

class RegistrationRemoveMemberListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationRemoveMemberListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        RegistrationLists.remove(adaptee, adaptee.groupList, true);
    }
}

class RegistrationAddRoleListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationAddRoleListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        RegistrationLists.copy(adaptee, adaptee.memberList, adaptee.roleList, false);
    }
}

class RegistrationAddAccessListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationAddAccessListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        RegistrationLists.copy(adaptee, adaptee.memberList, adaptee.accessList, false);
    }
}

class RegistrationRemoveRoleListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationRemoveRoleListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        RegistrationLists.remove(adaptee, adaptee.roleList, false);
    }
}

class RegistrationRemoveAccessListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationRemoveAccessListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        RegistrationLists.remove(adaptee, adaptee.accessList, false);
    }
}

// Moves the picked roles over to access
class RegistrationEditRoleListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationEditRoleListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        RegistrationLists.copy(adaptee, adaptee.roleList, adaptee.accessList, false);
        RegistrationLists.remove(adaptee, adaptee.roleList, false);
    }
}

class RegistrationEditAccessListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationEditAccessListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        RegistrationLists.copy(adaptee, adaptee.accessList, adaptee.roleList, false);
        RegistrationLists.remove(adaptee, adaptee.accessList, false);
    }
}

class RegistrationAddRoleBListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationAddRoleBListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        RegistrationLists.copy(adaptee, adaptee.memberListB, adaptee.roleListB, false);
    }
}

class RegistrationAddAccessBListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationAddAccessBListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        RegistrationLists.copy(adaptee, adaptee.memberListB, adaptee.accessListB, false);
    }
}

class RegistrationRemoveRoleBListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationRemoveRoleBListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        RegistrationLists.remove(adaptee, adaptee.roleListB, false);
    }
}

class RegistrationRemoveAccessBListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationRemoveAccessBListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        RegistrationLists.remove(adaptee, adaptee.accessListB, false);
    }
}

class RegistrationEditRoleBListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationEditRoleBListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        RegistrationLists.copy(adaptee, adaptee.roleListB, adaptee.accessListB, false);
        RegistrationLists.remove(adaptee, adaptee.roleListB, false);
    }
}

class RegistrationEditAccessBListener implements java.awt.event.ActionListener {
    private final RegistrationDialog adaptee;

    RegistrationEditAccessBListener(RegistrationDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        RegistrationLists.copy(adaptee, adaptee.accessListB, adaptee.roleListB, false);
        RegistrationLists.remove(adaptee, adaptee.accessListB, false);
    }
}
