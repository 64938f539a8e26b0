/*
 * Builds the screen for composing an install batch file, and for loading an existing one back into
 * its fields. It has two tabs: one for the network source and installer paths, and one for the
 * target, products, license answer and options. The constructor registers with CPMessageBroker and
 * asks for the persisted source, target, installer and batch path lists; the replies fill the
 * lists that the make*Panel builders read when setSelection rebuilds the tabs. batchData is the
 * state shared between the widgets and the file operations: getBTData copies the widgets into it
 * and populateFields copies it back. Saving runs saveButtonClicked, then saveBatchFile and
 * isValidSessionFile, then EngineManager.writeBatchFile; loading runs loadBrowseButtonClicked,
 * then loadBatchFile, EngineManager.readBatchFile and populateFromFile.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.ControlGroup;
import com.raltetor.install.controlpanel.engine.Component2;
import com.raltetor.install.controlpanel.engine.EngineManager;
import com.raltetor.install.controlpanel.engine.Feature;
import com.raltetor.install.controlpanel.messaging.BTBatchFileSavedMsg;
import com.raltetor.install.controlpanel.messaging.BTGetPersistentInstallerBatchMsg;
import com.raltetor.install.controlpanel.messaging.BTSetPersistentInstallerBatchMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGClearReposMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.zip.ZipFile;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * Listens for property changes of the target directory chooser only, since propertyChange ignores
 * events unless targetChooser exists, and receives the two persisted-list replies requested by the
 * constructor.
 */
public class BTAdvancedCA
                     extends ContentArea
                  implements PropertyChangeListener,
						   BTSetPersistentInstallerBatchMsg.Listener, IPWSetPersistentSourceTargetMsg.Listener				  
{
	
	/**
	 * Text constants referenced purely by position, from 0 to 166. Each entry is computed at class
	 * initialisation by passing a literal through xorChars and then xorToString. Inserting or
	 * removing an entry shifts every later index, so every strings[n] reference in the class would
	 * then point at different text.
	 */
	private static final String[] strings = new String[]{
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),
	xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars("")),xorToString(xorChars(""))};

	/**
	 * Last segment of the QA locator returned by getQALocator. It is built with the same two-step
	 * transform as the entries in strings.
	 */
	public static String qaTag = xorToString(xorChars(""));
	/**
	 * Localized once at class load and again in each constructor call, so a locale change between
	 * screens is picked up when a new instance is created.
	 */
	public static String screenTitle = Messages.localize(strings[138]);
	//helper string for QA locator
	private static String qaBase = InstallGUI.qaSeparator + HomeContentArea.qaParentTag + InstallGUI.qaSeparator + HomeContentArea.qaGroupTag + InstallGUI.qaSeparator + qaTag;

   /**
    * Tab indexes of the two tabs that setSelection adds, in this order; setDisplayPage accepts
    * only these two values.
    */
   private static final int ADVANCED_SHOW = 0;
   private static final int INTERMEDIATE_SHOW = 1;
   
   private JTabbedPane tabbedPane = null;
   /**
    * Index of the tab to show; setSelection saves the current selection here before rebuilding and
    * restores it afterwards.
    */
   private int displayPage = 0;
   
   /**
    * Created by loadDefaults when populateFields finds it null, or injected through setBTData;
    * saving and loading both require it to be non-null.
    */
   private BatchToolPojo batchData = null;
   /**
    * Holds Feature objects, as buildHTML casts each element to Feature; when it is null or empty,
    * saveButtonClicked refuses to save.
    */
   ArrayList selectedReleases = null;
   
   /**
    * Saved batch file paths from the persisted-list reply; loadBrowseButtonClicked offers them as
    * file name choices.
    */
   private LinkedList batchList = null;
   
   /**
    * Created by makeOptionsPanel; getBTData, populateFields and populateFromFile read or set them,
    * so that panel must be built first.
    */
   private JCheckBox silentCheckBox = null;
   private JCheckBox verifyCheckBox = null;

   /* Target Stuff */
   private LinkedList targetList = null;
   /**
    * targetList, from the persisted-list reply, seeds this editable combo; getTarget also matches
    * typed text against targetList.
    */
   private JComboBox targetCombo = null;
   private JButton targetButton = null;
   private JLabel targetLabel = null;
	// invoke the target button
	private final InstallGUI.BusyUIRunnable targetBrowseAction =
		new InstallGUI.BusyUIRunnable () {
			@Override
			protected void codeBlock () {
				// Runs inside the busy wrapper that the target button dispatches through
				// CPExecuteBusyMsg, so the chooser opens with the busy UI active.
				BTAdvancedCA.this.targetButtonClicked ();
			}
		};
   
   /**
    * Replaced on each target browse and not cleared afterwards; propertyChange checks it for null
    * before reading from it.
    */
   private JFileChooser targetChooser = null;   // File chooser popup
   
   /* Source Stuff */
   private LinkedList sourceList = null;
   /**
    * sourceList seeds this combo; its editor text is what getSource reads, so typed but
    * uncommitted paths still count.
    */
   private JComboBox sourceCombo = null;
   private JButton sourceButton = null;
   private JLabel sourceLabel = null;
   /**
    * Shows the release descriptions or the error text that loadReleases writes for the current
    * source.
    */
   private JEditorPane sourceInfoPane = null;
   /**
    * Source directory last resolved by getSource: the path itself, or its parent when the archive
    * entry block size is 0. getSource compares it with the new path to decide whether entries must
    * be reloaded.
    */
   public String sourceDir = null;
   // Used for storing clients net paths
   private JComboBox  clientSourceCombo = null;
   /**
    * Created hidden by createAlternateSourcePanel and shown or hidden by PlatformRadioListener.
    */
   private JPanel alternateSourcePanel = null;
   /**
    * Chosen in the constructor from the host OS and appended to the labels of the alternate source
    * and installer panels.
    */
   private String platformName = null;

   /**
    * Server installer path. It is seeded from installList, set by the installer browse button, and
    * overwritten by populateFromFile when a batch is loaded.
    */
   private JComboBox serverMsiCombo = null;
   /**
    * Installer paths from the persisted-list reply; both installer combos are built from it.
    */
   private LinkedList installList = null;
   private JButton installerButton = null;
   /**
    * Client installer path, which saveBatchFile writes when the batch platform differs from the
    * host platform.
    */
   private JComboBox clientMsiCombo = null;
   JPanel unixInstallerPanel = null;
   
   // Invoke the batch browse button
	private final InstallGUI.BusyUIRunnable
		batchBrowseAction =
	      new InstallGUI.BusyUIRunnable () {
	         @Override
	         protected void codeBlock () {
	            // Runs batchBrowseButtonClicked inside the busy wrapper; the installer browse
	            // button dispatches it through CPExecuteBusyMsg.
	            BTAdvancedCA.this.batchBrowseButtonClicked ();
	         }
	      };

	/* EULA stuff */
	private JRadioButton eulaAcceptRadio = null;
	private JRadioButton eulaDeclineRadio = null;
	// invoke the license agreement
	private final InstallGUI.BusyUIRunnable
		licenseAction =
	      new InstallGUI.BusyUIRunnable () {
	         @Override
	         protected void codeBlock () {
	            // Shows the license agreement dialog inside the busy wrapper.
	            BTAdvancedCA.this.t_displayLicenseAgreement ();
	         }
	      };

	
/******* Platform stuff *************/
	private JRadioButton windowsRadio = null;
	private JRadioButton unixRadio = null;
	/**
	 * The platform radios and their listener are created only by makePickOSPanel, which
	 * setSelection does not add to any tab.
	 */
	private PlatformRadioListener platformListener = null;
	/**
	 * Compared with each radio's action command so that clicking the platform already chosen does
	 * nothing.
	 */
	private String currentPlatform = strings[137];
	//action commands of the platform radios
	private final String windowsCommand = strings[120];
	private final String unixCommand = strings[118];

   // Products stuff
   private CPPushButton productsNextButton = null;
   /**
    * Created by makeProductsPanel; populateProductDetails rewrites its HTML.
    */
   private JEditorPane productDetailsPane = null;

// subobject for platform radio actions
class PlatformRadioListener implements ActionListener {

	/**
	 * Commands recognised by actionPerformed; index 1 and index 0 each select a different
	 * visibility rule for the alternate panels.
	 */
	private final String[] platformCommands = new String[]{
		xorWithKey("", 40, 86, 46, 97, 80),
		xorWithKey("", 40, 86, 46, 97, 80)
	};

	@Override
	public void actionPerformed ( ActionEvent e ) {
		// Repeat clicks on the current platform return early, so the panel visibility is not
		// recomputed.
		if (e.getActionCommand().equals(currentPlatform)) {
			return;
		}
		// For the command at index 1, the alternate source and installer panels appear only when
		// the host is not Windows.
		if (e.getActionCommand() == platformCommands[1]) {
			// set the os and update the install flag
			currentPlatform = platformCommands[1];
			alternateSourcePanel.setVisible(!Install.isWindows());
			unixInstallerPanel.setVisible(!Install.isWindows());
			return;
		}
		// For the command at index 0, the same two panels appear only when the host is Windows,
		// which is the opposite rule to index 1.
		if (e.getActionCommand() == platformCommands[0]) {
			// set the os and update the install flag
			currentPlatform = platformCommands[0];
			alternateSourcePanel.setVisible(Install.isWindows());
			unixInstallerPanel.setVisible(Install.isWindows());
		}
		
	}
}
	
   /** Filters the batch files offered when loading a batch. */
	private class BatchFileFilter
	extends FileFilter {

		/**
		 * Entry 0 is the description key; entry 1 is the suffix accepted on non-Windows hosts and
		 * entry 2 the one accepted on Windows. File names are uppercased before matching, so the
		 * suffixes must be uppercase to match.
		 */
		private final String [] extensions =
			new String []{
				xorWithKey("", 20, 112, 125, 125, 54),
				xorWithKey("", 20, 112, 125, 125, 54),
				xorWithKey("", 20, 112, 125, 125, 54)
			};

		public BatchFileFilter () {
		}

		@Override
		public String getDescription () {
			return Messages.localize(this.extensions [0]);
		}

		@Override
		public boolean accept (File file) {

			// Uppercasing with Locale.ENGLISH keeps the suffix match independent of the default
			// locale; for example, Turkish casing rules would otherwise change how "i" is
			// uppercased.
			String fileName = file.getName().toUpperCase(Locale.ENGLISH);

			// Make any directory acceptable.
			if (file.isDirectory()) {
				// Directories must pass the filter so the user can still navigate into them.
				return true;
			}

			// Each suffix counts only on its own host platform, so a Windows batch file is hidden
			// on other hosts and the other way round.
			if (fileName.endsWith(this.extensions [2])) {

				if (Install.isWindows()) {
      
	               return  true;
	            }
			}
			if (fileName.endsWith(this.extensions [1])) {

				if (!Install.isWindows()) {
               return  true;
            }
			}
			return  false;
		}
		
	}	


