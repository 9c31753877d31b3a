package calypso;

/** Control flags of the program's code paths. */
public class Flags2 {
    public static boolean active;
    public static boolean enabled;
    public static boolean flag;
}
