/*
 * Keeps a process-wide registry of IKonyAPMProvider listeners and an on/off flag in static fields,
 * and builds thirteen string constants once when the class loads. Every public method passes an
 * integer code, plus any argument, to dispatch. Dispatch reduces the code modulo a divisor derived
 * from LazyKeyHolder.getKey(), and the remainder picks the action: count listeners, read or set
 * the flag, or add or remove a listener. The listener list is created on the first add, so
 * counting and removing also cope with a list that was never created.
 */
package com.solvavo.apm;
import melvoRix.bridge.NativeUtils;

import java.util.ArrayList;

import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.IntegrityChecks;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.RandomIntSource;
import melvoRix.bridge.RandomSeed;
import melvoRix.bridge.RandomSource;
import melvoRix.bridge.ReflectionHelper;
import melvoRix.bridge.ReflectionUtil;
import melvoRix.bridge.SeedGenerator;
import melvoRix.bridge.StringCursor;

public final class KonyAPM {

    /**
     * Stays false until a dispatch case sets it from a Boolean argument.
     */
    private static boolean enabled = false;

    public static final String configValueFirst;

    /**
     * Stays null until the first non-null provider is added, and is never reset to null
     * afterwards.
     */
    public static ArrayList<IKonyAPMProvider> listeners = null;

    public static final String configValueSecond;

    public static final String configValueThird;

    public static final String configValueFourth;

    public static final String configValueFifth;

    public static final String configValueSixth;

    public static final String configValueSeventh;

    public static final String configValueEighth;

    public static final String configValueNinth;

    public static final String configValueTenth;

    public static final String configValueEleventh;

    public static final String configValueTwelfth;

    public static final String configValueThirteenth;

