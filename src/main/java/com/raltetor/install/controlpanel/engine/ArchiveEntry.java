/*
 * Records a named region of a pack file by its byte offset and length, and finds such records in
 * the shared Install.entries list, either by exact name or by case-insensitive suffix.
 * openZipStream finds a record by exact name, skips the pack file forward to its offset and reads
 * the rest of the stream as zip data.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.zip.ZipInputStream;

public class ArchiveEntry
{
    /**
     * Maintain an entry within the archive
     */
    private String m_name = null;
    /**
     * Bytes from the start of the pack file to this entry's data; openZipStream skips exactly this
     * many.
     */
    private long m_offset = 0;
    private long m_length = 0;

    public ArchiveEntry(String name, long offset, long length)
    {
        m_name = name;
        m_offset = offset;
        m_length = length;
    }

    public String getName()
    {
        return (m_name);
    }

    public long getOffset()
    {
        return (m_offset);
    }

    public long getLength()
    {
        return (m_length);
    }

    public static ZipInputStream openZipStream(String packPath, String name)
    {
        boolean halted = BaseSettings.halted;
        ZipInputStream zis = null;
        FileInputStream fis = null;

        try
        {
            File pack = new File(packPath);
            fis = new FileInputStream(pack);

            ArchiveEntry entry = findEntry(name);
            long size = 0;
            long offset = entry.getOffset();

            // A skip may move fewer bytes than asked, so each result is subtracted and the loop
            // repeats: offset 1000 skipped as 600 then 400 ends after two passes. A skip of zero
            // or less zeroes the remaining count so the loop ends.
            while (size != offset)
            {
                long skipped = fis.skip(offset);
                if (skipped <= 0)
                {
                    skipped = 0;
                    offset = 0;
                    if (!halted) continue;
                }
                offset = offset - skipped;
                size = 0;
            }

            zis = (new ZipInputStream(fis));
        }
        catch (Exception e)
        {
            // A name with no record ends here too, because getOffset is called on null; the method
            // then returns null.
            e.printStackTrace();
        }

        return (zis);
    }

    public static ArchiveEntry findEntry(String name)
    {
        boolean halted = BaseSettings.halted;
        boolean found = false;

        Iterator iterator = Install.entries.iterator();
        // The first exact match wins; when BaseSettings.halted is set, only the first record is
        // checked.
        while (iterator.hasNext() && !found)
        {
            ArchiveEntry entry = (ArchiveEntry)iterator.next();
            if (entry.getName().equals(name))
            {
                return (entry);
            }
            if (halted) break;
        }

        return (null);
    }

    public static ArchiveEntry findEntryBySuffix(String name)
    {
        boolean halted = BaseSettings.halted;
        boolean found = false;

        if (null == Install.entries)
        {
            return (null);
        }

        Iterator iterator = Install.entries.iterator();
        while (iterator.hasNext() && !found)
        {
            ArchiveEntry entry = (ArchiveEntry)iterator.next();
            // Both sides are uppercased with the English locale, so "lib.jar" matches
            // "APP/LIB.JAR" whatever the default locale is.
            if (entry.getName().toUpperCase(java.util.Locale.ENGLISH).endsWith(name.toUpperCase(java.util.Locale.ENGLISH)))
            {
                return (entry);
            }
            if (halted) break;
        }

        return (null);
    }

}
