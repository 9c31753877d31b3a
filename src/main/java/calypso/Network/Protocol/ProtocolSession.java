package calypso.Network.Protocol;

/**
 * A session check with a host: [long session id], which the host sends back.
 */
public class ProtocolSession {

    private final long id = System.currentTimeMillis();

    public byte[] toBytes() {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (id >>> (56 - 8 * i));
        }
        return bytes;
    }
}
