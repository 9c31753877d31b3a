/*
 * Writes and reads a peer packet with Data streams: a long id, an int count, then each item as a
 * UTF string. Building from bytes never throws. Data that is cut short sets the error flag and
 * keeps the items read so far. getResult reads the reply's first item as a boolean.
 */
package calypso.Network.Protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A packet of items sent for one peer: [long id][int count][UTF item]...
 * The reply has the same form; its first item tells the result ("true" or "false").
 */
public class Packet {

    private long id;
    private Vector items = new Vector(0);
    private boolean error = false;

    public Packet(long id, Vector items) {
        this.id = id;
        this.items = items;
    }

    public Packet(byte[] data) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            id = in.readLong();
            // A zero or negative count reads no items.
            for (int count = in.readInt(); count > 0; count--) {
                items.add(in.readUTF());
            }
        } catch (IOException e) {
            error = true;
        }
    }

    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeLong(id);
            out.writeInt(items.size());
            for (int i = 0; i < items.size(); i++) {
                // Each item is written in its string form, so decoding gives Strings back.
                out.writeUTF("" + items.get(i));
            }
        } catch (IOException e) {
            // Reached when an item's encoded form is longer than 65535 bytes, which writeUTF
            // refuses.
            throw new IllegalStateException(e.toString());
        }
        return bytes.toByteArray();
    }

    public boolean hasError() {
        return error;
    }

    public boolean getResult() {
        // False when there are no items, or when the first item is not "true" (in any case).
        return items.size() > 0 && Boolean.parseBoolean("" + items.get(0));
    }
}
