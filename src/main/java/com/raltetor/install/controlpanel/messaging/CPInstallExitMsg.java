package com.raltetor.install.controlpanel.messaging;

/**
 * This is sent when the install is exiting, carrying its exit status.
 */
public class CPInstallExitMsg extends CPMessage {
  private int exitStatus = 0;
  
  /* Private constructor */
  private CPInstallExitMsg() {}
  
  /* The singleton */
  public static final CPInstallExitMsg instance = new CPInstallExitMsg();
  
  public static CPInstallExitMsg getInstance() {
    /* On success, there is no error */
    instance.resetErrorStatus();
    return instance;
  }  
  
  public static CPInstallExitMsg getInstance(int exitStatus) {
    /* On success, there is no error */
    instance.resetErrorStatus();
    instance.exitStatus = exitStatus;
    return instance;
  }
  
  public int getExitStatus() {
    return exitStatus;
  }

  public interface Listener extends CPMessageListener {
    public void exitInstallMsgSent(CPInstallExitMsg e);
  }
}
