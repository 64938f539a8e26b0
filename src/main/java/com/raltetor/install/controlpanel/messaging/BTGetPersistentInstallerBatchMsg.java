package com.raltetor.install.controlpanel.messaging;

/**
 * BTGetPersistentInstallerBatchMsg
 * 
 * Requests the persistent installer batch settings.
 */
public class BTGetPersistentInstallerBatchMsg extends CPMessage {
  
  /* The singleton */
  public static final BTGetPersistentInstallerBatchMsg instance = new BTGetPersistentInstallerBatchMsg();
  
  /* Private constructor */
  private BTGetPersistentInstallerBatchMsg() { }

  public static BTGetPersistentInstallerBatchMsg getInstance() {
    return instance;
  }

  // Message listener
  public interface Listener extends CPMessageListener {
    public void getPersistInstBatMsgSent();
  }
}
