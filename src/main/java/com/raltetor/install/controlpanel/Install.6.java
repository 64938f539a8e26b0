package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.EngineManager;
import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.engine.ProductRegistry;
import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

/**
 * All state is static. The class also listens for help-button, exit, reset-source-offset and
 * install-exit messages.
 */
public class Install implements CPHelpButtonMsg.Listener, CPExitMsg.Listener, CPResetSourceOffsetMsg.Listener, CPInstallExitMsg.Listener {

	private static InstallContext context;

	private static boolean windowsPlatform;

	private static boolean macPlatform;

	private static boolean solarisPlatform;

	private static boolean linuxPlatform;

	public static final String productName;

	public static boolean checkLicense;

	public static boolean isPortable;

	private static boolean started;

	/**
	 * Enable Auto accept for GUI
	 */
	public static boolean autoAccept;

	private static int retryCount;

	public static Locale locale;

	/**
	 * Maps a locale's display name, written in that locale's own language, to its Locale. Stays
	 * null until loadAvailableLocales runs, and each call to that method rebuilds it.
	 */
	private static LinkedHashMap propertyMap;

	/** Name of the default locale */
	public static final String appName;

	public static String currentFeature;

	/**
	 * Output console.
	 */
	public static ConsoleOutput console;

	public static String buildId;

	public static String baseDirectory;

	public static final String helpFileName;

	public static final String applicationId;

	static boolean guiDisabled;

	private static boolean canGoBack;

	private static boolean batchMode;

	private static boolean adminMode;

	private static boolean floatingOnlyMode;

	private static File cacheFile;

	private static File backupFile;

	private static File tempDirectory;

	private static boolean abortMessagingSent;

	private static boolean autoReboot;

	private static boolean finished;

	private static boolean rebootRequired;

	private static boolean restartPending;

	private static boolean cancelled;

	static boolean debugEnabled;

	static boolean active;

	private static boolean requiresReinstall;

	private static boolean needsUninstall;

	private static boolean needsUpgrade;

	static InstallGUI gui;

	private static boolean proxyEnabled;

	private static boolean needsCleanup;

	private static boolean needsUpdate;

	static boolean flexInstalled;

	private static int progressValue;

	public static String installLabel;

	/**
	 * Read by fixed index throughout this class. Some entries are used as they are; others are
	 * passed through StringDecoder.decode first.
	 */
	private static final String[] stringTable;

	/**
	 * Determine if the installation must be re-run after a restart.
	 *
	 * @return Reinstall status.
	 */
	public static boolean isRebootRequired() {
		return rebootRequired;
	}

	/**
	 * Determine if the installation has a restart pending
	 *
	 * @return Restart status.
	 */
	public static boolean isRestartPending() {
		return restartPending;
	}

	/**
	 * Determine if the installation has been cancelled
	 *
	 * @return Cancellation status.
	 */
	public static boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Determine if the autoReboot flag is set.
	 *
	 * @return True if the autoReboot flag is set.
	 */
	public static boolean isSilentMode() {
		// Silent mode and auto-reboot are the same flag, so enableSilentMode and enableInteractive
		// are what change this result.
		return autoReboot;
	}

	/**
	 * Mark that the installation is finished.
	 */
	public static void markFinished() {
		finished = true;
	}

	/**
	 * Find out if the installation is finished.
	 *
	 * @return Finished status.
	 */
	public static boolean isFinished() {
		return finished;
	}

	/**
	 * Expand path to handle variables.
	 *
	 * @param s Path-string to be expanded.
	 * @return Expanded path.
	 */
	public static String expandPath(String s) {
		String expandedPath = s;

		// The string is rewritten only when the marker entry is present; otherwise it comes back
		// unchanged. The last step is a regex replace, so that entry's pattern syntax applies.
		if (s.contains(stringTable[32])) {
			expandedPath = s.replace(stringTable[28], " ").replace(stringTable[31], System.getProperty(stringTable[29]))
					.replaceAll(stringTable[30], "");

		}

		return expandedPath;
	}

