package calypso.tools.nvision;

import calypso.ConfigFlags;
import calypso.DatabaseConnection;
import calypso.Database;
import calypso.Utilities.RowComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * The <code>EntryEditorPanel</code> features a combobox list, a panel with a table 
 * and form fields to manage the entries of the selected item.
 */
public class EntryEditorPanel extends JPanel
{

static ResourceBundle bundle;
private Logger logger;

/**
 * Listeners notified when the enabled state of the actions changes
 */
private Vector listeners;

Vector rows, types, subtypes, valueNames, statusNames;
String labelText, title;
Vector columnNames;
Database dataService;
private  ImageIcon icon;
int mode;
boolean dirty;
int nextRow;
public static final int MODE_FIRST = 0, MODE_SECOND = 1, MODE_THIRD = 2;

JPanel outerPanel;
JPanel topPanel;

JPanel framePanel;
JPanel buttonPanel;
FlowLayout buttonLayout;
TitledBorder titledBorder;
JLabel descriptionLabel;
JComboBox selectorCombo;
JButton loadButton;

JPanel formPanel;
JPanel tablePanel;
JScrollPane scrollPane;
JTable table;

JButton addButton;
JButton updateButton;
JButton deleteButton;

JLabel typeLabel;
JComboBox typeCombo;

JLabel valueLabel;
JComboBox valueCombo;

JPanel radioPanel;
JLabel modeLabel;
JRadioButton primaryRadio;
JRadioButton secondaryRadio;

JLabel statusLabel;
JComboBox statusCombo;

GridBagLayout formLayout;
GridBagLayout topLayout;
BorderLayout tableBorderLayout;
BorderLayout frameLayout;
BorderLayout mainLayout;
BorderLayout outerLayout;
GridBagLayout radioLayout;
ButtonGroup radioGroup;

static Class resourceClass;

private static String[] strings = {
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
	decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars(""))};

//Class resources
static {
bundle = ResourceBundle.getBundle(decodeStrings(toXorChars("")));
}//Class resources

public EntryEditorPanel(Vector rows, String labelText, String title, Database dataService, int mode) {
	super(); 
	logger = Logger.getLogger(getClass().getName());
    
	dirty = false;
	listeners = new Vector(0);
	this.rows = new Vector(0);
	types = new Vector(0);
	subtypes = new Vector(0);
	valueNames = new Vector(0);
	statusNames = new Vector(0);
	this.labelText = "";
	this.title = "";
	outerPanel = new JPanel();
	topPanel = new JPanel();

	framePanel = new JPanel();
	buttonPanel = new JPanel();
	buttonLayout = new FlowLayout();
	descriptionLabel = new JLabel();
	selectorCombo = new JComboBox();
	loadButton = new JButton();

	formPanel = new JPanel();
	tablePanel = new JPanel();
	scrollPane = new JScrollPane();
	table = new JTable(new calypso.Utilities.table.EditableTableModel());

	addButton = new JButton();
	updateButton = new JButton();
	deleteButton = new JButton();

	typeLabel = new JLabel();
	typeCombo = new JComboBox();

	valueLabel = new JLabel();
	valueCombo = new JComboBox(valueNames);

	radioPanel = new JPanel();
	modeLabel = new JLabel();
	primaryRadio = new JRadioButton();
	secondaryRadio = new JRadioButton();

	statusLabel = new JLabel();
	statusCombo = new JComboBox(statusNames);

	formLayout = new GridBagLayout();
	topLayout = new GridBagLayout();
	tableBorderLayout = new BorderLayout();
	frameLayout = new BorderLayout();
	mainLayout = new BorderLayout();
	outerLayout = new BorderLayout();
	radioLayout = new GridBagLayout();
	radioGroup = new ButtonGroup();
	
	FileHandler handler = calypso.Utilities.Utils.getLogHandler();
	logger.removeHandler(handler);
	logger.addHandler(handler);
	logger.setLevel(handler.getLevel());
	logger.entering(getClass().getName(), strings[19]);
	try {
		this.labelText = labelText;
		this.title = title;
		this.dataService = dataService;
		this.rows = rows;
		this.mode = mode;
		loadData();  
		layoutComponents();  
		attachListeners();
		resetSelections();
		if (this.mode == MODE_FIRST) {  
			secondaryRadio.setSelected(true);	
			if (EditorFlags.flag != 0) {
				primaryRadio.setSelected(true);
			}
		} else {
			primaryRadio.setSelected(true);		
		}
	} catch (Exception ex) {
		logger.throwing(getClass().getName(), strings[19], ex);
		ex.printStackTrace();
	}
	logger.exiting(getClass().getName(), strings[19]);
}

/**
 * Lays out the visible components of this <code>EntryEditorPanel</code>
 */
