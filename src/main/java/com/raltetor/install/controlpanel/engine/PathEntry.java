/*
 * Describes a path with a label and a tag, belongs to a Product, and is created by
 * ConfigGroup.addPath. Equality, ordering and hashing use the stored path, not the value that
 * getPath returns. When EngineOptions.relocatePaths is set, getPath reports the file under a fixed
 * directory taken from the strings table instead of its own location.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.File;

public class PathEntry implements Comparable
{
    final Product product;

    String path = null;
    String label = strings[3];
    String tag = strings[2];

    public String getPath()
    {
        // A null path is returned before new File(path) is reached, since File rejects null with a
        // NullPointerException.
        if(null == this.path)
            return this.path;

        if(EngineOptions.relocatePaths)
            return File.separator + strings[1] + File.separator + new File(this.path).getName();
        else
            return this.path;
    }

    public String getLabel()
    {
        // A null label is replaced on first read, and the replacement is stored for later calls.
        if(null == this.label)
            this.label = strings[0];

        return this.label;
    }

    public String getTag()
    {
        return this.tag;
    }

    public void setTag(final String s)
    {
        this.tag = s;
    }

    public PathEntry(final Product product, final String path, final String label)
    {
        this.product = product;
        this.path = path;
        this.label = label;
    }

    public int compareTo(final Object o)
    {
        return (null == o) ? 0 : this.path.compareTo( ((PathEntry)o).path );
    }

    public boolean equals(final Object o)
    {
        return (null == o) ? false : this.path.equals( ((PathEntry)o).path );
    }

    public int hashCode()
    {
        int hash = 7;

        // A null path leaves the hash at 7.
        if(null != this.path)
            hash = 17 * hash + this.path.hashCode();

        return hash;
    }

    // Decodes a string stored XOR-masked with a repeating five-value key.
    private static String decode(final String text)
    {
        final char[] chars = text.toCharArray();

        for(int i = 0 ; i < chars.length ; i++)
        {
            final int mask;
            switch(i % 5)
            {
                case 0:  mask = 120; break;
                case 1:  mask = 41;  break;
                case 2:  mask = 42;  break;
                case 3:  mask = 2;   break;
                default: mask = 69;  break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }

        return new String(chars).intern();
    }

    private static final String[] strings = {decode(""), decode(""), decode(""), decode("")};
}
