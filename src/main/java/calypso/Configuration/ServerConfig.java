package calypso.Configuration;

import java.util.Vector;
import java.util.prefs.Preferences;

/**
 * The program's settings, kept in the user's preferences so that every instance reads what
 * another one set. The server's host comes from the system property calypso.host (default:
 * this machine).
 */
public class ServerConfig {
    public static String host = System.getProperty("calypso.host", "localhost");

    private final Preferences prefs = Preferences.userNodeForPackage(ServerConfig.class);

    public boolean isCompact() {
        return prefs.getBoolean("compact", false);
    }

    /** The servers, each a row (address, port) as {@link #setServers} stored them. */
    public Vector getServers() {
        Vector servers = new Vector(0);
        String stored = prefs.get("servers", "");
        for (String row : stored.split("\n")) {
            if (row.length() > 0) {
                Vector server = new Vector(2);
                for (String value : row.split("\t", -1)) {
                    server.add(value);
                }
                servers.add(server);
            }
        }
        return servers;
    }

    public void setServers(Vector servers) {
        StringBuffer stored = new StringBuffer();
        for (int i = 0; i < servers.size(); i++) {
            Vector server = (Vector) servers.get(i);
            for (int j = 0; j < server.size(); j++) {
                stored.append(j == 0 ? "" : "\t").append(server.get(j));
            }
            stored.append('\n');
        }
        prefs.put("servers", stored.toString());
    }

    public void setQuiet(boolean quiet) {
        prefs.putBoolean("quiet", quiet);
    }

    public String getNote() {
        return prefs.get("note", "");
    }

    /** Whether a run on one entry asks before it starts, until a run ends with this reset. */
    public boolean isStrict() {
        return prefs.getBoolean("strict", false);
    }

    public void setStrict(boolean strict) {
        prefs.putBoolean("strict", strict);
    }

    public boolean isLegacy() {
        return prefs.getBoolean("legacy", false);
    }

    public void setLegacy(boolean legacy) {
        prefs.putBoolean("legacy", legacy);
    }

    /** The network setup's servers, as it joined them into one text. */
    public String getServerList() {
        return prefs.get("serverList", "");
    }

    public void setServers(String servers) {
        prefs.put("serverList", servers);
    }

    public String getSelectedServers() {
        return prefs.get("selectedServers", "");
    }

    public void setSelectedServers(String selected) {
        prefs.put("selectedServers", selected);
    }

    public String getAlternativeAddress() {
        return prefs.get("alternativeAddress", "");
    }

    public long getMacValue() {
        return prefs.getLong("macValue", 0L);
    }

    public void setMacValue(long value) {
        prefs.putLong("macValue", value);
    }

    /** Writes the settings out now. */
    public void save() {
        try {
            prefs.flush();
        } catch (java.util.prefs.BackingStoreException e) {
            System.err.println(e.getMessage());
        }
    }
}
