package com.raltetor.install.toolkit.dialogs;

/**
 * The toolkit dialog that shows a text and buttons; in commander mode only its
 * button is returned, the text is no output (AbstractTKDlg.MsgButtonPanel).
 * Nothing in this tree opens one: only the type is named.
 */
public abstract class OutputDlg extends AbstractTKDlg {

	protected OutputDlg(int numberOfButtons, int masi_Code, String sTitle, String headerText, boolean isCommander) {
		super(numberOfButtons, masi_Code, sTitle, headerText, isCommander);
	}
}
