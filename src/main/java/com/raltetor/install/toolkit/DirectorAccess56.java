package com.raltetor.install.toolkit;

import java.io.File;

/**
 * Version 5.6 access: persisted source and target lists.
 * @see MSITK_DirectorProxy
 */
public interface DirectorAccess56 extends DirectorAccess54 {
	void readSourceTargetLists(File siteFile);
	Object[] getSourceListArray();
	void removeMsgListeners();
}
