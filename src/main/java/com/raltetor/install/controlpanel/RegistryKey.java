package com.raltetor.install.controlpanel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Where an installed product's licensing is registered: the registry key
 * printed by a registry query and its values. The first value holds the
 * directory of the licensing (its location), a second value its setting.
 * Install.loadInstallInfo builds it from the query's output lines;
 * Install.resetInstallInfo starts from the product's own key. The screens
 * show the key (source) and the location (target) each as a name and a
 * detail (the last part of the path and the path before it).
 */
public class RegistryKey
{
    public String directory;
    public String keyName;
    public String valueName;

    /**
     * The registry command, its add verb, its value, data and force options, the
     * type of a number value, and the key and value the product registers its licensing
     * under, hidden like the program's other strings.
     */
    private static final String[] strings = { "", "", "", "", "", "", "", "" };

    /** name, type and data of each value, in the order of the output */
    private final ArrayList<String[]> values = new ArrayList<String[]>();

    /** The product's own key and value, with the licensing the installer came with. */
    public RegistryKey()
    {
        keyName = strings[6];
        valueName = strings[7];
        directory = Install.getSourcePath();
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
                values.add(fields);
        }
        if (!values.isEmpty())
        {
            valueName = values.get(0)[0];
            directory = values.get(0)[2];
        }
    }

    /** @return the key, or null when nothing is registered */
    public String getRoot()
    {
        return keyName;
    }

    /** @return the data of the first value (the location), or "" */
    public String getFirstValue()
    {
        return directory == null ? "" : directory;
    }

    /** @return the data of the second value (the setting), or "" */
    public String getSecondValue()
    {
        return values.size() < 2 ? "" : values.get(1)[2];
    }

    /** @return true when a number value of the key is not zero */
    public boolean isFlagSet()
    {
        for (String[] value : values)
        {
            try
            {
                if (value[1].equals(strings[5]) && (Long.decode(value[2]).longValue() != 0))
                    return true;
            }
            catch (NumberFormatException e)
            {
                // not a number: not a flag
            }
        }
        return false;
    }

    /** @return the location of the licensing, the directory the key holds */
    public String getLicenseLocation()
    {
        return directory;
    }

    public String getLicenseSetting()
    {
        return getSecondValue();
    }

    public boolean isLicenseSettingDefined()
    {
        return getSecondValue().length() > 0;
    }

    /** @return true when the registered location can be changed */
    public boolean isModifiable()
    {
        return (directory != null) && new File(directory).canWrite();
    }

    public String getSourceName()
    {
        return lastPart(keyName);
    }

    public String getSourceDetail()
    {
        return leadingPart(keyName);
    }

    public String getTargetName()
    {
        return lastPart(directory);
    }

    public String getTargetDetail()
    {
        return leadingPart(directory);
    }

    /**
     * Registers a new location: writes the target into the key's value.
     *
     * @return the output lines of the registry command, or null when it
     *         could not be run (a cleared key names nothing to write)
     */
    public ArrayList<String> installLicensing(String target)
    {
        if (keyName == null || valueName == null)
            return null;
        ArrayList<String> output = new ArrayList<String>();
        try
        {
            Process process = new ProcessBuilder(strings[0], strings[1], keyName, strings[2], valueName, strings[3], target, strings[4])
                .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line = reader.readLine(); line != null; line = reader.readLine())
                output.add(line);
            reader.close();
            if (process.waitFor() == 0)
            {
                directory = target;
                if (!values.isEmpty())
                    values.get(0)[2] = target;
            }
        }
        catch (IOException e)
        {
            return null;
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        return output;
    }

    private static String lastPart(String path)
    {
        if (path == null)
            return null;
        int cut = Math.max(path.lastIndexOf('\\'), path.lastIndexOf('/'));
        return path.substring(cut + 1);
    }

    private static String leadingPart(String path)
    {
        if (path == null)
            return null;
        int cut = Math.max(path.lastIndexOf('\\'), path.lastIndexOf('/'));
        return cut < 0 ? "" : path.substring(0, cut);
    }
}
