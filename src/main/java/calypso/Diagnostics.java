package calypso;

/**
 * The program's state as the diagnostics read it: the same flags as {@link AppState}.
 */
public class Diagnostics extends AppState {
}
