/*
 * Tests text helpers: documents that refuse inserts going past a length limit or holding
 * characters they do not allow, RowComparator's ordering of Vector rows, and InputChecker's rules
 * for names, passwords and values.
 */
package calypso.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.text.Document;

import org.junit.Test;

import calypso.Security.InputChecker;

public class HelpersTest {
    /**
     * Appends each input at the end, as typing would, and returns the text the document ends up
     * with.
     */
    static String typed(Document document, String... inputs) throws Exception {
        for (String input : inputs) {
            document.insertString(document.getLength(), input, null);
        }
        return document.getText(0, document.getLength());
    }

    @Test
    public void documentsRefuseInputPastTheirLimitOrOutsideTheirCharacters() throws Exception {
        // With a limit of 5, "abc" and " d" fill it exactly, and "e" would make 6, so it is
        // dropped.
        assertEquals("abc d", typed(new LimitedDocument(5), "abc", " d", "e"));
        // "c-d" is refused whole rather than filtered, since even the c is missing from the
        // result.
        assertEquals("ab12", typed(new TextDocument(), "ab", "c-d", "12"));
        // With a limit of 3, "19" and "2" fill it, so "8" is dropped; in the next line "x." is
        // refused whole.
        assertEquals("192", typed(new LimitedTextDocument(3), "19", "2", "8"));
        assertEquals("19", typed(new LimitedTextDocument(3), "19", "x."));
        // Letters, digits, hyphens, dots and colons are kept, while the insert " /" is refused.
        assertEquals("host-1.example:80", typed(new AddressDocument(), "host-1", ".example", ":80", " /"));
    }

    @Test
    public void rowComparatorOrdersNumbersAsNumbersTextWithoutCaseAndEmptiesLast() {
        List rows = new Vector(Arrays.asList(row("10", "b"), row("9", "C"), row("", "a"), row("11", "")));
        Collections.sort(rows, new RowComparator(0));
        // Column 0 compares 9, 10 and 11 as numbers, and the empty value sorts last.
        assertEquals("[[9, C], [10, b], [11, ], [, a]]", rows.toString());
        Collections.sort(rows, new RowComparator(1));
        // Column 1 orders a, b, C regardless of case, and the empty value again sorts last.
        assertEquals("[[, a], [10, b], [9, C], [11, ]]", rows.toString());
    }

    static Vector row(String... values) {
        return new Vector(Arrays.asList(values));
    }

    @Test
    public void inputCheckerRules() {
        assertTrue(InputChecker.isWellFormed("user_1"));
        // A name must start with a letter, hold no space and not be empty.
        assertFalse(InputChecker.isWellFormed("1user"));
        assertFalse(InputChecker.isWellFormed("user name"));
        assertFalse(InputChecker.isWellFormed(""));
        assertFalse(InputChecker.isPermitted("Public"));
        assertTrue(InputChecker.isPermitted("alice"));
        assertTrue(InputChecker.passwordsMatch("pw".toCharArray(), "pw".toCharArray()));
        // Passwords are compared with case, so pw and pW differ.
        assertFalse(InputChecker.passwordsMatch("pw".toCharArray(), "pW".toCharArray()));
        assertTrue(InputChecker.isValid("a value, 12.5"));
        // A value holding an apostrophe is refused, while letters, digits, commas, spaces and dots
        // pass.
        assertFalse(InputChecker.isValid("it's"));
    }
}
