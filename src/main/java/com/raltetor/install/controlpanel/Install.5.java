package com.raltetor.install.controlpanel;
import com.raltetor.install.controlpanel.engine.ComponentEntry;
import com.raltetor.install.controlpanel.engine.ComponentLoader;
import com.raltetor.install.controlpanel.engine.DefaultRuntime;
import com.raltetor.install.controlpanel.engine.EngineManager;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.gui.InstallSplash;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import com.raltetor.install.toolkit.MSITK_installSet;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.zip.ZipFile;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Install
implements CPHelpButtonMsg.Listener, CPExitMsg.Listener, CPResetSourceOffsetMsg.Listener, CPInstallExitMsg.Listener
{
    private static InstallContext installState;
    private static boolean isFound;
    private static boolean isPortable;
    private static boolean forceFlag;
    public static String hostName;
    public static boolean enabled;
    public static boolean active;
    public static boolean ready;
    public static final String lockFileName;
    public static final String vendorName;
    public static final String logFileName;
    public boolean exiting = false;
    private static boolean autoStart;
    static JDialog mainDialog;
    public static ArrayList selections;
    private static int retryCount;
    public static Locale locale;
    public static ConsoleHolder console;
    public static String helpFileName;
    public static final String fieldSeparator;
    private static RegistryKey dataStore;
    private static com.raltetor.licensing.LicenseManager licenseManager;
    private static com.raltetor.licensing.License license;
    public static String iconPath;
    static InstallSplash splashScreen;
    private static String cachedPid;
    private static String fileArgument;
    private static String installPath;
    private static String statusText;
    private static InstallState cachedHeader;
    private static boolean started;
    static boolean quietMode;
    private static boolean exitRequested;
    private static boolean batchMode;
    private static boolean adminModeFlag;
    private static boolean dryRun;
    private static boolean createShortcuts;
    private static boolean finished;
    private static boolean closing;
    private static int stepIndex;
    private static File cacheFile;
    private static boolean checkLicense;
    private static File backupFile;
    private static boolean aborted;
    private static boolean pending;
    private static boolean cancelled;
    static boolean debugEnabled2;
    static boolean lastStepOk;
    private static boolean internalFlag;
    private static boolean obFlag;
    private static boolean debugLog;
    static InstallGUI gui;
    private static boolean proxyEnabled;
    private static boolean visible;
    static boolean confirmCancel;
    private static int progressValue;
    public static String installLabel;
    public static String companyName;
    public static String configFile;
    public static String eulaPath;
    public static String iconName;
    public static long totalBytes;
    public static long bytesCopied;
    public static ArrayList entries;
    public static boolean explicitDirFlag;
    public static boolean forceOverwriteFlag;
    public static MSITK_installSet installSet;
    public static JFrame mainFrame;
    public static boolean hasFrame;
    public static String docTarget;
    public static String accessPath;
    private static String cachedPath;
    private static InstallStep currentStep;
    private static InstallStep japaneseHelpBroker;
    private static InstallStep chineseHelpBroker;
    private static InstallStep finishStep;
    private static InstallStep errorPage;
    private static InstallStep finalPage;
    private static final String[] stringTable;

    /**
     * Startup sequence. The run directories come first, then the message broker, then listener
     * registration, and the engine flags are set before ProcessStarter.start(). The GUI is built
     * only after that, and the run mode is dispatched last.
     */
    public void runInstall()
    {
        boolean flag1 = ResourceStrings.flag;
        loadPid();
        detectPlatform();
        writeHostLog();
        File runDir = new File(stringTable[7]);
        if (!runDir.exists())
        {
            runDir.mkdir();
        }
        writeAndRunScript(runDir);
        // A directory is made for this process id and, when the runtime id differs, a second one
        // for it as well, so both ids have a directory under the same root.
        File pidDir = new File(stringTable[7] + File.separator + getPid());
        pidDir.mkdir();
        if (!readRuntimePid().contentEquals(getPid()))
        {
            File runtimePidDir = new File(stringTable[7] + File.separator + readRuntimePid());
            runtimePidDir.mkdir();
        }
        // The demo task runs only outside every console, batch and unattended mode, and only when
        // the proxy flag is set.
        if (!quietMode && !debugEnabled2 && !lastStepOk && proxyEnabled && !confirmCancel)
        {
            if (!forceOverwriteFlag)
            {
                try
                {
                    SwingUtilities.invokeAndWait(new InstallGUIDemo(this));
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
        // The broker is constructed before the addMsgListener() calls below.
        new CPMessageBroker();
        if (!forceOverwriteFlag)
        {
            new StartupTask();
        }
        CPMessageBroker.addMsgListener(CPExitMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPInstallExitMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPResetSourceOffsetMsg.getInstance(), this);
        // The install set is applied only after the exit and reset listeners are registered, so
        // messages it triggers are received.
        if (forceOverwriteFlag)
        {
            applyInstallSet();
        }
        EngineManager.getInstance().setFlags(quietMode, adminModeFlag, dryRun, batchMode);
        if (!quietMode)
        {
            EngineManager.getInstance().setUnattended(confirmCancel);
        }
        EngineManager.getInstance().setDebug(debugEnabled2);
        EngineManager.getInstance().setLastStepOk(lastStepOk);
        EngineManager.getInstance().setExplicitDir(explicitDirFlag);
        EngineManager.getInstance().setInternal(internalFlag);
        EngineManager.getInstance().setObFlag(obFlag);
        EngineManager.getInstance().setDebugLog(debugLog);
        EngineManager.getInstance().setClosing(closing);
        if (iconName != null)
        {
            EngineManager.getInstance().setIconName(iconName);
        }
        if (getSourceRoot() != null)
        {
            EngineManager.getInstance().setCachedPid(getSourceRoot());
        }
        if (getTargetPath() != null)
        {
            EngineManager.getInstance().setTargetPath(getTargetPath());
        }
        if (installSet != null)
        {
            if (installSet.getDocOnlyOption())
            {
                EngineManager.getInstance().selectComponent(InstallMode.DOC_ONLY);
            }
            if (installSet.getSWOnlyOption())
            {
                EngineManager.getInstance().selectComponent(InstallMode.SW_ONLY);
            }
        }
        ProcessStarter.start();
        // Help brokers are only created when no console mode was selected
        modeSetup:
        {
            if (quietMode && !exitRequested && !batchMode && !createShortcuts)
            {
                // Refusing acceptance sends both exit messages, with code 1, and returns before
                // any GUI is built.
                if (!promptAcceptance())
                {
                    CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                    CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
                    return;
                }
                EngineManager.getInstance().setCacheFile(cacheFile);
                console.getOut().println();
                showNotice(1, stringTable[79], null, new java.lang.StringBuffer(ResourceStrings.getString(stringTable[104])));
                if (!flag1)
                {
                    break modeSetup;
                }
            }
            if (exitRequested)
            {
                console.getOut().println();
                showNotice(1, stringTable[97], null, new java.lang.StringBuffer(ResourceStrings.getString(stringTable[125])));
                if (!flag1)
                {
                    break modeSetup;
                }
            }
            if (batchMode)
            {
                console.getOut().println();
                showNotice(1, stringTable[91], null, new java.lang.StringBuffer(ResourceStrings.getString(stringTable[120])));
                if (!flag1)
                {
                    break modeSetup;
                }
            }
            if (confirmCancel)
            {
                console.getOut().println();
                showNotice(1, stringTable[80], null, new java.lang.StringBuffer(ResourceStrings.getString(stringTable[126])));
                if (!flag1)
                {
                    break modeSetup;
                }
            }
            if (createShortcuts)
            {
                console.getOut().println();
                if (!flag1)
                {
                    break modeSetup;
                }
            }
            // The default step needs a display; the named steps below are created even when
            // headless.
            if (!GraphicsEnvironment.isHeadless())
                currentStep = new InstallStep(this);
            japaneseHelpBroker = new InstallStep(this, stringTable[127]);
            chineseHelpBroker = new InstallStep(this, stringTable[121]);
            finishStep = new InstallStep(this, stringTable[107]);
            errorPage = new InstallStep(this, stringTable[115]);
            finalPage = new InstallStep(this, stringTable[98]);
        }
        new SessionCleaner();
        RebootTracker rebootTracker = new RebootTracker(backupFile);
        new ComponentLoader();
        new DefaultRuntime();
        if (isWindows())
        {
            loadInstallInfo();
            loadLicenseInfo();
        }
        if (explicitDirFlag)
        {
            try
            {
                SwingUtilities.invokeAndWait(new SplashTask(this));
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        try
        {
            SwingUtilities.invokeAndWait(new GuiCreateTask(this));
        }
        catch (Exception exception)
        {
            // If building the GUI on the event thread fails, it is built on the calling thread
            // instead.
            gui = new InstallGUI(debugEnabled2 || lastStepOk || quietMode || confirmCancel, mainFrame);
        }
        if (gui != null && cancelled)
        {
            gui.startRemoveProducts();
        }
        if (gui != null && checkLicense)
        {
            gui.startBatchTool();
        }
        if (gui != null && internalFlag)
        {
            gui.startLicenseInstallTool();
        }
        if (gui != null && obFlag)
        {
            gui.startLicenseConfigurationTool();
        }
        if (gui != null && debugLog)
        {
            gui.startHardwareKeyTool();
        }
        CPMessageBroker.addMsgListener(CPHelpButtonMsg.getInstance(), this);
        if (splashScreen != null)
        {
            SwingUtilities.invokeLater(new InitialFocusTask(this));
        }
        // The notice is marked as shown right after display.
        if (rebootTracker.needsReboot())
        {
            showChoice(6, stringTable[117], new java.lang.StringBuffer(ResourceStrings.getString(stringTable[128])), new java.lang.StringBuffer(MessageFormat.format(ResourceStrings.getString(stringTable[109]), fileArgument)), new DialogMessage(MessageFormat.format(ResourceStrings.getString(stringTable[110]), rebootTracker.getRebootReason(), fileArgument)));
            rebootTracker.markRebootShown();
        }
        if (gui != null)
        {
            // Dispatch priority: quiet batch, verify, remove, reboot, quick run, report, and
            // finally initFocus(). With flag1 false, only the first match runs.
            runMode:
            {
                if (quietMode && !exitRequested && !batchMode && !createShortcuts)
                {
                    gui.runBatch();
                    if (!flag1)
                    {
                        break runMode;
                    }
                }
                if (exitRequested)
                {
                    gui.runVerify();
                    if (!flag1)
                    {
                        break runMode;
                    }
                }
                if (batchMode)
                {
                    gui.runRemove();
                    if (!flag1)
                    {
                        break runMode;
                    }
                }
                if (debugEnabled2 || lastStepOk)
                {
                    gui.runReboot();
                    if (!flag1)
                    {
                        break runMode;
                    }
                }
                if (isSilent() || confirmCancel || EngineManager.getInstance().hasPending())
                {
                    gui.runQuick();
                    if (!flag1)
                    {
                        break runMode;
                    }
                }
                if (createShortcuts)
                {
                    gui.runReport();
                    if (flag1)
                    {
                        gui.initFocus();
                    }
                } else
                {
                    gui.initFocus();
                }
            }
            InstallGUI.getApp().toFront();
            InstallGUI.repaintGUI();
        }
        if (forceOverwriteFlag)
        {
            awaitGuiIdle();
        }
        // A choice result of 14 sends both exit messages with code 1.
        if (aborted && backupFile == null)
        {
            int i = showChoice(3, stringTable[111], new java.lang.StringBuffer(ResourceStrings.getString(stringTable[116])), new java.lang.StringBuffer(MessageFormat.format(ResourceStrings.getString(stringTable[123]), fileArgument)), new DialogMessage(ResourceStrings.getString(stringTable[106]) + ResourceStrings.getString(stringTable[118])));
            if (i == 14)
            {
                CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
            }
        }
        // Check that the required directories are on the system or user PATH
        if (!quietMode && !debugEnabled2 && !lastStepOk && !confirmCancel && !forceOverwriteFlag && isWindows())
        {
            String oldLocalMachinePath = queryInstaller(stringTable[102], "S");
            String oldUserPath = queryInstaller(stringTable[102], "U");
            int note = 0;
            int mgc = 0;
            int grc = 0;
            String userPath = System.getenv(stringTable[119]);
            String mgcPath = userPath + File.separator + stringTable[114];
            String bridge = mgcPath + File.separator + stringTable[100];
            // With base U and sub-directory names A and B, this becomes U\A;U;U\A\B on Windows.
            // The dialog lists them in a different order: U;U\A;U\A\B.
            String newPathContent = mgcPath + File.pathSeparator + userPath + File.pathSeparator + bridge;
            if (null != oldLocalMachinePath)
            {
                String paths[] = oldLocalMachinePath.split(";");
                int i = 0;
                do
                {
                    if (i >= paths.length)
                    {
                        break;
                    }
                    if (paths[i].equalsIgnoreCase(userPath))
                    {
                        note = 1;
                    }
                    if (paths[i].equalsIgnoreCase(stringTable[105]))
                    {
                        note = 1;
                    }
                    if (paths[i].equalsIgnoreCase(mgcPath))
                    {
                        mgc = 1;
                    }
                    if (paths[i].equalsIgnoreCase(stringTable[105] + File.separator + stringTable[114]))
                    {
                        mgc = 1;
                    }
                    if (paths[i].equalsIgnoreCase(bridge))
                    {
                        grc = 1;
                    }
                    if (paths[i].equalsIgnoreCase(stringTable[105] + File.separator + stringTable[114] + File.separator + stringTable[100]))
                    {
                        grc = 1;
                    }
                    i++;
                } while (!flag1);
            }
            if (null != oldUserPath && (note == 0 || mgc == 0 || grc == 0))
            {
                String paths[] = oldUserPath.split(";");
                int i = 0;
                do
                {
                    if (i >= paths.length)
                    {
                        break;
                    }
                    if (paths[i].equalsIgnoreCase(userPath))
                    {
                        note = 1;
                    }
                    if (paths[i].equalsIgnoreCase(stringTable[105]))
                    {
                        note = 1;
                    }
                    if (paths[i].equalsIgnoreCase(mgcPath))
                    {
                        mgc = 1;
                    }
                    if (paths[i].equalsIgnoreCase(stringTable[105] + File.separator + stringTable[114]))
                    {
                        mgc = 1;
                    }
                    if (paths[i].equalsIgnoreCase(bridge))
                    {
                        grc = 1;
                    }
                    if (paths[i].equalsIgnoreCase(stringTable[105] + File.separator + stringTable[114] + File.separator + stringTable[100]))
                    {
                        grc = 1;
                    }
                    i++;
                } while (!flag1);
            }
            if (note == 0 || mgc == 0 || grc == 0)
            {
                int optionRsp = 14;
                // If either PATH holds non-ASCII characters, no prompt is shown and optionRsp
                // keeps 14, so the PATH is not rewritten.
                if (!containsNonAscii(oldLocalMachinePath) && !containsNonAscii(oldUserPath))
                {
                    optionRsp = showChoice(3, stringTable[103], new java.lang.StringBuffer(ResourceStrings.getString(stringTable[112])), new java.lang.StringBuffer(MessageFormat.format(ResourceStrings.getString(stringTable[122]), userPath + File.pathSeparator + mgcPath + File.pathSeparator + bridge)), new DialogMessage(ResourceStrings.getString(stringTable[124])));
                }
                // Only a result of 13 rewrites the PATH. It then sends the exit messages with code
                // 0 and returns.
                if (optionRsp == 13)
                {
                    runInstaller(stringTable[113], newPathContent, "P");
                    showNotice(6, stringTable[108], new java.lang.StringBuffer(ResourceStrings.getString(stringTable[101])), new java.lang.StringBuffer(ResourceStrings.getString(stringTable[99])));
                    CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                    CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
                    if (!flag1)
                    {
                        return;
                    }
                }
                // Reached when the PATH is not rewritten. Processes started later get the new
                // directories through this field.
                ProcessRedirector.processPath = newPathContent;
            }
        }
    }

    public void applyInstallSetAndRun(MSITK_installSet set)
    {
        loadSet(set);
        applyInstallSet();
        // busy must be set before runQuick() starts, or awaitGuiIdle() could see false and return
        // before the run has finished. This needs gui to be non-null.
        InstallGUI.busy = true;
        gui.runQuick();
        awaitGuiIdle();
    }

    public void changeTarget(String target)
    {
        gui.runTargetChange(target);
    }

    /**
     * Blocks on this instance's monitor until InstallGUI.busy is false. Only releaseGui() on the
     * same Install object wakes it, because notifyAll() there signals this monitor. After an
     * interrupt the trace is printed; with flag1 false the loop keeps waiting, and with flag1 true
     * it stops waiting even if busy is still set.
     */
    public synchronized void awaitGuiIdle()
    {
        boolean flag1 = ResourceStrings.flag;
        while (InstallGUI.busy)
        {
            try
            {
                wait();
                continue;
            }
            catch (InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
                if (!flag1)
                {
                    continue;
                }
            }
            break;
        }
    }

    /**
     * busy is cleared before notifyAll() so a waiter in awaitGuiIdle() sees false when it
     * rechecks. The app window is disposed only when no outer frame exists.
     */
    public synchronized void releaseGui()
    {
        if (!hasFrame)
        {
            InstallGUI.getApp().dispose();
        }
        InstallGUI.busy = false;
        notifyAll();
    }

    public static int getInstallMode()
    {
        return progressValue;
    }

    public static void setInstallMode(int mode)
    {
        Install.progressValue = mode;
    }

    public void stopListening()
    {
        removeListeners();
    }

    /**
     * Backed by installLabel, which runInstall() passes to EngineManager.setTargetPath().
     */
    public static String getTargetPath()
    {
        return installLabel;
    }

    public void setTargetPath(String target)
    {
        Install.installLabel = target;
    }

    public void setForceOverwrite(boolean force)
    {
        forceOverwriteFlag = force;
    }

    public void setExplicitDir(boolean explicit)
    {
        explicitDirFlag = explicit;
    }

    public void setProxyEnabled(boolean enabled)
    {
        Install.proxyEnabled = enabled;
    }

    public static void setInstallRoot(String root)
    {
        Install.eulaPath = root;
    }

    public static String getInstallRoot()
    {
        return eulaPath;
    }

    public static void setAlternateRoot(String root)
    {
        Install.configFile = root;
    }

    /**
     * Shows a dialog when a display is available. Headless, it writes the title and message to the
     * console error stream, with a header chosen by type: 0 gets one header and every other type
     * another. AWT failures surfacing as NoClassDefFoundError or InternalError go to
     * reportFatal().
     */
    public static void showMessage(Component component, Object message, String title, int type)
    {
        boolean flag1 = ResourceStrings.flag;
        try
        {
            if (!GraphicsEnvironment.isHeadless())
            {
                JOptionPane.showMessageDialog(component, message, title, type);
                if (!flag1)
                {
                    return;
                }
            }
            String s = new String(stringTable[93]);
            if (type == 0)
            {
                console.getErr().println(ResourceStrings.getString(stringTable[535]));
                if (flag1)
                {
                    console.getErr().println(ResourceStrings.getString(stringTable[537]));
                }
            } else
            {
                console.getErr().println(ResourceStrings.getString(stringTable[537]));
            }
            if (title != null)
            {
                console.getErr().println(s + ResourceStrings.getString(stringTable[536]) + title);
            }
            if (message != null)
            {
                console.getErr().println(s + ResourceStrings.getString(stringTable[538]) + message.toString());
            }
        }
        catch (NoClassDefFoundError noclassdeffounderror)
        {
            reportFatal(noclassdeffounderror.getMessage());
        }
        catch (InternalError internalerror)
        {
            reportFatal(internalerror.getMessage());
        }
    }

    /**
     * Backed by companyName, which runInstall() passes to EngineManager.setCachedPid().
     */
    public static String getSourceRoot()
    {
        return companyName;
    }

    public void setSourceRoot(String source)
    {
        companyName = source;
    }

    public static String getProductName()
    {
        return docTarget;
    }

    public static void setProductName(String name)
    {
        docTarget = name;
    }

    public static void setProductVersion(String version)
    {
        accessPath = version;
    }

    public static String getProductVersion()
    {
        return accessPath;
    }

    /**
     * A null argument is ignored, and the previous path is kept.
     */
    public static void setLicensePath(String path)
    {
        if (path != null)
        {
            cachedPath = path;
        }
    }

    public static String getLicensePath()
    {
        return cachedPath;
    }

    /**
     * The code is stored in retryCount and read back by getRetryCount().
     */
    public static void setExitCode(int code)
    {
        retryCount = code;
    }

    public static int getRetryCount()
    {
        return retryCount;
    }

    // Classifies how the path starts; 0 when it has none of the known prefixes
    public static int getPathRootKind(String path)
    {
        int rootKind = 0;
        if (null != path && (path.toLowerCase().startsWith(stringTable[186])))
        {
            rootKind = 4;
            if (path.toLowerCase().startsWith(stringTable[187]))
            {
                rootKind = 5;
            }
            if (path.toLowerCase().startsWith(stringTable[188]))
            {
                rootKind = 6;
            }
            if (path.toLowerCase().startsWith(stringTable[187] + File.separatorChar))
            {
                rootKind = 6;
            }
            if (path.toLowerCase().startsWith(stringTable[188] + File.separatorChar))
            {
                rootKind = 7;
            }
            if (path.toLowerCase().startsWith(stringTable[187] + File.separatorChar + File.separatorChar))
            {
                rootKind = 7;
            }
            if (path.toLowerCase().startsWith(stringTable[188] + File.separatorChar + File.separatorChar))
            {
                rootKind = 8;
            }
        }
        return rootKind;
    }

    /**
     * Returns true when the path is usable as an install source; otherwise it shows an error and
     * returns false. The order of tests matters: recognised prefixes are accepted without touching
     * the file system, and an installable archive is tested before the directory branch. For
     * archives it also sets totalBytes and bytesCopied and reloads entries.
     */
    public static boolean validateInstallPath(String path, boolean omitEmpty)
    {
        if (getPathRootKind(path) > 0)
        {
            return true;
        }
        File f1 = new File(path);
        ensureDriveMounted(f1);
        if (!f1.exists())
        {
            showMessage(null, MessageFormat.format(ResourceStrings.getString(stringTable[20]), path), ResourceStrings.getString(stringTable[25]), 0);
            return false;
        } else if (!f1.canRead())
        {
            showMessage(null, MessageFormat.format(ResourceStrings.getString(stringTable[26]), path), ResourceStrings.getString(stringTable[15]), 0);
            return false;
        } else if (isInstallableArchive(f1))
        {
            // totalBytes receives the byte offset of the entry block and bytesCopied its length. A
            // length of 0 is still accepted, but no entries are loaded.
            totalBytes = getEntryOffset(f1.getPath());
            bytesCopied = getEntrySize(f1.getPath());
            if (totalBytes != -1 && bytesCopied != -1)
            {
                if (bytesCopied != 0)
                {
                    loadSourceEntries(f1.getPath());
                }
                return true;
            } else
            {
                showMessage(null, MessageFormat.format(ResourceStrings.getString(stringTable[18]), path), ResourceStrings.getString(stringTable[24]), 0);
                return false;
            }
        } else if (f1.isDirectory())
        {
            File config = null;
            java.lang.String configPath = f1.getPath() + File.separatorChar + stringTable[27] + File.separatorChar + lockFileName;
            config = new File(configPath);
            if (config.exists())
            {
            }
            // When omitEmpty is false, any existing readable directory is accepted without looking
            // at its contents.
            if (!omitEmpty)
            {
                return true;
            }
            // listFiles() returns null on an I/O error, and that is handled the same as an empty
            // directory.
            File list[] = f1.listFiles(new ContentFilter());
            if (list != null && list.length > 0)
            {
                return true;
            } else
            {
                showMessage(null, MessageFormat.format(ResourceStrings.getString(stringTable[17]), path), ResourceStrings.getString(stringTable[14]), 0);
                return false;
            }
        } else if (path.toUpperCase(Locale.ENGLISH).indexOf(stringTable[16]) != -1 && !f1.isDirectory())
        {
            try
            {
                ZipFile zipFile = new ZipFile(path);
                if (null != zipFile)
                {
                    zipFile.close();
                }
                return true;
            }
            catch (Exception exception)
            {
                showMessage(null, MessageFormat.format(ResourceStrings.getString(stringTable[19]), path), ResourceStrings.getString(stringTable[21]), 0);
                return false;
            }
        } else
        {
            showMessage(null, ResourceStrings.getString(stringTable[22]), ResourceStrings.getString(stringTable[23]), 0);
            return false;
        }
    }

    /**
     * Returns the entry-block offset from cachedHeader, or -1 when there is no header or its path
     * differs from the normalised argument. Each failure shows its own message first.
     */
    public static long getEntryOffset(String path)
    {
        boolean flag1 = ResourceStrings.flag;
        String parsedPath = path;
        long accumulatedOffset = -1;
        if (isWindows())
        {
            parsedPath = parsedPath.replace(stringTable[362], stringTable[366]);
            if (flag1)
            {
                parsedPath = parsedPath.replace(stringTable[361], "/");
            }
        } else
        {
            parsedPath = parsedPath.replace(stringTable[361], "/");
        }
        if (cachedHeader != null)
        {
            if (equalsIgnorePlatformCase(cachedHeader.path, normalizeSeparators(parsedPath)))
            {
                accumulatedOffset = cachedHeader.getOffset();
                if (!flag1)
                {
                    return accumulatedOffset;
                }
            }
            showMessage(null, ResourceStrings.getString(stringTable[365]) + ResourceStrings.getString(stringTable[359]) + cachedHeader.path + stringTable[363] + normalizeSeparators(parsedPath), ResourceStrings.getString(stringTable[360]), 0);
            if (!flag1)
            {
                return accumulatedOffset;
            }
        }
        showMessage(null, ResourceStrings.getString(stringTable[358]), ResourceStrings.getString(stringTable[364]), 0);
        return accumulatedOffset;
    }

    /**
     * Same lookup as getEntryOffset(), but it returns the block size. The offset and size are only
     * consistent when both calls see the same cachedHeader.
     */
    public static long getEntrySize(String path)
    {
        boolean flag1 = ResourceStrings.flag;
        String parsedPath = path;
        long accumulatedSize = -1;
        if (isWindows())
        {
            parsedPath = parsedPath.replace(stringTable[362], stringTable[366]);
            if (flag1)
            {
                parsedPath = parsedPath.replace(stringTable[361], "/");
            }
        } else
        {
            parsedPath = parsedPath.replace(stringTable[361], "/");
        }
        if (cachedHeader != null)
        {
            if (equalsIgnorePlatformCase(cachedHeader.path, normalizeSeparators(parsedPath)))
            {
                accumulatedSize = cachedHeader.size;
                if (!flag1)
                {
                    return accumulatedSize;
                }
            }
            showMessage(null, ResourceStrings.getString(stringTable[690]) + ResourceStrings.getString(stringTable[693]) + cachedHeader.path + stringTable[363] + normalizeSeparators(parsedPath), ResourceStrings.getString(stringTable[691]), 0);
            if (!flag1)
            {
                return accumulatedSize;
            }
        }
        showMessage(null, ResourceStrings.getString(stringTable[694]), ResourceStrings.getString(stringTable[692]), 0);
        return accumulatedSize;
    }

    /**
     * Parses only the first line of the process output. It returns -1 when there is no output, and
     * also when the line is not a number, since that exception is caught and printed. It does not
     * wait for the process to exit.
     */
    public static long readLongFromProcess(Process process)
    {
        long largeValue = -1;

            try
            {
                InputStream procStream = process.getInputStream();
                InputStreamReader procStreamReader = new InputStreamReader(procStream);
                BufferedReader procBufferedReader = new BufferedReader(procStreamReader);
                String line = procBufferedReader.readLine();
                if (line != null)
                {
                    largeValue = new Long(line).longValue();
                }
                if (null != procBufferedReader)
                {
                    procBufferedReader.close();
                }
                if (null != procStreamReader)
                {
                    procStreamReader.close();
                }
                if (null != procStream)
                {
                    procStream.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        return largeValue;
    }

    /**
     * Fills entries from the block of bytesCopied bytes that starts at byte offset totalBytes of
     * the file. Both values come from validateInstallPath(). The list is cleared first, so an
     * early return or a failed read never leaves stale entries.
     */
    public static void loadSourceEntries(String path)
    {
        boolean flag1 = ResourceStrings.flag;
        if (entries != null)
        {
            entries.clear();
        }
        // -1 means the header lookup failed and 0 means an empty block. Either way the cleared
        // list is left as is, and no file is opened.
        if (totalBytes == -1 || bytesCopied == -1 || bytesCopied == 0)
        {
        	return;
        }
        try
        {
            FileInputStream fis = new FileInputStream(path);
            BufferedInputStream bis = new BufferedInputStream(fis);
            bis.skip(totalBytes);
            // The block length is cast to int, so a single read can never exceed Integer.MAX_VALUE
            // bytes.
            byte bytes[] = new byte[(int)bytesCopied];
            bis.read(bytes, 0, (int)bytesCopied);
            String sourceEntriesString = new String(bytes);
            // Tokens come in triples: path, offset, size. For example, the tokens p1, 0 and 512
            // give one ComponentEntry for p1 at offset 0 with 512 bytes. If the count is not a
            // multiple of three, or an offset or size is not numeric, an exception lands in the
            // catch below.
            StringTokenizer st = new StringTokenizer(sourceEntriesString, stringTable[376]);
            do
            {
                if (!st.hasMoreTokens())
                {
                    break;
                }
                String entryPath = st.nextToken();
                long entryOffset = Long.parseLong(st.nextToken());
                long entrySize = Long.parseLong(st.nextToken());
                ComponentEntry entry = new ComponentEntry(entryPath, entryOffset, entrySize);
                if (entries == null)
                {
                    entries = new ArrayList<Object>();
                }
                entries.add(entry);
                if (flag1)
                {
                    break;
                }
            } while (true);
            if (null != bis)
            {
                bis.close();
            }
            if (null != fis)
            {
                fis.close();
            }
        }
        catch (Exception exception)
        {
            // The process exits only while no GUI exists. Once the GUI is up, the failure is
            // swallowed, and entries keeps whatever triples were parsed before it.
            if (gui == null)
            {
                showMessage(null, MessageFormat.format(ResourceStrings.getString(stringTable[378]), path), ResourceStrings.getString(stringTable[377]), 0);
                System.exit(-1);
            }
        }
    }

    /**
     * Sets entries to null, not just empty, so getSourceEntries() returns null afterwards. Both
     * counters become 0, not -1, so loadSourceEntries() returns early until validateInstallPath()
     * sets them again.
     */
    @Override
    public void resetSourceOffset()
    {
        if (entries != null)
        {
            entries.clear();
        }
        entries = null;
        totalBytes = 0;
        bytesCopied = 0;
    }

    public static ArrayList getSourceEntries()
    {
        return entries;
    }

    /**
     * True for any non-null value, including an empty string.
     */
    public static boolean hasTargetPath()
    {
        if (installLabel != null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public static boolean isSilent()
    {
        return explicitDirFlag;
    }

    /**
     * Same flag as isSilent(), but false while EngineManager.running is set.
     */
    public static boolean isInteractive()
    {
        return explicitDirFlag && !EngineManager.running;
    }

    public static boolean isHeadless()
    {
        return forceOverwriteFlag;
    }

    public static boolean isLicenseInstallMode()
    {
        return internalFlag;
    }

    public static boolean isLicenseConfigMode()
    {
        return obFlag;
    }

    public static boolean isHardwareKeyMode()
    {
        return debugLog;
    }
}
