/*
 * Records widget data for automation. setupWidgetDataRecording reads a mode (0 off, 1 record, 2
 * all) from a script table, finds the activity's content view and schedules a CallbackRunnable
 * through KonyMain.yb. With a non-zero mode, setupButton adds a record button to that view.
 * dispatch lazily creates a WidgetInfoRecorder and adds or updates one WidgetLayoutNode per
 * widget, kept both in a static map and in the recorder's list. The static accessors give helper
 * classes access to private state.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.HashMap;

public class Dispatcher {
    public static final int MODE_OFF = 0;
    public static final int MODE_RECORD = 1;
    public static final int MODE_ALL = 2;
    /**
     * Static, so a widget recorded through one Dispatcher counts as existing for every other.
     * Entries are stored under the widget's getTable("") value converted with toString.
     */
    private static HashMap<String, WidgetLayoutNode> nodesByWidget = new HashMap();
    private String currentWidgetId;
    private static String TAG = "WidgetDataExtractor";
    private WidgetInfoRecorder recorder = null;
    private int mode = 0;
    private ViewGroup contentRoot = null;
    private Button recordButton = null;
    private int currentIndex = -1;
    private boolean isExistingWidget = false;
    private String pendingText = null;
    View.OnClickListener clickListener = new ViewClickListener2(this);
    ItemCounter counter = new RecorderItemCounter(this);

    public Dispatcher() {
    }

    /**
     * Returns an empty array when automation is off. Otherwise it always returns {true}, even for
     * null or empty input, in which case mode and contentRoot keep their earlier values.
     */
    public Object[] setupWidgetDataRecording(Object[] inputparams) {
        if (!KonyApplication.automationEnabled) {
            return new Object[0];
        } else {
            if (inputparams != null && inputparams.length > 0) {
                int modeValue;
                // Only the second parameter is type-checked; the first is cast to LuaTable
                // directly.
                if (inputparams.length > 1 && !(inputparams[1] instanceof LuaTable)) {
                    throw new LuaError(101, "Error", "Invalid types of parameters passed to kony.application.setupWidgetDataRecording()");
                }

                Object table = ((LuaTable)inputparams[0]).getTable("mode");
                if (table != LuaNil.nil) {
                    // The mode arrives as a Double and is truncated, so 2.7 becomes 2.
                    // Out-of-range values such as 3 or -1, and a missing mode, fall back to 0
                    // (MODE_OFF).
                    modeValue = ((Double)table).intValue();
                    if (modeValue < 0 || modeValue > 2) {
                        modeValue = 0;
                    }
                } else {
                    modeValue = 0;
                }

                this.mode = modeValue;
                // 16908290 is android.R.id.content, the root view of the activity's content.
                this.contentRoot = (ViewGroup)KonyMain.getActContext().getWindow().getDecorView().findViewById(16908290);
            }

            KonyMain.yb(new CallbackRunnable(this));
            return new Object[]{true};
        }
    }

    private void setupButton() {
        // Creates the button once while recording is on. In every other case, including when the
        // button already exists, it installs the item counter on AnimationHelper instead.
        if (this.mode != 0 && this.recordButton == null) {
            this.recordButton = this.createButton();
        } else {
            AnimationHelper.setItemCounter(this.counter);
        }

    }

    private Button createButton() {
        this.recordButton = new Button(KonyMain.getActivityContext());
        this.recordButton.setId(0);
        this.recordButton.setText("Record Widget Data");
        this.recordButton.setHeight(80);
        this.recordButton.setWidth(140);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        // These params replace the pixel sizes set above. Height is a fifteenth of mz() and width
        // a fifth of Qz(), centred by a left margin of half Qz() minus half the width. For
        // example, a Qz() of 1080 gives width 216 and margin 432.
        params.height = KonyMain.getActContext().mz() / 15;
        params.width = KonyMain.getActContext().Qz() / 5;
        params.leftMargin = KonyMain.getActContext().Qz() / 2 - params.width / 2;
        // contentRoot is set only by setupWidgetDataRecording with non-empty parameters, so that
        // call must come before the button is created.
        this.contentRoot.addView(this.recordButton, params);
        this.recordButton.setOnClickListener(this.clickListener);
        return this.recordButton;
    }

    private void ensureRecorder() {
        // Created on the first recording and reused afterwards, so readAppInfo runs once per
        // recorder.
        if (this.recorder == null) {
            this.recorder = new WidgetInfoRecorder(this);
            this.recorder.readAppInfo();
        }

    }

    private void recordCurrentWidget() throws Throwable {
        this.ensureRecorder();
        // The current widget is recorded only when the activity context and its Ij() result exist;
        // recordWidgets runs in both cases.
        if (KonyMain.getActContext() != null && KonyMain.getActContext().Ij() != null) {
            String widgetKey = KonyMain.getActContext().xz();
            LuaWidget widget = AnimationHelper.findWidget(widgetKey);
            this.recordWidget(widget, (HashMap)null);
        }

        this.recorder.recordWidgets();
    }

    private boolean recordWidgetsIfPresent() throws Throwable {
        return this.recorder != null ? this.recorder.recordWidgets() : false;
    }

    public void recordWidget(LuaWidget inputWidget, HashMap<String, Object> isDefaultReplacedMap) {
        if (inputWidget != null) {
            WidgetLayoutNode widgetData;
            // The recorder must already exist, as ensureRecorder guarantees on the dispatch path.
            // An existing node is reused and its index looked up in the list. A new node is
            // appended, so with three recorded widgets it gets index 3.
            if (nodesByWidget.get(inputWidget.getTable("")) != null) {
                widgetData = (WidgetLayoutNode)nodesByWidget.get(inputWidget.getTable(""));
                this.currentIndex = this.recorder.widgets.indexOf(widgetData);
                this.isExistingWidget = true;
            } else {
                widgetData = new WidgetLayoutNode(this);
                widgetData.setWidget(inputWidget);
                this.recorder.widgets.add(widgetData);
                nodesByWidget.put(inputWidget.getTable("").toString(), widgetData);
                this.currentIndex = this.recorder.widgets.size() - 1;
                this.isExistingWidget = false;
            }

            // The key value is cast to String here, so a non-String key throws ClassCastException.
            this.currentWidgetId = (String)inputWidget.getTable("");
            // Rebinding keeps the node pointing at the latest widget object recorded under the
            // same key.
            if (widgetData.widget != inputWidget) {
                widgetData.widget = inputWidget;
            }

            // The map may be null, as in recordCurrentWidget; -1 is passed through to update
            // unchanged.
            widgetData.update(-1, isDefaultReplacedMap);
        }
    }

    public void onRecordingEnd() {
    }

    private void onReset() {
    }

    static String getPendingText(Dispatcher dispatcher) {
        return dispatcher.pendingText;
    }
    static void setPendingText(Dispatcher dispatcher, String text) {
        dispatcher.pendingText = text;
    }
    static String getCurrentWidgetId(Dispatcher dispatcher) {
        return dispatcher.currentWidgetId;
    }
    static ViewGroup getContentRoot(Dispatcher dispatcher) {
        return dispatcher.contentRoot;
    }
    static boolean isExisting(Dispatcher dispatcher) {
        return dispatcher.isExistingWidget;
    }
    static String getTag() {
        return TAG;
    }
    static void runSetupButton(Dispatcher dispatcher) {
        dispatcher.setupButton();
    }
    static int getCurrentIndex(Dispatcher dispatcher) {
        return dispatcher.currentIndex;
    }
    static int getMode(Dispatcher dispatcher) {
        return dispatcher.mode;
    }
    static void runReset(Dispatcher dispatcher) {
        dispatcher.onReset();
    }
    /**
     * Any Throwable from recording is wrapped in a RuntimeException, so callers need not declare
     * checked exceptions.
     */
    static void dispatch(Dispatcher dispatcher) {
        try {
            dispatcher.recordCurrentWidget();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }
}
