package calypso.Network;

import calypso.Network.Protocol.Request;
import calypso.Network.Sockets.SocketClient;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * What the upgrade tasks share: their run (owner / task), the items and folders they work on,
 * their log lines, and the download of a file from a server (request type {@link #FILE}: [UTF name],
 * answered with the file's bytes) and the request to install an upgrade (type 20).
 */
public class BaseTask {
    public static final int FILE = 28;
    private static volatile boolean stopRequested = false;
    protected ServerConfig owner;
    protected ServerConfig task;
    protected ServerConfig serverId;
    protected Vector items;
    protected File item;
    protected File workDir;
    protected File tempDir;
    protected File cacheDir;
    protected Vector lines = new Vector(0);
    protected Vector messageList = lines;
    protected File primaryFile;
    protected File secondaryFile;
    protected byte[] requestData;
    protected String resultText = "";
    protected int retries;
    private final Properties loaded = new Properties();

    public BaseTask(ServerConfig config, Vector items, File folder, int retries) {
        owner = task = serverId = config;
        this.items = items;
        item = workDir = folder;
        tempDir = new File(folder, "tmp");
        cacheDir = new File(folder, "cache");
        this.retries = retries;
    }

    public static boolean isStopRequested() {
        return stopRequested;
    }

    public static void setStopRequested(boolean stop) {
        stopRequested = stop;
    }

    protected boolean prepare() {
        return makeDirectory(tempDir) && makeDirectory(cacheDir);
    }

    protected boolean makeDirectory(File folder) {
        return folder.isDirectory() || folder.mkdirs();
    }

    protected void prepareDir(File folder) {
        makeDirectory(folder);
    }

    protected boolean isReady() {
        return owner != null && !isStopRequested();
    }

    protected boolean checkItem(File folder) {
        return folder != null && makeDirectory(folder);
    }

    protected void logItem(Object value) {
        Logger.getLogger(getClass().getName()).fine("" + value);
    }

    /** Reads the settings file of the run (key=value lines), when there is one. */
    protected void loadFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            loaded.load(in);
        } catch (IOException e) {
            logItem(e);
        }
    }

    /** The version the settings file names (key version), 0 when it names none. */
    protected int getVersionIndex(ServerConfig config) {
        try {
            return Integer.parseInt(loaded.getProperty("version", "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected void deleteDirectory(File folder) {
        File[] files = folder == null ? null : folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            deleteDirectory(files[i]);
        }
        if (folder != null) {
            folder.delete();
        }
    }

    /** Downloads the file of that name from the server into the given file. */
    protected boolean transferFile(long upgradeId, String host, File file) {
        try {
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            new DataOutputStream(request).writeUTF(file.getName());
            byte[] data = new SocketClient().send(FILE, request.toByteArray(), 60000, host, 9734);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return true;
        } catch (IOException | NetworkException e) {
            logItem(e);
            return false;
        }
    }

    /** Asks the node to install the upgrade; the second request is for the second file. */
    protected boolean requestInstall(long upgradeId, String host, long nodeId, boolean second) {
        Vector record = new Vector(1);
        record.add(second ? secondaryFile.getName() : primaryFile.getName());
        Request request = new Request(nodeId, record);
        try {
            return !new Request(new SocketClient().send(20, request.toBytes(), 60000, host, 9734), false).isRejected();
        } catch (NetworkException e) {
            logItem(e);
            return false;
        }
    }
}
