package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.ControlPanelController;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.InstallMode;
import com.raltetor.install.controlpanel.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The global settings of one run: the target, doc target, source and download
 * directories, the install type, the run modes that the engine manager hands on
 * from the command line and from an install set, the labels chosen so far, and the
 * files selected per package, kept in named {@link Section}s of {@link FeatureKey} items.
 * Several screens and helpers read the same value under their own names; those
 * getters share one field.
 */
public class Settings
{
    /* control flags read by the loops of the engine; they stay false */
    public static boolean S = false;
    public static boolean flag = false;

    /* run-wide options */
    public static boolean simpleSizing = false;
    public static boolean allowReinstall = false;
    public static boolean homepageShown = false;
    public static boolean oldSettingsLoaded = false;
    public static boolean legacyMode = false;
    public static boolean webAccessEnabled = false;
    public static boolean saveDownloads = false;
    public static boolean deployFromUrl = false;
    public static boolean keepLocalCopy = false;
    public static boolean downloadMode = false;
    public static boolean skipSourceHistory = false;
    public static boolean managedInstall = false;
    public static boolean downloadSource = false;
    public static boolean altScheme = false;
    public static boolean urlSource = false;
    public static boolean cacheDownloads = false;

    private static Settings instance = null;

    private String targetDir = null;
    private String previousTargetDir = null;
    private String docTarget = null;
    private boolean docTargetCreated = false;
    private String sourceDir = null;
    private String downloadSourceDir = null;
    private String installOptionsDir = null;
    private String installMode = "";
    private String mode = null;
    private String platformName = null;

    private boolean consoleMode = false;
    private boolean batchMode = false;
    private boolean unattended = false;
    private boolean noVerify = false;

    private boolean profileApplied = false;
    private boolean autoSelectProducts = true;
    private boolean repair = false;
    private boolean quickInstall = false;

    private final HashSet selectedLabels = new HashSet();
    private final ArrayList sections = new ArrayList();
    private Section currentSection = null;

    private Settings()
    {
    }

    public static synchronized Settings getInstance()
    {
        if (instance == null)
            instance = new Settings();
        return instance;
    }

    /* ---------------------------------------------------------------
     * Target directories
     * --------------------------------------------------------------- */

    public String getTargetDir()
    {
        return targetDir;
    }

    /** Sets the target; the one it replaces stays readable as the old platform target. */
    public void setTargetDir(String dir)
    {
        if (targetDir != null && !targetDir.equals(dir))
            previousTargetDir = targetDir;
        targetDir = dir;
    }

    public String getOldPlatformTarget()
    {
        return previousTargetDir != null ? previousTargetDir : targetDir;
    }

    /* ---------------------------------------------------------------
     * Doc target
     * --------------------------------------------------------------- */

    public void setDocTarget(String dir)
    {
        docTarget = dir;
    }

    public String getDocTargetDir()
    {
        return docTarget;
    }

    public void setDocTargetDir(String dir)
    {
        docTarget = dir;
    }

    public boolean hasSecondaryDir()
    {
        return docTarget != null;
    }

    public boolean hasSeparateDocDir()
    {
        return docTarget != null && !docTarget.equals(targetDir);
    }

    public boolean isDocConfigured()
    {
        return docTarget != null && docTarget.length() > 0;
    }

    public void setDocTargetCreated(boolean created)
    {
        docTargetCreated = created;
    }

    /** Whether the doc target was created as its own hierarchy. */
    public boolean hasDocHierarchy()
    {
        return docTargetCreated;
    }

    /* ---------------------------------------------------------------
     * Source and downloads
     * --------------------------------------------------------------- */

    public String getSourceDir()
    {
        return sourceDir;
    }

    public void setSourceDir(String dir)
    {
        sourceDir = dir;
    }

    /** Sets the source root and, when given, the files to take from it. */
    public void setRootDir(String rootDir, String[] files)
    {
        sourceDir = rootDir;
        if (files != null)
        {
            setPackageName(rootDir);
            for (int i = 0; i < files.length; i++)
                addSelectedFile(files[i], null, null);
        }
    }

    /** A source that is read over HTTP. */
    public boolean isWebSource()
    {
        return sourceDir != null && !NetUtil.isDirectUrl(sourceDir);
    }

    /** Downloads are mirrored into a local download directory. */
    public boolean isMirrorSource()
    {
        return downloadMode && downloadSourceDir != null;
    }

    public String getDownloadSourceDir()
    {
        return downloadSourceDir;
    }

    public void setDownloadSourceDir(String dir)
    {
        downloadSourceDir = dir;
    }

    public String getInstallOptionsDir()
    {
        return installOptionsDir;
    }

    public void setInstallOptionsDir(String dir)
    {
        installOptionsDir = dir;
    }

    /* ---------------------------------------------------------------
     * Files selected per package
     * --------------------------------------------------------------- */

    /** Makes the section of the package the one that selected files go to. */
    public void setPackageName(String packageName)
    {
        Section section = new Section(this, packageName);
        int index = sections.indexOf(section);
        if (index < 0)
            sections.add(section);
        else
            section = (Section) sections.get(index);
        currentSection = section;
    }

    public void addSelectedFile(String fileName, String checksum, String size)
    {
        if (currentSection == null)
            setPackageName("");
        currentSection.addItem(fileName, checksum, size);
    }

