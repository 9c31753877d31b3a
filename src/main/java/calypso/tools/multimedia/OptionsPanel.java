package calypso.tools.multimedia;

import calypso.Database;
import calypso.Utilities.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class OptionsPanel extends JPanel {
  private Logger logger = Logger.getLogger(this.getClass().getName());
  static ResourceBundle bundle;
  public static final int MODE_FIRST = 0;
  public static final int MODE_SECOND = 1;
  int mode = -1;
  String settingKey = "";
  boolean loaded = false;
  boolean savedFirst = false;
  boolean savedSecond = false;
  boolean savedThird = false;
  Database service = null;
  JPanel outerPanel = new JPanel();
  JPanel gridPanel = new JPanel();
  JPanel leftPanel = new JPanel();
  TitledBorder leftBorder;
  JCheckBox firstCheck = new JCheckBox();
  JCheckBox secondCheck = new JCheckBox();
  JPanel rightPanel = new JPanel();
  TitledBorder rightBorder;
  JCheckBox thirdCheck = new JCheckBox();
  GridBagLayout rightLayout = new GridBagLayout();
  GridBagLayout leftLayout = new GridBagLayout();
  GridBagLayout gridLayout = new GridBagLayout();
  BorderLayout centerLayout = new BorderLayout();
  BorderLayout rootLayout = new BorderLayout();

  static {
    bundle = ResourceBundle.getBundle(decodeString(toMaskedChars("")));
  }

  public OptionsPanel(String settingKey, Database service) {
    try {
      FileHandler h = Utils.getLogHandler();
      logger.removeHandler(h);
      logger.addHandler(h);
      logger.setLevel(h.getLevel());
      traceEnter(strings[24]);
      this.service = service;
      this.settingKey = settingKey.trim();
      buildLayout();
      loadSettings();
      applyMode();
      registerListeners();
    } catch (Exception ex) {
      traceThrow(strings[24], ex);
      traceExit(strings[24]);
    }
  }

  private void buildLayout() throws Exception {
    traceEnter(strings[3]);
    leftBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(148, 145, 140)), strings[2]);

    rightBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
    new Color(148, 145, 140)), strings[8]);
    this.setLayout(rootLayout);
    outerPanel.setLayout(centerLayout);
    gridPanel.setLayout(gridLayout);
    leftPanel.setLayout(leftLayout);
    leftPanel.setBorder(leftBorder);
    firstCheck.setActionCommand(strings[5]);
    firstCheck.setText(strings[9]);
    firstCheck.setSelected(true);
    secondCheck.setActionCommand(strings[4]);
    secondCheck.setText(strings[1]);
    secondCheck.setSelected(true);
    rightPanel.setBorder(rightBorder);
    rightPanel.setLayout(rightLayout);
    thirdCheck.setText(strings[7]);
    thirdCheck.setSelected(true);
    this.add(outerPanel, strings[0]);
    outerPanel.add(gridPanel, strings[6]);
    gridPanel.add(leftPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 6, 15, 0), 0, 0));
    leftPanel.add(firstCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 7, 0, 7), 19, 0));
    leftPanel.add(secondCheck, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 11, 7), 9, 0));
    gridPanel.add(rightPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 15, 28), 0, 0));
    rightPanel.add(thirdCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 45, 6), 32, 0));
    traceExit(strings[3]);
  }

  private void registerListeners() {
    traceEnter(strings[11]);
    firstCheck.addActionListener(new FirstCheckListener(this));
    secondCheck.addActionListener(new SecondCheckListener(this));
    thirdCheck.addActionListener(new ThirdCheckListener(this));
    traceExit(strings[11]);
  }

  private void loadSettings() {
    try {
      Vector fields = new Vector(1);
      fields.add(strings[23]);
      Vector resultset = this.service.query(strings[20] + settingKey, fields);
      if (resultset.size() == 1 || this.settingKey.equals("")) {
        mode = MODE_FIRST;
        markLoaded();
        return;
      }
      resultset.clear();
      resultset.add(strings[22]);
      resultset = this.service.query(strings[19] + settingKey, resultset);
      markLoaded();
      if (resultset.size() == 1) {
        mode = MODE_SECOND;
        return;
      }
    } catch (Exception ex) {
      logMessage(strings[21] + settingKey + strings[13]
          + ex.getMessage(), false);
    }
  }

  public void applyMode() {
    if (mode == MODE_FIRST) {
      loadFirstMode();
      if (!SettingsPanel.debug) {
        savedFirst = firstCheck.isSelected();
        savedSecond = secondCheck.isSelected();
        savedThird = thirdCheck.isSelected();
        return;
      }
    }
    if (mode == MODE_SECOND)
      loadSecondMode();
    savedFirst = firstCheck.isSelected();
    savedSecond = secondCheck.isSelected();
    savedThird = thirdCheck.isSelected();
  }

  public void setSelections(boolean first, boolean second, boolean third) {
    firstCheck.setSelected(first);
    secondCheck.setSelected(second);
    thirdCheck.setSelected(third);
  }

  private void loadFirstMode() {
    traceEnter(strings[16]);
    try {
      Vector fields = new Vector(3);
      fields.add(strings[18]);
      fields.add(strings[17]);
      fields.add(strings[14]);
      Vector resultset = this.service.query(strings[15] + settingKey, fields);
      if (resultset.size() == 1) {
        Vector record = (Vector) resultset.get(0);
        if (record.size() == 3) {
          firstCheck.setSelected(record.get(0).equals(""));
          secondCheck.setSelected(record.get(1).equals(""));
          thirdCheck.setSelected(record.get(2).equals(""));
        }
      }
    } catch (Exception ex) {
      logMessage(strings[12] + settingKey + strings[13]
          + ex.getMessage(), false);
    }
    traceExit(strings[16]);
  }

  private void loadSecondMode() {
    traceEnter(strings[38]);
    try {
      Vector fields = new Vector(3);
      fields.add(strings[18]);
      fields.add(strings[17]);
      fields.add(strings[14]);
      Vector resultset = this.service.query(strings[37] + settingKey, fields);
      if (resultset.size() == 1) {
        Vector record = (Vector) resultset.get(0);
        if (record.size() == 3) {
          firstCheck.setSelected(record.get(0).equals(""));
          secondCheck.setSelected(record.get(1).equals(""));
          thirdCheck.setSelected(record.get(2).equals(""));
        }
      }
    } catch (Exception ex) {
      logMessage(strings[36] + settingKey + strings[13]
          + ex.getMessage(), false);
    }
    traceExit(strings[38]);
  }

  private boolean saveFirstMode() {
    traceEnter(strings[32]);
    boolean trans = false;
    try {
      StringBuffer updateSQL = new StringBuffer(strings[35]);
      updateSQL.append(strings[27] + (firstCheck.isSelected() ? "" : ""));
      updateSQL.append(strings[29] + (secondCheck.isSelected() ? "" : ""));
      updateSQL.append(strings[26] + (thirdCheck.isSelected() ? "" : ""));
      updateSQL.append(strings[33] + this.settingKey);
      trans = this.service.executeUpdate(updateSQL.toString());
    } catch (Exception ex) {
      logMessage(strings[34] + settingKey + strings[13] +
          ex.getMessage(), false);
    }
    traceExit(strings[32]);
    return trans;
  }

  private boolean saveSecondMode() {
    traceEnter(strings[31]);
    boolean trans = false;
    try {
      StringBuffer updateSQL = new StringBuffer(strings[30]);
      updateSQL.append(strings[27] + (firstCheck.isSelected() ? "" : ""));
      updateSQL.append(strings[29] + (secondCheck.isSelected() ? "" : ""));
      updateSQL.append(strings[26] + (thirdCheck.isSelected() ? "" : ""));
      updateSQL.append(strings[28] + this.settingKey);
      trans = this.service.executeUpdate(updateSQL.toString());
    } catch (Exception ex) {
      logMessage(strings[25] + settingKey + strings[13] +
          ex.getMessage(), false);
    }
    traceExit(strings[31]);
    return trans;
  }

  private void markLoaded() {
    loaded = true;
  }

  void logMessage(String msg, boolean debugOnly) {
    if (debugOnly) {
      logger.finest(msg);
      if (!SettingsPanel.debug) {
        return;
      }
    }
    logger.info(msg);
  }

  void traceEnterWith(String method, Object arg) {
    logger.entering(this.getClass().getName(), "" + method + strings[10], arg);
  }

  void traceEnter(String method) {
    logger.entering(this.getClass().getName(), "" + method + strings[10]);
  }

  void traceExitWith(String method, Object retObj) {
    logger.exiting(this.getClass().getName(), "" + method + strings[10], retObj);
  }

  void traceExit(String method) {
    logger.exiting(this.getClass().getName(), "" + method + strings[10]);
  }

  void traceThrow(String method, Throwable thrown) {
    logger.throwing(this.getClass().getName(), "" + method + strings[10], thrown);
  }

  public boolean hasChanges() {
    if (savedFirst == firstCheck.isSelected()
        && savedSecond == secondCheck.isSelected()
        && savedThird == thirdCheck.isSelected())
          return false;
    return true;
  }

  public boolean canCommit() {
    if (mode == OptionsPanel.MODE_FIRST)
      return saveFirstMode();
    if (mode == OptionsPanel.MODE_SECOND)
      return saveSecondMode();
    else
      return loaded;
  }

  // Single-character strings get their first character pre-masked.
  private static char[] toMaskedChars(String str) {
    char ach[] = str.toCharArray();
    if (ach.length == 1) {
      ach[0] ^= 0x6c;
    }
    return ach;
  }

  // XORs every character with a five-value repeating key.
  private static String decodeString(char ac[]) {
    for (int i = 0; i < (ac.length ) ; i++) {
      ac[i] ^= (char)strDecodeKey(i);
    }

    return new String(ac).intern();
  }

  private static int strDecodeKey(int pos) {
    switch (pos % 5) {
    case 0:
      return 44;
    case 1:
      return 107;
    case 2:
      return 26;
    case 3:
      return 2;
    case 4:
      return 108;
    }
    return 0;
  }

  private static String[] strings = {
      decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
      ,decodeString(toMaskedChars(""))
  };

}

// Each check box saves the options as soon as it is changed
class FirstCheckListener implements java.awt.event.ActionListener {
  private final OptionsPanel panel;

  FirstCheckListener(OptionsPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(java.awt.event.ActionEvent e) {
    panel.canCommit();
  }
}

class SecondCheckListener extends FirstCheckListener {
  SecondCheckListener(OptionsPanel panel) {
    super(panel);
  }
}

class ThirdCheckListener extends FirstCheckListener {
  ThirdCheckListener(OptionsPanel panel) {
    super(panel);
  }
}
