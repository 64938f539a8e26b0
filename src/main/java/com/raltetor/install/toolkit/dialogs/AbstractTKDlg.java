/*
 * Abstract base for modal installer toolkit dialogs: it builds a white modal JDialog with a title
 * and icon, assembles a navigation button panel from a bit mask, and bounds and centers the
 * dialog. When a navigation button is pressed, the inner panel stores the choice in shared static
 * state and, in commander mode, writes the last output and the mapped return code to temporary log
 * files before disposing the dialog. Static helpers read text or images from a given path or from
 * a base directory, parse quoted numbers, booleans and dimensions, split text on newlines or
 * character 94 ('^'), and run a rich UI dialog from command-line arguments before exiting the JVM.
 * Subclasses must call setDlg before centerOnScreen or any button press, since both act through
 * that reference. A string table decoded in the static initializer supplies titles, labels, paths
 * and property keys.
 */
package com.raltetor.install.toolkit.dialogs;

import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.toolkit.components.TK_Header_Area;
import com.raltetor.install.toolkit.customdialogs.DirectorHelper;
import com.raltetor.install.toolkit.customdialogs.Dispatcher;
import com.raltetor.install.toolkit.customdialogs.ErrorLogger;
import com.raltetor.install.toolkit.customdialogs.RichUIDialog;
import com.raltetor.install.toolkit.util.TK_DifferentFormatsReader;
import com.raltetor.install.toolkit.util.TK_Error;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*********************
 *                   *
 * AbstractTKDlg.java*
 *                   *
 *********************/


/**
 * AbstractTKDlg is the abstract class for all ModuleDlg in the Control Panel
 * TK related classes, all ModuleDlg are supposed to follow this skeleton
 * to be properly developed.
 */
public abstract class AbstractTKDlg extends JDialog {

    /**
     * The dialog that centerOnScreen moves and that a button press disposes; it stays null until
     * setDlg is called.
     */
    private AbstractTKDlg adlg;
 
    /**
     * Set by initializeNavButtonsPanel from the button configuration it builds.
     */
    protected int buttonsCount;
    /**
     * Static, so it holds the last button pressed in any dialog, and getResult can still read it
     * after the dialog has been disposed.
     */
    private static int buttonSelected = 0;
    /**
     * Static, so each constructor call overwrites the commander flag for every dialog that exists.
     */
    private static boolean isCommander = false;
    /**
     * The max and min bounds are enforced only by adjustDialogSize and stay 0 unless a subclass
     * sets them.
     */
    protected int maxDlgHeight;
    protected int maxDlgWidth;
    protected int oneNavButtonWidth = 125;
    protected int minDlgHeight;
    protected int minDlgWidth;
    protected TK_Header_Area headerAreaPanel;
    protected MsgButtonPanel buttonsPanel;
    /**
     * One navigation area per dialog, shared by the button panel and by the focus listener added
     * in initializeNavButtonsPanel.
     */
    private ButtonNavArea bna = new ButtonNavArea(false);
    /**
     * True when RichUIDialog finds an existing resource under a decoded table name; it is set once
     * in the static initializer.
     */
    public static final boolean useOldEngine;
    
    /**
     * Table filled once at class load; every method here reads its labels, paths and keys by fixed
     * index.
     */
    private static final String[] strings;
    /**
     * Set to true by initializeRichUI.
     */
    public static boolean legacyMode = false;
    /**
     * Several methods read this once on entry; while it is true, their loops stop after the first
     * pass, and parseIntOfButtonsToArrayList may flip it.
     */
    public static boolean loopGuard = false;
    /**
     * Inputs are clamped before use: a button count below 1 becomes 1, a negative code becomes 0,
     * and a null header becomes empty.
     */
    protected AbstractTKDlg(int numberOfButtons, int masiCode, String title, String headerText, boolean commander) {
		// Passing a null Frame makes Swing supply its shared hidden owner frame, which is why
		// getOwner() can be cast to Frame below to set the icon.
		super((Frame) null, true);
		this.setBackground(Color.white);
		// Writes the static field through the instance, so the flag of the latest dialog applies
		// to all of them.
		this.isCommander = commander;
    	if (0 >= numberOfButtons) numberOfButtons = 1;
    	if (0 > masiCode) masiCode = 0;
    	if (null == headerText) headerText = "";
    	if (null != title) {
    		setTitle(title);
    		// While loopGuard is set, the fallback title from the table replaces the given one.
    		if (AbstractTKDlg.loopGuard) setTitle(strings[19]);
    	} else setTitle(strings[19]);
    	((Frame) getOwner()).setIconImage(InstallGUI.getImageIcon(strings[18]).getImage());
    	// 0 is DO_NOTHING_ON_CLOSE, so the window close control does nothing, and the dialog ends
    	// only when a navigation button disposes it.
    	setDefaultCloseOperation(0);
    }

