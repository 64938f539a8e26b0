package com.raltetor.install.controlpanel.gui;

import java.io.File;

/**
 * Receives the progress of a search run with a FindFilter.
 */
public interface FindProgressCallback
{
	/**
	 * @param filter the filter that is searching
	 * @param file the file being examined
	 * @param count the number of matches so far
	 * @param total the number of files examined so far
	 * @return true when the search is to stop
	 */
	public boolean reportProgress(FindFilter filter, File file, long count,
			long total);
}
