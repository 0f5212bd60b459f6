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
    public float pivotX = 0.5f;
    public float pivotY = 0.5f;
    public Insets2 insets;
    public FrameCounters counters;
    public Layoutable layoutable;

    public FlexLayoutParams(int width, int height) {
        super(width, height);
    }

    public void setLayoutable(Layoutable layoutable) {
        this.layoutable = layoutable;
    }

    public FlexLayoutParams(FlexLayoutParams source) {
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
        this.pivotX = source.pivotX;
        this.pivotY = source.pivotY;
        if (source.insets != null) {
            this.insets = new Insets2(source.insets);
        }
        if (source.counters != null) {
            this.counters = new FrameCounters(source.counters);
        }

        this.layoutable = source.layoutable;
    }
}
