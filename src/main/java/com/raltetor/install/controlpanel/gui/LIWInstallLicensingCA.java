/*
 * Provides a Swing screen where the user picks the directory for a licensing installation, then
 * validates that choice and runs the installation when a broker message arrives. The constructor
 * subscribes the screen to LIWInstallLicensingMsg. setSelection must run before any method that
 * reads the target field, since it creates the field, the browse button and every label from the
 * RegistryKey and LicenseManager state that Install returns. isValidExitState checks and
 * canonicalizes the typed target and may set resultsShown after an overwrite confirmation.
 * LIWInstallLicensingMsgSent then calls RegistryKey.installLicensing, parses the returned lines,
 * shows dialogs and posts result messages, sets startConfigWizard and unsubscribes. All fixed text
 * comes from a static table decoded once when the class loads.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.RegistryKey;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.LIWInstallLicensingMsg;
import com.raltetor.install.controlpanel.messaging.LIWInstallLicensingResultsMsg;
import com.raltetor.install.controlpanel.messaging.LIWUpdateLicenseSoftwareMsg;
import com.raltetor.licensing.LicenseManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;

/**
 *  This GUI screen allows the user to enter a location from which to perform
 *  a licensing installation.
 */
public class LIWInstallLicensingCA extends ContentArea implements LIWInstallLicensingMsg.Listener
{
	// Constants
	public  static String qaLocatorSuffix;
	/**
	 * Written by the static initializer and written again by every constructor, so it holds the
	 * value localized most recently by any instance.
	 */
	public  static String screenTitle;
	public  static String helpText;
	private static String qaLocator;
	/**
	 * Compared with the argument of getNavButtons(int) to select the primary configuration; the
	 * field is not final, so changing it changes which index selects that configuration.
	 */
	public  static int navPrimaryIndex				= 0;
	/**
	 * Created on the first getNavButtons call with the primary index and then reused by this
	 * instance.
	 */
	private ButtonNavArea.Configuration primaryNavConfig  	= null;
	public  static int navSecondaryIndex			= 1;
	private ButtonNavArea.Configuration secondaryNavConfig = null;

	// Member elements
	private JTextField	licTargetField			    = null;			// Text field holding the licensing target entered by the user
	private JTextField  licInfoField				= null;			// Text field showing the registered license location
	private JButton		browseButton				= null;			// Button to open the directory chooser
	private JFileChooser fileChooser			    = null;			// File chooser object to allow directory selection by user
	private JLabel		instructionLabel		    = null;			// Label
	private JLabel  	headingLabel			    = null;			// Label
	private JLabel		licenseInfoLabel			= null;			// Label
	private JLabel		detailLabel				    = null;			// Label
	private JLabel		targetLabel                 = null;         // Label
	private JLabel      statusLabel                 = null;         // Label
	private JLabel      messageLabel                = null;         // Label
	private JLabel		resultLabel                 = new JLabel(); // Label showing license result details
	/**
	 * Set to true only by isValidExitState after the user confirms replacing an existing license;
	 * the message handler reads it to decide whether to post result messages and which dialogs to
	 * show.
	 */
	private boolean     resultsShown                = false;		// Indicates whether the final results is to be displayed
	/**
	 * Only ever set to true, in several branches of the message handler; nothing in this class
	 * sets it back to false.
	 */
	private boolean     startConfigWizard           = false;		// Indicates if the configuration wizard is to be started

	/**
	 * The same instance is handed to CPExecuteBusyMsg on every browse click; its codeBlock opens
	 * the directory chooser, so the chooser runs as a busy operation.
	 */
	private final InstallGUI.BusyUIRunnable busyRunnable = new InstallGUI.BusyUIRunnable()
	{
		@Override
		protected void codeBlock() 
		{
			licTargetButtonClicked();
		}
	}; 

	// Encoded text table used by this screen
	private static final String[] STRINGS;

	static
	{
		// Each entry is replaced in place by its decoded form, and the array is published to
		// STRINGS only after every entry is done, so the title and help lookups below always see
		// decoded text.
		String[] table = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		for (int i = 0; i < table.length; i++)
		{
			// prepareEncoded may adjust a one-character entry before decodeTableString applies the
			// position-keyed XOR, and the result is interned.
			table[i] = decodeTableString(prepareEncoded(table[i]));
		}
		STRINGS = table;
		// The QA suffix is decoded here, before qaLocator is built from it below.
		qaLocatorSuffix = decodeTableString(prepareEncoded(""));
		screenTitle     = Messages.localize(STRINGS[32]);
		helpText        = Messages.localize(STRINGS[31]);
		// Joins three parts with three separators in this order: separator, area name, separator,
		// page name, separator, suffix.
		qaLocator       = InstallGUI.qaSeparator + HomeContentArea.qaAreaName +
		                  InstallGUI.qaSeparator + HomeContentArea.qaPageName +
		                  InstallGUI.qaSeparator + qaLocatorSuffix;
	}

	/**
	 * Constructor for LIWInstallLicensingCA
	 */
	public LIWInstallLicensingCA()
	{
		// Initialize ContentArea
		super(screenTitle, null,
				new ButtonNavArea.Configuration(3, 8, ButtonNavArea.ALIGN_LEFT));

		// Re-localizes the shared static title and help text for each new instance and copies the
		// title into the inherited field; super above received the value from the static
		// initializer.
		screenTitle = Messages.localize(STRINGS[32]);
		title 	= screenTitle;
		helpText	= Messages.localize(STRINGS[31]);
		
		// Stays subscribed until removeMsgListenersHelper runs, which happens after a handled
		// install message or through removeAllMsgListeners or freeResources.
		CPMessageBroker.addMsgListener(LIWInstallLicensingMsg.getInstance(), this);
		// The top and bottom panels that setSelection adds later depend on this BorderLayout.
		setLayout(new BorderLayout());
	}

