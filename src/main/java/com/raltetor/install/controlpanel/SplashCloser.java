/*
 * Runnable that hides and disposes the shared splash screen and clears Install.splashScreen; it
 * requires that field to be non-null.
 */
package com.raltetor.install.controlpanel;

class SplashCloser
	implements Runnable
{
	final Install install;

		SplashCloser(Install install)
	{
		super();
		this.install = install;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		Install.splashScreen.setVisible(false);
		Install.splashScreen.dispose();
		Install.splashScreen = null;
	}

}
