/*
 * Appends an entry to a history file, one file per process id, each time a CPLogHistoryMsg is
 * broadcast, once the constructor has registered this listener with CPMessageBroker.
 * logHistoryMsgSent finds or creates the file and checks that it can be written. It then opens it
 * for appending and hands the writer to one of three private writers, chosen by the message
 * source. Every piece of fixed text comes from stringTable, which the static initializer fills,
 * and is usually passed through Messages.localize. Write failures are shown in a dialog gated by
 * the shared static MessageDlg.showLogErrors, so one failure is not reported again and again.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.Engine;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.text.BadLocationException;

/**
 * This class is responsible for writing log history entries to a file.
 */

public class LogHistoryWriter implements CPLogHistoryMsg.Listener
{


    public static final String constantOne;
    public static final String constantTwo;
    

    /** Prefix used to indent lines underneath a log history heading. */
    static final String indent;

    /** Switch cases fall through to the next one only when this is non-zero. */
    public static int debugFlag;
    

    /** 
     * Decoded string constants used by this class.
     */
    private static final String[] stringTable;
    
    /**
     * stringTable must be filled before indent is assigned, because indent copies entry 58; moving
     * the indent line above the table would throw a NullPointerException while the class loads.
     */
    static 
    {
        constantOne = decode("");
        constantTwo = decode("");
        
        stringTable = new String[59];
        
        stringTable[0] = decode("");
        stringTable[1] = decode("");
        stringTable[2] = decode("");
        stringTable[3] = decode("");
        stringTable[4] = decode("");
        stringTable[5] = decode("");
        stringTable[6] = decode("");
        stringTable[7] = decode("");
        stringTable[8] = decode("");
        stringTable[9] = decode("");
        stringTable[10] = decode("");
        stringTable[11] = decode("");
        stringTable[12] = decode("");
        stringTable[13] = decode("");
        stringTable[14] = decode("");
        stringTable[15] = decode("");
        stringTable[16] = decode("");
        stringTable[17] = decode("");
        stringTable[18] = decode("");
        stringTable[19] = decode("");
        stringTable[20] = decode("");
        stringTable[21] = decode("");
        stringTable[22] = decode("");
        stringTable[23] = decode("");
        stringTable[24] = decode("");
        stringTable[25] = decode("");
        stringTable[26] = decode("");
        stringTable[27] = decode("");
        stringTable[28] = decode("");
        stringTable[29] = decode("");
        stringTable[30] = decode("");
        stringTable[31] = decode("");
        stringTable[32] = decode("");
        stringTable[33] = decode("");
        stringTable[34] = decode("");
        stringTable[35] = decode("");
        stringTable[36] = decode("");
        stringTable[37] = decode("");
        stringTable[38] = decode("");
        stringTable[39] = decode("");
        stringTable[40] = decode("");
        stringTable[41] = decode("");
        stringTable[42] = decode("");
        stringTable[43] = decode("");
        stringTable[44] = decode("");
        stringTable[45] = decode("");
        stringTable[46] = decode("");
        stringTable[47] = decode("");
        stringTable[48] = decode("");
        stringTable[49] = decode("");
        stringTable[50] = decode("");
        stringTable[51] = decode("");
        stringTable[52] = decode("");
        stringTable[53] = decode("");
        stringTable[54] = decode("");
        stringTable[55] = decode("");
        stringTable[56] = decode("");
        stringTable[57] = decode("");
        stringTable[58] = decode("");
        
        indent = new String(stringTable[58]);
    }

    /** Decodes an obfuscated string constant. */
    private static String decode(String encoded)
    {
        // toCharArray returns a fresh array, so the caller's string is left alone while characters
        // are replaced in place.
        char[] chars = encoded.toCharArray();
        
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            
            // The key repeats with period five, by character position; for index 6, 6 % 5 = 1, so
            // the key is 82.
            switch (i % 5)
            {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 52;
                    break;
            }
            
            // XOR is its own inverse, so running decode on its own output gives back the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        
        // Interning makes equal results share one instance.
        return new String(chars).intern();
    }

