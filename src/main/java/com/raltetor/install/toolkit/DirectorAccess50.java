package com.raltetor.install.toolkit;

import java.io.File;

/**
 * Version 5.0 access: locales, MIS and VCD files, SBLF timeout and release dates.
 * @see MSITK_DirectorProxy
 */
public interface DirectorAccess50 extends DirectorAccess33 {
	String getUserPreferredLocale();
	String getUserPreferredLocale(File siteFile);
	Object[] getSupportedLocales();
	void setLocale(String user_selected_locale);
	boolean installSetParseVCD(String rd);
	boolean installSetParseMISFile(String misFile);
	void installSetSBLFTimeout(int new_value);
	void setWindowsShellEnvironment(String shellEnv);
	String installSetGetReleaseDate();
	String installSetGetTimeStamp();
}
