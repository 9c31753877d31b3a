package calypso.Network.Protocol;

import calypso.Network.Dialogs.NetworkSetupDialog;
import calypso.Network.NetworkException;
import calypso.Network.Sockets.SocketClient;

import java.util.Vector;

/**
 * Works with one server for the network setup and tells the dialog how it went:
 * given a server's address, it asks the server for its info (status 4 with the entry
 * [key, address, location, ServerInfo], or 5 with [address, address, the error]); given the key of
 * a registered server, it checks a session with it and reports the end of its work (status 1).
 */
public class ProtocolWorker implements Runnable {
    private final String key;
    private final String address;
    private final NetworkSetupDialog dialog;

    public ProtocolWorker(String key, NetworkSetupDialog dialog) {
        this.key = key;
        this.address = null;
        this.dialog = dialog;
    }

    public ProtocolWorker(Object parent, String address, NetworkSetupDialog dialog) {
        this.key = null;
        this.address = address;
        this.dialog = dialog;
    }

    public void run() {
        Vector entry = new Vector(4);
        if (address == null) {
            entry.add(key);
            try {
                ProtocolSession.check(key.split(";")[0]);
                entry.add(key + ": session");
            } catch (NetworkException e) {
                entry.add(e.getMessage());
            }
            dialog.handleStatus(entry, 1);
            return;
        }
        try {
            dialog.handleStatus(entry(address), 4);
        } catch (Exception e) {
            entry.add(address);
            entry.add(address);
            entry.add(e.getMessage());
            dialog.handleStatus(entry, 5);
        }
    }

    /** Asks the server at the address for its info: the entry [key, address, location, ServerInfo]. */
    public static Vector entry(String address) throws NetworkException, calypso.ProtocolException {
        ServerInfo info = new ServerInfo(new SocketClient().send(ServerInfo.TYPE, new byte[0], 10000, address, 9734));
        Vector entry = new Vector(4);
        entry.add("" + info.getKey());
        entry.add(address);
        entry.add(info.getLocation());
        entry.add(info);
        return entry;
    }
}
