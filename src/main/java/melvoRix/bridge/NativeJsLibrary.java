/*
 * Exposes a native Library to the JS layer. The first constructor call creates one shared Library,
 * and each execute call on any instance forwards to it. NAME_SPACE is fixed at class load, while
 * getNameSpace builds its string on each call by remapping code points.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

public class NativeJsLibrary extends JSLibrary {

    private static Library library;

    public static final String NAME_SPACE;

    static {
        int key = RandomSource.nextInt();
        NAME_SPACE = IntegrityChecks.decodeString("", (short) ((~key | 0xffff8b40) & (key | 0x74bf)));
    }

    public NativeJsLibrary() {

        if (library != null) {
            return;
        }
        library = NativeLibraryBridge.createLibrary();
    }

    @Override
    public Object[] execute(String methodName, Object[] args) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
        // intern() passes the canonical String for the name; a null methodName throws here.
        String procedureName = methodName.intern();

        return library.execute(procedureName, args);
    }

    @Override
    public String getNameSpace() {
        String strData = "";
        // Holds at most 20 mapped code points; a longer source string overflows it.
        int[] intList = new int[20];
        int intListLH = 0;
        short key1 = (short) (RandomIntSource.nextRandomInt() ^ (0xFFFFEAA3 + 1));
        short key2 = (short) (RandomIntSource.nextRandomInt() ^ (0xFFFFC924 + 1));
        StringCursor sc = new StringCursor(strData);
        while (sc.hasNext()) {
            int v = sc.next();
            FlagsMapper fm = FlagsMapper.forFlags(v);
            int idx = fm.getIndexOf(v);
            // Within the FlagsMapper for its flags, each code point's index moves by key1 plus its
            // output position minus key2, and the value found there replaces it.
            idx += key1;
            idx += intListLH;
            idx -= key2;
            v = fm.getValueAt(idx);
            intList[intListLH++] = v;
        }
        String ret = new String(intList, 0, intListLH);
        return ret;
    }


}
