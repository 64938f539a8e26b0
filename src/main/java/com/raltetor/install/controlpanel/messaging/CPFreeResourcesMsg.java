package com.raltetor.install.controlpanel.messaging;

/**
 * CPFreeResourcesMsg
 */
public class CPFreeResourcesMsg extends CPMessage {
  /* Private constructor */
  private CPFreeResourcesMsg() {}
  
  /* The singleton */
  public static final CPFreeResourcesMsg instance = new CPFreeResourcesMsg();
  
  // The singleton instance getter
  public static CPFreeResourcesMsg getInstance() {
    /* On success, there is no error */
    instance.resetErrorStatus();
    return instance;
  }
  
  /* Free resources listener */
  public interface Listener extends CPMessageListener {
    public void freeResourcesMsgSent();
  }  
}
