package com.raltetor.install.toolkit;

import javax.swing.JFrame;

/**
 * Version 3.1 access: installs owned by a host frame, and the products the user selected.
 * @see MSITK_DirectorProxy
 */
public interface DirectorAccess31 extends DirectorAccess30 {
	void createInstall(JFrame frame);
	void createAndStartInstall(JFrame frame);
	int installSetGetUserSelectedProductsCount();
	String installSetGetUserSelectedProducts(int index);
}
