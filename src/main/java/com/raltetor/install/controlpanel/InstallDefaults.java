package com.raltetor.install.controlpanel;

/**
 * Default values that Install takes when it is loaded: the licence path
 * returned by Install.getLicensePath() until one is set.
 */
public class InstallDefaults
{
	public static String value = null;
}
