package melvoRix.bridge;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

/**
 * This class provides the implementation to support the single line text box (TextBox2) in a Lua.
 * Its native view is a FormTextField; the listener classes (TextChangeListener,
 * EditorActionListener, KeyboardEventListener) report the user's input back through the static
 * accessors below. The view reports its selection through this widget's StateStore.
 */
public class HolderWidget extends LuaWidget implements StateStore {

    private static final String TAG = "LuaTextBox2";

    public static String PROPERTY_TEXT = "text";

    /**
     * Keys the selection of the text is stored under, as the view reports it.
     */
    public static String PROPERTY_SELECTION_START = "selectionStart";
    public static String PROPERTY_SELECTION_END = "selectionEnd";

    public static String ON_DONE = "onDone";
    public static String ON_TEXT_CHANGE = "onTextChange";
    public static String ON_BACK_KEY_PRESS = "onBackKeyPress";
    public static String ON_KEYBOARD_DID_SHOW = "onKeyboardDidShow";
    public static String ON_KEYBOARD_WILL_SHOW = "onKeyboardWillShow";
    public static String ON_KEYBOARD_WILL_HIDE = "onKeyboardWillHide";
    public static String ON_KEYBOARD_DID_HIDE = "onKeyboardDidHide";
    public static String IS_SENSITIVE_TEXT = "isSensitiveText";

    // the keys this widget keeps from the script table besides the shared ones
    private static final String[] OWN_KEYS = {ATTR_WIDGET_SKIN, ATTR_WIDGET_FOCUS_SKIN, PROPERTY_TEXT,
            ATTR_WIDGET_ISVISIBLE, ATTR_WIDGET_ENABLE, ON_DONE, ON_TEXT_CHANGE, IS_SENSITIVE_TEXT};
    private static final String[] KEYBOARD_KEYS = {ON_BACK_KEY_PRESS, ON_KEYBOARD_DID_SHOW,
            ON_KEYBOARD_WILL_SHOW, ON_KEYBOARD_WILL_HIDE, ON_KEYBOARD_DID_HIDE};

    /**
     * Use getWidget() to access this widget. You might get an unstable object
     * if you access this directly.
     */
    private FormTextField nativeWidget = null;

    /**
     * Used to notify the done action of the keyboard.
     */
    public TextView.OnEditorActionListener editorActionListener = new EditorActionListener(this);

    private LifecycleListener keyboardListener = new KeyboardEventListener(this);

    private TextWatcher textWatcher = new TextChangeListener(this);

    private boolean sensitiveText = false;

    // the stored TEXT of sensitive text, and the copy handed to a segment's data listener
    private RawBytes textBytes;
    private RawBytes pendingBytes;

    public HolderWidget(LuaTable obj, LuaTable styleTable, LuaTable platformTable) {
        super(0, (obj != null ? obj.map.size() : 0)
                + (styleTable != null ? styleTable.map.size() : 0) + ((platformTable != null) ?
                platformTable.map.size() : 0), 1.0F, true);
        if (platformTable == null) {
            platformTable = new LuaTable(0, 0);
        }
        Object object = obj.getTable(ATTR_WIDGET_ID);
        super.setTable(ATTR_WIDGET_ID, object);

        super.init(obj, styleTable, platformTable);

        for (String key : OWN_KEYS) {
            object = obj.getTable(key);
            if (object != LuaNil.nil) {
                super.setTable(key, object);
            }
        }
        // The keyboard callbacks may come with the widget or with its platform table.
        for (String key : KEYBOARD_KEYS) {
            object = obj.getTable(key);
            if (object == LuaNil.nil) {
                object = platformTable.getTable(key);
            }
            if (object != LuaNil.nil) {
                super.setTable(key, object);
            }
        }
        if (super.getTable(ATTR_WIDGET_ISVISIBLE) == LuaNil.nil) {
            // Widgets are visible unless the script says otherwise.
            super.setTable(ATTR_WIDGET_ISVISIBLE, true);
        }
        // Sensitive text is kept in a RawBytes, never as a String.
        object = super.getTable(IS_SENSITIVE_TEXT);
        if (object != LuaNil.nil) {
            object = CommonUtil.Yz(object, 0);
            if (object != null) {
                sensitiveText = (boolean) object;
            }
            object = obj.getTable(PROPERTY_TEXT);
            if (sensitiveText && object instanceof String) {
                textBytes = new RawBytes(((String) object).toCharArray(), 1007, 0L);
                super.setTable(PROPERTY_TEXT, textBytes);
            }
        }
        super.setTable(ATTR_WIDGET_PLATFORMSPECIFIC, platformTable);
    }

