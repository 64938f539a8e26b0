/*
 * Records one log-history entry for listeners that implement the nested Listener. An entry holds
 * its source, error or dialog type, text, message id, dialog parts and user response. Each
 * getInstance overload that takes data first calls initData to clear the shared instance, then
 * sets only its own fields, so nothing from the previous entry survives. The no-argument form
 * clears only the error status. getUserResponse and isCheckBoxSelected turn the stored response
 * code into text and a checkbox state.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.gui.ButtonNavArea;

import java.util.ArrayList;

/**
 * CPLogHistoryMsg
 */
public class CPLogHistoryMsg extends CPMessage {
  /* Entry source */
  public static final int SOURCE_INSTALL=8;// 0x0008
  /**
   * The source values are distinct single bits, from 8 up to 1024, so they can be combined with |
   * and tested with &. messageSource still stores whatever int is passed.
   */
  public static final int SOURCE_SCRIPT =16;// 0x0010
  public static final int SOURCE_ERROR =32;// 0x0020
  public static final int SOURCE_DIALOG =64;// 0x0040
  public static final int SOURCE_LOG =128;// 0x0080
  public static final int SOURCE_CMD =256;// 0x0100
  public static final int SOURCE_USER =512;// 0x0200
  public static final int SOURCE_OTHER =1024;// 0x0400
  private int messageSource =SOURCE_INSTALL;
  /* Message Catagories */
  public static final int ERROR_TYPE_NONE =0;
  /**
   * errorType holds one of these values, or -1 when the entry has no category. The message-id
   * overloads leave it at -1 through initData.
   */
  public static final int ERROR_TYPE_WARNING =1;
  public static final int ERROR_TYPE_FATAL =2;
  public static final int ERROR_TYPE_INFO =3;
  private int errorType =-1;
  private String message=null;
  private String cmdLine = null;
  /**
   * Like errorType, dialogType and userResponseCode use -1 for unset. A -1 response makes
   * getUserResponse return null and isCheckBoxSelected return false.
   */
  private int dialogType =-1;
  // MipMessageObject data 
  private String messageId = null; 
  private StringBuffer title = null; 
  private StringBuffer firstLine = null;
  private ErrorDetail otherLines = null;
  private ArrayList otherList = null;
  private String scriptType = null;
  private int userResponseCode =-1;
  // Whether an automatic response was used
  boolean autoResponse =false;
  /**
   * Built before the static block at the end fills USER_RESPONSES. This order works because the
   * private constructor never reads that table.
   */
  public static final CPLogHistoryMsg instance = new CPLogHistoryMsg();
  private static final String[] USER_RESPONSES;
  

  // Private constructor 
  private CPLogHistoryMsg() {}
  
  public static CPLogHistoryMsg getInstance() {
    instance.resetErrorStatus();
    return instance;
  }
  
  /**
   * Unlike the no-argument form, this overload and the other data-carrying overloads do not reset
   * the error status. They only replace the entry data.
   */
  public static CPLogHistoryMsg getInstance(int src,int type, String msg) {
    initData();
    instance.messageSource=src;
    instance.errorType=type;
    instance.message=msg;
    return instance;
  }  
  
  /**
   * Same as the previous overload, but also keeps the command line for getCmdLine.
   */
  public static CPLogHistoryMsg getInstance(int src,int type, String msg, String cmdline) {
    initData();
    instance.messageSource=src;
    instance.errorType=type;
    instance.message=msg;
    instance.cmdLine=cmdline;
    return instance;
  } 

  public static CPLogHistoryMsg getInstance(int src, String msgId,String msg) {
    initData();
    instance.messageSource=src;
    instance.messageId=msgId;
    instance.message=msg;
    return instance;
  }  
  
  /**
   * Adds a response code, which getUserResponse and isCheckBoxSelected decode later.
   */
  public static CPLogHistoryMsg getInstance(int src, String msgId,String msg,int response) {
    initData();
    instance.messageSource=src;
    instance.messageId=msgId;
    instance.message=msg;
    instance.userResponseCode=response;
    return instance;
  }   
 
  public static CPLogHistoryMsg getInstance(int src, String msgId,String msg,String scr) {
    initData();
    instance.messageSource=src;
    instance.messageId=msgId;
    instance.message=msg;
    instance.scriptType=scr;
    return instance;
  }    
    
  /**
   * Dialog form. The title, first line, ErrorDetail and list are kept as the references passed in,
   * not copied.
   */
  public static CPLogHistoryMsg getInstance(int src,int diaType, String msgId,StringBuffer title, StringBuffer firstline, ErrorDetail otherlines,ArrayList otherlist) {
    initData();
    instance.messageSource=src;
    instance.dialogType = diaType;
    instance.messageId= msgId; 
    instance.title=title; 
    instance.firstLine = firstline;
    instance.otherLines = otherlines;
    instance.otherList = otherlist;
    return instance;
  }
  
  public static CPLogHistoryMsg getInstance(int src, int diaType, String msgId,StringBuffer title, StringBuffer firstline, ErrorDetail otherlines,ArrayList otherlist,int resp) {
    initData();
    instance.messageSource=src;
    instance.dialogType = diaType;
    instance.messageId= msgId; 
    instance.title=title; 
    instance.firstLine = firstline;
    instance.otherLines = otherlines;
    instance.otherList = otherlist;
    instance.userResponseCode=resp;
    return instance;
  }
  
