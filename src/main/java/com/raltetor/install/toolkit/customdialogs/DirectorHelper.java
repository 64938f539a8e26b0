/*
 * Static facade that installer code calls to read and write shared properties and to show and
 * control custom dialogs. Property calls all go to the single BoundProperties.boundProperties
 * object, and dialog, view, window and listener calls go to static methods of RichUIDialog. Most
 * wrappers catch any Throwable, pass it to interceptError (and so to ErrorLogger), and return null
 * or -1 instead of throwing. The showDialog overloads that take properties first store them as
 * temporary properties and only then open the dialog, so the dialog can read them. Calling one of
 * the init overloads sets the director flag and starts ErrorLogger.
 */
package com.raltetor.install.toolkit.customdialogs;

import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.View;

public class DirectorHelper 
{

    /**
     * Holds the instance made by init(boolean, boolean); it is only written there, and each call
     * replaces it, so the constructor's side effects are what count.
     */
    private static DirectorHelper      directorHelper;

    /**
     * Every string constant is computed once during class initialization by passing its stored
     * form through decode, so the readable value exists only at run time.
     */
    public static final String         VERSION                         = decode("");

    /**
     * Property names for the property methods below, given as the property argument;
     * PROPERTY_UPDATED_PROPERTIES is also read by getUpdatedProperties.
     */
    public static final String PROPERTY_TITLE                          = decode("");

    public static final String PROPERTY_HEADER                         = decode("");

    public static final String PROPERTY_ICON                           = decode("");

    public static final String PROPERTY_TIMEOUT                        = decode("");

    public static final String PROPERTY_WIZARD                         = decode("");

    public static final String PROPERTY_BTN_SET                        = decode("");

    public static final String PROPERTY_BTN_SET_FOCUS                  = decode("");

    public static final String PROPERTY_COMMAND_RESULT                 = decode("");

    public static final String PROPERTY_UNATTENDED                     = decode("");

    public static final String PROPERTY_DIALOG_ID                      = decode("");

    public static final String PROPERTY_USED_PROPERTIES                = decode("");

    public static final String PROPERTY_UPDATED_PROPERTIES             = decode("");

    public static final String PROPERTY_FORCE_PAGE_REPACKING           = decode("");

    public static final String PROPERTY_JRE_VERSION                    = decode("");

    public static final String PROPERTY_CODELET_NAME                   = decode("");

    public static final String PROPERTY_NO_ASPECT_RATIO                = decode("");

    public static final String PROPERTY_MINIMUM_WIDTH                  = decode("");

    public static final String PROPERTY_MAXIMUM_WIDTH                  = decode("");

    public static final String PROPERTY_PREFERRED_WIDTH                = decode("");

    public static final String PROPERTY_MINIMUM_HEIGHT                 = decode("");

    public static final String PROPERTY_MAXIMUM_HEIGHT                 = decode("");

    public static final String PROPERTY_PREFERRED_HEIGHT               = decode("");

    public static final String PROPERTY_UNRESIZABLE                    = decode("");

    public static final String PROPERTY_COPYRIGHT                      = decode("");

    public static final String PROPERTY_DATE_OF_LAST_MODIFICATION      = decode("");

    public static final String PROPERTY_AUTHUR                         = decode("");

    public static final String PROPERTY_DETAILED_STACK_TRACE           = decode("");

    public static final int                 BUTTONS_COUNT                   = 16;

    /**
     * Each button constant is a distinct power of two, so a set of buttons fits in one int as a
     * bit mask; for example BTN_OK | BTN_CANCEL is 1 | 64 = 65, and testing (mask & BTN_CANCEL) !=
     * 0 finds the cancel bit.
     */
    public static final int                 BTN_OK                          = (1 << 0);

    public static final int                 BTN_BACK                        = (1 << 1);

    public static final int                 BTN_NEXT                        = (1 << 2);

    public static final int                 BTN_YES                         = (1 << 3);

    public static final int                 BTN_NO                          = (1 << 4);

    public static final int                 BTN_INSTALL                     = (1 << 5);

    public static final int                 BTN_CANCEL                      = (1 << 6);

    public static final int                 BTN_DONE                        = (1 << 7);

    public static final int                 BTN_FINISH                      = (1 << 8);

