package com.raltetor.install.controlpanel.messaging;

/**
 * A message that carries no data. getInstance resets its success and error state.
 */
public class LIWUpdateLicenseSoftwareMsg extends CPMessage {
    public static final LIWUpdateLicenseSoftwareMsg instance = new LIWUpdateLicenseSoftwareMsg();

    private LIWUpdateLicenseSoftwareMsg() {
    }

    public static LIWUpdateLicenseSoftwareMsg getInstance() {
        LIWUpdateLicenseSoftwareMsg.instance.resetErrorStatus();
        return LIWUpdateLicenseSoftwareMsg.instance;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void updateLicenseSoftwareInfoMsgSent(LIWUpdateLicenseSoftwareMsg m);
    }
}
