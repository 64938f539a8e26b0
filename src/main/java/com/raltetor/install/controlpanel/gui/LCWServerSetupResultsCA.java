package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.EngineManager;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.LCWSetupServerResultsMsg;
import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.licensing.License;
import com.raltetor.licensing.LicenseManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * This ContentArea displays the results of the license server setup.
 * <P>
 * This screen will allow the user to scroll through any previous output and
 * save it to a file.
 * @see com.raltetor.install.controlpanel.gui.ContentArea
 * @see com.raltetor.install.controlpanel.Install
 */
public class LCWServerSetupResultsCA extends ContentArea implements LCWSetupServerResultsMsg.Listener {

   /**
    * Decoded string constants of this content area.
    */
   private static final String[] strings;
   
	/**
	* screenName = the name of this content area.
	*/
	public static String screenName;
	
	/**
	* screenTitle = the text that will appear on the screen title bar.
	*/
	public static String screenTitle;
   
   /**
    * helpText = the text that will appear on the help context window
    */
   public static String helpText;
    
	/* STRING constants */
	private static String qaLocator;

	/* data members */
    private FocusJEditorPane editorPane = null;
    private JScrollPane scrollPane = null;
    private HTMLDocument document = null;
    private Element bodyElement = null;
    private JPanel editorPanel = null;
    private static CPPushButton saveButton = null;
    private static ExecuteServerSetupThread setupThread = null;
    private LicenseManager licenseData = null;

	/**
	 * Standard Ctor for ContentArea derived classes.
     *******************************************************************************/
    public LCWServerSetupResultsCA() {
		/* Super-Constructor for ContentArea 
        ***
		***	param_1: the ContentArea Title
	    ***	param_3: the navigation bar configuration { buttons, context }
	    ***/
	    super(screenTitle, null, new ButtonNavArea.Configuration(6, ButtonNavArea.BUTTON_MASK ));
	    
	    /* allocate the localized title */
	    screenTitle =  Messages.localize( strings[4] );
	    title = screenTitle;
	    
	    /* allocate the localized string */
	    helpText = Messages.localize( strings[5] );

        /* register the CA with the broker */
        CPMessageBroker.addMsgListener(LCWSetupServerResultsMsg.getInstance(), this);
        
	    /* init content area */
	    setLayout(new BorderLayout());
	    initScreen();
    }
    
	/**
	 * Initialize various data members and get ready for screen layout.
     *******************************************************************************/
    private void initScreen() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setDoubleBuffered(true);
        mainPanel.setOpaque(true);
        mainPanel.setBackground(Color.white);
        mainPanel.setBorder(new EmptyBorder(10, 15, 0, 20));
        
        /* init the editor panes */
        editorPane = new FocusJEditorPane();
        editorPane.setBorder(new EmptyBorder(0, 0, 0, 30));
        editorPane.setDoubleBuffered(true);
        editorPane.setContentType(strings[8]);
        editorPane.setOpaque(true);
        editorPane.setBackground(Color.white);
        editorPane.setEditable(false);

        /* init the scroll panes */
        scrollPane = new JScrollPane(editorPane);
        scrollPane.setDoubleBuffered(true);
        scrollPane.setOpaque(true);
        scrollPane.setBackground(Color.white);
        scrollPane.setBorder(null);
        scrollPane.getViewport().setOpaque(true);
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.getHorizontalScrollBar().setName(new String(strings[7]));
        scrollPane.getVerticalScrollBar().setName(new String(strings[14]));
        
        editorPanel = new JPanel(new BorderLayout());
        editorPanel.setDoubleBuffered(true);
        editorPanel.setOpaque(true);
        editorPanel.setBackground(Color.white);
        editorPanel.setBorder(new EmptyBorder(1, 1, 1, 1));
        editorPanel.add(scrollPane, strings[11]);
        mainPanel.add(editorPanel, strings[11]);
        
        /* Add the save to file button */
        saveButton = new CPPushButton(strings[12], new AbstractAction() {  
                                 /**
                                  * Contains the ActionListener;
                                  * come here when the user presses the save to file button
                                  */
                                 public void actionPerformed(ActionEvent e) {
                                    /* Disable the mouse over coloring */
                                    ((JButton)e.getSource()).getModel().setRollover(false);
                                    saveButtonClicked();
                                 }
                              });
        saveButton.setToolTipText(Messages.localize(strings[6]));
        saveButton.setMnemonic('S');
        saveButton.setEnabled(false);

