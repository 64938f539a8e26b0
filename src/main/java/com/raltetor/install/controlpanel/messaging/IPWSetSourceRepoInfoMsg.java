/*
 * Carries a SettingsView describing the source repository. The one-argument constructor builds a
 * separate message holding it. The shared instance from getInstance holds null after its error
 * status is reset.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.SettingsView;

public class IPWSetSourceRepoInfoMsg extends CPMessage
{
  private SettingsView guiInfo = null;
  public static final IPWSetSourceRepoInfoMsg instance = new IPWSetSourceRepoInfoMsg();

  public static IPWSetSourceRepoInfoMsg getInstance()
  {
    instance.resetErrorStatus();
    return instance;
  }

  private IPWSetSourceRepoInfoMsg()
  {
  }

  /**
   * Stores the given view reference as it is. A null argument is accepted.
   */
  public IPWSetSourceRepoInfoMsg(SettingsView settingsView)
  {
    this();
    guiInfo = settingsView;
  }

  public SettingsView getGUIInfo()
  {
    return guiInfo;
  }

  public static abstract interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void setSourceRepoInfoMsgSent(IPWSetSourceRepoInfoMsg msg);
  }
}
