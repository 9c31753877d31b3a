package calypso;

/**
 * The database whose tables and columns a panel looks up.
 */
public interface SchemaInspector {
}
