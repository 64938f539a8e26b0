/*
 * Describes one component by name, description and location, and belongs to a Product; ConfigGroup
 * creates these and relies on equals to keep one entry per name. Equality and ordering use the
 * name alone, while hashCode also mixes in the description. Default text for the description and
 * location comes from the static strings table, which is decoded once when the class loads.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Messages;

public class ComponentEntry implements Comparable
{
    final Product product;

    String name = null;
    /**
     * Field initializers run before the constructor body, so this default is always replaced by
     * the constructor's description argument, which may be null.
     */
    String description = strings[0];
    /**
     * Kept unless setLocation is called; ConfigGroup calls it only when it is given a non-null
     * location.
     */
    String location = Messages.localize(strings[1]);

    public String getName()
    {
        return this.name;
    }

    public String getDescription()
    {
        // A null description is replaced on first read, and the replacement is stored for later
        // calls.
        if(null == this.description)
            this.description = strings[2];

        return this.description;
    }

    public String getLocation()
    {
        return this.location;
    }

    public void setLocation(final String location)
    {
        this.location = location;
    }

    public ComponentEntry(final Product product, final String name, final String description)
    {
        this.product = product;
        this.name = name;
        this.description = description;
    }

    public int compareTo(final Object o)
    {
        // A null argument counts as equal; any other argument must be a ComponentEntry or the cast
        // throws ClassCastException.
        return (null == o) ? 0 : this.name.compareTo( ((ComponentEntry)o).getName() );
    }

    public boolean equals(final Object o)
    {
        return (null == o) ? false : this.name.equals( ((ComponentEntry)o).getName() );
    }

    public int hashCode()
    {
        int hash = 1;
        hash = hash * 31 + this.name.hashCode();
        hash = hash * 31 + this.description.hashCode();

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
                case 0:  mask = 20;  break;
                case 1:  mask = 44;  break;
                case 2:  mask = 118; break;
                case 3:  mask = 76;  break;
                default: mask = 73;  break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }

        return new String(chars).intern();
    }

    private static final String[] strings = {decode(""), decode(""), decode("")};
}
