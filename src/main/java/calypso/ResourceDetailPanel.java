/*
 * Shows one record as a two-column summary of labels and values, with a detail table and a bottom
 * table that start hidden. The constructor lays out the components and reads four row labels from
 * a resource bundle. setSession supplies the QueryRunner, and setKey then stores the key and runs
 * loadDetails, which queries the record plus one related value and pairs the results with the
 * labels. The fill methods rebuild the detail and bottom tables from a SyncRecord, and every
 * logging helper prefixes its message with the formatted key.
 */
package calypso;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import calypso.Utilities.table.ColumnInfo;
import calypso.Utilities.table.SortableHeader;

public class ResourceDetailPanel extends BasePanel {

    /**
     * Named after the runtime class, so subclasses log under their own name.
     */
    private Logger logger;

    /**
     * Only setSession assigns this; until then the query calls in loadDetails fail on null and the
     * summary's values are cleared.
     */
    SchemaInspector session;
    JPanel panel;
    JScrollPane scrollPane;
    JTable detailTable;
    JTable summaryTable;
    GridBagLayout panelLayout;
    GridBagLayout layout;
    JScrollPane bottomScrollPane;
    JTable bottomTable;
    /**
     * Four row labels built by loadHeaders; loadDetails uses them as the summary's first column
     * and as its row count.
     */
    Vector headers;
    /**
     * Stays null until setKey; while it is null the log helpers write strings[0] in its place.
     */
    String key;
    /**
     * Loaded once when the class initialises; if the bundle cannot be found, getBundle throws and
     * the class fails to initialise.
     */
    static ResourceBundle bundle = ResourceBundle.getBundle(decode(toChars("")));

