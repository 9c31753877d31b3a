package calypso;

/** Tells whether the program runs with debugging output. */
public class DebugFlags {
    public static boolean isDebug() {
        return AppState.isDebug();
    }
}
