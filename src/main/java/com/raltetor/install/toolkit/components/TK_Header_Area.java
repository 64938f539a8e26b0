/*
 * Builds an installer header panel that lays bold white header text over a logo image by stacking
 * two panels with OverlayLayout. The text sits in a transparent locator panel, and a spacer as
 * tall as the logo icon gives that panel the logo's height. Callers can measure the width the
 * header text needs with getHeaderMinWidth and change the label with setHeader. The panel reports
 * the locator panel's width as its preferred width, so the logo's width does not set it.
 */
package com.raltetor.install.toolkit.components;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.gui.InstallGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

public class TK_Header_Area extends JPanel {
    private Dimension spacerDimension;
    private JLabel spacer;
    private JPanel locatorPanel;
    private JLabel locatorLabel;
    private ImageIcon mentorlogo;
    /**
     * Shared by the label and by getHeaderMinWidth, so the measured width matches the font the
     * text is drawn in.
     */
    private Font font = new Font(Install.fontName, Font.BOLD, 24);
    private String header;
    public static int b;
    /**
     * Each entry is unmasked once at class load; index 1 names the logo image and the others are
     * BorderLayout constraints used in the constructor.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Restores a string that was stored XOR-masked with a five-value repeating key.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int mask;
            // The key repeats every five characters, so character 7 uses position 7 % 5 = 2, mask
            // 14; positions 3 and 4 share the same mask.
            switch (i % 5) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 89;
                    break;
                default:
                    mask = 89;
                    break;
            }
            // XOR with the same mask is its own inverse, so one pass undoes the masking.
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        // Interning returns the canonical String instance for equal contents.
        return new String(chars).intern();
    }

    public TK_Header_Area(String text) {
        int x = b;
        // OverlayLayout stacks every child over the same area instead of placing them side by
        // side.
        setLayout(new OverlayLayout(this));
        this.header = text;

        JPanel logoPanel = new JPanel(new BorderLayout());
        logoPanel.setBackground(Color.white);
        logoPanel.setOpaque(true);

        mentorlogo = InstallGUI.getImageIcon(STRINGS[1]);
        JLabel logo = new JLabel(mentorlogo);
        logo.setOpaque(false);
        logoPanel.add(logo, STRINGS[3]);

        locatorPanel = new JPanel(new BorderLayout());
        locatorPanel.setBackground(Color.white);
        locatorPanel.setOpaque(false);

        locatorLabel = new JLabel();
        locatorLabel.setFont(font);
        locatorLabel.setForeground(Color.white);
        locatorLabel.setText(text);
        locatorLabel.setOpaque(false);

        JPanel locatorBuffer = new JPanel(new BorderLayout());
        locatorBuffer.setOpaque(false);
        locatorBuffer.add(locatorLabel, STRINGS[2]);
        locatorPanel.add(locatorBuffer, STRINGS[4]);

        spacer = new JLabel();
        // The spacer is 30 pixels wide and as tall as the logo icon, which makes the transparent
        // text panel as tall as the logo beneath it.
        spacerDimension = new Dimension(30, mentorlogo.getIconHeight());
        spacer.setPreferredSize(spacerDimension);
        locatorPanel.add(spacer, STRINGS[0]);

        // Swing paints the child at index 0 last, so the text panel added first is drawn on top of
        // the logo panel added after it.
        add(locatorPanel);
        add(logoPanel);

        if (x != 0) {
            b++;
        }
    }

    /**
     * Returns the minimum width needed to show the header text.
     * @return int
     */
    public int getHeaderMinWidth() {
        // Measures the text given to the constructor; setHeader updates only the label and does
        // not change this field.
        if (header == null) return 0;
        int minWidth = locatorLabel.getFontMetrics(font).stringWidth(header);
        // Adds a fixed 200-pixel margin to the text width, so text 150 pixels wide yields 350.
        minWidth += 200;
        return minWidth;
    }

    /**
     * Sets the locator text in the header.
     * @param text String
     */
    public void setHeader(String text) {
        // The header field keeps its constructor value, so getHeaderMinWidth does not follow this
        // change.
        locatorLabel.setText(text);
    }

    /**
     * Return the preferred size of the header panel.
     * @return Dimension
     */
    public Dimension getPreferredSize() {
        // Height comes from the overlay layout, which takes the largest child.
        Dimension dim = super.getPreferredSize();
        // The overlay width would be the wider of the two panels, so replacing it with the locator
        // width keeps the logo from widening the header.
        dim.width = locatorPanel.getPreferredSize().width;
        return dim;
    }

}
