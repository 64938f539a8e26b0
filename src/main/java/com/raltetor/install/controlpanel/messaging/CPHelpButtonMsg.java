package com.raltetor.install.controlpanel.messaging;

/**
 * 
 * Launches the online help
 * <p>
 * This message is sent out when the "Help" button is selected.
 */
public class CPHelpButtonMsg extends CPMessage {
  /* Help identifier */
  private String helpId = null;
  
  /* Whether to launch the help in a separate thread */
  private boolean launchInThread = true;

  public String getHelpId() {
    return helpId;
  }

  public boolean launchInThread() {
    return launchInThread;
  }

  /* Private constructor */
  private CPHelpButtonMsg() {}
  
  /* The singleton */
  public static final CPHelpButtonMsg instance = new CPHelpButtonMsg();
  
  // The singleton instance getter
  public static CPHelpButtonMsg getInstance() {
    /* On success, there is no error */
    instance.resetErrorStatus();
    return instance;
  }
  
  /**
   * The launchInThread param controls whether the help is launched in
   * this thread or in a separate one.
   * 
   * @param launchInThread
   */
  public CPHelpButtonMsg(boolean launchInThread) {
    this(null, launchInThread);
  }
  
  /**
   * Launches the help for the given help identifier.
   * 
   * @param helpId
   */
  public CPHelpButtonMsg(String helpId, boolean launchInThread) {
    this.helpId = helpId;
    this.launchInThread = launchInThread;
  }
  
  /* Message listener */
  public interface Listener extends CPMessageListener {
    public void helpButtonSelected(CPHelpButtonMsg e);
  }
}
