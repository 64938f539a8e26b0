package com.raltetor.install.controlpanel.engine;

import java.io.Serializable;

/**
 * <p>This class maintains a key and a label and the ability to compare matches
 * independent of case.</p>
 */
public class NamedItem implements Serializable
{
    private CaseAwareName m_key = null;
    private String m_label = null;
    private static final String DEFAULT_SUMMARY = decode("");
    private String m_summary = DEFAULT_SUMMARY;
    private final StorageEntry m_owner;

    public NamedItem(StorageEntry owner, CaseAwareName key)
    {
        m_owner = owner;
        m_key = key;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 72;
                    break;
            }

            chars[i] = (char)(chars[i] ^ key);
        }

        return (new String(chars).intern());
    }

    public void setLabel(String value)
    {
        m_label = value;
    }

    public String getKey()
    {
        return (m_key.toString());
    }

    public String getLabel()
    {
        return (m_label);
    }

    public void setSummary(String value)
    {
        m_summary = value;
    }

    public String getSummary()
    {
        return (m_summary);
    }

    /**
     * Compare this object with the specified object
     *
     * @return true if the keys match, false otherwise
     */
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (! (obj instanceof NamedItem))
        {
            return false;
        }

        return (m_key.equals(((NamedItem)obj).m_key));
    }

    /**
     * Gets the hashcode for this object
     */
    public int hashCode()
    {
        int hashval = 7;

        hashval = (17 * hashval) + m_key.hashCode();
        return (hashval);
    }	

    /**
     * Clear the local data structures
     */
    public void clear()
    {
        m_key = null;
        m_label = null;
    }
}
