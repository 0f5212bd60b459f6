/*
 * Adds entries to JSONObjects keyed by ModuleState.toString() and reaches those objects only
 * through reflection. Each step builds a class name and a field name at run time from
 * LazyKeyHolder keys, then reads or writes that field on this instance. The constructor writes the
 * given JSONObject into such a field. putArray stores a JSONArray of the values, or an empty one
 * when values is null. putObject stores the value, or a new empty JSONObject when it is null. Both
 * return at once when the first field they read already has the key.
 */
package melvoRix.bridge;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetJsonWriter {
    final kV owner;
    private JSONObject json;

    public WidgetJsonWriter(kV store, JSONObject object) {
        this.owner = store;
        int classSeed = LazyKeyHolder.getKey();
        // ~seed & A | B & seed with B equal to ~A is seed XOR A, so classMask is the key XOR
        // 0x1b165ce; saltMask below follows the same pattern with 0x8e39393d.
        int classMask = ~classSeed & 0x1b165ce | 0xfe4e9a31 & classSeed;
        int saltSeed = LazyKeyHolder.getKey();
        int saltMask = ~saltSeed & 0x8e39393d | 0x71c6c6c2 & saltSeed;
        int firstSalt = LazyKeyHolder.getKey();
        int secondSalt = LazyKeyHolder.getKey();
        // (~a | ~b) & (b | a) equals a XOR b, so the two shorts are classMask XOR firstSalt and
        // saltMask XOR secondSalt, truncated to 16 bits.
        String className = NativeUtils.decodeString("", (short) ((~classMask | ~firstSalt) & (firstSalt | classMask)),
                (short) ((~saltMask | ~secondSalt) & (secondSalt | saltMask)));
        int fieldSeed = LazyKeyHolder.getKey();
        // (~f | C) & (f | ~C) is the complement of f XOR C, which equals f XOR ~C; with C =
        // 0xffffdc1d the key becomes fieldSeed XOR 0x23e2, so a seed of 1 gives 0x23e3.
        String fieldName = LibraryLocator.decodeLiteral("", (short) ((~fieldSeed | 0xffffdc1d) & (fieldSeed | 0x23e2)));

        // The JSON object is stored through a field resolved by reflection.
        try {
            // Any Throwable from the lookup or the set is swallowed, so the caller gets no sign
            // that the JSONObject was not stored.
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, object);
        } catch (Throwable ignored) {
        }
    }

    public void putArray(ModuleState state, Object[] values) {
        short classKey = (short) (LazyKeyHolder.getKey() ^ 0xffff9d67);
        int maskSeed = LazyKeyHolder.getKey();
        String className = NativeUtils.decodeString("", classKey, (short) (~maskSeed & ~0x5975 | 0x5975 & maskSeed));
        int saltSeed = LazyKeyHolder.getKey();
        // 0xffffe1f6 is the complement of 0x1e09, so by the same identity fieldBase is saltSeed
        // XOR 0x1e09.
        short fieldBase = (short) ((~saltSeed | 0xffffe1f6) & (saltSeed | 0x1e09));
        short fieldStep = (short) (LazyKeyHolder.getKey() ^ 0x1efb);
        int[] fieldChars = new int[2];
        StringCursor fieldIterator = new StringCursor("");
        int fieldLength = 0;
        while (fieldIterator.hasNext()) {
            int codePoint = fieldIterator.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int index = mapper.getIndexOf(codePoint);
            int step = fieldLength * fieldStep;
            // This mix of ~ and & is step XOR fieldBase, so position 0 uses fieldBase alone.
            int key = ~step & fieldBase | ~fieldBase & step;
            // (key & index) + (index | key) always equals key + index, so each code point is
            // getValueAt(index + (position × fieldStep XOR fieldBase)).
            fieldChars[fieldLength] = mapper.getValueAt((key & index) + (index | key));
            // (n | 1) + (n & 1) is n + 1: for 2 it gives 3 + 0, and for 3 it gives 3 + 1.
            fieldLength = (fieldLength | 1) + (fieldLength & 1);
        }
        String fieldName = new String(fieldChars, 0, fieldLength);
        // Both stay null if their reflective read throws.
        Object target = null;
        Object current = null;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            current = field.get(this);
        } catch (Throwable ignored) {
        }
        // The key is the state's toString() text; if the object read here already holds it,
        // nothing is written.
        if (((JSONObject) current).has(state.toString())) {
            return;
        }
        if (values == null) {
            int nonceSeed = LazyKeyHolder.getKey();
            // classBase is nonceSeed XOR 0x7a45.
            short classBase = (short) (~nonceSeed & 0x7a45 | ~0x7a45 & nonceSeed);
            short classOffset = (short) (LazyKeyHolder.getKey() ^ 0x423e);
            int[] classChars = new int[19];
            StringCursor classIterator = new StringCursor("");
            int classLength = 0;
            while (classIterator.hasNext()) {
                int codePoint = classIterator.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                int index = mapper.getIndexOf(codePoint);
                // The loop adds the position to classBase, so each code point is
                // getValueAt(classBase + position + index + classOffset).
                int key = classBase;
                int carry = classLength;
                while (carry != 0) {
                    int sum = key ^ carry;
                    carry = (carry & key) << 1;
                    key = sum;
                }
                classChars[classLength] = mapper.getValueAt(key + index + classOffset);
                // The loop adds 1 to classLength by repeated XOR and carry.
                int increment = 1;
                while (increment != 0) {
                    int sum = classLength ^ increment;
                    increment = (classLength & increment) << 1;
                    classLength = sum;
                }
            }
            String arrayClassName = new String(classChars, 0, classLength);
            int shiftSeed = LazyKeyHolder.getKey();
            // As in the constructor, this form yields shiftSeed XOR 0xffff98b3, cut to the low 16
            // bits.
            String arrayFieldName = LibraryLocator.decodeLiteral("", (short) ((~shiftSeed | 0x674c) & (shiftSeed | 0xffff98b3)));
            try {
                Field field = Class.forName(arrayClassName).getDeclaredField(arrayFieldName);
                field.setAccessible(true);
                target = field.get(this);
            } catch (Throwable ignored) {
            }
            // A null values array is stored as an empty JSONArray under the state key, and a
            // JSONException from put is dropped.
            try {
                ((JSONObject) target).put(state.toString(), new JSONArray());
            } catch (JSONException ignored) {
            }
        } else {
            JSONArray array = new JSONArray();
            // The values keep their order, so index 0 of values becomes element 0 of the array.
            for (int position = 0; position < values.length; position++) {
                array.put(values[position]);
            }
            short arrayKey = (short) (LazyKeyHolder.getKey() ^ 0xffffb4ce);
            int[] classChars = new int[19];
            StringCursor classIterator = new StringCursor("");
            int classLength = 0;
            while (classIterator.hasNext()) {
                int codePoint = classIterator.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                int index = mapper.getIndexOf(codePoint);
                // shift is 2 × arrayKey plus the position, and it is subtracted from the index;
                // with arrayKey 5, position 2 and index 30, the argument is 30 − 12 = 18.
                int shift = arrayKey + arrayKey;
                int carry = classLength;
                while (carry != 0) {
                    int sum = shift ^ carry;
                    carry = (shift & carry) << 1;
                    shift = sum;
                }
                classChars[classLength] = mapper.getValueAt(index - shift);
                classLength = (classLength | 1) + (classLength & 1);
            }
            String arrayClassName = new String(classChars, 0, classLength);
            int modulusSeed = LazyKeyHolder.getKey();
            // arrayFieldKey is modulusSeed XOR 0x6065.
            short arrayFieldKey = (short) (~modulusSeed & 0x6065 | ~0x6065 & modulusSeed);
            int[] arrayFieldChars = new int[2];
            StringCursor arrayFieldIterator = new StringCursor("");
            int arrayFieldLength = 0;
            while (arrayFieldIterator.hasNext()) {
                int codePoint = arrayFieldIterator.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Each code point uses getValueAt(index − (arrayFieldKey + position)).
                arrayFieldChars[arrayFieldLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (arrayFieldKey + arrayFieldLength));
                arrayFieldLength++;
            }
            String arrayFieldName = new String(arrayFieldChars, 0, arrayFieldLength);
            try {
                Field field = Class.forName(arrayClassName).getDeclaredField(arrayFieldName);
                field.setAccessible(true);
                target = field.get(this);
            } catch (Throwable ignored) {
            }
            try {
                ((JSONObject) target).put(state.toString(), array);
            } catch (JSONException ignored) {
            }
        }
    }

    public void putObject(ModuleState state, Object value) {
        // entry starts as the caller's value and is replaced by a new empty JSONObject only when
        // value is null.
        Object entry = value;
        int keySeed = LazyKeyHolder.getKey();
        short classKey = (short) (~keySeed & 0x3f4b | ~0x3f4b & keySeed);
        int[] classChars = new int[19];
        StringCursor classIterator = new StringCursor("");
        int classLength = 0;
        while (classIterator.hasNext()) {
            int codePoint = classIterator.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int index = mapper.getIndexOf(codePoint);
            // (classKey & n) + (classKey | n) equals classKey + n, and the loop then adds the
            // index, so each code point is getValueAt(classKey + position + index).
            int shifted = (classKey & classLength) + (classKey | classLength);
            while (index != 0) {
                int sum = shifted ^ index;
                index = (index & shifted) << 1;
                shifted = sum;
            }
            classChars[classLength] = mapper.getValueAt(shifted);
            classLength = (classLength | 1) + (classLength & 1);
        }
        String className = new String(classChars, 0, classLength);
        int keyMask = LazyKeyHolder.getKey() ^ 0x1b17745;
        int nonceSeed = LazyKeyHolder.getKey();
        // keyMask is the key XOR 0x1b17745, and this expression XORs it with nonceSeed.
        short fieldKey = (short) (keyMask & ~nonceSeed | ~keyMask & nonceSeed);
        int[] fieldChars = new int[2];
        StringCursor fieldIterator = new StringCursor("");
        int fieldLength = 0;
        while (fieldIterator.hasNext()) {
            int codePoint = fieldIterator.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int index = mapper.getIndexOf(codePoint);
            // (k & k) + (k | k) is 2k, and the next line adds k again, giving 3 × fieldKey; the
            // loops then add the position and the index.
            int doubled = (fieldKey & fieldKey) + (fieldKey | fieldKey);
            int shifted = (doubled & fieldKey) + (doubled | fieldKey);
            int carry = fieldLength;
            while (carry != 0) {
                int sum = shifted ^ carry;
                carry = (carry & shifted) << 1;
                shifted = sum;
            }
            while (index != 0) {
                int sum = shifted ^ index;
                index = (index & shifted) << 1;
                shifted = sum;
            }
            fieldChars[fieldLength] = mapper.getValueAt(shifted);
            fieldLength = (fieldLength | 1) + (fieldLength & 1);
        }
        String fieldName = new String(fieldChars, 0, fieldLength);
        Object target = null;
        Object current = null;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            current = field.get(this);
        } catch (Throwable ignored) {
        }
        // As in putArray, a key already present in the object read here ends the call without
        // writing.
        if (((JSONObject) current).has(state.toString())) {
            return;
        }
        JSONObject object;
        String key;
        if (value == null) {
            int pairSeed = LazyKeyHolder.getKey();
            String objectClassName = NativeUtils.decodeString("", (short) (~pairSeed & 0x1808 | ~0x1808 & pairSeed),
                    (short) (LazyKeyHolder.getKey() ^ 0x7dd1));
            int baseSeed = LazyKeyHolder.getKey();
            short baseKey = (short) (~baseSeed & 0x6a94 | ~0x6a94 & baseSeed);
            int stepSeed = LazyKeyHolder.getKey();
            short stepKey = (short) (~stepSeed & 0xcb6 | ~0xcb6 & stepSeed);
            int[] objectFieldChars = new int[2];
            StringCursor objectFieldIterator = new StringCursor("");
            int objectFieldLength = 0;
            while (objectFieldIterator.hasNext()) {
                int codePoint = objectFieldIterator.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                int index = mapper.getIndexOf(codePoint);
                // The key table is used cyclically, so with two keys, position 3 takes keys[1].
                short tableKey = KeyTable.keys[objectFieldLength % KeyTable.keys.length];
                int step = objectFieldLength * stepKey;
                int mixed = (step & baseKey) + (step | baseKey);
                // (~t | ~m) & (t | m) is t XOR m, so the index loses tableKey XOR (position ×
                // stepKey + baseKey).
                objectFieldChars[objectFieldLength] = mapper.getValueAt(index - ((~tableKey | ~mixed) & (tableKey | mixed)));
                int increment = 1;
                while (increment != 0) {
                    int sum = objectFieldLength ^ increment;
                    increment = (objectFieldLength & increment) << 1;
                    objectFieldLength = sum;
                }
            }
            String objectFieldName = new String(objectFieldChars, 0, objectFieldLength);
            try {
                Field field = Class.forName(objectClassName).getDeclaredField(objectFieldName);
                field.setAccessible(true);
                target = field.get(this);
            } catch (Throwable ignored) {
            }
            object = (JSONObject) target;
            key = state.toString();
            // A null value is stored as an empty JSONObject rather than JSONObject.NULL.
            entry = new JSONObject();
        } else {
            // For a non-null value, the class and field names come from two decoder calls instead
            // of character loops, and the value is stored as given.
            String objectClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x541c));
            short fieldBase = (short) (LazyKeyHolder.getKey() ^ 0x43c3);
            int mixSeed = LazyKeyHolder.getKey();
            String objectFieldName = NativeUtils.decodeString("", fieldBase, (short) ((~mixSeed | 0xffffd21f) & (mixSeed | 0x2de0)));
            try {
                Field field = Class.forName(objectClassName).getDeclaredField(objectFieldName);
                field.setAccessible(true);
                target = field.get(this);
            } catch (Throwable ignored) {
            }
            object = (JSONObject) target;
            key = state.toString();
        }
        try {
            // The write uses whichever object and key the chosen branch set, and a JSONException
            // is ignored.
            object.put(key, entry);
        } catch (JSONException ignored) {
        }
    }
}
