package com.raltetor.install.toolkit;

/**
 * Version 5.7 access: how the user left the install.
 * @see MSITK_DirectorProxy
 */
public interface DirectorAccess57 extends DirectorAccess56 {
	boolean isInstallBackButton();
	boolean isInstallCancelButton();
}
