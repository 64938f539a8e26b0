package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * The control panel's message dialog: two lines of text, optional details and
 * a list, and the buttons of the message type. It answers the code of the
 * button that closed it.
 */
public class MessageDlg extends JDialog
{
	/*
	 * Each kind of error is reported once per run; the reporter clears its
	 * flag after the first message.
	 */
	public static boolean showLogErrors = true;
	public static boolean showSelectionErrors = true;
	public static boolean showGroupErrors = true;

	/** The strings of the dialog, hidden like the program's other strings. */
	private static final String[] STRINGS = {
		""
	};

	private int result = -1;
	/** type 8's check box: checked, the dialog answers -1000 (report no more of these) */
	private JCheckBox stopReporting = null;

	/**
	 * The panel of the buttons: a button closes the dialog with its code.
	 */
	class ButtonPanel extends JPanel implements ButtonNavArea.Listener
	{
		public void navButtonSelected(int buttonID)
		{
			result = (null != stopReporting && stopReporting.isSelected()) ? -1000 : buttonID;
			MessageDlg.this.setVisible(false);
		}
	}

	private MessageDlg(int flag, String title, StringBuffer firstLine, StringBuffer secondLine,
		ErrorDetail error, ArrayList list, ButtonNavArea.Configuration buttons)
	{
		super(InstallGUI.getApp(), title, null != buttons);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.white);
		panel.add(new InstructArea(null == firstLine ? null : firstLine.toString(),
			null == secondLine ? null : secondLine.toString(), false, false), BorderLayout.NORTH);

		JPanel details = new JPanel(new BorderLayout());
		details.setOpaque(false);
		details.setBorder(new EmptyBorder(10, 10, 10, 10));
		if (null != list && !list.isEmpty())
		{
			JList listView = new JList(list.toArray());
			listView.setFont(new Font(Install.fontName, Font.PLAIN, 12));
			details.add(new JScrollPane(listView), BorderLayout.CENTER);
		}
		if (null != error)
		{
			error.setEditable(false);
			error.setLineWrap(true);
			error.setWrapStyleWord(true);
			error.setRows(Math.min(8, Math.max(2, error.getLineCount())));
			details.add(new JScrollPane(error), BorderLayout.SOUTH);
		}
		if (8 == flag)
		{
			stopReporting = new JCheckBox(Messages.localize(STRINGS[0]));
			stopReporting.setOpaque(false);
			details.add(stopReporting, BorderLayout.NORTH);
		}
		panel.add(details, BorderLayout.CENTER);

		if (null != buttons)
		{
			ButtonPanel buttonPanel = new ButtonPanel();
			buttonPanel.setOpaque(false);
			ButtonNavArea navArea = new ButtonNavArea(false);
			navArea.setButtons(buttons);
			buttonPanel.add(navArea);
			panel.add(buttonPanel, BorderLayout.SOUTH);
		}
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(InstallGUI.getApp());
	}

	/**
	 * @return the buttons of a message type, with the answers its callers
	 *         read: 2 is confirmed (OK) or cancelled, 1 and 3 ask yes or no, 7
	 *         and 11 offer cancel, retry and 16, 12 offers cancel or retry, 19
	 *         checks again (retry) or accepts (yes); the others are confirmed
	 *         with OK (8 with its check box too, see stopReporting)
	 */
	static ButtonNavArea.Configuration buttonsOf(int flag, int defaultButton)
	{
		switch (flag)
		{
			case 2:
				return new ButtonNavArea.Configuration(6, 10, defaultButton);
			case 1:
			case 3:
				return new ButtonNavArea.Configuration(14, 13, defaultButton);
			case 7:
			case 11:
				return new ButtonNavArea.Configuration(6, 18, 16, defaultButton);
			case 12:
				return new ButtonNavArea.Configuration(6, 18, defaultButton);
			case 19:
				return new ButtonNavArea.Configuration(18, 13, defaultButton);
			default:
				return new ButtonNavArea.Configuration(10, defaultButton);
		}
	}

	/**
	 * Shows a message and waits for the answer.
	 *
	 * @return the code of the button pressed, or -1 when the dialog was closed
	 */
	public static int showMessageDlg(int flag, String title, StringBuffer firstLine,
		StringBuffer secondLine, int buttonConfig)
	{
		return showMessageDlg(flag, title, firstLine, secondLine, null, buttonConfig, null);
	}

	/**
	 * Shows a message with details and a list and waits for the answer.
	 *
	 * @return the code of the button pressed, or -1 when the dialog was closed
	 */
	public static int showMessageDlg(final int flag, final String title,
		final StringBuffer firstLine, final StringBuffer secondLine,
		final ErrorDetail error, final int buttonConfig, final ArrayList list)
	{
		final MessageDlg[] dlg = new MessageDlg[1];
		Runnable show = new Runnable()
		{
			public void run()
			{
				dlg[0] = new MessageDlg(flag, title, firstLine, secondLine, error, list,
					buttonsOf(flag, buttonConfig));
				dlg[0].setVisible(true);
				dlg[0].dispose();
			}
		};
		try
		{
			if (SwingUtilities.isEventDispatchThread())
				show.run();
			else
				SwingUtilities.invokeAndWait(show);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			return -1;
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException)cause;
			if (cause instanceof Error)
				throw (Error)cause;
			throw new IllegalStateException(cause);
		}
		return dlg[0].result;
	}

	/**
	 * Creates the dialog shown while the user waits; the caller shows it.
	 */
	public static JDialog showWaitDlg(StringBuffer firstLine, StringBuffer secondLine)
	{
		return new MessageDlg(0, null, firstLine, secondLine, null, null, null);
	}
}
