package com.raltetor.install.toolkit;

/**
 * Version 5.2 access: install options, URL sources and license settings.
 * @see MSITK_DirectorProxy
 */
public interface DirectorAccess52 extends DirectorAccess50 {
	void setAutoSelectProducts(boolean autoSelect);
	void setInstallType(String installSetInstallOption);
	void setDocTarget(String calledDocTarget);
	void setAccessPath(String accessPath);
	int installSetParseURL(String url);
	void setLicenseFile(String file);
	void setLicensingInfo(String licStr);
	boolean isInstallCompleteWithErrors();
}
