package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FilenameFilter;

/** A FilenameFilter implementation used to match files that match a regex pattern.
 * 
 *
 */
final class RegexFilenameFilter
	implements FilenameFilter
{
	private static final String pattern = decode( "" );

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
					key = 120;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 124;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while( i < chars.length );
		return new String( chars ).intern();
	}

	/**
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(File dir, String name)
	{
		// Check the file's name
		return name.matches( pattern );
	}
}
