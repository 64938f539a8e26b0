package com.raltetor.install.toolkit.customdialogs;

/**
 * Entry points through which QA tests read what the current rich UI page shows.
 */
public class TestHooksServer
{
    /** @return the text of the labelled view of the current page */
    public static String getViewText(String viewName)
    {
        return new ViewParser().getViewText(viewName);
    }
}
