package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.gui.InstallGUI;
import javax.swing.JFrame;

/**
 * Closes the windows of the install wizard when the installer exits.
 */
class FileManager
{
	private static FileManager instance = null;

	private FileManager()
	{
	}

	static synchronized FileManager getInstance()
	{
		if (instance == null)
			instance = new FileManager();
		return instance;
	}

	/**
	 * Disposes the wait dialog, if one is open, and the main window unless it
	 * is the frame of a host program, which the host keeps.
	 */
	void exitWizard()
	{
		if (Install.waitDialog != null)
		{
			Install.waitDialog.dispose();
		}
		JFrame app = InstallGUI.getApp();
		if (app != null && !Install.hasFrame)
		{
			app.dispose();
		}
	}
}
