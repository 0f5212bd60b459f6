/*
 * When run, calls restore on the widget's restoreTask, but only while its Fz equals
 * LuaWidget.KONY_WIDGET_RESTORE.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetRestoreTask6 implements Runnable {
   final FlexWidget widget;

   WidgetRestoreTask6(FlexWidget widget) {
      this.widget = widget;
   }

   @Override
   public void run() {
      if (((LuaWidget)this.widget).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
         this.widget.restoreTask.restore();
      }

   }
}