	/**
	 * Logging is enabled only when the engine has not disabled log history and
	 * Install.hideProgress is false.
	 */
	public LogHistoryWriter()
	{
		// Determine whether to write the log
		this(!Engine.getInstance().isLogHistoryDisabled() && !Install.hideProgress);
	}

	
	/**
	 * When enabled is false, the instance is never added to the broker, so the broker does not
	 * call logHistoryMsgSent on it.
	 */
	public LogHistoryWriter(boolean enabled)
	{
        new File(stringTable[57]);
		if (enabled)
		{
			CPMessageBroker.addMsgListener(CPLogHistoryMsg.getInstance(), this);
		}
	}

	
	/** Unregisters this listener. */
	@Override
	public void removeAllMsgListeners()
	{
	    // Only this instance's single registration, for CPLogHistoryMsg, is removed.
	    unregisterLogListener();
	}
	

    /**
     * Unregister from log history messages
     */
    private void unregisterLogListener()
    {
        CPMessageBroker.removeMsgListener(CPLogHistoryMsg.getInstance(), this);
    }

    
	/*
	 * Records the entry in the log
	 */
	@Override
	public void logHistoryMsgSent(CPLogHistoryMsg msg)
	{
	    File  file;
	    FileWriter       fileWriter;
	    BufferedWriter   bufferedWriter;
	    IOException      exception;
	    int              response;
        // debugFlag is read once, so every switch in this call uses the same value even if the
        // static field changes during the write.
        int              flag = debugFlag;

		// The path is stringTable[42], the platform separator, the process id from
		// Install.getPid(), then stringTable[44].
		file = new File(stringTable[42] + File.separator + Install.getPid() + stringTable[44]);
		
		// The file and any missing parent directories are created on first use, and
		// Install.writeAndRunScript is called only on that first creation.
		if (!file.exists())
		{
		    try
		    {
		        if (!file.getParentFile().exists())
		        {
		            file.getParentFile().mkdirs();
		        }
		        file.createNewFile();
		        Install.writeAndRunScript(file);
		    }
		    catch (IOException ioe)
		    {
                // Clearing the shared flag before the dialog means only the first failure is
                // shown; later failures return silently until something sets the flag back to
                // true.
                if (MessageDlg.showLogErrors)
                {
                    MessageDlg.showLogErrors = false;
                    Install.showMessage(8, stringTable[45],
                                        new StringBuffer(Messages.localize(stringTable[40])),
                                        new StringBuffer(Messages.localize(stringTable[47])),
                                        new ErrorDetail(MessageFormat.format(Messages.localize(stringTable[43]),
                                                                             new Object[] { file.getName(), ioe.getMessage() })));
                }
                
                // Nothing can be written without the file, so the message is dropped.
                return; // no file to open
		    }
		}
		
		// With ownerOnly false, write permission is requested for every user. The boolean result
		// is ignored, and the canWrite check below decides whether to go on.
		file.setWritable(true, false);
		
        //
        // Stop if the log file cannot be written.
        //
		if (!file.canWrite())
		{
            if (MessageDlg.showLogErrors)
            {
                MessageDlg.showLogErrors = false;
                Install.showMessage(8, stringTable[41],
                                    new StringBuffer(Messages.localize(stringTable[36])),
                                    new StringBuffer(Messages.localize(stringTable[38])),
                                    new ErrorDetail(MessageFormat.format(Messages.localize(stringTable[37]),
                                                                         new Object[] { file.getName() })));
            }
		    
		    return;
	    }
		
		//
		// Open writer
		//
		fileWriter = null;
		
		exception = null;
		
		try
		{
		    // The true argument opens the file in append mode, so each message adds to earlier
		    // entries instead of replacing them.
		    fileWriter     = new FileWriter(file.getPath(), true);
		    bufferedWriter = new BufferedWriter(fileWriter);
		    
		    // With flag 0, source 16 writes only error details, 32 writes only dialog details, and
		    // any other source writes only source details. With a non-zero flag, source 16 falls
		    // through and writes all three sections, and 32 writes the dialog and source sections.
		    switch (msg.getMessageSource())
		    {
		        case 16:
	                
		            writeErrorDetails(bufferedWriter, msg);
                    
		            if (flag == 0)
		            {
	                    break;
		            }
                    
		        case 32:
                    
		            writeDialogDetails(bufferedWriter, msg);
                    
		            if (flag == 0)
		            {
	                    break;
		            }
                        
		        default: // all other message sources
                
		            writeSourceDetails(bufferedWriter, msg);
        		}


	            bufferedWriter.flush();
		        bufferedWriter.close();
		}
		catch (IOException ioe)
		{
		    // The exception is kept so that the dialog is shown after the try block has ended.
		    exception = ioe;
		}
		
		if (exception != null)
		{
            if (MessageDlg.showLogErrors)
            {
                // the dialog's own history message fails the same way: it is not reported
                MessageDlg.showLogErrors = false;
                response = Install.showMessage(8, stringTable[48],
                                               new StringBuffer(Messages.localize(stringTable[39])),
                                               new StringBuffer(Messages.localize(stringTable[35])),
                                               new ErrorDetail(MessageFormat.format(Messages.localize(stringTable[46]),
                                                                                    new Object[] { file.getName(), exception.getMessage() })));
                // The flag is turned back on after the dialog, so a later failure can be reported
                // again, unless the check below turns it off for this response.
                MessageDlg.showLogErrors = true;
            
                // Stop showing these errors for this response
                if (response == -1000)
                {
                    MessageDlg.showLogErrors = false;
                }
            }
		}
	}

	
	/*
	 * Write the details for an error
	 */
	private void writeErrorDetails(BufferedWriter writer, CPLogHistoryMsg msg)
		throws IOException
	{
        String  cmdLine;
        String  message;
        int     flag = debugFlag;

		// A blank line comes before each heading and keeps entries apart in the file.
		writer.newLine();
		
		// Error types 0 to 3 each have their own heading, and any other type gets the default one.
		// For example, type 2 with flag 0 writes only stringTable[32]; with a non-zero flag it
		// writes 32, 27, 26 and 29 in order.
		switch (msg.getErrorType())
		{
			case 3:
			    writer.write(Messages.localize(stringTable[28]));
                if (flag == 0)
                {
                    break;
                }
                
			case 2:
			    writer.write(Messages.localize(stringTable[32]));
                if (flag == 0)
                {
                    break;
                }
				
			case 1:
			    writer.write(Messages.localize(stringTable[27]));
                if (flag == 0)
                {
                    break;
                }
				
			case 0:
			    writer.write(Messages.localize(stringTable[26]));
                if (flag == 0)
                {
                    break;
                }
				
			default:
			    writer.write(Messages.localize(stringTable[29]));
		}
		
		writer.newLine();
		
		writer.write(indent + Messages.localize(stringTable[33]));
		
		message = msg.getMessage();
		
		// A null message is replaced by the fallback text stringTable[31]. When flag is non-zero,
		// the fallback is added even after a real message.
		if (message != null)
		{
            writer.write(message);
		}
		
		if ((message == null) || (flag != 0))
		{
            writer.write(Messages.localize(stringTable[31]));
		}
		
        writer.newLine();
		
		// The command-line line is written only for error type 0.
		if (msg.getErrorType() == 0)
		{
			writer.write(indent + Messages.localize(stringTable[30]));
			
			cmdLine = msg.getCmdLine();
			
			if (cmdLine != null)
			{
			    writer.write(cmdLine);
			}
			
			if ((cmdLine == null) || (flag != 0))
			{
			    writer.write(Messages.localize(stringTable[34]));
			}
		}
        
        writer.newLine();
	}


