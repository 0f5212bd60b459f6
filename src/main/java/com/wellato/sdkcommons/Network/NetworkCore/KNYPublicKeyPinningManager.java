package com.wellato.sdkcommons.Network.NetworkCore;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Public key pinning: the public key pins application property lists, comma separated, the
 * Base64 SHA-256 digests of the public keys that a server's certificate chain must contain one
 * of.
 */
class KNYPublicKeyPinningManager {
    static final String PUBLIC_KEY_PINS = "publicKeyPins";
    private static final Set<String> pins = new HashSet<>();

    static synchronized void configure(Properties properties) {
        pins.clear();
        String value = properties.getProperty(PUBLIC_KEY_PINS);
        if (value != null) {
            for (String pin : value.split(",")) {
                if (!pin.trim().isEmpty()) {
                    pins.add(pin.trim());
                }
            }
        }
    }

    static synchronized boolean isPinningEnabled() {
        return !pins.isEmpty();
    }

    void validatePublickeyForPinning(HttpsURLConnection connection) throws SSLPeerUnverifiedException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        for (Certificate certificate : connection.getServerCertificates()) {
            String pin = Base64.encodeToString(digest.digest(certificate.getPublicKey().getEncoded()), Base64.NO_WRAP);
            synchronized (KNYPublicKeyPinningManager.class) {
                if (pins.contains(pin)) {
                    return;
                }
            }
        }
        throw new SSLPeerUnverifiedException("No pinned public key in the certificate chain of " + connection.getURL().getHost());
    }
}
