/*
 * Base for every control panel message, holding a success flag and an error text. setError sets
 * the text and clears the flag, and resetErrorStatus puts both back to their defaults.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.Messages;

public abstract class CPMessage 
{
	protected boolean success = true;
	protected String error;
	public static int counter;
	private static final String errorPrefix;

	static {
		errorPrefix = decode("", 31, 104, 69, 5, 103);
	}

	public boolean isSuccess() {
		return success;
	}

	public String getErrorMsg() {
		// With no text set, the message names the concrete subclass through getClass, so
		// subclasses need no fallback of their own.
		if (error == null)
			return Messages.localize(errorPrefix) + getClass(); // localize the string
		else
			return error;
	}

	public void setError(String errMsg) {
		success = false;
		error = errMsg;
	}

	public void resetErrorStatus() {
		success = true;
		error = null;
	}

	// XOR-decodes a stored string literal, cycling through the given key values
	protected static String decode(String encoded, int... key) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The key repeats: with a five-value key, character 5 uses key[0] again, character 6
			// uses key[1], and so on.
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	/* ---------------------- */
	public interface CPMessageListener {
		/**
		 * Every Listener interface in these messages extends this one, so any of them can take
		 * this call.
		 */
		public void removeAllMsgListeners();
	}
}
