package com.raltetor.install.toolkit;

import com.raltetor.LicenseManager;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.InstallSetupController;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.ProcessOutputRedirector;
import com.raltetor.install.controlpanel.UpdateChecker;
import com.raltetor.install.controlpanel.engine.ComponentLoader;
import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.engine.Settings;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPSetAutoUpdateProdMsg;
import com.raltetor.install.controlpanel.messaging.IPWDiskSpaceRequiredMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import javax.swing.JFrame;

/**
This is the main proxy class for all Director users.
@see DirectorAccess
@see DirectorAccess26
@see DirectorAccess30
@see DirectorAccess31
@see DirectorAccess32
@see DirectorAccess33
@see DirectorAccess50
@see DirectorAccess52
@see DirectorAccess54
@see DirectorAccess56
@see DirectorAccess57
 */
public class MSITK_DirectorProxy implements DirectorAccess26, DirectorAccess30, DirectorAccess31, DirectorAccess32, DirectorAccess33, DirectorAccess50, DirectorAccess52, DirectorAccess54, DirectorAccess56, DirectorAccess57, IPWDiskSpaceRequiredMsg.Listener, IPWProductSelectMsg.Listener, IPWSetPersistentSourceTargetMsg.Listener {

	private static MSITK_DirectorProxy instance = null;
	private MSITK_installSet installSet = null;
	private Install msi = null;
	private InstallSetupController directorSite = null;

	MSITK_installSet.Rls currentRls = null;
	MSITK_installSet.Prod currentProd = null;

	private LinkedList targetList = null;
	private Object[] localeList = null;
	private LinkedList sourceList = null;