    /** The names of the files selected in the current package. */
    public String[] getSourceFiles()
    {
        if (currentSection == null || currentSection.getItems() == null)
            return new String[0];
        ArrayList items = currentSection.getItems();
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((FeatureKey) items.get(i)).getDisplayName();
        return names;
    }

    public String[] getNiFiles()
    {
        return getSourceFiles();
    }

    public String[] getSourceDirs()
    {
        return getSourceFiles();
    }

    public String[] getDeployTargets()
    {
        return getSourceFiles();
    }

    /* ---------------------------------------------------------------
     * Install type
     * --------------------------------------------------------------- */

    public String getInstallMode()
    {
        return installMode;
    }

    public void setInstallMode(String installMode)
    {
        this.installMode = installMode == null ? "" : installMode;
    }

    public String getInstallType()
    {
        return installMode;
    }

    /** Only the software or only the documentation is installed. */
    public boolean isSelectiveInstall()
    {
        return installMode.equals(ControlPanelController.installDocOnlyValue)
            || installMode.equals(ControlPanelController.installSoftwareOnlyValue);
    }

    /* ---------------------------------------------------------------
     * Run modes, handed on by the EngineManager
     * --------------------------------------------------------------- */

    void setRunFlags(boolean console, boolean batch, boolean noVerify)
    {
        this.consoleMode = console;
        this.batchMode = batch;
        this.noVerify = noVerify;
    }

    void setUnattended(boolean unattended)
    {
        this.unattended = unattended;
    }

    void setMode(String mode)
    {
        this.mode = mode;
    }

    /** Takes the choices of an install set: it preconfigures the run. */
    void applyProfile(boolean autoSelectProducts, boolean repair, boolean quickInstall)
    {
        this.profileApplied = true;
        this.autoSelectProducts = autoSelectProducts;
        this.repair = repair;
        this.quickInstall = quickInstall;
    }

    public boolean isConsoleMode()
    {
        return consoleMode;
    }

    public boolean isSilentMode()
    {
        return consoleMode;
    }

    public boolean isSilent()
    {
        return consoleMode;
    }

    public boolean isBatchMode()
    {
        return batchMode;
    }

    public boolean isCommandLineMode()
    {
        return consoleMode || batchMode;
    }

    public boolean isUnattendedMode()
    {
        return unattended;
    }

    public boolean isAutoMode()
    {
        return unattended || quickInstall;
    }

    public boolean isAutomated()
    {
        return unattended || quickInstall;
    }

    /** The run is guided by its settings, not by a user: a command-line or unattended run. */
    public boolean isGuided()
    {
        return isCommandLineMode() || isAutoMode();
    }

    /** Without verification the run does not stop at the first failure. */
    public boolean isStopOnFailure()
    {
        return !noVerify;
    }

    public boolean hasProfile()
    {
        return profileApplied;
    }

    public Settings getProfile()
    {
        return profileApplied ? this : null;
    }

    public boolean isAutoSelectProducts()
    {
        return autoSelectProducts;
    }

    public boolean isPreconfigured()
    {
        return profileApplied;
    }

    public boolean isRepair()
    {
        return repair;
    }

    public boolean isUpgrade()
    {
        return mode != null && mode.contentEquals(InstallMode.PATCH);
    }

    public boolean isUpdating()
    {
        return isUpgrade();
    }

    public boolean isUpdateMode()
    {
        return isUpgrade();
    }

    public boolean isUninstall()
    {
        return mode != null && mode.contentEquals(InstallMode.UNINSTALL);
    }

    /** Installed products are changed rather than installed anew. */
    public boolean isModify()
    {
        return !repair && (isUpgrade() || isUninstall());
    }

    public boolean isMaintenance()
    {
        return isModify() || repair;
    }

    /** An update installs over what is there. */
    public boolean isOverwriteAll()
    {
        return isUpgrade() || repair;
    }

    /** Re-registering is forced on repair. */
    public boolean isForceRegister()
    {
        return repair;
    }

    /* ---------------------------------------------------------------
     * Platform and the labels chosen so far
     * --------------------------------------------------------------- */

    public String getPlatformName()
    {
        return platformName;
    }

    void setPlatformName(String platformName)
    {
        this.platformName = platformName;
    }

    /** A platform was given for the run, so the user does not choose among several. */
    public boolean isSingleVco()
    {
        return platformName != null;
    }

    public boolean legacyModeCheck()
    {
        return legacyMode;
    }

    public boolean isSelected(String label)
    {
        return selectedLabels.contains(label);
    }

    public void markSelected(String label)
    {
        selectedLabels.add(label);
    }

    /* ---------------------------------------------------------------
     * Checks
     * --------------------------------------------------------------- */

    /** Files are checked against their catalogue checksum unless the run skips verification. */
    public boolean isChecksumCheckEnabled()
    {
        return !noVerify;
    }

    /** Package names are shortened to aliases for a managed install. */
    public boolean isAliasEnabled()
    {
        return managedInstall;
    }

    public boolean isManaged()
    {
        return managedInstall;
    }

    public boolean isManagedSbt()
    {
        return managedInstall && downloadSource;
    }

    /** A managed, unattended run keeps to the managed options. */
    public boolean isStrict()
    {
        return managedInstall && unattended;
    }

    /**
     * The control panel is installed with the products when it runs from inside the
     * install target: the install that placed it there also placed its utility.
     */
    public boolean isControlPanelInstalled()
    {
        return targetDir != null && new File(Install.getAppDirectory()).getAbsoluteFile().toPath()
            .startsWith(new File(targetDir).getAbsoluteFile().toPath());
    }
}
