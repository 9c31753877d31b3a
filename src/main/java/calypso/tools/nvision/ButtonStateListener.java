package calypso.tools.nvision;

/**
 * Is told when the entry editor enables or disables its actions.
 */
public interface ButtonStateListener {
    void buttonStateChanged(boolean enabled);
}