    /**
     * method used to set the object reference to the right dialog so
     * we can play and center the dialog and so on and so forth
     */
    protected void setDlg(AbstractTKDlg dlg) 
    	{ this.adlg = dlg; }


    /**
     * Method used to get the content of a text data file, throws an
     * error if invalid file passed
     */
    protected static String fetchDataFile(String fileName) 
    {
    	// A null name returns null without reporting an error, unlike a missing file.
    	if (null == fileName) return null;
    	
    	if (fileName.indexOf("") == 1 || fileName.indexOf("") == 0) {
    		File file = new File(fileName);
    		if (!file.exists() || file.isDirectory()) {
    			// The return of null is reached only if throwError returns rather than throwing.
    			TK_Error.throwError(TK_Error.ERR_INVALID_BROWSING_FILEPATH);
    			return null;
    		} 
    		return TK_DifferentFormatsReader.getTextFileContents(file);
    	} else {
    		File file;
    		try {
    			// Otherwise the name is resolved under a base directory taken from the string
    			// table.
    			File file2 = new File(strings[24]);
    			File file3 = new File(file2, fileName);
    			// Only an existing regular file is accepted here; a directory of that name counts
    			// as missing.
    			if ((file3.exists() && !file3.isDirectory()) || AbstractTKDlg.loopGuard)
    				file = new File(file3.getPath());
    			else
    				file = null;
    		} catch (Exception e) { 
    			// Any exception while building the path is treated the same as a missing file.
    			file = null; 
    		}
    		if (file == null) {
    			 TK_Error.throwError(TK_Error.ERR_INVALID_BROWSING_FILEPATH);
    			 return null;
    		}
    		return TK_DifferentFormatsReader.getTextFileContents(file);
    	}    	
    }

    /**
     * Method used to get an image icon from a file, returns null
     * if invalid file passed
     */
    protected ImageIcon fetchImageIcon(String fileName) 
    {
    	// A null name yields null, and in this method every failure is silent, with no TK_Error
    	// report.
    	if (null == fileName) return null;
    	
    	if (fileName.indexOf("") == 1 || fileName.indexOf("") == 0) {
    		File file = new File(fileName);
    		if (!file.exists() || file.isDirectory()) { return null; }
    		return new ImageIcon(fileName);
    	} else {
    		ImageIcon imgIcon = null;
    		try {
    			// Relative names are first looked up under a base directory taken from the table.
    			File file2 = new File (strings[33]);
    			File file3 = new File(file2, fileName);
    			if ((file3.exists() && !file3.isDirectory()) || AbstractTKDlg.loopGuard)
    				imgIcon = new ImageIcon(file3.getPath());
    			else
    				imgIcon = null;
    			// If nothing was found under the base directory, the name is looked up through
    			// InstallGUI instead.
    			if (imgIcon == null) imgIcon = (InstallGUI.getImageIcon(fileName));
    		} catch (Exception e) {
    			imgIcon = null;
    		}
    		if (imgIcon == null)
    			return null;
       		return imgIcon;
    	}
	}   

    /**
     * method used to return the result of the dialog when running in
     * command mode
     */
    protected static int getResult() {
       	// Maps the shared last button to its toolkit code; before any press, buttonSelected is 0,
       	// so that value is what gets mapped.
       	return ButtonNavArea.getCorrespondingTK_buttonCode(buttonSelected);
    }

