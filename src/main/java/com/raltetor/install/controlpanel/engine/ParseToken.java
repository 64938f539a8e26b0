/*
 * Bundles a piece of text with a separator character, an optional alias and a Hashtable supplied
 * by the caller; the getters return the fields unchanged.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.Hashtable;

public class ParseToken
{
    String text       = "";
    char separator;
    String alias      = null;
    Hashtable table   = null;

    public String getAlias()
    {
        return this.alias;
    }

    public char getSeparator()
    {
        return this.separator;
    }

    public String getText()
    {
        return this.text;
    }

    public Hashtable getTable()
    {
        return this.table;
    }

    public ParseToken(final String text, final char separator, final String alias, final Hashtable table)
    {
        this.table = table;
        this.text = text;
        this.separator = separator;

        // An empty alias is stored as null, so callers need only a null check.
        if( (null != alias) && (alias.length() > 0) )
            this.alias = alias;
    }
}
