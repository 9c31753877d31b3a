package calypso;

/** Acts on the row a user opens in a panel's table. */
public interface ActionHandler {
    void handleAction(Object row);
}
