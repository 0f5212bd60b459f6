/*
 * Constants naming the Android keystore provider type and the RSA key algorithm.
 */
package melvoRix.bridge;

public interface KeyStoreConstants {
    String KEY_STORE_TYPE = "AndroidKeyStore";
    String KEY_ALGORITHM = "RSA";
}