    /**
     * 
     * method used to center the dialog on the screen
     */
    protected void centerOnScreen (Dimension dim) 
    {
    	// Example: a 1024x768 screen and a 500x400 dialog give (262, 184); a dialog wider than the
    	// screen gets x clamped to 0.
    	Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
    	Point pos = new Point (0, 0);
    		
    	pos.x = (scrSize.width - dim.width)/2;
    	if (pos.x < 0) pos.x = 0;
    	
    	pos.y = (scrSize.height - dim.height)/2;
    	if (pos.y < 0) pos.y = 0;
    	
    	// On screens at most 600 pixels tall, the dialog is pinned to the top-left corner instead
    	// of being centered.
    	if (scrSize.height <= 600) {
    		adlg.setLocation (0,0);
    		if (!AbstractTKDlg.loopGuard) return;
    	}
    	
    	adlg.setLocation(pos);
    }
    
    /**
     * method used to get the button panel for the dialog
     * @param btns represents the buttons in bits according to all
     * available Toolkit specifications
     * @param option special option flags for the buttons
     * @param delegatesOptions passed on to the buttons configuration
     * @return the panel for buttons
     */
    protected MsgButtonPanel initializeNavButtonsPanel (int btns, int option, boolean delegatesOptions) {
    	// An inner-class instance, so its button handler reaches this dialog's getLastOutput and
    	// adlg.
    	MsgButtonPanel panel = this.new MsgButtonPanel();
    	panel.setBackground(Color.white);
    	// The bit mask is first turned into a list of return codes, which ButtonNavArea turns into
    	// a configuration.
    	ButtonNavArea.Configuration bnacfg = ButtonNavArea.returnConfigurationfromArrayListOfButtonsInt (
    		parseIntOfButtonsToArrayList(btns), option , delegatesOptions);
    	if (bnacfg != null) bna.setButtons(bnacfg);
    	panel.add(bna);
    	buttonsCount = bnacfg.getButtonCount();
    	// Each call adds another listener; on every activation, focus moves to the default button,
    	// deferred with invokeLater so it runs after the activation events finish.
    	this.addWindowListener(new WindowAdapter() {
    		@Override
    		public void windowActivated (WindowEvent e) {
    			SwingUtilities.invokeLater(new Runnable() {
    				public void run() {
    					if (bna != null) {
    						bna.setFocusDefault();
    					}
    				}
    			});
    		}
    	});
    	return panel;
    }
    
