package melvoRix.bridge;

import android.view.View;

public class FlexChildLayout extends FlexAlgorithm {
    @Override
    protected void applyChildPasses(ContainerView container, View view, FlexLayoutParams params, View parent, long units) {
        super.applyChildPasses(container, view, params, parent, units);
        if (params.anchors != null) {
            params.anchors.left = params.frame.paddingLeft;
            params.anchors.top = params.frame.paddingTop;
            params.anchors.right = container.getContentWidth() - (params.frame.paddingLeft + params.frame.marginRight);
            params.anchors.bottom = container.getContentHeight() - (params.frame.paddingTop + params.frame.marginBottom);
            params.anchors.centerX = params.frame.paddingLeft + params.frame.marginRight / 2;
            params.anchors.centerY = params.frame.paddingTop + params.frame.marginBottom / 2;
        }

    }

    @Override
    protected void onPrepareMeasure(ContainerView container, View view, FlexLayoutParams params, long units) {
        int start;
        int size;
        // 9221120237041090560L marks a constraint that is not set
        if (params.width == 9221120237041090560L) {
            if (params.centerX != 9221120237041090560L) {
                start = (int) SizeUnits.resolveSize(params.centerX, units, container.getContentWidth());
                if (params.left != 9221120237041090560L) {
                    size = (start - (int) SizeUnits.resolveSize(params.left, units, container.getContentWidth())) * 2;
                    params.frame.marginRight = View.MeasureSpec.makeMeasureSpec(size > 0 ? size : 0, 1073741824);
                } else if (params.right != 9221120237041090560L) {
                    size = container.getContentWidth() - (int) SizeUnits.resolveSize(params.right, units, container.getContentWidth()) - start;
                    params.frame.marginRight = View.MeasureSpec.makeMeasureSpec(size * 2 > 0 ? size * 2 : 0, 1073741824);
                }
            } else if (params.left != 9221120237041090560L) {
                start = (int) SizeUnits.resolveSize(params.left, units, container.getContentWidth());
                if (params.right != 9221120237041090560L) {
                    size = container.getContentWidth() - (int) SizeUnits.resolveSize(params.right, units, container.getContentWidth()) - start;
                    params.frame.marginRight = View.MeasureSpec.makeMeasureSpec(size > 0 ? size : 0, 1073741824);
                }
            }
        }

    }

    @Override
    protected void onPostMeasure(ContainerView container, View view, FlexLayoutParams params, View parent, long units) {
        if (params.centerY != 9221120237041090560L) {
            params.frame.paddingTop = (int) (SizeUnits.resolveSize(params.centerY, units, container.getContentHeight()) - params.frame.marginBottom / 2);
        } else if (params.top != 9221120237041090560L) {
            params.frame.paddingTop = (int) SizeUnits.resolveSize(params.top, units, container.getContentHeight());
        } else if (params.bottom != 9221120237041090560L) {
            params.frame.paddingTop = (int) (container.getContentHeight() - SizeUnits.resolveSize(params.bottom, units, container.getContentHeight()) - params.frame.marginBottom);
        }

    }

    @Override
    protected void onMeasureEnd(ContainerView container, View view, FlexLayoutParams params, long units) {
        int start;
        int size;
        if (params.height == 9221120237041090560L) {
            if (params.centerY != 9221120237041090560L) {
                start = (int) SizeUnits.resolveSize(params.centerY, units, container.getContentHeight());
                if (params.top != 9221120237041090560L) {
                    size = (start - (int) SizeUnits.resolveSize(params.top, units, container.getContentHeight())) * 2;
                    params.frame.marginBottom = View.MeasureSpec.makeMeasureSpec(size > 0 ? size : 0, 1073741824);
                } else if (params.bottom != 9221120237041090560L) {
                    size = container.getContentHeight() - (int) SizeUnits.resolveSize(params.bottom, units, container.getContentHeight()) - start;
                    params.frame.marginBottom = View.MeasureSpec.makeMeasureSpec(size * 2 > 0 ? size * 2 : 0, 1073741824);
                }
            } else if (params.top != 9221120237041090560L) {
                start = (int) SizeUnits.resolveSize(params.top, units, container.getContentHeight());
                if (params.bottom != 9221120237041090560L) {
                    size = container.getContentHeight() - (int) SizeUnits.resolveSize(params.bottom, units, container.getContentHeight()) - start;
                    params.frame.marginBottom = View.MeasureSpec.makeMeasureSpec(size > 0 ? size : 0, 1073741824);
                }
            }
        }

    }

    @Override
    protected void onPreMeasure(ContainerView container, View view, FlexLayoutParams params, View parent, long units) {
        if (params.centerX != 9221120237041090560L) {
            params.frame.paddingLeft = (int) (SizeUnits.resolveSize(params.centerX, units, container.getContentWidth()) - params.frame.marginRight / 2);
        } else if (params.left != 9221120237041090560L) {
            params.frame.paddingLeft = (int) SizeUnits.resolveSize(params.left, units, container.getContentWidth());
        } else if (params.right != 9221120237041090560L) {
            params.frame.paddingLeft = (int) (container.getContentWidth() - SizeUnits.resolveSize(params.right, units, container.getContentWidth()) - params.frame.marginRight);
        }

    }
}
