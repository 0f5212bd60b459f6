package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavo.android.KonyApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PullPushView extends LinearLayout {

	// Refresh modes and drag directions
	private static final int MODE_DISABLED     = 0;
	public static final int MODE_PULL          = 1;
	public static final int MODE_PUSH          = 2;
	private static final int MODE_BOTH         = 3;

	// Orientation tokens
	public static final int ORIENTATION_VERTICAL   = 0;
	public static final int ORIENTATION_HORIZONTAL = 1;

	// Refresh states: idle, pull threshold crossed, push threshold crossed
	private static final int STATE_IDLE     = 0;
	private static final int STATE_READY    = 1;
	private static final int STATE_RELEASED = 2;

	// Panel display modes: text label or image
	private static final int LABEL_TEXT  = 1;
	private static final int LABEL_IMAGE = 2;

	private static final String LOG_TAG = "KonyFlexPullPushView";

	public static final int ARROW_SIZE_DP = 40;
	private static final float DRAG_DAMPING = 1.5f;

	// -------------------------------------------------------------------------
	// Resource sentinels
	// -------------------------------------------------------------------------

	/** Image name used when no pull image is set. */
	private final String blankPullImage = "";
	/** Image name used when no push image is set. */
	private final String blankPushImage = "";
	/** Default pull arrow icon name. */
	private final String defaultPullIcon = "ic_flexscroll_pull.png";
	/** Default push arrow icon name. */
	private final String defaultPushIcon = "ic_flexscroll_push.png";

	private boolean refreshEnabled = false;

	// -------------------------------------------------------------------------
	// Instance fields
	// -------------------------------------------------------------------------

	private int pullBaseHeight = 0, pushBaseHeight = 0;
	private int pullBaseWidth  = 0, pushBaseWidth  = 0;
	private int arrowSizePx;
	private int scrollOrientation = ORIENTATION_VERTICAL;
	private int activeDirection;
	private int refreshMode;
	private float touchSlop;

	private Context context;
	private StateCallbacks listener;
	private View contentView;

	private LinearLayout pullContainer;
	private LinearLayout pushContainer;
	private ImageView pullArrow;
	private ImageView pushArrow;
	private TextView pullLabel;
	private TextView pushLabel;
	private SkinStyle pullTheme;
	private SkinStyle pushTheme;
	private Drawable pullBackground;
	private Drawable pushBackground;
	private RotateAnimation arrowAnimation;

	private boolean dragging;

	/** Measured height of the pull panel; the drag threshold for a vertical pull. */
	private int pullHeight;
	/** Measured height of the push panel; the drag threshold for a vertical push. */
	private int pushHeight;
	/** Measured width of the pull panel; the drag threshold for a horizontal pull. */
	private int pullWidth;
	/** Measured width of the push panel; the drag threshold for a horizontal push. */
	private int pushWidth;
	/** Gate flags — true when the corresponding direction is enabled. */
	private boolean pullEnabled;
	private boolean pushEnabled;
	/**
	 * Drag state tracking:
	 *   STATE_IDLE     – no threshold crossed.
	 *   STATE_READY    – the pull drag has passed the pull panel size.
	 *   STATE_RELEASED – the push drag has passed the push panel size.
	 */
	private int refreshState;

	private String pullText        = DEFAULT_PULL_TEXT;

	private String pullReleaseText = DEFAULT_RELEASE_TEXT;

	private String pushText        = DEFAULT_PUSH_TEXT;

	private String pushReleaseText = DEFAULT_RELEASE_TEXT;

	/** What the pull panel currently shows (LABEL_TEXT / LABEL_IMAGE). */
	private int pullState = LABEL_TEXT;
	/** What the push panel currently shows (LABEL_TEXT / LABEL_IMAGE). */
	private int pushState = LABEL_TEXT;

	/** Default label shown in the pull panel. */
	private static final String DEFAULT_PULL_TEXT    = "Pull to refresh";
	/** Default label shown once a drag passes its threshold. */
	private static final String DEFAULT_RELEASE_TEXT = "Release to refresh";
	/** Default label shown in the push panel. */
	private static final String DEFAULT_PUSH_TEXT    = "Push to refresh";

	/** Image resource name currently applied to the pull arrow. */
	private String pullImageName;
	/** Image resource name currently applied to the push arrow. */
	private String pushImageName;

	// Starting and current coordinates of the current gesture on each axis.
	private float touchDownX, touchStartX;
	private float touchDownY, touchStartY;

	public PullPushView(Context context, boolean wantPull, boolean wantPush, ViewGroup.LayoutParams layoutParams) {
		super(context);
		this.context = context;

		// Drag detection threshold: the system touch slop.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		pullEnabled = wantPull;
		pushEnabled = wantPush;

		// Pre-compute the mode token from the two boolean flags.
		if (wantPull && wantPush) {
			refreshMode = MODE_BOTH;
		} else if (wantPull) {
			refreshMode = MODE_PULL;
		} else if (wantPush) {
			refreshMode = MODE_PUSH;
		} else {
			refreshMode = MODE_DISABLED;
		}

		if (layoutParams != null) {
			setLayoutParams(layoutParams);
		} else {
			setLayoutParams(
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
		}

		loadDisplayDensity();
	}

	// -------------------------------------------------------------------------
	// Gesture helpers
	// -------------------------------------------------------------------------

	/**
	 * Clear the animation of the arrow that belongs to the active drag direction.
	 */
	private void clearArrowAnimation() {
		(activeDirection != MODE_PUSH ? pullArrow : pushArrow).clearAnimation();
	}

	/**
	 * @return {@code true} if the content view is scrolled to its top edge
	 *         (the condition required before a pull drag should start).
	 *         <ul>
	 *           <li>AdapterView: first visible position is 0 (vertical),
	 *               always true (horizontal).</li>
	 *           <li>Any other view: scrollY == 0 (vertical),
	 *               scrollX == 0 (horizontal).</li>
	 *         </ul>
	 */
	private boolean isAtTop() {
		if (contentView instanceof AdapterView) {
			if (scrollOrientation == ORIENTATION_VERTICAL) {
				return ((AdapterView) contentView).getFirstVisiblePosition() == 0;
			}
			// Horizontal adapter view: always at the start
			return scrollOrientation == ORIENTATION_HORIZONTAL;
		}
		if (scrollOrientation == ORIENTATION_VERTICAL) {
			return contentView.getScrollY() == 0;
		}
		// Horizontal any other view: pull from left edge (scrollX == 0)
		return scrollOrientation == ORIENTATION_HORIZONTAL && contentView.getScrollX() == 0;
	}

	/**
	 * @return {@code true} if the content view is scrolled to its bottom edge
	 *         (the condition required before a push drag should start).
	 *         <ul>
	 *           <li>AdapterView (vertical): the last visible item is one of the
	 *               last two and its bottom is within the view; horizontal
	 *               adapter views always count as at the end.</li>
	 *           <li>Any other ViewGroup: scrollY >= contentHeight - viewHeight.</li>
	 *         </ul>
	 */
	private boolean isAtBottom() {
		if (contentView instanceof AdapterView) {
			if (scrollOrientation == ORIENTATION_VERTICAL) {
		AdapterView list = (AdapterView) contentView;
		int total    = list.getCount();
		int lastVis  = list.getLastVisiblePosition();
		if (lastVis >= total - 2) {
			int row = lastVis - list.getFirstVisiblePosition();
			View rowView = ((ViewGroup) contentView).getChildAt(row);
			if (rowView != null) {
				return rowView.getBottom() <= contentView.getBottom();
			}
		}
				return false;
			}
			// Horizontal adapter view: always at the end
			if (scrollOrientation == ORIENTATION_HORIZONTAL) return true;
			return false;
		}
		View container = ((ViewGroup) contentView).getChildAt(0);
		if (container == null) {
			return false;
		}
		if (scrollOrientation == ORIENTATION_VERTICAL) {
			int totalHeight = container.getHeight();
			return contentView.getScrollY() >= totalHeight - getHeight();
		}
		// Horizontal: push at right edge (scrollX >= totalWidth - viewWidth)
		if (scrollOrientation == ORIENTATION_HORIZONTAL) {
			int totalWidth = container.getWidth();
			return contentView.getScrollX() >= totalWidth - getWidth();
		}
		return false;
	}

	/**
	 * @return {@code true} if the content sits at an edge from which the
	 *         refresh mode allows a drag to start.
	 */
	private boolean canStartDrag() {
		switch (refreshMode) {
			case MODE_DISABLED:
				return isAtBottom() || isAtTop();
			case MODE_PULL:
				return isAtTop();
			case MODE_PUSH:
				return isAtBottom();
			case MODE_BOTH:
				return isAtBottom() || isAtTop();
			default:
				return false;
		}
	}

	// -------------------------------------------------------------------------
	// Layout / measurement
	// -------------------------------------------------------------------------

	/**
	 * Measure both panels and update cached dimension fields, then hide
	 * the panels behind negative padding.
	 */
	private void measureContainers() {
		if (pullEnabled) {
			measureChild(pullContainer);
			pullBaseHeight = pullHeight = pullContainer.getMeasuredHeight();
			pullBaseWidth  = pullWidth  = pullContainer.getMeasuredWidth();
		}
		if (pushEnabled) {
			measureChild(pushContainer);
			pushBaseHeight = pushHeight = pushContainer.getMeasuredHeight();
			pushBaseWidth  = pushWidth  = pushContainer.getMeasuredWidth();
		}
		if (scrollOrientation == ORIENTATION_HORIZONTAL) {
			setPadding(-pullBaseWidth, 0, -pushBaseWidth, 0);
		} else {
			setPadding(0, -pullBaseHeight, 0, -pushBaseHeight);
		}
	}

	/**
	 * Apply a damped offset derived from the current touch drag to both
	 * the view scroll position and the arrow/label visuals.
	 *
	 * @return {@code true} if the view scroll actually moved.
	 */
	private boolean applyDragOffset() {
		// Scroll position before this move.
		int beforeScroll = scrollOrientation == ORIENTATION_VERTICAL ? getScrollY() : getScrollX();
		int delta;

		if (scrollOrientation == ORIENTATION_VERTICAL) {
			if (activeDirection != MODE_PUSH) {
				if (listener.isReady()) {
					delta = Math.round(Math.min(touchDownY - touchStartY, 0) / DRAG_DAMPING);
					// Update the label, or rotate the arrow once per threshold cross.
					if (pullHeight < Math.abs(delta)) {
						if (pullState == LABEL_TEXT) {
							pullLabel.setText(pullReleaseText);
							refreshState = STATE_READY;
						} else if (refreshState != STATE_READY) {
							refreshState = STATE_READY;
							rotateArrow2();
						}
					} else {
						if (pullState == LABEL_TEXT) {
							refreshState = STATE_IDLE;
							pullLabel.setText(pullText);
						} else if (refreshState != STATE_IDLE) {
							refreshState = STATE_IDLE;
							rotateArrow2();
						}
					}
				} else {
					// Pull not allowed by the listener → no drag movement.
					delta = 0;
				}
			} else {
				// Push path: mirror of pull above.
				if (listener.isPaused()) {
					delta = Math.round(Math.max(touchDownY - touchStartY, 0) / DRAG_DAMPING);
					if (pushHeight < Math.abs(delta)) {
						if (pushState == LABEL_TEXT) {
							pushLabel.setText(pushReleaseText);
							refreshState = STATE_RELEASED;
						} else if (refreshState != STATE_RELEASED) {
							refreshState = STATE_RELEASED;
							rotateArrow2();
						}
					} else {
						if (pushState == LABEL_TEXT) {
							pushLabel.setText(pushText);
							refreshState = STATE_IDLE;
						} else if (refreshState != STATE_IDLE) {
							refreshState = STATE_IDLE;
							rotateArrow2();
						}
					}
				} else {
					// Push not allowed by the listener → no drag movement.
					delta = 0;
				}
			}
			scrollTo(0, delta);
		} else {
			// Horizontal: mirror of vertical using scrollX.
			if (activeDirection != MODE_PUSH) {
				if (listener.isReady()) {
					delta = Math.round(Math.min(touchDownX - touchStartX, 0) / DRAG_DAMPING);
					if (pullWidth <= Math.abs(delta)) {
						if (refreshState != STATE_READY) {
							refreshState = STATE_READY;
							rotateArrow2();
						}
					} else {
						if (refreshState != STATE_IDLE) {
							refreshState = STATE_IDLE;
							rotateArrow2();
						}
					}
				} else {
					delta = 0;
				}
			} else {
				if (listener.isPaused()) {
					delta = Math.round(Math.max(touchDownX - touchStartX, 0) / DRAG_DAMPING);
					if (pushWidth < Math.abs(delta)) {
						if (refreshState != STATE_RELEASED) {
							refreshState = STATE_RELEASED;
							rotateArrow2();
						}
					} else {
						if (refreshState != STATE_IDLE) {
							refreshState = STATE_IDLE;
							rotateArrow2();
						}
					}
				} else {
					delta = 0;
				}
			}
			scrollTo(delta, 0);
		}

		return beforeScroll != delta;
	}

	// -------------------------------------------------------------------------
	// Pull / push panel construction
	// -------------------------------------------------------------------------

	/**
	 * Build the push panel, placed after the content view.
	 * Vertical: label with a hidden arrow below. Horizontal: arrow only.
	 */
	private void buildPushView() {
		if (scrollOrientation == ORIENTATION_VERTICAL) {
			pushContainer = new LinearLayout(context);
			pushContainer.setOrientation(LinearLayout.VERTICAL);
			pushContainer.setLayoutParams(new LayoutParams(-1, -2));

			// Text body row
			LinearLayout bodyRow = new LinearLayout(context);
			bodyRow.setBackgroundColor(Color.argb(0xff, 0xea, 0xf3, 0xf8));
			bodyRow.setLayoutParams(new LayoutParams(-1, -2));

			pushLabel = new TextView(context);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -2);
			textParams.gravity = Gravity.CENTER_VERTICAL;
			pushLabel.setLayoutParams(textParams);
			pushLabel.setGravity(Gravity.CENTER_HORIZONTAL);
			pushLabel.setTextColor(getResources().getColor(android.R.color.black));
			pushLabel.setText(pushText);

			bodyRow.addView(pushLabel);
			pushContainer.addView(bodyRow);

			// Arrow icon
			pushArrow = new ImageView(context);
			Drawable pushArrowIcon = SkinStyle.resolveImage(defaultPushIcon);
			pushArrow.setImageDrawable(pushArrowIcon);
			LayoutParams arrowParams =
					new LayoutParams(arrowSizePx, arrowSizePx);
			arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
			pushArrow.setLayoutParams(arrowParams);
			pushContainer.addView(pushArrow);
			pushArrow.setVisibility(View.GONE);

			pushState = LABEL_TEXT;
		} else if (scrollOrientation == ORIENTATION_HORIZONTAL) {
			// Horizontal: arrow only.
			pushContainer = new LinearLayout(context);
			pushContainer.setOrientation(LinearLayout.HORIZONTAL);
			pushContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, -1));

			// Arrow icon
			pushArrow = new ImageView(context);
			Drawable pushArrowIcon = SkinStyle.resolveImage(blankPushImage);
			pushArrow.setImageDrawable(pushArrowIcon);
			LayoutParams arrowParams =
					new LayoutParams(arrowSizePx, arrowSizePx);
			arrowParams.gravity = Gravity.CENTER_VERTICAL;
			pushArrow.setLayoutParams(arrowParams);
			pushContainer.addView(pushArrow);
		}
	}

	/**
	 * Fire the listener callbacks for the edges reached and the threshold
	 * crossed, each only when the listener allows it.
	 */
	private void dispatchRefreshEvents() {
		if (isAtTop()) {
			KonyApplication.rz().Wcz(0, LOG_TAG, "KonyRefreshView RAISE REACHED TO TOP--------");
			if (listener.isActive()) {
				listener.onStop();
			}
		}

		if (isAtBottom()) {
			KonyApplication.rz().Wcz(0, LOG_TAG, "KonyRefreshView RAISE REACHED TO BOTTOM--------");
			if (listener.isLoaded()) {
				listener.onDestroy();
			}
		}

		if (refreshState == STATE_READY) {
			KonyApplication.rz().Wcz(0, LOG_TAG, "KonyRefreshView RAISE_PULL_TO_REFRESH--------");
			if (listener.isReady()) {
				listener.onPause();
			}
		} else if (refreshState == STATE_RELEASED) {
			KonyApplication.rz().Wcz(0, LOG_TAG, "KonyRefreshView RAISE_PUSH_TO_REFRESH--------");
			if (listener.isPaused()) {
				listener.onStart();
			}
		}
	}

	/**
	 * Build the pull panel (the one before the content view).
	 * Vertical: label with a hidden arrow below. Horizontal: arrow only.
	 */
	private void buildPullView() {
		if (scrollOrientation == ORIENTATION_VERTICAL) {
			pullContainer = new LinearLayout(context);
			pullContainer.setOrientation(LinearLayout.VERTICAL);
			pullContainer.setLayoutParams(new LayoutParams(-1, -2));

			// Text body row
			LinearLayout bodyRow = new LinearLayout(context);
			bodyRow.setBackgroundColor(Color.argb(0xff, 0xea, 0xf3, 0xf8));
			bodyRow.setLayoutParams(new LayoutParams(-1, -2));

			pullLabel = new TextView(context);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -2);
			textParams.gravity = Gravity.CENTER_VERTICAL;
			pullLabel.setLayoutParams(textParams);
			pullLabel.setGravity(Gravity.CENTER_HORIZONTAL);
			pullLabel.setTextColor(getResources().getColor(android.R.color.black));
			pullLabel.setText(pullText);

			bodyRow.addView(pullLabel);
			pullContainer.addView(bodyRow);

			// Arrow icon
			pullArrow = new ImageView(context);
			Drawable pullArrowIcon = SkinStyle.resolveImage(defaultPullIcon);
			pullArrow.setImageDrawable(pullArrowIcon);
			LayoutParams arrowParams =
					new LayoutParams(arrowSizePx, arrowSizePx);
			arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
			pullArrow.setLayoutParams(arrowParams);
			pullContainer.addView(pullArrow);
			pullArrow.setVisibility(View.GONE);

			pullState = LABEL_TEXT;
		} else if (scrollOrientation == ORIENTATION_HORIZONTAL) {
			// Horizontal: arrow only.
			pullContainer = new LinearLayout(context);
			pullContainer.setOrientation(LinearLayout.HORIZONTAL);
			pullContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, -1));

			// Arrow icon
			pullArrow = new ImageView(context);
			Drawable pullArrowIcon = SkinStyle.resolveImage(blankPullImage);
			pullArrow.setImageDrawable(pullArrowIcon);
			LayoutParams arrowParams =
					new LayoutParams(arrowSizePx, arrowSizePx);
			arrowParams.gravity = Gravity.CENTER_VERTICAL;
			pullArrow.setLayoutParams(arrowParams);
			pullContainer.addView(pullArrow);
		}
	}

	/**
	 * Apply the pushed theme to the push panel label: its background drawable
	 * and text color, or the default background when no drawable is set.
	 */
	private void applyPushLabelStyle() {
		if (pushLabel == null || pushBackground == null) {
			if (pushLabel != null) {
				// Fall back to the default background when no theme is set.
				pushLabel.setBackgroundColor(Color.argb(0xff, 0xea, 0xf3, 0xf8));
			}
			return;
		}
		pushLabel.setBackgroundDrawable(pushBackground);
		if (pushTheme != null) {
			pushLabel.setTextColor(pushTheme.getTextColor());
			pushTheme.applyStyle(pushLabel);
		}
	}

	// -------------------------------------------------------------------------
	// Measurement
	// -------------------------------------------------------------------------

	/**
	 * Measure a child view: its width from its layout params, its height
	 * exactly when the params give a positive height, else unspecified.
	 */
	private void measureChild(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int heightSpec;
		if (params.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		child.measure(widthSpec, heightSpec);
	}

	/**
	 * Apply the cached pull theme (if any) to the pull label.
	 */
	private void applyPullLabelStyle() {
		if (pullLabel == null) {
			return;
		}
		if (pullBackground != null) {
			pullLabel.setBackgroundDrawable(pullBackground);
			if (pullTheme != null) {
				pullLabel.setTextColor(pullTheme.getTextColor());
				pullTheme.applyStyle(pullLabel);
			}
		} else {
			// Fall back to the default background when no theme is set.
			pullLabel.setBackgroundColor(Color.argb(0xff, 0xea, 0xf3, 0xf8));
		}
	}

	// -------------------------------------------------------------------------
	// Refresh lifecycle & callbacks
	// -------------------------------------------------------------------------

	/** Wire up the state callbacks that drive the lifecycle. */
	public void setRefreshListener(StateCallbacks listener) {
		this.listener = listener;
	}

	/**
	 * Set the view's layout parameters and post a follow-up task.
	 */
	public void applyLayoutParams(ViewGroup.LayoutParams layoutParams) {
		setLayoutParams(layoutParams);
		post(new LayoutRequester3(this));
	}

	/**
	 * Fire the bottom-edge callback if the listener allows it.
	 */
	public void rotateArrow() {
		if (listener.isLoaded()) {
			listener.onDestroy();
		}
	}

	/**
	 * Return the panels to their collapsed state after a drag ends:
	 *
	 *   1. Horizontal: only stop the arrow animation.
	 *   2. Vertical: re-hide the text panels using their label heights;
	 *      when both panels show images, stop the arrow animation.
	 */
	public void resetAfterRelease() {
		dragging = false;
		refreshState = STATE_IDLE;

		if (scrollOrientation == ORIENTATION_HORIZONTAL) {
			clearArrowAnimation();
		} else if (pullState == LABEL_TEXT && pushState == LABEL_TEXT) {
			// Both panels show text: re-measure both labels.
			pullHeight = pullLabel != null ? pullLabel.getMeasuredHeight() : 0;
			pushHeight = pushLabel != null ? pushLabel.getMeasuredHeight() : 0;

			setPadding(0, -pullHeight, 0, -pushHeight);
		} else if (pullState == LABEL_TEXT) {
			// Only the pull panel shows text.
			pullHeight = pullLabel != null ? pullLabel.getMeasuredHeight() : 0;
			setPadding(0, -pullHeight, 0, -pushHeight);
		} else if (pushState == LABEL_TEXT) {
			// Only the push panel shows text.
			pushHeight = pushLabel != null ? pushLabel.getMeasuredHeight() : 0;
			setPadding(0, -pullHeight, 0, -pushHeight);
		} else {
			// Both panels show images.
			clearArrowAnimation();
		}

		scrollTo(0, 0);
	}

	/**
	 * Fire the top-edge callback if the listener allows it.
	 */
	public void triggerPullRefresh() {
		if (listener.isActive()) {
			listener.onStop();
		}
	}

	/**
	 * @return {@code true} if the wrapper is configured to handle push direction.
	 */
	boolean allowsPush() {
		return refreshMode == MODE_PUSH || refreshMode == MODE_BOTH || refreshMode == MODE_DISABLED;
	}

	// -------------------------------------------------------------------------
	// Setters — text & image
	// -------------------------------------------------------------------------

	/**
	 * Set the label text shown in the pull panel.
	 * If the panel was displaying the image arrow, switch back to the label.
	 */
	public void setPullText(String text) {
		pullText = (text != null) ? text : DEFAULT_PULL_TEXT;
		if (pullState == LABEL_IMAGE) {
			pullArrow.setVisibility(View.GONE);
			pullLabel.setVisibility(View.VISIBLE);
			pullState = LABEL_TEXT;
		}
		measureContainers();
	}

	/**
	 * Compute the arrow size in pixels from {@link #ARROW_SIZE_DP} and the
	 * display density, looking up the resources accessor by reflection.
	 */
	public void loadDisplayDensity() {

		try {
			Context resourceOwner = getContext();
			Class metricsHolder = Class.forName(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd29a)));
			Class[] noArgsTypes = new Class[0];
			Object[] noArgsValues = new Object[0];
			short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd53f);
			int[] codePoints = new int[12];
			StringCursor reader = new StringCursor("");
			int length = 0;
			// Decode the method name one code point at a time.
			while (reader.hasNext()) {
				int encoded = reader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(encoded);
				int value = mapper.getIndexOf(encoded);
				codePoints[length] = mapper.getValueAt((KeyTable.entries[length % KeyTable.entries.length] ^ key + key + length) + value);
				length++;
			}
			Method accessor = metricsHolder.getMethod(new String(codePoints, 0, length), noArgsTypes);

			Object resourceInvoker;
			try {
				accessor.setAccessible(true);
				resourceInvoker = accessor.invoke(resourceOwner, noArgsValues);
			} catch (InvocationTargetException nested) {
				throw nested.getCause();
			}

			Resources resources = (Resources) resourceInvoker;
			DisplayMetrics metrics = resources.getDisplayMetrics();
			arrowSizePx = (int) (metrics.density * ARROW_SIZE_DP + 0.5f);
		} catch(final Throwable local) {
			throw rethrow(local);
		}

	}

	/**
	 * Set the scroll orientation (ORIENTATION_VERTICAL or ORIENTATION_HORIZONTAL).
	 * Must be called before {@link #setContentView}.
	 */
	public void setScrollOrientation(int orientation) {
		this.scrollOrientation = orientation;
	}

	/**
	 * Set the wrapped content view and build the pull and push panels
	 * around it. This must be called after construction.
	 */
	public void setContentView(View block) {
		contentView = block;
		if (scrollOrientation == ORIENTATION_HORIZONTAL) {
			setOrientation(LinearLayout.HORIZONTAL);
		} else {
			setOrientation(LinearLayout.VERTICAL);
		}

		// Build the pull panel (wrap_content at the top — or left).
		buildPullView();
		// Build the push panel (wrap_content at the bottom — or right).
		buildPushView();

		// Add pull panel at index 0 (top/left).
		if (pullEnabled) {
			addView(pullContainer, 0);
			measureChild(pullContainer);
			pullBaseHeight = pullHeight = pullContainer.getMeasuredHeight();
			pullBaseWidth  = pullWidth  = pullContainer.getMeasuredWidth();
		}

		// Add content view.
		LinearLayout.LayoutParams contentParams =
				new LinearLayout.LayoutParams(-1, -1, 1);
		addView(contentView, contentParams);

		// Add push panel at last index (bottom/right).
		if (pushEnabled) {
			addView(pushContainer, -1);
			measureChild(pushContainer);
			pushBaseHeight = pushHeight = pushContainer.getMeasuredHeight();
			pushBaseWidth  = pushWidth  = pushContainer.getMeasuredWidth();
		}

		// Hide the panels behind negative padding.
		if (scrollOrientation == ORIENTATION_HORIZONTAL) {
			setPadding(-pullBaseWidth, 0, -pushBaseWidth, 0);
		} else {
			setPadding(0, -pullBaseHeight, 0, -pushBaseHeight);
		}
	}

	/**
	 * Set a skin for the pull panel label. The skin provides both
	 * the background drawable and the text color; the container is
	 * re-measured afterwards.
	 */
	public void setPullTheme(SkinStyle glass) {
		pullTheme = glass;
		if (glass != null) {
			pullBackground = glass.getCombinedDrawable();
			applyPullLabelStyle();
		} else {
			pullBackground = null;
			styleLabel(pullLabel);
		}
		measureContainers();
	}

	public View getContentView() {
		return contentView;
	}

	/**
	 * Rotate the arrow of the active direction: from 0° to -180° when the
	 * threshold is crossed, back from -180° to 0° when the drag returns.
	 * Does nothing unless enabled via {@link #setRefreshEnabled}.
	 */
	public void rotateArrow2() {

		if (!refreshEnabled) {
			return;
		}

		if (activeDirection != MODE_PUSH) {
			if (refreshState == STATE_READY) {
		arrowAnimation = new RotateAnimation(
				0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowAnimation = new RotateAnimation(
				0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			} else if (refreshState == STATE_IDLE) {
		arrowAnimation = new RotateAnimation(
				-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			}

			arrowAnimation.setInterpolator(new LinearInterpolator());
			arrowAnimation.setDuration(250);
			arrowAnimation.setFillAfter(true);

			pullArrow.startAnimation(arrowAnimation);
		} else {
			if (refreshState == STATE_RELEASED) {
				arrowAnimation = new RotateAnimation(
						0, -180,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			} else if (refreshState == STATE_IDLE) {
				arrowAnimation = new RotateAnimation(
						-180, 0,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			}

			arrowAnimation.setInterpolator(new LinearInterpolator());
			arrowAnimation.setDuration(250);
			arrowAnimation.setFillAfter(true);

			pushArrow.startAnimation(arrowAnimation);
		}
	}

	// -------------------------------------------------------------------------
	// Push text & image setters — same as the pull panel.
	// -------------------------------------------------------------------------

	/**
	 * Set the label text shown in the push panel.
	 * If the panel was displaying the image arrow, switch back to the label.
	 */
	public void setPushText(String text) {
		pushText = (text != null) ? text : DEFAULT_PUSH_TEXT;
		if (pushState == LABEL_IMAGE) {
			pushArrow.setVisibility(View.GONE);
			pushLabel.setVisibility(View.VISIBLE);
			pushState = LABEL_TEXT;
		}
		measureContainers();
	}

	/**
	 * Set the pull arrow image. In vertical orientation a non-null name shows
	 * the image instead of the label, and {@code null} restores the label and
	 * the default icon; in horizontal orientation {@code null} clears the image.
	 */
	public void setPullImage(String imageSpec) {
		if (imageSpec != null) {
			pullImageName = imageSpec;
			if (scrollOrientation == ORIENTATION_VERTICAL) {
				// Switch to the image view, hide the text label.
				pullArrow.setVisibility(View.VISIBLE);
				pullLabel.setVisibility(View.GONE);
				pullState = LABEL_IMAGE;
			}
		} else {
			pullImageName = blankPullImage;
			if (scrollOrientation == ORIENTATION_VERTICAL) {
				// Return to the default (text) fallback.
				pullImageName = defaultPullIcon;
				pullArrow.setVisibility(View.GONE);
				pullLabel.setVisibility(View.VISIBLE);
				pullState = LABEL_TEXT;
			}
		}

		Drawable resolved = SkinStyle.resolveImage(pullImageName);
		pullArrow.setImageDrawable(resolved);
		measureChild(pullContainer);
		pullHeight = pullBaseHeight = pullContainer.getMeasuredHeight();
		pullWidth  = pullBaseWidth  = pullContainer.getMeasuredWidth();

		if (scrollOrientation == ORIENTATION_HORIZONTAL) {
			setPadding(-pullBaseWidth, 0, -pushBaseWidth, 0);
		} else {
			setPadding(0, -pullBaseHeight, 0, -pushBaseHeight);
		}
	}

	/** Set the text shown once a pull passes its threshold. */
	public void setPullReleaseText(String text) {
		pullReleaseText = (text != null) ? text : DEFAULT_RELEASE_TEXT;
		if (pullState == LABEL_IMAGE) {
			pullArrow.setVisibility(View.GONE);
			pullLabel.setVisibility(View.VISIBLE);
			pullState = LABEL_TEXT;
		}
		measureContainers();
	}

	/** Enable or disable the arrow rotation animation. */
	public void setRefreshEnabled(boolean enabled) {
		this.refreshEnabled = enabled;
	}

	/**
	 * Set a skin for the push panel label. Same semantics as
	 * {@link #setPullTheme} but for the push direction.
	 */
	public void setPushTheme(SkinStyle glass) {
		pushTheme = glass;
		if (glass != null) {
			pushBackground = glass.getCombinedDrawable();
			applyPushLabelStyle();
		} else {
			pushBackground = null;
			styleLabel(pushLabel);
		}
		measureContainers();
	}

	// -------------------------------------------------------------------------
	// Touch dispatch
	// -------------------------------------------------------------------------

	/**
	 * Intercept touches before the content view can consume them.
	 *
	 * Action tree:
	 *   ACTION_CANCEL / ACTION_UP, or no listener → drag is over, return false
	 *   ACTION_DOWN                → record the start position if a drag may start
	 *   ACTION_MOVE, dragging=true → return true
	 *   ACTION_MOVE, dragging=false→ start dragging once the move along the
	 *                                scroll axis exceeds the slop at an allowed edge
	 *
	 * <p>canStartDrag() is checked on every ACTION_MOVE; when it fails the
	 * parent is allowed to intercept again.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Keep the parent from intercepting until the gesture is classified.
		ViewGroup parent = (ViewGroup) getParent();
		parent.requestDisallowInterceptTouchEvent(true);

		int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP || listener == null) {
			dragging = false;
			return false;
		}

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (canStartDrag()) {
					touchStartY = touchDownY = event.getY();
					touchStartX = touchDownX = event.getX();
					dragging = false;
				}
				return dragging;

			case MotionEvent.ACTION_MOVE:
				// Once we've started a gesture, keep consuming move events.
				if (dragging) {
					return true;
				}

				// Off the allowed edge: let the parent intercept again.
				if (!canStartDrag()) {
					parent.requestDisallowInterceptTouchEvent(false);
					return false;
				}

				float y = event.getY();
				float deltaY = y - touchStartY;
				float absDeltaY = Math.abs(deltaY);
				float x = event.getX();
				float deltaX = x - touchStartX;
				float absDeltaX = Math.abs(deltaX);

				if (scrollOrientation == ORIENTATION_VERTICAL && absDeltaY > touchSlop && absDeltaY > absDeltaX) {
					if (allowsPull() && deltaY >= 1 && isAtTop()) {
						touchStartY = y;
						dragging = true;
						activeDirection = MODE_PULL;
					} else if (allowsPush() && deltaY <= -1 && isAtBottom()) {
						touchStartY = y;
						dragging = true;
						activeDirection = MODE_PUSH;
					}
				} else if (scrollOrientation == ORIENTATION_HORIZONTAL && absDeltaX > touchSlop && absDeltaX > absDeltaY) {
					if (allowsPull() && deltaX >= 1 && isAtTop()) {
						touchStartX = x;
						dragging = true;
						activeDirection = MODE_PULL;
					} else if (allowsPush() && deltaX <= -1 && isAtBottom()) {
						touchStartX = x;
						dragging = true;
						activeDirection = MODE_PUSH;
					}
				} else if (scrollOrientation == ORIENTATION_HORIZONTAL && absDeltaY > absDeltaX
						|| scrollOrientation == ORIENTATION_VERTICAL && absDeltaX > absDeltaY) {
					// Movement across the scroll axis — hand back to parent.
					parent.requestDisallowInterceptTouchEvent(false);
				}
				break;
		}

		return dragging;
	}

	/**
	 * Drive the drag once we've taken ownership of the gesture.
	 * <p>
	 * DOWN: store the start position if a drag may start.
	 * <p>
	 * MOVE: while dragging, update the current position and apply the
	 *       drag offset.
	 * <p>
	 * UP/CANCEL: if dragging, fire the refresh events and collapse the panels.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (canStartDrag()) {
					if (scrollOrientation == ORIENTATION_VERTICAL) {
						touchStartY = touchDownY = event.getY();
					} else if (scrollOrientation == ORIENTATION_HORIZONTAL) {
						touchStartX = touchDownX = event.getX();
					}
					return true;
				}
				return false;

			case MotionEvent.ACTION_MOVE:
				if (!dragging) {
					return false;
				}

				if (scrollOrientation == ORIENTATION_VERTICAL) {
					touchStartY = event.getY();
				} else if (scrollOrientation == ORIENTATION_HORIZONTAL) {
					touchStartX = event.getX();
				}
				applyDragOffset();
				return true;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (dragging) {
					dragging = false;
					dispatchRefreshEvents();
					resetAfterRelease();
					return true;
				}
				return false;
		}

		return false;
	}

	/**
	 * Set the text shown once a push passes its threshold.
	 */
	public void setPushReleaseText(String text) {
		pushReleaseText = (text != null) ? text : DEFAULT_RELEASE_TEXT;

		if (pushState == LABEL_IMAGE) {
			pushArrow.setVisibility(View.GONE);
			pushLabel.setVisibility(View.VISIBLE);
			pushState = LABEL_TEXT;
		}

		measureContainers();
	}

	// -------------------------------------------------------------------------
	// Layout helpers
	// -------------------------------------------------------------------------

	private void styleLabel(TextView label) {
		if (label == null) return;
		label.setTextColor(getResources().getColor(android.R.color.black));
		label.setTextSize(14f);
		label.setTypeface(Typeface.DEFAULT, 0);
		label.setBackgroundColor(Color.argb(0xff, 0xea, 0xf3, 0xf8));
	}

	/** @return {@code true} if the wrapper is configured to handle pull direction. */
	boolean allowsPull() {
		return refreshMode == MODE_PULL || refreshMode == MODE_BOTH || refreshMode == MODE_DISABLED;
	}

	/**
	 * Set the push arrow image. In vertical orientation a non-null name shows
	 * the image instead of the label, and {@code null} restores the label and
	 * the default icon; in horizontal orientation {@code null} clears the image.
	 */
	public void setPushImage(String imageSpec) {
		if (imageSpec != null) {
			pushImageName = imageSpec;
			if (scrollOrientation == ORIENTATION_VERTICAL) {
				pushArrow.setVisibility(View.VISIBLE);
				pushLabel.setVisibility(View.GONE);
				pushState = LABEL_IMAGE;
			}
		} else {
			pushImageName = blankPushImage;
			if (scrollOrientation == ORIENTATION_VERTICAL) {
				pushImageName = defaultPushIcon;
				pushArrow.setVisibility(View.GONE);
				pushLabel.setVisibility(View.VISIBLE);
				pushState = LABEL_TEXT;
			}
		}

		Drawable resolved = SkinStyle.resolveImage(pushImageName);
		pushArrow.setImageDrawable(resolved);
		measureChild(pushContainer);
		pushBaseHeight = pushHeight = pushContainer.getMeasuredHeight();
		pushBaseWidth  = pushWidth  = pushContainer.getMeasuredWidth();

		if (scrollOrientation == ORIENTATION_HORIZONTAL) {
			setPadding(-pullBaseWidth, 0, -pushBaseWidth, 0);
		} else {
			setPadding(0, -pullBaseHeight, 0, -pushBaseHeight);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
