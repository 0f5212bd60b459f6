/*
 * Connects a multi-line text input described by script tables to a native FormTextField.
 * Properties first go into the widget's base table. The main constructor copies them from the
 * widget, style and platform tables, and setTable stores later changes, turning text into a
 * RawBytes buffer when the sensitive flag is on. getWidget builds the native view from that table
 * on first use or after cleanup. From then on, kAz applies single property changes directly to the
 * view. Fz moves between KONY_WIDGET_BACKUP and KONY_WIDGET_RESTORE, and that value decides which
 * of these two paths runs. cleanup saves or wipes the text, detaches listeners and drops the view,
 * and the listener classes read callbacks and buffers through package-level static accessors.
 */
package melvoRix.bridge;

import android.content.Context;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;
import java.util.UUID;
import java.util.Vector;

/**
 * This class provides the implementation to support Textarea in a Lua.
 */
public class TextArea2 extends LuaWidget {

    /**
     * Log tag passed with the warning that applyTextContentType writes when it rejects a value.
     */
    private static final String TAG = "LuaTextArea2";

    /**
     * Use getWidget() to access this widget. You might get an unstable object
     * if you access this directly.
     */
    private FormTextField nativeWidget = null;

    /**
     * The value stored under this key may be a String or a RawBytes. getTable, setTable, kAz,
     * buildNativeWidget and cleanup each branch on which of the two it is.
     */
    public static String TEXT = "text";

    /**
     * String constant for onDone.
     */
    public static String ON_DONE = "onDone";

    /**
     * The hint text is applied through applyPlaceholder, which styles it with the skin stored
     * under PLACEHOLDER_SKIN when one is set.
     */
    public static String PLACEHOLDER = "placeholder";

    /**
     * Read from the platform table in the constructor. A later change re-applies the current
     * placeholder text with the new style, or with an empty string when no placeholder is stored.
     */
    public static String PLACEHOLDER_SKIN = "placeholderSkin";


    /**
     * String constant for onBeginEditing.
     */
    public static String ON_BEGIN_EDITING = "onBeginEditing";
    /**
     * String constant for onEndEditing.
     */
    public static String ON_END_EDITING = "onEndEditing";
    /**
     * String constant for onBackKeyPress.
     */
    public static String ON_BACK_KEY_PRESS = "onBackKeyPress";

    /**
     * Script callbacks are kept in fields so the listener classes can read them through the static
     * accessors. Each field stays null until buildNativeWidget, kAz or setTable assigns it.
     */
    private Object onBackKeyPress;
    private Object onDone = null;
    private Object onBeginEditing = null;
    private Object onEndEditing = null;
    /**
     * Used to notify on focus change event.
     */
    public View.OnFocusChangeListener focusChangeListener = new FocusChangeNotifier(this);

    /**
     * The callback is copied into onTextChange on build and on change; a nil value leaves the
     * field unchanged.
     */
    public static String ON_TEXT_CHANGE = "onTextChange";

    /**
     * The value goes to setWatchingText on the native view, both when the view is built and when
     * the property changes.
     */
    public static String AUTO_RESIZE = "autoResize";

    /**
     * This is the default input mode: the constructor stores it when the widget table has no
     * textInputMode, and setTextInputMode maps it to keyboard type 2.
     */
    public static final String MODE_ALPHA = "A";

    /**
     * Set together with segUIWidgetListener by setWidgetInSegUIDataChageListener and read only
     * through getSegUIDataSource.
     */
    private WidgetListener segUIDataSource;

    /**
     * Paired with segUIDataSource; read only through getSegUIWidgetListener.
     */
    private BindingContext segUIWidgetListener;

    /**
     * String constant for inputMode.
     */
    public static String TEXT_INPUT_MODE = "textInputMode";

    /**
     * The number is truncated to int before applyInputType, so 3.0 and 3.9 both give 3.
     */
    public static String KEYBOARD_STYLE = "keyBoardStyle";

    /**
     * Truncated to int the same way before setCapitalization.
     */
    public static String AUTO_CAPITALIZE = "autoCapitalize";
    /**
     * Read only from the platform table in the constructor. The value is cast to boolean and
     * passed to setSecureMode, so a non-Boolean value throws ClassCastException.
     */
    public static String AUTO_SUGGESTIONS = "autoSuggestions";

    /**
     * Input Mode for Date.
     */
    public static final String INPUT_DATETIME = "datetime";
    /**
     * Input Mode for Numeric.
     */
    public static final String MODE_NUMERIC = "N";
    /**
     * Input Mode for Password.
     */
    public static final String MODE_PASSWORD = "P";

    /**
     * Number of lines shown by the text area.
     */
    static public String NUMBER_OF_VISIBLE_LINES = "numberOfVisibleLines";


    /**
     * To set the character length.
     */
    static public String MAX_TEXT_LENGTH = "maxTextLength";

    /**
     * Installed as the view's style holder only while at least one keyboard or back-key callback
     * is non-null. kAz detaches it around text updates, and cleanup detaches it before dropping
     * the view.
     */
    private LifecycleListener actionListener = new TextAreaKeyboardListener(this);

    /**
     * A true value switches to MODE_PASSWORD after textInputMode has been applied, so it overrides
     * any input mode given alongside it.
     */
    public static String SECURE_TEXT_ENTRY = "secureTextEntry";

    /**
     * These four keys and onBackKeyPress come only from the platform table in the constructor.
     * setTable also copies their values into the matching fields.
     */
    public static String ON_KEYBOARD_DID_SHOW = "onKeyboardDidShow";
    public static String ON_KEYBOARD_WILL_SHOW = "onKeyboardWillShow";
    public static String ON_KEYBOARD_WILL_HIDE = "onKeyboardWillHide";
    public static String ON_KEYBOARD_DID_HIDE = "onKeyboardDidHide";

    /**
     * Null means the callback is not set. When all four and onBackKeyPress are null,
     * actionListener is never attached.
     */
    private Object onKeyboardDidShow;
    private Object onKeyboardWillShow;
    private Object onKeyboardWillHide;
    private Object onKeyboardDidHide;
    /**
     * Read by the text watcher through getOnTextChange; assigned in buildNativeWidget and kAz,
     * never from setTable.
     */
    private Object onTextChange;

    /**
     * Read only in the main constructor: setting this key later stores the value but does not
     * change sensitiveText.
     */
    public static String IS_SENSITIVE_TEXT = "isSensitiveText";

    /**
     * Assigned only by the two constructors. When true, text is kept as a RawBytes character
     * buffer rather than a String, and cleanup wipes that buffer instead of saving the text.
     */
    private boolean sensitiveText = false;

    /**
     * Set from outside through setPendingBytes. When the text is sensitive, cleanup clears it and
     * sets it to null.
     */
    private RawBytes pendingBytes;

    /**
     * Creates new Empty TextArea2 object.
     */
    public TextArea2(LuaTable inParams) {
        // Delegates entirely to the LuaWidget constructor with the switch defaults; none of the
        // key copying of the main constructor runs.
        super(inParams, SwitchDefaults.getDefaults());
    }

