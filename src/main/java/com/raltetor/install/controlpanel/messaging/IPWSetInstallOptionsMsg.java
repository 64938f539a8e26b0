/*
 * Sends a list of access paths as the install options. The one-argument constructor builds a
 * separate message that holds the list. The shared instance from getInstance holds null.
 */
package com.raltetor.install.controlpanel.messaging;

import java.util.LinkedList;

public class IPWSetInstallOptionsMsg extends CPMessage
{
  private LinkedList accessPathList = null;

  public static final IPWSetInstallOptionsMsg instance = new IPWSetInstallOptionsMsg();

  public static IPWSetInstallOptionsMsg getInstance()
  {
    return instance;
  }

  private IPWSetInstallOptionsMsg()
  {
  }

  public IPWSetInstallOptionsMsg(LinkedList accessPathList)
  {
    this();
    // The caller's list object itself is kept, so later changes to it show through
    // getAccessPathList.
    this.accessPathList = accessPathList;
  }

  public LinkedList getAccessPathList()
  {
    return accessPathList;
  }

  public static interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void setInstallOptionsMsgSent(IPWSetInstallOptionsMsg msg);
  }
}
