package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

public class BridgeLibrary6 extends JSLibrary {

    private static Library delegate;
    public static final String nameSpace;

    @Override
    public String getNameSpace() {
        short key = (short) (NamespaceKeys.value() ^ 0x1744);
        short offset = (short) (NamespaceKeys.value() ^ 0x52ff);
        int[] chars = new int[12];
        CodePointReader reader = new CodePointReader("");
        int i = 0;
        // Decodes the namespace one code point at a time
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharMapper mapper = CharMapper.forChar(codePoint);
            chars[i] = mapper.fromValue(mapper.toValue(codePoint) - (key + i) - offset);
            i++;
        }
        return new String(chars, 0, i);
    }

    static {
        int first = ConfigKeysF.value();
        int mixed = ~first & 0x1D522FFE | 0xE2ADD001 & first;
        int second = ConfigKeysF.value();
        short key = (short) ((~mixed | ~second) & (second | mixed));
        int[] chars = new int[9];
        CodePointReader reader = new CodePointReader("");
        int index = 0;
        // Decodes the stored name one code point at a time
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharMapper mapper = CharMapper.forChar(codePoint);
            chars[index] = mapper.fromValue(mapper.toValue(codePoint) + key + key + key + index);
            index++;
        }
        nameSpace = new String(chars, 0, index);
    }

    public BridgeLibrary6() {
        if (delegate == null) {
            delegate = LibraryProvider.getLibrary();
        }
    }

    @Override
    public final Object[] execute(String function, Object[] args) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
        function = function.intern();
        return delegate.execute(function, args);
    }
}
