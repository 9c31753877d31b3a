package calypso.Network.SoftwareUpgrades;

import calypso.Network.BaseTask;
import calypso.Network.ServerConfig;
import calypso.AppState;

import java.io.File;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

public class UpgradeDownloadTask extends BaseTask
{
	public static final int STATUS_STARTED = 0;
	public static final int STATUS_PROGRESS = 1;
	public static final int STATUS_FAILED = 2;
	public static final int STATUS_PAUSED = 3;
	public static final int STATUS_RETRY = 4;
	public static final int STATUS_CANCELLED = 5;

	static ResourceBundle messages = ResourceBundle.getBundle(decodeString(xorChars("")));
	private int headerCount = 0;
	MessageFormat messageFormat = new MessageFormat("");
	private boolean succeeded = false;
	private boolean sequential = true;
	private int progressShare = 100;
	private float totalProgress = 0;
	private int activeIndex = -1;
	private Hashtable progressByKey = new Hashtable();
	private Hashtable tasksByKey = new Hashtable();
	private Vector keyOrder = new Vector(0);

	public UpgradeDownloadTask(ServerConfig serverID, Vector fileList, File downloadDir, int retryCount, boolean
		seq)
	{
		super(serverID, fileList, downloadDir, retryCount);
		sequential = seq;
	}

	public void execute()
	{
		File downloadDir = null;
		File stagingDir = null;
		try
		{
			succeeded = true;
			File rootIniFile = new File(encodedStrings[7]);

			logMessage("", "#" + messages.getString(encodedStrings[6]));
			Object[] args = {workDir};
			messageFormat.applyPattern(messages.getString(encodedStrings[2]));
			logMessage("", messageFormat.format(args));

			succeeded = prepare();

			if (succeeded)
			{
				succeeded = makeDirectory(workDir);
				if (succeeded)
				{
					loadFile(rootIniFile);
					int verIndex = getVersionIndex(serverId);
					Vector compList = owner.getComponentList(items);
					logMessage("", "@" + messages.getString(encodedStrings[9]));
					logMessage("", "#" + messages.getString(encodedStrings[4]));

					if (compList.size() == 0)
					{
						succeeded = false;
						logMessage("", "@" + messages.getString(encodedStrings[8]));
					}

					for (int ii = 0; ii < compList.size(); ii++)
					{
						succeeded = true;

						Vector counts = (Vector)((Vector)compList.get(ii)).get(0);
						counts = (Vector)counts.get(0);
						String ctName = (String)counts.get(1);
						long cid = new Long((String)counts.get(0)).longValue();

						if (owner.isCancelled())
						{
							deleteDirectory(downloadDir);
							deleteDirectory(stagingDir);
							deleteDirectory(workDir);
							break;
						}

						Vector filesList = (Vector)((Vector)compList.get(ii)).get(1);

						Vector taskArgs = new Vector(2);
						taskArgs.add(workDir);
						taskArgs.add(new Integer(verIndex));
						taskArgs.add(tempDir);
						taskArgs.add(cacheDir);
						taskArgs.add(filesList);

						if (owner.isCancelled())
						{
							deleteDirectory(workDir);
							break;
						}

						// create the task
						UpgradeTask2 dlgTask = new UpgradeTask2(owner, this, cid, taskArgs, ctName, sequential);

						// save key and progress entry in hash
						Vector hvec = new Vector(2);
						hvec.add(dlgTask);
						hvec.add(new Float(0.0));
						tasksByKey.put(cid + "", hvec);
						progressByKey.put(cid + "", "0");
						keyOrder.add(cid + "");
					}
					updateProgressShare();
					startTasks();
				}
			}

			// sleep loop until download done
			while (tasksByKey.size() > 0)
			{
				try
				{
					Thread.currentThread();
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					if (AppState.isDebug())
						System.out.println(encodedStrings[3]);
				}
			}

			// directories cleanup
			cleanup();

			// inform owner we're done
			if (owner.isCancelled())
			{
				owner.taskFinished(lines, 1);
				return;
			}
			if (!succeeded)
			{
				owner.taskFinished(lines, 2);
				return;
			}
			owner.taskFinished(lines, 0);
		}
		catch (Exception e)
		{
			if (AppState.isDebug())
				System.out.println(encodedStrings[5] + e.getMessage());
			cleanup();
			owner.taskFailed();
			if (AppState.isDebug())
				System.out.println(e.toString());
		}
	}

	// start sub-task(s)
	private void startTasks()
	{
		for (int ii = 0; ii < keyOrder.size(); ii++)
		{
			if (sequential)
			{
				if (activeIndex == -1)
				{
					Vector tvec = (Vector)tasksByKey.get(keyOrder.get(ii));
					UpgradeTask2 dt = (UpgradeTask2)tvec.get(0);
					Thread thr = new Thread(dt);
					activeIndex = ii;
					thr.start();
					break;
				}
				else
					break;
			}
			Vector tvec = (Vector)tasksByKey.get(keyOrder.get(ii));
			UpgradeTask2 dt = (UpgradeTask2)tvec.get(0);
			Thread thr = new Thread(dt);
			thr.start();
		}
	}

	private void startTaskAt(int index)
	{
		if (index < keyOrder.size())
		{
			Vector tvec = (Vector)tasksByKey.get(keyOrder.get(index));
			UpgradeTask2 dt = (UpgradeTask2)tvec.get(0);
			Thread thr = new Thread(dt);
			thr.start();
			activeIndex++;
		}
	}

