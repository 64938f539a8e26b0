package com.raltetor.install.toolkit.customdialogs;

/**
 * Reports the errors of the rich UI dialogs and of the DirectorHelper API:
 * each error goes to the standard error stream with its identifier while
 * logging is on (DirectorHelper.init).
 */
public class ErrorLogger
{
    public static int b;

    private static boolean logErrors = true;

    public static void init(boolean logErrors)
    {
        ErrorLogger.logErrors = logErrors;
    }

    public static void logError(String errorId, String message)
    {
        if (logErrors)
            System.err.println(errorId + ": " + message);
    }

    public static void handleError(Throwable t)
    {
        handleError(t instanceof RichUIError ? ((RichUIError)t).errorId : t.getClass().getName(),
                    t.getMessage(), t);
    }

    public static void handleError(String errorId, String message, Throwable t)
    {
        logError(errorId, message);
        if (logErrors && !(t instanceof RichUIError))
            t.printStackTrace();
    }

    /** Called with the errors that the DirectorHelper API catches instead of passing them on. */
    public static void interceptError(Throwable t)
    {
        handleError(t);
    }

    /** An error the dialogs raise themselves, e.g. for a template that does not exist. */
    public static class RichUIError extends RuntimeException
    {
        private final String errorId;

        private RichUIError(String errorId, String message)
        {
            super(message);
            this.errorId = errorId;
        }

        public static void throwError(String errorId, String message)
        {
            throw new RichUIError(errorId, message);
        }
    }
}