	/**
	 * Convert a path to a short path if we are on Windows and the path
	 * contains a non-ASCII character (eg, Japanese)
	 *
	 * @param path Path to be checked
	 * @return String representation of short path
	 */
	public static String toShortPath(String path) {

		// A short name is requested only on Windows and only for paths containing a non-ASCII
		// character. Every other path is returned unchanged.
		if (!isWindows()) {
			return path;
		}

		boolean needsShortName = containsNonAscii(path);
		if (!needsShortName)
			return path;

		NativeUtils utils = new NativeUtils();
		String sp = utils.getShortPathName(path);
		return sp;
	}

	/**
	 * Make sure that a string contains proper path separators for the platform
	 *
	 * @param s String that contains a path
	 * @return String with the proper separators.
	 */
	public static String normalizeSeparators(String s) {
		if (s == null)
			return null;

		char from = File.separatorChar;
		char target;

		// Converts whichever separator is foreign to this platform. For example, on a '/' platform
		// "a\b" becomes "a/b".
		if (from == '/')
			target = '\\';
		else
			target = '/';

		return s.replace(target, from);
	}

	public static String stripTrailingSeparator(String s) {
		if (s != null && s.endsWith(System.getProperty(stringTable[29]))) {
			// Removes exactly one trailing copy of the same system property value that expandPath
			// substitutes.
			int endIndex = s.length() - System.getProperty(stringTable[29]).length();
			s = s.substring(0, endIndex);
		}
		return s;
	}

	/**
	 * Take a String representation of a path.
	 * If the String starts with one or more <code>File.separator</code> chars,
	 * remove it and return the modified String.
	 * This needs to be done when we want our installation directory to look like
	 * /ethome/xx instead of //ethome/xx
	 *
	 * @param path A String representation of a path.
	 * @return A cleaned String representation of a path.
	 */
	public static String stripLeadingSeparators(String path) {
		boolean earlyExit = StringDecoder.shortCircuit;
		// Separators are normalized first, so only File.separator has to be tested. When earlyExit
		// is set, only one leading separator is removed.
		String retVal = normalizeSeparators(path);
		while (retVal.startsWith(File.separator)) {
			retVal = retVal.substring(1, retVal.length());
			if (earlyExit)
				break;
		}
		return retVal;
	}

	public static String stripTrailingWhitespace(String s) {
		boolean earlyExit = StringDecoder.shortCircuit;
		if (s == null)
			return null;

		int index = -1;

		// The scan walks back from the end. index ends at the first character of the trailing
		// whitespace run, and setting i to -1 stops the scan at the first non-whitespace
		// character. For example, "ab  " gives index 2 and returns "ab", and an all-whitespace
		// string returns "". When earlyExit is set, only the last character is checked.
		for (int i = s.length() - 1; i >= 0; i--) {
			if (Character.isWhitespace(s.charAt(i))) {
				index = i;
				if (earlyExit)
					break;
			} else {
				i = -1;
			}
		}

		String retVal = s;
		if (index >= 0)
			retVal = s.substring(0, index);

		return retVal;
	}

	/**
	 * Compare two strings and ignore the case if the platform is MS-Windows.
	 *
	 * @param s1      String to compare
	 * @param s2      String to compare
	 *
	 * @return boolean that is true if the two strings match. the case is ignored if Windows
	 */
	public static boolean equalsIgnorePlatformCase(String s1, String s2) {
		boolean retVal = false;

		// Case is ignored only on Windows. Elsewhere, "A" and "a" do not match.
		if (isWindows()) {
			retVal = (s1.compareToIgnoreCase(s2) == 0);
		} else {
			retVal = (s1.compareTo(s2) == 0);
		}

		return retVal;
	}

	/**
	 * Determine if a string stands for a true value.
	 *
	 * @param s String to check
	 * @return true if the string is a recognized true value
	 */
	public static boolean isTrueString(String s) {
		boolean retVal = false;
		if (null == s)
			return false;

		// The comparison runs on the lowercased input, so "T" is accepted as well.
		if (s.toLowerCase().contentEquals("t") || s.toLowerCase().contentEquals(stringTable[379]))
			retVal = true;

		return retVal;
	}

