/*
 * Exposes a bottom-sheet dialog to scripts as a widget whose properties live in its Lua table.
 * Writes made before the first read or show are buffered in pendingProperties and replayed after
 * the basicConfig model property is copied, while widgetState moves from uninitialized through
 * loading to ready. buildDialog creates the dialog from the stored properties and registers seven
 * listener objects built around this widget, and kAz re-applies single property changes to the
 * live dialog. Sliding and hide-progress notifications go out as Messages carrying a callback
 * object, and cleanup, requestDismiss and onDialogDismissed tear the dialog down or reset the
 * widget.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Objects;

/**
 * Lua-facing BottomSheet widget backed by a {@link KonyBottomSheet} dialog.
 */
public class BottomSheetWidget extends LuaWidget {

    private static final String MODEL_TYPE = "BottomSheetModel";

    public static final String KEY_PEEK_HEIGHT = "peekHeight";
    public static final String KEY_SKIP_COLLAPSED = "skipCollapsed";
    public static final String KEY_BACKGROUND_TRANSPARENCY = "backgroundTransparency";
    public static final String KEY_CONTENT_WIDGET = "contentWidget";
    public static final String KEY_ON_COLLAPSED = "onCollapsed";
    public static final String KEY_ON_EXPANDED = "onExpanded";
    public static final String KEY_ON_DRAGGING_STARTED = "onDraggingStarted";
    public static final String KEY_ON_DISMISS = "onDismiss";
    public static final String KEY_ON_SHOW = "onShow";
    public static final String KEY_ON_SETTLED = "onSettled";
    public static final String KEY_ON_SLIDING = "onSliding";

    /**
     * Two separate state scales: widgetState uses UNINITIALIZED (0), LOADING (1) and READY (2),
     * while the comparisons against Fz use DESTROYED (0) and SHOWN (1). The fields are not final
     * and their values overlap across scales, so STATE_LOADING equals STATE_SHOWN and
     * STATE_DESTROYED equals STATE_UNINITIALIZED; compare each field only with constants from its
     * own scale.
     */
    public static int STATE_LOADING = 1;
    static int STATE_SHOWN = 1;
    static int STATE_READY = 2;
    static int STATE_DESTROYED;
    static int STATE_UNINITIALIZED;

    /**
     * Keys and values written through setTable while widgetState is UNINITIALIZED;
     * applyBasicConfig replays them over the basicConfig values and then sets this back to null.
     */
    private HashMap<Object, Object> pendingProperties;
    private LuaTable model;
    /**
     * Starts at STATE_UNINITIALIZED, is LOADING only while loadBasicConfig runs and READY
     * afterwards; resetState returns it to UNINITIALIZED so the config is loaded again.
     */
    int widgetState;

    /**
     * Widget whose view is the dialog content; set by setContentWidget and cleaned up by
     * releaseContentWidget and cleanup.
     */
    LuaWidget innerWidget;
    /**
     * Non-null from buildDialog until cleanup; kAz and setContentWidget dereference it without a
     * null check and rely on the dialog having been built.
     */
    KonyBottomSheet sheetDialog;

    /**
     * One listener per dialog hook, each constructed with this widget; kAz and buildDialog
     * register these same instances, so re-registering creates no new objects.
     */
    DismissListener2 dialogListener = new DismissListener(this);
    Callback3 slideListener = new Listener(this);
    Rebindable stateListener = new SheetStateRelay(this);
    CompletionListener dragListener = new ResetCallback(this);
    DoneCallback settleListener = new LifecycleAdapter(this);
    FloatCallback showListener = new ViewAnimatorListener(this);
    ActionCallback cancelListener = new SheetActionRelay(this);

    /**
     * Script callbacks taken from the properties, null meaning none. kAz clears one when its key
     * is set to nil, while buildDialog only overwrites a callback with a non-nil value.
     */
    private Object onCollapsedCallback = null;
    private Object onExpandedCallback = null;
    private Object onDraggingStartedCallback = null;
    private Object onDismissCallback = null;
    private Object onShowCallback = null;
    private Object onSettledCallback = null;
    Object placeholderCallback = null;
    private Object onSlidingCallback = null;

