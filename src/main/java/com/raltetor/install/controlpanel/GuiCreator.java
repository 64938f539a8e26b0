/*
 * Runnable that builds the installer GUI into Install.gui from the main frame and a flag that is
 * true when any of four Install state flags is set.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.gui.InstallGUI;

class GuiCreator
	implements Runnable
{
		final Install install;
	
		GuiCreator(Install install)
	{
		super();
		this.install = install;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		Install.gui = new InstallGUI((Install.debugEnabled2 || Install.lastStepOk ||  Install.guiDisabled || Install.unattended), Install.mainFrame);
	}

}
