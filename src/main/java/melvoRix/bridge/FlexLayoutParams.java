/*
 * Layout parameters that carry per-child flex, sizing, position and grid values on top of the
 * platform width and height. Every long field except the two grid offsets starts at the same
 * value, 9221120237041090560L. gravity starts at -1, the short fields at 0 and the pivots at 0.5f.
 * The copy constructor carries these values over from another instance, builds its own Insets2 and
 * FrameCounters from the source's, and keeps the same Layoutable reference.
 */
package melvoRix.bridge;

import android.view.ViewGroup;

public class FlexLayoutParams extends ViewGroup.LayoutParams {
    public long footerBelowBottom = 9221120237041090560L;
    public long needsLayout = 9221120237041090560L;
    public long bottomCount = 9221120237041090560L;
    public long startOffset = 9221120237041090560L;
    public long endOffset = 9221120237041090560L;
    public long extentStart = 9221120237041090560L;
    public long extentEnd = 9221120237041090560L;
    public long orientation = 9221120237041090560L;
    public long sizeHint = 9221120237041090560L;
    public long weightSum = 9221120237041090560L;
    public int gravity = -1;
    public long visibilityState = 9221120237041090560L;
    public long flexBasis = 9221120237041090560L;
    public long flexGrow = 9221120237041090560L;
    public long flexShrink = 9221120237041090560L;
    public short alignSelf = 0;
    public short wrapMode = 0;
    public short direction = 0;
    public short order = 0;
    public long preferredWidth = 9221120237041090560L;
    public long preferredHeight = 9221120237041090560L;
    public long widthValue = 9221120237041090560L;
    public long heightValue = 9221120237041090560L;
    public long contentWidth = 9221120237041090560L;
    public long contentHeight = 9221120237041090560L;
    public long leadingSize = 9221120237041090560L;
    public long lineSpacing = 9221120237041090560L;
    public long topValue = 9221120237041090560L;
    public long leftValue = 9221120237041090560L;
    public long bottomValue = 9221120237041090560L;
    public long rightValue = 9221120237041090560L;
    public long maxHeightValue = 9221120237041090560L;
    public long minHeightValue = 9221120237041090560L;
    public long maxWidthValue = 9221120237041090560L;
    public long minWidthValue = 9221120237041090560L;
    public long centerXValue = 9221120237041090560L;
    public long centerYValue = 9221120237041090560L;
    /**
     * computed has no initializer and the copy constructor does not assign it, so it is null on
     * fresh and copied params alike.
     */
    public ComputedFrame computed;
    // grid columns (of 12) a child spans and is offset by, per orientation
    public int portraitSpan;
    public int landscapeSpan;
    /**
     * Unlike the other long fields, the two offsets start at 0 rather than at the shared initial
     * value.
     */
    public long portraitOffset;
    public long landscapeOffset;
    public float pivotX = 0.5f;
    public float pivotY = 0.5f;
    /**
     * insets and counters start null. The copy constructor gives a copy Insets2 and FrameCounters
     * instances that are different objects from the source's.
     */
    public Insets2 insets;
    public FrameCounters counters;
    /**
     * The copy constructor shares layoutable with the source instead of duplicating it.
     */
    public Layoutable layoutable;

    public FlexLayoutParams(int width, int height) {
        // Only width and height go to the superclass; every other field keeps its initializer.
        super(width, height);
    }

    public void setLayoutable(Layoutable layoutable) {
        this.layoutable = layoutable;
    }

    public FlexLayoutParams(FlexLayoutParams source) {
        // super(source) takes the platform width and height; the assignments below cover the
        // fields this class adds, copied by value.
        super(source);

        this.footerBelowBottom = source.footerBelowBottom;
        this.needsLayout = source.needsLayout;
        this.bottomCount = source.bottomCount;
        this.startOffset = source.startOffset;
        this.endOffset = source.endOffset;
        this.extentStart = source.extentStart;
        this.extentEnd = source.extentEnd;
        this.orientation = source.orientation;
        this.sizeHint = source.sizeHint;
        this.weightSum = source.weightSum;
        this.visibilityState = source.visibilityState;
        this.flexBasis = source.flexBasis;
        this.gravity = source.gravity;
        this.visibilityState = source.visibilityState;
        this.flexBasis = source.flexBasis;
        this.flexGrow = source.flexGrow;
        this.flexShrink = source.flexShrink;
        this.alignSelf = source.alignSelf;
        this.wrapMode = source.wrapMode;
        this.direction = source.direction;
        this.order = source.order;
        this.preferredWidth = source.preferredWidth;
        this.preferredHeight = source.preferredHeight;
        this.widthValue = source.widthValue;
        this.heightValue = source.heightValue;
        this.contentWidth = source.contentWidth;
        this.contentHeight = source.contentHeight;
        this.leadingSize = source.leadingSize;
        this.lineSpacing = source.lineSpacing;
        this.topValue = source.topValue;
        this.leftValue = source.leftValue;
        this.bottomValue = source.bottomValue;
        this.rightValue = source.rightValue;
        this.maxHeightValue = source.maxHeightValue;
        this.minHeightValue = source.minHeightValue;
        this.maxWidthValue = source.maxWidthValue;
        this.minWidthValue = source.minWidthValue;
        this.centerXValue = source.centerXValue;
        this.centerYValue = source.centerYValue;
        this.portraitSpan = source.portraitSpan;
        this.landscapeSpan = source.landscapeSpan;
        this.portraitOffset = source.portraitOffset;
        this.landscapeOffset = source.landscapeOffset;
        this.pivotX = source.pivotX;
        this.pivotY = source.pivotY;
        // A null insets or counters on the source leaves the copy's field null, because a new
        // object is built only when the source has one.
        if (source.insets != null) {
            this.insets = new Insets2(source.insets);
        }
        if (source.counters != null) {
            this.counters = new FrameCounters(source.counters);
        }

        this.layoutable = source.layoutable;
    }
}
