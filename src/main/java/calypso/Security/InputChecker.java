package calypso.Security;

import java.util.Arrays;

/**
 * Checks what the user types before it goes into the database.
 */
public class InputChecker {
    /** Names the database keeps for itself, which no account may take. */
    private static final String[] RESERVED = {"PUBLIC", "SYSTEM", "SYS", "DBA"};

    /** An account name: a letter, then letters, digits or underscores, 30 characters at most. */
    public static boolean isWellFormed(String name) {
        return name.matches("[A-Za-z][A-Za-z0-9_]{0,29}");
    }

    public static boolean isPermitted(String name) {
        return !Arrays.asList(RESERVED).contains(name.toUpperCase());
    }

    public static boolean passwordsMatch(char[] password, char[] confirmation) {
        return Arrays.equals(password, confirmation);
    }

    /** A field value: no control characters and no quotes or semicolons. */
    public static boolean isValid(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isISOControl(c) || c == '\'' || c == '"' || c == ';') {
                return false;
            }
        }
        return true;
    }
}
