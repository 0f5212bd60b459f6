/*
 * Wraps one LuaWidget as a Runnable: run passes a fixed task code to invokeTask, and dispatchTask
 * passes any code with arguments. invokeTask returns null unless the code's remainder against a
 * key-derived divisor is 4246; otherwise it works while holding WidgetBridge's lock. A widget
 * whose type equals a decoded name is applied as a DialogController, one waiter on the lock is
 * notified, and a decoded message is logged. Any other widget, or a null one, also notifies a
 * waiter and then raises LuaError 208.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class LuaWidgetTask implements Runnable {
   final LuaWidget widget;

   LuaWidgetTask(LuaWidget widget) {
      this.widget = widget;
   }

   public Object dispatchTask(int taskCode, Object... args) {
      return this.invokeTask(taskCode, args);
   }

   private Object invokeTask(int taskCode, Object... args) {
      if (taskCode % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
         return null;
      }
      // notify() may be called only by the thread holding this monitor, so the whole branch runs
      // inside the lock.
      synchronized (WidgetBridge.getLock()) {
         if (this.widget != null
            && Objects.equals(
               this.widget.getType().intern(),
               LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x52fe))
            )) {
            ((DialogController)this.widget).apply();
            WidgetBridge.getLock().notify();
            NativeLogger logger = KonyApplication.getLogger();
            String tag = ReflectionUtil.decodeStringWithShift("", (short)(RandomSource.nextInt() ^ 0x5ff4));
            short seed = (short)(LazyKeyHolder.getKey() ^ 0x5028);
            // decode the protected message code point by code point
            int[] decoded = new int[20];
            StringCursor reader = new StringCursor("");
            int length = 0;
            while (reader.hasNext()) {
               int codePoint = reader.next();
               FlagsMapper codec = FlagsMapper.forFlags(codePoint);
               decoded[length] = codec.getValueAt(codec.getIndexOf(codePoint) - (seed + length));
               length++;
            }
            logger.logToNative(1, tag, new String(decoded, 0, length));
            return null;
         }

         WidgetBridge.getLock().notify();
         short seed = (short)(LazyKeyHolder.getKey() ^ 0x3257);
         // decode the protected message code point by code point
         int[] decoded = new int[16];
         StringCursor reader = new StringCursor("");
         int length = 0;
         while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int value = codec.getIndexOf(codePoint);
            // Java binds + tighter than ^, so the offset is the table value XOR (2 × seed +
            // position); at position 0, for example, it is values[0] ^ (2 × seed). The table index
            // wraps through the modulo.
            decoded[length] = codec.getValueAt((KeyTable.values[length % KeyTable.values.length] ^ seed + seed + length) + value);
            length++;
         }
         String message = new String(decoded, 0, length);
         String details = ReflectionUtil.decodeStringWithKey("",
            (short)(SeedGenerator.getSeedInt() ^ 0x6fa5), (short)(SeedGenerator.getSeedInt() ^ 0x565f));
         // The error is thrown after notify, so a waiter has been woken before the exception
         // leaves the block and releases the lock.
         throw new LuaError(208, message, details);
      }
   }

   @Override
   public void run() {
      this.invokeTask(504281);
   }
}
