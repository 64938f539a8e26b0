/*
 * Reports the free space under a directory path, taken from java.io.File.getFreeSpace or from an
 * external command's output parsed with a regular expression, and answers disk-space queries from
 * CPMessageBroker. getFreeSpaceKb calls computeFreeSpace, which may call queryFreeBlocks. Each
 * failure on that path shows a message through Install.showMessage and yields 0.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetDiskSpaceAvailableMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetDiskSpaceAvailableMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetTargetRepoInfoMsg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pre-check the disk space
 */

public class DiskSpaceChecker implements IPWSetTargetRepoInfoMsg.Listener,
        IPWGetDiskSpaceAvailableMsg.Listener {
    /**
     * Target path, set by the constructor, setPath or a target-repository message. While it is
     * null, getFreeSpaceKb returns 0 at once and getDiskSpaceAvailableMsgSent uses the session
     * target directory instead.
     */
    private String path = null;
    private int blockSize = 1024;
    /**
     * Compiled once in the static block. queryFreeBlocks reads the free-space figure from its
     * third capture group.
     */
    private static Pattern sizePattern;
    private static final String[] texts;

    static {
        // Each entry is decoded once at class load into the same index of texts, and the class
        // then reads these only by index.
        String[] encoded = {
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", ""
        };
        texts = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            texts[i] = decode(encoded[i]);
        }
        sizePattern = Pattern.compile(decode(""));
    }

    /* Reverses the XOR scrambling applied to the stored strings. */
    private static String decode(String scrambled) {
        // Each character is XORed with a key chosen by its position modulo 5, so the keys repeat
        // every five characters. Position 7, for example, gives 7 % 5 = 2 and key 124. The result
        // is interned.
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor for DiskSpaceChecker
     * @param fileName is the file name
     */
    public DiskSpaceChecker(String fileName){
        path = fileName;
    }

    /**
     * Find the amount of free space.
     */
    public long getFreeSpaceKb(){
        if (null == path){
            return 0;
        }

        String result = "";
        // Built once and used as the detail text of all three error messages below.
        StringBuffer msgDetails = new StringBuffer(Messages.localize(texts[13])); 
        Double res = new Double(0);
        File target = new File(path);
        long returnVal = 0;

        if (target.exists()){
            /* if our check fails, don't break the installation!
             */
            if (true == target.isDirectory()){
                try {
                    result = computeFreeSpace();
                }catch(Exception e){
                    // Exceptions from computeFreeSpace, including those from the external command,
                    // end here. The exception message is appended to the localized detail and the
                    // method returns 0.
                    Install.showMessage(6,texts[14],msgDetails, new StringBuffer(Messages.localize(texts[15])), new ErrorDetail(Messages.localize(texts[16]) + e.getMessage()));
                    return 0;
                }
            }

            try {
                res = new Double(result);      
            }
            catch (Exception e){
                Install.showMessage(6,texts[17],msgDetails, new StringBuffer(Messages.localize(texts[11])), new ErrorDetail(Messages.localize(texts[10]) + path));                    
                return 0;
            }
        }
        else {
            Install.showMessage(6,texts[9],msgDetails, new StringBuffer(Messages.localize(texts[18])), new ErrorDetail(Messages.localize(texts[12]) + path));
            return 0;
        }

        // Truncates toward zero. With the two divisions in computeFreeSpace, 2147483648 free bytes
        // come back here as 2048.
        returnVal = res.longValue();
        return returnVal;
    }

    /**
     *
     * @return String freeSpace--free space on fil system (string)
     */
    private String computeFreeSpace() throws Exception {
        String freeSpace = "";
       long freeKBytes = 0;

        try {
            boolean t = Settings.flag;
            boolean useFileApi = Install.isWindows() || Install.isHpux();
            if (useFileApi) {
                File f = new File(path);
                freeKBytes = (f.getFreeSpace()/1024);
            }
            // Windows and HP-UX take File.getFreeSpace in bytes over 1024. Other platforms, and
            // any platform when Settings.flag is set, take queryFreeBlocks' figure instead,
            // falling back to File when that call throws, for example on a non-numeric string.
            if (!useFileApi || t) {
                try {
                    freeKBytes = new Long(queryFreeBlocks(path));
                }
                catch (Exception e){
                    File f = new File(path);
                    freeKBytes = (f.getFreeSpace()/1024);
                }
            }
                              
           // The count is divided by 1024 once more before becoming a string: 2147483648 bytes
           // give 2097152 above and "2048" here.
           freeSpace = (new Long(freeKBytes / 1024)).toString(); 
           return freeSpace;
        }
        catch(Exception e){
            // Rethrown as a plain Exception whose text is the localized prefix plus the original
            // message, which getFreeSpaceKb then shows.
            throw new Exception(Messages.localize(texts[19]) + e.getMessage());
        }
    }

    private String queryFreeBlocks(String path)
    throws IOException
    {
        boolean t = Settings.flag;
        String result = "";
        String freeSpace = "";
        Runtime runtime = null;
        String commands[] = { texts[1], texts[0], path };
        runtime = Runtime.getRuntime();
        final Process process = runtime.exec(commands);
        InputStream inStream = process.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
        String line = null;
        final StringBuilder dfBuf = new StringBuilder();
        int lineCount = 0;
        try {
        	
        	do{
            
             // The first line read is skipped as a header. Each later line is kept with a newline
             // appended, and when Settings.flag is set reading stops after the first kept line.
             line = reader.readLine();
            if ((line != null)) {
                /* skip the header line */
                if (lineCount++ != 0)
                    {
                    dfBuf.append(line).append("\n");
                if(t){
                    break;}
                    }
            }else{
            break;}
             
        	} while (true);
        } catch (IOException e) {
            throw e;
        }
        
        // find(index) resets the matcher and searches from index, so each pass takes the next
        // match's third group and resumes one character past its end. A failed find, or any match
        // when Settings.flag is set, throws a RuntimeException naming that index and character.
        Matcher matcher = sizePattern.matcher(dfBuf);
        int index = 0;
        while (index < dfBuf.length()) {
            if (matcher.find(index)) {
                freeSpace = matcher.group(3);
                index = matcher.end() + 1;
                if(!t){
                    continue;}
            }
            throw new RuntimeException(Messages.localize(texts[4]) + texts[3] + index + texts[2] + dfBuf.charAt(index));
        }
        reader.close();
        result = freeSpace;
        return result;
    }
    
    /**
     * Runs a command built from texts plus the canonical path and returns its first output line as
     * an int. Whenever building, running or parsing fails, it returns blockSize (1024 unless
     * changed).
     */
    public int queryBlockSize()
    {
        int result = 0;
        String stringResult = "";
        InputStream inStream = null;

        BufferedReader reader = null;

        String duOnClusterCmd = null;
        String cmd;
        Process process = null;
        File f = null;
        result = blockSize;            
        /* build the command that reports the block size for the target path */
        f = new File(path);
        // On Windows the base command is texts[5], or texts[6] when Settings.flag is set, and
        // texts[8] is appended. Elsewhere it is texts[6].
        if (Install.isWindows()){
            duOnClusterCmd = texts[5];
            if (Settings.flag){
                duOnClusterCmd = texts[6];} }
        else {
            duOnClusterCmd = texts[6];}

        if (Install.isWindows()){
            duOnClusterCmd = duOnClusterCmd + texts[8];}

        try {
            cmd = duOnClusterCmd + f.getCanonicalPath();
        }
        catch (Exception e){
            return result;}        
        
        try {
            process = Runtime.getRuntime().exec(cmd, Install.buildEnvironmentArray());
            
            if (process != null){            
                inStream = process.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inStream));
                
                try {
                    // Only the first line is read. A null line makes startsWith throw, and a line
                    // starting with texts[7] is turned into an exception. Both cases, like a
                    // non-numeric line, end in the outer catch returning blockSize.
                    stringResult = reader.readLine();
                    reader.close();                    
                    if (stringResult.startsWith(texts[7])){
                        throw new Exception(stringResult);      
                    }            
                }
                catch (Exception e){
                    throw e;
                }
                /* actually convert the return string to an int */
                Integer tmp = new Integer(stringResult);
                return tmp.intValue();                          
            }       
        }
        catch (Exception e) {
            return result;
        }                     
        return result;
    }
     
    @Override
    public void removeAllMsgListeners()
    {        
        CPMessageBroker.removeMsgListener(IPWSetTargetRepoInfoMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWGetDiskSpaceAvailableMsg.getInstance(), this);
    }

    /**
     * Answers with the free space of the target repository last named (else the
     * session's target) and of the documentation target.
     */
    @Override
    public void getDiskSpaceAvailableMsgSent()
    {
        // Read failures inside getFreeSpaceKb yield 0 rather than exceptions, and a missing
        // documentation target also reports 0.
        DiskSpaceChecker target = (null == path) ? new DiskSpaceChecker(Settings.getInstance().getTargetDir()) : this;
        String docTarget = Settings.getInstance().getDocTargetDir();
        CPMessageBroker.sendMessage(new IPWSetDiskSpaceAvailableMsg(target.getFreeSpaceKb(),
                null == docTarget ? 0 : new DiskSpaceChecker(docTarget).getFreeSpaceKb()));
    }
        
    @Override
    public void setTargetRepoInfoMsgSent(IPWSetTargetRepoInfoMsg msg){
        // The repository name from the message's GUI info becomes the path for later queries.
        path = msg.getGUIInfo().getName();
    }
    
    public void setPath(String filename){
        path = filename;
    }
}
