/*
 * Builds two lists of FileEntryKey entries for one script category, chosen by kind. Callers feed
 * candidate entries through addSWScriptToList and addSIScriptToList, then read the lists back. The
 * kind constructor first sends CPGetMSIOptionsMsg through CPMessageBroker to read the
 * ignore-target-scripts option, so that value is fixed before any add runs. The SW path checks
 * category, stage, platform, variant, the product filter and whether the release is complete. It
 * can remove a matched entry from the session release's scripts, and CPMessageBroker.controlFlag
 * decides whether checking continues after an add. A static block fills a two-slot string table
 * used by the install-mode checks.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.FileEntryKey;
import com.raltetor.install.controlpanel.ControlPanelController;
import com.raltetor.install.controlpanel.engine.StorageEntry;
import com.raltetor.install.controlpanel.engine.FileEntry;
import com.raltetor.install.controlpanel.engine.ScriptHandle;
import com.raltetor.install.controlpanel.engine.EngineRegistry;
import com.raltetor.install.controlpanel.engine.Settings;

import java.util.ArrayList;

public class SMGetScriptListMsg extends CPMessage {

  /**
   * The constants are not declared in value order. KIND_NONE matches none of the constructor's
   * branches.
   */
  public final static int KIND_FIRST = 0;
  public final static int KIND_SECOND = 1;
  public final static int KIND_FOURTH = 3;
  public final static int KIND_THIRD = 2;
  public final static int KIND_NONE = -1;
  
  private String scriptType = null;
  /**
   * Defaults to true, then the kind constructor replaces it with the broker's reply.
   */
  private boolean ignoreTargetScripts = true;
  private ArrayList swScriptContexts = null;
  private ArrayList siScriptContexts = null;
  /**
   * The two-argument constructor replaces this list with the caller's list itself rather than a
   * copy.
   */
  private ArrayList productNameFilter = new ArrayList();
  public static final SMGetScriptListMsg INSTANCE = new SMGetScriptListMsg();
  private static final String[] decodedStrings = new String[2];
  // XOR-decodes the string table
  static {
      String strValue = "r|".intern();
      int stringCounter = -1;
      decodeLoop:
      for (;;)
      {
          // stringCounter starts at -1, so the first pass runs with stringID -1 and the second
          // with 0.
          int stringID = stringCounter;
          char[] chars = strValue.toCharArray();
          int charID = chars.length;
          for (int i = 0; charID > i; i++)
          {
              char c = chars[i];
              // The XOR key repeats every five characters, chosen by the character's position
              // modulo 5.
              switch (i % 5)
              {
              case 0: 
                  chars[i] = ((char)(c ^ 0x16));
                  break;
              case 1: 
                  chars[i] = ((char)(c ^ 0x13));
                  break;
              case 2: 
                  chars[i] = ((char)(c ^ 0x59));
                  break;
              case 3: 
                  chars[i] = ((char)(c ^ 0xB));
                  break;
              default: 
                  chars[i] = ((char)(c ^ 0x54));
              }
          }
          // On the first pass no case matches, so the code after the switch writes slot 0 and the
          // loop decodes the same input again. On the second pass case 0 writes slot 1 and leaves
          // the loop, so both slots hold the same decoded text.
          switch (stringID)
          {
          case 0: 
              decodedStrings[ (++stringCounter) ] = new String(chars).intern();
              break decodeLoop;
          }
          decodedStrings[ (++stringCounter) ] = new String(chars).intern();
      }
  }
  
  /**
   * Leaves scriptType and both lists null.
   */
  private SMGetScriptListMsg() { }
  
  /**
   * Unlike the sibling messages, this does not reset error status.
   */
  public static SMGetScriptListMsg getInstance(){ return INSTANCE; }
  
  /**
   * scriptType stays null for any kind other than 0 to 3, and the add methods then throw
   * NullPointerException on compareTo. Sends a CPGetMSIOptionsMsg through the broker synchronously
   * to read ignoreTargetScripts.
   */
  public SMGetScriptListMsg(int kind) {
    this();
    if (kind == KIND_FIRST)
      scriptType = StorageEntry.CATEGORY_TWO;
    if (kind == KIND_SECOND)
      scriptType = StorageEntry.CATEGORY_ONE;
    if (kind == KIND_FOURTH)
      scriptType = StorageEntry.CATEGORY_FOUR;
    if (kind == KIND_THIRD)
      scriptType = StorageEntry.CATEGORY_THREE;
    if (swScriptContexts != null)
      swScriptContexts.clear();
    if (siScriptContexts != null)
      siScriptContexts.clear();
    swScriptContexts = new ArrayList();
    siScriptContexts = new ArrayList();
    
    CPGetMSIOptionsMsg msg = CPGetMSIOptionsMsg.getInstance();
    CPMessageBroker.sendMessage(msg);
    
    // This must follow sendMessage, because the value is read from the same shared options message
    // after the broker handles it.
    ignoreTargetScripts = msg.ignoreTargetScripts();
  }
  
  /**
   * Sets the product filter. With the one-argument constructor it stays empty, so no product
   * passes it.
   */
  public SMGetScriptListMsg(int kind, ArrayList list) {
    this(kind);
    productNameFilter = list;
  }
  
  /**
   * Adds a key to swScriptContexts when the entry passes the category-specific checks. For
   * example, with KIND_THIRD and an entry in CATEGORY_THREE, stageTwoFlag 1, any platform, product
   * in the filter, productCount 1 and a specific variant, the call returns at the first filter
   * check and adds nothing.
   */
  public void addSWScriptToList(ScriptHandle sh, FileEntry me, int productCount, int stageTwoFlag)
  {
    // the broker's control flag decides whether the later checks still run after a match
    boolean flag = CPMessageBroker.controlFlag;
    // A null entry adds nothing and leaves the lists untouched.
    if (me == null) return;
    boolean hasProducts = productCount > 0;
    // Allocates the list when it is null, which happens on an instance made without the kind
    // constructor.
    if (swScriptContexts == null)
      swScriptContexts = new ArrayList();
    // Duplicate checks below depend on FileEntryKey's equals over the handle and entry pair.
    FileEntryKey fek = new FileEntryKey(sh, me);
    if ((scriptType.compareTo(StorageEntry.CATEGORY_THREE) == 0) || 
        (scriptType.compareTo(StorageEntry.CATEGORY_FOUR) == 0))
    {
      // For categories THREE and FOUR, only entries in the requested category with stageTwoFlag 1
      // go on. As a result, the stage-two block below is never entered for these categories.
      if ((me.getPath().compareTo(scriptType) != 0) || (stageTwoFlag != 1)) {
        return;
      }
      if (me.isAnyPlatform())
      {
        if (me.getPath().compareTo(StorageEntry.CATEGORY_THREE) == 0)
        {
          // An entry for a single filtered product that is tied to a specific variant is skipped
          // entirely.
          if ((productNameFilter.contains(sh.getKey())) && (productCount == 1) && (!me.isAnyVariant())) {
            return;
          }
          if (!swScriptContexts.contains(fek))
          {
            swScriptContexts.add(fek);
          }
          // Removal needs three things: the product in the filter, an any-variant entry, and a
          // complete release in the session's first child.
          if ((!productNameFilter.contains(sh.getKey())) || (!me.isAnyVariant()) || 
            (!EngineRegistry.session.getChild(0).findReleaseByKey(sh.getKey()).isComplete()))
          {
            return;
          }
          // Changes shared session state by taking the entry out of the release's script list
          // after recording it.
          EngineRegistry.session.getChild(0).findReleaseByKey(sh.getKey()).getScripts().remove(me);
          if (!flag) return;
        }
        if (swScriptContexts.contains(fek)) {
          return;
        }
        swScriptContexts.add(fek);
        if (!flag) return;
      }
      // Any check past this point applies only to products named in the filter.
      if (!productNameFilter.contains(sh.getKey())) {
        return;
      }
      if (me.getPath().compareTo(StorageEntry.CATEGORY_FOUR) == 0)
      {
        // Each break jumps to the CATEGORY_THREE checks at 248. It does not leave the method.
        variantCheck:
        {
          if (!me.isAnyVariant())
          {
            if (swScriptContexts.contains(fek)) break variantCheck;
            swScriptContexts.add(fek);
            if (!flag) break variantCheck;
          }
          if ((EngineRegistry.session.getChild(0).findReleaseByKey(sh.getKey()).isComplete()) && (me.isAnyVariant()))
          {
            if (!swScriptContexts.contains(fek)) {
              swScriptContexts.add(fek);
            }
          }
        }
      }
      // A variant-specific CATEGORY_THREE entry is added when more than one product is counted.
      if ((me.getPath().compareTo(StorageEntry.CATEGORY_THREE) == 0) && 
        (productCount > 1) && (!me.isAnyVariant()))
      {
        if (swScriptContexts.contains(fek))
          return;
        swScriptContexts.add(fek);
        if (!flag) return;
      }
      // Anything else is dropped unless it is a CATEGORY_THREE, any-variant entry of a complete
      // release. Such an entry is added and then removed from that release's scripts.
      if ((me.getPath().compareTo(StorageEntry.CATEGORY_THREE) != 0) || 
        (!EngineRegistry.session.getChild(0).findReleaseByKey(sh.getKey()).isComplete()) || 
        (!me.isAnyVariant())) {
        return;
      }
      if (!swScriptContexts.contains(fek)) {
        swScriptContexts.add(fek);
      }
      EngineRegistry.session.getChild(0).findReleaseByKey(sh.getKey()).getScripts().remove(me);
      if (!flag) return;
    }
    // Only categories ONE and TWO reach here with stageTwoFlag 2, and productCount must be above
    // zero.
    if (stageTwoFlag == 2)
    {
      if (!hasProducts)
        return;
      // In software-only mode, a handle whose path equals table slot 0 is skipped.
      if ((null != sh.getPath()) && (sh.getPath().equals(decodedStrings[0])) && (Settings.getInstance().getInstallMode().equals(ControlPanelController.installSoftwareOnlyValue))) {
        return;
      }
      // In doc-only mode, a handle whose path differs from table slot 1 is skipped.
      if ((null != sh.getPath()) && (!sh.getPath().equals(decodedStrings[1])) && (Settings.getInstance().getInstallMode().equals(ControlPanelController.installDocOnlyValue))) {
        return;
      }
      if (me.getPath().compareTo(scriptType) != 0) {
        return;
      }
      if (swScriptContexts.contains(fek)) {
        return;
      }
      swScriptContexts.add(fek);
      if (!flag) return;
    }
    // A CATEGORY_ONE entry is added only when target scripts are not ignored and the entry is for
    // any platform.
    if ((scriptType.compareTo(StorageEntry.CATEGORY_ONE) == 0) && 
      (!ignoreTargetScripts) && (me.isAnyPlatform()) && 
      (me.getPath().compareTo(scriptType) == 0) && 
      (!swScriptContexts.contains(fek)))
    {
      swScriptContexts.add(fek);
    }
  }
  
  /**
   * Adds a key only when flag is true, i is 2 and the entry's path matches the category. A
   * duplicate key is not added again.
   */
  public void addSIScriptToList(ScriptHandle scripthandle, FileEntry fileentry, boolean flag, int i)
  {
    if (fileentry == null) return;
    if (siScriptContexts == null)
      siScriptContexts = new ArrayList();
    FileEntryKey filekey = new FileEntryKey(scripthandle, fileentry);
    if (flag)
      if (i == 2)
        if (fileentry.getPath().compareTo(scriptType) == 0)
          if (!siScriptContexts.contains(filekey)) {
            siScriptContexts.add(filekey);
          }
  }
  
  /**
   * Both getters return the live lists, which stay null on INSTANCE until an add allocates them.
   */
  public ArrayList getSWScriptContextList(){ return swScriptContexts; }
  public ArrayList getSIScriptContextList(){ return siScriptContexts; }
  
  public static abstract interface Listener extends CPMessageListener {
    public abstract void getScriptListMsgSent(SMGetScriptListMsg msg);
  }
  
}
