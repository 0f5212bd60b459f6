/*
 * Hashes event text with a CRC32 and, for checksums the shared ConstantRegistry knows, files the
 * registry entry under a JSONObject keyed by its label. The static block creates the registry, and
 * the constructor creates the CRC32 and the JSONObject. Every later access to these goes through
 * reflection, using class and field names built at runtime. recordEvent hashes its input, turns
 * the checksum into a formatted key, resets the CRC32 and stops unless the key is registered. A
 * match gets an empty child object under its label if none exists, and that child and the entry's
 * value then go to JsonFieldBinder.
 */
package melvoRix.bridge;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class CrcCache implements Marker4 {
    private static final ConstantRegistry registry = null;
    private CRC32 crc;
    private JSONObject json;

    static {
        // The registry is built here as a local. Other code sees it only through the reflective
        // store below, which recordEvent reads back with get(null).
        ConstantRegistry registry = new ConstantRegistry();
        // Both names come from NativeUtils.decodeString with two key-derived shorts. These calls
        // sit outside the try, so an exception from them fails class initialization instead of
        // being swallowed.
        String className = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5afe), (short) (LazyKeyHolder.getKey() ^ 0x4d2b));
        String fieldName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2fd2), (short) (LazyKeyHolder.getKey() ^ 0x469));
        // The shared registry is stored through reflection under decoded class and field names
        try {
            Field cacheField = Class.forName(className).getDeclaredField(fieldName);
            cacheField.setAccessible(true);
            // set(null, ...) writes a static field. A missing class or field, an access problem or
            // a type mismatch is swallowed, and the registry then stays unpublished.
            cacheField.set(null, registry);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Creates the CRC32 and the JSONObject that recordEvent reads back, storing each with
     * set(this, ...) into an instance field found by runtime-built names.
     */
    public CrcCache() {
        CRC32 crc32 = new CRC32();
        // The key combines LazyKeyHolder.getKey() with a constant and sets how far each code
        // point's index is shifted in the loop below.
        short ownerKey = (short) (LazyKeyHolder.getKey() ^ 0x1b13ddc ^ LazyKeyHolder.getKey());
        // The buffer holds 20 code points. A longer name throws ArrayIndexOutOfBoundsException
        // here, outside any try, and construction fails.
        int[] ownerChars = new int[20];
        StringCursor ownerReader = new StringCursor("");
        int ownerLength = 0;
        while (ownerReader.hasNext()) {
            int codePoint = ownerReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Each code point goes through the FlagsMapper chosen for it: its index is shifted by
            // the position XORed with the key, and getValueAt maps the shifted index back to a
            // code point.
            ownerChars[ownerLength] = codec.getValueAt((ownerLength ^ ownerKey) + codec.getIndexOf(codePoint));
            ownerLength++;
        }
        String ownerClass = new String(ownerChars, 0, ownerLength);
        short crcKey = (short) (LazyKeyHolder.getKey() ^ 0xe1ecebbb ^ LazyKeyHolder.getKey());
        // There are only two slots, so this field name must be at most two code points long.
        int[] crcChars = new int[2];
        StringCursor crcReader = new StringCursor("");
        int crcLength = 0;
        while (crcReader.hasNext()) {
            int codePoint = crcReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Here the shift is subtracted instead, and it grows with position: twice the key plus
            // the index.
            crcChars[crcLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (crcKey + crcKey + crcLength));
            crcLength++;
        }
        String crcFieldName = new String(crcChars, 0, crcLength);
        try {
            Field crcField = Class.forName(ownerClass).getDeclaredField(crcFieldName);
            crcField.setAccessible(true);
            // Any failure is swallowed and construction still completes, leaving the field without
            // the CRC32.
            crcField.set(this, crc32);
        } catch (Throwable ignored) {
        }

        JSONObject jsonObject = new JSONObject();
        // LibraryLocator.decodeLiteral takes a single key-derived short per name, unlike the
        // two-short NativeUtils form.
        String jsonOwnerClass = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x50e2));
        String jsonFieldName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1a65));
        try {
            Field jsonField = Class.forName(jsonOwnerClass).getDeclaredField(jsonFieldName);
            jsonField.setAccessible(true);
            // The same swallow-on-failure rule applies. Once stored, this JSONObject collects one
            // child object per registry label that recordEvent matches.
            jsonField.set(this, jsonObject);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Hashes one event and, if the checksum is registered, makes sure the matching label has a
     * JSON child and passes the entry's value to JsonFieldBinder. eventData must not be null.
     * getBytes() uses the platform default charset, so the same text can give a different checksum
     * where that default differs.
     */
    public void recordEvent(String eventData) {
        int firstSeed = LazyKeyHolder.getKey() ^ 0xe1b7d331;
        int secondSeed = LazyKeyHolder.getKey() ^ 0xe1b79d75;
        short crcOffset = (short) (firstSeed ^ LazyKeyHolder.getKey());
        short crcStep = (short) (secondSeed ^ LazyKeyHolder.getKey());
        int[] crcOwnerChars = new int[20];
        StringCursor crcOwnerReader = new StringCursor("");
        int crcOwnerLength = 0;
        while (crcOwnerReader.hasNext()) {
            int codePoint = crcOwnerReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // By Java precedence the shift is (position * crcStep) ^ crcOffset, subtracted from
            // the mapper index.
            crcOwnerChars[crcOwnerLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (crcOwnerLength * crcStep ^ crcOffset));
            crcOwnerLength++;
        }
        String crcOwnerClass = new String(crcOwnerChars, 0, crcOwnerLength);
        short crcFieldKey = (short) (LazyKeyHolder.getKey() ^ 0xce77bccb ^ LazyKeyHolder.getKey());
        int[] crcFieldChars = new int[2];
        StringCursor crcFieldReader = new StringCursor("");
        int crcFieldLength = 0;
        while (crcFieldReader.hasNext()) {
            int codePoint = crcFieldReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            crcFieldChars[crcFieldLength] = codec.getValueAt(codec.getIndexOf(codePoint) + crcFieldKey + crcFieldKey + crcFieldLength);
            crcFieldLength++;
        }
        String crcFieldName = new String(crcFieldChars, 0, crcFieldLength);
        Object crcValue = null;
        try {
            Field statsField = Class.forName(crcOwnerClass).getDeclaredField(crcFieldName);
            statsField.setAccessible(true);
            // get(this) reads an instance field. If the lookup throws, crcValue stays null and the
            // cast-and-update below throws NullPointerException out of this method.
            crcValue = statsField.get(this);
        } catch (Throwable ignored) {
        }
        ((CRC32) crcValue).update(eventData.getBytes());

        short digestKey = (short) (LazyKeyHolder.getKey() ^ 0x78fe);
        int[] digestOwnerChars = new int[20];
        StringCursor digestOwnerReader = new StringCursor("");
        int digestOwnerLength = 0;
        while (digestOwnerReader.hasNext()) {
            int codePoint = digestOwnerReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            digestOwnerChars[digestOwnerLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (digestKey + digestKey + digestKey + digestOwnerLength));
            digestOwnerLength++;
        }
        String digestOwnerClass = new String(digestOwnerChars, 0, digestOwnerLength);
        // The owner name comes from the loop above and the field name from
        // NativeUtils.decodeString. Both must resolve for the next read to see a CRC32.
        String digestFieldName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2830), (short) (LazyKeyHolder.getKey() ^ 0x4b19));
        Object digestValue = null;
        try {
            Field fieldFlags = Class.forName(digestOwnerClass).getDeclaredField(digestFieldName);
            fieldFlags.setAccessible(true);
            digestValue = fieldFlags.get(this);
        } catch (Throwable ignored) {
        }
        // CRC32.getValue() is unsigned, from 0 to 2^32-1, and the int cast keeps the low 32 bits,
        // so 0xFFFFFFFF becomes -1. getInt then reads the first four bytes that
        // ReflectionUtil.intToBytes returns, in big-endian order.
        int value = ByteBuffer.wrap(ReflectionUtil.intToBytes((int) ((CRC32) digestValue).getValue())).getInt();

        // The CRC32 is fetched again and reset only after the value is taken, so the next call
        // hashes just its own text rather than a running total over earlier events.
        String resetOwnerClass = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xeb1));
        String resetFieldName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6c89));
        Object resetValue = null;
        try {
            Field fieldById = Class.forName(resetOwnerClass).getDeclaredField(resetFieldName);
            fieldById.setAccessible(true);
            resetValue = fieldById.get(this);
        } catch (Throwable ignored) {
        }
        ((CRC32) resetValue).reset();

        short formatKey = (short) (~(LazyKeyHolder.getKey() ^ 0x5942));
        int[] formatChars = new int[4];
        StringCursor formatReader = new StringCursor("");
        int formatLength = 0;
        while (formatReader.hasNext()) {
            int codePoint = formatReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            formatChars[formatLength] = codec.getValueAt(codec.getIndexOf(codePoint) + formatKey + formatKey + formatKey + formatLength);
            formatLength++;
        }
        // The checksum is rendered with the runtime-built pattern and becomes the registry key.
        // The pattern must accept one int argument, or String.format throws
        // IllegalFormatException.
        String bandNumber = String.format(new String(formatChars, 0, formatLength), value);

        short registryOffset = (short) (LazyKeyHolder.getKey() ^ 0x2cbb);
        short registryShift = (short) (LazyKeyHolder.getKey() ^ 0x5131);
        int[] registryOwnerChars = new int[20];
        StringCursor registryOwnerReader = new StringCursor("");
        int registryOwnerLength = 0;
        while (registryOwnerReader.hasNext()) {
            int codePoint = registryOwnerReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            registryOwnerChars[registryOwnerLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (registryOffset + registryOwnerLength) - registryShift);
            registryOwnerLength++;
        }
        String registryOwnerClass = new String(registryOwnerChars, 0, registryOwnerLength);
        String registryFieldName = NativeUtils.decodeString("", (short) (~(LazyKeyHolder.getKey() ^ 0xb82)), (short) (LazyKeyHolder.getKey() ^ 0xffffd4fa));
        Object registryHolder = null;
        try {
            Field constantsHolderField = Class.forName(registryOwnerClass).getDeclaredField(registryFieldName);
            constantsHolderField.setAccessible(true);
            // get(null) reads a static field. A failed lookup leaves registryHolder null, and the
            // containsKey check below then throws NullPointerException.
            registryHolder = constantsHolderField.get(null);
        } catch (Throwable ignored) {
        }
        // Only checksums known to the registry are recorded
        if (!((ConstantRegistry) registryHolder).getEntries().containsKey(bandNumber)) {
            // On this path the only lasting change is the reset CRC32; the JSONObject is
            // untouched.
            return;
        }

        short entryKey = (short) (LazyKeyHolder.getKey() ^ 0x7014);
        int[] entryOwnerChars = new int[20];
        StringCursor entryOwnerReader = new StringCursor("");
        int entryOwnerLength = 0;
        while (entryOwnerReader.hasNext()) {
            int codePoint = entryOwnerReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            entryOwnerChars[entryOwnerLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (entryOwnerLength ^ entryKey));
            entryOwnerLength++;
        }
        String entryOwnerClass = new String(entryOwnerChars, 0, entryOwnerLength);
        String entryFieldName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6f0e), (short) (LazyKeyHolder.getKey() ^ 0x62a));
        Object registryValue = null;
        try {
            Field constantsHolderFieldKey = Class.forName(entryOwnerClass).getDeclaredField(entryFieldName);
            constantsHolderFieldKey.setAccessible(true);
            registryValue = constantsHolderFieldKey.get(null);
        } catch (Throwable ignored) {
        }
        // The entry is cast to FieldBinding: its label names the JSON child, and its value goes to
        // JsonFieldBinder at the end.
        FieldBinding entry = (FieldBinding) ((ConstantRegistry) registryValue).getEntries().get(bandNumber);
        String labelName = entry.getLabel();

        String profileOwnerClass = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xe26), (short) (LazyKeyHolder.getKey() ^ 0x6246));
        short profileOffset = (short) (LazyKeyHolder.getKey() ^ 0x1c9e);
        short profileStep = (short) (LazyKeyHolder.getKey() ^ 0x44d4);
        int[] profileChars = new int[2];
        StringCursor profileReader = new StringCursor("");
        int profileLength = 0;
        while (profileReader.hasNext()) {
            int codePoint = profileReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            profileChars[profileLength] = codec.getValueAt((profileOffset ^ profileLength * profileStep) + codec.getIndexOf(codePoint));
            profileLength++;
        }
        String profileFieldName = new String(profileChars, 0, profileLength);
        Object profileField = null;
        try {
            Field profileFieldRef = Class.forName(profileOwnerClass).getDeclaredField(profileFieldName);
            profileFieldRef.setAccessible(true);
            // If this read fails, profileField stays null and the has check below throws
            // NullPointerException.
            profileField = profileFieldRef.get(this);
        } catch (Throwable ignored) {
        }
        // The child is created only when absent, so later matches for the same label keep the
        // existing object and whatever was added to it.
        if (!(((JSONObject) profileField).has(labelName))) {
            JSONObject jsonObject = new JSONObject();
            short innerOffset = (short) (LazyKeyHolder.getKey() ^ 0x6eeb);
            short innerShift = (short) (LazyKeyHolder.getKey() ^ 0x7f61);
            int[] innerOwnerChars = new int[20];
            StringCursor innerOwnerReader = new StringCursor("");
            int innerOwnerLength = 0;
            while (innerOwnerReader.hasNext()) {
                int codePoint = innerOwnerReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                innerOwnerChars[innerOwnerLength] = codec.getValueAt(innerOffset + innerOwnerLength + codec.getIndexOf(codePoint) + innerShift);
                innerOwnerLength++;
            }
            String innerOwnerClass = new String(innerOwnerChars, 0, innerOwnerLength);
            short innerFieldKey = (short) (LazyKeyHolder.getKey() ^ 0x5297);
            int[] innerFieldChars = new int[2];
            StringCursor innerFieldReader = new StringCursor("");
            int innerFieldLength = 0;
            while (innerFieldReader.hasNext()) {
                int codePoint = innerFieldReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                innerFieldChars[innerFieldLength] = codec.getValueAt((innerFieldKey ^ innerFieldLength) + codec.getIndexOf(codePoint));
                innerFieldLength++;
            }
            String innerFieldName = new String(innerFieldChars, 0, innerFieldLength);
            Object innerValue = null;
            try {
                Field field = Class.forName(innerOwnerClass).getDeclaredField(innerFieldName);
                field.setAccessible(true);
                innerValue = field.get(this);
            } catch (Throwable ignored) {
            }
            // A JSONException from put is swallowed. The get at the end then finds no child and
            // throws, and the binding step is skipped.
            try {
                ((JSONObject) innerValue).put(labelName, jsonObject);
            } catch (JSONException ignored) {
            }
        }

        short targetKey = (short) (LazyKeyHolder.getKey() ^ 0x2af8);
        int[] targetOwnerChars = new int[20];
        StringCursor targetOwnerReader = new StringCursor("");
        int targetOwnerLength = 0;
        while (targetOwnerReader.hasNext()) {
            int codePoint = targetOwnerReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            targetOwnerChars[targetOwnerLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (targetKey + targetKey + targetOwnerLength));
            targetOwnerLength++;
        }
        String targetOwnerClass = new String(targetOwnerChars, 0, targetOwnerLength);
        short targetFieldKey = (short) (LazyKeyHolder.getKey() ^ 0x1fe9);
        int[] targetFieldChars = new int[2];
        StringCursor targetFieldReader = new StringCursor("");
        int targetFieldLength = 0;
        while (targetFieldReader.hasNext()) {
            int codePoint = targetFieldReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            targetFieldChars[targetFieldLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (targetFieldKey + targetFieldLength));
            targetFieldLength++;
        }
        String targetFieldName = new String(targetFieldChars, 0, targetFieldLength);
        Object targetField = null;
        try {
            Field targetFieldRef = Class.forName(targetOwnerClass).getDeclaredField(targetFieldName);
            targetFieldRef.setAccessible(true);
            targetField = targetFieldRef.get(this);
        } catch (Throwable ignored) {
        }
        try {
            // get throws JSONException for a missing label, and the catch below turns that into a
            // silent return. A value that is not a JSONObject throws ClassCastException, which is
            // not caught.
            JSONObject matchedJsonObject = (JSONObject) ((JSONObject) targetField).get(entry.getLabel());
            // JsonFieldBinder receives this cache and the label's child object, and ensureJsonKey
            // is called with the entry's value.
            new JsonFieldBinder(this, matchedJsonObject).ensureJsonKey(entry.getValue());
        } catch (JSONException ignored) {
        }
    }
}
