/*
 * Shows a Swing dialog with a variable number of check boxes and reports which boxes are ticked,
 * and also offers a command-line front end that answers questions about a saved selection mask.
 * The constructor fills in default selections and stores them in a static int array, which
 * getLastOutput and updateCheckBoxsState share. It then builds the layout, and the Java API reads
 * that same array back after the dialog is shown. oldMain branches on args[0]: one command opens
 * the dialog and exits, and two others read a digit mask from a file, test chosen indexes, and
 * write 0, 1 or -1 to a temp log before exiting. A static initializer fills the strs table used
 * for command keywords, file paths, the font name and layout positions, so it runs before any
 * member that reads strs.
 */
package com.raltetor.install.toolkit.dialogs;

import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.toolkit.components.TK_Header_Area;
import com.raltetor.install.toolkit.components.TK_ScrollPane;
import com.raltetor.install.toolkit.dataStructure.CheckBoxDlgReturn;
import com.raltetor.install.toolkit.util.TK_DifferentFormatsReader;
import com.raltetor.install.toolkit.util.TK_Error;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Description: <br>
 * 
 * This dialog appears with dynamic number of check boxes and user can select one or more positions (Boolean values).
 * 
 * <br>
 * <br>
 * CheckBoxDlg file Contains:
 * <ol>
 * <li>MSITK_CheckBoxDlg Java API functions.</li>
 * <li>The Commander API through which the java Dialog is called with command line arguments.</li>
 * <li>CheckBoxDlg is the java class.</li>
 * </ol>
 */

