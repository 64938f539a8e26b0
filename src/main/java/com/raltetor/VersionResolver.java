/*
 * Fills in version fields on FileEntry objects. resolveNames handles entries whose path ends in
 * one suffix and asks LicenseManager.queryOutput for the file, and also for its backup when there
 * is one. applyProperties handles entries ending in either of two other suffixes. It reads
 * versions through readFileVersion and looks up a label and a note for each version in Properties
 * from ConfigLoader, using fixed defaults when they are missing. Both methods change the entries
 * in place and return 0.
 */
package com.raltetor;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.NativeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

public class VersionResolver {
   public static final String label = decode("");

   private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
   };

   /**
    * Paths are lowercased before the suffix test, so file names match regardless of case as long
    * as the stored suffix is lower-case.
    */
   public int resolveNames(ArrayList<FileEntry> sqFilter) {
      boolean _flag = Flags.enabled;
      int count = 0;

      new Date();
      Iterator ft = sqFilter.iterator();

      while (ft.hasNext()) {
         FileEntry fb = (FileEntry)ft.next();
         if (fb.getPath().toString().toLowerCase().endsWith(STRINGS[8])) {
            String sDefaultName = LicenseManager.queryOutput(fb.getPath().toString());
            // One particular answer from queryOutput is replaced with a default name before it is
            // stored.
            if (STRINGS[5].equals(sDefaultName)) {
               sDefaultName = STRINGS[6];
            }

            fb.setVersion(sDefaultName);
            count++;
            if (fb.hasBackup()) {
               // The backup is queried at the original path string with a suffix appended, not
               // through getBackupPath.
               String sBackupName = LicenseManager.queryOutput(fb.getPath().toString() + STRINGS[3]);
               if (STRINGS[4].equals(sBackupName)) {
                  sBackupName = STRINGS[7];
               }

               fb.setBackupVersion(sBackupName);
               count++;
            }
         }

         if (_flag) {
            break;
         }
      }

      new Date();
      return 0;
   }

   public int applyProperties(ArrayList<FileEntry> sqFilter) {
      boolean _flag = Flags.enabled;
      int count = 0;

      new Date();
      // The properties are loaded once per call and shared by every entry in the loop.
      Properties propRes = (new ConfigLoader()).load();
      Iterator ft = sqFilter.iterator();

      while (ft.hasNext()) {
         FileEntry fb = (FileEntry)ft.next();
         if (fb.getPath().toString().toLowerCase().endsWith(STRINGS[20]) || fb.getPath().toString().toLowerCase().endsWith(STRINGS[23])) {
            String sFileVer = this.readFileVersion(fb.getPath().toString());
            fb.setVersion(sFileVer);
            // The version string is the prefix of the property keys: for version v, the label is
            // read from the key made of v plus a suffix, and the default label is used when the
            // tested key is absent.
            if (propRes.getProperty(sFileVer + STRINGS[16]) != null) {
               fb.setVersionLabel(propRes.getProperty(sFileVer + STRINGS[18]));
               if (_flag) {
                  fb.setVersionLabel(STRINGS[11]);
               }
            } else {
               fb.setVersionLabel(STRINGS[11]);
            }

            if (propRes.getProperty(sFileVer + STRINGS[14]) != null) {
               fb.setVersionNote(propRes.getProperty(sFileVer + STRINGS[12]));
               if (_flag) {
                  fb.setVersionNote(STRINGS[10]);
               }
            } else {
               fb.setVersionNote(STRINGS[10]);
            }

            count++;
            // Backups go through the same lookup, using their own suffixes and defaults, and the
            // backup version is read from the original path with a suffix appended.
            if (fb.hasBackup()) {
               String sBackupVer = this.readFileVersion(fb.getPath().toString() + STRINGS[13]);
               fb.setBackupVersion(sBackupVer);
               if (propRes.getProperty(sBackupVer + STRINGS[15]) != null) {
                  fb.setBackupVersionLabel(propRes.getProperty(sBackupVer + STRINGS[19]));
                  if (_flag) {
                     fb.setBackupVersionLabel(STRINGS[17]);
                  }
               } else {
                  fb.setBackupVersionLabel(STRINGS[17]);
               }

               if (propRes.getProperty(sBackupVer + STRINGS[9]) != null) {
                  fb.setBackupVersionNote(propRes.getProperty(sBackupVer + STRINGS[21]));
                  if (_flag) {
                     fb.setBackupVersionNote(STRINGS[22]);
                  }
               } else {
                  fb.setBackupVersionNote(STRINGS[22]);
               }

               count++;
            }
         }

         if (_flag) {
            break;
         }
      }

      new Date();
      return 0;
   }

   /**
    * The result starts as a default and is replaced by the native file version only when native
    * support is present. Either way, a value containing STRINGS[0] is then replaced by STRINGS[2].
    */
   private String readFileVersion(String sFile) {
      String sVersion = STRINGS[1];
      if (Install.isNativeAvailable()) {
         sVersion = new NativeUtils().getFileVersion(sFile);
      }

      if (sVersion.contains(STRINGS[0])) {
         sVersion = STRINGS[2];
      }

      return sVersion;
   }

   // Strings are stored XOR-masked with a five-value key.
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 54;
               break;
            case 1:
               key = 83;
               break;
            case 2:
               key = 2;
               break;
            case 3:
               key = 1;
               break;
            default:
               key = 28;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }
}
