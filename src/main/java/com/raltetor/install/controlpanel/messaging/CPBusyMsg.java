/*
 * Tells listeners to switch between the busy and normal state, with up to three pane texts.
 * getInstance clears the error status of the shared instance, whose panes are null and whose state
 * is STATE_BUSY. The public constructors build separate messages; the three-argument form leaves
 * paneThree null.
 */
package com.raltetor.install.controlpanel.messaging;

/**
 * CPBusyMsg
 */
public class CPBusyMsg extends CPMessage {
  /* Blank space to clear a pane */
   public static String BLANK_PANE = " ";

   private String paneOne = null;
   private String paneTwo = null;
   private String paneThree = null;

  /* Normal state */
  public static final int STATE_NORMAL = 0;
  
  /* Busy state */
  public static final int STATE_BUSY = 1;
  /**
   * Defaults to STATE_BUSY (1), so a message whose state is never set, such as the shared
   * instance, reads as busy. Any int passed to a constructor is stored as given, with no check
   * against the two constants.
   */
  private int state = STATE_BUSY;

  /* Private constructor */
  private CPBusyMsg() {}
  
  /* The singleton */
  public static final CPBusyMsg instance = new CPBusyMsg();

  public static CPBusyMsg getInstance() {
    instance.resetErrorStatus();
    return instance;
  }  

  public CPBusyMsg(String paneOne, String paneTwo, int state) {
    super();
    this.paneOne = paneOne;
    this.paneTwo = paneTwo;
    this.state = state;
  }
  public CPBusyMsg(String paneOne, String paneTwo, String paneThree, int state) {
    super();
    this.paneOne = paneOne;
    this.paneTwo = paneTwo;
    this.paneThree = paneThree;
    this.state = state;
  }

  public int getState() {
    return state;
  }

  public String getPaneOne() {
    return paneOne;
  }

  public String getPaneTwo() {
    return paneTwo;
  }  

  public String getPaneThree() {
    return paneThree;
  }

  public interface Listener extends CPMessageListener {
    public void busyMsgSent(CPBusyMsg e);
  }
}
