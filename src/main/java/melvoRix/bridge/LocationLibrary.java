/*
 * Script-facing library whose execute matches the called function name against names decoded at
 * call time and dispatches to ExitHandler. It converts script numbers (Double) to int or long and
 * tables to String arrays. Each function checks its own argument shape: three of them throw
 * LuaError 202 with a decoded type and message on a bad shape, while the rest quietly leave nil.
 * Results go into a single-slot array, so each call returns one value, null when none is produced.
 * The seven key strings are decoded once in the static initializer, and the namespace on each
 * getNameSpace call.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class LocationLibrary extends JSLibrary {
    private static final String keyOne;
    private static final String keyTwo;
    private static final String keyThree;
    private static final String keyFour;
    private static final String keyFive;
    private static final String keySix;
    private static final String keySeven;

    @Override
    public Object[] execute(String name, Object[] args) {
        Object[] result = new Object[1];
        name = name.intern();
        boolean isFirstFunction = Objects.equals(name, ReflectionHelper.decodeString("", (short)(LazyKeyHolder.getKey() ^ 13304)));
        // The error type and message are decoded on every call, even when no error is raised.
        String errorMessage = IntegrityChecks.decodeString("", (short)(LazyKeyHolder.getKey() ^ 14515));
        String errorType = NativeUtils.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 178), (short)(RandomSeed.nextSeedInt() ^ 7538));
        if (isFirstFunction) {
            // args must have at least one element. The script number is truncated to int, so 3.9
            // becomes 3.
            if (args[0] != LuaNil.nil && args[0] instanceof Double) {
                ExitHandler.applyCode(((Double)args[0]).intValue());
            } else {
                throw new LuaError(202, errorType, errorMessage);
            }
        } else if (Objects.equals(name, IntegrityChecks.decodeStringWithKey("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe9a5)))) {
            // A single table uses 0 as the second value. A table plus a number passes that number
            // truncated to long, so 12.7 becomes 12. Any other shape throws error 202.
            if (args.length == 1 && args[0] != LuaNil.nil && args[0] instanceof LuaTable) {
                result[0] = ExitHandler.applyTable(KonyUtils.toStringArray(args[0]), 0L);
            } else if (args.length == 2 && args[0] != LuaNil.nil && args[0] instanceof LuaTable && args[1] != LuaNil.nil && args[1] instanceof Double) {
                result[0] = ExitHandler.applyTable(KonyUtils.toStringArray(args[0]), ((Double)args[1]).longValue());
            } else {
                throw new LuaError(202, errorType, errorMessage);
            }
        } else if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ -1626)))) {
            // A null args array calls applyDefault and returns nil. A single Double returns
            // applyValue's result. Any other shape returns nil without an error.
            if (args == null) {
                ExitHandler.applyDefault();
            } else if (args.length == 1 && args[0] != LuaNil.nil && args[0] instanceof Double) {
                result[0] = ExitHandler.applyValue(((Double)args[0]).longValue());
            }
        } else if (Objects.equals(name, AppBootstrap.decodeWithKey("", (short)(SeedGenerator.getSeedInt() ^ 0xf88)))) {
            // args must have at least one element; any non-table first argument throws error 202.
            if (args[0] != LuaNil.nil && args[0] instanceof LuaTable) {
                ExitHandler.applyTableOnly(KonyUtils.toStringArray(args[0]));
            } else {
                throw new LuaError(202, errorType, errorMessage);
            }
        } else if (!Objects.equals(name, NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 16118), (short)(LazyKeyHolder.getKey() ^ 4694)))) {
            // The offset per position is (position × stepKey + baseKey) XOR a key-table entry,
            // because * and + bind before ^. The buffer holds up to 22 characters.
            short baseKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffffe108);
            short stepKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffffd57d);
            int[] statusChars = new int[22];
            int statusLength = 0;
            StringCursor statusCursor = new StringCursor("");

            while(statusCursor.hasNext()) {
                int ch = statusCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(ch);
                int index = mapper.getIndexOf(ch);
                int offset = statusLength * stepKey + baseKey ^ KeyTable.values[statusLength % KeyTable.values.length];
                statusChars[statusLength++] = mapper.getValueAt(index - offset);
            }

            // The status query takes no arguments; args is not inspected.
            if (Objects.equals(name, new String(statusChars, 0, statusLength))) {
                result[0] = ExitHandler.queryStatus();
            } else {
                // The offset here is valueKey XOR position, subtracted from the mapper index,
                // within 29 characters.
                short valueKey = (short)(LazyKeyHolder.getKey() ^ 27792);
                int[] valueChars = new int[29];
                int valueLength = 0;
                StringCursor valueCursor = new StringCursor("");

                while(valueCursor.hasNext()) {
                    int ch = valueCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(ch);
                    int index = mapper.getIndexOf(ch);
                    int offset = valueKey ^ valueLength;
                    valueChars[valueLength++] = mapper.getValueAt(index - offset);
                }

                if (Objects.equals(name, new String(valueChars, 0, valueLength))) {
                    // Null or empty args query with 0. A single Double queries with its long
                    // value. Any other shape leaves nil.
                    if (args != null && args.length != 0) {
                        if (args.length == 1 && args[0] != LuaNil.nil && args[0] instanceof Double) {
                            result[0] = ExitHandler.queryValue(((Double)args[0]).longValue());
                        }
                    } else {
                        result[0] = ExitHandler.queryValue(0L);
                    }
                }
            }
        }

        return result;
    }

    @Override
    public String getNameSpace() {
        // Decoded again from two fresh keys on each call.
        return AppBootstrap.decodeWithKeys("", (short)(RandomIntSource.nextRandomInt() ^ 0xfffff4d9), (short)(RandomIntSource.nextRandomInt() ^ 0xffffb961));
    }

    static {
        // Each key string is built by its own loop: seeds are mixed through bitwise identities,
        // and each code point's mapper index is shifted by an offset that depends on its position.
        // (~s | c) & (s | ~c), with 0xe1b78324 being ~0x1e487cdb, equals ~(s ^ c).
        int seed1 = RuntimeKeyCache.getCachedKeyInt();
        int mixed1 = (~seed1 | 0x1e487cdb) & (0xe1b78324 | seed1);
        int seed2 = RandomSeed.nextSeedInt();
        // (~m | ~s) & (s | m) equals m XOR s.
        short key1 = (short) ((~mixed1 | ~seed2) & (seed2 | mixed1));
        int seed3 = RandomSeed.nextSeedInt();
        // ~s & c | ~c & s equals s XOR 0x77b5.
        short step1 = (short) (~seed3 & 0x77b5 | ~0x77b5 & seed3);
        int[] chars1 = new int[16];
        StringCursor cursor1 = new StringCursor("");
        int length1 = 0;
        while (cursor1.hasNext()) {
            int ch = cursor1.next();
            FlagsMapper mapper = FlagsMapper.forFlags(ch);
            int index = mapper.getIndexOf(ch);
            int offset = length1 * step1;
            // mask is offset XOR key1, and (mask & index) + (index | mask) equals mask + index, so
            // the index moves forward by mask.
            int mask = (~offset | ~key1) & (offset | key1);
            chars1[length1] = mapper.getValueAt((mask & index) + (index | mask));
            // (n | 1) + (n & 1) equals n + 1, which advances the position; the same form recurs
            // below.
            length1 = (length1 | 1) + (length1 & 1);
        }
        keyOne = new String(chars1, 0, length1);

        int mixed2 = LazyKeyHolder.getKey() ^ 0x8e3913a1;
        int seed4 = SeedGenerator.getSeedInt();
        // Equals mixed2 XOR seed4.
        short key2 = (short) (mixed2 & ~seed4 | ~mixed2 & seed4);
        int seed5 = SeedGenerator.getSeedInt();
        // 0xffff832a is ~0x7cd5 in the low bits, so this is ~(seed5 ^ 0x7cd5) truncated to short.
        short step2 = (short) ((~seed5 | 0xffff832a) & (seed5 | 0x7cd5));
        int[] chars2 = new int[29];
        StringCursor cursor2 = new StringCursor("");
        int length2 = 0;
        while (cursor2.hasNext()) {
            int ch = cursor2.next();
            FlagsMapper mapper = FlagsMapper.forFlags(ch);
            int index = mapper.getIndexOf(ch);
            // carry-based addition of key2 and the position
            int sum = key2;
            int carry = length2;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // (sum & index) + (index | sum) adds sum to index, and the loop below adds step2 with
            // carries. Overall, the index becomes index + key2 + position + step2; for example, 10
            // + 3 + 2 + 1 = 16.
            int value = (sum & index) + (index | sum);
            int valueCarry = step2;
            while (valueCarry != 0) {
                int partial = value ^ valueCarry;
                valueCarry = (valueCarry & value) << 1;
                value = partial;
            }
            chars2[length2] = mapper.getValueAt(value);
            length2++;
        }
        keyTwo = new String(chars2, 0, length2);

        int seed6 = RandomSource.nextInt();
        // 0x1b107ca is ~0xfe4ef835, so this equals seed6 XOR 0xfe4ef835.
        int mixed3 = ~seed6 & 0xfe4ef835 | 0x1b107ca & seed6;
        int seed7 = RandomIntSource.nextRandomInt();
        short key3 = (short) ((~mixed3 | ~seed7) & (seed7 | mixed3));
        int[] chars3 = new int[26];
        StringCursor cursor3 = new StringCursor("");
        int length3 = 0;
        while (cursor3.hasNext()) {
            int ch = cursor3.next();
            FlagsMapper mapper = FlagsMapper.forFlags(ch);
            int index = mapper.getIndexOf(ch);
            // The offset key3 XOR position is added to the index through the (a & b) + (a | b) = a
            // + b identity.
            int mask = key3 ^ length3;
            chars3[length3] = mapper.getValueAt((mask & index) + (index | mask));
            // The carry loop adds 1 to length3.
            int carry = 1;
            while (carry != 0) {
                int partial = length3 ^ carry;
                carry = (length3 & carry) << 1;
                length3 = partial;
            }
        }
        keyThree = new String(chars3, 0, length3);

        int seed8 = RandomIntSource.nextRandomInt();
        // 0x1e1312af is ~0xe1eced50, so this is seed8 XOR 0xe1eced50, and key4 below is mixed4 XOR
        // seed9.
        int mixed4 = ~seed8 & 0xe1eced50 | 0x1e1312af & seed8;
        int seed9 = LazyKeyHolder.getKey();
        short key4 = (short) ((~mixed4 | ~seed9) & (seed9 | mixed4));
        int[] chars4 = new int[12];
        StringCursor cursor4 = new StringCursor("");
        int length4 = 0;
        while (cursor4.hasNext()) {
            int ch = cursor4.next();
            FlagsMapper mapper = FlagsMapper.forFlags(ch);
            int index = mapper.getIndexOf(ch);
            // (k & k) + (k | k) is 2k, so the subtracted offset is 2 × key4 + position; for
            // example, key4 5 at position 3 subtracts 13.
            int sum = (key4 & key4) + (key4 | key4);
            int carry = length4;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            chars4[length4] = mapper.getValueAt(index - sum);
            length4 = (length4 | 1) + (length4 & 1);
        }
        keyFour = new String(chars4, 0, length4);

        int seed10 = RandomIntSource.nextRandomInt();
        // 0xffffc78e is ~0x3871, so key5 is ~(seed10 ^ 0x3871) truncated to short.
        short key5 = (short) ((~seed10 | 0x3871) & (seed10 | 0xffffc78e));
        int[] chars5 = new int[7];
        StringCursor cursor5 = new StringCursor("");
        int length5 = 0;
        while (cursor5.hasNext()) {
            int ch = cursor5.next();
            FlagsMapper mapper = FlagsMapper.forFlags(ch);
            // Subtracts key5 + position from the mapper index, within a 7-character buffer.
            chars5[length5] = mapper.getValueAt(mapper.getIndexOf(ch) - (key5 + length5));
            length5 = (length5 | 1) + (length5 & 1);
        }
        keyFive = new String(chars5, 0, length5);

        int seed11 = RuntimeKeyCache.getCachedKeyInt();
        keySix = ReflectionHelper.decodeStringXor("", (short) (~seed11 & ~0x5689 | 0x5689 & seed11));

        int seed12 = RandomSeed.nextSeedInt();
        // & binds before ^: the first part is ~(seed12 ^ 0xe2ad95f3), since 0x1d526a0c is its
        // complement, and it is then XORed with a fresh key.
        short key7 = (short) ((~seed12 | 0xe2ad95f3) & (0x1d526a0c | seed12) ^ LazyKeyHolder.getKey());
        int seed13 = LazyKeyHolder.getKey();
        // 0xfffffbb5 and 0x44a are complements, so step7 is ~(seed13 ^ 0x44a) truncated to short.
        short step7 = (short) ((~seed13 | 0xfffffbb5) & (seed13 | 0x44a));
        int[] chars7 = new int[22];
        StringCursor cursor7 = new StringCursor("");
        int length7 = 0;
        while (cursor7.hasNext()) {
            int ch = cursor7.next();
            FlagsMapper mapper = FlagsMapper.forFlags(ch);
            // The subtracted offset is (position × step7) XOR key7, with * binding before ^.
            chars7[length7] = mapper.getValueAt(mapper.getIndexOf(ch) - (length7 * step7 ^ key7));
            length7 = (length7 | 1) + (length7 & 1);
        }
        keySeven = new String(chars7, 0, length7);
    }
}
