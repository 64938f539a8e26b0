/*
 * Shows the results of a product verification: a list of selected tree nodes is sent as a verify
 * request, and the answers come back as HTML. verifyProducts gathers the distinct repositories and
 * products and, in a window, runs the request on ExecuteVerifyThread; from the command line it
 * sends the request on the calling thread. verifyResultsMsgSent receives the results: a body
 * message starts a fresh HTML document and later messages append to it. In command-line mode the
 * results are turned into plain text for the console instead. When the thread ends, the save
 * button is enabled and the page's navigation buttons change.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.EngineManager;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.VTVerifyProductsMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyResultsMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyingProductMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Listens for both verify message types from the constructor on, until removeAllMsgListeners or
 * freeResources unregisters it.
 */
public class VTResultsCA extends ContentArea implements VTVerifyResultsMsg.Listener, VTVerifyingProductMsg.Listener
{
	/**
	 * Filled once by the static initializer; used as the last part of qaLocator.
	 */
	public static String blank;
	/**
	 * Static, so one title is shared by all instances; the constructor sets it again to the same
	 * localized value.
	 */
	public static String screenTitle;
	public static String subtitle;

	private FocusJEditorPane editorPane        = null;
	private JScrollPane scrollPane             = null;
        private JScrollBar  verticalScrollBar      = null;
	private JProgressBar progressBar     	   = null;
	/**
	 * Replaced on each document-body message; appended results go into bodyElement of this
	 * document, so a body message must come before any appended one.
	 */
	private HTMLDocument document              = null;
	private Element     bodyElement            = null;
        private JPanel	    contentPanel    	   = null;

	/**
	 * Static, so only the most recently built instance's button is reachable here; it stays
	 * disabled until a verify thread finishes.
	 */
	private static       CPPushButton saveButton   = null;
	/**
	 * Static, so the running-thread check in verifyProducts and isValidExitState covers every
	 * instance, not just this one.
	 */
	private static       ExecuteVerifyThread verifyThread = null;
	private static 	     String qaLocator;

	/**
	 * Rebuilt on each verifyProducts call; the same list object is handed to the verify thread or
	 * message.
	 */
	private ArrayList productInfos = null;  	// of VTVerifyProductsMsg.VerifyProductInfo
	/**
	 * Number of console progress steps already printed for the current run, from 0 to 50; a value
	 * of -1 from the engine resets it.
	 */
	private static int lastPercent = 0;
	
