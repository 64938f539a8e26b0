/*
 * Identifies a feature by display name, category and identifier, storing null arguments as empty
 * strings so that no field is null. Two keys match when their categories are equal and, in
 * addition, either their identifiers match or, if either identifier is empty, their display names
 * match ignoring case.
 */
package com.raltetor.install.controlpanel.engine;

public class FeatureKey
{
    String displayName  = "";
    String category     = "";
    String identifier   = "";

    public String getDisplayName()
    {
        return this.displayName;
    }

    public String getCategory()
    {
        return this.category;
    }

    public String getIdentifier()
    {
        return this.identifier;
    }

    public void setIdentifier(final String id)
    {
        this.identifier = id;
    }

    public FeatureKey(final String name, final String category, final String key)
    {
        if(null == name)
            this.displayName = "";
        else
            this.displayName = name;

        if(null == category)
            this.category = "";
        else
            this.category = category;

        if(null == key)
            this.identifier = "";
        else
            this.identifier = key;
    }

    public boolean equals(final Object obj)
    {
        if(obj == this)
            return true;

        if( !  (obj instanceof FeatureKey) )
            return false;

        FeatureKey other = (FeatureKey)obj;

        if( (! this.category.equals(other.category)) )
            return false;

        // Identifiers decide only when both are set: ("Docs", "ui", "") equals ("DOCS", "ui",
        // "d1") by name, while keys with identifiers d1 and d2 differ even when their names are
        // the same.
        if( (this.identifier.length() > 0) && (other.identifier.length() > 0) )
            return this.identifier.equals(other.identifier);
        else
            if(this.displayName.compareToIgnoreCase(other.displayName) == 0)
                return true;
            else
                return false;
    }

    public int hashCode()
    {
        int hash = 7;
        // keys with and without an identifier can be equal by name, so only the category is hashed
        hash = 17 * hash + this.category.hashCode();

        return hash;
    }
}
