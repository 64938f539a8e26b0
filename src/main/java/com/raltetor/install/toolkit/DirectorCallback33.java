package com.raltetor.install.toolkit;

/**
 * Callbacks that a host application implements to follow the installer (version 3.3).
 * @see DirectorAccess33
 */
public interface DirectorCallback33 {

	/**
	 * Told about each product the user selects or deselects in the product selection,
	 * and about the disk space the selection needs.
	 * @see DirectorAccess33#installSetAddShowProdSelEvent
	 */
	interface ShowProductSelectionEvent {
		void productSelected(String pid, boolean selected);

		void diskSpaceRequired(String size);
	}
}
