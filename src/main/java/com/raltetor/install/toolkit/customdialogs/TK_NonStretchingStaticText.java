package com.raltetor.install.toolkit.customdialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Static text for a page that never grows beyond the size its text needs.
 */
public class TK_NonStretchingStaticText extends JPanel
{
    private final JLabel label = new JLabel();

    public TK_NonStretchingStaticText()
    {
        super(new BorderLayout());
        setOpaque(false);
        add(label, BorderLayout.CENTER);
    }

    public String getText()
    {
        return label.getText();
    }

    public void setText(String text)
    {
        label.setText(text);
        revalidate();
    }

    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }
}
