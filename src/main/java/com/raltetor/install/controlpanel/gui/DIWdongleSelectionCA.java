/*
 * Builds an installer screen that finds attached dongles by running an external command, then lets
 * the user either pick a license file or tick the detected dongles. getDongleInfo fills the
 * parallel dongleNames and dongleIds lists, which setSelection turns into one check box and one
 * example-image button per dongle. Check box listeners keep selectedDongles in step with the
 * ticked boxes, and actionPerformed switches which controls are enabled for the chosen radio mode.
 * shouldShowDIW compares the names listed in a file with the installed tokens to decide whether
 * the screen is needed, offering one retry. All text comes from STRINGS, which is decoded once at
 * class load by a position-keyed XOR.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.RegistryKey;
import com.raltetor.install.controlpanel.Version;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The class registers itself as ActionListener on the license field and on both radio buttons, so
 * any of them triggers actionPerformed, which re-derives the enabled controls from the manual
 * radio's state.
 */
public class DIWdongleSelectionCA extends ContentArea implements ActionListener
{
  /**
   * Static and reassigned by every constructor, so getScreenTitle on any instance returns the text
   * from the most recent construction.
   */
  public static String screenName;
  public static String altName;

	public static String qaSuffix;
	private static String qaPrefix;

	/**
	 * Lookups use fixed indices throughout the class, so reordering or removing an entry of the
	 * encoded array shifts every later lookup.
	 */
	private static final String[] STRINGS;

	// Strings used by the button actions, decoded with their own keys.
	private static final String BUSY_MESSAGE_KEY = decode("".toCharArray(), 21, 119, 56, 93, 61);
	/**
	 * Parent directory for example images; each image file is named after a dongle id, taken from
	 * the clicked button's name.
	 */
	private static final String EXAMPLE_IMAGE_DIRECTORY = decode("".toCharArray(), 23, 78, 46, 121, 87);