	/**
	 * Determine if our platform is Windows.
	 *
	 * @return Boolean if the platform is Windows.
	 */
	public static boolean isWindows() {
		return windowsPlatform;
	}

	/**
	 * Determine if our platform is Darwin.
	 *
	 * @return Boolean if the platform is Darwin.
	 */
	public static boolean isMac() {
		return macPlatform;
	}

	/**
	 * Determine if our platform is Solaris.
	 *
	 * @return Boolean if the platform is Solaris
	 */
	public static boolean isSolaris() {
		return solarisPlatform;
	}

	public static boolean checkProcessOutput() {

		String node = "";

		try {
			ProcessBuilder pb = null;
			// checkLicense picks the command first. Otherwise isWindows9x, which reports
			// isPortable, picks between the other two.
			if (checkLicense) {
				pb = new ProcessBuilder(stringTable[545], stringTable[541]);
			} else {
				if (isWindows9x()) {
					pb = new ProcessBuilder(stringTable[540], stringTable[544]);
				} else {
					pb = new ProcessBuilder(stringTable[542], stringTable[543]);
				}
			}
			Process p = pb.start();
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			// Only the first output line is examined. If the process fails to start, or prints
			// nothing, the result is false.
			String firstLine = in.readLine();
			node = firstLine;
		} catch (Exception e) {
			console.errorStream().println(e);
		}
		boolean found = false;
		if (node != null && node.contains(stringTable[373])) {
			found = true;
		}
		return found;
	}

	/**
	 * @return true if the system property and environment checks indicate that a session is present.
	 */
	public static boolean isSessionPresent() {
		boolean retVal = false;
		if (System.getProperty(stringTable[44]).contains(stringTable[34])) {
			retVal = (System.getenv(stringTable[246]) != null);
		}
		return retVal;
	}

	/**
	 * Runs a system command and checks whether its output mentions version 7
	 * while the expected version does not.
	 *
	 * @param expectedVersion Version that is looked for
	 * @return true if a line of the output matched
	 */
	public static boolean checkWindowsVersion(String expectedVersion) {
		boolean earlyExit = StringDecoder.shortCircuit;
		String[] props = {stringTable[250], stringTable[247],
				stringTable[289], stringTable[251], stringTable[288]};
		boolean result = false;
		try {
			java.lang.Runtime rt = java.lang.Runtime.getRuntime();
			Process proc = rt.exec(props);
			InputStream stdoutStream = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(stdoutStream);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			// All output is read before waitFor, so the child cannot block on a full pipe. When
			// earlyExit is set, reading stops at the first matching line.
			while ((line = br.readLine()) != null) {
				if (!expectedVersion.contains("7") && line.contains("7")) { // matched 7 but not looking for 7
					result = true;
					if (earlyExit)
						break;
				}
			}
			if (null != br)
				br.close();
			if (null != isr)
				isr.close();
			if (null != stdoutStream)
				stdoutStream.close();
			proc.waitFor();
			return result;
		} catch (Exception e) {
			return result;
		}
	}

	/**
	 * Determine if our platform is Windows 95/98/ME.
	 *
	 * @return Boolean if the platform is Windows 95/98/ME.
	 */
	public static boolean isWindows9x() {
		// Returns the isPortable flag and does not probe the platform.
		return isPortable;
	}

	public static boolean hasDebugProperty() {
		if (isWindows()) {
			String debugString = System.getProperty(stringTable[380]);
			if (debugString == null)
				return false;
			// The property counts only on Windows, and only when it is non-empty.
			if (debugString.length() > 0) {
				return true;
			}
		}
		return false;
	}

	public static void enableInteractive() {
		// Leaving silent mode also marks the installation finished.
		autoReboot = false;
		finished = true;
	}

	/**
	 * Puts the installer in silent auto-reboot install mode.
	 */
	public static void enableSilentMode() {
		autoReboot = true;
	}

	/**
	 * Determine if the GUI feature has been disabled at the command line.
	 *
	 * @return Flag True if the GUI is disabled.
	 */
	public static boolean isGuiDisabled() {
		return guiDisabled;
	}

	public static boolean isFloatingOnlyMode() {
		return floatingOnlyMode;
	}

