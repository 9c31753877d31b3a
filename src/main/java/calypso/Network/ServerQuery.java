package calypso.Network;

import calypso.Network.Protocol.ProtocolWorker;

import java.util.Vector;

/**
 * Asks the servers of the selected keys (an address, or two joined by ";") for their info.
 * Two keys answered by the same server are a conflict, which the monitor is told of.
 */
public class ServerQuery {
    private final NetworkClient monitor;
    private final Vector keys;

    public ServerQuery(Object parent, NetworkClient monitor, Connections connections, Vector keys) {
        this.monitor = monitor;
        this.keys = keys;
    }

    /** [the entries found, each [key, address, location, ServerInfo]; the keys that answered] */
    public Vector query() {
        Vector values = new Vector(0);
        Vector answered = new Vector(0);
        Vector serverKeys = new Vector(0);
        for (int i = 0; i < keys.size(); i++) {
            String[] addresses = keys.get(i).toString().split(";");
            for (int j = 0; j < addresses.length; j++) {
                try {
                    Vector entry = ProtocolWorker.entry(addresses[j].trim());
                    if (serverKeys.contains(entry.get(0))) {
                        monitor.setConflict(true);
                    }
                    serverKeys.add(entry.get(0));
                    values.add(entry);
                    answered.add(keys.get(i));
                    break;
                } catch (Exception e) {
                    System.err.println(addresses[j] + ": " + e.getMessage());
                }
            }
        }
        Vector result = new Vector(2);
        result.add(values);
        result.add(answered);
        return result;
    }
}
