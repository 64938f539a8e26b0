package com.raltetor.install.controlpanel;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads the message bundles of {@link Messages} through the class loader of the
 * Messages class, with no fallback to the default locale (Messages falls back to its
 * own bundles and locales). Properties bundles are read as UTF-8, as Java reads them.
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
        return super.newBundle(baseName, locale, format, owner.getClass().getClassLoader(), reload);
    }
}
