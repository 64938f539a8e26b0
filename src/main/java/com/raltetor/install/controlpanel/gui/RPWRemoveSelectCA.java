package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Messages;

/**
 * The names of the remove-products selection: the label of the root of the
 * tree of installed products it shows (see ProductTargetTreeModel, which
 * builds a remove tree when its root carries this label).
 */
public class RPWRemoveSelectCA
{
	/** The strings of the screen, hidden like the program's other strings. */
	private static final String[] STRINGS = {
		""
	};

	/** the label of the root of the remove tree */
	public static String REMOVE_ROOT_LABEL = Messages.localize(STRINGS[0]);

	private RPWRemoveSelectCA()
	{
	}
}
