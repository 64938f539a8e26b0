/*
 * Shows the results of a license installation in an HTML pane and lets the user save them to a
 * file. startLicensingInstall starts a low-priority background thread that sends an install
 * licensing message through the message broker. Result messages arrive through
 * LIWInstallLicensingResultsMsgSent, which either replaces the shown document or appends HTML to
 * its body, then scrolls to the bottom on the event thread. When the thread's send returns, it
 * enables the save button and resets the parent's navigation area. The thread and save button are
 * static, so the in-progress and exit checks read state shared by all instances.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.EngineManager;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.LIWInstallLicensingMsg;
import com.raltetor.install.controlpanel.messaging.LIWInstallLicensingResultsMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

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
 * Content area that registers itself as a listener for licensing result messages as soon as it is
 * built, and stays registered until removeAllMsgListeners or freeResources is called.
 */
public class LIWResultsCA  extends ContentArea implements LIWInstallLicensingResultsMsg.Listener
{

  private FocusJEditorPane resultsPane = null;
  private JScrollPane scrollPane = null;
  /**
   * Replaced by a fresh document on each document-body message; fragments that follow are inserted
   * into this document.
   */
  private HTMLDocument document = null;
  /**
   * Body element of the current document, where non-body result fragments are appended at the end.
   */
  private Element bodyElement = null;
  private JPanel scrollHolder = null;
  /**
   * Static, so the constructor of each new instance overwrites it; it starts disabled and the
   * install thread enables it.
   */
  private static CPPushButton saveButton = null;
  

  /**
   * Static and kept across instances, so the in-progress check and isValidExitState see any
   * install thread that is still alive.
   */
  private static ExecuteLicInstallThread licenseInstallThread = null;
  