// Filter that only accepts directories
	private class TargetFileFilter
	extends FileFilter {

		/**
		 * Localized on each getDescription call, so the chooser shows the text in the current
		 * locale.
		 */
		private final String description = xorWithKey("", 18, 125, 55, 88, 13);

		public TargetFileFilter () {
		}

		@Override
		public String getDescription () {
			return Messages.localize(description);
		}

		@Override
		public boolean accept (File file) {
			
			// Make any directory acceptable.
			if (file.isDirectory()) {
				// Only directories pass, which matches the DIRECTORIES_ONLY mode set in
				// targetButtonClicked.
				return true;
			}
			else {
				return false;
			}
		}
	}   


	/** Filters the installer files offered for the installer path. */
	private class MSIFileFilter
	extends FileFilter {

		/**
		 * Entry 7 is the description key; entries 0 to 6 are installer suffixes, and any of them
		 * is accepted whatever the host platform.
		 */
		private final String [] extensions =
			new String []{
				xorWithKey("", 65, 71, 81, 108, 48),
				xorWithKey("", 65, 71, 81, 108, 48),
				xorWithKey("", 65, 71, 81, 108, 48),
				xorWithKey("", 65, 71, 81, 108, 48),
				xorWithKey("", 65, 71, 81, 108, 48),
				xorWithKey("", 65, 71, 81, 108, 48),
				xorWithKey("", 65, 71, 81, 108, 48),
				xorWithKey("", 65, 71, 81, 108, 48)
			};

		public MSIFileFilter () {
		}

		@Override
		public String getDescription () {
			return Messages.localize(this.extensions [7]);
		}

		@Override
		public boolean accept (File file) {

			String fileName = file.getName().toUpperCase(Locale.ENGLISH);

			// Make any directory acceptable.
			if (file.isDirectory()) {
				return true;
			}

			// The suffixes are checked one after another and the first match accepts; the order
			// has no effect on the result.
			if (fileName.endsWith(this.extensions [5])) {
				return  true;
			}
			if (fileName.endsWith(this.extensions [6])) {
				return  true;
			}
			if (fileName.endsWith(this.extensions [1])) {
				return  true;
			}
			if (fileName.endsWith(this.extensions [2])) {
				return  true;
			}
			if (fileName.endsWith(this.extensions [4])) {
				return  true;
			}
			if (fileName.endsWith(this.extensions [0])) {
				return  true;
			}
			if (fileName.endsWith(this.extensions [3])) {
				return  true;
			}

			return  false;
		}
	}
  
   public void setDisplayPage(int page)
   {
      // A value other than the two tab constants leaves displayPage as it was but still reselects
      // that tab; for example, setDisplayPage(5) with displayPage 1 shows tab 1. tabbedPane must
      // already exist, so setSelection has to run first.
      if (page == ADVANCED_SHOW || page == INTERMEDIATE_SHOW )
      {
         this.displayPage = page;
      }
      tabbedPane.setSelectedIndex(displayPage);
   }


