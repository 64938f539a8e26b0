package com.raltetor.install.controlpanel.messaging;

/**
 * Message sent to request an update of the license server info.
 */
public class LCWUpdateLicenseServerInfoMsg extends CPMessage {

	/**
	 * Reading this field directly skips the reset of success and error that getInstance performs.
	 */
	public final static LCWUpdateLicenseServerInfoMsg instance = new LCWUpdateLicenseServerInfoMsg();
	
	/**
	 * Resets its status to success before returning the singleton.
	 */
	public static LCWUpdateLicenseServerInfoMsg getInstance() {
		instance.resetErrorStatus();
		return instance;
	}
	
    /**
     * Private, so instance stays the only object of this class.
     */
    private LCWUpdateLicenseServerInfoMsg() {
	}
	
	/**
	 * Implemented by listeners that are notified through
	 * updateLicenseServerInfoMsgSent when this message is sent.
	 */			
	public interface Listener extends CPMessageListener {
		void updateLicenseServerInfoMsgSent(LCWUpdateLicenseServerInfoMsg msg);
	}
}
