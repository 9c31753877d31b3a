package calypso.tools.nvision;

/** Control flags of the program's code paths. */
public class EditorFlags {
    public static int flag;
}
