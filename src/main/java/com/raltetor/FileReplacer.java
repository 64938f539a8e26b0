/*
 * Replaces or restores the files described by a list of FileEntry objects. replaceFiles passes a
 * source file and restoreFiles passes null, and that null puts replaceFilesImpl into restore mode.
 * In replace mode, each entry whose file name matches the source name gets a backup if it has
 * none, and is then deleted and overwritten with a copy of the source. In restore mode, each entry
 * that has a backup is deleted and its backup is moved back into place. Progress goes to the log
 * history through CPMessageBroker, failures go to Install dialogs, and the same list is returned
 * with its backup flags updated.
 */
package com.raltetor;

import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class FileReplacer {
   /**
    * Dialog titles, localization keys and log categories are read from this table by position, so
    * reordering it changes which text appears where.
    */
   private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("")
   };

   /**
    * The given list is changed in place and returned; the result is null if the source file is
    * missing or unreadable.
    */
   public ArrayList<FileEntry> replaceFiles(File sReplaceFile, ArrayList<FileEntry> sqFilter) {
      return this.replaceFilesImpl(sReplaceFile, sqFilter);
   }

   public ArrayList<FileEntry> restoreFiles(ArrayList<FileEntry> sqFilter) {
      return this.replaceFilesImpl((File)null, sqFilter);
   }

   /**
    * bAskOnError lives across the whole loop, so one answer in an error dialog affects every later
    * entry in the same call.
    */
   private ArrayList<FileEntry> replaceFilesImpl(File sReplaceFile, ArrayList<FileEntry> sqFilter) {
      boolean _flag = Flags.enabled;
      boolean bAskOnError = true;

      // This check runs only in replace mode; a bad source file stops the call with a dialog
      // before any entry is touched.
      if (sReplaceFile != null && !(sReplaceFile.exists() && sReplaceFile.canRead())) {
         Install.showMessage(
            6,
            STRINGS[0],
            new StringBuffer(Messages.localize(STRINGS[6])),
            new StringBuffer(Messages.localize(STRINGS[10]) + sReplaceFile.toString())
         );
         return null;
      }

      for(FileEntry fb : sqFilter) {
         // entries without a backup are skipped on restore
         boolean checkBackup = sReplaceFile == null;
         if (sReplaceFile != null) {
            // Only the final path component is compared, ignoring case, so a source named A.TXT
            // matches an entry whose path ends in a.txt.
            if (!sReplaceFile.getName().toLowerCase().equals(fb.getPath().getFileName().toString().toLowerCase()) && !_flag) {
               continue;
            }

            // A backup is made only once, so an existing backup is kept and a later restore brings
            // back the earliest saved file.
            if (!fb.hasBackup()) {
               try {
                  Files.copy(fb.getPath(), fb.getBackupPath(), StandardCopyOption.COPY_ATTRIBUTES);
                  fb.setHasBackup(true);
                  CPMessageBroker.sendMessage(
                     CPLogHistoryMsg.getInstance(8, STRINGS[14], Messages.localize(STRINGS[2]) + fb.getPath().toString())
                  );
               } catch (IOException e) {
                  // When the dialog returns -1000, later backup and copy failures in this call are
                  // no longer shown.
                  if (bAskOnError
                     && Install.showError(
                           8,
                           STRINGS[9],
                           new StringBuffer(Messages.localize(STRINGS[15])),
                           new StringBuffer(Messages.localize(STRINGS[16])
                                 + fb.getPath().toString()),
                           new ErrorDetail(e.getMessage())
                        )
                        == -1000) {
                     bAskOnError = false;
                  }

                  // A failed backup sets checkBackup, so the check below skips this entry rather
                  // than overwrite a file that has no saved copy.
                  checkBackup = !_flag;
               }
            }
         }

         // In restore mode this skips entries that were never backed up, logging each one.
         if (checkBackup && !fb.hasBackup()) {
            CPMessageBroker.sendMessage(
               CPLogHistoryMsg.getInstance(8, STRINGS[12], Messages.localize(STRINGS[4]) + fb.getPath().toString())
            );
            if (!_flag) {
               continue;
            }
         }

         // the delete is tried again while the dialog answers 18
         boolean retry = true;
         while(retry) {
            try {
               Files.deleteIfExists(fb.getPath());
            } catch (IOException e) {
               int answer = Install.showError(
                        19,
                        STRINGS[1],
                        new StringBuffer(Messages.localize(STRINGS[17])),
                        new StringBuffer(Messages.localize(STRINGS[3]) + fb.getPath().toString()),
                        new ErrorDetail(e.getMessage())
                     );
               if (answer == 18 && !_flag) {
                  continue;
               }
            }

            // The loop ends after a successful delete or after any dialog answer other than 18.
            retry = false;
         }

         try {
            if (sReplaceFile == null) {
               // With ATOMIC_MOVE, the backup takes the original path in one step; a file system
               // that cannot do this makes Files.move throw, and the catch below reports it. The
               // backup flag is cleared only after the move succeeds.
               Files.move(fb.getBackupPath(), fb.getPath(), StandardCopyOption.ATOMIC_MOVE);
               fb.setHasBackup(false);
               CPMessageBroker.sendMessage(
                  CPLogHistoryMsg.getInstance(8, STRINGS[18], Messages.localize(STRINGS[5]) + fb.getPath().toString())
               );
            }

            if (sReplaceFile != null || _flag) {
               // COPY_ATTRIBUTES without REPLACE_EXISTING needs the target to be gone, which is
               // why the delete comes first; if the file is still there, the copy throws and the
               // error is reported below.
               Files.copy(sReplaceFile.toPath(), fb.getPath(), StandardCopyOption.COPY_ATTRIBUTES);
               CPMessageBroker.sendMessage(
                  CPLogHistoryMsg.getInstance(8, STRINGS[11], Messages.localize(STRINGS[7]) + fb.getPath().toString())
               );
            }
         } catch (IOException e) {
            if (bAskOnError
               && Install.showError(
                     8,
                     STRINGS[8],
                     new StringBuffer(Messages.localize(STRINGS[19])),
                     new StringBuffer(Messages.localize(STRINGS[13])
                           + fb.getPath().toString()),
                     new ErrorDetail(e.getMessage())
                  )
                  == -1000) {
               bAskOnError = false;
            }
         }

         // When Flags.enabled is set, the loop stops after the first entry.
         if (_flag) {
            break;
         }
      }

      return sqFilter;
   }

   // Strings are stored XOR-masked with a five-value key.
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         // The key depends on the character's position modulo 5; for example, index 7 gives 7 % 5
         // = 2, so the key is 110.
         switch (i % 5) {
            case 0:
               key = 103;
               break;
            case 1:
               key = 113;
               break;
            case 2:
               key = 110;
               break;
            case 3:
               key = 28;
               break;
            default:
               key = 105;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }
}
