package com.raltetor.install.controlpanel.gui.treetable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Editor of the tree column of an OOBETreeTable. The tree is never edited:
 * a mouse press on the column is passed on to the tree, which expands,
 * collapses or selects the row under it.
 */
@SuppressWarnings("serial")
public class OOBETTCellEditor extends AbstractCellEditor implements TableCellEditor {

	private OOBETreeTable table = null;
	private OOBETTTree tree = null;

	public OOBETTCellEditor(OOBETreeTable table, OOBETTTree tree) {
		this.table = table;
		this.tree = tree;
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		return tree;
	}

	public Object getCellEditorValue() {
		return null;
	}

	public boolean isCellEditable(EventObject e) {
		if (e instanceof MouseEvent && table != null && tree != null) {
			MouseEvent me = (MouseEvent) e;
			for (int column = table.getColumnCount() - 1; column >= 0; column--) {
				if (table.getColumnClass(column) == OOBETTAbstractTreeModel.class) {
					Rectangle cell = table.getCellRect(0, column, true);
					tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(),
							me.getModifiersEx(), me.getX() - cell.x, me.getY(),
							me.getClickCount(), me.isPopupTrigger()));
					break;
				}
			}
		}
		return false;
	}

	public void freeResources() {
		CellEditorListener[] listeners = getCellEditorListeners();
		for (int i = 0; i < listeners.length; i++)
			removeCellEditorListener(listeners[i]);
		table = null;
		tree = null;
	}
}
