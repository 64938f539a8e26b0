package com.raltetor.install.controlpanel.engine;

public class ReportDispatcher {
    private CacheKey  context = null;
    public DeinstallManager reporter = null;
    /**
     * Creates a dispatcher that sends reports through the given manager
     */
    public ReportDispatcher(DeinstallManager reporter){
        this.reporter = reporter;
    }

    public void setContext(CacheKey context){
        this.context = context;}
    /**
     * sendReport: send a report
     * @param appCode
     * @param servicePath
     * @param deinstallID
     * @param softwareID
     * @param release
     */
    public void sendReport(String appCode, String servicePath, String deinstallID, String softwareID, String release){
        reporter.connect(context, appCode, servicePath, deinstallID, softwareID, release);
    }
    
    public void reset(){
        context = null;
        reporter = null;
    }
}