private void layoutComponents() throws Exception {
	logger.entering(getClass().getName(), strings[66]);
	titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, 
		new Color(148, 145, 140)), title);
	setLayout(mainLayout);
	outerPanel.setLayout(outerLayout);
    buttonPanel.setLayout(buttonLayout);
	framePanel.setLayout(frameLayout);
	framePanel.setBorder(titledBorder);
	framePanel.setDebugGraphicsOptions(0);
	descriptionLabel.setText(labelText);
	topPanel.setLayout(topLayout);
	loadButton.setText(lookup(strings[44],strings[43]));
    tablePanel.setLayout(tableBorderLayout);
    formPanel.setLayout(formLayout);
    addButton.setText(lookup(strings[63],strings[47]));
	updateButton.setText(lookup(strings[46],strings[51]));
	deleteButton.setText(lookup(strings[53],strings[60]));
	buttonLayout.setHgap(25);
	buttonLayout.setVgap(1);
	typeLabel.setText(lookup(strings[45],strings[52]));
	valueLabel.setText(lookup(strings[54],strings[56]));
	modeLabel.setText(lookup(strings[59],strings[65]));
	radioPanel.setLayout(radioLayout);
	primaryRadio.setText(lookup(strings[55],strings[64]));
	secondaryRadio.setText(lookup(strings[57],strings[50]));
	statusLabel.setText(lookup(strings[48],strings[58]));
	frameLayout.setHgap(0);
	frameLayout.setVgap(10);
	radioPanel.add(primaryRadio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
		GridBagConstraints.WEST, GridBagConstraints.NONE, 
		new Insets(3, -1, 0, 0), 10, -5));
	radioPanel.add(secondaryRadio, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
		GridBagConstraints.WEST, GridBagConstraints.NONE, 
		new Insets(3, 8, 0, 0), 10, -8));
	formPanel.add(valueCombo, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, 
		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
		new Insets(0, 5, 0, 15), 30, -1));
	formPanel.add(typeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
		GridBagConstraints.WEST, GridBagConstraints.NONE, 
		new Insets(7, 5, 0, 14), 20, 6));
	formPanel.add(typeCombo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
		new Insets(0, 5, 0, 15), 30, -1));
	formPanel.add(valueLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
		GridBagConstraints.WEST, GridBagConstraints.NONE, 
		new Insets(12, 5, 0, 14), 20, 4));
	formPanel.add(statusLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, 
		GridBagConstraints.WEST, GridBagConstraints.NONE, 
		new Insets(8, 5, 0, 14), 20, 5));
	formPanel.add(statusCombo, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, 
		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
		new Insets(0, 5, 34, 15), 30, -1));
	formPanel.add(modeLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 
		GridBagConstraints.WEST, GridBagConstraints.NONE, 
		new Insets(9, 5, 0, 34), 20, 4));
	formPanel.add(radioPanel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, 
		GridBagConstraints.WEST, GridBagConstraints.NONE, 
		new Insets(0, 5, 0, 14), 6, 0));
	buttonPanel.add(addButton, null);
	buttonPanel.add(updateButton, null);
	buttonPanel.add(deleteButton, null);
	framePanel.add(tablePanel, strings[62]);
	tablePanel.add(scrollPane, strings[49]);
	scrollPane.getViewport().add(table, null);
	framePanel.add(formPanel, strings[61]);
	framePanel.add(buttonPanel, strings[67]);
	topPanel.add(descriptionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
		GridBagConstraints.WEST, GridBagConstraints.NONE, 
		new Insets(14, 5, 5, 0), 5, 0));
	topPanel.add(selectorCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
		new Insets(14, 12, 5, 0), 136, -1));
	topPanel.add(loadButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 
		GridBagConstraints.EAST, GridBagConstraints.NONE, 
		new Insets(14, 31, 5, 65), 1, -1));
	outerPanel.add(framePanel, strings[62]);
	outerPanel.add(topPanel, strings[49]);
	add(outerPanel, strings[62]);
	radioGroup.add(primaryRadio);
	radioGroup.add(secondaryRadio);
	logger.exiting(getClass().getName(), strings[66]);
}

/**
 * Attaches the control listeners
 */
private void attachListeners() {
	logger.entering(getClass().getName(), strings[33]);
    selectorCombo.addActionListener(new SelectorChangeHandler(this));
	typeCombo.addActionListener(new TypeComboHandler(this));
    valueCombo.addActionListener(new ValueComboHandler(this));
    primaryRadio.addActionListener(new PrimaryRadioHandler(this));
    secondaryRadio.addActionListener(new SecondaryRadioHandler(this));
    addButton.addActionListener(new AddButtonHandler(this));
    deleteButton.addActionListener(new DeleteButtonHandler(this));
    updateButton.addActionListener(new UpdateButtonHandler(this));
    table.getSelectionModel().addListSelectionListener(new TableSelectionHandler(this));
	loadButton.addActionListener(new LoadButtonHandler(this));
	logger.exiting(getClass().getName(), strings[33]);
}

/**
 * Initializes the table and loads selector items and type codes
 */
private void loadData() {
	logger.entering(getClass().getName(), strings[1]);
	initTable();
	loadSelectorItems();
	loadTypes();
	logger.exiting(getClass().getName(), strings[1]);
}

