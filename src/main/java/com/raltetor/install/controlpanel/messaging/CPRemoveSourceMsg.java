/*
 * Message asking listeners to remove one source, named by the string it carries; the shared
 * instance carries none.
 */
package com.raltetor.install.controlpanel.messaging;

// The following messages are for use within Control Panel
public class CPRemoveSourceMsg extends CPMessage {
    /* remove the specified source */
    private String sourceToRemove = null; 
    boolean enabled = true;
	public static final CPRemoveSourceMsg instance = new CPRemoveSourceMsg();

	private CPRemoveSourceMsg() {
		// Nothing
	}
	/**
	 * Clears the error state left on the shared instance by an earlier send before it is used
	 * again.
	 */
	public static CPRemoveSourceMsg getInstance() {
		instance.resetErrorStatus();
		return instance;
	}

	/**
	 * The private constructor runs first through this(), then the name is stored.
	 */
	public CPRemoveSourceMsg(String thisSourceToRemove) {
		this();
        sourceToRemove = thisSourceToRemove;
    }
    public String getSourceToRemove() {
        return sourceToRemove;
    }

    // ----------------
    public interface Listener extends CPMessage.CPMessageListener {
        public void removeSourceMsgSent(CPRemoveSourceMsg msg);
    }
}
