package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.ArchiveEntry;
import com.raltetor.install.controlpanel.engine.Settings;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Copies an install utility into place, runs it and loads the properties it prints.
 */

public class ControlPanelInstaller {
	private static final String[] strings = new String[113];

	static {
		// Each entry is decoded from its encoded literal
		for (int index = 0; index < strings.length; index++) {
			strings[index] = decode(""); //$NON-NLS-1$
		}
	}

	/** Static Instance of application properties. */
	private static Properties properties = null;

	/** Variable to track whether the most recent operation failed. */
	private static boolean failed = false;

	/** Variable to track whether an operation is currently running. */
	private static boolean running = false;

	/** Environment passed to the executable. */
	private static String[] environment = null;

	/** Singleton */
	public static ControlPanelInstaller instance = new ControlPanelInstaller();

	/** installation source directory */
	private static String sourceDir = null;

	/** target installation directory */
	private static String targetDir = null;

	/** Creates the properties store on first use. */
	protected ControlPanelInstaller() {
		if (null == properties) {
			properties = new Properties(); 
		}
	}

	/** Decodes an obfuscated string literal. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 25;
				break;
			case 1:
				key = 22;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 75;
				break;
			default:
				key = 23;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/** Return instance of ControlPanelInstaller */
	public static ControlPanelInstaller getInstance() {
		return instance;
	}

	/** Return property associated with key */
	public static String lookupProperty(String key) {
		String ret = properties.getProperty(key);
		if (null != ret) {
			ret = ret.trim();
		}
		return ret;
	}

	/** Whether the most recent operation failed. */
	public static boolean hasFailed() {
		return failed;
	}

	/**
	 * Installs the application on the user's machine. Process involves creating any necessary app
	 * specific directories and copying an executable over from the installer. If all successful,
	 * this method runs the executable and loads the properties it outputs.
	 */
	public void install() {
		// If we are installed with the control panel, all has already been done
		if (Settings.getInstance().isControlPanelInstalled()) {
			failed = true;
			return;
		}

		sourceDir = Settings.getInstance().getSourceDir();
		if (Settings.managedInstall) {
			targetDir = Settings.getInstance().getDownloadSourceDir() + File.separatorChar + strings[1]; 
		} else {
			targetDir = Settings.getInstance().getTargetDir() + File.separatorChar + strings[2];
		} 
		failed = false;

		// Check that another process is not already running
		if (running) {
			return;
		}
		running = true;
		if (getInstance().copyInstallFiles(sourceDir, targetDir) == false) {
			running = false;
			return;
		}
		// Set the installed executable executable bit for unix-like systems
		if (!Install.isWindows()) {
			File instExe = new File(targetDir + File.separator + strings[0]);
			instExe.setExecutable(true);
		}

		// If this is not a managed install, run the copied utility
		if (!Settings.managedInstall) {
			runExecutable(Settings.getInstance().getTargetDir());
		}
		// Done with install
		running = false;
	}

	/**
	 * Add new specified environment variable to a hard coded index within the environment array.
	 * 
	 * @param index Index in environment array where variable should be placed.
	 * @param name Name of the environment variable to add.
	 * @param property Value of the environment variable to add.
	 */
	public void setEnvironmentVar(int index, String name, String property) {
		// Do nothing if is not in environment
		if (index == -1) {
			return;
		}
		environment[index] = name + "" + property; //$NON-NLS-1$
	}

