/*
 * Shows a text, HTML or RTF document read-only in a Swing panel chosen by the file path's
 * extension, and offers static helpers that read or write whole text files and write log files
 * into a fixed directory. The constructor only stores the path and the already-loaded contents.
 * getSuitablePane asks getFileFormat for an extension id, then builds either a JEditorPane view
 * through buildContent or a JTextArea view. HTML contents pass through removeMetaFromHTMLFile
 * before display. The string table and the format and log-name constants are set in the static
 * initializer, and failures are reported through TK_Error.throwError.
 */
package com.raltetor.install.toolkit.util;

import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.toolkit.components.TK_ScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class TK_DifferentFormatsReader{

    private String filePath = null;
    private String fileContents	= null; // Not to be confused with strings, this is the variable that contains the html, rtf or text contents
    /**
     * Set by buildContent on each call; holds the bevelled panel that wraps the editor's scroll
     * pane.
     */
    private JPanel focusPanel = null;
    private JScrollPane m_scrollpane = null;
    /**
     * These constants are assigned in the static initializer; getSuitablePane compares the
     * extension ids 1, 2 and 3 against getFileFormat's result.
     */
    public static String HTML_FORMAT;
    public static String RTF_FORMAT;
    public static int HTML_EXTENSION;
	public static int RTF_EXTENSION;
	public static int TXT_EXTENSION;

    public static String LASTOUTPUT_LOGFILE;
    public static String LASTRETURN_LOGFILE;
    public static String ERRORS_WARNINGS_LOGFILE;

	/*
	*	Constructor 
	*/
    public TK_DifferentFormatsReader(String path, String contents, boolean shouldBeInModalDialog ){
		// The contents are stored as given and are not read from path; path is used only for its
		// extension, and the boolean argument is not kept.
		filePath = path;
    	fileContents = contents;
	}

	/**
	 * Reads the file line by line, appending the value of the system property keyed by strings[4]
	 * after each line; a missing or unreadable file prints a stack trace and returns whatever was
	 * read so far, possibly an empty string.
	 */
	public static String getTextFileContents( File file ){
		boolean flag = TK_Error.b;
		StringBuffer contents = new StringBuffer();
		BufferedReader input = null; 
		try{
			input = new BufferedReader( new FileReader( file ) );
			String line = null;
			while (( line = input.readLine()) != null  ){
				contents.append( line );
				contents.append( System.getProperty(strings[4]) );
				// When TK_Error.b is set, only the first line is read.
				if (flag) break;
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex){
			ex.printStackTrace();
		} finally {
			try{
				if (input != null) {
					input.close();
				}
			} catch (IOException e){
				e.printStackTrace();
			}
		}
		return contents.toString();
	}


	/**
	 * Checks the target first: a null file is an IllegalArgumentException, a missing file is
	 * created, and a non-regular or non-writable file is an IllegalArgumentException whose
	 * localized message is followed by the path.
	 */
	public static void setTextFileContents( File file , String contents) throws FileNotFoundException, IOException{
        //use buffering
       try {   
			if (file == null) {
				throw new IllegalArgumentException(	Messages.localize(strings[3]) );
			}
        	if (!file.exists()) {
				if (!file.createNewFile()) {
					throw new FileNotFoundException( Messages.localize(strings[2]) + file);
				}
			}
			if (!file.isFile()){
				throw new IllegalArgumentException(Messages.localize(strings[1])+ file
					);
			}

			if (!file.canWrite()){
				throw new IllegalArgumentException(Messages.localize(strings[0]) + file
					);
			}  
        } catch (FileNotFoundException ex) { throw ex; }
        
        
		Writer output = null;
		try {
			// FileWriter opens without append, so any earlier content is replaced; the close in
			// finally also flushes the buffer, without which the written text could be lost.
			output = new BufferedWriter( new FileWriter( file ) );
			//FileWriter always assumes default encoding is OK!
			output.write( contents );
		} catch (FileNotFoundException ex) {
			throw ex;
		} finally {
			if (output != null) output.close();
		}
  }

	/**
	 * Creates the directory named by strings[12] if it is absent (one level only), deletes any old
	 * file of that name and writes a fresh one; every failure, of any Throwable type, becomes a
	 * single TK_Error code.
	 */
	public static void writeTempLogFile(String fileName, String contents){
		try{
			File dir = new File(strings[12]);
			File lastOutputFile = new File(dir, fileName);

			try{
				if (!dir.exists())dir.mkdir();

			}catch(Throwable _ex) { throw _ex; }
			try{
				if (lastOutputFile.exists())lastOutputFile.delete();

			}catch(Throwable _ex) { throw _ex; }

			lastOutputFile.createNewFile();
			setTextFileContents(lastOutputFile, contents);
		} catch(Throwable ex){
			TK_Error.throwError(TK_Error.ERR_CANNOT_WRITE_MSI_TK_RTN_FILE);
		}
	}

 	/**
     Creates scroll pane to fit [editor kit]for html and rtf files
    */
    private JPanel buildContent(String fileType)
    {
		// If an exception occurs below and TK_Error.throwError returns, this first empty panel is
		// what the caller receives.
		JPanel mainPanel = new JPanel( new BorderLayout(0,20));

		try{

			JEditorPane editorPane = new JEditorPane();
			editorPane.setEditable( false );
			editorPane.setContentType( fileType );

			// With no contents, null is returned, so getSuitablePane can also return null.
			if (fileContents == null) {
	        	return null;
			}

			try{
				if (fileType.equals(HTML_FORMAT)){
					// The stripped HTML is stored back into the field, so later calls work on the
					// already-stripped text.
					fileContents = removeMetaFromHTMLFile(fileContents);
				}
			}catch(Exception _ex) { throw _ex; }
			
			editorPane.setText( fileContents );
			
			m_scrollpane = new JScrollPane(editorPane);
	
			m_scrollpane.getHorizontalScrollBar().setName(new String(strings[15]));
    		m_scrollpane.getVerticalScrollBar().setName(new String(strings[17]));

    		// Matching the viewport to the editor's background keeps the area below short content
    		// the same colour.
    		m_scrollpane.getViewport().setBackground( editorPane.getBackground() );
            
    		focusPanel = new JPanel(new BorderLayout());
			focusPanel.setPreferredSize(new Dimension(400, 400));
            focusPanel.setOpaque(false);
            focusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
            focusPanel.add(m_scrollpane, strings[18]);
    
            // Replaces the panel created at the top, so the panel returned on success is this one.
            mainPanel = new JPanel(new BorderLayout(0,20));
    
            mainPanel.setOpaque(false);            
            mainPanel.add(focusPanel, strings[16]);

		} catch(Exception ex){
			TK_Error.throwError(TK_Error.ERR_CANNOT_READ_HTML_FILE);
		}
    	
        return mainPanel;    
    }//end buildContent

	/*
	*	This method returns the RTF, HTML or TXT extension identifier
	*/
	private int getFileFormat(){
		// The extension is the text after the found index and is compared ignoring case; two
		// different strings both map to HTML, and an unknown extension or no index reports an
		// error and yields -1.
		int lastIndex = this.filePath.lastIndexOf("");
		if (-1 != lastIndex){
			String extnsn = this.filePath.substring(lastIndex+1, this.filePath.length());			
			if (extnsn.equalsIgnoreCase(strings[8])) {
				return (HTML_EXTENSION);
			}
			if (extnsn.equalsIgnoreCase(strings[11])) {
				return (HTML_EXTENSION);
			}
			if (extnsn.equalsIgnoreCase(strings[9])) {
				return (RTF_EXTENSION);
			}
			if (extnsn.equalsIgnoreCase(strings[10])) {
				return (TXT_EXTENSION);
			}
			TK_Error.throwError(TK_Error.ERR_UNKNOWN_FILE_EXTENSION);
			return (-1);
		}
		else{
			TK_Error.throwError(TK_Error.ERR_FILE_WITHOUT_EXTENSION);
			return (-1);
		}
	}

	
	/*
	* 	Returns suitable JPanel object according to file type
	*/
	public JPanel getSuitablePane(){
		
		// An id of -1, or any id matching none of the three constants, falls through to a blank
		// white panel.
		int fileFormat = this.getFileFormat();

		if (fileFormat==HTML_EXTENSION) {
			return (this.buildContent(HTML_FORMAT));
		}
		if (fileFormat==RTF_EXTENSION) {
			return (this.buildContent(RTF_FORMAT));
		}
		if (fileFormat==TXT_EXTENSION){
			// Plain text is shown read-only in a 14-point plain font, blue on white, with a
			// 5-pixel empty margin, inside a TK_ScrollPane.
			JTextArea jtArea = new JTextArea();
			jtArea.setFont(new Font(strings[14], Font.PLAIN, 14));
			jtArea.setForeground(Color.blue);
			jtArea.setEditable(false);
			jtArea.setBackground(Color.white);
			Insets value=new Insets(5, 5, 5, 5);
			jtArea.setBorder(new EmptyBorder(value));
			jtArea.setText(this.fileContents);
			
			TK_ScrollPane jsp = new TK_ScrollPane(jtArea);
			JPanel mainPanel = new JPanel(	new BorderLayout() );
			mainPanel.add(jsp, strings[13]);
			return mainPanel;
		}
		JPanel mainPanel = new JPanel(	new BorderLayout() );

		mainPanel.setBackground(Color.white);

		return mainPanel;
	}

	/*------------------------------------------------------------------------
	* Removes meta tag from an html file.
	*------------------------------------------------------------------------*/
	private static String removeMetaFromHTMLFile(String s)
	{
		// Scans one character at a time; a double quote toggles isInStrLit, so '<' and '>' inside
		// quotes neither open nor close a tag.
		boolean flag = TK_Error.b;
		StringBuffer strBuff = new StringBuffer(s.length());
		boolean isMetaTag = false;
		boolean isMetaTagClosed = false;
		boolean isInStrLit = false;
		boolean isInTag = false;
		boolean isTagEnd = false;
		String TagName = "";
		String tagText = "";
		for(int i = 0; i < s.length(); i++)
		{
			char ct2 = s.charAt(i);
			if(ct2 == '"'){
				if(isInStrLit)
					isInStrLit = false;
				else
					isInStrLit = true;
			}
			if(ct2 == '<' && !isInStrLit)
				isInTag = true;
			if(ct2 == '>' && !isInStrLit)
			{
				TagName = "";
				if(isMetaTag)
					isMetaTagClosed = true;
			}
			if((ct2 == ' ' || ct2 == '>') && isInTag){
				isInTag = false;
				isTagEnd = true;
			}
			// Characters of a tag name are moved into tagText and, uppercased, into TagName
			// instead of the output; the name ends at a space or '>'. For example, with "<p
			// class=a>" the name is P, and "<p" goes back into the output at the next check unless
			// P matches strings[7].
			if(isInTag)
			{
				if(ct2 != '<')
					TagName = TagName + Character.toUpperCase(ct2);
				tagText = tagText + ct2;
				ct2 = '\0';
			}
			if(isTagEnd && strings[5].equals(TagName))
			{
				isMetaTag = true;
				TagName = "";
			}
			if(isTagEnd && strings[6].equals(TagName))
			{
				// When a name matches strings[6], the pending tag text and the rest of the input
				// are appended as they are, and the scan ends within this pass.
				strBuff.append(tagText);
				strBuff.append(s.substring(i));
				if (!flag) break;
			}
			// Once a name matching strings[5] is seen, every character up to and including the
			// next unquoted '>' is dropped.
			if(isMetaTag)
			{
				// drop everything up to the closing '>' of the meta tag
				tagText = "";
				ct2 = '\0';               
				if(isMetaTagClosed)
				{
					isMetaTag = false;
					isMetaTagClosed = false;
				}
			}
			if(isTagEnd && !strings[7].equals(TagName))
			{
				strBuff.append(tagText);
				tagText = "";
			}
			isTagEnd = false;
			if(ct2 != '\0')
                strBuff.append(ct2);
			if (flag) break;
		}

        return strBuff.toString();    }


	/**
	 * Filled once in the static initializer; each index is used at a fixed place in the class.
	 */
	private static final String strings[];

	static {
		String encoded[] = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		// The entries are decoded into a fresh array that is then assigned to the final field.
		String as[] = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			as[i] = decode(encoded[i]);
		}
		strings = as;

		HTML_FORMAT = decode("");
		RTF_FORMAT = decode("");
		// Three distinct ids; getFileFormat's -1 matches none of them.
		HTML_EXTENSION = 1;
		RTF_EXTENSION = 2;
		TXT_EXTENSION = 3;
		LASTOUTPUT_LOGFILE = decode("");
		initLogFileNames();
	}

	private static void initLogFileNames() {
		LASTRETURN_LOGFILE = decode("");
		ERRORS_WARNINGS_LOGFILE = decode("");
	}

	// strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String s) {
		char chars[] = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 45; break;
				case 1: key = 34; break;
				case 2: key = 80; break;
				case 3: key = 44; break;
				default: key = 9; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
