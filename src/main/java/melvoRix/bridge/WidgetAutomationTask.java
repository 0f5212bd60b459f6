/*
 * For a segment widget, brings the row reported by its segment state into view. run and invoke
 * both go through dispatch, which does nothing and returns null unless the id passes a key check.
 * Under the WidgetBridge lock, a visible row clears the row controller's listeners and wakes a
 * thread waiting on the lock; a row outside the visible range gets a ScrollStateListener and a
 * smooth scroll instead. A missing row ends in LuaError 204, and any other widget in LuaError 208,
 * each after a notify.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class WidgetAutomationTask implements Runnable {
   final LuaWidget widget;

   WidgetAutomationTask(LuaWidget widget) {
      this.widget = widget;
   }

   private Object dispatch(int methodId, Object... args) {
      // only the matching dispatch id does any work
      if(methodId % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
         return null;
      }

      // notify is only legal while holding the monitor of the lock, so every notify below sits
      // inside this block.
      synchronized(WidgetBridge.getLock()) {
         LuaWidget current = this.widget;
         // Widgets that are null, whose type differs from the decoded literal, or that are not
         // RecyclerSegUI fall through to error 208.
         if(current != null && Objects.equals(current.getType().intern(),
               LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0xffffc9f8)))) {
            LuaWidget target = this.widget;
            if(target instanceof RecyclerSegUI) {
               // The casts require a SegRecyclerView view with a LinearLayoutManager; anything
               // else throws ClassCastException.
               RecyclerView recyclerView = (SegRecyclerView)target.getViewForAutomation();
               RecyclerSegUI segUI = (RecyclerSegUI)this.widget;
               int firstVisible = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
               int lastVisible = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
               int rowIndex = ((RecyclerSegUI)this.widget).getSegmentState().indexAt(0, 0);
               // A value of -1 means the segment state gave no row, which leads to error 204
               // below.
               if(rowIndex != -1) {
                  // The visible range is inclusive: with positions 3 to 9 visible, row 5 clears
                  // listeners and notifies, while row 12 starts a scroll.
                  if(rowIndex >= firstVisible && rowIndex <= lastVisible) {
                     segUI.getRowController().clearListeners();
                     WidgetBridge.getLock().notify();
                  } else {
                     recyclerView.addOnScrollListener(new ScrollStateListener(this, segUI));
                     recyclerView.smoothScrollToPosition(rowIndex);
                  }

                  // The scroll branch returns here without calling notify.
                  return null;
               }

               // decodes the error text
               short key = (short)(LazyKeyHolder.getKey() ^ 0x5bdc);
               int[] codePoints = new int[17];
               StringCursor cursor = new StringCursor("");
               int index = 0;
               while(cursor.hasNext()) {
                  int codePoint = cursor.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                  codePoints[index] = mapper.getValueAt(key + key + key + index + mapper.getIndexOf(codePoint));
                  index++;
               }

               String message = new String(codePoints, 0, index);
               String details = NativeUtils.decodeString("",
                     (short)(SeedGenerator.getSeedInt() ^ 0x245f), (short)(SeedGenerator.getSeedInt() ^ 0x6755));
               // Notifying before the throw wakes a waiter even on failure; the lock is released
               // as the exception leaves the synchronized block.
               WidgetBridge.getLock().notify();
               throw new LuaError(204, message, details);
            }
         }

         WidgetBridge.getLock().notify();

         // decodes the error text
         short offset = (short)(LazyKeyHolder.getKey() ^ 0x16e3);
         short step = (short)(LazyKeyHolder.getKey() ^ 0x739);
         int[] codePoints = new int[16];
         StringCursor cursor = new StringCursor("");
         int index = 0;
         while(cursor.hasNext()) {
            int codePoint = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            codePoints[index] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[index % KeyTable.keys.length] ^ index * step + offset));
            index++;
         }

         String message = new String(codePoints, 0, index);
         String details = LibraryLocator.decodeLiteral("",
               (short)(RandomIntSource.nextRandomInt() ^ 0xfffff77b));
         throw new LuaError(208, message, details);
      }
   }

   /**
    * Forwards any id; an id that fails the check in dispatch yields null.
    */
   public Object invoke(int methodId, Object... args) {
      return this.dispatch(methodId, args);
   }

   public void run() {
      // Passes a fixed id and no arguments.
      this.dispatch(401181);
   }
}
