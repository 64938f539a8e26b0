/*
 * Reports that a product was selected or deselected, along with optional product details. The
 * public constructors build separate messages holding the flag and info. The shared instance from
 * getInstance keeps its defaults of false and null. Listeners get the message through
 * productSelectMsgSent.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.ProductInfo;

public class IPWProductSelectMsg extends CPMessage
{
  private boolean selected = false;
  private ProductInfo productInfo = null;
  public static final IPWProductSelectMsg instance = new IPWProductSelectMsg();

  public boolean isSelected()
  {
    return selected;
  }

  public ProductInfo getProductInfo()
  {
    return productInfo;
  }

  private IPWProductSelectMsg()
  {
  }

  public static IPWProductSelectMsg getInstance()
  {
    instance.resetErrorStatus();
    return instance;
  }

  public IPWProductSelectMsg(boolean isSelected, ProductInfo productInfo)
  {
    selected = isSelected;
    this.productInfo = productInfo;
  }

  /**
   * productInfo stays null here, so listeners must handle a selection change that has no product
   * details.
   */
  public IPWProductSelectMsg(boolean isSelected)
  {
    selected = isSelected;
  }

  public static abstract interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void productSelectMsgSent(IPWProductSelectMsg msg);
  }
}
