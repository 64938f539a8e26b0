/*
 * Coordinates install-setup data for the control panel. On first use the constructor creates the
 * static ControlPanelController model, registers this object for four broker messages, and loads
 * install data, possibly reloading it as the advanced user type. It then applies that data to the
 * model and, when given, loads and applies an input file. Afterwards the listener callbacks answer
 * broker messages from that model: they list platforms with a default choice, record the platform
 * whose VCO matches and rebuild the filtered list, and hand back the input-file properties.
 * Because the model is static, only the first instance registers and loads; later instances return
 * early with their fields at defaults.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.Settings;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPSetAutoUpdateProdMsg;
import com.raltetor.install.controlpanel.messaging.CPSetLanguageMsg;
import com.raltetor.install.controlpanel.messaging.CPUpdateUserDataMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPlatformListMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetSelectedOSMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSelectedOSMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetVCOMsg;
import com.raltetor.install.controlpanel.messaging.SITEGetInputFileDataMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInputFileMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInstallDataMsg;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;

/**
 * The InstallSetupController class is responsible for communicating/coordinating
 * the backend-related calls and updates for the installation setup window(s).
 */
public class InstallSetupController implements IPWGetPlatformListMsg.Listener,
        IPWSetVCOMsg.Listener, SITEGetInputFileDataMsg.Listener, IPWGetSelectedOSMsg.Listener
{

    /**
     * The Control Panel controller containing the backend information related
     * to the install setup controls.
     */
    private static ControlPanelController installModel;
    /**
     * The currently-selected Platform object. Null if none has been selected.
     */
    private Platform selectedPlatform;
    /**
     * The filtered list of platforms.
     */
    private ArrayList filteredVCOList = new ArrayList();
    /**
     * The loaded user properties from the input file.
     */
    private Properties inputFileProperties;
    /**
     * Whether an error occurred while attempting to load the input file.
     */
    private boolean inputFileError;
    /**
     * The error message, if an error occurred while attempting to load
     * the input file.
     */
    private String inputFileErrorMsg;

    /**
     * The InstallSetupController constructor.
     *
     * @param inputFile the input file to load, null if none
     * @see #hasInputFileError
     * @see #getInputFileErrorMsg
     * @see #clearInputFileError
     */
    public InstallSetupController(File inputFile)
    {
        // the model has already been created
        if (null != installModel)
        {
            // Later instances register no listeners here, load nothing and keep selectedPlatform,
            // the filtered list and the input-file fields at their defaults.
            return;
        }
        
        // create the model
        installModel = new ControlPanelController();

        // These four registrations are exactly the ones removed by unregisterMsgListeners, so
        // adding a listener interface means updating both places.
        CPMessageBroker.addMsgListener(IPWGetPlatformListMsg.getInstance(),
                this);
        CPMessageBroker.addMsgListener(IPWGetSelectedOSMsg.getInstance(),
                this);
        CPMessageBroker.addMsgListener(IPWSetVCOMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(SITEGetInputFileDataMsg.getInstance(),
                this);
        
        // collect the install data needed for the Install Setup window(s)
        SITELoadInstallDataMsg installDataMsg =
                new SITELoadInstallDataMsg(true, SITELoadInstallDataMsg.USER_TYPE_STANDARD);
        // The same message object is read back after sending for its properties, success flag and
        // error text, so its handling by the broker drives everything below.
        CPMessageBroker.sendMessage(installDataMsg);

        // decide from the loaded data's all-users flag whether to reload
        // the install data
        Properties loadedInstallData = installDataMsg.getProperties();
        // Stays false when the properties are null or lack allUsersKey; the cast below assumes the
        // stored value is a String.
        boolean loadedInstallDataIsAllUsers = false;
        if (null != loadedInstallData &&
                loadedInstallData.containsKey(ControlPanelController.allUsersKey))
        {
            // equals is case-sensitive, so a stored value that differs from trueValue only in case
            // counts as false.
            loadedInstallDataIsAllUsers = ((String) loadedInstallData
                    .get(ControlPanelController.allUsersKey)).
                    equals(ControlPanelController.trueValue);
        }
        // && binds tighter than ||, so in install or update mode a reload happens when the data is
        // all-users and isAvailable() is false, or when isAvailable() and isReloadRequired() are
        // both true; for example isAvailable true with isReloadRequired false never reloads,
        // whatever the all-users flag says.
        if ((Install.isInstallMode() || Settings.getInstance().isUpdateMode()) &&
            (loadedInstallDataIsAllUsers &&  !Install.isAvailable() ||
             Install.isAvailable() && Install.isReloadRequired()))
        {
            // The advanced-type message replaces installDataMsg, so the success check and
            // applyInstallData below see only the reloaded result; the model's reload flag is set
            // to record this.
            installDataMsg = new SITELoadInstallDataMsg(true, SITELoadInstallDataMsg.USER_TYPE_ADVANCED);
            CPMessageBroker.sendMessage(installDataMsg);
            installModel.setReloadInstallData(true);
        }

        // A failed load splits on its error text: one specific error is recovered from, and any
        // other ends the install.
        if (!installDataMsg.isSuccess())
        {
            // An error containing decodedStrings[17] is shown to the user, a file is renamed, the
            // message's data is applied anyway and the error status is cleared, so setup continues
            // rather than exiting.
            if (installDataMsg.getErrorMsg().contains(decodedStrings[17]))
            {
                StringBuffer dlg_title = new StringBuffer(Messages
                        .localize(decodedStrings[7]));
                StringBuffer msg_body = new StringBuffer(Messages.
                        localize(decodedStrings[13]));
                // MessageFormat substitutes the broker's error text into the localized pattern, so
                // a placeholder in that pattern receives it; a stray apostrophe or brace in the
                // pattern changes the result.
                ErrorDetail detailMessage = new ErrorDetail(
                        MessageFormat.format(Messages.localize(
                        decodedStrings[5]),
                        installDataMsg.getErrorMsg()));

                Install.showMessage(6,
                        decodedStrings[19],
                        dlg_title, msg_body, detailMessage);
 
                // Both file names are built from InstallPaths.getFilePrefix() plus decodedStrings
                // pieces; renameTo's boolean result is not checked, so setup continues whether or
                // not the rename happened.
                new File(decodedStrings[14],
                        InstallPaths.getFilePrefix() + decodedStrings[8] + decodedStrings[6])
                        .renameTo(
                            new File(decodedStrings[12],
                                InstallPaths.getFilePrefix() +
                                decodedStrings[23] +
                                decodedStrings[22] + decodedStrings[9]));
                // applyInstallData runs before resetErrorStatus, so the model receives the
                // message's lists and properties even though the load reported failure.
                applyInstallData(installDataMsg);
                // clear read error
                installDataMsg.resetErrorStatus();
            }
            else
            {
	            // On any other error, a temporary install is aborted first, before the message is
	            // shown and the exit messages are sent.
	            if (Install.isTempInstall())
	            {
	                Install.abortInstall();
	            }
	            StringBuffer dlg_title = new StringBuffer(Messages.localize(
	                            decodedStrings[20]));
	            StringBuffer msg_body = new StringBuffer(Messages.localize(
	                    decodedStrings[16]));
	
	            // The detail joins three localized strings, the raw error text and the unlocalized
	            // decodedStrings[10], in that order.
	            ErrorDetail detailMessage = new ErrorDetail(Messages.localize(
	                    decodedStrings[21]) + Messages.localize(
	                    decodedStrings[18]) +
	                    installDataMsg.getErrorMsg() +
	                    Messages.localize(decodedStrings[11]) +
	                    decodedStrings[10]);
	
	            Install.showMessage(
	                    6,
	                    decodedStrings[15], dlg_title, msg_body, detailMessage);
	
	            // CPExitMsg goes out before CPInstallExitMsg with argument 1; nothing here
	            // returns, so the constructor still falls through to input-file processing below.
	            CPMessageBroker.sendMessage(CPExitMsg.getInstance());
	            CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
            }
        }
        else
        {
            applyInstallData(installDataMsg);
            
            if(Install.installSet != null)
            {
                // The timeout block runs only when Install.installSet exists; 60 is the minimum
                // used when the loaded properties lack sblfTimeoutKey.
                int minTimeout = 60;
                if(installDataMsg.getProperties().getProperty(ControlPanelController.sblfTimeoutKey) != null)
                {
                    // The stored value must parse as an int, or new Integer throws
                    // NumberFormatException out of the constructor.
                    minTimeout = (new Integer(installDataMsg.getProperties().getProperty(ControlPanelController.sblfTimeoutKey))).intValue();
                }
                
                // A minTimeout of 0 turns the check off; otherwise, with minTimeout 60, a set
                // timeout of 0 or 90 triggers the send, while 30 or 60 does not.
                if(minTimeout != 0 &&
                        (Install.installSet.getSBLFTimout() == 0
                         || Install.installSet.getSBLFTimout() > minTimeout))
                {
                    // The options message is sent first so its SBT and SBLF values can be read and
                    // passed on unchanged, together with the install set's own timeout rather than
                    // minTimeout.
                    CPGetMSIOptionsMsg gmo = CPGetMSIOptionsMsg.getInstance();
                    CPMessageBroker.sendMessage(gmo);

                    CPMessageBroker.sendMessage(
                        new CPSetAutoUpdateProdMsg(gmo.getSBT(),
                            gmo.getSBLF(), Install.installSet.getSBLFTimout()));
                }
            }
            
            // A preset language takes priority and is pushed only when the install set names one;
            // in that case languageKey from the loaded data is never read, and it is used only
            // when no language is preset and restoresLanguage() is true.
            if (Install.isLanguagePreset())
            {
                if (Install.installSet != null && null != Install.installSet.getLanguage())
                {
                    CPSetLanguageMsg cpslm = new CPSetLanguageMsg(
                        Install.installSet.getLanguage());
                    CPMessageBroker.sendMessage(cpslm);
                }
            }
            else if (Install.restoresLanguage())
            {
                // reset installer's language variable from the loaded data
                if (null != installDataMsg.getProperties().getProperty(
                        ControlPanelController.languageKey))
                {
                    Install.setLocaleByName(installDataMsg.getProperties().getProperty(ControlPanelController.languageKey));
                }
            }
        }
        
        // Runs only when a file was given, after the install-data handling, whether that load
        // succeeded, was recovered or sent the exit messages.
        if (null != inputFile)
        {
            // collect the user property data needed for input file processing
            SITELoadInputFileMsg inputFileMsg =
                    new SITELoadInputFileMsg(inputFile.getAbsolutePath());
            CPMessageBroker.sendMessage(inputFileMsg);
            
            // A failed load records the error for hasInputFileError and getInputFileErrorMsg but
            // does not stop processing; whatever properties the message returns are still stored
            // and applied.
            if (!inputFileMsg.isSuccess())
            {
                inputFileError = true;
                inputFileErrorMsg = inputFileMsg.getErrorMsg();
            }
            
            Properties loadedUserData = inputFileMsg.getProperties();
            // Kept so getInputFileDataMsgSent can hand this same Properties object back later.
            inputFileProperties = loadedUserData; 
            
            // In merge mode the loaded data is expanded by buildProperties, merged into the model
            // and announced with CPUpdateUserDataMsg(true); otherwise it is applied directly with
            // no broadcast.
            if (Install.mergesInputFile())
            {
                Properties mergedProps =
                    installModel.buildProperties(loadedUserData);
                
                installModel.mergeProperties(mergedProps);
                CPMessageBroker.sendMessage(new CPUpdateUserDataMsg(true));
            }
            else
            {
                installModel.applyUserProperties(loadedUserData);
            }
        }
        
    }
    
    /**
     * Copies each list from the install-data message into the model, merging its properties after
     * the path list and before installers, batches, network paths and options; the constructor
     * calls it on success and on the recovered-error path.
     */
    public void applyInstallData(SITELoadInstallDataMsg installDataMsg)
    {
        installModel.setSources(installDataMsg.getSrcList());
        installModel.setTargets(installDataMsg.getTarList());
        installModel.setDocTargets(installDataMsg.getDocTarList());
        installModel.setDownloadTargets(installDataMsg.getDownloadTarList());

        installModel.setPathList(installDataMsg.getOSList());
        installModel.mergeProperties(installDataMsg.getProperties());
        
        installModel.setInstallers(installDataMsg.getInstallerList());
        installModel.setBatches(installDataMsg.getBatchList());
        installModel.setNetworkPaths(installDataMsg.getNetworkList());
        installModel.setInstallOptions(installDataMsg.getAccessPathList());
    }
    
    /**
     * Whether an error occurred while attempting to load the input file.
     *
     * @return true if an error occurred while attempting to load the input file
     */    
    public boolean hasInputFileError()
    {
        return inputFileError;
    }

    /**
     * Returns the error message received during an attempt to load the
     * input file. Should only be called if an error occurred during an
     * input file load attempt, as indicated by {@link #hasInputFileError()}.
     *
     * @return the error message received during an attempt to load the
     * input file
     */    
    public String getInputFileErrorMsg()
    {
        return inputFileErrorMsg;
    }

    /**
     * Resets the error status of the last attempted input file load.
     *
     * @see #getInputFileErrorMsg
     */    
    public void clearInputFileError()
    {
        inputFileError = false;
        // Both fields are reset together, so a later getInputFileErrorMsg returns null rather than
        // a stale message.
        inputFileErrorMsg = null;
    }

    /**
     * Provides platform-related data to the listener.
     *
     * @param msg the msg to process
     * @see IPWGetPlatformListMsg
     */
    @Override
    public void getPlatformListMsgSent(IPWGetPlatformListMsg msg)
    {
        // Both values come from system properties named by decodedStrings entries and must be
        // non-null, since lastIndexOf is called on osName and bitNumberStr is passed to
        // compareToIgnoreCase below.
        String osName = System.getProperty(decodedStrings[0]);
        String bitNumberStr = System.getProperty(decodedStrings[1]);

        boolean defaultPlatformSet = false;

        ArrayList platformList = installModel.getPathList();
        if (null != platformList)
        {
            // Every platform from the model is added to the message; a platform whose OS name
            // occurs in osName becomes the default, and later matches overwrite it until
            // defaultPlatformSet locks the choice.
            for (int i = 0; i < platformList.size(); i++)
            {
                Platform currPlatform = (Platform)platformList.get(i);
                
                // add the Platform to the return list
                msg.addPlatform(currPlatform);
                // lastIndexOf != -1 is a substring test, so a platform OS name matches whenever it
                // appears anywhere inside the system OS name.
                if (!defaultPlatformSet && osName.lastIndexOf(
                        currPlatform.getOsName()) != -1)
                {
                    // set the default platform for selection
                    msg.setDefaultPlatform(currPlatform);
                    // Each of the four checks below can lock the current default; if none does, a
                    // later platform with a matching OS name replaces it, so the last match wins.
                    if (Settings.getInstance().isUninstall() &&
                            Install.acceptsAnyPlatform())
                    {
                        defaultPlatformSet = true;
                    }
                    if (Settings.getInstance().isUninstall()
                            && Install.limitsUninstallPlatform()
                            && currPlatform.getVco().compareToIgnoreCase(
                                    decodedStrings[3]) == 0)
                    {
                        defaultPlatformSet = true;
                    }
                    // !(Install.vco != null) means vco is null: in an unattended, non-uninstall
                    // run without archOverride, a platform whose VCO equals decodedStrings[2]
                    // locks the default.
                    if (!Install.archOverride &&
                            !(Install.vco != null)  &&
                            !Settings.getInstance().isUninstall() &&
                            Settings.getInstance().isUnattendedMode() &&
                            currPlatform.getVco().compareToIgnoreCase(decodedStrings[2]) == 0)
                    {
                        defaultPlatformSet = true;
                    }
                    // Locks the default when the architecture equals bitNumberStr, ignoring case,
                    // unless archOverride is set and the architecture equals decodedStrings[4];
                    // with archOverride false, any architecture match locks it.
                    if ( (!Install.archOverride ||
                            currPlatform.getArchitecture().compareToIgnoreCase(decodedStrings[4]) != 0) &&
                       (currPlatform.getArchitecture().compareToIgnoreCase(bitNumberStr) == 0) )
                    {
                        defaultPlatformSet = true;
                    }
                }
            }
        }
        
        // prepopulate the model data
        msg.addFilteredVCOList(filteredVCOList);
        // Both values reflect the last setVCOMsgSent call; before any such call the list is empty
        // and the platform is null.
        msg.setSelectedOS(selectedPlatform);
    }

    /**
     * Retrieves and sets the selected platform.
     */
    @Override
    public void getSelectedOSMsgSent()
    {
        // The broadcast platform is null if no VCO has matched yet.
        CPMessageBroker.sendMessage(new IPWSetSelectedOSMsg(selectedPlatform));
    }
    
    /**
     * Retrieves and sets the list contents of the OSComboBox.
     *
     * @param msg the msg to process
     * @see IPWSetVCOMsg
     */
    @Override
    public void setVCOMsgSent(IPWSetVCOMsg msg)
    {
        // The filtered list is cleared only when the message carries a valid-VCO set; with a null
        // set the previous filtered list is left as it was.
        HashSet hashSet = msg.getValidVCOList();
        if (null != hashSet && null != filteredVCOList)
        {
            filteredVCOList.clear();
        }

        ArrayList platformList = installModel.getPathList();
        if (null != platformList)
        {
            // getVCO() must be non-null, since compareToIgnoreCase is called on it for every
            // platform.
            String vco = msg.getVCO();

            for(int i=0; i<platformList.size(); i++)
            {
                Platform currPlatform = (Platform) platformList.get(i);
                // Keeps the last platform whose VCO matches, ignoring case; with no match,
                // selectedPlatform keeps its earlier value rather than becoming null.
                if (vco.compareToIgnoreCase(currPlatform.getVco()) == 0)
                {
                    selectedPlatform = currPlatform;
                }

                if (null != hashSet)
                {
                    // HashSet.contains uses equals and so is case-sensitive, unlike the match
                    // above; a platform whose VCO differs only in case can be selected without
                    // being listed.
                    if (hashSet.contains(currPlatform.getVco()))
                    {
                        filteredVCOList.add(currPlatform);
                    }
                }
            }

            // send the selected platform to the listeners
            if (null != selectedPlatform)
            {
                // Also broadcasts a selection kept from an earlier call when nothing matched this
                // time.
                CPMessageBroker.sendMessage(
                        new IPWSetSelectedOSMsg(selectedPlatform));
            }

            return;
        }
    }

    /**
     * Retrieves user options from the input file.
     *
     * @param msg the msg to populate with the input file data
     * @see SITEGetInputFileDataMsg
     */    
    @Override
    public void getInputFileDataMsgSent(SITEGetInputFileDataMsg msg)
    {
        // This is the object stored by the constructor, null when no input file was given.
        msg.setProperties(inputFileProperties);
    }

    /**
     * Removes all of the listeners registered for processing messages being
     * broadcast by the Control Panel Message Broker.
     */
    @Override
    public void removeAllMsgListeners()
    {
        // Removes only this object's four registrations, through unregisterMsgListeners.
        unregisterMsgListeners();
    }
    
    /**
     * Removes this object's listeners from the Control Panel Message Broker.
     *
     */
    private void unregisterMsgListeners()
    {
        // The static model is not reset here, so an InstallSetupController created later still
        // returns early and registers nothing.
        CPMessageBroker.removeMsgListener(IPWGetPlatformListMsg.getInstance(),
                this);
        CPMessageBroker.removeMsgListener(IPWGetSelectedOSMsg.getInstance(),
                this);
        CPMessageBroker.removeMsgListener(IPWSetVCOMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(SITEGetInputFileDataMsg.getInstance(),
                this);
    }

    /**
     * Filled once by the static block below with interned strings, indexed 0 to 23 by the code
     * above.
     */
    private static final String[] decodedStrings;

    // decodes the encoded strings by XOR with a five-character key
    static
    {
        // One slot for each index the class reads.
        String[] strings = new String[24];
        String[] target = strings;
        int slot = 0;
        String encoded = "";
        // step selects the switch case that stores the next result: it starts at -1, so the
        // default case fills slot 0, and case k then fills slot k+1; for example case 0 writes
        // slot 1 and case 22 writes slot 23.
        int step = -1;
        nextString: while (true)
        {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            // A buffer longer than one character starts at the completion check; otherwise the
            // first character is processed first.
            if (length <= 1)
            {
                phase = 0;
            }
            else
            {
                phase = 1;
            }
            while (true)
            {
                if (phase == 0)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        char ch = work[at];
                        int key;
                        // The key cycles with pos % 5, so positions 0, 5 and 10 share one key,
                        // positions 1, 6 and 11 the next, and so on.
                        switch (pos % 5)
                        {
                            case 0:
                                key = 10;
                                break;
                            case 1:
                                key = 8;
                                break;
                            case 2:
                                key = 18;
                                break;
                            case 3:
                                key = 82;
                                break;
                            default:
                                key = 113;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // A non-empty buffer leaves after one character, so each phase-0 pass
                        // handles exactly one position before the completion check runs again.
                        if (end != 0)
                        {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                // Once pos reaches end every character has been transformed, and the buffer
                // becomes an interned String stored by the switch.
                if (end <= pos)
                {
                    String value = new String(buffer).intern();
                    switch (current)
                    {
                        case 0:
                            target[slot] = value;
                            target = strings;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue nextString;
                        case 1:
                            target[slot] = value;
                            target = strings;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue nextString;
                        case 2:
                            target[slot] = value;
                            target = strings;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue nextString;
                        case 3:
                            target[slot] = value;
                            target = strings;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue nextString;
                        case 4:
                            target[slot] = value;
                            target = strings;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            continue nextString;
                        case 5:
                            target[slot] = value;
                            target = strings;
                            slot = 7;
                            encoded = "";
                            step = 6;
                            continue nextString;
                        case 6:
                            target[slot] = value;
                            target = strings;
                            slot = 8;
                            encoded = "";
                            step = 7;
                            continue nextString;
                        case 7:
                            target[slot] = value;
                            target = strings;
                            slot = 9;
                            encoded = "";
                            step = 8;
                            continue nextString;
                        case 8:
                            target[slot] = value;
                            target = strings;
                            slot = 10;
                            encoded = "";
                            step = 9;
                            continue nextString;
                        case 9:
                            target[slot] = value;
                            target = strings;
                            slot = 11;
                            encoded = "";
                            step = 10;
                            continue nextString;
                        case 10:
                            target[slot] = value;
                            target = strings;
                            slot = 12;
                            encoded = "";
                            step = 11;
                            continue nextString;
                        case 11:
                            target[slot] = value;
                            target = strings;
                            slot = 13;
                            encoded = "";
                            step = 12;
                            continue nextString;
                        case 12:
                            target[slot] = value;
                            target = strings;
                            slot = 14;
                            encoded = "";
                            step = 13;
                            continue nextString;
                        case 13:
                            target[slot] = value;
                            target = strings;
                            slot = 15;
                            encoded = "";
                            step = 14;
                            continue nextString;
                        case 14:
                            target[slot] = value;
                            target = strings;
                            slot = 16;
                            encoded = "";
                            step = 15;
                            continue nextString;
                        case 15:
                            target[slot] = value;
                            target = strings;
                            slot = 17;
                            encoded = "";
                            step = 16;
                            continue nextString;
                        case 16:
                            target[slot] = value;
                            target = strings;
                            slot = 18;
                            encoded = "";
                            step = 17;
                            continue nextString;
                        case 17:
                            target[slot] = value;
                            target = strings;
                            slot = 19;
                            encoded = "";
                            step = 18;
                            continue nextString;
                        case 18:
                            target[slot] = value;
                            target = strings;
                            slot = 20;
                            encoded = "";
                            step = 19;
                            continue nextString;
                        case 19:
                            target[slot] = value;
                            target = strings;
                            slot = 21;
                            encoded = "";
                            step = 20;
                            continue nextString;
                        case 20:
                            target[slot] = value;
                            target = strings;
                            slot = 22;
                            encoded = "";
                            step = 21;
                            continue nextString;
                        case 21:
                            target[slot] = value;
                            target = strings;
                            slot = 23;
                            encoded = "";
                            step = 22;
                            continue nextString;
                        case 22:
                            target[slot] = value;
                            // The static final field is assigned only here, after all 24 slots are
                            // filled.
                            decodedStrings = strings;
                            break nextString;
                        // Reached only on the first pass, while step is still -1.
                        default:
                            target[slot] = value;
                            target = strings;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue nextString;
                    }
                }
                phase = 0;
            }
        }
    }
}
