/*
 * Extends the standard HTML editor kit so the dialog's HTML can embed components that hide and
 * stretch. Its view factory compares each element name, ignoring case, against names held in a
 * masked table, and returns a custom view for each match: inline views, object and form views,
 * table views, image views and paragraph views. Object and form views take zero span while their
 * component is invisible, and on an axis that the element's attributes mark expandable they grow
 * without bound and get resize weight 1. Image sources can be redirected through bound properties,
 * and a load failure is logged once. Paragraphs without an absolute CSS size ignore inline
 * children when computing their minimum width.
 */
package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.Messages;

import java.awt.Component;
import java.awt.Image;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SizeRequirements;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.CSS;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;
import javax.swing.text.html.InlineView;
import javax.swing.text.html.ObjectView;
import javax.swing.text.html.ParagraphView;

public class CustomHTMLEditorKit extends HTMLEditorKit {

    private RichUIDialog richUIDialog;

    /**
     * True only when the element has the axis-specific attribute and its text parses as true;
     * Boolean.valueOf accepts "true" in any letter case and treats anything else as false.
     */
    private boolean isExpandable(View view, int axis) {
        AttributeSet rules = view.getElement().getAttributes();
        // The attribute name combines a prefix chosen by the axis (0 for horizontal, 1 for
        // vertical) with the shared STRING suffix.
        String attrName = ((axis == 0) ? "" : "") + STRING;
        // A null attribute set, a missing attribute or a value other than true all mean the view
        // is not expandable.
        if (rules == null || rules.getAttribute(attrName) == null
                || Boolean.valueOf(rules.getAttribute(attrName).toString()).booleanValue() == false)
            return false;
        return true;
    }


