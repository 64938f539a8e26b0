package com.raltetor;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.NetUtil;
import com.raltetor.install.controlpanel.TeeInputStream;
import com.raltetor.install.controlpanel.engine.ArchiveEntry;
import com.raltetor.install.controlpanel.engine.Settings;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessage;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An abstract class used to install files
 */

public abstract class FileCopier {
    private static int lastRevision = -1;
    private static ArrayList collected = null;
    private static boolean failed = false;
    private static boolean updated = false;

    public static boolean aborted;

    private static final String[] strings;
    static {
        // the strings are stored masked with a repeating five-value XOR key
        String[] table = new String[78];
        for (int idx = 0; idx < table.length; idx++) {
            String str = ""; //$NON-NLS-1$
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int m;
                switch (i % 5) {
                    case 0:
                        m = 43;
                        break;
                    case 1:
                        m = 121;
                        break;
                    case 2:
                        m = 125;
                        break;
                    case 3:
                        m = 96;
                        break;
                    default:
                        m = 9;
                        break;
                }
                chars[i] = (char) (chars[i] ^ m);
            }
            table[idx] = (new String(chars)).intern();
        }
        strings = table;
    }
    
    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * read the next line in the input file
     * 
     * @return the line read
     */
    public abstract String readNext();

    /**
     * set the timeout
     * 
     * @param seconds
     *            the timeout to use
     */
    public abstract void setTimeout(int seconds);

    /**
     * cause this input line to be processed
     * 
     * @param line
     *            the line to process
     * @return the result of processing
     */
    public abstract int processLine(String line);

    /**
     * get the directory containing the files being installed
     * 
     * @return the path
     */
    public abstract String getSourceDir();

    /**
     * set the target path
     * 
     * @param directory
     *            the path to use
     */
    public abstract void setTargetDir(String directory);

    /**
     * copy a file
     * 
     * @param toCopy
     *            the file to copy
     * @param targetDir
     *            the directory to copy it to
     * @return 1 if the copy succeeded
     */
    public abstract int copyFile(String toCopy, String targetDir);

    /**
     * prepare to receive commands to copy files
     */
    public abstract void prepare();

    /**
     * finish the current session
     */
    public abstract void finish();

    /**
     * get the result code from copying a file
     * 
     * @return the result
     */
    public abstract int getResultCode();

    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Constructor
     */
    protected FileCopier() {
        if (collected == null)
            collected = new ArrayList();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * see if the copier has failed an operation
     * 
     * @return true if it has
     */
    public boolean hasFailed() {
        return failed;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * initialize the sblf
     */
    public void checkSblf() {
        // bail out in these install modes
        if (Settings.getInstance().isUninstall()
            || Settings.getInstance().isRepair() || Settings.getInstance().isModify()) {
            failed = true;
            return;
        }

        // get the path for the license files
        String licenseDir = Settings.getInstance().getSourceDir();

        // do nothing unless the MSI options ask for the sblf
        failed = false;
        CPGetMSIOptionsMsg msg = CPGetMSIOptionsMsg.getInstance();
        CPMessageBroker.sendMessage(msg);
        if (!msg.getSBLF()) {
            failed = true;
            return;
        }

        // try to copy the files into the destination directory
        String sblfDir = new File(strings[44]).getAbsolutePath();
        if (!LicenseManager.getInstance().copyFiles(licenseDir, sblfDir))
            return;

        // apply the timeout now that the files are in place
        this.applyTimeout(msg.getSBLFTimeout());
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * install the files from the source into the target directory
     * 
     * @param sourceDir
     *            the location of the files to be installed
     * @param targetDir
     *            the directory to install them into
     * @return true if a more recent file was installed
     */
    public boolean copyFiles(String sourceDir, String targetDir) {
        updated = false;
        boolean installed = false;
        boolean filesProcessed = false;

        // go through the ni files in turn if there are any
        String[] niFiles = Settings.getInstance().getNiFiles();
        if (null != niFiles) {
            for (int i = 0; i < niFiles.length; i++) {
                filesProcessed = true;
                // the file will be the root name plus the ni file name
                sourceDir = Settings.getInstance().getSourceDir() + File.separator + Settings.getInstance().getNiFiles()[i];

                installed = installFile(sourceDir, targetDir) || installed;
                if (aborted) break;
            }
        }

        // without ni files, use the source as given
        if (!filesProcessed) {
            int schemeLength = Install.getPathRootKind(sourceDir);
            if (schemeLength > 0) {
                if (sourceDir.toLowerCase().startsWith(strings[73])) {
                    Settings.altScheme = true;
                }
                
                // remove the scheme string
                sourceDir = sourceDir.substring(schemeLength,
                                                sourceDir.length());
                Settings.urlSource = true;
            }

            installed = installFile(sourceDir, targetDir);
        }

        return installed;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * set up the copier for another session
     */
    public void reset() {
        collected.clear();
        failed = false;
        lastRevision = -1;
        prepare();
        finish();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * prepare for a copy of files
     */
    public void reinitialize() {
        prepare();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * collect the lines, set the timeout and process the lines
     */
    private void applyTimeout(int timeout) {
        if (!this.collectLines(true))
            return;

        // set the timeout in the copier
        this.setTimeout(timeout);
        
        // apply the options
        this.processEntries();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * see if any entries were written to the collected array
     * @return true if any entries were found
     */
    public boolean hasEntries() {
        if (collected.size() <= 0)
            this.collectLines(false);
        
        return collected.size() > 0;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * read all lines into the collected array
     * @return false if nothing could be collected
     */
    private boolean collectLines(boolean writeMessage) {
        String options = ""; //$NON-NLS-1$
        options += this.readNext();

        if (options.length() <= 0 && collected == null) {
            failed = true;
            if (writeMessage) {
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(
                                                              256,
                                                              6,
                                                              strings[74],
                                                              new StringBuffer(Messages.localize(strings[76])),
                                                              new StringBuffer(Messages.localize(strings[77])),
                                                              new ErrorDetail(Messages.localize(strings[75])), null));
            }

            return false;
        }

        // grab all remaining lines until an empty one is read
        while (options.length() != 0) {
            collected.add(options);
            options = ""; //$NON-NLS-1$
            options += this.readNext();
            if (aborted) break;
        }
        
        return true;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * process entries contained in the collected array
     */
    private void processEntries() {
        for (int i = 0, length = collected.size(); i < length; i++) {
            this.processLine((String) collected.get(i));
            if (aborted) break;
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * install a file into the destination directory
     * 
     * @param sourceDir
     *            the location of the file to install
     * @param targetDir
     *            the directory in which it is to be installed
     * @return true if the installed file is more recent than the last one installed
     */
    private boolean installFile(String sourceDir, String targetDir) {
        // initialize variables.
        String fileName = strings[41];
        int replacerLic = -1;
        int curLic = -1;
        long replacerSize = -1;
        long curSize = -1;
        InputStream fi = null;
        boolean isCreative = false;
        boolean isSecurec = false;
        
        // handle creative package
        if (Install.isZipFile(sourceDir)) {
            isCreative = true;
        }
        
        
        if (Install.isInstallableArchive(new File(sourceDir))) {
            isSecurec = true;
        }

        // if the source file exists, establish its size
        File replacerFile = new File(sourceDir, strings[42] + fileName);
        if (replacerFile.exists()) {
            if (replacerFile.isFile())
                replacerSize = replacerFile.length();
        }

        // otherwise read it from the url
        else if (Settings.urlSource) {
            try {
                String src = NetUtil.encodeUrl((strings[40] + replacerFile.getPath()).replace('\\', '/'));

                // make sure the file exists
                if (!NetUtil.urlExists(src)) {
                    failed = true;
                    return false;
                }

                URL file = new URL(src);

                FileOutputStream fos2 = null;

                if (Settings.cacheDownloads) {
                    // keep a local copy in the target app directory
                    String toFile = Settings.getInstance().getTargetDir() + File.separator + strings[43] + fileName;
                    
                    File file2 = new File(toFile);
                    (file2.getParentFile()).mkdirs();
                    fos2 = new FileOutputStream(file2);
                }

                // use tee to write data to disk and return input stream to copier
                InputStream is;
                if (NetUtil.isDirectUrl(file.toString())) {
                    is = file.openStream();
                } else {
                    URLConnection connection = file.openConnection();
                    connection.setRequestProperty(strings[39], NetUtil.getRequestHeaderValue());
                    is = connection.getInputStream();
                }
                fi = new TeeInputStream(is, fos2);
            } catch (Exception E) {
                E.printStackTrace();
            }
        }

        else {
            // if the source is a Creative package, open an input stream
            if (isCreative) {
                // open the input stream to the creative package file
                try {
                    ZipFile zipFile = new ZipFile(sourceDir);
                    ZipEntry zipEntry = null;

                    // see if the requested file is in the archive
                    String zipSource = null;
                    Enumeration entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        String zipName = entries.nextElement().toString();
                        if (zipName.endsWith(fileName)) {
                            zipSource = zipName;
                            break;
                        }
                    }

                    // if it does not exist, bail out
                    if (zipSource == null) {
                        failed = true;
                        return false;
                    }

                    // attempt to open the input stream
                    zipEntry = zipFile.getEntry(zipSource);
                    replacerSize = zipEntry.getSize();
                    fi = zipFile.getInputStream(zipEntry);
                } catch (Exception E) {
                    E.printStackTrace();
                }
                
            } else if (isSecurec) {
                // initialize variables
                long startOffset = 0;
                
                //See if the requested file is in the archive
                ArchiveEntry entry = ArchiveEntry.findEntryBySuffix(fileName);
                
                // if it does not exist, bail out
                if (entry == null) {
                    failed = true;
                    return false;
                }

                // attempt to open the input stream
                startOffset = entry.getOffset();
                replacerSize = entry.getLength();

                try {
                    File secseeFile = new File(sourceDir);
                    fi = new FileInputStream(secseeFile);

                    // Jump to the offset where the file starts.
                    long remaining = startOffset;
                    long skipped;
                    do {
                        skipped = fi.skip(remaining);
                        if (skipped <= 0) {
                            break;
                        }
                        remaining -= skipped;
                    } while (remaining != 0);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                
            // not a url, Creative or Securec source
            } else {
                failed = true;
                return false;
            }
        }

        // if the file being replaced exists, establish its size
        File replaceeFile = new File(targetDir, fileName);
        if (replaceeFile.exists() && replaceeFile.isFile())
            curSize = replaceeFile.length();

        // bail out if the source file was not found
        if (replacerSize == -1 && !Settings.urlSource) {
            failed = true;
            return false;
        }

        boolean toDefaultCopy = false;

        // query the status of the installed file
        if (curSize != -1) {
            setTargetDir(replaceeFile.getPath());
            curLic = LicenseManager.getInstance().queryStatus(replaceeFile.getPath());
            
            int returnCode = this.getResultCode();
            if (returnCode != 6 && Install.isWindows()) {
                toDefaultCopy = true;
            }
            if (returnCode != 5 && !Install.isWindows()) {
                toDefaultCopy = true;
            }
        }

        // write streamed sources to a temporary file before examining them
        File tmpFile = new File(Install.getTempDir() + fileName);
        if (isCreative || isSecurec || Settings.urlSource) {
            this.writeStream(fi, tmpFile, (int)replacerSize);
            replacerLic = LicenseManager.getInstance().queryStatus(tmpFile.getPath());
        }

        // otherwise, use the original source file
        else
            replacerLic = LicenseManager.getInstance().queryStatus(replacerFile.getPath());

        // copy the file if the source is more recent than the destination
        if (replacerLic > curLic || toDefaultCopy) {
            if (isCreative || isSecurec || Settings.urlSource)
                this.copyFileContents(tmpFile, replaceeFile);
            else
                this.copyFileContents(replacerFile, replaceeFile);
        }

        // delete the tmp file if it exists
        if (tmpFile.exists())
            tmpFile.delete();

        // return if fail
        if (failed)
            return false;

        // return true if we successfully installed a file more recent than
        // the last (or if this is the first file in the series)
        updated = true;
        if (lastRevision < replacerLic) {
            lastRevision = replacerLic;
            setTargetDir(replaceeFile.getPath());
            return true;
        }

        return false;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * get the flag indication a file was installed
     */
    public boolean isUpdated() {
        return updated;
    }

    /**
     * Deletes the marker file in the given directory
     */
    public static void deleteMarkerFile(String tempDir) {
        boolean wasAborted = aborted;
        String filePath = tempDir + File.separator + strings[0];
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
        if (CPMessage.counter != 0) {
            aborted = !wasAborted;
        }
    }

    /**
     * copy a file with this copier
     * 
     * @return true if the copy succeeded
     */
    public boolean tryCopy(String sourceDir, String targetDir) {
        if (sourceDir == null)
            return false;

        if (targetDir == null)
            targetDir = strings[38];

        int result = copyFile(sourceDir, targetDir);
        if (result == 1)
            return true;

        return false;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * write the contents of a stream to a file
     * 
     * @param fi
     *            the stream to be written
     * @param to
     *            where it should go
     * @param blockSize
     *            the number of bytes to read in one shot
     */
    private void writeStream(InputStream fi, File to, int blockSize) {
        if (to.exists()) {
            if (!to.canWrite()) {
                failed = true;
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256,
                                                              6,
                                                              strings[57],
                                                              new StringBuffer(Messages.localize(strings[48])),
                                                              new StringBuffer(Messages.localize(strings[63])
                                                                               + " " + to.getPath()), //$NON-NLS-1$
                                                              new ErrorDetail(Messages.localize(strings[70])), null));
                return;
            }
        }

        // handle missing directories in the output path
        File toDir = to.getParentFile();
        if (!toDir.exists()) {
            if (!toDir.mkdirs()) {
                failed = true;
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256,
                                                              6,
                                                              strings[68],
                                                              new StringBuffer(Messages.localize(strings[61])),
                                                              new StringBuffer(Messages.localize(strings[54]) + " " //$NON-NLS-1$
                                                                               + to.getName()),
                                                              new ErrorDetail(Messages.localize(strings[52])), null));
                return;
            }
        } else if (!toDir.isDirectory()) {
            failed = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256,
                                                          6,
                                                          strings[59],
                                                          new StringBuffer(Messages.localize(strings[46])),
                                                          new StringBuffer(Messages.localize(strings[60]) + " " //$NON-NLS-1$
                                                                           + to.getName()),
                                                          new ErrorDetail(Messages.localize(strings[50])
                                                                          + Messages.localize(strings[66])), null));
            return;
        }

        // define IO objects
        FileOutputStream fileOutput = null;
        BufferedOutputStream output = null;
        try {
            fileOutput = new FileOutputStream(to);
        } catch (FileNotFoundException fnfe) {
            failed = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256,
                                                          6,
                                                          strings[49],
                                                          new StringBuffer(Messages.localize(strings[71])),
                                                          new StringBuffer(Messages.localize(strings[58]) + " " //$NON-NLS-1$
                                                                           + to.getPath()),
                                                          new ErrorDetail(Messages.localize(strings[62])
                                                                          + Messages.localize(strings[64]) + fnfe.getMessage()),
                                                          null));
            return;
        }
        output = new BufferedOutputStream(fileOutput);
        BufferedInputStream input = new BufferedInputStream(fi);

        if (Settings.urlSource) {
            // these files can be very long, so copy in blocks
            blockSize = 4096;
        }

        byte buffer[] = new byte[blockSize];
        int i = 0;
        // copy in blocks for url sources, otherwise read and write the data in one shot
        try {
            copy: {
                if (Settings.urlSource) {
                    do {
                        if ((i = input.read(buffer, 0, blockSize)) == -1) {
                            break copy;
                        }
                        output.write(buffer, 0, i);
                    } while (!aborted);
                }
                input.read(buffer);
                output.write(buffer);
            }
        } catch (IOException ioe) {
            failed = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256,
                                                          6,
                                                          strings[51],
                                                          new StringBuffer(Messages.localize(strings[56])),
                                                          new StringBuffer(Messages.localize(strings[53]) + " " //$NON-NLS-1$
                                                                           + to.getPath()),
                                                          new ErrorDetail(Messages.localize(strings[65])
                                                                          + Messages.localize(strings[72]) + ioe.getMessage()),
                                                          null));
            return;
        }

        // close the input/output streams
        try {
            if (output != null) {
                output.close();
            }
            if (fileOutput != null) {
                fileOutput.close();
            }
            if (input != null) {
                input.close();
            }
        } catch (IOException e) {
            failed = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256,
                                                          6,
                                                          strings[45],
                                                          new StringBuffer(Messages.localize(strings[69])),
                                                          new StringBuffer(Messages.localize(strings[67])),
                                                          new ErrorDetail(Messages.localize(strings[47])
                                                                          + Messages.localize(strings[55]) + e.getMessage()),
                                                          null));
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * copy one file to another without regard for what is in it
     * 
     * @param fi
     *            the file to be copied
     * @param to
     *            where it should go
     */
    private void copyFileContents(File fi, File to) {
        if (to.exists()) {
            if (!to.canWrite()) {
                failed = true;
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256,
                                                              6,
                                                              strings[25],
                                                              new StringBuffer(Messages.localize(strings[32])),
                                                              new StringBuffer(Messages.localize(strings[9])
                                                                               + " " + to.getPath()), //$NON-NLS-1$
                                                              new ErrorDetail(Messages.localize(strings[15])), null));
                return;
            }
        }

        // do nothing if the source file cannot be found
        if (!fi.exists()) {
            failed = true;
            return;
        }
        // inform the user if we cannot read this file
        else if (!fi.canRead()) {
            failed = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256,
                                                          6,
                                                          strings[1],
                                                          new StringBuffer(Messages.localize(strings[23])),
                                                          new StringBuffer(Messages.localize(strings[21])
                                                                           + " " + fi.getPath()), //$NON-NLS-1$
                                                          new ErrorDetail(Messages.localize(strings[24])), null));
            return;
        }

        // define IO objects
        FileInputStream fileInput = null;
        try {
            fileInput = new FileInputStream(fi);
        } catch (FileNotFoundException fnfe) {
            failed = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256,
                                                          6,
                                                          strings[7],
                                                          new StringBuffer(Messages.localize(strings[16])),
                                                          new StringBuffer(Messages.localize(strings[18]) + " " //$NON-NLS-1$
                                                                           + fi.getPath()),
                                                          new ErrorDetail(Messages.localize(strings[3])
                                                                          + Messages.localize(strings[19]) + fnfe.getMessage()),
                                                          null));
            return;
        }
        BufferedInputStream input = new BufferedInputStream(fileInput, 2048);

        // handle missing directories in the output path
        File toDir = to.getParentFile();
        if (!toDir.exists()) {
            if (!toDir.mkdirs()) {
                failed = true;
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256,
                                                              6,
                                                              strings[2],
                                                              new StringBuffer(Messages.localize(strings[14])),
                                                              new StringBuffer(Messages.localize(strings[34]) + " " //$NON-NLS-1$
                                                                               + to.getName()),
                                                              new ErrorDetail(Messages.localize(strings[12])), null));
                return;
            }
        } else if (!toDir.isDirectory()) {
            failed = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256,
                                                          6,
                                                          strings[33],
                                                          new StringBuffer(Messages.localize(strings[29])),
                                                          new StringBuffer(Messages.localize(strings[28]) + " " //$NON-NLS-1$
                                                                           + to.getName()),
                                                          new ErrorDetail(Messages.localize(strings[13])
                                                                          + Messages.localize(strings[37])), null));
            return;
        }

        FileOutputStream fileOutput = null;
        BufferedOutputStream output = null;
        try {
            fileOutput = new FileOutputStream(to);
        } catch (FileNotFoundException fnfe) {
            failed = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256,
                                                          6,
                                                          strings[10],
                                                          new StringBuffer(Messages.localize(strings[4])),
                                                          new StringBuffer(Messages.localize(strings[5]) + " " //$NON-NLS-1$
                                                                           + to.getPath()),
                                                          new ErrorDetail(Messages.localize(strings[27])
                                                                          + Messages.localize(strings[20]) + fnfe.getMessage()),
                                                          null));
            return;
        }
        output = new BufferedOutputStream(fileOutput, 2048);

        byte buffer[] = new byte[2048];
        int i = 0;
        // read and write the data
        try {
            while (true) {
                i = input.read(buffer, 0, 2048);
                if (i == -1)
                    break;

                output.write(buffer, 0, i);
                if (aborted) break;
            }
        } catch (IOException ioe) {
            failed = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256,
                                                          6,
                                                          strings[35],
                                                          new StringBuffer(Messages.localize(strings[6])),
                                                          new StringBuffer(Messages.localize(strings[26]) + " " //$NON-NLS-1$
                                                                           + to.getPath()),
                                                          new ErrorDetail(Messages.localize(strings[11])
                                                                          + Messages.localize(strings[22]) + ioe.getMessage()),
                                                          null));
            return;
        }

        // close the input/output streams
        try {
            if (output != null) {
                output.close();
            }
            if (fileOutput != null) {
                fileOutput.close();
            }
            if (fileInput != null) {
                fileInput.close();
            }
            if (input != null) {
                input.close();
            }
        }

        // catch any IO exceptions
        catch (IOException e) {
            failed = true;
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256,
                                                          6,
                                                          strings[30],
                                                          new StringBuffer(Messages.localize(strings[17])),
                                                          new StringBuffer(Messages.localize(strings[31])),
                                                          new ErrorDetail(Messages.localize(strings[8])
                                                                          + Messages.localize(strings[36]) + e.getMessage()),
                                                          null));
        }
    }
}
