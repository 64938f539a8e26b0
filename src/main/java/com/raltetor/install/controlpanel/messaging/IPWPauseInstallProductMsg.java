/*
 * Tells listeners to pause a running install. The shared instance has its error status cleared by
 * getInstance, and the listener callback takes no argument.
 */
package com.raltetor.install.controlpanel.messaging;

public class IPWPauseInstallProductMsg extends CPMessage
{
  public static final IPWPauseInstallProductMsg instance = new IPWPauseInstallProductMsg();

  private IPWPauseInstallProductMsg()
  {
  }

  public static IPWPauseInstallProductMsg getInstance()
  {
    instance.resetErrorStatus();
    return instance;
  }

  public static interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void pauseInstallProductMsgSent();
  }
}
