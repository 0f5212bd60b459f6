package com.solvavo.api.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import melvoRix.bridge.AnimationListener;
import melvoRix.bridge.BindingContext;
import melvoRix.bridge.CSSObjectAnimator;
import melvoRix.bridge.CssViewAnimator;
import melvoRix.bridge.FlexLayoutParams;
import melvoRix.bridge.FlexWidget3;
import melvoRix.bridge.GestureBinder;
import melvoRix.bridge.GestureWidget;
import melvoRix.bridge.LuaWidgetHandler;
import melvoRix.bridge.SizeUnits;
import melvoRix.bridge.SkinResolver;
import melvoRix.bridge.SkinStyle;
import melvoRix.bridge.SkinUtil;
import melvoRix.bridge.Transform2D;
import melvoRix.bridge.ViewTableFactory;
import melvoRix.bridge.WidgetAnimationListener;
import melvoRix.bridge.WidgetCallTask;
import melvoRix.bridge.WidgetLayoutHelper;
import melvoRix.bridge.WidgetListener;
import melvoRix.bridge.WidgetTouchListener;

/**
 * Base of every widget. A widget is a script table: its attributes live in the inherited
 * {@link LuaTable} under the ATTR_WIDGET_* keys. The native view exists only while the widget is
 * in the KONY_WIDGET_RESTORE state; in the KONY_WIDGET_BACKUP state the table alone holds the
 * widget, and the view is rebuilt from it the next time getWidget() is called.
 */
public abstract class LuaWidget extends LuaTable {
	static final long serialVersionUID = 2L;

	// Attribute keys of the widget table.
	public static final String ATTR_APP_NAME = "appName";
	public static final String ATTR_WIDGET_ID = "id";
	public static final String ATTR_WIDGET_PARENT = "parent";
	public static final String ATTR_WIDGET_ISVISIBLE = "isVisible";
	public static final String ATTR_WIDGET_VISIBLE = "visible";
	public static final String ATTR_WIDGET_ENABLE = "enable";
	public static final String ATTR_WIDGET_SKIN = "skin";
	public static final String ATTR_WIDGET_FOCUS_SKIN = "focusSkin";
	public static final String ATTR_WIDGET_FOCUS_STATE_SKIN_PROPERTIES = "focusStateSkinProperties";
	public static final String ATTR_WIDGET_LABEL = "text";
	public static final String ATTR_WIDGET_TITLE = "title";
	public static final String ATTR_WIDGET_Label_I18NKEY = "i18nkey";
	public static final String ATTR_WIDGET_PLATFORMSPECIFIC = "platformSpecific";
	public static final String ATTR_WIDGET_IS_EXTENDED_WIDGET = "isExtendedWidget";
	public static final String ATTR_WIDGET_DO_LAYOUT = "doLayout";
	public static final String ATTR_WIDGET_DRAG_EVENT = "onDrag";
	public static final String ATTR_WIDGET_ACCESSIBILITY_CONFIG = "accessibilityConfig";
	public static final String ATTR_WIDGET_ACCESSIBILITY_CONFIG_A11Y_LABEL = "a11yLabel";
	public static final String ATTR_WIDGET_ACCESSIBILITY_CONFIG_A11Y_VALUE = "a11yValue";
	public static final String ATTR_WIDGET_ACCESSIBILITY_CONFIG_HINT = "a11yHint";
	public static final String ATTR_WIDGET_ACCESSIBILITY_CONFIG_A11Y_HIDDEN = "a11yHidden";

	// Layout.
	public static final String ATTR_WIDGET_LEFT = "left";
	public static final String ATTR_WIDGET_TOP = "top";
	public static final String ATTR_WIDGET_RIGHT = "right";
	public static final String ATTR_WIDGET_BOTTOM = "bottom";
	public static final String ATTR_WIDGET_WIDTH = "width";
	public static final String ATTR_WIDGET_HEIGHT = "height";
	public static final String ATTR_WIDGET_MIN_WIDTH = "minWidth";
	public static final String ATTR_WIDGET_MAX_WIDTH = "maxWidth";
	public static final String ATTR_WIDGET_MIN_HEIGHT = "minHeight";
	public static final String ATTR_WIDGET_MAX_HEIGHT = "maxHeight";
	public static final String ATTR_WIDGET_CENTERX = "centerX";
	public static final String ATTR_WIDGET_CENTERY = "centerY";
	public static final String ATTR_WIDGET_ZINDEX = "zIndex";
	public static final String ATTR_WIDGET_OPACITY = "opacity";
	public static final String ATTR_WIDGET_TRANSFORM = "transform";
	public static final String ATTR_WIDGET_ANCHOR_POINT = "anchorPoint";
	public static final String ATTR_WIDGET_ALIGNMENT = "widgetAlignment";
	public static final String ATTR_WIDGET_CONTENT_ALIGNMENT = "contentAlignment";
	public static final String ATTR_WIDGET_CONTAINER_WEIGHT = "containerWeight";
	public static final String ATTR_WIDGET_CONTAINER_HEIGHT = "containerHeight";
	public static final String ATTR_WIDGET_HEXPAND = "hExpand";
	public static final String ATTR_WIDGET_VEXPAND = "vExpand";
	public static final String ATTR_WIDGET_MARGIN = "margin";
	public static final String ATTR_WIDGET_PADDING = "padding";
	public static final String ATTR_WIDGET_MARGIN_IN_PIXEL = "marginInPixel";
	public static final String ATTR_WIDGET_PADDING_IN_PIXEL = "paddingInPixel";

	// Background and border.
	public static final String ATTR_WIDGET_BACKGROUND_COLOR = "backgroundColor";
	public static final String ATTR_WIDGET_BORDER_COLOR = "borderColor";
	public static final String ATTR_WIDGET_BORDER_WIDTH = "borderWidth";
	public static final String ATTR_WIDGET_CORNER_RADIUS = "cornerRadius";
	public static final String ATTR_WIDGET_GRADIENT_BORDER = "borderColorGradient";

	// Animations: the widget's own animation table and the keys of animate() configs.
	public static final String ATTR_WIDGET_ANIMATION = "animation";
	public static final String ATTR_WIDGET_ANIM_CALLBACKS = "callbacks";
	public static final String ATTR_WIDGET_ANIM_STARTED = "animationStarted";
	public static final String ATTR_WIDGET_ANIM_ENDED = "animationEnded";
	public static final String ATTR_WIDGET_ANIM_DELAY = "animationDelay";
	public static final String ATTR_WIDGET_ANIMATION_DURATION = "duration";
	public static final String ATTR_WIDGET_ANIMATION_DELAY = "delay";
	public static final String ATTR_WIDGET_ANIMATION_DIRECTION = "direction";
	public static final String ATTR_WIDGET_ANIMATION_FILL_MODE = "fillMode";
	public static final String ATTR_WIDGET_ANIMATION_ITERATION_COUNT = "iterationCount";
	public static final String ATTR_WIDGET_ANIMATION_EVENTS_START = "animationStart";
	public static final String ATTR_WIDGET_ANIMATION_EVENTS_END = "animationEnd";
	public static final String ATTR_WIDGET_ANIMATION_EVENTS_ITERATION_END = "animationIterationEnd";

	// Swipe gestures.
	public static final String ATTR_WIDGET_SWIPE_MOVE = "swipeMove";
	public static final String ATTR_WIDGET_GESTURE_STATE = "gestureState";
	public static final String ATTR_WIDGET_SEGMENT_SWIPECONFIG_TRANSLATIONX = "translationX";
	public static final String ATTR_WIDGET_SEGMENT_SWIPECONFIG_TRANSLATE = "translate";
	public static final String ATTR_WIDGET_SEGMENT_SWIPECONFIG_TRANSLATEPOS = "translatePos";
	public static final String ATTR_WIDGET_SEGMENT_SWIPECONFIG_TRANSLATE_RANGE = "translateRange";
	public static final String ATTR_WIDGET_SEGMENT_SWIPECONFIG_XBOUNDARIES = "xBoundaries";
	public static final String ATTR_WIDGET_SEGMENT_SWIPECONFIG_MINDELTATOINITIATESWIPE = "minDeltaToInitiateSwipe";
	public static final String ATTR_WIDGET_SEGMENT_SWIPECONFIG_SWIPE_LEFT = "swipeLeft";
	public static final String ATTR_WIDGET_SEGMENT_SWIPECONFIG_SWIPE_RIGHT = "swipeRight";
	public static final String ATTR_WIDGET_SEGMENT_SWIPECONFIG_CALLBACK = "callback";


	// Keys of a gradient table.
	static final String GRADIENT_COLORS = "colors";
	static final String GRADIENT_COLOR_STOPS = "colorStops";
	static final String GRADIENT_ANGLE = "angle";
	static final String GRADIENT_TYPE = "gradientType";

