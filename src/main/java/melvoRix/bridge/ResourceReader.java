package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * ResourceReader - Reads configuration values from the app's resources.
 * Class, method and resource names are decoded at run time and called through
 * reflection; each getter falls back to a fixed default when a step fails.
 */
public class ResourceReader {
    
    private static final long DEFAULT_DELAY_SECONDS = 15L;
    private static final int NOT_FOUND_STYLE = -1;
    public static final int ERROR_CODE = -1;
    private static final long MIN_LONG_VALUE = 1L;
    private static final int DEFAULT_INDEX_LIMIT = 20;
    private static final long DEFAULT_TIMEOUT_SECONDS = 60L;
    private static final int DEFAULT_COUNT = 10;
    private static final float DEFAULT_TEXT_SIZE = 12.5f;
    private static final int DEFAULT_LINE_COUNT = 10;
    private static final String PACKAGE_NAME;
    private static Hashtable<String, Long> valueCache;
    
    static {
        try {
            Context appContext = KonyMain.getAppContext();
            short classKey = (short) (KeyOrigin.value() ^ 0x20d8);
            short classSalt = (short) (KeyOrigin.value() ^ 0x3aa3);
            int[] classChars = new int[23];
            CharCursor classCursor = new CharCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                CharCodec codec = CharCodec.of(code);
                classChars[classLength] = codec.fromValue(codec.toValue(code) - (KeyTable.KEYS[classLength % KeyTable.KEYS.length] ^ classLength * classSalt + classKey));
                classLength++;
            }
            Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
            Class<?>[] noParams = new Class[0];
            Object[] noArgs = new Object[0];
            short methodKey = (short) (KeyMask.value() ^ 0xffffc0db);
            int[] methodChars = new int[14];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                CharCodec codec = CharCodec.of(code);
                methodChars[methodLength] = codec.fromValue(codec.toValue(code) - (methodKey ^ methodLength));
                methodLength++;
            }
            Method getPackageMethod = contextClass.getMethod(new String(methodChars, 0, methodLength), noParams);
            Object result;
            try {
                getPackageMethod.setAccessible(true);
                result = getPackageMethod.invoke(appContext, noArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getCause();
            }
            PACKAGE_NAME = (String) result;
            valueCache = new Hashtable<>();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static int getResourceInt() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return ERROR_CODE;
            }
            String contextClassName = StringMask.decode("", (short) (KeyOffset.value() ^ 0x632c));
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return ERROR_CODE;
            }
            String resourcesMethodName = StringShift.decode("", (short) (KeyShift.value() ^ 0x53b0));
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return ERROR_CODE;
            }
            String resourceName = StringScramble.decode("", (short) (KeyShift.value() ^ 0xa4e));
            String resourceType = StringRotor.decodeWithKeys("", (short) (KeyMask.value() ^ 0xffffc942),
                    (short) (KeyMask.value() ^ 0xffff80ee));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return ERROR_CODE;
            }
            short classKey = (short) (KeyExtension.value() ^ 0xffffb948);
            short classSalt = (short) (KeyExtension.value() ^ 0xffffd352);
            int[] classChars = new int[23];
            CharCursor classCursor = new CharCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                CharCodec codec = CharCodec.of(code);
                classChars[classLength] = codec.fromValue(codec.toValue(code) - (KeyTable.KEYS[classLength % KeyTable.KEYS.length] ^ classLength * classSalt + classKey));
                classLength++;
            }
            String lookupClassName = new String(classChars, 0, classLength);
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return ERROR_CODE;
            }
            short methodKey = (short) (KeyBase.value() ^ 0x64d8);
            int[] methodChars = new int[9];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                CharCodec codec = CharCodec.of(code);
                methodChars[methodLength] = codec.fromValue(codec.toValue(code) - (methodKey ^ methodLength));
                methodLength++;
            }
            String lookupMethodName = new String(methodChars, 0, methodLength);
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                return Integer.parseInt((String) result);
            } catch (Exception e) {
                // falls back to the default below
            }
            return ERROR_CODE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static Typeface getTypeface() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return Typeface.DEFAULT;
            }
            String contextClassName = StringMask.decodeAlternate("", (short) (KeyOrigin.value() ^ 0x1ab5));
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return Typeface.DEFAULT;
            }
            String resourcesMethodName = StringCipher.decodeWithKeys("", (short) (KeyMask.value() ^ 0xffffd728), (short) (KeyMask.value() ^ 0xffffe3b1));
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return Typeface.DEFAULT;
            }
            short nameKey = (short) (KeyShift.value() ^ 0x5fa3);
            int[] nameChars = new int[11];
            CharCursor nameCursor = new CharCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int code = nameCursor.next();
                CharCodec codec = CharCodec.of(code);
                nameChars[nameLength] = codec.fromValue(codec.toValue(code) - (KeyTable.KEYS[nameLength % KeyTable.KEYS.length] ^ nameKey + nameLength));
                nameLength++;
            }
            String resourceName = new String(nameChars, 0, nameLength);
            String resourceType = StringShift.decode("", (short) (KeyShift.value() ^ 0x7943));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return Typeface.DEFAULT;
            }
            short classKey = (short) (KeyStep.value() ^ 0x20c3);
            int[] classChars = new int[23];
            CharCursor classCursor = new CharCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                CharCodec codec = CharCodec.of(code);
                classChars[classLength] = codec.fromValue(classKey + classKey + classKey + classLength + codec.toValue(code));
                classLength++;
            }
            String lookupClassName = new String(classChars, 0, classLength);
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return Typeface.DEFAULT;
            }
            String lookupMethodName = StringRotor.decodeWithKeys("", (short) (KeyOrigin.value() ^ 0x29bd),
                    (short) (KeyOrigin.value() ^ 0x5a4e));
            String value;
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                value = (String) result;
            } catch (Exception e) {
                return Typeface.DEFAULT;
            }
            short expectedKey = (short) (KeyExtension.value() ^ 0xffffc406);
            short expectedSalt = (short) (KeyExtension.value() ^ 0xfffff6b0);
            int[] expectedChars = new int[4];
            CharCursor expectedCursor = new CharCursor("");
            int expectedLength = 0;
            while (expectedCursor.hasNext()) {
                int code = expectedCursor.next();
                CharCodec codec = CharCodec.of(code);
                expectedChars[expectedLength] = codec.fromValue(codec.toValue(code) - (KeyTable.KEYS[expectedLength % KeyTable.KEYS.length] ^ expectedLength * expectedSalt + expectedKey));
                expectedLength++;
            }
            String expected = new String(expectedChars, 0, expectedLength);
            try {
                if (value.equalsIgnoreCase(expected)) {
                    return Typeface.DEFAULT_BOLD;
                }
            } catch (Exception e) {
                // falls back to the default below
            }
            return Typeface.DEFAULT;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static boolean isBoldEnabled() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return false;
            }
            String contextClassName = StringScramble.decodeWithKeys("", (short) (KeyPivot.value() ^ 0x4fd1),
                    (short) (KeyPivot.value() ^ 0x452a));
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return false;
            }
            String resourcesMethodName = StringKeyring.decodeWithKeys("", (short) (KeyShift.value() ^ 0x5ec4), (short) (KeyShift.value() ^ 0x2b0c));
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return false;
            }
            String resourceName = StringCipher.decodeWithKeysAlternate("", (short) (KeyShift.value() ^ 0x7ec2),
                    (short) (KeyShift.value() ^ 0x2319));
            String resourceType = StringBlend.decodeWithKeys("", (short) (KeyOffset.value() ^ 0x40c9), (short) (KeyOffset.value() ^ 0xe8a));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return false;
            }
            String lookupClassName = StringShift.decodeAlternate("", (short) (KeyOffset.value() ^ 0x3ad8));
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return false;
            }
            String lookupMethodName = StringVeil.decode("", (short) (KeyPivot.value() ^ 0x56b1));
            String value;
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                value = (String) result;
            } catch (Exception e) {
                return false;
            }
            short expectedKey = (short) (KeyMask.value() ^ 0xffffe55f);
            int[] expectedChars = new int[4];
            CharCursor expectedCursor = new CharCursor("");
            int expectedLength = 0;
            while (expectedCursor.hasNext()) {
                int code = expectedCursor.next();
                CharCodec codec = CharCodec.of(code);
                expectedChars[expectedLength] = codec.fromValue(codec.toValue(code) - (expectedKey + expectedLength));
                expectedLength++;
            }
            String expected = new String(expectedChars, 0, expectedLength);
            try {
                if (value.equalsIgnoreCase(expected)) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                // falls back to the default below
            }
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static long getResourceLong() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return MIN_LONG_VALUE;
            }
            short classKey = (short) (KeyExtension.value() ^ 0xffffb891);
            short classSalt = (short) (KeyExtension.value() ^ 0xffffb978);
            int[] classChars = new int[23];
            CharCursor classCursor = new CharCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                CharCodec codec = CharCodec.of(code);
                int decoded = codec.toValue(code);
                classChars[classLength] = codec.fromValue((KeyTable.KEYS[classLength % KeyTable.KEYS.length] ^ classKey + classKey + classLength * classSalt) + decoded);
                classLength++;
            }
            String contextClassName = new String(classChars, 0, classLength);
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return MIN_LONG_VALUE;
            }
            short methodKey = (short) (KeyOffset.value() ^ 0x1f6d);
            short methodSalt = (short) (KeyOffset.value() ^ 0x3dd9);
            int[] methodChars = new int[12];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                CharCodec codec = CharCodec.of(code);
                methodChars[methodLength] = codec.fromValue(codec.toValue(code) - (methodKey + methodLength) + methodSalt);
                methodLength++;
            }
            String resourcesMethodName = new String(methodChars, 0, methodLength);
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return MIN_LONG_VALUE;
            }
            String resourceName = StringCipher.decodeWithKeysAlternate("", (short) (KeyExtension.value() ^ 0xffffd054), (short) (KeyExtension.value() ^ 0xffffa9be));
            short typeKey = (short) (KeyOrigin.value() ^ 0x6a4c);
            short typeSalt = (short) (KeyOrigin.value() ^ 0x478c);
            int[] typeChars = new int[6];
            CharCursor typeCursor = new CharCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int code = typeCursor.next();
                CharCodec codec = CharCodec.of(code);
                typeChars[typeLength] = codec.fromValue(typeKey + typeLength + codec.toValue(code) + typeSalt);
                typeLength++;
            }
            String resourceType = new String(typeChars, 0, typeLength);
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return MIN_LONG_VALUE;
            }
            short lookupKey = (short) (KeyMask.value() ^ 0xffffcd14);
            int[] lookupChars = new int[23];
            CharCursor lookupCursor = new CharCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                CharCodec codec = CharCodec.of(code);
                lookupChars[lookupLength] = codec.fromValue((lookupKey ^ lookupLength) + codec.toValue(code));
                lookupLength++;
            }
            String lookupClassName = new String(lookupChars, 0, lookupLength);
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return MIN_LONG_VALUE;
            }
            String lookupMethodName = StringVeil.decode("", (short) (KeyStep.value() ^ 0x3c6a));
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                long value = Long.parseLong((String) result);
                if (value > 0L) {
                    return value;
                }
                return MIN_LONG_VALUE;
            } catch (Exception e) {
                // falls back to the default below
            }
            return MIN_LONG_VALUE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static Float getResourceFloat() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return 14.0F;
            }
            String contextClassName = StringMask.decode("", (short) (KeyStep.value() ^ 0xcd2));
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return 14.0F;
            }
            short methodKey = (short) (KeyBase.value() ^ 0x333f);
            int[] methodChars = new int[12];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                CharCodec codec = CharCodec.of(code);
                methodChars[methodLength] = codec.fromValue(methodKey + methodLength + codec.toValue(code));
                methodLength++;
            }
            String resourcesMethodName = new String(methodChars, 0, methodLength);
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return 14.0F;
            }
            String resourceName = StringScramble.decode("", (short) (KeyBase.value() ^ 0x710f));
            short typeKey = (short) (KeyBase.value() ^ 0x672e);
            short typeSalt = (short) (KeyBase.value() ^ 0x3486);
            int[] typeChars = new int[6];
            CharCursor typeCursor = new CharCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int code = typeCursor.next();
                CharCodec codec = CharCodec.of(code);
                typeChars[typeLength] = codec.fromValue(codec.toValue(code) - (typeKey + typeLength) - typeSalt);
                typeLength++;
            }
            String resourceType = new String(typeChars, 0, typeLength);
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return 14.0F;
            }
            String lookupClassName = StringKeyring.decodeWithKeysAlternate("", (short) (KeyPivot.value() ^ 0x3721),
                    (short) (KeyPivot.value() ^ 0x54e0));
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return 14.0F;
            }
            short lookupKey = (short) (KeyPivot.value() ^ 0x4aae);
            int[] lookupChars = new int[9];
            CharCursor lookupCursor = new CharCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                CharCodec codec = CharCodec.of(code);
                lookupChars[lookupLength] = codec.fromValue(codec.toValue(code) - (lookupKey ^ lookupLength));
                lookupLength++;
            }
            String lookupMethodName = new String(lookupChars, 0, lookupLength);
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                return Float.valueOf((String) result);
            } catch (Exception e) {
                // falls back to the default below
            }
            return 14.0F;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static boolean verifyFlag() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return true;
            }
            short classKey = (short) (KeyStep.value() ^ 0xba7);
            short classSalt = (short) (KeyStep.value() ^ 0x630f);
            int[] classChars = new int[23];
            CharCursor classCursor = new CharCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                CharCodec codec = CharCodec.of(code);
                classChars[classLength] = codec.fromValue(classKey + classLength + codec.toValue(code) + classSalt);
                classLength++;
            }
            String contextClassName = new String(classChars, 0, classLength);
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return true;
            }
            short methodKey = (short) (KeyOffset.value() ^ 0x61f1);
            int[] methodChars = new int[12];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                CharCodec codec = CharCodec.of(code);
                methodChars[methodLength] = codec.fromValue((methodKey ^ methodLength) + codec.toValue(code));
                methodLength++;
            }
            String resourcesMethodName = new String(methodChars, 0, methodLength);
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return true;
            }
            String resourceName = StringVeil.decode("", (short) (KeyBase.value() ^ 0x2887));
            String resourceType = StringShroud.decode("", (short) (KeyStep.value() ^ 0x6f0d));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return true;
            }
            String lookupClassName = StringCloak.decode("", (short) (KeyExtension.value() ^ 0xffffa41f));
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return true;
            }
            short lookupKey = (short) (KeyStep.value() ^ 0x157b);
            short lookupSalt = (short) (KeyStep.value() ^ 0x6e31);
            int[] lookupChars = new int[9];
            CharCursor lookupCursor = new CharCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                CharCodec codec = CharCodec.of(code);
                lookupChars[lookupLength] = codec.fromValue(codec.toValue(code) - (lookupLength * lookupSalt ^ lookupKey));
                lookupLength++;
            }
            String lookupMethodName = new String(lookupChars, 0, lookupLength);
            String value;
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                value = (String) result;
            } catch (Exception e) {
                return true;
            }
            String expected = StringCloak.decodeAlternate("", (short) (KeyMask.value() ^ 0xfffff2e8));
            try {
                // the comparison result is not used; the flag is always reported as set
                value.equalsIgnoreCase(expected);
                return true;
            } catch (Exception e) {
                // falls back to the default below
            }
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static int getTextStyle() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return 0;
            }
            String contextClassName = StringScramble.decodeWithKeys("", (short) (KeyExtension.value() ^ 0xffffe5f2),
                    (short) (KeyExtension.value() ^ 0xffff8a96));
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return 0;
            }
            short methodKey = (short) (KeyExtension.value() ^ 0xffff8389);
            short methodSalt = (short) (KeyExtension.value() ^ 0xfffff1dc);
            int[] methodChars = new int[12];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                CharCodec codec = CharCodec.of(code);
                methodChars[methodLength] = codec.fromValue(codec.toValue(code) - (methodKey + methodLength) + methodSalt);
                methodLength++;
            }
            String resourcesMethodName = new String(methodChars, 0, methodLength);
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return 0;
            }
            String resourceName = StringCipher.decodeWithKeysAlternate("", (short) (KeyShift.value() ^ 0x6e4d), (short) (KeyShift.value() ^ 0x61c4));
            String resourceType = StringBlend.decodeWithKeys("", (short) (KeyOffset.value() ^ 0x75b), (short) (KeyOffset.value() ^ 0x7691));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return 0;
            }
            String lookupClassName = StringShift.decodeAlternate("",
                    (short) (KeyExtension.value() ^ 0xffffb200));
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return 0;
            }
            String lookupMethodName = StringVeil.decode("", (short) (KeyShift.value() ^ 0x3fee));
            String value;
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                value = (String) result;
            } catch (Exception e) {
                return 0;
            }
            short expectedKey = (short) (KeyMask.value() ^ 0xffffe733);
            int[] expectedChars = new int[6];
            CharCursor expectedCursor = new CharCursor("");
            int expectedLength = 0;
            while (expectedCursor.hasNext()) {
                int code = expectedCursor.next();
                CharCodec codec = CharCodec.of(code);
                expectedChars[expectedLength] = codec.fromValue(codec.toValue(code) - (expectedKey + expectedLength));
                expectedLength++;
            }
            String expected = new String(expectedChars, 0, expectedLength);
            try {
                if (value.equalsIgnoreCase(expected)) {
                    if (getTypeface() == Typeface.DEFAULT_BOLD) {
                        return 3;
                    }
                    return 2;
                }
            } catch (Exception e) {
                return 0;
            }
            short secondClassKey = (short) (KeyExtension.value() ^ 0xfffff5fa);
            int[] secondClassChars = new int[23];
            CharCursor secondClassCursor = new CharCursor("");
            int secondClassLength = 0;
            while (secondClassCursor.hasNext()) {
                int code = secondClassCursor.next();
                CharCodec codec = CharCodec.of(code);
                int decoded = codec.toValue(code);
                secondClassChars[secondClassLength] = codec.fromValue((KeyTable.KEYS[secondClassLength % KeyTable.KEYS.length] ^ secondClassKey + secondClassKey + secondClassLength) + decoded);
                secondClassLength++;
            }
            String secondClassName = new String(secondClassChars, 0, secondClassLength);
            Class<?> secondClass;
            Class<?>[] secondIntParam;
            Object[] secondIdArg;
            try {
                secondClass = Class.forName(secondClassName);
                secondIntParam = new Class[]{int.class};
                secondIdArg = new Object[]{identifier};
            } catch (Exception e) {
                return 0;
            }
            String secondMethodName = StringVeil.decodeWithKeys("", (short) (KeyBase.value() ^ 0x6ce7), (short) (KeyBase.value() ^ 0x4d0a));
            String secondValue;
            try {
                Method method = secondClass.getMethod(secondMethodName, secondIntParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, secondIdArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                secondValue = (String) result;
            } catch (Exception e) {
                return 0;
            }
            short secondExpectedKey = (short) (KeyBase.value() ^ 0x690d);
            int[] secondExpectedChars = new int[9];
            CharCursor secondExpectedCursor = new CharCursor("");
            int secondExpectedLength = 0;
            while (secondExpectedCursor.hasNext()) {
                int code = secondExpectedCursor.next();
                CharCodec codec = CharCodec.of(code);
                secondExpectedChars[secondExpectedLength] = codec.fromValue(secondExpectedKey + secondExpectedKey + secondExpectedLength + codec.toValue(code));
                secondExpectedLength++;
            }
            String secondExpected = new String(secondExpectedChars, 0, secondExpectedLength);
            try {
                if (secondValue.equalsIgnoreCase(secondExpected)) {
                    return -1;
                }
                return 0;
            } catch (Exception e) {
                // falls back to the default below
            }
            return 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static String getResourceString() throws Throwable {
        short defaultKey = (short) (KeyOffset.value() ^ 0x211a);
        int[] defaultChars = new int[1];
        CharCursor defaultCursor = new CharCursor("");
        int defaultLength = 0;
        while (defaultCursor.hasNext()) {
            int code = defaultCursor.next();
            CharCodec codec = CharCodec.of(code);
            defaultChars[defaultLength] = codec.fromValue(codec.toValue(code) - (defaultKey + defaultKey + defaultLength));
            defaultLength++;
        }
        String defaultResult = new String(defaultChars, 0, defaultLength);
        Context appContext;
        try {
            appContext = KonyMain.getAppContext();
        } catch (Exception e) {
            return defaultResult;
        }
        short classKey = (short) (KeyOffset.value() ^ 0x6fb1);
        int[] classChars = new int[23];
        CharCursor classCursor = new CharCursor("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int code = classCursor.next();
            CharCodec codec = CharCodec.of(code);
            classChars[classLength] = codec.fromValue(codec.toValue(code) - (classKey + classLength));
            classLength++;
        }
        String contextClassName = new String(classChars, 0, classLength);
        Class<?> contextClass;
        Class<?>[] noParams;
        Object[] noArgs;
        try {
            contextClass = Class.forName(contextClassName);
            noParams = new Class[0];
            noArgs = new Object[0];
        } catch (Exception e) {
            return defaultResult;
        }
        String resourcesMethodName = StringCloak.decode("", (short) (KeyExtension.value() ^ 0xffffdf52));
        Resources resources;
        try {
            Method method = contextClass.getMethod(resourcesMethodName, noParams);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(appContext, noArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getCause();
            }
            resources = (Resources) result;
        } catch (Exception e) {
            return defaultResult;
        }
        String resourceName = StringVeil.decodeWithKeys("", (short) (KeyOrigin.value() ^ 0x4573),
                (short) (KeyOrigin.value() ^ 0x5647));
        String resourceType = StringCloak.decodeAlternate("", (short) (KeyMask.value() ^ 0xffff9ca7));
        int identifier;
        try {
            identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
        } catch (Exception e) {
            return defaultResult;
        }
        short lookupKey = (short) (KeyMask.value() ^ 0xffffc2fb);
        int[] lookupChars = new int[23];
        CharCursor lookupCursor = new CharCursor("");
        int lookupLength = 0;
        while (lookupCursor.hasNext()) {
            int code = lookupCursor.next();
            CharCodec codec = CharCodec.of(code);
            lookupChars[lookupLength] = codec.fromValue(codec.toValue(code) - (lookupKey + lookupKey + lookupKey + lookupLength));
            lookupLength++;
        }
        String lookupClassName = new String(lookupChars, 0, lookupLength);
        Class<?> lookupClass;
        Class<?>[] intParam;
        Object[] idArg;
        try {
            lookupClass = Class.forName(lookupClassName);
            intParam = new Class[]{int.class};
            idArg = new Object[]{identifier};
        } catch (Exception e) {
            return defaultResult;
        }
        String lookupMethodName = StringCipher.decodeWithKeys("", (short) (KeyOffset.value() ^ 0x75c3),
                (short) (KeyOffset.value() ^ 0x50fe));
        try {
            Method method = lookupClass.getMethod(lookupMethodName, intParam);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(appContext, idArg);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getCause();
            }
            String resultString = (String) result;
            if (resultString != null && !resultString.trim().isEmpty()) {
                defaultResult = resultString;
            }
            return defaultResult;
        } catch (Exception e) {
            // falls back to the default below
        }
        return defaultResult;
    }
    
    public static long getCachedLong(String key) {
        try {
            Long cachedResult = valueCache.get(key);
            if (cachedResult != null) {
                return cachedResult;
            }
            Long defaultResult = SizeUnits.defaultSize;
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return defaultResult;
            }
            String contextClassName = StringKeyring.decodeWithKeys("", (short) (KeyStep.value() ^ 0x1597),
                    (short) (KeyStep.value() ^ 0x46b3));
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return defaultResult;
            }
            short methodKey = (short) (KeyBase.value() ^ 0x5e4e);
            short methodSalt = (short) (KeyBase.value() ^ 0x29dc);
            int[] methodChars = new int[12];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                CharCodec codec = CharCodec.of(code);
                methodChars[methodLength] = codec.fromValue((methodLength * methodSalt ^ methodKey) + codec.toValue(code));
                methodLength++;
            }
            String resourcesMethodName = new String(methodChars, 0, methodLength);
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return defaultResult;
            }
            String resourceType = StringBlend.decodeWithKeys("", (short) (KeyExtension.value() ^ 0xffffb4fb), (short) (KeyExtension.value() ^ 0xffffb208));
            int identifier;
            try {
                identifier = resources.getIdentifier(key, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return defaultResult;
            }
            short lookupKey = (short) (KeyMask.value() ^ 0xffffb43f);
            int[] lookupChars = new int[23];
            CharCursor lookupCursor = new CharCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                CharCodec codec = CharCodec.of(code);
                lookupChars[lookupLength] = codec.fromValue((lookupKey ^ lookupLength) + codec.toValue(code));
                lookupLength++;
            }
            String lookupClassName = new String(lookupChars, 0, lookupLength);
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return defaultResult;
            }
            short getterKey = (short) (KeyOffset.value() ^ 0x4ca8);
            int[] getterChars = new int[9];
            CharCursor getterCursor = new CharCursor("");
            int getterLength = 0;
            while (getterCursor.hasNext()) {
                int code = getterCursor.next();
                CharCodec codec = CharCodec.of(code);
                getterChars[getterLength] = codec.fromValue(codec.toValue(code) - (getterKey + getterKey + getterLength));
                getterLength++;
            }
            String lookupMethodName = new String(getterChars, 0, getterLength);
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                defaultResult = SizeUnits.parseSize((String) result);
                valueCache.put(key, defaultResult);
            } catch (Exception e) {
                // falls back to the default below
            }
            return defaultResult;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static int getResourceColor() throws Throwable {
        Context appContext;
        try {
            appContext = KonyMain.getAppContext();
        } catch (Exception e) {
            return -16777216;
        }
        String contextClassName = StringShroud.decode("", (short) (KeyExtension.value() ^ 0xffff8339));
        Class<?> contextClass;
        Class<?>[] noParams;
        Object[] noArgs;
        try {
            contextClass = Class.forName(contextClassName);
            noParams = new Class[0];
            noArgs = new Object[0];
        } catch (Exception e) {
            return -16777216;
        }
        short methodKey = (short) (KeyStep.value() ^ 0x658a);
        int[] methodChars = new int[12];
        CharCursor methodCursor = new CharCursor("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int code = methodCursor.next();
            CharCodec codec = CharCodec.of(code);
            int decoded = codec.toValue(code);
            methodChars[methodLength] = codec.fromValue((KeyTable.KEYS[methodLength % KeyTable.KEYS.length] ^ methodKey + methodKey + methodLength) + decoded);
            methodLength++;
        }
        String resourcesMethodName = new String(methodChars, 0, methodLength);
        Resources resources;
        try {
            Method method = contextClass.getMethod(resourcesMethodName, noParams);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(appContext, noArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getCause();
            }
            resources = (Resources) result;
        } catch (Exception e) {
            return -16777216;
        }
        String resourceName = StringVeil.decodeWithKeys("", (short) (KeyOffset.value() ^ 0x4633), (short) (KeyOffset.value() ^ 0x208));
        short typeKey = (short) (KeyMask.value() ^ 0xffffbc35);
        int[] typeChars = new int[6];
        CharCursor typeCursor = new CharCursor("");
        int typeLength = 0;
        while (typeCursor.hasNext()) {
            int code = typeCursor.next();
            CharCodec codec = CharCodec.of(code);
            typeChars[typeLength] = codec.fromValue(typeKey + typeKey + typeLength + codec.toValue(code));
            typeLength++;
        }
        String resourceType = new String(typeChars, 0, typeLength);
        int identifier;
        try {
            identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
        } catch (Exception e) {
            return -16777216;
        }
        short lookupKey = (short) (KeyExtension.value() ^ 0xfffff996);
        int[] lookupChars = new int[23];
        CharCursor lookupCursor = new CharCursor("");
        int lookupLength = 0;
        while (lookupCursor.hasNext()) {
            int code = lookupCursor.next();
            CharCodec codec = CharCodec.of(code);
            lookupChars[lookupLength] = codec.fromValue(codec.toValue(code) - (lookupKey + lookupKey + lookupKey + lookupLength));
            lookupLength++;
        }
        String lookupClassName = new String(lookupChars, 0, lookupLength);
        Class<?> lookupClass;
        Class<?>[] intParam;
        Object[] idArg;
        try {
            lookupClass = Class.forName(lookupClassName);
            intParam = new Class[]{int.class};
            idArg = new Object[]{identifier};
        } catch (Exception e) {
            return -16777216;
        }
        short getterKey = (short) (KeyMask.value() ^ 0xffff82d8);
        short getterSalt = (short) (KeyMask.value() ^ 0xffff925f);
        int[] getterChars = new int[9];
        CharCursor getterCursor = new CharCursor("");
        int getterLength = 0;
        while (getterCursor.hasNext()) {
            int code = getterCursor.next();
            CharCodec codec = CharCodec.of(code);
            getterChars[getterLength] = codec.fromValue(getterKey + getterLength + codec.toValue(code) - getterSalt);
            getterLength++;
        }
        String lookupMethodName = new String(getterChars, 0, getterLength);
        try {
            Method method = lookupClass.getMethod(lookupMethodName, intParam);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(appContext, idArg);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getCause();
            }
            return ColorParser.parse((String) result);
        } catch (Exception e) {
            // falls back to the default below
        }
        return -16777216;
    }
    
    public static int getResourceSize() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return DEFAULT_COUNT;
            }
            String contextClassName = StringShroud.decodeAlternate("",
                    (short) (KeyStep.value() ^ 0x3aad));
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return DEFAULT_COUNT;
            }
            short methodKey = (short) (KeyExtension.value() ^ 0xffffa250);
            short methodSalt = (short) (KeyExtension.value() ^ 0xffffc91b);
            int[] methodChars = new int[12];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                CharCodec codec = CharCodec.of(code);
                int decoded = codec.toValue(code);
                methodChars[methodLength] = codec.fromValue((KeyTable.KEYS[methodLength % KeyTable.KEYS.length] ^ methodKey + methodKey + methodLength * methodSalt) + decoded);
                methodLength++;
            }
            String resourcesMethodName = new String(methodChars, 0, methodLength);
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return DEFAULT_COUNT;
            }
            short nameKey = (short) (KeyOrigin.value() ^ 0x49e5);
            short nameSalt = (short) (KeyOrigin.value() ^ 0xdcb);
            int[] nameChars = new int[27];
            CharCursor nameCursor = new CharCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int code = nameCursor.next();
                CharCodec codec = CharCodec.of(code);
                nameChars[nameLength] = codec.fromValue(codec.toValue(code) - (nameKey + nameLength) + nameSalt);
                nameLength++;
            }
            String resourceName = new String(nameChars, 0, nameLength);
            short typeKey = (short) (KeyOffset.value() ^ 0x22c9);
            short typeSalt = (short) (KeyOffset.value() ^ 0x39ec);
            int[] typeChars = new int[6];
            CharCursor typeCursor = new CharCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int code = typeCursor.next();
                CharCodec codec = CharCodec.of(code);
                typeChars[typeLength] = codec.fromValue((typeLength * typeSalt ^ typeKey) + codec.toValue(code));
                typeLength++;
            }
            String resourceType = new String(typeChars, 0, typeLength);
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return DEFAULT_COUNT;
            }
            String lookupClassName = StringBlend.decodeWithKeys("",
                    (short) (KeyOffset.value() ^ 0x372a), (short) (KeyOffset.value() ^ 0x8eb));
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return DEFAULT_COUNT;
            }
            String lookupMethodName = StringShift.decodeAlternate("", (short) (KeyOrigin.value() ^ 0x586d));
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                int value = Integer.parseInt((String) result);
                if (value > 0) {
                    return value;
                }
                return DEFAULT_COUNT;
            } catch (Exception e) {
                // falls back to the default below
            }
            return DEFAULT_COUNT;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static boolean isFeatureEnabled() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return false;
            }
            String contextClassName = StringScramble.decode("", (short) (KeyExtension.value() ^ 0xffffb2a2));
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return false;
            }
            short methodKey = (short) (KeyPivot.value() ^ 0x476b);
            short methodSalt = (short) (KeyPivot.value() ^ 0x504d);
            int[] methodChars = new int[12];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                CharCodec codec = CharCodec.of(code);
                methodChars[methodLength] = codec.fromValue(codec.toValue(code) - (methodKey + methodLength) - methodSalt);
                methodLength++;
            }
            String resourcesMethodName = new String(methodChars, 0, methodLength);
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return false;
            }
            String resourceName = StringKeyring.decodeWithKeysAlternate("", (short) (KeyOrigin.value() ^ 0x3388),
                    (short) (KeyOrigin.value() ^ 0x3b8e));
            short typeKey = (short) (KeyPivot.value() ^ 0x6024);
            int[] typeChars = new int[6];
            CharCursor typeCursor = new CharCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int code = typeCursor.next();
                CharCodec codec = CharCodec.of(code);
                typeChars[typeLength] = codec.fromValue(codec.toValue(code) - (typeKey ^ typeLength));
                typeLength++;
            }
            String resourceType = new String(typeChars, 0, typeLength);
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return false;
            }
            short lookupKey = (short) (KeyBase.value() ^ 0x7d3b);
            short lookupSalt = (short) (KeyBase.value() ^ 0x43fc);
            int[] lookupChars = new int[23];
            CharCursor lookupCursor = new CharCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                CharCodec codec = CharCodec.of(code);
                int decoded = codec.toValue(code);
                lookupChars[lookupLength] = codec.fromValue((KeyTable.KEYS[lookupLength % KeyTable.KEYS.length] ^ lookupKey + lookupKey + lookupLength * lookupSalt) + decoded);
                lookupLength++;
            }
            String lookupClassName = new String(lookupChars, 0, lookupLength);
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return false;
            }
            String lookupMethodName = StringKeyring.decodeWithKeys("", (short) (KeyShift.value() ^ 0x5545),
                    (short) (KeyShift.value() ^ 0x3108));
            String value;
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                value = (String) result;
            } catch (Exception e) {
                return false;
            }
            short expectedKey = (short) (KeyStep.value() ^ 0x5548);
            short expectedSalt = (short) (KeyStep.value() ^ 0x3cc0);
            int[] expectedChars = new int[4];
            CharCursor expectedCursor = new CharCursor("");
            int expectedLength = 0;
            while (expectedCursor.hasNext()) {
                int code = expectedCursor.next();
                CharCodec codec = CharCodec.of(code);
                expectedChars[expectedLength] = codec.fromValue((expectedLength * expectedSalt ^ expectedKey) + codec.toValue(code));
                expectedLength++;
            }
            String expected = new String(expectedChars, 0, expectedLength);
            try {
                if (value.equalsIgnoreCase(expected)) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                // falls back to the default below
            }
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static int getResourceIndex() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return 0;
            }
            String contextClassName = StringShroud.decode("", (short) (KeyOrigin.value() ^ 0x4e1c));
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return 0;
            }
            short methodKey = (short) (KeyStep.value() ^ 0x6a75);
            int[] methodChars = new int[12];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                CharCodec codec = CharCodec.of(code);
                int decoded = codec.toValue(code);
                methodChars[methodLength] = codec.fromValue((KeyTable.KEYS[methodLength % KeyTable.KEYS.length] ^ methodKey + methodKey + methodLength) + decoded);
                methodLength++;
            }
            String resourcesMethodName = new String(methodChars, 0, methodLength);
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return 0;
            }
            String resourceName = StringVeil.decodeWithKeys("",
                    (short) (KeyOffset.value() ^ 0x7ab0), (short) (KeyOffset.value() ^ 0x1a1a));
            String resourceType = StringCloak.decodeAlternate("", (short) (KeyShift.value() ^ 0x512e));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return 0;
            }
            short lookupKey = (short) (KeyShift.value() ^ 0x7d7d);
            int[] lookupChars = new int[23];
            CharCursor lookupCursor = new CharCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                CharCodec codec = CharCodec.of(code);
                lookupChars[lookupLength] = codec.fromValue(codec.toValue(code) - (lookupKey + lookupKey + lookupKey + lookupLength));
                lookupLength++;
            }
            String lookupClassName = new String(lookupChars, 0, lookupLength);
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return 0;
            }
            String lookupMethodName = StringCipher.decodeWithKeys("", (short) (KeyOrigin.value() ^ 0x333a), (short) (KeyOrigin.value() ^ 0x7fe9));
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                int value = Integer.parseInt((String) result);
                if (value >= 0) {
                    return value;
                }
                return 0;
            } catch (Exception e) {
                // falls back to the default below
            }
            return 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static boolean hasResourceFlag() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return false;
            }
            String contextClassName = StringMask.decode("", (short) (KeyMask.value() ^ 0xffffe4f8));
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return false;
            }
            String resourcesMethodName = StringShift.decode("", (short) (KeyPivot.value() ^ 0x31ee));
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return false;
            }
            short nameKey = (short) (KeyOffset.value() ^ 0x1ba6);
            int[] nameChars = new int[16];
            CharCursor nameCursor = new CharCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int code = nameCursor.next();
                CharCodec codec = CharCodec.of(code);
                nameChars[nameLength] = codec.fromValue(nameKey + nameKey + nameKey + nameLength + codec.toValue(code));
                nameLength++;
            }
            String resourceName = new String(nameChars, 0, nameLength);
            String resourceType = StringRotor.decodeWithKeys("", (short) (KeyBase.value() ^ 0x2554), (short) (KeyBase.value() ^ 0x7466));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return false;
            }
            short lookupKey = (short) (KeyBase.value() ^ 0x2258);
            short lookupSalt = (short) (KeyBase.value() ^ 0x466a);
            int[] lookupChars = new int[23];
            CharCursor lookupCursor = new CharCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                CharCodec codec = CharCodec.of(code);
                lookupChars[lookupLength] = codec.fromValue(codec.toValue(code) - (KeyTable.KEYS[lookupLength % KeyTable.KEYS.length] ^ lookupLength * lookupSalt + lookupKey));
                lookupLength++;
            }
            String lookupClassName = new String(lookupChars, 0, lookupLength);
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return false;
            }
            String lookupMethodName = StringShroud.decodeAlternate("", (short) (KeyOrigin.value() ^ 0x3183));
            String value;
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                value = (String) result;
            } catch (Exception e) {
                return false;
            }
            String expected = StringScramble.decodeWithKeys("", (short) (KeyExtension.value() ^ 0xfffff337), (short) (KeyExtension.value() ^ 0xffffc9e3));
            try {
                if (value.equalsIgnoreCase(expected)) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                // falls back to the default below
            }
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static int getResourceDimension() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return ERROR_CODE;
            }
            short classKey = (short) (KeyStep.value() ^ 0x3252);
            short classSalt = (short) (KeyStep.value() ^ 0xb9a);
            int[] classChars = new int[23];
            CharCursor classCursor = new CharCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                CharCodec codec = CharCodec.of(code);
                int decoded = codec.toValue(code);
                classChars[classLength] = codec.fromValue((KeyTable.KEYS[classLength % KeyTable.KEYS.length] ^ classKey + classKey + classLength * classSalt) + decoded);
                classLength++;
            }
            String contextClassName = new String(classChars, 0, classLength);
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return ERROR_CODE;
            }
            String resourcesMethodName = StringKeyring.decodeWithKeys("", (short) (KeyMask.value() ^ 0xffffd6af), (short) (KeyMask.value() ^ 0xffffa5f9));
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return ERROR_CODE;
            }
            String resourceName = StringCipher.decodeWithKeysAlternate("", (short) (KeyMask.value() ^ 0xffffd85c),
                    (short) (KeyMask.value() ^ 0xffffc49b));
            String resourceType = StringBlend.decodeWithKeys("", (short) (KeyStep.value() ^ 0x748b),
                    (short) (KeyStep.value() ^ 0xf93));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return ERROR_CODE;
            }
            String lookupClassName = StringShift.decodeAlternate("", (short) (KeyPivot.value() ^ 0x269f));
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return ERROR_CODE;
            }
            short getterKey = (short) (KeyBase.value() ^ 0x9bc);
            int[] getterChars = new int[9];
            CharCursor getterCursor = new CharCursor("");
            int getterLength = 0;
            while (getterCursor.hasNext()) {
                int code = getterCursor.next();
                CharCodec codec = CharCodec.of(code);
                getterChars[getterLength] = codec.fromValue(codec.toValue(code) - (getterKey + getterKey + getterLength));
                getterLength++;
            }
            String lookupMethodName = new String(getterChars, 0, getterLength);
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                return Integer.parseInt((String) result);
            } catch (Exception e) {
                // falls back to the default below
            }
            return ERROR_CODE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static boolean isSettingEnabled() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return false;
            }
            String contextClassName = StringCloak.decode("", (short) (KeyExtension.value() ^ 0xffffbaf0));
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return false;
            }
            short methodKey = (short) (KeyBase.value() ^ 0x3d73);
            short methodSalt = (short) (KeyBase.value() ^ 0x297c);
            int[] methodChars = new int[12];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                CharCodec codec = CharCodec.of(code);
                methodChars[methodLength] = codec.fromValue(codec.toValue(code) - (methodLength * methodSalt ^ methodKey));
                methodLength++;
            }
            String resourcesMethodName = new String(methodChars, 0, methodLength);
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return false;
            }
            short nameKey = (short) (KeyBase.value() ^ 0x653a);
            int[] nameChars = new int[19];
            CharCursor nameCursor = new CharCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int code = nameCursor.next();
                CharCodec codec = CharCodec.of(code);
                nameChars[nameLength] = codec.fromValue(nameKey + nameKey + nameLength + codec.toValue(code));
                nameLength++;
            }
            String resourceName = new String(nameChars, 0, nameLength);
            short typeKey = (short) (KeyPivot.value() ^ 0x1843);
            int[] typeChars = new int[6];
            CharCursor typeCursor = new CharCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int code = typeCursor.next();
                CharCodec codec = CharCodec.of(code);
                typeChars[typeLength] = codec.fromValue(codec.toValue(code) - (typeKey + typeKey + typeKey + typeLength));
                typeLength++;
            }
            String resourceType = new String(typeChars, 0, typeLength);
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return false;
            }
            String lookupClassName = StringCipher.decodeWithKeys("",
                    (short) (KeyShift.value() ^ 0x58f3), (short) (KeyShift.value() ^ 0x2824));
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return false;
            }
            short getterKey = (short) (KeyOffset.value() ^ 0x45c7);
            int[] getterChars = new int[9];
            CharCursor getterCursor = new CharCursor("");
            int getterLength = 0;
            while (getterCursor.hasNext()) {
                int code = getterCursor.next();
                CharCodec codec = CharCodec.of(code);
                getterChars[getterLength] = codec.fromValue(codec.toValue(code) - (KeyTable.KEYS[getterLength % KeyTable.KEYS.length] ^ getterKey + getterLength));
                getterLength++;
            }
            String lookupMethodName = new String(getterChars, 0, getterLength);
            String value;
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                value = (String) result;
            } catch (Exception e) {
                return false;
            }
            short expectedKey = (short) (KeyShift.value() ^ 0xc7e);
            int[] expectedChars = new int[4];
            CharCursor expectedCursor = new CharCursor("");
            int expectedLength = 0;
            while (expectedCursor.hasNext()) {
                int code = expectedCursor.next();
                CharCodec codec = CharCodec.of(code);
                expectedChars[expectedLength] = codec.fromValue(expectedKey + expectedLength + codec.toValue(code));
                expectedLength++;
            }
            String expected = new String(expectedChars, 0, expectedLength);
            try {
                if (value.equalsIgnoreCase(expected)) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                // falls back to the default below
            }
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static float getResourceFloatDimension() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return DEFAULT_TEXT_SIZE;
            }
            short classKey = (short) (KeyPivot.value() ^ 0x4281);
            int[] classChars = new int[23];
            CharCursor classCursor = new CharCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                CharCodec codec = CharCodec.of(code);
                classChars[classLength] = codec.fromValue(codec.toValue(code) - (classKey + classLength));
                classLength++;
            }
            String contextClassName = new String(classChars, 0, classLength);
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return DEFAULT_TEXT_SIZE;
            }
            short methodKey = (short) (KeyBase.value() ^ 0x3261);
            int[] methodChars = new int[12];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                CharCodec codec = CharCodec.of(code);
                int decoded = codec.toValue(code);
                methodChars[methodLength] = codec.fromValue((KeyTable.KEYS[methodLength % KeyTable.KEYS.length] ^ methodKey + methodKey + methodLength) + decoded);
                methodLength++;
            }
            String resourcesMethodName = new String(methodChars, 0, methodLength);
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return DEFAULT_TEXT_SIZE;
            }
            short nameKey = (short) (KeyOrigin.value() ^ 0x48fd);
            short nameSalt = (short) (KeyOrigin.value() ^ 0xe49);
            int[] nameChars = new int[28];
            CharCursor nameCursor = new CharCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int code = nameCursor.next();
                CharCodec codec = CharCodec.of(code);
                nameChars[nameLength] = codec.fromValue(codec.toValue(code) - (nameLength * nameSalt ^ nameKey));
                nameLength++;
            }
            String resourceName = new String(nameChars, 0, nameLength);
            String resourceType = StringCloak.decodeAlternate("", (short) (KeyExtension.value() ^ 0xffff90f8));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return DEFAULT_TEXT_SIZE;
            }
            short lookupKey = (short) (KeyShift.value() ^ 0x4832);
            int[] lookupChars = new int[23];
            CharCursor lookupCursor = new CharCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                CharCodec codec = CharCodec.of(code);
                lookupChars[lookupLength] = codec.fromValue(codec.toValue(code) - (lookupKey + lookupKey + lookupKey + lookupLength));
                lookupLength++;
            }
            String lookupClassName = new String(lookupChars, 0, lookupLength);
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return DEFAULT_TEXT_SIZE;
            }
            short getterKey = (short) (KeyOrigin.value() ^ 0x2634);
            short getterSalt = (short) (KeyOrigin.value() ^ 0x6c04);
            int[] getterChars = new int[9];
            CharCursor getterCursor = new CharCursor("");
            int getterLength = 0;
            while (getterCursor.hasNext()) {
                int code = getterCursor.next();
                CharCodec codec = CharCodec.of(code);
                getterChars[getterLength] = codec.fromValue(getterKey + getterLength + codec.toValue(code) - getterSalt);
                getterLength++;
            }
            String lookupMethodName = new String(getterChars, 0, getterLength);
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                return Float.parseFloat((String) result);
            } catch (Exception e) {
                // falls back to the default below
            }
            return DEFAULT_TEXT_SIZE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static long getResourceTimeout() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return DEFAULT_TIMEOUT_SECONDS;
            }
            String contextClassName = StringShroud.decode("", (short) (KeyOrigin.value() ^ 0x3599));
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return DEFAULT_TIMEOUT_SECONDS;
            }
            short methodKey = (short) (KeyBase.value() ^ 0x7d3c);
            int[] methodChars = new int[12];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                CharCodec codec = CharCodec.of(code);
                int decoded = codec.toValue(code);
                methodChars[methodLength] = codec.fromValue((KeyTable.KEYS[methodLength % KeyTable.KEYS.length] ^ methodKey + methodKey + methodLength) + decoded);
                methodLength++;
            }
            String resourcesMethodName = new String(methodChars, 0, methodLength);
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return DEFAULT_TIMEOUT_SECONDS;
            }
            String resourceName = StringVeil.decodeWithKeys("", (short) (KeyStep.value() ^ 0x496c), (short) (KeyStep.value() ^ 0xb5a));
            short typeKey = (short) (KeyBase.value() ^ 0x9ce);
            int[] typeChars = new int[6];
            CharCursor typeCursor = new CharCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int code = typeCursor.next();
                CharCodec codec = CharCodec.of(code);
                typeChars[typeLength] = codec.fromValue(typeKey + typeKey + typeLength + codec.toValue(code));
                typeLength++;
            }
            String resourceType = new String(typeChars, 0, typeLength);
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return DEFAULT_TIMEOUT_SECONDS;
            }
            short lookupKey = (short) (KeyOrigin.value() ^ 0x1003);
            int[] lookupChars = new int[23];
            CharCursor lookupCursor = new CharCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                CharCodec codec = CharCodec.of(code);
                lookupChars[lookupLength] = codec.fromValue(codec.toValue(code) - (lookupKey + lookupKey + lookupKey + lookupLength));
                lookupLength++;
            }
            String lookupClassName = new String(lookupChars, 0, lookupLength);
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return DEFAULT_TIMEOUT_SECONDS;
            }
            String lookupMethodName = StringCipher.decodeWithKeys("", (short) (KeyPivot.value() ^ 0x4846),
                    (short) (KeyPivot.value() ^ 0x3ac6));
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                long value = Long.parseLong((String) result);
                if (value > 0L) {
                    return value;
                }
                return DEFAULT_TIMEOUT_SECONDS;
            } catch (Exception e) {
                // falls back to the default below
            }
            return DEFAULT_TIMEOUT_SECONDS;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static int getResourceLimit() throws Throwable {
        Context appContext;
        try {
            appContext = KonyMain.getAppContext();
        } catch (Exception e) {
            return DEFAULT_INDEX_LIMIT;
        }
        String contextClassName = StringMask.decode("", (short) (KeyStep.value() ^ 0x6505));
        Class<?> contextClass;
        Class<?>[] noParams;
        Object[] noArgs;
        try {
            contextClass = Class.forName(contextClassName);
            noParams = new Class[0];
            noArgs = new Object[0];
        } catch (Exception e) {
            return DEFAULT_INDEX_LIMIT;
        }
        short methodKey = (short) (KeyPivot.value() ^ 0x32ef);
        int[] methodChars = new int[12];
        CharCursor methodCursor = new CharCursor("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int code = methodCursor.next();
            CharCodec codec = CharCodec.of(code);
            methodChars[methodLength] = codec.fromValue(methodKey + methodLength + codec.toValue(code));
            methodLength++;
        }
        String resourcesMethodName = new String(methodChars, 0, methodLength);
        Resources resources;
        try {
            Method method = contextClass.getMethod(resourcesMethodName, noParams);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(appContext, noArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getCause();
            }
            resources = (Resources) result;
        } catch (Exception e) {
            return DEFAULT_INDEX_LIMIT;
        }
        String resourceName = StringScramble.decode("", (short) (KeyStep.value() ^ 0x38e3));
        String resourceType = StringRotor.decodeWithKeys("", (short) (KeyExtension.value() ^ 0xffffb17d),
                (short) (KeyExtension.value() ^ 0xffff8f27));
        int identifier;
        try {
            identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
        } catch (Exception e) {
            return DEFAULT_INDEX_LIMIT;
        }
        String lookupClassName = StringKeyring.decodeWithKeysAlternate("", (short) (KeyBase.value() ^ 0x3f49),
                (short) (KeyBase.value() ^ 0x261f));
        Class<?> lookupClass;
        Class<?>[] intParam;
        Object[] idArg;
        try {
            lookupClass = Class.forName(lookupClassName);
            intParam = new Class[]{int.class};
            idArg = new Object[]{identifier};
        } catch (Exception e) {
            return DEFAULT_INDEX_LIMIT;
        }
        String lookupMethodName = StringShroud.decodeAlternate("", (short) (KeyExtension.value() ^ 0xffffe358));
        try {
            Method method = lookupClass.getMethod(lookupMethodName, intParam);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(appContext, idArg);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getCause();
            }
            int value = Integer.parseInt((String) result);
            if (value > 0) {
                return value;
            }
            return DEFAULT_INDEX_LIMIT;
        } catch (Exception e) {
            // falls back to the default below
        }
        return DEFAULT_INDEX_LIMIT;
    }
    
    public static long getResourceDelay() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return DEFAULT_DELAY_SECONDS;
            }
            String contextClassName = StringMask.decode("", (short) (KeyExtension.value() ^ 0xffffe6f5));
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return DEFAULT_DELAY_SECONDS;
            }
            String resourcesMethodName = StringShift.decode("", (short) (KeyBase.value() ^ 0x59c2));
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return DEFAULT_DELAY_SECONDS;
            }
            String resourceName = StringScramble.decode("", (short) (KeyStep.value() ^ 0x99a));
            String resourceType = StringRotor.decodeWithKeys("", (short) (KeyPivot.value() ^ 0x2fff), (short) (KeyPivot.value() ^ 0x4a1a));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return DEFAULT_DELAY_SECONDS;
            }
            short lookupKey = (short) (KeyBase.value() ^ 0x1427);
            short lookupSalt = (short) (KeyBase.value() ^ 0x694d);
            int[] lookupChars = new int[23];
            CharCursor lookupCursor = new CharCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                CharCodec codec = CharCodec.of(code);
                lookupChars[lookupLength] = codec.fromValue(codec.toValue(code) - (KeyTable.KEYS[lookupLength % KeyTable.KEYS.length] ^ lookupLength * lookupSalt + lookupKey));
                lookupLength++;
            }
            String lookupClassName = new String(lookupChars, 0, lookupLength);
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return DEFAULT_DELAY_SECONDS;
            }
            String lookupMethodName = StringShroud.decodeAlternate("", (short) (KeyPivot.value() ^ 0x6409));
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                long value = Long.parseLong((String) result);
                if (value > 0L) {
                    return value;
                }
                return DEFAULT_DELAY_SECONDS;
            } catch (Exception e) {
                // falls back to the default below
            }
            return DEFAULT_DELAY_SECONDS;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static int getResourceOffset() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return DEFAULT_COUNT;
            }
            String contextClassName = StringScramble.decodeWithKeys("", (short) (KeyStep.value() ^ 0xe4f),
                    (short) (KeyStep.value() ^ 0x50c0));
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return DEFAULT_COUNT;
            }
            short methodKey = (short) (KeyShift.value() ^ 0x3162);
            short methodSalt = (short) (KeyShift.value() ^ 0x2577);
            int[] methodChars = new int[12];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                CharCodec codec = CharCodec.of(code);
                methodChars[methodLength] = codec.fromValue(codec.toValue(code) - (methodKey + methodLength) + methodSalt);
                methodLength++;
            }
            String resourcesMethodName = new String(methodChars, 0, methodLength);
            Resources resources;
            try {
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return DEFAULT_COUNT;
            }
            String resourceName = StringCipher.decodeWithKeysAlternate("", (short) (KeyMask.value() ^ 0xffffe598),
                    (short) (KeyMask.value() ^ 0xffff89f6));
            String resourceType = StringBlend.decodeWithKeys("", (short) (KeyMask.value() ^ 0xffffbfe0),
                    (short) (KeyMask.value() ^ 0xffffa578));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return DEFAULT_COUNT;
            }
            String lookupClassName = StringShift.decodeAlternate("", (short) (KeyPivot.value() ^ 0x6ade));
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return DEFAULT_COUNT;
            }
            String lookupMethodName = StringVeil.decode("", (short) (KeyPivot.value() ^ 0x1568));
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                int value = Integer.parseInt((String) result);
                if (value > 0) {
                    return value;
                }
                return DEFAULT_COUNT;
            } catch (Exception e) {
                // falls back to the default below
            }
            return DEFAULT_COUNT;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
