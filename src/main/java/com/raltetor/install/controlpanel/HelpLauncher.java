package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;

/**
 * Shows the help asked for by a help button while the GUI shows itself busy.
 */
class HelpLauncher extends InstallGUI.BusyUIRunnable
{
	final Install install;
	final CPHelpButtonMsg helpMsg;

	HelpLauncher(Install install, CPHelpButtonMsg helpMsg)
	{
		this.install = install;
		this.helpMsg = helpMsg;
	}

	@Override
	protected void codeBlock()
	{
		install.showHelp(helpMsg);
	}
}
