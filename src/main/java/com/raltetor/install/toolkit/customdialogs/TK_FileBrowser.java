package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.gui.CPPushButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.ComponentView;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

/**
 * Specifies a simple button associated with a file chooser popup.
 * Its primary use is to pop up a file selector for 
 * specifying a input file location.
 */
public class TK_FileBrowser extends JPanel
{
	private String boundTextView;
	public final JFileChooser fileChooser = 
		new JFileChooser();
	private JButton delegateButton;
	private FlowLayout flowLayout1 = new FlowLayout();
	private Component userDefinedBoundTextComponent = null;

	/**
	 * Constructor
	 */
	public TK_FileBrowser()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			ErrorLogger.handleError(e);
		}
	}
	
	private void jbInit() throws Exception
	{
		// Set up GUI components
		setText(buttonText);
		setLayout(flowLayout1);
		delegateButton.setMnemonic('B');
		flowLayout1.setHgap(0);
		flowLayout1.setVgap(0);
		this.setOpaque(false);
	}
	
	/**
	 * called in response to button push
	 */
	private void buttonClicked() 
	{
		Component comp = getBoundTextComponent();
		if ( comp != null )
		{
			String curValue = getBoundComponentText(comp);
			if ( curValue != null )
				fileChooser.setSelectedFile(new File(curValue));
			if ( getSelected_file() != null )
				setCurrent_directory(new File(getSelected_file()).getParent());
		}
			
		if ( showDialog() == JFileChooser.APPROVE_OPTION && comp != null )
			setBoundComponentText(comp, getSelected_file());

		RichUIDialog dialog = RichUIDialog.getInstance();
		if( null != dialog )
		{
			dialog.sizeSet();
		}
	}

	
	/**
	 * Replaces the button with a new one labelled with the given text,
	 * keeping the mnemonic of the previous button.
	 * @param text
	 */
	public void setText(String text)
	{
		JButton oldDelegateButton = delegateButton;
		try
		{
			delegateButton = new CPPushButton(text, new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					buttonClicked();
				}
			})
			{ // Handles the "Enter" key itself: clicks on press,
				// swallows the release.
				protected void processKeyEvent(KeyEvent e)
				{
					int b   =  ErrorLogger.b;

					// Swallow the Enter release...
					if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (e.getID() == KeyEvent.KEY_RELEASED))
					{
						e.consume();

						if (b==0) return;
					}


					if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (e.getID() == KeyEvent.KEY_PRESSED))
					{
						this.doClick();
						if (b==0) return;
					}

					super.processKeyEvent(e);
				} // end of processKeyEvent
			}; // end of anonymous override class
		}
		catch (Exception e)
		{
			// Fall-back, if the custom class cannot be used.
			delegateButton = new JButton(text);

			delegateButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					buttonClicked();
				}
			});
		}

		try
		{

			// remove the old button (if any) and re-add
			removeAll();
			add(delegateButton);

			// Copy the mnemonic over, if it was set.
			if (oldDelegateButton != null)
			{
				int mnemonic = oldDelegateButton.getMnemonic();
				delegateButton.setMnemonic(mnemonic);
			}
		}
		catch (Exception e)
		{
			throw e;
		}

	}
	
	private  void  setBoundComponentText( Component comp, String value )
	{
	    int b   =  ErrorLogger.b;

		// set text in component for text container compoents, otherwise set selected item for combobox
		if ( comp instanceof JTextComponent )
			((JTextComponent)comp).setText(value);
		if ( comp instanceof JLabel )
			((JLabel)comp).setText(value);
		if ( comp instanceof TK_NonStretchingStaticText )
			((TK_NonStretchingStaticText)comp).setText(value);
		if ( comp instanceof JComboBox )
		{
			JComboBox cBComp = (JComboBox) comp;
			boolean found = false;
			for (int i = 0; i < cBComp.getItemCount(); i++)
			{
				if (cBComp.getItemAt(i).equals(value))
				{
					found = true;
					if (b==0) break;
				}
				if (b!=0) break;
			}
			if (!found)
				cBComp.addItem(value);

			cBComp.setSelectedItem(value);
		}
	}
	
	private String getBoundComponentText( Component comp )
	{
		// get text from component for text container compoents, otherwise get selected item from combobox
		if ( comp instanceof JTextComponent )
			return ((JTextComponent)comp).getText();
		else if ( comp instanceof JLabel )
			return ((JLabel)comp).getText();
		else if ( comp instanceof TK_NonStretchingStaticText )
			return ((TK_NonStretchingStaticText)comp).getText();
		else if ( comp instanceof JComboBox )
		{
			Object obj = ((JComboBox)comp).getSelectedItem();
			return obj == null ? "" : obj.toString();
		}
		return null;
	}
	
	/**
	 * Sets the component that receives the selected file path.
	 * When set, it takes precedence over the component of the bound text view.
	 * @param userDefinedBoundTextComponent
	 */
	public void setUserDefinedBoundTextComponent( Component userDefinedBoundTextComponent )
	{
		this.userDefinedBoundTextComponent = userDefinedBoundTextComponent;
	}

	private Component getBoundTextComponent()
	{
		// first let any user defined component win
		if ( userDefinedBoundTextComponent != null )
			return userDefinedBoundTextComponent;
			
		View view = RichUIDialog.getView(boundTextView);
		if ( view instanceof ComponentView )
		{
			Component comp = ((ComponentView)view).getComponent();
			if ( comp instanceof JTextComponent || comp instanceof JLabel ||
				comp instanceof TK_NonStretchingStaticText || comp instanceof JComboBox )
					return comp;
		}
		return null;
	}

	private static final String buttonText = decode("~^VACY");

	/**
	 * Reverses the XOR masking of a stored string.
	 */
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 60;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 54;
					break;
				default:
					key = 48;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

      /**
       * Set the dialog's mnemonic for this button.
       * It takes the first character of the string argument as the
       * dialog's mnemonic.
       */
      public void setMnemonic_(String val)
      {
            if (val.length() > 0)
            {
                  delegateButton.setMnemonic(val.charAt(0));
            }
      }
    
      /**
       * Return the mnemonic for this button.
       */
      public String getMnemonic_()
      {
            return "" + delegateButton.getMnemonic();
      }      

      /**
       * Set whether you want this dialog/button component to be 
	   * visible in your dialog or not.
       *
       * @param val true/false
       * Make this button component visible or invisible.
       */
      public void setVisible_(String val)
      {
            if (val.length() > 0)
            {
                  this.setVisible(new Boolean(val).booleanValue());
            }
      }
    
      /**
       * Return true if the button component is visible, false otherwise.
       *
       * @return String
       * true/false
       */
      public String getVisible_()
      {
            boolean flgVisible =  this.isVisible();
    
            return "" + flgVisible;
      }

	/**
	 * call in your consumer code to show the dialog 
	 * with all the appropriate settings
	 * @return JFileChooser.APPROVE_OPTION, CANCEL_OPTION or ERROR_OPTION
	 */ 

	public int showDialog()
	{
		return fileChooser.showDialog(RichUIDialog.getWindow(), null);
	}	
		
	public void setDialogTitle(String value)
	{
		fileChooser.setDialogTitle(value);
	}
		
	public String getDialogTitle()
	{
		return fileChooser.getDialogTitle();
	}
		
	/**
	 * @param value one of
	 * JFileChooser.FILES_AND_DIRECTORIES
	 * FILES_ONLY
	 * DIRECTORIES_ONLY
	 */ 

	public void setFile_selection_mode(String value)
	{			
		fileChooser.setFileSelectionMode(Integer.parseInt(value));
	}
		
	public String getFile_selection_mode()
	{
		int value = fileChooser.getFileSelectionMode();
		return Integer.toString(value);
	}
	
	/**
	 * if value set to null, it will use selected_file to set the directory
	 * @param value
	 */ 
	public void setCurrent_directory(String value)
	{
		if ( value == null )
			value = getSelected_file();
		fileChooser.setCurrentDirectory(new File(value));
	}
		
	public String getCurrent_directory()
	{
		return fileChooser.getCurrentDirectory().toString();
	}
		
	public void setSelected_file(String value)
	{
		if ( value == null )
			return;
		fileChooser.setSelectedFile(new File(value));

		// keep the bound component in sync
		Component comp = getBoundTextComponent();
		if ( comp != null )
			setBoundComponentText( comp, value);
	}
		
	public String getSelected_file()
	{
		if ( fileChooser.getSelectedFile() == null )
			return null;
		return fileChooser.getSelectedFile().toString();
	}
		
	public void setMulti_selection_enabled(String value)
	{
		fileChooser.setMultiSelectionEnabled(Boolean.valueOf(value));
	}
		
	public String isMulti_selection_enabled()
	{
		return Boolean.toString(fileChooser.isMultiSelectionEnabled());
	}
		
	public void setApprove_button_text(String value)
	{
		fileChooser.setApproveButtonText(value);
	}
		
	public String getApprove_button_text()
	{
		return fileChooser.getApproveButtonText();
	}		
	
	public void setApprove_button_tool_tip_text(String value)
	{
		fileChooser.setApproveButtonToolTipText(value);
	}
		
	public String getApprove_button_tool_tip_text()
	{
		return fileChooser.getApproveButtonToolTipText();
	}

	/**
	 * JFileChooser.OPEN_DIALOG
	 * SAVE_DIALOG
	 * CUSTOM_DIALOG
	 */ 
	public void setDialog_type(String value)
	{
		fileChooser.setDialogType(Integer.parseInt(value));
	}
		
	public String getDialog_type()
	{
		return Integer.toString(fileChooser.getDialogType());
	}
	
	public void setBound_text_view(String boundTextView)
	{
		this.boundTextView = boundTextView;
	}
		
	public String getBound_text_view()
	{
		return boundTextView;
	}
      
	public Insets getInsets()
	{
	 return new Insets(0,0,0,0);
	}
	    
	public void setVisible(boolean visible)
	{
		delegateButton.setVisible(visible);
		super.setVisible(visible);
	}
	
	public Dimension getMaximumSize()
	{
		return delegateButton.getMaximumSize();
	}
	
	public Dimension getPreferredSize()
	{
		return delegateButton.getPreferredSize();
	}

}