    /**
     * Package-level static accessors for the private callback fields; each returns null until kAz
     * or buildDialog has stored a value.
     */
    static Object getSlidingCallback(BottomSheetWidget sheet) {
        return sheet.onSlidingCallback;
    }

    static Object getCollapsedCallback(BottomSheetWidget sheet) {
        return sheet.onCollapsedCallback;
    }

    static Object getExpandedCallback(BottomSheetWidget sheet) {
        return sheet.onExpandedCallback;
    }

    static Object getDraggingStartedCallback(BottomSheetWidget sheet) {
        return sheet.onDraggingStartedCallback;
    }

    static Object getDismissCallback(BottomSheetWidget sheet) {
        return sheet.onDismissCallback;
    }

    static Object getShowCallback(BottomSheetWidget sheet) {
        return sheet.onShowCallback;
    }

    static Object getSettledCallback(BottomSheetWidget sheet) {
        return sheet.onSettledCallback;
    }

    /**
     * Set by requestDismiss before hiding, so onDialogDismissed resets the widget instead of only
     * cleaning it up; cleared once consumed.
     */
    private boolean reopenAfterDismiss;

    /**
     * Holds the dialog's content view only while cleanup runs; null otherwise.
     */
    View dialogContentView;

    public BottomSheetWidget(LuaTable model) {
        // The second argument is the model's map size, or 0 for a null model.
        super(0,
                (model != null) ? model.map.size() : 0, 1.0f, true);
        // Starting uninitialized makes the first getTable, scheduleShow or ensureInitialized call
        // load basicConfig.
        widgetState = STATE_UNINITIALIZED;
        this.model = model;
        // Runs while widgetState is still UNINITIALIZED; because copyTableProperties writes
        // through super.setTable, these constructor values do not land in pendingProperties.
        copyTableProperties(model);
    }

    /**
     * Copies the eleven known keys from source, skipping LuaNil.nil values so an absent key leaves
     * the current value. Writes go to super.setTable, bypassing this class's override, so they are
     * neither buffered nor forwarded to VAz.
     */
    private void copyTableProperties(LuaTable source) {
        Object value;

        value = source.getTable(KEY_PEEK_HEIGHT);
        if (value != LuaNil.nil) super.setTable(KEY_PEEK_HEIGHT, value);

        value = source.getTable(KEY_SKIP_COLLAPSED);
        if (value != LuaNil.nil) super.setTable(KEY_SKIP_COLLAPSED, value);

        value = source.getTable(KEY_CONTENT_WIDGET);
        if (value != LuaNil.nil) super.setTable(KEY_CONTENT_WIDGET, value);

        value = source.getTable(KEY_ON_COLLAPSED);
        if (value != LuaNil.nil) super.setTable(KEY_ON_COLLAPSED, value);

        value = source.getTable(KEY_ON_DISMISS);
        if (value != LuaNil.nil) super.setTable(KEY_ON_DISMISS, value);

        value = source.getTable(KEY_ON_DRAGGING_STARTED);
        if (value != LuaNil.nil) super.setTable(KEY_ON_DRAGGING_STARTED, value);

        value = source.getTable(KEY_ON_EXPANDED);
        if (value != LuaNil.nil) super.setTable(KEY_ON_EXPANDED, value);

        value = source.getTable(KEY_ON_SETTLED);
        if (value != LuaNil.nil) super.setTable(KEY_ON_SETTLED, value);

        value = source.getTable(KEY_ON_SLIDING);
        if (value != LuaNil.nil) super.setTable(KEY_ON_SLIDING, value);

        value = source.getTable(KEY_ON_SHOW);
        if (value != LuaNil.nil) super.setTable(KEY_ON_SHOW, value);

        value = source.getTable(KEY_BACKGROUND_TRANSPARENCY);
        if (value != LuaNil.nil) super.setTable(KEY_BACKGROUND_TRANSPARENCY, value);
    }

