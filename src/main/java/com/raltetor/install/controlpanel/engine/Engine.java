package com.raltetor.install.controlpanel.engine;

/**
 * The engine singleton: the monitor bound to each StorageEntry as its handler
 * (ScriptHandle.bindMonitor), with the labels of the four StorageEntry record kinds
 * that Binding reads.
 */
public class Engine
{

    private static Engine instance = null;

    /** Labels of the record kinds: link, folder, item, file (hidden). */
    final String[] kindLabels = { "", "", "", "" };

    private Engine()
    {
    }

    public static synchronized Engine getInstance()
    {
        if (instance == null)
        {
            instance = new Engine();
        }
        return instance;
    }

    /**
     * A dry run (the third run flag Install hands to EngineManager.setFlags) leaves no log history.
     */
    public boolean isLogHistoryDisabled()
    {
        return EngineManager.getInstance().isNoVerify();
    }
}
