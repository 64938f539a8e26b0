package com.raltetor.install.controlpanel.gui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A nav area with a row of push buttons. Each button stands for a button code;
 * a click is reported to the nearest enclosing ButtonNavArea.Listener (the page
 * area or the dialog panel the nav area is placed in) with that code.
 */
public class ButtonNavArea extends NavArea
{
	/**
	 * Receives the code of the nav button the user pressed.
	 */
	public interface Listener
	{
		public void navButtonSelected(int buttonId);
	}

	/**
	 * The buttons a nav area shows: their codes from left to right, and the
	 * default button: a position from 1 to the number of buttons, 0 for the
	 * last button, or a negative value for no default button.
	 */
	public static class Configuration
	{
		private final int[] buttons;
		private final int defaultButton;

		public Configuration(int button, int defaultButton)
		{
			this(new int[] {button}, defaultButton);
		}

		public Configuration(int button1, int button2, int defaultButton)
		{
			this(new int[] {button1, button2}, defaultButton);
		}

		public Configuration(int button1, int button2, int button3,
			int defaultButton)
		{
			this(new int[] {button1, button2, button3}, defaultButton);
		}

		public Configuration(int button1, int button2, int button3,
			int button4, int defaultButton)
		{
			this(new int[] {button1, button2, button3, button4}, defaultButton);
		}

		private Configuration(int[] codes, int defaultButton)
		{
			int count = 0;
			for (int i = 0; i < codes.length; i++)
			{
				if (codes[i] >= 0)
					count++;
			}
			buttons = new int[count];
			count = 0;
			for (int i = 0; i < codes.length; i++)
			{
				if (codes[i] >= 0)
					buttons[count++] = codes[i];
			}
			this.defaultButton = defaultButton;
		}

		/**
		 * @return the number of buttons shown
		 */
		public int getButtonCount()
		{
			return buttons.length;
		}

		int getButton(int index)
		{
			return buttons[index];
		}

		/**
		 * @return the index of the default button, or -1 for none
		 */
		int getDefaultIndex()
		{
			if (buttons.length == 0 || defaultButton < 0)
				return -1;
			if (defaultButton == 0 || defaultButton > buttons.length)
				return buttons.length - 1;
			return defaultButton - 1;
		}
	}

	/*
	 * Default button settings of the screens' configurations.
	 */
	public static final int DEFAULT = 0;
	public static final int DEFAULT_FLAGS = 0;
	public static final int DEFAULT_MODE = 0;
	public static final int DEFAULT_OPTIONS = 0;
	public static final int DEFAULT_STYLE = 0;
	public static final int WIZARD_STYLE = 0;
	public static final int BUTTON_MASK = 0;
	public static final int EXIT_BUTTON = 0;
	public static final int M = 0;
	public static final int defaultButtons = 0;
	public static final int defaultStyle = 0;
	public static final int PREVIOUS_BUTTON = 1;
	public static final int ALIGN_LEFT = -1;
	public static final int HIDDEN_BUTTON = -1;
	public static final int AGREEMENT_BUTTONS = -1;
	public static final int BT_AGREEMENT_BUTTONS = -1;
	public static final int NO_EULA_BUTTONS = -1;

	/**
	 * The toolkit's button bits (DirectorHelper.BTN_OK to BTN_SKIP) and the
	 * button codes they stand for: OK 10, back 3, next 2, yes 13, no 14,
	 * install 8, cancel 6, done 4, finish 21 (AbstractTKDlg), save 22,
	 * disagree 1, agree 0, help 7 (the screens' own codes); license, modify
	 * and skip have no screen, so they take codes no screen uses.
	 */
	private static final int[] TK_CODES = {0x1, 0x2, 0x4, 0x8, 0x10, 0x20, 0x40, 0x80,
		0x100, 0x200, 0x400, 0x800, 0x1000, 0x2000, 0x4000, 0x8000};
	private static final int[] MSI_CODES = {10, 3, 2, 13, 14, 8, 6, 4, 21, 22, 1, 0, 9, 11, 7, 12};

	/** the names of the buttons, by button code */
	private static final String[] BUTTON_NAMES = {
		"", "", "", "", "", "",
		"", "", "", "", "", "",
		"", "", "", "", "", "",
		"", "", "", "", "", "",
		"", "", "", "", "", ""
	};