/**
 * getBTData-
 * updates batchData with the fields on the screen and returns a
 * batchData reference
 *
 * @return BatchToolPojo
 */
   public BatchToolPojo getBTData()
   {
	   // Overwrites only the fields shown on screen; filename, platform and the other settings in
	   // batchData are left as they were. Every widget must exist, so it is valid only after
	   // setSelection has built the panels.
	   batchData.setVerify(verifyCheckBox.isSelected());
	   batchData.setSilent(silentCheckBox.isSelected());
	   batchData.setBatchTarget((String) targetCombo.getSelectedItem());
	   // getSource can reload archive entries and update sourceDir, so calling this method also
	   // refreshes that global source state.
	   batchData.setBatchServerSource(getSource());
	   // Used to set client source path.
	   batchData.setBatchClientSource((String) clientSourceCombo.getSelectedItem());
	   batchData.setBatchServerMSI((String) serverMsiCombo.getSelectedItem());
	   batchData.setBatchClientMSI((String) clientMsiCombo.getSelectedItem());
	   batchData.setEula(eulaAcceptRadio.isSelected());
      return batchData;
   }

   public void setBTData(BatchToolPojo btData) 
   {
      this.batchData = btData;
   }
   
   /**
    * populateFields
    *
    * Populate the fields on the screen with data stored in batchData;
    * defaults are loaded first when there is no data yet.
    */
   private void populateFields()
   {
      // Update all the fields from the batchdata
      if (batchData == null)
      {
         // loadDefaults creates batchData from the widgets' current values, so the fields read
         // back below hold those values plus the defaults.
         this.loadDefaults();
      }
      this.silentCheckBox.setSelected(batchData.isSilent());
      this.verifyCheckBox.setSelected(batchData.isVerify());

      // Only the source path is normalized; the other paths are matched and inserted exactly as
      // stored.
      setComboBoxPath(sourceCombo,
                       batchData.getBatchServerSource(),
                       true);
      
      setComboBoxPath(targetCombo,
                       batchData.getBatchTarget(),
                       false);
      // Set the alternate source server path.
      setComboBoxPath(clientSourceCombo,
                      batchData.getBatchClientSource(),
                      false);

      setComboBoxPath(serverMsiCombo,
            batchData.getBatchServerMSI(),
             false);

      setComboBoxPath(clientMsiCombo,
           batchData.getBatchClientMSI(),
            false);
      
	  // One radio of the group is always selected here, because neither radio starts out selected
	  // when makeEulaPanel builds them.
	  if (batchData.isEula())
      {
         this.eulaAcceptRadio.setSelected(true);
      }
      else
      {
         this.eulaDeclineRadio.setSelected(true);
      }
   }
   

   /**
    * loadDefaults-
    * creates new batch data from the screen fields and
    * initializes the remaining settings with defaults
   **/
   private void loadDefaults()
   {
      // A fresh object is filled from the widgets first, so any values the screen already shows
      // are kept rather than lost.
      batchData = new BatchToolPojo();

      // getBTData can leave the target null when the combo has no selection, which is why the next
      // step checks for null.
      this.getBTData();

      // Start with a blank target if none was read.
      if (null == batchData.getBatchTarget())
      {
    	  // An empty target replaces null so that later string handling has a value to work on.
    	  batchData.setBatchTarget("");
      }

      // Set the defaults.
      batchData.setEula(true);
      // These defaults override whatever getBTData just read from the check boxes and radios.
      batchData.setSilent(true);
      batchData.setVerify(false);
      batchData.setWindows(Install.isWindows());

      // The batch file defaults to the server source directory.
      String serverPath = batchData.getBatchServerSource ();
      // Batch file location: the server source path, or its parent when that path is not an
      // existing directory. For example, a source of /opt/src/pkg.zip gives /opt/src, and if
      // getParentFile returns null the raw source path is used.
      if (null != serverPath) {
         File serverSource = new File(serverPath);
         if ( null != serverSource )
         {
            if ( !serverSource.isDirectory() )
            {
               // Read the given directory instead
               serverSource = serverSource.getParentFile();
            }
         }
         if (null != serverSource)
         {
            batchData.setFilename(serverSource.getPath());
         }
         else
         {
            batchData.setFilename(batchData.getBatchServerSource ());
         }
         // The default server installer path is the chosen directory plus a platform-specific
         // name; a value already present is kept.
         if (null == batchData.getBatchServerMSI ())
         {
            // Set default path to the server MSI.
            batchData.setBatchServerMSI(  batchData.getFilename()
                                        + File.separator
                                        + ( batchData.isWindows()
                                            ? strings[159]
                                            : strings[160]));
         }
      }
      else
      {
         // Without a source path, the filename is only a bare default batch file name chosen by
         // platform.
         if (batchData.isWindows())
         {            
          	batchData.setFilename (strings[101]);
         }
         else
         {
         	batchData.setFilename (strings[100]);
         }
      }
   }
 
   public BTAdvancedCA() {
      // The title is passed as the static value computed at class load; the next lines localize it
      // again for this instance.
      super(screenTitle, null, new ButtonNavArea.Configuration(26, 22, 5, ButtonNavArea.DEFAULT_MODE));
      // Updates both the static title and the inherited title field to the currently localized
      // text.
      screenTitle = Messages.localize(strings[138]);
      title = screenTitle;		

      // platformName is fixed here for the life of the instance, so the label texts depend on the
      // host, not on the platform chosen for the batch.
      if (	Install.isWindows() ) {
    	  platformName = strings[139];
      } else {
    	  platformName = strings[140]; 
      }
      // Register the listeners before requesting the persisted paths
      // so that the replies are received.
	  CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);
	  CPMessageBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());
	  CPMessageBroker.addMsgListener(BTSetPersistentInstallerBatchMsg.getInstance(), this);
	  CPMessageBroker.sendMessage(BTGetPersistentInstallerBatchMsg.getInstance());
	  // setSelection adds the tab pane to this BorderLayout, under the constraint held in
	  // strings[3].
	  this.setLayout(new BorderLayout());
   }
   
   /**
    * resetScreen
    *
    * Performs common cleanup when a screen stops being visible.
    */
   @Override
   public void resetScreen()
   {
      // Remove tabs here.
      removeAll();
      // The children are removed before the superclass cleanup; the next setSelection call builds
      // the tabs again from scratch.
      super.resetScreen();
   }
   
   public void setSelectedReleases(ArrayList releases)
   {
      selectedReleases = releases;
   }
   
   /*
    * setPersistInstBatMsgSent
    *
    * This is the callback for the lists of saved installer and batch paths.
    *
    * @param msg BTSetPersistentInstallerBatchMsg
    */
	@Override
	public void setPersistInstBatMsgSent(BTSetPersistentInstallerBatchMsg msg) {
		// The new lists take effect only at the next setSelection, since the combos and the load
		// chooser copy them when they are created.
		installList = msg.getInstallList();
		batchList = msg.getBatchList();

	}
   
   /**
    * setPersistSrcTarMsgSent-
    * sets the sourceList and targetList with the appropriate message value
    *
    * @param msg is the msg passed in
    */
   @Override
   public void setPersistSrcTarMsgSent(IPWSetPersistentSourceTargetMsg msg)
   {
      // As with the installer lists, existing source and target combos are not refreshed; only
      // panels built afterwards see the new values.
      sourceList = msg.getSourceList();
      targetList = msg.getTargetList();
   }
   
   /**
    * removeAllMsgListeners- 
    *
    * removes all message listeners of this screen
    */
   @Override
   public void removeAllMsgListeners()
   {
      removeMsgListenersHelper();
   }
   
   private void removeMsgListenersHelper()
   {
      // Removes exactly the two registrations made in the constructor; no other listeners are
      // touched.
      CPMessageBroker.removeMsgListener( BTSetPersistentInstallerBatchMsg.getInstance(),
					      this);
      CPMessageBroker.removeMsgListener (IPWSetPersistentSourceTargetMsg.getInstance(),this);
   }
   
   /**
    * setSelection- 
    *
    * Builds the tabs of the screen and populates them.
    */
   public void setSelection()
   {	
      // When set, the EULA and options get a tab of their own.
      boolean optionsTab = false;
      // Saves the tab the user is on before the pane is discarded, so that a rebuild does not jump
      // back to the first tab.
      if (null != tabbedPane)
      {
         this.displayPage = tabbedPane.getSelectedIndex();
      }

      // Clears the previous tab pane, because each call creates new panels and widgets.
      removeAll();
      Icon fillerIcon = null;
      tabbedPane = new JTabbedPane();

      // First set up the source panel.
      JPanel advOuterPanel = new JPanel(
                                          new java.awt.BorderLayout(15,15));
      advOuterPanel.setBackground(Color.white);
      // Tabs are added in the order given by ADVANCED_SHOW and INTERMEDIATE_SHOW, and the
      // mnemonics and setDisplayPage use those indexes.
      tabbedPane.addTab( 
                       Messages.localize(strings[143]),
                       fillerIcon,
                       advOuterPanel,
                       Messages.localize(strings[144]));
      tabbedPane.setMnemonicAt(ADVANCED_SHOW, KeyEvent.VK_1);
      
      // Now the Build Panel
      JPanel buildPanel = new JPanel(
                                        new java.awt.BorderLayout(15,15));
      buildPanel.setBackground(Color.white);
      tabbedPane.addTab(
                       Messages.localize(strings[142]),
                       fillerIcon,
                       buildPanel,
                       Messages.localize(strings[141]));
      // Alt+2 selects the build tab at index INTERMEDIATE_SHOW.
      tabbedPane.setMnemonicAt(INTERMEDIATE_SHOW, KeyEvent.VK_2);

      // Make sourcePanel with a new boxlayout
      JPanel innerSourceOuterPanel = new JPanel();
      innerSourceOuterPanel.setLayout(new BoxLayout(innerSourceOuterPanel, BoxLayout.Y_AXIS));
      innerSourceOuterPanel.setOpaque(false);
      innerSourceOuterPanel.add(new JLabel(" "));
      // Builders must run in this order before populateFields: each creates the combos that
      // populateFields and getBTData later read, and createAlternateSourcePanel and the installer
      // builders read the persisted lists.
      innerSourceOuterPanel.add(makeSourcePanel()); // Network Path
      innerSourceOuterPanel.add(createAlternateSourcePanel()); // Alternate Network Path
      innerSourceOuterPanel.add(makeInstallerPath()); // Windows Path.
      innerSourceOuterPanel.add(makeUnixInstallerPath()); // Unix Path.

      // Make a second boxlayout panel for the build tab
      JPanel innerSessionTargetOuterPanel = new JPanel();
      innerSessionTargetOuterPanel.setLayout(new BoxLayout(innerSessionTargetOuterPanel, BoxLayout.Y_AXIS));
      innerSessionTargetOuterPanel.setOpaque(false);
      // optionsTab is false here, so no spacer labels are added and the license and options panels
      // go into the build tab.
      if (optionsTab) {
    	  innerSessionTargetOuterPanel.add(new JLabel(" "));
    	  innerSessionTargetOuterPanel.add(new JLabel(" "));
      }
      innerSessionTargetOuterPanel.add(makeTargetPanel());
      if (optionsTab) {
    	  innerSessionTargetOuterPanel.add(new JLabel(" "));
    	  innerSessionTargetOuterPanel.add(new JLabel(" "));
      }
      // makeProductsPanel calls buildHTML, which clears and re-registers engine feature and
      // component selections, so each rebuild resets those selections.
      innerSessionTargetOuterPanel.add(makeProductsPanel(selectedReleases));

      if (!optionsTab) {
    	  // These create the license radios and the option check boxes; populateFields sets them
    	  // right after, so they must exist by then.
    	  innerSessionTargetOuterPanel.add(makeEulaPanel());
    	  innerSessionTargetOuterPanel.add(makeOptionsPanel());
      }

      if (optionsTab) {
		      JPanel optionsOuterPanel = new JPanel(new java.awt.BorderLayout(15,15));
		      optionsOuterPanel.setBackground(Color.white);
		      tabbedPane.addTab( 
		                       Messages.localize(strings[146]),
		                       fillerIcon,
		                       optionsOuterPanel,
		                       Messages.localize(strings[145]));
		      // The optional third tab would sit at index 2, after the two fixed tabs.
		      tabbedPane.setMnemonicAt(2, KeyEvent.VK_O);
      JPanel innerTabbedOuterPanel = new JPanel();
      innerTabbedOuterPanel.setLayout(new BoxLayout(innerTabbedOuterPanel, BoxLayout.Y_AXIS));
      innerTabbedOuterPanel.setOpaque(false);
      innerTabbedOuterPanel.add(new JLabel(" "));
      innerTabbedOuterPanel.add(new JLabel(" "));
      innerTabbedOuterPanel.add(makeEulaPanel());
      innerTabbedOuterPanel.add(new JLabel(" "));
      innerTabbedOuterPanel.add(new JLabel(" "));
      innerTabbedOuterPanel.add(makeOptionsPanel());
      
      optionsOuterPanel.add(innerTabbedOuterPanel, strings[6]);
      }
	  // Add the source panels to the advanced
	  advOuterPanel.add(
						innerSourceOuterPanel,
						strings[6]);
						
	  // Add the target and products panels to the build tab
	  buildPanel.add(
				innerSessionTargetOuterPanel,
		        strings[6]);
      
      // Now mount the tabs on this panel
      this.add(tabbedPane, strings[3]);

      // Now populate the initial set of fields on the tab
      this.populateFields();
      // The earlier populateFields call fills the widgets (creating batchData if needed) before
      // the saved tab is restored; releases are then loaded for the resolved source, which
      // refreshes sourceInfoPane.
      tabbedPane.setSelectedIndex(displayPage);
      
      // Load the releases.
	  this.loadReleases(new File(this.getSource()));
   }
   
   /**
    * isValidExitState-
    * tells the higher level adapter if this class can be exited;
    * this screen is always in a valid state.
    */
   @Override
   public boolean isValidExitState()
   {
      // No field is checked, so leaving the screen is never blocked.
      return true;
   }

   @Override
   public String getScreenTitle () {
      return screenTitle;
   }
   
   /**
    * getQALocator-
    * provides the cookie for the qa tests;
    * called by the qa tests to locate and open up this screen
    *
    * @return java.lang.String of the cookie
    */
   @Override
   public String getQALocator()
   {
      // Joins the separator, two fixed segments and qaTag to form the locator string.
      return InstallGUI.qaSeparator
             + strings[121]
             + InstallGUI.qaSeparator
             + strings[122]
             + InstallGUI.qaSeparator
             + qaTag;
   }
   
   public boolean saveButtonClicked ()
   {
      boolean saveWorked = false;
      JFileChooser fileChooser = null;
      // Saving requires at least one selected release; otherwise the user is told and sent to the
      // build tab.
      if (null != this.selectedReleases && 0 < this.selectedReleases.size()) 
      {
         if ( this.eulaDeclineRadio.isSelected() ) {
         }
         // Now handle the save
         fileChooser = new JFileChooser();
         // The font is applied to the chooser and its direct children only; nested components keep
         // their own fonts.
         fileChooser.setFont(new Font(Install.fontName,Font.BOLD,12));
         Component[] children = fileChooser.getComponents();
         for(int i=0; i < children.length;i++)
            children[i].setFont(new Font(Install.fontName,Font.BOLD,12));    
         fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
         fileChooser.setApproveButtonText(Messages.localize(strings[99]));
         fileChooser.setApproveButtonMnemonic('S');
         fileChooser.setApproveButtonToolTipText(Messages.localize(strings[96]));
         fileChooser.setAcceptAllFileFilterUsed(false);
         fileChooser.setDialogTitle(Messages.localize(strings[98]));

         if (fileChooser != null)
         {
            // Set proposed default build file name.
         	
            if (batchData.isWindows()) {
            	
            	((BasicFileChooserUI)fileChooser.getUI()).setFileName (strings[101]);
            }
            else {
            	((BasicFileChooserUI)fileChooser.getUI()).setFileName (strings[100]);
            }
            // Set default build directory; revert to the server source.
            String startPath = batchData.getFilename();
            // The start directory is the batch filename, or its parent when the filename is not a
            // directory. When the parent is null or no filename is set, the server source is used
            // instead.
            if (null != startPath)
            {
               File startDirectory = new File(startPath);
               if ( null != startDirectory )
               {
                  if ( !startDirectory.isDirectory() )
                  {
                     // Automatically filter file value from directory.
                     startDirectory = startDirectory.getParentFile();
                  }
               }
               if (null != startDirectory)
               {
                  fileChooser.setCurrentDirectory(startDirectory);
               }
               else
               {
                  fileChooser.setCurrentDirectory(new File(batchData.getBatchServerSource()));
               }
            }
            else
            {
               fileChooser.setCurrentDirectory( new File( batchData.getBatchServerSource ()));
            }

            // Show custom file Chooser
            int fileChooserReturn = fileChooser.showDialog(this, null);

            // Only an approved dialog saves; a cancelled dialog changes nothing. getBTData runs
            // first so the file is written from the values currently on screen.
            if (fileChooserReturn == JFileChooser.APPROVE_OPTION)
            {
               // Get file selected
               File selectedFile = fileChooser.getSelectedFile();
               // Update the batch data to reflect the build screen data
               getBTData();
               // Run the save
		       saveBatchFile(selectedFile.getPath());
            }
            // Dereference the fileChooser for garbage collection.
            fileChooser = null;
         }
      }
      else
      {
         // Message type 6 reports the missing selection, and the build tab is shown so the user
         // can pick products.
         Install.showMessage(  6,
                                strings[95],
                                new StringBuffer(Messages.localize(strings[97])),
                                new StringBuffer(Messages.localize(strings[102])));
         // Set the displayed page to the intermediate one.
         this.setDisplayPage(INTERMEDIATE_SHOW);
         return false;
      }
      
      return  saveWorked;
   }
   
   
   /******************************************************************* 
    * Build Process
    *******************************************************************/
   /**
    * saveBatchFile-
    * saves the batch file; shows an error dialog if the
    * file cannot be saved.
    *
    * @param filePath The filePath to which to save options for batch.
   **/
   private boolean saveBatchFile(String filePath)
   {
      // Validates or creates the file, announces the paths through the broker, then writes the
      // batch through the engine for the server or client set of paths.
      boolean operationWorked = false; 
      File batchFile = new File(filePath);
      if (this.isValidSessionFile(batchFile))
      {
          // One IPWInstallProductMsg is sent for each source path, each paired with the target,
          // and both are sent before the write.
          CPMessageBroker.sendMessage( new IPWInstallProductMsg(
        		  												batchData.getBatchServerSource(),
                                                                batchData.getBatchTarget()));
          CPMessageBroker.sendMessage( new IPWInstallProductMsg(
                  batchData.getBatchClientSource(),
                  batchData.getBatchTarget()));
          // The installer path, batch path and network path are announced for the server pair and
          // then for the client pair.
          CPMessageBroker.sendMessage( new BTBatchFileSavedMsg( batchData.getBatchServerMSI(),
                                                                 batchFile.getPath(), batchData.getNetworkServerPath()));
          CPMessageBroker.sendMessage( new BTBatchFileSavedMsg(batchData.getBatchClientMSI(), batchFile.getPath(), batchData.getNetworkClientPath()));

         // The filename is recorded before the write, so it changes even if the write then fails.
         batchData.setFilename(batchFile.getPath());
    
         // Use the client paths when building for the other platform.
          if ((Install.isWindows() && !batchData.isWindows() ) 
        		  || (!Install.isWindows() && batchData.isWindows() )) {
        	  // The condition is true when the host's Windows state differs from the batch's. For
        	  // example, on a Windows host with batchData.isWindows() false, the client source and
        	  // client installer are written.
        	  operationWorked = EngineManager.getInstance().writeBatchFile(batchFile,
                      batchData.getBatchClientSource(),
                      batchData.getBatchTarget(),
                      batchData.getBatchClientMSI(),
                      batchData.isVerify(),
                      batchData.isSilent(),
                      // The button is "Accept"; the engine call expects an
                      // "is not accept"
                      !batchData.isEula(),
                      batchData.isWindows(),
                      batchData.isCopyLog(),
                      batchData.getEulaCount(),
                      batchData.getBatchLogFile());
          } else {
        	  operationWorked = EngineManager.getInstance().writeBatchFile(batchFile,
              batchData.getBatchServerSource(),
              batchData.getBatchTarget(),
              batchData.getBatchServerMSI(),
              batchData.isVerify(),
              batchData.isSilent(),
              // The button is "Accept"; the engine call expects an
              // "is not accept"
              !batchData.isEula(),
              batchData.isWindows(),
              batchData.isCopyLog(),
              batchData.getEulaCount(),
              batchData.getBatchLogFile());
          }
         // On failure the user sees the batch path in the error detail, and false is returned
         // without the second filename update.
         if (!operationWorked)
         {
        	 
                Install.showMessage(  6,
                                        strings[164],
                                        new StringBuffer( Messages.localize(strings[163])),
                                     	new StringBuffer( Messages.localize(strings[166])),
                                        new ErrorDetail(
                                           Messages.localize(strings[165])
                                            + batchFile.getPath()));
                return operationWorked;
         }
         // Save path now that the save worked.
         batchData.setFilename(filePath);
      }
      return operationWorked;
   }
   
   
   /**
    * isValidSessionFile-
    * tests whether the file is valid;
    * if not, gives warnings with appropriate ways to fix.
    *
    * @param batchFile File to be tested
    */
   private boolean isValidSessionFile(File batchFile)
   {
      // Checks the parent directory, creates it if missing, creates or confirms the file, and
      // makes sure the file is writable. It returns true only when every check passes.
      if ( null != batchFile
           && !batchFile.equals(null) )
      {
         boolean fileCreated = false;
         try
         {
            File parentDirectory = null;
            // A file with no parent (a bare name) skips both directory checks and goes straight to
            // file creation.
            if ( (parentDirectory = batchFile.getParentFile()) != null
                 && parentDirectory.exists())
            {
               // A preexisting directory must be one.
               if ( !parentDirectory.isDirectory() )
               {
                  Install.showMessage
                     (  6,
                        strings[87],
                        new StringBuffer( Messages.localize(strings[81])),
                        new StringBuffer( MessageFormat.format(
                           Messages.localize(strings[86]),
                           new Object [] {parentDirectory.toString()})),
                        new ErrorDetail( Messages.localize(
                                              strings[83])));
                  return false;
               }
            }
                        // Create a nonexistent directory.
            else if (  parentDirectory != null
                     && !parentDirectory.mkdirs())
            {
               // A missing parent is created together with any missing ancestors; if mkdirs fails,
               // the directory path is shown in the message and false is returned.
               StringBuffer message
                  = new StringBuffer(
                           MessageFormat.format(
                              Messages.localize(strings[94]),
                              new Object []
                                 { parentDirectory.toString() }));
               ErrorDetail dm = new ErrorDetail(Messages.localize(
                                              strings[84]));
               StringBuffer firstLine
                  = new StringBuffer( Messages.localize(strings[82]));
               Install.showMessage
                  (  6, 
                     strings[91],
                     firstLine,
                     message,
                     dm);
               return  false;
            }
            
            // The file already exists or could not be created.
            if (!batchFile.createNewFile())
            {
              // When the file already exists, the user is asked to confirm with message type 3;
              // any answer other than 13 cancels. Note that createNewFile may also have just
              // created an empty file, which stays on disk even if writing later fails.
              if (batchFile.exists()
                        && Install.showMessage
                           (  3,
                              strings[89],
                              new StringBuffer( Messages.localize(strings[77])),
                              new StringBuffer(
                                    MessageFormat.format(
                                       Messages.localize(strings[90]),
                                       new Object[]{ batchFile.toString()}))) != 13)
               {
                  return false;
               }
               // When the file is read-only, message type 12 is repeated; answer 18 retries and
               // any other answer cancels. The loop ends when canWrite becomes true or the user
               // cancels.
               if ( !batchFile.canWrite() )
               {
                  // Keep asking until the file becomes writeable or the user gives up.
                  while (!fileCreated)
                  {
                     ErrorDetail dm = new ErrorDetail(
                                       Messages.localize(strings[76]) 
                                       + batchFile.getPath() 
                                       + Messages.localize(strings[79]));
                     StringBuffer tb = new StringBuffer( Messages.localize(strings[92]));
                     StringBuffer message = new StringBuffer( Messages.localize(strings[80]));
                     if ( Install.showMessage
                              (  12,
                                 strings[93],
                                 tb,
                                 message,
								 dm)
                           != 18 )
                     {
                        return false;
                     }
                     else
                     {
                        fileCreated = batchFile.canWrite();
                     }
                  }
               }
            }
            // The file now exists, either just created or confirmed, and is writable.
            return  true;
         }

         catch (IOException ioE)
		 	{
         		// Failures of createNewFile or of the file checks end here: the exception text is
         		// shown and false is returned.
         		StringBuffer tb = new StringBuffer( Messages.localize(strings[88]));
         		ErrorDetail dm = new ErrorDetail(Messages.localize(strings[78])+ ioE.getMessage());
         		Install.showMessage( 6,
                                 strings[75],
                                 new StringBuffer( Messages.localize(strings[85])),
                                 tb, dm);
                return  false;
        		 
         }
      }
      return  false;
   }
   
   /******************************************************************* 
    * Load Process
    *******************************************************************/
   
   /**
    * loadBrowseButtonClicked-
    * opens up a file chooser to find the batch file;
    * loads the batch from the file chosen.
    *
    * @return a boolean of whether a batch file was loaded or not
    */
   public boolean loadBrowseButtonClicked()
   {
      // Returns true only when the user approves a file and loadBatchFile accepts it.
      boolean loadWorked = false;  // Return value
      CPLoadFileChooser loadChooser = new CPLoadFileChooser();
      loadChooser.setFont(new Font(Install.fontName,Font.BOLD,12));
      Component[] children = loadChooser.getComponents();
      for(int i=0; i < children.length;i++)
         children[i].setFont(new Font(Install.fontName,Font.BOLD,12));    
     
      // The saved batch paths become the chooser's file name choices; without the reply, the list
      // is left empty.
      if (null != batchList )
      {
         ((CPLoadFileChooser.CPLoadFileChooserUI)loadChooser.getUI())
            .setFileNameList( batchList.toArray());
      }
      
 	  loadChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      loadChooser.setApproveButtonText(Messages.localize(strings[123]));
      loadChooser.setApproveButtonMnemonic('S');
      loadChooser.setApproveButtonToolTipText(Messages.localize(strings[125]));
      loadChooser.setAcceptAllFileFilterUsed(false);
      loadChooser.setDialogTitle(Messages.localize(strings[124]));

      // Proposed default batch file name.
      String sessionFileName = strings[100];
      // Unlike saving, the proposed name here depends on the host platform, not on batchData.
      if (Install.isWindows()) {
    	  sessionFileName = strings[101];
      }

      ((BasicFileChooserUI)loadChooser.getUI()).setFileName(sessionFileName);

      loadChooser.setFileFilter (new BatchFileFilter());
      // Starts in the directory of the last saved or loaded batch, so batchData must already exist
      // (setSelection creates it).
      loadChooser.setCurrentDirectory(new File(Install.normalizeSeparators(
                                                             batchData.getFilename())));

      // Show custom dialog file
      int fileChooserReturn = loadChooser.showDialog(this, null);
      if (fileChooserReturn == JFileChooser.APPROVE_OPTION)
      {
         File selectedFile = loadChooser.getSelectedFile();

         // The selected file's path goes to loadBatchFile, which handles missing or invalid files
         // itself.
         loadWorked = loadBatchFile(selectedFile.toString());
      }
      return  loadWorked;
   }
   
   /**
    * loadBatchFile-
    * reads the file and then adjusts the build screen data to match
    *
    * @param filepath path to the file
    * @return boolean whether it worked or not
    */
   private boolean loadBatchFile(String filepath)
   {

      // first verify file exists
      File batchFile = new File(filepath);

      // A missing file is reported with its path and leaves the engine and the widgets untouched.
      if ( !batchFile.exists() )
      {
         StringBuffer message
            = new StringBuffer( Messages.localize(strings[134]));
         ErrorDetail dm = new ErrorDetail(Messages.localize(
                                           strings[130])
                                           + batchFile.getPath());
         StringBuffer tb
            = new StringBuffer( Messages.localize(strings[135]));
                           
         Install.showMessage(  6, 
                                 strings[136],
                                 tb,
                                 message,
                                 dm);
         return  false;
      }
      
      // Clear the repositories and read the batch file into the engine.
      CPMessageBroker.sendMessage( 
                                   ENGClearReposMsg.getInstance());
      // The repositories and the previous session are cleared before reading, so selections from
      // an earlier batch cannot mix with the new one.
      EngineManager.getInstance().clearSession();
      EngineManager.getInstance().setBatchLoading(true);
      
      // The engine parses the file; its validity is read back right after.
      EngineManager.getInstance().readBatchFile(batchFile);
      // Now, if this file read incorrectly, warn
      boolean fileValid = EngineManager.getInstance().isBatchFileValid();
      // On an invalid file the user is told and false is returned; the session has already been
      // cleared at this point.
      if ( !fileValid )
      {
         ErrorDetail dm = new ErrorDetail(Messages.localize(
                                           strings[133])
                                           + batchFile.getPath());
         StringBuffer message
            = new StringBuffer( Messages.localize(strings[131]));
         StringBuffer tb
            = new StringBuffer( Messages.localize(strings[132]));
         Install.showMessage( 
                                 6, strings[129],
                                 tb, message, dm);
         return false;
      }
    // From here the engine's source and install directories fill the combos, and setComboBoxPath
    // selects or inserts each path.
    batchData.setFilename(filepath);
	setComboBoxPath(   this.sourceCombo,
	                       EngineManager.getInstance().getSourceDirectory(),
	                       true);
	setComboBoxPath(   this.targetCombo,
	                       EngineManager.getInstance().getInstallDirectory(),
	                       true);
	// Installer path and options are not taken from the engine; they come from scanning the file
	// text for keywords.
	populateFromFile (new File(filepath));
	
	// Runs last so that batchData matches everything just placed on screen.
	getBTData();

    return true;
   }
   /* Read the batch file to populate the options */
   private void populateFromFile (File batchFile) {
	    BufferedInputStream inBuffer = null;
	    FileInputStream fileIn = null;
	    // Temp buffer for input
	    byte [] b = null;
	    try
	    {
	       fileIn = new FileInputStream(batchFile);
	       inBuffer = new BufferedInputStream(fileIn);
       
	       // The buffer has room for the whole file plus one byte, and the bytes are read in a
	       // single read call. new String then decodes them with the platform default charset, so
	       // the last character is a zero char.
	       b = new byte[(int)batchFile.length() + 1];
	       inBuffer.read(b);
	       
	       String fileContent = new String (b);
	       // Pick the line separator used by the file.
	       String lineSep;
	       // Picks the line separator: on a Windows host the file must contain the strings[45]
	       // marker; on other hosts it must contain strings[40]. A file without its host's marker
	       // returns here and leaves all fields unchanged, for example any file read on a Windows
	       // host that lacks strings[45].
	       if (fileContent.indexOf(strings[45]) != -1 && Install.isWindows()) {
	    	   lineSep = strings[42];
	       } else {
	    	   if (fileContent.indexOf(strings[40]) == -1 || Install.isWindows()) {
	    		   return;
	    	   }
	    	   lineSep = "\n";
	       }
	       
           // Looks for the installer keyword strings[47] first, and falls back to strings[41] when
           // it is absent.
           int verCutPoint = fileContent.indexOf (strings[47]);
           if (verCutPoint < 0) {
        	   verCutPoint = fileContent.indexOf (strings[41]);
           }
           String installerPath = "";
           if (verCutPoint >= 0) {
               // The path starts 8 characters after the keyword and ends at the next line
               // separator; quotes are turned into spaces and trimmed. For example, with the
               // keyword at offset 100, the path is the text from offset 108 up to that separator.
               installerPath = fileContent.substring (verCutPoint + 8, fileContent.indexOf (lineSep, verCutPoint)).replace('\"',' ').trim();
           }
           // When neither keyword is present, an empty installer path is selected or inserted.
           setComboBoxPath(               this.serverMsiCombo,
        		   installerPath,
                   false);

	 	      // Each option is set from whether its keyword appears anywhere in the text; an
	 	      // absent keyword clears the check box.
	 	      if (fileContent.indexOf(strings[50]) != -1) {
	 	    	  silentCheckBox.setSelected(true);
	 	    	  
	 	      } else {
	 	    	  silentCheckBox.setSelected(false);
	 	      }
	 	      if (fileContent.indexOf(strings[43]) != -1) {
	 	    	  verifyCheckBox.setSelected(true);
	 	    	  
	 	      } else {
	 	    	  verifyCheckBox.setSelected(false);
	 	      }
	 	      // The decline radio is chosen only when strings[39] appears; otherwise the license
	 	      // counts as accepted.
	 	      if (fileContent.indexOf(strings[39]) != -1) {
	 	    	  eulaDeclineRadio.setSelected(true);
	 	    	  
	 	      } else {
	 	    	  eulaAcceptRadio.setSelected(true);
	 	      }
	       
	       fileIn.close();
	       inBuffer.close();
	    }
	    catch (IOException e)
	    {
	       // A read failure shows the exception text, leaving any fields that were already set.
	       StringBuffer message
                 = new StringBuffer( Messages.localize(strings[48]));
	       StringBuffer tb
	          = new StringBuffer( Messages.localize(strings[49]));
	       ErrorDetail dm = new ErrorDetail(Messages.localize(
                                          strings[44])+e.getMessage());
	       Install.showMessage(  6,
	                               strings[46],
	                               tb,
	                               message,
	                               dm);
	       return;
	    }
   }

   /**
    * The entries populateFromFile reads a batch file with, for the engine
    * that writes it: the marker and the line separator of the platform, the
    * installer keyword, then the silent, verify and declined license keywords.
    *
    * @param windows true for a batch file for Windows
    */
   public static String[] getBatchKeywords(boolean windows)
   {
      // Returns six entries in this order: platform marker, line separator, installer keyword,
      // silent, verify, declined license. It must stay in step with populateFromFile, which also
      // accepts strings[41] as a second installer keyword not listed here.
      return new String[] { windows ? strings[45] : strings[40], windows ? strings[42] : "\n",
                            strings[47], strings[50], strings[43], strings[39] };
   }
   
   public void populateProductDetails()
   {
       // Regenerating the HTML also clears and re-registers the engine selections through
       // buildHTML; productDetailsPane must already exist.
       productDetailsPane.setText(buildHTML(selectedReleases));
   } 
   
