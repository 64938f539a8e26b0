package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;

import java.io.Serializable;
import java.util.Locale;

public class CaseAwareName implements Serializable
{
    private String m_value = null;
    private final StorageEntry m_owner;

    public CaseAwareName(StorageEntry owner, String value)
    {
        m_owner = owner;
        m_value = value;
    }

    /**
     * Retrieves a String representation of the case aware name value
     *
     * @return   String
     */
    public String toString()
    {
        return m_value;   // return the value
    }

    public int compareTo(Object o)
    {
        if (o == this)
        {
            return 0;
        }

        String tmpval = null;

        if (o instanceof CaseAwareName)
        {
     	    tmpval = o.toString();
        }
        else if (o instanceof String)
        {
            tmpval = (String)o;
        }
        else
        {
            return (m_value.compareTo((String)o));
        }

        return (compareTo(tmpval));
    }

	/**
     * Compares this object with the specified string for order
     *
     * @param   String   the object to be compared
     *
     * @return  int      0 if equivalent
     *                   negative if less than 
     *                   positive if greater than
     */
    public int compareTo(String val)
    {
        if (Install.isWindows())
        {
            return (m_value.compareToIgnoreCase(val));
        }

        return (m_value.compareTo(val));
    }

    /**
     * Compare this object with the specified object
     *
     * @return true if the values match (ignoring case when configured),
     *         false otherwise
     */
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        String tmpval = null;

        if (obj instanceof CaseAwareName)
    	{
            tmpval = obj.toString();
    	}
        else if (obj instanceof String)
        {
            tmpval = (String)obj;
        }
        else
        {
            return false;
        }

		if (Install.isWindows())
        {
	  	    return (m_value.equalsIgnoreCase(tmpval));
        }

        return (m_value.equals(tmpval));
    }

    /**
     * Gets the hashcode for this object
     */
    public int hashCode()
    {
        int hashval = 7;

		if (Install.isWindows())
        {
            hashval = (17 * hashval) + m_value.toLowerCase(Locale.ENGLISH).hashCode();
            if (!BaseSettings.halted)
            {
                return (hashval);
            }
        }

        hashval = (17 * hashval) + m_value.hashCode();

        return (hashval);
    }
}
