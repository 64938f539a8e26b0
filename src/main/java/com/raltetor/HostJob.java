package com.raltetor;

/**
 * One licence server host of the licence manager: a host line of the loaded licence data,
 * registered once by LicenseManager.processLine and stopped again by LicenseManager.prepare.
 */
public class HostJob {
	private String host;
	private boolean stopped = false;

	public HostJob(LicenseManager manager, String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	/**
	 * A copy for this host ran past the manager's timeout: the job is stopped.
	 */
	public void handleTimeout() {
		stop();
	}

	public void stop() {
		stopped = true;
	}

	boolean isStopped() {
		return stopped;
	}
}
