package com.raltetor.install.controlpanel.messaging;

/**
 * Enables or disables the header display.
 */
public class CPEnableHeaderMsg extends CPMessage {
  /* Private constructor */
  private CPEnableHeaderMsg() {}
  
  /* The singleton */
  public static final CPEnableHeaderMsg instance = new CPEnableHeaderMsg();
  
  // Controls whether the header is enabled or disabled
  private boolean state = true;
  
  public boolean getState() {
    return state;
  }

  public static CPEnableHeaderMsg getInstance() {
    /* On success, there is no error */
    instance.resetErrorStatus();
    return instance;
  }  
  
  public static CPEnableHeaderMsg getInstance(boolean state) {
    /* On success, there is no error */
    instance.resetErrorStatus();
    instance.state = state;
    return instance;
  }
  
  public interface Listener extends CPMessageListener {
    public void enableHeaderMsgSent(CPEnableHeaderMsg e);
  }  
}
