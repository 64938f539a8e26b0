/*
 * Carries install-loading data as a control-panel message. The shared INSTANCE, built by the
 * private constructor, has every collection null and user type 0. The public constructor with
 * isLoad true allocates empty collections for listeners to fill and read through the getters.
 * Listeners receive the message through loadInstallDataMsgSent.
 */
package com.raltetor.install.controlpanel.messaging;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Properties;

public class SITELoadInstallDataMsg extends CPMessage {

  private ArrayList osList = null;
  private LinkedList srcList = null;
  private LinkedList tarList = null;
  private LinkedList docTarList = null;
  private LinkedList downloadTarList = null;
  private LinkedList batchList = null;
  private LinkedList installerList =  null;
  private LinkedList networkList = null;
  private LinkedList accessPathList = null;
  private Properties properties = null;

  /**
   * Defaults to 0, the same value as USER_TYPE_STANDARD. The constructor stores any int without
   * checking it against the constants.
   */
  private int userType = 0;

  public static final int USER_TYPE_STANDARD = 0;
  public static final int USER_TYPE_ADVANCED = 1;
  public static final int USER_TYPE_SUPER = 3;
  public static final SITELoadInstallDataMsg INSTANCE = new SITELoadInstallDataMsg();


  /**
   * Leaves every collection null, so each getter on INSTANCE returns null.
   */
  private SITELoadInstallDataMsg() {}

  /**
   * Sets the inherited success and clears error before handing out the shared
   * INSTANCE, so each caller resets state that every holder of INSTANCE sees.
   */
  public static SITELoadInstallDataMsg getInstance()
  {
      INSTANCE.resetErrorStatus();
      return INSTANCE;
  }
    
    
  /**
   * When isLoad is false, every collection stays null and its getter returns null. Only userType
   * is set in both cases.
   */
  public SITELoadInstallDataMsg(boolean isLoad, int userTypeVal) {
    super();
    if (isLoad) {
      osList = new ArrayList();
      srcList = new LinkedList();
      tarList = new LinkedList();
      docTarList = new LinkedList();
      downloadTarList = new LinkedList();
      batchList = new LinkedList();
      installerList = new LinkedList();
      networkList = new LinkedList();
      accessPathList = new LinkedList();
      properties = new Properties();
    }
    userType = userTypeVal;
  }
  
  public int getUserType(){ return userType; }
  /**
   * Each getter returns the field itself, so a caller that adds to the returned collection changes
   * this message's contents for every other holder.
   */
  public ArrayList getOSList(){ return osList; }
  public LinkedList getSrcList(){ return srcList; }
  public LinkedList getTarList(){ return tarList; }
  public LinkedList getDocTarList() {return docTarList; }
  public LinkedList getDownloadTarList() {return downloadTarList; }
  public Properties getProperties(){ return properties; }
  public LinkedList getBatchList(){ return batchList; }
  public LinkedList getInstallerList(){ return installerList; }
  public LinkedList getNetworkList() { return networkList; }
  public LinkedList getAccessPathList() { return accessPathList; }

  public interface Listener extends CPMessageListener {
    public void loadInstallDataMsgSent(SITELoadInstallDataMsg msg);
  }
  
  
}
