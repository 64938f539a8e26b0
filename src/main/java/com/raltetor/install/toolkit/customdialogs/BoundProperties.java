package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.Messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;

/**
 * The named properties that the rich UI dialogs bind to the elements of their
 * templates. Each property lives in one of the scopes named by the
 * DirectorHelper.*_PROPERTY_SPECIFIER constants; a lookup takes the value of the
 * first scope that holds the name. A property "name.qualifier" is a qualifier of
 * "name": it names a setter of the component bound to "name".
 * Outside the Director the properties are kept in a file between dialog runs.
 */
public class BoundProperties
{
    /** True when the dialogs run inside the Director (installer) process. */
    public boolean isDirector = true;

    private static final char QUALIFIER_SEPARATOR = '.';

    // scopes in lookup order: temporary values hide the others, system values come last
    private static final int[] LOOKUP_ORDER = {
        DirectorHelper.TEMPORARY_PROPERTY_SPECIFIER,
        DirectorHelper.ACTIVE_PROPERTY_SPECIFIER,
        DirectorHelper.NO_PROPERTY_SPECIFIER,
        DirectorHelper.PERSISTENT_PROPERTY_SPECIFIER,
        DirectorHelper.SYSTEM_PROPERTY_SPECIFIER
    };

    /**
     * The property naming the directory of the properties file and the file's name,
     * hidden like the program's other strings.
     */
    private static final String[] strings = { "", "" };

    public static BoundProperties boundProperties = new BoundProperties();

    private final Map[] scopes = new Map[LOOKUP_ORDER.length];

    private BoundProperties()
    {
        for (int i = 0; i < scopes.length; i++)
            scopes[i] = new LinkedHashMap();
    }

    public boolean isUnattended()
    {
        return Boolean.valueOf(lookupProperty(DirectorHelper.PROPERTY_UNATTENDED)).booleanValue();
    }

    public boolean isWizard()
    {
        return Boolean.valueOf(lookupProperty(DirectorHelper.PROPERTY_WIZARD)).booleanValue();
    }

    /** @return the value of the property, "" if it is not set */
    public String lookupProperty(String name)
    {
        return lookupProperty(name, "");
    }

    public synchronized String lookupProperty(String name, String defaultValue)
    {
        if (name != null) {
            for (int i = 0; i < LOOKUP_ORDER.length; i++) {
                Object value = scopes[LOOKUP_ORDER[i]].get(name);
                if (value != null)
                    return value.toString();
            }
        }
        return defaultValue;
    }

    public int lookupIntProperty(String name)
    {
        return lookupIntProperty(name, -1, null, null);
    }