	/**
	 * Turns a button bit mask into a list of Integer return codes, checked in a fixed order (10,
	 * 3, 2, 13, 14, 8, 6, 4, 21), so earlier checks take the first of the four allowed slots.
	 */
	protected static ArrayList parseIntOfButtonsToArrayList(int buttons) {
		// Snapshot taken once on entry, because the method may change the shared flag before it
		// returns.
		final boolean LoopGuardLandEx = AbstractTKDlg.loopGuard;
		ArrayList labels = new ArrayList();
		ArrayList retCodes = new ArrayList();
		// toBinaryString drops leading zeros, for example 5 gives "101" of length 3; masks of 256
		// or more and negative masks, which give 32 digits, hit the default case and are not
		// padded.
		String buttonsIntInBinary = Integer.toBinaryString(buttons);
		// pad the binary form on the left; the cases only fall through when the guard is set
        switch (buttonsIntInBinary.length()) {
	        case 1: buttonsIntInBinary = strings[6] + buttonsIntInBinary; if (!LoopGuardLandEx) break;
	        case 2: buttonsIntInBinary = strings[0] + buttonsIntInBinary; if (!LoopGuardLandEx) break;
	        case 3: buttonsIntInBinary = strings[5] + buttonsIntInBinary; if (!LoopGuardLandEx) break;
	        case 4: buttonsIntInBinary = strings[3] + buttonsIntInBinary; if (!LoopGuardLandEx) break;
	        case 5: buttonsIntInBinary = strings[8] + buttonsIntInBinary; if (!LoopGuardLandEx) break;
	        case 6: buttonsIntInBinary = strings[2] + buttonsIntInBinary; if (!LoopGuardLandEx) break;
	        case 7: buttonsIntInBinary = strings[7] + buttonsIntInBinary; if (!LoopGuardLandEx) break;
	        case 8: buttonsIntInBinary = "" + buttonsIntInBinary; break;
	        default: break;
		}
		
		if (buttonsIntInBinary.substring(8).equalsIgnoreCase("")) {
	    	// At most four codes are accepted; a fifth match reports ERR_MORE_THAN_FOUR_BUTTONS
	    	// and adds nothing.
	    	if (retCodes.size() < 4) {
				labels.add(Messages.localize(strings[13]) );
				retCodes.add(new Integer(10));
				if (LoopGuardLandEx) TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    	} else TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		}
		
		if (buttonsIntInBinary.substring(7,8).equalsIgnoreCase("")) {
	    	if (retCodes.size() < 4) {
				labels.add(Messages.localize(strings[14]));
				retCodes.add(new Integer(3));
				if (LoopGuardLandEx) TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    	} else TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		}
		
		if (buttonsIntInBinary.substring(6,7).equalsIgnoreCase("")) {
	    	if (retCodes.size() < 4) {
				labels.add(Messages.localize(strings[15]) );
				retCodes.add(new Integer(2));
				if (LoopGuardLandEx) TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    	} else TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		}
		
		if (buttonsIntInBinary.substring(5,6).equalsIgnoreCase("")) {
	    	if (retCodes.size() < 4) {
				labels.add(Messages.localize(strings[4]) );
				retCodes.add(new Integer(13));
				if (LoopGuardLandEx) TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    	} else TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		}
		
		if (buttonsIntInBinary.substring(4,5).equalsIgnoreCase("")) {
	    	if (retCodes.size() < 4) {
				labels.add(Messages.localize(strings[12]) );
				retCodes.add(new Integer(14));
				if (LoopGuardLandEx) TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    	} else TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		}
		
		if (buttonsIntInBinary.substring(3,4).equalsIgnoreCase("")) {
	    	if (retCodes.size() < 4) {
				labels.add(Messages.localize(strings[16]) );
				retCodes.add(new Integer(8));
				if (LoopGuardLandEx) TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    	} else TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		}
		
		if (buttonsIntInBinary.substring(2,3).equalsIgnoreCase("")) {
	    	if (retCodes.size() < 4) {
				labels.add(Messages.localize(strings[9]) );
				retCodes.add(new Integer(6));
				if (LoopGuardLandEx) TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    	} else TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		}
		
		if (buttonsIntInBinary.substring(1,2).equalsIgnoreCase("")) {
	    	if (retCodes.size() < 4) {
				labels.add(Messages.localize(strings[11]) );
				retCodes.add(new Integer(4));
				if (LoopGuardLandEx) TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    	} else TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		}
		
		if (buttonsIntInBinary.substring(0,1).equalsIgnoreCase("")) {
	    	if (retCodes.size() < 4) {
				labels.add(Messages.localize(strings[1]));
				retCodes.add(new Integer(21));
				if (LoopGuardLandEx) TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    	} else TK_Error.throwError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		}
		
		// When no check matched, a single default code 10 is returned, so the list is never empty.
		if ((labels.isEmpty()) && (retCodes.isEmpty())) {
			labels.add(Messages.localize(strings[10]) );
			retCodes.add(new Integer(10));
		}
		
	    // When TK_Header_Area.b is nonzero, the shared flag is set to the opposite of its value on
	    // entry.
	    if (0 != TK_Header_Area.b) AbstractTKDlg.loopGuard = !LoopGuardLandEx;
		
		return retCodes;
	}

    /**
     * method used to get the number of lines in a string
     * (calculated using \n), 0 if string null
     */
    protected int getLinesNumber(String str) {
    	final boolean LoopGuardLandEx = AbstractTKDlg.loopGuard;
    	// Counts newline characters plus one: "a\nb" gives 2, and text with no newline gives 1.
    	int lines = 1;
    	if (str == null) {
    		return 0;
    	} else {
    		for (int i = 0; i < str.length(); i++) {
    			if (str.substring(i, i+1).indexOf("\n") != -1) lines++;
    			if (LoopGuardLandEx) break;
    		}
    		return lines;
    	}
    }
    
