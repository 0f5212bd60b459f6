/*
 * Serves locale queries and locale-store operations to the script layer. execute refreshes the
 * LocaleStore, compares the method name against a chain of strings computed at call time, and
 * calls the matching store method. It logs a message at level 1 under a tag computed once per
 * call, then returns the result wrapped in an Object array or null; a name that matches nothing
 * raises a LuaError with code 308. Two private helpers turn locales into LuaTables: one for the
 * current locale, and one for all available locales that is built once and kept in a static cache.
 */
package melvoRix.bridge;

import android.content.Context;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * Apart from the static cache, the only state that changes after construction is localeHelper,
 * which every execute call replaces before it dispatches.
 */
public class LocaleLibrary extends JSLibrary {
    /**
     * Used only to look up the LocaleStore instance at the start of each execute call.
     */
    private Context context;
    /**
     * Stays null until the first execute call, and both table helpers dereference it, so they may
     * only run from inside execute after it has been assigned.
     */
    private LocaleStore localeHelper = null;
    /**
     * Assigned once in the static initializer; getNameSpace builds its own string and does not
     * read this field.
     */
    public static final String namespace;
    /**
     * Static, so it is shared by every instance: the first list request on any instance fills it,
     * and later requests return the same table even if the store's available locales change.
     */
    private static LuaTable localeTableCache;

    /**
     * Only stores the context; the LocaleStore is not fetched until execute runs.
     */
    public LocaleLibrary(Context context) {
        this.context = context;
    }

