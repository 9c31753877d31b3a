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
}
