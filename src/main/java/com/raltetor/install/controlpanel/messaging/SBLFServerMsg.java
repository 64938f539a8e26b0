/*
 * Carries a server name and state pair to listeners; getInstance returns the singleton, whose
 * fields stay null, without resetting its error status.
 */
package com.raltetor.install.controlpanel.messaging;

public class SBLFServerMsg extends CPMessage {
    private String serverName = null;
    private String serverState = null;
    public static final SBLFServerMsg instance = new SBLFServerMsg();

    private SBLFServerMsg() {
    }

    public static SBLFServerMsg getInstance() {
        return instance;
    }

    public SBLFServerMsg(String name, String state) {
        this();
	// Concatenation keeps both fields non-null even when null arguments are passed in.
	serverName = "";
	serverState = "";
	// With a null argument the field becomes the four-letter text null, since string concatenation
	// renders null that way.
	serverName += name;
	serverState += state;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerState() {
        return serverState;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void sblfServerMsgSent(SBLFServerMsg m);
    }
}
