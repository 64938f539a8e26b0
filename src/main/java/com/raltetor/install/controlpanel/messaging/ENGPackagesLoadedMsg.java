/*
 * Message with no payload, announcing that packages are loaded; getInstance clears any error state
 * left by an earlier use before returning the shared instance.
 */
package com.raltetor.install.controlpanel.messaging;

public class ENGPackagesLoadedMsg extends CPMessage {
	public static ENGPackagesLoadedMsg getInstance() {
		instance.resetErrorStatus();
		return instance;
	}

	public static final ENGPackagesLoadedMsg instance = new ENGPackagesLoadedMsg();

	/* ---------------------- */
	public interface Listener extends CPMessage.CPMessageListener {
		public void packagesLoadedMsgSent(ENGPackagesLoadedMsg msg);
	}
}
