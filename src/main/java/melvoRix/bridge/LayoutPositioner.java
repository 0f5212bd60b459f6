package melvoRix.bridge;

import android.view.View;

public class LayoutPositioner extends FlexAlgorithm {
   @Override
   protected void applyChildPasses(ContainerView container, View view, FlexLayoutParams params, View previous, long parentSize) {
      super.applyChildPasses(container, view, params, previous, parentSize);
      if (params.bounds != null) {
         params.bounds.x = params.insets.paddingLeft;
         params.bounds.y = params.insets.paddingBottom;
         params.bounds.right = container.getWidth() - (params.insets.paddingLeft + params.insets.marginRight);
         params.bounds.width = params.insets.marginTop;
         params.bounds.centerX = params.insets.paddingLeft + params.insets.marginRight / 2;
         params.bounds.centerY = params.insets.paddingBottom + params.insets.marginBottom / 2;
      }
   }

   @Override
   protected void onPostLayout(ContainerView container, View view, FlexLayoutParams params, View previous, long parentSize) {
      if (previous != null) {
         FlexLayoutParams previousParams = (FlexLayoutParams)previous.getLayoutParams();
         if (previousParams != null && previousParams.insets != null) {
            params.insets.paddingTop = previousParams.insets.paddingTop - previousParams.insets.paddingBottom;
         }

         params.insets.paddingTop = params.insets.paddingTop - (params.insets.marginBottom + params.insets.marginTop);
      } else {
         params.insets.paddingTop = container.getHeight() - (params.insets.marginBottom + params.insets.marginTop);
      }

   }

   @Override
   protected void onPostMeasure(ContainerView container, View view, FlexLayoutParams params, View previous, long parentSize) {
      // 9221120237041090560L is the bit pattern of NaN and marks an unset spec
      if (params.centerSpec != 9221120237041090560L) {
         params.insets.paddingBottom = (int)(SizeUnits.resolveSize(params.centerSpec, parentSize, container.getScale()) - params.insets.marginBottom / 2);
      } else if (params.topSpec != 9221120237041090560L) {
         params.insets.paddingBottom = (int)SizeUnits.resolveSize(params.topSpec, parentSize, container.getScale());
      }

      if (params.marginTopSpec != 9221120237041090560L) {
         params.insets.marginTop = (int)SizeUnits.resolveSize(params.marginTopSpec, parentSize, container.getScale());
      }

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
      if (params.leftCenterSpec != 9221120237041090560L) {
         params.insets.paddingLeft = (int)(SizeUnits.resolveSize(params.leftCenterSpec, parentSize, container.getWidth()) - params.insets.marginRight / 2);
      } else if (params.leftSpec != 9221120237041090560L) {
         params.insets.paddingLeft = (int)SizeUnits.resolveSize(params.leftSpec, parentSize, container.getWidth());
      } else {
         if (params.rightSpec == 9221120237041090560L) {
            return;
         }

         params.insets.paddingLeft = (int)(container.getWidth() - SizeUnits.resolveSize(params.rightSpec, parentSize, container.getWidth()) - params.insets.marginRight);
      }

   }
}
