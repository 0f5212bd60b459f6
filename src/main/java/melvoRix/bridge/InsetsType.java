package melvoRix.bridge;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.solvavo.android.KonyMain;

/** Utility class for setting flags for the default window. */
public class InsetsType {
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2B = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4B = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	public static final int TYPE_8B = 8;
	public static final int TYPE_9 = 9;
	public static final int TYPE_10 = 10;
	public static final int TYPE_11 = 11;
	public static final int TYPE_12 = 12;
	public static final int TYPE_13 = 13;
	public static final int TYPE_14 = 14;
	public static final int TYPE_15 = 15;
	public static final int TYPE_16 = 16;
	public static final int TYPE_17 = 17;
	public static final int TYPE_18 = 18;
	public static final int TYPE_19 = 19;
	private static int currentType;
	private static final int TYPE_8 = 8;

	private static boolean lightStatusBar;

	private static int savedFlagsC = 0;
	private static int savedValue = 0;
	private static int savedFlagsB = 0;
	private static int defaultValue = 0;
	private static int savedFlagsA = 0;
	private static int pendingBits = 0;
	private static int pendingBitsB = 0;
	private static int pendingBitsA = 0;
	private static View.OnApplyWindowInsetsListener windowInsetsListener;

	private static final int TYPE_2 = 2;

	private static int lightFlags = 0;

	private static final int TYPE_1B = 1;

	private static final int TYPE_4 = 4;

