/*
 * Message carrying one show-all-users flag, which stays false unless the boolean constructor sets
 * it.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPSetAllUsersMsg extends CPMessage {
    /* show all users */
    private boolean showAll = false;
	public static final CPSetAllUsersMsg instance = new CPSetAllUsersMsg();

	private CPSetAllUsersMsg() {
		// Nothing
	}
	/**
	 * The shared instance is returned without clearing its error state, unlike some sibling
	 * messages.
	 */
	public static CPSetAllUsersMsg getInstance() {
		return instance;
	}
	public CPSetAllUsersMsg(boolean allUsers) {
		this();
        showAll = allUsers;
    }
    public boolean showAllUsers() {
        return showAll;
    }

    // ----------------
    public interface Listener extends CPMessage.CPMessageListener {
        public void setShowAllUsersMsgSent(CPSetAllUsersMsg msg);
    }
}
