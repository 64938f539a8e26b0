package com.raltetor.install.controlpanel.gui;

import javax.swing.JPanel;

/**
 * The base of every screen. A screen is shown inside a page area together with
 * an instruction area (its major and minor instructions) and a ButtonNavArea
 * with its nav buttons. Before the page leaves a screen it asks
 * isValidExitState(); the title of the screen is the window title.
 */
public abstract class ContentArea extends JPanel
{
	/*
	 * Loop flags of the screens; 0 is the normal flow.
	 */
	public static int exitFlag = 0;
	public static int flowMode = 0;
	public static int stopFlag = 0;

	/** the title shown above the screen (its major instruction) */
	protected String title;

	/** the minor instruction, or null */
	protected String minorInst;

	/** the nav buttons of the screen */
	protected ButtonNavArea.Configuration buttonConfig;

	/**
	 * @param title the major instruction of the screen
	 * @param minorInst the minor instruction, or null
	 * @param buttonConfig the nav buttons of the screen
	 */
	public ContentArea(String title, String minorInst,
		ButtonNavArea.Configuration buttonConfig)
	{
		super();
		this.title = title;
		this.minorInst = minorInst;
		this.buttonConfig = buttonConfig;
	}

	/**
	 * @return true when the screen's data is complete and the page may go on
	 */
	public abstract boolean isValidExitState();

	/**
	 * @return the window title while the screen is shown
	 */
	public abstract String getScreenTitle();

	/**
	 * @return the locator of the screen for the QA automation
	 */
	public abstract String getQALocator();

	public String getMajorInst()
	{
		return title;
	}

	public String getMinorInst()
	{
		return minorInst;
	}

	/**
	 * @return the help topic of the screen, or null when it has none
	 */
	public String getHelpId()
	{
		return null;
	}

	public ButtonNavArea.Configuration getNavButtons()
	{
		return buttonConfig;
	}

	/**
	 * Cleans up when the screen stops being visible.
	 */
	public void resetScreen()
	{
		revalidate();
		repaint();
	}

	/**
	 * Releases what the screen holds when it is discarded.
	 */
	public void freeResources()
	{
		removeAll();
	}
}
