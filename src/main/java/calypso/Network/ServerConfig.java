package calypso.Network;

import calypso.Network.Protocol.ProtocolReply;
import calypso.Network.Sockets.SocketClient;

import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * An upgrade run with one server (the setting calypso.host): it asks the server for the files
 * that make up the upgrade (request type 27, answered as a {@link ProtocolReply} of (name, length)
 * entries) and tells the dialog of the run, on the event thread.
 */
public class ServerConfig {
    public static final int FILE_LIST = 27;
    private final NetworkCallback callback;
    private final String host;
    private final Logger logger = Logger.getLogger(ServerConfig.class.getName());

    public ServerConfig(NetworkCallback callback, String host) {
        this.callback = callback;
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    /** The server's components, each [[[id, name]], [file name]]; none when it can't be reached. */
    public Vector lookupVersions(Vector items) {
        Vector components = new Vector(0);
        try {
            Vector files = new ProtocolReply(new SocketClient().send(FILE_LIST, new byte[0], 10000, host, 9734)).getEntries();
            for (int i = 0; i < files.size(); i++) {
                Vector idName = new Vector(2);
                idName.add("" + (i + 1));
                idName.add(((Vector) files.get(i)).get(0));
                Vector head = new Vector(1);
                head.add(idName);
                Vector wrapped = new Vector(1);
                wrapped.add(head);
                Vector names = new Vector(1);
                names.add(((Vector) files.get(i)).get(0));
                Vector component = new Vector(2);
                component.add(wrapped);
                component.add(names);
                components.add(component);
            }
        } catch (NetworkException e) {
            logger.info(e.getMessage());
        }
        return components;
    }

    public Vector getComponentList(Vector items) {
        return lookupVersions(items);
    }

    public boolean isCancelled() {
        return BaseTask.isStopRequested();
    }

    /** Whether the run's request is withdrawn: a stop was asked for. */
    public boolean createRequest() {
        return isCancelled();
    }

    /** The run ended: 0 done, 1 stopped, 2 failed. */
    public void taskFinished(final Vector lines, final int code) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                callback.onResult(lines, code);
            }
        });
    }

    public void report(Vector lines, int code) {
        taskFinished(lines, code);
    }

    public void taskFailed() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                callback.connectionFailed();
            }
        });
    }

    public void checkLocalCopy() {
        taskFailed();
    }

    /** A new line of the run's log. */
    public void updateLog(Vector lines) {
        final Vector line = new Vector(1);
        line.add(lines.get(lines.size() - 1));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                callback.onLogEntry(line);
            }
        });
    }

    public void report(Vector lines) {
        updateLog(lines);
    }

    public void refresh() {
        logger.fine("upgrade run with " + host);
    }

    public void log() {
        refresh();
    }
}
