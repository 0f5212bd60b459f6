/*
 * Exposes a JavaScript library whose namespace and single handled method name are built at run
 * time from encoded strings and a shared key. Calling that method passes the parameters to the
 * application's remote debug client.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;

import java.util.Objects;

/**
 * Bridge library exposed to the JavaScript engine.
 */
public class EventLibrary2 extends JSLibrary {
    @Override
    public String getNameSpace() {
        // The shared key from LazyKeyHolder is XORed with a constant and narrowed to 16 bits
        // before it seeds the lookup below.
        short key = (short) (LazyKeyHolder.getKey() ^ 0x5764);
        int[] codePoints = new int[15];
        StringCursor reader = new StringCursor("");
        int length = 0;
        // Each input code point selects a mapper. The output code point is read at twice the key
        // plus the position plus that code point's index in the mapper. The buffer holds at most
        // 15 characters.
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            codePoints[length] = mapper.getValueAt(key + key + length + mapper.getIndexOf(codePoint));
            length++;
        }
        return new String(codePoints, 0, length);
    }

    @Override
    public Object[] execute(String method, Object[] params) {
        String methodName = method.intern();
        if (Objects.equals(methodName, NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x693d), (short)(LazyKeyHolder.getKey() ^ 0x5a0c)))) {
            RemoteDebugClient handler = KonyApplication.zz();
            // Nothing runs when no debug client exists. Any other method name is ignored, and
            // every call returns null.
            if (handler != null) {
                handler.runScripts(params);
            }
        }
        return null;
    }
}
