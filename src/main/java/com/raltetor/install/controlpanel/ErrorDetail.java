package com.raltetor.install.controlpanel;

import javax.swing.JTextArea;

/**
 * The detail text of a message: handed to Install.showMessage and the
 * message dialogs, which show it below the first and second lines, and
 * written to the console and the log history from its document.
 */
public class ErrorDetail extends JTextArea
{
    /**
     * @param text the detail text
     */
    public ErrorDetail(String text)
    {
        super(text);
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
    }
}
