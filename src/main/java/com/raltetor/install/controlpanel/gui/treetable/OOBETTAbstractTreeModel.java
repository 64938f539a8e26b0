package com.raltetor.install.controlpanel.gui.treetable;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The model of a tree-table: a tree model whose rows also have columns.
 * Column 0 holds the tree itself (class OOBETTAbstractTreeModel, rendered by
 * the OOBETTTree); the other columns hold OOBETableButtons.
 */
@SuppressWarnings("serial")
public abstract class OOBETTAbstractTreeModel extends DefaultTreeModel {

	public OOBETTAbstractTreeModel(TreeNode root) {
		super(root);
	}

	public abstract int getColumnCount();

	public abstract String getColumnName(int column);

	/**
	 * @return the value shown in a column of a row of the tree
	 */
	public abstract Object getValueAt(OOBETTTree tree, int row, int column);

	public Class getColumnClass(int column) {
		return column == 0 ? OOBETTAbstractTreeModel.class : OOBETableButton.class;
	}

	/**
	 * The tree column takes the mouse events (the editor passes them to the
	 * tree); a button column is editable where it shows a button.
	 */
	public boolean isCellEditable(OOBETTTree tree, int row, int column) {
		return column == 0 || getValueAt(tree, row, column) instanceof OOBETableButton;
	}
}
