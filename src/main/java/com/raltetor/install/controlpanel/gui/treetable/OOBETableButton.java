/*
 * Holds an icon and a type number for one table cell, and supplies the Swing renderer and editor
 * that draw it as a flat button. The type number, 0 to 11, picks a tooltip from the shared
 * tooltips table, a label in toString, and whether the button is enabled. The renderer and editor
 * apply the same rules. Labels and tooltips are unscrambled once, when the class loads. The editor
 * passes button clicks to the ActionListener given at construction and keeps its own list of
 * cell-editor listeners until freeResources clears it.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Messages;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class OOBETableButton {
	/**
	 * Type codes double as indexes into tooltips, so any type given to the constructor must lie in
	 * 0 to 11 before the renderer or editor sees it.
	 */
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	public static final int TYPE_8 = 8;
	public static final int TYPE_9 = 9;
	public static final int TYPE_10 = 10;
	public static final int TYPE_11 = 11;
	
	// Tooltip per button type; types without a tooltip are null
	private static String[] tooltips = {
		null,
		Messages.localize(decode("")),
		Messages.localize(decode("")),
		null,
		Messages.localize(decode("")),
		null,
		Messages.localize(decode("")),
		null,
		Messages.localize(decode("")),
		Messages.localize(decode("")),
		Messages.localize(decode("")),
		null,
		};

	/**
	 * The single constructor always sets this field, so the -1 start value is never seen after
	 * construction.
	 */
	private int type = -1;
	private ImageIcon icon = null;

	public int getType() {
		return type;
	}

	/**
	 * Stores icon and type without checks: a null icon renders as a button with no image, and an
	 * out-of-range type fails later at the tooltip lookup.
	 */
	public OOBETableButton(ImageIcon icon, int type) {
		this.icon = icon;
		this.type = type;
	}

	// Message keys, localized when the label is requested
	private static final String[] labels = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	// Strings are stored XOR-scrambled with a repeating five-value key
	private static String decode(String text) {
		// Each character is XORed with the key value chosen by its position modulo 5, so the sixth
		// character reuses the first key; running the routine twice gives back the input.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 57;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 114;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 61;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the pooled instance, so equal results from repeated calls are the same
		// object.
		return new String(chars).intern();
	}

	/**
	 * Localizes at call time: type 1 uses labels[0], type 5 labels[1], types 4 and 8 share
	 * labels[2], type 2 labels[3] and type 3 labels[4]; every other type falls back to Object's
	 * class-and-hash text.
	 */
	public String toString() {
		switch (type) {
		case TYPE_1:
			return Messages.localize(labels[0]);
		case TYPE_2:
			return Messages.localize(labels[3]);
		case TYPE_3:
			return Messages.localize(labels[4]);
		case TYPE_4:
		case TYPE_8:
			return Messages.localize(labels[2]);
		case TYPE_5:
			return Messages.localize(labels[1]);
		default:
			return super.toString();
		}
	}

	/**
	 * One button instance is reconfigured and returned for every cell, so each call must set icon,
	 * tooltip, enabled state and colours itself; a null value returns it unchanged, still showing
	 * what the last cell set.
	 */
	@SuppressWarnings("serial")
	public static class OOBETableButtonRenderer
			extends JButton
			implements TableCellRenderer {

		public OOBETableButtonRenderer() {
			// Negative insets pull the icon out to the cell edges; with border, focus ring and
			// content fill turned off, only the icon and the opaque background get painted.
			setMargin(new Insets(-1, -1, -1, -1));
			setOpaque(true);
			setBorderPainted(false);
			setFocusPainted(false);
			setContentAreaFilled(false);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {

			if (value == null) {
				return this;
			}

			if (value instanceof OOBETableButton) {
				setIcon(((OOBETableButton) value).icon);
				// A type outside 0 to 11 throws ArrayIndexOutOfBoundsException here; a null entry
				// turns the tooltip off.
				setToolTipText(tooltips[((OOBETableButton) value).type]);
				// Some button types are shown disabled
				switch (((OOBETableButton) value).type) {
				// For example, type 3 has no tooltip and draws disabled, while type 4 gets a
				// tooltip and stays enabled.
				case TYPE_0:
				case TYPE_3:
				case TYPE_5:
				case TYPE_7:
					setEnabled(false);
					break;
				default:
					setEnabled(true);
					break;
				}
			} else {
				// Other values only clear the text; icon, tooltip and enabled state stay as the
				// previous cell left them.
				setText("");
			}

			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			return this;
		}
	}

	/**
	 * Draws the edited cell as the renderer does and passes clicks to the supplied ActionListener;
	 * stop and cancel are announced to listeners kept in a raw Vector.
	 */
	@SuppressWarnings("serial")
	public static class OOBETableButtonEditor
			extends JButton
			implements TableCellEditor {

		protected ActionListener actionListener = null;
		protected transient Vector listeners;
		/**
		 * Shown until getTableCellEditorComponent receives an OOBETableButton value, which
		 * replaces it with that type's tooltip.
		 */
		private static final String defaultToolTip = decodeToolTip("");

		// Strings are stored XOR-scrambled with a repeating five-value key
		private static String decodeToolTip(String text) {
			// Same XOR routine as decode but with its own five key values, so a string made for
			// one routine does not decode with the other.
			char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 87;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 21;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		public OOBETableButtonEditor(ActionListener listener) {
			setMargin(new Insets(-1, -1, -1, -1));
			setOpaque(true);
			setBorderPainted(false);
			setFocusPainted(false);
			setContentAreaFilled(false);
			setToolTipText(defaultToolTip);

			listeners = new Vector();
			actionListener = listener;
			// The same listener object is kept in the field so that freeResources can remove
			// exactly this registration.
			addActionListener(actionListener);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {

			if (value == null) {
				return this;
			}

			if (value instanceof OOBETableButton) {
				setIcon(((OOBETableButton) value).icon);
				setToolTipText(tooltips[((OOBETableButton) value).type]);
				// Some button types are shown disabled
				switch (((OOBETableButton) value).type) {
				case TYPE_0:
				case TYPE_3:
				case TYPE_5:
				case TYPE_7:
					setEnabled(false);
					break;
				default:
					setEnabled(true);
					break;
				}
			} else {
				setText("");
			}

			// Selecting the edited row and column makes the table selection follow the clicked
			// button, matching the selection colours set below.
			table.setRowSelectionInterval(row, row);
			table.setColumnSelectionInterval(column, column);

			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());

			return this;
		}

		protected void fireEditingStopped() {
			ChangeEvent evt;
			CellEditorListener listener;

			evt = new ChangeEvent(this);
			// Walks from last to first, so a listener that removes itself during its callback does
			// not shift entries still to be visited.
			for(int i = listeners.size() - 1; i >= 0; i--){
				listener = (CellEditorListener)(listeners.elementAt(i));
				listener.editingStopped(evt);
			}
		}

		protected void fireEditingCanceled() {
			ChangeEvent evt;
			CellEditorListener listener;

			evt = new ChangeEvent(this);
			for(int i = listeners.size() - 1; i >= 0; i--){
				listener = (CellEditorListener)(listeners.elementAt(i));
				listener.editingCanceled(evt);
			}
		}

		@Override
		public void cancelCellEditing() {
			fireEditingCanceled();
		}

		@Override
		public Object getCellEditorValue() {
			// Hands the button text, not the OOBETableButton, back to the table, so the model
			// receives a String when editing stops.
			return getText();
		}

		@Override
		public boolean isCellEditable(EventObject anEvent) {
			return true;
		}

		@Override
		public boolean shouldSelectCell(EventObject anEvent) {
			// Returning false keeps the editor from changing the selection;
			// getTableCellEditorComponent sets it directly instead.
			return false;
		}

		@Override
		public boolean stopCellEditing() {
			// Always reports success, so the table never keeps the editor open after a stop
			// request.
			fireEditingStopped();
			return true;
		}

		@Override
		public void addCellEditorListener(CellEditorListener l) {
			listeners.addElement(l);
		}

		@Override
		public void removeCellEditorListener(CellEditorListener l) {
			listeners.removeElement(l);
		}

		/**
		 * Afterwards listeners is null, so any later add, remove or fire throws
		 * NullPointerException; call it only when the table is being discarded.
		 */
		public void freeResources() {
			listeners.removeAllElements();
			listeners = null;

			removeActionListener(actionListener);
			actionListener = null;

			removeAll();
		}
	}
}
