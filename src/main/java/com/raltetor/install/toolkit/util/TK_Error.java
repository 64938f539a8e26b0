package com.raltetor.install.toolkit.util;

/**
 * The errors of the toolkit dialogs. An error is written, with the description of the
 * command-line call that raised it, to the errors and warnings log file that the
 * calling script reads.
 */
public class TK_Error {

	public static final int ERR_MORE_THAN_FOUR_BUTTONS = 1;
	public static final int ERR_INVALID_BROWSING_FILEPATH = 2;
	public static final int ERR_INVALID_BOOLEAN_CHAR = 3;
	public static final int ERR_INVALID_ARG_COMMANDER_CALL = 4;
	public static final int ERR_CANNOT_WRITE_MSI_TK_RTN_FILE = 5;
	public static final int ERR_CANNOT_READ_HTML_FILE = 6;
	public static final int ERR_UNKNOWN_FILE_EXTENSION = 7;
	public static final int ERR_FILE_WITHOUT_EXTENSION = 8;

	/** The name of each error code, hidden like the program's other strings. */
	private static final String[] ERROR_NAMES = { "", "", "", "", "", "", "", "", "" };

	/** Description of the command-line call of the dialog, set by the Commander API. */
	public static String dialogAPI = "";

	public static boolean b;

	public static void throwError(int errorCode) {
		String report = errorCode + " " + ERROR_NAMES[errorCode] + " " + dialogAPI;
		System.err.println(report);
		// the log file cannot be written when that failure is the error itself
		if (errorCode != ERR_CANNOT_WRITE_MSI_TK_RTN_FILE)
			TK_DifferentFormatsReader.writeTempLogFile(TK_DifferentFormatsReader.ERRORS_WARNINGS_LOGFILE, report);
	}
}
