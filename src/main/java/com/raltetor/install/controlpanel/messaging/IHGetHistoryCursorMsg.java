/*
 * Request with no payload. The private constructor leaves only the shared instance, which
 * getInstance returns with its error state cleared.
 */
package com.raltetor.install.controlpanel.messaging;

/* Ask the panel for the history results */

public class IHGetHistoryCursorMsg extends CPMessage {
	private IHGetHistoryCursorMsg() {
		// Nothing
	}

	public static final IHGetHistoryCursorMsg instance = new IHGetHistoryCursorMsg();

	public static IHGetHistoryCursorMsg getInstance() {
		instance.resetErrorStatus();
		return instance;
	}

	/* ---------------------- */
	public interface Listener extends CPMessage.CPMessageListener {
		public void getHistoryCursorMsgSent();
	}
}
