package calypso.Network;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * This machine's hardware (MAC) address, as the six hex digits that the settings keep of it.
 */
public class HardwareAddress {

    /** The 3rd to 8th hex digits of the first network card's address, or "" when there is none. */
    public static String getAddress() throws java.net.SocketException {
        for (Enumeration cards = NetworkInterface.getNetworkInterfaces(); cards != null && cards.hasMoreElements();) {
            byte[] mac = ((NetworkInterface) cards.nextElement()).getHardwareAddress();
            if (mac != null && mac.length == 6) {
                StringBuffer hex = new StringBuffer();
                for (int i = 0; i < mac.length; i++) {
                    hex.append(String.format("%02x", mac[i] & 0xff));
                }
                return hex.substring(2, 8);
            }
        }
        return "";
    }
}
