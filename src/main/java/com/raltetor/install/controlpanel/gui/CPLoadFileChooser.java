package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.FocusListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

public class CPLoadFileChooser extends JFileChooser
{
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setUI(javax.swing.plaf.ComponentUI)
	 */
	@Override
	public void setUI(ComponentUI ui)
	{
		super.setUI(new CPLoadFileChooserUI(this));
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
					mask = 110;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 80;
					break;
				case 3:
					mask = 68;
					break;
				default:
					mask = 77;
					break;
			}

			chars[i] = (char)(chars[i] ^ mask);
		}

		return new String(chars).intern();
	}

	public class CPLoadFileChooserUI extends MetalFileChooserUI
	{
		/**
		 * constructor
		 * @param f JFileChooser
		 */
		CPLoadFileChooserUI(JFileChooser f)
		{
			super(f);
		}

		/* (non-Javadoc)
		 * @see javax.swing.plaf.metal.MetalFileChooserUI#installComponents
		 */
		@Override
		public void installComponents(JFileChooser fc)
		{
			super.installComponents(fc);

			// create a combo box with full width in lieu of the file chooser
			// default text field
			fileNameCombo = new JComboBox() {
				@Override
				public Dimension getMaximumSize()
				{
					Dimension pref = super.getPreferredSize();

					return new Dimension(Short.MAX_VALUE, pref.height);
				}
			};
			fileNameCombo.setEditable(true);

			// customize the file chooser components by locating the single file
			// name text field and replacing it with the combo box
			customizeChooserComponents(fc.getComponents());
		}

		/**
		 * traverse the components and replace the file name text field with a
		 * combo box
		 *
		 * @param comps Component[]
		 */
		private void customizeChooserComponents(Component[] comps)
		{
			for (int i = 0; i < comps.length; i++)
			{
				Component comp = comps[i];

				if (comp instanceof JPanel
					&& ((JPanel)comp).getLayout() instanceof BoxLayout
					&& ((Container)comp).getComponentCount() < 4)
				{
					// this should be the component containing the file name
					// text field
					for (int j = 0;
						 j < ((JPanel)comp).getComponentCount();
						 j++)
					{
						if (((JPanel)comp).getComponent(j)
							instanceof JTextField)
						{
							JTextField textField =
								(JTextField)((JPanel)comp).getComponent(j);
							textField.setVisible(false);

							// search for the focus listener
							FocusListener[] listeners =
								textField.getFocusListeners();

							for (int listenind = 0;
								 listenind < listeners.length;
								 listenind++)
							{
								// find the listener
								String listenerName =
									listeners[listenind].toString();

								if (listenerName.contains(listenerFilter))
								{
									fileNameCombo.addFocusListener(
										listeners[listenind]);
								}
							}

							// "insert" the combo box
							((JPanel)comp).add(fileNameCombo, j);
						}
					}
				}

				if (comp instanceof Container)
				{
					customizeChooserComponents(
						((Container)comp).getComponents());
				}
			}
		}

		/**
		 * set the list of file names
		 *
		 * @param fileNameList Object[]
		 */
		public void setFileNameList(Object[] fileNameList)
		{
			if (fileNameCombo != null)
			{
				fileNameCombo.setModel(
					new DefaultComboBoxModel<>(fileNameList));
			}
		}

		/* (non-Javadoc)
		 * @see javax.swing.plaf.basic.BasicFileChooserUI#getFileName
		 */
		@Override
		public String getFileName()
		{
			// override of the inherited method that normally returns the
			//filename from a text field so it gets it from the combo box

			if (fileNameCombo != null)
			{
				return (String)fileNameCombo.getSelectedItem();
			}

			return null;
		}

		/* (non-Javadoc)
		 * @see javax.swing.plaf.basic.BasicFileChooserUI#setFileName
		 */
		@Override
		public void setFileName(String filename)
		{
			// override of the inherited method that normally sets the
			//filename of a text field so instead we set the filename on
			//the beginning of the combo
			if (fileNameCombo != null)
			{
				setComboBoxPath(fileNameCombo, filename);
			}
		}

		/**
		 * helper method to add the filename to the combo box and select it
		 *
		 * @param comboBox JComboBox
		 * @param filename String
		 */
		private void setComboBoxPath(JComboBox comboBox, String filename)
		{
			// translate the filename path
			String newFilename = Install.expandPath(filename);
			boolean matchFound = false;

			int numItems = comboBox.getItemCount();

			// first, find the filename so we can highlight it
			for (int ind = 0;
				 ind < numItems;
				 ind++)
			{
				// look through all the entries in the combo box
				String curItem = (String)(comboBox.getItemAt(ind));

				// compare the strings
				if (null != curItem
					&& curItem.compareTo(newFilename) == 0)
				{
					matchFound = true;
					comboBox.setSelectedIndex(ind);

					ind = numItems;
				}
			}

			// if the filename is not currently stored add it to the list
			if (false == matchFound)
			{
				comboBox.insertItemAt(newFilename, 0);
				comboBox.setSelectedIndex(0);
			}

			// make sure the tooltip text is correct
			comboBox.setToolTipText(newFilename);
		}

		/* (non-Javadoc)
		 * @see javax.swing.plaf.basic.BasicFileChooserUI#uninstallUI
		 */
		@Override
		public void uninstallUI(JComponent c)
		{
			super.uninstallUI(c);

			fileNameCombo.removeActionListener(getApproveSelectionAction());
		}

		private JComboBox fileNameCombo;
		private static final String listenerFilter = decode("");
	}
}
