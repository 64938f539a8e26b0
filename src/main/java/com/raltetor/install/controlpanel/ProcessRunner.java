package com.raltetor.install.controlpanel;

import java.io.InputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * Prepares the environment of a program that the installer runs: the
 * variables of the current process plus slots for the install directory,
 * the source directory, the system path and the Java library path, and
 * pumps the program's output through its StreamPumpThread.
 */
public class ProcessRunner
{
    /** Slots of the prepared environment; -1 when there is none. */
    public static int installDirIndex = -1;
    public static int sourceDirIndex = -1;
    public static int systemPathIndex = -1;
    public static int javaLibPathIndex = -1;
    public static int libraryPathIndex = -1;
    public static int pathIndex = -1;

    /** Values found by initialize(); null when the system has none. */
    public static String systemPath;
    public static String javaLibPath;
    public static String libraryPath;

    private static String[] environment;

    /**
     * The names of the search path, the library path and the system root variables, of
     * the Java library path property, and the exit messages of a signal and of a code,
     * hidden like the program's other strings.
     */
    private static final String[] strings = { "", "", "", "", "", "" };

    /** @param mode the run mode given by the caller; nothing in the program reads it */
    public ProcessRunner(int mode)
    {
    }

    /**
     * Copies the current process environment, notes where the search path
     * and the library path stand, and adds the slots set by the caller.
     */
    public void initialize()
    {
        ArrayList<String> entries = new ArrayList<String>();
        String libraryVar = Install.isWindows() ? null : strings[1];

        pathIndex = -1;
        libraryPathIndex = -1;
        libraryPath = null;
        for (Map.Entry<String, String> var : System.getenv().entrySet())
        {
            if (var.getKey().equalsIgnoreCase(strings[0]))
                pathIndex = entries.size();
            else if (var.getKey().equals(libraryVar))
            {
                libraryPathIndex = entries.size();
                libraryPath = var.getValue();
            }
            entries.add(var.getKey() + "=" + var.getValue());
        }
        systemPath = System.getenv(strings[2]);
        javaLibPath = System.getProperty(strings[3]);

        installDirIndex = entries.size();
        sourceDirIndex = installDirIndex + 1;
        systemPathIndex = installDirIndex + 2;
        javaLibPathIndex = installDirIndex + 3;
        for (int i = 0; i < 4; i++)
            entries.add("");
        environment = entries.toArray(new String[entries.size()]);
    }

    /** @return the environment prepared by initialize() */
    public static String[] getEnvironment()
    {
        return environment;
    }

    /** @return the entries of the environment, separated by blanks, for the log */
    public static StringBuffer formatEnvironment(String[] env)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; (env != null) && (i < env.length); i++)
        {
            if (i > 0)
                text.append(' ');
            text.append(env[i]);
        }
        return text;
    }

    /**
     * @return what a program's exit code means (on unix-like systems a code
     *         above 128 is a signal) and where its log stands
     */
    public static String describeExitCode(int exitCode, String logPath)
    {
        if (!Install.isWindows() && (exitCode > 128))
            return MessageFormat.format(strings[4], Integer.valueOf(exitCode - 128), logPath);
        return MessageFormat.format(strings[5], Integer.valueOf(exitCode), logPath);
    }

    /** Copies one output stream of a program run by this runner. */
    public class StreamPumpThread extends com.raltetor.install.controlpanel.StreamPumpThread
    {
        public StreamPumpThread(InputStream input, PrintStream output)
        {
            super(ProcessRunner.this, input, output);
        }
    }
}
