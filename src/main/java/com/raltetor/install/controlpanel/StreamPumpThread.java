package com.raltetor.install.controlpanel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * A class extending Thread that copies the lines of an input stream
 * to a print stream and keeps a copy of them.
 */
public class StreamPumpThread extends Thread
{

    /**
     * Constructor which associates an InputStream with this thread.
     *
     * @param caller the ProcessRunner that created this thread
     * @param in the InputStream to attach to this thread
     * @param out the PrintStream to write all the read input
     */
    public StreamPumpThread(
            ProcessRunner caller,
            InputStream in,
            PrintStream out)
    {
        super();
        processRunner = caller;
        input = in;
        printStream = out;
    }

    /**
     * Reads the associated stream line by line, writes each line to the
     * print stream and buffers it; a read error is reported to the user.
     */
    @Override
    public void run()
    {
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            String inputLine = null;
            output.setLength(0);

            while ((inputLine = reader.readLine()) != null)
            {
                printStream.println(inputLine);

                // keep a copy of each line for getOutput()
                output.append(inputLine + System.getProperty(decodedStrings[5]));
            }

            // Close the streams at job completion
            reader.close();
        }
        catch (IOException e)
        {
            Install.showMessage(6,
                    decodedStrings[3],
                    new StringBuffer(Messages.localize(decodedStrings[1])),
                    new StringBuffer(Messages.localize(decodedStrings[0])),
                    new ErrorDetail(Messages.localize(decodedStrings[4]) + Messages.localize(decodedStrings[2]) +
                        e.getMessage()));
        }
    }

    /**
     * @return the output
     */
    public String getOutput()
    {
        return output.toString();
    }

    /**
     * The InputStream to read from.
     */
    private InputStream input;
    /**
     * The stream every read line is written to.
     */
    private PrintStream printStream;
    /**
     * The lines read so far.
     */
    private StringBuffer output = new StringBuffer();

    /**
     * The ProcessRunner that created this thread.
     */
    final ProcessRunner processRunner;
    private static final String[] decodedStrings;

    // decodes the encoded strings by XOR with a five-character key
    static
    {
        String[] strings = new String[6];
        String[] target = strings;
        int slot = 0;
        String encoded = "";
        int step = -1;
        nextString: while (true)
        {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1)
            {
                phase = 0;
            }
            else
            {
                phase = 1;
            }
            while (true)
            {
                if (phase == 0)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        char ch = work[at];
                        int key;
                        switch (pos % 5)
                        {
                            case 0:
                                key = 28;
                                break;
                            case 1:
                                key = 75;
                                break;
                            case 2:
                                key = 123;
                                break;
                            case 3:
                                key = 83;
                                break;
                            default:
                                key = 31;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0)
                        {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                if (end <= pos)
                {
                    String value = new String(buffer).intern();
                    switch (current)
                    {
                        case 0:
                            target[slot] = value;
                            target = strings;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue nextString;
                        case 1:
                            target[slot] = value;
                            target = strings;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue nextString;
                        case 2:
                            target[slot] = value;
                            target = strings;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue nextString;
                        case 3:
                            target[slot] = value;
                            target = strings;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue nextString;
                        case 4:
                            target[slot] = value;
                            decodedStrings = strings;
                            break nextString;
                        default:
                            target[slot] = value;
                            target = strings;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue nextString;
                    }
                }
                phase = 0;
            }
        }
    }
}
