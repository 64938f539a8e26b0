/*
 * Reports verification progress to listeners as a product name, a file name and a percentage.
 * INSTANCE holds null names and 0, and each getInstance resets its error status.
 */
package com.raltetor.install.controlpanel.messaging;

public class VTVerifyingProductMsg extends CPMessage
{
  private String productName = null;
  private String fileName = null;
  private int percentComplete = 0;

  public static final VTVerifyingProductMsg INSTANCE = new VTVerifyingProductMsg();

  public String getProductName() { return productName; }
  public String getFileName() { return fileName; }
  public int getPercentComplete() { return percentComplete; }

  private VTVerifyingProductMsg() { }

  public static VTVerifyingProductMsg getInstance()
  {
    INSTANCE.resetErrorStatus();
    return INSTANCE;
  }

  /**
   * The percentage is stored unchecked and is not limited to the range 0 to 100.
   */
  public VTVerifyingProductMsg(String product, String fileName, int percent) {
    this.productName = product;
    this.fileName = fileName;
    this.percentComplete = percent;
  }

  public static abstract interface Listener extends CPMessageListener
  {
    public abstract void verifyingProductMsgSent(VTVerifyingProductMsg msg);
  }
}
