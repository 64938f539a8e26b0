/*
 * Message carrying a PackageRegistry and a boolean result flag, which receivers get through
 * loadReleaseContentMsgSent.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.PackageRegistry;

public class ENGLoadReleaseContentMsg extends CPMessage {
	private PackageRegistry release = null;
	private boolean failState = true;
	public static final ENGLoadReleaseContentMsg instance = new ENGLoadReleaseContentMsg();

	private ENGLoadReleaseContentMsg() {
		// Nothing
	}

	/**
	 * Clears any error left on the shared instance before it is handed out again.
	 */
	public static ENGLoadReleaseContentMsg getInstance() {
		instance.resetErrorStatus();
		return instance;
	}

	/**
	 * goodResult is stored in failState without change.
	 */
	public ENGLoadReleaseContentMsg(PackageRegistry thisRelease, boolean goodResult) {
		release = thisRelease;
		failState = goodResult;
	}

	public PackageRegistry getRelease() {
		return release;
	}

	public boolean getFailState() {
		return failState;
	}

	// ----------------
	public interface Listener extends CPMessage.CPMessageListener {
		public void loadReleaseContentMsgSent(ENGLoadReleaseContentMsg msg);
	}
}
