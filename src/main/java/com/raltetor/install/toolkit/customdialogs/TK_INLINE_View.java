package com.raltetor.install.toolkit.customdialogs;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;

/**
 * The view of an inline section of a page: its start element shows the HTML that
 * setHTML gives it (a bound property), its end element shows nothing.
 */
public class TK_INLINE_View extends ComponentView
{
    private JEditorPane pane;
    private String html = "";

    public TK_INLINE_View(Element elem)
    {
        super(elem);
    }

    protected Component createComponent()
    {
        if (getElement().getAttributes().getAttribute(HTML.Attribute.ENDTAG) != null)
            return null;
        pane = new JEditorPane(TK_FileReader.HTML_FORMAT, html);
        pane.setEditable(false);
        pane.setOpaque(false);
        return pane;
    }

    public void setHTML(String html)
    {
        this.html = html == null ? "" : html;
        if (pane != null) {
            pane.setText(this.html);
            preferenceChanged(this, true, true);
        }
    }
}
