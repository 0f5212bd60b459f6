/*
 * Stores string values in a private SharedPreferences file. Each value is encrypted with the
 * public key of a KeyStore key pair and decrypted with that pair's private key when read. putValue
 * encrypts through encryptValue and commits, and removeValue deletes a key. loadTable decrypts
 * through decryptValue, which falls back to decryptLegacyValue; that method uses a second key pair
 * and then writes the value again through putValue. Both pairs are created on first use under
 * aliases that getSecureValue keeps in the same file. The shared fields prefs and keyStore are
 * filled on first use and reused, and lastKey carries the key from loadTable into that rewrite.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.MGF1ParameterSpec;
import java.util.Calendar;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * Every member is static, so all callers share the three fields below and the order in which they
 * are first filled.
 */
public class SecurePrefs {

    /**
     * Filled by the first getPreferences call that succeeds and returned unchanged after that; it
     * stays null while every attempt fails, so each later call tries again.
     */
    private static SharedPreferences prefs;
    /**
     * Written by loadTable before it decrypts and read by decryptLegacyValue to know which key to
     * store a recovered value under; nothing in this class clears it.
     */
    private static String lastKey;
    /**
     * Filled by getKeyStore as soon as the factory call returns a store, before that store is
     * loaded, and returned directly by every later call.
     */
    private static KeyStore keyStore;

    static final int ERROR_CODE_NEG4 = -4;
    static final int ERROR_CODE_NEG50 = -50;

    /**
     * These are the statuses of putValue and removeValue. SUCCESS_CODE means a commit succeeded
     * and ERROR_VALUE_TOO_LONG means putValue got text over 245 chars. ERROR_NOT_FOUND means
     * removeValue found no value under the key. ERROR_COMMIT_FAILED covers both a null result from
     * encryptValue and a commit that returns false.
     */
    private static final int SUCCESS_CODE = 0;
    private static final int ERROR_VALUE_TOO_LONG = -25311;
    private static final int ERROR_NOT_FOUND = -25300;
    private static final int ERROR_COMMIT_FAILED = -36;
    private static final String EMPTY_A = "";
    private static final String EMPTY_B = "";
    static final String EMPTY_C = "";
    private static final String EMPTY_D = "";
    private static final String EMPTY_E = "";
    private static final String EMPTY_F = "";
    private static final String EMPTY_G = "";
    static final String EMPTY_H = "";

