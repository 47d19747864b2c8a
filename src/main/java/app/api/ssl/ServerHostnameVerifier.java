package app.api.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

public final class ServerHostnameVerifier implements HostnameVerifier {
    public static final ServerHostnameVerifier instance = new ServerHostnameVerifier();

    /**
     * Accepts exactly one host by case-sensitive String.equals, and only when the session's
     * certificate is issued for it. A null hostname throws NullPointerException.
     */
    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        if (hostname.equals("auth.server.example")) {
            return OkHostnameVerifier.INSTANCE.verify(hostname, sslSession);
        }
        return false;
    }
}
