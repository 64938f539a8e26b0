/*
 * Asks to select or deselect product updates. Two filters, by target and by license, control which
 * updates are affected. The three-argument constructor builds a separate message with all three
 * flags. The shared instance keeps its defaults: state false, both filters true.
 */
package com.raltetor.install.controlpanel.messaging;

public class IPWSelectProdUpdatesMsg extends CPMessage
{
  private boolean selectionState = false;
  /**
   * Both filters default to true, so the shared instance from getInstance has them enabled and a
   * selection state of false.
   */
  private boolean selectByTarget = true;
  private boolean selectByLicense = true;
  public static final IPWSelectProdUpdatesMsg instance = new IPWSelectProdUpdatesMsg();

  private IPWSelectProdUpdatesMsg()
  {
  }

  public static IPWSelectProdUpdatesMsg getInstance()
  {
    instance.resetErrorStatus();
    return instance;
  }

  /**
   * Each flag is stored exactly as passed. Nothing combines or checks them.
   */
  public IPWSelectProdUpdatesMsg(boolean state, boolean byTarget, boolean byLicense)
  {
    selectionState = state;
    selectByTarget = byTarget;
    selectByLicense = byLicense;
  }

  public boolean getSelectionState()
  {
    return selectionState;
  }

  public boolean getSelectByTarget()
  {
    return selectByTarget;
  }

  public boolean getSelectByLicense()
  {
    return selectByLicense;
  }

  public static interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void selectProductUpdatesMsgSent(IPWSelectProdUpdatesMsg msg);
  }
}
