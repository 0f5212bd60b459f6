package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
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
import java.util.Vector;

/**
 * The form (kony.ui.Form2): a container of widgets shown as one screen through its
 * {@link FormLayout}. The forms are kept by id; the one shown last is the current form, which
 * the window flags, the automation and the bridge code read.
 */
public class WidgetController extends AnimationHelper {

	/** Key of the form's lifecycle callbacks table. */
	public static final String WIDGET_KEY = "lifeCycleCallbacks";
	/** Keys of the callbacks in that table. */
	public static final String PAUSE_KEY = "onStart";
	public static final String ACTIVE_KEY = "onStop";
	public static final String LOADED_KEY = "onDestroy";
	public static final String READY_KEY = "onPause";
	/** Key of the callback told when the form's layout or progress changes. */
	public static final String CALLBACK_KEY = "onProgress";
	/** Key of the callback run before the form is shown. */
	public static final String entryKey = "preShow";
	/** Key of the callback run when the form is ready. */
	public static final String functionField = "postShow";
	/** Key of the form's navigation drawer listeners table. */
	static final String DRAWER_LISTENERS_KEY = "navigationDrawerListeners";

	/** Number of overlay views (blur) the forms hold. */
	public static int overlayCount;
	/** When set, form layouts do not fit the system windows. */
	public static boolean fitsSystemWindowsDisabled;

	private static final Hashtable<String, WidgetController> forms = new Hashtable<>();
	private static WidgetController currentForm;
	private static boolean layoutPassPending;

	/** The kind of form that the back key reads: on kind 9 it waits for the form's own answer (zq). */
	public int Tz;
	/** The form's root view while the form is restored. */
	public FormLayout zb;
	/** Whom the form hands its pending updates to; the form flushes them itself. */
	public final WidgetController target = this;
	/** The progress callback last read by the form's progress listener. */
	public Function url;
	/** The widgets whose location on screen the form reports on scroll. */
	public final Vector<LuaWidget> trackedWidgets = new Vector<>();

	private final Vector<LuaWidget> containerWidgets = new Vector<>();
	private final Vector<LuaWidget> footerWidgets = new Vector<>();
	private Function slideFunction;
	private Function closedFunction;
	private Function openedFunction;
	private Function stateFunction;
	private Function readyFunction;
	private Function progressCallback;
	private Object pendingObject;
	private boolean postToHandler;
	private boolean layoutReported;
	private LuaWidget anchorWidget;
	private float anchorScale = 1.0f;

	public WidgetController(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
		super(basicConfig, null);
		super.init(basicConfig, layoutConfig, platformConfig);
		Object type = super.getTable(FlexWidget.KEY_LAYOUT_TYPE);
		this.layoutType = type instanceof Number ? ((Number) type).intValue() : FlexWidget.FREE_FORM;
		// The children read the form's layout type to lay themselves out as flex children.
		super.setTable(FlexWidget.KEY_LAYOUT_TYPE, (double) this.layoutType);
		register(this);
	}

	// ----- the forms -----

	private static void register(WidgetController form) {
		String id = form.getID();
		if (id != null) {
			forms.put(id, form);
		}
	}

	public static WidgetController current() {
		return currentForm;
	}

	public static WidgetController getCurrent() {
		return currentForm;
	}

	public static WidgetController getInstance() {
		return currentForm;
	}

	/** The form of the given object: a form, a widget on a form, or a form id. */
	public static WidgetController forWidget(Object object) {
		if (object instanceof String) {
			return forms.get(object);
		}
		if (object instanceof LuaWidget) {
			return forWidget((LuaWidget) object);
		}
		return null;
	}

	public static WidgetController forWidget(LuaWidget widget) {
		LuaWidget current = widget;
		while (current != null && !(current instanceof WidgetController)) {
			current = current.getParent();
		}
		return (WidgetController) current;
	}