  /**
   * This is the only overload that can set autoResponse to true. Every other overload leaves it
   * false through initData.
   */
  public static CPLogHistoryMsg getInstance(int src,int diaType, String msgId,StringBuffer title, StringBuffer firstline, ErrorDetail otherlines,ArrayList otherlist,int resp,boolean auto) {
    initData();
    instance.messageSource=src;
    instance.dialogType = diaType;
    instance.messageId= msgId; 
    instance.title=title; 
    instance.firstLine = firstline;
    instance.otherLines = otherlines;
    instance.otherList = otherlist;
    instance.userResponseCode=resp;
    instance.autoResponse=auto;
    return instance;
  }     

  // Reset the singleton's data
  private static void initData() {
    // Must clear every field that any overload sets, because the same instance is reused for each
    // entry. A field left out here would carry over into the next entry. messageSource returns to
    // SOURCE_INSTALL, its starting value.
    instance.messageSource =SOURCE_INSTALL;
    instance.errorType =-1;
    instance.message=null;
    instance.dialogType = -1;
    instance.messageId= null; 
    instance.title = null; 
    instance.firstLine = null;
    instance.otherLines = null;
    instance.otherList = null;
    instance.userResponseCode = -1;
    // Start false
    instance.autoResponse = false;
    instance.scriptType = null;
    instance.cmdLine = null;
  }
 
  // getters and setters
  
  public String getScriptType(){
    return scriptType;
  }
  
  public String getCmdLine() {
    return cmdLine;
  }
  
  public int getMessageSource() {
    return messageSource;
  }
  
  public int getErrorType() {
    return errorType;
  }
  
  public String getMessage() {
    return message;
  }
  
  public int getDialogType() {
    return dialogType;
  }
  
  public String getMessageId() {
    return messageId;
  }
  
  public StringBuffer getTitle() {
    return title;
  }
  
  public StringBuffer getFirstLine() {
    return firstLine;
  }
  
  public ErrorDetail getOtherLines() {
    return otherLines;
  }
  
  public String getUserResponse() {
    if ( userResponseCode==-1 ) {
      return null;
    }
    
    // Fixed negative codes and 1 map to entries of USER_RESPONSES out of index order. For example,
    // -5000 returns a copy of USER_RESPONSES[5] and -7000 a copy of USER_RESPONSES[1]. new String
    // hands back a fresh object rather than the interned table entry.
    switch(userResponseCode) {
    case -7000: {
      return new String(USER_RESPONSES[1]);
    }
    
    case -6000: {
      return new String(USER_RESPONSES[6]);
    }
    
    case -5000: {
      return new String(USER_RESPONSES[5]);
    }
    
    case -4000: {
      return new String(USER_RESPONSES[3]);
    }    
    
    case -3000: {
      return new String(USER_RESPONSES[7]);
    }
    case -2000: {
      return new String(USER_RESPONSES[4]);
    }
    case -1000: {
      return new String(USER_RESPONSES[0]);
    }
    case 1: {
      return new String(USER_RESPONSES[2]);
    }
    }
    
    // check for "standard" mip button name
    String buttonName = ButtonNavArea.getButtonName(userResponseCode);
    // Any other code is passed to ButtonNavArea. A name found there is returned uppercased; a code
    // with no name gives null.
    if (buttonName != null) {
      return buttonName.toUpperCase();
    }
    return null;
  }
  
  public boolean isCheckBoxSelected() {
    if ( userResponseCode==-1 ) {
      return false;
    }
    // Only -5000, -3000 and -1000 report a selected checkbox. -6000, -4000 and -2000 return false
    // explicitly, and any other code, including -7000 and 1, falls through to false. Example: a
    // response of -3000 gives a copy of USER_RESPONSES[7] from getUserResponse and true here.
    switch(userResponseCode) {
    case -6000: {
      return false;
    }
    
    case -5000: {
      return true;
    }
    
    case -4000: {
      return false;
    }    
    
    case -3000: {
      return true;
    }
    case -2000: {
      return false;
    }
    case -1000: {
      return true;
    }
    }
    return false;
  }
  
  /**
   * Returns the flag that only the nine-argument dialog overload can set to true.
   */
  public boolean mipAutoResponse() {
    return autoResponse;
  }
  
  public ArrayList getOtherList() {
    return otherList;
  }
  
  public interface Listener extends CPMessageListener {
    public void logHistoryMsgSent(CPLogHistoryMsg e);
  }
  
  static {
    
    // Holds eight entries, indexes 0 to 7, and each index is used by exactly one case in
    // getUserResponse. Changing which entry sits at which index changes the text returned for each
    // code.
    USER_RESPONSES = new String[8];
    USER_RESPONSES[0] = decode("");
    USER_RESPONSES[1] = decode("");
    USER_RESPONSES[2] = decode("");
    USER_RESPONSES[3] = decode("");
    USER_RESPONSES[4] = decode("");
    USER_RESPONSES[5] = decode("");
    USER_RESPONSES[6] = decode("");
    USER_RESPONSES[7] = decode("");
  }

  /* Decodes a string stored in encoded form */
  private static String decode(String encoded) {
    // Each char is XORed with one of five keys, chosen by its position modulo 5, and the result is
    // interned. Each table entry is decoded once, when the class loads.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 113;
          break;
        case 1:
          key = 97;
          break;
        case 2:
          key = 86;
          break;
        case 3:
          key = 112;
          break;
        default:
          key = 103;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
