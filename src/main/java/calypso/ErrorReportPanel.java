package calypso;

// Error Report Panel class
public class ErrorReportPanel extends BaseErrorPanel {
    private static String errorPrefix;

    static {
    	char[] chars = "".toCharArray();
        for (int i=0;chars.length>i;i++){
            switch(i%5){
                case 0:
                    chars[i] = (char)(chars[i]^112);
                    break;
                case 1:
                    chars[i] = (char)(chars[i]^62);
                    break;
                case 2:
                    chars[i] = (char)(chars[i]^120);
                    break;
                case 3:
                    chars[i] = (char)(chars[i]^32);
                    break;
                default:
                    chars[i] = (char)(chars[i]^113);
                    break;
            }
        }
    	errorPrefix = new String(chars).intern();
    }
    // Constructor
    public ErrorReportPanel(RefreshHandler refreshHandler, PanelCloser closeable,
        EventFilter filter, ActionHandler handler) {
        // call the superclass constructor
        super(refreshHandler, closeable, filter, handler);
        super.rowHeight = 22;
    }

    public void refreshModel(EventFilter filter) {
        try {
            setModel(new EventTableModel(filter));
        } catch (Exception e) {
            System.err.println(errorPrefix + e);
        }
    }
}
