package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.engine.Settings;
import com.raltetor.install.controlpanel.messaging.BTBatchFileSavedMsg;
import com.raltetor.install.controlpanel.messaging.BTGetPersistentInstallerBatchMsg;
import com.raltetor.install.controlpanel.messaging.BTSetPersistentInstallerBatchMsg;
import com.raltetor.install.controlpanel.messaging.CPAddTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPGetLatestVersionMsg;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPMessage;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPRemoveSourceMsg;
import com.raltetor.install.controlpanel.messaging.CPRemoveTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPSetAllUsersMsg;
import com.raltetor.install.controlpanel.messaging.CPSetAutoUpdateMIPMsg;
import com.raltetor.install.controlpanel.messaging.CPSetAutoUpdateProdMsg;
import com.raltetor.install.controlpanel.messaging.CPSetCheckConflictsMsg;
import com.raltetor.install.controlpanel.messaging.CPSetIgnoreTargetScriptsMsg;
import com.raltetor.install.controlpanel.messaging.CPSetLanguageMsg;
import com.raltetor.install.controlpanel.messaging.CPSetUpdateTimeMIPMsg;
import com.raltetor.install.controlpanel.messaging.CPUpdateUserDataMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetInstallOptionsMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetInstallOptionsMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetVersionMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInstallDataMsg;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;

/**
 * Keeps the persistent source, target, installer and batch lists and the
 * control panel settings, and answers the control panel messages about them.
 */

