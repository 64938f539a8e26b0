/*
 * Sends a request with no payload through one shared instance. getInstance returns that instance
 * without clearing its error status, and listeners receive getDiskSpaceAvailableMsgSent with no
 * argument.
 */
package com.raltetor.install.controlpanel.messaging;

public class IPWGetDiskSpaceAvailableMsg extends CPMessage
{
  public static final IPWGetDiskSpaceAvailableMsg instance = new IPWGetDiskSpaceAvailableMsg();

  private IPWGetDiskSpaceAvailableMsg()
  {
  }

  public static IPWGetDiskSpaceAvailableMsg getInstance()
  {
    return instance;
  }

  public static interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void getDiskSpaceAvailableMsgSent();
  }
}
