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

  private ArrayList<ShortcutInfo> getShortcutInfoList(LuaTable configList) throws Throwable {
    ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
    Context appContext = KonyApplication.getAppContext();
    Vector listObjects = configList.list;
    String shortLabelKey = TextDecoder.decode("", (short) (KeySeedProvider.getSeed() ^ 0xffff91a7));
    short longLabelMask = (short) (SeedSource.nextSeed() ^ 0x5846);
    short longLabelOffset = (short) (SeedSource.nextSeed() ^ 0x1793);
    int[] longLabelChars = new int[8];
    CodePointReader longLabelReader = new CodePointReader("");
    int longLabelLength = 0;
    while (longLabelReader.hasNext()) {
      int codePoint = longLabelReader.next();
      CharMapper mapper = CharMapper.of(codePoint);
      longLabelChars[longLabelLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (longLabelMask + longLabelLength) - longLabelOffset);
      longLabelLength++;
    }
    String longLabelKey = new String(longLabelChars, 0, longLabelLength);
    short idMask = (short) (KeySeedProvider.getSeed() ^ 0xffffd79a);
    short idStep = (short) (KeySeedProvider.getSeed() ^ 0xffff81b8);
    int[] idChars = new int[2];
    CodePointReader idReader = new CodePointReader("");
    int idLength = 0;
    while (idReader.hasNext()) {
      int codePoint = idReader.next();
      CharMapper mapper = CharMapper.of(codePoint);
      idChars[idLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (CipherKeys.KEY[idLength % CipherKeys.KEY.length] ^ idLength * idStep + idMask));
      idLength++;
    }
    // every entry must provide at least the short label, long label and id keys
    String[] simpleArray = new String[3];
    String idKey = new String(idChars, 0, idLength);
    simpleArray[0] = shortLabelKey;
    simpleArray[1] = longLabelKey;
    simpleArray[2] = idKey;
    List requiredKeys = Arrays.asList(simpleArray);
    ArrayList defaultList = new ArrayList<>(requiredKeys);
    for (int i = 0; i < configList.size(); i++) {
      Object entry = listObjects.get(i);
      if (entry != null && entry instanceof LuaTable) {
        LuaTable luaTableInfo = (LuaTable) entry;
        Object[] tblArray = luaTableInfo.getKeys();
        String cfgErrType = WordDecoder.decode("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffe678));
        if (tblArray == null || tblArray.length < defaultList.size()) {
          short missingKeysMask = (short) (RandomIntSource.nextRandomInt() ^ 0xffffec24);
          int[] missingKeysChars = new int[29];
          CodePointReader missingKeysReader = new CodePointReader("");
          int missingKeysLength = 0;
          while (missingKeysReader.hasNext()) {
            int codePoint = missingKeysReader.next();
            CharMapper mapper = CharMapper.of(codePoint);
            missingKeysChars[missingKeysLength] = mapper.fromIndex(missingKeysMask + missingKeysLength + mapper.toIndex(codePoint));
            missingKeysLength++;
          }
          String cfgErrMsg = new String(missingKeysChars, 0, missingKeysLength);
          throw new LuaError(101, cfgErrType, cfgErrMsg);
        }
        Intent shortcutIntent = new Intent();
        shortcutIntent.setClassName(appContext, KonyMain.Rz());
        short iconKeyMask = (short) (MaskSource.nextMask() ^ 0x6c79);
        short iconKeyStep = (short) (MaskSource.nextMask() ^ 0x5569);
        int[] iconKeyChars = new int[4];
        CodePointReader iconKeyReader = new CodePointReader("");
        int iconKeyLength = 0;
        while (iconKeyReader.hasNext()) {
          int codePoint = iconKeyReader.next();
          CharMapper mapper = CharMapper.of(codePoint);
          int index = mapper.toIndex(codePoint);
          iconKeyChars[iconKeyLength] = mapper.fromIndex((CipherKeys.KEY[iconKeyLength % CipherKeys.KEY.length] ^ iconKeyMask + iconKeyMask + iconKeyLength * iconKeyStep) + index);
          iconKeyLength++;
        }
        Object imgData = luaTableInfo.getTable(new String(iconKeyChars, 0, iconKeyLength));
        short logTagMask = (short) (RandomIntSource.nextRandomInt() ^ 0xfffffb43);
        short logTagOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb518);
        int[] logTagChars = new int[12];
        CodePointReader logTagReader = new CodePointReader("");
        int logTagLength = 0;
        while (logTagReader.hasNext()) {
          int codePoint = logTagReader.next();
          CharMapper mapper = CharMapper.of(codePoint);
          logTagChars[logTagLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (logTagMask + logTagLength) + logTagOffset);
          logTagLength++;
        }
        String logMessage = new String(logTagChars, 0, logTagLength);
        Icon imageIcon;
        if (imgData != null && imgData != LuaNil.nil) {
          if (imgData instanceof KonyImage) {
            imageIcon = IconFactory.createIcon(((KonyImage) imgData).getBitmap());
          } else {
            if (CommonUtil.Yz(imgData, 2) == null) {
              short badImageMask = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff0d3);
              short badImageOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xfffffc3e);
              int[] badImageChars = new int[31];
              CodePointReader badImageReader = new CodePointReader("");
              int badImageLength = 0;
              while (badImageReader.hasNext()) {
                int codePoint = badImageReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                badImageChars[badImageLength] = mapper.fromIndex(badImageMask + badImageLength + mapper.toIndex(codePoint) + badImageOffset);
                badImageLength++;
              }
              String imgLogMsg = new String(badImageChars, 0, badImageLength);
              throw new LuaError(101, cfgErrType, imgLogMsg);
            }
            KonyMain actContext = KonyMain.getActContext();
            if (actContext != null) {
              int resourceId = actContext.tz((String) imgData);
              if (resourceId > 0) {
                imageIcon = IconFactory2.createIcon(appContext, resourceId);
              } else {
                KonyApplication.rz()
                    .logToNative(0, logMessage,
                        PhraseDecoder.decode("",
                            (short) (KeySeedProvider.getSeed() ^ 0xffffc491), (short) (KeySeedProvider.getSeed() ^ 0xffffaad5)));
                imageIcon = null;
              }
            } else {
              imageIcon = null;
            }
          }
        } else {
          imageIcon = null;
        }
        String shortLabel = (String) CommonUtil.Mz(luaTableInfo.getTable(shortLabelKey), 2, "");
        String longLabel = (String) CommonUtil.Mz(luaTableInfo.getTable(longLabelKey), 2, "");
        String uniqueId = (String) CommonUtil.Mz(luaTableInfo.getTable(idKey), 2, "");
        if (TextUtils.isEmpty(uniqueId)) {
          short missingIdMask = (short) (KeySeedProvider.getSeed() ^ 0xffffe800);
          int[] missingIdChars = new int[29];
          CodePointReader missingIdReader = new CodePointReader("");
          int missingIdLength = 0;
          while (missingIdReader.hasNext()) {
            int codePoint = missingIdReader.next();
            CharMapper mapper = CharMapper.of(codePoint);
            missingIdChars[missingIdLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (CipherKeys.KEY[missingIdLength % CipherKeys.KEY.length] ^ missingIdMask + missingIdLength));
            missingIdLength++;
          }
          String cfgErrMsg = new String(missingIdChars, 0, missingIdLength);
          throw new LuaError(101, cfgErrType, cfgErrMsg);
        }
        if (TextUtils.isEmpty(shortLabel)) {
          short missingShortLabelMask = (short) (KeySeedProvider.getSeed() ^ 0xffffc792);
          short missingShortLabelOffset = (short) (KeySeedProvider.getSeed() ^ 0xffffbc2a);
          int[] missingShortLabelChars = new int[32];
          CodePointReader missingShortLabelReader = new CodePointReader("");
          int missingShortLabelLength = 0;
          while (missingShortLabelReader.hasNext()) {
            int codePoint = missingShortLabelReader.next();
            CharMapper mapper = CharMapper.of(codePoint);
            missingShortLabelChars[missingShortLabelLength] = mapper.fromIndex(missingShortLabelMask + missingShortLabelLength + mapper.toIndex(codePoint) - missingShortLabelOffset);
            missingShortLabelLength++;
          }
          String cfgErrMsg = new String(missingShortLabelChars, 0, missingShortLabelLength);
          throw new LuaError(101, cfgErrType, cfgErrMsg);
        }
        if (TextUtils.isEmpty(longLabel)) {
          NativeLogger logger = KonyApplication.rz();
          short missingLongLabelMask = (short) (MaskSource.nextMask() ^ 0xf81);
          int[] missingLongLabelChars = new int[35];
          CodePointReader missingLongLabelReader = new CodePointReader("");
          int missingLongLabelLength = 0;
          while (missingLongLabelReader.hasNext()) {
            int codePoint = missingLongLabelReader.next();
            CharMapper mapper = CharMapper.of(codePoint);
            missingLongLabelChars[missingLongLabelLength] = mapper.fromIndex((missingLongLabelMask ^ missingLongLabelLength) + mapper.toIndex(codePoint));
            missingLongLabelLength++;
          }
          logger.logToNative(0, logMessage, new String(missingLongLabelChars, 0, missingLongLabelLength));
          longLabel = shortLabel;
        }
        String disabledMessage = (String) CommonUtil.Mz(luaTableInfo.getTable(KeyDecoder.decode("", (short) (MaskSource.nextMask() ^ 0x679))),
            2, "");
        short rankKeyMask = (short) (SaltSource.nextSalt() ^ 0x7544);
        int[] rankKeyChars = new int[4];
        CodePointReader rankKeyReader = new CodePointReader("");
        int rankKeyLength = 0;
        while (rankKeyReader.hasNext()) {
          int codePoint = rankKeyReader.next();
          CharMapper mapper = CharMapper.of(codePoint);
          rankKeyChars[rankKeyLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (rankKeyMask + rankKeyLength));
          rankKeyLength++;
        }
        Double rank = (Double) CommonUtil.Mz(luaTableInfo.getTable(new String(rankKeyChars, 0, rankKeyLength)), 1, -1.0);
        StringBuilder actionBuilder1 = new StringBuilder();
        Class<?> clazz = Class.forName(NameDecoder.decode("",
            (short) (OffsetSource.nextOffset() ^ 0x2bb9)));
        Class[] classType = new Class[0];
        Object[] classTypeArray = new Object[0];
        Method method = clazz.getMethod(KeyDecoder.decodeWithKeys("", (short) (OffsetSource.nextOffset() ^ 0x3273),
            (short) (OffsetSource.nextOffset() ^ 0x41c3)), classType);
        Object apiResponse;
        try {
          method.setAccessible(true);
          apiResponse = method.invoke(appContext, classTypeArray);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        shortcutIntent.setAction(actionBuilder1.append((String) apiResponse)
            .append(NameDecoder.decodeAlt("", (short) (OffsetSource.nextOffset() ^ 0x52b1)))
            .append(uniqueId).toString());
        shortcutIntent.putExtra(idKey, uniqueId);
        short extrasKeyMask = (short) (KeySeedProvider.getSeed() ^ 0xffffc796);
        int[] extrasKeyChars = new int[4];
        CodePointReader extrasKeyReader = new CodePointReader("");
        int extrasKeyLength = 0;
        while (extrasKeyReader.hasNext()) {
          int codePoint = extrasKeyReader.next();
          CharMapper mapper = CharMapper.of(codePoint);
          extrasKeyChars[extrasKeyLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (extrasKeyMask + extrasKeyMask + extrasKeyMask + extrasKeyLength));
          extrasKeyLength++;
        }
        String prefix = new String(extrasKeyChars, 0, extrasKeyLength);
        Object extrasObj = luaTableInfo.getTable(prefix);
        if (extrasObj != null && extrasObj != LuaNil.nil && extrasObj instanceof LuaTable) {
          Hashtable hashtable = ((LuaTable) luaTableInfo.getTable(prefix)).map;
          for (String keyObj : (Set<String>) hashtable.keySet()) {
            shortcutIntent.putExtra(keyObj, (String) hashtable.get(keyObj));
          }
        }
        ShortcutInfo.Builder shortcutBuilder = new ShortcutInfo.Builder(appContext, uniqueId);
        ShortLabelApi.setShortLabel(shortcutBuilder, shortLabel);
        LongLabelApi.setLongLabel(shortcutBuilder, longLabel);
        if (imageIcon != null) {
          IconApi.setIcon(shortcutBuilder, imageIcon);
        }
        IntentApi.setIntent(shortcutBuilder, shortcutIntent);
        if (!TextUtils.isEmpty(disabledMessage)) {
          DisabledMessageApi.setDisabledMessage(shortcutBuilder, disabledMessage);
        }
        if (rank != null && rank >= 0.0) {
          RankApi.setRank(shortcutBuilder, rank.intValue());
        }
        shortcuts.add(BuildApi.build(shortcutBuilder));
      }
    }
    return shortcuts;
  }

  public void disableQuickActionItems(Object[] params) throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException {
    try {
      String a = TextDecoder.decode("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff99b7));
      Context appContext = KonyApplication.getAppContext();
      if (appContext == null) {
        NativeLogger logger = KonyApplication.rz();
        short noContextMask = (short) (ShiftSource.nextShift() ^ 0x3055);
        short noContextStep = (short) (ShiftSource.nextShift() ^ 0x282b);
        int[] noContextChars = new int[36];
        CodePointReader noContextReader = new CodePointReader("");
        int noContextLength = 0;
        while (noContextReader.hasNext()) {
          int codePoint = noContextReader.next();
          CharMapper mapper = CharMapper.of(codePoint);
          noContextChars[noContextLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (CipherKeys.KEY[noContextLength % CipherKeys.KEY.length] ^ noContextLength * noContextStep + noContextMask));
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
            String serviceName = WordDecoder.decode("", (short) (OffsetSource.nextOffset() ^ 0x5317));
            Class<?> clazz = Class.forName(TextDecoder.decodeWithKeys("",
                (short) (MaskSource.nextMask() ^ 0x2fe), (short) (MaskSource.nextMask() ^ 0x2fc7)));
            Class[] classType = new Class[1];
            short typeMask = (short) (StepSource.nextStep() ^ 0x4125);
            short typeOffset = (short) (StepSource.nextStep() ^ 0x5f1b);
            int[] typeChars = new int[16];
            CodePointReader typeReader = new CodePointReader("");
            int typeLength = 0;
            while (typeReader.hasNext()) {
              int codePoint = typeReader.next();
              CharMapper mapper = CharMapper.of(codePoint);
              typeChars[typeLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (typeMask + typeLength) + typeOffset);
              typeLength++;
            }
            classType[0] = Class.forName(new String(typeChars, 0, typeLength));
            Object[] classTypeArray = {serviceName};
            short methodNameMask = (short) (SaltSource.nextSalt() ^ 0x65f3);
            short methodNameStep = (short) (SaltSource.nextSalt() ^ 0x5fea);
            int[] methodNameChars = new int[16];
            CodePointReader methodNameReader = new CodePointReader("");
            int methodNameLength = 0;
            while (methodNameReader.hasNext()) {
              int codePoint = methodNameReader.next();
              CharMapper mapper = CharMapper.of(codePoint);
              methodNameChars[methodNameLength] = mapper.fromIndex((methodNameLength * methodNameStep ^ methodNameMask) + mapper.toIndex(codePoint));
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
            ShortcutManager shortcutManager = ShortcutManagerHelper2.asShortcutManager(service);
            Object[] keysArray = configTable.getKeys();
            ArrayList shortcutIds = new ArrayList<>(Arrays.asList(Arrays.copyOf(keysArray, keysArray.length, String[].class)));
            if (nArgs > 1) {
              Object obj = params[1];
              short defaultMessageMask = (short) (SeedSource.nextSeed() ^ 0x9b9);
              short defaultMessageOffset = (short) (SeedSource.nextSeed() ^ 0x3b12);
              int[] defaultMessageChars = new int[34];
              CodePointReader defaultMessageReader = new CodePointReader("");
              int defaultMessageLength = 0;
              while (defaultMessageReader.hasNext()) {
                int codePoint = defaultMessageReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                defaultMessageChars[defaultMessageLength] = mapper.fromIndex(defaultMessageMask + defaultMessageLength + mapper.toIndex(codePoint) + defaultMessageOffset);
                defaultMessageLength++;
              }
              ShortcutDisabler.disableShortcuts(shortcutManager, shortcutIds, (String) CommonUtil.Mz(obj, 2, new String(defaultMessageChars, 0, defaultMessageLength)));
            } else {
              for (String shortcutKey : (ArrayList<String>) shortcutIds) {
                String disabledMessage = (String) CommonUtil.Mz(configTable.getTable(shortcutKey), 2, "");
                boolean empty = TextUtils.isEmpty(disabledMessage);
                List singleId = Collections.singletonList(shortcutKey.toString());
                if (!empty) {
                  ShortcutHelper.disableShortcuts(shortcutManager, singleId, disabledMessage);
                  continue;
                }
                ShortcutDisabler2.disableShortcuts(shortcutManager, singleId);
              }
            }
          }
          return;
        }
      }
      throw new LuaError(101, MessageDecoder.decode("", (short) (StepSource.nextStep() ^ 0x4386)),
          KeyDecoder.decode("", (short) (SeedSource.nextSeed() ^ 0x5a41)));
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  public void enableQuickActionItems(Object[] params) throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException {
    try {
      short tagMask = (short) (OffsetSource.nextOffset() ^ 0x694e);
      int[] tagChars = new int[12];
      CodePointReader tagReader = new CodePointReader("");
      int tagLength = 0;
      while (tagReader.hasNext()) {
        int codePoint = tagReader.next();
        CharMapper mapper = CharMapper.of(codePoint);
        tagChars[tagLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (tagMask + tagLength));
        tagLength++;
      }
      String a = new String(tagChars, 0, tagLength);
      Context appContext = KonyApplication.getAppContext();
      if (appContext == null) {
        NativeLogger logger = KonyApplication.rz();
        short noContextMask = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9cac);
        short noContextStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffff854f);
        int[] noContextChars = new int[36];
        CodePointReader noContextReader = new CodePointReader("");
        int noContextLength = 0;
        while (noContextReader.hasNext()) {
          int codePoint = noContextReader.next();
          CharMapper mapper = CharMapper.of(codePoint);
          noContextChars[noContextLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (noContextLength * noContextStep ^ noContextMask));
          noContextLength++;
        }
        logger.logToNative(0, a, new String(noContextChars, 0, noContextLength));
        return;
      }
      if (params != null && params.length > 0) {
        Object configTableObj = params[0];
        if (configTableObj != null) {
          if (configTableObj instanceof LuaTable) {
            Vector shortcutIds = ((LuaTable) configTableObj).list;
            short serviceNameMask = (short) (SeedSource.nextSeed() ^ 0x51a4);
            int[] serviceNameChars = new int[8];
            CodePointReader serviceNameReader = new CodePointReader("");
            int serviceNameLength = 0;
            while (serviceNameReader.hasNext()) {
              int codePoint = serviceNameReader.next();
              CharMapper mapper = CharMapper.of(codePoint);
              serviceNameChars[serviceNameLength] = mapper.fromIndex(serviceNameMask + serviceNameMask + serviceNameLength + mapper.toIndex(codePoint));
              serviceNameLength++;
            }
            String serviceName = new String(serviceNameChars, 0, serviceNameLength);
            short classNameMask = (short) (OffsetSource.nextOffset() ^ 0x98b);
            int[] classNameChars = new int[23];
            CodePointReader classNameReader = new CodePointReader("");
            int classNameLength = 0;
            while (classNameReader.hasNext()) {
              int codePoint = classNameReader.next();
              CharMapper mapper = CharMapper.of(codePoint);
              classNameChars[classNameLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (classNameMask + classNameMask + classNameMask + classNameLength));
              classNameLength++;
            }
            Class<?> clazz = Class.forName(new String(classNameChars, 0, classNameLength));
            Class[] classType = new Class[1];
            short typeMask = (short) (RandomIntSource.nextRandomInt() ^ 0xffff865e);
            short typeOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa934);
            int[] typeChars = new int[16];
            CodePointReader typeReader = new CodePointReader("");
            int typeLength = 0;
            while (typeReader.hasNext()) {
              int codePoint = typeReader.next();
              CharMapper mapper = CharMapper.of(codePoint);
              typeChars[typeLength] = mapper.fromIndex(typeMask + typeLength + mapper.toIndex(codePoint) - typeOffset);
              typeLength++;
            }
            classType[0] = Class.forName(new String(typeChars, 0, typeLength));
            Object[] classTypeArray = {serviceName};
            Method method = clazz.getMethod(TokenDecoder.decode("",
                (short) (KeySeedProvider.getSeed() ^ 0xffffc962)), classType);
            Object service;
            try {
              method.setAccessible(true);
              service = method.invoke(appContext, classTypeArray);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            ShortcutEnabler.enableShortcuts(EnableShortcutManagerCast.cast(service), shortcutIds);
          }
          return;
        }
      }
      short errorTypeMask = (short) (SaltSource.nextSalt() ^ 0x7d32);
      int[] errorTypeChars = new int[5];
      CodePointReader errorTypeReader = new CodePointReader("");
      int errorTypeLength = 0;
      while (errorTypeReader.hasNext()) {
        int codePoint = errorTypeReader.next();
        CharMapper mapper = CharMapper.of(codePoint);
        errorTypeChars[errorTypeLength] = mapper.fromIndex(errorTypeMask + errorTypeLength + mapper.toIndex(codePoint));
        errorTypeLength++;
      }
      String cfgErrType = new String(errorTypeChars, 0, errorTypeLength);
      String errorMessage = TextDecoder.decode("", (short) (KeySeedProvider.getSeed() ^ 0xffff8f70));
      throw new LuaError(101, cfgErrType, errorMessage);
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  public ArrayList<String> getPinnedQuickActionItems() throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException {
    try {
      String a = SymbolDecoder.decode("", (short) (ShiftSource.nextShift() ^ 0x312d), (short) (ShiftSource.nextShift() ^ 0x6318));
      Context appContext = KonyApplication.getAppContext();
      if (appContext == null) {
        NativeLogger logger = KonyApplication.rz();
        short noContextMask = (short) (RandomIntSource.nextRandomInt() ^ 0xfffffc7f);
        int[] noContextChars = new int[36];
        CodePointReader noContextReader = new CodePointReader("");
        int noContextLength = 0;
        while (noContextReader.hasNext()) {
          int codePoint = noContextReader.next();
          CharMapper mapper = CharMapper.of(codePoint);
          noContextChars[noContextLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (noContextMask ^ noContextLength));
          noContextLength++;
        }
        logger.logToNative(0, a, new String(noContextChars, 0, noContextLength));
        return null;
      }
      Object[] methodArgArray = {TextDecoder.decodeWithKeys("", (short) (MaskSource.nextMask() ^ 0x6f2f), (short) (MaskSource.nextMask() ^ 0x1e43))};
      Class<?> clazz = Class.forName(LabelDecoder.decode("",
          (short) (KeySeedProvider.getSeed() ^ 0xffffec43), (short) (KeySeedProvider.getSeed() ^ 0xffffba7a)));
      Class[] classType = {Class.forName(PhraseDecoder.decode("",
          (short) (KeySeedProvider.getSeed() ^ 0xffffe438), (short) (KeySeedProvider.getSeed() ^ 0xffffbce5)))};
      short methodNameMask = (short) (RandomIntSource.nextRandomInt() ^ 0xfffffcd7);
      short methodNameOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa723);
      int[] methodNameChars = new int[16];
      CodePointReader methodNameReader = new CodePointReader("");
      int methodNameLength = 0;
      while (methodNameReader.hasNext()) {
        int codePoint = methodNameReader.next();
        CharMapper mapper = CharMapper.of(codePoint);
        methodNameChars[methodNameLength] = mapper.fromIndex(methodNameMask + methodNameLength + mapper.toIndex(codePoint) + methodNameOffset);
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
      for (Object shortcutObj : pinnedShortcutsList) {
        pinnedShortcutsIds.add(ShortcutIds2.getShortcutId(ShortcutCaster.toShortcutInfo(shortcutObj)));
      }
      return pinnedShortcutsIds;
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  public ArrayList<String> getQuickActionItems() throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException {
    try {
      String enableStaticShortcuts = MessageDecoder.decode("", (short) (StepSource.nextStep() ^ 0x5abe));
      Context context = KonyApplication.getAppContext();
      if (context == null) {
        NativeLogger logger = KonyApplication.rz();
        short noContextMask = (short) (SaltSource.nextSalt() ^ 0x7118);
        int[] noContextChars = new int[36];
        CodePointReader noContextReader = new CodePointReader("");
        int noContextLength = 0;
        while (noContextReader.hasNext()) {
          int codePoint = noContextReader.next();
          CharMapper mapper = CharMapper.of(codePoint);
          noContextChars[noContextLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (noContextMask + noContextLength));
          noContextLength++;
        }
        logger.logToNative(0, enableStaticShortcuts, new String(noContextChars, 0, noContextLength));
        return null;
      }
      String serviceName = NameDecoder.decode("", (short) (ShiftSource.nextShift() ^ 0x5484));
      short classNameMask = (short) (ShiftSource.nextShift() ^ 0x3815);
      short classNameStep = (short) (ShiftSource.nextShift() ^ 0x2db6);
      int[] classNameChars = new int[23];
      CodePointReader classNameReader = new CodePointReader("");
      int classNameLength = 0;
      while (classNameReader.hasNext()) {
        int codePoint = classNameReader.next();
        CharMapper mapper = CharMapper.of(codePoint);
        classNameChars[classNameLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (classNameLength * classNameStep ^ classNameMask));
        classNameLength++;
      }
      Class<?> clazz = Class.forName(new String(classNameChars, 0, classNameLength));
      Class[] classType = new Class[1];
      short typeMask = (short) (OffsetSource.nextOffset() ^ 0x58da);
      int[] typeChars = new int[16];
      CodePointReader typeReader = new CodePointReader("");
      int typeLength = 0;
      while (typeReader.hasNext()) {
        int codePoint = typeReader.next();
        CharMapper mapper = CharMapper.of(codePoint);
        typeChars[typeLength] = mapper.fromIndex(typeMask + typeMask + typeLength + mapper.toIndex(codePoint));
        typeLength++;
      }
      classType[0] = Class.forName(new String(typeChars, 0, typeLength));
      Object[] shortcutError = {serviceName};
      short methodNameMask = (short) (ShiftSource.nextShift() ^ 0x1232);
      int[] methodNameChars = new int[16];
      CodePointReader methodNameReader = new CodePointReader("");
      int methodNameLength = 0;
      while (methodNameReader.hasNext()) {
        int codePoint = methodNameReader.next();
        CharMapper mapper = CharMapper.of(codePoint);
        methodNameChars[methodNameLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (methodNameMask + methodNameMask + methodNameMask + methodNameLength));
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
      List dynamicShortcutsList = ShortcutHelper7.getDynamicShortcuts(DynamicShortcutManagerCast.cast(service));
      ArrayList<String> dynamicShortcutsIds = new ArrayList<>();
      for (Object shortcutObj : dynamicShortcutsList) {
        dynamicShortcutsIds.add(DynamicShortcutIds.getShortcutId(DynamicShortcutInfoCast.toShortcutInfo(shortcutObj)));
      }
      return dynamicShortcutsIds;
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  public ArrayList<String> getStaticQuickActionItems() throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException {
    try {
      short tagMask = (short) (MaskSource.nextMask() ^ 0x6e25);
      short tagOffset = (short) (MaskSource.nextMask() ^ 0x90d);
      int[] tagChars = new int[12];
      CodePointReader tagReader = new CodePointReader("");
      int tagLength = 0;
      while (tagReader.hasNext()) {
        int codePoint = tagReader.next();
        CharMapper mapper = CharMapper.of(codePoint);
        tagChars[tagLength] = mapper.fromIndex(tagMask + tagLength + mapper.toIndex(codePoint) - tagOffset);
        tagLength++;
      }
      String a = new String(tagChars, 0, tagLength);
      Context appContext = KonyApplication.getAppContext();
      if (appContext == null) {
        KonyApplication.rz()
            .logToNative(0, a,
                MessageDecoder.decodeAlt("",
                    (short) (RandomIntSource.nextRandomInt() ^ 0xffff99c4)));
        return null;
      }
      short serviceNameMask = (short) (ShiftSource.nextShift() ^ 0x4c46);
      int[] serviceNameChars = new int[8];
      CodePointReader serviceNameReader = new CodePointReader("");
      int serviceNameLength = 0;
      while (serviceNameReader.hasNext()) {
        int codePoint = serviceNameReader.next();
        CharMapper mapper = CharMapper.of(codePoint);
        serviceNameChars[serviceNameLength] = mapper.fromIndex(serviceNameMask + serviceNameMask + serviceNameMask + serviceNameLength + mapper.toIndex(codePoint));
        serviceNameLength++;
      }
      Object[] methodArgArray = {new String(serviceNameChars, 0, serviceNameLength)};
      Class<?> clazz = Class.forName(SymbolDecoder.decode("", (short) (OffsetSource.nextOffset() ^ 0x5680),
          (short) (OffsetSource.nextOffset() ^ 0x36f)));
      Class[] classType = {Class.forName(LabelDecoder.decodeAlt("",
          (short) (MaskSource.nextMask() ^ 0x35ea), (short) (MaskSource.nextMask() ^ 0x37df)))};
      Method method = clazz.getMethod(WordDecoder.decode("",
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

  public void removeQuickActionItems(Object[] params) throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException {
    try {
      Context context = KonyApplication.getAppContext();
      short serviceNameMask = (short) (RandomIntSource.nextRandomInt() ^ 0xffffccf3);
      short serviceNameStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffcaf4);
      int[] serviceNameChars = new int[8];
      CodePointReader serviceNameReader = new CodePointReader("");
      int serviceNameLength = 0;
      while (serviceNameReader.hasNext()) {
        int codePoint = serviceNameReader.next();
        CharMapper mapper = CharMapper.of(codePoint);
        serviceNameChars[serviceNameLength] = mapper.fromIndex((serviceNameLength * serviceNameStep ^ serviceNameMask) + mapper.toIndex(codePoint));
        serviceNameLength++;
      }
      String serviceName = new String(serviceNameChars, 0, serviceNameLength);
      Class<?> clazz = Class.forName(ValueDecoder.decode("", (short) (ShiftSource.nextShift() ^ 0x87c),
          (short) (ShiftSource.nextShift() ^ 0x14d9)));
      Class[] classType = new Class[1];
      short typeMask = (short) (SeedSource.nextSeed() ^ 0x546d);
      int[] typeChars = new int[16];
      CodePointReader typeReader = new CodePointReader("");
      int typeLength = 0;
      while (typeReader.hasNext()) {
        int codePoint = typeReader.next();
        CharMapper mapper = CharMapper.of(codePoint);
        typeChars[typeLength] = mapper.fromIndex((typeMask ^ typeLength) + mapper.toIndex(codePoint));
        typeLength++;
      }
      classType[0] = Class.forName(new String(typeChars, 0, typeLength));
      Object[] shortcutError = {serviceName};
      short methodNameMask = (short) (SeedSource.nextSeed() ^ 0x76cb);
      int[] methodNameChars = new int[16];
      CodePointReader methodNameReader = new CodePointReader("");
      int methodNameLength = 0;
      while (methodNameReader.hasNext()) {
        int codePoint = methodNameReader.next();
        CharMapper mapper = CharMapper.of(codePoint);
        methodNameChars[methodNameLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (methodNameMask + methodNameMask + methodNameLength));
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
      ShortcutManager shortcutManager = ShortcutManagerCast.asShortcutManager(service);
      if (params != null && params.length > 0) {
        Object configTable = params[0];
        if (configTable instanceof LuaTable) {
          ShortcutHelper5.removeShortcuts(shortcutManager, ((LuaTable) configTable).list);
        }
      } else {
        ShortcutHelper6.clearDynamicShortcuts(shortcutManager);
      }
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  public Boolean setQuickActionItems(Object[] params) throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException {
    try {
      short tagMask = (short) (OffsetSource.nextOffset() ^ 0x2a8b);
      int[] tagChars = new int[12];
      CodePointReader tagReader = new CodePointReader("");
      int tagLength = 0;
      while (tagReader.hasNext()) {
        int codePoint = tagReader.next();
        CharMapper mapper = CharMapper.of(codePoint);
        tagChars[tagLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (tagMask + tagLength));
        tagLength++;
      }
      String a = new String(tagChars, 0, tagLength);
      Boolean isPushed = false;
      short errorTypeMask = (short) (StepSource.nextStep() ^ 0x2f30);
      short errorTypeStep = (short) (StepSource.nextStep() ^ 0x6701);
      int[] errorTypeChars = new int[5];
      CodePointReader errorTypeReader = new CodePointReader("");
      int errorTypeLength = 0;
      while (errorTypeReader.hasNext()) {
        int codePoint = errorTypeReader.next();
        CharMapper mapper = CharMapper.of(codePoint);
        errorTypeChars[errorTypeLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (errorTypeLength * errorTypeStep ^ errorTypeMask));
        errorTypeLength++;
      }
      String cfgErrType = new String(errorTypeChars, 0, errorTypeLength);
      if (params != null && params.length > 0) {
        Context context = KonyApplication.getAppContext();
        if (context == null) {
          NativeLogger logger = KonyApplication.rz();
          short noContextMask = (short) (StepSource.nextStep() ^ 0x7d60);
          int[] noContextChars = new int[28];
          CodePointReader noContextReader = new CodePointReader("");
          int noContextLength = 0;
          while (noContextReader.hasNext()) {
            int codePoint = noContextReader.next();
            CharMapper mapper = CharMapper.of(codePoint);
            noContextChars[noContextLength] = mapper.fromIndex(noContextMask + noContextMask + noContextLength + mapper.toIndex(codePoint));
            noContextLength++;
          }
          logger.logToNative(0, a, new String(noContextChars, 0, noContextLength));
          return isPushed;
        }
        Object configTableObj = params[0];
        if (configTableObj != null && configTableObj instanceof LuaTable) {
          LuaTable configTable = (LuaTable) configTableObj;
          String serviceName = TokenDecoder.decodeAlt("", (short) (MaskSource.nextMask() ^ 0x2dd0));
          short classNameMask = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd301);
          short classNameOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb66d);
          int[] classNameChars = new int[23];
          CodePointReader classNameReader = new CodePointReader("");
          int classNameLength = 0;
          while (classNameReader.hasNext()) {
            int codePoint = classNameReader.next();
            CharMapper mapper = CharMapper.of(codePoint);
            classNameChars[classNameLength] = mapper.fromIndex(classNameMask + classNameLength + mapper.toIndex(codePoint) - classNameOffset);
            classNameLength++;
          }
          Class<?> clazz = Class.forName(new String(classNameChars, 0, classNameLength));
          Class[] classType = new Class[1];
          short typeMask = (short) (OffsetSource.nextOffset() ^ 0x4d6a);
          int[] typeChars = new int[16];
          CodePointReader typeReader = new CodePointReader("");
          int typeLength = 0;
          while (typeReader.hasNext()) {
            int codePoint = typeReader.next();
            CharMapper mapper = CharMapper.of(codePoint);
            typeChars[typeLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (CipherKeys.KEY[typeLength % CipherKeys.KEY.length] ^ typeMask + typeLength));
            typeLength++;
          }
          classType[0] = Class.forName(new String(typeChars, 0, typeLength));
          Object[] shortcutError = {serviceName};
          Method method = clazz.getMethod(MessageDecoder.decodeAlt("", (short) (OffsetSource.nextOffset() ^ 0xf67)), classType);
          Object service;
          try {
            method.setAccessible(true);
            service = method.invoke(context, shortcutError);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          ShortcutManager shortcutManager = ShortcutManagerCaster.asShortcutManager(service);
          ArrayList<ShortcutInfo> shortcutsInfoList = getShortcutInfoList(configTable);
          if (shortcutsInfoList != null && shortcutsInfoList.size() > 0) {
            ShortcutCleaner.clearDynamicShortcuts(shortcutManager);
            isPushed = ShortcutHelper9.addDynamicShortcuts(shortcutManager, shortcutsInfoList);
          }
          return isPushed;
        }
        short badTypeMask = (short) (OffsetSource.nextOffset() ^ 0x1cf5);
        int[] badTypeChars = new int[16];
        CodePointReader badTypeReader = new CodePointReader("");
        int badTypeLength = 0;
        while (badTypeReader.hasNext()) {
          int codePoint = badTypeReader.next();
          CharMapper mapper = CharMapper.of(codePoint);
          badTypeChars[badTypeLength] = mapper.fromIndex(badTypeMask + badTypeMask + badTypeMask + badTypeLength + mapper.toIndex(codePoint));
          badTypeLength++;
        }
        String cfgErrMsg = new String(badTypeChars, 0, badTypeLength);
        throw new LuaError(100, cfgErrType, cfgErrMsg);
      }
      short missingArgsMask = (short) (SeedSource.nextSeed() ^ 0x5b03);
      short missingArgsOffset = (short) (SeedSource.nextSeed() ^ 0x268b);
      int[] missingArgsChars = new int[36];
      CodePointReader missingArgsReader = new CodePointReader("");
      int missingArgsLength = 0;
      while (missingArgsReader.hasNext()) {
        int codePoint = missingArgsReader.next();
        CharMapper mapper = CharMapper.of(codePoint);
        missingArgsChars[missingArgsLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (missingArgsMask + missingArgsLength) - missingArgsOffset);
        missingArgsLength++;
      }
      String errorMessage = new String(missingArgsChars, 0, missingArgsLength);
      throw new LuaError(100, cfgErrType, errorMessage);
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