    public static final int                 BTN_SAVE                        = (1 << 9);

    public static final int                 BTN_DISAGREE                    = (1 << 10);

    public static final int                 BTN_AGREE                       = (1 << 11);

    public static final int                 BTN_LICENSE                     = (1 << 12);

    public static final int                 BTN_MODIFY                      = (1 << 13);

    public static final int                 BTN_HELP                        = (1 << 14);

    public static final int                 BTN_SKIP                        = (1 << 15);

    public static final int                 BTN_CLOSE                       = (1 << 16);

    public static final int                 BTN_REMOVE                      = (1 << 17);

    public static final int                 BTN_SETUP                       = (1 << 18);

    public static final int                 BTN_EDIT                        = (1 << 19);

    public static final int                 BTN_VERIFY                      = (1 << 20);

    public static final int                 BTN_APPLY                       = (1 << 21);

    public static final int                 BTN_RETRY                       = (1 << 22);

    public static final int                 BTN_SKIPALL                     = (1 << 23);

    public static final int                 BTN_BROWSE                      = (1 << 24);

    public static final int                 BTN_PRINT                       = (1 << 25);

    public static final int                 BTN_SEARCH                      = (1 << 26);

    public static final int                 BTN_SELECTALL                   = (1 << 27);

    public static final int                 BTN_LOAD                        = (1 << 28);

    public static final int                 BTN_UPGRADE                     = (1 << 29);

    /**
     * Values for the propertySpecifier argument, passed unchanged to BoundProperties; overloads
     * without that argument use NO_PROPERTY_SPECIFIER, and the showDialog overloads that take
     * properties use TEMPORARY_PROPERTY_SPECIFIER.
     */
    public static final int                 NO_PROPERTY_SPECIFIER           = 0;

    public static final int                 TEMPORARY_PROPERTY_SPECIFIER    = 1;

    public static final int                 PERSISTENT_PROPERTY_SPECIFIER   = 2;

    public static final int                 SYSTEM_PROPERTY_SPECIFIER       = 3;

    public static final int                 ACTIVE_PROPERTY_SPECIFIER       = 4;

    // Constant strings are stored XOR-masked with a rotating five-value key
    private static String decode(String masked)
    {
        // Works on a copy of the characters, so the argument string is left unchanged.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key depends only on the character's position modulo 5, so the five keys repeat:
            // index 7 gives 7 % 5 = 2 and key 56, and index 10 gives 0 and key 48.
            switch (i % 5)
            {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 46;
                    break;
            }
            // XOR with the same key undoes itself, so running decode on its own result returns the
            // original string.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal decoded constants are the same object.
        return new String(chars).intern();
    }

    /**
     * Must be called before use so that BoundProperties knows the director mode and ErrorLogger is
     * set up; calling it again re-applies both settings.
     */
    public static void init(boolean isDirector, boolean logErrors)
    {
        directorHelper = new DirectorHelper(isDirector, logErrors);
    }

    /**
     * Same as init(true), which in turn means init(true, true).
     */
    public static void init()
    {
        init(true);
    }

    /**
     * Uses the director flag for the error-logging flag as well, so logging is on exactly when
     * isDirector is true.
     */
    public static void init(boolean isDirector)
    {
        init(isDirector, isDirector);
    }

    /**
     * Private, so instances come only from init; the constructor writes shared static state
     * instead of fields of its own.
     */
    private DirectorHelper(boolean isDirector, boolean logErrors)
    {
        BoundProperties.boundProperties.isDirector = isDirector;
        ErrorLogger.init(logErrors);
    }

    static class incorrectPropertyArgumentsException extends Exception
    {
    }

    /**
     * Pairs properties[i] with values[i] in a new map; for a duplicate name the later put wins, so
     * names {"a","a"} with values {"1","2"} give a mapped to 2.
     */
    private static HashMap getPropertiesMap(String[] properties, String[] values) throws incorrectPropertyArgumentsException
    {
        try
        {
            HashMap map;
            // A null array or unequal lengths are rejected before any entry is stored.
            if ((properties == null) || (values == null) || properties.length != values.length)
                throw new incorrectPropertyArgumentsException();
            map = new HashMap();
            for (int i = 0; i < properties.length; i++)
                map.put(properties[i], values[i]);
            return map;
        }
        catch (Throwable e)
        {
            interceptError(e);
            return null;
        }
    }

