/*
 * Sends a request with no payload through one shared instance. getInstance returns it as is,
 * without resetting its error status, and the listener callback takes no argument.
 */
package com.raltetor.install.controlpanel.messaging;

public class IPWGetPersistentSourceTargetMsg extends CPMessage
{
  private IPWGetPersistentSourceTargetMsg()
  {
  }

  public static IPWGetPersistentSourceTargetMsg getInstance()
  {
    return instance;
  }

  /**
   * This field is declared after getInstance, but a static field is set during class
   * initialization, so getInstance never sees it null.
   */
  public static final IPWGetPersistentSourceTargetMsg instance = new IPWGetPersistentSourceTargetMsg();

  public static interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void getPersistSrcTarMsgSent();
  }
}
