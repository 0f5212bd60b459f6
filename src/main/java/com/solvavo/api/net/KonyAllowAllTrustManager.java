package com.solvavo.api.net;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * The trust manager of the "allow all" SSL mode: it accepts every certificate chain.
 */
public class KonyAllowAllTrustManager implements X509TrustManager {
    private static KonyAllowAllTrustManager instance;

    private KonyAllowAllTrustManager() {
    }

    public static synchronized KonyAllowAllTrustManager getInstance() {
        if (instance == null) {
            instance = new KonyAllowAllTrustManager();
        }
        return instance;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
