/*
 * Holds the MSI install options that listeners fill in or read through paired setters and getters.
 * The options cover script and SBLF switches, the SBLF timeout, language, all-users mode, update
 * settings, and the software-only or documentation-only choice. The only constructor is private,
 * so the shared instance is the one object that carries these options. getInstance clears its
 * error status but keeps every option, so values set by one listener are what the next reader
 * sees.
 */
package com.raltetor.install.controlpanel.messaging;

import java.util.Date;

/**
 * CPGetMSIOptionsMsg
 */
public class CPGetMSIOptionsMsg extends CPMessage {
  //  sblfNag is whether or not to prompt (nag) about SBLF.
  private boolean sbt        = true;
  private boolean sblf       = true;
  private boolean checkConflicts = true;
  private boolean ignoreTargetScripts = true;
  private boolean win10LegacyScripts = false;
  private boolean override   = false;
  private int sblfTimeout;
  private String language;
  private boolean allUsers = false;
  private boolean autoUpdate = false;
  /**
   * Both dates start as the moment the shared instance is built at class load. They keep that
   * value until a setter replaces them.
   */
  private Date lastUpdate = new Date();
  private Date lastUpdateNag = new Date();
  /**
   * Starts at -1 and is stored as given by setRemindUpdate; no range is checked.
   */
  private int remindUpdate = -1;
  private boolean sblfNag    = true;
  
  /**
   * The two only-flags are separate fields. Setting one does not change the other.
   */
  private boolean installSoftwareOnly = false;
  private boolean installDocumentationOnly = false;
  
  /**
   * Declared above instance so it is already decoded when the private constructor copies it into
   * language. Static fields are initialized in text order, so moving this line below instance
   * would leave language null.
   */
  private static final String defaultLanguage = decode("");

  // The singleton
  public static final CPGetMSIOptionsMsg instance = new CPGetMSIOptionsMsg();
  
  /** Private constructor */
  private CPGetMSIOptionsMsg() {
    // DEFAULT_SBLF_TIMEOUT is a compile-time constant, so it is already 60 here even though it is
    // declared further down the class.
    sblfTimeout = DEFAULT_SBLF_TIMEOUT;
    language = defaultLanguage;
  }

  public static CPGetMSIOptionsMsg getInstance() {
    /* On success, there is no error */
    instance.resetErrorStatus();
    return instance;
  }

  public void setSBT(boolean sbt) {
    this.sbt = sbt;
  }

  public void setSBLF(boolean sblf) {
    this.sblf = sblf;
  }

  /**
   * Any int is stored, including zero or a negative value; no range is checked.
   */
  public void setSBLFTimeout(int sblfTimeout) {
    this.sblfTimeout = sblfTimeout;
  }
  
  public void setCheckConflicts(boolean checkConflicts) {
    this.checkConflicts = checkConflicts;
  }
  
  public void setIgnoreTargetScripts(boolean ignoreTargetScripts) {
    this.ignoreTargetScripts = ignoreTargetScripts;
  }
  
  public void setWin10LegacyScripts(boolean win10LegacyScripts) {
    this.win10LegacyScripts = win10LegacyScripts;
  }
  
  public void setInstallSoftwareOnly(boolean installSoftwareOnly) {
    this.installSoftwareOnly = installSoftwareOnly;
  }
  
  public boolean getInstallSoftwareOnly() {
    return installSoftwareOnly;
  }

  public void setInstallDocumentationOnly(boolean installDocumentationOnly) {
    this.installDocumentationOnly = installDocumentationOnly;
  }
  
  public boolean getInstallDocumentationOnly() {
    return installDocumentationOnly;
  }

  public boolean getSBT() {
    return sbt;
  }

  public boolean getSBLF() {
    return sblf;
  }

  public boolean getSBLF_nag() {
    return sblfNag;
  }
  
  public void setSBLF_nag(boolean sblfNag) {
    this.sblfNag = sblfNag;
  }

  public int getSBLFTimeout() {
    return sblfTimeout;
  }
  
  public boolean getCheckConflicts() {
    return checkConflicts;
  }
  
  public boolean ignoreTargetScripts() {
    return ignoreTargetScripts;
  }
  
  public boolean win10LegacyScripts() {
    return win10LegacyScripts;
  }
  
  public boolean getOverride() {
    return override;
  }
  
  public void setOverride(boolean override) {
    this.override = override;
  }
  
  public String getLanguage() {
    return language;
  }
  
  public void setLanguage(String language) {
    this.language = language;
  }
  
  public boolean getAllUsers() {
    return allUsers;
  }
  
  public void setAllUsers(boolean allUsers) {
    this.allUsers = allUsers;
  }
  
  public void setAutoUpdate(boolean autoUpdate) {
    this.autoUpdate = autoUpdate;
  }
  
  /**
   * Stores the given Date reference itself, and getLastUpdate returns that same object. A caller
   * that changes the returned Date therefore changes the stored option. setLastUpdateNag and
   * getLastUpdateNag work the same way.
   */
  public void setLastUpdate(Date lastUpdate) {
    this.lastUpdate = lastUpdate;
  }
  
  public void setLastUpdateNag(Date lastUpdateNag) {
    this.lastUpdateNag = lastUpdateNag;
  }
  
  public void setRemindUpdate(int remindUpdate) {
    this.remindUpdate = remindUpdate;
  }
  
  public boolean getAutoUpdate() {
    return autoUpdate;
  }
  
  public Date getLastUpdate() {
    return lastUpdate;
  }
  
  public Date getLastUpdateNag() {
    return lastUpdateNag;
  }
  
  public int getRemindUpdate() {
    return remindUpdate;
  }
  
  /* Listener */  
  public interface Listener extends CPMessageListener {
    public void getMSIOptionsMsgSent(CPGetMSIOptionsMsg e);
  }
  
  public static final int DEFAULT_SBLF_TIMEOUT = 60;

  /* Decodes a string stored in encoded form */
  private static String decode(String encoded) {
    // Uses the same position-modulo-5 XOR cycle as the other decode helpers, but with its own five
    // keys. The result is interned.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 14;
          break;
        case 1:
          key = 68;
          break;
        case 2:
          key = 117;
          break;
        case 3:
          key = 37;
          break;
        default:
          key = 39;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
