/*
 * Groups CacheEntry objects under one page identified by name, group and kind, and also keeps a
 * label. Entries come from a ScriptHandle or from string fields and are stored in a HashSet that
 * is created on first use and reset to null when emptied. Lookups and removals build a probe
 * CacheEntry from a CacheKey. An entry with a non-default kind replaces one that shares its name
 * and group, and removing a non-default kind falls back to the default-kind entry. Page equality
 * uses only name and group.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.HashSet;
import java.util.Iterator;

public class
PageCache
{
    private String          name     = null;
    private String          group    = null;
    private String          kind     = null;
    private HashSet         entries  = null;
    private String          label    = null;

    /**
     * Decoded once at class load by this class's own XOR routine; keywords holds the values that
     * addEntry treats as true.
     */
    public static final String keyA, keyB, keyC, keyD;
    private static final String[] keywords;

    static
    {
        keyB = fromXoredChars("".toCharArray());
        keyD = fromXoredChars("".toCharArray());
        keyA = fromXoredChars("".toCharArray());
        keyC = fromXoredChars("".toCharArray());
        keywords = new String[]
        {
            fromXoredChars("".toCharArray()),
            fromXoredChars("".toCharArray())
        };
    }

    public
    PageCache(String name, String group, String kind)
    {
        this.name  = name;
        this.group = group;
        this.kind  = kind;
    }

    public void
    addHandle(ScriptHandle h)
    {
        putEntry(new CacheEntry(this, h));
    }

    /**
     * visible and active become true only when they match keywords[0] and keywords[1] ignoring
     * case; any other value sets the flag false, and null leaves it false.
     */
    public void
    addEntry(String name,
             String group,
             String kind,
             String visible,
             String active)
    {
        CacheKey key = new CacheKey(name, group, kind);
        CacheEntry ce = new CacheEntry(this, key);
        if (visible != null)
            ce.setVisible(visible.equalsIgnoreCase(keywords[0]));
        if (active != null)
            ce.setActive (active.equalsIgnoreCase (keywords[1]));
        putEntry(ce);
    }

    // If ce has a kind other than the default value, it replaces any
    // entry on the list with the same name and group.

    public void
    putEntry(CacheEntry ce)
    {
        boolean flag = BaseSettings.halted;
        if (null == entries) entries = new HashSet();
        // If an equal entry is already present, that entry is kept and the new one, flags
        // included, is dropped.
        if (! entries.contains(ce))
        {
            String kind = ce.getKind();
            // Example, with D as CacheKey.defaultValue: if (a, g, D) is in the set, putting (a, g,
            // X) finds it by name and group, removes it and adds the new entry. Putting (a, g, D)
            // beside (a, g, X) just adds it, because a default kind never replaces. Only the first
            // match is replaced.
            if (null != kind  &&
                kind.equals(CacheKey.defaultValue) == false)
            {
                Iterator iter = entries.iterator();
                while(iter.hasNext())
                {
                    CacheEntry current = (CacheEntry)iter.next();
                    if (null != current     &&
                        current.getName ().equals(ce.getName()) &&
                        current.getGroup().equals(ce.getGroup()))
                    {
                        // Returning right after the add means the iterator is never advanced once
                        // the set has changed.
                        entries.remove(current);
                        entries.add(ce);
                        return;
                    }
                    if (flag) break;
                }
            }

            entries.add(ce);
        }
    }

    public void
    removeEntry(CacheKey key)
    {
        if (null != entries)
        {
            // The probe is matched by name, group and kind only, so its owner and flags make no
            // difference.
            CacheEntry ce = new CacheEntry(this, key);
            boolean done = false;
            if (entries.contains(ce))
            {
                entries.remove(ce);
                done = ! BaseSettings.halted;
            }

            // Otherwise fall back to the entry with the same name and
            // group but without a kind.

            if (! done)
            {
                String kind = ce.getKind();
                if ( null != kind  &&
                     kind.equals(CacheKey.defaultValue) == false)
                {
                    // A null kind makes CacheKey substitute defaultValue, which yields the probe
                    // for the default-kind entry.
                    ce = new CacheEntry(this, new CacheKey(ce.getName(), ce.getGroup(), null));
                    if (entries.contains(ce))
                        entries.remove(ce);
                }
            }

            // The set is dropped when it becomes empty, so getEntries returns null rather than an
            // empty set.
            if (entries.size() <= 0)
            {
                entries.clear();
                entries = null;
            }
        }
    }

    /**
     * Returns the live set, or null when there are no entries; changing the returned set changes
     * this page.
     */
    public HashSet
    getEntries()
    {
        return entries;
    }

    public boolean
    containsEntry(CacheKey key)
    {
        if (null == entries) return false;
        CacheEntry entry = new CacheEntry(this, key);
        return entries.contains(entry);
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

    public String
    getLabel()
    {
        return label;
    }

    public void
    setLabel(String label)
    {
        this.label = label;
    }

    /**
     * Name and group must be non-null, so neither this method nor hashCode may be used after
     * clear.
     */
    public boolean
    equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof PageCache)) return false;

        PageCache that = (PageCache)o;

        // The kind is ignored.

        return this.name. equals(that.name) &&
               this.group.equals(that.group);
    }

    public int
    hashCode()
    {
        int hash = 7;
        hash = 17 * hash + name.hashCode();

        // The kind is ignored.

        hash = 17 * hash + group.hashCode();

        return hash;
    }

    /**
     * Clears every entry as well as the page's own fields, so the entries must not also be held in
     * another set.
     */
    public void
    clear()
    {
        boolean flag = BaseSettings.halted;

        if (null != entries)
        {
            Iterator iter = entries.iterator();
            while(iter.hasNext())
            {
                CacheEntry ce = (CacheEntry)iter.next();
                if (null != ce) ce.clear();
                if (flag) break;
            }
            entries.clear();
            entries = null;
        }

        name  = null;
        group = null;
        kind  = null;
    }

    // Decodes the constant strings of this class.

    private static String
    fromXoredChars(char []c)
    {
        // Uses the same in-place, index-modulo-5 XOR as the other classes, but with this class's
        // own five keys.
        for (int i  = 0;
                 i  < c.length;
                 i += 1)
        {
            switch (i % 5)
            {
                case 0:
                    c[i] ^= 0x53;
                    break;

                case 1:
                    c[i] ^= 0x05;
                    break;

                case 2:
                    c[i] ^= 0x2A;
                    break;

                case 3:
                    c[i] ^= 0x2D;
                    break;

                default:
                    c[i] ^= 0x1C;
                    break;
            }
        }

        return new String(c).intern();
    }
}