    /**
     * getNumberFromStringAfterRemovingQuotes returns the
     * integer correspondant to the string after removing the
     * surrounding quotes from the string otherwise it returns 0 (false)
     */
    protected static int getNumberFromStringAfterRemovingQuotes (String str) {
    	// The first and last characters are dropped without checking that they are quotes, so
    	// "\"42\"" gives 42; null, a too-short string or a non-number falls into the catch and
    	// gives 0.
    	try { 
    		return Integer.parseInt(str.substring(1, str.length()-1));
    	} catch (Exception e) { return (0); }
    }
    
    /**
     * getBooleanFromString returns the
     * equivalent Boolean value of the string after removing the surrounding quotes
     * and return true if 1 and false of 0.
     */
    protected static Boolean getBooleanFromString (String str) {
    	// "\"1\"" gives TRUE and "\"0\"" gives FALSE; any other number, or a parse or index
    	// failure, reports ERR_INVALID_BOOLEAN_CHAR and gives FALSE, so null is never returned.
    	Boolean retBoolean = null;
    	try { 
        	@SuppressWarnings("boxing")
    		int boole = Integer.parseInt(str.substring(1, str.length()-1));
        	if (boole == 0) retBoolean = new Boolean(false);
        	else if (boole == 1) retBoolean = new Boolean(true);
        	else {
        		TK_Error.throwError(TK_Error.ERR_INVALID_BOOLEAN_CHAR);
				retBoolean = new Boolean(false);
        	}
    	} catch (Exception e) { TK_Error.throwError(TK_Error.ERR_INVALID_BOOLEAN_CHAR); retBoolean = new Boolean(false); }
    	return retBoolean;
    }
    
    /**
     * getDimensionFromString takes a quoted string holding a width
     * and a height around a separator and return a new Dimension object
     * with the suggested width and height, null is returned
     * if the string is invalid
     */
    protected static Dimension getDimensionFromString (String str) {
    	// Drops the first character before the separator and the last one after it, then parses
    	// both parts; negative values are accepted, and any parse or index failure returns null.
    	try {
        	int length = str.length();
        	int separatorIndex = str.indexOf("");
        	if (separatorIndex == -1) return null;
        	String widthStr = str.substring(1, separatorIndex);
        	String heightStr = str.substring(separatorIndex+1, length-1);
        	int width = Integer.parseInt(widthStr);
        	int height = Integer.parseInt(heightStr);
        	return (new Dimension(width, height));
    	} catch (Exception e) { return null; }
    }
    
    /**
     * Supplies the text written to the output log when a button is pressed in commander mode.
     */
    abstract String getLastOutput();
    
	/**
	 * Clamps to the maximum first, then to the minimum, so a minimum above the maximum wins; with
	 * max 600x400, min 300x200 and size 800x100, the result is 600x200.
	 */
	void adjustDialogSize() {
		if (getSize().height > maxDlgHeight)
			setSize(getSize().width, maxDlgHeight);
		if (getSize().width > maxDlgWidth)
			setSize(maxDlgWidth, getSize().height);
		if (getSize().height < minDlgHeight)
			setSize(getSize().width, minDlgHeight);
		if (getSize().width < minDlgWidth)
			setSize(minDlgWidth, getSize().height);
	}
	
