/*
 * Turns a click on a report table's header into a sort request on the owning ReportPanel. The
 * click's x position is mapped to a view column and then to a model column, and a single click on
 * a real column passes that model column to ReportPanel.sortOwnerColumn.
 */
package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

class HeaderClickListener extends MouseAdapter
{
	private final ReportPanel owner;

	
        private static String[] strings = {
            decode( "" ),
            decode( "" )
        };
        
        
   HeaderClickListener(ReportPanel arg)
   {
      owner = arg;
   }

   public void mouseClicked(MouseEvent event)
   {
      TableColumnModel columnModel = owner.detailTable.getColumnModel();
      int viewColumn = columnModel.getColumnIndexAtX(event.getX());
      // Using the model index keeps the sort on the right data after columns are dragged; a click
      // past the last column gives -1, which this conversion passes through unchanged.
      int column = owner.detailTable.convertColumnIndexToModel(viewColumn);
      System.out.println(strings[1] + column + strings[0] + event.getClickCount());
      // The first click of a double click also has a count of one, so a double click still sorts
      // once.
      if (column != -1 && event.getClickCount() == 1)
         ReportPanel.sortOwnerColumn(owner, column);
   }

   // Decodes an XOR-masked string constant
   private static String decode(String text)
   {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int mask;
         switch (i % 5)
         {
            case 0:
               mask = 36;
               break;
            case 1:
               mask = 19;
               break;
            case 2:
               mask = 4;
               break;
            case 3:
               mask = 28;
               break;
            default:
               mask = 116;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

}
