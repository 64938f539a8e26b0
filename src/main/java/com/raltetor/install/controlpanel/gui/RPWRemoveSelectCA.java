package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Messages;

/**
 * The names of the remove-products selection: the label of the root of the
 * tree of installed products it shows (see ProductTargetTreeModel, which
 * builds a remove tree when its root carries this label).
 */
public class RPWRemoveSelectCA
{
	/** Encoded strings, decoded once at class load. */
	private static final String[] STRINGS = {
		decode("")
	};

	private static String decode(String encoded)
	{
		final int[] key = {83, 20, 101, 49, 7};
		char[] chars = encoded.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char)(chars[i] ^ key[i % 5]);
		}

		return new String(chars).intern();
	}

	/** the label of the root of the remove tree */
	public static String REMOVE_ROOT_LABEL = Messages.localize(STRINGS[0]);

	private RPWRemoveSelectCA()
	{
	}
}
