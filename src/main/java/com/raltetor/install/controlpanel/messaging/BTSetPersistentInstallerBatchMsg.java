/*
 * Carries three raw LinkedLists, for installers, batches and network settings, to listeners that
 * implement the nested Listener. The shared instance from getInstance holds null for all three
 * lists. The public constructor stores the list references it is given, and the getters return
 * those same objects, so a change a receiver makes to a list is seen by whoever built the message.
 */
package com.raltetor.install.controlpanel.messaging;

import java.util.LinkedList;

/**
 * Sets the persistent installer batch settings.
 * <p>
 * Input contains the lists of persistent installer, batch, and
 * network settings.
 */
public class BTSetPersistentInstallerBatchMsg extends CPMessage {

  private LinkedList installList = null;
  private LinkedList batchList = null;
  private LinkedList networkList = null;
  
  // The singleton 
  public static final BTSetPersistentInstallerBatchMsg instance = new BTSetPersistentInstallerBatchMsg();

  /* Private constructor */
  private BTSetPersistentInstallerBatchMsg() {
    super();
  }

  public static BTSetPersistentInstallerBatchMsg getInstance() {
    return instance;
  }

  public BTSetPersistentInstallerBatchMsg(LinkedList installList,
      LinkedList batchList, LinkedList networkList) {
    // Chaining to the private constructor gives the shared instance and the filled-in instances
    // one common path into super().
    this();
    this.installList = installList;
    this.batchList = batchList;
    this.networkList = networkList;
  }

  public LinkedList getInstallList() {
    return installList;
  }

  public LinkedList getBatchList() {
    return batchList;
  }

  public LinkedList getNetworkList() {
    return networkList;
  }

  public interface Listener extends CPMessageListener {
    public void setPersistInstBatMsgSent(BTSetPersistentInstallerBatchMsg e);
  }
}