    /**
     * Copies the model's basicConfig table first and replays buffered writes on top, so a value
     * set before loading wins over basicConfig for the same key; for example peekHeight 200 in
     * basicConfig and a buffered peekHeight 300 leaves 300.
     */
    private void applyBasicConfig() {
        LuaTable basic = (LuaTable) KonyJSVM.getModelProperty(getJSObject(), "basicConfig");
        copyTableProperties(basic);

        if (pendingProperties != null) {
            for (Object key : pendingProperties.keySet()) {
                super.setTable(key, pendingProperties.get(key));
            }
            // Dropping the buffer matters because widgetState leaves UNINITIALIZED right after,
            // and later writes must take the normal path.
            pendingProperties = null;
        }
    }

    /**
     * Static package access to the private scheduleShow.
     */
    static void requestShow(BottomSheetWidget sheet) {
        sheet.scheduleShow();
    }

    /**
     * Posts a what=1 Message carrying the callback as obj and a Bundle holding the slide offset
     * under key0 and hideProgress=true; a null callback posts nothing.
     */
    private void postSlidingProgress(Object data, float slideOffset) {
        if (null == data) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = data;
        Bundle bundle = new Bundle(2);
        bundle.putSerializable("key0", slideOffset);
        bundle.putSerializable("hideProgress", true);
        msg.setData(bundle);
        KonyMain.getActContext();
        KonyMain.uz().sendMessage(msg);
    }

    /**
     * Static package entry to postSlidingProgress.
     */
    static void dispatchSlidingProgress(BottomSheetWidget sheet, Object cb, float slideOffset) {
        sheet.postSlidingProgress(cb, slideOffset);
    }

    /**
     * Same as postSlidingProgress except the Bundle holds only hideProgress=true, so no offset is
     * passed.
     */
    private void postHideProgress(Object cb) {
        if (null == cb) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = cb;
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("hideProgress", true);
        msg.setData(bundle);
        KonyMain.getActContext();
        KonyMain.uz().sendMessage(msg);
    }

    /**
     * Static package entry to postHideProgress.
     */
    static void dispatchHideProgress(BottomSheetWidget sheet, Object cb) {
        sheet.postHideProgress(cb);
    }

    /**
     * Loads basicConfig first when needed so the buffered properties are in place, then hands a
     * ShowSheetTask, whose run calls show, to the static yb method.
     */
    private void scheduleShow() {
        if (widgetState == STATE_UNINITIALIZED) {
            loadBasicConfig();
        }
        KonyMain.yb(new ShowSheetTask(this));
    }

    /**
     * Cleans up the current inner widget and empties the dialog content; innerWidget itself stays
     * set until the caller replaces it.
     */
    private void releaseContentWidget() {
        if (innerWidget != null) {
            innerWidget.cleanup();
        }
        if (sheetDialog != null) {
            sheetDialog.clearContent();
        }
    }

    /**
     * Requires sheetDialog to exist because it ends with setContentView; buildDialog assigns the
     * dialog before calling this, and kAz returns early once the dialog is destroyed.
     */
    private void setContentWidget(LuaWidget widget) {
        releaseContentWidget();

        innerWidget = widget;
        widget.setParent(this);
        innerWidget.updateHeightChangeListener(this);
        View contentView = innerWidget.getWidget();
        // FlexLayout content gets compact mode and alternate measurement switched on before it is
        // attached to the dialog.
        if (contentView instanceof FlexLayout) {
            FlexLayout flex = (FlexLayout) contentView;
            flex.setCompactMode(true);
            flex.setAlternateMeasure(true);
        }
        sheetDialog.setContentView(contentView);
    }

