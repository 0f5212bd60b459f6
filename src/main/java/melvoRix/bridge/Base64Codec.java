package melvoRix.bridge;

import android.util.Base64;

/**
 * Decodes Base64 text (certificates, images and values handed over as strings).
 */
public class Base64Codec {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