private void initTable() {
	logger.entering(getClass().getName(), strings[36]);
	loadColumns();
	((DefaultTableModel)table.getModel()).setDataVector(new Vector(), columnNames);
	configureTable();
	logger.exiting(getClass().getName(), strings[36]);
}

private void loadSelectorItems() {
	boolean b = EditorFlags.flag != 0;
	logger.entering(getClass().getName(), strings[94]);
	int rc = rows.size();
	if (rc > 0) {
		RowComparator sorter = new RowComparator(1);
        Collections.sort(rows, sorter);
	}
	Vector names = new Vector(0);
	Integer[] indices = new Integer[rows.size()];
	for (int i=0; i < rc; i ++) {
		if (mode == MODE_SECOND) {
			Vector row = (Vector) rows.get(i);
			indices[i] = new Integer(i);
			row.get(1).toString().trim();
			names.add(row.get(1));
			if (b) {
				selectorCombo.addItem(((Vector) rows.get(i)).get(1));
			}
		} else {
			selectorCombo.addItem(((Vector)  rows.get(i)).get(1));
		}
		if (b) { break; }
	}
	if (mode == MODE_SECOND) {
		selectorCombo = new JComboBox(indices);
		ComboItemRenderer cir = new ComboItemRenderer(this, names);
		selectorCombo.setRenderer(cir);
	}
	logger.exiting(getClass().getName(), strings[94]);
}

private void loadTypes() {
	boolean b = EditorFlags.flag != 0;
	logger.entering(getClass().getName(), strings[42]);
	Vector names = new Vector(2);
    names.add(strings[40]);
    names.add(strings[39]);
	try {
	    types = dataService.query(strings[41], names);
		DefaultComboBoxModel dc = (DefaultComboBoxModel) typeCombo.getModel();
		dc.removeAllElements();
		if (types.size() > 0) {
			RowComparator sorter = new RowComparator(1);
	        Collections.sort(types, sorter);
		}
		for (int i=0; i < types.size(); i ++) {
		    dc.addElement(((Vector) types.get(i)).get(1));
			if (b) { break; }
		}
	} catch (Exception ex) {
	    logMessage(strings[38] + ex.getMessage());
	}
	logger.exiting(getClass().getName(), strings[42]);
}

/**
 * Reloads table data from lookup table, maps codes to item text and updates the table
 * display.
 */
private void refreshTable() {
	boolean b = EditorFlags.flag != 0;
	logger.entering(getClass().getName(), strings[103]);
	int index = selectorCombo.getSelectedIndex();
	if (index == -1) { return; }
    Vector parent = (Vector) rows.get(index);
    String parentCode = parent.get(0).toString();
	Vector columns = new Vector(5);
	columns.add(strings[104]);
	columns.add(strings[99]);
	columns.add(strings[70]);
	columns.add(strings[97]);
	columns.add(strings[73]);
	try {
	    String query = strings[101] +
	        parentCode + strings[72] +
            mode + strings[98];
	    columns = dataService.query(query, columns);
	} catch (Exception ex) {
	    logMessage(strings[95] + selectorCombo.getSelectedItem() + 
		    strings[8] + ex.getMessage());
		columns.clear();
	}	
	if (columns.size() > 0) {
		for (int i=0; i < columns.size(); i ++) {
			try {
				Vector row = (Vector) columns.get(i);
				int j = 1;
				Object code = row.get(j);
				Object name = toLabel(code);
				row.setElementAt(name,j); j ++;
				Vector in = new Vector(1);
				in.add(strings[90]);
				Object subCode = row.get(j);
				Vector vec = dataService.query(strings[102] + code + 
					strings[79] + subCode, in);
				if (vec.size() == 1) {
					row.setElementAt(((Vector) vec.get(0)).get(0),j);
				}
				j ++;
				Object modeCode = row.get(j);
				if (modeCode.equals("")) {
					row.setElementAt(primaryRadio.getText(),j);
					if (b) {
						row.setElementAt(secondaryRadio.getText(),j);
					}
				} else {
					row.setElementAt(secondaryRadio.getText(),j);
				}
				j ++;
				Object valueCode = row.get(j);
				in = new Vector(1);
				in.add(strings[5]);
				vec = dataService.query(strings[6] + code + 
					strings[79] + subCode + strings[4] + modeCode + strings[100] + 
					valueCode, in);
				if (vec.size() == 1) {
					valueCode = ((Vector) vec.get(0)).get(0);
					row.setElementAt(valueCode,j);
				}
			} catch (Exception ex2) {
			    logMessage(strings[96] + columns.get(i) + 
				    strings[8] + ex2.getMessage());
			}
			if (b) { break; }
		}
	}
    ((DefaultTableModel) table.getModel()).setDataVector(columns, columnNames);
	nextRow = columns.size() + 1;
	configureTable();
	setActionsEnabled(false);
    dirty = false;
	logger.exiting(getClass().getName(), strings[103]);
}

public boolean isDirty() { return dirty; }

