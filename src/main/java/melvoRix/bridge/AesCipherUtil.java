/*
 * Encrypts and decrypts byte arrays with a symmetric cipher that takes an initialisation vector.
 * Each method wraps the raw key bytes in a SecretKeySpec and the IV bytes in an IvParameterSpec,
 * and builds the key algorithm name and cipher transformation from text produced at call time. It
 * then initialises a fresh Cipher for the requested direction and runs doFinal over the whole
 * input in one step. The two methods share no state and each call creates its own Cipher, so they
 * may be called in any order.
 */
package melvoRix.bridge;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtil {
    public static byte[] encrypt(byte[] secure, byte[] key, byte[] ivBytes)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, 
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

            IvParameterSpec iv =new IvParameterSpec(ivBytes);
            SecretKeySpec  skeySpec = new SecretKeySpec(key, LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFF9B73)));
            // transformation is decoded at runtime
            short transformationKey = (short) (RandomIntSource.nextRandomInt() ^ 0xFFFF98AF);
            // The buffer holds at most 20 code points, so a longer produced name would overflow it
            // with ArrayIndexOutOfBoundsException.
            int[] codes = new int[20];
            StringCursor iterator = new StringCursor("");
            int length = 0;
            while (iterator.hasNext()) {
                int codePoint = iterator.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Each output code point is the mapper's value at the input's index shifted back
                // by twice the key plus the position, so the same input character yields different
                // output at different positions.
                codes[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (transformationKey + transformationKey + length));
                length++;
            }
            // Only the first length entries of codes form the transformation name given to
            // Cipher.getInstance.
            Cipher cipher = Cipher.getInstance(new String(codes, 0, length));
            // A key whose length the algorithm rejects makes init throw InvalidKeyException, and
            // an unsuitable IV throws InvalidAlgorithmParameterException.
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            return cipher.doFinal(secure);
    }

    public static byte[] decrypt(byte[] secure, byte[] key, byte[] ivBytes)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, 
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

            IvParameterSpec iv =new IvParameterSpec(ivBytes);
            // key algorithm is decoded at runtime
            short offset = (short) (RandomSeed.nextSeedInt() ^ 0xE5B);
            short step = (short) (RandomSeed.nextSeedInt() ^ 0x277B);
            // Only three slots are available for the key algorithm name.
            int[] codes = new int[3];
            StringCursor iterator = new StringCursor("");
            int length = 0;
            while (iterator.hasNext()) {
                int codePoint = iterator.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Here the index shift is (position times step) XOR offset, added to the input's
                // index rather than subtracted.
                codes[length] = mapper.getValueAt(((length * step) ^ offset) + mapper.getIndexOf(codePoint));
                length++;
            }
            String algorithm = new String(codes, 0, length);
            SecretKeySpec  skeySpec = new SecretKeySpec(key, algorithm);
            int mixKey = LazyKeyHolder.getKey() ^ 0xc7ecefaa;
            // The transformation name comes from NativeUtils.decodeString with two keys, the
            // second mixing the LazyKeyHolder key with a fresh RandomIntSource value.
            Cipher cipher = Cipher.getInstance(NativeUtils.decodeString("",
                    (short) (RandomIntSource.nextRandomInt() ^ 0xfffff1ed), (short) (mixKey ^ RandomIntSource.nextRandomInt())));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            return cipher.doFinal(secure);
    }
}
