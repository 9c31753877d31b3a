package calypso.Network.Protocol;

import java.util.Vector;

/**
 * A request for the files of an upgrade: its id, the columns asked for and how many at a time.
 */
public class DownloadRequest {
    private final long upgradeId;
    private final Vector columns;
    private final int count;

    public DownloadRequest(long upgradeId, Vector columns, int count) {
        this.upgradeId = upgradeId;
        this.columns = columns;
        this.count = count;
    }

    public DownloadRequest(long upgradeId) {
        this(upgradeId, new Vector(0), 0);
    }
}
