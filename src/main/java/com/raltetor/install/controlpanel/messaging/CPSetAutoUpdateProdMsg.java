/*
 * Message carrying five product auto-update values. The three constructors each set more of them,
 * and any value a constructor leaves out keeps its field default.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPSetAutoUpdateProdMsg extends CPMessage {
    /* Enable Automatic Use Updates			*/
	private boolean sbt = true;
	private boolean sblf = true;
	/**
	 * Defaults are sbt, sblf and nag true, timeout 60 and override false; the shared instance
	 * keeps all of them.
	 */
	private int sblfTimeout = 60;
	private boolean nag = true;
	private boolean override = false;
	public static final CPSetAutoUpdateProdMsg instance = new CPSetAutoUpdateProdMsg();

	private CPSetAutoUpdateProdMsg() {
		// Nothing
	}
	public static CPSetAutoUpdateProdMsg getInstance() {
		return instance;
	}
    /**
     * With three arguments, nag stays true and override stays false.
     */
    public CPSetAutoUpdateProdMsg(boolean SBT, boolean SBLF, int sbltimeoutVal) {
    	this();
    	sbt = SBT;
    	sblf = SBLF;
    	sblfTimeout = sbltimeoutVal;
    }
    /**
     * With four arguments, only override keeps its default of false.
     */
    public CPSetAutoUpdateProdMsg(boolean SBT, boolean SBLF, int sbltimeoutVal, boolean nagMe) {
    	this();
    	sbt = SBT;
    	sblf = SBLF;
    	sblfTimeout = sbltimeoutVal;
    	nag = nagMe;
    }
    /**
     * The five-argument form is the only one that can set override.
     */
    public CPSetAutoUpdateProdMsg(boolean SBT, boolean SBLF, int sbltimeoutVal, boolean nagMe, boolean overrideVal) {
    	this();
    	sbt = SBT;
    	sblf = SBLF;
    	sblfTimeout = sbltimeoutVal;
    	nag = nagMe;
    	override = overrideVal;
    }
    public boolean getSBT() {
        return sbt;
    }
    public boolean getSBLF() {
        return sblf;
    }
    public int getSBLFTimeout() {
        return sblfTimeout;
    }
    public boolean getNag() {
        return nag;
    }
    public boolean getOverride() {
        return override;
    }

    // ----------------
    public interface Listener extends CPMessage.CPMessageListener {
        public void setAutoUpdateProdMsgSent(CPSetAutoUpdateProdMsg msg);
    }
}
