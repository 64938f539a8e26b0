package com.raltetor.install.controlpanel.engine;

/** Holds the read-only flag tested by the cache and download loops; it stays false. */
public class EngineFlags
{
    public static boolean singlePass;
}
