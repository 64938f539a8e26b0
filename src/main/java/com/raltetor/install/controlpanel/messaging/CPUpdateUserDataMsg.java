/*
 * Message with a single flag, read through OKtoAddCurrentSessionInfo. The flag is true unless the
 * boolean constructor sets it.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPUpdateUserDataMsg extends CPMessage {
    /* whether the current session info may be added */
    private boolean addSessionInfo = true;
	/**
	 * Not final, unlike the other messages here, so code in other classes can replace the shared
	 * instance.
	 */
	public static CPUpdateUserDataMsg instance = new CPUpdateUserDataMsg();
	private CPUpdateUserDataMsg() {
		// Nothing
	}
	public CPUpdateUserDataMsg(boolean add) {
		this();
        addSessionInfo = add;
    }
	public static CPUpdateUserDataMsg getInstance() {
		return instance;
	}
    public boolean OKtoAddCurrentSessionInfo() {
    	return addSessionInfo;
    }

    /* ---------------------- */
    public interface Listener extends CPMessage.CPMessageListener {
        public void CPUpdateUserDataMsgSent(CPUpdateUserDataMsg msg);
    }

}
