package com.raltetor.install.controlpanel;

/**
 * The install modes the engine manager selects and reports (getMode/selectComponent).
 * No mode is selected while EngineManager.getMode() is "": each mode has its own value.
 */
public class InstallMode {
    public static final String DOC_ONLY = "DOC_ONLY";
    public static final String SW_ONLY = "SW_ONLY";
    public static final String PATCH = "PATCH";
    public static final String UNINSTALL = "UNINSTALL";
}