	// Other keys the widget reads from its own table or its parent's.
	static final String KEY_LAYOUT_TYPE = "layoutType";
	static final String KEY_CLONE_ID = "cloneId";
	static final String KEY_ENABLE_HAPTIC_FEEDBACK = "enableHapticFeedback";
	static final String KEY_BLUR = "blur";
	static final String KEY_BLUR_ENABLED = "enabled";
	static final String KEY_BLUR_VALUE = "value";
	static final String KEY_RETAIN_FLEX_POSITION = "retainFlexPositionProperties";
	static final String KEY_RETAIN_CONTENT_ALIGNMENT = "retainContentAlignment";
	static final String KEY_ON_TOUCH_START = "onTouchStart";
	static final String KEY_ON_TOUCH_MOVE = "onTouchMove";
	static final String KEY_ON_TOUCH_END = "onTouchEnd";
	static final String KEY_ON_TOUCH_CANCEL = "onTouchCancel";

	// Units of the flex setters and getters (SizeUnits); -1 passes the raw attribute value.
	static final long UNIT_RAW = -1L;

	/** The widget exists only as its table; the native view is gone or not built yet. */
	public static final int KONY_WIDGET_BACKUP = 0;
	/** The native view exists; attribute changes are applied to it. */
	public static final int KONY_WIDGET_RESTORE = 1;

	/** The widget whose swipe is in progress, reset when another widget starts one. */
	public static LuaWidget prevWidget;
	/** The current height of the form, shared by every widget. */
	public static int Tj;
	/** Context of the last native view built, for announcements made without a view. */
	private static WeakReference<Context> lastContext;

	/** State of the widget: KONY_WIDGET_BACKUP or KONY_WIDGET_RESTORE. */
	public int Fz = KONY_WIDGET_BACKUP;
	/** The state as the animation listeners read it; follows Fz where this class changes it. */
	public int widgetState = KONY_WIDGET_BACKUP;
	/** Parent widget. */
	public LuaWidget Kz;
	/** The native view returned by getWidget(), once built. */
	public View Qz;
	/** The native control that takes the widget's skins. */
	public FlexWidget3 Xz;
	/** Builds the event-context table of the container the widget sits in. */
	public ViewTableFactory Zz;
	/** The template root handed to Zz together with the view. */
	public GestureWidget Uz;
	/** Receives the swipe events of the widget. */
	public LuaWidgetHandler Tz;
	/** The swipe event in progress. */
	public LuaTable zz;
	/** Gesture recognizers fed by the widget's touch listener. */
	public Vector<GestureBinder> Wz = new Vector<>();
	/** Touch-start and touch-end callbacks. */
	public Object Rz;
	public Object Jz;
	/** Listener of row data changes when the widget sits in a segment template. */
	public WidgetListener xz;
	public BindingContext mSegUIWidgetDataChangeHolder;
	/** Indexes of child animations queued before the views existed. */
	public Vector<Integer> sz = new Vector<>();
	/** Layout type of the parent, -1 while it has none. */
	protected int oj = -1;
	protected int layoutType;
	/** A weight was requested before the view existed. */
	protected boolean Pz;
	protected boolean mBlurEnabled;
	protected int mBlurValue;
	public boolean enableHapticFeedback;
	public boolean isLayoutSwaped;
	public boolean retainFlexPositionProperties;
	public boolean retainContentAlignment;
	public boolean isImageViewOverlayWidget;
	public boolean hasToUpdateModelDataAndEnableControllerClone;
	public boolean clonedControllerEvents;
	public Boolean[] hasTemplateTouch_Dolayout_Registered;
	public LuaTable controller;
	public SkinStyle widgetSkin;
	public FlexLayoutParams flexParams;
	public Matrix mViewMatrix = new Matrix();
	public int contentWidth;
	public int contentHeight;
	protected LuaTable mBasicConfig;
	protected LuaTable mLayoutConfig;
	protected LuaTable mPspConfig;
	private long jsObject;
	private boolean jsObjectCloneCreated;
	private String segUIWidgetType;
	private String uuid;
	private LuaWidget heightChangeListener;
	private View.OnLayoutChangeListener heightWatcher;
	private WidgetLayoutHelper animationObject;
	private Object animationDefinition;
	private Object animationConfig;
	private Object animationCallbacks;

	public LuaWidget() {
		super();
	}

	public LuaWidget(int arrayCapacity, int hashCapacity, float loadFactor, boolean withEnumeration) {
		super(arrayCapacity, hashCapacity, loadFactor, withEnumeration);
	}

	public LuaWidget(int arrayCapacity, int hashCapacity, boolean withEnumeration) {
		super(arrayCapacity, hashCapacity, withEnumeration);
	}

	/** A widget made from a script table: the defaults first, then the table's own entries. */
	public LuaWidget(LuaTable table, LuaTable defaults) {
		super(0, (table != null ? table.map.size() : 0) + (defaults != null ? defaults.map.size() : 0), 1.0F, true);
		if (defaults != null) {
			this.copyEntries(defaults.map);
		}
		if (table != null) {
			this.copyEntries(table.map);
		}
	}

	public LuaWidget(LuaTable table, Hashtable defaults) {
		super(0, (table != null ? table.map.size() : 0) + (defaults != null ? defaults.size() : 0), 1.0F, true);
		if (defaults != null) {
			this.copyEntries(defaults);
		}
		if (table != null) {
			this.copyEntries(table.map);
		}
	}

