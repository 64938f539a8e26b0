/*
 * Carries a licensing results string and a documentBody flag to listeners; a constructed message
 * holds the values given, while the shared singleton keeps null and false, because nothing sets
 * its fields.
 */
package com.raltetor.install.controlpanel.messaging;

/**
 * LIWInstallLicensingResultsMsg carries the install licensing results.
 */

public class LIWInstallLicensingResultsMsg extends CPMessage  {
    private String results = null;
    private boolean documentBody = false;
    public static final LIWInstallLicensingResultsMsg instance = new LIWInstallLicensingResultsMsg();

    public String getResults() {
        return results;
    }
    public boolean isDocumentBody() {
        return documentBody;
    }
    private LIWInstallLicensingResultsMsg() {
    }

    /**
     * Returns the shared instance, with null results, without resetting its success or
     * error state.
     */
    public static LIWInstallLicensingResultsMsg getInstance() {
        return LIWInstallLicensingResultsMsg.instance;
    }

    /**
     * Sets only the two data fields and touches no success or error state, unlike constructors
     * elsewhere that set success to true.
     */
    public LIWInstallLicensingResultsMsg(String results, boolean documentBody) {
        this.results = results;
        this.documentBody = documentBody; 
    }
    
    public interface Listener extends CPMessage.CPMessageListener {
        void LIWInstallLicensingResultsMsgSent(LIWInstallLicensingResultsMsg lcwMsg);
    }
}
