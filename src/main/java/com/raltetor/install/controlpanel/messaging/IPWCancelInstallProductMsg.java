/*
 * Cancel request with no payload. The private constructor leaves only the shared instance, which
 * getInstance returns with its error state cleared.
 */
package com.raltetor.install.controlpanel.messaging;

public class IPWCancelInstallProductMsg extends CPMessage {
	private IPWCancelInstallProductMsg() {
		// Nothing
	}

	public static final IPWCancelInstallProductMsg instance = new IPWCancelInstallProductMsg();

	public static IPWCancelInstallProductMsg getInstance() {
		instance.resetErrorStatus();
		return instance;
	}

	/* ---------------------- */
	public interface Listener extends CPMessage.CPMessageListener {
		public void cancelInstallProductMsgSent();
	}

}
