package com.raltetor.install.controlpanel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Tells whether the install named on the command line asked for a reboot,
 * and why, so that the notice is shown once.
 */
class RebootTracker
{
	private final File file;
	private boolean shown = false;

	RebootTracker(File file)
	{
		this.file = file;
	}

	/**
	 * @return true when a reboot is required, the file exists and the notice
	 *         was not shown yet
	 */
	boolean needsReboot()
	{
		return !shown && Install.isRebootRequired() && (file != null) && file.isFile();
	}

	/**
	 * @return the first non-empty line of the file, or its path when it has
	 *         none or cannot be read
	 */
	String getRebootReason()
	{
		try
		{
			BufferedReader in = null;
			try
			{
				in = new BufferedReader(new FileReader(file));
				String line;
				while ((line = in.readLine()) != null)
				{
					if (line.trim().length() > 0)
						return line.trim();
				}
			}
			finally
			{
				if (in != null)
					in.close();
			}
		}
		catch (IOException e)
		{
		}
		return file.getPath();
	}

	void markRebootShown()
	{
		shown = true;
	}
}
