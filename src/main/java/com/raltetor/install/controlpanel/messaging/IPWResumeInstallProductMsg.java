/*
 * Tells listeners to resume a paused install. getInstance returns the shared instance without
 * resetting its error status, and the callback takes no argument.
 */
package com.raltetor.install.controlpanel.messaging;

public class IPWResumeInstallProductMsg extends CPMessage
{
  private IPWResumeInstallProductMsg()
  {
  }

  public static IPWResumeInstallProductMsg getInstance()
  {
    return instance;
  }

  public static final IPWResumeInstallProductMsg instance = new IPWResumeInstallProductMsg();

  public static abstract interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void resumeInstallProductMsgSent();
  }
}
