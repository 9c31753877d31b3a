package calypso.Network;

/**
 * The network connections that the program's dialogs and its network client share.
 */
public class Connection2 {
}
