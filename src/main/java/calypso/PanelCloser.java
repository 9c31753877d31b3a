package calypso;

/** Closes the view that holds a panel. */
public interface PanelCloser {
    void close();
}
