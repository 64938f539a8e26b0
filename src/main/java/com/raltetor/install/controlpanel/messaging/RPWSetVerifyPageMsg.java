/*
 * Carries a StringBuffer page to listeners; the constructor stores the buffer itself, so later
 * appends by the sender show through getPage, and the singleton holds null and is not reset.
 */
package com.raltetor.install.controlpanel.messaging;

public class RPWSetVerifyPageMsg extends CPMessage {
    private StringBuffer page = null;
    public static final RPWSetVerifyPageMsg instance = new RPWSetVerifyPageMsg();

    private RPWSetVerifyPageMsg() {
    }

    public static RPWSetVerifyPageMsg getInstance() {
        return RPWSetVerifyPageMsg.instance;
    }

    public RPWSetVerifyPageMsg(StringBuffer page) {
        this.page = page;
    }

    public StringBuffer getPage() {
        return page;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void setVerifyPageMsgReceived(RPWSetVerifyPageMsg m);
    }
}
