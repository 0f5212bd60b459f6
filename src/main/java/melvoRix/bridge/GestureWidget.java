/*
 * Holds child widgets and the gesture detectors registered on the container, grouped first by
 * finger count and then by a per-finger index. registerGesture builds a detector and listener pair
 * and stores it. It binds the pair to the view only when Fz equals KONY_WIDGET_RESTORE, records
 * the callback under a gesture type key and returns an id of the form fingers-index-suffix.
 * removeGesture parses that id to drop the callback and, once a listener has no callbacks left,
 * unbinds and discards its detector. Swipe resets are tracked through widget ids in
 * pendingSwipeIds and carried out by resetSwipes, while animation queries and cleanup recurse into
 * nested GestureWidget children.
 */
package melvoRix.bridge;

import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/*
 Base class of gesture based widget containers that host child widgets.
 */
public abstract class GestureWidget extends LuaWidget {
    /**
     * Values for state; isSwiping and isGestureMode compare against them, and state starts at 0,
     * which matches none of them.
     */
    public static final int STATE_IDLE = 100;
    public static final int STATE_SWIPING = 101;
    public static final int STATE_FLING = 102;
    /**
     * Children walked by clearChildTables, hasAnimation and cleanAnimations; getChildWidgetList
     * does not return this list.
     */
    public ArrayList<LuaWidget> childWidgets = new ArrayList<LuaWidget>();
    public ArrayList<LuaWidget> pendingWidgets = new ArrayList<>();
    protected boolean needsRefresh = false;
    private Object payload = null;
    public boolean enabled = true;
    public boolean gestureActive = false;
    public GestureWidgetListener callback;
    public static final String DEFAULT_UNIT_SIZE_KEY = "defaultUnitSize";
    /**
     * Gesture type keys boxed as Integer; comparisons with int values unbox them. A single tap is
     * stored one below TYPE_TAP, under key 0.
     */
    public static final Integer TYPE_TAP = 1;
    public static final Integer TYPE_SWIPE = 2;
    public static final Integer TYPE_LONG_PRESS = 3;
    public static final Integer TYPE_PINCH = 4;
    public static final Integer TYPE_ROTATE = 5;
    public static final Integer TYPE_SCALE = 6;
    /**
     * Outer key is the finger count, inner key a per-finger index handed out by registerGesture;
     * scaleHandlers uses the same layout for TYPE_SCALE.
     */
    protected SparseArray<SparseArray<GestureBinder>> tapDetectors = new SparseArray<>();
    protected SparseArray<SparseArray<ScaleGestureHandler>> scaleHandlers = new SparseArray<>();
    private String gestureName = "";
    protected int state;
    /**
     * Ids of widgets whose swipe is to be reset; addSwipeWidget keeps each id at most once.
     */
    private Vector<String> pendingSwipeIds = new Vector<>();

    public GestureWidget() {
        super();
    }

    public GestureWidget(int index, int layoutType, float aspectRatio, boolean isApp) {
        super(index, layoutType, aspectRatio, isApp);
    }
    public GestureWidget(int index, int layoutType, boolean isApp) {
        super(index, layoutType, isApp);
    }
    public GestureWidget(LuaTable luaTable, Hashtable hashtable) {
        super(luaTable, hashtable);
    }

    /**
     * Returns null rather than childWidgets.
     */
    public ArrayList<LuaWidget> getChildWidgetList() {
        return null;
    }
    public int getDefaultState() {
        return 0;
    }

    public boolean isSwipeable() {
        return false;
    }