    /**
     * Build a Lua table describing the current locale.
     *
     * <p>This obtains the current locale from {@code localeHelper} and returns a {@code LuaTable}
     * holding its language, country and display name.</p>
     *
     * @return a {@code LuaTable} with the current locale's information
     */
    private LuaTable buildLocaleTable() {
        // Relies on localeHelper having been set by execute; calling this earlier throws a
        // NullPointerException.
        Locale ws = this.localeHelper.getLocale();
        LuaTable luat1 = new LuaTable(0, 3);
        String str = ws.getLanguage();
        // Each of the three keys is computed when this runs, from a string and two key values.
        // Locale.getLanguage and getCountry return an empty string rather than null when the field
        // is absent, so empty values can be stored.
        luat1.setTable(NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x5e3a), (short)(LazyKeyHolder.getKey() ^ 0x6f23)), str);
        luat1.setTable(ProtectionUtils.decodeStringKeyed("", (short)(LazyKeyHolder.getKey() ^ 0x4308), (short)(LazyKeyHolder.getKey() ^ 0x19e8)), ws.getCountry());
        luat1.setTable(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0xffff88e5)), ws.getDisplayName());
        return luat1;
    }

    /**
     * Return a shared LuaTable containing locale information for all available locales.
     *
     * If the internal cache is already populated, that cached LuaTable is returned directly.
     * Otherwise, the method queries the LocaleStore for available locales and builds a LuaTable
     * with one entry per locale. Each locale entry is itself a LuaTable holding the locale's
     * language, country and display name.
     *
     * The built table is stored in a static cache (localeTableCache) and returned.
     *
     * @return a LuaTable with one entry per available locale
     */
    private LuaTable getLocaleTable() {
        LuaTable luat;
        // Reads the static cache once into the local, so a populated cache is returned without
        // touching localeHelper.
        if ((luat = localeTableCache) == null) {
            // An empty list still produces an empty table, and that empty table is cached and
            // returned on every later request.
            ArrayList<Locale> wss = this.localeHelper.getAvailableLocales();
            // The cache is assigned before the loop fills it; the loop then adds entries to that
            // same object, so readers of the cache see the finished entries.
            localeTableCache = luat = new LuaTable(1, 0);
            for (Locale ws : wss) {
                LuaTable luat1 = new LuaTable(0, 3);
                String str = ws.getLanguage();
                // Builds the language key one code point at a time. Each code point's index within
                // its FlagsMapper is shifted by (KeyTable entry at position mod table length) XOR
                // (2*s + position*key), because + binds tighter than ^, and is then mapped back to
                // a code point. The array holds at most 8 code points.
                short s = (short)(LazyKeyHolder.getKey() ^ 0x7489); short key = (short)(LazyKeyHolder.getKey() ^ 0x1cb2); int[] codePoints = new int[8]; StringCursor sc = new StringCursor(""); int cpIndex = 0; while (sc.hasNext()) { int cp = sc.nextCodePoint(); FlagsMapper sm = FlagsMapper.forFlags(cp); int idx = sm.getIndexOf(cp); int cipherValue = (KeyTable.values[cpIndex % KeyTable.values.length] ^ s + s + cpIndex * key) + idx; codePoints[cpIndex++] = sm.getValueAt(cipherValue); };
                // Only the first cpIndex slots are filled, so the string is cut to that length
                // rather than the array's full size.
                luat1.setTable(new String(codePoints, 0, cpIndex), str);
                // The country key is built from SeedGenerator's seed rather than from
                // LazyKeyHolder's key.
                String str1 = ProtectionUtils.decodeString("", (short)(SeedGenerator.getSeedInt() ^ 0x4f6d), (short)(SeedGenerator.getSeedInt() ^ 0x77e2));
                luat1.setTable(str1,ws.getCountry());
                luat1.setTable(NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0xffffd9f7), (short)(LazyKeyHolder.getKey() ^ 0xffff85ed)), ws.getDisplayName());
                // Appends one entry per locale, in the order the store's list returns them.
                luat.add(luat1);
            }
        }
        return luat;
    }

    @Override
    public Object[] execute(String methodName, Object[] data) {
        // Fetched again on every call, so the helpers below always use the store for the current
        // context.
        this.localeHelper =  LocaleStore.getInstance(this.context);
        Object ret = null;
        // A null methodName throws a NullPointerException here, before any dispatch. The
        // comparisons below use Objects.equals, so they match on content.
        String command = methodName.intern();
        // First comparison target; like every target below, it is rebuilt from keys on each call
        // rather than stored.
        String secretGoalValue = SecurityChecks.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0xffffb8ed), (short)(LazyKeyHolder.getKey() ^ 0xffff83c9));
        boolean isCommandMatchingStr = Objects.equals(command, secretGoalValue);
        // initialStr is built once and passed as the tag to every logToNative call in this method.
        // The offset for each code point is shiftAmount XOR position, so position 0 uses
        // shiftAmount itself and position 1 flips its lowest bit.
        short shiftAmount = (short)(RandomSource.nextInt() ^ 0x122f); int[] codepoints = new int[7]; int index = 0; StringCursor cursor = new StringCursor(""); while (cursor.hasNext()) {       int currentCodePoint = cursor.nextCodePoint();              FlagsMapper mapper = FlagsMapper.forFlags(currentCodePoint);              int indexInPlane = mapper.getIndexOf(currentCodePoint);              int shiftedIndex = (shiftAmount ^ index++);              int value = mapper.getValueAt(indexInPlane + shiftedIndex);              codepoints[index - 1] = value;              }; String initialStr = new String(codepoints, 0, index);;
        // These two are assigned only on the two paths that reach the shared log at the end: the
        // query branch and the current-info branch. Every other branch logs and returns on its
        // own.
        KonyLogger2 konyApplication;
        String logMessage;
        if (isCommandMatchingStr) {
            // queryLocale may return null; in that case the method returns null at the end instead
            // of a one-element array.
            ret = this.localeHelper.queryLocale(data);
            konyApplication = KonyApplication.rz();
            shiftAmount = (short)(SeedGenerator.getSeedInt() ^ 0x5114); codepoints = new int[34]; index = 0; cursor = new StringCursor(""); while (cursor.hasNext()) {       int currentCodePoint = cursor.nextCodePoint();              FlagsMapper mapper = FlagsMapper.forFlags(currentCodePoint);              int indexInPlane = mapper.getIndexOf(currentCodePoint);              int shiftedIndex = (shiftAmount + shiftAmount + index++);              int value = mapper.getValueAt(indexInPlane - shiftedIndex);              codepoints[index - 1] = value;              }; logMessage = new String(codepoints, 0, index);
        } else {
            // If this comparison matches, the whole chain below is skipped and control falls
            // through to the currentLocaleInfo call after it.
            shiftAmount = (short)(LazyKeyHolder.getKey() ^ 0xffffc14d); codepoints = new int[16]; index = 0; cursor = new StringCursor(""); while (cursor.hasNext()) {       int currentCodePoint = cursor.nextCodePoint();              FlagsMapper mapper = FlagsMapper.forFlags(currentCodePoint);              int indexInPlane = mapper.getIndexOf(currentCodePoint);              int i = shiftAmount + (index++);              int value = mapper.getValueAt(indexInPlane - i);              codepoints[index - 1] = value;              }; boolean isCurrentLocaleInfoCommand = Objects.equals(command, new String(codepoints, 0, index));
            // Every branch in this chain either returns or throws, so the code after the chain is
            // reached only when the current-info comparison matched.
            if (!isCurrentLocaleInfoCommand){
                String localeTableCommand = ReflectionUtil.decodeStringWithKey("", (short)(LazyKeyHolder.getKey() ^ 0xfa8), (short)(LazyKeyHolder.getKey() ^ 0xf3d));
                boolean isLocaleTableCommand = Objects.equals(command, localeTableCommand);
                if (isLocaleTableCommand) {
                    // Builds a fresh table on every request; only the all-locales table is cached.
                    LuaTable locales = buildLocaleTable();
                    KonyLogger2 logger = KonyApplication.rz();
                    // Here the index offset is 2*shiftAmount + position, added to the code point's
                    // index within its FlagsMapper.
                    shiftAmount = (short)(LazyKeyHolder.getKey() ^ 0x1e61); codepoints = new int[38]; index = 0; cursor = new StringCursor(""); while (cursor.hasNext()) {       int currentCodePoint = cursor.nextCodePoint();              FlagsMapper mapper = FlagsMapper.forFlags(currentCodePoint);              int indexInPlane = mapper.getIndexOf(currentCodePoint);              int value = mapper.getValueAt(shiftAmount + shiftAmount + (index++) + indexInPlane);              codepoints[index - 1] = value;              };
                    logger.logToNative(1, initialStr, new String(codepoints, 0, index));
                    return new Object[]{locales};
                } else {
                    shiftAmount = (short)(RandomSource.nextInt() ^ 0x5593); codepoints = new int[19]; index= 0; cursor = new StringCursor(""); while (cursor.hasNext()) {       int currentCodePoint = cursor.nextCodePoint();              FlagsMapper mapper = FlagsMapper.forFlags(currentCodePoint);              int indexInPlane = mapper.getIndexOf(currentCodePoint);              int i = shiftAmount + shiftAmount + shiftAmount + (index++);              int value = mapper.getValueAt(indexInPlane - i);              codepoints[index - 1] = value;              }; boolean isLocaleListCommand = Objects.equals(command, new String(codepoints, 0, index));
                    if (isLocaleListCommand) {
                        // Returns the static cached table, so repeated calls return the same
                        // LuaTable instance.
                        LuaTable ret1 = getLocaleTable();
                        KonyLogger2 logger = KonyApplication.rz();
                        shiftAmount = (short)(LazyKeyHolder.getKey() ^ 0x563a); short offset = (short)(LazyKeyHolder.getKey() ^ 0x39af); codepoints = new int[35]; index = 0; cursor = new StringCursor(""); while (cursor.hasNext()) {       int currentCodePoint = cursor.nextCodePoint();              FlagsMapper mapper = FlagsMapper.forFlags(currentCodePoint);              int indexInPlane = mapper.getIndexOf(currentCodePoint);              int value = mapper.getValueAt(shiftAmount + (index++) + indexInPlane - offset);              codepoints[index - 1] = value;              };
                        logger.logToNative(1, initialStr, new String(codepoints, 0, index));
                        return new Object[]{ret1};
                    } else {
                        // The offset is (shiftAmount + position) XOR a KeyTable entry picked by
                        // position mod table length. For example, position 5 with a 4-entry table
                        // uses values[1].
                        shiftAmount = (short)(RandomSource.nextInt() ^ 0x287e); codepoints = new int[25]; index= 0; cursor = new StringCursor(""); while (cursor.hasNext()) {       int currentCodePoint = cursor.nextCodePoint();              FlagsMapper mapper = FlagsMapper.forFlags(currentCodePoint);              int indexInPlane = mapper.getIndexOf(currentCodePoint);              int xorValue = KeyTable.values[index % KeyTable.values.length];              int keyValue = (shiftAmount + (index++));              int value = mapper.getValueAt(indexInPlane - (keyValue ^ xorValue));              codepoints[index - 1] = value;              }; boolean isValidArgsCommand = Objects.equals(command, new String(codepoints, 0, index));
                        if (isValidArgsCommand) {
                            boolean isValid = this.localeHelper.isValidArgs(data);
                            KonyLogger2 logger = KonyApplication.rz();
                            shiftAmount = (short)(LazyKeyHolder.getKey() ^ 0x6253); codepoints = new int[41]; index = 0; cursor = new StringCursor(""); while (cursor.hasNext()) {       int currentCodePoint = cursor.nextCodePoint();              FlagsMapper mapper = FlagsMapper.forFlags(currentCodePoint);              int indexInPlane = mapper.getIndexOf(currentCodePoint);              int value = mapper.getValueAt(shiftAmount + (index++) + indexInPlane);              codepoints[index - 1] = value;              };
                            logger.logToNative(1, initialStr, new String(codepoints, 0, index));
                            // The validity result goes back boxed as a Boolean in a one-element
                            // array.
                            return new Object[]{new Boolean(isValid)};
                        } else {
                            shiftAmount = (short)(LazyKeyHolder.getKey() ^ 0x5e56); codepoints = new int[16]; index= 0; cursor = new StringCursor(""); while (cursor.hasNext()) {       int currentCodePoint = cursor.nextCodePoint();              FlagsMapper mapper = FlagsMapper.forFlags(currentCodePoint);              int indexInPlane = mapper.getIndexOf(currentCodePoint);              int i = shiftAmount + shiftAmount + shiftAmount + (index++);              int value = mapper.getValueAt(indexInPlane + i);              codepoints[index - 1] = value;              }; boolean isCountItemsCommand = Objects.equals(command, new String(codepoints, 0, index));
                            if (isCountItemsCommand) {
                                // Returns an int count.
                                int itemCount = this.localeHelper.countItems(data);
                                KonyLogger2 lConsole = KonyApplication.rz();
                                short key = (short)(LazyKeyHolder.getKey() ^ 0x651); short key2 = (short)(LazyKeyHolder.getKey() ^ 0x22c5); StringCursor cursor1 = new StringCursor(""); int[] codePoints = new int[32]; int cpIndex = 0; while (cursor1.hasNext()) { int cp = cursor1.nextCodePoint(); FlagsMapper sm = FlagsMapper.forFlags(cp); int idx = sm.getIndexOf(cp); int adjustedIdx = idx - (key + (cpIndex++)) - key2; codePoints[cpIndex-1] = sm.getValueAt(adjustedIdx); }; 
                                lConsole.logToNative(1, initialStr, new String(codePoints, 0, cpIndex));
                                // The count is widened into a Double before it is returned.
                                return new Object[]{new Double(itemCount)};
                            } else {
                                short key = (short)(LazyKeyHolder.getKey() ^ 0x36b); short key2 = (short)(LazyKeyHolder.getKey() ^ 0x60a2); StringCursor sc2 = new StringCursor(""); int[] cpArray = new int[21]; int ci = 0; while (sc2.hasNext()) { int cpObj = sc2.nextCodePoint(); FlagsMapper fmObj = FlagsMapper.forFlags(cpObj); int idx = fmObj.getIndexOf(cpObj); int decodedIdx = idx - (KeyTable.values[ci % KeyTable.values.length] ^ ((ci++ * key2) + key)); int val = fmObj.getValueAt(decodedIdx); cpArray[ci-1] = val; }; boolean isCountEntriesCommand = Objects.equals(command, new String(cpArray, 0, ci));
                                if (isCountEntriesCommand) {
                                    // The result of countEntries, if any, is not passed back: this
                                    // branch returns null, not an empty array.
                                    this.localeHelper.countEntries(data);
                                    KonyLogger2 logger = KonyApplication.rz();
                                    shiftAmount = (short)(RandomSource.nextInt() ^ 0x2875); codepoints = new int[37]; index = 0; cursor = new StringCursor(""); while (cursor.hasNext()) {       int currentCodePoint = cursor.nextCodePoint();              FlagsMapper mapper = FlagsMapper.forFlags(currentCodePoint);              int indexInPlane = mapper.getIndexOf(currentCodePoint);              int value = mapper.getValueAt(indexInPlane - (shiftAmount ^ (index++)));              codepoints[index - 1] = value;              };
                                    logger.logToNative(1, initialStr, new String(codepoints, 0, index));
                                    return null;
                                } else {
                                    // The offset is the KeyTable entry XOR (2*shiftAmount +
                                    // p*key3), because + binds tighter than ^. It is added to each
                                    // index, and p is incremented only when the slot is stored.
                                    shiftAmount = (short)(LazyKeyHolder.getKey() ^ 0x4bce); short key3 = (short)(LazyKeyHolder.getKey() ^ 0x67e5); StringCursor sc3 = new StringCursor(""); int[] allInts = new int[16]; int p = 0; while (sc3.hasNext()) { int currentCp = sc3.nextCodePoint(); FlagsMapper fmObj2 = FlagsMapper.forFlags(currentCp); int idx = fmObj2.getIndexOf(currentCp); int decodedVal = (KeyTable.values[p % KeyTable.values.length] ^ shiftAmount + shiftAmount + p * key3) + idx; allInts[p++] = fmObj2.getValueAt(decodedVal); }; boolean isSetTablesCommand = Objects.equals(command, new String(allInts, 0, p));
                                    if (isSetTablesCommand) {
                                        // Like the other write-style operations below, setTables
                                        // is called for its effect and the branch returns null.
                                        this.localeHelper.setTables(data);
                                        KonyLogger2 vartable1 = KonyApplication.rz();
                                        short skey3 = (short)(LazyKeyHolder.getKey() ^ 0xffffea1b); short sskey3 = (short)(LazyKeyHolder.getKey() ^ 0xffffddaf); cursor = new StringCursor(""); codepoints = new int[32]; index = 0; while (cursor.hasNext()) { int localTable = cursor.nextCodePoint(); FlagsMapper fids = FlagsMapper.forFlags(localTable); int fid = fids.getIndexOf(localTable); int modifiedId = fid - (skey3 + (index++)) + sskey3; codepoints[index-1] = fids.getValueAt(modifiedId); }; 
                                        vartable1.logToNative(1, initialStr, new String(codepoints, 0, index));
                                        return null;
                                    } else if (Objects.equals(command,  NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0xffffb8ef), (short)(LazyKeyHolder.getKey() ^ 0xffffc56b)))) {
                                        this.localeHelper.processEntries(data);
                                        KonyApplication.rz().logToNative(1, initialStr, SecurityChecks.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0xffff867e), (short)(LazyKeyHolder.getKey() ^ 0xfffff56a)));
                                        return null;
                                    } else {
                                        shiftAmount = (short)(LazyKeyHolder.getKey() ^ 0xffffbc24); codepoints = new int[17]; index= 0; cursor = new StringCursor(""); while (cursor.hasNext()) {       int currentCodePoint = cursor.nextCodePoint();              FlagsMapper mapper = FlagsMapper.forFlags(currentCodePoint);              int indexInPlane = mapper.getIndexOf(currentCodePoint);              int i = shiftAmount ^ (index++);              int value = mapper.getValueAt(indexInPlane + i);              codepoints[index - 1] = value;              }; boolean isUpdateEntriesCommand = Objects.equals(command, new String(codepoints, 0, index));
                                        if (isUpdateEntriesCommand) {
                                            // Passes the raw argument array through; the store
                                            // does any argument checking.
                                            this.localeHelper.updateEntries(data);
                                            KonyApplication.rz().logToNative(1, initialStr, ReflectionUtil.decodeStringWithShift("", (short)(LazyKeyHolder.getKey() ^ 0xfffffc92)));
                                            return null;
                                        } else {
                                            // This target comes from LibraryLocator with a single
                                            // seed-derived key.
                                            boolean isPutEntriesCommand = Objects.equals(command, LibraryLocator.decodeLiteral("", (short)(SeedGenerator.getSeedInt() ^ 0xa36)));
                                            if (isPutEntriesCommand) {
                                                this.localeHelper.putEntries(data);
                                                KonyApplication.rz().logToNative(1, initialStr, LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x5797)));
                                                return null;
                                            } else {
                                                // Reuses key and key2 declared in the enclosing
                                                // block, overwriting their values. The offset here
                                                // is (position*key2) XOR key, subtracted from each
                                                // index.
                                                key = (short)(LazyKeyHolder.getKey() ^ 0xffff8866); key2 = (short)(LazyKeyHolder.getKey() ^ 0xffff8c39); StringCursor sc5 = new StringCursor(""); int[] array = new int[20]; int idx = 0; while (sc5.hasNext()) { int codepoint = sc5.nextCodePoint(); FlagsMapper fm = FlagsMapper.forFlags(codepoint); int index1 = fm.getIndexOf(codepoint); int decodedIndex = index1 - ((idx * key2) ^ key); int val = fm.getValueAt(decodedIndex); array[idx] = val; idx = idx + 1; }; boolean isRemoveEntriesCommand = Objects.equals(command, new String(array, 0, idx));
                                                if (isRemoveEntriesCommand) {
                                                    // Removal result is not returned; the branch returns
                                                    // null after logging.
                                                    this.localeHelper.removeEntries(data);
                                                    KonyLogger2 lConsole2 = KonyApplication.rz();
                                                    short key4 = (short)(LazyKeyHolder.getKey() ^ 0x54f3); StringCursor cursor2 = new StringCursor(""); int[] outInts = new int[36]; int outIdx = 0; while (cursor2.hasNext()) { int nextCp = cursor2.nextCodePoint(); FlagsMapper fm2 = FlagsMapper.forFlags(nextCp); int idx1 = fm2.getIndexOf(nextCp); int dec = (key4 + key4 + (outIdx++)) + idx1; int outVal = fm2.getValueAt(dec); outInts[outIdx - 1] = outVal; }; 
                                                    lConsole2.logToNative(1, initialStr, new String(outInts, 0, outIdx));
                                                    return null;
                                                } else {
                                                    boolean isMatchesLocaleCommand = Objects.equals(command, IntegrityChecks.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0xffffbbfc)));
                                                    if (isMatchesLocaleCommand) {
                                                        // The result array is created before the store call,
                                                        // and the Boolean is placed in it only after the log
                                                        // line is written.
                                                        Object[] retArray = new Object[1];
                                                        boolean retValue = this.localeHelper.matchesLocale(data);
                                                        KonyApplication.rz().logToNative(1, initialStr,NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x717b), (short)(LazyKeyHolder.getKey() ^ 0xd1f)));
                                                        retArray[0] = new Boolean(retValue);
                                                        return retArray;
                                                    } else {
                                                        // Uses the same position-indexed KeyTable XOR scheme
                                                        // as the argument-validity target, with a different
                                                        // shiftAmount.
                                                        shiftAmount = (short)(LazyKeyHolder.getKey() ^ 0xffffc211); codepoints = new int[21]; index= 0; cursor = new StringCursor(""); while (cursor.hasNext()) {       int currentCodePoint = cursor.nextCodePoint();              FlagsMapper mapper = FlagsMapper.forFlags(currentCodePoint);              int indexInPlane = mapper.getIndexOf(currentCodePoint);              int xorValue = KeyTable.values[index % KeyTable.values.length];              int keyValue = (shiftAmount + (index++));              int value = mapper.getValueAt(indexInPlane - (keyValue ^ xorValue));              codepoints[index - 1] = value;              }; boolean isAddEntriesCommand = Objects.equals(command, new String(codepoints, 0, index));
                                                        if (isAddEntriesCommand) {
                                                            // After logging, this branch falls out of the if and
                                                            // returns null at the shared return below.
                                                            this.localeHelper.addEntries(data);
                                                            KonyApplication.rz().logToNative(1, initialStr, LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x1751)));
                                                        } else {
                                                            // Reached only after every comparison has failed;
                                                            // the error message is built from this key.
                                                            short s1 = (short)(0xa5c ^ LazyKeyHolder.getKey());
                                                            // 308 is the code given to the LuaError for an
                                                            // unrecognised method name.
                                                            throw new LuaError(AppBootstrap.decodeWithKey("", s1), 308);
                                                        }
                                                        return null;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when the current-info comparison matched.
            ret = this.localeHelper.currentLocaleInfo();
            konyApplication = KonyApplication.rz();
            // The offset is the KeyTable entry XOR (2*skey5 + position); for position 0 that is
            // values[0] XOR 2*skey5, added to the index.
            short skey5 = (short)(LazyKeyHolder.getKey() ^ 0xfffff714); StringCursor cursor3 = new StringCursor(""); int[] cps = new int[32]; int cpIdx = 0; while (cursor3.hasNext()) { int cp = cursor3.nextCodePoint(); FlagsMapper fm = FlagsMapper.forFlags(cp); int index1 = fm.getIndexOf(cp); int adjustedIndex = (KeyTable.values[cpIdx % KeyTable.values.length] ^ skey5 + skey5 + cpIdx) + index1; int val = fm.getValueAt(adjustedIndex); cps[cpIdx++] = val; }; 
            String votherStr = new String(cps, 0, cpIdx);
            logMessage = votherStr;
        }
        // Shared log for the query and current-info paths, written after the store call has
        // returned.
        konyApplication.logToNative(1, initialStr, logMessage);
        // A non-null result is wrapped in a one-element array; a null result makes the whole call
        // return null.
        return ret != null ? new Object[]{ret} : null;
    }

    @Override
    public String getNameSpace() {
        String currentNameSpace = "";
        // Rebuilt on every call from two random-source keys. Each index is reduced by (shiftAmount
        // + position) and then by b.
        short shiftAmount = (short)(RandomSource.nextInt() ^ 0x6089); short b = (short)(RandomSource.nextInt() ^ 0x765); int position = 0; int[] codePoints = new int[9]; StringCursor cursor = new StringCursor(""); while (cursor.hasNext()) {       int currentCodePoint = cursor.nextCodePoint();              FlagsMapper token = FlagsMapper.forFlags(currentCodePoint);              int charIndex = token.getIndexOf(currentCodePoint);              int shiftedIndex = charIndex - (shiftAmount + (position++)) - b;              codePoints[position-1] = token.getValueAt(shiftedIndex);              }; currentNameSpace = new String(codePoints, 0, position);;
        return currentNameSpace;
    }

    static {
        namespace = AppBootstrap.decodeWithKey("", (short)(LazyKeyHolder.getKey() ^ 0x1e483629 ^ LazyKeyHolder.getKey()));
    }
}
