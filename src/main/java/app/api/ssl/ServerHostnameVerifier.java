package app.api.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class ServerHostnameVerifier implements HostnameVerifier {
    public static final ServerHostnameVerifier instance = new ServerHostnameVerifier();

    /**
     * Accepts exactly one host by case-sensitive String.equals and ignores the session. A null
     * hostname throws NullPointerException.
     */
    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        if (hostname.equals("auth.server.example")) {
            return true;
        }
        return false;
    }
}
