/*
 * Provides a single shared JSUndefined instance that stands for a script undefined value. equals
 * tests identity with it, and toString builds keyed text, both through a selector dispatch.
 */
package com.solvavo.vm;

import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.SeedSourceE;
import melvoRix.bridge.StringCursor;

public class JSUndefined {
    /**
     * Public and non-final, so reassigning it changes which instance equals accepts.
     */
    public static JSUndefined jsUndefined = new JSUndefined();

    private Object dispatch(int n, Object ... objectArray) {
        switch (n % (LazyKeyHolder.getKey() ^ 0x318826D3)) {
            case 1313: {
                // Identity test, so equality holds only for the current shared instance.
                return objectArray[0] == jsUndefined;
            }
            case 4952: {
                // A fresh SeedSourceE value is drawn on every call, so the key can differ between
                // calls.
                short key = (short)(SeedSourceE.nextSecureInt() ^ 0x3A4D);
                int[] codePoints = new int[9];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    int current = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(current);
                    // The offset is the key XOR the position, plus the input code point's index.
                    // The buffer holds nine code points.
                    codePoints[count] = mapper.getValueAt((key ^ count) + mapper.getIndexOf(current));
                    count++;
                }
                return new String(codePoints, 0, count);
            }
        }
        // A missed selector returns null, which makes equals throw a NullPointerException on
        // unboxing.
        return null;
    }

    public Object invoke(int n, Object ... objectArray) {
        return this.dispatch(n, objectArray);
    }

    public boolean equals(Object object) {
        return (Boolean)this.dispatch(58018, object);
    }

    public String toString() {
        return (String)this.dispatch(190532, new Object[0]);
    }
}
