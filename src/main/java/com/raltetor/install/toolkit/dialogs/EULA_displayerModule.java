package com.raltetor.install.toolkit.dialogs;

/**
 * The toolkit dialog that shows a licence agreement; in commander mode only its
 * button (agree or not) is returned (AbstractTKDlg.MsgButtonPanel).
 * Nothing in this tree opens one: only the type is named.
 */
public abstract class EULA_displayerModule extends AbstractTKDlg {

	protected EULA_displayerModule(int numberOfButtons, int masi_Code, String sTitle, String headerText,
			boolean isCommander) {
		super(numberOfButtons, masi_Code, sTitle, headerText, isCommander);
	}
}
