/*
 * Message carrying one conflict-checking flag. It is true by default, and the boolean constructor
 * replaces it.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPSetCheckConflictsMsg extends CPMessage {
    /* Enable Compatibility checking */
    private boolean checkConflicts = true;
	public static final CPSetCheckConflictsMsg instance = new CPSetCheckConflictsMsg();

	private CPSetCheckConflictsMsg() {
		// Nothing
	}
	/**
	 * Returns the shared instance as it is; its flag stays true, because only new instances take a
	 * setting.
	 */
	public static CPSetCheckConflictsMsg getInstance() {
		return instance;
	}

    public CPSetCheckConflictsMsg(boolean setting) {
    	this();
        checkConflicts = setting;
    }
    public boolean getCheckConflicts() {
        return checkConflicts;
    }

    // ----------------
    public interface Listener extends CPMessage.CPMessageListener {
        public void setCheckConflictsMsgSent(CPSetCheckConflictsMsg msg);
    }
}
