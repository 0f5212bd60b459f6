/*
 * Positions a child inside a container from optional left, right, centerX, top, bottom and centerY
 * constraints plus optional width and height. When a size is unset but two constraints on one axis
 * fix it, the measure hooks derive an exact size spec and store it in insets.marginRight or
 * insets.marginBottom. The position hooks store x and y in insets.paddingLeft and
 * insets.paddingTop, reading those stored sizes. applyChildPasses then copies the results into the
 * computed rectangle.
 */
package melvoRix.bridge;

import android.view.View;

public class FlexChildLayout extends FlexAlgorithm {
    @Override
    protected void applyChildPasses(ContainerView container, View view, FlexLayoutParams params, View parent, long units) {
        super.applyChildPasses(container, view, params, parent, units);
        // The computed rectangle is optional; without it only the insets carry the result.
        if (params.computed != null) {
            params.computed.left = params.insets.paddingLeft;
            params.computed.top = params.insets.paddingTop;
            // right and bottom are distances from the container's right and bottom edges, not
            // coordinates: container width 400, x 50 and marginRight 200 give 150.
            params.computed.right = container.getViewWidth() - (params.insets.paddingLeft + params.insets.marginRight);
            params.computed.bottom = container.getViewHeight() - (params.insets.paddingTop + params.insets.marginBottom);
            // Division binds first, so this is x plus half of marginRight.
            params.computed.centerX = params.insets.paddingLeft + params.insets.marginRight / 2;
            params.computed.centerY = params.insets.paddingTop + params.insets.marginBottom / 2;
        }

    }

    @Override
    protected void onPrepareMeasure(ContainerView container, View view, FlexLayoutParams params, long units) {
        int start;
        int size;
        // 9221120237041090560L marks a constraint that is not set
        if (params.widthValue == 9221120237041090560L) {
            if (params.centerXValue != 9221120237041090560L) {
                start = (int) SizeUnits.resolveSize(params.centerXValue, units, container.getViewWidth());
                if (params.leftValue != 9221120237041090560L) {
                    // The center sits halfway across, so the width is twice the center-to-left
                    // distance: resolved centerX 150 and left 50 give an exact spec of 200.
                    size = (start - (int) SizeUnits.resolveSize(params.leftValue, units, container.getViewWidth())) * 2;
                    params.insets.marginRight = View.MeasureSpec.makeMeasureSpec(size > 0 ? size : 0, 1073741824);
                } else if (params.rightValue != 9221120237041090560L) {
                    // Gap from the center to the right constraint's edge, doubled when the spec is
                    // built: width 400, right 50 and centerX 250 give 100, so 200.
                    size = container.getViewWidth() - (int) SizeUnits.resolveSize(params.rightValue, units, container.getViewWidth()) - start;
                    params.insets.marginRight = View.MeasureSpec.makeMeasureSpec(size * 2 > 0 ? size * 2 : 0, 1073741824);
                }
            } else if (params.leftValue != 9221120237041090560L) {
                start = (int) SizeUnits.resolveSize(params.leftValue, units, container.getViewWidth());
                if (params.rightValue != 9221120237041090560L) {
                    // Width fills the space between both edges: left 30 and right 50 in a 400
                    // container give 400 - 50 - 30 = 320.
                    size = container.getViewWidth() - (int) SizeUnits.resolveSize(params.rightValue, units, container.getViewWidth()) - start;
                    params.insets.marginRight = View.MeasureSpec.makeMeasureSpec(size > 0 ? size : 0, 1073741824);
                }
            }
        }

    }

    @Override
    protected void onPostMeasure(ContainerView container, View view, FlexLayoutParams params, View parent, long units) {
        // Vertical position priority is centerY, then top, then bottom; with none set, paddingTop
        // keeps its earlier value. The centerY case subtracts half of insets.marginBottom to reach
        // the top edge.
        if (params.centerYValue != 9221120237041090560L) {
            params.insets.paddingTop = (int) (SizeUnits.resolveSize(params.centerYValue, units, container.getViewHeight()) - params.insets.marginBottom / 2);
        } else if (params.topValue != 9221120237041090560L) {
            params.insets.paddingTop = (int) SizeUnits.resolveSize(params.topValue, units, container.getViewHeight());
        } else if (params.bottomValue != 9221120237041090560L) {
            // Bottom-anchored: container height minus the bottom offset minus insets.marginBottom.
            params.insets.paddingTop = (int) (container.getViewHeight() - SizeUnits.resolveSize(params.bottomValue, units, container.getViewHeight()) - params.insets.marginBottom);
        }

    }

    @Override
    protected void onMeasureEnd(ContainerView container, View view, FlexLayoutParams params, long units) {
        int start;
        int size;
        // Vertical counterpart of onPrepareMeasure, writing an exact height spec into
        // insets.marginBottom from centerY with top or bottom, or from top with bottom.
        if (params.heightValue == 9221120237041090560L) {
            if (params.centerYValue != 9221120237041090560L) {
                start = (int) SizeUnits.resolveSize(params.centerYValue, units, container.getViewHeight());
                if (params.topValue != 9221120237041090560L) {
                    size = (start - (int) SizeUnits.resolveSize(params.topValue, units, container.getViewHeight())) * 2;
                    params.insets.marginBottom = View.MeasureSpec.makeMeasureSpec(size > 0 ? size : 0, 1073741824);
                } else if (params.bottomValue != 9221120237041090560L) {
                    size = container.getViewHeight() - (int) SizeUnits.resolveSize(params.bottomValue, units, container.getViewHeight()) - start;
                    params.insets.marginBottom = View.MeasureSpec.makeMeasureSpec(size * 2 > 0 ? size * 2 : 0, 1073741824);
                }
            } else if (params.topValue != 9221120237041090560L) {
                start = (int) SizeUnits.resolveSize(params.topValue, units, container.getViewHeight());
                if (params.bottomValue != 9221120237041090560L) {
                    size = container.getViewHeight() - (int) SizeUnits.resolveSize(params.bottomValue, units, container.getViewHeight()) - start;
                    params.insets.marginBottom = View.MeasureSpec.makeMeasureSpec(size > 0 ? size : 0, 1073741824);
                }
            }
        }

    }

    @Override
    protected void onPreMeasure(ContainerView container, View view, FlexLayoutParams params, View parent, long units) {
        // Horizontal priority is centerX, then left, then right. The centerX and right cases read
        // insets.marginRight, which onPrepareMeasure sets when the width is unset.
        if (params.centerXValue != 9221120237041090560L) {
            params.insets.paddingLeft = (int) (SizeUnits.resolveSize(params.centerXValue, units, container.getViewWidth()) - params.insets.marginRight / 2);
        } else if (params.leftValue != 9221120237041090560L) {
            params.insets.paddingLeft = (int) SizeUnits.resolveSize(params.leftValue, units, container.getViewWidth());
        } else if (params.rightValue != 9221120237041090560L) {
            params.insets.paddingLeft = (int) (container.getViewWidth() - SizeUnits.resolveSize(params.rightValue, units, container.getViewWidth()) - params.insets.marginRight);
        }

    }
}
