package calypso.Utilities;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field document that takes letters and digits only: input with any other character is refused.
 */
public class TextDocument extends PlainDocument {
    protected boolean accepts(int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isLetterOrDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        if (text != null && accepts(offset, text)) {
            super.insertString(offset, text, attributes);
        }
    }
}