    /**
     * obj must not be null, because it is dereferenced without a check; styleTable and
     * platformTable may be null. Each key is copied into the base table only when its value is not
     * nil, so absent keys stay absent unless a default is written below.
     */
    public TextArea2(LuaTable obj, LuaTable styleTable, LuaTable platformTable) {
        // The initial capacity is the sum of the three table sizes, with zero for a null table: 10
        // widget keys, 3 style keys and no platform table give 13.
        super(0, (obj != null ? obj.map.size() : 0)
                + (styleTable != null ? styleTable.map.size() : 0) + ((platformTable != null) ?
                platformTable.map.size() : 0), 1.0F, true);
        widgetTable = obj;
        this.styleTable = styleTable;
        this.extraTable = platformTable;
        // These keys are only honoured when they come from the platform table; the same keys in
        // obj are not read.
        if (platformTable != null) {

            Object placeholderSkin = platformTable.getTable(PLACEHOLDER_SKIN);
            if (placeholderSkin != LuaNil.nil) {
                super.setTable(PLACEHOLDER_SKIN, placeholderSkin);
            }

            Object onBeginEditing = platformTable.getTable(ON_BEGIN_EDITING);
            if (onBeginEditing != LuaNil.nil) {
                super.setTable(ON_BEGIN_EDITING, onBeginEditing);
            }

            Object onEndEditing = platformTable.getTable(ON_END_EDITING);
            if (onEndEditing != LuaNil.nil) {
                super.setTable(ON_END_EDITING, onEndEditing);
            }

            Object autoSuggestions = platformTable.getTable(AUTO_SUGGESTIONS);
            if (autoSuggestions != LuaNil.nil) {
                super.setTable(AUTO_SUGGESTIONS, autoSuggestions);
            }

            Object onkeyboardDidHide = platformTable.getTable(ON_KEYBOARD_DID_HIDE);
            if (onkeyboardDidHide != LuaNil.nil) {
                super.setTable(ON_KEYBOARD_DID_HIDE, onkeyboardDidHide);
            }

            Object onkeyboardWillHide = platformTable.getTable(ON_KEYBOARD_WILL_HIDE);
            if (onkeyboardWillHide != LuaNil.nil) {
                super.setTable(ON_KEYBOARD_WILL_HIDE, onkeyboardWillHide);
            }

            Object onkeyboardDidShow = platformTable.getTable(ON_KEYBOARD_DID_SHOW);
            if (onkeyboardDidShow != LuaNil.nil) {
                super.setTable(ON_KEYBOARD_DID_SHOW, onkeyboardDidShow);
            }

            Object onkeyboardWillShow = platformTable.getTable(ON_KEYBOARD_WILL_SHOW);
            if (onkeyboardWillShow != LuaNil.nil) {
                super.setTable(ON_KEYBOARD_WILL_SHOW, onkeyboardWillShow);
            }

            Object onbackkeyPress = platformTable.getTable(ON_BACK_KEY_PRESS);
            if (onbackkeyPress != LuaNil.nil) {
                super.setTable(ON_BACK_KEY_PRESS, onbackkeyPress);
            }

            // textContentType and textCopyable are accepted only from the platform table.
            Object textType = platformTable.getTable(TEXT_CONTENT_TYPE);
            if (textType != LuaNil.nil) {
                super.setTable(TEXT_CONTENT_TYPE, textType);
            }
            Object textCopyable = platformTable.getTable(TEXT_COPYABLE);
            if (textCopyable != LuaNil.nil) {
                super.setTable(TEXT_COPYABLE, textCopyable);
            }
        } else {
            // A null platform table is replaced by an empty one, so super.init and the final
            // ATTR_WIDGET_PLATFORMSPECIFIC entry always receive a table.
            platformTable = new LuaTable(0, 0);
        }

        // The id is stored unconditionally, even when it is nil, and before super.init, so the
        // table already holds it during that call.
        Object object = obj.getTable(ATTR_WIDGET_ID);
        super.setTable(ATTR_WIDGET_ID, object);

        super.init(obj, styleTable, platformTable);

        object = obj.getTable(ATTR_WIDGET_SKIN);
        if (object != LuaNil.nil) {
            super.setTable(ATTR_WIDGET_SKIN, object);
        }

        object = obj.getTable(ATTR_WIDGET_FOCUS_SKIN);
        if (object != LuaNil.nil) {
            super.setTable(ATTR_WIDGET_FOCUS_SKIN, object);
        }

        object = obj.getTable(TEXT);
        if (object != LuaNil.nil) {
            super.setTable(TEXT, object);
        }

        object = obj.getTable(MAX_TEXT_LENGTH);
        if (object != LuaNil.nil) {
            super.setTable(MAX_TEXT_LENGTH, object);
        }

        // With no textInputMode given, MODE_ALPHA is stored, so buildNativeWidget always finds a
        // mode to apply.
        object = obj.getTable(TEXT_INPUT_MODE);
        if (object != LuaNil.nil) {
            super.setTable(TEXT_INPUT_MODE, object);
        } else {
            super.setTable(TEXT_INPUT_MODE, MODE_ALPHA);
        }

        object = obj.getTable(KEYBOARD_STYLE);
        if (object != LuaNil.nil) {
            super.setTable(KEYBOARD_STYLE, object);
        }

        // Visibility defaults to true when obj does not set it.
        object = obj.getTable(ATTR_WIDGET_ISVISIBLE);
        if (object != LuaNil.nil) {
            super.setTable(ATTR_WIDGET_ISVISIBLE, object);
        } else {
            super.setTable(ATTR_WIDGET_ISVISIBLE, true);
        }

        object = obj.getTable(SECURE_TEXT_ENTRY);
        if (object != LuaNil.nil) {
            super.setTable(SECURE_TEXT_ENTRY, object);
        }

        object = obj.getTable(ON_DONE);
        if (object != LuaNil.nil) {
            super.setTable(ON_DONE, object);
        }
        object = obj.getTable(ON_TEXT_CHANGE);
        if (object != LuaNil.nil) {
            super.setTable(ON_TEXT_CHANGE, object);
        }
        object = obj.getTable(NUMBER_OF_VISIBLE_LINES);
        if (object != LuaNil.nil) {
            super.setTable(NUMBER_OF_VISIBLE_LINES, object);
        }
        object = obj.getTable(AUTO_RESIZE);
        if (object != LuaNil.nil) {
            super.setTable(AUTO_RESIZE, object);
        }

        object = obj.getTable(AUTO_CAPITALIZE);
        if (object != LuaNil.nil) {
            super.setTable(AUTO_CAPITALIZE, object);
        }

        object = obj.getTable(PLACEHOLDER);
        if (object != LuaNil.nil) {
            super.setTable(PLACEHOLDER, object);
        }
        object = obj.getTable(ATTR_WIDGET_ACCESSIBILITY_CONFIG);
        if (object != LuaNil.nil) {
            super.setTable(ATTR_WIDGET_ACCESSIBILITY_CONFIG, object);
        }
        // The shadow keys are copied under their literal names.
        object = obj.getTable("shadowDepth");
        if (object != LuaNil.nil) {
            super.setTable("shadowDepth", object);
        }
        object = obj.getTable("shadowType");
        if (object != LuaNil.nil) {
            super.setTable("shadowType", object);
        }
        object = obj.getTable(RESTRICT_CHARACTERS_SET);
        if (object != LuaNil.nil) {
            super.setTable(RESTRICT_CHARACTERS_SET, object);
        }
        object = obj.getTable(ATTR_WIDGET_ENABLE);
        if (object != LuaNil.nil) {
            super.setTable(ATTR_WIDGET_ENABLE, object);
        }
        // This block runs after TEXT has been copied, so it can replace the stored String with a
        // buffer.
        object = obj.getTable(IS_SENSITIVE_TEXT);
        if(object != LuaNil.nil) {
            super.setTable(IS_SENSITIVE_TEXT, object);
            // object is replaced by the result of CommonUtil.Yz; a non-null result is cast to
            // boolean, so it must be a Boolean.
            object = CommonUtil.Yz(object, 0);
            if(object != null) {
                sensitiveText = (boolean) object;
            }
            // TEXT is read again from obj, and only a String is converted; a number given as text
            // stays as stored above.
            object = obj.getTable(TEXT);
            if(sensitiveText && object instanceof String) {
                char[] chars = ((String) object).toCharArray();
                // The same buffer is held in textBytes and under TEXT. setTable later overwrites
                // it in place, and cleanup clears it.
                textBytes = new RawBytes(chars, 1007, 0L);
                super.setTable(TEXT, textBytes);
            }
        }
        object = obj.getTable(SET_IMPORTANT_FOR_AUTOFILL);
        if (object != LuaNil.nil) {
            super.setTable(SET_IMPORTANT_FOR_AUTOFILL, object);
        }

        // Layout keys are read only from the style table; a null style table skips them all.
        if (styleTable != null) {
            Object alignment = styleTable.getTable(ATTR_WIDGET_ALIGNMENT);
            if (alignment != LuaNil.nil) {
                super.setTable(ATTR_WIDGET_ALIGNMENT, alignment);
            }

            alignment = styleTable.getTable(CONTENT_ALIGNMENT);
            if (alignment != LuaNil.nil) {
                super.setTable(CONTENT_ALIGNMENT, alignment);
            }

            object = styleTable.getTable(ATTR_WIDGET_PADDING);
            if (object != LuaNil.nil) {
                super.setTable(ATTR_WIDGET_PADDING, object);
            }

            object = styleTable.getTable(ATTR_WIDGET_MARGIN);
            if (object != LuaNil.nil) {
                super.setTable(ATTR_WIDGET_MARGIN, object);
            }

            object = styleTable.getTable(ATTR_WIDGET_PADDING_IN_PIXEL);
            if (object != LuaNil.nil) {
                super.setTable(ATTR_WIDGET_PADDING_IN_PIXEL, object);
            }

            object = styleTable.getTable(ATTR_WIDGET_MARGIN_IN_PIXEL);
            if (object != LuaNil.nil) {
                super.setTable(ATTR_WIDGET_MARGIN_IN_PIXEL, object);
            }

            object = styleTable.getTable(ATTR_WIDGET_CONTAINER_WEIGHT);
            if (object != LuaNil.nil) {
                super.setTable(ATTR_WIDGET_CONTAINER_WEIGHT, object);
            }

            object = styleTable.getTable(ATTR_WIDGET_HEXPAND);
            if (object != LuaNil.nil) {
                super.setTable(ATTR_WIDGET_HEXPAND, object);
            }
        }

        // The platform table is stored last, under its own key.
        super.setTable(ATTR_WIDGET_PLATFORMSPECIFIC, platformTable);
    }

