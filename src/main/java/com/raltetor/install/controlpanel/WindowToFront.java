/*
 * Runnable that calls toFront on the window it was built with.
 */
package com.raltetor.install.controlpanel;

import java.awt.Window;

class WindowToFront implements Runnable
{
	final Install install;
	final Window win;

	WindowToFront(Install install, Window win)
	{
		this.install = install;
		this.win = win;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		win.toFront();
	}
}
