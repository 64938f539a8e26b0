package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.gui.InstallSplash;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import com.raltetor.install.toolkit.MSITK_installSet;
import com.raltetor.licensing.License;
import com.raltetor.licensing.LicenseManager;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Receives help-button, exit, reset-source-offset and install-exit messages. Nearly all state sits
 * in static fields, so every instance shares it.
 */
public class Install implements CPHelpButtonMsg.Listener, CPExitMsg.Listener,
    CPResetSourceOffsetMsg.Listener, CPInstallExitMsg.Listener
{
	 /**
	  * This is the only per-instance field. Everything below is static and outlives any single
	  * Install object.
	  */
	 public boolean dirty = false;

	 //static states
	 private static InstallContext installState             ;
	 private static boolean        autoStart                ;
	 private static boolean        cancelled                ;
	 private static boolean        debugEnabled             ;
	 private static boolean        adminPrivileged          ;
	    /**
	     * Final strings get their value once, during class initialization, and cannot be
	     * reassigned afterwards.
	     */
	    public static final String productName               ;
	 public static String         installPath              ;
	 public static boolean        forceFlag                ;
	 public static boolean        checkLicense             ;
	 public static boolean        isPortable               ;
	 public static boolean        cancelled2               ;
	    public static final String lockFileName              ;
	    public static final String vendorName                ;
	    public static final String logFileName               ;
	 public static String                logDirectory    ;
	 private static         boolean                exitRequested           ;
	                 /**
	                  * Package-private, so other classes in this package can read and replace it
	                  * directly.
	                  */
	                 static         JDialog                mainDialog      ;
	 /**
	  * Raw ArrayList: element types are not checked at compile time, and readers must cast what
	  * they take out.
	  */
	 public static          ArrayList              componentList;
	 public static    boolean                autoAccept              ;
	        private static NativeUtils nativeUtils;
	 private static int                    retryCount              ;
	                 /**
	                  * Public and mutable, so a change made by any class affects every later
	                  * reader.
	                  */
	                 public static  Locale locale                  ;
	 /**
	  * LinkedHashMap iterates in insertion order, so properties come back in the order they were
	  * added.
	  */
	 private static         LinkedHashMap          propertyMap     ;
	 public static final    String                 appName         ;
	 public static          ArrayList              componentList2;
	 public static   String                 currentFeature          ;
	 public              static  ConsoleHolder  console;
	 public static  String         buildId         ;
    public static           String baseDirectory    ;
    public static final  String           applicationId   ;
	    public static final String helpFileName            ;
	 private static         RegistryKey            dataStore           ;
	 private static         LicenseManager         licenseManager      ;
	 private static         License                license             ;
	 public static     String fieldSeparator;
	 static InstallSplash splashScreen;
	 private static String hostName;
	 private static String fileArgument;
	 private static String cachedPid;
	 private static String iconPath;
	 private static InstallState           cachedHeader;
	 private static boolean                isFound;
	 static         boolean                readyFlag;
	 private static boolean                canGoBack;
	 private static boolean                batchMode;
	 private static boolean                adminModeFlag;
	 private static boolean                dryRun;
	 private static boolean                createShortcuts;
	 private static boolean                canGoBack2;
	 private static boolean                closing;
	 private static int                    exitCode;
	 private static File                   cacheFile;
	    private static File                   tempDir;
	 private static File                   logDir;
	 private static boolean                checksumOk;
	 private static File                   backupFile;
	 private static boolean                aborted;
	 private static boolean                autoReboot;
	 private static boolean                finished;
	 private static boolean                firstRun;
	 private static boolean                isCleaned;
	 private static boolean                cancelled3;
	 static         boolean                debugEnabled2;
	 static         boolean                lastStepOk;
	 private static boolean                internalFlag;
	 private static boolean                obFlag;
	 private static boolean                debugLog;
	 static         InstallGUI             gui;
	 private static boolean                proxyEnabled;
	 private static boolean                isReported;
	 private static boolean                hideProgress;
	 static         boolean                confirmCancel;
	 private static int                    progressValue;
	 public static          String         installLabel;
	 public static          String         companyName;
	 public static          String         configFile;
	 public static          String         eulaPath;
	 public static          String         iconName;
	 /**
	  * Declared long rather than int so that byte counts above 2,147,483,647 (about 2 GiB) do not
	  * overflow.
	  */
	 public static          long           totalBytes;
	 public static          long           bytesCopied;
	 public static          ArrayList      entries;
	 public static    boolean                exactPathMode           ;
	 public static    boolean                forceOverwriteFlag;
	 public static    MSITK_installSet       installSet;
	 public static boolean                hasRelease;
	 public static boolean                hasProducts;
	 public static           boolean adlOk;
	 public static          JFrame         mainFrame;
	 public static          String         statusText;
	 public static boolean                hasFrame;
	 public static          String         docTarget;
	 public static          String         accessPath;
	 private static         String         cachedPath;
	 private static         boolean        isRegistered;
	 private static         InstallStep    currentStep;
	 private static         InstallStep    japaneseHelpBroker;
	 private static         InstallStep    continueInstallPage;
	 private static         InstallStep    finishStep;
	 private static         InstallStep    errorPage;
	 private static         InstallStep    finalPage;
	 private static         int            bufferStart;
	 private static  int       errorCount;
	 private static int bufferLength;
	 private static byte[] buffer;
	 private static String checksum;
	 /**
	  * Unlike the raw lists above, this one is typed, so only strings can be added.
	  */
	 public static ArrayList<String> argumentList;
	 /**
	  * Only the array reference is final. Its elements can still be overwritten.
	  */
	 private static final String[] stringTable;
}
