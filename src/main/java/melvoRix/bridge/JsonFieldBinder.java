/*
 * Holds a JSONObject reached through reflection and adds an empty JSONObject under a key when that
 * key is absent. The constructor builds a class name and a field name one character at a time.
 * Each character is mapped through a FlagsMapper at an index shifted by a seed-derived mask. It
 * then stores the given object into that field on this instance. ensureJsonKey builds names the
 * same way to read one field and returns if it already has the key; otherwise it reads another
 * field and puts a new empty JSONObject there. Every reflection failure is swallowed, so fields
 * keep their prior values.
 */
package melvoRix.bridge;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFieldBinder {
  private JSONObject json;
  final CrcCache owner;

  // The target class and field names are decoded at runtime; the field is accessed through reflection.
  public JsonFieldBinder(CrcCache crcCache, JSONObject object) {
    owner = crcCache;
    // The mask comes from a seed XOR a constant, narrowed to 16 bits, so the character offsets
    // below depend on the seed at run time.
    short mask = (short) (SeedGenerator.getSeedInt() ^ 0x2918);
    // The name buffer has a fixed capacity of 19 characters.
    int[] classChars = new int[19];
    StringCursor classCursor = new StringCursor("");
    int classLength = 0;
    while (classCursor.hasNext()) {
      int code = classCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      int index = mapper.getIndexOf(code);
      int doubled = mask + mask;
      // (a & b) + (a | b) equals a + b, so offset is 2*mask + classLength, and the lookup below
      // uses index + offset.
      int offset = (doubled & classLength) + (doubled | classLength);
      classChars[classLength] = mapper.getValueAt((offset & index) + (index | offset));
      // Ripple-carry loop that adds 1 to classLength. For example, 3 with carry 1 gives sum 2 and
      // carry 2, then sum 0 and carry 4, then 4 with carry 0.
      int carry = 1;
      while (carry != 0) {
        int sum = classLength ^ carry;
        carry = (classLength & carry) << 1;
        classLength = sum;
      }
    }
    String className = new String(classChars, 0, classLength);
    int seed = SeedGenerator.getSeedInt();
    short fieldMask = (short) ((~seed | 0x4d263347) & (0xb2d9ccb8 | seed) ^ RandomIntSource.nextRandomInt());
    int[] fieldChars = new int[2];
    StringCursor fieldCursor = new StringCursor("");
    int fieldLength = 0;
    while (fieldCursor.hasNext()) {
      int code = fieldCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      int index = mapper.getIndexOf(code);
      // Both pairs reduce to sums, so doubled is 2*fieldMask and offset is 3*fieldMask; the loop
      // below then adds fieldLength into offset.
      int doubled = (fieldMask & fieldMask) + (fieldMask | fieldMask);
      int offset = (doubled & fieldMask) + (doubled | fieldMask);
      int carry = fieldLength;
      while (carry != 0) {
        int sum = offset ^ carry;
        carry = (carry & offset) << 1;
        offset = sum;
      }
      fieldChars[fieldLength] = mapper.getValueAt(index - offset);
      // (x | 1) + (x & 1) equals x + 1 for any x, so this advances to the next slot.
      fieldLength = (fieldLength | 1) + (fieldLength & 1);
    }
    String fieldName = new String(fieldChars, 0, fieldLength);
    try {
      Field declaredField = Class.forName(className).getDeclaredField(fieldName);
      declaredField.setAccessible(true);
      // Writes the supplied object into the resolved field of this instance; any lookup or access
      // failure leaves the field untouched.
      declaredField.set(this, object);
    } catch (Throwable e) {
    }
  }

  public void ensureJsonKey(String key) {
    int secureSeed = SeedSourceE.nextSecureInt();
    int cachedSeed = RuntimeKeyCache.getCachedKeyInt();
    // offsetMask is added and subtractMask subtracted below, so each character is read at index +
    // offsetMask + position - subtractMask.
    short offsetMask = (short) ((~cachedSeed | 0x4153) & (cachedSeed | 0xffffbeac));
    short subtractMask = (short) ((~secureSeed | 0x381357ac) & (0xc7eca853 | secureSeed) ^ RuntimeKeyCache.getCachedKeyInt());
    int[] classChars = new int[19];
    StringCursor classCursor = new StringCursor("");
    int classLength = 0;
    while (classCursor.hasNext()) {
      int code = classCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      int index = mapper.getIndexOf(code);
      int sum = (offsetMask & classLength) + (offsetMask | classLength);
      // Adds index into sum with the same carry loop; it ends when no carry bits remain.
      while (index != 0) {
        int partial = sum ^ index;
        index = (index & sum) << 1;
        sum = partial;
      }
      classChars[classLength] = mapper.getValueAt(sum - subtractMask);
      // Same x + 1 step as in the constructor.
      classLength = (classLength | 1) + (classLength & 1);
    }
    String className = new String(classChars, 0, classLength);
    int firstSeed = SeedGenerator.getSeedInt();
    int keyMask = (~firstSeed | 0xb2d9ce83) & (0x4d26317c | firstSeed);
    int secondSeed = SeedGenerator.getSeedInt();
    // The field name comes from a decode call keyed by a 16-bit value built from two seed reads.
    String fieldName = LibraryLocator.decodeLiteral("", (short) (keyMask & ~secondSeed | ~keyMask & secondSeed));
    Object target = null;
    Object current = null;
    try {
      Field declaredField = Class.forName(className).getDeclaredField(fieldName);
      declaredField.setAccessible(true);
      current = declaredField.get(this);
    } catch (Throwable e) {
    }
    // Returns at once when the object read from the field already contains the key, so an existing
    // entry is never replaced.
    if (((JSONObject) current).has(key)) {
      return;
    }
    int sourceSeed = LazyKeyHolder.getKey();
    short charMask = (short) (~sourceSeed & 0x3778 | ~0x3778 & sourceSeed);
    int[] targetClassChars = new int[19];
    StringCursor targetCursor = new StringCursor("");
    int targetLength = 0;
    while (targetCursor.hasNext()) {
      int code = targetCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(code);
      // Reads each character at charMask + targetLength + the code's index, using the a&b + a|b =
      // a+b form for the first two terms.
      targetClassChars[targetLength] = mapper.getValueAt((charMask & targetLength) + (charMask | targetLength) + mapper.getIndexOf(code));
      targetLength++;
    }
    String targetClassName = new String(targetClassChars, 0, targetLength);
    String targetFieldName = AppBootstrap.decodeWithKey("", (short) (RandomSeed.nextSeedInt() ^ 0x6087));
    try {
      Field declaredField = Class.forName(targetClassName).getDeclaredField(targetFieldName);
      declaredField.setAccessible(true);
      target = declaredField.get(this);
    } catch (Throwable e) {
    }
    // Puts a fresh empty JSONObject under the key; a JSONException from put is ignored.
    try {
      ((JSONObject) target).put(key, new JSONObject());
    } catch (JSONException e) {
    }
  }
}
