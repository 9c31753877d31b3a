package calypso;

// Event list Panel class
public class EventListPanel extends BaseEventPanel {
    calypso.LogEvents.EventLog eventQuery;

    private static String[] strings;

    static {
        String[] strings = new String[3];
        
        char[] chars = "".toCharArray();
        for (int i=0;chars.length>i;i++){
            switch(i%5){
                case 0:
                    chars[i] = (char)(chars[i]^83);
                    break;
                case 1:
                    chars[i] = (char)(chars[i]^15);
                    break;
                case 2:
                    chars[i] = (char)(chars[i]^47);
                    break;
                case 3:
                    chars[i] = (char)(chars[i]^80);
                    break;
                default:
                    chars[i] = (char)(chars[i]^104);
                    break;
            }
        }
        strings[0] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i=0;chars.length>i;i++){
            switch(i%5){
                case 0:
                    chars[i] = (char)(chars[i]^83);
                    break;
                case 1:
                    chars[i] = (char)(chars[i]^15);
                    break;
                case 2:
                    chars[i] = (char)(chars[i]^47);
                    break;
                case 3:
                    chars[i] = (char)(chars[i]^80);
                    break;
                default:
                    chars[i] = (char)(chars[i]^104);
                    break;
            }
        }
        strings[1] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i=0;chars.length>i;i++){
            switch(i%5){
                case 0:
                    chars[i] = (char)(chars[i]^83);
                    break;
                case 1:
                    chars[i] = (char)(chars[i]^15);
                    break;
                case 2:
                    chars[i] = (char)(chars[i]^47);
                    break;
                case 3:
                    chars[i] = (char)(chars[i]^80);
                    break;
                default:
                    chars[i] = (char)(chars[i]^104);
                    break;
            }
        }
        strings[2] = new String(chars).intern();
        EventListPanel.strings = strings;
    }

    // Constructor
    public EventListPanel(EventFilter filter) {
        // call superclass
        super(filter);
    }

    // load the event names
    protected void loadNames() {
        boolean hitFlag = Flags2.enabled;

        try {
            events = new calypso.LogEvents.EventLog().load();

            if (events.size() == 0) {
                names = new String[0];

                if (!hitFlag) {
                    return;
                }
            }

            // get the event names
            names = new String[events.size()];

            for (int i = 0; i < events.size(); ++i) {
                // set the event name
                names[i] = ((String) events.get(i));

                if (hitFlag) {
                    break;
                }
            }
        } catch (Exception e) {
            System.err.println(strings[0] + e);
        }
    }

    protected Object getRowObject(int row) {
        if (row < events.size()) {
            return ((calypso.LogEvents.Events.Event) (events.get(row)));
        } else {
            return null;
        }
    }

    protected Object getCellValue(int row, int column) {
        if (row < events.size()) {
            return ((calypso.LogEvents.Events.Event) (events.get(row))).getValues()
                .get(column);
        } else {
            return "";
        }
    }

    public void reloadEvents() {
        try {
            eventQuery = new calypso.LogEvents.EventLog((Database) database, true);

            // set the panel data to reflect the new events
            events = eventQuery.getEvents();

            refreshRows();
        } catch (Exception e) {
            System.err.println(strings[2] + e);
        }
    }

    public void filterEvents(String ev, String from, String to) {
        boolean hitFlag = Flags2.enabled;

        try {
            // pick the query matching the given criteria
            select: {
                if ("".equals(ev)) {
                    eventQuery = new calypso.LogEvents.EventLog((Database) database, true, from,
                            to);

                    if (!hitFlag) {
                        break select;
                    }
                }

                if ("".equals(from) && "".equals(to)) {
                    eventQuery = new calypso.LogEvents.EventLog((Database) database, ev);

                    if (!hitFlag) {
                        break select;
                    }
                }

                eventQuery = new calypso.LogEvents.EventLog((Database) database, ev, from, to);
            }

            events = eventQuery.getEvents();
            refreshRows();
        } catch (Exception e) {
            System.err.println(strings[1] + e);
        }
    }

    public int rowOrder(Object aNewEvent) {
        return 0;
    }
}
