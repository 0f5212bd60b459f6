/*
 * Finds a static method through reflection and calls it; the class, method and parameter type
 * names are produced at run time by keyed string decoders. Both branches take one path: prefer a
 * no-argument method, otherwise find a one-argument overload and pass it a Context from a static
 * no-argument getter on another loaded class. The branches differ only in where keys come from and
 * how strings are decoded. A lookup or load failure ends the call quietly, while exceptions thrown
 * by the invoked methods are rethrown unchecked.
 */
package melvoRix.bridge;

import android.content.Context;

import dalvik.system.VMDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DebugLauncher {
    /**
     * Looks up a static method by its decoded class and method names and invokes it. When the method
     * only exists with a parameter, a Context returned by a decoded static getter is passed to it.
     */
    public static void launch() throws Throwable {
        // When isAppProcess returns true, no lookup or invocation happens at all.
        if (ProtectionUtils.isAppProcess()) {
            return;
        }
        // The first branch runs only when all three checks return false; any true result sends
        // control to the else branch.
        if (!LibraryLocator.isHooked() && !ReflectionHelper.checkFlag() && !ProbeScanner.isEnabled()) {
            String className = LibraryLocator.decodeLiteral(
                    "", (short) (SeedGenerator.getSeedInt() ^ 0x4d264379 ^ LazyKeyHolder.getKey()));
            short methodDecodeKey = (short) (SeedGenerator.getSeedInt() ^ 0x4d263ec1 ^ LazyKeyHolder.getKey());
            int key = LazyKeyHolder.getKey();
            // ~key & 0x4252 | ~0x4252 & key keeps the bits set in exactly one operand, so it is
            // key XOR 0x4252; for example key 0x0001 gives 0x4253.
            String methodName = AppBootstrap.decodeWithKeys("", methodDecodeKey, (short) (~key & 0x4252 | ~0x4252 & key));

            Class clazz;
            Method method = null;
            try {
                clazz = Class.forName(className);
                try {
                    // A missing no-argument method is not an error; method stays null, and that
                    // null selects the one-parameter lookup below.
                    method = clazz.getDeclaredMethod(methodName);
                } catch (NoSuchMethodException e) {
                    // looked up again below with a parameter
                }
            } catch (Exception e) {
                return;
            }
            boolean takesArgument = method == null;
            if (takesArgument) {
                int key1 = LazyKeyHolder.getKey();
                int key2 = LazyKeyHolder.getKey();
                String parameterClassName = ProtectionUtils.decodeString("",
                        (short) (~key1 & 0x2e3 | ~0x2e3 & key1), (short) ((~key2 | 0xffff835b) & (key2 | 0x7ca4)));
                try {
                    method = clazz.getDeclaredMethod(methodName, Class.forName(parameterClassName));
                } catch (Exception e) {
                    return;
                }
            }
            if (!takesArgument) {
                try {
                    method.invoke(null);
                } catch (InvocationTargetException e) {
                    // The invoked method's own exception goes to SneakyThrow.sneakyThrow in place
                    // of its reflective wrapper, while other reflection failures are swallowed.
                    SneakyThrow.sneakyThrow(e.getTargetException());
                } catch (Exception e) {
                    // ignored
                }
                return;
            }
            Object[] arguments = new Object[1];

            short contextKey = (short) (LazyKeyHolder.getKey() ^ 0x25ad);
            int key3 = LazyKeyHolder.getKey();
            String contextClassName = NativeUtils.decodeString("", contextKey,
                    (short) ((~key3 | 0xffffb841) & (key3 | 0x47be)));
            Class contextClass;
            try {
                contextClass = Class.forName(contextClassName);
            } catch (Exception e) {
                return;
            }
            Class[] noParameters = new Class[0];
            Object[] noArguments = new Object[0];
            int key4 = LazyKeyHolder.getKey();
            String getterName = NativeUtils.decodeString("", (short) ((~key4 | 0xffff9562) & (key4 | 0x6a9d)),
                    (short) (LazyKeyHolder.getKey() ^ 0x5a70));
            try {
                Method getter = contextClass.getDeclaredMethod(getterName, noParameters);
                Object context;
                try {
                    // setAccessible lets a non-public getter be invoked instead of failing with
                    // IllegalAccessException.
                    getter.setAccessible(true);
                    context = getter.invoke(null, noArguments);
                } catch (InvocationTargetException e) {
                    // If the getter's cause is an Exception, the outer catch (Exception) drops it,
                    // unless the cause is itself an InvocationTargetException. An Error escapes
                    // launch, which declares Throwable.
                    throw e.getCause();
                }
                // A result that is not a Context throws ClassCastException, which the outer catch
                // drops, so the target method is never called.
                arguments[0] = (Context) context;
                method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                SneakyThrow.sneakyThrow(e.getTargetException());
            } catch (Exception e) {
                // ignored
            }
        } else {
            int seed = SeedGenerator.getSeedInt();
            // 0x4d261cca and 0xb2d9e335 are bitwise complements, so keyMask equals seed XOR
            // 0xb2d9e335; the random key is then XORed in through the same (~a | ~b) & (a | b)
            // pattern.
            int keyMask = (~seed | 0x4d261cca) & (0xb2d9e335 | seed);
            int key = RandomIntSource.nextRandomInt();
            String className = IntegrityChecks.decodeStringWithKey("", (short) ((~keyMask | ~key) & (key | keyMask)));
            int nameKeySeed = LazyKeyHolder.getKey();
            short nameKey = (short) (~nameKeySeed & 0x5a98 | ~0x5a98 & nameKeySeed);
            int[] nameChars = new int[2];
            StringCursor cursor = new StringCursor("");
            int idx = 0;
            // For each character, its index in the FlagsMapper chosen for it is shifted by nameKey
            // plus the character's position, and the mapped value is stored in nameChars, which
            // has room for two entries.
            while (cursor.hasNext()) {
                int ch = cursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(ch);
                int index = mapper.getIndexOf(ch);
                // adds idx to nameKey using only bitwise steps
                int sum = nameKey;
                int carry = idx;
                // Example: nameKey 5 and idx 3 step through sum/carry pairs (6,2), (4,4), (0,8)
                // and (8,0), ending with sum 8.
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                nameChars[idx] = mapper.getValueAt(sum + index);
                // (idx | 1) + (idx & 1) is idx + 1 for any idx: 2 gives 3 + 0, and 3 gives 3 + 1.
                idx = (idx | 1) + (idx & 1);
            }
            String methodName = new String(nameChars, 0, idx);

            Class clazz;
            Method method = null;
            try {
                clazz = Class.forName(className);
                try {
                    method = clazz.getDeclaredMethod(methodName);
                } catch (NoSuchMethodException e) {
                    // looked up again below with a parameter
                }
            } catch (Exception e) {
                return;
            }
            boolean takesArgument = method == null;
            if (takesArgument) {
                int key2 = LazyKeyHolder.getKey();
                String parameterClassName = AppBootstrap.decodeWithKey("",
                        (short) ((~key2 | 0xffffebb5) & (key2 | 0x144a)));
                try {
                    method = clazz.getDeclaredMethod(methodName, Class.forName(parameterClassName));
                } catch (Exception e) {
                    return;
                }
            }
            if (!takesArgument) {
                try {
                    method.invoke(null);
                } catch (InvocationTargetException e) {
                    SneakyThrow.sneakyThrow(e.getTargetException());
                } catch (Exception e) {
                    // ignored
                }
                return;
            }
            Object[] arguments = new Object[1];

            int key3 = RandomIntSource.nextRandomInt();
            // 0x7999 and 0x8666 are complements in the low 16 bits, so contextKey is key3 XOR
            // 0x8666 once cast to a short. contextOffset is the bitwise complement of key4 XOR
            // 0x274.
            short contextKey = (short) ((~key3 | 0x7999) & (key3 | 0xffff8666));
            int key4 = RandomIntSource.nextRandomInt();
            short contextOffset = (short) (~key4 & ~0x274 | 0x274 & key4);
            int[] contextChars = new int[20];
            StringCursor contextCursor = new StringCursor("");
            int contextIdx = 0;
            while (contextCursor.hasNext()) {
                int ch = contextCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(ch);
                contextChars[contextIdx] = mapper.getValueAt(
                        mapper.getIndexOf(ch) - ((contextKey & contextIdx) + (contextKey | contextIdx)) - contextOffset);
                contextIdx++;
            }
            String contextClassName = new String(contextChars, 0, contextIdx);
            Class contextClass;
            try {
                contextClass = Class.forName(contextClassName);
            } catch (Exception e) {
                return;
            }
            Class[] noParameters = new Class[0];
            Object[] noArguments = new Object[0];
            int key5 = RandomSource.nextInt();
            int key6 = RandomSource.nextInt();
            String getterName = ProtectionUtils.decodeStringKeyed("", (short) (~key5 & 0x3e92 | ~0x3e92 & key5),
                    (short) (~key6 & 0x51eb | ~0x51eb & key6));
            try {
                Method getter = contextClass.getDeclaredMethod(getterName, noParameters);
                Object context;
                try {
                    getter.setAccessible(true);
                    context = getter.invoke(null, noArguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                arguments[0] = (Context) context;
                method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                SneakyThrow.sneakyThrow(e.getTargetException());
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Returns whether a debugger is connected to the VM, as reported by the Dalvik VMDebug call.
     */
    public static boolean isDebuggerAttached() {
        boolean isConnected = VMDebug.isDebuggerConnected();
        return isConnected;
    }
}
