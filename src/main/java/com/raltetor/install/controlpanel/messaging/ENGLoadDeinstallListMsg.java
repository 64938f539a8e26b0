/*
 * Message carrying a DeinstallManager and a boolean result flag, handed to listeners through
 * loadDeinstallListMsgSent.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.DeinstallManager;

public class ENGLoadDeinstallListMsg extends CPMessage {
	private DeinstallManager deinstallManager = null;
	private boolean failState = true;
	public static final ENGLoadDeinstallListMsg instance = new ENGLoadDeinstallListMsg();

	private ENGLoadDeinstallListMsg() {
		// Nothing
	}

	/**
	 * Clears any error left on the shared instance by an earlier use.
	 */
	public static ENGLoadDeinstallListMsg getInstance() {
		instance.resetErrorStatus();
		return instance;
	}

	/**
	 * goodResult is stored unchanged as failState, so getFailState returns exactly the value
	 * passed as goodResult.
	 */
	public ENGLoadDeinstallListMsg(DeinstallManager deinstall, boolean goodResult) {
		deinstallManager = deinstall;
		failState = goodResult;
	}

	public DeinstallManager getDeinstallManager() {
		return deinstallManager;
	}

	public boolean getFailState() {
		return failState;
	}

	// ----------------
	public interface Listener extends CPMessage.CPMessageListener {
		public void loadDeinstallListMsgSent(ENGLoadDeinstallListMsg msg);
	}
}
