/*
 * Carries a results string and a documentBody flag to setup-results listeners; the public
 * constructor fills both, while the singleton keeps null and false.
 */
package com.raltetor.install.controlpanel.messaging;

/**
 * LCWSetupServerResultsMsg carries the results of a server setup action.
 */

public class LCWSetupServerResultsMsg extends CPMessage  {
    private String results = null;
    private boolean documentBody = false;
    public static final LCWSetupServerResultsMsg instance = new LCWSetupServerResultsMsg();

    public String getResults() {
        return results;
    }

    public boolean isDocumentBody() {
        return documentBody;
    }

    private LCWSetupServerResultsMsg() {
    }

    /**
     * Returns the singleton without calling resetErrorStatus, so any success or error state
     * already on it is kept.
     */
    public static LCWSetupServerResultsMsg getInstance() {
        return LCWSetupServerResultsMsg.instance;
    }

    public LCWSetupServerResultsMsg(String results, boolean documentBody) {
        this.results = results;
        this.documentBody = documentBody;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void LCWSetupServerResultsMsgSent(LCWSetupServerResultsMsg m);
    }
}