/**
 * Builds the silent and verify options panel.
 */
   
   public JPanel makeOptionsPanel()
   {
	      // Silent Install question
	   silentCheckBox = new JCheckBox (
	                                      Messages.localize(strings[35]));
	      // Each call creates new check boxes and replaces the fields, so only the most recently
	      // built panel is read by getBTData.
	      silentCheckBox.setOpaque(false);
	      silentCheckBox.setFont (new Font (                     Install.fontName,
	                                                            Font.PLAIN,
	                                                            12));
	      silentCheckBox.setBackground(Color.white);
	      
	   JPanel silentPanel
	         = new JPanel(new java.awt.BorderLayout(20, 0));
	      silentPanel.setBorder(new EmptyBorder(0, 40, 0, 70));
	      silentPanel.setOpaque(false);
	      silentPanel.add(silentCheckBox,strings[6]);
	      

	   // Make panel holding label/input fields
	   JPanel inputPanel = new JPanel(new BorderLayout());
	      inputPanel.setOpaque(false);
	      // padding for north panel
	      EmptyBorder padBorder = new EmptyBorder(0, 50, 0, 70);
	      inputPanel.setBorder(padBorder);
	      inputPanel.add (new JLabel(Messages.localize(strings[34])),strings[0]);
	      inputPanel.add (silentPanel,strings[3]);	      	      

	      
	      // Verify After Copy question
		   verifyCheckBox 
		         = new JCheckBox (
		                             Messages.localize(strings[36]));
		      verifyCheckBox.setOpaque(false);
		      verifyCheckBox.setFont (new Font (                     Install.fontName,
		                                                            Font.PLAIN,
		                                                            12));
		      verifyCheckBox.setBackground(Color.white);
		      
		   JPanel verifyPanel
		         = new JPanel(new java.awt.BorderLayout(20, 0));
		      verifyPanel.setBorder(new EmptyBorder(0, 40, 0, 50));
		      verifyPanel.setOpaque(false);
		      verifyPanel.add(verifyCheckBox,strings[6]);
		      

		   // Make panel holding label/input fields
		   JPanel inputPanel2 = new JPanel(new BorderLayout());
		      inputPanel2.setOpaque(false);
		      // padding for north panel
		      EmptyBorder padBorder2 = new EmptyBorder(0, 50, 0, 50);
		      inputPanel2.setBorder(padBorder2);
		      inputPanel2.add (new JLabel(Messages.localize(strings[32])),strings[0]);
		      inputPanel2.add (verifyPanel,strings[3]);	      
		      
		   // assemble outer picture
		   JPanel outer = new JPanel(new BorderLayout());
		   	  outer.setOpaque(false);
		      // The silent question goes in the strings[6] region and the verify question in the
		      // strings[33] region of the outer panel.
		      outer.add(inputPanel,strings[6]);
		      outer.add(inputPanel2,strings[33]);	
		   return outer;
   }
