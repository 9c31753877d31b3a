package calypso;

/**
 * The connection a dialog is handed to work on.
 */
public interface DialogParams {
}
