/*
 * A data-free request whose listener callback takes no argument; getInstance returns the singleton
 * without resetting its error status.
 */
package com.raltetor.install.controlpanel.messaging;

public class ProductTargetGetCursorMsg extends CPMessage {
    public static final ProductTargetGetCursorMsg instance = new ProductTargetGetCursorMsg();

    private ProductTargetGetCursorMsg() {
    }

    public static ProductTargetGetCursorMsg getInstance() {
        return ProductTargetGetCursorMsg.instance;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void getVTProductCursorMsgSent();
    }
}