    /**
     * Wraps the single pair in one-element arrays so it takes the same path as a batch update;
     * errors are reported, not thrown.
     */
    public static void setProperty(String property, String value, int propertySpecifier)
    {
        try
        {
            setProperties(new String[] {property}, new String[] {value}, propertySpecifier);
        }
        catch (Exception e)
        {
            interceptError(e);
        }
    }

    public static void setProperty(String property, String value)
    {
        setProperty(property, value, NO_PROPERTY_SPECIFIER);
    }

    /**
     * A rejected array pair reaches the map overload as the null that getPropertiesMap returns.
     */
    public static void setProperties(String[] properties, String[] values, int propertySpecifier) throws incorrectPropertyArgumentsException
    {
        setProperties(getPropertiesMap(properties, values), propertySpecifier);
    }

    public static void setProperties(String[] properties, String[] values) throws incorrectPropertyArgumentsException
    {
        setProperties(properties, values, NO_PROPERTY_SPECIFIER);
    }

    /**
     * All setProperties and setProperty overloads end here; failures inside BoundProperties are
     * reported through interceptError.
     */
    public static void setProperties(HashMap propertiesMap, int propertySpecifier)
    {
        try
        {
            BoundProperties.boundProperties.setProperties(propertiesMap, propertySpecifier);
        }
        catch (Throwable e)
        {
            interceptError(e);
        }
    }

    public static void setProperties(HashMap propertiesMap)
    {
        setProperties(propertiesMap, NO_PROPERTY_SPECIFIER);
    }

    /**
     * The no-argument overload passes false, so system properties are kept unless the caller asks
     * for them to be cleared too.
     */
    public static void clearProperties(boolean includeSystem)
    {
        try
        {
            BoundProperties.boundProperties.clear(includeSystem);
        }
        catch (Throwable e)
        {
            interceptError(e);
        }
    }

    public static void clearProperties()
    {
        clearProperties(false);
    }

    /**
     * Removes the named properties under the given specifier, with failures reported rather than
     * thrown.
     */
    public static void unsetProperties(String[] properties, int propertySpecifier)
    {
        try
        {
            BoundProperties.boundProperties.unsetProperties(properties, propertySpecifier);
        }
        catch (Throwable e)
        {
            interceptError(e);
        }
    }

    public static void unsetProperties(String[] properties)
    {
        unsetProperties(properties, NO_PROPERTY_SPECIFIER);
    }

    /**
     * Returns null after a reported failure, so callers must allow for a null array.
     */
    public static String[] getPropertyNames()
    {
        try
        {
            return BoundProperties.boundProperties.getPropertyNames();
        }
        catch (Throwable e)
        {
            interceptError(e);
            return null;
        }
    }

    /**
     * Same error handling as getPropertyNames: null after interceptError.
     */
    public static String[] getUniquePropertyNames()
    {
        try
        {
            return BoundProperties.boundProperties.getUniquePropertyNames();
        }
        catch (Throwable e)
        {
            interceptError(e);
            return null;
        }
    }

    /**
     * A null result can also mean that lookupProperty threw and the error was reported.
     */
    public static String getProperty(String property)
    {
        try
        {
            return BoundProperties.boundProperties.lookupProperty(property);
        }
        catch (Throwable e)
        {
            interceptError(e);
            return null;
        }
    }

    public static void initFonts()
    {
        RichUIDialog.initFonts();
    }

    /**
     * -1 stands for a failure raised while showing the dialog; otherwise the value comes from
     * RichUIDialog.showDialog.
     */
    public static int showDialog(String dialogId)
    {
        try
        {
            return RichUIDialog.showDialog(dialogId);
        }
        catch (Throwable e)
        {
            interceptError(e);
            return -1;
        }
    }

    /**
     * Has no try block, so an exception from storing the properties or from showing the panel
     * reaches the caller.
     */
    public static int showDialog(JPanel panel, HashMap propertiesMap)
    {
        BoundProperties.boundProperties.setProperties(propertiesMap, TEMPORARY_PROPERTY_SPECIFIER);
        return RichUIDialog.showDialog(panel);
    }

