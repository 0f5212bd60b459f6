package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;
import java.util.Vector;

public class MapLibrary2 extends JSLibrary {

    private static final String tag;
    private static final String nameSpace;

    static {
        int seed = SeedGenerator.getSeedInt();
        tag = LibraryLocator.decodeLiteral("",
                (short) ((~seed | 0xb2d98530) & (0x4d267acf | seed) ^ LazyKeyHolder.getKey()));

        short key = (short) (RandomSource.nextInt() ^ 0x2193);

        int[] chars = new int[5];
        StringCursor cursor = new StringCursor("");
        int i = 0;

        while (cursor.hasNext()) {

            int original = cursor.next();
            FlagsMapper fc = FlagsMapper.forFlags(original);
            int idx = fc.getIndexOf(original);

            short k = KeyTable.entries[i % KeyTable.entries.length];
            int step = (key & key) + (key | key);
            int addend = i;
            while (addend != 0) {
                int sum = step ^ addend;
                addend = (step & addend) << 1;
                step = sum;
            }
            int mixed = k ^ step;
            while (idx != 0) {
                int sum = mixed ^ idx;
                idx = (idx & mixed) << 1;
                mixed = sum;
            }

            chars[i] = fc.getValueAt(mixed);
            i = (i | 1) + (i & 1);
        }

        nameSpace = new String(chars, 0, i);
    }

    @Override
    public Object[] execute(String paramString, Object[] paramArrayOfObject) {
        String methodName = paramString.intern();
        short key_a = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8e4c);
        short key_b = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9353);

        int[] chars = new int[5];
        StringCursor cursor = new StringCursor("");
        int i = 0;

        while (cursor.hasNext()) {
            int original = cursor.next();
            FlagsMapper fc = FlagsMapper.forFlags(original);
            chars[i] = fc.getValueAt(fc.getIndexOf(original) - (i * key_b ^ key_a));
            i++;
        }

        if (Objects.equals(methodName, new String(chars, 0, i))) {
            KonyLogger2 l = KonyApplication.rz();
            String tag = ReflectionHelper.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x60d));

            short key_c = (short) (LazyKeyHolder.getKey() ^ 0x7aeb);

            int[] chars_b = new int[22];
            StringCursor cursor_ = new StringCursor("");
            int i_b = 0;

            while (cursor_.hasNext()) {
                int original_b = cursor_.next();
                FlagsMapper fc_b = FlagsMapper.forFlags(original_b);
                chars_b[i_b] = fc_b.getValueAt(fc_b.getIndexOf(original_b) - (key_c + key_c + key_c + i_b));
                i_b++;
            }

            String msg = new String(chars_b, 0, i_b);
            l.logToNative(1, msg, tag);

            if (paramArrayOfObject.length != 2 || paramArrayOfObject[0] == LuaNil.nil
                    || !(paramArrayOfObject[0] instanceof LuaTable) || paramArrayOfObject[1] == LuaNil.nil
                    || !(paramArrayOfObject[1] instanceof LuaTable)) {
                KonyApplication.rz()
                        .logToNative(1, IntegrityChecks.decodeStringWithKey("", (short) (RandomSource.nextInt() ^ 0x2dba)),
                                LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffbf61)));
                throw new LuaError(202,
                        AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x1658)),
                        NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7531),
                                (short) (LazyKeyHolder.getKey() ^ 0x200e)));
            }

            String[] detail = KonyUtils.toStringArray(paramArrayOfObject[0]);
            Vector list = ((LuaTable) paramArrayOfObject[1]).list;
            WidgetBridge.setTransform(detail,
                    new float[]{((Double) list.get(0)).floatValue(), ((Double) list.get(1)).floatValue()});

            KonyApplication.rz()
                    .logToNative(1, msg, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x56da),
                            (short) (LazyKeyHolder.getKey() ^ 0x5b79)));
        }
        ExitHandler.handleExit(KonyUtils.getRuntimeFlag());
        KonyMain.hj();
        return null;
    }

    @Override
    public String getNameSpace() {

        short key_o = (short) (LazyKeyHolder.getKey() ^ 0x6e74);
        short key_p = (short) (LazyKeyHolder.getKey() ^ 0x3fde);

        int[] chars = new int[15];
        StringCursor cursor = new StringCursor("");
        int i = 0;

        while (cursor.hasNext()) {

            int original = cursor.next();
            FlagsMapper fc = FlagsMapper.forFlags(original);
            int idx = fc.getIndexOf(original);

            int k = KeyTable.entries[i % KeyTable.entries.length];

            chars[i] = fc.getValueAt(idx - (k ^ i * key_p + key_o));
            i++;
        }

        return new String(chars, 0, i);
    }
}
