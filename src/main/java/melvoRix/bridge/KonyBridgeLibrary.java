/*
 * A script-facing library whose execute serves two method names, both built at runtime. One hands
 * a script Function, or null, to KonyMain.jb; the other returns the Function that KonyMain.Kz
 * yields. Every call is first logged at level 1 through the NativeLogger from
 * KonyApplication.rz(), and both handled branches log again with a runtime-built prefix. Scripts
 * reach it under a namespace that NativeUtils.decodeString also produces. Any other method name,
 * and each handled path except a non-null Kz result, returns null.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

import java.util.Objects;

public class KonyBridgeLibrary extends JSLibrary {

    private static final String logTag;

    private static final String eventName;

    private static final String resultKey;

    static {
        // Each constant is built by reading code points from a StringCursor and mapping each
        // through its own FlagsMapper with a key- and position-dependent shift. The buffers cap
        // their lengths at 13, 27 and 27 code points.
        short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x4d2603b8 ^ LazyKeyHolder.getKey());
        int[] tagChars = new int[13];
        StringCursor tagReader = new StringCursor("");
        int tagLength = 0;
        while (tagReader.hasNext()) {
            int codePoint = tagReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            tagChars[tagLength] = codec.getValueAt(tagKey + tagLength + codec.getIndexOf(codePoint));
            tagLength++;
        }
        logTag = new String(tagChars, 0, tagLength);
        short eventKey = (short) (LazyKeyHolder.getKey() ^ 0xe1ecfbbe ^ LazyKeyHolder.getKey());
        int[] eventChars = new int[27];
        StringCursor eventReader = new StringCursor("");
        int eventLength = 0;
        while (eventReader.hasNext()) {
            int codePoint = eventReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            eventChars[eventLength] = codec.getValueAt(eventKey + eventKey + eventKey + eventLength + codec.getIndexOf(codePoint));
            eventLength++;
        }
        eventName = new String(eventChars, 0, eventLength);
        short resultOffset = (short) (LazyKeyHolder.getKey() ^ 0x1d525a2d ^ LazyKeyHolder.getKey());
        short resultShift = (short) (LazyKeyHolder.getKey() ^ 0x64c7);
        int[] resultChars = new int[27];
        StringCursor resultReader = new StringCursor("");
        int resultLength = 0;
        while (resultReader.hasNext()) {
            int codePoint = resultReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            resultChars[resultLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (resultOffset + resultLength) - resultShift);
            resultLength++;
        }
        resultKey = new String(resultChars, 0, resultLength);
    }

    @Override
    public Object[] execute(String methodName, Object[] params) {
        // rz() supplies the NativeLogger. Later log lines call rz() again rather than reusing this
        // reference.
        NativeLogger logger = KonyApplication.rz();
        StringBuilder builder = new StringBuilder();
        short callOffset = (short) (LazyKeyHolder.getKey() ^ 0x6011);
        short callStep = (short) (LazyKeyHolder.getKey() ^ 0x796d);
        int[] callChars = new int[17];
        StringCursor callReader = new StringCursor("");
        int callLength = 0;
        while (callReader.hasNext()) {
            int codePoint = callReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // By Java precedence the subtracted shift is a cycling KeyTable entry XOR (position *
            // callStep + callOffset). With a five-entry table, position 7 uses entry 2.
            callChars[callLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.values[callLength % KeyTable.values.length] ^ callLength * callStep + callOffset));
            callLength++;
        }
        String callMessage = builder.append(new String(callChars, 0, callLength)).append(methodName).toString();
        String tag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5ca9));
        logger.logToNative(1, tag, callMessage);
        // A null methodName has already been appended above as the text null, but it throws
        // NullPointerException here.
        String method = methodName.intern();
        // Objects.equals compares by content, so interning does not affect which branch is taken.
        boolean isRegister = Objects.equals(method, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2044), (short) (LazyKeyHolder.getKey() ^ 0x720b)));
        short prefixOffset = (short) (LazyKeyHolder.getKey() ^ 0x44b8);
        short prefixShift = (short) (LazyKeyHolder.getKey() ^ 0x7a73);
        int[] prefixChars = new int[16];
        StringCursor prefixReader = new StringCursor("");
        int prefixLength = 0;
        while (prefixReader.hasNext()) {
            int codePoint = prefixReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            prefixChars[prefixLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (prefixOffset + prefixLength) + prefixShift);
            prefixLength++;
        }
        String prefix = new String(prefixChars, 0, prefixLength);
        if (isRegister) {
            // With no arguments KonyMain.jb is not called, but the prefixed log line below is
            // still written.
            if(params != null && params.length > 0){
                // A Java null or LuaNil.nil first argument calls KonyMain.jb(null). Any other
                // non-Function argument is ignored.
                if (params[0] != null && params[0] != LuaNil.nil) {
                    if(params[0] instanceof Function) {
                        KonyMain.jb((Function)params[0]);
                    }
                }else{
                    KonyMain.jb(null);
                }
            }
            KonyApplication.rz().logToNative(1, tag,
                    new StringBuilder().append(prefix).append(methodName).toString());
        } else if (Objects.equals(method, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffbf49),
                (short) (LazyKeyHolder.getKey() ^ 0xfffffa4e)))) {
            // A non-null Kz() result is returned in a one-element array. Otherwise the branch logs
            // and falls through to return null.
            Function f = KonyMain.Kz();
            if (f != null) {
                KonyApplication.rz().logToNative(1, tag, prefix + methodName);
                return new Object[]{f};
            }
            KonyApplication.rz().logToNative(1, tag,
                    new StringBuilder().append(prefix).append(methodName).toString());
        } else {
            // Other method names return null with only the initial call logged.
            return null;
        }
        return null;
    }

    @Override
    public String getNameSpace() {
        // The namespace string is built anew on every call rather than stored.
        return NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x33a3), (short) (LazyKeyHolder.getKey() ^ 0x5a93));
    }

}
