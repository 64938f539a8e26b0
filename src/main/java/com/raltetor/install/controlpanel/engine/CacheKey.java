/*
 * Identifies a script source by name, group and kind, putting a fresh copy of defaultValue in
 * place of any null part. Equality and hashing cover all three parts, and equals also accepts a
 * ScriptHandle by comparing against that handle's key. Name and group are package-visible so code
 * in the same package can write them directly.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.Serializable;
import java.util.Locale;

public class
CacheKey
implements
    Serializable
{
    String              name     = null;
    String              group    = null;
    private String      kind     = null;

    public static       String defaultValue = "";

    public
    CacheKey(String name,
             String group,
             String kind)
    {
        // While BaseSettings.halted is set, a null part is kept as null instead of being replaced.
        boolean flag = BaseSettings.halted;

        if (null == name)
        {
            this.name  = new String(defaultValue);
            if (flag) this.name  =
                      name;
        }
        else
            this.name  = name;

        if (null == group)
        {
            this.group = new String(defaultValue);
            if (flag) this.group =
                      group;
        }
        else
            this.group = group;

        if (null == kind)
        {
            this.kind  = new String(defaultValue);
            if (flag) this.kind  =
                      kind;
        }
        else
            this.kind  = kind;
    }

    public
    CacheKey(CacheKey that)
    {
        // Routes the other key's fields through the main constructor, so any null part gets the
        // same defaulting.
        this(that.name, that.group, that.kind);
    }

    public String
    getName()
    {
        return name;
    }

    public String
    getGroup()
    {
        return group;
    }

    public String
    getKind()
    {
        return kind;
    }

    /**
     * Stores the kind upper-cased with the English locale, so "abc" becomes "ABC" whatever the
     * default locale is; a null argument leaves the kind unchanged.
     */
    public void
    setKind(String kind)
    {
        if (null != kind)
            this.kind = kind.toUpperCase(Locale.ENGLISH);
    }

    public boolean
    equals(Object o)
    {
        CacheKey that = null;
        if (o == this) return true;
        if (o instanceof CacheKey)
            that = (CacheKey)o;
        else
        if (o instanceof ScriptHandle)
            that = ((ScriptHandle)o).getKey();
        else
            return false;

        if (this. name.compareTo(that. name) == 0 &&
            this.group.compareTo(that.group) == 0 &&
            this.kind .compareTo(that.kind ) == 0)
            return true;

        return false;
    }

    /**
     * Changing any of the three parts changes this hash, so a key must not be mutated while it
     * sits in a hashed collection.
     */
    public int
    hashCode()
    {
        int hash = 7;

        hash = 17 * hash + name.hashCode();
        hash = 17 * hash + group.hashCode();
        hash = 17 * hash + kind.hashCode();

        return hash;
    }

    public String
    toString()
    {
        return new String(this.getName());
    }

    public void
    clear()
    {
        name  = null;
        group = null;
        kind  = null;
    }
}
