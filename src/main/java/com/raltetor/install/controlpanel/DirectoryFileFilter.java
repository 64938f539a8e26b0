/*
 * File filter that accepts a path only when File.isDirectory reports an existing directory; plain
 * files and missing paths are rejected.
 */
package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FileFilter;

class DirectoryFileFilter implements FileFilter
{
    DirectoryFileFilter(InstallPaths installPaths)
    {
        this.installPaths = installPaths;
    }

    @Override
    public boolean accept(File pathname)
    {
        return pathname.isDirectory();
    }
    
    final InstallPaths installPaths;
}
