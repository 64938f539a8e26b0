/*
 * Runnable that loads the splash image through InstallGUI and stores a new InstallSplash in
 * Install.splashScreen, the field that SplashCloser and LanguageSelector dispose of.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.gui.InstallSplash;

import java.awt.HeadlessException;

import javax.swing.ImageIcon;

class SplashLoader
	implements Runnable
{
	final Install install;

	private static final String splashImagePath = decode("");

	/**
	 * XORs each character with one of five keys picked by its index modulo 5.
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		int i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 9;
					break;
				case 1:
					key = 85;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 72;
					break;
				default:
					key = 111;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}

		SplashLoader(Install install)
	{
		super();
		this.install = install;
	}
	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{

		try
		{
			ImageIcon splashImageFile = InstallGUI.getImageIcon(splashImagePath);
			Install.splashScreen = new InstallSplash(splashImageFile.getImage());
		}
		catch (HeadlessException e)
		{
			Install.logMessage(e.getMessage());
			return;
		}
	}

}
