/*
 * Carries a script mode and an action to reboot listeners through the shared singleton alone,
 * since the constructor is private. The two-argument getInstance overwrites both fields on that
 * one object, so every holder of a reference sees the newest values.
 */
package com.raltetor.install.controlpanel.messaging;

public class ISMRebootPCMsg extends CPMessage {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_FOUR = 4;
    public static final int ACTION_ONE = 1;
    public static final int ACTION_TWO = 2;
    public static final int ACTION_FOUR = 4;
    /**
     * Both stay -1 until the two-argument getInstance runs; the no-argument getInstance keeps
     * whatever values were set last.
     */
    private int scriptMode = -1;
    private int action = -1;
    public static final ISMRebootPCMsg instance = new ISMRebootPCMsg();

    private ISMRebootPCMsg() {
    }

    public static ISMRebootPCMsg getInstance() {
        ISMRebootPCMsg.instance.resetErrorStatus();
        return ISMRebootPCMsg.instance;
    }

    public static ISMRebootPCMsg getInstance(int scriptMode, int action) {
        ISMRebootPCMsg.instance.resetErrorStatus();
        instance.scriptMode = scriptMode;
        instance.action = action;
        return ISMRebootPCMsg.instance;
    }

    public int getScriptMode() {
        return scriptMode;
    }

    public int getAction() {
        return action;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void rebootPCMsgSent(ISMRebootPCMsg m);
    }
}
