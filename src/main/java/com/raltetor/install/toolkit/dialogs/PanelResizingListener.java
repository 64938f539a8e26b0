package com.raltetor.install.toolkit.dialogs;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps a resized dialog within its minimum and maximum size.
 */
class PanelResizingListener extends ComponentAdapter {

	private final AbstractTKDlg dlg;

	PanelResizingListener(AbstractTKDlg dlg) {
		this.dlg = dlg;
	}

	public void componentResized(ComponentEvent e) {
		dlg.adjustDialogSize();
	}
}
