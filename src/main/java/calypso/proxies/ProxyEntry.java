package calypso.proxies;

/**
 * A kind of node that upgrades are made for: its name and its type number.
 */
public class ProxyEntry {
    private final String name;
    private final int type;

    public ProxyEntry(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
