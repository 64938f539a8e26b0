package com.raltetor.install.controlpanel.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * A modal dialog that shows an HTML page (e.g. the license agreement) under
 * a line of text.
 */
public class CPShowHTMLDlg extends JDialog
{
	private JEditorPane pagePane = new JEditorPane();

	/**
	 * @param title the dialog title
	 * @param text the instruction above the page
	 * @param page the page shown
	 */
	public CPShowHTMLDlg(String title, String text, URL page)
	{
		super(InstallGUI.getApp(), title, true);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.white);
		panel.add(new InstructArea(text, null, false, false), BorderLayout.NORTH);

		pagePane.setEditable(false);
		try
		{
			pagePane.setPage(page);
		}
		catch (IOException e)
		{
			pagePane.setText(e.getMessage());
		}
		JScrollPane scrollPane = new JScrollPane(pagePane);
		scrollPane.setPreferredSize(new Dimension(640, 480));
		panel.add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(panel);
		setLocationRelativeTo(InstallGUI.getApp());
	}

	/**
	 * Releases the page.
	 */
	public void freeResources()
	{
		if (null != pagePane)
		{
			pagePane.setDocument(pagePane.getEditorKit().createDefaultDocument());
			pagePane = null;
		}
	}
}
