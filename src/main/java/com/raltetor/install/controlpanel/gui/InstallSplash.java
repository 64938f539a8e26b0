package com.raltetor.install.controlpanel.gui;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * The splash window shown while the control panel starts: the splash image,
 * centred on the screen. It is shown at once and closed by SplashCloser.
 */
public class InstallSplash extends JWindow
{
	public InstallSplash(Image image)
	{
		super();
		JLabel picture = new JLabel(new ImageIcon(image));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(picture, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
