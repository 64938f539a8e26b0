/*
 * Carries four lists: source, target, doc target and download locations. The public constructor
 * builds a separate message holding them. The shared instance from getInstance has all four null.
 * Listeners read them in setPersistSrcTarMsgSent, and the source and target lists can be emptied
 * in place.
 */
package com.raltetor.install.controlpanel.messaging;

import java.util.LinkedList;

public class IPWSetPersistentSourceTargetMsg extends CPMessage
{
  private LinkedList sourceList = null;
  private LinkedList targetList = null;
  private LinkedList docTargetList = null;
  private LinkedList downloadTargetList = null;
  public static final IPWSetPersistentSourceTargetMsg instance = new IPWSetPersistentSourceTargetMsg();

  public static IPWSetPersistentSourceTargetMsg getInstance()
  {
    return instance;
  }

  private IPWSetPersistentSourceTargetMsg()
  {
  }

  /**
   * Parameters map in order to source, target, doc target and download target. The list objects
   * are stored as they are, not copied.
   */
  public IPWSetPersistentSourceTargetMsg(LinkedList sourceList, LinkedList targetList, LinkedList docLocationList, LinkedList dirToDownLoad)
  {
    this();
    this.sourceList = sourceList;
    this.targetList = targetList;
    this.docTargetList = docLocationList;
    this.downloadTargetList = dirToDownLoad;
  }

  public LinkedList getSourceList()
  {
    return sourceList;
  }

  public LinkedList getTargetList()
  {
    return targetList;
  }

  /**
   * Empties the caller's own list, since only the reference was stored. Does nothing when the list
   * is null.
   */
  public void resetSrcList()
  {
    if (sourceList != null)
      sourceList.clear();
  }

  /**
   * Has the same in-place effect and null check as resetSrcList. The doc and download lists have
   * no matching reset.
   */
  public void resetTgtList()
  {
    if (targetList != null)
      targetList.clear();
  }

  public LinkedList getDocTargetList()
  {
    return docTargetList;
  }

  public LinkedList getDownloadTargetList()
  {
    return downloadTargetList;
  }

  public static abstract interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void setPersistSrcTarMsgSent(IPWSetPersistentSourceTargetMsg msg);
  }
}
