/*
 * Loads a class whose name is built at call time and builds a method name of at most four
 * characters the same way. It then invokes that no-argument static method reflectively and returns
 * its result as a boolean. An exception thrown inside the target method is unwrapped and rethrown
 * as the original cause.
 */
package melvoRix.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionInvoker {

    private ReflectionInvoker() {
    }

    public static boolean invokeBooleanMethod() throws Throwable {
        int classMask = LazyKeyHolder.getKey() ^ 0xe1ecefb4;
        short classKey = (short) (LazyKeyHolder.getKey() ^ 0x7030);
        int classSeed = LazyKeyHolder.getKey();
        // The second key is classMask XOR classSeed, written as (a & ~b) | (~a & b).
        Class<?> cls = Class.forName(
                ProtectionUtils.decodeString(
                        "",
                        classKey,
                        (short) (classMask & ~classSeed | ~classMask & classSeed)
                )
        );

        Object[] emptyObjects = new Object[0];
        Class[] emptyTypes = new Class[0];

        int baseMask = LazyKeyHolder.getKey() ^ 0x31880dae;
        int baseSeed = RuntimeKeyCache.getCachedKeyInt();
        short base = (short) ((~baseMask | ~baseSeed) & (baseSeed | baseMask));
        int stepSeed = RuntimeKeyCache.getCachedKeyInt();
        // Works out to stepSeed XOR 0x2706.
        short step = (short) (~stepSeed & 0x2706 | ~0x2706 & stepSeed);
        // Room for four characters; the name uses only the first i entries.
        int[] nameChars = new int[4];
        StringCursor reader = new StringCursor("");
        int i = 0;
        while (true) {
            boolean hasNext = reader.hasNext();
            int carry = 1;
            if (!hasNext) {
                break;
            }
            int codePoint = reader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int index = mapper.getIndexOf(codePoint);
            int offset = i * step;
            // This is offset XOR base, the key for the current position.
            int sum = ~offset & base | ~base & offset;
            // adds index to sum with carries
            while (index != 0) {
                // Adds index to sum by repeated XOR and shifted carry. Sum 5 and index 3 pass
                // through (6,2), (4,4), (0,8) and (8,0), ending at 8.
                int partial = sum ^ index;
                index = (index & sum) << 1;
                sum = partial;
            }
            nameChars[i] = mapper.getValueAt(sum);
            // increments i with carries
            while (carry != 0) {
                // The same carry loop with carry 1, so i ends one higher.
                int partial = i ^ carry;
                carry = (i & carry) << 1;
                i = partial;
            }
        }

        Method m = cls.getDeclaredMethod(new String(nameChars, 0, i), emptyTypes);

        Object result;
        try {
            // setAccessible allows a non-public method, and invoke with a null receiver requires
            // the method to be static.
            m.setAccessible(true);
            result = m.invoke(null, emptyObjects);
        } catch (InvocationTargetException e) {
            // Rethrows the target's own exception rather than the reflective wrapper.
            throw e.getCause();
        }

        // Unboxes the result, so the method must return boolean or Boolean.
        return (boolean) result;
    }

}
