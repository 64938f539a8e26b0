package com.raltetor.install.controlpanel;
import com.raltetor.install.controlpanel.engine.EngineManager;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import com.raltetor.install.toolkit.MSITK_installSet;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.nio.channels.FileLock;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;
import javax.swing.JFrame;

public class Install
  implements CPHelpButtonMsg.Listener, CPExitMsg.Listener, CPResetSourceOffsetMsg.Listener, CPInstallExitMsg.Listener
{
  private static InstallContext installState;
  private static boolean autoStart;
  private static boolean cancelled;
  private static boolean adminPrivileged;
  public static final String productName;

  public static String installPath;
  public static boolean forceFlag;
  public static boolean checkLicense;
  public static boolean isPortable;
  public static boolean cancelled2;
  public static final String vendorName;
  public static final String logFileName;
  public static String logDirectory;
  private static boolean exitRequested;
  public static ArrayList componentList;
  private static int retryCount;
  public static Locale locale;
  private static LinkedHashMap propertyMap;
  public static final String appName;

  public static ArrayList componentList2;
  public static String currentFeature;
  public static InstallOptions options;

  public static String buildId;
  public static String baseDirectory;
  public static final String applicationId;
  public static final String helpFileName;
  private static String cachedPid;
  private static String iconPath;
  private static boolean isFound;
  static boolean fileConstructed;
  private static File cacheFile;
  private static boolean autoReboot;
  static InstallGUI gui;
  public static String installLabel;
  public static String companyName;
  public static String iconName;
  public static boolean forceOverwriteFlag;
  public static MSITK_installSet installSet;
  public static boolean hasRelease;
  public static boolean hasProducts;
  public static boolean adlOk;
  public static JFrame mainFrame;
  public static boolean hasFrame;
  public static String docTarget;
  public static String accessPath;
  private static final String[] stringTable;

  public static ArrayList<String> readNames(File file)
  {
    // When BuildFlags.enabled is set, each loop below stops after its first pass.
    boolean flag = BuildFlags.enabled;
    ArrayList names = new ArrayList();
    try {
      Pattern pattern = Pattern.compile(stringTable[341]);
      BufferedReader reader = new BufferedReader(new FileReader(file));
      String line = null;
      while ((line = reader.readLine()) != null) {
        if (line.length() == 0)
          continue;
        String[] parts = pattern.split(line);
        for (int i = 0; i < parts.length; i++) {
          // A matching part keeps the text from the marker up to the first "-", lowercased.
          // Without a "-" after the marker, substring throws and the method returns the names
          // gathered so far.
          if (Pattern.matches(stringTable[719], parts[i]))
          {
            String tail = parts[i].substring(parts[i].indexOf(stringTable[720]));
            names.add(tail.substring(0, tail.indexOf("-")).toLowerCase());
          }
          if (flag)
            break;
        }
        if (flag) {
          break;
        }
      }
      if (null != reader)
        reader.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return names;
  }

  public static boolean fileHasPrimary(File file)
  {
    return fileHasMatch(stringTable[683], stringTable[1], file, false);
  }

  public static boolean fileContainsMarker(File file)
  {
    return fileContains(stringTable[47], file.getAbsoluteFile());
  }

  public static boolean fileHasSecondary(File file)
  {
    return fileHasMatch(stringTable[197], stringTable[198], file.getAbsoluteFile(), false);
  }

  public static boolean fileHasTertiary(File file)
  {
    return fileHasMatch(stringTable[1], stringTable[0], file.getAbsoluteFile(), false);
  }

  public static boolean fileHasAnyMarker(File file)
  {
    boolean found = fileHasMatch(stringTable[679], stringTable[681], file.getAbsoluteFile(), false);
    if (!found) {
      // The second marker pair is tried only when the first is not found.
      found = fileHasMatch(stringTable[682], stringTable[680], file.getAbsoluteFile(), false);
    }
    return found;
  }

  public static boolean fileContains(String text, File file)
  {
    boolean found = false;
    try {
      BufferedReader reader = new BufferedReader(new FileReader(file.getAbsolutePath()));
      String line = null;
      while ((line = reader.readLine()) != null) {
        if (line.indexOf(text) != -1)
        {
          found = true;
          break;
        }
      }
      if (null != reader)
        reader.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return found;
  }

  // Looks for a line holding both texts; with requireZero set, such a line only counts
  // when one of its space-separated fields is "0", and reading goes on to the next lines.
  public static boolean fileHasMatch(String first, String second, File file, boolean requireZero)
  {
    boolean flag = BuildFlags.enabled;
    boolean found = false;
    try {
      BufferedReader reader = new BufferedReader(new FileReader(file.getAbsolutePath()));
      String line = null;
      while ((line = reader.readLine()) != null) {
        if ((line.indexOf(first) != -1) && (line.indexOf(second) != -1))
        {
          found = true;
          if (requireZero) {
            found = false;
            String[] fields = new String(line).split(" ");
            for (int i = 0; i < fields.length; i++) {
              // Only a field that is exactly "0" counts; "00" or "0," do not.
              if (fields[i].compareToIgnoreCase("0") == 0)
              {
                found = true;
                if (!flag)
                  break;
              }
              if (flag)
              {
                break;
              }
            }
            // With requireZero and the flag off, reading never stops early, so the result reflects
            // the last line that holds both texts.
            if (!flag)
              continue;
          }
          if (found) {
            break;
          }
        }

      }

      if (null != reader)
        reader.close();
    }
    catch (Exception e) {
      // Any read failure leaves the result as it stood, false if no line matched yet.
      e.printStackTrace();
    }
    return found;
  }

  public static String getProcessKey()
  {
    // For example, pid "12345" gives "12345." followed by vendorName.
    return getPid() + "." + vendorName;
  }

  public Install()
  {
    // These flags are static, so every Install object, including the temporary ones made by the
    // other constructors, writes to the same fields.
    if (System.getProperty(stringTable[372]).indexOf(stringTable[374]) != -1) {
      forceFlag = true;
    }
    if (System.getProperty(stringTable[44]).toLowerCase(Locale.ENGLISH).indexOf(stringTable[369]) != -1) {
      checkLicense = true;
    }
    if (System.getProperty(stringTable[370]).indexOf(stringTable[373]) != -1) {
      cancelled2 = true;
    }
    if (System.getProperty(stringTable[44]).toUpperCase(Locale.ENGLISH).indexOf(stringTable[371]) != -1) {
      isPortable = true;
    }

    installState = new InstallContext(stringTable[375]);
  }

  public Install(MSITK_installSet set) {
    loadSet(set);
    // The new object is discarded; only the static fields its constructor sets remain.
    new Install();
  }
  public Install(MSITK_installSet set, JFrame frame) {
    loadSet(set);
    new Install(frame);
  }
  private void loadSet(MSITK_installSet set) {
    installLabel = set.getSource();
    companyName = set.getTarget();
    docTarget = set.getDocTarget();
    iconName = set.getVCO();
    // Building from an install set always turns overwriting on.
    forceOverwriteFlag = true;
    hasRelease = set.hasRelease();
    hasProducts = set.hasProducts();
    installSet = set;
    adlOk = set.ok2useADL();
    accessPath = set.getAccessPath();
  }

  public Install(JFrame frame)
  {
    mainFrame = frame;
    hasFrame = true;
    new Install();
  }

  public Install(String path, boolean reboot)
  {
    fileConstructed = true;
    autoReboot = reboot;
    cacheFile = resolveFile(path);
    new Install();
  }

  public static MSITK_installSet getInstallSet()
  {
    return installSet;
  }

  @PidSource
  public static String getPid() {
    // Lookup order is the environment variable, then cachedPid, then iconPath, and only then the
    // runtime name.
    String pid = System.getenv(stringTable[12]);
    if (pid != null) {
      return pid;
    }
    if (cachedPid != null) {
      return cachedPid;
    }
    if (iconPath != null) {
      return iconPath;
    }
    loadPid();
    return iconPath;
  }

  public static String getCachedPid()
  {
    return cachedPid;
  }

  public static String readRuntimePid() {
    String name = ManagementFactory.getRuntimeMXBean().getName();
    // The runtime name has the form "pid@host", e.g. "12345@host" gives "12345"; a name without
    // "@" makes substring throw.
    return name.substring(0, name.indexOf("@"));
  }

  public static void loadPid() {
    String name = ManagementFactory.getRuntimeMXBean().getName();
    iconPath = name.substring(0, name.indexOf("@"));
  }

  public static void setPid(String pid) {
    iconPath = pid;
  }

  public static void setLogDirectory(String directory) {
    // Stores the full log file path, not the directory: "/tmp" becomes "/tmp/" plus logFileName.
    logDirectory = directory + "/" + logFileName;
  }

  public static String getLogDirectory() {
    return logDirectory;
  }

  public static void setQuiet(boolean quiet) {
    exitRequested = quiet;
  }

  public static boolean isQuiet() {
    return exitRequested;
  }

  public static ArrayList getEntries()
  {
    // Created on first use, so callers never get null.
    if (null == componentList) {
      componentList = new ArrayList();
    }
    return componentList;
  }

  public static String joinEntries() {
    boolean flag = BuildFlags.enabled;
    // The separator is chosen first so that it never occurs inside any joined entry.
    chooseSeparator();
    StringBuffer buffer = new StringBuffer();
    if (componentList2 != null) {
      Iterator iterator = componentList2.iterator();
      while (iterator.hasNext()) {
        String entry = (String)iterator.next();
        if (buffer.length() != 0)
          buffer.append(getSeparator());
        buffer.append(entry);
        if (flag) {
          break;
        }
      }
    }
    return buffer.toString();
  }

  /**
   * Returns "@" until chooseSeparator has run.
   */
  public static String getSeparator() {
    if (currentFeature == null)
      return "@";
    return currentFeature;
  }

  // Picks a printable character that no entry contains, preferring '@'.
  public static void chooseSeparator() {
    boolean flag = BuildFlags.enabled;
    ArrayList candidates = new ArrayList();
    Object entry;
    // Codes 33 to 127 are the candidate separators; every character found in an entry is struck
    // out below.
    for (int i = 33; i <= 127; i++)
    {
      candidates.add(Integer.valueOf(i));
      if (flag) {
        break;
      }
    }
    if (null != componentList2) {
      Iterator iterator = componentList2.iterator();
      while (iterator.hasNext()) {
        entry = (String)iterator.next();
        for (int j = 0; j < ((String)entry).length(); j++) {
          // The boxed Integer makes remove() drop the matching value; a plain int would be read as
          // a list index.
          candidates.remove(Integer.valueOf(((String)entry).charAt(j)));
          if (flag) {
            break;
          }
        }
        if (flag) {
          break;
        }
      }
    }
    // '@' is kept whenever no entry contains it, so the default separator stays stable.
    if (candidates.contains(Integer.valueOf(64)))
    {
      currentFeature = "@";
      if (!flag) {
        return;
      }
    }
    // Otherwise the lowest free code wins, e.g. entries "a@b" leave 33 first, giving "!". If the
    // entries use all of 33 to 127, the list is empty and get(0) throws.
    currentFeature = candidates.get(0).toString();
    // The list holds Integers, so the code goes through its decimal text and back to a char, e.g.
    // "33" to '!'.
    currentFeature = Character.toString((char)Integer.parseInt(currentFeature));
  }

  public static void writeAndRunScript(File file) {
    // Nothing is written or run on Windows.
    if (isWindows())
      return;
    FileOutputStream fileStream = null;
    OutputStreamWriter streamWriter = null;
    // The script is named from the process id, so each process writes its own file.
    File scriptFile = new File(getPid() + stringTable[695]);
    // Any failure here is ignored and the script may be left on disk.
    try {
      fileStream = new FileOutputStream(scriptFile);
      streamWriter = new OutputStreamWriter(fileStream);
      BufferedWriter writer = new BufferedWriter(streamWriter);
      String line = new String(file.getAbsolutePath() + "\t" + stringTable[697] + "\n");
      if (null != writer) {
        writer.write(line);
        writer.flush();
        writer.close();
      }
      if (null != fileStream)
        fileStream.close();
      // waitFor keeps the script in place until it has finished running, and only then deletes it.
      Runtime.getRuntime().exec(stringTable[696] + scriptFile.getAbsolutePath()).waitFor();
      scriptFile.delete();
    }
    catch (Exception e)
    {
    }
  }

  public void writeHostLog()
  {
    String hostName = null;
    try {
      hostName = InetAddress.getLocalHost().getHostName();
    } catch (Exception e) {
      // A failed host lookup falls back to a fixed name so the index entry is still written.
      hostName = stringTable[709];
    }

    StringBuffer entries = new StringBuffer();
    loadEntriesInto(entries);
    boolean supportedWindows = false;
    if (isWindows())
      supportedWindows = checkWindowsVersion(System.getProperty(stringTable[44]));
    File logFile = new File(stringTable[346] + File.separator + getPid() + stringTable[13]);
    String logPath = logFile.getPath();
    logFile = new File(logFile.getAbsolutePath());
    // Parent directories must exist before the append stream is opened.
    if (!logFile.getParentFile().exists())
      logFile.getParentFile().mkdirs();
    writeAndRunScript(logFile.getParentFile());
    Calendar calendar = Calendar.getInstance();
    try {
      // The log is opened in append mode, so repeated runs add to it.
      BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(logPath, true));
      out.write(new String(BuildFlags.message(stringTable[701]) + System.getProperty(stringTable[347]) + stringTable[93] + calendar.getTime() + stringTable[699]).getBytes());
      out.write(new String(MessageFormat.format(BuildFlags.message(stringTable[702]), new Object[] { getConsole().getLabel(), System.getProperty(stringTable[44]), System.getProperty(stringTable[614]) })).getBytes());
      if (supportedWindows) {
        out.write(new String(BuildFlags.message(stringTable[703])).getBytes());
      }
      out.write(new String(BuildFlags.message(stringTable[700])).getBytes());
      out.write(entries.toString().getBytes());
      out.write(new String(BuildFlags.message(stringTable[704])).getBytes());
      out.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    try {
      File indexFile = new File(stringTable[13]);
      if (!indexFile.exists()) {
        indexFile.createNewFile();
      }
      FileOutputStream stream = new FileOutputStream(indexFile.getAbsolutePath(), true);
      // The exclusive lock keeps several processes from interleaving their lines in the shared
      // index file.
      FileLock lock = stream.getChannel().lock();
      BufferedOutputStream out = new BufferedOutputStream(stream);
      out.write(new String(stringTable[698] + System.getProperty(stringTable[347]) + stringTable[707] + logPath + stringTable[706] + getPid() + stringTable[705] + hostName + stringTable[708] + calendar.getTime() + ";").getBytes());
      lock.release();
      out.close();
      // The index file gets the same script treatment as the log directory.
      writeAndRunScript(indexFile);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void launchGui() {
    new CPMessageBroker();
    gui = new InstallGUI(true, mainFrame);
  }

  private void applyInstallSet() {
    // Embedded mode is always set; the other engine settings change only when the install set
    // supplied them.
    EngineManager.getInstance().setEmbedded(true);
    if (hasProducts)
      EngineManager.getInstance().setHasProducts(true);
    if (hasRelease)
      EngineManager.getInstance().setHasRelease(true);
    if (iconName != null)
      EngineManager.getInstance().setVco(iconName);
    if (installSet != null) {
      EngineManager.getInstance().setInstallSet(installSet);
      if (installSet.getReleases() != null)
        EngineManager.getInstance().setReleases(installSet.getReleases());
    }
  }
}
