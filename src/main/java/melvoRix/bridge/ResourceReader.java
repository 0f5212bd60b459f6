/*
 * Reads typed configuration values out of the application's resources through reflection, and
 * falls back to a fixed value whenever a guarded step throws an Exception. Every getter follows
 * one chain: fetch the context from KonyMain, load a class and call a no-argument method on the
 * context to get a Resources object, resolve an identifier by name and type within PACKAGE_NAME,
 * then pass that identifier to a one-int method of a second loaded class, whose String result is
 * converted. Class names, method names, resource names and comparison strings are rebuilt at run
 * time, either by a loop over a StringCursor and FlagsMapper or by LibraryLocator.decodeLiteral
 * and NativeUtils.decodeString. The static initializer must succeed before any getter runs,
 * because it sets PACKAGE_NAME and creates the cache that getCachedLong keeps across calls. A
 * Throwable from outside the guarded steps, or an Error from inside them, is rethrown unchecked
 * instead of becoming the fallback.
 */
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
    
    /**
     * Returned by getResourceDelay both when a step fails and when the parsed value is zero or
     * negative.
     */
    private static final long DEFAULT_DELAY_SECONDS = 15L;
    private static final int NOT_FOUND_STYLE = -1;
    /**
     * Public sentinel returned by getResourceInt and getResourceDimension on failure. Both of
     * those return any parsed int unchanged, so a resource that parses to -1 cannot be told apart
     * from a failure.
     */
    public static final int ERROR_CODE = -1;
    /**
     * Fallback for getResourceLong and also its floor: a parsed value of zero or below is replaced
     * by this, so that method never returns less than 1.
     */
    private static final long MIN_LONG_VALUE = 1L;
    /**
     * Returned by getResourceLimit on failure and for parsed values of zero or below.
     */
    private static final int DEFAULT_INDEX_LIMIT = 20;
    /**
     * Returned by getResourceTimeout on failure and for parsed values of zero or below.
     */
    private static final long DEFAULT_TIMEOUT_SECONDS = 60L;
    /**
     * Shared fallback for getResourceSize and getResourceOffset; each returns it on any failure
     * and for parsed values of zero or below.
     */
    private static final int DEFAULT_COUNT = 10;
    /**
     * Returned by getResourceFloatDimension only on failure. Any float that parses, including
     * zero, negatives and NaN, is passed through.
     */
    private static final float DEFAULT_TEXT_SIZE = 12.5f;
    private static final int DEFAULT_LINE_COUNT = 10;
    /**
     * Package name passed as the third argument of every Resources.getIdentifier call. Set once in
     * the static initializer from the String returned by a method invoked on the app context.
     */
    private static final String PACKAGE_NAME;
    /**
     * Holds values that getCachedLong has already parsed, keyed by resource name. Only successful
     * parses are stored, so a lookup that falls back is retried on the next call. Hashtable
     * synchronizes each get and put, but the check and the store are separate calls, so two
     * threads asking for a new key at once may both do the reflective read.
     */
    private static Hashtable<String, Long> valueCache;
    
    static {
        // Runs once, when the class is first used. Any failure is rethrown unchecked; the JVM
        // wraps a non-Error throwable in ExceptionInInitializerError, and after that every use of
        // the class throws NoClassDefFoundError. Unlike the getters, initialization has no
        // fallback value.
        try {
            // Nothing here guards KonyMain.getAppContext, so a failure to supply a context makes
            // class initialization fail instead of returning a default.
            Context appContext = KonyMain.getAppContext();
            // XORing the key from LazyKeyHolder with a constant and casting to short keeps only
            // the low 16 bits. The short is sign-extended when it enters int arithmetic, so a low
            // half of 0x8001 becomes -32767.
            short classKey = (short) (LazyKeyHolder.getKey() ^ 0x20d8);
            short classSalt = (short) (LazyKeyHolder.getKey() ^ 0x3aa3);
            // The array caps the decoded class name at 23 characters. A cursor that yields more
            // codes would throw ArrayIndexOutOfBoundsException, and since the loop sits outside
            // any inner try, that would fail class initialization.
            int[] classChars = new int[23];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                // A FlagsMapper is chosen per code, so characters in one name can go through
                // different mappers. getIndexOf turns the code into a position and getValueAt maps
                // the shifted position back to a character.
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Java precedence makes the shift KEYS[i % len] ^ ((i * salt) + key). With salt 2,
                // key 3 and position 4, the inner part is 4*2+3 = 11, which is XORed with the
                // table entry for position 4. The modulo reuses the table when the name is longer
                // than KeyTable.KEYS.
                classChars[classLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.KEYS[classLength % KeyTable.KEYS.length] ^ classLength * classSalt + classKey));
                classLength++;
            }
            // The int[] String constructor reads the filled prefix as Unicode code points. A value
            // outside the code point range throws IllegalArgumentException.
            Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
            Class<?>[] noParams = new Class[0];
            Object[] noArgs = new Object[0];
            // The cast to short drops the upper bits of the 0xffff-prefixed literal, so only its
            // low 16 bits change the key.
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0xffffc0db);
            // Caps the decoded method name at 14 characters.
            int[] methodChars = new int[14];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Here the shift is the key XOR the position, with no table or salt, so it changes
                // from character to character only through the low bits of the index.
                methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(code) - (methodKey ^ methodLength));
                methodLength++;
            }
            // getMethod with an empty parameter array finds a public no-argument method, including
            // inherited ones, and throws NoSuchMethodException if there is none.
            Method getPackageMethod = contextClass.getMethod(new String(methodChars, 0, methodLength), noParams);
            Object result;
            try {
                // Lets the call proceed even when the declaring class itself is not public, which
                // getMethod alone does not allow.
                getPackageMethod.setAccessible(true);
                // Calls the method on the app context with no arguments; the result is then cast
                // to String, so any other type fails with ClassCastException.
                result = getPackageMethod.invoke(appContext, noArgs);
            } catch (InvocationTargetException invocationError) {
                // Unwraps the reflective wrapper so the invoked method's own exception propagates
                // instead of InvocationTargetException.
                throw invocationError.getCause();
            }
            // A static final field may be assigned inside this try because the catch always ends
            // in a throw, so no path leaves the initializer with it unset.
            PACKAGE_NAME = (String) result;
            // The cache is created only after the package name is known, and is never replaced
            // afterwards.
            valueCache = new Hashtable<>();
        } catch (Throwable thrown) {
            // The throw is never reached, because sneakyThrow itself throws; writing throw here
            // tells the compiler the block does not complete normally.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Returns a resource value parsed with Integer.parseInt, or ERROR_CODE if any step fails. No
     * range check is applied, so "42" gives 42, "-7" gives -7, and "abc", a leading space or a
     * null result all give ERROR_CODE through NumberFormatException.
     */
    public static int getResourceInt() {
        try {
            Context appContext;
            try {
                // Each step gets its own try so the method can return its default at the first
                // failure instead of carrying on with half-built state.
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return ERROR_CODE;
            }
            // The name of the class whose no-argument method yields Resources. It is decoded
            // outside any inner try, so an exception from decodeLiteral reaches the outer catch
            // and is rethrown instead of giving ERROR_CODE.
            String contextClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x632c));
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                // ClassNotFoundException, and any exception from running the class's static
                // initializer, lead to ERROR_CODE here; an Error such as
                // ExceptionInInitializerError is not an Exception and is rethrown instead.
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return ERROR_CODE;
            }
            String resourcesMethodName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x53b0));
            Resources resources;
            try {
                // Looks up a public no-argument method on that class and calls it on the app
                // context. The result is cast to Resources, so a method returning another type
                // ends in ClassCastException and the fallback.
                Method method = contextClass.getMethod(resourcesMethodName, noParams);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, noArgs);
                } catch (InvocationTargetException invocationError) {
                    // Rethrowing the cause lets the surrounding catch treat a failure inside the
                    // called method like any other Exception; a cause that is an Error escapes
                    // that catch and reaches the outer one.
                    throw invocationError.getCause();
                }
                resources = (Resources) result;
            } catch (Exception e) {
                return ERROR_CODE;
            }
            String resourceName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xa4e));
            // NativeUtils.decodeString takes two derived short keys where decodeLiteral takes one;
            // both produce the resource type passed to getIdentifier.
            String resourceType = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffc942),
                    (short) (LazyKeyHolder.getKey() ^ 0xffff80ee));
            int identifier;
            try {
                // Resources.getIdentifier resolves the name and type within PACKAGE_NAME. It
                // returns 0 rather than throwing when no such resource exists, and that 0 is
                // passed on to the second lookup unchanged.
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return ERROR_CODE;
            }
            short classKey = (short) (LazyKeyHolder.getKey() ^ 0xffffb948);
            short classSalt = (short) (LazyKeyHolder.getKey() ^ 0xffffd352);
            int[] classChars = new int[23];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Same shift as in the static initializer, KEYS[i % len] ^ ((i * salt) + key), but
                // with a different key and salt, and the result names the class used for the value
                // lookup.
                classChars[classLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.KEYS[classLength % KeyTable.KEYS.length] ^ classLength * classSalt + classKey));
                classLength++;
            }
            String lookupClassName = new String(classChars, 0, classLength);
            Class<?> lookupClass;
            Class<?>[] intParam;
            Object[] idArg;
            try {
                lookupClass = Class.forName(lookupClassName);
                // The second method must take exactly one int parameter; the identifier is boxed
                // into an Integer, which invoke unboxes for it.
                intParam = new Class[]{int.class};
                idArg = new Object[]{identifier};
            } catch (Exception e) {
                return ERROR_CODE;
            }
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x64d8);
            // The value-lookup method name is limited to 9 characters by this array.
            int[] methodChars = new int[9];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Shift is the key XOR the position, the same form the static initializer uses for
                // its method name.
                methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(code) - (methodKey ^ methodLength));
                methodLength++;
            }
            String lookupMethodName = new String(methodChars, 0, methodLength);
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    // The app context is passed as the receiver even though the method belongs to
                    // the second class; invoke ignores the receiver for a static method and
                    // otherwise requires it to be an instance of that class, throwing
                    // IllegalArgumentException if it is not.
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                // The String cast and the parse share one try, so a ClassCastException, a null or
                // a non-numeric string all end in ERROR_CODE below.
                return Integer.parseInt((String) result);
            } catch (Exception e) {
                // falls back to the default below
            }
            return ERROR_CODE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Returns Typeface.DEFAULT_BOLD when a resource string equals a decoded word ignoring case,
     * and Typeface.DEFAULT in every other case, including each failed step. getTextStyle compares
     * this method's result by identity with DEFAULT_BOLD, which works because only the shared
     * constants are returned.
     */
    public static Typeface getTypeface() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                // Failing to get the context gives the plain default typeface, the same as a
                // resource that simply does not match.
                return Typeface.DEFAULT;
            }
            String contextClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1ab5));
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
            // The name of the no-argument method that yields Resources, decoded with two derived
            // keys.
            String resourcesMethodName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffd728), (short) (LazyKeyHolder.getKey() ^ 0xffffe3b1));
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
            short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x5fa3);
            int[] nameChars = new int[11];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int code = nameCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Precedence gives KEYS[i % len] ^ (key + i); with key 10 at position 3 the table
                // entry is XORed with 13. The array holds at most 11 characters of the resource
                // name.
                nameChars[nameLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.KEYS[nameLength % KeyTable.KEYS.length] ^ nameKey + nameLength));
                nameLength++;
            }
            String resourceName = new String(nameChars, 0, nameLength);
            // Resource type for getIdentifier, decoded with a single key.
            String resourceType = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7943));
            int identifier;
            try {
                // A missing resource gives identifier 0 here, not an exception; the lookup method
                // then decides what 0 means.
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return Typeface.DEFAULT;
            }
            short classKey = (short) (LazyKeyHolder.getKey() ^ 0x20c3);
            int[] classChars = new int[23];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Shift is key + key + key + position added to the mapped index, with no XOR; key
                // 2 at position 1 gives 2+2+2+1 = 7.
                classChars[classLength] = codec.getValueAt(classKey + classKey + classKey + classLength + codec.getIndexOf(code));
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
            String lookupMethodName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x29bd),
                    (short) (LazyKeyHolder.getKey() ^ 0x5a4e));
            String value;
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    // Invokes the one-int lookup on the app context with the resolved identifier
                    // and expects a String back.
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                // A null result passes this cast; it is caught later when equalsIgnoreCase is
                // called on it.
                value = (String) result;
            } catch (Exception e) {
                return Typeface.DEFAULT;
            }
            short expectedKey = (short) (LazyKeyHolder.getKey() ^ 0xffffc406);
            short expectedSalt = (short) (LazyKeyHolder.getKey() ^ 0xfffff6b0);
            // The word that switches on bold is at most 4 characters long.
            int[] expectedChars = new int[4];
            StringCursor expectedCursor = new StringCursor("");
            int expectedLength = 0;
            while (expectedCursor.hasNext()) {
                int code = expectedCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Uses the same table-and-salt shift as the class-name loops, KEYS[i % len] ^ ((i
                // * salt) + key).
                expectedChars[expectedLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.KEYS[expectedLength % KeyTable.KEYS.length] ^ expectedLength * expectedSalt + expectedKey));
                expectedLength++;
            }
            String expected = new String(expectedChars, 0, expectedLength);
            try {
                // equalsIgnoreCase ignores case, so "ABC" and "abc" match alike. A null value
                // throws NullPointerException here, which the catch turns into Typeface.DEFAULT.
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
    
    /**
     * Returns true only when a resource string equals a decoded 4-character word ignoring case;
     * every failed step, a null value and any other string return false.
     */
    public static boolean isBoldEnabled() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return false;
            }
            // Both class and method names here come from NativeUtils.decodeString with two keys
            // each.
            String contextClassName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4fd1),
                    (short) (LazyKeyHolder.getKey() ^ 0x452a));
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
            String resourcesMethodName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5ec4), (short) (LazyKeyHolder.getKey() ^ 0x2b0c));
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
            // The resource name and type are both decoded with two keys before getIdentifier is
            // called.
            String resourceName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7ec2),
                    (short) (LazyKeyHolder.getKey() ^ 0x2319));
            String resourceType = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x40c9), (short) (LazyKeyHolder.getKey() ^ 0xe8a));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return false;
            }
            // The class that provides the one-int lookup, decoded with decodeLiteral.
            String lookupClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3ad8));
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
            String lookupMethodName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x56b1));
            String value;
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    // Calls the lookup on the app context; a Resources-level failure inside it
                    // arrives here as its own exception after unwrapping.
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                value = (String) result;
            } catch (Exception e) {
                return false;
            }
            short expectedKey = (short) (LazyKeyHolder.getKey() ^ 0xffffe55f);
            int[] expectedChars = new int[4];
            StringCursor expectedCursor = new StringCursor("");
            int expectedLength = 0;
            while (expectedCursor.hasNext()) {
                int code = expectedCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // The shift subtracts key + position from the mapped index; key 4 at position 2
                // moves the index back by 6.
                expectedChars[expectedLength] = codec.getValueAt(codec.getIndexOf(code) - (expectedKey + expectedLength));
                expectedLength++;
            }
            String expected = new String(expectedChars, 0, expectedLength);
            try {
                // A null value makes this call throw; the catch falls through to false, so null
                // and a mismatch give the same result.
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
    
    /**
     * Returns a resource value parsed with Long.parseLong, clamped from below: "30" gives 30, "0"
     * or "-5" give MIN_LONG_VALUE, and a failed step or unparsable text also gives MIN_LONG_VALUE,
     * so the result is always at least 1.
     */
    public static long getResourceLong() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return MIN_LONG_VALUE;
            }
            // Key and salt for the context class name; as with every such pair, only the low 16
            // bits of each XOR survive the short cast.
            short classKey = (short) (LazyKeyHolder.getKey() ^ 0xffffb891);
            short classSalt = (short) (LazyKeyHolder.getKey() ^ 0xffffb978);
            int[] classChars = new int[23];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                int decoded = codec.getIndexOf(code);
                // The table entry is XORed with key + key + i*salt, and the mapped index is then
                // added. With key 1, salt 3 and position 2 the second operand is 1+1+6 = 8.
                classChars[classLength] = codec.getValueAt((KeyTable.KEYS[classLength % KeyTable.KEYS.length] ^ classKey + classKey + classLength * classSalt) + decoded);
                classLength++;
            }
            String contextClassName = new String(classChars, 0, classLength);
            Class<?> contextClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                // A failure to load the context class returns the floor value, not an exception.
                contextClass = Class.forName(contextClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (Exception e) {
                return MIN_LONG_VALUE;
            }
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x1f6d);
            short methodSalt = (short) (LazyKeyHolder.getKey() ^ 0x3dd9);
            int[] methodChars = new int[12];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // The shift is index - (key + i) + salt; key 5, salt 2 at position 1 gives index -
                // 6 + 2, a net move of -4.
                methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(code) - (methodKey + methodLength) + methodSalt);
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
            // The resource name, decoded with two keys outside any inner try.
            String resourceName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffd054), (short) (LazyKeyHolder.getKey() ^ 0xffffa9be));
            short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x6a4c);
            short typeSalt = (short) (LazyKeyHolder.getKey() ^ 0x478c);
            int[] typeChars = new int[6];
            StringCursor typeCursor = new StringCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int code = typeCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // The type name is at most 6 characters; the shift adds key + i + salt to the
                // index.
                typeChars[typeLength] = codec.getValueAt(typeKey + typeLength + codec.getIndexOf(code) + typeSalt);
                typeLength++;
            }
            String resourceType = new String(typeChars, 0, typeLength);
            int identifier;
            try {
                // Looks the resource up by name and type in PACKAGE_NAME; an unknown pair yields
                // 0.
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return MIN_LONG_VALUE;
            }
            short lookupKey = (short) (LazyKeyHolder.getKey() ^ 0xffffcd14);
            int[] lookupChars = new int[23];
            StringCursor lookupCursor = new StringCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Index shifted by key XOR position; parentheses make the XOR happen before the
                // addition, which Java would otherwise do first.
                lookupChars[lookupLength] = codec.getValueAt((lookupKey ^ lookupLength) + codec.getIndexOf(code));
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
            String lookupMethodName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3c6a));
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                // Long.parseLong accepts a leading minus or plus sign but no spaces or suffix, so
                // " 30" or "30L" fall back to MIN_LONG_VALUE.
                long value = Long.parseLong((String) result);
                // Zero is rejected together with negatives, so the floor of 1 also replaces an
                // explicit "0".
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
    
    /**
     * Returns a boxed Float parsed from a resource string, or 14.0F on any failure. Float.valueOf
     * trims surrounding whitespace and allows a trailing f or d, so " 16.5f " gives 16.5. No range
     * check is made, so negatives, infinities and NaN pass through.
     */
    public static Float getResourceFloat() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                // The float literal is autoboxed to a Float because the method returns the wrapper
                // type.
                return 14.0F;
            }
            String contextClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xcd2));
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
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x333f);
            int[] methodChars = new int[12];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Shift adds key + position to the mapped index; the method name is at most 12
                // characters.
                methodChars[methodLength] = codec.getValueAt(methodKey + methodLength + codec.getIndexOf(code));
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
            // The resource name comes from decodeLiteral; the type is built character by character
            // just below.
            String resourceName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x710f));
            short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x672e);
            short typeSalt = (short) (LazyKeyHolder.getKey() ^ 0x3486);
            int[] typeChars = new int[6];
            StringCursor typeCursor = new StringCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int code = typeCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts both key + position and the salt from the index, so key 3, salt 4 at
                // position 0 moves it back by 7.
                typeChars[typeLength] = codec.getValueAt(codec.getIndexOf(code) - (typeKey + typeLength) - typeSalt);
                typeLength++;
            }
            String resourceType = new String(typeChars, 0, typeLength);
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return 14.0F;
            }
            // Lookup class name, decoded with two keys.
            String lookupClassName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3721),
                    (short) (LazyKeyHolder.getKey() ^ 0x54e0));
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
            short lookupKey = (short) (LazyKeyHolder.getKey() ^ 0x4aae);
            int[] lookupChars = new int[9];
            StringCursor lookupCursor = new StringCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Shift is the key XOR the position, subtracted from the index.
                lookupChars[lookupLength] = codec.getValueAt(codec.getIndexOf(code) - (lookupKey ^ lookupLength));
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
                // Float.valueOf of a null string throws NullPointerException, and a non-String
                // result throws ClassCastException; both fall back to 14.0F below.
                return Float.valueOf((String) result);
            } catch (Exception e) {
                // falls back to the default below
            }
            return 14.0F;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Returns whether a resource string equals a decoded word ignoring case. Unlike the other
     * boolean getters, every failed step and a null value return true, and only a string that is
     * readable but different returns false.
     */
    public static boolean verifyFlag() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                // Failure defaults are true throughout this method.
                return true;
            }
            short classKey = (short) (LazyKeyHolder.getKey() ^ 0xba7);
            short classSalt = (short) (LazyKeyHolder.getKey() ^ 0x630f);
            int[] classChars = new int[23];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Adds key + position + salt to the mapped index when building the context class
                // name.
                classChars[classLength] = codec.getValueAt(classKey + classLength + codec.getIndexOf(code) + classSalt);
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
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x61f1);
            int[] methodChars = new int[12];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Method name built with the key XOR the position added to the index.
                methodChars[methodLength] = codec.getValueAt((methodKey ^ methodLength) + codec.getIndexOf(code));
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
            // Resource name and type both come from decodeLiteral, each with its own key.
            String resourceName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2887));
            String resourceType = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6f0d));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return true;
            }
            // Name of the class holding the one-int lookup method.
            String lookupClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffa41f));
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
            short lookupKey = (short) (LazyKeyHolder.getKey() ^ 0x157b);
            short lookupSalt = (short) (LazyKeyHolder.getKey() ^ 0x6e31);
            int[] lookupChars = new int[9];
            StringCursor lookupCursor = new StringCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Precedence gives (i * salt) ^ key, subtracted from the index; with salt 2, key 5
                // at position 3 that is 6 ^ 5 = 3.
                lookupChars[lookupLength] = codec.getValueAt(codec.getIndexOf(code) - (lookupLength * lookupSalt ^ lookupKey));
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
                // A null result is accepted here and only caught at the comparison.
                value = (String) result;
            } catch (Exception e) {
                return true;
            }
            // The comparison word is decoded after the lookup succeeds, so its decoding is not
            // reached when an earlier step fails.
            String expected = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xfffff2e8));
            try {
                // Returns the comparison directly; a null value throws here and lands on the true
                // fallback below.
                return value.equalsIgnoreCase(expected);
            } catch (Exception e) {
                // falls back to the default below
            }
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Picks a style code from two checks on the same resource. If the first string matches its
     * word, the result is 3 when getTypeface reports bold and 2 otherwise. If not, a second class
     * and method read the same identifier, and a match with the second word gives -1. Any failed
     * step and any other value give 0.
     */
    public static int getTextStyle() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                // Zero is both the failure default and the result when neither comparison matches.
                return 0;
            }
            String contextClassName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffe5f2),
                    (short) (LazyKeyHolder.getKey() ^ 0xffff8a96));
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
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8389);
            short methodSalt = (short) (LazyKeyHolder.getKey() ^ 0xfffff1dc);
            int[] methodChars = new int[12];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Shift is index - (key + i) + salt, the same form getResourceLong uses for its
                // method name.
                methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(code) - (methodKey + methodLength) + methodSalt);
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
            // Resource name and type each decoded with two keys.
            String resourceName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6e4d), (short) (LazyKeyHolder.getKey() ^ 0x61c4));
            String resourceType = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x75b), (short) (LazyKeyHolder.getKey() ^ 0x7691));
            int identifier;
            try {
                // The identifier found here is reused by the second lookup further down, which
                // reads the same resource through another class and method.
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return 0;
            }
            String lookupClassName = LibraryLocator.decodeLiteral("",
                    (short) (LazyKeyHolder.getKey() ^ 0xffffb200));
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
            String lookupMethodName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3fee));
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
            short expectedKey = (short) (LazyKeyHolder.getKey() ^ 0xffffe733);
            int[] expectedChars = new int[6];
            StringCursor expectedCursor = new StringCursor("");
            int expectedLength = 0;
            while (expectedCursor.hasNext()) {
                int code = expectedCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts key + position from the index; the first comparison word is at most 6
                // characters.
                expectedChars[expectedLength] = codec.getValueAt(codec.getIndexOf(code) - (expectedKey + expectedLength));
                expectedLength++;
            }
            String expected = new String(expectedChars, 0, expectedLength);
            try {
                // A null value throws here and the catch returns 0, so the second lookup is
                // skipped in that case.
                if (value.equalsIgnoreCase(expected)) {
                    // getTypeface repeats its whole reflective lookup on every call. Its own
                    // failures become Typeface.DEFAULT, giving 2 here, while an exception it
                    // rethrows unchecked is caught just below and gives 0.
                    if (getTypeface() == Typeface.DEFAULT_BOLD) {
                        return 3;
                    }
                    return 2;
                }
            } catch (Exception e) {
                return 0;
            }
            // The second lookup runs only when the first value did not match; its key and class
            // differ from the first lookup.
            short secondClassKey = (short) (LazyKeyHolder.getKey() ^ 0xfffff5fa);
            int[] secondClassChars = new int[23];
            StringCursor secondClassCursor = new StringCursor("");
            int secondClassLength = 0;
            while (secondClassCursor.hasNext()) {
                int code = secondClassCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                int decoded = codec.getIndexOf(code);
                // XORs the table entry with key + key + position and adds the mapped index.
                secondClassChars[secondClassLength] = codec.getValueAt((KeyTable.KEYS[secondClassLength % KeyTable.KEYS.length] ^ secondClassKey + secondClassKey + secondClassLength) + decoded);
                secondClassLength++;
            }
            String secondClassName = new String(secondClassChars, 0, secondClassLength);
            Class<?> secondClass;
            Class<?>[] secondIntParam;
            Object[] secondIdArg;
            try {
                secondClass = Class.forName(secondClassName);
                secondIntParam = new Class[]{int.class};
                // Reuses the identifier resolved above instead of calling getIdentifier again.
                secondIdArg = new Object[]{identifier};
            } catch (Exception e) {
                return 0;
            }
            String secondMethodName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6ce7), (short) (LazyKeyHolder.getKey() ^ 0x4d0a));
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
            short secondExpectedKey = (short) (LazyKeyHolder.getKey() ^ 0x690d);
            int[] secondExpectedChars = new int[9];
            StringCursor secondExpectedCursor = new StringCursor("");
            int secondExpectedLength = 0;
            while (secondExpectedCursor.hasNext()) {
                int code = secondExpectedCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Adds key + key + position to the index; the second word is at most 9 characters.
                secondExpectedChars[secondExpectedLength] = codec.getValueAt(secondExpectedKey + secondExpectedKey + secondExpectedLength + codec.getIndexOf(code));
                secondExpectedLength++;
            }
            String secondExpected = new String(secondExpectedChars, 0, secondExpectedLength);
            try {
                // Only this second match produces -1; otherwise the method ends at 0.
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
    
    /**
     * Returns a resource string, or a decoded fallback string when any step fails or the value is
     * null or blank after trimming. When a value is used it is returned untrimmed, so "  a " stays
     * "  a ". There is no outer catch, so anything the inner catches miss propagates through the
     * declared throws Throwable.
     */
    public static String getResourceString() throws Throwable {
        short defaultKey = (short) (LazyKeyHolder.getKey() ^ 0x211a);
        // The fallback string holds at most one character.
        int[] defaultChars = new int[1];
        StringCursor defaultCursor = new StringCursor("");
        int defaultLength = 0;
        while (defaultCursor.hasNext()) {
            int code = defaultCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Shift subtracts key + key + position from the index.
            defaultChars[defaultLength] = codec.getValueAt(codec.getIndexOf(code) - (defaultKey + defaultKey + defaultLength));
            defaultLength++;
        }
        // The fallback is built before the context is fetched, so it exists for every return path,
        // including the earliest failure.
        String defaultResult = new String(defaultChars, 0, defaultLength);
        Context appContext;
        try {
            appContext = KonyMain.getAppContext();
        } catch (Exception e) {
            return defaultResult;
        }
        short classKey = (short) (LazyKeyHolder.getKey() ^ 0x6fb1);
        int[] classChars = new int[23];
        StringCursor classCursor = new StringCursor("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int code = classCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Subtracts key + position from the index when building the context class name.
            classChars[classLength] = codec.getValueAt(codec.getIndexOf(code) - (classKey + classLength));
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
        // Method name decoded by decodeLiteral; an exception there propagates because no inner try
        // covers it.
        String resourcesMethodName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffdf52));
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
        String resourceName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4573),
                (short) (LazyKeyHolder.getKey() ^ 0x5647));
        String resourceType = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff9ca7));
        int identifier;
        try {
            identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
        } catch (Exception e) {
            return defaultResult;
        }
        short lookupKey = (short) (LazyKeyHolder.getKey() ^ 0xffffc2fb);
        int[] lookupChars = new int[23];
        StringCursor lookupCursor = new StringCursor("");
        int lookupLength = 0;
        while (lookupCursor.hasNext()) {
            int code = lookupCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Subtracts key + key + key + position from the index; key 1 at position 4 moves it
            // back by 7.
            lookupChars[lookupLength] = codec.getValueAt(codec.getIndexOf(code) - (lookupKey + lookupKey + lookupKey + lookupLength));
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
        String lookupMethodName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x75c3),
                (short) (LazyKeyHolder.getKey() ^ 0x50fe));
        try {
            Method method = lookupClass.getMethod(lookupMethodName, intParam);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(appContext, idArg);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getCause();
            }
            // A non-String result throws ClassCastException inside this try and gives the
            // fallback.
            String resultString = (String) result;
            // trim() removes leading and trailing characters at or below the space, so "   " is
            // treated as empty and keeps the fallback.
            if (resultString != null && !resultString.trim().isEmpty()) {
                defaultResult = resultString;
            }
            return defaultResult;
        } catch (Exception e) {
            // falls back to the default below
        }
        return defaultResult;
    }
    
    /**
     * Returns the value of the resource named by key, parsed by SizeUnits.parseSize and cached, or
     * SizeUnits.defaultSize when a step fails. A cached value is returned without any reflection.
     * Failures are not cached, so a missing resource costs a full lookup each call. A null key
     * makes the Hashtable throw NullPointerException, which is rethrown unchecked.
     */
    public static long getCachedLong(String key) {
        try {
            // Checked first, so once a key has been parsed, later calls never reach the context or
            // Resources again.
            Long cachedResult = valueCache.get(key);
            if (cachedResult != null) {
                return cachedResult;
            }
            // Starts as the shared default and is replaced only by a successful parse.
            Long defaultResult = SizeUnits.defaultSize;
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return defaultResult;
            }
            String contextClassName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1597),
                    (short) (LazyKeyHolder.getKey() ^ 0x46b3));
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
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x5e4e);
            short methodSalt = (short) (LazyKeyHolder.getKey() ^ 0x29dc);
            int[] methodChars = new int[12];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Precedence gives (i * salt) ^ key, added to the mapped index.
                methodChars[methodLength] = codec.getValueAt((methodLength * methodSalt ^ methodKey) + codec.getIndexOf(code));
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
            // Only the resource type is decoded; the resource name is the caller's key.
            String resourceType = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffb4fb), (short) (LazyKeyHolder.getKey() ^ 0xffffb208));
            int identifier;
            try {
                // The caller's key goes straight into getIdentifier as the resource name within
                // PACKAGE_NAME.
                identifier = resources.getIdentifier(key, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return defaultResult;
            }
            short lookupKey = (short) (LazyKeyHolder.getKey() ^ 0xffffb43f);
            int[] lookupChars = new int[23];
            StringCursor lookupCursor = new StringCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Adds the key XOR the position to the index.
                lookupChars[lookupLength] = codec.getValueAt((lookupKey ^ lookupLength) + codec.getIndexOf(code));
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
            short getterKey = (short) (LazyKeyHolder.getKey() ^ 0x4ca8);
            int[] getterChars = new int[9];
            StringCursor getterCursor = new StringCursor("");
            int getterLength = 0;
            while (getterCursor.hasNext()) {
                int code = getterCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts key + key + position from the index.
                getterChars[getterLength] = codec.getValueAt(codec.getIndexOf(code) - (getterKey + getterKey + getterLength));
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
                // Both the parse and the cache store sit in this try, so a parse failure leaves
                // the cache untouched and returns the default.
                defaultResult = SizeUnits.parseSize((String) result);
                // Storing under the caller's key means different names cache independently; a
                // later call with the same key returns this value for the rest of the process.
                valueCache.put(key, defaultResult);
            } catch (Exception e) {
                // falls back to the default below
            }
            return defaultResult;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Returns the int that ColorParser.parse makes from a resource string, or -16777216 (hex
     * 0xFF000000) when any step fails. The method has no outer catch and declares throws
     * Throwable, so anything the inner catches miss propagates directly.
     */
    public static int getResourceColor() throws Throwable {
        Context appContext;
        try {
            appContext = KonyMain.getAppContext();
        } catch (Exception e) {
            // The same fallback is repeated at every failure point in this method.
            return -16777216;
        }
        String contextClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff8339));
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
        short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x658a);
        int[] methodChars = new int[12];
        StringCursor methodCursor = new StringCursor("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int code = methodCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            int decoded = codec.getIndexOf(code);
            // XORs the table entry with key + key + position and adds the mapped index.
            methodChars[methodLength] = codec.getValueAt((KeyTable.KEYS[methodLength % KeyTable.KEYS.length] ^ methodKey + methodKey + methodLength) + decoded);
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
        // Resource name decoded with two keys.
        String resourceName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4633), (short) (LazyKeyHolder.getKey() ^ 0x208));
        short typeKey = (short) (LazyKeyHolder.getKey() ^ 0xffffbc35);
        int[] typeChars = new int[6];
        StringCursor typeCursor = new StringCursor("");
        int typeLength = 0;
        while (typeCursor.hasNext()) {
            int code = typeCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Adds key + key + position to the index; the type is at most 6 characters.
            typeChars[typeLength] = codec.getValueAt(typeKey + typeKey + typeLength + codec.getIndexOf(code));
            typeLength++;
        }
        String resourceType = new String(typeChars, 0, typeLength);
        int identifier;
        try {
            identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
        } catch (Exception e) {
            return -16777216;
        }
        short lookupKey = (short) (LazyKeyHolder.getKey() ^ 0xfffff996);
        int[] lookupChars = new int[23];
        StringCursor lookupCursor = new StringCursor("");
        int lookupLength = 0;
        while (lookupCursor.hasNext()) {
            int code = lookupCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Subtracts key + key + key + position from the index when building the lookup class
            // name.
            lookupChars[lookupLength] = codec.getValueAt(codec.getIndexOf(code) - (lookupKey + lookupKey + lookupKey + lookupLength));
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
        short getterKey = (short) (LazyKeyHolder.getKey() ^ 0xffff82d8);
        short getterSalt = (short) (LazyKeyHolder.getKey() ^ 0xffff925f);
        int[] getterChars = new int[9];
        StringCursor getterCursor = new StringCursor("");
        int getterLength = 0;
        while (getterCursor.hasNext()) {
            int code = getterCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Shift is key + position - salt added to the index; key 4, salt 6 at position 1 gives
            // a net -1.
            getterChars[getterLength] = codec.getValueAt(getterKey + getterLength + codec.getIndexOf(code) - getterSalt);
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
            // The cast and ColorParser.parse share this try, so an Exception from either gives the
            // fallback below.
            return ColorParser.parse((String) result);
        } catch (Exception e) {
            // falls back to the default below
        }
        return -16777216;
    }
    
    /**
     * Returns a resource value parsed with Integer.parseInt when it is above zero, and
     * DEFAULT_COUNT otherwise: "25" gives 25, while "0", "-3", unparsable text or any failed step
     * give 10.
     */
    public static int getResourceSize() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return DEFAULT_COUNT;
            }
            String contextClassName = LibraryLocator.decodeLiteral("",
                    (short) (LazyKeyHolder.getKey() ^ 0x3aad));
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
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0xffffa250);
            short methodSalt = (short) (LazyKeyHolder.getKey() ^ 0xffffc91b);
            int[] methodChars = new int[12];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                int decoded = codec.getIndexOf(code);
                // XORs the table entry with key + key + i*salt and adds the mapped index.
                methodChars[methodLength] = codec.getValueAt((KeyTable.KEYS[methodLength % KeyTable.KEYS.length] ^ methodKey + methodKey + methodLength * methodSalt) + decoded);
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
            short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x49e5);
            short nameSalt = (short) (LazyKeyHolder.getKey() ^ 0xdcb);
            // The resource name can run to 27 characters, the longest of the names built by these
            // loops.
            int[] nameChars = new int[27];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int code = nameCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts key + position from the index and adds the salt.
                nameChars[nameLength] = codec.getValueAt(codec.getIndexOf(code) - (nameKey + nameLength) + nameSalt);
                nameLength++;
            }
            String resourceName = new String(nameChars, 0, nameLength);
            short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x22c9);
            short typeSalt = (short) (LazyKeyHolder.getKey() ^ 0x39ec);
            int[] typeChars = new int[6];
            StringCursor typeCursor = new StringCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int code = typeCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Precedence gives (i * salt) ^ key, added to the index.
                typeChars[typeLength] = codec.getValueAt((typeLength * typeSalt ^ typeKey) + codec.getIndexOf(code));
                typeLength++;
            }
            String resourceType = new String(typeChars, 0, typeLength);
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return DEFAULT_COUNT;
            }
            String lookupClassName = NativeUtils.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x372a), (short) (LazyKeyHolder.getKey() ^ 0x8eb));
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
            String lookupMethodName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x586d));
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                // Integer.parseInt accepts a sign but no whitespace, so " 25" falls back to
                // DEFAULT_COUNT.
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
    
    /**
     * Returns true only when a resource string equals a decoded word ignoring case; every failed
     * step, a null value and a mismatch all return false.
     */
    public static boolean isFeatureEnabled() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return false;
            }
            String contextClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffb2a2));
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
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x476b);
            short methodSalt = (short) (LazyKeyHolder.getKey() ^ 0x504d);
            int[] methodChars = new int[12];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts key + position and then the salt from the index.
                methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(code) - (methodKey + methodLength) - methodSalt);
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
            String resourceName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3388),
                    (short) (LazyKeyHolder.getKey() ^ 0x3b8e));
            short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x6024);
            int[] typeChars = new int[6];
            StringCursor typeCursor = new StringCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int code = typeCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts the key XOR the position from the index.
                typeChars[typeLength] = codec.getValueAt(codec.getIndexOf(code) - (typeKey ^ typeLength));
                typeLength++;
            }
            String resourceType = new String(typeChars, 0, typeLength);
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return false;
            }
            short lookupKey = (short) (LazyKeyHolder.getKey() ^ 0x7d3b);
            short lookupSalt = (short) (LazyKeyHolder.getKey() ^ 0x43fc);
            int[] lookupChars = new int[23];
            StringCursor lookupCursor = new StringCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                int decoded = codec.getIndexOf(code);
                // XORs the table entry with key + key + i*salt, then adds the mapped index.
                lookupChars[lookupLength] = codec.getValueAt((KeyTable.KEYS[lookupLength % KeyTable.KEYS.length] ^ lookupKey + lookupKey + lookupLength * lookupSalt) + decoded);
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
            String lookupMethodName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5545),
                    (short) (LazyKeyHolder.getKey() ^ 0x3108));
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
            short expectedKey = (short) (LazyKeyHolder.getKey() ^ 0x5548);
            short expectedSalt = (short) (LazyKeyHolder.getKey() ^ 0x3cc0);
            int[] expectedChars = new int[4];
            StringCursor expectedCursor = new StringCursor("");
            int expectedLength = 0;
            while (expectedCursor.hasNext()) {
                int code = expectedCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Adds (i * salt) ^ key to the index; the word to match is at most 4 characters.
                expectedChars[expectedLength] = codec.getValueAt((expectedLength * expectedSalt ^ expectedKey) + codec.getIndexOf(code));
                expectedLength++;
            }
            String expected = new String(expectedChars, 0, expectedLength);
            try {
                // A null value throws here and ends at the false fallback below.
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
    
    /**
     * Returns a resource value parsed with Integer.parseInt when it is zero or above, and 0
     * otherwise. Unlike the other int getters, 0 is accepted as a real value: "0" gives 0, "5"
     * gives 5, and "-2" or any failure gives 0.
     */
    public static int getResourceIndex() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return 0;
            }
            String contextClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4e1c));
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
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x6a75);
            int[] methodChars = new int[12];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                int decoded = codec.getIndexOf(code);
                // XORs the table entry with key + key + position and adds the mapped index.
                methodChars[methodLength] = codec.getValueAt((KeyTable.KEYS[methodLength % KeyTable.KEYS.length] ^ methodKey + methodKey + methodLength) + decoded);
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
            // Resource name decoded with two keys, the type with one.
            String resourceName = NativeUtils.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x7ab0), (short) (LazyKeyHolder.getKey() ^ 0x1a1a));
            String resourceType = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x512e));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return 0;
            }
            short lookupKey = (short) (LazyKeyHolder.getKey() ^ 0x7d7d);
            int[] lookupChars = new int[23];
            StringCursor lookupCursor = new StringCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts key + key + key + position from the index.
                lookupChars[lookupLength] = codec.getValueAt(codec.getIndexOf(code) - (lookupKey + lookupKey + lookupKey + lookupLength));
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
            String lookupMethodName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x333a), (short) (LazyKeyHolder.getKey() ^ 0x7fe9));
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
                // Zero is allowed here, so a negative parse is the only parsed value replaced.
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
    
    /**
     * Returns true only when a resource string equals a decoded word ignoring case; any failure, a
     * null value or a mismatch returns false.
     */
    public static boolean hasResourceFlag() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return false;
            }
            String contextClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffe4f8));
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
            String resourcesMethodName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x31ee));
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
            short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x1ba6);
            int[] nameChars = new int[16];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int code = nameCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Adds key + key + key + position to the index; the resource name is at most 16
                // characters.
                nameChars[nameLength] = codec.getValueAt(nameKey + nameKey + nameKey + nameLength + codec.getIndexOf(code));
                nameLength++;
            }
            String resourceName = new String(nameChars, 0, nameLength);
            String resourceType = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2554), (short) (LazyKeyHolder.getKey() ^ 0x7466));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return false;
            }
            short lookupKey = (short) (LazyKeyHolder.getKey() ^ 0x2258);
            short lookupSalt = (short) (LazyKeyHolder.getKey() ^ 0x466a);
            int[] lookupChars = new int[23];
            StringCursor lookupCursor = new StringCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts KEYS[i % len] ^ ((i * salt) + key) from the index.
                lookupChars[lookupLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.KEYS[lookupLength % KeyTable.KEYS.length] ^ lookupLength * lookupSalt + lookupKey));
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
            String lookupMethodName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3183));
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
            // The comparison word is decoded with two keys.
            String expected = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xfffff337), (short) (LazyKeyHolder.getKey() ^ 0xffffc9e3));
            try {
                // A null value throws here and the catch falls through to false.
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
    
    /**
     * Returns a resource value parsed with Integer.parseInt with no range check, or ERROR_CODE
     * when any step fails, so a stored "-1" looks the same as a failure.
     */
    public static int getResourceDimension() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return ERROR_CODE;
            }
            short classKey = (short) (LazyKeyHolder.getKey() ^ 0x3252);
            short classSalt = (short) (LazyKeyHolder.getKey() ^ 0xb9a);
            int[] classChars = new int[23];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                int decoded = codec.getIndexOf(code);
                // XORs the table entry with key + key + i*salt and adds the mapped index.
                classChars[classLength] = codec.getValueAt((KeyTable.KEYS[classLength % KeyTable.KEYS.length] ^ classKey + classKey + classLength * classSalt) + decoded);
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
            String resourcesMethodName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffd6af), (short) (LazyKeyHolder.getKey() ^ 0xffffa5f9));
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
            // Resource name and type each decoded with two keys.
            String resourceName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffd85c),
                    (short) (LazyKeyHolder.getKey() ^ 0xffffc49b));
            String resourceType = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x748b),
                    (short) (LazyKeyHolder.getKey() ^ 0xf93));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return ERROR_CODE;
            }
            String lookupClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x269f));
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
            short getterKey = (short) (LazyKeyHolder.getKey() ^ 0x9bc);
            int[] getterChars = new int[9];
            StringCursor getterCursor = new StringCursor("");
            int getterLength = 0;
            while (getterCursor.hasNext()) {
                int code = getterCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts key + key + position from the index.
                getterChars[getterLength] = codec.getValueAt(codec.getIndexOf(code) - (getterKey + getterKey + getterLength));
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
                // Any int that parses is returned as is, including zero and negatives.
                return Integer.parseInt((String) result);
            } catch (Exception e) {
                // falls back to the default below
            }
            return ERROR_CODE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Returns true only when a resource string equals a decoded word ignoring case; every failure,
     * a null value and a mismatch return false.
     */
    public static boolean isSettingEnabled() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return false;
            }
            String contextClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffbaf0));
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
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x3d73);
            short methodSalt = (short) (LazyKeyHolder.getKey() ^ 0x297c);
            int[] methodChars = new int[12];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts (i * salt) ^ key from the index.
                methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(code) - (methodLength * methodSalt ^ methodKey));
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
            short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x653a);
            int[] nameChars = new int[19];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int code = nameCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Adds key + key + position to the index; the resource name is at most 19
                // characters.
                nameChars[nameLength] = codec.getValueAt(nameKey + nameKey + nameLength + codec.getIndexOf(code));
                nameLength++;
            }
            String resourceName = new String(nameChars, 0, nameLength);
            short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x1843);
            int[] typeChars = new int[6];
            StringCursor typeCursor = new StringCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int code = typeCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts key + key + key + position from the index.
                typeChars[typeLength] = codec.getValueAt(codec.getIndexOf(code) - (typeKey + typeKey + typeKey + typeLength));
                typeLength++;
            }
            String resourceType = new String(typeChars, 0, typeLength);
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return false;
            }
            String lookupClassName = NativeUtils.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x58f3), (short) (LazyKeyHolder.getKey() ^ 0x2824));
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
            short getterKey = (short) (LazyKeyHolder.getKey() ^ 0x45c7);
            int[] getterChars = new int[9];
            StringCursor getterCursor = new StringCursor("");
            int getterLength = 0;
            while (getterCursor.hasNext()) {
                int code = getterCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Precedence gives KEYS[i % len] ^ (key + i), subtracted from the index.
                getterChars[getterLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.KEYS[getterLength % KeyTable.KEYS.length] ^ getterKey + getterLength));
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
            short expectedKey = (short) (LazyKeyHolder.getKey() ^ 0xc7e);
            int[] expectedChars = new int[4];
            StringCursor expectedCursor = new StringCursor("");
            int expectedLength = 0;
            while (expectedCursor.hasNext()) {
                int code = expectedCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Adds key + position to the index; the word to match is at most 4 characters.
                expectedChars[expectedLength] = codec.getValueAt(expectedKey + expectedLength + codec.getIndexOf(code));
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
    
    /**
     * Returns a resource value parsed with Float.parseFloat, or DEFAULT_TEXT_SIZE when any step
     * fails. It returns a primitive float, unlike getResourceFloat, and applies no range check, so
     * "0", "-1" and "NaN" come back as parsed.
     */
    public static float getResourceFloatDimension() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return DEFAULT_TEXT_SIZE;
            }
            short classKey = (short) (LazyKeyHolder.getKey() ^ 0x4281);
            int[] classChars = new int[23];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts key + position from the index when building the context class name.
                classChars[classLength] = codec.getValueAt(codec.getIndexOf(code) - (classKey + classLength));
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
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x3261);
            int[] methodChars = new int[12];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                int decoded = codec.getIndexOf(code);
                // XORs the table entry with key + key + position and adds the mapped index.
                methodChars[methodLength] = codec.getValueAt((KeyTable.KEYS[methodLength % KeyTable.KEYS.length] ^ methodKey + methodKey + methodLength) + decoded);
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
            short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x48fd);
            short nameSalt = (short) (LazyKeyHolder.getKey() ^ 0xe49);
            // The resource name can run to 28 characters.
            int[] nameChars = new int[28];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int code = nameCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts (i * salt) ^ key from the index.
                nameChars[nameLength] = codec.getValueAt(codec.getIndexOf(code) - (nameLength * nameSalt ^ nameKey));
                nameLength++;
            }
            String resourceName = new String(nameChars, 0, nameLength);
            String resourceType = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff90f8));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return DEFAULT_TEXT_SIZE;
            }
            short lookupKey = (short) (LazyKeyHolder.getKey() ^ 0x4832);
            int[] lookupChars = new int[23];
            StringCursor lookupCursor = new StringCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts key + key + key + position from the index.
                lookupChars[lookupLength] = codec.getValueAt(codec.getIndexOf(code) - (lookupKey + lookupKey + lookupKey + lookupLength));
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
            short getterKey = (short) (LazyKeyHolder.getKey() ^ 0x2634);
            short getterSalt = (short) (LazyKeyHolder.getKey() ^ 0x6c04);
            int[] getterChars = new int[9];
            StringCursor getterCursor = new StringCursor("");
            int getterLength = 0;
            while (getterCursor.hasNext()) {
                int code = getterCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Adds key + position - salt to the index.
                getterChars[getterLength] = codec.getValueAt(getterKey + getterLength + codec.getIndexOf(code) - getterSalt);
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
                // Float.parseFloat trims whitespace and accepts a trailing f or d, so " 12.0f "
                // parses; a null value throws NullPointerException and falls back.
                return Float.parseFloat((String) result);
            } catch (Exception e) {
                // falls back to the default below
            }
            return DEFAULT_TEXT_SIZE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Returns a resource value parsed with Long.parseLong when it is above zero, otherwise
     * DEFAULT_TIMEOUT_SECONDS: "90" gives 90, while "0", "-1", unparsable text or any failed step
     * give 60.
     */
    public static long getResourceTimeout() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return DEFAULT_TIMEOUT_SECONDS;
            }
            String contextClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3599));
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
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x7d3c);
            int[] methodChars = new int[12];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                int decoded = codec.getIndexOf(code);
                // XORs the table entry with key + key + position and adds the mapped index.
                methodChars[methodLength] = codec.getValueAt((KeyTable.KEYS[methodLength % KeyTable.KEYS.length] ^ methodKey + methodKey + methodLength) + decoded);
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
            String resourceName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x496c), (short) (LazyKeyHolder.getKey() ^ 0xb5a));
            short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x9ce);
            int[] typeChars = new int[6];
            StringCursor typeCursor = new StringCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int code = typeCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Adds key + key + position to the index; the type is at most 6 characters.
                typeChars[typeLength] = codec.getValueAt(typeKey + typeKey + typeLength + codec.getIndexOf(code));
                typeLength++;
            }
            String resourceType = new String(typeChars, 0, typeLength);
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return DEFAULT_TIMEOUT_SECONDS;
            }
            short lookupKey = (short) (LazyKeyHolder.getKey() ^ 0x1003);
            int[] lookupChars = new int[23];
            StringCursor lookupCursor = new StringCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts key + key + key + position from the index.
                lookupChars[lookupLength] = codec.getValueAt(codec.getIndexOf(code) - (lookupKey + lookupKey + lookupKey + lookupLength));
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
            String lookupMethodName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4846),
                    (short) (LazyKeyHolder.getKey() ^ 0x3ac6));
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
                // Zero is rejected together with negatives, so only a positive timeout is ever
                // returned.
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
    
    /**
     * Returns a resource value parsed with Integer.parseInt when it is above zero, otherwise
     * DEFAULT_INDEX_LIMIT: "50" gives 50, and "0", "-4" or any failure give 20. With no outer
     * catch, anything the inner catches miss propagates through the declared throws Throwable.
     */
    public static int getResourceLimit() throws Throwable {
        Context appContext;
        try {
            appContext = KonyMain.getAppContext();
        } catch (Exception e) {
            return DEFAULT_INDEX_LIMIT;
        }
        String contextClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6505));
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
        short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x32ef);
        int[] methodChars = new int[12];
        StringCursor methodCursor = new StringCursor("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int code = methodCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Adds key + position to the mapped index.
            methodChars[methodLength] = codec.getValueAt(methodKey + methodLength + codec.getIndexOf(code));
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
        String resourceName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x38e3));
        // Resource type decoded with two keys.
        String resourceType = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffb17d),
                (short) (LazyKeyHolder.getKey() ^ 0xffff8f27));
        int identifier;
        try {
            identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
        } catch (Exception e) {
            return DEFAULT_INDEX_LIMIT;
        }
        // Lookup class name decoded with two keys.
        String lookupClassName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3f49),
                (short) (LazyKeyHolder.getKey() ^ 0x261f));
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
        String lookupMethodName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffe358));
        try {
            Method method = lookupClass.getMethod(lookupMethodName, intParam);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(appContext, idArg);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getCause();
            }
            // A value beyond the int range throws NumberFormatException and falls back to the
            // limit default.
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
    
    /**
     * Returns a resource value parsed with Long.parseLong when it is above zero, otherwise
     * DEFAULT_DELAY_SECONDS: "5" gives 5, while "0", "-5", unparsable text or any failed step give
     * 15.
     */
    public static long getResourceDelay() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return DEFAULT_DELAY_SECONDS;
            }
            String contextClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffe6f5));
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
            // Method name decoded by decodeLiteral, outside any inner try.
            String resourcesMethodName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x59c2));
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
            String resourceName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x99a));
            String resourceType = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2fff), (short) (LazyKeyHolder.getKey() ^ 0x4a1a));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return DEFAULT_DELAY_SECONDS;
            }
            short lookupKey = (short) (LazyKeyHolder.getKey() ^ 0x1427);
            short lookupSalt = (short) (LazyKeyHolder.getKey() ^ 0x694d);
            int[] lookupChars = new int[23];
            StringCursor lookupCursor = new StringCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int code = lookupCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts KEYS[i % len] ^ ((i * salt) + key) from the index.
                lookupChars[lookupLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.KEYS[lookupLength % KeyTable.KEYS.length] ^ lookupLength * lookupSalt + lookupKey));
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
            String lookupMethodName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6409));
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
                // Only positive delays are returned; zero falls back like a failure.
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
    
    /**
     * Returns a resource value parsed with Integer.parseInt when it is above zero, otherwise
     * DEFAULT_COUNT, the same fallback getResourceSize uses: "3" gives 3, and "0", "-1" or any
     * failure give 10.
     */
    public static int getResourceOffset() {
        try {
            Context appContext;
            try {
                appContext = KonyMain.getAppContext();
            } catch (Exception e) {
                return DEFAULT_COUNT;
            }
            String contextClassName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xe4f),
                    (short) (LazyKeyHolder.getKey() ^ 0x50c0));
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
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x3162);
            short methodSalt = (short) (LazyKeyHolder.getKey() ^ 0x2577);
            int[] methodChars = new int[12];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // Subtracts key + position from the index and adds the salt.
                methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(code) - (methodKey + methodLength) + methodSalt);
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
            // Resource name and type each decoded with two keys.
            String resourceName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffe598),
                    (short) (LazyKeyHolder.getKey() ^ 0xffff89f6));
            String resourceType = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffbfe0),
                    (short) (LazyKeyHolder.getKey() ^ 0xffffa578));
            int identifier;
            try {
                identifier = resources.getIdentifier(resourceName, resourceType, PACKAGE_NAME);
            } catch (Exception e) {
                return DEFAULT_COUNT;
            }
            String lookupClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6ade));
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
            String lookupMethodName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1568));
            try {
                Method method = lookupClass.getMethod(lookupMethodName, intParam);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, idArg);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                // Parsing, casting and the positivity check share this try, so each failure mode
                // ends in DEFAULT_COUNT.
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
        // The unchecked cast to T is erased at run time, so the original throwable, checked or
        // not, is thrown unchanged without being wrapped. Callers let T be inferred as
        // RuntimeException, which spares them a throws clause, and the RuntimeException return
        // type lets them write throw before the call so the compiler sees their method end there.
        throw (T) thrown;
    }
}
