package calypso.Utilities;

/**
 * Text field document for a host address: letters, digits, dots, hyphens and colons only.
 */
public class AddressDocument extends TextDocument {
    protected boolean accepts(int offset, String text) {
        return super.accepts(offset, text.replaceAll("[.:-]", ""));
    }
}
