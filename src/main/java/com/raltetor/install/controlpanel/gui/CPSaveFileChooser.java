package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * The file chooser of the "Save" buttons: it offers the files of the given
 * extensions, proposes a file name, gives the chosen file the required
 * extension and writes a text to it.
 */
public class CPSaveFileChooser extends JFileChooser
{
	/** The strings of the screen, hidden like the program's other strings. */
	private static final String[] STRINGS = {
		"", "", "", "", "", ""
	};

	private String fileDescription = null;
	private ArrayList<String> extensions = null;
	private String requiredExtension = null;

	public CPSaveFileChooser()
	{
		super();
		setFileSelectionMode(JFileChooser.FILES_ONLY);
	}

	/**
	 * @param description the description of the files offered
	 */
	public void setFileDescription(String description)
	{
		fileDescription = description;
		setDialogTitle(description);
		updateFilter();
	}

	/**
	 * @param exts the file name endings offered
	 */
	public void setExtensions(ArrayList<String> exts)
	{
		extensions = (null == exts) ? null : new ArrayList<String>(exts);
		updateFilter();
	}

	private void updateFilter()
	{
		if (null == extensions || extensions.isEmpty())
			return;
		final ArrayList<String> exts = extensions;
		final String description = fileDescription;
		setFileFilter(new FileFilter()
		{
			public boolean accept(File f)
			{
				return f.isDirectory() || hasExtension(f.getName(), exts);
			}

			public String getDescription()
			{
				return description;
			}
		});
	}

	private static boolean hasExtension(String name, ArrayList<String> exts)
	{
		String lower = name.toLowerCase(Locale.ENGLISH);
		for (String ext : exts)
		{
			if (lower.endsWith(ext.toLowerCase(Locale.ENGLISH)))
				return true;
		}
		return false;
	}

	/**
	 * @param name the file name proposed in the current directory
	 */
	public void setSuggestedFileName(String name)
	{
		setSelectedFile(new File(getCurrentDirectory(), name));
	}

	/**
	 * @param ext the ending the chosen file must have; it is appended when
	 *            the user leaves it out
	 */
	public void enforceExtension(String ext)
	{
		requiredExtension = ext;
	}

	@Override
	public void approveSelection()
	{
		File file = getSelectedFile();
		if (null != file && null != requiredExtension && !requiredExtension.isEmpty()
			&& !file.getName().toLowerCase(Locale.ENGLISH).endsWith(requiredExtension.toLowerCase(Locale.ENGLISH)))
		{
			setSelectedFile(new File(file.getPath() + requiredExtension));
		}
		super.approveSelection();
	}

	/**
	 * Writes a text to a file.
	 *
	 * @param file the file
	 * @param text the text written
	 * @param confirmOverwrite ask the user before an existing file is replaced
	 * @param reportErrors show a message when the file cannot be written
	 * @return true when the file was written
	 */
	public boolean saveFile(File file, String text, boolean confirmOverwrite,
		boolean reportErrors)
	{
		if (confirmOverwrite && file.exists())
		{
			int answer = Install.showMessage(3, STRINGS[0],
				new StringBuffer(Messages.localize(STRINGS[1])),
				new StringBuffer(file.getPath()));
			if (answer != 13)
				return false;
		}
		try
		{
			Writer out = null;
			try
			{
				out = new OutputStreamWriter(new FileOutputStream(file));
				out.write(null == text ? "" : text);
				return true;
			}
			finally
			{
				if (null != out)
					out.close();
			}
		}
		catch (IOException e)
		{
			if (reportErrors)
			{
				Install.showMessage(6, STRINGS[2],
					new StringBuffer(Messages.localize(STRINGS[3])),
					new StringBuffer(Messages.localize(STRINGS[4])),
					new ErrorDetail(file.getPath() + STRINGS[5] + e.getMessage()));
			}
			return false;
		}
	}

	/**
	 * Releases the chooser's filters and selection.
	 */
	public void freeResources()
	{
		resetChoosableFileFilters();
		setSelectedFile(null);
		extensions = null;
		requiredExtension = null;
	}
}
