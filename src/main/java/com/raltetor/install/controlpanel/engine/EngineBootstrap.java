package com.raltetor.install.controlpanel.engine;

/**
 * The bootstrap engine that ReportRunner.initialize registers with the SessionManager.
 */
public class EngineBootstrap {
}
