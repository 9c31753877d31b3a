/*
 * Supplies a two-column table of directory proxies, showing each directory's name and its entry
 * count. reload asks a DirectoryProxy built on the filter for the directory list, builds and loads
 * one proxy per listed id, replaces the row list and signals the change. The row and cell getters
 * then read that list, and indexOf finds a row by directory name.
 */
package calypso;

import java.util.Vector;

import calypso.proxies.DirectoryProxy;

/**
 * Table data listing directory proxies.
 */

public class RecordListModel extends BaseTableData {
  public RecordListModel(EventFilter aF) {
    super(aF);
  }

  protected void initColumnNames() {
    columnNames = new String[2];
    columnNames[0] = Messages.get(626);
    columnNames[1] = Messages.get(627);
  }

  protected Object getRowObject(int rowIn) {
    if ( rowIn < rows.size() ) {
      Object entry = rows.get(rowIn);

      if (entry instanceof DirectoryProxy) {
        return entry;
      }
    }
    return null;
  }

  protected Object getCellValue(int rowIn, int colIn) {
    if ( rowIn < rows.size() ) {
      Object entry = rows.get(rowIn);

      if (entry instanceof DirectoryProxy) {
        DirectoryProxy dir = (DirectoryProxy) entry;

        switch( colIn ) {
          case 0:
            return dir.getName();

          case 1:
            // Column 1 shows the size of the directory's entry list as text; other columns, and
            // rows past the end, give an empty string.
            int num = dir.getEntries().size();
            return "" + num;
        }
      }
    }
    return "";
  }

  public void reload() {
    try {
      // The filter passed to the constructor is cast to QueryRunner here; any failure in listing,
      // id parsing or loading is caught below and only printed.
      Vector messageIDs = new DirectoryProxy( (QueryRunner) filter).listDirectories();
      if ( AppState.isDebug() ) {
        System.out.println( strings[0] + messageIDs.size() );
      }
      // The row list is replaced before the loop, so a failure partway leaves only the proxies
      // built so far and skips notifyChanged.
      rows = new Vector( 0 );
      for (int i = 0; i < messageIDs.size(); i++) {
        Vector v = (Vector) messageIDs.get(i);
        // Each listed entry is a Vector whose second element is the directory id as text; for
        // example "12" becomes 12.
        DirectoryProxy dp = new DirectoryProxy( (QueryRunner) filter, Integer.parseInt( (String) v.get(1)) );
        dp.load();
        rows.add (dp);
        if ( RuntimeFlags.dlfFlag ) {
          break;
        }
      }
      notifyChanged();
    }
    catch (Exception e) {
      System.err.println( strings[1] + e.toString() );
    }
  }

  public int indexOf( Object entry ) {
    if ( entry instanceof DirectoryProxy ) {
      DirectoryProxy indexNode = (DirectoryProxy) entry;
      String indexID = indexNode.getName();

      for (int i = 0, n = rows.size(); i < n; i++) {
        DirectoryProxy indexEntry = (DirectoryProxy) rows.get(i);
        // A compareTo result of 0 means equal names; the first match wins, and -1 means no match
        // or a non-proxy argument.
        if ( indexEntry.getName().compareTo(indexID) == 0 ) {
          return i;
        }
        if ( RuntimeFlags.dlfFlag ) {
          break;
        }
      }
    }
    return -1;
  }

  // Decodes an XOR-masked string constant
  private static String decode( String text ) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch ( i % 5 ) {
        case 0:
          mask = 5;
          break;
        case 1:
          mask = 1;
          break;
        case 2:
          mask = 16;
          break;
        case 3:
          mask = 37;
          break;
        default:
          mask = 34;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  private static String[] strings =  {
    decode( "" ),
    decode( "" )
    };
}