	/**
	 * Posts the saved value if one is set, else the value given to setSavedFlagsC.
	 */
	public static void applyStatusBarColor() {
		if (KonyMain.zo < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		// use the saved value if it is set, otherwise the default one
		postColor((pendingBits & TYPE_1B) == TYPE_1B ? savedValue : savedFlagsC);		
	}

	/**
	 * This method is used for setting the temporary value of flags A.
	 * 
	 * @param value
	 *            The value to be set for flags A.
	 */
	public static void setSavedFlagsA(int value) {
		savedFlagsA = value;
		pendingBitsA |= TYPE_2;
		WidgetController widgetController = WidgetController.current();
		if(widgetController != null){
			widgetController.onSavedFlagsAChanged();
		}
	}

	/** Posts the given value to the main loop (API 21 and above). */
	public static void postColor(final int color) {
		if (KonyMain.zo < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		KonyMain.yb(new ActivityFlagApplier(color));
	}

	/**
	 * Returns the currentWindow.
	 * 
	 * @return currentWindow.
	 */
	static Window currentWindowOrNull() {
		return currentWindow();
	}

	/**
	 * Sets the default value of flags A.
	 * 
	 * @param value
	 *            The default value for flags A.
	 */
	public static void setDefaultValue(int value) {
		defaultValue = value;
	}

	/**
	 * This method is used for removing the temporary value of flags B.
	 */
	public static void clearFlagsB() {
		savedFlagsB = 0;
		pendingBitsB &= ~TYPE_8;
		WidgetController widgetController = WidgetController.current();
		if(widgetController != null){
			widgetController.onSavedFlagsBChanged();
		}
	}

	/**
	 * @return return the Activity's window.
	 */
	private static Window currentWindow() {
		Activity context = KonyMain.getActContext();
		return context != null ? context.getWindow() : null;
	}

	/** Posts the temporary value of flags A if one is set, else the default value. */
	public static void applyDefaultFlags() {
		if (KonyMain.zo < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		setFlagsB((pendingBitsA & TYPE_2) == TYPE_2 ? savedFlagsA : defaultValue);		
	}

	/**
	 * This method is used for setting the temporary value of flags B.
	 * 
	 * @param value
	 *            The value to be set for flags B.
	 */
	public static void setFlagsBValue(int value) {
		savedFlagsB = value;
		pendingBitsB |= TYPE_8B;
		WidgetController widgetController = WidgetController.current();
		if(widgetController != null){
			widgetController.onSavedFlagsBChanged();
		}
	}

	private static void dispatchInsets(boolean b, int rt, int wt, boolean insets) {
		currentType = rt;
		
		if (insets) {
			attachListener();
		} else {
			detachListener();
		}
		
		KonyMain.yb(new InsetsAppearanceTask(b, rt, wt));
	}

	/**
	 * Returns the CurrentView.
	 * 
	 * @return currentView.
	 */
	static View currentView() {
		return currentDecorView();
	}

	/**
	 * <p>
	 * This method is used for setting the default value posted by applyStatusBarColor.
	 * </p>
	 * 
	 * @param value
	 *            The default value.
	 */
	public static void setSavedFlagsC(int value) {
		savedFlagsC = value;
	}

	/** Applies the light flag if one is set, else clears it. */
	public static void applyLightFlags() {
		if (KonyMain.zo < Build.VERSION_CODES.KITKAT) {
			return;
		}
		boolean value = ((lightFlags & TYPE_4) == TYPE_4) ? lightStatusBar : false;
		setLightFlag(value);
	}

	/**
	 * This method is used for setting the temporary value posted by applyStatusBarColor.
	 * 
	 * @param value
	 *            The value to be set.
	 */
	public static void setSavedValue(int value) {
		savedValue = value;
		pendingBits |= TYPE_1;
		WidgetController widgetController = WidgetController.current();
		if(widgetController != null){
			widgetController.onSavedValueChanged();
		}
	}

	/**
	 * This method is used for removing the temporary value posted by applyStatusBarColor.
	 */
	public static void clearSavedValue() {
		savedValue = 0;
		pendingBits &= ~TYPE_1B;
		WidgetController widgetController = WidgetController.current();
		if(widgetController != null){
			widgetController.onSavedValueChanged();
		}
	}

	/**
	 * Returns the CurrentWindowType.
	 * 
	 * @return Returns the CurrentWindowType.
	 */
	static int getWindowType() {
		return currentType;
	}

	/**
	 * Attaches WindowInsetsListener to processes the insets while setting flags.
	 */
	private static void attachListener() {
		if (windowInsetsListener != null) {
			return; // already attached.
		}

		final View currentView = currentDecorView();
		if (currentView != null) {
			windowInsetsListener = new WindowInsetsListener();
			WindowInsetsSetter.setWindowInsetsListener(currentView, windowInsetsListener);
		}
	}

	/**
	 * Clears the light flag.
	 */
	public static void clearLightFlag() {
		lightStatusBar = false;
		lightFlags &= ~TYPE_4;
		WidgetController widgetController = WidgetController.current();
		if(widgetController != null){
			widgetController.onLightFlagChanged();
		}
	}

	/**
	 * This method is used for applying the temporary value of flags B.
	 */
	public static void restoreFlags() {
		if (KonyMain.zo < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return;
		}
		if ((pendingBitsB & TYPE_8) == TYPE_8) {
			applyFlagsCompat(savedFlagsB);
		} else if (windowInsetsListener != null) {
			// detaches only if attached previously, i.e not default.
			detachListener();
		}
	}

	/**
	 * This method is used for removing the temporary value of flags A.
	 */
	public static void clearFlagsA() {
		savedFlagsA = 0;
		pendingBitsA &= ~TYPE_2;
		WidgetController widgetController = WidgetController.current();
		if(widgetController != null){
			widgetController.onSavedFlagsAChanged();
		}
	}

	/**
	 * Sets the temporary value of the light flag.
	 * 
	 * @param rz
	 *            the value of the light flag.
	 */
	public static void setLightFlags(boolean rz) {
		lightStatusBar = rz;
		lightFlags |= TYPE_4;
		WidgetController widgetController = WidgetController.current();
		if(widgetController != null){
			widgetController.onLightFlagChanged();
		}
	}

	/**
	 * Posts a task applying the light flag (API 19 and above).
	 * 
	 * @param rz
	 *            flag
	 */
	public static void setLightFlag(boolean rz) {
		if (KonyMain.zo < Build.VERSION_CODES.KITKAT) {
			return;
		}
		KonyMain.yb(new LightFlagTask(rz));

	}

	/**
	 * Returns the current Decor View.
	 * 
	 * @return currentDecorView.
	 */
	private static View currentDecorView() {
		Window window = currentWindow();
		return window != null ? window.getDecorView() : null;
	}

	/**
	 * Detaches WindowInsetsListener which processes the insets while setting flags.
	 */
	private static void detachListener() {
		final View currentView = currentDecorView();
		if (currentView != null) {
			InsetsListenerHelper.setWindowInsetsListener(currentView, null);
		}
		windowInsetsListener = null;
	}

	/**
	 * Posts a task applying the given flags (API 21 and above).
	 * 
	 * @param newFlags
	 *            the flags to apply.
	 */
	public static void setFlagsB(int newFlags) {
		
		if (KonyMain.zo < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		KonyMain.yb(new WindowFlagTask(newFlags));
	}

	/**
	 * Applies the given mode: below API 30 through system UI flags, else through window inset types.
	 * 
	 * @param type
	 *            one of the TYPE_ constants.
	 */
	public static void applyFlagsCompat(final int type) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			KonyMain.yb(new SystemUiFlagsRunnable(type, Build.VERSION.SDK_INT));
			return;
		}

		applyWindowInsetsMode(type);
	}

	/**
	 * Maps the given mode to window inset types and applies them (API 30 and above).
	 * 
	 * @param type
	 *            one of the TYPE_ constants.
	 */
	public static void applyWindowInsetsMode(int type) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			int rt = StatusBarInsets.statusBarsType() | InsetTypes.navigationBarsType();
			boolean b = true;
			int wt = 0;
			boolean attach = false;

			switch (type) {
			case TYPE_0:
				rt = StatusBarInsets2.statusBarsType() | NavigationBarInsetType.navigationBars();
				b = false;
				break;
			case TYPE_1:
				rt = SystemBarsType.systemBars();
				break;
			case TYPE_2B:
				rt = StatusBarType.statusBarsType();
				break;
			case TYPE_3:
				rt = NavigationBarInsets.navigationBarsType();
				break;
			case TYPE_4B: {
				int first = StatusBarsInsets.statusBarsType();
				rt = NavigationBarInsets2.navigationBarsType() | first;
				break;
			}
			case TYPE_5:
				rt = StatusBarsTypeHelper.getStatusBarsType();
				attach = true;
				break;
			case TYPE_6:
				rt = NavigationBarsInsets.navigationBarsType();
				attach = true;
				break;
			case TYPE_7:
				rt = InsetsTypes.statusBarsType() | NavigationInsets.navigationBarsType();
				attach = true;
				break;
			case TYPE_8B:
				rt = WindowInsetsHelper17.getStatusBarsType();
				wt = 1;
				break;
			case TYPE_9:
				rt = WindowInsetsHelper6.getStatusBarsType();
				wt = 1;
				attach = true;
				break;
			case TYPE_10:
				rt = NavigationInsetsHelper.navigationBarsType();
				wt = 1;
				break;
			case TYPE_11:
				rt = WindowInsetsHelper5.navigationBarsType();
				wt = 1;
				attach = true;
				break;
			case TYPE_12:
				rt = WindowInsetsHelper7.getStatusBarsType() | WindowInsetsTypes2.navigationBarsType();
				wt = 1;
				break;
			case TYPE_13:
				rt = WindowInsetsTypes.statusBarsType() | WindowInsetsTypes3.getNavigationBarsType();
				wt = 1;
				attach = true;
				break;
			case TYPE_14:
				rt = WindowInsetsTypes4.statusBarsType();
				wt = 2;
				break;
			case TYPE_15:
				rt = WindowInsetsTypes5.statusBars();
				wt = 2;
				attach = true;
				break;
			case TYPE_16:
				rt = WindowInsetsTypes6.navigationBarsType();
				wt = 2;
				break;
			case TYPE_17:
				rt = WindowInsetsTypes7.navigationBarsType();
				wt = 2;
				attach = true;
				break;
			case TYPE_18:
				rt = WindowInsetsUtil.getStatusBarsType() | InsetTypes.navigationBarsType();
				wt = 2;
				break;
			case TYPE_19:
				rt = StatusBarInsets.statusBarsType() | NavigationBarInsetType.navigationBars();
				wt = 2;
				attach = true;
				break;
			default:
				break;
			}
			dispatchInsets(b, rt, wt, attach);
		}
	}
}
