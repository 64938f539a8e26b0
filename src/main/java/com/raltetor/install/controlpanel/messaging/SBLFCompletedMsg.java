package com.raltetor.install.controlpanel.messaging;

/**
 * One-shot message sent when SBLF has completed.
 */
public class SBLFCompletedMsg extends CPMessage {

    public static final SBLFCompletedMsg instance = new SBLFCompletedMsg();

    private SBLFCompletedMsg() {
    }

    /**
     * Resets its success and error state, so this completion is not reported with an
     * earlier failure.
     */
    public static SBLFCompletedMsg getInstance() {
        instance.resetErrorStatus();
        return instance;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void sblfCompletedMsgSent();
    }


}
