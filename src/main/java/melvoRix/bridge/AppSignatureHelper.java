/*
 * Produces short hash strings tied to the running app's package name and each of its signing
 * signatures. getAppSignatures reads the package name and a PackageManager from KonyMain's app
 * context through reflection, fetches a PackageInfo, takes its signers through SignatureHelper and
 * passes each signature's char string to computeSignatureHash. That method joins package name, a
 * separator and the signature, digests the UTF-8 bytes, keeps the first 9 bytes, turns them into
 * text through a reflectively found static method and keeps 11 characters. Each class, method,
 * algorithm and message name is built at runtime from a StringCursor, a FlagsMapper and keys from
 * LazyKeyHolder.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public class AppSignatureHelper extends ContextWrapper {
    public static final String LOG_TAG;
    private static final String EMPTY_STRING;
    /**
     * Number of leading digest bytes kept before they are turned into text.
     */
    public static final int HASH_BYTE_LENGTH = 9;
    /**
     * Number of leading characters kept from the text form of the truncated digest.
     */
    public static final int HASH_CHAR_LENGTH = 11;

    /**
     * Static, so every instance and thread shares it; it holds the last hash computed and is what
     * computeSignatureHash returns.
     */
    public static String signatureHash;

    static {
        LOG_TAG = "";
        EMPTY_STRING = "";
    }

    public AppSignatureHelper(Context context) {
        super(context);
    }

    private static String computeSignatureHash(String packageName, String signature) throws Throwable {
        // Each separator character is found by shifting its FlagsMapper index back by three times
        // this key plus its position; the array holds one code point, so a longer separator would
        // overflow it.
        short separatorKey = (short) (LazyKeyHolder.getKey() ^ 0x2b7a);
        int[] separatorChars = new int[1];
        StringCursor separatorReader = new StringCursor("");
        int separatorLength = 0;
        while (separatorReader.hasNext()) {
            int codePoint = separatorReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            separatorChars[separatorLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (separatorKey + separatorKey + separatorKey + separatorLength));
            separatorLength++;
        }
        // The digest depends on these exact bytes in this order, so the same package and signature
        // always give the same hash.
        String appInfo = packageName + new String(separatorChars, 0, separatorLength) + signature;

        short algorithmKey = (short) (LazyKeyHolder.getKey() ^ 0x1f51);
        short algorithmOffset = (short) (LazyKeyHolder.getKey() ^ 0x152d);
        // Room for seven code points; here the index is shifted by key plus position minus offset
        // rather than subtracted.
        int[] algorithmChars = new int[7];
        StringCursor algorithmReader = new StringCursor("");
        int algorithmLength = 0;
        while (algorithmReader.hasNext()) {
            int codePoint = algorithmReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            algorithmChars[algorithmLength] = mapper.getValueAt(algorithmKey + algorithmLength + mapper.getIndexOf(codePoint) - algorithmOffset);
            algorithmLength++;
        }
        String algorithm = new String(algorithmChars, 0, algorithmLength);

        try {
            // Throws NoSuchAlgorithmException when no provider offers the decoded name; that case
            // is logged below instead of failing the caller.
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            // A fixed UTF-8 encoding keeps the hash the same whatever the device's default charset
            // is.
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            // truncated into HASH_BYTE_LENGTH bytes
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, HASH_BYTE_LENGTH);

            short classKey = (short) (LazyKeyHolder.getKey() ^ 0xb98);
            int[] classChars = new int[19];
            StringCursor classReader = new StringCursor("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Since + binds tighter than ^, the shift is KeyTable.values[i % length] ^
                // (classKey + i), cycling through the table by position.
                classChars[classLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[classLength % KeyTable.values.length] ^ classKey + classLength));
                classLength++;
            }
            Class invokeData = Class.forName(new String(classChars, 0, classLength));
            // getDeclaredMethod also finds non-public methods, which is why setAccessible is
            // called before the invoke.
            Method invokeMethod = invokeData.getDeclaredMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x476e)), new Class[]{byte[].class, int.class});
            Object invokeResulte;
            try {
                invokeMethod.setAccessible(true);
                // A null receiver means the target must be static; it receives the truncated bytes
                // and the int 3.
                invokeResulte = invokeMethod.invoke(null, hashSignature, 3);
            } catch (InvocationTargetException e) {
                // Rethrows the method's own exception rather than the reflection wrapper, which is
                // why this method declares Throwable.
                throw e.getCause();
            }
            signatureHash = (String) invokeResulte;
            // A result shorter than 11 characters throws StringIndexOutOfBoundsException, which
            // this method does not catch; getAppSignatures does.
            signatureHash = signatureHash.substring(0, HASH_CHAR_LENGTH);
        } catch (NoSuchAlgorithmException e) {
            short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x2cfa);
            int[] messageChars = new int[27];
            StringCursor messageReader = new StringCursor("");
            int messageLength = 0;
            while (messageReader.hasNext()) {
                int codePoint = messageReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // As + binds left to right here, the index is three times the key plus the
                // position plus the mapped index, with no table lookup.
                messageChars[messageLength] = mapper.getValueAt(messageKey + messageKey + messageKey + messageLength + mapper.getIndexOf(codePoint));
                messageLength++;
            }
            Log.e(LOG_TAG, new String(messageChars, 0, messageLength), e);
        }
        // When the digest lookup failed, this returns whatever the field held from an earlier
        // call, or null if it was never set.
        return signatureHash;
    }

    /**
     * Returns one formatted entry per signature; any Exception stops the loop, is logged, and
     * leaves only the entries added so far, while a rethrown non-Exception Throwable propagates.
     */
    public ArrayList<String> getAppSignatures() throws Throwable {
        ArrayList<String> appCodes = new ArrayList<>();

        try {
            // Uses KonyMain's app context for all lookups, not this wrapper's base context.
            Context appContext = KonyMain.getAppContext();
            Class invokeData = Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x59c3), (short) (LazyKeyHolder.getKey() ^ 0x5ab5)));
            short nameOffset = (short) (LazyKeyHolder.getKey() ^ 0x3e1d);
            short nameFactor = (short) (LazyKeyHolder.getKey() ^ 0x7eda);
            int[] nameChars = new int[14];
            StringCursor nameReader = new StringCursor("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int codePoint = nameReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Parsed as KeyTable.values[i % length] ^ (i * nameFactor + nameOffset), since *
                // and + both bind tighter than ^.
                nameChars[nameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[nameLength % KeyTable.values.length] ^ nameLength * nameFactor + nameOffset));
                nameLength++;
            }
            // getMethod with no parameter types only finds a public no-argument method; its String
            // result becomes the packageName passed to computeSignatureHash.
            Method invokeMethod = invokeData.getMethod(new String(nameChars, 0, nameLength), new Class[0]);
            Object invokeResulte;
            try {
                invokeMethod.setAccessible(true);
                invokeResulte = invokeMethod.invoke(appContext, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            String packageNameEncoded = (String) invokeResulte;

            Context appContextForManager = KonyMain.getAppContext();
            invokeData = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5159)));
            Object[] invokeParams = new Object[0];
            Class [] invokeArgs = new Class[0];
            invokeMethod = invokeData.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffe2f1), (short) (LazyKeyHolder.getKey() ^ 0xffffa3e5)), invokeArgs);
            Object packageManager = null;
            try {
                invokeMethod.setAccessible(true);
                // The same reflective pattern again; the result is cast to PackageManager, so any
                // other type throws ClassCastException and ends in the catch below.
                packageManager = invokeMethod.invoke(appContextForManager, invokeParams);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            PackageManager packageManagerEncoded = (PackageManager) packageManager;

            short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x74c8);
            int[] typeChars = new int[33];
            StringCursor typeReader = new StringCursor("");
            int typeLength = 0;
            while (typeReader.hasNext()) {
                int codePoint = typeReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Here the position is XORed with the key before the mapped index is added.
                typeChars[typeLength] = mapper.getValueAt((typeKey ^ typeLength) + mapper.getIndexOf(codePoint));
                typeLength++;
            }
            invokeData = Class.forName(new String(typeChars, 0, typeLength));
            invokeArgs = new Class[] {Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x27a5))), int.class};
            // The int flags argument is 0x08000000 in hex; the String parameter receives the
            // package name read earlier.
            invokeParams = new Object[]{packageNameEncoded, 134217728};
            invokeMethod = invokeData.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xf4f)), invokeArgs);

            Object invokeResultObject3;
            try {
                invokeMethod.setAccessible(true);
                invokeResultObject3 = invokeMethod.invoke(packageManagerEncoded, invokeParams);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            // get all package signatures for the current package
            final Signature[] signatures = SignatureHelper.getSigners(SignatureHelper.getSigningInfo((PackageInfo) invokeResultObject3));

            // Hashes are computed in signer order; two signatures that give the same hash add two
            // equal entries.
            for (Signature signature : signatures) {
                String hash = computeSignatureHash(packageNameEncoded, signature.toCharsString());
                // A null hash only comes back when the digest lookup failed and no earlier call
                // had set the field; each other hash is formatted with a pattern decoded at
                // runtime.
                if(hash != null)
                    appCodes.add(String.format(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff941e)), hash));
            }
        } catch (Exception e) {
            // Logs with the exception attached, so the list returned below may be empty or
            // partial.
            Log.e(LOG_TAG, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff8f20), (short) (LazyKeyHolder.getKey() ^ 0xffffb242)), e);
        }
        return appCodes;

    }

}
