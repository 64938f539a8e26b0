package com.raltetor.install.toolkit;

/**
 * Version 3.0 access: PID, batch install and license (SBLF) data.
 * @see MSITK_DirectorProxy
 */
public interface DirectorAccess30 extends DirectorAccess26 {
	void setPid(String pidVal);
	void setPid();
	String getPid();
	void createAndStartBatchInstall(String action, boolean keepTmpDir);
	void sblfLoadData(String maxFileData);
	boolean sblfValidFeature(String maxFileData, String maxProdVersion);
	void installSetSkipInstall(boolean value);
	void installSetSkipSBLF(boolean value);
}
