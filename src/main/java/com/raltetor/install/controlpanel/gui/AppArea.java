package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The content of the application window: a header with the help button, the
 * page area that is shown, and a status line with the texts of the busy
 * messages.
 */
public class AppArea extends JPanel
{
	private final InstallGUI gui;
	private final JPanel header;
	private final JLabel[] statusPanes = {new JLabel(), new JLabel(), new JLabel()};
	private PageArea pageArea = null;

	/** the help button's behaviour when no page sets one: the help of the screen shown */
	private final Action defaultHelpAction = new AbstractAction()
	{
		public void actionPerformed(ActionEvent e)
		{
			CPMessageBroker.sendMessage(new CPHelpButtonMsg(null == pageArea ? null : pageArea.getHelpId(), true));
		}
	};
	private Action helpAction = defaultHelpAction;

	public AppArea(InstallGUI gui)
	{
		super(new BorderLayout());
		this.gui = gui;
		setBackground(InstallGUI.panelBackground);

		header = new JPanel(new BorderLayout());
		header.setBackground(InstallGUI.primaryColor);
		header.setBorder(new EmptyBorder(5, 10, 5, 10));
		CPPushButton helpButton = new CPPushButton(ButtonNavArea.getButtonName(7), new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				helpAction.actionPerformed(e);
			}
		});
		header.add(helpButton, BorderLayout.EAST);
		add(header, BorderLayout.NORTH);

		JPanel status = new JPanel(new GridLayout(1, statusPanes.length));
		status.setBackground(InstallGUI.panelBackground);
		status.setBorder(new EmptyBorder(2, 10, 2, 10));
		for (int i = 0; i < statusPanes.length; i++)
		{
			statusPanes[i].setFont(new Font(Install.fontName, Font.PLAIN, 11));
			statusPanes[i].setForeground(Color.darkGray);
			status.add(statusPanes[i]);
		}
		add(status, BorderLayout.SOUTH);
	}

	/**
	 * @return the controller this area belongs to
	 */
	InstallGUI getGUI()
	{
		return gui;
	}

	/**
	 * Shows a page area in the window.
	 */
	void setPageArea(PageArea page)
	{
		if (page == pageArea)
			return;
		if (null != pageArea)
			remove(pageArea);
		pageArea = page;
		helpAction = defaultHelpAction;
		add(page, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/**
	 * Replaces what the help button does while the current page is shown.
	 */
	public void setHelpButtonListener(Action action)
	{
		helpAction = (null == action) ? defaultHelpAction : action;
	}

	/**
	 * Shows or hides the header.
	 */
	void setHeaderEnabled(boolean enabled)
	{
		header.setVisible(enabled);
		revalidate();
	}

	/**
	 * Shows the texts of a busy message in the status line.
	 */
	void setStatus(String paneOne, String paneTwo, String paneThree)
	{
		statusPanes[0].setText(paneOne);
		statusPanes[1].setText(paneTwo);
		statusPanes[2].setText(paneThree);
	}
}
