/*
 * Loads a native library when the class is first initialized and exposes the native methods that
 * library implements. The static block resolves the library file under a fixed directory and exits
 * the process with a message if the file is absent. Otherwise it loads the file in place; if that
 * throws, it copies the file into a new temporary directory and loads the copy. The constant
 * strings pass through a pair of XOR routines before use, and deleteTempFiles removes the copy
 * when one was made.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JOptionPane;

public class NativeUtils
{
    /**
     * Set only when the fallback copy is made; otherwise both stay null and deleteTempFiles does
     * nothing.
     */
    private static File     tempDir;
    private static File     tempLibrary;

    private static final String libDirectory;
    static
    {
        libDirectory = fromXoredChars(toXoredChars(""));
        // System.mapLibraryName adds the platform's file prefix and suffix to the base library
        // name.
        String libName = System.mapLibraryName(fromXoredChars(toXoredChars("")));
        File   lib     = new File(libDirectory, libName);

        if (! lib.exists())
        {
            System.out.println(com.raltetor.install.controlpanel.Messages.localize(fromXoredChars(toXoredChars(""))) +
                               fromXoredChars(toXoredChars("")) +
                               com.raltetor.install.controlpanel.Messages.localize(fromXoredChars(toXoredChars(""))));
            JOptionPane.showMessageDialog(null,
                                          com.raltetor.install.controlpanel.Messages.localize(fromXoredChars(toXoredChars(""))) +
                                          fromXoredChars(toXoredChars("")) +
                                          com.raltetor.install.controlpanel.Messages.localize(fromXoredChars(toXoredChars(""))),
                                          fromXoredChars(toXoredChars("")), JOptionPane.ERROR_MESSAGE);
             // Exit status 251 follows a missing library file, while 373 below follows a failure
             // to load even the copied file.
             System.exit(251);
        }

        String path = lib.getAbsolutePath();

        boolean loaded = true;
        try
        {
             // Any Throwable from this call, UnsatisfiedLinkError included, sends control to the
             // copy fallback instead of ending the static block.
             System.load(path);
        }
        catch (Throwable th)
        {
            loaded = false;
        }

        // If the library cannot be loaded in place, copy it to a
        // temporary directory and load it from there.

        if (! loaded)
        {
            try
            {
                tempDir = Files.createTempDirectory(null).toFile();
                String tempDirPath = tempDir.getAbsolutePath();

                tempLibrary = new File(tempDirPath, libName);
                Files.copy(lib.toPath(), tempLibrary.toPath(), StandardCopyOption.REPLACE_EXISTING);

                // deleteOnExit removes files in reverse order of registration, so the library goes
                // before its directory, which must be empty to be deleted.
                tempDir.deleteOnExit();
                tempLibrary.deleteOnExit();

                System.load(tempLibrary.getAbsolutePath());
            }
            catch (Throwable th2)
            {
                System.out.println(com.raltetor.install.controlpanel.Messages.localize(fromXoredChars(toXoredChars(""))) +
                                   fromXoredChars(toXoredChars("")) + th2.getMessage());
                th2.printStackTrace();

                JOptionPane.showMessageDialog(null,
                                              com.raltetor.install.controlpanel.Messages.localize(fromXoredChars(toXoredChars(""))) +
                                              fromXoredChars(toXoredChars("")) +
                                              th2.getMessage(),
                                              fromXoredChars(toXoredChars("")), JOptionPane.ERROR_MESSAGE);
                System.exit(373);
            }
        }
    }

    public void deleteTempFiles()
    {
        // The library is deleted first because File.delete fails on a directory that still has
        // contents.
        if (tempLibrary != null) tempLibrary.delete();
        if (tempDir != null)     tempDir.delete();
    }

    /**
     * Each native method binds to the library loaded by the static block, which has always run
     * before any instance can exist.
     */
    public native String getNutcRoot();
    public native String getMWERoot();
    public native String getOrigSrc();
    public native String getGUID();
    public native String getShortPathName(String longPathName);
    public native boolean hasAdminPrivilege();
    public native boolean setShellEnv(String varAndValue);
    public native String getFileVersion(String path);

    // The following routines decode constant strings that
    // appear in this class.

    private static char []
    toXoredChars(String s)
    {
        // toCharArray returns a new array, which fromXoredChars then modifies in place.
        char[]   c = s.toCharArray();

        // Only single-character strings are scrambled at this stage
        if (c.length == 1)
            c[0] ^= 0x6F;

        return c;
    }

    private static String
    fromXoredChars(char []c)
    {
        // XORs each character in place with one of five keys chosen by its index modulo 5, so
        // indices 0, 5 and 10 share a key, and returns the interned result.
        for (int i  = 0;
                 i  < c.length;
                 i += 1)
        {
            switch (i % 5)
            {
                case 0:
                    c[i] ^= 0x50;
                    break;

                case 1:
                    c[i] ^= 0x03;
                    break;

                case 2:
                    c[i] ^= 0x1F;
                    break;

                case 3:
                    c[i] ^= 0x4F;
                    break;

                default:
                    c[i] ^= 0x6F;
                    break;
            }
        }

        return new String(c).intern();
    }
}
