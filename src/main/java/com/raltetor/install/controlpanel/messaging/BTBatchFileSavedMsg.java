/*
 * Carries the installer name, batch name and network path of a saved batch file to listeners that
 * implement the nested Listener. The shared instance from the private constructor holds null in
 * all three fields. The public constructor fills them and turns a null installer or network path
 * into an empty string unless the broker's strictNulls flag is set.
 */
package com.raltetor.install.controlpanel.messaging;

/**
 * Message sent when an installer batch file has been saved.
 */
public class BTBatchFileSavedMsg extends CPMessage {
  /* Name of installer */
  private String installer = null;
  
  /* Name of batch */
  private String batch = null;
  
  /* Network path of the batch */
  private String networkPath = null;
  
  public String getInstaller() {
    return installer;
  }

  public String getBatch() {
    return batch;
  }

  public String getNetworkPath() {
    return networkPath;
  }

  /* Private constructor */
  private BTBatchFileSavedMsg() {}
  
  /* The singleton */
  public static final BTBatchFileSavedMsg instance = new BTBatchFileSavedMsg();

  public static BTBatchFileSavedMsg getInstance() {
    return instance;
  }
  
  public BTBatchFileSavedMsg(String installer, String batch,
      String networkPath) {
    super();
    // strictNulls is read once so both null checks below use the same setting. When it is true a
    // null argument is kept as null; when it is false the argument becomes "".
    boolean strictNulls = CPMessageBroker.strictNulls;

    if (null == installer) {
      this.installer = "";
      if (strictNulls) {
        this.installer = installer;
      }
    }
    else {
      this.installer = installer;
    }
    
    // The batch name gets no null handling, so a null batch stays null whatever strictNulls says.
    this.batch = batch;
    
    if (null == networkPath) {
      this.networkPath = "";
      if (strictNulls) {
        this.networkPath = networkPath;
      }
    }
    else {
      this.networkPath = networkPath;
    }
  }

  public interface Listener extends CPMessageListener {
    public void batchFileSavedMsgSent(BTBatchFileSavedMsg e);
  }  
}
