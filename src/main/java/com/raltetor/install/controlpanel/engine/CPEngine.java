package com.raltetor.install.controlpanel.engine;

/** Holds the read-only halt flag tested by TargetNode's loops; it stays false. */
public class CPEngine {
    public static boolean halted;
}