	/**
	 * 	Checks if the GUI is disabled or the modes are silent/runtime
	 *
	 * @return false if the GUI is disabled and one of those modes is set
	 */
	public static boolean isGuiAllowed() {
		// Returns false only when the GUI is disabled and batchMode or canGoBack is also set.
		if (isGuiDisabled()) {
			if (batchMode || canGoBack) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the needsCleanup
	 */
	public static boolean isNeedsCleanup() {
		return needsCleanup;
	}

	/**
	 * Override L&F defaults with our own strings so that we can implement
	 * multi-lingual support
	 */
	private static void initUiDefaults() {

		// Some UI Manager defaults to customize the strings.

		UIManager.put(stringTable[182], StringDecoder.decode(stringTable[182]));
		UIManager.put(stringTable[169], StringDecoder.decode(stringTable[169]));
		UIManager.put(stringTable[170], StringDecoder.decode(stringTable[170]));
		UIManager.put(stringTable[172], StringDecoder.decode(stringTable[172]));
		UIManager.put(stringTable[180], StringDecoder.decode(stringTable[180]));
		UIManager.put(stringTable[183], StringDecoder.decode(stringTable[183]));
		UIManager.put(stringTable[174], StringDecoder.decode(stringTable[174]));
		// Some keys take the text of a different entry. Entries 184 and 175 both take entry 167.
		UIManager.put(stringTable[166], StringDecoder.decode(stringTable[171]));
		UIManager.put(stringTable[165], StringDecoder.decode(stringTable[165]));
		UIManager.put(stringTable[184], StringDecoder.decode(stringTable[167]));
		UIManager.put(stringTable[168], StringDecoder.decode(stringTable[168]));
		UIManager.put(stringTable[179], StringDecoder.decode(stringTable[179]));

		UIManager.put(stringTable[164], StringDecoder.decode(stringTable[163]));
		UIManager.put(stringTable[173], StringDecoder.decode(stringTable[178]));
		UIManager.put(stringTable[181], StringDecoder.decode(stringTable[181]));
		UIManager.put(stringTable[185], StringDecoder.decode(stringTable[185]));
		UIManager.put(stringTable[177], StringDecoder.decode(stringTable[177]));
		UIManager.put(stringTable[176], StringDecoder.decode(stringTable[176]));
		UIManager.put(stringTable[175], StringDecoder.decode(stringTable[167]));
		UIManager.put(stringTable[162], StringDecoder.decode(stringTable[162]));

	}

	public static Locale getLocale() {
		return locale;
	}

	public static void setLocale(Locale loc) {
		locale = loc;
	}

	public static void setLocaleByName(String s) {
		/**
		 * make sure the locale properties have been parsed.
		 */
		if (null == propertyMap)
			loadAvailableLocales();
		Locale loc = (Locale) propertyMap.get(s);
		if (null != loc) {
			locale = loc;
			// Runs only after the new locale has been assigned.
			initUiDefaults();
		}
	}

	/**
	 * Parse a String representation of a locale (language, language_COUNTRY,
	 * language__variant or language_COUNTRY_variant) into a locale instance.
	 * A leading underscore is ignored.
	 *
	 * @param localeString String representation of a locale
	 * @return Locale instance based on the string, <code>null</code> if the
	 *         string is null
	 * @throws IllegalArgumentException if the locale cannot be parsed
	 */
	public static Locale parseLocale(String localeString) {
		if (localeString == null)
			return null;
		// Stripping the underscore turns "_en_US" into "en_US". Accepted lengths are 2, 5, or 7
		// and more, with a lowercase language and an uppercase country. For example, "en_US" gives
		// Locale("en","US"), and "de__POSIX" gives Locale("de","","POSIX").
		if (localeString.charAt(0) == '_')
			localeString = localeString.substring(1);

		final int length = localeString.length();
		if (length != 2 && length != 5 && length < 7)
			throwInvalidLocale(localeString);
		final char first = localeString.charAt(0);
		final char second = localeString.charAt(1);
		if (first < 'a' || first > 'z' || second < 'a' || second > 'z')
			throwInvalidLocale(localeString);
		if (length == 2)
			return new Locale(localeString, "");
		else {
			if (localeString.charAt(2) != '_')
				throwInvalidLocale(localeString);
			final char third = localeString.charAt(3);
			if (third == '_') {
				return new Locale(localeString.substring(0, 2), "", localeString.substring(4));
			} else {
				final char fourth = localeString.charAt(4);
				if (third < 'A' || third > 'Z' || fourth < 'A' || fourth > 'Z')
					throwInvalidLocale(localeString);
				if (length == 5) {
					return new Locale(localeString.substring(0, 2), localeString.substring(3, 5));
				} else {
					if (localeString.charAt(5) != '_')
						throwInvalidLocale(localeString);
					return new Locale(localeString.substring(0, 2), localeString.substring(3, 5), localeString.substring(6));
				}
			}
		}
	}

	/**
	 * Always throws. parseLocale relies on this, because each check falls through to the next line
	 * otherwise.
	 */
	public static void throwInvalidLocale(String s) {
		throw new IllegalArgumentException(String.format(stringTable[286], s));
	}

	public static Object[] loadAvailableLocales() {
		boolean earlyExit = StringDecoder.shortCircuit;
		propertyMap = new LinkedHashMap();

		// The default locale goes in first. Because the map is a LinkedHashMap, the default stays
		// first, ahead of the sorted entries.
		Locale loc = parseLocale(appName);
		propertyMap.put(loc.getDisplayName(loc), loc);

		String loc_path = stringTable[202] + File.separator + stringTable[201];
		File locale_common = new File(loc_path).getAbsoluteFile();
		// Falls back to the second path when the first does not exist. Either way, the parent
		// directory is the one listed.
		if (!locale_common.exists()) {
			loc_path = stringTable[200];
			locale_common = new File(loc_path).getAbsoluteFile();
		}

		// get locale directory where all the different language files go
		File[] files = locale_common.getParentFile().listFiles(new LocaleFileFilter());

		// now sort
		Set<String> s = new TreeSet<String>();
		for (final File f : files) {
			String fName = f.getName().replaceAll(stringTable[199], "");
			s.add(fName);
			if (earlyExit)
				break;
		}
		for (final String value : s) {
			int valueLen = value.length();
			// Names that strip down to empty are skipped. Any other malformed name makes
			// parseLocale throw out of this method.
			if (valueLen == 0)
				continue;

			Locale l = parseLocale(value);
			// Two locales with the same display name leave one key, holding the later Locale in
			// the first position.
			propertyMap.put(l.getDisplayName(l), l);
			if (earlyExit)
				break;
		}

		Set<?> keys = propertyMap.keySet();
		return keys.toArray();

	}

	public static int logAndShow(final String msgStr, final String title) {

		int retVal = -1;

		// A dialog is shown only when the GUI is enabled and present and the environment is not
		// headless. Otherwise the text goes to the console, unless auto-reboot is on.
		if (!guiDisabled && gui != null && !GraphicsEnvironment.isHeadless())
			retVal = MessageDlg.showMessageDlg(1, title, new StringBuffer(" "), new StringBuffer(msgStr), ButtonNavArea.M);
		else {
			// This one title turns off autoAccept whenever no dialog is shown.
			if (title.compareTo(stringTable[84]) == 0) {
				autoAccept = false;
			}
			if (!autoReboot) {
				console.outputStream().println(msgStr);
				if (StringDecoder.shortCircuit)
					retVal = MessageDlg.showMessageDlg(1, title, new StringBuffer(" "), new StringBuffer(msgStr), ButtonNavArea.M);
			}
		}
		// Every call is logged to history with the raw result, including when nothing was shown.
		CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(32, title, msgStr, retVal));
		// -1 means nothing was answered and is reported as 10. showMessage does the same.
		if (retVal != -1) {
			return retVal;
		} else {
			return 10;
		}
	}

	/**
	 * Show an error message to the user.
	 *
	 * @param flag        Message-dialog type flag.
	 * @param message     Message string that appears in the title bar of the message.
	 * @param firstLine   First line of the body of the message dialog.
	 * @param secondLine  Second line of the body of the message dialog.
	 */
	public static int showMessage(int flag, String message, StringBuffer firstLine, StringBuffer secondLine) {
		return showMessage(flag, message, firstLine, secondLine, null, ButtonNavArea.M);
	}

	/**
	 * Show an error message to the user.
	 *
	 * @param flag        Message-dialog type flag.
	 * @param message     Message string that appears in the title bar of the message.
	 * @param firstLine   First line of the body of the message dialog.
	 * @param secondLine  Second line of the body of the message dialog.
	 * @param error       Error message or null to not supply
	 */
	public static int showMessage(int flag, String message, StringBuffer firstLine, StringBuffer secondLine, ErrorMessage error) {
		return showMessage(flag, message, firstLine, secondLine, error, ButtonNavArea.M);
	}

	/**
	 * Show an error message to the user.
	 *
	 * @param flag        Message-dialog type flag.
	 * @param message     Message string that appears in the title bar of the message.
	 * @param firstLine   First line of the body of the message dialog.
	 * @param secondLine  Second line of the body of the message dialog.
	 * @param list        List of additional messages to popup
	 * @param error       Error message or null to not supply
	 */
	public static int showMessage(int flag, String message, StringBuffer firstLine, StringBuffer secondLine, ArrayList list, ErrorMessage error) {
		return showMessage(flag, message, firstLine, secondLine, error, ButtonNavArea.M, list);
	}

	/**
	 * Show an error message to the user.
	 *
	 * @param flag        Message-dialog type flag.
	 * @param message     Message string that appears in the title bar of the message.
	 * @param firstLine   First line of the body of the message dialog.
	 * @param secondLine  Second line of the body of the message dialog.
	 * @param error       Error message or null to not supply
	 * @param buttonConfig configuration giving the index of the button to be
	 *                               selected by default
	 */
	public static int showMessage(int flag, String message, StringBuffer firstLine, StringBuffer secondLine, ErrorMessage error,
	                              int buttonConfig) {
		return showMessage(flag, message, firstLine, secondLine, error, buttonConfig, null);
	}

	/**
	 * Show an error message to the user.
	 *
	 * @param flag        Message-dialog type flag.
	 * @param message     Message string that appears in the title bar of the message.
	 * @param firstLine   First line of the body of the message dialog.
	 * @param secondLine  Second line of the body of the message dialog.
	 * @param error       Error message or null to not supply
	 * @param buttonConfig configuration giving the index of the button to be
	 *                     selected by default
	 * @param list        List of strings to be displayed in a list if they are
	 *                    not null
	 */
	public static int showMessage(int flag, String message, StringBuffer firstLine, StringBuffer secondLine, ErrorMessage error,
	                              int buttonConfig, ArrayList list) {
		String PREFIX_STR = new String(stringTable[93]);
		int retVal = -1;
		boolean exitRequested = false;

		// The dialog branch requires that the engine is neither active nor locked, that a GUI
		// exists, and that the environment is not headless.
		if (!EngineManager.getInstance().isActive() && gui != null &&
				!EngineManager.getInstance().isLocked() && !GraphicsEnvironment.isHeadless()) {
			// In silent auto-reboot mode these four titles skip the dialog, return 13 and request
			// exit.
			if (isSilent() && autoReboot && (message.compareTo(stringTable[73]) == 0 ||
					message.compareTo(stringTable[71]) == 0 ||
					message.compareTo(stringTable[96]) == 0 ||
					message.compareTo(stringTable[86]) == 0)) {
				exitRequested = true;
				retVal = 13;
			} else if (message.compareTo(stringTable[82]) != 0 && message.compareTo(stringTable[92]) != 0) {
				retVal = MessageDlg.showMessageDlg(flag, message, firstLine, secondLine, error,
						buttonConfig, list);
			} else {
				// These two titles never open a dialog. They return 1 and request exit.
				exitRequested = true;
				retVal = 1;
			}
		} else if (!autoReboot) {
			console.errorStream().println();
			switch (flag) {
				case 1:
					if (message.compareTo(stringTable[77]) == 0) {
						console.outputStream().println(StringDecoder.decode(stringTable[74]));
						break;
					}
					console.outputStream().println(StringDecoder.decode(stringTable[64]));
					break;
				case 2:
				case 3:
				case 5:
				case 7:
					if (message.compareTo(stringTable[84]) == 0) {
						// For this title on flags 2, 3, 5 and 7, the result is 14 with an exit
						// request. ProductRegistry.accepted is cleared, and error is dropped so
						// its text is not printed.
						error = null;
						retVal = 14;
						exitRequested = true;
						ProductRegistry.accepted = false;
						console.outputStream().println(StringDecoder.decode(stringTable[74]));
						break;
					}
					console.outputStream().println(StringDecoder.decode(stringTable[68]));
					console.outputStream().println(PREFIX_STR + StringDecoder.decode(stringTable[89]));
					break;
				case 6:
					console.outputStream().println(StringDecoder.decode(stringTable[70]));
					break;
				default:
					console.outputStream().println(StringDecoder.decode(stringTable[62]));
					break;
			}
			if (firstLine != null) {
				if (message != null) {
					console.outputStream().println(PREFIX_STR + StringDecoder.decode(stringTable[67]) + firstLine +
							stringTable[90] + message + "]");
				} else {
					console.outputStream().println(PREFIX_STR + StringDecoder.decode(stringTable[72]) + firstLine);
				}
			}
			if (secondLine != null) {
				console.outputStream().println(PREFIX_STR + StringDecoder.decode(stringTable[75]) + secondLine);
			}
			if (list != null) {
				int listSize = list.size();
				console.outputStream().println(PREFIX_STR + StringDecoder.decode(stringTable[94]));
				for (int i = 0; i < listSize; i++) {
					console.outputStream().println(PREFIX_STR + PREFIX_STR +
							(String) list.get(i));
				}
			}
			if (error != null) {
				try {
					console.outputStream().println(PREFIX_STR + StringDecoder.decode(stringTable[95]) +
							error.getDocument().getText(0, error.getDocument().getLength()));
				} catch (BadLocationException ble) {
					console.outputStream().println(PREFIX_STR + StringDecoder.decode(stringTable[88]) +
							ble.getMessage());
				}
			}
			console.outputStream().flush();
			// These four titles pause until input arrives on stdin. Up to 1024 bytes are read and
			// discarded.
			if (message.compareTo(stringTable[66]) == 0 ||
					message.compareTo(stringTable[76]) == 0 ||
					message.compareTo(stringTable[81]) == 0 ||
					message.compareTo(stringTable[63]) == 0) {
				byte[] buffer = new byte[1024];
				console.errorStream().println();
				console.errorStream().print(StringDecoder.decode(stringTable[83]));
				try {
					System.in.read(buffer);
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				// This title turns the pause into an exit request with result 18.
				if (message.compareTo(stringTable[63]) == 0) {
					retVal = 18;
					exitRequested = true;
				}
				if (message.compareTo(stringTable[82]) == 0 ||
						message.compareTo(stringTable[92]) == 0) {
					retVal = 10;
					exitRequested = true;
				}
				if (message.compareTo(stringTable[87]) == 0) {
					retVal = 10;
					exitRequested = true;
				}
			}
		} else if ((message.compareTo(stringTable[79]) == 0 ||
				message.compareTo(stringTable[97]) == 0 ||
				message.compareTo(stringTable[91]) == 0 ||
				message.compareTo(stringTable[80]) == 0 ||
				message.compareTo(stringTable[61]) == 0 ||
				message.compareTo(stringTable[85]) == 0 ||
				message.compareTo(stringTable[65]) == 0 ||
				message.compareTo(stringTable[69]) == 0) && secondLine != null) {
			console.outputStream().println(PREFIX_STR + StringDecoder.decode(stringTable[78]) +
					secondLine);
			console.outputStream().flush();
		}
		// The second line is path-expanded before it is logged. The exit request goes into the
		// history message.
		CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(32, flag,
				message, firstLine, secondLine == null ? null : new StringBuffer(expandPath(secondLine.toString())), error,
				list, retVal, exitRequested));
		if (retVal != -1) {
			return retVal;
		} else {
			return 10;
		}
	}

	/**
	 * Build a timestamp of the form yyMMddHHmm.
	 *
	 * @return Timestamp string.
	 */
	public static String getTimestamp() {
		Calendar cal = Calendar.getInstance();
		StringBuffer timestamp = new StringBuffer();
		// Calendar.MONTH is zero-based, hence the +1. The year is cut to its last two digits,
		// which assumes a four-digit year. Each later field is zero-padded to two digits, so month
		// 3 appends "03".
		timestamp.append(Integer.toString(cal.get(Calendar.YEAR)).substring(2, 4));
		int month = (cal.get(Calendar.MONTH) + 1);
		if (month < 10) {
			timestamp.append("0");
		}
		timestamp.append(Integer.toString(month));
		int day = cal.get(Calendar.DAY_OF_MONTH);
		if (day < 10) {
			timestamp.append("0");
		}
		timestamp.append(Integer.toString(day));
		int hrs = cal.get(Calendar.HOUR_OF_DAY);
		if (hrs < 10) {
			timestamp.append("0");
		}
		timestamp.append(Integer.toString(hrs));
		int min = cal.get(Calendar.MINUTE);
		if (min < 10) {
			timestamp.append("0");
		}
		timestamp.append(Integer.toString(min));
		return timestamp.toString();
	}

	public static int getMonthIndex(String month) {
		// Returns a zero-based index. getMonthName takes the same table entries one-based, so
		// getMonthName(getMonthIndex(x) + 1) gives back the entry.
		if (month.compareToIgnoreCase(stringTable[59]) == 0) {
			return 0;
		} else if (month.compareToIgnoreCase(stringTable[52]) == 0) {
			return 1;
		} else if (month.compareToIgnoreCase(stringTable[51]) == 0) {
			return 2;
		} else if (month.compareToIgnoreCase(stringTable[50]) == 0) {
			return 3;
		} else if (month.compareToIgnoreCase(stringTable[58]) == 0) {
			return 4;
		} else if (month.compareToIgnoreCase(stringTable[54]) == 0) {
			return 5;
		} else if (month.compareToIgnoreCase(stringTable[56]) == 0) {
			return 6;
		} else if (month.compareToIgnoreCase(stringTable[57]) == 0) {
			return 7;
		} else if (month.compareToIgnoreCase(stringTable[49]) == 0) {
			return 8;
		} else if (month.compareToIgnoreCase(stringTable[55]) == 0) {
			return 9;
		} else if (month.compareToIgnoreCase(stringTable[53]) == 0) {
			return 10;
		} else if (month.compareToIgnoreCase(stringTable[60]) == 0) {
			return 11;
		} else {
			// unknown names map to the first entry
			return 0;
		}
	}

	public static String getMonthName(int indx) {
		String monthName = "";
		// Accepts 1 to 12. Any other value returns "".
		switch (indx) {
			case 1:
				monthName = stringTable[59];
				break;
			case 2:
				monthName = stringTable[52];
				break;
			case 3:
				monthName = stringTable[51];
				break;
			case 4:
				monthName = stringTable[50];
				break;
			case 5:
				monthName = stringTable[58];
				break;
			case 6:
				monthName = stringTable[54];
				break;
			case 7:
				monthName = stringTable[56];
				break;
			case 8:
				monthName = stringTable[57];
				break;
			case 9:
				monthName = stringTable[49];
				break;
			case 10:
				monthName = stringTable[55];
				break;
			case 11:
				monthName = stringTable[53];
				break;
			case 12:
				monthName = stringTable[60];
				break;
		}

		return monthName;
	}

	/**
	 * Format a date given as yyMMdd.
	 *
	 * @param track Date string starting with yyMMdd
	 * @return Formatted date.
	 */
	public static String formatDate(String track) {
		// track needs at least six characters. A non-numeric month throws NumberFormatException.
		// The month is parsed as a number, so "03" looks up entry 3.
		String year = stringTable[135] + track.substring(0, 2);
		String month = track.substring(2, 4);
		String day = track.substring(4, 6);
		String monthName = getMonthName((new Integer(month)).intValue());
		String formatted_date = monthName + " " + day + stringTable[136] + year;
		return formatted_date;
	}

}
