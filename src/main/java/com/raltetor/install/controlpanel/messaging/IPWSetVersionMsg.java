/*
 * Carries a minimum and a latest version string plus the sourceVersion flag to listeners;
 * constructed messages hold the given values, while the singleton from getInstance keeps nulls and
 * false, and getInstance does not reset its error status.
 */
package com.raltetor.install.controlpanel.messaging;

public class IPWSetVersionMsg extends CPMessage {
    private String minimumVersion = null;
    private String latestVersion = null;
    /**
     * Defaults to false, which is also what the singleton reports.
     */
    private boolean sourceVersion = false;
    public static final IPWSetVersionMsg instance = new IPWSetVersionMsg();

    private IPWSetVersionMsg() {
    }

    public static IPWSetVersionMsg getInstance() {
        return IPWSetVersionMsg.instance;
    }

    public IPWSetVersionMsg(String minimumVersion, String latestVersion, boolean sourceVersion) {
        this();
        this.minimumVersion = minimumVersion;
        this.latestVersion = latestVersion;
        this.sourceVersion = sourceVersion;
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public boolean isSourceVersion() {
        return sourceVersion;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void setVersionMsgSent(IPWSetVersionMsg m);
    }
}
