/*
 * Builds a JTable that shows a tree column beside narrow, fixed-width button columns. The
 * constructor links tree and table both ways, wraps the tree in a table model adapter, and has the
 * table use the list selection model held inside the tree's selection model, so one selection
 * drives both. Tree cells and OOBETableButton cells each get their own renderer and editor, and
 * freeResources releases both editors.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultTreeSelectionModel;

@SuppressWarnings("serial")
public class OOBETreeTable
		extends JTable {

	/**
	 * Exposes the protected listSelectionModel of DefaultTreeSelectionModel so the table can adopt
	 * it as its row selection model.
	 */
	class ListToTreeSelectionModelWrapper
			extends DefaultTreeSelectionModel {

		public ListToTreeSelectionModelWrapper() {
		}

		ListSelectionModel getListSelectionModel() {
			return listSelectionModel;
		}
	}

	public OOBETreeTable(OOBETTTree tree, ActionListener listener) {

		super();

		tree.setTable(this);
		super.setModel(new OOBETTTableModelAdapter(tree));

		ListToTreeSelectionModelWrapper selectionModel =
			new ListToTreeSelectionModelWrapper();
		tree.setSelectionModel(selectionModel);
		setSelectionModel(selectionModel.getListSelectionModel());

		// Runs after the shared model is installed, so single selection is set on that shared list
		// model.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Table and tree both use 21, so tree rows line up with table rows; changing one alone
		// misaligns them.
		setRowHeight(21);
		tree.setRowHeight(21);

		setDefaultRenderer(OOBETTAbstractTreeModel.class, tree);
		setDefaultEditor(OOBETTAbstractTreeModel.class, new OOBETTCellEditor(this, tree));

		setDefaultRenderer(OOBETableButton.class,
				new OOBETableButton.OOBETableButtonRenderer());
		setDefaultEditor(OOBETableButton.class,
				new OOBETableButton.OOBETableButtonEditor(listener));

		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));

		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);
		getTableHeader().setBackground(Color.WHITE);
		getTableHeader().setFont(new Font(Install.fontName, Font.BOLD,
				getTableHeader().getFont().getSize()));

		// Columns 1 to 3 are locked at 40 pixels, so the model needs at least four columns or
		// getColumn throws; a fifth column gets the same width when present.
		getColumnModel().getColumn(1).setMinWidth(40);
		getColumnModel().getColumn(1).setMaxWidth(40);
		getColumnModel().getColumn(1).setResizable(false);
		getColumnModel().getColumn(2).setMinWidth(40);
		getColumnModel().getColumn(2).setMaxWidth(40);
		getColumnModel().getColumn(2).setResizable(false);
		getColumnModel().getColumn(3).setMinWidth(40);
		getColumnModel().getColumn(3).setMaxWidth(40);
		getColumnModel().getColumn(3).setResizable(false);

		if (getColumnModel().getColumnCount() > 4) {
			getColumnModel().getColumn(4).setMinWidth(40);
			getColumnModel().getColumn(4).setMaxWidth(40);
			getColumnModel().getColumn(4).setResizable(false);
		}
	}

	/**
	 * While the tree column is being edited, the table reports no editing row.
	 */
	@Override
	public int getEditingRow() {
		return ((getColumnClass(editingColumn) == OOBETTAbstractTreeModel.class) ?
				-1 : editingRow);
	}

	/**
	 * Frees each default editor only when it is of the expected type; after this the button editor
	 * has no listener list, so the table must not be edited again.
	 */
	public void freeResources() {
		TableCellEditor tableCellEditor =
			getDefaultEditor(OOBETTAbstractTreeModel.class);
		if ((tableCellEditor != null) &&
				(tableCellEditor instanceof OOBETTCellEditor)) {
			((OOBETTCellEditor) tableCellEditor).freeResources();
			tableCellEditor = null;
		}

		tableCellEditor = getDefaultEditor(OOBETableButton.class);
		if ((tableCellEditor != null) &&
				(tableCellEditor instanceof OOBETableButton.OOBETableButtonEditor)) {
			((OOBETableButton.OOBETableButtonEditor) tableCellEditor).freeResources();
			tableCellEditor = null;
		}
	}
}
