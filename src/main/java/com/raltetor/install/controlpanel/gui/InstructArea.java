package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The instructions above a screen: a major line (the screen's title) and an
 * optional minor line.
 */
public class InstructArea extends JPanel
{
	private final JLabel majorLabel;
	private final JLabel minorLabel;

	public InstructArea(String major, String minor)
	{
		this(major, minor, true, true);
	}

	/**
	 * @param major the major instruction
	 * @param minor the minor instruction, or null for none
	 * @param opaque true to paint the white background of a page
	 * @param border true for the margins of a page
	 */
	public InstructArea(String major, String minor, boolean opaque, boolean border)
	{
		super(new BorderLayout());
		setOpaque(opaque);
		setBackground(Color.white);
		if (border)
			setBorder(new EmptyBorder(10, 20, 10, 20));
		else
			setBorder(new EmptyBorder(10, 10, 0, 10));

		majorLabel = new JLabel(major);
		majorLabel.setFont(new Font(Install.fontName, Font.BOLD, 16));
		majorLabel.setForeground(InstallGUI.textColor);
		add(majorLabel, BorderLayout.NORTH);

		minorLabel = new JLabel(minor);
		minorLabel.setFont(new Font(Install.fontName, Font.PLAIN, 12));
		minorLabel.setForeground(InstallGUI.textColor);
		minorLabel.setVisible(null != minor && !minor.isEmpty());
		add(minorLabel, BorderLayout.SOUTH);
	}
}
