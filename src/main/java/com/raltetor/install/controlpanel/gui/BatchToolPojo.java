package com.raltetor.install.controlpanel.gui;

import java.io.File;

/**
 * The data of the Batch Tool screen (BTAdvancedCA): the paths and options
 * that are written to a batch file.
 */
public class BatchToolPojo
{
	private String batchTarget = null;
	private String batchServerSource = null;
	private String batchClientSource = null;
	private String batchServerMSI = null;
	private String batchClientMSI = null;
	private String filename = null;
	private boolean silent = false;
	private boolean verify = false;
	private boolean eula = false;
	private boolean windows = false;
	private int eulaCount = 0;

	/** The extension of the log file, hidden like the program's other strings. */
	private static final String[] strings = new String[]{
		""
	};

	public BatchToolPojo()
	{
	}

	public String getBatchTarget()
	{
		return batchTarget;
	}

	public void setBatchTarget(String target)
	{
		batchTarget = target;
	}

	public String getBatchServerSource()
	{
		return batchServerSource;
	}

	public void setBatchServerSource(String source)
	{
		batchServerSource = source;
	}

	public String getBatchClientSource()
	{
		return batchClientSource;
	}

	public void setBatchClientSource(String source)
	{
		batchClientSource = source;
	}

	public String getBatchServerMSI()
	{
		return batchServerMSI;
	}

	public void setBatchServerMSI(String msi)
	{
		batchServerMSI = msi;
	}

	public String getBatchClientMSI()
	{
		return batchClientMSI;
	}

	public void setBatchClientMSI(String msi)
	{
		batchClientMSI = msi;
	}

	/**
	 * @return the path of the batch file (or of its directory before it is
	 *         saved)
	 */
	public String getFilename()
	{
		return filename;
	}

	public void setFilename(String name)
	{
		filename = name;
	}

	public boolean isSilent()
	{
		return silent;
	}

	public void setSilent(boolean silent)
	{
		this.silent = silent;
	}

	public boolean isVerify()
	{
		return verify;
	}

	public void setVerify(boolean verify)
	{
		this.verify = verify;
	}

	/**
	 * @return true when the license agreement is accepted
	 */
	public boolean isEula()
	{
		return eula;
	}

	public void setEula(boolean accepted)
	{
		eula = accepted;
	}

	/**
	 * @return true when the batch file is written for Windows
	 */
	public boolean isWindows()
	{
		return windows;
	}

	public void setWindows(boolean windows)
	{
		this.windows = windows;
	}

	/**
	 * @return the number of license agreements the user went through for the
	 *         selected products
	 */
	public int getEulaCount()
	{
		return eulaCount;
	}

	public void setEulaCount(int count)
	{
		eulaCount = count;
	}

	/**
	 * @return the directory of the server source, the path the batch file is
	 *         run from on the network
	 */
	public String getNetworkServerPath()
	{
		return networkPath(batchServerSource);
	}

	/**
	 * @return the directory of the client source
	 */
	public String getNetworkClientPath()
	{
		return networkPath(batchClientSource);
	}

	/**
	 * @return the log file of the batch run: the batch file's path with the
	 *         extension of a log, or null while no batch file is named
	 */
	public String getBatchLogFile()
	{
		if (null == filename || filename.isEmpty() || new File(filename).isDirectory())
			return null;
		int dot = filename.lastIndexOf('.');
		int sep = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
		String base = (dot > sep) ? filename.substring(0, dot) : filename;
		return base + strings[0];
	}

	/**
	 * @return true when the batch run copies its log beside the batch file
	 */
	public boolean isCopyLog()
	{
		return null != getBatchLogFile();
	}

	private static String networkPath(String source)
	{
		if (null == source)
			return null;
		File file = new File(source);
		if (file.isFile())
			return file.getParent();
		return file.getPath();
	}
}
