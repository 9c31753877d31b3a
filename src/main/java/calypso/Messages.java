/*
 * Looks up numbered message texts in the resource bundle calypso.Messages, keyed by the number
 * written in decimal. A missing bundle or a missing key gives an empty text rather than an
 * exception. get and getText only hand on to getMessage.
 */
package calypso;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Numbered message texts of the program, read from its resource bundle.
 */
public class Messages {
    private static ResourceBundle bundle;

    static {
        try {
            bundle = ResourceBundle.getBundle("calypso.Messages");
        } catch (MissingResourceException e) {
            // Stays null, so that later lookups give empty text instead of the class failing to
            // load.
            bundle = null;
        }
    }

    public static String getMessage(int id) {
        try {
            return bundle == null ? "" : bundle.getString(Integer.toString(id));
        } catch (MissingResourceException e) {
            return "";
        }
    }

    public static String get(int id) {
        return getMessage(id);
    }

    public static String getText(int id) {
        return getMessage(id);
    }
}