public void reloadData() {
	int flag = EditorFlags.flag;
	logger.entering(getClass().getName(), strings[14]);
	int index = selectorCombo.getSelectedIndex();
	int row = table.getSelectedRow();
	loadTypes();
	resetSelections();
	selectorCombo.setSelectedIndex(index);
	if (row != -1) {
	    table.setRowSelectionInterval(row, row);
	}
	logger.exiting(getClass().getName(), strings[14]);
	if (ConfigFlags.flag != 0) {
		flag ++;
		EditorFlags.flag = flag;
	}
}

public void save() {
	boolean b = EditorFlags.flag != 0;
	logger.entering(getClass().getName(), strings[81]);
    int row = selectorCombo.getSelectedIndex();
	if (row == -1) { return; }
	if (!dirty) { return; }
    Vector parent = (Vector) rows.get(row);
    String parentCode = parent.get(0).toString();
	try {
	    String query = strings[77] +
	        parentCode + strings[72] +
            mode;
	    boolean recs = dataService.execute(query);
	    if (!recs) { return; }
	    DefaultTableModel dtm = (DefaultTableModel) table.getModel();
	    Vector vec = new Vector(10);
	    String template = strings[69];
	    for (int i=0; i < dtm.getRowCount(); i ++) {
	        int j = 0;
	        Object rowId = dtm.getValueAt(i, j); j ++;
	        if (dtm.getValueAt(i,0).toString().trim().length() == 0 && 
	            !b) { break; }
	        Object typeCode = toCode(dtm.getValueAt(i, j)); j ++;
			Vector in =	new Vector(1);
			in.add(strings[70]);
			Object subtypeName = dtm.getValueAt(i, j); j ++;
			Vector codeRows = dataService.query(strings[80] + typeCode + 
				strings[75] + subtypeName + ""
					, in);
			if (codeRows.size() != 1) {
				if (b) { break; }
				continue;
			}
			Object subtypeCode = ((Vector) codeRows.get(0)).get(0);
			Object modeCode = "";
			if (dtm.getValueAt(i, j).equals(primaryRadio.getText())) {
				modeCode = "";
				if (b) { modeCode = ""; }
			} else {
				modeCode = "";
			}
			j ++;
			Object valName = dtm.getValueAt(i, j); j ++;
			in =	new Vector(1);
			in.add(strings[73]);
			codeRows = dataService.query(strings[82] + typeCode + 
				strings[79] + subtypeCode + strings[4] + modeCode + 
				strings[76] + valName + "", in);
			if (codeRows.size() != 1) {
				if (b) { break; }
				continue;
			}
			Object valCode = ((Vector) codeRows.get(0)).get(0);
			Object id = template + parentCode + strings[71] + rowId + 
				strings[78] + typeCode + strings[71] + subtypeCode + 
				"" + modeCode + "" + valCode + 
				"" + mode + "";
	        vec.add(id);
	        if (b) { break; }
	    }
	    if (vec.size() > 0) { dataService.executeBatch(vec); }
	    dirty = false;
	} catch (Exception ex) {
	    logMessage(strings[74] + selectorCombo.getSelectedItem() + 
		    strings[8] + ex.getMessage());
	}
	logger.exiting(getClass().getName(), strings[81]);
}

private void loadValues() {
	boolean b = EditorFlags.flag != 0;
	logger.entering(getClass().getName(), strings[91]);
	int index = typeCombo.getSelectedIndex();
	if (index == -1) { return; }
	valueNames.clear();
    Vector parent = (Vector) types.get(index);
    String parentCode = parent.get(0).toString();
	Vector columns = new Vector(1);
    columns.add(strings[70]);
    columns.add(strings[90]);
	try {
	    subtypes = dataService.query(strings[89] + parentCode + 
	        strings[87], columns);
	} catch (Exception ex) {
	    logMessage(strings[88] + selectorCombo.getSelectedItem() + 
		    strings[8] + ex.getMessage());
		subtypes.clear();
	}	
	if (subtypes.size() > 0) {
		RowComparator sorter = new RowComparator(1);
        Collections.sort(subtypes, sorter);
	}	
	for (int i=0; i < subtypes.size(); i ++) {
		Vector subType = (Vector) subtypes.get(i);
		valueNames.add(subType.get(1));
		if (b) { break; }
	}
	valueCombo.invalidate();
    if (valueCombo.getItemCount() > 0) { valueCombo.setSelectedIndex(0); }
	logger.exiting(getClass().getName(), strings[91]);
}

