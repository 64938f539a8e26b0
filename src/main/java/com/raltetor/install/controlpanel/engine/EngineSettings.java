package com.raltetor.install.controlpanel.engine;

/**
 * The engine's view of how it is run: without anyone to answer questions when the
 * run was started unattended.
 */
public class EngineSettings
{
    private static EngineSettings instance = null;

    private EngineSettings()
    {
    }

    public static synchronized EngineSettings getInstance()
    {
        if (instance == null)
            instance = new EngineSettings();
        return instance;
    }

    public boolean isNonInteractive()
    {
        return EngineManager.getInstance().isUnattended();
    }
}
