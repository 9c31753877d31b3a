package calypso;

import java.util.Vector;

/**
 * A record of a synchronisation: its id and its detail rows.
 */
public class SyncRecord {
    private String id;
    private Vector details = new Vector(0);

    public String getId() {
        return id;
    }

    public Vector getDetails() {
        return details;
    }
}
