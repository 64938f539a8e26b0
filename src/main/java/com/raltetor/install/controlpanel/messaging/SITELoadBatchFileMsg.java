package com.raltetor.install.controlpanel.messaging;

public class SITELoadBatchFileMsg extends CPMessage {
    private String filePath = null;
    public static final SITELoadBatchFileMsg instance = new SITELoadBatchFileMsg();

    private SITELoadBatchFileMsg() {
    }

    /**
     * This constructor also resets the static success and error state, shared by all messages.
     */
    public SITELoadBatchFileMsg(String filePath) {
        this();
        this.filePath = filePath;
        success = true;
        error = null;
    }

    public static SITELoadBatchFileMsg getInstance() {
        success = true;
        error = null;
        return SITELoadBatchFileMsg.instance;
    }

    public String getFilePath() {
        return filePath;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void loadBatchFileMsgSent(SITELoadBatchFileMsg m);
    }
}