    /**
     * used only of cloning a widget.
     *
     * @param obj
     */
    public TextArea2(TextArea2 obj) {
        // Only the containers and a stored RawBytes text are new. The Vector and Hashtable copies
        // otherwise hold the same element objects as the source. The sensitive flag must be copied
        // because it decides how TEXT is stored and cleared.
        super();
        list = new Vector(obj.list);
        map = new Hashtable(obj.map);
        // This reads from the copied map, so it sees the source's stored text. A sensitive buffer
        // is cloned because cleanup clears it, and a shared buffer would wipe the other widget's
        // text too.
        Object text = super.getTable(TEXT);
        if (text instanceof RawBytes) {
            super.setTable(TEXT, ((RawBytes) text).clone());
        }
        retainContentAlignment = obj.retainContentAlignment;
        // Without this the clone would treat a sensitive buffer as ordinary text, both when
        // displaying it and when cleanup runs.
        sensitiveText = obj.sensitiveText;
    }

    /**
     * Creates the native view and applies every stored property from the base table, then marks
     * the widget with KONY_WIDGET_RESTORE. getWidget calls it whenever Fz is KONY_WIDGET_BACKUP,
     * including after cleanup.
     */
    private void buildNativeWidget() {
        Context mContext = KonyMain.getActContext();
        nativeWidget = new FormTextField(mContext, 0);
        Xz = nativeWidget;
        // Multi-line mode is enabled before any text or size property is applied.
        nativeWidget.enableMultiLine();

        // A missing skin is still passed on as null.
        SkinStyle skin = getSkin();
        if (skin != null) {
            nativeWidget.setOnClick(skin);
        } else {
            nativeWidget.setOnClick(null);
        }

        // When focus-state skin properties exist, they are applied to a clone of the resolved
        // focus skin, so the shared style object is not modified.
        Object object = super.getTable(ATTR_WIDGET_FOCUS_STATE_SKIN_PROPERTIES);
        if (object instanceof LuaTable) {
            LuaTable propertiesTable = (LuaTable) object;
            SkinStyle styleHandler = SkinResolver
                    .resolveStyle(super.getTable(ATTR_WIDGET_FOCUS_SKIN));
            SkinStyle clone = getClonedSkin(styleHandler);

            boolean gradient = SkinResolver.applySkinProperties(clone, propertiesTable);
            // The clone is installed only when applying the properties reports true or a base
            // focus skin was found; otherwise no focus skin is set.
            if (gradient || styleHandler != null) {
                nativeWidget.setCallback(clone);
            }
        }
        else {
            Object focusSkin = super.getTable(ATTR_WIDGET_FOCUS_SKIN);

            if (focusSkin != LuaNil.nil) {
                SkinStyle skinCallback = SkinResolver.resolveStyle(focusSkin);
                if (skinCallback != null) {
                    nativeWidget.setCallback(skinCallback);
                }
            }
        }

        // CommonUtil.Mz's result is cast to boolean before setSelectable.
        Object value = super.getTable(TEXT_COPYABLE);
        if (value != LuaNil.nil) {
            boolean textCopyable = (boolean) CommonUtil.Mz(value, 0, true);
            nativeWidget.setSelectable(textCopyable);
        }

        // A String goes through setFormattedText. A sensitive RawBytes goes in as a CharSequence,
        // and a non-sensitive one is first turned into text. Any other value uses toString, so a
        // stored 42.0 shows as "42.0".
        value = super.getTable(TEXT);
        if (value != LuaNil.nil) {
            if (value instanceof String) {
                nativeWidget.setFormattedText((String) value);
            } else if (value instanceof RawBytes) {
                if (sensitiveText) {
                    nativeWidget.setText(HolderWidget.toCharSequence((RawBytes) value));
                } else {
                    nativeWidget.setFormattedText(HolderWidget.toText((RawBytes) value));
                }
            } else {
                nativeWidget.setFormattedText(value.toString());
            }
        }

        // A non-Double value throws ClassCastException; 140.9 becomes a limit of 140.
        value = super.getTable(MAX_TEXT_LENGTH);
        if (value != LuaNil.nil) {
            int len = ((Double) value).intValue();
            nativeWidget.setMaxLength(len);
        }

        // The constructor always stores a mode, so this normally runs; the value must be a String.
        value = super.getTable(TEXT_INPUT_MODE);
        if (value != LuaNil.nil) {
            setTextInputMode(value);
        }

        // The value must be a Boolean, and it is passed to setVisibility after conversion by lAz.
        value = super.getTable(ATTR_WIDGET_ISVISIBLE);

        if (value != LuaNil.nil) {
            boolean visible = ((Boolean) value).booleanValue();
            nativeWidget.applyVisibility(lAz(visible));
        }

        // Fill width needs FAz() to be true, a truncated weight above 0 and hexpand set to true.
        // For example, a weight of 0.5 truncates to 0 and skips fill width.
        if (FAz()) {
            value = super.getTable(ATTR_WIDGET_CONTAINER_WEIGHT);
            if (value != LuaNil.nil) {
                int contaierwt = ((Double) value).intValue();
                if (contaierwt > 0) {
                    value = super.getTable(ATTR_WIDGET_HEXPAND);
                    if (value != LuaNil.nil && ((boolean) value) == true) {
                        nativeWidget.setFillWidth(true);
                    }
                }
            }
        }

        // vexpand is not copied by the constructor, so this only takes effect if it reached the
        // table some other way.
        value = super.getTable(ATTR_WIDGET_VEXPAND);
        if (value != LuaNil.nil && ((boolean) value) == true) {
            nativeWidget.setFillHeight(true);
        }

        // ATTR_WIDGET_ALIGNMENT sets the gravity of the container, while CONTENT_ALIGNMENT further
        // down sets the gravity of the text.
        value = super.getTable(ATTR_WIDGET_ALIGNMENT);
        if (value != LuaNil.nil) {
            setContentAlignment(value);
        }
        value = super.getTable(ATTR_WIDGET_MARGIN);
        if (value != LuaNil.nil) {
            nativeWidget.applyMargins(convertMarginsToPixels(value, Kz));
        }

        value = super.getTable(ATTR_WIDGET_PADDING);
        if (value != LuaNil.nil) {
            nativeWidget.setPaddingRect(convertPaddingToPixels(value, Kz));
        }

        value = super.getTable(PLACEHOLDER);
        if (value != LuaNil.nil) {
            applyPlaceholder(value);
        }

        // Setting onDone installs focusChangeListener. Because the edit callbacks below only add a
        // listener when none is set, a widget with onDone keeps this one.
        value = super.getTable(ON_DONE);
        if (value != LuaNil.nil) {
            onDone = value;
            nativeWidget.setOnFocusChangeListener(focusChangeListener);
        }

        value = super.getTable(KEYBOARD_STYLE);
        if (value != LuaNil.nil) {
            int inputType = ((Double) value).intValue();
            nativeWidget.applyInputType(inputType);
        }

        value = super.getTable(AUTO_CAPITALIZE);
        if (value != LuaNil.nil) {
            int autoCapitalize = ((Double) value).intValue();
            nativeWidget.setCapitalization(autoCapitalize);
        }

        // The value is cast to boolean, so a non-Boolean value throws ClassCastException.
        value = super.getTable(AUTO_SUGGESTIONS);
        if (value != LuaNil.nil) {

            boolean secureMode = (boolean) value;
            nativeWidget.setSecureMode(secureMode);
        }

        // This runs after textInputMode was applied, so the later call to setTextInputMode decides
        // the keyboard type.
        value = super.getTable(SECURE_TEXT_ENTRY);
        if (value != LuaNil.nil && ((boolean) value) == true) {
            setTextInputMode(MODE_PASSWORD);
        }
        value = super.getTable(ON_TEXT_CHANGE);
        if (value != LuaNil.nil) {
            onTextChange = value;
        }
        // The result of CommonUtil.Mz, called with the value and 4.0, is cast to Double and
        // truncated before setMinLineCount.
        value = super.getTable(NUMBER_OF_VISIBLE_LINES);
        if (value != LuaNil.nil) {
            int numberOfVisibleLines = ((Double) CommonUtil.Mz(value, 1, new Double(4))).intValue();
            nativeWidget.setMinLineCount(numberOfVisibleLines);
        }

        // The code is first swapped for language direction and then mapped. 1 to 3 give top, 4 and
        // 6 give centre-vertical, 7 to 9 give bottom, and for example 3 gives TOP|RIGHT. Any other
        // value, including 5, falls to CENTER.
        value = super.getTable(CONTENT_ALIGNMENT);
        if (value != LuaNil.nil) {
            int a = ((Double) value).intValue();
            a = swapContentAlignmentForRTL(a);//to Swap contentAlignment based on language direction.
            switch (a) {
                case 1:
                    nativeWidget.setTextGravity(Gravity.TOP | Gravity.LEFT);
                    break;
                case 2:
                    nativeWidget.setTextGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    break;
                case 3:
                    nativeWidget.setTextGravity(Gravity.TOP | Gravity.RIGHT);
                    break;
                case 4:
                    nativeWidget.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    break;
                case 6:
                    nativeWidget.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    break;
                case 7:
                    nativeWidget.setTextGravity(Gravity.BOTTOM | Gravity.LEFT);
                    break;
                case 8:
                    nativeWidget.setTextGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    break;
                case 9:
                    nativeWidget.setTextGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    break;
                default:
                    nativeWidget.setTextGravity(Gravity.CENTER);
            }
        }

        value = super.getTable(ON_BEGIN_EDITING);
        if (value != LuaNil.nil) {
            onBeginEditing = value;
        }

        value = super.getTable(ON_END_EDITING);
        if (value != LuaNil.nil) {
            onEndEditing = value;
        }

        // editFocusListener is added only when no focus listener exists yet, so it never replaces
        // the onDone listener.
        if ((onBeginEditing != null && onBeginEditing != LuaNil.nil) || (onEndEditing != null && onEndEditing != LuaNil.nil)) {
            if (nativeWidget.getOnFocusChangeListener() == null) {
                nativeWidget.setOnFocusChangeListener(editFocusListener);
            }
        }

        // The accessibility text is computed from the text already set above, so this must stay
        // after the text step.
        value = super.getTable(ATTR_WIDGET_ACCESSIBILITY_CONFIG);
        if (value != LuaNil.nil && value instanceof LuaTable) {
            String desc = LAz((LuaTable) value, nativeWidget.getText());
            nativeWidget.setAccessibilityText(desc);
        }

        // The mask must be a String.
        value = super.getTable(RESTRICT_CHARACTERS_SET);
        if (value != LuaNil.nil) {
            nativeWidget.setMask((String) value);
        }
        value = super.getTable(TEXT_CONTENT_TYPE);
        if (value != LuaNil.nil) {
            applyTextContentType(value);
        }
        value = super.getTable(SET_IMPORTANT_FOR_AUTOFILL);
        if (value != LuaNil.nil) {
            applyAutofill(value);
        }
        // CommonUtil.Mz's result is cast to boolean before setWatchingText.
        value = super.getTable(AUTO_RESIZE);
        if (value != LuaNil.nil) {
            boolean autoResize = (boolean) CommonUtil.Mz(value, 0, false);
            nativeWidget.setWatchingText(autoResize);
        }
        // The watcher is added after the initial text is set, so building the view does not report
        // a text change.
        nativeWidget.addTextWatcher(textWatcher);

        // Fz must be KONY_WIDGET_RESTORE before setEnabled and setWeight run below, because both
        // act on the view only in that state.
        Fz = KONY_WIDGET_RESTORE;

        value = super.getTable(ATTR_WIDGET_ENABLE);
        if (value != LuaNil.nil) {
            setEnabled((Boolean) value);
        }

        // Weight is applied only when Pz was already set, which setWeight itself does.
        if (Pz) {
            setWeight();
        }
        setWidgetEvents();
        if (KonyMain.ud) {
            setWidgetID(nativeWidget.getInputView());
        }

        // Keyboard and back-key callbacks are read from the table here as well as in setTable, so
        // both paths leave the fields in agreement.
        value = super.getTable(ON_KEYBOARD_DID_HIDE);
        if(value != LuaNil.nil) {
            onKeyboardDidHide = value;
        }
        value = super.getTable(ON_KEYBOARD_WILL_HIDE);
        if(value != LuaNil.nil) {
            onKeyboardWillHide = value;
        }
        value = super.getTable(ON_KEYBOARD_DID_SHOW);
        if(value != LuaNil.nil) {
            onKeyboardDidShow = value;
        }
        value = super.getTable(ON_KEYBOARD_WILL_SHOW);
        if(value != LuaNil.nil) {
            onKeyboardWillShow = value;
        }
        value = super.getTable(ON_BACK_KEY_PRESS);
        if(value != LuaNil.nil) {
            onBackKeyPress = value;
        }
        // The keyboard listener is attached only when at least one of the five callbacks is set.
        if(onKeyboardWillShow != null || onKeyboardDidShow != null || onKeyboardWillHide != null || onKeyboardDidHide != null || onBackKeyPress != null) {
            nativeWidget.setStyleHolder(actionListener);
        }
    }

