package com.raltetor.install.controlpanel;

/**
 * The install modes the engine manager selects and reports (getMode/selectComponent).
 * The program only tells them apart and compares no mode with a string of its own:
 * each has its own value, and no mode is selected while EngineManager.getMode() is "".
 */
public class InstallMode {
    public static final String DOC_ONLY = "1";
    public static final String SW_ONLY = "2";
    public static final String PATCH = "3";
    public static final String UNINSTALL = "4";
}
