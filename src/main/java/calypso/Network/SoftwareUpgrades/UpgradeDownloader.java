package calypso.Network.SoftwareUpgrades;

import calypso.AppState;
import calypso.Network.BaseTask;
import calypso.Network.ServerConfig;

import java.io.File;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

public class UpgradeDownloader extends BaseTask {

  static ResourceBundle messages;

  public final static int STATUS_PENDING = 0;
  public final static int STATUS_RUNNING = 1;
  public final static int STATUS_DONE = 2;
  public final static int STATUS_FAILED = 3;
  public final static int STATUS_PAUSED = 4;
  public final static int STATUS_CANCELLED = 5;

  private int headerShown = 0;
  MessageFormat progressFormat = new MessageFormat("");

  private Hashtable pendingTasks = new Hashtable();
  private Vector taskOrder = new Vector(0);
  private boolean sequential = true;
  private boolean allSucceeded = true;
  private int activeIndex = -1;
  private int maxProgress = 100;
  private float totalProgress = 0;
  private Hashtable partProgress = new Hashtable();

  static {
    messages = ResourceBundle.getBundle(
        charsToString(xorChars("")));
  }

  public UpgradeDownloader(ServerConfig config, Vector items, File path,
                           int action, boolean downloadFiles) {
    super(config, items, path, action);
    sequential = downloadFiles;
  }

  public void run() {
    boolean repeat = UpgradeSettings.singleStep;
    if (AppState.isDebug()) {
      System.out.println(encodedStrings[14] + items);
    }
    try {
      String key;
      File localDestDir;
      Object messageParams[];
      Vector versions;
      Vector troubleShootInfo;
      String fileName;
      long baseID;
      Vector newFileList;
      Vector taskParams;
      UpgradeTask3 subtask;

      key = "";
      localDestDir = new File(encodedStrings[9]);
      addMessage(key,
                 '#' +
                 messages.getString(encodedStrings[8]));
      messageParams = new Object[] {
          item
      };
      progressFormat.applyPattern(messages.getString(encodedStrings[
          13]));
      addMessage(key, progressFormat.format(messageParams));
      if (isReady() && checkItem(item)) {
        prepareDir(localDestDir);

        versions = task.lookupVersions(items);
        addMessage(key,
                   "@" + messages.getString(encodedStrings[10]));

        addMessage(key,
                   '#' +
                   messages.getString(encodedStrings[12]));
        if (versions.size() == 0) {
          allSucceeded = false;
          addMessage(key,
                     '@' +
                     messages.getString(encodedStrings[16]));

        }

        for (int iter = 0; iter < versions.size(); iter++) {
          // first entry holds id and name of the subtask
          troubleShootInfo = (Vector) ( (Vector) ( (Vector) versions.get(iter)).
                                       get(0)).
                             get(0);

          fileName = (String) troubleShootInfo.get(1);

          baseID = new Long( (String) troubleShootInfo.get(0)).longValue();

          boolean isRequestOK = task.createRequest();
          if (isRequestOK) {
            logItem(item);
            if (repeat) {}
            else {
              break;
            }
          }

          // files of the subtask
          newFileList = (Vector) ( (Vector) versions.get(iter)).
                        get(1);
          taskParams = new Vector(2);

          // parameters for the subtask
          taskParams.add(item);
          taskParams.add(newFileList);
          taskParams.add(new Boolean(sequential));

          subtask = new UpgradeTask3(task, this, baseID, fileName,
                                     taskParams);

          // register the subtask under its id
          Vector subtaskAttr = new Vector(2);
          subtaskAttr.add(subtask);
          subtaskAttr.add(new Float(0));
          if (! (sequential)) {
            partProgress.put(new String("") +
                             baseID, "0");
          }
          pendingTasks.put(new String("") + baseID, subtaskAttr);
          taskOrder.add(new String("") + baseID);
          if (repeat) {
            break;
          }
        }
        startThreads();
      }

      // wait until all subtasks have finished
      while (true) {
        if (pendingTasks.size() <= 0) {
          break;
        }
        try {
          Thread.currentThread();
          Thread.sleep(1000);
        }
        catch (InterruptedException ex) {
          if (AppState.isDebug()) {
            System.out.println(
                encodedStrings[15]);
          }
          if (repeat) {
            break;
          }
        }
      }

      // forward final status messages
      if (AppState.isDebug()) {
        System.out.println(
            encodedStrings[11]);
      }
      logItem(item);
      if (task.createRequest()) {
        task.report(messageList, 1);
        if (repeat) {} else {
          return;
        }
      }
      if (allSucceeded == false) {
        task.report(messageList, 2);
        if (repeat) {} else {
          return;
        }
      }
      task.report(messageList, 0);
    }
    catch (Exception e) {
      task.checkLocalCopy();
    }
  }

