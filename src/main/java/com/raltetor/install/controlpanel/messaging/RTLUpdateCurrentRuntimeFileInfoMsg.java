/*
 * Carries the runtime FileEntry items found to listeners; the constructor stores the list by
 * reference, and the singleton from getInstance holds null once its error status is reset.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.FileEntry;

import java.util.ArrayList;

public class RTLUpdateCurrentRuntimeFileInfoMsg extends CPMessage {
    private ArrayList<FileEntry> filesFound = null;
    public static final RTLUpdateCurrentRuntimeFileInfoMsg instance = new RTLUpdateCurrentRuntimeFileInfoMsg();

    private RTLUpdateCurrentRuntimeFileInfoMsg() {
    }

    public static RTLUpdateCurrentRuntimeFileInfoMsg getInstance() {
        RTLUpdateCurrentRuntimeFileInfoMsg.instance.resetErrorStatus();
        return RTLUpdateCurrentRuntimeFileInfoMsg.instance;
    }

    /**
     * A null list is accepted and returned unchanged by getFilesFound.
     */
    public RTLUpdateCurrentRuntimeFileInfoMsg(ArrayList<FileEntry> filesFound) {
        this();
        this.filesFound = filesFound;
    }

    public ArrayList<FileEntry> getFilesFound() {
        return filesFound;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void RTLUpdateCurrentRuntimeFileInfoMsgSent(RTLUpdateCurrentRuntimeFileInfoMsg m);
    }
}
