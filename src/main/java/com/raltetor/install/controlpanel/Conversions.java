package com.raltetor.install.controlpanel;

import java.nio.charset.StandardCharsets;

/**
 * Conversions of catalogue values: numbers given as text, text to the bytes that
 * go into a digest, and a digest to the text form that is stored and compared.
 */
public class Conversions
{
    /** The number in the text, or 0 when there is none. */
    public static int toInt(String text)
    {
        if (text == null)
            return 0;
        try
        {
            return Integer.parseInt(text.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    public static byte[] toBytes(String text)
    {
        if (text == null)
            return new byte[0];
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Two lower-case hexadecimal digits per byte. */
    public static String encode(byte[] bytes)
    {
        StringBuffer buffer = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++)
        {
            buffer.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
            buffer.append(Character.forDigit(bytes[i] & 0xF, 16));
        }
        return buffer.toString();
    }
}
