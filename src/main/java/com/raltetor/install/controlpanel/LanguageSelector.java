/*
 * Disposes of any splash screen, then, unless the graphics environment is headless, shows an
 * always-on-top input dialog that lists the available locales with the current locale preselected.
 * A chosen value is broadcast as a set-language message through CPMessageBroker, so the language
 * change happens in whatever handles that message.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPSetLanguageMsg;

import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

class LanguageSelector 
	implements Runnable

{
		final Install install;
		
			LanguageSelector(Install install)
		{
			super();
			this.install = install;
		}
		
		
		private static final String[] dialogTexts = {
			decode(""),
			decode(""),
		};

		/**
		 * Each character is XORed with one of five keys picked by its index modulo 5, and the
		 * result is interned.
		 */
		private static String decode(String s)
		{
			char[] chars = s.toCharArray();
			int i = 0;
			do
			{
				int key;
				switch (i % 5)
				{
					case 0:
						key = 101;
						break;
					case 1:
						key = 61;
						break;
					case 2:
						key = 110;
						break;
					case 3:
						key = 6;
						break;
					default:
						key = 83;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			while (i < chars.length);
			return new String(chars).intern();
		}
		
		/**
		 * @see java.lang.Runnable#run()
		 */
		public void run()
		{
			if (Install.splashScreen != null)
			{
				Install.splashScreen.setVisible(false);
				Install.splashScreen.dispose();
				// Clearing the shared field lets other code see that the splash screen is gone.
				Install.splashScreen = null;
			}
			
			// Don't pop up a language selection dialog in headless mode
			if (! GraphicsEnvironment.isHeadless())
			{				
				JOptionPane languageSelector = new JOptionPane(dialogTexts[0],JOptionPane.QUESTION_MESSAGE,
						JOptionPane.OK_CANCEL_OPTION);
				JDialog languageDialog = languageSelector.createDialog(dialogTexts[1]);
				languageDialog.setAlwaysOnTop(true);
				// With input wanted and selection values set, the pane offers a choice among the
				// locales.
				languageSelector.setWantsInput(true);
				languageSelector.setSelectionValues(Install.loadAvailableLocales());
				languageSelector.setInitialSelectionValue(Install.getLocale().getDisplayName());
				languageDialog.setVisible(true);
				
				String result = (String)languageSelector.getInputValue();
				// A null or UNINITIALIZED_VALUE result means no choice was confirmed, so no
				// message is sent.
				if (null != result && JOptionPane.UNINITIALIZED_VALUE != result)
					
					CPMessageBroker.sendMessage(new CPSetLanguageMsg(result));
			}					
		}

}
