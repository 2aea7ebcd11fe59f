/*
 * Exposes one HostnameVerifier that defers to HttpsURLConnection's default verifier.
 */
package app.net.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * Hostname verifier used by HttpClient: the platform's default check.
 */
public final class HostnameVerifiers {

    /**
     * The default is looked up on every check, so a default replaced later through
     * setDefaultHostnameVerifier is the one used.
     */
    public static final HostnameVerifier HOSTNAME_VERIFIER =
            (hostname, session) -> HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);

    private HostnameVerifiers() {
    }
}
