package calypso.Network.Dialogs;

class UpgradeStarter implements Runnable {

   private static String[] strings;

   private final UpgradeDialog dialog;

   static {
      char[] cs = "".toCharArray();
      int cl = cs.length;

      int i;
      for(i = 0; i < cl; ++i) {
         cs[i] = (char)(cs[i] ^ (i % 5 == 0 ? 62 : (i % 5 == 1 ? 44 : (i % 5 == 2 ? 110 : (i % 5 == 3 ? 62 : 47)))));
      }

      String firstString = (new String(cs)).intern();
      cs = "".toCharArray();
      cl = cs.length;

      for(i = 0; i < cl; ++i) {
         cs[i] = (char)(cs[i] ^ (i % 5 == 0 ? 62 : (i % 5 == 1 ? 44 : (i % 5 == 2 ? 110 : (i % 5 == 3 ? 62 : 47)))));
      }

      String secondString = (new String(cs)).intern();
      strings = new String[]{firstString, secondString};
   }

   UpgradeStarter(UpgradeDialog updialog) {
      this.dialog = updialog;
   }

   public void run() {
      String site = UpgradeDialog.lookupString(this.dialog, strings[0], strings[1]);
      UpgradeDialog.openLinkFor(this.dialog, site);
   }
}