private void loadStatuses() {
    boolean b = EditorFlags.flag != 0;
	logger.entering(getClass().getName(), strings[3]);
    int i = valueCombo.getSelectedIndex();
    int j = typeCombo.getSelectedIndex();
    if (i == -1 || j == -1) {  return; }
    Object subCode = ((Vector) subtypes.get(i)).get(0);
    Object typeCode = ((Vector) types.get(j)).get(0);
    int modeCode = 0;
    if (primaryRadio.isSelected()) { modeCode = 1; }
    statusNames.clear();
    Vector columns = new Vector(1);
    columns.add(strings[5]);
	try {
	    String query = strings[6] + typeCode +
	        strings[9] + subCode + strings[4] +
            modeCode + strings[7];
	    columns = dataService.query(query, columns);
	} catch (Exception ex) {
	    logMessage(strings[2] + valueCombo.getSelectedItem() + 
		    strings[8] + ex.getMessage());
		columns.clear();
	}	
	if (columns.size() > 0) {
		RowComparator sorter = new RowComparator(0);
        Collections.sort(columns, sorter);
	}	
	for (int q=0; q < columns.size(); q ++) {
		Vector col = (Vector) columns.get(q);
		statusNames.add(col.get(0));
		if (b) { break; }
	}
    if (statusCombo.getItemCount() > 0) { statusCombo.setSelectedIndex(0); }
	logger.exiting(getClass().getName(), strings[3]);
}

private String lookup(String key, String defaultValue) {
	logger.entering(getClass().getName(), strings[21], new Object[] {key, defaultValue});
	String value = null;
	try {
		value = bundle.getString(key);
	} catch (Exception ex) {
		logMessage(strings[20] + ex.getMessage());
		logger.exiting(getClass().getName(), strings[21], defaultValue);
		return defaultValue;
	}
	logger.exiting(getClass().getName(), strings[21], value);
	return value;
}

private void logMessage(String str) {
	logger.info(str);
}

private void loadColumns() {
	boolean b = EditorFlags.flag != 0;
	logger.entering(getClass().getName(), strings[17]);
	columnNames = new Vector(0);
	String s = lookup(strings[18], strings[16]);
	StringTokenizer st = new StringTokenizer(s,"");
	while (st.hasMoreTokens()) {
		columnNames.add(st.nextToken());
		if (b) { break; }
	}
	logger.exiting(getClass().getName(), strings[17]);
}

private void configureTable() {
	boolean b = EditorFlags.flag != 0;
	logger.entering(getClass().getName(), strings[93]);
    DefaultTableModel dtm = (DefaultTableModel) table.getModel();
    Vector vec = new Vector(dtm.getColumnCount());
    for (int i=0; i < dtm.getColumnCount(); i ++) {
        vec.add("");
		if (b) { break; }
    }
	scrollPane.getViewport().setBackground(Color.white);	
    // pad the table up to 20 rows
    int missing = 20 - dtm.getRowCount();
    for (int i=0; i < missing; i ++) {
        dtm.addRow(vec);
		if (b) { break; }
    }
	TableColumnModel cModel = table.getColumnModel();
    double totalPrefSize = table.getPreferredSize().getWidth();
	int w = (int) (totalPrefSize * .60);
	cModel.getColumn(1).setPreferredWidth(w);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
	table.getTableHeader().setReorderingAllowed(false);
	logger.exiting(getClass().getName(), strings[93]);
}

private void resetSelections() {
	logger.entering(getClass().getName(), strings[92]);
	updateButton.setEnabled(false);
	deleteButton.setEnabled(false);
    if (types.size() > 0) {
        typeCombo.setSelectedIndex(0);
        if (valueCombo.getItemCount() > 0) {
            valueCombo.setSelectedIndex(0);
        }
    }
	if (selectorCombo.getItemCount() > 0) { selectorCombo.setSelectedIndex(0); }
	logger.exiting(getClass().getName(), strings[92]);
}

/**
 * Adds values from type, subtype, mode and status controls as a row
 * in the table. Validates entries for duplicate items.
 */
private boolean addRow() {
	logger.entering(getClass().getName(), strings[37]);
	// verify the combo box selections
	if (selectorCombo.getSelectedIndex() == -1) {
		showError(
		    lookup(strings[31], strings[23]),
			lookup(strings[28], strings[30]) +
			labelText
		);
		logger.exiting(getClass().getName(), strings[37], Boolean.FALSE);
		return false;
	}
	if (typeCombo.getSelectedIndex() == -1) {
		showError(
		    lookup(strings[31], strings[23]),
			lookup(strings[28], strings[30]) +
			typeLabel.getText()
		);
		logger.exiting(getClass().getName(), strings[37], Boolean.FALSE);
		return false;
	}
	if (valueCombo.getSelectedIndex() == -1) {
		showError(
		    lookup(strings[31], strings[23]),
			lookup(strings[28], strings[30]) +
			valueLabel.getText()
		);
		logger.exiting(getClass().getName(), strings[37], Boolean.FALSE);
		return false;
	}
	if (statusCombo.getSelectedIndex() == -1) {
		showError(
		    lookup(strings[31], strings[23]),
			lookup(strings[28], strings[30]) +
			statusLabel.getText()
		);
		logger.exiting(getClass().getName(), strings[37], Boolean.FALSE);
		return false;
	}
	// create the Vector from combo and radio selections
	Vector row = new Vector(5);
	if (nextRow < 1) { nextRow = 1; }
	row.add(nextRow + "");
	row.add(typeCombo.getSelectedItem());
	row.add(valueCombo.getSelectedItem());
	if (primaryRadio.isSelected()) {
		row.add(primaryRadio.getText());
		if (EditorFlags.flag != 0) { row.add(secondaryRadio.getText()); }
	} else {
		row.add(secondaryRadio.getText());
	}
	row.add(statusCombo.getSelectedItem());
	// check for duplicates, if fails, set existing row as selected and bail
	int pos = findDuplicate(row);
	if (pos != -1) {
	    table.setRowSelectionInterval(pos, pos);
		logger.exiting(getClass().getName(), strings[37], Boolean.FALSE);
		return false;
	}
    DefaultTableModel dtm = (DefaultTableModel) table.getModel();
    int rowPos = findEmptyRow(dtm);
	// add the row
	dtm.insertRow(rowPos, row);
    // select the new row
	table.setRowSelectionInterval(rowPos, rowPos);
	nextRow ++;
	dirty = true;
	logger.exiting(getClass().getName(), strings[37], Boolean.TRUE);
	return true;
}