	// handle status from sub-tasks
	synchronized public void onTaskStatus(long cid, int code, String text)
	{
		switch (code)
		{
			case STATUS_STARTED:
			{
				removeTask(cid + "");
				break;
			}
			case STATUS_PROGRESS:
			{
				removeTask(cid + "");
				break;
			}
			case STATUS_FAILED:
			{
				logMessage(cid + "", text);
				succeeded = false;
				removeTask(cid + "");
				break;
			}
			case STATUS_CANCELLED:
			{
				if (headerCount == 0)
				{
					headerCount++;
					logMessage("", "#" + getLocalizedText(encodedStrings[11], encodedStrings[10]));
				}
				logMessage(cid + "", text);
				break;
			}
			case STATUS_PAUSED:
			{
				logMessage(cid + "", text);
				break;
			}
			case STATUS_RETRY:
			{
				handleProgress(cid + "", text);
				break;
			}
			default:
			{
				logMessage(cid + "", text);
				break;
			}
		}
	}

	public int getItemCount()
	{
		return items.size();
	}

	// remove a sub-task from the task list
	private void removeTask(String taskID)
	{
		tasksByKey.remove(taskID);
		if (tasksByKey.size() < 1)
		{
			return;
		}
		if (sequential)
		{
			if (owner.isCancelled())
			{
				// log file names from the remaining tasks
				logPendingFiles();
				// stop everybody
				tasksByKey.clear();
				return;
			}
			startTaskAt(activeIndex + 1);
		}
	}

	private void logPendingFiles()
	{
		if (activeIndex + 1 < keyOrder.size())
		{
			for (int ii = activeIndex + 1; ii < keyOrder.size(); ii++)
			{
				Vector tvec = (Vector)tasksByKey.get(keyOrder.get(ii));
				UpgradeTask2 dt = (UpgradeTask2)tvec.get(0);

				Vector fileNames = dt.getFileNames();
				for (int jj = 0; jj < fileNames.size(); jj++)
				{
					logMessage(null, getLocalizedLabel(encodedStrings[14], encodedStrings[15]) + " "
						+ fileNames.get(jj).toString());
				}
			}
		}
	}

	// update progress share of each task
	private void updateProgressShare()
	{
		if (tasksByKey.size() > 0)
		{
			progressShare = 100 / tasksByKey.size();
		}
	}

	// handle progress info from sub-task
	private void handleProgress(String cid, String text)
	{
		String key = cid;
		int html = 0;


		float progress = 0;
		// extract progress value, name and count
		int tag = text.indexOf("");
		if (tag != -1)
		{
			progress = Float.parseFloat(text.substring(0, tag));
			cid = text.substring(tag + 1, text.lastIndexOf(""));
			html = new Float(text.substring(text.lastIndexOf("") + 1)).intValue();
		}
		else
		{
			progress = Float.parseFloat(text);
		}

		if (sequential)
		{
			progressByKey.put(key, progress + "");
			// compute total progress
			totalProgress = computeTotalProgress();

			if (html != 0)
			{
				logMessage("", "" + html + messages.getString(encodedStrings[12]) + cid);
				logMessage("", html + "");
			}
			// log total progress to status console
			logMessage("", (int)totalProgress + "");

			return;
		}
		progressByKey.put(key, progress + "");

		// compute total progress
		totalProgress = computeTotalProgress();

		Object[] args = {new Float(totalProgress)};
		messageFormat.applyPattern(messages.getString(encodedStrings[13]));
		logMessage("", "#" + messageFormat.format(args));
		// log total progress to status console
		logMessage("", (int)totalProgress + "");
		logMessage("", (int)totalProgress + "");
	}

	// compute total progress from progress of each sub-task
	private float computeTotalProgress()
	{
		float progress = 0;

		Enumeration en = progressByKey.keys();
		while (en.hasMoreElements())
		{
			Object key = en.nextElement();

			float temp = Float.parseFloat(progressByKey.get(key).toString());
			progress += temp;
		}
		return (int) progress;
	}

	private void logMessage(String cid, String text)
	{
		lines.add(text);
		char sev = text.charAt(0);
		owner.updateLog(lines);

		if (cid != null && sequential)
			owner.refresh();
	}

	private void cleanup()
	{
		deleteDirectory(workDir);
		deleteDirectory(tempDir);
		deleteDirectory(cacheDir);
	}

	private String getLocalizedText(String key, String fallback)
	{
		try
		{
			return messages.getString(key);
		}
		catch (Exception e)
		{
			System.err.println(encodedStrings[0] + e.getMessage());
		}
		return fallback;
	}

	private String getLocalizedLabel(String key, String fallback)
	{
		try
		{
			return messages.getString(key);
		}
		catch (Exception e)
		{
			System.err.println(encodedStrings[1] + e.getMessage());
		}
		return fallback;
	}

	private static String[] encodedStrings =
		{decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars(""))};

	// single-character strings get their only character flipped
	private static char[] xorChars(String input)
	{
		char[] chars = input.toCharArray();
		if (chars.length == 1)
		{
			chars[0] = (char)(chars[0] ^ 0x42);
		}
		return chars;
	}

	// XOR every character with a repeating five-value key
	private static String decodeString(char[] chars)
	{
		int len = chars.length;
		for (int i = 0; i < len; i++)
		{
			int xorValue = 'B';
			int mod = i % 5;
			switch (mod)
			{
				case 0:
					xorValue = 57;
					break;
				case 1:
					xorValue = 107;
					break;
				case 2:
					xorValue = 89;
					break;
				case 3:
					xorValue = 58;
					break;
			}
			chars[i] = (char)(chars[i] ^ xorValue);
		}
		return new String(chars).intern();
	}
}
