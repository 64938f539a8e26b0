package com.raltetor.install.controlpanel.gui.treetable;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders a tree row as the node's check box and its text.
 */
@SuppressWarnings("serial")
public class CheckTreeCellRenderer extends JPanel implements TreeCellRenderer {

	private static final String[] strings = { "", "" };
	private JLabel label = new JLabel();

	public CheckTreeCellRenderer() {
		super(new BorderLayout());
		setOpaque(false);
		label.setOpaque(true);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		removeAll();

		JLabel text = label;
		if (value instanceof IPWTreeNode && ((IPWTreeNode) value).getLabel() != null)
			text = ((IPWTreeNode) value).getLabel();
		else
			label.setText(String.valueOf(value));
		text.setFont(tree.getFont());
		text.setOpaque(true);
		if (isSelected) {
			text.setForeground(UIManager.getColor(strings[0]));
			text.setBackground(UIManager.getColor(strings[1]));
		} else {
			text.setForeground(tree.getForeground());
			text.setBackground(tree.getBackground());
		}

		if (value instanceof CheckTreeNode && ((CheckTreeNode) value).getCheck() != null) {
			CheckTreeNode node = (CheckTreeNode) value;
			JToggleButton check = node.getCheck();
			check.setSelected(node.isSelected());
			check.setEnabled(!node.isUnselectable() && tree.isEnabled());
			add(check, node.ltr ? BorderLayout.WEST : BorderLayout.EAST);
		}
		add(text, BorderLayout.CENTER);
		return this;
	}
}
