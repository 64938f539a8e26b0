package com.raltetor.install.toolkit.components;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * The scroll pane of the toolkit dialogs: white, without a border, scrolling only as needed.
 */
public class TK_ScrollPane extends JScrollPane {

	public TK_ScrollPane(Component view) {
		super(view, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
		setBorder(null);
		getViewport().setBackground(Color.white);
	}
}