    /**
     * Loads properties when needed, then builds the dialog if none exists; the order matters
     * because buildDialog reads the loaded properties through super.getTable.
     */
    private void ensureInitialized() {
        if (widgetState == STATE_UNINITIALIZED) {
            loadBasicConfig();
        }

        if (Fz == STATE_DESTROYED) {
            buildDialog();
        }
    }

    /**
     * Clears every stored property, tears down the dialog and marks the widget uninitialized, so
     * the next read or show loads basicConfig again.
     */
    private void resetState() {
        if (map != null) {
            map.clear();
        }
        cleanup();
        widgetState = STATE_UNINITIALIZED;
    }

    /**
     * Dismisses the sheet if it is showing and resets the widget once the
     * dialog reports the dismissal; otherwise resets the widget right away.
     */
    public void requestDismiss() {
        if (sheetDialog != null && sheetDialog.isShowing()) {
            // Set before hideSheet so the dismissal callback resets the widget instead of only
            // calling cleanup.
            reopenAfterDismiss = true;
            hideSheet();
        } else {
            resetState();
        }
    }

    @Override
    public void setFocus() {
    }

    @Override
    public void setFontColor(Object[] fontColor) {
    }

    /**
     * Returns no view of its own; the sheet's content is attached to the dialog in
     * setContentWidget instead.
     */
    @Override
    public View getWidget() {
        return null;
    }