	/** Class Constructor */
	public VTResultsCA()
	{
		// The static initializer has already run by this point, so screenTitle holds its localized
		// value when passed to the superclass.
		super(screenTitle, null, new ButtonNavArea.Configuration(6, ButtonNavArea.defaultStyle));

		screenTitle = Messages.localize(encodedStrings[7]);
		title = screenTitle;

		subtitle    = Messages.localize(encodedStrings[7]);

		// Register this class as listener for the VT messages.
		CPMessageBroker.addMsgListener(VTVerifyResultsMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(VTVerifyingProductMsg.getInstance(), this);

      	this.setLayout(new BorderLayout());

		// Create components.

		// JPanel mainPanel; consists of the content panel, and a save button.
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setFocusable(false);
                mainPanel.setDoubleBuffered(true);
                mainPanel.setOpaque(true);
                mainPanel.setBackground(Color.white);
		mainPanel.setBorder(new EmptyBorder(10, 15, 0, 20));

		// JPanel contentPanel; consists of the editor pane.
		editorPane = new FocusJEditorPane();
                // The component names and layout keys used below all come from encodedStrings,
                // which the static initializer fills before any instance exists.
                editorPane.setName(encodedStrings[13]);
		editorPane.setBorder(new EmptyBorder(0, 0, 0, 30));
                editorPane.setDoubleBuffered(true);
		editorPane.setContentType(encodedStrings[10]);
		editorPane.setOpaque(true);
		editorPane.setBackground(Color.white);
		editorPane.setEditable(false);

		//The component must be contained within a scroll pane to display the html page.
		scrollPane = new JScrollPane(editorPane);
                scrollPane.setDoubleBuffered(true);
		scrollPane.setOpaque(true);
		scrollPane.setBackground(Color.white);                
		scrollPane.setBorder(null);
		scrollPane.getViewport().setOpaque(true);
		scrollPane.getViewport().setBackground(Color.white);
                // Naming both scroll bars lets them be found by name; the vertical one is kept
                // because the editor pane's key handling moves it directly.
                scrollPane.getHorizontalScrollBar().setName(new String(encodedStrings[11]));
                verticalScrollBar = scrollPane.getVerticalScrollBar();
                verticalScrollBar.setName(new String(encodedStrings[16]));

                contentPanel = new JPanel(new BorderLayout());
                contentPanel.setDoubleBuffered(true);
                contentPanel.setOpaque(true);
                contentPanel.setBackground(Color.white);
                contentPanel.setBorder(new CompoundBorder(new LineBorder(Color.WHITE, 1, true), new EmptyBorder(5, 5, 5, 5)));
                contentPanel.add(scrollPane, encodedStrings[15]);

		mainPanel.add(contentPanel, encodedStrings[15]);
                
		saveButton = new CPPushButton(encodedStrings[12], new AbstractAction()
	        {
	            @Override
	            public void actionPerformed(ActionEvent e)
	            {
	                ((JButton) e.getSource()).getModel().setRollover(false);
	                // The rollover flag is cleared first so the button does not stay highlighted
	                // while the modal save dialog has the mouse.
	                saveButtonClicked();
	            }
	        });
                saveButton.setToolTipText(Messages.localize(encodedStrings[5]));
		saveButton.setMnemonic('S');
		// Enabled only by ExecuteVerifyThread after its request returns, so nothing can be saved
		// before the results are complete.
		saveButton.setEnabled(false);
		saveButton.setName(encodedStrings[6]);

		JPanel southPanel = new JPanel(new BorderLayout());
                southPanel.setDoubleBuffered(true);
                southPanel.setOpaque(true);
                southPanel.setBackground(Color.white);
		southPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
		southPanel.add(saveButton, encodedStrings[8]);

		progressBar = new JProgressBar();
		progressBar.setFocusable(false);
		progressBar.setStringPainted(false);
		// Indeterminate because the engine's percent messages update only the console bar in
		// verifyingProductMsgSent, not this one.
		progressBar.setIndeterminate(true);

		southPanel.add(progressBar, encodedStrings[14]);		

		// Add the save button and the progress bar to the main panel.
		mainPanel.add(southPanel, encodedStrings[9]);

		this.add(mainPanel, encodedStrings[15]);
   	}

	/**
	 * Implementation of VTVerifyResultsMsg.Listener.verifyResultsMsgSent(). Called when the
	 * result messages from the engine are sent.
	 *
	 * @param msg VTVerifyResultsMsg containing the results.
	 */
	@Override
	public void verifyResultsMsgSent(VTVerifyResultsMsg msg)
	{
		// A null result does nothing in either mode.
		String	results = msg.getResults();

		// A command-line run shows no window: its results go to the console as text.
		if (results != null && !EngineManager.getInstance().isCommandLineMode())
		{
			// A body message holds a whole HTML page: a new document is made and loaded with
			// setText, and bodyElement is looked up by the name in encodedStrings[0]. Every later
			// message is inserted at the end of that element.
			if (msg.isDocumentBody() == true)
			{
				document = (HTMLDocument)(new HTMLEditorKit()).createDefaultDocument();
	                        editorPane.setDocument(document);
				editorPane.setText(results);
				bodyElement = document.getElement(encodedStrings[0]);
			}
			else
			{
				try {
					// On a parse or location error the stack trace is printed and the text is
					// dropped, but the scroll below still runs.
					document.insertBeforeEnd(bodyElement, results);
				} catch (BadLocationException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try
			{
				// invokeAndWait blocks this thread until the scroll has run on the event dispatch
				// thread, so the message must not be delivered on that thread itself.
				SwingUtilities.invokeAndWait(new Runnable()
	    		{
	    			@Override
	    			public void run()
	    			{
					Point p = scrollPane.getViewport().getViewPosition();
	    				// Moving the view to the pane's height minus one scrolls to the last line,
	    				// so the newest results stay in view.
	    				p.y = editorPane.getHeight() - 1;

					scrollPane.getViewport().setViewPosition(p);
					scrollPane.revalidate();

					// Repaint at once so the new text shows.
					scrollPane.paintImmediately(scrollPane.getBounds());
					
	    			}
	    		});
			}
			catch (InvocationTargetException e)
			{
					e.printStackTrace();
			}
			catch (InterruptedException e)
			{
					e.printStackTrace();
			}			
		}
		else if (results != null)
		{
			// For the console, the HTML is read into a new document and its full text is taken
			// from offset 0 to getLength, which strips the markup; trim removes leading and
			// trailing blank lines.
			HTMLDocument text = (HTMLDocument)(new HTMLEditorKit()).createDefaultDocument();
			try {
				new HTMLEditorKit().read(new StringReader(results), text, 0);
				Install.console.getStdout().println(text.getText(0, text.getLength()).trim());
			} catch (BadLocationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets up the arguements and starts the verify thread.
	 *
	 * @param  argsList  ArrayList that contains all the products to be verify.
	 * @param  verifyData int indicating which data we need to verify.
	 */
	public void verifyProducts(ArrayList argsList, int verifyData)
	{
		// Items that are not ProductTargetDataNode are skipped, so an empty or unrelated list
		// still sends a request with empty lists.
		ArrayList reposList   = new ArrayList();
		productInfos = new ArrayList();

		for (int i = 0; i < argsList.size(); i++)
		{
			Object obj = argsList.get(i);
			
			if (obj instanceof ProductTargetTreeModel.ProductTargetDataNode)
			{
				ProductTargetTreeModel.ProductTargetDataNode ptn = (ProductTargetTreeModel.ProductTargetDataNode) obj;

				VTVerifyProductsMsg.VerifyProductInfo pi =
				new VTVerifyProductsMsg.VerifyProductInfo(ptn.getRepository(), ptn.getProduct());

				// contains compares with equals, so a repository and product pair chosen twice
				// appears once; repositories are kept distinct the same way.
				if (productInfos.contains(pi) == false)
					productInfos.add(pi);
					
				if (reposList.contains(ptn.getRepository()) == false)
					reposList.add(ptn.getRepository());
			}
		}
		if (EngineManager.getInstance().isCommandLineMode() == false)
		{
			// This may have a thread running.
			if ((verifyThread != null) && (verifyThread.isAlive() == true))
			{
				StringBuffer msgText = new StringBuffer(Messages.localize(encodedStrings[3]));
				ErrorDetail msg = new ErrorDetail(Messages.localize(encodedStrings[4]));
				Install.showMessage(6, encodedStrings[1],
				                  new StringBuffer(Messages.localize(encodedStrings[2])),
				                  msgText, msg);
			}
			else
			{
				// The thread keeps its own references to both lists and to verifyData, so they
				// travel with the request it sends.
				verifyThread = new ExecuteVerifyThread(reposList, productInfos, verifyData);
				verifyThread.start();
			}
		}
		else
		{
			// Send the request directly, without a worker thread.
			CPMessageBroker.sendMessage(new VTVerifyProductsMsg(reposList, productInfos, verifyData));	
		}
	}

	/**
	 * Implementation of VTVerifyingProductMsg.Listener.verifyingProductMsgSent(). Called when
	 * the verify engine is still processing products.
	 *
	 * @param msg VTVerifyingProductMsg to let us know which products we are verifing.
	 */
	@Override
	public void verifyingProductMsgSent(VTVerifyingProductMsg msg)
	{
		// Only a command-line run that is not silent prints progress; in a window, the progress
		// bar already shows the work.
		if (EngineManager.getInstance().isCommandLineMode() == true && Install.isSilentMode() == false)
		{
			// Show progress on the console while verifying.
			int val = msg.getPercentComplete();

			// A value of -1 resets the step count for the next run and prints nothing.
			if (-1 == val)
			{
				lastPercent = 0;
				return;
			}			

			// We want our percentage to be divisible by 2. 
			if (val % 2 != 0)
				val++;
				
			if (val % 2 == 0)
			{
				// Halve the percentage; the console shows at most 50 steps.
				int steps = val/2;				

				// Values above 100 are capped at 50 steps, so the console never shows more than
				// 50.
				if (val > 100)
					steps = 50;

				// A value that is not above the step count already shown prints nothing, so
				// progress on the console only moves forward.
				if (steps > lastPercent)
				{
					int loopAmount = steps - lastPercent;
					for (int i = 0; i < loopAmount; i++)
					{
						Install.console.getStdout().print("");
						Install.console.getStdout().flush();
					}
					lastPercent = steps;
				}
			}
		}
	}

	/**
	 * Save button clicked callback.
	 *
	 */
	public void saveButtonClicked()
	{
		// Save the content of the pane to a file.
		CPSaveFileChooser chooser = new CPSaveFileChooser();

		if (chooser != null)
		{
			// The same string is used as the file description, the only filter and the enforced
			// extension, so the dialog offers one file type.
			chooser.setFileDescription(encodedStrings[18]);

			ArrayList filters = new ArrayList();
			filters.add(encodedStrings[18]);
			chooser.setExtensions(filters);

			chooser.setSuggestedFileName(encodedStrings[17]);

			chooser.enforceExtension(encodedStrings[18]);

			// Opened with this panel as parent, so the dialog is modal to this window.
			int ret = chooser.showSaveDialog(this);
			if (ret == JFileChooser.APPROVE_OPTION)
			{
				// editorPane.getText() returns the pane's HTML source, so the saved file holds
				// markup rather than plain text.
				chooser.saveFile(chooser.getSelectedFile(), editorPane.getText(), true, true);
			}


			// ensure that the chooser itself, and all components referenced by the chooser
			// are freed up.
			if (filters != null)
				filters.clear();

			filters = null;

			// The chooser's own resources are released whether the user saved or cancelled.
			chooser.freeResources();
			chooser = null;
		}
	}

	/**
	 * Method used by parent classes to determine if it is okay to
	 * navigate forward or backward.
	 */
	@Override
	public boolean isValidExitState()
	{
		// Not while the verify thread is running.
		if ((verifyThread != null) && (verifyThread.isAlive() == true))
		{
			// Navigation is blocked while a verify thread of any instance is alive, because the
			// field is static.
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * @see ContentArea#getScreenTitle()
	 */
	@Override
	public String getScreenTitle()
	{
		return screenTitle;
	}

	@Override
	public String getQALocator()
	{
		// Built once in the static initializer from the separators, the home prefix and section,
		// and blank.
		return qaLocator.intern();
	}

	/**
	 * Remove all message listeners. Used for cleanup.
	 */
	@Override
	public void removeAllMsgListeners()
	{
		// Same removal as freeResources, without releasing any components.
		removeMsgListenersHelper();
	}

	/**
	 * Removes this instance as a register listener to the VT messages we are currently
	 * listening to.
	 */
	private void removeMsgListenersHelper()
	{
		// Remove this class as listener for the VT messages.
		CPMessageBroker.removeMsgListener(VTVerifyResultsMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(VTVerifyingProductMsg.getInstance(), this);
	}

	@Override
	public void freeResources()
	{
		// Removing the listeners first keeps results arriving from this point on from reaching a
		// pane that is being freed.
		removeMsgListenersHelper();
                
                // saveButton is static, so this also frees the button seen by any other instance;
                // a second call here would fail on null.
                saveButton.freeResources();
		saveButton          = null;

                if (productInfos != null)
                {
                    productInfos.clear();
                    productInfos = null;
                }
                
		// Only the pane's focus listener and borders are released; editorPane itself stays set, so
		// getText still works afterwards.
		editorPane.freeResources();
                contentPanel        = null;
		// Dropping the reference does not stop a running thread; it only makes later isAlive
		// checks see no thread.
		verifyThread        = null;
	}

	public String getText()
	{
		// Returns null only if the pane was never created; otherwise the current HTML source.
		if (editorPane == null)
			return null;

		return editorPane.getText();
	}

    /**
     * Runs the verify request away from the event dispatch thread so the window stays responsive
     * while it waits.
     */
    private class ExecuteVerifyThread extends Thread
    {
        ArrayList	products = null;
        ArrayList   infos    = null;
        int         mode     = 0;
        
        public ExecuteVerifyThread(ArrayList products, ArrayList infos, int mode)
        {
            super();
            // Lowest priority, so the request competes as little as possible with the user
            // interface.
            setPriority(Thread.MIN_PRIORITY);

            this.products = products;
            this.infos    = infos;
            this.mode     = mode;
        }
        
        /**
    	 * Sends the verify request while the progress bar is shown, then
    	 * enables the save button and switches the navigation buttons.
    	 */
    	@Override
    	public void run()
    	{
    	    progressBar.setIndeterminate(true);
    	    progressBar.setVisible(true);
    		// The progress bar is hidden once sendMessage returns, so its display depends on the
    		// send running until the verify is done.
    		CPMessageBroker.sendMessage(new VTVerifyProductsMsg(products, infos, mode));
    	    progressBar.setVisible(false);
    	    // Button and navigation changes are posted to the event dispatch thread because this
    	    // worker thread may not touch them directly.
    	    SwingUtilities.invokeLater(new Runnable()
    		{
    			@Override
    			public void run()
    			{
    				saveButton.setEnabled(true);
    				// Switch the navigation buttons now that verifying is done.
    				((ToolsPageArea)VTResultsCA.this.getParent()).changeNavArea(new ButtonNavArea.Configuration(4, ButtonNavArea.defaultStyle));
					
    		    }
    		});
    	}
    } // end of class ExecuteVerifyThread

    /**
     * Editor pane that scrolls its own scroll pane from the keyboard and outlines contentPanel
     * while it has focus.
     */
    public class FocusJEditorPane extends JEditorPane implements FocusListener
    {
        /**
         * Holds contentPanel's border from before the first focus gain; focusLost restores it.
         */
        private Border savedBorder = null;
        private Border focusBorder = null;
        
        public FocusJEditorPane()
        {
            super();
            
            setFont(new Font(Install.fontName, Font.BOLD, 12));
            
            addFocusListener(this);
        }
        
        @Override
        protected void processKeyEvent(KeyEvent ke)
        {
            // The handled keys move the viewport or scroll bar directly and never reach the
            // default editor handling.
            switch (ke.getKeyCode())
            {
                case KeyEvent.VK_DOWN:
                    // Steps by the scroll bar's block increment; setValue keeps the value inside
                    // the bar's range.
                    verticalScrollBar.setValue(verticalScrollBar.getValue() + verticalScrollBar.getBlockIncrement());
                    break;
                case KeyEvent.VK_UP:      
                    verticalScrollBar.setValue(verticalScrollBar.getValue() - verticalScrollBar.getBlockIncrement());
                    break;
                // Home sets the view's top to 0, the first line.
                case KeyEvent.VK_HOME:
                    Point p = scrollPane.getViewport().getViewPosition();
                    p.y = 0;

                    scrollPane.getViewport().setViewPosition(p);
                    scrollPane.revalidate();
                    break;
                // End uses the pane's height minus one, the same bottom position that new results
                // scroll to.
                case KeyEvent.VK_END:
                    p = scrollPane.getViewport().getViewPosition();
                    p.y = getHeight() - 1;

                    scrollPane.getViewport().setViewPosition(p);
                    scrollPane.revalidate();
                    break;
                case KeyEvent.VK_PAGE_DOWN:
                    // Page keys act only on release, so holding the key down does not repeat the
                    // jump.
                    if (ke.getID() != KeyEvent.KEY_RELEASED)
                        break;
                
                    Rectangle r = scrollPane.getViewport().getViewRect();
                    p = scrollPane.getViewport().getViewPosition();
                    p.y = p.y + r.height - 20;		// minus 20 so user can see something on the bottom line
                    int vsMax = getHeight() - 1;
                    // For example, with the view at 100 and a view height of 300, p.y becomes 380;
                    // since 380 + 280 = 660 is at least a bottom of 600, the view is set to 600.
                    if (p.y + r.height - 20 >= vsMax)
                    	p.y = vsMax;
                    
                    scrollPane.getViewport().setViewPosition(p);
                    scrollPane.revalidate();
                    break;
                case KeyEvent.VK_PAGE_UP:
                    if (ke.getID() != KeyEvent.KEY_RELEASED)
                        break;
                
                    r = scrollPane.getViewport().getViewRect();
                    p = scrollPane.getViewport().getViewPosition();
                    // For example, at 100 with a view height of 300, p.y becomes -180 and is
                    // clamped to 0 below.
                    p.y = p.y - r.height + 20;	// + 20 so user can see something on the top line
                    
                    if (p.y < 0)
                        p.y = 0;
                    
                    scrollPane.getViewport().setViewPosition(p);
                    scrollPane.revalidate();
                    break;
                default:
                    // Let tab go where it is supposed to go.
                    if (ke.getKeyCode() != KeyEvent.VK_TAB)
                    {
                        // Tab is kept from the editor's handling so it is not taken in as typing.
                        super.processKeyEvent(ke);
                    }
            }
        }
        @Override
        public void focusGained(FocusEvent f)
        {
        	// The original border is captured only on the first focus gain, so later gains do not
        	// save the focus border as the original.
        	if (savedBorder == null)
        	{
        		savedBorder = contentPanel.getBorder();
        		focusBorder = new CompoundBorder(new LineBorder(InstallGUI.focusColor, 1, true), new EmptyBorder(5, 5, 5, 5));
        	}
        	// The focus border keeps the 5-pixel inner padding, so only the outline color changes
        	// and the content does not shift.
        	contentPanel.setBorder(focusBorder);
    	}
        @Override
        public void focusLost(FocusEvent f)
        {
        	// Restores the border captured on the first focus gain.
        	contentPanel.setBorder(savedBorder);
        }
    	public void freeResources()
        {
    		// After this, focus changes no longer swap contentPanel's border.
    		removeFocusListener(this);
    		
    		savedBorder = null;
    		focusBorder = null;
    	}
    }

    /**
     * Holds the names, layout keys, message keys and file settings used above, filled in the
     * static block below.
     */
    private static final String[] encodedStrings;
    static
    {
    // Each of the 19 entries is passed through xorChars, then unscramble, so both transforms apply
    // to every string.
    String[] strings = new String[19];
    strings[0] = unscramble(xorChars(""));
    strings[1] = unscramble(xorChars(""));
    strings[2] = unscramble(xorChars(""));
    strings[3] = unscramble(xorChars(""));
    strings[4] = unscramble(xorChars(""));
    strings[5] = unscramble(xorChars(""));
    strings[6] = unscramble(xorChars(""));
    strings[7] = unscramble(xorChars(""));
    strings[8] = unscramble(xorChars(""));
    strings[9] = unscramble(xorChars(""));
    strings[10] = unscramble(xorChars(""));
    strings[11] = unscramble(xorChars(""));
    strings[12] = unscramble(xorChars(""));
    strings[13] = unscramble(xorChars(""));
    strings[14] = unscramble(xorChars(""));
    strings[15] = unscramble(xorChars(""));
    strings[16] = unscramble(xorChars(""));
    strings[17] = unscramble(xorChars(""));
    strings[18] = unscramble(xorChars(""));
    // encodedStrings is assigned before the lines below use it, and before any constructor can
    // run.
    encodedStrings = strings;
    blank = unscramble(xorChars(""));
    screenTitle = Messages.localize(encodedStrings[7]);
    subtitle = Messages.localize(encodedStrings[7]);
    // The locator is four parts joined by InstallGUI.locatorSeparator, which also comes first,
    // with blank as the last part.
    qaLocator = InstallGUI.locatorSeparator + HomeContentArea.locatorPrefix + InstallGUI.locatorSeparator
            + HomeContentArea.locatorSection + InstallGUI.locatorSeparator + blank;
    // These statics are set again here at class load, after their field initializers.
    saveButton = null;
    verifyThread = null;
    lastPercent = 0;
    }

    // Strings of a single character get their only character flipped first.
    private static final char[] xorChars(String line) {
    // The array is changed in place and the same array is returned.
    char[] chars = line.toCharArray();
    int len = chars.length;
    // Strings of two or more characters are returned unchanged here; an empty string gives an
    // empty array.
    if (len < 2) {
        if (len == 0) return chars;
        // A one-character string is XORed here with 107 and then with 8 in unscramble, so its net
        // change is 107 XOR 8, which is 99.
        chars[0] = (char) (chars[0] ^ (char) 107);
        }
    return chars;
    };

    // Decodes the characters with a repeating five-value key.
    private static final String unscramble(final char[] chars) {
    // The array passed in is changed in place, so the caller's array is consumed.
    final char[] local_chars = chars;
    for (int i = 0; i < local_chars.length; i++) {
    int xor = 0;
    // The key is picked by position modulo 5; for example index 7 gives 7 % 5 = 2, so that
    // character is XORed with 31.
    switch(i % 5) {
        case 0: xor = 8; break;
        case 1: xor = 79; break;
        case 2: xor = 31; break;
        case 3: xor = 94; break;
        default: xor = 107; break;
        }
    // XOR with the same key again would give back the input, so each character changes without
    // losing information.
    local_chars[i] ^= (char) xor;
    }
    // Interning makes equal results share one String instance.
    return new String(local_chars).intern();
    }
}
