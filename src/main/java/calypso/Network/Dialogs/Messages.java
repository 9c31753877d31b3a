package calypso.Network.Dialogs;

/**
 * The numbered message texts, as {@link calypso.Messages} holds them.
 */
public class Messages extends calypso.Messages {
}
