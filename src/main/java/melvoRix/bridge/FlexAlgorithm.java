/*
 * Measures and positions child views for flex containers and for a RecyclerView layout manager.
 * Each child's width and height are first resolved into measure specs stored in its params'
 * insets.marginRight and insets.marginBottom. applyConstraints then narrows them with min/max
 * limits, and applyMeasuredSize replaces them with measured pixel sizes. Each child's position is
 * read from insets.paddingLeft and insets.paddingTop. On the RecyclerView path, layoutItemAt
 * records every item's rect and grows maxDimension; it attaches only items that intersect the
 * visible rect and lists the rest in hiddenOrVisibleChildIdx, which fillLayout checks later.
 * createAlgorithm picks the subclass for a layout mode and keeps it in the static instance, so
 * every caller shares it.
 */
package melvoRix.bridge;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FlexAlgorithm implements LayoutStrategy {
    /**
     * Shared by every caller and replaced on each createAlgorithm call, including the calls
     * computeHeight makes while measuring nested containers.
     */
    public static FlexAlgorithm instance = null;
    /**
     * Returns the vertical extent a child needs, used by computeHeight. A set centerY adds half
     * the height, or half the measured height in insets.marginBottom. Without centerY, a set
     * bottom adds the height or measured height. With neither, the result is just the height. A
     * set top is added last. Example: centerY 100 and height 40 give 100 + 20 = 120; with top 10
     * the result is 130.
     */
    private int computeOuterSize(ContainerView containerView, View view, long parentWeight) {
        FlexLayoutParams layoutParams = (FlexLayoutParams)view.getLayoutParams();
        int childOuterBottom;

        // This value is the sentinel the code treats as "not set" for every size field.
        if (layoutParams.centerYValue != 0x7FF8000000000000L) {
            if (layoutParams.heightValue != 0x7FF8000000000000L) {
                childOuterBottom = (int)SizeUnits.resolveSize(layoutParams.centerYValue, parentWeight, containerView.getViewHeight()) +
                        (int) SizeUnits.resolveSize(layoutParams.heightValue, parentWeight, containerView.getViewHeight()) / 2;
            } else if (layoutParams.bottomValue != 0x7FF8000000000000L) {
                int top = (int)SizeUnits.resolveSize(layoutParams.centerYValue, parentWeight, containerView.getViewHeight());
                int bottom = (int) SizeUnits.resolveSize(layoutParams.bottomValue, parentWeight, containerView.getViewHeight());
                // With both centerY and bottom set, the result depends on the container's mode;
                // any mode other than 1, 2 or 3 yields 0 before top is added.
                int layoutMode = ((FlexLayout) containerView).getLayoutMode();
                if (layoutMode == 1) {
                    // Example for mode 1: centerY 100 and bottom 40 give (100 - 40) * 2 + 40 =
                    // 160.
                    childOuterBottom = (top - bottom) * 2 + bottom;
                } else if (layoutMode == 2 || layoutMode == 3) {
                    // Modes 2 and 3 ignore bottom here and use centerY plus half the measured
                    // height.
                    childOuterBottom = top + layoutParams.insets.marginBottom / 2;
                } else {
                    childOuterBottom = 0;
                }
            } else {
                childOuterBottom = (int)SizeUnits.resolveSize(layoutParams.centerYValue, parentWeight, containerView.getViewHeight()) +
                        layoutParams.insets.marginBottom / 2;
            }
        } else if (layoutParams.bottomValue == 0x7FF8000000000000L) {
            if (layoutParams.heightValue != 0x7FF8000000000000L) {
                childOuterBottom = (int) SizeUnits.resolveSize(layoutParams.heightValue, parentWeight, containerView.getViewHeight());
            } else {
                // Neither centerY nor bottom nor height is set, so the measured height from
                // applyMeasuredSize is used.
                childOuterBottom = layoutParams.insets.marginBottom;
            }
        } else {
            if (layoutParams.heightValue != 0x7FF8000000000000L) {
                childOuterBottom = (int)SizeUnits.resolveSize(layoutParams.bottomValue, parentWeight, containerView.getViewHeight())
                        + (int) SizeUnits.resolveSize(layoutParams.heightValue, parentWeight, containerView.getViewHeight());
            } else {
                childOuterBottom = (int)SizeUnits.resolveSize(layoutParams.bottomValue, parentWeight, containerView.getViewHeight())
                        + layoutParams.insets.marginBottom;
            }
        }
        // top is added on top of whichever case was chosen above.
        if(layoutParams.topValue != 0x7FF8000000000000L){
            return childOuterBottom + (int)SizeUnits.resolveSize(layoutParams.topValue, parentWeight, containerView.getViewHeight());
        } else
            return childOuterBottom;
    }

    /**
     * Maps a layout mode to a subclass and stores it in instance. For any other value, instance is
     * left as it was and returned, which is null if no earlier call set it.
     */
    public static FlexAlgorithm createAlgorithm(int alignment) {
        switch (alignment) {
            case 1: {
                instance = new FlexChildLayout();
                break;
            }
            case 2: {
                instance = new RelativeLayoutPolicy();
                break;
            }
            case 3: {
                instance = new LayoutPositioner();
                break;
            }
            case 4: {
                // Last case, so reaching the end of the switch has the same effect as a break.
                instance = new WrapAlgorithm();
            }
        }

        return instance;
    }

    /**
     * Runs the two per-child hooks in a fixed order: onPreMeasure, then onPostMeasure. Both do
     * nothing in this class.
     */
    protected void applyChildPasses(ContainerView containerView, View childView, FlexLayoutParams layoutParams, View refView, long parentWeight) {
        onPreMeasure(containerView, childView, layoutParams, refView, parentWeight);
        onPostMeasure(containerView, childView, layoutParams, refView, parentWeight);
    }

	/**
	 * Computes one adapter item's rect, records it, and attaches and lays out the item only if it
	 * intersects rvRect. Otherwise the item is recycled if attached and its index is listed as
	 * hidden. The returned array is maxDimension, whose right and bottom maximums are grown in
	 * place.
	 */
	public int[] layoutItemAt(FlexLayoutManager containerLayout, int childIndex, RecyclerView.Recycler recycler, Rect rvRect, SparseArray<Rect> childrenRect, ArrayList<Integer> hiddenOrVisibleChildIdx, int[] maxDimension) {

		FlexLayoutParams layoutParams = containerLayout.getItemParams(childIndex);
        // Fresh insets so no spec or position from an earlier pass leaks into this one.
        layoutParams.insets = new Insets2();
		long parentWeight = containerLayout.getItemWeight(childIndex);
		boolean isVisible = containerLayout.isItemVisible(childIndex);
		View refView = null;
		View childView = null;
        // Starts out equal to isVisible and ends up true only when a view was actually fetched and
        // measured below.
        boolean attached = isVisible;

        // No view exists yet, so only the declared sizes can be resolved here.
        preMeasure(containerLayout, refView, layoutParams, parentWeight);

        // If no width is set and nothing was resolved, fall back to the cached container width and
        // resolve again.
        if (layoutParams.widthValue == 0x7FF8000000000000L && layoutParams.insets.marginRight == 0) {
			layoutParams.widthValue = ResourceReader.getCachedLong("FlexContainerWidth");
            measureWidth(containerLayout, refView, layoutParams, parentWeight);
        }
        // The same fallback for height, applied only to items that are not visible; visible items
        // are measured through a real view further down.
        if (layoutParams.heightValue == 0x7FF8000000000000L && layoutParams.insets.marginBottom == 0 && !isVisible) {
			layoutParams.heightValue = ResourceReader.getCachedLong("FlexContainerHeight");
            measureHeight(containerLayout, refView, layoutParams, parentWeight);
        }

        // From here on, marginRight and marginBottom hold plain pixel sizes rather than measure
        // specs.
        layoutParams.insets.marginRight  = View.MeasureSpec.getSize(layoutParams.insets.marginRight);
        layoutParams.insets.marginBottom = View.MeasureSpec.getSize(layoutParams.insets.marginBottom);


		// Both view arguments are still null here, so the hooks see only the params.
		applyChildPasses(containerLayout, refView, layoutParams, childView, parentWeight);
        // measure the child for height calculation now
        if (attached && layoutParams.heightValue == 0x7FF8000000000000L && layoutParams.insets.marginBottom == 0) {
            // A visible item with no resolvable height needs a real view to measure. The view's
            // own params replace the item params, keeping any width already found as an explicit
            // pixel size.
            childView = recycler.getViewForPosition(childIndex);
            int oldMarginWidth  = layoutParams.insets.marginRight;
            layoutParams = ((FlexLayout)childView).getLayoutParamsFlex();
            if (oldMarginWidth != 0) {
                layoutParams.widthValue = SizeUnits.parseSize(oldMarginWidth + "px");
            }
            addAndMeasure(containerLayout, childView, layoutParams, parentWeight);
            applyChildPasses(containerLayout, childView, layoutParams, refView, parentWeight);
            attached = true;
       } else {
            attached = false;
       }
        // The item's rect is shifted by the negated values of these two getters before being
        // stored and tested against rvRect.
        int dx = -containerLayout.getCurrentIndex();
        int dy = -containerLayout.getCount();
		Rect childRect = new Rect(layoutParams.insets.paddingLeft, layoutParams.insets.paddingTop,
				layoutParams.insets.paddingLeft + layoutParams.insets.marginRight, layoutParams.insets.paddingTop + layoutParams.insets.marginBottom);

		// maxDimension is grown before the shift, so it tracks unshifted extents. Example:
		// paddingLeft 10, paddingTop 20 and size 100x50 give (10,20,110,70), so maxDimension
		// becomes at least 110 by 70. With getCount 30, the stored rect is (10,-10,110,40).
		if (childRect.right > maxDimension[0]) {
			maxDimension[0] = childRect.right;
        }
		if (childRect.bottom > maxDimension[1]) {
			maxDimension[1] = childRect.bottom;
        }
		childRect.left += dx;
		childRect.right += dx;
        childRect.top += dy;
        childRect.bottom += dy;

		childrenRect.put(childIndex, childRect);
		if(childRect.intersects(rvRect.left, rvRect.top, rvRect.right, rvRect.bottom)){// if rvRect and childRect intersecting
			// An item that was not measured through a view above is fetched now. Both sizes found
			// so far are carried into its own params as pixel sizes.
			if (!attached) {
				childView = recycler.getViewForPosition(childIndex);
				int oldMarginWidth  = layoutParams.insets.marginRight;
				int oldMarginHeight = layoutParams.insets.marginBottom;
				layoutParams = ((FlexLayout)childView).getLayoutParamsFlex();
                if (oldMarginWidth != 0) {
                    layoutParams.widthValue = SizeUnits.parseSize(oldMarginWidth + "px");
                }
                if (oldMarginHeight != 0) {
                    layoutParams.heightValue = SizeUnits.parseSize(oldMarginHeight + "px");
                }
				addAndMeasure(containerLayout, childView, layoutParams, parentWeight);
				applyChildPasses(containerLayout, childView, layoutParams, refView, parentWeight);
			}
			layoutDecorated(containerLayout, childView, layoutParams, childRect);
		}else{
            // Out of view: a view fetched above is returned to the recycler. Either way, the index
            // is recorded so fillLayout can bring the item back later.
            if (attached) {
                containerLayout.removeAndRecycleView(childView, recycler);
            }
			hiddenOrVisibleChildIdx.add(childIndex);
		}
		return maxDimension;
	}

    // measures every visible child and lays it out unless the container wraps vertically
    @Override
    public void onAttach(ContainerView containerView) {
        // Iterates children in index order; refView always holds the previous non-GONE child.
        int count = containerView.getChildCount();
        View refView = null;
        View childView = null;
        for (int i = 0; i < count; i++) {
            if (containerView.getChildAt(i).getVisibility() == View.GONE) {
                continue;
            }
            childView = containerView.getChildAt(i);
            // A ControlHandler that reports isEnabled2 false gets the container's width size
            // through setMode before measuring.
            if (childView instanceof ControlHandler  && ! ((ControlHandler)childView).isEnabled2()) {
                ((ControlHandler)childView).setMode(View.MeasureSpec.getSize(containerView.getViewWidth()));
            }
            FlexLayoutParams layoutParams = (FlexLayoutParams)childView.getLayoutParams();
            // Fresh insets for each pass, so measureChildFully starts from empty specs.
            layoutParams.insets = new Insets2();

            long parentWeight = getChildSpec(containerView, childView);

            measureChildFully(containerView, childView, layoutParams, parentWeight);

            applyChildPasses(containerView, childView, layoutParams, refView, parentWeight);
            // Lays out immediately only when the container is not in reverse order; layoutChildren
            // and postLayout handle the reverse case.
            if (!((FlexLayout)containerView).isReverseOrder()) {
                ((FlexLayout) containerView).doChildLayout(childView);
            }
            refView = childView;
        }

    }

	/**
	 * Returns true if any vertical field (centerY, bottom, top, height, minHeight or maxHeight)
	 * either has unit bits equal to 536870912L, or has unit bits of 0 while parentWeight equals
	 * that value. computeHeight uses this to return the height it was given, unchanged.
	 */
	public boolean isFillingParent(ContainerView containerView, View view,FlexLayoutParams layoutParams, long parentWeight) {
		if (layoutParams.centerYValue != 0x7FF8000000000000L) {
			long unitSpec = SizeUnits.unitBits(layoutParams.centerYValue);
			if (unitSpec == 536870912L || ((unitSpec == 0L) && (parentWeight == 536870912L))) {
				return true;
			}
		}
		if (layoutParams.bottomValue != 0x7FF8000000000000L) {
			long unitSpec = SizeUnits.unitBits(layoutParams.bottomValue);
			if (unitSpec == 536870912L || ((unitSpec == 0L) && (parentWeight == 536870912L))) {
				return true;
			}
		}
		if (layoutParams.topValue != 0x7FF8000000000000L) {
			long unitSpec = SizeUnits.unitBits(layoutParams.topValue);
			if (unitSpec == 536870912L || ((unitSpec == 0L) && (parentWeight == 536870912L))) {
				return true;
			}
		}
		if (layoutParams.heightValue != 0x7FF8000000000000L) {
			long unitSpec = SizeUnits.unitBits(layoutParams.heightValue);
			if (unitSpec == 536870912L || ((unitSpec == 0L)
                    && (parentWeight == 536870912L))) {
				return true;
			}
		}

		if (layoutParams.minHeightValue != 0x7FF8000000000000L) {
			long unitSpec = SizeUnits.unitBits(layoutParams.minHeightValue);
			if (unitSpec == 536870912L || ((unitSpec == 0L)
                    && (parentWeight == 536870912L))) {
				return true;
			}
		}

		if (layoutParams.maxHeightValue != 0x7FF8000000000000L) {
			long unitSpec = SizeUnits.unitBits(layoutParams.maxHeightValue);
			if (unitSpec == 536870912L || ((unitSpec == 0L)
                    && (parentWeight == 536870912L))) {
				return true;
			}
		}
		return false;
	}
	// computes the width and height specs without applying min/max constraints
	protected void preMeasure(ContainerView containerView, View view,
			FlexLayoutParams layoutParams, long parentWeight) {
		measureWidth(containerView, view, layoutParams, parentWeight);
		measureHeight(containerView, view, layoutParams, parentWeight);
		onPrepareMeasure(containerView, view, layoutParams, parentWeight);
		onMeasureEnd(containerView, view, layoutParams, parentWeight);
	}

	/**
	 * Full measurement of a single child, used by computeHeight. It runs onPrepareMeasure,
	 * constraints and measured size, but not onMeasureEnd. The hooks then receive the child just
	 * before it in the container, if any.
	 */
	public void measureChild(ContainerView containerView, View view,
			FlexLayoutParams layoutParams, long parentWeight) {

		if (view instanceof ControlHandler  && ! ((ControlHandler)view).isEnabled2()) {
	        ((ControlHandler)view).setMode(View.MeasureSpec.getSize(containerView.getViewWidth()));
        }
		measureWidth(containerView, view, layoutParams, parentWeight);
		measureHeight(containerView, view, layoutParams, parentWeight);
		onPrepareMeasure(containerView, view, layoutParams, parentWeight);
		applyConstraints(containerView, view, layoutParams, parentWeight);
		applyMeasuredSize(containerView, view, layoutParams, parentWeight);
		View refView = null;
		// refView here is the preceding child by index, whether or not it is GONE.
		int idx = ((FlexLayout) containerView).indexOfChild(view);
		if (idx > 0) {
			refView = ((FlexLayout) containerView).getChildAt(idx - 1);
		}
		applyChildPasses(containerView, view, layoutParams, refView, parentWeight);
	}

	/**
	 * Hook between resolving declared sizes and applying limits; does nothing in this class.
	 */
	protected void onPrepareMeasure(ContainerView containerView, View view,
			FlexLayoutParams layoutParams, long parentWeight) {
	}

	/**
	 * Measures a child against the container's default size and places it at its insets position,
	 * shifted left and up by the given offsets. marginRight and marginBottom are measured pixel
	 * sizes at this point.
	 */
	public void layoutChild(ContainerView containerView, View view, int xOffset, int yOffset) {
		View refView = null;
		FlexLayoutParams layoutParams = ((FlexLayout) view).getLayoutParamsFlex();
		measureChildFully(containerView, view, layoutParams,
                containerView.getDefaultSize());
		applyChildPasses(containerView, view, layoutParams, refView,
                containerView.getDefaultSize());
		view.layout(layoutParams.insets.paddingLeft - xOffset,
				layoutParams.insets.paddingTop - yOffset,
				layoutParams.insets.paddingLeft + layoutParams.insets.marginRight - xOffset,
				layoutParams.insets.paddingTop + layoutParams.insets.marginBottom - yOffset);
	}

	/**
	 * Runs the onLayoutChild hook for each non-GONE child, chaining refView through the previous
	 * visible child. It calls doChildLayout only in reverse order, the opposite of the condition
	 * in onAttach.
	 */
	public void layoutChildren(ContainerView containerView) {

		int count = containerView.getChildCount();
		// previous visible child
		View refView = null;
		View childView = null;
		for (int i = 0; i < count; i++) {
			if (containerView.getChildAt(i).getVisibility() == View.GONE) {
				continue;
			}
			childView = containerView.getChildAt(i);
			if (childView instanceof ControlHandler && !((ControlHandler)childView).isEnabled2()) {
				((ControlHandler)childView).setMode(View.MeasureSpec
                        .getSize(containerView.getViewWidth()));
			}
			FlexLayoutParams layoutParams = (FlexLayoutParams)childView.getLayoutParams();
			long parentWeight = getChildSpec(containerView, childView);
			onLayoutChild(containerView, childView, layoutParams, refView, parentWeight);
			if (((FlexLayout) containerView).isReverseOrder()) {
				((FlexLayout) containerView).doChildLayout(childView);
			}
			refView = childView;
		}
	}

	/**
	 * Replaces both specs with the sizes the container reports, and copies them into the counters
	 * when counters exist.
	 */
	protected void applyMeasuredSize(ContainerView containerView, View view,
			FlexLayoutParams layoutParams, long parentWeight) {
		int[] measureSize = containerView.measureChild(view, layoutParams);
        layoutParams.insets.marginRight = measureSize[0];
        layoutParams.insets.marginBottom = measureSize[1];
		if (layoutParams.counters != null) {
			layoutParams.counters.totalFrames = layoutParams.insets.marginRight;
			layoutParams.counters.droppedFrames = layoutParams.insets.marginBottom;
			if (layoutParams.maxWidthValue == 0x7FF8000000000000L) {
				layoutParams.counters.inputCount = layoutParams.insets.marginRight;
			}
			// When both max limits are unset, the height overwrites the width just stored in
			// inputCount.
			if (layoutParams.maxHeightValue == 0x7FF8000000000000L) {
				layoutParams.counters.inputCount = layoutParams.insets.marginBottom;
			}
		}
	}

	/**
	 * A set, non-WRAP_CONTENT width is resolved and clamped at 0 into an EXACTLY spec.
	 * WRAP_CONTENT becomes an UNSPECIFIED spec carrying the container width. An unset width leaves
	 * marginRight as it was.
	 */
	protected void measureWidth(ContainerView containerView, View view,
			FlexLayoutParams layoutParams, long parentWeight) {
		if (layoutParams.widthValue != 0x7FF8000000000000L && layoutParams.widthValue != ViewGroup.LayoutParams.WRAP_CONTENT) {
            int width = (int) SizeUnits.resolveSize(layoutParams.widthValue, parentWeight, containerView.getViewWidth());
            layoutParams.insets.marginRight = View.MeasureSpec.makeMeasureSpec((width > 0) ? width : 0, View.MeasureSpec.EXACTLY);
		} else if (layoutParams.widthValue == ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutParams.insets.marginRight = View.MeasureSpec.makeMeasureSpec(
                    containerView.getViewWidth(), View.MeasureSpec.UNSPECIFIED);
		}

	}

	/**
	 * Hook called per visible child by postLayout; does nothing in this class.
	 */
	protected void onPostLayout(ContainerView containerView, View view, FlexLayoutParams layoutParams, View refView, long parentWeight) {
	}

	/**
	 * Second hook run by applyChildPasses; does nothing in this class.
	 */
	protected void onPostMeasure(ContainerView containerView, View view,
			FlexLayoutParams layoutParams, View refView, long parentWeight) {
	}

	/**
	 * The view is added to the layout manager before constraints run, because constraints may call
	 * view.measure.
	 */
	public void addAndMeasure(FlexLayoutManager containerLayout, View view, FlexLayoutParams layoutParams, long parentWeight) {
		if (view instanceof ControlHandler && ! ((ControlHandler)view).isEnabled2()) {
            ((ControlHandler)view).setMode(View.MeasureSpec.getSize(containerLayout.getViewWidth()));
        }
		containerLayout.addView(view);
		applyConstraints(containerLayout, view, layoutParams, parentWeight);
		applyMeasuredSize(containerLayout, view, layoutParams, parentWeight);
	}
	/**
	 * Positions the view through the layout manager, then calls onItemClicked, then runs the
	 * params' layoutable if present.
	 */
	public void layoutDecorated(FlexLayoutManager containerLayout, View view, FlexLayoutParams layoutParams, Rect frame) {
		containerLayout.layoutDecorated(view, frame.left, frame.top, frame.right, frame.bottom);
		containerLayout.onItemClicked(view);
		if (layoutParams.layoutable != null) {
			layoutParams.layoutable.doLayout();
		}
	}

	/**
	 * Updates one item's rect after the visible area changes. A hidden item is re-estimated from
	 * its params and attached if it now intersects rvRect. An attached item is found by position,
	 * re-measured exactly and repositioned.
	 */
	public void fillLayout(FlexLayoutManager containerLayout,
						   RecyclerView.Recycler recycler, Rect rvRect,
						   SparseArray<Rect> childrenRect, int idx, ArrayList<Integer> hiddenOrVisibleChildIdx) {
		if (hiddenOrVisibleChildIdx.contains(idx)) {
			View view = null;
			FlexLayoutParams layoutParams = containerLayout.getItemParams(idx);
            layoutParams.insets = new Insets2();

			long parentWeight = containerLayout.getItemWeight(idx);

			// No view exists for a hidden item, so sizes come from the params alone, as in
			// layoutItemAt.
			preMeasure(containerLayout, view, layoutParams, parentWeight);
			applyChildPasses(containerLayout, view, layoutParams, null, parentWeight);

            int width  = View.MeasureSpec.getSize(layoutParams.insets.marginRight);
            int height = View.MeasureSpec.getSize(layoutParams.insets.marginBottom);
			int dx = -containerLayout.getCurrentIndex();
			int dy = -containerLayout.getCount();
			Rect childRect = new Rect(layoutParams.insets.paddingLeft, layoutParams.insets.paddingTop,
					layoutParams.insets.paddingLeft + width, layoutParams.insets.paddingTop + height);
			Rect computedRect = new Rect();
			computedRect.left = childRect.left + dx;
			computedRect.right = childRect.right + dx;
			computedRect.top = childRect.top + dy;
			computedRect.bottom = childRect.bottom + dy;
			childrenRect.put(idx, computedRect);
			// the item has moved into the visible area: attach and lay it out
			if (computedRect.intersects(rvRect.left, rvRect.top, rvRect.right, rvRect.bottom)) {
				view = recycler.getViewForPosition(idx);
				layoutParams = ((FlexLayout)view).getLayoutParamsFlex();
				addAndMeasure(containerLayout, view, layoutParams, parentWeight);
                applyChildPasses(containerLayout, view, layoutParams, null, parentWeight);
				layoutDecorated(containerLayout, view, layoutParams, computedRect);
				// Removes by position found through indexOf, because remove with an int argument
				// removes by position, not by value.
				hiddenOrVisibleChildIdx.remove(hiddenOrVisibleChildIdx.indexOf(idx));
				containerLayout.enabled = true;
			}
		} else {
			// Not in the hidden list means the view is assumed to be attached and findable by
			// position.
			View view = containerLayout.findViewByPosition(idx);
			FlexLayoutParams layoutParams = ((FlexLayout) view).getLayoutParamsFlex();
			preMeasure(containerLayout, view, layoutParams, containerLayout.getDefaultSize());
			applyChildPasses(containerLayout, view, layoutParams, null, containerLayout.getDefaultSize());

            int width  = View.MeasureSpec.getSize(layoutParams.insets.marginRight);
            int height = View.MeasureSpec.getSize(layoutParams.insets.marginBottom);

			Rect childRect = new Rect(layoutParams.insets.paddingLeft, layoutParams.insets.paddingTop,
					layoutParams.insets.paddingLeft + width, layoutParams.insets.paddingTop + height);

			int dx = -containerLayout.getCurrentIndex();
			int dy = -containerLayout.getCount();
			Rect computedRect = new Rect();
			computedRect.left = childRect.left + dx;
			computedRect.right = childRect.right + dx;
			computedRect.top = childRect.top + dy;
			computedRect.bottom = childRect.bottom + dy;
			childrenRect.put(idx, computedRect);
			// forceLayout followed by an EXACTLY measure makes the view adopt the recomputed size
			// even if its specs look unchanged.
			view.forceLayout();
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			// Calls the layout manager directly, so onItemClicked and layoutable are not run on
			// this path.
			containerLayout.layoutDecorated(view, computedRect.left,
                    computedRect.top, computedRect.right, computedRect.bottom);
		}
	}

	/**
	 * The complete measuring sequence: declared sizes, both hooks, min/max limits, then the
	 * measured size.
	 */
	protected void measureChildFully(ContainerView containerView,
                                     View view, FlexLayoutParams layoutParams, long parentWeight) {
		measureWidth(containerView, view, layoutParams, parentWeight);
		measureHeight(containerView, view, layoutParams, parentWeight);
		onPrepareMeasure(containerView, view, layoutParams, parentWeight);
		onMeasureEnd(containerView, view, layoutParams, parentWeight);
		applyConstraints(containerView, view, layoutParams, parentWeight);
		applyMeasuredSize(containerView, view, layoutParams, parentWeight);
	}

	/**
	 * Hook run after declared sizes are resolved; does nothing in this class.
	 */
	protected void onMeasureEnd(ContainerView containerView, View view, FlexLayoutParams layoutParams, long parentWeight) {
	}

	/**
	 * Uses the container's default size unless the child is a FlexLayout, or a FlexScrollView,
	 * whose first child is then cast to FlexLayout and asked instead.
	 */
	public long getChildSpec(ContainerView containerView, View view) {
		long result = containerView.getDefaultSize();
		if (view instanceof FlexLayout) {
			result = ((FlexLayout) view).getDefaultSize();
		} else if (view instanceof FlexScrollView) {
			result = ((FlexLayout)((FlexScrollView) view).getChildAt(0)).getDefaultSize();
		}
		return result;
	}

	@Override
	public int[] computeLayout(FlexLayoutManager containerLayout, RecyclerView.Recycler recycler,
			RecyclerView.State state, Rect rect, ArrayList<Integer> childrenVisibility, SparseArray<Rect> childrenRect, int index, int count, int[] maxDimension) {

		// Handles items index through index + count - 1, passing the grown maxDimension from one
		// item to the next.
		for (int i = index; i < index + count; i++) {
			maxDimension = layoutItemAt(containerLayout, i, recycler, rect, childrenRect, childrenVisibility, maxDimension);
		}
		return maxDimension;
	}

	/**
	 * Estimates a view's content height; h is returned as is when a child fills its parent.
	 * Containers in mode 4 delegate to WrapAlgorithm. Other containers measure each visible child
	 * with the algorithm for their mode and combine the outer sizes. Any other view is measured
	 * directly.
	 */
	public int computeHeight(View view, int h) {
		int height = h;
		if (view instanceof ContainerView) {
			if (((FlexLayout) view).getLayoutMode() == 4) {
				// createAlgorithm replaces the shared instance here and at each child below, so
				// nested measurement changes instance.
				height = ((WrapAlgorithm)createAlgorithm(4)).measureNested(view, h);
			} else {
				View childView;
				ContainerView containerView = (ContainerView) view;
				int count = containerView.getChildCount();
				int totalHeight = 0;
				for (int i = 0; i < count; i++) {
					int childHeight = 0;
                    if(containerView.getChildAt(i).getVisibility() != View.GONE){
                    	childView = containerView.getChildAt(i);
                        long parentWeight = getChildSpec(containerView, childView);
                        FlexLayoutParams layoutParams = (FlexLayoutParams)childView.getLayoutParams();
                        // One child that fills its parent ends the whole estimate with the given
                        // height.
                        if (isFillingParent(containerView, childView, layoutParams, parentWeight)){
                            return h;
                        }
                        layoutParams.insets = new Insets2();
                        FlexAlgorithm strategy = createAlgorithm(((FlexLayout)containerView).getLayoutMode());
                        strategy.measureChild(containerView, childView, layoutParams, parentWeight);
                        if (!((FlexLayout)view).isReverseOrder()) {
                            ((FlexLayout) containerView).doChildLayout(childView);
                        }
                        childHeight = computeOuterSize(containerView, childView, parentWeight);
                    }
                    // Mode 1 or 2 keeps the tallest child and mode 3 adds them up. Example:
                    // children of 30 and 50 give 50 in mode 1 and 80 in mode 3; other modes leave
                    // the total at 0. GONE children reach this with 0.
                    switch (((FlexLayout)containerView).getLayoutMode()){
						case 2:
						case 1:
							if (childHeight > totalHeight) {
								totalHeight = childHeight;
							}
							break;
						case 3:
							totalHeight += childHeight;
							break;
					}
				}
				height = totalHeight;
			}
		} else {
			FlexLayoutParams layoutParams = (FlexLayoutParams) view
				.getLayoutParams();
            // A known width spec constrains the measure; otherwise both dimensions are
            // unspecified.
            if (layoutParams.insets.marginRight != 0) {
                view.measure(layoutParams.insets.marginRight, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            } else {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
			height = view.getMeasuredHeight();
		}
		return height;
	}

	@Override
	public int[] computeChildOrder(FlexLayoutManager containerLayout, RecyclerView.Recycler recycler, RecyclerView.State state, Rect rect, ArrayList<Integer> childrenVisibility, SparseArray<Rect> childrenRect) {
        // Starting at -1 means the first item's right and bottom, if 0 or more, replace these
        // values.
        int[] dimension = new int[]{-1,-1};
		// Every adapter item is processed, not only visible ones, so childrenRect gets an entry
		// for each position.
		int totalItemCount = state.getItemCount() ;
		for(int i=0; i<totalItemCount; i++) {
			dimension = layoutItemAt(containerLayout,i, recycler, rect, childrenRect, childrenVisibility, dimension);
		}
		return dimension;
	}

	protected void applyConstraints(ContainerView containerView, View view, FlexLayoutParams layoutParams, long parentWeight) {
		// width not set: derive it from the content and the min/max limits
		if (layoutParams.widthValue == 0x7FF8000000000000L) {
		    int size = 0;
            // A spec already in marginRight gives the starting size; a TimeRange with no spec
            // starts from its resolved start time instead.
            if (layoutParams.insets.marginRight != 0) {
                size = View.MeasureSpec.getSize(layoutParams.insets.marginRight);
			} else {
				if(view instanceof TimeRange) {
					size = (int) SizeUnits.resolveSize(((TimeRange)view).getStartTime(),parentWeight, containerView.getViewWidth());
				}
			}
			if (layoutParams.minWidthValue != 0x7FF8000000000000L) {
				int minWidth = (int) (SizeUnits.resolveSize(layoutParams.minWidthValue,parentWeight, containerView.getViewWidth()));
                // Without a width spec, the view is measured unconstrained to find its content
                // width. Example: content 80 with min 120 gives an EXACTLY spec of 120.
                if (layoutParams.insets.marginRight == 0 && !(view instanceof TimeRange)) {
                    int h = layoutParams.insets.marginBottom == 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : layoutParams.insets.marginBottom;
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), h);
                    size = view.getMeasuredWidth();
                }
                int width;
				width = Math.max(size, minWidth);
				
				view.setMinimumWidth(minWidth);

				if (layoutParams.counters != null) {
					layoutParams.counters.scrollCount = minWidth;
				}
				layoutParams.insets.marginRight = View.MeasureSpec.makeMeasureSpec((width > 0) ? width : 0, View.MeasureSpec.EXACTLY);
			} else {
				// With no min limit, any minimum left on the view or in the counters is reset to
				// 0.
				if (layoutParams.counters != null) {
					layoutParams.counters.scrollCount = 0;
				}
				view.setMinimumWidth(0);
			}
			if (layoutParams.maxWidthValue != 0x7FF8000000000000L) {
				int maxWidth = (int) (SizeUnits.resolveSize(layoutParams.maxWidthValue,parentWeight, containerView.getViewWidth()));
                // The max limit measures AT_MOST so content can shrink. Example: an existing spec
                // of 300 with max 200 gives 200; content of 150 with no spec gives 150.
                if (layoutParams.insets.marginRight == 0 && !(view instanceof TimeRange)) {
                    int h = layoutParams.insets.marginBottom == 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : layoutParams.insets.marginBottom;
                    view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), h);
                    size = view.getMeasuredWidth();
                }
                int width;
                width = Math.min(layoutParams.insets.marginRight != 0 ? View.MeasureSpec.getSize(layoutParams.insets.marginRight) : size, maxWidth);
				if (layoutParams.counters != null) {
					layoutParams.counters.inputCount = maxWidth;
				}
				layoutParams.insets.marginRight = View.MeasureSpec.makeMeasureSpec((width > 0) ? width : 0, View.MeasureSpec.EXACTLY);
			}
			 // A TimeRange always takes the size from its start time or spec, overriding the min
			 // and max results above.
			 if (view instanceof TimeRange) {
				 layoutParams.insets.marginRight = View.MeasureSpec.makeMeasureSpec(((size > 0) ? size : 0), View.MeasureSpec.EXACTLY);
			 }
		}
		// height not set: derive it from the content and the min/max limits
		if (layoutParams.heightValue == 0x7FF8000000000000L) {
			int size = 0;
			if (layoutParams.insets.marginBottom != 0) {
				size = View.MeasureSpec.getSize(layoutParams.insets.marginBottom);
			} else {
				if (view instanceof TimeRange) {
                    size = (int) SizeUnits.resolveSize(((TimeRange)view).getEndTime(),parentWeight, containerView.getViewHeight());
				}
				// A Checkable that reports check() true gets its height from computeHeight,
				// starting from the TimeRange size or 0.
				if (view instanceof Checkable && ((Checkable) view).check()) {
					size = computeHeight(view, size);
				}
			}
			if (layoutParams.minHeightValue != 0x7FF8000000000000L) {
				int minHeight = (int) (SizeUnits.resolveSize(layoutParams.minHeightValue,parentWeight, containerView.getViewHeight()));
                // As for width, the view is measured with no height limit to find its content
                // height, using the width spec if one exists.
                if (layoutParams.insets.marginBottom == 0 && !(view instanceof TimeRange)) {
                    int width = layoutParams.insets.marginRight == 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : layoutParams.insets.marginRight;
                    view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    size = view.getMeasuredHeight();
                }
                int height = Math.max(size, minHeight);

                view.setMinimumHeight(minHeight);
								
				if (layoutParams.counters != null) {
					layoutParams.counters.idleTime = minHeight;
				}
				layoutParams.insets.marginBottom = View.MeasureSpec.makeMeasureSpec((height > 0) ? height : 0, View.MeasureSpec.EXACTLY);
			} else {
				// Without a min height, the view's minimum and the idleTime counter are reset to
				// 0.
				if (layoutParams.counters != null) {
					layoutParams.counters.idleTime = 0;
				}

				view.setMinimumHeight(0);
			}
			if (layoutParams.maxHeightValue != 0x7FF8000000000000L) {
				int maxHeight = (int) (SizeUnits.resolveSize(layoutParams.maxHeightValue, parentWeight, containerView.getViewHeight()));
                // The height is capped by the max limit, measuring AT_MOST when there is no spec
                // yet.
                if (layoutParams.insets.marginBottom == 0 && !(view instanceof TimeRange)) {
                    int width = layoutParams.insets.marginRight == 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : layoutParams.insets.marginRight;
                    view.measure(width, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
                    size = view.getMeasuredHeight();
                }
                int height;
                height = Math.min(layoutParams.insets.marginBottom != 0 ? View.MeasureSpec.getSize(layoutParams.insets.marginBottom) : size, maxHeight);
				
				if (layoutParams.counters != null) {
					layoutParams.counters.busyTime = maxHeight;
				}
				layoutParams.insets.marginBottom = View.MeasureSpec.makeMeasureSpec((height > 0) ? height : 0, View.MeasureSpec.EXACTLY);
			}

			// A TimeRange always takes its own height, overriding the min and max results.
			if (view instanceof TimeRange) {
				layoutParams.insets.marginBottom = View.MeasureSpec.makeMeasureSpec(((size > 0) ? size : 0), View.MeasureSpec.EXACTLY);
			}
        }
	}

	/**
	 * Measures one child fully with fresh insets and counters, then runs the hooks with the
	 * preceding child by index as refView.
	 */
	@Override
	public void bindView(ContainerView containerView, View view, FlexLayoutParams layoutParams) {
		// previous child, if any
		View refView = null;
		int idx = ((FlexLayout) containerView).indexOfChild(view);
		if (idx > 0) {
			refView = ((FlexLayout) containerView).getChildAt(idx - 1);
		}
        // The preceding child is looked up before this check, but a GONE view is neither measured
        // nor given new insets.
        if (view.getVisibility() == View.GONE) {
                return;
        }
            if (view instanceof ControlHandler && !((ControlHandler)view).isEnabled2()) {
                ((ControlHandler)view).setMode(View.MeasureSpec
                        .getSize(containerView.getViewWidth()));
            }
        	layoutParams.insets = new Insets2();
			layoutParams.counters = new FrameCounters();
            long parentWeight = getChildSpec(containerView, view);
            measureChildFully(containerView, view, layoutParams, parentWeight);
            applyChildPasses(containerView, view, layoutParams, refView,
                    parentWeight);
	}

	/**
	 * Hook called per visible child by layoutChildren; does nothing in this class.
	 */
	protected void onLayoutChild(ContainerView containerView, View view, FlexLayoutParams layoutParams, View refView, long parentWeight) {
	}

	/**
	 * First hook run by applyChildPasses; does nothing in this class.
	 */
	protected void onPreMeasure(ContainerView containerView, View view,
			FlexLayoutParams layoutParams, View refView, long parentWeight) {
	}

	/**
	 * Same traversal as layoutChildren, but calls the onPostLayout hook; it calls doChildLayout
	 * only when the container is in reverse order.
	 */
	public void postLayout(ContainerView containerView) {
		int count = containerView.getChildCount();
		// previous visible child
		View refView = null;
		View childView = null;
		for (int i = 0; i < count; i++) {
			if (containerView.getChildAt(i).getVisibility() == View.GONE) {
				continue;
			}
			childView = containerView.getChildAt(i);
			if (childView instanceof ControlHandler && ! ((ControlHandler)childView).isEnabled2()) {
				((ControlHandler)childView).setMode(View.MeasureSpec
						.getSize(containerView.getViewWidth()));
			}
			FlexLayoutParams layoutParams = (FlexLayoutParams)childView.getLayoutParams();
			long parentWeight = getChildSpec(containerView, childView);
			onPostLayout(containerView, childView, layoutParams, refView, parentWeight);
			if (((FlexLayout) containerView).isReverseOrder()) {
				((FlexLayout) containerView).doChildLayout(childView);
			}
			refView = childView;
		}
	}

	/**
	 * Mirrors measureWidth for height: a set size becomes an EXACTLY spec clamped at 0, and
	 * WRAP_CONTENT becomes an UNSPECIFIED spec with the container height. An unset height leaves
	 * marginBottom untouched.
	 */
	protected void measureHeight(ContainerView containerView, View view,
								 FlexLayoutParams layoutParams, long parentWeight) {
		if (layoutParams.heightValue != 0x7FF8000000000000L && layoutParams.heightValue != ViewGroup.LayoutParams.WRAP_CONTENT) {
			int height = (int) SizeUnits.resolveSize(layoutParams.heightValue,parentWeight, containerView.getViewHeight());
            layoutParams.insets.marginBottom = View.MeasureSpec.makeMeasureSpec((height > 0) ? height : 0, View.MeasureSpec.EXACTLY);
		} else if (layoutParams.heightValue == ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutParams.insets.marginBottom = View.MeasureSpec.makeMeasureSpec(
				containerView.getViewHeight(), View.MeasureSpec.UNSPECIFIED);
		}
	}

}
