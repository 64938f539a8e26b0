package com.raltetor.install.controlpanel.messaging;

import com.raltetor.FileEntry;

import java.util.ArrayList;

/**
 * Carries two FileEntry lists, replacements and files to replace, to listeners; the constructor
 * stores both lists as passed, and the singleton from getInstance holds nulls once its error
 * status is reset.
 */
public class RTLSetComponentsMsg extends CPMessage {
    private ArrayList<FileEntry> replacements = null;
    private ArrayList<FileEntry> filesToReplace = null;
    public static final RTLSetComponentsMsg instance = new RTLSetComponentsMsg();

    private RTLSetComponentsMsg() {
    }

    public static RTLSetComponentsMsg getInstance() {
        RTLSetComponentsMsg.instance.resetErrorStatus();
        return RTLSetComponentsMsg.instance;
    }

    /**
     * Takes raw ArrayLists, so the element type is not checked here; the getters likewise return
     * raw lists.
     */
    public RTLSetComponentsMsg(ArrayList replacements, ArrayList filesToReplace) {
        this.replacements = replacements;
        this.filesToReplace = filesToReplace;
    }

    public ArrayList getReplacements() {
        return replacements;
    }

    public ArrayList getFilesToReplace() {
        return filesToReplace;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void RTLSetComponentsMsgSent(RTLSetComponentsMsg m);
    }
}
