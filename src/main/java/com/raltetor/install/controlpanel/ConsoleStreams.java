package com.raltetor.install.controlpanel;

import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class ConsoleStreams
{
    private static final String[] strings = decode(new String[] { "", "", "", "", "", "" });
	/**
	 * Retrieve an encoded standard output stream
	 * The encoding is chosen from the installer locale (Japanese,
	 * Simplified Chinese or any other).
	 */
	public PrintStream getStdout()
	{
		PrintStream stdout = null;
		
		// Choose the encoding from the installer locale.
		boolean japanese= Locale.JAPANESE.getLanguage().equals(Install.locale.getLanguage());
		boolean chinese= Locale.SIMPLIFIED_CHINESE.getLanguage().equals(Install.locale.getLanguage());
		if (japanese && Install.isWindows())
			stdout= this.createStdout(true, strings[0]);
		else if (chinese && Install.isWindows())
			stdout= this.createStdout(true, strings[1]);
		else
			stdout= this.createStdout(true, strings[2]);

		return(stdout);
	}

	/**
	 * Create an encoded standard output stream using the given encoding
	 * This method is used to generate a standard output stream using the given encoding.
	 * Falls back to the plain standard output if the encoding is not supported.
	 */
	public PrintStream createStdout(Boolean autoFlush, String encoding)
	{
		PrintStream stdout = null;
		
		try
        {
			stdout= new PrintStream(System.out, autoFlush, encoding);
		}
        catch (UnsupportedEncodingException uee)
        {
			stdout= System.out;
			uee.printStackTrace();
		}
		return(stdout);
	}

	/**
	 * Retrieve an encoded standard error stream
	 * The encoding is chosen from the installer locale (Japanese,
	 * Simplified Chinese or any other).
	 */
	public PrintStream getStderr()
	{
		PrintStream stderr = null;
		
		// Choose the encoding from the installer locale.
		boolean japanese= Locale.JAPANESE.getLanguage().equals(Install.locale.getLanguage());
		boolean chinese= Locale.SIMPLIFIED_CHINESE.getLanguage().equals(Install.locale.getLanguage());
		if (japanese && Install.isWindows())
			stderr= this.createStderr(true, strings[4]);
		else if (chinese && Install.isWindows())
			stderr= this.createStderr(true, strings[3]);
		else 
			stderr= this.createStderr(true, strings[5]);

		return(stderr);
	}

	/**
	 * Create an encoded standard error stream using the given encoding
	 * This method is used to generate standard error stream using the given encoding.
	 * Falls back to the plain standard error if the encoding is not supported.
	 */
	public PrintStream createStderr(Boolean autoFlush, String encoding)
	{
		PrintStream stderr = null;
		try
        {
			stderr= new PrintStream(System.err, autoFlush, encoding);
		}
        catch (UnsupportedEncodingException uee)
        {
			stderr= System.err;
			uee.printStackTrace();
		}
		return(stderr);
	}

	/**
	 * Reverses the XOR scrambling of the string table.
	 */
	private static String[] decode(String[] encoded)
	{
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int mask;
				switch (i % 5)
				{
					case 0: mask = 62; break;
					case 1: mask = 12; break;
					case 2: mask = 27; break;
					case 3: mask = 15; break;
					default: mask = 99; break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}
}
