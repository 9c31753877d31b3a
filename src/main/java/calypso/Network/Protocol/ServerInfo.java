/*
 * Decodes a server's self-description from the raw reply bytes. The constructor reads each field
 * in wire order and keeps the bytes for later lookups. A reply that ends early fails the whole
 * construction with a ProtocolException, so no half-filled object is returned.
 */
package calypso.Network.Protocol;

import calypso.ProtocolException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * What a server tells of itself (reply to request type {@link #TYPE}): [long key][int sequence]
 * [int revision][UTF location][int count][UTF mode]...[int status][UTF address][long timestamp][UTF translation].
 */
public class ServerInfo {

    public static final int TYPE = 22;
    private final byte[] data;
    private long key;
    private int sequence;
    private int revision;
    private String location;
    private Vector modes = new Vector(1);
    private int status;
    private String address;
    private long timestamp;
    private String translation;

    /**
     * Fixed offsets hold only at the start: key fills bytes 0 to 7, sequence 8 to 11 and revision
     * 12 to 15, and the location's two-byte length sits at 16. Every field after that moves with
     * the string lengths before it.
     */
    public ServerInfo(byte[] data) throws ProtocolException {
        this.data = data;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            key = in.readLong();
            sequence = in.readInt();
            revision = in.readInt();
            location = in.readUTF();
            // A count of zero or below reads no modes and leaves the list empty.
            for (int count = in.readInt(); count > 0; count--) {
                modes.add(in.readUTF());
            }
            status = in.readInt();
            address = in.readUTF();
            timestamp = in.readLong();
            translation = in.readUTF();
        } catch (IOException e) {
            throw new ProtocolException("server info cut short: " + e);
        }
    }

    public long getKey() {
        return key;
    }

    public int getSequence() {
        return sequence;
    }

    public int getRevision() {
        return revision;
    }

    public String getLocation() {
        return location;
    }

    public Vector getModes() {
        return modes;
    }

    public int getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTranslation() {
        return translation;
    }

    /** A byte of the reply as it came. */
    public byte getByte(int index) {
        return data[index];
    }
}
