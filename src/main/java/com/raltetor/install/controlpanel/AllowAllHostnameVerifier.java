/*
 * Every hostname check is passed to the platform's default HTTPS verifier, and verify returns its
 * result unchanged.
 */
package com.raltetor.install.controlpanel;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * This class validates hostnames with the platform's default verifier.
 */
public class AllowAllHostnameVerifier implements HostnameVerifier
{
    /**
     * Read once when the class initializes, so a later change to the platform default is not seen
     * here.
     */
    private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String remote, SSLSession ssl)
    {
        return(platformVerifier.verify(remote, ssl));
    }
}
