package calypso.Utilities;

import calypso.AppState;
import calypso.DatabaseException;
import calypso.DatabaseSession;
import calypso.MainFrame;
import calypso.QueryRunner;
import calypso.Configuration.ServerConfig;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Helpers shared by the dialogs, panels and tasks: formatting, escaping,
 * logging and window placement.
 */
public class Utils {
    private static FileHandler logHandler;

    /** The program's log file handler, shared by all its loggers. */
    public static synchronized FileHandler getLogHandler() {
        if (logHandler == null) {
            try {
                logHandler = new FileHandler(new File(System.getProperty("java.io.tmpdir"), "calypso%u.log").getPath(), true);
                logHandler.setFormatter(new SimpleFormatter());
                logHandler.setLevel(AppState.isDebug() ? Level.ALL : Level.INFO);
            } catch (IOException e) {
                throw new IllegalStateException(e.toString());
            }
        }
        return logHandler;
    }

    public static FileHandler getLogFileHandler() {
        return getLogHandler();
    }

    public static FileHandler createFileHandler() {
        return getLogHandler();
    }

    /** Time stamp put before log lines. */
    public static String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ").format(new Date());
    }

    public static String getTimestamp() {
        return timestamp();
    }

    public static String logPrefix() {
        return timestamp();
    }

    public static String getDateString() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String getSystemInfo() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version")
            + " (" + System.getProperty("os.arch") + "), Java " + System.getProperty("java.version");
    }

    /** Doubles the single quotes of a value put into an SQL text. */
    public static String escapeSql(String value) {
        return value.replace("'", "''");
    }

    public static String escape(String value) {
        return escapeSql(value);
    }

    /** The id as it is shown: its decimal value without leading zeros or blanks. */
    public static String formatId(String id) {
        String s = id.trim();
        try {
            return Long.toString(Long.parseLong(s));
        } catch (NumberFormatException e) {
            return s;
        }
    }

    public static String formatId(long id) {
        return formatId("" + id);
    }

    public static String format(String value) {
        return formatId(value);
    }

    public static String formatKey(String key) {
        return formatId(key);
    }

    public static String maskValue(String value) {
        return formatId(value);
    }

    /** Text shown in a table cell: trimmed, on one line. */
    public static String formatText(String text) {
        return text.trim().replace('\r', ' ').replace('\n', ' ');
    }

    /** The bit at position (0 = lowest) of a byte, 0 or 1. */
    public static int getBit(byte value, int position) {
        return (value >> position) & 1;
    }

    public static int formatByte(byte value, int position) {
        return getBit(value, position);
    }

    /** The id of field fieldNumber of a group: the group's id times 100 plus the field's number. */
    public static long makeFieldId(long group, int fieldNumber) {
        return group * 100 + fieldNumber;
    }

    /** A key made from a name: its letters and digits, upper case. */
    public static String createKey(String name) {
        return name.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
    }

    public static String encodeValue(String value) {
        return escapeSql(value);
    }

    /** Joins an address and its alternate into one key. */
    public static String joinAddresses(String address, String alternate) {
        return alternate.trim().length() == 0 ? address.trim() : address.trim() + ";" + alternate.trim();
    }

    public static void centerWindow(Window window) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = window.getSize();
        window.setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
    }

    /** Keeps a packed window from being made smaller than its layout. */
    public void initWindow(Window window) {
        window.setMinimumSize(window.getSize());
    }

    public static void setupWindow(Window window) {
        window.pack();
        centerWindow(window);
    }

    public static void prepareWindow(Window window) {
        centerWindow(window);
    }

    public static void registerDialog(Window window) {
        centerWindow(window);
    }

    public void centerOnScreen(Window window) {
        centerWindow(window);
    }

    public void attach(Window window) {
        centerWindow(window);
    }

    public void showWindow(Window window) {
        centerWindow(window);
        window.setVisible(true);
    }

    /** Opens the program's work folder in the desktop's file browser. */
    public void openFolder(Window window) {
        try {
            Desktop.getDesktop().open(new File(System.getProperty("user.dir")));
        } catch (Exception e) {
            System.err.println(logPrefix() + e);
        }
    }


    /** The report of a run: the header (if any), then a line per row of at most the given number of values. */
    public String buildReport(Vector data, Object header, int columns) {
        StringBuffer report = new StringBuffer(header == null ? "" : header + "\n");
        for (int i = 0; i < data.size(); i++) {
            Object row = data.get(i);
            if (row instanceof Vector) {
                Vector values = (Vector) row;
                for (int j = 0; j < values.size() && j < columns; j++) {
                    report.append(j == 0 ? "" : "\t").append(values.get(j));
                }
            } else {
                report.append(row);
            }
            report.append('\n');
        }
        return report.toString();
    }

    /** Whether each warning line of a run is kept (the settings are not compact); the database is the run's. */
    public static boolean canCopy(QueryRunner database) {
        return !new ServerConfig().isCompact();
    }

    public static boolean requiresSourceConfirmation() {
        return new ServerConfig().isStrict();
    }

    /** Writes the report of the main window that owns the dialog. */
    public void runReport(Window dialog) {
        if (dialog.getOwner() instanceof MainFrame) {
            ((MainFrame) dialog.getOwner()).writeReport();
        }
    }

    /** This machine's address on the network (its loopback address when it has no name to look up). */
    public String getLocalAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
    }

    /** Whether the database keeps account permissions (it has table account_permission). */
    public static boolean supportsPermissions(DatabaseSession database) {
        try {
            database.queryRows("SELECT COUNT(*) AS n FROM account_permission", new Vector(Arrays.asList("n")));
            return true;
        } catch (DatabaseException | RuntimeException e) {
            return false;
        }
    }

    /** Records that the upgrade of that id has been applied. */
    public static void applyUpgrade(String upgradeId) {
        AppState.setUpgradeApplied(true);
        Logger.getLogger(Utils.class.getName()).info("upgrade " + upgradeId + " applied");
    }
}
