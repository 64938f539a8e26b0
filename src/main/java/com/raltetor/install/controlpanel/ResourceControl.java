package com.raltetor.install.controlpanel;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Loads the message bundles of {@link Messages}: properties files read as
 * UTF-8 through the class loader of the Messages class, with no fallback to
 * the default locale (Messages falls back to its own bundles and locales).
 */
class ResourceControl extends ResourceBundle.Control
{
    private final Messages owner;

    ResourceControl(Messages owner)
    {
        this.owner = owner;
    }

    @Override
    public Locale getFallbackLocale(String baseName, Locale locale)
    {
        return null;
    }

    @Override
    public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
        throws IllegalAccessException, InstantiationException, IOException
    {
        if (!format.equals("java.properties"))
            return super.newBundle(baseName, locale, format, owner.getClass().getClassLoader(), reload);

        String resource = toResourceName(toBundleName(baseName, locale), "properties");
        InputStream in = owner.getClass().getClassLoader().getResourceAsStream(resource);
        if (in == null)
            return null;
        try
        {
            return new PropertyResourceBundle(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        finally
        {
            in.close();
        }
    }
}