    /**
     * Every call creates a fresh detector and listener, so two registrations with the same finger
     * count get separate index slots. The index is one above the largest key in use for that
     * finger count, since SparseArray keys stay sorted: keys {0, 1} give 2, and after 0 is removed
     * keys {1} still give 2, so freed low indexes are not reused. A non-nil params is cast to
     * LuaTable and its fingers entry to Double.
     */
    public String registerGesture(int type, Object params, Object callback) {
        SparseArray<GestureBinder> handlers;
        if (type == TYPE_SCALE) {
            int fingers = 1;
            if (params != LuaNil.nil) {
                LuaTable gestureParams = (LuaTable) params;
                Object f = gestureParams.getTable("fingers");
                if (f != LuaNil.nil) {
                    fingers = ((Double) f).intValue();
                }
            }
            GestureScaleListener listener1 = new GestureScaleListener(fingers);
            listener1.setWidget(this);
            ScaleGestureHandler gestureHandler = new ScaleGestureHandler(fingers, listener1);
            SparseArray<ScaleGestureHandler> handlers1;
            if (this.scaleHandlers.indexOfKey(fingers) < 0) {
                handlers1 = new SparseArray<>();
            } else {
                handlers1 = this.scaleHandlers.get(fingers);
            }
            int idx = handlers1.size() == 0 ? 0 : handlers1.keyAt(handlers1.size() - 1) + 1;
            handlers1.put(idx, gestureHandler);
            this.scaleHandlers.put(fingers, handlers1);
            // The detector is attached to the view only in this state; otherwise it is only stored
            // until later binding.
            if (this.Fz == KONY_WIDGET_RESTORE) {
                this.bindScaleGesture(gestureHandler.detector, gestureHandler.gestureId);
            }
            // Callback and params are stored on the handler's own listener, keyed by the gesture
            // type.
            listener1 = gestureHandler.handler;
            listener1.handlers.put(new Integer(type), callback);
            listener1.gestureParams.put(new Integer(type), params);
            return fingers + "-" + idx + "-" + GestureScaleListener.GESTURE_HANDLER_ID.toString();
        } else {
            int fingers = 1;
            if (params != LuaNil.nil) {
                LuaTable gestureParams = (LuaTable) params;
                Object f = gestureParams.getTable("fingers");
                if (f != LuaNil.nil) {
                    fingers = ((Double) f).intValue();
                }
            }
            WidgetState2 listener2 = new WidgetState2(fingers);
            listener2.setOwner(this);
            GestureBinder gestureHandler = new GestureBinder(fingers, listener2);
            if (this.tapDetectors.indexOfKey(fingers) < 0) {
                handlers = new SparseArray<>();
            } else {
                handlers = this.tapDetectors.get(fingers);
            }
            int idx = handlers.size() == 0 ? 0 : handlers.keyAt(handlers.size() - 1) + 1;
            handlers.put(idx, gestureHandler);
            this.tapDetectors.put(fingers, handlers);
            if (this.Fz == KONY_WIDGET_RESTORE) {
                this.bindGesture(gestureHandler.detector, gestureHandler.gestureType);
            }
            listener2 = gestureHandler.listener;
            // A taps value of 1, or no taps entry, stores the callback under key 0 with the
            // single-tap suffix; any other count uses TYPE_TAP with the multi-tap suffix. For
            // example taps 2 with one finger as the first registration returns 1-0- followed by
            // the multi-tap suffix.
            if (type == TYPE_TAP) {
                Object tapCount;
                if ((params != LuaNil.nil) && (tapCount = ((LuaTable) params).getTable("taps")) != LuaNil.nil) {
                    int taps = ((Double) tapCount).intValue();
                    if (taps == 1) {
                        listener2.values.put(new Integer(type - 1), callback);
                        listener2.tables.put(new Integer(type - 1), params);
                        return fingers + "-" + idx + "-" + WidgetState2.TAP_SINGLE_SUFFIX.toString();
                    }
                    listener2.values.put(new Integer(type), callback);
                    listener2.tables.put(new Integer(type), params);
                    return fingers + "-" + idx + "-" + WidgetState2.TAP_MULTI_SUFFIX.toString();
                }
                listener2.values.put(new Integer(type - 1), callback);
                listener2.tables.put(new Integer(type - 1), params);
                return fingers + "-" + idx + "-" + WidgetState2.TAP_SINGLE_SUFFIX.toString();
            }
            if (type == TYPE_SWIPE) {
                // Optional swipedistance and swipevelocity entries are truncated to int and set on
                // the listener before the callback is stored.
                if (params != LuaNil.nil) {
                    LuaTable gestureParams = (LuaTable) params;
                    Object gesture = gestureParams.getTable("swipedistance");
                    if (gesture != LuaNil.nil) {
                        int swipeDistance = ((Double) gesture).intValue();
                        listener2.setSwipeDistance(swipeDistance);
                    }
                    gesture = gestureParams.getTable("swipevelocity");
                    if (gesture != LuaNil.nil) {
                        int swipeVelocity = ((Double) gesture).intValue();
                        listener2.setSwipeVelocity(swipeVelocity);
                    }
                }
                listener2.values.put(new Integer(type), callback);
                listener2.tables.put(new Integer(type), params);
                return fingers + "-" + idx + "-" + WidgetState2.SWIPE_SUFFIX.toString();
            }
            if (type == TYPE_LONG_PRESS) {
                listener2.values.put(new Integer(type), callback);
                listener2.tables.put(new Integer(type), params);
                return fingers + "-" + idx + "-" + WidgetState2.LONG_PRESS_SUFFIX.toString();
            }
            if (type == TYPE_PINCH) {
                listener2.values.put(new Integer(type), callback);
                listener2.tables.put(new Integer(type), params);
                return fingers + "-" + idx + "-" + WidgetState2.PINCH_SUFFIX.toString();
            }
        }
        // Reached for TYPE_ROTATE or any type not matched above; by then the handler has already
        // been stored and, in the restore state, bound.
        return null;
    }

