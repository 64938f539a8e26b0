/*
 * Asks for a target package identified by a CacheKey and carries back a script handle and a block
 * size. The public constructor builds a separate request for one key. The answering side attaches
 * the result with setPackagePtr and setBlockSize, and listeners read it in
 * getTargetPackageMsgSent. getInstance returns a shared instance without resetting anything.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.CacheKey;
import com.raltetor.install.controlpanel.engine.ScriptHandle;

public class IPWGetTargetPackageMsg extends CPMessage
{
  private ScriptHandle packagePtr = null;
  private CacheKey pkgPtrID = null;
  /**
   * Unlike the block-size message, this value is per instance. A value of -1 means it has not been
   * set yet.
   */
  private int blockSize = -1;
  public static final IPWGetTargetPackageMsg instance = new IPWGetTargetPackageMsg();

  private IPWGetTargetPackageMsg()
  {
  }

  /**
   * The error status is not reset here, unlike most of the other getInstance methods.
   */
  public static IPWGetTargetPackageMsg getInstance() {
    return instance;
  }

  public IPWGetTargetPackageMsg(CacheKey packagePtrID) {
    pkgPtrID = packagePtrID;
  }

  public CacheKey getPkgPtrID()
  {
    return pkgPtrID;
  }

  public ScriptHandle getPackagePtr()
  {
    return packagePtr;
  }

  public int getBlockSize()
  {
    return blockSize;
  }

  public void setPackagePtr(ScriptHandle ptr)
  {
    // The earlier handle is simply replaced by the new one. Passing null clears it.
    if (packagePtr != null)
      packagePtr = null;
    packagePtr = ptr;
  }

  public void setBlockSize(int size)
  {
    // The first size wins. A new instance is needed to report a different size, because nothing
    // resets the value to -1.
    if (blockSize < 0)
      blockSize = size;
  }

  public static interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void getTargetPackageMsgSent(IPWGetTargetPackageMsg msg);
  }
}