  public LIWResultsCA()
  {
    // The static initializer has already run, so screenTitle already holds the localized title
    // when it is passed to super.
    super(screenTitle, null, new ButtonNavArea.Configuration(4,
                                                           ButtonNavArea.DEFAULT));
    screenTitle = Messages.localize(strings[5]);
    title = screenTitle;
    helpTitle   = Messages.localize(strings[5]);

    // Listen for installation results messages.
    CPMessageBroker.addMsgListener(LIWInstallLicensingResultsMsg.getInstance(), this);

    // Set the layout for this JPanel.
    setLayout(new BorderLayout());

    // All the other stuff goes in this JPanel.
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.setDoubleBuffered(true);
    mainPanel.setOpaque(true);
    mainPanel.setBackground(Color.white);
    mainPanel.setBorder(new EmptyBorder(10, 15, 0, 20));

    /////////////////////////////////////////////////////
    // Set up the FocusJEditorPane that holds
    // /////////////////////////////////////////////////
    // the results data.
    // /////////////////
    resultsPane = new FocusJEditorPane();
    resultsPane.setBorder(new EmptyBorder(0, 0, 0, 30));
    resultsPane.setDoubleBuffered(true);
    resultsPane.setContentType(strings[14]);
    resultsPane.setOpaque(true);
    resultsPane.setBackground(Color.white);
    resultsPane.setEditable(false);
    // /////////////////////////////////////////////////
    // End set up the FocusJEditorPane.
    // /////////////////////////////////

    /////////////////////////////////////////////////////
    // Set up the holder of the results Pane.
    // /////////////////////////////////////
    scrollPane = new JScrollPane(resultsPane);
    scrollPane.setDoubleBuffered(true);
    scrollPane.setOpaque(true);
    scrollPane.setBackground(Color.white);
    scrollPane.setBorder(null);
    scrollPane.getViewport().setOpaque(true);
    scrollPane.getViewport().setBackground(Color.white);
    scrollPane.getHorizontalScrollBar().setName(new String(strings[12]));
    scrollPane.getVerticalScrollBar().setName(new String(strings[6]));
    // /////////////////////////////////////////////////
    // End set up of the holder of the results Pane.
    // ///////////////////////////////////////////////

    /////////////////////////////////////////////////////
    // Put the scroll pane in a JPanel so that we can have
    // //////////////////////////////////////////////
    // a new border applied when focused.
    // //////////////////////////////////
    scrollHolder = new JPanel(new BorderLayout());
    scrollHolder.setDoubleBuffered(true);
    scrollHolder.setOpaque(true);
    scrollHolder.setBackground(Color.white);
    scrollHolder.setBorder(new EmptyBorder(1, 1, 1, 1));
    scrollHolder.add(scrollPane, strings[7]);
    mainPanel.add(scrollHolder, strings[7]);
    // /////////////////////////////////////////////////
    // End add to the scroll pane holder.
    // /////////////////////////////////////////////////

    /////////////////////////////////////////////////////
    // Add the button.
    // ////////////////
    saveButton = new CPPushButton(strings[10], new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Clear the rollover state of the button.
        ((JButton)e.getSource()).getModel().setRollover(false);

        saveButtonClicked();
      }
    });
    saveButton.setToolTipText(Messages.localize(strings[13]));
    saveButton.setMnemonic('S');
    // Disabled until an install thread's send has returned, so there is nothing to save before
    // results exist.
    saveButton.setEnabled(false);
    saveButton.setName(strings[11]);
    // /////////////////////////////////////////////////
    // End add the button.
    // /////////////////////

    /////////////////////////////////////////////////////
    // Add the button to a JPanel.
    // ////////////////////////////
    JPanel buttonHolderAreaPanel = new JPanel(new BorderLayout());
    buttonHolderAreaPanel.setDoubleBuffered(true);
    buttonHolderAreaPanel.setOpaque(true);
    buttonHolderAreaPanel.setBackground(Color.white);
    buttonHolderAreaPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
    buttonHolderAreaPanel.add(saveButton, strings[9]);
    mainPanel.add(buttonHolderAreaPanel, strings[8]);
    // //////////////////////////////////////////////////////
    // End add button to a JPanel.
    // /////////////////////////////

    // //////////////////////////////////////////////////////////////
    // Add the results and button panels to the top level contentarea.
    // //////////////////////////////////////////////////////////////
    add(mainPanel, strings[7]);

  }


  // LIWInstallLicensingResults msg implementation methods.
  public void LIWInstallLicensingResultsMsgSent(LIWInstallLicensingResultsMsg msg) 
  {
    String resultsMsg = msg.getResults();
    // Messages with no results text, or that arrive while the engine is locked, are dropped
    // without changing the pane.
    if (null != resultsMsg && !EngineManager.getInstance().isLocked())
    {
      // A body message starts a new document; any other message is a fragment added to the current
      // one.
      if (msg.isDocumentBody())
      {
        // A new document replaces the previous results.
        document =
          (HTMLDocument)(new HTMLEditorKit()).createDefaultDocument();
        resultsPane.setDocument(document);
        resultsPane.setText(resultsMsg);
        // Looks up the element named by strings[4] in the new document, to be used as the
        // insertion point for later fragments.
        bodyElement = document.getElement(strings[4]);
      }
      else
      {
        try
        {
          // Needs an earlier body message to have set document and bodyElement; each fragment goes
          // after everything already in the body, so fragments show in arrival order.
          document.insertBeforeEnd(bodyElement, resultsMsg);
        }
        catch (BadLocationException ble)
        {
          ble.printStackTrace();
        }
        catch (IOException ioe)
        {
          ioe.printStackTrace();        
        }
      }
      
      try
      {
        // invokeAndWait makes the calling thread wait until the scroll and repaint have run on the
        // event thread.
        SwingUtilities.invokeAndWait(new Runnable()
        {
          public void run() 
          {
            Point vp = scrollPane.getViewport().getViewPosition();
            // Setting the view's top to one pixel above the pane's height scrolls to the end, so
            // the newest text is visible; with a height of 800 the view position becomes y = 799.
            vp.y = resultsPane.getHeight() - 1;
            scrollPane.getViewport().setViewPosition(vp);
            scrollPane.revalidate();
            // Repaints at once instead of queuing a repaint, so new text shows while the install
            // keeps producing messages.
            scrollPane.paintImmediately(scrollPane.getBounds());
          }
        });
      }
      catch (InvocationTargetException ite)
      {
        ite.printStackTrace();
      }
      catch (InterruptedException ie)
      {
        ie.printStackTrace();        
      }
    } 
  }
    
  /////////////////////////////////////////////////////
  // End LIWInstallLicensingResults msg methods.

  public void startLicensingInstall(String licenseData)
  {
    // Start the license install unless the engine is locked or an install
    // is already running.
    if (!EngineManager.getInstance().isLocked())
    {
      // Only a thread that is still alive blocks a new start; a finished thread is simply
      // replaced.
      if (licenseInstallThread != null && licenseInstallThread.isAlive())
      {
        StringBuffer instInProgressStr =
          new StringBuffer(Messages.localize(strings[0]));

        // Setup dialog.
        ErrorDetail detail =
          new ErrorDetail(Messages.localize(strings[3]));

        // Tells the user an install is already running instead of starting a second thread.
        Install.showMessage(6, strings[2], new StringBuffer(Messages.localize(strings[1])), instInProgressStr, detail);
      }
      else
      {
        // Keeps the new thread in the static field so later calls and isValidExitState can see
        // that it is running.
        licenseInstallThread = new ExecuteLicInstallThread(licenseData);
        licenseInstallThread.start();      
      }
    }
  }

  /////////////////////////////////////////////////////
  // Button listener methods.

  public void saveButtonClicked()
  {
    // Bring up the file save dialog.
    CPSaveFileChooser chooser = new CPSaveFileChooser();
    if (chooser != null)
    {
      chooser.setFileDescription(strings[15]);
      // The extension list holds one entry, the same string used as the file description, and
      // enforceExtension applies that same string as well.
      java.util.ArrayList extList = new java.util.ArrayList();
      extList.add(strings[15]);
      chooser.setExtensions(extList);
      chooser.setSuggestedFileName(strings[16]);
      chooser.enforceExtension(strings[15]);
      
      // Only an approved dialog writes a file; what is saved is the pane's full text, the HTML of
      // the shown document.
      if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        chooser.saveFile(chooser.getSelectedFile(), resultsPane.getText(), true, true);
      
      if (extList != null)
      {
        extList.clear();
        extList = null;
      }

      // The chooser's resources are released whether or not the user saved.
      chooser.freeResources();
      chooser = null;
    }
  }

  // End button listener methods.
  ///////////////////////////////////////////////////


  /////////////////////////////////////////////////////
  // ContentArea implementation methods.
  public boolean isValidExitState()
  {
    // If installation is in progress deny exit.
    if (licenseInstallThread != null && licenseInstallThread.isAlive())
      return false;
    else
      return true;
  }

  public String getScreenTitle()
  {
    return screenTitle;
  }

  public String getHelpId()
  {
    return strings[5];
  }
  
  public String getQALocator()
  {
    // intern returns the canonical instance of the locator string built in the static initializer.
    return qaLocator.intern();
  }
  // End ContentArea implementation methods.
  /////////////////////////////////////////////////////


  /////////////////////////////////////////////////////
  // Cleanup methods.
  public void removeAllMsgListeners()
  {
    removeMsgListenersHelper();
  }

  private void removeMsgListenersHelper()
  {
    // Stop listening for results messages.
    CPMessageBroker.removeMsgListener(LIWInstallLicensingResultsMsg.getInstance(), this);
  }
  
  public void freeResources()
  {
    // The listener is removed first, so no result message reaches the pane while its parts are
    // being released.
    removeMsgListenersHelper();
    
    saveButton.freeResources();
    saveButton = null;
    resultsPane.freeResources();
    scrollHolder = null;
    
    // Only drops the reference; a thread that is still running is not stopped by this.
    licenseInstallThread = null;
  }
  // End Cleanup methods.
  ///////////////////////////////////////////////////
  
  public String getText()
  {
    // Returns null instead of throwing when there is no results pane.
    if (resultsPane == null)
      return null;
    else
      return resultsPane.getText();
  }

  /**
   * Background thread that runs one install for the license data it was given.
   */
  private class ExecuteLicInstallThread extends java.lang.Thread
  {
    String licenseData = null;
    
    public ExecuteLicInstallThread(String licData)
    {
      // Minimum priority keeps the install from competing with the user interface thread.
      setPriority(MIN_PRIORITY);
      
      licenseData = licData;
    }
    
    public void run()
    {
      // Issue the install licensing message, then enable saving and
      // restore the navigation area.
      CPMessageBroker.sendMessage(new LIWInstallLicensingMsg(licenseData));

      // Runs on the event thread once sendMessage returns, because Swing components must be
      // changed there.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        { 
          // The cast requires the parent to be a ToolsPageArea; any other parent throws
          // ClassCastException here.
          saveButton.setEnabled(true);
          ((ToolsPageArea)getParent()).changeNavArea(new ButtonNavArea.Configuration
                                                       (4, ButtonNavArea.DEFAULT));

        }
      });
    }
  }

  /**
   * Editor pane that switches the border of scrollHolder while it has focus, so the focused
   * results area stands out.
   */
  public class FocusJEditorPane extends JEditorPane implements FocusListener
  { 
    private Border normalBorder = null;
    private Border focusBorder = null;
    
    public FocusJEditorPane()
    {
      super();
      
      // Uses the installer's font name in bold at 12 points for the results text.
      setFont(new Font(Install.fontName, Font.BOLD, 12));

      // Add the focus listener.
      this.addFocusListener(this); 
    }

    /**
     * Process the KeyEvent and determine if the event will 
     * cause focus traversal.  If it does, nothing is done here.
     */
    protected void processKeyEvent(KeyEvent e)
    {
      // Tab and Shift+Tab share VK_TAB, so both are dropped here and neither reaches the pane's
      // normal key handling.
      if (e.getKeyCode() == KeyEvent.VK_TAB)
        return;
      else
        super.processKeyEvent(e);
    }
    
    public void focusGained(FocusEvent evt)
    {
      // The borders are captured on the first focus only; the dark gray matte border copies the
      // insets of the existing border, 1 on each side, so the layout does not shift when focus
      // changes.
      if (normalBorder == null)
      {
        normalBorder = scrollHolder.getBorder();
        focusBorder = new MatteBorder(normalBorder.getBorderInsets(scrollHolder), Color.darkGray);
      }
      scrollHolder.setBorder(focusBorder);
    }
      
    public void focusLost(FocusEvent evt)
    {
      // Puts back the border captured on the first focus.
      scrollHolder.setBorder(normalBorder);
    }
    
    public void freeResources()
    {
      // Unregisters the pane as its own focus listener, so a later focus change will not swap
      // borders.
      removeFocusListener(this);
      normalBorder = null;
      focusBorder = null;
    }
  }

  public static String defaultTitle;
  public static String screenTitle;
  public static String helpTitle;
  /**
   * Seventeen entries, read by index throughout the class; each is produced by decode at class
   * load.
   */
  final private static String[] strings;
  
  private static String qaLocator;
  
  /**
   * Runs once when the class loads, before any constructor, so the titles and strings are ready
   * for the super call.
   */
  static
  {
    strings = new String[] {
decode(""), decode(""), decode(""), decode(""), decode(""), 
decode(""), decode(""), decode(""), decode(""), decode(""), 
decode(""), decode(""), decode(""), decode(""), decode(""), 
decode(""), decode("") };
    
    defaultTitle = decode("");
    screenTitle = Messages.localize(strings[5]);
    helpTitle = Messages.localize(strings[5]);

    // Builds the locator by joining the root, section and blank parts with the installer's
    // separator before and between them.
    qaLocator = InstallGUI.qaSeparator + HomeContentArea.qaRoot + InstallGUI.qaSeparator + HomeContentArea.qaSection + InstallGUI.qaSeparator + VTResultsCA.blank;
    
    saveButton = null;
    licenseInstallThread = null;
  }
  
  /**
   * Turns an input string into another of the same length by XORing each character with a key
   * chosen by its index modulo 5, cycling 6, 71, 86, 16, 48; for example, index 7 gives 7 % 5 = 2
   * and key 86. The starting value 48 is always replaced before first use.
   */
  private static String decode(String s) {
    char[] c = s.toCharArray();
    int key = 48;

    // Single characters get an extra XOR before the key cycle.
    if (c.length == 1) {
      // For a one-character input, this XOR combines with the index 0 key of 6, so that character
      // is changed by 0x30 ^ 6 = 0x36 in total.
      c[0] ^= 0x30;
    }

    for (int i = 0; i < c.length; i++) {
      switch (i % 5) {
        case 0:  key = 6;  break;
        case 1:  key = 71;  break;
        case 2:  key = 86;  break;
        case 3:  key = 16;  break;
        case 4:  key = 48;  break;
      }
      c[i] ^= key;
    }

    // Interning makes the results shared canonical instances, so equal results are the same String
    // object.
    return new String(c).intern();
  }
}
