package melvoRix.bridge;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The flex container (kony.ui.FlexContainer) and, when its table gives a scroll direction, the
 * flex scroll container: a container whose children are laid out by a {@link FlexLayout}. A
 * scroll container wraps that layout in a {@link FlexScrollView} (and a pull/push view when it
 * has scrolling events); {@link #Jz} is the outermost of these views, the one handed to the
 * parent.
 */
public class FlexWidget extends GestureWidget implements StateStore, ScrollEventListener {

	/** Key of the scroll container's pull/push and edge callbacks table. */
	public static final String CALLBACKS_KEY = "callbacks";
	/** Keys of the callbacks in that table, by the StateCallbacks method that raises them. */
	public static final String ON_START_KEY = "onStart";
	public static final String ON_STOP_KEY = "onStop";
	public static final String ON_DESTROY_KEY = "onDestroy";
	public static final String ON_PAUSE_KEY = "onPause";
	/** Key of the click callback. */
	public static final String CLICK_EVENT = "clickEvent";
	/** State key under which the scroll view reports its content offset {x, y}. */
	public static final String STATE_CONTENT_OFFSET = "contentOffset";
	/** Scroll events raised by the scroll view. */
	public static final int EVENT_SCROLL_START = 1;
	public static final int EVENT_SCROLLING = 2;
	public static final int EVENT_TOUCH_RELEASED = 3;
	public static final int SCROLL_END_EVENT = 4;

	/** Other keys of the container's table. */
	static final String KEY_LAYOUT_TYPE = "layoutType";
	static final String KEY_SCROLL_DIRECTION = "scrollDirection";
	static final String KEY_ENABLE_SCROLLING = "enableScrolling";
	static final String KEY_CLIP_BOUNDS = "clipBounds";
	static final String KEY_ANIM_INTERVAL = "animInterval";
	static final String KEY_SCROLL_WIDGET_POSITION = "scrollWidgetPosition";
	static final String KEY_X = "x";
	static final String KEY_Y = "y";

	/** Layout types (kony.flex.*); the free form is the default. */
	static final int FREE_FORM = 1;
	/** Scroll directions of a scroll container; SCROLL_NONE keeps the scroll view but stops it. */
	static final int SCROLL_NONE = 4;

	/** Deferred scroll requests, applied by restoreState once the views exist. */
	static final int SCROLL_TO_BEGINNING = 1;
	static final int SCROLL_TO_END = 2;
	static final int SCROLL_TO_OFFSET = 3;
	static final int SCROLL_TO_WIDGET = 4;

	/** The view whose enabled state gates the touches: the flex layout, or the scroll view around it. */
	static final int HOST_LAYOUT = 0;
	static final int HOST_SCROLL = 1;

	/** The flex layout that holds the children's views. */
	public FlexLayout container;
	/** The view handed to the parent: the layout, or its scroll (or pull/push) view. */
	public ViewGroup Jz;
	/** Whom the posted restore tasks call; the container restores itself. */
	final FlexWidget restoreTask = this;
	/** Runs once the views of removed children have gone. */
	final MessageQueue.IdleHandler idleHandler = new IdleQueueHandler(this);
	/** The component (user widget) this container is the root of, when it is one. */
	public UserWidget componentReference;

	/** The widget is an app-level widget, shared by the forms. */
	private boolean isFromAppLevelWidget;
	/** Counts the builds of the views, so listeners of views built before are told apart. */
	private int viewGeneration;
	/** The last scroll request, kept until the views exist to take it. */
	private Object pendingScroll;
	private int pendingScrollMode;

	public FlexWidget(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
		super(basicConfig, (Hashtable) null);
		super.init(basicConfig, layoutConfig, platformConfig);
		Object type = super.getTable(KEY_LAYOUT_TYPE);
		this.layoutType = type instanceof Number ? ((Number) type).intValue() : FREE_FORM;
		// The children read the parent's layout type to lay themselves out as flex children.
		super.setTable(KEY_LAYOUT_TYPE, (double) this.layoutType);
	}

	/** A copy of the container's table, without children or views (createChildView adds them). */
	public FlexWidget(FlexWidget source) {
		super((LuaTable) null, source.map);
		this.copyProperties(source);
		this.isFromAppLevelWidget = source.isFromAppLevelWidget;
		this.enabled = source.enabled;
	}

	// ----- accessors of the listeners and tasks -----

	/** Whether a push callback is set (the pull/push view asks before it lets the user push). */
	static boolean isPaused(FlexWidget widget) {
		return widget.hasScrollingEvent(ON_START_KEY);
	}

	/** Whether a callback for reaching the beginning is set. */
	static boolean isActive(FlexWidget widget) {
		return widget.hasScrollingEvent(ON_STOP_KEY);
	}

	/** Whether a pull callback is set. */
	static boolean isReady(FlexWidget widget) {
		return widget.hasScrollingEvent(ON_PAUSE_KEY);
	}

	/** Whether a callback for reaching the end is set. */
	static boolean isLoaded(FlexWidget widget) {
		return widget.hasScrollingEvent(ON_DESTROY_KEY);
	}

	/** Whether a touch listener set on the views of the given build and host still serves. */
	static boolean shouldHandleTouch(FlexWidget widget, int generation, int host) {
		if (widget.Fz != KONY_WIDGET_RESTORE || widget.viewGeneration != generation || !widget.enabled) {
			return false;
		}
		View view = host == HOST_SCROLL ? widget.Jz : widget.container;
		return view != null && view.isEnabled();
	}

	/**
	 * The same for a template copy shown in a row: it takes touches only when its template
	 * registered touch handling.
	 */
	static boolean isTouchable(FlexWidget widget, int generation, int host) {
		if (!shouldHandleTouch(widget, generation, host)) {
			return false;
		}
		Boolean[] flags = widget.hasTemplateTouch_Dolayout_Registered;
		return flags == null || flags.length < 2 || Boolean.TRUE.equals(flags[1]);
	}

	/** Applies a scroll request now that the views exist. */
	static void restoreState(FlexWidget widget, Object data, int mode) {
		widget.applyScroll(data, mode);
	}

	/** The callback stored under the given key, or LuaNil.nil. */
	static Object getEventHandler(FlexWidget widget, String key) {
		return widget.getTable(key);
	}

	private boolean hasScrollingEvent(String key) {
		Object events = this.getTable(CALLBACKS_KEY);
		return events instanceof LuaTable && ((LuaTable) events).getTable(key) != LuaNil.nil;
	}

	private static boolean onMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	// ----- the container -----

	private boolean isScrollContainer() {
		return super.getTable(KEY_SCROLL_DIRECTION) instanceof Number;
	}

	private int getScrollDirection() {
		Object direction = super.getTable(KEY_SCROLL_DIRECTION);
		return direction instanceof Number ? ((Number) direction).intValue() : SCROLL_NONE;
	}

	public void setIsFromAppLevelWidget(boolean fromAppLevel) {
		this.isFromAppLevelWidget = fromAppLevel;
	}

	public boolean hasOnClick() {
		return getEventHandler(this, CLICK_EVENT) != LuaNil.nil;
	}

	public boolean hasOnTouch() {
		return super.getTable("onTouchStart") != LuaNil.nil || super.getTable("onTouchMove") != LuaNil.nil
				|| super.getTable("onTouchEnd") != LuaNil.nil;
	}

	/** Whether the container answers clicks (the automation records its id). */
	public boolean isTracked() {
		return this.hasOnClick();
	}

	/** Whether the container answers touches or gestures of its own. */
	public boolean isExposed() {
		return this.hasOnTouch() || this.tapDetectors.size() > 0 || this.scaleHandlers.size() > 0;
	}

	/** The children, the container's own list. */
	public ArrayList<LuaWidget> getFlexChildren() {
		return this.childWidgets;
	}

	/** Builds the views the first time and after each backup. */
	@Override
	public View getWidget() {
		if (this.Fz == KONY_WIDGET_RESTORE && this.Jz != null) {
			return this.Jz;
		}
		KonyMain context = KonyMain.getActivityContext();
		if (context == null) {
			return null;
		}
		this.viewGeneration++;
		FlexLayout layout = new FlexLayout(context);
		this.container = layout;
		this.Xz = layout;
		layout.setLayoutMode(this.layoutType);
		layout.setScaleUnit(this.getDefaultUnitSize());
		if (this.isParentTypeFlex()) {
			this.setFlexLayoutParams();
		}
		layout.setFlexParams(this.flexParams != null ? this.flexParams
				: new FlexLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Object clip = super.getTable(KEY_CLIP_BOUNDS);
		if (clip instanceof Boolean) {
			layout.setClipChildrenFlag((Boolean) clip);
		}
		SkinStyle skin = this.getSkin();
		if (skin != null) {
			layout.setNormalSkin(skin);
		}
		int host = HOST_LAYOUT;
		if (this.isScrollContainer()) {
			layout.setNativeMode(true);
			layout.setFlexMode(this.getScrollDirection());
			Object scrolling = super.getTable(KEY_ENABLE_SCROLLING);
			if (scrolling instanceof Boolean) {
				layout.setScrollingEnabled((Boolean) scrolling);
			}
			if (super.getTable(CALLBACKS_KEY) instanceof LuaTable) {
				layout.setBehaviorListener(new WidgetEventHandler(this));
			}
			layout.setLayoutHelper(true, new WidgetScrollRaiser(this));
			layout.setRenderer(this);
			layout.scrollCallback = this;
			this.Jz = layout.getParentContainer();
			host = HOST_SCROLL;
		} else {
			this.Jz = layout;
		}
		// Reads the touch callbacks while Qz is unset, so that the generic touch listener stays off
		// the views: the layout gets the container's own one below.
		this.Qz = null;
		this.Fz = KONY_WIDGET_RESTORE;
		this.setWidgetEvents();
		this.Qz = this.Jz;
		for (int i = 0; i < this.childWidgets.size(); i++) {
			this.addChildView(this.childWidgets.get(i), -1);
		}
		if (this.hasOnClick()) {
			layout.setOnClickListener(new FlexContainerClickListener(this));
		}
		if (this.Uz != null) {
			layout.setOnTouchListener(new TouchHandler(this, this.viewGeneration, host));
		} else {
			layout.setOnTouchListener(new WidgetTouchListener3(this, this.viewGeneration, host));
		}
		if (this.hasDragEvents()) {
			layout.addTouchListener(new DragEventForwarder5(this));
		}
		Object visible = super.getTable(ATTR_WIDGET_ISVISIBLE);
		if (visible instanceof Boolean) {
			this.applyVisibility((Boolean) visible);
		}
		Object enable = super.getTable(ATTR_WIDGET_ENABLE);
		if (enable instanceof Boolean) {
			this.Jz.setEnabled((Boolean) enable);
		}
		this.DAz();
		this.setWidgetID(this.Jz);
		if (host == HOST_SCROLL && this.pendingScroll != null) {
			// The scroll needs the content laid out first.
			this.Jz.post(new WidgetRestoreTask5(this, this.pendingScroll, this.pendingScrollMode));
		}
		return this.Jz;
	}

	/** Puts a child's view into the layout at the index (-1 appends). */
	private void addChildView(LuaWidget child, int index) {
		if (this.container == null) {
			return;
		}
		child.setParent(this);
		View view = child.getWidget();
		if (view == null) {
			return;
		}
		if (view.getParent() instanceof ViewGroup && view.getParent() != this.container) {
			((ViewGroup) view.getParent()).removeView(view);
		} else if (view.getParent() == this.container) {
			return;
		}
		child.setFlexLayoutParams();
		ViewGroup.LayoutParams params = child.flexParams != null ? child.flexParams
				: new FlexLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (index < 0) {
			this.container.addViewWithParams(view, params);
		} else {
			this.container.insertView(view, index, params);
		}
	}

	/** Re-applies the container's stored attributes to its views. */
	void restore() {
		FlexLayout layout = this.container;
		if (layout == null) {
			return;
		}
		layout.setLayoutMode(this.layoutType);
		layout.setScaleUnit(this.getDefaultUnitSize());
		if (this.isScrollContainer()) {
			layout.setFlexMode(this.getScrollDirection());
		}
		SkinStyle skin = this.getSkin();
		layout.setNormalSkin(skin);
		layout.refreshStyles();
		layout.forceLayout();
		layout.requestLayout();
	}

	/**
	 * Gives a child its view in the layout at the index; a widget given as payload is the child
	 * it replaces, whose view leaves first.
	 */
	public void restoreWidget(LuaWidget widget, Object payload, int index) {
		if (this.container == null) {
			return;
		}
		if (payload instanceof LuaWidget && payload != widget) {
			LuaWidget replaced = (LuaWidget) payload;
			View old = replaced.Qz;
			if (old != null && old.getParent() == this.container) {
				this.container.detachView(old);
			}
			if (replaced.getParent() == this && !this.childWidgets.contains(replaced)) {
				replaced.setParent(null);
			}
			replaced.cleanup();
		}
		this.addChildView(widget, Math.min(index, this.container.getChildCount()));
		this.container.forceLayout();
		this.container.requestLayout();
	}

	// ----- children -----

	/** add and addAll: the widgets after the container itself, one by one or in a list. */
	public void addWidgets(Object[] inputs) {
		for (int i = 1; i < inputs.length; i++) {
			Object item = inputs[i];
			if (item instanceof LuaWidget) {
				this.addAt(item, this.childWidgets.size());
			} else if (item instanceof LuaTable) {
				Object[] widgets = ((LuaTable) item).list.toArray();
				for (Object widget : widgets) {
					if (widget instanceof LuaWidget) {
						this.addAt(widget, this.childWidgets.size());
					}
				}
			}
		}
	}

	/** Adds a widget at the index (clamped to the children); a widget already here moves. */
	public void addAt(Object widget, int index) {
		if (!(widget instanceof LuaWidget)) {
			return;
		}
		LuaWidget child = (LuaWidget) widget;
		synchronized (this) {
			LuaWidget parent = child.getParent();
			if (parent != null && parent != this) {
				child.removeFromParent();
			}
			this.childWidgets.remove(child);
			int at = Math.max(0, Math.min(index, this.childWidgets.size()));
			this.childWidgets.add(at, child);
			child.setParent(this);
			if (this.Fz == KONY_WIDGET_RESTORE) {
				KonyMain.yb(new WidgetRestoreTask8(this, child, null, at));
			}
		}
	}

	/** Removes a widget; the configuration (an animation of the removal) goes with it. */
	public void remove(Object widget, Object config) {
		this.detachWidget(widget, config);
		if (widget instanceof LuaWidget) {
			LuaWidget child = (LuaWidget) widget;
			if (child.getParent() == this && !this.childWidgets.contains(child)) {
				child.setParent(null);
			}
		}
	}

	/** Removes the child at the index; returns it. */
	public Object[] removeAt(int index) {
		LuaWidget child;
		synchronized (this) {
			if (index < 0 || index >= this.childWidgets.size()) {
				return null;
			}
			child = this.childWidgets.get(index);
		}
		this.remove(child, null);
		return new Object[] {child};
	}

	/** The children as a script list. */
	public Object[] getWidgets() {
		LuaTable widgets = new LuaTable(this.childWidgets.size(), 0);
		for (int i = 0; i < this.childWidgets.size(); i++) {
			widgets.add(this.childWidgets.get(i));
		}
		return new Object[] {widgets};
	}

	/** Puts a widget in place of the child at the index; returns the child replaced. */
	public Object[] replaceAt(Object widget, int index) {
		if (!(widget instanceof LuaWidget)) {
			return null;
		}
		LuaWidget child = (LuaWidget) widget;
		LuaWidget replaced;
		synchronized (this) {
			if (index < 0 || index >= this.childWidgets.size()) {
				return null;
			}
			replaced = this.childWidgets.get(index);
			if (replaced == child) {
				return new Object[] {replaced};
			}
			LuaWidget parent = child.getParent();
			if (parent != null && parent != this) {
				child.removeFromParent();
			}
			this.childWidgets.remove(child);
			index = Math.min(index, this.childWidgets.size() - 1);
			this.childWidgets.set(index, child);
			child.setParent(this);
			replaced.setTable(ATTR_WIDGET_PARENT, LuaNil.nil);
			if (this.Fz == KONY_WIDGET_RESTORE) {
				KonyMain.yb(new WidgetRestoreTask8(this, child, replaced, index));
			} else {
				replaced.setParent(null);
			}
		}
		return new Object[] {replaced};
	}

	/** Removes every child; their views go on the main thread. */
	public void removeAll() {
		ArrayList<LuaWidget> removed;
		synchronized (this) {
			removed = new ArrayList<>(this.childWidgets);
			this.childWidgets.clear();
		}
		if (this.Fz == KONY_WIDGET_RESTORE && this.container != null) {
			KonyMain.yb(new FlexChildRemover(this, removed));
		} else {
			for (LuaWidget child : removed) {
				if (child.getParent() == this) {
					child.setParent(null);
				}
			}
		}
	}

	/** Drops the children (the component is being emptied). */
	public void clear() {
		this.removeAll();
	}

	@Override
	protected boolean removeWidget(Object widget) {
		return this.childWidgets.remove(widget);
	}

	/** The main-thread half of detachWidget: the removed child's view leaves the layout. */
	@Override
	protected void applyWidgetParams(Object target, Object value) {
		if (!(target instanceof LuaWidget) || this.container == null) {
			return;
		}
		LuaWidget child = (LuaWidget) target;
		View view = child.Qz;
		if (view != null && view.getParent() == this.container) {
			this.container.detachView(view);
		}
		if (!this.childWidgets.contains(child)) {
			child.updateHeightChangeListener(null);
			child.cleanup();
		}
		this.container.forceLayout();
		this.container.requestLayout();
	}

	@Override
	public LuaWidget getChildWidget(String id) {
		if (id == null) {
			return null;
		}
		for (LuaWidget child : this.childWidgets) {
			if (child != null && id.equals(child.getID())) {
				return child;
			}
		}
		for (LuaWidget child : this.childWidgets) {
			if (child instanceof GestureWidget) {
				LuaWidget found = child.getChildWidget(id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	public ArrayList<LuaWidget> getChildWidgets() {
		return this.childWidgets;
	}

	// ----- copies for templates -----

	/**
	 * A copy of the container and its children for a row, page or clone of the given host; with
	 * lazy set the views are built when first asked for, otherwise at once.
	 */
	@Override
	public LuaWidget createChildView(LuaWidget host, boolean lazy) {
		FlexWidget copy = new FlexWidget(this);
		copy.Uz = copy;
		copy.hasTemplateTouch_Dolayout_Registered = this.hasTemplateTouch_Dolayout_Registered;
		copy.setPayload(this.getPayload());
		for (int i = 0; i < this.childWidgets.size(); i++) {
			LuaWidget child = this.childWidgets.get(i);
			LuaWidget childCopy;
			if (child instanceof GestureWidget) {
				childCopy = ((GestureWidget) child).createChildView(host, lazy);
			} else if (child instanceof UserWidget) {
				childCopy = ((UserWidget) child).cloneWidget(host);
			} else {
				childCopy = child.createClone();
			}
			if (childCopy == null) {
				continue;
			}
			childCopy.Zz = child.Zz;
			setTemplateRoot(childCopy, copy);
			copy.childWidgets.add(childCopy);
			childCopy.setParent(copy);
			Object id = child.getTable(ATTR_WIDGET_ID);
			if (id instanceof String) {
				copy.setTable(id, childCopy);
			}
		}
		if (!lazy) {
			copy.getWidget();
		}
		return copy;
	}

	/** The copy's widgets build their event tables with the copy as the template root. */
	private static void setTemplateRoot(LuaWidget widget, GestureWidget root) {
		widget.Uz = root;
		if (widget instanceof GestureWidget) {
			ArrayList<LuaWidget> children = ((GestureWidget) widget).childWidgets;
			for (int i = 0; i < children.size(); i++) {
				setTemplateRoot(children.get(i), root);
			}
		}
	}

	@Override
	public LuaWidget createClone() {
		return this.createChildView(this.Kz, true);
	}

	/** The copy of this template that a row or page of the host shows. */
	@Override
	public LuaWidget wrapWidget(LuaWidget host) {
		return this.createChildView(host, true);
	}

	// ----- scrolling -----

	public void scrollToBeginning(int position) {
		this.requestScroll(position, SCROLL_TO_BEGINNING);
	}

	public void scrollToEnd(int position) {
		this.requestScroll(position, SCROLL_TO_END);
	}

	/** Scrolls so that the widget shows; animate is a Boolean (nil animates). */
	public void scrollToWidget(Object widget, Object animate) {
		if (widget instanceof LuaWidget) {
			this.requestScroll(new Object[] {widget, !Boolean.FALSE.equals(animate)}, SCROLL_TO_WIDGET);
		}
	}

	/** Scrolls the content to an offset {x, y} ("10dp", "5%", numbers in the default unit). */
	public void setContentOffset(Object offset, Object animate) {
		if (offset instanceof LuaTable) {
			this.requestScroll(new Object[] {offset, !Boolean.FALSE.equals(animate)}, SCROLL_TO_OFFSET);
		}
	}

	/** Scrolls the container so that the child's view shows. */
	public void scrollIntoView(Object widget, boolean animate) {
		if (widget instanceof LuaWidget && this.container != null) {
			View view = ((LuaWidget) widget).getWidget();
			if (view != null) {
				this.container.scrollToFocusedView(view, animate);
			}
		}
	}

	private void requestScroll(Object data, int mode) {
		this.pendingScroll = data;
		this.pendingScrollMode = mode;
		if (this.Fz == KONY_WIDGET_RESTORE) {
			KonyMain.yb(new WidgetRestoreTask5(this, data, mode));
		}
	}

	private void applyScroll(Object data, int mode) {
		FlexLayout layout = this.container;
		if (layout == null) {
			return;
		}
		this.pendingScroll = null;
		switch (mode) {
			case SCROLL_TO_BEGINNING:
				layout.scrollToStart(((Number) data).intValue());
				break;
			case SCROLL_TO_END:
				layout.scrollToEnd(((Number) data).intValue());
				break;
			case SCROLL_TO_OFFSET: {
				Object[] request = (Object[]) data;
				LuaTable offset = (LuaTable) request[0];
				long x = SizeUnits.parseSize(offset.getTable(KEY_X));
				long y = SizeUnits.parseSize(offset.getTable(KEY_Y));
				layout.animateTo(x, y, (Boolean) request[1]);
				break;
			}
			case SCROLL_TO_WIDGET: {
				Object[] request = (Object[]) data;
				this.scrollIntoView(request[0], (Boolean) request[1]);
				break;
			}
			default:
				break;
		}
	}

	// ----- the scroll view's reports -----

	/** The scroll view keeps its content offset in the container's table; the content's measured size stays the layout's. */
	@Override
	public Object getState(String key) {
		return super.getTable(key);
	}

	@Override
	public void updateState(String key, Object value) {
		if (STATE_CONTENT_OFFSET.equals(key)) {
			super.setTable(key, value);
		}
	}

	/** The scroll view tracks the touch and the scrolling itself; the container only hears the events. */
	@Override
	public void setTouchDown(boolean touchDown) {
	}

	@Override
	public void setScrolling(boolean scrolling) {
	}

	/** A scroll event runs the container's callback under the segment's key for that event. */
	@Override
	public void raiseEvent(int event) {
		Object callback = getEventHandler(this, event == EVENT_SCROLL_START ? RecyclerSegUI.onScrollStartKey
				: event == EVENT_SCROLLING ? RecyclerSegUI.ON_SCROLLING_KEY
				: event == EVENT_TOUCH_RELEASED ? RecyclerSegUI.onScrollTouchReleasedKey : RecyclerSegUI.ON_SCROLL_END);
		if (callback != LuaNil.nil) {
			Message message = Message.obtain();
			message.what = 1;
			message.obj = callback;
			Bundle bundle = new Bundle(1);
			bundle.putSerializable("key0", this);
			message.setData(bundle);
			KonyMain.uz().sendMessage(message);
		}
	}

	/** Reports where a child now is on screen, through its location callback. */
	public void raiseWidgetScrollLocationOnScreen(LuaWidget widget) {
		if (widget == null || widget.Fz != KONY_WIDGET_RESTORE) {
			return;
		}
		if (widget instanceof FlexWidget && !((FlexWidget) widget).isScrollContainer()) {
			FlexWidget flex = (FlexWidget) widget;
			for (int i = 0; i < flex.childWidgets.size(); i++) {
				flex.raiseWidgetScrollLocationOnScreen(flex.childWidgets.get(i));
			}
		}
		Object callback = widget.getTable(KEY_SCROLL_WIDGET_POSITION);
		View view = widget.Qz;
		if (!(callback instanceof Function) || view == null) {
			return;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		Message message = Message.obtain();
		message.what = 1;
		message.obj = callback;
		Bundle bundle = new Bundle(3);
		bundle.putSerializable("key0", widget);
		bundle.putDouble("key1", location[0]);
		bundle.putDouble("key2", location[1]);
		message.setData(bundle);
		KonyMain.getActContext();
		KonyMain.uz().sendMessage(message);
	}

	// ----- layout -----

	public void setDefaultUnit(Object unit) {
		super.setTable(DEFAULT_UNIT_SIZE_KEY, unit == null ? LuaNil.nil : unit);
		if (this.Fz == KONY_WIDGET_RESTORE) {
			KonyMain.yb(new WidgetRestoreTask6(this));
		}
	}

	/** Lays the container out again. */
	public void forceLayout() {
		if (this.Fz == KONY_WIDGET_RESTORE && this.Jz != null) {
			if (this.container != null) {
				this.container.forceLayout();
			}
			KonyMain.yb(new RestoreLayoutTask(this));
		}
	}

	public void refresh() {
		if (this.Fz == KONY_WIDGET_RESTORE) {
			KonyMain.yb(new WidgetRestoreTask6(this));
		}
	}

	/** Sets a property of the container and applies it to the views. */
	public void setProperty(Object key, Object value) {
		this.setTable(key, value);
	}

	@Override
	public void setTable(Object key, Object value) {
		super.setTable(key, value);
		if (key instanceof String) {
			this.VAz(key, value);
		}
	}

	@Override
	protected void kAz(Object key, Object value) {
		String name = key instanceof String ? ((String) key).intern() : null;
		FlexLayout layout = this.container;
		if (name == null || layout == null) {
			return;
		}
		if (name == ATTR_WIDGET_ISVISIBLE) {
			if (value instanceof Boolean) {
				this.applyVisibility((Boolean) value);
			}
		} else if (name == ATTR_WIDGET_SKIN) {
			layout.setNormalSkin(this.getSkin());
			layout.refreshStyles();
		} else if (name == KEY_CLIP_BOUNDS) {
			if (value instanceof Boolean) {
				layout.setClipChildrenFlag((Boolean) value);
			}
		} else if (name == KEY_ENABLE_SCROLLING) {
			if (value instanceof Boolean) {
				layout.setScrollingEnabled((Boolean) value);
			}
		} else if (name == KEY_SCROLL_DIRECTION) {
			if (value instanceof Number) {
				layout.setFlexMode(((Number) value).intValue());
			}
		} else if (name == KEY_LAYOUT_TYPE) {
			if (value instanceof Number) {
				this.layoutType = ((Number) value).intValue();
				layout.setLayoutMode(this.layoutType);
				layout.forceLayout();
				layout.requestLayout();
			}
		} else if (name == DEFAULT_UNIT_SIZE_KEY) {
			layout.setScaleUnit(this.getDefaultUnitSize());
			layout.forceLayout();
			layout.requestLayout();
		} else {
			super.kAz(key, value);
		}
	}

	@Override
	public void setVisibility(boolean visible) {
		this.setTable(ATTR_WIDGET_ISVISIBLE, visible);
	}

	/** Sets the visibility, fading the view over the configuration's animInterval (seconds). */
	@Override
	public void setVisibility(boolean visible, Object config) {
		Object interval = config instanceof LuaTable ? ((LuaTable) config).getTable(KEY_ANIM_INTERVAL) : LuaNil.nil;
		View view = this.Jz;
		if (!(interval instanceof Number) || view == null || this.Fz != KONY_WIDGET_RESTORE || !onMainThread()) {
			this.setVisibility(visible);
			return;
		}
		super.setTable(ATTR_WIDGET_ISVISIBLE, visible);
		long duration = (long) (((Number) interval).doubleValue() * 1000);
		float alpha = this.getOpacity();
		if (visible) {
			view.setAlpha(0.0F);
			this.applyVisibility(true);
			view.animate().alpha(alpha).setDuration(duration).start();
		} else {
			view.animate().alpha(0.0F).setDuration(duration).withEndAction(() -> {
				view.setAlpha(alpha);
				this.applyVisibility(false);
			}).start();
		}
	}

	private void applyVisibility(boolean visible) {
		int visibility = this.lAz(visible);
		if (this.container != null && this.isScrollContainer()) {
			this.container.setVisibilityValue(visibility);
		} else if (this.Jz != null) {
			this.Jz.setVisibility(visibility);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.setTable(ATTR_WIDGET_ENABLE, enabled);
	}

	@Override
	public void setFocus() {
		if (this.Jz != null) {
			KonyMain.yb(this.Jz::requestFocus);
		}
	}

	/** A container has no text of its own. */
	@Override
	public void setFontColor(Object[] colors) {
	}

	/** Follows the height of a child whose height decides the container's (autogrow). */
	@Override
	public void setHeight(int height) {
		View view = this.Jz;
		if (view == null || view.getLayoutParams() == null) {
			return;
		}
		view.getLayoutParams().height = height;
		view.requestLayout();
	}

	@Override
	public void setWidth(int width) {
		View view = this.Jz;
		if (view == null || view.getLayoutParams() == null) {
			return;
		}
		view.getLayoutParams().width = width;
		view.requestLayout();
	}

	@Override
	public void setWeight() {
		if (this.container != null) {
			this.container.setWeight(this.getWeight());
		}
	}

	@Override
	public int getWidth() {
		return this.Jz != null ? this.Jz.getWidth() : 0;
	}

	@Override
	public void handleOrientationChange(int orientation)
			throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
		for (int i = 0; i < this.childWidgets.size(); i++) {
			this.childWidgets.get(i).handleOrientationChange(orientation);
		}
		if (this.container != null) {
			this.container.forceLayout();
			this.container.requestLayout();
		}
	}

	// ----- state -----

	/** Releases the views; an app-level widget, shared by the forms, only leaves its parent. */
	@Override
	public void cleanup() {
		if (this.isFromAppLevelWidget) {
			if (this.Jz != null && this.Jz.getParent() instanceof ViewGroup) {
				((ViewGroup) this.Jz.getParent()).removeView(this.Jz);
			}
			return;
		}
		for (int i = 0; i < this.childWidgets.size(); i++) {
			this.childWidgets.get(i).cleanup();
		}
		if (this.container != null) {
			this.container.removeAllViews();
		}
		this.container = null;
		this.Jz = null;
		super.cleanup();
	}

	/** Frees the layout's drawables, scroll view and listeners, and the views of the children. */
	public void release() {
		if (this.container != null) {
			this.container.release();
		}
		this.cleanup();
	}

	/** Puts back swiped children and forgets scroll requests not yet applied. */
	public void reset() {
		this.resetSwipes();
		this.pendingScroll = null;
	}

	/** Forgets what was read from the template: touch flags and the payload. */
	public void resetState() {
		this.hasTemplateTouch_Dolayout_Registered = null;
		this.setPayload(null);
		this.pendingScroll = null;
	}

	/** Runs a function of the controller of the nearest component above: name, then arguments. */
	public void executeOnParent(Object[] inputs) {
		if (inputs.length < 2 || inputs[1] == null) {
			return;
		}
		String name = inputs[1].toString();
		Object[] args = new Object[inputs.length - 2];
		System.arraycopy(inputs, 2, args, 0, args.length);
		for (LuaWidget parent = this.getParent(); parent != null; parent = parent.getParent()) {
			LuaTable controller = parent.controller;
			if (controller == null) {
				continue;
			}
			Object function = controller.getTable(name);
			if (function instanceof Function) {
				try {
					((Function) function).executeAsync(args);
				} catch (Exception e) {
					Log.w("FlexWidget", "executeOnParent " + name + " failed", e);
				}
				return;
			}
		}
	}

	// ----- LuaWidget -----

	@Override
	public String getType() {
		return this.isScrollContainer() ? "FlexScrollContainer" : "FlexContainer";
	}

	@Override
	public String getID() {
		Object id = super.getTable(ATTR_WIDGET_ID);
		return id instanceof String ? (String) id : null;
	}

	@Override
	public LuaWidget getParent() {
		return this.Kz;
	}

	@Override
	public Hashtable getProperties() {
		return this.map;
	}

	@Override
	public Object getProperty(String name) {
		return super.getTable(name);
	}

	// ----- GestureWidget -----

	@Override
	public void releaseGesture(GestureDetector detector, int fingers) {
		if (this.container != null) {
			this.container.removeGestureDetector(detector, fingers);
		}
	}

	/** A gesture of the container has been recognized: the listener is told, swipes go back. */
	@Override
	public void onGestureEvent(Object[] args, boolean flag) {
		if (flag) {
			this.resetSwipes();
		}
		if (this.callback != null) {
			this.callback.onResult(this);
		}
	}

	@Override
	public void bindScaleGesture(ScaleGestureDetector detector, int fingers) {
		if (this.container != null) {
			this.container.addScaleDetector(detector, fingers);
		}
	}

	@Override
	public void unbindScaleGesture(ScaleGestureDetector detector, int fingers) {
		if (this.container != null) {
			this.container.removeScaleDetector(detector, fingers);
		}
	}

	@Override
	public void bindGesture(GestureDetector detector, int gestureType) {
		if (this.container != null) {
			this.container.addGestureDetector(detector, gestureType);
		}
	}
}
