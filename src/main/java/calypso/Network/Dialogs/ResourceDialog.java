package calypso.Network.Dialogs;

import calypso.AppState;
import calypso.Utilities.CellRenderer;
import calypso.Utilities.RowComparator;
import calypso.Utilities.SortableTable;
import calypso.Utilities.Utils;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class ResourceDialog extends JDialog {

   private static String[] strings = { decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
         decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")), decryptString(decryptChars("")),
         decryptString(decryptChars("")), decryptString(decryptChars("")),
         decryptString(decryptChars("")), decryptString(decryptChars("")),
         decryptString(decryptChars("")),
         decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
         decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")) };

   static ResourceBundle bundle = ResourceBundle.getBundle(decryptString(decryptChars("")));

   JPanel mainPanel = new JPanel();

   JPanel buttonPanel = new JPanel();

   FlowLayout buttonLayout = new FlowLayout();

   JButton okButton = new JButton();

   JButton helpButton = new JButton();

   JButton cancelButton = new JButton();

   JPanel headerPanel = new JPanel();

   JLabel messageLabel = new JLabel();

   JPanel tablePanel = new JPanel();

   JPanel footerPanel = new JPanel();

   JScrollPane tableScroll = new JScrollPane();

   private Vector rows = new Vector(0);

   JPanel spacerPanel = new JPanel();

   SortableTable table;

   GridBagLayout gridLayout = new GridBagLayout();

   BorderLayout borderLayout = new BorderLayout();

   private boolean confirmed = false;

   private boolean warnEnabled = false;

   JLabel iconLabel = new JLabel();

   Vector columnNames = new Vector(0);

   private ImageIcon icon = null;

   FlowLayout headerLayout = new FlowLayout();

   private String filePath = "";

   private boolean dirty = false;

   Vector sortedFlags = new Vector(0);

   static Class rendererClass;

   public ResourceDialog(JFrame parent, Vector rows, Vector columnNames) {
      super(parent, true);
      try {
         this.rows = rows;
         this.columnNames = columnNames;
         this.jbInit();
         Utils.setupWindow(this);
      } catch (Exception e) {
         if (AppState.isDebug()) {
            e.printStackTrace();
         }
      }
   }

   public ResourceDialog(JFrame parent, Vector rows, ImageIcon icon, Vector columnNames) {
      super(parent, true);
      try {
         this.rows = rows;
         this.icon = icon;
         this.columnNames = columnNames;
         this.jbInit();
         Utils.setupWindow(this);
      } catch (Exception e) {
         if (AppState.isDebug()) {
            e.printStackTrace();
         }
      }
   }

   public ResourceDialog(JDialog parent, Vector headerValues) {
      super(parent, true);
      try {
         this.rows = headerValues;
         this.jbInit();
         Utils.setupWindow(this);
      } catch (Exception e) {
         if (AppState.isDebug()) {
            e.printStackTrace();
         }
      }
   }

   public ResourceDialog(JFrame parent, Vector headerValues) {
      super(parent, true);
      try {
         this.rows = headerValues;
         this.jbInit();
         Utils.setupWindow(this);
      } catch (Exception e) {
         if (AppState.isDebug()) {
            e.printStackTrace();
         }
      }
   }

   public ResourceDialog(JDialog parent, Vector columnNames, ImageIcon icon) {
      super(parent, true);
      try {
         this.rows = columnNames;
         this.icon = icon;
         this.jbInit();
         Utils.setupWindow(this);
      } catch (Exception e) {
         if (AppState.isDebug()) {
            e.printStackTrace();
         }
      }
   }

   public ResourceDialog(JFrame parent, Vector headericon, ImageIcon icon) {
      super(parent, true);
      try {
         this.rows = headericon;
         this.icon = icon;
         this.jbInit();
         Utils.setupWindow(this);
      } catch (Exception e) {
         if (AppState.isDebug()) {
            e.printStackTrace();
         }
      }
   }

   private void openHelp() {
      try {
         Browser.init();
         File f = new File(this.filePath);
         String fileName = f.toURL().toString();
         if (!f.exists()) {
            throw new Exception(strings[11] + f.getAbsoluteFile() + "");
         }

         Browser.displayURL(fileName);
      } catch (Exception e) {
         if (AppState.isDebug()) {
            System.err.println(e.getMessage());
         }

         JOptionPane.showMessageDialog(this, e.getMessage(), bundle.getString(strings[12]), JOptionPane.ERROR_MESSAGE);
      }

   }

   private void hideDialog() {
      this.setVisible(false);
   }

   private void jbInit() throws Exception {
      this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      this.mainPanel.setLayout(this.borderLayout);
      this.buttonPanel.setLayout(this.buttonLayout);
      this.okButton.setText(bundle.getString(strings[25]));
      this.okButton.addActionListener(new ResourceOkListener(this));
      this.helpButton.setText(bundle.getString(strings[17]));
      this.helpButton.addActionListener(new ResourceHelpListener(this));
      this.cancelButton.setText(bundle.getString(strings[19]));
      this.cancelButton.addActionListener(new ResourceCancelListener(this));
      this.headerPanel.setLayout(this.headerLayout);
      this.tablePanel.setBorder(BorderFactory.createEtchedBorder());
      this.tablePanel.setLayout(this.gridLayout);
      this.tableScroll.getViewport().setBackground(Color.white);
      this.tableScroll.setPreferredSize(new Dimension(454, 404));
      if (this.icon != null) {
         this.iconLabel.setText(strings[18]);
         this.iconLabel.setIcon(this.icon);
      }

      this.headerPanel.setDebugGraphicsOptions(0);
      this.headerLayout.setAlignment(FlowLayout.LEFT);
      this.headerLayout.setHgap(25);
      this.getContentPane().add(this.mainPanel, strings[22]);
      this.buttonPanel.add(this.okButton, null);
      this.buttonPanel.add(this.helpButton, null);
      this.buttonPanel.add(this.cancelButton, null);
      this.mainPanel.add(this.spacerPanel, strings[21]);
      this.mainPanel.add(this.headerPanel, strings[24]);
      this.headerPanel.add(this.messageLabel, null);
      this.headerPanel.add(this.iconLabel, null);
      this.mainPanel.add(this.tablePanel, strings[22]);
      this.tablePanel.add(this.tableScroll, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 2, 5, 3), -60, -168));
      this.buildTable();
      this.tableScroll.getViewport().add(this.table, null);
      this.mainPanel.add(this.footerPanel, strings[20]);
      this.mainPanel.add(this.buttonPanel, strings[23]);
      this.addWindowListener(new WindowCloser(this));
      this.pack();
   }

   private void showDialog() {
      (new Utils()).showWindow(this);
   }

   private void buildTable() {
      int flag = BaseDialog.flag;
      if (this.columnNames.size() == 0) {
         this.columnNames.add(strings[0]);
         this.columnNames.add(strings[1]);
         this.columnNames.add(strings[2]);
      }

      for(int itr = 0; itr < this.columnNames.size(); ++itr) {
         this.sortedFlags.add("");
         if (flag != 0) {
            break;
         }
      }

      this.table = new SortableTable(this.rows, this.columnNames);
      this.table.setDefaultRenderer(rendererClass == null ? (rendererClass = classForName(strings[3])) : rendererClass, new CellRenderer());
      this.table.setHighlightRows(null);
      this.table.getTableHeader().setReorderingAllowed(false);
      this.table.getTableHeader().addMouseListener(new HeaderMouseListener(this));
   }

   void onOk(ActionEvent e) {
      this.confirmed = true;
      this.hideDialog();
   }

   void onHelp(ActionEvent e) {
      this.openHelp();
   }

   void onCancel(ActionEvent e) {
      this.confirmed = false;
      this.hideDialog();
   }

   public boolean isConfirmed() {
      return this.confirmed;
   }

   public static void main(String[] args) {
      try {
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (Exception e) {
      }

      JFrame frame = new JFrame();
      frame.setIconImage(Toolkit.getDefaultToolkit().createImage(strings[9]));
      Vector columnNames = new Vector(0);
      Vector row1 = new Vector(0);
      Vector row2 = new Vector(0);
      row1.add(strings[7]);
      row1.add(strings[6]);
      row1.add(strings[5]);
      columnNames.add(row1);
      row2.add(strings[8]);
      row2.add(1, strings[6]);
      row2.add(strings[10]);
      columnNames.add(row2);
      (new ResourceDialog(frame, columnNames, new Vector(0))).setVisible(true);
   }

   public void setColumnWidth(int index, int width) {
      TableColumnModel columnModel = this.table.getColumnModel();
      if (index > -1 && index < columnModel.getColumnCount() && width > -1) {
         columnModel.getColumn(index).setPreferredWidth(width);
      }

   }

   private void sortColumn(int vectorindex) {
      int flag = BaseDialog.flag;
      RowComparator comp = new RowComparator(vectorindex);
      Collections.sort(((DefaultTableModel)this.table.getModel()).getDataVector(), comp);
      DefaultTableModel tm = (DefaultTableModel)this.table.getModel();
      int lastRow = tm.getRowCount() - 1;
      if (this.sortedFlags.get(vectorindex).equals("")) {
         // Reverse the sorted rows by moving the last row up to each position in turn
         for(int i = 0; i < tm.getRowCount(); ++i) {
            tm.moveRow(lastRow, lastRow, i);
            if (flag != 0) {
               break;
            }
         }

         this.sortedFlags.setElementAt("", vectorindex);
         if (flag != 0) {
            this.sortedFlags.setElementAt("", vectorindex);
         }
      } else {
         this.sortedFlags.setElementAt("", vectorindex);
      }

      this.table.repaint();
   }

   public void setFilePath(String filePath) {
      if (filePath != null) {
         this.filePath = filePath;
      }

   }

   public void setMessage(String message) {
      if (message != null && message.trim().length() != 0) {
         this.messageLabel.setText(message);
      }

   }

   public void removeHelpButton() {
      this.buttonPanel.remove(this.helpButton);
   }

   public void enableWarning() {
      this.warnEnabled = true;
   }

   private void checkConsistency() {
      int flag = BaseDialog.flag;
      boolean mixed = false;
      if (this.warnEnabled) {
         if (this.rows.size() >= 2) {
            String chksum = ((Vector)this.rows.get(0)).get(2).toString().trim();

            for(int itr = 1; itr < this.rows.size(); ++itr) {
               if (!chksum.equals(((Vector)this.rows.get(itr)).get(2).toString().trim())) {
                  mixed = true;
                  if (flag == 0) {
                     break;
                  }
               }

               if (flag != 0) {
                  break;
               }
            }

            if (mixed) {
               JOptionPane.showMessageDialog(this, this.getStringOrDefault(strings[16], strings[13]), this.getStringOrDefault(strings[15], strings[14]), JOptionPane.INFORMATION_MESSAGE);
            }
         }
      }

   }

   private String getStringOrDefault(String key, String defaultValue) {
      String buf;
      try {
         buf = bundle.getString(key);
      } catch (Exception e) {
         if (AppState.isDebug()) {
            System.err.println(strings[4] + e.getMessage());
         }

         buf = defaultValue;
      }

      return buf;
   }

   public void markDirty() {
      this.dirty = true;
   }

   static void hideOwner(ResourceDialog dialog) {
      dialog.hideDialog();
   }

   static void showOwner(ResourceDialog dialog) {
      dialog.showDialog();
   }

   static void checkOwner(ResourceDialog dialog) {
      dialog.checkConsistency();
   }

   static boolean isOwnerDirty(ResourceDialog dialog) {
      return dialog.dirty;
   }

   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
   }

   static void sortOwnerColumn(ResourceDialog dialog, int column) {
      dialog.sortColumn(column);
   }

   // Decodes an obfuscated string constant, first step
   private static char[] decryptChars(String encrypted) {
      char[] cs = encrypted.toCharArray();
      int length = cs.length;
      if (length == 1) {
         cs[0] = (char)(cs[0] ^ 62);
      }

      return cs;
   }

   // Decodes an obfuscated string constant, second step
   private static String decryptString(char[] encrypted) {
      char[] cs = encrypted;
      int cl = encrypted.length;

      for(int i = 0; i < cl; ++i) {
         cs[i] = (char)(cs[i] ^ (i % 5 == 0 ? 77 : (i % 5 == 1 ? 108 : (i % 5 == 2 ? 2 : (i % 5 == 3 ? 10 : 62)))));
      }

      return (new String(cs)).intern();
   }
}

