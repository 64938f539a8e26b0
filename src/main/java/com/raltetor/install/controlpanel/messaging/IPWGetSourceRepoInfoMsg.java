package com.raltetor.install.controlpanel.messaging;

public class IPWGetSourceRepoInfoMsg extends CPMessage
{
  /**
   * Payload-free singleton; each getInstance clears the inherited success and error state.
   */
  public static final IPWGetSourceRepoInfoMsg instance = new IPWGetSourceRepoInfoMsg();

  private IPWGetSourceRepoInfoMsg()
  {
  }

  public static IPWGetSourceRepoInfoMsg getInstance()
  {
    instance.resetErrorStatus();
    return instance;
  }

  public static interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void getSourceRepoInfoMsgSent();
  }
}
