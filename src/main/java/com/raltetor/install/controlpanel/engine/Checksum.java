package com.raltetor.install.controlpanel.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * Checksum of a file's content, compared with the decimal checksums of the package lists.
 */
public class Checksum
{

    public static long compute(final File file) throws IOException
    {
        final CRC32 crc = new CRC32();
        final byte[] buffer = new byte[8192];
        InputStream in = null;
        try
        {
            in = new FileInputStream(file);
            int n;
            while ((n = in.read(buffer)) > 0)
            {
                crc.update(buffer, 0, n);
            }
        }
        finally
        {
            if (in != null)
            {
                in.close();
            }
        }
        return crc.getValue();
    }
}
