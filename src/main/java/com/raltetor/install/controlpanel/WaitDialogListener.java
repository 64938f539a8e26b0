package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.gui.InstallGUI;
import java.awt.Cursor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Gives the main window its normal cursor back when the wait dialog shown
 * while a file is opened goes away.
 */
class WaitDialogListener extends WindowAdapter
{
	@Override
	public void windowClosing(WindowEvent e)
	{
		windowClosed(e);
	}

	@Override
	public void windowClosed(WindowEvent e)
	{
		InstallGUI.getApp().setCursor(Cursor.getDefaultCursor());
	}
}
