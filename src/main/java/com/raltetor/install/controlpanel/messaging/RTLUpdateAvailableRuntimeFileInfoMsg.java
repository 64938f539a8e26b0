/*
 * Carries the list of available runtime FileEntry items to listeners; a constructed message holds
 * the list passed in, by reference, so changes the sender makes afterwards are visible to
 * receivers.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.FileEntry;

import java.util.ArrayList;

public class RTLUpdateAvailableRuntimeFileInfoMsg extends CPMessage {
    /**
     * Null on the singleton and on a constructed message given null; receivers then get null from
     * getFilesAvailable.
     */
    private ArrayList<FileEntry> filesAvailable = null;
    public static final RTLUpdateAvailableRuntimeFileInfoMsg instance = new RTLUpdateAvailableRuntimeFileInfoMsg();

    private RTLUpdateAvailableRuntimeFileInfoMsg() {
    }

    /**
     * Resets its success and error state before returning the singleton, whose file list is
     * always null.
     */
    public static RTLUpdateAvailableRuntimeFileInfoMsg getInstance() {
        RTLUpdateAvailableRuntimeFileInfoMsg.instance.resetErrorStatus();
        return RTLUpdateAvailableRuntimeFileInfoMsg.instance;
    }

    public RTLUpdateAvailableRuntimeFileInfoMsg(ArrayList<FileEntry> filesAvailable) {
        this();
        this.filesAvailable = filesAvailable;
    }

    public ArrayList<FileEntry> getFilesAvailable() {
        return filesAvailable;
    }

    /**
     * The callback receives the message itself, so the list is read through getFilesAvailable.
     */
    public interface Listener extends CPMessage.CPMessageListener {
        void RTLUpdateAvailableRuntimeFileInfoMsgSent(RTLUpdateAvailableRuntimeFileInfoMsg m);
    }
}