/* End of optionsPanel. */
   
/**
 * Builds the target path panel.
 */
   public JPanel makeTargetPanel()
 {
      // Target.
      JPanel targetInput = new JPanel(new BorderLayout());
      targetInput.setOpaque(false);
      // padding for center panel
      EmptyBorder padBorder3 = new EmptyBorder(5, 50, 0, 20);
      targetInput.setBorder(padBorder3);
      JPanel targetPanel = new JPanel(new java.awt.BorderLayout(20, 0));
      targetPanel.setBorder(new EmptyBorder(5, 40, 0, 20));
      targetPanel.setOpaque(false);

      // A new combo is built from the persisted targets on each rebuild; without them it starts
      // empty.
      if (targetList != null) 
   {
         targetCombo = new JComboBox(targetList.toArray());
      }
      else
   {
         targetCombo = new JComboBox();
      }
      // Put the preset target on top, if there is one
         if ( Install.getTargetPath() != null) {
        	 // The preset target path wins over the install root; the chosen one is inserted at
        	 // the top and selected even if the list already holds it.
        	 targetCombo.insertItemAt( Install.getTargetPath(), 0);
        	 targetCombo.setSelectedIndex(0);
         }
         else if ( Install.getInstallRoot() != null) {
           targetCombo.insertItemAt( Install.getInstallRoot(), 0);
           targetCombo.setSelectedIndex(0);
         }
	  
      // Editable so that getTarget can read typed text from the editor.
      targetCombo.setEditable(true);

      targetCombo.setBackground(Color.white);

      targetCombo.addActionListener(
         new ActionListener()
      {
         public void actionPerformed( ActionEvent e )        
         {
            // Keeps the tooltip showing the full selected path, which can be wider than the combo.
            targetCombo.setToolTipText((String)targetCombo.getSelectedItem());
         }
      });

      targetCombo.setFont (new Font (                       Install.fontName,
                                                            Font.PLAIN,
                                                            12));      
      JPanel centerComboPanel = new JPanel(new BorderLayout());
      centerComboPanel.setOpaque(false);
      centerComboPanel.setBorder(new EmptyBorder(6, 0, 0, 0));
      centerComboPanel.add( targetCombo, strings[6]);
      targetPanel.add(      centerComboPanel, strings[3] );   

      targetButton 
         = new CPPushButton( strings[2],       
                             new AbstractAction()   
                             {
                               // Localized and used as the busy message text for the target
                               // browse.
                               private final String actionCommand = xorWithKey("", 24, 91, 89, 23, 124);
                            
                                 public void actionPerformed(ActionEvent e)
                                 {
                                    ((JButton)e.getSource()).getModel().setRollover(false);
                                       // Focus is marked on the button before the chooser is
                                       // opened through the broker, which runs targetBrowseAction
                                       // with the busy UI.
                                       InstallGUI.setBusyFocus(targetButton);
                                       // Dispatch the message / enable the busy cursor
                                       CPMessageBroker.sendMessage(
                                                            new CPExecuteBusyMsg(
                                                             Messages.localize(   
                                                                  actionCommand),
                                                               targetBrowseAction
                                                        ));
                                 }
                              } 
                           );

      // Negative insets shrink the button's margins around its label.
      targetButton.setMargin(new Insets(-2, -2, -2, -2));
      targetButton.setToolTipText(Messages.localize(
                                                       strings[4]));
      targetPanel.add(targetButton, strings[1]);   

      targetLabel = new JLabel(Messages.localize(strings[5]));

      targetInput.add( targetLabel, strings[0]);
      targetInput.add( targetPanel, strings[3]);
      return targetInput;
	}
/* End of targetPanel. */

/**
 * Called by the action listener for the target browse button;
 * opens the file chooser to get the target directory.
 */
   private void targetButtonClicked()
   {
      // A new chooser is built on each click and stored in targetChooser so that propertyChange
      // can adjust its name field.
      targetChooser = new JFileChooser();
      targetChooser.setFont(new Font(Install.fontName,Font.BOLD,12));
      Component[] children = targetChooser.getComponents();
      for(int i=0; i < children.length;i++)
         children[i].setFont(new Font(Install.fontName,Font.BOLD,12));    

      //Add a listener
      targetChooser.addPropertyChangeListener(this);
      // Only directories can be chosen; TargetFileFilter, set below, also hides plain files.
      targetChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      targetChooser.setApproveButtonText(Messages.localize(strings[29]));
      targetChooser.setApproveButtonMnemonic('S');
      targetChooser.setApproveButtonToolTipText(Messages.localize(strings[30]));
      targetChooser.setAcceptAllFileFilterUsed(false);
      targetChooser.setDialogTitle(Messages.localize(strings[31]));
      targetChooser.setFileFilter(new TargetFileFilter());
      // Opens at the resolved typed target. For an empty target, new File("") is passed.
      targetChooser.setCurrentDirectory(new File(getTarget()));
   
      // Show custom dialog file
      int fileChooserReturn = targetChooser.showDialog(this,null);
      
      // Handles return.
      if (fileChooserReturn == JFileChooser.APPROVE_OPTION)
      {               
            File selectedFile = targetChooser.getSelectedFile();
            // An approved directory is normalized and selected or inserted in the target combo.
            setComboBoxPath(
                             this.targetCombo,
                             selectedFile.toString(),
                             true);            
      }
   }
/**
 * returns the target path for the target file chooser.
 */
   public String getTarget()                    
   {
      // Reads the editor text, which may not be committed yet, and normalizes its separators.
      String dir = Install.normalizeSeparators((String)targetCombo.getEditor().getItem());

      // An empty target is returned as is, skipping both the separator padding and the list
      // lookup.
      if (dir.equals(""))
      {
         return dir;
      }
      else if (dir.length() < 3 
          && !dir.endsWith(new String() + File.separatorChar))
      {
         // Paths shorter than 3 characters get a trailing separator; for example, "C:" with
         // separator '\\' becomes "C:\", while "/" is left as it is.
         dir += File.separatorChar;
      }
      
      //Now check to see if things hit the targetList
      if (targetList != null)
      {
         int index = 0;
         int count = targetList.size();
         while (index < count)        
         {
            // When Install.equalsIgnorePlatformCase matches a saved target, that entry is selected
            // and returned in its stored spelling rather than the typed one.
            if (Install.equalsIgnorePlatformCase(dir, (String)targetList.get(index)))
            {
               targetCombo.setSelectedItem((String)targetList.get(index));
               return (String)targetCombo.getSelectedItem();
            }
            index++;
         }
      }
      return dir;
   }

     //Allows for monitoring of property changes in the file chooser
   @Override
   public void propertyChange( PropertyChangeEvent e )
   {
      String propertyName = e.getPropertyName();
     
      // Reacts only to the property named by strings[103], and only while a target chooser exists.
      if( strings[103].equals(propertyName) && 
            targetChooser != null )
      {
         // For setting cwd.
         BasicFileChooserUI ui = (BasicFileChooserUI) targetChooser.getUI();
         File currentDirectory = targetChooser.getCurrentDirectory();
         File selectedFile = targetChooser.getSelectedFile();
 
         if (currentDirectory != null)
         {
            // With no selection, or with the selection equal to the current directory, the name
            // field shows the current directory, so approving returns that directory itself.
            if (selectedFile == null)
            {
               ui.setFileName(currentDirectory.getPath());
            }
            else if(Install.equalsIgnorePlatformCase(currentDirectory.getPath(), selectedFile.getPath()))
            {
               ui.setFileName(currentDirectory.getPath());
            }
         }      	    	   	
      }
   }

