package com.raltetor.install.toolkit;

/**
 * The weakest access of a host application to the installer (Director).
 * @see MSITK_DirectorProxy
 */
public interface DirectorAccess {
	boolean isVersionSupported(int major, int minor);
}
