/*
 * A pull-to-refresh container that wraps one content view between an optional header strip and an
 * optional footer strip, laid out along a vertical or horizontal axis. Negative padding keeps both
 * strips hidden until a drag reveals them. Touches are claimed in onInterceptTouchEvent once the
 * content sits at an edge and the finger moves past the slop along the main axis, then moveContent
 * scrolls this container by a damped offset and flips pullState when a strip is fully revealed. On
 * release, dispatchRefresh reports edge and state results to the StateCallbacks listener, and
 * resetState hides the strips again.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Before touches arrive, the setup order is setOrientation2, then setRefreshListener, then
 * setContentView, because header creation, edge tests and moveContent all read orientation,
 * contentView and the listener.
 */
public class PullToRefreshView extends LinearLayout {
	private static final String TAG = "KonyPullPushView";

	/**
	 * Modes act as bit flags: MODE_BOTH is MODE_PULL_FROM_START combined with MODE_PULL_FROM_END.
	 * The constructor picks one of them from the two enable flags.
	 */
	private static final int MODE_DISABLED = 0;
	private static final int MODE_PULL_FROM_START = 0x1;
	private static final int MODE_PULL_FROM_END = 0x2;
	private static final int MODE_BOTH = 0x3;

	/**
	 * Finger travel is divided by this value, so a drag of 150 pixels scrolls the view by 100.
	 */
	private static final float RESISTANCE = 1.5f;

	/**
	 * These values serve both pullState (which threshold is currently passed) and refreshType
	 * (which edge the drag started from).
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_PUSH = 2;
	
	private final String PULL_TEXT = "Pull to refresh";
	private final String PUSH_TEXT = "Push to refresh";
	private final String RELEASE_TEXT = "Release to refresh";

	/**
	 * The setters put these defaults back when given null; vertical strips show the current text
	 * on the next move.
	 */
	private String pullText = PULL_TEXT;
	private String releaseHeaderText = RELEASE_TEXT;
	/**
	 * Filled from measurements of the header and footer; a drag whose damped offset passes these
	 * sizes switches pullState to a release state.
	 */
	private int headerHeight;
	private String pushText = PUSH_TEXT;
	private String releaseFooterText = RELEASE_TEXT;
	private int bottomHeight;
	/**
	 * Read by dispatchRefresh on release and by rotateArrow to pick the animation direction;
	 * resetState returns it to STATE_NONE.
	 */
	private int pullState;
	private boolean isDragging;
	/**
	 * start* keeps the position of the down event; down* is overwritten with the latest position
	 * on each drag move, so their difference is the total travel.
	 */
	private float startY;
	private float startX;

	private View contentView;
	private LinearLayout headerLayout;
	private LinearLayout footerLayout;

	private TextView headerText;
	private TextView footerText;
	private ImageView bottomArrow;
	private ImageView headerArrow;
	private RotateAnimation arrowAnimation;

	private StateCallbacks refreshListener;
	private int mode;
	/**
	 * Set in onInterceptTouchEvent when a drag is claimed; moveContent and rotateArrow branch on
	 * it, not on pullState.
	 */
	private int refreshType;
	private float downY;
	private float downX;
	private Context context;
	/**
	 * Minimum travel, in scaled pixels for this device, before a move is treated as a drag rather
	 * than a tap.
	 */
	private float touchSlop;
	/**
	 * These values are the reverse of LinearLayout's own constants, so setContentView swaps them
	 * when it sets the layout direction.
	 */
	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 0;
	private int orientation = VERTICAL;
	private boolean headerEnabled;
	private boolean footerEnabled;
	private Drawable headerBackground;
	private Drawable footerBackground;
	private SkinStyle headerStyle;
	private SkinStyle footerStyle;

