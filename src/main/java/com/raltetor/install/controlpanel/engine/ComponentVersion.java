/*
 * Pairs a component name with a version held as a CaseAwareName. Names always compare exactly,
 * while versions follow CaseAwareName, which ignores case when Install.isWindows() is true.
 * toString joins the name and the version with text from STRINGS, which decode builds once when
 * the class loads.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.Serializable;

public class ComponentVersion implements Serializable
{
    /**
     * toString puts element 1 before the name and element 0 between the name and the version.
     */
    private static final String[] STRINGS = { decode(""), decode("") };

    private String m_componentName = null;
    private CaseAwareName m_version = null;
    private final StorageEntry m_owner;

    public ComponentVersion(StorageEntry owner, String component, CaseAwareName ver)
    {
        m_owner = owner;
        m_componentName = component;
        m_version = ver;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String value)
    {
        // Each character is XORed with one of five fixed values chosen by its index mod 5, so
        // index 7 uses the case 2 value. XOR with the same values restores the input, and
        // interning lets equal results share one instance.
        char[] chars = value.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 53;
                    break;
            }

            chars[i] = (char)(chars[i] ^ key);
        }

        return (new String(chars).intern());
    }

    public String getComponentName()
    {
        return (m_componentName);
    }

    public String getVersion()
    {
        return (m_version.toString());
    }

    /**
     * Compare this object with the specified object
     *
     * @return true if the component names and versions match, false otherwise
     */
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (! (obj instanceof ComponentVersion))
        {
            return false;
        }

        ComponentVersion other = (ComponentVersion)obj;

        // Names are compared exactly even where the versions ignore case.
        if (!m_componentName.equals(other.m_componentName))
        {
            return false;
        }

        return (m_version.equals(other.m_version));
    }

    /**
     * Gets the hashcode for this object
     */
    public int hashCode()
    {
        int hashval = 7;

        hashval = (17 * hashval) + m_componentName.hashCode();
        // The result is 17 * (17 * 7 + name hash) + version hash, and the version hash comes from
        // CaseAwareName's own rules.
        hashval = (17 * hashval) + m_version.hashCode();

        return (hashval);
    }

    public String toString()
    {
        return (STRINGS[1] + m_componentName + STRINGS[0] + m_version);
    }

    /**
     * Clear the local data structures
     */
    public void clear()
    {
        // After this, getVersion, equals and hashCode dereference the nulled fields, and toString
        // prints them as null.
        m_componentName = null;
        m_version = null;
    }
}
