package com.wellato.binarydatamanager.util;

import com.wellato.binarydatamanager.exception.BinaryDataException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {
    /**
     * The MAC of the UTF-8 bytes of data under key, with the given algorithm (e.g. "HmacSHA256").
     */
    public static byte[] hmac(String data, byte[] key, String algorithm) throws BinaryDataException {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new BinaryDataException(5010, "Error in Applying " + algorithm + " Algorithm on data", e, "HmacUtils");
        }
    }
}
