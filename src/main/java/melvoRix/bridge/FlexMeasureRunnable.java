/*
 * Measures a widget that sits inside a flex parent and writes its measured width and height into
 * lt. It does this only when the widget's state equals KONY_WIDGET_RESTORE and the old value is a
 * LuaTable. The old table's width and height are resolved against the parent FlexLayout's default
 * size and view dimensions, then turned into MeasureSpecs for View.measure. TimeRange widgets skip
 * measuring and resolve their start and end times directly.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaTable;

public class FlexMeasureRunnable implements Runnable {
   final LuaWidget widget;
   final Object oldObj;
   final LuaTable lt;

   public FlexMeasureRunnable(LuaWidget widget, Object oldObj, LuaTable lt) {
      this.widget = widget;
      this.oldObj = oldObj;
      this.lt = lt;
   }

   @Override
   public void run() {
      if(this.widget.Fz == LuaWidget.KONY_WIDGET_RESTORE && this.widget.isParentTypeFlex() && this.oldObj instanceof LuaTable) {
         LuaTable table = (LuaTable)this.oldObj;
         Object width = CommonUtil.Yz(table.getTable(LuaWidget.ATTR_WIDGET_WIDTH), 1);
         Object height = CommonUtil.Yz(table.getTable(LuaWidget.ATTR_WIDGET_HEIGHT), 1);
         // 1073741824 is MeasureSpec.EXACTLY (1 << 30), Integer.MIN_VALUE is AT_MOST, and 0 is
         // UNSPECIFIED.
         int heightMode = 1073741824;
         int heightSize = 0;
         int widthSize;
         int widthMode;
         // A missing width, or one equal to Double.MAX_VALUE, leaves the width UNSPECIFIED with
         // size 0.
         if(width != null && (Double)width != Double.MAX_VALUE) {
            widthSize = (int)SizeUnits.resolveSize(SizeUnits.parseSize(width), ((FlexLayout)this.widget.Kz.getWidget()).getDefaultSize(), ((FlexLayout)this.widget.Kz.getWidget()).getViewWidth());
            // A resolved size of 0 pins the width to exactly 0. Any other size becomes an upper
            // bound, so 120 gives AT_MOST 120.
            widthMode = widthSize == 0?1073741824:Integer.MIN_VALUE;
         } else {
            widthSize = 0;
            widthMode = 0;
         }

         if(height != null && (Double)height != Double.MAX_VALUE) {
            heightSize = (int)SizeUnits.resolveSize(SizeUnits.parseSize(height), ((FlexLayout)this.widget.Kz.getWidget()).getDefaultSize(), ((FlexLayout)this.widget.Kz.getWidget()).getViewHeight());
            // Height follows the same rule: it stays EXACTLY 0 only when it resolves to 0.
            if(heightSize != 0) {
               heightMode = Integer.MIN_VALUE;
            }
         } else {
            heightMode = 0;
         }

         int widthSpec = View.MeasureSpec.makeMeasureSpec(widthSize, widthMode);
         int heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);
         int measuredWidth;
         int measuredHeight;
         // For a TimeRange, the start time is resolved against the parent's view width and the end
         // time against its view height, and these become the width and height.
         if(this.widget.getWidget() instanceof TimeRange) {
            measuredWidth = (int)SizeUnits.resolveSize(((TimeRange)this.widget.getWidget()).getStartTime(), ((FlexLayout)this.widget.Kz.getWidget()).getDefaultSize(), ((FlexLayout)this.widget.Kz.getWidget()).getViewWidth());
            measuredHeight = (int)SizeUnits.resolveSize(((TimeRange)this.widget.getWidget()).getEndTime(), ((FlexLayout)this.widget.Kz.getWidget()).getDefaultSize(), ((FlexLayout)this.widget.Kz.getWidget()).getViewHeight());
         } else {
            View view = this.widget.getWidget();
            view.measure(widthSpec, heightSpec);
            measuredWidth = view.getMeasuredWidth();
            measuredHeight = view.getMeasuredHeight();
         }

         // Both values are converted through CommonUtil.bz before they are stored under the width
         // and height keys.
         this.lt.setTable(LuaWidget.ATTR_WIDGET_WIDTH, CommonUtil.bz(measuredWidth));
         this.lt.setTable(LuaWidget.ATTR_WIDGET_HEIGHT, CommonUtil.bz(measuredHeight));
      }

   }
}
