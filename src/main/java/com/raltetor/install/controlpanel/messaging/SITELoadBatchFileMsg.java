/*
 * Carries a batch file path to listeners; a constructed message holds the path, while the
 * singleton from getInstance holds null once its error status is reset.
 */
package com.raltetor.install.controlpanel.messaging;

public class SITELoadBatchFileMsg extends CPMessage {
    private String filePath = null;
    /**
     * Built with the private constructor, so it skips the success and error setup of the public
     * constructor until getInstance resets it.
     */
    public static final SITELoadBatchFileMsg instance = new SITELoadBatchFileMsg();

    private SITELoadBatchFileMsg() {
    }

    /**
     * This constructor also resets its success and error state.
     */
    public SITELoadBatchFileMsg(String filePath) {
        this();
        this.filePath = filePath;
        success = true;
        error = null;
    }

    public static SITELoadBatchFileMsg getInstance() {
        SITELoadBatchFileMsg.instance.resetErrorStatus();
        return SITELoadBatchFileMsg.instance;
    }

    public String getFilePath() {
        return filePath;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void loadBatchFileMsgSent(SITELoadBatchFileMsg m);
    }
}
