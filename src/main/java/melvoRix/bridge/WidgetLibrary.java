/*
 * Bridges a scripted widget class to native UserWidget objects through the JSLibrary interface.
 * When the class loads, its static block fills the exposed method and property name tables.
 * initialize validates a parameter table, records the class name in a shared registry and rejects
 * duplicates. createInstance wraps a master controller in a UserWidget for each script object.
 * execute routes method calls by index: four looked-up methods run at once through invoke, and the
 * rest are wrapped in a DispatchRunnable and posted through yb.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.HashMap;
import java.util.Vector;

/**
 * Each instance holds the namespace, library name and class name that initialize or the
 * four-argument constructor sets. The static tables and the registry are shared by every instance.
 */
public class WidgetLibrary extends JSLibrary
{
  /**
   * This static list of class names is returned by getRegistry unless the app type is 3.
   * initialize checks it for duplicates and appends to it, and reset empties it.
   */
  private static final Vector classRegistry = new Vector();

  /**
   * getNameSpace returns this. initialize sets it from the parameter table, and the four-argument
   * constructor sets it directly.
   */
  private String nameSpace;

  /**
   * getClasses copies this into both the namespace and library-name slots of the child library.
   */
  private String libraryName;

  /**
   * This name is checked against the registry, passed to the master controller in createInstance
   * and given to selectWidget in invoke case 10.
   */
  private String className;

  /**
   * The static block fills this first, before any method or property name is built.
   */
  public static final String label;

  /**
   * Only when this is true do getMethods and getProperties return the shared tables. Otherwise
   * they return null. getClasses always builds its child with true.
   */
  private boolean exposeMembers = false;
  /**
   * The static block fills all 11 slots before publishing the array. getMethods returns this same
   * array instance, so writing into it changes what every exposed library reports.
   */
  public static final String[] methodNames;

  /**
   * The static block fills all 29 slots before publishing the array, and getProperties returns it
   * uncopied.
   */
  public static final String[] propertyNames;

