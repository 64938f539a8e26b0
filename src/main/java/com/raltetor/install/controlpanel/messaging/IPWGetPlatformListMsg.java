/*
 * Collects the platforms offered for selection, plus a default platform, a filtered list and a
 * selected OS. All of this sits in static fields behind one shared message. getInstance starts
 * each round by clearing the error status, emptying the platform list and dropping the default.
 * Callers then fill the message with addPlatform and the setters before listeners read it through
 * getPlatformListMsgSent.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.Platform;

import java.util.ArrayList;

public class IPWGetPlatformListMsg extends CPMessage
{
  public static final IPWGetPlatformListMsg instance = new IPWGetPlatformListMsg();

  /**
   * These fields are static, so every user of the class sees the same values. The list stays null
   * until the first addPlatform call.
   */
  private static ArrayList platforms = null;
  private static Platform defaultPlatform = null;
  private static ArrayList filteredVCOList = null;
  private static Platform selectedOS = null;

  private IPWGetPlatformListMsg()
  {
  }

  public static IPWGetPlatformListMsg getInstance()
  {
    instance.resetErrorStatus();
    // The same list object is emptied rather than replaced, so a reference from an earlier
    // getPlatformList call also becomes empty. filteredVCOList and selectedOS are not reset here
    // and carry over from earlier rounds.
    if (platforms != null)
      platforms.clear();
    defaultPlatform = null;
    return instance;
  }

  public void addPlatform(Platform platform)
  {
    if (platforms == null) {
      platforms = new ArrayList();
    }
    // Duplicates are decided by Platform.equals, so adding an equal platform twice leaves one
    // entry.
    if (!platforms.contains(platform)) {
      platforms.add(platform);
    }
  }

  /**
   * Returns null if addPlatform has never been called. The live list is returned, not a copy.
   */
  public ArrayList getPlatformList()
  {
    return platforms;
  }

  public Platform getDefaultPlatform()
  {
    return defaultPlatform;
  }

  public void setDefaultPlatform(Platform platform)
  {
    defaultPlatform = platform;
  }

  public void addFilteredVCOList(ArrayList filteredList)
  {
    // Stores the caller's list reference as it is, replacing any earlier one.
    filteredVCOList = filteredList;
  }

  public ArrayList getFilteredVCOList()
  {
    return filteredVCOList;
  }

  public void setSelectedOS(Platform platform)
  {
    selectedOS = platform;
  }

  public Platform getSelectedOS()
  {
    return selectedOS;
  }

  public static abstract interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void getPlatformListMsgSent(IPWGetPlatformListMsg msg);
  }
}
