/*
 * Message with a second success flag kept apart from the inherited one. setSuccess does not change
 * isSuccess, and resetErrorStatus does not restore this flag.
 */
package com.raltetor.install.controlpanel.messaging;

public class IPWCheckProductSelectionMsg extends CPMessage {
	/**
	 * Starts true and changes only through setSuccess, so the shared instance keeps whatever the
	 * last caller set.
	 */
	private boolean success2 = true;

	public static final IPWCheckProductSelectionMsg instance = new IPWCheckProductSelectionMsg();

	public static IPWCheckProductSelectionMsg getInstance() {
		instance.resetErrorStatus();
		return instance;
	}
	/* ---------------------- */
	public boolean getSuccess() {
		return success2;
	}

	public void setSuccess(boolean thisSuccess) {
		success2 = thisSuccess;
	}

	/* ---------------------- */
	public interface Listener extends CPMessage.CPMessageListener {
		public void checkProductSelectionMsgSent(IPWCheckProductSelectionMsg msg);
	}
}