    /**
     * Resolves the stored placeholder skin, or uses null when none is stored, and hands the hint
     * and style to applyPlaceholderSkin.
     */
    private void applyPlaceholder(Object value) {
        Object styleHandler = super.getTable(PLACEHOLDER_SKIN);
        SkinStyle style = styleHandler != LuaNil.nil ? SkinResolver.resolveStyle(styleHandler) : null;
        applyPlaceholderSkin(value, style);
    }

    /**
     * A hint is set only when the androidx autofill class is present and the value converts to 4.
     * Every other value, including a nil one, calls setCursorState(2) and logs a warning.
     */
    private void applyTextContentType(Object value) {
        int contentType = ((Double) CommonUtil.Mz(value, 1, new Double(-1))).intValue();
        if(isAutofillAvailable() && contentType == 4) {
            nativeWidget.setAutofillHint("smsOTPCode");
        } else {
            nativeWidget.setCursorState(2);
            KonyApplication.rz().Wcz(0, TAG, "textContentType is null or invalid, property is disabled");
        }
    }

    /**
     * Maps the script value (1-4) to the autofill importance flags of the view;
     * anything else means automatic.
     */
    private void applyAutofill(Object value) {
        // value is replaced by CommonUtil.Yz's result. A null result skips the switch and sends 0.
        value = CommonUtil.Yz(value, 1);
        int autoFillHint = 0;
        if (value != null) {
            switch(((Double)value).intValue()) {
                case 1:
                    // Case 1 returns right after setCursorState(2), so the final call below does
                    // not run for it.
                    nativeWidget.setCursorState(2);
                    return;
                case 2:
                    autoFillHint = 8;
                    break;
                case 3:
                    autoFillHint = 1;
                    break;
                case 4:
                    autoFillHint = 4;
                    break;
                default:
                    autoFillHint = 0;
            }
        }
        nativeWidget.setCursorState(autoFillHint);
    }
    /**
     * Returns true when androidx.autofill.HintConstants can be loaded from the classpath; a
     * ClassNotFoundException leaves the result false.
     */
    private boolean isAutofillAvailable() {
        boolean isAutofillAvailable = false;
        try {
            Class.forName("androidx.autofill.HintConstants");
            isAutofillAvailable = true;
        } catch (ClassNotFoundException exp) {
        }
        return isAutofillAvailable;
    }

