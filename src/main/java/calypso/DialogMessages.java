package calypso;

/**
 * The dialogs' texts; the same numbered table as {@link Messages}.
 */
public class DialogMessages extends Messages {
}
