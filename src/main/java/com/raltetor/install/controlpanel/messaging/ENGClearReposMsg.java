/*
 * Message with no payload; its listener method takes no argument, so receivers are only told to
 * clear repositories.
 */
package com.raltetor.install.controlpanel.messaging;

public class ENGClearReposMsg extends CPMessage {
	public static final ENGClearReposMsg instance = new ENGClearReposMsg();

	private ENGClearReposMsg() {
		// Nothing
	}
	public static ENGClearReposMsg getInstance() {
		return instance;
	}

	/* ---------------------- */
	public interface Listener extends CPMessage.CPMessageListener {
		public void clearReposMsgSent();
	}
}