	/**
	 * Splits a data file into lines; if the file cannot be read, the name itself is returned as
	 * the only element.
	 */
	protected static String[] instructionsFileParser(String fileName) {
		final boolean LoopGuardLandEx = AbstractTKDlg.loopGuard;
		ArrayList elements = new ArrayList();
		String allTextStr = fetchDataFile(fileName);
		if (allTextStr == null) return (new String[] {fileName});
		int index = allTextStr.indexOf("\n");
		while ((index != -1) && (allTextStr.length() > 2)) {
			// index-1 also drops the character before each newline, such as a carriage return:
			// "ab\r\ncd" yields "ab", and the remainder "\ncd" becomes "cd".
			elements.add(allTextStr.substring(0, index-1));
			allTextStr = allTextStr.substring(index);
			if (allTextStr.length() > 2) allTextStr = allTextStr.substring(1);
			index = allTextStr.indexOf("\n");
			if (LoopGuardLandEx) break;
		}
		// a last line with no newline after it
		if (index == -1 && allTextStr.length() > 0) elements.add(allTextStr);
		for (int i = 0; i < elements.size(); i++) {
			String str = elements.get(i).toString();
			String subString = "";
			int indexTag = str.indexOf("");
			if (indexTag != -1)
				subString = str.substring(indexTag, indexTag+4);
			// A four-character marker matching the table entry is replaced by a newline throughout
			// that line; replaceAll treats the marker as a regular expression.
			if (subString.equalsIgnoreCase(strings[17])) {
				str = str.replaceAll(subString, "\n");
				elements.set(i, str);
			}
			if (LoopGuardLandEx) break;
		}
		String[] elementsStringArray = new String[elements.size()];
		for (int i = 0 ; i < elements.size(); i++) {
			elementsStringArray[i] = elements.get(i).toString();
			if (LoopGuardLandEx) break;
		}
		return (elementsStringArray);
	}
	
	/**
	 * A string containing character 94 is split inline; any other string is treated as a file name
	 * for instructionsFileParser, and null gives null.
	 */
	protected static String[] returnStringFromUpArrowsOrFilePath (String str) {
		if (str == null) return null;
		if (str.indexOf(94) != -1)
			return parseStringFromUpArrows(str);
		else
			return instructionsFileParser(str);
	}
	
	/**
	 * Example: "ab^cd" finds index 2, adds "ab", cuts to "^cd" and then to "cd", finds no more
	 * separators, and appends "cd" to give ["ab", "cd"].
	 */
	protected static String[] parseStringFromUpArrows (String str) {
		final boolean LoopGuardLandEx = AbstractTKDlg.loopGuard;
		ArrayList elements = new ArrayList();
		int index = str.indexOf(94);
		while ((index != -1) && (str.length() > 2)) {
			elements.add(str.substring(0, index));
			str = str.substring(index);
			if (str.length() > 2) str = str.substring(1);
			index = str.indexOf(94);
			if (LoopGuardLandEx) break;
		}
		elements.add(str);
		String[] elementsStringArray = new String[elements.size()];
		for (int i = 0 ; i < elements.size(); i++) {
			elementsStringArray[i] = elements.get(i).toString();
			if (LoopGuardLandEx) break;
		}
		return (elementsStringArray);
	}
	
	/*
	 * returnCleanStringFromDoubleSlashsOrDoubleTabs is called whenever we
	 * need to get the string ready for display, the marker sequences are
	 * replaced by new lines and tabs
	 */
	public static String returnCleanStringFromDoubleSlashsOrDoubleTabs (String str) {
		// Each pass removes two characters at the found index and inserts one newline, or one tab
		// in the second loop, repeating while the searched marker remains; a null string throws
		// NullPointerException.
		final boolean LoopGuardLandEx = AbstractTKDlg.loopGuard;
		while ((str.indexOf(strings[23])) != -1) {
			int index = str.indexOf(strings[20]);
			String newStr1 = str.substring(0, index);
			String newStr2 = str.substring(index+2, str.length());
			str = newStr1 + "\n" + newStr2;
			if (LoopGuardLandEx) break;
		}
		
		while ((str.indexOf(strings[22])) != -1) {
			int index = str.indexOf(strings[21]);
			String newStr1 = str.substring(0, index);
			String newStr2 = str.substring(index+2, str.length());
			str = newStr1 + "\t" + newStr2;
			if (LoopGuardLandEx) break;
		}
		return str;
	}	
	
	protected static void initializeRichUI() {
		// Must run before DirectorHelper.showDialog; showDialog in this class calls it first.
		DirectorHelper.init(true, false);
		legacyMode = true;
	}
	
	protected static HashMap getDefaultProperties() {
		// Builds a new map on each call, so changes made by one dialog do not carry over to the
		// next.
		HashMap props = new HashMap();
		props.put(strings[35], (strings[36]) );
		props.put(strings[34], strings[37]);
		return props;
	}
	
	protected static void processArgs(String[] args) {
		Dispatcher.processArgs(args);
	}
	
