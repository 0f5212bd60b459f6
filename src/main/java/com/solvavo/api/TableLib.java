package com.solvavo.api;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import melvoRix.bridge.BaseSeed;
import melvoRix.bridge.CharCodec;
import melvoRix.bridge.DualKeyDecoder;
import melvoRix.bridge.KeySeed;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.MaskSeed;
import melvoRix.bridge.OffsetSeed;
import melvoRix.bridge.ReflectionHelper;
import melvoRix.bridge.ReflectionUtil;
import melvoRix.bridge.SaltSeed;
import melvoRix.bridge.SeedGenerator;
import melvoRix.bridge.ShiftSeed;
import melvoRix.bridge.SplitKeyDecoder;
import melvoRix.bridge.StepSeed;
import melvoRix.bridge.StringCursor;
import melvoRix.bridge.TagSeed;

public class TableLib {

    public static final String typeName =
            LibraryLocator.decodeSequence("", (short) (OffsetSeed.get() ^ 0x7acc));

    public static final String libName =
            ReflectionHelper.decodeStringXor("", (short) (BaseSeed.get() ^ 0x16c7));

    public static final String keyName;

    static {
        short base = (short) (SaltSeed.get() ^ 0x4d5b);
        short step = (short) (SaltSeed.get() ^ 0x6d48);
        int[] chars = new int[6];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            chars[index] = codec.fromOrdinal(codec.toOrdinal(codePoint) - (index * step ^ base));
            index++;
        }
        keyName = new String(chars, 0, index);
    }

    public static final String valueName;

    static {
        short key = (short) (ShiftSeed.get() ^ 0xf40);
        int[] chars = new int[3];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            chars[index] = codec.fromOrdinal(key + key + index + codec.toOrdinal(codePoint));
            index++;
        }
        valueName = new String(chars, 0, index);
    }

    public static final String sizeName =
            SeedGenerator.decode("", (short) (MaskSeed.get() ^ 0xffffe350));

    public static final String lengthName;

    static {
        short base = (short) (MaskSeed.get() ^ 0xffff9514);
        short offset = (short) (MaskSeed.get() ^ 0xfffffde4);
        int[] chars = new int[3];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            chars[index] = codec.fromOrdinal(base + index + codec.toOrdinal(codePoint) - offset);
            index++;
        }
        lengthName = new String(chars, 0, index);
    }

    public static final String indexName =
            SeedGenerator.decodeShifted("", (short) (StepSeed.get() ^ 0xffff9c4c));

    public static final String insertName;

    static {
        short key = (short) (StepSeed.get() ^ 0xffff9245);
        int[] chars = new int[8];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            chars[index] = codec.fromOrdinal(key + index + codec.toOrdinal(codePoint));
            index++;
        }
        insertName = new String(chars, 0, index);
    }

    public static final String removeName;

    static {
        short key = (short) (KeySeed.get() ^ 0x20e7);
        int[] chars = new int[6];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            chars[index] = codec.fromOrdinal(key + key + key + index + codec.toOrdinal(codePoint));
            index++;
        }
        removeName = new String(chars, 0, index);
    }

    public static final String unpackName;

    static {
        short first = (short) (ShiftSeed.get() ^ 0x7827);
        short second = (short) (ShiftSeed.get() ^ 0x164);
        int[] chars = new int[6];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            chars[index] = codec.fromOrdinal(codec.toOrdinal(codePoint) - (first + index) - second);
            index++;
        }
        unpackName = new String(chars, 0, index);
    }

    public static final String concatName =
            ReflectionUtil.resolveKey("", (short) (BaseSeed.get() ^ 0x5dd0), (short) (BaseSeed.get() ^ 0x2c65));
    public static final LuaTable emptyTable = new LuaTable(0, 10);

    public static final Hashtable convertToHash(LuaTable table) {

        short messageKey = (short) (BaseSeed.get() ^ 0x778a);
        int[] messageChars = new int[19];
        StringCursor messageCursor = new StringCursor("");
        int messageLength = 0;
        while (messageCursor.hasNext()) {
            int codePoint = messageCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            messageChars[messageLength] = codec.fromOrdinal(codec.toOrdinal(codePoint) - (messageKey ^ messageLength));
            messageLength++;
        }
        String errorMessage = new String(messageChars, 0, messageLength);

        short prefixBase = (short) (SaltSeed.get() ^ 0x776b);
        short prefixStep = (short) (SaltSeed.get() ^ 0x140c);
        int[] prefixChars = new int[24];
        StringCursor prefixCursor = new StringCursor("");
        int prefixLength = 0;
        while (prefixCursor.hasNext()) {
            int codePoint = prefixCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int ordinal = codec.toOrdinal(codePoint);
            prefixChars[prefixLength] = codec.fromOrdinal(
                    (KeyTable.keys[prefixLength % KeyTable.keys.length] ^ (prefixBase + prefixBase + prefixLength * prefixStep)) + ordinal);
            prefixLength++;
        }
        String exceptionPrefix = new String(prefixChars, 0, prefixLength);

        short tagFirst = (short) (SaltSeed.get() ^ 0x4674);
        short tagSecond = (short) (SaltSeed.get() ^ 0x57c2);
        int[] tagChars = new int[8];
        StringCursor tagCursor = new StringCursor("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int codePoint = tagCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            tagChars[tagLength] = codec.fromOrdinal(codec.toOrdinal(codePoint) - (tagFirst + tagLength) + tagSecond);
            tagLength++;
        }
        String logTag = new String(tagChars, 0, tagLength);

        if (table == null)
            return null;

        try {
            Hashtable hashtable = new Hashtable();
            Iterator iterator = table.map.keySet().iterator();

            while (iterator.hasNext()) {
                Object key = iterator.next();
                Object value = table.map.get(key);

                if (value instanceof LuaTable) {

                    if (!((LuaTable) value).map.isEmpty())
                        value = convertToHash((LuaTable) value);
                    else if (!((LuaTable) value).list.isEmpty())
                        value = convertToList((LuaTable) value);
                    else value = new Hashtable();
                }

                hashtable.put(key, value);
            }
            return hashtable;
        } catch (ClassCastException e) {

            KonyApplication.getLogger().logToNative(3, logTag, exceptionPrefix + e);

            throw new LuaError(errorMessage, 202);

        } catch (Exception e) {

            KonyApplication.getLogger().logToNative(3, logTag, exceptionPrefix + e);
            KonyApplication.getLogger().logToNative(0, logTag, "" + e.getMessage());

            throw new LuaError(errorMessage, 203);
        }
    }

    public static final Vector convertToList(LuaTable table) {

        String errorMessage = SplitKeyDecoder.decode("", (short) (OffsetSeed.get() ^ 0x22c0),
                (short) (OffsetSeed.get() ^ 0x1aaa));

        short prefixBase = (short) (StepSeed.get() ^ 0xfffff2f2);
        short prefixOffset = (short) (StepSeed.get() ^ 0xffffa74e);
        int[] prefixChars = new int[24];
        StringCursor prefixCursor = new StringCursor("");
        int prefixLength = 0;
        while (prefixCursor.hasNext()) {
            int codePoint = prefixCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            prefixChars[prefixLength] = codec.fromOrdinal(prefixBase + prefixLength + codec.toOrdinal(codePoint) + prefixOffset);
            prefixLength++;
        }
        String exceptionPrefix = new String(prefixChars, 0, prefixLength);

        short tagKey = (short) (KeySeed.get() ^ 0x6058);
        int[] tagChars = new int[8];
        StringCursor tagCursor = new StringCursor("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int codePoint = tagCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            tagChars[tagLength] = codec.fromOrdinal((tagKey ^ tagLength) + codec.toOrdinal(codePoint));
            tagLength++;
        }
        String logTag = new String(tagChars, 0, tagLength);

        if (table == null)
            return null;
        try {
            Vector vector = new Vector();
            Iterator iterator = table.list.iterator();

            while (iterator.hasNext()) {

                Object object = iterator.next();

                if (object instanceof LuaTable) {
                    if (!((LuaTable) object).list.isEmpty())
                        object = convertToList((LuaTable) object);
                    else if (!((LuaTable) object).map.isEmpty())
                        object = convertToHash((LuaTable) object);
                    else object = new Vector();
                }
                vector.add(object);
            }

            return vector;
        } catch (ClassCastException e) {

            KonyApplication.getLogger().logToNative(3, logTag, exceptionPrefix + e);

            throw new LuaError(errorMessage, 202);
        } catch (Exception e) {

            KonyApplication.getLogger().logToNative(3, logTag, exceptionPrefix + e);
            KonyApplication.getLogger().logToNative(0, logTag, "" + e.getMessage());

            throw new LuaError(errorMessage, 203);
        }
    }


    public static final LuaTable convertToLuaTable(Hashtable hashtable) {

        short messageKey = (short) (KeySeed.get() ^ 0x6d22);
        int[] messageChars = new int[23];
        StringCursor messageCursor = new StringCursor("");
        int messageLength = 0;
        while (messageCursor.hasNext()) {
            int codePoint = messageCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            messageChars[messageLength] = codec.fromOrdinal(codec.toOrdinal(codePoint) - (messageKey + messageKey + messageLength));
            messageLength++;
        }
        String errorMessage = new String(messageChars, 0, messageLength);

        short prefixKey = (short) (OffsetSeed.get() ^ 0x5093);
        int[] prefixChars = new int[28];
        StringCursor prefixCursor = new StringCursor("");
        int prefixLength = 0;
        while (prefixCursor.hasNext()) {
            int codePoint = prefixCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            prefixChars[prefixLength] = codec.fromOrdinal(codec.toOrdinal(codePoint) - (prefixKey + prefixLength));
            prefixLength++;
        }
        String exceptionPrefix = new String(prefixChars, 0, prefixLength);

        String logTag = ReflectionHelper.decodeStringXor("", (short) (TagSeed.get() ^ 0x4dce));

        if (hashtable == null)
            return null;

        try {
            LuaTable table = new LuaTable();
            Iterator iterator = hashtable.keySet().iterator();

            while (iterator.hasNext()) {

                Object key = iterator.next();
                Object value = hashtable.get(key);

                if (value instanceof Hashtable)
                    value = convertToLuaTable((Hashtable) value);
                table.setTable(key, value);
            }

            return table;
        } catch (ClassCastException e) {

            KonyApplication.getLogger().logToNative(3, logTag, exceptionPrefix + e);

            throw new LuaError(errorMessage, 202);
        } catch (Exception e) {

            KonyApplication.getLogger().logToNative(3, logTag, exceptionPrefix + e);
            KonyApplication.getLogger().logToNative(0, logTag, "" + e.getMessage());

            throw new LuaError(errorMessage, 203);
        }
    }

    public static final LuaTable convertToLuaTable(Vector vector) {

        String errorMessage = DualKeyDecoder.decode("", (short) (SaltSeed.get() ^ 0x7562),
                (short) (SaltSeed.get() ^ 0x1b7e));
        String exceptionPrefix = ReflectionHelper.decodeStringMasked("", (short) (BaseSeed.get() ^ 0xe19));
        String logTag = SeedGenerator.decode("", (short) (SaltSeed.get() ^ 0x7f67));

        if (vector == null)
            return null;

        try {

            LuaTable table = new LuaTable();

            for (int index = 0; index < vector.size(); index++) {
                Object object = vector.get(index);

                if (object instanceof Vector)
                    object = convertToLuaTable((Vector) object);

                table.list.add(object);
            }

            return table;
        } catch (ClassCastException e) {

            KonyApplication.getLogger().logToNative(3, logTag, exceptionPrefix + e);

            throw new LuaError(errorMessage, 202);
        } catch (Exception e) {

            KonyApplication.getLogger().logToNative(3, logTag, exceptionPrefix + e);
            KonyApplication.getLogger().logToNative(0, logTag, "" + e.getMessage());
            throw new LuaError(errorMessage, 203);
        }
    }
}
