package melvoRix.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveInvoker5 extends Thread {

    String className;
    String methodName;
    int result;
    long threadId;

    // order: result, className, methodName
    public ReflectiveInvoker5(int res, String clazz, String method) {
        this.result = res;
        this.className = clazz;
        this.methodName = method;
    }

    private void invokeTarget() {
        try {
            try {
                try {
                    this.threadId = Thread.currentThread().getId();
                    int shifted = this.result << 7;
                    this.result = (~shifted | 0xca85abe) & (0xf357a541 | shifted);
                    Method target = Class.forName(className).getMethod(methodName);
                    className = "";
                    methodName = "";
                    int savedResult = this.result;
                    long id = this.threadId;

                    int lowBits = (int) (-1L - (-1L - id | 0xffffffffffffff00L));
                    int bits = lowBits & ~0x8fc77 | 0x8fc77 & ~lowBits;

                    int seed = LazyKeyHolder.getKey();
                    String hexString = LibraryLocator.decodeLiteral("", (short) ((~seed | 0xffff8880) & (seed | 0x777f)));

                    int radix = -1 - (-1 - Integer.parseInt(hexString, 16) | 0xfffffff0);
                    int carry = 1;
                    while (carry != 0) {
                        int sum = radix ^ carry;
                        carry = (radix & carry) << 1;
                        radix = sum;
                    }

                    int seed_i = LazyKeyHolder.getKey();
                    String encodedNumber = ReflectionUtil.decodeStringWithShift("", (short) (~seed_i & 0x4612 | ~0x4612 & seed_i));

                    int offset = Integer.parseInt(encodedNumber, radix) >> 18;
                    int calculatedValue = bits * bits;
                    int addend = bits;
                    while (addend != 0) {
                        int sum = calculatedValue ^ addend;
                        addend = (calculatedValue & addend) << 1;
                        calculatedValue = sum;
                    }
                    int quadrupled = bits << 2;
                    addend = offset * bits * quadrupled;
                    while (addend != 0) {
                        int sum = calculatedValue ^ addend;
                        addend = (calculatedValue & addend) << 1;
                        calculatedValue = sum;
                    }
                    calculatedValue = calculatedValue + quadrupled * (bits << offset);

                    int seed_j = SeedGenerator.getSeedInt();
                    String encoded_class = LibraryLocator.decodeLiteral("", (short) (~seed_j & 0x3266 | ~0x3266 & seed_j));

                    Class<?> class_j = Class.forName(encoded_class);

                    Class[] paramTypes = new Class[]{int.class};
                    Object[] paramValues = new Object[]{calculatedValue};

                    int seed_k = LazyKeyHolder.getKey();
                    short key_k = (short) (~seed_k & 0x2c61 | ~0x2c61 & seed_k);

                    int[] chars = new int[2];
                    StringCursor cursor = new StringCursor("");
                    int i = 0;

                    while (cursor.hasNext()) {

                        int original = cursor.next();
                        FlagsMapper fc = FlagsMapper.forFlags(original);
                        int idx = fc.getIndexOf(original);

                        short k = KeyTable.entries[i % KeyTable.entries.length];
                        int doubled = (key_k & key_k) + (key_k | key_k);
                        int position = (doubled & i) + (doubled | i);
                        int mixed = (k | position) & (~k | ~position);
                        while (idx != 0) {
                            int sum = mixed ^ idx;
                            idx = (idx & mixed) << 1;
                            mixed = sum;
                        }

                        chars[i] = fc.getValueAt(mixed);
                        i++;
                    }

                    String methodName_k = new String(chars, 0, i);

                    Method m2 = class_j.getDeclaredMethod(methodName_k, paramTypes);

                    Object intRes;
                    try {
                        m2.setAccessible(true);
                        intRes = m2.invoke(null, paramValues);
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }

                    int value = (Integer) intRes;
                    this.result = (~savedResult | ~value) & (savedResult | value);

                    target.invoke(null);
                } catch (InvocationTargetException e) {
                    SneakyThrow.sneakyThrow(e.getTargetException());
                } catch (Exception e) {
                    // other failures of the target call are ignored
                }
            } catch (Throwable failure) {
                // report the current result before passing the failure on
                int current = this.result;
                int shift = 156 << (byte) (int) (this.threadId & 0xfL);
                int newValue = ~current & shift | ~shift & current;

                short key = (short) (SeedGenerator.getSeedInt() ^ 0x55e);

                int[] classChars = new int[20];
                StringCursor classCursor = new StringCursor("");
                int index = 0;

                while (classCursor.hasNext()) {
                    int originalChar = classCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(originalChar);
                    int offset = mapper.getIndexOf(originalChar);

                    int tripled = key + key + key;
                    int multiplier = index;

                    while (multiplier != 0) {
                        int temp = tripled ^ multiplier;
                        multiplier = (tripled & multiplier) << 1;
                        tripled = temp;
                    }

                    classChars[index] = mapper.getValueAt(offset - tripled);
                    index = (index | 1) + (index & 1);
                }

                Class<?> target = Class.forName(new String(classChars, 0, index));

                Class[] paramTypes2 = {int.class};
                Object[] paramValues2 = {newValue};

                int seed_l = LazyKeyHolder.getKey();
                int seed_m = LazyKeyHolder.getKey();

                Method targetMethod = target.getDeclaredMethod(NativeUtils.decodeString("",
                        (short) ((~seed_l | 0xe12) & (seed_l | 0xfffff1ed)), (short) (~seed_m & ~0x5988 | 0x5988 & seed_m)),
                        paramTypes2);

                Object returnValue;
                try {
                    targetMethod.setAccessible(true);
                    returnValue = targetMethod.invoke(null, paramValues2);
                } catch (InvocationTargetException exception) {
                    throw exception.getCause();
                }

                PayloadLoader.removeById(this.result = (Integer) returnValue);
                throw failure;
            }

            int initialValue = this.result;
            long threadId = this.threadId;
            int shift = 156 << (byte) (int) (15L + threadId - (threadId | 0xfL));
            int newValue = (~initialValue | ~shift) & (initialValue | shift);

            int seed_n = RandomSource.nextInt();
            short key_n = (short) (~seed_n & 0x3392 | ~0x3392 & seed_n);
            int seed_o = RandomSource.nextInt();
            short key_o = (short) ((~seed_o | 0xffffc7dc) & (seed_o | 0x3823));

            int[] classChars = new int[20];
            StringCursor classCursor = new StringCursor("");
            int index = 0;

            while (classCursor.hasNext()) {
                int originalChar = classCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(originalChar);
                int offset = mapper.getIndexOf(originalChar);

                int scaled = index * key_o;
                classChars[index] = mapper.getValueAt(offset - ((~scaled | ~key_n) & (scaled | key_n)));

                int carry = 1;
                while (carry != 0) {
                    int temp = index ^ carry;
                    carry = (index & carry) << 1;
                    index = temp;
                }
            }

            Class<?> target = Class.forName(new String(classChars, 0, index));

            Class[] paramTypes2 = {int.class};
            Object[] paramValues2 = {newValue};

            int seed_p = RandomSource.nextInt();
            Method targetMethod = target.getDeclaredMethod(
                    ReflectionHelper.decodeString("", (short) ((~seed_p | 0xffffb975) & (seed_p | 0x468a))),
                    paramTypes2);

            Object returnValue;
            try {
                targetMethod.setAccessible(true);
                returnValue = targetMethod.invoke(null, paramValues2);
            } catch (InvocationTargetException exception) {
                throw exception.getCause();
            }

            PayloadLoader.removeById(this.result = (Integer) returnValue);
        } catch (Throwable undeclared) {
            throw sneakyRethrow(undeclared);
        }
    }

    @Override
    public void run() {
        invokeTarget();
    }

    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