	/**
	 * Get navigation buttons
	 */
	public ButtonNavArea.Configuration getNavButtons(int index)
	{
	    // Index 0 selects the primary configuration and index 1 the secondary one. Each is built
	    // on first request and cached, so getNavButtons(1) builds the (3, 2) configuration once
	    // and returns that same object on later calls. Any other index falls back to the inherited
	    // no-argument getNavButtons.
	    if (index == navPrimaryIndex)
        {
            if (primaryNavConfig == null) 
            {
                primaryNavConfig = new ButtonNavArea.Configuration(3, 29, ButtonNavArea.ALIGN_LEFT);
            }
            return primaryNavConfig;
        }
        else if (index == navSecondaryIndex)
        {
            if (secondaryNavConfig == null)
            {
                secondaryNavConfig = new ButtonNavArea.Configuration(3, 2, ButtonNavArea.ALIGN_LEFT);
            }
            return secondaryNavConfig;
        }
        else
        {
            return super.getNavButtons();
        }
	}

	/**
	 * Sets up the contents of this panel.
	 */
	public void setSelection()
	{
		// -- create a panel for the top portion showing the source -- 
		JPanel   lTop = new JPanel(new BorderLayout());
		lTop.setOpaque(false);
		lTop.setBorder(new EmptyBorder(10,15,40,20));
		
		// -- create a panel showing the target of the source  --
		JPanel lTargetPane = new JPanel(new BorderLayout(20,0));
		lTargetPane.setBorder(new EmptyBorder(10,40,0,20));
		lTargetPane.setOpaque(false);
		
		// Prefers the license location held by the registry key; with no key or no stored
		// location, the install source path is used instead.
		String defaultLicensingTarget = null;
		if (Install.getInstallInfo() != null && Install.getInstallInfo().getLicenseLocation() != null)
		{
			defaultLicensingTarget = Install.getInstallInfo().getLicenseLocation();
		}
		else
		{
			defaultLicensingTarget = Install.getSourcePath();
		}
		// A column count of 0 lets the size settings below, not a character count, decide the
		// width.
		licTargetField = new JTextField(defaultLicensingTarget, 0);
		licTargetField.setEditable(true);

		licTargetField.setBackground(Color.white);
		// Pressing Enter in the field fires this action, which copies the current text into the
		// tooltip.
		licTargetField.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				licTargetField.setToolTipText(licTargetField.getText());
			}
		});

		// Giving the same 500x25 size as preferred, minimum and maximum keeps the field at that
		// size under BorderLayout.
		licTargetField.setPreferredSize(new Dimension(500, 25));
		licTargetField.setMinimumSize(new Dimension(500, 25));
		licTargetField.setMaximumSize(new Dimension(500, 25));
		licTargetField.setFont(new Font(Install.fontName, Font.PLAIN, 12));
		licTargetField.setName(STRINGS[23]);
		
		// This panel is used to get the desired layout for the text field.
		JPanel lTargetTextFieldWrapper = new JPanel(new BorderLayout());
		lTargetTextFieldWrapper.setOpaque(false);
		lTargetTextFieldWrapper.setBorder(new EmptyBorder(6,0,0,0));
		lTargetTextFieldWrapper.add(licTargetField, STRINGS[10]);
					
		lTargetPane.add(lTargetTextFieldWrapper, STRINGS[11]);
		
		// Add a button to browse for the desired licensing location
		browseButton = new CPPushButton(STRINGS[1], new AbstractAction()
		{
			// Decoded with decodeBrowseString on every click rather than once.
			private static final String busyMessage = "";

			@Override
		    public void actionPerformed(ActionEvent aEvent)
		    {
	            // Clears the rollover state so the button does not stay highlighted while the busy
	            // operation runs.
	            ButtonModel model = ((JButton)aEvent.getSource()).getModel();
	            model.setRollover(false);

	            // Run the directory chooser as a busy operation
	            InstallGUI.setBusyFocus(browseButton);
	            // The broker receives busyRunnable, whose codeBlock calls licTargetButtonClicked;
	            // focus is pointed at this button first.
	            CPMessageBroker.sendMessage(new CPExecuteBusyMsg(Messages.localize(decodeBrowseString(busyMessage)), busyRunnable));
		    }
		});
		browseButton.setMargin(new Insets(-2,-2,-2,-2));
		browseButton.setToolTipText(Messages.localize(STRINGS[18]));
		browseButton.setName(STRINGS[16]);
		
		lTargetPane.add(browseButton, STRINGS[30]);
		
		
		// -- Populate the top panel --
		
		// >> Instruction label
		instructionLabel = new JLabel(Messages.localize(STRINGS[2]));
		lTop.add(instructionLabel, STRINGS[10]);
		
		// >> Panel with the target label and text field
		lTop.add(lTargetPane, STRINGS[6]);
		
		// -- Create a panel for the bottom showing what happens --
		JPanel   lBottom = new JPanel(new BorderLayout());
		lBottom.setOpaque(false);
		lBottom.setBorder(new EmptyBorder(0,15,40,20));
		lBottom.setFocusable(false);
		
		// -- create a panel showing the contents of the source --
		JPanel lInstructionPane = new JPanel(new BorderLayout());
		lInstructionPane.setBorder(new EmptyBorder(10,40,70,50));
		lInstructionPane.setOpaque(false);
		lInstructionPane.setFocusable(false);

		// This table fragment is reused between the label parts of the license and status labels.
		String lLabelFragment = STRINGS[20];
		
		// Show the available licensing information if there is any
		if ((Install.getInstallInfo() != null) &&
		    (Install.getInstallInfo().getLicenseLocation() != null))
		{
		    licInfoField = new JTextField(Install.getInstallInfo().getLicenseLocation());
		    licenseInfoLabel = new JLabel(STRINGS[29] +
		            lLabelFragment +
		            Install.getInstallInfo().getSourceName() +
		            STRINGS[13] +
		            Install.getInstallInfo().getSourceDetail() +
		            STRINGS[4]);
		}
		else
		{
		    licInfoField = new JTextField(Messages.localize(STRINGS[15]));
		    licenseInfoLabel = new JLabel(STRINGS[29] +
		            lLabelFragment +
		            Messages.localize(STRINGS[15]) +
		            STRINGS[9]);
		}
		licInfoField.setFocusable(false);
		licenseInfoLabel.setFocusable(false);
		
		// Indicate whether the selected licensing matches the selected target
		if((Install.getInstallInfo() == null) ||
		        !Install.hasLicenseFile())
		{
		    statusLabel = new JLabel(STRINGS[29] +
		            lLabelFragment +
		            Messages.localize(STRINGS[27]) +
		            STRINGS[9]);
		    statusLabel.setFocusable(false);
		}
		else if (!Install.getInstallInfo().isModifiable())
		{
		    // The non-modifiable case locks editing, focus and browsing, so the user cannot change
		    // the target on this screen.
		    licTargetField.setEditable(false);
		    licTargetField.setBackground(InstallGUI.panelBackground);
		    licTargetField.setFocusable(false);
		    browseButton.setEnabled(false);
		    browseButton.setFocusable(false);
		    statusLabel = new JLabel(STRINGS[12] +
		            Messages.localize(STRINGS[25]) +
		            STRINGS[22]);
		    statusLabel.setFocusable(false);
		}
		else
		{
		    statusLabel = new JLabel(STRINGS[29] +
		            lLabelFragment +
					Install.getInstallInfo().getTargetName() +
		            STRINGS[13] +
		            Install.getInstallInfo().getTargetDetail() +
		            "" + lLabelFragment + lLabelFragment + STRINGS[7] +
		            Messages.localize(STRINGS[0]) + STRINGS[22]);
		    statusLabel.setFocusable(false);

		    LicenseManager lLicenseSession = Install.getLicenseInfo();
			// The result label is filled only when a license session exists and the key has a
			// stored location.
			if(lLicenseSession != null && Install.getInstallInfo().getLicenseLocation() != null)
			{
				// This is a case-insensitive substring test in which the registered location must
				// contain the session's license path; for example, location "C:\Lic\Prod" contains
				// path "c:\lic". The session source must also pass containsQuotedValue with table
				// entry 28.
				if (Install.getInstallInfo().getLicenseLocation().toLowerCase().contains(lLicenseSession.getLicensePath().toLowerCase()) &&
					Install.containsQuotedValue(lLicenseSession.getLicenseSource(), STRINGS[28]))
				{
				    // A defined setting puts the display name and the setting into the message.
				    // Otherwise, a setting equal to table entry 17 uses a message with only the
				    // display name. Any other setting leaves resultLabel empty.
				    if (Install.getInstallInfo().isLicenseSettingDefined())
				    {
				    	resultLabel.setText(MessageFormat.format(Messages.localize(STRINGS[8]), Install.getLicenseInfo().getDisplayName(), Install.getInstallInfo().getLicenseSetting()));
				    }
				    else if(Install.getInstallInfo().getLicenseSetting().contentEquals(STRINGS[17]))
				    {
				    	resultLabel.setText(MessageFormat.format(Messages.localize(STRINGS[3]), Install.getLicenseInfo().getDisplayName()));
				    }
				}
			}
		}
		
		// This styling is applied after both branches above, so it holds whichever text the field
		// was given.
		licInfoField.setEditable(false);
		licInfoField.setBackground(Color.white);
		licInfoField.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.white, Color.white));
		licInfoField.setFont(new Font(Install.fontName, Font.PLAIN, 12));
		
		licenseInfoLabel.setOpaque(false);
		licenseInfoLabel.setBorder(new EmptyBorder(0,0,0,0));
		licenseInfoLabel.setFont(new Font(Install.fontName, Font.PLAIN, 12));
		licenseInfoLabel.setBackground(InstallGUI.panelBackground);
        
		statusLabel.setOpaque(false);
		statusLabel.setBorder(new EmptyBorder(0,0,0,0));
        statusLabel.setFont(new Font(Install.fontName, Font.PLAIN, 12));
		statusLabel.setBackground(InstallGUI.panelBackground);
		
		// -------------------------------
		// Set up and add the Destination Label and text box
		// -------------------------------
        JPanel lTextPanelWrapper = new JPanel(new BorderLayout(40, 0));
        lTextPanelWrapper.setOpaque(false);
        lTextPanelWrapper.setBorder(new EmptyBorder(0,0,5,0));
        lTextPanelWrapper.setFocusable(false);
		lTextPanelWrapper.add(licInfoField, STRINGS[11]);
        
        // Add instruction
        targetLabel = new JLabel(Messages.localize(STRINGS[19]));
        lTextPanelWrapper.add(targetLabel, STRINGS[21]);
        lInstructionPane.add(lTextPanelWrapper, STRINGS[10]);

        // Create panel to display label and text field with titled border
        final JPanel textContainerPanel = new JPanel(new GridLayout(4,1,0,10));
        textContainerPanel.setOpaque(true);
        // The etched outer border with a 5/10 inner margin frames the four status rows.
        textContainerPanel.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(5,10,5,10)));
        textContainerPanel.setBackground(InstallGUI.panelBackground);
        
        detailLabel = new JLabel(Messages.localize(STRINGS[26]));
        textContainerPanel.add(detailLabel);
        
		textContainerPanel.add(licenseInfoLabel);

        // A key that exists but is not modifiable gets a single-space label, so the third grid row
        // still holds a component; otherwise the text depends on whether a license location is
        // registered.
        if (Install.getInstallInfo() != null && 
        	!Install.getInstallInfo().isModifiable())
        {
        	messageLabel = new JLabel(" "); //$NON-NLS-1$
        }
        else
        {
            if(Install.getInstallInfo() == null || Install.getInstallInfo().getLicenseLocation() == null)
            {
            	messageLabel = new JLabel(Messages.localize(STRINGS[5]));
            }
            else
            {
            	messageLabel = new JLabel(Messages.localize(STRINGS[14]));
            }
        }
        textContainerPanel.add(messageLabel);
		textContainerPanel.add(statusLabel);
		
        
		// resultLabel is a field created with the instance, so texts set on it during setSelection
		// appear beneath the bordered container.
		JPanel lResultPanel = new JPanel(new BorderLayout());
		lResultPanel.setOpaque(false);
		lResultPanel.add(textContainerPanel, STRINGS[10]);
		lResultPanel.add(resultLabel, STRINGS[6]);
		
		JPanel lStatusPane = new JPanel(new BorderLayout());
		lStatusPane.setOpaque(false);
		lStatusPane.setFocusable(false);
		lStatusPane.add(lResultPanel, STRINGS[10]);
		lInstructionPane.add(lStatusPane, STRINGS[11]);
		
		headingLabel = new JLabel(Messages.localize(STRINGS[24]));
		headingLabel.setFocusable(false);
		lBottom.add(headingLabel, STRINGS[10]);
		lBottom.add(lInstructionPane, STRINGS[11]);
		
		// Locate final panels into main layout
		add(lTop, STRINGS[10]);
		add(lBottom, STRINGS[11]);
		
	}

    /**
     * Prepares an entry of the encoded text table for decoding.
     */
    private static char[] prepareEncoded(String encoded)
    {
        // An entry of two or more characters is returned unchanged. A one-character entry has that
        // character XORed with 0x59 before the positional decoding.
        char[] chars = encoded.toCharArray();
        int length;
        do
        {
            length = chars.length;
            if (length >= 2)
            {
                return chars;
            }
        }
        while (length == 0);
        chars[0] ^= 0x59;
        return chars;
    }

    /**
     * Decodes an entry of the encoded text table.
     */
    private static String decodeTableString(char[] chars)
    {
        // Each character is XORed with a key chosen by its position modulo 5 from the cycle 25,
        // 40, 110, 65, 89. Index 6 gives 6 % 5 = 1, so key 40; index 4 gives key 89. Because XOR
        // undoes itself, applying the same cycle twice restores the input. The char array is
        // changed in place before the String is built.
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Decodes the text used by the browse button action.
     */
    private static String decodeBrowseString(String encoded)
    {
        // Uses the same positional XOR scheme as decodeTableString with the cycle 38, 15, 124, 75,
        // 58; for example, index 3 uses 75 and index 8 (8 % 5 = 3) uses 75 as well.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Decodes the text used by the directory filter.
     */
    private static String decodeFilterString(String encoded)
    {
        // Uses the same positional XOR scheme with the cycle 14, 57, 96, 47, 127; index 2 uses 96
        // and index 7 also uses 96.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }
	
/**************************************************************************/
/******************************EVENT HANDLING******************************/
/**************************************************************************/
	
	/**
	 * Event Handler for Browse Button press
	 */
	private void licTargetButtonClicked()
	{
	    // Instantiate a file chooser object to allow user to choose the target directory
		fileChooser = new JFileChooser();
		fileChooser.setFont(new Font(Install.fontName, Font.BOLD,12));
		// Only the chooser's direct child components get the bold font; components nested inside
		// them are not visited.
		Component[] components = fileChooser.getComponents();
		for (int i = 0; i < components.length; i++)
		{
			components[i].setFont(new Font(Install.fontName, Font.BOLD,12));
		}

		// Directory-only selection, with the accept-all filter turned off and LicTargetFileFilter
		// installed, means only directories are offered.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
   		fileChooser.setApproveButtonText(Messages.localize(STRINGS[116]));
   		fileChooser.setApproveButtonMnemonic('S');
   		fileChooser.setApproveButtonToolTipText(Messages.localize(STRINGS[115]));
   		fileChooser.setAcceptAllFileFilterUsed(false);
   		fileChooser.setDialogTitle(Messages.localize(STRINGS[114]));
	    fileChooser.setFileFilter(new LicTargetFileFilter());

        // Start the file chooser in the currently entered target directory.
		File lDir = new File(getLicensingInstallTarget());
		fileChooser.setCurrentDirectory(lDir);
		
		// Show this modal dialog to the user and if user selects a directory, populate text
		//  field to show chosen lic installation target
		if (fileChooser.showDialog(this, null) == JFileChooser.APPROVE_OPTION)        
		{
		    setLicInstallTarget(fileChooser.getSelectedFile().toString());
		}
	}

	/**
	 * Sets the licensing install target shown in the text field.
	 */
	public void setLicInstallTarget(String aLicInstallTarget)
	{
	    // Normalizes separators first, so the field and its tooltip always show the same
	    // normalized text.
	    aLicInstallTarget = Install.normalizeSeparators(aLicInstallTarget);
		licTargetField.setText(aLicInstallTarget);
		licTargetField.setToolTipText(aLicInstallTarget);
	}
	
	/**
	 * Returns the value which the user has entered as the licensing target.
	 */
	public String getLicensingInstallTarget()
	{

		// Reads the field on every call, so the result follows whatever the user has typed since
		// the last call; it needs setSelection to have created the field.
		String lInstallTarget = Install.normalizeSeparators(licTargetField.getText());
        // When the text begins and ends with the tested markers, its first and last characters are
        // dropped.
        if (lInstallTarget.startsWith("") && lInstallTarget.endsWith(""))
        {
        	lInstallTarget = lInstallTarget.substring(1, lInstallTarget.length()-1);
        }
   
       	// Trailing whitespace is removed before the trailing separator, so a separator followed by
       	// spaces is also removed.
       	lInstallTarget = Install.stripTrailingSeparator(Install.stripTrailingWhitespace(lInstallTarget));
		
       	// If the user entered a "drive" (ex C:) rather than a directory
       	if (lInstallTarget.length() < 3 && 
       		lInstallTarget.length() > 1 && 
       		lInstallTarget.charAt(1) == ':' &&
       		!lInstallTarget.endsWith(String.valueOf(File.separatorChar)))
       	{
       		lInstallTarget = lInstallTarget + File.separatorChar;
       	}
       	
		return lInstallTarget;
	}
	
	/**
	 * Returns true if the user should be shown the results screen.
	 */
	public boolean showResultsScreen()
	{
	    // True only after isValidExitState has accepted an overwrite confirmation.
	    return resultsShown;
	}
	
	/**
	 * Returns true if the installation should be configured.
	 */
	public boolean shouldStartConfigWizard()
	{
	    // Read after the install message has been handled; it becomes true through the retry-count
	    // case, or through certain dialog return values.
	    return startConfigWizard;
	}
	
	/**
	 * Process this message received on the CPMessageBroker
	 *
	 * @param aLIWInstallLicensingMsg
	 *        a LIWInstallLicensingMsg object.
	 */
	@Override
	public void LIWInstallLicensingMsgSent (LIWInstallLicensingMsg aLIWInstallLicensingMsg)
	{
		// Both objects are fetched once here; the session reloaded later by
		// Install.loadLicenseInfo is not seen by the rest of this call.
		RegistryKey lRegistryKey = Install.getInstallInfo();
		LicenseManager lLicenseSession = Install.getLicenseInfo();

		// When results are being shown, a combined header built from three table entries is posted
		// with the flag true, then one localized line with the flag false, and then the session
		// rereads its license information.
		if (resultsShown && (null != lLicenseSession))
		{
			StringBuffer lInformation = new StringBuffer();
			StringBuffer lDisplayString = new StringBuffer();
			lInformation.append(STRINGS[79]);
			lDisplayString.append(STRINGS[72]);
			lInformation.append(STRINGS[86]);

			StringBuffer lStringBuffer = new StringBuffer();
			lStringBuffer.append(lInformation);
			lStringBuffer.append(lDisplayString);
                
			CPMessageBroker.sendMessage(new LIWInstallLicensingResultsMsg(lStringBuffer.toString(), true));
			CPMessageBroker.sendMessage(new LIWInstallLicensingResultsMsg(STRINGS[100] +
			        		Messages.localize(STRINGS[81]) +
			        		STRINGS[73], false));
			lLicenseSession.readLicenseInfo();
		}

		// All of the installation work below requires a registry key; without one, the message is
		// ignored and the screen stays subscribed.
		if ((lRegistryKey != null))
		{
            if (resultsShown)
            {
			    CPMessageBroker.sendMessage(new LIWInstallLicensingResultsMsg(STRINGS[100] +
			                                                  Messages.localize(STRINGS[90]) +
			                                                  STRINGS[73],
			                                                  false));
            }
            
            // The target is taken from the text field, not from the incoming message.
            ArrayList<String> lRegistryInformationList = lRegistryKey.installLicensing(getLicensingInstallTarget());
            // A null list skips every dialog, result message and unsubscription.
            if (null != lRegistryInformationList)
            {
                String lErrorDetails = "";
                String lNoticeDetails = "";
                // Log the output to a string - this will be useful if we need to
                //  log it for debugging later.
                String lRegistryOutput = "";
                // Built from a table entry, the platform separator, the process id and another
                // table entry; only its absolute path is used, inside the failure text.
                File   lErrorFile      = new File(STRINGS[78] + File.separator +
                                                  Install.getPid() + STRINGS[104]);
                try
                {
                    // Sorts the output lines. A line containing marker 70 starts the error text,
                    // and later lines are appended after separator 94. A line containing marker 95
                    // starts the notice text, later non-empty lines are appended directly, and the
                    // first empty line ends the loop. Lines before either marker go to
                    // lRegistryOutput. For lines [a, E, b, "", c], where E holds marker 70, the
                    // output is "\na" and the error text is E+sep+b+sep+sep+c.
                    for (String lValue : lRegistryInformationList)
                    {
                        // The marker tests come before the continuation tests, so a later marker
                        // line starts a new error or notice text instead of being appended.
                        if (lValue.contains(STRINGS[70]))
                        {
                            lErrorDetails = lValue;
                        }
                        else if (lValue.contains(STRINGS[95]))
                        {
                            lNoticeDetails = lValue;
                        }
                        else if (!lErrorDetails.isEmpty())
                        {
                            if (lValue.contentEquals(""))
                            {
                                lErrorDetails += STRINGS[94];
                            }
                            else
                            {
                                lErrorDetails += STRINGS[94] + lValue;
                            }
                        }
                        else if (!lNoticeDetails.isEmpty())
                        {
                            if (!lValue.contentEquals(""))
                            {
                                lNoticeDetails += lValue;
                            }
                            else
                            {
                                break;
                            }
                        }
                        else
                        {
                            lRegistryOutput += "\n" + lValue;
                        }
                    }
                }
                catch (Exception lException)
                {
                    CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128,
                                                                            STRINGS[75],
                                                                            lException.toString()));
                }
                   	
                // Success requires a list element equal to table entry 77 as a whole string, not
                // merely a line that contains it.
                if (lRegistryInformationList.contains(STRINGS[77]))
                {
                    if (!lNoticeDetails.equals(""))
                    {
                        // A notice found in the output is shown before either branch below runs.
                        Install.showMessage(1,
                                            STRINGS[106],
                                            new StringBuffer(Messages.localize(STRINGS[85])),
                                            new StringBuffer(STRINGS[82] +
                                            				 lNoticeDetails +
                                            				 STRINGS[88]));
                    }
                    
                    if (resultsShown)
                    {
                        // The server-configured lines are posted only when the session reports a
                        // configured server, and the second line also needs the session settings
                        // to contain table entry 87.
                        if ((null != lLicenseSession) && (lLicenseSession.isServerConfigured()))
                        {
						    CPMessageBroker.sendMessage(new LIWInstallLicensingResultsMsg(STRINGS[100] +
						    		Messages.localize(STRINGS[109]) +
						    		STRINGS[73],
						    		false));
						
                        	if (lLicenseSession.getSettings().contains(STRINGS[87]))
                        	{
							    CPMessageBroker.sendMessage(new LIWInstallLicensingResultsMsg(STRINGS[100] +
									Messages.localize(STRINGS[108]) +
									STRINGS[73],
									false));
                        	}
						}
                    	
                        // A retry count of exactly 8 sets startConfigWizard here without a dialog.
                        if (Install.getRetryCount() == 8)
                        {
                        	startConfigWizard = true;
                        }
                        
                    	// Provide link to log file if one exists
                    	String lLicLogMessage = "";
                    	
                    	// The log link is added only when a path is present and that file exists
                    	// on disk; otherwise the text sent below contains no link.
                    	if (lLicenseSession != null && null != lLicenseSession.getLogFilePath() && new File(lLicenseSession.getLogFilePath()).exists())
                    	{
                    		lLicLogMessage += lLicenseSession.getLogLink();
                    	}
                    	
					    CPMessageBroker.sendMessage(new LIWInstallLicensingResultsMsg(STRINGS[91],false));
			            CPMessageBroker.sendMessage(new LIWInstallLicensingResultsMsg(STRINGS[93],false));
			            CPMessageBroker.sendMessage(new LIWInstallLicensingResultsMsg(STRINGS[76] +
			            													Messages.localize(STRINGS[105]) +
			            													STRINGS[92],false));
                    	CPMessageBroker.sendMessage(new LIWInstallLicensingResultsMsg(STRINGS[80] +
                    														lLicLogMessage +
                    														STRINGS[102],false));
                    	
                    	// Reload the license file object
                    	Install.loadLicenseInfo();
                    }
                    else
                    {
						// The starting value is always overwritten. A retry count of 8 shows an
						// information message and is treated as a return of 13, so the wizard
						// starts. Otherwise the return of the three-option dialog decides: 13
						// starts the wizard, and any other value sets the exit code to -1.
						int lReturnValue = 14;
						if (Install.getRetryCount() == 8)
						{
							Install.showMessage(1,
												STRINGS[99],
												new StringBuffer(Messages.localize(STRINGS[103])),
												new StringBuffer(Messages.localize(STRINGS[112])));
							lReturnValue = 13;
						}
						else
						{
                    		lReturnValue = Install.showMessage(3,
                                                               STRINGS[107],
                                                               new StringBuffer(Messages.localize(STRINGS[103])),
                                                               new StringBuffer(Messages.localize(STRINGS[89])));
						}
                    	if (lReturnValue == 13)
                    	{
                        	startConfigWizard = true;
                    	}
                        else
                    	{
                        	Install.setExitCode(-1);
                    	}
                    }
                    // Sent after either success branch, whether or not results are shown.
                    CPMessageBroker.sendMessage(LIWUpdateLicenseSoftwareMsg.getInstance());
                }
                else
                {
                    String lErrorMessage = "";
                    int lReturnValue = 6;
                    // With no error text parsed, the dialog includes the error file path and the
                    // raw output is logged. Otherwise the parsed error text is passed as the
                    // dialog's argument list.
                    if (lErrorDetails.equals(""))
                    {
                        lErrorMessage = Messages.localize(STRINGS[83]) + lErrorFile.getAbsolutePath();
                    	lReturnValue = Install.showMessage(7,
                                                           STRINGS[110],
                                                           new StringBuffer(Messages.localize(STRINGS[74])),
                                                           new StringBuffer(Messages.localize(STRINGS[98])),
                                                           new ErrorDetail(lErrorMessage + Messages.localize(STRINGS[71])));
                        
                        CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128,
                                												STRINGS[110],
                                												lRegistryOutput));
                    }
                    else
                    {
	                    ArrayList<String> args = new ArrayList<String>();
	                    args.add(lErrorDetails);
	                    
	                    lReturnValue = Install.showMessage(11,
	                                                       STRINGS[111],
	                                                       new StringBuffer(Messages.localize(STRINGS[113])),
	                                                       new StringBuffer(Messages.localize(STRINGS[101])),
	                                                       args,
	                                                       new ErrorDetail(Messages.localize(STRINGS[96])));
                    }

                    // A return of 16 starts the wizard, and 18 resends the install request. Any
                    // other value except 6 posts a failure result line with a log link, and only
                    // when results are shown.
                    if (lReturnValue == 16)
                    {
                    	startConfigWizard = true;
                    }
                    // If the user wants to try again, resend the install request
                    else if (lReturnValue == 18)
                    {
                    	// The resend is posted while this screen is still subscribed, since
                    	// unsubscription happens after this block.
                    	CPMessageBroker.sendMessage(new LIWInstallLicensingMsg(aLIWInstallLicensingMsg.getLicensingInstallTarget()));
                    }
                    else if ((lReturnValue != 6) && resultsShown)
                    {
                    	String lLicLogMessage = "";

                    	if (lLicenseSession != null && null != lLicenseSession.getLogFilePath() && new File(lLicenseSession.getLogFilePath()).exists())
                    	{
                    		lLicLogMessage += lLicenseSession.getLogLink();
                    	}

					    CPMessageBroker.sendMessage(new LIWInstallLicensingResultsMsg(Messages.localize(STRINGS[97]) + 
								lLicLogMessage + 
								STRINGS[84], false));
                    }
                }

                // Remove the message listener now that we are done
                removeMsgListenersHelper();
            }
		}
	}
	
	/**
	 * Checks whether all widgets currently have valid values stored in them. 
	 * If so, return true so the user can proceed. Otherwise returns false. 
	 * 
	 * @return boolean value indicating whether all widgets are storing valid values.
	 */
	@Override
	public boolean isValidExitState()
	{
	    // Referenced string data
	    String lErrorMessage            = null;
	    // The checks run in order, and the first failure shows a dialog and returns false. Passing
	    // them all returns true, unless a matching license session requires the overwrite
	    // confirmation.
	    String lStringData              = null;
	    ErrorDetail lDialogMsg        = null;
	    
	    // Verify that a valid installation target has been selected
	    String lCurrentTarget  =  getLicensingInstallTarget();
		// Rejects an empty target after normalization, for example a field holding only spaces.
		if (null == lCurrentTarget || lCurrentTarget.length() <= 0)
		{
		    lErrorMessage = STRINGS[47];
		    lStringData   = Messages.localize(STRINGS[55]);
		    Install.showMessage(6, lErrorMessage, new StringBuffer(lStringData), new StringBuffer(Messages.localize(STRINGS[63])));
		    return false;
		}

		// Reject targets that begin with an unsupported prefix.
		if(lCurrentTarget.startsWith("") || 
		        lCurrentTarget.startsWith("") ||
		        lCurrentTarget.startsWith(""))
		{
		    lErrorMessage = STRINGS[36];
		    Install.showMessage(1, lErrorMessage, new StringBuffer(Messages.localize(STRINGS[69])), new StringBuffer(Messages.localize(STRINGS[60])));
			return false;
		}
		
		// Reject targets containing non-ASCII characters.
		if (Install.containsNonAscii(lCurrentTarget))
		{
		    lErrorMessage = STRINGS[62];
		    lStringData   = Messages.localize(STRINGS[33]);
		    Install.showMessage(1, lErrorMessage, new StringBuffer(lStringData), new StringBuffer(Messages.localize(STRINGS[44])));
		    return false;
		}
				
        // Remove the excluded substring from the target before further testing
        lCurrentTarget = lCurrentTarget.replace(STRINGS[39], "");
				
		File lInstallTarget = new File(lCurrentTarget);
		
		// An existing plain file cannot be used as the target.
		if (!((null != lInstallTarget) && (!lInstallTarget.exists() || lInstallTarget.isDirectory()))) 
		{
		    lErrorMessage = STRINGS[57];
		    Install.showMessage(6, lErrorMessage, new StringBuffer(Messages.localize(STRINGS[38])), new StringBuffer(Messages.localize(STRINGS[59])));
			return false;
		}

		// If possible, normalize the absolute path by supplying the canonical name
		try
		{
			// Canonicalization resolves relative parts and, where the platform does, letter case;
			// an IOException shows the target and the exception message and rejects the target.
			lCurrentTarget = lInstallTarget.getCanonicalPath();
		}
        catch (IOException lException)
		{
		 	lErrorMessage = Messages.localize(STRINGS[35]);
		 	lStringData   = lErrorMessage;
		 	lDialogMsg    = new ErrorDetail(STRINGS[58] + lCurrentTarget +
                STRINGS[52] + lException.getMessage());
		 	Install.showMessage(6, STRINGS[46], new StringBuffer(Messages.localize(STRINGS[37])), new StringBuffer(lStringData), lDialogMsg);
	    	return false;
		}

		// Update the target location field if path was normalized
    	setLicInstallTarget(lCurrentTarget);
		
    	// If a valid RegistryKey object exists, check that the license key allows changes and
		//  the specified target matches.
        RegistryKey lRegistryKey = Install.getInstallInfo();
        if (null != lRegistryKey)
        {
	        if (null != lRegistryKey.getLicenseLocation())
	        {
	        	String lLicLoc = lRegistryKey.getLicenseLocation();
	        	
	        	// If the value stored within the registry key ends with a file separator,
	        	// ensure that the field does as well - this makes the comparison work correctly.
	        	if ((lLicLoc.endsWith(String.valueOf(File.separatorChar))) &&
	        		!(lCurrentTarget.endsWith(String.valueOf(File.separatorChar))))
	        	{
	        		lCurrentTarget += String.valueOf(File.separatorChar);
	        	}
	        	else if (!(lLicLoc.endsWith(String.valueOf(File.separatorChar))) &&
                        (lCurrentTarget.endsWith(String.valueOf(File.separatorChar))))
                {
	        		lCurrentTarget = lCurrentTarget.substring(0, lCurrentTarget.length()-1);
                }
            	    	
		        // A non-modifiable key rejects the target even when it matches the registered
		        // location.
		        if (!lRegistryKey.isModifiable())
		        {
		            lErrorMessage = STRINGS[56];
					lStringData   = Messages.localize(STRINGS[53]);
				    lDialogMsg    = new ErrorDetail(MessageFormat.format(
				    									Messages.localize(STRINGS[68]),
				    									lRegistryKey.getSourceName(),
				    									lLicLoc,
				    									lRegistryKey.getTargetName()));
					Install.showMessage(1, lErrorMessage, new StringBuffer(lStringData), new StringBuffer(Messages.localize(STRINGS[49])), lDialogMsg);
		            return false;
		        }
		        
		        // The target must match the location registered with the key
		        else if (lLicLoc.compareToIgnoreCase(lCurrentTarget) != 0) 
				{
    	            lErrorMessage = STRINGS[43];
    				lStringData   = Messages.localize(STRINGS[41]);
    			    lDialogMsg    = new ErrorDetail(MessageFormat.format(
    									Messages.localize(STRINGS[68]),
    									lRegistryKey.getSourceName(),
    									lLicLoc,
    									lRegistryKey.getTargetName()));
    				Install.showMessage(1, lErrorMessage, new StringBuffer(lStringData), new StringBuffer(Messages.localize(STRINGS[38])), lDialogMsg);
    		        return false;
				}
	        }
        }
        
        // When no session exists, or its license path does not contain the target (ignoring case),
        // or its source fails the quoted-value test, the method returns true without the checks
        // below.
        LicenseManager lLicSession = Install.getLicenseInfo();
	        
        // Only a license session matching the target needs further checks
        if (lLicSession != null &&
        	lLicSession.getLicensePath().toLowerCase().contains(getLicensingInstallTarget().toLowerCase()) &&
        	Install.containsQuotedValue(lLicSession.getLicenseSource(), STRINGS[28]))
        {
			// With a matching session, the target is accepted only when Install reports
			// availability, a location is registered and an existing license is present. Every
			// other combination shows a dialog and returns false.
			if (Install.isAvailable())
			{
				if (null != lRegistryKey && lRegistryKey.getLicenseLocation() != null)
				{
					// Ask the user whether the existing license may be replaced
					if (lLicSession.hasExistingLicense())
                	{
						// Called before the user answers, so it runs even when the confirmation is
						// declined.
						lLicSession.prepareOverwrite();
						int lDisplayedMessage = 6;
						ArrayList<String> lListOfStringMessages = new ArrayList<String>();
	    			    lListOfStringMessages.add(MessageFormat.format(Messages.localize(STRINGS[61]), lLicSession.getExistingLicense()));
						lErrorMessage     = STRINGS[66];
						lStringData       = Messages.localize(STRINGS[51]);
	    			    lDialogMsg        = new ErrorDetail(Messages.localize(STRINGS[42]));
	    			    lDisplayedMessage = Install.showMessage(2, lErrorMessage, new StringBuffer(Messages.localize(STRINGS[64])), new StringBuffer(lStringData), lListOfStringMessages, lDialogMsg);
	    			    // Only a return of 10 accepts. That path sets resultsShown, so the later
	    			    // install message posts result lines.
	    			    if (lDisplayedMessage != 10)
	    			    {
	    			    	return false;
	    			    }
	    			    // Display result message to user
	    			    resultsShown = true;
	    			    return true;
                	}

					lErrorMessage = STRINGS[48];
	    			lStringData   = Messages.localize(STRINGS[65]);
	    			lDialogMsg    = new ErrorDetail(MessageFormat.format(Messages.localize(STRINGS[67]),
	    									getLicensingInstallTarget(),
	    									lLicSession.getLicenseSource()));
	    			Install.showMessage(1, lErrorMessage, new StringBuffer(Messages.localize(STRINGS[34])), new StringBuffer(lStringData), lDialogMsg);
	                return false;
				}

				lErrorMessage = STRINGS[40];
		        lStringData   = Messages.localize(STRINGS[65]);
		        lDialogMsg    = new ErrorDetail(MessageFormat.format(Messages.localize(STRINGS[45]),
		                                             getLicensingInstallTarget(),
		                                             lLicSession.getLicenseSource()));
                Install.showMessage(1, lErrorMessage, new StringBuffer(Messages.localize(STRINGS[34])), new StringBuffer(lStringData), lDialogMsg);
                return false;
			}

			lErrorMessage = STRINGS[54];
			lStringData   = Messages.localize(STRINGS[65]);
			lDialogMsg    = new ErrorDetail(MessageFormat.format(Messages.localize(STRINGS[50]),
									getLicensingInstallTarget(),
									lLicSession.getLicenseSource()));
			Install.showMessage(1, lErrorMessage, new StringBuffer(Messages.localize(STRINGS[34])), new StringBuffer(lStringData), lDialogMsg);
            return false;
        }

		return true;
	}

	/**
	 * Returns the title of this screen.
	 *
	 * @return String - The title of this installation screen
	 */
	@Override
	public String getScreenTitle() 
	{
		// Returns the shared static title, which reflects the most recent constructor call.
		return screenTitle;
	}

	/**
	 * @return String - The help topic of this installation screen
	 */
	@Override
	public String getHelpId()
	{
		// Returns the raw table entry 31, while helpText holds its localized form.
		return STRINGS[31];
	}
	
	/**
	 * Return a String locator to better identify buttons / content within GUI
	 * components for Quality Assurance (QA) testing purposes.
	 *
	 * @return String
	 */
	@Override
	public String getQALocator()
	{
		return qaLocator.intern();
	}
	
	/**
	 * Remove all message listeners and subscriptions that are listened to / sent by
	 * this object.
	 */
	@Override
	public void removeAllMsgListeners()
	{
		// Both this method and freeResources only remove the install-message subscription added in
		// the constructor.
		removeMsgListenersHelper();
	}
	
	/**
	 * Unsubscribe this object from the corresponding message broker group...
	 */
	private void removeMsgListenersHelper()
	{
        CPMessageBroker.removeMsgListener(LIWInstallLicensingMsg.getInstance(), this);
	}
	
	/**
	 * Removes the message listeners.
	 */
	@Override
	public void freeResources()
	{
		removeMsgListenersHelper();
	}

	// LicTargetFileFilter
	// NOTE: this class is used only for filtering files during a browse operation.
	private class LicTargetFileFilter extends FileFilter
	{
		/**
		 * Decoded with decodeFilterString and localized each time the chooser asks for the
		 * description.
		 */
		private static final String description = "";
		
		public LicTargetFileFilter() { }
		
		@Override
		public String getDescription() 
		{
			return Messages.localize(decodeFilterString(description));	
		}
		
		@Override
		public boolean accept(File aFile)
		{	
			// Accepts directories and rejects plain files, matching the chooser's directory-only
			// selection mode.
			if (aFile.isDirectory())
	        {
	            return true;
	        }
			else
	        {
	   			return false;
	        }
		}
	}
}
