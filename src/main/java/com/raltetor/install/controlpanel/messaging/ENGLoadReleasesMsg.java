/*
 * Message carrying a ControlNode repository and a boolean result flag, which receivers get through
 * loadReleasesMsgSent.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.ControlNode;

public class ENGLoadReleasesMsg extends CPMessage {
	private ControlNode repository = null;
	private boolean failState = true;
	public static final ENGLoadReleasesMsg instance = new ENGLoadReleasesMsg();

	private ENGLoadReleasesMsg() {
		// Nothing
	}

	/**
	 * Clears the error state on the shared instance before reuse.
	 */
	public static ENGLoadReleasesMsg getInstance() {
		instance.resetErrorStatus();
		return instance;
	}

	/**
	 * The value passed as goodResult is the one getFailState returns.
	 */
	public ENGLoadReleasesMsg(ControlNode thisRepository, boolean goodResult) {
		repository = thisRepository;
		failState = goodResult;
	}

	public ControlNode getRepository() {
		return repository;
	}

	public boolean getFailState() {
		return failState;
	}

	// ----------------
	public interface Listener extends CPMessage.CPMessageListener {
		public void loadReleasesMsgSent(ENGLoadReleasesMsg msg);
	}
}