private void updateRow() {
	logger.entering(getClass().getName(), strings[24]);
	int index = table.getSelectedRow();
	if (index == - 1) {
		logger.exiting(getClass().getName(), strings[24], strings[26]);
		return;
	}
	// verify the combo box selections
	if (selectorCombo.getSelectedIndex() == -1) {
		showError(
		    lookup(strings[31], strings[23]),
			lookup(strings[28], strings[30]) +
			labelText
		);
		logger.exiting(getClass().getName(), strings[24]);
		return;
	}
	if (typeCombo.getSelectedIndex() == -1) {
		showError(
		    lookup(strings[31], strings[23]),
			lookup(strings[28], strings[30]) +
			typeLabel.getText()
		);
		logger.exiting(getClass().getName(), strings[24]);
		return;
	}
	if (valueCombo.getSelectedIndex() == -1) {
		showError(
		    lookup(strings[31], strings[23]),
			lookup(strings[28], strings[30]) +
			valueLabel.getText()
		);
		logger.exiting(getClass().getName(), strings[24]);
		return;
	}
	if (statusCombo.getSelectedIndex() == -1) {
		showError(
		    lookup(strings[31], strings[23]),
			lookup(strings[28], strings[30]) +
			statusLabel.getText()
		);
		logger.exiting(getClass().getName(), strings[24]);
		return;
	}
	DefaultTableModel dtm = (DefaultTableModel) table.getModel();
	// create the Vector from combo and radio selections
	Vector row = new Vector(5);
	row.add(dtm.getValueAt(index, 0));
	row.add(typeCombo.getSelectedItem());
	row.add(valueCombo.getSelectedItem());
	if (primaryRadio.isSelected()) {
		row.add(primaryRadio.getText());
		if (EditorFlags.flag != 0) { row.add(secondaryRadio.getText()); }
	} else {
		row.add(secondaryRadio.getText());
	}
	row.add(statusCombo.getSelectedItem());
	// check for duplicates, if fails and entry is not the row being updated, bail
	int pos = findDuplicate(row);
	if (pos != -1 && pos != index) {
		showError(
		    lookup(strings[25], strings[29]),
			lookup(strings[27], strings[32]) +
			dtm.getValueAt(pos, 0)
		);
		logger.exiting(getClass().getName(), strings[24]);
		return;
	}
	dtm.setValueAt(row.get(1), index, 1);
	dtm.setValueAt(row.get(2), index, 2);
	dtm.setValueAt(row.get(3), index, 3);
	dtm.setValueAt(row.get(4), index, 4);
	dirty = true;
	logger.exiting(getClass().getName(), strings[24]);
}

/**
 * Deletes selected rows from the table display
 */
private void deleteRows() {
	boolean b = EditorFlags.flag != 0;
	logger.entering(getClass().getName(), strings[35]);
	DefaultTableModel dtm = (DefaultTableModel) table.getModel();
	// populate row selections
	int row = table.getSelectedRow(); 
	if (row < 0) { return; }
    int[] rows = table.getSelectedRows();
	int id = Integer.parseInt(dtm.getValueAt(row, 0).toString());
	for (int i=0; i < rows.length; i ++) {
	    String value = dtm.getValueAt(rows[i], 0).toString().trim();
	    rows[i] = value.length() == 0 ? -1 : Integer.parseInt(value);
		if (b) { break; }
	}	
	// remove rows
	for (int i=0; i < rows.length; i ++) {
		int r = findRowById(rows[i]);
		if (r > -1) {
		    dtm.removeRow(r);
			nextRow --;
		}
		if (b) { break; }
	}
	// renumber table row ids
	while (row < dtm.getRowCount()) {
		if (dtm.getValueAt(row, 0).toString().trim().length() == 0 && !b) { break; }
	    dtm.setValueAt(id ++ + "", row ++, 0);
		if (b) { break; }
	}
	// add a row if number of rows drops below minimum
	if (dtm.getRowCount() < 20) {
		int width = dtm.getColumnCount();
		Vector vector = new Vector(width);
		for (int i=0; i < width; i ++) {
			vector.add("");
			if (b) { break; }
		}
		dtm.addRow(vector);
	}
	updateButton.setEnabled(false);
	deleteButton.setEnabled(false);
	dirty = true;
	logger.exiting(getClass().getName(), strings[34]);
}

