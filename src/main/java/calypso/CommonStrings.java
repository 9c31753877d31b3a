package calypso;

/**
 * The shared texts; the same numbered table as {@link Messages}.
 */
public class CommonStrings extends Messages {
}