	static {
		// Every entry is stored encoded and decoded once when the class loads.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			// Each entry goes through toChars, then decode with the same five keys; a
			// one-character entry is XOR-masked with 0x1d before the main pass.
			decoded[index] = decode(toChars(encoded[index]), 19, 2, 103, 19, 29);
		}
		// STRINGS is assigned before the lines below read it, because the final field can be set
		// only once and they index into it.
		STRINGS = decoded;
		qaSuffix = decode(toChars(""), 19, 2, 103, 19, 29);
		screenName = Messages.localize(STRINGS[7]);
		altName = Messages.localize(STRINGS[6]);
		qaPrefix = InstallGUI.qaSeparator + HomeContentArea.qaFramePrefix + InstallGUI.qaSeparator
				+ HomeContentArea.qaFrameName + InstallGUI.qaSeparator + qaSuffix;
	}

	private JButton browseButton = null;
	private JRadioButton manualRadio = null;
	private JRadioButton fileRadio = null;
	JTextField licenseField;
	/**
	 * dongleNames and dongleIds are parallel: index i of each describes the same dongle, and
	 * setSelection reads both with the same index.
	 */
	ArrayList<String> dongleNames = new ArrayList<String>();
	ArrayList<String> dongleIds = new ArrayList<String>(); //id
	/**
	 * Holds the integer ids parsed from the labels of ticked boxes, one entry added per tick and
	 * one removed per untick.
	 */
	ArrayList<Integer> selectedDongles = new ArrayList<Integer>();//FLEXIDs
	/**
	 * Stays null until setSelection runs, so enableCheckBoxes and actionPerformed need
	 * setSelection to have been called first.
	 */
	JCheckBox[] dongleCheckBoxes =null;

  /**
   * Creates the screen and queries the attached dongles.
   */
	public DIWdongleSelectionCA()
	{
		// The static screenName read here still holds the value from class loading or from an
		// earlier construction; it is refreshed only on the lines that follow.
		super(screenName, null, new ButtonNavArea.Configuration(16, 8,
			ButtonNavArea.PREVIOUS_BUTTON));
		screenName=Messages.localize(STRINGS[7]);
		title=screenName;
		altName=Messages.localize(STRINGS[6]);
		setLayout(new BorderLayout());
		// The returned text is ignored; the call is made to fill dongleNames and dongleIds for
		// setSelection.
		getDongleInfo();
	}

  /**
   * Creates the screen, queries the attached dongles and shows a message
   * when the query output contains a known text.
   * @param findMissingDonglesAtStart not used
   */
	public DIWdongleSelectionCA(boolean findMissingDonglesAtStart)
	{
		// The boolean parameter is never read; this variant differs by its exit-button navigation
		// and the message check below.
		super(screenName, null, new ButtonNavArea.Configuration(3, 8,
			ButtonNavArea.EXIT_BUTTON));
		screenName=Messages.localize(STRINGS[7]);
		title=screenName;
		altName=Messages.localize(STRINGS[6]);
		setLayout(new BorderLayout());
		String dongleInfo = getDongleInfo();
		// When the command output contains the localized text, it is shown to the user;
		// MessageFormat substitutes the whole output for placeholder {0} of the localized pattern.
		if(dongleInfo.contains(Messages.localize(STRINGS[10]))) {
			Install.showMessage(6,
			    STRINGS[5],
					new StringBuffer(Messages.localize(STRINGS[8])),
					new StringBuffer(MessageFormat.format(Messages.localize(STRINGS[9]),dongleInfo)));
		}
	}

	public void resetScreen() {
		// Drops the components built by setSelection and clears selectedDongles, so ids from ticks
		// made before the reset are not carried over.
		removeAll();
		if(null!=selectedDongles)selectedDongles.clear();
		super.resetScreen();
	}

	/**
	 * Displays a dialog for selecting a file from the local machine.  Will default to
	 * the directory specified in the licenseField text field, if there is an entry.
	 * If a file is approved, its path will be put
	 * into the license file field.
	 */
	public void loadBrowseButtonClicked()
	{
		// Make a file chooser for selecting the license file and set the directory so
		// that it is the same as what's in the field, if anything.
		JFileChooser lmFileChooser = new JFileChooser();
		lmFileChooser.setFont(new Font(Install.fontName, Font.BOLD, 12));
		Component[] components=lmFileChooser.getComponents();
		// Only the chooser's direct children get the bold font; components nested deeper keep
		// their own.
		for(int i=0;i<components.length;++i)
		{
			components[i].setFont(new Font(Install.fontName, Font.BOLD, 12));
		}
		lmFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		lmFileChooser.setApproveButtonText(Messages.localize(STRINGS[2]));
		lmFileChooser.setApproveButtonMnemonic('S');
		lmFileChooser.setApproveButtonToolTipText(Messages.localize(STRINGS[0]));
		lmFileChooser.setDialogTitle(Messages.localize(STRINGS[1]));

		// Determine which path to put the file chooser to.
		String workingPath = licenseField.getText();
		// An empty field leaves the chooser at its default directory.
		if(null == workingPath || workingPath.length() == 0) {
			workingPath = "";
		}
		else {
			File location = new File(workingPath);
			// An existing directory is opened as is, an existing file opens its parent, and a path
			// that does not exist leaves the default; for example an existing file "C:/lic/a.dat"
			// opens "C:/lic".
			if(location.exists()) {
				if(location.isDirectory()) {
					lmFileChooser.setCurrentDirectory(
						new File(Install.normalizeSeparators(workingPath)));
				}
				else {
					File parent =
						new File(Install.normalizeSeparators(workingPath)).getParentFile();
					lmFileChooser.setCurrentDirectory(parent);
				}
			}
		}
		// With null text, showDialog keeps the approve button text set above.
		int returnValue = lmFileChooser.showDialog(this, null);
		// Set the license file field, if approved.
		if(JFileChooser.APPROVE_OPTION == returnValue) {
			// Goes through setLicenseFile, so the stored path is normalized and the tooltip
			// updated.
			setLicenseFile(lmFileChooser.getSelectedFile().toString());
		}
	}

	/**
	 * Puts the specified string into the license file field normalized as appropriate
	 * for the platform.
	 */
	public void setLicenseFile(String path)
	{
		// The field text and its tooltip always get the same normalized path.
		path = Install.normalizeSeparators(path);
		licenseField.setText(path);
		licenseField.setToolTipText(path);
	}


	/**
	 * Runs the command at STRINGS[28], converted to an absolute path, with argument STRINGS[29].
	 * Its stdout is joined into one string with no line breaks. On exit code zero the string is
	 * split into tokens, and each token into name/id pairs: names get prefix STRINGS[26] and go to
	 * dongleNames, ids go to dongleIds. The lists are cleared first, so a failed run leaves them
	 * empty.
	 */
	public  String getDongleInfo(){
		int loopMarker=ContentArea.stopFlag;
		dongleNames.clear();
		dongleIds.clear();

		String dongleInfo = "";
		File flexLocation=new File(STRINGS[28]);
		String[] flexCommand= {flexLocation.getAbsolutePath(), STRINGS[29]};
		try{
			String[] env=Install.buildEnvironmentArray();
			String[] dwsextra={STRINGS[27]};
		    // The environment is copied into an array one slot longer, and the extra entry from
		    // STRINGS[27] goes in the last slot.
		    String[] env2=new String[env.length+1];
		    System.arraycopy(env, 0, env2, 0, env.length);
		    System.arraycopy(dwsextra, 0, env2, env.length, dwsextra.length);
			Runtime rt=Runtime.getRuntime();

			Process proc;
			proc=rt.exec(flexCommand,env2);

			InputStream iStream=proc.getInputStream();
			InputStreamReader iRead = new InputStreamReader(iStream);
			BufferedReader bufRead = new BufferedReader(iRead);
			String dongleRequired = null;
			String tmpStr;
			// All of stdout is read before waitFor, so the child cannot stall on a full output
			// pipe while this thread waits for it to exit.
			while((tmpStr=bufRead.readLine())!=null){
				dongleInfo+=tmpStr;
				if(0!=loopMarker)break;
			}
			if(proc.waitFor()==0){
				StringTokenizer toks=new StringTokenizer(dongleInfo,"");
				String temp;
				while(toks.hasMoreTokens()){
					temp=toks.nextToken();
					StringTokenizer toks2=new StringTokenizer(temp,"");
					while(toks2.hasMoreTokens()){
						// nextToken is called twice per pass; a name with no following id makes
						// the second call throw, and the catch ends parsing with dongleNames one
						// entry longer than dongleIds.
						dongleNames.add(STRINGS[26]+toks2.nextToken()+"");
						dongleIds.add(toks2.nextToken());
						if(0!=loopMarker)break;
					}
					if(0!=loopMarker)break;
				}
			}
		}catch(Exception e){
		}
		// Any exception, including a failed launch or an interrupted wait, is swallowed, so
		// callers get the output read so far, which is empty if the command never started.
		return dongleInfo;
	}

	/**
	 * Rebuilds the whole screen from dongleNames and dongleIds. When a file is given, it then
	 * ticks boxes for the names that file lists which are not yet installed.
	 */
	public void setSelection(File selectedDonglesFile)
	{
		int loopMarker=ContentArea.stopFlag;
		removeAll();
    if(null!=selectedDongles){selectedDongles.clear();}
  	// The browse button runs busyRunnable through a busy message, so loadBrowseButtonClicked opens
  	// the chooser while the busy UI is shown.
  	browseButton=new CPPushButton (STRINGS[23], new AbstractAction() {
		    public void actionPerformed(ActionEvent ae) {
		    	JButton aButton=(JButton)ae.getSource();
		    	ButtonModel bModel=aButton.getModel();
		    	// Clears the hover highlight before focus moves to the busy state.
		    	bModel.setRollover(false);
		    	InstallGUI.setBusyFocus(browseButton);
		    	CPMessageBroker.sendMessage(new CPExecuteBusyMsg(Messages.localize(BUSY_MESSAGE_KEY),busyRunnable));
		  	}
		});
		browseButton.setMargin(new Insets(-2,-2,-2,-2));
		browseButton.setToolTipText(Messages.localize(STRINGS[15]));

		// The field is recreated on every rebuild, so any path typed before is lost and
		// getLicenseFile reads only the new field.
		licenseField=new JTextField();
		licenseField.setOpaque(false);
		licenseField.setEditable(true);

		licenseField.setFont(new Font(Install.fontName, Font.PLAIN, 12));
		// Pressing Enter in the field fires actionPerformed, which re-applies the enabled state
		// for the current radio.
		licenseField.addActionListener(this);

		JPanel licensePanel=new JPanel(new BorderLayout());
		licensePanel.setOpaque(false);
		licensePanel.setBorder(new EmptyBorder(5,0,0,0));
		licensePanel.add(licenseField, STRINGS[16]);

		JPanel subLicensePanel=new JPanel(new BorderLayout(20,0));
		subLicensePanel.setBorder(new EmptyBorder(5,40,0,0));
		subLicensePanel.setOpaque(false);
		subLicensePanel.add(licensePanel, STRINGS[18]);
		subLicensePanel.add(browseButton, STRINGS[24]);

		manualRadio=new JRadioButton(Messages.localize(STRINGS[22]));
		manualRadio.setOpaque(false);
		manualRadio.setBackground(Color.white);

		JLabel comboboxTitle=new JLabel(Messages.localize(STRINGS[19]));
		comboboxTitle.setFont(new Font(Install.fontName,Font.BOLD,12));
		JPanel comboboxPanel=new JPanel(new BorderLayout(20,0));
		comboboxPanel.setBorder(new EmptyBorder(0,0,0,70));
		comboboxPanel.setOpaque(false);
		comboboxPanel.add(comboboxTitle,STRINGS[16]);

		// Panel holding one check box per detected dongle
		JPanel dongleSelect=new JPanel(new BorderLayout());
		dongleSelect.setBorder(new EmptyBorder(10,15,20,70));
		dongleSelect.setOpaque(true);
		dongleSelect.setBackground(Color.WHITE);
    	dongleSelect.add(comboboxPanel, STRINGS[16]);
    	int size = dongleNames.size();
    	// Arrays are sized from dongleNames, giving one row per detected dongle; an empty list
    	// leaves the scroll area with no rows.
    	dongleCheckBoxes = new JCheckBox[size];
    	CPPushButton[]  showexampleButton=new CPPushButton[size];
    	JPanel[] labelPanel=new JPanel[size];

    	Box dongleSelection = new Box(BoxLayout.Y_AXIS);
    	dongleSelection.setBorder(new EmptyBorder(20, 0,0,0));
    	dongleSelection.setOpaque(true);
    	dongleSelection.setBackground(Color.WHITE);
    	for (int i = 0; i < size; i++) {
    		labelPanel[i]=new JPanel();
    		labelPanel[i].setBackground(Color.WHITE);
    		labelPanel[i].setOpaque(true);

            // The upper-cased label is also the text the listener parses into an id, so changing
            // the label format changes the ids collected.
            dongleCheckBoxes[i] = new JCheckBox(dongleNames.get(i).toUpperCase());
    		dongleCheckBoxes[i].setBackground(Color.WHITE);
    		dongleCheckBoxes[i].setOpaque(true);
    		dongleCheckBoxes[i].setName(dongleNames.get(i).toUpperCase());

            dongleCheckBoxes[i].addItemListener(new ItemListener() {
								public void itemStateChanged(ItemEvent ev) {
									JCheckBox b=(JCheckBox)ev.getSource();
									// A tick adds the parsed id. While stopFlag is zero the
									// listener returns here; otherwise it falls through and
									// removes the id it just added.
									if(b.isSelected()){
										selectedDongles.add(getIDfromFLEXIDString(b.getText()));
										if (0==ContentArea.stopFlag)return;
									}
									if(selectedDongles.contains(getIDfromFLEXIDString(b.getText()))){
										// Looking up the position first and calling remove(int)
										// removes by position; passing the int id straight to
										// remove would be read as a position, not as a value.
										int index=selectedDongles.indexOf(getIDfromFLEXIDString(b.getText()));
										selectedDongles.remove(index);
									}
								}
		  		          });
	  		  JPanel dongleCheckBoxPanel=new JPanel(new BorderLayout());
	  		  dongleCheckBoxPanel.setOpaque(true);
	  		  dongleCheckBoxPanel.setBackground(Color.WHITE);
	  		  dongleCheckBoxPanel.setBorder(new EmptyBorder(0,0,0,0));
	  		  dongleCheckBoxPanel.add(dongleCheckBoxes[i], STRINGS[18]);

				  showexampleButton[i]=new CPPushButton (STRINGS[17], new AbstractAction() {
						    public void actionPerformed(ActionEvent ae) {
						    	JButton aButton=(JButton)ae.getSource();
						    	ButtonModel bModel=aButton.getModel();
						    	bModel.setRollover(false);
                  JButton btn = (JButton)ae.getSource();
                  File imgFile=new File(EXAMPLE_IMAGE_DIRECTORY,btn.getName());
                  showExampleImage(imgFile);

						  	}

					  });
	  		    // Reads dongleIds at the same index as the label, relying on the two lists being
	  		    // the same length.
	  		    showexampleButton[i].setName(dongleIds.get(i));
	  		    JPanel buttonPanel=new JPanel(new BorderLayout());
	  		    buttonPanel.setOpaque(true);
	  		    buttonPanel.setBackground(Color.WHITE);
	  		    buttonPanel.setBorder(new EmptyBorder(0,0,0,120));
	  		    buttonPanel.add(showexampleButton[i], STRINGS[16]);

	  		    labelPanel[i].setLayout(new BorderLayout());
	  		    labelPanel[i].add(dongleCheckBoxPanel, STRINGS[12]);
	  		    labelPanel[i].add(buttonPanel, STRINGS[24]);
	  		    JPanel westPanel=new JPanel(new BorderLayout());
	  		    westPanel.setOpaque(true);
	  		    westPanel.setBackground(Color.WHITE);
	  		    westPanel.setBorder(new EmptyBorder(0,0,20,0));
	  		    westPanel.add(labelPanel[i], STRINGS[16]);
	  		    dongleSelection.add(westPanel);
	  		    if (0!=loopMarker)break;
    }
    JPanel cbNode=new JPanel(new BorderLayout());
    cbNode.setOpaque(true);
    cbNode.setBackground(Color.WHITE);
    cbNode.setBorder(new EmptyBorder(0,0,0,0));
    cbNode.add(dongleSelection, STRINGS[16]);

    JScrollPane j=new JScrollPane(cbNode);
    j.setOpaque(true);
    j.setBackground(Color.WHITE);
    j.setBorder(new EmptyBorder(10,40,10,20));

	  dongleSelect.add(j, STRINGS[18]);

	  JPanel filePanel=new JPanel(new BorderLayout());
	  filePanel.setOpaque(false);
	  filePanel.setBorder(new EmptyBorder(5,40,0,70));
	  licenseField.setEnabled(true);
	  browseButton.setEnabled(true);

    fileRadio=new JRadioButton(Messages.localize(STRINGS[20]));
    fileRadio.setOpaque(false);
    fileRadio.setBackground(Color.white);
	  fileRadio.setSelected(true);
	  enableCheckBoxes(false);

	  // Grouping makes the two radios mutually exclusive; both also notify actionPerformed.
	  ButtonGroup bgroup=new ButtonGroup();
	  bgroup.add(manualRadio);
	  bgroup.add(fileRadio);
	  manualRadio.addActionListener(this);
	  fileRadio.addActionListener(this);

	  JPanel subFilePanel=new JPanel(new BorderLayout(20,0));
	  subFilePanel.setBorder(new EmptyBorder(5,40,0,0));
	  subFilePanel.setOpaque(false);
	  subFilePanel.add(fileRadio, STRINGS[16]);

	  JLabel filePathLabel=new JLabel(Messages.localize(STRINGS[21]));
	  filePathLabel.setFont(new Font(Install.fontName,Font.PLAIN,12));
    filePathLabel.setBorder(new EmptyBorder(5,30,0,0));

	  subFilePanel.add(filePathLabel, STRINGS[18]);

	  subFilePanel.add(subLicensePanel, STRINGS[14]);
	  filePanel.add(subFilePanel, STRINGS[14]);

	  manualRadio.setSelected(true);
	  enableCheckBoxes(true);
	  add(dongleSelect, STRINGS[18]);

	  if (selectedDonglesFile!=null)
    {

	    // Ticking a box below fires its item listener, so each preselected box also adds its id to
	    // selectedDongles.
	    ArrayList<String> donglesRequired=Install.readNames(selectedDonglesFile);
	  	ArrayList<String> installedDongles=Install.collectLowerTokens();
      for(String dRequired:donglesRequired)
      {
        for (int index=0;index<size;index++)
        {
		  					// Checks membership against the list's string form, for example "[a,
		  					// b]", so a required name that is a substring of any installed token
		  					// counts as installed. The two paired names STRINGS[25] and
		  					// STRINGS[13] are skipped when the other one of the pair is installed.
		  					if(!installedDongles.toString().contains(dRequired)
		  							&&(!dRequired.equalsIgnoreCase(STRINGS[25])||!installedDongles.toString().contains(STRINGS[13]))
		  							&&(!dRequired.equalsIgnoreCase(STRINGS[13])||!installedDongles.toString().contains(STRINGS[25])||0!=loopMarker)
		  							&&dongleCheckBoxes[index].getText().toLowerCase().contains(dRequired)){
		  						this.dongleCheckBoxes[index].setSelected(true);
		  						// While stopFlag is zero, only the first box whose label contains
		  						// the name is ticked.
		  						if (0==loopMarker)break;
		  					}
		  					if (0!=loopMarker)break;
        }
		    if (0!=loopMarker)return;
      }
    }
  }
 	/**
 	 * Scales the image to fit within 600 by 600 while keeping its aspect ratio, and shows it in a
 	 * plain dialog. Example: 1200x800 is taller than 600, so it is scaled by 600/800 to 900x600;
 	 * that is still wider than 600, so it is scaled by 600/900 to 600x400. Any exception is
 	 * printed to the console rather than shown to the user.
 	 */
 	private void showExampleImage(File file) {
 		try {

			ImageIcon icon = new ImageIcon(file.getAbsolutePath());
			Image image=icon.getImage();


			float IconHeightFloat=icon.getIconHeight();
			float IconWidthFloat=icon.getIconWidth();
			float maxWidth=600.0f;
			float maxHeight=600.0f;
			float modifier;
			if(IconHeightFloat>maxHeight){
				modifier=maxWidth/IconHeightFloat;
				IconHeightFloat=IconHeightFloat*modifier;
				IconWidthFloat=IconWidthFloat*modifier;
			}
			if(IconWidthFloat>maxWidth){
				modifier=maxWidth/IconWidthFloat;
				IconWidthFloat=modifier*IconWidthFloat;
				IconHeightFloat=modifier*IconHeightFloat;
			}
			int widthInt=(int) IconWidthFloat;
			int heightInt=(int) IconHeightFloat;

			// After truncation to int, both sizes are clamped to 600 again as a final bound.
			if (widthInt>maxWidth)
				widthInt=600;
			if (heightInt>maxHeight)
				heightInt=600;
			icon = new ImageIcon(image.getScaledInstance(widthInt, heightInt, Image.SCALE_SMOOTH));

			JOptionPane.showMessageDialog(null, new JLabel(icon, SwingConstants.CENTER), Messages.localize(STRINGS[30]),JOptionPane.PLAIN_MESSAGE);
			image.flush();
		} catch (Exception e1) {
			Install.console.getStdout().println(e1.getMessage());
		}

	}


	/**
	 * Manual mode disables the file controls and enables the boxes; any other state does the
	 * reverse. Both branches need setSelection to have built the controls.
	 */
	public void actionPerformed(ActionEvent e) {
			if(manualRadio.isSelected()) {
				licenseField.setEnabled(false);
				browseButton.setEnabled(false);
				enableCheckBoxes(true);
			}
			else {
				licenseField.setEnabled(true);
				browseButton.setEnabled(true);
				enableCheckBoxes(false);
			}
	}
	public void enableCheckBoxes(boolean doenable)
	{
		int loopMarker=ContentArea.stopFlag;
    for (int i=0;i<dongleCheckBoxes.length;i++)
    {
    	dongleCheckBoxes[i].setEnabled(doenable);
		    if (0!=loopMarker)return;
    }
	}
	/**
	 * Returns the integer found between two delimiter positions in the label. A label without the
	 * STRINGS[11] prefix leaves tempstring null, so Integer.parseInt throws NumberFormatException.
	 */
	int getIDfromFLEXIDString(String inStr)
	{
		String tempstring=null;
		if (inStr.startsWith(STRINGS[11]))
		{
			int endIndex=inStr.indexOf("");
			int beginIndex=inStr.indexOf("")+1;
			tempstring=inStr.substring(beginIndex, endIndex);
		}
		return Integer.parseInt(tempstring);
	}
	/**
	 * Returns the value in the license file field.
	 */
	public String getLicenseFile()
	{
		return licenseField.getText();
	}
	/**
	 * Returns the live list, so a caller that changes it also changes this screen's selection.
	 */
	public ArrayList getSelDongleTypes() {
		return this.selectedDongles;
	}
	public boolean isManual() {
		return this.manualRadio.isSelected();
	}
  /**
   * Returns true when the screen should be shown. If the dongle query output contains STRINGS[39],
   * a message is shown and false is returned. Otherwise the required names from the file are
   * compared with the installed tokens. With the external tool present, any missing name returns
   * true at once. Without it, a dialog whose result 18 allows one recheck, and a second shortfall
   * shows a message and returns false.
   */
  public boolean shouldShowDIW(File diwFileLocation)
	{
		int loopMarker=ContentArea.stopFlag;
		String diwo=STRINGS[36];
		String dws1=STRINGS[28];
		boolean flexPresent=new File(dws1).exists();
		boolean vendorDongleInMap=false;
		int notpresent=0;
		String session=getDongleInfo();
		if(session.contains(STRINGS[39])){
			Install.showMessage(1,
			    STRINGS[37],
					new StringBuffer(Messages.localize(STRINGS[48])),
					new StringBuffer(MessageFormat.format(Messages.localize(STRINGS[54]),session)));
			return false;
		}else{
			String map="";
			RegistryKey rkey=Install.getInstallInfo();
			if(null!=rkey){
				// Chooses the first or second registry value depending on whether a root and a
				// license file exist and whether the flag is set; a null key instead counts the
				// vendor dongle as present.
				if(rkey.getRoot()!=null&&Install.hasLicenseFile()){
					if(rkey.isFlagSet()){
						map=rkey.getFirstValue();
					}else{
						map=rkey.getSecondValue();
					}
				}else if(rkey.getRoot()!=null){
					map=rkey.getSecondValue();
				}else if(Install.hasLicenseFile()){
					map=rkey.getFirstValue();
				}
				if(!map.isEmpty()){
					Version iContext=new Version(map);
					// A Version.indexOf result of zero or below sets the flag.
					if(iContext.indexOf(STRINGS[53])<=0||0!=loopMarker)vendorDongleInMap=true;
				}
			}else{
				vendorDongleInMap=true;
			}
		}
		boolean show=true;
		while(show){
			show=false;
			String listOfDonglesNotPresent=new String();
			ArrayList<String> t=Install.collectLowerTokens();
			ArrayList<String> fileDonglesRequired=Install.readNames(diwFileLocation);
			if(!vendorDongleInMap){
				// Without the vendor dongle, these three names are no longer required;
				// remove(Object) drops only the first occurrence of each.
				fileDonglesRequired.remove(STRINGS[45]);
				fileDonglesRequired.remove(STRINGS[13]);
				fileDonglesRequired.remove(STRINGS[52]);
			}
			for(String d:fileDonglesRequired){
				if(!t.toString().contains(d)){
					if(d.equalsIgnoreCase(STRINGS[25])&&t.toString().contains(STRINGS[13])||
						d.equalsIgnoreCase(STRINGS[35])&&t.toString().contains(STRINGS[45])&&0==loopMarker||
						flexPresent&&!dongleNames.contains(d+"")&&0==loopMarker){
						continue;
					}
					// Each name is listed only once; the substring check also suppresses a name
					// contained in one already listed.
					if(!listOfDonglesNotPresent.contains(d)){
						if(listOfDonglesNotPresent.length()>0){
							listOfDonglesNotPresent+="";
						}
						listOfDonglesNotPresent+=d;
					}
				}
				if(0!=loopMarker)break;
			}
			if(listOfDonglesNotPresent.length()==0){
				return false;
			}else{
				if(t.toString().contains(STRINGS[47])&&!flexPresent){
					Install.showMessage(1,
							STRINGS[43],
							new StringBuffer(Messages.localize(STRINGS[41])),
							new StringBuffer(Messages.localize(STRINGS[51])));
					return false;
				}
				int result;
				if(flexPresent){
					// notpresent is 1 only after a retry, and on the tool-present path the first
					// pass already returns true.
					if(notpresent==1){
						return true;
					}else{
						result=13;
					}
				}else{
					if(notpresent==1){
						Install.showMessage(1, STRINGS[42], new StringBuffer(Messages.localize(STRINGS[38])),
					    new StringBuffer(Messages.localize(STRINGS[46])+diwo+Messages.localize(STRINGS[49])+listOfDonglesNotPresent+Messages.localize(STRINGS[50])));
						return false;
					}else{
						result=Install.showMessage(19, STRINGS[44], new StringBuffer(Messages.localize(STRINGS[40])),
						    new StringBuffer(MessageFormat.format(Messages.localize(STRINGS[34]), diwo,listOfDonglesNotPresent)));
					}
				}
				// 13 accepts the current state, 18 asks to check the dongles again.
				if(result==13){
					return true;
				}else if(result==18){
					show=true;
					notpresent++;
				}
				// Results other than 13 or 18 leave show false, so the loop ends and false is
				// returned.
				if(0!=loopMarker)return false;
			}
		}
		return false;
	}


	@Override
	public boolean isValidExitState() {
		// File mode prints the license path to the console and accepts it, even when the field is
		// empty; manual mode with no box ticked shows a message and refuses to leave.
		if (fileRadio.isSelected()){
			Install.console.getStdout().print(getLicenseFile());
			return true;
		}else if (manualRadio.isSelected()&&selectedDongles.size()==0){
			Install.showMessage(6,
					STRINGS[31],
					new StringBuffer(Messages.localize(STRINGS[33])),
					new StringBuffer(Messages.localize(STRINGS[32])));
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Returns the screenTitle.
	 * @return String
	 */
	public String getScreenTitle() {
		return screenName;
	}
	/**
	 * Returns the QA locator for this content area.
	 *
	 * @return The QA locator for this content area.
	 */
	public String getQALocator()
	{
		return InstallGUI.qaSeparator + STRINGS[4] + InstallGUI.qaSeparator + STRINGS[3] + InstallGUI.qaSeparator + qaSuffix;
	}
	/**
	 * Instance field initializers run before the constructor body even though this one is declared
	 * last, so the runnable exists before any browse button can use it.
	 */
	private final InstallGUI.BusyUIRunnable busyRunnable =
			new InstallGUI.BusyUIRunnable() {
				protected void codeBlock() {
					loadBrowseButtonClicked();
				}
			};

	// Single characters get an extra mask before the main decoding.
	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			// Only a one-character array gets this mask; longer text goes straight to decode
			// unchanged.
			chars[0] ^= 0x1d;
		}
		return chars;
	}

	// XORs each character with one of five keys, chosen by position.
	private static String decode(char[] chars, int key0, int key1, int key2, int key3, int key4) {
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = key0;
					break;
				case 1:
					key = key1;
					break;
				case 2:
					key = key2;
					break;
				case 3:
					key = key3;
					break;
				default:
					key = key4;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
