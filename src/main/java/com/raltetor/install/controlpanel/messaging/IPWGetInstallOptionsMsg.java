/*
 * Sends a request with no payload through one shared instance. getInstance returns it without
 * resetting its error status, and the listener callback takes no argument.
 */
package com.raltetor.install.controlpanel.messaging;

public class IPWGetInstallOptionsMsg extends CPMessage
{
  public static final IPWGetInstallOptionsMsg instance = new IPWGetInstallOptionsMsg();

  private IPWGetInstallOptionsMsg()
  {
  }

  public static IPWGetInstallOptionsMsg getInstance()
  {
    return instance;
  }

  public static interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void getInstallOptionsMsgSent();
  }
}