    public CustomHTMLEditorKit(RichUIDialog dialog) {
        this.richUIDialog = dialog;
    }
    /**
     * A new factory is built on each call; views it creates call back into this kit's
     * isExpandable.
     */
    public ViewFactory getViewFactory() {
        return new HTMLEditorKit.HTMLFactory() {
            // Element names that choose a custom view, unmasked once when the factory class loads.
            private static final String[] STRINGS = {
                    decode("", 45, 50, 78, 88, 17), decode("", 45, 50, 78, 88, 17),
                    decode("", 45, 50, 78, 88, 17), decode("", 45, 50, 78, 88, 17),
                    decode("", 45, 50, 78, 88, 17), decode("", 45, 50, 78, 88, 17),
                    decode("", 45, 50, 78, 88, 17)
            };

            public View create(Element elem) {

                if (elem.getName().equalsIgnoreCase(STRINGS[6])) {
                    return new TK_INLINE_View(elem);

                } else if (elem.getName().equalsIgnoreCase(STRINGS[3])) {
                    return new ObjectView(elem) {
                        // Width last passed to setSize; starting at 0 makes the first nonzero
                        // width resize the component.
                        float lastWidth = 0;

                        private boolean isExpandable(int axis) {
                            return CustomHTMLEditorKit.this.isExpandable(this, axis);
                        }

                        public int getResizeWeight(int axis) {
                            return isExpandable(axis) ? 1 : 0;
                        }

                        public float getMaximumSpan(int axis) {
                            // Returning 0 while the component is hidden collapses the view so the
                            // hidden control leaves no gap in the layout.
                            if (getComponent() != null && getComponent().isVisible() == false)
                                return 0;
                            // An expandable axis has no upper limit, so together with resize
                            // weight 1 it takes the extra space the box layout hands out.
                            return isExpandable(axis) ? Integer.MAX_VALUE : super.getMaximumSpan(axis);

                        }

                        public float getMinimumSpan(int axis) {
                            if (getComponent() != null && getComponent().isVisible() == false)
                                return 0;
                            return super.getMinimumSpan(axis);
                        }

                        public float getPreferredSpan(int axis) {
                            if (getComponent() != null && getComponent().isVisible() == false)
                                return 0;
                            return super.getPreferredSpan(axis);
                        }

                        public void setSize(float width, float height) {
                            super.setSize(width, height);
                            // The hosted component is resized only when the width changes, so
                            // repeated layout passes at the same width do not resize it again.
                            if (lastWidth != width) {
                                lastWidth = width;
                                getComponent().setSize((int) width, (int) height);
                            }
                        }
                    };
                } else if (elem.getName().equalsIgnoreCase(STRINGS[4])
                        || elem.getName().equalsIgnoreCase(STRINGS[5])
                        || elem.getName().equalsIgnoreCase(STRINGS[1])) {
                    return new FormView(elem) {
                        protected Component createComponent() {
                            // When the form control comes back wrapped in a JScrollPane, the
                            // wrapper is tuned and the text control inside its viewport is
                            // adjusted instead.
                            Component c = super.createComponent();
                            JScrollPane scrollPane = null;
                            Component c2 = c;
                            if (c2 instanceof JScrollPane) {
                                scrollPane = (JScrollPane) c;
                                scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                                scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                                scrollPane.setAlignmentY(0.5f);
                                // c2 becomes the viewport's first child, while c still refers to
                                // the scroll pane that the view embeds.
                                c2 = scrollPane.getViewport().getComponent(0);
                            }
                            // Zero columns drop the column-based preferred width, so the width of
                            // a horizontally expandable text field or area comes from the layout
                            // instead.
                            if (isExpandable(0)) {
                                if (c2 instanceof JTextField) ((JTextField) c2).setColumns(0);
                                if (c2 instanceof JTextArea) ((JTextArea) c2).setColumns(0);
                            }
                            // One row keeps the preferred height of a vertically expandable text
                            // area small, so the view's stretching sets its height.
                            if (isExpandable(1) && c2 instanceof JTextArea) {
                                ((JTextArea) c2).setRows(1);
                            }

                            // Returns the outer component, which is the scroll pane when one was
                            // created, so the scroll bars remain part of the layout.
                            return c;
                        }

                        protected void submitData(String data) {
                            // Only data longer than one character is submitted; null, empty or
                            // one-character data such as "a" is dropped.
                            if (data != null && data.length() > 1) super.submitData(data);
                        }

                        private boolean isExpandable(int axis) {
                            return CustomHTMLEditorKit.this.isExpandable(this, axis);
                        }

                        public int getResizeWeight(int axis) {
                            return isExpandable(axis) ? 1 : 0;
                        }

                        public float getMaximumSpan(int axis) {
                            if (getComponent() != null && getComponent().isVisible() == false)
                                return 0;
                            return isExpandable(axis) ? Integer.MAX_VALUE : super.getMaximumSpan(axis);
                        }
                        public float getMinimumSpan(int axis) {
                            if (getComponent() != null && getComponent().isVisible() == false)
                                return 0;
                            return super.getMinimumSpan(axis);
                        }
                        public float getPreferredSpan(int axis) {
                            if (getComponent() != null && getComponent().isVisible() == false)
                                return 0;
                            return super.getPreferredSpan(axis);
                        }


                    };
                } else if (elem.getName().equalsIgnoreCase(STRINGS[2])) {
                    return new TK_TableView(elem, this);
                } else if (elem.getName().equalsIgnoreCase(STRINGS[0])) {
                    // Image view that resolves its source through bound properties, can be hidden,
                    // and reports a missing image once.
                    ImageView view = new ImageView(elem) {
                        private boolean visible = true;
                        // Stops the load failure from being logged again on every call to
                        // getImage.
                        private boolean reported;
                        private static final String[] STRINGS = {
                                decode("", 74, 90, 110, 17, 122), decode("", 74, 90, 110, 17, 122)
                        };

                        public URL getImageURL() {
                            String src = (String) getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
                            Object name = getElement().getAttributes().getAttribute(HTML.Attribute.NAME);
                            // With a NAME attribute, the source becomes whatever BoundProperties
                            // returns for that name and the original src.
                            if (name != null)
                                src = BoundProperties.boundProperties.lookupProperty(name.toString(), src);
                            // The resolved path is turned into a URL by
                            // RichUIDialog.getExistingResource.
                            return RichUIDialog.getExistingResource(src);
                        }

                        public Image getImage() {
                            Image image = super.getImage();
                            // Logs only the first time the image is null for this view.
                            if (image == null && reported == false) {
                                reported = true;
                                String src = (String) getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
                                Object name = getElement().getAttributes().getAttribute(HTML.Attribute.NAME);
                                if (name != null)
                                    src = BoundProperties.boundProperties.lookupProperty(name.toString(), src);
                                String m = Messages.localize(STRINGS[0]);
                                // The localized pattern receives the name as argument 0 and the
                                // resolved source as argument 1.
                                m = MessageFormat.format(m, new Object[]{name, src});
                                ErrorLogger.logError(STRINGS[1], m);
                            }
                            return image;
                        }

                        public void setVisible(boolean v) {
                            visible = v;
                        }

                        public boolean isVisible() {
                            return visible;
                        }

                        public float getMaximumSpan(int axis) {
                            // A hidden image has zero preferred and maximum span; the minimum span
                            // is left to the superclass.
                            return isVisible() ? super.getMaximumSpan(axis) : 0;
                        }

                        public float getPreferredSpan(int axis) {
                            return isVisible() ? super.getPreferredSpan(axis) : 0;
                        }
                    };
                    // Loading the image synchronously means getImage returns the finished result
                    // instead of a placeholder while loading continues.
                    view.setLoadsSynchronously(true);
                    return view;
                } else {
                    View view = super.create(elem);
                    // Only default views that are paragraph views are replaced; every other view
                    // from the standard factory is returned unchanged.
                    if (view instanceof ParagraphView) return new ParagraphView(elem) {

                        // Reads the CSS width for axis 0 or height for axis 1 as text, or null
                        // when the attribute is not set.
                        private String getPreferredSize(int axis) {
                            AttributeSet rules = getAttributes();
                            Object attr = rules.getAttribute(
                                    axis == 0 ? CSS.Attribute.WIDTH : CSS.Attribute.HEIGHT);
                            return (attr == null) ? null : attr.toString();
                        }

                        private int getPreferredAbsoluteSize(int axis) {
                            return getAbsolute(getPreferredSize(axis));
                        }

                        // Returns -1 for null, for any value containing %, or for text that does
                        // not parse as a plain integer; "120" gives 120 and "120px" gives -1.
                        private int getAbsolute(String val) {
                            try {
                                if (val == null || val.indexOf('%') != -1)
                                    return -1;
                            } catch (Exception e) {
                                throw e;
                            }

                            try {
                                // Trimming lets values with surrounding spaces such as " 80 "
                                // parse.
                                val = val.trim();
                                return Integer.parseInt(val);
                            } catch (Exception e1) {
                                return -1;
                            }
                        }

                        protected SizeRequirements calculateMinorAxisRequirements(
                                int axis, SizeRequirements r) {
                            int b = ErrorLogger.b;
                            // The superclass fills r, and the result is copied into a new object,
                            // so r itself is never modified below.
                            super.calculateMinorAxisRequirements(axis, r);
                            SizeRequirements panelReq;
                            // With no r to copy, the default SizeRequirements is used as the
                            // starting point.
                            if (r == null) panelReq = new SizeRequirements();
                            else
                                panelReq = new SizeRequirements(r.minimum, r.preferred, r.maximum, r.alignment);

                            // Only paragraphs without an absolute CSS size get a recomputed
                            // minimum; otherwise the copy of the superclass result is returned as
                            // is.
                            if (getPreferredAbsoluteSize(axis) == -1) {
                                panelReq.minimum = 0;
                                float min = 0;
                                int n = getLayoutViewCount();
                                for (int i = 0; i < n; i++) {
                                    View v = getLayoutView(i);
                                    // Inline children, which can wrap, are skipped, so the minimum
                                    // is the widest non-inline child; children with minimums 40
                                    // (block) and 300 (inline) give 40.
                                    if (!(v instanceof InlineView))
                                        min = Math.max(v.getMinimumSpan(axis), min);
                                    if (b != 0) break;
                                }
                                panelReq.minimum = Math.max(panelReq.minimum, (int) min);
                                // Raises preferred and then maximum as needed, keeping minimum <=
                                // preferred <= maximum after the new minimum.
                                panelReq.preferred = Math.max(panelReq.minimum, panelReq.preferred);
                                panelReq.maximum = Math.max(panelReq.preferred, panelReq.maximum);
                                return panelReq;
                            }
                            return panelReq;
                        }

                    };
                    else return view;

                }
            }
        };
    }

    /**
     * Attribute-name suffix read by isExpandable, unmasked once when the class loads.
     */
    private static final String STRING = decode("", 97, 9, 49, 65, 7);

    /**
     * Restores a string that was stored XOR-masked with the given five-value repeating key.
     */
    private static String decode(String s, int k0, int k1, int k2, int k3, int k4) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int mask;
            // Character i takes key k(i % 5), so character 6 uses k1.
            switch (i % 5) {
                case 0:
                    mask = k0;
                    break;
                case 1:
                    mask = k1;
                    break;
                case 2:
                    mask = k2;
                    break;
                case 3:
                    mask = k3;
                    break;
                default:
                    mask = k4;
                    break;
            }
            // XOR with the same key undoes the masking, since applying it twice gives back the
            // original character.
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        // Interning returns the canonical String instance for equal contents.
        return new String(chars).intern();
    }
}
