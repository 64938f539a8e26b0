package com.raltetor;

import java.util.concurrent.Callable;

/**
 * Stand-in for the per-host licence server call of LicenseManager.copyFile: the licence server on
 * another machine is an outside program that is not rebuilt. Like any licence server stand-in it
 * always refuses: it answers 96 (the host does not respond), so the manager drops the host. A
 * stopped job answers "", which ends the manager's run.
 */
public class HostJobTask implements Callable<String> {
	private HostJob job;

	public HostJobTask(LicenseManager manager, HostJob job, String fileList) {
		this.job = job;
	}

	public String call() {
		if (job.isStopped() || LicenseManager.aborted) {
			return "";
		}
		return String.valueOf(96);
	}
}
