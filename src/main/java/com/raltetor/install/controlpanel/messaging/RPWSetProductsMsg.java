/*
 * Carries a raw list and a sortedBy code to listeners; a constructed message holds both as passed,
 * while the singleton from getInstance has a null list and sortedBy 0 once its error status is
 * reset.
 */
package com.raltetor.install.controlpanel.messaging;

import java.util.ArrayList;

public class RPWSetProductsMsg extends CPMessage {
    private ArrayList list = null;
    private int sortedBy = 0;
    public static final RPWSetProductsMsg instance = new RPWSetProductsMsg();

    private RPWSetProductsMsg() {
    }

    public static RPWSetProductsMsg getInstance() {
        RPWSetProductsMsg.instance.resetErrorStatus();
        return RPWSetProductsMsg.instance;
    }

    public RPWSetProductsMsg(ArrayList list, int sortedBy) {
        this.list = list;
        this.sortedBy = sortedBy;
    }

    public ArrayList getList() {
        return list;
    }

    public int getSortedBy() {
        return sortedBy;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void setRemoveProductsMsgReceived(RPWSetProductsMsg m);
    }
}
