/*
 * Contract for a cipher working on fixed-size blocks: reset its state, report the block size, and
 * encrypt or decrypt one block between arrays at given offsets.
 */
package melvoRix.bridge;

public interface BlockCipher
{
    void reset() throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException;
    int getBlockSize();
    int encryptBlock(byte[] plainText, int plainTextOffset, byte[] cipherText, int cipherTextOffset) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;
    int decryptBlock(byte[] cipherText, int cipherTextOffset, byte[] plainText, int plainTextOffset) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;
}
