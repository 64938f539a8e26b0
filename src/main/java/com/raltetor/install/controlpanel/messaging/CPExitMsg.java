package com.raltetor.install.controlpanel.messaging;

/**
 * Exit message.
 */
public class CPExitMsg extends CPMessage {
  /* Private constructor */
  private CPExitMsg() {}
  
  /* The singleton */
  public static final CPExitMsg instance = new CPExitMsg();
  
  // The singleton instance getter
  public static CPExitMsg getInstance() {
    /* On success, there is no error */
    instance.resetErrorStatus();
    return instance;
  }
  
  /* Message listener */
  public interface Listener extends CPMessageListener {
    public void exitMsgSent();
  }
}
