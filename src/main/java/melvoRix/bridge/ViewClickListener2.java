/*
 * Click listener that calls Dispatcher.dispatch with its dispatcher, but only when the clicked
 * view's id is 0.
 */
package melvoRix.bridge;

import android.view.View;

class ViewClickListener2 implements View.OnClickListener {
   final Dispatcher dispatcher;

   ViewClickListener2(Dispatcher dispatcher) {
      this.dispatcher = dispatcher;
   }

   @Override
   public void onClick(View view) {
      if (view.getId() == 0) {
         Dispatcher.dispatch(this.dispatcher);
      }

   }
}
