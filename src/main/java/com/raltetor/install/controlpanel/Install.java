/*
 * Holds the installer's shared static state and starts it. main turns the command line into static
 * flags, then builds a new Install and calls runInstall, which detects the platform, writes host
 * and process logs, registers message listeners, pushes settings into the EngineManager singleton,
 * and creates and drives the GUI in the chosen mode. Nearly all text comes from stringTable, which
 * the static initializer fills once through decryptString and which the rest of the class reads by
 * fixed index. Many helpers start external commands with Runtime.exec and scan their output line
 * by line. Most loops consult Messages.enabled and stop after one pass when it is set;
 * exitInstallMsgSent ends the process through System.exit.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.ArchiveEntry;
import com.raltetor.install.controlpanel.engine.ComponentLoader;
import com.raltetor.install.controlpanel.engine.EngineRegistry;
import com.raltetor.install.controlpanel.engine.EngineManager;
import com.raltetor.install.controlpanel.engine.EngineSettings;
import com.raltetor.install.controlpanel.engine.InstallEngine;
import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.engine.ProductRegistry;
import com.raltetor.install.controlpanel.engine.Settings;
import com.raltetor.install.controlpanel.engine.TargetNode;
import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.gui.InstallSplash;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import com.raltetor.install.controlpanel.messaging.CPFreeResourcesMsg;
import com.raltetor.install.controlpanel.messaging.LCWUpdateLicenseServerInfoMsg;
import com.raltetor.install.controlpanel.messaging.LIWUpdateLicenseSoftwareMsg;
import com.raltetor.install.toolkit.MSITK_installSet;
import com.raltetor.licensing.License;
import com.raltetor.licensing.LicenseManager;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Robot;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;
import javax.help.DefaultHelpBroker;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;
import javax.swing.text.BadLocationException;

/**
 * The listener interfaces are registered with CPMessageBroker in runInstall, the help listener
 * last, once the GUI exists; removeListeners2 takes them off again except for the install-exit
 * listener.
 */
