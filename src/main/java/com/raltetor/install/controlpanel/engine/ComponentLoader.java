package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.InstallPaths;
import com.raltetor.install.controlpanel.Platform;
import com.raltetor.install.controlpanel.messaging.CPMessage;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGClearReposMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadDeinstallListMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadPackagesMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleaseContentMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg;
import com.raltetor.install.controlpanel.messaging.ENGPackagesLoadedMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetDiskSpaceAvailableMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetTargetRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInputFileMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInstallDataMsg;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;

/**
 * The engine's repository loader, created by Install at start. It reads the catalogue
 * files of a repository into the engine's classes (through their builder API), answers
 * ENGClearReposMsg by releasing the session's repositories, and creates the engine's
 * disk space checker.
 * <p>
 * Every file is UTF-8 text, one record a line, its fields separated by '|', the first
 * field naming the record; blank lines and lines starting with '#' are skipped. Values
 * the engine compares with its own keywords (install modes, product options, file
 * categories, deinstall actions) are handed on as the file gives them. The names of the
 * files are hidden like the program's other strings.
 * <ul>
 * <li><b>the repository's catalogue</b>, ControlNode.getFilePath() (ENGLoadReleasesMsg):
 *     <code>repository|display name|description</code>,
 *     <code>release|package name|version|required engine version[|date]</code>,
 *     <code>option|key|value</code>, <code>attribute|key|value</code>.
 *     The release directory is &lt;repository&gt;/&lt;version&gt;. Loading a target
 *     repository also loads the content of each of its releases.</li>
 * <li><b>the release content</b> in the release directory (ENGLoadReleaseContentMsg):
 *     <code>subtitle|text</code>, <code>alias|name</code>, <code>mode|install mode</code>,
 *     <code>platform|value</code>, <code>property|key|value</code>;
 *     <code>product|name|category|product id</code> starts a product, followed by its
 *     <code>label|text</code>, <code>value|language|text</code>, <code>option|option</code>,
 *     <code>location|path</code> and <code>group|vco</code>; a group is followed by its
 *     <code>requires|package|group|kind|target path</code> (the package the group needs,
 *     installed under the target path relative to the release directory),
 *     <code>component|name|description</code> and <code>doc|path|label</code>.</li>
 * <li><b>the package lists</b> in the release directory, one of the packages common to
 *     all platforms and one a VCO (ENGLoadPackagesMsg):
 *     <code>package|name|group|kind|target path</code> starts a package, followed by its
 *     <code>file|relative path|size|checksum|category</code> lines
 *     (size in bytes and checksum as Checksum.compute gives it, both decimal).</li>
 * <li><b>the deinstall list</b> in the release directory (ENGLoadDeinstallListMsg):
 *     <code>remove|package|group|kind|action|file|alternate file|flag|checksum</code>.</li>
 * <li><b>the install data</b> of the user or of all users, named with
 *     InstallPaths.getFilePrefix() like the one InstallSetupController puts aside
 *     (SITELoadInstallDataMsg; written by saveInstallData):
 *     <code>source|path</code>, <code>target|path</code>, <code>doctarget|path</code>,
 *     <code>downloadtarget|path</code>, <code>installer|path</code>,
 *     <code>batch|path</code>, <code>network|path</code>, <code>accesspath|path</code>,
 *     <code>property|key|value</code>, and per platform offered
 *     <code>os|name|VCO|internal name|version|OS name|architecture</code>.</li>
 * <li>An input file (SITELoadInputFileMsg) is a java.util.Properties text.</li>
 * </ul>
 * The content and package files of a remote release (PackageRegistry.isRemote()) are
 * first downloaded with PackageDownloader into the release's cache directory.
 * A load that finds no file (but for the install data, which a user who never ran the
 * program lacks), an empty file or a record it does not know reports it through the
 * message's setError.
 */
