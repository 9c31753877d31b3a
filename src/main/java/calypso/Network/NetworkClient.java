package calypso.Network;

import calypso.DatabaseConnection;
import calypso.Network.Protocol.ProtocolSession;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Runs an operation (activate, validate, restart) on hosts, each a record (id, address, name, ...),
 * in its own thread: each host is asked for a session and answers it. The callback hears of each
 * host, of the progress, of the hosts reached and of the result, on the event thread.
 */
public class NetworkClient implements Runnable {
    private final DatabaseConnection session;
    private final Connections connections;
    private volatile boolean cancelled = false;
    private volatile boolean done = true;
    private volatile boolean conflict = false;
    private Thread worker;
    private String lastError = "";

    public NetworkClient(DatabaseConnection session, Connections connections) {
        this.session = session;
        this.connections = connections;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    /** Two of the servers asked are one and the same; it lasts until the next run is prepared. */
    public boolean hasConflict() {
        return conflict;
    }

    public void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    public boolean isRunning() {
        Thread current = worker;
        return current != null && current.isAlive();
    }

    /** Waits for the run in progress, if any, and marks it done. */
    public void run() {
        Thread current = worker;
        try {
            if (current != null) {
                current.join();
            }
        } catch (InterruptedException e) {
            return;
        }
        done = true;
    }

    /** Asks the running upgrade tasks to stop, or lets them run. */
    public void setStopRequested(boolean stop) {
        BaseTask.setStopRequested(stop);
    }

    /**
     * Starts downloading the upgrade for the nodes from the server of the setting calypso.host,
     * into the folder "upgrade" beside the upgrade file; false (see {@link #getLastError()}) when it can't start.
     */
    public boolean startUpgrade(NetworkCallback callback, Vector entries, java.io.File file, int version, boolean oneAfterAnother) {
        try {
            java.io.File folder = new java.io.File(file.getAbsoluteFile().getParentFile(), "upgrade");
            Thread download = new Thread(new calypso.Network.SoftwareUpgrades.UpgradeDownloader(
                new ServerConfig(callback, calypso.Configuration.ServerConfig.host), entries, folder, version, oneAfterAnother)::run);
            download.setDaemon(true);
            download.start();
            return true;
        } catch (RuntimeException e) {
            lastError = e.toString();
            return false;
        }
    }

    public String getLastError() {
        return lastError;
    }

    /** For each node (name, id): [[[id]], the peers that have connected to this machine]. */
    public Vector getHostInfo(Vector entries) {
        Vector info = new Vector(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            Vector id = new Vector(1);
            id.add(((Vector) entries.get(i)).get(1));
            Vector wrapped = new Vector(1);
            wrapped.add(id);
            Vector row = new Vector(2);
            row.add(wrapped);
            row.add(connections == null ? "" : connections.getPeers().toString());
            info.add(row);
        }
        return info;
    }

    public void prepare() {
        done = false;
        conflict = false;
    }

    public void release() {
        worker = null;
    }

    public void activate(NetworkCallback callback, Vector records, boolean all) {
        start(callback, records, "activate");
    }

    public void validate(NetworkCallback callback, Vector records, boolean all) {
        start(callback, records, "validate");
    }

    public void restart(NetworkCallback callback, Vector records, boolean all) {
        start(callback, records, "restart");
    }

    private void start(final NetworkCallback callback, final Vector records, final String operation) {
        worker = new Thread(new Runnable() {
            public void run() {
                runOn(callback, records, operation);
            }
        });
        worker.setDaemon(true);
        worker.start();
    }

    private void runOn(final NetworkCallback callback, Vector records, String operation) {
        final Vector reached = new Vector();
        reached.add(operation);
        int tried = 0;
        for (int i = 0; i < records.size() && !cancelled; i++) {
            Vector record = (Vector) records.get(i);
            if (record.size() < 2) {
                continue;
            }
            tried++;
            Object name = record.get(record.size() > 2 ? 2 : 1);
            String line;
            try {
                ProtocolSession.check(record.get(1).toString().trim());
                reached.add(record);
                line = "@" + name + ": " + operation;
            } catch (NetworkException e) {
                line = "#" + name + ": " + e.getMessage();
            }
            final Vector entry = new Vector(1);
            entry.add(line);
            later(new Runnable() {
                public void run() {
                    callback.onLogEntry(entry);
                    callback.advanceProgress();
                }
            });
        }
        final int code = cancelled ? 1 : (tried > 0 && reached.size() == 1 ? 2 : 0);
        later(new Runnable() {
            public void run() {
                callback.completeProgress();
                if (code == 0) {
                    Vector hosts = new Vector(1);
                    hosts.add(reached);
                    callback.onLogEntry(hosts);
                }
                callback.onResult(reached, code);
            }
        });
    }

    private static void later(Runnable task) {
        SwingUtilities.invokeLater(task);
    }
}
