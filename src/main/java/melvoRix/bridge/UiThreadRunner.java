/*
 * Runs a script Function with one argument, either in place or through a posted task. Both public
 * entry points call dispatch with a fixed operation code. The remainder of that code, modulo a
 * key-derived divisor, picks a branch. Case 4 calls the function directly when the caller is
 * already on the thread from KonyMain.qz().kUz(), and otherwise hands a LuaFunctionRunner to KUz.
 * Case 3 always wraps the call in a LuaCallbackTask for KonyMain.yb. Any other remainder does
 * nothing. The static initializer sets decoded once, when the class loads.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

public class UiThreadRunner {

    private static final String decoded;

    static {
        int keyInt = LazyKeyHolder.getKey();
        short mask = (short) ((~keyInt & 0xe1b7e09d | 0x1e481f62 & keyInt) ^ LazyKeyHolder.getKey());
        int[] codePoints = new int[22];
        StringCursor cursor = new StringCursor("");
        int stringPos = 0;
        while (cursor.hasNext()) {
            int current = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(current);
            codePoints[stringPos] = mapper.getValueAt(mapper.getIndexOf(current) - (~stringPos & mask | ~mask & stringPos));
            stringPos++;
        }
        // Only the stringPos entries the loop filled are used, so unwritten slots of the 22-entry
        // array never reach the String.
        decoded = new String(codePoints, 0, stringPos);
    }

    public static void runOnMainThread(Function eventCallback, Object arg) {
        dispatch(324768, eventCallback, arg);
    }

    /**
     * Switch-based dispatcher for UiThreadRunner-compatible operations.
     * 
     * @param operation Encoded operation identifier; its remainder selects the branch.
     * @param args      Operation-specific arguments; index 0 is always the callback/processor,
     *                  index 1 carries the event data.
     */
    public static Object dispatch(int operation, Object... args) {
        // The divisor comes from LazyKeyHolder.getKey(), so which case an operation code reaches
        // is fixed at run time, not by the literal alone.
        int selector = operation % (LazyKeyHolder.getKey() ^ 0x318826d3);

        switch (selector) {
            case 4: {
                Function eA = (Function) args[0];
                Object arg = args[1];

                if (Thread.currentThread() == KonyMain.qz().kUz()){
                    try{
                        // A LuaTable argument is unpacked into its list elements as the call
                        // arguments. Any other argument, null included, gives a call with null
                        // arguments. Exceptions are logged with their stack trace at level 2
                        // instead of reaching the caller.
                        eA.execute(arg != null && arg instanceof LuaTable ? ((LuaTable) arg).list.toArray() : null);
                    }catch (Exception e){
                        KonyApplication.rz().Wcz(2,
                                NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x54ac), (short) (LazyKeyHolder.getKey() ^ 0x3480)),
                                Log.getStackTraceString(e));
                    }
                }else{
                    KonyMain.qz().KUz(new LuaFunctionRunner(arg, eA));
                }

                return null;
            }
            case 3: {
                Function eA = (Function) args[0];
                Object arg = args[1];

                KonyMain.yb(new LuaCallbackTask(arg, eA));

                return null;
            }
            default:
                return null;
        }
    }

    public static void runOnUiThread(Function onClick, Object util) {
        UiThreadRunner.dispatch(46399, onClick, util);
    }
}
