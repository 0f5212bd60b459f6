package melvoRix.bridge;

import android.util.SparseArray;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.TreeMap;

public class AnimationWidgetLayout extends WidgetLayoutHelper {
   public AnimationWidgetLayout(LuaWidget widget) {
      this.widget = widget;
   }

   private void applyDirection(SparseArray<TreeMap<Float, SparseArray<DimensionValue>>> keyframes) {
      if (this.fillMode != 0 && this.fillMode != 2) {
         return;
      }

      int direction = this.direction;
      if (direction == 0) {
         this.applyKeyframes(keyframes, 0, this.endUpdateMode);
      } else {
         if (direction == 1) {
            this.applyKeyframes(keyframes, 1, this.endUpdateMode);
            return;
         }

         if (direction == 2) {
            if (this.iterationCount % 2 == 0) {
               this.applyKeyframes(keyframes, 1, this.endUpdateMode);
            } else {
               this.applyKeyframes(keyframes, 0, this.endUpdateMode);
            }
         } else if (direction == 3) {
            if (this.iterationCount % 2 != 0) {
               this.applyKeyframes(keyframes, 1, this.endUpdateMode);
            } else {
               this.applyKeyframes(keyframes, 0, this.endUpdateMode);
            }
         }
      }

   }

   @Override
   public void onKeyframesReady(SparseArray<TreeMap<Float, SparseArray<DimensionValue>>> keyframes, boolean enabled, Object config, Object callbacks) {
      if (keyframes.size() > 0) {
         if (this.widget.isParentTypeFlex()) {
            this.view = this.widget.getWidget();
            if (this.widget.getParent().getWidget() != null) {
               this.parentHeight = this.widget.getParent().getWidget().getMeasuredHeight();
               this.parentWidth = this.widget.getParent().getWidget().getMeasuredWidth();
            }
         } else {
            this.view = this.widget.getWidget();
            if (this.widget.getParent().getWidget() != null) {
               this.parentHeight = this.widget.getParent().getWidget().getMeasuredHeight();
               this.parentWidth = this.widget.getParent().getWidget().getMeasuredWidth();
            }
         }

         if (config != LuaNil.nil) {
            LuaTable configTable = (LuaTable)config;
            Object fillMode = configTable.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_FILL_MODE);
            if (fillMode != LuaNil.nil) {
               Object value = CommonUtil.Yz(fillMode, 1);
               if (value != null) {
                  this.fillMode = (int)((Double)value).floatValue();
               }
            }

            Object direction = configTable.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_DIRECTION);
            if (direction != LuaNil.nil) {
               Object value = CommonUtil.Yz(direction, 1);
               if (value != null) {
                  this.direction = (int)((Double)value).floatValue();
               }
            }
         }

         this.endCallback = null;
         this.startCallback = null;
         this.iterationEndCallback = null;
         if (callbacks != LuaNil.nil) {
            LuaTable callbackTable = (LuaTable)callbacks;
            this.endCallback = callbackTable.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_EVENTS_END);
            this.startCallback = callbackTable.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_EVENTS_START);
            this.iterationEndCallback = callbackTable.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_EVENTS_ITERATION_END);
         }

         if (this.startCallback != null && this.startCallback != LuaNil.nil) {
            this.sendUiMessage(this.startCallback, this.delay);
         }

         if (this.endCallback != null && this.endCallback != LuaNil.nil) {
            this.sendUiMessage(this.endCallback, this.delay + this.duration * this.iterationCount);
         }

         this.applyDirection(keyframes);
         this.widget.onWidgetAnimationEnd();
         this.widget.setWidgetParams();
      }

   }
}
