/*
 * Message carrying an optional licensing install target, with a listener callback for when it is
 * sent; a shared instance serves callers needing no target.
 */
package com.raltetor.install.controlpanel.messaging;

public class LIWInstallLicensingMsg extends CPMessage {

	public static interface Listener extends CPMessageListener {
		public void LIWInstallLicensingMsgSent(LIWInstallLicensingMsg m);
	}

	private String licensingInstallTarget = null;
	public String getLicensingInstallTarget() { return licensingInstallTarget; }

	/**
	 * The target is only set by a constructor, so this shared instance always has a null target.
	 */
	public static final LIWInstallLicensingMsg instance = new LIWInstallLicensingMsg();
	private LIWInstallLicensingMsg() {}
	public static LIWInstallLicensingMsg getInstance() {
		// Each call resets the status of the one shared object, so a status left by an earlier
		// caller is cleared.
		instance.resetErrorStatus();
		return instance;
	}
	public LIWInstallLicensingMsg(String licensingInstallTarget) {
		this.licensingInstallTarget = licensingInstallTarget;
	}
}