    public abstract void releaseGesture(GestureDetector detector, int fingers);

    public abstract void onGestureEvent(Object[] args, boolean flag);

    /**
     * Sets the entry named by each child's id in JS to null, descending into nested GestureWidget
     * children so their descendants' entries are cleared too; returns at once when childWidgets is
     * null.
     */
    public void clearChildTables(LuaWidget JS) {
        if (childWidgets == null) {
            return;
        }
        int i, count = this.childWidgets.size();
        for (i = 0; i < count; i++) {
            LuaWidget widget = this.childWidgets.get(i);
            JS.setTable(widget.getID(), null);
            if (widget instanceof GestureWidget) {
                ((GestureWidget) widget).clearChildTables(JS);
            }
        }
    }

    protected abstract void applyWidgetParams(Object target, Object value);

    /**
     * Removes the widget's id from pendingSwipeIds; a null widget or an id not present is ignored.
     */
    public void cancelSwipe(LuaWidget widget) {
        if (widget != null && this.pendingSwipeIds.contains(widget.getID())) {
            this.pendingSwipeIds.remove(widget.getID());
        }
    }

    public abstract LuaWidget wrapWidget(LuaWidget widget);

    public void onReset() {
    }

    public Object getPayload() {
        return payload;
    }

    public void attachToView(ViewGroup layout) {
    }

    public void setGestureName(String value) {
        this.gestureName = value;
    }