	/*
	 * Write the details for a message
	 */
	private void writeDialogDetails(BufferedWriter writer, CPLogHistoryMsg msg)
		throws IOException
	{
	    int    loopSize;
	    int    i;
	    Calendar cal;
        ArrayList arrayList;
        String    defaultMsgId;
	    StringBuffer title;
		StringBuffer firstLine;
		ErrorDetail  otherStrings;
		int       otherListFlag = 0;
		boolean   writeResponse;
        int       flag = debugFlag;

        writer.newLine();
		
		// Some dialog types share a heading: 6 and 8, 3 to 5, 9 and 10, and 11 and 13. Unlisted
		// types get stringTable[8].
		switch (msg.getDialogType())
		{
    		case 1:
    			writer.write(Messages.localize(stringTable[10]));
    			if (flag == 0)
                {
                    break;
                }
                
    		case 6:
    		case 8:
    			writer.write(Messages.localize(stringTable[18]));
    			if (flag == 0)
                {
                    break;
                }
                
            case 2:
                writer.write(Messages.localize(stringTable[2]));
                if (flag == 0)
                {
                    break;
                }
                
            case 7:
                writer.write(Messages.localize(stringTable[12]));
                if (flag == 0)
                {
                    break;
                }
                
            case 3:
            case 4:
            case 5:
                writer.write(Messages.localize(stringTable[24]));
                if (flag == 0)
                {
                    break;
                }
                
            case 9:
            case 10:
                writer.write(Messages.localize(stringTable[4]));
                if (flag == 0)
                {
                    break;
                }
                
            case 11:
            case 13:
                writer.write(Messages.localize(stringTable[15]));
                if (flag == 0)
                {
                    break;
                }
                
            case 12:
                writer.write(Messages.localize(stringTable[6]));
                if (flag == 0)
                {
                    break;
                }
                
            case 15:
                writer.write(Messages.localize(stringTable[23]));
                
                // The timestamp line, the current time plus the value of environment variable
                // stringTable[22], is added only when environment variable stringTable[16] is set.
                if (null != System.getenv(stringTable[16]))
                {
                    cal = Calendar.getInstance();                                   
                    writer.newLine();
                    writer.write(indent + Messages.localize(stringTable[5]) +
                                 cal.getTime().toString() +
                                 Messages.localize(stringTable[7]) +
                                 System.getenv(stringTable[22]));
                }
                
                // Type 15 keeps its other list only when variable stringTable[17] is set and
                // stringTable[20] is empty. In every other case the break leaves otherListFlag at
                // 0.
                if ((null == System.getenv(stringTable[17])) ||
                    !System.getenv(stringTable[20]).equals(""))
                {
                    break;
                }
                
                // Setting otherListFlag to 1 lets the list check below write the other list for
                // type 15.
                otherListFlag = 1;

                if (flag == 0)
                {
                    break;
                }
            
            default:
		        writer.write(Messages.localize(stringTable[8]));
		}

        writer.newLine();
		
		// With a message id the title line carries the id, labelled stringTable[9]; without one it
		// uses the stringTable[3] label. With a non-zero flag both forms are written.
		title = msg.getTitle();
		
        if (title != null)
        {
            defaultMsgId = msg.getMessageId();
        
            if (defaultMsgId != null)
            {
                writer.write(indent + Messages.localize(stringTable[9]) + title + stringTable[11] + defaultMsgId + "");
            }
            
            if ((defaultMsgId == null) || (flag != 0))
            {
                writer.write(indent + Messages.localize(stringTable[3]) + title);
            }
        
            writer.newLine();
        }
		
		firstLine = msg.getFirstLine();
		
		if (firstLine != null)
		{
			writer.write(indent + Messages.localize(stringTable[0]) + firstLine);
			writer.newLine();
		}
		
		arrayList = msg.getOtherList();
		
		// The other list is skipped only for dialog type 15 when otherListFlag is 0, or when the
		// list is null. For example, type 15 with variable stringTable[17] unset writes no list.
		if ((arrayList != null) &&
			((otherListFlag != 0) || (msg.getDialogType() != 15)))
		{
			loopSize = arrayList.size();
			
			writer.write(indent + Messages.localize(stringTable[19]));
			writer.newLine();
			
			// Each item is indented twice so it sits under the list heading; with a non-zero flag
			// only the first item is written.
			for (i = 0;i < loopSize;++i)
			{
				writer.write(indent + indent + (String)arrayList.get(i));
				writer.newLine();
                if (flag != 0)
                {
                    break;
                }
			}
		}
		
		otherStrings = msg.getOtherLines();
		
		if (otherStrings != null)
		{
			try
			{
				// The whole text of the detail's document is written, from offset 0 to its length.
				// If that throws BadLocationException, the exception's message is logged under the
				// stringTable[14] label instead.
				writer.write(indent + Messages.localize(stringTable[13]) +
							 otherStrings.getDocument().getText(0, otherStrings.getDocument().getLength()));
				writer.newLine();
			}
			catch (BadLocationException ble)
			{
				writer.write(indent + Messages.localize(stringTable[14]) + ble.getMessage());
				writer.newLine();
			}
		}
		
        writer.newLine();
		
		writeResponse = true;
		
		// An automatic response is written in upper case under the stringTable[1] label, and the
		// normal response line is then left out unless flag is non-zero. A response from the user
		// is written as given under stringTable[25]. A null response writes neither line.
		if (msg.mipAutoResponse())
        {
		    writeResponse = false;
		    
		    if (msg.getUserResponse() != null)
		    {
                writer.write(indent + Messages.localize(stringTable[1]) + msg.getUserResponse().toUpperCase());
                writeResponse = (flag != 0);
		    }
        }
		
	    if (writeResponse && (msg.getUserResponse() != null))
	    {
	        writer.write(indent + Messages.localize(stringTable[25]) + msg.getUserResponse());
	    }
		
        writer.newLine();
		
		// The checkbox line appears only when the box is selected, but the newline after it is
		// always written.
		if (msg.isCheckBoxSelected())
		{
			writer.write(indent + Messages.localize(stringTable[21]));
		}
		
        writer.newLine();
	}

	
	/*
	 * Write the details for a log pane message from a script
	 */
	private void writeSourceDetails(BufferedWriter writer, CPLogHistoryMsg msg)
		throws IOException
	{
	    String message;
	    StringBuffer firstLine;
        int          flag = debugFlag;
	    
		// This method is reached for any source other than 16 and 32, or through fall-through when
		// flag is non-zero. Sources 64, 128, 256, 512 and 1024 each have their own heading, and
		// other values get stringTable[49].
		switch (msg.getMessageSource())
		{
			case 64:
				writer.newLine();
				writer.write(Messages.localize(stringTable[54]));
				writer.newLine();
                if (flag == 0)
                {
                    break;
                }
                
			case 128:
                writer.newLine();
                writer.write(Messages.localize(stringTable[51]));
                writer.newLine();
                if (flag == 0)
                {
                    break;
                }
                
			case 256:
                writer.newLine();
                writer.write(Messages.localize(stringTable[52]));
                writer.newLine();
                if (flag == 0)
                {
                    break;
                }
				
			case 512:
				
                writer.newLine();
                // The script type fills the placeholder in the localized pattern stringTable[55].
                writer.write(MessageFormat.format(Messages.localize(stringTable[55]), msg.getScriptType()));
                writer.newLine();

                if (flag == 0)
                {
                    break;
                }
                
			case 1024:
				
                writer.newLine();
                writer.write(Messages.localize(stringTable[56]));
                writer.newLine();
				
                if (flag == 0)
                {
                    break;
                }
                
			default:
                writer.newLine();
				writer.write(Messages.localize(stringTable[49]));
				writer.newLine();
				break;
		}
		
		// The message and the first line are each written on their own indented line when present.
		// If both are null, the fallback text stringTable[50] is written instead, so the entry is
		// never left without a body.
		message = msg.getMessage();
		
        if (message != null)
        {
            writer.write(indent + message);
            writer.newLine();
        }
		
		firstLine = msg.getFirstLine();
		
		if (firstLine != null)
		{
			writer.write(indent + firstLine);
			writer.newLine();
		}
		
        if ((message == null) && (firstLine == null))
        {
            writer.write(indent + Messages.localize(stringTable[50]));
            writer.newLine();
        }
        
        // Only source 512 entries end with the stringTable[53] trailer.
        if (msg.getMessageSource() == 512)
        {
            writer.write(Messages.localize(stringTable[53]));
            writer.newLine();
        }
		
		writer.newLine();
	}
}
