/*
 * Checked exception that carries the InstallPaths object it was constructed with.
 */
package com.raltetor.install.controlpanel;

class ContextException extends Exception {
	final InstallPaths installPaths;
	
	ContextException(InstallPaths installPaths) {
		super();
		this.installPaths = installPaths;
	}
}
