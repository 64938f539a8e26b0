/*
 * Records one name, group and kind triple inside a PageCache, together with visible and active
 * flags. The triple is copied from a CacheKey, either given directly or taken from a
 * ScriptHandle's key, in which case the handle's session also supplies the two flags. Equality and
 * hashing use only the triple and follow the same formula as CacheKey, so an entry can be matched
 * against either type in a hashed set.
 */
package com.raltetor.install.controlpanel.engine;

public class
CacheEntry
{
    private String      name     = null;
    private String      group    = null;
    private String      kind     = null;
    private boolean     visible  = false;
    private boolean     active   = false;

    /**
     * The page that created this entry; it takes no part in equality or hashing.
     */
    final PageCache     owner;

    public
    CacheEntry(PageCache owner,
               CacheKey  key)
    {
        this.owner = owner;
        this.name  = key.getName();
        this.group = key.getGroup();
        this.kind  = key.getKind();
    }

    public
    CacheEntry(PageCache    owner,
               ScriptHandle h)
    {
        this(owner, h.getKey());
        this.active  = h.getSession().hasCategoryTwo();
        this.visible = h.getSession().hasCategoryOne();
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

    public void
    setVisible(boolean v)
    {
        visible = v;
    }

    public void
    setActive(boolean a)
    {
        active = a;
    }

    public boolean
    isVisible()
    {
        return visible;
    }

    public boolean
    isActive()
    {
        return active;
    }

    /**
     * Accepts either a CacheEntry or a CacheKey and compares the three fields with compareTo; the
     * flags and owner are ignored, and an entry whose fields were cleared throws here.
     */
    public boolean
    equals(Object o)
    {
        if (o == this) return true;

        if (o instanceof CacheEntry)
        {
            CacheEntry that = (CacheEntry)o;

            if (this. name.compareTo(that. name) == 0 &&
                this.group.compareTo(that.group) == 0 &&
                this.kind .compareTo(that.kind ) == 0)
                return true;
        }
        else
        if (o instanceof CacheKey)
        {
            CacheKey that = (CacheKey)o;

            if (this. name.compareTo(that. getName()) == 0 &&
                this.group.compareTo(that.getGroup()) == 0 &&
                this.kind .compareTo(that.getKind ()) == 0)
                return true;
        }

        return false;
    }

    public int
    hashCode()
    {
        int hash = 7;
        hash = 17 * hash + name.hashCode();
        hash = 17 * hash + group.hashCode();
        hash = 17 * hash + kind.hashCode();
        return hash;
    }

    /**
     * After this call, equals and hashCode dereference null fields, so the entry must already be
     * out of any hashed set.
     */
    public void
    clear()
    {
        name  = null;
        group = null;
        kind  = null;
    }
}
