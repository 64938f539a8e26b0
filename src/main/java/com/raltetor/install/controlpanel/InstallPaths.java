package com.raltetor.install.controlpanel;

/**
 * Names of the installer's own files.
 */
public class InstallPaths
{
    /**
     * @return the prefix of the installer's data file names: on unix-like
     *         systems they are hidden files, whose names start with a dot
     */
    public static String getFilePrefix()
    {
        return Install.isWindows() ? "" : ".";
    }
}
