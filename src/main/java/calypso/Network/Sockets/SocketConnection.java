package calypso.Network.Sockets;

import calypso.DatabaseConnection;
import calypso.Network.Connections;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens for the peers of this machine on the port of the setting calypso.listen.port
 * (default 9735) and, once activated, answers their session checks (type 24) by sending the
 * session back; each peer is added to the shared connections. Requests are read as
 * {@link SocketClient} writes them.
 */
public class SocketConnection extends Thread {
    private final DatabaseConnection session;
    private final Connections connections;
    private final ServerSocket serverSocket;
    private volatile boolean active = false;

    public SocketConnection(DatabaseConnection session, Connections connections) throws IOException {
        this.session = session;
        this.connections = connections;
        this.serverSocket = new ServerSocket(Integer.getInteger("calypso.listen.port", 9735).intValue());
    }

    public void activate() {
        active = true;
    }

    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                int type = in.readInt();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                if (active && type == 24) {
                    connections.add(socket.getInetAddress().getHostAddress());
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    out.writeInt(payload.length);
                    out.write(payload);
                    out.flush();
                }
            } catch (IOException e) {
                System.err.println(e.getMessage());
            }
        }
    }
}
