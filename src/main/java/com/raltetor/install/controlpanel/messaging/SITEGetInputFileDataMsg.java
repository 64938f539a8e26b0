/*
 * Carries input-file properties back to listeners through a shared singleton whose error status
 * getInstance resets.
 */
package com.raltetor.install.controlpanel.messaging;

import java.util.Properties;

public class SITEGetInputFileDataMsg extends CPMessage {
    private Properties properties = null;
    public static final SITEGetInputFileDataMsg instance = new SITEGetInputFileDataMsg();

    private SITEGetInputFileDataMsg() {
    }

    public static SITEGetInputFileDataMsg getInstance() {
        SITEGetInputFileDataMsg.instance.resetErrorStatus();
        return SITEGetInputFileDataMsg.instance;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties props) {
        // The new Properties has no entries of its own and only uses props as defaults, so
        // getProperty finds them but size and keySet see none, and later changes to props still
        // show through.
        this.properties = new Properties(props);
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void getInputFileDataMsgSent(SITEGetInputFileDataMsg msg);
    }
}
