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
		super.applyChildPasses(container, child, params, data, framePulseNano);
		if (params.anchor != null) {
			params.anchor.left 		= params.insets.x;
			params.anchor.top 		= params.insets.y;
			params.anchor.originX 	= params.insets.spacing;
			params.anchor.originY 	= container.getContentHeight()
									- (params.insets.y + params.insets.height);
			params.anchor.pivotX 	= params.insets.x + params.insets.width / 2;
			params.anchor.pivotY 	= params.insets.y + params.insets.height / 2;
		}
	}

	@Override
	protected void onPostMeasure(
		ContainerView container, View child, FlexLayoutParams params,
		View data, long framePulseNano
	) {
		if (params.left != 9221120237041090560L) {
			params.insets.y = (int) (
				SizeUnits.resolveSize(
					params.left, framePulseNano, container.getContentHeight()
				) - params.insets.height / 2
			);
		} else if (params.right != 9221120237041090560L) {
			params.insets.y = (int) (
				SizeUnits.resolveSize(
						params.right, framePulseNano, container.getContentHeight()
					)
			);
		} else if (params.bottom != 9221120237041090560L) {
			params.insets.y = (int) (
				(container.getContentHeight())
				- SizeUnits.resolveSize(
					params.bottom, framePulseNano, container.getContentHeight()
				)
				 - params.insets.height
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
				params.insets.offset = snapshot.insets.offset - snapshot.insets.x;
			}
			params.insets.offset-=params.insets.width + params.insets.spacing;
		} else {
			params.insets.offset = container.getContentWidth()
					- (params.insets.width + params.insets.spacing);
		}
	}

	@Override
	protected void onPreMeasure(
		ContainerView container, View child, FlexLayoutParams params,
		View data, long framePulseNano
	) {
		if (params.top != 9221120237041090560L) {
			params.insets.x = (int) (
				SizeUnits.resolveSize(
						params.top, framePulseNano, container.getContentSize()
					)
					- params.insets.width / 2
			);
		} else if (params.topAlt != 9221120237041090560L) {
			params.insets.x = (int) (
				SizeUnits.resolveSize(
					params.topAlt, framePulseNano, container.getContentSize()
				)
			);
		}
		if (params.bottomAlt != 9221120237041090560L) {
			params.insets.spacing =(int) (
				SizeUnits.resolveSize(
					params.bottomAlt, framePulseNano, container.getContentSize()
				)
			);
		}
		if (data != null) {
			FlexLayoutParams snapshot = (FlexLayoutParams)data.getLayoutParams();
			if (snapshot != null && snapshot.insets != null) {
				params.insets.offset+= snapshot.insets.offset
						+ snapshot.insets.width
						+ snapshot.insets.spacing;
			}
		}
		params.insets.offset += params.insets.x;
	}
}
