package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.ControlNode;
import com.raltetor.install.controlpanel.engine.EngineRegistry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class CPShowErrorsDlg extends JDialog
{
	/**
	 * integrate the error or warning icon with the string message
	 */
	class IconCellRenderer extends JLabel implements ListCellRenderer
	{
		/* (non-Javadoc)
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
		{
			if (null != value && value instanceof JLabel)
			{
				JLabel theLabel = (JLabel)value;

				// the text value
				this.setText(theLabel.getText());

				// the icon value
				this.setIcon(theLabel.getIcon());

				// font and rendering
				this.setEnabled(list.isEnabled());
				this.setFont(new Font(Install.fontName, Font.PLAIN, 12));
			}

			return this;
		}
	}

	/**
	 * class representing the button panel
	 */
	class ButtonPanel extends JPanel implements ButtonNavArea.Listener
	{
		/**
		 * constructor
		 */
		public ButtonPanel()
		{
			super();
		}

		/* (non-Javadoc)
		 * @see ButtonNavArea.Listener#navButtonSelected
		 */
		@Override
		public void navButtonSelected(int buttonID)
		{
			// we really don't care which button is clicked
			dialog.setVisible(false);
		}
	}

	/**
	 * Constructor
	 *
	 * @param errorMsgs ArrayList
	 * @param warningMsgs ArrayList
	 * @param profileErrors ArrayList
	 * @param profileWarns ArrayList
	 * @param rootErrorMsgs boolean
	 * @param numProfDirs int
	 */
	public CPShowErrorsDlg(ArrayList errorMsgs, ArrayList warningMsgs,
		ArrayList profileErrors, ArrayList profileWarns, boolean rootErrorMsgs,
		int numProfDirs)
	{
		// GUI setup
		super(InstallGUI.getApp(), Messages.localize(messageKeys[16]), true);

		// the window's close button does nothing
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		dialog = this;

		// setup the result panel
		JPanel resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBackground(Color.white);

		// build the button panel
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.setBackground(Color.white);

		navArea = new ButtonNavArea(false);

		navConfig = new ButtonNavArea.Configuration(
			10, ButtonNavArea.DEFAULT_OPTIONS);

		navArea.setButtons(navConfig);

		buttonPanel.add(navArea);

		resultPanel.add(buttonPanel, messageKeys[12]);

		// add the instructions
		InstructArea instructArea = new InstructArea(Messages.localize(messageKeys[15]),
			null, false, false);
		resultPanel.add(instructArea, messageKeys[14]);

		// add the content area
		resultPanel.add(
			buildContent(errorMsgs, warningMsgs, profileErrors, profileWarns,
				rootErrorMsgs, numProfDirs),
			messageKeys[13]);

		// add to the content pane
		getContentPane().add(resultPanel);

		// size again and then place the dialog in the center of app window
		pack();
		Rectangle appRect =InstallGUI.getApp().getBounds();
		Point newPoint = new Point();

		newPoint.x = appRect.x
			+ ((appRect.width / 2) - (getSize().width / 2));

		// don't pop up off the left edge of the screen
		if (newPoint.x < 0)
		{
			newPoint.x = 0;
		}

		newPoint.y = appRect.y
			+ ((appRect.height / 2) - (getSize().height / 2));
		// don't pop up off the upper edge of the screen
		if (newPoint.y < 0)
		{
			newPoint.y = 0;
		}
		setLocation(newPoint);

		// give the default button the focus when the dialog is activated
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowActivated(WindowEvent e)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						if (null != navArea)
							navArea.setFocusDefault();
					}
				});
			}
		});
	}

	/**
	 * builder for the content of this dialog
	 *
	 * @param errorMsgs ArrayList
	 * @param warningMsgs ArrayList
	 * @param profileErrors ArrayList
	 * @param profileWarns ArrayList
	 * @param rootErrorMsgs boolean
	 * @param numProfDirs int
	 * @return JPanel
	 */
	private JPanel buildContent(ArrayList errorMsgs, ArrayList warningMsgs,
		ArrayList profileErrors, ArrayList profileWarns,
		boolean rootErrorMsgs, int numProfDirs)
	{
		// declarations
		final int extraRows = 2;		// separator blank line and root msg

		int numErrMsgs = 0;
		int numWarnMsgs = 0;
		int numRootErrMsgs = 0;
		int numRootWarnMsgs = 0;
		int rowNum = 0;

		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setOpaque(false);
		contentPanel.setBorder(new EmptyBorder(10, 20, 0, 20));

		// total messages are the combination of warning and error strings
		if (null != errorMsgs)
			numErrMsgs = errorMsgs.size();

		if (null != warningMsgs)
			numWarnMsgs = warningMsgs.size();

		if (null != profileErrors)
			numRootErrMsgs = profileErrors.size();

		if (null != profileWarns)
			numRootWarnMsgs = profileWarns.size();

		int numMsgs = numErrMsgs + numWarnMsgs
			+ numRootErrMsgs + numRootWarnMsgs;

		// extra rows are for the separator and the root directory message
		if (rootErrorMsgs)
			numMsgs += extraRows;

		if (numMsgs > 0)
		{
			JLabel[] messages = new JLabel[numMsgs];

			for (int ind = 0;
				ind < numErrMsgs;
				ind++)
			{
				messages[rowNum] = new JLabel();
				messages[rowNum].setFont(
					new Font(Install.fontName, Font.PLAIN, 14));
				messages[rowNum].setForeground(Color.black);
				messages[rowNum].setOpaque(false);
				messages[rowNum].setText((String)errorMsgs.get(ind));
				messages[rowNum].setIconTextGap(20);

				// set the icon
				ImageIcon theIcon = InstallGUI.getImageIcon(
					messageKeys[0]);
				messages[rowNum].setIcon(theIcon);

				rowNum++;
			}

			for (int ind = 0;
				ind < numWarnMsgs;
				ind++)
			{
				messages[rowNum] = new JLabel();
				messages[rowNum].setFont(
					new Font(Install.fontName, Font.PLAIN, 14));
				messages[rowNum].setForeground(Color.black);
				messages[rowNum].setOpaque(false);
				messages[rowNum].setText((String)warningMsgs.get(ind));
				messages[rowNum].setIconTextGap(20);

				// set the icon
				ImageIcon theIcon = InstallGUI.getImageIcon(
					messageKeys[9]);
				messages[rowNum].setIcon(theIcon);

				rowNum++;
			}

			for (int ind = 0;
				ind < numRootErrMsgs;
				ind++)
			{
				messages[rowNum] = new JLabel();
				messages[rowNum].setFont(
					new Font(Install.fontName, Font.PLAIN, 14));
				messages[rowNum].setForeground(Color.black);
				messages[rowNum].setOpaque(false);
				messages[rowNum].setText((String)profileErrors.get(ind));
				messages[rowNum].setIconTextGap(20);

				// set the icon
				ImageIcon theIcon = InstallGUI.getImageIcon(
					messageKeys[2]);
				messages[rowNum].setIcon(theIcon);

				rowNum++;
			}

			for (int ind = 0;
				ind < numRootWarnMsgs;
				ind++)
			{
				messages[rowNum] = new JLabel();
				messages[rowNum].setFont(
					new Font(Install.fontName, Font.PLAIN, 14));
				messages[rowNum].setForeground(Color.black);
				messages[rowNum].setOpaque(false);
				messages[rowNum].setText((String)profileWarns.get(ind));
				messages[rowNum].setIconTextGap(20);

				// set the icon
				ImageIcon theIcon = InstallGUI.getImageIcon(
					messageKeys[3]);
				messages[rowNum].setIcon(theIcon);

				rowNum++;
			}

			// separator and message about the root directories
			if (rootErrorMsgs)
			{
				// the separator line
				messages[rowNum] = new JLabel();
				messages[rowNum].setFont(
					new Font(Install.fontName, Font.PLAIN, 14));
				messages[rowNum].setForeground(Color.black);
				messages[rowNum].setOpaque(false);
				messages[rowNum].setText(" ");
				messages[rowNum].setIconTextGap(20);

				rowNum++;

				// the text
				messages[rowNum] = new JLabel();
				messages[rowNum].setFont(
					new Font(Install.fontName, Font.PLAIN, 14));
				messages[rowNum].setForeground(Color.black);
				messages[rowNum].setOpaque(false);

				// the message depends on whether one or more profile
				// directories are involved
				if (1 == numProfDirs)
				{
					String theDir = ((ControlNode)EngineRegistry.profiles.get(0)).
						getRootPath();
					messages[rowNum].setText(MessageFormat.format(
						Messages.localize(messageKeys[6]),
						theDir));
				}
				else
					messages[rowNum].setText(
						Messages.localize(messageKeys[1]));

				messages[rowNum].setIconTextGap(20);
			}

			// use a JList to show the messages with their icons
			JList messagesList = new JList(messages);
			messagesList.setCellRenderer(new IconCellRenderer());
			messagesList.setBorder(new EmptyBorder(20, 20, 10, 20));

			JScrollPane mScrollPane = new JScrollPane(messagesList);
			mScrollPane.setPreferredSize(new Dimension(425, 256));

			// the content area holding the description and the list
			JPanel contentArea = new JPanel();
			contentArea.setOpaque(false);
			contentArea.setBorder(new EmptyBorder(20, 52, 10, 52));
			contentArea.setLayout(new BorderLayout());

			JLabel descLabel = new JLabel();
			descLabel.setFont(new Font(Install.fontName, Font.PLAIN, 14));
			descLabel.setForeground(Color.black);
			descLabel.setOpaque(false);
			descLabel.setText(Messages.localize(messageKeys[5]));

			contentArea.add(descLabel, messageKeys[7]);
			contentArea.add(mScrollPane, messageKeys[11]);

			return contentArea;
		}
		else
		{
			// just show a simple explanation that the process completed
			JLabel infoLabel = new JLabel();
			infoLabel.setFont(new Font(Install.fontName, Font.PLAIN, 14));
			infoLabel.setForeground(Color.black);
			infoLabel.setOpaque(false);
			infoLabel.setText(Messages.localize(messageKeys[4]));
			infoLabel.setIconTextGap(20);

			// set the icon
			ImageIcon theIcon = InstallGUI.getImageIcon(
				messageKeys[8]);
			infoLabel.setIcon(theIcon);

			// the content area holding the label
			JPanel contentArea = new JPanel();
			contentArea.setOpaque(false);
			contentArea.setBorder(new EmptyBorder(20, 52, 10, 52));
			contentArea.setLayout(new BorderLayout());
			contentArea.add(infoLabel, messageKeys[10]);

			return contentArea;
		}
	}

	/**
	 * Frees up resources
	 *
	 */
	public void freeResources()
	{
		if (null != navArea)
		{
			// clean up our buttons
			navArea.freeResources(navConfig);
			navArea = null;
		}

		navConfig = null;
	}

	private CPShowErrorsDlg dialog = null;
	private ButtonNavArea navArea = null;
	private ButtonNavArea.Configuration navConfig = null;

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
					mask = 55;
					break;
				case 1:
					mask = 74;
					break;
				case 2:
					mask = 10;
					break;
				case 3:
					mask = 48;
					break;
				default:
					mask = 67;
					break;
			}

			chars[i] = (char)(chars[i] ^ mask);
		}

		return new String(chars).intern();
	}

	/**
	 * keys used to get messages
	 */
	private static final String[] messageKeys = {decode(""),
		decode(""), decode(""),
		decode(""), decode(""),
		decode(""), decode(""),
		decode(""), decode(""),
		decode(""), decode(""),
		decode(""), decode(""),
		decode(""), decode(""),
		decode(""), decode("")};
}
