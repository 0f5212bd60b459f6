package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

class LuaCallbackTask implements Runnable {
    final Function function;
    final Object tableArg;

    LuaCallbackTask(Object tableArg, Function function) {
        this.tableArg = tableArg;
        this.function = function;
    }

    private Object dispatch(int selector, Object... args) {
        // Only the selector with the expected remainder runs the function
        if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        try {
            Object table = this.tableArg;
            Object[] params = table != null && table instanceof LuaTable ? ((LuaTable) table).list.toArray() : null;
            this.function.execute(params);
        } catch (Exception e) {
            NativeLogger logger = KonyApplication.rz();
            short key = (short) (LazyKeyHolder.getKey() ^ 0xffffa30e);
            short step = (short) (LazyKeyHolder.getKey() ^ 0xffffcb09);
            int[] codes = new int[22];
            StringCursor cursor = new StringCursor("");
            int length = 0;
            while (cursor.hasNext()) {
                int code = cursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (length * step ^ key));
                length++;
            }
            logger.logToNative(2, new String(codes, 0, length), Log.getStackTraceString(e));
        }
        return null;
    }

    public Object invoke(int selector, Object... args) {
        return this.dispatch(selector, args);
    }

    @Override
    public void run() {
        this.dispatch(205291);
    }
}
