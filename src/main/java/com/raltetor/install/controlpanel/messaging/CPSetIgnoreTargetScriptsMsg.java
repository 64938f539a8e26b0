/*
 * Message carrying two script flags, ignoreScripts and win10Legacy. The one public constructor
 * always sets both together.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPSetIgnoreTargetScriptsMsg extends CPMessage {
    /* Enable Ignore all Target Scripts */
    private boolean ignoreScripts = true;
    /**
     * Defaults are ignoreScripts true and win10Legacy false, and these are what the shared
     * instance reports.
     */
    private boolean win10Legacy = false;
	public static final CPSetIgnoreTargetScriptsMsg instance = new CPSetIgnoreTargetScriptsMsg();

	private CPSetIgnoreTargetScriptsMsg() {
		// Nothing
	}
	public static CPSetIgnoreTargetScriptsMsg getInstance() {
		return instance;
	}

    public CPSetIgnoreTargetScriptsMsg(boolean enable, boolean legacy) {
    	this();
        ignoreScripts = enable;
        win10Legacy = legacy;
    }
    /**
     * Reports the first constructor argument, which is named enable there.
     */
    public boolean ignoreTargetScripts() {
        return ignoreScripts;
    }
    public boolean win10LegacyScripts() {
        return win10Legacy;
    }
    // ----------------
    public interface Listener extends CPMessage.CPMessageListener {
        public void setIgnoreTargetScriptsMsgSent(CPSetIgnoreTargetScriptsMsg msg);
    }
}