    static {
        // Decode the obfuscated string constants
        short seedA = (short) (LazyKeyHolder.getKey() ^ 0x1047);
        // Casting to short keeps only the low 16 bits of each XOR, and the result is sign-extended
        // again when it is used in int arithmetic below.
        short seedB = (short) (LazyKeyHolder.getKey() ^ 0x2fa5);
        int[] ints1 = new int[5];
        StringCursor cursor1 = new StringCursor("");
        int idx1 = 0;
        // Each step reads a raw value from the cursor and asks FlagsMapper for a mapper matched to
        // that value. It finds the value's index in that mapper, shifts the index by the seeds and
        // the position, and reads the value at the shifted index.
        while (cursor1.hasNext()) {
            int rawV = cursor1.next();
            FlagsMapper mapper7 = FlagsMapper.forFlags(rawV);
            int n7 = mapper7.getIndexOf(rawV);
            // The shift mixes a KeyTable entry, cycled with idx1 % keys.length, with 2*seedA +
            // idx1*seedB. At position 2 it uses keys[2 % length] ^ (2*seedA + 2*seedB), plus the
            // index n7.
            ints1[idx1] = mapper7.getValueAt(((KeyTable.keys[idx1 % KeyTable.keys.length]) ^ (seedA + seedA + idx1 * seedB)) + n7);
            idx1++;
        }
        // Only the first idx1 code points are used, so the string's length is the number of values
        // the cursor produced, not the array size.
        configValueFirst = new String(ints1, 0, idx1);
        short seedC = (short) (RandomSource.nextInt() ^ 0x3a78);
        short seedD = (short) (RandomSource.nextInt() ^ 0x1ebb);
        int[] ints2 = new int[15];
        StringCursor cursor2 = new StringCursor("");
        int idx2 = 0;
        while (cursor2.hasNext()) {
            int rawV = cursor2.next();
            FlagsMapper mapper6 = FlagsMapper.forFlags(rawV);
            int n6 = mapper6.getIndexOf(rawV);
            // Here the shift is subtracted: the index becomes n6 - seedC - idx2 + seedD, so each
            // later position moves back by one more step.
            ints2[idx2] = mapper6.getValueAt((n6 - (seedC + idx2)) + seedD);
            idx2++;
        }
        configValueSecond = new String(ints2, 0, idx2);
        // This constant and a few later ones come from helper decoders that take the same kind of
        // source text plus one or two short seeds.
        configValueThird = NativeUtils.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x565), (short)(RandomSeed.nextSeedInt() ^ 0x7fe6));
        short seedE = (short) (LazyKeyHolder.getKey() ^ 0x1369);
        short seedF = (short) (LazyKeyHolder.getKey() ^ 0x281c);
        int[] ints3 = new int[11];
        StringCursor cursor3 = new StringCursor("");
        int idx3 = 0;
        while (cursor3.hasNext()) {
            int rawV = cursor3.next();
            FlagsMapper mapper5 = FlagsMapper.forFlags(rawV);
            ints3[idx3] = mapper5.getValueAt(seedE + idx3 + mapper5.getIndexOf(rawV) + seedF);
            idx3++;
        }
        configValueFourth = new String(ints3, 0, idx3);
        short seedG = (short) (SeedGenerator.getSeedInt() ^ 0x5d98);
        int[] ints4 = new int[16];
        StringCursor cursor4 = new StringCursor("");
        int idx4 = 0;
        while (cursor4.hasNext()) {
            int rawV = cursor4.next();
            FlagsMapper mapper4 = FlagsMapper.forFlags(rawV);
            // XOR with the position means the shift changes bit by bit rather than by a steady
            // step, for example seedG ^ 0, then seedG ^ 1, then seedG ^ 2.
            ints4[idx4] = mapper4.getValueAt((seedG ^ idx4) + mapper4.getIndexOf(rawV));
            idx4++;
        }
        configValueFifth = new String(ints4, 0, idx4);
        configValueSixth = ReflectionUtil.decodeStringWithShift("", (short)(SeedGenerator.getSeedInt() ^ 0x16c9));
        configValueSeventh = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x1c6c));
        configValueEighth = ReflectionHelper.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x71c6));
        short seedH = (short) (RandomSeed.nextSeedInt() ^ 0x293);
        short seedI = (short) (RandomSeed.nextSeedInt() ^ 0x27af);
        int[] ints5 = new int[5];
        StringCursor cursor5 = new StringCursor("");
        int idx5 = 0;
        while (cursor5.hasNext()) {
            int rawV = cursor5.next();
            FlagsMapper mapper3 = FlagsMapper.forFlags(rawV);
            // The product idx5*seedI is XORed with seedH and then subtracted from the mapped
            // index, so position 0 shifts back by exactly seedH.
            ints5[idx5] = mapper3.getValueAt(mapper3.getIndexOf(rawV) - ((idx5 * seedI) ^ seedH));
            idx5++;
        }
        configValueNinth = new String(ints5, 0, idx5);
        short seedJ = (short) (SeedGenerator.getSeedInt() ^ 0x356c);
        int[] ints6 = new int[6];
        StringCursor cursor6 = new StringCursor("");
        int idx6 = 0;
        while (cursor6.hasNext()) {
            int rawV = cursor6.next();
            FlagsMapper mapper2 = FlagsMapper.forFlags(rawV);
            // The position is added to twice seedJ, so consecutive characters shift by consecutive
            // amounts.
            ints6[idx6] = mapper2.getValueAt(seedJ + seedJ + idx6 + mapper2.getIndexOf(rawV));
            idx6++;
        }
        configValueTenth = new String(ints6, 0, idx6);
        configValueEleventh = IntegrityChecks.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffaa61));
        short seedK = (short) (LazyKeyHolder.getKey() ^ 0x6b07);
        short seedL = (short) (LazyKeyHolder.getKey() ^ 0x35bf);
        int[] ints7 = new int[13];
        StringCursor cursor7 = new StringCursor("");
        int idx7 = 0;
        while (cursor7.hasNext()) {
            int rawV = cursor7.next();
            FlagsMapper mapper1 = FlagsMapper.forFlags(rawV);
            // Only the difference seedK - seedL and the position affect the shift, since both
            // seeds are added to or subtracted from the same sum.
            ints7[idx7] = mapper1.getValueAt(seedK + idx7 + mapper1.getIndexOf(rawV) - seedL);
            idx7++;
        }
        configValueTwelfth = new String(ints7, 0, idx7);
        short seedM = (short) (SeedGenerator.getSeedInt() ^ 0x7fb);
        int[] ints8 = new int[7];
        StringCursor cursor8 = new StringCursor("");
        int idx8 = 0;
        while (cursor8.hasNext()) {
            int rawV = cursor8.next();
            FlagsMapper mapper = FlagsMapper.forFlags(rawV);
            // This mirrors the first constant: a cycled KeyTable entry is XORed with seedM + idx8,
            // and the result is subtracted from the mapped index.
            ints8[idx8] = mapper.getValueAt(mapper.getIndexOf(rawV) - ((KeyTable.keys[idx8 % KeyTable.keys.length]) ^ (seedM + idx8)));
            idx8++;
        }
        configValueThirteenth = new String(ints8, 0, idx8);
    }

    /**
     * A null provider is ignored by the add case in dispatch.
     */
    public static void registerListener(IKonyAPMProvider provider) {
        dispatch(489730, provider);
    }

    /**
     * The result is unboxed, so this relies on its code reaching the case that returns the size.
     */
    public static int getListenerCount() {
        return (Integer) dispatch(51553);
    }

    public static void setEnabled(boolean enabled) {
        dispatch(87641, enabled);
    }

    // The operation is selected by the remainder of the code
    public static Object dispatch(int code, Object... args) {
        // Java's % keeps the sign of the dividend, so the positive codes used here never give a
        // negative remainder. A divisor of zero would throw ArithmeticException. A remainder that
        // matches no case falls through and returns null.
        switch (code % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
            case 0x3:
                // Yields 0 rather than failing when no listener was ever registered.
                return listeners != null ? listeners.size() : 0;
            case 0x4:
                return enabled;
            case 0x6:
                // The cast unboxes args[0], which setEnabled supplies as an autoboxed boolean.
                enabled = (Boolean) args[0];
                break;
            case 0x7:
                if (args[0] != null && listeners != null)
                    listeners.remove((IKonyAPMProvider) args[0]);
                break;
            case 0x5:
                if (args[0] != null) {
                    if(listeners == null){
                        listeners = new ArrayList<IKonyAPMProvider>();
                    }
                    // Duplicates are not checked, so the same provider can appear more than once.
                    listeners.add((IKonyAPMProvider) args[0]);
                }
                break;
        }
        return null;
    }

    public static boolean isEnabled() {
        // Unboxes the dispatch result, so it depends on its code reaching the case that returns
        // the flag.
        return (Boolean) dispatch(298994);
    }

    public static void unregisterListener(IKonyAPMProvider provider) {
        dispatch(15472, provider);
    }
}
