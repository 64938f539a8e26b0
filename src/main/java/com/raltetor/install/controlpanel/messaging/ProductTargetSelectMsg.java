/*
 * Carries one Product and a selected flag to listeners; constructed messages hold the given pair,
 * while the singleton from getInstance holds false and null, and getInstance does not reset it.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.Product;

public class ProductTargetSelectMsg extends CPMessage {
    private boolean selected = false;
    private Product product = null;
    public static final ProductTargetSelectMsg instance = new ProductTargetSelectMsg();

    public boolean isSelected() {
	return selected;
    }

    public Product getProduct() {
	return product;
    }

    private ProductTargetSelectMsg() {
    }

    public static ProductTargetSelectMsg getInstance() {
	return ProductTargetSelectMsg.instance;
    }

    /**
     * Stores the Product by reference, as passed in.
     */
    public ProductTargetSelectMsg(boolean selected, Product product) {
	this.selected = selected;
	this.product = product;
    }

    public interface Listener extends CPMessage.CPMessageListener {
	void verifyProductSelectMsgSent(ProductTargetSelectMsg msg);
    }
}