/**
 * Builds the network source path panel.
 */
   
   public JPanel makeSourcePanel()
   {

      JPanel sourceOuterPanel = new JPanel(new BorderLayout());
      sourceOuterPanel.setOpaque(false);
      // padding for center panel
      EmptyBorder padBorder3 = new EmptyBorder(5, 50, 0, 14);
      sourceOuterPanel.setBorder(padBorder3);

      JPanel sourcePanel = new JPanel(new java.awt.BorderLayout(20, 0));
      sourcePanel.setBorder(new EmptyBorder(5, 40, 0, 20));
      sourcePanel.setOpaque(false);

      if ( sourceList != null )
      {
         // Seeds the combo from the persisted sources and checks whether the first one still
         // exists on disk.
         sourceCombo = new JComboBox(sourceList.toArray());
         // No selection if the last used source is gone
         String	sourceData = (String)sourceList.getFirst();
         if ( sourceData != null ) {
         	File networkSource = new File (sourceData);
         	if ( networkSource !=null &&
                 !networkSource.exists()) {
	                // Index -1 clears the selection when the first saved source is gone, so a
	                // stale path is not preselected.
	                sourceCombo.setSelectedIndex(-1);
			}
         }
         
      }
      else 
      {
         sourceCombo = new JComboBox();
      }
      // Put the default source on top, if there is one
      if (null != Install.getSourceRoot())
      {
         // For an installable archive whose entry block size is 0, its parent directory is offered
         // instead of the archive. This is the same rule getSource uses for sourceDir.
         if ( Install.isInstallableArchive( new File( Install.getSourceRoot()))
              && Install.getEntrySize(Install.getSourceRoot()) == 0L) {
            String defaultPath = new File (Install.getSourceRoot()).getParent();
            sourceCombo.insertItemAt( defaultPath, 0);
         }
         else
         {
            sourceCombo.insertItemAt( Install.getSourceRoot(), 0);
         }
         sourceCombo.setSelectedIndex(0);
      }
      
      sourceCombo.setEditable(true);

      sourceCombo.setBackground(Color.white);
      sourceCombo.addActionListener(
         new ActionListener()
      {
   	private final String actionCommand	= xorWithKey("", 89, 80, 60, 49, 51);
	     
         public void actionPerformed( ActionEvent e )        
         {
            // Only events carrying this command reload releases, so other combo events do not
            // trigger a reload on every change.
            if(e.getActionCommand().equals(actionCommand))
            {
               String newSource = (String)sourceCombo.getSelectedItem();
               sourceCombo.setToolTipText(newSource);
               loadReleases(new File(newSource));
            }
         }
      });

      sourceCombo.setFont (new Font (                       Install.fontName,
                                                            Font.PLAIN,
                                                            12));      
      JPanel centerComboPanel = new JPanel(new BorderLayout());
      centerComboPanel.setOpaque(false);
      centerComboPanel.setBorder(new EmptyBorder(6, 0, 0, 0));
      centerComboPanel.add( sourceCombo, strings[6]);

      sourceInfoPane = new JEditorPane();
      // Content type strings[10] is set before setText so the text is parsed in that format.
      sourceInfoPane.setContentType(strings[10]);
      sourceInfoPane.setOpaque(true);
      sourceInfoPane.setEditable(false);
      // Placeholder shown until loadReleases replaces it.
      sourceInfoPane.setText(strings[109]
                             + Messages.localize(strings[104])
                             + strings[53]);
      sourceInfoPane.setToolTipText(Messages.localize(
                                       strings[110]));
	  sourceInfoPane.setBackground(InstallGUI.infoBackground);
	  
      // give the text some breathing room
      sourceInfoPane.setMargin(new Insets(10, 10, 10, 10));

      JScrollPane infoScrollPane = new JScrollPane(sourceInfoPane);
      infoScrollPane.setFocusable(false);
      infoScrollPane.getHorizontalScrollBar().setFocusable(false);
      infoScrollPane.getVerticalScrollBar().setFocusable(false);
      // Names the scroll bars with fixed strings; the same names are used in makeProductsPanel.
      infoScrollPane.getHorizontalScrollBar().setName(new String(strings[11]));
      infoScrollPane.getVerticalScrollBar().setName(new String(strings[9]));
      infoScrollPane.getViewport().setOpaque(false);
      infoScrollPane.setOpaque(false);
      infoScrollPane.setPreferredSize(new Dimension(200,100));

      JPanel infoPanel = new JPanel(new BorderLayout());
      infoPanel.setOpaque(false);
      infoPanel.setBorder(new EmptyBorder(6, 0, 0, 0));
      infoPanel.add(new JLabel(Messages.localize(strings[108])),strings[6]);
      infoPanel.add(infoScrollPane, strings[3]);
      centerComboPanel.add( infoPanel, strings[3] );   

      sourceButton 
         = new CPPushButton( strings[105],       
                             new AbstractAction()
                             {
                                  private final String[] browseStrings = new String[]{
                                     xorWithKey("", 107, 35, 43, 86, 92),
                                     xorWithKey("", 107, 35, 43, 86, 92),
                                     xorWithKey("", 107, 35, 43, 86, 92),
                                     xorWithKey("", 107, 35, 43, 86, 92)
                                  };

                                 public void actionPerformed(ActionEvent e)
                                 {
                                    ((JButton)e.getSource()).getModel().setRollover(false);
                                    InstallGUI.setBusyFocus(sourceButton);
                                    // The chooser opens at the resolved current source when it
                                    // exists.
                                    String startDir = getSource();
                                    if ( !(new File(startDir)).exists() )
                                    {
                                       Install.showMessage( 6,
                                                        browseStrings[0],
                                                        new StringBuffer(Messages.localize(browseStrings[1])),
                                                        new StringBuffer(Messages.localize(browseStrings[3])));
                                       // Otherwise a warning is shown and the chooser starts at
                                       // the system property named by browseStrings[2].
                                       startDir = System.getProperty(browseStrings[2]);
                                    }                     
                                    // The wait cursor covers only chooser creation, not the
                                    // blocking display that follows.
                                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                    CPSourceBrowserChooser.createChooser(startDir);
                                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                    // This will block until the chooser exits
                                    CPSourceBrowserChooser.showChooser();
                        
                                    // A null static selectedFile means nothing was chosen, and the
                                    // combo is left as it was.
                                    if (null != CPSourceBrowserChooser.selectedFile)
                                    {
                                    	setComboBoxPath(
                                                         sourceCombo,
                                                         CPSourceBrowserChooser.selectedFile.getPath(),
                                                         true);
                                    }
                                 }
                              } 
                           );

      sourceButton.setMargin(new Insets(-2, -2, -2, -2));
      sourceButton.setToolTipText(Messages.localize(
                                                       strings[107]));
      JPanel buttonPanel = new JPanel(new BorderLayout());
      buttonPanel.setOpaque(false);
      buttonPanel.add(sourceButton, strings[6]);
      sourcePanel.add(buttonPanel, strings[1]);   

      sourcePanel.add( centerComboPanel, strings[3] );

      sourceLabel = new JLabel(Messages.localize(strings[106]));

      sourceOuterPanel.add( sourceLabel, strings[6]);
      sourceOuterPanel.add( sourcePanel, strings[3]);
      return sourceOuterPanel;
   }
/* End of srcPanel. */   
   
/**
 * Returns the formatted source path and updates the cached
 * source information when the source changed.
 */
   public String getSource()                    
   {
      // Format the String.  
      String src = Install.stripTrailingWhitespace(Install.expandPath(Install.normalizeSeparators(
                                (String)sourceCombo.getEditor().getItem())));
                                
      // Cuts a trailing strings[115], with or without a following separator, at its last
      // occurrence; the separator goes with it.
      if (null != src &&
          (src.endsWith(strings[115]) || src.endsWith((strings[115] + File.separatorChar)))) {
      	src = src.substring(0, src.lastIndexOf(strings[115]));
      }
      
      // Only installable archives change global state: the entry offset and size in Install, the
      // loaded entries and sourceDir.
      if (Install.isInstallableArchive(new File(src))) {
	      // Without a global source root, entries are reloaded on every call.
	      if (Install.getSourceRoot() == null) {
	      	Install.entryBlockOffset = Install.getEntryOffset(src);
	    	Install.entryBlockSize = Install.getEntrySize(src);  
	    	Install.loadSourceEntries(src);
	    
	        if (Install.entryBlockSize == 0L) {
	            sourceDir = (new File(src)).getParent();
	        } else {
	            sourceDir = src;
	        }
	      } else {
	        if (sourceDir == null && (Install.getSourceRoot() != null)) {
	            sourceDir = Install.getSourceRoot();
	        }
	        // With a source root, entries are reloaded only when the path differs from sourceDir;
	        // the compareTo check is exact and case-sensitive.
	        if (sourceDir == null || sourceDir.compareTo(src) != 0) {
	            Install.entryBlockOffset = Install.getEntryOffset(src);
	            Install.entryBlockSize = Install.getEntrySize(src);  
	            Install.loadSourceEntries(src);
	         
	            if (Install.entryBlockSize == 0L) {
	                sourceDir = (new File(src)).getParent();
	            } else {
	                sourceDir = src;
	            }
	         }
	      }
     }

     // Short paths get a trailing separator, as in getTarget; for example, "D:" becomes "D:\" on a
     // host whose separator is '\\'.
     if (src.length() < 3 
         && !src.endsWith(new String() + File.separatorChar))
     {
         src += File.separatorChar;
     }

     return src;
   }
    
   private void loadReleases( File file ) 
   {
		try {
				if ( Install.isZipFile(file.getPath())) {
					ZipFile zipFile = new ZipFile(file.getPath());
				}
				// For an installable archive, the entry block location is recorded first; entries
				// are loaded only when the size is neither -1 nor 0.
				if ( Install.isInstallableArchive(file)) {
					Install.entryBlockOffset = Install.getEntryOffset(file.getPath());
					Install.entryBlockSize = Install.getEntrySize(file.getPath());

					// An offset or size of -1 makes the archive unusable: an error goes into the
					// info pane and nothing more is loaded.
					if (Install.entryBlockOffset != -1L && Install.entryBlockSize != -1L) {
						if (Install.entryBlockSize != 0L) { 
							Install.loadSourceEntries(file.getPath());
						}
					}
					else {
						sourceInfoPane.setText(    
							strings[14]
							+ Messages.localize(strings[27])
							+ strings[21]
							+ Messages.localize(strings[26]) );
						return;
					}
				}
				// The location is passed as both the given path and the canonical path;
				// getCanonicalPath can throw, which the catch below handles.
				ControlGroup repositoryLocation 
					= new ControlGroup(
						file.getPath(), file.getCanonicalPath());
				ENGLoadReleasesMsg loadReleasesMsg
					= new ENGLoadReleasesMsg(
						repositoryLocation, true);
				// Success and the repository are read from this same message object right after
				// sending.
				CPMessageBroker.sendMessage(loadReleasesMsg );                    
				
				// Success  ...
				if ( loadReleasesMsg.isSuccess() )
				{
					int releaseCount = loadReleasesMsg.getRepository().getChildCount();
					StringBuffer releaseString = new StringBuffer();
					// A header with the count appears only for more than one release; for example,
					// 2 releases give the header, two descriptions and one strings[17] separator.
					if (releaseCount > 1) releaseString.append(MessageFormat.format(Messages.localize(strings[25]), new Object[] { Integer.valueOf(releaseCount)}));

					for(int i = 0; i < releaseCount; i++)
					{
						releaseString.append(loadReleasesMsg.getRepository().getChild(i).getContext().buildDescription(true,false));

						if(i < (releaseCount - 1))
						{
							releaseString.append( strings[17]);
						}
					}
					// replaceAll treats strings[23] as a regular expression, and each match is
					// deleted; the caret then returns to the top.
					sourceInfoPane.setText(releaseString.toString().replaceAll(strings[23], ""));
					sourceInfoPane.setCaretPosition(0);
				}

				else
				{
					sourceInfoPane.setText(    
						strings[20] 
						+ Messages.localize(strings[19])
						+ strings[21]
						+ Messages.localize(strings[28])
						+ strings[18]
						+ Messages.localize(strings[24])
						+ loadReleasesMsg.getErrorMsg() 
					);
				}
				// Repository resources are released after either outcome once loading has been
				// attempted.
				loadReleasesMsg.getRepository().releaseResources();

		} catch(Exception e) {
    	   // Any exception, including a failed canonical path, is shown in the info pane with its
    	   // message.
    	   sourceInfoPane.setText(    
     				strings[20]
                 + Messages.localize(strings[16])
                 + strings[21]
                 + Messages.localize(strings[15])
                 + strings[18]
                 + Messages.localize(strings[22])
                 + e.getMessage()
            );

       }
   }
   
