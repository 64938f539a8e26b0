package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.engine.Product;
import com.raltetor.install.controlpanel.engine.ProductInfo;
import com.raltetor.install.controlpanel.engine.ProductSelectionController;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;
import com.raltetor.install.controlpanel.messaging.IPWSelectProdUpdatesMsg;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JLabel;

/**
 * A node of the product selection tree: the root, a release (user object
 * ProductSelectionController), a category, or a product (user object
 * ProductInfo). Checking a product selects it and sends IPWProductSelectMsg;
 * a product node follows the selections that others send, and checks itself
 * when IPWSelectProdUpdatesMsg asks for the product updates to be selected.
 */
@SuppressWarnings("serial")
public class IPWTreeNode extends CheckTreeNode implements IPWProductSelectMsg.Listener,
		IPWSelectProdUpdatesMsg.Listener {

	private JLabel label = null;

	/**
	 * @param label text of the node
	 */
	public IPWTreeNode(String label) {
		this(label, label, false);
	}

	/**
	 * @param userObject release, product or label of the node
	 * @param text text shown for the node
	 * @param isUnselectable the node cannot be checked
	 */
	public IPWTreeNode(Object userObject, String text, boolean isUnselectable) {
		super(userObject, !(userObject instanceof ProductInfo), isUnselectable, true);
		label = new JLabel(text);
		if (userObject instanceof ProductInfo) {
			selected = !isUnselectable && ((ProductInfo) userObject).isSelected();
			CPMessageBroker.addMsgListener(IPWProductSelectMsg.getInstance(), this);
			CPMessageBroker.addMsgListener(IPWSelectProdUpdatesMsg.getInstance(), this);
		}
	}

	public JLabel getLabel() {
		return label;
	}

	public String toString() {
		return label == null ? super.toString() : label.getText();
	}

	/**
	 * Checks or unchecks the node; a product is selected or deselected with
	 * the given state and the change is sent as IPWProductSelectMsg.
	 */
	@Override
	public void setSelected(boolean isSelected, int state) {
		if (!unselectable && getChildCount() == 0 && selected != isSelected
				&& getUserObject() instanceof ProductInfo) {
			ProductInfo info = (ProductInfo) getUserObject();
			info.setSelected(isSelected, state);
			selected = isSelected;
			CPMessageBroker.sendMessage(new IPWProductSelectMsg(isSelected, info));
		}
		super.setSelected(isSelected, state);
	}

	/**
	 * Adds the releases (ProductSelectionController) below this node that
	 * have a checked product.
	 */
	@Override
	public void getCheckedList(ArrayList list, boolean warn) {
		if (getUserObject() instanceof ProductSelectionController) {
			if (hasCheckedProduct() && !list.contains(getUserObject()))
				list.add(getUserObject());
			return;
		}
		Enumeration en = children();
		while (en.hasMoreElements()) {
			((IPWTreeNode) en.nextElement()).getCheckedList(list, true);
		}
	}

	private boolean hasCheckedProduct() {
		if (getUserObject() instanceof ProductInfo)
			return selected;
		Enumeration en = children();
		while (en.hasMoreElements()) {
			if (((IPWTreeNode) en.nextElement()).hasCheckedProduct())
				return true;
		}
		return false;
	}

	/**
	 * @return true if no product below this node can be checked
	 */
	public boolean isAllReleaseUnselectableForPatch() {
		if (getChildCount() == 0)
			return unselectable;
		Enumeration en = children();
		while (en.hasMoreElements()) {
			if (!((IPWTreeNode) en.nextElement()).isAllReleaseUnselectableForPatch())
				return false;
		}
		return true;
	}

	/**
	 * A product was selected or deselected elsewhere: follow it.
	 */
	public void productSelectMsgSent(IPWProductSelectMsg msg) {
		if (unselectable || msg.getProductInfo() == null
				|| msg.getProductInfo() != getUserObject())
			return;
		notifyParent(msg.isSelected());
	}

	/**
	 * The product updates are selected: with selection by target, a product
	 * that is an update and can be installed on its platform is checked with
	 * the skip state, as the product selection screen does when it is shown
	 * again (IPWProductSelectCA.refreshSelectedProducts).
	 */
	public void selectProductUpdatesMsgSent(IPWSelectProdUpdatesMsg msg) {
		ProductInfo info = (ProductInfo) getUserObject();
		if (msg.getSelectByTarget() && info.isUpdate() && info.isAccessible(info.getAccess()))
			setSelected(true, Product.STATE_SKIP);
	}

	/**
	 * Stops this node and the nodes below it from following selections.
	 */
	public void removeAllMsgListeners() {
		CPMessageBroker.removeMsgListener(IPWProductSelectMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWSelectProdUpdatesMsg.getInstance(), this);
		Enumeration en = children();
		while (en.hasMoreElements()) {
			((IPWTreeNode) en.nextElement()).removeAllMsgListeners();
		}
	}

	@Override
	public void freeResources() {
		removeAllMsgListeners();
		super.freeResources();
	}
}
