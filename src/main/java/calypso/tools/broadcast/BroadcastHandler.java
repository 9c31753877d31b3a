package calypso.tools.broadcast;

/**
 * Handles the messages broadcast to the accounts; the registration dialog holds one.
 */
public class BroadcastHandler {
}
