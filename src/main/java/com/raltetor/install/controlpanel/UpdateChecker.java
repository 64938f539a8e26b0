package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.messaging.CPGetLatestVersionMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import javax.swing.JOptionPane;

/**
 * Checks whether a newer Control Panel than the running one is known: the latest
 * version that the ControlPanelController keeps (raised by IPWSetVersionMsg whenever
 * a source brings a newer one) is compared with the running version.
 */
public class UpdateChecker
{
	/**
	 * @param interactive whether to tell the user about an available update
	 * @param title title of that message
	 * @return true if a newer version is known
	 */
	public static boolean checkForUpdates(boolean interactive, String title)
	{
		CPGetLatestVersionMsg msg = new CPGetLatestVersionMsg(null);
		CPMessageBroker.sendMessage(msg);
		String latest = msg.getLatestVersion();
		boolean available = latest != null && new Version(latest).compareTo(Install.getVersion().getText()) > 0;
		if (available && interactive)
			Install.showMessage(null, latest, title, JOptionPane.INFORMATION_MESSAGE);
		return available;
	}
}
