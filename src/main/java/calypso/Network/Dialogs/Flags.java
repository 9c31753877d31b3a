package calypso.Network.Dialogs;

/** Control flags of the program's code paths. */
public class Flags {
    public static int flag;
    public static int state;
}
