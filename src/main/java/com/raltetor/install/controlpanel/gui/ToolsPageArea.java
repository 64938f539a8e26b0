package com.raltetor.install.controlpanel.gui;

/**
 * The page of a tool (install wizard, batch tool, licensing, verify): it shows
 * the tool's screens one at a time with their nav buttons. The buttons go to
 * the tool's flow, which feeds and shows the next screen; the buttons the flow
 * does not handle get the page's common handling.
 */
public class ToolsPageArea extends PageArea
{
	/**
	 * The steps of a tool: answers a nav button, true when it handled it.
	 */
	interface Flow
	{
		boolean navButtonSelected(int button);
	}

	private final ButtonNavArea buttonNavArea = new ButtonNavArea();
	private ButtonNavArea.Configuration buttons = null;
	private Flow flow = null;

	public ToolsPageArea(AppArea ai)
	{
		super(ai);
	}

	/**
	 * Sets the tool whose screens this page shows.
	 */
	void setFlow(Flow toolFlow)
	{
		flow = toolFlow;
	}

	/**
	 * Shows a screen with its instructions and nav buttons.
	 */
	void showScreen(ContentArea ca)
	{
		setContentArea(ca);
		setInstructArea(new InstructArea(ca.getMajorInst(), ca.getMinorInst()));
		removeStepPanel();
		buttons = ca.getNavButtons();
		buttonNavArea.setButtons(buttons);
		setNavArea(buttonNavArea);
		gui.setQALocator(ca.getQALocator());
		InstallGUI.repaintGUI();
		gui.goOn();
	}

	/**
	 * @return the nav buttons shown
	 */
	ButtonNavArea.Configuration getButtons()
	{
		return buttons;
	}

	/**
	 * Replaces the nav buttons of the screen shown, e.g. when its work ends.
	 */
	public void changeNavArea(ButtonNavArea.Configuration config)
	{
		buttons = config;
		buttonNavArea.setButtons(config);
		buttonNavArea.setFocusDefault();
		InstallGUI.repaintGUI();
		gui.goOn();
	}

	/**
	 * Gives the focus to the default nav button of the screen shown.
	 */
	void setInitialFocus()
	{
		buttonNavArea.setFocusDefault();
	}

	@Override
	public void navButtonSelected(int button)
	{
		if (null != flow && flow.navButtonSelected(button))
			return;
		super.navButtonSelected(button);
	}
}
