package calypso.proxies;

/**
 * Tells how a server is reached: through the proxy of the setting calypso.proxy ("proxy"), or "direct".
 */
public class ProxyScanner {

    public static String lookup(long serverKey) {
        return System.getProperty("calypso.proxy", "").length() > 0 ? "proxy" : "direct";
    }
}
