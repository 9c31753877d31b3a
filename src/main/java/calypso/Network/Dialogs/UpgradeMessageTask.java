package calypso.Network.Dialogs;

import calypso.Messages;

class UpgradeMessageTask implements Runnable {

   String text;

   private static String prefix;

   private final UpgradeDialog dialog;

   static {
      char[] cs = "".toCharArray();
      int cl = cs.length;

      for(int i = 0; i < cl; ++i) {
         cs[i] = (char)(cs[i] ^ (i % 5 == 0 ? 99 : (i % 5 == 1 ? 27 : (i % 5 == 2 ? 71 : (i % 5 == 3 ? 93 : 115)))));
      }

      prefix = (new String(cs)).intern();
   }

   public UpgradeMessageTask(UpgradeDialog upgradeDialog, String t) {
      this.dialog = upgradeDialog;
      this.text = t;
   }

   public void run() {
      // The first character of the text selects which part of the dialog it updates
      char marker = ' ';
      if (this.text.length() > 0) {
         marker = this.text.charAt(0);
      }

      int offset = 0;
      UpgradeDialog.getLogger(this.dialog).finest(prefix + this.text);
      if (marker == '@') {
         this.dialog.percentLabel.setText(this.text.substring(1));
         offset = 1;
         if (BaseDialog.flag == 0) {
            UpgradeDialog.appendProgressFor(this.dialog, this.text.substring(offset));
            return;
         }
      }

      if (marker == '#') {
         this.dialog.statusLabel.setText(this.text.substring(1));
         return;
      } else if (marker == '$') {
         int value = Integer.parseInt(this.text.substring(1));
         this.dialog.fileProgress.setValue(Integer.parseInt(this.text.substring(1)));
         return;
      } else if (marker == '*') {
         this.dialog.totalProgress.setValue(Integer.parseInt(this.text.substring(1)));
         return;
      } else if (marker == '^') {
         if (UpgradeDialog.getUpgradeCallback(this.dialog) != null) {
            UpgradeDialog.getUpgradeCallback(this.dialog).report(Long.parseLong(this.text.substring(1)), 6, Messages.get(421) + " " + this.text.substring(1) + Messages.get(402));
         }

         return;
      } else if (marker == '`') {
         UpgradeDialog.setSuppressStatus(this.dialog, true);
         offset = 1;
      }

      UpgradeDialog.appendProgressFor(this.dialog, this.text.substring(offset));
   }
}
