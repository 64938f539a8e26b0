/*
 * Carries a cancel state for product verification. INSTANCE holds STATE_IDLE and has its error
 * status reset on each getInstance.
 */
package com.raltetor.install.controlpanel.messaging;

public class VTCancelVerifyProductMsg extends CPMessage
{
  public static int STATE_IDLE = 0;
  public static int STATE_CANCEL_REQUESTED = 1;
  public static int STATE_CANCELLED = 2;
  private int state = STATE_IDLE;

  public static final VTCancelVerifyProductMsg INSTANCE = new VTCancelVerifyProductMsg();

  private VTCancelVerifyProductMsg() { }

  public static VTCancelVerifyProductMsg getInstance()
  {
    INSTANCE.resetErrorStatus();
    return INSTANCE;
  }

  /**
   * The value is stored as given, without checking it against the state constants.
   */
  public VTCancelVerifyProductMsg(int state) { this.state = state; }

  public int getState() { return state; }

  public static abstract interface Listener extends CPMessageListener
  {
    public abstract void cancelVerifyProductMsgSent(VTCancelVerifyProductMsg msg);
  }
}
