package com.raltetor;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows the directories and the files whose name
 * ends with one extension.
 */
public class FileTypeFilter extends FileFilter
{
	private final String extension;

	/**
	 * @param extension the file name ending that the filter accepts
	 */
	public FileTypeFilter(String extension)
	{
		this.extension = (extension == null ? "" : extension.toLowerCase(Locale.ENGLISH));
	}

	@Override
	public boolean accept(File file)
	{
		if (file == null)
			return false;
		if (file.isDirectory())
			return true;
		return file.getName().toLowerCase(Locale.ENGLISH).endsWith(extension);
	}

	@Override
	public String getDescription()
	{
		return extension;
	}
}