    /**
     * Encrypts message with a Cipher initialised in encrypt mode with the public key from
     * getPublicKey and an OAEPParameterSpec. It then turns the cipher bytes into a String through
     * a static (byte[], int) method called with the bytes and 0. Any of the five listed exception
     * types is logged and gives null. Every other throwable, including a cause unwrapped from a
     * reflective call, is rethrown unchanged by the outer catch.
     */
    static String encryptValue(String message) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            // The (short) cast keeps only the low 16 bits of the XOR, so each key here is a signed
            // 16-bit value. A mask written with a leading ffff, as at the digest key below,
            // therefore acts only through its low four hex digits.
            short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x6cb4);
            // The array size caps the decoded text at 19 code points. The loop writes one slot per
            // cursor step with no bound check, so longer cursor input would throw
            // ArrayIndexOutOfBoundsException.
            int[] tagChars = new int[19];
            StringCursor tagCursor = new StringCursor("");
            int tagLen = 0;
            while (tagCursor.hasNext()) {
                int code = tagCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Because + binds tighter than ^, the shift is KeyTable.values[i] XOR (tagKey +
                // i), and it is subtracted from the mapper index. The table index wraps with %, so
                // if the table held four entries, position 5 would use entry 1.
                tagChars[tagLen] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.values[tagLen % KeyTable.values.length] ^ tagKey + tagLen));
                tagLen++;
            }
            // new String(int[], offset, count) reads each int as a Unicode code point, and only
            // the first tagLen slots were written, so the unused tail is left out.
            String logTag = new String(tagChars, 0, tagLen);
            // The transformation string comes from LibraryLocator.decodeLiteral with a single
            // derived key, unlike the loop-built strings around it.
            String transformation = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6527));
            Cipher cipher;
            Exception e;
            try {
                // unreachable throws keep the shared catch clauses valid
                if (false) { throw (InvalidKeyException) null; }
                if (false) { throw (InvalidAlgorithmParameterException) null; }
                if (false) { throw (IOException) null; }
                // A failure here is logged through KonyApplication.rz().Wcz with the full stack
                // trace, and null is returned, which putValue turns into ERROR_COMMIT_FAILED.
                cipher = Cipher.getInstance(transformation);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IOException ex) {
                e = ex;
                KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
                return null;
            }
            // The digest name is rebuilt here; the two lines are kept in order so the name exists
            // before the OAEP spec is built below.
            short digestKey = (short) (LazyKeyHolder.getKey() ^ 0xffff9c3e);
            int[] digestChars = new int[7];
            StringCursor digestCursor = new StringCursor("");
            int digestLen = 0;
            while (digestCursor.hasNext()) {
                int code = digestCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // The shift is digestKey taken three times plus the position, added to the index.
                // The sum is computed in int, so three large shorts can add up past the 16-bit
                // range without wrapping.
                digestChars[digestLen] = codec.getValueAt(digestKey + digestKey + digestKey + digestLen + codec.getIndexOf(code));
                digestLen++;
            }
            String digestName = new String(digestChars, 0, digestLen);
            short mgfKey = (short) (LazyKeyHolder.getKey() ^ 0xffffa67d);
            short mgfStep = (short) (LazyKeyHolder.getKey() ^ 0xffff8799);
            int[] mgfChars = new int[4];
            StringCursor mgfCursor = new StringCursor("");
            int mgfLen = 0;
            while (mgfCursor.hasNext()) {
                int code = mgfCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Here (mgfKey + position) and mgfStep are both subtracted from the index. At
                // position 0 the shift is mgfKey + mgfStep, and it grows by one for each later
                // char.
                mgfChars[mgfLen] = codec.getValueAt(codec.getIndexOf(code) - (mgfKey + mgfLen) - mgfStep);
                mgfLen++;
            }
            String mgfName = new String(mgfChars, 0, mgfLen);
            ByteArrayOutputStream outputStream;
            CipherOutputStream cipherOutputStream;
            try {
                // MGF1 uses SHA-1, and PSpecified.DEFAULT is the empty OAEP label. decryptValue
                // builds its spec with the same two choices, and the digest names on both sides
                // must match for stored values to decrypt.
                MGF1ParameterSpec mgfSpec = MGF1ParameterSpec.SHA1;
                PSource.PSpecified pSource = PSource.PSpecified.DEFAULT;
                OAEPParameterSpec params = new OAEPParameterSpec(digestName, mgfName, mgfSpec, pSource);
                // getPublicKey goes through getPrivateKeyEntry, which generates the key pair when
                // its alias is not yet in the store, so the first encryption can also create the
                // pair.
                cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(), params);
                outputStream = new ByteArrayOutputStream();
                // The CipherOutputStream writes ciphertext into outputStream as it is produced;
                // nothing is readable from the buffer until the stream is closed below.
                cipherOutputStream = new CipherOutputStream(outputStream, cipher);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IOException ex) {
                e = ex;
                KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
                return null;
            }
            short charsetKey = (short) (LazyKeyHolder.getKey() ^ 0x5929);
            short charsetStep = (short) (LazyKeyHolder.getKey() ^ 0x5643);
            int[] charsetChars = new int[5];
            StringCursor charsetCursor = new StringCursor("");
            int charsetLen = 0;
            while (charsetCursor.hasNext()) {
                int code = charsetCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Precedence makes the shift KeyTable.values[i] XOR ((i * charsetStep) +
                // charsetKey), subtracted from the index; at position 0 it is values[0] XOR
                // charsetKey.
                charsetChars[charsetLen] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.values[charsetLen % KeyTable.values.length] ^ charsetLen * charsetStep + charsetKey));
                charsetLen++;
            }
            String charsetName = new String(charsetChars, 0, charsetLen);
            byte[] vals;
            try {
                if (false) { throw (NoSuchAlgorithmException) null; }
                if (false) { throw (NoSuchPaddingException) null; }
                if (false) { throw (InvalidKeyException) null; }
                if (false) { throw (InvalidAlgorithmParameterException) null; }
                // putValue calls message.length() before it reaches this method, so a null message
                // from that path fails there, never at getBytes.
                cipherOutputStream.write(message.getBytes(charsetName));
                // Closing a CipherOutputStream runs the cipher's final step. Reading the buffer
                // before close would give incomplete ciphertext, so close must come before
                // toByteArray.
                cipherOutputStream.close();
                vals = outputStream.toByteArray();
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IOException ex) {
                e = ex;
                KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
                return null;
            }
            // The class name decoded next uses the shift classKey XOR position, subtracted from
            // the index; the 19-slot buffer caps its length.
            short classKey = (short) (LazyKeyHolder.getKey() ^ 0x99);
            int[] classChars = new int[19];
            StringCursor classCursor = new StringCursor("");
            int classLen = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                classChars[classLen] = codec.getValueAt(codec.getIndexOf(code) - (classKey ^ classLen));
                classLen++;
            }
            String className = new String(classChars, 0, classLen);
            Class strClass;
            Class[] argTypes;
            Object[] oArr;
            try {
                if (false) { throw (NoSuchAlgorithmException) null; }
                if (false) { throw (NoSuchPaddingException) null; }
                if (false) { throw (InvalidKeyException) null; }
                if (false) { throw (InvalidAlgorithmParameterException) null; }
                if (false) { throw (IOException) null; }
                // The class and the argument lists are prepared together, so a missing class
                // leaves through the outer catch as ClassNotFoundException. That type is not in
                // this multi-catch, so it is rethrown instead of returning null.
                strClass = Class.forName(className);
                argTypes = new Class[] { byte[].class, int.class };
                oArr = new Object[] { vals, 0 };
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IOException ex) {
                e = ex;
                KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
                return null;
            }
            // NativeUtils.decodeString takes two derived keys, where LibraryLocator.decodeLiteral
            // takes one; the method name decoded here names the static converter called below.
            String methodName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffd3e1),
                    (short) (LazyKeyHolder.getKey() ^ 0xffffa834));
            try {
                // getDeclaredMethod finds only methods declared on that class, not inherited ones.
                // setAccessible(true) allows a non-public one, and invoke with a null target works
                // only because the method is static.
                Method method = strClass.getDeclaredMethod(methodName, argTypes);
                Object retObj;
                try {
                    method.setAccessible(true);
                    // Unwrapping the InvocationTargetException lets the catch below see the real
                    // exception. A cause of any other type goes straight to the outer Throwable
                    // catch.
                    retObj = method.invoke(null, oArr);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                // The converter's result is cast to String; a different return type would throw
                // ClassCastException, which reaches the outer catch.
                String retString = (String) retObj;
                return retString;
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IOException ex) {
                e = ex;
            }
            // Reached only after the last multi-catch stored its exception in e; every successful
            // path returned earlier.
            KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
            return null;
        } catch (Throwable undeclared) {
            // sneakyThrow never returns; writing throw here only tells the compiler that the path
            // ends, and the original throwable reaches the caller with its type unchanged.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Gets the PrivateKeyEntry, which may create the key pair, and calls a no-argument method on
     * it whose result is cast to Certificate. It then calls a no-argument method on that
     * certificate whose result is cast to PublicKey. Nothing is logged here; every failure
     * propagates, and a null entry makes the first invoke throw NullPointerException because the
     * method is an instance method.
     */
    static PublicKey getPublicKey() throws Throwable {
        KeyStore.PrivateKeyEntry entry = getPrivateKeyEntry();
        short entryKey = (short) (LazyKeyHolder.getKey() ^ 0x7342);
        short entryStep = (short) (LazyKeyHolder.getKey() ^ 0x241c);
        // The 38-slot buffer caps the entry class name. Each char uses the shift entryKey +
        // position - entryStep, added to the mapper index.
        int[] entryChars = new int[38];
        StringCursor entryCursor = new StringCursor("");
        int entryLen = 0;
        while (entryCursor.hasNext()) {
            int code = entryCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            entryChars[entryLen] = codec.getValueAt(entryKey + entryLen + codec.getIndexOf(code) - entryStep);
            entryLen++;
        }
        // getMethod is used for both lookups in this method, so public methods inherited by the
        // named classes are found as well.
        Class<?> keyEntryClass = Class.forName(new String(entryChars, 0, entryLen));
        Class[] argTypes = new Class[0];
        Object[] objArr = new Object[0];
        Method method = keyEntryClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x352c)), argTypes);
        Object returnObject;
        try {
            method.setAccessible(true);
            returnObject = method.invoke(entry, objArr);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
        Certificate returnThing = (Certificate) returnObject;
        short certKey = (short) (LazyKeyHolder.getKey() ^ 0xffa);
        int[] certChars = new int[30];
        StringCursor certCursor = new StringCursor("");
        int certLen = 0;
        while (certCursor.hasNext()) {
            int code = certCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Here certKey plus the position is added to the index, so the shift grows by one per
            // char starting from certKey.
            certChars[certLen] = codec.getValueAt(certKey + certLen + codec.getIndexOf(code));
            certLen++;
        }
        Class<?> certClass = Class.forName(new String(certChars, 0, certLen));
        Class[] certArgTypes = new Class[0];
        Object[] certObjArr = new Object[0];
        short getterKey = (short) (LazyKeyHolder.getKey() ^ 0x7e9b);
        int[] getterChars = new int[12];
        StringCursor getterCursor = new StringCursor("");
        int getterLen = 0;
        while (getterCursor.hasNext()) {
            int code = getterCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // The getter name is capped at 12 code points; its shift is three times getterKey plus
            // the position, added to the index.
            getterChars[getterLen] = codec.getValueAt(getterKey + getterKey + getterKey + getterLen + codec.getIndexOf(code));
            getterLen++;
        }
        Method certMethod = certClass.getMethod(new String(getterChars, 0, getterLen), certArgTypes);
        Object keyObject;
        try {
            certMethod.setAccessible(true);
            keyObject = certMethod.invoke(returnThing, certObjArr);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
        // The cast fails with ClassCastException if the getter returned something other than a
        // PublicKey; that exception is not caught here.
        PublicKey returnValue = (PublicKey) keyObject;
        return returnValue;
    }

    /**
     * Returns the cached KeyStore, creating and loading it on the first call. The store comes from
     * a static one-argument factory given the decoded instance string. It is then loaded through a
     * one-argument method called with null. Labelled blocks give the early exits: break loaded
     * skips the log, and break failed or break loadFailed goes to logging and then returns the
     * field as it stands, possibly still null.
     */
    static KeyStore getKeyStore() throws Throwable {
        String logTag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5717));
        // The loaded label wraps everything, so a successful load jumps past both the failure
        // blocks and the log in one step.
        loaded: {
            if (keyStore == null) {
                // instance becomes the single argument of the factory call further down; it is
                // decoded only when the cache is empty.
                String instance = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3b44), (short) (LazyKeyHolder.getKey() ^ 0x7b08));
                short storeKey = (short) (LazyKeyHolder.getKey() ^ 0x79f4);
                int[] storeChars = new int[22];
                StringCursor storeCursor = new StringCursor("");
                int storeLen = 0;
                while (storeCursor.hasNext()) {
                    int code = storeCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // The store class name uses the shift twice storeKey plus the position, added
                    // to the index; 22 slots cap its length.
                    storeChars[storeLen] = codec.getValueAt(storeKey + storeKey + storeLen + codec.getIndexOf(code));
                    storeLen++;
                }
                String keyStoreClassName = new String(storeChars, 0, storeLen);
                Exception e;
                failed: {
                    Class keyStoreClass;
                    Class[] argTypes;
                    try {
                        if (false) { throw (IOException) null; }
                        if (false) { throw (NoSuchAlgorithmException) null; }
                        if (false) { throw (CertificateException) null; }
                        if (false) { throw (KeyStoreException) null; }
                        keyStoreClass = Class.forName(keyStoreClassName);
                        // argTypes gets one slot here; it is filled with the parameter class below
                        // before the factory lookup, which needs the full signature.
                        argTypes = new Class[1];
                    } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException ex) {
                        e = ex;
                        break failed;
                    }
                    short paramKey = (short) (LazyKeyHolder.getKey() ^ 0x68eb);
                    int[] paramChars = new int[16];
                    StringCursor paramCursor = new StringCursor("");
                    int paramLen = 0;
                    while (paramCursor.hasNext()) {
                        int code = paramCursor.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        // The parameter class name subtracts three times paramKey plus the
                        // position from the index.
                        paramChars[paramLen] = codec.getValueAt(codec.getIndexOf(code) - (paramKey + paramKey + paramKey + paramLen));
                        paramLen++;
                    }
                    String paramClassName = new String(paramChars, 0, paramLen);
                    loadFailed: {
                        Object[] objArr;
                        try {
                            if (false) { throw (IOException) null; }
                            if (false) { throw (NoSuchAlgorithmException) null; }
                            if (false) { throw (CertificateException) null; }
                            if (false) { throw (KeyStoreException) null; }
                            // The parameter type and the call argument are set together, so the
                            // signature and objArr always match in length.
                            argTypes[0] = Class.forName(paramClassName);
                            objArr = new Object[] { instance };
                        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException ex) {
                            e = ex;
                            break loadFailed;
                        }
                        short getterKey = (short) (LazyKeyHolder.getKey() ^ 0x4397);
                        short getterStep = (short) (LazyKeyHolder.getKey() ^ 0x8b1);
                        int[] getterChars = new int[11];
                        StringCursor getterCursor = new StringCursor("");
                        int getterLen = 0;
                        while (getterCursor.hasNext()) {
                            int code = getterCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            // The getter name uses getterKey + position + index - getterStep, for
                            // 11 slots at most.
                            getterChars[getterLen] = codec.getValueAt(getterKey + getterLen + codec.getIndexOf(code) - getterStep);
                            getterLen++;
                        }
                        String getterName = new String(getterChars, 0, getterLen);
                        KeyStore store;
                        try {
                            // The factory is found with getDeclaredMethod and called with a null
                            // target, so it must be a static method declared on that exact class.
                            Method method = keyStoreClass.getDeclaredMethod(getterName, argTypes);
                            Object returnObj;
                            try {
                                method.setAccessible(true);
                                returnObj = method.invoke(null, objArr);
                            } catch (InvocationTargetException ex) {
                                throw ex.getCause();
                            }
                            // The field is set here, before load runs. If load then fails, this
                            // method still returns the unloaded store, and every later call
                            // returns it without trying to load again.
                            store = keyStore = (KeyStore) returnObj;
                        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException ex) {
                            e = ex;
                            break loadFailed;
                        }
                        short loadClassKey = (short) (LazyKeyHolder.getKey() ^ 0x234f);
                        int[] loadClassChars = new int[22];
                        StringCursor loadClassCursor = new StringCursor("");
                        int loadClassLen = 0;
                        while (loadClassCursor.hasNext()) {
                            int code = loadClassCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            // Precedence gives KeyTable.values[i] XOR (loadClassKey + i),
                            // subtracted from the index, as in the log tag loop of encryptValue.
                            loadClassChars[loadClassLen] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.values[loadClassLen % KeyTable.values.length] ^ loadClassKey + loadClassLen));
                            loadClassLen++;
                        }
                        String loadClassName = new String(loadClassChars, 0, loadClassLen);
                        Class loadClass;
                        Class[] loadArgTypes;
                        try {
                            if (false) { throw (IOException) null; }
                            if (false) { throw (NoSuchAlgorithmException) null; }
                            if (false) { throw (CertificateException) null; }
                            if (false) { throw (KeyStoreException) null; }
                            loadClass = Class.forName(loadClassName);
                            loadArgTypes = new Class[1];
                        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException ex) {
                            e = ex;
                            break loadFailed;
                        }
                        // The load parameter type comes from decodeLiteral; it fixes which
                        // overload getMethod finds below.
                        String loadParamName = LibraryLocator.decodeLiteral("",
                                (short) (LazyKeyHolder.getKey() ^ 0x6bab));
                        Object[] loadArgs;
                        try {
                            if (false) { throw (IOException) null; }
                            if (false) { throw (NoSuchAlgorithmException) null; }
                            if (false) { throw (CertificateException) null; }
                            if (false) { throw (KeyStoreException) null; }
                            loadArgTypes[0] = Class.forName(loadParamName);
                            // The single argument is null, so load receives no parameter object.
                            loadArgs = new Object[] { null };
                        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException ex) {
                            e = ex;
                            break loadFailed;
                        }
                        short loadKey = (short) (LazyKeyHolder.getKey() ^ 0x11e1);
                        int[] loadChars = new int[4];
                        StringCursor loadCursor = new StringCursor("");
                        int loadLen = 0;
                        while (loadCursor.hasNext()) {
                            int code = loadCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            // The load method name is capped at four code points, with the shift
                            // three times loadKey plus the position.
                            loadChars[loadLen] = codec.getValueAt(loadKey + loadKey + loadKey + loadLen + codec.getIndexOf(code));
                            loadLen++;
                        }
                        String loadName = new String(loadChars, 0, loadLen);
                        try {
                            Method method = loadClass.getMethod(loadName, loadArgTypes);
                            try {
                                method.setAccessible(true);
                                // This break is the only way a first call leaves without logging;
                                // it skips past the failed blocks and straight to the return.
                                method.invoke(store, loadArgs);
                                break loaded;
                            } catch (InvocationTargetException ex) {
                                throw ex.getCause();
                            }
                        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException ex) {
                            e = ex;
                        }
                    }
                }
                // Every break to failed or loadFailed lands here, with e holding the exception
                // from the step that stopped the sequence.
                KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
            }
        }
        // Gives the cached store, or null if the factory call never succeeded, because the field
        // is assigned only by that call.
        return keyStore;
    }

    /**
     * Alias of the key pair used for legacy decryption, read or created by getSecureValue under
     * this method's own literal preference key.
     */
    static String getPkcs1KeyAlias() throws Throwable {
        return getSecureValue("");
    }

    /**
     * Same reflective pattern as getPrivateKey, but on the entry from getPrivateKeyEntryForPKCS1;
     * in this class only decryptLegacyValue calls it. A null entry makes the instance invoke throw
     * NullPointerException, which propagates.
     */
    static PrivateKey getPrivateKeyPkcs1() throws Throwable {
        KeyStore.PrivateKeyEntry entry = getPrivateKeyEntryForPKCS1();

        // The entry class and method names here come from decodeLiteral, so changing the expected
        // entry type means changing those encoded inputs, not this code.
        Class<?> keyEntryClass = Class.forName(LibraryLocator.decodeLiteral("",
                (short) (LazyKeyHolder.getKey() ^ 0x69c4)));

        Class[] argTypes = new Class[0];
        Object[] objArr = new Object[0];

        Method method = keyEntryClass.getMethod(LibraryLocator.decodeLiteral("",
                (short) (LazyKeyHolder.getKey() ^ 0x6a4)), argTypes);
        Object returnObj;
        try {
            method.setAccessible(true);
            returnObj = method.invoke(entry, objArr);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }

        PrivateKey returnThing = (PrivateKey) returnObj;
        return returnThing;
    }

    /**
     * Reads the stored value for key, decrypts it and returns a LuaTable holding the key and the
     * plain text. A missing key or a value that cannot be decrypted yields a new LuaTable with no
     * entries set.
     */
    static LuaTable loadTable(String key) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        // This must come before decryptValue, because a fallback to decryptLegacyValue reads
        // lastKey to store the recovered value again in the current format.
        lastKey = key;
        LuaTable retTab = new LuaTable();
        // A missing preference gives null, and decryptValue returns null right away for it, so no
        // key store work happens for an absent key.
        String ret = decryptValue(getPreferences().getString(key, null));
        // Only a non-null plain text fills the table; the two setTable calls store the key first
        // and the decrypted value second.
        if (ret != null) {
            retTab.setTable("", key);
            retTab.setTable("", ret);
        }
        return retTab;
    }

    /**
     * Alias of the current key pair. On the first call getSecureValue stores a new random UUID and
     * returns it, so the alias is that UUID text from then on.
     */
    static String getKeyAlias() throws Throwable {
        return getSecureValue("");
    }

    /**
     * Ensures the current key pair exists and returns its PrivateKeyEntry. A reflective boolean
     * check asks whether the alias is already in the store. If it is not, a KeyPairGenerator comes
     * from a static factory given decoded algorithm and provider strings, and is initialised with
     * a KeyGenParameterSpec built for the alias. The pair is then generated. Either way the entry
     * is fetched by alias afterwards. Listed security exceptions are logged and give null; other
     * throwables propagate.
     */
    static KeyStore.PrivateKeyEntry getPrivateKeyEntry() throws Throwable {
        short tagKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8c62);
        int[] tagChars = new int[19];
        StringCursor tagCursor = new StringCursor("");
        int tagLen = 0;
        while (tagCursor.hasNext()) {
            int code = tagCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // The log tag shift is tagKey XOR position, subtracted from the mapper index.
            tagChars[tagLen] = codec.getValueAt(codec.getIndexOf(code) - (tagKey ^ tagLen));
            tagLen++;
        }
        String logTagLuaToJava = new String(tagChars, 0, tagLen);
        String alias;
        KeyStore keyStore;
        GeneralSecurityException e;
        try {
            // The alias must be read first, because getSecureValue may create and store it, and
            // both the existence check and the spec builder use it.
            alias = getKeyAlias();
            keyStore = getKeyStore();
        } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
            e = ex;
            KonyApplication.rz().Wcz(2, logTagLuaToJava, Log.getStackTraceString(e));
            return null;
        }
        // The KeyStore class name is decoded with two keys; its one-argument lookup below uses the
        // alias parameter type.
        String keyStoreClassName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xc4),
                (short) (LazyKeyHolder.getKey() ^ 0x4121));
        Class cls;
        Class[] argTypes;
        try {
            if (false) { throw (KeyStoreException) null; }
            if (false) { throw (NoSuchAlgorithmException) null; }
            if (false) { throw (NoSuchProviderException) null; }
            if (false) { throw (UnrecoverableEntryException) null; }
            if (false) { throw (InvalidAlgorithmParameterException) null; }
            cls = Class.forName(keyStoreClassName);
            argTypes = new Class[1];
        } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
            e = ex;
            KonyApplication.rz().Wcz(2, logTagLuaToJava, Log.getStackTraceString(e));
            return null;
        }
        short aliasTypeKey = (short) (LazyKeyHolder.getKey() ^ 0x44ca);
        short aliasTypeStep = (short) (LazyKeyHolder.getKey() ^ 0x5bd5);
        int[] aliasTypeChars = new int[16];
        StringCursor aliasTypeCursor = new StringCursor("");
        int aliasTypeLen = 0;
        while (aliasTypeCursor.hasNext()) {
            int code = aliasTypeCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // The order is index - (aliasTypeKey + position) + aliasTypeStep, so the step adds
            // back part of what the key and position take away.
            aliasTypeChars[aliasTypeLen] = codec.getValueAt(codec.getIndexOf(code) - (aliasTypeKey + aliasTypeLen) + aliasTypeStep);
            aliasTypeLen++;
        }
        String aliasTypeName = new String(aliasTypeChars, 0, aliasTypeLen);
        failed: {
            Object[] objArr;
            try {
                if (false) { throw (KeyStoreException) null; }
                if (false) { throw (NoSuchAlgorithmException) null; }
                if (false) { throw (NoSuchProviderException) null; }
                if (false) { throw (UnrecoverableEntryException) null; }
                if (false) { throw (InvalidAlgorithmParameterException) null; }
                // The alias type fills the one slot of argTypes; the check method below must take
                // exactly that one parameter.
                argTypes[0] = Class.forName(aliasTypeName);
                objArr = new Object[] { alias };
            } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                e = ex;
                break failed;
            }
            short checkKey = (short) (LazyKeyHolder.getKey() ^ 0x6b39);
            short checkStep = (short) (LazyKeyHolder.getKey() ^ 0x6812);
            int[] checkChars = new int[13];
            StringCursor checkCursor = new StringCursor("");
            int checkLen = 0;
            while (checkCursor.hasNext()) {
                int code = checkCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Precedence gives (position * checkStep) XOR checkKey, and that whole term is
                // added to the index; at position 0 it is just checkKey.
                checkChars[checkLen] = codec.getValueAt((checkLen * checkStep ^ checkKey) + codec.getIndexOf(code));
                checkLen++;
            }
            String aliasCheckName = new String(checkChars, 0, checkLen);
            keyReady: {
                try {
                    Method method = cls.getMethod(aliasCheckName, argTypes);
                    Object obj;
                    try {
                        method.setAccessible(true);
                        obj = method.invoke(keyStore, objArr);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    // True skips generation and goes to the entry fetch. Unboxing throws
                    // NullPointerException if the check returned null instead of a Boolean.
                    if ((Boolean) obj) {
                        break keyReady;
                    }
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                short algorithmKey = (short) (LazyKeyHolder.getKey() ^ 0xffffeb4f);
                short algorithmStep = (short) (LazyKeyHolder.getKey() ^ 0xffff8e4e);
                // The algorithm name is capped at three code points; overflow would throw
                // ArrayIndexOutOfBoundsException, since nothing checks the bound.
                int[] algorithmChars = new int[3];
                StringCursor algorithmCursor = new StringCursor("");
                int algorithmLen = 0;
                while (algorithmCursor.hasNext()) {
                    int code = algorithmCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // Every term is added here: algorithmKey, the position, the index and
                    // algorithmStep.
                    algorithmChars[algorithmLen] = codec.getValueAt(algorithmKey + algorithmLen + codec.getIndexOf(code) + algorithmStep);
                    algorithmLen++;
                }
                String algorithm = new String(algorithmChars, 0, algorithmLen);
                short providerKey = (short) (LazyKeyHolder.getKey() ^ 0x6e40);
                int[] providerChars = new int[15];
                StringCursor providerCursor = new StringCursor("");
                int providerLen = 0;
                while (providerCursor.hasNext()) {
                    int code = providerCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // The provider shift is providerKey XOR position, added to the index, for up
                    // to 15 code points.
                    providerChars[providerLen] = codec.getValueAt((providerKey ^ providerLen) + codec.getIndexOf(code));
                    providerLen++;
                }
                String provider = new String(providerChars, 0, providerLen);
                short generatorClassKey = (short) (LazyKeyHolder.getKey() ^ 0x1d0c);
                int[] generatorClassChars = new int[30];
                StringCursor generatorClassCursor = new StringCursor("");
                int generatorClassLen = 0;
                while (generatorClassCursor.hasNext()) {
                    int code = generatorClassCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // The generator class name subtracts twice generatorClassKey plus the position
                    // from the index.
                    generatorClassChars[generatorClassLen] = codec.getValueAt(codec.getIndexOf(code) - (generatorClassKey + generatorClassKey + generatorClassLen));
                    generatorClassLen++;
                }
                String generatorClassName = new String(generatorClassChars, 0, generatorClassLen);
                Class generatorClass;
                Class[] argTypes1;
                try {
                    if (false) { throw (KeyStoreException) null; }
                    if (false) { throw (NoSuchAlgorithmException) null; }
                    if (false) { throw (NoSuchProviderException) null; }
                    if (false) { throw (UnrecoverableEntryException) null; }
                    if (false) { throw (InvalidAlgorithmParameterException) null; }
                    generatorClass = Class.forName(generatorClassName);
                    // argTypes1 has two slots, which must hold the algorithm type and then the
                    // provider type, in the same order as objArr1.
                    argTypes1 = new Class[2];
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                String firstParamClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4539));
                try {
                    if (false) { throw (KeyStoreException) null; }
                    if (false) { throw (NoSuchAlgorithmException) null; }
                    if (false) { throw (NoSuchProviderException) null; }
                    if (false) { throw (UnrecoverableEntryException) null; }
                    if (false) { throw (InvalidAlgorithmParameterException) null; }
                    argTypes1[0] = Class.forName(firstParamClassName);
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                String secondParamClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6d71));
                Object[] objArr1;
                try {
                    if (false) { throw (KeyStoreException) null; }
                    if (false) { throw (NoSuchAlgorithmException) null; }
                    if (false) { throw (NoSuchProviderException) null; }
                    if (false) { throw (UnrecoverableEntryException) null; }
                    if (false) { throw (InvalidAlgorithmParameterException) null; }
                    argTypes1[1] = Class.forName(secondParamClassName);
                    // The factory arguments are the algorithm first and the provider second,
                    // matching argTypes1.
                    objArr1 = new Object[] { algorithm, provider };
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                String factoryName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xfffff493),
                        (short) (LazyKeyHolder.getKey() ^ 0xffff87de));
                KeyPairGenerator kpg;
                KeyGenParameterSpec.Builder builder;
                try {
                    // getDeclaredMethod plus a null target means the factory must be a static
                    // method declared on the generator class itself.
                    Method md = generatorClass.getDeclaredMethod(factoryName, argTypes1);
                    Object obj1;
                    try {
                        md.setAccessible(true);
                        obj1 = md.invoke(null, objArr1);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    kpg = (KeyPairGenerator) obj1;
                    Calendar start = Calendar.getInstance();
                    start.add(Calendar.HOUR_OF_DAY, -26);
                    Calendar end = Calendar.getInstance();
                    end.add(Calendar.YEAR, 30);
                    // Purpose 3 is KeyProperties.PURPOSE_ENCRYPT (1) OR PURPOSE_DECRYPT (2), so
                    // this pair can both encrypt and decrypt. getPrivateKeyEntryForPKCS1 passes 2
                    // only.
                    builder = new KeyGenParameterSpec.Builder(alias, 3);
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                String[] firstValues = new String[1];
                String firstValue = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x31ca));
                KeyGenParameterSpec.Builder builder1;
                String[] secondValues;
                try {
                    firstValues[0] = firstValue;
                    // Each builder helper takes the builder and a String array and returns the
                    // builder used in the next step, so the chain order below is the order the
                    // options are applied.
                    builder1 = KeyGenParamsCompat.applyStringArray(builder, firstValues);
                    secondValues = new String[1];
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                short secondValueKey = (short) (LazyKeyHolder.getKey() ^ 0x2540);
                short secondValueStep = (short) (LazyKeyHolder.getKey() ^ 0x2c22);
                int[] secondValueChars = new int[11];
                StringCursor secondValueCursor = new StringCursor("");
                int secondValueLen = 0;
                while (secondValueCursor.hasNext()) {
                    int code = secondValueCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // The second value's shift is secondValueKey + position + index -
                    // secondValueStep, for 11 slots at most.
                    secondValueChars[secondValueLen] = codec.getValueAt(secondValueKey + secondValueLen + codec.getIndexOf(code) - secondValueStep);
                    secondValueLen++;
                }
                String secondValue = new String(secondValueChars, 0, secondValueLen);
                KeyGenParameterSpec.Builder builder2;
                String[] pairValues;
                try {
                    secondValues[0] = secondValue;
                    // builder2 carries both one-element options; pairValues gets two slots for the
                    // next helper.
                    builder2 = KeyGenSpecHelper4.invokeBuilderMethod(builder1, secondValues);
                    pairValues = new String[2];
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                short pairFirstKey = (short) (LazyKeyHolder.getKey() ^ 0x791f);
                int[] pairFirstChars = new int[7];
                StringCursor pairFirstCursor = new StringCursor("");
                int pairFirstLen = 0;
                while (pairFirstCursor.hasNext()) {
                    int code = pairFirstCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // Precedence gives KeyTable.values[i] XOR (pairFirstKey + i), subtracted from
                    // the index.
                    pairFirstChars[pairFirstLen] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.values[pairFirstLen % KeyTable.values.length] ^ pairFirstKey + pairFirstLen));
                    pairFirstLen++;
                }
                String pairFirst = new String(pairFirstChars, 0, pairFirstLen);
                try {
                    if (false) { throw (KeyStoreException) null; }
                    if (false) { throw (NoSuchAlgorithmException) null; }
                    if (false) { throw (NoSuchProviderException) null; }
                    if (false) { throw (UnrecoverableEntryException) null; }
                    if (false) { throw (InvalidAlgorithmParameterException) null; }
                    pairValues[0] = pairFirst;
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                String pairSecond = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5b7a));
                KeyGenParameterSpec spec;
                try {
                    pairValues[1] = pairSecond;
                    // The nested calls run inside out: the two-element array is applied first,
                    // then the int 2048 through setIntOption, and last buildSpec turns the builder
                    // into the spec.
                    spec = KeySpecBuilder.buildSpec(KeyGenSpecHelper2.setIntOption(KeyGenSpecHelper3.applyStringArray(builder2, pairValues), 2048));
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                // The class that owns the initialiser is named by decodeLiteral; the initialiser
                // is looked up on it with a one-parameter signature.
                String initClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2859));
                Class initClass;
                Class[] initArgTypes;
                try {
                    if (false) { throw (KeyStoreException) null; }
                    if (false) { throw (NoSuchAlgorithmException) null; }
                    if (false) { throw (NoSuchProviderException) null; }
                    if (false) { throw (UnrecoverableEntryException) null; }
                    if (false) { throw (InvalidAlgorithmParameterException) null; }
                    initClass = Class.forName(initClassName);
                    initArgTypes = new Class[1];
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                short specClassKey = (short) (LazyKeyHolder.getKey() ^ 0x4afe);
                short specClassStep = (short) (LazyKeyHolder.getKey() ^ 0x27a0);
                int[] specClassChars = new int[41];
                StringCursor specClassCursor = new StringCursor("");
                int specClassLen = 0;
                while (specClassCursor.hasNext()) {
                    int code = specClassCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // The spec class name subtracts (specClassKey + position) and then
                    // specClassStep from the index, for up to 41 code points.
                    specClassChars[specClassLen] = codec.getValueAt(codec.getIndexOf(code) - (specClassKey + specClassLen) - specClassStep);
                    specClassLen++;
                }
                String specClassName = new String(specClassChars, 0, specClassLen);
                Object[] objArray3;
                try {
                    if (false) { throw (KeyStoreException) null; }
                    if (false) { throw (NoSuchAlgorithmException) null; }
                    if (false) { throw (NoSuchProviderException) null; }
                    if (false) { throw (UnrecoverableEntryException) null; }
                    if (false) { throw (InvalidAlgorithmParameterException) null; }
                    initArgTypes[0] = Class.forName(specClassName);
                    // The spec is the only argument, so initArgTypes must hold just its class.
                    objArray3 = new Object[] { spec };
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                short initKey = (short) (LazyKeyHolder.getKey() ^ 0xfffff428);
                short initStep = (short) (LazyKeyHolder.getKey() ^ 0xffffdbaf);
                int[] initChars = new int[10];
                StringCursor initCursor = new StringCursor("");
                int initLen = 0;
                while (initCursor.hasNext()) {
                    int code = initCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // Precedence gives KeyTable.values[i] XOR ((i * initStep) + initKey),
                    // subtracted from the index.
                    initChars[initLen] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.values[initLen % KeyTable.values.length] ^ initLen * initStep + initKey));
                    initLen++;
                }
                String initializerName = new String(initChars, 0, initLen);
                try {
                    Method method = initClass.getMethod(initializerName, initArgTypes);
                    try {
                        method.setAccessible(true);
                        // The initialiser is found with getMethod, so a public inherited method
                        // qualifies, and it is called on kpg.
                        method.invoke(kpg, objArray3);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                short generateClassKey = (short) (LazyKeyHolder.getKey() ^ 0x7701);
                int[] generateClassChars = new int[30];
                StringCursor generateClassCursor = new StringCursor("");
                int generateClassLen = 0;
                while (generateClassCursor.hasNext()) {
                    int code = generateClassCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // The generate class name subtracts generateClassKey XOR position from the
                    // index.
                    generateClassChars[generateClassLen] = codec.getValueAt(codec.getIndexOf(code) - (generateClassKey ^ generateClassLen));
                    generateClassLen++;
                }
                String generateClassName = new String(generateClassChars, 0, generateClassLen);
                Class metclass;
                Class[] generateArgTypes;
                Object[] generateArgs;
                try {
                    if (false) { throw (KeyStoreException) null; }
                    if (false) { throw (NoSuchAlgorithmException) null; }
                    if (false) { throw (NoSuchProviderException) null; }
                    if (false) { throw (UnrecoverableEntryException) null; }
                    if (false) { throw (InvalidAlgorithmParameterException) null; }
                    metclass = Class.forName(generateClassName);
                    generateArgTypes = new Class[0];
                    generateArgs = new Object[0];
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                short generateKey = (short) (LazyKeyHolder.getKey() ^ 0x3a0c);
                short generateStep = (short) (LazyKeyHolder.getKey() ^ 0x1d6e);
                int[] generateChars = new int[15];
                StringCursor generateCursor = new StringCursor("");
                int generateLen = 0;
                while (generateCursor.hasNext()) {
                    int code = generateCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    int value = codec.getIndexOf(code);
                    // Precedence gives KeyTable.values[i] XOR (2 * generateKey + i *
                    // generateStep), and value, the mapper index, is added afterwards.
                    generateChars[generateLen] = codec.getValueAt((KeyTable.values[generateLen % KeyTable.values.length] ^ generateKey + generateKey + generateLen * generateStep) + value);
                    generateLen++;
                }
                String generateName = new String(generateChars, 0, generateLen);
                try {
                    Method met = metclass.getMethod(generateName, generateArgTypes);
                    try {
                        met.setAccessible(true);
                        // The value returned by the generate call is discarded; the entry is read
                        // back from the store below instead.
                        met.invoke(kpg, generateArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
            }
            // The existing-alias path and the new-pair path meet here. getKeyStore returns the
            // cached store, so this is the same object used for the check.
            KeyStore keyStore1;
            try {
                keyStore1 = getKeyStore();
            } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                e = ex;
                break failed;
            }
            String storeClassName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6e0e),
                    (short) (LazyKeyHolder.getKey() ^ 0x6346));
            Class cls2;
            Class[] argTypes3;
            try {
                if (false) { throw (KeyStoreException) null; }
                if (false) { throw (NoSuchAlgorithmException) null; }
                if (false) { throw (NoSuchProviderException) null; }
                if (false) { throw (UnrecoverableEntryException) null; }
                if (false) { throw (InvalidAlgorithmParameterException) null; }
                cls2 = Class.forName(storeClassName);
                argTypes3 = new Class[2];
            } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                e = ex;
                break failed;
            }
            String entryFirstParamName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffdedc),
                    (short) (LazyKeyHolder.getKey() ^ 0xffffb2ee));
            try {
                if (false) { throw (KeyStoreException) null; }
                if (false) { throw (NoSuchAlgorithmException) null; }
                if (false) { throw (NoSuchProviderException) null; }
                if (false) { throw (UnrecoverableEntryException) null; }
                if (false) { throw (InvalidAlgorithmParameterException) null; }
                argTypes3[0] = Class.forName(entryFirstParamName);
            } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                e = ex;
                break failed;
            }
            short entrySecondKey = (short) (LazyKeyHolder.getKey() ^ 0xffffbb91);
            short entrySecondStep = (short) (LazyKeyHolder.getKey() ^ 0xffffd55f);
            // The second parameter type name is capped at 42 code points, with every term added:
            // key, position, index and step.
            int[] entrySecondChars = new int[42];
            StringCursor entrySecondCursor = new StringCursor("");
            int entrySecondLen = 0;
            while (entrySecondCursor.hasNext()) {
                int code = entrySecondCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                entrySecondChars[entrySecondLen] = codec.getValueAt(entrySecondKey + entrySecondLen + codec.getIndexOf(code) + entrySecondStep);
                entrySecondLen++;
            }
            String entrySecondParamName = new String(entrySecondChars, 0, entrySecondLen);
            Object[] objArr3;
            try {
                if (false) { throw (KeyStoreException) null; }
                if (false) { throw (NoSuchAlgorithmException) null; }
                if (false) { throw (NoSuchProviderException) null; }
                if (false) { throw (UnrecoverableEntryException) null; }
                if (false) { throw (InvalidAlgorithmParameterException) null; }
                argTypes3[1] = Class.forName(entrySecondParamName);
                // The entry getter gets the alias and a null second argument, so no protection
                // parameter is supplied.
                objArr3 = new Object[] { alias, null };
            } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                e = ex;
                break failed;
            }
            String entryGetterName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x38f1));
            try {
                Method method = cls2.getMethod(entryGetterName, argTypes3);
                Object obj3;
                try {
                    method.setAccessible(true);
                    obj3 = method.invoke(keyStore1, objArr3);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                KeyStore.Entry ent = (KeyStore.Entry) obj3;
                // A stored entry of another kind makes this cast throw ClassCastException, which
                // is not caught here. A null entry casts to null and is returned as null.
                return (KeyStore.PrivateKeyEntry) ent;
            } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                e = ex;
            }
        }
        // Any break to failed ends here; the caller gets null, and encryptValue or decryptValue
        // then fails at its next reflective step.
        KonyApplication.rz().Wcz(2, logTagLuaToJava, Log.getStackTraceString(e));
        return null;
    }

    /**
     * Follows the same steps as getPrivateKeyEntry but for the alias from getPkcs1KeyAlias. Its
     * decoders use different keys and shift rules, and its spec gets purpose 2 and no int option,
     * so a pair it creates can only decrypt.
     */
    static KeyStore.PrivateKeyEntry getPrivateKeyEntryForPKCS1() throws Throwable {
        String logTagLuaToJava = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffdf9c));
        String alias;
        KeyStore keyStore;
        GeneralSecurityException e;
        try {
            alias = getPkcs1KeyAlias();
            keyStore = getKeyStore();
        } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
            e = ex;
            KonyApplication.rz().Wcz(2, logTagLuaToJava, Log.getStackTraceString(e));
            return null;
        }
        // XOR with 7 changes only the three lowest bits of the key before the cast.
        short storeClassKey = (short) (LazyKeyHolder.getKey() ^ 7);
        int[] storeClassChars = new int[22];
        StringCursor storeClassCursor = new StringCursor("");
        int storeClassLen = 0;
        while (storeClassCursor.hasNext()) {
            int code = storeClassCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // The store class name subtracts storeClassKey plus the position from the index.
            storeClassChars[storeClassLen] = codec.getValueAt(codec.getIndexOf(code) - (storeClassKey + storeClassLen));
            storeClassLen++;
        }
        String keyStoreClassName = new String(storeClassChars, 0, storeClassLen);
        failed: {
            Class cls;
            Class[] argTypes;
            try {
                if (false) { throw (KeyStoreException) null; }
                if (false) { throw (NoSuchAlgorithmException) null; }
                if (false) { throw (NoSuchProviderException) null; }
                if (false) { throw (UnrecoverableEntryException) null; }
                if (false) { throw (InvalidAlgorithmParameterException) null; }
                cls = Class.forName(keyStoreClassName);
                argTypes = new Class[1];
            } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                e = ex;
                break failed;
            }
            String aliasTypeName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffddcf));
            Object[] objArr;
            try {
                if (false) { throw (KeyStoreException) null; }
                if (false) { throw (NoSuchAlgorithmException) null; }
                if (false) { throw (NoSuchProviderException) null; }
                if (false) { throw (UnrecoverableEntryException) null; }
                if (false) { throw (InvalidAlgorithmParameterException) null; }
                argTypes[0] = Class.forName(aliasTypeName);
                objArr = new Object[] { alias };
            } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                e = ex;
                break failed;
            }
            short checkKey = (short) (LazyKeyHolder.getKey() ^ 0xffffe2ef);
            short checkStep = (short) (LazyKeyHolder.getKey() ^ 0xffffe126);
            int[] checkChars = new int[13];
            StringCursor checkCursor = new StringCursor("");
            int checkLen = 0;
            while (checkCursor.hasNext()) {
                int code = checkCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Precedence gives (position * checkStep) XOR checkKey, as in getPrivateKeyEntry,
                // but here that term is subtracted from the index rather than added.
                checkChars[checkLen] = codec.getValueAt(codec.getIndexOf(code) - (checkLen * checkStep ^ checkKey));
                checkLen++;
            }
            String aliasCheckName = new String(checkChars, 0, checkLen);
            keyReady: {
                try {
                    Method method = cls.getMethod(aliasCheckName, argTypes);
                    Object obj;
                    try {
                        method.setAccessible(true);
                        obj = method.invoke(keyStore, objArr);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    // True skips generation; a missing alias falls through to create the pair.
                    // Unboxing a null result throws NullPointerException.
                    if ((Boolean) obj) {
                        break keyReady;
                    }
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                short algorithmKey = (short) (LazyKeyHolder.getKey() ^ 0x1eb4);
                int[] algorithmChars = new int[3];
                StringCursor algorithmCursor = new StringCursor("");
                int algorithmLen = 0;
                while (algorithmCursor.hasNext()) {
                    int code = algorithmCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // Twice algorithmKey plus the position, added to the index, for at most three
                    // code points.
                    algorithmChars[algorithmLen] = codec.getValueAt(algorithmKey + algorithmKey + algorithmLen + codec.getIndexOf(code));
                    algorithmLen++;
                }
                String algorithm = new String(algorithmChars, 0, algorithmLen);
                short providerKey = (short) (LazyKeyHolder.getKey() ^ 0xffff98ac);
                int[] providerChars = new int[15];
                StringCursor providerCursor = new StringCursor("");
                int providerLen = 0;
                while (providerCursor.hasNext()) {
                    int code = providerCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // The provider shift subtracts three times providerKey plus the position from
                    // the index.
                    providerChars[providerLen] = codec.getValueAt(codec.getIndexOf(code) - (providerKey + providerKey + providerKey + providerLen));
                    providerLen++;
                }
                String provider = new String(providerChars, 0, providerLen);
                short generatorClassKey = (short) (LazyKeyHolder.getKey() ^ 0x5617);
                short generatorClassStep = (short) (LazyKeyHolder.getKey() ^ 0x9c8);
                int[] generatorClassChars = new int[30];
                StringCursor generatorClassCursor = new StringCursor("");
                int generatorClassLen = 0;
                while (generatorClassCursor.hasNext()) {
                    int code = generatorClassCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // The generator class name uses generatorClassKey + position + index -
                    // generatorClassStep.
                    generatorClassChars[generatorClassLen] = codec.getValueAt(generatorClassKey + generatorClassLen + codec.getIndexOf(code) - generatorClassStep);
                    generatorClassLen++;
                }
                String generatorClassName = new String(generatorClassChars, 0, generatorClassLen);
                Class generatorClass;
                Class[] argTypes1;
                try {
                    if (false) { throw (KeyStoreException) null; }
                    if (false) { throw (NoSuchAlgorithmException) null; }
                    if (false) { throw (NoSuchProviderException) null; }
                    if (false) { throw (UnrecoverableEntryException) null; }
                    if (false) { throw (InvalidAlgorithmParameterException) null; }
                    generatorClass = Class.forName(generatorClassName);
                    argTypes1 = new Class[2];
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                String firstParamClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1137));
                try {
                    if (false) { throw (KeyStoreException) null; }
                    if (false) { throw (NoSuchAlgorithmException) null; }
                    if (false) { throw (NoSuchProviderException) null; }
                    if (false) { throw (UnrecoverableEntryException) null; }
                    if (false) { throw (InvalidAlgorithmParameterException) null; }
                    argTypes1[0] = Class.forName(firstParamClassName);
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                String secondParamClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x772c));
                Object[] objArr1;
                try {
                    if (false) { throw (KeyStoreException) null; }
                    if (false) { throw (NoSuchAlgorithmException) null; }
                    if (false) { throw (NoSuchProviderException) null; }
                    if (false) { throw (UnrecoverableEntryException) null; }
                    if (false) { throw (InvalidAlgorithmParameterException) null; }
                    argTypes1[1] = Class.forName(secondParamClassName);
                    objArr1 = new Object[] { algorithm, provider };
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                short factoryKey = (short) (LazyKeyHolder.getKey() ^ 0x63f2);
                int[] factoryChars = new int[11];
                StringCursor factoryCursor = new StringCursor("");
                int factoryLen = 0;
                while (factoryCursor.hasNext()) {
                    int code = factoryCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // The factory name is capped at 11 code points, with the shift three times
                    // factoryKey plus the position.
                    factoryChars[factoryLen] = codec.getValueAt(factoryKey + factoryKey + factoryKey + factoryLen + codec.getIndexOf(code));
                    factoryLen++;
                }
                String factoryName = new String(factoryChars, 0, factoryLen);
                KeyPairGenerator kpg;
                KeyGenParameterSpec.Builder builder;
                try {
                    Method md = generatorClass.getDeclaredMethod(factoryName, argTypes1);
                    Object obj1;
                    try {
                        md.setAccessible(true);
                        obj1 = md.invoke(null, objArr1);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    // The factory result is cast to KeyPairGenerator; any other type throws
                    // ClassCastException, which is not one of the caught types.
                    kpg = (KeyPairGenerator) obj1;
                    Calendar start = Calendar.getInstance();
                    start.add(Calendar.HOUR_OF_DAY, -26);
                    Calendar end = Calendar.getInstance();
                    end.add(Calendar.YEAR, 30);
                    // Purpose 2 is KeyProperties.PURPOSE_DECRYPT alone, so a pair created here
                    // does not allow encryption.
                    builder = new KeyGenParameterSpec.Builder(alias, 2);
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                String[] firstValues = new String[1];
                String firstValue = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4d1f),
                        (short) (LazyKeyHolder.getKey() ^ 0x219d));
                KeyGenParameterSpec.Builder builder1;
                String[] secondValues;
                try {
                    firstValues[0] = firstValue;
                    // This path uses ReflectiveBuilderHelper for its first option, a helper other
                    // than the one in getPrivateKeyEntry.
                    builder1 = ReflectiveBuilderHelper.invokeBuilderMethod(builder, firstValues);
                    secondValues = new String[1];
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                short secondValueKey = (short) (LazyKeyHolder.getKey() ^ 0x3d45);
                int[] secondValueChars = new int[3];
                StringCursor secondValueCursor = new StringCursor("");
                int secondValueLen = 0;
                while (secondValueCursor.hasNext()) {
                    int code = secondValueCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // The second value is capped at three code points; its shift is secondValueKey
                    // XOR position, subtracted from the index.
                    secondValueChars[secondValueLen] = codec.getValueAt(codec.getIndexOf(code) - (secondValueKey ^ secondValueLen));
                    secondValueLen++;
                }
                String secondValue = new String(secondValueChars, 0, secondValueLen);
                Object[] objArray3;
                try {
                    secondValues[0] = secondValue;
                    // The spec is built and wrapped as the single initialiser argument in one
                    // expression. No int option is applied on this path, unlike the 2048 option in
                    // getPrivateKeyEntry.
                    objArray3 = new Object[] { ReflectiveSpecBuilder.buildReflective(KeyGenSpecReflector.invokeWithStringArray(builder1, secondValues)) };
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                String initClassName = NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0xffff8e39), (short) (LazyKeyHolder.getKey() ^ 0xfffffb98));
                Class initClass;
                Class[] initArgTypes;
                try {
                    if (false) { throw (KeyStoreException) null; }
                    if (false) { throw (NoSuchAlgorithmException) null; }
                    if (false) { throw (NoSuchProviderException) null; }
                    if (false) { throw (UnrecoverableEntryException) null; }
                    if (false) { throw (InvalidAlgorithmParameterException) null; }
                    initClass = Class.forName(initClassName);
                    initArgTypes = new Class[1];
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                String specClassName = NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0x532b), (short) (LazyKeyHolder.getKey() ^ 0x72b1));
                try {
                    if (false) { throw (KeyStoreException) null; }
                    if (false) { throw (NoSuchAlgorithmException) null; }
                    if (false) { throw (NoSuchProviderException) null; }
                    if (false) { throw (UnrecoverableEntryException) null; }
                    if (false) { throw (InvalidAlgorithmParameterException) null; }
                    initArgTypes[0] = Class.forName(specClassName);
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                // The initialiser name comes from decodeString with its own pair of keys, so the
                // two methods can reach the same kind of call through differently encoded inputs.
                String initializerName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1ceb), (short) (LazyKeyHolder.getKey() ^ 0x51cd));
                try {
                    Method method = initClass.getMethod(initializerName, initArgTypes);
                    try {
                        method.setAccessible(true);
                        // Initialises kpg with the spec, on its instance, through a public method
                        // found with getMethod.
                        method.invoke(kpg, objArray3);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                short generateClassKey = (short) (LazyKeyHolder.getKey() ^ 0xffffe42b);
                short generateClassStep = (short) (LazyKeyHolder.getKey() ^ 0xffff8b11);
                int[] generateClassChars = new int[30];
                StringCursor generateClassCursor = new StringCursor("");
                int generateClassLen = 0;
                while (generateClassCursor.hasNext()) {
                    int code = generateClassCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // All terms are added: generateClassKey, the position, the index and
                    // generateClassStep.
                    generateClassChars[generateClassLen] = codec.getValueAt(generateClassKey + generateClassLen + codec.getIndexOf(code) + generateClassStep);
                    generateClassLen++;
                }
                String generateClassName = new String(generateClassChars, 0, generateClassLen);
                Class metclass;
                Class[] generateArgTypes;
                Object[] generateArgs;
                try {
                    if (false) { throw (KeyStoreException) null; }
                    if (false) { throw (NoSuchAlgorithmException) null; }
                    if (false) { throw (NoSuchProviderException) null; }
                    if (false) { throw (UnrecoverableEntryException) null; }
                    if (false) { throw (InvalidAlgorithmParameterException) null; }
                    metclass = Class.forName(generateClassName);
                    generateArgTypes = new Class[0];
                    generateArgs = new Object[0];
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
                short generateKey = (short) (LazyKeyHolder.getKey() ^ 0x72fc);
                int[] generateChars = new int[15];
                StringCursor generateCursor = new StringCursor("");
                int generateLen = 0;
                while (generateCursor.hasNext()) {
                    int code = generateCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // The generate name uses generateKey XOR position, added to the index.
                    generateChars[generateLen] = codec.getValueAt((generateKey ^ generateLen) + codec.getIndexOf(code));
                    generateLen++;
                }
                String generateName = new String(generateChars, 0, generateLen);
                try {
                    Method met = metclass.getMethod(generateName, generateArgTypes);
                    try {
                        met.setAccessible(true);
                        // Generation runs with no arguments, and its result is discarded; the
                        // entry is fetched from the store next.
                        met.invoke(kpg, generateArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                    e = ex;
                    break failed;
                }
            }
            // Both the found-alias and the new-pair paths reach this fetch, which reuses the
            // cached store from getKeyStore.
            KeyStore keyStore1;
            try {
                keyStore1 = getKeyStore();
            } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                e = ex;
                break failed;
            }
            String storeClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x581));
            Class cls2;
            Class[] argTypes3;
            try {
                if (false) { throw (KeyStoreException) null; }
                if (false) { throw (NoSuchAlgorithmException) null; }
                if (false) { throw (NoSuchProviderException) null; }
                if (false) { throw (UnrecoverableEntryException) null; }
                if (false) { throw (InvalidAlgorithmParameterException) null; }
                cls2 = Class.forName(storeClassName);
                argTypes3 = new Class[2];
            } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                e = ex;
                break failed;
            }
            String entryFirstParamName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4169));
            try {
                if (false) { throw (KeyStoreException) null; }
                if (false) { throw (NoSuchAlgorithmException) null; }
                if (false) { throw (NoSuchProviderException) null; }
                if (false) { throw (UnrecoverableEntryException) null; }
                if (false) { throw (InvalidAlgorithmParameterException) null; }
                argTypes3[0] = Class.forName(entryFirstParamName);
            } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                e = ex;
                break failed;
            }
            short entrySecondKey = (short) (LazyKeyHolder.getKey() ^ 0x6b6d);
            int[] entrySecondChars = new int[42];
            StringCursor entrySecondCursor = new StringCursor("");
            int entrySecondLen = 0;
            while (entrySecondCursor.hasNext()) {
                int code = entrySecondCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                int value = codec.getIndexOf(code);
                // Precedence gives KeyTable.values[i] XOR (2 * entrySecondKey + i), and then the
                // mapper index is added.
                entrySecondChars[entrySecondLen] = codec.getValueAt((KeyTable.values[entrySecondLen % KeyTable.values.length] ^ entrySecondKey + entrySecondKey + entrySecondLen) + value);
                entrySecondLen++;
            }
            String entrySecondParamName = new String(entrySecondChars, 0, entrySecondLen);
            Object[] objARR3;
            try {
                if (false) { throw (KeyStoreException) null; }
                if (false) { throw (NoSuchAlgorithmException) null; }
                if (false) { throw (NoSuchProviderException) null; }
                if (false) { throw (UnrecoverableEntryException) null; }
                if (false) { throw (InvalidAlgorithmParameterException) null; }
                argTypes3[1] = Class.forName(entrySecondParamName);
                // Alias and null again: no protection parameter is passed to the entry getter.
                objARR3 = new Object[] { alias, null };
            } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                e = ex;
                break failed;
            }
            String entryGetterName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffc4dd),
                    (short) (LazyKeyHolder.getKey() ^ 0xffffaf71));
            try {
                Method method = cls2.getMethod(entryGetterName, argTypes3);
                Object obj3;
                try {
                    method.setAccessible(true);
                    obj3 = method.invoke(keyStore1, objARR3);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                KeyStore.Entry ent = (KeyStore.Entry) obj3;
                // An entry of another kind throws ClassCastException here, uncaught; a null entry
                // is returned as null.
                return (KeyStore.PrivateKeyEntry) ent;
            } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException ex) {
                e = ex;
            }
        }
        // Every break to failed ends here after logging, and getPrivateKeyPkcs1 then fails when it
        // invokes on the null entry.
        KonyApplication.rz().Wcz(2, logTagLuaToJava, Log.getStackTraceString(e));
        return null;
    }

    /**
     * Opens the preferences file once and caches it. The first call reads a String from a
     * no-argument method on the application context and appends a decoded suffix. It then opens
     * the file named after the hash of that text, through a method on the context that takes a
     * String-type name and an int. Every throwable is rethrown through sneakyThrow, and prefs
     * stays null, so the next call tries again.
     */
    static SharedPreferences getPreferences() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            // The null check is the only guard, and prefs is set only after the second reflective
            // call returns.
            if (prefs == null) {
                StringBuilder value = new StringBuilder("");
                StringBuilder nameBuilder = new StringBuilder();
                Context appContext = KonyMain.getAppContext();
                short contextKey = (short) (LazyKeyHolder.getKey() ^ 0xffff93d2);
                short contextStep = (short) (LazyKeyHolder.getKey() ^ 0xfffff575);
                int[] contextChars = new int[23];
                StringCursor contextCursor = new StringCursor("");
                int contextLen = 0;
                while (contextCursor.hasNext()) {
                    int code = contextCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    contextChars[contextLen] = codec.getValueAt(codec.getIndexOf(code) - (contextKey + contextLen) + contextStep);
                    contextLen++;
                }
                // getMethod on this class is then invoked on appContext, so appContext must be an
                // instance of the class named here.
                Class<?> sharedPrefsClass = Class.forName(new String(contextChars, 0, contextLen));
                Class[] types = new Class[0];
                Object[] objArray = new Object[0];
                short getterKey = (short) (LazyKeyHolder.getKey() ^ 0x4166);
                short getterStep = (short) (LazyKeyHolder.getKey() ^ 0x215e);
                int[] getterChars = new int[14];
                StringCursor getterCursor = new StringCursor("");
                int getterLen = 0;
                while (getterCursor.hasNext()) {
                    int code = getterCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    getterChars[getterLen] = codec.getValueAt((getterLen * getterStep ^ getterKey) + codec.getIndexOf(code));
                    getterLen++;
                }
                // prefsArgs is filled in two steps: the file name once the first call returns, and
                // the int argument just before the second call.
                Object[] prefsArgs = new Object[2];
                Method method = sharedPrefsClass.getMethod(new String(getterChars, 0, getterLen), types);
                Object returnThing;
                try {
                    method.setAccessible(true);
                    // The no-argument method is called on the application context, and its result
                    // is cast to String when the file name is built.
                    returnThing = method.invoke(appContext, objArray);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                // the file name is the hash of the returned name and a suffix
                prefsArgs[0] = value.append(nameBuilder.append((String) returnThing)
                        .append(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x41a0), (short) (LazyKeyHolder.getKey() ^ 0x1f68)))
                        .toString().hashCode()).toString();
                // String.hashCode is defined by the Java platform and can be negative, so the name
                // is a decimal int that may start with a minus sign, for example -1234567. The
                // same input text gives the same name on every run.
                Context appContext1 = KonyMain.getAppContext();
                Class<?> sharedPrefsClass_1 = Class.forName(LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0xffff8e13)));
                Class[] types_1 = { Class.forName(LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0x5cb5))), int.class };
                prefsArgs[1] = 0;
                Method method_1 = sharedPrefsClass_1.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x48b4)),
                        types_1);
                Object returnThing_1;
                try {
                    method_1.setAccessible(true);
                    returnThing_1 = method_1.invoke(appContext1, prefsArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                // The cast throws ClassCastException if the call returned something other than
                // SharedPreferences; the outer catch rethrows it and prefs stays null.
                prefs = (SharedPreferences) returnThing_1;
            }
            // Every later call reaches here directly and returns the cached instance without any
            // reflection.
            return prefs;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns the plain text of a value stored under key in encoded form. On first use it
     * generates a random UUID and passes its bytes through KonyJSVM.parseData with 1 and 2. It
     * turns the result into a String with a static (byte[], int) method, commits it and returns
     * the UUID. Otherwise it reads the stored text, turns it into bytes with a static two-argument
     * method, and applies KonyJSVM.parseData with 0 and 2. Last, it decodes the bytes with the
     * charset.
     */
    static String getSecureValue(String key) throws Throwable {
        String obtained = getPreferences().getString(key, null);
        short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x7e2d);
        short tagStep = (short) (LazyKeyHolder.getKey() ^ 0x390d);
        int[] tagChars = new int[19];
        StringCursor tagCursor = new StringCursor("");
        int decodeLen = 0;
        // zero is boxed once and used as the int argument of both reflective calls. decodeLen is
        // declared up here but only advanced in the method-name loop on the creation path.
        Integer zero = 0;
        int tagLen = 0;
        while (tagCursor.hasNext()) {
            int code = tagCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // The log tag subtracts (tagKey + position) and then tagStep from the index.
            tagChars[tagLen] = codec.getValueAt(codec.getIndexOf(code) - (tagKey + tagLen) - tagStep);
            tagLen++;
        }
        String logTagLuaToJava = new String(tagChars, 0, tagLen);
        short charsetKey = (short) (LazyKeyHolder.getKey() ^ 0x3030);
        short charsetStep = (short) (LazyKeyHolder.getKey() ^ 0x5ad5);
        int[] charsetChars = new int[5];
        StringCursor charsetCursor = new StringCursor("");
        int charsetLen = 0;
        while (charsetCursor.hasNext()) {
            int code = charsetCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Precedence gives KeyTable.values[i] XOR ((i * charsetStep) + charsetKey), the same
            // formula as the charset loop in encryptValue, with other keys.
            charsetChars[charsetLen] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.values[charsetLen % KeyTable.values.length] ^ charsetLen * charsetStep + charsetKey));
            charsetLen++;
        }
        String charsetName = new String(charsetChars, 0, charsetLen);
        // Only a missing key triggers creation. Any stored String, including one of length zero,
        // skips to the read path below.
        if (obtained == null) {
            SharedPreferences.Editor editor = getPreferences().edit();
            UnsupportedEncodingException e;
            failed: {
                String generated;
                byte[] value;
                try {
                    // A fresh random UUID is generated on each creation, so deleting the
                    // preference makes the next call produce a different value.
                    generated = UUID.randomUUID().toString();
                    // getBytes with a named charset can throw UnsupportedEncodingException, which
                    // is the only exception this creation block catches.
                    value = KonyJSVM.parseData(generated.getBytes(charsetName), 1, 2);
                } catch (UnsupportedEncodingException ex) {
                    e = ex;
                    break failed;
                }
                short classKey = (short) (LazyKeyHolder.getKey() ^ 0x723b);
                int[] classChars = new int[19];
                StringCursor classCursor = new StringCursor("");
                int classLen = 0;
                while (classCursor.hasNext()) {
                    int code = classCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // The shift is classKey XOR position, subtracted from the index, as in
                    // encryptValue but with its own key.
                    classChars[classLen] = codec.getValueAt(codec.getIndexOf(code) - (classKey ^ classLen));
                    classLen++;
                }
                String className = new String(classChars, 0, classLen);
                storeFailed: {
                    Class strClass;
                    Class[] argTypes1;
                    Object[] objArrs1;
                    try {
                        if (false) { throw (UnsupportedEncodingException) null; }
                        strClass = Class.forName(className);
                        argTypes1 = new Class[] { byte[].class, int.class };
                        // The converter gets the parseData output and the boxed zero, matching the
                        // (byte[], int) signature.
                        objArrs1 = new Object[] { value, zero };
                    } catch (UnsupportedEncodingException ex) {
                        e = ex;
                        break storeFailed;
                    }
                    short methodKey = (short) (LazyKeyHolder.getKey() ^ 0xd2d);
                    short methodStep = (short) (LazyKeyHolder.getKey() ^ 0x67f9);
                    int[] methodChars = new int[14];
                    StringCursor methodCursor = new StringCursor("");
                    while (methodCursor.hasNext()) {
                        int code = methodCursor.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        int decoded = codec.getIndexOf(code);
                        // Precedence gives KeyTable.values[i] XOR (2 * methodKey + i *
                        // methodStep), plus the mapper index, with decodeLen as the running
                        // position.
                        methodChars[decodeLen] = codec.getValueAt((KeyTable.values[decodeLen % KeyTable.values.length] ^ methodKey + methodKey + decodeLen * methodStep) + decoded);
                        decodeLen++;
                    }
                    String methodName = new String(methodChars, 0, decodeLen);
                    try {
                        Method md = strClass.getDeclaredMethod(methodName, argTypes1);
                        Object objEditor;
                        try {
                            md.setAccessible(true);
                            objEditor = md.invoke(null, objArrs1);
                        } catch (InvocationTargetException ex) {
                            throw ex.getCause();
                        }
                        // The converter's String is what gets stored, and the boolean from commit
                        // is not consulted before returning.
                        editor.putString(key, (String) objEditor);
                        editor.commit();
                        // Returns the generated UUID itself rather than reading the stored form
                        // back, so the caller gets the plain text at once.
                        return generated;
                    } catch (UnsupportedEncodingException ex) {
                        e = ex;
                    }
                }
            }
            // Reached only when UnsupportedEncodingException stopped creation. After logging,
            // control falls through to the read path, which then reads whatever is stored.
            KonyApplication.rz().Wcz(2, logTagLuaToJava, Log.getStackTraceString(e));
        }
        // The key is read again instead of reusing obtained, so this path works both for a key
        // that existed and after a creation attempt.
        String ret = getPreferences().getString(key, null);
        short readClassKey = (short) (LazyKeyHolder.getKey() ^ 0x38d3);
        short readClassStep = (short) (LazyKeyHolder.getKey() ^ 0x24cf);
        int[] readClassChars = new int[19];
        StringCursor readClassCursor = new StringCursor("");
        int readClassLen = 0;
        while (readClassCursor.hasNext()) {
            int code = readClassCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // The reader class name uses index - (readClassKey + position) + readClassStep.
            readClassChars[readClassLen] = codec.getValueAt(codec.getIndexOf(code) - (readClassKey + readClassLen) + readClassStep);
            readClassLen++;
        }
        Class<?> cls3 = Class.forName(new String(readClassChars, 0, readClassLen));
        // The first parameter type comes from decodeString and the second is int; together they
        // select the static reader below.
        Class[] argTypes3 = { Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3da3),
                (short) (LazyKeyHolder.getKey() ^ 0x673))), int.class };
        Object[] objArr3 = { ret, zero };
        short readKey = (short) (LazyKeyHolder.getKey() ^ 0x7895);
        short readStep = (short) (LazyKeyHolder.getKey() ^ 0x708f);
        int[] readChars = new int[6];
        StringCursor readCursor = new StringCursor("");
        int readLen = 0;
        while (readCursor.hasNext()) {
            int code = readCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // The reader method name is capped at six code points, with every term added: key,
            // position, index and step.
            readChars[readLen] = codec.getValueAt(readKey + readLen + codec.getIndexOf(code) + readStep);
            readLen++;
        }
        Method md3 = cls3.getDeclaredMethod(new String(readChars, 0, readLen), argTypes3);
        String value;
        Object objEditor2;
        try {
            md3.setAccessible(true);
            value = null;
            // The reader is static and declared on cls3, and it gets the stored text and zero; its
            // result is cast to byte[] afterwards.
            objEditor2 = md3.invoke(null, objArr3);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
        // The read path passes 0 where the creation path passed 1, with 2 as the third argument
        // both times.
        byte[] bytes = KonyJSVM.parseData((byte[]) objEditor2, 0, 2);
        try {
            // If the charset is unknown, value keeps the null set before the invoke, and null is
            // returned after logging.
            value = new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            KonyApplication.rz().Wcz(2, logTagLuaToJava, Log.getStackTraceString(e));
        }
        // Gives the decoded plain text, or null when only the charset step failed.
        return value;
    }

    /**
     * Deletes key only if a String is stored under it. Committing returns SUCCESS_CODE, a failed
     * commit returns ERROR_COMMIT_FAILED, and an absent key returns ERROR_NOT_FOUND without
     * touching the editor.
     */
    static int removeValue(String key) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        int result;
        // getPreferences is called twice here, but the second call returns the cached instance.
        if (getPreferences().getString(key, null) != null) {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.remove(key);
            // The editor is committed synchronously, so its boolean result is known when the
            // status is chosen.
            result = editor.commit() ? SUCCESS_CODE : ERROR_COMMIT_FAILED;
        } else {
            result = ERROR_NOT_FOUND;
        }
        return result;
    }

    /**
     * Private key of the current pair, used by decryptValue. It comes from a no-argument
     * reflective call on the entry from getPrivateKeyEntry, and a null entry makes that instance
     * invoke throw NullPointerException.
     */
    static PrivateKey getPrivateKey() throws Throwable {
        KeyStore.PrivateKeyEntry entry = getPrivateKeyEntry();

        Class<?> keyEntryClass = Class.forName(NativeUtils.decodeString("",
                (short) (LazyKeyHolder.getKey() ^ 0xffffa112), (short) (LazyKeyHolder.getKey() ^ 0xffffaf9d)));

        Class[] argTypes = new Class[0];
        Object[] objArr = new Object[0];

        Method method = keyEntryClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xd34),
                (short) (LazyKeyHolder.getKey() ^ 0x40a3)), argTypes);
        Object returnObj;
        try {
            method.setAccessible(true);
            // The target is the entry returned above; the method is found with getMethod, so a
            // public inherited one qualifies.
            returnObj = method.invoke(entry, objArr);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }

        PrivateKey returnThing = (PrivateKey) returnObj;

        return returnThing;
    }

    /**
     * Decrypts a stored value with the current key pair. The Cipher is initialised in decrypt mode
     * with the private key from getPrivateKey and an OAEPParameterSpec. The stored String is first
     * turned into bytes by a static reflective call, and those bytes are streamed through a
     * CipherInputStream. A failure of a listed type is logged and handed to decryptLegacyValue;
     * every other throwable is rethrown by the outer catch.
     */
    private static String decryptValue(String message) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            // The log tag is decoded before the null check, so even a null message pays for that
            // one decode.
            String logTagLuaToJava = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x39a3),
                    (short) (LazyKeyHolder.getKey() ^ 0x25ba));
            String decryptedText = null;
            // A null message, meaning a missing key, skips all cipher work and returns null.
            if (message != null) {
                short transformationKey = (short) (LazyKeyHolder.getKey() ^ 0x77b8);
                int[] transformationChars = new int[19];
                StringCursor transformationCursor = new StringCursor("");
                int transformationLen = 0;
                while (transformationCursor.hasNext()) {
                    int code = transformationCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // The transformation shift is transformationKey XOR position, subtracted from
                    // the index, for up to 19 code points.
                    transformationChars[transformationLen] = codec.getValueAt(codec.getIndexOf(code) - (transformationKey ^ transformationLen));
                    transformationLen++;
                }
                String transformation = new String(transformationChars, 0, transformationLen);
                Exception e;
                failed: {
                    Cipher cipher;
                    try {
                        if (false) { throw (InvalidKeyException) null; }
                        if (false) { throw (IOException) null; }
                        if (false) { throw (InvalidAlgorithmParameterException) null; }
                        // Only NoSuchAlgorithmException and NoSuchPaddingException can come from
                        // getInstance; either sends control to the log and the fallback.
                        cipher = Cipher.getInstance(transformation);
                    } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IOException | InvalidAlgorithmParameterException ex) {
                        e = ex;
                        break failed;
                    }
                    String digestName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x764e), (short) (LazyKeyHolder.getKey() ^ 0x55b5));
                    String mgfName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x62d0), (short) (LazyKeyHolder.getKey() ^ 0xa47));
                    try {
                        MGF1ParameterSpec mgfSpec = MGF1ParameterSpec.SHA1;
                        PSource.PSpecified pSource = PSource.PSpecified.DEFAULT;
                        OAEPParameterSpec params = new OAEPParameterSpec(digestName, mgfName, mgfSpec, pSource);
                        // The private key comes from the same entry whose public key encryptValue
                        // uses, and the MGF1 and label choices match, so both sides use one
                        // scheme.
                        cipher.init(Cipher.DECRYPT_MODE, getPrivateKey(), params);
                    } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IOException | InvalidAlgorithmParameterException ex) {
                        e = ex;
                        break failed;
                    }
                    String decoderClassName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1f9c),
                            (short) (LazyKeyHolder.getKey() ^ 0x50c0));
                    Class c;
                    Class[] argTypes;
                    try {
                        if (false) { throw (NoSuchAlgorithmException) null; }
                        if (false) { throw (NoSuchPaddingException) null; }
                        if (false) { throw (InvalidKeyException) null; }
                        if (false) { throw (IOException) null; }
                        if (false) { throw (InvalidAlgorithmParameterException) null; }
                        // A missing class here is a ClassNotFoundException, which is not in the
                        // multi-catch, so it skips the fallback and leaves through the outer
                        // catch.
                        c = Class.forName(decoderClassName);
                        argTypes = new Class[2];
                    } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IOException | InvalidAlgorithmParameterException ex) {
                        e = ex;
                        break failed;
                    }
                    short paramKey = (short) (LazyKeyHolder.getKey() ^ 0x1a60);
                    short paramStep = (short) (LazyKeyHolder.getKey() ^ 0x532a);
                    int[] paramChars = new int[16];
                    StringCursor paramCursor = new StringCursor("");
                    int paramLen = 0;
                    while (paramCursor.hasNext()) {
                        int code = paramCursor.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        // All terms are added in this parameter class name: paramKey, position,
                        // index and paramStep.
                        paramChars[paramLen] = codec.getValueAt(paramKey + paramLen + codec.getIndexOf(code) + paramStep);
                        paramLen++;
                    }
                    String paramClassName = new String(paramChars, 0, paramLen);
                    readFailed: {
                        Object[] objArr;
                        try {
                            if (false) { throw (NoSuchAlgorithmException) null; }
                            if (false) { throw (NoSuchPaddingException) null; }
                            if (false) { throw (InvalidKeyException) null; }
                            if (false) { throw (IOException) null; }
                            if (false) { throw (InvalidAlgorithmParameterException) null; }
                            argTypes[0] = Class.forName(paramClassName);
                            argTypes[1] = int.class;
                            // The bytes come from a static call given message and 0, with a
                            // two-entry signature whose second type is int.
                            objArr = new Object[] { message, 0 };
                        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IOException | InvalidAlgorithmParameterException ex) {
                            e = ex;
                            break readFailed;
                        }
                        short decodeKey = (short) (LazyKeyHolder.getKey() ^ 0x4dfc);
                        int[] decodeChars = new int[6];
                        StringCursor decodeCursor = new StringCursor("");
                        int decodeLen = 0;
                        while (decodeCursor.hasNext()) {
                            int code = decodeCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            // The shift is decodeKey XOR position, added to the index; six slots
                            // cap the method name.
                            decodeChars[decodeLen] = codec.getValueAt((decodeKey ^ decodeLen) + codec.getIndexOf(code));
                            decodeLen++;
                        }
                        String decodeName = new String(decodeChars, 0, decodeLen);
                        ByteArrayOutputStream bOPs;
                        try {
                            Method md = c.getDeclaredMethod(decodeName, argTypes);
                            Object returnObj;
                            try {
                                md.setAccessible(true);
                                // The converter must be static and declared on class c; its result
                                // is cast to byte[] on the next line.
                                returnObj = md.invoke(null, objArr);
                            } catch (InvocationTargetException ex) {
                                throw ex.getCause();
                            }
                            byte[] byteArray = (byte[]) returnObj;
                            ByteArrayInputStream byteInput = new ByteArrayInputStream(byteArray);
                            CipherInputStream cipherInput = new CipherInputStream(byteInput, cipher);
                            BufferedInputStream bufferedInput = new BufferedInputStream(cipherInput);
                            bOPs = new ByteArrayOutputStream();
                            // The loop reads one byte at a time until -1. The BufferedInputStream
                            // cuts the number of reads on the cipher stream, and the read values
                            // run from 0 to 255.
                            while (true) {
                                int read = bufferedInput.read();
                                if (read == -1) {
                                    break;
                                }
                                // The (byte) cast keeps the low eight bits, so a read value of 200
                                // is written as the byte -56 and comes back as 200 from
                                // toByteArray.
                                bOPs.write((byte) read);
                            }
                        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IOException | InvalidAlgorithmParameterException ex) {
                            e = ex;
                            break readFailed;
                        }
                        String charsetName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1538));
                        try {
                            if (false) { throw (NoSuchAlgorithmException) null; }
                            if (false) { throw (NoSuchPaddingException) null; }
                            if (false) { throw (InvalidKeyException) null; }
                            if (false) { throw (InvalidAlgorithmParameterException) null; }
                            // Returning here leaves every block at once; code after the blocks
                            // runs only when a listed exception was caught.
                            return bOPs.toString(charsetName);
                        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IOException | InvalidAlgorithmParameterException ex) {
                            e = ex;
                        }
                    }
                }
                // Only the listed types lead here. Anything else, such as a ClassCastException
                // from a reflective result, skips the fallback and leaves through sneakyThrow.
                KonyApplication.rz().Wcz(2, logTagLuaToJava, Log.getStackTraceString(e));
                // Fall back to legacy encryption algorithm
                decryptedText = decryptLegacyValue(message);
            }
            // Stays null for a null message; on the fallback path it holds whatever
            // decryptLegacyValue returned, which may also be null.
            return decryptedText;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Decrypts message with the private key of the legacy pair and a Cipher initialised with no
     * parameter spec, using the same decode-and-stream steps as decryptValue. On success it writes
     * the plain text back through putValue under lastKey, so that later reads take the current
     * path. On a listed failure it logs and returns null, and other throwables propagate to
     * decryptValue's outer catch.
     */
    private static String decryptLegacyValue(String message) throws Throwable {
        short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x6f28);
        int[] tagChars = new int[19];
        StringCursor tagCursor = new StringCursor("");
        // success is set only where the plain text was produced, and it alone decides whether the
        // rewrite below runs.
        boolean success = false;
        int tagLen = 0;
        while (tagCursor.hasNext()) {
            int code = tagCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            tagChars[tagLen] = codec.getValueAt(codec.getIndexOf(code) - (tagKey + tagLen));
            tagLen++;
        }
        String logTagLuaToJava = new String(tagChars, 0, tagLen);
        String decryptedText = null;
        if (message != null) {
            short transformationKey = (short) (LazyKeyHolder.getKey() ^ 0xed3);
            int[] transformationChars = new int[20];
            StringCursor transformationCursor = new StringCursor("");
            int transformationLen = 0;
            while (transformationCursor.hasNext()) {
                int code = transformationCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                int value = codec.getIndexOf(code);
                // Precedence gives KeyTable.values[i] XOR (2 * transformationKey + i), plus the
                // mapper index; this buffer has 20 slots, one more than in decryptValue.
                transformationChars[transformationLen] = codec.getValueAt((KeyTable.values[transformationLen % KeyTable.values.length] ^ transformationKey + transformationKey + transformationLen) + value);
                transformationLen++;
            }
            String transformation = new String(transformationChars, 0, transformationLen);
            done: {
                Exception e;
                failed: {
                    Cipher cipher;
                    try {
                        // Both steps share one try, so a missing algorithm and a rejected key go
                        // to the same log.
                        cipher = Cipher.getInstance(transformation);
                        // No AlgorithmParameterSpec is passed, so the cipher uses the defaults of
                        // its transformation. getPrivateKeyPkcs1 may first create the legacy pair
                        // if its alias is new.
                        cipher.init(Cipher.DECRYPT_MODE, getPrivateKeyPkcs1());
                    } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IOException ex) {
                        e = ex;
                        break failed;
                    }
                    String decoderClassName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffa1b9),
                            (short) (LazyKeyHolder.getKey() ^ 0xffffef8c));
                    Class c;
                    Class[] argTypes;
                    try {
                        if (false) { throw (NoSuchAlgorithmException) null; }
                        if (false) { throw (NoSuchPaddingException) null; }
                        if (false) { throw (InvalidKeyException) null; }
                        if (false) { throw (IOException) null; }
                        c = Class.forName(decoderClassName);
                        argTypes = new Class[2];
                    } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IOException ex) {
                        e = ex;
                        break failed;
                    }
                    short paramKey = (short) (LazyKeyHolder.getKey() ^ 0x3641);
                    int[] paramChars = new int[16];
                    StringCursor paramCursor = new StringCursor("");
                    int paramLen = 0;
                    while (paramCursor.hasNext()) {
                        int code = paramCursor.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        // Twice paramKey plus the position, added to the index.
                        paramChars[paramLen] = codec.getValueAt(paramKey + paramKey + paramLen + codec.getIndexOf(code));
                        paramLen++;
                    }
                    String paramClassName = new String(paramChars, 0, paramLen);
                    readFailed: {
                        Object[] objArr;
                        try {
                            if (false) { throw (NoSuchAlgorithmException) null; }
                            if (false) { throw (NoSuchPaddingException) null; }
                            if (false) { throw (InvalidKeyException) null; }
                            if (false) { throw (IOException) null; }
                            argTypes[0] = Class.forName(paramClassName);
                            argTypes[1] = int.class;
                            // The stored text and 0 are the converter's arguments, as in
                            // decryptValue.
                            objArr = new Object[] { message, 0 };
                        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IOException ex) {
                            e = ex;
                            break readFailed;
                        }
                        String decodeName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5224));
                        ByteArrayOutputStream bOPs;
                        try {
                            // The converter name comes from decodeLiteral here, while decryptValue
                            // builds its name with a loop.
                            Method md = c.getDeclaredMethod(decodeName, argTypes);
                            Object returnObj;
                            try {
                                md.setAccessible(true);
                                returnObj = md.invoke(null, objArr);
                            } catch (InvocationTargetException ex) {
                                throw ex.getCause();
                            }
                            byte[] byteArray = (byte[]) returnObj;
                            ByteArrayInputStream byteInput = new ByteArrayInputStream(byteArray);
                            CipherInputStream stream = new CipherInputStream(byteInput, cipher);
                            BufferedInputStream bufferedInput = new BufferedInputStream(stream);
                            bOPs = new ByteArrayOutputStream();
                            while (true) {
                                int read = bufferedInput.read();
                                if (read == -1) {
                                    break;
                                }
                                bOPs.write((byte) read);
                            }
                        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IOException ex) {
                            e = ex;
                            break readFailed;
                        }
                        short charsetKey = (short) (LazyKeyHolder.getKey() ^ 0x317a);
                        short charsetStep = (short) (LazyKeyHolder.getKey() ^ 0x482d);
                        int[] charsetChars = new int[5];
                        StringCursor charsetCursor = new StringCursor("");
                        int charsetLen = 0;
                        while (charsetCursor.hasNext()) {
                            int code = charsetCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            // The charset name uses charsetKey + position + index - charsetStep,
                            // for up to five code points.
                            charsetChars[charsetLen] = codec.getValueAt(charsetKey + charsetLen + codec.getIndexOf(code) - charsetStep);
                            charsetLen++;
                        }
                        String charsetName = new String(charsetChars, 0, charsetLen);
                        try {
                            if (false) { throw (NoSuchAlgorithmException) null; }
                            if (false) { throw (NoSuchPaddingException) null; }
                            if (false) { throw (InvalidKeyException) null; }
                            // Setting success before break done is what lets the rewrite run, and
                            // break done skips the log.
                            decryptedText = bOPs.toString(charsetName);
                            success = true;
                            break done;
                        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IOException ex) {
                            e = ex;
                        }
                    }
                }
                // Reached from every break to failed or readFailed; decryptedText stays null and
                // success stays false.
                KonyApplication.rz().Wcz(2, logTagLuaToJava, Log.getStackTraceString(e));
            }
            // a value read with the legacy key is stored again in the current format
            if (success) {
                // In this class lastKey is set only by loadTable, which is the only caller of
                // decryptValue and so of this method. The status from putValue is ignored, so text
                // over 245 chars or a failed commit still returns the decrypted value without
                // storing it again.
                String key = lastKey;
                // A null lastKey skips the rewrite, so the value is returned but stays in its old
                // form.
                if (key != null) {
                    putValue(key, decryptedText);
                }
            }
        }
        return decryptedText;
    }

    /**
     * Encrypts value with encryptValue and stores the result under key, returning one of the
     * status codes. The 245 limit counts UTF-16 chars through String.length and is checked before
     * any key store work. A 246-char value returns ERROR_VALUE_TOO_LONG, and a 245-char value goes
     * on to encryption.
     */
    static int putValue(String key, String value) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        // A null value throws NullPointerException here, before encryption; the limit is on chars,
        // not on the encoded byte length.
        if (value.length() > 245) {
            return ERROR_VALUE_TOO_LONG;
        }

        // encryptValue may create the key pair and may rethrow unlisted throwables; a null result
        // means one of its listed failures was logged.
        String encryptedText = encryptValue(value);

        // A null from encryptValue skips the write and falls through to the commit-failure status.
        if (encryptedText != null) {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putString(key, encryptedText);
            if (editor.commit()) {
                return SUCCESS_CODE;
            }
        }

        // Shared by the encryption-failure and commit-failure paths.
        return ERROR_COMMIT_FAILED;
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at run time, so the original throwable is
        // thrown as is. The RuntimeException return type exists only so callers can write throw
        // sneakyThrow(x); control never comes back.
        throw (T) thrown;
    }
}
