/*
 * Static helpers that read values from outside the class: a static field found by reflection and
 * compared with an expected string, the lines of a file parsed into ParsedSpec entries, and the
 * numeric names of a directory's children. Each path, class and field name is computed at call
 * time from short keys derived from LazyKeyHolder, RandomIntSource, SeedGenerator or
 * RuntimeKeyCache. The seeds array is filled once on class load from ReflectiveLoader.readLong.
 */
package melvoRix.bridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ResourceScanner {
  public static long[] seeds;

  static {
    // Runs on first class initialization; a throw from readLong fails initialization of the class.
    seeds = initSeeds();
  }

  public static boolean matchesFieldValue() {
    int t0 = SeedGenerator.getSeedInt();
    // (~t0 | c) & (t0 | ~c) is the XNOR of t0 and c, then XORed with a getKey value to form the
    // decode key.
    t0 = (~t0 | 0xB2D9C7FA) & (0x4D263805 | t0);
    int t1 = LazyKeyHolder.getKey();
    String expected = AppBootstrap.decodeWithKey("", (short)(t0 & ~t1 | ~t0 & t1));

    short keyA = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFF8FAE);
    int t5 = RuntimeKeyCache.getCachedKeyInt();
    short keyB = (short)(~t5 & ~0x2B7E | 0x2B7E & t5);
    String className = NativeUtils.decodeString("", keyA, keyB);

    t0 = RandomIntSource.nextRandomInt();
    t0 = (~t0 | 0x1E134388) & (0xE1ECBC77 | t0);
    t5 = SeedGenerator.getSeedInt();
    // (~t0 | ~t5) & (t5 | t0) is t0 XOR t5.
    short keyC = (short)((~t0 | ~t5) & (t5 | t0));

    short keyD = (short)(SeedGenerator.getSeedInt() ^ 0x2DC9);

    int[] chars = new int[2];
    int n = 0;
    for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); ) {
      int c = cursor.nextValue();
      FlagsMapper flags = FlagsMapper.forFlags(c);
      int index = flags.getIndexOf(c);
      // KeyTable.values is cycled by position, so it must be non-empty or the modulo throws
      // ArithmeticException.
      short k = KeyTable.values[n % KeyTable.values.length];
      // n * keyD + keyC, added bit by bit
      int x = n * keyD;
      int y = keyC;
      while (y != 0) {
        int sum = x ^ y;
        y = (x & y) << 1;
        x = sum;
      }
      // (~k & x | ~x & k) is k XOR x, so each index moves back by the table entry XOR (n * keyD +
      // keyC).
      chars[n] = flags.getValueAt(index - (~k & x | ~x & k));
      n += 1;
    }
    String fieldName = new String(chars, 0, n);

    Object value = null;
    try {
      Class<?> cls = Class.forName(className);
      Field field = cls.getDeclaredField(fieldName);
      field.setAccessible(true);
      value = field.get(null);
    } catch (Throwable ignored) {
    }
    // Calling equals on the expected string makes a null value, from any failed lookup, simply
    // return false.
    return expected.equals(value);
  }

  public static List<ParsedSpec> readEntries() throws IOException {
    int t0 = RandomIntSource.nextRandomInt();
    t0 = (0xE1ECD9D6 | t0) & (~t0 | 0x1E132629);
    int t1 = LazyKeyHolder.getKey();
    // (~t0 | ~t1) & (t1 | t0) is t0 XOR t1.
    short pathKey = (short)((~t0 | ~t1) & (t1 | t0));
    String specPath = NativeUtils.decodeString("", pathKey, (short)(LazyKeyHolder.getKey() ^ 0x6531));
    File specFile = new File(specPath);
    List<ParsedSpec> result = new ArrayList<>();
    // try-with-resources closes both readers even if parsing throws; IOException from opening or
    // reading reaches the caller.
    try (Reader fileReader = new FileReader(specFile);
         BufferedReader reader = new BufferedReader(fileReader)) {
      String line;
      while ((line = reader.readLine()) != null) {
        ParsedSpec spec = new ParsedSpec(line);
        // Entries whose two values satisfy ProtectionUtils.inRange are dropped; every other line
        // becomes one ParsedSpec, in file order.
        if (ProtectionUtils.inRange(spec.valueA, spec.valueB)) continue;
        result.add(spec);
      }
    }
    return result;
  }

  public static List<Integer> listNumericDirs() {
    List<Integer> result = new ArrayList<>();
    int keyA = RuntimeKeyCache.getCachedKeyInt();
    short ka1 = (short)(keyA ^ 0xFFFFB4A3);
    int keyB = RuntimeKeyCache.getCachedKeyInt();
    // ka2 uses the (~a | c) & (a | ~c) form, the XNOR of keyB and 0xFFFF9B0D.
    short ka2 = (short)((~keyB | 0x64F2) & (keyB | 0xFFFF9B0D));
    String dirPath = ProtectionUtils.decodeString("", ka1, ka2);
    File dir = new File(dirPath);
    // listFiles returns null when the path is missing or not a readable directory, which yields an
    // empty list.
    File[] children = dir.listFiles();
    if (children == null) return result;
    for (File child : children) {
      try {
        String name = child.getName();
        // Integer.decode accepts decimal, 0x or # hex and leading-zero octal, so a name like 010
        // gives 8; non-numeric names throw and are skipped.
        Integer value = Integer.decode(name);
        result.add(value.intValue());
      } catch (Exception ignored) {
      }
    }
    return result;
  }

  /**
   * Wraps the single readLong value in a one-element array.
   */
  public static long[] initSeeds() {
    long value = ReflectiveLoader.readLong();
    return new long[] { value };
  }
}