/**
 * Builds the alternate network source path panel; hidden until
 * the other platform is picked.
 */
   private JPanel createAlternateSourcePanel() {
	       
	  // Source.
      if ( sourceList != null ) {
    	  // Shares the persisted source list but, unlike sourceCombo, gets no preset and no
    	  // initial selection.
    	  clientSourceCombo = new JComboBox(sourceList.toArray());
      }
      else
   {
    	  clientSourceCombo = new JComboBox();
      }
	  clientSourceCombo.setOpaque(false);
      clientSourceCombo.setEditable(true);

      clientSourceCombo.setBackground(Color.white);
      
      clientSourceCombo.setFont (new Font (                       Install.fontName,
                                                            Font.PLAIN,
                                                            12));
      clientSourceCombo.addActionListener(
              new ActionListener()
           {
       	private final String actionCommand	= xorWithKey("", 115, 69, 16, 95, 59);
   	     
              public void actionPerformed( ActionEvent e )        
              {
                 // Only this command updates the tooltip; selecting a client source does not load
                 // releases.
                 if(e.getActionCommand().equals(actionCommand))
                 {
                    clientSourceCombo.setToolTipText((String)clientSourceCombo.getSelectedItem());
                 }
              }
           });      
      JPanel centerComboPanel = new JPanel(new BorderLayout());
      centerComboPanel.setOpaque(false);
      centerComboPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
      centerComboPanel.add( clientSourceCombo, strings[6]);

      JPanel targetPanel = new JPanel(new java.awt.BorderLayout(20, 0));
      targetPanel.setBorder(new EmptyBorder(5, 40, 0, 70));
      targetPanel.setOpaque(false);

      targetPanel.add( centerComboPanel, strings[3] );
    
      alternateSourcePanel = new JPanel(new BorderLayout());
      alternateSourcePanel.setOpaque(false);
	  
	  alternateSourcePanel.setBorder(new EmptyBorder(5, 50, 0, 70));
	  // set up client source
	  
	  alternateSourcePanel.add(new JLabel(
	       Messages.localize(strings[147]) + platformName + ""),
	       strings[0]);
      alternateSourcePanel.add(targetPanel,
	       strings[3]);
      // Starts hidden; only PlatformRadioListener makes it visible.
      alternateSourcePanel.setVisible(false);
      return alternateSourcePanel;
   }

	/**
	 * Builds the installer path panel with its browse button.
	 */

	   private JPanel makeInstallerPath() {

	      // The installer path label, editable combo and browse button form one panel, which
	      // always stays visible.
	      JLabel installerLabel = new JLabel(Messages.localize(strings[38]));

	   // Installer browse button
	      installerButton 
	         = new CPPushButton( strings[2],       
	                             new AbstractAction()
	                             {
	                             	private final String actionCommand = xorWithKey("", 33, 105, 111, 85, 72);

	                                 public void actionPerformed(ActionEvent e)
	                                 {
	                                    ((JButton)e.getSource()).getModel().setRollover(false);
	                                       // The browse runs through the broker as
	                                       // batchBrowseAction, with the busy UI.
	                                       InstallGUI.setBusyFocus(installerButton);
	                                       // Dispatch the message / enable the busy cursor
	                                       CPMessageBroker.sendMessage(
	                                                            new CPExecuteBusyMsg(
	                                                             Messages.localize(   
	                                                                  actionCommand),
	                                                               batchBrowseAction
	                                                        ));
	                                 }
	                              } 
	                           );

	      installerButton.setMargin(new Insets(-2, -2, -2, -2));
	      installerButton.setToolTipText(Messages.localize(
	                                                       strings[37]));

	      if ( installList != null ) {
	    	  // Built from the persisted installer paths on each rebuild.
	    	  serverMsiCombo = new JComboBox(installList.toArray());
	      }
	      else
	   {
	    	  serverMsiCombo = new JComboBox();
	      }
		  serverMsiCombo.setOpaque(false);
	      serverMsiCombo.setEditable(true);

	      serverMsiCombo.setBackground(Color.white);
	      serverMsiCombo.setFont (new Font (                       Install.fontName,
	                                                            Font.PLAIN,
	                                                            12));
	      serverMsiCombo.addActionListener(
	              new ActionListener()
	           {
	       	private final String actionCommand	= xorWithKey("", 40, 41, 3, 55, 37);
	   	     
	              public void actionPerformed( ActionEvent e )        
	              {
	                 if(e.getActionCommand().equals(actionCommand))
	                 {
	                    serverMsiCombo.setToolTipText((String)serverMsiCombo.getSelectedItem());
	                 }
	              }
	           });      
	      
	      JPanel centerComboPanel = new JPanel(new BorderLayout());
	      centerComboPanel.setOpaque(false);
	      centerComboPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
	      centerComboPanel.add( serverMsiCombo, strings[6]);

	      JPanel targetPanel = new JPanel(new java.awt.BorderLayout(20, 0));
	      targetPanel.setBorder(new EmptyBorder(5, 40, 0, 14));
	      targetPanel.setOpaque(false);

	      targetPanel.add( centerComboPanel, strings[3] );
	      targetPanel.add(installerButton, strings[1]);   

	      JPanel windowsPanel = new JPanel(new BorderLayout());
	      windowsPanel.setOpaque(false);
	      // padding for center panel
	      EmptyBorder padBorder2 = new EmptyBorder(25, 50, 0, 20);
	      windowsPanel.setBorder(padBorder2);
	      windowsPanel.add(installerLabel,strings[6]);
	      windowsPanel.add(targetPanel,strings[3]);	      
	      return windowsPanel;
	   }

/**
 * Builds the installer path panel for the other platform; hidden
 * until that platform is picked.
 */
	   private JPanel makeUnixInstallerPath() {
		   if ( installList != null ) {
			   // The client installer combo draws on the same installList as the server combo.
			   clientMsiCombo = new JComboBox(installList.toArray());
		   }
		   else
		   {
			   clientMsiCombo = new JComboBox();
		   }
		   clientMsiCombo.setOpaque(false);
		   clientMsiCombo.setEditable(true);

		   clientMsiCombo.setBackground(Color.white);
		   
		   clientMsiCombo.setFont (new Font (  Install.fontName, Font.PLAIN, 12));
		   clientMsiCombo.addActionListener(
				   new ActionListener()
		   {
			   private final String actionCommand	= xorWithKey("", 57, 23, 52, 23, 57);

			   public void actionPerformed( ActionEvent e )        
			   {
				   if(e.getActionCommand().equals(actionCommand))
				   {
					   clientMsiCombo.setToolTipText((String)clientMsiCombo.getSelectedItem());
				   }
			   }
		   });      
		   JPanel centerComboPanel = new JPanel(new BorderLayout());
		   centerComboPanel.setOpaque(false);
		   centerComboPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
		   centerComboPanel.add( clientMsiCombo, strings[6]);

		   JPanel targetPanel = new JPanel(new java.awt.BorderLayout(20, 0));
		   targetPanel.setBorder(new EmptyBorder(5, 40, 0, 70));
		   targetPanel.setOpaque(false);

		   targetPanel.add( centerComboPanel, strings[3] );

		   unixInstallerPanel = new JPanel(new BorderLayout());
		   unixInstallerPanel.setOpaque(false);

		   unixInstallerPanel.setBorder(new EmptyBorder(5, 50, 0, 70));

		   // MessageFormat inserts platformName into the localized label pattern.
		   unixInstallerPanel.add( new JLabel (
				   MessageFormat.format(Messages.localize(strings[162]), platformName)), strings[0]);
		   unixInstallerPanel.add(targetPanel,
				   strings[3]);
		   // Starts hidden, like the alternate source panel.
		   unixInstallerPanel.setVisible(false);
		   return unixInstallerPanel;
	   }
/**
 * Called by the action listener for the installer browse button;
 * opens a file chooser and sets the installer path.
 */	   
	   private void batchBrowseButtonClicked()
	   {
	      // Builds a files-only chooser with a platform-specific proposed name and a start
	      // directory, and puts the approved file into the server installer combo.
	      JFileChooser batchBrowseChooser = new JFileChooser();
	      batchBrowseChooser.setFont(new Font(Install.fontName,Font.BOLD,12));
	      Component[] children = batchBrowseChooser.getComponents();
	      for(int i=0; i < children.length;i++)
	         children[i].setFont(new Font(Install.fontName,Font.BOLD,12));    
	      batchBrowseChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	      batchBrowseChooser.setApproveButtonText(Messages.localize(strings[153]));
	      batchBrowseChooser.setApproveButtonMnemonic('S');
	      batchBrowseChooser.setApproveButtonToolTipText(
	                      Messages.localize(strings[155]));
	      batchBrowseChooser.setAcceptAllFileFilterUsed(false);
	      batchBrowseChooser.setDialogTitle(Messages.localize(strings[148]));

	      //  Set proposed file name depending on the platform.
	      String browseName = batchData.isWindows() ? strings[159] : strings[160];
	      // The system property named by strings[161], uppercased with Locale.ENGLISH, picks a
	      // host-specific name when the batch is not for Windows.
	      String osName = System.getProperty(strings[161]).toUpperCase(
	            Locale.ENGLISH);
	      // The four checks run in order and each match overrides the previous one, so the last
	      // marker found in the value decides the name.
	      if ( osName.indexOf(strings[151]) != -1 && !batchData.isWindows()) {
	         browseName = strings[158];
	      }
	      if ( osName.indexOf(strings[156]) != -1 && !batchData.isWindows()) {
	         browseName = strings[150];
	      }
	      if ( osName.indexOf(strings[152]) != -1 && !batchData.isWindows()) {
	         browseName = strings[154];
	      }
	      if ( osName.indexOf(strings[157]) != -1 && !batchData.isWindows()) {
	         browseName = strings[149];
	      }

	      ((BasicFileChooserUI)batchBrowseChooser.getUI()).setFileName(browseName);
	      batchBrowseChooser.setFileFilter (new MSIFileFilter());
	      // Set proposed default directory; revert to server source
	      String startPath = (String)serverMsiCombo.getSelectedItem();
	      // Starts in the directory of the selected installer, or its parent for a file; without
	      // one, it starts at the server source.
	      if (null != startPath)
	      {
	         File startDirectory = new File(startPath);
	         if ( null != startDirectory )
	         {
	            if ( !startDirectory.isDirectory() )
	            {
	               // Automatically filter file value from directory.
	               startDirectory = startDirectory.getParentFile();
	            }
	         }
	         if (null != startDirectory)
	         {
	            batchBrowseChooser.setCurrentDirectory(startDirectory);
	         }
	         else
	         {
	            batchBrowseChooser.setCurrentDirectory ( new File( batchData.getBatchServerSource ()));
	         }
	      }
	      else
	      {
	         batchBrowseChooser.setCurrentDirectory(new File( batchData.getBatchServerSource ()));
	      }

	      // Show custom file Chooser
	      int fileChooserReturn = batchBrowseChooser.showDialog(this,null);
	      
	      // Handles return
	      if (fileChooserReturn == JFileChooser.APPROVE_OPTION)
	      {
	            File selectedFile = batchBrowseChooser.getSelectedFile();
	            // The approved installer path is normalized and selected or inserted at the top.
	            setComboBoxPath(
                               this.serverMsiCombo,
                               selectedFile.toString(),
                               true);
	      }
	   }
	   
	/**
	 * setComboBoxPath-
	 * selects a matching path in the combo-box;
	 * if the path is not there yet, it is added on top.
	 *
	 * @param combo The combo to add the path to.
	 * @param path The path to add to the combobox.
	 * @param convert whether the path is to be normalized first.
	 */
	   public void setComboBoxPath( JComboBox combo,
	                                String path,
	                                boolean convert)
	   {
	      // Selects an exact match if one exists; otherwise inserts the path at the top and
	      // selects it. Either way the tooltip shows the path.
	      boolean isUnique = true;

	      String addition = path;
	      
	      if (convert)
	      {
	         addition = Install.normalizeSeparators(path);
	      }
	      
	      int len = combo.getItemCount();
	     
	      int i = 0;
	      // The comparison is exact and case-sensitive, and null items are skipped. For example,
	      // with items ["a","b"], "b" selects index 1, while "c" gives ["c","a","b"] with index 0
	      // selected.
	      while (i < len)
	      {
	         // Get component element.
	         String comparison = (String)(combo.getItemAt(i));
	         if (  null != comparison
	               && comparison.compareTo(addition) == 0) {
	            isUnique = false;
	            combo.setSelectedIndex(i);
	        	// Setting i to len, plus the i++ below, ends the loop at the first match.
	        	i = len;
	         }
	         i++;
	      }
	      // Otherwise, insert at the top and select it.
	      if (isUnique) {
	         // Only paths not found are added, so repeated calls with the same path do not create
	         // duplicates.
	         combo.insertItemAt(addition, 0);
	         combo.setSelectedIndex(0);
	      }
	      // The tooltip gets the path as inserted or compared, which is the normalized form when
	      // convert is true.
	      combo.setToolTipText(addition);
	   }   
	   
/**
 * Builds the licence agreement panel.
 */
	   public JPanel makeEulaPanel()
	   {
		   // Eula question
		   eulaAcceptRadio = new JRadioButton (
		                                          Messages.localize(strings[127]));
		      // Both radios start unselected; populateFields or populateFromFile decides which one
		      // is chosen.
		      eulaAcceptRadio.setOpaque(false);
		      eulaAcceptRadio.setBackground(Color.white);
		      eulaAcceptRadio.setFont (new Font (                       Install.fontName,
		                                                            Font.PLAIN,
		                                                            12));
			
		      // The decline radio takes its label from the action's name; clicking it runs an
		      // empty handler.
		      eulaDeclineRadio = new JRadioButton(
		    	  new AbstractAction (Messages.localize(strings[126])) {
						public void actionPerformed(ActionEvent e) {
						}
		    	  }
		    	);

		      eulaDeclineRadio.setOpaque(false);
		      eulaDeclineRadio.setBackground(Color.white);
		      eulaDeclineRadio.setFont (new Font (                       Install.fontName,
		                                                            Font.PLAIN,
		                                                            12));

		      // The group makes accept and decline mutually exclusive.
		      ButtonGroup bg = new ButtonGroup();

		      bg.add(eulaAcceptRadio); 
		      bg.add(eulaDeclineRadio); 

		   JPanel eulaPanel
		         = new JPanel(new java.awt.BorderLayout(20, 0));
		      eulaPanel.setBorder(new EmptyBorder(0, 50, 0, 70));
		      eulaPanel.setOpaque(false);
		      eulaPanel.add(eulaAcceptRadio,strings[6]);
		      eulaPanel.add(eulaDeclineRadio,strings[33]);	      

		   // Make panel holding label/input fields
		   JPanel inputPanel = new JPanel(new BorderLayout());
		      inputPanel.setOpaque(false);
		      inputPanel.setBorder(new EmptyBorder(5, 50, 0, 5));
		      inputPanel.add (new JLabel(Messages.localize(strings[128])),strings[6]);
		      inputPanel.add (eulaPanel,strings[3]);	      
		      return inputPanel;
	   }
