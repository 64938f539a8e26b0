/*
 * Carries the latest version string to listeners and lets that value be filled in only once.
 * getInstance clears the error status of the shared instance but keeps its latestVersion. After
 * one non-null setLatestVersion on that instance, each later call records an error and leaves the
 * first value in place.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.Messages;

/**
 * CPGetLatestVersionMsg
 * 
 * Used to obtain the latest version.
 */
public class CPGetLatestVersionMsg extends CPMessage {
  /* The latest version */
  private String latestVersion = null;
  
  /* The singleton */
  public static final CPGetLatestVersionMsg instance = new CPGetLatestVersionMsg();
  
  /* Private constructor */
  private CPGetLatestVersionMsg() { }

  public static CPGetLatestVersionMsg getInstance() {
    instance.resetErrorStatus();
    return instance;
  }
  
  public CPGetLatestVersionMsg(String latestVersion) {
    super();
    this.latestVersion = latestVersion;
  }
  
  /**
   * Only a null current value accepts a new one, and a null argument leaves the field open for
   * another try. Example: set("A") stores A; set("B") then calls setError with the localized
   * message, and latestVersion stays A.
   */
  public void setLatestVersion(String latestVersion) {
    if (this.latestVersion != null) {
      // Once you set this once, it is set forever
      setError(Messages.localize(errorMessageKey));
      return;
    }
    this.latestVersion = latestVersion;
  }

  public String getLatestVersion() {
    return latestVersion;
  }
  
  public interface Listener extends CPMessageListener {
    public void getLatestVersionMsgSent(CPGetLatestVersionMsg e);
  }
  
  /**
   * Decoded once at class load and used as the lookup key for the localized error text that
   * setLatestVersion reports.
   */
  private static final String errorMessageKey = decode("");

  /* Decodes a string stored in encoded form */
  private static String decode(String encoded) {
    // Each char is XORed with one of five keys, chosen by its position modulo 5, so positions 0, 5
    // and 10 share a key. XOR with the same key twice restores a char, so this step is its own
    // inverse. The result is interned, so equal decoded strings share one object.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 40;
          break;
        case 1:
          key = 106;
          break;
        case 2:
          key = 2;
          break;
        case 3:
          key = 64;
          break;
        default:
          key = 54;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
