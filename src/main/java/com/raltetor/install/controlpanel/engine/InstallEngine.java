package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.ControlPanelInstaller;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWCancelInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWInstallingProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWPauseInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWResumeInstallProductMsg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The install job and the state of the running install that the downloads share: the
 * total size of what is fetched, the kilobytes still left (counted down by each download
 * and read by the progress reports), and whether the install is still going (a download
 * that gives up clears it, which stops the others; a cancel request clears it too).
 * Also builds the paths packages go to.
 */
public class InstallEngine
    implements IPWCancelInstallProductMsg.Listener, IPWPauseInstallProductMsg.Listener,
        IPWResumeInstallProductMsg.Listener
{
    public static long totalKBytes = 0;
    public static final AtomicLong kBytesLeft = new AtomicLong();
    public static volatile boolean installActive = true;

    private static InstallEngine instance = null;

    private volatile boolean cancelled = false;
    private volatile boolean paused = false;

    private InstallEngine()
    {
        CPMessageBroker.addMsgListener(IPWCancelInstallProductMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWPauseInstallProductMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWResumeInstallProductMsg.getInstance(), this);
    }

    public static synchronized InstallEngine getInstance()
    {
        if (instance == null)
            instance = new InstallEngine();
        return instance;
    }

    public static boolean isActive()
    {
        return installActive;
    }

    /**
     * Installs the products selected in the session's source into the primary target:
     * the source takes the selection (SourceRepoNode.applySelection, which also hands the
     * selected files to Settings), the files of the selected products' packages are
     * placed under the target, ControlPanelInstaller copies and runs the install utility,
     * and the release takes the utility's answers. The install status becomes 1
     * (complete), 3 (complete with errors) or 2 (cancelled), and the target keeps a record
     * of the release and its products (ComponentLoader.recordInstall) for a later verify
     * or remove. The wizard's last step asks for it; IPWInstallProductMsg, which the
     * wizard and the batch tool's Save send, only puts a source and target in the history.
     * A dry run installs nothing.
     */
    public void install()
    {
        SourceRepoNode source = (SourceRepoNode)EngineRegistry.session;
        TargetNode target = EngineRegistry.profiles.get(EngineRegistry.KIND_PRIMARY);
        if (source == null || target == null || EngineManager.getInstance().isNoVerify())
            return;
        installActive = true;
        cancelled = false;
        paused = false;
        ArrayList selected = ProductRegistry.instance.getProducts(true);
        boolean complete = source.applySelection(selected);
        if (complete)
        {
            PackageRegistry release = source.getChild(0);
            complete = placeFiles(source, target, release, selected);
            if (!cancelled)
            {
                ControlPanelInstaller.getInstance().install();
                ProductSelectionController context = release.getContext();
                context.applyPendingActions();
                context.sendSelectionMessages();
                context.applyDefaults();
                // installed with the control panel, the utility has nothing left to do
                complete = ComponentLoader.recordInstall(source, target, release, selected) && complete
                    && (Settings.getInstance().isControlPanelInstalled() || !ControlPanelInstaller.hasFailed());
            }
        }
        Install.setInstallMode(cancelled ? 2 : complete ? 1 : 3);
    }

    /**
     * Places each file of the packages of the selected products where FileEntry.buildPath
     * puts it under the target, reporting each file with IPWInstallingProductMsg. A file
     * the source lacks is an error; a cancel stops before the next file, a pause waits.
     */
    private boolean placeFiles(ControlGroup source, TargetNode target, PackageRegistry release, ArrayList selected)
    {
        ArrayList handles = new ArrayList();
        ArrayList owners = new ArrayList();
        int count = 0;
        totalKBytes = 0;
        for (int i = 0; i < selected.size(); i++)
        {
            ArrayList releases = ((Product)selected.get(i)).getReleases();
            for (int h = 0; h < releases.size(); h++)
            {
                ScriptHandle handle = (ScriptHandle)releases.get(h);
                if (handles.contains(handle))
                    continue;
                handle.attach();
                handles.add(handle);
                owners.add(selected.get(i));
                count += handle.getLevel();
                totalKBytes += handle.getSize() / 1024;
            }
        }
        kBytesLeft.set(totalKBytes);
        boolean complete = true;
        int done = 0;
        for (int h = 0; h < handles.size(); h++)
        {
            ScriptHandle handle = (ScriptHandle)handles.get(h);
            String product = ((Product)owners.get(h)).getFeatureKey().getDisplayName();
            for (int f = 0; f < handle.getLevel(); f++)
            {
                synchronized (this)
                {
                    while (paused && installActive)
                    {
                        try
                        {
                            wait();
                        }
                        catch (InterruptedException e)
                        {
                            installActive = false;
                        }
                    }
                }
                if (!installActive)
                    return false;
                FileEntry entry = handle.getItemAt(f);
                try
                {
                    InputStream in = openSourceFile(source, release, handle, entry);
                    if (in == null)
                        complete = false;
                    else
                    {
                        File to = new File(entry.buildPath(target, handle, false));
                        to.getParentFile().mkdirs();
                        try
                        {
                            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                        finally
                        {
                            in.close();
                        }
                    }
                }
                catch (IOException e)
                {
                    complete = false;
                }
                CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(release.getPackageName(), product,
                    entry.getFilePath(), 100 * ++done / count));
            }
        }
        return complete && installActive;
    }

    /**
     * The content of a package file in the source, or null when the source lacks it: the
     * package's entry of a source pack, else the file where FileEntry.buildPath puts it in
     * the source; a file of a remote release is first downloaded into the release's cache.
     */
    private InputStream openSourceFile(ControlGroup source, PackageRegistry release, ScriptHandle handle, FileEntry entry)
        throws IOException
    {
        if (Install.entries != null && ArchiveEntry.findEntry(handle.getSourceName()) != null)
        {
            ZipInputStream zip = ArchiveEntry.openZipStream(source.getRootPath(), handle.getSourceName());
            ZipEntry next = zip == null ? null : zip.getNextEntry();
            while (next != null && !next.getName().equals(entry.getFilePath()))
                next = zip.getNextEntry();
            if (next != null)
                return zip;
            if (zip != null)
                zip.close();
            return null;
        }
        String from = entry.buildPath(source, handle, false);
        if (release.isRemote())
        {
            String folder = from.substring(source.getRootPath().length(), from.length() - entry.getFilePath().length());
            new PackageDownloader(folder, entry.getFilePath(), release.getCachePath() + folder, handle.getSize()).call();
            from = release.getCachePath() + folder + entry.getFilePath();
        }
        File file = new File(from);
        return file.isFile() ? new FileInputStream(file) : null;
    }

    public synchronized void cancelInstallProductMsgSent()
    {
        cancelled = true;
        installActive = false;
        notifyAll();
    }

    public synchronized void pauseInstallProductMsgSent()
    {
        paused = true;
    }

    public synchronized void resumeInstallProductMsgSent()
    {
        paused = false;
        notifyAll();
    }

    public void removeAllMsgListeners()
    {
        CPMessageBroker.removeMsgListener(IPWCancelInstallProductMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWPauseInstallProductMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWResumeInstallProductMsg.getInstance(), this);
    }

    /**
     * The folder of a package below a directory: one folder per package kind
     * (upper-cased) holding one folder per group, the layout of the package cache.
     */
    public String buildPath(String dir, ScriptHandle script)
    {
        String path = dir;
        if (script.getSourceKind() != null)
            path = joinPath(path, script.getSourceKind().toUpperCase(Locale.ENGLISH));
        return joinPath(path, script.getSourceGroup());
    }

    public String joinPath(String parent, String child)
    {
        if (child == null || child.length() == 0)
            return parent;
        if (parent == null || parent.length() == 0)
            return child;
        if (parent.endsWith(File.separator))
            return parent + child;
        return parent + File.separator + child;
    }
}
