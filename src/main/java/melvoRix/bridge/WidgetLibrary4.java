/*
 * Exposes a script-callable library whose execute method chooses a branch by comparing the method
 * name with names built at run time. One branch wraps a widget's properties info in a LuaTable
 * with a code of 0.0 and forwards it to a shared LibraryProvider. The other branch logs a script
 * string, trims it by a separator and runs it in the JavaScript VM. Every computed string is built
 * the same way: a loop walks a StringCursor and maps each character through FlagsMapper, using an
 * offset taken from key values. The shared provider must exist before execute forwards to it.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.util.Objects;

public class WidgetLibrary4 extends JSLibrary {
    /**
     * Shared by all instances. The first constructor call creates it, and execute forwards the
     * properties request to it.
     */
    private static Library library;
    public static final String widgetNameKey;
    public static final String nameKey;
    public static final String lookupKey;

    static {
        widgetNameKey = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffab07), (short) (RandomIntSource.nextRandomInt() ^ 0xffff8117));
        nameKey = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x293e), (short) (LazyKeyHolder.getKey() ^ 0x5765));
        // Decode the lookup key character by character
        short key = (short) (SeedGenerator.getSeedInt() ^ 0x6400);
        // The buffer holds at most 11 code points. The counter i records how many were produced
        // and sets the length of the resulting String.
        int[] buf = new int[11];
        StringCursor cs = new StringCursor("");
        int i = 0;
        while (cs.hasNext()) {
            int ch = cs.next();
            FlagsMapper mapper = FlagsMapper.forFlags(ch);
            // Each output code point is the mapper's value at the character's index, shifted by
            // the key XOR the position, so the same character maps differently at different
            // positions.
            buf[i] = mapper.getValueAt((key ^ i) + mapper.getIndexOf(ch));
            i++;
        }
        lookupKey = new String(buf, 0, i);
    }

    private void runScript(Object[] args) {
        // Only a non-empty argument array whose first element is a String is handled. Any other
        // input returns without doing anything.
        if (args.length > 0) {
            Object first = args[0];
            if (first instanceof String) {
                String script = (String) first;
                short sepKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffdef0);
                int[] sepBuf = new int[3];
                StringCursor sepCursor = new StringCursor("");
                int sepLen = 0;
                while (sepCursor.hasNext()) {
                    int ch = sepCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(ch);
                    sepBuf[sepLen] = mapper.getValueAt(mapper.getIndexOf(ch) - (sepKey + sepKey + sepLen));
                    sepLen++;
                }
                String separator = new String(sepBuf, 0, sepLen);
                // split treats the separator as a regular expression. If it yields parts
                // ["x","y","z"], only "y" is run. If it yields a single part, the whole input
                // string is kept.
                String[] parts = script.split(separator);
                
                if (parts.length > 1) {
                    script = parts[1];
                }

                // The native log entry pairs a computed tag with a computed prefix followed by the
                // script about to run.
                KonyLogger2 logger = KonyApplication.rz();
                String message = LibraryLocator.decodeLiteral("", (short) (SeedSourceE.nextSecureInt() ^ 0x7946)) + script;

                short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff819c);
                int[] buf = new int[11];

                StringCursor cs = new StringCursor("");
                int i = 0;
                while (cs.hasNext()) {
                    int ch = cs.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(ch);
                    int k = mapper.getIndexOf(ch);
                    // Unlike the separator loop, this loop also mixes in KeyTable.keys, cycling
                    // through that array by position modulo its length.
                    buf[i] = mapper.getValueAt((KeyTable.keys[i % KeyTable.keys.length] ^ (key + key + i)) + k);
                    i++;
                }

                logger.logToNative(0, new String(buf, 0, i), message);

                // The object from KonyMain.fz() is cast to KonyJavaScriptVM, so this branch
                // requires the JavaScript VM to be active; any other type throws
                // ClassCastException.
                KonyJavaScriptVM engine = (KonyJavaScriptVM) KonyMain.fz();
                WidgetCallback callback = new WidgetCallback(this);
                short nameXor = (short) (LazyKeyHolder.getKey() ^ 0x7ed1);
                short nameFactor = (short) (LazyKeyHolder.getKey() ^ 0x1cc5);
                int[] nameBuf = new int[7];
                StringCursor nameCursor = new StringCursor("");
                int nameLen = 0;
                while (nameCursor.hasNext()) {
                    int ch = nameCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(ch);
                    nameBuf[nameLen] = mapper.getValueAt(mapper.getIndexOf(ch) - (nameLen * nameFactor ^ nameXor));
                    nameLen++;
                }
                // Vyz receives a computed name, the selected script text and a callback built
                // around this instance.
                engine.Vyz(new String(nameBuf, 0, nameLen), script, callback);
            }
        }
    }

    @Override
    public final Object[] execute(String arg1, Object[] arg2) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
        // intern makes the name canonical, but the comparisons below use Objects.equals, so they
        // still match by content.
        String method = arg1.intern();
        short k1  = (short)(RandomSeed.nextSeedInt() ^ 0xec3);
        int[] m1 = new int[5];
        StringCursor cs2 = new StringCursor("");
        int i2 = 0;
        while (cs2.hasNext()) {
            int c = cs2.next();
            FlagsMapper mapper = FlagsMapper.forFlags(c);
            int k = mapper.getIndexOf(c);
            m1[i2] = mapper.getValueAt((k1 + k1 + i2) + k);
            i2++;
        }

        if (Objects.equals(method, new String(m1, 0, i2))) {
            String propertiesInfo = "";
            // A LuaWidget supplies its getPropertiesInfo. Any other non-null value supplies its
            // toString. A missing or null first argument leaves the empty default.
            if (arg2.length > 0 && null != arg2[0]) {
                if (arg2[0] instanceof LuaWidget) {
                    propertiesInfo = ((LuaWidget) arg2[0]).getPropertiesInfo();
                }
                else {
                    propertiesInfo = arg2[0].toString();
                }
            }

            LuaTable table = new LuaTable();
            short k2  = (short)(SeedGenerator.getSeedInt() ^ 0x1c46);
            int[] m2 = new int[7];
            StringCursor cs4 = new StringCursor("");
            int i4 = 0;
            while (cs4.hasNext()) {
                int c2 = cs4.next();
                FlagsMapper mapper = FlagsMapper.forFlags(c2);
                int k = mapper.getIndexOf(c2);
                m2[i4] = mapper.getValueAt(k - (k2 + k2 + k2 + i4));
                i4++;
            }

            table.setTable(new String(m2, 0, i4), propertiesInfo);
            // The table stores the info under a computed key, plus AlertWidget.codeKey set to 0.0.
            table.setTable(AlertWidget.codeKey, new Double(0.0));

            // Arguments for the forwarded call: the table first, then Lua nil in the second slot.
            Object[] nav = new Object[2];
            nav[0] = table;
            nav[1] = com.solvavo.vm.LuaNil.nil;

            short n1 = (short)(SeedGenerator.getSeedInt() ^ 0x7615);
            short n2 = (short)(SeedGenerator.getSeedInt() ^ 0x6a44);
            int[] m3 = new int[5];
            StringCursor cs5 = new StringCursor("");
            int i5 = 0;
            while (cs5.hasNext()) {
                int c = cs5.next();
                FlagsMapper mapper = FlagsMapper.forFlags(c);
                int k = mapper.getIndexOf(c);
                m3[i5] = mapper.getValueAt(n1 + i5 + k - n2);
                i5++;
            }

            // The shared provider does the work, and its result is returned directly. If no
            // instance has been constructed, library is still null and this call throws
            // NullPointerException.
            return library.execute(new String(m3, 0, i5), nav);
        }

        short k3 = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc3f0);
        int[] m4 = new int[13];
        StringCursor cs6 = new StringCursor("");
        int i6 = 0;
        while (cs6.hasNext()) {
            int c = cs6.next();
            FlagsMapper mapper = FlagsMapper.forFlags(c);
            int k = mapper.getIndexOf(c);
            m4[i6] = mapper.getValueAt(k - (KeyTable.keys[i6 % KeyTable.keys.length] ^ (k3 + i6)));
            i6++;
        }

        // The second branch runs the script. It, like any unmatched name, returns null.
        if (Objects.equals(method, new String(m4, 0, i6))) {
            this.runScript(arg2);
        }

        return null;
    }
    
    public WidgetLibrary4() {
        // Only the first construction creates the provider; later instances reuse it.
        if (null == library) {
            library = new LibraryProvider();
        }
    }

    @Override
    public String getNameSpace() {
        return "";
    }
}
