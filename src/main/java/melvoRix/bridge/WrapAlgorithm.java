/*
 * Lays out a FlexLayout's children on a twelve-column grid that wraps into rows. buildLines reads
 * the screen orientation and then walks the visible children in order, filling rows of at most
 * twelve columns from each child's portrait or landscape span and offset. As it goes, it writes
 * width and left percentages into each child's layout params. onAttach measures each row, records
 * its tallest child and shifts the row down by the heights and line spacing of the rows above it.
 * layoutChildren sets horizontal positions, and isReverseOrder decides which of the two calls
 * doChildLayout. measureNested and measureTotalHeight report the summed height of the rows.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class WrapAlgorithm extends FlexAlgorithm {
    /**
     * Configuration orientation from the last buildLines call. A value of 1 (portrait) selects the
     * portrait span and offset, and any other value selects the landscape ones. It is 0 until
     * buildLines runs.
     */
    int orientation = 0;

    private void resetParams(FlexLayoutParams flexLayoutParams) {
        // Sets every position and size bound to the marker value that the measure steps treat as
        // unset. widthValue and leftValue are not touched, because buildLines has just written
        // them.
        flexLayoutParams.topValue = 9221120237041090560L;
        flexLayoutParams.rightValue = 9221120237041090560L;
        flexLayoutParams.bottomValue = 9221120237041090560L;
        flexLayoutParams.centerXValue = 9221120237041090560L;
        flexLayoutParams.centerYValue = 9221120237041090560L;
        flexLayoutParams.minWidthValue = 9221120237041090560L;
        flexLayoutParams.maxWidthValue = 9221120237041090560L;
        flexLayoutParams.minHeightValue = 9221120237041090560L;
        flexLayoutParams.maxHeightValue = 9221120237041090560L;
    }

    private int getLineSpacing(ContainerView containerView) {
        // Every container passed to this class has to be a FlexLayout, or this cast and the
        // similar ones below throw ClassCastException.
        return ((FlexLayout) containerView).getLineSpacing();
    }

    private int measureTotalHeight(ContainerView containerView) {
        // Rebuilding the rows also rewrites each child's width and left values and the stored
        // orientation.
        ArrayList<ViewPool> buildLines = buildLines(containerView);
        int totalSize = buildLines.size();
        int i = 0;
        for (int i2 = 0; i2 < totalSize; i2++) {
            ViewPool viewPool = buildLines.get(i2);
            Iterator<View> it = viewPool.views.iterator();
            while (it.hasNext()) {
                View next = it.next();
                FlexLayoutParams flexLayoutParams = (FlexLayoutParams) next.getLayoutParams();
                // Fresh insets keep values from an earlier pass out of this measurement.
                flexLayoutParams.insets = new Insets2();
                measureChildFully(containerView, next, flexLayoutParams, getChildSpec(containerView, next));
                int i3 = flexLayoutParams.insets.marginBottom;
                // The row height is the largest marginBottom left in the insets after each child
                // is measured.
                if (viewPool.count < i3) {
                    viewPool.count = i3;
                }
            }
            // Spacing is added after every row, the last one included. Rows 40 and 30 high with
            // spacing 8, top padding 5 and bottom padding 5 give 48 + 38 + 10 = 96.
            i += viewPool.count + getLineSpacing(containerView);
        }
        Rect reset = ((FlexLayout) containerView).getPaddingRect();
        if (reset != null) {
            i += reset.top + reset.bottom;
        }
        return i;
    }

    private int getWidthPx(View view) {
        FlexLayoutParams flexLayoutParams = (FlexLayoutParams) view.getLayoutParams();
        // Returns the column span, not pixels, and sets the width as a share of twelve columns:
        // span 3 gives 25.0 and span 12 gives 100.0.
        int i = this.orientation == 1 ? flexLayoutParams.portraitSpan : flexLayoutParams.landscapeSpan;
        flexLayoutParams.widthValue = SizeUnits.toSizeValue(100.0d * (((double) i) / 12.0d), 536870912L);
        return i;
    }

    private int getHeightPx(View view) {
        FlexLayoutParams flexLayoutParams = (FlexLayoutParams) view.getLayoutParams();
        if (this.orientation == 1) {
            // The cast truncates, so an offset of 2.9 counts as 2 columns.
            return (int) flexLayoutParams.portraitOffset;
        }
        return (int) flexLayoutParams.landscapeOffset;
    }

    /**
     * Stores the column offset as leftValue, a share of twelve columns; an offset of 2 gives 100 *
     * 2 / 12, about 16.67.
     */
    private void applyHeight(View view, int i) {
        ((FlexLayoutParams) view.getLayoutParams()).leftValue = SizeUnits.toSizeValue(100.0d * (((double) i) / 12.0d), 536870912L);
    }

    @Override
    protected void applyChildPasses(ContainerView containerView, View view, FlexLayoutParams flexLayoutParams, View view2, long j) {
        super.applyChildPasses(containerView, view, flexLayoutParams, view2, j);
        // The values are copied only when computed exists. bottom is measured up from the
        // container's bottom edge, taking paddingTop as the top and marginBottom as the height. A
        // container 500 high with top 48 and height 40 gives 412.
        if (flexLayoutParams.computed != null) {
            flexLayoutParams.computed.left = flexLayoutParams.insets.paddingRight;
            flexLayoutParams.computed.top = flexLayoutParams.insets.paddingTop;
            flexLayoutParams.computed.right = flexLayoutParams.insets.marginLeft;
            flexLayoutParams.computed.bottom = containerView.getViewHeight() - (flexLayoutParams.insets.paddingTop + flexLayoutParams.insets.marginBottom);
            flexLayoutParams.computed.centerX = flexLayoutParams.insets.paddingRight + (flexLayoutParams.insets.marginRight / 2);
            flexLayoutParams.computed.centerY = flexLayoutParams.insets.paddingTop + (flexLayoutParams.insets.marginBottom / 2);
        }
    }

    @Override
    public void onAttach(ContainerView containerView) {
        ArrayList<ViewPool> buildLines = buildLines(containerView);
        int totalSize = buildLines.size();
        int i = 0;
        for (int i2 = 0; i2 < totalSize; i2++) {
            ViewPool viewPool = buildLines.get(i2);
            View view = null;
            Iterator<View> it = viewPool.views.iterator();
            while (it.hasNext()) {
                View next = it.next();
                FlexLayoutParams flexLayoutParams = (FlexLayoutParams) next.getLayoutParams();
                // The params are reset before the insets are made and the child is measured, so
                // bounds left over from an earlier pass cannot affect the result.
                resetParams(flexLayoutParams);
                flexLayoutParams.insets = new Insets2();
                long childSpec = getChildSpec(containerView, next);
                measureChildFully(containerView, next, flexLayoutParams, childSpec);
                // The view passed is the previous one in the same row, or null for the first, so
                // positions chain only within a row.
                applyChildPasses(containerView, next, flexLayoutParams, view, childSpec);
                int i3 = flexLayoutParams.insets.marginBottom;
                if (viewPool.count < i3) {
                    viewPool.count = i3;
                }
                view = next;
            }
            // This second pass runs once the row height is known and moves each view down by the
            // total height of the rows above it. With rows 40 and 30 high and spacing 8, views in
            // the second row get 48 added.
            Iterator<View> it2 = viewPool.views.iterator();
            while (it2.hasNext()) {
                View next2 = it2.next();
                ((FlexLayoutParams) next2.getLayoutParams()).insets.paddingTop += i;
                // In normal order each child is laid out here, and in reverse order layoutChildren
                // does it, so each child is laid out by one of the two.
                if (!((FlexLayout) containerView).isReverseOrder()) {
                    containerView.doChildLayout(next2);
                }
            }
            i += viewPool.count + getLineSpacing(containerView);
        }
    }

    public ArrayList<ViewPool> buildLines(ContainerView containerView) {
        try {
            Context appContext = KonyMain.getAppContext();
            short nextRandomInt = (short) (RandomIntSource.nextRandomInt() ^ -3342);
            short nextRandomInt2 = (short) (RandomIntSource.nextRandomInt() ^ -14968);
            // The name buffer holds at most 23 characters.
            int[] iArr = new int[23];
            StringCursor stringCursor = new StringCursor("");
            int i = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                iArr[i] = forFlags.getValueAt((nextRandomInt + i + forFlags.getIndexOf(next)) - nextRandomInt2);
                i++;
            }
            // The class and its no-argument method are resolved by name at runtime. Any failure
            // leaves through sneakyThrow as an unchecked throwable.
            Class<?> cls = Class.forName(new String(iArr, 0, i));
            Class[] clsArr = new Class[0];
            Object[] objArr = new Object[0];
            short nextSecureInt = (short) (LazyKeyHolder.getKey() ^ 10461);
            Method method = cls.getMethod(IntegrityChecks.decodeStringWithKey("", nextSecureInt), clsArr);
            // the reflective call yields the app's Resources, read for the current orientation
            Object resources;
            try {
                method.setAccessible(true);
                resources = method.invoke(appContext, objArr);
            } catch (InvocationTargetException e) {
                // Unwrapping the InvocationTargetException lets the invoked method's own exception
                // surface instead of the reflection wrapper.
                throw e.getCause();
            }
            // Configuration.ORIENTATION_PORTRAIT is 1. Landscape, undefined and any other value
            // all fall to the landscape span and offset.
            this.orientation = ((Resources) resources).getConfiguration().orientation;
            ArrayList<ViewPool> arrayList = new ArrayList<>();
            int childCount = containerView.getChildCount();
            ViewPool viewPool = new ViewPool(this);
            // Running total of span plus offset used in the current row.
            int i2 = 0;
            for (int i3 = 0; i3 < childCount; i3++) {
                View childAt = containerView.getChildAt(i3);
                // Visibility 8 is View.GONE. Gone children take no place in any row, while
                // invisible ones still do.
                if (containerView.getChildAt(i3).getVisibility() != 8) {
                    int i4 = getWidthPx(childAt);
                    int i5 = getHeightPx(childAt);
                    // A row holds at most 12 columns of span plus offset. With spans 6, 4 and 4
                    // and no offsets, the totals run 6, then 10, then 14, which is over 12, so the
                    // rows are [a, b] and [c].
                    if (i2 + i4 + i5 > 12) {
                        // A child that does not fit even on an empty row is placed alone rather
                        // than dropped, and that row closes at once.
                        if (i2 == 0) {
                            applyHeight(childAt, i5);
                            viewPool.addView(childAt);
                        } else {
                            // Stepping back makes the loop revisit the same child on the new row,
                            // where the total starts at 0. There it either fits or is placed
                            // alone, so the loop cannot repeat forever.
                            i3--;
                        }
                        arrayList.add(viewPool);
                        ViewPool viewPool2 = new ViewPool(this);
                        i2 = 0;
                        viewPool = viewPool2;
                    } else {
                        applyHeight(childAt, i5);
                        viewPool.addView(childAt);
                        i2 += i4 + i5;
                    }
                }
            }
            // The last row is always added, even when empty. No visible children give a single
            // empty row, and an oversized last child leaves an empty row at the end.
            arrayList.add(viewPool);
            return arrayList;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public void layoutChildren(ContainerView containerView) {
        // The rows are rebuilt here too, and the previous-view chain starts again from null at the
        // start of each row.
        ArrayList<ViewPool> buildLines = buildLines(containerView);
        int totalSize = buildLines.size();
        for (int i = 0; i < totalSize; i++) {
            ViewPool viewPool = buildLines.get(i);
            Iterator<View> it = viewPool.views.iterator();
            View view = null;
            while (it.hasNext()) {
                View next = it.next();
                onLayoutChild(containerView, next, (FlexLayoutParams) next.getLayoutParams(), view, getChildSpec(containerView, next));
                if (((FlexLayout) containerView).isReverseOrder()) {
                    containerView.doChildLayout(next);
                }
                view = next;
            }
        }
    }

    @Override
    protected void measureWidth(ContainerView containerView, View view, FlexLayoutParams flexLayoutParams, long j) {
        // Nothing is done when widthValue is the unset marker or -2, so marginRight keeps its
        // earlier value.
        if (flexLayoutParams.widthValue != 9221120237041090560L && flexLayoutParams.widthValue != -2L) {
            FlexLayout flexLayout = (FlexLayout) containerView;
            Rect reset = flexLayout.getPaddingRect();
            int viewWidthCompat = containerView.getViewWidthCompat();
            // The inner width leaves out the left and right padding.
            int rootWidth = reset != null ? viewWidthCompat - (reset.left + reset.right) : viewWidthCompat;
            // The leading size is taken off both sides. If 190 is resolved and the leading size is
            // 5, the size is 180, and any negative result is clamped to 0.
            int resolveSize = ((int) SizeUnits.resolveSize(flexLayoutParams.widthValue, j, rootWidth)) - (flexLayout.getLeadingSize() * 2);
            if (resolveSize <= 0) {
                resolveSize = 0;
            }
            // marginRight holds an exact-mode MeasureSpec here (1073741824 is
            // MeasureSpec.EXACTLY), not a margin.
            flexLayoutParams.insets.marginRight = View.MeasureSpec.makeMeasureSpec(resolveSize, 1073741824);
        }
    }

    @Override
    protected void onPostMeasure(ContainerView containerView, View view, FlexLayoutParams flexLayoutParams, View view2, long j) {
        // paddingTop is overwritten with the line spacing plus the container's top padding.
        flexLayoutParams.insets.paddingTop = ((FlexLayout) containerView).getLineSpacing();
        Rect reset = ((FlexLayout) containerView).getPaddingRect();
        if (reset != null) {
            flexLayoutParams.insets.paddingTop += reset.top;
        }
    }

    @Override
    protected void onLayoutChild(ContainerView containerView, View view, FlexLayoutParams flexLayoutParams, View view2, long j) {
        Rect reset = ((FlexLayout) containerView).getPaddingRect();
        if (view2 != null) {
            FlexLayoutParams flexLayoutParams2 = (FlexLayoutParams) view2.getLayoutParams();
            if (!(flexLayoutParams2 == null || flexLayoutParams2.insets == null)) {
                // When the previous view has no insets, paddingLeft is not replaced, and the
                // subtractions below apply to its current value.
                flexLayoutParams.insets.paddingLeft = flexLayoutParams2.insets.paddingLeft - flexLayoutParams2.insets.paddingRight;
            }
            // A view with a predecessor starts from the previous view's paddingLeft less its
            // paddingRight. Its own marginRight and marginLeft are taken off, and the right
            // padding is added.
            flexLayoutParams.insets.paddingLeft -= flexLayoutParams.insets.marginRight + flexLayoutParams.insets.marginLeft;
            if (reset != null) {
                flexLayoutParams.insets.paddingLeft += reset.right;
                return;
            }
            return;
        }
        // The first view in a row is placed from the container's full width, less its marginRight
        // and marginLeft and then the right padding.
        flexLayoutParams.insets.paddingLeft = containerView.getViewWidthCompat() - (flexLayoutParams.insets.marginRight + flexLayoutParams.insets.marginLeft);
        if (reset != null) {
            flexLayoutParams.insets.paddingLeft -= reset.right;
        }
    }

    @Override
    protected void onPreMeasure(ContainerView containerView, View view, FlexLayoutParams flexLayoutParams, View view2, long j) {
        int viewWidthCompat = containerView.getViewWidthCompat();
        FlexLayout flexLayout = (FlexLayout) containerView;
        Rect reset = flexLayout.getPaddingRect();
        int rootWidth = reset != null ? viewWidthCompat - (reset.left + reset.right) : viewWidthCompat;
        // An unset leftValue means an offset of 0.
        int resolveSize = flexLayoutParams.leftValue != 9221120237041090560L ? (int) SizeUnits.resolveSize(flexLayoutParams.leftValue, j, rootWidth) : 0;
        int leadingSize = flexLayout.getLeadingSize();
        // If leftValue resolves to 95 and the leading size is 5, paddingRight is 100 and
        // marginLeft is 5. For the first view in a row with left padding 10, paddingRight becomes
        // 110.
        flexLayoutParams.insets.paddingRight = resolveSize + leadingSize;
        flexLayoutParams.insets.marginLeft = leadingSize;
        if (reset != null && view2 == null) {
            flexLayoutParams.insets.paddingRight += reset.left;
        }
        if (view2 != null) {
            FlexLayoutParams flexLayoutParams2 = (FlexLayoutParams) view2.getLayoutParams();
            if (!(flexLayoutParams2 == null || flexLayoutParams2.insets == null)) {
                // The running position adds the previous view's paddingLeft, marginRight and
                // marginLeft to this view's current paddingLeft.
                flexLayoutParams.insets.paddingLeft += flexLayoutParams2.insets.paddingLeft + flexLayoutParams2.insets.marginRight + flexLayoutParams2.insets.marginLeft;
            }
        }
        // paddingLeft ends as the running total plus this view's own paddingRight.
        flexLayoutParams.insets.paddingLeft += flexLayoutParams.insets.paddingRight;
    }

    public int measureNested(View view, int i) {
        // A view that is not a ContainerView measures as 0.
        if (view instanceof ContainerView) {
            ContainerView containerView = (ContainerView) view;
            int childCount = containerView.getChildCount();
            int i2 = 0;
            while (i2 < childCount) {
                View childAt = containerView.getChildAt(i2);
                if (childAt.getVisibility() != 8) {
                    long childSpec = getChildSpec(containerView, childAt);
                    // If any visible child fills its parent, i is returned unchanged and the rows
                    // are not measured.
                    if (isFillingParent(containerView, childAt, (FlexLayoutParams) childAt.getLayoutParams(), childSpec)) {
                        return i;
                    }
                }
                i2++;
            }
            // Otherwise the height is the full sum of the rows, with spacing and padding, as
            // measureTotalHeight works it out.
            return measureTotalHeight(containerView);
        }
        return 0;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
