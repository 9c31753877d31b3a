package calypso.Utilities;

import javax.swing.JCheckBox;

/**
 * Check box that also knows whether the user has set it (STATE_DEFAULT once set) or left it
 * as it was shown (STATE_UNCHANGED).
 */
public class OptionButton extends JCheckBox {
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_UNCHANGED = 1;

    private int state;

    public OptionButton(String text, int state) {
        super(text);
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