	/** The form whose view is, or holds, the given view. */
	public static WidgetController findFor(Object view) {
		if (!(view instanceof View)) {
			return null;
		}
		for (WidgetController form : forms.values()) {
			View formView = form.zb;
			for (View v = (View) view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v == formView) {
					return form;
				}
			}
		}
		return null;
	}

	/** The table of the form registered under the given id; an empty table if there is none. */
	public static LuaTable tableFor(String formId) {
		WidgetController form = forms.get(formId);
		return form != null ? form : new LuaTable();
	}

	/** Shows the form registered under the given id. */
	public static void open(String formId) {
		WidgetController form = forms.get(formId);
		if (form != null) {
			form.show();
		}
	}

	/** Shows the given form object. */
	public static void display(Object form) {
		WidgetController controller = forWidget(form);
		if (controller != null) {
			controller.show();
		}
	}

	/** Makes the form registered under the given id the current one. */
	public static void applyFormId(String formId) {
		WidgetController form = forms.get(formId);
		if (form != null) {
			currentForm = form;
		}
	}

	/** Forgets the current form (the runtime starts again). */
	public static void initialize() {
		currentForm = null;
		overlayCount = 0;
		layoutPassPending = false;
	}

	/** Forgets every form. */
	public static void startup() {
		forms.clear();
	}

	/** A form layout has been laid out: the current form's tracked widgets are reported again. */
	public static void onLayoutPass() {
		WidgetController form = currentForm;
		if (form == null || layoutPassPending) {
			return;
		}
		layoutPassPending = true;
		try {
			for (int i = 0; i < form.trackedWidgets.size(); i++) {
				form.raiseWidgetScrollLocationOnScreen(form.trackedWidgets.get(i));
			}
		} finally {
			layoutPassPending = false;
		}
	}

	/**
	 * Ends the animation of a child laid out in the given container: the child's view is laid out
	 * again with the parameters it animated to.
	 */
	public static void finishAnimation(Object widget, Object parent, Object container, Object params) {
		if (!(widget instanceof LuaWidget)) {
			return;
		}
		View view = ((LuaWidget) widget).Qz;
		if (view != null && params instanceof ViewGroup.LayoutParams) {
			view.setLayoutParams((ViewGroup.LayoutParams) params);
		}
		if (container instanceof View) {
			((View) container).requestLayout();
		} else if (parent instanceof LuaWidget && ((LuaWidget) parent).Qz != null) {
			((LuaWidget) parent).Qz.requestLayout();
		}
	}

	/**
	 * Shows this form: it becomes the current form, the activity's content, and its title the
	 * action bar's.
	 */
	public void show() {
		currentForm = this;
		register(this);
		KonyMain.Vo = this;
		KonyMain activity = KonyMain.getActContext();
		if (activity != null && this.getWidget() != null) {
			activity.xb(this, false);
			Object title = super.getTable(ATTR_WIDGET_TITLE);
			this.zb.setTitleText(title instanceof String ? (String) title : null);
			this.zb.refreshForm();
		}
	}

	/**
	 * The back key on this form: true when the form's own back handler takes it, after that
	 * handler's answer when {@code wait}.
	 */
	public boolean zq(boolean wait) {
		return this.zb != null && this.zb.handleBack(wait);
	}

	/** Lays the form's view out again. */
	public void refresh() {
		if (this.zb != null) {
			this.zb.requestLayout();
		}
	}

	// ----- accessors of the form's helpers -----

	public static Object access$1800(WidgetController form, String key) {
		return form.getTable(key);
	}

	public static Object getValue(WidgetController form, String key) {
		return form.getTable(key);
	}

	public static Function setCallback(WidgetController form, Function callback) {
		form.progressCallback = callback;
		return callback;
	}

	public static Function getCallback(WidgetController form) {
		return form.progressCallback;
	}

	/** Whether the form's callback is posted to the main handler instead of run in place. */
	public static boolean postsToHandler(WidgetController form) {
		return form.postToHandler;
	}

	public static Function setFunction(WidgetController form, Function callback) {
		form.readyFunction = callback;
		form.pendingObject = callback;
		return callback;
	}

	public static Object getPendingObject(WidgetController form) {
		return form.pendingObject;
	}

	/** The form to keep as current while no activity shows it. */
	public static Object getPendingValue(WidgetController form) {
		return form;
	}

	public static void setLayoutReported(WidgetController form, boolean reported) {
		form.layoutReported = reported;
	}

	/** Applies the arguments of a deferred setTable on the form. */
	public static void processArgs(WidgetController form, Object[] args) {
		if (args != null && args.length >= 2) {
			form.setTable(args[0], args[1]);
		}
	}

	public static Function storeSlideFunction(WidgetController form, Function function) {
		form.slideFunction = function;
		return function;
	}

	public static Function getSlideTarget(WidgetController form) {
		return form.slideFunction;
	}

	public static Function storeClosedFunction(WidgetController form, Function function) {
		form.closedFunction = function;
		return function;
	}

	public static Function getClosedTarget(WidgetController form) {
		return form.closedFunction;
	}

	public static Function storeOpenedFunction(WidgetController form, Function function) {
		form.openedFunction = function;
		return function;
	}

	public static Function getOpenedTarget(WidgetController form) {
		return form.openedFunction;
	}

	public static Function storeStateFunction(WidgetController form, Function function) {
		form.stateFunction = function;
		return function;
	}

	public static Function getStateTarget(WidgetController form) {
		return form.stateFunction;
	}

	// ----- window flags -----

	public void onSavedValueChanged() {
		InsetsType.applyStatusBarColor();
	}

	public void onSavedFlagsAChanged() {
		InsetsType.applyDefaultFlags();
	}

	public void onSavedFlagsBChanged() {
		InsetsType.restoreFlags();
	}

	public void onLightFlagChanged() {
		InsetsType.applyLightFlags();
	}

	// ----- children -----

	public Vector<LuaWidget> getTrackedWidgets() {
		return this.trackedWidgets;
	}

	public Vector<LuaWidget> getContainerWidgets() {
		return this.containerWidgets;
	}

	public Vector<LuaWidget> getBodyWidgets() {
		return new Vector<>(this.childWidgets);
	}

	public Vector<LuaWidget> getFooterWidgets() {
		return this.footerWidgets;
	}

	public int indexOfChild(LuaWidget widget) {
		return this.childWidgets.indexOf(widget);
	}

	/** Puts a widget on the form at the given index (1 is the body). */
	public void attachWidget(LuaWidget widget, int index, Object params) {
		if (!this.childWidgets.contains(widget)) {
			int at = Math.max(0, Math.min(index - 1, this.childWidgets.size()));
			this.childWidgets.add(at, widget);
		}
		widget.Kz = this;
		if (this.zb != null) {
			this.addChildView(widget);
		}
	}

	/** Puts a child's view on the form's layout, with the flex parameters of its table. */
	private void addChildView(LuaWidget child) {
		child.Kz = this;
		View view = child.getWidget();
		if (view != null && view.getParent() == null) {
			this.zb.addChildView(view);
			child.setFlexLayoutParams();
		}
	}

	/** Gives a replaced widget its view back on the form's layout. */
	public void onRestore(LuaWidget widget, Object params) {
		if (this.zb == null) {
			return;
		}
		this.addChildView(widget);
		this.zb.requestLayout();
	}

	/** Applies a property change of a child on the UI thread. */
	public void applyUpdate(LuaWidget widget, Object data, int position, Object extra) {
		if (widget != null && data != null) {
			widget.setTable(data, extra);
		}
	}

	/** Enables or disables the form's view. */
	public void applyFlag(boolean flag) {
		if (this.zb != null) {
			this.zb.setEnabledFlag(flag);
		}
	}

	/** Lays out the widgets whose updates were held back. */
	public void flush() {
		if (this.zb != null) {
			this.zb.requestContentLayout();
		}
	}

	/** Reports where a tracked widget now is on screen, through its location callback. */
	public void raiseWidgetScrollLocationOnScreen(LuaWidget widget) {
		if (widget == null || widget.Fz != KONY_WIDGET_RESTORE) {
			return;
		}
		Object callback = widget.getTable("onScrollWidgetPosition");
		View view = widget.getWidget();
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

	public LuaWidget getAnchorWidget() {
		return this.anchorWidget;
	}

	public float getAnchorScale() {
		return this.anchorScale;
	}

	public View getFormView() {
		return this.zb;
	}

	public String getIdentifier() {
		return this.getFormId();
	}

	@Override
	public void handleDragEvent(MotionEvent event) {
		super.handleDragEvent(event);
	}

	// ----- LuaWidget -----

	@Override
	public String getType() {
		return "Form2";
	}

	@Override
	public String getID() {
		Object id = super.getTable(ATTR_WIDGET_ID);
		return id instanceof String ? (String) id : null;
	}

	@Override
	public View getWidget() {
		if (this.zb == null && KonyMain.getActivityContext() != null) {
			this.zb = new FormLayout(KonyMain.getActivityContext());
			this.zb.setFormMode(this.layoutType);
			// The form's content fills the form.
			FlexLayoutParams content = new FlexLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			content.widthValue = SizeUnits.toSizeValue(100.0, SizeUnits.UNIT_PERCENT);
			content.heightValue = SizeUnits.toSizeValue(100.0, SizeUnits.UNIT_PERCENT);
			this.zb.setAdapter(content);
			this.zb.setTimeout(this.getDefaultUnitSize());
			this.zb.setStateCallbacks(new resetAccessibility(this));
			this.zb.setFormLayoutListener(new FormUpdateAction(this));
			this.zb.setDispatchTouchListener(new DragEventListener(this));
			this.zb.setHeightListener(new FormHeightNotifier(this));
			if (super.getTable(callbackTable) != LuaNil.nil) {
				this.zb.setBackListener(new ActionHandler2(this));
			}
			for (LuaWidget child : this.childWidgets) {
				this.addChildView(child);
			}
			this.Qz = this.zb;
			this.Fz = KONY_WIDGET_RESTORE;
			this.widgetState = KONY_WIDGET_RESTORE;
		}
		return this.zb;
	}

	@Override
	public LuaWidget getParent() {
		return null;
	}

	@Override
	public LuaWidget getChildWidget(String id) {
		return findWidgetIn(this, id);
	}

	private static LuaWidget findWidgetIn(GestureWidget container, String id) {
		for (LuaWidget child : container.childWidgets) {
			if (child != null && id != null && id.equals(child.getID())) {
				return child;
			}
		}
		return null;
	}

	@Override
	public ArrayList<LuaWidget> getChildWidgets() {
		return this.childWidgets;
	}

	@Override
	public Hashtable getProperties() {
		return this.map;
	}

	@Override
	public Object getProperty(String name) {
		return super.getTable(name);
	}

	@Override
	public int getWidth() {
		return this.zb != null ? this.zb.getWidth() : 0;
	}

	@Override
	public void handleOrientationChange(int orientation) {
		for (LuaWidget child : this.childWidgets) {
			try {
				child.handleOrientationChange(orientation);
			} catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.applyFlag(enabled);
	}

	@Override
	public void setFocus() {
		if (this.zb != null) {
			this.zb.requestFocus();
		}
	}

	@Override
	public void setFontColor(Object[] colors) {
	}

	@Override
	public void setHeight(int height) {
	}

	@Override
	public void setVisibility(boolean visible) {
		if (this.zb != null) {
			this.zb.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void setWeight() {
	}

	@Override
	public void setWidth(int width) {
	}

	// ----- GestureWidget -----

	@Override
	public void releaseGesture(GestureDetector detector, int fingers) {
		if (this.zb != null) {
			this.zb.removeGestureDetector(detector, fingers);
		}
	}

	@Override
	public void onGestureEvent(Object[] args, boolean flag) {
	}

	@Override
	protected void applyWidgetParams(Object target, Object value) {
	}

	@Override
	public LuaWidget wrapWidget(LuaWidget widget) {
		return widget;
	}

	@Override
	protected boolean removeWidget(Object widget) {
		boolean removed = this.childWidgets.remove(widget);
		if (removed && widget instanceof LuaWidget && this.zb != null) {
			View view = ((LuaWidget) widget).Qz;
			if (view != null && view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
		return removed;
	}

	@Override
	public void bindScaleGesture(ScaleGestureDetector detector, int fingers) {
		if (this.zb != null) {
			this.zb.addScaleGestureDetector(detector, fingers);
		}
	}

	@Override
	public void unbindScaleGesture(ScaleGestureDetector detector, int fingers) {
		if (this.zb != null) {
			this.zb.removeScaleGestureDetector(detector, fingers);
		}
	}

	@Override
	public void bindGesture(GestureDetector detector, int gestureType) {
		if (this.zb != null) {
			this.zb.addGestureDetector(detector, gestureType);
		}
	}

	@Override
	public LuaWidget createChildView(LuaWidget widget, boolean flag) {
		return widget;
	}
}
