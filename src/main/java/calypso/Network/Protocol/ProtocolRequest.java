package calypso.Network.Protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks a host to take this machine on under a name and to list its entries: [UTF name].
 * The host answers with a ProtocolReply.
 */
public class ProtocolRequest {

    public static final int TYPE = 21;
    private final String name;

    public ProtocolRequest(String name) {
        this.name = name;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bytes).writeUTF(name);
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
        return bytes.toByteArray();
    }
}
