package com.raltetor.install.controlpanel.engine;

/** Holds the read-only flag that makes PathEntry relocate doc paths; it stays false. */
public class EngineOptions
{
    public static boolean relocatePaths;
}
