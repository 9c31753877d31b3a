package calypso.Network.Dialogs;

/**
 * The network dialogs' texts; the same numbered table as {@link calypso.Messages}.
 */
public class LocalMessages extends calypso.Messages {

    /** The longer text of a message: its text. */
    public static String getDetail(int id) {
        return getText(id);
    }
}
