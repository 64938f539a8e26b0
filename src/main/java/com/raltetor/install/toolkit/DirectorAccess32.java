package com.raltetor.install.toolkit;

import java.io.File;

/**
 * Version 3.2 access: license server checks and file searches.
 * @see MSITK_DirectorProxy
 */
public interface DirectorAccess32 extends DirectorAccess31 {
	boolean serverRunning(String feature, StringBuilder outStr);
	File getLmstatOutput(String licFile);
	boolean validMgcldLicense(File licFile);
	int getMonthIndex(String month1);
	boolean checkForStringsInFile(String str1, String str2, File file, boolean checkForActiveLic);
	boolean checkForStringInFile(String str, File file);
	void getProcessOutput(Process process, File targetFile);
}
