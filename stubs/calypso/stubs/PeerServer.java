/*
 * Stand-in for the peer server that the program's network dialogs talk to; that server can't be had.
 * It listens on localhost, on the port of the setting calypso.port (default 9734), and reads each
 * request as calypso.Network.Sockets.SocketClient writes it: [int type][int length][payload],
 * answering [int length][payload].
 *  - type 19: a Packet of released items for one peer id; the items are kept per id and the
 *    reply is a Packet whose first item is "true" when items were given, else "false".
 *  - type 21: a ProtocolRequest that takes this machine on under a name; a name already taken gets
 *    the status "20 exists", else the reply lists one entry per file of the folder the server is given
 *    (setting calypso.stub.dir, default the working folder): its name and its length.
 *  - type 22: a server info request; the reply is this server's info as
 *    calypso.Network.Protocol.ServerInfo reads it: its key (fixed when it starts), the number of
 *    info requests served, revision 1, its folder as location, mode "stand-in", status 0,
 *    its address, the time now and a blank translation.
 *  - type 24: a session check; the payload is sent back as it came.
 *  - type 20: a request to install an upgrade ([int n][long node id][n UTF file names]); the names
 *    are kept per node and the reply is [int 0], or [int 1] when a named file is not in the folder.
 *  - type 26: how an upgrade stands ([long upgrade id][long node id]); the reply is [UTF "installed"]
 *    once the node was asked to install something, else [UTF "pending"].
 *  - type 27: the upgrade's files: the files of the folder, as in type 21, for anyone.
 *  - type 28: one file ([UTF name]); the reply is the file's bytes (no reply when it is not there).
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=calypso.stubs.PeerServer -Dexec.classpathScope=test
 */
package calypso.stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class PeerServer implements Runnable {

    private final ServerSocket serverSocket;
    private final Map released = new HashMap();
    private final Set names = new HashSet();
    private final Map installs = new HashMap();
    private final long key = System.currentTimeMillis();
    private int infoRequests = 0;
    private final File folder = new File(System.getProperty("calypso.stub.dir", "."));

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

    private synchronized byte[] install(DataInputStream in) throws IOException {
        int count = in.readInt();
        Long node = Long.valueOf(in.readLong());
        int status = 0;
        Vector files = new Vector();
        for (int i = 0; i < count; i++) {
            String name = in.readUTF();
            files.add(name);
            if (!new File(folder, new File(name).getName()).isFile()) {
                status = 1;
            }
        }
        if (status == 0) {
            installs.put(node, files);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeInt(status);
        return bytes.toByteArray();
    }

    private static byte[] utf(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(text);
        return bytes.toByteArray();
    }

    private synchronized byte[] info() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(key);
        out.writeInt(++infoRequests);
        out.writeInt(1);
        out.writeUTF(folder.getCanonicalPath());
        out.writeInt(1);
        out.writeUTF("stand-in");
        out.writeInt(0);
        out.writeUTF(serverSocket.getInetAddress().getHostAddress());
        out.writeLong(System.currentTimeMillis());
        out.writeUTF("");
        return bytes.toByteArray();
    }

    private synchronized byte[] takeOn(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (!names.add(name)) {
            out.writeUTF("20 exists");
            out.writeInt(0);
            return bytes.toByteArray();
        }
        return listFiles();
    }

    private byte[] listFiles() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        File[] files = folder.listFiles(File::isFile);
        out.writeUTF("");
        out.writeInt(files == null ? 0 : files.length);
        for (int i = 0; files != null && i < files.length; i++) {
            out.writeInt(2);
            out.writeUTF(files[i].getName());
            out.writeUTF("" + files[i].length());
        }
        return bytes.toByteArray();
    }

    private byte[] answer(int type, byte[] payload) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        if (type == 24) {
            return payload;
        }
        if (type == 20) {
            return install(in);
        }
        if (type == 26) {
            in.readLong();
            boolean installed;
            synchronized (this) {
                installed = installs.containsKey(Long.valueOf(in.readLong()));
            }
            return utf(installed ? "installed" : "pending");
        }
        if (type == 27) {
            return listFiles();
        }
        if (type == 28) {
            File file = new File(folder, new File(in.readUTF()).getName());
            return java.nio.file.Files.readAllBytes(file.toPath());
        }
        if (type == 22) {
            return info();
        }
        if (type == 21) {
            return takeOn(in.readUTF());
        }
        if (type != 19) {
            throw new IOException("unknown request type " + type);
        }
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