    /**
     * used only of cloning a widget.
     */
    public HolderWidget(HolderWidget obj) {
        super();
        list = new Vector(obj.list);
        map = new Hashtable(obj.map);
        retainContentAlignment = obj.retainContentAlignment;
        sensitiveText = obj.sensitiveText;
    }

    private void buildNativeWidget() {
        Context mContext = KonyMain.getActContext();
        nativeWidget = new FormTextField(mContext, 0);
        nativeWidget.setSingleLine();

        nativeWidget.setOnClick(getSkin());
        Object value = super.getTable(ATTR_WIDGET_FOCUS_SKIN);
        if (value != LuaNil.nil) {
            SkinStyle focusSkin = SkinResolver.resolveStyle(value);
            if (focusSkin != null) {
                nativeWidget.setCallback(focusSkin);
            }
        }

        value = super.getTable(PROPERTY_TEXT);
        if (value != LuaNil.nil) {
            applyText(value);
        }

        value = super.getTable(ATTR_WIDGET_ISVISIBLE);
        if (value != LuaNil.nil) {
            nativeWidget.applyVisibility(lAz((Boolean) value));
        }

        nativeWidget.setEditorActionListener(editorActionListener);
        nativeWidget.setChangeListener(this);
        // The watcher is added after the text has been set, so setting the initial text is not
        // reported through it.
        nativeWidget.addTextWatcher(textWatcher);

        // From here on, setTable and the setters push changes to the native widget.
        Fz = KONY_WIDGET_RESTORE;

        value = super.getTable(ATTR_WIDGET_ENABLE);
        if (value != LuaNil.nil) {
            setEnabled((Boolean) value);
        }
        if (Pz) {
            setWeight();
        }
        setWidgetEvents();
        if (KonyMain.ud) {
            setWidgetID(nativeWidget.getInputView());
        }
        applyKeyboardListener();
    }

    // Sensitive RawBytes goes to the view as a CharSequence, so no String copy of the text is made.
    private void applyText(Object value) {
        if (value instanceof RawBytes) {
            if (sensitiveText) {
                nativeWidget.setText(toCharSequence((RawBytes) value));
                return;
            }
            value = toText((RawBytes) value);
        }
        if (value == LuaNil.nil || value == null) {
            value = "";
        }
        nativeWidget.setFormattedText(value.toString());
    }

    // The keyboard listener is attached only when at least one keyboard or back-key handler exists.
    private void applyKeyboardListener() {
        for (String key : KEYBOARD_KEYS) {
            if (super.getTable(key) != LuaNil.nil) {
                nativeWidget.setStyleHolder(keyboardListener);
                return;
            }
        }
        nativeWidget.setStyleHolder(null);
    }

    @Override
    public View getWidget() {
        if (Qz != null) {
            return Qz;
        }
        if (Fz == KONY_WIDGET_BACKUP) {
            buildNativeWidget();
        }
        // A flex parent gets the input view; any other parent gets the whole field view.
        if (isParentTypeFlex()) {
            nativeWidget.attachAndRefresh();
            Qz = nativeWidget.getInputView();
            DAz();
        } else {
            nativeWidget.attachToParent();
            Qz = nativeWidget;
        }
        return Qz;
    }

