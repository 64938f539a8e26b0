package com.raltetor.install.controlpanel;

import java.util.ArrayList;

/**
 * Where an installed product is registered: the registry key printed by a
 * registry query, the name of its value and the directory that value
 * holds. Install.loadInstallInfo builds it from the query's output lines;
 * Install.resetInstallInfo starts from an empty one.
 */
public class RegistryKey
{
    public String directory;
    public String keyName;
    public String valueName;

    /** An empty key: nothing is registered. */
    public RegistryKey()
    {
    }

    /**
     * Reads the output of a registry query: a line that starts in the first
     * column names the key; an indented line holds the name, the type and
     * the data of a value, separated by runs of blanks.
     *
     * @param lines the output lines of the query
     */
    public RegistryKey(ArrayList lines)
    {
        for (Object line : lines)
        {
            String text = (String) line;
            if (text.trim().length() == 0)
                continue;
            if (!Character.isWhitespace(text.charAt(0)))
            {
                keyName = text.trim();
                continue;
            }
            String[] fields = text.trim().split("\\s{2,}|\\t", 3);
            if (fields.length == 3)
            {
                valueName = fields[0];
                directory = fields[2];
            }
        }
    }
}
