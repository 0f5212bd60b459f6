/*
 * Runs a named script function while holding the lock object from KonyUtils.getLuaResult, hands
 * its first return value back through a one-slot array, then notifies on that object. The body
 * runs only when the int given to runFunction, modulo a divisor derived from LazyKeyHolder's key,
 * equals 4246; any other value returns null at once. Inside, the function name is rebuilt
 * character by character with keys from RandomSource and KeyTable, found with findFunction, and
 * called with the call arguments wrapped as one Vector.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

import java.util.Vector;

class FunctionRunnable2 implements Runnable {

    final Object[] callArgs;

    final Object[] resultHolder;

    FunctionRunnable2(Object[] arr, Object[] arr2) {
        this.callArgs = arr;
        this.resultHolder = arr2;
    }

    @Override
    public void run() {
        // run always passes this fixed value, so whether anything happens depends only on the
        // key-derived divisor.
        runFunction(303236);
    }

    public Object invokeFunction(int a, Object... args) {
        return runFunction(a, args);
    }

    private Object runFunction(int randoma, Object... args) {
        int key = LazyKeyHolder.getKey();
        int divisor = key ^ 0x318826d3;
        int condition = 4246;
        int value = randoma % divisor;

        if (value == condition) {
            Object lockObj = KonyUtils.getLuaResult();
            // Java allows the notify calls below only while the notified object's monitor is held,
            // and this block is where that monitor is taken.
            synchronized (lockObj) {
                WidgetHost wh = KonyMain.fz();

                int r1 = RandomSource.nextInt();
                short key1 = (short) (r1 ^ 0x2e5f);

                // decode the name of the script function to call
                String obfuscated = "";
                StringCursor input = new StringCursor(obfuscated);
                // Holds at most 18 code points; a longer input would overflow this array.
                int[] decoded = new int[18];
                int idx = 0;

                while (input.hasNext()) {
                    int cp = input.nextChar();
                    FlagsMapper fm = FlagsMapper.forFlags(cp);
                    int position = fm.getIndexOf(cp);

                    // Each character's index in its FlagsMapper alphabet is shifted back by a
                    // KeyTable entry, cycling through the table, XORed with key1 plus the
                    // position.
                    int k2 = KeyTable.values[idx % KeyTable.values.length];
                    int xorVal = k2 ^ (key1 + idx);
                    int result = fm.getValueAt(position - xorVal);
                    decoded[idx] = result;
                    idx++;
                }

                String com = new String(decoded, 0, idx);
                Function func = wh.findFunction(com);
                if (func != null) {
                    try {
                        Vector<Object> worker = MvcUtils.toVector(this.callArgs);
                        Object[] data = func.callFunction(func.getJSCallback(), new Object[] {worker}, 0L);

                        // resultHolder[0] keeps its previous value when the script returns null or
                        // an empty array.
                        if (data != null) {
                            if (data.length > 0) {
                                this.resultHolder[0] = data[0];

                            }
                        }
                    } catch (Exception e) {

                        int r3 = RandomSource.nextInt();
                        String k2 = LibraryLocator.decodeLiteral("", (short) (r3 ^ 20414));
                        KonyApplication.rz().Wcz(2, k2, Log.getStackTraceString(e));
                        Object errorLock = KonyUtils.getLuaResult();

                        // After a failure the lock object is notified here, and execution still
                        // reaches the final notify below.
                        errorLock.notify();

                    }

                }
                Object doneLock = KonyUtils.getLuaResult();
                doneLock.notify();
                return null;
            }
        }
        return null;
    }
}