public class ControlPanelController implements IPWGetPersistentSourceTargetMsg.Listener,
											   IPWInstallProductMsg.Listener,
											   IPWSetVersionMsg.Listener,
											   CPGetLatestVersionMsg.Listener,
											   CPAddTargetMsg.Listener,
											   CPRemoveTargetMsg.Listener,
											   CPRemoveSourceMsg.Listener,
											   CPExitMsg.Listener,
											   CPSetCheckConflictsMsg.Listener,
											   CPGetMSIOptionsMsg.Listener,
	                                           CPSetAutoUpdateProdMsg.Listener,
	                                           CPSetIgnoreTargetScriptsMsg.Listener,
	                                           CPUpdateUserDataMsg.Listener,
	                                           BTGetPersistentInstallerBatchMsg.Listener,
	                                           BTBatchFileSavedMsg.Listener,
	                                           IPWGetInstallOptionsMsg.Listener,
	                                           CPSetLanguageMsg.Listener,
	                                           CPSetAllUsersMsg.Listener,
	                                           CPSetAutoUpdateMIPMsg.Listener,
	                                           CPSetUpdateTimeMIPMsg.Listener										   
{
	private static ArrayList  pathList;
	private static Properties defaults;
	private static Properties overrides; // user overrides

	private static LinkedList sources;
	private static LinkedList docTargets;
	private static LinkedList downloadTargets;
	private static LinkedList targets;
	private static LinkedList installers;
	private static LinkedList batches;
	private static LinkedList networkPaths;

	private static LinkedList installOptions;
	
	private static boolean autoSourceFirst = true;
	
	private static boolean reloadInstallData = false;
	
	//
	// Keys for retrieving the defaults Properties default and user values from the Properties map
	//
	public static String defaultKey = decode("");
	public static String versionKey = decode("");
	public static String ignoreScriptsKey    = decode("");
	public static String win10LegacyKey    = decode("");
	public static String checkConflictsKey   = decode("");
	public static String sbtKey				 = decode("");
	public static String sblfKey             = decode("");
	public static String sblfTimeoutKey      = decode("");
	public static String languageKey         = decode("");
	public static String allUsersKey         = decode("");
	public static String autoUpdateKey       = decode("");
	public static String lastUpdateKey       = decode("");
	public static String lastUpdateNagKey    = decode("");
	public static String remindUpdateKey     = decode("");
	public static String nagKey              = decode("");
	public static String installSoftwareOnlyKey = decode("");
	public static String installDocOnlyKey = decode("");
	public static String installSoftwareOnlyValue = decode("");
	public static String installDocOnlyValue = decode("");
	public static String spareKey = decode("");

	private static String ignoreScriptsUpperKey = decode("");
	private static String win10UpperKey         = decode("");
	private static String checkConflictsUpperKey= decode("");
	private static String sbtUpperKey           = decode("");
	private static String sblfUpperKey          = decode("");
	private static String sblfTimeoutUpperKey   = decode("");
	private static String nagUpperKey           = decode("");
	private static String autoUpdateUpperKey    = decode("");
	private static String remindUpperKey        = decode("");
	private static String languageUpperKey      = decode("");
	private static String targetUpperKey       = decode("");
	private static String sourceUpperKey      = decode("");
	private static String docTargetUpperKey = decode("");
	private static String installOptionsUpperKey      = decode("");
	private static String installSoftwareOnlyUpperKey = decode("");
	
	public static String falseValue  = decode("");
	public static String trueValue   = decode("");
	
	// counter read by the opaque control-flow checks
	public static int opaqueCounter = 0;
	
	public ControlPanelController(){
		defaults    = new Properties(createDefaults());
		//register for the messages we are interested in..
		CPMessageBroker.addMsgListener(IPWGetPersistentSourceTargetMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(IPWInstallProductMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(CPGetLatestVersionMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(IPWSetVersionMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(CPAddTargetMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(CPRemoveTargetMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(CPRemoveSourceMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(CPExitMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(CPSetCheckConflictsMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(CPSetAutoUpdateProdMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(CPGetMSIOptionsMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(CPSetIgnoreTargetScriptsMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(BTBatchFileSavedMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(BTGetPersistentInstallerBatchMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(CPUpdateUserDataMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(IPWGetInstallOptionsMsg.getInstance(),this);
		CPMessageBroker.addMsgListener(CPSetLanguageMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPSetAllUsersMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPSetAutoUpdateMIPMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPSetUpdateTimeMIPMsg.getInstance(), this);
		if (opaqueCounter != 0) CPMessage.counter++;
	}
	private Properties createDefaults() {
		Properties defaults = new Properties();
		defaults.setProperty(defaultKey,falseValue);
		defaults.setProperty(versionKey,Install.getVersion().getText());
		defaults.setProperty(ignoreScriptsKey,trueValue);
		defaults.setProperty(win10LegacyKey,falseValue);
		defaults.setProperty(checkConflictsKey,trueValue);
		defaults.setProperty(sbtKey,trueValue);
		defaults.setProperty(sblfKey,trueValue);
		defaults.setProperty(sblfTimeoutKey,constantStrings[2]);
		defaults.setProperty(languageKey,Install.getLocale().getDisplayName(Install.locale));
		defaults.setProperty(allUsersKey,falseValue);
		defaults.setProperty(autoUpdateKey,falseValue);
		defaults.setProperty(lastUpdateKey,"");
		defaults.setProperty(lastUpdateNagKey,"");
		defaults.setProperty(remindUpdateKey,constantStrings[3]);
		defaults.setProperty(nagKey,trueValue);
		return defaults;
	}
	/**
	 * load the lists and properties carried by a load install data message
	 * @param m LoadInstallDataMsg
	 * @return none
	 */
	public void loadInstallData(SITELoadInstallDataMsg m){
		setSources(m.getSrcList());
		setTargets(m.getTarList());
		setDocTargets(m.getDocTarList());
		setDownloadTargets(m.getDownloadTarList());
		mergeProperties(m.getProperties());
	}
	/**
	 * Take any steps necessary whenever the Control Panel containing this
	 * controller exits.
	 */
	@Override
	public void exitMsgSent() {
		refreshLists(true);
		// remove the install files

		File file = new File(Settings.getInstance().getTargetDir(), Install.lockFileName);
		if (file.exists()) file.delete();
		if (Settings.getInstance().getDocTargetDir() != null) {
			File file2 = new File (Settings.getInstance().getDocTargetDir(), Install.lockFileName);
			if (file2.exists()) file2.delete();
		}
	}
	/** 
	 * Refresh the lists when the user data is updated
	 */
	@Override
	public synchronized void CPUpdateUserDataMsgSent(CPUpdateUserDataMsg m){
		refreshLists(m.OKtoAddCurrentSessionInfo());
	}
	/**
	 * Refresh the contents of several lists (sources, targets, docTargets, downloadTargets, and defaults)
	 * by reloading the install data and merging it with the current contents.
	 */
	public void refreshLists(boolean addCurrentSession) {
		//
		// Only do this when the lists have been loaded before.
		//
		if (getTargets() == null && getSources() == null)
			return;
		
		ListRefresher r = new ListRefresher();
		Properties originalDefaults = (Properties) getDefaults().clone();
		LinkedList targets = new LinkedList(getTargets());
		LinkedList docTargets = null, downloadTargets = null;
		
		if (getDocTargets() != null) docTargets = new LinkedList(getDocTargets());
		if (getDownloadTargets() != null) downloadTargets = new LinkedList(getDownloadTargets());
		LinkedList sources = new LinkedList(getSources());
		SITELoadInstallDataMsg m = new SITELoadInstallDataMsg(true,SITELoadInstallDataMsg.USER_TYPE_STANDARD);
		CPMessageBroker.sendMessage(m);
		loadInstallData(m);
		if (reloadInstallData) {		
			m = new SITELoadInstallDataMsg(true,SITELoadInstallDataMsg.USER_TYPE_ADVANCED);
			CPMessageBroker.sendMessage(m);
			if (getTargets() != null && m.getTarList() != null && targets != null) {
				m.getTarList().removeAll(getTargets());
				targets.removeAll(m.getTarList());
			}
			if (getDocTargets() != null && m.getDocTarList() != null && docTargets != null) {
				m.getDocTarList().removeAll(getDocTargets());
				docTargets.removeAll(m.getDocTarList());
			}
			if (getDownloadTargets() != null && m.getDownloadTarList() != null && downloadTargets != null) {
				m.getDownloadTarList().removeAll(getDownloadTargets());
				downloadTargets.removeAll(m.getDownloadTarList());
			}
			if (getSources() != null && m.getSrcList() != null && sources != null) {
				m.getSrcList().removeAll(getSources());
				sources.removeAll(m.getSrcList());
			}
		}
		
		if (null != overrides) {
			if (0 == originalDefaults.getProperty(languageKey).compareTo(overrides.getProperty(languageKey))) {
				originalDefaults.setProperty(languageKey, getDefaults().getProperty(languageKey));
			}
		}
		
		mergeLists(getTargets(), targets, addCurrentSession);
		mergeLists(getSources(), sources, addCurrentSession);
		mergeLists(getDocTargets(), docTargets, addCurrentSession);
		mergeLists(getDownloadTargets(), downloadTargets, addCurrentSession);
		mergeProperties(originalDefaults);
		setTargets(targets);
		if (docTargets != null) setDocTargets(docTargets);
		if (downloadTargets != null) setDownloadTargets(downloadTargets);
		setSources(sources);
		//
		// force update to have the property
		// of the latest version.
		//
		if (getDefaults().getProperty(versionKey).compareTo(Install.getVersion().getText()) < 0) getDefaults().setProperty(versionKey,Install.getVersion().getText());
		//
		// if, after a refresh, it is necessary to make sure that the
		// program files installation directory and source are present in
		// the control panel, add them in here.  This ensures that the only
		// time entries are added is on the user operation to update their
		// session.
		//
		if (addCurrentSession) {
			if (Settings.getInstance().getSourceDir() != null && Settings.getInstance().getSourceDir().length() > 0
					&& Install.getPathRootKind(Install.getSourceRoot()) <= 0) {
				if (!getSources().contains(Settings.getInstance().getSourceDir())) getSources().addFirst(Settings.getInstance().getSourceDir());
			}
			addTarget:
			if (Settings.getInstance().getTargetDir() != null && Settings.getInstance().getTargetDir().length() > 0) {
				if (Settings.downloadMode) {
					if (!getSources().contains(Settings.getInstance().getDownloadSourceDir())) getSources().addFirst(Settings.getInstance().getDownloadSourceDir());
					if (getDownloadTargets().contains(Settings.getInstance().getTargetDir())) break addTarget;
					getDownloadTargets().addFirst(Settings.getInstance().getTargetDir());
					if (opaqueCounter == 0) break addTarget;
				}
				if (!getTargets().contains(Settings.getInstance().getTargetDir())) getTargets().addFirst(Settings.getInstance().getTargetDir());
			}
			if (Settings.getInstance().getDocTargetDir() != null && Settings.getInstance().getDocTargetDir().length() > 0) {
				if (!getDocTargets().contains(Settings.getInstance().getDocTargetDir())) getDocTargets().addFirst(Settings.getInstance().getDocTargetDir());
			}
		}
		
		r.setListener(this);
		r.refresh();
		if (reloadInstallData) {
			m = new SITELoadInstallDataMsg(true, SITELoadInstallDataMsg.USER_TYPE_ADVANCED);
			CPMessageBroker.sendMessage(m);
			loadInstallData(m);
		}		
	}
	/**
	 * Merges all items in a newly loaded list of source and target paths
	 * with the current sources or targets (the previously loaded list).
	 * When adding the current session, any path name of the current list missing from the newer list is added to the newer list.
	 * Any path name on the newer list that is missing from the current list is removed from the newer list,
	 * except for the first entry of the newer list.
	 * 
	 * @param current The current list.
	 * @param next The newly loaded list.
	 * 
	 * @return None
	 */
	private void mergeLists(LinkedList current, LinkedList next, boolean addCurrentSession) {
		if (null == current) return;
		if (null == next) return;
		
		for (String s : (LinkedList<String>)current) {
			//
			// If path name in older list is not on the new list, add it
			//
			if (!next.contains(s) && addCurrentSession) next.add(s);
			if (opaqueCounter != 0) break;
		}
		//
		// Cycle through each path name on the new list and remove any
		// that are no longer on the older list.
		//
		for (Iterator<String> itr = next.descendingIterator(); itr.hasNext(); ) {
			if (!current.contains(itr.next())) {
				if (itr.hasNext()) itr.remove();
			}
			if (opaqueCounter != 0) break;
		}
	}
	/**
	 * when product installs occur we want to add the installed
	 * source/target to the top of the source/target lists
	 * @param m IPWInstallProductMsg
	 * @return none
	 */
	@Override
	public void installProductMsgSent(IPWInstallProductMsg m) {
		//
		String trg;
		int location;
		//
		String src = m.getSource();
		//
		location = sources.indexOf(src);
		if (location >= 0) {
			sources.remove(location);
		}
		if (!Settings.skipSourceHistory) sources.addFirst(src);
		//
		// If downloading, set the download/target to top of list
		//
		trg = m.getTarget();
		if (!Settings.downloadMode) {
			location = targets.indexOf(trg);
			if (location >= 0) {
				targets.remove(location);
			}
			targets.addFirst(trg);
		}
		if (Settings.downloadMode || opaqueCounter != 0) {
			location = downloadTargets.indexOf(trg);
			if (location >= 0) {
				downloadTargets.remove(location);
			}
			downloadTargets.addFirst(trg);
		}
		//
		// In downloading situation, set source and target to the top of the respective lists
		//
		if (Settings.downloadMode && Settings.getInstance().getDownloadSourceDir() != null && Settings.getInstance().getDownloadSourceDir().length() > 0) {
			trg = Settings.getInstance().getDownloadSourceDir();
			location = sources.indexOf(trg);
			if (location >= 0) {
				sources.remove(location);
			}
			sources.addFirst(trg);
		}
		//
		// If the documentation was configured during the install, set its target to the top of its list
		//
		if (Settings.getInstance().isDocConfigured() && Settings.getInstance().getDocTargetDir() != null && Settings.getInstance().getDocTargetDir().length() > 0) {
			trg = Settings.getInstance().getDocTargetDir();
			location = docTargets.indexOf(trg);
			if (location >= 0) {
				docTargets.remove(location);
			}
			docTargets.addFirst(trg);
		}
		if (Settings.getInstance().getInstallOptionsDir() != null && Settings.getInstance().getInstallOptionsDir().length() > 0) {
			//
			// If the install options directory is set, move it (or add it)
			// to the top of the list of options directories.
			//
			trg = Settings.getInstance().getInstallOptionsDir();
			location = installOptions.indexOf(trg);
			if (location >= 0) installOptions.remove(location);
			installOptions.addFirst(trg);
		}
	}
	/**
	 * add the saved installer and new batch files to the
	 * variable lists
	 * @param amsg BTBatchFileSavedMsg
	 * @return none
	 */
	@Override
	public void batchFileSavedMsgSent(BTBatchFileSavedMsg amsg) {
		int location;
		//
		String p = amsg.getInstaller();
		//
		if (null != p && !p.equals("")) {
			location = installers.indexOf(p);
			if (location >= 0) installers.remove(location);
			installers.addFirst(p);
		}
		//
		p = amsg.getBatch();
		location = batches.indexOf(p);
		if (location >= 0) batches.remove(location);
		batches.addFirst(p);
		//
		p = amsg.getNetworkPath();
		if (null != p && !p.equals("")) {
			location = networkPaths.indexOf(p);
			if (location >= 0) networkPaths.remove(location);
			networkPaths.addFirst(p);
		}
	}
	/**
	 * Send back the Persistent Source and Target information.
	 */
	@Override
	public synchronized void getPersistSrcTarMsgSent() {
		CPMessageBroker.sendMessage(new IPWSetPersistentSourceTargetMsg(sources,targets,docTargets,downloadTargets));
	}
	/**
	 * Send back the Persistent Installer and Batch file information
	 */
	@Override
	public void getPersistInstBatMsgSent() {
		CPMessageBroker.sendMessage(new BTSetPersistentInstallerBatchMsg(installers,batches,networkPaths));
	}
	/**
	 * Add the new target to the beginning of the list.  If the
	 * target item is already in the list, remove it
	 * and then add it back in so that it is the
	 * beginning item in the list.
	 */
	@Override
	public void addNewTargetMsgSent(CPAddTargetMsg m) {
		String nt = m.getNewTarget();
		int probe;
		
		if (m.isDocTarget()) {
			probe = docTargets.indexOf(nt);
			if (probe >= 0) docTargets.remove(probe);
			docTargets.addFirst(nt);
		} else {
			if (!Settings.downloadMode) {
				probe = targets.indexOf(nt);
				if (probe >= 0) targets.remove(probe);
				targets.addFirst(nt);
			}
		}
	}
	//
	// Handle the remove target message
	//
	@Override
	public void removeTargetMsgSent(CPRemoveTargetMsg msg) {
		//
		// Special case, remove all targets, then exit the handler
		//
		if (msg.getRemoveAllTargets()) {
			clearTargets();
			return;
		}
		//
		// Get location of the target on the target list
		//
		int location = targets.indexOf(msg.getTargetToRemove());
		//
		// If target exists, remove it and reset the installation target if it matches
		//
		if (location >= 0) { 
			targets.remove(location);
			if (Settings.getInstance().getTargetDir() != null && msg.getTargetToRemove().equals(Settings.getInstance().getTargetDir())) Settings.getInstance().setTargetDir(null);
		}
		//
		// Same as above, but for docTargets
		//
		location = docTargets.indexOf(msg.getTargetToRemove());
		if (location >= 0) {
			docTargets.remove(location);
			if (Settings.getInstance().getDocTargetDir() != null && msg.getTargetToRemove().equals(Settings.getInstance().getDocTargetDir())) Settings.getInstance().setDocTargetDir(null);
		}
		//
		// In download mode, the same for downloadTargets, resetting the download source if it matches
		//
		if (Settings.downloadMode) {
			location = downloadTargets.indexOf(msg.getTargetToRemove());
			if (location >= 0) {
				downloadTargets.remove(location);
				if (Settings.getInstance().getDownloadSourceDir() != null && msg.getTargetToRemove().equals(Settings.getInstance().getDownloadSourceDir())) Settings.getInstance().setDownloadSourceDir(null);
			}
		}
	}
	@Override
	public void removeSourceMsgSent(CPRemoveSourceMsg msg) {
		if (null != sources) sources.clear();
	}
	/*
	 * Clear the targets
	 */
	public void clearTargets() { 
		//
		if (null != targets) targets.clear();
		if (null != docTargets) docTargets.clear();
		if (null != downloadTargets) downloadTargets.clear();
		Settings.getInstance().setTargetDir(null);
		Settings.getInstance().setDocTargetDir(null);
		Settings.getInstance().setDownloadSourceDir(null);
	}
	/**
	 * set the list of paths
	 * @param a ArrayList
	 * @return none
	 */
	public void setPathList(ArrayList a){
		pathList = a;
	}
	/**
	 * set the list of sources
	 * @param a LinkedList
	 * @return none
	 */
	public void setSources(LinkedList a){
		//
		sources = a;
		//
		if (!Install.isNativeAvailable()) {
			if (sources.contains(constantStrings[1])) return;
			sources.addLast(constantStrings[0]);
			if (opaqueCounter == 0) return;
			//
		}
		String ios = getOriginalSource();
		//
		if (null != ios) {
			//
			if (!sources.contains(ios)) {
				//
				if (Install.isOriginalSourcePreferred()) {
					//
					sources.addFirst(ios);
					//
					autoSourceFirst = false;
					if (opaqueCounter == 0) return;
				}
				sources.addLast(ios);
				if (opaqueCounter == 0) return;
				//
			}
			if (Install.isOriginalSourcePreferred() && autoSourceFirst) {
				//
				int location = sources.indexOf(ios);
				if (location >= 0) sources.remove(location);
				sources.addFirst(ios);
				//
			}
		}
	}
	/**
	 * set the list of targets
	 * @param a LinkedList
	 * @return none
	 */
	public void setTargets(LinkedList a){
		targets = a;
		if (Install.isNativeAvailable() == true) {
			if (!targets.contains(constantStrings[9])) targets.addLast(constantStrings[8]);
		}
	}
	/**
	 * set the list of doc targets
	 * @param a LinkedList
	 * @return none
	 */
	public void setDocTargets(LinkedList a){
		docTargets = a;
	}
	/**
	 * set the list of download targets
	 * @param a LinkedList
	 * @return none
	 */
	public void setDownloadTargets(LinkedList a){
		downloadTargets = a;
	}
	/**
	 * set the list of installers
	 * @param a LinkedList
	 * @return none
	 */
	public void setInstallers(LinkedList a){
		installers = a;
	}
	/**
	 * set the installers list of batches
	 * @param a LinkedList
	 * @return none
	 */
	public void setBatches(LinkedList a){
		batches = a;
	}
	/**
	 * set the list of network paths
	 * @param a LinkedList
	 * @return none
	 */
	public void setNetworkPaths(LinkedList a){
		networkPaths = a;
		if (!networkPaths.contains(File.separator)) networkPaths.add(File.separator);
	}
	/**
	 * set the installation options
	 * @param a LinkedList
	 * @return None
	 */
	public void setInstallOptions(LinkedList a) {
		installOptions = a;
	}
	/**
	 * merge the properties from the current set with any
	 * newly arrived properties
	 * @param p Properties
	 * @return none
	 */
	public void mergeProperties(Properties p){
		//
		if (p.containsKey(versionKey)) {
			String s = p.getProperty(versionKey);
			if (s != null) defaults.setProperty(versionKey,s);
		}
		if (p.containsKey(ignoreScriptsKey)) {
			String s = p.getProperty(ignoreScriptsKey);
			if (s != null) defaults.setProperty(ignoreScriptsKey,s);
		}
		if (p.containsKey(win10LegacyKey)) {
			String s = p.getProperty(win10LegacyKey);
			if (s != null) defaults.setProperty(win10LegacyKey,s);			
		}
		if (p.containsKey(checkConflictsKey)) {
			String s = p.getProperty(checkConflictsKey);
			if (s != null) defaults.setProperty(checkConflictsKey,s);
		}
		if (p.containsKey(defaultKey)) {
			String s = p.getProperty(defaultKey);
			if (s != null) defaults.setProperty(defaultKey,s);
		}
		if (p.containsKey(sbtKey)) {
			String s = p.getProperty(sbtKey);
			if (s != null) defaults.setProperty(sbtKey,s);
		}
		if (p.containsKey(sblfKey)) {
			String s = p.getProperty(sblfKey);
			if (s != null) defaults.setProperty(sblfKey,s);
		}
		if (p.containsKey(sblfTimeoutKey)) {
			String s = p.getProperty(sblfTimeoutKey);
			if (s != null) defaults.setProperty(sblfTimeoutKey,s);
		}
		if (p.containsKey(nagKey)) {
			String s = p.getProperty(nagKey);
			if (s != null) defaults.setProperty(nagKey,s);
		}
		if (p.containsKey(languageKey)) {
			String s = p.getProperty(languageKey);
			if (s != null) defaults.setProperty(languageKey,s);
		}
		if (p.containsKey(allUsersKey)) {
			String s = p.getProperty(allUsersKey);
			if (s != null) defaults.setProperty(allUsersKey,s);
		}
		if (p.containsKey(autoUpdateKey)) {
			String s = p.getProperty(autoUpdateKey);
			if (s != null) defaults.setProperty(autoUpdateKey,s);
		}
		if (p.containsKey(lastUpdateKey)) {
			String s = p.getProperty(lastUpdateKey);
			if (s != null) defaults.setProperty(lastUpdateKey,s);
		}
		if (p.containsKey(lastUpdateNagKey)) {
			String s = p.getProperty(lastUpdateNagKey);
			if (s != null) defaults.setProperty(lastUpdateNagKey,s);
		}
		if (p.containsKey(remindUpdateKey)) {
			String s = p.getProperty(remindUpdateKey);
			if (s != null) defaults.setProperty(remindUpdateKey,s);
		}
		if (CPMessage.counter != 0) {
		     opaqueCounter++;
		}
	}
	/**
	 * apply user properties as overrides and move any
	 * given source or targets to the top of their lists.
	 */
	public void applyUserProperties(Properties p) {
		String s = null;
		if (p == null) return;
		overrides = new Properties(defaults);
		copyUpperKeys(p,overrides);
		s = p.getProperty(installSoftwareOnlyUpperKey.toUpperCase(Locale.ENGLISH));
		installOnly:
		if (s != null) {
			//
			if (0 == s.compareToIgnoreCase(installSoftwareOnlyValue)) {
				//
				overrides.setProperty(installSoftwareOnlyKey, constantStrings[11]);
				Settings.getInstance().setInstallMode(installSoftwareOnlyValue);
				if (opaqueCounter == 0) break installOnly;
			}
			if (0 == s.compareToIgnoreCase(installDocOnlyValue)) {
				//
				overrides.setProperty(installDocOnlyKey, constantStrings[10]);
				Settings.getInstance().setInstallMode(installDocOnlyValue);
			}
		}
		s = p.getProperty(sourceUpperKey.toUpperCase(Locale.ENGLISH));
		if (s != null) {
			for (int i = 0, n = sources.size(); i < n; i++) {
				String src = (String) sources.get(i);
				if (Install.equalsIgnorePlatformCase(s, src)) {
					s = src;
				}
				if (opaqueCounter != 0) break;
			}
			//
			int location = sources.indexOf(s);
			if (location >= 0) sources.remove(location);
			sources.addFirst(s);
			if (Install.getSourceRoot() != null) Install.setSourceRoot(s);
			//
		}
		s = p.getProperty(targetUpperKey.toUpperCase(Locale.ENGLISH));
		if (s != null) {
			for (int i = 0, n = targets.size(); i < n; i++) {
				String trg = (String) targets.get(i);
				if (Install.equalsIgnorePlatformCase(s, trg)) {
					s = trg;
				}
				if (opaqueCounter != 0) break;
			}
			int location = targets.indexOf(s);
			if (location >= 0) targets.remove(location);
			targets.addFirst(s);
		}
		s = p.getProperty(docTargetUpperKey.toUpperCase(Locale.ENGLISH));
		if (s != null) {
			for (int i = 0, n = docTargets.size(); i < n; i++) {
				String doc = (String) docTargets.get(i);
				if (Install.equalsIgnorePlatformCase(s, doc)) {
					s = doc;
				}
				if (opaqueCounter != 0) break;
			}
			int location = docTargets.indexOf(s);
			if (location >= 0) docTargets.remove(location);
			docTargets.addFirst(s);
			Settings.getInstance().setDocTarget(s);
		}
		s = p.getProperty(installOptionsUpperKey.toUpperCase(Locale.ENGLISH));
		if (s != null) {
			for (int i = 0, n = installOptions.size(); i < n; i++) {
				String io = (String) installOptions.get(i);
				if (Install.equalsIgnorePlatformCase(s, io)) {
					s = io;
				}
				if (opaqueCounter != 0) break;
			}
			int location = installOptions.indexOf(s);
			if (location >= 0) installOptions.remove(location);
			installOptions.addFirst(s);
			Settings.getInstance().setInstallOptionsDir(s);
		}
	}
	/**
	 * create a separate set of properties having
	 * an End-User set of model values which are applied
	 * to the view's model but which are not applied to
	 * the default model.  applying is accomplished by
	 * rebuilding a new Properties object whose default
	 * values are the current defaults and whose specified
	 * value/defaults are the user specified values.
	 *
	 * @param p Properties key,value pairs for End-User values
	 * @return Properties the Properties object for the End-User
	 */
	public Properties buildProperties(Properties p) {
		Properties up = new Properties(defaults);
		if (p == null) return up;
		copyUpperKeys(p,up);
		return up;
	}
	//
	// Copy the upper case user keys of p onto the model keys of up
	//
	private void copyUpperKeys(Properties p,Properties up) {
		String s = p.getProperty(sblfUpperKey.toUpperCase(Locale.ENGLISH));
		if (s != null) {
			if (0 == s.compareToIgnoreCase(trueValue)) {
				up.setProperty(sblfKey,trueValue);
				if (opaqueCounter != 0) up.setProperty(sblfKey,falseValue);
			} else up.setProperty(sblfKey,falseValue);
		}
		s = p.getProperty(sblfTimeoutUpperKey.toUpperCase(Locale.ENGLISH));
		if (s != null) {
			up.setProperty(sblfTimeoutKey,s);
		}
		s = p.getProperty(nagUpperKey.toUpperCase(Locale.ENGLISH));
		if (s != null) {
			if (0 == s.compareToIgnoreCase(trueValue)) {
				up.setProperty(nagKey, trueValue);
				if (opaqueCounter != 0) up.setProperty(nagKey,falseValue);
			} else up.setProperty(nagKey,falseValue);
		}
		s = p.getProperty(checkConflictsUpperKey.toUpperCase(Locale.ENGLISH));
		if (s != null) {
			if (0 == s.compareToIgnoreCase(trueValue)) {
				up.setProperty(checkConflictsKey,trueValue);
				if (opaqueCounter != 0) up.setProperty(checkConflictsKey,falseValue);
			} else up.setProperty(checkConflictsKey,falseValue);
		}
		s = p.getProperty(ignoreScriptsUpperKey.toUpperCase(Locale.ENGLISH));
		if (s != null) {
			if (0 == s.compareToIgnoreCase(trueValue)) {
				up.setProperty(ignoreScriptsKey,trueValue);
				if (opaqueCounter != 0) up.setProperty(ignoreScriptsKey,falseValue);
			} else up.setProperty(ignoreScriptsKey,falseValue);
		}
		s = p.getProperty(win10UpperKey.toUpperCase(Locale.ENGLISH));
		if (s != null) {
			if (0 == s.compareToIgnoreCase(trueValue)) {
				up.setProperty(win10LegacyKey,trueValue);
				if (opaqueCounter != 0) up.setProperty(win10LegacyKey,falseValue);
			} else up.setProperty(win10LegacyKey,falseValue);
		}
		s = p.getProperty(sbtUpperKey.toUpperCase(Locale.ENGLISH));
		if (s != null) {
			if (0 == s.compareToIgnoreCase(trueValue)) {
				up.setProperty(sbtKey,trueValue);
				if (opaqueCounter != 0) up.setProperty(sbtKey,falseValue);
			} else up.setProperty(sbtKey,falseValue);
		}
		s = p.getProperty(languageUpperKey.toUpperCase(Locale.ENGLISH));
		if (s != null) up.setProperty(languageKey,s);
		s = p.getProperty(autoUpdateUpperKey.toUpperCase(Locale.ENGLISH));
		if (s != null) up.setProperty(autoUpdateKey,s);
		s = p.getProperty(remindUpperKey.toUpperCase(Locale.ENGLISH));
		if (s != null) up.setProperty(remindUpdateKey,s);
	}
	//
	// create all of the getters
	//
	public ArrayList getPathList(){
		return pathList;
	}
	public LinkedList getSources(){
		return sources;
	}
	public LinkedList getTargets(){
		return targets;
	}
	public LinkedList getDocTargets(){
		return docTargets;
	}
	public LinkedList getDownloadTargets(){
		return downloadTargets;
	}
	public LinkedList getInstallers(){
		return installers;
	}
	public LinkedList getBatches(){
		return batches;
	}
	public LinkedList getNetworkPaths(){
		return networkPaths;
	}
	/**
	 * get list of installation options
	 * @return LinkedList
	 */
	public LinkedList getInstallOptions() {
		return installOptions;
	}
	/**
	 * get properties
	 * @return Properties
	 */
	public Properties getDefaults(){
		return defaults;
	}
	/**
	 * get latest version message sent
	 */
	@Override
	public void getLatestVersionMsgSent(CPGetLatestVersionMsg m) {
		m.setLatestVersion(defaults.getProperty(versionKey));
	}
	/**
	 * set latest version message sent; the version never goes back
	 */
	@Override
	public void setVersionMsgSent(IPWSetVersionMsg m) {
		String sv = m.getLatestVersion();
		Version version = new Version(sv);
		if (version.compareTo(defaults.getProperty(versionKey)) > 0)defaults.setProperty(versionKey,m.getLatestVersion());
	}
	/**
	 * set control panel's message to check for conflicts
	 */
	@Override
	public void setCheckConflictsMsgSent(CPSetCheckConflictsMsg m) {
		defaults.setProperty(checkConflictsKey,m.getCheckConflicts()?trueValue:falseValue);
	}
	/**
	 * set control panel's message to ignore target installation scripts
	 */
	@Override
	public void setIgnoreTargetScriptsMsgSent(CPSetIgnoreTargetScriptsMsg m) {
		defaults.setProperty(ignoreScriptsKey,m.ignoreTargetScripts()?trueValue:falseValue);
		defaults.setProperty(win10LegacyKey,m.win10LegacyScripts()?trueValue:falseValue);
	}
	/** Get the original source for an install.
	 * Returns null when not on the native platform.
	 *
	 * @return String
	 */
	private String getOriginalSource(){
		if (Install.isNativeAvailable() == false) return null;
		NativeUtils np = new NativeUtils();
		return np.getOrigSrc();
	}
	@Override
	public void setAutoUpdateProdMsgSent(CPSetAutoUpdateProdMsg m) {
		Properties p = defaults;
		//
		if ((true == m.getOverride()) && (null != overrides)) p = overrides;
		//
		p.setProperty(sbtKey,m.getSBT()?trueValue:falseValue);
		p.setProperty(sblfKey,m.getSBLF()?trueValue:falseValue);
		p.setProperty(sblfTimeoutKey,Integer.toString(m.getSBLFTimeout()));
		p.setProperty(nagKey,m.getNag()?trueValue:falseValue);
	}
	/**
	 * set new language.
	 */
	@Override
	public void setLanguageMsgSent(CPSetLanguageMsg m) {
		defaults.setProperty(languageKey,m.getLanguage());
	}

	/**
	 * set all users.
	 */
	@Override
	public void setShowAllUsersMsgSent(CPSetAllUsersMsg m) {
		defaults.setProperty(allUsersKey,m.showAllUsers()?trueValue:falseValue);
	}
	/**
	 * set autoupdate.
	 */
	@Override
	public void setAutoUpdateMIPMsgSent(CPSetAutoUpdateMIPMsg m) {
		defaults.setProperty(autoUpdateKey,m.isAutoUpdate()?trueValue:falseValue);
		defaults.setProperty(remindUpdateKey,Integer.toString(m.getRemindUpdate()));
	}
	/**
	 * set update time.
	 */
	@Override
	public void setUpdateTimeMIPMsgSent(CPSetUpdateTimeMIPMsg m) {
		if (1 ==  m.getUpdateType()) {
			DateFormat df = new SimpleDateFormat(constantStrings[4]);
			defaults.setProperty(lastUpdateKey,df.format(m.getUpdateTime()));
			if (opaqueCounter == 0) return;
		}
		if (0 ==  m.getUpdateType()) {
			DateFormat df = new SimpleDateFormat(constantStrings[5]);
			defaults.setProperty(lastUpdateNagKey,df.format(m.getUpdateTime()));
		}
	}
	
	/**
	 * get msi options.
	 */
	@Override
	public void getMSIOptionsMsgSent(CPGetMSIOptionsMsg m) {
		Properties p = defaults;
		if (overrides != null){
			p = overrides;
			m.setOverride(true);
		}
		if ((Settings.getInstance().isManaged() == true) || (Settings.getInstance().isStrict() == true)) m.setSBLF(false);
		else {
			if (p.getProperty(sblfKey).equals(trueValue)) 	m.setSBLF(true);
			else	m.setSBLF(false);
		}
		String t = p.getProperty(sblfTimeoutKey);
		if (t == null)	m.setSBLFTimeout(60);
		else			m.setSBLFTimeout(Integer.parseInt(t));
		if (p.getProperty(nagKey).equals(trueValue)) m.setSBLF_nag(true);
		else											m.setSBLF_nag(false);
		if ((Settings.getInstance().isManaged() == true && Settings.getInstance().isManagedSbt() == false) || Settings.getInstance().isStrict() == true) {
			m.setSBT(false);
		} else {
			if (p.getProperty(sbtKey).equals(trueValue)) m.setSBT(true);
			else	m.setSBT(false);
		}
		if (Settings.getInstance().isManaged() == true && overrides == null && Settings.getInstance().hasProfile() == false) {
			m.setCheckConflicts(true);
		} else {
			if (p.getProperty(checkConflictsKey).equals(trueValue) || Settings.getInstance().isStrict() == true) m.setCheckConflicts(true);
			else							m.setCheckConflicts(false);
		}
		if (Settings.getInstance().isManaged() == true && overrides == null && Settings.getInstance().hasProfile() == false) {
			m.setIgnoreTargetScripts(true);
			m.setWin10LegacyScripts(false);
		} else {
			if (p.getProperty(ignoreScriptsKey).equals(trueValue) || Settings.getInstance().isStrict() == true) m.setIgnoreTargetScripts(true);
			else	m.setIgnoreTargetScripts(false);
			if (p.getProperty(win10LegacyKey).equals(trueValue) || Settings.getInstance().isStrict() == true) m.setWin10LegacyScripts(true);
			else	m.setWin10LegacyScripts(false);
		}
		String lang = p.getProperty(languageKey);
		if (lang == null) m.setLanguage(Install.getLocale().getDisplayName(Install.locale));
		else			  m.setLanguage(lang);
		if (p.getProperty(allUsersKey).equals(trueValue))   m.setAllUsers(true);
		else 								                m.setAllUsers(false);
		if (p.getProperty(autoUpdateKey).equals(trueValue)) m.setAutoUpdate(true);
		else 								                m.setAutoUpdate(false);
		String s = p.getProperty(lastUpdateKey);
		if (null == s) m.setLastUpdate(new Date());
		else {
			DateFormat df = new SimpleDateFormat(constantStrings[6]);
			try {
				m.setLastUpdate(df.parse(s));
			} catch (ParseException e) {
				m.setLastUpdate(new Date(1451606400000L));
			}
		}
		s = p.getProperty(lastUpdateNagKey);
		if (null == s) m.setLastUpdateNag(new Date());
		else {
			DateFormat df = new SimpleDateFormat(constantStrings[7]);
			try {
				m.setLastUpdateNag(df.parse(s));
			} catch (ParseException e) {
				m.setLastUpdateNag(new Date(1451606400000L));
			}
		}
		s = p.getProperty(remindUpdateKey);
		if (null == s)
			m.setRemindUpdate(-1);
		else {
			int i = Integer.parseInt(s);
			m.setRemindUpdate(i);
		}
		//
		// pass on the install-only settings when they are set
		//
		if (p.containsKey(installSoftwareOnlyKey) && p.getProperty(installSoftwareOnlyKey).equals(trueValue)) m.setInstallSoftwareOnly(true);
		else m.setInstallSoftwareOnly(false);

		if (p.containsKey(installDocOnlyKey) && p.getProperty(installDocOnlyKey).equals(trueValue)) m.setInstallDocumentationOnly(true);
		else m.setInstallDocumentationOnly(false);

	}
	/**
	 * set reload install data flag
	 */
	public void setReloadInstallData(boolean a)
	{
		reloadInstallData = a;
	}
	/**
	 * Return the list of installation options
	 */
	@Override
	public void getInstallOptionsMsgSent() {
		CPMessageBroker.sendMessage(new IPWSetInstallOptionsMsg(installOptions));
	}
	/**
	 * Unregisters all of the listeners for this controller.
	 */
	@Override
	public void removeAllMsgListeners() {
		//
		unregisterListeners();
	}
	/**
	 * Remove all of the control panel message listeners
	 */
	private void unregisterListeners() {
		CPMessageBroker.removeMsgListener(IPWGetPersistentSourceTargetMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(IPWInstallProductMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(CPGetLatestVersionMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(IPWSetVersionMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(CPAddTargetMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(CPRemoveTargetMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(CPRemoveSourceMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(CPExitMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(CPSetCheckConflictsMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(CPSetAutoUpdateProdMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(CPGetMSIOptionsMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(CPSetIgnoreTargetScriptsMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(BTBatchFileSavedMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(BTGetPersistentInstallerBatchMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(CPUpdateUserDataMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(IPWGetInstallOptionsMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(CPSetLanguageMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPSetAllUsersMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPSetAutoUpdateMIPMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPSetUpdateTimeMIPMsg.getInstance(), this);
	}
    //
	// Constant strings for the controller
	//
	private static final String[] constantStrings;
	/**
	 * Removes the XOR mask from an embedded string.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 115;
				break;
			case 1:
				mask = 71;
				break;
			case 2:
				mask = 79;
				break;
			case 3:
				mask = 79;
				break;
			default:
				mask = 77;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	static {
		constantStrings = new String[] {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
		};
		//
		// Pathlist constraints are empty
		//
		pathList = null;
		//
		// Properties constraints are empty
		//
		defaults = null;
		overrides = null;
		//
		// List constraints are empty
		//
		sources = null;
		docTargets = null;
		downloadTargets = null;
		targets = null;
		installers = null;
		batches = null;
		networkPaths = null;
		installOptions = null;
	}
}