    @Override
    public void cleanup() {
        // Sensitive text is not copied back from the view: its buffers are cleared. Otherwise the
        // live text is saved, so the next build shows what the user typed.
        super.cleanup();
        if (nativeWidget != null) {
            nativeWidget.removeTextWatcher(textWatcher);
            if (sensitiveText) {
                Object obj = super.getTable(PROPERTY_TEXT);
                if (obj instanceof RawBytes) {
                    ((RawBytes) obj).clear();
                }
                super.setTable(PROPERTY_TEXT, LuaNil.nil);
                if (textBytes != null) {
                    textBytes.clear();
                    textBytes = null;
                }
                if (pendingBytes != null) {
                    pendingBytes.clear();
                    pendingBytes = null;
                }
                nativeWidget.clearText();
            } else {
                super.setTable(PROPERTY_TEXT, nativeWidget.getText());
            }
            nativeWidget.setStyleHolder(null);
            nativeWidget.setChangeListener(null);
            nativeWidget.releaseResources2();
            nativeWidget = null;
        }
        Fz = KONY_WIDGET_BACKUP;
    }

    @Override
    public LuaWidget createClone() {
        HolderWidget clone = new HolderWidget(this);
        clone.copyProperties(this);
        clone.setSegUIWidgetType();
        return clone;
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
    public String getID() {
        return super.getTable(ATTR_WIDGET_ID).toString();
    }

    @Override
    public LuaWidget getParent() {
        return this.Kz;
    }

    @Override
    public Hashtable getProperties() {
        Hashtable keys = new Hashtable();
        keys.put(PROPERTY_TEXT, "string");
        keys.put(ATTR_WIDGET_SKIN, "table");
        keys.put(ATTR_WIDGET_FOCUS_SKIN, "table");
        return keys;
    }

    @Override
    public Object getProperty(String key) {
        return super.getTable(key);
    }

    /**
     * TEXT stored as RawBytes is never handed out directly: a clone is wrapped as a script
     * object, so script code cannot clear or change the stored buffer.
     */
    @Override
    public Object getTable(Object key) {
        key = ((String) key).intern();
        Object text = super.getTable(key);
        if (Objects.equals(key, PROPERTY_TEXT) && text instanceof RawBytes) {
            Object[] params = {((RawBytes) text).clone().getContent()};
            return KonyJSVM.createJSObject("kony.types.RawBytes", params);
        }
        return text;
    }

    @Override
    public String getType() {
        return "TextBox2";
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public void handleOrientationChange(int width) {
        if (Fz == KONY_WIDGET_BACKUP) {
            return;
        }
        nativeWidget.reapplySkins();
    }

    @Override
    public boolean isInputWidget() {
        return true;
    }

    @Override
    protected void kAz(Object key, Object value) {
        if (Fz == KONY_WIDGET_BACKUP) {
            return;
        }
        final String lKey = ((String) key).intern();
        if (Objects.equals(lKey, PROPERTY_TEXT)) {
            // The watcher is detached while text is replaced from code, so it is not reported.
            nativeWidget.removeTextWatcher(textWatcher);
            applyText(value);
            nativeWidget.addTextWatcher(textWatcher);
        } else if (Objects.equals(lKey, ATTR_WIDGET_ISVISIBLE) && value instanceof Boolean) {
            nativeWidget.applyVisibility(lAz((Boolean) value));
        } else if (Objects.equals(lKey, ATTR_WIDGET_SKIN)) {
            nativeWidget.setOnClick(value != null && value != LuaNil.nil ? SkinResolver.resolveStyle(value) : null);
            nativeWidget.releaseResources();
        } else if (Objects.equals(lKey, ATTR_WIDGET_FOCUS_SKIN)) {
            nativeWidget.setCallback(value != null && value != LuaNil.nil ? SkinResolver.resolveStyle(value) : null);
            nativeWidget.releaseResources();
        } else if (Arrays.asList(KEYBOARD_KEYS).contains(lKey)) {
            applyKeyboardListener();
        } else {
            super.kAz(lKey, value);
        }
    }

    @Override
    public void setTable(Object key, Object value) {
        key = ((String) key).intern();
        // An incoming RawBytes is cloned, so the caller's buffer is never held, and a RawBytes
        // stored earlier is cleared. For sensitive text, a String is turned into chars inside
        // textBytes, and the String itself is never stored.
        if (Objects.equals(key, PROPERTY_TEXT)) {
            if (value instanceof RawBytes) {
                value = ((RawBytes) value).clone();
                Object obj = super.getTable(PROPERTY_TEXT);
                if (obj instanceof RawBytes) {
                    ((RawBytes) obj).clear();
                }
            } else if (sensitiveText && value instanceof String) {
                char[] chars = ((String) value).toCharArray();
                if (textBytes != null) {
                    overwrite(textBytes, chars);
                } else {
                    textBytes = new RawBytes(chars, 1007, 0L);
                }
                value = textBytes;
            }
        }
        super.setTable(key, value);
        if (Fz == KONY_WIDGET_RESTORE) {
            VAz(key, value);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setTable(ATTR_WIDGET_ENABLE, Boolean.valueOf(enabled));
        if (Fz == KONY_WIDGET_RESTORE) {
            nativeWidget.setEditable(enabled);
        }
    }

    @Override
    public void setFocus() {
        if (Fz == KONY_WIDGET_RESTORE) {
            nativeWidget.requestInputFocus();
        }
    }

    @Override
    public void setFontColor(Object[] arrayOfObject) {
    }

    @Override
    public void setHeight(int height) {
        if (Fz == KONY_WIDGET_RESTORE) {
            nativeWidget.setFillHeight(false);
            nativeWidget.setEditHeight(height);
            nativeWidget.applyLayout();
        }
    }

    @Override
    public void setVisibility(boolean visible) {
        super.setTable(ATTR_WIDGET_ISVISIBLE, Boolean.valueOf(visible));
        if (Fz == KONY_WIDGET_RESTORE) {
            nativeWidget.applyVisibility(lAz(visible));
        }
    }

    @Override
    public void setWeight() {
        Pz = true;
        if (Fz == KONY_WIDGET_RESTORE) {
            Object weightObj = super.getTable(ATTR_WIDGET_CONTAINER_WEIGHT);
            if (weightObj != LuaNil.nil) {
                // The container weight is a percentage; 0 or less is ignored.
                float fweight = ((Double) weightObj).floatValue();
                if (fweight > 0) {
                    nativeWidget.setLayoutWeight(fweight / 100);
                }
            }
        }
    }

    @Override
    public void setWidth(int width) {
        if (Fz == KONY_WIDGET_RESTORE) {
            nativeWidget.setFillWidth(false);
            nativeWidget.setEditWidth(width);
            nativeWidget.applyLayout();
        }
    }

    /**
     * textbox2.setSelection(widget, start[, end]): focuses the text box and selects the range,
     * on the main thread. With no end, the cursor is put at start.
     */
    public void setSelection(Object[] args) {
        int start = ((Double) args[1]).intValue();
        int end = args.length > 2 && args[2] instanceof Double ? ((Double) args[2]).intValue() : start;
        if (Fz == KONY_WIDGET_RESTORE) {
            KonyMain.yb(new FocusTask(this, start, end));
        }
    }

    /**
     * textbox2.getSelection(widget): the selection as the view last reported it, a table of the
     * start and end positions.
     */
    public Object getSelection() {
        LuaTable selection = new LuaTable(2, 0);
        selection.add(toNumber(super.getTable(PROPERTY_SELECTION_START)));
        selection.add(toNumber(super.getTable(PROPERTY_SELECTION_END)));
        return selection;
    }

    private static Double toNumber(Object value) {
        return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : Double.valueOf(0);
    }

    /**
     * The view's reports (the selection) are stored as they are, without being applied back to
     * the view.
     */
    @Override
    public Object getState(String key) {
        return super.getTable(key);
    }

    @Override
    public void updateState(String key, Object value) {
        super.setTable(key, value);
    }

    @Override
    public String toString() {
        return "LuaTextBox2: " + getTable(ATTR_WIDGET_ID);
    }

    // Accessors used by the listener classes of this widget.

    static String getLogTag() {
        return TAG;
    }

    static FormTextField getTextField(HolderWidget widget) {
        return widget.nativeWidget;
    }

    static FormTextField getInputWrapper(HolderWidget widget) {
        return widget.nativeWidget;
    }

    static LifecycleListener getStyleHolder(HolderWidget widget) {
        return widget.keyboardListener;
    }

    /** The onDone handler, or nil when the script set none. */
    static Object getOnDoneHandler(HolderWidget widget) {
        return widget.superGetTable(ON_DONE);
    }

    /** The onTextChange handler, or null when the script set none. */
    static Object getPendingTarget(HolderWidget widget) {
        return widget.callback(ON_TEXT_CHANGE);
    }

    static Object getBackKeyCallback(HolderWidget widget) {
        return widget.callback(ON_BACK_KEY_PRESS);
    }

    static Object getAboutToOpenCallback(HolderWidget widget) {
        return widget.callback(ON_KEYBOARD_WILL_SHOW);
    }

    static Object getAboutToCloseCallback(HolderWidget widget) {
        return widget.callback(ON_KEYBOARD_WILL_HIDE);
    }

    static Object getClosedCallback(HolderWidget widget) {
        return widget.callback(ON_KEYBOARD_DID_HIDE);
    }

    static Object getOpenedCallback(HolderWidget widget) {
        return widget.callback(ON_KEYBOARD_DID_SHOW);
    }

    static boolean isSensitive(HolderWidget widget) {
        return widget.sensitiveText;
    }

    static RawBytes getBytes(HolderWidget widget) {
        return widget.textBytes;
    }

    static void setBytes(HolderWidget widget, RawBytes bytes) {
        widget.textBytes = bytes;
    }

    /**
     * A pending buffer set here is cleared and released by cleanup when the text is sensitive.
     */
    static RawBytes getPendingBytes(HolderWidget widget) {
        return widget.pendingBytes;
    }

    static void setPendingBytes(HolderWidget widget, RawBytes bytes) {
        widget.pendingBytes = bytes;
    }

    /**
     * These accessors let the listener classes write to the base table directly, bypassing this
     * class's setTable. No RawBytes conversion happens and nothing is pushed to the native widget.
     */
    static void access$2200(HolderWidget widget, String key, Object value) {
        widget.superSetTable(key, value);
    }

    static void access$1800(HolderWidget widget, String key, Object value) {
        widget.superSetTable(key, value);
    }

    static void access$1900(HolderWidget widget, String key, Object value) {
        widget.superSetTable(key, value);
    }

    static void access$2300(HolderWidget widget, String key, Object value) {
        widget.superSetTable(key, value);
    }

    /** The chars of a RawBytes as a CharSequence over its own buffer, with no String copy. */
    static CharSequence toCharSequence(RawBytes bytes) {
        Object content = bytes.getContent();
        if (content instanceof char[]) {
            return CharBuffer.wrap((char[]) content);
        }
        char[] chars = bytes.getCharArray();
        return chars != null ? CharBuffer.wrap(chars) : "";
    }

    static String toText(RawBytes bytes) {
        String text = bytes.readContentAsString();
        return text != null ? text : "";
    }

    /** Replaces the chars of the RawBytes in place; the old chars are wiped. */
    static void overwrite(RawBytes bytes, char[] chars) {
        bytes.setCharArray(chars);
    }

    static void writeEditable(RawBytes bytes, Editable editable) {
        overwrite(bytes, readChars(editable));
    }

    static char[] readChars(Editable editable) {
        char[] chars = new char[editable.length()];
        editable.getChars(0, chars.length, chars, 0);
        return chars;
    }

    private Object callback(String key) {
        Object value = super.getTable(key);
        return value != LuaNil.nil ? value : null;
    }

    private Object superGetTable(Object key) {
        return super.getTable(key);
    }

    private void superSetTable(Object key, Object value) {
        super.setTable(key, value);
    }
}
