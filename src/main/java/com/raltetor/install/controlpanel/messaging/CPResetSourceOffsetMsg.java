/*
 * Message with no payload; its listener method takes no argument, so receivers only learn that a
 * source offset reset was asked for.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPResetSourceOffsetMsg extends CPMessage {
	public static final CPResetSourceOffsetMsg instance = new CPResetSourceOffsetMsg();

	private CPResetSourceOffsetMsg() {
		// Nothing
	}
	public static CPResetSourceOffsetMsg getInstance() {
		return instance;
	}
	// ----------------
    public interface Listener extends CPMessage.CPMessageListener {
        public void resetSourceOffset();
    }
}
