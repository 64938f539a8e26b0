package com.raltetor.install.toolkit.dialogs;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The check boxes of a CheckBoxDlg, one a row: the box with its title, then its
 * label; the value of the row is the tool tip. Every change is handed to the dialog.
 */
class CheckBoxsPanel extends JPanel {

	CheckBoxsPanel(String[] titles, String[] labels, String[] values, final CheckBoxDlg dlg,
			final int[] checkBoxsState) {
		super(new GridBagLayout());
		setBackground(Color.white);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 0, 2, 10);
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			final JCheckBox box = new JCheckBox(titles[i], i < checkBoxsState.length && checkBoxsState[i] == 1);
			box.setBackground(Color.white);
			if (values != null && i < values.length)
				box.setToolTipText(values[i]);
			box.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (index < checkBoxsState.length) {
						checkBoxsState[index] = box.isSelected() ? 1 : 0;
						dlg.updateCheckBoxsState(checkBoxsState);
					}
				}
			});
			c.gridy = i;
			c.gridx = 0;
			c.weightx = 0;
			add(box, c);
			c.gridx = 1;
			c.weightx = 1;
			add(new JLabel(labels != null && i < labels.length ? labels[i] : ""), c);
		}
	}
}
