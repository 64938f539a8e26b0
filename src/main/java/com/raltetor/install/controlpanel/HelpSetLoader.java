package com.raltetor.install.controlpanel;

import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.SwingUtilities;

/**
 * Loads a helpset and its help broker, and initializes the help presentation
 * on the Swing event thread.
 */
class HelpSetLoader
{
    private static final String[] strings = decode(new String[] { "", "", "", "", "", "", "", "", "", "" });
    final Install owner;
    private HelpSet helpSet;

    HelpBroker helpBroker;

	public HelpSetLoader(Install owner)
    {
        this(owner, strings[0]); 
    }

	/**
	 * The constructor creates a new helpset and helpBroker object.
	 * The argument is the helpset name.  If the helpset cannot be found or any error
	 * is encountered during the creation of the broker, the helpBroker variable stays
	 * null and an error message is shown, unless the name is one of the optional
	 * helpsets and the installer reports silent mode.
	 *
	 * @param helpSetName Name of the helpset to present.
	 */
	public HelpSetLoader(Install owner, String helpSetName)
    {
        this.owner = owner;
		helpSet = null;
		helpBroker = null;

		try
        {
            URL hsURL = HelpSet.findHelpSet( Install.class.getClassLoader() , helpSetName);

            // Exit if could not find helpset
            if (hsURL == null)
                throw new Exception(Messages.localize(strings[1]));

            // Initialize Help System
            helpSet = new HelpSet(null, hsURL);
            helpBroker = helpSet.createHelpBroker();

            SwingUtilities.invokeLater(new HelpPresentationTask(this, owner));
		}
        catch (Exception e)
        {
			if  ( ( strings[2].equals( helpSetName )
               || strings[6].equals( helpSetName )
               || strings[4].equals( helpSetName )
               || strings[3].equals( helpSetName )
               || strings[7].equals( helpSetName ) )
               && Install.isSilentMode() ) 
            {
				return;
			}

            Install.showMessage(1, strings[8],
				new StringBuffer(Messages.localize(strings[9])),
				new StringBuffer(Messages.localize(strings[5])),
				new ErrorDetail(e.getMessage()));

			return;
		}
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
					case 1: mask = 66; break;
					case 2: mask = 66; break;
					case 3: mask = 42; break;
					default: mask = 14; break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}
}
