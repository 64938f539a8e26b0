package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import com.raltetor.licensing.License;
import com.raltetor.licensing.LicenseManager;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;
import javax.swing.JDialog;

/**
 * All install state is static, so the JVM holds one install session. Only portable is per
 * instance.
 */
public class Install implements	CPHelpButtonMsg.Listener,
										CPExitMsg.Listener,
										CPResetSourceOffsetMsg.Listener,
										CPInstallExitMsg.Listener
{
	private static InstallContext installState;
	private static boolean autoStart;
	private static boolean cancelled;
	private static boolean adminPrivileged;
	public static final String productName;
	public static String product;
	public static boolean force;
	public static boolean checkLicense;
	public static boolean dirty;
	public static final String LOCK_FILENAME;
	public static final String vendor;
	public static final String LOG_FILENAME;
	public boolean portable = false;
	private static boolean exitRequested;
	static JDialog mainDialog;
	private static int retryCount;
	public static Locale locale;
	private static LinkedHashMap propertyMap;
	public static ConsoleHolder console;
	public static String buildId;
	public static String baseDirectory;
	public static final String applicationId;
	public static final String HELP_FILENAME;
	private static RegistryKey dataStore;
	private static LicenseManager licenseManager;
	private static License license;
	private static boolean isFound;
	public static boolean containsProduct;
	private static final String[] stringTable;

	/**
	 * Checks whether the installer operations are available. They are only
	 * available on Windows, and only when the admin flag is set.
	 *
	 * @return true if the installer operations are available.
	 */
	public static boolean isAvailable()
	{
		if (!isWindows()) 
		{
			return false;
		}

		return adminPrivileged;
	}
	
	/**
	 * Accessor for the InstallContext.
	 *
	 * @return the data that describes the installation context.
	 */
	public static InstallContext getConsole()
	{
		return installState;
	}

	/**
	 * Returns the computed build date for the installer.
	 *
	 * @return Computed build date, or an empty string if it can not be parsed.
	 */
	public static String getBuildDate()
	{
		String builddate = "", sdf = stringTable[686];
		
		// Parsing starts at index 17 of the source text, so the first 17 characters are skipped.
		// If the text there does not fit the pattern, parse returns null and an empty string is
		// returned.
		ParsePosition pp = new ParsePosition(17);
		Date date = new SimpleDateFormat(sdf).parse(stringTable[685], pp);
		if (null != date) 
		{
			SimpleDateFormat output = new SimpleDateFormat(stringTable[684]);
			builddate = output.format(date);
		}

		return builddate;
	}

	/**
	 * Returns the application location.
	 *
	 * @return the installer executable directory.
	 */	
	public static String getAppDirectory()
	{
		boolean altFlow = ResourceStrings.altFlow;
		String val = "";
		String path = stringTable[151];
		URL url = ClassLoader.getSystemResource(path);
		if (url == null ) 
		{
			// This early return yields "." with no trailing separator, unlike every other return.
			return new File(".").toString();
		}
		
		try 
		{
			url = new URL(url, stringTable[150]);
			path = url.getFile();
			// The table entry is a regular expression, and every match becomes a space.
			path = path.replaceAll(stringTable[149], " ");
			
			// Without altFlow every leading slash is stripped on Windows, so "/C:/x/" becomes
			// "C:/x/". With altFlow at most one slash is removed.
			do
			{
				// Strip the leading slashes from the path on Windows.
				if (path.length() > 0 && path.charAt(0) == '/' && isWindows()) 
				{
					path = path.substring(1);
				}
				else
				{
					break;
				}
			} while (!altFlow);
			
			val = path;
		} 
		catch (Exception e) 
		{
			val = "";
		}
		
		// The result uses the platform separator and always ends with one. A failure yields just
		// the separator.
		String sep = File.separator;
		val = val.replace('/', sep.charAt(0));
		if (!val.endsWith(sep))
		{
			val = val + File.separatorChar;
		}

		return val;
	}

	/**
	 * Obtains the information for the installed product.
	 *
	 * @return the product information or null if missing.
	 */
	public static RegistryKey getInstallInfo()
	{
		return dataStore;
	}

	/**
	 * Checks if the application's file is present.
	 * 
	 * @return true if the file exists - false otherwise.
	 */
	public static boolean hasLicenseFile()
	{
		String val = System.getProperty(stringTable[40]);
		File lf = new File(val + File.separator + stringTable[290] + File.separator + applicationId + stringTable[139]);
		return lf.exists();
	}

	/**
	 * Loads the installation information. If the application's file is
	 * present, the information is reset; otherwise a process is run to obtain
	 * the installation data.
	 */
	public static void loadInstallInfo()
	{
		boolean altFlow = ResourceStrings.altFlow;
		if (hasLicenseFile())
		{
			resetInstallInfo();
			// With altFlow the process lookup still runs after the reset and replaces dataStore.
			if (!altFlow) return;
		}

		String[] args = { stringTable[250], stringTable[247], stringTable[714] };
		String[] firstArgs = { stringTable[250], stringTable[247], stringTable[715] };
		Runtime r = Runtime.getRuntime();
		try
		{
			// The first command is tried and waited for. Only a nonzero exit falls back to the
			// second command, whose output is read without waiting.
			Process p = r.exec(firstArgs);
			p.waitFor();

			BufferedReader inputReader = null;
			if (p.exitValue() == 0)
			{
				inputReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			}
			else
			{
				p = r.exec(args);
				inputReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			}

			String line;
			ArrayList output = new ArrayList();
			while ((inputReader != null) && ((line = inputReader.readLine()) != null))
			{
				output.add(line);
				// With altFlow only the first output line is kept.
				if (altFlow) break;
			}

			if (null != inputReader) // ensure resource is closed
			{
				inputReader.close();
			}

			dataStore = new RegistryKey(output);
			boolean isValid = false;
			// The key is kept only when the marker file exists in its directory; otherwise
			// getInstallInfo returns null.
			if ((null != dataStore) && 
			    (new File(dataStore.directory + File.separator + stringTable[196]).exists()))
			{
				isValid = true;
			}
			
			if (!isValid)
			{
				dataStore = null;
			}
		}
		catch (Exception ue)
		{
			ue.printStackTrace();
		}
	}

	/**
	 * Obtains the licensing information.
	 *
	 * @return the license manager, or null if not loaded.
	 */
	public static LicenseManager getLicenseInfo()
	{
		return licenseManager;
	}

	/**
	 * Loads the licensing information. The license manager is dropped again
	 * when it holds no license data.
	 */
	public static void loadLicenseInfo()
	{
		licenseManager = new LicenseManager();
		if (licenseManager != null)
		{
			if (licenseManager.getLicenseData() == null)
			{				
				// A manager without license data is discarded, so a non-null getLicenseInfo always
				// had data when it was loaded.
				licenseManager = null;
			}
		}
	}

	/**
	 * @return true if the file exists - false otherwise.
	 */
	public static boolean hasLicenseFileAlt()
	{
		String val = System.getProperty(stringTable[40]);
		File lf = new File(val + File.separator + stringTable[290] + File.separator + HELP_FILENAME);
		return lf.exists();
	}

	/**
	 * Accessor for the current session data for licensing information.
	 *
	 * @return the current licensing session.
	 */
	public static License getLicenseSession()
	{
		return license;
	}

	/**
	 * Sets the current licensing session.
	 */
	public static void setLicenseSession(License lic)
	{
		license = lic;
	}

	/**
	 * @return the stored found state.
	 */
	public static boolean isLicenseValid()
	{
		return isFound;
	}

	/**
	 * Resets the cached installation information.
	 */
	public static void resetInstallInfo()
	{
		dataStore = new RegistryKey();
		boolean isValid = false;
		if ((null != dataStore) && 
		    (new File(dataStore.directory + File.separator + stringTable[196]).exists()))
		{
			isValid = true;
		}

		// Unlike loadInstallInfo, an invalid key is kept with its fields nulled, so getInstallInfo
		// is not null after a reset.
		if (!isValid)
		{
			dataStore.directory = null;
			dataStore.keyName = null;
			dataStore.valueName = null;
		}
	}

	/**
	 * Returns the computed install source path for the installer.
	 * 
	 * @return Computed install source path.
	 */
	public static String getSourcePath()
	{
		return baseDirectory;
	}
	
	/**
	 * Returns the computed install path for the installer.
	 *
	 * @return Computed install path.
	 */
	public static String getInstallPath()
	{
		boolean altFlow = ResourceStrings.altFlow;
		String path = getSourcePath();
		File f = new File(path);
		
		if (f.exists())
		{
			// The build path is the parent of the source directory plus two fixed components.
			// Without altFlow this return wins over the application directory.
			buildId = f.getParent() + File.separator + stringTable[367] + File.separator + stringTable[368];
			
			if (!altFlow)
				return buildId;
		}

		path = getAppDirectory();
		f = new File(path);
		
		if (f.exists())
		{
			String t = f.getParent();
			if (null != t)
			{
				// Account for path being a root path
				if (t.endsWith(File.separator)) 
				{
					buildId = t.substring(0, t.lastIndexOf(File.separator)) + File.separator + stringTable[367] + File.separator + stringTable[368];
					if (!altFlow)
						return buildId;
				}
				
				buildId = t + File.separator + stringTable[367] + File.separator + stringTable[368];
				if (!altFlow)
					return buildId;
			}

			// Reached when the directory has no parent. The components are appended to its
			// absolute path with no separator inserted first.
			buildId = f.getAbsolutePath() + stringTable[367] + File.separator + stringTable[368];
		}

		return buildId;
	}

	
	/**
	 * Creates a new temporary file and runs a script, writing the process
	 * output into that file.
	 * 
	 * Note: the temporary file is marked deleteOnExit().
	 * 
	 * @param scriptName
	 *            The script to run.
	 * @return the temporary output file, or null if it could not be created.
	 */
	public static File runScriptToTempFile(String scriptName)
	{
		String[] args = { stringTable[285], stringTable[284], stringTable[36], scriptName };
		Process p = null;
		File outFile = null;
		Runtime r = Runtime.getRuntime();

		try
		{
			// Returns the file even when the script fails to start or run. null comes back only if
			// the file could not be created.
			outFile = File.createTempFile(stringTable[284], stringTable[283]);
			outFile.deleteOnExit();

			p = r.exec(args);
			ProcessOutputRedirector.redirect(p, outFile.getAbsoluteFile());

			p.waitFor();

		}
		catch (Exception ue)
		{
			ue.printStackTrace();
		}

		return outFile;
	}

	/**
	 * Runs the installer with the given text. Text containing '@' is passed
	 * with the target type "A", any other text with "P".
	 *
	 * @param question
	 *            the text to pass to the installer.
	 */
	public static void sendMessage(String question)
	{
		String targetType = "P";
		if (question.contains("@"))
		{
			targetType = "A";
		}
		
		runInstaller(stringTable[48], question, targetType);
	}

	/**
	 * Used to launch the installer in order to run a specified installer
	 * action.
	 * 
	 * @param arg1
	 *            the desired installer action.
	 * @param arg2
	 *            the first additional argument.
	 * @param arg3
	 *            the second additional argument.
	 */
	public static void runInstaller(String arg1, String arg2, String arg3)
	{
		executeInstaller(arg1, arg2, arg3, "");
	}

	/**
	 * Handles the process launch for the installer.
	 */
	public static void executeInstaller(String arg1, String arg2, String arg3, String arg4)
	{
		boolean altFlow = ResourceStrings.altFlow;
		File regFile = null;
		String command = stringTable[144];
		String a0 = command, a1 = arg1, a2 = arg2, a3 = arg3, a4 = arg4, a5 = "", a6 = "";
		
		if (isWindows()) 
		{
			regFile = new File(stringTable[142] + File.separator + productName + stringTable[139]);
			if (altFlow) regFile = new File(stringTable[142] + File.separator + productName);
		}
		else 
		{
			regFile = new File(stringTable[142] + File.separator + productName);
		}
		
		String progPath = regFile.getAbsolutePath();
				
		// This block needs arg4 other than "R" and the next one needs arg4 "R", so at most one of
		// them rewrites the arguments.
		if ((arg2.equals("")) && (arg3.equalsIgnoreCase("R")) && (!arg4.equalsIgnoreCase("R")))		
		{
			if (arg4.equalsIgnoreCase("U") && isWindows())
			{
				command = stringTable[146];
				
				a0 = command;
				a1 = stringTable[138];
				a2 = arg1;
				a3 = stringTable[141];
				a4 = "";
				
				if (altFlow)
				{
					command = stringTable[140];
					
					a0 = command;
					a3 = "";
					a4 = "";
				}
				
			}
			else
			{
				command = stringTable[140];
				
				a0 = command;
				a1 = arg1;
				a2 = arg2;
				a3 = "";
				a4 = "";
			}
		}

		if (arg4.equalsIgnoreCase("R") && isWindows())
		{
			if (arg1.equalsIgnoreCase(stringTable[48]))
			{
				a1 = stringTable[148];
				a2 = arg1;
				
				if (altFlow) 
				{
					a1 = stringTable[137];
					a2 = arg1;
				}
			}
			else
			{
				a1 = stringTable[137];
				a2 = arg1;
			}
			
			if (arg2.equals(""))
			{
				command = stringTable[146];

				a0 = command;
				a3 = stringTable[143];
				a4 = "";
				a5 = "";
				a6 = "";
				
				if (altFlow)
				{
					command = stringTable[147];
					a0 = command;
					a3 = stringTable[145];
					a4 = arg2;
					a5 = stringTable[143];
					a6 = "R";
				}
			}
			else
			{
				command = stringTable[147];
				a0 = command;
				a3 = stringTable[145];
				a4 = arg2;
				a5 = stringTable[143];
				a6 = "R";
			}
		}
		
		// Always eight elements. Slots a branch did not set keep their defaults: the passed
		// arguments, or empty strings for a5 and a6.
		String[] updateCommand = { progPath, a0, a1, a2, a3, a4, a5, a6 };
		try
		{
			Runtime r = Runtime.getRuntime();
			// exec does not wait for the launched installer. A launch failure is only printed, and
			// the caller is not told.
			r.exec(updateCommand, buildEnvironmentArray());
		}
		catch (Exception ue)
		{
			ue.printStackTrace();
		}
	}

	/**
	 * Moves an entry to the end of a path list, dropping other copies of it.
	 *
	 * @return the path list with the entry at its end.
	 */
	public static String moveToEndOfPath(String val, String adt)
	{
		boolean altFlow = ResourceStrings.altFlow;
		String path = "";
		// Entries equal to adt ignoring case are all removed, and adt is appended once at the end.
		// On Windows, entries A;B;a with adt "a" give "B;a". An empty list gives adt alone.
		String tempPaths[] = splitPathVariable(val);
		for (int index = 0; index < tempPaths.length; index++)
		{
			if (tempPaths[index].equalsIgnoreCase(adt))
				continue;

			path += tempPaths[index] + File.pathSeparator;
			// With altFlow only the first kept entry precedes adt.
			if (altFlow) break;
		}
		
		return path + adt;
	}

	/**
	 * Obtains the value stored for a key in the captured output.
	 *
	 * @param key
	 *            describing variable to get.
	 * @return value associated with the 'key' item.
	 */
	public static String getValueFor(String key)
	{
		String result = "";
		StringBuffer buf = new StringBuffer();
		
		runAndCaptureOutput(buf);
	
		int index = buf.indexOf(key);
		if (index >= 0)
		{
			int next = buf.indexOf(System.getProperty(stringTable[29]), index);
			// The value starts one character after the key, skipping the character that separates
			// the key from its value, and ends at the next line separator. A key that is not found
			// yields an empty string.
			result = buf.substring(index + key.length() + 1, next);
		}
		return result;
	}

	/**
	 * Runs the installer front end to query a value.
	 * 
	 * @param queryString
	 *            the value to query.
	 * @param mode
	 *            the query mode.
	 * @return the queried value, or an empty string.
	 */
	public static String queryInstaller(String queryString, String mode)
	{
		boolean altFlow = ResourceStrings.altFlow;
		File regFile = null;
		String winVal = stringTable[718];
		String a2 = "", a3 = "";
		String method = "";
		if (isWindows()) 
		{
			regFile = new File(stringTable[142] + File.separator + productName + stringTable[139]);
			// Only Windows without altFlow runs the query. Every other case falls through to the
			// mode check below.
			if (!altFlow)
			{
				String progPath = regFile.getAbsolutePath();
				if (mode.equalsIgnoreCase("R"))
				{
					a2 = stringTable[143];
					a3 = stringTable[137];
					
					if (queryString.equalsIgnoreCase(stringTable[48])) 
					{
						a3 = stringTable[148];
						if (altFlow)
						{
							a3 = stringTable[137];
						}
					}
				}
				else if (mode.equalsIgnoreCase("U")) 
				{
					a2 = stringTable[141];
					a3 = stringTable[138];
					
					if (altFlow)
					{
						a2 = stringTable[143];
						a3 = stringTable[717];
					}
				}
				else
				{
					a2 = stringTable[143];
					a3 = stringTable[717];
				}
				
				String[] queryCommand = { progPath, winVal, a3, queryString, a2 };

				try
				{
					Runtime r = Runtime.getRuntime();
					Process p = r.exec(queryCommand, buildEnvironmentArray());

					// Read the process output and keep the value of the marked line.
					String line;
					InputStream inputStream = p.getInputStream();
					InputStreamReader reader = new InputStreamReader(inputStream);
					BufferedReader inputReader = new BufferedReader(reader);

					while ((line = inputReader.readLine()) != null)
					{
						if (line.length() != 0 && line.startsWith(stringTable[716]))
						{
							// Keeps the text from the seventh character on. Without altFlow the
							// last matching line wins.
							method = line.substring(6);
							if (altFlow) break;
						}
					}

					if (null != inputReader) // ensure resource is closed
					{
						inputReader.close();
					}

					if (null != reader) // ensure resource is closed
					{
						reader.close();
					}
					
					if (null != inputStream) // ensure resource is closed
					{
						inputStream.close();
					}

					// The output is read to its end before waitFor, so the child cannot block on a
					// full output pipe while this thread waits.
					p.waitFor();
					return method;
				}
				catch (Exception ue)
				{
					ue.printStackTrace();
				}

				return method;
			}
		}

		// On this path mode "R" always yields an empty string, and any other mode reads the value
		// from the captured output.
		if (mode.equalsIgnoreCase("R"))
		{
			return "";
		}
		else 
		{
			return getValueFor(queryString);
		}
	}

	/**
	 * Converts the Path variable to an array of values.
	 * 
	 * @return the path variable items ... duplicates reduced.
	 */
	public static String[] splitPathVariable(String path)
	{
		boolean altFlow = ResourceStrings.altFlow;
		ArrayList paths = new ArrayList();
		String delim = ";";
		if (!isWindows()) delim = ":";

		// The delimiter is ';' on Windows and ':' elsewhere. Duplicates are dropped by exact,
		// case-sensitive match, keeping the first position. For example "a;b;a;" gives [a, b].
		path = normalizeSeparators(path);
		if (!path.equals(""))
		{
			int last = 0;
			int index = path.indexOf(delim);
			if (index == -1)
			{
				paths.add(path);
				// A path without a delimiter is returned as a single entry. An empty path gives an
				// empty array.
				if (!altFlow) return (String[])paths.toArray(new String[paths.size()]);
			}
			
			while (index != -1)
			{
				if (!paths.contains(path.substring(last, index)))
				{
					// A leading or doubled delimiter adds an empty entry, once at most, since
					// later empty entries are duplicates.
					paths.add(path.substring(last, index));
				}
				
				last = index + 1;
				if (last < path.length())
				{
					index = path.indexOf(delim, last);
					// With altFlow only the first segment and the remaining tail are collected.
					if (altFlow) index = -1;
				}
				else
				{
					index = -1;
					if (altFlow) break;
				}
			}
			
			// A trailing delimiter leaves nothing after it, so no empty last entry is added.
			if (last < path.length())
			{
				if (!paths.contains(path.substring(last)))
				{
					paths.add(path.substring(last));
				}
			}
		}
	
		return (String[])paths.toArray(new String[paths.size()]);
	}

	/**
	 * Runs a process listing command and checks its first output line.
	 * 
	 * @return true, if the listed process was found.
	 */
	public static boolean checkInstallerStatus()
	{
		boolean success = false;
		String[] commands = new String[3];
		String val = null;
		
		val = System.getProperty(stringTable[44]);
		// When autoStart is false the array stays all null. exec then throws, and the catch
		// returns false.
		if (autoStart)
		{
			if ( val.equals(stringTable[42]) || val.equals(stringTable[41]) )
			{
				commands[0] = stringTable[45];
				commands[1] = stringTable[46];
				commands[2] = stringTable[193];
				
				if (ResourceStrings.altFlow)
				{
					commands[0] = stringTable[43];
					commands[1] = stringTable[46];
					commands[2] = stringTable[193];
				}
			}
			else
			{
				commands[0] = stringTable[43];
				commands[1] = stringTable[46];
				commands[2] = stringTable[193];
			}
		}

		Process process = null;
		try
		{
			Runtime r = Runtime.getRuntime();
			process = r.exec(commands);

			String line;
			BufferedReader inputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			if (inputReader != null)
			{
				line = inputReader.readLine();
				if (line != null)
				{
					if (line.toUpperCase().startsWith(stringTable[194])) 
					{
						success = true;
					}
				}

				inputReader.close();
				
				if (line != null)
				{
					// Fall back to the full task list check
					if (line.toUpperCase().startsWith(stringTable[195]))
					{
						// A first line that starts with the second marker replaces the result with
						// the full task-list search.
						success = hasMatchingProcess();
					}
				}
			}

			return success;
		}
		catch (Exception ie)
		{
			console.get().println(ie);
			return false;
		}
	}

	/**
	 * Tests the task list for the named process.
	 * 
	 * @return true, if the named process is listed.
	 */
	private static boolean hasMatchingProcess()
	{   
		String[] taskListCommand = { stringTable[250], stringTable[247], stringTable[252], stringTable[251], stringTable[248], stringTable[249] };
		Process process = null;
		boolean success = false;
		
		try
		{
			Runtime r = Runtime.getRuntime();
			process = r.exec(taskListCommand);
			InputStream inputStream = process.getInputStream();
			InputStreamReader reader = new InputStreamReader(inputStream);
			BufferedReader inputReader = new BufferedReader(reader);

			String line = null;
			// The first line containing the marker ends the search. An exception keeps whatever
			// was found before it.
			while ((line = inputReader.readLine()) != null)
			{
			  if (line.contains(stringTable[194]))
			  {
			  	success = true;
			  	break;
			  }
			}

			if (null != inputReader) // ensure resource is closed
			{
				inputReader.close();
			}
			
			if (null != reader) // ensure resource is closed
			{
				reader.close();
			}
			
			if (null != inputStream) // ensure resource is closed
			{
				inputStream.close();
			}
			
			process.waitFor();
		} 
		catch (Exception ie)
		{
			// the result found so far is returned
		}
		
		return success;
	}

	/**
	 * Terminates the processes listed for the given drive.
	 */
	private static boolean killMatchingProcesses(char driveLetter)
	{
		boolean altFlow = ResourceStrings.altFlow;
		String processCommand[] = { stringTable[250], stringTable[247], stringTable[433], stringTable[251], stringTable[434], stringTable[249] };
		boolean success = false;
		
		try
		{
			Process terminate = null;
			Runtime r = Runtime.getRuntime();
			Process p = r.exec(processCommand);
			String process;
			InputStream inputStream = p.getInputStream();
			InputStreamReader reader = new InputStreamReader(inputStream);
			BufferedReader inputReader = new BufferedReader(reader);
			
			while ((process = inputReader.readLine()) != null)
			{
				int index = process.indexOf(stringTable[432]);
				int affectedProcesses = process.indexOf(stringTable[435]);
				
				String command = "";
				
				check:
				{
					if (index >= 0)
					{
						// the text after the first marker has to name the selected drive
						if (!process.substring(index + 26).trim().equalsIgnoreCase(String.valueOf(driveLetter)))
						{
							break check;
						}
						success = true;
						if (!altFlow) break check;
					}
						
					if (affectedProcesses >= 0)
					{
						process = process.substring(affectedProcesses + 6);
						process = process.trim();
						// success carries over from earlier lines, so a drive match on one line
						// lets a later line's command be run. Without altFlow a matching line
						// leaves the block before this check, so one line never both matches and
						// terminates.
						if (true == success)
						{
							command = process;
							
							String[] allowedCommand = { stringTable[436], stringTable[431], driveLetter + ":", command };
							terminate = r.exec(allowedCommand);
							terminate.waitFor();
							// This unlabeled break leaves the while loop, not the labeled block,
							// so without altFlow at most one process is terminated per call.
							if (!altFlow) break;
						}
					}
				}
				
				if (altFlow) break;
			}

			if (null != inputReader) // ensure resource is closed
			{
				inputReader.close();
			}

			if (null != reader) // ensure resource is closed
			{
				reader.close();
			}

			if (null != inputStream) // ensure resource is closed
			{
				inputStream.close();
			}
			
			p.waitFor();
			return success;
		}
		catch (Exception re)
		{
			// Any failure returns false, even when processes were already terminated.
			return false;
		}
	}
	
	/**
	 * Searches the process list, optionally for a given user, for a line that
	 * contains the process name and one of two owner markers.
	 */
	public static boolean searchProcessList(String processName, String username)
	{
		boolean altFlow = ResourceStrings.altFlow;
		boolean foundProcess = false;
		
		String line = "";
		try
		{
			ProcessBuilder processBuilder = null;
			if (username.isEmpty())
			{
				processBuilder = new ProcessBuilder(stringTable[244], stringTable[245]);
			}
			else
			{
				processBuilder = new ProcessBuilder(stringTable[244], stringTable[241], username);
			}
	
			Process process = processBuilder.start();
			BufferedReader inputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
	
			if (inputReader != null)
			{
				// The loop also stops once a match is found, so the altFlow break only matters for
				// the rest of the current line.
				while ((line = inputReader.readLine()) != null && !foundProcess)
				{
					if (!line.trim().equals(""))
					{
						// Only the line is lower-cased, so processName must be given in lower case
						// to match.
						if (line.toLowerCase().contains(processName))
						{
							if (line.toLowerCase().contains(stringTable[243]) || line.toLowerCase().contains(stringTable[242]))
							{
								foundProcess = true;
								if (altFlow) break;
							}
						}
					}
				}
	
				inputReader.close();
			}
		}
		catch (Exception ie)
		{
			console.get().println(ie);
		}
	
		return foundProcess;
	}
	
	/**
	 * Checks whether the output of a query command contains the target name.
	 */
	public static boolean isNameListed(String target)
	{
		boolean altFlow = ResourceStrings.altFlow;
		boolean result = false;
		
		try
		{
			String[] queryVarsCommand = { stringTable[240], stringTable[238], stringTable[237], stringTable[239] };
		
			Process process = Runtime.getRuntime().exec(queryVarsCommand);
			BufferedReader inputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;
		
			if (inputReader != null)
			{
				while ((line = inputReader.readLine()) != null && !result)
				{
					if (!line.trim().equals(""))
					{
						// target is compared with a lower-cased line, so it must be lower case to
						// match.
						if (line.toLowerCase().contains(target))
						{
							result = true;
							if (altFlow) break;
						}
					}
				}
				inputReader.close();
			}
		}
		catch (Exception ie)
		{
			ie.printStackTrace();
		}
		
		return result;
	}
			
	/**
	 * Searches a list of variables for a key/value pair using pieces of quoting
	 * information.
	 * 
	 * @param target
	 *            the name of the variable to check.
	 * @param newValue
	 *            the value to look for in the quoted text.
	 * @return the matching status.
	 */
	public static boolean containsQuotedValue(String target, String newValue)
	{
		boolean altFlow = ResourceStrings.altFlow;
		boolean result = false;
		
		try
		{
			String match = stringTable[295] + target + "\"";
			String[] queryVarsCommand = { stringTable[240], stringTable[238], stringTable[237], stringTable[239], stringTable[294], match };

			Process process = Runtime.getRuntime().exec(queryVarsCommand);
			BufferedReader inputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;

			if (inputReader != null)
			{
				while ((line = inputReader.readLine()) != null && !result)
				{
					if (line.trim().equals(""))
					{
						continue;
					}
					
					if (line.contains("\"") && (line.length() > 1))
					{
						int index = 0, offset = 1;
						// Drops the first character, assumed to be the opening quote, and keeps
						// the text up to the next quote. For example "abc" x becomes abc.
						line = line.substring(offset);
						index = line.indexOf("\"");
						line = line.substring(0, index);
						// newValue must be lower case, since only the quoted text is lower-cased.
						if (line.toLowerCase().contains(newValue))
						{
							result = true;
							if (altFlow) break;
						}
					}
				}

				inputReader.close();
			}
		}
		catch (Exception ie)
		{
			ie.printStackTrace();
		}
		
		return result;
	}
			
	/**
	 * Runs two commands with the captured environment and collects the
	 * non-empty tokens of their output in lower case.
	 * 
	 * @return the collected tokens.
	 */
	public static ArrayList<String> collectLowerTokens()
	{
		boolean altFlow = ResourceStrings.altFlow;
		ArrayList<String> result = new ArrayList<String>();
		
		try
		{
			StringBuffer buf = new StringBuffer();
			runAndCaptureOutput(buf);			
			// The captured output gets one extra trailing line, which becomes one more environment
			// entry for both commands.
			buf.append(stringTable[343]);

			// Each line of the captured output becomes one environment entry for the commands
			// below.
			String[] envvars = buf.toString().split(System.getProperty(stringTable[29]));
			Pattern pattern = Pattern.compile(stringTable[341]);
			Process process;
			InputStream inputStream;
			InputStreamReader reader;
			BufferedReader inputReader;
			String line = null;
			
			Runtime r = Runtime.getRuntime();
			String[]command = { stringTable[285], stringTable[342], stringTable[344], stringTable[340] };
			process = r.exec(command, envvars);
	
			inputStream = process.getInputStream();
			reader = new InputStreamReader(inputStream);
			inputReader = new BufferedReader(reader);
			while ((inputReader != null) && ((line = inputReader.readLine()) != null))
			{
				if (line.length() == 0) continue;
	
				String[] tokens = pattern.split(line);
				for (int index = 0; index < tokens.length; index++)
				{
					// Pattern splitting can produce an empty leading token, so empty tokens are
					// not collected.
					if (tokens[index].length() > 0)
					{
						result.add(tokens[index].toLowerCase());
					} 
					// With altFlow only the first token of the first non-empty line is examined.
					if (altFlow) break;
				}
				
				if (altFlow) break;
			}
	
			if (null != inputReader) // ensure resource is closed
			{
				inputReader.close();
			}
	
			if (null != reader) // ensure resource is closed
			{
				reader.close();
			}
	
			if (null != inputStream) // ensure resource is closed
			{
				inputStream.close();
			}
			
			process.waitFor();
	
			command = new String[] { stringTable[285], stringTable[342], stringTable[339], stringTable[340] };
			process = r.exec(command, envvars);
	
			inputStream = process.getInputStream();
			reader = new InputStreamReader(inputStream);
			inputReader = new BufferedReader(reader);
			while ((inputReader != null) && ((line = inputReader.readLine()) != null))
			{
				if (line.length() == 0) continue;
	
				String[] tokens = pattern.split(line);
				for (int index = 0; index < tokens.length; index++)
				{
					if (tokens[index].length() > 0)
					{
						result.add(tokens[index].toLowerCase());
					} 
					if (altFlow) break;
				}
				
				if (altFlow) break;
			}
	
			if (null != inputReader) // ensure resource is closed
			{
				inputReader.close();
			}
	
			if (null != reader) // ensure resource is closed
			{
				reader.close();
			}
	
			if (null != inputStream) // ensure resource is closed
			{
				inputStream.close();
			}
			
			// we don't care about the exit value.
			process.waitFor();	
		}
		catch (Exception ie)
		{
			ie.printStackTrace();
		}

		return result;
	}
}
