/*
 * Tests the peer protocol against PeerServer. Packets are sent through SocketClient and checked
 * against what the server records under an id. Cut-short replies parse as errors or as having no
 * status, and a port nothing listens on raises NetworkException. ServerQuery collects server info
 * and flags two addresses reaching one server as a conflict. AddressParser accepts only four
 * dot-separated numbers up to 255.
 */
package calypso.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import calypso.Network.Protocol.Packet;
import calypso.Network.Protocol.ProtocolReply;
import calypso.Network.Protocol.ServerInfo;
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
            // The packet is sent as raw bytes, and the raw reply bytes are parsed back into a
            // Packet.
            byte[] reply = new SocketClient().send(19, new Packet(7L, new Vector(Arrays.asList("12", "a"))).toBytes(),
                    5000, "localhost", server.getPort());
            Packet packet = new Packet(reply);
            assertFalse(packet.hasError());
            assertTrue(packet.getResult());
            // The server keeps the items it received under the packet's id, here 7.
            assertEquals(Arrays.asList("12", "a"), server.getReleased(7L));
            // An empty item list for the same id yields a false result.
            assertFalse(new Packet(new SocketClient().send(19, new Packet(7L, new Vector()).toBytes(),
                    5000, "localhost", server.getPort())).getResult());
        } finally {
            server.close();
        }
    }

    @Test
    public void aCutShortReplyIsAnErrorAndAnAbsentPeerANetworkException() throws Exception {
        // A reply cut short is reported through hasError, not by an exception.
        assertTrue(new Packet(new byte[] {0, 0, 0, 0, 0, 0, 0, 7, 0, 0, 0, 2}).hasError());
        // parseStatus reads the leading number of a reply such as "20 exists" as 20, and an empty
        // text gives 0.
        assertEquals(20, ProtocolReply.parseStatus("20 exists"));
        assertEquals(0, ProtocolReply.parseStatus(""));
        assertFalse(new ProtocolReply(new byte[] {0, 0, 0, 0, 0, 1}).hasStatus());
        // Opening and at once closing a server yields a port that nothing listens on.
        PeerServer server = new PeerServer(0);
        int port = server.getPort();
        server.close();
        try {
            // Sending there must throw NetworkException, so returning normally fails the test.
            new SocketClient().send(24, new byte[0], 2000, "localhost", port);
            fail();
        } catch (NetworkException expected) {
        }
    }

    @Test
    public void serversAreQueriedForTheirInfoAndTwoAddressesOfOneServerAreAConflict() throws Exception {
        PeerServer server = new PeerServer(0);
        new Thread(server).start();
        System.setProperty("calypso.port", "" + server.getPort());
        try {
            NetworkClient monitor = new NetworkClient(null, new Connections());
            // The first string holds two semicolon-separated addresses, the first of which cannot
            // resolve. Element 0 of the result holds one entry per address string, and element 1
            // repeats the address list.
            Vector result = new ServerQuery(null, monitor, new Connections(),
                    new Vector(Arrays.asList("localhost.invalid;localhost", "127.0.0.1"))).query();
            Vector values = (Vector) result.get(0);
            assertEquals(2, values.size());
            // For the semicolon-separated string, the entry's second field is localhost.
            assertEquals("localhost", ((Vector) values.get(0)).get(1));
            // The fourth field of the second entry is a ServerInfo carrying the modes the server
            // answered with.
            assertEquals(Arrays.asList("stand-in"), ((ServerInfo) ((Vector) values.get(1)).get(3)).getModes());
            assertEquals(Arrays.asList("localhost.invalid;localhost", "127.0.0.1"), result.get(1));
            assertTrue(monitor.hasConflict());
        } finally {
            System.clearProperty("calypso.port");
            server.close();
        }
    }

    @Test
    public void anAddressIsFourNumbersUpTo255() {
        // Surrounding spaces are accepted; three parts, a part of 256 or a letter each give an
        // empty array.
        assertEquals(4, AddressParser.parseOctets(" 10.0.0.255 ").length);
        assertEquals(0, AddressParser.parseOctets("10.0.0").length);
        assertEquals(0, AddressParser.parseOctets("10.0.0.256").length);
        assertEquals(0, AddressParser.parseOctets("10.0.x.1").length);
    }
}
