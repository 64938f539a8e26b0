/*
 * Carries a SourceIndex to target repository listeners; a constructed message holds the index
 * given, while the singleton from getInstance holds null and getInstance does not reset its error
 * status.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.SourceIndex;

public class IPWSetTargetRepoInfoMsg extends CPMessage {
    private SourceIndex guiInfo = null;
    public static final IPWSetTargetRepoInfoMsg instance = new IPWSetTargetRepoInfoMsg();

    private IPWSetTargetRepoInfoMsg() {
    }

    public static IPWSetTargetRepoInfoMsg getInstance() {
        return IPWSetTargetRepoInfoMsg.instance;
    }

    public IPWSetTargetRepoInfoMsg(SourceIndex guiInfo) {
        this();
        this.guiInfo = guiInfo;
    }

    public SourceIndex getGUIInfo() {
        return guiInfo;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void setTargetRepoInfoMsgSent(IPWSetTargetRepoInfoMsg m);
    }
}
