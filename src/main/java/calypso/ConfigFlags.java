package calypso;

/** Control flags of the program's code paths. */
public class ConfigFlags {
    public static int flag;
    public static int state;
}
