package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.engine.Product;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The check box tree of the product selection screen, shown in column 0 of
 * its tree-table. It listens to the mouse on the table: a click on a row's
 * check box checks or unchecks the node.
 */
@SuppressWarnings("serial")
public class IPWTree extends OOBETTTree implements MouseListener {

	private boolean rowClickEnabled = true;

	public IPWTree(IPWTreeModel treeModel) {
		super(treeModel);
		setEditable(false);
		setCellRenderer(new CheckTreeCellRenderer());
		setRootVisible(false);
		setShowsRootHandles(true);
	}

	public void mouseClicked(MouseEvent event) {
		if (!rowClickEnabled || table == null)
			return;
		int row = table.rowAtPoint(event.getPoint());
		int column = table.columnAtPoint(event.getPoint());
		if (row < 0 || column < 0
				|| table.getColumnClass(column) != OOBETTAbstractTreeModel.class)
			return;
		TreePath path = getPathForRow(row);
		if (path == null || !(path.getLastPathComponent() instanceof CheckTreeNode))
			return;

		CheckTreeNode node = (CheckTreeNode) path.getLastPathComponent();
		Rectangle cell = table.getCellRect(row, column, true);
		Rectangle rowBounds = getRowBounds(row);
		if (node.checkBoxHit(event.getX() - cell.x,
				rowBounds.y + event.getY() - cell.y, rowBounds)) {
			node.setSelected(!node.isSelected(), Product.STATE_WARN);
			((DefaultTreeModel) getModel()).nodeChanged(node);
			table.repaint();
		}
	}

	public void mousePressed(MouseEvent event) {
		rowClickEnabled = table != null && table.rowAtPoint(event.getPoint()) != -1;
	}

	public void mouseReleased(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	/**
	 * Stops listening to the table and frees the nodes of the tree.
	 */
	public void freeResources() {
		if (table != null)
			table.removeMouseListener(this);
		table = null;

		Object root = getModel().getRoot();
		if (root instanceof CheckTreeNode) {
			Enumeration nodes = ((CheckTreeNode) root).depthFirstEnumeration();
			while (nodes.hasMoreElements()) {
				Object node = nodes.nextElement();
				if (node instanceof CheckTreeNode)
					((CheckTreeNode) node).freeResources();
			}
		}
	}
}
