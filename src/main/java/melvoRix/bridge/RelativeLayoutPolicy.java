/*
 * Places one child inside a container by using the child's inset fields as holding slots. The
 * pre-measure hook resolves a horizontal start into paddingRight and a right offset into
 * marginLeft. The post-measure hook resolves a vertical start into paddingTop. The child-pass hook
 * then copies these slots into the computed frame. Each offset is resolved by
 * SizeUnits.resolveSize against the container's width or height. A non-null data view with flex
 * params shifts paddingLeft by its own insets.
 */
package melvoRix.bridge;

import android.view.View;

/**
 * Layout policy that resolves a child's position from a centered, leading or
 * trailing offset and records the resulting frame in the child's anchor.
 * Offset fields holding the bit pattern 9221120237041090560L (NaN) are unset.
 */
public class RelativeLayoutPolicy extends FlexAlgorithm {

	@Override
	protected void applyChildPasses(
		ContainerView container, View child, FlexLayoutParams params,
		View data, long framePulseNano
	) {
		// The base passes run first, so the computed frame is written from whatever inset values
		// they leave behind.
		super.applyChildPasses(container, child, params, data, framePulseNano);
		if (params.computed != null) {
			params.computed.left 		= params.insets.paddingRight;
			params.computed.top 		= params.insets.paddingTop;
			params.computed.right 	= params.insets.marginLeft;
			params.computed.bottom 	= container.getViewHeight()
									- (params.insets.paddingTop + params.insets.marginBottom);
			// A center adds half of marginRight or marginBottom to the start, and integer division
			// drops an odd remainder: start 10 with 25 gives 22.
			params.computed.centerX 	= params.insets.paddingRight + params.insets.marginRight / 2;
			params.computed.centerY 	= params.insets.paddingTop + params.insets.marginBottom / 2;
		}
	}

	@Override
	protected void onPostMeasure(
		ContainerView container, View child, FlexLayoutParams params,
		View data, long framePulseNano
	) {
		// Only the first of center, top and bottom that is set is used; if none is set, paddingTop
		// keeps its earlier value.
		if (params.centerYValue != 9221120237041090560L) {
			params.insets.paddingTop = (int) (
				SizeUnits.resolveSize(
					params.centerYValue, framePulseNano, container.getViewHeight()
				) - params.insets.marginBottom / 2
			);
		} else if (params.topValue != 9221120237041090560L) {
			params.insets.paddingTop = (int) (
				SizeUnits.resolveSize(
						params.topValue, framePulseNano, container.getViewHeight()
					)
			);
		} else if (params.bottomValue != 9221120237041090560L) {
			// A bottom offset counts up from the container's height: height 800, offset 100 and
			// marginBottom 50 give paddingTop 650.
			params.insets.paddingTop = (int) (
				(container.getViewHeight())
				- SizeUnits.resolveSize(
					params.bottomValue, framePulseNano, container.getViewHeight()
				)
				 - params.insets.marginBottom
			);
		}
	}

	@Override
	protected void onLayoutChild(
		ContainerView container, View child, FlexLayoutParams params,
		View data, long framePulseNano
	) {
		if (data != null) {
			FlexLayoutParams snapshot = (FlexLayoutParams)data.getLayoutParams();
			if (snapshot != null && snapshot.insets != null) {
				// This replaces paddingLeft outright, and the subtraction below then applies
				// whether or not a snapshot was found.
				params.insets.paddingLeft = snapshot.insets.paddingLeft - snapshot.insets.paddingRight;
			}
			params.insets.paddingLeft-=params.insets.marginRight + params.insets.marginLeft;
		} else {
			params.insets.paddingLeft = container.getViewWidth()
					- (params.insets.marginRight + params.insets.marginLeft);
		}
	}

	@Override
	protected void onPreMeasure(
		ContainerView container, View child, FlexLayoutParams params,
		View data, long framePulseNano
	) {
		if (params.centerXValue != 9221120237041090560L) {
			params.insets.paddingRight = (int) (
				SizeUnits.resolveSize(
						params.centerXValue, framePulseNano, container.getViewWidth()
					)
					- params.insets.marginRight / 2
			);
		} else if (params.leftValue != 9221120237041090560L) {
			params.insets.paddingRight = (int) (
				SizeUnits.resolveSize(
					params.leftValue, framePulseNano, container.getViewWidth()
				)
			);
		}
		// The right offset is resolved apart from the center-or-left choice, so it can be set
		// together with either one.
		if (params.rightValue != 9221120237041090560L) {
			params.insets.marginLeft =(int) (
				SizeUnits.resolveSize(
					params.rightValue, framePulseNano, container.getViewWidth()
				)
			);
		}
		if (data != null) {
			FlexLayoutParams snapshot = (FlexLayoutParams)data.getLayoutParams();
			if (snapshot != null && snapshot.insets != null) {
				params.insets.paddingLeft+= snapshot.insets.paddingLeft
						+ snapshot.insets.marginRight
						+ snapshot.insets.marginLeft;
			}
		}
		// paddingLeft ends as its earlier value plus any snapshot terms plus the resolved start.
		params.insets.paddingLeft += params.insets.paddingRight;
	}
}
