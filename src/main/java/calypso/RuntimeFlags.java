package calypso;

/** Control flags of the program's code paths. */
public class RuntimeFlags {
    public static boolean dlfFlag;
}
