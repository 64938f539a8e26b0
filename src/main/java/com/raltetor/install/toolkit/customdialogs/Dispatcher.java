package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.toolkit.util.TK_Error;

/**
 * Takes the command line of a dialog tool run with the rich UI engine: it is kept
 * as the call description that the toolkit error reports carry.
 */
public class Dispatcher
{
    public static void processArgs(String[] args)
    {
        StringBuffer call = new StringBuffer();
        for (int i = 0; i < args.length; i++) {
            if (i > 0)
                call.append(' ');
            call.append('"').append(args[i]).append('"');
        }
        TK_Error.dialogAPI = call.toString();
    }
}
