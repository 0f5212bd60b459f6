package melvoRix.bridge;

import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

/**
 * The loading screen of the application: a popup over the form on screen with a progress
 * indicator and an optional text, shown from the script's arguments (skin, text, position,
 * blocking, progress indicator, properties) and dismissed again. A widget being disabled with a
 * text shows a progress dialog with that text instead. One instance serves the application.
 */
public class ConfigFlags {

    /** Told when the loading screen shown last is dismissed. */
    interface OnDismissListener {
        void onDismissed(ConfigFlags flags);
    }

    private static ConfigFlags instance;
    /** A loading screen popup is on screen. */
    private static boolean loadingActive;
    /** The progress dialog is on screen. */
    private static boolean dialogShowing;

    private KonyPopup popup;
    private ProgressDialog dialog;
    private View contentView;
    private String message;
    private SkinStyle theme;
    /** Position of the loading screen: "fullscreen", or centered otherwise. */
    private String mode;
    private boolean dimEnabled = true;
    private boolean showProgress = true;
    /** No dim percent is given by the arguments: -1 leaves the popup's own. */
    private int dimPercent = -1;
    private LuaTable properties;

    /** The form the loading screen was shown over. */
    AnimationHelper loadingScreen;
    /** Given to the popup, which calls it when it is dismissed. */
    final DismissCallback callback = new DismissCallback(this);
    OnDismissListener pendingCallback;

    public static synchronized ConfigFlags getInstance() {
        if (instance == null) {
            instance = new ConfigFlags();
        }
        return instance;
    }

    /** Starts afresh: no instance and nothing on screen. */
    public static synchronized void load() {
        instance = null;
        loadingActive = false;
        dialogShowing = false;
    }

    public static boolean isShowing() {
        return loadingActive;
    }

    static void setLoadingActive(boolean active) {
        loadingActive = active;
    }

    /** Whether the progress dialog is on screen. */
    public static boolean isFlagSet() {
        return dialogShowing;
    }

    static void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    static KonyPopup getPopup(ConfigFlags flags) {
        return flags.popup;
    }

    static void setPopup(ConfigFlags flags, KonyPopup popup) {
        flags.popup = popup;
    }

    /** The popup is replaced; with none, no loading screen is on screen any more. */
    static void assignPending(ConfigFlags flags, KonyPopup popup) {
        flags.popup = popup;
        if (popup == null) {
            loadingActive = false;
        }
    }

    static ProgressDialog getDialog(ConfigFlags flags) {
        return flags.dialog;
    }

    static void setDialog(ConfigFlags flags, ProgressDialog dialog) {
        flags.dialog = dialog;
    }

    static boolean isDimEnabled(ConfigFlags flags) {
        return flags.dimEnabled;
    }

    static String getMode(ConfigFlags flags) {
        return flags.mode;
    }

    static int getDimPercent(ConfigFlags flags) {
        return flags.dimPercent;
    }

    static SkinStyle getTheme(ConfigFlags flags) {
        return flags.theme;
    }

    static LuaTable getProperties(ConfigFlags flags) {
        return flags.properties;
    }

    /** The progress indicator and the text of the loading screen, built once a show. */
    static View getContentView(ConfigFlags flags) {
        if (flags.contentView == null) {
            flags.contentView = flags.buildContentView();
        }
        return flags.contentView;
    }

    private View buildContentView() {
        KonyMain act = KonyMain.getActContext();
        LinearLayout layout = new LinearLayout(act);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        if (this.showProgress) {
            layout.addView(new ProgressBar(act));
        }
        if (this.message != null && this.message.length() > 0) {
            TextView text = new TextView(act);
            text.setText(this.message);
            text.setGravity(Gravity.CENTER);
            layout.addView(text);
        }
        return layout;
    }

    /** The script's arguments: skin, text, position, blocking, progress indicator, properties. */
    public void setArguments(Object[] args) {
        this.theme = null;
        this.message = null;
        this.mode = null;
        this.dimEnabled = true;
        this.showProgress = true;
        this.properties = null;
        if (args == null) {
            return;
        }
        if (args.length > 0 && args[0] != null && args[0] != LuaNil.nil) {
            this.theme = SkinResolver.resolveStyle(args[0]);
        }
        if (args.length > 1 && args[1] != null && args[1] != LuaNil.nil) {
            this.message = args[1].toString();
        }
        if (args.length > 2 && args[2] != null && args[2] != LuaNil.nil) {
            this.mode = args[2].toString();
        }
        if (args.length > 3 && args[3] instanceof Boolean) {
            this.dimEnabled = (Boolean) args[3];
        }
        if (args.length > 4 && args[4] instanceof Boolean) {
            this.showProgress = (Boolean) args[4];
        }
        if (args.length > 5 && args[5] instanceof LuaTable) {
            this.properties = (LuaTable) args[5];
        }
    }

    /** Shows the loading screen of the arguments set, once the main thread gets to it. */
    public void commit() {
        this.contentView = null;
        KonyMain.uz().post(new LoadingScreenTask(this));
    }

    /** Dismisses the loading screen, on the main thread. */
    public void reset() {
        KonyMain.yb(new Runnable() {
            @Override
            public void run() {
                dismissExisting();
            }
        });
    }

    /** Dismisses the popup on screen; runs on the main thread. */
    void dismissExisting() {
        KonyPopup shown = this.popup;
        this.popup = null;
        loadingActive = false;
        if (shown != null) {
            shown.dismiss();
        }
    }

    /** A loading screen with the given text and the default look, shown by markForeground. */
    public void begin(String text) {
        setArguments(new Object[]{LuaNil.nil, text});
    }

    /** A form is on screen: the loading screen begun goes over it. */
    public void markForeground() {
        commit();
    }

    /** The work the loading screen waited for is done. */
    public void finish() {
        reset();
    }

    // ----- the progress dialog -----

    public void setMessage(String text) {
        this.message = text;
    }

    public void show() {
        final String text = this.message;
        KonyMain.yb(new Runnable() {
            @Override
            public void run() {
                KonyMain act = KonyMain.getActContext();
                if (act == null) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new ProgressDialog(act);
                dialog.setCancelable(false);
                if (text != null) {
                    dialog.setMessage(text);
                }
                dialog.show();
                dialogShowing = true;
            }
        });
    }

    public void hide() {
        KonyMain.yb(new DismissDialogTask(this));
    }
}
