/*
 * Carries an input file path to listeners plus a Properties field settable through setProperties;
 * the singleton from getInstance holds null for both once its error status is reset.
 */
package com.raltetor.install.controlpanel.messaging;

import java.util.Properties;

public class SITELoadInputFileMsg extends CPMessage {
    private String filePath = null;
    private Properties properties = null;
    public static final SITELoadInputFileMsg instance = new SITELoadInputFileMsg();

    private SITELoadInputFileMsg() {
    }

    public SITELoadInputFileMsg(String filePath) {
        this();
        this.filePath = filePath;
    }

    public static SITELoadInputFileMsg getInstance() {
        SITELoadInputFileMsg.instance.resetErrorStatus();
        return SITELoadInputFileMsg.instance;
    }

    public String getFilePath() {
        return filePath;
    }

    public Properties getProperties() {
        return this.properties;
    }

    public void setProperties(Properties props) {
        // Stores the reference as given, unlike SITEGetInputFileDataMsg, which wraps its argument
        // as defaults.
        this.properties = props;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void loadInputFileMsgSent(SITELoadInputFileMsg m);
    }
}