// End of eula Panel. 
	
	private void t_displayLicenseAgreement() {		
		   // Uses the localized license URL; without one, the problem is logged and shown instead.
		   URL eulaUrl = Install.getLocalizedUrl();
			
			if (eulaUrl != null) {
			      CPShowHTMLDlg htmlDlg
			         = new CPShowHTMLDlg(
			              Messages.localize(strings[114]),
			              Messages.localize(strings[113]),
			              eulaUrl);
			      // The dialog is sized, shown, then has its resources freed and is disposed.
			      htmlDlg.pack();
			      htmlDlg.setVisible(true);
			      htmlDlg.freeResources();
			      htmlDlg.dispose();
			      htmlDlg = null;
			}
			else {
				// Reports through Install.logAndShow, passing strings[112].
				Install.logAndShow(    
						Messages.localize(strings[111]),
						strings[112]);
			}
	}
/**
 * Builds the platform choice panel.
 */
	   public JPanel makePickOSPanel()
	   {
		   // Unix or Windows
		   windowsRadio = new JRadioButton (
		                                          Messages.localize(strings[117]));
		      windowsRadio.setOpaque(false);
		      windowsRadio.setBackground(Color.white);
		      windowsRadio.setFont (new Font (                       Install.fontName,
						                                                            Font.PLAIN,
						                                                            12));
		      // Action commands are strings[120] and strings[118], the values held by
		      // windowsCommand and unixCommand.
		      windowsRadio.setActionCommand(strings[120]); 
		      unixRadio = new JRadioButton (
		    		  								Messages.localize(strings[119]));
		      unixRadio.setOpaque(false);
		      unixRadio.setBackground(Color.white);
		      unixRadio.setFont (new Font (                       Install.fontName,
					                                                            Font.PLAIN,
					                                                            12));
		      unixRadio.setActionCommand(strings[118]); 
		      ButtonGroup bg = new ButtonGroup();
		
		      bg.add(windowsRadio); 
		      bg.add(unixRadio); 
		      // One listener instance serves both radios and tells them apart by action command.
		      platformListener  = new PlatformRadioListener();
		      windowsRadio.addActionListener(platformListener);
		      unixRadio.addActionListener(platformListener);
		   JPanel pickOSPanel
		         = new JPanel(new java.awt.BorderLayout(20, 0));
		      pickOSPanel.setBorder(new EmptyBorder(15, 40, 20, 5));
		      pickOSPanel.setOpaque(false);
		      pickOSPanel.add(windowsRadio,strings[6]);
		      pickOSPanel.add(unixRadio,strings[33]);	      

		   // Make panel holding label/input fields
		   JPanel inputPanel = new JPanel(new BorderLayout());
		      inputPanel.setOpaque(false);
		      inputPanel.setBorder(new EmptyBorder(5, 50, 0, 5));
		      inputPanel.add (new JLabel(Messages.localize(strings[116])),strings[0]);
		      inputPanel.add (pickOSPanel,strings[3]);	      
		      return inputPanel;
	   }
// End of OS Panel. 
   /**
    * makeProductsPanel-
    * creates the panel showing the selected products.
    *
    * @param loadedProducts ArrayList of product data.
    * @return JPanel the constructed view.
    */
   private JPanel makeProductsPanel(ArrayList loadedProducts)
   {
      // Input Panel.
      productDetailsPane = new JEditorPane();
      // Content type strings[10] is set before the generated HTML is added.
      productDetailsPane.setContentType(strings[10]);
      productDetailsPane.setOpaque(true);
      productDetailsPane.setEditable(false);
      // Building the HTML also resets the engine selections from loadedProducts.
      String htmlContent = buildHTML(loadedProducts);
      productDetailsPane.setText(htmlContent);
      productDetailsPane.setToolTipText(Messages.localize(strings[7]));
      productDetailsPane.setBackground(InstallGUI.infoBackground);
	  
      // give the text some breathing room
      productDetailsPane.setMargin(new Insets(10, 10, 10, 10));

      JScrollPane infoScrollPane = new JScrollPane(productDetailsPane);
      infoScrollPane.setFocusable(false);
      infoScrollPane.getHorizontalScrollBar().setFocusable(false);
      infoScrollPane.getVerticalScrollBar().setFocusable(false);
      infoScrollPane.getHorizontalScrollBar().setName(new String(strings[11]));
      infoScrollPane.getVerticalScrollBar().setName(new String(strings[9]));
      infoScrollPane.getViewport().setOpaque(false);
      infoScrollPane.setOpaque(false);
      infoScrollPane.setPreferredSize(new Dimension(200,100));

      JPanel infoPanel = new JPanel(new BorderLayout());
      infoPanel.setOpaque(false);
      infoPanel.setBorder(new EmptyBorder(0, 20, 5, 10));
      infoPanel.add(new JLabel(Messages.localize(strings[13])),strings[6]);
      infoPanel.add(infoScrollPane, strings[3]);


      // Button that navigates to the product selection.
      productsNextButton 
            = new CPPushButton(strings[8], 
                               new AbstractAction()
                               {
                                  // Clears the rollover highlight, then asks the parent to
                                  // navigate; the parent must implement ButtonNavArea.Listener or
                                  // the cast fails.
                                  public void actionPerformed(ActionEvent ae)
                                  {
                                     ((JButton)ae.getSource()).getModel().setRollover(false);
                                     // Navigates through the parent with the value 2.
                                     ButtonNavArea.Listener listener
                                        = (ButtonNavArea.Listener)getParent();
                                     listener.navButtonSelected(2);
                                  }
                               }
                            );
   
       productsNextButton.setMargin(new Insets(-2, -2, -2, -2));
       productsNextButton.setToolTipText(Messages.localize(strings[12]));
       productsNextButton.setMnemonic('P');
      
      // List Panel. 
      JPanel listPanel = new JPanel(new BorderLayout(5, 0));
      listPanel.setBorder(new EmptyBorder(0, 30, 0, 40));
      listPanel.setOpaque(false);
      listPanel.add(infoPanel, strings[3]);
      listPanel.add(productsNextButton, strings[1]);         
      return listPanel;
   }
      
   /**
    * buildHTML
    * generates the html content displayed in the products details pane
    * and registers the selected features and components with the engine.
    *
    * @param loadedProducts ArrayList of product data
    * @return String of the generated html
    */
   private String buildHTML(ArrayList loadedProducts)
   {
      StringBuffer info = new StringBuffer();
      StringBuffer buffer = new StringBuffer();
      boolean hasFeaturesWithChecks = false;
      // Image used for checked components and in the legend, looked up through the system class
      // loader.
      URL tmpURL = ClassLoader.getSystemResource(strings[72]);
      // The engine selections are cleared first, so after the call they hold exactly the features
      // and selected components listed here.
      EngineManager.getInstance().clearSelections();
      
      // Start the HTML
      info.append(strings[56]);

      // Has a feature been written already?
      boolean firstFeature = false;
      
      // A null list is treated as empty, which gives the header and trailer only.
      int loadedProductsSize = 0;
      if (null != loadedProducts)
                loadedProductsSize
                   = loadedProducts.size();
      
      for (int i = 0; i < loadedProductsSize; i++)
      {
         // Keep track of the added components (from the products)
         ArrayList addedComponents = new ArrayList();                      
            
         // Each element is a Feature; the name is added to the HTML and selected in the engine.
         Feature curFeat = (Feature)loadedProducts.get(i);
         
         // Separate from the previous product
         if (firstFeature)
         {
            // The separator goes before each feature except the first.
            buffer.append(strings[69]);
         }
         
         firstFeature = true;
           
            buffer.append(strings[59]
            + Messages.localize(strings[61])
            + strings[74]
            );
            
            // Feature Name
            buffer.append(   curFeat.getName()
                           + strings[67]);
                           
            buffer.append(strings[52]
            + Messages.localize(strings[63])
            + strings[74]);
            buffer.append(strings[73]);

            // The feature is selected even when none of its components turn out to be selected.
            EngineManager.getInstance().selectFeature(curFeat.getName());
            
            // A null component array writes no list and leaves hasFeature false, so the
            // no-components text is shown.
            Component2[] comps = curFeat.getComponents();
            boolean hasFeature           = false;
            if (comps != null)
			{
               buffer.append(strings[65]);
 
               for (int p = 0; p < comps.length; p++)
               {                 
                   String compName = comps[p].getName();
                   // Only selected components are shown and registered.
                   if (comps[p].isSelected())
                   {
                      // DO NOT paint the component if its been displayed before.                        
                      if (!addedComponents.contains(compName) )
                      {
                         // Add the component to the internal list
                         addedComponents.add(compName);
                         
                         // Checked components get the image before their name and turn on the
                         // legend; others get plain text.
                         if (comps[p].isChecked())
                         {
                            hasFeaturesWithChecks = true;
                            buffer.append(strings[57]
                                          + tmpURL
                                          + strings[62]
                                          + comps[p].getName()
                                          + strings[51]);
                         }
                         else
                         {
                            buffer.append(strings[68]
                                          + comps[p].getName()
                                          + strings[51]);
                         }
                      }                              
                      
                      hasFeature = true;
                      // Registration happens for every selected component, including repeats that
                      // addedComponents kept out of the HTML.
                      EngineManager.getInstance().selectComponent(comps[p].getName(), comps[p].getVersion(), comps[p].getLocation());
                   }
               }
               
               buffer.append(strings[55]);
            }
            
            // A feature with no selected component shows the localized strings[70] text instead of
            // a list.
            if (!hasFeature)
            {
               buffer.append(strings[71]
               + Messages.localize(strings[70])
               + strings[53]);                           
            }
         
      }
      // Add the legend for checked components if any were painted
      if (hasFeaturesWithChecks)
      {
         // The legend is written into info, ahead of the feature list, only when at least one
         // checked component was painted.
         info.append(strings[65]);
            
        	info.append(strings[66]
            + tmpURL
            + strings[64]
            + Messages.localize(strings[54])
            + strings[60]);
            
            info.append(strings[55]);
      }            

      // Output order: strings[56] header, optional legend, feature list, strings[58] trailer.
      info.append(buffer);
      
      // Add trailing text
      info.append(strings[58]);
      return info.toString();
   }
   
   private static char[] xorChars(String key) {
		// Works on a copy of the literal's characters; a single-character input gets an extra 0x5e
		// XOR before xorToString.
		char[] toSort = key.toCharArray();
		// a single character gets an extra mask
		if (toSort.length == 1) {
			// For a one-character input, position 0 also gets 0x34 in xorToString, so its total
			// mask is 0x5e ^ 0x34.
			toSort[0] ^= 0x5e;
		}
		return toSort;
	}
	
	private static String xorToString(char[] result) {
		String key = null;
		char[] toSort = result;
		for (int index = 0; index < toSort.length; index++) {
		    // XORs each character in place with one of five constants chosen by its position
		    // modulo 5; for example, position 7 uses the case-2 value 0x7e.
		    switch (index % 5) {
		    case 0:
		        toSort[index] ^= 0x34;
		        break;
		    case 1:
		        toSort[index] ^= 0x74;
		        break;
		    case 2:
		        toSort[index] ^= 0x7e;
		        break;
		    case 3:
		        toSort[index] ^= 0x15;
		        break;
		    default:
		        toSort[index] ^= 0x5e;
		        break;
		    }
		}
		// The result is interned, so equal results share one String instance.
		key = new String(toSort).intern();
		return key;
		}

	// decodes a string masked with a repeating five-value key
	private static String xorWithKey(String encoded, int... mask) {
		// Works on a copy of the input's characters and interns the result.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			// Uses mask value index % 5, so the mask needs five values once the input is at least
			// five characters long; every call here passes five.
			chars[index] ^= mask[index % 5];
		}
		return new String(chars).intern();
	}
}
