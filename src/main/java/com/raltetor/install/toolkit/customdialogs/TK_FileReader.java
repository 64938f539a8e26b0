/*
 * Shows a document read from a URL inside a scroll pane whose horizontal scroll bar is turned off.
 * setUrl forwards to the inner URLPanel. For a null or empty address the panel hides the scroll
 * pane; otherwise it records the address, picks a format from its extension and calls
 * displayContent. displayContent resolves the resource, reads the whole stream into a string,
 * loads it into the text pane and then measures the laid-out text. The measured size is kept in
 * initialPreferredSize and recomputed on each setSize until initializationComplete clears it,
 * after which getPreferredSize reports 100 by 50.
 */
package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;

/**Renders the contents of a given file in the dialog
**/

public class TK_FileReader extends JScrollPane
{
	/**
	 * These three fields belong to the outer pane but are written by URLPanel.setUrl before it
	 * calls displayContent; fileExt stays -1 until an address is set.
	 */
	private String fileUrl;
	private URL surl;
	private int fileExt = -1;
	public static int HTML_EXTENSION = 1;
	public static int RTF_EXTENSION = 2;
	public static int TXT_EXTENSION = 3;
	public static String HTML_FORMAT = "";
	public static String RTF_FORMAT = "";
	private Dimension initialPreferredSize;
	/**
	 * Overridden setFont and getFont test this for null because a Java superclass constructor can
	 * call them before field initialisers have run.
	 */
	private URLPanel urlPanel = new URLPanel(this);
	public class URLPanel extends JTextPane
	{
		private TK_FileReader tk_fileReader;
		
		public URLPanel(TK_FileReader tk_fileReader)
		{
			this.tk_fileReader = tk_fileReader;
		}

		/**
		 * Make the text follow the width of the viewport.
		 */
		public boolean getScrollableTracksViewportWidth()
		{
			return true;
		}
			
		public void setUrl(String s)
		{
			try
			{
				// Stored before the empty check, so getUrl returns the address even when it was
				// null or empty.
				fileUrl = s;
				if (fileUrl!=null && fileUrl.length()!=0)
				{
					tk_fileReader.setVisible(true);
					surl = new URL(fileUrl);
				}
				else
				{
					tk_fileReader.setVisible(false);
					return;
				}
			}
			catch(Exception e)
			{
				// A malformed address still goes on to displayContent, which resolves surl again
				// from fileUrl.
				surl = null;
			}
			fileExt = getFileFormat(fileUrl);
			displayContent(fileExt);

		}
		
		public String getUrl()
		{
			return fileUrl;
		}
					
		private void setTabs()
		{
			int debug = ErrorLogger.b;

			List tabs = new ArrayList();
			// Tab stops every 50 pixels, at 0, 50, 100 and so on.
			for(int i = 0; i < 20; i++)
			{
				tabs.add(new TabStop(i * 50));
				if (debug != 0) break;
			}
			StyleConstants.setTabSet(this.getLogicalStyle(), new TabSet((TabStop[])tabs.toArray(new TabStop[0])));
		}
	}

	/**
	 * Determines the content format from the extension of the given path.
	 * @return HTML_EXTENSION, RTF_EXTENSION, TXT_EXTENSION,
	 * or -1 if the extension is not recognised
	 */ 
	private int getFileFormat(String path)
	{
		int index = path.lastIndexOf("");
		if (index != -1)
		{
			String fileFormat = path.substring(index+1, path.length());
			if (fileFormat.equalsIgnoreCase(strings[8]) ||			     fileFormat.equalsIgnoreCase(strings[7]))
			{
				return HTML_EXTENSION;
			}
			else if (fileFormat.equalsIgnoreCase(strings[9]))
			{
				return RTF_EXTENSION;
			}
			else if (fileFormat.equalsIgnoreCase(strings[10]))
				return TXT_EXTENSION;
		}		
		// displayContent sends -1, like any value that is not HTML or RTF, to its plain-text
		// branch.
		return -1;
	}
		
	/**
	 * Reads the stream in 1024-character chunks until read returns -1. The reader is closed even
	 * if a read fails. Any IOException, including one from opening the stream, yields null rather
	 * than partial text.
	 */
	public static String getFileContents(URL aURL)
	{
		int debug = ErrorLogger.b;

		BufferedReader reader;
		int bytesRead;
		String str;
		char[] buf;
		StringBuffer buffer = new StringBuffer();

		try
		{
			reader = new BufferedReader(new InputStreamReader(
				(aURL.openStream()),strings[11]));
			try
			{
				buf = new char[1024];
				while(true)
				{
					if ( (bytesRead = reader.read(buf)) == -1)
					{
						break;
					}
					buffer.append(buf, 0, bytesRead);
					if (debug != 0) break;
				}
			}
			finally //try/finally block is used to always close the reader
			{
				reader.close();
			}
			str = buffer.toString();
			return str;
		}
		catch(IOException ioe)
		{
			return null;
		}
	}
	
	public void setUrl(String url)
	{
		urlPanel.setUrl(url);
	}
	
	public String getUrl()
	{
		return urlPanel.getUrl();
	}
	
