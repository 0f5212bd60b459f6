package melvoRix.bridge;

import android.app.AlertDialog;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Vector;

/**
 * The alert widget: made from its basic and platform tables (ActivityGatedTask puts them in its
 * table), it shows its MESSAGE in a DialogBuilder popup (AlertRunnable) with a yes and, for
 * ALERT_TYPE 2 (DialogBuilder.BUTTON_MODE_DUAL), a no button under YES_LABEL and NO_LABEL; the
 * button pressed goes to the function under HANDLER_KEY (TableResultMessenger).
 */
public class AlertWidget extends SingleViewWidget {

	/** Key of the result code in the result tables. */
	public static final String codeKey = "code";

	public static final String MESSAGE = "message";
	public static final String ALERT_TITLE = "alertTitle";
	public static final String ALERT_TYPE = "alertType";
	public static final String YES_LABEL = "yesLabel";
	public static final String NO_LABEL = "noLabel";

	/** Key of the function that the alert's answer goes to. */
	static final String HANDLER_KEY = "handler";

	/** The entries of the alerts on screen; an alert's entry leaves when it is answered. */
	static final Vector<Object> activeEntries = new Vector<>();

	/** This alert's entry in activeEntries while it is on screen. */
	private Object entry;

	/** The popup on screen, until the alert is taken down. */
	private DialogBuilder popup;

	public AlertWidget(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
		this.entry = this;
		activeEntries.add(this);
		KonyMain.yb(new ActivityGatedTask(this, basicConfig, platformConfig != null ? platformConfig : new LuaTable()));
		KonyMain.yb(new AlertRunnable(this, new Object[]{basicConfig, layoutConfig, platformConfig}));
	}

	/** Startup: no alert is on screen. */
	public static void init() {
		activeEntries.clear();
	}

	/** Shows the alert of the call's configuration tables (basic, then platform); the alert answers the call. */
	public static Object buildResult(Object[] args) {
		LuaTable basic = args != null && args.length > 0 && args[0] instanceof LuaTable ? (LuaTable) args[0] : null;
		LuaTable platform = args != null && args.length > 1 && args[1] instanceof LuaTable ? (LuaTable) args[1] : null;
		return new AlertWidget(basic, null, platform);
	}

	/** Takes down the alert that is the call's first argument (or every alert), with no answer. */
	public static void handleCall(Object[] args) {
		Object target = args != null && args.length > 0 ? args[0] : null;
		for (Object item : new Vector<Object>(activeEntries)) {
			if (target == null || target == LuaNil.nil || target == item) {
				activeEntries.remove(item);
				KonyMain.yb(new ResetTask((AlertWidget) item));
			}
		}
	}

	/** Puts the alert's configuration tables in its table. */
	static void populate(AlertWidget alert, LuaTable basicConfig, LuaTable platformConfig) {
		for (LuaTable config : new LuaTable[]{basicConfig, platformConfig}) {
			for (Object key : config.map.keySet()) {
				alert.store(key, config.map.get(key));
			}
		}
	}

	/** Shows the popup of the alert, unless it was taken down before it came on screen. */
	static void showAlert(AlertWidget alert, Object[] args) {
		if (!activeEntries.contains(alert)) {
			return;
		}
		DialogBuilder popup = new DialogBuilder(KonyMain.getActContext());
		Object type = alert.getTable(ALERT_TYPE);
		popup.setButtonType(type instanceof Number ? ((Number) type).intValue() : DialogBuilder.ICON_TYPE_ALERT);
		popup.setTitle(text(alert.getTable(ALERT_TITLE)));
		popup.setMessage(text(alert.getTable(MESSAGE)));
		String yes = text(alert.getTable(YES_LABEL));
		if (yes != null) {
			popup.setPositiveLabel(yes);
			popup.setNeutralLabel(yes);
		}
		String no = text(alert.getTable(NO_LABEL));
		if (no != null) {
			popup.setNegativeLabel(no);
		}
		popup.setListener(new TableResultMessenger(alert));
		popup.showDialog();
		setPopup(alert, popup);
	}

	static DialogBuilder getPopup(AlertWidget alert) {
		return alert.popup;
	}

	static void setPopup(AlertWidget alert, DialogBuilder popup) {
		alert.popup = popup;
	}

	static Object getEntry(AlertWidget alert) {
		return alert.entry;
	}

	static void setEntry(AlertWidget alert, Object entry) {
		alert.entry = entry;
	}

	/** The alert's view is the window of its dialog while it is on screen. */
	@Override
	protected View buildView() {
		AlertDialog dialog = this.popup != null ? this.popup.getDialog() : null;
		return dialog != null ? dialog.getWindow().getDecorView() : null;
	}

	@Override
	protected void applyAttribute(String key, Object value) {
	}

	@Override
	public String getType() {
		return JSLibraryRegistry.AlertLibraryName;
	}
}
