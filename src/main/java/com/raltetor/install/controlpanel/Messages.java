package com.raltetor.install.controlpanel;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Internationalization support for text messages.
 * This class enables automatic application of internationalized message
 * resources using resource bundles.
 */
public class Messages
{
    private static final String[] strings = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" });
	/**
	 * Cache of the resource bundles loaded for each locale
	 */
	private static final Map<Locale, ResourceBundle> bundles= new Hashtable<Locale, ResourceBundle>();

	public static boolean enabled= false;
	
	/**
	 * Simple, non-reusable constructor
	 */
	private Messages() { }

	/**
	 * Retrieve a localized string resource for the given key
	 * This method fetches a localized resource for the current installer
	 * locale. If the bundle is not found, a fallback bundle and locale
	 * is used. If the key is not found, it is looked up in a second
	 * fallback bundle. If this attempt fails, the key wrapped in '!'
	 * is returned as the resource value.
	 * When pseudo-localization is enabled, it automatically decorates
	 * resources with standard prefixes and suffixes.
	 * @param key the message or resource key
	 */
	public static String localize(String key) { return(localize(key, Install.locale)); }
	private static String localize(String key, Locale locale)
	{
		ResourceBundle messages = bundles.get(locale);
		
        if (messages == null)
        {
			try
            {
                // Attempt to retrieve the bundle for the given locale
				messages = ResourceBundle.getBundle(strings[0], locale, new ResourceControl(new Messages()));
            }
			catch (MissingResourceException mre2)
            {
                // Fall back to the alternate bundle and locale
                messages = ResourceBundle.getBundle(strings[2], new Locale(strings[9], strings[10]), new ResourceControl(new Messages()));
            }

			// Whether this was a success or not, we return whatever is available and cache it
			bundles.put(locale, messages);
		}
		
		try
        {
			if (Install.hasDebugProperty())
            {
			    // Decorate the returned message for pseudo-localization
				StringBuffer value = new StringBuffer(messages.getString(key));
				int before= 0;
				int after= value.length();
				
				// Add a prefix to the returned default or locale-specific message
				if (!value.toString().startsWith(strings[3])
                  && !value.toString().startsWith(strings[4]))
                {
                    value.insert(before, strings[1]);
                }
				else value.insert(6, strings[11]);
				
				// Get the position at which the suffix is inserted
				int index = value.length();
				if (value.toString().endsWith(strings[7]))            	
				    {
				    index -= 7;			    
				    } 
				if (value.toString().endsWith(strings[13]))            	
				    {
				    index -= 7;	
				    } 				
				String suffix = "";
				
				// Format the suffix, sized from the original message, and insert it
				value.insert(index, suffix);
				for (int i = 0; i < after/2; i++) value.insert(index, strings[12]);
                value.insert(index, " ");
				
				return(value.toString());
			}
        	else
        	{
        		String marked = '!' + key + '!';
        		try
        		{
        	        return(messages.getString(key));
        		}
        		catch (MissingResourceException mre3)
        		{
        			// Look the key up in the second fallback bundle and locale
        			return(ResourceBundle.getBundle(strings[8], new Locale(strings[5], strings[6]), new ResourceControl(new Messages())).getString(key));
        		}
        	}
		}
		
        catch (MissingResourceException mre)
        {
            return(('!' + key + '!'));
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
					case 0: mask = 60; break;
					case 1: mask = 110; break;
					case 2: mask = 50; break;
					case 3: mask = 99; break;
					default: mask = 35; break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

}
