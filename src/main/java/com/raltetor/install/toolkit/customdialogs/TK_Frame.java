package com.raltetor.install.toolkit.customdialogs;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JFrame;

/**
 * The top-level window of the rich UI dialogs: a white frame whose content pane
 * takes the header, the page and the buttons in a border layout.
 */
public class TK_Frame extends JFrame
{
    public TK_Frame()
    {
        super();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBackground(Color.white);
    }
}
