package com.raltetor.install.controlpanel.gui;

import java.io.File;

/**
 * A filter used by a background search (see CPSourceBrowserChooser) to decide
 * whether a file or directory is a match. The filter may report its progress
 * to the callback while it examines a directory.
 */
public interface FindFilter
{
	/**
	 * @param file the file or directory to test
	 * @param callback receives the progress; it answers true when the search
	 *            is to stop
	 * @return true when the file matches
	 * @throws InterruptedException when the search thread is interrupted
	 */
	public boolean accept(File file, FindProgressCallback callback)
			throws InterruptedException;

	/**
	 * @return the text that describes what the filter finds
	 */
	public String getDescription();
}