    /**
     * @return the property as a number, defaultValue if it is not set; a value that is
     * no number is logged under errorId with the message errorKey and gives defaultValue
     */
    public int lookupIntProperty(String name, int defaultValue, String errorId, String errorKey)
    {
        String value = lookupProperty(name, null);
        if (value == null || value.trim().length() == 0)
            return defaultValue;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            if (errorId != null)
                ErrorLogger.logError(errorId, Messages.localize(errorKey) + " " + name + "=" + value);
            return defaultValue;
        }
    }

    /** @return qualifier to value of every property "name.qualifier" */
    public synchronized HashMap lookupPropertyQualifiers(String name)
    {
        HashMap qualifiers = new HashMap();
        String prefix = name + QUALIFIER_SEPARATOR;
        for (int i = LOOKUP_ORDER.length - 1; i >= 0; i--) {
            for (Iterator it = scopes[LOOKUP_ORDER[i]].entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry)it.next();
                String key = (String)entry.getKey();
                if (key.startsWith(prefix) && key.length() > prefix.length())
                    qualifiers.put(key.substring(prefix.length()), entry.getValue());
            }
        }
        return qualifiers;
    }

    public void setProperty(String name, String value)
    {
        HashMap map = new HashMap();
        map.put(name, value);
        setProperties(map, DirectorHelper.NO_PROPERTY_SPECIFIER);
    }

    public void setProperties(Map properties)
    {
        setProperties(properties, DirectorHelper.NO_PROPERTY_SPECIFIER);
    }

    /**
     * Sets the properties in the scope of the specifier; without a specifier a property
     * keeps the scope it has already.
     */
    public synchronized void setProperties(Map properties, int propertySpecifier)
    {
        if (properties == null)
            return;
        for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            String name = entry.getKey().toString();
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            int scope = propertySpecifier;
            if (scope == DirectorHelper.NO_PROPERTY_SPECIFIER) {
                for (int i = 0; i < LOOKUP_ORDER.length; i++) {
                    if (scopes[LOOKUP_ORDER[i]].containsKey(name)) {
                        scope = LOOKUP_ORDER[i];
                        break;
                    }
                }
            }
            scopes[scope].put(name, value);
        }
    }

    /** Removes the properties from the scope of the specifier, or from all scopes without one. */
    public synchronized void unsetProperties(String[] names, int propertySpecifier)
    {
        for (int n = 0; n < names.length; n++) {
            for (int i = 0; i < scopes.length; i++) {
                if (propertySpecifier == DirectorHelper.NO_PROPERTY_SPECIFIER || propertySpecifier == i)
                    scopes[i].remove(names[n]);
            }
        }
    }

    /** @return "name=value" for every property that a lookup finds */
    public synchronized String[] getProperties()
    {
        String[] names = getUniquePropertyNames();
        String[] properties = new String[names.length];
        for (int i = 0; i < names.length; i++)
            properties[i] = names[i] + "=" + lookupProperty(names[i]);
        return properties;
    }

    /** @return the name to value map that a lookup sees */
    public synchronized HashMap getPropertiesCopy()
    {
        HashMap copy = new HashMap();
        String[] names = getUniquePropertyNames();
        for (int i = 0; i < names.length; i++)
            copy.put(names[i], lookupProperty(names[i]));
        return copy;
    }

    /** @return the names of every scope, a name set in several scopes once per scope */
    public synchronized String[] getPropertyNames()
    {
        ArrayList names = new ArrayList();
        for (int i = 0; i < LOOKUP_ORDER.length; i++)
            names.addAll(scopes[LOOKUP_ORDER[i]].keySet());
        return (String[])names.toArray(new String[0]);
    }

    public synchronized String[] getUniquePropertyNames()
    {
        return (String[])new LinkedHashSet(java.util.Arrays.asList(getPropertyNames())).toArray(new String[0]);
    }

    /** Removes all properties, the system ones only when includeSystem is set. */
    public synchronized void clear(boolean includeSystem)
    {
        for (int i = 0; i < scopes.length; i++) {
            if (includeSystem || i != DirectorHelper.SYSTEM_PROPERTY_SPECIFIER)
                scopes[i].clear();
        }
    }

    public synchronized void clearTemporaryProperties()
    {
        scopes[DirectorHelper.TEMPORARY_PROPERTY_SPECIFIER].clear();
    }

    // the file that keeps the properties between dialog runs outside the Director
    private static File propertiesFile()
    {
        return new File(System.getProperty(strings[0]), strings[1]);
    }

    /** Loads the properties that an earlier dialog run saved, over the ones set now. */
    public synchronized void readPropertiesFile()
    {
        File propertiesFile = propertiesFile();
        if (!propertiesFile.exists())
            return;
        Properties saved = new Properties();
        try {
            InputStream in = new FileInputStream(propertiesFile);
            try {
                saved.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            ErrorLogger.handleError(e);
            return;
        }
        for (Iterator it = saved.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            String key = (String)entry.getKey();
            int colon = key.indexOf(':');
            try {
                scopes[Integer.parseInt(key.substring(0, colon))].put(key.substring(colon + 1), entry.getValue());
            } catch (Exception e) {
                ErrorLogger.handleError(e);
            }
        }
    }

    /** Saves every property but the temporary ones for the next dialog run. */
    public synchronized void savePropertiesFile()
    {
        Properties saved = new Properties();
        for (int i = 0; i < scopes.length; i++) {
            if (i == DirectorHelper.TEMPORARY_PROPERTY_SPECIFIER)
                continue;
            for (Iterator it = scopes[i].entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry)it.next();
                saved.put(i + ":" + entry.getKey(), entry.getValue());
            }
        }
        try {
            OutputStream out = new FileOutputStream(propertiesFile());
            try {
                saved.store(out, null);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            ErrorLogger.handleError(e);
        }
    }

    /**
     * Calls on target, for each qualifier of the property name, the setter named after
     * the qualifier with the qualifier's value: "name.dialogTitle" calls
     * setDialogTitle(String), or setDialogTitle_(String) where only that one takes a String.
     */
    public void executeSetters(Object target, String name)
    {
        if (target == null)
            return;
        HashMap qualifiers = lookupPropertyQualifiers(name);
        for (Iterator it = qualifiers.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            String qualifier = (String)entry.getKey();
            String setterName = "set" + Character.toUpperCase(qualifier.charAt(0)) + qualifier.substring(1);
            Method setter = null;
            try {
                setter = target.getClass().getMethod(setterName, new Class[] {String.class});
            } catch (NoSuchMethodException e) {
                try {
                    setter = target.getClass().getMethod(setterName + "_", new Class[] {String.class});
                } catch (NoSuchMethodException e2) {
                    ErrorLogger.handleError(e);
                    continue;
                }
            }
            try {
                setter.invoke(target, new Object[] {entry.getValue()});
            } catch (Exception e) {
                ErrorLogger.handleError(e);
            }
        }
    }
}
