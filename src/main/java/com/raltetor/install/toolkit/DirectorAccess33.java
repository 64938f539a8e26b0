package com.raltetor.install.toolkit;

/**
 * Version 3.3 access: product selection events, restart and target change.
 * @see MSITK_DirectorProxy
 */
public interface DirectorAccess33 extends DirectorAccess32 {
	void installSetAddShowProdSelEvent(DirectorCallback33.ShowProductSelectionEvent ProdCB);
	void restartInstall();
	void targetChange(String newTarget);
	String getSessionTarget();
	void listenForTargetList();
	Object[] getTargetListArray();
	void removeAllMsgListeners();
}
