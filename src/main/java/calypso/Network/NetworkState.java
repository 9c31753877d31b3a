package calypso.Network;

/**
 * The state of a dialog's exchange with the network; the dialogs keep one each.
 */
public class NetworkState {
}
