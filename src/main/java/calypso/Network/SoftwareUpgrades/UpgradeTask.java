package calypso.Network.SoftwareUpgrades;

import calypso.AppState;
import calypso.Network.BaseTask;
import calypso.Network.NetworkException;
import calypso.Network.Dialogs.Messages;
import calypso.Network.Protocol.DownloadRequest;
import calypso.Network.Protocol.UpdateInfoMessage;
import calypso.Network.Protocol.ProtocolSession;
import calypso.Network.ServerConfig;
import calypso.Network.Sockets.SocketClient;
import calypso.DatabaseConnection;
import calypso.Utilities.FileCopier;
import calypso.Utilities.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.Vector;

public class UpgradeTask
        extends BaseTask
        implements Runnable
{
    static ResourceBundle messages;

    private boolean succeeded;
    private long upgradeId;
    private String productName;
    private File archiveFile;
    private volatile boolean polling = true;
    private int pollInterval = 180000 / 6;
    private int retryCount = 0;
    private Timer waitTimer = null;
    private Timer downloadTimer = null;
    private UpgradeCallback listener;
    private File workDir;
    private DownloadRequest request;
    private boolean hasLocalCopy = false;
    private boolean active = true;
    private int progress = 0;
    private volatile boolean waiting;
    private boolean enabled = true;

    private static String[] strings = {decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))};

    static {
        messages = ResourceBundle.getBundle(decodeString(decodeChars("")));
    }

    public UpgradeTask(ServerConfig serverConfig, UpgradeCallback callback, long upgradeId, Vector files, String productName, boolean isUpgrade)
    {
        super(serverConfig, null, (File)files.get(0), 0);

        listener = callback;
        this.upgradeId = upgradeId;
        this.productName = productName;
        archiveFile = ((File)files.get(0));
        retryCount = (Integer)files.get(1);
        primaryFile = ((File)files.get(2));
        secondaryFile = ((File)files.get(3));

        checkLocalCopy();
    }

    public void run()
    {
        try
        {
            if (prepareWorkDir())
            {
                performUpgrade();
            }
            else
            {
                report(Messages.getMessage(105) + Utils.formatId("" + upgradeId), 2);
            }
        }
        finally
        {
            cleanupWorkDir();
        }
    }

    private void checkLocalCopy()
    {
        Vector params = new Vector(1);
        params.add(strings[58]);

        StringBuffer sql = new StringBuffer(strings[59]).append(upgradeId).append(strings[57])
                .append(strings[56]).append("");

        try
        {
            DatabaseConnection db = new DatabaseConnection();
            try
            {
                Vector results = db.query(sql.toString(), params);

                if (results.size() > 0)
                {
                    hasLocalCopy = true;
                }
            }
            finally
            {
                db.close();
            }
        }
        catch (Exception exception)
        {
            log(strings[55] + exception.getMessage(), false);
        }
    }

    private void createRequest()
    {
        Vector columns = new Vector(1);
        columns.add("" + upgradeId);
        request = new DownloadRequest(upgradeId, columns, 1);
    }

    private DownloadRequest newRequest()
    {
        return new DownloadRequest(upgradeId);
    }

    private void performUpgrade()
    {
        int attempts = 0;
        int maxAttempts = retryCount;

        log(strings[34] + Utils.timestamp(), true);
        succeeded = true;

        if (UpgradeTask.isStopRequested())
        {
            return;
        }

        if (!hasLocalCopy)
        {
            report(Messages.getText(99), 3);
        }

        if (hasLocalCopy)
        {
            createRequest();
        }

        while (attempts < maxAttempts)
        {
            report(Messages.getText(100) + (attempts + 1) + strings[32] +
                    Utils.formatId("" + upgradeId), 3);

            boolean connected = waitForConnection();

            if (!connected)
            {
                log(strings[29] + productName, true);
                report(Messages.getMessage(107) + " " + Utils.formatId("" + upgradeId), 2);

                return;
            }

            if (attempts == 0 && connected)
            {
                log(strings[28] + primaryFile.getName(), true);

                progress = 0;
                report("" + progress, 5);

                succeeded = transferFile(upgradeId, productName, primaryFile);

                if (!succeeded)
                {
                    report(Messages.getMessage(143) + " " + Utils.formatId("" + upgradeId), 2);

                    break;
                }

                progress = 50;
                report("" + (progress / maxAttempts), 5);
                log(strings[23] + primaryFile.getName() + strings[24] + succeeded, true);

                if (hasLocalCopy)
                {
                    succeeded = fetchUpdateInfo();
                }
                else
                {
                    succeeded = requestInstall(upgradeId, productName,
                            upgradeId, false);
                }

                if (succeeded)
                {
                    if (maxAttempts > 1)
                    {
                        report(Messages.getMessage(140) + " " +
                                Utils.formatId("" + upgradeId), 3);

                        progress = 90;
                        report("" + (progress / maxAttempts), 5);
                    }
                    else
                    {
                        report(Messages.getMessage(106) + " " +
                                Utils.formatId("" + upgradeId), 3);
                    }
                }
                else
                {
                    if (maxAttempts > 1)
                    {
                        report(Messages.getMessage(143) + " " +
                                Utils.formatId("" + upgradeId), 3);
                    }
                    else
                    {
                        report(Messages.getMessage(107) + " " +
                                Utils.formatId("" + upgradeId), 3);
                    }

                    break;
                }

                if (maxAttempts > 1)
                {
                    polling = true;
                    downloadTimer = new Timer();
                    log(strings[20] + productName + strings[9] +
                            Utils.timestamp() + strings[13] + 180000 + strings[2], true);
                    downloadTimer.schedule(new PollTimeoutTask(this), 180000L);

                    int counter = 0;
                    StringBuffer displayText = new StringBuffer();

                    while (polling)
                    {
                        if (counter < 5)
                        {
                            displayText.setLength(0);
                            displayText.append(strings[3]).append(messages.getString(strings[6]));

                            for (int i = 0; i < counter; i++)
                            {
                                displayText.append("");
                            }

                            counter++;

                            if (counter == 5)
                            {
                                counter = 0;
                                displayText.setLength(0);
                            }
                        }

                        report(displayText.toString(), 7);

                        try
                        {
                            Thread.currentThread();
                            Thread.sleep(1000L);
                        }
                        catch (Exception exception)
                        {
                            // only the timer ends the wait
                        }
                    }

                    progress = 55;
                    report("" + progress, 5);
                    polling = true;

                    downloadTimer.cancel();
                }
            }

            if (attempts == 1 && connected)
            {
                log(strings[28] + secondaryFile.getName(), true);

                succeeded = transferFile(upgradeId, productName,
                        secondaryFile);
                progress = 75;
                report("" + progress, 5);
                log(strings[33] + secondaryFile.getName() + strings[24] + succeeded, true);

                if (!succeeded)
                {
                    report(Messages.getMessage(144) + " " +
                            Utils.formatId("" + upgradeId), 3);

                    break;
                }

                if (hasLocalCopy)
                {
                    succeeded = fetchUpdateInfo();
                }
                else
                {
                    succeeded = requestInstall(upgradeId, productName,
                            upgradeId, true);
                }

                if (succeeded)
                {
                    report(Messages.getMessage(141) + " " + Utils.formatId("" + upgradeId), 3);
                    report(Messages.getMessage(106) + " " + Utils.formatId("" + upgradeId), 3);

                    progress = 90;
                    report("" + progress, 5);
                }
                else
                {
                    report(Messages.getMessage(144) + Utils.formatId("" + upgradeId), 3);

                    break;
                }
            }

            attempts++;
        }

        log(strings[21] + Utils.formatId("" + upgradeId) + strings[8] + productName, true);

        if (succeeded)
        {
            finishUpgrade();
        }

        report(strings[30], 5);
        log(strings[22] + Utils.formatId("" + upgradeId) + strings[8] + productName + strings[19] + succeeded, true);

        if (UpgradeTask.isStopRequested())
        {
            report(Messages.getMessage(40), 1);
            log(Utils.formatId("" + upgradeId) + strings[11] + productName + strings[25], true);
        }
        else if (!succeeded)
        {
            report(Messages.getMessage(105) + Utils.formatId("" + upgradeId), 2);
            log(Utils.formatId("" + upgradeId) + strings[8] + productName + strings[31], true);
        }
        else
        {
            report(Messages.getMessage(120), 0);
            log(Utils.formatId("" + upgradeId) + strings[8] + productName + strings[27], true);
        }

        log(strings[26] + Utils.formatId("" + upgradeId) + strings[11] + productName, true);
    }

    private boolean probeServer(String machineName, long upgradeId)
    {
        ProtocolSession session = new ProtocolSession();
        byte[] echoBytes = null;

        try
        {
            log(strings[79] + machineName + strings[78] + upgradeId +
                    strings[77] + (10000L / 1000L) + strings[60], true);
            echoBytes = session.toBytes();
            echoBytes = new SocketClient().send(24, echoBytes, 10000,
                    machineName, 9734);
        }
        catch (NetworkException exception)
        {
            return false;
        }

        if (echoBytes == null)
        {
            log(strings[76], true);
            return false;
        }

        return true;
    }

    private boolean fetchUpdateInfo()
    {
        byte[] statusBytes = null;
        UpdateInfoMessage ipcFetchUpdateInfo = null;
        boolean infoFetched = false;

        requestData = new UpdateInfoMessage(this.upgradeId, upgradeId).toBytes();
        statusBytes = exchangeBytes(26, requestData, 900000);

        if (statusBytes != null)
        {
            ipcFetchUpdateInfo = new UpdateInfoMessage(statusBytes);

            if (!ipcFetchUpdateInfo.hasError())
            {
                String productLabel = "" + upgradeId;
                resultText = ipcFetchUpdateInfo.getText();

                report(Messages.getMessage(104) + Utils.formatId(productLabel), 3);

                if (resultText.equals(Messages.getMessage(120)))
                {
                    infoFetched = true;

                    return infoFetched;
                }

                if (resultText.equals(Messages.getMessage(125)))
                {
                    report(getLocalized(strings[51], strings[53]) + Utils.formatId(productLabel), 3);

                    return infoFetched;
                }

                report(resultText + "" + Messages.getMessage(105) +
                        Utils.formatId(productLabel), 3);
            }
        }
        else
        {
            report(getLocalized(strings[54], strings[52]) + " " +
                    Utils.formatId(upgradeId + ""), -1);
        }

        return infoFetched;
    }

    private void finishUpgrade()
    {
        downloadTimer = new Timer();
        log(strings[4] + productName + strings[9] +
                Utils.timestamp() + strings[13] + 180000 + strings[2], true);
        downloadTimer.schedule(new PollTimeoutTask(this),
                180000L);
        log(strings[12] + Utils.formatId("" + upgradeId) + strings[11] +
                productName, true);

        int counter = 0;
        StringBuffer displayText = new StringBuffer();

        while (polling)
        {
            if (counter < 5)
            {
                displayText.setLength(0);
                displayText.append(strings[3]).append(messages.getString(strings[6]));

                for (int i = 0; i < counter; i++)
                {
                    displayText.append("");
                }

                counter++;

                if (counter == 5)
                {
                    counter = 0;
                    displayText.setLength(0);
                }
            }

            report(displayText.toString(), 7);

            try
            {
                Thread.currentThread();
                Thread.sleep(1000L);
            }
            catch (Exception exception)
            {
                // only the timer ends the wait
            }
        }

        downloadTimer.cancel();

        if (waitForConnection())
        {
            log(strings[5] + Utils.formatId("" + upgradeId) +
                    strings[8] + productName, true);

            progress = 95;
            report("" + progress, 5);
            report(strings[14] + messages.getString(strings[7]), 7);

            log(strings[1] + Utils.formatId("" + upgradeId) +
                    strings[8] + productName + strings[9] +
                    Utils.timestamp(), true);

            Utils.applyUpgrade("" + upgradeId);

            log(strings[10] + Utils.formatId("" + upgradeId) +
                    strings[8] + productName + strings[9] +
                    Utils.timestamp(), true);
        }
        else
        {
            succeeded = false;
        }

        log(strings[0] + Utils.formatId("" + upgradeId) +
                strings[8] + productName, true);
    }

    private boolean waitForConnection()
    {
        boolean connected = false;
        int diff = 0;

        if (hasLocalCopy)
        {
            log(strings[63] + Utils.formatId("" + upgradeId) +
                    strings[8] + productName + strings[64], true);

            return true;
        }

        log(strings[70] + Utils.formatId("" + upgradeId) +
                strings[8] + productName + strings[74], true);
        log(strings[72] + productName + " " + Utils.timestamp(), true);

        int attempts = 0;
        int maxAttempts = 6;

        while (attempts < maxAttempts)
        {
            waiting = true;
            waitTimer = new Timer();

            log(strings[75] + productName + strings[9] +
                    Utils.timestamp() + strings[13] + 30000 + strings[2], true);
            waitTimer.schedule(new WaitTimeoutTask(this), 30000L);
            log(strings[67], true);

            if (UpgradeTask.isStopRequested())
            {
                break;
            }

            connected = probeServer(productName, upgradeId);

            if (connected)
            {
                log(strings[66] + Utils.formatId("" + upgradeId) +
                        strings[8] + productName + strings[61] + connected, true);
                report(Messages.getText(101) + Utils.formatId("" + upgradeId), 3);

                break;
            }

            report(Messages.getText(102) + " " +
                    Utils.formatId(upgradeId + ""), 3);

            while (waiting)
            {
                log(strings[62] + productName + strings[68] + attempts +
                        strings[71] + (diff / 1000L) + strings[65] +
                        180L + strings[60], true);
                try
                {
                    Thread.currentThread();
                    Thread.sleep(1000L);
                    diff += 1000L;

                    if (UpgradeTask.isStopRequested())
                    {
                        break;
                    }
                }
                catch (Exception exception)
                {
                    // only the timer or a stop request ends the wait
                }
            }

            attempts++;
        }

        log(strings[69] + productName + " " + Utils.timestamp() + strings[73] + connected, true);

        return connected;
    }

    private byte[] exchangeBytes(int requestType, byte[] requestBytes, int timeoutMs)
    {
        byte[] responseBytes = null;

        try
        {
            responseBytes = new SocketClient().send(requestType, requestBytes, timeoutMs,
                    productName, 9734);
        }
        catch (NetworkException exception)
        {
            log(strings[35] + upgradeId + strings[36] +
                    exception.getMessage(), false);
        }

        return responseBytes;
    }

    public void onTimeout()
    {
        log(strings[16] + productName + strings[15] +
                Utils.timestamp(), true);

        polling = false;
    }

    // info messages go to standard output, failures to standard error
    private void log(String message, boolean isInfo)
    {
        if (AppState.isDebug())
        {
            if (isInfo)
            {
                System.out.println(strings[39] + Utils.formatId(upgradeId + "") +
                        strings[41] + productName +
                        strings[40] + message);

                return;
            }

            System.err.println("" + Utils.formatId(upgradeId + "") +
                    strings[41] + productName +
                    strings[40] + message);
        }
    }

    private void report(String message, int status)
    {
        if (listener == null)
        {
            log(strings[80] + upgradeId + strings[40] +
                    message, true);
            return;
        }

        listener.onStatus(upgradeId, status, message);
    }

    private boolean prepareWorkDir()
    {
        String sourceDirName;

        workDir = new File(strings[42] + upgradeId +
                File.separatorChar);
        workDir.deleteOnExit();

        if (workDir.isDirectory())
        {
            if (!workDir.canWrite())
            {
                File[] internalFiles = workDir.listFiles();

                for (int i = 0; i < internalFiles.length; i++)
                {
                    File internalFile = internalFiles[i];

                    if (!internalFile.delete())
                    {
                        log(strings[45] + internalFile.getAbsolutePath() +
                                strings[50] + workDir.getAbsolutePath(), false);

                        return false;
                    }
                }

                workDir.delete();

                if (workDir.mkdir())
                {
                    log(strings[46] + workDir.getAbsolutePath(), true);
                }
                else
                {
                    log(strings[49] + workDir.getAbsolutePath(), true);

                    return false;
                }
            }
            else
            {
                File[] internalFiles = workDir.listFiles();

                for (int i = 0; i < internalFiles.length; i++)
                {
                    File internalFile = internalFiles[i];

                    if (!internalFile.delete())
                    {
                        log(strings[44] + internalFile.getAbsolutePath() +
                                strings[48] + workDir.getAbsolutePath(), false);

                        return false;
                    }
                }
            }
        }
        else if (!workDir.mkdir())
        {
            return false;
        }

        try
        {
            sourceDirName = strings[42];

            File sourceDir = new File(sourceDirName);
            File[] files = sourceDir.listFiles();

            for (int i = 0; i < files.length; i++)
            {
                File file = files[i];

                if (file.getName().toUpperCase().endsWith(strings[47]) || !file.isFile())
                {
                    continue;
                }

                File target = new File(workDir.toString() + File.separatorChar +
                        file.getName());

                if (!new FileCopier().copy(file, target, false))
                {
                    return false;
                }
            }
        }
        catch (IOException ioException)
        {
            log(strings[43] + ioException.getMessage(), false);

            return false;
        }

        primaryFile = new File(workDir.toString() + File.separatorChar +
                primaryFile.getName());
        primaryFile.deleteOnExit();

        secondaryFile = new File(workDir.toString() + File.separatorChar +
                secondaryFile.getName());
        secondaryFile.deleteOnExit();

        return true;
    }

    private void cleanupWorkDir()
    {
        if (workDir == null || !workDir.isDirectory())
        {
            return;
        }

        File[] files = workDir.listFiles();

        for (int i = 0; i < files.length; i++)
        {
            File file = files[i];

            if (!file.delete())
            {
                log(strings[17] +
                        file.getAbsolutePath(), true);
            }
        }

        if (!workDir.delete())
        {
            log(strings[18] + workDir, true);
        }
    }

    private String getLocalized(String key, String fallback)
    {
        String message;

        try
        {
            message = messages.getString(key);
        }
        catch (Exception exception)
        {
            log(Utils.timestamp() + strings[38] +
                    strings[37] + exception.getMessage(), false);
            message = fallback;
        }

        return message;
    }

    static Timer getWaitTimer(UpgradeTask task) {
        return task.waitTimer;
    }

    static long getUpgradeId(UpgradeTask task) {
        return task.upgradeId;
    }

    static void reportFor(UpgradeTask task, String message, int status) {
        task.report(message, status);
    }

    static String getProductName(UpgradeTask task) {
        return task.productName;
    }

    static void logFor(UpgradeTask task, String message, boolean isInfo) {
        task.log(message, isInfo);
    }

    static boolean setWaiting(UpgradeTask task, boolean value) {
        return task.waiting = value;
    }

    static Timer getDownloadTimer(UpgradeTask task) {
        return task.downloadTimer;
    }

    static boolean setPolling(UpgradeTask task, boolean value) {
        return task.polling = value;
    }

    // single-character strings get an extra mask before the key cycle
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        int length;

        do
        {
            length = chars.length;

            if (length != 1)
            {
                return chars;
            }
        }
        while (length == 0);

        char c = chars[0];
        chars[0] = (char)(c ^ 0x76);

        return chars;
    }

    // XOR-masks each character with a five-value key cycle
    private static String decodeString(char[] encoded)
    {
        char key1 = 25;
        char key2 = 118;
        char key3 = 111;
        char key4 = 6;

        int length = encoded.length;
        int i = 0;

        while (i < length)
        {
            int index = i;

            char c = encoded[index];
            char key;

            switch (i % 5)
            {
                case 0:
                    key = '+';
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key3;
                    break;
                case 3:
                    key = key4;
                    break;
                default:
                    key = key2;
            }

            encoded[index] = (char)(c ^ key);
            i++;
        }

        return new String(encoded).intern();
    }
}
