/*
 * Stand-in for the peer server that the program's network dialogs talk to; that server can't be had.
 * It listens on localhost, on the port of the setting calypso.port (default 9734), and reads each
 * request as calypso.Network.Sockets.SocketClient writes it: [int type][int length][payload],
 * answering [int length][payload].
 *  - type 19: a Packet2 of released items for one peer id; the items are kept per id and the
 *    reply is a Packet2 whose first item is "true" when items were given, else "false".
 *  - type 24: a session check; the payload is sent back as it came.
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=calypso.stubs.PeerServer -Dexec.classpathScope=test
 */
package calypso.stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class PeerServer implements Runnable {

    private final ServerSocket serverSocket;
    private final Map released = new HashMap();

    public PeerServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        PeerServer server = new PeerServer(Integer.getInteger("calypso.port", 9734).intValue());
        System.out.println("listening on localhost:" + server.getPort());
        server.run();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public synchronized Vector getReleased(long id) {
        Vector items = (Vector) released.get(Long.valueOf(id));
        return items == null ? new Vector(0) : new Vector(items);
    }

    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                int type = in.readInt();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                byte[] reply = answer(type, payload);
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    System.err.println(e);
                }
            }
        }
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    private byte[] answer(int type, byte[] payload) throws IOException {
        if (type == 24) {
            return payload;
        }
        if (type != 19) {
            throw new IOException("unknown request type " + type);
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        long id = in.readLong();
        int count = in.readInt();
        synchronized (this) {
            Vector items = (Vector) released.get(Long.valueOf(id));
            if (items == null) {
                released.put(Long.valueOf(id), items = new Vector());
            }
            for (int i = 0; i < count; i++) {
                items.add(in.readUTF());
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(id);
        out.writeInt(1);
        out.writeUTF(count > 0 ? "true" : "false");
        return bytes.toByteArray();
    }
}
