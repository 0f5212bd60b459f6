/*
 * A one-shot RecyclerView scroll listener. Each state change goes through handleScrollState, which
 * acts only when the task code's remainder against a key-derived divisor is 2. When the new state
 * is 0, RecyclerView.SCROLL_STATE_IDLE, it calls onScrolledToTop on the holder's row controller,
 * unregisters itself and notifies one waiter on WidgetBridge's lock.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

class ScrollStateListener2 extends RecyclerView.OnScrollListener {
   final RecyclerSegUI holder;
   final ScrollToTopTask owner;

   ScrollStateListener2(ScrollToTopTask task, RecyclerSegUI adapterHolder) {
      this.owner = task;
      this.holder = adapterHolder;
   }

   private Object handleScrollState(int taskCode, Object... args) {
      Object result = null;
      if (taskCode % (LazyKeyHolder.getKey() ^ 0x318826d3) == 2) {
         RecyclerView recyclerView = (RecyclerView)args[0];
         // args[0] must be the RecyclerView and args[1] a boxed int state, so dispatchTask callers
         // must pass them in that order.
         int state = (Integer)args[1];
         synchronized (WidgetBridge.getLock()) {
            if (state == 0) {
               this.holder.getRowController().onScrolledToTop();
               recyclerView.removeOnScrollListener(this);
               WidgetBridge.getLock().notify();
            }

            return result;
         }
      } else {
         return result;
      }
   }

   public Object dispatchTask(int taskCode, Object... args) {
      return this.handleScrollState(taskCode, args);
   }

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      this.handleScrollState(180427, recyclerView, newState);
   }
}
