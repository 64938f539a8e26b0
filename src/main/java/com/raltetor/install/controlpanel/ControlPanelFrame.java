package com.raltetor.install.controlpanel;

import javax.swing.JFrame;

/**
 * The top-level window of the control panel (see InstallGUI.getApp()), and the
 * state that the screens share through it: whether the user confirmed the
 * compatibility of the target version and whether a source of a different
 * version was found.
 */
public class ControlPanelFrame extends JFrame
{
	private static boolean versionMismatch = false;
	private static boolean compatibilityConfirmed = false;

	/**
	 * @param title the window title
	 */
	public ControlPanelFrame(String title)
	{
		super(title);
	}

	/**
	 * @param mismatch true when a source of another version than the running
	 *            one was found
	 */
	public static void setVersionMismatch(boolean mismatch)
	{
		versionMismatch = mismatch;
	}

	/**
	 * @param confirmed true when the user accepted a target of another version
	 */
	public static void setCompatibilityConfirmed(boolean confirmed)
	{
		compatibilityConfirmed = confirmed;
	}
}
