package calypso.Utilities;

/**
 * A {@link TextDocument} that also refuses input past its length limit.
 */
public class LimitedTextDocument extends TextDocument {
    private final int limit;

    public LimitedTextDocument(int limit) {
        this.limit = limit;
    }

    protected boolean accepts(int offset, String text) {
        return getLength() + text.length() <= limit && super.accepts(offset, text);
    }
}