    @Override
    public void handleOrientationChange(int orientation) {
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public LuaWidget getChildWidget(String id) {
        return null;
    }

    @Override
    public ArrayList<LuaWidget> getChildWidgets() {
        return null;
    }

    @Override
    public int getWidgetState() {
        return widgetState;
    }

    @Override
    public LuaWidget getParent() {
        return null;
    }

    @Override
    public void setWeight() {
    }

    @Override
    public void setWidth(int width) {
    }

    @Override
    public void setHeight(int height) {
    }

    @Override
    public void setVisibility(boolean visibility) {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public Hashtable getProperties() {
        return null;
    }

    @Override
    public Object getProperty(String key) {
        return null;
    }

    /**
     * Before loading, writes are buffered and the method returns early; afterwards they are stored
     * and, once buildDialog has set Fz to STATE_SHOWN, also passed to VAz.
     */
    @Override
    public void setTable(Object key, Object value) {
        if (widgetState == STATE_UNINITIALIZED) {
            // Properties set before the basic config is loaded are applied afterwards
            if (pendingProperties == null) {
                pendingProperties = new HashMap<Object, Object>();
            }
            pendingProperties.put(key, value);
            return;
        }
        super.setTable(key, value);
        if (Fz == STATE_SHOWN) {
            VAz(key, value);
        }
    }

    /**
     * Reading triggers the lazy load, so the first getTable on a new widget moves widgetState from
     * 0 to 2 before the value is returned.
     */
    @Override
    public Object getTable(Object key) {
        if (widgetState == STATE_UNINITIALIZED) {
            loadBasicConfig();
        }
        return super.getTable(key);
    }

    @Override
    public String getID() {
        return null;
    }

    @Override
    public String getType() {
        return "BottomSheet";
    }

    /**
     * A second call sees STATE_DESTROYED and returns at once. Otherwise the content view is
     * captured, the inner widget and dialog content are released and the dialog reference is
     * dropped; the dialog is not dismissed here.
     */
    @Override
    public void cleanup() {
        if (Fz == STATE_DESTROYED) {
            return;
        }
        if (sheetDialog != null) {
            dialogContentView = sheetDialog.getContentView();

            if (null != innerWidget) {
                innerWidget.cleanup();
            }
            if (sheetDialog != null) {
                sheetDialog.clearContent();
            }
            dialogContentView = null;
        }
        sheetDialog = null;
        Fz = STATE_DESTROYED;
    }

    /**
     * Applies one property change to the live dialog and does nothing once it is destroyed.
     */
    @Override
    protected void kAz(final Object key, final Object value) {
        if (Fz == STATE_DESTROYED) {
            return;
        }
        // The key must be a String; any other type fails this cast.
        final String keyStr = ((String) key).intern();

        if (Objects.equals(keyStr, KEY_CONTENT_WIDGET) && value != null && value != LuaNil.nil) {
            // A string value is looked up as a widget id through AnimationHelper.findWidget; a
            // value that does not resolve to a LuaWidget is ignored.
            Object resolved = (value instanceof String) ? AnimationHelper.findWidget((String) value) : value;
            if (resolved != null && resolved instanceof LuaWidget) {
                setContentWidget((LuaWidget) resolved);
            }
        }

        if (Objects.equals(keyStr, KEY_PEEK_HEIGHT) && value != null && value != LuaNil.nil) {
            // The coerced value is cast to Double and truncated, so 240.7 gives a peek height of
            // 240; a null result leaves the height unchanged.
            Object coerced = CommonUtil.Yz(value, 1);
            if (coerced != null) {
                sheetDialog.setPeekHeight(((Double) coerced).intValue());
            }
        }

        if (Objects.equals(keyStr, KEY_SKIP_COLLAPSED) && value != null && value != LuaNil.nil) {
            Object flag = CommonUtil.uz(value);
            sheetDialog.setSkipCollapsed((Boolean) flag);
        }

        if (Objects.equals(keyStr, KEY_BACKGROUND_TRANSPARENCY) && value != null && value != LuaNil.nil) {
            Object coerced = CommonUtil.Yz(value, 1);
            if (coerced != null) {
                sheetDialog.setBlur(((Double) coerced).intValue());
            }
        }

        // Setting a callback key to nil or null clears the callback to null, so the matching event
        // has no script callback afterwards.
        if (Objects.equals(keyStr, KEY_ON_COLLAPSED)) {
            onCollapsedCallback = (value != null && value != LuaNil.nil) ? value : null;
        }
        if (Objects.equals(keyStr, KEY_ON_EXPANDED)) {
            onExpandedCallback = (value != null && value != LuaNil.nil) ? value : null;
        }
        if (Objects.equals(keyStr, KEY_ON_DRAGGING_STARTED)) {
            onDraggingStartedCallback = (value != null && value != LuaNil.nil) ? value : null;
        }
        if (Objects.equals(keyStr, KEY_ON_DISMISS)) {
            onDismissCallback = (value != null && value != LuaNil.nil) ? value : null;
        }
        if (Objects.equals(keyStr, KEY_ON_SLIDING)) {
            onSlidingCallback = (value != null && value != LuaNil.nil) ? value : null;
        }
        if (Objects.equals(keyStr, KEY_ON_SETTLED)) {
            onSettledCallback = (value != null && value != LuaNil.nil) ? value : null;
        }
        if (Objects.equals(keyStr, KEY_ON_SHOW)) {
            onShowCallback = (value != null && value != LuaNil.nil) ? value : null;
        }

        // All seven listeners are registered again after every change; they are the same instances
        // buildDialog registers.
        sheetDialog.setEventSink(dialogListener);
        sheetDialog.setSheetListener(slideListener);
        sheetDialog.setContentListener(stateListener);
        sheetDialog.setStateCallback(dragListener);
        sheetDialog.setDataProvider(settleListener);
        sheetDialog.setHostCallback(showListener);
        sheetDialog.setActionHandler(cancelListener);
    }

    /**
     * LOADING during the copy keeps setTable calls made meanwhile out of the pending buffer; READY
     * afterwards stops further loads.
     */
    private void loadBasicConfig() {
        widgetState = STATE_LOADING;
        applyBasicConfig();
        widgetState = STATE_READY;
    }

    /**
     * With no dialog built, returns silently when there is no activity context or its Ij() result
     * is null; otherwise builds the dialog first.
     */
    public void show() {
        if (Fz == STATE_DESTROYED) {
            if (KonyMain.getActContext() == null ||
                    KonyMain.getActContext().Ij() == null) {
                return;
            }
            buildDialog();
        }

        if (sheetDialog != null) {
            sheetDialog.show();
        }
    }

    /**
     * Acts only on a showing dialog: calls Wj on the activity context, dismisses the dialog, then
     * reports the hide to OverlayTracker when an instance exists.
     */
    public void hideSheet() {
        if (sheetDialog != null && sheetDialog.isShowing()) {
            KonyMain.getActContext().Wj();
            sheetDialog.dismiss();
            if (OverlayTracker.getInstance() != null) {
                OverlayTracker.getInstance().onHidden(this);
            }
        }
    }

    /**
     * Called once the dialog has closed: resets the widget after a
     * {@link #requestDismiss()}, otherwise releases it.
     */
    public void onDialogDismissed() {
        if (reopenAfterDismiss) {
            reopenAfterDismiss = false;
            resetState();
        } else {
            cleanup();
        }
    }

    /**
     * Creates a fresh dialog and applies the stored properties, reading through super.getTable so
     * no lazy load is triggered. sheetDialog is assigned first because setContentWidget writes
     * into it.
     */
    public void buildDialog() {
        sheetDialog = new KonyBottomSheet(KonyMain.getActContext());

        Object contentWidget = super.getTable(KEY_CONTENT_WIDGET);
        if (contentWidget != LuaNil.nil) {
            Object resolved = (contentWidget instanceof String)
                    ? AnimationHelper.findWidget((String) contentWidget)
                    : contentWidget;
            if (resolved != null && resolved instanceof LuaWidget) {
                setContentWidget((LuaWidget) resolved);
            }
        }

        Object peekVal = super.getTable(KEY_PEEK_HEIGHT);
        if (peekVal != LuaNil.nil) {
            Object coerced = CommonUtil.Yz(peekVal, 1);
            if (coerced != null) {
                sheetDialog.setPeekHeight(((Double) coerced).intValue());
            }
        }

        Object skipVal = super.getTable(KEY_SKIP_COLLAPSED);
        if (skipVal != LuaNil.nil) {
            Object flag = CommonUtil.uz(skipVal);
            // A null coerced flag leaves skipCollapsed unset on the new dialog.
            if (flag != null) {
                sheetDialog.setSkipCollapsed((Boolean) flag);
            }
        }

        Object blurVal = super.getTable(KEY_BACKGROUND_TRANSPARENCY);
        if (blurVal != LuaNil.nil) {
            Object coerced = CommonUtil.Yz(blurVal, 1);
            if (coerced != null) {
                sheetDialog.setBlur(((Double) coerced).intValue());
            }
        }

        // Callbacks are overwritten only by non-nil values, so one already stored through kAz
        // survives when its key is nil.
        Object onCollapsedVal = super.getTable(KEY_ON_COLLAPSED);
        if (onCollapsedVal != LuaNil.nil) {
            onCollapsedCallback = onCollapsedVal;
        }

        Object onExpandedVal = super.getTable(KEY_ON_EXPANDED);
        if (onExpandedVal != LuaNil.nil) {
            onExpandedCallback = onExpandedVal;
        }

        Object onDraggingVal = super.getTable(KEY_ON_DRAGGING_STARTED);
        if (onDraggingVal != LuaNil.nil) {
            onDraggingStartedCallback = onDraggingVal;
        }

        Object onDismissVal = super.getTable(KEY_ON_DISMISS);
        if (onDismissVal != LuaNil.nil) {
            onDismissCallback = onDismissVal;
        }

        Object onSlidingVal = super.getTable(KEY_ON_SLIDING);
        if (onSlidingVal != LuaNil.nil) {
            onSlidingCallback = onSlidingVal;
        }

        Object onShowVal = super.getTable(KEY_ON_SHOW);
        if (onShowVal != LuaNil.nil) {
            onShowCallback = onShowVal;
        }

        Object onSettledVal = super.getTable(KEY_ON_SETTLED);
        if (onSettledVal != LuaNil.nil) {
            onSettledCallback = onSettledVal;
        }

        sheetDialog.setEventSink(dialogListener);
        sheetDialog.setSheetListener(slideListener);
        sheetDialog.setContentListener(stateListener);
        sheetDialog.setStateCallback(dragListener);
        sheetDialog.setDataProvider(settleListener);
        sheetDialog.setHostCallback(showListener);
        sheetDialog.setActionHandler(cancelListener);

        // Marks the dialog as built; setTable and updateSheetState check for this value before
        // touching the dialog.
        Fz = STATE_SHOWN;
    }

    /**
     * Registers the sheet, then either hands a {@link MainThreadCallback} to the
     * handler (when called on the looper's thread resolved at runtime) or
     * schedules the show directly. Class and method names are decoded at runtime.
     */
    public void showOnMainThread() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        // OverlayTracker is told the sheet is shown before the thread check runs.
        try {
            if (OverlayTracker.getInstance() != null) {
                OverlayTracker.getInstance().onShown(this);
            }
            // The calling thread is compared with the thread of the Looper obtained by reflection
            // below.
            Thread calling = Thread.currentThread();
            short classKey = (short) (LazyKeyHolder.getKey() ^ 0x674e);
            int[] classNameChars = new int[17];
            StringCursor classNameReader = new StringCursor("");
            int classNameLength = 0;
            while (classNameReader.hasNext()) {
                int codePoint = classNameReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                classNameChars[classNameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (classKey + classNameLength));
                classNameLength++;
            }
            Class<?> getterOwner = Class.forName(new String(classNameChars, 0, classNameLength));
            Class[] noParameterTypes = new Class[0];
            Object[] noArguments = new Object[0];
            Method getter = getterOwner.getDeclaredMethod(ReflectionHelper.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x2672)), noParameterTypes);
            // The reflected getter is static and takes no arguments; its result is cast to Looper.
            Object looper;
            try {
                getter.setAccessible(true);
                looper = getter.invoke(null, noArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // On the looper's thread the MainThreadCallback is passed by reflection to a method on
            // the handler from uz(); on any other thread scheduleShow runs directly.
            if (calling == ((Looper) looper).getThread()) {
                Handler handler = KonyMain.uz();
                Object[] parameters = {new MainThreadCallback(this)};
                Class<?> handlerClass = Class.forName(ReflectionUtil.decodeStringWithKey("",
                        (short) (LazyKeyHolder.getKey() ^ 0xffffdfe3), (short) (LazyKeyHolder.getKey() ^ 0xffff926d)));
                Class[] parameterTypes = {Class.forName(ReflectionHelper.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0xffffaf53)))};
                short methodKey = (short) (LazyKeyHolder.getKey() ^ 0xffffcc3b);
                int[] methodNameChars = new int[4];
                StringCursor methodNameReader = new StringCursor("");
                int methodNameLength = 0;
                while (methodNameReader.hasNext()) {
                    int codePoint = methodNameReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    methodNameChars[methodNameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (methodKey + methodKey + methodKey + methodNameLength));
                    methodNameLength++;
                }
                Method handlerMethod = handlerClass.getMethod(new String(methodNameChars, 0, methodNameLength), parameterTypes);
                try {
                    handlerMethod.setAccessible(true);
                    handlerMethod.invoke(handler, parameters);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } else {
                scheduleShow();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Ignored unless the dialog is built; the state is coerced, cast to Double and truncated, so
     * 3.0 becomes 3 before setSheetState.
     */
    public void updateSheetState(Object state) {
        if (Fz != STATE_SHOWN) {
            return;
        }
        int intValue = ((Double) CommonUtil.Yz(state, 1)).intValue();
        if (sheetDialog != null) {
            sheetDialog.setSheetState(intValue);
        }
    }

    /**
     * The unchecked cast to the type parameter lets any Throwable be thrown without a throws
     * clause for it; the method never returns, and its RuntimeException return type lets callers
     * write throw rethrow(e) to end the path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
