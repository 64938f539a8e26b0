/*
 * Both match strings are decoded once when the class loads. The exact-name test runs first and
 * does not check isDirectory, so a directory with that name is still accepted.
 */
package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * FileFilter accepting a file with a given name, or a non-directory
 * whose upper-cased name ends with a given suffix.
 */
final class InstallerFileFilter implements FileFilter
{
	private static final String[] filterTexts = {
		decode(""),
		decode(""),
	};

	/**
	 * Each character is XORed with a key chosen by its index modulo 5; the last two keys are
	 * equal.
	 */
	private static String decode( String s )
	{
		char[] chars = s.toCharArray();
		int i = 0;
		do
		{
			int key;
			switch( i % 5 )
			{
				case 0:
					key = 71;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 24;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while( i < chars.length );
		return new String( chars ).intern();
	}
	
	public boolean accept( File pathname )
	{
		if( pathname.getName().compareTo( filterTexts[0]) == 0 )
			return true;
		
		// Upper-casing with Locale.ENGLISH keeps the suffix test independent of the default
		// locale.
		if( pathname.getName().toUpperCase( Locale.ENGLISH ).endsWith( filterTexts[1]) && !pathname.isDirectory() )
			return true;
		else
			return false;
	}
}
