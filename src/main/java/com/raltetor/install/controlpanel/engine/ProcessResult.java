package com.raltetor.install.controlpanel.engine;

/**
 * Result of a process run handed to ReportCollector.process.
 */
public class ProcessResult
{
}
