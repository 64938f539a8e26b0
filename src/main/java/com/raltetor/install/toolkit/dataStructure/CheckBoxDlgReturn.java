package com.raltetor.install.toolkit.dataStructure;

/**
 * What the CheckBoxDlg Java API returns: the toolkit code of the button that
 * closed the dialog and the state (1 checked, 0 not) of each check box.
 */
public class CheckBoxDlgReturn {

	public final int result;
	public final int[] checkBoxsState;

	public CheckBoxDlgReturn(int result, int[] checkBoxsState) {
		this.result = result;
		this.checkBoxsState = checkBoxsState;
	}
}
