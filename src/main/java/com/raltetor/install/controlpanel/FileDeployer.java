package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.ArchiveEntry;
import com.raltetor.install.controlpanel.engine.Settings;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 
 * Copies bundled files from the installation to other locations. Entries are
 * taken from a plain file, a remote location, a zip or an exe and are only
 * written when their version is newer than the one already deployed.
 * 
 */
public class FileDeployer {

	private static final String[] decodedStrings = new String[16];
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		// Each character is XORed with a key chosen by its position.
		int[] keys = {23,73,100,9,57};
		for (int n = 0; n < encoded.length; n++) {
			char[] data = encoded[n].toCharArray();
			for (int index = 0; index < data.length; index++) {
				data[index] = (char) (data[index] ^ keys[index % keys.length]);
			}
			decodedStrings[n] = new String(data).intern();
		}
	}

	private static final String ROOT_ENTRY_SECOND = decodedStrings[0];
	private static final String TARGET_ENTRY_SECOND = decodedStrings[1];
	private static final String ROOT_ENTRY_FIRST = decodedStrings[2];
	private static final String TARGET_ENTRY_FIRST = decodedStrings[3];
	private static final String RESOURCE_FIRST = decodedStrings[4];
	private static final String RESOURCE_SECOND = decodedStrings[5];
	private static final String VERSION_MARKER = decodedStrings[6];
	private static final String BYTE_COUNT_CHARSET = decodedStrings[7];
	private static final String READ_CHARSET = decodedStrings[8];
	private static final String RESOURCE_PREFIX = decodedStrings[9];
	private static final String REQUEST_HEADER = decodedStrings[10];
	private static final String LOCAL_ENTRY_PREFIX = decodedStrings[11];
	private static final String REMOTE_PREFIX = decodedStrings[12];
	private static final String CACHE_DIRECTORY = decodedStrings[13];
	private static final String TARGET_PREFIX = decodedStrings[14];
	private static final String WRITE_CHARSET = decodedStrings[15];

	/**
	 * Convenience method for deploying the bundled resources.
	 */
	public static void deployAll() {
		deployResource(RESOURCE_FIRST);
		deployResource(RESOURCE_SECOND);
	}

	/**
	 * Extracts a named resource from the installation to a file on disk. The
	 * relative path is also used on the installed file system. All files are
	 * lowercased.
	 * 
	 * @param fileName
	 *            the relative path of the resource.
	 */
	private static void deployResource(String fileName) {
		try {
			URL resource = ClassLoader.getSystemResource(RESOURCE_PREFIX + fileName);
			InputStream in = resource.openStream();
			int size = 64 * 1024;
			String content = readString(in, size);
			content = content.trim();
			writeIfChanged(content, fileName);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// Ignore - means the resource could not be found
		}
	}

	/**
	 * Deploys the bundled entries found under the given root directory. When
	 * deploy targets are configured, each target below the root is handled.
	 * 
	 * @param path
	 *            the root directory to deploy from, else null to use the
	 *            configured deploy path
	 */
	public static void deployTo(String path) {
		if (null == path) {
			path = Settings.getInstance().getTargetDir();
			if (null == path)
				return;
		}

		String[] targets = Settings.getInstance().getDeployTargets();
		if (null != targets && targets.length > 0) {
			for(int count = 0; count < targets.length; count++) {
				extractEntry(path + File.separator + Settings.getInstance().getDeployTargets()[count], TARGET_ENTRY_FIRST);
				extractEntry(path + File.separator + Settings.getInstance().getDeployTargets()[count], TARGET_ENTRY_SECOND);
			
			}
		} else {
			extractEntry(path, ROOT_ENTRY_FIRST);
			extractEntry(path, ROOT_ENTRY_SECOND);
		}
	}

	/**
	 * Handles extracting a single entry from a plain file, a remote location, a
	 * zip or an exe file and writing out a copy of it.
	 * 
	 * @param zipPath
	 *            the full path to the file to deploy from.
	 * @param entryName
	 *            the name of the file within the zip.
	 */
	private static void extractEntry(String zipPath, String entryName) {
		ZipFile zip = null;
		InputStream in = null;
		String contents = null;
		int length = 0;
		boolean isZip = Install.isZipFile(zipPath);
		boolean isExe = Install.isExeFile(new File(zipPath));
		try {
			File file = new File(zipPath, LOCAL_ENTRY_PREFIX + entryName);
			if (file.exists()) {
				if (file.isFile()) {
					in = new FileInputStream(file);
					length = (int) file.length();
					contents = readString(in, length);
					contents = contents.trim();
					writeIfChanged(contents, entryName);
				}
				return;
			}
			if (Settings.deployFromUrl) {
				try {
					String zipPathWithHttp = (REMOTE_PREFIX + file.getPath()).replace('\\', '/');
					zipPathWithHttp = NetUtil.encodeUrl(zipPathWithHttp);
					if (!NetUtil.urlExists(zipPathWithHttp)) {
						return;
					}
					URL url = new URL(zipPathWithHttp);
					FileOutputStream fos = null;
					if (Settings.keepLocalCopy) {
						String jarPath = Settings.getInstance().getDownloadSourceDir() + File.separator + CACHE_DIRECTORY
								+ File.separator + entryName;
						File cacheFile = new File(jarPath);
						cacheFile.getParentFile().mkdirs();
						fos = new FileOutputStream(cacheFile);
					}
					if (NetUtil.isDirectUrl(url.toString())) {
						in = new TeeInputStream(url.openStream(), fos);
					} else {
						URLConnection urlconn = url.openConnection();
						urlconn.setRequestProperty(REQUEST_HEADER, NetUtil.getRequestHeaderValue());
						in = new TeeInputStream(urlconn.getInputStream(), fos);
					}
					length = 64 * 1024;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			} else if (isZip) {
				zip = new ZipFile(zipPath);
				ZipEntry entry = null;
				String fullEntryName = null;
				Enumeration entries = zip.entries();
				while (entries.hasMoreElements()) {
					String candidate = entries.nextElement().toString();
					if (candidate.endsWith(entryName)) {
						fullEntryName = candidate;
						break;
					}
				}
				if (fullEntryName == null) {
					return;
				}
				entry = zip.getEntry(fullEntryName);
				in = zip.getInputStream(entry);
				length = (int) entry.getSize();
			} else if (isExe) {
				long offset = 0;
				ArchiveEntry e = ArchiveEntry.findEntry(entryName);
				if (e == null) {
					return;
				}
				offset = e.getOffset();
				length = (int) e.getLength();
				file = new File(zipPath);
				in = new FileInputStream(file);
				long remaining = offset;
				// Skip to the entry's offset; stop when nothing more can be skipped.
				while (remaining != 0) {
					long skipped = 0;
					skipped = in.skip(remaining);
					if (skipped <= 0) {
						break;
					}
					remaining -= skipped;
				}
			} else {
				return;
			}
			
			contents = readString(in, length);
			contents = contents.trim();
			writeIfChanged(contents, entryName);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles writing the deployed file. If the file already exists in the
	 * installation, it skips writing if the installed version is the same as or
	 * newer than what would have been written.
	 * 
	 * @param content
	 *            the contents of the file to write.
	 * @param entryName
	 *            the name of the file.
	 * @throws IOException
	 */
	private static void writeIfChanged(String content, String entryName) throws IOException {
		String existingContent = null;
		File file = new File(TARGET_PREFIX + entryName.toLowerCase());
		if (file.exists()) {
			if (file.isFile()) {
				int length = (int) file.length();
				existingContent = readString(new FileInputStream(file), length);
			} else { // directory found with the name
				file.delete();
				return;
			}
		}

		String newVersion = extractVersion(content);
		if (null == newVersion) { // A non-version controlled file.
			return;
		}
		if (null != existingContent) {
			String existingVersion = extractVersion(existingContent);
			if (null == existingVersion || existingVersion.compareTo(newVersion) < 0) {
				writeFile(content, file);
			}
		} else {
			writeFile(content, file);
		}
	}

	/**
	 * Helper method for reading the contents of an inputstream from a zip into a
	 * string.
	 * 
	 * @param in
	 *            the inputstream from the zip.
	 * @param length
	 *            the file length hint.
	 * @return the contents of the file as a string.
	 * @throws IOException
	 */
	private static String readString(InputStream in, int length) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, READ_CHARSET));
		char[] chars = new char[1];
		int read = 0;
		int totalRead = length;
		int numBytes;
		StringBuffer buffer = new StringBuffer();
		try {
			while ((read = reader.read(chars, 0, 1)) != -1 && totalRead > 0) {
				String newStr = String.copyValueOf(chars, 0, read);
				buffer.append(newStr);
				numBytes = newStr.getBytes(BYTE_COUNT_CHARSET).length;
				totalRead -= numBytes;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != reader) {
			reader.close();
		}
		return buffer.toString();
	}

	/**
	 * Helper method for writing a string of contents to a file.
	 * 
	 * @param content
	 *            the string to write.
	 * @param file
	 *            the file to write to.
	 * @throws IOException
	 */
	private static void writeFile(String content, File file) throws IOException {
		if (file.exists() && !file.canWrite()) {
			return;
		}
		File dir = file.getParentFile();
		if (dir.exists() && !dir.isDirectory()) {
			return;
		} else if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		FileOutputStream out = new FileOutputStream(file);
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, WRITE_CHARSET));
		writer.write(content);
		writer.close();
		out.close();
	}

	/**
	 * Extracts the version from a file.
	 * 
	 * @param content
	 *            the content of the file.
	 * @return the specified from the file or null if there is no version.
	 */
	private static String extractVersion(String content) {
		int startIndex = content.lastIndexOf(VERSION_MARKER);
		if (startIndex < 0) {
			return null;
		}
		int endIndex = content.indexOf("", startIndex);
		if (endIndex < 0) {
			return null;
		}
		return content.substring(startIndex + 4, endIndex).trim();
	}
}
