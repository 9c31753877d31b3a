package calypso.LogEvents;

import calypso.Utilities.Utils;

import java.util.Arrays;
import java.util.Vector;

/**
 * Builds the events that a network run logs when it ends: on the selected entry, or on all entries.
 */
public class EventBuilder {

    public Events.Event selectionEvent() {
        return event("selection", "run on the selected entry");
    }

    public Events.Event allEntriesEvent() {
        return event("all entries", "run on all entries");
    }

    private Events.Event event(String name, String message) {
        return new Events.Event(new Vector(Arrays.asList(name, Utils.timestamp(), "network", message)));
    }
}
