package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.ControlPanelController;
import com.raltetor.install.controlpanel.InstallMode;
import com.raltetor.install.toolkit.MSITK_installSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * The engine's session: the run flags that Install hands on from the command line
 * and from an install set, the source and target of the run, the install mode, the
 * features and components selected for it, and the batch and session files that
 * store a run and read it back.  The values the settings also serve are handed on
 * to {@link Settings}.  This is the object the program creates the engine through.
 * <p>
 * A batch file holds one value a line, in the order of {@link #writeBatchFile};
 * a session file holds the mode and directories, then one line per selected feature
 * and one tab-separated line (name, version, location) per selected component.
 */
public class EngineManager
{
    /** Set while the engine reads or writes a session. */
    public static boolean running = false;

    private static final int BATCH_LINES = 10;

    private static EngineManager instance = null;

    private boolean admin = false;
    private boolean noVerify = false;
    private boolean debug = false;
    private boolean lastStepOk = false;
    private boolean explicitDir = false;
    private boolean internal = false;
    private boolean obFlag = false;
    private boolean debugLog = false;
    private boolean closing = false;
    private boolean shutDown = false;

    private boolean embedded = false;
    private boolean hasProducts = false;
    private boolean hasRelease = false;
    private ArrayList releases = null;

    private String mode = "";
    private boolean optionSelected = false;
    private boolean batchLoading = false;
    private boolean batchFileValid = false;
    private final ArrayList features = new ArrayList();
    private final ArrayList components = new ArrayList();

    private EngineManager()
    {
    }

    public static synchronized EngineManager getInstance()
    {
        if (instance == null)
            instance = new EngineManager();
        return instance;
    }

    /* ---------------------------------------------------------------
     * Run flags
     * --------------------------------------------------------------- */

    public void setFlags(boolean quiet, boolean admin, boolean noVerify, boolean batch)
    {
        this.admin = admin;
        this.noVerify = noVerify;
        Settings.getInstance().setRunFlags(quiet, batch, noVerify);
    }

    public boolean isQuiet()
    {
        return Settings.getInstance().isConsoleMode();
    }

    public boolean isNoVerify()
    {
        return noVerify;
    }

    public boolean isCommandLineMode()
    {
        return Settings.getInstance().isCommandLineMode();
    }

    public void setUnattended(boolean unattended)
    {
        Settings.getInstance().setUnattended(unattended);
    }

    public boolean isUnattended()
    {
        return Settings.getInstance().isUnattendedMode();
    }

    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

    public void setLastStepOk(boolean ok)
    {
        this.lastStepOk = ok;
    }

    public void setExplicitDir(boolean explicitDir)
    {
        this.explicitDir = explicitDir;
    }

    public void setInternal(boolean internal)
    {
        this.internal = internal;
    }

    public void setObFlag(boolean obFlag)
    {
        this.obFlag = obFlag;
    }

    public void setDebugLog(boolean debugLog)
    {
        this.debugLog = debugLog;
    }

    public void setClosing(boolean closing)
    {
        this.closing = closing;
    }

    /** While closing or after shutdown, the engine shows no more results or dialogs. */
    public boolean isLocked()
    {
        return closing || shutDown;
    }

    /** At work on a session: messages then go to the console instead of dialogs. */
    public boolean isActive()
    {
        return running;
    }

    public boolean isBusy()
    {
        return running || batchLoading;
    }

    /** Ends the session: nothing is pending and the engine is locked. */
    public void shutdown()
    {
        clearSession();
        releases = null;
        running = false;
        shutDown = true;
    }

    /* ---------------------------------------------------------------
     * The install set of an embedding program
     * --------------------------------------------------------------- */

    public void setEmbedded(boolean embedded)
    {
        this.embedded = embedded;
    }

    public void setHasProducts(boolean hasProducts)
    {
        this.hasProducts = hasProducts;
    }

    public void setHasRelease(boolean hasRelease)
    {
        this.hasRelease = hasRelease;
    }

    /** The platform (VCO) the run installs for. */
    public void setVco(String vco)
    {
        Settings.getInstance().setPlatformName(vco);
    }

    /** Takes source, targets and choices of the install set into the session. */
    public void setInstallSet(MSITK_installSet installSet)
    {
        if (installSet.getSource() != null)
            setSourcePath(installSet.getSource());
        if (installSet.getTarget() != null)
            setTargetPath(installSet.getTarget());
        if (installSet.getDocTarget() != null)
            Settings.getInstance().setDocTarget(installSet.getDocTarget());
        Settings.getInstance().applyProfile(installSet.isAutoSelectProducts(), installSet.isRepairMode(),
                                            installSet.isQuickInstall());
        Settings.downloadMode = installSet.isDownloadOnly();
    }

    public void setReleases(ArrayList releases)
    {
        this.releases = releases;
    }

    /** An embedding program handed on an install set whose releases wait to be installed. */
    public boolean hasPending()
    {
        return embedded && (hasRelease || hasProducts) && releases != null && !releases.isEmpty();
    }

    /** The file a console run reads its answers from: its folder holds the install options. */
    public void setCacheFile(File file)
    {
        if (file != null && file.getParent() != null)
            Settings.getInstance().setInstallOptionsDir(file.getParent());
    }

    /* ---------------------------------------------------------------
     * Directories
     * --------------------------------------------------------------- */

    public void setSourcePath(String path)
    {
        Settings.getInstance().setSourceDir(path);
    }

    public void setTargetPath(String path)
    {
        Settings.getInstance().setTargetDir(path);
    }

    public String getInstallDirectory()
    {
        return Settings.getInstance().getTargetDir();
    }

    /** The second target, where the documentation goes. */
    public String getTargetDirectory()
    {
        return Settings.getInstance().getDocTargetDir();
    }

    public boolean hasTargetDirectory()
    {
        return Settings.getInstance().isDocConfigured();
    }

    public String getSourceDirectory()
    {
        return Settings.getInstance().getSourceDir();
    }

    /* ---------------------------------------------------------------
     * Mode and selections
     * --------------------------------------------------------------- */

    /**
     * Selects the kind of install (an InstallMode): documentation only or software only
     * also set the install type the products are filtered by.
     */
    public void selectComponent(String installMode)
    {
        mode = installMode == null ? "" : installMode;
        Settings.getInstance().setMode(mode);
        if (mode.contentEquals(InstallMode.DOC_ONLY))
            Settings.getInstance().setInstallMode(ControlPanelController.installDocOnlyValue);
        else if (mode.contentEquals(InstallMode.SW_ONLY))
            Settings.getInstance().setInstallMode(ControlPanelController.installSoftwareOnlyValue);
    }

    public String getMode()
    {
        return mode;
    }

    public boolean isOptionSelected()
    {
        return optionSelected;
    }

    public void setOptionSelected(boolean selected)
    {
        optionSelected = selected;
    }

    public void selectFeature(String name)
    {
        if (name != null && !features.contains(name))
            features.add(name);
    }

    public void selectComponent(String name, String version, String location)
    {
        String[] component = new String[] { name, version, location };
        for (int i = 0; i < components.size(); i++)
        {
            String[] c = (String[]) components.get(i);
            if (same(c[0], name) && same(c[1], version) && same(c[2], location))
                return;
        }
        components.add(component);
    }

    public void clearSelections()
    {
        features.clear();
        components.clear();
        optionSelected = false;
    }

    /** Forgets the selections and what a batch file brought in. */
    public void clearSession()
    {
        clearSelections();
        batchFileValid = false;
    }

    public void setBatchLoading(boolean loading)
    {
        batchLoading = loading;
    }

    private static boolean same(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }

    /* ---------------------------------------------------------------
     * Batch and session files
     * --------------------------------------------------------------- */

    /**
     * Writes a batch file for the batch tool: source, target, installer, the verify,
     * silent, decline-licence, Windows and copy-log flags, the licence count and the
     * log file, one a line, with the line ends of the platform the batch is for.
     */
    public boolean writeBatchFile(File file, String source, String target, String installer, boolean verify,
                                  boolean silent, boolean notEula, boolean windows, boolean copyLog,
                                  int eulaCount, String logFile)
    {
        String[] lines = new String[] {
            text(source), text(target), text(installer), String.valueOf(verify), String.valueOf(silent),
            String.valueOf(notEula), String.valueOf(windows), String.valueOf(copyLog),
            String.valueOf(eulaCount), text(logFile) };
        String lineEnd = windows ? "\r\n" : "\n";
        running = true;
        try
        {
            FileWriter out = new FileWriter(file);
            try
            {
                for (int i = 0; i < lines.length; i++)
                    out.write(lines[i] + lineEnd);
            }
            finally
            {
                out.close();
            }
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
        finally
        {
            running = false;
        }
    }

    /** Reads a batch file written by {@link #writeBatchFile} into the session. */
    public void readBatchFile(File file)
    {
        batchFileValid = false;
        running = true;
        try
        {
            ArrayList lines = readLines(file);
            if (lines.size() < BATCH_LINES)
                return;
            String source = (String) lines.get(0);
            String target = (String) lines.get(1);
            if (source.length() == 0 || target.length() == 0)
                return;
            Integer.parseInt((String) lines.get(8));
            setSourcePath(source);
            setTargetPath(target);
            batchFileValid = true;
        }
        catch (IOException e)
        {
        }
        catch (NumberFormatException e)
        {
        }
        finally
        {
            batchLoading = false;
            running = false;
        }
    }

    public boolean isBatchFileValid()
    {
        return batchFileValid;
    }

    /** Saves the mode, the directories and the selected features and components. */
    public boolean saveSession(File file)
    {
        running = true;
        try
        {
            PrintWriter out = new PrintWriter(new FileWriter(file));
            try
            {
                out.println(mode);
                out.println(text(getSourceDirectory()));
                out.println(text(getInstallDirectory()));
                out.println(text(getTargetDirectory()));
                out.println(text(Settings.getInstance().getPlatformName()));
                out.println(optionSelected);
                for (int i = 0; i < features.size(); i++)
                    out.println(features.get(i));
                for (int i = 0; i < components.size(); i++)
                {
                    String[] c = (String[]) components.get(i);
                    out.println(text(c[0]) + '\t' + text(c[1]) + '\t' + text(c[2]));
                }
                return !out.checkError();
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            return false;
        }
        finally
        {
            running = false;
        }
    }

    private static String text(String value)
    {
        return value == null ? "" : value;
    }

    private static ArrayList readLines(File file) throws IOException
    {
        ArrayList lines = new ArrayList();
        BufferedReader in = new BufferedReader(new FileReader(file));
        try
        {
            for (String line = in.readLine(); line != null; line = in.readLine())
                lines.add(line);
        }
        finally
        {
            in.close();
        }
        return lines;
    }
}