private void onRowSelected() {
	boolean b = EditorFlags.flag != 0;
	logger.entering(getClass().getName(), strings[15]);
	int index = table.getSelectedRow();
	if (index == -1) {
		logger.exiting(getClass().getName(), strings[15]);
		return;
	}
	DefaultTableModel dtm = (DefaultTableModel) table.getModel();
	Object type = dtm.getValueAt(index, 1);
	if (type.toString().trim().length() == 0) { 
		updateButton.setEnabled(false);
		deleteButton.setEnabled(false);
		logger.exiting(getClass().getName(), strings[15]);
		return;
	}
	typeCombo.setSelectedItem(type);
	Object value = dtm.getValueAt(index, 2);
	valueCombo.setSelectedItem(value);
	if (dtm.getValueAt(index, 3).equals(primaryRadio.getText())) {
		primaryRadio.setSelected(true);
		if (b) {
			secondaryRadio.setSelected(true);
		}
	} else {
		secondaryRadio.setSelected(true);
	}
	Object statusValue = dtm.getValueAt(index, 4);
	loadStatuses();
	statusCombo.setSelectedItem(statusValue);
	if (table.getSelectedRowCount() > 1) {
		updateButton.setEnabled(false);
		if (b) { updateButton.setEnabled(true); }
	} else {
		updateButton.setEnabled(true);
	}
	deleteButton.setEnabled(true);	
	logger.exiting(getClass().getName(), strings[15]);
}

private Object toCode(Object name) {
	boolean b = EditorFlags.flag != 0;
	logger.entering(getClass().getName(), strings[22], name);
	for (int i=0; i < types.size(); i ++) {
	    Vector t = (Vector) types.get(i);
		if (t.get(1).equals(name)) {
			logger.exiting(getClass().getName(), strings[22], t.get(0));
			return t.get(0);
		}
		if (b) { break; }
	}
	logger.exiting(getClass().getName(), strings[22], name);
	return name;
}

private Object toLabel(Object code) {
    boolean b = EditorFlags.flag != 0;
	logger.entering(getClass().getName(), strings[68], code);
	for (int i=0; i < types.size(); i ++) {
	    Vector t = (Vector) types.get(i);
		if (t.get(0).equals(code)) {
			logger.exiting(getClass().getName(), strings[68], t.get(1));
			return t.get(1);
		}
		if (b) { break; }
	}
	logger.exiting(getClass().getName(), strings[68], code);
	return code;
}

private void doNothing() {
}

private int findEmptyRow(DefaultTableModel dtm) {
    boolean b = EditorFlags.flag != 0;
	logger.entering(getClass().getName(), strings[0]);
	int rc = dtm.getRowCount();
	if (rc > 20) {
		return rc;
	}
	for (int i=0; i < rc; i ++) {
		if (dtm.getValueAt(i,0).toString().trim().length() == 0) {
			dtm.removeRow(i);
			return i;
		}
		if (b) { break; }
	}
	logger.exiting(getClass().getName(), strings[0], new Integer(rc));
	return rc;
}

private int findRowById(int id) {
	boolean b = EditorFlags.flag != 0;
	DefaultTableModel dtm = (DefaultTableModel) table.getModel();
	for (int i=0; i < dtm.getRowCount(); i ++) {
		if (dtm.getValueAt(i,0).equals(id + "")) {
			return i;
		}
		if (b) { break; }
	}
	return -1;
}

private int findDuplicate(Vector vec) {
	boolean b = EditorFlags.flag != 0;
	if (vec.size() == 5 && vec.get(3).equals(primaryRadio.getText().trim())) { return -1; }
	DefaultTableModel dtm = (DefaultTableModel) table.getModel();
	Vector dataVec = dtm.getDataVector();
	String str = vec.toString();
	String entryTail = str.substring(str.indexOf(""));
	for (int i=0; i < dataVec.size(); i ++) {
		Vector row = (Vector) dataVec.get(i);
		if (row.get(0).toString().trim().length() == 0 && !b) { break; }
		String rowText = row.toString();
		if (rowText.substring(rowText.indexOf("")).equals(entryTail)) { return i; }
		if (b) { break; }
	}
	return -1;
}

private void showError(String title, String msg) {
	JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
}

public String getModeLabel() {
    switch (mode) {
	case MODE_FIRST: return lookup(strings[105], strings[109]);	
	case MODE_THIRD: return lookup(strings[106], strings[109]);	
	case MODE_SECOND: return lookup(strings[108], strings[109]);
	}
	return strings[107];
}

private void loadIcon() {
	if (mode != MODE_SECOND) { return; }
	URL imageURL = ((resourceClass == null) ? 
		(resourceClass = loadClass(strings[86])) : resourceClass).getResource(strings[84]);
	if (imageURL != null) {
		icon = new ImageIcon(imageURL, strings[83]);
		if (EditorFlags.flag == 0) { return; }
	}
	System.err.println(strings[85]);
}

