package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.FileEntry;
import com.raltetor.install.controlpanel.engine.ScriptHandle;

import java.io.File;
import java.io.Serializable;

/**
 * Pairs a ScriptHandle instance with a FileEntry instance.
 */
public class FileEntryKey implements Comparable, Serializable {

  private ScriptHandle source = null;
  private FileEntry file = null;

  /**
   * Normal constructor.  All members must be non-null.
   */
  public FileEntryKey( ScriptHandle source, FileEntry file ) {

    this.source = source;
    this.file = file;
  }

  /**
   * Getter.
   * @return ScriptHandle
   */
  public ScriptHandle getSource() {

    return this.source;
  }

  /**
   * Getter.
   * @return FileEntry
   */
  public FileEntry getFile() {

    return this.file;
  }

  /**
   * Returns true if the other object holds an equal file and a source with an equal key.
   * @param obj Object
   * @return boolean
   */
  public boolean equals( Object obj ) {

    if ( obj == this ) {

      return true;

    } else {
      if ( obj instanceof FileEntryKey ) {

        FileEntryKey row = (FileEntryKey)obj;

        if ( !this.file.equals(row.getFile()) ||
               !this.source.getKey().equals(row.getSource().getKey()) ) {
          return false;
        } else {
          return true;
        }

      } else {
        return false;
      }
    }
  }

  /**
   * Returns a hash of the file and the source key.
   * @return int
   */
  public int hashCode() {

    int result = 7;
    result = 17 * result + this.file.hashCode();
    result = 17 * result + this.source.getKey().hashCode();
    return result;
  }

  /**
   * Compares this object with the specified object for order.
   * @param obj Object
   * @return int
   */
  public int compareTo( Object obj ) {

    if ( obj == this ) {

      // this object equals the object being compared
      return 0;

    } else {
      if ( obj instanceof FileEntryKey ) {

        FileEntryKey compareRow = (FileEntryKey)obj;
        int compareResult = 0;

        File thisFile = new File(this.file.getFilePath());
        File compareFile = new File(compareRow.file.getFilePath());
        compareResult = thisFile.getName().compareTo(compareFile.getName());

        if ( compareResult == 0 ) {
          compareResult = this.file.getFilePath().compareTo(compareRow.file.getFilePath());
          if ( compareResult == 0 ) {
            compareResult = this.source.getSourceGroup().compareTo(compareRow.source.getSourceGroup());
            if ( compareResult == 0 ) {
              compareResult = this.source.getSourceKind().compareTo(compareRow.source.getSourceKind());
              if ( compareResult == 0 ) {
                compareResult = this.source.getPath().compareTo(compareRow.source.getPath());
              }
            }
          }
        }

        // reversed for descending sort
        return -compareResult;

      } else {
        return 1;
      }
    }
  }

}