    /**
     * Size and colour start from the widget's skin, or from a new default SkinStyle when there is
     * none. A placeholder style replaces both. The hint is then shown with the chosen colour and,
     * on the second branch, the chosen size.
     */
    private void applyPlaceholderSkin(Object hint, SkinStyle style) {
        SkinStyle textSkinStyle = getSkin();
        SkinStyle tmpStype = textSkinStyle;
        if (tmpStype == null) {
            textSkinStyle = new SkinStyle();
        }
        float textSize = textSkinStyle.getFontSize();
        int textColor = textSkinStyle.getTextColor();


        if (style != null) {
            nativeWidget.setPlaceholderSkin(style);
            textSize = style.getFontSize();
            textColor = style.getTextColor();

        }else{
            nativeWidget.setPlaceholderSkin(null);
        }

        nativeWidget.setHintColor(textColor);
        // KonyMain.xT below 8200 selects setHintText, which takes no size.
        if (KonyMain.xT < 8200) {
            nativeWidget.setHintText(hint.toString());
        } else {
            nativeWidget.setHintWithSize(hint.toString(), textSize);
        }
    }

    /**
     * Filled only by the main constructor; the cloning constructor leaves these fields null.
     */
    private LuaTable widgetTable;
    private LuaTable styleTable;
    private LuaTable extraTable;

    /**
     * Needs a live view; calling it after cleanup has set nativeWidget to null throws
     * NullPointerException. A null style is passed through as null.
     */
    public void applyFocusSkin(SkinStyle focusStyle) {
        nativeWidget.setCallback(focusStyle == null ? null : focusStyle);
        nativeWidget.releaseResources();
    }

    /**
     * Removes all the references and clean up the members of the object.
     */
    @Override
    public void cleanup() {
        // The base cleanup runs before the view is dismantled.
        super.cleanup();

        if (nativeWidget != null) {
            // The watcher is removed first, so the steps below do not fire text-change callbacks.
            nativeWidget.removeTextWatcher(textWatcher);
            // Sensitive text is not saved back: the stored buffer is cleared and TEXT becomes nil.
            if(sensitiveText) {
                Object obj = super.getTable(TEXT);
                if(obj instanceof RawBytes) {
                    RawBytes bytes = (RawBytes) obj;
                    bytes.clear();
                }
                super.setTable(TEXT, LuaNil.nil);
            } else {
                // Ordinary text is copied from the view into the table, so a rebuilt view shows
                // what the user typed.
                String text = nativeWidget.getText();
                if(text != null) {
                    super.setTable(TEXT, text);
                } else {
                    super.setTable(TEXT, LuaNil.nil);
                }
            }
            // textBytes, pendingBytes and the view's own text are wiped only for sensitive
            // widgets.
            if(sensitiveText) {
                if(textBytes != null) {
                    textBytes.clear();
                    textBytes = null;
                }
                if(pendingBytes != null) {
                    pendingBytes.clear();
                    pendingBytes = null;
                }
                nativeWidget.clearText();
            }
            nativeWidget.setStyleHolder(null);
            nativeWidget.releaseResources2();
            nativeWidget = null;
        }
        // Marks the widget as backed up, so the next getWidget rebuilds the view and setters only
        // update the table.
        Fz = KONY_WIDGET_BACKUP;
    }


    /**
     * Creates clone of the present object.
     *
     * @return cloned object.
     */
    @Override
    public LuaWidget createClone() {
        // Extended widgets are cloned through createExtendedWidgetClone; others use the cloning
        // constructor and copyProperties.
        TextArea2 clone;

        Object object = super.getTable(ATTR_WIDGET_IS_EXTENDED_WIDGET);
        // The value is read twice and cast to boolean, so a non-Boolean value throws
        // ClassCastException.
        if( object != LuaNil.nil && (boolean) super.getTable(ATTR_WIDGET_IS_EXTENDED_WIDGET) ) {
            clone = (TextArea2) createExtendedWidgetClone(this);
            copyReferanceWidgetProperties(clone);
        }
        else {
            clone = new TextArea2(this);
            clone.copyProperties(this);
        }

        clone.setSegUIWidgetType();

        // Visibility is set on the clone through setVisibility, which also stores it.
        object = super.getTable(ATTR_WIDGET_ISVISIBLE);
        if (object != LuaNil.nil && object != null) {
            boolean bool = ((Boolean) object).booleanValue();
            clone.setVisibility(bool);
        }

        // When the layout has not already been swapped and mirroring is needed, the clone's left
        // and right properties are swapped, and so is its padding when it is set.
        if (!isLayoutSwaped && isMirroringFlexPropertiesRequiredForRTL()) {
            clone.swapLeftAndRightProperties();
            Object padding = clone.getTable(ATTR_WIDGET_PADDING);
            if (padding != LuaNil.nil) {
                Object rtlPadding = swapRTLPaddingValues(padding);
                clone.setTable(ATTR_WIDGET_PADDING, rtlPadding);
            }
        }
        return clone;
    }

    /**
     * @see LuaWidget#getChildWidget
     */
    @Override
    public LuaWidget getChildWidget(String id) {
        // The text area has no children, so lookups return null.
        return null;
    }

    /**
     * @see LuaWidget#getChildWidgets()
     */
    @Override
    public ArrayList<LuaWidget> getChildWidgets() {
        return null;
    }

    /**
     * @see LuaWidget#getID
     */
    @Override
    public String getID() {
        // Returns the id as text; the id must have been stored, since toString is called on it
        // without a check.
        return super.getTable(ATTR_WIDGET_ID).toString();
    }

    /**
     * Gets the Parent Component.
     *
     * @return Parent Component
     */
    @Override
    public LuaWidget getParent() {
        return this.Kz;
    }

    /**
     * Return all the properties of look and feel for the component.
     *
     * @return List of all the properties for this component.
     */
    @Override
    public Hashtable getProperties() {
        // Only these five keys are listed, each with its type name.
        Hashtable keys = new Hashtable();
        keys.put(TEXT, "string");
        keys.put(MAX_TEXT_LENGTH, "number");
        keys.put(PLACEHOLDER, "string");
        keys.put(ATTR_WIDGET_SKIN, "table");
        keys.put(ATTR_WIDGET_FOCUS_SKIN, "table");
        return keys;
    }

    /**
     * Method to retrieve specific property for lua Object.
     *
     * @param key
     * @return
     */
    @Override
    public Object getProperty(String key) {
        return super.getTable(key);
    }

    /**
     * Gets a property for the given key.
     *
     * @param key
     * @return
     */
    @Override
    public Object getTable(Object key) {
        // The key must be a String, otherwise a ClassCastException is thrown. A RawBytes text is
        // cloned and returned as a new script RawBytes object built from the clone's content, so
        // callers never hold the stored buffer.
        key = ((String) key).intern();
        Object text = super.getTable(key);
        if(Objects.equals(key, TEXT) && text instanceof RawBytes) {
            RawBytes textBytes = ((RawBytes) text).clone();
            Object[] params = {textBytes.getContent()};
            return KonyJSVM.createJSObject("kony.types.RawBytes", params);
        }
        return text;
    }

    /**
     * returns type of the widget.
     */
    @Override
    public String getType() {
        return "TextArea2";
    }

    /** UUID for this widget instance. */
    private String uuid = null;

    /**
     * The uuid is regenerated whenever the key differs from the static
     * RemoteDebugClient.pendingKey, which any instance can overwrite. For example: A("k1") makes a
     * new uuid, A("k1") reuses it, B("k2") moves pendingKey to k2, and A("k1") then makes yet
     * another new uuid.
     */
    @Override
    public String getUUID(String key, boolean checkRemoteDebug) {
        if(uuid == null || !Objects.equals(RemoteDebugClient.pendingKey,key)) {
            UUID u = UUID.randomUUID();
            uuid = u.toString();
            RemoteDebugClient.pendingKey = key;
        }
        return uuid;
    }

    /**
     * Returns null after cleanup until the view is rebuilt.
     */
    @Override
    public View getViewForAutomation() {
        return nativeWidget;
    }

    /**
     * Provides the widget to be set in the form layout.
     *
     * @return return edittext
     */
    @Override
    public View getWidget() {

        // Qz caches the returned view, so later calls skip the build and attach steps.
        if (Qz != null) {
            return Qz;
        }

        if (Fz == KONY_WIDGET_BACKUP) {
            // Populate all the properties from the lua to native widget
            buildNativeWidget();
        }

        // Under a flex parent the input view is returned; otherwise the container view is
        // returned.
        if (isParentTypeFlex()) {
            nativeWidget.attachAndRefresh();
            Qz = nativeWidget.getInputView();
            DAz();
        } else {
            nativeWidget.attachToParent();
            Qz = nativeWidget.getContainerView();
        }

        return Qz;
    }