class ResourceOkListener implements java.awt.event.ActionListener {
   private final ResourceDialog adaptee;

   ResourceOkListener(ResourceDialog adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) {
      this.adaptee.onOk(e);
   }
}

class ResourceCancelListener implements java.awt.event.ActionListener {
   private final ResourceDialog adaptee;

   ResourceCancelListener(ResourceDialog adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) {
      this.adaptee.onCancel(e);
   }
}

class ResourceHelpListener implements java.awt.event.ActionListener {
   private final ResourceDialog adaptee;

   ResourceHelpListener(ResourceDialog adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) {
      this.adaptee.onHelp(e);
   }
}

// Warns of mixed rows when the dialog opens, hides it when it is closed
class WindowCloser extends java.awt.event.WindowAdapter {
   private final ResourceDialog adaptee;

   WindowCloser(ResourceDialog adaptee) {
      this.adaptee = adaptee;
   }

   public void windowOpened(java.awt.event.WindowEvent e) {
      ResourceDialog.checkOwner(this.adaptee);
   }

   public void windowClosing(java.awt.event.WindowEvent e) {
      ResourceDialog.hideOwner(this.adaptee);
   }
}

class HeaderMouseListener extends java.awt.event.MouseAdapter {
   private final ResourceDialog adaptee;

   HeaderMouseListener(ResourceDialog adaptee) {
      this.adaptee = adaptee;
   }

   public void mouseClicked(java.awt.event.MouseEvent e) {
      javax.swing.table.JTableHeader header = (javax.swing.table.JTableHeader) e.getSource();
      int column = header.getTable().convertColumnIndexToModel(header.columnAtPoint(e.getPoint()));
      if (column != -1) {
         ResourceDialog.sortOwnerColumn(this.adaptee, column);
      }
   }
}
