package com.raltetor.install.controlpanel.engine;

/**
 * Context object a loader attaches to a StorageEntry (setContext/getContext).
 */
public class Context {
}