public class ComponentLoader implements ENGClearReposMsg.Listener, ENGLoadReleasesMsg.Listener,
        ENGLoadReleaseContentMsg.Listener, ENGLoadPackagesMsg.Listener, ENGLoadDeinstallListMsg.Listener,
        SITELoadInstallDataMsg.Listener, SITELoadInputFileMsg.Listener
{

    /**
     * The file names, hidden like the program's other strings: the release content, the
     * package list, the separator before its VCO, its suffix, the deinstall list, then the
     * directory, name, all-users part and suffix of the install data; last the keywords
     * an install records, the product option of an installed product and the deinstall
     * action that deletes a file.
     */
    private static final String[] strings = { "", "", "", "", "", "", "", "", "", "", "" };

    /** the engine's disk space checker: follows the target repository asked about */
    private final DiskSpaceChecker diskSpace = new DiskSpaceChecker(null);

    /** whether a loader listens: the engine has one, made by whoever starts first (Install or a host's site call) */
    private static boolean listening = false;

    public ComponentLoader()
    {
        if (listening)
        {
            return;
        }
        listening = true;
        CPMessageBroker.addMsgListener(ENGClearReposMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(ENGLoadReleasesMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(ENGLoadReleaseContentMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(ENGLoadPackagesMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(ENGLoadDeinstallListMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(SITELoadInstallDataMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(SITELoadInputFileMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWSetTargetRepoInfoMsg.getInstance(), diskSpace);
        CPMessageBroker.addMsgListener(IPWGetDiskSpaceAvailableMsg.getInstance(), diskSpace);
    }

    @Override
    public void clearReposMsgSent()
    {
        if (EngineRegistry.session != null)
        {
            EngineRegistry.session.releaseResources();
            EngineRegistry.session = null;
        }
        for (int i = 0; i < EngineRegistry.profiles.size(); i++)
        {
            final TargetNode target = EngineRegistry.profiles.get(i);
            if (target != null)
            {
                target.releaseResources();
                EngineRegistry.profiles.set(i, null);
            }
        }
    }

    @Override
    public void loadReleasesMsgSent(ENGLoadReleasesMsg msg)
    {
        final ControlNode node = msg.getRepository();
        final File file = new File(node.getFilePath());
        final ArrayList records = read(file, msg);
        if (records == null)
        {
            return;
        }
        for (int r = 0; r < records.size(); r++)
        {
            final String[] f = (String[])records.get(r);
            if (is(f, "release", 4))
            {
                node.addChild(f[1], f[2]);
                node.setMaxVersion(f[3]);
                if (f.length > 4)
                {
                    node.setMaxDate(f[4]);
                }
            }
            else if (is(f, "repository", 3))
            {
                node.setDisplayName(f[1]);
                node.setDescription(f[2]);
            }
            else if (is(f, "option", 3))
            {
                node.setOption(f[1], f[2]);
            }
            else if (is(f, "attribute", 3))
            {
                node.setAttribute(f[1], f[2]);
            }
            else
            {
                bad(msg, file, f);
                return;
            }
        }
        if (node.getChildCount() == 0)
        {
            msg.setError(file.getPath());
            return;
        }
        if (node instanceof TargetNode)
        {
            for (int i = 0; i < node.getChildCount() && msg.isSuccess(); i++)
            {
                loadContent(node.getChild(i), msg);
            }
        }
    }

    @Override
    public void loadReleaseContentMsgSent(ENGLoadReleaseContentMsg msg)
    {
        loadContent(msg.getRelease(), msg);
    }

    private void loadContent(PackageRegistry registry, CPMessage msg)
    {
        final File file = releaseFile(registry, strings[0]);
        final ArrayList records = read(file, msg);
        if (records == null)
        {
            return;
        }
        Product product = null;
        ConfigGroup group = null;
        for (int r = 0; r < records.size(); r++)
        {
            final String[] f = (String[])records.get(r);
            if (is(f, "product", 4))
            {
                product = registry.findOrAddItem(f[1], f[2], f[3]);
                group = null;
            }
            else if (is(f, "subtitle", 2))
            {
                registry.setSubtitle(f[1]);
            }
            else if (is(f, "alias", 2))
            {
                registry.setAlias(f[1]);
            }
            else if (is(f, "mode", 2))
            {
                registry.setInstallMode(f[1]);
            }
            else if (is(f, "platform", 2))
            {
                registry.setPlatformValue(f[1]);
            }
            else if (is(f, "property", 3))
            {
                registry.putProperty(f[1], f[2]);
            }
            else if (product != null && is(f, "label", 2))
            {
                product.setLabel(f[1]);
            }
            else if (product != null && is(f, "value", 3))
            {
                product.setValue(f[1], f[2]);
            }
            else if (product != null && is(f, "option", 2))
            {
                product.applyOption(f[1]);
            }
            else if (product != null && is(f, "location", 2))
            {
                product.setLocation(f[1]);
            }
            else if (product != null && is(f, "group", 2))
            {
                group = product.getOrCreateGroup(f[1]);
            }
            else if (group != null && is(f, "requires", 5))
            {
                group.putRequirement(f[1], f[2], f[3]);
                registry.obtainRelease(f[1], f[2], f[3], f[4], product);
            }
            else if (group != null && is(f, "component", 3))
            {
                group.addComponent(f[1], f[2]);
            }
            else if (group != null && is(f, "doc", 3))
            {
                group.addPath(f[1], f[2]);
            }
            else
            {
                bad(msg, file, f);
                return;
            }
        }
    }

    /**
     * Reads the package list of a VCO (all its packages), or of one package only
     * when the message names it; sends ENGPackagesLoadedMsg after a whole list.
     */
    @Override
    public void loadPackagesMsgSent(ENGLoadPackagesMsg msg)
    {
        final PackageRegistry registry = msg.getRelease();
        final String vco = msg.getVCO();
        final File file = releaseFile(registry, packageList(vco));
        final ArrayList records = read(file, msg);
        if (records == null)
        {
            return;
        }
        final ScriptHandle only = msg.getPackagePtr();
        final ArrayList read = new ArrayList();
        ScriptHandle handle = null;
        for (int r = 0; r < records.size(); r++)
        {
            final String[] f = (String[])records.get(r);
            if (is(f, "package", 5))
            {
                handle = null;
                if (only == null || (only.getSourceName().equals(f[1]) && only.getSourceGroup().equals(f[2])))
                {
                    handle = registry.obtainRelease(f[1], f[2], f[3], f[4], null);
                    read.add(handle);
                }
            }
            else if (is(f, "file", 5))
            {
                if (handle != null)
                {
                    final FileEntry entry = handle.getSession().getOrCreateItem(f[1]);
                    entry.setSize(f[2]);
                    entry.setChecksum(f[3]);
                    entry.setPath(f[4]);
                }
            }
            else
            {
                bad(msg, file, f);
                return;
            }
        }
        // the sizes of the packages read, which the disk space estimate adds up
        for (int h = 0; h < read.size(); h++)
        {
            ((ScriptHandle)read.get(h)).reset();
        }
        if (only == null)
        {
            CPMessageBroker.sendMessage(ENGPackagesLoadedMsg.getInstance());
        }
    }

    @Override
    public void loadDeinstallListMsgSent(ENGLoadDeinstallListMsg msg)
    {
        final DeinstallManager manager = msg.getDeinstallManager();
        final File file = new File(manager.getItem().getLocalPath(), strings[4]);
        final ArrayList records = read(file, msg);
        if (records == null)
        {
            return;
        }
        for (int r = 0; r < records.size(); r++)
        {
            final String[] f = (String[])records.get(r);
            if (!is(f, "remove", 9))
            {
                bad(msg, file, f);
                return;
            }
            manager.connect(new CacheKey(f[1], f[2], f[3]), f[4], f[5], f[6], f[7], f[8]);
        }
    }

    /**
     * Reads the install data of the user (user type 0) or of all users into the lists
     * and properties of the message.
     */
    @Override
    public void loadInstallDataMsgSent(SITELoadInstallDataMsg msg)
    {
        final File file = installData(msg.getUserType());
        if (!file.exists())
        {
            // a user who never ran the program has none
            msg.resetErrorStatus();
            return;
        }
        final ArrayList records = read(file, msg);
        if (records == null || msg.getProperties() == null)
        {
            return;
        }
        for (int r = 0; r < records.size(); r++)
        {
            final String[] f = (String[])records.get(r);
            if (is(f, "property", 3))
            {
                msg.getProperties().setProperty(f[1], f[2]);
            }
            else if (is(f, "source", 2))
            {
                msg.getSrcList().add(f[1]);
            }
            else if (is(f, "target", 2))
            {
                msg.getTarList().add(f[1]);
            }
            else if (is(f, "doctarget", 2))
            {
                msg.getDocTarList().add(f[1]);
            }
            else if (is(f, "downloadtarget", 2))
            {
                msg.getDownloadTarList().add(f[1]);
            }
            else if (is(f, "os", 7))
            {
                msg.getOSList().add(new Platform(f[1], f[2], f[3], f[4], f[5], f[6]));
            }
            else if (is(f, "installer", 2))
            {
                msg.getInstallerList().add(f[1]);
            }
            else if (is(f, "batch", 2))
            {
                msg.getBatchList().add(f[1]);
            }
            else if (is(f, "network", 2))
            {
                msg.getNetworkList().add(f[1]);
            }
            else if (is(f, "accesspath", 2))
            {
                msg.getAccessPathList().add(f[1]);
            }
            else
            {
                bad(msg, file, f);
                return;
            }
        }
    }

    /**
     * Writes the lists and properties of the message as the install data of its user type,
     * in the format above, so that a later load reads them back.
     */
    public static void saveInstallData(SITELoadInstallDataMsg msg)
    {
        final ArrayList lines = new ArrayList();
        final Object[] lists = { msg.getSrcList(), msg.getTarList(), msg.getDocTarList(), msg.getDownloadTarList(),
            msg.getInstallerList(), msg.getBatchList(), msg.getNetworkList(), msg.getAccessPathList() };
        final String[] kinds = { "source", "target", "doctarget", "downloadtarget", "installer", "batch", "network", "accesspath" };
        for (int k = 0; k < kinds.length; k++)
        {
            final LinkedList list = (LinkedList)lists[k];
            for (int i = 0; i < list.size(); i++)
            {
                lines.add(join(new String[] { kinds[k], (String)list.get(i) }));
            }
        }
        for (int i = 0; i < msg.getOSList().size(); i++)
        {
            final Platform os = (Platform)msg.getOSList().get(i);
            lines.add(join(new String[] { "os", os.getName(), os.getVco(), os.getInternalName(), os.getVersion(),
                os.getOsName(), os.getArchitecture() }));
        }
        final Enumeration keys = msg.getProperties().propertyNames();
        while (keys.hasMoreElements())
        {
            final String key = (String)keys.nextElement();
            lines.add(join(new String[] { "property", key, msg.getProperties().getProperty(key) }));
        }
        rewrite(installData(msg.getUserType()), lines);
    }

    /** the install data of the user (user type 0) or of all users */
    private static File installData(int userType)
    {
        return new File(strings[5], InstallPaths.getFilePrefix() + strings[6]
                + (userType == SITELoadInstallDataMsg.USER_TYPE_STANDARD ? "" : strings[7]) + strings[8]);
    }

    @Override
    public void loadInputFileMsgSent(SITELoadInputFileMsg msg)
    {
        msg.resetErrorStatus();
        final Properties properties = new Properties();
        Reader in = null;
        try
        {
            in = new InputStreamReader(new FileInputStream(msg.getFilePath()), "UTF-8");
            properties.load(in);
        }
        catch (IOException | IllegalArgumentException e)
        {
            msg.setError(msg.getFilePath() + ": " + e.getMessage());
            return;
        }
        finally
        {
            close(in);
        }
        if (properties.isEmpty())
        {
            msg.setError(msg.getFilePath());
            return;
        }
        msg.setProperties(properties);
    }

    /**
     * Records an install in its target in the format above, so that a load of the target
     * lists it: the release in the target's catalogue (once) and, in the release directory
     * of the target, the installed products marked with the option of an installed
     * product, the package lists giving each package's folder relative to that directory
     * (where FileEntry.buildPath placed its files), and a deinstall record that deletes
     * each file placed. False when a file can't be written.
     */
    public static boolean recordInstall(ControlNode source, TargetNode target, PackageRegistry release, ArrayList products)
    {
        final File dir = new File(target.getRootPath(), release.getVersion2());
        final ArrayList content = new ArrayList();
        final ArrayList deinstall = new ArrayList();
        final ArrayList handles = new ArrayList();
        final Hashtable lists = new Hashtable();
        for (int i = 0; i < products.size(); i++)
        {
            final Product product = (Product)products.get(i);
            final FeatureKey key = product.getFeatureKey();
            content.add(join(new String[] { "product", key.getDisplayName(), key.getCategory(), key.getIdentifier() }));
            content.add(join(new String[] { "label", product.getLabel() }));
            content.add(join(new String[] { "option", strings[9] }));
            final ArrayList groups = product.getGroups();
            for (int g = 0; groups != null && g < groups.size(); g++)
            {
                final ConfigGroup group = (ConfigGroup)groups.get(g);
                content.add(join(new String[] { "group", group.getName() }));
                final ArrayList requirements = group.getRequirements();
                for (int r = 0; requirements != null && r < requirements.size(); r++)
                {
                    final ScriptHandle handle = release.findReleaseByKey((CacheKey)requirements.get(r));
                    if (handle == null)
                    {
                        continue;
                    }
                    final String folder = placedFolder(target, handle);
                    final String path = folder == null ? handle.getPath()
                            : dir.getAbsoluteFile().toPath().relativize(new File(folder).getAbsoluteFile().toPath()).toString();
                    final String[] fields = { handle.getSourceName(), handle.getSourceGroup(), handle.getSourceKind(), path };
                    content.add("requires|" + join(fields));
                    if (handles.contains(handle))
                    {
                        continue;
                    }
                    handles.add(handle);
                    final String name = packageList(handle.getSourceKind() == null ? "" : handle.getSourceKind().toUpperCase(Locale.ENGLISH));
                    if (lists.get(name) == null)
                    {
                        lists.put(name, new ArrayList());
                    }
                    final ArrayList list = (ArrayList)lists.get(name);
                    list.add("package|" + join(fields));
                    for (int f = 0; f < handle.getLevel(); f++)
                    {
                        final FileEntry entry = handle.getItemAt(f);
                        list.add(join(new String[] { "file", entry.getFilePath(), entry.getSize(), entry.getChecksum(), entry.getPath() }));
                        deinstall.add(join(new String[] { "remove", fields[0], fields[1], fields[2], strings[10],
                            entry.buildPath(target, handle, false), "", "true", entry.getChecksum() }));
                    }
                }
            }
        }
        final String catalogued = join(new String[] { "release", release.getPackageName(), release.getVersion2(), source.getMaxVersion() });
        final ArrayList catalogue = new ArrayList();
        final File catalogueFile = new File(target.getFilePath());
        if (!catalogueFile.isFile() || !readLines(catalogueFile).contains(catalogued))
        {
            catalogue.add(catalogued);
        }
        boolean written = append(catalogueFile, catalogue) && append(new File(dir, strings[0]), content)
                && append(new File(dir, strings[4]), deinstall);
        final Enumeration names = lists.keys();
        while (names.hasMoreElements())
        {
            final String name = (String)names.nextElement();
            written = append(new File(dir, name), (ArrayList)lists.get(name)) && written;
        }
        return written;
    }

    /**
     * Takes a removed product out of the record its install wrote, so that a later load no
     * longer lists it: its blocks leave the release content, and a release left without
     * products leaves the target's catalogue. False when a file can't be written.
     */
    public static boolean recordRemove(String catalogue, PackageRegistry release, Product product)
    {
        final File file = new File(release.getLocalPath(), strings[0]);
        final ArrayList lines = readLines(file);
        final ArrayList kept = new ArrayList();
        boolean removed = false;
        boolean products = false;
        for (int i = 0; i < lines.size(); i++)
        {
            final String[] f = ((String)lines.get(i)).split("\\|", -1);
            if (is(f, "product", 4))
            {
                removed = f[1].equals(product.getFeatureKey().getDisplayName())
                        && f[2].equals(product.getFeatureKey().getCategory());
                products = products || !removed;
            }
            if (!removed)
            {
                kept.add(lines.get(i));
            }
        }
        if (products)
        {
            return rewrite(file, kept);
        }
        final File catalogueFile = new File(catalogue);
        final ArrayList releases = readLines(catalogueFile);
        for (int i = releases.size() - 1; i >= 0; i--)
        {
            final String[] f = ((String)releases.get(i)).split("\\|", -1);
            if (is(f, "release", 3) && f[1].equals(release.getPackageName()) && f[2].equals(release.getVersion2()))
            {
                releases.remove(i);
            }
        }
        return rewrite(file, kept) && rewrite(catalogueFile, releases);
    }

    /** the folder FileEntry.buildPath places the files of a package in; null for a package without files */
    private static String placedFolder(TargetNode target, ScriptHandle handle)
    {
        if (handle.getLevel() == 0)
        {
            return null;
        }
        final FileEntry entry = handle.getItemAt(0);
        final String placed = entry.buildPath(target, handle, false);
        return placed.substring(0, placed.length() - entry.getFilePath().length());
    }

    /** the name of the package list of a VCO, or of the packages common to all platforms */
    private static String packageList(String vco)
    {
        return strings[1] + (vco.length() == 0 ? "" : strings[2] + vco) + strings[3];
    }

    /** a record of the fields given, a null field written empty */
    private static String join(String[] fields)
    {
        final StringBuffer line = new StringBuffer();
        for (int i = 0; i < fields.length; i++)
        {
            if (i > 0)
            {
                line.append('|');
            }
            line.append(fields[i] == null ? "" : fields[i]);
        }
        return line.toString();
    }

    /** the lines of a file; an empty list when it can't be read */
    private static ArrayList readLines(File file)
    {
        final ArrayList lines = new ArrayList();
        BufferedReader in = null;
        try
        {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            for (String line = in.readLine(); line != null; line = in.readLine())
            {
                lines.add(line);
            }
        }
        catch (IOException e)
        {
            lines.clear();
        }
        finally
        {
            close(in);
        }
        return lines;
    }

    /** adds the lines at the end of a file, creating it and its folder; false when that fails */
    private static boolean append(File file, ArrayList lines)
    {
        if (lines.isEmpty())
        {
            return true;
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        Writer out = null;
        try
        {
            out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            for (int i = 0; i < lines.size(); i++)
            {
                out.write(lines.get(i) + System.lineSeparator());
            }
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
        finally
        {
            close(out);
        }
    }

    /** writes the lines as the whole file; no lines leave no file; false when that fails */
    private static boolean rewrite(File file, ArrayList lines)
    {
        return (!file.isFile() || file.delete()) && append(file, lines);
    }

    private static void close(Closeable stream)
    {
        try
        {
            if (stream != null)
            {
                stream.close();
            }
        }
        catch (IOException e)
        {
            // nothing more to do with it
        }
    }

    /**
     * A file of a release directory. The file of a remote release of the session's source
     * is first downloaded (from the session path, then /version/) into the release's cache.
     */
    private static File releaseFile(PackageRegistry registry, String name)
    {
        if (!registry.isRemote() || EngineRegistry.session == null)
        {
            return new File(registry.getLocalPath(), name);
        }
        new PackageDownloader("/" + registry.getVersion2() + "/", name, registry.getCachePath(), 0L).call();
        return new File(registry.getCachePath(), name);
    }

    /** the records of a file; null, with the error set on the message, when it holds none */
    private static ArrayList read(File file, CPMessage msg)
    {
        msg.resetErrorStatus();
        final ArrayList records = new ArrayList();
        BufferedReader in = null;
        try
        {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            for (String line = in.readLine(); line != null; line = in.readLine())
            {
                if (line.trim().length() > 0 && !line.startsWith("#"))
                {
                    records.add(line.split("\\|", -1));
                }
            }
        }
        catch (IOException e)
        {
            msg.setError(e.getMessage());
            return null;
        }
        finally
        {
            close(in);
        }
        if (records.isEmpty())
        {
            msg.setError(file.getPath());
            return null;
        }
        return records;
    }

    private static boolean is(String[] fields, String kind, int count)
    {
        return fields[0].equals(kind) && fields.length >= count;
    }

    private static void bad(CPMessage msg, File file, String[] fields)
    {
        msg.setError(file.getPath() + ": " + join(fields));
    }

    @Override
    public void removeAllMsgListeners()
    {
        listening = false;
        CPMessageBroker.removeMsgListener(ENGClearReposMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(ENGLoadReleasesMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(ENGLoadReleaseContentMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(ENGLoadPackagesMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(ENGLoadDeinstallListMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(SITELoadInstallDataMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(SITELoadInputFileMsg.getInstance(), this);
        diskSpace.removeAllMsgListeners();
    }
}
