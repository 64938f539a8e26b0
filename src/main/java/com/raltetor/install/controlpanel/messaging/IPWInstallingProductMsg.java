/*
 * Reports install progress through one shared instance that every getInstance overload rewrites in
 * place. The overloads fit three cases: per-file progress with release, product, file and percent;
 * a typed message with percent fixed at 100; and a package-level notice. The four-argument
 * overload also keeps a display label of release and product joined by one of two separator
 * strings. It sets labelChanged to tell listeners when to refresh it. Because the state is shared,
 * a listener must read the fields before the next getInstance call overwrites them.
 */
package com.raltetor.install.controlpanel.messaging;

public class IPWInstallingProductMsg extends CPMessage
{
  /**
   * A value of -1 means no type has been set yet. The STATE constants below give the values 0 to
   * 10 that callers can pass as msgType.
   */
  private int msgType = -1;
  private String msg = null;
  private String releaseName = null;
  private String productName = null;
  private String fileName = null;
  private String packageName = null;
  private int percentComplete = 0;
  private String label = null;
  /**
   * This public flag is set by the four-argument getInstance each time it runs, so listeners
   * should read it after that call.
   */
  public boolean labelChanged = false;
  public static final int STATE_0 = 0;
  public static final int STATE_1 = 1;
  public static final int STATE_2 = 2;
  public static final int STATE_3 = 3;
  public static final int STATE_4 = 4;
  public static final int STATE_5 = 5;
  public static final int STATE_6 = 6;
  public static final int STATE_7 = 7;
  public static final int STATE_8 = 8;
  public static final int STATE_9 = 9;
  public static final int STATE_10 = 10;

  public int getMsgType()
  {
    return msgType;
  }

  public String getReleaseName()
  {
    return releaseName;
  }

  public String getProductName()
  {
    return productName;
  }

  public String getFileName()
  {
    return fileName;
  }

  public String getPackageName()
  {
    return packageName;
  }

  public int getPercentComplete()
  {
    return percentComplete;
  }

  public String getMsg()
  {
    return msg;
  }

  public String getLabel()
  {
    return label;
  }

  private IPWInstallingProductMsg()
  {
  }

  public static IPWInstallingProductMsg getInstance()
  {
    // Only the error status is reset. All progress fields keep their last values.
    instance.resetErrorStatus();

    return instance;
  }

  /**
   * Decides which separator to use and whether labelChanged is set, then delegates with msgType 0
   * and a null msg. The first call, or any call after an overload that nulled the names, goes
   * straight to the second separator with labelChanged true. If a previous release and product
   * exist and controlFlag is false: a change in either name rebuilds the label with the first
   * separator and sets labelChanged true; unchanged names set labelChanged false and keep the
   * label. If controlFlag is true, every call rebuilds the label with the second separator and
   * sets labelChanged true.
   */
  public static IPWInstallingProductMsg getInstance(String releaseName, String productName, String fileName, int percent)
  {
    if ((instance.label != null) && 
      (instance.releaseName != null) && 
      (instance.productName != null)) {
    	// The broker flag is read once per call, so a change to it during the call has no effect
    	// on this call.
    	boolean controlFlag = CPMessageBroker.controlFlag;
      // The stored names are compared with equals, so a null argument counts as a change.
      if ((!instance.releaseName.equals(releaseName)) || (!instance.productName.equals(productName)))
      {
        instance.label = (releaseName + labelSeparators[0] + productName);
        instance.labelChanged = true;
        if (!controlFlag)
          return getInstance(releaseName, productName, fileName, 0, null, percent);
      }
      // Reached when the names are unchanged, or when they changed but controlFlag is true. In the
      // second case the final branch below sets the flag back to true.
      instance.labelChanged = false;
      if (!controlFlag) {
        return getInstance(releaseName, productName, fileName, 0, null, percent);
      }
    }
    // The label and flag are set here before the delegate call. The six-argument overload does not
    // touch label or labelChanged, so it leaves these values in place.
    instance.label = (releaseName + labelSeparators[1] + productName);
    instance.labelChanged = true;
    return getInstance(releaseName, productName, fileName, 0, null, percent);
  }

  /**
   * Overwrites every progress field except label and labelChanged. packageName is always set to
   * null, since this path reports per-file progress.
   */
  public static IPWInstallingProductMsg getInstance(String releaseName, String productName, String fileName, int msgType, String msg, int percentComplete)
  {
    IPWInstallingProductMsg shared = instance;
    shared.releaseName = releaseName;
    shared.productName = productName;
    shared.fileName = fileName;
    shared.packageName = null;
    shared.msgType = msgType;
    shared.msg = msg;
    shared.percentComplete = percentComplete;
    return shared;
  }

  /**
   * Clears the release, product, file and package fields and fixes percentComplete at 100, so
   * listeners see a complete state carrying only a type and text.
   */
  public static IPWInstallingProductMsg getInstance(int msgType, String msg)
  {
    IPWInstallingProductMsg shared = instance;
    shared.releaseName = null;
    shared.productName = null;
    shared.fileName = null;
    shared.packageName = null;
    shared.msgType = msgType;
    shared.msg = msg;
    shared.percentComplete = 100;
    return shared;
  }

  /**
   * Reports on a package alone. It clears the other names and the text and sets the percent to 0.
   */
  public static IPWInstallingProductMsg getInstance(String packageName, int msgType)
  {
    IPWInstallingProductMsg shared = instance;
    shared.releaseName = null;
    shared.productName = null;
    shared.fileName = null;
    shared.packageName = packageName;
    shared.msgType = msgType;
    shared.msg = null;
    shared.percentComplete = 0;
    return shared;
  }

  public static abstract interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void installingProductMsgSent(IPWInstallingProductMsg msg);
  }

/**
 * Created during class initialization before labelSeparators is filled. This is safe because the
 * private constructor does not use the separators.
 */
public static final IPWInstallingProductMsg instance = new IPWInstallingProductMsg();

/**
 * Index 0 joins the label when the release or product changed. Index 1 is used on the first call
 * or when controlFlag is set.
 */
private static final String[] labelSeparators;
// Decodes the separator strings by XOR with a repeating five-value key
static {
	String[] holder = new String[2];
	for (int i = 0; i < holder.length; i++)
	{
		char[] chars = "9=".toCharArray();
		for (int m = 0; m < chars.length; m++)
		{
			int key;
			switch (m % 5)
			{
			case 0:
				key = 25;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 96;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 60;
			}
			chars[m] = (char) (chars[m] ^ key);
		}
		// Each decoded value is interned, so equal strings share one pooled instance.
		holder[i] = new String(chars).intern();
	}
	labelSeparators = holder;
}
}
