package com.raltetor.install.controlpanel.engine;

/**
 * A feature of a batch/verify session: a named set of components.
 */
public class Feature
{

    private final String name;
    private final Component2[] components;
    private final boolean quiet;

    public Feature(final String name, final Component2[] components, final boolean quiet)
    {
        this.name = name;
        this.components = components;
        this.quiet = quiet;
    }

    public String getName()
    {
        return this.name;
    }

    public Component2[] getComponents()
    {
        return this.components;
    }

    public boolean isQuiet()
    {
        return this.quiet;
    }
}
