/*
 * Holds one block size in a single shared message. getInstance clears the error status and sets
 * the size back to -1 before each use.
 */
package com.raltetor.install.controlpanel.messaging;

public class IPWGetBlockSizeMsg extends CPMessage
{
  public static final IPWGetBlockSizeMsg instance = new IPWGetBlockSizeMsg();

  private static int blockSize = -1;

  private IPWGetBlockSizeMsg()
  {
  }

  public static IPWGetBlockSizeMsg getInstance()
  {
    instance.resetErrorStatus();
    blockSize = -1;
    return instance;
  }

  public void setBlockSize(int size)
  {
    // Only the first size is kept. After setBlockSize(512), a call to setBlockSize(1024) leaves
    // 512 in place until getInstance resets it to -1.
    if (blockSize < 0)
      blockSize = size;
  }

  public int getBlockSize()
  {
    return blockSize;
  }

  public static interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void getBlockSizeMsgSent(IPWGetBlockSizeMsg msg);
  }
}