    public ResourceDetailPanel(SchemaInspector session) {
        super(session);
        logger = Logger.getLogger(getClass().getName());
        panel = new JPanel();
        scrollPane = new JScrollPane ();
        detailTable = new JTable();
        summaryTable = new JTable();
        panelLayout = new GridBagLayout ();
        layout = new GridBagLayout ();
        bottomScrollPane = new JScrollPane ();
        bottomTable = new JTable();
        key = null;
        // A failure in either setup step is only printed, so construction still completes.
        try {
            initComponents();
            loadHeaders();
        }
        catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        this.setLayout(layout);
        this.setBackground(Color.white);
        this.setMinimumSize(new Dimension(594, 482));
        this.setPreferredSize(new Dimension(594, 482));
        panel.setPreferredSize(new Dimension(594, 482));
        panel.setMinimumSize(new Dimension(100, 200));
        panel.setBackground(Color.white);
        panel.setAlignmentX(0.0F);
        panel.setMaximumSize(new Dimension(594, 482));
        panel.setLayout(panelLayout);
        summaryTable.setEnabled(false);
        // The panel fills this one-cell grid; inside it the summary sits in row 0, the detail
        // scroll pane in row 1 and the bottom scroll pane in row 2, and negative ipad values
        // shrink cells below their preferred size.
        this.add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 7, 6, 10), -8, -5));
        panel.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(14, 22, 10, 15), 95, -237));
        panel.add(summaryTable, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 19, 0, 15), 202, -24));
        panel.add(bottomScrollPane, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 22, 0, 15), 95, 0));
        bottomScrollPane.getViewport().add(bottomTable, null);
        scrollPane.getViewport().add(detailTable, null);
        summaryTable.setFont(new Font(strings[29],Font.BOLD,12));
        summaryTable.setForeground(new Color(100, 102, 156));
        summaryTable.setDoubleBuffered(true);
        summaryTable.setMaximumSize(new Dimension(350, 300));
        summaryTable.setPreferredSize(new Dimension(350, 300));
        summaryTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        summaryTable.setGridColor(Color.white);
        summaryTable.setRowHeight(22);
        // With the table disabled and every selection mode off, the summary is display-only.
        summaryTable.setRowSelectionAllowed(false);
        summaryTable.setColumnSelectionAllowed(false);
        summaryTable.setCellSelectionEnabled(false);
        detailTable.setEnabled(false);
        // Both scroll panes start hidden, so only the summary shows.
        bottomScrollPane.setVisible(false);
        scrollPane.setVisible(false);
    }

    public void setKey(String key) {
        this.key = key;
        // loadDetails builds its queries from this.key, so the field must be set first.
        loadDetails(this.key);
    }

    public void handleEvent(Object source) {
    }

    public void setSession(final SchemaInspector session) {
        this.session = session;
    }

    /**
     * Builds the summary for this.key; the key parameter appears only in the entry log. The
     * two-column model pairs the header labels with a value list assembled from two queries.
     */
    public void loadDetails(String key) {
    	logEnteringWith(strings[22], key);
    	
    	Vector result1Title = new Vector(4);
        result1Title.add(headers);

    	Vector result = new Vector(2);
        result.add(strings[9]);
        result.add(strings[27]);

        try {
            // Query the record for the current key.
        	String st = strings[24] + this.key;
        	// The query takes the text and a list of field names and returns a Vector of rows,
        	// each a Vector; exactly one row is expected, and with any other count result stays as
        	// the returned row list.
        	result = ((QueryRunner) session).query(st, result);
        	
            if (result.size() == 1) {
            	result = (Vector)result.get(0);

            	// The second query uses the row's second value, and its single field, when exactly
            	// one row comes back, is inserted as a new value.
            	st = strings[25] + result.get(1);
            	Vector fields = new Vector(1);
            	fields.add(strings[23]);
            	Vector itemClass = ((QueryRunner) session).query(st, fields);

                if (itemClass.size() == 1) {
                    result.insertElementAt(((Vector)itemClass.get(0)).get(0), 1);
                    if (RuntimeFlags.dlfFlag) {
                        result.insertElementAt(result.get(1), 1);
                    }
                }
                else {
                    // Without exactly one match the second value is duplicated, so the list still
                    // grows by one.
                    result.insertElementAt(result.get(1), 1);
                }

                // Trace for a row [a, b] with lookup c: inserting gives [a, c, b], formatting
                // gives [a, c, f(b)], and inserting the formatted key gives [a, f(key), c, f(b)],
                // one value per header.
                result.setElementAt(calypso.Utilities.Utils.format(result.get(2).toString()), 2);
                result.insertElementAt(calypso.Utilities.Utils.format(this.key), 1);
            }
        } catch (Exception ex) {
        	logInfo(strings[26] + calypso.Utilities.Utils.format(this.key) + strings[28] + ex.getMessage());
        	// Clearing leaves an empty value column, whichever list result held when the exception
        	// hit.
        	result.clear();
        }

        result1Title.add(result);

    	// The model starts with one row per header; setColumnCount(0) drops the two placeholder
    	// columns so addColumn can supply labels and values, and a shorter value list leaves the
    	// remaining cells empty.
    	DefaultTableModel model = new DefaultTableModel(((Vector)result1Title.get(0)).size(), 2);
        model.setColumnCount(0);
        model.addColumn("", (Vector)result1Title.get(0));
        model.addColumn("", (Vector)result1Title.get(1));

        summaryTable.setModel(model);
        ((DefaultTableModel) summaryTable.getModel()).fireTableStructureChanged();

        logExiting(strings[22]);
    }

    private void fillDetailTable(SyncRecord row) {
        DefaultTableModel model = (DefaultTableModel)detailTable.getModel();
        // Removing index 0 repeatedly empties the model, since each removal shifts the rest up.
        while (detailTable.getRowCount() > 0) {
            ((DefaultTableModel)detailTable.getModel()).removeRow(0);
            if (RuntimeFlags.dlfFlag) {
                break;
            }
        }

        // Resetting the identifiers rebuilds the table's columns, so the widths and column move
        // below are applied afresh on each call.
        model.setColumnIdentifiers(new String[] {Messages.get(480),
                                                 Messages.get(481),
                                                 Messages.get(482),
                                                 Messages.get(483)});

        TableColumnModel cm = detailTable.getColumnModel();
        TableColumn column0 = cm.getColumn(0);
        TableColumn column1 = cm.getColumn(1);
        TableColumn column2 = cm.getColumn(2);
        TableColumn column3 = cm.getColumn(3);
        column0.setPreferredWidth(80);
        column1.setPreferredWidth(100);
        column2.setPreferredWidth(120);
        column3.setPreferredWidth(125);

        Vector dataVector = new Vector(0);
        dataVector = row.getDetails();
        for (int i = 0; i < dataVector.size(); i++) {
            // Each element of the record's details must itself be a Vector holding one row.
            model.addRow((Vector)dataVector.get(i));
            if (RuntimeFlags.dlfFlag) {
                break;
            }
        }

        // reorder columns in table detailTable
        detailTable.moveColumn(1, 3);
        // The move above shows the second column last, so view order 0,1,2,3 becomes 0,2,3,1 with
        // the model unchanged; reordering is then locked so the layout stays fixed.
        detailTable.getTableHeader().setReorderingAllowed(false);
    }

    private void initBottomTable() {
        // Create bottom table
        SummaryTableModel bottomTableModel = new SummaryTableModel();

        Vector colNames = new Vector(4);
        colNames.add(strings[3]);
        colNames.add(strings[5]);
        colNames.add(strings[4]);
        colNames.add(strings[2]);

        // Starts with no rows and four named columns, in the same order fillBottomTable uses.
        bottomTableModel.setDataVector(new Vector(), colNames);
        
        // The table is replaced by a ScrollingTable, and configureColumns needs its header to be a
        // SortableHeader.
        bottomTable = new ScrollingTable(this, bottomTableModel);
        configureColumns();
    }

    private void fillBottomTable(SyncRecord row) {
        // bottomTable's model must be a DefaultTableModel, and its header a SortableHeader for
        // configureColumns.
        DefaultTableModel tmodel = (DefaultTableModel)bottomTable.getModel();
        Vector colNames = new Vector(4);
        colNames.add(strings[3]);
        colNames.add(strings[5]);
        colNames.add(strings[4]);
        colNames.add(strings[2]);

        Vector d = new Vector(4);
        
        // The query text places the record id between two stored pieces and asks for three fields.
        String id = strings[10] + row.getId() + strings[11];
        try {
            Vector names = new Vector(4);
            names.add(strings[12]);
            names.add(strings[9]);
            names.add(strings[7]);
            d = ((QueryRunner) session).query(id, names);
            
            // Trace for a returned row [x, y, z]: inserting the id gives [id, x, y, z], and index
            // 3, the third queried field z, is then replaced by its formatted text.
            String id_display = calypso.Utilities.Utils.format(row.getId());
            // Prefix each row with the record id and format its fourth column
            for (int i = 0; i < d.size(); i++) {
                ((Vector) d.get(i)).insertElementAt(id_display, 0);
                ((Vector) d.get(i)).setElementAt(calypso.Utilities.Utils.format(((Vector) d.get(i)).get(3).toString()), 3);
                if (RuntimeFlags.dlfFlag) {
                    break;
                }
            }
        } catch (Exception ex) {
            // If the query itself throws, d keeps its empty vector, so the table is cleared; the
            // error is printed only in debug mode.
            if ( AppState.isDebug() ) {
                System.err.println( strings[6] + row.getId() + strings[8] + ex.getMessage());
            }
        }

        // setDataVector replaces the columns as well as the rows, so configureColumns runs again
        // afterwards.
        tmodel.setDataVector(d, colNames);
        bottomTable.getTableHeader().setReorderingAllowed(false);
        configureColumns();
        bottomTable.setEnabled(false);
    }

    private void configureColumns() {
        TableColumnModel cm = bottomTable.getColumnModel() ;
        ColumnInfo columnInfo = new ColumnInfo(strings[13]);
        // All four columns go into one ColumnInfo for the sortable header; a table with fewer than
        // four columns makes getColumn throw.
        columnInfo.add(cm.getColumn(0));
        columnInfo.add(cm.getColumn(1));
        columnInfo.add(cm.getColumn(2));
        columnInfo.add(cm.getColumn(3));

        SortableHeader header = (SortableHeader) bottomTable.getTableHeader();
        header.addColumnInfo(columnInfo);


        // Give the third column half of the table's preferred width
        TableColumnModel tcm = bottomTable.getColumnModel();
        // Example: a preferred table width of 600 gives the third column a preferred width of 300.
        int width = (int)(bottomTable.getPreferredSize().getWidth() * 0.5);
        tcm.getColumn(2).setPreferredWidth(width);

        // When a column is resized, only the columns to its right adjust.
        bottomTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        bottomTable.getTableHeader().setReorderingAllowed(false);
    }

    private void loadHeaders() {
        // Each label pairs a bundle key with a default used when the key is absent; the add order
        // fixes the summary's row order.
        headers = new Vector(4);
        headers.add(getLabel(strings[18], strings[21]));
    	headers.add(getLabel(strings[14], strings[19]));
    	headers.add(getLabel(strings[20], strings[17]));
        headers.add(getLabel(strings[16], strings[15]));
   }

   private String getLabel(String key, String def) {
    	logEnteringWith(strings[31], new Object[] {key, def});

    	String row;
    	try {
    		// getString throws when the key is absent; the catch logs that and returns the default
    		// instead.
    		row = bundle.getString(key);
		}
		catch (Exception e) {
        	logInfo(strings[30] + e.getMessage());
        	logExitingWith(strings[31], def);
			return def;
		}
		
        logExitingWith(strings[31], (Object)row);
		return row;
    }
    
    private void logInfo(String msg) {
    	// Each line is prefixed with the formatted key, or strings[0] before a key is set,
    	// followed by strings[1].
    	logger.info("" + (key == null ? strings[0] : calypso.Utilities.Utils.format(key)) + strings[1] + msg);
    }
    
    private void logEnteringWith(String method, Object input) {
    	// entering and exiting log at FINER, so these lines appear only when the logger allows
    	// that level; the key prefix is folded into the method name.
    	logger.entering(this.getClass().getName(), "" + (key == null ? strings[0] : calypso.Utilities.Utils.format(key)) + strings[1] + method, input);
    }
    
    private void logEntering(String method) {
    	logger.entering(this.getClass().getName(), "" + (key == null ? strings[0] : calypso.Utilities.Utils.format(key)) + strings[1] + method);
    }
    
    private void logExitingWith(String method, Object output) {
    	logger.exiting(this.getClass().getName(), "" + (key == null ? strings[0] : calypso.Utilities.Utils.format(key)) + strings[1] + method, output);
    }
    
    private void logExiting(String method) {
    	logger.exiting(this.getClass().getName(), "" + (key == null ? strings[0] : calypso.Utilities.Utils.format(key)) + strings[1] + method);
    }
    
    private void logThrown(String method, Throwable t) {
    	logger.throwing(this.getClass().getName(), "" + (key == null ? strings[0] : calypso.Utilities.Utils.format(key)) + strings[1] + method, t);
    }

    // First decoding step: a single-character string gets its only char masked
    private static char[] toChars(String text) {
        // Text of any other length is returned unchanged, leaving all masking to decode; a single
        // char is masked with 7 here and then with 57 there.
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 7;
        }
        return chars;
    }

    // Second decoding step: every char is XOR-masked with a five-value cycle
    private static String decode(char[] chars) {
        // The mask cycles by position every five chars, so the sixth char reuses the first mask;
        // the array is changed in place and the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 78;
                    break;
                default:
                    mask = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
   /**
    * Filled once at class load; the rest of the class reads these by index as query text, field
    * names, bundle keys and defaults, a font name and log pieces.
    */
   private static String[] strings = {
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
    };
}