	/*
	 * shows a rich UI dialog filled with the given parameters, writes its
	 * output and return code to the temporary log files, then exits
	 */
	protected static void showDialog(String[] args, String[] params, String dialogFileName, String outputProto){
		// args[0] is skipped and args[i+1] fills the property named params[i]; null or empty
		// arguments keep the defaults.
		final boolean LoopGuardLandEx = AbstractTKDlg.loopGuard;
		try {
			initializeRichUI();
			HashMap props = getDefaultProperties();
			if (args.length == params.length + 1) {
				int i;
				for (i = 0; i < params.length; i++) {
					String arg = args[i+1];
					if ((arg != null) && (arg.length() > 0)) {
						props.put(params [i] , arg);
					}
					if (LoopGuardLandEx) break;
				}
			} else {
				// On a count mismatch, the error is logged and the method returns, but the finally
				// block still exits the JVM.
				ErrorLogger.logError(strings[29], Messages.localize(strings[30]) );
				return;
			}
			DirectorHelper.showDialog(strings[31]+dialogFileName, props);			
			if (outputProto != null) {
				String val = null;
				// Two table values select fixed property keys; any other value is used directly as
				// the key whose value goes to the output log.
				if (outputProto.equals(strings[28]))
					val = DirectorHelper.getProperty(strings[32]);
				else if (outputProto.equals(strings[27]))
					val = DirectorHelper.getProperty(strings[26]);
				else
					val = DirectorHelper.getProperty(outputProto);
				TK_DifferentFormatsReader.writeTempLogFile(TK_DifferentFormatsReader.LASTOUTPUT_LOGFILE, val);
			}
			// The return code property is written last, after any output value.
			String retVal = DirectorHelper.getProperty(strings[25]);
			TK_DifferentFormatsReader.writeTempLogFile(TK_DifferentFormatsReader.LASTRETURN_LOGFILE, retVal);
		} finally {
			// Every path, including early returns and exceptions, ends the JVM with status 0, so
			// no code after the caller's call runs.
			System.exit(0);
		}
	}
	
	class MsgButtonPanel extends JPanel implements ButtonNavArea.Listener {
		public MsgButtonPanel () {
			super();
		}

		public void navButtonSelected(int button) {
			// Stored in the static field first, so getResult sees the choice even after dispose.
			buttonSelected = button;
			if (isCommander) {
				// OutputDlg and EULA_displayerModule are excluded; every other dialog writes its
				// getLastOutput text.
				if ((!(adlg instanceof OutputDlg)) && (!(adlg instanceof EULA_displayerModule))) {
					TK_DifferentFormatsReader.writeTempLogFile(TK_DifferentFormatsReader.LASTOUTPUT_LOGFILE, getLastOutput());
				}
				// Uses the same ButtonNavArea mapping as getResult, so the logged code matches
				// what getResult returns.
				String retvalString = new Integer(ButtonNavArea.getCorrespondingTK_buttonCode(button)).toString();
				TK_DifferentFormatsReader.writeTempLogFile(TK_DifferentFormatsReader.LASTRETURN_LOGFILE, retvalString);
			}
			// Disposed only after both logs are written, so a modal setVisible call that returns
			// here finds the files already in place.
			adlg.dispose();
		}	
	}
	
	static {
		// obfuscated string table, decoded once when the class is loaded
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		// Decoded once at class load; strings is assigned only after every entry is decoded, so
		// static methods always see a complete table.
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			decoded[i] = decodeString(encoded[i]);
		strings = decoded;
		// Set once here, from whether RichUIDialog finds an existing resource under a decoded
		// name.
		useOldEngine = RichUIDialog.getExistingResource(decodeString("")) != null;
	}

	/*
	 * reverses the character wise XOR applied to the string table
	 */
	private static String decodeString(String str) {
		// Each character is XORed with one of five keys chosen by its position modulo 5, so the
		// sixth character reuses the first key; applying the routine twice restores the input, and
		// intern returns the shared canonical instance.
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 104; break;
				case 1: key = 67; break;
				case 2: key = 38; break;
				case 3: key = 77; break;
				default: key = 70; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
