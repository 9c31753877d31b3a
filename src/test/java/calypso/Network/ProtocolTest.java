package calypso.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import calypso.Network.Protocol.Packet2;
import calypso.Network.Protocol.ProtocolReply;
import calypso.Network.Sockets.SocketClient;
import calypso.stubs.PeerServer;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class ProtocolTest {
    @Test
    public void releasedItemsReachThePeerAndItsResultIsRead() throws Exception {
        PeerServer server = new PeerServer(0);
        new Thread(server).start();
        try {
            byte[] reply = new SocketClient().send(19, new Packet2(7L, new Vector(Arrays.asList("12", "a"))).toBytes(),
                    5000, "localhost", server.getPort());
            Packet2 packet = new Packet2(reply);
            assertFalse(packet.hasError());
            assertTrue(packet.getResult());
            assertEquals(Arrays.asList("12", "a"), server.getReleased(7L));
            assertFalse(new Packet2(new SocketClient().send(19, new Packet2(7L, new Vector()).toBytes(),
                    5000, "localhost", server.getPort())).getResult());
        } finally {
            server.close();
        }
    }

    @Test
    public void aCutShortReplyIsAnErrorAndAnAbsentPeerANetworkException() throws Exception {
        assertTrue(new Packet2(new byte[] {0, 0, 0, 0, 0, 0, 0, 7, 0, 0, 0, 2}).hasError());
        assertEquals(20, ProtocolReply.parseStatus("20 exists"));
        assertEquals(0, ProtocolReply.parseStatus(""));
        assertFalse(new ProtocolReply(new byte[] {0, 0, 0, 0, 0, 1}).hasStatus());
        PeerServer server = new PeerServer(0);
        int port = server.getPort();
        server.close();
        try {
            new SocketClient().send(24, new byte[0], 2000, "localhost", port);
            fail();
        } catch (NetworkException expected) {
        }
    }
}
