/*
 * Carries the chosen platform and exposes its name, VCO, version and internal name. Each getter
 * delegates to the Platform given to the public constructor. The shared instance holds no
 * platform.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.Platform;

public class IPWSetSelectedOSMsg extends CPMessage
{
  private Platform selectedOS = null;
  public static final IPWSetSelectedOSMsg instance = new IPWSetSelectedOSMsg();

  private IPWSetSelectedOSMsg()
  {
  }

  public static IPWSetSelectedOSMsg getInstance()
  {
    return instance;
  }

  public IPWSetSelectedOSMsg(Platform plat)
  {
    selectedOS = plat;
  }

  /**
   * These getters need a non-null platform, so they only work on a message built with the
   * one-argument constructor.
   */
  public String getOSName()
  {
    return selectedOS.getName();
  }

  public String getVCO()
  {
    return selectedOS.getVco();
  }

  public String getVersion()
  {
    return selectedOS.getVersion();
  }

  public String getInternalName()
  {
    return selectedOS.getInternalName();
  }

  public static abstract interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void setSelectedOSMsgSent(IPWSetSelectedOSMsg msg);
  }
}
