package calypso.Network;

/**
 * Reads a dotted IPv4 address into its four numbers.
 */
public class AddressParser {

    /** The four numbers of the address, or none when it is not four numbers of 0 to 255 joined by dots. */
    public static int[] parseOctets(String address) {
        String[] parts = address.trim().split("\\.", -1);
        if (parts.length != 4) {
            return new int[0];
        }
        int[] octets = new int[4];
        try {
            for (int i = 0; i < 4; i++) {
                octets[i] = Integer.parseInt(parts[i]);
                if (octets[i] < 0 || octets[i] > 255) {
                    return new int[0];
                }
            }
        } catch (NumberFormatException e) {
            return new int[0];
        }
        return octets;
    }
}
