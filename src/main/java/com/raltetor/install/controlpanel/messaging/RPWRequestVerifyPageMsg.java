package com.raltetor.install.controlpanel.messaging;

/**
 * A request that carries no data. getInstance resets its success and error state.
 */
public class RPWRequestVerifyPageMsg extends CPMessage {
    public static final RPWRequestVerifyPageMsg instance = new RPWRequestVerifyPageMsg();

    private RPWRequestVerifyPageMsg() {
    }

    public static RPWRequestVerifyPageMsg getInstance() {
        RPWRequestVerifyPageMsg.instance.resetErrorStatus();
        return RPWRequestVerifyPageMsg.instance;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void requestVerifyPageMsgReceived();
    }
}
