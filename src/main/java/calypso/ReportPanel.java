package calypso;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

// Report Panel class
public class ReportPanel extends BasePanel {
    // References
    ConnectionContext owner;

    // GUI Components
    JPanel mainPanel = new JPanel();
    JTable summaryTable = new JTable();
    JScrollPane tableScroll = new JScrollPane();
    JTable detailTable = new JTable();

    // Layouts
    GridBagLayout mainLayout = new GridBagLayout();
    GridBagLayout rootLayout = new GridBagLayout();

    // GUI Control vars
    JPanel topStatusPanel = new JPanel();
    JLabel topWarningLabel = new JLabel();
    JLabel topErrorLabel = new JLabel();
    JLabel topInfoLabel = new JLabel();
    JLabel topHeaderLabel = new JLabel(strings[5]);
    JPanel bottomStatusPanel = new JPanel();
    JLabel bottomInfoLabel = new JLabel();
    JLabel bottomErrorLabel = new JLabel();
    JLabel bottomWarningLabel = new JLabel();
    JLabel bottomHeaderLabel = new JLabel(strings[4]);
    static Class iconLoaderClass;

    static ResourceBundle resources;

    // Constructor
    public ReportPanel(ConnectionContext con) {
        super(con);

        // build internal GUI
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // GUI Initialization
    void jbInit() throws Exception {
        setLayout(rootLayout);
        setBackground(Color.white);

        setMinimumSize(new Dimension(594, 582));
        setPreferredSize(new Dimension(594, 582));
        mainPanel.setPreferredSize(new Dimension(594, 582));
        mainPanel.setMinimumSize(new Dimension(100, 200));
        mainPanel.setBackground(Color.white);
        mainPanel.setAlignmentX(0.0F);
        mainPanel.setMaximumSize(new Dimension(594, 582));
        mainPanel.setLayout(mainLayout);
        summaryTable.setEnabled(false);
        summaryTable.setFont(new java.awt.Font(strings[1], java.awt.Font.BOLD, 12));
        summaryTable.setForeground(new Color(100, 102, 156));
        summaryTable.setDoubleBuffered(true);
        summaryTable.setMaximumSize(new Dimension(350, 300));
        summaryTable.setPreferredSize(new Dimension(350, 300));
        summaryTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        summaryTable.setGridColor(Color.white);
        summaryTable.setRowHeight(22);
        summaryTable.setRowSelectionAllowed(false);
        summaryTable.setShowHorizontalLines(false);
        summaryTable.setShowVerticalLines(false);
        summaryTable.setColumnSelectionAllowed(false);
        summaryTable.setCellSelectionEnabled(false);
        add(mainPanel,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(7, 9, 4, 10), 485, 375));
        topStatusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        topStatusPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        topHeaderLabel.setBorder(new EmptyBorder(0, 5, 0, 0));
        topErrorLabel.setBorder(new EmptyBorder(0, 5, 0, 10));
        topWarningLabel.setBorder(new EmptyBorder(0, 5, 0, 10));
        topInfoLabel.setBorder(new EmptyBorder(0, 5, 0, 0));
        topStatusPanel.add(topHeaderLabel, null);
        topStatusPanel.add(topWarningLabel, null);
        topStatusPanel.add(topErrorLabel, null);
        bottomStatusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        bottomStatusPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        bottomHeaderLabel.setBorder(new EmptyBorder(0, 5, 0, 0));
        bottomErrorLabel.setBorder(new EmptyBorder(0, 5, 0, 10));
        bottomInfoLabel.setBorder(new EmptyBorder(0, 5, 0, 10));
        bottomWarningLabel.setBorder(new EmptyBorder(0, 5, 0, 0));
        bottomStatusPanel.add(bottomHeaderLabel, null);
        bottomStatusPanel.add(bottomWarningLabel, null);
        bottomStatusPanel.add(bottomErrorLabel, null);

        // display status for top and bottom
        JPanel statusPanel = new JPanel(new GridLayout());
        JPanel titledPanel = new JPanel(new BorderLayout());
        titledPanel.setBorder(new TitledBorder(strings[3]));

        // add the components to display
        titledPanel.add(tableScroll, strings[0]);
        statusPanel.add(topStatusPanel, null);
        statusPanel.add(bottomStatusPanel, null);
        titledPanel.add(statusPanel, strings[2]);
        mainPanel.add(titledPanel,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 21, 17, 17), 93, -150));
        tableScroll.getViewport().add(detailTable, null);

        // allow for sorting by column headings
        detailTable.getTableHeader().addMouseListener(
            new HeaderClickListener(this));

        // put the summary table above the details
        mainPanel.add(summaryTable,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 21, 0, 17), 197, -27));

        // don't allow values of details to be edited
        detailTable.setEnabled(false);
    }

    public void loadResults(String code) {
        DataRecord dr;

        try {
            // load the record for the given code
            dr = new DataRecord((Database) owner, code, true);
            // retrieve the record from the database
            dr.loadRecord();
            // build the data display tables
            populateDetailTable(dr);
            buildSummary(dr);
        } catch (Exception e) {
            // display the error
            System.err.println(strings[12] + e);
            e.printStackTrace();
        }
    }

    public void showResults(Object record) {
        buildSummary((DataRecord) record);
    }

    private void buildSummary(DataRecord dr) {
        boolean hitFlag = Flags2.enabled;

        try {
            String headerStr = strings[20];
            String footerStr = strings[20];
            String notesStr = strings[20];
            // append each header
            Vector headers = dr.getHeaders();

            for (int i = 0; i < headers.size(); i++) {
                headerStr += headers.get(i).toString();

                // add spacer after each non-empty entry
                if (headers.size() > 1 && i < headers.size()
                        && !headers.get(i).toString().equals("")) {
                    headerStr += strings[19];
                }

                if (hitFlag) {
                    break;
                }
            }

            // add each footer
            Vector footers = dr.getFooters();

            // append the string
            for (int i = 0; i < footers.size(); i++) {
                footerStr += footers.get(i).toString();

                // add spacer after each non-empty entry
                if (footers.size() > 1 && i < footers.size()
                        && !footers.get(i).toString().equals("")) {
                    footerStr += strings[19];
                }

                if (hitFlag) {
                    break;
                }
            }

            // add each note
            Vector notes = dr.getNotes();

            // append the strings
            for (int i = 0; i < notes.size(); i++) {
                notesStr += notes.get(i).toString();

                // add spacer after each non-empty entry
                if (notes.size() > 1 && i < notes.size()
                        && !notes.get(i).toString().equals("")) {
                    notesStr += strings[19];
                }

                if (hitFlag) {
                    break;
                }
            }
        } catch (Exception e) {
            // display the error
            System.err.println(strings[12] + e);
            e.printStackTrace();
        }

        fillSummaryTable(dr);
    }

    public void fillSummaryTable(DataRecord dr) {
        Vector tableRows = dr.toTableRows();

        int elements = ((Vector) tableRows.get(0)).size();
        DefaultTableModel dtm = new DefaultTableModel(elements, 2);
        dtm.setColumnCount(0);
        dtm.addColumn("", (Vector) tableRows.get(0));
        dtm.addColumn("", (Vector) tableRows.get(1));
        summaryTable.setModel(dtm);
        ((DefaultTableModel) summaryTable.getModel()).fireTableStructureChanged();
    }

    public void setOwner(ConnectionContext con) {
        this.owner = con;
    }

    // put a set of data into the detail table
    private void populateDetailTable(DataRecord dr) {
        boolean hitFlag = Flags2.enabled;

        int codeWarningCount = 0;
        int noticeCount = 0;
        int pickedWarningCount = 0;
        int pickedErrorCount = 0;
        String nanWarningString = getStringOrDefault(strings[6], strings[9]);
        getStringOrDefault(strings[11], strings[8]);
        DefaultTableModel dtm = (DefaultTableModel) detailTable.getModel();

        // empty the table
        while (detailTable.getRowCount() > 0) {
            ((DefaultTableModel) detailTable.getModel()).removeRow(0);

            if (hitFlag) {
                break;
            }
        }

        if (AppState.isDebug()) {
            System.out.println(strings[7] + dtm.getRowCount());
        }

        dtm.setColumnIdentifiers(new String[]{
                Messages.getMessage(460), Messages.getMessage(462),
                Messages.getMessage(461), Messages.getMessage(463)
            });

        // set the column widths
        TableColumn declarationTC = detailTable.getColumnModel().getColumn(0);
        TableColumn legNumberTC = detailTable.getColumnModel().getColumn(1);
        TableColumn checkNumberTC = detailTable.getColumnModel().getColumn(2);
        TableColumn statusTC = detailTable.getColumnModel().getColumn(3);
        declarationTC.setPreferredWidth(100);
        legNumberTC.setPreferredWidth(100);
        checkNumberTC.setPreferredWidth(120);
        statusTC.setPreferredWidth(145);

        Vector nextRow = new Vector(0);
        Vector populDetails = dr.getRows();

        for (int i = 0; i < populDetails.size(); i++) {
            // retrieve the next row from the array
            nextRow = (Vector) populDetails.get(i);

            if (AppState.isDebug()) {
                System.out.println(strings[10] + nextRow.toString());
            }

            // increase the count matching the row type
            switch (Integer.parseInt(nextRow.get(3).toString())) {
            case 1:
                // rows containing the configured string are counted apart
                if (nextRow.get(1).toString().indexOf(nanWarningString) != -1) {
                    ++pickedWarningCount;
                } else {
                    ++pickedErrorCount;
                }
                break;

            case 2:
                ++codeWarningCount;
                break;

            case 4:
                ++noticeCount;
                break;

            default:
                break;
            }

            // remove the type column before adding the row
            nextRow.removeElementAt(3);
            dtm.addRow(nextRow);

            if (hitFlag) {
                break;
            }
        }

        // rearrange the columns
        detailTable.moveColumn(1, 0);
        detailTable.moveColumn(3, 2);

        // make sure they cannot be rearranged
        detailTable.getTableHeader().setReorderingAllowed(false);

        // set the background of the scroll pane to match the table
        tableScroll.getViewport().setBackground(detailTable.getBackground());

        // update the status panels
        updateCounts(pickedErrorCount, codeWarningCount, noticeCount, true);
        updateCounts(pickedWarningCount, codeWarningCount, noticeCount, false);
    }

    // sort the detail rows on the given column
    private void sortByColumn(int col) {
        calypso.Utilities.RowComparator columnComparator = new calypso.Utilities.RowComparator(
                col);
        Collections.sort(((DefaultTableModel) detailTable.getModel()).getDataVector(),
            columnComparator);
        detailTable.repaint();
    }

    // update the display for warning and error count
    public void updateCounts(int errCount, int warnCount, int noteCount,
        boolean topPanelFlag) {
        try {
            // update the top panel
            if (topPanelFlag) {
                topStatusPanel.removeAll();
                topStatusPanel.add(topHeaderLabel, null);

                if (warnCount > 0) {
                    // if there are warnings, display count
                    topWarningLabel.setText(strings[16] + warnCount);
                    topWarningLabel.setIcon(
                        new ImageIcon(
                            ((iconLoaderClass == null)
                            ? (iconLoaderClass = classForName(
                                strings[14])) : iconLoaderClass)
                            .getResource(strings[13])));
                    topStatusPanel.add(topWarningLabel, null);
                }

                if (errCount <= 0) {
                    return;
                }

                // if there are errors, display the count
                topErrorLabel.setText(strings[16] + errCount);
                topErrorLabel.setIcon(
                    new ImageIcon(
                        ((iconLoaderClass == null)
                        ? (iconLoaderClass = classForName(
                            strings[14])) : iconLoaderClass)
                        .getResource(strings[15])));
                topStatusPanel.add(topErrorLabel, null);

                if (!Flags2.enabled) {
                    return;
                }
            }

            // update the bottom panel
            bottomStatusPanel.removeAll();
            bottomStatusPanel.add(bottomHeaderLabel, null);

            if (noteCount > 0) {
                // if there are notes, display count
                bottomWarningLabel.setText(strings[16] + noteCount);
                bottomWarningLabel.setIcon(
                    new ImageIcon(
                        ((iconLoaderClass == null)
                        ? (iconLoaderClass = classForName(
                            strings[14])) : iconLoaderClass)
                        .getResource(strings[17])));
                bottomStatusPanel.add(bottomWarningLabel, null);
            }

            if (errCount > 0) {
                // if there are errors, display them
                bottomErrorLabel.setText(strings[16] + errCount);
                bottomErrorLabel.setIcon(
                    new ImageIcon(
                        ((iconLoaderClass == null)
                        ? (iconLoaderClass = classForName(
                            strings[14])) : iconLoaderClass)
                        .getResource(strings[15])));
                bottomStatusPanel.add(bottomErrorLabel, null);
            }
        } catch (Exception err) {
            System.err.println(strings[18] + err.getMessage());
        } finally {
            revalidate();
            repaint();
        }
    }

    // get a string from the resource bundle, or return a default
    private String getStringOrDefault(String key, String defaultValue) {
        try {
            return resources.getString(key);
        } catch (Exception err) {
            System.err.println(strings[21] + err.getMessage());

            return defaultValue;
        }
    }

    // accessor used by the header listener to sort on a column
    static void sortOwnerColumn(ReportPanel panel, int column) {
        panel.sortByColumn(column);
    }

    // load a class by name, turning a missing class into an error
    static Class classForName(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    // single-character strings get an extra xor on their only character
    private static char[] toXorChars(String x) {
    	char[] chars = x.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x22);
        }
    	return chars;
    }
    
    // xor-decode the characters with a five-value repeating key
    private static String decryptString(char[] chars){
        for (int i=0;chars.length>i;i++){
            switch(i%5){
                case 0:
                    chars[i] = (char)(chars[i]^2);
                    break;
                case 1:
                    chars[i] = (char)(chars[i]^116);
                    break;
                case 2:
                    chars[i] = (char)(chars[i]^127);
                    break;
                case 3:
                    chars[i] = (char)(chars[i]^89);
                    break;
                default:
                    chars[i] = (char)(chars[i]^34);
                    break;
            }
        }
        return new String(chars).intern();
    }
    
    private static String strings[] = {
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        };

    static {
        resources = ResourceBundle.getBundle(decryptString(toXorChars("")));
    }
}
