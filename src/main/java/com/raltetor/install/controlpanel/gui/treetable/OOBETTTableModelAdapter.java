package com.raltetor.install.controlpanel.gui.treetable;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Shows the rows of an OOBETTTree as the rows of a table: one row for each
 * visible (expanded) row of the tree, the columns of its OOBETTAbstractTreeModel.
 */
@SuppressWarnings("serial")
public class OOBETTTableModelAdapter extends AbstractTableModel {

	private OOBETTTree tree = null;
	private OOBETTAbstractTreeModel model = null;

	public OOBETTTableModelAdapter(OOBETTTree tree) {
		this.tree = tree;
		this.model = (OOBETTAbstractTreeModel) tree.getModel();

		// Expanding or collapsing changes the rows.
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				fireTableDataChanged();
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				fireTableDataChanged();
			}
		});

		// A changed node is repainted; added or removed nodes change the rows once the tree has seen them.
		model.addTreeModelListener(new TreeModelListener() {
			public void treeNodesChanged(TreeModelEvent e) {
				if (getRowCount() > 0)
					fireTableRowsUpdated(0, getRowCount() - 1);
			}

			public void treeNodesInserted(TreeModelEvent e) {
				delayedFireTableDataChanged();
			}

			public void treeNodesRemoved(TreeModelEvent e) {
				delayedFireTableDataChanged();
			}

			public void treeStructureChanged(TreeModelEvent e) {
				delayedFireTableDataChanged();
			}
		});
	}

	private void delayedFireTableDataChanged() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireTableDataChanged();
			}
		});
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public int getRowCount() {
		return tree.getRowCount();
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(tree, row, column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(tree, row, column);
	}
}
