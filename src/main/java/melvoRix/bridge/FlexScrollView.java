/*
 * A two-way scrolling view that works for one FlexLayout owner. It relays the owner's scrolling,
 * touches, measuring and drawing, and casts its own first child to FlexLayout. Scroll changes
 * write the x and y offsets into a LuaTable and push it to the owner's state store. They also
 * raise scroll-start and scrolling events through the owner's scroll callback and arm a delayed
 * idle message. Touch down and release toggle the owner's measureLocked and verticalOverflow
 * flags, and the owner's gesture and scale detectors see each event. Measuring resolves width and
 * height from the owner's flex params according to the parent's type and stores the result in the
 * owner's insets.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaTable;

/**
 * Implements TimeRange only to supply default sizes: the two getters return cached container width
 * and height values that onMeasure uses when a flex param is unset.
 */
public class FlexScrollView extends TwoDScrollView implements
		TimeRange {
	/**
	 * Must be non-null; the constructor and nearly every override dereference it.
	 */
	final FlexLayout owner;
	/**
	 * Set on every reported scroll change. While it is true, no second scroll-start event is
	 * raised, and a release queues an idle message.
	 */
	private boolean scrollPending = false;

	/**
	 * Created lazily on the first scroll change that reaches the state-store branch, so no idle
	 * message can be queued before then.
	 */
	private Handler scrollIdleHandler;
	/**
	 * Cleared on each touch down and set by fling. While it is true, every scroll change queues
	 * the idle message again.
	 */
	private boolean userScrolled = false;
	/**
	 * Once set, dispatchDraw stops re-running its background swap on later frames.
	 */
	private boolean backgroundApplied = false;
	private static final int SCROLL_IDLE_MESSAGE = 1;
	/**
	 * One table is reused across scroll changes and updated in place with the latest offsets.
	 */
	private LuaTable scrollState = null;
	/**
	 * Holds the background from before the blurred copy was installed, so it can be put back once
	 * the child's shadow helper is gone.
	 */
	Drawable originalBackground;

	public FlexScrollView(FlexLayout flexLayout, Context context) {
		super(context);
		owner = flexLayout;
		if (owner.stateStore != null) {
			if (scrollState == null) {
				scrollState = new LuaTable();
			}
			// Seeds the table with zero offsets so the store holds an initial content offset
			// before any scroll happens.
			scrollState.setTable("", Integer.valueOf(0));

			scrollState.setTable("", Integer.valueOf(0));

			owner.stateStore.updateState(FlexWidget.STATE_CONTENT_OFFSET, scrollState);
		}
	}

	private void updateClipping(boolean toClip) {
		// Clipping is applied to the parent as well as to this view's children and padding, so
		// content cannot escape at either level.
		FlexLayout.applyParentClip(owner, getParent(), toClip);
		setClipChildren(toClip);
		setClipToPadding(toClip);
	}

	/**
	 * Mutator to update clipping
	 * 
	 * @param toClip
	 */
	void applyClipping(boolean toClip) {
		updateClipping(toClip);
	}

	/**
	 * Mutator to set value for backgroundApplied flag;
	 * 
	 * @param applied
	 */
	void setBackgroundApplied(boolean applied) {
		backgroundApplied = applied;
	}

	/**
	 * Sets how a drag past either edge of the content is handled.
	 */
	void applyScrollMode(int mode) {
		setHorizontalEdgeMode(mode);
		setVerticalEdgeMode(mode);
	}

	/**
	 * Turns scrolling by whole pages on or off.
	 */
	void applySelectionEnabled(boolean enabled) {
		setPagingEnabled(enabled);
	}

	/**
	 * Turns the vertical fading edges on or off.
	 */
	void applyFadingFlag(boolean fading) {
		setVerticalFadingEdgeEnabled(fading);
	}

	/**
	 * Implementation to invalidate fs view
	 * 
	 */

	private void invalidateOwner() {
		// Walks up the ancestors, starting above the owner's parent container. It stops at the
		// first FlexLayout with a shadow helper, whose content view gets its drawn flag cleared
		// and is invalidated. It also stops at a FormLayout, at the hierarchy root, or when a
		// parent is null.
		View par = owner.getParentContainer();
		do {
			par = (View) par.getParent();
			if (par instanceof FlexLayout) {
				if (((FlexLayout) par).shadowHelper != null) {
					((FlexLayout) par).shadowHelper.getContentView().drawn = false;
					((FlexLayout) par).shadowHelper.getContentView().invalidate();
					break;
				}
			}

			// The next iteration would cast the parent to View; at the root that parent is not a
			// View, so the loop must stop here to avoid a ClassCastException.
			if (par != null && !(par.getParent() instanceof View)) {
				break;
			}

			if (par instanceof FormLayout) {
				break;
			}

		} while (par != null);

	}

	/**
	 * Mutator for setting scrollPendingflag
	 * 
	 * @param scrollPending
	 */
	void setScrollPending(boolean scrollPending) {
		this.scrollPending = scrollPending;
	}

	@Override
	public long getStartTime() {
		// Used by onMeasure as the width when the flex width is unset.
		return ResourceReader.getCachedLong("FlexContainerWidth");
	}

	@Override
	public long getEndTime() {
		// Used by onMeasure as the height when the flex height is unset.
		return ResourceReader.getCachedLong("FlexContainerHeight");
	}

	/**
	 * Implementation for dispatch Draw method
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {

		// Clips only when the owner clips its children and this view does not sit directly in a
		// FormLayout.
		if (owner.isClipChildren()
				&& !(getParent() instanceof FormLayout)) {
			Drawable d = getBackground();

			if (d != null) {
				if (d instanceof StateListDrawable) {
					StateListDrawable stateDrawable = (StateListDrawable) d;
					// Takes the drawable for the current state, so that a PaddedDrawable inside a
					// state list can still provide its outline path.
					d = stateDrawable.getCurrent();
				}

				if (d != null && d instanceof PaddedDrawable) {
					PaddedDrawable pd = (PaddedDrawable) d;
					// The path is shifted by the scroll offsets so the clip stays on the visible
					// window while the canvas is in content coordinates.
					Path p = pd.getShiftedPath(getScrollX(), getScrollY());
					try {
						canvas.clipPath(p);
					} catch (Exception e) {
						Insets2 insets = owner.getLayoutParamsFlex().insets;
						// The right edge is scrollX plus the width that onMeasure stored in
						// marginRight. For example, scrollX 120 and a width of 300 give 420, the
						// far edge of the visible window in content coordinates.
						Rect rect = new Rect(0, 0, getScrollX() + insets.marginRight, getScrollY()
								+ insets.marginBottom);
						canvas.clipRect(rect);
					}

				}

				else {
					Insets2 insets = owner.getLayoutParamsFlex().insets;
					Rect rect = new Rect(0, 0, getScrollX() + insets.marginRight, getScrollY()
							+ insets.marginBottom);
					canvas.clipRect(rect);
				}
			} else {
				Insets2 insets = owner.getLayoutParamsFlex().insets;
				Rect rect = new Rect(0, 0, getScrollX() + insets.marginRight, getScrollY()
						+ insets.marginBottom);
				canvas.clipRect(rect);
			}
		}

		// When the child has a shadow helper, a bitmap background is swapped once for a blurred
		// copy. With other drawable types, the flag stays false and the check repeats on each
		// frame. Without a helper, a saved original is restored.
		if (!backgroundApplied) {
			if (((FlexLayout) getChildAt(0)).shadowHelper != null) {
				originalBackground = getBackground();
				if ((getBackground() instanceof BitmapDrawable)) {
					Bitmap output = ((FlexLayout) getChildAt(0)).shadowHelper.getContentView()
							.applyBlur(((BitmapDrawable) getBackground()).getBitmap());
					setBackgroundDrawable(new BitmapDrawable(output));
					backgroundApplied = true;
				}
			} else {
				if (originalBackground != null) {
					setBackgroundDrawable(originalBackground);
					originalBackground = null;
					backgroundApplied = true;
				}

			}
		}
		// Runs after the clip is set, so the children are drawn inside it.
		super.dispatchDraw(canvas);
	}

	/**
	 * Implementation for dispatch touch event
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// measureLocked is true for as long as a finger is down, and the callback is told of
			// each change.
			owner.measureLocked = true;
			userScrolled = false;
			owner.verticalOverflow = false;
			if (owner.scrollCallback != null) {
				owner.scrollCallback.setTouchDown(owner.measureLocked);
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// verticalOverflow is set by onScrollChanged. If a scroll happened during this
			// gesture, the release reports scrolling stopped and raises the touch-released event.
			if (owner.verticalOverflow) {
				owner.verticalOverflow = false;
				if (owner.scrollCallback != null) {
					owner.scrollCallback.setScrolling(owner.verticalOverflow);
					owner.scrollCallback.raiseEvent(FlexWidget.EVENT_TOUCH_RELEASED);
				}
			}
			owner.measureLocked = false;
			if (owner.scrollCallback != null) {
				owner.scrollCallback.setTouchDown(owner.measureLocked);
			}
			// Queues the idle message after the tap timeout; any scroll change before it fires
			// removes it again.
			if (scrollIdleHandler != null && scrollPending) {
				this.scrollIdleHandler.sendEmptyMessageDelayed(
						SCROLL_IDLE_MESSAGE, ViewConfiguration.getTapTimeout());

			}
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Implementation to force layout
	 */
	@Override
	public void forceLayout() {
		// Makes the next onMeasure run the full superclass measure instead of only measuring the
		// child.
		owner.needsMeasure = true;
		super.forceLayout();
	}

	/**
	 * Implementation for onintercept touch event
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The superclass's intercept decision is returned unchanged; the detectors only observe
		// events and never affect it.
		boolean forwardToViewsBelow = super.onInterceptTouchEvent(ev);
		int gestureCount = owner.gestureDetectors.size();
		int scaleCount = owner.scaleDetectors.size();

		// In native mode, the touch handler and detectors see events at the intercept stage, even
		// those a child will later consume.
		if (owner.nativeMode && owner.touchHandler != null) {
			owner.touchHandler.onTouch(ev);
		}

		if (owner.nativeMode && (gestureCount > 0 || scaleCount > 0)) {

			for (int i = 0; i < gestureCount; i++) {
				// Every detector in every inner sparse array receives the event, not just one per
				// key.
				SparseArray<GestureDetector> detectors = owner.gestureDetectors
						.valueAt(i);
				for (int j = 0; j < detectors.size(); j++) {
					GestureDetector detector = detectors.valueAt(j);
					detector.onTouchEvent(ev);
				}
			}

			for (int i = 0; i < scaleCount; i++) {
				SparseArray<ScaleGestureDetector> detectors = owner.scaleDetectors
						.valueAt(i);
				for (int j = 0; j < detectors.size(); j++) {
					ScaleGestureDetector detector = detectors.valueAt(j);
					detector.onTouchEvent(ev);

				}
			}
		}
		return forwardToViewsBelow;
	}

	/**
	 * Implemenation for onLayout
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		FlexLayout child = (FlexLayout) getChildAt(0);
		// Direction 1 runs the algorithm's postLayout and direction 3 runs layoutChildren. Any
		// other value leaves positioning to the superclass alone.
		if (owner.layoutDirection == 1) {
			FlexAlgorithm algo = FlexAlgorithm
					.createAlgorithm(owner.layoutMode);
			algo.postLayout(child);
		} else if (owner.layoutDirection == 3) {
			FlexAlgorithm algo = FlexAlgorithm
					.createAlgorithm(owner.layoutMode);
			algo.layoutChildren(child);
		}
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Implementation for onMeasure
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a pending measure, the superclass is skipped and the child is measured directly
		// at the end of this method.
		if (owner.needsMeasure) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		ViewGroup parent = (ViewGroup) getParent();

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// Inside a FlexLayout, only dimensions the spec leaves open are resolved from flex params,
		// against the spec size.
		if (parent instanceof FlexLayout) {
			if (widthMode != MeasureSpec.EXACTLY) {
				width = (int) SizeUnits.resolveSize(owner.flexParams.widthValue,
						owner.scaleUnit, width);
			}
			if (heightMode != MeasureSpec.EXACTLY) {
				height = (int) SizeUnits.resolveSize(
						owner.flexParams.heightValue, owner.scaleUnit, height);
			}

		} else if (!(parent instanceof PullPushView)) {

			// the raw bits of Double.NaN mark an unset value
			int resolvedWidth = (int) SizeUnits.resolveSize(
					(owner.flexParams.widthValue == 9221120237041090560L)
							? getStartTime() : owner.flexParams.widthValue,
					owner.scaleUnit, width);
			int resolvedHeight;
			// In these branches the spec width, not the height, is the reference size, unless
			// fixedSize supplies one.
			if (owner.flexParams.heightValue == 9221120237041090560L) {
				resolvedHeight = (int) SizeUnits.resolveSize(
						getEndTime(), owner.scaleUnit, width);
			} else if (owner.fixedSize != -1) {
				resolvedHeight = (int) SizeUnits.resolveSize(
						owner.flexParams.heightValue, owner.scaleUnit, owner.fixedSize);
			} else {
				resolvedHeight = (int) SizeUnits.resolveSize(
						owner.flexParams.heightValue, owner.scaleUnit, width);
			}

			if (parent instanceof BoxLayout) {
				BoxLayout box = (BoxLayout) parent;
				if (box.isAdhereStrict()) {
					// With strict adherence, the reference size is the width divided by the
					// child's weight. For example, width 600 and weight 2 give 300. Unset params
					// keep the values resolved above.
					int size = (int) (width / owner.childLayoutParams.weight);
					if (owner.flexParams.widthValue != 9221120237041090560L) {
						resolvedWidth = (int) SizeUnits.resolveSize(owner.flexParams.widthValue,
								owner.scaleUnit, size);
					}
					if (owner.flexParams.heightValue != 9221120237041090560L) {
						resolvedHeight = (int) SizeUnits.resolveSize(
								owner.flexParams.heightValue, owner.scaleUnit, size);
					}
				} else {
					// Otherwise the parent's measured width is the reference for both dimensions.
					int size = parent.getMeasuredWidth();
					resolvedWidth = (int) SizeUnits.resolveSize(
							owner.flexParams.widthValue == 9221120237041090560L
									? getStartTime()
									: owner.flexParams.widthValue,
							owner.scaleUnit, size);
					resolvedHeight = (int) SizeUnits
							.resolveSize((owner.flexParams.heightValue == 9221120237041090560L
									? getEndTime() : owner.flexParams.heightValue), owner.scaleUnit, size);
				}
				// Width is overridden only when fillWidth is off and the box orientation is not 1.
				// Height keeps the spec value only when fitContentHeight is on and the height is
				// exact.
				if ((!owner.fillWidth && box.getOrientation() != 1)) {
					width = resolvedWidth;
				}
				if ((!owner.fitContentHeight || heightMode != MeasureSpec.EXACTLY)) {
					height = resolvedHeight;
				}
			} else if (owner.fixedSize == -1
					&& heightMode == MeasureSpec.EXACTLY) {
				width = resolvedWidth;
			} else {
				width = resolvedWidth;
				height = resolvedHeight;
			}

			if (KonyMain.zo >= 11) {

				ViewUtils.applyPivot(this,
						owner.flexParams.pivotX,
						owner.flexParams.pivotY);
			}

			// update the position here
			owner.flexParams.insets.paddingLeft = getLeft();
			owner.flexParams.insets.paddingTop = getTop();
			owner.flexParams.insets.marginBottom = height;
			owner.flexParams.insets.marginRight = width;

			if (!owner.isReverseOrder()) {
				owner.doChildLayout(null);
			}

		}

		setMeasuredDimension(width, height);

		// When the superclass measure was skipped, the child would be left unmeasured, so it is
		// measured here with the original specs. A PullPushView parent also forces a child
		// relayout first.
		if (!owner.needsMeasure && getChildCount() > 0) {
			View child = getChildAt(0);
			if (parent instanceof PullPushView) {
				child.requestLayout();
			}
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Cleared after every pass, so later passes skip the superclass until forceLayout sets it
		// again.
		owner.needsMeasure = false;
	}

	/**
	 * Implementation for scroll changed
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		super.onScrollChanged(l, t, oldl, oldt);

		// Offsets and events are only reported when the owner has a state store.
		if (owner.stateStore != null) {
			if (scrollIdleHandler != null
					&& scrollIdleHandler.hasMessages(SCROLL_IDLE_MESSAGE)) {
				// Cancels the queued idle message, so it fires only after scroll changes stop for
				// a full tap timeout.
				scrollIdleHandler.removeMessages(SCROLL_IDLE_MESSAGE);
			}

			if (scrollState == null) {
				scrollState = new LuaTable();
			}
			if (owner.scrollCallback == null) {
				// Without a callback this returns from the whole method, also skipping the layout
				// helper and the ancestor invalidation below.
				return;
			}

			// Only the first change while not scrolling raises the start event; scrollPending
			// keeps repeats out.
			if (!owner.contentOverflowHorizontally && !scrollPending) {
				owner.contentOverflowHorizontally = true;
				owner.scrollCallback.raiseEvent(FlexWidget.EVENT_SCROLL_START);
				owner.scrollCallback.setScrolling(owner.contentOverflowHorizontally);

			}

			scrollState.setTable("",
					CommonUtil.bz(FlexLayout.scrollViewOf(owner).getScrollX()));
			scrollState.setTable("",
					CommonUtil.bz(FlexLayout.scrollViewOf(owner).getScrollY()));
			owner.stateStore.updateState(FlexWidget.STATE_CONTENT_OFFSET, scrollState);
			// Marks the scroll so that the release handler raises touch-released and queues the
			// idle message.
			scrollPending = true;
			owner.verticalOverflow = true;
			owner.scrollCallback.raiseEvent(FlexWidget.EVENT_SCROLLING);
			if (scrollIdleHandler == null) {
				scrollIdleHandler = new PopupMessageHandler(this);
			}
			// During a fling or a requested scroll, no touch release follows to queue the idle
			// message, so each change queues it here instead.
			if (userScrolled || scrollRequested) {
				scrollIdleHandler.sendEmptyMessageDelayed(SCROLL_IDLE_MESSAGE,
						ViewConfiguration.getTapTimeout());
			}
		}

		if (owner.customLayoutEnabled && owner.layoutHelper != null) {
			owner.layoutHelper.onScroll();
		}

		double scale = AnimationHelper.runningAnimations;

		// Ancestors with shadow helpers are invalidated only while animations are running.
		if (scale > 0) {
			invalidateOwner();
		}
	}

	/**
	 * Implementation for Touch event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// While KonyUtils.isEnabled() returns true, touches are refused entirely and no detector
		// sees them.
		if (KonyUtils.isEnabled()) {
			return false;
		}

		boolean handleScroll = super.onTouchEvent(ev);

		int gestureCount = owner.gestureDetectors.size();
		int scaleCount = owner.scaleDetectors.size();

		// Unlike the intercept path, the detectors here run whether or not native mode is set.
		for (int i = 0; i < gestureCount; i++) {
			SparseArray<GestureDetector> detectors = owner.gestureDetectors
					.valueAt(i);
			for (int j = 0; j < detectors.size(); j++) {
				GestureDetector detector = detectors.valueAt(j);
				detector.onTouchEvent(ev);
			}
		}

		for (int i = 0; i < scaleCount; i++) {
			SparseArray<ScaleGestureDetector> detectors = owner.scaleDetectors
					.valueAt(i);
			for (int j = 0; j < detectors.size(); j++) {
				ScaleGestureDetector detector = detectors.valueAt(j);
				detector.onTouchEvent(ev);
			}
		}
		return handleScroll;
	}

	@Override
	public void fling(int velocityY, int velocityX) {
		super.fling(velocityY, velocityX);
		// Marks the gesture as a fling, so the scroll changes it causes keep queuing the idle
		// message.
		userScrolled = true;
	}

	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
		boolean sary = super.requestChildRectangleOnScreen(child, rect, immediate);
		// After the superclass scrolls the child into view, the helper is notified and a global
		// layout listener is added, unless a layout is already pending.
		if (owner.customLayoutEnabled && owner.layoutHelper != null) {
			if(!owner.pendingLayoutFlag) {
				owner.layoutHelper.onScroll();
				owner.contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(owner.globalLayoutListener);
			}
		}
		return sary;
	}

	@Override
	public void scrollTo(int x, int y) {
		if (owner.customLayoutEnabled && owner.layoutHelper != null) {
			if (!owner.pendingLayoutFlag) {
				// savedWidth takes the obscured height. With a root height of 900, the threshold
				// is 900/3 = 300. An obscured height of 400 then notifies the helper, if 400
				// differs from savedHeight. pendingLayoutFlag then blocks this branch until it is
				// cleared.
				owner.savedWidth = FlexLayout.obscuredHeightOf(owner);
				if ((owner.savedWidth > owner.contentRoot.getHeight() / 3) && (owner.savedHeight != owner.savedWidth)) {
					owner.layoutHelper.onScroll();
					owner.contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(owner.globalLayoutListener);
					owner.savedHeight = owner.savedWidth;
					owner.pendingLayoutFlag = true;
				}
			}
		}
		super.scrollTo(x, y);
	}
}