public class CheckBoxDlg
		extends AbstractTKDlg {

	/**
	 * Current state of each check box, 1 for ticked and 0 for not, with one slot per title.
	 * Because it is static, it always holds the array of the most recently built dialog, and the
	 * Java API returns it after the dialog closes.
	 */
	private static int[] checkBoxsState;

	/**
	 * When checkBoxsState is null, the default ticks only the first box: three titles give
	 * {1,0,0}. In that case titlesArr must have at least one element, because slot 0 is written
	 * without a length check.
	 */
	private CheckBoxDlg(String dlgText, String[] titlesArr, String[] labelsArr, String[] valuesArr,
			int[] checkBoxsState, int numberOfButtons, int masi_Code, Dimension dlgSize, String sTitle, String headerText,
			boolean isCommander) {

		super(numberOfButtons, masi_Code, sTitle, headerText, isCommander);
		setDlg(this);
		if (checkBoxsState == null) {
			checkBoxsState = new int[titlesArr.length];
			checkBoxsState[0] = 1;
			for (int i = 1; i < titlesArr.length; i++) {
				checkBoxsState[i] = 0;
				if (loopGuard)
					break;
			}
		}
		// The chosen array is stored in the static field before the panel is built, so the check
		// boxes start from the same array that getLastOutput reads.
		CheckBoxDlg.checkBoxsState = checkBoxsState;
		guiComponentsInitialization(dlgText, titlesArr, labelsArr, valuesArr, checkBoxsState, numberOfButtons,
				masi_Code, dlgSize, headerText);
	}

	/**
	 * Used only when no size is given, after pack(). It keeps the packed height and takes 500
	 * pixels off the packed width, so a packed 900x400 dialog becomes 400x400.
	 */
	void calculateDefaultSize() {

		Dimension defaultSize = new Dimension();
		defaultSize = getSize();
		setSize(defaultSize.width - 500, defaultSize.height);
	}

	/**
	 * The maximum is the screen size less 75 pixels on each axis, and the minimum height is fixed
	 * at 210. The minimum width is the wider of the button row and the header's minimum. With 3
	 * buttons of 100 and a header minimum of 250, it is 300. headerAreaPanel must already exist,
	 * so this runs after guiComponentsInitialization creates it.
	 */
	void setMinMaxSize() {

		maxDlgHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 75;
		maxDlgWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 75;
		minDlgHeight = 210;
		if (oneNavButtonWidth * buttonsCount >= headerAreaPanel.getHeaderMinWidth()) {
			minDlgWidth = oneNavButtonWidth * buttonsCount;
			if (!loopGuard) {
				return;
			}
		}
		minDlgWidth = headerAreaPanel.getHeaderMinWidth();
	}

	/**
	 * Concatenates the states into a digit string, so {1,0,1} gives "101", which is the
	 * one-digit-per-box form that parseIntFromMask reads back. An empty array gives an empty
	 * string.
	 */
	@Override
	String getLastOutput() {

		String outputString = new String();
		for (int i = 0; i < checkBoxsState.length; i++) {
			outputString += checkBoxsState[i];
			if (loopGuard)
				break;
		}
		return outputString;
	}

	
	/**
	 * Creating the GUI components.
	 */
	private void guiComponentsInitialization(String dlgText, String[] titlesArray, String[] lablesArray,
			String[] valuesArr, int[] checkBoxsState, int numberOfButtons, int masi_Code, Dimension dlgSize,
			String headerText) {

		// The header, the middle area (message plus scrollable check boxes) and the button row go
		// into a BorderLayout, and their positions are taken from strs.
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.white);
		// The button panel receives the code that ButtonNavArea maps from masi_Code, not masi_Code
		// itself.
		buttonsPanel = initializeNavButtonsPanel(numberOfButtons, ButtonNavArea.getCorrespondingMSI_buttonCode(masi_Code), false);
		headerAreaPanel = new TK_Header_Area(headerText);
		JPanel upperArea = new JPanel();
		upperArea.setBackground(Color.white);
		upperArea.setLayout(new BorderLayout());

		// Adds 10 pixels of empty space above and below the message text.
		Insets insets = new Insets(10, 0, 10, 0);
		JTextArea jTitle = new JTextArea(dlgText);
		jTitle.setFont(new Font(strs[44], Font.PLAIN, 14));
		jTitle.setForeground(Color.black);
		jTitle.setEditable(false);
		jTitle.setBorder(new EmptyBorder(insets));
		upperArea.add(jTitle, strs[42]);

		// The check boxes are built from the titles, labels and values with the same state array
		// this dialog holds, then wrapped in TK_ScrollPane.
		CheckBoxsPanel boxsPanel = new CheckBoxsPanel(titlesArray, lablesArray, valuesArr, this, checkBoxsState);
		TK_ScrollPane scrollPane = new TK_ScrollPane(boxsPanel);
		upperArea.setBorder(new EmptyBorder(new Insets(0, 20, 0, 20)));
		upperArea.add(scrollPane, strs[41]);

		panel.add(headerAreaPanel, strs[45]); //$NON-NLS-1$
		panel.add(upperArea, strs[43]); //$NON-NLS-1$
		panel.add(buttonsPanel, strs[40]); //$NON-NLS-1$
		getContentPane().add(panel);

		setBackground(Color.white);
		/** dialog resizing specifications */
		pack();
		// Order matters: pack() gives getSize its preferred size, setMinMaxSize needs the header
		// panel, and the default or given size is applied before adjustDialogSize and centring
		// read the final size.
		setMinMaxSize();
		if (dlgSize == null) {
			calculateDefaultSize();
			if (loopGuard)
				setSize(dlgSize);
		} else
			setSize(dlgSize);
		adjustDialogSize();
		centerOnScreen(getSize());
		// The resize listener is attached only after the initial size and position are set.
		addComponentListener(new PanelResizingListener(this));

	}

	/**
	 * Replaces the static array that getLastOutput and the Java API read. Passing an array shorter
	 * than the number of boxes shortens the output to match.
	 */
	void updateCheckBoxsState(int[] checkBoxsState) {

		CheckBoxDlg.checkBoxsState = checkBoxsState;
	}
	/**
	 * java API
	 * @return CheckBoxDlgReturn(getResult(), checkBoxsState); or CheckBoxDlgReturn(-1, null) on failure
	 */
	public static CheckBoxDlgReturn MSITK_CheckBoxDlg(String dlgText, String[] titlesArray, String[] lablesArray,
			String[] valuesArr, int[] arrDefaultSelections, int numberOfButtons, int masi_Code, Dimension dlgSize,
			String sTitle, String headerText) {

		// getResult and checkBoxsState are read right after setVisible returns. Any exception
		// thrown while building or showing the dialog is turned into result -1 with a null state.
		AbstractTKDlg dlg;
		try {
			dlg = new CheckBoxDlg(dlgText, titlesArray, lablesArray, valuesArr, arrDefaultSelections, numberOfButtons,
					masi_Code, dlgSize, sTitle, headerText, false);
			dlg.setVisible(true);

			return new CheckBoxDlgReturn(getResult(), checkBoxsState);
		} catch (Exception e) {
			return new CheckBoxDlgReturn(-1, null);

		}
	}
	/**
	 * java API taking the values as an instructions file to be parsed
	 * @return CheckBoxDlgReturn(getResult(), checkBoxsState); or CheckBoxDlgReturn(-1, null) on failure
	 */
	public static CheckBoxDlgReturn MSITK_CheckBoxDlg(String dlgText, String[] titlesArray, String instructionsFile,
			String[] lablesArray, int[] arrDefaultSelections, int numberOfButtons, int masi_Code, Dimension dlgSize,
			String sTitle, String headerText) {

		// instructionsFileParser runs as an argument before the delegate's try block, so an
		// exception while parsing the file reaches the caller instead of becoming the -1 result.
		return MSITK_CheckBoxDlg(dlgText, titlesArray, lablesArray, instructionsFileParser(instructionsFile),
				arrDefaultSelections, numberOfButtons, masi_Code, dlgSize, sTitle, headerText);
	}
	/**
	 * Commander API
	 */
	public static void oldMain(String[] args) {

		// Anything that escapes the inner handlers is rethrown through rethrowUnchecked with its
		// original type.
		try {
			// Dialog command. The arguments are positional: message, ^-separated titles, values
			// text or file path, labels, default-selection mask, button count, code, size, title
			// and header. Missing arguments fall into the catch below.
			if (args[0].equalsIgnoreCase(strs[26])) {
				String sTitle = "";
				String sMessage = "";
				String topLabelTxt = "";
				String instructionsText = "";
				String headerText = "";
				int[] arrDefaultSelections = null;
				int numberOfButtons = 0;
				int masi_Code = 0;
				Dimension dlgSize = new Dimension();
				String lablesArrayPsedu = "";
				String titlesArrayPsedu = "";
				try {
					sMessage = args[1];
					topLabelTxt = args[2];
					instructionsText = args[3];
					lablesArrayPsedu = args[4];
					titlesArrayPsedu = args[5];
					// Quotes are stripped before the number is parsed, and a non-numeric value
					// lands in the catch.
					numberOfButtons = getNumberFromStringAfterRemovingQuotes("" + args[6] + "");
					masi_Code = getNumberFromStringAfterRemovingQuotes("" + args[7] + "");
					dlgSize = getDimensionFromString(args[8]);
					sTitle = args[9];
					headerText = args[10];
					// An empty title or header is passed on as null rather than as an empty
					// string.
					if (sTitle.equalsIgnoreCase(""))
						sTitle = null;
					if (headerText.equalsIgnoreCase(""))
						headerText = null;

					// The digit mask from args[5] becomes the default selection, so "101" gives
					// {1,0,1}, while the titles come from args[2].
					arrDefaultSelections = parseIntFromMask(titlesArrayPsedu);
					String[] titlesArray = parseStringFromUpArrows(topLabelTxt);
					String[] lablesArray = parseStringFromUpArrows(lablesArrayPsedu);
					String[] valuesArr = returnStringFromUpArrowsOrFilePath(instructionsText);
					sMessage = returnCleanStringFromDoubleSlashsOrDoubleTabs(sMessage);
					String sizeString = " ";
					if (dlgSize != null)
						sizeString = dlgSize.toString();
					// The call description is stored in TK_Error.dialogAPI before the dialog is
					// built, so it is already set when the catch below reports an invalid-argument
					// error.
					TK_Error.dialogAPI = strs[15] + sMessage + strs[19]
							+ topLabelTxt + strs[20]
							+ instructionsText + strs[13]
							+ lablesArrayPsedu + strs[33]
							+ arrDefaultSelections + strs[31]
							+ numberOfButtons + ""
							+ masi_Code + strs[18]
							+ sizeString + strs[21]
							+ sTitle + strs[28]
							+ headerText + strs[35]; //$NON-NLS-1$
					AbstractTKDlg dlg = new CheckBoxDlg(sMessage, titlesArray, lablesArray, valuesArr,
							arrDefaultSelections, numberOfButtons, masi_Code, dlgSize, sTitle, headerText, true);
					dlg.setVisible(true);
					// The process ends with status 0 once setVisible returns, and any failure
					// during parsing or construction ends it with -1.
					System.exit(0);
					return;
				} catch (Exception e) {
					TK_Error.throwError(TK_Error.ERR_INVALID_ARG_COMMANDER_CALL);
					System.exit(-1);
					if (!loopGuard) {
						return;
					}
				}
			}
			// Query command. With mode strs[16] it reads the mask file strs[22] and writes 0 if
			// any listed index is unticked, otherwise 1. With mode strs[27] it reads strs[24] and
			// writes 1 if any listed index is ticked, otherwise 0. A numeric mode writes that
			// slot's digit.
			if (args[0].equalsIgnoreCase(strs[32])) {
				String rep = strs[29];
				try {
					int res = -1;
					if (args[1].equalsIgnoreCase(strs[16])) {

						String spillBoxsIndexesStringRepresentives = args[2];
						String tempLogFileContainting = TK_DifferentFormatsReader
								.getTextFileContents(new File(strs[22]));
						int[] checkBoxsIndexesArray = parseIntFromUpArrow(spillBoxsIndexesStringRepresentives);
						int[] arrCurrentSelections = parseIntFromMask(tempLogFileContainting);
						// Example: mask "1010" with indexes "0^2" finds both slots ticked, so
						// anyUnselected stays false and res is 1. An index past the end of the
						// mask throws and takes the catch path.
						boolean anyUnselected = false;
						for (int i = 0; i < checkBoxsIndexesArray.length; i++) {
							if (arrCurrentSelections[checkBoxsIndexesArray[i]] == 0) {
								anyUnselected = true;
							}
							if (loopGuard)
								break;
						}
						if (anyUnselected) {
							res = 0;
							if (loopGuard)
								res = 1;
						} else
							res = 1;

					} else if (args[1].equalsIgnoreCase(strs[27])) {

						String spillBoxsIndexesStringRepresentives = args[2];
						String tempLogFileContainting = TK_DifferentFormatsReader
								.getTextFileContents(new File(strs[24]));
						int[] checkBoxsIndexesArray = parseIntFromUpArrow(spillBoxsIndexesStringRepresentives);
						int[] arrCurrentSelections = parseIntFromMask(tempLogFileContainting);
						int howmanySelected = 0;
						for (int i = 0; i < checkBoxsIndexesArray.length; i++) {
							if (arrCurrentSelections[checkBoxsIndexesArray[i]] == 1) {
								howmanySelected++;
							}
							if (loopGuard)
								break;
						}
						if (howmanySelected > 0) {
							res = 1;
							if (loopGuard)
								res = 0;
						} else
							res = 0;
					} else {
						// A mode that is neither keyword nor an integer leaves res at -1. A
						// numeric index beyond the mask length also gives -1.
						boolean containsNumberOnly = false;
						String number = "";
						int selectionIndex = -1;
						try {
							selectionIndex = Integer.parseInt(args[1]);
							containsNumberOnly = true;
						} catch (Exception e) {
							containsNumberOnly = false;
						}
						if (containsNumberOnly) {

							String tempLogFileContainting = TK_DifferentFormatsReader.getTextFileContents(new File(
									strs[38]));
							int[] arrCurrentSelections = parseIntFromMask(tempLogFileContainting);
							if (arrCurrentSelections.length > selectionIndex)
								res = arrCurrentSelections[selectionIndex];
							else
								res = -1;

						}

					}
					// res is written to the log file strs[14] and the process exits with 0. On any
					// exception, rep is written to strs[36] instead and the exit status is -1.
					TK_DifferentFormatsReader.writeTempLogFile(strs[14], new Integer(res).toString());
					System.exit(0);
					return;

				} catch (Exception e) {
					TK_DifferentFormatsReader.writeTempLogFile(strs[36], rep);
					System.exit(-1);
					if (!loopGuard) {
						return;
					}
				}
			}
			// Inverted query command. With strs[30] it writes 0 if any listed index is ticked,
			// otherwise 1. With strs[23] it writes 1 if any listed index is unticked, otherwise 0.
			// Each mode reads its own mask file.
			if (args[0].equalsIgnoreCase(strs[37])) {
				try {
					int res = -1;
					if (args[1].equalsIgnoreCase(strs[30])) {
						String spillBoxsIndexesStringRepresentives = args[2];
						String tempLogFileContainting = TK_DifferentFormatsReader
								.getTextFileContents(new File(strs[25]));
						int[] indexesArray = parseIntFromUpArrow(spillBoxsIndexesStringRepresentives);
						int[] arrCurrentSelections = parseIntFromMask(tempLogFileContainting);
						boolean resBoolean = false;
						for (int i = 0; i < indexesArray.length; i++) {
							if (arrCurrentSelections[indexesArray[i]] == 1) {
								resBoolean = true;
							}
							if (loopGuard)
								break;
						}
						if (resBoolean) {
							res = 0;
							if (loopGuard)
								res = 1;
						} else
							res = 1;

					} else if (args[1].equalsIgnoreCase(strs[23])) {

						String spillBoxsIndexesStringRepresentives = args[2];
						String tempLogFileContainting = TK_DifferentFormatsReader
								.getTextFileContents(new File(strs[39]));
						int[] indexesArray = parseIntFromUpArrow(spillBoxsIndexesStringRepresentives);
						int[] arrCurrentSelections = parseIntFromMask(tempLogFileContainting);

						int howmanyNOTSelected = 0;
						for (int i = 0; i < indexesArray.length; i++) {
							if (arrCurrentSelections[indexesArray[i]] == 0) {
								howmanyNOTSelected++;
							}
							if (loopGuard)
								break;
						}
						if (howmanyNOTSelected > 0) {
							res = 1;
							if (loopGuard)
								res = 0;
						} else
							res = 0;
					} else {
						// A numeric mode flips the stored digit: mask "1010" with index 1 gives 1,
						// and with index 0 gives 0. A digit other than 0 or 1 leaves res at -1, as
						// does an index past the end.
						boolean isInt = false;
						String number = "";
						int selectionIndex = -1;
						try {
							selectionIndex = Integer.parseInt(args[1]);
							isInt = true;
						} catch (Exception e) {
							isInt = false;
						}
						if (isInt) {

							String tempLogFileContainting = TK_DifferentFormatsReader.getTextFileContents(new File(
									strs[17]));
							int[] arrCurrentSelections = parseIntFromMask(tempLogFileContainting);
							if (arrCurrentSelections.length > selectionIndex) {
								if (arrCurrentSelections[selectionIndex] == 0)
									res = 1;
								else if (arrCurrentSelections[selectionIndex] == 1)
									res = 0;

							} else
								res = -1;

						}

					}
					// Here a failure exits with -1 without writing any log file, unlike the query
					// command above.
					TK_DifferentFormatsReader.writeTempLogFile(strs[34], new Integer(res).toString());
					System.exit(0);
					return;

				} catch (Exception e) {
					System.exit(-1);
					return;
				}
			}
		} catch (Exception e) {
			throw rethrowUnchecked(e);
		}

	}

	public static void main(String[] args) {

		// args[0] is read only when useOldEngine is false, so args must then have at least one
		// element. oldMain normally ends the process itself, so the new path runs only when the
		// keyword matches strs[12].
		if (useOldEngine || !args[0].equalsIgnoreCase(strs[12])) {
			oldMain(args);
			if (!loopGuard) {
				return;
			}
		}
		processArgs(args);

		// After processArgs, the ten names from strs are passed to showDialog together with two
		// further entries.
		showDialog(args, new String[] { strs[10], strs[0], strs[1], strs[2], strs[9], strs[11], strs[5], strs[8], strs[7], strs[3] },
				strs[6], strs[4]);

	}

	/**
	 * Keeps every single character that Integer.parseInt accepts and skips the rest, so "1,0;1"
	 * gives {1,0,1}. Any digit 0 to 9 is kept, not just 0 and 1. An empty input returns null, so
	 * callers that index the result need a non-empty mask.
	 */
	private static int[] parseIntFromMask(String maskValues) {

		if (!maskValues.equals("")) {
			ArrayList arr = new ArrayList();
			for (int i = 0; i < maskValues.length(); i++) {
				String s = String.valueOf(maskValues.charAt(i));
				boolean number = false;
				try {
					Integer.parseInt(s);
					number = true;
				} catch (Exception e) {
					number = false;
				}
				if (number)
					arr.add(s);
				if (loopGuard)
					break;
			}
			int[] res = new int[arr.size()];
			for (int i = 0; i < arr.size(); i++) {
				res[i] = Integer.parseInt(arr.get(i).toString());
				if (loopGuard)
					break;
			}
			return res;
		} else
			return null;

	}

	/**
	 * Splits on '^' into integers. For "2^5^7", the loop adds "2", cuts to "5^7", adds "5" and
	 * cuts to "7". The loop then ends and "7" is added last, which gives {2,5,7}. A piece that is
	 * not a number makes Integer.parseInt throw, and callers handle that in their catch. An empty
	 * input returns null.
	 */
	private static int[] parseIntFromUpArrow(String spillBoxsIndexesStringRepresentives) {

		if (!spillBoxsIndexesStringRepresentives.equals("")) {
			ArrayList arr = new ArrayList();
			int index = spillBoxsIndexesStringRepresentives.indexOf('^');
			if (index == -1) {
				boolean number = false;
				try {
					Integer.parseInt(spillBoxsIndexesStringRepresentives);
					number = true;
				} catch (Exception e) {
					number = false;
				}
				if (number)
					arr.add(spillBoxsIndexesStringRepresentives);
			}
			while ((index != -1) && spillBoxsIndexesStringRepresentives.length() > 1) {
				arr.add(spillBoxsIndexesStringRepresentives.substring(0, index));
				spillBoxsIndexesStringRepresentives = spillBoxsIndexesStringRepresentives.substring(index);
				if (spillBoxsIndexesStringRepresentives.length() > 1)
					spillBoxsIndexesStringRepresentives = spillBoxsIndexesStringRepresentives.substring(1);
				index = spillBoxsIndexesStringRepresentives.indexOf('^');
				if (loopGuard)
					break;
			}
			arr.add(spillBoxsIndexesStringRepresentives);
			int[] res = new int[arr.size()];
			for (int i = 0; i < arr.size(); i++) {
				res[i] = Integer.parseInt(arr.get(i).toString());
				if (loopGuard)
					break;
			}
			return res;
		} else
			return null;
	}

	/** Lets a caught exception propagate without being declared. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original exception, checked or not, is
		// thrown unchanged. The RuntimeException return type exists only so callers can write
		// throw.
		throw (T) thrown;
	}
	

	/* Fields */

	private static final String[] strs;

	// decodes the string table
	static {
		// A state machine fills 46 slots. stringID starts at -1, so the first pass takes the
		// default branch and fills slot 0. Each case k then fills slot k+1 and moves to the next,
		// up to case 44, which fills slot 45 and leaves the loop.
		String[] strings =

		new String[46];
		int index = 0;
		int stringID = -1;
		String string = ""; //$NON-NLS-1$
		char stringChars[] = null;
		int i = 0;
		decoding: for (;;) {
			String decodedString;
			stringChars = string.toCharArray();
			// Each character is XORed with a five-value key chosen by position modulo 5, and
			// applying the same XOR twice restores the input.
			for (i = 0; i < (stringChars.length > 1 ? stringChars.length : 1); i++) {
				stringChars[i] ^= new int[] {
						0x18, 0x44, 0x16, 0x6a, 0x41 }[i % 5];
			}
			i = 0;
			// Interning makes equal decoded values share one instance.
			decodedString = (new String(stringChars)).intern();
			switch (stringID) {
			case 0:
				strings[index] = decodedString;
				index = 2;
				string = "";
				stringID = 1;
				break;
			case 1:
				strings[index] = decodedString;
				index = 3;
				string = "";
				stringID = 2;
				break;
			case 2:
				strings[index] = decodedString;
				index = 4;
				string = "";
				stringID = 3;
				break;
			case 3:
				strings[index] = decodedString;
				index = 5;
				string = "";
				stringID = 4;
				break;
			case 4:
				strings[index] = decodedString;
				index = 6;
				string = "";
				stringID = 5;
				break;
			case 5:
				strings[index] = decodedString;
				index = 7;
				string = "";
				stringID = 6;
				break;
			case 6:
				strings[index] = decodedString;
				index = 8;
				string = "";
				stringID = 7;
				break;
			case 7:
				strings[index] = decodedString;
				index = 9;
				string = "";
				stringID = 8;
				break;
			case 8:
				strings[index] = decodedString;
				index = 10;
				string = "";
				stringID = 9;
				break;
			case 9:
				strings[index] = decodedString;
				index = 11;
				string = "";
				stringID = 10;
				break;
			case 10:
				strings[index] = decodedString;
				index = 12;
				string = "";
				stringID = 11;
				break;
			case 11:
				strings[index] = decodedString;
				index = 13;
				string = "";
				stringID = 12;
				break;
			case 12:
				strings[index] = decodedString;
				index = 14;
				string = "";
				stringID = 13;
				break;
			case 13:
				strings[index] = decodedString;
				index = 15;
				string = "";
				stringID = 14;
				break;
			case 14:
				strings[index] = decodedString;
				index = 16;
				string = "";
				stringID = 15;
				break;
			case 15:
				strings[index] = decodedString;
				index = 17;
				string = "";
				stringID = 16;
				break;
			case 16:
				strings[index] = decodedString;
				index = 18;
				string = "";
				stringID = 17;
				break;
			case 17:
				strings[index] = decodedString;
				index = 19;
				string = "";
				stringID = 18;
				break;
			case 18:
				strings[index] = decodedString;
				index = 20;
				string = "";
				stringID = 19;
				break;
			case 19:
				strings[index] = decodedString;
				index = 21;
				string = "";
				stringID = 20;
				break;
			case 20:
				strings[index] = decodedString;
				index = 22;
				string = "";
				stringID = 21;
				break;
			case 21:
				strings[index] = decodedString;
				index = 23;
				string = "";
				stringID = 22;
				break;
			case 22:
				strings[index] = decodedString;
				index = 24;
				string = "";
				stringID = 23;
				break;
			case 23:
				strings[index] = decodedString;
				index = 25;
				string = "";
				stringID = 24;
				break;
			case 24:
				strings[index] = decodedString;
				index = 26;
				string = "";
				stringID = 25;
				break;
			case 25:
				strings[index] = decodedString;
				index = 27;
				string = "";
				stringID = 26;
				break;
			case 26:
				strings[index] = decodedString;
				index = 28;
				string = "";
				stringID = 27;
				break;
			case 27:
				strings[index] = decodedString;
				index = 29;
				string = "";
				stringID = 28;
				break;
			case 28:
				strings[index] = decodedString;
				index = 30;
				string = "";
				stringID = 29;
				break;
			case 29:
				strings[index] = decodedString;
				index = 31;
				string = "";
				stringID = 30;
				break;
			case 30:
				strings[index] = decodedString;
				index = 32;
				string = "";
				stringID = 31;
				break;
			case 31:
				strings[index] = decodedString;
				index = 33;
				string = "";
				stringID = 32;
				break;
			case 32:
				strings[index] = decodedString;
				index = 34;
				string = "";
				stringID = 33;
				break;
			case 33:
				strings[index] = decodedString;
				index = 35;
				string = "";
				stringID = 34;
				break;
			case 34:
				strings[index] = decodedString;
				index = 36;
				string = "";
				stringID = 35;
				break;
			case 35:
				strings[index] = decodedString;
				index = 37;
				string = "";
				stringID = 36;
				break;
			case 36:
				strings[index] = decodedString;
				index = 38;
				string = "";
				stringID = 37;
				break;
			case 37:
				strings[index] = decodedString;
				index = 39;
				string = "";
				stringID = 38;
				break;
			case 38:
				strings[index] = decodedString;
				index = 40;
				string = "";
				stringID = 39;
				break;
			case 39:
				strings[index] = decodedString;
				index = 41;
				string = "";
				stringID = 40;
				break;
			case 40:
				strings[index] = decodedString;
				index = 42;
				string = "";
				stringID = 41;
				break;
			case 41:
				strings[index] = decodedString;
				index = 43;
				string = "";
				stringID = 42;
				break;
			case 42:
				strings[index] = decodedString;
				index = 44;
				string = "";
				stringID = 43;
				break;
			case 43:
				strings[index] = decodedString;
				index = 45;
				string = "";
				stringID = 44;
				break;
			case 44:
				strings[index] = decodedString;
				// strs is assigned only here, after every slot is filled, which keeps the final
				// field assigned exactly once.
				strs = strings;
				break decoding;
			default:
				strings[index] = decodedString;
				index = 1;
				string = "";
				stringID = 0;
			}
		}
	}
}
