package calypso;

/** Acts on the row a user opens in a panel's table. */
public interface ActionHandler2 {
    void handleAction(Object row);
}
