package calypso.Network;

import java.util.Vector;

/**
 * The network connections that the program's dialogs and its network client share:
 * the addresses of the peers that have connected to this machine.
 */
public class Connections {
    private final Vector peers = new Vector(0);

    public synchronized void add(String address) {
        if (!peers.contains(address)) {
            peers.add(address);
        }
    }

    public synchronized Vector getPeers() {
        return new Vector(peers);
    }

    /** Forgets the peers, before a new setup. */
    public synchronized void reset() {
        peers.clear();
    }
}
