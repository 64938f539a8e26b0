/*
 * Message with no payload, sent before packages load. getInstance clears error state before reuse,
 * and with no private constructor, callers may also create their own.
 */
package com.raltetor.install.controlpanel.messaging;

public class ENGPreLoadPackagesMsg extends CPMessage {
	public static final ENGPreLoadPackagesMsg instance = new ENGPreLoadPackagesMsg();

	public static ENGPreLoadPackagesMsg getInstance() {
		instance.resetErrorStatus();
		return instance;
	}

	/* ---------------------- */
	public interface Listener extends CPMessage.CPMessageListener {
		public void preLoadPackagesMsgSent(ENGPreLoadPackagesMsg msg);
	}
}