	/**
	 * Runs the copied utility and loads the properties it writes to its standard output. Note that
	 * this method also does some work with environment variables so this executable can actually
	 * run correctly.
	 * 
	 * @param installDir Install directory containing the utility.
	 */
	private void runExecutable(String installDir) {
		Runtime runtime = Runtime.getRuntime();

		if (runtime == null) {
			return;
		}
		Process proc = null;
		String exePath = installDir + File.separator + strings[50] + File.separator + strings[70] + (Install.isWindows() ? strings[72] : strings[62]);
		if (!Settings.managedInstall) {
			File tmpFile = new File(exePath);
			// If the exe exists, delete it on exit
			if (tmpFile.exists()) {
				tmpFile.deleteOnExit();
			}
		}
		ProcessRunner pr = null;
		try {
			pr = new ProcessRunner(1);
			pr.initialize();
			environment = ProcessRunner.getEnvironment();
			setEnvironmentVar(ProcessRunner.installDirIndex, strings[47], installDir);
			setEnvironmentVar(ProcessRunner.sourceDirIndex, strings[68], Settings.getInstance().getSourceDir());

			// Add system path
			if (ProcessRunner.systemPath != null) {
				setEnvironmentVar(ProcessRunner.systemPathIndex, strings[63], ProcessRunner.systemPath);
			} else {
				setEnvironmentVar(ProcessRunner.systemPathIndex, " ", " "); //$NON-NLS-1$ //$NON-NLS-2$
			}

			// Add java lib path
			if (ProcessRunner.javaLibPath != null) {
				setEnvironmentVar(ProcessRunner.javaLibPathIndex, strings[64], ProcessRunner.javaLibPath);
			} else {
				setEnvironmentVar(ProcessRunner.javaLibPathIndex, " ", " "); //$NON-NLS-1$ //$NON-NLS-2$
			}

			if (ProcessRunner.libraryPath != null) {
				setEnvironmentVar(ProcessRunner.libraryPathIndex, strings[54], ProcessRunner.libraryPath);
			} else {
				if (ProcessRunner.libraryPathIndex != -1) {
					if (!Install.isWindows()) {
						setEnvironmentVar(ProcessRunner.libraryPathIndex, " ", " "); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}

			// Rebuild the path variable without the excluded entry
			if (ProcessRunner.pathIndex != -1) {
				String currentPath = environment[ProcessRunner.pathIndex];
				
				// Strip the variable name prefix if present
				if (currentPath.substring(0, 5).compareToIgnoreCase(strings[51]) == 0) {
					currentPath = currentPath.substring(5);
				}

				// Tokenize on pathsep and drop matching entries
				StringTokenizer tokenizer = new StringTokenizer(currentPath, File.pathSeparator);
				String newPath = "";
				while (tokenizer.hasMoreTokens()) {
					String val = tokenizer.nextToken();
					if (val.compareToIgnoreCase(strings[74]) == 0) {
						continue;
					}
					newPath = newPath + val + File.pathSeparator;
				}
				setEnvironmentVar(ProcessRunner.pathIndex, strings[60], newPath);
			}

			String execString = ProcessRunner.formatEnvironment(environment).toString();
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(512, strings[45], exePath + " " + execString, strings[48])); //$NON-NLS-1$
			proc = runtime.exec(new String[] { exePath }, environment);
		} catch (Exception ex) {
			StringBuffer brief = new StringBuffer(Messages.localize(strings[46]));

			StringBuffer help = new StringBuffer(Messages.localize(strings[73]));

			ErrorDetail detail = new ErrorDetail(Messages.localize(strings[67]) + exePath + Messages.localize(strings[52]) + ex.getMessage());
			Install.showMessage(6, strings[78], brief, help, detail);
		}

		// Read output of executable and log it as a message
		if (proc != null) {
			// Read from the app and pump output to error stream
			try {
				ProcessRunner.StreamPumpThread errorPumper = null;
				ProcessRunner.StreamPumpThread outputPumper = null;

				File outputLog = new File(strings[43] + File.separator + Install.getPid() + strings[65]);
				// Only do if the file does not exist
				if (!outputLog.exists()) {
					try {
						outputLog.createNewFile();
						FileOutputStream fos = new FileOutputStream(outputLog, true);
						PrintStream ps = new PrintStream(fos, true);

						errorPumper = pr.new StreamPumpThread(proc.getErrorStream(), ps);
						outputPumper = pr.new StreamPumpThread(proc.getInputStream(), ps);
					} catch (IOException ex) {
						errorPumper = pr.new StreamPumpThread(proc.getErrorStream(), Install.console.getStderr());
						outputPumper = pr.new StreamPumpThread(proc.getInputStream(), Install.console.getStdout());
					}
				} else {
					FileOutputStream fos = new FileOutputStream(outputLog, true);
					PrintStream ps = new PrintStream(fos, true);

					errorPumper = pr.new StreamPumpThread(proc.getErrorStream(), ps);
					outputPumper = pr.new StreamPumpThread(proc.getInputStream(), ps);
				}
				errorPumper.start();
				outputPumper.start();
				proc.waitFor();
				if (proc.exitValue() != 0) {
					File tmpFile = null;
					if (Install.isWindows()) {
						tmpFile = new File(strings[44] + File.separator + strings[53] + strings[57]); 
					} else {
						tmpFile = new File(strings[59] + File.separator + strings[58]); 
					}
					String absPath = tmpFile.getAbsolutePath();
					String msg = ProcessRunner.describeExitCode(proc.exitValue(), absPath);

					StringBuffer brief = new StringBuffer(Messages.localize(strings[77]));

					StringBuffer help = new StringBuffer(MessageFormat.format(Messages.localize(strings[69]), exePath,
					        Integer.valueOf(proc.exitValue()), msg));

					ErrorDetail detail = new ErrorDetail(Messages.localize(strings[49]) + outputLog.getAbsolutePath());
					Install.showMessage(6, strings[76], brief, help, detail);
				}
				errorPumper.join();
				outputPumper.join();

				String output = outputPumper.getOutput();
				properties.clear();
				properties.load(new StringReader(output));
			} catch (Exception ex) {
				StringBuffer brief = new StringBuffer(Messages.localize(strings[71]));

				StringBuffer help = new StringBuffer(Messages.localize(strings[66]));

				ErrorDetail detail = new ErrorDetail(Messages.localize(strings[55]) + exePath + Messages.localize(strings[75]) + ex.getMessage());
				Install.showMessage(6, strings[61], brief, help, detail);
			}
		}
		CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(1024, strings[56], " ")); //$NON-NLS-1$
	}

