package calypso.Network.Dialogs;

import calypso.Messages;

class UpgradeMessageTask implements Runnable {

   String text;

   private static String prefix;

   private final UpgradeDialog its;

   static {
      char[] cs = "".toCharArray();
      int cl = cs.length;

      for(int i = 0; i < cl; ++i) {
         cs[i] = (char)(cs[i] ^ (i % 5 == 0 ? 99 : (i % 5 == 1 ? 27 : (i % 5 == 2 ? 71 : (i % 5 == 3 ? 93 : 115)))));
      }

      prefix = (new String(cs)).intern();
   }

   public UpgradeMessageTask(UpgradeDialog upgradeDialog, String t) {
      this.its = upgradeDialog;
      this.text = t;
   }

   public void run() {
      // The first character of the text selects which part of the dialog it updates
      char marker = ' ';
      if (this.text.length() > 0) {
         marker = this.text.charAt(0);
      }

      int offset = 0;
      UpgradeDialog.getLogger(this.its).finest(prefix + this.text);
      if (marker == '@') {
         this.its.percentLabel.setText(this.text.substring(1));
         offset = 1;
         if (BaseDialog.flag == 0) {
            UpgradeDialog.appendProgressFor(this.its, this.text.substring(offset));
            return;
         }
      }

      if (marker == '#') {
         this.its.statusLabel.setText(this.text.substring(1));
         return;
      } else if (marker == '$') {
         int value = Integer.parseInt(this.text.substring(1));
         this.its.fileProgress.setValue(Integer.parseInt(this.text.substring(1)));
         return;
      } else if (marker == '*') {
         this.its.totalProgress.setValue(Integer.parseInt(this.text.substring(1)));
         return;
      } else if (marker == '^') {
         if (UpgradeDialog.getUpgradeCallback(this.its) != null) {
            UpgradeDialog.getUpgradeCallback(this.its).report(Long.parseLong(this.text.substring(1)), 6, Messages.get(421) + " " + this.text.substring(1) + Messages.get(402));
         }

         return;
      } else if (marker == '`') {
         UpgradeDialog.setSuppressStatus(this.its, true);
         offset = 1;
      }

      UpgradeDialog.appendProgressFor(this.its, this.text.substring(offset));
   }
}
