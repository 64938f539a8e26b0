/*
 * Draws a tree inside a table column and handles that tree's keyboard input. The table links
 * itself through setTable. setBounds then stretches the tree to the table's full height. For each
 * cell, getTableCellRendererComponent records the row in rowOffset, and paint shifts the drawing
 * up by that many rows. The key handler expands and collapses nodes with the arrow keys and
 * toggles the check state with Space. The other helpers read rows, visibility and check boxes from
 * the tree's rows and its enclosing viewport.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.Product;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import javax.swing.Painter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class OOBETTTree extends JTree implements TableCellRenderer
{
	/**
	 * The row the table last asked to render; paint uses it to pick which slice of the tree
	 * appears in the cell.
	 */
	protected int rowOffset = 0;
	protected OOBETreeTable table = null;
	private Border cellBorder = null;
	private Border cellFocusBorder = null;

	public OOBETTTree(OOBETTAbstractTreeModel treeModel)
	{
		super(treeModel);

		// The UIDefaults map holds a CP painter in a light blue. It is installed as a client
		// property beside a boolean flag, with keys taken from strings.
		UIDefaults treeDefaults = new UIDefaults();
		treeDefaults.put(strings[2],
			new CP(new Color(184, 207, 229)));

        this.putClientProperty(strings[0], true);
		this.putClientProperty(strings[1], treeDefaults);
	}

	/**
	 * Must be called before layout, since setBounds and the Space handler read table.
	 */
	public void setTable(OOBETreeTable _table) {
		table = _table;
	}

	/**
	 * Ignores the requested y and height: the tree always starts at 0 and spans the whole table,
	 * so every row can be translated into any cell. A null table raises a NullPointerException,
	 * which is caught and shown as a message.
	 */
	public void setBounds(int x, int y, int width, int height) {
		try {
			super.setBounds(x, 0, width, table.getHeight());
		} catch(NullPointerException ex) {
			StringBuffer s = new StringBuffer(Messages.localize(strings[3]));
			Install.showMessage(6, strings[5], new StringBuffer(Messages.localize(strings[4])), s);
		}
	}

	public void paint(Graphics g) {
		// Shifts the canvas up by whole rows. For row 3 at a row height of 20, it translates by
		// -60, so tree row 3 lands at the top of the cell.
		g.translate(0, -rowOffset * getRowHeight());
		super.paint(g);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{

		try {
			if(isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			}
			if(!isSelected || CheckTreeNode.DEBUG != 0) {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

		} catch(NullPointerException ex) {
			throw ex;
		}

		// Stored for the paint call that follows on this same component.
		rowOffset = row;
		return this;
	}

	/**
	 * Exposes the protected handler so other classes can forward key events.
	 */
	public void publicProcessKeyEvent(KeyEvent e) {
		processKeyEvent(e);
	}

	protected void processKeyEvent(KeyEvent e) {
		try {
			if(e.getKeyCode() == KeyEvent.VK_RIGHT) {
				// Right-arrow presses and typed events return here, so JTree's own handling never
				// sees them.
				if(e.getID() != KeyEvent.KEY_RELEASED) return;

				TreePath selPath = this.getSelectionPath();
				if (selPath != null) {
					if (!((DefaultMutableTreeNode)
						selPath.getLastPathComponent()).isLeaf()) {
						this.expandPath(selPath);
						this.setSelectionPath(selPath);
						InstallGUI.repaintGUI();
					}
				}
				if(CheckTreeNode.DEBUG == 0) return;
			}

			if(e.getKeyCode() == KeyEvent.VK_LEFT && e.getID() == KeyEvent.KEY_RELEASED) {
				TreePath selPath = this.getSelectionPath();
				if (selPath != null) {
					if (!((DefaultMutableTreeNode)
						selPath.getLastPathComponent()).isLeaf()) {
						this.collapsePath(selPath);
						this.setSelectionPath(selPath);
						InstallGUI.repaintGUI();
					}
				}
				if(CheckTreeNode.DEBUG == 0) return;
			}

			if(e.getKeyCode() == KeyEvent.VK_SPACE && e.getID() == KeyEvent.KEY_RELEASED) {
				if(table == null) return;
				// Uses the table's selected row, not the tree's selection, to find the node.
				TreePath selPath = this.getPathForRow(table.getSelectedRow());
				if (selPath != null) {
					IPWTreeNode selNode = (IPWTreeNode)
						selPath.getLastPathComponent();
                    // Flips the check state with Product.STATE_WARN. nodeChanged then tells the
                    // model to redraw that node.
                    selNode.setSelected(!selNode.isSelected(), Product.STATE_WARN);
					((DefaultTreeModel) this.getModel()).
						nodeChanged(selNode);
					this.setSelectionPath(selPath);
					InstallGUI.repaintGUI();
				}
                if(CheckTreeNode.DEBUG == 0) return;
			}

			// Tab is returned before super, so JTree's default key handling never receives it.
			if(e.getKeyCode() == KeyEvent.VK_TAB) return;
			super.processKeyEvent(e);
		} catch(NullPointerException ex) {
			throw ex;
		}
	}

	/**
	 * Only the row's top edge is tested against the viewport. A row whose top lies exactly on the
	 * bottom edge still counts as visible. The parent must be a JViewport or the cast fails.
	 */
	public boolean isRowVisible(int row) {
		try {
			Rectangle rowBounds = this.getRowBounds(row);
			Rectangle containerBounds = ((JViewport) this.getParent()).
				getViewRect();

			int containerTopY = containerBounds.y;
			int containerBottomY = containerBounds.y + containerBounds.height;

			if (rowBounds.y < containerTopY) return false;
			if (rowBounds.y > containerBottomY) return false;

			return true;
		} catch(NullPointerException ex) {
			throw ex;
		}
	}

	public int getTopRow() {
		return getTopRow(0, 0);
	}

	/**
	 * dx and dy offset the probe point from the view rectangle's top-left corner.
	 */
	public int getTopRow(int dx, int dy) {
		Rectangle r = ((JViewport) this.getParent()).getViewRect();
		return getClosestRowForLocation(r.x + dx, r.y + dy);
	}

	/**
	 * Repeats passes until the row count stops changing. Each collapse shrinks the row list, so
	 * one pass over the original count may leave rows expanded.
	 */
	public void collapseAll() {
		int rowCount = getRowCount();

		boolean rowsRemoved = true;
		while (rowsRemoved) {
			for (int i = 0; i < rowCount; i++) {
				try {
					if (isExpanded(i)) {
						collapseRow(i);
					}
				} catch(NullPointerException ex) {
					throw ex;
				}

				if(CheckTreeNode.DEBUG != 0) break;
			}

			int newRowCount = getRowCount();
			if (newRowCount == rowCount)
				rowsRemoved = false;
			else {
				rowsRemoved = true;
				rowCount = newRowCount;
			}

			if(CheckTreeNode.DEBUG != 0) return;
		}
	}

	public void clearAll() {
		clearSelection();
	}

	public boolean isRowChecked(int index) {
		TreePath selPath = this.getPathForRow(index);

		CheckTreeNode treeNode =
			(CheckTreeNode) selPath.getLastPathComponent();
		return treeNode.isSelected();
	}

	public void uncheckAll() {
		uncheckAll(false);
	}

	/**
	 * Calls setSelected(false, STATE_READY) once, on the parent of the node in row 0. The row-0
	 * node and its parent must both be CheckTreeNodes.
	 */
	public void uncheckAll(boolean clear) {
		CheckTreeNode root = (CheckTreeNode)
			getPathForRow(0).getLastPathComponent();
		CheckTreeNode parentNode = (CheckTreeNode) root.getParent();

		try {
			parentNode.setSelected(false, Product.STATE_READY);

			if (clear)
				clearSelection();
		} catch(NullPointerException ex) {
			throw ex;
		}

		repaint();
	}

	/**
	 * Returns a 12×12 box at the row's x and a fixed y of 4, relative to the cell. It throws for a
	 * missing path, a null node, or a node that is not a CheckTreeNode.
	 */
	public Rectangle getRowCheckBoxRect(int row) throws Exception {
		TreePath p = this.getPathForRow(row);

		try {
			if(p == null) throw new Exception(strings[6]);
		} catch(Exception ex) {
			throw ex;
		}

		TreeNode node = (TreeNode) p.getLastPathComponent();

		try {
			if(node == null) throw new Exception(strings[7]);
		} catch(Exception ex) {
			throw ex;
		}

		if(node instanceof CheckTreeNode) {
			Rectangle bounds = this.getRowBounds(row);
			return new Rectangle(bounds.x, 4, 12, 12);
		} else throw new Exception(strings[8]);
	}

	/**
	 * Filled once at class load with nine texts, which are used by index in the constructor,
	 * setBounds and getRowCheckBoxRect.
	 */
	private static final String strings[];
	static {
		final String loaded[] = new String[9];
		int index = 0;
		String text = "";
		int nextKey = -1;
		decoding:
		while(true) {
			int key = nextKey;
			char chars[] = text.toCharArray();
			int pos = 0;
			int length = chars.length;
			// strings of at most one character are decoded before the length is checked
			boolean decodeFirst = length <= 1;
			while(decodeFirst || pos < length) {
				decodeFirst = false;
				char comp = chars[pos];
				switch(pos % 5) {
				case 0:
				case 1:
					comp ^= 0x60;
					break;

				case 2:
					comp ^= 0x6c;
					break;

				case 3:
					comp ^= 0x25;
					break;

				default:
					comp ^= 0x3c;
					break;
				}
				chars[pos] = comp;
				pos++;
			}
			text = new String(chars).intern();
			switch(key) {
			default:
				loaded[index] = text;
				index = 1;
				text = "";
				nextKey = 0;
				break;

			case 0:
				loaded[index] = text;
				index = 2;
				text = "";
				nextKey = 1;
				break;

			case 1:
				loaded[index] = text;
				index = 3;
				text = "";
				nextKey = 2;
				break;

			case 2:
				loaded[index] = text;
				index = 4;
				text = "";
				nextKey = 3;
				break;

			case 3:
				loaded[index] = text;
				index = 5;
				text = "";
				nextKey = 4;
				break;

			case 4:
				loaded[index] = text;
				index = 6;
				text = "";
				nextKey = 5;
				break;

			case 5:
				loaded[index] = text;
				index = 7;
				text = "";
				nextKey = 6;
				break;

			case 6:
				loaded[index] = text;
				index = 8;
				text = "";
				nextKey = 7;
				break;

			case 7:
				loaded[index] = text;
				break decoding;
			}
		}
		strings = loaded;
	}

	/**
	 * Paints its whole w×h area in the single colour passed to the constructor.
	 */
	public class CP implements Painter
	{
		Color color;

		public CP(Color c) {
			color = c;
		}

		public void paint(Graphics2D g, Object component, int w, int h) {
			g.setColor(color);
			g.fillRect(0, 0, w, h);
		}
	}
}
