package com.raltetor.licensing;

import com.raltetor.HostLine;

import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.RegistryKey;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessage;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.LCWSetupServerResultsMsg;
import com.raltetor.install.controlpanel.messaging.LCWUpdateLicenseServerInfoMsg;
import com.raltetor.install.controlpanel.messaging.LIWInstallLicensingResultsMsg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.regex.Pattern;

public class LicenseManager
{
	int			retryCount					= 0;
	String		serverHost					= null;
	boolean		active						= true;
	String		licenseFilePath				= null;
	String		installDir					= null;
	String		serverName					= null;
	String		productVersion				= null;
	String		licenseDataFile				= null;
	String		statusText					= null;
	String		serverMode					= null;
	String		serverBinary				= stringTable[4];
	boolean		licensed					= false;
	String		licenseFile					= null;
	String		productName					= null;
	String		serverIdentity				= null;
	String		licenseInfo					= null;
	License currentLicense			= null;
	public static final String	outputFormatLabel;
	public static final String	serverProcessKey;
	public static final String	configPathKey;
	public static final String	licenseOutputKey;
	public static final String	statusKey;
	private boolean	cancelled				= false;
	public static int	flag;
	private static final String[] stringTable;

	static
	{
		serverProcessKey = decode("");
		statusKey = decode("");
		outputFormatLabel = decode("");
		licenseOutputKey = decode("");
		configPathKey = decode("");
		String[] table = new String[203];
		for (int i = 0; i < table.length; i++)
			table[i] = decode("");
		stringTable = table;
	}

	// Reverses the XOR encoding of the string table entries.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 86;
				break;
			case 1:
				key = 58;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 93;
				break;
			default:
				key = 61;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public LicenseManager()
	{
		this(true);
	}

	public LicenseManager(boolean paramBoolean)
	{
		if (paramBoolean)
		{
			scanServerProcesses();
			if (this.licenseFilePath == null)
				return;
			readLicenseInfo();
			if (flag == 0)
				return;
		}
		this.active = false;
	}

