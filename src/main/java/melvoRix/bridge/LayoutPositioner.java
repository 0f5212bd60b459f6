/*
 * Places each child inside its container from its left, right, centerX, top, bottom and centerY
 * specs. onPreMeasure resolves the horizontal start into insets.paddingLeft. onPostMeasure
 * resolves the vertical start into insets.paddingBottom and the bottom spec into insets.marginTop,
 * and it adds to a running offset in insets.paddingTop using the previous sibling.
 * applyChildPasses copies these values into params.computed, and onPostLayout rewrites paddingTop
 * from the previous sibling or from the container height.
 */
package melvoRix.bridge;

import android.view.View;

public class LayoutPositioner extends FlexAlgorithm {
   @Override
   protected void applyChildPasses(ContainerView container, View view, FlexLayoutParams params, View previous, long parentSize) {
      super.applyChildPasses(container, view, params, previous, parentSize);
      if (params.computed != null) {
         params.computed.left = params.insets.paddingLeft;
         params.computed.top = params.insets.paddingBottom;
         params.computed.right = container.getViewWidth() - (params.insets.paddingLeft + params.insets.marginRight);
         params.computed.bottom = params.insets.marginTop;
         params.computed.centerX = params.insets.paddingLeft + params.insets.marginRight / 2;
         params.computed.centerY = params.insets.paddingBottom + params.insets.marginBottom / 2;
      }
   }

   @Override
   protected void onPostLayout(ContainerView container, View view, FlexLayoutParams params, View previous, long parentSize) {
      // With a previous sibling, paddingTop becomes that sibling's paddingTop minus its
      // paddingBottom, then loses this child's marginBottom and marginTop. If the sibling has no
      // params, only the subtraction is applied. The first child starts from the container height
      // instead.
      if (previous != null) {
         FlexLayoutParams previousParams = (FlexLayoutParams)previous.getLayoutParams();
         if (previousParams != null && previousParams.insets != null) {
            params.insets.paddingTop = previousParams.insets.paddingTop - previousParams.insets.paddingBottom;
         }

         params.insets.paddingTop = params.insets.paddingTop - (params.insets.marginBottom + params.insets.marginTop);
      } else {
         params.insets.paddingTop = container.getViewHeight() - (params.insets.marginBottom + params.insets.marginTop);
      }

   }

   @Override
   protected void onPostMeasure(ContainerView container, View view, FlexLayoutParams params, View previous, long parentSize) {
      // 9221120237041090560L is the bit pattern of NaN and marks an unset spec
      if (params.centerYValue != 9221120237041090560L) {
         // centerY takes precedence over top. The start is the resolved center minus half of
         // marginBottom, so center 200 with marginBottom 50 gives 175.
         params.insets.paddingBottom = (int)(SizeUnits.resolveSize(params.centerYValue, parentSize, container.getViewHeight()) - params.insets.marginBottom / 2);
      } else if (params.topValue != 9221120237041090560L) {
         params.insets.paddingBottom = (int)SizeUnits.resolveSize(params.topValue, parentSize, container.getViewHeight());
      }

      if (params.bottomValue != 9221120237041090560L) {
         params.insets.marginTop = (int)SizeUnits.resolveSize(params.bottomValue, parentSize, container.getViewHeight());
      }

      // paddingTop is increased, not replaced. It adds the previous sibling's paddingTop,
      // marginBottom and marginTop, and then this child's paddingBottom.
      if (previous != null) {
         FlexLayoutParams previousParams = (FlexLayoutParams)previous.getLayoutParams();
         if (previousParams != null && previousParams.insets != null) {
            params.insets.paddingTop = params.insets.paddingTop + (previousParams.insets.paddingTop + previousParams.insets.marginBottom + previousParams.insets.marginTop);
         }
      }

      params.insets.paddingTop = params.insets.paddingTop + params.insets.paddingBottom;
   }

   @Override
   protected void onPreMeasure(ContainerView container, View view, FlexLayoutParams params, View previous, long parentSize) {
      // centerX takes precedence over left, and left over right. With none of them set the method
      // returns and paddingLeft keeps its previous value.
      if (params.centerXValue != 9221120237041090560L) {
         params.insets.paddingLeft = (int)(SizeUnits.resolveSize(params.centerXValue, parentSize, container.getViewWidth()) - params.insets.marginRight / 2);
      } else if (params.leftValue != 9221120237041090560L) {
         params.insets.paddingLeft = (int)SizeUnits.resolveSize(params.leftValue, parentSize, container.getViewWidth());
      } else {
         if (params.rightValue == 9221120237041090560L) {
            return;
         }

         // The start is measured from the right edge, so width 300, right 20 and marginRight 100
         // give 180.
         params.insets.paddingLeft = (int)(container.getViewWidth() - SizeUnits.resolveSize(params.rightValue, parentSize, container.getViewWidth()) - params.insets.marginRight);
      }

   }
}
