package com.raltetor.install.toolkit.dataStructure;

/**
 * What the CheckBoxDlg Java API returns: the toolkit code of the button that
 * closed the dialog and the state (1 checked, 0 not) of each check box.
 */
public class CheckBoxDlgReturn {

	private final int result;
	private final int[] checkBoxsState;

	public CheckBoxDlgReturn(int result, int[] checkBoxsState) {
		this.result = result;
		this.checkBoxsState = checkBoxsState;
	}

	public int getResult() {
		return result;
	}

	public int[] getCheckBoxsState() {
		return checkBoxsState;
	}
}
