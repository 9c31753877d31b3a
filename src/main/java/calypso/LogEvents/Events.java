package calypso.LogEvents;

import java.util.Vector;

/**
 * The events that the database logs: each has a name, a time, a source and a message.
 */
public class Events {
    public static final String[] COLUMNS = {"Event", "Time", "Source", "Message"};

    /** One logged event, its values in the order of {@link Events#COLUMNS}. */
    public static class Event {
        private final Vector values;

        public Event(Vector values) {
            this.values = values;
        }

        public Vector getValues() {
            return values;
        }
    }

    /** An event to be recorded in the program's log. */
    public static class EventRecord {
        private final Event event;

        public EventRecord(Event event) {
            this.event = event;
        }

        /** Records the event: always in the log, and on the console too when asked. */
        public void send(boolean echo) {
            java.util.logging.Logger.getLogger(Events.class.getName()).info(event.getValues().toString());
            if (echo) {
                System.out.println(event.getValues());
            }
        }
    }
}
