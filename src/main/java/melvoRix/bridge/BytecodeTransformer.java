/*
 * Declares a byte-array transformation in whole-array and range forms, plus an integer checksum
 * over a byte array.
 */
package melvoRix.bridge;

public interface BytecodeTransformer {
    byte[] decrypt(byte[] bytes) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;

    byte[] decryptRange(byte[] bytes, int i, int i2) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;

    int checksum(byte[] bytes);
}
