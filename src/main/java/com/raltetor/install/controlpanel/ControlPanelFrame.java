package com.raltetor.install.controlpanel;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * The top-level window of the control panel (see InstallGUI.getApp()), and the
 * state that the screens and the wait dialog share through it: whether the user
 * confirmed the compatibility of the target version, whether a source of a
 * different version was found, the action button of the wait dialog and
 * whether the wait was cancelled.
 */
public class ControlPanelFrame extends JFrame
{
	/** the action button of the wait dialog shown over this frame */
	public static JButton actionButton = null;

	/** set when the user cancels a wait dialog */
	public static final AtomicBoolean waitCancelled = new AtomicBoolean(false);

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