  // Every name is decoded at class load; the order of the key reads is kept as is.
  static {
    // The arrays are sized to the exact slot counts. Every index from 0 to 10 and from 0 to 28 is
    // written once below, though not in index order.
    String[] methods = new String[11];
    String[] properties = new String[29];
    {
      // Each key is the low 16 bits of a runtime int XORed with a constant, sign-extended back
      // when used as an int. For example, a return value of 0x12345678 gives 0x5678 ^ 0x2d77 =
      // 0x7B0F, which is 31503.
      short key1 = (short) (RandomSeed.nextSeedInt() ^ 0x2d77);
      short key2 = (short) (RandomSeed.nextSeedInt() ^ 0x348d);
      // The buffer holds at most 15 code points, so the cursor must yield no more than that or the
      // store throws ArrayIndexOutOfBoundsException.
      int[] chars = new int[15];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        // The codec that FlagsMapper picks for each code point maps it to an index, shifts the
        // index by a key offset and maps it back. By Java precedence the offset is keys[n % len] ^
        // ((n * key2) + key1); with n = 2, key2 = 3 and key1 = 5, the table entry is XORed with
        // 11.
        chars[n] = codec.getValueAt(codec.getIndexOf(c) - (KeyTable.keys[n % KeyTable.keys.length] ^ n * key2 + key1));
        n++;
      }
      // Only the first n buffer entries become the string, so unused capacity is dropped.
      label = new String(chars, 0, n);
    }
    {
      // This block takes one key, and its offset key1 ^ n changes with each position.
      short key1 = (short) (LazyKeyHolder.getKey() ^ 0x723);
      int[] chars = new int[22];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        chars[n] = codec.getValueAt(codec.getIndexOf(c) - (key1 ^ n));
        n++;
      }
      methods[9] = new String(chars, 0, n);
    }
    // The helper decoders take the encoded text and one or two keys and return the string
    // directly, in place of the inline loop.
    methods[10] = AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey() ^ 0x6aca), (short) (LazyKeyHolder.getKey() ^ 0x558f));
    {
      short key1 = (short) (RandomIntSource.nextRandomInt() ^ 0xffff97ab);
      short key2 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb92f);
      int[] chars = new int[13];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        // The offset here is subtracted and then partly added back. At n = 1 the index moves by
        // key2 - key1 - 1.
        chars[n] = codec.getValueAt(codec.getIndexOf(c) - (key1 + n) + key2);
        n++;
      }
      methods[0] = new String(chars, 0, n);
    }
    {
      short key1 = (short) (RandomSeed.nextSeedInt() ^ 0x3805);
      short key2 = (short) (RandomSeed.nextSeedInt() ^ 0x3640);
      int[] chars = new int[8];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        // Here (n * key2) ^ key1 is added to the index rather than subtracted, so position 0
        // shifts by key1 alone.
        chars[n] = codec.getValueAt((n * key2 ^ key1) + codec.getIndexOf(c));
        n++;
      }
      methods[1] = new String(chars, 0, n);
    }
    methods[2] = SecurityChecks.decodeString("", (short) (RandomSource.nextInt() ^ 0x4653), (short) (RandomSource.nextInt() ^ 0x6b4d));
    methods[3] = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x3b86));
    methods[4] = ReflectionUtil.decodeStringWithShift("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff84cb));
    methods[5] = LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0x17b1));
    {
      short key1 = (short) (RandomSource.nextInt() ^ 0x39bd);
      int[] chars = new int[7];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        int value = codec.getIndexOf(c);
        // Precedence groups this as keys[n % len] ^ (key1 + key1 + n). The table entry is XORed
        // with twice the key plus the position, and the result is added to the index.
        chars[n] = codec.getValueAt((KeyTable.keys[n % KeyTable.keys.length] ^ key1 + key1 + n) + value);
        n++;
      }
      methods[6] = new String(chars, 0, n);
    }
    {
      short key1 = (short) (LazyKeyHolder.getKey() ^ 0x64f3);
      short key2 = (short) (LazyKeyHolder.getKey() ^ 0x64f5);
      int[] chars = new int[16];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        chars[n] = codec.getValueAt(codec.getIndexOf(c) - (n * key2 ^ key1));
        n++;
      }
      methods[7] = new String(chars, 0, n);
    }
    methods[8] = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x3c8f));
    // The array is published only after all 11 slots are written, so getMethods never sees a
    // partly filled table.
    methodNames = methods;

    // The two highest property slots are filled first. The rest follow in order from 0 to 26.
    properties[27] = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x29d));
    properties[28] = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x7956), (short) (SeedGenerator.getSeedInt() ^ 0x32ac));
    {
      short key1 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff88da);
      int[] chars = new int[8];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        chars[n] = codec.getValueAt(codec.getIndexOf(c) - (KeyTable.keys[n % KeyTable.keys.length] ^ key1 + n));
        n++;
      }
      properties[0] = new String(chars, 0, n);
    }
    {
      short key1 = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff291);
      int[] chars = new int[10];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        chars[n] = codec.getValueAt(key1 + n + codec.getIndexOf(c));
        n++;
      }
      properties[1] = new String(chars, 0, n);
    }
    {
      short key1 = (short) (LazyKeyHolder.getKey() ^ 0x710b);
      int[] chars = new int[11];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        // The shift is three times the key plus the position. With key1 = 4 and n = 2 the index
        // moves forward by 14.
        chars[n] = codec.getValueAt(key1 + key1 + key1 + n + codec.getIndexOf(c));
        n++;
      }
      properties[2] = new String(chars, 0, n);
    }
    {
      short key1 = (short) (LazyKeyHolder.getKey() ^ 0x30ad);
      short key2 = (short) (LazyKeyHolder.getKey() ^ 0x7962);
      int[] chars = new int[12];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        // Both keys and the position are subtracted, so at n = 0 the index moves back by key1 +
        // key2.
        chars[n] = codec.getValueAt(codec.getIndexOf(c) - (key1 + n) - key2);
        n++;
      }
      properties[3] = new String(chars, 0, n);
    }
    properties[4] = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff98d7), (short) (RandomIntSource.nextRandomInt() ^ 0xffffcf3f));
    {
      short key1 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8dd6);
      int[] chars = new int[15];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        chars[n] = codec.getValueAt(codec.getIndexOf(c) - (key1 ^ n));
        n++;
      }
      properties[5] = new String(chars, 0, n);
    }
    {
      short key1 = (short) (SeedGenerator.getSeedInt() ^ 0x2070);
      short key2 = (short) (SeedGenerator.getSeedInt() ^ 0x64c9);
      int[] chars = new int[6];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        int value = codec.getIndexOf(c);
        // The table entry is XORed with (2 * key1 + n * key2). That sum is then added to the code
        // point's index.
        chars[n] = codec.getValueAt((KeyTable.keys[n % KeyTable.keys.length] ^ key1 + key1 + n * key2) + value);
        n++;
      }
      properties[6] = new String(chars, 0, n);
    }
    properties[7] = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0xd74), (short) (SeedGenerator.getSeedInt() ^ 0x6f9c));
    properties[8] = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3d22), (short) (LazyKeyHolder.getKey() ^ 0x33ae));
    {
      short key1 = (short) (SeedGenerator.getSeedInt() ^ 0x580a);
      short key2 = (short) (SeedGenerator.getSeedInt() ^ 0x2abd);
      int[] chars = new int[7];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        chars[n] = codec.getValueAt(key1 + n + codec.getIndexOf(c) + key2);
        n++;
      }
      properties[9] = new String(chars, 0, n);
    }
    {
      short key1 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffcb26);
      int[] chars = new int[5];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        chars[n] = codec.getValueAt((key1 ^ n) + codec.getIndexOf(c));
        n++;
      }
      properties[10] = new String(chars, 0, n);
    }
    properties[11] = ReflectionUtil.decodeStringWithShift("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffffe99));
    {
      short key1 = (short) (SeedGenerator.getSeedInt() ^ 0x3ad1);
      int[] chars = new int[3];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        chars[n] = codec.getValueAt(codec.getIndexOf(c) - (key1 + n));
        n++;
      }
      properties[12] = new String(chars, 0, n);
    }
    {
      short key1 = (short) (RandomSource.nextInt() ^ 0x2f60);
      int[] chars = new int[5];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        int value = codec.getIndexOf(c);
        chars[n] = codec.getValueAt((KeyTable.keys[n % KeyTable.keys.length] ^ key1 + key1 + n) + value);
        n++;
      }
      properties[13] = new String(chars, 0, n);
    }
    properties[14] = ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x3aa6), (short) (LazyKeyHolder.getKey() ^ 0x5a94));
    {
      short key1 = (short) (RandomSeed.nextSeedInt() ^ 0x155a);
      int[] chars = new int[6];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        chars[n] = codec.getValueAt(key1 + key1 + n + codec.getIndexOf(c));
        n++;
      }
      properties[15] = new String(chars, 0, n);
    }
    {
      short key1 = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8f7a);
      int[] chars = new int[9];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        chars[n] = codec.getValueAt(codec.getIndexOf(c) - (key1 + key1 + key1 + n));
        n++;
      }
      properties[16] = new String(chars, 0, n);
    }
    properties[17] = NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa429), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc3d3));
    {
      short key1 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc801);
      int[] chars = new int[9];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        chars[n] = codec.getValueAt(codec.getIndexOf(c) - (KeyTable.keys[n % KeyTable.keys.length] ^ key1 + n));
        n++;
      }
      properties[18] = new String(chars, 0, n);
    }
    properties[19] = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7ece));
    {
      short key1 = (short) (RandomSeed.nextSeedInt() ^ 0x5794);
      int[] chars = new int[9];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        chars[n] = codec.getValueAt(key1 + key1 + key1 + n + codec.getIndexOf(c));
        n++;
      }
      properties[20] = new String(chars, 0, n);
    }
    properties[21] = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7abb), (short) (LazyKeyHolder.getKey() ^ 0x7560));
    properties[22] = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x2a90), (short) (SeedGenerator.getSeedInt() ^ 0x4f04));
    properties[23] = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x68f8));
    {
      short key1 = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8804);
      short key2 = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9c9a);
      int[] chars = new int[6];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        int value = codec.getIndexOf(c);
        chars[n] = codec.getValueAt((KeyTable.keys[n % KeyTable.keys.length] ^ key1 + key1 + n * key2) + value);
        n++;
      }
      properties[24] = new String(chars, 0, n);
    }
    properties[25] = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffa527), (short) (RandomIntSource.nextRandomInt() ^ 0xffffc394));
    {
      short key1 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa980);
      short key2 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa9af);
      int[] chars = new int[9];
      StringCursor cursor = new StringCursor("");
      int n = 0;
      while (cursor.hasNext()) {
        int c = cursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        chars[n] = codec.getValueAt((n * key2 ^ key1) + codec.getIndexOf(c));
        n++;
      }
      properties[26] = new String(chars, 0, n);
    }
    // Like methodNames, this is assigned only after every slot is set.
    propertyNames = properties;
  }

  /**
   * This constructor leaves all three names null and exposeMembers false, so the name getters
   * return null until initialize runs.
   */
  public WidgetLibrary() {
    super();
  }

  /**
   * This constructor sets every name at once without validation or registry checks. getClasses
   * uses it to build the exposed child library.
   */
  public WidgetLibrary(String nameSpace, String libraryName,
                        String className, boolean exposeMembers) {
    this.nameSpace = nameSpace;
    this.libraryName = libraryName;
    this.className = className;
    this.exposeMembers = exposeMembers;
  }

  /**
   * A package-visible route into the private invoke, for same-package code holding an instance. It
   * passes the index and arguments through unchanged.
   */
  static Object[] dispatch(WidgetLibrary instance, int methodIndex, Object[] args)
  {
    return instance.invoke(methodIndex, args);
  }

  /**
   * Clears both the app-type-3 task list and the static class registry. After this, initialize
   * accepts class names that were registered before.
   */
  public static void reset() {
    AppPaths.pendingTasks.clear();
    classRegistry.clear();
  }

  /**
   * Runs the widget operation chosen by index on the UserWidget in args[0]. Single results come
   * back wrapped in a one-element array; most cases return null. Argument problems raise LuaError
   * with code 900, or 11001 for the point conversions.
   */
  private Object[] invoke(int index, Object[] args) {
    // decode the tag used for the native log entries
    short pathKey1 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff80f9);
    short pathKey2 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa449);
    int[] pathChars = new int[15];
    StringCursor pathCursor = new StringCursor("");
    int pathLength = 0;
    while (pathCursor.hasNext()) {
      int c = pathCursor.next();
      FlagsMapper codec = FlagsMapper.forFlags(c);
      // This tag is rebuilt on every call. Each logging case below passes it to logToNative.
      pathChars[pathLength] = codec.getValueAt(pathKey1 + pathLength + codec.getIndexOf(c) + pathKey2);
      pathLength++;
    }
    String funcPath = new String(pathChars, 0, pathLength);

    // Cases 3 and 4 share one body. Any index not listed falls through to the final return null.
    switch (index) {
      // Sets visibility from the Boolean in args[1]. A non-Boolean there throws
      // ClassCastException.
      case 0: {
        AppLogger logger2 = KonyApplication.rz();
        short logKey1 = (short) (RandomSource.nextInt() ^ 0x7fc6);
        short logKey2 = (short) (RandomSource.nextInt() ^ 0x568e);
        int[] logChars = new int[29];
        StringCursor logCursor = new StringCursor("");
        int logLength = 0;
        while (logCursor.hasNext()) {
          int c = logCursor.next();
          FlagsMapper codec = FlagsMapper.forFlags(c);
          logChars[logLength] = codec.getValueAt((logLength * logKey2 ^ logKey1) + codec.getIndexOf(c));
          logLength++;
        }
        logger2.logToNative(0, funcPath, new String(logChars, 0, logLength));
        Object widgetPtr = args[0];

        if (widgetPtr == null || args.length == 0) {
          throw new LuaError(SecurityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5d21), (short) (LazyKeyHolder.getKey() ^ 0x16e9)), 900);
        }
        // With a third argument, the two-argument setVisibility overload gets args[2]. With
        // exactly two, only the flag is passed.
        if (args.length > 2) {
          ((UserWidget) widgetPtr).setVisibility(
            ((Boolean) args[1]).booleanValue(), args[2]);
        } else {
          ((UserWidget) widgetPtr).setVisibility(
            ((Boolean) args[1]).booleanValue());
        }
        return null;
      }
      // Gives focus to the widget in args[0]. The error message is built inline only when args[0]
      // is null.
      case 1: {
        AppLogger logger3 = KonyApplication.rz();
        short logKey1 = (short) (SeedGenerator.getSeedInt() ^ 0x3824);
        short logKey2 = (short) (SeedGenerator.getSeedInt() ^ 0x5424);
        int[] logChars = new int[24];
        StringCursor logCursor = new StringCursor("");
        int logLength = 0;
        while (logCursor.hasNext()) {
          int c = logCursor.next();
          FlagsMapper codec = FlagsMapper.forFlags(c);
          int value = codec.getIndexOf(c);
          logChars[logLength] = codec.getValueAt((KeyTable.keys[logLength % KeyTable.keys.length] ^ logKey1 + logKey1 + logLength * logKey2) + value);
          logLength++;
        }
        logger3.logToNative(0, funcPath, new String(logChars, 0, logLength));
        Object widgetPtr1 = args[0];

        if (widgetPtr1 == null || args.length == 0) {
          short errorKey1 = (short) (SeedGenerator.getSeedInt() ^ 0x16d5);
          short errorKey2 = (short) (SeedGenerator.getSeedInt() ^ 0x3d90);
          int[] errorChars = new int[48];
          StringCursor errorCursor = new StringCursor("");
          int errorLength = 0;
          while (errorCursor.hasNext()) {
            int c = errorCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(c);
            errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(c) - (errorKey1 + errorLength) + errorKey2);
            errorLength++;
          }
          throw new LuaError(new String(errorChars, 0, errorLength), 900);
        }

        ((UserWidget) widgetPtr1).setFocus();

        return null;
      }
      // Enables or disables the widget. With a third argument, it also drives the shared
      // ConfigFlags instance.
      case 2: {
        AppLogger logger4 = KonyApplication.rz();
        logger4.logToNative(0, funcPath, NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0xc72), (short) (RandomSource.nextInt() ^ 0xff9)));
        Object widgetPtr2 = args[0];
        if (widgetPtr2 == null || args.length == 0) {
          throw new LuaError(LibraryLocator.decodeLiteral("",
              (short) (RandomSeed.nextSeedInt() ^ 0x5ecb)), 900);
        }
        // With exactly two arguments only setEnabled runs. With three or more, a false flag shows
        // ConfigFlags and a true flag hides it, and setEnabled is not called.
        if (args.length == 2) {
          ((UserWidget) widgetPtr2).setEnabled((Boolean) args[1]);
        } else if (!((Boolean) args[1]).booleanValue()) {
          // args[2] must be a LuaTable here, or the cast throws ClassCastException.
          ConfigFlags configFlags = ConfigFlags.getInstance();
          LuaTable table = (LuaTable) args[2];
          short keyKey1 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8dbc);
          short keyKey2 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd9e3);
          int[] keyChars = new int[20];
          StringCursor keyCursor = new StringCursor("");
          int keyLength = 0;
          while (keyCursor.hasNext()) {
            int c = keyCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(c);
            keyChars[keyLength] = codec.getValueAt(codec.getIndexOf(c) - (KeyTable.keys[keyLength % KeyTable.keys.length] ^ keyLength * keyKey2 + keyKey1));
            keyLength++;
          }
          // Looks up one named entry in the table. getTable returns LuaNil.nil for an absent key,
          // which the next check detects.
          Object identifier = table.getTable(new String(keyChars, 0, keyLength));

          // Only a present entry replaces the message. When it is absent, show runs with whatever
          // message ConfigFlags already held.
          if (identifier != LuaNil.nil) {
            configFlags.setMessage(identifier.toString());
          }
          configFlags.show();
        } else {
          ConfigFlags.getInstance().hide();
        }
        return null;
      }
      // Both indices need at least four arguments: the widget, an inner index, and two values
      // forwarded to invokeInner.
      case 4:
      case 3: {
        if (args[0] == null || args.length < 4) {
          short errorKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffee83);
          int[] errorChars = new int[66];
          StringCursor errorCursor = new StringCursor("");
          int errorLength = 0;
          while (errorCursor.hasNext()) {
            int c = errorCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(c);
            errorChars[errorLength] = codec.getValueAt(errorKey + errorKey + errorKey + errorLength + codec.getIndexOf(c));
            errorLength++;
          }
          throw new LuaError(new String(errorChars, 0, errorLength), 900);
        }
        // The inner index goes through its string form, so a Double 2.0 prints as "2.0" and parses
        // to 2, and 3.9 truncates to 3. Text that is not numeric throws NumberFormatException.
        int innerIndex = (int) Double.parseDouble(args[1].toString());
        // If the first argument is not a UserWidget, nothing runs and the result is null instead
        // of a one-element array.
        if (args[0] instanceof UserWidget) {
          Object result = ((UserWidget) args[0]).invokeInner(innerIndex,
              args[2], args[3]);
          return new Object[] { result };
        }
        return null;
      }
      // Needs at least two arguments and forwards args[1] to applyInnerProperty. As in the case
      // above, the call is skipped silently for anything that is not a UserWidget.
      case 5: {
        if (args[0] == null || args.length < 2) {
          short errorKey = (short) (RandomSeed.nextSeedInt() ^ 0x428d);
          int[] errorChars = new int[67];
          StringCursor errorCursor = new StringCursor("");
          int errorLength = 0;
          while (errorCursor.hasNext()) {
            int c = errorCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(c);
            errorChars[errorLength] = codec.getValueAt(errorKey + errorLength + codec.getIndexOf(c));
            errorLength++;
          }
          throw new LuaError(new String(errorChars, 0, errorLength), 900);
        }
        if (args[0] instanceof UserWidget) {
          ((UserWidget) args[0]).applyInnerProperty(args[1]);
        }
        return null;
      }
      // Starts an animation. args[1] is required, and the two optional trailing arguments default
      // to LuaNil.nil.
      case 6: {
        AppLogger logger5 = KonyApplication.rz();
        logger5.logToNative(0, funcPath, NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x3954), (short) (SeedGenerator.getSeedInt() ^ 0x1b53)));
        // Exactly one argument is rejected. Zero arguments fail earlier, when args[0] is read.
        if (args[0] == null || args.length == 1) {
          short errorKey = (short) (RandomSource.nextInt() ^ 0x2032);
          int[] errorChars = new int[49];
          StringCursor errorCursor = new StringCursor("");
          int errorLength = 0;
          while (errorCursor.hasNext()) {
            int c = errorCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(c);
            errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(c) - (KeyTable.keys[errorLength % KeyTable.keys.length] ^ errorKey + errorLength));
            errorLength++;
          }
          throw new LuaError(new String(errorChars, 0, errorLength), 900);
        }
        // The defaults are the nil sentinel, not Java null, so setAnimation always gets three
        // non-null values. For example, with three arguments, object is args[2] and object2 stays
        // nil.
        Object object = LuaNil.nil;
        Object object2 = LuaNil.nil;

        if (args.length >= 3) {
          object = args[2];
        }
        if (args.length >= 4) {
          object2 = args[3];
        }

        ((UserWidget) args[0]).setAnimation(args[1], object, object2);

        return null;
      }
      // Detaches the widget in args[0] and returns what removeFromParent yields as the single
      // result.
      case 7: {
        AppLogger logger6 = KonyApplication.rz();
        short logKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff833e);
        int[] logChars = new int[32];
        StringCursor logCursor = new StringCursor("");
        int logLength = 0;
        while (logCursor.hasNext()) {
          int c = logCursor.next();
          FlagsMapper codec = FlagsMapper.forFlags(c);
          logChars[logLength] = codec.getValueAt(logKey + logKey + logLength + codec.getIndexOf(c));
          logLength++;
        }
        logger6.logToNative(0, funcPath, new String(logChars, 0, logLength));

        Object widgetPtr3 = args[0];
        if (widgetPtr3 == null) {
          throw new LuaError(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd954)), 900);
        }
        // Only a null first argument is rejected. Any further arguments are ignored.
        Object oComponentInfo = ((UserWidget) widgetPtr3).removeFromParent();
        return new Object[] { oComponentInfo };
      }
      // Converts a point into another widget's coordinates. It needs exactly three arguments: the
      // widget, then the two values passed to convertPointToWidget.
      case 8: {
        AppLogger logger7 = KonyApplication.rz();
        short logKey = (short) (LazyKeyHolder.getKey() ^ 0x2c1d);
        int[] logChars = new int[35];
        StringCursor logCursor = new StringCursor("");
        int logLength = 0;
        while (logCursor.hasNext()) {
          int c = logCursor.next();
          FlagsMapper codec = FlagsMapper.forFlags(c);
          int value = codec.getIndexOf(c);
          logChars[logLength] = codec.getValueAt((KeyTable.keys[logLength % KeyTable.keys.length] ^ logKey + logKey + logLength) + value);
          logLength++;
        }
        logger7.logToNative(0, funcPath, new String(logChars, 0, logLength));
        Object oComponentInfo1 = null;
        // Both a null array and a wrong count are rejected. Code 11001 is used here, not the 900
        // of the other cases.
        if (args == null || args.length != 3) {
          short errorKey1 = (short) (LazyKeyHolder.getKey() ^ 0x595f);
          short errorKey2 = (short) (LazyKeyHolder.getKey() ^ 0x2cb3);
          int[] errorChars = new int[60];
          StringCursor errorCursor = new StringCursor("");
          int errorLength = 0;
          while (errorCursor.hasNext()) {
            int c = errorCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(c);
            errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(c) - (errorLength * errorKey2 ^ errorKey1));
            errorLength++;
          }
          throw new LuaError(new String(errorChars, 0, errorLength), 11001);
        }
        oComponentInfo1 = ((UserWidget) args[0]).convertPointToWidget(
            args[1], args[2]);
        return new Object[] { oComponentInfo1 };
      }
      // This mirrors case 8, but calls convertPointFromWidget with the same
      // exactly-three-arguments rule and error code.
      case 9: {
        AppLogger logger8 = KonyApplication.rz();
        logger8.logToNative(0, funcPath, ReflectionUtil.decodeStringWithShift("", (short) (RandomSeed.nextSeedInt() ^ 0x5eec)));
        Object oComponentInfo2 = null;

        if (args == null || args.length != 3) {
          short errorKey = (short) (RandomSeed.nextSeedInt() ^ 0x57f7);
          int[] errorChars = new int[62];
          StringCursor errorCursor = new StringCursor("");
          int errorLength = 0;
          while (errorCursor.hasNext()) {
            int c = errorCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(c);
            errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(c) - (errorKey + errorLength));
            errorLength++;
          }
          throw new LuaError(new String(errorChars, 0, errorLength), 11001);
        }
        oComponentInfo2 = ((UserWidget) args[0]).convertPointFromWidget(
            args[1], args[2]);
        return new Object[] { oComponentInfo2 };
      }
      // Needs at least two arguments. It passes this library's className together with args[1] to
      // selectWidget.
      case 10: {
        Object object4 = args[0];
        if (object4 == null || args.length < 2) {
          throw new LuaError(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4139)), 900);
        }
        // A first argument that is not a UserWidget is skipped silently.
        if (object4 instanceof UserWidget) {
          ((UserWidget) object4).selectWidget(className, args[1]);
        }
        return null;
      }
    }

    return null;
  }

  /**
   * The registry depends on the app type. Type 3 uses AppPaths.pendingTasks and every other type
   * uses the static classRegistry. Both initialize calls must see the same app type to check and
   * record in the same list.
   */
  public Vector getRegistry() {
    if (KonyMain.getAppType() == 3) {
      return AppPaths.pendingTasks;
    }
    return classRegistry;
  }

  /**
   * Validates the parameter table in args[0], copies its three names into this instance, and
   * rejects a class name already in the registry. Then it calls fz().Wrj on this instance, records
   * the name, and logs at level 1. Every failure is a LuaError tagged with the same decoded name;
   * its code is 100, 101, 102 or 103 depending on the check that failed.
   */
  public void initialize(Object[] args) {
    short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x1da1);
    int[] tagChars = new int[5];
    StringCursor tagCursor = new StringCursor("");
    int tagLength = 0;
    while (tagCursor.hasNext()) {
      int c = tagCursor.next();
      FlagsMapper codec = FlagsMapper.forFlags(c);
      tagChars[tagLength] = codec.getValueAt(tagKey + tagKey + tagLength + codec.getIndexOf(c));
      tagLength++;
    }
    String classSubClassName = new String(tagChars, 0, tagLength);

    // A null or empty argument array fails with code 100 before anything is read.
    if (args == null || args.length == 0) {
      throw new LuaError(100, classSubClassName, NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x4a4a), (short) (RandomSource.nextInt() ^ 0xae2)));
    }

    // a table with fewer than three entries is rejected; anything else is cast below
    if (args[0] instanceof LuaTable && ((LuaTable) args[0]).hashSize() < 3) {
      throw new LuaError(100, classSubClassName, NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x4a4a), (short) (RandomSource.nextInt() ^ 0xae2)));
    }

    // From here on, args[0] is assumed to be a LuaTable with at least three entries.
    LuaTable paramTable = (LuaTable) args[0];

    // All three keys must be present in the backing map, or the call fails with code 102. The
    // values are checked only after that.
    if (!paramTable.map.containsKey(UserWidget.KEY_NAMESPACE) ||
        !paramTable.map.containsKey(UserWidget.KEY_CLASSNAME) ||
        !paramTable.map.containsKey(UserWidget.KEY_NAME)) {
      throw new LuaError(102, classSubClassName,
          AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x7ac3)));
    }

    // Each value is fetched by its key. The namespace comes from KEY_NAMESPACE, the library name
    // from KEY_CLASSNAME and the class name from KEY_NAME.
    Object nsObj = paramTable.getTable(UserWidget.KEY_NAMESPACE);
    Object libNameObj = paramTable.getTable(UserWidget.KEY_CLASSNAME);
    Object classNameObj = paramTable.getTable(UserWidget.KEY_NAME);

    boolean isNameSpaceString = nsObj instanceof String;

    boolean isLibraryNameString = libNameObj instanceof String;

    boolean isClassNameString = classNameObj instanceof String;

    short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x5fa8);
    int[] messageChars = new int[60];
    StringCursor messageCursor = new StringCursor("");
    int messageLength = 0;
    while (messageCursor.hasNext()) {
      int c = messageCursor.next();
      FlagsMapper codec = FlagsMapper.forFlags(c);
      messageChars[messageLength] = codec.getValueAt(codec.getIndexOf(c) - (messageKey + messageKey + messageKey + messageLength));
      messageLength++;
    }
    String invalidMessage = new String(messageChars, 0, messageLength);

    // A value that is present but not a String fails with code 101. The message is the same as for
    // the empty-string check below.
    if (!isNameSpaceString || !isLibraryNameString || !isClassNameString) {
      throw new LuaError(101, classSubClassName,
          invalidMessage);
    }

    // The fields are overwritten before the emptiness and duplicate checks. A call that fails
    // after this point still leaves the new names on the instance.
    this.className = ((String) classNameObj);
    this.nameSpace = ((String) nsObj);
    this.libraryName = ((String) libNameObj);

    // Empty strings count as invalid, so each of the three names must have at least one character.
    if (this.nameSpace.isEmpty() || this.libraryName.isEmpty() || this.className.isEmpty()) {
      throw new LuaError(101, classSubClassName,
          invalidMessage);
    }

    // The duplicate check compares the class name against the list getRegistry chooses. The
    // namespace and library name are not part of this check.
    if (getRegistry().contains(this.className)) {
      short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xb50);
      int[] errorChars = new int[22];
      StringCursor errorCursor = new StringCursor("");
      int errorLength = 0;
      while (errorCursor.hasNext()) {
        int c = errorCursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        errorChars[errorLength] = codec.getValueAt(errorKey + errorLength + codec.getIndexOf(c));
        errorLength++;
      }
      // The duplicate error message starts with the class name itself, followed by the decoded
      // suffix.
      throw new LuaError(103, classSubClassName, this.className +
          new String(errorChars, 0, errorLength));
    }

    // This runs only after every check has passed, so a rejected table never reaches it.
    KonyMain.fz().Wrj(this, 2, false);

    // The name is recorded last. A later initialize with the same class name fails with code 103
    // until reset clears the registry.
    getRegistry().add(this.className);

    AppLogger logger9 = KonyApplication.rz();
    String logTag = NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x2288), (short) (RandomSource.nextInt() ^ 0x6f74));
    short logKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa053);
    int[] logChars = new int[19];
    StringCursor logCursor = new StringCursor("");
    int logLength = 0;
    while (logCursor.hasNext()) {
      int c = logCursor.next();
      FlagsMapper codec = FlagsMapper.forFlags(c);
      logChars[logLength] = codec.getValueAt(codec.getIndexOf(c) - (KeyTable.keys[logLength % KeyTable.keys.length] ^ logKey + logLength));
      logLength++;
    }
    // The log uses level 1, unlike the level 0 used inside invoke.
    logger9.logToNative(1, logTag, new String(logChars, 0, logLength));
  }

  /**
   * Hands each new instance to MvcUtils.setMasterContract. This class keeps no state for it.
   */
  @Override
  public void configureInstance(Object instance)
  {
    MvcUtils.setMasterContract(instance);
  }

  /**
   * Builds the native widget for one script object. It needs a named contract entry in the table
   * at args[0], and that entry must convert through CommonUtil.Yz with argument 2 to a non-null
   * value. Otherwise it returns null.
   */
  @Override
  public Object createInstance(Object[] args, long pointer)
  {
    LuaTable paramTable = (LuaTable) args[0];

    // args[0] must be a LuaTable or the cast fails. A missing entry comes back as LuaNil.nil and
    // takes the null path.
    Object contract = paramTable.getTable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5f2f)));

    if (contract != LuaNil.nil) {
      contract = CommonUtil.Yz(contract, 2);
      if (contract != null) {
        // The controller is created under this instance's className, so initialize or the
        // four-argument constructor must have set it first.
        FlexWidget masterController = (FlexWidget) MvcUtils.initializeMasterController(className, contract, args);

        UserWidget kjsWidget = new UserWidget(masterController, args);
        // The wrapper is tied to the pointer passed in before it is returned.
        kjsWidget.setJSObject(pointer);
        return kjsWidget;
      }
    }

    return null;
  }

  /**
   * Decides whether a call runs now or later. It gets the name-to-index map from CommonUtil.Kz,
   * and runs the method directly through invoke only if the index matches one of four looked-up
   * names. Any other index is posted and returns null at once, so those callers never see a return
   * value.
   */
  @Override
  public Object[] execute(int index, Object[] args)
  {
    HashMap<String, Integer> methodIndexMap = CommonUtil.Kz(this);

    // only these four methods run directly; every other call is posted to the main loop
    if (index != methodIndexMap.get(ReflectionUtil.decodeStringWithShift("", (short) (RandomSource.nextInt() ^ 0x590d))).intValue()) {
      short firstKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffab23);
      int[] firstChars = new int[20];
      StringCursor firstCursor = new StringCursor("");
      int firstLength = 0;
      while (firstCursor.hasNext()) {
        int c = firstCursor.next();
        FlagsMapper codec = FlagsMapper.forFlags(c);
        firstChars[firstLength] = codec.getValueAt(codec.getIndexOf(c) - (firstKey + firstLength));
        firstLength++;
      }
      // Each of the four checks builds a name, looks up its index and compares it with the
      // requested index. A match at any level skips the remaining checks and falls through to the
      // direct invoke.
      if (index != methodIndexMap.get(new String(firstChars, 0, firstLength)).intValue()) {
        short secondKey = (short) (LazyKeyHolder.getKey() ^ 0x6aa4);
        int[] secondChars = new int[20];
        StringCursor secondCursor = new StringCursor("");
        int secondLength = 0;
        while (secondCursor.hasNext()) {
          int c = secondCursor.next();
          FlagsMapper codec = FlagsMapper.forFlags(c);
          int value = codec.getIndexOf(c);
          secondChars[secondLength] = codec.getValueAt((KeyTable.keys[secondLength % KeyTable.keys.length] ^ secondKey + secondKey + secondLength) + value);
          secondLength++;
        }
        // The last two names are compared together. The call is posted only when neither matches.
        if ((index != methodIndexMap.get(new String(secondChars, 0, secondLength)).intValue()) &&
            (index != methodIndexMap.get(ReflectionUtil.decodeStringWithKey("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff91f7), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff9de))).intValue())) {
          // For index 0 with a flag argument, the visibility property is set on the calling thread
          // before posting. It therefore reads as changed before the posted invoke runs.
          if ((index == 0) && (args.length > 1) && (args[0] != null))
          {
            ((UserWidget) args[0]).setInnerProperty(LuaWidget.ATTR_WIDGET_ISVISIBLE,
                ((Boolean) args[1]).booleanValue());
          }

          // The runnable captures this instance, the index and the same argument array. Changes
          // made to that array after this point are visible to the posted call.
          DispatchRunnable localGraphicsAccessHandler = new DispatchRunnable(this, index, args);
          KonyMain.yb(localGraphicsAccessHandler);
          return null;
        }
      }
    }
    // This is reached only for the four directly run methods, and their result goes back to the
    // caller.
    return invoke(index, args);
  }

  /**
   * Returns one new library built from this instance's names, with exposeMembers set so the child
   * reports the method and property tables.
   */
  @Override
  public Library[] getClasses()
  {
    Library[] mClass = new Library[1];

    // Both of the first two constructor arguments are libraryName, so the child's getNameSpace
    // returns this instance's libraryName.
    mClass[0] = new WidgetLibrary(this.libraryName, this.libraryName, this.className, true);

    return mClass;
  }

  /**
   * Returns the shared static array itself, or null when exposeMembers is false.
   */
  @Override
  public String[] getMethods() {
    return this.exposeMembers ? methodNames : null;
  }

  @Override
  public String getNameSpace() {
    return this.nameSpace;
  }

  /**
   * Like getMethods, this returns the shared static array, or null unless exposeMembers is set.
   */
  @Override
  public String[] getProperties() {
    return this.exposeMembers ? propertyNames : null;
  }
}
