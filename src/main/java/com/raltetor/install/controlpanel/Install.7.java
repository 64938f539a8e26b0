package com.raltetor.install.controlpanel;
import com.raltetor.install.controlpanel.engine.EngineSettings;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.gui.InstallSplash;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import com.raltetor.licensing.License;
import com.raltetor.licensing.LicenseService;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Robot;
import java.awt.Window;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.help.DefaultHelpBroker;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

//
// Main class of the installer.
//
public class Install
    implements CPHelpButtonMsg.Listener,
               CPExitMsg.Listener,
               CPResetSourceOffsetMsg.Listener,
               CPInstallExitMsg.Listener
{

    private static InstallContext installState;

    private static boolean internalFlag;

    public static final String appName;

    public static String productName;

    // Selects which commands are used to look up a program
    public static boolean checkLicense;

    // Name of lock file
    public static final String lockFileName;

    // Marker file name
    public static final String logFileName;

    // Wait dialog shown while a file is being launched
    static JDialog mainDialog;

    public static ArrayList componentList;

    // The current locale
    public static Locale locale;

    public static final String productTitle;

    public static ConsoleOutput console;

    private static InstallConfig config;

    private static LicenseService licenseService;

    private static License license;

    public static String installPath;

    static InstallSplash splashScreen;

    private static String fileArgument;

    private static String hostName;

    // When set, no help is shown
    static boolean helpDisabled;

    private static boolean debugLog;

    private static boolean isReported;

    /* dialogs needed for other classes */
    static InstallGUI gui;

    private static boolean initialized;

    /* use a fixed answer at the console prompts instead of reading input */
    static boolean confirmCancel;

    public static String configFile;
    public static String companyName;
    public static String fieldSeparator;

    // When set, pauseRobot() waits
    private static boolean isRegistered;

    private static InstallStep currentStep; /* help for the default locale */
    /**
     * Help holders picked by getHelpBroker(): Japanese, Chinese, French, German and Italian, in
     * that order.
     */
    private static InstallStep japaneseHelpBroker;
    private static InstallStep chineseHelpBroker;
    private static InstallStep finishStep;
    private static InstallStep errorPage;
    private static InstallStep finalPage;

    // Console input: start of the current answer, end of the current line,
    // number of bytes read and the bytes themselves
    private static int startOffset;
    private static int errorCount;
    private static int bufferLength;
    /**
     * These persist between calls, so input typed ahead of one prompt answers the next one before
     * the console is read again.
     */
    private static byte[] buffer;

    private static final String[] stringTable;

    public static void launchFile( String fileName )
	{
		boolean _fall_through;
		_fall_through = ResourceStrings.fallThrough;
		String mimeType = "";
		String jreCmd;
		Process p;

		jreCmd = System.getProperty( stringTable[ 44] );

		if( fileName.startsWith( stringTable[ 186]) || fileName.startsWith( stringTable[ 223] ) )
		{
			// not a local file, nothing to check
		}
		else
		{
			final File installedHelpFile = new File( fileName );

			if( !( installedHelpFile.exists() && installedHelpFile.isFile() ) )
			{
				showMessageWithDetail( 6, 
							 stringTable[ 220], 
							 new StringBuffer( ResourceStrings.getString( stringTable[ 225]) ), 
							 new StringBuffer( ResourceStrings.getString( stringTable[ 228]) ), 
							 new ErrorMessage( '\n' + fileName ) );
				return;
			}
			else if(! installedHelpFile.canRead() )
			{
				showMessageWithDetail( 6, 
							 stringTable[ 222], 
							 new StringBuffer( ResourceStrings.getString( stringTable[ 213]) ), 
							 new StringBuffer( ResourceStrings.getString( stringTable[ 203]) ), 
							 new ErrorMessage( '\n' + fileName ) );
				return;
			}
			else
			{
				final int extIndex = fileName.lastIndexOf( "." );
				// The extension keeps its leading dot, e.g. "guide.pdf" gives ".pdf". It is then
				// compared, ignoring case, with table entries.
				mimeType = fileName.substring( extIndex );

				// Show hourglass cursor
				if( !isGuiDisabled() )
				{
					InstallGUI.getApp().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

					mainDialog = MessageDlg.showWaitDlg( new StringBuffer( ResourceStrings.getString( stringTable[ 214]) ), 
														 new StringBuffer( ResourceStrings.getString( stringTable[ 218]) ) );
					mainDialog.addWindowListener( new WaitDialogListener() );
				}
			}
		}

		final ArrayList<String> fileLst = new ArrayList<String>();
		fileLst.add( fileName );

		try
		{
			if( ( jreCmd != null ) && jreCmd.startsWith( stringTable[ 34] ) )
			{
				final String cmd[] = { stringTable[ 43], stringTable[ 46], stringTable[ 215], " ", fileName };
				p = Runtime.getRuntime().exec( cmd );

				if( !isGuiDisabled() )
				{
					if( mainDialog != null )
					{
						mainDialog.setAlwaysOnTop( true );
						mainDialog.setVisible( true );
					}
				}

				if( p != null )
				{
					// Any non-negative value read back is reported through the catch block below
					// as a launch failure. Only a negative value returns without a message.
					final long jar_return_code = readLongFromProcess( p );
					if( jar_return_code >= 0 )
					{
						throw( new java.lang.Exception( ResourceStrings.getString( stringTable[ 229] ) + fileName ) );
					}
				}
				return;
			}


			final Vector<String> availableCmds = new Vector<String>();
			if( mimeType.equalsIgnoreCase( stringTable[ 209] ) )
			{
				availableCmds.insertElementAt( stringTable[ 208], 0);
                // Both inserts go to index 0, so this entry ends up ahead of the one inserted just
                // before it and is tried first.
                availableCmds.insertElementAt( stringTable[ 233], 0);
			}
			else if( !mimeType.equalsIgnoreCase( stringTable[ 217] )  &&
					 !mimeType.equalsIgnoreCase( stringTable[ 224] )  &&
					 ( fileName.startsWith( stringTable[ 186] ) || 
					   mimeType.equalsIgnoreCase( stringTable[ 231] )  ||
					   mimeType.equalsIgnoreCase( stringTable[ 207] ) ) )
			{
				// The order here is the order of preference: findAvailableCommand returns the
				// first entry present on this system.
				availableCmds.add( stringTable[ 236] );
				availableCmds.add( stringTable[ 235] );
				availableCmds.add( stringTable[ 216] );
				availableCmds.add( stringTable[ 206] );
			}

			// Returns null when the list is empty, for example for an extension matched by neither
			// branch above. The no-command messages below are then shown.
			final String supportedCmd = findAvailableCommand( availableCmds );
			if( supportedCmd != null )
			{
				// iterate through available commands until one runs without error
				String cmd = supportedCmd;
				while( null != cmd )
				{
					p = Runtime.getRuntime().exec( new String[] { cmd, fileName } );
					if( fileName.startsWith( stringTable[ 186] ) || mimeType.equalsIgnoreCase( stringTable[ 231] ) ||
						mimeType.equalsIgnoreCase( stringTable[ 207] ) )
					{
						/* If the process has already ended with a non-zero exit code three seconds
						   after it was started, drop this command and try the next one. */
						ProcessWatcher waitThread = new ProcessWatcher( p );
						waitThread.startWatching();
						// The command counts as failed only if the process has already ended, with
						// a non-zero exit code, after three seconds. A process that is still
						// running or that exited with 0 is kept. Either way the user waits the
						// full three seconds.
						Thread.sleep( 3000 );
						if( waitThread.hasFinished() && ( p.exitValue() != 0 ) )
						{
							// The failed command is dropped and the next one found on the system
							// is tried. When ResourceStrings.fallThrough is set, the loop ends
							// after this first attempt even if another command was found.
							availableCmds.remove( cmd );
							cmd = findAvailableCommand( availableCmds );
							if( !_fall_through )
							{
								continue;
							}
						}
					}
					/* we have a good candidate */
					cmd = null;
				}

                /* Show the wait dialog */
				if( !isGuiDisabled() )
				{
	                if( mainDialog != null )
					{
	                    mainDialog.setAlwaysOnTop( true );
	                    mainDialog.setVisible( true );
					}
				}

			}
			else
			{
				/* no command found: report that the file can't be opened */
				if( mimeType.equalsIgnoreCase( stringTable[ 209] ) ||
					mimeType.equalsIgnoreCase( stringTable[ 207] ) ||
					mimeType.equalsIgnoreCase( stringTable[ 231] )  )
				{
					showMessageWithFiles( 6, 
								 stringTable[ 234], 
								 new StringBuffer( ResourceStrings.getString( stringTable[ 230]) ), 
								 new StringBuffer( MessageFormat.format( ResourceStrings.getString( stringTable[ 212]) , 
								 availableCmds.toString() ) ), 
								 fileLst, 
								 new ErrorMessage( ResourceStrings.getString( stringTable[ 226]) ) );
					if( !_fall_through )
					{
						return;
					}
				}
				showMessageWithFiles( 6, 
							 stringTable[ 211], 
							 new StringBuffer( ResourceStrings.getString( stringTable[ 221])  ), 
							 new StringBuffer( ResourceStrings.getString( stringTable[ 210])  ), 
							 fileLst, 
							 new ErrorMessage( ResourceStrings.getString( stringTable[ 204]) ) );
			}
		}
		catch( Exception e )
		{
			showMessageWithFiles( 6, 
						 stringTable[ 205], 
						 new StringBuffer( ResourceStrings.getString( stringTable[ 227])  ), 
						 new StringBuffer( ResourceStrings.getString( stringTable[ 219]) ), 
						 fileLst, 
						 new ErrorMessage( ResourceStrings.getString( stringTable[ 232]) ) );
		}
	}


	/**
	 * Returns the first listed command that the lookup reports as present (exit code 0), or null
	 * if none is present. checkLicense selects which lookup command is run. With
	 * ResourceStrings.fallThrough set, only the first entry is examined.
	 */
	public static String findAvailableCommand( Vector<String> availableCmds ) 
		throws InterruptedException, IOException
	{
		boolean _fall_through = ResourceStrings.fallThrough;
		int loopCount = 0;
		Process p = null;
		String browserCmd = null;

		/* return the first command in the list that is found on this system */
		while( ( loopCount < availableCmds.size() ) && ( browserCmd == null ) )
		{
			if( checkLicense )
			{
				p = Runtime.getRuntime().exec( new String[] { stringTable[ 154], stringTable[ 152], availableCmds.get( loopCount ) } );
				if( p.waitFor() == 0 )
				{
					browserCmd = availableCmds.get( loopCount );
				}
			}

			// Without checkLicense this is the only lookup. With it, this second lookup runs only
			// under fallThrough and only after the first one has already found the command.
			if( !checkLicense || ( _fall_through && browserCmd != null ) )
			{
				p = Runtime.getRuntime().exec( new String[] { stringTable[ 153], availableCmds.get( loopCount ) } );
				if( p.waitFor() == 0 )
				{
					browserCmd = availableCmds.get( loopCount );
				}
			}
			loopCount++;
			if( _fall_through )
			{
				break;
			}
		}
		return browserCmd ;
	}

	
	//-----------------------------------------------------------------------
	// Pause for three seconds (see pauseRobot).
	//-----------------------------------------------------------------------
	public static void pauseBriefly()
	{
		pauseRobot(3 * 1000);
	}

	
	//-----------------------------------------------------------------------
	// If pausing is enabled, log and wait for the given number of milliseconds.
	//-----------------------------------------------------------------------
	public static void pauseRobot(int millis)
	{
		if(isRegistered)
		{
			console.out().println(ResourceStrings.getString(stringTable[192]) + stringTable[191] + millis + "]");
			console.out().flush();
			Robot r = null;

			try
			{
				r = new Robot();
			}
			catch(Exception e)
			{
			}

			// The wait is skipped entirely unless isRegistered is set. Callers must not rely on
			// the delay happening.
			r.delay(millis);
		}
	}


	//-----------------------------------------------------------------------
	// Check the current locale, and return the corresponding help holder
	//-----------------------------------------------------------------------
	private InstallStep getHelpBroker()
	{
		// Only the language is compared, so every region of a language, such as zh_CN and zh_TW,
		// shares one help holder. Any language not listed here, English included, gets
		// currentStep.
		if(Locale.JAPANESE.getLanguage().equals(locale.getLanguage()))
		{
			return japaneseHelpBroker;
		}
		else if(Locale.CHINESE.getLanguage().equals(locale.getLanguage()))
		{
			return chineseHelpBroker;
		}
		else if(Locale.FRENCH.getLanguage().equals(locale.getLanguage()))
		{
			return finishStep;
		}
		else if(Locale.GERMAN.getLanguage().equals(locale.getLanguage()))
		{
			return errorPage;
		}
		else if(Locale.ITALIAN.getLanguage().equals(locale.getLanguage()))
		{
			return finalPage;
		}

		return currentStep;
	}


	@Override
	//----------------------------------------------------------------------
	// Display context-sensitive help when help button is selected.
	//----------------------------------------------------------------------
	public void helpButtonSelected(CPHelpButtonMsg helpMsg)
	{
		if(!helpDisabled)
		{
			if (gui == null) // no GUI, return
			{
				return;
			}
            if( helpMsg.launchInThread() )
            {
                CPMessageBroker.sendMessage(new CPExecuteBusyMsg(ResourceStrings.getString(stringTable[449]), new HelpLauncher(this, helpMsg) ) );
                if( !ResourceStrings.fallThrough )
                {
                    return;
                }
            }
            showHelp( helpMsg );
		}
	}

    private void showHelp(CPHelpButtonMsg helpMsg)
    {
        boolean _fall_through = ResourceStrings.fallThrough;

        String helpID = helpMsg.getHelpId();

        if(helpID != null)
        {
            try
            {
                if(getHelpBroker().helpBroker == null)
                {
                    throw new Exception(ResourceStrings.getString(stringTable[382]));
                }
                else
                {
                    getHelpBroker().helpBroker.setCurrentID(helpID);
                    // The broker must be a DefaultHelpBroker. Any other type throws
                    // ClassCastException here, which the catch below reports as a help error.
                    Window win = ((DefaultHelpBroker)getHelpBroker().helpBroker).
                            getWindowPresentation().getHelpWindow();
                    win.setAutoRequestFocus(true);
                    // Excluding the help window from modality keeps it usable while a modal
                    // installer dialog is open.
                    win.setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
                    getHelpBroker().helpBroker.setLocale(getLocale());
                    getHelpBroker().helpBroker.setDisplayed(true);
                    getHelpBroker().helpBroker.setViewDisplayed(true);

                    // toFront() is called directly only on the event dispatch thread; from any
                    // other thread it is queued there with invokeLater.
                    if(SwingUtilities.isEventDispatchThread())
                    {
                        // Bring the help window to front
                        win.toFront();
                        if( !_fall_through)
                        {
                            return;
                        }
                    }
                    // otherwise bring it to front on the event dispatch thread
                    SwingUtilities.invokeLater(new HelpWindowRaiser(this, win));
                    return;
                }
            } catch(Exception hbe)
            {
                showMessageWithDetail(6, stringTable[384],
                        new StringBuffer(ResourceStrings.getString(stringTable[387])),
                        new StringBuffer(ResourceStrings.getString(stringTable[386])),
                        new ErrorMessage(ResourceStrings.getString(stringTable[383]) +
                        		hbe.getMessage()));
                if( !_fall_through )
                {
                    return;
                }
            }
        }
        //If we get here, something is wrong
        logAndShow( ResourceStrings.getString(stringTable[381]), stringTable[385] );
    }

	//-----------------------------------------------------------------------
	// License warning and acceptance prompt at the console.
	//-----------------------------------------------------------------------
	public static boolean promptAcceptance()
	{
		return runLicensePrompt( null, null );
	}
	
	public static boolean runLicensePrompt( String newline, String password )
	{
        boolean _fall_through = ResourceStrings.fallThrough;

        // In non-interactive mode the license is accepted without printing anything or reading
        // input.
        if(EngineSettings.getInstance().isNonInteractive())
        {
			return true;
		}

        PrintStream p = null;

		if( Locale.JAPANESE.getLanguage().equals( locale.getLanguage() ) && isWindows() )
		{
			p = console.openOut( Boolean.valueOf( true ), 
						    stringTable[ 268] );
		}
		else
		{
			p = console.out();
		}
		
		// A null newline prints the full license banner. A non-null one prints the password line
		// instead; under fallThrough both are printed.
		if( null == newline )
		{
			p.println("");
			p.println(stringTable[429] + ResourceStrings.getString(stringTable[396]) + stringTable[375]);
			p.println("");
			p.println(ResourceStrings.getString(stringTable[399]));
			p.println(stringTable[408] + ResourceStrings.getString(stringTable[409]));
		}
		if( null != newline || _fall_through )
		{
			p.println("");
			p.println(stringTable[429] + password);
		}

		p.println("");
		p.println(stringTable[133] + ResourceStrings.getString(stringTable[426]));
		p.println("");
		p.println(stringTable[420] + ResourceStrings.getString(stringTable[388]));
		p.println(stringTable[420] + ResourceStrings.getString(stringTable[404]));
		p.println(stringTable[420] + ResourceStrings.getString(stringTable[402]));
		p.println(stringTable[420] + ResourceStrings.getString(stringTable[428]));
		p.println("");

		int cr_offset, done;
		int loop_brker;

		// Start after the end of the last line read
		startOffset = errorCount;

		// Process leading whitespace
		done = 1;
		while ((done == 1) && (startOffset < bufferLength))
		{
			if (Character.isWhitespace((char)buffer[startOffset]))
			{
				startOffset++;
				if(!_fall_through)
				{
					continue;
				}
			}
			done = 0;
			if(_fall_through)
			{
				break;
			}
		}

		// Process finding next CR
		done = 1;
		cr_offset = startOffset;
		while ((cr_offset < bufferLength) && (done == 1))
		{
			if ((buffer[cr_offset] == 0xD) || (buffer[cr_offset] == 0xA))
			{
				errorCount = cr_offset;
				done = 0;
			}
			cr_offset++;
			if(_fall_through)
			{
				break;
			}
		}

		// No line ending was found after the answer's start, or the line held only whitespace.
		// Either way the buffer is treated as empty and the console is read.
		if (startOffset >= errorCount)
		{
			/* If all whitespace, reset bufferLength */
			bufferLength = 0;
		}

		if (bufferLength == 0)
		{
			try
			{
				loop_brker = 0;

				// At most 10 attempts to get user input
				bufferLength = 0;
				// Blank lines count toward the limit. After ten blank reads the prompt gives up
				// and returns false.
				while ((bufferLength == 0) && (loop_brker < 10))
				{
					loop_brker++;
					p.print(stringTable[133] + ResourceStrings.getString(stringTable[418]));
					p.flush();

					// When cancelling, use a fixed answer instead of reading the console
					if (confirmCancel)
					{
						// The fixed answer's first two bytes become the input without reading the
						// console. Under fallThrough the console is still read into that array.
						buffer = stringTable[391].getBytes();
						bufferLength = 2;
						if (_fall_through)
						{
							bufferLength = System.in.read(buffer);
						}
					}
					else
					{
						bufferLength = System.in.read(buffer);
					}

					// Process leading whitespace
					done = 1;
					startOffset = 0;
					errorCount = 0;
					while ((done == 1) && (startOffset <  bufferLength))
					{
						if (Character.isWhitespace((char)buffer[startOffset]))
						{
							startOffset++;
							if(!_fall_through)
							{
								continue;
							}
						}
						done = 0;
						if(_fall_through)
						{
							break;
						}
					}
					

					// Process finding next CR
					done = 1;
					cr_offset = startOffset;
					while ((cr_offset <  bufferLength) && (done == 1))
					{
						if ((buffer[cr_offset] == 0xD) || (buffer[cr_offset] == 0xA))
						{
							errorCount = cr_offset;
							done = 0;
						}
						cr_offset++;
						if(_fall_through)
						{
							break;
						}
					}

					if (startOffset >= errorCount)
					{
						/* If all whitespace, reset bufferLength */
						bufferLength = 0;
						if(_fall_through)
						{
							break;
						}
					}
				}

				if (loop_brker >= 10)
				{
					if(isSilentMode())
					{
						enableInteractive();
					}
					showMessage(6, stringTable[410], 
							new StringBuffer(ResourceStrings.getString(stringTable[407]) ),
							new StringBuffer(ResourceStrings.getString(stringTable[406]) ) );
					return false;
				}
			}
			catch (IOException e)
			{
				if(isSilentMode())
				{
					enableInteractive();
				}
				showMessageWithDetail(6, stringTable[416], 
						new StringBuffer(ResourceStrings.getString(stringTable[394]) ), 
						new StringBuffer(ResourceStrings.getString(stringTable[422]) ),
						new ErrorMessage(ResourceStrings.getString(stringTable[400]) + e.getMessage()));

				e.printStackTrace();
				return false;
			}
		}

		String buf_string;
		String input_string;
		char buf_char;

		input_string = new String(buffer);
		input_string.trim();

		// Byte offsets are used as char indexes, which line up only while each byte decodes to one
		// char.
		buf_string = input_string.substring(startOffset, errorCount);
		buf_char = buf_string.charAt(0);

		// A single letter or the whole word, compared ignoring case, is accepted; any other text
		// is reported as invalid. Under fallThrough, each case falls into the next one instead of
		// breaking.
		switch (buf_char)
		{
		case 'd':
		case 'D':
			if (buf_string.length() > 1)
			{
				if (buf_string.compareToIgnoreCase(stringTable[415]) != 0)
				{
					return reportInvalidInput(buf_string);
				}
			}
			// Viewing the text does not end the prompt: break leads on to the accept question
			// below.
			printText( 1, newline );
			
			if( !_fall_through )
			{
				break;
			}
		case 'p':
		case 'P':
			if (buf_string.length() > 1)
			{
				if (buf_string.compareToIgnoreCase(stringTable[393]) != 0)
				{
					return reportInvalidInput(buf_string);
				}
			}
			printText( 2, newline );
			
			if( !_fall_through )
			{
				break;
			}
		case 'r':
		case 'R':
			if (buf_string.length() > 1)
			{
				if (buf_string.compareToIgnoreCase(stringTable[411]) != 0)
				{
					return reportInvalidInput(buf_string);
				}
			}
			// Under fallThrough, the page is shown and the prompt returns false before the accept
			// question is asked.
			showPage( newline );
			if( _fall_through )
			{
				return false;
			}
			break;

		case 'e':
		case 'E':
			if (buf_string.length() > 1)
			{
				if (buf_string.compareToIgnoreCase(stringTable[413]) != 0)
				{
					return reportInvalidInput(buf_string);
				}
			}
			// Both the word form and a bare 'x' or 'X' end the prompt without accepting.
			return false;

		case 'x':
		case 'X':
			return false;

		default:
			return reportInvalidInput(buf_string);
		}
		p.println("");
		p.println("");
		p.println(stringTable[427] + ResourceStrings.getString(stringTable[392]));
		p.println(stringTable[427] + ResourceStrings.getString(stringTable[395]));
		p.println("");
		p.println(stringTable[427] + ResourceStrings.getString(stringTable[389]));

		// Process leading whitespace
		done = 1;
		startOffset = errorCount;
		while ((done == 1) && (startOffset < bufferLength))
		{
			if (Character.isWhitespace((char)buffer[startOffset]))
			{
				startOffset++;
				if(!_fall_through)
				{
					continue;
				}
			}
			done = 0;
			if(_fall_through)
			{
				break;
			}
		}

		int asking = 1;
		loop_brker = 0;

		while (asking == 1)
		{
			try
			{
				done = 1;
				p.println("");
				p.print(stringTable[427] + ResourceStrings.getString(stringTable[419]));

				// if input is already read, use it, else read again
				if (startOffset <  bufferLength)
				{
					errorCount = startOffset;
					cr_offset = startOffset;
					while ((cr_offset <  bufferLength) && (done == 1))
					{
						if ((buffer[cr_offset] == 0xD) || (buffer[cr_offset] == 0xA))
						{
							errorCount = cr_offset;
							done = 0;
						}
						cr_offset++;
						if(_fall_through)
						{
							break;
						}
					}

					buf_string = input_string.substring(startOffset, errorCount);
				}
				else
				{
					bufferLength = 0;
					startOffset = 0;
					errorCount = 0;

					// Keep reading until a line is entered
					while ((bufferLength == 0) && (loop_brker < 10))
					{
						// When cancelling, use a fixed answer instead of reading the console
						if (confirmCancel)
						{
							// Four bytes of this fixed answer are used as the typed line.
							buffer = stringTable[397].getBytes();
							bufferLength = 4;
							if (_fall_through)
							{
								bufferLength = System.in.read(buffer);
							}
						}
						else
						{
							bufferLength = System.in.read(buffer);
						}

						// Leading whitespace is not skipped on this path, so the answer must start
						// at the first byte of the line.
						done = 1;
						cr_offset = 0;
						while ((cr_offset < bufferLength) && (done == 1))
						{
							if ((buffer[cr_offset] == 0xD) || (buffer[cr_offset] == 0xA))
							{
								errorCount = cr_offset;
								done = 0;
							}
							cr_offset++;
							if(_fall_through)
							{
								break;
							}
						}

						if (startOffset >= errorCount)
						{
							/* Empty line, reset bufferLength */
							bufferLength = 0;
							p.print(stringTable[427] + ResourceStrings.getString(stringTable[430]));
							loop_brker++;
							if(_fall_through)
							{
								break;
							}
						}
					}

					if (loop_brker >= 10)
					{
						if(isSilentMode())
						{
							enableInteractive();
						}
						showMessage(6, 
						            stringTable[401], 
						            new StringBuffer(ResourceStrings.getString(stringTable[423]) ),
						            new StringBuffer(ResourceStrings.getString(stringTable[405]) ) );
						return false;
					}

					buf_string = new String(buffer);
					buf_string.trim();
					buf_string = buf_string.substring(startOffset, errorCount);
				}
			}
			catch (IOException e)
			{
				if(isSilentMode())
				{
					enableInteractive();
				}
				showMessageWithDetail(6, stringTable[390], new StringBuffer(
						ResourceStrings.getString(stringTable[424])), new StringBuffer(
						ResourceStrings.getString(stringTable[398])),
						new ErrorMessage(ResourceStrings.getString(stringTable[417]) + e.getMessage()));

				e.printStackTrace();
				return false;
			}

			buf_char = buf_string.charAt(0);

			switch (buf_char)
			{
			case 'y':
			case 'Y':
				// Only the whole word accepts or declines. A bare 'y' or 'n' only re-prompts and
				// does not count toward the ten-attempt limit; only unrecognised answers and blank
				// lines do.
				if (buf_string.length() > 1)
				{
					if (buf_string.compareToIgnoreCase(stringTable[425]) == 0)
					{
						if (null != newline)
						{
							console.err().println();
							console.err().println(stringTable[93] + ResourceStrings.getString(stringTable[414]));
						}
						return true;
					}
				}
				break;

			case 'n':
			case 'N':
				if (buf_string.length() > 1)
				{
					if (buf_string.compareToIgnoreCase(stringTable[403]) == 0)
					{
						return false;
					}
				}
				break;

			default:
				loop_brker++;
				break;
			}

			p.println();
			p.println(stringTable[421] + ResourceStrings.getString(stringTable[412]));
			// Clearing the offsets forces a fresh console read on the next pass.
			bufferLength = 0;
			startOffset = 0;
			errorCount = 0;
			if(_fall_through)
			{
				break;
			}
		}
		return false;
	}


	//-----------------------------------------------------------------------
	// Report an invalid answer at the console prompt.
	//-----------------------------------------------------------------------
	private static boolean reportInvalidInput(String buf_string)
	{
		if(isSilentMode())
		{
			enableInteractive();
		}
		showMessage(6, stringTable[687], 
				new StringBuffer(ResourceStrings.getString(stringTable[688])),
				new StringBuffer(MessageFormat.format( ResourceStrings.getString(stringTable[689]) , buf_string)));
		return false;
	}


	//-----------------------------------------------------------------------
	// Delete a subdirectory of the given directory and the files in it.
	//-----------------------------------------------------------------------
    public static void removeSubdirectory(String pathToDir)
    {
        // Only direct children are deleted, and under fallThrough only the first one. If anything
        // is left in the directory, the final delete of the directory itself fails without notice.
        boolean _fall_through = ResourceStrings.fallThrough;

        File tmpDir = new File(pathToDir, stringTable[539]);
        if (tmpDir.exists() && tmpDir.isDirectory())
        {
            File[] tmpFiles = tmpDir.listFiles();

            for (int i = 0; i < tmpFiles.length; i++)
            {
                tmpFiles[i].delete();
                if(_fall_through)
                {
                    break;
                }
            }
            tmpDir.delete();
        }
    }
	
	
	//------------------------------------------------------------------------
    // Remove the marker file.
    //------------------------------------------------------------------------
    public static void deleteMarkerFile(String installDir)
    {
        // Does nothing if the file is absent. The result of delete is not checked.
        String markerPath = installDir + File.separator + logFileName;
        File marker = new File(markerPath);
        if (marker.exists())
        {
            marker.delete();
        }
    }

    
	//------------------------------------------------------------------------
    // Remove the lock file.
    //------------------------------------------------------------------------
    public static void deleteLockFile(String installDir)
    {
        String lockPath = installDir + File.separator + lockFileName;
        File lock = new File(lockPath);
        if (lock.exists())
        {
            lock.delete();
        }
    }

    
	//------------------------------------------------------------------------
    // Create the lock file.
    //------------------------------------------------------------------------
    public static void createLockFile(String installDir)
    {
        String lockPath = installDir + File.separator + lockFileName;
        File lock = new File(lockPath);
        // An existing lock file is left as it is, and its content is not rewritten.
        if (lock.exists())
        {
            return;
        }

        try
        {
            /*
             * Make sure the parent directories exist before creating the
             * lock file
             */
            lock.getParentFile().mkdirs();
            lock.createNewFile();
        }
        catch (IOException e)
        {
            // If the file cannot be created or written, the method returns without any error being
            // reported to the caller.
            return;
        }

        if (!lock.canWrite())
        {
            return;
        }

        /* write the lock content */
        BufferedWriter buffer = null;
        try
        {
            buffer = new BufferedWriter(new FileWriter(lock));
            if (null != buffer)
            {
                // The three strings are written back to back with no separator between them.
                buffer.write(ResourceStrings.getString(stringTable[293]));
                buffer.write(ResourceStrings.getString(stringTable[292]));
                buffer.write(ResourceStrings.getString(stringTable[291]));
                buffer.flush();
                buffer.close();
            }
        }
        catch (IOException e)
        {
        }
	}

	//-----------------------------------------------------------------------
    // Write the exit status file and exit with the given status.
    //-----------------------------------------------------------------------

	public static void exitWithStatus(int status)
	{
		showMessage(6, stringTable[446], 
				new StringBuffer(stringTable[445]), 
				new StringBuffer(stringTable[447]) );

		// A relative path, so the file is created in the working directory of the process.
		File exitCodeFile = new File(stringTable[438]);

		/* Remove a file that already exists */
		if (exitCodeFile.exists())
		{
			// If the old file cannot be deleted, the write below still opens it and overwrites its
			// content.
			if (!exitCodeFile.delete())
			{
				console.out().println(stringTable[444]);
				console.out().flush();
			}
		}

		BufferedOutputStream p = null;

		try
		{
			p = new BufferedOutputStream(new FileOutputStream(exitCodeFile));
		}
		catch (FileNotFoundException fnf)
		{
			console.out().println(stringTable[437]);
			console.out().flush();
			fnf.printStackTrace();
		}
		if(p != null)
		{
			StringBuffer statusMsg = new StringBuffer(stringTable[439]);
			// Status 1 and status 2 append different suffixes; any other status writes only the
			// prefix. Under fallThrough, status 1 gets both suffixes.
			switch (status)
			{
			case 1:
				statusMsg.append(stringTable[448]);
				if(ResourceStrings.fallThrough)
				{
					statusMsg.append(stringTable[442]);
				}
				break;

			case 2:
				statusMsg.append(stringTable[442]);
				break;

			default:
				break;
			}

			try
			{
				p.write(statusMsg.toString().getBytes());
			}
			catch(IOException ioe)
			{
				console.out().println(stringTable[443]);
				console.out().flush();
				ioe.printStackTrace();
			}

			try
			{
				p.flush();
				p.close();
			}
			catch(IOException ioe)
			{
				console.out().println(stringTable[441]);
				console.out().flush();
				ioe.printStackTrace();
			}
		}

		console.out().println(stringTable[440]);
		console.out().flush();
		// The process always exits with the given status, even when the status file could not be
		// written.
		System.exit(status);
	}
}