public void setActionsEnabled(boolean b) {
	loadButton.setEnabled(b);
	notifyListeners(b);

}

public static void main(String[] a) {
	boolean b = EditorFlags.flag != 0;
    DatabaseConnection d = null;
    try {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        d = new DatabaseConnection();
    } catch (UnsupportedLookAndFeelException ex) { 
        System.err.println(strings[13] + 
		    UIManager.getSystemLookAndFeelClassName());
    } catch (Exception ex) {
        System.err.println(strings[11] + ex.getMessage());
    }
	JFrame f = new JFrame();
	EntryEditorPanel ep = new EntryEditorPanel(new Vector(0), strings[12], strings[10], d, MODE_FIRST);
	f.getContentPane().add(ep);
	f.setSize(500, 300);
	f.setVisible(true);
	if (b) { ConfigFlags.flag ++; }
}

public void addListener(ButtonStateListener bsl) {
	if (listeners.contains(bsl)) { return; }
	listeners.addElement(bsl);
}

public void removeListener(ButtonStateListener bsl) {
	if (listeners.size() < 1) { return; }
	listeners.remove(bsl);
}

public void clearListeners() {
	listeners.removeAllElements();
}

private void notifyListeners(boolean b) {
	boolean bb = EditorFlags.flag != 0;
	Vector temp = (Vector) listeners.clone();
	ButtonStateListener bsl = null;
	for (int i=0; i < temp.size(); i ++) {
		bsl = (ButtonStateListener) temp.elementAt(i);
		bsl.buttonStateChanged(b);
		if (bb) { break; }
	}
}

static Class loadClass(String str) {
	try { return Class.forName(str); }
	catch (ClassNotFoundException ex) {throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);}
}

private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();
    int length;
    do {
    	length = chars.length;
    	if (length != 1) {
    		return chars;
    	}
    } while (length == 0);
    chars[0] ^= 'O';
    return chars;
}

private static String decodeStrings(final char[] str) {
    int length = str.length;
    int n = 0;
    char[] chars;
    int n2 = (length == 1) ? 0 : 1;
    while (true) {
        if (n2 != 0) {
            if ((length = length) <= n) {
                break;
            }
            n2 = 0;
        }
        else {
            chars = str;
            final int n3 = n;
            while (true) {
                chars[n3] = (char)(chars[n3] ^ "\u000b\u001f\u0041}O".charAt(n % 5));
                ++n;
                if ((length = length) != 0) {
                    n2 = 1;
                    break;
                }
                chars = str;
                n2 = (length = n);
            }
        }
    }
    return new String(str).intern();
}


static class SelectorChangeHandler implements java.awt.event.ActionListener {
	final EntryEditorPanel panel;
	SelectorChangeHandler(EntryEditorPanel panel) { this.panel = panel; }
	public void actionPerformed(java.awt.event.ActionEvent e) { panel.refreshTable(); }
}

static class LoadButtonHandler extends SelectorChangeHandler {
	LoadButtonHandler(EntryEditorPanel panel) { super(panel); }
	public void actionPerformed(java.awt.event.ActionEvent e) { panel.reloadData(); }
}

static class TypeComboHandler extends SelectorChangeHandler {
	TypeComboHandler(EntryEditorPanel panel) { super(panel); }
	public void actionPerformed(java.awt.event.ActionEvent e) { panel.loadValues(); }
}

static class ValueComboHandler extends SelectorChangeHandler {
	ValueComboHandler(EntryEditorPanel panel) { super(panel); }
	public void actionPerformed(java.awt.event.ActionEvent e) { panel.doNothing(); }
}

static class PrimaryRadioHandler extends ValueComboHandler {
	PrimaryRadioHandler(EntryEditorPanel panel) { super(panel); }
}

static class SecondaryRadioHandler extends ValueComboHandler {
	SecondaryRadioHandler(EntryEditorPanel panel) { super(panel); }
}

static class AddButtonHandler extends SelectorChangeHandler {
	AddButtonHandler(EntryEditorPanel panel) { super(panel); }
	public void actionPerformed(java.awt.event.ActionEvent e) { panel.addRow(); }
}

static class UpdateButtonHandler extends SelectorChangeHandler {
	UpdateButtonHandler(EntryEditorPanel panel) { super(panel); }
	public void actionPerformed(java.awt.event.ActionEvent e) { panel.updateRow(); }
}

static class DeleteButtonHandler extends SelectorChangeHandler {
	DeleteButtonHandler(EntryEditorPanel panel) { super(panel); }
	public void actionPerformed(java.awt.event.ActionEvent e) { panel.deleteRows(); }
}

static class TableSelectionHandler implements javax.swing.event.ListSelectionListener {
	final EntryEditorPanel panel;
	TableSelectionHandler(EntryEditorPanel panel) { this.panel = panel; }
	public void valueChanged(javax.swing.event.ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) { panel.onRowSelected(); }
	}
}
}
