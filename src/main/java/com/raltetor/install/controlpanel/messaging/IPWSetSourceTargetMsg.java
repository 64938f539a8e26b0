/*
 * Carries the source, target and doc target locations for an install, together with the highest
 * minimum source version, minimum target version and latest version seen across repeated setter
 * calls, and the last non-null install media value. Callers either construct a filled instance,
 * which starts with success set to true, or use the shared singleton, whose location fields stay
 * null. The version setters accumulate, so one object can gather a maximum over several inputs
 * before listeners read it through the getters.
 */
package com.raltetor.install.controlpanel.messaging;

public class IPWSetSourceTargetMsg extends CPMessage {
    private String userSource = null;
    private String source = null;
    private String target = null;
    private String docTarget = null;
    private String minSrcVer = null;
    private String minTarVer = null;
    private String latestVer = null;
    private String mipUsedForInstall = null;
    /**
     * Shared instance built by the private constructor; getInstance resets its error status but
     * does not clear the version or media fields, so they keep accumulating across uses.
     */
    public static final IPWSetSourceTargetMsg instance = new IPWSetSourceTargetMsg();

    private IPWSetSourceTargetMsg() {
    }

    public static IPWSetSourceTargetMsg getInstance() {
        IPWSetSourceTargetMsg.instance.resetErrorStatus();
        return IPWSetSourceTargetMsg.instance;
    }

    public IPWSetSourceTargetMsg(String userSource, String source, String target, String docTarget) {
        this();
        this.userSource = userSource;
        this.source = source;
        this.target = target;
        this.docTarget = docTarget;
        success = true;
    }

    public String getUserSource() {
        return userSource;
    }

    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }

    public String getDocTarget() {
        return docTarget;
    }

    public void setMinSrcVer(String minSrcVer) {
        // The first non-null value seeds the field, and later calls keep the greater by
        // String.compareTo, a character-by-character order: after 7.1 then 7.3 the field holds
        // 7.3. A null argument changes nothing.
        if (this.minSrcVer == null) {
            this.minSrcVer = minSrcVer;
        }
        if (minSrcVer != null && this.minSrcVer.compareTo(minSrcVer) < 0) {
            this.minSrcVer = minSrcVer;
        }
    }

    public void setMinTarVer(String minTarVer) {
        if (this.minTarVer == null) {
            this.minTarVer = minTarVer;
        }
        if (minTarVer != null && this.minTarVer.compareTo(minTarVer) < 0) {
            this.minTarVer = minTarVer;
        }
    }

    /**
     * On the first call the seed is the latest version the control panel holds, not the argument. The
     * argument replaces it only if it compares greater.
     */
    public void setLatestVer(String latestVer) {
        if (this.latestVer == null) {
            CPGetLatestVersionMsg latest = new CPGetLatestVersionMsg(null);
            CPMessageBroker.sendMessage(latest);
            this.latestVer = latest.getLatestVersion();
        }
        if (latestVer != null && this.latestVer.compareTo(latestVer) < 0) {
            this.latestVer = latestVer;
        }
    }

    public void setMIPUsedForInstall(String mipUsedForInstall) {
        if (mipUsedForInstall != null) {
            this.mipUsedForInstall = mipUsedForInstall;
        }
    }

    public String getMinSrcVer() {
        return minSrcVer;
    }

    public String getMinTarVer() {
        return minTarVer;
    }

    public String getLatestVer() {
        return latestVer;
    }

    public String getMIPUsedForInstall() {
        return mipUsedForInstall;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void setSelectedSrcTarMsgSent(IPWSetSourceTargetMsg m);
    }
}
