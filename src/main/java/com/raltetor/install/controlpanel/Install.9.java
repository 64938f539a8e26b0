package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import com.raltetor.install.toolkit.MSITK_installSet;
import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Entry point: parses the command line into the static flags below, then starts the install. It
 * also listens for help, exit, reset-source-offset and install-exit messages.
 */
public class Install
    implements CPHelpButtonMsg.Listener, CPExitMsg.Listener, CPResetSourceOffsetMsg.Listener, CPInstallExitMsg.Listener
{
  private static InstallState installState;
  private static boolean stateFlag;
  private static boolean adminModeFlag;
  public static final String productName;
  public static boolean forceFlag;
  public static boolean isPortable;
  private static NativeUtils nativeUtils;
  public static Locale locale;
  public static ConsoleHolder console;
  public static final String applicationId;
  public static final String helpFileName;
  private static RegistryKey dataStore;
  public static String fieldSeparator;
  private static String fileArgument;
  private static String pid;
  private static boolean verboseMode;
  static boolean batchMode;
  private static boolean playbackMode;
  private static boolean responseMode;
  private static boolean listMode;
  private static boolean queryMode;
  private static boolean silentMode;
  private static boolean silentExtendedMode;
  private static boolean skipChecks;
  private static int headlessMode;
  private static File batchFile;
  private static File playbackFile;
  private static File responseFile;
  private static boolean quietFlag;
  private static File argumentFile;
  private static boolean argumentFileGiven;
  private static boolean allowReboots;
  private static boolean keepTempFiles;
  private static boolean noCleanup;
  private static boolean skipPrerequisites;
  static boolean traceEnabled;
  static boolean logEnabled;
  private static boolean useLicenseTool;
  private static boolean windowsOption;
  private static boolean useHelpTool;
  private static boolean rethrowClassErrors;
  private static boolean responseOverride;
  private static boolean testMode;
  static boolean unattended;
  public static String installLabel;
  public static String companyName;
  public static String configFile;
  public static long bytesCopied;
  public static boolean explicitDirFlag;
  public static boolean forceOverwriteFlag;
  public static MSITK_installSet installSet;
  public static boolean hasRelease;
  public static boolean hasProducts;
  public static boolean adlOk;
  private static boolean isRegistered;
  public static ArrayList<String> argumentList;
  private static final String[] stringTable;

  /**
   * Rebuilds argumentList as NAME=VALUE strings from the process environment, replacing any
   * earlier list. When ResourceStrings.loopFlag is set, only the first entry is kept.
   */
  private static void captureEnvironment() {
	boolean loopFlag = ResourceStrings.loopFlag;
    argumentList = new ArrayList<String>();
    Map<String, String> env = System.getenv();
    for (String envName : env.keySet()) {
      String envVal = env.get(envName);
      argumentList.add(envName + "=" + envVal);
      if (loopFlag) {
        break;
      }
    }
  }

  // Current environment entries with one extra locale entry appended.
  public static String[] buildEnvironmentArray() {
    // The snapshot is taken once and reused. main captures it first, so variables changed later in
    // this process never reach child processes.
    if (null == argumentList) {
      captureEnvironment();
    }
    int n = argumentList.size();
    // The array is one slot longer than the list, so toArray fills indexes 0..n-1 and leaves index
    // n for the locale entry. For example, 3 variables give an array of length 4, with the locale
    // entry at index 3.
    String[] envp = (String[])(String[])argumentList.toArray(new String[n + 1]);
    // locale must be set before this call, or toString throws NullPointerException.
    envp[n] = stringTable[287] + locale.toString();
    return envp;
  }

  /**
   * Runs the product executable from the application directory with the captured environment.
   * Non-empty stdout lines are appended to output, each followed by a line terminator.
   */
  public static void runAndCaptureOutput(StringBuffer output)
  {
	boolean loopFlag = ResourceStrings.loopFlag;
    File app;
    if (isWindows())
    {
      // On Windows a suffix is appended to the executable name.
      app = new File(stringTable[142] + File.separator + productName + stringTable[139]);
      if (loopFlag)
    	  app = new File(stringTable[142] + File.separator + productName);
    }
    else
    {
      app = new File(stringTable[142] + File.separator + productName);
    }
    String appPathStr = app.getAbsolutePath();
    try
    {
      // exec(String, String[]) splits the command at whitespace into separate arguments, and the
      // given array replaces the inherited environment, so the child sees only the startup
      // snapshot plus the locale entry.
      Process process = Runtime.getRuntime().exec(appPathStr + stringTable[189], buildEnvironmentArray());
      InputStream stdout = process.getInputStream();
      InputStreamReader isr = new InputStreamReader(stdout, stringTable[190]);
      BufferedReader br = new BufferedReader(isr);
      String line = null;
      while ((line = br.readLine()) != null)
      {
        // Empty lines are dropped, not appended.
        if (0 == line.length())
        {
          continue;
        }
        output.append(line);
        output.append(System.getProperty(stringTable[29]));
        if (loopFlag) {
          break;
        }
      }
      if (null != br) {
        br.close();
      }
      if (null != isr) {
        isr.close();
      }
      if (null != stdout) {
        stdout.close();
      }
      // The exit status is ignored. stdout is read to end of stream before waiting, so a child
      // that fills its output pipe cannot block.
      process.waitFor();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void main(String[] argv)
  {
    // The environment is captured before any option is parsed, so child processes see the startup
    // environment.
    captureEnvironment();
    // Platform detection must precede the isWindows checks below.
    detectPlatform();
    if (isWindows()) {
      nativeUtils = new NativeUtils();
      adminModeFlag = nativeUtils.hasAdminPrivilege();
      String localeStr = System.getenv(stringTable[595]);
      if (null != localeStr) {
        // Only values with at least two "_" parts change the locale. "de_DE" gives Locale("de",
        // "DE"), and further parts are ignored.
        String[] localeArray = localeStr.split("_");
        if (2 <= localeArray.length) {
          locale = new Locale(localeArray[0], localeArray[1]);
        }
      }
    }

    String userDir = System.getProperty(stringTable[40]);

    if (argv.length > 0) {
      for (int i = 0; i < argv.length; i++) {
        if ((argv[i].equalsIgnoreCase(stringTable[593])) || (argv[i].equalsIgnoreCase(stringTable[618])))
        {
          // The informational options show a message and exit immediately, ignoring any later
          // arguments.
          showMessage(null, stringTable[610], ResourceStrings.getString(stringTable[656]), 1);
          System.exit(-1);
          return;
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[663])) || (argv[i].equalsIgnoreCase(stringTable[541])))
        {
          batchMode = true;
          // -1 means no headless choice yet. Batch-style options only move it to 1, and the option
          // that sets 0 keeps or overrides it, so 0 wins in either order.
          if (-1 == headlessMode)
            headlessMode = 1;
          // This catches an explicit directory given before this option. The batchMode check in
          // the explicit-directory branch catches the reverse order, so both orders are rejected.
          if (explicitDirFlag) {
            showMessage(null, ResourceStrings.getString(stringTable[670]), ResourceStrings.getString(stringTable[622]), 0);

            System.exit(-1);
          }
          // A missing value prints usage and returns from main instead of calling System.exit.
          if (++i >= argv.length) {
            console.getConsole().println(ResourceStrings.getString(stringTable[661]));
            console.getConsole().println(stringTable[657] + ResourceStrings.getString(stringTable[560]) + stringTable[639]);
            pauseIfNeeded(true);
            return;
          }
          // resolveFile may return null. Every file-taking option stops here in that case.
          batchFile = resolveFile(getEnvOrDefault(stringTable[598], argv[i]));
          if (batchFile == null) {
            pauseIfNeeded(true);
            return;
          }
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[633])) || (argv[i].equalsIgnoreCase(stringTable[548])))
        {
          batchMode = true;
          playbackMode = true;
          if (-1 == headlessMode)
            headlessMode = 1;
          if (++i >= argv.length) {
            console.getConsole().println(ResourceStrings.getString(stringTable[646]));
            console.getConsole().println(stringTable[657] + ResourceStrings.getString(stringTable[637]) + stringTable[565]);
            pauseIfNeeded(true);
            return;
          }
          playbackFile = resolveFile(getEnvOrDefault(stringTable[598], argv[i]));
          if (playbackFile == null) {
            pauseIfNeeded(true);
            return;
          }
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[671])) || (argv[i].equalsIgnoreCase(stringTable[549])))
        {
          batchMode = true;
          responseMode = true;
          if (-1 == headlessMode)
            headlessMode = 1;
          if (++i >= argv.length) {
            console.getConsole().println(ResourceStrings.getString(stringTable[561]));
            console.getConsole().println(stringTable[657] + ResourceStrings.getString(stringTable[634]) + stringTable[674]);
            pauseIfNeeded(true);
            return;
          }
          responseFile = resolveFile(getEnvOrDefault(stringTable[598], argv[i]));
          if (responseFile == null) {
            pauseIfNeeded(true);
            return;
          }
        }
        else if (argv[i].equalsIgnoreCase(stringTable[591]))
        {
          // Override is accepted only after the response-file option has already been seen. Given
          // earlier, it is a usage error.
          if (!responseMode) {
            console.getConsole().println(ResourceStrings.getString(stringTable[569]));
            console.getConsole().println(stringTable[657] + ResourceStrings.getString(stringTable[634]) + stringTable[571]);
            pauseIfNeeded(true);
            return;
          }

          responseOverride = true;
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[552])) || (argv[i].equalsIgnoreCase(stringTable[665])))
        {
          batchMode = true;
          listMode = true;
          if (-1 == headlessMode)
            headlessMode = 1;
          if (explicitDirFlag) {
            showMessage(null, ResourceStrings.getString(stringTable[587]), ResourceStrings.getString(stringTable[622]), 0);

            System.exit(-1);
          }
          // List mode only checks that another argument follows. It does not consume it, so the
          // loop parses that argument on its own.
          if (i + 1 == argv.length) {
            console.getConsole().println(ResourceStrings.getString(stringTable[643]));
            console.getConsole().println(stringTable[657] + ResourceStrings.getString(stringTable[634]) + stringTable[583]);
            pauseIfNeeded(true);
            return;
          }
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[577])) || (argv[i].equalsIgnoreCase(stringTable[553])))
        {
          batchMode = true;
          queryMode = true;
          if (-1 == headlessMode)
            headlessMode = 1;
          if (explicitDirFlag) {
            showMessage(null, ResourceStrings.getString(stringTable[601]), ResourceStrings.getString(stringTable[622]), 0);

            System.exit(-1);
          }

          // As with list mode, the following argument is required but not consumed here.
          if (i + 1 == argv.length) {
            console.getConsole().println(ResourceStrings.getString(stringTable[590]));
            console.getConsole().println(stringTable[657] + ResourceStrings.getString(stringTable[634]) + stringTable[623]);
            pauseIfNeeded(true);
            return;
          }

        }
        else if (argv[i].equalsIgnoreCase(stringTable[611]))
        {
          batchMode = true;
          silentMode = true;
          if (-1 == headlessMode)
            headlessMode = 1;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[621]))
        {
          batchMode = true;
          silentMode = true;
          silentExtendedMode = true;
          if (-1 == headlessMode)
            headlessMode = 1;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[589]))
        {
          // ++i runs before the test, so the next argument is consumed whether or not it matches.
          // The separator becomes ";" only on a case-insensitive match.
          if (!(++i < argv.length && stringTable[237].equals(argv[i].toLowerCase()))) {
            continue;
          }
          fieldSeparator = ";";
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[551])) || (argv[i].equalsIgnoreCase(stringTable[584])))
        {
          argumentFileGiven = true;

          if (++i >= argv.length) {
            showMessage(null, ResourceStrings.getString(stringTable[659]) + ResourceStrings.getString(stringTable[546]) + stringTable[605] + " ", ResourceStrings.getString(stringTable[620]), 0);

            System.exit(-1);
            return;
          }

          argumentFile = resolveFile(getEnvOrDefault(stringTable[580], argv[i]));

          // The raw argument text is kept alongside the resolved file.
          fileArgument = argv[i];
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[648])) || (argv[i].equalsIgnoreCase(stringTable[649])))
        {
          quietFlag = true;
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[660])) || (argv[i].equalsIgnoreCase(stringTable[596])))
        {
          skipPrerequisites = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[579]))
        {
          skipChecks = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[607]))
        {
          traceEnabled = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[635]))
        {
          logEnabled = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[631]))
        {
          testMode = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[567]))
        {
          // This option is silently ignored on other platforms, and so is the next.
          if (!isWindows()) {
            continue;
          }
          if (!hasLicenseFile()) {
            String templateType = stringTable[574];
            showMessage(null, 
              MessageFormat.format(
              ResourceStrings.getString(templateType), new Object[] { getAppDirectory() + stringTable[290] + File.separator + applicationId + stringTable[139] }), ResourceStrings.getString(stringTable[645]), 
              0);

            System.exit(-1);
            return;
          }
          useLicenseTool = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[608]))
        {
          if (!isWindows()) {
            continue;
          }
          windowsOption = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[636]))
        {
          // This is also ignored off Windows. On Windows it exits with -1 unless the required file
          // is present.
          if (!isWindows()) {
            continue;
          }
          if (!hasLicenseFileAlt()) {
            String msgTemplate = stringTable[592];
            showMessage(null, 
              MessageFormat.format(
              ResourceStrings.getString(msgTemplate), new Object[] { getAppDirectory() + stringTable[290] + File.separator + helpFileName }), ResourceStrings.getString(stringTable[586]), 
              0);

            System.exit(-1);
            return;
          }
          useHelpTool = true;
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[572])) || (argv[i].equalsIgnoreCase(stringTable[625])))
        {
          unattended = true;
          if (-1 == headlessMode)
            headlessMode = 1;
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[640])) || (argv[i].equalsIgnoreCase(stringTable[617])))
        {
          showMessage(null, ResourceStrings.getString(stringTable[615]) + 
            System.getProperty(stringTable[44]) + "\n" + 
            ResourceStrings.getString(stringTable[564]) + 
            System.getProperty(stringTable[614]) + "\n" + 
            ResourceStrings.getString(stringTable[609]) + 
            System.getProperty(stringTable[372]) + "\n", ResourceStrings.getString(stringTable[602]), 1);

          System.exit(-1);
          return;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[578]))
        {
          try {
            UIManager.setLookAndFeel(stringTable[585]);
          }
          catch (Exception e) {
            console.getConsole().println(ResourceStrings.getString(stringTable[642]));
          }

        }
        else if (argv[i].equalsIgnoreCase(stringTable[563]))
        {
          try {
            UIManager.setLookAndFeel(stringTable[652]);
          }
          catch (Exception e) {
            console.getConsole().println(ResourceStrings.getString(stringTable[662]));
          }

        }
        else if (argv[i].equalsIgnoreCase(stringTable[599]))
        {
          try {
            UIManager.setLookAndFeel(stringTable[619]);
          }
          catch (Exception e) {
            console.getConsole().println(ResourceStrings.getString(stringTable[588]));
          }

        }
        else if (argv[i].equalsIgnoreCase(stringTable[651]))
        {
          keepTempFiles = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[628]))
        {
          noCleanup = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[668]))
        {
          isRegistered = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[654]))
        {
          verboseMode = true;
        }
        else if (!argv[i].equalsIgnoreCase(stringTable[632]))
        {
          if (argv[i].equalsIgnoreCase(stringTable[581]))
          {
            allowReboots = true;
          }
          else if (argv[i].equalsIgnoreCase(stringTable[658]))
          {
            forceOverwriteFlag = true;
          }
          else if ((argv[i].equalsIgnoreCase(stringTable[547])) || (argv[i].equalsIgnoreCase(stringTable[624])) || (argv[i].equalsIgnoreCase(stringTable[667])) || (argv[i].equalsIgnoreCase(stringTable[573])) || (argv[i].equalsIgnoreCase(stringTable[653])))
          {
            // accepted and ignored
          }
          else if ((argv[i].equalsIgnoreCase(stringTable[638])) || (argv[i].equalsIgnoreCase(stringTable[340])))
          {
            // This is the only option that exits with status 0. The informational options above
            // exit with -1.
            System.exit(0);
          }
          else
          {
            // This option is accepted and ignored.
            if (argv[i].equalsIgnoreCase(stringTable[673])) {
              continue;
            }
            if (argv[i].equalsIgnoreCase(stringTable[644]))
            {
              // The value is optional. If it is missing or starts with "-", the default is used
              // and i is stepped back so the next option is parsed normally. For example, "X -y"
              // leaves configFile null and then handles "-y".
              if (++i >= argv.length) {
                configFile = null;
              } else if (argv[i].startsWith("-")) {
                configFile = null;
                i--;
              } else {
                configFile = argv[i];
              }
            } else if ((argv[i].equalsIgnoreCase(stringTable[557])) || (argv[i].equalsIgnoreCase(stringTable[604])))
            {
              if (++i >= argv.length) {
                companyName = userDir;
              } else if (argv[i].startsWith("-")) {
                companyName = userDir;
                i--;
              } else {
                companyName = getEnvOrDefault(stringTable[576], argv[i]);

                // "." means the current user directory.
                if (0 == companyName.compareToIgnoreCase(".")) {
                  companyName = userDir;
                }
              }
            }
            else if ((argv[i].equalsIgnoreCase(stringTable[669])) || (argv[i].equalsIgnoreCase(stringTable[613])))
            {
              if (explicitDirFlag) {
                showMessage(null, ResourceStrings.getString(stringTable[627]), ResourceStrings.getString(stringTable[594]), 
                  0);

                System.exit(-1);
              }

              if (++i >= argv.length) {
                installLabel = userDir;
              } else if (argv[i].startsWith("-")) {
                installLabel = userDir;
                i--;
              } else {
                installLabel = getEnvOrDefault(stringTable[556], argv[i]);

                if (0 == installLabel.compareToIgnoreCase(".")) {
                  installLabel = userDir;
                }
                // Separator substitutions are applied after the "." check, so they only touch an
                // explicitly given path.
                if (installLabel.contains(stringTable[575]))
                {
                  installLabel = installLabel.replace(stringTable[575], "/");
                }

                if (installLabel.contains(stringTable[550]))
                {
                  installLabel = installLabel.replace(stringTable[550], "\\");
                }

              }

              // Validation runs even when the label defaulted to the user directory. The flag
              // passed differs from the explicit-directory branch.
              if (!validateInstallPath(installLabel, false)) {
                System.exit(-1);
              }
            }
            else if ((argv[i].equalsIgnoreCase(stringTable[570])) || (argv[i].equalsIgnoreCase(stringTable[554])))
            {
              explicitDirFlag = true;
              // A label already set conflicts with this option except through its second alias,
              // which may be combined with it.
              if ((installLabel != null) && 
                (!argv[i].equalsIgnoreCase(stringTable[554])))
              {
                showMessage(null, ResourceStrings.getString(stringTable[568]), ResourceStrings.getString(stringTable[582]), 
                  0);

                System.exit(-1);
              }

              // This rejects an explicit directory after any batch-style option.
              if (batchMode) {
                showMessage(null, ResourceStrings.getString(stringTable[647]), ResourceStrings.getString(stringTable[641]), 
                  0);

                System.exit(-1);
              }

              if (++i >= argv.length) {
                installLabel = userDir;
              } else if (argv[i].startsWith("-")) {
                installLabel = userDir;
                i--;
              } else {
                installLabel = getEnvOrDefault(stringTable[556], argv[i]);

                if (0 == installLabel.compareToIgnoreCase(".")) {
                  installLabel = userDir;
                }
              }

              // Validation is also done with the explicit-directory flag set.
              if (!validateInstallPath(installLabel, true)) {
                System.exit(-1);
              }
            }
            else if (argv[i].equalsIgnoreCase(stringTable[616]))
            {
              rethrowClassErrors = false;
            }
            else if (argv[i].equalsIgnoreCase(stringTable[558]))
            {
              headlessMode = 0;
            }
            else
            {
              if ((argv[i].equalsIgnoreCase(stringTable[629])) || (argv[i].equalsIgnoreCase(stringTable[597])))
              {
                showMessage(null, buildHelpText(), ResourceStrings.getString(stringTable[675]), 1);

                System.exit(-1);
                return;
              }

              if (argv[i].equalsIgnoreCase(stringTable[566]))
              {
                pid = argv[(++i)];
              }
              else
              {
                // Any unrecognised argument exits with -1 after showing it together with the help
                // text.
                showMessage(null, ResourceStrings.getString(stringTable[562]) + stringTable[600] + argv[i] + buildHelpText(), ResourceStrings.getString(stringTable[650]), 
                  0);

                System.exit(-1);
                return;
              }
            }
          }
        }
      }
    }
    // This is set only after all options are parsed, so the final headlessMode counts, and before
    // the UIManager calls below.
    if (1 == headlessMode)
    {
      System.setProperty(stringTable[626], stringTable[379]);
    }

    try
    {
      UIDefaults uidefs = UIManager.getDefaults();
      uidefs.put(stringTable[555], 
        new UIDefaults.LazyInputMap(
        new Object[] { 
        stringTable[612], stringTable[630], stringTable[606], stringTable[559], stringTable[655], stringTable[672] }));
    }
    catch (NoClassDefFoundError nde) {
      // Display-related link and class errors go to handleDisplayError. A native library link
      // failure goes to exitWithUsageError instead.
      String message = nde.getMessage(); handleDisplayError(message);
    }
    catch (InternalError ie) {
      String message = ie.getMessage(); handleDisplayError(message); } catch (UnsatisfiedLinkError ule) {
      String message = ule.getMessage(); exitWithUsageError(message); }
    try
    {
      initLookAndFeel();

      // Unattended runs outside batch mode need both a source root and an explicit directory.
      if ((unattended) && (
        (getSourceRoot() == null) || (!explicitDirFlag)) && (!batchMode)) {
        showMessage(null, ResourceStrings.getString(stringTable[666]), ResourceStrings.getString(stringTable[603]), 
          0);

        System.exit(-1);
      }

      new Install().runInstall();
    }
    catch (InternalError ie) {
      String message = ie.getMessage(); handleDisplayError(message); } catch (HeadlessException e) {
      String message = e.getMessage(); handleDisplayError(message); } catch (NoClassDefFoundError e) {
      // This is swallowed when rethrowClassErrors is false. The option handled earlier clears it.
      if (false != rethrowClassErrors) throw e; 
    }
    catch (ClassCastException cce)
    {
      // Only a ClassCastException whose message contains the marker text is swallowed. Every other
      // one propagates out of main.
      if ((null == cce.getMessage()) || 
        (!cce.getMessage().contains(stringTable[664]))) {
        throw cce;
      }
    }
  }
}
