package calypso.tools.multimedia;

import calypso.Database;
import calypso.Utilities.Utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ResourceBundle;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ToolsPanel extends JPanel {
  private Logger logger = Logger.getLogger(this.getClass().getName());
  static ResourceBundle bundle;
  private int index = 0;
  Database service;
  JPanel contentPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  JButton actionButton = new JButton();
  FlowLayout buttonLayout = new FlowLayout();
  BorderLayout contentLayout = new BorderLayout();
  BorderLayout rootLayout = new BorderLayout();
  JDialog dialog;
  OptionsPanel optionsPanel;
  static {
    bundle = ResourceBundle.getBundle(decodeString(toMaskedChars("")));
  }

  public ToolsPanel(JDialog dialog, int index, Database service) {
    try {
      FileHandler h = Utils.getLogHandler();
      logger.removeHandler(h);
      logger.addHandler(h);
      logger.setLevel(h.getLevel());
      traceEnter(strings[8]);
      this.service = service;
      this.index = index;
      this.dialog = dialog;
      buildLayout();
      registerListeners();
    } catch (Exception ex) {
      traceThrow(strings[8], ex);
    }
  }

  private void buildLayout() throws Exception {
    this.setLayout(rootLayout);
    contentPanel.setLayout(contentLayout);
    actionButton.setText(lookupLabel(strings[3], strings[4]));
    buttonPanel.setLayout(buttonLayout);
    buttonLayout.setVgap(30);
    this.add(contentPanel, strings[2]);
    contentPanel.add(buttonPanel, strings[1]);
    buttonPanel.add(actionButton, null);
    optionsPanel = new OptionsPanel("" + index, service);
    contentPanel.add(optionsPanel, strings[0]);
  }

  private void registerListeners() {
    actionButton.addActionListener(new OpenSettingsListener(this));
  }

  private void openSettings() {
    SyncDialog sd = new SyncDialog(dialog, service);
    sd.setVisible(true);
    if (!sd.isCancelled()) {
      optionsPanel.applyMode();
    }
  }

  private String lookupLabel(String name, String deflt) {
    traceEnterWith(strings[6], new Object[] { name, deflt });
    String label;
    try {
      label = bundle.getString(name);
    } catch (Exception ex) {
      logMessage(strings[7] + ex.getMessage(), false);
      traceExitWith(strings[6], deflt);
      return deflt;
    }
    traceExitWith(strings[6], label);
    return label;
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
    logger.entering(this.getClass().getName(), "" + method + strings[5], arg);
  }

  void traceEnter(String method) {
    logger.entering(this.getClass().getName(), "" + method + strings[5]);
  }

  void traceExitWith(String method, Object retObj) {
    logger.exiting(this.getClass().getName(), "" + method + strings[5], retObj);
  }

  void traceExit(String method) {
    logger.exiting(this.getClass().getName(), "" + method + strings[5]);
  }

  void traceThrow(String method, Throwable thrown) {
    logger.throwing(this.getClass().getName(), "" + method + strings[5], thrown);
  }

  public boolean hasChanges() {
    return optionsPanel.hasChanges();
  }

  public boolean canCommit() {
    return optionsPanel.canCommit();
  }

  static void handleAction(ToolsPanel panel) {
    panel.openSettings();
  }

  // Single-character strings get their first character pre-masked.
  private static char[] toMaskedChars(String str) {
    char ach[] = str.toCharArray();
    if (ach.length == 1) {
      ach[0] ^= 0x56;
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
      return 105;
    case 1:
      return 99;
    case 2:
      return 73;
    case 3:
      return 19;
    case 4:
      return 86;
    }
    return 0;
  }

  private static String[] strings = {
      decodeString(toMaskedChars("")),
      decodeString(toMaskedChars("")),
      decodeString(toMaskedChars("")),
      decodeString(toMaskedChars("")),
      decodeString(toMaskedChars("")),
      decodeString(toMaskedChars("")),
      decodeString(toMaskedChars("")),
      decodeString(toMaskedChars("")),
      decodeString(toMaskedChars(""))
  };

}

class OpenSettingsListener implements java.awt.event.ActionListener {
  private final ToolsPanel panel;

  OpenSettingsListener(ToolsPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(java.awt.event.ActionEvent e) {
    ToolsPanel.handleAction(panel);
  }
}
