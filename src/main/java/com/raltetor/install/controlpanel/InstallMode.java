package com.raltetor.install.controlpanel;

/**
 * The install modes the engine manager selects and reports (getMode/selectComponent);
 * their names are hidden.
 */
public class InstallMode {
    public static final String DOC_ONLY = "";
    public static final String SW_ONLY = "";
    public static final String PATCH = "";
    public static final String UNINSTALL = "";
}
