package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPSetLanguageMsg;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * The screen of the home page. It opens the Options and System Info pages of
 * the home page area. It also holds the
 * names the screens build their QA locators from.
 */
public class HomeContentArea extends ContentArea
{
	/*
	 * Parts of the QA locators of the screens.
	 */
	public static final String qaRoot = "";
	public static final String qaSection = "";
	public static final String qaAreaName = "";
	public static final String qaPageName = "";
	public static final String qaFramePrefix = "";
	public static final String qaFrameName = "";
	public static final String qaGroupTag = "";
	public static final String qaParentTag = "";
	public static final String qaScreenGroup = "";
	public static final String qaScreenName = "";
	public static final String qaLocatorRoot = "";
	public static final String qaLocatorSection = "";
	public static final String locatorRoot = "";
	public static final String locatorWizard = "";
	public static final String locatorSection = "";
	public static final String locatorPrefix = "";
	public static final String homeName = "";
	public static final String toolsName = "";

	/** font size of the buttons of the home page */
	public static int s_buttonFontSize = 16;

	/** The strings of the screen, hidden like the program's other strings. */
	private static final String[] STRINGS = {
		"", "", "", "", ""
	};

	private final CPPushButton optionsButton;
	private final CPPushButton systemInfoButton;
	private JButton exitButton = null;

	public HomeContentArea()
	{
		super(Messages.localize(STRINGS[0]), Messages.localize(STRINGS[1]), null);
		setLayout(new FlowLayout(FlowLayout.LEFT, 20, 20));
		setBackground(Color.white);
		setBorder(new EmptyBorder(20, 40, 20, 40));

		optionsButton = new CPPushButton(STRINGS[2], new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				((JButton)e.getSource()).getModel().setRollover(false);
				getPage().startOptions();
			}
		});
		systemInfoButton = new CPPushButton(STRINGS[3], new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				((JButton)e.getSource()).getModel().setRollover(false);
				getPage().startSystemInfo();
			}
		});
		add(optionsButton);
		add(systemInfoButton);
	}

	private HomePageArea getPage()
	{
		return (HomePageArea)getParent();
	}

	/**
	 * Records the language in use as the user's language (called when no
	 * language was chosen yet).
	 */
	public void setLanguage()
	{
		CPMessageBroker.sendMessage(new CPSetLanguageMsg(Install.locale.toString()));
	}

	/**
	 * @param exit the exit button of the home page's nav area
	 */
	public void setExitBtn(CPPushButton exit)
	{
		exitButton = exit;
	}

	/**
	 * Gives the focus to the first button of the home page, or to the exit
	 * button.
	 */
	public void setInitialFocus()
	{
		if (optionsButton.isShowing())
			optionsButton.requestFocusInWindow();
		else if (null != exitButton)
			exitButton.requestFocusInWindow();
	}

	@Override
	public boolean isValidExitState()
	{
		return true;
	}

	@Override
	public String getScreenTitle()
	{
		return title;
	}

	@Override
	public String getQALocator()
	{
		return InstallGUI.qaSeparator + qaRoot + InstallGUI.qaSeparator + homeName
			+ InstallGUI.qaSeparator + STRINGS[4];
	}
}
