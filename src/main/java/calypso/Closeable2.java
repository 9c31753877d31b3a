package calypso;

/** Closes the view that holds a panel. */
public interface Closeable2 {
    void close();
}