public class Install implements CPHelpButtonMsg.Listener, CPExitMsg.Listener,
    LIWUpdateLicenseSoftwareMsg.Listener, LCWUpdateLicenseServerInfoMsg.Listener,
    CPResetSourceOffsetMsg.Listener, CPInstallExitMsg.Listener
{
	 public boolean dirty = false;

	 //static states
	 private static Version installState             ;
	 /**
	  * Starts true in the static initializer and is corrected only by detectPlatform, so any
	  * isWindows() call made before detectPlatform runs answers true on every platform.
	  */
	 private static boolean        onWindows                ;
	 /**
	  * isMac() returns this flag. detectPlatform sets it from isSessionPresent() only on its
	  * Windows branch, so on other platforms it keeps the false given by the static initializer.
	  */
	 private static boolean        sessionPresent                ;
	 /**
	  * isSolaris() returns this flag; detectPlatform sets it from checkProcessOutput() only on its
	  * non-Windows branch.
	  */
	 private static boolean        onSolaris             ;
	 /**
	  * Set only in main, from NativeUtils.hasAdminPrivilege() on Windows. isAvailable() returns
	  * it, so a host that builds Install without going through main keeps false here.
	  */
	 private static boolean        adminPrivileged          ;
	    /**
	     * These strings get their value once, in the decoding loop of the static initializer, and are
	     * not reassigned afterwards.
	     */
	    public static String productName               ;
	 /**
	  * First set in the static initializer; initLookAndFeel replaces it with entry 491 when a Font
	  * built with that name reports the same family, and every UI font below is built from this
	  * name.
	  */
	 public static String         fontName              ;
	 /**
	  * Set by the no-argument constructor when a system property contains a marker;
	  * isExtendedMode() returns it.
	  */
	 public static boolean        forceFlag                ;
	 // Selects which commands are used to look up a program
	 public static boolean        checkLicense             ;
	 /**
	  * Set by the constructor from the upper-cased property read at entry 44; isWindows9x()
	  * returns it, and checkProcessOutput uses that to pick its command.
	  */
	 public static boolean        isPortable               ;
	 public static boolean        cancelled2               ;
	 // Name of lock file
	    public static String lockFileName              ;
	    /**
	     * Combined with the process id by getProcessKey as pid, a dot, then this name.
	     */
	    public static String vendorName                ;
	 // Marker file name
	    public static String logFileName               ;
	 /**
	  * Starts empty; setLogDirectory stores a directory joined to logFileName with a forward
	  * slash, whatever the platform.
	  */
	 public static String                logDirectory    ;
	 /**
	  * Written by setQuiet and read by isQuiet. The method showMessage(int, ...) declares a local
	  * of the same name, which shadows this field and only feeds the history message.
	  */
	 private static         boolean                exitRequested           ;
	 // Wait dialog shown while a file is being launched
	                 static         JDialog                waitDialog      ;
	 /**
	  * Created lazily by getEntries(), so callers of that accessor never see null.
	  */
	 public static          ArrayList              componentList;
	 /**
	  * Enable Auto accept for GUI
	  */
	 public static    boolean                autoAccept              ;
	        /**
	         * Created in main on Windows only; exitInstallMsgSent asks it to delete its temporary
	         * files and then drops it, which makes isNativeAvailable() false afterwards.
	         */
	        private static NativeUtils nativeUtils;
	 /**
	  * Holds the value passed to setExitCode; starts at -1 and is returned by getRetryCount.
	  */
	 private static int                    retryCount              ;
	 // The current locale
	                 public static  Locale locale                  ;
	 /**
	  * LinkedHashMap iterates in insertion order, so properties come back in the order they were
	  * added.
	  * Maps a locale's display name, written in that locale's own language, to its Locale. Stays
	  * null until loadAvailableLocales runs, and each call to that method rebuilds it.
	  */
	 private static         LinkedHashMap          localeMap     ;
	 /** Name of the default locale */
	 public static    String                 appName         ;
	 /**
	  * Read by chooseSeparator and joinEntries, which both treat null as no entries at all.
	  */
	 public static          ArrayList              componentList2;
	 /**
	  * Chosen by chooseSeparator; getSeparator falls back to "@" while this is still null.
	  */
	 public static   String                 entrySeparator          ;
	 /**
	  * Output console.
	  */
	 public              static  ConsoleStreams  console;
	 /**
	  * Starts empty and is overwritten by every getInstallPath() call, which returns it; if
	  * neither candidate directory exists, the previous value is returned unchanged.
	  */
	 public static  String         buildId         ;
    /**
     * Assigned in the static initializer's inner decode step and returned unchanged by
     * getSourcePath().
     */
    public static           String baseDirectory    ;
    /**
     * Part of the file name hasLicenseFile looks for, followed by the suffix at entry 139.
     */
    public static  String           applicationId   ;
	    /**
	     * Name of the file getHardwareKeyFile points at, under the same directory as the
	     * hasLicenseFile file.
	     */
	    public static String helpFileName            ;
	 /**
	  * Replaced by loadInstallInfo and resetInstallInfo. The first sets it to null when its marker
	  * file is missing; the second keeps the object and clears its three fields instead.
	  */
	 private static         RegistryKey            dataStore           ;
	 /**
	  * Set by loadLicenseInfo and put back to null there when the manager reports no license data.
	  */
	 private static         LicenseManager         licenseManager      ;
	 /**
	  * The licence session; loadLicenseInfo sets it from the manager's data and then, when a
	  * license path is known, from that path.
	  */
	 private static         License                license             ;
	 /**
	  * A tab unless main sees the option at entry 589 followed by the value at entry 237, which
	  * switches it to a semicolon.
	  */
	 public static     String fieldSeparator;
	 /**
	  * runInstall schedules SplashCloser only when this is non-null; isSplashShowing and
	  * hideSplash test it too.
	  */
	 static InstallSplash splashScreen;
	 /**
	  * detectPlatform fills it from the first output line of a platform command, falling back to
	  * the property at entry 40, and blanks two particular values. resolveFile uses it as the
	  * parent directory for relative names. writeHostLog declares a local with the same name.
	  */
	 private static String hostName;
	 /**
	  * The raw command-line value that followed the option at entry 551 or 584, kept as typed for
	  * use in messages even when resolving it failed.
	  */
	 private static String fileArgument;
	 /**
	  * Set only by main from the argument after the option at entry 566; getPid prefers it over
	  * the runtime id.
	  */
	 private static String cachedPid;
	 /**
	  * Filled by loadPid from the runtime name, or by setPid; getPid falls back to it after the
	  * environment variable and cachedPid.
	  */
	 private static String processId;
	 /**
	  * The last header that isInstallableArchive accepted; getEntryOffset and getEntrySize only
	  * answer for a path equal to its path field.
	  */
	 private static InstallState           cachedHeader;
	 /**
	  * Set by the option at entry 654; isLicenseValid() and isDetailedMode() both return it.
	  */
	 private static boolean                isFound;
	 // When set, no help is shown
	 static         boolean                guiDisabled;
	 /**
	  * Set with guiDisabled by the option at entry 633 or 548, which also resolves tempDir;
	  * runInstall then shows the verify notice and calls gui.runVerify().
	  */
	 private static boolean                verifyMode;
	 /**
	  * Set with guiDisabled by the option at entry 671 or 549, which also resolves logDir;
	  * runInstall then calls gui.runRemove(). The option at entry 591 is refused unless this is
	  * already set.
	  */
	 private static boolean                batchMode;
	 /**
	  * Set with guiDisabled by the option at entry 552 or 665, and handed to
	  * EngineManager.setFlags.
	  */
	 private static boolean                adminModeFlag;
	 /**
	  * Set by the option at entry 577 or 553, or by the host constructor for a first install that
	  * only queries; isFloatingOnlyMode() returns it.
	  */
	 private static boolean                dryRun;
	 /**
	  * Set with guiDisabled by the options at entries 611 and 621; runInstall then calls
	  * gui.runReport() and the exit pause is skipped.
	  */
	 private static boolean                reportMode;
	 private static boolean                canGoBack2;
	 /**
	  * Set by the option at entry 579 and passed on through EngineManager.setClosing.
	  */
	 private static boolean                closing;
	 /**
	  * -1 means unset. Console-mode options change it to 1 only while it is still -1, and the
	  * option at entry 558 sets 0. With the 0 option first, a later console option leaves 0; with
	  * it last, 1 becomes 0. Only the value 1 makes main set the system property at entry 626.
	  */
	 private static int                    headlessMode;
	 /**
	  * The resolved file from the option at entry 663 or 541, or from the constructor taking a
	  * path; null when resolveFile rejected it. runInstall passes it to
	  * EngineManager.setCacheFile.
	  */
	 private static File                   cacheFile;
	    /**
	     * The resolved file given with the verify option; getInstallDir, getTempDir and
	     * isTempInstall read it.
	     */
	    private static File                   tempDir;
	 /**
	  * The resolved file given with the batch-mode option; getLogDir returns it.
	  */
	 private static File                   logDir;
	 /**
	  * Set by the option at entry 648 or 649; runInstall then starts gui.startBatchTool().
	  */
	 private static boolean                checksumOk;
	 /**
	  * The resolved file after the option at entry 551 or 584, or null when resolving failed. It
	  * feeds RebootTracker and InstallSetupController, and a null value with aborted set leads to
	  * a prompt.
	  */
	 private static File                   backupFile;
	 /**
	  * Set as soon as the option at entry 551 or 584 is seen, before its value is resolved.
	  */
	 private static boolean                aborted;
	 /**
	  * isSilentMode() returns this flag; while it is set, showMessage and logAndShow print nothing
	  * to the console, and the exit pause is skipped. enableInteractive clears it.
	  */
	 private static boolean                autoReboot;
	 /**
	  * Set by markFinished, by enableInteractive, by the option at entry 651 and by the host
	  * constructor for an update; pauseIfNeeded prints the log path only while it is set.
	  */
	 private static boolean                finished;
	 /**
	  * Set by the option at entry 628 and returned by isRebootRequired().
	  */
	 private static boolean                firstRun;
	 private static boolean                isCleaned;
	 /**
	  * Set by the option at entry 660 or 596; runInstall then calls gui.startRemoveProducts() and
	  * isCancelled() reports it.
	  */
	 private static boolean                cancelled3;
	 /**
	  * Set by the option at entry 607. Together with lastStepOk it suppresses the splash and the
	  * PATH check and selects gui.runReboot().
	  */
	 static         boolean                debugEnabled2;
	 /**
	  * Set by the option at entry 635 and used exactly like debugEnabled2 in runInstall.
	  */
	 static         boolean                lastStepOk;
	 /**
	  * Set by the option at entry 567 only on Windows and only when hasLicenseFile() succeeds;
	  * runInstall then starts gui.startLicenseInstallTool().
	  */
	 private static boolean                internalFlag;
	 /**
	  * Set by the option at entry 608 on Windows; runInstall then starts
	  * gui.startLicenseConfigurationTool().
	  */
	 private static boolean                obFlag;
	 /**
	  * Set by the option at entry 636 on Windows when the hardware key file exists; runInstall
	  * then starts gui.startHardwareKeyTool().
	  */
	 private static boolean                debugLog;
	 /* dialogs needed for other classes */
	 static         InstallGUI             gui;
	 /**
	  * Starts true; the option at entry 616 and setProxyEnabled can clear it. When it is false,
	  * main swallows a NoClassDefFoundError thrown by runInstall.
	  */
	 private static boolean                proxyEnabled;
	 /**
	  * Set by the option at entry 591, which is accepted only after batch mode; isNeedsCleanup()
	  * and mergesInputFile() return it.
	  */
	 private static boolean                isReported;
	 static         boolean                hideProgress;
	 /* use a fixed answer at the console prompts instead of reading input */
	 static         boolean                unattended;
	 /**
	  * Starts at 2 in the static initializer. exitInstallMsgSent exits with this value when the
	  * message status is 0 and the mode is not 1.
	  */
	 private static int                    installMode;
	 /**
	  * Set by the target options in main, by loadSet or by setTargetPath; runInstall hands a
	  * non-null value to EngineManager.setTargetPath.
	  */
	 public static          String         targetPath;
	 /**
	  * Set by the source option in main (the user directory when no value follows), by loadSet or
	  * by setSourceRoot.
	  */
	 public static          String         sourceRoot;
	 /**
	  * Set by the option at entry 644 when a value follows, else null; setAlternateRoot writes the
	  * same field.
	  */
	 public static          String         configFile;
	 /**
	  * Written and read only through setInstallRoot and getInstallRoot.
	  */
	 public static          String         installRoot;
	 /**
	  * Comes from the install set or the host constructor; when non-null it is passed to the
	  * engine, and acceptsAnyPlatform() is true only while it is null.
	  */
	 public static          String         vco;
	 /**
	  * Byte offset of the entry list inside the archive, from getEntryOffset; -1 means the lookup
	  * failed and 0 is the reset value.
	  */
	 public static          long           entryBlockOffset;
	 /**
	  * Length in bytes of that entry list, from getEntrySize; -1 means the lookup failed and 0
	  * means there are no entries to load.
	  */
	 public static          long           entryBlockSize;
	 /**
	  * ArchiveEntry objects parsed by loadSourceEntries; null until the first entry is added or
	  * after resetSourceOffset.
	  */
	 public static          ArrayList      entries;
	 /**
	  * Set by the option at entry 570 or 554. isSilent() returns it, and it makes runInstall show
	  * LanguageSelector and pick gui.runQuick().
	  */
	 public static    boolean                exactPathMode           ;
	 /**
	  * Set by loadSet, by the option at entry 658 or by setForceOverwrite. isHeadless() returns
	  * it; runInstall then applies the install set, skips the splash, the history writer and the
	  * PATH check, and waits in awaitGuiIdle.
	  */
	 public static    boolean                forceOverwriteFlag;
	 /**
	  * The host's install set, kept by loadSet; runInstall reads its doc-only, software-only and
	  * input-path options.
	  */
	 public static    MSITK_installSet       installSet;
	 public static boolean                hasRelease;
	 /**
	  * Starts true, so applyInstallSet marks the engine as having products unless an install set
	  * says otherwise.
	  */
	 public static boolean                hasProducts;
	 public static           boolean adlOk;
	 public static          JFrame         mainFrame;
	 public static          String         statusText;
	 /**
	  * Set when a host supplies its own frame; releaseGui then leaves the GUI window undisposed.
	  */
	 public static boolean                hasFrame;
	 /**
	  * Backs getProductName and setProductName; loadSet fills it from the install set's doc
	  * target.
	  */
	 public static          String         docTarget;
	 /**
	  * Backs getProductVersion and setProductVersion; loadSet fills it from the install set's
	  * access path.
	  */
	 public static          String         accessPath;
	 /**
	  * Starts from InstallDefaults.value; setLicensePath ignores null, so that default stays until
	  * a real path arrives.
	  */
	 private static         String         cachedPath;
	 // When set, pauseRobot() waits
	 private static         boolean        pauseEnabled;
	 /* help for the default locale */
	 private static         HelpSetLoader    defaultHelpBroker;
	 /**
	  * Built for the Japanese help set in runInstall; getHelpBroker returns it for Japanese
	  * locales.
	  */
	 private static         HelpSetLoader    japaneseHelpBroker;
	 private static         HelpSetLoader    chineseHelpBroker;
	 private static         HelpSetLoader    frenchHelpBroker;
	 private static         HelpSetLoader    germanHelpBroker;
	 private static         HelpSetLoader    italianHelpBroker;
	 // Console input: start of the current answer, end of the current line,
	 // number of bytes read and the bytes themselves
	 private static         int            bufferStart;
	 /**
	  * Used as the end index of the current answer: runLicensePrompt sets it to the offset of the
	  * next CR or LF, and the next prompt starts scanning from there.
	  */
	 private static  int       errorCount;
	 /**
	  * Number of valid bytes in buffer; 0 forces a fresh read from System.in.
	  */
	 private static int bufferLength;
	 /**
	  * 2048 bytes, filled by System.in.read, so one read holds at most 2048 bytes of typed input.
	  */
	 private static byte[] buffer;
	 /**
	  * Upper-cased file name of the last archive accepted by isInstallableArchive, letting a
	  * repeated check with the same name skip the header read.
	  */
	 private static String checksum;
	 /**
	  * NAME=VALUE strings from captureEnvironment; buildEnvironmentArray captures them on first
	  * use when still null.
	  */
	 public static ArrayList<String> argumentList;
	 /**
	  * Set once by the static initializer. Its elements can still be overwritten.
	  * Read by fixed index throughout this class. Some entries are used as they are; others are
	  * passed through Messages.localize first.
	  */
	 private static String[] stringTable;


   static {
      // 721 slots, indexes 0 to 720. Slot 0 is written by the default case and slot k+1 by case k,
      // for k from 0 to 719.
      String[] strings = new String[721];
      // result always refers back to strings, so every write lands in the table that becomes
      // stringTable.
      String[] result = strings;
      int index = 0;
      String encrypted = "";
      // Starting at 720 runs the named-field cases 720 to 726 first, then case 726 sets -1 so the
      // default case fills slot 0, and the numbered cases follow in order.
      int charIndex = 720;

      // Each pass decodes one entry; charIndex picks where the decoded text goes next.
      decodeLoop:
      while (true) {
         // Each pass decodes the current encrypted text before the switch decides where to store
         // it; every case resets encrypted before continuing.
         String decrypted = decryptString(toCharArrayMasked(encrypted));

         // Trace: charIndex 720 to 726 fill vendorName, helpFileName, lockFileName, logFileName,
         // applicationId, productName and appName; -1 goes to default, which writes slot 0 and
         // sets charIndex 0; case 0 writes slot 1; case 719 writes slot 720 and finishes.
         switch (charIndex) {
         // The pattern of every numbered case: store at index, then advance index to charIndex + 2
         // and charIndex by one, so the slot always stays one ahead of the case number.
         case 0: result[index] = decrypted;result = strings;index = 2;encrypted = "";charIndex = 1;continue;
         case 1: result[index] = decrypted;result = strings;index = 3;encrypted = "";charIndex = 2;continue;
         case 2: result[index] = decrypted;result = strings;index = 4;encrypted = "";charIndex = 3;continue;
         case 3: result[index] = decrypted;result = strings;index = 5;encrypted = "";charIndex = 4;continue;
         case 4: result[index] = decrypted;result = strings;index = 6;encrypted = "";charIndex = 5;continue;
         case 5: result[index] = decrypted;result = strings;index = 7;encrypted = "";charIndex = 6;continue;
         case 6: result[index] = decrypted;result = strings;index = 8;encrypted = "";charIndex = 7;continue;
         case 7: result[index] = decrypted;result = strings;index = 9;encrypted = "";charIndex = 8;continue;
         case 8: result[index] = decrypted;result = strings;index = 10;encrypted = "";charIndex = 9;continue;
         case 9: result[index] = decrypted;result = strings;index = 11;encrypted = "";charIndex = 10;continue;
         case 10: result[index] = decrypted;result = strings;index = 12;encrypted = "";charIndex = 11;continue;
         case 11: result[index] = decrypted;result = strings;index = 13;encrypted = "";charIndex = 12;continue;
         case 12: result[index] = decrypted;result = strings;index = 14;encrypted = "";charIndex = 13;continue;
         case 13: result[index] = decrypted;result = strings;index = 15;encrypted = "";charIndex = 14;continue;
         case 14: result[index] = decrypted;result = strings;index = 16;encrypted = "";charIndex = 15;continue;
         case 15: result[index] = decrypted;result = strings;index = 17;encrypted = "";charIndex = 16;continue;
         case 16: result[index] = decrypted;result = strings;index = 18;encrypted = "";charIndex = 17;continue;
         case 17: result[index] = decrypted;result = strings;index = 19;encrypted = "";charIndex = 18;continue;
         case 18: result[index] = decrypted;result = strings;index = 20;encrypted = "";charIndex = 19;continue;
         case 19: result[index] = decrypted;result = strings;index = 21;encrypted = "";charIndex = 20;continue;
         case 20: result[index] = decrypted;result = strings;index = 22;encrypted = "";charIndex = 21;continue;
         case 21: result[index] = decrypted;result = strings;index = 23;encrypted = "";charIndex = 22;continue;
         case 22: result[index] = decrypted;result = strings;index = 24;encrypted = "";charIndex = 23;continue;
         case 23: result[index] = decrypted;result = strings;index = 25;encrypted = "";charIndex = 24;continue;
         case 24: result[index] = decrypted;result = strings;index = 26;encrypted = "";charIndex = 25;continue;
         case 25: result[index] = decrypted;result = strings;index = 27;encrypted = "";charIndex = 26;continue;
         case 26: result[index] = decrypted;result = strings;index = 28;encrypted = "";charIndex = 27;continue;
         case 27: result[index] = decrypted;result = strings;index = 29;encrypted = "";charIndex = 28;continue;
         case 28: result[index] = decrypted;result = strings;index = 30;encrypted = "";charIndex = 29;continue;
         case 29: result[index] = decrypted;result = strings;index = 31;encrypted = "";charIndex = 30;continue;
         case 30: result[index] = decrypted;result = strings;index = 32;encrypted = "";charIndex = 31;continue;
         case 31: result[index] = decrypted;result = strings;index = 33;encrypted = "";charIndex = 32;continue;
         case 32: result[index] = decrypted;result = strings;index = 34;encrypted = "";charIndex = 33;continue;
         case 33: result[index] = decrypted;result = strings;index = 35;encrypted = "";charIndex = 34;continue;
         case 34: result[index] = decrypted;result = strings;index = 36;encrypted = "";charIndex = 35;continue;
         case 35: result[index] = decrypted;result = strings;index = 37;encrypted = "";charIndex = 36;continue;
         case 36: result[index] = decrypted;result = strings;index = 38;encrypted = "";charIndex = 37;continue;
         case 37: result[index] = decrypted;result = strings;index = 39;encrypted = "";charIndex = 38;continue;
         case 38: result[index] = decrypted;result = strings;index = 40;encrypted = "";charIndex = 39;continue;
         case 39: result[index] = decrypted;result = strings;index = 41;encrypted = "";charIndex = 40;continue;
         case 40: result[index] = decrypted;result = strings;index = 42;encrypted = "";charIndex = 41;continue;
         case 41: result[index] = decrypted;result = strings;index = 43;encrypted = "";charIndex = 42;continue;
         case 42: result[index] = decrypted;result = strings;index = 44;encrypted = "";charIndex = 43;continue;
         case 43: result[index] = decrypted;result = strings;index = 45;encrypted = "";charIndex = 44;continue;
         case 44: result[index] = decrypted;result = strings;index = 46;encrypted = "";charIndex = 45;continue;
         case 45: result[index] = decrypted;result = strings;index = 47;encrypted = "";charIndex = 46;continue;
         case 46: result[index] = decrypted;result = strings;index = 48;encrypted = "";charIndex = 47;continue;
         case 47: result[index] = decrypted;result = strings;index = 49;encrypted = "";charIndex = 48;continue;
         case 48: result[index] = decrypted;result = strings;index = 50;encrypted = "";charIndex = 49;continue;
         case 49: result[index] = decrypted;result = strings;index = 51;encrypted = "";charIndex = 50;continue;
         case 50: result[index] = decrypted;result = strings;index = 52;encrypted = "";charIndex = 51;continue;
         case 51: result[index] = decrypted;result = strings;index = 53;encrypted = "";charIndex = 52;continue;
         case 52: result[index] = decrypted;result = strings;index = 54;encrypted = "";charIndex = 53;continue;
         case 53: result[index] = decrypted;result = strings;index = 55;encrypted = "";charIndex = 54;continue;
         case 54: result[index] = decrypted;result = strings;index = 56;encrypted = "";charIndex = 55;continue;
         case 55: result[index] = decrypted;result = strings;index = 57;encrypted = "";charIndex = 56;continue;
         case 56: result[index] = decrypted;result = strings;index = 58;encrypted = "";charIndex = 57;continue;
         case 57: result[index] = decrypted;result = strings;index = 59;encrypted = "";charIndex = 58;continue;
         case 58: result[index] = decrypted;result = strings;index = 60;encrypted = "";charIndex = 59;continue;
         case 59: result[index] = decrypted;result = strings;index = 61;encrypted = "";charIndex = 60;continue;
         case 60: result[index] = decrypted;result = strings;index = 62;encrypted = "";charIndex = 61;continue;
         case 61: result[index] = decrypted;result = strings;index = 63;encrypted = "";charIndex = 62;continue;
         case 62: result[index] = decrypted;result = strings;index = 64;encrypted = "";charIndex = 63;continue;
         case 63: result[index] = decrypted;result = strings;index = 65;encrypted = "";charIndex = 64;continue;
         case 64: result[index] = decrypted;result = strings;index = 66;encrypted = "";charIndex = 65;continue;
         case 65: result[index] = decrypted;result = strings;index = 67;encrypted = "";charIndex = 66;continue;
         case 66: result[index] = decrypted;result = strings;index = 68;encrypted = "";charIndex = 67;continue;
         case 67: result[index] = decrypted;result = strings;index = 69;encrypted = "";charIndex = 68;continue;
         case 68: result[index] = decrypted;result = strings;index = 70;encrypted = "";charIndex = 69;continue;
         case 69: result[index] = decrypted;result = strings;index = 71;encrypted = "";charIndex = 70;continue;
         case 70: result[index] = decrypted;result = strings;index = 72;encrypted = "";charIndex = 71;continue;
         case 71: result[index] = decrypted;result = strings;index = 73;encrypted = "";charIndex = 72;continue;
         case 72: result[index] = decrypted;result = strings;index = 74;encrypted = "";charIndex = 73;continue;
         case 73: result[index] = decrypted;result = strings;index = 75;encrypted = "";charIndex = 74;continue;
         case 74: result[index] = decrypted;result = strings;index = 76;encrypted = "";charIndex = 75;continue;
         case 75: result[index] = decrypted;result = strings;index = 77;encrypted = "";charIndex = 76;continue;
         case 76: result[index] = decrypted;result = strings;index = 78;encrypted = "";charIndex = 77;continue;
         case 77: result[index] = decrypted;result = strings;index = 79;encrypted = "";charIndex = 78;continue;
         case 78: result[index] = decrypted;result = strings;index = 80;encrypted = "";charIndex = 79;continue;
         case 79: result[index] = decrypted;result = strings;index = 81;encrypted = "";charIndex = 80;continue;
         case 80: result[index] = decrypted;result = strings;index = 82;encrypted = "";charIndex = 81;continue;
         case 81: result[index] = decrypted;result = strings;index = 83;encrypted = "";charIndex = 82;continue;
         case 82: result[index] = decrypted;result = strings;index = 84;encrypted = "";charIndex = 83;continue;
         case 83: result[index] = decrypted;result = strings;index = 85;encrypted = "";charIndex = 84;continue;
         case 84: result[index] = decrypted;result = strings;index = 86;encrypted = "";charIndex = 85;continue;
         case 85: result[index] = decrypted;result = strings;index = 87;encrypted = "";charIndex = 86;continue;
         case 86: result[index] = decrypted;result = strings;index = 88;encrypted = "";charIndex = 87;continue;
         case 87: result[index] = decrypted;result = strings;index = 89;encrypted = "";charIndex = 88;continue;
         case 88: result[index] = decrypted;result = strings;index = 90;encrypted = "";charIndex = 89;continue;
         case 89: result[index] = decrypted;result = strings;index = 91;encrypted = "";charIndex = 90;continue;
         case 90: result[index] = decrypted;result = strings;index = 92;encrypted = "";charIndex = 91;continue;
         case 91: result[index] = decrypted;result = strings;index = 93;encrypted = "";charIndex = 92;continue;
         case 92: result[index] = decrypted;result = strings;index = 94;encrypted = "";charIndex = 93;continue;
         case 93: result[index] = decrypted;result = strings;index = 95;encrypted = "";charIndex = 94;continue;
         case 94: result[index] = decrypted;result = strings;index = 96;encrypted = "";charIndex = 95;continue;
         case 95: result[index] = decrypted;result = strings;index = 97;encrypted = "";charIndex = 96;continue;
         case 96: result[index] = decrypted;result = strings;index = 98;encrypted = "";charIndex = 97;continue;
         case 97: result[index] = decrypted;result = strings;index = 99;encrypted = "";charIndex = 98;continue;
         case 98: result[index] = decrypted;result = strings;index = 100;encrypted = "";charIndex = 99;continue;
         case 99: result[index] = decrypted;result = strings;index = 101;encrypted = "";charIndex = 100;continue;
         case 100: result[index] = decrypted;result = strings;index = 102;encrypted = "";charIndex = 101;continue;
         case 101: result[index] = decrypted;result = strings;index = 103;encrypted = "";charIndex = 102;continue;
         case 102: result[index] = decrypted;result = strings;index = 104;encrypted = "";charIndex = 103;continue;
         case 103: result[index] = decrypted;result = strings;index = 105;encrypted = "";charIndex = 104;continue;
         case 104: result[index] = decrypted;result = strings;index = 106;encrypted = "";charIndex = 105;continue;
         case 105: result[index] = decrypted;result = strings;index = 107;encrypted = "";charIndex = 106;continue;
         case 106: result[index] = decrypted;result = strings;index = 108;encrypted = "";charIndex = 107;continue;
         case 107: result[index] = decrypted;result = strings;index = 109;encrypted = "";charIndex = 108;continue;
         case 108: result[index] = decrypted;result = strings;index = 110;encrypted = "";charIndex = 109;continue;
         case 109: result[index] = decrypted;result = strings;index = 111;encrypted = "";charIndex = 110;continue;
         case 110: result[index] = decrypted;result = strings;index = 112;encrypted = "";charIndex = 111;continue;
         case 111: result[index] = decrypted;result = strings;index = 113;encrypted = "";charIndex = 112;continue;
         case 112: result[index] = decrypted;result = strings;index = 114;encrypted = "";charIndex = 113;continue;
         case 113: result[index] = decrypted;result = strings;index = 115;encrypted = "";charIndex = 114;continue;
         case 114: result[index] = decrypted;result = strings;index = 116;encrypted = "";charIndex = 115;continue;
         case 115: result[index] = decrypted;result = strings;index = 117;encrypted = "";charIndex = 116;continue;
         case 116: result[index] = decrypted;result = strings;index = 118;encrypted = "";charIndex = 117;continue;
         case 117: result[index] = decrypted;result = strings;index = 119;encrypted = "";charIndex = 118;continue;
         case 118: result[index] = decrypted;result = strings;index = 120;encrypted = "";charIndex = 119;continue;
         case 119: result[index] = decrypted;result = strings;index = 121;encrypted = "";charIndex = 120;continue;
         case 120: result[index] = decrypted;result = strings;index = 122;encrypted = "";charIndex = 121;continue;
         case 121: result[index] = decrypted;result = strings;index = 123;encrypted = "";charIndex = 122;continue;
         case 122: result[index] = decrypted;result = strings;index = 124;encrypted = "";charIndex = 123;continue;
         case 123: result[index] = decrypted;result = strings;index = 125;encrypted = "";charIndex = 124;continue;
         case 124: result[index] = decrypted;result = strings;index = 126;encrypted = "";charIndex = 125;continue;
         case 125: result[index] = decrypted;result = strings;index = 127;encrypted = "";charIndex = 126;continue;
         case 126: result[index] = decrypted;result = strings;index = 128;encrypted = "";charIndex = 127;continue;
         case 127: result[index] = decrypted;result = strings;index = 129;encrypted = "";charIndex = 128;continue;
         case 128: result[index] = decrypted;result = strings;index = 130;encrypted = "";charIndex = 129;continue;
         case 129: result[index] = decrypted;result = strings;index = 131;encrypted = "";charIndex = 130;continue;
         case 130: result[index] = decrypted;result = strings;index = 132;encrypted = "";charIndex = 131;continue;
         case 131: result[index] = decrypted;result = strings;index = 133;encrypted = "";charIndex = 132;continue;
         case 132: result[index] = decrypted;result = strings;index = 134;encrypted = "";charIndex = 133;continue;
         case 133: result[index] = decrypted;result = strings;index = 135;encrypted = "";charIndex = 134;continue;
         case 134: result[index] = decrypted;result = strings;index = 136;encrypted = "";charIndex = 135;continue;
         case 135: result[index] = decrypted;result = strings;index = 137;encrypted = "";charIndex = 136;continue;
         case 136: result[index] = decrypted;result = strings;index = 138;encrypted = "";charIndex = 137;continue;
         case 137: result[index] = decrypted;result = strings;index = 139;encrypted = "";charIndex = 138;continue;
         case 138: result[index] = decrypted;result = strings;index = 140;encrypted = "";charIndex = 139;continue;
         case 139: result[index] = decrypted;result = strings;index = 141;encrypted = "";charIndex = 140;continue;
         case 140: result[index] = decrypted;result = strings;index = 142;encrypted = "";charIndex = 141;continue;
         case 141: result[index] = decrypted;result = strings;index = 143;encrypted = "";charIndex = 142;continue;
         case 142: result[index] = decrypted;result = strings;index = 144;encrypted = "";charIndex = 143;continue;
         case 143: result[index] = decrypted;result = strings;index = 145;encrypted = "";charIndex = 144;continue;
         case 144: result[index] = decrypted;result = strings;index = 146;encrypted = "";charIndex = 145;continue;
         case 145: result[index] = decrypted;result = strings;index = 147;encrypted = "";charIndex = 146;continue;
         case 146: result[index] = decrypted;result = strings;index = 148;encrypted = "";charIndex = 147;continue;
         case 147: result[index] = decrypted;result = strings;index = 149;encrypted = "";charIndex = 148;continue;
         case 148: result[index] = decrypted;result = strings;index = 150;encrypted = "";charIndex = 149;continue;
         case 149: result[index] = decrypted;result = strings;index = 151;encrypted = "";charIndex = 150;continue;
         case 150: result[index] = decrypted;result = strings;index = 152;encrypted = "";charIndex = 151;continue;
         case 151: result[index] = decrypted;result = strings;index = 153;encrypted = "";charIndex = 152;continue;
         case 152: result[index] = decrypted;result = strings;index = 154;encrypted = "";charIndex = 153;continue;
         case 153: result[index] = decrypted;result = strings;index = 155;encrypted = "";charIndex = 154;continue;
         case 154: result[index] = decrypted;result = strings;index = 156;encrypted = "";charIndex = 155;continue;
         case 155: result[index] = decrypted;result = strings;index = 157;encrypted = "";charIndex = 156;continue;
         case 156: result[index] = decrypted;result = strings;index = 158;encrypted = "";charIndex = 157;continue;
         case 157: result[index] = decrypted;result = strings;index = 159;encrypted = "";charIndex = 158;continue;
         case 158: result[index] = decrypted;result = strings;index = 160;encrypted = "";charIndex = 159;continue;
         case 159: result[index] = decrypted;result = strings;index = 161;encrypted = "";charIndex = 160;continue;
         case 160: result[index] = decrypted;result = strings;index = 162;encrypted = "";charIndex = 161;continue;
         case 161: result[index] = decrypted;result = strings;index = 163;encrypted = "";charIndex = 162;continue;
         case 162: result[index] = decrypted;result = strings;index = 164;encrypted = "";charIndex = 163;continue;
         case 163: result[index] = decrypted;result = strings;index = 165;encrypted = "";charIndex = 164;continue;
         case 164: result[index] = decrypted;result = strings;index = 166;encrypted = "";charIndex = 165;continue;
         case 165: result[index] = decrypted;result = strings;index = 167;encrypted = "";charIndex = 166;continue;
         case 166: result[index] = decrypted;result = strings;index = 168;encrypted = "";charIndex = 167;continue;
         case 167: result[index] = decrypted;result = strings;index = 169;encrypted = "";charIndex = 168;continue;
         case 168: result[index] = decrypted;result = strings;index = 170;encrypted = "";charIndex = 169;continue;
         case 169: result[index] = decrypted;result = strings;index = 171;encrypted = "";charIndex = 170;continue;
         case 170: result[index] = decrypted;result = strings;index = 172;encrypted = "";charIndex = 171;continue;
         case 171: result[index] = decrypted;result = strings;index = 173;encrypted = "";charIndex = 172;continue;
         case 172: result[index] = decrypted;result = strings;index = 174;encrypted = "";charIndex = 173;continue;
         case 173: result[index] = decrypted;result = strings;index = 175;encrypted = "";charIndex = 174;continue;
         case 174: result[index] = decrypted;result = strings;index = 176;encrypted = "";charIndex = 175;continue;
         case 175: result[index] = decrypted;result = strings;index = 177;encrypted = "";charIndex = 176;continue;
         case 176: result[index] = decrypted;result = strings;index = 178;encrypted = "";charIndex = 177;continue;
         case 177: result[index] = decrypted;result = strings;index = 179;encrypted = "";charIndex = 178;continue;
         case 178: result[index] = decrypted;result = strings;index = 180;encrypted = "";charIndex = 179;continue;
         case 179: result[index] = decrypted;result = strings;index = 181;encrypted = "";charIndex = 180;continue;
         case 180: result[index] = decrypted;result = strings;index = 182;encrypted = "";charIndex = 181;continue;
         case 181: result[index] = decrypted;result = strings;index = 183;encrypted = "";charIndex = 182;continue;
         case 182: result[index] = decrypted;result = strings;index = 184;encrypted = "";charIndex = 183;continue;
         case 183: result[index] = decrypted;result = strings;index = 185;encrypted = "";charIndex = 184;continue;
         case 184: result[index] = decrypted;result = strings;index = 186;encrypted = "";charIndex = 185;continue;
         case 185: result[index] = decrypted;result = strings;index = 187;encrypted = "";charIndex = 186;continue;
         case 186: result[index] = decrypted;result = strings;index = 188;encrypted = "";charIndex = 187;continue;
         case 187: result[index] = decrypted;result = strings;index = 189;encrypted = "";charIndex = 188;continue;
         case 188: result[index] = decrypted;result = strings;index = 190;encrypted = "";charIndex = 189;continue;
         case 189: result[index] = decrypted;result = strings;index = 191;encrypted = "";charIndex = 190;continue;
         case 190: result[index] = decrypted;result = strings;index = 192;encrypted = "";charIndex = 191;continue;
         case 191: result[index] = decrypted;result = strings;index = 193;encrypted = "";charIndex = 192;continue;
         case 192: result[index] = decrypted;result = strings;index = 194;encrypted = "";charIndex = 193;continue;
         case 193: result[index] = decrypted;result = strings;index = 195;encrypted = "";charIndex = 194;continue;
         case 194: result[index] = decrypted;result = strings;index = 196;encrypted = "";charIndex = 195;continue;
         case 195: result[index] = decrypted;result = strings;index = 197;encrypted = "";charIndex = 196;continue;
         case 196: result[index] = decrypted;result = strings;index = 198;encrypted = "";charIndex = 197;continue;
         case 197: result[index] = decrypted;result = strings;index = 199;encrypted = "";charIndex = 198;continue;
         case 198: result[index] = decrypted;result = strings;index = 200;encrypted = "";charIndex = 199;continue;
         case 199: result[index] = decrypted;result = strings;index = 201;encrypted = "";charIndex = 200;continue;
         case 200: result[index] = decrypted;result = strings;index = 202;encrypted = "";charIndex = 201;continue;
         case 201: result[index] = decrypted;result = strings;index = 203;encrypted = "";charIndex = 202;continue;
         case 202: result[index] = decrypted;result = strings;index = 204;encrypted = "";charIndex = 203;continue;
         case 203: result[index] = decrypted;result = strings;index = 205;encrypted = "";charIndex = 204;continue;
         case 204: result[index] = decrypted;result = strings;index = 206;encrypted = "";charIndex = 205;continue;
         case 205: result[index] = decrypted;result = strings;index = 207;encrypted = "";charIndex = 206;continue;
         case 206: result[index] = decrypted;result = strings;index = 208;encrypted = "";charIndex = 207;continue;
         case 207: result[index] = decrypted;result = strings;index = 209;encrypted = "";charIndex = 208;continue;
         case 208: result[index] = decrypted;result = strings;index = 210;encrypted = "";charIndex = 209;continue;
         case 209: result[index] = decrypted;result = strings;index = 211;encrypted = "";charIndex = 210;continue;
         case 210: result[index] = decrypted;result = strings;index = 212;encrypted = "";charIndex = 211;continue;
         case 211: result[index] = decrypted;result = strings;index = 213;encrypted = "";charIndex = 212;continue;
         case 212: result[index] = decrypted;result = strings;index = 214;encrypted = "";charIndex = 213;continue;
         case 213: result[index] = decrypted;result = strings;index = 215;encrypted = "";charIndex = 214;continue;
         case 214: result[index] = decrypted;result = strings;index = 216;encrypted = "";charIndex = 215;continue;
         case 215: result[index] = decrypted;result = strings;index = 217;encrypted = "";charIndex = 216;continue;
         case 216: result[index] = decrypted;result = strings;index = 218;encrypted = "";charIndex = 217;continue;
         case 217: result[index] = decrypted;result = strings;index = 219;encrypted = "";charIndex = 218;continue;
         case 218: result[index] = decrypted;result = strings;index = 220;encrypted = "";charIndex = 219;continue;
         case 219: result[index] = decrypted;result = strings;index = 221;encrypted = "";charIndex = 220;continue;
         case 220: result[index] = decrypted;result = strings;index = 222;encrypted = "";charIndex = 221;continue;
         case 221: result[index] = decrypted;result = strings;index = 223;encrypted = "";charIndex = 222;continue;
         case 222: result[index] = decrypted;result = strings;index = 224;encrypted = "";charIndex = 223;continue;
         case 223: result[index] = decrypted;result = strings;index = 225;encrypted = "";charIndex = 224;continue;
         case 224: result[index] = decrypted;result = strings;index = 226;encrypted = "";charIndex = 225;continue;
         case 225: result[index] = decrypted;result = strings;index = 227;encrypted = "";charIndex = 226;continue;
         case 226: result[index] = decrypted;result = strings;index = 228;encrypted = "";charIndex = 227;continue;
         case 227: result[index] = decrypted;result = strings;index = 229;encrypted = "";charIndex = 228;continue;
         case 228: result[index] = decrypted;result = strings;index = 230;encrypted = "";charIndex = 229;continue;
         case 229: result[index] = decrypted;result = strings;index = 231;encrypted = "";charIndex = 230;continue;
         case 230: result[index] = decrypted;result = strings;index = 232;encrypted = "";charIndex = 231;continue;
         case 231: result[index] = decrypted;result = strings;index = 233;encrypted = "";charIndex = 232;continue;
         case 232: result[index] = decrypted;result = strings;index = 234;encrypted = "";charIndex = 233;continue;
         case 233: result[index] = decrypted;result = strings;index = 235;encrypted = "";charIndex = 234;continue;
         case 234: result[index] = decrypted;result = strings;index = 236;encrypted = "";charIndex = 235;continue;
         case 235: result[index] = decrypted;result = strings;index = 237;encrypted = "";charIndex = 236;continue;
         case 236: result[index] = decrypted;result = strings;index = 238;encrypted = "";charIndex = 237;continue;
         case 237: result[index] = decrypted;result = strings;index = 239;encrypted = "";charIndex = 238;continue;
         case 238: result[index] = decrypted;result = strings;index = 240;encrypted = "";charIndex = 239;continue;
         case 239: result[index] = decrypted;result = strings;index = 241;encrypted = "";charIndex = 240;continue;
         case 240: result[index] = decrypted;result = strings;index = 242;encrypted = "";charIndex = 241;continue;
         case 241: result[index] = decrypted;result = strings;index = 243;encrypted = "";charIndex = 242;continue;
         case 242: result[index] = decrypted;result = strings;index = 244;encrypted = "";charIndex = 243;continue;
         case 243: result[index] = decrypted;result = strings;index = 245;encrypted = "";charIndex = 244;continue;
         case 244: result[index] = decrypted;result = strings;index = 246;encrypted = "";charIndex = 245;continue;
         case 245: result[index] = decrypted;result = strings;index = 247;encrypted = "";charIndex = 246;continue;
         case 246: result[index] = decrypted;result = strings;index = 248;encrypted = "";charIndex = 247;continue;
         case 247: result[index] = decrypted;result = strings;index = 249;encrypted = "";charIndex = 248;continue;
         case 248: result[index] = decrypted;result = strings;index = 250;encrypted = "";charIndex = 249;continue;
         case 249: result[index] = decrypted;result = strings;index = 251;encrypted = "";charIndex = 250;continue;
         case 250: result[index] = decrypted;result = strings;index = 252;encrypted = "";charIndex = 251;continue;
         case 251: result[index] = decrypted;result = strings;index = 253;encrypted = "";charIndex = 252;continue;
         case 252: result[index] = decrypted;result = strings;index = 254;encrypted = "";charIndex = 253;continue;
         case 253: result[index] = decrypted;result = strings;index = 255;encrypted = "";charIndex = 254;continue;
         case 254: result[index] = decrypted;result = strings;index = 256;encrypted = "";charIndex = 255;continue;
         case 255: result[index] = decrypted;result = strings;index = 257;encrypted = "";charIndex = 256;continue;
         case 256: result[index] = decrypted;result = strings;index = 258;encrypted = "";charIndex = 257;continue;
         case 257: result[index] = decrypted;result = strings;index = 259;encrypted = "";charIndex = 258;continue;
         case 258: result[index] = decrypted;result = strings;index = 260;encrypted = "";charIndex = 259;continue;
         case 259: result[index] = decrypted;result = strings;index = 261;encrypted = "";charIndex = 260;continue;
         case 260: result[index] = decrypted;result = strings;index = 262;encrypted = "";charIndex = 261;continue;
         case 261: result[index] = decrypted;result = strings;index = 263;encrypted = "";charIndex = 262;continue;
         case 262: result[index] = decrypted;result = strings;index = 264;encrypted = "";charIndex = 263;continue;
         case 263: result[index] = decrypted;result = strings;index = 265;encrypted = "";charIndex = 264;continue;
         case 264: result[index] = decrypted;result = strings;index = 266;encrypted = "";charIndex = 265;continue;
         case 265: result[index] = decrypted;result = strings;index = 267;encrypted = "";charIndex = 266;continue;
         case 266: result[index] = decrypted;result = strings;index = 268;encrypted = "";charIndex = 267;continue;
         case 267: result[index] = decrypted;result = strings;index = 269;encrypted = "";charIndex = 268;continue;
         case 268: result[index] = decrypted;result = strings;index = 270;encrypted = "";charIndex = 269;continue;
         case 269: result[index] = decrypted;result = strings;index = 271;encrypted = "";charIndex = 270;continue;
         case 270: result[index] = decrypted;result = strings;index = 272;encrypted = "";charIndex = 271;continue;
         case 271: result[index] = decrypted;result = strings;index = 273;encrypted = "";charIndex = 272;continue;
         case 272: result[index] = decrypted;result = strings;index = 274;encrypted = "";charIndex = 273;continue;
         case 273: result[index] = decrypted;result = strings;index = 275;encrypted = "";charIndex = 274;continue;
         case 274: result[index] = decrypted;result = strings;index = 276;encrypted = "";charIndex = 275;continue;
         case 275: result[index] = decrypted;result = strings;index = 277;encrypted = "";charIndex = 276;continue;
         case 276: result[index] = decrypted;result = strings;index = 278;encrypted = "";charIndex = 277;continue;
         case 277: result[index] = decrypted;result = strings;index = 279;encrypted = "";charIndex = 278;continue;
         case 278: result[index] = decrypted;result = strings;index = 280;encrypted = "";charIndex = 279;continue;
         case 279: result[index] = decrypted;result = strings;index = 281;encrypted = "";charIndex = 280;continue;
         case 280: result[index] = decrypted;result = strings;index = 282;encrypted = "";charIndex = 281;continue;
         case 281: result[index] = decrypted;result = strings;index = 283;encrypted = "";charIndex = 282;continue;
         case 282: result[index] = decrypted;result = strings;index = 284;encrypted = "";charIndex = 283;continue;
         case 283: result[index] = decrypted;result = strings;index = 285;encrypted = "";charIndex = 284;continue;
         case 284: result[index] = decrypted;result = strings;index = 286;encrypted = "";charIndex = 285;continue;
         case 285: result[index] = decrypted;result = strings;index = 287;encrypted = "";charIndex = 286;continue;
         case 286: result[index] = decrypted;result = strings;index = 288;encrypted = "";charIndex = 287;continue;
         case 287: result[index] = decrypted;result = strings;index = 289;encrypted = "";charIndex = 288;continue;
         case 288: result[index] = decrypted;result = strings;index = 290;encrypted = "";charIndex = 289;continue;
         case 289: result[index] = decrypted;result = strings;index = 291;encrypted = "";charIndex = 290;continue;
         case 290: result[index] = decrypted;result = strings;index = 292;encrypted = "";charIndex = 291;continue;
         case 291: result[index] = decrypted;result = strings;index = 293;encrypted = "";charIndex = 292;continue;
         case 292: result[index] = decrypted;result = strings;index = 294;encrypted = "";charIndex = 293;continue;
         case 293: result[index] = decrypted;result = strings;index = 295;encrypted = "";charIndex = 294;continue;
         case 294: result[index] = decrypted;result = strings;index = 296;encrypted = "";charIndex = 295;continue;
         case 295: result[index] = decrypted;result = strings;index = 297;encrypted = "";charIndex = 296;continue;
         case 296: result[index] = decrypted;result = strings;index = 298;encrypted = "";charIndex = 297;continue;
         case 297: result[index] = decrypted;result = strings;index = 299;encrypted = "";charIndex = 298;continue;
         case 298: result[index] = decrypted;result = strings;index = 300;encrypted = "";charIndex = 299;continue;
         case 299: result[index] = decrypted;result = strings;index = 301;encrypted = "";charIndex = 300;continue;
         case 300: result[index] = decrypted;result = strings;index = 302;encrypted = "";charIndex = 301;continue;
         case 301: result[index] = decrypted;result = strings;index = 303;encrypted = "";charIndex = 302;continue;
         case 302: result[index] = decrypted;result = strings;index = 304;encrypted = "";charIndex = 303;continue;
         case 303: result[index] = decrypted;result = strings;index = 305;encrypted = "";charIndex = 304;continue;
         case 304: result[index] = decrypted;result = strings;index = 306;encrypted = "";charIndex = 305;continue;
         case 305: result[index] = decrypted;result = strings;index = 307;encrypted = "";charIndex = 306;continue;
         case 306: result[index] = decrypted;result = strings;index = 308;encrypted = "";charIndex = 307;continue;
         case 307: result[index] = decrypted;result = strings;index = 309;encrypted = "";charIndex = 308;continue;
         case 308: result[index] = decrypted;result = strings;index = 310;encrypted = "";charIndex = 309;continue;
         case 309: result[index] = decrypted;result = strings;index = 311;encrypted = "";charIndex = 310;continue;
         case 310: result[index] = decrypted;result = strings;index = 312;encrypted = "";charIndex = 311;continue;
         case 311: result[index] = decrypted;result = strings;index = 313;encrypted = "";charIndex = 312;continue;
         case 312: result[index] = decrypted;result = strings;index = 314;encrypted = "";charIndex = 313;continue;
         case 313: result[index] = decrypted;result = strings;index = 315;encrypted = "";charIndex = 314;continue;
         case 314: result[index] = decrypted;result = strings;index = 316;encrypted = "";charIndex = 315;continue;
         case 315: result[index] = decrypted;result = strings;index = 317;encrypted = "";charIndex = 316;continue;
         case 316: result[index] = decrypted;result = strings;index = 318;encrypted = "";charIndex = 317;continue;
         case 317: result[index] = decrypted;result = strings;index = 319;encrypted = "";charIndex = 318;continue;
         case 318: result[index] = decrypted;result = strings;index = 320;encrypted = "";charIndex = 319;continue;
         case 319: result[index] = decrypted;result = strings;index = 321;encrypted = "";charIndex = 320;continue;
         case 320: result[index] = decrypted;result = strings;index = 322;encrypted = "";charIndex = 321;continue;
         case 321: result[index] = decrypted;result = strings;index = 323;encrypted = "";charIndex = 322;continue;
         case 322: result[index] = decrypted;result = strings;index = 324;encrypted = "";charIndex = 323;continue;
         case 323: result[index] = decrypted;result = strings;index = 325;encrypted = "";charIndex = 324;continue;
         case 324: result[index] = decrypted;result = strings;index = 326;encrypted = "";charIndex = 325;continue;
         case 325: result[index] = decrypted;result = strings;index = 327;encrypted = "";charIndex = 326;continue;
         case 326: result[index] = decrypted;result = strings;index = 328;encrypted = "";charIndex = 327;continue;
         case 327: result[index] = decrypted;result = strings;index = 329;encrypted = "";charIndex = 328;continue;
         case 328: result[index] = decrypted;result = strings;index = 330;encrypted = "";charIndex = 329;continue;
         case 329: result[index] = decrypted;result = strings;index = 331;encrypted = "";charIndex = 330;continue;
         case 330: result[index] = decrypted;result = strings;index = 332;encrypted = "";charIndex = 331;continue;
         case 331: result[index] = decrypted;result = strings;index = 333;encrypted = "";charIndex = 332;continue;
         case 332: result[index] = decrypted;result = strings;index = 334;encrypted = "";charIndex = 333;continue;
         case 333: result[index] = decrypted;result = strings;index = 335;encrypted = "";charIndex = 334;continue;
         case 334: result[index] = decrypted;result = strings;index = 336;encrypted = "";charIndex = 335;continue;
         case 335: result[index] = decrypted;result = strings;index = 337;encrypted = "";charIndex = 336;continue;
         case 336: result[index] = decrypted;result = strings;index = 338;encrypted = "";charIndex = 337;continue;
         case 337: result[index] = decrypted;result = strings;index = 339;encrypted = "";charIndex = 338;continue;
         case 338: result[index] = decrypted;result = strings;index = 340;encrypted = "";charIndex = 339;continue;
         case 339: result[index] = decrypted;result = strings;index = 341;encrypted = "";charIndex = 340;continue;
         case 340: result[index] = decrypted;result = strings;index = 342;encrypted = "";charIndex = 341;continue;
         case 341: result[index] = decrypted;result = strings;index = 343;encrypted = "";charIndex = 342;continue;
         case 342: result[index] = decrypted;result = strings;index = 344;encrypted = "";charIndex = 343;continue;
         case 343: result[index] = decrypted;result = strings;index = 345;encrypted = "";charIndex = 344;continue;
         case 344: result[index] = decrypted;result = strings;index = 346;encrypted = "";charIndex = 345;continue;
         case 345: result[index] = decrypted;result = strings;index = 347;encrypted = "";charIndex = 346;continue;
         case 346: result[index] = decrypted;result = strings;index = 348;encrypted = "";charIndex = 347;continue;
         case 347: result[index] = decrypted;result = strings;index = 349;encrypted = "";charIndex = 348;continue;
         case 348: result[index] = decrypted;result = strings;index = 350;encrypted = "";charIndex = 349;continue;
         case 349: result[index] = decrypted;result = strings;index = 351;encrypted = "";charIndex = 350;continue;
         case 350: result[index] = decrypted;result = strings;index = 352;encrypted = "";charIndex = 351;continue;
         case 351: result[index] = decrypted;result = strings;index = 353;encrypted = "";charIndex = 352;continue;
         case 352: result[index] = decrypted;result = strings;index = 354;encrypted = "";charIndex = 353;continue;
         case 353: result[index] = decrypted;result = strings;index = 355;encrypted = "";charIndex = 354;continue;
         case 354: result[index] = decrypted;result = strings;index = 356;encrypted = "";charIndex = 355;continue;
         case 355: result[index] = decrypted;result = strings;index = 357;encrypted = "";charIndex = 356;continue;
         case 356: result[index] = decrypted;result = strings;index = 358;encrypted = "";charIndex = 357;continue;
         case 357: result[index] = decrypted;result = strings;index = 359;encrypted = "";charIndex = 358;continue;
         case 358: result[index] = decrypted;result = strings;index = 360;encrypted = "";charIndex = 359;continue;
         case 359: result[index] = decrypted;result = strings;index = 361;encrypted = "";charIndex = 360;continue;
         case 360: result[index] = decrypted;result = strings;index = 362;encrypted = "";charIndex = 361;continue;
         case 361: result[index] = decrypted;result = strings;index = 363;encrypted = "";charIndex = 362;continue;
         case 362: result[index] = decrypted;result = strings;index = 364;encrypted = "";charIndex = 363;continue;
         case 363: result[index] = decrypted;result = strings;index = 365;encrypted = "";charIndex = 364;continue;
         case 364: result[index] = decrypted;result = strings;index = 366;encrypted = "";charIndex = 365;continue;
         case 365: result[index] = decrypted;result = strings;index = 367;encrypted = "";charIndex = 366;continue;
         case 366: result[index] = decrypted;result = strings;index = 368;encrypted = "";charIndex = 367;continue;
         case 367: result[index] = decrypted;result = strings;index = 369;encrypted = "";charIndex = 368;continue;
         case 368: result[index] = decrypted;result = strings;index = 370;encrypted = "";charIndex = 369;continue;
         case 369: result[index] = decrypted;result = strings;index = 371;encrypted = "";charIndex = 370;continue;
         case 370: result[index] = decrypted;result = strings;index = 372;encrypted = "";charIndex = 371;continue;
         case 371: result[index] = decrypted;result = strings;index = 373;encrypted = "";charIndex = 372;continue;
         case 372: result[index] = decrypted;result = strings;index = 374;encrypted = "";charIndex = 373;continue;
         case 373: result[index] = decrypted;result = strings;index = 375;encrypted = "";charIndex = 374;continue;
         case 374: result[index] = decrypted;result = strings;index = 376;encrypted = "";charIndex = 375;continue;
         case 375: result[index] = decrypted;result = strings;index = 377;encrypted = "";charIndex = 376;continue;
         case 376: result[index] = decrypted;result = strings;index = 378;encrypted = "";charIndex = 377;continue;
         case 377: result[index] = decrypted;result = strings;index = 379;encrypted = "";charIndex = 378;continue;
         case 378: result[index] = decrypted;result = strings;index = 380;encrypted = "";charIndex = 379;continue;
         case 379: result[index] = decrypted;result = strings;index = 381;encrypted = "";charIndex = 380;continue;
         case 380: result[index] = decrypted;result = strings;index = 382;encrypted = "";charIndex = 381;continue;
         case 381: result[index] = decrypted;result = strings;index = 383;encrypted = "";charIndex = 382;continue;
         case 382: result[index] = decrypted;result = strings;index = 384;encrypted = "";charIndex = 383;continue;
         case 383: result[index] = decrypted;result = strings;index = 385;encrypted = "";charIndex = 384;continue;
         case 384: result[index] = decrypted;result = strings;index = 386;encrypted = "";charIndex = 385;continue;
         case 385: result[index] = decrypted;result = strings;index = 387;encrypted = "";charIndex = 386;continue;
         case 386: result[index] = decrypted;result = strings;index = 388;encrypted = "";charIndex = 387;continue;
         case 387: result[index] = decrypted;result = strings;index = 389;encrypted = "";charIndex = 388;continue;
         case 388: result[index] = decrypted;result = strings;index = 390;encrypted = "";charIndex = 389;continue;
         case 389: result[index] = decrypted;result = strings;index = 391;encrypted = "";charIndex = 390;continue;
         case 390: result[index] = decrypted;result = strings;index = 392;encrypted = "";charIndex = 391;continue;
         case 391: result[index] = decrypted;result = strings;index = 393;encrypted = "";charIndex = 392;continue;
         case 392: result[index] = decrypted;result = strings;index = 394;encrypted = "";charIndex = 393;continue;
         case 393: result[index] = decrypted;result = strings;index = 395;encrypted = "";charIndex = 394;continue;
         case 394: result[index] = decrypted;result = strings;index = 396;encrypted = "";charIndex = 395;continue;
         case 395: result[index] = decrypted;result = strings;index = 397;encrypted = "";charIndex = 396;continue;
         case 396: result[index] = decrypted;result = strings;index = 398;encrypted = "";charIndex = 397;continue;
         case 397: result[index] = decrypted;result = strings;index = 399;encrypted = "";charIndex = 398;continue;
         case 398: result[index] = decrypted;result = strings;index = 400;encrypted = "";charIndex = 399;continue;
         case 399: result[index] = decrypted;result = strings;index = 401;encrypted = "";charIndex = 400;continue;
         case 400: result[index] = decrypted;result = strings;index = 402;encrypted = "";charIndex = 401;continue;
         case 401: result[index] = decrypted;result = strings;index = 403;encrypted = "";charIndex = 402;continue;
         case 402: result[index] = decrypted;result = strings;index = 404;encrypted = "";charIndex = 403;continue;
         case 403: result[index] = decrypted;result = strings;index = 405;encrypted = "";charIndex = 404;continue;
         case 404: result[index] = decrypted;result = strings;index = 406;encrypted = "";charIndex = 405;continue;
         case 405: result[index] = decrypted;result = strings;index = 407;encrypted = "";charIndex = 406;continue;
         case 406: result[index] = decrypted;result = strings;index = 408;encrypted = "";charIndex = 407;continue;
         case 407: result[index] = decrypted;result = strings;index = 409;encrypted = "";charIndex = 408;continue;
         case 408: result[index] = decrypted;result = strings;index = 410;encrypted = "";charIndex = 409;continue;
         case 409: result[index] = decrypted;result = strings;index = 411;encrypted = "";charIndex = 410;continue;
         case 410: result[index] = decrypted;result = strings;index = 412;encrypted = "";charIndex = 411;continue;
         case 411: result[index] = decrypted;result = strings;index = 413;encrypted = "";charIndex = 412;continue;
         case 412: result[index] = decrypted;result = strings;index = 414;encrypted = "";charIndex = 413;continue;
         case 413: result[index] = decrypted;result = strings;index = 415;encrypted = "";charIndex = 414;continue;
         case 414: result[index] = decrypted;result = strings;index = 416;encrypted = "";charIndex = 415;continue;
         case 415: result[index] = decrypted;result = strings;index = 417;encrypted = "";charIndex = 416;continue;
         case 416: result[index] = decrypted;result = strings;index = 418;encrypted = "";charIndex = 417;continue;
         case 417: result[index] = decrypted;result = strings;index = 419;encrypted = "";charIndex = 418;continue;
         case 418: result[index] = decrypted;result = strings;index = 420;encrypted = "";charIndex = 419;continue;
         case 419: result[index] = decrypted;result = strings;index = 421;encrypted = "";charIndex = 420;continue;
         case 420: result[index] = decrypted;result = strings;index = 422;encrypted = "";charIndex = 421;continue;
         case 421: result[index] = decrypted;result = strings;index = 423;encrypted = "";charIndex = 422;continue;
         case 422: result[index] = decrypted;result = strings;index = 424;encrypted = "";charIndex = 423;continue;
         case 423: result[index] = decrypted;result = strings;index = 425;encrypted = "";charIndex = 424;continue;
         case 424: result[index] = decrypted;result = strings;index = 426;encrypted = "";charIndex = 425;continue;
         case 425: result[index] = decrypted;result = strings;index = 427;encrypted = "";charIndex = 426;continue;
         case 426: result[index] = decrypted;result = strings;index = 428;encrypted = "";charIndex = 427;continue;
         case 427: result[index] = decrypted;result = strings;index = 429;encrypted = "";charIndex = 428;continue;
         case 428: result[index] = decrypted;result = strings;index = 430;encrypted = "";charIndex = 429;continue;
         case 429: result[index] = decrypted;result = strings;index = 431;encrypted = "";charIndex = 430;continue;
         case 430: result[index] = decrypted;result = strings;index = 432;encrypted = "";charIndex = 431;continue;
         case 431: result[index] = decrypted;result = strings;index = 433;encrypted = "";charIndex = 432;continue;
         case 432: result[index] = decrypted;result = strings;index = 434;encrypted = "";charIndex = 433;continue;
         case 433: result[index] = decrypted;result = strings;index = 435;encrypted = "";charIndex = 434;continue;
         case 434: result[index] = decrypted;result = strings;index = 436;encrypted = "";charIndex = 435;continue;
         case 435: result[index] = decrypted;result = strings;index = 437;encrypted = "";charIndex = 436;continue;
         case 436: result[index] = decrypted;result = strings;index = 438;encrypted = "";charIndex = 437;continue;
         case 437: result[index] = decrypted;result = strings;index = 439;encrypted = "";charIndex = 438;continue;
         case 438: result[index] = decrypted;result = strings;index = 440;encrypted = "";charIndex = 439;continue;
         case 439: result[index] = decrypted;result = strings;index = 441;encrypted = "";charIndex = 440;continue;
         case 440: result[index] = decrypted;result = strings;index = 442;encrypted = "";charIndex = 441;continue;
         case 441: result[index] = decrypted;result = strings;index = 443;encrypted = "";charIndex = 442;continue;
         case 442: result[index] = decrypted;result = strings;index = 444;encrypted = "";charIndex = 443;continue;
         case 443: result[index] = decrypted;result = strings;index = 445;encrypted = "";charIndex = 444;continue;
         case 444: result[index] = decrypted;result = strings;index = 446;encrypted = "";charIndex = 445;continue;
         case 445: result[index] = decrypted;result = strings;index = 447;encrypted = "";charIndex = 446;continue;
         case 446: result[index] = decrypted;result = strings;index = 448;encrypted = "";charIndex = 447;continue;
         case 447: result[index] = decrypted;result = strings;index = 449;encrypted = "";charIndex = 448;continue;
         case 448: result[index] = decrypted;result = strings;index = 450;encrypted = "";charIndex = 449;continue;
         case 449: result[index] = decrypted;result = strings;index = 451;encrypted = "";charIndex = 450;continue;
         case 450: result[index] = decrypted;result = strings;index = 452;encrypted = "";charIndex = 451;continue;
         case 451: result[index] = decrypted;result = strings;index = 453;encrypted = "";charIndex = 452;continue;
         case 452: result[index] = decrypted;result = strings;index = 454;encrypted = "";charIndex = 453;continue;
         case 453: result[index] = decrypted;result = strings;index = 455;encrypted = "";charIndex = 454;continue;
         case 454: result[index] = decrypted;result = strings;index = 456;encrypted = "";charIndex = 455;continue;
         case 455: result[index] = decrypted;result = strings;index = 457;encrypted = "";charIndex = 456;continue;
         case 456: result[index] = decrypted;result = strings;index = 458;encrypted = "";charIndex = 457;continue;
         case 457: result[index] = decrypted;result = strings;index = 459;encrypted = "";charIndex = 458;continue;
         case 458: result[index] = decrypted;result = strings;index = 460;encrypted = "";charIndex = 459;continue;
         case 459: result[index] = decrypted;result = strings;index = 461;encrypted = "";charIndex = 460;continue;
         case 460: result[index] = decrypted;result = strings;index = 462;encrypted = "";charIndex = 461;continue;
         case 461: result[index] = decrypted;result = strings;index = 463;encrypted = "";charIndex = 462;continue;
         case 462: result[index] = decrypted;result = strings;index = 464;encrypted = "";charIndex = 463;continue;
         case 463: result[index] = decrypted;result = strings;index = 465;encrypted = "";charIndex = 464;continue;
         case 464: result[index] = decrypted;result = strings;index = 466;encrypted = "";charIndex = 465;continue;
         case 465: result[index] = decrypted;result = strings;index = 467;encrypted = "";charIndex = 466;continue;
         case 466: result[index] = decrypted;result = strings;index = 468;encrypted = "";charIndex = 467;continue;
         case 467: result[index] = decrypted;result = strings;index = 469;encrypted = "";charIndex = 468;continue;
         case 468: result[index] = decrypted;result = strings;index = 470;encrypted = "";charIndex = 469;continue;
         case 469: result[index] = decrypted;result = strings;index = 471;encrypted = "";charIndex = 470;continue;
         case 470: result[index] = decrypted;result = strings;index = 472;encrypted = "";charIndex = 471;continue;
         case 471: result[index] = decrypted;result = strings;index = 473;encrypted = "";charIndex = 472;continue;
         case 472: result[index] = decrypted;result = strings;index = 474;encrypted = "";charIndex = 473;continue;
         case 473: result[index] = decrypted;result = strings;index = 475;encrypted = "";charIndex = 474;continue;
         case 474: result[index] = decrypted;result = strings;index = 476;encrypted = "";charIndex = 475;continue;
         case 475: result[index] = decrypted;result = strings;index = 477;encrypted = "";charIndex = 476;continue;
         case 476: result[index] = decrypted;result = strings;index = 478;encrypted = "";charIndex = 477;continue;
         case 477: result[index] = decrypted;result = strings;index = 479;encrypted = "";charIndex = 478;continue;
         case 478: result[index] = decrypted;result = strings;index = 480;encrypted = "";charIndex = 479;continue;
         case 479: result[index] = decrypted;result = strings;index = 481;encrypted = "";charIndex = 480;continue;
         case 480: result[index] = decrypted;result = strings;index = 482;encrypted = "";charIndex = 481;continue;
         case 481: result[index] = decrypted;result = strings;index = 483;encrypted = "";charIndex = 482;continue;
         case 482: result[index] = decrypted;result = strings;index = 484;encrypted = "";charIndex = 483;continue;
         case 483: result[index] = decrypted;result = strings;index = 485;encrypted = "";charIndex = 484;continue;
         case 484: result[index] = decrypted;result = strings;index = 486;encrypted = "";charIndex = 485;continue;
         case 485: result[index] = decrypted;result = strings;index = 487;encrypted = "";charIndex = 486;continue;
         case 486: result[index] = decrypted;result = strings;index = 488;encrypted = "";charIndex = 487;continue;
         case 487: result[index] = decrypted;result = strings;index = 489;encrypted = "";charIndex = 488;continue;
         case 488: result[index] = decrypted;result = strings;index = 490;encrypted = "";charIndex = 489;continue;
         case 489: result[index] = decrypted;result = strings;index = 491;encrypted = "";charIndex = 490;continue;
         case 490: result[index] = decrypted;result = strings;index = 492;encrypted = "";charIndex = 491;continue;
         case 491: result[index] = decrypted;result = strings;index = 493;encrypted = "";charIndex = 492;continue;
         case 492: result[index] = decrypted;result = strings;index = 494;encrypted = "";charIndex = 493;continue;
         case 493: result[index] = decrypted;result = strings;index = 495;encrypted = "";charIndex = 494;continue;
         case 494: result[index] = decrypted;result = strings;index = 496;encrypted = "";charIndex = 495;continue;
         case 495: result[index] = decrypted;result = strings;index = 497;encrypted = "";charIndex = 496;continue;
         case 496: result[index] = decrypted;result = strings;index = 498;encrypted = "";charIndex = 497;continue;
         case 497: result[index] = decrypted;result = strings;index = 499;encrypted = "";charIndex = 498;continue;
         case 498: result[index] = decrypted;result = strings;index = 500;encrypted = "";charIndex = 499;continue;
         case 499: result[index] = decrypted;result = strings;index = 501;encrypted = "";charIndex = 500;continue;
         case 500: result[index] = decrypted;result = strings;index = 502;encrypted = "";charIndex = 501;continue;
         case 501: result[index] = decrypted;result = strings;index = 503;encrypted = "";charIndex = 502;continue;
         case 502: result[index] = decrypted;result = strings;index = 504;encrypted = "";charIndex = 503;continue;
         case 503: result[index] = decrypted;result = strings;index = 505;encrypted = "";charIndex = 504;continue;
         case 504: result[index] = decrypted;result = strings;index = 506;encrypted = "";charIndex = 505;continue;
         case 505: result[index] = decrypted;result = strings;index = 507;encrypted = "";charIndex = 506;continue;
         case 506: result[index] = decrypted;result = strings;index = 508;encrypted = "";charIndex = 507;continue;
         case 507: result[index] = decrypted;result = strings;index = 509;encrypted = "";charIndex = 508;continue;
         case 508: result[index] = decrypted;result = strings;index = 510;encrypted = "";charIndex = 509;continue;
         case 509: result[index] = decrypted;result = strings;index = 511;encrypted = "";charIndex = 510;continue;
         case 510: result[index] = decrypted;result = strings;index = 512;encrypted = "";charIndex = 511;continue;
         case 511: result[index] = decrypted;result = strings;index = 513;encrypted = "";charIndex = 512;continue;
         case 512: result[index] = decrypted;result = strings;index = 514;encrypted = "";charIndex = 513;continue;
         case 513: result[index] = decrypted;result = strings;index = 515;encrypted = "";charIndex = 514;continue;
         case 514: result[index] = decrypted;result = strings;index = 516;encrypted = "";charIndex = 515;continue;
         case 515: result[index] = decrypted;result = strings;index = 517;encrypted = "";charIndex = 516;continue;
         case 516: result[index] = decrypted;result = strings;index = 518;encrypted = "";charIndex = 517;continue;
         case 517: result[index] = decrypted;result = strings;index = 519;encrypted = "";charIndex = 518;continue;
         case 518: result[index] = decrypted;result = strings;index = 520;encrypted = "";charIndex = 519;continue;
         case 519: result[index] = decrypted;result = strings;index = 521;encrypted = "";charIndex = 520;continue;
         case 520: result[index] = decrypted;result = strings;index = 522;encrypted = "";charIndex = 521;continue;
         case 521: result[index] = decrypted;result = strings;index = 523;encrypted = "";charIndex = 522;continue;
         case 522: result[index] = decrypted;result = strings;index = 524;encrypted = "";charIndex = 523;continue;
         case 523: result[index] = decrypted;result = strings;index = 525;encrypted = "";charIndex = 524;continue;
         case 524: result[index] = decrypted;result = strings;index = 526;encrypted = "";charIndex = 525;continue;
         case 525: result[index] = decrypted;result = strings;index = 527;encrypted = "";charIndex = 526;continue;
         case 526: result[index] = decrypted;result = strings;index = 528;encrypted = "";charIndex = 527;continue;
         case 527: result[index] = decrypted;result = strings;index = 529;encrypted = "";charIndex = 528;continue;
         case 528: result[index] = decrypted;result = strings;index = 530;encrypted = "";charIndex = 529;continue;
         case 529: result[index] = decrypted;result = strings;index = 531;encrypted = "";charIndex = 530;continue;
         case 530: result[index] = decrypted;result = strings;index = 532;encrypted = "";charIndex = 531;continue;
         case 531: result[index] = decrypted;result = strings;index = 533;encrypted = "";charIndex = 532;continue;
         case 532: result[index] = decrypted;result = strings;index = 534;encrypted = "";charIndex = 533;continue;
         case 533: result[index] = decrypted;result = strings;index = 535;encrypted = "";charIndex = 534;continue;
         case 534: result[index] = decrypted;result = strings;index = 536;encrypted = "";charIndex = 535;continue;
         case 535: result[index] = decrypted;result = strings;index = 537;encrypted = "";charIndex = 536;continue;
         case 536: result[index] = decrypted;result = strings;index = 538;encrypted = "";charIndex = 537;continue;
         case 537: result[index] = decrypted;result = strings;index = 539;encrypted = "";charIndex = 538;continue;
         case 538: result[index] = decrypted;result = strings;index = 540;encrypted = "";charIndex = 539;continue;
         case 539: result[index] = decrypted;result = strings;index = 541;encrypted = "";charIndex = 540;continue;
         case 540: result[index] = decrypted;result = strings;index = 542;encrypted = "";charIndex = 541;continue;
         case 541: result[index] = decrypted;result = strings;index = 543;encrypted = "";charIndex = 542;continue;
         case 542: result[index] = decrypted;result = strings;index = 544;encrypted = "";charIndex = 543;continue;
         case 543: result[index] = decrypted;result = strings;index = 545;encrypted = "";charIndex = 544;continue;
         case 544: result[index] = decrypted;result = strings;index = 546;encrypted = "";charIndex = 545;continue;
         case 545: result[index] = decrypted;result = strings;index = 547;encrypted = "";charIndex = 546;continue;
         case 546: result[index] = decrypted;result = strings;index = 548;encrypted = "";charIndex = 547;continue;
         case 547: result[index] = decrypted;result = strings;index = 549;encrypted = "";charIndex = 548;continue;
         case 548: result[index] = decrypted;result = strings;index = 550;encrypted = "";charIndex = 549;continue;
         case 549: result[index] = decrypted;result = strings;index = 551;encrypted = "";charIndex = 550;continue;
         case 550: result[index] = decrypted;result = strings;index = 552;encrypted = "";charIndex = 551;continue;
         case 551: result[index] = decrypted;result = strings;index = 553;encrypted = "";charIndex = 552;continue;
         case 552: result[index] = decrypted;result = strings;index = 554;encrypted = "";charIndex = 553;continue;
         case 553: result[index] = decrypted;result = strings;index = 555;encrypted = "";charIndex = 554;continue;
         case 554: result[index] = decrypted;result = strings;index = 556;encrypted = "";charIndex = 555;continue;
         case 555: result[index] = decrypted;result = strings;index = 557;encrypted = "";charIndex = 556;continue;
         case 556: result[index] = decrypted;result = strings;index = 558;encrypted = "";charIndex = 557;continue;
         case 557: result[index] = decrypted;result = strings;index = 559;encrypted = "";charIndex = 558;continue;
         case 558: result[index] = decrypted;result = strings;index = 560;encrypted = "";charIndex = 559;continue;
         case 559: result[index] = decrypted;result = strings;index = 561;encrypted = "";charIndex = 560;continue;
         case 560: result[index] = decrypted;result = strings;index = 562;encrypted = "";charIndex = 561;continue;
         case 561: result[index] = decrypted;result = strings;index = 563;encrypted = "";charIndex = 562;continue;
         case 562: result[index] = decrypted;result = strings;index = 564;encrypted = "";charIndex = 563;continue;
         case 563: result[index] = decrypted;result = strings;index = 565;encrypted = "";charIndex = 564;continue;
         case 564: result[index] = decrypted;result = strings;index = 566;encrypted = "";charIndex = 565;continue;
         case 565: result[index] = decrypted;result = strings;index = 567;encrypted = "";charIndex = 566;continue;
         case 566: result[index] = decrypted;result = strings;index = 568;encrypted = "";charIndex = 567;continue;
         case 567: result[index] = decrypted;result = strings;index = 569;encrypted = "";charIndex = 568;continue;
         case 568: result[index] = decrypted;result = strings;index = 570;encrypted = "";charIndex = 569;continue;
         case 569: result[index] = decrypted;result = strings;index = 571;encrypted = "";charIndex = 570;continue;
         case 570: result[index] = decrypted;result = strings;index = 572;encrypted = "";charIndex = 571;continue;
         case 571: result[index] = decrypted;result = strings;index = 573;encrypted = "";charIndex = 572;continue;
         case 572: result[index] = decrypted;result = strings;index = 574;encrypted = "";charIndex = 573;continue;
         case 573: result[index] = decrypted;result = strings;index = 575;encrypted = "";charIndex = 574;continue;
         case 574: result[index] = decrypted;result = strings;index = 576;encrypted = "";charIndex = 575;continue;
         case 575: result[index] = decrypted;result = strings;index = 577;encrypted = "";charIndex = 576;continue;
         case 576: result[index] = decrypted;result = strings;index = 578;encrypted = "";charIndex = 577;continue;
         case 577: result[index] = decrypted;result = strings;index = 579;encrypted = "";charIndex = 578;continue;
         case 578: result[index] = decrypted;result = strings;index = 580;encrypted = "";charIndex = 579;continue;
         case 579: result[index] = decrypted;result = strings;index = 581;encrypted = "";charIndex = 580;continue;
         case 580: result[index] = decrypted;result = strings;index = 582;encrypted = "";charIndex = 581;continue;
         case 581: result[index] = decrypted;result = strings;index = 583;encrypted = "";charIndex = 582;continue;
         case 582: result[index] = decrypted;result = strings;index = 584;encrypted = "";charIndex = 583;continue;
         case 583: result[index] = decrypted;result = strings;index = 585;encrypted = "";charIndex = 584;continue;
         case 584: result[index] = decrypted;result = strings;index = 586;encrypted = "";charIndex = 585;continue;
         case 585: result[index] = decrypted;result = strings;index = 587;encrypted = "";charIndex = 586;continue;
         case 586: result[index] = decrypted;result = strings;index = 588;encrypted = "";charIndex = 587;continue;
         case 587: result[index] = decrypted;result = strings;index = 589;encrypted = "";charIndex = 588;continue;
         case 588: result[index] = decrypted;result = strings;index = 590;encrypted = "";charIndex = 589;continue;
         case 589: result[index] = decrypted;result = strings;index = 591;encrypted = "";charIndex = 590;continue;
         case 590: result[index] = decrypted;result = strings;index = 592;encrypted = "";charIndex = 591;continue;
         case 591: result[index] = decrypted;result = strings;index = 593;encrypted = "";charIndex = 592;continue;
         case 592: result[index] = decrypted;result = strings;index = 594;encrypted = "";charIndex = 593;continue;
         case 593: result[index] = decrypted;result = strings;index = 595;encrypted = "";charIndex = 594;continue;
         case 594: result[index] = decrypted;result = strings;index = 596;encrypted = "";charIndex = 595;continue;
         case 595: result[index] = decrypted;result = strings;index = 597;encrypted = "";charIndex = 596;continue;
         case 596: result[index] = decrypted;result = strings;index = 598;encrypted = "";charIndex = 597;continue;
         case 597: result[index] = decrypted;result = strings;index = 599;encrypted = "";charIndex = 598;continue;
         case 598: result[index] = decrypted;result = strings;index = 600;encrypted = "";charIndex = 599;continue;
         case 599: result[index] = decrypted;result = strings;index = 601;encrypted = "";charIndex = 600;continue;
         case 600: result[index] = decrypted;result = strings;index = 602;encrypted = "";charIndex = 601;continue;
         case 601: result[index] = decrypted;result = strings;index = 603;encrypted = "";charIndex = 602;continue;
         case 602: result[index] = decrypted;result = strings;index = 604;encrypted = "";charIndex = 603;continue;
         case 603: result[index] = decrypted;result = strings;index = 605;encrypted = "";charIndex = 604;continue;
         case 604: result[index] = decrypted;result = strings;index = 606;encrypted = "";charIndex = 605;continue;
         case 605: result[index] = decrypted;result = strings;index = 607;encrypted = "";charIndex = 606;continue;
         case 606: result[index] = decrypted;result = strings;index = 608;encrypted = "";charIndex = 607;continue;
         case 607: result[index] = decrypted;result = strings;index = 609;encrypted = "";charIndex = 608;continue;
         case 608: result[index] = decrypted;result = strings;index = 610;encrypted = "";charIndex = 609;continue;
         case 609: result[index] = decrypted;result = strings;index = 611;encrypted = "";charIndex = 610;continue;
         case 610: result[index] = decrypted;result = strings;index = 612;encrypted = "";charIndex = 611;continue;
         case 611: result[index] = decrypted;result = strings;index = 613;encrypted = "";charIndex = 612;continue;
         case 612: result[index] = decrypted;result = strings;index = 614;encrypted = "";charIndex = 613;continue;
         case 613: result[index] = decrypted;result = strings;index = 615;encrypted = "";charIndex = 614;continue;
         case 614: result[index] = decrypted;result = strings;index = 616;encrypted = "";charIndex = 615;continue;
         case 615: result[index] = decrypted;result = strings;index = 617;encrypted = "";charIndex = 616;continue;
         case 616: result[index] = decrypted;result = strings;index = 618;encrypted = "";charIndex = 617;continue;
         case 617: result[index] = decrypted;result = strings;index = 619;encrypted = "";charIndex = 618;continue;
         case 618: result[index] = decrypted;result = strings;index = 620;encrypted = "";charIndex = 619;continue;
         case 619: result[index] = decrypted;result = strings;index = 621;encrypted = "";charIndex = 620;continue;
         case 620: result[index] = decrypted;result = strings;index = 622;encrypted = "";charIndex = 621;continue;
         case 621: result[index] = decrypted;result = strings;index = 623;encrypted = "";charIndex = 622;continue;
         case 622: result[index] = decrypted;result = strings;index = 624;encrypted = "";charIndex = 623;continue;
         case 623: result[index] = decrypted;result = strings;index = 625;encrypted = "";charIndex = 624;continue;
         case 624: result[index] = decrypted;result = strings;index = 626;encrypted = "";charIndex = 625;continue;
         case 625: result[index] = decrypted;result = strings;index = 627;encrypted = "";charIndex = 626;continue;
         case 626: result[index] = decrypted;result = strings;index = 628;encrypted = "";charIndex = 627;continue;
         case 627: result[index] = decrypted;result = strings;index = 629;encrypted = "";charIndex = 628;continue;
         case 628: result[index] = decrypted;result = strings;index = 630;encrypted = "";charIndex = 629;continue;
         case 629: result[index] = decrypted;result = strings;index = 631;encrypted = "";charIndex = 630;continue;
         case 630: result[index] = decrypted;result = strings;index = 632;encrypted = "";charIndex = 631;continue;
         case 631: result[index] = decrypted;result = strings;index = 633;encrypted = "";charIndex = 632;continue;
         case 632: result[index] = decrypted;result = strings;index = 634;encrypted = "";charIndex = 633;continue;
         case 633: result[index] = decrypted;result = strings;index = 635;encrypted = "";charIndex = 634;continue;
         case 634: result[index] = decrypted;result = strings;index = 636;encrypted = "";charIndex = 635;continue;
         case 635: result[index] = decrypted;result = strings;index = 637;encrypted = "";charIndex = 636;continue;
         case 636: result[index] = decrypted;result = strings;index = 638;encrypted = "";charIndex = 637;continue;
         case 637: result[index] = decrypted;result = strings;index = 639;encrypted = "";charIndex = 638;continue;
         case 638: result[index] = decrypted;result = strings;index = 640;encrypted = "";charIndex = 639;continue;
         case 639: result[index] = decrypted;result = strings;index = 641;encrypted = "";charIndex = 640;continue;
         case 640: result[index] = decrypted;result = strings;index = 642;encrypted = "";charIndex = 641;continue;
         case 641: result[index] = decrypted;result = strings;index = 643;encrypted = "";charIndex = 642;continue;
         case 642: result[index] = decrypted;result = strings;index = 644;encrypted = "";charIndex = 643;continue;
         case 643: result[index] = decrypted;result = strings;index = 645;encrypted = "";charIndex = 644;continue;
         case 644: result[index] = decrypted;result = strings;index = 646;encrypted = "";charIndex = 645;continue;
         case 645: result[index] = decrypted;result = strings;index = 647;encrypted = "";charIndex = 646;continue;
         case 646: result[index] = decrypted;result = strings;index = 648;encrypted = "";charIndex = 647;continue;
         case 647: result[index] = decrypted;result = strings;index = 649;encrypted = "";charIndex = 648;continue;
         case 648: result[index] = decrypted;result = strings;index = 650;encrypted = "";charIndex = 649;continue;
         case 649: result[index] = decrypted;result = strings;index = 651;encrypted = "";charIndex = 650;continue;
         case 650: result[index] = decrypted;result = strings;index = 652;encrypted = "";charIndex = 651;continue;
         case 651: result[index] = decrypted;result = strings;index = 653;encrypted = "";charIndex = 652;continue;
         case 652: result[index] = decrypted;result = strings;index = 654;encrypted = "";charIndex = 653;continue;
         case 653: result[index] = decrypted;result = strings;index = 655;encrypted = "";charIndex = 654;continue;
         case 654: result[index] = decrypted;result = strings;index = 656;encrypted = "";charIndex = 655;continue;
         case 655: result[index] = decrypted;result = strings;index = 657;encrypted = "";charIndex = 656;continue;
         case 656: result[index] = decrypted;result = strings;index = 658;encrypted = "";charIndex = 657;continue;
         case 657: result[index] = decrypted;result = strings;index = 659;encrypted = "";charIndex = 658;continue;
         case 658: result[index] = decrypted;result = strings;index = 660;encrypted = "";charIndex = 659;continue;
         case 659: result[index] = decrypted;result = strings;index = 661;encrypted = "";charIndex = 660;continue;
         case 660: result[index] = decrypted;result = strings;index = 662;encrypted = "";charIndex = 661;continue;
         case 661: result[index] = decrypted;result = strings;index = 663;encrypted = "";charIndex = 662;continue;
         case 662: result[index] = decrypted;result = strings;index = 664;encrypted = "";charIndex = 663;continue;
         case 663: result[index] = decrypted;result = strings;index = 665;encrypted = "";charIndex = 664;continue;
         case 664: result[index] = decrypted;result = strings;index = 666;encrypted = "";charIndex = 665;continue;
         case 665: result[index] = decrypted;result = strings;index = 667;encrypted = "";charIndex = 666;continue;
         case 666: result[index] = decrypted;result = strings;index = 668;encrypted = "";charIndex = 667;continue;
         case 667: result[index] = decrypted;result = strings;index = 669;encrypted = "";charIndex = 668;continue;
         case 668: result[index] = decrypted;result = strings;index = 670;encrypted = "";charIndex = 669;continue;
         case 669: result[index] = decrypted;result = strings;index = 671;encrypted = "";charIndex = 670;continue;
         case 670: result[index] = decrypted;result = strings;index = 672;encrypted = "";charIndex = 671;continue;
         case 671: result[index] = decrypted;result = strings;index = 673;encrypted = "";charIndex = 672;continue;
         case 672: result[index] = decrypted;result = strings;index = 674;encrypted = "";charIndex = 673;continue;
         case 673: result[index] = decrypted;result = strings;index = 675;encrypted = "";charIndex = 674;continue;
         case 674: result[index] = decrypted;result = strings;index = 676;encrypted = "";charIndex = 675;continue;
         case 675: result[index] = decrypted;result = strings;index = 677;encrypted = "";charIndex = 676;continue;
         case 676: result[index] = decrypted;result = strings;index = 678;encrypted = "";charIndex = 677;continue;
         case 677: result[index] = decrypted;result = strings;index = 679;encrypted = "";charIndex = 678;continue;
         case 678: result[index] = decrypted;result = strings;index = 680;encrypted = "";charIndex = 679;continue;
         case 679: result[index] = decrypted;result = strings;index = 681;encrypted = "";charIndex = 680;continue;
         case 680: result[index] = decrypted;result = strings;index = 682;encrypted = "";charIndex = 681;continue;
         case 681: result[index] = decrypted;result = strings;index = 683;encrypted = "";charIndex = 682;continue;
         case 682: result[index] = decrypted;result = strings;index = 684;encrypted = "";charIndex = 683;continue;
         case 683: result[index] = decrypted;result = strings;index = 685;encrypted = "";charIndex = 684;continue;
         case 684: result[index] = decrypted;result = strings;index = 686;encrypted = "";charIndex = 685;continue;
         case 685: result[index] = decrypted;result = strings;index = 687;encrypted = "";charIndex = 686;continue;
         case 686: result[index] = decrypted;result = strings;index = 688;encrypted = "";charIndex = 687;continue;
         case 687: result[index] = decrypted;result = strings;index = 689;encrypted = "";charIndex = 688;continue;
         case 688: result[index] = decrypted;result = strings;index = 690;encrypted = "";charIndex = 689;continue;
         case 689: result[index] = decrypted;result = strings;index = 691;encrypted = "";charIndex = 690;continue;
         case 690: result[index] = decrypted;result = strings;index = 692;encrypted = "";charIndex = 691;continue;
         case 691: result[index] = decrypted;result = strings;index = 693;encrypted = "";charIndex = 692;continue;
         case 692: result[index] = decrypted;result = strings;index = 694;encrypted = "";charIndex = 693;continue;
         case 693: result[index] = decrypted;result = strings;index = 695;encrypted = "";charIndex = 694;continue;
         case 694: result[index] = decrypted;result = strings;index = 696;encrypted = "";charIndex = 695;continue;
         case 695: result[index] = decrypted;result = strings;index = 697;encrypted = "";charIndex = 696;continue;
         case 696: result[index] = decrypted;result = strings;index = 698;encrypted = "";charIndex = 697;continue;
         case 697: result[index] = decrypted;result = strings;index = 699;encrypted = "";charIndex = 698;continue;
         case 698: result[index] = decrypted;result = strings;index = 700;encrypted = "";charIndex = 699;continue;
         case 699: result[index] = decrypted;result = strings;index = 701;encrypted = "";charIndex = 700;continue;
         case 700: result[index] = decrypted;result = strings;index = 702;encrypted = "";charIndex = 701;continue;
         case 701: result[index] = decrypted;result = strings;index = 703;encrypted = "";charIndex = 702;continue;
         case 702: result[index] = decrypted;result = strings;index = 704;encrypted = "";charIndex = 703;continue;
         case 703: result[index] = decrypted;result = strings;index = 705;encrypted = "";charIndex = 704;continue;
         case 704: result[index] = decrypted;result = strings;index = 706;encrypted = "";charIndex = 705;continue;
         case 705: result[index] = decrypted;result = strings;index = 707;encrypted = "";charIndex = 706;continue;
         case 706: result[index] = decrypted;result = strings;index = 708;encrypted = "";charIndex = 707;continue;
         case 707: result[index] = decrypted;result = strings;index = 709;encrypted = "";charIndex = 708;continue;
         case 708: result[index] = decrypted;result = strings;index = 710;encrypted = "";charIndex = 709;continue;
         case 709: result[index] = decrypted;result = strings;index = 711;encrypted = "";charIndex = 710;continue;
         case 710: result[index] = decrypted;result = strings;index = 712;encrypted = "";charIndex = 711;continue;
         case 711: result[index] = decrypted;result = strings;index = 713;encrypted = "";charIndex = 712;continue;
         case 712: result[index] = decrypted;result = strings;index = 714;encrypted = "";charIndex = 713;continue;
         case 713: result[index] = decrypted;result = strings;index = 715;encrypted = "";charIndex = 714;continue;
         case 714: result[index] = decrypted;result = strings;index = 716;encrypted = "";charIndex = 715;continue;
         case 715: result[index] = decrypted;result = strings;index = 717;encrypted = "";charIndex = 716;continue;
         case 716: result[index] = decrypted;result = strings;index = 718;encrypted = "";charIndex = 717;continue;
         case 717: result[index] = decrypted;result = strings;index = 719;encrypted = "";charIndex = 718;continue;
         case 718: result[index] = decrypted;result = strings;index = 720;encrypted = "";charIndex = 719;continue;
         // The final table slot; this case publishes the table and then runs the remaining field
         // initialisation before leaving the whole loop.
         case 719:
            {
               result[index] = decrypted;
               // stringTable must be assigned before the next line, because the Version is built
               // from one of its entries.
               stringTable = strings;
               // The constructor without arguments builds installState again from the same entry.
               installState = new Version(Install.stringTable[375]);
               // Platform flags start with Windows assumed; detectPlatform recomputes them at
               // start-up.
               onWindows = true;
               sessionPresent = false;
               onSolaris = false;
               adminPrivileged = false;
               String innerEncrypted = "";
               int innerState = -1;
               // A two-step inner loop: innerState -1 runs the default branch first, which sets 0,
               // and the second pass runs case 0 and leaves decodeLoop.
               while (true) {
                  String innerDecrypted = decryptString(toCharArrayMasked(innerEncrypted));
                  switch (innerState) {
                  case 0:
                     // Whatever the inner decode produced becomes the source path that
                     // getSourcePath returns.
                     baseDirectory = innerDecrypted;
                     dataStore = null;
                     licenseManager = null;
                     license = null;
                     fieldSeparator = "\t";
                     splashScreen = null;
                     hostName = null;
                     fileArgument = null;
                     cachedPid = null;
                     processId = null;
                     cachedHeader = null;
                     isFound = false;
                     guiDisabled = false;
                     verifyMode = false;
                     batchMode = false;
                     adminModeFlag = false;
                     dryRun = false;
                     reportMode = false;
                     canGoBack2 = false;
                     closing = false;
                     // -1 marks the headless choice as unset so that the first console option on
                     // the command line can claim it.
                     headlessMode = -1;
                     cacheFile = null;
                     tempDir = null;
                     logDir = null;
                     checksumOk = false;
                     backupFile = null;
                     aborted = false;
                     autoReboot = false;
                     finished = false;
                     firstRun = false;
                     isCleaned = false;
                     cancelled3 = false;
                     debugEnabled2 = false;
                     lastStepOk = false;
                     internalFlag = false;
                     obFlag = false;
                     debugLog = false;
                     gui = null;
                     // Help and the splash are allowed by default; only an explicit option turns
                     // this off.
                     proxyEnabled = true;
                     isReported = false;
                     hideProgress = false;
                     unattended = false;
                     // The default exit mode; exitInstallMsgSent turns a clean exit into status 2
                     // unless setInstallMode(1) was called.
                     installMode = 2;
                     targetPath = null;
                     sourceRoot = null;
                     configFile = null;
                     installRoot = null;
                     vco = null;
                     entryBlockOffset = 0L;
                     entryBlockSize = 0L;
                     entries = null;
                     exactPathMode = false;
                     forceOverwriteFlag = false;
                     installSet = null;
                     hasRelease = false;
                     hasProducts = true;
                     adlOk = false;
                     mainFrame = null;
                     statusText = null;
                     hasFrame = false;
                     docTarget = null;
                     accessPath = null;
                     // The license path starts from InstallDefaults, so loadLicenseInfo may find a
                     // path even when the host never called setLicensePath.
                     cachedPath = InstallDefaults.value;
                     pauseEnabled = false;
                     defaultHelpBroker = null;
                     japaneseHelpBroker = null;
                     chineseHelpBroker = null;
                     frenchHelpBroker = null;
                     germanHelpBroker = null;
                     italianHelpBroker = null;
                     bufferStart = 0;
                     errorCount = 0;
                     bufferLength = 0;
                     // Console input buffer for runLicensePrompt; the prompt may replace it with
                     // the bytes of a fixed answer in unattended mode.
                     buffer = new byte[2048];
                     checksum = null;
                     argumentList = null;
                     // Leaves the outer decode loop directly, ending the static initializer;
                     // nothing after this inner switch runs.
                     break decodeLoop;
                  default:
                     // First inner step: sets fontName and the first group of defaults, then
                     // switches innerState to 0 and loops once more.
                     fontName = innerDecrypted;
                     forceFlag = false;
                     checkLicense = false;
                     isPortable = false;
                     cancelled2 = false;
                     logDirectory = "";
                     exitRequested = false;
                     waitDialog = null;
                     componentList = null;
                     autoAccept = false;
                     nativeUtils = null;
                     retryCount = -1;
                     // Taken from the JVM default; main may replace it from an environment
                     // variable on Windows.
                     locale = Locale.getDefault();
                     localeMap = null;
                     componentList2 = null;
                     entrySeparator = null;
                     // The console object is created here, so every console.getStdout() or
                     // getStderr() call relies on the static initializer having finished.
                     console = new ConsoleStreams();
                     buildId = "";
                     innerEncrypted = "";
                     innerState = 0;
                     continue;
                  }
               }
            }
         // The first case to run, because charIndex starts at 720; it does not touch result or
         // index.
         case 720: vendorName = decrypted;encrypted = "";charIndex = 721;continue;
         case 721: helpFileName = decrypted;encrypted = "";charIndex = 722;continue;
         case 722: lockFileName = decrypted;encrypted = "";charIndex = 723;continue;
         case 723: logFileName = decrypted;encrypted = "";charIndex = 724;continue;
         case 724: applicationId = decrypted;encrypted = "";charIndex = 725;continue;
         case 725: productName = decrypted;encrypted = "";charIndex = 726;continue;
         // Ends the named-field run by sending control to the default case, which writes table
         // slot 0.
         case 726: appName = decrypted;encrypted = "";charIndex = -1;continue;
         // Reached once, with index still 0: it writes slot 0, sets index 1 and starts the
         // numbered cases at 0.
         default: result[index] = decrypted;result = strings;index = 1;encrypted = "";charIndex = 0;continue;
         }
      }
   }


	/**
	 * Checks whether the installer operations are available. They are only
	 * available on Windows, and only when the admin flag is set.
	 *
	 * @return true if the installer operations are available.
	 */
	public static boolean isAvailable()
	{
		// Because onWindows starts true, a call made before detectPlatform passes this test on
		// every platform and the result then rests on adminPrivileged alone.
		if (!isWindows()) 
		{
			return false;
		}

		// Only main sets this, so a host that constructs Install without running main always gets
		// false.
		return adminPrivileged;
	}
	
	/**
	 * Accessor for the Version.
	 *
	 * @return the data that describes the installation context.
	 */
	public static Version getVersion()
	{
		return installState;
	}

	/**
	 * Returns the computed build date for the installer.
	 *
	 * @return Computed build date, or an empty string if it can not be parsed.
	 */
	public static String getBuildDate()
	{
		// The text at entry 685 is parsed with the pattern at entry 686.
		String builddate = "", sdf = stringTable[686];
		
		// Parsing starts at character 17 of the text, so the first 17 characters are skipped; on
		// failure parse returns null and the result stays empty.
		ParsePosition pp = new ParsePosition(17);
		Date date = new SimpleDateFormat(sdf).parse(stringTable[685], pp);
		if (null != date) 
		{
			// The parsed date is rewritten with the output pattern at entry 684.
			SimpleDateFormat output = new SimpleDateFormat(stringTable[684]);
			builddate = output.format(date);
		}

		return builddate;
	}

	/**
	 * Returns the application location.
	 *
	 * @return the installer executable directory.
	 */	
	public static String getAppDirectory()
	{
		// Each pass of the slash-stripping loop below runs again only while this is false.
		boolean altFlow = Messages.enabled;
		String val = "";
		String path = stringTable[151];
		// The resource named at entry 151 is looked up on the system class path to find where the
		// installer was loaded from.
		URL url = ClassLoader.getSystemResource(path);
		if (url == null ) 
		{
			// Without that resource the answer is "." as given, without the trailing separator the
			// normal path adds.
			return new File(".").toString();
		}
		
		try 
		{
			// The second entry is resolved relative to the resource URL, and its file part is the
			// directory; the pattern at entry 149 in it is replaced by a space.
			url = new URL(url, stringTable[150]);
			path = url.getFile();
			path = path.replaceAll(stringTable[149], " ");
			
			// On Windows a URL file part such as /C:/app/ keeps losing leading slashes until none
			// is left (just one when Messages.enabled is set), giving C:/app/.
			do
			{
				// Strip the leading slashes from the path on Windows.
				if (path.length() > 0 && path.charAt(0) == '/' && isWindows()) 
				{
					path = path.substring(1);
				}
				else
				{
					break;
				}
			} while (!altFlow);
			
			val = path;
		} 
		catch (Exception e) 
		{
			val = "";
		}
		
		String sep = File.separator;
		// Forward slashes become the platform separator and one is appended when missing: C:/app/
		// becomes C:\app\ on Windows.
		val = val.replace('/', sep.charAt(0));
		if (!val.endsWith(sep))
		{
			val = val + File.separatorChar;
		}

		return val;
	}

	/**
	 * Obtains the information for the installed product.
	 *
	 * @return the product information or null if missing.
	 */
	public static RegistryKey getInstallInfo()
	{
		return dataStore;
	}

	/**
	 * Checks if the application's file is present.
	 * 
	 * @return true if the file exists - false otherwise.
	 */
	public static boolean hasLicenseFile()
	{
		// The directory comes from the system property at entry 40; if that property is missing,
		// the path starts with the text null.
		String val = System.getProperty(stringTable[40]);
		// The file is <property>/<entry 290>/<applicationId><entry 139>.
		File lf = new File(val + File.separator + stringTable[290] + File.separator + applicationId + stringTable[139]);
		return lf.exists();
	}

	/**
	 * Loads the installation information. If the application's file is
	 * present, the information is reset; otherwise a process is run to obtain
	 * the installation data.
	 */
	public static void loadInstallInfo()
	{
		boolean altFlow = Messages.enabled;
		// With the file present, the default registry data is used instead of running the lookup
		// commands.
		if (hasLicenseFile())
		{
			resetInstallInfo();
			// Returns here unless Messages.enabled is set, in which case the command lookup below
			// also runs.
			if (!altFlow) return;
		}

		String[] args = { stringTable[250], stringTable[247], stringTable[714] };
		String[] firstArgs = { stringTable[250], stringTable[247], stringTable[715] };
		Runtime r = Runtime.getRuntime();
		try
		{
			// The command ending in entry 715 is tried first and waited for; its exit code decides
			// which output is read.
			Process p = r.exec(firstArgs);
			p.waitFor();

			BufferedReader inputReader = null;
			if (p.exitValue() == 0)
			{
				// Exit code 0: the output of that first command is read.
				inputReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			}
			else
			{
				// Otherwise the command ending in entry 714 is started and its output is read
				// while it runs.
				p = r.exec(args);
				inputReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			}

			String line;
			ArrayList output = new ArrayList();
			while ((inputReader != null) && ((line = inputReader.readLine()) != null))
			{
				output.add(line);
				// With Messages.enabled set only the first output line is collected.
				if (altFlow) break;
			}

			if (null != inputReader) // ensure resource is closed
			{
				inputReader.close();
			}

			// The collected lines become the RegistryKey; it is kept only if the file at entry 196
			// exists in its directory.
			dataStore = new RegistryKey(output);
			boolean isValid = false;
			if ((null != dataStore) && 
			    (new File(dataStore.directory + File.separator + stringTable[196]).exists()))
			{
				isValid = true;
			}
			
			if (!isValid)
			{
				// Unlike resetInstallInfo, a failed check here drops the whole object, so
				// getInstallInfo() returns null.
				dataStore = null;
			}
		}
		catch (Exception ue)
		{
			// Any exception leaves dataStore as it was before this call.
			ue.printStackTrace();
		}
	}

	/**
	 * Obtains the licensing information.
	 *
	 * @return the license manager, or null if not loaded.
	 */
	public static LicenseManager getLicenseInfo()
	{
		return licenseManager;
	}

	/**
	 * Loads the licensing information. The license manager is dropped again
	 * when it holds no license data.
	 */
	public static void loadLicenseInfo()
	{
		// The manager's own data, when present, decides the licence session first.
		licenseManager = new LicenseManager();
		if (licenseManager != null)
		{
			if (licenseManager.getLicenseData() == null)
			{				
				licenseManager = null;
			}
			else
			{
				// the license file the server serves is the license file object of the session
				setLicenseSession(new License(new File(licenseManager.getLicenseData())));
			}
		}
		// a license file a host application named is the license file object of the session
		if (getLicensePath() != null)
		{
			// Runs after the block above, so a known license path replaces the session built from
			// the manager's data.
			setLicenseSession(new License(new File(getLicensePath())));
		}
	}

	/**
	 * @return true if the file exists - false otherwise.
	 */
	public static boolean hasLicenseFileAlt()
	{
		// Same existence test as hasLicenseFile, for the file named by helpFileName.
		File lf = getHardwareKeyFile();
		return lf.exists();
	}

	/**
	 * @return the file of the hardware key option: the dongles it asks for
	 */
	public static File getHardwareKeyFile()
	{
		String val = System.getProperty(stringTable[40]);
		// Same directory as hasLicenseFile: the property at entry 40, then entry 290.
		return new File(val + File.separator + stringTable[290] + File.separator + helpFileName);
	}

	/**
	 * Accessor for the current session data for licensing information.
	 *
	 * @return the current licensing session.
	 */
	public static License getLicenseSession()
	{
		return license;
	}

	/**
	 * Sets the current licensing session.
	 */
	public static void setLicenseSession(License lic)
	{
		license = lic;
	}

	/**
	 * @return the stored found state.
	 */
	public static boolean isLicenseValid()
	{
		// Backed by isFound, the flag the option at entry 654 sets; isDetailedMode returns the
		// same field.
		return isFound;
	}

	/**
	 * Resets the cached installation information.
	 */
	public static void resetInstallInfo()
	{
		// Builds the registry data with the RegistryKey defaults instead of command output.
		dataStore = new RegistryKey();
		boolean isValid = false;
		if ((null != dataStore) && 
		    (new File(dataStore.directory + File.separator + stringTable[196]).exists()))
		{
			// The data counts as valid only when the file at entry 196 exists in its directory.
			isValid = true;
		}

		if (!isValid)
		{
			// The object stays in place with empty fields, so getInstallInfo() is non-null after
			// this call.
			dataStore.directory = null;
			dataStore.keyName = null;
			dataStore.valueName = null;
		}
	}

	/**
	 * Returns the computed install source path for the installer.
	 * 
	 * @return Computed install source path.
	 */
	public static String getSourcePath()
	{
		return baseDirectory;
	}
	
	/**
	 * The product's root directory: the directory of the computed install path.
	 */
	public static File getProductRoot()
	{
		// The parent of getInstallPath(); null when that path has no parent.
		return new File(getInstallPath()).getParentFile();
	}

	/**
	 * Returns the computed install path for the installer.
	 *
	 * @return Computed install path.
	 */
	public static String getInstallPath()
	{
		// When Messages.enabled is set, none of the early returns below are taken and later
		// branches overwrite buildId.
		boolean altFlow = Messages.enabled;
		String path = getSourcePath();
		File f = new File(path);
		
		// First choice: the source path. Its parent joined with entries 367 and 368 is the answer.
		if (f.exists())
		{
			buildId = f.getParent() + File.separator + stringTable[367] + File.separator + stringTable[368];
			
			if (!altFlow)
				return buildId;
		}

		// Second choice: the installer's own directory, from getAppDirectory.
		path = getAppDirectory();
		f = new File(path);
		
		if (f.exists())
		{
			String t = f.getParent();
			if (null != t)
			{
				// Account for path being a root path
				if (t.endsWith(File.separator)) 
				{
					// For a parent ending in a separator, a root such as C:\, the text up to its
					// last separator is used: C:\ becomes C:, then C:\<367>\<368>.
					buildId = t.substring(0, t.lastIndexOf(File.separator)) + File.separator + stringTable[367] + File.separator + stringTable[368];
					if (!altFlow)
						return buildId;
				}
				
				// Usual case: with the application directory C:\tools\app\ the parent is C:\tools,
				// giving C:\tools\<367>\<368>.
				buildId = t + File.separator + stringTable[367] + File.separator + stringTable[368];
				if (!altFlow)
					return buildId;
			}

			// Without a parent, entry 367 is appended straight to the absolute path, with no
			// separator in between.
			buildId = f.getAbsolutePath() + stringTable[367] + File.separator + stringTable[368];
		}

		// Also reached when neither directory exists, in which case the value from an earlier call
		// (initially empty) is returned.
		return buildId;
	}

	
	/**
	 * Creates a new temporary file and runs a script, writing the process
	 * output into that file.
	 * 
	 * Note: the temporary file is marked deleteOnExit().
	 * 
	 * @param scriptName
	 *            The script to run.
	 * @return the temporary output file, or null if it could not be created.
	 */
	public static File runScriptToTempFile(String scriptName)
	{
		// The command is entries 285, 284 and 36 followed by the script name.
		String[] args = { stringTable[285], stringTable[284], stringTable[36], scriptName };
		Process p = null;
		File outFile = null;
		Runtime r = Runtime.getRuntime();

		try
		{
			// createTempFile needs a prefix of at least three characters; an invalid prefix or an
			// I/O error is printed and null is returned.
			outFile = File.createTempFile(stringTable[284], stringTable[283]);
			// The output file is removed at JVM exit, so callers must read it before the process
			// ends.
			outFile.deleteOnExit();

			p = r.exec(args);
			// The process output is written into the temporary file while the method waits for the
			// process to end.
			ProcessOutputRedirector.redirect(p, outFile.getAbsoluteFile());

			p.waitFor();

		}
		catch (Exception ue)
		{
			ue.printStackTrace();
		}

		// Returned even when starting the script failed, in which case the file exists but may be
		// empty.
		return outFile;
	}

	/**
	 * Runs the installer with the given text. Text containing '@' is passed
	 * with the target type "A", any other text with "P".
	 *
	 * @param question
	 *            the text to pass to the installer.
	 */
	public static void sendMessage(String question)
	{
		String targetType = "P";
		if (question.contains("@"))
		{
			targetType = "A";
		}
		
		// With an empty fourth argument, executeInstaller takes none of its special branches: the
		// command is the program, entry 144, entry 48, the text and A or P.
		runInstaller(stringTable[48], question, targetType);
	}

	/**
	 * Used to launch the installer in order to run a specified installer
	 * action.
	 * 
	 * @param arg1
	 *            the desired installer action.
	 * @param arg2
	 *            the first additional argument.
	 * @param arg3
	 *            the second additional argument.
	 */
	public static void runInstaller(String arg1, String arg2, String arg3)
	{
		// The empty fourth argument means only the first branch of executeInstaller can apply,
		// when arg2 is empty and arg3 is R.
		executeInstaller(arg1, arg2, arg3, "");
	}

	/**
	 * Handles the process launch for the installer.
	 */
	public static void executeInstaller(String arg1, String arg2, String arg3, String arg4)
	{
		// Builds an eight-element command: the program path and a0 to a6, with unused slots passed
		// as empty strings.
		boolean altFlow = Messages.enabled;
		File regFile = null;
		String command = stringTable[144];
		// Default layout: entry 144, then the three arguments, then the fourth argument and two
		// empty strings.
		String a0 = command, a1 = arg1, a2 = arg2, a3 = arg3, a4 = arg4, a5 = "", a6 = "";
		
		if (isWindows()) 
		{
			// On Windows the program file carries the suffix at entry 139 (dropped when
			// Messages.enabled is set); elsewhere the bare name is used.
			regFile = new File(stringTable[142] + File.separator + productName + stringTable[139]);
			if (altFlow) regFile = new File(stringTable[142] + File.separator + productName);
		}
		else 
		{
			regFile = new File(stringTable[142] + File.separator + productName);
		}
		
		String progPath = regFile.getAbsolutePath();
				
		// Case: no second argument, third argument R, fourth not R.
		if ((arg2.equals("")) && (arg3.equalsIgnoreCase("R")) && (!arg4.equalsIgnoreCase("R")))		
		{
			// With U as the fourth argument on Windows the layout is entry 146, entry 138, arg1,
			// entry 141.
			if (arg4.equalsIgnoreCase("U") && isWindows())
			{
				command = stringTable[146];
				
				a0 = command;
				a1 = stringTable[138];
				a2 = arg1;
				a3 = stringTable[141];
				a4 = "";
				
				if (altFlow)
				{
					command = stringTable[140];
					
					a0 = command;
					a3 = "";
					a4 = "";
				}
				
			}
			else
			{
				// Otherwise entry 140, arg1 and the empty arg2 follow the program path; for
				// example runInstaller(x, "", "R") gives {program, e140, x, "", "", "", "", ""}.
				command = stringTable[140];
				
				a0 = command;
				a1 = arg1;
				a2 = arg2;
				a3 = "";
				a4 = "";
			}
		}

		// Case: R as the fourth argument on Windows, which may override values set above.
		if (arg4.equalsIgnoreCase("R") && isWindows())
		{
			// Entry 148 precedes the action when it equals entry 48; any other action gets entry
			// 137.
			if (arg1.equalsIgnoreCase(stringTable[48]))
			{
				a1 = stringTable[148];
				a2 = arg1;
				
				if (altFlow) 
				{
					a1 = stringTable[137];
					a2 = arg1;
				}
			}
			else
			{
				a1 = stringTable[137];
				a2 = arg1;
			}
			
			// Without a second argument the command is entry 146 with entry 143 after the action.
			if (arg2.equals(""))
			{
				command = stringTable[146];

				a0 = command;
				a3 = stringTable[143];
				a4 = "";
				a5 = "";
				a6 = "";
				
				if (altFlow)
				{
					command = stringTable[147];
					a0 = command;
					a3 = stringTable[145];
					a4 = arg2;
					a5 = stringTable[143];
					a6 = "R";
				}
			}
			else
			{
				// With a second argument the command is entry 147, then entry 145, the argument,
				// entry 143 and a trailing R.
				command = stringTable[147];
				a0 = command;
				a3 = stringTable[145];
				a4 = arg2;
				a5 = stringTable[143];
				a6 = "R";
			}
		}
		
		String[] updateCommand = { progPath, a0, a1, a2, a3, a4, a5, a6 };
		try
		{
			Runtime r = Runtime.getRuntime();
			// The environment is the captured one plus the locale entry; the process is not waited
			// for and failures are only printed.
			r.exec(updateCommand, buildEnvironmentArray());
		}
		catch (Exception ue)
		{
			ue.printStackTrace();
		}
	}

	/**
	 * Moves an entry to the end of a path list, dropping other copies of it.
	 *
	 * @return the path list with the entry at its end.
	 */
	public static String moveToEndOfPath(String val, String adt)
	{
		boolean altFlow = Messages.enabled;
		String path = "";
		// splitPathVariable drops exact duplicates first, so each remaining copy is tested here.
		String tempPaths[] = splitPathVariable(val);
		for (int index = 0; index < tempPaths.length; index++)
		{
			// Copies equal to the entry, ignoring case, are skipped so that it appears only once,
			// at the end.
			if (tempPaths[index].equalsIgnoreCase(adt))
				continue;

			path += tempPaths[index] + File.pathSeparator;
			if (altFlow) break;
		}
		
		// Example on Windows: a;b;c with b gives a;c;b. When Messages.enabled is set, only the
		// first kept entry is copied before b is appended.
		return path + adt;
	}

	/**
	 * Obtains the value stored for a key in the captured output.
	 *
	 * @param key
	 *            describing variable to get.
	 * @return value associated with the 'key' item.
	 */
	public static String getValueFor(String key)
	{
		String result = "";
		StringBuffer buf = new StringBuffer();
		
		// Fills buf with the program's output, each line followed by the value of the property at
		// entry 29.
		runAndCaptureOutput(buf);
	
		// The first occurrence anywhere in the output counts, even inside a longer name.
		int index = buf.indexOf(key);
		if (index >= 0)
		{
			int next = buf.indexOf(System.getProperty(stringTable[29]), index);
			// Skips the key and one more character, such as an equals sign: in A=1 then KEY=val,
			// key KEY gives val. Every captured line ends with the terminator, so one follows any
			// match.
			result = buf.substring(index + key.length() + 1, next);
		}
		return result;
	}

	/**
	 * Runs the installer front end to query a value.
	 * 
	 * @param queryString
	 *            the value to query.
	 * @param mode
	 *            the query mode.
	 * @return the queried value, or an empty string.
	 */
	public static String queryInstaller(String queryString, String mode)
	{
		boolean altFlow = Messages.enabled;
		File regFile = null;
		// The command is the program, entry 718, a mode word, the query and a second mode word.
		String winVal = stringTable[718];
		String a2 = "", a3 = "";
		String method = "";
		if (isWindows()) 
		{
			regFile = new File(stringTable[142] + File.separator + productName + stringTable[139]);
			// The command lookup runs only when Messages.enabled is not set; otherwise the method
			// falls to the code after this block.
			if (!altFlow)
			{
				String progPath = regFile.getAbsolutePath();
				// Mode R uses entries 143 and 137, or 148 instead of 137 when the query equals
				// entry 48.
				if (mode.equalsIgnoreCase("R"))
				{
					a2 = stringTable[143];
					a3 = stringTable[137];
					
					if (queryString.equalsIgnoreCase(stringTable[48])) 
					{
						a3 = stringTable[148];
						if (altFlow)
						{
							a3 = stringTable[137];
						}
					}
				}
				else if (mode.equalsIgnoreCase("U")) 
				{
					a2 = stringTable[141];
					a3 = stringTable[138];
					
					if (altFlow)
					{
						a2 = stringTable[143];
						a3 = stringTable[717];
					}
				}
				else
				{
					a2 = stringTable[143];
					a3 = stringTable[717];
				}
				
				String[] queryCommand = { progPath, winVal, a3, queryString, a2 };

				try
				{
					Runtime r = Runtime.getRuntime();
					Process p = r.exec(queryCommand, buildEnvironmentArray());

					// Read the process output and keep the value of the marked line.
					String line;
					InputStream inputStream = p.getInputStream();
					InputStreamReader reader = new InputStreamReader(inputStream);
					BufferedReader inputReader = new BufferedReader(reader);

					while ((line = inputReader.readLine()) != null)
					{
						// Lines that start with the marker at entry 716 carry the answer from
						// their seventh character on; without Messages.enabled the last such line
						// wins.
						if (line.length() != 0 && line.startsWith(stringTable[716]))
						{
							method = line.substring(6);
							if (altFlow) break;
						}
					}

					if (null != inputReader) // ensure resource is closed
					{
						inputReader.close();
					}

					if (null != reader) // ensure resource is closed
					{
						reader.close();
					}
					
					if (null != inputStream) // ensure resource is closed
					{
						inputStream.close();
					}

					// The reply is complete once the output has been read, so the wait only reaps
					// the process.
					p.waitFor();
					return method;
				}
				catch (Exception ue)
				{
					ue.printStackTrace();
				}

				return method;
			}
		}

		// Off Windows, mode R has no answer and any other mode is served from the captured program
		// output.
		if (mode.equalsIgnoreCase("R"))
		{
			return "";
		}
		else 
		{
			return getValueFor(queryString);
		}
	}

	/**
	 * Converts the Path variable to an array of values.
	 * 
	 * @return the path variable items ... duplicates reduced.
	 */
	public static String[] splitPathVariable(String path)
	{
		boolean altFlow = Messages.enabled;
		ArrayList paths = new ArrayList();
		// Semicolon on Windows and colon elsewhere, the same characters File.pathSeparator uses on
		// those platforms.
		String delim = ";";
		if (!isWindows()) delim = ":";

		// Separators are normalised first, so on Windows a/b and a\b count as duplicates; a null
		// path throws NullPointerException at the next line.
		path = normalizeSeparators(path);
		if (!path.equals(""))
		{
			int last = 0;
			int index = path.indexOf(delim);
			// A path without any delimiter becomes a one-element array.
			if (index == -1)
			{
				paths.add(path);
				if (!altFlow) return (String[])paths.toArray(new String[paths.size()]);
			}
			
			while (index != -1)
			{
				// Duplicates are compared exactly: a;b;a;c gives a, b, c, and a;;b keeps an empty
				// string in the middle once.
				if (!paths.contains(path.substring(last, index)))
				{
					paths.add(path.substring(last, index));
				}
				
				last = index + 1;
				// A trailing delimiter leaves last at the end of the string, so a; yields just a.
				if (last < path.length())
				{
					index = path.indexOf(delim, last);
					if (altFlow) index = -1;
				}
				else
				{
					index = -1;
					if (altFlow) break;
				}
			}
			
			// The text after the last delimiter is the final element unless it repeats an earlier
			// one.
			if (last < path.length())
			{
				if (!paths.contains(path.substring(last)))
				{
					paths.add(path.substring(last));
				}
			}
		}
	
		return (String[])paths.toArray(new String[paths.size()]);
	}

	/**
	 * Runs a process listing command and checks its first output line.
	 * 
	 * @return true, if the listed process was found.
	 */
	public static boolean checkInstallerStatus()
	{
		boolean success = false;
		String[] commands = new String[3];
		String val = null;
		
		// The platform property at entry 44 decides the command's first element below.
		val = System.getProperty(stringTable[44]);
		// When onWindows is false the array stays all null. exec then throws, and the catch
		// returns false.
		if (onWindows)
		{
			// Two property values select the command at entry 45; every other Windows value, or
			// Messages.enabled, selects entry 43.
			if ( val.equals(stringTable[42]) || val.equals(stringTable[41]) )
			{
				commands[0] = stringTable[45];
				commands[1] = stringTable[46];
				commands[2] = stringTable[193];
				
				if (Messages.enabled)
				{
					commands[0] = stringTable[43];
					commands[1] = stringTable[46];
					commands[2] = stringTable[193];
				}
			}
			else
			{
				commands[0] = stringTable[43];
				commands[1] = stringTable[46];
				commands[2] = stringTable[193];
			}
		}

		Process process = null;
		try
		{
			Runtime r = Runtime.getRuntime();
			process = r.exec(commands);

			String line;
			BufferedReader inputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			if (inputReader != null)
			{
				// Only the first output line is inspected.
				line = inputReader.readLine();
				if (line != null)
				{
					// Upper-case prefix at entry 194 means found.
					if (line.toUpperCase().startsWith(stringTable[194])) 
					{
						success = true;
					}
				}

				inputReader.close();
				
				if (line != null)
				{
					// Fall back to the full task list check
					if (line.toUpperCase().startsWith(stringTable[195]))
					{
						success = hasMatchingProcess();
					}
				}
			}

			return success;
		}
		catch (Exception ie)
		{
			console.getStdout().println(ie);
			return false;
		}
	}

	/**
	 * Tests the task list for the named process.
	 * 
	 * @return true, if the named process is listed.
	 */
	private static boolean hasMatchingProcess()
	{   
		// Six-part command built from entries 250, 247, 252, 251, 248 and 249.
		String[] taskListCommand = { stringTable[250], stringTable[247], stringTable[252], stringTable[251], stringTable[248], stringTable[249] };
		Process process = null;
		boolean success = false;
		
		try
		{
			Runtime r = Runtime.getRuntime();
			process = r.exec(taskListCommand);
			InputStream inputStream = process.getInputStream();
			InputStreamReader reader = new InputStreamReader(inputStream);
			BufferedReader inputReader = new BufferedReader(reader);

			String line = null;
			while ((line = inputReader.readLine()) != null)
			{
			  // Unlike checkInstallerStatus, this is a case-sensitive match anywhere in the line,
			  // and the first hit ends the scan.
			  if (line.contains(stringTable[194]))
			  {
			  	success = true;
			  	break;
			  }
			}

			if (null != inputReader) // ensure resource is closed
			{
				inputReader.close();
			}
			
			if (null != reader) // ensure resource is closed
			{
				reader.close();
			}
			
			if (null != inputStream) // ensure resource is closed
			{
				inputStream.close();
			}
			
			process.waitFor();
		} 
		catch (Exception ie)
		{
			// the result found so far is returned
		}
		
		return success;
	}

	/**
	 * Terminates the processes listed for the given drive.
	 */
	private static boolean killMatchingProcesses(char driveLetter)
	{
		boolean altFlow = Messages.enabled;
		// Lists processes with entries 433 and 434 as arguments, then scans each line.
		String processCommand[] = { stringTable[250], stringTable[247], stringTable[433], stringTable[251], stringTable[434], stringTable[249] };
		boolean success = false;
		
		try
		{
			Process terminate = null;
			Runtime r = Runtime.getRuntime();
			Process p = r.exec(processCommand);
			String process;
			InputStream inputStream = p.getInputStream();
			InputStreamReader reader = new InputStreamReader(inputStream);
			BufferedReader inputReader = new BufferedReader(reader);
			
			while ((process = inputReader.readLine()) != null)
			{
				// The drive marker at entry 432 and the command marker at entry 435 are looked for
				// separately on every line.
				int index = process.indexOf(stringTable[432]);
				int commandIndex = process.indexOf(stringTable[435]);
				
				String command = "";
				
				check:
				{
					// A line with the drive marker counts when the text 26 characters after the
					// marker's start names the drive. A match sets success and skips the rest of
					// that line; success then carries over to later lines.
					if (index >= 0)
					{
						// the text after the first marker has to name the selected drive
						if (!process.substring(index + 26).trim().equalsIgnoreCase(String.valueOf(driveLetter)))
						{
							break check;
						}
						success = true;
						if (!altFlow) break check;
					}
						
					// Only lines without the drive marker reach this point with success already
					// set, so the drive line and the command line are separate lines.
					if (commandIndex >= 0)
					{
						// The command text starts six characters after its marker.
						process = process.substring(commandIndex + 6);
						process = process.trim();
						if (true == success)
						{
							command = process;
							
							// The command run is entry 436, entry 431, the drive as X: and the
							// captured text; it is waited for and then the scan stops.
							String[] allowedCommand = { stringTable[436], stringTable[431], driveLetter + ":", command };
							terminate = r.exec(allowedCommand);
							terminate.waitFor();
							if (!altFlow) break;
						}
					}
				}
				
				if (altFlow) break;
			}

			if (null != inputReader) // ensure resource is closed
			{
				inputReader.close();
			}

			if (null != reader) // ensure resource is closed
			{
				reader.close();
			}

			if (null != inputStream) // ensure resource is closed
			{
				inputStream.close();
			}
			
			p.waitFor();
			return success;
		}
		catch (Exception re)
		{
			// Any exception reports false, even when a command already ran.
			return false;
		}
	}
	
	/**
	 * Searches the process list, optionally for a given user, for a line that
	 * contains the process name and one of two owner markers.
	 */
	public static boolean searchProcessList(String processName, String username)
	{
		boolean altFlow = Messages.enabled;
		boolean foundProcess = false;
		
		String line = "";
		try
		{
			ProcessBuilder processBuilder = null;
			// With an empty user name the command takes entry 245; otherwise entry 241 and the
			// name follow entry 244. A null name throws, is printed and gives false.
			if (username.isEmpty())
			{
				processBuilder = new ProcessBuilder(stringTable[244], stringTable[245]);
			}
			else
			{
				processBuilder = new ProcessBuilder(stringTable[244], stringTable[241], username);
			}
	
			Process process = processBuilder.start();
			BufferedReader inputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
	
			if (inputReader != null)
			{
				while ((line = inputReader.readLine()) != null && !foundProcess)
				{
					if (!line.trim().equals(""))
					{
						// Lines are lower-cased but processName is not, so callers must pass it in
						// lower case to match.
						if (line.toLowerCase().contains(processName))
						{
							// The line must also contain one of the markers at entries 243 and
							// 242.
							if (line.toLowerCase().contains(stringTable[243]) || line.toLowerCase().contains(stringTable[242]))
							{
								foundProcess = true;
								if (altFlow) break;
							}
						}
					}
				}
	
				inputReader.close();
			}
		}
		catch (Exception ie)
		{
			console.getStdout().println(ie);
		}
	
		return foundProcess;
	}
	
	/**
	 * Checks whether the output of a query command contains the target name.
	 */
	public static boolean isNameListed(String target)
	{
		boolean altFlow = Messages.enabled;
		boolean result = false;
		
		try
		{
			// Query command from entries 240, 238, 237 and 239; every non-blank output line is
			// lower-cased before the test.
			String[] queryVarsCommand = { stringTable[240], stringTable[238], stringTable[237], stringTable[239] };
		
			Process process = Runtime.getRuntime().exec(queryVarsCommand);
			BufferedReader inputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;
		
			if (inputReader != null)
			{
				while ((line = inputReader.readLine()) != null && !result)
				{
					if (!line.trim().equals(""))
					{
						// target is used as given, so an upper-case target never matches.
						if (line.toLowerCase().contains(target))
						{
							result = true;
							if (altFlow) break;
						}
					}
				}
				inputReader.close();
			}
		}
		catch (Exception ie)
		{
			ie.printStackTrace();
		}
		
		return result;
	}
			
	/**
	 * Searches a list of variables for a key/value pair using pieces of quoting
	 * information.
	 * 
	 * @param target
	 *            the name of the variable to check.
	 * @param newValue
	 *            the value to look for in the quoted text.
	 * @return the matching status.
	 */
	public static boolean containsQuotedValue(String target, String newValue)
	{
		boolean altFlow = Messages.enabled;
		boolean result = false;
		
		try
		{
			// The filter argument is entry 295, the target and a closing double quote, appended as
			// the last command element.
			String match = stringTable[295] + target + "\"";
			String[] queryVarsCommand = { stringTable[240], stringTable[238], stringTable[237], stringTable[239], stringTable[294], match };

			Process process = Runtime.getRuntime().exec(queryVarsCommand);
			BufferedReader inputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;

			if (inputReader != null)
			{
				while ((line = inputReader.readLine()) != null && !result)
				{
					if (line.trim().equals(""))
					{
						continue;
					}
					
					// Each line is taken to start with a quote: the first character is dropped and
					// the text up to the next quote is kept, so "abc" x gives abc.
					if (line.contains("\"") && (line.length() > 1))
					{
						int index = 0, offset = 1;
						line = line.substring(offset);
						// A line whose only quote is its first character gives -1 here; substring
						// then throws and the catch ends the scan with the result so far.
						index = line.indexOf("\"");
						line = line.substring(0, index);
						// newValue is compared with the lower-cased text and so must itself be
						// lower case.
						if (line.toLowerCase().contains(newValue))
						{
							result = true;
							if (altFlow) break;
						}
					}
				}

				inputReader.close();
			}
		}
		catch (Exception ie)
		{
			ie.printStackTrace();
		}
		
		return result;
	}
			
	/**
	 * Runs two commands with the captured environment and collects the
	 * non-empty tokens of their output in lower case.
	 * 
	 * @return the collected tokens.
	 */
	public static ArrayList<String> collectLowerTokens()
	{
		boolean altFlow = Messages.enabled;
		ArrayList<String> result = new ArrayList<String>();
		
		try
		{
			StringBuffer buf = new StringBuffer();
			// The program's output, plus the extra line at entry 343, is reused below as the
			// environment of both commands.
			runAndCaptureOutput(buf);			
			buf.append(stringTable[343]);

			// Split at the value of the property at entry 29, the same value runAndCaptureOutput
			// puts after each line.
			String[] envvars = buf.toString().split(System.getProperty(stringTable[29]));
			// The pattern at entry 341 splits each output line into tokens; empty tokens are
			// dropped and duplicates kept.
			Pattern pattern = Pattern.compile(stringTable[341]);
			Process process;
			InputStream inputStream;
			InputStreamReader reader;
			BufferedReader inputReader;
			String line = null;
			
			Runtime r = Runtime.getRuntime();
			// First command: entries 285, 342, 344 and 340.
			String[]command = { stringTable[285], stringTable[342], stringTable[344], stringTable[340] };
			process = r.exec(command, envvars);
	
			inputStream = process.getInputStream();
			reader = new InputStreamReader(inputStream);
			inputReader = new BufferedReader(reader);
			while ((inputReader != null) && ((line = inputReader.readLine()) != null))
			{
				if (line.length() == 0) continue;
	
				String[] tokens = pattern.split(line);
				for (int index = 0; index < tokens.length; index++)
				{
					if (tokens[index].length() > 0)
					{
						result.add(tokens[index].toLowerCase());
					} 
					if (altFlow) break;
				}
				
				if (altFlow) break;
			}
	
			if (null != inputReader) // ensure resource is closed
			{
				inputReader.close();
			}
	
			if (null != reader) // ensure resource is closed
			{
				reader.close();
			}
	
			if (null != inputStream) // ensure resource is closed
			{
				inputStream.close();
			}
			
			process.waitFor();
	
			// Second command: the same except entry 339 instead of 344; its tokens follow the
			// first command's in the list.
			command = new String[] { stringTable[285], stringTable[342], stringTable[339], stringTable[340] };
			process = r.exec(command, envvars);
	
			inputStream = process.getInputStream();
			reader = new InputStreamReader(inputStream);
			inputReader = new BufferedReader(reader);
			while ((inputReader != null) && ((line = inputReader.readLine()) != null))
			{
				if (line.length() == 0) continue;
	
				String[] tokens = pattern.split(line);
				for (int index = 0; index < tokens.length; index++)
				{
					if (tokens[index].length() > 0)
					{
						result.add(tokens[index].toLowerCase());
					} 
					if (altFlow) break;
				}
				
				if (altFlow) break;
			}
	
			if (null != inputReader) // ensure resource is closed
			{
				inputReader.close();
			}
	
			if (null != reader) // ensure resource is closed
			{
				reader.close();
			}
	
			if (null != inputStream) // ensure resource is closed
			{
				inputStream.close();
			}
			
			// we don't care about the exit value.
			process.waitFor();	
		}
		catch (Exception ie)
		{
			ie.printStackTrace();
		}

		return result;
	}


  /**
   * Reads the file line by line and collects a lower-cased name from each token matching the
   * pattern at entry 719.
   */
  public static ArrayList<String> readNames(File file)
  {
    // When Messages.enabled is set, each loop below stops after its first pass.
    boolean flag = Messages.enabled;
    ArrayList names = new ArrayList();
    try {
      Pattern pattern = Pattern.compile(stringTable[341]);
      BufferedReader reader = new BufferedReader(new FileReader(file));
      String line = null;
      while ((line = reader.readLine()) != null) {
        if (line.length() == 0)
          continue;
        String[] parts = pattern.split(line);
        for (int i = 0; i < parts.length; i++) {
          if (Pattern.matches(stringTable[719], parts[i]))
          {
            // The tail starts at the first occurrence of entry 720 in the token and is cut at its
            // first hyphen; a tail without a hyphen throws, which the catch prints, keeping the
            // names found so far.
            String tail = parts[i].substring(parts[i].indexOf(stringTable[720]));
            names.add(tail.substring(0, tail.indexOf("-")).toLowerCase());
          }
          if (flag)
            break;
        }
        if (flag) {
          break;
        }
      }
      if (null != reader)
        reader.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return names;
  }

  /**
   * Looks for a line holding both entry 683 and entry 1.
   */
  public static boolean fileHasPrimary(File file)
  {
    return fileHasMatch(stringTable[683], stringTable[1], file, false);
  }

  public static boolean fileContainsMarker(File file)
  {
    // A plain containment test for the text at entry 47, using the absolute file.
    return fileContains(stringTable[47], file.getAbsoluteFile());
  }

  public static boolean fileHasSecondary(File file)
  {
    // Looks for a line holding both entry 197 and entry 198.
    return fileHasMatch(stringTable[197], stringTable[198], file.getAbsoluteFile(), false);
  }

  public static boolean fileHasTertiary(File file)
  {
    // Looks for a line holding both entry 1 and entry 0.
    return fileHasMatch(stringTable[1], stringTable[0], file.getAbsoluteFile(), false);
  }

  public static boolean fileHasAnyMarker(File file)
  {
    // Tries the pair at entries 679 and 681 first, and the pair at entries 682 and 680 only when
    // the first finds nothing.
    boolean found = fileHasMatch(stringTable[679], stringTable[681], file.getAbsoluteFile(), false);
    if (!found) {
      found = fileHasMatch(stringTable[682], stringTable[680], file.getAbsoluteFile(), false);
    }
    return found;
  }

  /**
   * Returns true at the first line containing text; a missing or unreadable file is printed and
   * gives false.
   */
  public static boolean fileContains(String text, File file)
  {
    boolean found = false;
    try {
      BufferedReader reader = new BufferedReader(new FileReader(file.getAbsolutePath()));
      String line = null;
      while ((line = reader.readLine()) != null) {
        if (line.indexOf(text) != -1)
        {
          found = true;
          break;
        }
      }
      if (null != reader)
        reader.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return found;
  }

  // Looks for a line holding both texts; with requireZero set, such a line only counts
  // when one of its space-separated fields is "0", and reading goes on to the next lines.
  public static boolean fileHasMatch(String first, String second, File file, boolean requireZero)
  {
    // Every caller in this class passes false for requireZero, so the first line holding both
    // texts ends the search.
    boolean flag = Messages.enabled;
    boolean found = false;
    try {
      BufferedReader reader = new BufferedReader(new FileReader(file.getAbsolutePath()));
      String line = null;
      while ((line = reader.readLine()) != null) {
        if ((line.indexOf(first) != -1) && (line.indexOf(second) != -1))
        {
          found = true;
          if (requireZero) {
            found = false;
            // With requireZero, a b 0 counts while a b 1 does not and reading goes on;
            // Messages.enabled limits the field test to the first field.
            String[] fields = new String(line).split(" ");
            for (int i = 0; i < fields.length; i++) {
              if (fields[i].compareToIgnoreCase("0") == 0)
              {
                found = true;
                if (!flag)
                  break;
              }
              if (flag)
              {
                break;
              }
            }
            if (!flag)
              continue;
          }
          if (found) {
            break;
          }
        }

      }

      if (null != reader)
        reader.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return found;
  }

  public static String getProcessKey()
  {
    // Example: process id 4242 gives 4242 followed by a dot and vendorName.
    return getPid() + "." + vendorName;
  }

  public Install()
  {
    // Each test looks for a marker inside a system property and only ever sets its flag; nothing
    // here clears a flag.
    if (System.getProperty(stringTable[372]).indexOf(stringTable[374]) != -1) {
      forceFlag = true;
    }
    // Case mapping uses Locale.ENGLISH so the comparison does not depend on the default locale's
    // case rules.
    if (System.getProperty(stringTable[44]).toLowerCase(Locale.ENGLISH).indexOf(stringTable[369]) != -1) {
      checkLicense = true;
    }
    if (System.getProperty(stringTable[370]).indexOf(stringTable[373]) != -1) {
      cancelled2 = true;
    }
    if (System.getProperty(stringTable[44]).toUpperCase(Locale.ENGLISH).indexOf(stringTable[371]) != -1) {
      isPortable = true;
    }

    // Rebuilds installState from the same entry the static initializer used.
    installState = new Version(stringTable[375]);
  }

  public Install(MSITK_installSet set) {
    // The install set is copied into static fields before any flags are derived.
    loadSet(set);
    // This builds a second object rather than running the other constructor on this one; because
    // the state it sets is static, the effect is the same.
    new Install();
  }
  public Install(MSITK_installSet set, JFrame frame) {
    loadSet(set);
    // Goes through Install(JFrame), which records the frame and then runs the no-argument
    // constructor on yet another object.
    new Install(frame);
  }
  private void loadSet(MSITK_installSet set) {
    sourceRoot = set.getSource();
    targetPath = set.getTarget();
    docTarget = set.getDocTarget();
    vco = set.getVCO();
    // Marks the run as hosted: runInstall then applies the set to the engine, skips the splash and
    // waits for releaseGui.
    forceOverwriteFlag = true;
    hasRelease = set.hasRelease();
    hasProducts = set.hasProducts();
    installSet = set;
    adlOk = set.ok2useADL();
    accessPath = set.getAccessPath();
  }

  public Install(JFrame frame)
  {
    // hasFrame keeps releaseGui from disposing a window the host owns.
    mainFrame = frame;
    hasFrame = true;
    new Install();
  }

  public Install(String path, boolean reboot)
  {
    // Console run with a response file: guiDisabled is set before the file is resolved.
    guiDisabled = true;
    autoReboot = reboot;
    // Before detectPlatform has run, hostName is null, and File(null, name) treats the name as if
    // no parent were given; a missing or unreadable file leaves cacheFile null after a message on
    // the error stream.
    cacheFile = resolveFile(path);
    new Install();
  }

  public static MSITK_installSet getInstallSet()
  {
    return installSet;
  }

  /**
   * The result names the per-process directory under entry 7 and the log files, so every caller
   * must see the same value for one run.
   */
  @MarkerAnnotation
  public static String getPid() {
    // Lookup order is the environment variable, then cachedPid, then processId, and only then the
    // runtime name.
    String pid = System.getenv(stringTable[12]);
    if (pid != null) {
      return pid;
    }
    if (cachedPid != null) {
      return cachedPid;
    }
    if (processId != null) {
      return processId;
    }
    loadPid();
    return processId;
  }

  public static String getCachedPid()
  {
    return cachedPid;
  }

  public static String readRuntimePid() {
    // The runtime name usually has the form pid@host, for example 4242@build01, which gives 4242;
    // a name without @ makes substring throw.
    String name = ManagementFactory.getRuntimeMXBean().getName();
    return name.substring(0, name.indexOf("@"));
  }

  public static void loadPid() {
    // Same parsing as readRuntimePid, but the result is stored for getPid.
    String name = ManagementFactory.getRuntimeMXBean().getName();
    processId = name.substring(0, name.indexOf("@"));
  }

  public static void setPid(String pid) {
    processId = pid;
  }

  public static void setLogDirectory(String directory) {
    // For example /tmp gives /tmp/ followed by logFileName; a forward slash is used on every
    // platform.
    logDirectory = directory + "/" + logFileName;
  }

  public static String getLogDirectory() {
    return logDirectory;
  }

  public static void setQuiet(boolean quiet) {
    // Backed by exitRequested, which showMessage(int, ...) shadows with a local variable, so its
    // dialogs do not change this flag.
    exitRequested = quiet;
  }

  public static boolean isQuiet() {
    return exitRequested;
  }

  public static ArrayList getEntries()
  {
    if (null == componentList) {
      componentList = new ArrayList();
    }
    return componentList;
  }

  public static String joinEntries() {
    boolean flag = Messages.enabled;
    // A separator is chosen first so that none of the joined entries contains it.
    chooseSeparator();
    StringBuffer buffer = new StringBuffer();
    if (componentList2 != null) {
      Iterator iterator = componentList2.iterator();
      while (iterator.hasNext()) {
        String entry = (String)iterator.next();
        // The separator goes between entries only, never before the first: a@b and c give a@b!c,
        // because @ is used and ! is the first free code.
        if (buffer.length() != 0)
          buffer.append(getSeparator());
        buffer.append(entry);
        if (flag) {
          break;
        }
      }
    }
    return buffer.toString();
  }

  public static String getSeparator() {
    // Default before chooseSeparator has run.
    if (entrySeparator == null)
      return "@";
    return entrySeparator;
  }

  // Picks a printable character that no entry contains, preferring '@'.
  public static void chooseSeparator() {
    boolean flag = Messages.enabled;
    ArrayList candidates = new ArrayList();
    Object entry;
    // Candidates are the codes 33 to 127; Messages.enabled keeps only 33.
    for (int i = 33; i <= 127; i++)
    {
      candidates.add(Integer.valueOf(i));
      if (flag) {
        break;
      }
    }
    if (null != componentList2) {
      Iterator iterator = componentList2.iterator();
      while (iterator.hasNext()) {
        entry = (String)iterator.next();
        for (int j = 0; j < ((String)entry).length(); j++) {
          // Integer.valueOf on a char widens it to int, so remove(Object) drops the matching
          // candidate instead of removing by position.
          candidates.remove(Integer.valueOf(((String)entry).charAt(j)));
          if (flag) {
            break;
          }
        }
        if (flag) {
          break;
        }
      }
    }
    // @ is kept when still free; with Messages.enabled the code goes on and the first remaining
    // candidate wins instead.
    if (candidates.contains(Integer.valueOf(64)))
    {
      entrySeparator = "@";
      if (!flag) {
        return;
      }
    }
    // If the entries use all 95 codes, the list is empty and get(0) throws
    // IndexOutOfBoundsException.
    entrySeparator = candidates.get(0).toString();
    entrySeparator = Character.toString((char)Integer.parseInt(entrySeparator));
  }

  public static void writeAndRunScript(File file) {
    // Runs only off Windows; on Windows nothing is written or run.
    if (isWindows())
      return;
    FileOutputStream fileStream = null;
    OutputStreamWriter streamWriter = null;
    // The script is created in the working directory and named after the process id plus entry
    // 695.
    File scriptFile = new File(getPid() + stringTable[695]);
    try {
      fileStream = new FileOutputStream(scriptFile);
      streamWriter = new OutputStreamWriter(fileStream);
      BufferedWriter writer = new BufferedWriter(streamWriter);
      // One line: the absolute path of the target, a tab and entry 697.
      String line = new String(file.getAbsolutePath() + "\t" + stringTable[697] + "\n");
      if (null != writer) {
        writer.write(line);
        writer.flush();
        writer.close();
      }
      if (null != fileStream)
        fileStream.close();
      // The command is entry 696 followed by the script path; the script is deleted once it has
      // ended.
      Runtime.getRuntime().exec(stringTable[696] + scriptFile.getAbsolutePath()).waitFor();
      scriptFile.delete();
    }
    catch (Exception e)
    {
    }
  }

  public void writeHostLog()
  {
    String hostName = null;
    try {
      // Falls back to entry 709 when the local host name cannot be found.
      hostName = InetAddress.getLocalHost().getHostName();
    } catch (Exception e) {
      hostName = stringTable[709];
    }

    StringBuffer entries = new StringBuffer();
    // The program output collected here is written into the log below.
    runAndCaptureOutput(entries);
    boolean supportedWindows = false;
    // The version note is written only when checkWindowsVersion finds a matching line.
    if (isWindows())
      supportedWindows = checkWindowsVersion(System.getProperty(stringTable[44]));
    // Per-process log under entry 346, named after the process id plus entry 13; appendLine and
    // pauseIfNeeded use the same name.
    File logFile = new File(stringTable[346] + File.separator + getPid() + stringTable[13]);
    String logPath = logFile.getPath();
    logFile = new File(logFile.getAbsolutePath());
    if (!logFile.getParentFile().exists())
      logFile.getParentFile().mkdirs();
    // The script is run on the log's directory before anything is written.
    writeAndRunScript(logFile.getParentFile());
    Calendar calendar = Calendar.getInstance();
    try {
      // Opened in append mode, so each run adds a block to an existing log.
      BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(logPath, true));
      // Header: a localized label, the property at entry 347 and the current time.
      out.write(new String(Messages.localize(stringTable[701]) + System.getProperty(stringTable[347]) + stringTable[93] + calendar.getTime() + stringTable[699]).getBytes());
      // Version line with the installer version and the properties at entries 44 and 614.
      out.write(new String(MessageFormat.format(Messages.localize(stringTable[702]), new Object[] { getVersion().getText(), System.getProperty(stringTable[44]), System.getProperty(stringTable[614]) })).getBytes());
      if (supportedWindows) {
        out.write(new String(Messages.localize(stringTable[703])).getBytes());
      }
      out.write(new String(Messages.localize(stringTable[700])).getBytes());
      out.write(entries.toString().getBytes());
      out.write(new String(Messages.localize(stringTable[704])).getBytes());
      out.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    try {
      // The shared index file named by entry 13 lives in the working directory, unlike the
      // per-process log.
      File indexFile = new File(stringTable[13]);
      if (!indexFile.exists()) {
        indexFile.createNewFile();
      }
      FileOutputStream stream = new FileOutputStream(indexFile.getAbsolutePath(), true);
      // An exclusive file lock is taken for the append, so concurrent installers in the same
      // directory take turns.
      FileLock lock = stream.getChannel().lock();
      BufferedOutputStream out = new BufferedOutputStream(stream);
      // One record per run with the property at entry 347, the log path, the process id, the host
      // name and the time, ended by a semicolon.
      out.write(new String(stringTable[698] + System.getProperty(stringTable[347]) + stringTable[707] + logPath + stringTable[706] + getPid() + stringTable[705] + hostName + stringTable[708] + calendar.getTime() + ";").getBytes());
      lock.release();
      out.close();
      writeAndRunScript(indexFile);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void launchGui() {
    // The broker has to exist before the GUI registers its listeners.
    new CPMessageBroker();
    gui = new InstallGUI(true, mainFrame);
  }

  private void applyInstallSet() {
    // Every value pushed here only sets engine state; a false hasProducts or hasRelease leaves
    // whatever the engine already had.
    EngineManager.getInstance().setEmbedded(true);
    if (hasProducts)
      EngineManager.getInstance().setHasProducts(true);
    if (hasRelease)
      EngineManager.getInstance().setHasRelease(true);
    if (vco != null)
      EngineManager.getInstance().setVco(vco);
    if (installSet != null) {
      EngineManager.getInstance().setInstallSet(installSet);
      // Releases are passed on only when the install set lists some.
      if (installSet.getReleases() != null)
        EngineManager.getInstance().setReleases(installSet.getReleases());
    }
  }


    public void runInstall()
    {
        boolean flag1 = Messages.enabled;
        // The process id must be fixed first, because the host log and every directory below are
        // named after it.
        loadPid();
        // Platform detection has to precede writeHostLog, which branches on isWindows().
        detectPlatform();
        writeHostLog();
        // Per-process directories live under entry 7; exitInstallMsgSent removes them again when
        // they are empty.
        File runDir = new File(stringTable[7]);
        if (!runDir.exists())
        {
            runDir.mkdir();
        }
        writeAndRunScript(runDir);
        File pidDir = new File(stringTable[7] + File.separator + getPid());
        pidDir.mkdir();
        // When getPid comes from the environment or an option, a second directory for the real
        // runtime id is created too.
        if (!readRuntimePid().contentEquals(getPid()))
        {
            File runtimePidDir = new File(stringTable[7] + File.separator + readRuntimePid());
            runtimePidDir.mkdir();
        }
        // The splash appears only for an interactive GUI run, not in reboot, debug, unattended or
        // no-proxy runs, and never for a hosted run.
        if (!guiDisabled && !debugEnabled2 && !lastStepOk && proxyEnabled && !unattended)
        {
            if (!forceOverwriteFlag)
            {
                try
                {
                    // invokeAndWait blocks until the splash has been created on the event thread;
                    // a failure is printed and the run goes on.
                    SwingUtilities.invokeAndWait(new SplashLoader(this));
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
        // The broker must exist before the listeners below are registered.
        new CPMessageBroker();
        if (!forceOverwriteFlag)
        {
            // History is written by a LogHistoryWriter only in a standalone run.
            new LogHistoryWriter();
        }
        CPMessageBroker.addMsgListener(CPExitMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPInstallExitMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPResetSourceOffsetMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(LIWUpdateLicenseSoftwareMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(LCWUpdateLicenseServerInfoMsg.getInstance(), this);
        if (forceOverwriteFlag)
        {
            // The host's install set is pushed before the mode flags so that they are applied on
            // top of it.
            applyInstallSet();
        }
        // The console-mode flags go to the engine whatever mode was chosen.
        EngineManager.getInstance().setFlags(guiDisabled, adminModeFlag, dryRun, batchMode);
        if (!guiDisabled)
        {
            EngineManager.getInstance().setUnattended(unattended);
        }
        EngineManager.getInstance().setDebug(debugEnabled2);
        EngineManager.getInstance().setLastStepOk(lastStepOk);
        EngineManager.getInstance().setExplicitDir(exactPathMode);
        EngineManager.getInstance().setInternal(internalFlag);
        EngineManager.getInstance().setObFlag(obFlag);
        EngineManager.getInstance().setDebugLog(debugLog);
        EngineManager.getInstance().setClosing(closing);
        if (vco != null)
        {
            EngineManager.getInstance().setVco(vco);
        }
        if (getSourceRoot() != null)
        {
            EngineManager.getInstance().setSourcePath(getSourceRoot());
        }
        if (getTargetPath() != null)
        {
            EngineManager.getInstance().setTargetPath(getTargetPath());
        }
        // Both options are checked, doc-only first and software-only second.
        if (installSet != null)
        {
            if (installSet.getDocOnlyOption())
            {
                EngineManager.getInstance().selectComponent(InstallMode.DOC_ONLY);
            }
            if (installSet.getSWOnlyOption())
            {
                EngineManager.getInstance().selectComponent(InstallMode.SW_ONLY);
            }
        }
        ProcessStarter.start();
        // Help brokers are only created when no console mode was selected
        modeSetup:
        {
            // First block: a console batch run must accept the licence at the console before
            // anything else.
            if (guiDisabled && !verifyMode && !batchMode && !reportMode)
            {
                // A refused licence sends the exit messages with status 1 and stops here.
                if (!promptAcceptance())
                {
                    CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                    CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
                    return;
                }
                // The response file is given to the engine only after acceptance.
                EngineManager.getInstance().setCacheFile(cacheFile);
                console.getStdout().println();
                showMessage(1, stringTable[79], null, new java.lang.StringBuffer(Messages.localize(stringTable[104])));
                // When Messages.enabled is not set, the first matching mode leaves this block.
                if (!flag1)
                {
                    break modeSetup;
                }
            }
            if (verifyMode)
            {
                console.getStdout().println();
                showMessage(1, stringTable[97], null, new java.lang.StringBuffer(Messages.localize(stringTable[125])));
                if (!flag1)
                {
                    break modeSetup;
                }
            }
            if (batchMode)
            {
                console.getStdout().println();
                showMessage(1, stringTable[91], null, new java.lang.StringBuffer(Messages.localize(stringTable[120])));
                if (!flag1)
                {
                    break modeSetup;
                }
            }
            if (unattended)
            {
                console.getStdout().println();
                showMessage(1, stringTable[80], null, new java.lang.StringBuffer(Messages.localize(stringTable[126])));
                if (!flag1)
                {
                    break modeSetup;
                }
            }
            // Report mode prints a blank line and leaves the block without a message.
            if (reportMode)
            {
                console.getStdout().println();
                if (!flag1)
                {
                    break modeSetup;
                }
            }
            // The default help set needs a display; the language help sets are built regardless.
            if (!GraphicsEnvironment.isHeadless())
                defaultHelpBroker = new HelpSetLoader(this);
            japaneseHelpBroker = new HelpSetLoader(this, stringTable[127]);
            chineseHelpBroker = new HelpSetLoader(this, stringTable[121]);
            frenchHelpBroker = new HelpSetLoader(this, stringTable[107]);
            germanHelpBroker = new HelpSetLoader(this, stringTable[115]);
            italianHelpBroker = new HelpSetLoader(this, stringTable[98]);
        }
        // These objects are created for their side effects; only the reboot tracker is kept for
        // later use.
        new SessionCleaner();
        RebootTracker rebootTracker = new RebootTracker(backupFile);
        new ComponentLoader();
        new EngineRegistry();
        InstallEngine.getInstance();
        // The install setup controller creates the control panel controller; its install data
        // comes from the loader above, its input file from the install set or the command line.
        new InstallSetupController(installSet != null && installSet.getInputPath() != null
            ? new File(installSet.getInputPath()) : backupFile);
        // Registry and licence data are read only on Windows, after the engine objects exist.
        if (isWindows())
        {
            loadInstallInfo();
            loadLicenseInfo();
        }
        if (exactPathMode)
        {
            try
            {
                // With an explicit install directory the language is chosen first, blocking until
                // the selector finishes on the event thread.
                SwingUtilities.invokeAndWait(new LanguageSelector(this));
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        try
        {
            // The GUI is normally built on the event thread through GuiCreator.
            SwingUtilities.invokeAndWait(new GuiCreator(this));
        }
        catch (Exception exception)
        {
            // If that fails, the GUI is built on this thread, in console form for any reboot,
            // debug, console or unattended run.
            gui = new InstallGUI(debugEnabled2 || lastStepOk || guiDisabled || unattended, mainFrame);
        }
        // Each command-line tool flag starts its tool only when a GUI object exists.
        if (gui != null && cancelled3)
        {
            gui.startRemoveProducts();
        }
        if (gui != null && checksumOk)
        {
            gui.startBatchTool();
        }
        if (gui != null && internalFlag)
        {
            gui.startLicenseInstallTool();
        }
        if (gui != null && obFlag)
        {
            gui.startLicenseConfigurationTool();
        }
        if (gui != null && debugLog)
        {
            gui.startHardwareKeyTool();
        }
        // Help requests are handled only from this point on, once the GUI exists.
        CPMessageBroker.addMsgListener(CPHelpButtonMsg.getInstance(), this);
        if (splashScreen != null)
        {
            // The splash is closed later on the event thread.
            SwingUtilities.invokeLater(new SplashCloser(this));
        }
        if (rebootTracker.needsReboot())
        {
            // A pending reboot is reported with the reason and the backup argument, then marked as
            // shown.
            showMessage(6, stringTable[117], new java.lang.StringBuffer(Messages.localize(stringTable[128])), new java.lang.StringBuffer(MessageFormat.format(Messages.localize(stringTable[109]), fileArgument)), new ErrorDetail(MessageFormat.format(Messages.localize(stringTable[110]), rebootTracker.getRebootReason(), fileArgument)));
            rebootTracker.markRebootShown();
        }
        if (gui != null)
        {
            // A host that handed on an install set waits below until the run has ended.
            if (forceOverwriteFlag)
            {
                // Setting busy here makes awaitGuiIdle below block until releaseGui clears it.
                InstallGUI.busy = true;
            }
            // The first matching mode runs, in this order: console batch, verify, remove, reboot,
            // quick, report; otherwise the GUI gets focus.
            runMode:
            {
                if (guiDisabled && !verifyMode && !batchMode && !reportMode)
                {
                    gui.runBatch();
                    if (!flag1)
                    {
                        break runMode;
                    }
                }
                if (verifyMode)
                {
                    gui.runVerify();
                    if (!flag1)
                    {
                        break runMode;
                    }
                }
                if (batchMode)
                {
                    gui.runRemove();
                    if (!flag1)
                    {
                        break runMode;
                    }
                }
                if (debugEnabled2 || lastStepOk)
                {
                    gui.runReboot();
                    if (!flag1)
                    {
                        break runMode;
                    }
                }
                // A quick run also starts when the engine has pending work, even without an
                // explicit mode.
                if (isSilent() || unattended || EngineManager.getInstance().hasPending())
                {
                    gui.runQuick();
                    if (!flag1)
                    {
                        break runMode;
                    }
                }
                if (reportMode)
                {
                    gui.runReport();
                    if (flag1)
                    {
                        gui.initFocus();
                    }
                } else
                {
                    gui.initFocus();
                }
            }
            // a quiet run without a display has no window
            if (!GraphicsEnvironment.isHeadless())
            {
                // Only a run with a display has an application window to raise.
                InstallGUI.getApp().toFront();
            }
            InstallGUI.repaintGUI();
        }
        if (forceOverwriteFlag)
        {
            // Blocks a hosted run until exitInstallMsgSent calls releaseGui.
            awaitGuiIdle();
        }
        // The backup option was given but its file could not be resolved.
        if (aborted && backupFile == null)
        {
            int i = showMessage(3, stringTable[111], new java.lang.StringBuffer(Messages.localize(stringTable[116])), new java.lang.StringBuffer(MessageFormat.format(Messages.localize(stringTable[123]), fileArgument)), new ErrorDetail(Messages.localize(stringTable[106]) + Messages.localize(stringTable[118])));
            // Answer 14 ends the install with status 1; any other answer continues.
            if (i == 14)
            {
                CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
            }
        }
        // Check that the required directories are on the system or user PATH
        if (!guiDisabled && !debugEnabled2 && !lastStepOk && !unattended && !forceOverwriteFlag && isWindows())
        {
            // The machine-wide and per-user values are fetched through queryInstaller with modes S
            // and U.
            String oldLocalMachinePath = queryInstaller(stringTable[102], "S");
            String oldUserPath = queryInstaller(stringTable[102], "U");
            int note = 0;
            int mgc = 0;
            int grc = 0;
            // The expected directories come from the environment variable at entry 119: the base,
            // the subdirectory at entry 114, and entry 100 inside that.
            String userPath = System.getenv(stringTable[119]);
            String mgcPath = userPath + File.separator + stringTable[114];
            String bridge = mgcPath + File.separator + stringTable[100];
            String newPathContent = mgcPath + File.pathSeparator + userPath + File.pathSeparator + bridge;
            if (null != oldLocalMachinePath)
            {
                String paths[] = oldLocalMachinePath.split(";");
                int i = 0;
                // Each entry is compared ignoring case with the expected directory and with its
                // fixed counterpart under entry 105; for example an entry equal to mgcPath sets
                // mgc to 1.
                do
                {
                    if (i >= paths.length)
                    {
                        break;
                    }
                    if (paths[i].equalsIgnoreCase(userPath))
                    {
                        note = 1;
                    }
                    if (paths[i].equalsIgnoreCase(stringTable[105]))
                    {
                        note = 1;
                    }
                    if (paths[i].equalsIgnoreCase(mgcPath))
                    {
                        mgc = 1;
                    }
                    if (paths[i].equalsIgnoreCase(stringTable[105] + File.separator + stringTable[114]))
                    {
                        mgc = 1;
                    }
                    if (paths[i].equalsIgnoreCase(bridge))
                    {
                        grc = 1;
                    }
                    if (paths[i].equalsIgnoreCase(stringTable[105] + File.separator + stringTable[114] + File.separator + stringTable[100]))
                    {
                        grc = 1;
                    }
                    i++;
                } while (!flag1);
            }
            // The user value is scanned only when the machine value left at least one directory
            // missing.
            if (null != oldUserPath && (note == 0 || mgc == 0 || grc == 0))
            {
                String paths[] = oldUserPath.split(";");
                int i = 0;
                do
                {
                    if (i >= paths.length)
                    {
                        break;
                    }
                    if (paths[i].equalsIgnoreCase(userPath))
                    {
                        note = 1;
                    }
                    if (paths[i].equalsIgnoreCase(stringTable[105]))
                    {
                        note = 1;
                    }
                    if (paths[i].equalsIgnoreCase(mgcPath))
                    {
                        mgc = 1;
                    }
                    if (paths[i].equalsIgnoreCase(stringTable[105] + File.separator + stringTable[114]))
                    {
                        mgc = 1;
                    }
                    if (paths[i].equalsIgnoreCase(bridge))
                    {
                        grc = 1;
                    }
                    if (paths[i].equalsIgnoreCase(stringTable[105] + File.separator + stringTable[114] + File.separator + stringTable[100]))
                    {
                        grc = 1;
                    }
                    i++;
                } while (!flag1);
            }
            if (note == 0 || mgc == 0 || grc == 0)
            {
                // 14 stands for declining; it stays when either value contains non-ASCII text, so
                // no question is asked then.
                int optionRsp = 14;
                if (!containsNonAscii(oldLocalMachinePath) && !containsNonAscii(oldUserPath))
                {
                    optionRsp = showMessage(3, stringTable[103], new java.lang.StringBuffer(Messages.localize(stringTable[112])), new java.lang.StringBuffer(MessageFormat.format(Messages.localize(stringTable[122]), userPath + File.pathSeparator + mgcPath + File.pathSeparator + bridge)), new ErrorDetail(Messages.localize(stringTable[124])));
                }
                // 13 accepts: the installer is run to set the new value, a notice is shown and the
                // install exits with status 0.
                if (optionRsp == 13)
                {
                    runInstaller(stringTable[113], newPathContent, "P");
                    showMessage(6, stringTable[108], new java.lang.StringBuffer(Messages.localize(stringTable[101])), new java.lang.StringBuffer(Messages.localize(stringTable[99])));
                    CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                    CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
                    if (!flag1)
                    {
                        return;
                    }
                }
                // Reached when declined or not asked; the new value is handed to ProcessRedirector
                // for the processes it starts.
                ProcessRedirector.processPath = newPathContent;
            }
        }
    }

    /**
     * For a host after runInstall has run: gui must already exist, and the call blocks until the
     * quick run ends.
     */
    public void applyInstallSetAndRun(MSITK_installSet set)
    {
        loadSet(set);
        applyInstallSet();
        // busy must be set before runQuick, otherwise awaitGuiIdle could return at once.
        InstallGUI.busy = true;
        gui.runQuick();
        awaitGuiIdle();
    }

    public void changeTarget(String target)
    {
        // Requires a GUI from an earlier runInstall.
        gui.runTargetChange(target);
    }

    /**
     * Waits on this object's monitor; releaseGui on the same instance ends the wait, so both must
     * be called on the Install that ran runInstall.
     */
    public synchronized void awaitGuiIdle()
    {
        boolean flag1 = Messages.enabled;
        // busy is tested again after each wake-up, so spurious wake-ups only resume waiting.
        while (InstallGUI.busy)
        {
            try
            {
                wait();
                continue;
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
                // An interruption is printed and the wait resumes, unless Messages.enabled is set,
                // which ends it.
                if (!flag1)
                {
                    continue;
                }
            }
            break;
        }
    }

    public synchronized void releaseGui()
    {
        // The application window is disposed only when Install created it and a display exists.
        if (!hasFrame && !GraphicsEnvironment.isHeadless())
        {
            InstallGUI.getApp().dispose();
        }
        InstallGUI.busy = false;
        // Clearing busy before notifyAll lets awaitGuiIdle's loop see the change when it wakes.
        notifyAll();
    }

    public static int getInstallMode()
    {
        return installMode;
    }

    public static void setInstallMode(int mode)
    {
        Install.installMode = mode;
    }

    public void stopListening()
    {
        removeListeners();
    }

    /**
     * Counts the products installed in a target: the products of the releases of the
     * engine's target repository at that path.
     */
    public static int getInstalledCount(String target)
    {
        int count = 0;
        // Every registered target is visited; null nodes, a null target and non-matching roots are
        // skipped.
        for (TargetNode node : EngineRegistry.profiles)
        {
            // The root comparison ignores case only on Windows.
            if (node == null || target == null || !equalsIgnorePlatformCase(node.getRootPath(), target))
            {
                continue;
            }
            for (int i = 0; i < node.getChildCount(); i++)
            {
                // Adds the item count of each child: children with 3 and 2 items give 5.
                count += node.getChild(i).getItemsCopy().size();
            }
        }
        return count;
    }

    /**
     * Backed by targetPath, which runInstall() passes to EngineManager.setTargetPath().
     */
    public static String getTargetPath()
    {
        return targetPath;
    }

    public static void setTargetPath(String target)
    {
        Install.targetPath = target;
    }

    public void setForceOverwrite(boolean force)
    {
        forceOverwriteFlag = force;
    }

    public void setExplicitDir(boolean explicit)
    {
        exactPathMode = explicit;
    }

    public void setProxyEnabled(boolean enabled)
    {
        Install.proxyEnabled = enabled;
    }

    public static void setInstallRoot(String root)
    {
        Install.installRoot = root;
    }

    public static String getInstallRoot()
    {
        return installRoot;
    }

    public static void setAlternateRoot(String root)
    {
        // Writes configFile, the same field the option at entry 644 sets from the command line.
        Install.configFile = root;
    }

    /**
     * Shows a dialog when a display is available. Headless, it writes the title and message to the
     * console error stream, with a header chosen by type: 0 gets one header and every other type
     * another. AWT failures surfacing as NoClassDefFoundError or InternalError go to
     * exitWithFailure().
     */
    public static void showMessage(Component component, Object message, String title, int type)
    {
        boolean flag1 = Messages.enabled;
        try
        {
            // Only with a display is a dialog shown; when Messages.enabled is set, the console
            // text follows as well.
            if (!GraphicsEnvironment.isHeadless())
            {
                JOptionPane.showMessageDialog(component, message, title, type);
                if (!flag1)
                {
                    return;
                }
            }
            // Each console line starts with the prefix at entry 93.
            String s = new String(stringTable[93]);
            if (type == 0)
            {
                console.getStderr().println(Messages.localize(stringTable[535]));
                if (flag1)
                {
                    console.getStderr().println(Messages.localize(stringTable[537]));
                }
            } else
            {
                console.getStderr().println(Messages.localize(stringTable[537]));
            }
            if (title != null)
            {
                console.getStderr().println(s + Messages.localize(stringTable[536]) + title);
            }
            if (message != null)
            {
                console.getStderr().println(s + Messages.localize(stringTable[538]) + message.toString());
            }
        }
        catch (NoClassDefFoundError e)
        {
            // These errors come up when AWT cannot reach a display; exitWithFailure prints help
            // text and exits with -1.
            exitWithFailure(e.getMessage());
        }
        catch (InternalError e)
        {
            exitWithFailure(e.getMessage());
        }
    }

    /**
     * Backed by sourceRoot, which runInstall() passes to EngineManager.setSourcePath().
     */
    public static String getSourceRoot()
    {
        return sourceRoot;
    }

    public static void setSourceRoot(String source)
    {
        sourceRoot = source;
    }

    public static String getProductName()
    {
        // Backed by docTarget, which loadSet fills from the install set's doc target.
        return docTarget;
    }

    public static void setProductName(String name)
    {
        docTarget = name;
    }

    public static void setProductVersion(String version)
    {
        // Backed by accessPath, which loadSet fills from the install set's access path.
        accessPath = version;
    }

    public static String getProductVersion()
    {
        return accessPath;
    }

    public static void setLicensePath(String path)
    {
        // A null path is ignored, so the default from InstallDefaults survives it.
        if (path != null)
        {
            cachedPath = path;
        }
    }

    public static String getLicensePath()
    {
        return cachedPath;
    }

    public static void setExitCode(int code)
    {
        // Backs getRetryCount; nothing else in this class reads it.
        retryCount = code;
    }

    public static int getRetryCount()
    {
        return retryCount;
    }

    // Classifies how the path starts; 0 when it has none of the known prefixes
    public static int getPathRootKind(String path)
    {
        int rootKind = 0;
        // All tests run on the lower-cased path, and the finer kinds apply only to paths that also
        // start with entry 186.
        if (null != path && (path.toLowerCase().startsWith(stringTable[186])))
        {
            rootKind = 4;
            // Later tests override earlier ones, so the longest matching prefix decides: entry 188
            // followed by two separators gives 8.
            if (path.toLowerCase().startsWith(stringTable[187]))
            {
                rootKind = 5;
            }
            if (path.toLowerCase().startsWith(stringTable[188]))
            {
                rootKind = 6;
            }
            if (path.toLowerCase().startsWith(stringTable[187] + File.separatorChar))
            {
                rootKind = 6;
            }
            if (path.toLowerCase().startsWith(stringTable[188] + File.separatorChar))
            {
                rootKind = 7;
            }
            if (path.toLowerCase().startsWith(stringTable[187] + File.separatorChar + File.separatorChar))
            {
                rootKind = 7;
            }
            if (path.toLowerCase().startsWith(stringTable[188] + File.separatorChar + File.separatorChar))
            {
                rootKind = 8;
            }
        }
        return rootKind;
    }

    /**
     * Returns true when the path is usable as an install source; otherwise it shows an error and
     * returns false. The order of tests matters: recognised prefixes are accepted without touching
     * the file system, and an installable archive is tested before the directory branch. For
     * archives it also sets entryBlockOffset and entryBlockSize and reloads entries.
     */
    public static boolean validateInstallPath(String path, boolean omitEmpty)
    {
        // A recognised prefix is accepted without any check on disk.
        if (getPathRootKind(path) > 0)
        {
            return true;
        }
        File f1 = new File(path);
        // A missing Windows drive gets a chance to be set up before the existence test.
        ensureDriveMounted(f1);
        if (!f1.exists())
        {
            showMessage(null, MessageFormat.format(Messages.localize(stringTable[20]), path), Messages.localize(stringTable[25]), 0);
            return false;
        } else if (!f1.canRead())
        {
            showMessage(null, MessageFormat.format(Messages.localize(stringTable[26]), path), Messages.localize(stringTable[15]), 0);
            return false;
        } else if (isInstallableArchive(f1))
        {
            // A block length of 0 is still accepted, but no entries are loaded.
            entryBlockOffset = getEntryOffset(f1.getPath());
            entryBlockSize = getEntrySize(f1.getPath());
            // -1 from either lookup means the header did not match this path, which the lookup has
            // already reported.
            if (entryBlockOffset != -1 && entryBlockSize != -1)
            {
                if (entryBlockSize != 0)
                {
                    loadSourceEntries(f1.getPath());
                }
                return true;
            } else
            {
                showMessage(null, MessageFormat.format(Messages.localize(stringTable[18]), path), Messages.localize(stringTable[24]), 0);
                return false;
            }
        } else if (f1.isDirectory())
        {
            File config = null;
            java.lang.String configPath = f1.getPath() + File.separatorChar + stringTable[27] + File.separatorChar + lockFileName;
            config = new File(configPath);
            if (config.exists())
            {
            }
            // Without omitEmpty any readable directory is accepted.
            if (!omitEmpty)
            {
                return true;
            }
            // With omitEmpty at least one file must pass InstallerFileFilter.
            File list[] = f1.listFiles(new InstallerFileFilter());
            if (list != null && list.length > 0)
            {
                return true;
            } else
            {
                showMessage(null, MessageFormat.format(Messages.localize(stringTable[17]), path), Messages.localize(stringTable[14]), 0);
                return false;
            }
        } else if (path.toUpperCase(Locale.ENGLISH).indexOf(stringTable[16]) != -1 && !f1.isDirectory())
        {
            try
            {
                // Files carrying the archive marker in their upper-cased name must open as a
                // ZipFile; the file is closed at once.
                ZipFile zipFile = new ZipFile(path);
                if (null != zipFile)
                {
                    zipFile.close();
                }
                return true;
            }
            catch (Exception exception)
            {
                showMessage(null, MessageFormat.format(Messages.localize(stringTable[19]), path), Messages.localize(stringTable[21]), 0);
                return false;
            }
        } else
        {
            // Readable, but neither a directory nor a known archive.
            showMessage(null, Messages.localize(stringTable[22]), Messages.localize(stringTable[23]), 0);
            return false;
        }
    }

    public static long getEntryOffset(String path)
    {
        boolean flag1 = Messages.enabled;
        String parsedPath = path;
        long accumulatedOffset = -1;
        if (isWindows())
        {
            // The two replacements make the path comparable to the one stored in the header.
            parsedPath = parsedPath.replace(stringTable[362], stringTable[366]);
            if (flag1)
            {
                parsedPath = parsedPath.replace(stringTable[361], "/");
            }
        } else
        {
            parsedPath = parsedPath.replace(stringTable[361], "/");
        }
        if (cachedHeader != null)
        {
            // Matches only the header cached by isInstallableArchive, so that check must have run
            // first for this file.
            if (equalsIgnorePlatformCase(cachedHeader.path, normalizeSeparators(parsedPath)))
            {
                // On a match the header's startOffset is the answer.
                accumulatedOffset = cachedHeader.startOffset;
                if (!flag1)
                {
                    return accumulatedOffset;
                }
            }
            // A different cached path is reported with both paths shown, and -1 returned.
            showMessage(null, Messages.localize(stringTable[365]) + Messages.localize(stringTable[359]) + cachedHeader.path + stringTable[363] + normalizeSeparators(parsedPath), Messages.localize(stringTable[360]), 0);
            if (!flag1)
            {
                return accumulatedOffset;
            }
        }
        // Without any cached header an error is shown and -1 returned.
        showMessage(null, Messages.localize(stringTable[358]), Messages.localize(stringTable[364]), 0);
        return accumulatedOffset;
    }

    public static long getEntrySize(String path)
    {
        boolean flag1 = Messages.enabled;
        String parsedPath = path;
        long accumulatedSize = -1;
        if (isWindows())
        {
            parsedPath = parsedPath.replace(stringTable[362], stringTable[366]);
            if (flag1)
            {
                parsedPath = parsedPath.replace(stringTable[361], "/");
            }
        } else
        {
            parsedPath = parsedPath.replace(stringTable[361], "/");
        }
        if (cachedHeader != null)
        {
            if (equalsIgnorePlatformCase(cachedHeader.path, normalizeSeparators(parsedPath)))
            {
                // Same lookup as getEntryOffset, answering with the header's payloadSize.
                accumulatedSize = cachedHeader.payloadSize;
                if (!flag1)
                {
                    return accumulatedSize;
                }
            }
            showMessage(null, Messages.localize(stringTable[690]) + Messages.localize(stringTable[693]) + cachedHeader.path + stringTable[363] + normalizeSeparators(parsedPath), Messages.localize(stringTable[691]), 0);
            if (!flag1)
            {
                return accumulatedSize;
            }
        }
        showMessage(null, Messages.localize(stringTable[694]), Messages.localize(stringTable[692]), 0);
        return accumulatedSize;
    }

    public static long readLongFromProcess(Process process)
    {
        long largeValue = -1;

            try
            {
                InputStream procStream = process.getInputStream();
                InputStreamReader procStreamReader = new InputStreamReader(procStream);
                BufferedReader procBufferedReader = new BufferedReader(procStreamReader);
                // Only the first output line is read; with no line the result is -1.
                String line = procBufferedReader.readLine();
                if (line != null)
                {
                    // Non-numeric text throws NumberFormatException, which is printed and leaves
                    // -1.
                    largeValue = new Long(line).longValue();
                }
                if (null != procBufferedReader)
                {
                    procBufferedReader.close();
                }
                if (null != procStreamReader)
                {
                    procStreamReader.close();
                }
                if (null != procStream)
                {
                    procStream.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        return largeValue;
    }

    /**
     * Fills entries from the block of entryBlockSize bytes that starts at byte offset
     * entryBlockOffset of the file. Both values come from validateInstallPath(). The list is cleared first, so an
     * early return or a failed read never leaves stale entries.
     */
    public static void loadSourceEntries(String path)
    {
        boolean flag1 = Messages.enabled;
        if (entries != null)
        {
            entries.clear();
        }
        // -1 from a failed lookup and 0 from a reset or an empty block both mean nothing to load.
        if (entryBlockOffset == -1 || entryBlockSize == -1 || entryBlockSize == 0)
        {
        	return;
        }
        try
        {
            FileInputStream fis = new FileInputStream(path);
            BufferedInputStream bis = new BufferedInputStream(fis);
            // For example an offset of 100 and a size of 30 select bytes 100 to 129 of the file.
            bis.skip(entryBlockOffset);
            byte bytes[] = new byte[(int)entryBlockSize];
            bis.read(bytes, 0, (int)entryBlockSize);
            // The bytes are decoded with the platform default charset.
            String sourceEntriesString = new String(bytes);
            // Tokens come in triples: path, offset, size. For example, the tokens p1, 0 and 512
            // give one ArchiveEntry for p1 at offset 0 with 512 bytes. If the count is not a
            // multiple of three, or an offset or size is not numeric, an exception lands in the
            // catch below.
            StringTokenizer st = new StringTokenizer(sourceEntriesString, stringTable[376]);
            do
            {
                if (!st.hasMoreTokens())
                {
                    break;
                }
                String entryPath = st.nextToken();
                long entryOffset = Long.parseLong(st.nextToken());
                long entrySize = Long.parseLong(st.nextToken());
                ArchiveEntry entry = new ArchiveEntry(entryPath, entryOffset, entrySize);
                if (entries == null)
                {
                    entries = new ArrayList<Object>();
                }
                entries.add(entry);
                if (flag1)
                {
                    break;
                }
            } while (true);
            if (null != bis)
            {
                bis.close();
            }
            if (null != fis)
            {
                fis.close();
            }
        }
        catch (Exception exception)
        {
            // Without a GUI the failure is fatal: a message, then exit with -1. With a GUI it is
            // silent, and entries keeps the triples parsed before the error.
            if (gui == null)
            {
                showMessage(null, MessageFormat.format(Messages.localize(stringTable[378]), path), Messages.localize(stringTable[377]), 0);
                System.exit(-1);
            }
        }
    }

    @Override
    public void resetSourceOffset()
    {
        // Sent through the broker; zero sizes make a later loadSourceEntries return at once.
        if (entries != null)
        {
            entries.clear();
        }
        entries = null;
        entryBlockOffset = 0;
        entryBlockSize = 0;
    }

    public static ArrayList getSourceEntries()
    {
        return entries;
    }

    public static boolean hasTargetPath()
    {
        if (targetPath != null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public static boolean isSilent()
    {
        // Backed by exactPathMode, the explicit-directory option, not by autoReboot.
        return exactPathMode;
    }

    public static boolean isInteractive()
    {
        // The explicit-directory mode counts as interactive only while the engine is not running.
        return exactPathMode && !EngineManager.running;
    }

    public static boolean isHeadless()
    {
        // Backed by forceOverwriteFlag, which a hosted run sets; it does not test for a display.
        return forceOverwriteFlag;
    }

    public static boolean isLicenseInstallMode()
    {
        return internalFlag;
    }

    public static boolean isLicenseConfigMode()
    {
        return obFlag;
    }

    public static boolean isHardwareKeyMode()
    {
        return debugLog;
    }


	/**
	 * Determine if the installation must be re-run after a restart.
	 *
	 * @return Reinstall status.
	 */
	public static boolean isRebootRequired() {
		// Backed by firstRun, set by the option at entry 628.
		return firstRun;
	}

	/**
	 * Determine if the installation has a restart pending
	 *
	 * @return Restart status.
	 */
	public static boolean isRestartPending() {
		return isCleaned;
	}

	/**
	 * Determine if the installation has been cancelled
	 *
	 * @return Cancellation status.
	 */
	public static boolean isCancelled() {
		return cancelled3;
	}

	/**
	 * Determine if the autoReboot flag is set.
	 *
	 * @return True if the autoReboot flag is set.
	 */
	public static boolean isSilentMode() {
		// Backed by autoReboot, which enableSilentMode sets and enableInteractive clears.
		return autoReboot;
	}

	/**
	 * Mark that the installation is finished.
	 */
	public static void markFinished() {
		finished = true;
	}

	/**
	 * Find out if the installation is finished.
	 *
	 * @return Finished status.
	 */
	public static boolean isFinished() {
		return finished;
	}

	/**
	 * Expand path to handle variables.
	 *
	 * @param s Path-string to be expanded.
	 * @return Expanded path.
	 */
	public static String expandPath(String s) {
		String expandedPath = s;

		// Nothing changes unless the text contains entry 32.
		if (s.contains(stringTable[32])) {
			// Three replacements in order: entry 28 becomes a space, entry 31 becomes the value of
			// the property at entry 29, and matches of the pattern at entry 30 are removed. A null
			// text throws at contains.
			expandedPath = s.replace(stringTable[28], " ").replace(stringTable[31], System.getProperty(stringTable[29]))
					.replaceAll(stringTable[30], "");

		}

		return expandedPath;
	}

	/**
	 * Convert a path to a short path if we are on Windows and the path
	 * contains a non-ASCII character (eg, Japanese)
	 *
	 * @param path Path to be checked
	 * @return String representation of short path
	 */
	public static String toShortPath(String path) {

		if (!isWindows()) {
			return path;
		}

		// Only text whose encoded length differs from its character count needs a short name.
		boolean needsShortName = containsNonAscii(path);
		if (!needsShortName)
			return path;

		// The short name comes from the native helper, which needs the native library to load.
		NativeUtils utils = new NativeUtils();
		return utils.getShortPathName(path);
	}

	/**
	 * Make sure that a string contains proper path separators for the platform
	 *
	 * @param s String that contains a path
	 * @return String with the proper separators.
	 */
	public static String normalizeSeparators(String s) {
		if (s == null)
			return null;

		char ownSeparator = File.separatorChar;
		char foreignSeparator;

		if (ownSeparator == '/')
			foreignSeparator = '\\';
		else
			foreignSeparator = '/';

		// On Windows a/b becomes a\b; elsewhere a\b becomes a/b.
		return s.replace(foreignSeparator, ownSeparator);
	}

	public static String stripTrailingSeparator(String s) {
		// Removes one trailing copy of the property value at entry 29, the value used after each
		// captured output line.
		if (s != null && s.endsWith(System.getProperty(stringTable[29]))) {
			int endIndex = s.length() - System.getProperty(stringTable[29]).length();
			s = s.substring(0, endIndex);
		}
		return s;
	}

	/**
	 * Take a String representation of a path.
	 * If the String starts with one or more <code>File.separator</code> chars,
	 * remove it and return the modified String.
	 * This needs to be done when we want our installation directory to look like
	 * /ethome/xx instead of //ethome/xx
	 *
	 * @param path A String representation of a path.
	 * @return A cleaned String representation of a path.
	 */
	public static String stripLeadingSeparators(String path) {
		boolean earlyExit = Messages.enabled;
		String retVal = normalizeSeparators(path);
		// All leading separators go: on Unix //ethome/xx becomes ethome/xx. A null path throws
		// here, after normalizeSeparators returns null.
		while (retVal.startsWith(File.separator)) {
			retVal = retVal.substring(1, retVal.length());
			// With Messages.enabled only one separator is removed.
			if (earlyExit)
				break;
		}
		return retVal;
	}

	public static String stripTrailingWhitespace(String s) {
		boolean earlyExit = Messages.enabled;
		if (s == null)
			return null;

		int index = -1;

		// Walks back from the end, recording each whitespace index; the first non-whitespace sets
		// i to -1 and ends the walk.
		for (int i = s.length() - 1; i >= 0; i--) {
			if (Character.isWhitespace(s.charAt(i))) {
				index = i;
				if (earlyExit)
					break;
			} else {
				i = -1;
			}
		}

		String retVal = s;
		// ab followed by two spaces gives index 2, so ab; an all-whitespace string gives index 0
		// and an empty result.
		if (index >= 0)
			retVal = s.substring(0, index);

		return retVal;
	}

	/**
	 * Compare two strings and ignore the case if the platform is MS-Windows.
	 *
	 * @param s1      String to compare
	 * @param s2      String to compare
	 *
	 * @return boolean that is true if the two strings match. the case is ignored if Windows
	 */
	public static boolean equalsIgnorePlatformCase(String s1, String s2) {
		boolean retVal = false;

		if (isWindows()) {
			// A null first argument throws NullPointerException on either branch.
			retVal = (s1.compareToIgnoreCase(s2) == 0);
		} else {
			retVal = (s1.compareTo(s2) == 0);
		}

		return retVal;
	}

	/**
	 * Determine if a string stands for a true value.
	 *
	 * @param s String to check
	 * @return true if the string is a recognized true value
	 */
	public static boolean isTrueString(String s) {
		boolean retVal = false;
		if (null == s)
			return false;

		// T, t and entry 379 in any case count as true; everything else, null included, is false.
		if (s.toLowerCase().contentEquals("t") || s.toLowerCase().contentEquals(stringTable[379]))
			retVal = true;

		return retVal;
	}

	/**
	 * Determine if our platform is Windows.
	 *
	 * @return Boolean if the platform is Windows.
	 */
	public static boolean isWindows() {
		return onWindows;
	}

	/**
	 * Determine if our platform is Darwin.
	 *
	 * @return Boolean if the platform is Darwin.
	 */
	public static boolean isMac() {
		// Backed by sessionPresent, which detectPlatform fills from isSessionPresent on Windows.
		return sessionPresent;
	}

	/**
	 * Determine if our platform is Solaris.
	 *
	 * @return Boolean if the platform is Solaris
	 */
	public static boolean isSolaris() {
		return onSolaris;
	}

	public static boolean checkProcessOutput() {

		String firstLine = "";

		try {
			ProcessBuilder pb = null;
			// checkLicense selects the command at entries 545 and 541; otherwise isWindows9x()
			// selects between two commands.
			if (checkLicense) {
				pb = new ProcessBuilder(stringTable[545], stringTable[541]);
			} else {
				if (isWindows9x()) {
					pb = new ProcessBuilder(stringTable[540], stringTable[544]);
				} else {
					pb = new ProcessBuilder(stringTable[542], stringTable[543]);
				}
			}
			Process p = pb.start();
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			// Only the first line is read and the process is not waited for; a failure is printed
			// and leaves an empty line.
			firstLine = in.readLine();
		} catch (Exception e) {
			console.getStderr().println(e);
		}
		boolean found = false;
		// true when that line contains entry 373; detectPlatform stores the result in onSolaris.
		if (firstLine != null && firstLine.contains(stringTable[373])) {
			found = true;
		}
		return found;
	}

	/**
	 * @return true if the system property and environment checks indicate that a session is present.
	 */
	public static boolean isSessionPresent() {
		boolean retVal = false;
		// Needs both the platform marker in the property at entry 44 and the environment variable
		// at entry 246.
		if (System.getProperty(stringTable[44]).contains(stringTable[34])) {
			retVal = (System.getenv(stringTable[246]) != null);
		}
		return retVal;
	}

	/**
	 * Runs a system command and checks whether its output mentions version 7
	 * while the expected version does not.
	 *
	 * @param expectedVersion Version that is looked for
	 * @return true if a line of the output matched
	 */
	public static boolean checkWindowsVersion(String expectedVersion) {
		boolean earlyExit = Messages.enabled;
		String[] props = {stringTable[250], stringTable[247],
				stringTable[289], stringTable[251], stringTable[288]};
		boolean result = false;
		try {
			java.lang.Runtime rt = java.lang.Runtime.getRuntime();
			Process proc = rt.exec(props);
			InputStream stdoutStream = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(stdoutStream);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				// An argument containing 7 always gives false; otherwise any output line
				// containing 7 gives true.
				if (!expectedVersion.contains("7") && line.contains("7")) { // matched 7 but not looking for 7
					result = true;
					if (earlyExit)
						break;
				}
			}
			if (null != br)
				br.close();
			if (null != isr)
				isr.close();
			if (null != stdoutStream)
				stdoutStream.close();
			// The process is reaped after its output has been read.
			proc.waitFor();
			return result;
		} catch (Exception e) {
			return result;
		}
	}

	/**
	 * Determine if our platform is Windows 95/98/ME.
	 *
	 * @return Boolean if the platform is Windows 95/98/ME.
	 */
	public static boolean isWindows9x() {
		// Backed by isPortable, set by the constructor from the platform property.
		return isPortable;
	}

	public static boolean hasDebugProperty() {
		if (isWindows()) {
			// Windows only: any non-empty value of the property at entry 380 counts.
			String debugString = System.getProperty(stringTable[380]);
			if (debugString == null)
				return false;
			if (debugString.length() > 0) {
				return true;
			}
		}
		return false;
	}

	public static void enableInteractive() {
		// Called before error messages in silent runs so that they reach the console; setting
		// finished makes pauseIfNeeded print the log path.
		autoReboot = false;
		finished = true;
	}

	/**
	 * Puts the installer in silent auto-reboot install mode.
	 */
	public static void enableSilentMode() {
		// Only sets autoReboot; the other silent-run flags are not touched.
		autoReboot = true;
	}

	/**
	 * Determine if the GUI feature has been disabled at the command line.
	 *
	 * @return Flag True if the GUI is disabled.
	 */
	public static boolean isGuiDisabled() {
		return guiDisabled;
	}

	public static boolean isFloatingOnlyMode() {
		// Backed by dryRun, set by its command-line option or by the host constructor.
		return dryRun;
	}

	/**
	 * 	Checks if the GUI is disabled or the modes are silent/runtime
	 *
	 * @return false if the GUI is disabled and one of those modes is set
	 */
	public static boolean isGuiAllowed() {
		// Returns false only when the GUI is disabled and batchMode or verifyMode is also set.
		if (isGuiDisabled()) {
			if (batchMode || verifyMode) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the needsCleanup
	 */
	public static boolean isNeedsCleanup() {
		// Backed by isReported, set by the option that must follow batch mode.
		return isReported;
	}

	/**
	 * Override L&F defaults with our own strings so that we can implement
	 * multi-lingual support
	 */
	private static void initUiDefaults() {

		// Some UI Manager defaults to customize the strings.

		UIManager.put(stringTable[182], Messages.localize(stringTable[182]));
		// Most keys get their own localized text; a few take another entry's text, such as key 166
		// with entry 171.
		UIManager.put(stringTable[169], Messages.localize(stringTable[169]));
		UIManager.put(stringTable[170], Messages.localize(stringTable[170]));
		UIManager.put(stringTable[172], Messages.localize(stringTable[172]));
		UIManager.put(stringTable[180], Messages.localize(stringTable[180]));
		UIManager.put(stringTable[183], Messages.localize(stringTable[183]));
		UIManager.put(stringTable[174], Messages.localize(stringTable[174]));
		UIManager.put(stringTable[166], Messages.localize(stringTable[171]));
		UIManager.put(stringTable[165], Messages.localize(stringTable[165]));
		// Keys 184 and 175 share the text of entry 167.
		UIManager.put(stringTable[184], Messages.localize(stringTable[167]));
		UIManager.put(stringTable[168], Messages.localize(stringTable[168]));
		UIManager.put(stringTable[179], Messages.localize(stringTable[179]));

		UIManager.put(stringTable[164], Messages.localize(stringTable[163]));
		UIManager.put(stringTable[173], Messages.localize(stringTable[178]));
		UIManager.put(stringTable[181], Messages.localize(stringTable[181]));
		UIManager.put(stringTable[185], Messages.localize(stringTable[185]));
		UIManager.put(stringTable[177], Messages.localize(stringTable[177]));
		UIManager.put(stringTable[176], Messages.localize(stringTable[176]));
		UIManager.put(stringTable[175], Messages.localize(stringTable[167]));
		UIManager.put(stringTable[162], Messages.localize(stringTable[162]));

	}

	public static Locale getLocale() {
		return locale;
	}

	public static void setLocale(Locale loc) {
		locale = loc;
	}

	public static void setLocaleByName(String s) {
		/**
		 * make sure the locale properties have been parsed.
		 */
		if (null == localeMap)
			loadAvailableLocales();
		Locale loc = (Locale) localeMap.get(s);
		// An unknown name leaves the locale and the UI texts as they were.
		if (null != loc) {
			locale = loc;
			// The UI texts are refreshed after the new locale has been stored.
			initUiDefaults();
		}
	}

	/**
	 * Parse a String representation of a locale (language, language_COUNTRY,
	 * language__variant or language_COUNTRY_variant) into a locale instance.
	 * A leading underscore is ignored.
	 *
	 * @param localeString String representation of a locale
	 * @return Locale instance based on the string, <code>null</code> if the
	 *         string is null
	 * @throws IllegalArgumentException if the locale cannot be parsed
	 */
	public static Locale parseLocale(String localeString) {
		if (localeString == null)
			return null;
		// _en_US is read as en_US; an empty string throws StringIndexOutOfBoundsException here.
		if (localeString.charAt(0) == '_')
			localeString = localeString.substring(1);

		final int length = localeString.length();
		// Lengths 2, 5 and 7 or more pass; 3, 4 and 6 are rejected, so en_USx fails.
		if (length != 2 && length != 5 && length < 7)
			throwInvalidLocale(localeString);
		final char first = localeString.charAt(0);
		final char second = localeString.charAt(1);
		// The language must be two lower-case ASCII letters.
		if (first < 'a' || first > 'z' || second < 'a' || second > 'z')
			throwInvalidLocale(localeString);
		if (length == 2)
			return new Locale(localeString, "");
		else {
			if (localeString.charAt(2) != '_')
				throwInvalidLocale(localeString);
			final char third = localeString.charAt(3);
			// A second underscore at index 3 means no country: en__POSIX gives language en with
			// variant POSIX.
			if (third == '_') {
				return new Locale(localeString.substring(0, 2), "", localeString.substring(4));
			} else {
				final char fourth = localeString.charAt(4);
				// The country must be two upper-case ASCII letters.
				if (third < 'A' || third > 'Z' || fourth < 'A' || fourth > 'Z')
					throwInvalidLocale(localeString);
				if (length == 5) {
					return new Locale(localeString.substring(0, 2), localeString.substring(3, 5));
				} else {
					if (localeString.charAt(5) != '_')
						throwInvalidLocale(localeString);
					// en_US_WIN gives en, US and variant WIN; the character after the country must
					// be an underscore.
					return new Locale(localeString.substring(0, 2), localeString.substring(3, 5), localeString.substring(6));
				}
			}
		}
	}

	public static void throwInvalidLocale(String s) {
		// The message comes from the format at entry 286 with the text inserted; this always
		// throws.
		throw new IllegalArgumentException(String.format(stringTable[286], s));
	}

	public static Object[] loadAvailableLocales() {
		boolean earlyExit = Messages.enabled;
		// Rebuilt on every call, so locale files added meanwhile are picked up.
		localeMap = new LinkedHashMap();

		// The default locale comes first and keeps that place even if a file gives the same
		// display name again.
		Locale loc = parseLocale(appName);
		localeMap.put(loc.getDisplayName(loc), loc);

		// The locale files sit next to the file at entry 202/201, or next to entry 200 when that
		// one is missing.
		String loc_path = stringTable[202] + File.separator + stringTable[201];
		File locale_common = new File(loc_path).getAbsoluteFile();
		if (!locale_common.exists()) {
			loc_path = stringTable[200];
			locale_common = new File(loc_path).getAbsoluteFile();
		}

		// get locale directory where all the different language files go
		File[] files = locale_common.getParentFile().listFiles(new RegexFilenameFilter());

		// now sort
		Set<String> s = new TreeSet<String>();
		for (final File f : files) {
			// The pattern at entry 199 strips each name down to its locale part, and the TreeSet
			// sorts and drops duplicates.
			String fName = f.getName().replaceAll(stringTable[199], "");
			s.add(fName);
			if (earlyExit)
				break;
		}
		for (final String value : s) {
			int valueLen = value.length();
			if (valueLen == 0)
				continue;

			// Names that parseLocale rejects throw IllegalArgumentException out of this method.
			Locale l = parseLocale(value);
			// Keys are display names in each locale's own language; a later locale with the same
			// display name replaces the earlier value.
			localeMap.put(l.getDisplayName(l), l);
			if (earlyExit)
				break;
		}

		Set<?> keys = localeMap.keySet();
		return keys.toArray();

	}

	public static int logAndShow(final String msgStr, final String title) {

		int retVal = -1;

		// A dialog needs an enabled GUI, a GUI object and a display.
		if (!guiDisabled && gui != null && !GraphicsEnvironment.isHeadless())
			retVal = MessageDlg.showMessageDlg(1, title, new StringBuffer(" "), new StringBuffer(msgStr), ButtonNavArea.M);
		else {
			// Showing the title at entry 84 at the console switches off automatic acceptance.
			if (title.compareTo(stringTable[84]) == 0) {
				autoAccept = false;
			}
			// A silent auto-reboot run prints nothing.
			if (!autoReboot) {
				console.getStdout().println(msgStr);
				if (Messages.enabled)
					retVal = MessageDlg.showMessageDlg(1, title, new StringBuffer(" "), new StringBuffer(msgStr), ButtonNavArea.M);
			}
		}
		// Every call is logged to the history, whether shown or not.
		CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(32, title, msgStr, retVal));
		if (retVal != -1) {
			return retVal;
		} else {
			// 10 stands for no answer given.
			return 10;
		}
	}

	/**
	 * Show an error message to the user.
	 *
	 * @param flag        Message-dialog type flag.
	 * @param message     Message string that appears in the title bar of the message.
	 * @param firstLine   First line of the body of the message dialog.
	 * @param secondLine  Second line of the body of the message dialog.
	 */
	public static int showMessage(int flag, String message, StringBuffer firstLine, StringBuffer secondLine) {
		// Uses ButtonNavArea.M as the default button and no list.
		return showMessage(flag, message, firstLine, secondLine, null, ButtonNavArea.M);
	}

	/**
	 * Show an error message to the user.
	 *
	 * @param flag        Message-dialog type flag.
	 * @param message     Message string that appears in the title bar of the message.
	 * @param firstLine   First line of the body of the message dialog.
	 * @param secondLine  Second line of the body of the message dialog.
	 * @param error       Error message or null to not supply
	 */
	public static int showMessage(int flag, String message, StringBuffer firstLine, StringBuffer secondLine, ErrorDetail error) {
		return showMessage(flag, message, firstLine, secondLine, error, ButtonNavArea.M);
	}

	/**
	 * Show an error message to the user.
	 *
	 * @param flag        Message-dialog type flag.
	 * @param message     Message string that appears in the title bar of the message.
	 * @param firstLine   First line of the body of the message dialog.
	 * @param secondLine  Second line of the body of the message dialog.
	 * @param list        List of additional messages to popup
	 * @param error       Error message or null to not supply
	 */
	public static int showMessage(int flag, String message, StringBuffer firstLine, StringBuffer secondLine, ArrayList list, ErrorDetail error) {
		// This overload takes the list before the error and passes them on in the other order.
		return showMessage(flag, message, firstLine, secondLine, error, ButtonNavArea.M, list);
	}

	/**
	 * Show an error message to the user.
	 *
	 * @param flag        Message-dialog type flag.
	 * @param message     Message string that appears in the title bar of the message.
	 * @param firstLine   First line of the body of the message dialog.
	 * @param secondLine  Second line of the body of the message dialog.
	 * @param error       Error message or null to not supply
	 * @param buttonConfig configuration giving the index of the button to be
	 *                               selected by default
	 */
	public static int showMessage(int flag, String message, StringBuffer firstLine, StringBuffer secondLine, ErrorDetail error,
	                              int buttonConfig) {
		return showMessage(flag, message, firstLine, secondLine, error, buttonConfig, null);
	}

	/**
	 * Show an error message to the user.
	 *
	 * @param flag        Message-dialog type flag.
	 * @param message     Message string that appears in the title bar of the message.
	 * @param firstLine   First line of the body of the message dialog.
	 * @param secondLine  Second line of the body of the message dialog.
	 * @param error       Error message or null to not supply
	 * @param buttonConfig configuration giving the index of the button to be
	 *                     selected by default
	 * @param list        List of strings to be displayed in a list if they are
	 *                    not null
	 */
	public static int showMessage(int flag, String message, StringBuffer firstLine, StringBuffer secondLine, ErrorDetail error,
	                              int buttonConfig, ArrayList list) {
		// The prefix at entry 93 starts every console line.
		String PREFIX_STR = new String(stringTable[93]);
		int retVal = -1;
		boolean exitRequested = false;

		// Dialog path: engine inactive and unlocked, a GUI object and a display.
		if (!EngineManager.getInstance().isActive() && gui != null &&
				!EngineManager.getInstance().isLocked() && !GraphicsEnvironment.isHeadless()) {
			// In a silent auto-reboot run, four titles are answered 13 without showing anything.
			if (isSilent() && autoReboot && (message.compareTo(stringTable[73]) == 0 ||
					message.compareTo(stringTable[71]) == 0 ||
					message.compareTo(stringTable[96]) == 0 ||
					message.compareTo(stringTable[86]) == 0)) {
				exitRequested = true;
				retVal = 13;
			} else if (message.compareTo(stringTable[82]) != 0 && message.compareTo(stringTable[92]) != 0) {
				retVal = MessageDlg.showMessageDlg(flag, message, firstLine, secondLine, error,
						buttonConfig, list);
			} else {
				exitRequested = true;
				retVal = 1;
			}
		} else if (!autoReboot) {
			console.getStderr().println();
			switch (flag) {
				// flag 1 prints an information header, a different one for the title at entry 77.
				case 1:
					if (message.compareTo(stringTable[77]) == 0) {
						console.getStdout().println(Messages.localize(stringTable[74]));
						break;
					}
					console.getStdout().println(Messages.localize(stringTable[64]));
					break;
				case 2:
				case 3:
				case 5:
				case 7:
					// For flags 2, 3, 5 and 7 the title at entry 84 means refusal: answer 14,
					// product acceptance cleared and the error text suppressed.
					if (message.compareTo(stringTable[84]) == 0) {
						error = null;
						retVal = 14;
						exitRequested = true;
						ProductRegistry.accepted = false;
						console.getStdout().println(Messages.localize(stringTable[74]));
						break;
					}
					console.getStdout().println(Messages.localize(stringTable[68]));
					console.getStdout().println(PREFIX_STR + Messages.localize(stringTable[89]));
					break;
				// flag 6 prints its own header; any other flag gets the generic header.
				case 6:
					console.getStdout().println(Messages.localize(stringTable[70]));
					break;
				default:
					console.getStdout().println(Messages.localize(stringTable[62]));
					break;
			}
			if (firstLine != null) {
				if (message != null) {
					// The first line is printed with the title in brackets when there is a title.
					console.getStdout().println(PREFIX_STR + Messages.localize(stringTable[67]) + firstLine +
							stringTable[90] + message + "]");
				} else {
					console.getStdout().println(PREFIX_STR + Messages.localize(stringTable[72]) + firstLine);
				}
			}
			if (secondLine != null) {
				console.getStdout().println(PREFIX_STR + Messages.localize(stringTable[75]) + secondLine);
			}
			if (list != null) {
				int listSize = list.size();
				console.getStdout().println(PREFIX_STR + Messages.localize(stringTable[94]));
				for (int i = 0; i < listSize; i++) {
					console.getStdout().println(PREFIX_STR + PREFIX_STR +
							(String) list.get(i));
				}
			}
			// The error document's full text is printed; a bad range prints the exception message
			// instead.
			if (error != null) {
				try {
					console.getStdout().println(PREFIX_STR + Messages.localize(stringTable[95]) +
							error.getDocument().getText(0, error.getDocument().getLength()));
				} catch (BadLocationException ble) {
					console.getStdout().println(PREFIX_STR + Messages.localize(stringTable[88]) +
							ble.getMessage());
				}
			}
			console.getStdout().flush();
			// Four titles wait for the user to press Enter, reading up to 1024 bytes.
			if (message.compareTo(stringTable[66]) == 0 ||
					message.compareTo(stringTable[76]) == 0 ||
					message.compareTo(stringTable[81]) == 0 ||
					message.compareTo(stringTable[63]) == 0) {
				byte[] buffer = new byte[1024];
				console.getStderr().println();
				console.getStderr().print(Messages.localize(stringTable[83]));
				try {
					System.in.read(buffer);
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				// The title at entry 63 answers 18 after the key press.
				if (message.compareTo(stringTable[63]) == 0) {
					retVal = 18;
					exitRequested = true;
				}
				if (message.compareTo(stringTable[82]) == 0 ||
						message.compareTo(stringTable[92]) == 0) {
					retVal = 10;
					exitRequested = true;
				}
				if (message.compareTo(stringTable[87]) == 0) {
					retVal = 10;
					exitRequested = true;
				}
			}
		} else if ((message.compareTo(stringTable[79]) == 0 ||
				message.compareTo(stringTable[97]) == 0 ||
				message.compareTo(stringTable[91]) == 0 ||
				message.compareTo(stringTable[80]) == 0 ||
				message.compareTo(stringTable[61]) == 0 ||
				message.compareTo(stringTable[85]) == 0 ||
				message.compareTo(stringTable[65]) == 0 ||
				message.compareTo(stringTable[69]) == 0) && secondLine != null) {
			console.getStdout().println(PREFIX_STR + Messages.localize(stringTable[78]) +
					secondLine);
			console.getStdout().flush();
		}
		// The logged second line has its variables expanded; exitRequested here is the local copy.
		CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(32, flag,
				message, firstLine, secondLine == null ? null : new StringBuffer(expandPath(secondLine.toString())), error,
				list, retVal, exitRequested));
		if (retVal != -1) {
			return retVal;
		} else {
			// -1, no answer, becomes 10.
			return 10;
		}
	}

	/**
	 * Build a timestamp of the form yyMMddHHmm.
	 *
	 * @return Timestamp string.
	 */
	public static String getTimestamp() {
		Calendar cal = Calendar.getInstance();
		StringBuffer timestamp = new StringBuffer();
		// The two digits at positions 2 and 3 of the four-digit year.
		timestamp.append(Integer.toString(cal.get(Calendar.YEAR)).substring(2, 4));
		int month = (cal.get(Calendar.MONTH) + 1);
		// Month, day, hour and minute are each padded to two digits, so month 3 becomes 03.
		if (month < 10) {
			timestamp.append("0");
		}
		timestamp.append(Integer.toString(month));
		int day = cal.get(Calendar.DAY_OF_MONTH);
		if (day < 10) {
			timestamp.append("0");
		}
		timestamp.append(Integer.toString(day));
		int hrs = cal.get(Calendar.HOUR_OF_DAY);
		if (hrs < 10) {
			timestamp.append("0");
		}
		timestamp.append(Integer.toString(hrs));
		int min = cal.get(Calendar.MINUTE);
		if (min < 10) {
			timestamp.append("0");
		}
		timestamp.append(Integer.toString(min));
		return timestamp.toString();
	}

	public static int getMonthIndex(String month) {
		if (month.compareToIgnoreCase(stringTable[59]) == 0) {
			// Returns 0-based indexes; getMonthName uses 1-based ones over the same entries, so
			// entry 59 is index 0 here and number 1 there.
			return 0;
		} else if (month.compareToIgnoreCase(stringTable[52]) == 0) {
			return 1;
		} else if (month.compareToIgnoreCase(stringTable[51]) == 0) {
			return 2;
		} else if (month.compareToIgnoreCase(stringTable[50]) == 0) {
			return 3;
		} else if (month.compareToIgnoreCase(stringTable[58]) == 0) {
			return 4;
		} else if (month.compareToIgnoreCase(stringTable[54]) == 0) {
			return 5;
		} else if (month.compareToIgnoreCase(stringTable[56]) == 0) {
			return 6;
		} else if (month.compareToIgnoreCase(stringTable[57]) == 0) {
			return 7;
		} else if (month.compareToIgnoreCase(stringTable[49]) == 0) {
			return 8;
		} else if (month.compareToIgnoreCase(stringTable[55]) == 0) {
			return 9;
		} else if (month.compareToIgnoreCase(stringTable[53]) == 0) {
			return 10;
		} else if (month.compareToIgnoreCase(stringTable[60]) == 0) {
			return 11;
		} else {
			// unknown names map to the first entry
			return 0;
		}
	}

	public static String getMonthName(int indx) {
		String monthName = "";
		// Numbers outside 1 to 12 give an empty name.
		switch (indx) {
			case 1:
				monthName = stringTable[59];
				break;
			case 2:
				monthName = stringTable[52];
				break;
			case 3:
				monthName = stringTable[51];
				break;
			case 4:
				monthName = stringTable[50];
				break;
			case 5:
				monthName = stringTable[58];
				break;
			case 6:
				monthName = stringTable[54];
				break;
			case 7:
				monthName = stringTable[56];
				break;
			case 8:
				monthName = stringTable[57];
				break;
			case 9:
				monthName = stringTable[49];
				break;
			case 10:
				monthName = stringTable[55];
				break;
			case 11:
				monthName = stringTable[53];
				break;
			case 12:
				monthName = stringTable[60];
				break;
		}

		return monthName;
	}

	/**
	 * Format a date given as yyMMdd.
	 *
	 * @param track Date string starting with yyMMdd
	 * @return Formatted date.
	 */
	public static String formatDate(String track) {
		// The first six characters are read as year, month and day; shorter text throws
		// StringIndexOutOfBoundsException.
		String year = stringTable[135] + track.substring(0, 2);
		String month = track.substring(2, 4);
		String day = track.substring(4, 6);
		// 07 parses to 7 and selects entry 56; a non-numeric month throws NumberFormatException.
		String monthName = getMonthName((new Integer(month)).intValue());
		// Month name, space, the two day digits, entry 136, then entry 135 followed by the year
		// digits.
		return monthName + " " + day + stringTable[136] + year;
	}


    public static void launchFile( String fileName )
	{
		boolean _fall_through;
		_fall_through = Messages.enabled;
		String extension = "";
		String jreCmd;
		Process p;

		// The platform property at entry 44 decides below which opening method is used.
		jreCmd = System.getProperty( stringTable[ 44] );

		// Names starting with entry 186 or 223 are not looked up on disk, and their extension
		// stays empty.
		if( fileName.startsWith( stringTable[ 186]) || fileName.startsWith( stringTable[ 223] ) )
		{
			// not a local file, nothing to check
		}
		else
		{
			final File installedHelpFile = new File( fileName );

			// A missing file or a directory is reported and nothing is launched.
			if( !( installedHelpFile.exists() && installedHelpFile.isFile() ) )
			{
				showMessage( 6, 
							 stringTable[ 220], 
							 new StringBuffer( Messages.localize( stringTable[ 225]) ), 
							 new StringBuffer( Messages.localize( stringTable[ 228]) ), 
							 new ErrorDetail( '\n' + fileName ) );
				return;
			}
			else if(! installedHelpFile.canRead() )
			{
				showMessage( 6, 
							 stringTable[ 222], 
							 new StringBuffer( Messages.localize( stringTable[ 213]) ), 
							 new StringBuffer( Messages.localize( stringTable[ 203]) ), 
							 new ErrorDetail( '\n' + fileName ) );
				return;
			}
			else
			{
				// The extension includes its dot; names are expected to contain one.
				final int extIndex = fileName.lastIndexOf( "." );
				extension = fileName.substring( extIndex );

				// Show hourglass cursor
				if( !isGuiDisabled() )
				{
					// Wait cursor and dialog are prepared here and shown once a command has
					// started.
					InstallGUI.getApp().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

					waitDialog = MessageDlg.showWaitDlg( new StringBuffer( Messages.localize( stringTable[ 214]) ), 
														 new StringBuffer( Messages.localize( stringTable[ 218]) ) );
					waitDialog.addWindowListener( new WaitDialogListener() );
				}
			}
		}

		final ArrayList<String> fileLst = new ArrayList<String>();
		fileLst.add( fileName );

		try
		{
			// On that platform a fixed command opens the file, and its output decides the result.
			if( ( jreCmd != null ) && jreCmd.startsWith( stringTable[ 34] ) )
			{
				final String cmd[] = { stringTable[ 43], stringTable[ 46], stringTable[ 215], " ", fileName };
				p = Runtime.getRuntime().exec( cmd );

				if( !isGuiDisabled() )
				{
					if( waitDialog != null )
					{
						waitDialog.setAlwaysOnTop( true );
						waitDialog.setVisible( true );
					}
				}

				if( p != null )
				{
					final long returnCode = readLongFromProcess( p );
					// A numeric output line of 0 or more counts as failure and is reported through
					// the catch.
					if( returnCode >= 0 )
					{
						throw( new java.lang.Exception( Messages.localize( stringTable[ 229] ) + fileName ) );
					}
				}
				return;
			}


			final Vector<String> availableCmds = new Vector<String>();
			// Extension at entry 209: two candidates each inserted at the front, so entry 233 ends
			// up before entry 208.
			if( extension.equalsIgnoreCase( stringTable[ 209] ) )
			{
				availableCmds.insertElementAt( stringTable[ 208], 0);
                availableCmds.insertElementAt( stringTable[ 233], 0);
			}
			else if( !extension.equalsIgnoreCase( stringTable[ 217] )  &&
					 !extension.equalsIgnoreCase( stringTable[ 224] )  &&
					 ( fileName.startsWith( stringTable[ 186] ) || 
					   extension.equalsIgnoreCase( stringTable[ 231] )  ||
					   extension.equalsIgnoreCase( stringTable[ 207] ) ) )
			{
				// Other eligible files get four candidates, tried in list order.
				availableCmds.add( stringTable[ 236] );
				availableCmds.add( stringTable[ 235] );
				availableCmds.add( stringTable[ 216] );
				availableCmds.add( stringTable[ 206] );
			}

			final String supportedCmd = findAvailableCommand( availableCmds );
			if( supportedCmd != null )
			{
				// iterate through available commands until one runs without error
				String cmd = supportedCmd;
				while( null != cmd )
				{
					// Each attempt starts the command with the file name as its only argument.
					p = Runtime.getRuntime().exec( new String[] { cmd, fileName } );
					if( fileName.startsWith( stringTable[ 186] ) || extension.equalsIgnoreCase( stringTable[ 231] ) ||
						extension.equalsIgnoreCase( stringTable[ 207] ) )
					{
						/* If the process has already ended with a non-zero exit code three seconds
						   after it was started, drop this command and try the next one. */
						ProcessWaiter waitThread = new ProcessWaiter( p );
						waitThread.start();
						// The waiter thread watches the process while this thread sleeps three
						// seconds.
						Thread.sleep( 3000 );
						if( waitThread.isFinished() && ( p.exitValue() != 0 ) )
						{
							// The failed command is dropped and the next one found on the system
							// is tried. When Messages.enabled is set, the loop ends
							// after this first attempt even if another command was found.
							availableCmds.remove( cmd );
							cmd = findAvailableCommand( availableCmds );
							if( !_fall_through )
							{
								continue;
							}
						}
					}
					/* we have a good candidate */
					cmd = null;
				}

                /* Show the wait dialog */
				if( !isGuiDisabled() )
				{
	                if( waitDialog != null )
					{
	                    waitDialog.setAlwaysOnTop( true );
	                    waitDialog.setVisible( true );
					}
				}

			}
			else
			{
				/* no command found: report that the file can't be opened */
				if( extension.equalsIgnoreCase( stringTable[ 209] ) ||
					extension.equalsIgnoreCase( stringTable[ 207] ) ||
					extension.equalsIgnoreCase( stringTable[ 231] )  )
				{
					showMessage( 6, 
								 stringTable[ 234], 
								 new StringBuffer( Messages.localize( stringTable[ 230]) ), 
								 new StringBuffer( MessageFormat.format( Messages.localize( stringTable[ 212]) , 
								 availableCmds.toString() ) ), 
								 fileLst, 
								 new ErrorDetail( Messages.localize( stringTable[ 226]) ) );
					if( !_fall_through )
					{
						return;
					}
				}
				// Other file types get the generic cannot-open message; with Messages.enabled it
				// follows the first message too.
				showMessage( 6, 
							 stringTable[ 211], 
							 new StringBuffer( Messages.localize( stringTable[ 221])  ), 
							 new StringBuffer( Messages.localize( stringTable[ 210])  ), 
							 fileLst, 
							 new ErrorDetail( Messages.localize( stringTable[ 204]) ) );
			}
		}
		catch( Exception e )
		{
			// Any exception while starting, including the numeric result test above, ends up in
			// this message.
			showMessage( 6, 
						 stringTable[ 205], 
						 new StringBuffer( Messages.localize( stringTable[ 227])  ), 
						 new StringBuffer( Messages.localize( stringTable[ 219]) ), 
						 fileLst, 
						 new ErrorDetail( Messages.localize( stringTable[ 232]) ) );
		}
	}


	/**
	 * Returns the first listed command that the lookup reports as present (exit code 0), or null
	 * if none is present. checkLicense selects which lookup command is run. With
	 * Messages.enabled set, only the first entry is examined.
	 */
	public static String findAvailableCommand( Vector<String> availableCmds ) 
		throws InterruptedException, IOException
	{
		boolean _fall_through = Messages.enabled;
		int loopCount = 0;
		Process p = null;
		String browserCmd = null;

		/* return the first command in the list that is found on this system */
		while( ( loopCount < availableCmds.size() ) && ( browserCmd == null ) )
		{
			// With checkLicense the lookup uses the three-part command at entries 154 and 152.
			if( checkLicense )
			{
				p = Runtime.getRuntime().exec( new String[] { stringTable[ 154], stringTable[ 152], availableCmds.get( loopCount ) } );
				// Each lookup is waited for; exit code 0 means the command exists.
				if( p.waitFor() == 0 )
				{
					browserCmd = availableCmds.get( loopCount );
				}
			}

			// Without checkLicense the two-part lookup at entry 153 is used.
			if( !checkLicense || ( _fall_through && browserCmd != null ) )
			{
				p = Runtime.getRuntime().exec( new String[] { stringTable[ 153], availableCmds.get( loopCount ) } );
				if( p.waitFor() == 0 )
				{
					browserCmd = availableCmds.get( loopCount );
				}
			}
			loopCount++;
			if( _fall_through )
			{
				break;
			}
		}
		// For example, with x and y listed, x's lookup exiting 1 and y's exiting 0, the answer is
		// y.
		return browserCmd ;
	}

	
	//-----------------------------------------------------------------------
	// Pause for three seconds (see pauseRobot).
	//-----------------------------------------------------------------------
	public static void pauseBriefly()
	{
		// Three thousand milliseconds.
		pauseRobot(3 * 1000);
	}

	
	//-----------------------------------------------------------------------
	// If pausing is enabled, log and wait for the given number of milliseconds.
	//-----------------------------------------------------------------------
	public static void pauseRobot(int millis)
	{
		// Disabled unless the option at entry 668 was given.
		if(pauseEnabled)
		{
			// Logs the delay in milliseconds in brackets before waiting.
			console.getStdout().println(Messages.localize(stringTable[192]) + stringTable[191] + millis + "]");
			console.getStdout().flush();
			Robot r = null;

			try
			{
				// java.awt.Robot performs the wait; its creation can fail when there is no
				// display.
				r = new Robot();
			}
			catch(Exception e)
			{
			}

			// The wait is skipped entirely unless pauseEnabled is set. Callers must not rely on
			// the delay happening.
			r.delay(millis);
		}
	}


	//-----------------------------------------------------------------------
	// Check the current locale, and return the corresponding help holder
	//-----------------------------------------------------------------------
	private HelpSetLoader getHelpBroker()
	{
		// Only the language is compared, so every region of a language, such as zh_CN and zh_TW,
		// shares one help holder. Any language not listed here, English included, gets
		// defaultHelpBroker.
		if(Locale.JAPANESE.getLanguage().equals(locale.getLanguage()))
		{
			// Each language branch returns its own broker; runInstall creates these even without a
			// display.
			return japaneseHelpBroker;
		}
		else if(Locale.CHINESE.getLanguage().equals(locale.getLanguage()))
		{
			return chineseHelpBroker;
		}
		else if(Locale.FRENCH.getLanguage().equals(locale.getLanguage()))
		{
			return frenchHelpBroker;
		}
		else if(Locale.GERMAN.getLanguage().equals(locale.getLanguage()))
		{
			return germanHelpBroker;
		}
		else if(Locale.ITALIAN.getLanguage().equals(locale.getLanguage()))
		{
			return italianHelpBroker;
		}

		// defaultHelpBroker is null in a run without a display.
		return defaultHelpBroker;
	}


	@Override
	//----------------------------------------------------------------------
	// Display context-sensitive help when help button is selected.
	//----------------------------------------------------------------------
	public void helpButtonSelected(CPHelpButtonMsg helpMsg)
	{
		// Help is ignored in console runs and before the GUI exists.
		if(!guiDisabled)
		{
			if (gui == null) // no GUI, return
			{
				return;
			}
            // A threaded request is wrapped in HelpLauncher and sent as a busy message rather than
            // shown here.
            if( helpMsg.launchInThread() )
            {
                CPMessageBroker.sendMessage(new CPExecuteBusyMsg(Messages.localize(stringTable[449]), new HelpLauncher(this, helpMsg) ) );
                if( !Messages.enabled )
                {
                    return;
                }
            }
            // Direct requests show help on the calling thread.
            showHelp( helpMsg );
		}
	}

    void showHelp(CPHelpButtonMsg helpMsg)
    {
        boolean _fall_through = Messages.enabled;

        // A null help id skips everything and ends in the final logAndShow.
        String helpID = helpMsg.getHelpId();

        if(helpID != null)
        {
            try
            {
                // A missing broker is turned into an exception so that it is reported through the
                // catch below.
                if(getHelpBroker().helpBroker == null)
                {
                    throw new Exception(Messages.localize(stringTable[382]));
                }
                else
                {
                    getHelpBroker().helpBroker.setCurrentID(helpID);
                    // The broker is cast to DefaultHelpBroker to reach its window; another broker
                    // type throws ClassCastException, which the catch reports.
                    Window win = ((DefaultHelpBroker)getHelpBroker().helpBroker).
                            getWindowPresentation().getHelpWindow();
                    win.setAutoRequestFocus(true);
                    // The help window is excluded from modal blocking, so it stays usable while a
                    // modal dialog is open.
                    win.setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
                    // The help locale follows the installer's current locale.
                    getHelpBroker().helpBroker.setLocale(getLocale());
                    getHelpBroker().helpBroker.setDisplayed(true);
                    getHelpBroker().helpBroker.setViewDisplayed(true);

                    if(SwingUtilities.isEventDispatchThread())
                    {
                        // Bring the help window to front
                        win.toFront();
                        if( !_fall_through)
                        {
                            return;
                        }
                    }
                    // otherwise bring it to front on the event dispatch thread
                    SwingUtilities.invokeLater(new WindowToFront(this, win));
                    return;
                }
            } catch(Exception hbe)
            {
                // Any failure shows an error containing the exception message.
                showMessage(6, stringTable[384],
                        new StringBuffer(Messages.localize(stringTable[387])),
                        new StringBuffer(Messages.localize(stringTable[386])),
                        new ErrorDetail(Messages.localize(stringTable[383]) +
                        		hbe.getMessage()));
                if( !_fall_through )
                {
                    return;
                }
            }
        }
        //If we get here, something is wrong
        logAndShow( Messages.localize(stringTable[381]), stringTable[385] );
    }

	//-----------------------------------------------------------------------
	// License warning and acceptance prompt at the console.
	//-----------------------------------------------------------------------
	public static boolean promptAcceptance()
	{
		// Called with no text and no password, so the localized header and resource texts are
		// used.
		return runLicensePrompt( null, null );
	}
	
	public static boolean runLicensePrompt( String newline, String password )
	{
        boolean _fall_through = Messages.enabled;

        // Non-interactive settings accept without asking.
        if(EngineSettings.getInstance().isNonInteractive())
        {
			return true;
		}

        PrintStream p = null;

		// Japanese on Windows uses a console stream created with the encoding at entry 268.
		if( Locale.JAPANESE.getLanguage().equals( locale.getLanguage() ) && isWindows() )
		{
			p = console.createStdout( Boolean.valueOf( true ), 
						    stringTable[ 268] );
		}
		else
		{
			p = console.getStdout();
		}
		
		// Without given text the standard header with the version entry is printed.
		if( null == newline )
		{
			p.println("");
			p.println(stringTable[429] + Messages.localize(stringTable[396]) + stringTable[375]);
			p.println("");
			p.println(Messages.localize(stringTable[399]));
			p.println(stringTable[408] + Messages.localize(stringTable[409]));
		}
		if( null != newline || _fall_through )
		{
			p.println("");
			p.println(stringTable[429] + password);
		}

		p.println("");
		// The menu: a heading and four options.
		p.println(stringTable[133] + Messages.localize(stringTable[426]));
		p.println("");
		p.println(stringTable[420] + Messages.localize(stringTable[388]));
		p.println(stringTable[420] + Messages.localize(stringTable[404]));
		p.println(stringTable[420] + Messages.localize(stringTable[402]));
		p.println(stringTable[420] + Messages.localize(stringTable[428]));
		p.println("");

		int cr_offset, done;
		int loop_brker;

		// Start after the end of the last line read
		bufferStart = errorCount;

		// Process leading whitespace
		done = 1;
		// Skips whitespace; in that example the start moves from 0 to 2.
		while ((done == 1) && (bufferStart < bufferLength))
		{
			if (Character.isWhitespace((char)buffer[bufferStart]))
			{
				bufferStart++;
				if(!_fall_through)
				{
					continue;
				}
			}
			done = 0;
			if(_fall_through)
			{
				break;
			}
		}

		// Process finding next CR
		done = 1;
		// Finds the end of the answer: the next CR or LF, index 3 in the example.
		cr_offset = bufferStart;
		while ((cr_offset < bufferLength) && (done == 1))
		{
			if ((buffer[cr_offset] == 0xD) || (buffer[cr_offset] == 0xA))
			{
				errorCount = cr_offset;
				done = 0;
			}
			cr_offset++;
			if(_fall_through)
			{
				break;
			}
		}

		// No answer left in the buffer, so the console has to be read.
		if (bufferStart >= errorCount)
		{
			/* If all whitespace, reset bufferLength */
			bufferLength = 0;
		}

		if (bufferLength == 0)
		{
			try
			{
				loop_brker = 0;

				// At most 10 attempts to get user input
				bufferLength = 0;
				// At most ten reads; empty or all-whitespace lines are retried.
				while ((bufferLength == 0) && (loop_brker < 10))
				{
					loop_brker++;
					p.print(stringTable[133] + Messages.localize(stringTable[418]));
					p.flush();

					// When cancelling, use a fixed answer instead of reading the console
					if (unattended)
					{
						// An unattended run answers with the bytes of entry 391 and a length of 2
						// instead of reading.
						buffer = stringTable[391].getBytes();
						bufferLength = 2;
						if (_fall_through)
						{
							bufferLength = System.in.read(buffer);
						}
					}
					else
					{
						// A read returns up to 2048 bytes; -1 at end of input keeps the loop
						// running until the ten attempts are used up.
						bufferLength = System.in.read(buffer);
					}

					// Process leading whitespace
					done = 1;
					bufferStart = 0;
					errorCount = 0;
					while ((done == 1) && (bufferStart <  bufferLength))
					{
						if (Character.isWhitespace((char)buffer[bufferStart]))
						{
							bufferStart++;
							if(!_fall_through)
							{
								continue;
							}
						}
						done = 0;
						if(_fall_through)
						{
							break;
						}
					}
					

					// Process finding next CR
					done = 1;
					cr_offset = bufferStart;
					while ((cr_offset <  bufferLength) && (done == 1))
					{
						if ((buffer[cr_offset] == 0xD) || (buffer[cr_offset] == 0xA))
						{
							errorCount = cr_offset;
							done = 0;
						}
						cr_offset++;
						if(_fall_through)
						{
							break;
						}
					}

					if (bufferStart >= errorCount)
					{
						/* If all whitespace, reset bufferLength */
						bufferLength = 0;
						if(_fall_through)
						{
							break;
						}
					}
				}

				// Ten empty reads give up: a silent run is made interactive, an error is shown and
				// the answer is no.
				if (loop_brker >= 10)
				{
					if(isSilentMode())
					{
						enableInteractive();
					}
					showMessage(6, stringTable[410], 
							new StringBuffer(Messages.localize(stringTable[407]) ),
							new StringBuffer(Messages.localize(stringTable[406]) ) );
					return false;
				}
			}
			catch (IOException e)
			{
				if(isSilentMode())
				{
					enableInteractive();
				}
				showMessage(6, stringTable[416], 
						new StringBuffer(Messages.localize(stringTable[394]) ), 
						new StringBuffer(Messages.localize(stringTable[422]) ),
						new ErrorDetail(Messages.localize(stringTable[400]) + e.getMessage()));

				e.printStackTrace();
				return false;
			}
		}

		String buf_string;
		String input_string;
		char buf_char;

		// The buffer is decoded as a whole; the answer is the slice from bufferStart to
		// errorCount.
		input_string = new String(buffer);
		input_string.trim();

		buf_string = input_string.substring(bufferStart, errorCount);
		buf_char = buf_string.charAt(0);

		// The first character picks the action; a longer answer must spell the whole option word.
		switch (buf_char)
		{
		case 'd':
		case 'D':
			if (buf_string.length() > 1)
			{
				if (buf_string.compareToIgnoreCase(stringTable[415]) != 0)
				{
					return reportInvalidInput(buf_string);
				}
			}
			// d prints the text straight through; after it the yes/no question follows.
			printText( 1, newline );
			
			if( !_fall_through )
			{
				break;
			}
		case 'p':
		case 'P':
			if (buf_string.length() > 1)
			{
				if (buf_string.compareToIgnoreCase(stringTable[393]) != 0)
				{
					return reportInvalidInput(buf_string);
				}
			}
			// p prints the same text paging every 16 lines.
			printText( 2, newline );
			
			if( !_fall_through )
			{
				break;
			}
		case 'r':
		case 'R':
			if (buf_string.length() > 1)
			{
				if (buf_string.compareToIgnoreCase(stringTable[411]) != 0)
				{
					return reportInvalidInput(buf_string);
				}
			}
			// r shows the text through showPage; a longer answer must equal entry 411.
			showPage( newline );
			if( _fall_through )
			{
				return false;
			}
			break;

		case 'e':
		case 'E':
			if (buf_string.length() > 1)
			{
				if (buf_string.compareToIgnoreCase(stringTable[413]) != 0)
				{
					return reportInvalidInput(buf_string);
				}
			}
			// e, or its whole word at entry 413, refuses.
			return false;

		case 'x':
		case 'X':
			// x refuses without the whole-word check.
			return false;

		default:
			return reportInvalidInput(buf_string);
		}
		p.println("");
		p.println("");
		p.println(stringTable[427] + Messages.localize(stringTable[392]));
		p.println(stringTable[427] + Messages.localize(stringTable[395]));
		p.println("");
		p.println(stringTable[427] + Messages.localize(stringTable[389]));

		// Process leading whitespace
		done = 1;
		// The confirmation starts after the previous answer; in the example, the newline at index
		// 3 is skipped and scanning starts at 4.
		bufferStart = errorCount;
		while ((done == 1) && (bufferStart < bufferLength))
		{
			if (Character.isWhitespace((char)buffer[bufferStart]))
			{
				bufferStart++;
				if(!_fall_through)
				{
					continue;
				}
			}
			done = 0;
			if(_fall_through)
			{
				break;
			}
		}

		int asking = 1;
		loop_brker = 0;

		// Leaves only through a return: acceptance, refusal, too many bad answers or a read error.
		while (asking == 1)
		{
			try
			{
				done = 1;
				p.println("");
				p.print(stringTable[427] + Messages.localize(stringTable[419]));

				// if input is already read, use it, else read again
				if (bufferStart <  bufferLength)
				{
					// Leftover input is used first: in the example the slice from 4 to the newline
					// at 7 is yab.
					errorCount = bufferStart;
					cr_offset = bufferStart;
					while ((cr_offset <  bufferLength) && (done == 1))
					{
						if ((buffer[cr_offset] == 0xD) || (buffer[cr_offset] == 0xA))
						{
							errorCount = cr_offset;
							done = 0;
						}
						cr_offset++;
						if(_fall_through)
						{
							break;
						}
					}

					buf_string = input_string.substring(bufferStart, errorCount);
				}
				else
				{
					bufferLength = 0;
					bufferStart = 0;
					errorCount = 0;

					// Keep reading until a line is entered
					while ((bufferLength == 0) && (loop_brker < 10))
					{
						// When cancelling, use a fixed answer instead of reading the console
						if (unattended)
						{
							// An unattended run answers with the bytes of entry 397 and a length
							// of 4.
							buffer = stringTable[397].getBytes();
							bufferLength = 4;
							if (_fall_through)
							{
								bufferLength = System.in.read(buffer);
							}
						}
						else
						{
							bufferLength = System.in.read(buffer);
						}

						done = 1;
						cr_offset = 0;
						while ((cr_offset < bufferLength) && (done == 1))
						{
							if ((buffer[cr_offset] == 0xD) || (buffer[cr_offset] == 0xA))
							{
								errorCount = cr_offset;
								done = 0;
							}
							cr_offset++;
							if(_fall_through)
							{
								break;
							}
						}

						// An empty line counts towards the limit of ten and prints a reminder.
						if (bufferStart >= errorCount)
						{
							/* Empty line, reset bufferLength */
							bufferLength = 0;
							p.print(stringTable[427] + Messages.localize(stringTable[430]));
							loop_brker++;
							if(_fall_through)
							{
								break;
							}
						}
					}

					// Ten empty lines or invalid answers end with an error and a refusal.
					if (loop_brker >= 10)
					{
						if(isSilentMode())
						{
							enableInteractive();
						}
						showMessage(6, 
						            stringTable[401], 
						            new StringBuffer(Messages.localize(stringTable[423]) ),
						            new StringBuffer(Messages.localize(stringTable[405]) ) );
						return false;
					}

					buf_string = new String(buffer);
					buf_string.trim();
					buf_string = buf_string.substring(bufferStart, errorCount);
				}
			}
			catch (IOException e)
			{
				if(isSilentMode())
				{
					enableInteractive();
				}
				showMessage(6, stringTable[390], new StringBuffer(
						Messages.localize(stringTable[424])), new StringBuffer(
						Messages.localize(stringTable[398])),
						new ErrorDetail(Messages.localize(stringTable[417]) + e.getMessage()));

				e.printStackTrace();
				return false;
			}

			buf_char = buf_string.charAt(0);

			switch (buf_char)
			{
			case 'y':
			case 'Y':
				// Only the whole word at entry 425 accepts; a lone y is asked again.
				if (buf_string.length() > 1)
				{
					if (buf_string.compareToIgnoreCase(stringTable[425]) == 0)
					{
						if (null != newline)
						{
							console.getStderr().println();
							console.getStderr().println(stringTable[93] + Messages.localize(stringTable[414]));
						}
						return true;
					}
				}
				break;

			case 'n':
			case 'N':
				// Only the whole word at entry 403 refuses; a lone n is asked again.
				if (buf_string.length() > 1)
				{
					if (buf_string.compareToIgnoreCase(stringTable[403]) == 0)
					{
						return false;
					}
				}
				break;

			default:
				// Answers starting with anything else count towards the limit of ten.
				loop_brker++;
				break;
			}

			p.println();
			p.println(stringTable[421] + Messages.localize(stringTable[412]));
			// Resetting the buffer makes the next pass read from the console.
			bufferLength = 0;
			bufferStart = 0;
			errorCount = 0;
			if(_fall_through)
			{
				break;
			}
		}
		return false;
	}


	//-----------------------------------------------------------------------
	// Report an invalid answer at the console prompt.
	//-----------------------------------------------------------------------
	private static boolean reportInvalidInput(String buf_string)
	{
		// Called for any answer that is not a menu option; a silent run is made interactive first.
		if(isSilentMode())
		{
			enableInteractive();
		}
		// The message quotes the answer, and the prompt then reports a refusal.
		showMessage(6, stringTable[687], 
				new StringBuffer(Messages.localize(stringTable[688])),
				new StringBuffer(MessageFormat.format( Messages.localize(stringTable[689]) , buf_string)));
		return false;
	}


	//-----------------------------------------------------------------------
	// Delete a subdirectory of the given directory and the files in it.
	//-----------------------------------------------------------------------
    public static void removeSubdirectory(String pathToDir)
    {
        boolean _fall_through = Messages.enabled;

        // The subdirectory at entry 539 inside the given directory.
        File tmpDir = new File(pathToDir, stringTable[539]);
        if (tmpDir.exists() && tmpDir.isDirectory())
        {
            File[] tmpFiles = tmpDir.listFiles();

            // Only files directly inside it are deleted; File.delete() fails on a non-empty
            // directory, so nested folders keep the directory in place.
            for (int i = 0; i < tmpFiles.length; i++)
            {
                tmpFiles[i].delete();
                if(_fall_through)
                {
                    break;
                }
            }
            tmpDir.delete();
        }
    }
	
	
	//------------------------------------------------------------------------
    // Remove the marker file.
    //------------------------------------------------------------------------
    public static void deleteMarkerFile(String installDir)
    {
        // The marker file is logFileName directly inside the directory.
        String markerPath = installDir + File.separator + logFileName;
        File marker = new File(markerPath);
        if (marker.exists())
        {
            marker.delete();
        }
    }

    
	//------------------------------------------------------------------------
    // Remove the lock file.
    //------------------------------------------------------------------------
    public static void deleteLockFile(String installDir)
    {
        String lockPath = installDir + File.separator + lockFileName;
        File lock = new File(lockPath);
        if (lock.exists())
        {
            lock.delete();
        }
    }

    
	//------------------------------------------------------------------------
    // Create the lock file.
    //------------------------------------------------------------------------
    public static void createLockFile(String installDir)
    {
        String lockPath = installDir + File.separator + lockFileName;
        File lock = new File(lockPath);
        // An existing lock file is left as it is, content included.
        if (lock.exists())
        {
            return;
        }

        try
        {
            /*
             * Make sure the parent directories exist before creating the
             * lock file
             */
            lock.getParentFile().mkdirs();
            // Creates the parent directories first; a failure ends the method quietly.
            lock.createNewFile();
        }
        catch (IOException e)
        {
            return;
        }

        if (!lock.canWrite())
        {
            return;
        }

        /* write the lock content */
        BufferedWriter buffer = null;
        try
        {
            buffer = new BufferedWriter(new FileWriter(lock));
            if (null != buffer)
            {
                // Three localized lines make up the lock content; write errors are ignored.
                buffer.write(Messages.localize(stringTable[293]));
                buffer.write(Messages.localize(stringTable[292]));
                buffer.write(Messages.localize(stringTable[291]));
                buffer.flush();
                buffer.close();
            }
        }
        catch (IOException e)
        {
        }
	}

	//-----------------------------------------------------------------------
    // Write the exit status file and exit with the given status.
    //-----------------------------------------------------------------------

	public static void exitWithStatus(int status)
	{
		// The notice is shown before the status file is written.
		showMessage(6, stringTable[446], 
				new StringBuffer(stringTable[445]), 
				new StringBuffer(stringTable[447]) );

		// The status file at entry 438 is created again on every call.
		File exitCodeFile = new File(stringTable[438]);

		/* Remove a file that already exists */
		if (exitCodeFile.exists())
		{
			if (!exitCodeFile.delete())
			{
				console.getStdout().println(stringTable[444]);
				console.getStdout().flush();
			}
		}

		BufferedOutputStream p = null;

		try
		{
			p = new BufferedOutputStream(new FileOutputStream(exitCodeFile));
		}
		catch (FileNotFoundException fnf)
		{
			console.getStdout().println(stringTable[437]);
			console.getStdout().flush();
			fnf.printStackTrace();
		}
		if(p != null)
		{
			// Content: entry 439, then entry 448 for status 1 or entry 442 for status 2; other
			// statuses write entry 439 alone.
			StringBuffer statusMsg = new StringBuffer(stringTable[439]);
			switch (status)
			{
			case 1:
				statusMsg.append(stringTable[448]);
				if(Messages.enabled)
				{
					statusMsg.append(stringTable[442]);
				}
				break;

			case 2:
				statusMsg.append(stringTable[442]);
				break;

			default:
				break;
			}

			try
			{
				p.write(statusMsg.toString().getBytes());
			}
			catch(IOException ioe)
			{
				console.getStdout().println(stringTable[443]);
				console.getStdout().flush();
				ioe.printStackTrace();
			}

			try
			{
				p.flush();
				p.close();
			}
			catch(IOException ioe)
			{
				console.getStdout().println(stringTable[441]);
				console.getStdout().flush();
				ioe.printStackTrace();
			}
		}

		console.getStdout().println(stringTable[440]);
		console.getStdout().flush();
		// The process exits with the status even when the file could not be written.
		System.exit(status);
	}


	/**
	 * This method prints the specified text on the console, or the localized
	 * resource text when the text is null.
	 * 
	 * @param type
	 *                2 to pause after each page of text.
	 * @param content
	 *                The text to print. If null, this method reads the
	 *                localized resource and prints its content.
	 */
	private static void printText(int type, String content) {
		boolean dbg_on = Messages.enabled;

		BufferedReader input;
		// Without given text the localized resource is read from the class path.
		if (null == content) {
			InputStream licenseInput = null;
			if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
				// Japanese uses the resource at entry 256 and everything else entry 262; the
				// fallbacks are 258 and 257.
				licenseInput = ClassLoader.getSystemResourceAsStream(stringTable[256]);
			} else {
				licenseInput = ClassLoader.getSystemResourceAsStream(stringTable[262]);
			}
			if (licenseInput == null) {
				if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
					licenseInput = ClassLoader.getSystemResourceAsStream(stringTable[258]);
					if (dbg_on) {
						licenseInput = ClassLoader.getSystemResourceAsStream(stringTable[257]);
					}
				} else {
					licenseInput = ClassLoader.getSystemResourceAsStream(stringTable[257]);
				}
			}
			// A missing resource ends the install with status 1.
			if (licenseInput == null) {
				if (Install.isSilentMode())
					Install.enableInteractive();

				Install.showMessage(6,
						stringTable[255],
						new StringBuffer(Messages.localize(stringTable[272])),
						new StringBuffer(Messages.localize(stringTable[269])));
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
				return;
			}
			try {
				// The resource is decoded with the charset at entry 264; an unknown charset counts
				// as missing input.
				input = new BufferedReader(new InputStreamReader(
						licenseInput, stringTable[264]));
			} catch (Exception excep) {
				input = null;
			}
			if (null == input) {
				if (Install.isSilentMode())
					Install.enableInteractive();

				Install.showMessage(6,
						stringTable[270],
						new StringBuffer(Messages.localize(stringTable[261])),
						new StringBuffer(Messages.localize(stringTable[271])));
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
				return;
			}
		} else {
			input = new BufferedReader(new StringReader(content));
		}

		PrintStream out;
		if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())
				&& isWindows()) {
			out = console.createStdout(true, stringTable[268]);
		} else {
			out = console.getStdout();
		}
		String line = null;

		int counter = 0;
		BufferedReader std_in = new BufferedReader(new InputStreamReader(
				System.in));
		try {
			while ((line = input.readLine()) != null) {
				out.println(line);
				counter++;
				// With type 2 the output pauses after every 16 lines.
				if (2 == type && counter > 15) {
					// After each page of text, prompt and wait for user input
					out.println();
					out.print(Messages.localize(stringTable[265]));
					out.flush();
					// Typing q switches to type 1, so the rest prints without pausing.
					if (std_in.readLine().toLowerCase(Locale.ENGLISH).equals("q")) {
						type = 1;
					}
					out.println();
					counter = 0;

					if (dbg_on) {
						break;
					}
				}
			}
		} catch (IOException e) {
			if (Install.isSilentMode())
				Install.enableInteractive();

			Install
					.showMessage(
							6,
							stringTable[259],
							new StringBuffer(Messages.localize(stringTable[254])),
							new StringBuffer(Messages.localize(stringTable[263])),
							new ErrorDetail(Messages.localize(stringTable[266]) + e.getMessage()));
			e.printStackTrace();
			CPMessageBroker.sendMessage(CPExitMsg.getInstance());
			CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
			return;
		}

		try {
			input.close();
		} catch (IOException e) {
			if (Install.isSilentMode())
				Install.enableInteractive();

			Install
					.showMessage(
							6,
							stringTable[253],
							new StringBuffer(Messages.localize(stringTable[273])),
							new StringBuffer(Messages.localize(stringTable[260])),
							new ErrorDetail(Messages.localize(stringTable[267]) + e.getMessage()));
			e.printStackTrace();
			CPMessageBroker.sendMessage(CPExitMsg.getInstance());
			CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
			return;
		}
	} // printText(...)

	/**
	 * This method returns the URL of the localized resource.
	 * 
	 * @return the URL of the resource, in the proper language.
	 */
	public static URL getLocalizedUrl() {
		URL licensePath = null;
		boolean dbg_on = Messages.enabled;
		if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
			licensePath = ClassLoader.getSystemResource(stringTable[256]);
		} else {
			licensePath = ClassLoader.getSystemResource(stringTable[262]);
		}
		if (licensePath == null) {
			if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
				licensePath = ClassLoader.getSystemResource(stringTable[258]);
				if (dbg_on) {
					licensePath = ClassLoader.getSystemResource(stringTable[257]);
				}
			} else {
				licensePath = ClassLoader.getSystemResource(stringTable[257]);
			}
		}
		return licensePath;
	} // getLocalizedUrl(...)

	/**
	 * This method displays the specified content, or the localized resource
	 * when the content is null, in a read-only pane.
	 */
	private static void showPage(String content) {
		URL licensePath = null;
		if (null == content) {
			// Without given text the resource URL comes from getLocalizedUrl.
			licensePath = Install.getLocalizedUrl();
			if (licensePath == null) {
				if (Install.isSilentMode())
					Install.enableInteractive();
				Install
						.showMessage(
								6,
								stringTable[161],
								new StringBuffer(Messages.localize(stringTable[160])),
								new StringBuffer(Messages.localize(stringTable[158])));
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
				return;
			}
		}
		// create a pane with the text to display
		JEditorPane text = new JEditorPane();
		text.setEditable(false);
		// The pane's content type comes from entry 156.
		text.setContentType(stringTable[156]);
		try {
			if (null == content) {
				// setPage loads the URL; an I/O error ends the install with status 1.
				text.setPage(licensePath);

				if (Messages.enabled)
					text.setText(content);
			} else {
				text.setText(content);
			}
		} catch (IOException error) {
			if (Install.isSilentMode())
				Install.enableInteractive();
			Install
					.showMessage(
							6,
							stringTable[155],
							new StringBuffer(Messages.localize(stringTable[157])),
							new StringBuffer(Messages.localize(stringTable[159])));
			CPMessageBroker.sendMessage(CPExitMsg.getInstance());
			CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
			return;
		}
		// The pane is printed, and the install then ends with status 0.
		EditorPanePrinter.print(text);
		CPMessageBroker.sendMessage(CPExitMsg.getInstance());
		CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
	} // showPage(String)

	@Override
	public void exitMsgSent() {
		// Pauses on Windows for console and unattended exits.
		pauseIfNeeded(Install.guiDisabled || unattended);
	}

	/**
	 * The licensing software was installed: its registry information is read again.
	 */
	@Override
	public void updateLicenseSoftwareInfoMsgSent(LIWUpdateLicenseSoftwareMsg msg) {
		// Reads the registry data again once the licensing software has been installed.
		loadInstallInfo();
	}

	/**
	 * The license server was set up: the licensing information is read again.
	 */
	@Override
	public void updateLicenseServerInfoMsgSent(LCWUpdateLicenseServerInfoMsg msg) {
		// Reads the licence data again once a licence server has been set up.
		loadLicenseInfo();
	}

	@Override
	public void exitInstallMsgSent(CPInstallExitMsg msg) {
		boolean dbg_on = Messages.enabled;

		// The wizard is closed before the process records are updated.
		FileManager.getInstance().exitWizard();
		// One last update of the processes
		updateProcessList();

		File myRefDir = new File(stringTable[7] + File.separator
				+ Install.getPid());
		// The per-process directory is removed only when it is empty.
		if (null != myRefDir && myRefDir.exists()) {
			if (myRefDir.listFiles().length == 0) {
				myRefDir.delete();
			}
		}
		// The runtime id's directory, created when getPid differs, gets the same treatment.
		if (!readRuntimePid().contentEquals(Install.getPid())) {
			myRefDir = new File(stringTable[7] + File.separator
					+ readRuntimePid());
			if (null != myRefDir && myRefDir.exists()) {
				if (myRefDir.listFiles().length == 0) {
					myRefDir.delete();
				}
			}
		}

		// Other components free their resources before the native helper's temporary files are
		// deleted.
		CPMessageBroker.sendMessage(CPFreeResourcesMsg.getInstance());
		if (nativeUtils != null) {
			nativeUtils.deleteTempFiles();
		}
		nativeUtils = null;
		Runtime runtime = Runtime.getRuntime();
		runtime.gc();

		// A hosted run wakes awaitGuiIdle instead of ending the JVM.
		if (Install.forceOverwriteFlag) {
			releaseGui();
			if (!dbg_on)
				return;
		}
		// A non-zero message status wins; otherwise the install mode is used unless it is 1. With
		// the default mode 2 a clean exit therefore gives status 2.
		if (msg.getExitStatus() != 0)
			System.exit(msg.getExitStatus());
		else if (Install.getInstallMode() != 1)
			System.exit(Install.getInstallMode());
		else
			System.exit(0);

	}

	/**
	 * Update the list of running processes.
	 */
	public void updateProcessList() {
		boolean dbg_on = Messages.enabled;

		String ourPid = null;

		ArrayList procList = new ArrayList();

		File frf = new File(stringTable[13]);
		// The script is run on the index file first, then the file is renamed to the process id
		// plus entry 13.
		Install.writeAndRunScript(frf);
		File realFile = new File(Install.getPid() + stringTable[13]);
		if (realFile.exists()) {
			realFile.delete();
		}
		// If renaming fails the file is missing, the reader throws, and the update is skipped.
		frf.renameTo(realFile);
		// Construct the FileEntry records
		BufferedReader inStream;
		try {
			inStream = new BufferedReader(new FileReader(realFile));
			String line;
			FileEntry record;
			while ((line = inStream.readLine()) != null) {
				if (line.length() == 0)
					continue;
				// Each non-empty line becomes a FileEntry; the entry of this process gets a new
				// timestamp.
				record = new FileEntry(line);
				if (record.id.compareToIgnoreCase(Install.getPid()) == 0) {
					record.updateTimestamp();
					ourPid = record.id;
				}
				procList.add(record);
				if (dbg_on)
					break;
			}
			inStream.close();
			// Up to ten records are saved as they are; more are trimmed first.
			if (FileEntry.getCount() <= 10) {
				FileEntry.saveAll(procList);
				if (dbg_on) {
					FileEntry.trimExcess(procList);
					FileEntry.saveAll(procList);
				}
			} else {
				FileEntry.trimExcess(procList);
				FileEntry.saveAll(procList);
			}

		} catch (IOException e) {
		}
		realFile.delete();

		// The id of this process is appended to its own log, when one was found.
		appendLine(ourPid);
	}

	public void appendLine(String pid) {
		if (pid == null)
			return;
		// Same per-process log that writeHostLog writes.
		File realFile = new File(stringTable[346] + File.separator
				+ Install.getPid() + stringTable[13]);
		try {
			BufferedWriter myWrtr = new BufferedWriter(new FileWriter(
					realFile.getAbsolutePath(), true));
			// A localized label, the property at entry 347, the prefix and the id, then a newline.
			myWrtr.write(Messages.localize(stringTable[345])
								+ System.getProperty(stringTable[347])
								+ stringTable[93]
								+ pid + "\n");
			myWrtr.flush();
			myWrtr.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Pauses the installer after ending the install process if on Windows.
	 * 
	 * @param ending
	 *                flag indicating whether we are exiting the install.
	 */
	public static void pauseIfNeeded(boolean ending) {
		// The log under entry 346 named after the process id.
		File realFile = new File(stringTable[346] + File.separator
				+ Install.getPid() + stringTable[13]);
		if (ending) {
			PrintStream stdout;
			if (finished) {
				stdout = Install.console.getStdout();
				stdout.println();
				// Printed only when finished is set.
				stdout.println(Messages.localize(stringTable[677])
								+ Messages.localize(stringTable[676])
								+ realFile.getAbsolutePath());
			}
			// The pause happens only on Windows without auto-reboot, outside batch and report mode,
			// and is skipped only when guiDisabled and unattended are both set.
			if (Install.isWindows() && !autoReboot) {
				if ((!guiDisabled || !unattended) && !batchMode
						&& !reportMode) {
					stdout = Install.console.getStdout();
					stdout.println();
					// Waits for input, reading up to two bytes.
					stdout.print(Messages.localize(stringTable[678]));
					byte[] buffer = new byte[2];
					try {
						System.in.read(buffer);
					} catch (java.io.IOException e) {
						//Unable to read user response
					}
				} // if batch mode or user-initiated exit, we don't pause
			}
		}
	}

	/**
	 * This method detects the platform and sets {@link #hostName} from the
	 * output of a platform command.
	 */
	public static void detectPlatform() {
		String[] options = new String[3];
		hostName = null;
		String platform = System.getProperty(stringTable[44]);
		// onWindows is recomputed from the platform property.
		Install.onWindows = platform.indexOf(stringTable[34]) > -1;
		if (Install.onWindows) {
			Install.sessionPresent = Install.isSessionPresent();
			// Two property values use the command at entry 45, others the one at entry 43, both
			// with entries 46 and 37.
			if (platform.equals(stringTable[42])
					|| platform.equals(stringTable[41])) {
				options[0] = stringTable[45];
				options[1] = stringTable[46];
				options[2] = stringTable[37];
			} else {
				options[0] = stringTable[43];
				options[1] = stringTable[46];
				options[2] = stringTable[37];
			}
		} else {
			// Off Windows, onSolaris comes from checkProcessOutput and the command is built from
			// entries 33, 36 and 35.
			Install.onSolaris = Install.checkProcessOutput();
			options[0] = stringTable[33];
			options[1] = stringTable[36];
			options[2] = stringTable[35];
		}
		try {
			Process proc = Runtime.getRuntime().exec(options);
			BufferedReader stdInput = new BufferedReader(new InputStreamReader(
					proc.getInputStream()));
			// The first output line becomes hostName; the process is not waited for.
			hostName = stdInput.readLine();
		} catch (Exception e) {
			Install.console.getStdout().println(e);
		}

		if (hostName == null) {
			// Falls back to the property at entry 40, the same one main uses as the user
			// directory.
			hostName = System.getProperty(stringTable[40]);
			if (hostName == null)
				hostName = "";
		}

		// Two particular answers are treated as none and blanked.
		if (hostName.compareToIgnoreCase(stringTable[39]) == 0)
			hostName = "";
		if (hostName.compareToIgnoreCase(stringTable[38]) == 0)
			hostName = "";
	}

	/**
	 * Unsubscribe from all communication with other state managers
	 */
	public void removeListeners() {
		removeListeners2();
	}

	@Override
	public void removeAllMsgListeners() {
		removeListeners2();
	}

	/**
	 * Removes the help, reset-offset, exit and licensing-update listeners; the install-exit
	 * listener is not removed here.
	 */
	private void removeListeners2() {
		CPMessageBroker.removeMsgListener(CPHelpButtonMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPResetSourceOffsetMsg.getInstance(),
				this);
		CPMessageBroker.removeMsgListener(CPExitMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(LIWUpdateLicenseSoftwareMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(LCWUpdateLicenseServerInfoMsg.getInstance(), this);
	}

	/**
	 * Returns true if the path names an existing file with the archive suffix.
	 */
	public static boolean isZipFile(String fileName) {
		// A null name, a directory or a missing file is not an archive.
		if (null == fileName) {
			return false;
		}
		File file = new File(fileName);
		if (file.isDirectory() || !file.exists())
			return false;
		// The archive suffix at entry 16 is tested on the upper-cased name.
		return (fileName.toUpperCase(Locale.ENGLISH).endsWith(stringTable[16]));

	}

	/**
	 * If the path string represents an installable archive, then return true.
	 * 
	 * @param file
	 *                the file we would like to know if it is an installable.
	 */
	public static boolean isInstallableArchive(File file) {
		if (null == file) {
			return false;
		}
		if (file.isDirectory() || !file.exists())
			return false;
		// The comparison key is the upper-cased name without trailing whitespace and separator.
		String checkSum = Install.stripTrailingSeparator(Install
				.stripTrailingWhitespace(file.getName().toUpperCase()));
		// A file with the same name as the last accepted archive is accepted without reading its
		// header.
		if (checkSum.equals(Install.checksum))
			return true;
		// On Windows eleven suffixes are excluded before the header is read.
		if (isWindows() && (checkSum.endsWith(stringTable[354].toUpperCase())
				|| checkSum.endsWith(stringTable[350].toUpperCase())
				|| checkSum.endsWith(stringTable[357].toUpperCase())
				|| checkSum.endsWith(stringTable[349].toUpperCase())
				|| checkSum.endsWith(stringTable[351].toUpperCase())
				|| checkSum.endsWith(stringTable[207].toUpperCase())
				|| checkSum.endsWith(stringTable[348].toUpperCase())
				|| checkSum.endsWith(stringTable[353].toUpperCase())
				|| checkSum.endsWith(stringTable[355].toUpperCase())
				|| checkSum.endsWith(stringTable[352].toUpperCase()) || checkSum
				.endsWith(stringTable[356].toUpperCase())))
			return false;
		// Files of 16777216 bytes or less are rejected without reading.
		if (file.length() <= 16777216L)
			return false;
		InstallState fh = Install.readArchiveHeader(file);
		// The header is accepted only with a positive payloadSize; it and the name are then cached
		// for the offset and size lookups.
		if (null != fh && fh.payloadSize > 0) {
			Install.cachedHeader = fh;
			Install.checksum = checkSum;
			return true;
		}
		return false;
	} // isInstallableArchive(File)

	/**
	 * Read the header stored at the end of an archive file.
	 */
	protected static InstallState readArchiveHeader(File file) {
		boolean dbg_on = Messages.enabled;

		InstallState retval = null;
		// Field widths in characters; the header is read from the last HEADERSIZE bytes of the
		// file.
		int HEADERSIZE = 1024;
		int STRSIZE = 16;
		int OSSIZE = 8;
		int SIZSIZE = 16;
		int BUILDHOST = 16;
		int BUILDDATE = 16;
		RandomAccessFile inp = null;
		FileChannel channel;

		try {
			if (stripTrailingWhitespace(file.getName().toUpperCase()).endsWith(
					stringTable[139].toUpperCase())) {
				// Names ending in entry 139 use a 10240-byte block.
				HEADERSIZE = 10240;
			}

			inp = new RandomAccessFile(file, "r");
			channel = inp.getChannel();
			long offset = channel.size() - HEADERSIZE;
			// Not enough bytes for a header
			if (offset <= 0) {
				inp.close();
				return retval;
			}
			StringBuffer records = new StringBuffer(HEADERSIZE);
			ByteBuffer out = ByteBuffer.allocate(HEADERSIZE);
			channel.read(out, offset);
			records.insert(0, new String(out.array()));
			int begin;
			int crsr;

			// All fields are read at fixed distances from the marker at entry 282.
			crsr = records.indexOf(stringTable[282]);

			if (crsr >= 0) {
				InstallState fields = new InstallState();
				fields.path = file.getPath();
				// The os field starts 32 characters after the marker's start and takes 8, followed
				// by an 8-character version.
				begin = crsr + BUILDHOST + BUILDDATE;
				crsr = begin + OSSIZE;
				String os = records.substring(begin, crsr);
				begin = crsr;
				crsr += 8;
				String version = records.substring(begin, crsr);
				fields.version = (os + version).trim();
				// A version containing one of three markers means the older layout: fixed system
				// text, no further text fields, and the numbers start right after the version.
				if (version.indexOf(stringTable[279]) >= 0
						|| version.indexOf(stringTable[280]) >= 0
						|| version.indexOf(stringTable[281]) >= 0) {
					fields.system = stringTable[276];
					fields.release = os;
					fields.osVersion = version;
					fields.version = stringTable[278];
				} else {
					// Newer layout: 16-character system, then 8-character osVersion and release,
					// so startOffset sits 80 characters after the marker.
					begin = crsr;
					crsr += STRSIZE;
					fields.system = records.substring(begin, crsr).trim();
					begin = crsr;
					crsr += 8;
					fields.osVersion = records.substring(begin, crsr);
					begin = crsr;
					crsr += 8;
					fields.release = records.substring(begin, crsr);
				}
				begin = crsr;
				crsr += STRSIZE;
				// Seven 16-character numbers follow in order: start, end, header size, archive
				// size, payload size, file count and directory count. Each must hold digits only,
				// for example 0000000000004096; other text throws NumberFormatException, which is
				// not an IOException and leaves this method.
				fields.startOffset = Long.parseLong(records.substring(begin, crsr));
				begin = crsr;
				crsr += STRSIZE;
				fields.endOffset = Long.parseLong(records.substring(begin, crsr));
				begin = crsr;
				crsr += STRSIZE;
				fields.headerSize = Long.parseLong(records.substring(begin, crsr));
				begin = crsr;
				crsr += SIZSIZE;
				fields.archiveSize = Long.parseLong(records.substring(begin, crsr));
				begin = crsr;
				crsr += SIZSIZE;
				fields.payloadSize = Long.parseLong(records.substring(begin, crsr));
				begin = crsr;
				crsr += SIZSIZE;
				fields.fileCount = Long.parseLong(records.substring(begin, crsr));
				begin = crsr;
				crsr += SIZSIZE;
				fields.dirCount = Long.parseLong(records.substring(begin, crsr));
				// Version text that compares at or above entry 277 adds an extra offset and size.
				if (fields.version.compareToIgnoreCase(stringTable[277]) >= 0) {
					begin = crsr;
					crsr += SIZSIZE;
					fields.extraOffset = Long.parseLong(records.substring(begin, crsr));
					begin = crsr;
					crsr += SIZSIZE;
					fields.extraSize = Long.parseLong(records.substring(begin, crsr));
				}
				// At or above entry 275 a signature offset and size follow; below it both are 0.
				if (fields.version.compareToIgnoreCase(stringTable[275]) >= 0) {
					begin = crsr;
					crsr += SIZSIZE;
					fields.signatureOffset = Long.parseLong(records.substring(begin, crsr));
					begin = crsr;
					crsr += SIZSIZE;
					fields.signatureSize = Long.parseLong(records.substring(begin, crsr));
					if (dbg_on) {
						fields.signatureOffset = 0;
						fields.signatureSize = 0;
					}
				} else {
					fields.signatureOffset = 0;
					fields.signatureSize = 0;
				}
				retval = fields;
			}
			inp.close();
		} catch (IOException eof) {
			console.getStdout().println(
					Messages.localize(stringTable[274]) + eof.getMessage());
			retval = null;
		}
		return retval;
	} // readArchiveHeader(File)

	/**
	 * After confirmation, shuts down the engine, deletes the working folder,
	 * runs the platform command and exits.
	 */
	public static void restartInstaller() {
		// Nothing happens unless the answer is 13.
		if (Install.showMessage(3, stringTable[2],
				new StringBuffer(Messages.localize(stringTable[9])),
				new StringBuffer(Messages.localize(stringTable[6]))) == 13) {
			// The engine is shut down before its working directory at entry 7 is deleted.
			EngineManager.getInstance().shutdown();
			Install.deleteRecursively(new File(stringTable[7]));
			Runtime mgmt = Runtime.getRuntime();
			if (mgmt != null) {
				try {
					// Off Windows the command at entry 3 is run, on Windows entry 11, both with
					// the captured environment plus locale; neither is waited for.
					if (!isWindows()) {
						mgmt.exec(stringTable[3], Install.buildEnvironmentArray());
						if (Messages.enabled)
							mgmt.exec(stringTable[11],
									Install.buildEnvironmentArray());
					} else {
						mgmt.exec(stringTable[11], Install
								.buildEnvironmentArray());
					}
				} catch (Exception e) {
					Install
							.showMessage(
									6,
									stringTable[10],
									new StringBuffer(
											Messages.localize(stringTable[4])),
									new StringBuffer(Messages.localize(stringTable[8])),
									new ErrorDetail(
											Messages.localize(stringTable[5]) + e.getMessage()));
				}
			}
			// The JVM exits with 0 even when starting the command failed.
			System.exit(0);
		}
	}

	/**
	 * Recursively delete files under path.
	 * 
	 * @param path
	 *                the path to delete.
	 */
	public static void deleteRecursively(File path) {
		boolean dbg_on = Messages.enabled;

		String fpath = path.getAbsolutePath();
		if (path.exists()) {
			// Depth first: the children of a directory are deleted before the directory itself.
			if (path.isDirectory()) {
				String[] fs = path.list();
				for (int i = 0; i < fs.length; ++i) {
					File child = new File(path, fs[i]);
					deleteRecursively(child);
					if (dbg_on)
						break;
				}
			}
			path.delete();
		}
	}

	/**
	 * Converts the path to its absolute equivalent, if it is not one already.
	 */
	public static String toAbsolutePath(String filename) {
		File fixPath = new File(filename);
		// A relative name is resolved against the working directory; an absolute one is returned
		// unchanged.
		if (!fixPath.isAbsolute())
			return fixPath.getAbsolutePath();
		else
			return filename;
	} // toAbsolutePath(String)

	/**
	 * Resolves the file name against {@link #hostName} when needed; returns the
	 * file if it exists and is readable, null otherwise.
	 */
	private static File resolveFile(String filename) {
		filename = Install.normalizeSeparators(filename);
		File retval = new File(filename);
		if (retval == null)
			return null;
		if (Install.isWindows()) {
			// A name that differs from its absolute form is relative, and hostName becomes its
			// parent: with hostName /work, a.txt becomes /work/a.txt.
			if (filename.compareToIgnoreCase(retval.getAbsolutePath()) != 0) {
				retval = new File(Install.hostName, filename);
			}
		} else {
			if (filename.compareTo(retval.getAbsolutePath()) != 0) {
				retval = new File(Install.hostName, filename);
			}
		}
		// A missing Windows drive is handled before the existence test.
		ensureDriveMounted(retval);
		if (!retval.exists()) {
			console.getStderr().println(
					Messages.localize(stringTable[297]) + retval.getAbsolutePath());
			return null;
		}
		if (!retval.canRead()) {
			console.getStderr().println(
					Messages.localize(stringTable[296]) + retval.getAbsolutePath());
			return null;
		}
		return retval;
	} // resolveFile(...)

	/**
	 * On Windows, if the drive letter of a missing file is not one of the file
	 * system roots, passes that drive letter to killMatchingProcesses.
	 * 
	 * @param f
	 *                the file whose drive is checked.
	 */
	public static void ensureDriveMounted(File f) {
		char drive;
		String substitute;
		boolean dbg_on = Messages.enabled;
		try {
			if (Install.isWindows() && !f.exists()) {
				substitute = f.getAbsolutePath();
				// Only names of the form X:... are handled, with X taken as the drive letter.
				if (substitute.length() > 1
						&& substitute.charAt(1) == ':') {
					drive = substitute.charAt(0);
					substitute = substitute.substring(0, 1);
					File[] availableRoots = File.listRoots();
					for (int i = 0; i < availableRoots.length; ++i) {
						// The roots are compared with the letter followed by entry 366; a match
						// means the drive exists.
						if (availableRoots[i].getPath().equalsIgnoreCase(
								substitute + stringTable[366])) {
							// Root is found
							return;
						}
						if (dbg_on)
							break;
					}
					// For example, a missing Q:\setup without a Q root calls
					// killMatchingProcesses('Q').
					killMatchingProcesses(drive);
				}
			}
		} catch (Exception eep) {
			// The drive could not be checked; leave it as it is.
			return;
		}
	} // ensureDriveMounted(File)

	private static String buildHelpText() {
		StringBuffer retval = new StringBuffer();
		retval.append(Messages.localize(stringTable[306])
				+ stringTable[303]);
		// The platform section is chosen from the property at entry 44.
		if (System.getProperty(stringTable[44]).startsWith(stringTable[34])) {
			retval.append(stringTable[324]);
		} else {
			retval.append(stringTable[325]);
		}
		retval
				.append(Messages.localize(stringTable[326]) + stringTable[301]
						+ Messages.localize(stringTable[335]) + stringTable[299]
						+ Messages.localize(stringTable[298]) + stringTable[330]
						+ Messages.localize(stringTable[331]) + stringTable[308]
						+ Messages.localize(stringTable[329]) + stringTable[317]
						+ Messages.localize(stringTable[327]) + stringTable[320]
						+ Messages.localize(stringTable[315]) + stringTable[302]
						+ Messages.localize(stringTable[328]) + stringTable[332]
						+ Messages.localize(stringTable[307]) + stringTable[316]
						+ Messages.localize(stringTable[310]) + stringTable[334]
						+ Messages.localize(stringTable[319]) + stringTable[311]
						+ Messages.localize(stringTable[322]) + stringTable[305]
						+ Messages.localize(stringTable[333]) + stringTable[304]
						+ Messages.localize(stringTable[312]) + stringTable[336]
						+ Messages.localize(stringTable[338]) + stringTable[309]
						+ Messages.localize(stringTable[321]) + stringTable[314]
						+ Messages.localize(stringTable[337]));
		// Options available on that platform only are appended at the end.
		if (System.getProperty(stringTable[44]).startsWith(stringTable[34])) {
			retval.append(stringTable[318]
							+ Messages.localize(stringTable[323])
							+ stringTable[313]
							+ Messages.localize(stringTable[300]));
		}
		return retval.toString();
	} // buildHelpText()


  /**
   * Rebuilds argumentList as NAME=VALUE strings from the process environment, replacing any
   * earlier list. When Messages.enabled is set, only the first entry is kept.
   */
  private static void captureEnvironment() {
	boolean loopFlag = Messages.enabled;
    argumentList = new ArrayList<String>();
    Map<String, String> env = System.getenv();
    for (String envName : env.keySet()) {
      String envVal = env.get(envName);
      argumentList.add(envName + "=" + envVal);
      if (loopFlag) {
        break;
      }
    }
  }

  // Current environment entries with one extra locale entry appended.
  public static String[] buildEnvironmentArray() {
    // The environment is captured once and the list is reused afterwards.
    if (null == argumentList) {
      captureEnvironment();
    }
    int n = argumentList.size();
    // The array is one longer than the list; toArray fills the first n slots, and the extra slot
    // receives the locale entry.
    String[] envp = argumentList.toArray(new String[n + 1]);
    // For example three variables give four elements, the last being entry 287 followed by the
    // locale, such as en_US.
    envp[n] = stringTable[287] + locale.toString();
    return envp;
  }

  public static void runAndCaptureOutput(StringBuffer output)
  {
	boolean loopFlag = Messages.enabled;
    File app;
    // Same program path as executeInstaller, with the suffix on Windows.
    if (isWindows())
    {
      app = new File(stringTable[142] + File.separator + productName + stringTable[139]);
      if (loopFlag)
    	  app = new File(stringTable[142] + File.separator + productName);
    }
    else
    {
      app = new File(stringTable[142] + File.separator + productName);
    }
    String appPathStr = app.getAbsolutePath();
    try
    {
      // exec(String) splits the command text at whitespace; entry 189 supplies the arguments.
      Process process = Runtime.getRuntime().exec(appPathStr + stringTable[189], buildEnvironmentArray());
      InputStream stdout = process.getInputStream();
      // Output is decoded with the charset at entry 190, which containsNonAscii also uses.
      InputStreamReader isr = new InputStreamReader(stdout, stringTable[190]);
      BufferedReader br = new BufferedReader(isr);
      String line = null;
      while ((line = br.readLine()) != null)
      {
        if (0 == line.length())
        {
          continue;
        }
        // Empty lines are skipped; each kept line is followed by the property value at entry 29.
        output.append(line);
        output.append(System.getProperty(stringTable[29]));
        if (loopFlag) {
          break;
        }
      }
      if (null != br) {
        br.close();
      }
      if (null != isr) {
        isr.close();
      }
      if (null != stdout) {
        stdout.close();
      }
      process.waitFor();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void main(String[] argv)
  {
    // The environment is captured before anything starts a process with buildEnvironmentArray.
    captureEnvironment();
    // The platform flags must be right before isWindows() is used below.
    detectPlatform();
    if (isWindows()) {
      nativeUtils = new NativeUtils();
      // Administrator rights are checked through the native helper on Windows only.
      adminPrivileged = nativeUtils.hasAdminPrivilege();
      String localeStr = System.getenv(stringTable[595]);
      if (null != localeStr) {
        // A value such as ja_JP gives Locale("ja", "JP"); a value without an underscore is
        // ignored.
        String[] localeArray = localeStr.split("_");
        if (2 <= localeArray.length) {
          locale = new Locale(localeArray[0], localeArray[1]);
        }
      }
    }

    // The default for the source and target options when no value follows.
    String userDir = System.getProperty(stringTable[40]);

    if (argv.length > 0) {
      for (int i = 0; i < argv.length; i++) {
        // This option shows a message and exits with -1 before any other option takes effect.
        if ((argv[i].equalsIgnoreCase(stringTable[593])) || (argv[i].equalsIgnoreCase(stringTable[618])))
        {
          showMessage(null, stringTable[610], Messages.localize(stringTable[656]), 1);
          System.exit(-1);
          return;
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[663])) || (argv[i].equalsIgnoreCase(stringTable[541])))
        {
          guiDisabled = true;
          if (-1 == headlessMode)
            headlessMode = 1;
          // The console batch option conflicts with the explicit-directory option; whichever comes
          // second is refused, because each checks the flag the other sets.
          if (exactPathMode) {
            showMessage(null, Messages.localize(stringTable[670]), Messages.localize(stringTable[622]), 0);

            System.exit(-1);
          }
          // The response file must follow; without it usage is printed and main returns.
          if (++i >= argv.length) {
            console.getStdout().println(Messages.localize(stringTable[661]));
            console.getStdout().println(stringTable[657] + Messages.localize(stringTable[560]) + stringTable[639]);
            pauseIfNeeded(true);
            return;
          }
          // An environment variable with non-ASCII text can replace the typed value, through
          // getEnvOrDefault.
          cacheFile = resolveFile(getEnvOrDefault(stringTable[598], argv[i]));
          if (cacheFile == null) {
            pauseIfNeeded(true);
            return;
          }
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[633])) || (argv[i].equalsIgnoreCase(stringTable[548])))
        {
          guiDisabled = true;
          verifyMode = true;
          if (-1 == headlessMode)
            headlessMode = 1;
          if (++i >= argv.length) {
            console.getStdout().println(Messages.localize(stringTable[646]));
            console.getStdout().println(stringTable[657] + Messages.localize(stringTable[637]) + stringTable[565]);
            pauseIfNeeded(true);
            return;
          }
          tempDir = resolveFile(getEnvOrDefault(stringTable[598], argv[i]));
          if (tempDir == null) {
            pauseIfNeeded(true);
            return;
          }
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[671])) || (argv[i].equalsIgnoreCase(stringTable[549])))
        {
          guiDisabled = true;
          batchMode = true;
          if (-1 == headlessMode)
            headlessMode = 1;
          if (++i >= argv.length) {
            console.getStdout().println(Messages.localize(stringTable[561]));
            console.getStdout().println(stringTable[657] + Messages.localize(stringTable[634]) + stringTable[674]);
            pauseIfNeeded(true);
            return;
          }
          logDir = resolveFile(getEnvOrDefault(stringTable[598], argv[i]));
          if (logDir == null) {
            pauseIfNeeded(true);
            return;
          }
        }
        else if (argv[i].equalsIgnoreCase(stringTable[591]))
        {
          // Valid only after batch mode earlier on the command line.
          if (!batchMode) {
            console.getStdout().println(Messages.localize(stringTable[569]));
            console.getStdout().println(stringTable[657] + Messages.localize(stringTable[634]) + stringTable[571]);
            pauseIfNeeded(true);
            return;
          }

          isReported = true;
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[552])) || (argv[i].equalsIgnoreCase(stringTable[665])))
        {
          guiDisabled = true;
          adminModeFlag = true;
          if (-1 == headlessMode)
            headlessMode = 1;
          if (exactPathMode) {
            showMessage(null, Messages.localize(stringTable[587]), Messages.localize(stringTable[622]), 0);

            System.exit(-1);
          }
          // Requires a following argument but leaves it to be read as the next option.
          if (i + 1 == argv.length) {
            console.getStdout().println(Messages.localize(stringTable[643]));
            console.getStdout().println(stringTable[657] + Messages.localize(stringTable[634]) + stringTable[583]);
            pauseIfNeeded(true);
            return;
          }
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[577])) || (argv[i].equalsIgnoreCase(stringTable[553])))
        {
          guiDisabled = true;
          dryRun = true;
          if (-1 == headlessMode)
            headlessMode = 1;
          if (exactPathMode) {
            showMessage(null, Messages.localize(stringTable[601]), Messages.localize(stringTable[622]), 0);

            System.exit(-1);
          }

          if (i + 1 == argv.length) {
            console.getStdout().println(Messages.localize(stringTable[590]));
            console.getStdout().println(stringTable[657] + Messages.localize(stringTable[634]) + stringTable[623]);
            pauseIfNeeded(true);
            return;
          }

        }
        else if (argv[i].equalsIgnoreCase(stringTable[611]))
        {
          guiDisabled = true;
          reportMode = true;
          if (-1 == headlessMode)
            headlessMode = 1;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[621]))
        {
          guiDisabled = true;
          reportMode = true;
          canGoBack2 = true;
          if (-1 == headlessMode)
            headlessMode = 1;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[589]))
        {
          // The next argument is consumed even when it is not the expected value.
          if (!(++i < argv.length && stringTable[237].equals(argv[i].toLowerCase()))) {
            continue;
          }
          fieldSeparator = ";";
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[551])) || (argv[i].equalsIgnoreCase(stringTable[584])))
        {
          aborted = true;

          if (++i >= argv.length) {
            showMessage(null, Messages.localize(stringTable[659]) + Messages.localize(stringTable[546]) + stringTable[605] + " ", Messages.localize(stringTable[620]), 0);

            System.exit(-1);
            return;
          }

          // Resolved through the environment variable at entry 580 when it has non-ASCII text.
          backupFile = resolveFile(getEnvOrDefault(stringTable[580], argv[i]));

          // The raw argument is kept for messages even when resolving failed.
          fileArgument = argv[i];
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[648])) || (argv[i].equalsIgnoreCase(stringTable[649])))
        {
          checksumOk = true;
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[660])) || (argv[i].equalsIgnoreCase(stringTable[596])))
        {
          cancelled3 = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[579]))
        {
          closing = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[607]))
        {
          debugEnabled2 = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[635]))
        {
          lastStepOk = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[631]))
        {
          hideProgress = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[567]))
        {
          if (!isWindows()) {
            continue;
          }
          // The option requires the licence file; without it a message names the expected path and
          // the run exits with -1.
          if (!hasLicenseFile()) {
            String templateType = stringTable[574];
            showMessage(null, 
              MessageFormat.format(
              Messages.localize(templateType), new Object[] { getAppDirectory() + stringTable[290] + File.separator + applicationId + stringTable[139] }), Messages.localize(stringTable[645]), 
              0);

            System.exit(-1);
            return;
          }
          internalFlag = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[608]))
        {
          if (!isWindows()) {
            continue;
          }
          obFlag = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[636]))
        {
          if (!isWindows()) {
            continue;
          }
          // Same requirement for the hardware key file.
          if (!hasLicenseFileAlt()) {
            String msgTemplate = stringTable[592];
            showMessage(null, 
              MessageFormat.format(
              Messages.localize(msgTemplate), new Object[] { getAppDirectory() + stringTable[290] + File.separator + helpFileName }), Messages.localize(stringTable[586]), 
              0);

            System.exit(-1);
            return;
          }
          debugLog = true;
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[572])) || (argv[i].equalsIgnoreCase(stringTable[625])))
        {
          unattended = true;
          if (-1 == headlessMode)
            headlessMode = 1;
        }
        else if ((argv[i].equalsIgnoreCase(stringTable[640])) || (argv[i].equalsIgnoreCase(stringTable[617])))
        {
          // Shows the three system properties and exits with -1.
          showMessage(null, Messages.localize(stringTable[615]) + 
            System.getProperty(stringTable[44]) + "\n" + 
            Messages.localize(stringTable[564]) + 
            System.getProperty(stringTable[614]) + "\n" + 
            Messages.localize(stringTable[609]) + 
            System.getProperty(stringTable[372]) + "\n", Messages.localize(stringTable[602]), 1);

          System.exit(-1);
          return;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[578]))
        {
          try {
            // Each look-and-feel option installs its own class; a failure only prints a notice.
            UIManager.setLookAndFeel(stringTable[585]);
          }
          catch (Exception e) {
            console.getStdout().println(Messages.localize(stringTable[642]));
          }

        }
        else if (argv[i].equalsIgnoreCase(stringTable[563]))
        {
          try {
            UIManager.setLookAndFeel(stringTable[652]);
          }
          catch (Exception e) {
            console.getStdout().println(Messages.localize(stringTable[662]));
          }

        }
        else if (argv[i].equalsIgnoreCase(stringTable[599]))
        {
          try {
            UIManager.setLookAndFeel(stringTable[619]);
          }
          catch (Exception e) {
            console.getStdout().println(Messages.localize(stringTable[588]));
          }

        }
        else if (argv[i].equalsIgnoreCase(stringTable[651]))
        {
          finished = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[628]))
        {
          firstRun = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[668]))
        {
          pauseEnabled = true;
        }
        else if (argv[i].equalsIgnoreCase(stringTable[654]))
        {
          isFound = true;
        }
        else if (!argv[i].equalsIgnoreCase(stringTable[632]))
        {
          if (argv[i].equalsIgnoreCase(stringTable[581]))
          {
            autoReboot = true;
          }
          else if (argv[i].equalsIgnoreCase(stringTable[658]))
          {
            forceOverwriteFlag = true;
          }
          else if ((argv[i].equalsIgnoreCase(stringTable[547])) || (argv[i].equalsIgnoreCase(stringTable[624])) || (argv[i].equalsIgnoreCase(stringTable[667])) || (argv[i].equalsIgnoreCase(stringTable[573])) || (argv[i].equalsIgnoreCase(stringTable[653])))
          {
            // accepted and ignored
          }
          else if ((argv[i].equalsIgnoreCase(stringTable[638])) || (argv[i].equalsIgnoreCase(stringTable[340])))
          {
            // These options end the JVM with status 0.
            System.exit(0);
          }
          else
          {
            if (argv[i].equalsIgnoreCase(stringTable[673])) {
              continue;
            }
            if (argv[i].equalsIgnoreCase(stringTable[644]))
            {
              // The value is optional: a following option is left for the next iteration because
              // of the i--.
              if (++i >= argv.length) {
                configFile = null;
              } else if (argv[i].startsWith("-")) {
                configFile = null;
                i--;
              } else {
                configFile = argv[i];
              }
            } else if ((argv[i].equalsIgnoreCase(stringTable[557])) || (argv[i].equalsIgnoreCase(stringTable[604])))
            {
              if (++i >= argv.length) {
                sourceRoot = userDir;
              } else if (argv[i].startsWith("-")) {
                sourceRoot = userDir;
                i--;
              } else {
                sourceRoot = getEnvOrDefault(stringTable[576], argv[i]);

                // A dot means the user directory.
                if (0 == sourceRoot.compareToIgnoreCase(".")) {
                  sourceRoot = userDir;
                }
              }
            }
            else if ((argv[i].equalsIgnoreCase(stringTable[669])) || (argv[i].equalsIgnoreCase(stringTable[613])))
            {
              if (exactPathMode) {
                showMessage(null, Messages.localize(stringTable[627]), Messages.localize(stringTable[594]), 
                  0);

                System.exit(-1);
              }

              if (++i >= argv.length) {
                targetPath = userDir;
              } else if (argv[i].startsWith("-")) {
                targetPath = userDir;
                i--;
              } else {
                targetPath = getEnvOrDefault(stringTable[556], argv[i]);

                if (0 == targetPath.compareToIgnoreCase(".")) {
                  targetPath = userDir;
                }
                // Entry 575 becomes a forward slash and entry 550 a backslash.
                if (targetPath.contains(stringTable[575]))
                {
                  targetPath = targetPath.replace(stringTable[575], "/");
                }

                if (targetPath.contains(stringTable[550]))
                {
                  targetPath = targetPath.replace(stringTable[550], "\\");
                }

              }

              // The target is validated immediately; a bad one ends the run with -1.
              if (!validateInstallPath(targetPath, false)) {
                System.exit(-1);
              }
            }
            else if ((argv[i].equalsIgnoreCase(stringTable[570])) || (argv[i].equalsIgnoreCase(stringTable[554])))
            {
              exactPathMode = true;
              // Refused when a target was set before, unless the spelling at entry 554 was used.
              if ((targetPath != null) && 
                (!argv[i].equalsIgnoreCase(stringTable[554])))
              {
                showMessage(null, Messages.localize(stringTable[568]), Messages.localize(stringTable[582]), 
                  0);

                System.exit(-1);
              }

              if (guiDisabled) {
                showMessage(null, Messages.localize(stringTable[647]), Messages.localize(stringTable[641]), 
                  0);

                System.exit(-1);
              }

              if (++i >= argv.length) {
                targetPath = userDir;
              } else if (argv[i].startsWith("-")) {
                targetPath = userDir;
                i--;
              } else {
                targetPath = getEnvOrDefault(stringTable[556], argv[i]);

                if (0 == targetPath.compareToIgnoreCase(".")) {
                  targetPath = userDir;
                }
              }

              // The explicit directory must contain installer files, hence omitEmpty true.
              if (!validateInstallPath(targetPath, true)) {
                System.exit(-1);
              }
            }
            else if (argv[i].equalsIgnoreCase(stringTable[616]))
            {
              proxyEnabled = false;
            }
            else if (argv[i].equalsIgnoreCase(stringTable[558]))
            {
              headlessMode = 0;
            }
            else
            {
              if ((argv[i].equalsIgnoreCase(stringTable[629])) || (argv[i].equalsIgnoreCase(stringTable[597])))
              {
                showMessage(null, buildHelpText(), Messages.localize(stringTable[675]), 1);

                System.exit(-1);
                return;
              }

              if (argv[i].equalsIgnoreCase(stringTable[566]))
              {
                // The next argument becomes the process id that getPid returns.
                cachedPid = argv[(++i)];
              }
              else
              {
                // An unknown option is reported with the help text and ends the run with -1.
                showMessage(null, Messages.localize(stringTable[562]) + stringTable[600] + argv[i] + buildHelpText(), Messages.localize(stringTable[650]), 
                  0);

                System.exit(-1);
                return;
              }
            }
          }
        }
      }
    }
    if (1 == headlessMode)
    {
      // The property at entry 626 gets entry 379, a value isTrueString accepts.
      System.setProperty(stringTable[626], stringTable[379]);
    }

    try
    {
      UIDefaults uidefs = UIManager.getDefaults();
      // Adds an input map under entry 555 built from three key and action pairs.
      uidefs.put(stringTable[555], 
        new UIDefaults.LazyInputMap(
        new Object[] { 
        stringTable[612], stringTable[630], stringTable[606], stringTable[559], stringTable[655], stringTable[672] }));
    }
    catch (NoClassDefFoundError nde) {
      // Display-related link and class errors go to exitWithFailure. A native library link
      // failure goes to exitWithUsageError instead.
      String message = nde.getMessage(); exitWithFailure(message);
    }
    catch (InternalError ie) {
      String message = ie.getMessage(); exitWithFailure(message); } catch (UnsatisfiedLinkError ule) {
      String message = ule.getMessage(); exitWithUsageError(message); }
    try
    {
      // The look and feel is installed before the unattended check and the run.
      initLookAndFeel();

      // An unattended GUI run needs both a source and the explicit-directory mode.
      if ((unattended) && (
        (getSourceRoot() == null) || (!exactPathMode)) && (!guiDisabled)) {
        showMessage(null, Messages.localize(stringTable[666]), Messages.localize(stringTable[603]), 
          0);

        System.exit(-1);
      }

      // The run happens on the main thread through a fresh instance.
      new Install().runInstall();
    }
    catch (InternalError ie) {
      String message = ie.getMessage(); exitWithFailure(message); } catch (HeadlessException e) {
      String message = e.getMessage(); exitWithFailure(message); } catch (NoClassDefFoundError e) {
      // This is swallowed when proxyEnabled is false. The option handled earlier clears it.
      if (false != proxyEnabled) throw e; 
    }
    catch (ClassCastException cce)
    {
      // Only a ClassCastException whose message contains entry 664 is swallowed; others are
      // rethrown.
      if ((null == cce.getMessage()) || 
        (!cce.getMessage().contains(stringTable[664]))) {
        throw cce;
      }
    }
  }

	
	public static void initLookAndFeel() {
		boolean ss = Messages.enabled;
		Font probeFont = new Font(stringTable[491],Font.BOLD,12);
		// Font falls back to another family when the requested name is unavailable, so fontName
		// is set to this name only when the family really matched; every Font below takes its name
		// from fontName.
		if (null!=probeFont&&probeFont.getFamily().equals(stringTable[491])) {
			// The font's reported family is compared with the requested name.
			Install.fontName = stringTable[491];
		}
		try {
			// Nimbus is installed and its defaults are changed directly.
			NimbusLookAndFeel nlaf = new NimbusLookAndFeel();

			UIManager.setLookAndFeel(nlaf);
			nlaf.getDefaults().put(stringTable[509],
					new Font(Install.fontName,Font.BOLD,12));
			nlaf.getDefaults().put(stringTable[483],InstallGUI.primaryColor);
			nlaf.getDefaults().put(stringTable[511],InstallGUI.secondaryColor);
			nlaf.getDefaults().put(stringTable[523],InstallGUI.secondaryColor);
			nlaf.getDefaults().put(stringTable[525],InstallGUI.secondaryColor);
			nlaf.getDefaults().put(stringTable[487],InstallGUI.secondaryColor);
			nlaf.getDefaults().put(stringTable[496],InstallGUI.secondaryColor);
			nlaf.getDefaults().put(stringTable[494],InstallGUI.secondaryColor);
			nlaf.getDefaults().put(stringTable[518],InstallGUI.secondaryColor);
			nlaf.getDefaults().put(stringTable[450],InstallGUI.secondaryColor);
		} catch (Exception e) {
			// Without Nimbus a notice is printed and the fonts and colours below are still set.
			Install.console.getStderr().
			println(Messages.localize(stringTable[530]));
		}
		UIManager.put(stringTable[503], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[457], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[469], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[478], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[473], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[499], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[521], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[512], 
				new Font(Install.fontName,Font.BOLD,12));
		// All fonts are size 12, bold except this one.
		UIManager.put(stringTable[471], 
				new Font(Install.fontName,Font.PLAIN,12));
		UIManager.put(stringTable[517], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[477], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[524], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[475], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[481], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[489], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[526], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[533], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[504], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[490], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[520], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[505], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[531], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[476], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[529], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[463], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[484], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[453], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[500], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[528], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[492], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[454], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[510], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[464], 
				new Font(Install.fontName,Font.BOLD,12));
		UIManager.put(stringTable[493], 
				new Font(Install.fontName,Font.BOLD,12));
		// Colours come from InstallGUI, so that class is loaded here.
		UIManager.put(stringTable[456], InstallGUI.secondaryColor);
		UIManager.put(stringTable[465], InstallGUI.secondaryColor);
		UIManager.put(stringTable[497], InstallGUI.accentColor);
		UIManager.put(stringTable[488], InstallGUI.secondaryColor);
		UIManager.put(stringTable[514], InstallGUI.secondaryColor);
		UIManager.put(stringTable[459], InstallGUI.primaryColor);
		UIManager.put(stringTable[470], InstallGUI.primaryColor);
		UIManager.put(stringTable[474], InstallGUI.primaryColor);
		UIManager.put(stringTable[532], InstallGUI.primaryColor);
		UIManager.put(stringTable[495], InstallGUI.primaryColor);
		UIManager.put(stringTable[502], InstallGUI.primaryColor);
		UIManager.put(stringTable[482], InstallGUI.primaryColor);
		UIManager.put(stringTable[527], InstallGUI.primaryColor);
		UIManager.put(stringTable[507], InstallGUI.primaryColor);
		UIManager.put(stringTable[467], InstallGUI.primaryColor);
		UIManager.put(stringTable[466], InstallGUI.primaryColor);
		UIManager.put(stringTable[506], InstallGUI.primaryColor);
		UIManager.put(stringTable[468], InstallGUI.primaryColor);
		UIManager.put(stringTable[462], InstallGUI.primaryColor);
		UIManager.put(stringTable[522], InstallGUI.primaryColor);
		UIManager.put(stringTable[516], InstallGUI.primaryColor);
		UIManager.put(stringTable[486], InstallGUI.primaryColor);
		UIManager.put(stringTable[501], InstallGUI.primaryColor);
		UIManager.put(stringTable[460], InstallGUI.primaryColor);
		UIManager.put(stringTable[519], InstallGUI.primaryColor);
		UIManager.put(stringTable[485], InstallGUI.primaryColor);
		UIManager.put(stringTable[458], InstallGUI.primaryColor);
		UIManager.put(stringTable[508], InstallGUI.primaryColor);
		UIManager.put(stringTable[472], InstallGUI.primaryColor);
		UIManager.put(stringTable[461], InstallGUI.primaryColor);
		UIManager.put(stringTable[455], InstallGUI.primaryColor);
		UIManager.put(stringTable[498], InstallGUI.primaryColor);
		UIManager.put(stringTable[513], InstallGUI.primaryColor);
		UIManager.put(stringTable[480], InstallGUI.primaryColor);
		UIManager.put(stringTable[479], InstallGUI.primaryColor);
		UIManager.put(stringTable[515], InstallGUI.primaryColor);
		UIManager.put(stringTable[534], InstallGUI.primaryColor);
		UIManager.put(stringTable[451], InstallGUI.primaryColor);
		UIManager.put(stringTable[452], InstallGUI.primaryColor);
		// ss is read at entry, so each call with it set flips Messages.enabled once; two such calls
		// restore the original value.
		if (ss) Messages.enabled = !Messages.enabled;
	}
	
	/**
	 * Prints the reason and fixed help lines to stdout, then exits with -1.
	 */
	static void exitWithFailure(String s) {
		Install.console.getStdout().println("");
		Install.console.getStdout().println(Messages.
				localize(stringTable[129])+(null!=s?s:""));
		Install.console.getStdout().println(
				Messages.localize(stringTable[712]));
		Install.console.getStdout().
			println(stringTable[133]);
		Install.console.getStdout().
		println(Messages.localize(stringTable[710]));
		Install.console.getStdout().
		println(Messages.localize(stringTable[713]));
		Install.console.getStdout().
		println(Messages.localize(stringTable[711]));
		Install.console.getStdout().println("");
		Install.console.getStdout().flush();
		System.exit(-1);
	}
	
	/**
	 * Same layout as exitWithFailure with other help lines; also exits with -1.
	 */
	private static void exitWithUsageError(String s) {
		Install.console.getStdout().println("");
		Install.console.getStdout().println(Messages.
				localize(stringTable[129])+(null!=s?s:""));
		Install.console.getStdout().println(
				Messages.localize(stringTable[130]));
		Install.console.getStdout().
			println(stringTable[133]);
		Install.console.getStdout().
		println(Messages.localize(stringTable[132]));
		Install.console.getStdout().
		println(Messages.localize(stringTable[131]));
		Install.console.getStdout().
		println(Messages.localize(stringTable[134]));
		Install.console.getStdout().println("");
		Install.console.getStdout().flush();
		System.exit(-1);
	}

	public static File getInstallDir() {
		// The directory given with the verify option, or null.
		return tempDir;
	}

	public static File getLogDir() {
		// The directory given with the batch option, or null.
		return logDir;
	}

	private static String getEnvOrDefault(String name, String defaultValue) {
		// Off Windows the argument is used as given.
		if (!Install.isWindows()) return defaultValue;
		String value = System.getenv(name);
		if (null==value) return defaultValue;
		// The environment value replaces the argument only when it is set and contains non-ASCII
		// text.
		if (!Install.containsNonAscii(value)) return defaultValue;
		return value;
	}
	
	/**
	 * True when the encoded byte count differs from the char count, e.g. 3 chars encoding to 4
	 * bytes. If the encoding is unsupported, byteCount stays 0, so any non-empty string reports true and
	 * "" reports false. A null s throws NullPointerException.
	 */
	public static boolean containsNonAscii(String s) {
		int byteCount = 0;
		try {
			// Encoded with the charset at entry 190.
			byteCount = s.getBytes(Install.stringTable[190]).length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return byteCount!=s.length()?true:false;
	}

	private static char[] toCharArrayMasked(String s) {
		char[] cA = s.toCharArray();
		// single-character strings carry an extra mask on their only character
		if (cA.length == 1) cA[0] ^= 0x7b;
		return cA;
	}

	// XOR-decodes an obfuscated string constant with a five-byte repeating key
	private static String decryptString(char[] cA) {
		for (int i = 0,l = cA.length; i<l;i++) {
			// The key byte is chosen by position modulo 5: position 7 uses the third key and
			// position 10 the first.
			switch (i%5) {
			case 0:cA[i]=(char)(cA[i]^0x9);break;
			case 1:cA[i]=(char)(cA[i]^0x4f);break;
			case 2:cA[i]=(char)(cA[i]^0x78);break;
			case 3:cA[i]=(char)(cA[i]^0x1c);break;
			default:
				cA[i]=(char)(cA[i]^0x7b);
			}
		}
		// Interned, so equal decoded strings share one instance.
		return new String(cA).intern();
	}

	//-----------------------------------------------------------------------
	// State and queries that the screens, the engine and the toolkit's host
	// interface read from Install.
	//-----------------------------------------------------------------------

	/** Set by a host while it checks for updates; finishUpdateCheck() ends it. */
	public static boolean updateCheckMode = false;

	/** Set by a host when it chose the architecture instead of the detected one. */
	public static boolean archOverride = false;

	/** Files of a source that are removed with it; the source nodes fill and empty it. */
	public static ArrayList pathsToRemove = new ArrayList();

	/** Components of the features picked on the verify screen, the one shown, and the notes. */
	public static ArrayList componentNames;
	public static Object currentComponent;
	public static ArrayList releaseNotes;

	/** Command-line arguments a host hands on from its own start. */
	private static String[] originalArgs;

	/**
	 * Batch install started by a host: the install set file at path, for the given VCO, as an
	 * update or as a first install. For an update, option keeps the working files after the
	 * run; for a first install, it does the install (false only queries it, as the query
	 * option does).
	 */
	public Install(String vco, String path, boolean update, boolean option)
	{
		// Behaves like the response-file constructor without auto-reboot: a console run with
		// cacheFile resolved from path.
		this(path, false);
		Install.vco = vco;
		if (update)
		{
			// For an update, option sets finished and the engine selects the PATCH mode.
			finished = option;
			EngineManager.getInstance().selectComponent(InstallMode.PATCH);
		}
		else
		{
			// For a first install, false turns it into a query through dryRun.
			dryRun = !option;
		}
	}

	public static void setMainFrame(JFrame frame)
	{
		mainFrame = frame;
		// hasFrame follows the frame, so releaseGui leaves a host's frame undisposed.
		hasFrame = (frame != null);
	}

	public static void finishUpdateCheck()
	{
		// Only clears the flag a host set while checking for updates.
		updateCheckMode = false;
	}

	public static void setOriginalArgs(String[] args)
	{
		originalArgs = args;
	}

	/**
	 * Writes a message that needs no answer to the console error stream.
	 */
	public static void logMessage(String message)
	{
		// Always goes to the console error stream, even when a GUI exists.
		console.getStderr().println(message);
	}

	/**
	 * The install directory as a path prefix, ending with a separator; empty when none was given.
	 */
	public static String getTempDir()
	{
		if (getInstallDir() == null)
			return "";
		// For example a directory /x/y gives /x/y/.
		return getInstallDir().getPath() + File.separator;
	}

	/** The OS name isHpux looks for, hidden like the program's other strings. */
	private static final String[] platformNames = { "" };

	public static boolean isHpux()
	{
		// Upper-cases the property at entry 44 and tests it for this prefix.
		return System.getProperty(stringTable[44]).toUpperCase(Locale.ENGLISH).startsWith(platformNames[0]);
	}

	/**
	 * The native helper library is loaded on Windows only (see main).
	 */
	public static boolean isNativeAvailable()
	{
		return nativeUtils != null;
	}

	public static boolean isSplashShowing()
	{
		// Needs a splash object that is also visible.
		return splashScreen != null && splashScreen.isVisible();
	}

	public static void hideSplash()
	{
		if (splashScreen != null)
		{
			// Closes the splash on the calling thread, with no owning Install.
			new SplashCloser(null).run();
		}
	}

	/**
	 * Detailed messages are given when the verbose option is on the command line.
	 */
	public static boolean isDetailedMode()
	{
		return isFound;
	}

	/**
	 * The version recorded in the header of the installer archive at path; empty when it has none.
	 */
	public static String getMipVersion(String path)
	{
		// Reads the header of the given file without caching it, unlike isInstallableArchive.
		InstallState header = readArchiveHeader(new File(path));
		if (header == null || header.version == null)
			return "";
		return header.version;
	}

	/**
	 * A licence agreement can be shown only when it has text.
	 */
	public static boolean isEulaValid(String text, String title)
	{
		// Null or whitespace-only text cannot be shown.
		return text != null && text.trim().length() > 0;
	}

	/**
	 * The install set names products whose own licence agreement is skipped.
	 */
	public static boolean isCustomSettingsEnabled()
	{
		return installSet != null && installSet.hasCustomEULA();
	}

	public static boolean isExeFile(File file)
	{
		// The same suffix that selects the larger header block in readArchiveHeader.
		return file.getName().toUpperCase(Locale.ENGLISH).endsWith(stringTable[139].toUpperCase(Locale.ENGLISH));
	}

	/**
	 * A source given on the command line goes before the remembered ones.
	 */
	public static boolean isOriginalSourcePreferred()
	{
		return getSourceRoot() != null;
	}

	/**
	 * System-wide variables can be changed only with administrator rights.
	 */
	public static boolean isReadOnly()
	{
		// Off Windows isAvailable is false, so this is true.
		return !isAvailable();
	}

	public static boolean isInstallMode()
	{
		// Install mode means neither uninstall nor update in the shared Settings.
		return !Settings.getInstance().isUninstall() && !Settings.getInstance().isUpdateMode();
	}

	/**
	 * A repair run loads the install data again.
	 */
	public static boolean isReloadRequired()
	{
		return Settings.getInstance().isRepair();
	}

	/**
	 * The install runs in a directory given for this run only.
	 */
	public static boolean isTempInstall()
	{
		// True once the verify option has given a directory.
		return getInstallDir() != null;
	}

	/**
	 * Ends the install with status 1, as a refused licence does.
	 */
	public static void abortInstall()
	{
		// Same messages as a refused licence: exit, then install exit with status 1.
		CPMessageBroker.sendMessage(CPExitMsg.getInstance());
		CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
	}

	/**
	 * The install set names the language to use.
	 */
	public static boolean isLanguagePreset()
	{
		return installSet != null && installSet.getLanguage() != null;
	}

	public static boolean restoresLanguage()
	{
		// The language is restored only when the install set does not name one.
		return !isLanguagePreset();
	}

	/**
	 * The override option given with a response file merges it into the install data.
	 */
	public static boolean mergesInputFile()
	{
		return isReported;
	}

	/**
	 * Without a VCO from the host or the install set, any platform is taken for a removal.
	 */
	public static boolean acceptsAnyPlatform()
	{
		// Complement of limitsUninstallPlatform.
		return vco == null;
	}

	public static boolean limitsUninstallPlatform()
	{
		return vco != null;
	}

	/**
	 * A directory that this process can list and read.
	 */
	public static boolean isSharedDir(File dir)
	{
		// Tests both directory-ness and read access.
		return dir.isDirectory() && dir.canRead();
	}

	/** A licence host configured by a host program; null lets the licence manager query the hosts. */
	public static String hostOverride = null;

	/**
	 * Set by the constructor from the architecture property (forceFlag).
	 */
	public static boolean isExtendedMode()
	{
		return forceFlag;
	}

	/** The markup formatText puts in place of each special character, hidden like the program's other strings. */
	private static final String[] textMarkup = { "", "", "" };

	/**
	 * Makes text safe to put inside the HTML of a summary.
	 */
	public static String formatText(String text)
	{
		if (text == null)
			return "";
		// & is replaced first, so any & the later two replacements insert is not replaced again.
		return text.replace("&", textMarkup[0]).replace("<", textMarkup[1]).replace(">", textMarkup[2]);
	}
}
