/*
 * Message asking listeners to remove a target: either one named target, or every target when the
 * flag is set.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPRemoveTargetMsg extends CPMessage {
    /* remove the specified target */
    private String targetToRemove = null; 
    boolean removeAllTargets = false;
	public static final CPRemoveTargetMsg instance = new CPRemoveTargetMsg();

	private CPRemoveTargetMsg() {
		// Nothing
	}
	/**
	 * Clears any error left from an earlier send before the shared instance is reused.
	 */
	public static CPRemoveTargetMsg getInstance() {
		instance.resetErrorStatus();
		return instance;
	}
    public CPRemoveTargetMsg(String thisTargetToRemove) {
    	this();
        targetToRemove = thisTargetToRemove;
    }
    
    /**
     * The flag form leaves the target name null, so getTargetToRemove returns null for it.
     */
    public CPRemoveTargetMsg(boolean removeAll) {
    	this();
        removeAllTargets = removeAll;
    }
    public String getTargetToRemove() {
        return targetToRemove;
    }
    /**
     * Can only set the flag to true; no call here clears it again.
     */
    public void setRemoveAllTargets () {
    	removeAllTargets = true;
    }
    public boolean getRemoveAllTargets() {
    	return removeAllTargets;
    }
    // ----------------
    public interface Listener extends CPMessage.CPMessageListener {
        public void removeTargetMsgSent(CPRemoveTargetMsg msg);
    }
}
