/*
 * Runnable that calls OAz on the owner's widget, but only while the widget's Fz field equals
 * LuaWidget.KONY_WIDGET_RESTORE.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetRestoreTask2 implements Runnable {
   final AnimationCallbackListener owner;

   WidgetRestoreTask2(AnimationCallbackListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      if(((LuaWidget)this.owner.widget).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
         this.owner.widget.OAz();
      }

   }
}
