package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.EngineManager;
import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import com.raltetor.install.toolkit.MSITK_installSet;
import com.raltetor.licensing.License;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Locale;
import javax.swing.JEditorPane;

public class Install implements CPHelpButtonMsg.Listener,
		CPExitMsg.Listener, CPResetSourceOffsetMsg.Listener,
		CPInstallExitMsg.Listener {
	private static Settings installState;
	private static boolean autoStart, cancelled, debugEnabled, adminPrivileged;
	public static String installPath;
	public static boolean forceFlag;

	public static boolean checkLicense;
	public static boolean isPortable;

	private static NativeUtils nativeUtils;

	private static int stateCode;

	public static Locale locale;
	public static final String appName;
	public static ConsoleOutput console;
	private static License license;
	public static String fieldSeparator;
	private static String hostName;
	private static String fileArgument;
	private static String cachedPid;
	private static String iconPath;
	private static FileHeader cachedHeader;

	private static boolean isFound;

	static boolean exiting;
	private static boolean batchMode;
	private static boolean createShortcuts;

	private static boolean autoReboot, finished;
	private static boolean isCleaned, internalFlag, isReported;
	static boolean confirmCancel;
	public static String iconName;
	public static long totalBytes, bytesCopied;
	public static ArrayList entries;
	public static boolean explicitDirFlag;

	public static boolean forceOverwriteFlag;
	public static MSITK_installSet installSet;
	public static boolean hasProducts;
	private static String checksum;

	private static final String[] stringTable;

	/**
	 * This method prints the specified text on the console, or the localized
	 * resource text when the text is null.
	 * 
	 * @param type
	 *                2 to pause after each page of text.
	 * @param content
	 *                The text to print. If null, this method reads the
	 *                localized resource and prints its content.
	 */
	private static void printText(int type, String content) {
		boolean dbg_on = StringDecoder.flag;

		BufferedReader input;
		if (null == content) {
			InputStream licenseInput = null;
			// Lookup order: the Japanese or default resource first, then a fallback resource. The
			// same order is used in getLocalizedUrl.
			if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
				licenseInput = ClassLoader.getSystemResourceAsStream(stringTable[256]);
			} else {
				licenseInput = ClassLoader.getSystemResourceAsStream(stringTable[262]);
			}
			if (licenseInput == null) {
				if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
					licenseInput = ClassLoader.getSystemResourceAsStream(stringTable[258]);
					if (dbg_on) {
						licenseInput = ClassLoader.getSystemResourceAsStream(stringTable[257]);
					}
				} else {
					licenseInput = ClassLoader.getSystemResourceAsStream(stringTable[257]);
				}
			}
			// Interactive mode is enabled first so the error dialog is shown even in silent mode.
			// Both exit messages are then sent with status 1.
			if (licenseInput == null) {
				if (Install.isSilentMode())
					Install.enableInteractive();

				Install.showMessage(6,
						stringTable[255],
						new StringBuffer(StringDecoder.decode(stringTable[272])),
						new StringBuffer(StringDecoder.decode(stringTable[269])));
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
				return;
			}
			try {
				input = new BufferedReader(new InputStreamReader(
						licenseInput, stringTable[264]));
			} catch (Exception excep) {
				input = null;
			}
			if (null == input) {
				if (Install.isSilentMode())
					Install.enableInteractive();

				Install.showMessage(6,
						stringTable[270],
						new StringBuffer(StringDecoder.decode(stringTable[261])),
						new StringBuffer(StringDecoder.decode(stringTable[271])));
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
				return;
			}
		} else {
			input = new BufferedReader(new StringReader(content));
		}

		PrintStream out;
		// Japanese text on Windows needs a console stream with an explicit encoding; other cases
		// use the plain output stream.
		if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())
				&& isWindows()) {
			out = console.getEncodedOut(true, stringTable[268]);
		} else {
			out = console.getOut();
		}
		String line = null;

		int counter = 0;
		BufferedReader std_in = new BufferedReader(new InputStreamReader(
				System.in));
		try {
			while ((line = input.readLine()) != null) {
				out.println(line);
				counter++;
				// With type 2 the output pauses after every 16 lines. Answering q, in any case,
				// sets type to 1, which prints the rest without further pauses.
				if (2 == type && counter > 15) {
					// After each page of text, prompt and wait for user input
					out.println();
					out.print(StringDecoder.decode(stringTable[265]));
					out.flush();
					if (std_in.readLine().toLowerCase(Locale.ENGLISH).equals("q")) {
						type = 1;
					}
					out.println();
					counter = 0;

					if (dbg_on) {
						break;
					}
				}
			}
		} catch (IOException e) {
			if (Install.isSilentMode())
				Install.enableInteractive();

			Install
					.showMessage(
							6,
							stringTable[259],
							new StringBuffer(StringDecoder.decode(stringTable[254])),
							new StringBuffer(StringDecoder.decode(stringTable[263])),
							new ErrorMessage(StringDecoder.decode(stringTable[266]) + e.getMessage()));
			e.printStackTrace();
			CPMessageBroker.sendMessage(CPExitMsg.getInstance());
			CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
			return;
		}

		try {
			input.close();
		} catch (IOException e) {
			if (Install.isSilentMode())
				Install.enableInteractive();

			Install
					.showMessage(
							6,
							stringTable[253],
							new StringBuffer(StringDecoder.decode(stringTable[273])),
							new StringBuffer(StringDecoder.decode(stringTable[260])),
							new ErrorMessage(StringDecoder.decode(stringTable[267]) + e.getMessage()));
			e.printStackTrace();
			CPMessageBroker.sendMessage(CPExitMsg.getInstance());
			CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
			return;
		}
	} // printText(...)

	/**
	 * This method returns the URL of the localized resource.
	 * 
	 * @return the URL of the resource, in the proper language.
	 */
	public static URL getLocalizedUrl() {
		URL licensePath = null;
		boolean dbg_on = StringDecoder.flag;
		// Returns null when neither the localized resource nor its fallback exists.
		if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
			licensePath = ClassLoader.getSystemResource(stringTable[256]);
		} else {
			licensePath = ClassLoader.getSystemResource(stringTable[262]);
		}
		if (licensePath == null) {
			if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
				licensePath = ClassLoader.getSystemResource(stringTable[258]);
				if (dbg_on) {
					licensePath = ClassLoader.getSystemResource(stringTable[257]);
				}
			} else {
				licensePath = ClassLoader.getSystemResource(stringTable[257]);
			}
		}
		return licensePath;
	} // getLocalizedUrl(...)

	/**
	 * This method displays the specified content, or the localized resource
	 * when the content is null, in a read-only pane.
	 */
	private static void showPage(String content) {
		URL licensePath = null;
		// For null content the localized resource URL is required. Without it, status 1 is sent
		// and no pane is shown.
		if (null == content) {
			licensePath = Install.getLocalizedUrl();
			if (licensePath == null) {
				if (Install.isSilentMode())
					Install.enableInteractive();
				Install
						.showMessage(
								6,
								stringTable[161],
								new StringBuffer(StringDecoder.decode(stringTable[160])),
								new StringBuffer(StringDecoder.decode(stringTable[158])));
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
				return;
			}
		}
		// create a pane with the text to display
		JEditorPane text = new JEditorPane();
		text.setEditable(false);
		text.setContentType(stringTable[156]);
		try {
			if (null == content) {
				text.setPage(licensePath);

				if (StringDecoder.flag)
					text.setText(content);
			} else {
				text.setText(content);
			}
		} catch (IOException error) {
			if (Install.isSilentMode())
				Install.enableInteractive();
			Install
					.showMessage(
							6,
							stringTable[155],
							new StringBuffer(StringDecoder.decode(stringTable[157])),
							new StringBuffer(StringDecoder.decode(stringTable[159])));
			CPMessageBroker.sendMessage(CPExitMsg.getInstance());
			CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
			return;
		}
		// After the viewer returns, the installer exits with status 0.
		PageViewer.show(text);
		CPMessageBroker.sendMessage(CPExitMsg.getInstance());
		CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
	} // showPage(String)

	@Override
	public void exitMsgSent() {
		pauseIfNeeded(Install.exiting || confirmCancel);
	}

	@Override
	public void exitInstallMsgSent(CPInstallExitMsg msg) {
		boolean dbg_on = StringDecoder.flag;

		FileManager.getInstance().exitWizard();
		// One last update of the processes
		updateProcessList();

		File myRefDir = new File(stringTable[7] + File.separator
				+ Install.getPid());
		// A per-pid directory is deleted only when it is empty; one that still holds files is left
		// in place.
		if (null != myRefDir && myRefDir.exists()) {
			if (myRefDir.listFiles().length == 0) {
				myRefDir.delete();
			}
		}
		// The directory named by the runtime pid is also removed when that pid differs from ours.
		if (!readRuntimePid().contentEquals(Install.getPid())) {
			myRefDir = new File(stringTable[7] + File.separator
					+ readRuntimePid());
			if (null != myRefDir && myRefDir.exists()) {
				if (myRefDir.listFiles().length == 0) {
					myRefDir.delete();
				}
			}
		}

		// Native resources are released before the JVM exits below.
		if (nativeUtils != null) {
			nativeUtils.release();
		}
		nativeUtils = null;
		Runtime runtime = Runtime.getRuntime();
		runtime.gc();

		// With forceOverwriteFlag set, only the GUI is released and this method returns without
		// calling System.exit.
		if (Install.forceOverwriteFlag) {
			releaseGui();
			if (!dbg_on)
				return;
		}
		// Exit status precedence: a non-zero status from the message, then an install mode other
		// than 1, otherwise 0.
		if (msg.getExitStatus() != 0)
			System.exit(msg.getExitStatus());
		else if (Install.getInstallMode() != 1)
			System.exit(Install.getInstallMode());
		else
			System.exit(0);

	}

	/**
	 * Update the list of running processes.
	 */
	public void updateProcessList() {
		boolean dbg_on = StringDecoder.flag;

		String ourPid = null;

		ArrayList procList = new ArrayList();

		File frf = new File(stringTable[13]);
		// The script writes the process list to frf. It is then renamed to a name prefixed with
		// our pid, and any existing file of that name is deleted first because File.renameTo can
		// fail when the target exists.
		Install.writeAndRunScript(frf);
		File realFile = new File(Install.getPid() + stringTable[13]);
		if (realFile.exists()) {
			realFile.delete();
		}
		frf.renameTo(realFile);
		// Construct the ProcessRecords
		BufferedReader inStream;
		try {
			inStream = new BufferedReader(new FileReader(realFile));
			String line;
			ProcessRecord record;
			while ((line = inStream.readLine()) != null) {
				if (line.length() == 0)
					continue;
				record = new ProcessRecord(line);
				// Pid comparison ignores case. The matching record is marked as current and its
				// line is kept for appendLine.
				if (record.getPid().compareToIgnoreCase(Install.getPid()) == 0) {
					record.markCurrent();
					ourPid = record.getLine();
				}
				procList.add(record);
				if (dbg_on)
					break;
			}
			inStream.close();
			// Records are compacted before updating once more than 10 are counted.
			if (ProcessRecord.count() <= 10) {
				ProcessRecord.update(procList);
				if (dbg_on) {
					ProcessRecord.compact(procList);
					ProcessRecord.update(procList);
				}
			} else {
				ProcessRecord.compact(procList);
				ProcessRecord.update(procList);
			}

		} catch (IOException e) {
		}
		realFile.delete();

		appendLine(ourPid);
	}

	/**
	 * Appends one line to the per-pid file in the working folder. A null pid writes nothing, and
	 * write errors are ignored.
	 */
	public void appendLine(String pid) {
		if (pid == null)
			return;
		File realFile = new File(stringTable[346] + File.separator
				+ Install.getPid() + stringTable[13]);
		try {
			BufferedWriter myWrtr = new BufferedWriter(new FileWriter(
					realFile.getAbsolutePath(), true));
			myWrtr.write(StringDecoder.decode(stringTable[345])
								+ System.getProperty(stringTable[347])
								+ stringTable[93]
								+ pid + "\n");
			myWrtr.flush();
			myWrtr.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Pauses the installer after ending the install process if on Windows.
	 * 
	 * @param ending
	 *                flag indicating whether we are exiting the install.
	 */
	public static void pauseIfNeeded(boolean ending) {
		File realFile = new File(stringTable[346] + File.separator
				+ Install.getPid() + stringTable[13]);
		if (ending) {
			PrintStream stdout;
			if (finished) {
				stdout = Install.console.getOut();
				stdout.println();
				stdout.println(StringDecoder.decode(stringTable[677])
								+ StringDecoder.decode(stringTable[676])
								+ realFile.getAbsolutePath());
			}
			// The pause happens only on Windows without auto-reboot, outside batch mode and
			// shortcut creation, and is skipped only when exiting and confirmCancel are both set.
			if (Install.isWindows() && !autoReboot) {
				if ((!exiting || !confirmCancel) && !batchMode
						&& !createShortcuts) {
					stdout = Install.console.getOut();
					stdout.println();
					stdout.print(StringDecoder.decode(stringTable[678]));
					// Reading up to 2 bytes blocks until the user presses Enter.
					byte[] buffer = new byte[2];
					try {
						System.in.read(buffer);
					} catch (java.io.IOException e) {
						//Unable to read user response
					}
				} // if batch mode or user-initiated exit, we don't pause
			}
		}
	}

	/**
	 * This method detects the platform and sets {@link #hostName} from the
	 * output of a platform command.
	 */
	public static void detectPlatform() {
		String[] options = new String[3];
		hostName = null;
		String platform = System.getProperty(stringTable[44]);
		// The OS-name property decides both which flag is set and which three-part command is run.
		Install.autoStart = platform.indexOf(stringTable[34]) > -1;
		if (Install.autoStart) {
			Install.cancelled = Install.isSessionPresent();
			if (platform.equals(stringTable[42])
					|| platform.equals(stringTable[41])) {
				options[0] = stringTable[45];
				options[1] = stringTable[46];
				options[2] = stringTable[37];
			} else {
				options[0] = stringTable[43];
				options[1] = stringTable[46];
				options[2] = stringTable[37];
			}
		} else {
			Install.debugEnabled = Install.checkProcessOutput();
			options[0] = stringTable[33];
			options[1] = stringTable[36];
			options[2] = stringTable[35];
		}
		try {
			Process proc = Runtime.getRuntime().exec(options);
			BufferedReader stdInput = new BufferedReader(new InputStreamReader(
					proc.getInputStream()));
			// Only the first output line is used as the host name. A null line falls back to a
			// system property, then to "".
			hostName = stdInput.readLine();
		} catch (Exception e) {
			Install.console.getOut().println(e);
		}

		if (hostName == null) {
			hostName = System.getProperty(stringTable[40]);
			if (hostName == null)
				hostName = "";
		}

		// These two values are treated as no host name and become "".
		if (hostName.compareToIgnoreCase(stringTable[39]) == 0)
			hostName = "";
		if (hostName.compareToIgnoreCase(stringTable[38]) == 0)
			hostName = "";
	}

	/**
	 * Unsubscribe from all communication with other state managers
	 */
	public void removeListeners() {
		removeListeners2();
	}

	@Override
	public void removeAllMsgListeners() {
		removeListeners2();
	}

	/**
	 * Removes the help, reset-offset and exit listeners; the install-exit listener is not removed
	 * here.
	 */
	private void removeListeners2() {
		CPMessageBroker.removeMsgListener(CPHelpButtonMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPResetSourceOffsetMsg.getInstance(),
				this);
		CPMessageBroker.removeMsgListener(CPExitMsg.getInstance(), this);
	}

	/**
	 * Returns true if the path names an existing file with the archive suffix.
	 */
	public static boolean isZipFile(String fileName) {
		if (null == fileName) {
			return false;
		}
		File garbage = new File(fileName);
		if (garbage.isDirectory() || !garbage.exists())
			return false;
		// Uppercasing with Locale.ENGLISH keeps the suffix match independent of the default
		// locale, such as Turkish dotted and dotless i.
		return (fileName.toUpperCase(Locale.ENGLISH).endsWith(stringTable[16]));

	}

	/**
	 * If the path string represents an installable archive, then return true.
	 * 
	 * @param garbage
	 *                the file we would like to know if it is an installable.
	 */
	public static boolean isInstallableArchive(File garbage) {
		if (null == garbage) {
			return false;
		}
		if (garbage.isDirectory() || !garbage.exists())
			return false;
		String checkSum = Install.stripTrailingSeparator(Install
				.stripTrailingWhitespace(garbage.getName().toUpperCase()));
		// checksum holds the uppercased, trimmed name of the last accepted archive, so the same
		// name is accepted again without reading the file.
		if (checkSum.equals(Install.checksum))
			return true;
		// On Windows, names ending in any of these suffixes are rejected before any file I/O.
		if (isWindows() && (checkSum.endsWith(stringTable[354].toUpperCase())
				|| checkSum.endsWith(stringTable[350].toUpperCase())
				|| checkSum.endsWith(stringTable[357].toUpperCase())
				|| checkSum.endsWith(stringTable[349].toUpperCase())
				|| checkSum.endsWith(stringTable[351].toUpperCase())
				|| checkSum.endsWith(stringTable[207].toUpperCase())
				|| checkSum.endsWith(stringTable[348].toUpperCase())
				|| checkSum.endsWith(stringTable[353].toUpperCase())
				|| checkSum.endsWith(stringTable[355].toUpperCase())
				|| checkSum.endsWith(stringTable[352].toUpperCase()) || checkSum
				.endsWith(stringTable[356].toUpperCase())))
			return false;
		// Files of 16 MiB (16 × 1024 × 1024 = 16777216 bytes) or smaller are never installable
		// archives.
		if (garbage.length() <= 16777216L)
			return false;
		FileHeader fh = Install.readArchiveHeader(garbage);
		// On success the parsed header and the name are cached, and later calls for that name rely
		// on this cache.
		if (null != fh && fh.payloadSize > 0) {
			Install.cachedHeader = fh;
			Install.checksum = checkSum;
			return true;
		}
		return false;
	} // isInstallableArchive(File)

	/**
	 * Read the header stored at the end of an archive file.
	 */
	protected static FileHeader readArchiveHeader(File file) {
		boolean dbg_on = StringDecoder.flag;

		FileHeader retval = null;
		// The header is read from the last 1024 bytes, or the last 10240 when the name ends with
		// the suffix checked below.
		int HEADERSIZE = 1024;
		int STRSIZE = 16;
		int OSSIZE = 8;
		int SIZSIZE = 16;
		int BUILDHOST = 16;
		int BUILDDATE = 16;
		RandomAccessFile inp = null;
		FileChannel channel;

		try {
			if (stripTrailingWhitespace(file.getName().toUpperCase()).endsWith(
					stringTable[139].toUpperCase())) {
				HEADERSIZE = 10240;
			}

			inp = new RandomAccessFile(file, "r");
			channel = inp.getChannel();
			// A file of HEADERSIZE bytes or fewer has no room for a header, so null is returned.
			long offset = channel.size() - HEADERSIZE;
			// Not enough bytes for a header
			if (offset <= 0) {
				inp.close();
				return retval;
			}
			StringBuffer records = new StringBuffer(HEADERSIZE);
			ByteBuffer out = ByteBuffer.allocate(HEADERSIZE);
			channel.read(out, offset);
			// All offsets below are character positions in this string, which is decoded with the
			// platform default charset.
			records.insert(0, new String(out.array()));
			int begin;
			int crsr;

			// Without the marker in that tail the method returns null and the file is not treated
			// as an archive.
			crsr = records.indexOf(stringTable[282]);

			if (crsr >= 0) {
				FileHeader fields = new FileHeader();
				fields.path = file.getPath();
				// Fields follow fixed character widths counted from the marker; the first 32
				// characters (build host and build date, 16 each) are skipped. For a marker at
				// 100, the OS field is 132–140 and the version field is 140–148.
				begin = crsr + BUILDHOST + BUILDDATE;
				crsr = begin + OSSIZE;
				String os = records.substring(begin, crsr);
				begin = crsr;
				crsr += 8;
				String version = records.substring(begin, crsr);
				fields.version = (os + version).trim();
				// In the short layout the version field holds one of these tokens. System, release
				// and OS version are taken from fixed values and the two fields already read, and
				// no columns are consumed, so the numeric fields start at marker+48 instead of
				// marker+80.
				if (version.indexOf(stringTable[279]) >= 0
						|| version.indexOf(stringTable[280]) >= 0
						|| version.indexOf(stringTable[281]) >= 0) {
					fields.system = stringTable[276];
					fields.release = os;
					fields.osVersion = version;
					fields.version = stringTable[278];
				} else {
					begin = crsr;
					crsr += STRSIZE;
					fields.system = records.substring(begin, crsr).trim();
					begin = crsr;
					crsr += 8;
					fields.osVersion = records.substring(begin, crsr);
					begin = crsr;
					crsr += 8;
					fields.release = records.substring(begin, crsr);
				}
				begin = crsr;
				crsr += STRSIZE;
				// A non-numeric field throws NumberFormatException, and a marker too close to the
				// end throws StringIndexOutOfBoundsException. Neither is caught here, so both
				// reach the caller.
				fields.startOffset = Long.parseLong(records.substring(begin, crsr));
				begin = crsr;
				crsr += STRSIZE;
				fields.endOffset = Long.parseLong(records.substring(begin, crsr));
				begin = crsr;
				crsr += STRSIZE;
				fields.headerSize = Long.parseLong(records.substring(begin, crsr));
				begin = crsr;
				crsr += SIZSIZE;
				fields.archiveSize = Long.parseLong(records.substring(begin, crsr));
				begin = crsr;
				crsr += SIZSIZE;
				fields.payloadSize = Long.parseLong(records.substring(begin, crsr));
				begin = crsr;
				crsr += SIZSIZE;
				fields.fileCount = Long.parseLong(records.substring(begin, crsr));
				begin = crsr;
				crsr += SIZSIZE;
				fields.dirCount = Long.parseLong(records.substring(begin, crsr));
				// This is a case-insensitive string comparison, not a numeric one, so version
				// ordering follows character order.
				if (fields.version.compareToIgnoreCase(stringTable[277]) >= 0) {
					begin = crsr;
					crsr += SIZSIZE;
					fields.extraOffset = Long.parseLong(records.substring(begin, crsr));
					begin = crsr;
					crsr += SIZSIZE;
					fields.extraSize = Long.parseLong(records.substring(begin, crsr));
				}
				// Headers older than this version have no signature fields, and the signature
				// offset and size stay 0.
				if (fields.version.compareToIgnoreCase(stringTable[275]) >= 0) {
					begin = crsr;
					crsr += SIZSIZE;
					fields.signatureOffset = Long.parseLong(records.substring(begin, crsr));
					begin = crsr;
					crsr += SIZSIZE;
					fields.signatureSize = Long.parseLong(records.substring(begin, crsr));
					if (dbg_on) {
						fields.signatureOffset = 0;
						fields.signatureSize = 0;
					}
				} else {
					fields.signatureOffset = 0;
					fields.signatureSize = 0;
				}
				retval = fields;
			}
			inp.close();
		} catch (IOException eof) {
			console.getOut().println(
					StringDecoder.decode(stringTable[274]) + eof.getMessage());
			retval = null;
		}
		return retval;
	} // readArchiveHeader(File)

	/**
	 * After confirmation, shuts down the engine, deletes the working folder,
	 * runs the platform command and exits.
	 */
	public static void restartInstaller() {
		// The restart runs only when the dialog returns 13; any other answer leaves the installer
		// running.
		if (Install.showMessage(3, stringTable[2],
				new StringBuffer(StringDecoder.decode(stringTable[9])),
				new StringBuffer(StringDecoder.decode(stringTable[6]))) == 13) {
			// The engine is shut down before its working folder is deleted.
			EngineManager.getInstance().shutdown();
			Install.deleteRecursively(new File(stringTable[7]));
			Runtime mgmt = Runtime.getRuntime();
			if (mgmt != null) {
				try {
					if (!isWindows()) {
						mgmt.exec(stringTable[3], Install.buildEnvironmentArray());
						if (StringDecoder.flag)
							mgmt.exec(stringTable[11],
									Install.buildEnvironmentArray());
					} else {
						mgmt.exec(stringTable[11], Install
								.buildEnvironmentArray());
					}
				} catch (Exception e) {
					Install
							.showMessage(
									6,
									stringTable[10],
									new StringBuffer(
											StringDecoder.decode(stringTable[4])),
									new StringBuffer(StringDecoder.decode(stringTable[8])),
									new ErrorMessage(
											StringDecoder.decode(stringTable[5]) + e.getMessage()));
				}
			}
			// The installer exits with 0 even when starting the command failed and the error was
			// shown.
			System.exit(0);
		}
	}

	/**
	 * Recursively delete files under path.
	 * 
	 * @param path
	 *                the path to delete.
	 */
	public static void deleteRecursively(File path) {
		boolean dbg_on = StringDecoder.flag;

		String fpath = path.getAbsolutePath();
		if (path.exists()) {
			if (path.isDirectory()) {
				// Children are deleted first because File.delete fails on a non-empty directory.
				String[] fs = path.list();
				for (int i = 0; i < fs.length; ++i) {
					File garbage = new File(path, fs[i]);
					deleteRecursively(garbage);
					if (dbg_on)
						break;
				}
			}
			path.delete();
		}
	}

	/**
	 * Converts the path to its absolute equivalent, if it is not one already.
	 */
	public static String toAbsolutePath(String filename) {
		File fixPath = new File(filename);
		if (!fixPath.isAbsolute())
			return fixPath.getAbsolutePath();
		else
			return filename;
	} // toAbsolutePath(String)

	/**
	 * Resolves the file name against {@link #hostName} when needed; returns the
	 * file if it exists and is readable, null otherwise.
	 */
	private static File resolveFile(String filename) {
		filename = Install.normalizeSeparators(filename);
		File retval = new File(filename);
		if (retval == null)
			return null;
		if (Install.isWindows()) {
			// A path that differs from its absolute form is relative and is resolved against
			// hostName. On Windows the comparison ignores case.
			if (filename.compareToIgnoreCase(retval.getAbsolutePath()) != 0) {
				retval = new File(Install.hostName, filename);
			}
		} else {
			if (filename.compareTo(retval.getAbsolutePath()) != 0) {
				retval = new File(Install.hostName, filename);
			}
		}
		// Runs before the exists check so a missing drive is handled before the file is reported
		// as not found.
		ensureDriveMounted(retval);
		if (!retval.exists()) {
			console.getErr().println(
					StringDecoder.decode(stringTable[297]) + retval.getAbsolutePath());
			return null;
		}
		if (!retval.canRead()) {
			console.getErr().println(
					StringDecoder.decode(stringTable[296]) + retval.getAbsolutePath());
			return null;
		}
		return retval;
	} // resolveFile(...)

	/**
	 * On Windows, if the drive letter of a missing file is not one of the file
	 * system roots, passes that drive letter to killMatchingProcesses.
	 * 
	 * @param f
	 *                the file whose drive is checked.
	 */
	public static void ensureDriveMounted(File f) {
		char drive;
		String substitute;
		boolean dbg_on = StringDecoder.flag;
		try {
			if (Install.isWindows() && !f.exists()) {
				substitute = f.getAbsolutePath();
				// Only paths of the form X:... are checked. The drive letter plus the root suffix
				// is compared with every file system root, ignoring case.
				if (substitute.length() > 1
						&& substitute.charAt(1) == ':') {
					drive = substitute.charAt(0);
					substitute = substitute.substring(0, 1);
					File[] availableRoots = File.listRoots();
					for (int i = 0; i < availableRoots.length; ++i) {
						if (availableRoots[i].getPath().equalsIgnoreCase(
								substitute + stringTable[366])) {
							// Root is found
							return;
						}
						if (dbg_on)
							break;
					}
					// Reached only when no root matches the drive letter.
					killMatchingProcesses(drive);
				}
			}
		} catch (Exception eep) {
			// The drive could not be checked; leave it as it is.
			return;
		}
	} // ensureDriveMounted(File)

	private static String buildHelpText() {
		StringBuffer retval = new StringBuffer();
		retval.append(StringDecoder.decode(stringTable[306])
				+ stringTable[303]);
		// Extra help lines are added only when the OS-name property starts with this token.
		if (System.getProperty(stringTable[44]).startsWith(stringTable[34])) {
			retval.append(stringTable[324]);
		} else {
			retval.append(stringTable[325]);
		}
		retval
				.append(StringDecoder.decode(stringTable[326]) + stringTable[301]
						+ StringDecoder.decode(stringTable[335]) + stringTable[299]
						+ StringDecoder.decode(stringTable[298]) + stringTable[330]
						+ StringDecoder.decode(stringTable[331]) + stringTable[308]
						+ StringDecoder.decode(stringTable[329]) + stringTable[317]
						+ StringDecoder.decode(stringTable[327]) + stringTable[320]
						+ StringDecoder.decode(stringTable[315]) + stringTable[302]
						+ StringDecoder.decode(stringTable[328]) + stringTable[332]
						+ StringDecoder.decode(stringTable[307]) + stringTable[316]
						+ StringDecoder.decode(stringTable[310]) + stringTable[334]
						+ StringDecoder.decode(stringTable[319]) + stringTable[311]
						+ StringDecoder.decode(stringTable[322]) + stringTable[305]
						+ StringDecoder.decode(stringTable[333]) + stringTable[304]
						+ StringDecoder.decode(stringTable[312]) + stringTable[336]
						+ StringDecoder.decode(stringTable[338]) + stringTable[309]
						+ StringDecoder.decode(stringTable[321]) + stringTable[314]
						+ StringDecoder.decode(stringTable[337]));
		if (System.getProperty(stringTable[44]).startsWith(stringTable[34])) {
			retval.append(stringTable[318]
							+ StringDecoder.decode(stringTable[323])
							+ stringTable[313]
							+ StringDecoder.decode(stringTable[300]));
		}
		return retval.toString();
	} // buildHelpText()

	
}