	private void scanServerProcesses()
	{
		int i = flag;
		String str1 = stringTable[133] + File.separator + stringTable[130];
		String str2 = stringTable[134] + File.separator + stringTable[137];
		if (Install.isMac())
		{
			str1 = stringTable[138] + File.separator + stringTable[136];
			str2 = stringTable[139] + File.separator + stringTable[128];
		}
		String[] arrayOfString = { stringTable[129], stringTable[131], str1 };
		Runtime localRuntime = Runtime.getRuntime();
		try
		{
			Process localProcess = localRuntime.exec(arrayOfString);
			BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
			while (localBufferedReader != null)
			{
				String str3 = localBufferedReader.readLine();
				if (str3 == null)
					break;
				if (str3.startsWith(str2) && str3.length() > str2.length())
				{
					this.retryCount += 1;
					loadLicenseFile(str1 + str3.substring(str2.length()));
				}
				if (str3.contains(stringTable[132]))
				{
					String[] arrayOfString2 = Pattern.compile(stringTable[135]).split(str3);
					for (int k = 0; k < arrayOfString2.length; k++)
					{
						if (arrayOfString2[k].length() > 0 && arrayOfString2.length > 1 && k + 2 < arrayOfString2.length)
							this.serverHost = arrayOfString2[(k + 2)];
						if (i != 0)
							break;
					}
					if (i != 0)
						break;
				}
			}
			if (null != localBufferedReader)
				localBufferedReader.close();
			localProcess.waitFor();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	private void loadLicenseFile(String paramString)
	{
		int i = flag;
		String[] arrayOfString = { stringTable[86], stringTable[83], paramString };
		Runtime localRuntime = Runtime.getRuntime();
		try
		{
			Process localProcess = localRuntime.exec(arrayOfString);
			BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
			if (localBufferedReader != null)
			{
				Pattern localPattern = Pattern.compile(stringTable[85]);
				String str1;
				lines:
				while ((str1 = localBufferedReader.readLine()) != null)
				{
					String[] arrayOfString2 = localPattern.split(str1);
					for (int j = 0; j < arrayOfString2.length; j++)
					{
						if (arrayOfString2[j].length() > 0 && arrayOfString2.length > 1 && j + 2 < arrayOfString2.length)
						{
							if (arrayOfString2[j].compareToIgnoreCase(stringTable[84]) == 0)
							{
								if (isValidLicenseFile(arrayOfString2[(j + 2)]))
									this.licenseFile = arrayOfString2[(j + 2)];
							}
							else if (arrayOfString2[j].compareToIgnoreCase(stringTable[88]) == 0)
							{
								File localFile = new File(arrayOfString2[(j + 2)]);
								// a missing path ends the processing of the current line
								if (!localFile.exists())
								{
									if (i != 0)
										break lines;
									continue lines;
								}
								this.licenseFilePath = localFile.getPath();
								this.installDir = new File(this.licenseFilePath).getParent();
							}
							else if (arrayOfString2[j].compareToIgnoreCase(stringTable[89]) == 0)
							{
								this.licenseDataFile = arrayOfString2[(j + 2)];
							}
							else if (arrayOfString2[j].compareToIgnoreCase(stringTable[82]) == 0)
							{
								this.serverMode = arrayOfString2[(j + 2)];
							}
						}
						if (i != 0)
							break lines;
					}
				}
				localBufferedReader.close();
				localProcess.waitFor();
			}
			if (this.licenseFilePath != null)
				return;
			if (paramString.endsWith(stringTable[87]))
				prepareOverwrite();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	private boolean isValidLicenseFile(String paramString)
	{
		int i = flag;
		File localFile = new File(paramString);
		boolean bool = false;
		BufferedReader localBufferedReader = null;
		if (!localFile.exists() || !localFile.isFile())
			return bool;
		try
		{
			localBufferedReader = new BufferedReader(new FileReader(localFile.getAbsolutePath()));
			HostLine localHostLine = null;
			String str;
			while ((str = localBufferedReader.readLine()) != null && !bool)
			{
				if (str.startsWith(stringTable[152]))
				{
					localHostLine = new HostLine(str);
					if (i == 0)
						continue;
				}
				if (!str.startsWith(stringTable[153]) && !str.startsWith(stringTable[150]))
					continue;
				if (str.contains(stringTable[151]) && localHostLine != null)
				{
					this.productName = localHostLine.getUser();
					this.licenseInfo = localHostLine.getHostLower();
					this.serverIdentity = localHostLine.getDaemon();
					bool = true;
					if (i != 0)
						return bool;
				}
			}
			return bool;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			return bool;
		}
		finally
		{
			if (null != localBufferedReader)
				try
				{
					localBufferedReader.close();
				}
				catch (Exception localException1)
				{
				}
		}
	}

	private String runCommandOutput(String paramString)
	{
		int i = flag;
		String str3 = "";
		String str1 = stringTable[166] + paramString + "";
		Runtime localRuntime = Runtime.getRuntime();
		try
		{
			Process localProcess = localRuntime.exec(str1);
			BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
			String str2;
			while (null != localBufferedReader && (str2 = localBufferedReader.readLine()) != null)
			{
				str3 = str3 + str2;
				if (i != 0)
					break;
			}
			if (null != localBufferedReader)
				localBufferedReader.close();
			localProcess.waitFor();
			return str3;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			return str3;
		}
	}

	public void installLicenseFile()
	{
		try
		{
			if (!Install.isAvailable())
				return;
			File localFile1 = new File(Install.getProductRoot().getPath() + File.separator + stringTable[78]);
			if (!localFile1.exists())
				localFile1 = new File(Install.getInstallRoot() + File.separator + stringTable[70]);
			String str2 = getInstallDir() + File.separator + stringTable[79];
			if (localFile1.exists())
			{
				if (null == this.licenseFile)
					return;
				Process localProcess = Runtime.getRuntime().exec(new String[] { stringTable[76], stringTable[66], localFile1.getAbsolutePath(), stringTable[67], stringTable[81], stringTable[74], this.licenseFile, "", str2 });
				localProcess.waitFor();
				if (localProcess.exitValue() != 0)
					CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128, stringTable[65], Messages.localize(stringTable[68]) + localFile1.getAbsolutePath() + stringTable[71] + this.licenseFile));
				File localFile2 = new File(str2);
				if (localFile2.exists())
					localFile2.deleteOnExit();
				if (flag == 0)
					return;
			}
			Install.showMessage(6, stringTable[64], new StringBuffer(Messages.localize(stringTable[80])), new StringBuffer(Messages.localize(stringTable[72]) + localFile1 + stringTable[73]));
		}
		catch (Exception localException)
		{
			Install.showMessage(6, stringTable[69], new StringBuffer(Messages.localize(stringTable[77])), new StringBuffer(Messages.localize(stringTable[75])), new ErrorDetail(localException.getMessage()));
		}
	}

	public boolean removeLicenseFile()
	{
		boolean bool = false;
		File localFile = new File(getInstallDir() + File.separator + stringTable[200]);
		installLicenseFile();
		if (localFile.exists())
		{
			bool = Install.fileContainsMarker(localFile);
			localFile.deleteOnExit();
		}
		return bool;
	}

	public String getLogFilePath()
	{
		return this.licenseDataFile;
	}

	public String getLicenseSource()
	{
		return this.serverMode;
	}

	public String getLicensePath()
	{
		return this.licenseFilePath;
	}

	public String getInstallDir()
	{
		return this.installDir;
	}

	public String getLicenseData()
	{
		return this.licenseFile;
	}

	public void addLicenseFile(String paramString)
	{
		this.licenseFile = paramString;
		this.currentLicense = new License(new File(paramString));
	}

	public License getCurrentLicense()
	{
		return this.currentLicense;
	}

	public void setCurrentLicense(License paramLicense)
	{
		this.currentLicense = paramLicense;
	}

	public String getDisplayName()
	{
		return this.productName;
	}

	public void setProductName(String paramString)
	{
		if (paramString.contains("") && paramString.length() > paramString.indexOf(""))
		{
			this.productName = paramString.substring(paramString.indexOf("") + 1);
			if (flag == 0)
				return;
		}
		this.productName = paramString;
	}

	public int getServerCount()
	{
		return this.retryCount;
	}

	public String getExistingLicense()
	{
		return this.serverName;
	}

	public String getProductVersion()
	{
		return this.productVersion;
	}

	public String getStatusText()
	{
		return this.statusText;
	}

	public boolean isServerConfigured()
	{
		return this.licensed;
	}

	public boolean hasExistingLicense()
	{
		boolean bool = false;
		if (null != this.licenseInfo)
			bool = this.licenseInfo.contains("");
		return bool;
	}

	public void setServerName(String paramString)
	{
		this.serverName = paramString;
	}

	public void setProductVersion(String paramString)
	{
		this.productVersion = paramString;
	}

	public void readLicenseInfo()
	{
		readServerName();
		readProductVersion();
	}

	public void readServerName()
	{
		int i = flag;
		if ((null == this.licenseFilePath) || !new File(this.licenseFilePath).exists())
			return;
		String[] arrayOfString = { this.licenseFilePath, stringTable[146] };
		Runtime localRuntime = Runtime.getRuntime();
		try
		{
			Process localProcess = localRuntime.exec(arrayOfString);
			BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
			while (null != localBufferedReader)
			{
				String str2 = localBufferedReader.readLine();
				if (null == str2)
					break;
				if (!str2.startsWith(stringTable[147]))
					continue;
				this.serverName = str2.substring(stringTable[148].length(), str2.indexOf(stringTable[149]));
				if (i != 0)
					break;
			}
			if (null != localBufferedReader)
				localBufferedReader.close();
			localProcess.waitFor();
		}
		catch (Exception localException)
		{
			localException.getMessage();
		}
	}

	public void readProductVersion()
	{
		int i = flag;
		File localFile = new File(this.installDir + File.separator + stringTable[0]);
		if (!localFile.exists())
			return;
		String[] arrayOfString = { localFile.getAbsolutePath(), stringTable[2] };
		Runtime localRuntime = Runtime.getRuntime();
		try
		{
			Process localProcess = localRuntime.exec(arrayOfString);
			BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
			Pattern localPattern = Pattern.compile(stringTable[3]);
			String str2;
			while (null != localBufferedReader && (str2 = localBufferedReader.readLine()) != null)
			{
				String[] arrayOfString2 = localPattern.split(str2);
				for (int j = 0; j < arrayOfString2.length; j++)
				{
					if (arrayOfString2[j].length() > 0 && arrayOfString2.length > 1
							&& arrayOfString2[j].contentEquals(stringTable[1])
							&& j + 1 < arrayOfString2.length
							&& arrayOfString2[(j + 1)].length() > 1)
						this.productVersion = arrayOfString2[(j + 1)].substring(1);
					if (i != 0)
						break;
				}
				if (i != 0)
					break;
			}
			if (null != localBufferedReader)
				localBufferedReader.close();
			localProcess.waitFor();
		}
		catch (Exception localException)
		{
			localException.getMessage();
		}
	}

	public void countLicenseEntries()
	{
		int i = flag;
		String str = stringTable[142];
		File localFile = new File(this.installDir + File.separator + str);
		if (localFile.exists())
			str = localFile.getAbsolutePath();
		if (this.licenseFile == null || this.licenseFile.isEmpty())
			return;
		String[] arrayOfString = { str, stringTable[140], stringTable[144], stringTable[143], this.licenseFile };
		Runtime localRuntime = Runtime.getRuntime();
		try
		{
			Process localProcess = localRuntime.exec(arrayOfString);
			BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
			Integer m = 0;
			while (null != localBufferedReader)
			{
				String str2 = localBufferedReader.readLine();
				if (null == str2)
					break;
				if (!str2.contains(stringTable[141]) && !str2.contains(stringTable[145]))
					continue;
				m = m + 1;
				if (i != 0)
					break;
			}
			this.statusText = m.toString();
			if (null != localBufferedReader)
				localBufferedReader.close();
			localProcess.waitFor();
		}
		catch (Exception localException)
		{
			localException.getMessage();
		}
	}

	public void prepareOverwrite()
	{
		try
		{
			String[] arrayOfString1 = { stringTable[32], stringTable[43], stringTable[29] };
			Runtime.getRuntime().exec(arrayOfString1);
		}
		catch (Exception localException1)
		{
			localException1.printStackTrace();
		}
		try
		{
			String[] arrayOfString2 = { stringTable[39], stringTable[30], stringTable[31] };
			Runtime.getRuntime().exec(arrayOfString2);
		}
		catch (Exception localException2)
		{
			localException2.printStackTrace();
		}
		String str1 = stringTable[35] + File.separator + stringTable[38] + File.separator + stringTable[37];
		if (Install.isMac())
			str1 = stringTable[40] + File.separator + stringTable[41] + File.separator + stringTable[34];
		if (null != str1)
			try
			{
				String[] arrayOfString3 = { stringTable[33], stringTable[36], "" + str1 + "", stringTable[42] };
				Runtime localRuntime2 = Runtime.getRuntime();
				localRuntime2.exec(arrayOfString3);
				this.licenseFile = null;
				this.licenseDataFile = null;
				this.serverMode = null;
				this.licenseFilePath = null;
				if (this.retryCount > 0)
					this.retryCount -= 1;
			}
			catch (Exception localException4)
			{
				localException4.printStackTrace();
			}
		Install.loadInstallInfo();
	}

	private void waitForLicenseServer()
	{
		int i = flag;
		try
		{
			int j = 6;
			this.cancelled = false;
			while (true)
			{
				for (int k = 0; k < 8 && !this.cancelled; k++)
				{
					this.cancelled = removeLicenseFile();
					if (!this.cancelled)
					{
						if (k % 2 != 0)
							CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(stringTable[196], false));
						Thread.sleep(2500L);
					}
					if (i != 0)
						break;
				}
				if (!this.cancelled)
					j = Install.showMessage(7, stringTable[199], new StringBuffer(Messages.localize(stringTable[198])), new StringBuffer(Messages.localize(stringTable[197])));
				// any answer other than 6 starts another round of attempts
				if (this.cancelled || j == 6)
					return;
			}
		}
		catch (InterruptedException localInterruptedException)
		{
			localInterruptedException.printStackTrace();
		}
	}

	public void markCancelled()
	{
		this.cancelled = true;
	}

	public String runLicenseCheck()
	{
		int i = flag;
		String str4 = "";
		String str1 = stringTable[165];
		File localFile = new File(this.installDir + File.separator + str1);
		if (localFile.exists())
			str1 = localFile.getAbsolutePath();
		String[] arrayOfString = { str1, stringTable[161], stringTable[164], stringTable[159], this.licenseFile };
		Runtime localRuntime = Runtime.getRuntime();
		try
		{
			Process localProcess = localRuntime.exec(arrayOfString);
			CPMessageBroker.sendMessage(new LIWInstallLicensingResultsMsg(stringTable[154] + Messages.localize(stringTable[160]) + str1 + stringTable[155] + this.licenseFile + stringTable[162], false));
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(stringTable[163] + Messages.localize(stringTable[158]) + str1 + stringTable[157] + this.licenseFile + stringTable[156], false));
			if (hasExistingLicense())
				Thread.sleep(4000L);
			BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
			String str5;
			while (null != localBufferedReader && (str5 = localBufferedReader.readLine()) != null)
			{
				str4 = str4 + str5;
				if (i != 0)
					break;
			}
			if (null != localBufferedReader)
				localBufferedReader.close();
			localProcess.waitFor();
			if (localProcess.exitValue() == 0)
				this.licensed = true;
			return str4;
		}
		catch (Exception localException)
		{
			localException.getMessage();
		}
		return str4;
	}

