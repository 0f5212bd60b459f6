/*
 * Bridges Lua calls to Android app shortcuts. Each public method takes Lua values (a LuaTable's
 * list or map part) or no arguments, obtains a ShortcutManager by reflectively invoking a method
 * on the application context, and then sets, enables, disables, removes or lists shortcuts.
 * setQuickActionItems is the only caller of getShortcutInfoList, which turns each table entry into
 * a ShortcutInfo whose Intent targets a class in the app's own package and carries the entry's id
 * and extras. Every public method routes all throwables, including the LuaError values it raises
 * for bad arguments, through sneakyRethrow so callers receive them unwrapped. The class keeps no
 * instance state, so calls need no particular order.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.text.TextUtils;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class QuickActionManager {
  public static final String EMPTY_STRING_1 = "";
  public static final String EMPTY_STRING_2 = "";
  public static final String EMPTY_STRING_3 = "";
  public static final String EMPTY_STRING_4 = "";
  public static final String EMPTY_STRING_5 = "";
  public static final String EMPTY_STRING_6 = "";
  public static final String EMPTY_STRING_7 = "";
  public static final String EMPTY_STRING_8 = "";
  public static final String EMPTY_STRING_9 = "";

  /**
   * Converts each LuaTable in the list part of configList into a ShortcutInfo, in list order, and
   * returns them. Entries that are null or not LuaTables are skipped. The first bad entry (too few
   * keys, a rejected image value, an empty id or an empty short label) aborts the whole conversion
   * with LuaError 101, so the caller gets either a list covering every table entry or an
   * exception. The key strings used to read each entry are built once, before the loop, and reused
   * for every entry.
   */
  private ArrayList<ShortcutInfo> getShortcutInfoList(LuaTable configList) throws Throwable {
    ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
    Context appContext = KonyApplication.getAppContext();
    // Only the list field of configList is read here; its map field is never consulted.
    Vector listObjects = configList.list;
    // Key under which each entry's short label is read; it is also the first element of the
    // required-key array.
    String shortLabelKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff91a7));
    short longLabelMask = (short) (LazyKeyHolder.getKey() ^ 0x5846);
    short longLabelOffset = (short) (LazyKeyHolder.getKey() ^ 0x1793);
    int[] longLabelChars = new int[8];
    StringCursor longLabelReader = new StringCursor("");
    int longLabelLength = 0;
    // Builds the long-label key one code point at a time. Each code point from the cursor is
    // located by its FlagsMapper, and the value at that index shifted back by longLabelMask plus
    // the position, and again by longLabelOffset, is stored. The 8-slot array caps the key at 8
    // code points.
    while (longLabelReader.hasNext()) {
      int codePoint = longLabelReader.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      longLabelChars[longLabelLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (longLabelMask + longLabelLength) - longLabelOffset);
      longLabelLength++;
    }
    String longLabelKey = new String(longLabelChars, 0, longLabelLength);
    short idMask = (short) (LazyKeyHolder.getKey() ^ 0xffffd79a);
    short idStep = (short) (LazyKeyHolder.getKey() ^ 0xffff81b8);
    int[] idChars = new int[2];
    StringCursor idReader = new StringCursor("");
    int idLength = 0;
    // Same construction for the id key, but the shift mixes in KeyTable.KEY cycled by position.
    // Because + binds tighter than ^, the shift is KEY[i % KEY.length] ^ (i * idStep + idMask); at
    // i = 0 that is KEY[0] ^ idMask. The 2-slot array caps the result at 2 code points.
    while (idReader.hasNext()) {
      int codePoint = idReader.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      idChars[idLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.KEY[idLength % KeyTable.KEY.length] ^ idLength * idStep + idMask));
      idLength++;
    }
    // every entry must provide at least the short label, long label and id keys
    String[] simpleArray = new String[3];
    String idKey = new String(idChars, 0, idLength);
    simpleArray[0] = shortLabelKey;
    simpleArray[1] = longLabelKey;
    simpleArray[2] = idKey;
    // Arrays.asList returns a fixed-size view. Copying it into an ArrayList gives the list whose
    // size, 3, is the only thing used below.
    List requiredKeys = Arrays.asList(simpleArray);
    ArrayList defaultList = new ArrayList<>(requiredKeys);
    // Entries are handled in index order, so the returned list keeps the table's ordering, and
    // that order reaches addDynamicShortcuts unchanged.
    for (int i = 0; i < configList.size(); i++) {
      Object entry = listObjects.get(i);
      // A null or non-table entry falls through without an error and produces no shortcut.
      if (entry != null && entry instanceof LuaTable) {
        LuaTable luaTableInfo = (LuaTable) entry;
        Object[] tblArray = luaTableInfo.getKeys();
        // Error type shared by every LuaError 101 raised for this entry.
        String cfgErrType = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffe678));
        // Compares only the number of keys with the three required ones. A table with three keys
        // of any names passes here, while a null key array or fewer than three keys fails. Whether
        // the id and short label are really present is checked later, by value.
        if (tblArray == null || tblArray.length < defaultList.size()) {
          short missingKeysMask = (short) (RandomIntSource.nextRandomInt() ^ 0xffffec24);
          int[] missingKeysChars = new int[29];
          StringCursor missingKeysReader = new StringCursor("");
          int missingKeysLength = 0;
          while (missingKeysReader.hasNext()) {
            int codePoint = missingKeysReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            missingKeysChars[missingKeysLength] = mapper.getValueAt(missingKeysMask + missingKeysLength + mapper.getIndexOf(codePoint));
            missingKeysLength++;
          }
          String cfgErrMsg = new String(missingKeysChars, 0, missingKeysLength);
          // Thrown before any shortcut state is touched; the caller has not yet cleared the
          // existing shortcuts.
          throw new LuaError(101, cfgErrType, cfgErrMsg);
        }
        // A fresh Intent for each entry keeps actions and extras from leaking between shortcuts.
        Intent shortcutIntent = new Intent();
        // setClassName(Context, String) takes the package name from the context, so the class
        // named by KonyMain.Rz() must be resolvable inside this app's package.
        shortcutIntent.setClassName(appContext, KonyMain.Rz());
        short iconKeyMask = (short) (LazyKeyHolder.getKey() ^ 0x6c79);
        short iconKeyStep = (short) (LazyKeyHolder.getKey() ^ 0x5569);
        // The 4-slot array caps the icon key at 4 code points. The shift is KEY[i % KEY.length] ^
        // (2 * iconKeyMask + i * iconKeyStep) and is added to the mapper index rather than
        // subtracted.
        int[] iconKeyChars = new int[4];
        StringCursor iconKeyReader = new StringCursor("");
        int iconKeyLength = 0;
        while (iconKeyReader.hasNext()) {
          int codePoint = iconKeyReader.next();
          FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
          int index = mapper.getIndexOf(codePoint);
          iconKeyChars[iconKeyLength] = mapper.getValueAt((KeyTable.KEY[iconKeyLength % KeyTable.KEY.length] ^ iconKeyMask + iconKeyMask + iconKeyLength * iconKeyStep) + index);
          iconKeyLength++;
        }
        // The image value can be absent, an ImageCallbackHelper, or a value that goes through the
        // type check and then actContext.tz. Each case is handled below.
        Object imgData = luaTableInfo.getTable(new String(iconKeyChars, 0, iconKeyLength));
        short logTagMask = (short) (RandomIntSource.nextRandomInt() ^ 0xfffffb43);
        short logTagOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb518);
        int[] logTagChars = new int[12];
        StringCursor logTagReader = new StringCursor("");
        int logTagLength = 0;
        while (logTagReader.hasNext()) {
          int codePoint = logTagReader.next();
          FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
          logTagChars[logTagLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (logTagMask + logTagLength) + logTagOffset);
          logTagLength++;
        }
        // Tag for the native log lines written for this entry: the failed image lookup and the
        // missing long label.
        String logMessage = new String(logTagChars, 0, logTagLength);
        Icon imageIcon;
        // Both Java null and the Lua nil singleton mean "no image", and the shortcut is then built
        // without an icon.
        if (imgData != null && imgData != LuaNil.nil) {
          if (imgData instanceof ImageCallbackHelper) {
            // A bitmap already held by the helper becomes the icon directly, without any resource
            // lookup.
            imageIcon = IconFactory.createIcon(((ImageCallbackHelper) imgData).getBitmap());
          } else {
            // A value for which CommonUtil.Yz(imgData, 2) returns null is rejected with LuaError
            // 101 instead of being ignored, which stops the whole list.
            if (CommonUtil.Yz(imgData, 2) == null) {
              short badImageMask = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff0d3);
              short badImageOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xfffffc3e);
              int[] badImageChars = new int[31];
              StringCursor badImageReader = new StringCursor("");
              int badImageLength = 0;
              while (badImageReader.hasNext()) {
                int codePoint = badImageReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                badImageChars[badImageLength] = mapper.getValueAt(badImageMask + badImageLength + mapper.getIndexOf(codePoint) + badImageOffset);
                badImageLength++;
              }
              String imgLogMsg = new String(badImageChars, 0, badImageLength);
              throw new LuaError(101, cfgErrType, imgLogMsg);
            }
            // The resource lookup needs the current KonyMain instance. When there is none, the
            // shortcut simply gets no icon.
            KonyMain actContext = KonyMain.getActContext();
            if (actContext != null) {
              int resourceId = actContext.tz((String) imgData);
              // Only a positive int from tz is used as a resource id. Zero or a negative value is
              // logged and leaves the icon null, so a failed lookup, unlike the type check above,
              // does not throw.
              if (resourceId > 0) {
                imageIcon = IconFactory2.createIcon(appContext, resourceId);
              } else {
                KonyApplication.rz()
                    .logToNative(0, logMessage,
                        NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0xffffc491), (short) (LazyKeyHolder.getKey() ^ 0xffffaad5)));
                imageIcon = null;
              }
            } else {
              imageIcon = null;
            }
          }
        } else {
          imageIcon = null;
        }
        // All three texts are fetched before any of them is validated. The id is checked first, so
        // an entry missing both id and short label reports the id error.
        String shortLabel = (String) CommonUtil.Mz(luaTableInfo.getTable(shortLabelKey), 2, "");
        String longLabel = (String) CommonUtil.Mz(luaTableInfo.getTable(longLabelKey), 2, "");
        String uniqueId = (String) CommonUtil.Mz(luaTableInfo.getTable(idKey), 2, "");
        // TextUtils.isEmpty is true for both null and "", so an absent id and an empty one fail
        // alike. The id becomes the shortcut id and the tail of the Intent action.
        if (TextUtils.isEmpty(uniqueId)) {
          short missingIdMask = (short) (LazyKeyHolder.getKey() ^ 0xffffe800);
          int[] missingIdChars = new int[29];
          StringCursor missingIdReader = new StringCursor("");
          int missingIdLength = 0;
          while (missingIdReader.hasNext()) {
            int codePoint = missingIdReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            missingIdChars[missingIdLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.KEY[missingIdLength % KeyTable.KEY.length] ^ missingIdMask + missingIdLength));
            missingIdLength++;
          }
          String cfgErrMsg = new String(missingIdChars, 0, missingIdLength);
          throw new LuaError(101, cfgErrType, cfgErrMsg);
        }
        // An empty short label is fatal, because it is the fallback for the long label and is
        // always set on the builder.
        if (TextUtils.isEmpty(shortLabel)) {
          short missingShortLabelMask = (short) (LazyKeyHolder.getKey() ^ 0xffffc792);
          short missingShortLabelOffset = (short) (LazyKeyHolder.getKey() ^ 0xffffbc2a);
          int[] missingShortLabelChars = new int[32];
          StringCursor missingShortLabelReader = new StringCursor("");
          int missingShortLabelLength = 0;
          while (missingShortLabelReader.hasNext()) {
            int codePoint = missingShortLabelReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            missingShortLabelChars[missingShortLabelLength] = mapper.getValueAt(missingShortLabelMask + missingShortLabelLength + mapper.getIndexOf(codePoint) - missingShortLabelOffset);
            missingShortLabelLength++;
          }
          String cfgErrMsg = new String(missingShortLabelChars, 0, missingShortLabelLength);
          throw new LuaError(101, cfgErrType, cfgErrMsg);
        }
        // A missing long label is not fatal: it is logged and replaced by the short label. For
        // example, short label "Scan" with long label "" gives both labels the value "Scan".
        if (TextUtils.isEmpty(longLabel)) {
          NativeLogger logger = KonyApplication.rz();
          short missingLongLabelMask = (short) (LazyKeyHolder.getKey() ^ 0xf81);
          int[] missingLongLabelChars = new int[35];
          StringCursor missingLongLabelReader = new StringCursor("");
          int missingLongLabelLength = 0;
          while (missingLongLabelReader.hasNext()) {
            int codePoint = missingLongLabelReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            missingLongLabelChars[missingLongLabelLength] = mapper.getValueAt((missingLongLabelMask ^ missingLongLabelLength) + mapper.getIndexOf(codePoint));
            missingLongLabelLength++;
          }
          logger.logToNative(0, logMessage, new String(missingLongLabelChars, 0, missingLongLabelLength));
          longLabel = shortLabel;
        }
        // Optional text for the disabled state. It is applied only when non-empty.
        String disabledMessage = (String) CommonUtil.Mz(luaTableInfo.getTable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x679))),
            2, "");
        short rankKeyMask = (short) (LazyKeyHolder.getKey() ^ 0x7544);
        int[] rankKeyChars = new int[4];
        StringCursor rankKeyReader = new StringCursor("");
        int rankKeyLength = 0;
        // The rank key is built by subtracting rankKeyMask plus the position from each mapper
        // index. The array caps it at 4 code points.
        while (rankKeyReader.hasNext()) {
          int codePoint = rankKeyReader.next();
          FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
          rankKeyChars[rankKeyLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (rankKeyMask + rankKeyLength));
          rankKeyLength++;
        }
        // The third argument, -1.0, is negative, and negative ranks are skipped below. A
        // non-Double result fails this cast.
        Double rank = (Double) CommonUtil.Mz(luaTableInfo.getTable(new String(rankKeyChars, 0, rankKeyLength)), 1, -1.0);
        StringBuilder actionBuilder1 = new StringBuilder();
        // Loads a class by a built name and looks up a public no-argument method on it. The method
        // is invoked on the application context, so that context must be an instance of the loaded
        // class, and its String result starts the Intent action.
        Class<?> clazz = Class.forName(LibraryLocator.decodeLiteral("",
            (short) (LazyKeyHolder.getKey() ^ 0x2bb9)));
        Class[] classType = new Class[0];
        Object[] classTypeArray = new Object[0];
        Method method = clazz.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3273),
            (short) (LazyKeyHolder.getKey() ^ 0x41c3)), classType);
        Object apiResponse;
        try {
          method.setAccessible(true);
          apiResponse = method.invoke(appContext, classTypeArray);
        } catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so the caller sees the target method's own exception;
          // the method's throws Throwable clause permits this.
          throw e.getCause();
        }
        // The action is the reflected result, then a built separator, then uniqueId, so two
        // entries get different actions whenever their ids differ.
        shortcutIntent.setAction(actionBuilder1.append((String) apiResponse)
            .append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x52b1)))
            .append(uniqueId).toString());
        // The id is also stored as an extra, under the same key used to read it from the table, so
        // the launched component can read it without parsing the action.
        shortcutIntent.putExtra(idKey, uniqueId);
        short extrasKeyMask = (short) (LazyKeyHolder.getKey() ^ 0xffffc796);
        int[] extrasKeyChars = new int[4];
        StringCursor extrasKeyReader = new StringCursor("");
        int extrasKeyLength = 0;
        // The extras key shift is three times extrasKeyMask plus the position; at position 2 the
        // index moves back by 3 * extrasKeyMask + 2.
        while (extrasKeyReader.hasNext()) {
          int codePoint = extrasKeyReader.next();
          FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
          extrasKeyChars[extrasKeyLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (extrasKeyMask + extrasKeyMask + extrasKeyMask + extrasKeyLength));
          extrasKeyLength++;
        }
        String prefix = new String(extrasKeyChars, 0, extrasKeyLength);
        Object extrasObj = luaTableInfo.getTable(prefix);
        // Extras are optional. They are copied only when the entry holds a nested LuaTable under
        // that key.
        if (extrasObj != null && extrasObj != LuaNil.nil && extrasObj instanceof LuaTable) {
          // Only the map part of the nested table becomes extras; its list part is ignored.
          Hashtable hashtable = ((LuaTable) luaTableInfo.getTable(prefix)).map;
          for (String keyObj : (Set<String>) hashtable.keySet()) {
            // Keys and values are both cast to String, so a non-string key or value throws
            // ClassCastException and aborts the whole conversion.
            shortcutIntent.putExtra(keyObj, (String) hashtable.get(keyObj));
          }
        }
        // The builder is keyed by uniqueId, the same value used in the action and the id extra.
        ShortcutInfo.Builder shortcutBuilder = new ShortcutInfo.Builder(appContext, uniqueId);
        ShortcutLabelUtil.setShortLabel(shortcutBuilder, shortLabel);
        ShortcutHelper3.setLongLabel(shortcutBuilder, longLabel);
        // The icon, disabled message and rank are set only when present, while both labels and the
        // intent are always set.
        if (imageIcon != null) {
          ShortcutIconSetter.setIcon(shortcutBuilder, imageIcon);
        }
        ShortcutBuilders2.withIntent(shortcutBuilder, shortcutIntent);
        if (!TextUtils.isEmpty(disabledMessage)) {
          ShortcutBuilderHelper.withDisabledMessage(shortcutBuilder, disabledMessage);
        }
        // The null check guards the unboxing. A rank of 0.0 is applied, -1.0 is skipped, and 2.7
        // becomes rank 2 through intValue().
        if (rank != null && rank >= 0.0) {
          ShortcutBuilders.withRank(shortcutBuilder, rank.intValue());
        }
        shortcuts.add(ShortcutBuilderKt.build(shortcutBuilder));
      }
    }
    return shortcuts;
  }

  /**
   * Disables the shortcuts whose ids are the keys of the LuaTable in params[0]. With a second
   * argument, every listed shortcut is disabled with one shared message; otherwise each key's own
   * value serves as that shortcut's message, and shortcuts with an empty value are disabled
   * without one. A null context is logged and the call returns. Missing params or a null params[0]
   * raise LuaError 101, while a non-table params[0] returns with nothing done.
   */
  public void disableQuickActionItems(Object[] params) throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException {
    try {
      // Log tag used only by the null-context branch.
      String a = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff99b7));
      Context appContext = KonyApplication.getAppContext();
      // Without a context no ShortcutManager can be obtained, so the call logs and returns instead
      // of throwing.
      if (appContext == null) {
        NativeLogger logger = KonyApplication.rz();
        short noContextMask = (short) (LazyKeyHolder.getKey() ^ 0x3055);
        short noContextStep = (short) (LazyKeyHolder.getKey() ^ 0x282b);
        int[] noContextChars = new int[36];
        StringCursor noContextReader = new StringCursor("");
        int noContextLength = 0;
        while (noContextReader.hasNext()) {
          int codePoint = noContextReader.next();
          FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
          noContextChars[noContextLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.KEY[noContextLength % KeyTable.KEY.length] ^ noContextLength * noContextStep + noContextMask));
          noContextLength++;
        }
        logger.logToNative(0, a, new String(noContextChars, 0, noContextLength));
        return;
      }
      if (params != null && params.length > 0) {
        Object configTableObj = params[0];
        if (configTableObj != null) {
          int nArgs = params.length;
          if (configTableObj instanceof LuaTable) {
            LuaTable configTable = (LuaTable) configTableObj;
            // The single argument passed to the reflected lookup method.
            String serviceName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5317));
            // The class searched for the lookup method. The method is invoked on appContext, so
            // appContext must be an instance of this class.
            Class<?> clazz = Class.forName(NativeUtils.decodeString("",
                (short) (LazyKeyHolder.getKey() ^ 0x2fe), (short) (LazyKeyHolder.getKey() ^ 0x2fc7)));
            Class[] classType = new Class[1];
            short typeMask = (short) (LazyKeyHolder.getKey() ^ 0x4125);
            short typeOffset = (short) (LazyKeyHolder.getKey() ^ 0x5f1b);
            // Builds the parameter type name. getMethod matches exact parameter types, so the
            // loaded class must equal the declared parameter type.
            int[] typeChars = new int[16];
            StringCursor typeReader = new StringCursor("");
            int typeLength = 0;
            while (typeReader.hasNext()) {
              int codePoint = typeReader.next();
              FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
              typeChars[typeLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (typeMask + typeLength) + typeOffset);
              typeLength++;
            }
            classType[0] = Class.forName(new String(typeChars, 0, typeLength));
            Object[] classTypeArray = {serviceName};
            short methodNameMask = (short) (LazyKeyHolder.getKey() ^ 0x65f3);
            short methodNameStep = (short) (LazyKeyHolder.getKey() ^ 0x5fea);
            int[] methodNameChars = new int[16];
            StringCursor methodNameReader = new StringCursor("");
            int methodNameLength = 0;
            while (methodNameReader.hasNext()) {
              int codePoint = methodNameReader.next();
              FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
              // The method-name shift is (position * methodNameStep) ^ methodNameMask, because
              // multiplication binds first; at position 0 it is methodNameMask alone.
              methodNameChars[methodNameLength] = mapper.getValueAt((methodNameLength * methodNameStep ^ methodNameMask) + mapper.getIndexOf(codePoint));
              methodNameLength++;
            }
            Method method = clazz.getMethod(new String(methodNameChars, 0, methodNameLength), classType);
            Object service;
            try {
              method.setAccessible(true);
              service = method.invoke(appContext, classTypeArray);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            // The reflective result goes through ShortcutManagerHelper2 to give the
            // ShortcutManager used for every disable call below.
            ShortcutManager shortcutManager = ShortcutManagerHelper2.asShortcutManager(service);
            Object[] keysArray = configTable.getKeys();
            // Copies the table's keys into a String[]. Arrays.copyOf with String[].class throws
            // ArrayStoreException when any key is not a String, such as a numeric key.
            ArrayList shortcutIds = new ArrayList<>(Arrays.asList(Arrays.copyOf(keysArray, keysArray.length, String[].class)));
            // A second argument switches to one shared message for all ids. params[1] is passed to
            // CommonUtil.Mz together with a built default text.
            if (nArgs > 1) {
              Object obj = params[1];
              short defaultMessageMask = (short) (LazyKeyHolder.getKey() ^ 0x9b9);
              short defaultMessageOffset = (short) (LazyKeyHolder.getKey() ^ 0x3b12);
              int[] defaultMessageChars = new int[34];
              StringCursor defaultMessageReader = new StringCursor("");
              int defaultMessageLength = 0;
              while (defaultMessageReader.hasNext()) {
                int codePoint = defaultMessageReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                defaultMessageChars[defaultMessageLength] = mapper.getValueAt(defaultMessageMask + defaultMessageLength + mapper.getIndexOf(codePoint) + defaultMessageOffset);
                defaultMessageLength++;
              }
              ShortcutDisabler.disableShortcuts(shortcutManager, shortcutIds, (String) CommonUtil.Mz(obj, 2, new String(defaultMessageChars, 0, defaultMessageLength)));
            } else {
              // Per-id mode makes one manager call per id. An exception on one id stops the ids
              // after it, while earlier ones stay disabled.
              for (String shortcutKey : (ArrayList<String>) shortcutIds) {
                String disabledMessage = (String) CommonUtil.Mz(configTable.getTable(shortcutKey), 2, "");
                boolean empty = TextUtils.isEmpty(disabledMessage);
                List singleId = Collections.singletonList(shortcutKey.toString());
                // A non-empty value becomes that shortcut's disabled message; an empty or missing
                // value uses the overload without a message.
                if (!empty) {
                  ShortcutHelper.disableShortcuts(shortcutManager, singleId, disabledMessage);
                  continue;
                }
                ShortcutDisabler2.disableShortcuts(shortcutManager, singleId);
              }
            }
          }
          // Reached both after the table case and for a non-table params[0], so the latter does
          // nothing and raises no error.
          return;
        }
      }
      // Raised only when params is null or empty, or params[0] is null.
      throw new LuaError(101, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4386)),
          LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5a41)));
    } catch (Throwable thrown) {
      // Every throwable leaves unchanged through sneakyRethrow, including the LuaError above and
      // any unwrapped reflective cause.
      throw sneakyRethrow(thrown);
    }
  }

  /**
   * Enables the shortcuts whose ids are in the list part of the LuaTable in params[0]. It follows
   * the shape of disableQuickActionItems: a null context is logged and the call returns, a
   * non-table argument does nothing, and a null or missing argument raises LuaError 101.
   */
  public void enableQuickActionItems(Object[] params) throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException {
    try {
      short tagMask = (short) (LazyKeyHolder.getKey() ^ 0x694e);
      int[] tagChars = new int[12];
      StringCursor tagReader = new StringCursor("");
      int tagLength = 0;
      while (tagReader.hasNext()) {
        int codePoint = tagReader.next();
        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
        // The log tag is built before the context check because only the null-context branch uses
        // it.
        tagChars[tagLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (tagMask + tagLength));
        tagLength++;
      }
      String a = new String(tagChars, 0, tagLength);
      Context appContext = KonyApplication.getAppContext();
      if (appContext == null) {
        NativeLogger logger = KonyApplication.rz();
        short noContextMask = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9cac);
        short noContextStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffff854f);
        int[] noContextChars = new int[36];
        StringCursor noContextReader = new StringCursor("");
        int noContextLength = 0;
        while (noContextReader.hasNext()) {
          int codePoint = noContextReader.next();
          FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
          // The shift here is (position * noContextStep) ^ noContextMask, with no KeyTable term,
          // unlike the disable method's version of this message.
          noContextChars[noContextLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (noContextLength * noContextStep ^ noContextMask));
          noContextLength++;
        }
        logger.logToNative(0, a, new String(noContextChars, 0, noContextLength));
        return;
      }
      if (params != null && params.length > 0) {
        Object configTableObj = params[0];
        if (configTableObj != null) {
          if (configTableObj instanceof LuaTable) {
            // The ids come from the list part; map entries of this table are not enabled.
            Vector shortcutIds = ((LuaTable) configTableObj).list;
            short serviceNameMask = (short) (LazyKeyHolder.getKey() ^ 0x51a4);
            int[] serviceNameChars = new int[8];
            StringCursor serviceNameReader = new StringCursor("");
            int serviceNameLength = 0;
            while (serviceNameReader.hasNext()) {
              int codePoint = serviceNameReader.next();
              FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
              serviceNameChars[serviceNameLength] = mapper.getValueAt(serviceNameMask + serviceNameMask + serviceNameLength + mapper.getIndexOf(codePoint));
              serviceNameLength++;
            }
            String serviceName = new String(serviceNameChars, 0, serviceNameLength);
            short classNameMask = (short) (LazyKeyHolder.getKey() ^ 0x98b);
            int[] classNameChars = new int[23];
            StringCursor classNameReader = new StringCursor("");
            int classNameLength = 0;
            while (classNameReader.hasNext()) {
              int codePoint = classNameReader.next();
              FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
              // Shifts back by three times classNameMask plus the position. The array allows at
              // most 23 code points.
              classNameChars[classNameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (classNameMask + classNameMask + classNameMask + classNameLength));
              classNameLength++;
            }
            Class<?> clazz = Class.forName(new String(classNameChars, 0, classNameLength));
            Class[] classType = new Class[1];
            short typeMask = (short) (RandomIntSource.nextRandomInt() ^ 0xffff865e);
            short typeOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa934);
            int[] typeChars = new int[16];
            StringCursor typeReader = new StringCursor("");
            int typeLength = 0;
            while (typeReader.hasNext()) {
              int codePoint = typeReader.next();
              FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
              typeChars[typeLength] = mapper.getValueAt(typeMask + typeLength + mapper.getIndexOf(codePoint) - typeOffset);
              typeLength++;
            }
            classType[0] = Class.forName(new String(typeChars, 0, typeLength));
            Object[] classTypeArray = {serviceName};
            Method method = clazz.getMethod(LibraryLocator.decodeLiteral("",
                (short) (LazyKeyHolder.getKey() ^ 0xffffc962)), classType);
            Object service;
            try {
              method.setAccessible(true);
              service = method.invoke(appContext, classTypeArray);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            // The Vector is handed over as is, so ShortcutUtils.enableShortcuts receives whatever
            // element types the Lua list holds.
            ShortcutUtils.enableShortcuts(ShortcutManagerHelper3.asShortcutManager(service), shortcutIds);
          }
          // A non-table params[0] reaches this return as well, so nothing is enabled and no error
          // is raised.
          return;
        }
      }
      // Reached only when params is null or empty or params[0] is null; it builds the error type
      // for LuaError 101.
      short errorTypeMask = (short) (LazyKeyHolder.getKey() ^ 0x7d32);
      int[] errorTypeChars = new int[5];
      StringCursor errorTypeReader = new StringCursor("");
      int errorTypeLength = 0;
      while (errorTypeReader.hasNext()) {
        int codePoint = errorTypeReader.next();
        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
        errorTypeChars[errorTypeLength] = mapper.getValueAt(errorTypeMask + errorTypeLength + mapper.getIndexOf(codePoint));
        errorTypeLength++;
      }
      String cfgErrType = new String(errorTypeChars, 0, errorTypeLength);
      String errorMessage = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff8f70));
      throw new LuaError(101, cfgErrType, errorMessage);
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  /**
   * Returns the ids of the shortcuts reported by ShortcutHelper2.getPinnedShortcuts, in the order
   * given. It returns null when there is no application context, so callers must handle null as
   * well as an empty list.
   */
  public ArrayList<String> getPinnedQuickActionItems() throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException {
    try {
      // Log tag used only when the context is missing.
      String a = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x312d), (short) (LazyKeyHolder.getKey() ^ 0x6318));
      Context appContext = KonyApplication.getAppContext();
      if (appContext == null) {
        NativeLogger logger = KonyApplication.rz();
        short noContextMask = (short) (RandomIntSource.nextRandomInt() ^ 0xfffffc7f);
        int[] noContextChars = new int[36];
        StringCursor noContextReader = new StringCursor("");
        int noContextLength = 0;
        while (noContextReader.hasNext()) {
          int codePoint = noContextReader.next();
          FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
          noContextChars[noContextLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (noContextMask ^ noContextLength));
          noContextLength++;
        }
        logger.logToNative(0, a, new String(noContextChars, 0, noContextLength));
        return null;
      }
      // The reflected call's single argument is built first, and the parameter type comes straight
      // from Class.forName on a built name instead of a cursor loop.
      Object[] methodArgArray = {NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6f2f), (short) (LazyKeyHolder.getKey() ^ 0x1e43))};
      Class<?> clazz = Class.forName(NativeUtils.decodeString("",
          (short) (LazyKeyHolder.getKey() ^ 0xffffec43), (short) (LazyKeyHolder.getKey() ^ 0xffffba7a)));
      Class[] classType = {Class.forName(NativeUtils.decodeString("",
          (short) (LazyKeyHolder.getKey() ^ 0xffffe438), (short) (LazyKeyHolder.getKey() ^ 0xffffbce5)))};
      short methodNameMask = (short) (RandomIntSource.nextRandomInt() ^ 0xfffffcd7);
      short methodNameOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa723);
      int[] methodNameChars = new int[16];
      StringCursor methodNameReader = new StringCursor("");
      int methodNameLength = 0;
      while (methodNameReader.hasNext()) {
        int codePoint = methodNameReader.next();
        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
        // The method-name shift adds methodNameMask, the position and methodNameOffset to the
        // mapper index. The array caps the name at 16 code points.
        methodNameChars[methodNameLength] = mapper.getValueAt(methodNameMask + methodNameLength + mapper.getIndexOf(codePoint) + methodNameOffset);
        methodNameLength++;
      }
      Method method = clazz.getMethod(new String(methodNameChars, 0, methodNameLength), classType);
      Object service;
      try {
        method.setAccessible(true);
        service = method.invoke(appContext, methodArgArray);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      List pinnedShortcutsList = ShortcutHelper2.getPinnedShortcuts(ShortcutManagerHelper.cast(service));
      ArrayList<String> pinnedShortcutsIds = new ArrayList<>();
      // Each element is converted to a ShortcutInfo and reduced to its id; the ShortcutInfo
      // objects themselves are not returned.
      for (Object shortcutObj : pinnedShortcutsList) {
        pinnedShortcutsIds.add(ShortcutIds2.getShortcutId(ShortcutCaster.toShortcutInfo(shortcutObj)));
      }
      return pinnedShortcutsIds;
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  /**
   * Returns the ids from ShortcutHelper7.getDynamicShortcuts, the helper paired with the clear and
   * add calls used by setQuickActionItems. It returns null when there is no application context.
   */
  public ArrayList<String> getQuickActionItems() throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException {
    try {
      String enableStaticShortcuts = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5abe));
      Context context = KonyApplication.getAppContext();
      if (context == null) {
        NativeLogger logger = KonyApplication.rz();
        short noContextMask = (short) (LazyKeyHolder.getKey() ^ 0x7118);
        int[] noContextChars = new int[36];
        StringCursor noContextReader = new StringCursor("");
        int noContextLength = 0;
        while (noContextReader.hasNext()) {
          int codePoint = noContextReader.next();
          FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
          noContextChars[noContextLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (noContextMask + noContextLength));
          noContextLength++;
        }
        logger.logToNative(0, enableStaticShortcuts, new String(noContextChars, 0, noContextLength));
        return null;
      }
      String serviceName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5484));
      short classNameMask = (short) (LazyKeyHolder.getKey() ^ 0x3815);
      short classNameStep = (short) (LazyKeyHolder.getKey() ^ 0x2db6);
      int[] classNameChars = new int[23];
      StringCursor classNameReader = new StringCursor("");
      int classNameLength = 0;
      while (classNameReader.hasNext()) {
        int codePoint = classNameReader.next();
        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
        // The shift is (position * classNameStep) ^ classNameMask; multiplication binds first, so
        // position 0 uses classNameMask alone.
        classNameChars[classNameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (classNameLength * classNameStep ^ classNameMask));
        classNameLength++;
      }
      Class<?> clazz = Class.forName(new String(classNameChars, 0, classNameLength));
      Class[] classType = new Class[1];
      short typeMask = (short) (LazyKeyHolder.getKey() ^ 0x58da);
      int[] typeChars = new int[16];
      StringCursor typeReader = new StringCursor("");
      int typeLength = 0;
      // The type-name shift adds twice typeMask plus the position; at position 3 it adds 2 *
      // typeMask + 3.
      while (typeReader.hasNext()) {
        int codePoint = typeReader.next();
        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
        typeChars[typeLength] = mapper.getValueAt(typeMask + typeMask + typeLength + mapper.getIndexOf(codePoint));
        typeLength++;
      }
      classType[0] = Class.forName(new String(typeChars, 0, typeLength));
      Object[] shortcutError = {serviceName};
      short methodNameMask = (short) (LazyKeyHolder.getKey() ^ 0x1232);
      int[] methodNameChars = new int[16];
      StringCursor methodNameReader = new StringCursor("");
      int methodNameLength = 0;
      while (methodNameReader.hasNext()) {
        int codePoint = methodNameReader.next();
        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
        // Shifts back by three times methodNameMask plus the position. The array caps the name at
        // 16 code points.
        methodNameChars[methodNameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (methodNameMask + methodNameMask + methodNameMask + methodNameLength));
        methodNameLength++;
      }
      Method method = clazz.getMethod(new String(methodNameChars, 0, methodNameLength), classType);
      Object service;
      try {
        method.setAccessible(true);
        service = method.invoke(context, shortcutError);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      List dynamicShortcutsList = ShortcutHelper7.getDynamicShortcuts(ShortcutHelper4.asShortcutManager(service));
      ArrayList<String> dynamicShortcutsIds = new ArrayList<>();
      // Ids keep the order of the manager's list.
      for (Object shortcutObj : dynamicShortcutsList) {
        dynamicShortcutsIds.add(ShortcutIdExtractor.extractId(ShortcutCast.asShortcutInfo(shortcutObj)));
      }
      return dynamicShortcutsIds;
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  /**
   * Returns the ids from ShortcutHelper8.listManifestShortcuts, or null when there is no
   * application context. It follows the same reflect, fetch and map-to-ids flow as the other two
   * readers.
   */
  public ArrayList<String> getStaticQuickActionItems() throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException {
    try {
      short tagMask = (short) (LazyKeyHolder.getKey() ^ 0x6e25);
      short tagOffset = (short) (LazyKeyHolder.getKey() ^ 0x90d);
      int[] tagChars = new int[12];
      StringCursor tagReader = new StringCursor("");
      int tagLength = 0;
      while (tagReader.hasNext()) {
        int codePoint = tagReader.next();
        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
        // The tag shift adds tagMask and the position and subtracts tagOffset.
        tagChars[tagLength] = mapper.getValueAt(tagMask + tagLength + mapper.getIndexOf(codePoint) - tagOffset);
        tagLength++;
      }
      String a = new String(tagChars, 0, tagLength);
      Context appContext = KonyApplication.getAppContext();
      if (appContext == null) {
        // The null-context message here comes from a single decodeLiteral call rather than a
        // cursor loop.
        KonyApplication.rz()
            .logToNative(0, a,
                LibraryLocator.decodeLiteral("",
                    (short) (RandomIntSource.nextRandomInt() ^ 0xffff99c4)));
        return null;
      }
      short serviceNameMask = (short) (LazyKeyHolder.getKey() ^ 0x4c46);
      int[] serviceNameChars = new int[8];
      StringCursor serviceNameReader = new StringCursor("");
      int serviceNameLength = 0;
      // The service-name shift adds three times serviceNameMask plus the position. At most 8 code
      // points fit.
      while (serviceNameReader.hasNext()) {
        int codePoint = serviceNameReader.next();
        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
        serviceNameChars[serviceNameLength] = mapper.getValueAt(serviceNameMask + serviceNameMask + serviceNameMask + serviceNameLength + mapper.getIndexOf(codePoint));
        serviceNameLength++;
      }
      Object[] methodArgArray = {new String(serviceNameChars, 0, serviceNameLength)};
      Class<?> clazz = Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5680),
          (short) (LazyKeyHolder.getKey() ^ 0x36f)));
      Class[] classType = {Class.forName(NativeUtils.decodeString("",
          (short) (LazyKeyHolder.getKey() ^ 0x35ea), (short) (LazyKeyHolder.getKey() ^ 0x37df)))};
      Method method = clazz.getMethod(LibraryLocator.decodeLiteral("",
          (short) (RandomIntSource.nextRandomInt() ^ 0xffffc0e0)), classType);
      Object service;
      try {
        method.setAccessible(true);
        service = method.invoke(appContext, methodArgArray);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      List manifestShortcutsList = ShortcutHelper8.listManifestShortcuts(ShortcutManagers.asShortcutManager(service));
      ArrayList<String> manifestShortcutsIds = new ArrayList<>();
      for (Object shortcutObj : manifestShortcutsList) {
        manifestShortcutsIds.add(ShortcutIds.getShortcutId(ShortcutInfoCaster.toShortcutInfo(shortcutObj)));
      }
      return manifestShortcutsIds;
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  /**
   * Removes the dynamic shortcuts whose ids are in the list part of the LuaTable in params[0], or
   * clears every dynamic shortcut when params is null or empty. A non-table params[0] does
   * nothing. There is no null-context branch, and the ShortcutManager is obtained before params
   * are examined, so a reflective failure aborts even a call that would otherwise do nothing.
   */
  public void removeQuickActionItems(Object[] params) throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException {
    try {
      Context context = KonyApplication.getAppContext();
      short serviceNameMask = (short) (RandomIntSource.nextRandomInt() ^ 0xffffccf3);
      short serviceNameStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffcaf4);
      int[] serviceNameChars = new int[8];
      StringCursor serviceNameReader = new StringCursor("");
      int serviceNameLength = 0;
      while (serviceNameReader.hasNext()) {
        int codePoint = serviceNameReader.next();
        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
        // The service-name shift is (position * serviceNameStep) ^ serviceNameMask, added to the
        // mapper index.
        serviceNameChars[serviceNameLength] = mapper.getValueAt((serviceNameLength * serviceNameStep ^ serviceNameMask) + mapper.getIndexOf(codePoint));
        serviceNameLength++;
      }
      String serviceName = new String(serviceNameChars, 0, serviceNameLength);
      Class<?> clazz = Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x87c),
          (short) (LazyKeyHolder.getKey() ^ 0x14d9)));
      Class[] classType = new Class[1];
      short typeMask = (short) (LazyKeyHolder.getKey() ^ 0x546d);
      int[] typeChars = new int[16];
      StringCursor typeReader = new StringCursor("");
      int typeLength = 0;
      while (typeReader.hasNext()) {
        int codePoint = typeReader.next();
        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
        // The type-name shift is typeMask ^ position, so consecutive positions flip the low bits
        // of typeMask.
        typeChars[typeLength] = mapper.getValueAt((typeMask ^ typeLength) + mapper.getIndexOf(codePoint));
        typeLength++;
      }
      classType[0] = Class.forName(new String(typeChars, 0, typeLength));
      Object[] shortcutError = {serviceName};
      short methodNameMask = (short) (LazyKeyHolder.getKey() ^ 0x76cb);
      int[] methodNameChars = new int[16];
      StringCursor methodNameReader = new StringCursor("");
      int methodNameLength = 0;
      while (methodNameReader.hasNext()) {
        int codePoint = methodNameReader.next();
        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
        methodNameChars[methodNameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (methodNameMask + methodNameMask + methodNameLength));
        methodNameLength++;
      }
      Method method = clazz.getMethod(new String(methodNameChars, 0, methodNameLength), classType);
      Object service;
      try {
        method.setAccessible(true);
        service = method.invoke(context, shortcutError);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      ShortcutManager shortcutManager = ShortcutManagerHelper3.asShortcutManager(service);
      // No arguments at all clears everything. An empty table instead passes an empty list, so
      // those two calls are not equivalent.
      if (params != null && params.length > 0) {
        Object configTable = params[0];
        if (configTable instanceof LuaTable) {
          ShortcutHelper5.removeShortcuts(shortcutManager, ((LuaTable) configTable).list);
        }
      } else {
        // Clears every dynamic shortcut.
        ShortcutHelper6.clearDynamicShortcuts(shortcutManager);
      }
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  /**
   * Replaces the app's dynamic shortcuts with those built from the LuaTable in params[0] and
   * returns the manager's result, or false when nothing was pushed. The whole ShortcutInfo list is
   * built before the old shortcuts are cleared, so a bad entry (LuaError 101 from
   * getShortcutInfoList) leaves the existing set intact. With arguments but no context, the call
   * logs and returns false. A non-table first argument or no arguments raise LuaError 100.
   */
  public Boolean setQuickActionItems(Object[] params) throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException {
    try {
      short tagMask = (short) (LazyKeyHolder.getKey() ^ 0x2a8b);
      int[] tagChars = new int[12];
      StringCursor tagReader = new StringCursor("");
      int tagLength = 0;
      while (tagReader.hasNext()) {
        int codePoint = tagReader.next();
        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
        tagChars[tagLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (tagMask + tagLength));
        tagLength++;
      }
      String a = new String(tagChars, 0, tagLength);
      // Stays false unless addDynamicShortcuts runs, and is what every non-throwing path returns.
      Boolean isPushed = false;
      short errorTypeMask = (short) (LazyKeyHolder.getKey() ^ 0x2f30);
      short errorTypeStep = (short) (LazyKeyHolder.getKey() ^ 0x6701);
      int[] errorTypeChars = new int[5];
      StringCursor errorTypeReader = new StringCursor("");
      int errorTypeLength = 0;
      while (errorTypeReader.hasNext()) {
        int codePoint = errorTypeReader.next();
        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
        errorTypeChars[errorTypeLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (errorTypeLength * errorTypeStep ^ errorTypeMask));
        errorTypeLength++;
      }
      String cfgErrType = new String(errorTypeChars, 0, errorTypeLength);
      // The arguments are checked before the context, so a call without arguments raises LuaError
      // 100 even when no context exists.
      if (params != null && params.length > 0) {
        Context context = KonyApplication.getAppContext();
        if (context == null) {
          NativeLogger logger = KonyApplication.rz();
          short noContextMask = (short) (LazyKeyHolder.getKey() ^ 0x7d60);
          int[] noContextChars = new int[28];
          StringCursor noContextReader = new StringCursor("");
          int noContextLength = 0;
          while (noContextReader.hasNext()) {
            int codePoint = noContextReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // The message is built by adding twice noContextMask plus the position. The 28-slot
            // array caps its length.
            noContextChars[noContextLength] = mapper.getValueAt(noContextMask + noContextMask + noContextLength + mapper.getIndexOf(codePoint));
            noContextLength++;
          }
          logger.logToNative(0, a, new String(noContextChars, 0, noContextLength));
          return isPushed;
        }
        Object configTableObj = params[0];
        if (configTableObj != null && configTableObj instanceof LuaTable) {
          LuaTable configTable = (LuaTable) configTableObj;
          String serviceName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2dd0));
          short classNameMask = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd301);
          short classNameOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb66d);
          int[] classNameChars = new int[23];
          StringCursor classNameReader = new StringCursor("");
          int classNameLength = 0;
          while (classNameReader.hasNext()) {
            int codePoint = classNameReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            classNameChars[classNameLength] = mapper.getValueAt(classNameMask + classNameLength + mapper.getIndexOf(codePoint) - classNameOffset);
            classNameLength++;
          }
          Class<?> clazz = Class.forName(new String(classNameChars, 0, classNameLength));
          Class[] classType = new Class[1];
          short typeMask = (short) (LazyKeyHolder.getKey() ^ 0x4d6a);
          int[] typeChars = new int[16];
          StringCursor typeReader = new StringCursor("");
          int typeLength = 0;
          while (typeReader.hasNext()) {
            int codePoint = typeReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // Because + binds tighter than ^, the shift is KEY[i % KEY.length] ^ (typeMask + i);
            // at position 1 that is KEY[1 % KEY.length] ^ (typeMask + 1).
            typeChars[typeLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.KEY[typeLength % KeyTable.KEY.length] ^ typeMask + typeLength));
            typeLength++;
          }
          classType[0] = Class.forName(new String(typeChars, 0, typeLength));
          Object[] shortcutError = {serviceName};
          Method method = clazz.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xf67)), classType);
          Object service;
          try {
            method.setAccessible(true);
            service = method.invoke(context, shortcutError);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          ShortcutManager shortcutManager = ShortcutManagerCaster.asShortcutManager(service);
          // May throw LuaError 101 for a malformed entry. That happens before
          // clearDynamicShortcuts, so no existing shortcuts are lost.
          ArrayList<ShortcutInfo> shortcutsInfoList = getShortcutInfoList(configTable);
          // An empty result, such as a table whose list holds only non-table values, returns false
          // and leaves the current shortcuts untouched instead of clearing them.
          if (shortcutsInfoList != null && shortcutsInfoList.size() > 0) {
            // Clearing first turns the add into a replace, so ids dropped from the new table
            // disappear instead of remaining beside the new ones.
            ShortcutCleaner.clearDynamicShortcuts(shortcutManager);
            isPushed = ShortcutHelper9.addDynamicShortcuts(shortcutManager, shortcutsInfoList);
          }
          return isPushed;
        }
        short badTypeMask = (short) (LazyKeyHolder.getKey() ^ 0x1cf5);
        int[] badTypeChars = new int[16];
        StringCursor badTypeReader = new StringCursor("");
        int badTypeLength = 0;
        while (badTypeReader.hasNext()) {
          int codePoint = badTypeReader.next();
          FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
          badTypeChars[badTypeLength] = mapper.getValueAt(badTypeMask + badTypeMask + badTypeMask + badTypeLength + mapper.getIndexOf(codePoint));
          badTypeLength++;
        }
        String cfgErrMsg = new String(badTypeChars, 0, badTypeLength);
        // Code 100 here marks a wrong argument type, while 101 comes from individual entries
        // inside getShortcutInfoList.
        throw new LuaError(100, cfgErrType, cfgErrMsg);
      }
      short missingArgsMask = (short) (LazyKeyHolder.getKey() ^ 0x5b03);
      short missingArgsOffset = (short) (LazyKeyHolder.getKey() ^ 0x268b);
      int[] missingArgsChars = new int[36];
      StringCursor missingArgsReader = new StringCursor("");
      int missingArgsLength = 0;
      while (missingArgsReader.hasNext()) {
        int codePoint = missingArgsReader.next();
        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
        missingArgsChars[missingArgsLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (missingArgsMask + missingArgsLength) - missingArgsOffset);
        missingArgsLength++;
      }
      String errorMessage = new String(missingArgsChars, 0, missingArgsLength);
      // Reached when params is null or empty, also with code 100.
      throw new LuaError(100, cfgErrType, errorMessage);
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    // Because T is erased, the cast is unchecked and cannot fail, so the original throwable is
    // thrown unchanged. The RuntimeException return type lets callers write throw
    // sneakyRethrow(thrown), and the method never actually returns.
    throw (T) thrown;
  }
}
