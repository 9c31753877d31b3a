/*
 * A modal Swing dialog that edits up to 32 numbered text fields plus category, subcategory and
 * count selections for one SyncRecord profile. The constructor lays out the widgets, fills the
 * three combos from resource-bundle labels, attaches listeners and then loads the fields from the
 * profile's summary row and a store query. Edits mark the dialog ready. OK validates, batches
 * statements built from the selections and fields 1 to count, runs them through the profile's
 * store, then re-queries and saves the returned rows as SyncRecords. Cancel and window closing
 * reload the stored values and clear the ready flag.
 */
package calypso;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class FieldSetupDialog extends JDialog {
    /**
     * Both bundles are static, so every dialog shares them. The static block below loads them once
     * when the class initializes, and lookupLabel and lookupMessage read them with a fallback
     * value.
     */
    static ResourceBundle labels;
    static ResourceBundle messages;
    /**
     * Logger.getLogger returns one logger per name, so every instance of this dialog shares this
     * logger and any handler the constructor attaches to it.
     */
    private Logger logger = Logger.getLogger(this.getClass().getName());
    /**
     * Supplies the summary row, the group text that keys every query and statement, and the store
     * that runs them. loadSavedValues and submit dereference it without a null check.
     */
    SyncRecord profile;
    /**
     * Holds the value column of each row loaded by loadSavedValues, in query order. It is cleared
     * only after a query returns, and validateFields compares its size with the number of count
     * choices.
     */
    private Vector names = new Vector(32);
    /**
     * Maps subcategory key strings to display texts. loadSubcategories and reloadSubcategories
     * fill it, selectedSubcategoryKey reads it by reverse lookup, and loadSavedValues reads it by
     * key. Nothing clears it, so later loads overwrite equal keys and keep the rest.
     */
    Hashtable choiceValues = new Hashtable(20);
    /**
     * Maps category key strings to display texts. loadCategories clears and refills it,
     * selectedCategoryKey reverses it on submit, and categoryNameAt reads it when the saved
     * category is restored.
     */
    Hashtable categoryMap = new Hashtable(20);
    JPanel mainPanel = new JPanel();
    JPanel topPanel = new JPanel();
    TitledBorder topBorder;
    JPanel gridPanel = new JPanel();
    TitledBorder gridBorder;
    JPanel buttonPanel = new JPanel();
    FlowLayout buttonLayout = new FlowLayout();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JButton helpButton = new JButton();
    /**
     * Set by enableSubmit on any combo action or field edit, and cleared by closeDialog. OK hides
     * the dialog without touching it, so a successful OK leaves it as the edits set it, while
     * Cancel and window closing leave it false.
     */
    boolean ready = false;
    JLabel categoryCaption = new JLabel();
    JComboBox categoryCombo = new JComboBox();
    JLabel subcategoryCaption = new JLabel();
    JComboBox subcategoryCombo = new JComboBox();
    JLabel countCaption = new JLabel();
    JComboBox countCombo = new JComboBox();
    JLabel captionRow0Col0 = new JLabel();
    /**
     * Every entry field is built the same way: a LimitedDocument created with 15, an initial text,
     * and 8 columns, which sets the preferred width. A field named RowXColY is placed at gridx X
     * and gridy Y by layoutComponents.
     */
    JTextField entryFieldRow1Col0 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow4Col0 = new JLabel();
    JTextField entryFieldRow5Col0 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow0Col1 = new JLabel();
    JLabel captionRow4Col1 = new JLabel();
    JTextField entryFieldRow5Col1 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JTextField entryFieldRow1Col1 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JTextField entryFieldRow1Col2 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JTextField entryFieldRow5Col2 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow0Col2 = new JLabel();
    JLabel captionRow4Col2 = new JLabel();
    JTextField entryFieldRow1Col3 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JTextField entryFieldRow5Col3 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow0Col3 = new JLabel();
    JLabel captionRow4Col3 = new JLabel();
    JLabel captionRow0Col4 = new JLabel();
    JTextField entryFieldRow1Col4 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow4Col4 = new JLabel();
    JTextField entryFieldRow5Col4 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow0Col5 = new JLabel();
    JTextField entryFieldRow1Col5 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow4Col5 = new JLabel();
    JTextField entryFieldRow5Col5 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow0Col6 = new JLabel();
    JTextField entryFieldRow1Col6 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow4Col6 = new JLabel();
    JTextField entryFieldRow5Col6 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow0Col7 = new JLabel();
    JTextField entryFieldRow1Col7 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow4Col7 = new JLabel();
    JTextField entryFieldRow5Col7 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow2Col0 = new JLabel();
    JLabel captionRow6Col0 = new JLabel();
    JTextField entryFieldRow3Col0 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JTextField entryFieldRow7Col0 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow2Col1 = new JLabel();
    JTextField entryFieldRow3Col1 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow2Col2 = new JLabel();
    JTextField entryFieldRow3Col2 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow2Col3 = new JLabel();
    JTextField entryFieldRow3Col3 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow2Col4 = new JLabel();
    JTextField entryFieldRow3Col4 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow2Col5 = new JLabel();
    JTextField entryFieldRow3Col5 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow2Col6 = new JLabel();
    JTextField entryFieldRow3Col6 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow2Col7 = new JLabel();
    JTextField entryFieldRow3Col7 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow6Col1 = new JLabel();
    JTextField entryFieldRow7Col1 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow6Col2 = new JLabel();
    JTextField entryFieldRow7Col2 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow6Col3 = new JLabel();
    JTextField entryFieldRow7Col3 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow6Col5 = new JLabel();
    JTextField entryFieldRow7Col4 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow6Col6 = new JLabel();
    JTextField entryFieldRow7Col5 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow6Col4 = new JLabel();
    JTextField entryFieldRow7Col6 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    JLabel captionRow6Col7 = new JLabel();
    JTextField entryFieldRow7Col7 = new JTextField(new calypso.Utilities.LimitedDocument(15), "", 8);
    GridBagLayout gridLayout = new GridBagLayout();
    GridBagLayout topGridLayout = new GridBagLayout();
    BorderLayout borderLayout = new BorderLayout();
    /**
     * Created during field initialization with a reference to this dialog, before the constructor
     * body has laid out any component. layoutComponents installs it as the focus traversal policy.
     */
    private final FocusOrder focusOrder = new FocusOrder(this);
    /**
     * Replaced by the profile's summary row on each loadSavedValues. Positions 1, 2 and 3 hold the
     * category key, the count and the subcategory key, and a row is applied only when it has
     * exactly four elements.
     */
    Vector settings = new Vector(0);
    /**
     * Parallel to names: the description column of each loaded row, at the same index.
     */
    Vector descriptions = new Vector(0);
    /**
     * Built once at class initialization, with each literal passed through toXorChars and then
     * decodeString. The rest of the class reads it only by index, for bundle keys, captions,
     * component names, layout constraints, statement fragments, logger method names and log text.
     * Inserting or reordering entries therefore shifts the meaning of every later index.
     */
    private static String[] encodedStrings = {decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))};

    static {
        // Static initializers run in textual order, so this block runs after the encodedStrings
        // initializer. ResourceBundle.getBundle throws MissingResourceException when a bundle
        // cannot be found, which fails class initialization, so no dialog can be created without
        // both bundles.
        labels = ResourceBundle.getBundle(decodeString(toXorChars("")));
        messages = ResourceBundle.getBundle(decodeString(toXorChars("")));
    }

    /**
     * Builds the dialog modally on top of the given owner. The JDialog constructor throws
     * HeadlessException when no display is available, and the catch below handles every exception
     * from the setup steps.
     */
    public FieldSetupDialog(JDialog dialog, SyncRecord profile) throws HeadlessException {
        // Modal: setVisible(true) on this dialog blocks the caller until the dialog is hidden.
        // Only then do isReady, getNames, getSettings and getDescriptions reflect the user's
        // session.
        super(dialog, true);
        try {
            FileHandler fileHandler = calypso.Utilities.Utils.createFileHandler();
            // Removing the handler before adding it keeps this handler object from being
            // registered twice on the shared logger. The logger then takes the handler's level, so
            // records the handler accepts are not dropped by the logger first.
            logger.removeHandler(fileHandler);
            logger.addHandler(fileHandler);
            logger.setLevel(fileHandler.getLevel());
            // The method-name arguments to entering and exiting in this class are taken from
            // encodedStrings by index.
            logger.entering(this.getClass().getName(), encodedStrings[75]);
            // Must be assigned before loadSavedValues, which reads the summary row, the group text
            // and the store from it.
            this.profile = profile;
            // The order matters. layoutComponents creates the panels, combos and fields.
            // loadOptions fills the combos before any listener exists, so filling them does not
            // call enableSubmit. loadSavedValues runs after addListeners, so the selections and
            // texts it restores go through the listeners and set ready.
            layoutComponents();
            loadOptions();
            addListeners();
            // updateFieldEnabled, reached from loadSavedValues, parses the selected count, so
            // loadCounts must have produced at least one item by this point.
            loadSavedValues();
            // pack runs after every component has been added and filled, so preferred sizes
            // include the restored texts.
            pack();
            calypso.Utilities.Utils utils = new calypso.Utilities.Utils();
            utils.initWindow(this);
            calypso.Utilities.Utils.centerWindow(this);
        }
        catch (Exception e) {
            logInfo(encodedStrings[76] + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sets every caption and button text, arranges the top selector panel and the eight-row grid
     * of captions and fields, and joins the panels. In the grid, captions sit at gridx 0, 2, 4 and
     * 6 and entry fields at gridx 1, 3, 5 and 7, for gridy 0 to 7.
     */
    private void layoutComponents() throws Exception {
        // The title, the buttons and the three top captions go through the bundles with a
        // fallback. The titled borders and the grid captions take encodedStrings directly, without
        // a bundle lookup.
        this.setTitle(this.lookupLabel(encodedStrings[19], encodedStrings[60]));
        // Both panel borders are etched with a white highlight and a gray shadow color, then given
        // a title.
        this.topBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), encodedStrings[12]);
        this.gridBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), encodedStrings[6]);
        this.mainPanel.setLayout(this.borderLayout);
        this.topPanel.setBorder(this.topBorder);
        this.topPanel.setLayout(this.topGridLayout);
        this.gridPanel.setBorder(this.gridBorder);
        this.gridPanel.setLayout(this.gridLayout);
        this.buttonPanel.setLayout(this.buttonLayout);
        // Button texts come from the messages bundle, and the three selector captions come from
        // the labels bundle.
        this.okButton.setText(this.lookupMessage(encodedStrings[24], encodedStrings[32]));
        this.cancelButton.setText(this.lookupMessage(encodedStrings[30], encodedStrings[67]));
        this.helpButton.setText(this.lookupMessage(encodedStrings[42], encodedStrings[23]));
        this.categoryCaption.setText(this.lookupLabel(encodedStrings[38], encodedStrings[47]));
        this.subcategoryCaption.setText(this.lookupLabel(encodedStrings[37], encodedStrings[28]));
        this.countCaption.setText(this.lookupLabel(encodedStrings[4], encodedStrings[48]));
        this.captionRow0Col0.setText(encodedStrings[41]);
        // updateFieldEnabled parses each entry field's component name as its number, so every name
        // must parse as an integer. A field is enabled exactly when that number is at most the
        // selected count. For the enabled fields to be the ones submit reads, a field's name has
        // to equal its number in setFieldValue.
        this.entryFieldRow1Col0.setName("");
        this.entryFieldRow1Col1.setName("");
        this.entryFieldRow1Col2.setName("");
        this.entryFieldRow1Col3.setName("");
        this.entryFieldRow1Col4.setName("");
        this.entryFieldRow1Col5.setName("");
        this.entryFieldRow1Col6.setName("");
        this.entryFieldRow1Col7.setName("");
        this.entryFieldRow3Col0.setName("");
        this.entryFieldRow3Col1.setName(encodedStrings[52]);
        this.entryFieldRow3Col2.setName(encodedStrings[34]);
        this.entryFieldRow3Col3.setName(encodedStrings[43]);
        this.entryFieldRow3Col4.setName(encodedStrings[17]);
        this.entryFieldRow3Col5.setName(encodedStrings[16]);
        this.entryFieldRow3Col6.setName(encodedStrings[9]);
        this.entryFieldRow3Col7.setName(encodedStrings[56]);
        this.entryFieldRow5Col0.setName(encodedStrings[15]);
        this.entryFieldRow5Col1.setName(encodedStrings[39]);
        this.entryFieldRow5Col2.setName(encodedStrings[22]);
        this.entryFieldRow5Col3.setName(encodedStrings[8]);
        this.entryFieldRow5Col4.setName(encodedStrings[54]);
        this.entryFieldRow5Col5.setName(encodedStrings[31]);
        this.entryFieldRow5Col6.setName(encodedStrings[1]);
        this.entryFieldRow5Col7.setName(encodedStrings[72]);
        this.entryFieldRow7Col0.setName(encodedStrings[71]);
        this.entryFieldRow7Col1.setName(encodedStrings[50]);
        this.entryFieldRow7Col2.setName(encodedStrings[11]);
        this.entryFieldRow7Col3.setName(encodedStrings[13]);
        this.entryFieldRow7Col4.setName(encodedStrings[40]);
        this.entryFieldRow7Col5.setName(encodedStrings[49]);
        this.entryFieldRow7Col6.setName(encodedStrings[44]);
        this.entryFieldRow7Col7.setName(encodedStrings[33]);
        this.captionRow4Col0.setText(encodedStrings[5]);
        this.captionRow0Col1.setText(encodedStrings[69]);
        this.captionRow4Col1.setText(encodedStrings[27]);
        this.captionRow0Col2.setText(encodedStrings[62]);
        this.captionRow4Col2.setText(encodedStrings[46]);
        this.captionRow0Col3.setText(encodedStrings[20]);
        this.captionRow4Col3.setText(encodedStrings[74]);
        this.captionRow0Col4.setText(encodedStrings[61]);
        this.captionRow4Col4.setText(encodedStrings[53]);
        this.captionRow0Col5.setText(encodedStrings[59]);
        this.captionRow4Col5.setText(encodedStrings[29]);
        this.captionRow0Col6.setText(encodedStrings[18]);
        this.captionRow4Col6.setText(encodedStrings[73]);
        this.captionRow0Col7.setText(encodedStrings[26]);
        this.captionRow4Col7.setText(encodedStrings[68]);
        this.captionRow2Col0.setText(encodedStrings[14]);
        this.captionRow6Col0.setText(encodedStrings[3]);
        this.captionRow2Col1.setText(encodedStrings[58]);
        this.captionRow2Col2.setText(encodedStrings[2]);
        this.captionRow2Col3.setText(encodedStrings[65]);
        this.captionRow2Col4.setText(encodedStrings[51]);
        this.captionRow2Col5.setText(encodedStrings[21]);
        this.captionRow2Col6.setText(encodedStrings[57]);
        this.captionRow2Col7.setText(encodedStrings[7]);
        this.captionRow6Col1.setText(encodedStrings[64]);
        this.captionRow6Col2.setText(encodedStrings[55]);
        this.captionRow6Col3.setText(encodedStrings[70]);
        this.captionRow6Col5.setText(encodedStrings[10]);
        this.captionRow6Col6.setText(encodedStrings[45]);
        this.captionRow6Col4.setText(encodedStrings[36]);
        this.captionRow6Col7.setText(encodedStrings[25]);
        // FlowLayout ignores the null constraint, and the add order gives the left-to-right order
        // OK, Cancel, Help.
        this.buttonPanel.add(this.okButton, null);
        this.buttonPanel.add(this.cancelButton, null);
        this.buttonPanel.add(this.helpButton, null);
        // The string constraints passed to mainPanel and the content pane pick the BorderLayout
        // regions for the top panel, the grid, the buttons and the main panel.
        this.mainPanel.add(this.topPanel, encodedStrings[63]);
        // In the top panel, captions sit at gridx 0 and 2 and combos at gridx 1 and 3, on rows 0
        // and 1. Combos have weightx 1.0 and fill horizontally, so they take the extra width.
        // ipadx adds 30 or 80 pixels to the minimum widths, and the count caption also gets a
        // 70-pixel left inset and 21 pixels of extra height.
        this.topPanel.add(this.categoryCaption, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 0, 0), 30, 0));
        this.topPanel.add(this.subcategoryCaption, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 0, 0), 30, 0));
        this.topPanel.add(this.subcategoryCombo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 80, 0));
        this.topPanel.add(this.countCombo, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 5), 80, 0));
        this.topPanel.add(this.countCaption, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 70, 0, 0), 30, 21));
        this.topPanel.add(this.categoryCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 80, 0));
        this.mainPanel.add(this.gridPanel, encodedStrings[35]);
        this.getContentPane().add(this.mainPanel, encodedStrings[66]);
        // GridBagLayout places each component by its gridx and gridy, so the order of these add
        // calls moves nothing on screen. It does fix the component indexes that updateFieldEnabled
        // walks through.
        this.gridPanel.add(this.entryFieldRow1Col2, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        // Captions at gridx 2, 4 and 6 get a 10-pixel left inset to separate them from the field
        // before them, and captions at gridx 0 get 5. Fields have weightx 1.0 and fill
        // horizontally, so the four field columns share the extra width while captions keep their
        // preferred size.
        this.gridPanel.add(this.captionRow2Col2, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow3Col2, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow1Col1, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow2Col1, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow3Col1, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow4Col1, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow5Col1, new GridBagConstraints(5, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow6Col1, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow7Col1, new GridBagConstraints(7, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow2Col0, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow4Col0, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow5Col0, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow6Col0, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow7Col0, new GridBagConstraints(7, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow0Col0, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow0Col1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow0Col2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow1Col0, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow0Col6, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow3Col6, new GridBagConstraints(3, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow4Col6, new GridBagConstraints(4, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow2Col5, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow0Col5, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow1Col5, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow2Col4, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow0Col4, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow1Col4, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow1Col3, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow2Col3, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow0Col3, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow0Col7, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        // Only this field anchors NORTHWEST; every other entry field anchors WEST. With fill
        // HORIZONTAL and weighty 0, the difference affects only where it sits vertically in its
        // cell.
        this.gridPanel.add(this.entryFieldRow1Col7, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow3Col0, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow2Col7, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow3Col7, new GridBagConstraints(3, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow3Col3, new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow3Col4, new GridBagConstraints(3, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow3Col5, new GridBagConstraints(3, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow4Col2, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow4Col3, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow4Col4, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow4Col5, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow4Col7, new GridBagConstraints(4, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow1Col6, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow2Col6, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow5Col2, new GridBagConstraints(5, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow5Col3, new GridBagConstraints(5, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow5Col4, new GridBagConstraints(5, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow5Col5, new GridBagConstraints(5, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow5Col6, new GridBagConstraints(5, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow5Col7, new GridBagConstraints(5, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow6Col2, new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow6Col3, new GridBagConstraints(6, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow6Col4, new GridBagConstraints(6, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow6Col5, new GridBagConstraints(6, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow6Col6, new GridBagConstraints(6, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.captionRow6Col7, new GridBagConstraints(6, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow7Col2, new GridBagConstraints(7, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow7Col3, new GridBagConstraints(7, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow7Col4, new GridBagConstraints(7, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow7Col5, new GridBagConstraints(7, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow7Col6, new GridBagConstraints(7, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.gridPanel.add(this.entryFieldRow7Col7, new GridBagConstraints(7, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        this.mainPanel.add(this.buttonPanel, encodedStrings[66]);
        // Tab order follows focusOrder rather than the add order above.
        this.setFocusTraversalPolicy(this.focusOrder);
    }

    /**
     * Attaches the listener classes defined at the end of this file. Each holds this dialog and
     * calls back through the package-level static helpers. One FieldDocumentListener instance
     * serves all 32 fields, because it only calls enableSubmit and keeps no per-field state.
     */
    private void addListeners() {
        this.okButton.addActionListener(new OkButtonListener(this));
        this.cancelButton.addActionListener(new CancelButtonListener(this));
        this.countCombo.addActionListener(new CountComboListener(this));
        this.categoryCombo.addActionListener(new CategoryComboListener(this));
        this.subcategoryCombo.addActionListener(new SubcategoryComboListener(this));
        FieldDocumentListener fieldListener = new FieldDocumentListener(this);
        this.entryFieldRow1Col0.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow1Col1.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow1Col2.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow1Col3.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow1Col4.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow1Col5.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow1Col6.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow1Col7.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow3Col0.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow3Col1.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow3Col2.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow3Col3.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow3Col4.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow3Col5.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow3Col6.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow3Col7.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow5Col0.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow5Col1.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow5Col2.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow5Col3.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow5Col4.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow5Col5.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow5Col6.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow5Col7.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow7Col0.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow7Col1.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow7Col2.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow7Col3.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow7Col4.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow7Col5.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow7Col6.getDocument().addDocumentListener(fieldListener);
        this.entryFieldRow7Col7.getDocument().addDocumentListener(fieldListener);
        this.helpButton.addActionListener(new HelpButtonListener(this));
        // Closing the window through its frame control is routed to closeDialog, the same path as
        // Cancel.
        this.addWindowListener(new DialogWindowListener(this));
    }

    /**
     * Reloads the fields and selections from storage, discarding unsaved edits, and then hides the
     * dialog. ready is cleared after the reload because the reload's setText and setSelectedItem
     * calls reach the listeners, which set it to true.
     */
    private void closeDialog() {
        this.loadSavedValues();
        this.ready = false;
        this.setVisible(false);
    }

    private boolean readyState() {
        return this.ready;
    }

    /**
     * Reports the ready flag. It is true after any combo action or field edit since the last
     * closeDialog, and false after Cancel or window closing.
     */
    public boolean isReady() {
        return this.ready;
    }

    /**
     * Loads categories, then subcategories twice, then counts. reloadSubcategories empties the
     * subcategory combo again, so after both calls the combo holds one copy of the items, while
     * choiceValues keeps the entries of both passes under the same keys. Counts come last and must
     * yield at least one item before loadSavedValues parses the selected count.
     */
    private void loadOptions() {
        this.loadCategories();
        this.loadSubcategories();
        this.reloadSubcategories();
        this.loadCounts();
    }

    // Enables the text fields whose numeric name is within the selected count.
    private void updateFieldEnabled() {
        boolean active = Flags2.active;
        // Throws NullPointerException when the count combo has no selection and
        // NumberFormatException when the item is not an integer. submit and validateFields parse
        // the count the same way.
        int count = Integer.parseInt(this.countCombo.getSelectedItem().toString());
        int componentCount = this.gridPanel.getComponentCount();
        int index = 0;
        while (index < componentCount) {
            Component component = this.gridPanel.getComponent(index);
            // Captions share the panel and are skipped; only JTextFields are expected to carry
            // numeric names.
            if (component instanceof JTextField) {
                // Example: with count 5, fields named 1 to 5 are enabled and those named 6 and
                // above are disabled.
                if (Integer.parseInt(component.getName()) > count) {
                    component.setEnabled(false);
                    if (active) {
                        component.setEnabled(true);
                    }
                } else {
                    component.setEnabled(true);
                }
            }
            index++;
            if (active) {
                break;
            }
        }
    }

    /**
     * Restores selections and field texts from storage. The summary row must have exactly four
     * elements; otherwise only the field enabling is refreshed for the current count. Example: a
     * row of x, 2, 5, 1 selects the category stored under key 2, selects count 5 and enables
     * fields 1 to 5, and selects the subcategory stored under key 1, ignoring position 0.
     */
    private void loadSavedValues() {
        boolean active = Flags2.active;
        // settings is replaced even when the row is then rejected, so getSettings reports whatever
        // the profile returned.
        this.settings = this.profile.fetchSummaryRow();
        if (this.settings.size() != 4) {
            this.updateFieldEnabled();
            return;
        }
        // Each element is parsed through toString, so numbers and numeric strings both work. A
        // non-numeric element throws NumberFormatException, which is not caught in this method and
        // reaches the constructor's catch or closeDialog's caller.
        int category = Integer.parseInt(this.settings.get(1).toString());
        // A negative key leaves the category combo as loaded. categoryNameAt returns an empty
        // string for an unknown key, and setSelectedItem receives it as is.
        if (category > -1) {
            this.categoryCombo.setSelectedItem(this.categoryNameAt(category));
        }

        int count = Integer.parseInt(this.settings.get(2).toString());
        // A count of zero or less leaves the current count selected and skips the refresh of field
        // enabling. The count is selected by its decimal text, so it matches only a count item
        // written exactly that way, for example 5 but not 05.
        if (count > 0) {
            this.countCombo.setSelectedItem("" + count);
            this.updateFieldEnabled();
        }

        int subcategory = Integer.parseInt(this.settings.get(3).toString());
        // The upper bound compares the key with the number of map entries, so it relies on keys
        // running from 0 to size minus 1. For example, with three entries a key of 3 is skipped
        // even if the map holds it.
        if (subcategory > -1 && subcategory < this.choiceValues.size()) {
            this.subcategoryCombo.setSelectedItem(this.choiceValues.get(subcategory + ""));
        }

        Vector rows = new Vector(4);
        // The group text is spliced between two fixed fragments to form the query. The code reads
        // each returned row as field number, value and description, in that order.
        String query = encodedStrings[107] + this.profile.groupText() + encodedStrings[106];

        try {
            Vector columns = new Vector(4);
            columns.add(encodedStrings[108]);
            columns.add(encodedStrings[95]);
            columns.add(encodedStrings[93]);
            rows = this.profile.store.query(query, columns);
            // The lists are cleared only after the query returns, so a failing query keeps the
            // previous names and descriptions.
            this.names.clear();
            this.descriptions.clear();
            int index = 0;

            do {
                // The loop ends when the rows run out. An empty result leaves every field with its
                // current text.
                if (index >= rows.size()) {
                    return;
                }

                // Each row is itself a Vector of column values.
                Vector row = (Vector)rows.get(index);
                // A row whose first column is not an integer throws NumberFormatException. The
                // catch below logs it, and the rows before it stay applied. Numbers outside 1 to
                // 32 change no field in setFieldValue but are still added to names and
                // descriptions.
                this.setFieldValue(Integer.parseInt(row.get(0).toString()), row.get(1).toString(), row.get(2).toString());
                this.names.add(row.get(1).toString());
                // The description also becomes the field's tool tip, which getFieldEntry later
                // sends back as that field's key. submit's re-query reads this same column first
                // and uses it as the SyncRecord id.
                this.descriptions.add(row.get(2).toString());
                ++index;
            } while (!active);
        } catch (Exception e) {
            if (AppState.isDebug()) {
                System.err.println(encodedStrings[109] + this.profile.groupText() + encodedStrings[92] + e.getMessage());
            }
            this.logInfo(encodedStrings[109] + this.profile.groupText() + encodedStrings[92] + e.getMessage());
        }
    }

    /**
     * Writes the dialog's state in one batch, then saves each listed row as a SyncRecord. It
     * returns true only when the batch succeeds and every attempted row save succeeds, and an
     * exception inside the try block turns the result into false. The per-field loop runs before
     * the try block, so a NumberFormatException from getFieldEntry's group-text parse reaches the
     * caller instead.
     */
    public boolean submit() {
        boolean active = Flags2.active;
        logger.entering(this.getClass().getName(), encodedStrings[96]);
        boolean saved = false;
        Vector statements = new Vector(5);
        StringBuffer buffer = new StringBuffer();
        // The first statement is two fixed fragments, then the category key, the count and the
        // subcategory key, each after its own fragment, then the group text. Example: category key
        // 2, count 5 and subcategory key 1 are appended as 2, 5 and 1, in that order.
        buffer.append(encodedStrings[98]);
        buffer.append(encodedStrings[86]);
        int categoryKey = this.selectedCategoryKey();
        buffer.append(encodedStrings[89] + categoryKey);
        // This is the same parse as in updateFieldEnabled. A missing selection or a non-numeric
        // item throws, and that exception is not caught here.
        int count = Integer.parseInt(this.countCombo.getSelectedItem().toString());
        buffer.append(encodedStrings[99] + count);
        this.subcategoryCombo.getSelectedIndex();
        buffer.append(encodedStrings[97] + this.selectedSubcategoryKey());
        buffer.append(encodedStrings[102] + this.profile.groupText());
        statements.add(buffer.toString());
        // The second statement is a fixed fragment followed by the group text.
        statements.add(encodedStrings[101] + this.profile.groupText());

        // Adds one statement per field from 1 to count: a fixed fragment, the key, the group text,
        // the encoded value and the field number, with fixed fragments between them. Example: for
        // index 0 the last append writes 1, because index + 1 is evaluated before the string
        // concatenation.
        int index = 0;
        while (index < count) {
            Vector entry = this.getFieldEntry(index + 1);
            // getFieldEntry returns two elements for fields 1 to 32 and an empty vector otherwise.
            // A count above 32 therefore adds no statements for the numbers beyond 32.
            if (entry.size() == 2) {
                // The buffer is reused. setLength(0) drops the previous text, which toString has
                // already copied into statements.
                buffer.setLength(0);
                buffer.append(encodedStrings[87]);
                buffer.append(entry.get(0) + "");
                buffer.append(this.profile.groupText() + encodedStrings[94]);
                buffer.append(entry.get(1) + encodedStrings[90]);
                buffer.append(index + 1 + "");
                statements.add(buffer.toString());
            }
            ++index;
            if (active) {
                break;
            }
        }

        try {
            // The condition is used twice. Prefixed with a fixed fragment it becomes the first
            // statement of the batch, and on its own it is the query that lists the rows to save.
            String condition = encodedStrings[100] + this.profile.groupText();
            // Inserted at index 0, so it is first in the batch, ahead of the summary statement,
            // the second statement and the field statements.
            statements.add(0, encodedStrings[88] + condition + "");
            // The row saves happen only after a successful batch. A false result skips them and is
            // returned as is.
            saved = this.profile.store.executeBatch(statements);
            if (saved) {
                // The 1 is only an initial capacity; the vector grows to hold both columns. Each
                // returned row is read as record id, then value.
                Vector columns = new Vector(1);
                columns.add(encodedStrings[93]);
                columns.add(encodedStrings[95]);
                Vector rows = this.profile.store.query(condition, columns);
                int rowIndex = 0;

                do {
                    if (rowIndex >= rows.size()) {
                        break;
                    }

                    Vector row = (Vector)rows.get(rowIndex);
                    rowDone: {
                        // A row is handled only when it is non-null with exactly two elements; any
                        // other row is skipped.
                        if (row != null && row.size() == 2) {
                            // Each row becomes a SyncRecord in the same store, keyed by its first
                            // column. An existing record has its fields loaded before the value,
                            // type and status are set.
                            SyncRecord record = new SyncRecord(this.profile.store, row.get(0).toString());
                            if (record.exists()) {
                                record.loadFields();
                            }

                            // The value column is trimmed before it is stored. Type 99 and status
                            // -11 are set on every record handled here.
                            record.setValue(row.get(1).toString().trim());
                            record.setType(99);
                            record.setStatus(-11);
                            // An existing record is saved with saveOnly in update mode 1, and
                            // success moves on to the next row. A failed saveOnly sets saved to
                            // false. The unlabeled break then leaves the do-while loop, not just
                            // the rowDone block, so the remaining rows are not saved.
                            if (record.exists()) {
                                record.setUpdateMode(1);
                                if (record.saveOnly()) {
                                    break rowDone;
                                }
                                saved = false;
                                if (!active) {
                                    break;
                                }
                            }
                            // A record that did not exist goes to saveRecord. A failure there also
                            // sets saved to false and ends the loop.
                            if (!record.saveRecord()) {
                                saved = false;
                                if (!active) {
                                    break;
                                }
                            }
                        }
                    }

                    ++rowIndex;
                } while (!active);
            }
        } catch (Exception e) {
            // An exception in the batch, the query or the saves is logged with the group text, and
            // the result becomes false.
            saved = false;
            this.logInfo(encodedStrings[91] + this.profile.groupText() + encodedStrings[92] + e.getMessage());
        }

        // The exit log carries the result, under the same method-name string used on entry.
        logger.exiting(this.getClass().getName(), encodedStrings[96], new Boolean(saved));
        return saved;
    }

    /**
     * Returns the live vector, not a copy. Its contents change on the next loadSavedValues,
     * including the one that closeDialog runs.
     */
    public Vector getNames() {
        return this.names;
    }

    /**
     * The summary row from the last loadSavedValues, as the profile returned it, whether or not it
     * had four elements.
     */
    public Vector getSettings() {
        return this.settings;
    }

    /**
     * Live vector, index-aligned with getNames.
     */
    public Vector getDescriptions() {
        return this.descriptions;
    }

    /**
     * Fills the category combo and categoryMap from one label value split into tokens. A token
     * containing the separator uses its text before the separator as the key and the rest as the
     * display text. Any other token is keyed by its position among all tokens. Positions count
     * every token, so a positional key can equal a key written in the label, and Hashtable.put
     * then keeps the later entry.
     */
    private void loadCategories() {
        boolean active = Flags2.active;
        StringTokenizer tokenizer = new StringTokenizer(this.lookupLabel(encodedStrings[0], ""), "");
        // Only the map is cleared. categoryCombo keeps any items it already holds, so each call
        // adds its items after them.
        this.categoryMap.clear();
        int position = 0;
        String token = "";

        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            int separator = token.indexOf("");
            entryDone: {
                // Example: the third token, when it has no separator, gets key 2 even if the first
                // two tokens carried their own keys.
                if (separator != -1 && separator < token.length()) {
                    this.categoryMap.put(token.substring(0, separator), token.substring(separator + 1));
                    this.categoryCombo.addItem(token.substring(separator + 1));
                    if (!active) {
                        break entryDone;
                    }
                }
                this.categoryMap.put(position + "", token);
                this.categoryCombo.addItem(token);
            }
            ++position;
            if (active) {
                break;
            }
        }
    }

    /**
     * Uses the same parsing as loadCategories, but into choiceValues and the subcategory combo.
     * The combo is emptied first and choiceValues is not, so entries from earlier calls whose keys
     * are not rewritten remain and can still be matched by selectedSubcategoryKey.
     */
    private void loadSubcategories() {
        boolean active = Flags2.active;
        StringTokenizer tokenizer = new StringTokenizer(this.lookupLabel(encodedStrings[85], ""), "");
        this.subcategoryCombo.removeAllItems();
        String token = "";
        int position = 0;

        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            int separator = token.indexOf("");
            entryDone: {
                if (separator != -1 && separator < token.length()) {
                    this.choiceValues.put(token.substring(0, separator), token.substring(separator + 1));
                    this.subcategoryCombo.addItem(token.substring(separator + 1));
                    if (!active) {
                        break entryDone;
                    }
                }
                this.choiceValues.put(position + "", token);
                this.subcategoryCombo.addItem(token);
            }
            ++position;
            if (active) {
                break;
            }
        }
    }

    /**
     * Repeats the parsing of loadSubcategories on the same label. loadOptions calls it right after
     * that method, and its removeAllItems leaves the combo with a single set of items.
     */
    private void reloadSubcategories() {
        boolean active = Flags2.active;
        StringTokenizer tokenizer = new StringTokenizer(this.lookupLabel(encodedStrings[85] + "", ""), "");
        this.subcategoryCombo.removeAllItems();
        String token = "";
        int position = 0;

        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            int separator = token.indexOf("");
            entryDone: {
                if (separator != -1 && separator < token.length()) {
                    this.choiceValues.put(token.substring(0, separator), token.substring(separator + 1));
                    this.subcategoryCombo.addItem(token.substring(separator + 1));
                    if (!active) {
                        break entryDone;
                    }
                }
                this.choiceValues.put(position + "", token);
                this.subcategoryCombo.addItem(token);
            }
            ++position;
            if (active) {
                break;
            }
        }
    }

    /**
     * Looks up the key of the selected display text. Hashtable enumeration order is unspecified,
     * so when two keys share one display text either key may be returned. No selection or no match
     * yields 0, and a key that is not an integer throws NumberFormatException.
     */
    private int selectedCategoryKey() {
        Object selected = this.categoryCombo.getSelectedItem();
        if (selected != null) {
            Enumeration keys = this.categoryMap.keys();

            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                if (this.categoryMap.get(key).equals(selected)) {
                    return Integer.parseInt(key.toString());
                }
            }
        }

        return 0;
    }

    /**
     * Looks up by the key's decimal text, so 2 becomes the string key "2", which matches how
     * loadCategories stores positional keys. A missing key gives an empty string.
     */
    private Object categoryNameAt(int key) {
        Object name = this.categoryMap.get(key + "");
        return name != null ? name.toString() : "";
    }

    /**
     * Does the same reverse lookup over choiceValues for the subcategory combo, with the same 0
     * fallback and the same unspecified choice among duplicate texts.
     */
    private int selectedSubcategoryKey() {
        Object selected = this.subcategoryCombo.getSelectedItem();
        if (selected != null) {
            Enumeration keys = this.choiceValues.keys();

            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                if (this.choiceValues.get(key).equals(selected)) {
                    return Integer.parseInt(key.toString());
                }
            }
        }

        return 0;
    }

    /**
     * Each token of the label value becomes one count item, in label order, after the combo is
     * emptied. If the label is missing, encodedStrings[33] is split instead. updateFieldEnabled,
     * submit and validateFields parse the selected item as an integer, so every token must be one.
     */
    private void loadCounts() {
        boolean active = Flags2.active;
        StringTokenizer tokenizer = new StringTokenizer(this.lookupLabel(encodedStrings[105] + "", encodedStrings[33]), "");
        this.countCombo.removeAllItems();

        while (tokenizer.hasMoreTokens()) {
            this.countCombo.addItem(tokenizer.nextToken());
            if (active) {
                break;
            }
        }
    }

    /**
     * Returns the labels bundle's value for the key, or defaultValue when getString throws, for
     * example MissingResourceException for an absent key. Entry and exit are logged with the value
     * actually returned, and a lookup failure is logged at info level.
     */
    private String lookupLabel(String key, String defaultValue) {
        this.logger.entering(this.getClass().getName(), encodedStrings[103], new Object[]{key, defaultValue});
        String value;
        try {
            value = labels.getString(key);
        } catch (Exception e) {
            this.logInfo(encodedStrings[104] + e.getMessage());
            this.logger.exiting(this.getClass().getName(), encodedStrings[103], defaultValue);
            return defaultValue;
        }

        this.logger.exiting(this.getClass().getName(), encodedStrings[103], value);
        return value;
    }

    /**
     * Does the same lookup against the messages bundle, with the same fallback and logging.
     */
    private String lookupMessage(String key, String defaultValue) {
        this.logger.entering(this.getClass().getName(), encodedStrings[110], new Object[]{key, defaultValue});
        String value;
        try {
            value = messages.getString(key);
        } catch (Exception e) {
            this.logInfo(encodedStrings[111] + e.getMessage());
            this.logger.exiting(this.getClass().getName(), encodedStrings[110], defaultValue);
            return defaultValue;
        }

        this.logger.exiting(this.getClass().getName(), encodedStrings[110], value);
        return value;
    }

    // Each case fills its own field and returns; with the shared flag set it runs on into the following fields.
    private void setFieldValue(int fieldNumber, String value, String description) {
        boolean active = Flags2.active;
        // Numbers map to fields in groups of eight: (n - 1) / 8 picks Row1, Row3, Row5 or Row7,
        // and (n - 1) % 8 picks Col0 to Col7. Example: n = 10 gives 9 / 8 = 1 and 9 % 8 = 1, which
        // is entryFieldRow3Col1. Numbers outside 1 to 32 change nothing.
        switch (fieldNumber) {
        case 1:
            this.entryFieldRow1Col0.setText(value);
            // A null description leaves the field's existing tool tip in place, and with it the
            // key that getFieldEntry will send for this field.
            if (description == null) {
                return;
            }
            this.entryFieldRow1Col0.setToolTipText(description);
            if (!active) {
                return;
            }
        case 2:
            this.entryFieldRow1Col1.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow1Col1.setToolTipText(description);
            if (!active) {
                return;
            }
        case 3:
            this.entryFieldRow1Col2.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow1Col2.setToolTipText(description);
            if (!active) {
                return;
            }
        case 4:
            this.entryFieldRow1Col3.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow1Col3.setToolTipText(description);
            if (!active) {
                return;
            }
        case 5:
            this.entryFieldRow1Col4.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow1Col4.setToolTipText(description);
            if (!active) {
                return;
            }
        case 6:
            this.entryFieldRow1Col5.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow1Col5.setToolTipText(description);
            if (!active) {
                return;
            }
        case 7:
            this.entryFieldRow1Col6.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow1Col6.setToolTipText(description);
            if (!active) {
                return;
            }
        case 8:
            this.entryFieldRow1Col7.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow1Col7.setToolTipText(description);
            if (!active) {
                return;
            }
        case 9:
            this.entryFieldRow3Col0.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow3Col0.setToolTipText(description);
            if (!active) {
                return;
            }
        case 10:
            this.entryFieldRow3Col1.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow3Col1.setToolTipText(description);
            if (!active) {
                return;
            }
        case 11:
            this.entryFieldRow3Col2.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow3Col2.setToolTipText(description);
            if (!active) {
                return;
            }
        case 12:
            this.entryFieldRow3Col3.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow3Col3.setToolTipText(description);
            if (!active) {
                return;
            }
        case 13:
            this.entryFieldRow3Col4.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow3Col4.setToolTipText(description);
            if (!active) {
                return;
            }
        case 14:
            this.entryFieldRow3Col5.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow3Col5.setToolTipText(description);
            if (!active) {
                return;
            }
        case 15:
            this.entryFieldRow3Col6.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow3Col6.setToolTipText(description);
            if (!active) {
                return;
            }
        case 16:
            this.entryFieldRow3Col7.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow3Col7.setToolTipText(description);
            if (!active) {
                return;
            }
        case 17:
            this.entryFieldRow5Col0.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow5Col0.setToolTipText(description);
            if (!active) {
                return;
            }
        case 18:
            this.entryFieldRow5Col1.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow5Col1.setToolTipText(description);
            if (!active) {
                return;
            }
        case 19:
            this.entryFieldRow5Col2.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow5Col2.setToolTipText(description);
            if (!active) {
                return;
            }
        case 20:
            this.entryFieldRow5Col3.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow5Col3.setToolTipText(description);
            if (!active) {
                return;
            }
        case 21:
            this.entryFieldRow5Col4.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow5Col4.setToolTipText(description);
            if (!active) {
                return;
            }
        case 22:
            this.entryFieldRow5Col5.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow5Col5.setToolTipText(description);
            if (!active) {
                return;
            }
        case 23:
            this.entryFieldRow5Col6.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow5Col6.setToolTipText(description);
            if (!active) {
                return;
            }
        case 24:
            this.entryFieldRow5Col7.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow5Col7.setToolTipText(description);
            if (!active) {
                return;
            }
        case 25:
            this.entryFieldRow7Col0.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow7Col0.setToolTipText(description);
            if (!active) {
                return;
            }
        case 26:
            this.entryFieldRow7Col1.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow7Col1.setToolTipText(description);
            if (!active) {
                return;
            }
        case 27:
            this.entryFieldRow7Col2.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow7Col2.setToolTipText(description);
            if (!active) {
                return;
            }
        case 28:
            this.entryFieldRow7Col3.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow7Col3.setToolTipText(description);
            if (!active) {
                return;
            }
        case 29:
            this.entryFieldRow7Col4.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow7Col4.setToolTipText(description);
            if (!active) {
                return;
            }
        case 30:
            this.entryFieldRow7Col5.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow7Col5.setToolTipText(description);
            if (!active) {
                return;
            }
        case 31:
            this.entryFieldRow7Col6.setText(value);
            if (description == null) {
                return;
            }
            this.entryFieldRow7Col6.setToolTipText(description);
            if (!active) {
                return;
            }
        // The last field has no following case, so this case ends with break after the optional
        // tool tip.
        case 32:
            this.entryFieldRow7Col7.setText(value);
            if (description != null) {
                this.entryFieldRow7Col7.setToolTipText(description);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Every edit and selection passes through here. Nothing in this file disables the OK button,
     * so setEnabled(true) keeps it enabled rather than switching it on.
     */
    private void enableSubmit() {
        this.okButton.setEnabled(true);
        this.ready = true;
    }

    // Returns the key (tool tip, or a generated id) and the trimmed text of the given field.
    private Vector getFieldEntry(int fieldNumber) {
        // The 0 is only an initial capacity. The entry ends as key then value for numbers 1 to 32,
        // and stays empty for any other number.
        Vector entry = new Vector(0);
        switch (fieldNumber) {
        case 1: {
            String toolTipText = this.entryFieldRow1Col0.getToolTipText();
            // Without a tool tip, Utils.makeFieldId builds the key from the group text parsed as a
            // long and the field number. A non-numeric group text throws NumberFormatException
            // here, and so does the same step in every other case.
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow1Col0.getText().trim());
            break;
        }
        case 2: {
            String toolTipText = this.entryFieldRow1Col1.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow1Col1.getText().trim());
            break;
        }
        case 3: {
            String toolTipText = this.entryFieldRow1Col2.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow1Col2.getText().trim());
            break;
        }
        case 4: {
            String toolTipText = this.entryFieldRow1Col3.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow1Col3.getText().trim());
            break;
        }
        case 5: {
            String toolTipText = this.entryFieldRow1Col4.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow1Col4.getText().trim());
            break;
        }
        case 6: {
            String toolTipText = this.entryFieldRow1Col5.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow1Col5.getText().trim());
            break;
        }
        case 7: {
            String toolTipText = this.entryFieldRow1Col6.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow1Col6.getText().trim());
            break;
        }
        case 8: {
            String toolTipText = this.entryFieldRow1Col7.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow1Col7.getText().trim());
            break;
        }
        case 9: {
            String toolTipText = this.entryFieldRow3Col0.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow3Col0.getText().trim());
            break;
        }
        case 10: {
            String toolTipText = this.entryFieldRow3Col1.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow3Col1.getText().trim());
            break;
        }
        case 11: {
            String toolTipText = this.entryFieldRow3Col2.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow3Col2.getText().trim());
            break;
        }
        case 12: {
            String toolTipText = this.entryFieldRow3Col3.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow3Col3.getText().trim());
            break;
        }
        case 13: {
            String toolTipText = this.entryFieldRow3Col4.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow3Col4.getText().trim());
            break;
        }
        case 14: {
            String toolTipText = this.entryFieldRow3Col5.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow3Col5.getText().trim());
            break;
        }
        case 15: {
            String toolTipText = this.entryFieldRow3Col6.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow3Col6.getText().trim());
            break;
        }
        case 16: {
            String toolTipText = this.entryFieldRow3Col7.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow3Col7.getText().trim());
            break;
        }
        case 17: {
            String toolTipText = this.entryFieldRow5Col0.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow5Col0.getText().trim());
            break;
        }
        case 18: {
            String toolTipText = this.entryFieldRow5Col1.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow5Col1.getText().trim());
            break;
        }
        case 19: {
            String toolTipText = this.entryFieldRow5Col2.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow5Col2.getText().trim());
            break;
        }
        case 20: {
            String toolTipText = this.entryFieldRow5Col3.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow5Col3.getText().trim());
            break;
        }
        case 21: {
            String toolTipText = this.entryFieldRow5Col4.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow5Col4.getText().trim());
            break;
        }
        case 22: {
            String toolTipText = this.entryFieldRow5Col5.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow5Col5.getText().trim());
            break;
        }
        case 23: {
            String toolTipText = this.entryFieldRow5Col6.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow5Col6.getText().trim());
            break;
        }
        case 24: {
            String toolTipText = this.entryFieldRow5Col7.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow5Col7.getText().trim());
            break;
        }
        case 25: {
            String toolTipText = this.entryFieldRow7Col0.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow7Col0.getText().trim());
            break;
        }
        case 26: {
            String toolTipText = this.entryFieldRow7Col1.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow7Col1.getText().trim());
            break;
        }
        case 27: {
            String toolTipText = this.entryFieldRow7Col2.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow7Col2.getText().trim());
            break;
        }
        case 28: {
            String toolTipText = this.entryFieldRow7Col3.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow7Col3.getText().trim());
            break;
        }
        case 29: {
            String toolTipText = this.entryFieldRow7Col4.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow7Col4.getText().trim());
            break;
        }
        case 30: {
            String toolTipText = this.entryFieldRow7Col5.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow7Col5.getText().trim());
            break;
        }
        case 31: {
            String toolTipText = this.entryFieldRow7Col6.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow7Col6.getText().trim());
            break;
        }
        case 32: {
            String toolTipText = this.entryFieldRow7Col7.getToolTipText();
            if (toolTipText == null) {
                toolTipText = "" + calypso.Utilities.Utils.makeFieldId(Long.parseLong(this.profile.groupText()), fieldNumber);
            }
            entry.add(toolTipText);
            entry.add(this.entryFieldRow7Col7.getText().trim());
            break;
        }
        default:
            break;
        }

        // Only a non-empty trimmed value goes through Utils.encodeValue; an empty one is kept as
        // it is. A blank field therefore still yields a two-element entry and a statement in
        // submit.
        if (entry.size() == 2 && entry.get(1).toString().trim().length() > 0) {
            entry.setElementAt(calypso.Utilities.Utils.encodeValue(entry.get(1).toString().trim()), 1);
        }

        return entry;
    }

    /**
     * All diagnostic text in the class goes through here at INFO. It reaches the file handler only
     * when the handler's level, which the constructor copied to the logger, admits INFO.
     */
    private void logInfo(String message) {
        this.logger.info(message);
    }

    /**
     * Checks the trimmed text of fields 1 up to the smaller of the loaded-name count and the
     * selected count with InputChecker.isValid. The checks run only when the number of count
     * choices differs from the number of loaded names; when the two are equal, true is returned
     * without checking. Example: 3 names and count 5 check fields 1 to 3.
     */
    private boolean validateFields() {
        boolean active = Flags2.active;
        if (this.countCombo.getItemCount() != this.names.size()) {
            // The message and the title come from the labels bundle, and both fall back to
            // encodedStrings[78].
            String message = this.lookupLabel(encodedStrings[79], encodedStrings[78]);
            String title = this.lookupLabel(encodedStrings[77], encodedStrings[78]);
            int count = Integer.parseInt(this.countCombo.getSelectedItem().toString());
            int index = 0;

            do {
                // Returns true once every field in range has passed. With no names loaded, nothing
                // is checked.
                if (index >= this.names.size() || index >= count) {
                    return true;
                }
                // index + 1 uses the same numbering as setFieldValue, so case 10 checks
                // entryFieldRow3Col1.
                switch (index + 1) {
                case 1:
                    // The first failing field shows an error dialog, takes the focus and stops the
                    // check with false, so the OK listener neither submits nor hides.
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow1Col0.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow1Col0.requestFocus();
                        return false;
                    }
                    break;
                case 2:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow1Col1.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow1Col1.requestFocus();
                        return false;
                    }
                    break;
                case 3:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow1Col2.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow1Col2.requestFocus();
                        return false;
                    }
                    break;
                case 4:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow1Col3.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow1Col3.requestFocus();
                        return false;
                    }
                    break;
                case 5:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow1Col4.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow1Col4.requestFocus();
                        return false;
                    }
                    break;
                case 6:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow1Col5.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow1Col5.requestFocus();
                        return false;
                    }
                    break;
                case 7:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow1Col6.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow1Col6.requestFocus();
                        return false;
                    }
                    break;
                case 8:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow1Col7.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow1Col7.requestFocus();
                        return false;
                    }
                    break;
                case 9:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow3Col0.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow3Col0.requestFocus();
                        return false;
                    }
                    break;
                case 10:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow3Col1.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow3Col1.requestFocus();
                        return false;
                    }
                    break;
                case 11:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow3Col2.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow3Col2.requestFocus();
                        return false;
                    }
                    break;
                case 12:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow3Col3.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow3Col3.requestFocus();
                        return false;
                    }
                    break;
                case 13:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow3Col4.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow3Col4.requestFocus();
                        return false;
                    }
                    break;
                case 14:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow3Col5.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow3Col5.requestFocus();
                        return false;
                    }
                    break;
                case 15:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow3Col6.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow3Col6.requestFocus();
                        return false;
                    }
                    break;
                case 16:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow3Col7.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow3Col7.requestFocus();
                        return false;
                    }
                    break;
                case 17:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow5Col0.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow5Col0.requestFocus();
                        return false;
                    }
                    break;
                case 18:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow5Col1.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow5Col1.requestFocus();
                        return false;
                    }
                    break;
                case 19:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow5Col2.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow5Col2.requestFocus();
                        return false;
                    }
                    break;
                case 20:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow5Col3.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow5Col3.requestFocus();
                        return false;
                    }
                    break;
                case 21:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow5Col4.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow5Col4.requestFocus();
                        return false;
                    }
                    break;
                case 22:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow5Col5.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow5Col5.requestFocus();
                        return false;
                    }
                    break;
                case 23:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow5Col6.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow5Col6.requestFocus();
                        return false;
                    }
                    break;
                case 24:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow5Col7.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow5Col7.requestFocus();
                        return false;
                    }
                    break;
                case 25:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow7Col0.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow7Col0.requestFocus();
                        return false;
                    }
                    break;
                case 26:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow7Col1.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow7Col1.requestFocus();
                        return false;
                    }
                    break;
                case 27:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow7Col2.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow7Col2.requestFocus();
                        return false;
                    }
                    break;
                case 28:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow7Col3.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow7Col3.requestFocus();
                        return false;
                    }
                    break;
                case 29:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow7Col4.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow7Col4.requestFocus();
                        return false;
                    }
                    break;
                case 30:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow7Col5.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow7Col5.requestFocus();
                        return false;
                    }
                    break;
                case 31:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow7Col6.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow7Col6.requestFocus();
                        return false;
                    }
                    break;
                case 32:
                    if (!calypso.Security.InputChecker.isValid(this.entryFieldRow7Col7.getText().trim())) {
                        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        this.entryFieldRow7Col7.requestFocus();
                        return false;
                    }
                    break;
                default:
                    break;
                }
                ++index;
            } while (!active);
        }
        return true;
    }

    /**
     * Opens the help file named by a label, with encodedStrings[80] as the fallback path, through
     * the Browser library. A relative path resolves against the working directory. A missing file
     * becomes an exception carrying its absolute path, so every failure reaches the same catch.
     */
    private void openHelp() {
        try {
            Browser.init();
            String key = encodedStrings[81];
            File file = new File(this.lookupLabel(key, encodedStrings[80]));
            // The URL is built before the existence check; File.toURL only forms the URL and does
            // not need the file to exist.
            String url = file.toURL().toString();
            if (!file.exists()) {
                throw new Exception(encodedStrings[82] + file.getAbsoluteFile() + "");
            }
            Browser.displayURL(url);
        } catch (Exception e) {
            this.logInfo(encodedStrings[84] + e.getMessage());
            // The title lookup calls messages.getString directly, without lookupMessage's
            // fallback. A missing key throws MissingResourceException out of this catch block to
            // the help button's listener.
            JOptionPane.showMessageDialog(this, e.getMessage(), messages.getString(encodedStrings[83]), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Shows the dialog over a fresh owner with a null profile. The first read of the profile, in
     * loadSavedValues, throws, and the constructor's catch logs it. pack and centering are skipped
     * before setVisible is called.
     */
    public static void main(String[] args) throws HeadlessException {
        JDialog owner = new JDialog();
        FieldSetupDialog dialog = new FieldSetupDialog(owner, null);
        dialog.setVisible(true);
    }

    /**
     * These package-level bridges let the listener classes below, which are separate top-level
     * classes, reach the dialog's private methods.
     */
    static boolean validateFor(FieldSetupDialog dialog) {
        return dialog.validateFields();
    }

    static void closeFor(FieldSetupDialog dialog) {
        dialog.closeDialog();
    }

    static void updateFieldsFor(FieldSetupDialog dialog) {
        dialog.updateFieldEnabled();
    }

    static void enableSubmitFor(FieldSetupDialog dialog) {
        dialog.enableSubmit();
    }

    static void openHelpFor(FieldSetupDialog dialog) {
        dialog.openHelp();
    }

    // First step of the string decoding: one-character strings get an extra XOR mask.
    private static char[] toXorChars(String s) {
        // toCharArray returns a new array, so the XOR steps work on a copy and leave the literal
        // untouched.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6a;
        }
        return chars;
    }

    // Second step of the string decoding: XOR with a five-value repeating key.
    private static String decodeString(char[] chars) {
        // XOR is its own inverse, so applying the same key sequence to an output gives back the
        // input. The key repeats every five characters; for example, character 7 uses the key of
        // case 2, because 7 % 5 = 2.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }
}

/**
 * Validation runs first, and submit runs only if it passes, because && stops at the first false.
 * The dialog hides only when submit returns true. A failed validation or submit leaves it open
 * with its edits and ready flag unchanged, and an exception thrown by submit propagates out of
 * this listener.
 */
class OkButtonListener implements java.awt.event.ActionListener {
    private final FieldSetupDialog dialog;

    OkButtonListener(FieldSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        if (FieldSetupDialog.validateFor(dialog) && dialog.submit()) {
            dialog.setVisible(false);
        }
    }
}

/**
 * Cancel discards unsaved edits by reloading from storage, then clears ready and hides the dialog.
 */
class CancelButtonListener implements java.awt.event.ActionListener {
    private final FieldSetupDialog dialog;

    CancelButtonListener(FieldSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        FieldSetupDialog.closeFor(dialog);
    }
}

// A new count enables the fields within it; any change enables OK
class CountComboListener implements java.awt.event.ActionListener {
    private final FieldSetupDialog dialog;

    CountComboListener(FieldSetupDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Fields are re-enabled for the new count before ready is set. Both steps run on every action
     * event, including those fired by setSelectedItem during loadSavedValues.
     */
    public void actionPerformed(java.awt.event.ActionEvent e) {
        FieldSetupDialog.updateFieldsFor(dialog);
        FieldSetupDialog.enableSubmitFor(dialog);
    }
}

/**
 * Any category action event, including one fired by a programmatic setSelectedItem, sets ready and
 * enables OK.
 */
class CategoryComboListener implements java.awt.event.ActionListener {
    private final FieldSetupDialog dialog;

    CategoryComboListener(FieldSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        FieldSetupDialog.enableSubmitFor(dialog);
    }
}

/**
 * Inherits the category behavior unchanged, so a subcategory change also only marks the dialog
 * ready.
 */
class SubcategoryComboListener extends CategoryComboListener {
    SubcategoryComboListener(FieldSetupDialog dialog) {
        super(dialog);
    }
}

/**
 * Insert, remove and attribute changes all count as edits, including the events raised by setText
 * while stored values are loaded.
 */
class FieldDocumentListener implements javax.swing.event.DocumentListener {
    private final FieldSetupDialog dialog;

    FieldDocumentListener(FieldSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void insertUpdate(javax.swing.event.DocumentEvent e) {
        FieldSetupDialog.enableSubmitFor(dialog);
    }

    public void removeUpdate(javax.swing.event.DocumentEvent e) {
        FieldSetupDialog.enableSubmitFor(dialog);
    }

    public void changedUpdate(javax.swing.event.DocumentEvent e) {
        FieldSetupDialog.enableSubmitFor(dialog);
    }
}

/**
 * Help failures are reported inside openHelp; this listener does no handling of its own.
 */
class HelpButtonListener implements java.awt.event.ActionListener {
    private final FieldSetupDialog dialog;

    HelpButtonListener(FieldSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        FieldSetupDialog.openHelpFor(dialog);
    }
}

/**
 * Closing the window through its frame control goes through closeDialog, like Cancel, so unsaved
 * edits are discarded and ready is cleared.
 */
class DialogWindowListener extends java.awt.event.WindowAdapter {
    private final FieldSetupDialog dialog;

    DialogWindowListener(FieldSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(java.awt.event.WindowEvent e) {
        FieldSetupDialog.closeFor(dialog);
    }
}
