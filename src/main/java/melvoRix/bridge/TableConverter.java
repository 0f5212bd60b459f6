/*
 * Converts values between Lua tables and React Native bridge collections. toLuaTable copies a
 * ReadableMap's entries into a new LuaTable. toNativeValue goes the other way: it builds a
 * WritableNativeArray or a WritableNativeMap depending on the table's contents and passes each
 * element to pushArrayEntry or putMapEntry. Those two methods call toNativeValue again for nested
 * tables. Elements are matched on their exact runtime class, so the three numeric boxes become
 * doubles and unlisted types are dropped.
 */
package melvoRix.bridge;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.solvavo.vm.LuaTable;

import java.util.HashMap;
import java.util.Set;

public class TableConverter {

    /**
     * A null map makes this do nothing, while a null value is stored as an explicit null under the
     * key.
     */
    private static void putMapEntry(WritableNativeMap resultMap, String str, Object value) {
        if (resultMap != null) {
            if (value == null) {
                resultMap.putNull(str);
                return;
            }
            // The checks use getClass() equality, not instanceof, so only these exact classes
            // match. A Long, for example, falls through and is skipped without error.
            Class valueClass = value.getClass();
            if (Boolean.class == valueClass) {
                resultMap.putBoolean(str, ((Boolean) value).booleanValue());
                return;
            } else {
                double d;
                if (valueClass == Integer.class) {
                    // An Integer 5 is stored through putDouble as 5.0.
                    d = ((Integer) value).intValue();
                } else if (valueClass == Double.class) {
                    d = ((Double) value).doubleValue();
                } else if (valueClass == Float.class) {
                    d = ((Float) value).doubleValue();
                } else {
                    if (valueClass == String.class) {
                        resultMap.putString(str, value.toString());
                        return;
                    }
                    if (valueClass == LuaTable.class) {
                        // Nested tables recurse. The result is never null here because value is
                        // non-null, and it is either a map or an array.
                        Object converted = toNativeValue((LuaTable) value);
                        valueClass = converted.getClass();
                        if (WritableNativeMap.class == valueClass) {
                            resultMap.putMap(str, (WritableMap) converted);
                            return;
                        }
                        if (WritableNativeArray.class == valueClass)
                            resultMap.putArray(str, (WritableArray) converted);
                    }

                    return;
                }
                resultMap.putDouble(str, d);
            }
        }
    }

    /**
     * Mirrors putMapEntry, appending each value to the array instead of storing it under a key.
     */
    private static void pushArrayEntry(WritableNativeArray array, Object value) {
        if (array != null) {
            if (value == null) {
                array.pushNull();
                return;
            }
            Class valueClass = value.getClass();
            if (Boolean.class == valueClass) {
                array.pushBoolean(((Boolean) value).booleanValue());
                return;
            } else {
                double d;
                if (valueClass == Integer.class) {
                    d = ((Integer) value).intValue();
                } else if (valueClass == Double.class) {
                    d = ((Double) value).doubleValue();
                } else if (valueClass == Float.class) {
                    d = ((Float) value).doubleValue();
                } else {
                    if (valueClass == String.class) {
                        array.pushString(value.toString());
                        return;
                    }
                    if (valueClass == LuaTable.class) {
                        Object converted = toNativeValue((LuaTable) value);
                        valueClass = converted.getClass();
                        if (WritableNativeMap.class == valueClass) {
                            array.pushMap((WritableMap) converted);
                            return;
                        }
                        if (WritableNativeArray.class == valueClass)
                            array.pushArray((WritableArray) converted);
                    }

                    return;
                }
                array.pushDouble(d);
            }
        }
    }

    public static LuaTable toLuaTable(ReadableMap readableMap) {
        LuaTable luaTable = new LuaTable();
        if (readableMap != null) {
            // Each key of the hash map becomes a string key in the table, and its value is stored
            // as toHashMap gives it.
            HashMap hashMap = readableMap.toHashMap();
            for (String key : (Set<String>) hashMap.keySet())
                luaTable.setTable(key, hashMap.get(key));
        }
        return luaTable;
    }

    // Tables with array entries become native arrays, others become native maps.
    public static Object toNativeValue(LuaTable luaTable) {
        if (luaTable == null)
            return null;
        // The array part takes priority: a table with both array and hash entries yields only its
        // array values, and the hash entries are dropped.
        if (luaTable.arraySize() > 0) {
            Object[] values = luaTable.getArrayValues();
            WritableNativeArray array = new WritableNativeArray();
            int length = values.length;
            for (int i = 0; i < length; i++) {
                Object element = values[i];
                pushArrayEntry(array, element);
            }
            return array;
        }
        if (luaTable.hashSize() > 0) {
            WritableNativeMap resultMap = new WritableNativeMap();
            // Keys are cast to String, so a non-string hash key throws ClassCastException.
            Object[] keys = luaTable.getKeys();
            int length = keys.length;
            for (int i = 0; i < length; i++) {
                Object key = keys[i];
                Object value = luaTable.getTable(key);
                putMapEntry(resultMap, (String) key, value);
            }
            return resultMap;
        }
        // An empty table becomes an empty map, not an empty array.
        return new WritableNativeMap();
    }
}
