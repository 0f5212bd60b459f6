/*
 * Applies one color change to a widget's control while holding the WidgetBridge lock, and wakes
 * one waiter on that lock. If the widget has the expected type, setColor receives the column minus
 * one, and the control's toggle or change listener is told true. Otherwise the waiter is woken and
 * a LuaError with code 208 is thrown.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class WidgetUpdateRunnable implements Runnable {
   final LuaWidget widget;
   final int row;
   final int column;
   final int value;

   WidgetUpdateRunnable(LuaWidget widget, int row, int column, int value) {
      this.widget = widget;
      this.row = row;
      this.column = column;
      this.value = value;
   }

   private Object dispatchCore(int i, Object... args) {
      // Only remainder 4246 does any work. Any other code returns null without taking the lock.
      if (i % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
         return null;
      }
      // notify needs the lock's monitor to be held, so both branches call it inside this block.
      synchronized(WidgetBridge.getLock()) {
         if (this.widget != null && Objects.equals(this.widget.getType().intern(), NativeUtils.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa959),(short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb282)))) {
            WidgetControl comp = ((ActionContext)this.widget).getControl();
            // The column is reduced by one, so a stored column of 1 reaches setColor as 0.
            comp.setColor(this.row, this.column - 1, this.value);
            OnToggleListener listener;
            // The two control types expose their listener through different getters. Any other
            // control type gets no notification.
            if (comp instanceof CalendarStyle) {
               listener = ((CalendarStyle)comp).getToggleListener();
               if (listener != null) {
                  listener.onToggle(true);
               }
            } else if (comp instanceof CalendarField) {
               listener = ((CalendarField)comp).getChangeListener();
               if (listener != null) {
                  listener.onToggle(true);
               }
            }

            WidgetBridge.getLock().notify();
            return null;
         } else {
            // The waiter is woken before the throw, so it is not left blocked when the update
            // fails.
            WidgetBridge.getLock().notify();
            String errorName = IntegrityChecks.decodeStringWithKey("",(short)(LazyKeyHolder.getKey() ^ 0xda6));
            short shift = (short)(LazyKeyHolder.getKey() ^ 0x4695);
            // decode the protected error message
            int[] codes = new int[82];
            StringCursor reader = new StringCursor("");
            int length = 0;
            while (reader.hasNext()) {
               int codePoint = reader.next();
               FlagsMapper codec = FlagsMapper.forFlags(codePoint);
               codes[length] = codec.getValueAt(shift + length + codec.getIndexOf(codePoint));
               length++;
            }
            throw new LuaError(208, errorName, new String(codes, 0, length));
         }
      }
   }

   public Object dispatch(int i, Object... args) {
      return dispatchCore(i, args);
   }

   @Override
   public void run() {
      dispatchCore(478506);
   }
}
