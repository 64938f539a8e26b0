package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.PackageRegistry;
import com.raltetor.install.controlpanel.engine.Product;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ProductTargetSelectMsg;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JToggleButton;

/**
 * The Class ProductTargetTreeNode.
 */
public class ProductTargetTreeNode extends CheckTreeNode implements
    ProductTargetSelectMsg.Listener {
	  
  	  private static final String[] strings;

  		// Decodes the obfuscated string table.
  		static {
  		String[] array = new String[3];
  		String[] encoded = { "", "", "" };
  		for (int i = 0; i < array.length; i++) {
  		  char[] arrayOfChar = encoded[i].toCharArray();
  		  int m = 0;
  		  do {
  			int n;
  			switch (m % 5) {
  			case 0: 
  			  n = 39;
  			  break;
  			case 1: 
  			  n = 15;
  			  break;
  			case 2: 
  			  n = 31;
  			  break;
  			case 3: 
  			  n = 112;
  			  break;
  			default: 
  			  n = 89;
  			}
  			arrayOfChar[m] = ((char)(arrayOfChar[m] ^ n));
  			m++;
  		  } while (m < arrayOfChar.length);
  		  array[i] = new String(arrayOfChar).intern();
  		}
  		strings = array;
  	}

	/**
	 * Instantiates a new product target tree node.
	 */
	public ProductTargetTreeNode() {
    this(null, false);
  }

  /**
	 * Instantiates a new product target tree node.
	 *
	 * @param userObject the user object
	 * @param ltr the ltr
	 */
	public ProductTargetTreeNode(Object userObject, boolean ltr) {
    this(userObject, true, false, ltr);
  }

  /**
	 * Instantiates a new product target tree node.
	 *
	 * @param userObject the user object
	 * @param allowsChildren the allows children
	 * @param ltr the ltr
	 */
	public ProductTargetTreeNode(Object userObject, boolean allowsChildren,
      boolean ltr) {
    this(userObject, allowsChildren, false, ltr);
  }

  /**
	 * Instantiates a new product target tree node.
	 *
	 * @param userObject the user object
	 * @param allowsChildren the allows children
	 * @param isUnselectable the is unselectable
	 * @param ltr the ltr
	 */
	public ProductTargetTreeNode(Object userObject, boolean allowsChildren,
      boolean isUnselectable, boolean ltr) {
    super(userObject, allowsChildren, isUnselectable, ltr);
    // Register for product selection notifications.
    CPMessageBroker.addMsgListener(ProductTargetSelectMsg.getInstance(), this);
  }

  // Traverse Tree.
  /**
	 * Sets the selected.
	 *
	 * @param isSelected the is selected
	 * @param state the product state
	 */
	@Override
	public void setSelected(boolean isSelected, int state) {
    if (unselectable == true) {
      // Unselectable node: only refresh the parent.
      if (parent != null) {
        ((ProductTargetTreeNode) parent).notifyParent(false);
      }
      return;
    }

    if ((children == null) && (selected != isSelected)
        && (getUserObject() instanceof ProductTargetTreeModel.ProductTargetDataNode)) {
      // Leaf - update the product and notify other data nodes.
      ProductTargetTreeModel.ProductTargetDataNode selectedProductData = (ProductTargetTreeModel.ProductTargetDataNode) getUserObject();
      selectedProductData.getProduct().getInfo().setSelected(isSelected);
      selectedProductData.setSelected(isSelected);
    }

    selected = isSelected;

    // Update children
    if (children != null) {
      Enumeration enumeration = children.elements();
      while (!(enumeration.hasMoreElements() == false)) {
		((ProductTargetTreeNode) enumeration.nextElement()).setSelected(
            isSelected, Product.STATE_WARN);
		if (CheckTreeNode.flag != 0) {
			break;
		}
	}
    }

    // Update Selection field.
    if (parent != null) {
      ((ProductTargetTreeNode) parent).notifyParent(isSelected);
    }
  }

  /**
	 * Notify.
	 *
	 * @param isSelected the is selected
	 * @param object the object
	 */
	protected void notify(boolean isSelected, Object object) {
    JToggleButton tempButton = null;
    Product product = null;
    PackageRegistry registry = null;

    if (getUserObject() == null) {
		return;
	}

    if (getUserObject() instanceof ProductTargetTreeModel.ProductTargetDataNode == false) {
		return;
	}

    if (object == null) {
		return;
	}

    Product msgProduct = (Product) object;

    product = ((ProductTargetTreeModel.ProductTargetDataNode) getUserObject()).getProduct();
    // Make sure this does not have null elements.
    if (product != null) {
      registry = product.getOwner();
      if (registry != null) {
        if ((product.getInfo().equals(msgProduct.getInfo()) == true)
            && (registry.equals(msgProduct.getOwner()) == true)) {

          // Found Leaf
          tempButton = this.getCheck();
          if (tempButton != null) {
            tempButton.setSelected(isSelected);
            notifyParent(isSelected);
          }
        }
      }
    }
  }

  /**
	 * Free resources.
	 */
  @Override
  public void freeResources() {
    // Nothing extra to free here; the user object may not be owned by
    // this node.
    super.freeResources();
  }

  @Override
  public void getCheckedList(ArrayList productList, boolean warn) {
	    if (children != null) {
	      Enumeration en = children.elements();
	      while (en.hasMoreElements()) {
			((ProductTargetTreeNode) (en.nextElement())).getCheckedList(
	            productList, true);
			if (CheckTreeNode.flag != 0) {
				break;
			}
		}
	      // Cleanup
	      en = null;
	      
	      if (CheckTreeNode.flag == 0) {
			return;
		}
	      
	    }

	    Object userObject;
	    if ((selected) && (warn == true)) {
	      userObject = getUserObject();
	      if (userObject instanceof ProductTargetTreeModel.ProductTargetDataNode) {
	        productList.add(userObject);
	        if (CheckTreeNode.flag == 0) {
				return;
			}
	      }
	      StringBuffer buffer = new StringBuffer(Messages.localize(strings[0]));
	      Install.showMessage(
	          6,
	          strings[1],
	          new StringBuffer(Messages
	              .localize(strings[2])),
	          buffer);
	    }
	  }
	  // *********** Product Select/Deselect Msg Notifier ********************** //
	  /**
	 * Product Select Msg Sent
	 */
	@Override
	public void verifyProductSelectMsgSent(ProductTargetSelectMsg msg) {
    notify(msg.isSelected(), msg.getProduct());
  }

  @Override
  public void removeAllMsgListeners() {
    // Remove Msg Listeners
    removeMsgListenersHelper();
  }

  /**
	 * Removes the msg listeners helper.
	 */
  private void removeMsgListenersHelper() {
    // Remove Msg Listeners.
    CPMessageBroker.removeMsgListener(ProductTargetSelectMsg.getInstance(), this);
  }  
}
