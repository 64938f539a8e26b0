package com.raltetor.install.toolkit.dialogs;

import com.raltetor.install.toolkit.util.TK_DifferentFormatsReader;

import java.awt.Dimension;

/**
 * Dialog that shows a licence agreement from an html, rtf or text file; in
 * commander mode only the button (agree or not) is returned.
 */
public class EULA_displayerModule extends AbstractTKDlg {

	private final String eulaFile;

	public EULA_displayerModule(String eulaFile, int numberOfButtons, int masi_Code, Dimension dlgSize,
			String sTitle, String headerText, boolean isCommander) {
		super(numberOfButtons, masi_Code, sTitle, headerText, isCommander);
		setDlg(this);
		this.eulaFile = eulaFile;
		TK_DifferentFormatsReader reader = new TK_DifferentFormatsReader(eulaFile, fetchDataFile(eulaFile), true);
		OutputDlg.buildDialog(this, reader.getSuitablePane(), numberOfButtons, masi_Code, dlgSize, headerText);
	}

	String getLastOutput() {
		return eulaFile;
	}
}
