package com.raltetor.install.controlpanel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * URL helpers of the downloads: the escaped form of a URL that is put together from
 * paths, whether a URL is read directly or through an HTTP connection that carries
 * the installer's request header, and whether a URL can be read at all.
 */
public class NetUtil
{
    /**
     * Escapes the characters that a URL built from file paths may hold (blanks and
     * other characters that are not allowed in a URL), keeping those already escaped.
     * A text that is no URL is returned as it is.
     */
    public static String encodeUrl(String url)
    {
        try
        {
            URL u = new URL(url);
            URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(),
                              u.getPath(), u.getQuery(), u.getRef());
            return uri.toASCIIString().replace("%25", "%");
        }
        catch (Exception e)
        {
            return url;
        }
    }

    /** Whether the URL is read as it is, without an HTTP connection and its request header. */
    public static boolean isDirectUrl(String url)
    {
        try
        {
            return !(new URL(url).openConnection() instanceof HttpURLConnection);
        }
        catch (Exception e)
        {
            return true;
        }
    }

    /** The value of the request header the installer sends with HTTP requests. */
    public static String getRequestHeaderValue()
    {
        return Install.productName;
    }

    /** The server refused the URL (a client error other than not found). */
    public static boolean isAccessDenied(String url)
    {
        int code = responseCode(url);
        return code >= HttpURLConnection.HTTP_BAD_REQUEST && code < HttpURLConnection.HTTP_INTERNAL_ERROR
            && code != HttpURLConnection.HTTP_NOT_FOUND;
    }

    /** The last refusal asked for a newer installer (HTTP 426, upgrade required). */
    public static boolean isUpdateRequired()
    {
        return lastResponseCode == 426;
    }

    public static boolean isNotFound(String url)
    {
        return responseCode(url) == HttpURLConnection.HTTP_NOT_FOUND;
    }

    private static int lastResponseCode = -1;

    /** The HTTP status of the URL, or -1 when it is no HTTP URL or cannot be reached. */
    private static int responseCode(String url)
    {
        lastResponseCode = -1;
        try
        {
            Object connection = new URL(url).openConnection();
            if (connection instanceof HttpURLConnection)
                lastResponseCode = ((HttpURLConnection) connection).getResponseCode();
        }
        catch (Exception e)
        {
        }
        return lastResponseCode;
    }

    /** Whether the resource behind the URL can be opened. */
    public static boolean urlExists(String url)
    {
        try
        {
            InputStream in = new URL(url).openStream();
            in.close();
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