    /**
     * Return default attributes of the widget.
     *
     * @return String[]
     */
    @Override
    public String[] getWidgetDefaultEvents() {

        // The four edit event names and the base class's defaults are passed to CommonUtil.vj, and
        // its result is returned.
        String[] defaultEvents = CommonUtil.vj( new String[]{ON_BEGIN_EDITING, ON_END_EDITING,ON_DONE, ON_TEXT_CHANGE},
                super.getWidgetDefaultEvents());
        return defaultEvents;
    }

    /**
     * @see LuaWidget#getWidth
     */
    @Override
    public int getWidth() {
        return 0;
    }

    /**
     * The value must be a Double. 1 to 3 give top, 4 and 6 give centre-vertical, and 7 to 9 give
     * bottom, so 8 gives BOTTOM|CENTER_HORIZONTAL. Any other value, including 5, gives CENTER.
     * Unlike CONTENT_ALIGNMENT, there is no swap for language direction.
     */
    public void setContentAlignment(Object obj) {

        int a = ((Double) obj).intValue();

        switch (a) {

            case 1:
                nativeWidget.setContainerGravity(Gravity.TOP | Gravity.LEFT);
                break;
            case 2:
                nativeWidget.setContainerGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            case 3:
                nativeWidget.setContainerGravity(Gravity.TOP | Gravity.RIGHT);
                break;
            case 4:
                nativeWidget.setContainerGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case 6:
                nativeWidget.setContainerGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
            case 7:
                nativeWidget.setContainerGravity(Gravity.BOTTOM | Gravity.LEFT);
                break;
            case 8:
                nativeWidget.setContainerGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                break;
            case 9:
                nativeWidget.setContainerGravity(Gravity.BOTTOM | Gravity.RIGHT);
                break;
            default:
                nativeWidget.setContainerGravity(Gravity.CENTER);
        }
    }

    /**
     * Reapplies padding and margins to the native widget.
     */
    @Override
    public void handleOrientationChange(int width) {
        // Padding and margins are converted again with the same calls as in buildNativeWidget, and
        // then skins are reapplied.
        if (Fz == KONY_WIDGET_BACKUP) {
            // Nothing to do as the widget look and feel properties will be
            // populated once it get created.
            return;
        }

        Object value = super.getTable(ATTR_WIDGET_PADDING);
        if (value != null && value != LuaNil.nil) {
            nativeWidget.setPaddingRect(convertPaddingToPixels(value, Kz));
        }
        value = super.getTable(ATTR_WIDGET_MARGIN);
        if (value != null && value != LuaNil.nil) {
            nativeWidget.applyMargins(convertMarginsToPixels(value, Kz));
        }
        nativeWidget.reapplySkins();
    }


    /**
     * The mode must be a String. NUMERIC "N" gives keyboard type 1, "datetime" in any case such as
     * "DateTime" gives 3, "P" gives 0 and "A" gives 2. Other strings, including lowercase "n",
     * leave the keyboard unchanged.
     */
    public void setTextInputMode(Object object) {
        final String mode = ((String) object).intern();

        if (Objects.equals(mode, MODE_NUMERIC)) {
            nativeWidget.setKeyboardType(1);
        } else if (mode.equalsIgnoreCase(INPUT_DATETIME)) {
            nativeWidget.setKeyboardType(3);
        } else if (Objects.equals(mode, MODE_PASSWORD)) {
            nativeWidget.setKeyboardType(0);
        } else if (Objects.equals(mode, MODE_ALPHA)) {
            nativeWidget.setKeyboardType(2);
        }


    }

    /**
     * Added after the view's text is set and removed around programmatic text changes, so only
     * user edits reach it.
     */
    private TextWatcher textWatcher = new TextAreaChangeListener(this);

    /**
     * Installed only when no focus listener is present, so it never replaces focusChangeListener.
     */
    private View.OnFocusChangeListener editFocusListener = new EditFocusListener(this);

    /**
     * @see LuaWidget#isInputWidget()
     */
    @Override
    public boolean isInputWidget() {
        return true;
    }

