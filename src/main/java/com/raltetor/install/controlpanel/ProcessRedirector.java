package com.raltetor.install.controlpanel;

/**
 * Holds the search path that programs started later by the installer get,
 * once the installer has chosen not to rewrite the user's PATH.
 */
public class ProcessRedirector
{
	public static String processPath = null;
}
