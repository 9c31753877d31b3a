package calypso.Network.Protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Asks a node to install an upgrade (request type 20): [int field count][long node id][UTF field]...
 * The node id sits at byte 4, so one request can be sent to several nodes; the node answers
 * [int status], 0 when it takes the upgrade.
 */
public class Request {
    private final long id;
    private final Vector record;
    private int status = -1;

    public Request(long id, Vector record) {
        this.id = id;
        this.record = record;
    }

    /** A node's answer; the record was blank when skipped is set. */
    public Request(byte[] reply, boolean skipped) {
        this.id = 0L;
        this.record = new Vector(0);
        try {
            status = new DataInputStream(new ByteArrayInputStream(reply)).readInt();
        } catch (IOException e) {
            status = -1;
        }
    }

    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(record.size());
            out.write(encodeId(id));
            for (int i = 0; i < record.size(); i++) {
                out.writeUTF("" + record.get(i));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
        return bytes.toByteArray();
    }

    public byte[] encodeId(long nodeId) {
        return java.nio.ByteBuffer.allocate(8).putLong(nodeId).array();
    }

    public boolean isRejected() {
        return status != 0;
    }
}