    public static int showDialog(String dialogId, String[] properties, String[] values) throws incorrectPropertyArgumentsException
    {
        // Builds the map first; a mismatched pair is reported and null is handed on as the map.
        return showDialog(dialogId, getPropertiesMap(properties, values));
    }

    /**
     * If storing the temporary properties fails, the error is reported and the dialog is still
     * shown.
     */
    public static int showDialog(String dialogId, HashMap propertiesMap)
    {
        try
        {
            BoundProperties.boundProperties.setProperties(propertiesMap, TEMPORARY_PROPERTY_SPECIFIER);
        }
        catch (Throwable e)
        {
            interceptError(e);
        }
        return showDialog(dialogId);
    }

    public static String getButtonName(int buttonId)
    {
        return RichUIDialog.getButtonName(buttonId);
    }

    /**
     * Passes -1 and true to RichUIDialog.dismiss, with errors reported instead of thrown.
     */
    public static void dismiss()
    {
        try
        {
            RichUIDialog.dismiss(-1, true);
        }
        catch (Throwable e)
        {
            interceptError(e);    
        }
    }

    /**
     * Reads the PROPERTY_UPDATED_PROPERTIES value and splits it into an array; unlike getProperty
     * it has no try block, so exceptions reach the caller.
     */
    public static String[] getUpdatedProperties()
    {
        return BoundProperties.boundProperties.lookupProperty(PROPERTY_UPDATED_PROPERTIES).split("");
    }

    /**
     * Looks up the view for an element id and returns null after a reported failure.
     */
    public static View getView(String elementId)
    {
        try
        {
            return RichUIDialog.getView(elementId);
        }
        catch (Throwable e)
        {
            interceptError(e);
            return null;
        }
    }

    /**
     * The page property listener calls are wrapped so that registration errors are reported, while
     * the hyperlink listener calls below let exceptions through.
     */
    public static void addPagePropertyListener(PropertyChangeListener propertyChangeListener)
    {
        try
        {
            RichUIDialog.addPagePropertyListener(propertyChangeListener);
        }
        catch (Throwable e)
        {
            interceptError(e);
        }
    }

    public static void removePagePropertyListener(PropertyChangeListener propertyChangeListener)
    {
        try
        {
            RichUIDialog.removePagePropertyListener(propertyChangeListener);
        }
        catch (Throwable e)
        {
            interceptError(e);
        }
    }

    public static void addHyperlinkListener(HyperlinkListener hyperlinkListener)
    {
        RichUIDialog.addHyperlinkListener(hyperlinkListener);
    }

    public static void removeHyperlinkListener(HyperlinkListener hyperlinkListener)
    {
        RichUIDialog.removeHyperlinkListener(hyperlinkListener);
    }

    /**
     * Central reporting point: every catch block in this class sends its Throwable here, and from
     * here to ErrorLogger.
     */
    public static void interceptError(Throwable t)
    {
        ErrorLogger.interceptError(t);
    }

    /**
     * Forwarded without a try block, like getWindow and the hyperlink listener calls.
     */
    public static void busy(boolean busyState)
    {
        RichUIDialog.busy(busyState);
    }

    /**
     * The strict flag is passed unchanged; the no-argument overload calls RichUIDialog's own
     * no-argument form.
     */
    public static Window getWindow(boolean strict)
    {
        return RichUIDialog.getWindow(strict);
    }

    public static Window getWindow()
    {
        return RichUIDialog.getWindow();
    }

    public static View getRootView()
    {
        try
        {
            return RichUIDialog.getRootView();
        }
        catch (Throwable e)
        {
            interceptError(e);
            return null;
        }
    }

    /**
     * Returns the component typed by the Class token, or null if the lookup throws.
     */
    public static <T> T getComponent(String id, Class<T> type)
    {
        try
        {
            return RichUIDialog.getComponent(id, type);
        }
        catch (Throwable e)
        {
            interceptError(e);
            return null;
        }
    }

    /**
     * Passes the Throwable to ErrorLogger.handleError, a different ErrorLogger call from the one
     * interceptError uses.
     */
    public static void handleError(Throwable t)
    {
        ErrorLogger.handleError(t);
    }

}
