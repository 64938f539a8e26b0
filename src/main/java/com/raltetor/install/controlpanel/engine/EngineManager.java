package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.ControlPanelController;
import com.raltetor.install.controlpanel.InstallMode;
import com.raltetor.install.controlpanel.gui.BTAdvancedCA;
import com.raltetor.install.controlpanel.gui.BatchToolPojo;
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
 * A batch file is what the batch tool's loader (BTAdvancedCA.populateFromFile) parses,
 * with the marker, line separator and keywords of its table
 * ({@link BTAdvancedCA#getBatchKeywords}): nine lines, each ended by the platform's line
 * separator: the platform's marker, the installer keyword and the quoted installer (before
 * the paths, where the loader looks for the keyword first), the quoted source, the quoted
 * target, the silent keyword or nothing, the verify keyword or nothing, the declined-licence
 * keyword or nothing, the number of licence agreements, and the quoted log file or nothing.
 * The engine reads it back by line, so it needs no keyword.
 * <p>
 * A session file holds the mode and directories, then one line per selected feature
 * and one tab-separated line (name, version, location) per selected component.
 */
public class EngineManager
{
    /** Set while the engine reads or writes a session. */
    public static boolean running = false;

    private static final int BATCH_LINES = 9;

    private static EngineManager instance = null;

    private boolean noVerify = false;
    private boolean closing = false;
    private boolean debug = false;
    private boolean lastStepOk = false;
    private boolean explicitDir = false;
    private boolean internal = false;
    private boolean obFlag = false;
    private boolean debugLog = false;
    private boolean shutDown = false;

    private boolean embedded = false;
    private boolean hasProducts = false;
    private boolean hasRelease = false;
    private ArrayList releases = null;

    private String mode = "";
    private boolean optionSelected = false;
    private boolean batchLoading = false;
    private boolean batchFileValid = false;
    private BatchToolPojo batchData = null;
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

    /**
     * The flags of the batch-style options: quiet (set by each of them), the list option, which
     * nothing reads beyond the quiet flag it also sets, the query option (a run without
     * verification) and the response file (a batch run).
     */
    public void setFlags(boolean quiet, boolean list, boolean noVerify, boolean batch)
    {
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

    public void setClosing(boolean closing)
    {
        this.closing = closing;
    }

    /* The run flags Install hands on as it starts; the engine keeps them. */

    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

    public void setLastStepOk(boolean lastStepOk)
    {
        this.lastStepOk = lastStepOk;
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

    /** An embedding program handed on an install set, which waits to be installed. */
    public boolean hasPending()
    {
        return embedded;
    }

    /**
     * The batch file of a command-line run: its folder holds the install options, and the run
     * takes its source, target and batch data from it ({@link #readBatchFile}).
     */
    public void setCacheFile(File file)
    {
        if (file == null)
            return;
        if (file.getParent() != null)
            Settings.getInstance().setInstallOptionsDir(file.getParent());
        readBatchFile(file);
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
    public String getDocTargetDirectory()
    {
        return Settings.getInstance().getDocTargetDir();
    }

    public boolean hasDocTargetDirectory()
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
        batchData = null;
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
     * Writes a batch file for the batch tool in the layout of the class comment, with the
     * marker, line separator and keywords of the platform the batch is for.  False when the
     * file can't be written: the batch tool reports it.
     */
    public boolean writeBatchFile(File file, String source, String target, String installer, boolean verify,
                                  boolean silent, boolean notEula, boolean windows, boolean copyLog,
                                  int eulaCount, String logFile)
    {
        String[] keywords = BTAdvancedCA.getBatchKeywords(windows);
        String[] lines = new String[] {
            keywords[0], keywords[2] + ' ' + quote(installer), quote(source), quote(target),
            silent ? keywords[3] : "", verify ? keywords[4] : "", notEula ? keywords[5] : "",
            String.valueOf(eulaCount), copyLog ? quote(logFile) : "" };
        running = true;
        try
        {
            FileWriter out = new FileWriter(file);
            try
            {
                for (int i = 0; i < lines.length; i++)
                    out.write(lines[i] + keywords[1]);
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

    /**
     * Reads a batch file written by {@link #writeBatchFile} into the session: its source and
     * target become the run's, the rest is kept as the batch data.  A file that can't be read,
     * is cut short, has no source or target or a count that is not a number is not valid and
     * leaves the session as it was; the callers report it ({@link #isBatchFileValid}).
     */
    public void readBatchFile(File file)
    {
        batchFileValid = false;
        running = true;
        try
        {
            // by line, whichever platform's separator the batch tool wrote
            String[] lines = readLines(file);
            if (lines.length < BATCH_LINES)
                return;
            BatchToolPojo data = new BatchToolPojo();
            data.setFilename(file.getPath());
            data.setBatchServerMSI(unquote(lines[1]));
            data.setBatchServerSource(unquote(lines[2]));
            data.setBatchTarget(unquote(lines[3]));
            data.setSilent(lines[4].length() > 0);
            data.setVerify(lines[5].length() > 0);
            data.setEula(lines[6].length() == 0);
            data.setEulaCount(Integer.parseInt(lines[7]));
            if (data.getBatchServerSource().length() == 0 || data.getBatchTarget().length() == 0)
                return;
            setSourcePath(data.getBatchServerSource());
            setTargetPath(data.getBatchTarget());
            batchData = data;
            batchFileValid = true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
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

    /** The batch data of the last batch file read, or null. */
    public BatchToolPojo getBatchData()
    {
        return batchData;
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
                out.println(text(getDocTargetDirectory()));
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

    private static String quote(String value)
    {
        return '"' + text(value) + '"';
    }

    /** The text between the first and the last quote of a line, or "" when it has none. */
    private static String unquote(String line)
    {
        int open = line.indexOf('"');
        int close = line.lastIndexOf('"');
        return close > open ? line.substring(open + 1, close) : "";
    }

    private static String[] readLines(File file) throws IOException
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
        return (String[]) lines.toArray(new String[lines.size()]);
    }
}
