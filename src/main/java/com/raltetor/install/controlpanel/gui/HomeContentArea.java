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
	public static final String qaRoot = decode("");
	public static final String qaSection = decode("");
	public static final String qaAreaName = decode("");
	public static final String qaPageName = decode("");
	public static final String qaFramePrefix = decode("");
	public static final String qaFrameName = decode("");
	public static final String qaGroupTag = decode("");
	public static final String qaParentTag = decode("");
	public static final String qaScreenGroup = decode("");
	public static final String qaScreenName = decode("");
	public static final String qaLocatorRoot = decode("");
	public static final String qaLocatorSection = decode("");
	public static final String locatorRoot = decode("");
	public static final String locatorWizard = decode("");
	public static final String locatorSection = decode("");
	public static final String locatorPrefix = decode("");
	public static final String homeName = decode("");
	public static final String toolsName = decode("");

	/** font size of the buttons of the home page */
	public static int s_buttonFontSize = 16;

	/** Encoded strings, decoded once at class load. */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	private static String decode(String encoded)
	{
		final int[] key = {88, 14, 121, 39, 70};
		char[] chars = encoded.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char)(chars[i] ^ key[i % 5]);
		}

		return new String(chars).intern();
	}

	private final CPPushButton optionsButton;
	private final CPPushButton systemInfoButton;
	private JButton exitButton = null;

	public HomeContentArea()
	{
		super(Messages.localize(STRINGS[0]), Messages.localize(STRINGS[1]), null);
		setLayout(new FlowLayout(FlowLayout.LEFT, 20, 20));
		setBackground(Color.white);
		setBorder(new EmptyBorder(20, 40, 20, 40));

		optionsButton = new CPPushButton(STRINGS[2], new AbstractAction() {
			public void actionPerformed(ActionEvent e)
			{
				((JButton)e.getSource()).getModel().setRollover(false);
				getPage().startOptions();
			}
		});
		systemInfoButton = new CPPushButton(STRINGS[3], new AbstractAction() {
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
