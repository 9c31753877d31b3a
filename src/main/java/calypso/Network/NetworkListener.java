package calypso.Network;

/**
 * Is told of the network's events.
 */
public interface NetworkListener {
}