	private void copyEntries(Hashtable entries) {
		Enumeration keys = entries.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			super.setTable(key, entries.get(key));
		}
	}

	/**
	 * Keeps the configuration tables and stores the attributes that every widget shares; each
	 * kind of widget stores its own ones after this.
	 */
	protected void init(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
		this.mBasicConfig = basicConfig;
		this.mLayoutConfig = layoutConfig;
		this.mPspConfig = platformConfig;
		LuaTable[] configs = {basicConfig, layoutConfig};
		String[] shared = {ATTR_WIDGET_LEFT, ATTR_WIDGET_TOP, ATTR_WIDGET_RIGHT, ATTR_WIDGET_BOTTOM, ATTR_WIDGET_WIDTH,
				ATTR_WIDGET_HEIGHT, ATTR_WIDGET_MIN_WIDTH, ATTR_WIDGET_MAX_WIDTH, ATTR_WIDGET_MIN_HEIGHT, ATTR_WIDGET_MAX_HEIGHT,
				ATTR_WIDGET_CENTERX, ATTR_WIDGET_CENTERY, ATTR_WIDGET_ZINDEX, ATTR_WIDGET_OPACITY, ATTR_WIDGET_TRANSFORM,
				ATTR_WIDGET_ANCHOR_POINT, ATTR_WIDGET_ENABLE, ATTR_WIDGET_DO_LAYOUT, ATTR_WIDGET_DRAG_EVENT,
				KEY_ON_TOUCH_START, KEY_ON_TOUCH_MOVE, KEY_ON_TOUCH_END, KEY_ON_TOUCH_CANCEL};
		for (LuaTable config : configs) {
			if (config == null) {
				continue;
			}
			for (String key : shared) {
				Object value = config.getTable(key);
				if (value != LuaNil.nil) {
					super.setTable(key, value);
				}
			}
			Object retain = config.getTable(KEY_RETAIN_FLEX_POSITION);
			if (retain instanceof Boolean) {
				this.retainFlexPositionProperties = (Boolean) retain;
			}
			retain = config.getTable(KEY_RETAIN_CONTENT_ALIGNMENT);
			if (retain instanceof Boolean) {
				this.retainContentAlignment = (Boolean) retain;
			}
		}
		if (platformConfig != null && platformConfig.map.size() > 0) {
			super.setTable(ATTR_WIDGET_PLATFORMSPECIFIC, platformConfig);
		}
	}

	// The widget's own part, written by each kind of widget.
	public abstract String getType();

	public abstract String getID();

	public abstract View getWidget();

	/** The root view of the form's content, as page animations anchor to it: the widget's view. */
	public View QZ() {
		return this.getWidget();
	}

	public abstract LuaWidget getParent();

	public abstract LuaWidget getChildWidget(String id);

	public abstract ArrayList<LuaWidget> getChildWidgets();

	public abstract Hashtable getProperties();

	public abstract Object getProperty(String name);

	public abstract int getWidth();

	public abstract void handleOrientationChange(int orientation)
			throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;

	public abstract void setEnabled(boolean enabled);

	public abstract void setFocus();

	public abstract void setFontColor(Object[] colors);

	public abstract void setHeight(int height);

	public abstract void setVisibility(boolean visible);

	public abstract void setWeight();

	public abstract void setWidth(int width);

	// The attribute table.

	@Override
	public Object getTable(Object key) {
		return super.getTable(key);
	}

	/** Stores an attribute; the kinds of widget apply it to their view through VAz. */
	@Override
	public void setTable(Object key, Object value) {
		super.setTable(key, value);
	}

	/** Sets a widget property from a posted task (the main thread). */
	public static void gv(LuaWidget widget, String name, Object value) {
		if (widget != null && name != null) {
			widget.setTable(name, value);
		}
	}

	/**
	 * Applies a stored attribute to the native view: at once on the main thread, otherwise posted
	 * to it. A widget in the backup state keeps the value in its table only, and applies it when
	 * its view is built again.
	 */
	public void VAz(Object key, Object value) {
		if (this.Fz != KONY_WIDGET_RESTORE) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			this.kAz(key, value);
		} else {
			new Handler(Looper.getMainLooper()).post(WidgetCallTask.obtain(this, key, value));
		}
	}

	/** Applies the attributes that every widget shares to the native view. */
	protected void kAz(Object key, Object value) {
		View view = this.Qz;
		if (view == null || !(key instanceof String)) {
			return;
		}
		String name = ((String) key).intern();
		if (name == ATTR_WIDGET_ISVISIBLE) {
			if (value instanceof Boolean) {
				view.setVisibility(this.lAz((Boolean) value));
			}
		} else if (name == ATTR_WIDGET_ENABLE) {
			if (value instanceof Boolean) {
				view.setEnabled((Boolean) value);
			}
		} else if (name == ATTR_WIDGET_OPACITY) {
			view.setAlpha(value instanceof Number ? ((Number) value).floatValue() : 1.0F);
		} else if (name == ATTR_WIDGET_ZINDEX) {
			view.setZ(value instanceof Number ? ((Number) value).floatValue() : 0.0F);
		} else if (name == ATTR_WIDGET_TRANSFORM) {
			this.applyTransform(view, value);
		} else if (name == ATTR_WIDGET_ANCHOR_POINT) {
			this.applyAnchorPoint(view, value);
		} else if (name == ATTR_WIDGET_BACKGROUND_COLOR || name == ATTR_WIDGET_BORDER_COLOR
				|| name == ATTR_WIDGET_BORDER_WIDTH || name == ATTR_WIDGET_CORNER_RADIUS || name == ATTR_WIDGET_GRADIENT_BORDER) {
			this.applyBackground(view);
		} else if (name == ATTR_WIDGET_ACCESSIBILITY_CONFIG) {
			if (value instanceof LuaTable) {
				LuaTable config = (LuaTable) value;
				view.setContentDescription(this.LAz(config, null));
				Object hidden = config.getTable(ATTR_WIDGET_ACCESSIBILITY_CONFIG_A11Y_HIDDEN);
				if (hidden instanceof Boolean) {
					view.setImportantForAccessibility((Boolean) hidden ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
							: View.IMPORTANT_FOR_ACCESSIBILITY_YES);
				}
			} else {
				view.setContentDescription(null);
				view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
			}
		} else if (name == ATTR_WIDGET_LEFT || name == ATTR_WIDGET_TOP || name == ATTR_WIDGET_RIGHT || name == ATTR_WIDGET_BOTTOM
				|| name == ATTR_WIDGET_WIDTH || name == ATTR_WIDGET_HEIGHT || name == ATTR_WIDGET_MIN_WIDTH
				|| name == ATTR_WIDGET_MAX_WIDTH || name == ATTR_WIDGET_MIN_HEIGHT || name == ATTR_WIDGET_MAX_HEIGHT
				|| name == ATTR_WIDGET_CENTERX || name == ATTR_WIDGET_CENTERY) {
			if (this.isParentTypeFlex()) {
				this.setFlexLayoutParams();
			}
			view.requestLayout();
		}
	}

	/** Applies the shared attributes stored so far to a view just built. */
	protected void DAz() {
		String[] keys = {ATTR_WIDGET_OPACITY, ATTR_WIDGET_ZINDEX, ATTR_WIDGET_TRANSFORM, ATTR_WIDGET_ANCHOR_POINT,
				ATTR_WIDGET_ACCESSIBILITY_CONFIG};
		for (String key : keys) {
			Object value = super.getTable(key);
			if (value != LuaNil.nil) {
				this.kAz(key, value);
			}
		}
		if (this.Qz != null) {
			lastContext = new WeakReference<>(this.Qz.getContext());
			if (this.isParentTypeFlex()) {
				this.setFlexLayoutParams();
			}
		}
	}

	/** Whether the parent lays its children out by weight and expansion (a box, not a flex). */
	protected boolean FAz() {
		return !this.isParentTypeFlex();
	}

	/** The view visibility for a script visibility flag. */
	protected int lAz(boolean visible) {
		return visible ? View.VISIBLE : View.GONE;
	}

	/**
	 * The accessibility text of an accessibilityConfig table: its label, value and hint joined by
	 * spaces, or the fallback when the table has none of them.
	 */
	protected String LAz(LuaTable config, String fallback) {
		StringBuilder text = new StringBuilder();
		String[] keys = {ATTR_WIDGET_ACCESSIBILITY_CONFIG_A11Y_LABEL, ATTR_WIDGET_ACCESSIBILITY_CONFIG_A11Y_VALUE,
				ATTR_WIDGET_ACCESSIBILITY_CONFIG_HINT};
		for (String key : keys) {
			Object part = config.getTable(key);
			if (part != LuaNil.nil && part != null && part.toString().length() > 0) {
				if (text.length() > 0) {
					text.append(' ');
				}
				text.append(part.toString());
			}
		}
		return text.length() > 0 ? text.toString() : fallback;
	}

	/** Reads text out to the accessibility service, from the view or the last view's context. */
	public static void announceAccessibilityHint(String text, View view) {
		if (text == null || text.length() == 0) {
			return;
		}
		if (view != null) {
			view.announceForAccessibility(text);
			return;
		}
		Context context = lastContext != null ? lastContext.get() : null;
		if (context == null) {
			return;
		}
		AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		if (manager != null && manager.isEnabled()) {
			AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
			event.getText().add(text);
			manager.sendAccessibilityEvent(event);
		}
	}

	// State: backup and restore.

	/** Releases the native view: the widget goes back to its table alone (KONY_WIDGET_BACKUP). */
	public void cleanup() {
		if (this.Qz != null && this.heightWatcher != null) {
			this.Qz.removeOnLayoutChangeListener(this.heightWatcher);
		}
		this.heightWatcher = null;
		this.Qz = null;
		this.Xz = null;
		this.Fz = KONY_WIDGET_BACKUP;
		this.widgetState = KONY_WIDGET_BACKUP;
	}

	/** The widget's state, KONY_WIDGET_BACKUP or KONY_WIDGET_RESTORE. */
	public int getWidgetState() {
		return this.Fz;
	}

	/** Re-applies the stored layout once an animation of the restored widget has ended. */
	public void OAz() {
		if (this.Fz == KONY_WIDGET_RESTORE) {
			this.widgetState = KONY_WIDGET_RESTORE;
			this.setWidgetParams();
		}
	}

	// Parent, children and identity.

	public void setParent(LuaWidget parent) {
		this.Kz = parent;
		if (parent != null) {
			Object type = parent.getTable(KEY_LAYOUT_TYPE);
			this.oj = type instanceof Number ? ((Number) type).intValue() : -1;
		} else {
			this.oj = -1;
		}
		super.setTable(ATTR_WIDGET_PARENT, parent != null ? parent : LuaNil.nil);
	}

	/** Detaches the widget from its parent container; returns the widget. */
	public LuaWidget removeFromParent() {
		LuaWidget parent = this.Kz;
		if (parent instanceof GestureWidget) {
			((GestureWidget) parent).detachWidget(this, parent);
		}
		this.setParent(null);
		return this;
	}

	/** The topmost widget above this one. */
	public LuaWidget getFormWidget() {
		LuaWidget widget = this;
		while (widget.Kz != null && widget.Kz != widget) {
			widget = widget.Kz;
		}
		return widget == this ? null : widget;
	}

	/** Whether the parent lays its children out as a flex container (it has a layoutType). */
	public boolean isParentTypeFlex() {
		return this.Kz != null && this.Kz.getTable(KEY_LAYOUT_TYPE) != LuaNil.nil;
	}

	/** The width of the parent's view, or of the screen when the parent has none. */
	public int getParentWidth() {
		if (this.Kz != null && this.Kz.Qz != null && this.Kz.Qz.getWidth() > 0) {
			return this.Kz.Qz.getWidth();
		}
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	private int getParentHeight() {
		if (this.Kz != null && this.Kz.Qz != null && this.Kz.Qz.getHeight() > 0) {
			return this.Kz.Qz.getHeight();
		}
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public View getViewForAutomation() {
		return this.Qz;
	}

	/** An id for the widget's events, kept while the key stays the same. */
	public String getUUID(String key, boolean checkRemoteDebug) {
		if (this.uuid == null) {
			this.uuid = UUID.randomUUID().toString();
		}
		return this.uuid;
	}

	/** Tags the view with the widget id, for automation. */
	public void setWidgetID(View view) {
		if (view != null && view.getContentDescription() == null) {
			Object id = super.getTable(ATTR_WIDGET_ID);
			if (id != LuaNil.nil) {
				view.setContentDescription(id.toString());
			}
		}
	}

	public long getJSObject() {
		return this.jsObject;
	}

	public void setJSObject(long jsObject) {
		this.jsObject = jsObject;
	}

	public Object getCloneId() {
		Object id = super.getTable(KEY_CLONE_ID);
		return id != LuaNil.nil ? id : null;
	}

	public boolean isJsObjectCloneCreated() {
		return this.jsObjectCloneCreated;
	}

	/** Marks the widget (and, when asked, its children) as cloned on the script side. */
	public void createNativeClone(boolean cloneChildren) {
		this.jsObjectCloneCreated = true;
		if (cloneChildren) {
			ArrayList<LuaWidget> children = this.getChildWidgets();
			if (children != null) {
				for (LuaWidget child : children) {
					child.createNativeClone(true);
				}
			}
		}
	}

	/** The property names and their types, as JSON text ({"name": "type", ...}). */
	public String getPropertiesInfo() {
		org.json.JSONObject info = new org.json.JSONObject();
		Hashtable properties = this.getProperties();
		if (properties != null) {
			Enumeration names = properties.keys();
			while (names.hasMoreElements()) {
				Object name = names.nextElement();
				try {
					info.put(String.valueOf(name), String.valueOf(properties.get(name)));
				} catch (org.json.JSONException e) {
					// Names are strings and values plain text; put does not fail for them.
				}
			}
		}
		return info.toString();
	}

	/** A point {x, y} of another widget's view, in this widget's view coordinates. */
	public LuaTable convertPointFromWidget(Object point, Object widget) {
		return this.convertPoint(point, widget instanceof LuaWidget ? ((LuaWidget) widget).Qz : null, this.Qz);
	}

	/** A point {x, y} of this widget's view, in another widget's view coordinates. */
	public LuaTable convertPointToWidget(Object point, Object widget) {
		return this.convertPoint(point, this.Qz, widget instanceof LuaWidget ? ((LuaWidget) widget).Qz : null);
	}

	private LuaTable convertPoint(Object point, View from, View to) {
		LuaTable result = new LuaTable(0, 2);
		if (!(point instanceof LuaTable)) {
			return result;
		}
		float density = Resources.getSystem().getDisplayMetrics().density;
		Object x = ((LuaTable) point).getTable("x");
		Object y = ((LuaTable) point).getTable("y");
		double px = (x instanceof Number ? ((Number) x).doubleValue() : 0.0) * density;
		double py = (y instanceof Number ? ((Number) y).doubleValue() : 0.0) * density;
		int[] fromLocation = new int[2];
		int[] toLocation = new int[2];
		if (from != null) {
			from.getLocationOnScreen(fromLocation);
		}
		if (to != null) {
			to.getLocationOnScreen(toLocation);
		}
		result.setTable("x", (px + fromLocation[0] - toLocation[0]) / density);
		result.setTable("y", (py + fromLocation[1] - toLocation[1]) / density);
		return result;
	}

	// Segment templates.

	public void setSegUIWidgetType() {
		this.segUIWidgetType = this.getType();
	}

	public String getSegUIWidgetType() {
		return this.segUIWidgetType != null ? this.segUIWidgetType : this.getType();
	}

	public void setWidgetInSegUIDataChageListener(WidgetListener listener, BindingContext context) {
		this.xz = listener;
		this.mSegUIWidgetDataChangeHolder = context;
	}

	public boolean isInputWidget() {
		return false;
	}

	/** The property a plain row value is stored under. */
	public String getWidgetDefaultProperty() {
		return ATTR_WIDGET_LABEL;
	}

	public Object getWidgetDefaultPropertyValue(String name) {
		return this.getTable(name);
	}

	/** The events a controller may take over. */
	public String[] getWidgetDefaultEvents() {
		return new String[] {KEY_ON_TOUCH_START, KEY_ON_TOUCH_MOVE, KEY_ON_TOUCH_END, KEY_ON_TOUCH_CANCEL,
				ATTR_WIDGET_DO_LAYOUT};
	}

	// Clones.

	@Override
	public LuaWidget createClone() {
		return null;
	}

	/** Copies the state that is not in the table (the copy constructors copy the table). */
	public void copyProperties(LuaWidget source) {
		this.mBasicConfig = source.mBasicConfig;
		this.mLayoutConfig = source.mLayoutConfig;
		this.mPspConfig = source.mPspConfig;
		this.layoutType = source.layoutType;
		this.oj = source.oj;
		this.Pz = source.Pz;
		this.enableHapticFeedback = source.enableHapticFeedback;
		this.isLayoutSwaped = source.isLayoutSwaped;
		this.retainFlexPositionProperties = source.retainFlexPositionProperties;
		this.retainContentAlignment = source.retainContentAlignment;
		this.hasToUpdateModelDataAndEnableControllerClone = source.hasToUpdateModelDataAndEnableControllerClone;
		this.isImageViewOverlayWidget = source.isImageViewOverlayWidget;
		this.widgetSkin = source.widgetSkin;
		this.Zz = source.Zz;
		this.Tz = source.Tz;
		this.Rz = source.Rz;
		this.Jz = source.Jz;
		this.Fz = KONY_WIDGET_BACKUP;
		this.widgetState = KONY_WIDGET_BACKUP;
	}

	/** A widget extended from script clones through its class's copy constructor. */
	public LuaWidget createExtendedWidgetClone(LuaWidget source) {
		try {
			return source.getClass().getConstructor(source.getClass()).newInstance(source);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no copy constructor in " + source.getClass().getName(), e);
		}
	}

	/** Gives a clone of an extended widget what the copy shares with this one. */
	public void copyReferanceWidgetProperties(LuaWidget clone) {
		clone.copyProperties(this);
		clone.jsObject = 0L;
		clone.jsObjectCloneCreated = false;
	}

	// Right-to-left layouts.

	/** Whether left and right must be swapped: an RTL locale, a flex parent, no retain flag. */
	public boolean isMirroringFlexPropertiesRequiredForRTL() {
		return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
				&& this.isParentTypeFlex() && !this.retainFlexPositionProperties;
	}

	public void swapLeftAndRightProperties() {
		Object left = super.getTable(ATTR_WIDGET_LEFT);
		Object right = super.getTable(ATTR_WIDGET_RIGHT);
		super.setTable(ATTR_WIDGET_LEFT, right);
		super.setTable(ATTR_WIDGET_RIGHT, left);
		this.isLayoutSwaped = !this.isLayoutSwaped;
	}

	public void updateLayoutValuesForRTL(LuaTable table) {
		if (table != null && this.isMirroringFlexPropertiesRequiredForRTL()) {
			Object left = table.getTable(ATTR_WIDGET_LEFT);
			table.setTable(ATTR_WIDGET_LEFT, table.getTable(ATTR_WIDGET_RIGHT));
			table.setTable(ATTR_WIDGET_RIGHT, left);
		}
	}

	/** A padding list [left, top, right, bottom] with left and right exchanged. */
	public Object swapRTLPaddingValues(Object padding) {
		if (!(padding instanceof LuaTable) || ((LuaTable) padding).list.size() < 4) {
			return padding;
		}
		LuaTable source = (LuaTable) padding;
		LuaTable swapped = new LuaTable(4, 0);
		swapped.add(source.list.get(2));
		swapped.add(source.list.get(1));
		swapped.add(source.list.get(0));
		swapped.add(source.list.get(3));
		return swapped;
	}

	/** Mirrors an alignment code (1-9, a 3x3 grid) for RTL layouts unless it is retained. */
	protected int swapContentAlignmentForRTL(int alignment) {
		if (this.retainContentAlignment
				|| TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_RTL) {
			return alignment;
		}
		switch (alignment) {
			case 1: case 4: case 7:
				return alignment + 2;
			case 3: case 6: case 9:
				return alignment - 2;
			default:
				return alignment;
		}
	}

	// Margins, padding and sizes.

	public int[] convertMarginsToPixels(Object margin, LuaWidget parent) {
		return this.convertToScreenPixels(margin, parent, Boolean.TRUE.equals(super.getTable(ATTR_WIDGET_MARGIN_IN_PIXEL)));
	}

	public int[] convertPaddingToPixels(Object padding, LuaWidget parent) {
		return this.convertToScreenPixels(padding, parent, Boolean.TRUE.equals(super.getTable(ATTR_WIDGET_PADDING_IN_PIXEL)));
	}

	/**
	 * Pixels of a [left, top, right, bottom] list: pixel values as they are, otherwise percentages
	 * of the parent's width (left, right) and height (top, bottom).
	 */
	public int[] convertToScreenPixels(Object values, LuaWidget parent, boolean inPixels) {
		int[] pixels = new int[4];
		if (!(values instanceof LuaTable)) {
			return pixels;
		}
		Vector list = ((LuaTable) values).list;
		int width = parent != null ? parent.getParentWidthOf() : Resources.getSystem().getDisplayMetrics().widthPixels;
		int height = parent != null ? parent.getParentHeightOf() : Resources.getSystem().getDisplayMetrics().heightPixels;
		for (int i = 0; i < 4 && i < list.size(); i++) {
			Object item = list.get(i);
			double value = item instanceof Number ? ((Number) item).doubleValue() : 0.0;
			if (inPixels) {
				pixels[i] = (int) Math.round(value);
			} else {
				pixels[i] = (int) Math.round(value * (i % 2 == 0 ? width : height) / 100.0);
			}
		}
		return pixels;
	}

	private int getParentWidthOf() {
		return this.Qz != null && this.Qz.getWidth() > 0 ? this.Qz.getWidth() : Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	private int getParentHeightOf() {
		return this.Qz != null && this.Qz.getHeight() > 0 ? this.Qz.getHeight() : Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public int[] getWidgetViewMargins() {
		return this.convertMarginsToPixels(super.getTable(ATTR_WIDGET_MARGIN), this.Kz);
	}

	public int[] getWidgetViewPaddings() {
		return this.convertPaddingToPixels(super.getTable(ATTR_WIDGET_PADDING), this.Kz);
	}

	/** Lets a container follow the height of this widget's view (null stops it). */
	public void updateHeightChangeListener(LuaWidget listener) {
		this.heightChangeListener = listener;
		if (this.Qz == null) {
			return;
		}
		if (this.heightWatcher != null) {
			this.Qz.removeOnLayoutChangeListener(this.heightWatcher);
			this.heightWatcher = null;
		}
		if (listener != null) {
			this.heightWatcher = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
				LuaWidget target = LuaWidget.this.heightChangeListener;
				if (target != null && bottom - top != oldBottom - oldTop) {
					target.setHeight(bottom - top);
				}
			};
			this.Qz.addOnLayoutChangeListener(this.heightWatcher);
		}
	}

	// Flex position and size. The unit is a SizeUnits unit; UNIT_RAW (-1) passes the attribute
	// value as it is stored, so a captured value can be put back unchanged.

	public void setFlexLeft(Object value, long unit) {
		this.setFlexValue(ATTR_WIDGET_LEFT, value, unit);
	}

	public void setFlexTop(Object value, long unit) {
		this.setFlexValue(ATTR_WIDGET_TOP, value, unit);
	}

	public void setFlexRight(Object value, long unit) {
		this.setFlexValue(ATTR_WIDGET_RIGHT, value, unit);
	}

	public void setFlexBottom(Object value, long unit) {
		this.setFlexValue(ATTR_WIDGET_BOTTOM, value, unit);
	}

	public void setFlexWidth(Object value, long unit) {
		this.setFlexValue(ATTR_WIDGET_WIDTH, value, unit);
	}

	public void setFlexHeight(Object value, long unit) {
		this.setFlexValue(ATTR_WIDGET_HEIGHT, value, unit);
	}

	public void setFlexMinWidth(Object value, long unit) {
		this.setFlexValue(ATTR_WIDGET_MIN_WIDTH, value, unit);
	}

	public void setFlexMaxWidth(Object value, long unit) {
		this.setFlexValue(ATTR_WIDGET_MAX_WIDTH, value, unit);
	}

	public void setFlexMinHeight(Object value, long unit) {
		this.setFlexValue(ATTR_WIDGET_MIN_HEIGHT, value, unit);
	}

	public void setFlexMaxHeight(Object value, long unit) {
		this.setFlexValue(ATTR_WIDGET_MAX_HEIGHT, value, unit);
	}

	public void setFlexCenterX(Object value, long unit) {
		this.setFlexValue(ATTR_WIDGET_CENTERX, value, unit);
	}

	public void setFlexCenterY(Object value, long unit) {
		this.setFlexValue(ATTR_WIDGET_CENTERY, value, unit);
	}

	public Object getFlexLeft(long unit) {
		return this.getFlexValue(ATTR_WIDGET_LEFT, unit, true);
	}

	public Object getFlexTop(long unit) {
		return this.getFlexValue(ATTR_WIDGET_TOP, unit, false);
	}

	public Object getFlexRight(long unit) {
		return this.getFlexValue(ATTR_WIDGET_RIGHT, unit, true);
	}

	public Object getFlexBottom(long unit) {
		return this.getFlexValue(ATTR_WIDGET_BOTTOM, unit, false);
	}

	public Object getFlexWidth(long unit) {
		return this.getFlexValue(ATTR_WIDGET_WIDTH, unit, true);
	}

	public Object getFlexHeight(long unit) {
		return this.getFlexValue(ATTR_WIDGET_HEIGHT, unit, false);
	}

	public Object getFlexMinWidth(long unit) {
		return this.getFlexValue(ATTR_WIDGET_MIN_WIDTH, unit, true);
	}

	public Object getFlexMaxWidth(long unit) {
		return this.getFlexValue(ATTR_WIDGET_MAX_WIDTH, unit, true);
	}

	public Object getFlexMinHeight(long unit) {
		return this.getFlexValue(ATTR_WIDGET_MIN_HEIGHT, unit, false);
	}

	public Object getFlexMaxHeight(long unit) {
		return this.getFlexValue(ATTR_WIDGET_MAX_HEIGHT, unit, false);
	}

	public Object getFlexCenterX(long unit) {
		return this.getFlexValue(ATTR_WIDGET_CENTERX, unit, true);
	}

	public Object getFlexCenterY(long unit) {
		return this.getFlexValue(ATTR_WIDGET_CENTERY, unit, false);
	}

	/** Stores a flex value as the script writes it: "10dp", "50%", "20px" or a plain number. */
	private void setFlexValue(String key, Object value, long unit) {
		Object stored;
		if (unit == UNIT_RAW || value == null || value == LuaNil.nil || value instanceof String || value instanceof LuaTable) {
			stored = value == null ? LuaNil.nil : value;
		} else if (value instanceof Number) {
			double number = ((Number) value).doubleValue();
			if (Double.isNaN(number)) {
				stored = LuaNil.nil;
			} else if (unit == SizeUnits.UNIT_PERCENT) {
				stored = formatNumber(number) + "%";
			} else if (unit == SizeUnits.UNIT_PX) {
				stored = formatNumber(number) + "px";
			} else if (unit == SizeUnits.UNIT_DP) {
				stored = formatNumber(number) + "dp";
			} else {
				stored = number;
			}
		} else {
			stored = value;
		}
		this.setTable(key, stored);
	}

	/**
	 * A flex value: raw, or as a Double in the given unit (null when the attribute is unset or
	 * cannot be read). Percentages refer to the parent's width or height.
	 */
	private Object getFlexValue(String key, long unit, boolean horizontal) {
		Object raw = super.getTable(key);
		if (unit == UNIT_RAW) {
			return raw;
		}
		double[] parsed = parseDimension(raw);
		if (parsed == null) {
			return null;
		}
		float density = Resources.getSystem().getDisplayMetrics().density;
		int parentSize = horizontal ? this.getParentWidth() : this.getParentHeight();
		double pixels;
		long from = (long) parsed[1];
		if (from == SizeUnits.UNIT_PERCENT) {
			pixels = parsed[0] * parentSize / 100.0;
		} else if (from == SizeUnits.UNIT_DP) {
			pixels = parsed[0] * density;
		} else {
			pixels = parsed[0];
		}
		if (unit == SizeUnits.UNIT_PERCENT) {
			return parentSize > 0 ? pixels * 100.0 / parentSize : 0.0;
		}
		if (unit == SizeUnits.UNIT_DP) {
			return pixels / density;
		}
		return pixels;
	}

	/** {value, unit} of "10dp", "50%", "20px" or a number (pixels), or null. */
	static double[] parseDimension(Object value) {
		if (value instanceof Number) {
			return new double[] {((Number) value).doubleValue(), SizeUnits.UNIT_PX};
		}
		if (!(value instanceof String)) {
			return null;
		}
		String text = ((String) value).trim().toLowerCase(Locale.ROOT);
		long unit = SizeUnits.UNIT_PX;
		if (text.endsWith("%")) {
			unit = SizeUnits.UNIT_PERCENT;
			text = text.substring(0, text.length() - 1);
		} else if (text.endsWith("dp")) {
			unit = SizeUnits.UNIT_DP;
			text = text.substring(0, text.length() - 2);
		} else if (text.endsWith("px")) {
			text = text.substring(0, text.length() - 2);
		}
		try {
			return new double[] {Double.parseDouble(text.trim()), unit};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String formatNumber(double number) {
		return number == Math.rint(number) ? Long.toString((long) number) : Double.toString(number);
	}

	/**
	 * Sets the flex layout parameters of the view from the stored position, size and anchor point:
	 * the flex layouts read each one as a size of SizeUnits (unset where the table has none).
	 */
	public void setFlexLayoutParams() {
		FlexLayoutParams params = new FlexLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftValue = SizeUnits.parseSize(super.getTable(ATTR_WIDGET_LEFT));
		params.topValue = SizeUnits.parseSize(super.getTable(ATTR_WIDGET_TOP));
		params.rightValue = SizeUnits.parseSize(super.getTable(ATTR_WIDGET_RIGHT));
		params.bottomValue = SizeUnits.parseSize(super.getTable(ATTR_WIDGET_BOTTOM));
		params.widthValue = SizeUnits.parseSize(super.getTable(ATTR_WIDGET_WIDTH));
		params.heightValue = SizeUnits.parseSize(super.getTable(ATTR_WIDGET_HEIGHT));
		params.minWidthValue = SizeUnits.parseSize(super.getTable(ATTR_WIDGET_MIN_WIDTH));
		params.maxWidthValue = SizeUnits.parseSize(super.getTable(ATTR_WIDGET_MAX_WIDTH));
		params.minHeightValue = SizeUnits.parseSize(super.getTable(ATTR_WIDGET_MIN_HEIGHT));
		params.maxHeightValue = SizeUnits.parseSize(super.getTable(ATTR_WIDGET_MAX_HEIGHT));
		params.centerXValue = SizeUnits.parseSize(super.getTable(ATTR_WIDGET_CENTERX));
		params.centerYValue = SizeUnits.parseSize(super.getTable(ATTR_WIDGET_CENTERY));
		Object width = super.getTable(ATTR_WIDGET_WIDTH);
		Object height = super.getTable(ATTR_WIDGET_HEIGHT);
		Double widthPixels = (Double) this.getFlexValue(ATTR_WIDGET_WIDTH, SizeUnits.UNIT_PX, true);
		Double heightPixels = (Double) this.getFlexValue(ATTR_WIDGET_HEIGHT, SizeUnits.UNIT_PX, false);
		if (width != LuaNil.nil && widthPixels != null) {
			params.width = (int) Math.round(widthPixels);
			params.preferredWidth = Double.doubleToLongBits(widthPixels);
		}
		if (height != LuaNil.nil && heightPixels != null) {
			params.height = (int) Math.round(heightPixels);
			params.preferredHeight = Double.doubleToLongBits(heightPixels);
		}
		Object anchor = super.getTable(ATTR_WIDGET_ANCHOR_POINT);
		if (anchor instanceof LuaTable) {
			Object x = ((LuaTable) anchor).getTable("x");
			Object y = ((LuaTable) anchor).getTable("y");
			if (x instanceof Number) {
				params.pivotX = ((Number) x).floatValue();
			}
			if (y instanceof Number) {
				params.pivotY = ((Number) y).floatValue();
			}
		}
		this.flexParams = params;
		if (this.Qz != null && this.Qz.getParent() != null) {
			this.Qz.setLayoutParams(params);
		}
	}

	/** Applies the stored layout to the view again (after animations and batches of changes). */
	public void setWidgetParams() {
		if (this.Qz == null) {
			return;
		}
		if (this.isParentTypeFlex()) {
			this.setFlexLayoutParams();
		}
		this.Qz.requestLayout();
	}

	// Weight, opacity, z-index, transform, anchor point, visibility.

	/** The container weight, a percentage of the parent. */
	public float getWeight() {
		Object weight = super.getTable(ATTR_WIDGET_CONTAINER_WEIGHT);
		return weight instanceof Number ? ((Number) weight).floatValue() : 0.0F;
	}

	public void setWeight(float weight) {
		super.setTable(ATTR_WIDGET_CONTAINER_WEIGHT, (double) weight);
		this.setWeight();
	}

	public float getOpacity() {
		Object opacity = super.getTable(ATTR_WIDGET_OPACITY);
		return opacity instanceof Number ? ((Number) opacity).floatValue() : 1.0F;
	}

	public void setOpacity(float opacity) {
		this.setTable(ATTR_WIDGET_OPACITY, (double) opacity);
		this.applyShared(ATTR_WIDGET_OPACITY);
	}

	public float getZIndex() {
		Object zIndex = super.getTable(ATTR_WIDGET_ZINDEX);
		return zIndex instanceof Number ? ((Number) zIndex).floatValue() : 1.0F;
	}

	public void setZIndex(float zIndex) {
		this.setTable(ATTR_WIDGET_ZINDEX, (double) zIndex);
		this.applyShared(ATTR_WIDGET_ZINDEX);
	}

	public Object getTransform() {
		return super.getTable(ATTR_WIDGET_TRANSFORM);
	}

	public void setTransform(Object transform) {
		this.setTable(ATTR_WIDGET_TRANSFORM, transform == null ? LuaNil.nil : transform);
		this.applyShared(ATTR_WIDGET_TRANSFORM);
	}

	public Object getAnchorPointValues() {
		return super.getTable(ATTR_WIDGET_ANCHOR_POINT);
	}

	public void setAnchorPointValues(Object anchorPoint) {
		this.setTable(ATTR_WIDGET_ANCHOR_POINT, anchorPoint == null ? LuaNil.nil : anchorPoint);
		this.applyShared(ATTR_WIDGET_ANCHOR_POINT);
	}

	/** Sets the visibility; the configuration (an animation of the change) is for the kinds that have one. */
	public void setVisibility(boolean visible, Object config) {
		this.setVisibility(visible);
	}

	/** Sets the visibility from a view visibility code (View.VISIBLE, View.GONE...). */
	public void setVisible(int visibility) {
		this.setVisibility(visibility == View.VISIBLE);
	}

	/** Moves the content horizontally (negative values move it left). */
	public void setX(int x) {
		if (this.Qz != null) {
			this.Qz.setTranslationX(x);
		}
	}

	public void setY(int y) {
		if (this.Qz != null) {
			this.Qz.setTranslationY(y);
		}
	}

	public void setEnableHapticFeedback(Object value) {
		this.enableHapticFeedback = Boolean.TRUE.equals(value);
		super.setTable(KEY_ENABLE_HAPTIC_FEEDBACK, value == null ? LuaNil.nil : value);
		if (this.Qz != null) {
			this.Qz.setHapticFeedbackEnabled(this.enableHapticFeedback);
		}
	}

	/** Reads the blur attribute ({enabled, value}) that the kinds of widget apply to their view. */
	public void applyBlurOnView(Object parent) {
		Object blur = super.getTable(KEY_BLUR);
		if (blur instanceof LuaTable) {
			Object enabled = ((LuaTable) blur).getTable(KEY_BLUR_ENABLED);
			Object value = ((LuaTable) blur).getTable(KEY_BLUR_VALUE);
			this.mBlurEnabled = Boolean.TRUE.equals(enabled);
			this.mBlurValue = value instanceof Number ? ((Number) value).intValue() : 0;
		} else {
			this.mBlurEnabled = false;
			this.mBlurValue = 0;
		}
	}

	/** Applies one shared attribute for widgets whose setTable does not reach kAz. */
	private void applyShared(String key) {
		if (this.Fz == KONY_WIDGET_RESTORE && this.Qz != null && Looper.myLooper() == Looper.getMainLooper()) {
			this.kAz(key, super.getTable(key));
		}
	}

	private void applyTransform(View view, Object value) {
		if (value instanceof Transform2D) {
			Transform2D transform = (Transform2D) value;
			view.setScaleX(transform.getScaleX());
			view.setScaleY(transform.getScaleY());
			view.setRotation(transform.getRotation());
			view.setRotationX(transform.getRotationX());
			view.setTranslationX(transform.getTranslationX());
			view.setTranslationY(transform.getTranslationY());
		} else {
			view.setScaleX(1.0F);
			view.setScaleY(1.0F);
			view.setRotation(0.0F);
			view.setRotationX(0.0F);
			view.setTranslationX(0.0F);
			view.setTranslationY(0.0F);
		}
	}

	private void applyAnchorPoint(View view, Object value) {
		float x = 0.5F;
		float y = 0.5F;
		if (value instanceof LuaTable) {
			Object ax = ((LuaTable) value).getTable("x");
			Object ay = ((LuaTable) value).getTable("y");
			x = ax instanceof Number ? ((Number) ax).floatValue() : x;
			y = ay instanceof Number ? ((Number) ay).floatValue() : y;
		}
		view.setPivotX(view.getWidth() * x);
		view.setPivotY(view.getHeight() * y);
	}

	// Background and border.

	public Object getBackgroundColor() {
		return super.getTable(ATTR_WIDGET_BACKGROUND_COLOR);
	}

	/** The background as the skin gives it, for animations that start from the skin. */
	public Object getDefaultBackgroundColor() {
		Object stored = super.getTable(ATTR_WIDGET_BACKGROUND_COLOR);
		if (stored != LuaNil.nil) {
			return stored;
		}
		SkinStyle skin = this.getSkin();
		return skin != null ? (Object) skin.getFillColor() : LuaNil.nil;
	}

	public Object getDefaultGradientBorderColor() {
		Object stored = super.getTable(ATTR_WIDGET_GRADIENT_BORDER);
		if (stored != LuaNil.nil) {
			return stored;
		}
		SkinStyle skin = this.getSkin();
		return skin != null ? (Object) skin.getStrokeColor() : LuaNil.nil;
	}

	public Object getBorderColor() {
		return super.getTable(ATTR_WIDGET_BORDER_COLOR);
	}

	public Object getBorderWidth() {
		return super.getTable(ATTR_WIDGET_BORDER_WIDTH);
	}

	public Object getCornerRadius() {
		return super.getTable(ATTR_WIDGET_CORNER_RADIUS);
	}

	public Object getGradientBorder() {
		return super.getTable(ATTR_WIDGET_GRADIENT_BORDER);
	}

	/** A color string, a color int, or a gradient table. */
	public void setBackgroundColor(Object color) {
		this.setTable(ATTR_WIDGET_BACKGROUND_COLOR, color == null ? LuaNil.nil : color);
		this.applyShared(ATTR_WIDGET_BACKGROUND_COLOR);
	}

	public void setBorderColor(Object color) {
		this.setTable(ATTR_WIDGET_BORDER_COLOR, color == null ? LuaNil.nil : color);
		this.applyShared(ATTR_WIDGET_BORDER_COLOR);
	}

	public void setBorderWidth(Object width) {
		this.setTable(ATTR_WIDGET_BORDER_WIDTH, width == null ? LuaNil.nil : width);
		this.applyShared(ATTR_WIDGET_BORDER_WIDTH);
	}

	public void setCornerRadius(Object radius) {
		this.setTable(ATTR_WIDGET_CORNER_RADIUS, radius == null ? LuaNil.nil : radius);
		this.applyShared(ATTR_WIDGET_CORNER_RADIUS);
	}

	/** Stores a gradient background {colors, colorStops, angle}. */
	public void setGradientBackground(Object colors, int angle, Object colorStops) {
		this.setTable(ATTR_WIDGET_BACKGROUND_COLOR, gradientTable(colors, angle, colorStops));
		this.applyShared(ATTR_WIDGET_BACKGROUND_COLOR);
	}

	public void setGradientBorder(Object colors, int angle, Object colorStops) {
		this.setTable(ATTR_WIDGET_GRADIENT_BORDER, gradientTable(colors, angle, colorStops));
		this.applyShared(ATTR_WIDGET_GRADIENT_BORDER);
	}

	private static Object gradientTable(Object colors, int angle, Object colorStops) {
		if (colors == null) {
			return LuaNil.nil;
		}
		LuaTable table = new LuaTable(0, 3);
		table.setTable(GRADIENT_COLORS, colors);
		table.setTable(GRADIENT_COLOR_STOPS, colorStops == null ? LuaNil.nil : colorStops);
		table.setTable(GRADIENT_ANGLE, (double) angle);
		return table;
	}

	/** Draws the stored background, border and corner radius on the view. */
	private void applyBackground(View view) {
		GradientDrawable drawable = new GradientDrawable();
		Object background = super.getTable(ATTR_WIDGET_BACKGROUND_COLOR);
		int[] colors = getGradientBackgroundColors(background);
		if (colors != null && colors.length > 1) {
			drawable.setColors(colors);
			drawable.setOrientation(orientationOf(getGradientBackgroundAngle(background)));
		} else if (colors != null && colors.length == 1) {
			drawable.setColor(colors[0]);
		} else {
			int color = colorOf(background);
			if (color != -1) {
				drawable.setColor(color);
			}
		}
		float density = Resources.getSystem().getDisplayMetrics().density;
		Object width = super.getTable(ATTR_WIDGET_BORDER_WIDTH);
		if (width instanceof Number) {
			int[] borderColors = getGradientBackgroundColors(super.getTable(ATTR_WIDGET_GRADIENT_BORDER));
			int borderColor = borderColors != null && borderColors.length > 0 ? borderColors[0]
					: colorOf(super.getTable(ATTR_WIDGET_BORDER_COLOR));
			drawable.setStroke(Math.round(((Number) width).floatValue() * density), borderColor == -1 ? 0 : borderColor);
		}
		Object radius = super.getTable(ATTR_WIDGET_CORNER_RADIUS);
		if (radius instanceof Number) {
			drawable.setCornerRadius(((Number) radius).floatValue() * density);
		}
		view.setBackground(drawable);
	}

	private static int colorOf(Object value) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			return SkinUtil.getColorValue((String) value);
		}
		return -1;
	}

	private static GradientDrawable.Orientation orientationOf(int angle) {
		switch (((angle % 360) + 360) % 360 / 45) {
			case 0:
				return GradientDrawable.Orientation.BOTTOM_TOP;
			case 1:
				return GradientDrawable.Orientation.BL_TR;
			case 2:
				return GradientDrawable.Orientation.LEFT_RIGHT;
			case 3:
				return GradientDrawable.Orientation.TL_BR;
			case 4:
				return GradientDrawable.Orientation.TOP_BOTTOM;
			case 5:
				return GradientDrawable.Orientation.TR_BL;
			case 6:
				return GradientDrawable.Orientation.RIGHT_LEFT;
			default:
				return GradientDrawable.Orientation.BR_TL;
		}
	}

	// Skins.

	/** The widget's skin, resolved from its skin attribute. */
	public SkinStyle getSkin() {
		Object skin = super.getTable(ATTR_WIDGET_SKIN);
		this.widgetSkin = skin != LuaNil.nil ? SkinResolver.resolveStyle(skin) : null;
		return this.widgetSkin;
	}

	/** The widget's focus skin, resolved from its focus skin attribute. */
	public SkinStyle getFocusSkin() {
		Object skin = super.getTable(ATTR_WIDGET_FOCUS_SKIN);
		return skin != LuaNil.nil ? SkinResolver.resolveStyle(skin) : null;
	}

	/** A copy of a skin (a new skin when there is none), to change without touching the shared one. */
	protected SkinStyle getClonedSkin(SkinStyle skin) {
		return skin != null ? new SkinStyle(skin) : new SkinStyle();
	}

	/** A copy of the skin with a background color or gradient table. */
	protected SkinStyle getSkin(Object background) {
		SkinStyle skin = this.getClonedSkin(this.getSkin());
		int[] colors = getGradientBackgroundColors(background);
		if (colors != null) {
			skin.setGradient(null, Math.max(getGradientBackgroundAngle(background), 0), colors,
					getGradientBackgroundColorStops(background));
		} else {
			int color = colorOf(background);
			if (color != -1) {
				skin.setFillColor(color);
			}
		}
		return skin;
	}

	protected SkinStyle getSkin(int[] colors, int angle, float[] colorStops) {
		SkinStyle skin = this.getClonedSkin(this.getSkin());
		if (colors != null) {
			skin.setGradient(null, angle, colors, colorStops);
		}
		return skin;
	}

	/** A copy of the skin with a border color (a color value or a gradient table). */
	protected SkinStyle getGradientBorderSkin(Object borderColor) {
		int[] colors = getGradientBackgroundColors(borderColor);
		if (colors != null) {
			return this.getGradientBorderSkin(colors, getGradientBackgroundAngle(borderColor),
					getGradientBackgroundColorStops(borderColor));
		}
		SkinStyle skin = this.getClonedSkin(this.getSkin());
		int color = colorOf(borderColor);
		if (color != -1) {
			skin.setStrokeColor(color);
		}
		return skin;
	}

	/** A copy of the skin with a gradient border; a stroke takes one color, the first. */
	protected SkinStyle getGradientBorderSkin(int[] colors, int angle, float[] colorStops) {
		SkinStyle skin = this.getClonedSkin(this.getSkin());
		if (colors != null && colors.length > 0) {
			skin.setStrokeColor(colors[0]);
		}
		return skin;
	}

	protected SkinStyle getUpdatedSkinWithBorderWidth(Object width) {
		SkinStyle skin = this.getClonedSkin(this.getSkin());
		if (width instanceof Number) {
			skin.setStrokeWidth(((Number) width).intValue());
		}
		return skin;
	}

	protected SkinStyle getUpdatedSkinWithCornerRadius(Object radius) {
		SkinStyle skin = this.getClonedSkin(this.getSkin());
		if (radius instanceof Number) {
			skin.setCornerRadius(((Number) radius).intValue());
		}
		return skin;
	}

	// Events.

	/** Reads the touch callbacks and listens to the view's touches when the widget has any. */
	protected void setWidgetEvents() {
		// The kinds of widget call this once their view is built and Fz is set.
		this.widgetState = this.Fz;
		Object start = super.getTable(KEY_ON_TOUCH_START);
		Object end = super.getTable(KEY_ON_TOUCH_END);
		this.Rz = start != LuaNil.nil ? start : null;
		this.Jz = end != LuaNil.nil ? end : null;
		boolean touch = this.Rz != null || this.Jz != null || super.getTable(KEY_ON_TOUCH_MOVE) != LuaNil.nil
				|| this.hasDragEvents();
		if (this.Qz != null && touch) {
			this.Qz.setOnTouchListener(new WidgetTouchListener(this));
		}
	}

	public boolean hasDragEvents() {
		return super.getTable(ATTR_WIDGET_DRAG_EVENT) != LuaNil.nil;
	}

	/** Hands a touch of the view to the drag callback as {x, y, action}. */
	public void handleDragEvent(MotionEvent event) {
		Object callback = super.getTable(ATTR_WIDGET_DRAG_EVENT);
		if (!(callback instanceof Function)) {
			return;
		}
		LuaTable details = new LuaTable(0, 3);
		details.setTable("x", (double) event.getX());
		details.setTable("y", (double) event.getY());
		details.setTable("action", (double) event.getActionMasked());
		try {
			((Function) callback).executeAsync(new Object[] {this, details});
		} catch (Exception e) {
			Log.w("LuaWidget", "drag callback of " + this.getID() + " failed", e);
		}
	}

	/** Reports the widget as touched while the UI is being recorded. */
	public void sendEvent() {
		this.reportUIEvent("Touch", "Select_" + this.getType());
	}

	/** Records a UI event of the widget (automation and metrics read the log). */
	public void reportUIEvent(String eventType, String detail) {
		Object id = super.getTable(ATTR_WIDGET_ID);
		Log.i("LuaWidget", eventType + " " + (id != LuaNil.nil ? id : "") + " " + detail);
	}

	// Swipes.

	/** Resets the swipe of the previous widget when another one starts; returns the current one. */
	public static LuaWidget jv(LuaWidget current, LuaWidget previous) {
		if (previous != null && previous != current) {
			previous.resetSwipeMove();
		}
		return current;
	}

	/** Puts a swiped view back in place. */
	public void resetSwipeMove() {
		this.zz = null;
		if (this.Qz != null) {
			this.Qz.setTranslationX(0.0F);
		}
	}

	/** Records, on a template root, a child widget whose swipe is to be reset later. */
	public void tVz(LuaWidget swiped) {
		if (this instanceof GestureWidget) {
			((GestureWidget) this).addSwipeWidget(swiped);
		}
	}

	// Animations.

	public WidgetLayoutHelper getAnimationObject() {
		return this.animationObject;
	}

	public void setAnimation(Object animation, Object config, Object callbacks) {
		this.setAnimation(animation, config, callbacks, true);
	}

	/**
	 * Keeps an animation definition with its config and callbacks, and makes the animator that
	 * plays it: flex properties in flex parents, view animations otherwise.
	 */
	public void setAnimation(Object animation, Object config, Object callbacks, boolean start) {
		this.animationDefinition = animation;
		this.animationConfig = config == null ? LuaNil.nil : config;
		this.animationCallbacks = callbacks == null ? LuaNil.nil : callbacks;
		if (this.animationObject == null) {
			this.animationObject = this.isParentTypeFlex() ? new CSSObjectAnimator(this) : new CssViewAnimator(this);
		}
		if (start && this.Fz == KONY_WIDGET_RESTORE) {
			this.animationObject.onAnimationToggle(false);
		}
	}

	/** Prepares the animator for the stored animation, paused. */
	public void applyAnimationButDontStart() {
		if (this.animationObject == null && this.animationDefinition != null) {
			this.setAnimation(this.animationDefinition, this.animationConfig, this.animationCallbacks, false);
		}
		if (this.animationObject != null) {
			this.animationObject.onAnimationToggle(true);
		}
	}

	/** Whether the stored animation changes the property of the given animator code. */
	public boolean isAnimated(int property) {
		String key;
		switch (property) {
			case 27: key = ATTR_WIDGET_OPACITY; break;
			case 28: key = ATTR_WIDGET_ZINDEX; break;
			case 29: key = ATTR_WIDGET_BACKGROUND_COLOR; break;
			case 30: key = ATTR_WIDGET_ANCHOR_POINT; break;
			case 31: key = ATTR_WIDGET_GRADIENT_BORDER; break;
			case 32: key = ATTR_WIDGET_BORDER_WIDTH; break;
			case 33: key = ATTR_WIDGET_BORDER_COLOR; break;
			case 34: key = ATTR_WIDGET_CORNER_RADIUS; break;
			default: key = null;
		}
		if (key == null || !(this.animationDefinition instanceof LuaTable)) {
			return false;
		}
		Hashtable steps = ((LuaTable) this.animationDefinition).map;
		for (Object step : steps.values()) {
			if (step instanceof LuaTable && ((LuaTable) step).map.containsKey(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Plays a widget animation table now: a fade of the view over its duration (seconds) after its
	 * delay, reporting to the listener and the table's callbacks.
	 */
	public void setAnimationNow(LuaTable animation, AnimationListener listener) {
		View view = this.Qz;
		if (view == null || animation == null) {
			if (listener != null) {
				listener.onAnimationEnd();
			}
			return;
		}
		Object duration = animation.getTable(ATTR_WIDGET_ANIMATION_DURATION);
		Object delay = animation.getTable(ATTR_WIDGET_ANIM_DELAY);
		long durationMs = duration instanceof Number ? (long) (((Number) duration).doubleValue() * 1000) : 250L;
		long delayMs = delay instanceof Number ? (long) (((Number) delay).doubleValue() * 1000) : 0L;
		float alpha = this.getOpacity();
		view.setAlpha(0.0F);
		view.animate().alpha(alpha).setDuration(durationMs).setStartDelay(delayMs)
				.setListener(new WidgetAnimationListener(this, listener, animation)).start();
	}

	/** The stored animation has ended: the animator is kept, the definition is done. */
	public void onWidgetAnimationEnd() {
		this.animationDefinition = null;
	}

	/** Stops the animations of the view; with removeFromParent the view leaves its parent too. */
	public void cleanAnimations(boolean removeFromParent) {
		View view = this.Qz;
		this.animationObject = null;
		this.animationDefinition = null;
		if (view == null) {
			return;
		}
		view.animate().cancel();
		view.clearAnimation();
		if (removeFromParent && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	// Gradients. A gradient is a table {colors, colorStops, angle} or, from a skin,
	// {colors, colorStops, gradientType, angle}; colors are color strings or ints, stops are
	// percentages (0-100) or fractions.

	/** The colors of a gradient table, or null when the value holds none. */
	public static int[] getGradientBackgroundColors(Object value) {
		if (!(value instanceof LuaTable)) {
			return null;
		}
		return getGradientBackgroundColorsFromConstant(((LuaTable) value).map.get(GRADIENT_COLORS));
	}

	/** The color stops of a gradient table as fractions, or null when the value holds none. */
	public static float[] getGradientBackgroundColorStops(Object value) {
		if (!(value instanceof LuaTable)) {
			return null;
		}
		return getGradientBackgroundColorStopsFromConstant(((LuaTable) value).map.get(GRADIENT_COLOR_STOPS));
	}

	/** The angle of a gradient table in degrees, or -1 when it gives none. */
	public static int getGradientBackgroundAngle(Object value) {
		if (!(value instanceof LuaTable)) {
			return -1;
		}
		Hashtable map = ((LuaTable) value).map;
		Object angle = map.get(GRADIENT_ANGLE);
		if (angle instanceof Number) {
			return ((Number) angle).intValue();
		}
		if (map.containsKey(GRADIENT_TYPE)) {
			return SkinUtil.getGradientAngleFromTable((LuaTable) value);
		}
		return -1;
	}

	/** Colors from a list: a LuaTable, a List, an int[] or a comma-separated string. */
	public static int[] getGradientBackgroundColorsFromConstant(Object value) {
		if (value instanceof int[]) {
			return (int[]) value;
		}
		Object[] items = listItems(value);
		if (items == null || items.length == 0) {
			return null;
		}
		int[] colors = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			Object item = items[i];
			if (item instanceof Number) {
				colors[i] = ((Number) item).intValue();
			} else if (item != null && item != LuaNil.nil) {
				int color = SkinUtil.getColorValue(item.toString().trim());
				if (color == -1) {
					return null;
				}
				colors[i] = color;
			} else {
				return null;
			}
		}
		return colors;
	}

	/** Color stops from a list, as fractions from 0 to 1; percentages are scaled down. */
	public static float[] getGradientBackgroundColorStopsFromConstant(Object value) {
		if (value instanceof float[]) {
			return (float[]) value;
		}
		Object[] items = listItems(value);
		if (items == null || items.length == 0) {
			return null;
		}
		float[] stops = new float[items.length];
		boolean percentages = false;
		for (int i = 0; i < items.length; i++) {
			Object item = items[i];
			try {
				stops[i] = item instanceof Number ? ((Number) item).floatValue() : Float.parseFloat(item.toString().trim());
			} catch (RuntimeException e) {
				return null;
			}
			if (stops[i] > 1.0F) {
				percentages = true;
			}
		}
		if (percentages) {
			for (int i = 0; i < stops.length; i++) {
				stops[i] /= 100.0F;
			}
		}
		return stops;
	}

	private static Object[] listItems(Object value) {
		if (value instanceof LuaTable) {
			LuaTable table = (LuaTable) value;
			return table.list.toArray();
		}
		if (value instanceof List) {
			return ((List) value).toArray();
		}
		if (value instanceof Object[]) {
			return (Object[]) value;
		}
		if (value instanceof org.json.JSONArray) {
			org.json.JSONArray array = (org.json.JSONArray) value;
			Object[] items = new Object[array.length()];
			for (int i = 0; i < items.length; i++) {
				items[i] = array.opt(i);
			}
			return items;
		}
		if (value instanceof String && ((String) value).length() > 0) {
			return ((String) value).split(",");
		}
		return null;
	}
}
