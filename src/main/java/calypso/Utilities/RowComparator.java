package calypso.Utilities;

import java.util.Comparator;
import java.util.List;

/**
 * Orders table rows (lists of cell values) by the cell of one column: as numbers where
 * both cells are numbers, else as text without regard to case; empty cells last.
 */
public class RowComparator implements Comparator {
    private final int column;

    public RowComparator(int column) {
        this.column = column;
    }

    public int compare(Object a, Object b) {
        Object x = ((List) a).get(column);
        Object y = ((List) b).get(column);
        String s = x == null ? "" : x.toString().trim();
        String t = y == null ? "" : y.toString().trim();
        if (s.length() == 0 || t.length() == 0) {
            return t.length() - s.length() == 0 ? 0 : (s.length() == 0 ? 1 : -1);
        }
        try {
            return Double.compare(Double.parseDouble(s), Double.parseDouble(t));
        } catch (NumberFormatException e) {
            return s.compareToIgnoreCase(t);
        }
    }
}
