package calypso.Network.Protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A host's reply: [UTF status][int count] then per entry [int fields][UTF field]...
 * A blank status means none; a status starts with its code, e.g. "20" when the name is taken.
 */
public class ProtocolReply {

    private String status = "";
    private Vector entries = new Vector(0);

    public ProtocolReply(byte[] data) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            status = in.readUTF();
            for (int count = in.readInt(); count > 0; count--) {
                Vector fields = new Vector(8);
                for (int n = in.readInt(); n > 0; n--) {
                    fields.add(in.readUTF());
                }
                entries.add(fields);
            }
        } catch (IOException e) {
            status = "";
            entries.clear();
        }
    }

    public static int parseStatus(String status) {
        int end = 0;
        while (end < status.length() && Character.isDigit(status.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(status.substring(0, end));
    }

    public boolean hasStatus() {
        return status.length() > 0;
    }

    public String getStatus() {
        return status;
    }

    public Vector getEntries() {
        return entries;
    }
}
