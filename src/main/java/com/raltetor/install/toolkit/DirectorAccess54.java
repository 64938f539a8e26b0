package com.raltetor.install.toolkit;

import javax.swing.JFrame;

/**
 * Version 5.4 access: update check, original arguments, session modes and batch updates.
 * @see MSITK_DirectorProxy
 */
public interface DirectorAccess54 extends DirectorAccess52 {
	boolean checkForUpdates(boolean silent, String frame, JFrame frameObj);
	void setOriginalArgs(String[] args);
	void installSetRepairMode(boolean value);
	void installSetQuickSource(boolean value);
	void installSetInputFile(String path);
	void createAndStartBatchAllInstall(String vcobo, String pathVal, boolean doInstall);
	void createAndStartBatchUpdateInstall(String vcobo, String pathVal, boolean keepTmpDir);
	void setTargetText(String text);
}
