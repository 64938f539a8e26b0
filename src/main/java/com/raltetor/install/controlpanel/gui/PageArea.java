package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A page of the application window. It shows one content area (the screen)
 * with its instruction area above it, a step panel beside it and a nav area
 * below it. The page is the ButtonNavArea.Listener of the buttons of its nav
 * area and of its screens.
 */
public class PageArea extends JPanel implements ButtonNavArea.Listener
{
	/** the controller of the application window */
	protected InstallGUI gui;
	/** the window area that shows this page */
	protected AppArea appArea;
	/** the screen shown */
	protected ContentArea contentArea = null;

	private InstructArea instructArea = null;
	private NavArea navArea = null;
	private JPanel stepPanel = null;

	public PageArea(AppArea ai)
	{
		super(new BorderLayout());
		appArea = ai;
		gui = ai.getGUI();
		setBackground(InstallGUI.panelBackground);
	}

	/**
	 * Shows a screen in place of the one shown before.
	 */
	public void setContentArea(ContentArea ca)
	{
		if (contentArea == ca)
			return;
		if (null != contentArea)
			remove(contentArea);
		contentArea = ca;
		if (null != ca)
		{
			add(ca, BorderLayout.CENTER);
			if (null != InstallGUI.getApp())
				InstallGUI.getApp().setTitle(ca.getScreenTitle());
		}
		revalidate();
		repaint();
	}

	public void setInstructArea(InstructArea ia)
	{
		replace(instructArea, ia, BorderLayout.NORTH);
		instructArea = ia;
	}

	public void setNavArea(NavArea na)
	{
		replace(navArea, na, BorderLayout.SOUTH);
		navArea = na;
	}

	/**
	 * Shows the panel of the steps of this page beside the screen.
	 *
	 * @param stepId the step shown
	 * @param panel the step panel
	 */
	public void setStepPanel(int stepId, JPanel panel)
	{
		replace(stepPanel, panel, BorderLayout.WEST);
		stepPanel = panel;
	}

	public void removeStepPanel()
	{
		replace(stepPanel, null, BorderLayout.WEST);
		stepPanel = null;
	}

	private void replace(Component old, Component comp, String constraint)
	{
		if (null != old)
			remove(old);
		if (null != comp)
			add(comp, constraint);
		revalidate();
		repaint();
	}

	/**
	 * @return true when the page may be left: its screen is in a valid exit
	 *         state
	 */
	public boolean okToExit()
	{
		return null == contentArea || contentArea.isValidExitState();
	}

	/**
	 * @return the help topic of the screen shown, or null
	 */
	public String getHelpId()
	{
		return null == contentArea ? null : contentArea.getHelpId();
	}

	/**
	 * The common nav buttons: 7 asks for the help of the screen shown; 4, 10 (OK) and 5, 6, 16 (close,
	 * cancel, exit) go back to the home page when the page may be left.
	 */
	public void navButtonSelected(int button)
	{
		switch (button)
		{
			case 7:
				CPMessageBroker.sendMessage(new CPHelpButtonMsg(getHelpId(), true));
				break;

			case 4:
			case 10:
				if (okToExit())
					gui.showCurrentHomepage(true, null);
				break;

			case 5:
			case 6:
			case 16:
				gui.showCurrentHomepage(true, null);
				break;

			default:
				break;
		}
	}
}
