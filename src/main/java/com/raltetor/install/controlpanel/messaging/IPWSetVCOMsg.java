/*
 * Carries a VCO string and an optional set of valid VCO values to listeners; after the
 * one-argument constructor, receivers get null from getValidVCOList.
 */
package com.raltetor.install.controlpanel.messaging;

import java.util.HashSet;

public class IPWSetVCOMsg extends CPMessage {
    private String vco = null;
    /**
     * Raw HashSet stored by reference as passed in; this class does not fix its element type.
     */
    private HashSet validVCOList = null;
    public static final IPWSetVCOMsg instance = new IPWSetVCOMsg();

    private IPWSetVCOMsg() {
    }

    /**
     * Clears its success and error state before returning the singleton.
     */
    public static IPWSetVCOMsg getInstance() {
        IPWSetVCOMsg.instance.resetErrorStatus();
        return IPWSetVCOMsg.instance;
    }

    public IPWSetVCOMsg(String vco, HashSet validVCOList) {
        this();
        this.vco = vco;
        this.validVCOList = validVCOList;
    }

    public IPWSetVCOMsg(String vco) {
        this();
        this.vco = vco;
        this.validVCOList = null;
    }

    public String getVCO() {
        return vco;
    }

    public HashSet getValidVCOList() {
        return validVCOList;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void setVCOMsgSent(IPWSetVCOMsg m);
    }
}
