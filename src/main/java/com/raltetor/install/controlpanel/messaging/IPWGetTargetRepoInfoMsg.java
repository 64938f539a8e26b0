package com.raltetor.install.controlpanel.messaging;

public class IPWGetTargetRepoInfoMsg extends CPMessage
{
  private IPWGetTargetRepoInfoMsg()
  {
  }

  /**
   * Payload-free singleton; getInstance resets the inherited success and error fields.
   */
  public static final IPWGetTargetRepoInfoMsg instance = new IPWGetTargetRepoInfoMsg();

  public static IPWGetTargetRepoInfoMsg getInstance()
  {
    instance.resetErrorStatus();
    return instance;
  }

  public static interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void getTargetRepoInfoMsgSent();
  }
}