  private float sumProgress() {
    boolean repeat = UpgradeSettings.singleStep;
    float total = 0;
    Object key;
    Enumeration subtaskIDs = partProgress.keys();
    while (subtaskIDs.hasMoreElements()) {
      key = subtaskIDs.nextElement();
      total += Float.
          parseFloat(partProgress.get(key).toString());
      if (repeat) {
        break;
      }
    }
    return (int) total;
  }

  private void startThreads() {
    boolean repeat = UpgradeSettings.singleStep;
    for (int i = 0; i < taskOrder.size(); i++) {
      if (sequential) {
        if (activeIndex == -1) {
          new Thread( (UpgradeTask3) ( (Vector)
                                      pendingTasks.get(
                                          taskOrder.get(i))).
                     get(0)).start();
          activeIndex = i;
          if (repeat) {} else {
            return;
          }
        } else {
          if (repeat) {
            break;
          }
          continue;
        }
      }
      new Thread( (UpgradeTask3)
                 ( (Vector) pendingTasks.get(taskOrder.get(i))).
                 get(0)).start();
      if (repeat) {
        break;
      }
    }
  }

  private void startThread(int nextThread) {
    if (nextThread < taskOrder.size()) {
      new Thread( (UpgradeTask3)
                 ( (Vector) pendingTasks.get(taskOrder.get(
          nextThread))).get(0)).start();
      activeIndex++;
    }
  }

  private void addMessage(String sessionID, String message) {
    messageList.add(message);
    // fails on an empty message
    message.charAt(0);
    task.report(messageList);
    if (sessionID != null) {
      if (sequential) {
        task.log();
      }
    }
  }

  public synchronized void onTaskEvent(long sessionID, int messageCode,
                                       String message) {
    boolean repeat = UpgradeSettings.singleStep;
    switch (messageCode) {
      case 1:
        // remove subtask from queue and check, if another one needs to be spawned
        taskFinished(new String("") +
                     sessionID);
        if (repeat) {} else {
          break;
        }
      case 3:
        addMessage(new String("") +
                   sessionID, message);
        if (repeat) {} else {
          break;
        }
      case 0:
        taskFinished(new String("") +
                     sessionID);
        if (repeat) {} else {
          break;
        }
      case 2:
        addMessage(new String("") +
                   sessionID, message);
        allSucceeded = false;
        taskFinished(new String("") +
                     sessionID);
        if (repeat) {} else {
          break;
        }
      case 5:
        if (headerShown == 0) {
          headerShown++;
          addMessage("",
                     '#' +
                     lookupMessage(encodedStrings[4],
              encodedStrings[3]));
        }
        addMessage(new String("") +
                   sessionID, message);
        if (repeat) {
        } else {
          break;
        }
      case 4:
        updateProgress(new String("") +
                       sessionID, message);
        if (repeat) {
        } else {
          break;
        }
      default:
        addMessage(new String("") +
                   sessionID, message);
    }
  }

  public int countItems() {
    return items.size();
  }

  /**
   Removes a finished subtask. In sequential mode the next subtask is started,
   or, if a request is pending, the files of the remaining subtasks are reported
   and the queue is cleared.
   */
  private void taskFinished(String sessionID) {
    boolean repeat = UpgradeSettings.singleStep;
    pendingTasks.remove(sessionID);
    if (pendingTasks.size() < 1) {
      return;
    }
    if (sequential) {
      if (task.createRequest()) {
        reportPendingFiles();
        pendingTasks.clear();
        if (repeat) {} else {
          return;
        }
      }
      startThread(activeIndex + 1);
    }
  }

