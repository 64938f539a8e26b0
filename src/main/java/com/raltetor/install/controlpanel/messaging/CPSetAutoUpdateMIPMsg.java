/*
 * Message carrying an auto-update on/off flag and a reminder interval that is parsed from text.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.Messages;

public class CPSetAutoUpdateMIPMsg extends CPMessage {
    /* Enable Autoupdate of MIP */
    private boolean autoUpdate = false;
    /**
     * The shared instance keeps this default of 60.
     */
    private int remindUpdate = 60;
	private static final String encodedLabel = decode("", 68, 96, 80, 76, 50);
	public static final CPSetAutoUpdateMIPMsg instance = new CPSetAutoUpdateMIPMsg();

	private CPSetAutoUpdateMIPMsg() {
		// Nothing
	}
	public static CPSetAutoUpdateMIPMsg getInstance() {
		return instance;
	}

    public CPSetAutoUpdateMIPMsg(boolean autoUpdateFlag, String thisRemindUpdate) {
    	this();
        // Text equal to the localized label gives -1. When CPMessageBroker.parseNeverReminder is
        // set, the same text is passed to Integer.parseInt instead. A null argument throws at the
        // equals call.
        if (thisRemindUpdate.equals(Messages.localize(encodedLabel))) {
            remindUpdate = -1;
            if (CPMessageBroker.parseNeverReminder) {
                remindUpdate =  Integer.parseInt(thisRemindUpdate);
        	}
        } else {
            // Any other text must be an integer: "30" gives 30, and non-numeric text throws
            // NumberFormatException.
            remindUpdate = Integer.parseInt(thisRemindUpdate);
        }
        autoUpdate = autoUpdateFlag;
    }
    public boolean isAutoUpdate() {
        return autoUpdate;
    }
    public int getRemindUpdate() {
        return remindUpdate;
    }
    // ----------------
    public interface Listener extends CPMessage.CPMessageListener {
        public void setAutoUpdateMIPMsgSent(CPSetAutoUpdateMIPMsg msg);
    }
}
