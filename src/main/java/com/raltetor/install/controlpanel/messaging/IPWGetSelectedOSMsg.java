package com.raltetor.install.controlpanel.messaging;

public class IPWGetSelectedOSMsg extends CPMessage
{
  /**
   * Payload-free singleton; getInstance resets only the inherited success and error fields.
   */
  public static final IPWGetSelectedOSMsg instance = new IPWGetSelectedOSMsg();

  private IPWGetSelectedOSMsg()
  {
  }

  public static IPWGetSelectedOSMsg getInstance()
  {
    instance.resetErrorStatus();
    return instance;
  }

  public static interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void getSelectedOSMsgSent();
  }
}
