package com.raltetor.install.controlpanel.engine;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The state of the running install that the downloads share: the total size of what
 * is fetched, the kilobytes still left (counted down by each download and read by
 * the progress reports), and whether the install is still going (a download that
 * gives up clears it, which stops the others).  Also builds the paths packages go to.
 */
public class InstallEngine
{
    public static long totalKBytes = 0;
    public static final AtomicLong kBytesLeft = new AtomicLong();
    public static volatile boolean installActive = true;

    private static InstallEngine instance = null;

    private InstallEngine()
    {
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
