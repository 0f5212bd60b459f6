package com.wellato.sdkcommons.Network.NetworkCore;

import com.wellato.sdkcommons.Logger.KNYLoggerUtility;

import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory for HTTPS calls: the platform's, or one for the TLS protocol named by the
 * TLS protocol application property.
 */
class KNYSSLSocketFactory {
    static final String TLS_PROTOCOL = "tlsProtocol";
    private static SSLSocketFactory socketFactory;

    static synchronized void configure(Properties properties) {
        String protocol = properties.getProperty(TLS_PROTOCOL);
        socketFactory = null;
        if (protocol != null && !protocol.trim().isEmpty()) {
            try {
                SSLContext sslContext = SSLContext.getInstance(protocol.trim());
                sslContext.init(null, null, null);
                socketFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
                KNYLoggerUtility.getSharedInstance().logError("Unsupported TLS protocol " + protocol + ": " + e);
            }
        }
    }

    static synchronized SSLSocketFactory getSocketFactory() {
        return socketFactory != null ? socketFactory : HttpsURLConnection.getDefaultSSLSocketFactory();
    }
}
