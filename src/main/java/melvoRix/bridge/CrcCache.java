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
        ConstantRegistry registry = new ConstantRegistry();
        String className = TextCipher.decode("", (short) (SeedTable.value() ^ 0x5afe), (short) (SeedTable.value() ^ 0x4d2b));
        String fieldName = StringMask.decode("", (short) (SeedTable.value() ^ 0x2fd2), (short) (SeedTable.value() ^ 0x469));
        // The shared registry is stored through reflection under decoded class and field names
        try {
            Field cacheField = Class.forName(className).getDeclaredField(fieldName);
            cacheField.setAccessible(true);
            cacheField.set(null, registry);
        } catch (Throwable ignored) {
        }
    }

    public CrcCache() {
        CRC32 crc32 = new CRC32();
        short ownerKey = (short) (SeedCache.value() ^ 0x1b13ddc ^ SeedCache.value());
        int[] ownerChars = new int[20];
        CodePointReader ownerReader = new CodePointReader("");
        int ownerLength = 0;
        while (ownerReader.hasNext()) {
            int codePoint = ownerReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            ownerChars[ownerLength] = codec.encode((ownerLength ^ ownerKey) + codec.decode(codePoint));
            ownerLength++;
        }
        String ownerClass = new String(ownerChars, 0, ownerLength);
        short crcKey = (short) (SeedHolder.value() ^ 0xe1ecebbb ^ SeedProvider.value());
        int[] crcChars = new int[2];
        CodePointReader crcReader = new CodePointReader("");
        int crcLength = 0;
        while (crcReader.hasNext()) {
            int codePoint = crcReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            crcChars[crcLength] = codec.encode(codec.decode(codePoint) - (crcKey + crcKey + crcLength));
            crcLength++;
        }
        String crcFieldName = new String(crcChars, 0, crcLength);
        try {
            Field crcField = Class.forName(ownerClass).getDeclaredField(crcFieldName);
            crcField.setAccessible(true);
            crcField.set(this, crc32);
        } catch (Throwable ignored) {
        }

        JSONObject jsonObject = new JSONObject();
        String jsonOwnerClass = KeyedText.decode("", (short) (SeedCache.value() ^ 0x50e2));
        String jsonFieldName = MaskedText.decode("", (short) (SeedProvider.value() ^ 0x1a65));
        try {
            Field jsonField = Class.forName(jsonOwnerClass).getDeclaredField(jsonFieldName);
            jsonField.setAccessible(true);
            jsonField.set(this, jsonObject);
        } catch (Throwable ignored) {
        }
    }

    public void recordEvent(String eventData) {
        int firstSeed = SeedSource.value() ^ 0xe1b7d331;
        int secondSeed = SeedSource.value() ^ 0xe1b79d75;
        short crcOffset = (short) (firstSeed ^ SeedStore.value());
        short crcStep = (short) (secondSeed ^ SeedStore.value());
        int[] crcOwnerChars = new int[20];
        CodePointReader crcOwnerReader = new CodePointReader("");
        int crcOwnerLength = 0;
        while (crcOwnerReader.hasNext()) {
            int codePoint = crcOwnerReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            crcOwnerChars[crcOwnerLength] = codec.encode(codec.decode(codePoint) - (crcOwnerLength * crcStep ^ crcOffset));
            crcOwnerLength++;
        }
        String crcOwnerClass = new String(crcOwnerChars, 0, crcOwnerLength);
        short crcFieldKey = (short) (SeedTable.value() ^ 0xce77bccb ^ SeedSource.value());
        int[] crcFieldChars = new int[2];
        CodePointReader crcFieldReader = new CodePointReader("");
        int crcFieldLength = 0;
        while (crcFieldReader.hasNext()) {
            int codePoint = crcFieldReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            crcFieldChars[crcFieldLength] = codec.encode(codec.decode(codePoint) + crcFieldKey + crcFieldKey + crcFieldLength);
            crcFieldLength++;
        }
        String crcFieldName = new String(crcFieldChars, 0, crcFieldLength);
        Object crcValue = null;
        try {
            Field statsField = Class.forName(crcOwnerClass).getDeclaredField(crcFieldName);
            statsField.setAccessible(true);
            crcValue = statsField.get(this);
        } catch (Throwable ignored) {
        }
        ((CRC32) crcValue).update(eventData.getBytes());

        short digestKey = (short) (SeedBank.value() ^ 0x78fe);
        int[] digestOwnerChars = new int[20];
        CodePointReader digestOwnerReader = new CodePointReader("");
        int digestOwnerLength = 0;
        while (digestOwnerReader.hasNext()) {
            int codePoint = digestOwnerReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            digestOwnerChars[digestOwnerLength] = codec.encode(codec.decode(codePoint) - (digestKey + digestKey + digestKey + digestOwnerLength));
            digestOwnerLength++;
        }
        String digestOwnerClass = new String(digestOwnerChars, 0, digestOwnerLength);
        String digestFieldName = TextCipher.reveal("", (short) (SeedCache.value() ^ 0x2830), (short) (SeedCache.value() ^ 0x4b19));
        Object digestValue = null;
        try {
            Field fieldFlags = Class.forName(digestOwnerClass).getDeclaredField(digestFieldName);
            fieldFlags.setAccessible(true);
            digestValue = fieldFlags.get(this);
        } catch (Throwable ignored) {
        }
        int value = ByteBuffer.wrap(ReflectionUtil.intToBytes((int) ((CRC32) digestValue).getValue())).getInt();

        String resetOwnerClass = ShiftedText.decode("", (short) (SeedPool.value() ^ 0xeb1));
        String resetFieldName = PackedText.decode("", (short) (SeedPool.value() ^ 0x6c89));
        Object resetValue = null;
        try {
            Field fieldById = Class.forName(resetOwnerClass).getDeclaredField(resetFieldName);
            fieldById.setAccessible(true);
            resetValue = fieldById.get(this);
        } catch (Throwable ignored) {
        }
        ((CRC32) resetValue).reset();

        short formatKey = (short) (~(SeedHolder.value() ^ 0x5942));
        int[] formatChars = new int[4];
        CodePointReader formatReader = new CodePointReader("");
        int formatLength = 0;
        while (formatReader.hasNext()) {
            int codePoint = formatReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            formatChars[formatLength] = codec.encode(codec.decode(codePoint) + formatKey + formatKey + formatKey + formatLength);
            formatLength++;
        }
        String bandNumber = String.format(new String(formatChars, 0, formatLength), value);

        short registryOffset = (short) (SeedBank.value() ^ 0x2cbb);
        short registryShift = (short) (SeedBank.value() ^ 0x5131);
        int[] registryOwnerChars = new int[20];
        CodePointReader registryOwnerReader = new CodePointReader("");
        int registryOwnerLength = 0;
        while (registryOwnerReader.hasNext()) {
            int codePoint = registryOwnerReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            registryOwnerChars[registryOwnerLength] = codec.encode(codec.decode(codePoint) - (registryOffset + registryOwnerLength) - registryShift);
            registryOwnerLength++;
        }
        String registryOwnerClass = new String(registryOwnerChars, 0, registryOwnerLength);
        String registryFieldName = EncodedText.decode("", (short) (~(SeedHolder.value() ^ 0xb82)), (short) (SeedHolder.value() ^ 0xffffd4fa));
        Object registryHolder = null;
        try {
            Field constantsHolderField = Class.forName(registryOwnerClass).getDeclaredField(registryFieldName);
            constantsHolderField.setAccessible(true);
            registryHolder = constantsHolderField.get(null);
        } catch (Throwable ignored) {
        }
        // Only checksums known to the registry are recorded
        if (!((ConstantRegistry) registryHolder).getEntries().containsKey(bandNumber)) {
            return;
        }

        short entryKey = (short) (SeedStore.value() ^ 0x7014);
        int[] entryOwnerChars = new int[20];
        CodePointReader entryOwnerReader = new CodePointReader("");
        int entryOwnerLength = 0;
        while (entryOwnerReader.hasNext()) {
            int codePoint = entryOwnerReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            entryOwnerChars[entryOwnerLength] = codec.encode(codec.decode(codePoint) - (entryOwnerLength ^ entryKey));
            entryOwnerLength++;
        }
        String entryOwnerClass = new String(entryOwnerChars, 0, entryOwnerLength);
        String entryFieldName = ObscuredText.decode("", (short) (SeedTable.value() ^ 0x6f0e), (short) (SeedTable.value() ^ 0x62a));
        Object registryValue = null;
        try {
            Field constantsHolderFieldKey = Class.forName(entryOwnerClass).getDeclaredField(entryFieldName);
            constantsHolderFieldKey.setAccessible(true);
            registryValue = constantsHolderFieldKey.get(null);
        } catch (Throwable ignored) {
        }
        RegistryEntry entry = (RegistryEntry) ((ConstantRegistry) registryValue).getEntries().get(bandNumber);
        String labelName = entry.getLabel();

        String profileOwnerClass = EncodedText.reveal("", (short) (SeedCache.value() ^ 0xe26), (short) (SeedCache.value() ^ 0x6246));
        short profileOffset = (short) (SeedTable.value() ^ 0x1c9e);
        short profileStep = (short) (SeedTable.value() ^ 0x44d4);
        int[] profileChars = new int[2];
        CodePointReader profileReader = new CodePointReader("");
        int profileLength = 0;
        while (profileReader.hasNext()) {
            int codePoint = profileReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            profileChars[profileLength] = codec.encode((profileOffset ^ profileLength * profileStep) + codec.decode(codePoint));
            profileLength++;
        }
        String profileFieldName = new String(profileChars, 0, profileLength);
        Object profileField = null;
        try {
            Field profileFieldRef = Class.forName(profileOwnerClass).getDeclaredField(profileFieldName);
            profileFieldRef.setAccessible(true);
            profileField = profileFieldRef.get(this);
        } catch (Throwable ignored) {
        }
        if (!(((JSONObject) profileField).has(labelName))) {
            JSONObject jsonObject = new JSONObject();
            short innerOffset = (short) (SeedCache.value() ^ 0x6eeb);
            short innerShift = (short) (SeedCache.value() ^ 0x7f61);
            int[] innerOwnerChars = new int[20];
            CodePointReader innerOwnerReader = new CodePointReader("");
            int innerOwnerLength = 0;
            while (innerOwnerReader.hasNext()) {
                int codePoint = innerOwnerReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                innerOwnerChars[innerOwnerLength] = codec.encode(innerOffset + innerOwnerLength + codec.decode(codePoint) + innerShift);
                innerOwnerLength++;
            }
            String innerOwnerClass = new String(innerOwnerChars, 0, innerOwnerLength);
            short innerFieldKey = (short) (SeedCache.value() ^ 0x5297);
            int[] innerFieldChars = new int[2];
            CodePointReader innerFieldReader = new CodePointReader("");
            int innerFieldLength = 0;
            while (innerFieldReader.hasNext()) {
                int codePoint = innerFieldReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                innerFieldChars[innerFieldLength] = codec.encode((innerFieldKey ^ innerFieldLength) + codec.decode(codePoint));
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
            try {
                ((JSONObject) innerValue).put(labelName, jsonObject);
            } catch (JSONException ignored) {
            }
        }

        short targetKey = (short) (SeedTable.value() ^ 0x2af8);
        int[] targetOwnerChars = new int[20];
        CodePointReader targetOwnerReader = new CodePointReader("");
        int targetOwnerLength = 0;
        while (targetOwnerReader.hasNext()) {
            int codePoint = targetOwnerReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            targetOwnerChars[targetOwnerLength] = codec.encode(codec.decode(codePoint) - (targetKey + targetKey + targetOwnerLength));
            targetOwnerLength++;
        }
        String targetOwnerClass = new String(targetOwnerChars, 0, targetOwnerLength);
        short targetFieldKey = (short) (SeedProvider.value() ^ 0x1fe9);
        int[] targetFieldChars = new int[2];
        CodePointReader targetFieldReader = new CodePointReader("");
        int targetFieldLength = 0;
        while (targetFieldReader.hasNext()) {
            int codePoint = targetFieldReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            targetFieldChars[targetFieldLength] = codec.encode(codec.decode(codePoint) - (targetFieldKey + targetFieldLength));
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
            JSONObject matchedJsonObject = (JSONObject) ((JSONObject) targetField).get(entry.getLabel());
            new JsonFieldBinder(this, matchedJsonObject).ensureJsonKey(entry.getValue());
        } catch (JSONException ignored) {
        }
    }
}