	private void displayContent(int fileExt)
	{
		int debug = ErrorLogger.b;

		// Replaces the URL that setUrl built with the resource found for fileUrl, so only this
		// lookup decides whether content loads.
		this.surl = RichUIDialog.getExistingResource(fileUrl);
		boolean setTabs = false;
		urlPanel.setEditable(false);
		urlPanel.setEditorKit(new StyledEditorKit());
		if(fileExt == HTML_EXTENSION)
		{
			urlPanel.setContentType(HTML_FORMAT);
			urlPanel.getDocument().putProperty(
				strings[3], Boolean.TRUE);
			if (debug != 0) 
			{ 
				urlPanel.setContentType(strings[2]);
				setTabs = true;
			}
		}
		else if( fileExt == RTF_EXTENSION)
		{
			urlPanel.setContentType(RTF_FORMAT);
			if (debug != 0) 
			{ 
				urlPanel.setContentType(strings[2]);
				setTabs = true;
			}
		}
		else
		{
			urlPanel.setContentType(strings[2]);
			setTabs = true;
		}
		
		// A missing resource is logged and the pane is measured again, so its earlier text stays
		// in place.
		if (surl == null)
		{
			ErrorLogger.logError(strings[4], 
				Messages.localize(strings[6])+
				strings[5] + fileUrl);
			if (debug == 0) 
			{
				calculatePreferredSize();
				return;
			}
		}
		String contents = getFileContents(surl);

		// Size is counted in characters, and the text is still loaded after the warning; 250000
		// characters exceeds 102400 and is reported as 244.
		int length = (contents == null) ? 0 : contents.length();
		if (length > 100*1024)
		{
			ErrorLogger.logError(strings[0],
				MessageFormat.format(Messages.localize(strings[1]),
				new Object[]{Integer.valueOf(length/1024)}));
		}
		urlPanel.setText(contents);
		if (urlPanel != null)
		{
			Document doc = urlPanel.getDocument();
			// Gives an HTML document the loaded URL as its base, so relative references are
			// resolved against it.
			if (doc instanceof HTMLDocument)
			{
				((HTMLDocument)doc).setBase(surl);
			}
		}
		if (setTabs) urlPanel.setTabs();
		calculatePreferredSize();	
	}

	private void calculatePreferredSize()
	{		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		calculatePreferredSize(screenSize.width, screenSize.height);
	}
	
	/** 
	 * Computes the preferred size of the text when its view is laid out
	 * at the given size, then restores the text pane's own size.
	 */
	private void calculatePreferredSize(int width, int height)
	{
		// The panel is detached while it is measured at the given size and then re-added to the
		// viewport with its old size restored, so only initialPreferredSize changes.
		int oldWidth = urlPanel.getWidth();
		int oldHeight = urlPanel.getHeight();
		
		javax.swing.plaf.TextUI ui = urlPanel.getUI();
		View view = ui.getRootView(urlPanel);
		urlPanel.getParent().remove(urlPanel);

		view.setSize(width, height);
		
		urlPanel.setSize(width, height);	// ensures that preferred size of text pane updated

		initialPreferredSize = this.urlPanel.getPreferredSize();
		
		urlPanel.setSize(oldWidth, oldHeight);

		this.getViewport().add(urlPanel);
		
		// add the scroll pane's own insets
		Insets insets = getInsets();
		// For example, text measuring 400 by 200 inside 2-pixel insets on each side gives 404 by
		// 205.
		initialPreferredSize.width += insets.left + insets.right;
		initialPreferredSize.height += insets.top + insets.bottom;
		initialPreferredSize.height += 1; // one spare pixel of height
	}
	
	public void initializationComplete()
	{
		initialPreferredSize = null;
	}

	public Dimension getPreferredSize()
	{
		// When a measured size exists, that same object is returned, and raising its height to 50
		// also changes the stored value.
		Dimension size = initialPreferredSize == null ? new Dimension(100,50) : initialPreferredSize;
		// never report less than 50 pixels of height
		if( size.height < 50 ) 
		{
			size.height = 50;
		}
		return size;
	}

	public void setSize(int w, int h)
	{
		super.setSize(w, h);
		// Re-measures at the new size only until initializationComplete clears the stored size.
		if (initialPreferredSize != null) calculatePreferredSize(w, h);
	}
	
	public TK_FileReader()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			ErrorLogger.handleError(e);
		}
		// Stays hidden until setUrl receives a non-empty address.
		this.setVisible(false);
		urlPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.getViewport().add(urlPanel);
	}
	
	private void jbInit() throws Exception
	{
		// Set up GUI components
		this.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
		this.setBackground(Color.white);
		this.setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	}

	public void setFont(Font font)
	{
		if( urlPanel != null )
		{
			urlPanel.setFont(font);
		}
		super.setFont(font);
	}


	public Font getFont()
	{
		if( urlPanel != null )
		{
			return urlPanel.getFont();
		}

		return super.getFont();
	}
	
//	for QA ONLY only to access html information in this panel 
	public String qaGetHTML()
	{
		return urlPanel.getText();			
	}
//	for QA	only
	public void qaFireHyperLinkEvent(String attrVal)
	{
		// The event carries only the given description, with no URL, source or element, and it
		// goes to the panel's own hyperlink listeners.
		HyperlinkEvent evt = 
			new HyperlinkEvent(
				null,
				HyperlinkEvent.EventType.ACTIVATED, 
				null,
				attrVal,
				null);
		
		urlPanel.fireHyperlinkUpdate(evt);	
	}
		



	private static final String[] strings = new String[] { "", "", "", "", "", "", "", "", "", "", "", ""};

}
