package calypso.Network.Protocol;

import calypso.Network.NetworkException;
import calypso.Network.Sockets.SocketClient;

import java.nio.ByteBuffer;

/**
 * A session check with a host: [long session id], which the host sends back.
 */
public class ProtocolSession {

    private final long id = System.currentTimeMillis();

    public byte[] toBytes() {
        return ByteBuffer.allocate(8).putLong(id).array();
    }

    /** Checks a session with the host (request type 24); throws when the host does not answer. */
    public static void check(String host) throws NetworkException {
        new SocketClient().send(24, new ProtocolSession().toBytes(), 10000, host, 9734);
    }
}