	public String startLicenseDaemon()
	{
		int i = flag;
		String str3 = "";
		String str1 = stringTable[189];
		File localFile1 = new File(this.installDir + File.separator + str1);
		File localFile2 = new File(this.licenseFile);
		if (localFile1.exists())
			str1 = localFile1.getAbsolutePath();
		String str2;
		if (this.serverMode == null)
		{
			str2 = str1 + stringTable[188] + this.licenseFile + stringTable[181] + this.licenseDataFile;
		}
		else
		{
			if (this.serverMode.equals(stringTable[186]) && localFile2 != null && localFile2.exists())
			{
				if (runCommandOutput(stringTable[178]).contains(stringTable[182]))
				{
					startServerProcess();
					if (i != 0)
						queryLicenseStatus();
				}
				else
				{
					queryLicenseStatus();
				}
			}
			str2 = stringTable[177] + this.serverMode + "";
			if (i != 0)
				str2 = str1 + stringTable[188] + this.licenseFile + stringTable[181] + this.licenseDataFile;
		}
		Runtime localRuntime = Runtime.getRuntime();
		try
		{
			Process localProcess = localRuntime.exec(str2);
			CPMessageBroker.sendMessage(new LIWInstallLicensingResultsMsg(stringTable[176] + Messages.localize(stringTable[179]) + str2 + stringTable[187], false));
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(stringTable[184] + Messages.localize(stringTable[180]) + str2 + stringTable[190], false));
			if (hasExistingLicense())
				Thread.sleep(4000L);
			BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
			String str7;
			while (null != localBufferedReader && (str7 = localBufferedReader.readLine()) != null)
			{
				str3 = str3 + str7;
				if (i != 0)
					break;
			}
			if (null != localBufferedReader)
				localBufferedReader.close();
			localProcess.waitFor();
			if (localProcess.exitValue() == 0)
				this.licensed = false;
			if (!str3.contains(stringTable[191]) || !Install.isNameListed(stringTable[185]))
				return str3;
			return stringTable[183];
		}
		catch (Exception localException)
		{
			localException.getMessage();
		}
		return str3;
	}

	void queryLicenseStatus()
	{
		int i = flag;
		String str3 = "";
		String str1 = stringTable[5] + this.serverMode + "";
		Runtime localRuntime = Runtime.getRuntime();
		try
		{
			Process localProcess = localRuntime.exec(str1);
			Thread.sleep(2000L);
			BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
			String str2;
			while (null != localBufferedReader && (str2 = localBufferedReader.readLine()) != null)
			{
				str3 = str3 + str2;
				if (i != 0)
					break;
			}
			if (null != localBufferedReader)
				localBufferedReader.close();
			localProcess.waitFor();
		}
		catch (Exception localException)
		{
			localException.getMessage();
		}
	}

	public String getLogLink()
	{
		int i = flag;
		String str2 = Messages.localize(stringTable[201]) + this.licenseDataFile;
		File localFile = new File(this.licenseDataFile);
		if (localFile.exists())
		{
			try
			{
				BufferedReader localBufferedReader = new BufferedReader(new FileReader(localFile));
				String str1 = "";
				String str3;
				while (null != localBufferedReader && (str3 = localBufferedReader.readLine()) != null)
				{
					str1 = str1 + str3 + stringTable[202];
					if (i != 0)
						break;
				}
				if (null != localBufferedReader)
					localBufferedReader.close();
				if (!str1.isEmpty())
					str2 = str1;
				return str2;
			}
			catch (Exception localException)
			{
				localException.getMessage();
			}
		}
		return str2;
	}

	private void removeLicenseFiles()
	{
		int i = flag;
		String str1 = stringTable[126] + File.separator + stringTable[112];
		if (Install.isMac())
			str1 = stringTable[110] + File.separator + stringTable[118];
		String str2 = str1 + File.separator + stringTable[106];
		File localFile = new File(Install.getProductRoot().getPath() + stringTable[113] + stringTable[107]);
		String[] arrayOfString = { stringTable[103] + str1 + stringTable[90] + stringTable[111] + stringTable[99] + stringTable[96] + stringTable[94], stringTable[116] + str2 + stringTable[127] + stringTable[105] + stringTable[98] + this.licenseFile + stringTable[115], stringTable[102] + str2 + stringTable[120] + stringTable[104] + stringTable[100] + localFile.getPath() + stringTable[101], stringTable[97] + str2 + stringTable[108] + stringTable[119] + stringTable[114] + localFile.getParent() + File.separator + stringTable[91] + stringTable[95], stringTable[122] + str2 + stringTable[109] + stringTable[92] + stringTable[117] + stringTable[123] + stringTable[124] };
		Runtime localRuntime = Runtime.getRuntime();
		try
		{
			for (String str3 : arrayOfString)
			{
				localRuntime.exec(str3);
				CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(stringTable[121] + Messages.localize(stringTable[93]) + str3 + stringTable[125], false));
				if (i != 0)
					break;
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	private String startServerProcess()
	{
		int i = flag;
		String str1 = "";
		String str2 = "";
		removeLicenseFiles();
		if ((this.serverMode == null || this.serverMode.equals(stringTable[169])) && Install.getProductRoot() != null)
		{
			String str3 = Install.getProductRoot().getPath() + stringTable[171] + stringTable[168];
			str1 = stringTable[170] + str3 + stringTable[172] + this.serverBinary;
		}
		Runtime localRuntime = Runtime.getRuntime();
		try
		{
			Process localProcess = localRuntime.exec(str1);
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(stringTable[173] + Messages.localize(stringTable[174]) + str1 + stringTable[175], false));
			BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
			String str3;
			while (null != localBufferedReader && (str3 = localBufferedReader.readLine()) != null)
			{
				str2 = str2 + str3;
				if (i != 0)
					break;
			}
			if (null != localBufferedReader)
				localBufferedReader.close();
			localProcess.waitFor();
			if (localProcess.exitValue() == 0)
				this.serverMode = stringTable[167];
			return str2;
		}
		catch (Exception localException)
		{
			return localException.getMessage();
		}
	}

	public String getSettings()
	{
		String str1 = Install.queryInstaller(stringTable[194], "");
		if (str1.equals(""))
			str1 = Install.queryInstaller(stringTable[195], "");
		return str1;
	}

	private void updateSettings()
	{
		String str2 = "";
		String str1 = Install.queryInstaller(stringTable[194], str2);
		if (str1.equals(""))
		{
			str2 = "";
			str1 = Install.queryInstaller(stringTable[195], str2);
		}
		String str3 = this.serverIdentity + "" + this.productName;
		if (str1.toUpperCase().contains(str3.toUpperCase()))
		{
			Install.executeInstaller(stringTable[192], Install.moveToEndOfPath(str1, str3), "", str2);
			if (flag == 0)
				return;
		}
		Install.executeInstaller(stringTable[193], str3, "", str2);
	}

	public void process()
	{
		int i = flag;
		boolean bool = false;
		CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(Messages.localize(stringTable[59]), false));
		startServerProcess();
		CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(Messages.localize(stringTable[63]), false));
		daemonResult:
		{
			if (startLicenseDaemon().contains(stringTable[57]))
			{
				CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(Messages.localize(stringTable[60]), false));
				bool = true;
				if (i == 0)
					break daemonResult;
				CPMessage.counter++;
			}
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(Messages.localize(stringTable[56]), false));
		}
		scanServerProcesses();
		CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(Messages.localize(stringTable[46]), false));
		waitForLicenseServer();
		String str2 = "";
		if ((null != this.licenseDataFile) && (new File(this.licenseDataFile).exists()))
			str2 = str2 + getLogLink();
		if (bool)
			updateSettings();
		CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(stringTable[62], false));
		CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(stringTable[44], false));
		CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(stringTable[49] + Messages.localize(stringTable[55]) + stringTable[58], false));
		CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(stringTable[45] + str2 + stringTable[53], false));
		Install.loadInstallInfo();
		CPMessageBroker.sendMessage(LCWUpdateLicenseServerInfoMsg.getInstance());
		serverResult:
		{
			if (removeLicenseFile())
			{
				CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(Messages.localize(stringTable[61]), false));
				if (i == 0)
					break serverResult;
			}
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(Messages.localize(stringTable[52]), false));
		}
		File localFile = new File(Install.getInstallPath());
		String str4 = stringTable[47];
		if (this.currentLicense.getSpecialCount() > 0)
			str4 = str4 + Messages.localize(stringTable[48]);
		CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(str4 + Messages.localize(stringTable[50]) + localFile.getParent() + File.separator + stringTable[54] + stringTable[51], false));
	}

	public void setupServer(License paramLicense, String paramString)
	{
		int i = flag;
		if (this.licenseFile == null)
		{
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(Messages.localize(stringTable[23]), false));
			return;
		}
		// the server set up must be the one in the directory the licensing is registered at
		RegistryKey registered = Install.getInstallInfo();
		if (null == registered || !this.installDir.equalsIgnoreCase(registered.getLicenseLocation()))
		{
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(Messages.localize(stringTable[7]), false));
			return;
		}
		File localFile = new File(this.licenseFile);
		if (new License(localFile).getOwnedNames().contains(paramString))
		{
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(Messages.localize(stringTable[17]), false));
			License localLicense2 = paramLicense.subtreeFor(localFile);
			this.currentLicense = localLicense2;
			localLicense2.save(true);
			if (removeLicenseFile())
			{
				CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(Messages.localize(stringTable[18]), false));
				runLicenseCheck();
			}
			daemonResult:
			{
				if (startLicenseDaemon().contains(stringTable[28]))
				{
					CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(Messages.localize(stringTable[21]), false));
					updateSettings();
					if (i == 0)
						break daemonResult;
				}
				CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(Messages.localize(stringTable[25]), false));
			}
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(Messages.localize(stringTable[26]), false));
			waitForLicenseServer();
			String str2 = "";
			if ((null != this.licenseDataFile) && (new File(this.licenseDataFile).exists()))
				str2 = str2 + getLogLink();
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(stringTable[24], false));
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(stringTable[9], false));
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(stringTable[14] + Messages.localize(stringTable[11]) + stringTable[19], false));
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(stringTable[20] + str2 + stringTable[8], false));
			serverResult:
			{
				if (removeLicenseFile())
				{
					CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(Messages.localize(stringTable[12]), false));
					if (i == 0)
						break serverResult;
				}
				CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(Messages.localize(stringTable[27]), false));
			}
			File localFile2 = new File(Install.getInstallPath());
			String str4 = stringTable[10];
			if (this.currentLicense.getSpecialCount() > 0)
				str4 = str4 + Messages.localize(stringTable[15]);
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(str4 + Messages.localize(stringTable[16]) + localFile2.getParent() + File.separator + stringTable[22] + stringTable[13], false));
			if (i == 0)
				return;
		}
		CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(MessageFormat.format(Messages.localize(stringTable[6]), this.serverMode), false));
	}
}
