package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JButton;

public class CPPushButton extends JButton implements FocusListener,
	MouseListener
{
	/**
	 * constructor - creates a button without an action
	 * @param buttonLabel String
	 */
	public CPPushButton(String buttonLabel)
	{
		this(buttonLabel, (Action)null);
	}

	/**
	 * constructor - creates a button connected to an action
	 * @param buttonLabel String
	 * @param theAction Action
	 */
	public CPPushButton(String buttonLabel, Action theAction)
	{
		super(theAction);

		initButton();

		if (null != buttonLabel)
		{
			setName(buttonLabel);
			setText(Messages.localize(textPrefixes[2] + buttonLabel));
		}
	}

	/**
	 * constructor - creates a button without an action, using a component
	 * name separate from the text key
	 * @param textKey String
	 * @param componentName String
	 */
	public CPPushButton(String textKey, String componentName)
	{
		initButton();

		setName(componentName);
		setText(Messages.localize(textPrefixes[0] + textKey));
	}

	/**
	 * constructor - creates a button connected to an action, using a
	 * component name separate from the text key
	 * @param textKey String
	 * @param componentName String
	 * @param theAction Action
	 */
	public CPPushButton(String textKey, String componentName, Action theAction)
	{
		super(theAction);

		initButton();

		setName(componentName);
		setText(Messages.localize(textPrefixes[1] + textKey));
	}

	/**
	 * this method handles the common styling of the button
	 */
	private void initButton()
	{
		// use consistent styling by default
		setForeground(InstallGUI.buttonColor);
		setBackground(Color.WHITE);
		setFont(new Font(Install.fontName, Font.BOLD, 16));
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setEnabled
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);

		if (!enabled)
		{
			setForeground(Color.LIGHT_GRAY);

			// remove the focus and mouse listeners
			removeFocusListener(this);
			removeMouseListener(this);
		}
		else
		{
			setForeground(InstallGUI.buttonColor);

			// add the focus and mouse listeners
			addFocusListener(this);
			addMouseListener(this);
		}
	}

	/**
	 * change the button's name and repaint the GUI
	 * @param buttonLabel String
	 */
	public void changeButton(String buttonLabel)
	{
		setName(buttonLabel);
		InstallGUI.repaintGUI();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusGained
	 */
	@Override
	public void focusGained(FocusEvent e)
	{
		JButton theSource = (JButton)(e.getComponent());
		theSource.setSelected(true);

		theSource.setForeground(InstallGUI.buttonFocusColor);
		theSource.setContentAreaFilled(true);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost
	 */
	@Override
	public void focusLost(FocusEvent e)
	{
		JButton theSource = (JButton)(e.getComponent());
		theSource.setSelected(false);

		theSource.setForeground(InstallGUI.buttonColor);
		theSource.setContentAreaFilled(false);
	}

	/**
	 * lets the enter key click the button
	 *
	 * @param event KeyEvent
	 */
	@Override
	protected void processKeyEvent(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
		{
			if (event.getID() == KeyEvent.KEY_RELEASED)
				doClick();
		}
		else
		{
			super.processKeyEvent(event);
		}
	}

	/**
	 * removes the focus listener
	 */
	public void freeResources()
	{
		// remove the focus listener
		removeFocusListener(this);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked
	 */
	@Override
	public void mouseClicked(MouseEvent e)
	{
		// not used
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered
	 */
	@Override
	public void mouseEntered(MouseEvent e)
	{
		if (InstallGUI.focusOnMouseOver)
			requestFocus();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited
	 */
	@Override
	public void mouseExited(MouseEvent e)
	{
		// not used
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed
	 */
	@Override
	public void mousePressed(MouseEvent e)
	{
		// not used
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased
	 */
	@Override
	public void mouseReleased(MouseEvent e)
	{
		// not used
	}

	/**
	 * unmask a stored string
	 *
	 * @param s String
	 * @return String
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int mask;

			switch (i % 5)
			{
				case 0:
					mask = 12;
					break;
				case 1:
					mask = 17;
					break;
				case 2:
					mask = 49;
					break;
				case 3:
					mask = 35;
					break;
				default:
					mask = 118;
					break;
			}

			chars[i] = (char)(chars[i] ^ mask);
		}

		return new String(chars).intern();
	}

	/**
	 * prefixes of the keys for the localized button text
	 */
	private static final String[] textPrefixes =
	{decode(""), decode(""), decode("")};

	/**
	 * qaGetPID
	 *
	 * @return String - the pid of the product
	 */
	public String qaGetPID()
	{
		return Install.getPid();
	}
}
