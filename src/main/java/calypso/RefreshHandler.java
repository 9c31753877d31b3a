package calypso;

/** Is told when a panel has reloaded its rows. */
public interface RefreshHandler {
    void refresh();
}
