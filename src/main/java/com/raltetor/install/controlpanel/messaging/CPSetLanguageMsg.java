/*
 * Message carrying a language string. It starts as a decoded stored value, and the string
 * constructor replaces it.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPSetLanguageMsg extends CPMessage {
    /* Set the language */
    private String language = encodedName;
	/**
	 * Comes before instance, so it is already set when the shared instance runs the language
	 * initializer; in the other order, language would be null.
	 */
	private static final String encodedName = decode("", 84, 59, 6, 18, 16);
	public static final CPSetLanguageMsg instance = new CPSetLanguageMsg();

	private CPSetLanguageMsg() {
		// Nothing
	}
	public static CPSetLanguageMsg getInstance() {
		return instance;
	}

    public CPSetLanguageMsg(String setting) {
    	this();
        language = setting;
    }
    public String getLanguage() {
        return language;
    }

    // ----------------
    public interface Listener extends CPMessage.CPMessageListener {
        public void setLanguageMsgSent(CPSetLanguageMsg msg);
    }
}
