package com.raltetor.install.controlpanel.gui.treetable;

import java.awt.ComponentOrientation;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node with a check box. Checking a node checks or unchecks its
 * children; a node with children is checked when all of its selectable
 * children are.
 */
@SuppressWarnings("serial")
public class CheckTreeNode extends DefaultMutableTreeNode {

	public static int flag;
	public static int DEBUG;

	protected boolean selected = false;
	protected boolean unselectable = false;
	protected boolean ltr = true;
	private JCheckBox check = null;

	/**
	 * @param userObject the user object
	 * @param allowsChildren whether the node may have children
	 * @param isUnselectable the node cannot be checked
	 * @param ltr check box left of the text when true, right of it when false
	 */
	public CheckTreeNode(Object userObject, boolean allowsChildren,
			boolean isUnselectable, boolean ltr) {
		super(userObject, allowsChildren);
		this.unselectable = isUnselectable;
		this.ltr = ltr;
		check = new JCheckBox();
		check.setOpaque(false);
		check.setFocusable(false);
		check.setEnabled(!isUnselectable);
		check.setComponentOrientation(ltr ? ComponentOrientation.LEFT_TO_RIGHT
				: ComponentOrientation.RIGHT_TO_LEFT);
	}

	/**
	 * Checks or unchecks this node and its children, then updates the parents.
	 * @param isSelected the new check state
	 * @param state the product state passed on with the change
	 */
	public void setSelected(boolean isSelected, int state) {
		if (unselectable) {
			if (parent != null)
				((CheckTreeNode) parent).notifyParent(false);
			return;
		}

		selected = isSelected;

		if (children != null) {
			Enumeration en = children.elements();
			while (en.hasMoreElements()) {
				((CheckTreeNode) en.nextElement()).setSelected(isSelected, state);
			}
		}

		if (parent != null)
			((CheckTreeNode) parent).notifyParent(isSelected);
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isUnselectable() {
		return unselectable;
	}

	/**
	 * Called when a child (or, on a leaf, its product) changed to the given
	 * state: a node with selectable children is checked when all of them are,
	 * else it takes the given state. The change is passed up to the parent.
	 * @param isSelected the state that changed
	 */
	public void notifyParent(boolean isSelected) {
		boolean all = true;
		boolean hasSelectable = false;
		if (children != null) {
			Enumeration en = children.elements();
			while (en.hasMoreElements()) {
				Object child = en.nextElement();
				if (child instanceof CheckTreeNode && !((CheckTreeNode) child).unselectable) {
					hasSelectable = true;
					all = all && ((CheckTreeNode) child).selected;
				}
			}
		}
		selected = unselectable ? false : (hasSelectable ? all : isSelected);

		if (parent instanceof CheckTreeNode)
			((CheckTreeNode) parent).notifyParent(selected);
	}

	/**
	 * @return the check box shown for this node, null once freed
	 */
	public JToggleButton getCheck() {
		return check;
	}

	/**
	 * Whether a point hits the check box of this node's row.
	 * @param x x of the point, in tree coordinates
	 * @param y y of the point, in tree coordinates
	 * @param rowBounds bounds of the node's row
	 * @return true if the point lies on the check box
	 */
	public boolean checkBoxHit(int x, int y, Rectangle rowBounds) {
		if (check == null || rowBounds == null)
			return false;
		if (y < rowBounds.y || y >= rowBounds.y + rowBounds.height)
			return false;
		int width = check.getPreferredSize().width;
		if (ltr)
			return x >= rowBounds.x && x < rowBounds.x + width;
		int right = rowBounds.x + rowBounds.width;
		return x >= right - width && x < right;
	}

	/**
	 * Adds the user objects of the checked leaves below this node.
	 * @param list list that receives the user objects
	 * @param warn whether this node itself may be added
	 */
	public void getCheckedList(ArrayList list, boolean warn) {
		if (children != null) {
			Enumeration en = children.elements();
			while (en.hasMoreElements()) {
				((CheckTreeNode) en.nextElement()).getCheckedList(list, true);
			}
			return;
		}
		if (selected && warn)
			list.add(getUserObject());
	}

	/**
	 * Releases the check box of this node.
	 */
	public void freeResources() {
		check = null;
	}
}
