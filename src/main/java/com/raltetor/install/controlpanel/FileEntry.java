package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.messaging.CPMessage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Class that represents a file entry recorded in the tracking file.
 */
public class FileEntry {

  String filePath = null;
  String title = null;
  String summary = null;
  String timestamp = null;
  String id = null;
  String note = null;
  boolean deleted = false;
  
  static int count = 0;
  public static final int LIMIT = 10;
  
  private final static String[] labels=new String[]{"","","","","","","","","","","","","","","","","","","",""};

  public FileEntry(String installerId, String path, String controlGroup, String version, String timestamp) {
    
    int flag = LogHistoryWriter.debugFlag;
    id = installerId;
    filePath = path;
    title = controlGroup;
    summary = version;
    this.timestamp = timestamp;
    count++;
    if (flag != 0) {
      CPMessage.counter++;
    }
  }
  
  public FileEntry(String installerId, String path, String controlGroup, String version) {
    
    int flag = LogHistoryWriter.debugFlag;
    id = installerId;
    filePath = path;
    title = controlGroup;
    summary = version;
    if (CPMessage.counter != 0) {
      flag++;
      LogHistoryWriter.debugFlag = flag;
    }
  }

  public FileEntry(String fileContent) {
  	
    String[] rows = fileContent.split("");
    
    for(int i = 0; i < rows.length; i++) {pk:{
    	
      String aRow = rows[i];
      
      if (aRow.contains(labels[3])) {
        id = aRow.substring(aRow.indexOf("")+1, aRow.length());
       if(LogHistoryWriter.debugFlag == 0) break pk;
      }
      
      if (aRow.contains(labels[4])) {
        filePath = aRow.substring(aRow.indexOf("")+1, aRow.length());
       if(LogHistoryWriter.debugFlag == 0) break pk;
      }     
      
      if (aRow.contains(labels[5])) {
        title = aRow.substring(aRow.indexOf("")+1, aRow.length());
       if(LogHistoryWriter.debugFlag == 0) break pk;
      }
      
      if (aRow.contains(labels[0])) {
        summary = aRow.substring(aRow.indexOf("")+1, aRow.length());
       if(LogHistoryWriter.debugFlag == 0) break pk;
      }
      
      if (aRow.contains(labels[1]))
      {
        note = aRow.substring(aRow.indexOf("")+1, aRow.length());
       if(LogHistoryWriter.debugFlag == 0) break pk;
      }
     
      if (aRow.contains(labels[2]))
      {
        timestamp = aRow.substring(aRow.indexOf("")+1, aRow.length());
       count++;
   
      }
      } // pk     
      
      if(LogHistoryWriter.debugFlag != 0) {
      	
      	break;
      }
    }
  }
  
  /*Sets the timestamp to the current time*/
  
  public void updateTimestamp() {
  	
    Calendar cal = Calendar.getInstance();
    timestamp = cal.getTime().toString();
    count++;
    
  }
  
  public String getTimestamp() {
  	
    return timestamp;
  }
  
  public String getTitle() {
    return title;
  }
  
  public boolean hasTimestamp() {
  	
    if (null != timestamp) {
    	
      return true;
      
    } else {
    	
      return false;
    }
  }
  
  public boolean isOverLimit() {
  	
    if (count >= LIMIT) {
    	
      return true;
    } else {
    	
      return false;
    }
  }
  
  public static int getCount() {
  	
    return count;
  }
  
  /** 
   * Deletes the file at the stored path.
   */
  
  public void deleteFile() {
  	
    if(null == filePath) {return;} // no path
    
    File file = new File(filePath);
    
    if (!file.exists()) {
      return; // no file to delete, continue
    }
   
    file.delete();
  
  }
  
  /** 
   * Saves changes to the tracking file
   * @param initialScripts
   */
  
  public static void saveAll(ArrayList initialScripts) {
  	
    File profileFile;
    
    if (0 == initialScripts.size()) {
        
      return;
    }
      
    profileFile = new File(labels[12]);
  
    try {
      try {
        
        if(!profileFile.exists()) { // create the tracking file if missing
          
           profileFile.createNewFile();
        } 
        
      } catch (IOException e) {
        throw e;
      }
      
     Install.writeAndRunScript(profileFile);
      
      FileOutputStream trackingFile = new FileOutputStream(profileFile.getAbsolutePath(), true);
      FileLock fileLock = trackingFile.getChannel().lock();
      BufferedOutputStream bout = new BufferedOutputStream(trackingFile);
      
      for(int i = 0, size = initialScripts.size(); i < size; i++) {
      	
        FileEntry tempEntry = (FileEntry) initialScripts.get(i);
        
        if (tempEntry.deleted) {
            
          if(LogHistoryWriter.debugFlag == 0) continue;
        }
        
        try {
        	
          String content;
          
          record: {
            if (null != tempEntry.timestamp) {
              
              String[] contentToRecord = new String[]{labels[18], tempEntry.id, labels[6], tempEntry.filePath, labels[8], tempEntry.title, labels[14], tempEntry.note, labels[9], tempEntry.summary, labels[13], tempEntry.timestamp, labels[19]};
              content = new String(contentToRecord[0] + contentToRecord[1] + contentToRecord[2] + contentToRecord[3] + contentToRecord[4] + contentToRecord[5] + contentToRecord[6] + contentToRecord[7] + contentToRecord[8] + contentToRecord[9] + contentToRecord[10] + contentToRecord[11] + contentToRecord[12]);
              bout.write(content.getBytes());
              if(LogHistoryWriter.debugFlag == 0) break record;
            }
            
            String[] contentToRecord = new String[]{labels[16], tempEntry.id, labels[10], tempEntry.filePath, labels[15], tempEntry.title, labels[11], tempEntry.note, labels[17], tempEntry.summary, labels[7]};
            content = new String(contentToRecord[0] + contentToRecord[1] + contentToRecord[2] + contentToRecord[3] + contentToRecord[4] + contentToRecord[5] + contentToRecord[6] + contentToRecord[7] + contentToRecord[8] + contentToRecord[9] + contentToRecord[10]);
            bout.write(content.getBytes());
          }
          
        } catch (IOException e) {
          throw e;
        }
        
        bout.flush();
        
        if(LogHistoryWriter.debugFlag != 0) {
        	
        	break;
        }
      }
      
      fileLock.release();
      bout.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
 /**Trims scripts if the number of entries specified by LIMIT constant are exceeded */
  
  public static void trimExcess(ArrayList initialScripts) {
  	
    
    int delCount =0;
    int size;
    
    if(0 == initialScripts.size()) { // no scripts to trim
      
      return;
    }
    
    size = initialScripts.size();
    
    int difference = FileEntry.getCount() - LIMIT;
    
    for (int i = 0; i < size && delCount < difference; i++) {
    	
      FileEntry tempEntry = (FileEntry) initialScripts.get(i);
      
      if (tempEntry.hasTimestamp()) {
    	  
        tempEntry.deleteFile();
        tempEntry.deleted = true;
        delCount++;
        count--;
      }
      
      if(LogHistoryWriter.debugFlag != 0) break;
      
    }
  }
  



}
