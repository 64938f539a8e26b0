/*
 * Hands a DataCursor to listeners, who walk product, release and target names through it by index.
 * The cursor is stored as passed; the singleton from getInstance holds null, and getInstance does
 * not reset its error status.
 */
package com.raltetor.install.controlpanel.messaging;

public class ProductTargetSetCursorMsg extends CPMessage {
    private DataCursor dataCursor = null;
    public static final ProductTargetSetCursorMsg instance = new ProductTargetSetCursorMsg();

    private ProductTargetSetCursorMsg() {
    }

    public static ProductTargetSetCursorMsg getInstance() {
        return ProductTargetSetCursorMsg.instance;
    }

    public ProductTargetSetCursorMsg(DataCursor dataCursor) {
        this();
        this.dataCursor = dataCursor;
    }

    public DataCursor getDataCursor() {
        return dataCursor;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void setVTProductCursorMsgSent(ProductTargetSetCursorMsg msg);
    }

    /**
     * Exposes names through two nestings, target then release then product, and product then
     * release then target; each count method is paired with a select method at the same level, and
     * inner calls take the indices of the outer levels.
     */
    public interface DataCursor {
        int getTargetCount();

        String selectTargetName(int index);

        int getReleaseCountForTarget(int targetIndex);

        String selectReleaseNameForTarget(int targetIndex, int releaseIndex);

        int getProductsCountForReleaseForTarget(int targetIndex, int releaseIndex);

        String selectProductNameForReleaseForTarget(int targetIndex, int releaseIndex, int productIndex);


        int getProductCount();

        String selectProductName(int index);

        int getReleaseCountForProduct(int productIndex);

        String selectReleaseNameForProduct(int productIndex, int releaseIndex);

        int getTargetCountForReleaseForProduct(int productIndex, int releaseIndex);

        String selectTargetNameForReleaseForProduct(int productIndex, int releaseIndex, int targetIndex);
    }
}
