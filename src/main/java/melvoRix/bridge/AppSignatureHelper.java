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
    public static final int HASH_BYTE_LENGTH = 9;
    public static final int HASH_CHAR_LENGTH = 11;

    public static String signatureHash;

    static {
        LOG_TAG = "";
        EMPTY_STRING = "";
    }

    public AppSignatureHelper(Context context) {
        super(context);
    }

    private static String computeSignatureHash(String packageName, String signature) throws Throwable {
        short separatorKey = (short) (SaltSource.value() ^ 0x2b7a);
        int[] separatorChars = new int[1];
        CodePointReader separatorReader = new CodePointReader("");
        int separatorLength = 0;
        while (separatorReader.hasNext()) {
            int codePoint = separatorReader.next();
            CharMapper mapper = CharMapper.of(codePoint);
            separatorChars[separatorLength] = mapper.fromValue(mapper.toValue(codePoint) - (separatorKey + separatorKey + separatorKey + separatorLength));
            separatorLength++;
        }
        String appInfo = packageName + new String(separatorChars, 0, separatorLength) + signature;

        short algorithmKey = (short) (SeedSource.value() ^ 0x1f51);
        short algorithmOffset = (short) (SeedSource.value() ^ 0x152d);
        int[] algorithmChars = new int[7];
        CodePointReader algorithmReader = new CodePointReader("");
        int algorithmLength = 0;
        while (algorithmReader.hasNext()) {
            int codePoint = algorithmReader.next();
            CharMapper mapper = CharMapper.of(codePoint);
            algorithmChars[algorithmLength] = mapper.fromValue(algorithmKey + algorithmLength + mapper.toValue(codePoint) - algorithmOffset);
            algorithmLength++;
        }
        String algorithm = new String(algorithmChars, 0, algorithmLength);

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            // truncated into HASH_BYTE_LENGTH bytes
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, HASH_BYTE_LENGTH);

            short classKey = (short) (KeySource.value() ^ 0xb98);
            int[] classChars = new int[19];
            CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                classChars[classLength] = mapper.fromValue(mapper.toValue(codePoint) - (KeyTable.values[classLength % KeyTable.values.length] ^ classKey + classLength));
                classLength++;
            }
            Class invokeData = Class.forName(new String(classChars, 0, classLength));
            Method invokeMethod = invokeData.getDeclaredMethod(ShiftDecoder.decode("", (short) (ShiftSource.value() ^ 0x476e)), new Class[]{byte[].class, int.class});
            Object invokeResulte;
            try {
                invokeMethod.setAccessible(true);
                invokeResulte = invokeMethod.invoke(null, hashSignature, 3);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            signatureHash = (String) invokeResulte;
            signatureHash = signatureHash.substring(0, HASH_CHAR_LENGTH);
        } catch (NoSuchAlgorithmException e) {
            short messageKey = (short) (MaskSource.value() ^ 0x2cfa);
            int[] messageChars = new int[27];
            CodePointReader messageReader = new CodePointReader("");
            int messageLength = 0;
            while (messageReader.hasNext()) {
                int codePoint = messageReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                messageChars[messageLength] = mapper.fromValue(messageKey + messageKey + messageKey + messageLength + mapper.toValue(codePoint));
                messageLength++;
            }
            Log.e(LOG_TAG, new String(messageChars, 0, messageLength), e);
        }
        return signatureHash;
    }

    public ArrayList<String> getAppSignatures() throws Throwable {
        ArrayList<String> appCodes = new ArrayList<>();

        try {
            Context appContext = KonyMain.getAppContext();
            Class invokeData = Class.forName(BlendDecoder.decode("", (short) (SaltSource.value() ^ 0x59c3), (short) (SaltSource.value() ^ 0x5ab5)));
            short nameOffset = (short) (FactorSource.value() ^ 0x3e1d);
            short nameFactor = (short) (FactorSource.value() ^ 0x7eda);
            int[] nameChars = new int[14];
            CodePointReader nameReader = new CodePointReader("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int codePoint = nameReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                nameChars[nameLength] = mapper.fromValue(mapper.toValue(codePoint) - (KeyTable.values[nameLength % KeyTable.values.length] ^ nameLength * nameFactor + nameOffset));
                nameLength++;
            }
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
            invokeData = Class.forName(TableDecoder.decode("", (short) (SaltSource.value() ^ 0x5159)));
            Object[] invokeParams = new Object[0];
            Class [] invokeArgs = new Class[0];
            invokeMethod = invokeData.getMethod(PairDecoder.decode("", (short) (TweakSource.value() ^ 0xffffe2f1), (short) (TweakSource.value() ^ 0xffffa3e5)), invokeArgs);
            Object packageManager = null;
            try {
                invokeMethod.setAccessible(true);
                packageManager = invokeMethod.invoke(appContextForManager, invokeParams);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            PackageManager packageManagerEncoded = (PackageManager) packageManager;

            short typeKey = (short) (MaskSource.value() ^ 0x74c8);
            int[] typeChars = new int[33];
            CodePointReader typeReader = new CodePointReader("");
            int typeLength = 0;
            while (typeReader.hasNext()) {
                int codePoint = typeReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                typeChars[typeLength] = mapper.fromValue((typeKey ^ typeLength) + mapper.toValue(codePoint));
                typeLength++;
            }
            invokeData = Class.forName(new String(typeChars, 0, typeLength));
            invokeArgs = new Class[] {Class.forName(MaskDecoder.decode("", (short) (SeedSource.value() ^ 0x27a5))), int.class};
            invokeParams = new Object[]{packageNameEncoded, 134217728};
            invokeMethod = invokeData.getMethod(TableDecoder.unscramble("", (short) (MaskSource.value() ^ 0xf4f)), invokeArgs);

            Object invokeResultObject3;
            try {
                invokeMethod.setAccessible(true);
                invokeResultObject3 = invokeMethod.invoke(packageManagerEncoded, invokeParams);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            // get all package signatures for the current package
            final Signature[] signatures = SigningInfoHelper.getSigners(SignatureHelper.getSigningInfo((PackageInfo) invokeResultObject3));

            for (Signature signature : signatures) {
                String hash = computeSignatureHash(packageNameEncoded, signature.toCharsString());
                if(hash != null)
                    appCodes.add(String.format(RotateDecoder.decode("", (short) (OffsetSource.value() ^ 0xffff941e)), hash));
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, MaskDecoder.decodeWithKeys("", (short) (OffsetSource.value() ^ 0xffff8f20), (short) (OffsetSource.value() ^ 0xffffb242)), e);
        }
        return appCodes;

    }

}