	public static final int DOWNLOAD_OK = 0;
	public static final int AMAZON_ERROR = 1;
	public static final int UPDATE_NEEDED = 2;
	public static final int SIGNATURE_ERROR = 3;
	public static final int DOWNLOAD_ERROR = 4;
	public static final int FILE_MISSING_ERROR = 5;
	public static final int INSTALLSET_ERROR = 99;

	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decode(encoded[i]);
	}

	/**
	Reverses the XOR obfuscation applied to the string table.
	*/
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 107;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	Creates the singleton proxy.
	*/
	private MSITK_DirectorProxy() {
		super();
	}

	/**
	Get an instance of the proxy class to the installer.
	@return instance
	*/
	private static MSITK_DirectorProxy getInstance() {
		if (null == instance)
			instance = new MSITK_DirectorProxy();
		return instance;
	}

	/**
	Is this Control Panel version supported?
	@param major Major version number of the Control Panel
	@param minor Minor revision number of the Control Panel
	@return true|false True if version is supported, false otherwise
	*/
	public boolean isVersionSupported(int major, int minor) {

		if (5 > major || (5 == major && 7 >= minor))
			return true;

		return false;
	}

	/**
	Get the weakest interface access to the installer.
	@return the proxy instance
	@see DirectorAccess
	*/
	public static DirectorAccess getInterface() {
		return getInstance();
	}

	/**
	Get version 2.6 interface access to the installer.
	@return the proxy instance
	@see DirectorAccess26
	*/
	public static DirectorAccess26 getInterface26() {
		return getInstance();
	}

	/**
	Get version 3.0 interface access to the installer.
	@return the proxy instance
	@see DirectorAccess30
	*/
	public static DirectorAccess30 getInterface30() {
		return getInstance();
	}

	/**
	Get version 3.1 interface access to the installer.
	@return the proxy instance
	@see DirectorAccess31
	*/
	public static DirectorAccess31 getInterface31() {
		return getInstance();
	}

	/**
	Get version 3.2 interface access to the installer.
	@return the proxy instance
	@see DirectorAccess32
	*/
	public static DirectorAccess32 getInterface32() {
		return getInstance();
	}

	/**
	Get version 3.3 interface access to the installer.
	@return the proxy instance
	@see DirectorAccess33
	*/
	public static DirectorAccess33 getInterface33() {
		return getInstance();
	}

	/**
	Get version 5.0 interface access to the installer.
	@return the proxy instance
	@see DirectorAccess50
	*/
	public static DirectorAccess50 getInterface50() {
		return getInstance();
	}

	/**
	Get version 5.2 interface access to the installer.
	@return the proxy instance
	@see DirectorAccess52
	*/
	public static DirectorAccess52 getInterface52() {
		return getInstance();
	}

	/**
	Get version 5.4 interface access to the installer.
	@return the proxy instance
	@see DirectorAccess54
	*/
	public static DirectorAccess54 getInterface54() {
		return getInstance();
	}
	
	/**
	Get version 5.6 interface access to the installer.
	@return the proxy instance
	@see DirectorAccess56
	*/
	public static DirectorAccess56 getInterface56() {
		return getInstance();
	}
	
	/**
	Get version 5.7 interface access to the installer.
	@return the proxy instance
	@see DirectorAccess57
	*/
	public static DirectorAccess57 getInterface57() {
		return getInstance();
	}

	/**
	Check if the user cancelled the install.
	@return true if the install was cancelled
	 */
	public boolean isInstallCancelled() {
		return (Install.getInstallMode() == 2 || Install.getInstallMode() == 10);
	}

	public String getSessionTarget() {
		return Settings.getInstance().getTargetDir();
	}

	public void setTargetText(String text) {
	    Install.setTargetPath(text);
	}

	/**
	Create a MSITK installSet to use with the createAndStartInstall
	method.
	@param source Directory/URL where VCD/Releases are located.
	*/
	public void createInstallSet(String source)  {
		createInstallSet(source, null, null, true, true, false);
        }

	/**
	Create a MSITK installSet to use with the createAndStartInstall
	method.
	@param source Directory/URL where VCD/Releases are located.
	@param target Default target directory name.
	@param vco Default VCO name.
	*/
	public void createInstallSet(String source, String target, String vco)  {
		createInstallSet(source, target, vco, true, true, false);
        }

	/**
	Create a MSITK installSet to use with the createAndStartInstall
	method.
	@param source Directory/URL where VCD/Releases are located.
	@param showEULA If set to false, will turn OFF the 'show EULA' feature.
	@param showConfirm If set to false, will turn OFF the 'show confirmation'
	feature.
	@param autoExit If set to true, will turn ON the 'auto exit after
	installation completed' feature.
	*/
	public void createInstallSet(String source, boolean showEULA,
			boolean showConfirm, boolean autoExit)  {
                createInstallSet(source, null, null, showEULA,
				showConfirm, autoExit);
        }

	/**
	Create a MSITK installSet to use with the createAndStartInstall
	method.
	@param source Directory/URL where VCD/Releases are located.
	@param target Default target directory name.
	@param vco Default VCO name.
	@param showEULA If set to false, will turn OFF the 'show EULA' feature.
	@param showConfirm If set to false, will turn OFF the 'show confirmation'
	feature.
	@param autoExit If set to true, will turn ON the 'auto exit after
	installation completed' feature.
	*/
	public void createInstallSet(String source, String target, String vco,
		boolean showEULA, boolean showConfirm, boolean autoExit)
	{
		installSet = new MSITK_installSet();

		installSet.setSource(source);
		installSet.setTarget(target);
		installSet.setVCO(vco);
		installSet.setShowEULA(showEULA);
		installSet.setShowConfirmation(showConfirm);
		installSet.setAutoExit(autoExit);
	}

	/**
	Parse Mentor Installation Bill of Material (MIB) file.
	@param mibFile Full path and filename of MIB file.
	@return true or false
	*/
	public boolean installSetParseMIBFile(String mibFile) {

		if (null != installSet) {
			installSet.parseMIBFile(mibFile);

			return true;
		} else {
			return false;
		}
	}

	/**
	Get a count of release objects for the installSet.
	@return installSet.getRlsCount()
	*/
	public int installSetGetReleaseCount() {

		if (null != installSet)
			return installSet.getRlsCount();
		else
			return (-1);
	}

	/**
	Get the release object for the installSet
	@return true or false
	@param index The index of the release we want to work with
	*/
	public boolean installSetGetRelease(int index) {

		currentRls = null;

		if (null != installSet) {
			ArrayList rlsList = installSet.getReleases();

			if (null != rlsList) {
				if (index < rlsList.size()) {
					currentRls = (MSITK_installSet.Rls) rlsList.get(index);
					return true;
				}
			}
		}

		return false;
	}

	/**
	Get product count for current release in the installSet.
	@return current release getProdCount()
	*/
	public int installSetGetProductCountForRelease() {

		if (null != currentRls)
			return currentRls.getProdCount();
		else
			return (-1);
	}

	/**
	Get a product in the current release in the installSet.
	@return true|false based on success of desired product.
	@param index The index of the product we want to work with
	*/
	public boolean installSetGetProduct(int index) {
		currentProd = null;
		if (null != currentRls) {
			ArrayList prodList = currentRls.getProductList();
			if (null != prodList) {
				if (index < prodList.size()) {
					currentProd = (MSITK_installSet.Prod) prodList.get(index);
					return true;
				}
			}
		}
		return false;
	}

        public String installSetGetReleaseName() {
		if (null != currentRls)
			return currentRls.getRlsName();
		else
			return null;
        }

        public String installSetGetReleaseDate() {
                if (null != currentRls)
                        return currentRls.getReleaseDate();
                else
                        return null;
        }

        public String installSetGetTimeStamp() {
                if (null != installSet)
                        return installSet.getTimeStamp();
                else
                        return null;
        }

        public String installSetGetProductName() {
		if (null != currentProd)
			return currentProd.getProductName();
		else
			return null ;
        }

	/**
	Get the installSet source.
	@return installSet source
	*/
	public String installSetGetSource() {
		if (null != installSet)
			return installSet.getSource();
		else
			return null ;
	}

        /**
	Get the installSet VCO.
        @return installSet VCO
	*/
	public String installSetGetVCO() {
		if (null != installSet)
			return installSet.getVCO();
		else
			return null ;
	}

	/**
	Add a release object to the installSet
	*/
	public void installSetAddRelease(String rlsName) {
		if (null != installSet)
		        currentRls = installSet.addRelease(rlsName);
	}

	/**
	Add a product to the current release in the installSet.
	*/
	public void installSetAddProduct(String prodName) {

		if (null != currentRls) {
		        currentRls.addProduct(prodName);
		}
	}

	/**
	Create an install using the values along with the install set
	options provided in an earlier call to createInstallSet and
	start this action immediately.
	*/
	public void createAndStartInstall()  {
		createInstall();
		msi.runInstall();
        }

	/**
	Check if the installation is complete.
	@return true if the install is complete false otherwise.
	*/
	public boolean isInstallComplete() {
		boolean ret = false;
		if (Install.getInstallMode() == 1)
			ret = true;
		return ret;
	}

	/**
	Allow programmatic setting of the PID (MGLS Reference Number)
	value.
	@param pidVal The MGLS Reference Number value
	*/
	public void setPid(String pidVal) {
		if (msi == null)
			createInstall();

		Install.setPid(pidVal);
	}

	/**
	Let the installer set the PID value itself.
	*/
	public void setPid() {
		if (msi == null)
			createInstall();

		Install.loadPid();
	}

	/**
	Get the MGLS Reference Number value, if was previously set.
	@return PID String value
	*/
	public String getPid() {
		return Install.getPid();
	}

        /**
         * Create and start an install owned by an existing JFrame.
	 @param frame Parent frame of the installer window
        */
	public void createAndStartInstall(JFrame frame)  {
		createInstall(frame);
		msi.runInstall();
	}

	/**
	Perform a batch execution of the action specified.
	@param action The action you want to perform.
	@param keepTmpDir Flag passed on to the batch install
	*/
	public void createAndStartBatchInstall(String action, boolean keepTmpDir) {
		Install.detectPlatform();
		msi = new Install(action, keepTmpDir);
		msi.runInstall();
	}

	/**
	Create an install object owned by the given frame.
	@param frame Parent frame of the installer window
	*/
	public void createInstall(JFrame frame) {

		if (null != msi)
			return;

		if (null != installSet) {
			msi = new Install(installSet, frame);
			if (!MSITK_installSet.flag) {
				return;
			}
                }
		msi = new Install(frame);
	}

	/**
	Create an install object using the values along with the install set
	options provided in an earlier call to createInstallSet and
	prepare this action for startInstall.  This call allows you to
	create the Director before actually executing the installation.
	*/
	public void createInstall()  {

		if (null != msi)
			return;

		if (null != installSet) {
			msi = new Install(installSet);
			if (!MSITK_installSet.flag) {
				return;
			}
                }
		msi = new Install();
        }

	/**
	This starts the install process previously created by the
	createInstall method.
	*/
	public void startInstall() {
		if (null != msi)
			msi.runInstall();
	}

	/**
        Load license (SBLF) data.
	@param maxFileData License data to load
	*/
	public void sblfLoadData(String maxFileData) {
		new CPMessageBroker();
		Settings.getInstance().setRootDir(maxFileData, null);
		LicenseManager.getInstance().checkSblf();
	}

	/**
	Checks if the given feature and version are valid in the loaded license data.
	@param maxFileData Feature to check
        @param maxProdVersion Version of the feature
	@return true if feature and version are valid false otherwise.
	*/
	public boolean sblfValidFeature(String maxFileData, String maxProdVersion) {
		return LicenseManager.getInstance().matches(maxFileData, maxProdVersion);
	}

	/**
	Set the value to skip the installation step, note this should
	be used for debugging only.
	@param value true or false
	*/
	public void installSetSkipInstall(boolean value) {
                if (null != installSet)
                        installSet.skipInstall = value;
        }

	/**
	Returns a simple count of the number of products the user selected,
	-1 if installSet is null or the selection list is null.
	@return number of user selected products
	*/
	public int installSetGetUserSelectedProductsCount() {
		if ((null != installSet) && (null != installSet.userSelectedProducts))
			return installSet.userSelectedProducts.size();
		else
			return (-1);
        }

	/**
	Returns one product the user selected,
	null if installSet is null or the selection list is null.
	@param index Index of the product in the selection list.
	@return the selected product
	*/
	public String installSetGetUserSelectedProducts(int index) {
		if ((null != installSet) && (null != installSet.userSelectedProducts))
			return (String) installSet.userSelectedProducts.get(index);
		else
			return (null);
        }

	/**
	Registers this proxy to receive the persisted source and target lists.
	@see com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg
	*/
	public void listenForTargetList() {
		CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);
        }

        /**
        Used by the host application to listen to product selection events.
	This method allows for plugging in a call back
	when such an event is available.
        @param ProdCB Callback to execute when an event occurs.
        */
        public void installSetAddShowProdSelEvent(DirectorCallback33.ShowProductSelectionEvent ProdCB) {
                if (null != installSet) {
                        installSet.prodSelEvent = ProdCB;
                        CPMessageBroker.addMsgListener(IPWProductSelectMsg.getInstance(), this);
			CPMessageBroker.addMsgListener(IPWDiskSpaceRequiredMsg.getInstance(), this);
                }
        }

	/**
	This will restart the installation process with the current install set.
	*/
        public void restartInstall() {
                if (null != msi) {
                        msi.applyInstallSetAndRun(installSet);
                }
        }

        /**
        Tells the Director that the user selected target root location changed
        and requests a new product selection.
	@param newTarget Target root location of products.
        */
        public void targetChange(String newTarget) {
                if (null != msi) {
                        msi.changeTarget(newTarget);
                        CPMessageBroker.sendMessage(new IPWProductSelectMsg(true));
                }
        }

        /**
         * Sets SBLF skip value.
	 @param value Whether or not the SBLF feature should be skipped
        */
        public void installSetSkipSBLF(boolean value) {
                if (null != installSet)
                        installSet.skipSBLF = value;
        }

        /**
         * This method is called when the
         * <code>IPWDiskSpaceRequiredMsg</code> message is sent.
         * Passes the needed space on to the product selection callback.
         * @param msg the <code>IPWDiskSpaceRequiredMsg</code> interested in.
	 @see com.raltetor.install.controlpanel.messaging.IPWDiskSpaceRequiredMsg
        */
        public void diskSpaceRequiredMsgSent(IPWDiskSpaceRequiredMsg msg) {
                if (null != installSet && null != installSet.prodSelEvent)
                        installSet.prodSelEvent.diskSpaceRequired(formatSpaceRequired(msg.getSize()));
        }

        /**
         * Poll the status of a license server.
         * @param feature - license to query.
         * @param outStr - status or error message upon failure.
	 @return true if server is up, false if the lic server is down
        */
        public boolean serverRunning(String feature, StringBuilder outStr)
        {
		boolean isErr = MSITK_installSet.flag;
		File logFile = Install.runScriptToTempFile(feature);
		if (Install.fileContainsMarker(logFile)) {
			return true;
		} else {
			if (Install.fileHasAnyMarker(logFile)) {
				outStr.append(Messages.localize(strings[2]) + feature + "");
				if (!isErr) {
					return false;
				}
			}
			if (Install.fileHasSecondary(logFile)) {
				outStr.append(Messages.localize(strings[1]) + feature + "");
				if (!isErr) {
					return false;
				}
			}
			if (Install.fileHasTertiary(logFile)) {
				outStr.append(Messages.localize(strings[0]) + feature + "");
				return false;
			}
		}
		return false;
        }

	/**
	Removes all non-one-time message listeners.
	*/
        public void removeAllMsgListeners() {
		removeMsgListenersHelper();
        }

	/**
	Removes all non-one-time message listeners.
	*/
	public void removeMsgListeners() {
		removeMsgListenersHelper();
	}

	private void removeMsgListenersHelper() {
		CPMessageBroker msgBroker = new CPMessageBroker();

		msgBroker.removeMsgListener(IPWProductSelectMsg.getInstance(), this);
		msgBroker.removeMsgListener(IPWDiskSpaceRequiredMsg.getInstance(), this);
		msgBroker.removeMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(),
		this);
	}

        /**
         * This method is called when the
         * <code>IPWProductSelectMsg</code> message is sent.
         * @param msg the <code>IPWProductSelectMsg</code> interested in.
	 @see com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg
        */
        public void productSelectMsgSent(IPWProductSelectMsg msg) {
                if (null != installSet
                    && null != installSet.prodSelEvent
                    && null != msg.getProductInfo()) {
			installSet.prodSelEvent.productSelected(msg.getProductInfo().getName(), msg.isSelected());
		}
        }

        /**
         * This method is called when the
         * <code>IPWSetPersistentSourceTargetMsg</code> message is sent. Update
         * <code>sourceList</code> &amp; <code>targetList</code> accordingly.
         * @param msg the <code>IPWSetPersistentSourceTargetMsg</code> interested in.
	@see com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg
        */
        public void setPersistSrcTarMsgSent(IPWSetPersistentSourceTargetMsg msg) {
		targetList = msg.getTargetList();
		sourceList = msg.getSourceList();
        }

        /**
         * Returns previously used target directories. If there were no persistent
         * target entries found, return a default entry.
	 @return Object list of targets
	 @see com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg
        */
	public Object[] getTargetListArray() {
		if (null != targetList)
			return targetList.toArray();
		else
			return new String[] { "" };
        }

        /**
         * Divides the size by 1000 and keeps one decimal place; non-zero
         * values below 0.1 are shown as 0.1.
         */
        private String formatSpaceRequired(long size) {

                double temp = (double) size / 1000.0;
                String inBytes = null;
                String num = null;
                int indexOfDot = 0;

                try {
                        if (temp != 0.0 && temp < 0.1)
                                temp = 0.1;
                } catch (Exception e) {
                        throw e;
                }

                inBytes = Double.toString(temp);

                indexOfDot = (inBytes.indexOf('.') + 2);

                try {
                        if (indexOfDot <= inBytes.length()) {
                                num = inBytes.substring(0,indexOfDot);
                        } else {
                                num = inBytes;
                        }
                } catch (Exception e) {
                        num = inBytes;
                }

                return num;
        }

        /**
        Get the lmstat output for the given license.
	@param licFile Name of the license file
	@return file holding the output
	*/
        public File getLmstatOutput(String licFile) {
		return Install.runScriptToTempFile(licFile);
        }

        /**
        Perform license validation on the input license parameter.
	@param licFile Name of the license file
	@return true if license is valid, false otherwise
	*/
        public boolean validMgcldLicense(File licFile) {
		return Install.fileHasPrimary(licFile);
        }

        /**
        Get the 1-based index of the given month.
	@param month1 Month
	@return 1 + the numerical equivalent of the month
	*/
        public int getMonthIndex(String month1) {
                return 1 + Install.getMonthIndex(month1);
        }

        /**
         * Search a given file for strings.
	 * @param str1 Primary string to search for
	 * @param str2 Secondary string to search for
	 * @param file File handle of the file to search
	 * @param checkForActiveLic true if we are to check for an active license only
	 * @return true|false depending on matches in the file
        */
        public boolean checkForStringsInFile(String str1, String str2, File file,
                                                        boolean checkForActiveLic) {
		return Install.fileHasMatch(str1, str2, file, checkForActiveLic);
	}

        /**
         * Check for existence of a particular string in specified file.
	 @param str String to search for
	 @param file File handle of the file to search
	 @return true|false depending on a match in the file
        */
        public boolean checkForStringInFile(String str, File file) {
		return Install.fileContains(str, file);
	}

        /**
        Set licensing information to be used by the installer.
	@param licStr Licensing information
        */
        public void setLicensingInfo(String licStr) {
		Install.hostOverride = licStr;
	}

        /**
        Write the output of a process to a file.
	@param process Process object reference
	@param targetFile Filename to store output
        */
        public void getProcessOutput(Process process, File targetFile)
	{
		ProcessOutputRedirector.redirect(process, targetFile);
	}

	/**
	 Find out the preferred language to be displayed to the user.
	 You must set the locale using the setLocale() method if you
	 want to run the installer in a different locale.
	 @return String version of the site preferred locale
	*/
	public String getUserPreferredLocale() {
		return getUserPreferredLocale(null);
	}

	/**
	 Get a list of all the supported locales.
	 @return a list of supported locales included in the kit
	 */
	public Object[] getSupportedLocales() {
		localeList = Install.loadAvailableLocales();
		if (null != localeList) {
			return localeList;
		} else {
			return new Object[] { "" };
		}
	}

	/**
	 Sets the locale to be used by the installer UI.
	 If no value is given the display name of the default locale is used.
	 @param user_selected_locale The locale to use.
	*/
	public void setLocale(String user_selected_locale) {

		if (null == user_selected_locale || user_selected_locale.isEmpty()) {
			Install.setLocaleByName(Locale.getDefault().getDisplayName());
			if (!MSITK_installSet.flag) {
				return;
			}
		}
		Install.setLocaleByName(user_selected_locale);
		if (null != installSet) {
			installSet.userSelectedLocale = user_selected_locale;
		}
	}

	/**
	 Parse the VCD file found under the given directory into the
	 install set created by the createInstallSet method.
	 @param rd Directory to look in
	 @return true upon success, false otherwise
	 @see com.raltetor.install.toolkit.MSITK_installSet#parseFile
	 */
	public boolean installSetParseVCD(String rd) {

		if (null != installSet) {
			String vcdfile = rd + File.separator +
				strings[6] + File.separator + strings[7] +
				strings[5];

			File tempFile = new File(vcdfile);
			if (tempFile.exists()) {
				installSet.parseFile(vcdfile);
				return true;
			}
		}
		return false;
	}

	/**
	 Parse Mentor Installation Specification (MIS) file.
	 @param misFile Input file, full path &amp; filename
	 @return true|false on success or failure
	 */
	public boolean installSetParseMISFile(String misFile) {

		if (null != installSet) {
			installSet.parseMISFile(misFile);
			return true;
		}

		return false;
	}

	/**
	 Set the SBLF timeout period.
	 @param new_value Timeout value, at most 300
	 @see com.raltetor.install.controlpanel.messaging.CPMessageBroker
	 */
	public void installSetSBLFTimeout(int new_value) {

		Install.detectPlatform();
        	CPMessageBroker msgBroker = new CPMessageBroker();
		if (null == directorSite) {
			new ComponentLoader();
			directorSite = new InstallSetupController(null);
		}

        	CPGetMSIOptionsMsg msi_msg = null;

		msi_msg = CPGetMSIOptionsMsg.getInstance();
		msgBroker.sendMessage(msi_msg);

		int timeout = msi_msg.getSBLFTimeout();

		if (null != installSet) {
			if (timeout != 0 && new_value <= 300 &&
			    (new_value > timeout || new_value == 0)) {
				installSet.SBLFTimout = new_value;
				msgBroker.sendMessage(new
					CPSetAutoUpdateProdMsg(msi_msg.getSBT(),
					msi_msg.getSBLF(), new_value));
			}
		}
	}

	/**
	 Set the shell environment on Windows.
	 @param shellEnv The shell environment value
	 */
	public void setWindowsShellEnvironment(String shellEnv) {
		String os = System.getProperty(strings[4]);

		if (os.indexOf(strings[3]) > -1 && (null != shellEnv) &&
			!shellEnv.isEmpty()) {
			NativeUtils nUtils = new NativeUtils();

			nUtils.setShellEnv(shellEnv);
		}
	}

	/**
	 Turn automatic product selection on or off.
	 @param autoSelect true or false
	 */
	public void setAutoSelectProducts(boolean autoSelect) {
		if (null != installSet)
			installSet.setAutoSelectProducts(autoSelect);
	}

	/**
	 Set the install type to be used by the installer.
	 @param installSetInstallOption The type of install option you want to use
	 */
	public void setInstallType(String installSetInstallOption) {
		if (null != installSet)
			installSet.setInstallOption(installSetInstallOption);
        }

        /**
         Set the documentation target to be used by the Control Panel.
	 @param calledDocTarget The documentation target directory
	 */
	public void setDocTarget(String calledDocTarget) {
		if (null != installSet)
			installSet.setDocTarget(calledDocTarget);
	}

        /**
        Set the access path for the install set.
	@param accessPath Path of the product (install location) that needs to access its license file.
	*/
	public void setAccessPath(String accessPath) {
		if (null != installSet)
			installSet.setAccessPath(accessPath);
	}

	/**
	 Parse a URL into the install set.
	 @param url URL to parse
	 @return result code of the parse, INSTALLSET_ERROR if there is no install set
	*/
	public int installSetParseURL(String url) {
		if (null != installSet)
			return installSet.parseURL(url);
		else
			return INSTALLSET_ERROR;
	}

	/**
	 Allows a host application to define its own license file.
	 @param file License file name
	*/
	public void setLicenseFile(String file) {
		Install.setLicensePath(file);
        }

	/**
	 Check if the installation is complete with errors.
	 @return True if the install is complete with errors false otherwise.
	*/
	public boolean isInstallCompleteWithErrors() {
		boolean ret = false;
		if (Install.getInstallMode() == 3)
			ret = true;
		return ret;
	}

	/**
	 Allows a host application to check for Control Panel upgrades.
	 @param silent true to check without user interaction
	 @param frame Value passed on to the update check
	 @param frameObj Parent frame
	 @return updateAvailable Whether an install is needed of a new version
	 */
	public boolean checkForUpdates(boolean silent, String frame, JFrame frameObj) {
  		Install.detectPlatform();
  		Install.updateCheckMode = true;
  		Install.setMainFrame(frameObj);

		if (null == directorSite) {
			new ComponentLoader();
			directorSite = new InstallSetupController(null);
		}

  		boolean updateAvailable = UpdateChecker.checkForUpdates(!silent, frame);

  		Install.finishUpdateCheck();

  		return updateAvailable;
        }

	/**
	 Allows a host application to set the original arguments as
	 supplied to the installer.
	 @param args command-line parameters
	*/
	public void setOriginalArgs(String []args) {
		Install.setOriginalArgs(args);
        }

	/**
	 Set repair mode for the install set.
	 @param value true for repair mode
	*/
	public void installSetRepairMode(boolean value) {

		if (null != installSet)
			installSet.repairMode = value;
	}

	/**
	 Set quick install for the install set.
	 @param value true|false
	*/
	public void installSetQuickSource(boolean value) {

		if (null != installSet)
			installSet.quickInstall = value;
	}

	/**
	 Set the input file path for the install set.
	 @param path Full path of the input file
	*/
	public void installSetInputFile(String path) {

		if (null != installSet)
			installSet.inputPath = path;
	}

	/**
	 Perform a batch execution of the install.
	 @param vcobo Full VCO name
	 @param pathVal Pathname where the vcobo is located
	 @param doInstall Flag passed on to the batch install
	 */
	public void createAndStartBatchAllInstall(String vcobo, String pathVal,
		boolean doInstall) {
		Install.detectPlatform();
		msi = new Install(vcobo, pathVal, false, doInstall);
		msi.runInstall();
	}

	/**
	 Perform a batch execution of the auto update install.
	 @param vcobo Full VCO name
	 @param pathVal Pathname where the vcobo is located
	 @param keepTmpDir Flag passed on to the batch install
	 */
	public void createAndStartBatchUpdateInstall(String vcobo, String pathVal,
		boolean keepTmpDir) {
		Install.detectPlatform();
		msi = new Install(vcobo, pathVal, true, keepTmpDir);
		msi.runInstall();
	}

	/**
	 Find out the preferred language to be displayed to the user.
	 You must set the locale using the setLocale() method if you
	 want to run the installer in a different locale.
	 @param siteFile The site file name with path
	 @return String version of the site preferred locale
	 @see com.raltetor.install.controlpanel.messaging.CPMessageBroker
	*/
	public String getUserPreferredLocale(File siteFile) {

		Install.detectPlatform();
        	CPMessageBroker msgBroker = new CPMessageBroker();
		if (null == directorSite) {
			new ComponentLoader();
			directorSite = new InstallSetupController(siteFile);
		}

		CPGetMSIOptionsMsg msi_msg = null;

		msi_msg = CPGetMSIOptionsMsg.getInstance();
		msgBroker.sendMessage(msi_msg);


		return msi_msg.getLanguage();
	}

	/**
	Request the persisted source and target lists. They are received
	through IPWSetPersistentSourceTargetMsg and can then be read with
	getSourceListArray() and getTargetListArray().
	@param siteFile Site file name with full path to it.
	@see com.raltetor.install.controlpanel.messaging.CPMessageBroker
	@see com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg
	*/
	public void readSourceTargetLists(File siteFile) {

		Install.detectPlatform();
        	CPMessageBroker msgBroker = new CPMessageBroker();
		if (null == directorSite) {
			new ComponentLoader();
			directorSite = new InstallSetupController(siteFile);
		}

		listenForTargetList();
		msgBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());
	}

	/**
	Returns the list of persisted source directories.
	@return Object array of sources
	@see com.raltetor.install.toolkit.MSITK_DirectorProxy#readSourceTargetLists
	*/
	public Object[] getSourceListArray() {
		if (null != sourceList)
			return sourceList.toArray();
		else
			return new String[] { "" };
        }

	/**
	Check if the user selected Prev button.
	@return true if the user selected Prev button false otherwise
	*/
	public boolean isInstallBackButton() {
		boolean ret = false;

		// Only counts as going back when no products are selected.
		if (installSetGetUserSelectedProductsCount() <= 0) {
			if (Install.getInstallMode() == 10) {
				ret = true;
			}
		}

		return ret;
	}

	/**
	Check if the user selected Cancel button.
	@return true if the user selected Cancel button false otherwise
	*/
	public boolean isInstallCancelButton() {
		boolean ret = false;

		if (Install.getInstallMode() == 2) {
			ret = true;
		}

		return ret;
	}
}
