/*
 * Provides a single shared JSNull instance that stands for a script null. Equality is identity
 * with that instance, and toString builds its text from keyed code-point mapping, both routed
 * through a selector dispatch.
 */
package com.solvavo.vm;

import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.RuntimeKeyCache;
import melvoRix.bridge.StringCursor;

public class JSNull {
    /**
     * Public and non-final, so reassigning it changes which instance every equals call accepts.
     */
    public static JSNull jsNull = new JSNull();

    private Object dispatch(int n, Object ... objectArray) {
        switch (n % (LazyKeyHolder.getKey() ^ 0x318826D3)) {
            case 1313: {
                // Compares by reference, so any JSNull's equals is true only for the current
                // shared instance.
                return objectArray[0] == jsNull;
            }
            case 4952: {
                short key = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFE21E);
                int[] codePoints = new int[4];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    int current = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(current);
                    int value = mapper.getIndexOf(current);
                    // Because + binds tighter than ^, the offset is keys[count % length] XOR (2 *
                    // key + count), added to the code point's index. The buffer holds four code
                    // points.
                    codePoints[count] = mapper.getValueAt((KeyTable.keys[count % KeyTable.keys.length] ^ key + key + count) + value);
                    count++;
                }
                return new String(codePoints, 0, count);
            }
        }
        // Returning null here makes equals throw a NullPointerException on unboxing when the
        // selector misses.
        return null;
    }

    public Object invoke(int n, Object ... objectArray) {
        return this.dispatch(n, objectArray);
    }

    public boolean equals(Object object) {
        return (Boolean)this.dispatch(78638, object);
    }

    public String toString() {
        return (String)this.dispatch(211152, new Object[0]);
    }
}
