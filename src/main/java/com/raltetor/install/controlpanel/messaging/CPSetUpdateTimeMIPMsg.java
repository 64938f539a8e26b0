/*
 * Message carrying the time it was built, as a Date, plus a type code that is either TYPE_DATE or
 * TYPE_TIME.
 */
package com.raltetor.install.controlpanel.messaging;

import java.util.Date;

public class CPSetUpdateTimeMIPMsg extends CPMessage {
    private Date updateTime = new Date();
	public static final int TYPE_DATE = 0;
	public static final int TYPE_TIME = 1;
	/**
	 * setUpdateType accepts any int, but only 0 and 1 have named constants.
	 */
	private int updateType = TYPE_TIME; // default to time
	public static final CPSetUpdateTimeMIPMsg instance = new CPSetUpdateTimeMIPMsg();

	public static CPSetUpdateTimeMIPMsg getInstance() {
		return instance;
	}

    /**
     * Public constructor, so each new message records the current time. The shared instance keeps
     * the time it was created at class loading.
     */
    public CPSetUpdateTimeMIPMsg() {
    	updateTime = new Date();
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public int getUpdateType() {
    	return updateType;
    }
	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

    // ----------------
    public interface Listener extends CPMessage.CPMessageListener {
        public void setUpdateTimeMIPMsgSent(CPSetUpdateTimeMIPMsg msg);
    }
}