    /**
     * Sets individual properties values.
     *
     * @param key   Key of the property to be changed.
     * @param value New value of the property.
     */
    @Override
    protected void kAz(Object key, Object value) {
        // While backed up there is no view; the value is already in the table and is applied on
        // the next build.
        if (Fz == KONY_WIDGET_BACKUP) {
            return;
        }

        final String lKey = ((String) key).intern();
        if (Objects.equals(lKey, ATTR_WIDGET_ISVISIBLE) && value != null && value != LuaNil.nil) {
            boolean bVisibility = ((Boolean) value).booleanValue();
            nativeWidget.applyVisibility(lAz(bVisibility));
        }
        // The watcher and keyboard listener are detached while the text is replaced, so a
        // programmatic change does not trigger the text-change or keyboard callbacks. Both are
        // reattached afterwards.
        if (Objects.equals(lKey, TEXT)) {
            nativeWidget.removeTextWatcher(textWatcher);
            nativeWidget.setStyleHolder(null);
            if (value instanceof RawBytes) {
                // A sensitive buffer goes in as a CharSequence and returns early; its own reattach
                // step mirrors the one at the end of this branch.
                if (sensitiveText) {
                    CharSequence text = HolderWidget.toCharSequence((RawBytes) value);
                    nativeWidget.setText(text);
                    nativeWidget.addTextWatcher(textWatcher);
                    if (onKeyboardWillShow != null || onKeyboardDidShow != null || onKeyboardWillHide != null || onKeyboardDidHide != null || onBackKeyPress != null) {
                        nativeWidget.setStyleHolder(actionListener);
                    }
                    return;
                } else {
                    value = HolderWidget.toText((RawBytes) value);
                }
            }
            // nil or null clears the view's text.
            if (value == LuaNil.nil || value == null) {
                value = "";
            }
            if(value instanceof String)
                nativeWidget.setFormattedText((String)value);
            else
                nativeWidget.setFormattedText(value.toString());

            nativeWidget.addTextWatcher(textWatcher);
            if (onKeyboardWillShow != null || onKeyboardDidShow != null || onKeyboardWillHide != null || onKeyboardDidHide != null || onBackKeyPress != null) {
                nativeWidget.setStyleHolder(actionListener);
            }
        } else if (Objects.equals(lKey, MAX_TEXT_LENGTH)) {
            // A non-Double value throws ClassCastException, and the length is truncated, so 80.5
            // becomes 80.
            final int len = ((Double) value).intValue();
            nativeWidget.setMaxLength(len);
        } else if (Objects.equals(lKey, ATTR_WIDGET_SKIN)) {
            // A skin that fails to resolve leaves the current one in place, while nil removes the
            // skin.
            if (value != null && value != LuaNil.nil) {
                SkinStyle styleHandler = SkinResolver.resolveStyle(value);
                if (styleHandler != null) {
                    applySkin(styleHandler);
                }
            } else {
                applySkin(null);
            }
        } else if (Objects.equals(lKey, ATTR_WIDGET_FOCUS_SKIN)) {
            if (value != null && value != LuaNil.nil) {
                SkinStyle styleHandler = SkinResolver.resolveStyle(value);
                if (styleHandler != null) {
                    applyFocusSkin(styleHandler);
                }
            } else {
                applyFocusSkin(null);
            }
        } else if (Objects.equals(lKey, PLACEHOLDER)) {
            if (value != null && value != LuaNil.nil) {
                applyPlaceholder(value);
            }
        } else if (Objects.equals(lKey, PLACEHOLDER_SKIN)) {
            // With no placeholder stored, the hint is reapplied as an empty string in the new
            // style.
            Object placeHolder = super.getTable(PLACEHOLDER);

            if (placeHolder == LuaNil.nil) {
                placeHolder = "";
            }
            SkinStyle style = (value != null && value != LuaNil.nil) ? SkinResolver.resolveStyle(value) : null;
            nativeWidget.setPlaceholderSkin(style);
            applyPlaceholderSkin(placeHolder, style);
        } else if (Objects.equals(lKey, TEXT_INPUT_MODE)) {
            if (value != null && value != LuaNil.nil) {
                setTextInputMode(value);
            }
        } else if (Objects.equals(lKey, ATTR_WIDGET_ALIGNMENT)) {
            if (value != null && value != LuaNil.nil) {
                setContentAlignment(value);
            }
        } else if (Objects.equals(lKey, ATTR_WIDGET_CONTAINER_WEIGHT)) {
            // Weight is reapplied only when Pz is set, followed by a layout pass.
            if (value != null && value != LuaNil.nil && Pz) {
                setWeight();
                nativeWidget.applyLayout();
            }
        } else if (Objects.equals(lKey, KEYBOARD_STYLE)) {
            if (value != null && value != LuaNil.nil) {
                int inputType = ((Double) value).intValue();
                nativeWidget.applyInputType(inputType);

            }
        } else if (Objects.equals(lKey, AUTO_CAPITALIZE)) {
            if (value != null && value != LuaNil.nil) {
                int autoCapitalize = ((Double) value).intValue();
                nativeWidget.setCapitalization(autoCapitalize);
            }
        } else if (Objects.equals(lKey, ON_DONE)) {
            // A nil onDone returns without touching the current listener.
            if (value != null && value != LuaNil.nil) {
                onDone = value;
            } else {
                return;
            }
            nativeWidget.setOnFocusChangeListener(focusChangeListener);
        } else if (Objects.equals(lKey, ON_BEGIN_EDITING) && value != LuaNil.nil) {
            if (value != null && value != LuaNil.nil) {
                onBeginEditing = value;
            } else {
                return;
            }
            if (nativeWidget.getOnFocusChangeListener() == null) {
                nativeWidget.setOnFocusChangeListener(editFocusListener);
            }
        } else if (Objects.equals(lKey, ON_END_EDITING) && value != LuaNil.nil) {
            if (value != null && value != LuaNil.nil) {
                onEndEditing = value;
            } else {
                return;
            }
            if (nativeWidget.getOnFocusChangeListener() == null) {
                nativeWidget.setOnFocusChangeListener(editFocusListener);
            }
        } else if (Objects.equals(lKey, ON_TEXT_CHANGE)) {
            if (value != null && value != LuaNil.nil) {
                onTextChange = value;
            } else {
                return;
            }
        } else if (Objects.equals(lKey, ATTR_WIDGET_MARGIN) && value != LuaNil.nil) {
            nativeWidget.applyMargins(convertMarginsToPixels(value, Kz));
            nativeWidget.applyLayout();
        } else if (Objects.equals(lKey, ATTR_WIDGET_PADDING) && value != LuaNil.nil) {
            // Under a flex parent with isEnabled2() false, only the input view requests layout;
            // otherwise applyLayout runs.
            nativeWidget.setPaddingRect(convertPaddingToPixels(value, Kz));
            if (isParentTypeFlex() && !nativeWidget.isEnabled2()) {
                nativeWidget.getInputView().requestLayout();
            } else {
                nativeWidget.applyLayout();
            }
        } else if (Objects.equals(lKey, CONTENT_ALIGNMENT) && value != LuaNil.nil) {
            // As in buildNativeWidget, the code is swapped based on language direction.
            final int a = swapContentAlignmentForRTL(((Double) value).intValue());

            switch (a) {
                case 1:
                    nativeWidget.setTextGravity(Gravity.TOP | Gravity.LEFT);
                    break;
                case 2:
                    nativeWidget.setTextGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    break;
                case 3:
                    nativeWidget.setTextGravity(Gravity.TOP | Gravity.RIGHT);
                    break;
                case 4:
                    nativeWidget.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    break;
                case 6:
                    nativeWidget.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    break;
                case 7:
                    nativeWidget.setTextGravity(Gravity.BOTTOM | Gravity.LEFT);
                    break;
                case 8:
                    nativeWidget.setTextGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    break;
                case 9:
                    nativeWidget.setTextGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    break;
                default:
                    nativeWidget.setTextGravity(Gravity.CENTER);
            }
        } else if (Objects.equals(lKey,ATTR_WIDGET_ACCESSIBILITY_CONFIG)) {
            // A table recomputes the description from the current text; nil or null clears it; any
            // other value is ignored.
            if(value != null && value instanceof LuaTable) {
                String desc = LAz((LuaTable) value, nativeWidget.getText());
                nativeWidget.setAccessibilityText(desc);
            } else if ((value == null) || (value == LuaNil.nil)) {
                nativeWidget.setAccessibilityText("");
            }
        } else if (Objects.equals(lKey, AUTO_SUGGESTIONS) && value != LuaNil.nil) {
            boolean secureMode = (boolean) value;
            nativeWidget.setSecureMode(secureMode);
        } else if (Objects.equals(lKey, RESTRICT_CHARACTERS_SET)) {
            // nil, null or an empty string removes the mask.
            if (value != null && value != LuaNil.nil && !Objects.equals(value, "")) {
                nativeWidget.setMask((String) value);
            } else {
                nativeWidget.setMask(null);
            }
        } else if (Objects.equals(lKey, TEXT_CONTENT_TYPE)) {
            applyTextContentType(value);
        } else if (Objects.equals(lKey, SET_IMPORTANT_FOR_AUTOFILL)) {
            applyAutofill(value);
        } else if (Objects.equals(lKey, ON_KEYBOARD_DID_HIDE) || Objects.equals(lKey, ON_KEYBOARD_WILL_HIDE) || Objects.equals(lKey, ON_KEYBOARD_DID_SHOW) || Objects.equals(lKey,ON_KEYBOARD_WILL_SHOW) || Objects.equals(lKey,ON_BACK_KEY_PRESS)) {
            // This branch only reads the callback fields, which setTable assigns. The listener is
            // attached when any of them is set and left unchanged otherwise.
            if (onKeyboardWillShow != null || onKeyboardDidShow != null || onKeyboardWillHide != null || onKeyboardDidHide != null || onBackKeyPress != null) {
                nativeWidget.setStyleHolder(actionListener);
            }
        } else if (Objects.equals(lKey, AUTO_RESIZE)) {
            boolean autoResize = (boolean) CommonUtil.Mz(value, 0, false);
            nativeWidget.setWatchingText(autoResize);
        } else if (Objects.equals(lKey, NUMBER_OF_VISIBLE_LINES)) {
            final int numberOfVisibleLines = ((Double) CommonUtil.Mz(value, 1, new Double(4))).intValue();
            nativeWidget.setMinLineCount(numberOfVisibleLines);
        } else if (Objects.equals(lKey, TEXT_COPYABLE)) {
            boolean textCopyable = (boolean) CommonUtil.Mz(value, 0, true);
            nativeWidget.setSelectable(textCopyable);
        } else {
            // Keys not handled here go to the base class.
            super.kAz(lKey, value);
        }
    }

    @Override
    public void setBackgroundColor(Object obj) {
        // Outside KONY_WIDGET_RESTORE the colour is not applied or stored by this method.
        if (Fz == KONY_WIDGET_RESTORE) {
            SkinStyle textSkin = getSkin(obj);
            applySkin(textSkin);
        }

    }

    @Override
    public void setBorderColor(Object gradientParamTable) {
        if (Fz == KONY_WIDGET_RESTORE) {
            SkinStyle textSkin = getGradientBorderSkin(gradientParamTable);
            applySkin(textSkin);
        }
    }

    @Override
    public void setBorderWidth(Object obj) {
        if (Fz == KONY_WIDGET_RESTORE) {
            SkinStyle textSkin = getUpdatedSkinWithBorderWidth(obj);
            applySkin(textSkin);
        }

    }

