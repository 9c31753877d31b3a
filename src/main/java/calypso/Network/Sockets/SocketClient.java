package calypso.Network.Sockets;

import calypso.Network.NetworkException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends one request to a peer and reads its reply.
 * A request is [int type][int length][payload], a reply [int length][payload].
 * The setting calypso.port, when given, takes the place of the port asked for.
 */
public class SocketClient {

    public byte[] send(int type, byte[] payload, int timeoutMs, String host, int port) throws NetworkException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, Integer.getInteger("calypso.port", port).intValue()), timeoutMs);
            socket.setSoTimeout(timeoutMs);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(type);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] reply = new byte[in.readInt()];
            in.readFully(reply);
            return reply;
        } catch (IOException e) {
            throw new NetworkException(host + ":" + port + " " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }
}
