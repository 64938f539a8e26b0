/*
 * Requests installation from a source to a target location. The two-argument constructor builds a
 * separate message holding both strings. The shared instance from getInstance has both set to
 * null. Listeners get the message through installProductMsgSent.
 */
package com.raltetor.install.controlpanel.messaging;

public class IPWInstallProductMsg extends CPMessage
{
  private String source = null;
  private String target = null;
  public static final IPWInstallProductMsg instance = new IPWInstallProductMsg();

  public String getSource()
  {
    return source;
  }

  public String getTarget()
  {
    return target;
  }

  private IPWInstallProductMsg()
  {
  }

  public static IPWInstallProductMsg getInstance()
  {
    return instance;
  }

  /**
   * Both strings are stored exactly as given. Nothing checks them for null or validates them as
   * paths.
   */
  public IPWInstallProductMsg(String source, String target)
  {
    this.source = source;
    this.target = target;
  }

  public static abstract interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void installProductMsgSent(IPWInstallProductMsg msg);
  }
}
