package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.gui.InstallGUI;

/**
 * Carries a busy UI runnable together with its message text.
 */
public class CPExecuteBusyMsg extends CPMessage {
  private String msg = null;
  private InstallGUI.BusyUIRunnable busyUIRunnable = null;

  /* Private constructor */
  private CPExecuteBusyMsg() {}
  
  /* The singleton */
  public static final CPExecuteBusyMsg instance = new CPExecuteBusyMsg();
  
  // The singleton instance getter
  public static CPExecuteBusyMsg getInstance() {
    /* On success, there is no error */
    instance.resetErrorStatus();
    return instance;
  }
  
  public CPExecuteBusyMsg(String msg, InstallGUI.BusyUIRunnable busyUIRunnable) {
    this.msg = msg;
    this.busyUIRunnable = busyUIRunnable;
  }
  
  public String getMsg() {
    return msg;
  }

  public InstallGUI.BusyUIRunnable getBusyUIRunnable() {
    return busyUIRunnable;
  }

  public interface Listener extends CPMessageListener {
    public void executeBusyMsgSent(CPExecuteBusyMsg e);
  }
}
