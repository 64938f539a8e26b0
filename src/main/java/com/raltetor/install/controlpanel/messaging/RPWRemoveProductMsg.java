/*
 * A data-free request backed only by a singleton; getInstance does not reset its error status, and
 * the listener callback takes no argument.
 */
package com.raltetor.install.controlpanel.messaging;

public class RPWRemoveProductMsg extends CPMessage {
    private RPWRemoveProductMsg() {
    }

    public static final RPWRemoveProductMsg instance = new RPWRemoveProductMsg();

    public static RPWRemoveProductMsg getInstance() {
	return RPWRemoveProductMsg.instance;
    }

    public interface Listener extends CPMessage.CPMessageListener {
	void removeProductMsgSent();
    }
}
