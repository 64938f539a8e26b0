package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies what a process writes to its standard output into a file.
 */
public class ProcessOutputRedirector
{
	/**
	 * Copies the output of the process into the file until the process closes
	 * it. A failure leaves what was written so far.
	 */
	public static void redirect(Process process, File file)
	{
		byte[] buffer = new byte[2048];
		InputStream in = null;
		OutputStream out = null;
		try
		{
			try
			{
				in = process.getInputStream();
				out = new FileOutputStream(file);
				int count;
				while ((count = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, count);
				}
			}
			finally
			{
				try
				{
					if (out != null)
						out.close();
				}
				finally
				{
					if (in != null)
						in.close();
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