	/**
	 * Iterate over the files to be installed and copy from the installation directory to the local
	 * application library directory.
	 * 
	 * @param prefix Installation directory.
	 * @param targetDir Local directory where files should be copied.
	 */
	public boolean copyInstallFiles(String prefix, String targetDir) {

		boolean success = false;
		boolean arraysHandled = false;

		// Handle multiple source files
		String[] sourceFiles = Settings.getInstance().getSourceFiles();
		if (null != sourceFiles) {
			for (int i = 0; i < sourceFiles.length; i++) {
				arraysHandled = true;
				prefix = Settings.getInstance().getSourceDir() + File.separator + Settings.getInstance().getSourceFiles()[i];
				success = extractFile(prefix, targetDir) || success;
			}
		}
		if (!arraysHandled) {
			success = extractFile(prefix, targetDir);
		}
		return success;
	}

	/**
	 * Reset properties instance and any other status variables for this class.
	 */
	public void reset() {
		if (running) {
			return;
		}
		properties.clear();
		failed = false;
		running = false;
	}

	/**
	 * Handles copying of a particular file.
	 * 
	 * @param prefix Installation directory (contained the file to be extracted).
	 * @param targetDir Local directory where file should be extracted.
	 */
	private boolean extractFile(String prefix, String targetDir) {
		String exeName = strings[112]; 
		InputStream input = null;
		boolean isZipped = false;
		boolean isArchive = false;
		long fileSize = -1;

		// conditionalize to handle different OS's
		if (Install.isWindows()) {
			exeName = strings[107];
		}

		if (Install.isZipFile(prefix)) {
			isZipped = true;
		}
		if (Install.isInstallableArchive(new File(prefix))) {
			isArchive = true;
		}

		File file2Copy = new File(prefix, strings[108] + exeName); 
		if (file2Copy.exists()) {
			if (file2Copy.isFile()) {
				fileSize = file2Copy.length();
			}
		} else if (isZipped) {
			try {
				ZipFile zippedExe = new ZipFile(prefix);
				String zippedExeEntry = null;
				// Search for an entry ending with the executable name
				for (Enumeration e = zippedExe.entries(); e.hasMoreElements();) {
					String tmpEntry = e.nextElement().toString();
					if (tmpEntry.endsWith(exeName)) {
						zippedExeEntry = tmpEntry;
						break;
					}
				}
				if (zippedExeEntry != null) {
					ZipEntry zipEntry = zippedExe.getEntry(zippedExeEntry);
					// Set variables for extraction
					fileSize = zipEntry.getSize();
					input = zippedExe.getInputStream(zipEntry);
				} else {
					failed = true;
					return false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (isArchive) {
			long dataOffset = 0;
			ArchiveEntry archiveEntry = ArchiveEntry.findEntryBySuffix(exeName);

			if (null == archiveEntry) {
				failed = true;
				return false;
			}
			// installation source file
			dataOffset = archiveEntry.getOffset();
			fileSize = archiveEntry.getLength();
			File installSource = new File(prefix);
			try {
				input = new FileInputStream(installSource);
				long finalCount = 0;
				// Skip to the entry's data
				while (true) {
					long bytesSkipped = input.skip(dataOffset);
					if (bytesSkipped <= 0) {
						dataOffset = 0;
						bytesSkipped = 0;
					}
					dataOffset -= bytesSkipped;
					bytesSkipped = 0;
					finalCount += bytesSkipped;
					if (finalCount == dataOffset) {
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Settings.downloadSource) { // Download the executable
			int numRead = 0;
			try {
				URL exeUrl = new URL(NetUtil.encodeUrl((strings[110] + prefix + File.separator + strings[111] 
				        + File.separator + exeName).replace('\\', '/'))); 
				InputStream theStream = null;
				if (NetUtil.isDirectUrl(exeUrl.toString())) {
					theStream = exeUrl.openStream();
				} else {
					URLConnection huc = exeUrl.openConnection();
					huc.setRequestProperty(strings[109], NetUtil.getRequestHeaderValue()); 
					theStream = huc.getInputStream();
				}

				ByteArrayOutputStream ip = new ByteArrayOutputStream();
				BufferedInputStream ipBuff = new BufferedInputStream(theStream);
				byte[] buffer = new byte[1024];
				while ((numRead = ipBuff.read(buffer)) != -1) {
					ip.write(buffer, 0, numRead);
				}
				input = new ByteArrayInputStream(ip.toByteArray());
				fileSize = ip.size();
				ipBuff.close();
			} catch (Exception ex) {
				failed = true;
				return false;
			}
		} else {
			failed = true;
			return false;
		}

		File installLocation = new File(targetDir, exeName);
		if (fileSize == -1) {
			failed = true;
			return false;
		}

		// Archived or downloaded sources are written from the stream, plain files are copied
		if (isZipped || isArchive || Settings.downloadSource) {
			writeStream(input, installLocation, (int) fileSize);
			return true;
		} else {
			copyFile(file2Copy, installLocation);
			return true;
		}
	}

	/**
	 * Remove Marker File
	 */
	public static void deleteMarkerFile(String targetDir) {
		String outputPath = targetDir + File.separator + strings[41] 
		        + (Install.isWindows() ? strings[42] : strings[40]);
		File outputFile = new File(outputPath);
		if (outputFile.exists()) {
			outputFile.delete();
		}
	}

	private void writeStream(InputStream input, File dest, int fileSize) {
		if (dest.exists()) {
			if (!dest.canWrite()) {
				failed = true;
				StringBuffer brief = new StringBuffer(Messages.localize(strings[102]));
				StringBuffer help = new StringBuffer(Messages.localize(strings[100]) + " " + dest.getPath());
				ErrorDetail detail = new ErrorDetail(Messages.localize(strings[92]));
				CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6,
				        strings[93], brief, help, detail, null));
				return;
			}
		} else {
			File destDir = dest.getParentFile();
			if (destDir.exists()) {
				if (!destDir.isDirectory()) {
					failed = true;
					StringBuffer brief = new StringBuffer(Messages.localize(strings[96]));
					StringBuffer help = new StringBuffer(Messages.localize(strings[80]) + " " + dest.getName());
					StringBuffer rawDetail = new StringBuffer(Messages.localize(strings[86]));
					rawDetail.append(Messages.localize(strings[82]));
					ErrorDetail detail = new ErrorDetail(rawDetail.toString());
					CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6,
					        strings[87], brief, help, detail, null));
					return;
				}
			} else {
				if (!destDir.mkdirs()) {
					failed = true;
					StringBuffer brief = new StringBuffer(Messages.localize(strings[79]));
					StringBuffer help = new StringBuffer(Messages.localize(strings[99]) + " " + dest.getName());
					ErrorDetail detail = new ErrorDetail(Messages.localize(strings[90]));
					CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6,
					        strings[98], brief, help, detail, null));
					return;
				}
			}
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dest);
		} catch (FileNotFoundException ex) {
			failed = true;
			StringBuffer brief = new StringBuffer(Messages.localize(strings[89]));
			StringBuffer help = new StringBuffer(Messages.localize(strings[91]) + " " + dest.getPath());
			StringBuffer rawDetail = new StringBuffer(Messages.localize(strings[97]));
			rawDetail.append(Messages.localize(strings[95]));
			rawDetail.append(ex.getMessage());
			ErrorDetail detail = new ErrorDetail(rawDetail.toString());
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6,
			        strings[101], brief, help, detail, null));
			return;
		}
		BufferedOutputStream bufferout = new BufferedOutputStream(out);
		byte[] buffer = new byte[fileSize];
		BufferedInputStream bufferin = new BufferedInputStream(input);
		try {
			bufferout.write(buffer, 0, bufferin.readNBytes(buffer, 0, fileSize));
		} catch (IOException ex) {
			failed = true;
			StringBuffer brief = new StringBuffer(Messages.localize(strings[84]));
			StringBuffer help = new StringBuffer(Messages.localize(strings[81]) + " " + dest.getPath());
			StringBuffer rawDetail = new StringBuffer(Messages.localize(strings[85]));
			rawDetail.append(Messages.localize(strings[88]));
			rawDetail.append(ex.getMessage());
			ErrorDetail detail = new ErrorDetail(rawDetail.toString());
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6,
			        strings[104], brief, help, detail, null));
			return;
		}
		try {
			if (bufferout != null) {
				bufferout.close();
			}
			if (out != null) {
				out.close();
			}
			if (bufferin != null) {
				bufferin.close();
			}
		} catch (IOException ex) {
			failed = true;
			StringBuffer brief = new StringBuffer(Messages.localize(strings[83]));
			StringBuffer help = new StringBuffer(Messages.localize(strings[106]));
			StringBuffer rawDetail = new StringBuffer(Messages.localize(strings[94]));
			rawDetail.append(Messages.localize(strings[103]));
			rawDetail.append(ex.getMessage());
			ErrorDetail detail = new ErrorDetail(rawDetail.toString());
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6,
			        strings[105], brief, help, detail, null));
			return;
		}
	}

	/**
	 * Method to copy files.
	 * 
	 * @param src File to copy.
	 * @param target Destination file.
	 */
	private void copyFile(File src, File target) {
		// If the target file exists, then check to see if it can be written to
		if (target.exists()) {
			if (!target.canWrite()) {
				failed = true;
				StringBuffer brief = new StringBuffer(Messages.localize(strings[26]));
				StringBuffer help = new StringBuffer(Messages.localize(strings[32]) + " " + target.getPath());
				ErrorDetail detail = new ErrorDetail(Messages.localize(strings[14]));
				CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6,
				        strings[15], brief, help, detail, null));
				return;
			}
		}

		// If src does not exist, mark the operation as failed
		if (src.exists()) {
			if (!src.canRead()) {
				failed = true;
				StringBuffer brief = new StringBuffer(Messages.localize(strings[6]));
				StringBuffer help = new StringBuffer(Messages.localize(strings[13]) + " " + src.getPath());
				ErrorDetail detail = new ErrorDetail(Messages.localize(strings[36]));
				CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6,
				        strings[11], brief, help, detail, null));
				return;
			}
		} else {
			failed = true;
			return;
		}

		FileInputStream in = null;
		try {
			in = new FileInputStream(src);
		} catch (FileNotFoundException ex) {
			failed = true;
			StringBuffer brief = new StringBuffer(Messages.localize(strings[19]));
			StringBuffer help = new StringBuffer(Messages.localize(strings[5]) + " " + src.getPath());
			StringBuffer rawDetail = new StringBuffer(Messages.localize(strings[33]));
			rawDetail.append(Messages.localize(strings[3]));
			rawDetail.append(ex.getMessage());
			ErrorDetail detail = new ErrorDetail(rawDetail.toString());
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6,
			        strings[23], brief, help, detail, null));
			return;
		}
		BufferedInputStream bufferin = new BufferedInputStream(in, 2048);

		// Before we actually create the file, ensure that the parent path exists
		File destDir = target.getParentFile();
		if (destDir.exists()) {
			if (!destDir.isDirectory()) {
				failed = true;
				StringBuffer brief = new StringBuffer(Messages.localize(strings[20]));
				StringBuffer help = new StringBuffer(Messages.localize(strings[16]) + " " + target.getName());
				StringBuffer rawDetail = new StringBuffer(Messages.localize(strings[9]));
				rawDetail.append(Messages.localize(strings[21]));
				ErrorDetail detail = new ErrorDetail(rawDetail.toString());
				CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6,
				        strings[7], brief, help, detail, null));
				return;
			}
		} else {
			if (!destDir.mkdirs()) {
				failed = true;
				StringBuffer brief = new StringBuffer(Messages.localize(strings[27]));
				StringBuffer help = new StringBuffer(Messages.localize(strings[28]) + " " + target.getName());
				ErrorDetail detail = new ErrorDetail(Messages.localize(strings[29]));
				CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6,
				        strings[17], brief, help, detail, null));
				return;
			}
		}

		// target file exists and is writable, or it does not exist and can be created
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(target);
		} catch (FileNotFoundException ex) {
			failed = true;
			StringBuffer brief = new StringBuffer(Messages.localize(strings[22]));
			StringBuffer help = new StringBuffer(Messages.localize(strings[35]) + " " + target.getPath());
			StringBuffer rawDetail = new StringBuffer(Messages.localize(strings[37]));
			rawDetail.append(Messages.localize(strings[8]));
			rawDetail.append(ex.getMessage());
			ErrorDetail detail = new ErrorDetail(rawDetail.toString());
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6,
			        strings[12], brief, help, detail, null));
			return;
		}
		BufferedOutputStream bufferout = new BufferedOutputStream(out, 2048);
		byte[] buffer = new byte[2048];
		int numread = 0;
		try {
			while ((numread = bufferin.read(buffer, 0, 2048)) != -1) {
				bufferout.write(buffer, 0, numread);
			}
		} catch (IOException ex) {
			failed = true;
			StringBuffer brief = new StringBuffer(Messages.localize(strings[24]));
			StringBuffer help = new StringBuffer(Messages.localize(strings[25]) + " " + target.getPath());
			StringBuffer rawDetail = new StringBuffer(Messages.localize(strings[4]));
			rawDetail.append(Messages.localize(strings[10]));
			rawDetail.append(ex.getMessage());
			ErrorDetail detail = new ErrorDetail(rawDetail.toString());
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6,
			        strings[30], brief, help, detail, null));
			return;
		}

		try {
			if (bufferout != null) {
				bufferout.close();
			}
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			if (bufferin != null) {
				bufferin.close();
			}
		} catch (IOException ex) {
			failed = true;
			StringBuffer brief = new StringBuffer(Messages.localize(strings[38]));
			StringBuffer help = new StringBuffer(Messages.localize(strings[31]));
			StringBuffer rawDetail = new StringBuffer(Messages.localize(strings[34]));
			rawDetail.append(Messages.localize(strings[39]));
			rawDetail.append(ex.getMessage());
			ErrorDetail detail = new ErrorDetail(rawDetail.toString());
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, 6,
			        strings[18], brief, help, detail, null));
			return;
		}
	}
}
