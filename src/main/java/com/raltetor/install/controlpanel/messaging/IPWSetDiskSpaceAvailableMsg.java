/*
 * Reports free space, as longs, for the install target and for the doc target. The two-argument
 * constructor builds a separate message holding both values. The shared instance from getInstance
 * reports 0 for each.
 */
package com.raltetor.install.controlpanel.messaging;

public class IPWSetDiskSpaceAvailableMsg extends CPMessage
{
  private long size = 0L;
  private long docSize = 0L;
  public static final IPWSetDiskSpaceAvailableMsg instance = new IPWSetDiskSpaceAvailableMsg();

  public long getSize()
  {
    return size;
  }

  public long getDocSize()
  {
    return docSize;
  }

  private IPWSetDiskSpaceAvailableMsg()
  {
  }

  public static IPWSetDiskSpaceAvailableMsg getInstance()
  {
    instance.resetErrorStatus();
    return instance;
  }

  /**
   * The values are stored as given. Nothing rejects negative or zero sizes.
   */
  public IPWSetDiskSpaceAvailableMsg(long targetDisk, long docDisk)
  {
    size = targetDisk;
    docSize = docDisk;
  }

  public static abstract interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void setDiskSpaceAvailableMsgSent(IPWSetDiskSpaceAvailableMsg msg);
  }
}