    public boolean hasAnimation() {
        // lets check whether it's own animation object is there, if not then
        // lets check the same with respect to the child widgets.
        if (getAnimationObject() != null) {
            return true;
        }
        int i, widgetCount = this.childWidgets.size();
        for (i = 0; i < widgetCount; i++) {
            LuaWidget widget = this.childWidgets.get(i);
            // Nested containers are asked recursively, which covers their own animation object and
            // all of their descendants.
            if (widget instanceof GestureWidget) {
                if (((GestureWidget) widget).hasAnimation()) {
                    return true;
                }
                continue;
            }
            if (widget.getAnimationObject() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean supportsFling() {
        return false;
    }

    public boolean hasCustomLayout() {
        return false;
    }

    abstract protected boolean removeWidget(Object widget);

    public void setCallback(GestureWidgetListener callback) {
        this.callback = callback;
    }

    @Override
    public void cleanAnimations(boolean removeFromParent) {
        // Children are cleaned before super.cleanAnimations runs for this widget, with nested
        // containers recursing the same way.
        int i, widgetCount = this.childWidgets.size();
        if (widgetCount > 0) {
            for (i = 0; i < widgetCount; i++) {
                LuaWidget widget = this.childWidgets.get(i);
                if (widget instanceof GestureWidget) {
                    ((GestureWidget) widget).cleanAnimations(removeFromParent);
                } else {
                    widget.cleanAnimations(removeFromParent);
                }
            }
        }
        super.cleanAnimations(removeFromParent);
    }

    public int getLayoutType() {
        return this.layoutType;
    }

    public void setPayload(Object value) {
        this.payload = value;
    }

    public abstract void bindScaleGesture(ScaleGestureDetector scrollDetector, int fingers);

    public abstract void unbindScaleGesture(ScaleGestureDetector scrollDetector, int fingers);

    /**
     * Runs under this widget's monitor, so concurrent detaches on one container take turns. Null,
     * nil and non-LuaWidget values are ignored. The parent attribute is cleared only when
     * removeWidget reports success, and a DeferredCallRunnable carrying this, the widget and
     * parent is passed to KonyMain.yb only when Fz equals KONY_WIDGET_RESTORE.
     */
    public void detachWidget(Object widget, Object parent) {
        synchronized (this) {
            if (widget == null || widget == LuaNil.nil || !(widget instanceof LuaWidget)) {
                return;
            }
            if (removeWidget(widget)) {
                LuaTable lt = (LuaTable) widget;
                lt.setTable(ATTR_WIDGET_PARENT, LuaNil.nil);
                if (this.Fz == KONY_WIDGET_RESTORE) {
                    KonyMain.yb(new DeferredCallRunnable(this, widget, parent));
                }
            }
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Starts from SizeUnits.defaultUnit and swaps in a fixed constant when the defaultUnitSize
     * entry, passed through CommonUtil.Yz with 2, is a string matching a listed unit such as "%"
     * ignoring case; nil or null keeps the default.
     */
    public long getDefaultUnitSize() {
        Object val = super.getTable(DEFAULT_UNIT_SIZE_KEY);
        long des_unit = SizeUnits.defaultUnit;
        if ((val = CommonUtil.Yz(val, 2)) != LuaNil.nil && val != null) {
            String units = (String) val;
            if (units.equalsIgnoreCase("%")) {
                des_unit = 536870912L;
            } else if (units.equalsIgnoreCase("")) {
                des_unit = 268435456L;
            } else if (units.equalsIgnoreCase("")) {
                des_unit = 805306368L;
            }
        }
        return des_unit;
    }

    public abstract void bindGesture(GestureDetector scrollDetector, int gestureType);

    public boolean isNestedScrolling() {
        return false;
    }

    public boolean isPinchEnabled() {
        return false;
    }

    /**
     * Adds the widget's id unless the widget is null or the id is already present, so resetSwipes
     * resets each widget once.
     */
    public void addSwipeWidget(LuaWidget widget) {
        if (widget != null && !this.pendingSwipeIds.contains(widget.getID())) {
            this.pendingSwipeIds.add(widget.getID());
        }
    }

    public abstract LuaWidget createChildView(LuaWidget widget, boolean flag);

    public SparseArray<SparseArray<GestureBinder>> getTapDetectors() {
        return this.tapDetectors;
    }

    public SparseArray<SparseArray<ScaleGestureHandler>> getScaleHandlers() {
        return this.scaleHandlers;
    }

    /**
     * Each pending id resets the matching child found by getChildWidget; an id with no child
     * resets this widget itself when it matches a value read from its own table. The set is
     * emptied afterwards whether or not any id matched.
     */
    public void resetSwipes() {
        if (pendingSwipeIds.size() == 0) {
            return;
        }
        Iterator<String> iter = pendingSwipeIds.iterator();
        while (iter.hasNext()) {
            String id = iter.next();
            LuaWidget widget = getChildWidget(id);
            if (widget != null) {
                widget.resetSwipeMove();
            } else if (getTable("").toString().equalsIgnoreCase(id)) {
                resetSwipeMove();
            }
        }
        pendingSwipeIds.clear();
    }

    public boolean isSwiping() {
        return this.state == STATE_SWIPING;
    }

    public String getGestureName() {
        return gestureName;
    }

    /**
     * True for STATE_SWIPING and STATE_IDLE; STATE_FLING and the initial 0 give false.
     */
    public boolean isGestureMode() {
        return (state == STATE_SWIPING || state == STATE_IDLE);
    }

    /**
     * Nothing happens unless the id splits into exactly three parts. The first two are parsed as
     * ints and the third as a double truncated to the type; non-numeric parts throw
     * NumberFormatException. A missing finger group, index or listener ends the call quietly.
     */
    public void removeGesture(Object gestureID) {
        // the id has the form fingers-index-type
        String idparts[] = gestureID.toString().split("-");
        if (idparts.length != 3) {
            return;
        }
        int fingers = Integer.parseInt(idparts[0]);
        int idx = Integer.parseInt(idparts[1]);
        int type = (int) Double.parseDouble(idparts[2].toString());
        if (type == TYPE_SCALE) {
            SparseArray<ScaleGestureHandler> handlers1 = this.scaleHandlers.get(fingers);
            if (handlers1 == null) {
                return;
            }
            ScaleGestureHandler handler = handlers1.get(idx);
            if (handler == null) {
                return;
            }
            GestureScaleListener listener = handler.handler;
            if (listener == null) {
                return;
            }
            if (listener.handlers.get(type) != null) {
                listener.handlers.remove(type);
                listener.gestureParams.remove(type);
            }

            // The detector is kept while the listener still has other callbacks; only removing the
            // last one leads to the teardown below.
            if (!listener.handlers.isEmpty()) {
                return;
            }

            // totally clean the gesture. and remove the detector.
            if (this.Fz == KONY_WIDGET_RESTORE) {
                this.unbindScaleGesture(handler.detector, fingers);
            }
            handler.detector = null;
            handler.handler = null;
            // The handler leaves its finger group, and the group itself is dropped once it becomes
            // empty.
            if (this.scaleHandlers.indexOfKey(fingers) < 0) {
                return;
            }
            this.scaleHandlers.get(fingers).remove(idx);
            if (this.scaleHandlers.get(fingers).size() != 0) {
                return;
            }
            this.scaleHandlers.remove(fingers);
        } else {
            SparseArray<GestureBinder> handlers = this.tapDetectors.get(fingers);
            if (handlers == null) {
                return;
            }
            GestureBinder handler = handlers.get(idx);
            if (handler == null) {
                return;
            }
            WidgetState2 listener = handler.listener;
            if (listener == null) {
                return;
            }
            // remove any special requirement for listener
            if (gestureID instanceof Double && type == GestureWidget.TYPE_TAP) {
                if (listener.values.get(type - 1) != null) {
                    listener.values.remove(type - 1);
                    listener.tables.remove(type - 1);
                }
            } else {
                if (type == GestureWidget.TYPE_PINCH) {
                    if (listener.tracker != null) {
                        listener.tracker.recycle();
                        listener.tracker = null;
                    }
                }
            }

            if (listener.values.get(type) != null) {
                listener.values.remove(type);
                listener.tables.remove(type);
            }

            if (!listener.values.isEmpty()) {
                return;
            }

            // totally clean the gesture. and remove the detector.
            if (this.Fz == KONY_WIDGET_RESTORE) {
                this.releaseGesture(handler.detector, fingers);
            }
            handler.detector = null;
            handler.listener = null;
            // Mirrors the scale branch: the handler leaves its finger group and the group is
            // removed when it becomes empty.
            if (this.tapDetectors.indexOfKey(fingers) < 0) {
                return;
            }
            this.tapDetectors.get(fingers).remove(idx);
            if (this.tapDetectors.get(fingers).size() != 0) {
                return;
            }
            this.tapDetectors.remove(fingers);
        }
    }


    /** A copy of the widget for a copy of the widget that holds it, its id led by the prefix as the copy's paths are. */
    public LuaWidget clone(String prefix) {
        // createClone may give null, which is returned as is; with a null prefix the copy keeps
        // whatever id createClone set.
        LuaWidget copy = this.createClone();
        if (copy != null && prefix != null) {
            copy.setTable(ATTR_WIDGET_ID, prefix + this.getID());
        }
        return copy;
    }
}
