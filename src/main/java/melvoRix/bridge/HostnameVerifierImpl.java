package melvoRix.bridge;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * The hostname verifier that SslHelper sets on HTTPS connections in the "allow all" mode or when
 * hostname verification is turned off: every host name is accepted.
 */
class HostnameVerifierImpl implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
