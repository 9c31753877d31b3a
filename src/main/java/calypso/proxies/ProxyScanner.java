package calypso.proxies;

import calypso.DatabaseConnection;
import calypso.DatabaseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * Reads the kinds of nodes (table proxy(name, type)) and the nodes of a kind
 * (table proxy_node(name, id, type)); tells how a server is reached.
 */
public class ProxyScanner {
    private final DatabaseConnection connection;

    public ProxyScanner(DatabaseConnection connection) {
        this.connection = connection;
    }

    /** The kinds of nodes, by name. */
    public ArrayList listProxies() throws DatabaseException {
        ArrayList entries = new ArrayList();
        Vector rows = connection.queryRows("SELECT name, type FROM proxy ORDER BY name", new Vector(Arrays.asList("name", "type")));
        for (int i = 0; i < rows.size(); i++) {
            Vector row = (Vector) rows.get(i);
            entries.add(new ProxyEntry(row.get(0).toString(), Integer.parseInt(row.get(1).toString().trim())));
        }
        return entries;
    }

    /** The nodes of the given kind, each a row (name, id), by name. */
    public Vector listNodes(int type) throws DatabaseException {
        return connection.queryRowsPrepared("SELECT name, id FROM proxy_node WHERE type = ? ORDER BY name",
            new Object[] {Integer.valueOf(type)}, new Vector(Arrays.asList("name", "id")));
    }

    /** The kind of a node, kept in the high 16 bits of its id. */
    public static int typeOf(long nodeId) {
        return (int) (nodeId >>> 48);
    }

    /** Through the proxy of the setting calypso.proxy ("proxy"), or "direct". */
    public static String lookup(long serverKey) {
        return System.getProperty("calypso.proxy", "").length() > 0 ? "proxy" : "direct";
    }
}