    @Override
    public void setCornerRadius(Object obj) {
        if (Fz == KONY_WIDGET_RESTORE) {
            SkinStyle textSkin = getUpdatedSkinWithCornerRadius(obj);
            applySkin(textSkin);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is stored in every state, so buildNativeWidget can apply it later; the view is
        // updated only when it exists.
        super.setTable(ATTR_WIDGET_ENABLE, new Boolean(enabled));
        if (Fz == KONY_WIDGET_RESTORE) {
            nativeWidget.setEditable(enabled);
        }
    }

    @Override
    public void setFocus() {
        // Window focus is dispatched before the focus request.
        if (Fz == KONY_WIDGET_RESTORE) {
            nativeWidget.dispatchWindowFocusChanged(true);
            nativeWidget.requestInputFocus();
        }
    }

    /**
     * @see LuaWidget#setFontColor(Object[])
     */
    @Override
    public void setFontColor(Object[] arrayOfObject) {
    }

    @Override
    public void setGradientBackground(Object arrayOfColorValues, int ndId, Object arrayOfRadius) {
        if (Fz == KONY_WIDGET_RESTORE) {
            final int[] colorValues = (int[]) arrayOfColorValues;
            final float[] radiusArray = (float[]) arrayOfRadius;
            SkinStyle style = getSkin(colorValues, ndId, radiusArray);
            applySkin(style);
        }

    }

    @Override
    public void setGradientBorder(Object arrayOfColorValues, int ndId, Object arrayOfRadius) {
        if (Fz == KONY_WIDGET_RESTORE) {
            final int[] colorValues = (int[]) arrayOfColorValues;
            final float[] radiusArray = (float[]) arrayOfRadius;
            SkinStyle style = getGradientBorderSkin(colorValues, ndId, radiusArray);
            applySkin(style);
        }
    }

    @Override
    public void setHeight(int height) {
        // Fill height is turned off before the fixed height is set; otherwise the fixed height
        // would compete with it.
        if (Fz == KONY_WIDGET_RESTORE) {
            nativeWidget.setFillHeight(false);
            nativeWidget.setEditHeight(height);

            nativeWidget.applyLayout();
        }

    }


    /**
     * The key must be a String. Text values are normalised before they are stored: buffers are
     * copied, and sensitive strings become buffers. Keyboard callbacks are mirrored into fields.
     * After storing, the change is forwarded to VAz only while the view exists.
     */
    @Override
    public void setTable(Object key, Object value) {
        key = ((String) key).intern();

        if(Objects.equals(key, TEXT)) {
            if(value instanceof  RawBytes) {
                // The incoming buffer is cloned before the old one is cleared. Passing back the
                // buffer already stored would otherwise wipe its content before the copy is made.
                value = ((RawBytes)value).clone();
                Object obj = super.getTable(TEXT);
                if(obj instanceof RawBytes) {
                    RawBytes bytes = (RawBytes) obj;
                    bytes.clear();
                }
            }
            else if(sensitiveText && value instanceof String) {
                // The existing buffer is overwritten in place when there is one, so the same
                // RawBytes instance stays under TEXT and in textBytes.
                char[] chars = ((String) value).toCharArray();
                if(textBytes != null) {
                    HolderWidget.overwrite(textBytes, chars);
                } else {
                    textBytes = new RawBytes(chars, 1007, 0L);
                }
                value = textBytes;
            }
        }
        else if(Objects.equals(key, ON_KEYBOARD_DID_HIDE)) {
            // Storing a null or nil callback also resets the field, so the keyboard listener sees
            // the current value.
            onKeyboardDidHide = value;
        } else if (Objects.equals(key, ON_KEYBOARD_WILL_HIDE)) {
            onKeyboardWillHide = value;
        } else if (Objects.equals(key, ON_KEYBOARD_DID_SHOW)) {
            onKeyboardDidShow = value;
        } else if (Objects.equals(key, ON_KEYBOARD_WILL_SHOW)) {
            onKeyboardWillShow = value;
        } else if (Objects.equals(key, ON_BACK_KEY_PRESS)) {
            onBackKeyPress = value;
        }

        super.setTable(key, value);
        if (Fz == KONY_WIDGET_RESTORE) {
            VAz(key, value);
        }
    }

    /**
     * @see LuaWidget#setVisibility(boolean)
     */
    @Override
    public void setVisibility(boolean visible) {
        // Stored in every state; the view is updated only while it exists.
        super.setTable(ATTR_WIDGET_ISVISIBLE, new Boolean(visible));
        if (Fz == KONY_WIDGET_RESTORE) {
            nativeWidget.applyVisibility(lAz(visible));
        }

    }

    @Override
    public void setWeight() {
        // Pz is set even while backed up, so buildNativeWidget applies the weight later. A weight
        // of 50 becomes 0.5, and a weight of 0 or less is ignored.
        Pz = true;
        if (Fz == KONY_WIDGET_RESTORE) {
            Object weightObj = super.getTable(ATTR_WIDGET_CONTAINER_WEIGHT);
            if (weightObj != LuaNil.nil) {
                float fweight = ((Double) weightObj).floatValue();
                if (fweight > 0) {
                    nativeWidget.setLayoutWeight(fweight / 100);
                }
            }
        }
    }

    /**
     * Sets the data source and binding context used when the widget is part of a segment.
     */
    @Override
    public void setWidgetInSegUIDataChageListener(WidgetListener segUIdataSource, BindingContext segUIbindingContext) {
        this.segUIDataSource = segUIdataSource;
        this.segUIWidgetListener = segUIbindingContext;
    }

    @Override
    public void setWidth(final int width) {
        // Fill width is turned off before the fixed width is set, then layout runs again.
        if (Fz == KONY_WIDGET_RESTORE) {
            nativeWidget.setFillWidth(false);
            nativeWidget.setEditWidth(width);
            nativeWidget.applyLayout();
        }
    }

    /**
     * Same pattern as applyFocusSkin, but for the normal skin; it also needs a live view.
     */
    public void applySkin(SkinStyle style) {
        nativeWidget.setOnClick(style == null ? null : style);
        nativeWidget.releaseResources();
    }

    @Override
    public String toString() {
        // Uses this class's getTable, so the id key is interned first.
        return "LuaTextArea2: " + getTable(ATTR_WIDGET_ID);
    }

    // Accessors used by the listener classes of this widget.

    static Object getOnBackKeyPress(TextArea2 widget) {
        return widget.onBackKeyPress;
    }

    static WidgetListener getSegUIDataSource(TextArea2 widget) {
        return widget.segUIDataSource;
    }

    /**
     * Writes through the base setTable, skipping this class's text conversion and the VAz
     * forwarding; setBaseTableValue does the same.
     */
    static void setBaseTable(TextArea2 widget, Object key, Object value) {
        widget.superSetTable(key, value);
    }

    static Object getOnEndEditing(TextArea2 widget) {
        return widget.onEndEditing;
    }

    /**
     * The buffer set here is cleared by cleanup only when the text is sensitive.
     */
    static void setPendingBytes(TextArea2 widget, RawBytes bytes) {
        widget.pendingBytes = bytes;
    }

    static Object getOnKeyboardWillHide(TextArea2 widget) {
        return widget.onKeyboardWillHide;
    }

    static FormTextField getNativeWidget(TextArea2 widget) {
        return widget.nativeWidget;
    }

    static Object getOnKeyboardDidShow(TextArea2 widget) {
        return widget.onKeyboardDidShow;
    }

    static Object getOnKeyboardWillShow(TextArea2 widget) {
        return widget.onKeyboardWillShow;
    }

    /**
     * Replaces the buffer reference without clearing the previous one.
     */
    static void setTextBytes(TextArea2 widget, RawBytes bytes) {
        widget.textBytes = bytes;
    }

    static Object getOnKeyboardDidHide(TextArea2 widget) {
        return widget.onKeyboardDidHide;
    }

    static Object getOnTextChange(TextArea2 widget) {
        return widget.onTextChange;
    }

    static RawBytes getTextBytes(TextArea2 widget) {
        return widget.textBytes;
    }

    static void setBaseTableValue(TextArea2 widget, Object key, Object value) {
        widget.superSetTable(key, value);
    }

    static BindingContext getSegUIWidgetListener(TextArea2 widget) {
        return widget.segUIWidgetListener;
    }

    static Object getOnDone(TextArea2 widget) {
        return widget.onDone;
    }

    static Object getOnBeginEditing(TextArea2 widget) {
        return widget.onBeginEditing;
    }

    static boolean isSensitiveText(TextArea2 widget) {
        return widget.sensitiveText;
    }

    static RawBytes getPendingBytes(TextArea2 widget) {
        return widget.pendingBytes;
    }

    /**
     * Gives the static helpers access to the base class's setTable, bypassing the override in this
     * class.
     */
    private void superSetTable(Object key, Object value) {
        super.setTable(key, value);
    }

    /**
     * These keys are declared here but are used throughout the constructor, the view build and
     * kAz.
     */
    public static String CONTENT_ALIGNMENT = "contentAlignment";

    public static String RESTRICT_CHARACTERS_SET = "restrictCharactersSet";

    /**
     * Accepted only from the platform table; applied through applyTextContentType.
     */
    public static String TEXT_CONTENT_TYPE = "textContentType";

    public static String TEXT_COPYABLE = "textCopyable";
    public static String SET_IMPORTANT_FOR_AUTOFILL = "setImportantForAutofill";

    /**
     * The sensitive text buffer. The constructor creates it, setTable overwrites it in place, and
     * cleanup clears it and sets it to null.
     */
    private RawBytes textBytes;
}
