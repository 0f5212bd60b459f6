/*
 * Looks up a script function through KonyMain's WidgetHost under a name built at run time, calls
 * it with the three stored arguments and stores its first return value in results[0]. All of this
 * happens while holding the monitor of UiThreadInvoker.fetchDefault(). Before the lock is
 * released, notify() wakes one thread waiting on that monitor. run dispatches with code 261996,
 * and dispatch passes on whatever code the caller gives.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

class HookCallTask implements Runnable {
   final Object[] results;
   final Object arg1;
   final Object arg2;
   final Object arg3;

   HookCallTask(Object arg1, Object arg2, Object arg3, Object[] results) {
      this.arg1 = arg1;
      this.arg2 = arg2;
      this.arg3 = arg3;
      this.results = results;
   }

   private Object runDispatch(int code, Object... params) {
      // Nothing is called and nothing is notified unless the code, taken modulo the key XOR
      // 0x318826d3, leaves a remainder of 4246.
      if(code % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
         return null;
      }

      // The monitor has to be held here because notify() on an object whose monitor is not owned
      // throws IllegalMonitorStateException.
      synchronized (UiThreadInvoker.fetchDefault()) {
         WidgetHost host = KonyMain.fz();
         short offset = (short) (LazyKeyHolder.getKey() ^ 0x24d0);
         short step = (short) (LazyKeyHolder.getKey() ^ 0x4ebc);
         int[] nameCodes = new int[19];
         StringCursor nameCursor = new StringCursor("");
         int nameIndex = 0;
         while (nameCursor.hasNext()) {
            int ch = nameCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(ch);
            // Each character's table index is raised by (position * step) XOR offset, since *
            // binds tighter than ^.
            nameCodes[nameIndex] = codec.getValueAt((nameIndex * step ^ offset) + codec.getIndexOf(ch));
            nameIndex++;
         }

         Function function = host.findFunction(new String(nameCodes, 0, nameIndex));
         if (function != null) {
            try {
               Object[] returned = function.callFunction(function.getJSCallback(), new Object[]{this.arg1, this.arg2, this.arg3}, 0L);
               // Only the first returned value is kept. If nothing is returned, results[0] keeps
               // its earlier value.
               if (returned != null && returned.length > 0) {
                  this.results[0] = returned[0];
               }
            } catch (Exception e) {
               KonyLogger2 logger = KonyApplication.rz();
               short tagOffset = (short) (RandomSeed.nextSeedInt() ^ 0x6eae);
               short tagShift = (short) (RandomSeed.nextSeedInt() ^ 0x74b9);
               int[] tagCodes = new int[16];
               StringCursor tagCursor = new StringCursor("");
               int tagIndex = 0;
               while (tagCursor.hasNext()) {
                  int ch = tagCursor.next();
                  FlagsMapper codec = FlagsMapper.forFlags(ch);
                  tagCodes[tagIndex] = codec.getValueAt(tagOffset + tagIndex + codec.getIndexOf(ch) + tagShift);
                  tagIndex++;
               }

               // The failure is logged at level 2 with the full stack trace, and the exception is
               // not rethrown.
               logger.logToNative(2, new String(tagCodes, 0, tagIndex), Log.getStackTraceString(e));
               UiThreadInvoker.fetchDefault().notify();
            }
         }

         // This wakes the waiting thread whether or not the function was found.
         UiThreadInvoker.fetchDefault().notify();
         return null;
      }
   }

   public Object dispatch(int code, Object... params) {
      return this.runDispatch(code, params);
   }

   @Override
   public void run() {
      this.runDispatch(261996);
   }
}
