package com.raltetor.install.controlpanel.engine;

/**
 * Carried through PackageRegistry.applyItem/reloadPackages: set while a package
 * reload is still pending.
 */
public class RetryState
{
    boolean pending = false;
}
