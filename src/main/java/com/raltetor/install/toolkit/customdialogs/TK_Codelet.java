package com.raltetor.install.toolkit.customdialogs;

import java.util.HashMap;
import java.util.Map;

/**
 * Product-supplied code that a rich UI page names in its properties; RichUIDialog
 * loads the class by name and calls it while the page is loaded, bound and dismissed.
 */
public interface TK_Codelet
{
    /** Called after the page's meta properties are read, before the page is rendered. */
    void preLoad();

    /** Called before the properties are bound to the page's elements. */
    void preBind();

    /** Called after the properties are bound to the page's elements. */
    void postBind();

    /**
     * Called when a button dismisses the page.
     * @param buttonCode toolkit code of the button
     * @param properties the properties before the page's values are taken over
     * @param dataMap the values the page's elements hold, by name
     * @return false to keep the page open
     */
    boolean doDismiss(int buttonCode, HashMap properties, Map dataMap);
}
