/*
 * Holds a value string and a label string, reading and writing both only through reflection on
 * names built at run time. The constructor assembles each class and field name one code point at a
 * time: it reads a code point, gets its index from a FlagsMapper, shifts that index by a
 * key-derived amount and maps it back. It then sets the named field on this object. The two
 * getters rebuild their names the same way, or through helper decoders, and read the field back.
 * Any reflection failure is discarded.
 */
package melvoRix.bridge;

import java.lang.reflect.Field;

public class FieldBinding {
    private String value;
    private String label;
    final ConstantRegistry owner;

    public FieldBinding(ConstantRegistry hostObj, String valueVal, String labelVal) {
        // The owner is stored directly; only value and label go through reflection.
        this.owner = hostObj;

        // Decode the declaring class name, then the field name, and store valueVal reflectively
        int seed = RandomIntSource.nextRandomInt();
        // (~s | c) & (s | ~c) equals ~(s ^ c), so k0 is the complement of seed XOR the constant.
        short k0 = (short) ((~seed | 0x6ede) & (seed | 0xffff9121));
        int[] arr = new int[20];
        StringCursor cursor = new StringCursor("");
        int i = 0;
        while (cursor.hasNext()) {
            int ch = cursor.next();
            FlagsMapper bFlags = FlagsMapper.forFlags(ch);
            int x = bFlags.getIndexOf(ch);
            short key = KeyTable.table[i % KeyTable.table.length];
            int z = k0 + k0;
            int t0 = i;
            // This loop adds by XOR and carry, leaving z = 2*k0 + i; with k0=1 and i=3 it gives
            // z=5.
            while (t0 != 0) {
                int sum = z ^ t0;
                t0 = (z & t0) << 1;
                z = sum;
            }
            // This expression equals key ^ z; the loop below then adds x to it.
            int mixed = (~key | ~z) & (key | z);
            while (x != 0) {
                int sum = mixed ^ x;
                x = (x & mixed) << 1;
                mixed = sum;
            }
            // Indexes past 19 would overflow the fixed 20-slot buffer, so the name must have at
            // most 20 code points.
            arr[i] = bFlags.getValueAt(mixed);
            i++;
        }
        String name = new String(arr, 0, i);

        int seed1 = RandomIntSource.nextRandomInt();
        // This is also a bitwise XNOR of the seed and the constant.
        short k1 = (short) (~seed1 & ~0x6242 | 0x6242 & seed1);
        short step = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8036);
        int[] arr1 = new int[2];
        StringCursor cursor1 = new StringCursor("");
        int i1 = 0;
        while (cursor1.hasNext()) {
            int ch = cursor1.next();
            FlagsMapper bFlags = FlagsMapper.forFlags(ch);
            int x = bFlags.getIndexOf(ch);
            int product = i1 * step;
            // (~p & k1 | ~k1 & p) equals p ^ k1, so the offset grows with the position through the
            // step multiplier.
            arr1[i1] = bFlags.getValueAt(x - (~product & k1 | ~k1 & product));
            // The carry loop adds 1 to i1.
            int carry = 1;
            while (carry != 0) {
                int sum = i1 ^ carry;
                carry = (i1 & carry) << 1;
                i1 = sum;
            }
        }
        String fieldName = new String(arr1, 0, i1);
        try {
            Field field = Class.forName(name).getDeclaredField(fieldName);
            field.setAccessible(true);
            // If the lookup or set throws, the field keeps its current value, null on a new
            // object.
            field.set(this, valueVal);
        } catch (Throwable t) {}

        // Same for labelVal
        int seed2 = RandomIntSource.nextRandomInt();
        String name2 = LibraryLocator.decodeLiteral("", (short) ((~seed2 | 0x2549) & (seed2 | 0xffffdab6)));
        int seed3 = LazyKeyHolder.getKey();
        short k2 = (short) (~seed3 & 0x32a0 | ~0x32a0 & seed3);
        int[] arr2 = new int[2];
        StringCursor cursor2 = new StringCursor("");
        int i2 = 0;
        while (cursor2.hasNext()) {
            int ch = cursor2.next();
            FlagsMapper bFlags = FlagsMapper.forFlags(ch);
            int x = bFlags.getIndexOf(ch);
            int z = k2 + k2;
            // (a & b) + (a | b) equals a + b, so t0 = 3*k2, and the index is x - (3*k2 + i2).
            int t0 = (z & k2) + (z | k2);
            arr2[i2] = bFlags.getValueAt(x - ((t0 & i2) + (t0 | i2)));
            i2++;
        }
        String fieldName2 = new String(arr2, 0, i2);
        try {
            Field field = Class.forName(name2).getDeclaredField(fieldName2);
            field.setAccessible(true);
            field.set(this, labelVal);
        } catch (Throwable t) {}
    }

    public String getValue() {
        int r1 = LazyKeyHolder.getKey() ^ 0x38135f28;
        int r2 = LazyKeyHolder.getKey();
        // Together with the next two lines, this sets r3 to the low 16 bits of r1 ^ r2.
        short r3 = (short) (~r1 | ~r2);
        int r4 = r1 | r2;
        r3 = (short) (r3 & r4);
        String className = LibraryLocator.decodeLiteral("", r3);
        int rnd1 = RandomSource.nextInt();
        int k1 = 0xfe4ebfa9;
        int k2 = 0x01b14056;
        // k2 is the bitwise complement of k1, so combined equals rnd1 ^ k1.
        int combined = (~rnd1 & k1) | (rnd1 & k2);
        int rnd2 = RandomIntSource.nextRandomInt();
        short fieldKey = (short) ((combined & ~rnd2) | (~combined & rnd2));
        String fieldName = AppBootstrap.decodeWithKey("", fieldKey);

        Object result = null;
        try {
            Class controllerClass = Class.forName(className);
            Field field = controllerClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(this);
        }
        catch(Throwable t) { }
        // The getter returns null when any reflection step fails.
        return (String) result;
    }

    public String getLabel() {
        int keyz = SeedGenerator.getSeedInt();
        short k0 = (short) ((~keyz | 0xb2d9d97b) & (0x4d262684 | keyz) ^ LazyKeyHolder.getKey());
        short offset = (short) (LazyKeyHolder.getKey() ^ 0x440b);

        int[] arr = new int[20];
        StringCursor cursor = new StringCursor("");
        int i = 0;
        while (cursor.hasNext()) {
            int ch = cursor.next();
            FlagsMapper bFlags = FlagsMapper.forFlags(ch);
            int x = bFlags.getIndexOf(ch);
            // z = k0 + i, then the loop adds the mapped index x before the offset is subtracted.
            int z = (k0 & i) + (k0 | i);
            while (x != 0) {
                int sum = z ^ x;
                x = (x & z) << 1;
                z = sum;
            }
            arr[i] = bFlags.getValueAt(z - offset);
            // (i | 1) + (i & 1) equals i + 1.
            i = (i | 1) + (i & 1);
        }
        String cls = new String(arr, 0, i);

        // The field-name key mixes a cached key, a constant and a fresh random int.
        String fldName = IntegrityChecks.decodeStringWithKey("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x1e486570 ^ RandomIntSource.nextRandomInt()));
        Object fieldValue = null;
        try {
            Class c = Class.forName(cls);
            Field fld = c.getDeclaredField(fldName);
            fld.setAccessible(true);
            fieldValue = fld.get(this);
        }
        catch (Throwable t) {}
        return (String) fieldValue;
    }
}