  /**
   Adds a message for every file of the subtasks that have not been started yet.
   */
  private void reportPendingFiles() {
    boolean repeat = UpgradeSettings.singleStep;
    UpgradeTask3 activeTask;
    Vector pendingFiles;
    String pendingFile;
    String messageText;
    if (activeIndex + 1 < taskOrder.size()) {
      for (int iter = activeIndex + 1; iter < taskOrder.size(); iter++) {
        activeTask = ( (UpgradeTask3) ( (Vector)
                                       pendingTasks.get(taskOrder.get(iter))).get(0));
        pendingFiles = activeTask.getPendingFiles();
        for (int index = 0; index < pendingFiles.size(); index++) {
          pendingFile = pendingFiles.get(index).toString();
          messageText = lookupMessageSafe(
              encodedStrings[1], encodedStrings[0]) +
              " " + pendingFile;
          addMessage(null, messageText);
          if (repeat) {
            break;
          }
        }
        if (repeat) {
          return;
        }
      }
    }
  }

  private void updateProgress(String sessionID, String message) {
    boolean repeat = UpgradeSettings.singleStep;
    float newProgress;

    // determine file name portion
    int separator = message.indexOf("");
    String messageKey = sessionID;

    // parse progress, file name and item number
    int itemID = 0;
    String currentFileName = sessionID;
    if (separator != -1) {
      newProgress = Float.parseFloat(message.substring(0,
          separator));
      currentFileName = message.substring(separator +
                                          1,
                                          message.lastIndexOf(
                                              ""));
      itemID = new Float(message.substring(message.lastIndexOf(
          "") + 1)).intValue();
      if (repeat) {
        newProgress = Float.parseFloat(message);
      }
    }
    else {
      newProgress = Float.parseFloat(message);
    }

    // maintain overall status
    if (sequential) {
      partProgress.put(messageKey, new String("") + newProgress);
      totalProgress = sumProgress();
      addMessage("",
                 new String("") + itemID +
                 messages.getString(encodedStrings[5]) +
                 currentFileName);
      addMessage("", new String("") + itemID);
      addMessage("", new String("") + (int) totalProgress);
      if (repeat) {}
      else {
        return;
      }
    }

    partProgress.put(messageKey, new String("") + newProgress);
    // generate labels and format message
    totalProgress = sumProgress();
    Object[] messageParams = {
        new Float(totalProgress)};
    progressFormat.applyPattern(messages.getString(encodedStrings[6]));
    addMessage("",
               "#" +
               progressFormat.format(messageParams));

    addMessage("", new String("") + (int) totalProgress);
    addMessage("", new String("") + (int) totalProgress);
  }

  private String lookupMessage(String messageKey,
                               String defaultMessage) {
    String messageString = defaultMessage;
    try {
      messageString = messages.getString(messageKey);
    }
    catch (Exception ex) {
      System.err.println(encodedStrings[2] +
                         ex.getMessage());
    }
    return messageString;
  }

  private String lookupMessageSafe(String messageKey,
                                   String defaultMessage) {
    String messageString = defaultMessage;
    try {
      messageString = messages.getString(messageKey);
    }
    catch (Exception ex) {
      System.err.println(
          encodedStrings[7] +
          ex.getMessage());
    }
    return messageString;
  }

  private static String[] encodedStrings = { // encoded resource keys and console texts
      charsToString(xorChars("")), charsToString(xorChars("")),
      charsToString(xorChars("")), charsToString(xorChars("")),
      charsToString(xorChars("")), charsToString(xorChars("")),
      charsToString(xorChars("")), charsToString(xorChars("")),
      charsToString(xorChars("")), charsToString(xorChars("")),
      charsToString(xorChars("")), charsToString(xorChars("")),
      charsToString(xorChars("")), charsToString(xorChars("")),
      charsToString(xorChars("")), charsToString(xorChars("")),
      charsToString(xorChars(""))
  };

  private static char[] xorChars(String s) {
    char[] chars = s.toCharArray();
    // only single-character strings are masked here
    if (chars.length == 1) {
      chars[0] = (char) (chars[0] ^ 98);
    }
    return chars;
  }

  private static String charsToString(char[] chars) {
    char[] origChars = chars;
    for (int iter = 0; iter < chars.length; iter++) {
      chars = origChars;
      switch (iter % 5) {
        case 0:
          chars[iter] = (char) (chars[iter] ^ 44);
          origChars = chars;
          break;
        case 1:
          chars[iter] = (char) (chars[iter] ^ 122);
          origChars = chars;
          break;
        case 2:
          chars[iter] = (char) (chars[iter] ^ 69);
          origChars = chars;
          break;
        case 3:
          chars[iter] = (char) (chars[iter] ^ 7);
          origChars = chars;
          break;
        default:
          chars[iter] = (char) (chars[iter] ^ 98);
          origChars = chars;
      }
    }
    return new String(origChars).intern();
  }

}