	private final JPanel buttonPanel;
	private CPPushButton[] buttons = new CPPushButton[0];
	private Configuration configuration = null;

	/**
	 * Creates the nav area of a page.
	 */
	public ButtonNavArea()
	{
		this(true);
	}

	/**
	 * @param pageStyle true for the nav area of a page (buttons on the right,
	 *            with a margin), false for a dialog (buttons centred)
	 */
	public ButtonNavArea(boolean pageStyle)
	{
		super();
		buttonPanel = new JPanel(new FlowLayout(pageStyle ? FlowLayout.RIGHT : FlowLayout.CENTER, 10, 5));
		buttonPanel.setOpaque(false);
		if (pageStyle)
			setBorder(new EmptyBorder(5, 10, 10, 20));
		add(buttonPanel);
	}

	/**
	 * Replaces the buttons with those of the configuration.
	 */
	public void setButtons(Configuration config)
	{
		freeResources(configuration);
		configuration = config;
		buttonPanel.removeAll();
		int count = (config == null) ? 0 : config.getButtonCount();
		buttons = new CPPushButton[count];
		for (int i = 0; i < count; i++)
		{
			final int code = config.getButton(i);
			buttons[i] = new CPPushButton(getButtonName(code), new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					((JButton)e.getSource()).getModel().setRollover(false);
					buttonSelected(code);
				}
			});
			buttonPanel.add(buttons[i]);
		}
		revalidate();
		repaint();
	}

	/**
	 * Gives the focus to the default button of the configuration.
	 */
	public void setFocusDefault()
	{
		if (null == configuration)
			return;
		int index = configuration.getDefaultIndex();
		if (index >= 0 && index < buttons.length)
			buttons[index].requestFocusInWindow();
	}

	/**
	 * Releases the buttons of a configuration shown by this nav area.
	 */
	public void freeResources(Configuration config)
	{
		if (null == config || config != configuration)
			return;
		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i].freeResources();
		}
	}

	/**
	 * Reports a button to the listener this nav area is placed in.
	 */
	void buttonSelected(int code)
	{
		for (Container c = getParent(); c != null; c = c.getParent())
		{
			if (c instanceof Listener)
			{
				((Listener)c).navButtonSelected(code);
				return;
			}
		}
	}

	/**
	 * @return the name of the button with this code
	 */
	public static String getButtonName(int code)
	{
		if (code < 0 || code >= BUTTON_NAMES.length)
			return null;
		return BUTTON_NAMES[code];
	}

	/**
	 * @return the code of the button with this name, or -1
	 */
	public static int getButtonValue(String name)
	{
		for (int i = 0; null != name && i < BUTTON_NAMES.length; i++)
		{
			if (BUTTON_NAMES[i].equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}

	/**
	 * @return the button code of a toolkit button bit, or -1
	 */
	public static int getCorrespondingMSI_buttonCode(int tkCode)
	{
		for (int i = 0; i < TK_CODES.length; i++)
		{
			if (TK_CODES[i] == tkCode)
				return MSI_CODES[i];
		}
		return -1;
	}

	/**
	 * @return the toolkit button bit of a button code, or -1
	 */
	public static int getCorrespondingTK_buttonCode(int code)
	{
		for (int i = 0; i < MSI_CODES.length; i++)
		{
			if (MSI_CODES[i] == code)
				return TK_CODES[i];
		}
		return -1;
	}

	/**
	 * Builds the configuration of a toolkit dialog from its button codes.
	 *
	 * @param buttons the button codes (Integer), at most four
	 * @param option the code of the default button
	 * @param delegatesOptions when the option is none of the buttons: true
	 *            hands it on as the default setting of the configuration,
	 *            false makes the last button the default
	 */
	public static Configuration returnConfigurationfromArrayListOfButtonsInt(
		ArrayList buttons, int option, boolean delegatesOptions)
	{
		int[] codes = {-1, -1, -1, -1};
		int def = delegatesOptions ? option : 0;
		for (int i = 0; i < buttons.size() && i < codes.length; i++)
		{
			codes[i] = ((Integer)buttons.get(i)).intValue();
			if (codes[i] == option)
				def = i + 1;
		}
		return new Configuration(codes, def);
	}
}
