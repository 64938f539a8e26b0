/*
 * Holds a record's text fields, which start empty, and its size counters, which start at -1;
 * sumBytes adds seven of these counters.
 */
package com.raltetor.install.controlpanel;

/**
 * Holds descriptive fields and size counters of a record.
 */
public class MetricsRecord
{
	protected String name = "";
	protected String path = "";
	protected String url = "";
	protected String directory = "";
	protected String description = "";

	protected long totalBytes = -1;
	protected long copiedBytes = -1;
	protected long skippedBytes = -1;
	protected long fileCount = -1;
	protected long extractedBytes = -1;
	protected long archivedBytes = -1;

	protected long pendingBytes = -1;
	protected long remainingBytes = -1;
	protected long errorBytes = -1;
	protected long verifiedBytes = -1;
	protected long reusedBytes = -1;
	
	/**
	 * Each counter still at -1 subtracts one, so a new record returns -7; the archived, pending,
	 * remaining and error counters are not added.
	 */
	public long sumBytes()
	{
		return(copiedBytes + skippedBytes + totalBytes + fileCount + extractedBytes + verifiedBytes + reusedBytes);
	}
}
