package com.raltetor.install.toolkit;

/**
 * Version 2.6 access: install sets, their releases and products, and the install.
 * @see MSITK_DirectorProxy
 */
public interface DirectorAccess26 extends DirectorAccess {
	void createInstallSet(String source);
	void createInstallSet(String source, String target, String vco);
	void createInstallSet(String source, boolean showEULA, boolean showConfirm, boolean autoExit);
	void createInstallSet(String source, String target, String vco, boolean showEULA, boolean showConfirm, boolean autoExit);
	boolean installSetParseMIBFile(String mibFile);
	int installSetGetReleaseCount();
	boolean installSetGetRelease(int index);
	int installSetGetProductCountForRelease();
	boolean installSetGetProduct(int index);
	String installSetGetReleaseName();
	String installSetGetProductName();
	String installSetGetSource();
	String installSetGetVCO();
	void installSetAddRelease(String rlsName);
	void installSetAddProduct(String prodName);
	void createInstall();
	void createAndStartInstall();
	void startInstall();
	boolean isInstallComplete();
	boolean isInstallCancelled();
}
