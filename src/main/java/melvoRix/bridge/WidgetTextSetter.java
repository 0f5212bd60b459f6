/*
 * Types text into a text-field widget for automation while holding the shared widget lock, then
 * notifies a waiting thread. run dispatches with a fixed key. The widget's type is checked against
 * two decoded names, and any other type wakes the waiter and throws LuaError 208 with a decoded
 * name and message.
 */
package melvoRix.bridge;

import android.widget.TextView;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class WidgetTextSetter implements Runnable {
   final LuaWidget widget;
   final String text;

   WidgetTextSetter(LuaWidget widget, String text) {
      this.widget = widget;
      this.text = text;
   }

   private Object setTextInternal(int key, Object... args) {
      // Only the matching dispatch key runs the body.
      if (key % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
         return null;
      }

      synchronized(WidgetBridge.getLock()) {
         LuaWidget widget = this.widget;
         // A null widget returns without notifying the waiter.
         if (widget != null) {
            String type = widget.getType().intern();
            boolean equals = Objects.equals(type,
               SecurityChecks.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x10f2), (short)(LazyKeyHolder.getKey() ^ 0x2113)));
            int index = 0;
            if (!equals && !Objects.equals(type, LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0xffffb4b7)))) {
               // The waiter is notified before the throw because the exception leaves the lock
               // without reaching the notify at the end.
               WidgetBridge.getLock().notify();
               String errorName = ReflectionUtil.decodeStringWithShift("", (short)(LazyKeyHolder.getKey() ^ 0xffffc8d6));
               short shift = (short)(LazyKeyHolder.getKey() ^ 0x42c4);
               int[] codePoints = new int[82];
               StringCursor reader = new StringCursor("");
               int count = 0;
               while (reader.hasNext()) {
                  int codePoint = reader.next();
                  FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                  // Each code point is mapped through the codec chosen for it, offset by a shift
                  // that grows by one with each position.
                  codePoints[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (shift + count));
                  count++;
               }
               String errorMessage = new String(codePoints, 0, count);
               throw new LuaError(208, errorName, errorMessage);
            }

            // The cast requires the automation view to be a FormTextField; the type check above is
            // what guards it.
            TextView view = ((FormTextField)this.widget.getViewForAutomation()).getEditor();
            char[] chars = this.text.toCharArray();
            String typed = "";
            // Empty text clears the field. Otherwise each prefix is set in turn, so "ab" sets "a"
            // and then "ab".
            if (chars.length == 0) {
               view.setText("");
            } else {
               // Sets the text one character at a time, as typing would.
               for (; index < chars.length; index++) {
                  typed = typed.concat("" + chars[index]);
                  view.setText(typed);
               }
            }

            // The notify happens only after the last setText, so the waiter sees the full text.
            WidgetBridge.getLock().notify();
         }

         return null;
      }
   }

   public Object dispatch(int key, Object... args) {
      return this.setTextInternal(key, args);
   }

   @Override
   public void run() {
      this.setTextInternal(205291);
   }
}
