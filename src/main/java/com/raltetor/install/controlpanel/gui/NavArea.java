package com.raltetor.install.controlpanel.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The area at the bottom of a page that holds its navigation controls.
 * A page area shows one nav area at a time (see PageArea.setNavArea).
 */
public class NavArea extends JPanel
{
	public NavArea()
	{
		super(new BorderLayout());
		setOpaque(false);
	}
}