	/**
	 * Only the two flags decide the mode, for example true and false give MODE_PULL_FROM_START.
	 * Without layout params the view fills its parent in both directions.
	 */
	public PullToRefreshView(Context context, boolean isPullRefreshEnabled,
			boolean isPushRefreshEnabled, ViewGroup.LayoutParams layoutParams) {
		super(context);
		this.context = context;

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		this.headerEnabled = isPullRefreshEnabled;
		this.footerEnabled = isPushRefreshEnabled;

		if (headerEnabled && footerEnabled) {
			mode = MODE_BOTH;
		} else if (headerEnabled) {
			mode = MODE_PULL_FROM_START;
		} else if (footerEnabled) {
			mode = MODE_PULL_FROM_END;
		} else {
			mode = MODE_DISABLED;
		}
		if (layoutParams != null) {
			setLayoutParams(layoutParams);
		} else {
			setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Chooses the footer arrow when pullState is STATE_PUSH and the header arrow otherwise. Either
	 * arrow exists only after horizontal header or footer creation.
	 */
	private void clearArrowAnimation() {
		(pullState != PullToRefreshView.STATE_PUSH ? headerArrow : bottomArrow)
				.clearAnimation();
	}

	/**
	 * An AdapterView counts as at the top when its first visible item is position 0, even if that
	 * item is partly scrolled. A horizontal AdapterView always counts as at the top. Any other
	 * view must have a scroll offset of exactly 0. contentView must be set before this runs.
	 */
	private boolean isAtTop() {
		if (contentView instanceof AdapterView) {
			if (orientation == VERTICAL) {
				return ((AdapterView<?>) contentView)
						.getFirstVisiblePosition() == 0;
			} else if (orientation == HORIZONTAL) {
				return true;
			}
		} else {
			if (orientation == VERTICAL) {
				return contentView.getScrollY() == 0;
			} else if (orientation == HORIZONTAL) {
				return contentView.getScrollX() == 0;
			}
		}
		return false;
	}

	/**
	 * Re-measures each enabled strip and hides it with a negative padding equal to its measured
	 * height. When a strip is enabled, its layout must already exist, so this needs setContentView
	 * to have run first.
	 */
	private void updatePadding() {

		int paddingLeft = 0;
		int paddingTop = 0;
		int paddingRight = 0;
		int paddingBottom = 0;

		if (headerEnabled) {
			measureView(headerLayout);
			if (orientation == HORIZONTAL) {
				paddingLeft = -headerLayout.getMeasuredHeight();
				headerHeight = headerLayout.getMeasuredHeight();
			} else {
				paddingTop = -headerLayout.getMeasuredHeight();
				headerHeight = headerLayout.getMeasuredHeight();
			}
		}
		if (footerEnabled) {

			measureView(footerLayout);
			if (orientation == HORIZONTAL) {
				paddingRight = -footerLayout.getMeasuredHeight();
				bottomHeight = footerLayout.getMeasuredHeight();
			} else {
				paddingBottom = -footerLayout.getMeasuredHeight();
				bottomHeight = footerLayout.getMeasuredHeight();
			}
		}

		if (orientation == HORIZONTAL) {
			setPadding(paddingLeft, 0, paddingRight, 0);
		} else {
			setPadding(0, paddingTop, 0, paddingBottom);
		}
	}

	/**
	 * Turns the current drag into a scroll of this container. For a pull from the top, startY 100
	 * and a finger at 250 give min(-150, 0) / 1.5 = -100. scrollTo(0, -100) then shows the space
	 * above, and with a 60 pixel header the release text and STATE_PULL are chosen. Returns
	 * whether the scroll position changed.
	 */
	private boolean moveContent() {

		int preScroll;
		int currentScroll;

		if (orientation == VERTICAL) {
			preScroll = getScrollY();
			if (refreshType == PullToRefreshView.STATE_PUSH) {
				// A push only scrolls while the listener reports isPaused; otherwise the offset is
				// pinned to 0 and the footer stays hidden.
				if (refreshListener.isPaused()) {
					// max with 0 keeps a push from scrolling the wrong way. Start 500 and finger
					// 380 give 120 / 1.5 = 80, which passes a 60 pixel footer.
					currentScroll = Math.round(Math.max(startY - downY, 0)
							/ RESISTANCE);
					if (bottomHeight >= Math.abs(currentScroll)) {
						footerText.setText(pushText);
						pullState = PullToRefreshView.STATE_NONE;
					} else {
						footerText.setText(releaseFooterText);
						pullState = PullToRefreshView.STATE_PUSH;
					}

				} else {
					currentScroll = 0;
				}

			} else {
				if (refreshListener.isReady()) {
					currentScroll = Math.round(Math.min(startY - downY, 0)
							/ RESISTANCE);
					// Here the header must be passed strictly, so exactly headerHeight stays
					// STATE_NONE. The horizontal branch below switches at equality.
					if (headerHeight < Math.abs(currentScroll)) {
						headerText.setText(releaseHeaderText);
						pullState = PullToRefreshView.STATE_PULL;
					} else {
						headerText.setText(pullText);
						pullState = PullToRefreshView.STATE_NONE;
					}
				} else {
					currentScroll = 0;
				}
			}

			scrollTo(0, currentScroll);

		} else {
			preScroll = getScrollX();
			if (refreshType == PullToRefreshView.STATE_PUSH) {
				if (refreshListener.isPaused()) {
					currentScroll = Math.round(Math.max(startX - downX, 0)
							/ RESISTANCE);
					if (bottomHeight >= Math.abs(currentScroll)) {
						// The arrow is animated only when the state actually changes, so repeated
						// moves on the same side of the threshold do not restart the rotation.
						if (pullState != STATE_NONE) {
							pullState = PullToRefreshView.STATE_NONE;
							rotateArrow();
						}
					} else {
						if (pullState != PullToRefreshView.STATE_PUSH) {
							pullState = PullToRefreshView.STATE_PUSH;
							rotateArrow();
						}
					}
				} else {
					currentScroll = 0;
				}

			} else {
				if (refreshListener.isReady()) {
					currentScroll = Math.round(Math.min(startX - downX, 0)
							/ RESISTANCE);

					if (headerHeight <= Math.abs(currentScroll)) {
						if (pullState != PullToRefreshView.STATE_PULL) {
							pullState = PullToRefreshView.STATE_PULL;
							rotateArrow();
						}
					} else {
						if (pullState != PullToRefreshView.STATE_NONE) {
							pullState = PullToRefreshView.STATE_NONE;
							rotateArrow();
						}
					}

				} else {
					currentScroll = 0;
				}
			}

			// On the horizontal axis the same offset is applied to x, so a negative value reveals
			// the header on the left.
			scrollTo(currentScroll, 0);
		}

		return preScroll != currentScroll;
	}

	/**
	 * A vertical footer is a centred text line on a fixed opaque colour. A horizontal footer is
	 * only an arrow image. Any failure, including a checked reflection exception, escapes
	 * unchecked through sneakyThrow.
	 */
	private void createFooter() {
		try {
			if (orientation == VERTICAL) {
				footerLayout = new LinearLayout(context);
				footerLayout.setOrientation(LinearLayout.VERTICAL);
				footerLayout.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				LinearLayout innerlayout = new LinearLayout(context);
				innerlayout.setBackgroundColor(Color.argb(0xff, 0xea, 0xf3, 0xf8));
				innerlayout.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				footerText = new TextView(context);
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);

				params.gravity = Gravity.CENTER_VERTICAL;
				footerText.setLayoutParams(params);
				footerText.setGravity(Gravity.CENTER_HORIZONTAL);
				footerText.setTextColor(getResources().getColor(android.R.color.black));
				footerText.setText(pushText);
				innerlayout.addView(footerText);

				footerLayout.addView(innerlayout);
			} else if (orientation == HORIZONTAL) {
				footerLayout = new LinearLayout(context);
				footerLayout.setOrientation(LinearLayout.HORIZONTAL);
				footerLayout.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

				bottomArrow = new ImageView(context);

				// the arrow drawable is looked up through reflectively obtained Resources and package name
				Context appContext = KonyMain.getAppContext();
				// The class name comes from NativeUtils.decodeString, and the no-argument method
				// found on it is invoked with the application context as receiver.
				Class<?> resourcesOwner = Class.forName(NativeUtils.decodeString("",
						(short) (LazyKeyHolder.getKey() ^ 0x442c), (short) (LazyKeyHolder.getKey() ^ 0x289d)));
				Class[] resourcesParamTypes = new Class[0];
				Object[] resourcesArgs = new Object[0];
				short firstKey = (short) (LazyKeyHolder.getKey() ^ 0x741);
				short secondKey = (short) (LazyKeyHolder.getKey() ^ 0x73a6);
				// The name is assembled one code point at a time from the cursor; each point is
				// mapped through the FlagsMapper chosen for it, at an index shifted by both keys
				// and the position. The array caps the name at 12 code points.
				int[] resourcesMethodCodes = new int[12];
				StringCursor resourcesMethodReader = new StringCursor("");
				int resourcesMethodLength = 0;
				while (resourcesMethodReader.hasNext()) {
					int codePoint = resourcesMethodReader.next();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					resourcesMethodCodes[resourcesMethodLength] = codec.getValueAt(
							firstKey + resourcesMethodLength + codec.getIndexOf(codePoint) + secondKey);
					resourcesMethodLength++;
				}
				Method resourcesMethod = resourcesOwner.getMethod(
						new String(resourcesMethodCodes, 0, resourcesMethodLength), resourcesParamTypes);
				Object resourcesResult;
				try {
					resourcesMethod.setAccessible(true);
					resourcesResult = resourcesMethod.invoke(appContext, resourcesArgs);
				} catch (InvocationTargetException e) {
					// The wrapping reflection exception is dropped so that the exception thrown by
					// the invoked method itself reaches the outer catch.
					throw e.getCause();
				}
				Resources resources = (Resources) resourcesResult;

				Context packageContext = KonyMain.getAppContext();
				short classKey = (short) (LazyKeyHolder.getKey() ^ 0x48c1);
				int[] packageOwnerCodes = new int[23];
				StringCursor packageOwnerReader = new StringCursor("");
				int packageOwnerLength = 0;
				while (packageOwnerReader.hasNext()) {
					int codePoint = packageOwnerReader.next();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					packageOwnerCodes[packageOwnerLength] = codec.getValueAt(
							(classKey ^ packageOwnerLength) + codec.getIndexOf(codePoint));
					packageOwnerLength++;
				}
				// A second reflective lookup builds a class name and a method name the same way
				// and invokes that method on the application context to get the package name
				// string.
				Class<?> packageOwner = Class.forName(new String(packageOwnerCodes, 0, packageOwnerLength));
				Class[] packageParamTypes = new Class[0];
				Object[] packageArgs = new Object[0];
				short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x178b);
				int[] packageMethodCodes = new int[14];
				StringCursor packageMethodReader = new StringCursor("");
				int packageMethodLength = 0;
				while (packageMethodReader.hasNext()) {
					int codePoint = packageMethodReader.next();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					packageMethodCodes[packageMethodLength] = codec.getValueAt(
							codec.getIndexOf(codePoint) - (methodKey + methodKey + packageMethodLength));
					packageMethodLength++;
				}
				Method packageNameMethod = packageOwner.getMethod(
						new String(packageMethodCodes, 0, packageMethodLength), packageParamTypes);
				Object packageResult;
				try {
					packageNameMethod.setAccessible(true);
					packageResult = packageNameMethod.invoke(packageContext, packageArgs);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				String packageName = (String) packageResult;

				short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x4b1e);
				int[] identifierNameCodes = new int[11];
				StringCursor identifierNameReader = new StringCursor("");
				int identifierNameLength = 0;
				while (identifierNameReader.hasNext()) {
					int codePoint = identifierNameReader.next();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					identifierNameCodes[identifierNameLength] = codec.getValueAt(
							codec.getIndexOf(codePoint) - (nameKey + identifierNameLength));
					identifierNameLength++;
				}
				// getIdentifier returns 0 when no resource matches. setBackgroundResource(0) then
				// leaves the arrow without a background instead of failing.
				int resid = resources.getIdentifier(new String(identifierNameCodes, 0, identifierNameLength),
						LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffe1eb)), packageName);
				bottomArrow.setBackgroundResource(resid);

				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_VERTICAL;
				bottomArrow.setLayoutParams(params);

				footerLayout.addView(bottomArrow);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Runs on release. The listener is told about each edge the content touches and then about the
	 * state the drag ended in, so one release can trigger more than one callback. Each callback is
	 * guarded by its matching listener query.
	 */
	private void dispatchRefresh() {
		if (isAtTop()) {
			KonyApplication.getInstance().logVerbose(0, PullToRefreshView.TAG,
					"KonyRefreshView RAISE REACHED TO TOP--------");
			if (refreshListener.isActive()) {
				refreshListener.onStop();
			}
		}
		if (isAtBottom()) {
			KonyApplication.getInstance().logVerbose(0, PullToRefreshView.TAG,
					"KonyRefreshView RAISE REACHED TO BOTTOM--------");
			if (refreshListener.isLoaded()) {
				refreshListener.onDestroy();
			}
		}
		// Must read pullState before resetState clears it; onTouchEvent calls the two in that
		// order.
		if (pullState == PullToRefreshView.STATE_PULL) {
			KonyApplication.getInstance().logVerbose(0, PullToRefreshView.TAG,
					"KonyRefreshView RAISE_PULL_TO_REFRESH--------");
			if (refreshListener.isReady()) {
				refreshListener.onPause();
			}
		} else if (pullState == PullToRefreshView.STATE_PUSH) {
			KonyApplication.getInstance().logVerbose(0, PullToRefreshView.TAG,
					"KonyRefreshView RAISE_PUSH_TO_REFRESH--------");

			if (refreshListener.isPaused()) {
				refreshListener.onStart();

			}
		}
	}

	/**
	 * Mirrors createFooter: a text strip for the vertical axis or an arrow image for the
	 * horizontal one, with reflection failures rethrown unchecked.
	 */
	private void createHeader() {
		try {
			// header view
			if (orientation == VERTICAL) {

				// header view
				headerLayout = new LinearLayout(context);
				headerLayout.setOrientation(LinearLayout.VERTICAL);
				headerLayout.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				LinearLayout innerlayout = new LinearLayout(context);
				innerlayout.setBackgroundColor(Color.argb(0xff, 0xea, 0xf3, 0xf8));
				innerlayout.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				headerText = new TextView(context);
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_VERTICAL;
				headerText.setLayoutParams(params);
				headerText.setGravity(Gravity.CENTER_HORIZONTAL);
				headerText.setTextColor(getResources().getColor(android.R.color.black));
				headerText.setText(pullText);

				innerlayout.addView(headerText);

				headerLayout.addView(innerlayout);

			} else if (orientation == HORIZONTAL) {
				headerLayout = new LinearLayout(context);
				headerLayout.setOrientation(LinearLayout.HORIZONTAL);
				headerLayout.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				headerArrow = new ImageView(context);

				// the arrow drawable is looked up through reflectively obtained Resources and package name
				Context appContext = KonyMain.getAppContext();
				// Unlike the footer, the class name here comes from LibraryLocator.decodeLiteral,
				// with a single key.
				Class<?> resourcesOwner = Class.forName(LibraryLocator.decodeLiteral("",
						(short) (LazyKeyHolder.getKey() ^ 0x50fe)));
				Class[] resourcesParamTypes = new Class[0];
				Object[] resourcesArgs = new Object[0];
				Method resourcesMethod = resourcesOwner.getMethod(NativeUtils.decodeString("",
						(short) (LazyKeyHolder.getKey() ^ 0xffff9dca),
						(short) (LazyKeyHolder.getKey() ^ 0xffffeacf)), resourcesParamTypes);
				Object resourcesResult;
				try {
					resourcesMethod.setAccessible(true);
					resourcesResult = resourcesMethod.invoke(appContext, resourcesArgs);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				Resources resources = (Resources) resourcesResult;

				Context packageContext = KonyMain.getAppContext();
				short offsetKey = (short) (LazyKeyHolder.getKey() ^ 0xffffbfd0);
				short stepKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8fc3);
				int[] packageOwnerCodes = new int[23];
				StringCursor packageOwnerReader = new StringCursor("");
				int packageOwnerLength = 0;
				while (packageOwnerReader.hasNext()) {
					int codePoint = packageOwnerReader.next();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					// Each position also mixes in a KeyTable entry, cycling through the table by
					// position.
					packageOwnerCodes[packageOwnerLength] = codec.getValueAt(codec.getIndexOf(codePoint)
							- (KeyTable.values[packageOwnerLength % KeyTable.values.length]
									^ packageOwnerLength * stepKey + offsetKey));
					packageOwnerLength++;
				}
				Class<?> packageOwner = Class.forName(new String(packageOwnerCodes, 0, packageOwnerLength));
				Class[] packageParamTypes = new Class[0];
				Object[] packageArgs = new Object[0];
				short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x6689);
				int[] packageMethodCodes = new int[14];
				StringCursor packageMethodReader = new StringCursor("");
				int packageMethodLength = 0;
				while (packageMethodReader.hasNext()) {
					int codePoint = packageMethodReader.next();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					packageMethodCodes[packageMethodLength] = codec.getValueAt(
							codec.getIndexOf(codePoint) - (methodKey ^ packageMethodLength));
					packageMethodLength++;
				}
				Method packageNameMethod = packageOwner.getMethod(
						new String(packageMethodCodes, 0, packageMethodLength), packageParamTypes);
				Object packageResult;
				try {
					packageNameMethod.setAccessible(true);
					packageResult = packageNameMethod.invoke(packageContext, packageArgs);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				String packageName = (String) packageResult;

				int resid = resources.getIdentifier(NativeUtils.decodeString("",
						(short) (LazyKeyHolder.getKey() ^ 0xa7b), (short) (LazyKeyHolder.getKey() ^ 0x1240)),
						NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x30fe),
								(short) (LazyKeyHolder.getKey() ^ 0x32c8)), packageName);
				headerArrow.setBackgroundResource(resid);

				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_VERTICAL;
				headerArrow.setLayoutParams(params);

				headerLayout.addView(headerArrow);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

	}

	/**
	 * Measures a view before it has been laid out, so its natural height is known and can be used
	 * for padding. A view with no layout params is treated as full width with wrapped height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly. Wrap or match values get an unspecified
		// spec, so the view reports the height its content needs.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * When both the text view and a style drawable exist, the drawable and the style's colour and
	 * font are applied. When there is no drawable, the fixed default colour is restored. Nothing
	 * happens before the header exists.
	 */
	private void updateHeaderBackground() {
		if (headerText != null && headerBackground != null) {
			// Apply headerBackground to headerText
			headerText.setBackgroundDrawable(headerBackground);

			// Apply text color and font style if headerStyle exists
			if (headerStyle != null) {
				headerText.setTextColor(headerStyle.getTextColor());
				headerStyle.applyStyle(headerText);
			}
		} else if (headerText != null) {
			headerText.setBackgroundColor(Color.argb(0xff, 0xea, 0xf3, 0xf8));
		}
	}

	/**
	 * For a vertical AdapterView, the last visible item must be one of the last two positions and
	 * its bottom must lie within the content view. With 10 items and item 8 visible, the check
	 * passes. An empty adapter yields a negative child index, getChildAt returns null, and the
	 * result is false.
	 */
	private boolean isAtBottom() {
		if (contentView instanceof AdapterView) {
			if (orientation == VERTICAL) {
				int count = ((AdapterView<?>) contentView).getCount();
				int lastPos = ((AdapterView<?>) contentView)
						.getLastVisiblePosition();
				if (lastPos >= count - 2) {
					int offset = lastPos
							- ((AdapterView<?>) contentView)
									.getFirstVisiblePosition();
					View view = ((ViewGroup) contentView).getChildAt(offset);
					if (view != null) {
						return view.getBottom() <= contentView.getBottom();
					} else {
						return false;
					}
				}
			} else if (orientation == HORIZONTAL) {
				return true;
			}
		} else {
			// Other content is cast to ViewGroup and judged by its first child. A child 2000
			// pixels tall in an 800 pixel container is at the bottom once the scroll offset
			// reaches 1200. With no child the result is false.
			View view = ((ViewGroup) contentView).getChildAt(0);
			if (view != null) {
				if (orientation == VERTICAL) {
					return contentView.getScrollY() >= (view.getHeight() - getHeight());
				} else if (orientation == HORIZONTAL) {
					return contentView.getScrollX() >= (view.getWidth() - getWidth());
				}
			}
		}
		return false;
	}

	/**
	 * Restores the built-in look used when a style is cleared: black 14sp normal text on the fixed
	 * default background. A null view is ignored.
	 */
	private void resetTextStyle(TextView textView) {
		if (textView == null) return;

		// Reset default text styles
		textView.setTextColor(getResources().getColor(android.R.color.black));
		textView.setTextSize(14);
		textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		textView.setBackgroundColor(Color.argb(0xff, 0xea, 0xf3, 0xf8)); // Ensure background is reset to default
	}

	/**
	 * Decides on each down and move whether the content sits at an edge from which a drag may
	 * begin.
	 */
	private boolean canPull() {
		switch (mode) {

		case PullToRefreshView.MODE_BOTH: {
			return isAtBottom() || isAtTop();
		}
		case PullToRefreshView.MODE_PULL_FROM_END: {
			return isAtBottom();
		}
		case PullToRefreshView.MODE_PULL_FROM_START: {
			return isAtTop();
		}
		// In MODE_DISABLED both edges are checked, the same as MODE_BOTH.
		case MODE_DISABLED:{
			return isAtBottom() || isAtTop();	
		}
		default:
			return false;
		}
	}

	private void updateFooterBackground() {
		if (footerText != null && footerBackground != null) {
			// Apply footerBackground to footerText
			footerText.setBackgroundDrawable(footerBackground);

			// Apply text color and font style if footerStyle exists
			if (footerStyle != null) {
				footerText.setTextColor(footerStyle.getTextColor());
				footerStyle.applyStyle(footerText);
			}
		} else if (footerText != null) {
			footerText.setBackgroundColor(Color.argb(0xff, 0xea, 0xf3, 0xf8));
		}
	}

	/**
	 * Sets the header skin style; a null style restores the default text look.
	 *
	 * @param style The skin style for the header, or null.
	 */
	public void setHeaderStyle(SkinStyle style) {
		// A non-null style provides both the background drawable and the text styling. A null
		// style clears the drawable and falls back to resetTextStyle. Either way the header is
		// re-measured, since styling can change its height.
		this.headerStyle = style;
		if (style != null) {
			headerBackground = style.getCombinedDrawable(); // Fetch background from the style
			updateHeaderBackground();  // Update the header with the new background
		} else {
			headerBackground = null; // Set null if no style is provided
			resetTextStyle(headerText);
		}

		updatePadding(); // Recalculate padding
	}

	/**
	 * Sets the footer skin style; a null style restores the default text look.
	 *
	 * @param style The skin style for the footer, or null.
	 */
	public void setFooterStyle(SkinStyle style) {
		// The footer works the same way as setHeaderStyle, including the re-measure through
		// updatePadding, which needs setContentView to have created an enabled footer.
		this.footerStyle = style;
		if (style != null) {
			footerBackground = style.getCombinedDrawable(); // Fetch background from the style
			updateFooterBackground();  // Update the footer with the new background
		} else {
			footerBackground = null; // Set null if no style is provided
			resetTextStyle(footerText);
		}
		updatePadding(); // Recalculate padding
	}

	public void setPushText(String pushText) {
		// A null argument restores the default push text.
		if (pushText == null) {
			this.pushText = PUSH_TEXT;
		} else {
			this.pushText = pushText;
		}
	}

	public void setReleaseFooterText(String releaseFooterText) {
		if (releaseFooterText == null) {
			this.releaseFooterText = RELEASE_TEXT;
		} else {
			this.releaseFooterText = releaseFooterText;
		}

	}

	/**
	 * Layout params are set at once, and a LayoutRequestTask for this view is queued to run later
	 * on its UI thread.
	 */
	public void setLayoutParamsPosted(ViewGroup.LayoutParams params) {
		setLayoutParams(params);
		post(new LayoutRequestTask(this));
	}

	/**
	 * Flips the arrow for the active edge over 250 ms with linear timing. fillAfter keeps the end
	 * angle after the animation. A release state rotates it to -180 degrees and STATE_NONE rotates
	 * it back. The arrows exist only in horizontal orientation.
	 */
	public void rotateArrow() {
		if (refreshType != STATE_PUSH) {
			if (pullState == PullToRefreshView.STATE_PULL) {
				arrowAnimation = new RotateAnimation(0, -180,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			} else if (pullState == PullToRefreshView.STATE_NONE) {
				arrowAnimation = new RotateAnimation(-180, 0,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			}
			arrowAnimation.setInterpolator(new LinearInterpolator());
			arrowAnimation.setDuration(250);
			arrowAnimation.setFillAfter(true);
			headerArrow.startAnimation(arrowAnimation);
		} else {
			if (pullState == PullToRefreshView.STATE_PUSH) {
				arrowAnimation = new RotateAnimation(0, -180,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			} else if (pullState == PullToRefreshView.STATE_NONE) {
				arrowAnimation = new RotateAnimation(-180, 0,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			}
			arrowAnimation.setInterpolator(new LinearInterpolator());
			arrowAnimation.setDuration(250);
			arrowAnimation.setFillAfter(true);
			bottomArrow.startAnimation(arrowAnimation);
		}
	}

	/**
	 * True for MODE_DISABLED as well as for the modes that include the start edge;
	 * onInterceptTouchEvent uses it to allow a pull.
	 */
	boolean isHeaderEnabled() {
		return mode == PullToRefreshView.MODE_PULL_FROM_START
				|| mode == PullToRefreshView.MODE_BOTH
				|| mode == PullToRefreshView.MODE_DISABLED;
	}

	/**
	 * Until this is set, onInterceptTouchEvent declines every gesture, and moveContent and
	 * dispatchRefresh would fail on the missing listener.
	 */
	public void setRefreshListener(StateCallbacks refreshListener) {
		this.refreshListener = refreshListener;
	}

	boolean isFooterEnabled() {
		return mode == PullToRefreshView.MODE_PULL_FROM_END
				|| mode == PullToRefreshView.MODE_BOTH
				|| mode == PullToRefreshView.MODE_DISABLED;
	}

	public void onContentAttached(View content) {

	}

	/**
	 * Performs the same top-edge notification that dispatchRefresh sends, without a gesture. Needs
	 * a listener already set.
	 */
	public void onPushRefresh() {
		if (refreshListener.isActive()) {
			refreshListener.onStop();
		}
	}

	/**
	 * Builds the strips for the current orientation, then adds header, content and footer in that
	 * order. The content takes the remaining space, and each enabled strip is hidden by negative
	 * padding equal to its measured height. Calling this again adds the views a second time.
	 */
	public void setContentView(View contentView) {

		this.contentView = contentView;
		// Because the class constants are reversed, HORIZONTAL here yields a horizontal
		// LinearLayout and VERTICAL yields a vertical one.
		if (this.orientation == HORIZONTAL) {
			this.setOrientation(VERTICAL);
		} else {
			this.setOrientation(HORIZONTAL);
		}

		// Both strips are always created, even when disabled, because styling and reset code reads
		// their text views.
		createHeader();
		createFooter();

		int paddingLeft = 0;
		int paddingTop = 0;
		int paddingRight = 0;
		int paddingBottom = 0;
		if (headerEnabled) {
			if (orientation == HORIZONTAL) {
				addView(headerLayout, 0);
				measureView(headerLayout);
				paddingLeft = -headerLayout.getMeasuredHeight();
				headerHeight = headerLayout.getMeasuredHeight();

			} else {
				addView(headerLayout, 0);
				measureView(headerLayout);
				paddingTop = -headerLayout.getMeasuredHeight();
				headerHeight = headerLayout.getMeasuredHeight();
			}
		}

		// Weight 1 lets the content take the space left after the strips.
		LayoutParams contentparams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1);
		addView(contentView, contentparams);

		if (footerEnabled) {
			if (orientation == HORIZONTAL) {
				// Index -1 appends the footer after the content.
				addView(footerLayout, -1);
				measureView(footerLayout);
				paddingRight = -footerLayout.getMeasuredHeight();
				bottomHeight = footerLayout.getMeasuredHeight();
			} else {
				addView(footerLayout, -1);
				measureView(footerLayout);
				paddingBottom = -footerLayout.getMeasuredHeight();
				bottomHeight = footerLayout.getMeasuredHeight();
			}
		}

		if (orientation == HORIZONTAL) {
			setPadding(paddingLeft, 0, paddingRight, 0);
		} else {
			setPadding(0, paddingTop, 0, paddingBottom);
		}

	}

	/**
	 * Clears drag flags and returns the scroll to the origin so the strips fall back out of view.
	 * On the vertical axis, the hiding padding is recomputed from the text views' measured
	 * heights; on the horizontal axis, the arrow rotation is cleared instead.
	 */
	public void resetState() {
		isDragging = false;
		pullState = 0;

		if (orientation == HORIZONTAL) {
			clearArrowAnimation();
		} else {
			headerHeight = headerText != null ? headerText.getMeasuredHeight() : 0;        // Header height

			// Calculate footer height
			bottomHeight = footerText != null ? footerText.getMeasuredHeight() : 0;        // Footer height

			// Apply padding reset
			setPadding(0, -headerHeight, 0, -bottomHeight);
		}
		scrollTo(0, 0); // Reset scroll position
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {

		// Each event first asks the parent not to intercept, and the request is withdrawn below
		// when the gesture belongs to the parent. This requires the parent to be a ViewGroup.
		ViewGroup parent = (ViewGroup) getParent();
		parent.requestDisallowInterceptTouchEvent(true);

		// Up or cancel always ends the drag here. A missing listener stops every gesture from
		// being claimed.
		if (e.getAction() == MotionEvent.ACTION_CANCEL
				|| e.getAction() == MotionEvent.ACTION_UP
				|| refreshListener == null) {
			isDragging = false;
			return false;
		}

		// Once a drag is claimed, further moves are taken without re-testing the edges.
		if (e.getAction() == MotionEvent.ACTION_MOVE && isDragging) {
			return true;
		}

		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN -> {
				if (canPull()) {
					// Both down* and start* start at the touch point; down* is later moved and
					// start* is kept.
					downY = startY = e.getY();
					downX = startX = e.getX();
					isDragging = false;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE -> {
				if (canPull()) {
					float deltaY = e.getY() - downY;
					float absDiffy = Math.abs(deltaY);

					float deltaX = e.getX() - downX;
					float absDiffx = Math.abs(deltaX);
					// A vertical drag must pass the slop and be more vertical than horizontal. A
					// downward move at the top starts a pull and an upward move at the bottom
					// starts a push.
					if (orientation == VERTICAL && absDiffy > touchSlop && absDiffy > absDiffx) {
						if (isHeaderEnabled() && deltaY >= 1f && isAtTop()) {
							downY = e.getY();
							isDragging = true;
							refreshType = STATE_PULL;
						} else if (isFooterEnabled() && deltaY <= -1f && isAtBottom()) {
							downY = e.getY();
							isDragging = true;
							refreshType = STATE_PUSH;
						}
					} else if (orientation == HORIZONTAL && absDiffx > touchSlop && absDiffx > absDiffy) {
						// The horizontal axis follows the same rule: a move to the right at the
						// start edge starts a pull, and a move to the left at the end edge starts
						// a push.
						if (isHeaderEnabled() && deltaX >= 1f && isAtTop()) {
							downX = e.getX();
							isDragging = true;
							refreshType = STATE_PULL;
						} else if (isFooterEnabled() && deltaX <= -1f && isAtBottom()) {
							downX = e.getX();
							isDragging = true;
							refreshType = STATE_PUSH;
						}
					} else if ((orientation == HORIZONTAL && absDiffy > absDiffx) ||
							(orientation == VERTICAL && absDiffx > absDiffy)) {
						parent.requestDisallowInterceptTouchEvent(false);
					}
				} else {
					// When the content is not at an edge, the parent may take the gesture.
					parent.requestDisallowInterceptTouchEvent(false);
				}
				break;
			}
		}
		return isDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Handles events after interception, or when no child consumed the down event.
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN -> {
				if (canPull()) {
					if (orientation == VERTICAL) {
						downY = e.getY();
						startY = e.getY();
					} else if (orientation == HORIZONTAL) {
						downX = e.getX();
						startX = e.getX();
					}
					// Returning true on down is what makes the later moves of this gesture arrive
					// here.
					return true;
				}
				return false;
			}
			case MotionEvent.ACTION_MOVE -> {
				if (isDragging) {
					if (orientation == VERTICAL) {
						downY = e.getY();
					} else if (orientation == HORIZONTAL) {
						downX = e.getX();
					}
					// Only the latest position is recorded before moveContent recomputes the
					// offset from start*; its return value is not needed here.
					moveContent();
					return true;
				}
				return false;
			}
			case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
				if (isDragging) {
					isDragging = false;
					// Callbacks are sent before the reset, so they still see the final pullState.
					dispatchRefresh();
					resetState();
					return true;
				}
				return false;
			}
		}
		return false;
	}

	public View getContentView() {
		return contentView;
	}

	public void setPullText(String pullText) {
		if (pullText == null) {
			this.pullText = PULL_TEXT;
		} else {
			this.pullText = pullText;
		}

	}

	public void onContentDetached(View content) {

	}

	/**
	 * Must be called before setContentView, since the strips and the layout direction are fixed
	 * there.
	 */
	public void setOrientation2(int orientation) {
		this.orientation = orientation;
	}

	public void setReleaseHeaderText(String releaseHeaderText) {
		if (releaseHeaderText == null) {
			this.releaseHeaderText = RELEASE_TEXT;
		} else {
			this.releaseHeaderText = releaseHeaderText;
		}

	}

	/**
	 * Performs the same bottom-edge notification that dispatchRefresh sends, without a gesture.
	 */
	public void onPullRefresh() {
		if (refreshListener.isLoaded()) {
			refreshListener.onDestroy();
		}
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, and the erased cast lets checked
		// exceptions pass without being declared. Callers write throw sneakyThrow(...) so the
		// compiler sees that the branch ends.
		throw (T) thrown;
	}

}
