package calypso.tools.reports;

/** Control flags of the program's code paths. */
public class ReportFlags {
    public static boolean alternate;
}
