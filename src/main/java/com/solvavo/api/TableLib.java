/*
 * Converts between the VM's LuaTable and the java.util Hashtable and Vector collections, recursing
 * into nested tables in both directions. It also holds name constants decoded from key-derived
 * shifts once, at class initialization. A LuaTable's map part becomes a Hashtable and its list
 * part a Vector. In the other direction, a Hashtable fills a table through setTable and a Vector
 * appends to the table's list. Each converter decodes its own error message, log prefix and log
 * tag on every call and returns null for null input. It turns any exception into a logged
 * LuaError, with code 202 for a ClassCastException and 203 otherwise.
 */
package com.solvavo.api;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.NativeUtils;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import melvoRix.bridge.CharCodec;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.ReflectionHelper;
import melvoRix.bridge.ReflectionUtil;
import melvoRix.bridge.SeedGenerator;
import melvoRix.bridge.StringCursor;

public class TableLib {

    /**
     * Like the other names below, this is built during class initialization from LazyKeyHolder's
     * key, so a failure while decoding any of them surfaces as ExceptionInInitializerError and the
     * class fails to load.
     */
    public static final String typeName =
            LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0x7acc));

    public static final String libName =
            ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x16c7));

    public static final String keyName;

    static {
        short base = (short) (LazyKeyHolder.getKey() ^ 0x4d5b);
        short step = (short) (LazyKeyHolder.getKey() ^ 0x6d48);
        int[] chars = new int[6];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Multiplication binds tighter than XOR, so the subtracted shift is (index × step) ^
            // base: base itself at position 0, step ^ base at position 1.
            chars[index] = codec.getValueAt(codec.getIndexOf(codePoint) - (index * step ^ base));
            index++;
        }
        keyName = new String(chars, 0, index);
    }

    public static final String valueName;

    static {
        short key = (short) (LazyKeyHolder.getKey() ^ 0xf40);
        int[] chars = new int[3];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Adds twice the key plus the position, so with key k position 1 moves forward by 2k +
            // 1.
            chars[index] = codec.getValueAt(key + key + index + codec.getIndexOf(codePoint));
            index++;
        }
        valueName = new String(chars, 0, index);
    }

    public static final String sizeName =
            LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffe350));

    public static final String lengthName;

    static {
        short base = (short) (LazyKeyHolder.getKey() ^ 0xffff9514);
        short offset = (short) (LazyKeyHolder.getKey() ^ 0xfffffde4);
        int[] chars = new int[3];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Adds base + position − offset, so position 0 moves by base − offset and each later
            // position by one more.
            chars[index] = codec.getValueAt(base + index + codec.getIndexOf(codePoint) - offset);
            index++;
        }
        lengthName = new String(chars, 0, index);
    }

    public static final String indexName =
            LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff9c4c));

    public static final String insertName;

    static {
        short key = (short) (LazyKeyHolder.getKey() ^ 0xffff9245);
        int[] chars = new int[8];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Adds key + position: with key k, position 3 moves forward by k + 3.
            chars[index] = codec.getValueAt(key + index + codec.getIndexOf(codePoint));
            index++;
        }
        insertName = new String(chars, 0, index);
    }

    public static final String removeName;

    static {
        short key = (short) (LazyKeyHolder.getKey() ^ 0x20e7);
        int[] chars = new int[6];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Adds three times the key plus the position: 3k + 2 at position 2.
            chars[index] = codec.getValueAt(key + key + key + index + codec.getIndexOf(codePoint));
            index++;
        }
        removeName = new String(chars, 0, index);
    }

    public static final String unpackName;

    static {
        short first = (short) (LazyKeyHolder.getKey() ^ 0x7827);
        short second = (short) (LazyKeyHolder.getKey() ^ 0x164);
        int[] chars = new int[6];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Subtracts first + position and then second, so position 0 moves back by first +
            // second.
            chars[index] = codec.getValueAt(codec.getIndexOf(codePoint) - (first + index) - second);
            index++;
        }
        unpackName = new String(chars, 0, index);
    }

    public static final String concatName =
            ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x5dd0), (short) (LazyKeyHolder.getKey() ^ 0x2c65));
    /**
     * A single instance created at class load and shared by every user of the field.
     */
    public static final LuaTable emptyTable = new LuaTable(0, 10);

    /**
     * Reads only the table's map part; entries in its list part are not copied into the result.
     */
    public static final Hashtable convertToHash(LuaTable table) {

        short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x778a);
        int[] messageChars = new int[19];
        StringCursor messageCursor = new StringCursor("");
        int messageLength = 0;
        while (messageCursor.hasNext()) {
            int codePoint = messageCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Subtracts messageKey ^ position, so position 0 moves back by messageKey itself.
            messageChars[messageLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (messageKey ^ messageLength));
            messageLength++;
        }
        String errorMessage = new String(messageChars, 0, messageLength);

        short prefixBase = (short) (LazyKeyHolder.getKey() ^ 0x776b);
        short prefixStep = (short) (LazyKeyHolder.getKey() ^ 0x140c);
        int[] prefixChars = new int[24];
        StringCursor prefixCursor = new StringCursor("");
        int prefixLength = 0;
        while (prefixCursor.hasNext()) {
            int codePoint = prefixCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int ordinal = codec.getIndexOf(codePoint);
            prefixChars[prefixLength] = codec.getValueAt(
                    (KeyTable.keys[prefixLength % KeyTable.keys.length] ^ (prefixBase + prefixBase + prefixLength * prefixStep)) + ordinal);
            prefixLength++;
        }
        String exceptionPrefix = new String(prefixChars, 0, prefixLength);

        short tagFirst = (short) (LazyKeyHolder.getKey() ^ 0x4674);
        short tagSecond = (short) (LazyKeyHolder.getKey() ^ 0x57c2);
        int[] tagChars = new int[8];
        StringCursor tagCursor = new StringCursor("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int codePoint = tagCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            tagChars[tagLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (tagFirst + tagLength) + tagSecond);
            tagLength++;
        }
        String logTag = new String(tagChars, 0, tagLength);

        // Checked only after all three strings are decoded, so a null table still costs that work.
        if (table == null)
            return null;

        try {
            Hashtable hashtable = new Hashtable();
            Iterator iterator = table.map.keySet().iterator();

            while (iterator.hasNext()) {
                Object key = iterator.next();
                Object value = table.map.get(key);

                // No visited set is kept, so a table reachable from itself recurses until
                // StackOverflowError, which is an Error and is not caught by either catch block
                // below.
                if (value instanceof LuaTable) {

                    // A nested table with a non-empty map becomes a Hashtable even if it also has
                    // list entries, and those list entries are dropped. A table with only list
                    // entries becomes a Vector, and an empty one becomes an empty Hashtable.
                    // Example: {a = {1, 2}} gives a Hashtable mapping a to the Vector [1, 2].
                    if (!((LuaTable) value).map.isEmpty())
                        value = convertToHash((LuaTable) value);
                    else if (!((LuaTable) value).list.isEmpty())
                        value = convertToList((LuaTable) value);
                    else value = new Hashtable();
                }

                // Hashtable rejects a null key or value with NullPointerException, which reaches
                // the generic catch and becomes code 203.
                hashtable.put(key, value);
            }
            return hashtable;
        } catch (ClassCastException e) {

            // Logs at level 3 with the exception text appended to the decoded prefix; the LuaError
            // then receives only the message and code, not the caught exception.
            KonyApplication.getLogger().logToNative(3, logTag, exceptionPrefix + e);

            throw new LuaError(errorMessage, 202);

        } catch (Exception e) {

            KonyApplication.getLogger().logToNative(3, logTag, exceptionPrefix + e);
            // The generic path also logs the bare message at level 0; a null message is printed as
            // the text null.
            KonyApplication.getLogger().logToNative(0, logTag, "" + e.getMessage());

            throw new LuaError(errorMessage, 203);
        }
    }

    /**
     * Reads only the table's list part, in its iteration order; the map part is not copied.
     */
    public static final Vector convertToList(LuaTable table) {

        String errorMessage = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x22c0),
                (short) (LazyKeyHolder.getKey() ^ 0x1aaa));

        short prefixBase = (short) (LazyKeyHolder.getKey() ^ 0xfffff2f2);
        short prefixOffset = (short) (LazyKeyHolder.getKey() ^ 0xffffa74e);
        int[] prefixChars = new int[24];
        StringCursor prefixCursor = new StringCursor("");
        int prefixLength = 0;
        while (prefixCursor.hasNext()) {
            int codePoint = prefixCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            prefixChars[prefixLength] = codec.getValueAt(prefixBase + prefixLength + codec.getIndexOf(codePoint) + prefixOffset);
            prefixLength++;
        }
        String exceptionPrefix = new String(prefixChars, 0, prefixLength);

        short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x6058);
        int[] tagChars = new int[8];
        StringCursor tagCursor = new StringCursor("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int codePoint = tagCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Adds tagKey ^ position, so position 0 moves forward by tagKey itself.
            tagChars[tagLength] = codec.getValueAt((tagKey ^ tagLength) + codec.getIndexOf(codePoint));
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
                    // The preference is reversed from convertToHash: a non-empty list wins over a
                    // non-empty map, and an empty nested table becomes an empty Vector.
                    if (!((LuaTable) object).list.isEmpty())
                        object = convertToList((LuaTable) object);
                    else if (!((LuaTable) object).map.isEmpty())
                        object = convertToHash((LuaTable) object);
                    else object = new Vector();
                }
                // Vector accepts null, so null elements are kept in place, unlike null values in
                // convertToHash.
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


    /**
     * Builds a fresh table with one setTable call per entry, in the order Hashtable's key set
     * iterates, which need not be insertion order.
     */
    public static final LuaTable convertToLuaTable(Hashtable hashtable) {

        short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x6d22);
        int[] messageChars = new int[23];
        StringCursor messageCursor = new StringCursor("");
        int messageLength = 0;
        while (messageCursor.hasNext()) {
            int codePoint = messageCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            messageChars[messageLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (messageKey + messageKey + messageLength));
            messageLength++;
        }
        String errorMessage = new String(messageChars, 0, messageLength);

        short prefixKey = (short) (LazyKeyHolder.getKey() ^ 0x5093);
        int[] prefixChars = new int[28];
        StringCursor prefixCursor = new StringCursor("");
        int prefixLength = 0;
        while (prefixCursor.hasNext()) {
            int codePoint = prefixCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Subtracts prefixKey + position from each index.
            prefixChars[prefixLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (prefixKey + prefixLength));
            prefixLength++;
        }
        String exceptionPrefix = new String(prefixChars, 0, prefixLength);

        String logTag = ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x4dce));

        if (hashtable == null)
            return null;

        try {
            LuaTable table = new LuaTable();
            Iterator iterator = hashtable.keySet().iterator();

            while (iterator.hasNext()) {

                Object key = iterator.next();
                Object value = hashtable.get(key);

                // Only Hashtable values are converted; a Vector value is stored unchanged as a
                // Vector object.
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

    /**
     * Appends each element to the table's list in index order without going through setTable.
     * Example: [1, [2, 3]] gives a table whose list holds 1 and a nested table whose list holds 2
     * and 3.
     */
    public static final LuaTable convertToLuaTable(Vector vector) {

        String errorMessage = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7562),
                (short) (LazyKeyHolder.getKey() ^ 0x1b7e));
        // These three strings come from helper calls instead of inline loops, but are still
        // decoded before the null check.
        String exceptionPrefix = ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xe19));
        String logTag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7f67));

        if (vector == null)
            return null;

        try {

            LuaTable table = new LuaTable();

            for (int index = 0; index < vector.size(); index++) {
                Object object = vector.get(index);

                // Only Vector elements are converted; a Hashtable element is stored unchanged.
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
