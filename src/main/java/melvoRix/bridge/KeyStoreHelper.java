/*
 * Creates RSA key pairs under a caller-chosen alias, then looks that alias up to encrypt with the
 * certificate's public key, to decrypt with the private key, or to turn the public key's encoded
 * bytes into a String. Almost every class and method is reached through reflection. A name is
 * rebuilt at run time into a code-point array, resolved with Class.forName and getMethod or
 * getDeclaredMethod, made accessible and invoked. InvocationTargetException is unwrapped so the
 * underlying cause propagates. encrypt, decrypt and getPublicKeyBase64 all start from
 * getPrivateKeyEntry, so an entry must already exist under the alias. Failures in the reflective
 * methods leave through sneakyThrow.
 */
package melvoRix.bridge;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import com.solvavo.android.KonyApplication;
import com.solvavo.vmintf.KonyJSVM;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

/**
 * Static-only helper that keeps no state between calls. Each operation resolves its classes and
 * methods again and reads the key store entry afresh.
 */
public class KeyStoreHelper {
    public static final String EMPTY = "";

    /**
     * Public entry point for key generation. It forwards the alias, the three option strings, the
     * key size and the exponent to createKeysM, while context and keyName are not passed on. When
     * the three declared checked exceptions arise during generation, createKeysM wraps them in
     * RuntimeException before they get here.
     */
    public static void createKeyPair(final Context context, final String keyName, final String alias, final String builderOption, final String digest, final String listOption, final int keySize, final int publicExponent) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        createKeysM(alias, builderOption, digest, listOption, keySize, publicExponent);
    }

    /**
     * Builds a KeyPairGeneratorSpec for the alias, needing the Context for its builder. The spec
     * holds an X.500 subject, an RSA parameter spec, serial number 1 and a fixed validity window.
     * It then drives a reflectively obtained KeyPairGenerator with a one-argument call taking that
     * spec, followed by a no-argument call.
     */
    static void createLegacyKeyPair(final Context context, final String alias, final int keySize, final int publicExponent) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        try {
            // GregorianCalendar months are zero-based, so month 0 is the first month of the year.
            // These two calendars only feed setStartDate and setEndDate below.
            Calendar start = new GregorianCalendar(1970, 0, 1);
            Calendar end = new GregorianCalendar(2048, 0, 1);
            KeyPairGeneratorSpec.Builder keySpecBuilder = new KeyPairGeneratorSpec.Builder(context).setAlias(alias);
            StringBuilder subjectBuilder = new StringBuilder();

            // Each obfuscated name is decoded character by character with a per-call key.
            short subjectKey = (short) (LazyKeyHolder.getKey() ^ 0x467f);
            // Capacity 3: the rebuilt prefix may hold at most three code points, or the write in
            // the loop throws ArrayIndexOutOfBoundsException.
            int[] subjectChars = new int[3];
            StringCursor subjectReader = new StringCursor("");
            int subjectLength = 0;
            // subjectLength serves as both the next write position and, after the loop, the number
            // of code points filled. The loop ends when the cursor reports nothing left.
            while (subjectReader.hasNext()) {
                int codePoint = subjectReader.next();
                // The codec is chosen per code point, so characters of one string may go through
                // different codecs. Each index is looked up and mapped back with the same codec
                // instance.
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // The shift is computed in int because the short key is promoted, so three keys
                // plus the position cannot overflow a short. For example, a key of 5 at position 2
                // moves the index back by 17.
                subjectChars[subjectLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (subjectKey + subjectKey + subjectKey + subjectLength));
                subjectLength++;
            }
            // The subject is the rebuilt prefix directly followed by the alias, with no separator
            // added here.
            String subjectName = subjectBuilder.append(new String(subjectChars, 0, subjectLength)).append(alias).toString();
            // X500Principal throws IllegalArgumentException when the combined string is not a
            // valid distinguished name, so an unusual alias can fail at this point.
            KeyPairGeneratorSpec.Builder subjectSpecBuilder = keySpecBuilder.setSubject(new X500Principal(subjectName));
            BigInteger exponent = BigInteger.valueOf(publicExponent);
            // keySize and the exponent go into one RSAKeyGenParameterSpec. BigInteger.valueOf
            // keeps the int's sign, so a negative publicExponent arrives negative.
            subjectSpecBuilder.setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(keySize, exponent));
            // Every key made on this path carries serial number 1, whatever the alias.
            subjectSpecBuilder.setSerialNumber(BigInteger.valueOf(1L));
            subjectSpecBuilder.setStartDate(start.getTime()).setEndDate(end.getTime());
            // builtKeySpec is the only thing kept from the builders; it becomes the sole argument
            // of the reflective call on the generator further down.
            KeyPairGeneratorSpec builtKeySpec = subjectSpecBuilder.build();

            // Key and offset come from two separate SeedGenerator calls and are both cut to 16
            // bits by the short cast.
            short typeKey = (short) (SeedGenerator.getSeedInt() ^ 0x2297);
            short typeOffset = (short) (SeedGenerator.getSeedInt() ^ 0x734b);
            int[] typeChars = new int[3];
            StringCursor typeReader = new StringCursor("");
            int typeLength = 0;
            while (typeReader.hasNext()) {
                int codePoint = typeReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // Here the shift is added rather than subtracted: key plus position, minus the
                // offset. With key 10, offset 4 and position 1, the index moves forward by 7.
                typeChars[typeLength] = codec.getValueAt(typeKey + typeLength + codec.getIndexOf(codePoint) - typeOffset);
                typeLength++;
            }
            String instanceType = new String(typeChars, 0, typeLength);
            String instanceSource = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x57dc));
            // A ClassNotFoundException from this lookup is not caught locally. It reaches the
            // outer catch and leaves unchanged through sneakyThrow.
            Class<?> factoryClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x49a7)));
            // Two parameter types are resolved below so that getDeclaredMethod can pick the exact
            // overload by signature.
            Class<?>[] factoryParamTypes = new Class[2];

            short firstParamKey = (short) (RandomSeed.nextSeedInt() ^ 0x73fd);
            int[] firstParamChars = new int[16];
            StringCursor firstParamReader = new StringCursor("");
            int firstParamLength = 0;
            while (firstParamReader.hasNext()) {
                int codePoint = firstParamReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // Forward shift of three keys plus the position: key 4 adds 12 at position 0 and
                // 15 at position 3.
                firstParamChars[firstParamLength] = codec.getValueAt(firstParamKey + firstParamKey + firstParamKey + firstParamLength + codec.getIndexOf(codePoint));
                firstParamLength++;
            }
            factoryParamTypes[0] = Class.forName(new String(firstParamChars, 0, firstParamLength));

            short secondParamKey = (short) (LazyKeyHolder.getKey() ^ 0x5eb5);
            short secondParamOffset = (short) (LazyKeyHolder.getKey() ^ 0x3a96);
            int[] secondParamChars = new int[16];
            StringCursor secondParamReader = new StringCursor("");
            int secondParamLength = 0;
            while (secondParamReader.hasNext()) {
                int codePoint = secondParamReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // Key, position and offset are all subtracted. Key 6 and offset 2 at position 1
                // move the index back by 9.
                secondParamChars[secondParamLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (secondParamKey + secondParamLength) - secondParamOffset);
                secondParamLength++;
            }
            factoryParamTypes[1] = Class.forName(new String(secondParamChars, 0, secondParamLength));
            // Argument order must match factoryParamTypes: instanceType fills the first parameter
            // and instanceSource the second.
            Object[] factoryArgs = {instanceType, instanceSource};

            short factoryNameKey = (short) (LazyKeyHolder.getKey() ^ 0x2c95);
            short factoryNameStep = (short) (LazyKeyHolder.getKey() ^ 0x7993);
            int[] factoryNameChars = new int[11];
            StringCursor factoryNameReader = new StringCursor("");
            int factoryNameLength = 0;
            while (factoryNameReader.hasNext()) {
                int codePoint = factoryNameReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // Java binds * and + before ^, so the shift is VALUES[i % length] ^ (i * step +
                // key). With step 3 and key 1 at position 2, the table entry is XORed with 7. The
                // modulo cycles through KeyTable.VALUES so names longer than the table still work.
                factoryNameChars[factoryNameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.VALUES[factoryNameLength % KeyTable.VALUES.length] ^ factoryNameLength * factoryNameStep + factoryNameKey));
                factoryNameLength++;
            }
            // getDeclaredMethod only finds a method declared on factoryClass itself, not an
            // inherited one, and the parameter types must match exactly.
            Method factoryMethod = factoryClass.getDeclaredMethod(new String(factoryNameChars, 0, factoryNameLength), factoryParamTypes);
            Object factoryResult;
            try {
                // setAccessible lets invoke succeed even when getDeclaredMethod returned a
                // non-public method.
                factoryMethod.setAccessible(true);
                // The null receiver only works because the target is static; an instance method
                // would make invoke throw NullPointerException.
                factoryResult = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping means the caller sees the factory's own exception type instead of the
                // reflection wrapper.
                throw e.getCause();
            }
            // This cast is the only check that the factory produced a KeyPairGenerator; anything
            // else fails with ClassCastException.
            KeyPairGenerator generator = (KeyPairGenerator) factoryResult;

            Class<?> specOwnerClass = Class.forName(ReflectionHelper.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x1f39)));
            Class<?>[] specParamTypes = new Class[1];
            short specTypeKey = (short) (LazyKeyHolder.getKey() ^ 0x4bf1);
            short specTypeStep = (short) (LazyKeyHolder.getKey() ^ 0x5310);
            int[] specTypeChars = new int[41];
            StringCursor specTypeReader = new StringCursor("");
            int specTypeLength = 0;
            while (specTypeReader.hasNext()) {
                int codePoint = specTypeReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int value = codec.getIndexOf(codePoint);
                // The parentheses close after the XOR, so the table entry is XORed with key + key
                // + i * step and the index is added afterwards. Key 3 and step 2 at position 4
                // give 14 before the XOR.
                specTypeChars[specTypeLength] = codec.getValueAt((KeyTable.VALUES[specTypeLength % KeyTable.VALUES.length] ^ specTypeKey + specTypeKey + specTypeLength * specTypeStep) + value);
                specTypeLength++;
            }
            specParamTypes[0] = Class.forName(new String(specTypeChars, 0, specTypeLength));
            Object[] specArgs = {builtKeySpec};

            // Casting to short keeps only the low 16 bits, so the leading ffff of the mask does
            // not affect the key.
            short specNameKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8fde);
            short specNameOffset = (short) (LazyKeyHolder.getKey() ^ 0xffffc8f0);
            int[] specNameChars = new int[10];
            StringCursor specNameReader = new StringCursor("");
            int specNameLength = 0;
            while (specNameReader.hasNext()) {
                int codePoint = specNameReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // The position is subtracted and the offset added back: key 9 and offset 4 at
                // position 1 shift the index by -6.
                specNameChars[specNameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (specNameKey + specNameLength) + specNameOffset);
                specNameLength++;
            }
            // Unlike getDeclaredMethod above, getMethod searches public methods, including
            // inherited ones.
            Method specMethod = specOwnerClass.getMethod(new String(specNameChars, 0, specNameLength), specParamTypes);
            try {
                specMethod.setAccessible(true);
                // The spec is applied to the generator here, and this must happen before the
                // no-argument call further down.
                specMethod.invoke(generator, specArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            short finishClassKey = (short) (RandomSource.nextInt() ^ 0x7ed);
            short finishClassStep = (short) (RandomSource.nextInt() ^ 0x26e9);
            int[] finishClassChars = new int[30];
            StringCursor finishClassReader = new StringCursor("");
            int finishClassLength = 0;
            while (finishClassReader.hasNext()) {
                int codePoint = finishClassReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // Multiplication binds before XOR, so the shift is (i * step) ^ key. Step 5 and
                // key 2 at position 3 give 15 ^ 2 = 13.
                finishClassChars[finishClassLength] = codec.getValueAt((finishClassLength * finishClassStep ^ finishClassKey) + codec.getIndexOf(codePoint));
                finishClassLength++;
            }
            Class<?> finishOwnerClass = Class.forName(new String(finishClassChars, 0, finishClassLength));
            Class<?>[] finishParamTypes = new Class[0];
            Object[] finishArgs = new Object[0];
            // This rebuild goes through NativeUtils.decodeString, which takes two keys, instead of
            // a local loop.
            Method finishMethod = finishOwnerClass.getMethod(NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x6b),
                    (short) (SeedGenerator.getSeedInt() ^ 0x6acb)), finishParamTypes);
            try {
                finishMethod.setAccessible(true);
                // The value returned by this call is dropped. The method returns normally only
                // once this call completes without throwing.
                finishMethod.invoke(generator, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            // Anything thrown above, whether a reflection failure, an unwrapped cause or a checked
            // exception, leaves here unchanged and undeclared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Newer generation path. It obtains a KeyPairGenerator through a static two-parameter factory
     * and builds a KeyGenParameterSpec for the alias with encrypt and decrypt purposes, the
     * optional list and digest options, the RSA size and exponent, and builderOption. It then
     * applies that spec to the generator and makes a no-argument call on it.
     */
    static void createKeysM(final String alias, final String builderOption, final String digest, final String listOption, final int keySize, final int publicExponent) {
        try {
            String instanceType = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x730f));
            String instanceSource = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x97e));
            // All three names are rebuilt before the inner try, so failures here skip the three
            // checked-exception handlers and go straight to the outer catch.
            String factoryClassName = ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffc02b));
            try {
                Class<?> factoryClass = Class.forName(factoryClassName);
                Class<?>[] factoryParamTypes = new Class[2];

                short firstParamKey = (short) (RandomSource.nextInt() ^ 0x753f);
                int[] firstParamChars = new int[16];
                StringCursor firstParamReader = new StringCursor("");
                int firstParamLength = 0;
                while (firstParamReader.hasNext()) {
                    int codePoint = firstParamReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    int value = codec.getIndexOf(codePoint);
                    // The table entry is XORed with (2 * key + i) before the index is added; key 1
                    // at position 2 gives 4 as the XOR operand.
                    firstParamChars[firstParamLength] = codec.getValueAt((KeyTable.VALUES[firstParamLength % KeyTable.VALUES.length] ^ firstParamKey + firstParamKey + firstParamLength) + value);
                    firstParamLength++;
                }
                String firstParamTypeName = new String(firstParamChars, 0, firstParamLength);
                factoryParamTypes[0] = Class.forName(firstParamTypeName);

                String secondParamTypeName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x659b),
                        (short) (LazyKeyHolder.getKey() ^ 0x26e1));
                factoryParamTypes[1] = Class.forName(secondParamTypeName);
                // The two factory arguments follow the same order as the resolved parameter types.
                Object[] factoryArgs = new Object[]{instanceType, instanceSource};

                String factoryMethodName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x33f5));
                Method factoryMethod = factoryClass.getDeclaredMethod(factoryMethodName, factoryParamTypes);
                Object factoryResult;
                try {
                    factoryMethod.setAccessible(true);
                    // The factory method is static, so the receiver is null.
                    factoryResult = factoryMethod.invoke(null, factoryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The generator is only used through reflection below; this cast is where a wrong
                // factory result would surface.
                KeyPairGenerator generator = (KeyPairGenerator) factoryResult;

                // The purposes are combined with bitwise OR, so the single key is allowed for both
                // encryption and decryption.
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
                // TextUtils.isEmpty is true for null and for zero length, so each optional string
                // is skipped when absent. Otherwise it is passed on as a one-element array.
                if (!TextUtils.isEmpty(listOption)) {
                    KeyGenParamsCompat.applyStringArray(builder, new String[]{listOption});
                }
                if (!TextUtils.isEmpty(digest)) {
                    KeyGenSpecHelper3.applyStringArray(builder, new String[]{digest});
                }
                // The calls nest inside out: the RSA spec is applied first, then builderOption as
                // a one-element array, then the builder is turned into the spec. builderOption has
                // no emptiness check, so null reaches the helper as is.
                KeyGenParameterSpec spec = KeyGenSpecHelper.buildKeyGenSpec(KeyGenSpecHelper4.invokeBuilderMethod(
                        KeyGenSpecInvoker.applySpec(builder, new RSAKeyGenParameterSpec(keySize, BigInteger.valueOf(publicExponent))),
                        new String[]{builderOption}));

                short specClassKey = (short) (LazyKeyHolder.getKey() ^ 0x71a8);
                int[] specClassChars = new int[30];
                StringCursor specClassReader = new StringCursor("");
                int specClassLength = 0;
                while (specClassReader.hasNext()) {
                    int codePoint = specClassReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // Three keys plus the position are subtracted: key 2 at position 5 moves the
                    // index back by 11.
                    specClassChars[specClassLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (specClassKey + specClassKey + specClassKey + specClassLength));
                    specClassLength++;
                }
                String specOwnerClassName = new String(specClassChars, 0, specClassLength);
                Class<?> specOwnerClass = Class.forName(specOwnerClassName);
                Class<?>[] specParamTypes = new Class[1];

                String specTypeName = NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0x6fc5), (short) (LazyKeyHolder.getKey() ^ 0x4848));
                specParamTypes[0] = Class.forName(specTypeName);
                // The fully built spec is the only argument to the generator call below.
                Object[] specArgs = new Object[]{spec};

                short specNameKey = (short) (SeedGenerator.getSeedInt() ^ 0x1fad);
                int[] specNameChars = new int[10];
                StringCursor specNameReader = new StringCursor("");
                int specNameLength = 0;
                while (specNameReader.hasNext()) {
                    int codePoint = specNameReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // The subtracted amount is VALUES[i % length] ^ (key + i), since + binds
                    // before ^.
                    specNameChars[specNameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.VALUES[specNameLength % KeyTable.VALUES.length] ^ specNameKey + specNameLength));
                    specNameLength++;
                }
                String specMethodName = new String(specNameChars, 0, specNameLength);
                Method specMethod = specOwnerClass.getMethod(specMethodName, specParamTypes);
                try {
                    specMethod.setAccessible(true);
                    // Applies the spec to the generator; it must happen before the no-argument
                    // call that follows.
                    specMethod.invoke(generator, specArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                short finishClassKey = (short) (LazyKeyHolder.getKey() ^ 0xffffdeaf);
                int[] finishClassChars = new int[30];
                StringCursor finishClassReader = new StringCursor("");
                int finishClassLength = 0;
                while (finishClassReader.hasNext()) {
                    int codePoint = finishClassReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // Simple forward shift of key plus position: key 7 at position 2 adds 9.
                    finishClassChars[finishClassLength] = codec.getValueAt(finishClassKey + finishClassLength + codec.getIndexOf(codePoint));
                    finishClassLength++;
                }
                String finishOwnerClassName = new String(finishClassChars, 0, finishClassLength);
                Class<?> finishOwnerClass = Class.forName(finishOwnerClassName);
                Class<?>[] finishParamTypes = new Class[0];
                Object[] finishArgs = new Object[0];

                String finishMethodName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x352a));
                Method finishMethod = finishOwnerClass.getMethod(finishMethodName, finishParamTypes);
                try {
                    finishMethod.setAccessible(true);
                    // The return value is discarded, as in createLegacyKeyPair.
                    finishMethod.invoke(generator, finishArgs);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (NoSuchProviderException e) {
                throw new RuntimeException(e);
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (InvalidAlgorithmParameterException e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Encrypts data with the public key from the certificate of the alias's private key entry. It
     * returns the cipher output in one piece. A missing or wrongly typed entry fails in
     * getPrivateKeyEntry before any cipher work.
     */
    public static byte[] encrypt(final String alias, final String transformation, final byte[] data) throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, Exception {
        try {
            KeyStore.PrivateKeyEntry entry = getPrivateKeyEntry(alias);

            short entryClassKey = (short) (LazyKeyHolder.getKey() ^ 0xffffbf78);
            short entryClassStep = (short) (LazyKeyHolder.getKey() ^ 0xffffbb0c);
            int[] entryClassChars = new int[38];
            StringCursor entryClassReader = new StringCursor("");
            int entryClassLength = 0;
            while (entryClassReader.hasNext()) {
                int codePoint = entryClassReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int value = codec.getIndexOf(codePoint);
                // Same operand shape as in createLegacyKeyPair's spec-type rebuild: the table
                // entry XOR (2 * key + i * step), plus the index.
                entryClassChars[entryClassLength] = codec.getValueAt((KeyTable.VALUES[entryClassLength % KeyTable.VALUES.length] ^ entryClassKey + entryClassKey + entryClassLength * entryClassStep) + value);
                entryClassLength++;
            }
            Class<?> privateKeyEntryClass = Class.forName(new String(entryClassChars, 0, entryClassLength));
            Class<?>[] certificateParamTypes = new Class[0];
            Object[] certificateMethodParams = new Object[0];
            Method certificateMethod = privateKeyEntryClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffe6c6),
                    (short) (LazyKeyHolder.getKey() ^ 0xffff9ba3)), certificateParamTypes);
            Object certificateResult;
            try {
                certificateMethod.setAccessible(true);
                // The no-argument method runs on the entry, and its result is cast to Certificate
                // below.
                certificateResult = certificateMethod.invoke(entry, certificateMethodParams);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Certificate certificate = (Certificate) certificateResult;

            short certClassKey = (short) (LazyKeyHolder.getKey() ^ 0x3dcd);
            short certClassStep = (short) (LazyKeyHolder.getKey() ^ 0x1800);
            int[] certClassChars = new int[30];
            StringCursor certClassReader = new StringCursor("");
            int certClassLength = 0;
            while (certClassReader.hasNext()) {
                int codePoint = certClassReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // (i * step) ^ key is added to the index; key 1 and step 0 give a constant forward
                // shift of 1 at every position.
                certClassChars[certClassLength] = codec.getValueAt((certClassLength * certClassStep ^ certClassKey) + codec.getIndexOf(codePoint));
                certClassLength++;
            }
            Class<?> certClass = Class.forName(new String(certClassChars, 0, certClassLength));
            Class<?>[] publicKeyParamTypes = new Class[0];
            Object[] publicKeyMethodParams = new Object[0];
            Method publicKeyMethod = certClass.getMethod(NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x3e92),
                    (short) (RandomSeed.nextSeedInt() ^ 0x4648)), publicKeyParamTypes);
            Object publicKeyResult;
            try {
                publicKeyMethod.setAccessible(true);
                // The certificate is the receiver here, and the result must be a PublicKey or the
                // cast below fails.
                publicKeyResult = publicKeyMethod.invoke(certificate, publicKeyMethodParams);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            PublicKey publicKey = (PublicKey) publicKeyResult;

            // transformation goes straight to Cipher.getInstance, so an unknown name fails here
            // with NoSuchAlgorithmException or NoSuchPaddingException.
            Cipher cipher = Cipher.getInstance(transformation);
            // Encrypting with the public key means the result is reversed by decrypt, which uses
            // the private key of the same entry.
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // A single doFinal call handles the whole input; the cipher object is local and not
            // reused after this call.
            return cipher.doFinal(data);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks up the entry for alias through reflectively resolved key store calls and returns it
     * only if it is a KeyStore.PrivateKeyEntry. It rebuilds two message texts and a tag first so
     * every failure path can pass them to KonyApplication.rz().Wcz before throwing
     * RuntimeException.
     */
    private static KeyStore.PrivateKeyEntry getPrivateKeyEntry(final String alias) throws Exception {
        try {
            short wrongTypeKey = (short) (RandomSeed.nextSeedInt() ^ 0x63bb);
            int[] wrongTypeChars = new int[43];
            StringCursor wrongTypeReader = new StringCursor("");
            int wrongTypeLength = 0;
            while (wrongTypeReader.hasNext()) {
                int codePoint = wrongTypeReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // (key ^ i) is added to the index; the array allows at most 43 code points.
                wrongTypeChars[wrongTypeLength] = codec.getValueAt((wrongTypeKey ^ wrongTypeLength) + codec.getIndexOf(codePoint));
                wrongTypeLength++;
            }
            String wrongTypeMessage = new String(wrongTypeChars, 0, wrongTypeLength);
            String missingEntryMessage = LibraryLocator.decodeLiteral("",
                    (short) (SeedGenerator.getSeedInt() ^ 0x7aa4));
            // logTag is passed as the second argument in all three Wcz calls below.
            String logTag = ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffd236));

            short storeArgKey = (short) (LazyKeyHolder.getKey() ^ 0x443f);
            int[] storeArgChars = new int[15];
            StringCursor storeArgReader = new StringCursor("");
            int storeArgLength = 0;
            while (storeArgReader.hasNext()) {
                int codePoint = storeArgReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int value = codec.getIndexOf(codePoint);
                storeArgChars[storeArgLength] = codec.getValueAt((KeyTable.VALUES[storeArgLength % KeyTable.VALUES.length] ^ storeArgKey + storeArgKey + storeArgLength) + value);
                storeArgLength++;
            }
            // storeArg is the sole argument to the static store lookup further down.
            String storeArg = new String(storeArgChars, 0, storeArgLength);
            String storeClassName = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x6e6d),
                    (short) (SeedGenerator.getSeedInt() ^ 0x410c));

            // Any failure while looking up the entry is logged and wrapped below.
            Throwable failure;
            // The labeled block stands in for nested try statements. Each step either succeeds and
            // falls through or stores its exception in failure and breaks out. Reading failure
            // after the block compiles because every exit from it except the return assigns
            // failure first.
            lookup: {
                Class<?> storeClass;
                Class<?>[] storeParamTypes;
                try {
                    storeClass = Class.forName(storeClassName);
                    storeParamTypes = new Class[1];
                } catch (Exception error) {
                    failure = error;
                    break lookup;
                }

                short storeParamKey = (short) (RandomSource.nextInt() ^ 0x1af5);
                int[] storeParamChars = new int[16];
                StringCursor storeParamReader = new StringCursor("");
                int storeParamLength = 0;
                while (storeParamReader.hasNext()) {
                    int codePoint = storeParamReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // Forward shift of two keys plus the position: key 3 at position 1 adds 7.
                    storeParamChars[storeParamLength] = codec.getValueAt(storeParamKey + storeParamKey + storeParamLength + codec.getIndexOf(codePoint));
                    storeParamLength++;
                }
                String storeParamTypeName = new String(storeParamChars, 0, storeParamLength);
                Object[] methodGetInstanceParams;
                try {
                    storeParamTypes[0] = Class.forName(storeParamTypeName);
                    methodGetInstanceParams = new Object[]{storeArg};
                } catch (Exception error) {
                    failure = error;
                    break lookup;
                }

                short instanceNameKey = (short) (LazyKeyHolder.getKey() ^ 0x29cb);
                int[] instanceNameChars = new int[11];
                StringCursor instanceNameReader = new StringCursor("");
                int instanceNameLength = 0;
                while (instanceNameReader.hasNext()) {
                    int codePoint = instanceNameReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // Three keys plus the position are subtracted, as in createLegacyKeyPair's
                    // subject rebuild.
                    instanceNameChars[instanceNameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (instanceNameKey + instanceNameKey + instanceNameKey + instanceNameLength));
                    instanceNameLength++;
                }
                String instanceMethodName = new String(instanceNameChars, 0, instanceNameLength);
                KeyStore keyStore;
                try {
                    Method methodGetInstance = storeClass.getDeclaredMethod(instanceMethodName, storeParamTypes);
                    Object instanceResult;
                    try {
                        methodGetInstance.setAccessible(true);
                        // A null receiver, so this lookup must be static; its result is cast to
                        // KeyStore.
                        instanceResult = methodGetInstance.invoke(null, methodGetInstanceParams);
                    } catch (InvocationTargetException invocationError) {
                        // If the cause is an Error rather than an Exception, the catch below does
                        // not take it. It then bypasses the Wcz path and leaves through the outer
                        // catch.
                        throw invocationError.getCause();
                    }
                    keyStore = (KeyStore) instanceResult;
                } catch (Exception error) {
                    failure = error;
                    break lookup;
                }

                String initOwnerClassName = NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x60d3),
                        (short) (RandomSeed.nextSeedInt() ^ 0x1282));
                Class<?> initOwnerClass;
                Class<?>[] initParamTypes;
                try {
                    initOwnerClass = Class.forName(initOwnerClassName);
                    initParamTypes = new Class[1];
                } catch (Exception error) {
                    failure = error;
                    break lookup;
                }

                String initParamTypeName = LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0x4051));
                Object[] initMethodParams;
                try {
                    initParamTypes[0] = Class.forName(initParamTypeName);
                    // The single argument is null; its type is still resolved so that getMethod
                    // picks the intended one-parameter overload.
                    initMethodParams = new Object[]{null};
                } catch (Exception error) {
                    failure = error;
                    break lookup;
                }

                short initNameKey = (short) (LazyKeyHolder.getKey() ^ 0x4434);
                int[] initNameChars = new int[4];
                StringCursor initNameReader = new StringCursor("");
                int initNameLength = 0;
                while (initNameReader.hasNext()) {
                    int codePoint = initNameReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    initNameChars[initNameLength] = codec.getValueAt(initNameKey + initNameLength + codec.getIndexOf(codePoint));
                    initNameLength++;
                }
                String initMethodName = new String(initNameChars, 0, initNameLength);
                try {
                    Method initMethod = initOwnerClass.getMethod(initMethodName, initParamTypes);
                    try {
                        initMethod.setAccessible(true);
                        // This call runs on the key store obtained above, and it must come before
                        // the entry lookup.
                        initMethod.invoke(keyStore, initMethodParams);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getCause();
                    }
                } catch (Exception error) {
                    failure = error;
                    break lookup;
                }

                String entryOwnerClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff8dd4));
                Class<?> entryOwnerClass;
                Class<?>[] entryParamTypes;
                try {
                    entryOwnerClass = Class.forName(entryOwnerClassName);
                    entryParamTypes = new Class[2];
                } catch (Exception error) {
                    failure = error;
                    break lookup;
                }

                short firstEntryParamKey = (short) (RandomSeed.nextSeedInt() ^ 0x4c80);
                short firstEntryParamOffset = (short) (RandomSeed.nextSeedInt() ^ 0x1cf1);
                int[] firstEntryParamChars = new int[16];
                StringCursor firstEntryParamReader = new StringCursor("");
                int firstEntryParamLength = 0;
                while (firstEntryParamReader.hasNext()) {
                    int codePoint = firstEntryParamReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // Key, position and offset are all subtracted, the same form as
                    // createLegacyKeyPair's second parameter rebuild.
                    firstEntryParamChars[firstEntryParamLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (firstEntryParamKey + firstEntryParamLength) - firstEntryParamOffset);
                    firstEntryParamLength++;
                }
                String firstEntryParamTypeName = new String(firstEntryParamChars, 0, firstEntryParamLength);
                try {
                    entryParamTypes[0] = Class.forName(firstEntryParamTypeName);
                } catch (Exception error) {
                    failure = error;
                    break lookup;
                }

                short secondEntryParamKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8d49);
                short secondEntryParamStep = (short) (LazyKeyHolder.getKey() ^ 0xffffe369);
                int[] secondEntryParamChars = new int[42];
                StringCursor secondEntryParamReader = new StringCursor("");
                int secondEntryParamLength = 0;
                while (secondEntryParamReader.hasNext()) {
                    int codePoint = secondEntryParamReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // The subtracted amount is VALUES[i % length] ^ (i * step + key).
                    secondEntryParamChars[secondEntryParamLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.VALUES[secondEntryParamLength % KeyTable.VALUES.length] ^ secondEntryParamLength * secondEntryParamStep + secondEntryParamKey));
                    secondEntryParamLength++;
                }
                String secondEntryParamTypeName = new String(secondEntryParamChars, 0, secondEntryParamLength);
                Object[] entryMethodParams;
                try {
                    entryParamTypes[1] = Class.forName(secondEntryParamTypeName);
                    // The entry lookup receives the alias and a null second argument.
                    entryMethodParams = new Object[]{alias, null};
                } catch (Exception error) {
                    failure = error;
                    break lookup;
                }

                short entryNameKey = (short) (LazyKeyHolder.getKey() ^ 0xffff9740);
                int[] entryNameChars = new int[8];
                StringCursor entryNameReader = new StringCursor("");
                int entryNameLength = 0;
                while (entryNameReader.hasNext()) {
                    int codePoint = entryNameReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // The subtracted amount is key ^ i: key 6 at position 3 gives 5.
                    entryNameChars[entryNameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (entryNameKey ^ entryNameLength));
                    entryNameLength++;
                }
                String entryMethodName = new String(entryNameChars, 0, entryNameLength);
                try {
                    Method entryMethod = entryOwnerClass.getMethod(entryMethodName, entryParamTypes);
                    Object entryResult;
                    try {
                        entryMethod.setAccessible(true);
                        entryResult = entryMethod.invoke(keyStore, entryMethodParams);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getCause();
                    }
                    KeyStore.Entry entry = (KeyStore.Entry) entryResult;
                    // A null entry means nothing is stored under the alias, and the message text
                    // is followed by the alias.
                    if (entry == null) {
                        KonyApplication.rz().Wcz(2, logTag, missingEntryMessage + alias);
                        // This RuntimeException is caught by the catch (Exception) just below. It
                        // is passed to Wcz a second time and reaches the caller wrapped in another
                        // RuntimeException.
                        throw new RuntimeException(missingEntryMessage + alias);
                    }
                    // Any other entry kind, such as a KeyStore.SecretKeyEntry, is rejected here
                    // instead of failing on a cast.
                    if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                        KonyApplication.rz().Wcz(2, logTag, wrongTypeMessage + alias);
                        throw new RuntimeException(wrongTypeMessage + alias);
                    }
                    // Success is the only way out of the labeled block without assigning failure.
                    return (KeyStore.PrivateKeyEntry) entry;
                } catch (Exception error) {
                    failure = error;
                }
            }
            // String concatenation turns a null localized message into the text null instead of
            // passing null to Wcz.
            KonyApplication.rz().Wcz(2, logTag, "" + failure.getLocalizedMessage());
            // The original failure is kept as the cause.
            throw new RuntimeException(failure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decrypts data with the private key of the alias's entry. It returns either a String or the
     * result of KonyJSVM.createJSObject, depending on asJsObject.
     */
    public static Object decrypt(final String alias, final String transformation, final byte[] data, final boolean asJsObject) throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, Exception {
        try {
            KeyStore.PrivateKeyEntry entry = getPrivateKeyEntry(alias);

            short entryClassKey = (short) (RandomSeed.nextSeedInt() ^ 0xe11);
            short entryClassOffset = (short) (RandomSeed.nextSeedInt() ^ 0x68c5);
            int[] entryClassChars = new int[38];
            StringCursor entryClassReader = new StringCursor("");
            int entryClassLength = 0;
            while (entryClassReader.hasNext()) {
                int codePoint = entryClassReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // Key, position and offset are all subtracted; the array allows at most 38 code
                // points.
                entryClassChars[entryClassLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (entryClassKey + entryClassLength) - entryClassOffset);
                entryClassLength++;
            }
            Class<?> privateKeyEntryClass = Class.forName(new String(entryClassChars, 0, entryClassLength));
            Class<?>[] privateKeyParamTypes = new Class[0];
            Object[] privateKeyGetParams = new Object[0];

            short keyNameKey = (short) (SeedGenerator.getSeedInt() ^ 0x25c1);
            short keyNameStep = (short) (SeedGenerator.getSeedInt() ^ 0x3554);
            int[] keyNameChars = new int[13];
            StringCursor keyNameReader = new StringCursor("");
            int keyNameLength = 0;
            while (keyNameReader.hasNext()) {
                int codePoint = keyNameReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // The subtracted amount is VALUES[i % length] ^ (i * step + key), the same form as
                // the factory name in createLegacyKeyPair.
                keyNameChars[keyNameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.VALUES[keyNameLength % KeyTable.VALUES.length] ^ keyNameLength * keyNameStep + keyNameKey));
                keyNameLength++;
            }
            Method privateKeyGetMethod = privateKeyEntryClass.getMethod(new String(keyNameChars, 0, keyNameLength), privateKeyParamTypes);
            Object privateKeyResult;
            try {
                privateKeyGetMethod.setAccessible(true);
                // The entry is the receiver, and the result must be a PrivateKey for the cast
                // below.
                privateKeyResult = privateKeyGetMethod.invoke(entry, privateKeyGetParams);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            PrivateKey privateKey = (PrivateKey) privateKeyResult;

            Cipher cipher = Cipher.getInstance(transformation);
            // The cipher is set up with the private key, the counterpart of the public key used in
            // encrypt.
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // With asJsObject set, the decrypted bytes are passed unchanged as the single argument
            // of KonyJSVM.createJSObject, under a rebuilt type name. doFinal runs exactly once on
            // either branch.
            if (asJsObject) {
                Object[] jsObjectParams = {cipher.doFinal(data)};
                short jsTypeKey = (short) (LazyKeyHolder.getKey() ^ 0xbfc);
                int[] jsTypeChars = new int[19];
                StringCursor jsTypeReader = new StringCursor("");
                int jsTypeLength = 0;
                while (jsTypeReader.hasNext()) {
                    int codePoint = jsTypeReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // The subtracted amount is key ^ i, the same form as the entry method name in
                    // getPrivateKeyEntry.
                    jsTypeChars[jsTypeLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (jsTypeKey ^ jsTypeLength));
                    jsTypeLength++;
                }
                return KonyJSVM.createJSObject(new String(jsTypeChars, 0, jsTypeLength), jsObjectParams);
            }
            // new String(byte[]) uses the platform default charset, so plaintext that is not text
            // in that charset may not convert back to the same bytes.
            return new String(cipher.doFinal(data));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fetches the alias's certificate and public key, then passes the key's encoded bytes and the
     * int 2 to a static (byte[], int) method. The String it returns is handed back. A missing
     * entry fails in getPrivateKeyEntry first.
     */
    public static String getPublicKeyBase64(final String alias) throws Exception {
        try {
            KeyStore.PrivateKeyEntry entry = getPrivateKeyEntry(alias);
            Class<?> privateKeyEntryClass = Class.forName(NativeUtils.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x3812), (short) (LazyKeyHolder.getKey() ^ 0x242b)));
            Class<?>[] certificateParamTypes = new Class[0];
            Object[] certificateMethodParams = new Object[0];

            short certNameKey = (short) (LazyKeyHolder.getKey() ^ 0xffffde88);
            short certNameOffset = (short) (LazyKeyHolder.getKey() ^ 0xffffc827);
            int[] certNameChars = new int[14];
            StringCursor certNameReader = new StringCursor("");
            int certNameLength = 0;
            while (certNameReader.hasNext()) {
                int codePoint = certNameReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // The position is subtracted and the offset added back: key 8 and offset 3 at
                // position 2 shift the index by -7.
                certNameChars[certNameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (certNameKey + certNameLength) + certNameOffset);
                certNameLength++;
            }
            Method methodGetCertMethod = privateKeyEntryClass.getMethod(new String(certNameChars, 0, certNameLength), certificateParamTypes);
            Object certificateResult;
            try {
                methodGetCertMethod.setAccessible(true);
                certificateResult = methodGetCertMethod.invoke(entry, certificateMethodParams);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Certificate certificate = (Certificate) certificateResult;

            short certClassKey = (short) (LazyKeyHolder.getKey() ^ 0x34ec);
            short certClassStep = (short) (LazyKeyHolder.getKey() ^ 0x571a);
            int[] certClassChars = new int[30];
            StringCursor certClassReader = new StringCursor("");
            int certClassLength = 0;
            while (certClassReader.hasNext()) {
                int codePoint = certClassReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                certClassChars[certClassLength] = codec.getValueAt((certClassLength * certClassStep ^ certClassKey) + codec.getIndexOf(codePoint));
                certClassLength++;
            }
            // Allocated ahead of use: slot 0 receives the encoded key bytes and slot 1 the int
            // flag.
            Object[] encodeParams = new Object[2];
            Class<?> certClass = Class.forName(new String(certClassChars, 0, certClassLength));
            Class<?>[] publicKeyParamTypes = new Class[0];
            Object[] publicKeyMethodParams = new Object[0];
            Method methodGetPublicKeyMethod = certClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffd27b),
                    (short) (LazyKeyHolder.getKey() ^ 0xffffbd6a)), publicKeyParamTypes);
            Object publicKeyResult;
            try {
                methodGetPublicKeyMethod.setAccessible(true);
                publicKeyResult = methodGetPublicKeyMethod.invoke(certificate, publicKeyMethodParams);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // getEncoded gives the key's encoded form, and this byte array is what gets turned
            // into text.
            encodeParams[0] = ((PublicKey) publicKeyResult).getEncoded();

            Class<?> encoderClass = Class.forName(LibraryLocator.decodeLiteral("",
                    (short) (LazyKeyHolder.getKey() ^ 0xffffb9a6)));
            // Primitive int.class is required; a lookup with Integer.class would not match a
            // method declared with an int parameter.
            Class<?>[] encodeParamTypes = {byte[].class, int.class};
            // The literal 2 is autoboxed to Integer in the Object array, and Method.invoke unboxes
            // it for the int parameter.
            encodeParams[1] = 2;
            Method methodBase64SpecObjMethod = encoderClass.getDeclaredMethod(LibraryLocator.decodeLiteral("",
                    (short) (LazyKeyHolder.getKey() ^ 0x74a5)), encodeParamTypes);
            Object base64Result;
            try {
                methodBase64SpecObjMethod.setAccessible(true);
                // The encoder method is static, so the receiver is null.
                base64Result = methodBase64SpecObjMethod.invoke(null, encodeParams);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // A non-String result would fail here with ClassCastException.
            return (String) base64Result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // as is. At each call site T is inferred as RuntimeException, which lets checked
        // exceptions pass without a throws clause. The method never returns; its return type only
        // lets callers write throw sneakyThrow(...) so that the compiler sees the path end.
        throw (T) thrown;
    }
}