        saveButton.setName(strings[9]);

        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.setDoubleBuffered(true);
        buttonPanel.setOpaque(true);
        buttonPanel.setBackground(Color.white);
        buttonPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
        buttonPanel.add(saveButton, strings[13]);
        
        mainPanel.add(buttonPanel, strings[10]);        
        add(mainPanel, strings[11]);
    }
    
	/**
	 * This function will re-initialize the screen to its original state.
     *******************************************************************************/
    public void resetScreen() {

        /* remove and dealloc the components if they exist */
        if( editorPane != null ) {
            editorPane.freeResources();
            editorPane = null;
        }
        
        if (scrollPane != null) {
            scrollPane.removeAll();
            scrollPane = null;
        }
        
        if( editorPanel != null ) {
            editorPanel.removeAll();
            editorPanel = null;
        }
        
        if (saveButton != null) {
            saveButton.removeAll();
            saveButton = null;
        }
                
        document = null;
        bodyElement = null;
        licenseData = null;
        setupThread = null;

        this.removeAll();
        initScreen();
        super.resetScreen();
    }
    
    /**
     * Callback notifying the screen that a message with results of LCW setup
     * operation is being displayed.
     * @param msg - LCWSetupServerResultsMsg message to handle.
     *******************************************************************************/
    public void LCWSetupServerResultsMsgSent(LCWSetupServerResultsMsg msg) {
        String str = msg.getResults();
        
        /* display the results unless the install engine is busy */
        if (str != null && !EngineManager.getInstance().isBusy()) { 
            if (msg.isDocumentBody()) {
                /* create a new HTML document */
                document = (HTMLDocument) (new HTMLEditorKit()).createDefaultDocument();
                
                /* set the document */
                editorPane.setDocument(document);
                
                /* set the text */
                editorPane.setText(str);
    
                /* all inserts will be in the body */
                bodyElement = document.getElement(strings[17]);
            }
            else {
                try {
                    document.insertBeforeEnd(bodyElement, str);
                } catch (BadLocationException ble) {
                    ble.printStackTrace();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        //scroll to the bottom
                        Point pntView = scrollPane.getViewport().getViewPosition();
                        pntView.y = editorPane.getHeight() - 1;
                        scrollPane.getViewport().setViewPosition(pntView);
                        scrollPane.revalidate();
                        scrollPane.paintImmediately(scrollPane.getBounds());
                    }
                });
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }

    public void startLicenseServerSetup(License licenseInfo, String feature) {
        /* make sure install engine is not in use */
        if (EngineManager.getInstance().isBusy() == false) { 

            if ((setupThread == null) || (setupThread.isAlive() == false)) {

                setupThread = new ExecuteServerSetupThread(licenseInfo, feature);
                setupThread.start();
            }
            else { //setup thread is running ! 
                StringBuffer str = new StringBuffer(Messages.localize(strings[3]));
                ErrorDetail msg = new ErrorDetail(Messages.localize(strings[2]));
                Install.showMessage(6, strings[1], new StringBuffer(Messages.localize(strings[0])), str, msg);
            }
        }        
    }

    public void saveButtonClicked() {
        /******** the control variables 
        ********/
        CPSaveFileChooser fileChooser = null;
       
        /* create a save file dialog */
        fileChooser = new CPSaveFileChooser();
        if (fileChooser != null) {        
            fileChooser.setFileDescription(strings[15]);
            
            ArrayList extension = new ArrayList();
            extension.add(strings[15]);
            fileChooser.setExtensions(extension);
            
            fileChooser.setSuggestedFileName(strings[16]);
            fileChooser.enforceExtension(strings[15]);

            /* show the save dialog */
            if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                File saveFile = fileChooser.getSelectedFile();
                String saveText = editorPane.getText();
                fileChooser.saveFile(saveFile, saveText, true, true);
            }

            if (extension != null) {
                extension.clear();
                extension = null;
            }

            fileChooser.freeResources();
            fileChooser = null;       
        }
    }

	/**
	 * This method is called to query the screen as to whether it is ready for exit.
	 * @return true if it is okay to allow control panel to leave this screen, false if not.
     *******************************************************************************/
    public boolean isValidExitState() {
     
        if ((setupThread != null) && setupThread.isAlive()) {
             return (false);
        }
        return (true);
    }
    
    /**
     * This method is called to get the title of the ContentArea
     */
    public String getScreenTitle() {
        return screenTitle;
    }

    /**
     * This method is called to get the help topic of the ContentArea
     */
    public String getHelpId() {
        return strings[5];
    }

	/**
	 * This method is called to query the screen location for use with the QA testing script
     *******************************************************************************/
    public String getQALocator() {
		return qaLocator.intern();
    }	

	/**
	 * This method unregisters the screen from the message broker.
     *******************************************************************************/
    public void removeAllMsgListeners() {
        removeMsgListenersHelper();
    }
    
    private void removeMsgListenersHelper() {
        CPMessageBroker.removeMsgListener(LCWSetupServerResultsMsg.getInstance(), this);        
    }
    
    public void freeResources() {
        removeAllMsgListeners();
        saveButton.freeResources();
        saveButton = null;

        editorPane.freeResources();
        editorPanel = null;

        setupThread = null;
    }
        
    
    /* inner classes */
    public class FocusJEditorPane extends JEditorPane implements FocusListener {
        private Border originalBorder = null;
        private Border focusBorder = null;
        

        public FocusJEditorPane() {
            super();
            this.setFont(new Font(Install.fontName,Font.BOLD,12));
            this.addFocusListener(this);
        }
        
        /**
         * Passes all key events except the tab key on to the editor.
         * @param evt The event
         *******************************************************************************/
        protected void processKeyEvent(KeyEvent evt) {
            if (evt.getKeyCode() != KeyEvent.VK_TAB) {
                super.processKeyEvent(evt);
            }
        }
        
        public void focusGained(FocusEvent e) {
            if (originalBorder == null) {
                originalBorder = editorPanel.getBorder();
                focusBorder = new MatteBorder(originalBorder.getBorderInsets(editorPanel), Color.darkGray);
            }
            editorPanel.setBorder(focusBorder);
        }
        
        public void focusLost(FocusEvent e) {
            editorPanel.setBorder(originalBorder);
        }        
        
        public void freeResources() {
            removeFocusListener(this);
            originalBorder = null;
            focusBorder = null;
        }
    }
    
    private class ExecuteServerSetupThread extends Thread {
        License license = null;
        String feature = null;

        /********** Text String Constants
        ***********/
        private static final String [] strings;

        static {
            strings = new String[ 8 ];
            strings[ 0 ] = decodeThreadString( "" );
            strings[ 1 ] = decodeThreadString( "" );
            strings[ 2 ] = decodeThreadString( "" );
            strings[ 3 ] = decodeThreadString( "" );
            strings[ 4 ] = decodeThreadString( "" );
            strings[ 5 ] = decodeThreadString( "" );
            strings[ 6 ] = decodeThreadString( "" );
            strings[ 7 ] = decodeThreadString( "" );
        }

        public ExecuteServerSetupThread(License licenseInfo, String product) {
            setPriority(Thread.MIN_PRIORITY);

            license = licenseInfo;
            feature = product;
        }
          
        public void run() {
            /* set up some info for the user */
            StringBuffer dialogTitle = new StringBuffer();
            StringBuffer dialogInfo = new StringBuffer();
            dialogTitle.append(strings[3]);
            dialogInfo.append(strings[7]);
            dialogTitle.append(strings[2]);
            dialogTitle.append(dialogInfo);

            /* flag for results */
            CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(dialogTitle.toString(), true));

            licenseData = Install.getLicenseInfo();
        
            if (Install.isAvailable() == false) {
                CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg (Messages.localize(strings[1]), false));
                return;
            }
            
            /* verify data */
            if (licenseData == null) {
                /* no license data yet, build it */
                CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg (Messages.localize(strings[0]), false));
                licenseData = new LicenseManager();
                
                if (feature != null) {    
                    CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg (Messages.localize(strings[5]), false));
    	
                    /* get install path */
                    File installFile = new File(Install.getInstallPath());
    
                    if (license.getLicenses().isEmpty() == false) {
                        Iterator licenseFiles = license.getLicenses().iterator();
                        while (licenseFiles.hasNext()) {
                            License existingLicense = (License)licenseFiles.next();
                            if (existingLicense.getFileName().contains(feature)) {
                                /* convert relative path to fully qualified file name */
                                existingLicense.setFilePath(installFile.getParent() + File.separator + existingLicense.getFileName());
                                // add to the license data
                                licenseData.addLicenseFile(existingLicense.getFilePath());
                                existingLicense.parse();
                                existingLicense.setModified(false);
                            }
                        }
                    }
                }
    
                licenseData.process();
            } /* end if, need to fetch data */
            else {
                if (licenseData.getServerCount() == 1) {
                    CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg (Messages.localize(strings[4]), false));
        
                    /* set up the single license server */
                    licenseData.setupServer(license, feature);
                }
                else if (licenseData.getServerCount() > 1) {
                    CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg (Messages.localize(strings[6]), false));
                    return;
                }
            }

            SwingUtilities.invokeLater(
                new Runnable() { 
                    public void run() {
                        /* good to go */
                        saveButton.setEnabled(true);										      

                        /* set the new nav area */
                        ((ToolsPageArea)(LCWServerSetupResultsCA.this.getParent())).changeNavArea(new ButtonNavArea.Configuration(4, ButtonNavArea.BUTTON_MASK));						
                    }
                }
            );
        } /* end run() */

        /**
         * @param text - the encoded string.
         * @return - the decoded string.
         * XORs each character with a key that repeats every five characters.
         *******************************************************************************/
        private static String decodeThreadString( final String text )
        {
            char[] kArray = text.toCharArray();
            char kChar;
            int i = 0;
            do {
                kChar = kArray[i];
                switch( i % 5 ) {
                    case 0: kChar ^= 40;
                        break;
                    case 1: kChar ^= 1;
                        break;
                    case 2: kChar ^= 53;
                        break;
                    case 3: kChar ^= 27;
                        break;
                    default: kChar ^= 8;
                        break;
                }
                kArray[i] = kChar;
                i++;
            } while ( i < kArray.length );
            return new String( kArray ).intern();
        }
    }

    /**
     * @param k - the char array holding the encoded string
     * @return - the decoded string extracted from k.
     * XORs each character with a key that repeats every five characters.
     *******************************************************************************/ 
    private static String fromDecodeChars( final char[] k)
    {
 char kChar;
 int i = 0;
 do {
    kChar = k[i];
 switch( i % 5 ) {
 
  case 0: kChar ^= 18;
     break;
 
  case 1: kChar ^= 48;
     break;
 
  case 2: kChar ^= 109;
     break;
 
  case 3: kChar ^= 22;
     break;
 
  default: kChar ^= 55;
     break;
 }
 k[i] = kChar;
    i++;
 } while ( i < k.length );
 return new String( k ).intern();
 }
     
 /**
  * @param inStr - the string to convert.
  * @return char[] - the characters of inStr; a single character is XORed with 0x37.
  * An empty string never returns.
  *******************************************************************************/
     private static char[] toDecodeChars( final String inStr)
 { 
 char[] inCharArray = inStr.toCharArray();  
 final int len = inCharArray.length;
 if ( len < 2 ) {
   while ( len == 0 ) {
   }
   inCharArray[0] ^= 0x37;
 }
  return inCharArray;
     } 
   
     /* static constants */
     static {
 strings = new String[ 18 ];
 strings[ 0 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 1 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 2 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 3 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 4 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 5 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 6 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 7 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 8 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 9 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 10 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 11 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 12 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 13 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 14 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 15 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 16 ] = fromDecodeChars( toDecodeChars( "" ));
 strings[ 17 ] = fromDecodeChars( toDecodeChars( "" ));
 
  //define this content area name string  
 screenName =  fromDecodeChars( toDecodeChars( "" ));
 
  //define this content area title string  
 screenTitle =  Messages.localize( strings[4] );
 
  //define this content area help context string  
 helpText =  Messages.localize( strings[5] );
 
  //this string is for qa testing identification of this screen  
 qaLocator = InstallGUI.locatorSeparator + HomeContentArea.homeName + InstallGUI.locatorSeparator + HomeContentArea.toolsName + InstallGUI.locatorSeparator + VTResultsCA.blank;
 
  //save button must be global so it can be disabled during operation, and enabled when operation completes  
 saveButton = null;
 
  /* only one setup thread runs at a time */
 setupThread = null;
    } //end statics  
}
