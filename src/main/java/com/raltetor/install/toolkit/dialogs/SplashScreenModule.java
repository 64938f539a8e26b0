package com.raltetor.install.toolkit.dialogs;

import com.raltetor.install.toolkit.customdialogs.RichUIDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * Shows an image as a splash screen in the middle of the screen. It closes after
 * the timeout, or on a click when there is none, and then dismisses the rich UI
 * dialog that shows it.
 */
public class SplashScreenModule {

	/**
	 * Java API
	 * @param imageURL the image to show
	 * @param timeout milliseconds before the splash closes, -1 to close it on a click
	 */
	public static void MSITK_showSplash(URL imageURL, int timeout) {
		final JWindow window = new JWindow();
		JLabel image = new JLabel(new ImageIcon(imageURL));
		image.setBorder(BorderFactory.createLineBorder(Color.gray));
		window.getContentPane().add(image);
		window.pack();
		window.setLocationRelativeTo(null);

		final ActionListener close = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (window.isDisplayable()) {
					window.dispose();
					RichUIDialog.dismiss(-1, true);
				}
			}
		};
		if (timeout > 0) {
			Timer timer = new Timer(timeout, close);
			timer.setRepeats(false);
			timer.start();
		} else {
			image.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					close.actionPerformed(null);
				}
			});
		}
		window.setVisible(true);
	}
}
