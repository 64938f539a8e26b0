package com.raltetor.install.controlpanel.messaging;

/**
 * CPAddTargetMsg
 * 
 * Adds a new target.
 */
public class CPAddTargetMsg extends CPMessage {
  /* The name of the new target */
  private String newTarget = null;
  private boolean docTarget = false;

  /* Private constructor */
  private CPAddTargetMsg() { }
  
  /* The singleton */
  public static final CPAddTargetMsg instance = new CPAddTargetMsg();
  
  // The singleton instance getter
  public static CPAddTargetMsg getInstance() {
    /* On success, there is no error */
    instance.resetErrorStatus();
    return instance;
  }
  
  public CPAddTargetMsg(String newTarget) {
    super();
    this.newTarget = newTarget;
  }

  public String getNewTarget() {
    return newTarget;
  }
  
  /*
   * Marks the added target as a documentation target.
   */
  public void setAsDocTarget() {
    this.docTarget = true;
  }
  
  /*
   * Returns true if a documentation target was added.  False otherwise.
   * 
   * @return False if a product target was added.  True if a doc target
   * was added.
   */
  public boolean isDocTarget() {
    return docTarget;
  }

  /* Interface for a message listener */
  public interface Listener extends CPMessageListener {
    public void addNewTargetMsgSent(CPAddTargetMsg e);
  }
}
