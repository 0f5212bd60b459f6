package com.solvavo.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.ffi.ActivityResultListener;
import com.solvavo.ffi.KonyActivityLifeCycleListener;
import com.solvavo.ffi.N_NSBarcodeScanner;
import com.solvavo.ffi.N_NSDeviceLibrary;
import com.solvavo.ffi.N_NSNotificationSetting;
import com.solvavo.ffi.N_NSPhotoLibrary;
import com.solvavo.ffi.N_NSQrReader;
import com.solvavo.ffi.N_NSSocialShare;
import com.solvavo.ffi.N_StatusBarSettings;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.function.Consumer;

import melvoRix.bridge.ActionBarHelper;
import melvoRix.bridge.AppContext;
import melvoRix.bridge.ConnectivityReceiver;
import melvoRix.bridge.ConfigFlags;
import melvoRix.bridge.FlexWidget;
import melvoRix.bridge.FormLayout;
import melvoRix.bridge.FormTextField;
import melvoRix.bridge.HandlerSupport;
import melvoRix.bridge.JSLibraryImpl;
import melvoRix.bridge.JSLibraryRegistry;
import melvoRix.bridge.LoggingJsLibrary;
import melvoRix.bridge.MainThreadFunction;
import melvoRix.bridge.MenuItemData;
import melvoRix.bridge.NativeJsLibrary;
import melvoRix.bridge.NetworkCallbackHelper;
import melvoRix.bridge.NetworkChangeCallback;
import melvoRix.bridge.QuickActionsLibrary;
import melvoRix.bridge.ResultCallback6;
import melvoRix.bridge.ScriptLoggerLibrary;
import melvoRix.bridge.ScriptThread;
import melvoRix.bridge.ScriptVM;
import melvoRix.bridge.WidgetController;

/**
 * The main activity: it shows the forms, keeps the runtime's handlers, threads and the engine that
 * the startup creates, hands activity results and lifecycle events on to their listeners, and
 * registers the script libraries with the engine when it starts.
 */
public class KonyMain extends AppCompatActivity {

	private static KonyMain actContext;
	private static Handler mainHandler;
	private static Handler startupHandler;
	private static KonyJavaScriptVM scriptVM;
	private static ScriptThread scriptThread;
	private static Properties appProperties;
	private static Function backHandlerFunction;
	private static Function idleCallback;
	private static long lastInteraction = SystemClock.elapsedRealtime();
	private static long idleTimeout;
	private static int appType;
	private static boolean appReady;
	private static FormTextField focusedTextField;
	private static Vector<MenuItemData> menuItems;
	private static final Map<String, Integer> viewIds = new HashMap<String, Integer>();
	private static final ArrayList<KonyActivityLifeCycleListener> lifeCycleListeners = new ArrayList<KonyActivityLifeCycleListener>();

	public static final int zo = Build.VERSION.SDK_INT;
	public static final int sdkVersionCode = Build.VERSION.SDK_INT;
	public static final int sdkLevel = Build.VERSION.SDK_INT;
	public static final int androidVersion = Build.VERSION.SDK_INT;
	public static final int sdkVersion = Build.VERSION.SDK_INT;
	/** The application's target SDK. */
	public static int wo;
	public static int appInfoValue;
	public static int vo;
	public static int xT;
	public static int XT;
	public static int ZT;
	public static int JT;
	public static int launchMode;
	public static Object Vo;
	public static Object Vd;
	public static HandlerSupport KT;
	public static FlexWidget Uo;
	public static FlexWidget Wo;
	public static ImageView dw;
	public static boolean ud;
	public static boolean Zd;
	public static boolean vd;
	public static boolean Eo;
	public static boolean Xo;
	public static boolean zB;
	public static boolean Tw;
	public static boolean Kd;
	public static boolean xd;
	public static boolean zd;
	public static boolean Hv_2;
	public static boolean debugMode;
	public static boolean launchModeFlag;
	public static boolean postExecuteEnabled;

	public boolean Lz;
	public boolean wz;
	private FrameLayout rootView;
	private LuaWidget currentForm;
	private final Vector<String> formHistory = new Vector<String>();
	private FormLayout formLayout;
	private Function resultCallback;
	private boolean scriptBusy;
	private View previousView;
	private Animation formAnimation;
	private Toolbar toolbar;
	private ActionBarDrawerToggle drawerToggle;
	private final Vector<Object> connectionListeners = new Vector<Object>();
	private NetworkChangeCallback networkCallback;
	private ConnectivityReceiver connectivityReceiver;
	private final Map<Integer, ActivityResultListener> activityResultListeners = new HashMap<Integer, ActivityResultListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actContext = this;
		ij(getApplicationContext());
		rootView = new FrameLayout(this);
		setContentView(rootView);
		registerLibraries();
		listenForConnectivity();
		setUpActionBar();
		notifyLifeCycleListeners(listener -> listener.onCreate(savedInstanceState));
		melvoRix.bridge.ActivityListenerDispatcher.dispatchCreate(savedInstanceState);
		routeIntent(getIntent(), true);
	}

	/** The activity is visible: in the foreground (XT 1), where the SMS consent dialogs that waited show. */
	@Override
	protected void onStart() {
		super.onStart();
		XT = 1;
		Vd = Boolean.TRUE;
		notifyLifeCycleListeners(listener -> listener.onStart());
		melvoRix.bridge.ActivityListenerDispatcher.dispatchStart();
		melvoRix.bridge.SmsManager.getInstance().triggerPendingUserConsentDialogs();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		notifyLifeCycleListeners(listener -> listener.onRestart());
		melvoRix.bridge.ActivityListenerDispatcher.dispatchRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		actContext = this;
		notifyLifeCycleListeners(listener -> listener.onResume());
		melvoRix.bridge.ActivityListenerDispatcher.dispatchResume();
	}

	@Override
	protected void onPause() {
		notifyLifeCycleListeners(listener -> listener.onPause());
		melvoRix.bridge.ActivityListenerDispatcher.dispatchPause();
		super.onPause();
	}

	/** The activity is hidden: in the background. */
	@Override
	protected void onStop() {
		XT = 0;
		Vd = Boolean.FALSE;
		notifyLifeCycleListeners(listener -> listener.onStop());
		melvoRix.bridge.ActivityListenerDispatcher.dispatchStop();
		super.onStop();
	}

	/** An intent for the running activity (a quick action, a notification, a link): a launch that finds the app running. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		notifyLifeCycleListeners(listener -> listener.onNewIntent(intent));
		melvoRix.bridge.ActivityListenerDispatcher.dispatchNewIntent(intent);
		routeIntent(intent, false);
	}

	/** Hands the intent to LaunchRouter: its launch type, then its parameters for the script's launch handlers. */
	private static void routeIntent(Intent intent, boolean isLaunch) {
		try {
			melvoRix.bridge.LaunchRouter.resolveLaunchType(intent);
		} catch (Exception e) {
			// the launch type is read through classes and methods named by hidden strings
			KonyApplication.rz().logToNative(2, "KonyMain", "launch type: " + e);
		}
		try {
			melvoRix.bridge.LaunchRouter.onIntentReceived(intent, isLaunch);
		} catch (Exception e) {
			KonyApplication.rz().logToNative(2, "KonyMain", "launch: " + e);
		}
	}

	@Override
	protected void onDestroy() {
		notifyLifeCycleListeners(listener -> listener.onDestroy());
		melvoRix.bridge.ActivityListenerDispatcher.dispatchDestroy();
		stopListeningForConnectivity();
		if (actContext == this) {
			actContext = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ActivityResultListener listener = activityResultListeners.remove(requestCode);
		if (listener != null) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
		notifyLifeCycleListeners(lifeCycleListener -> lifeCycleListener.onActivityResult(requestCode, resultCode, data));
		melvoRix.bridge.ActivityListenerDispatcher.dispatchActivityResult(requestCode, resultCode, data);
		if (requestCode == melvoRix.bridge.GooglePayManager.PAYMENT_DATA_REQUEST_CODE && resultCode == RESULT_OK) {
			// the payment sheet that AutoResolveHelper showed for GooglePayManager's task
			melvoRix.bridge.GooglePayManager.getInstance().onPaymentDataResult(com.google.android.gms.wallet.PaymentData.getFromIntent(data));
		}
		melvoRix.bridge.SmsManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		hj();
	}

	/** Tells the lifecycle listeners of an event; a listener may remove itself while it hears it. */
	private static void notifyLifeCycleListeners(Consumer<KonyActivityLifeCycleListener> event) {
		for (KonyActivityLifeCycleListener listener : new ArrayList<KonyActivityLifeCycleListener>(lifeCycleListeners)) {
			event.accept(listener);
		}
	}

	/** The framework's libraries and the application's own, by namespace, where the engine looks them up. */
	static void registerLibraries() {
		Hashtable<String, Object> libraries = new Hashtable<String, Object>(JSLibraryRegistry.getLibraries());
		JSLibrary[] appLibraries = {new N_NSQrReader(), new N_NSBarcodeScanner(), new N_NSPhotoLibrary(),
				new N_NSDeviceLibrary(), new N_NSSocialShare(), new N_NSNotificationSetting(), new N_StatusBarSettings()};
		// The framework's own that answer their namespace. The hidden ones answer "", a key that they share with the
		// registry's hidden names; the last keeps it, one that creates no script objects for a hidden type's name.
		JSLibrary[] frameworkLibraries = {new ScriptLoggerLibrary(), new QuickActionsLibrary(), new LoggingJsLibrary(),
				new JSLibraryImpl(), new NativeJsLibrary()};
		for (JSLibrary[] group : new JSLibrary[][] {appLibraries, frameworkLibraries}) for (JSLibrary library : group) {
			try {
				libraries.put(library.getNameSpace(), library);
			} catch (Exception e) {
				KonyApplication.rz().logToNative(2, "KonyMain", "library " + library.getClass().getName() + ": " + e);
			}
		}
		KonyJSVM.registerLibraries(libraries);
	}

	public void registerActivityResultListener(int requestCode, ActivityResultListener listener) {
		if (listener == null) {
			activityResultListeners.remove(requestCode);
		} else {
			activityResultListeners.put(requestCode, listener);
		}
	}

	public static void addActivityLifeCycleListener(KonyActivityLifeCycleListener listener) {
		if (!lifeCycleListeners.contains(listener)) {
			lifeCycleListeners.add(listener);
		}
	}

	public static void removeActivityLifeCycleListener(KonyActivityLifeCycleListener listener) {
		lifeCycleListeners.remove(listener);
	}

	// The activity and the application

	public static KonyMain getActContext() {
		return actContext;
	}

	public static KonyMain getActivityContext() {
		return actContext;
	}

	public static Context getAppContext() {
		return KonyApplication.getAppContext();
	}

	/** Reads the application's SDK levels. */
	public static void ij(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		wo = info.targetSdkVersion;
		appInfoValue = info.targetSdkVersion;
	}

	public static void uj() {
		appReady = true;
	}

	/** Whether the device has a connected network now. */
	public static boolean xT() {
		ConnectivityManager manager = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/** Opens the URL in the app that takes it (browser, dialer, mail...); false when none does. */
	public static boolean Uo(String url) {
		if (url == null) {
			return false;
		}
		Context context = actContext != null ? actContext : getAppContext();
		Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (android.content.ActivityNotFoundException e) {
			return false;
		}
	}

	public static boolean isAppReady() {
		return appReady;
	}

	public static void setDebugMode(boolean mode) {
		debugMode = mode;
	}

	public static void Ub(Properties properties) {
		appProperties = properties;
	}

	/** A setting of the application's properties. */
	public static String Xz(String key) {
		return appProperties == null ? null : appProperties.getProperty(key);
	}

	public static int getAppType() {
		return appType;
	}

	public static void setAppType(int type) {
		appType = type;
	}

	public static int zz() {
		return appType;
	}

	public static void Ij(int mode) {
		launchMode = mode;
	}

	public static int jz() {
		return launchMode;
	}

	public static String getN() {
		Context context = getAppContext();
		return context == null ? null : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	public static String getVersion() {
		return getLauncherActivityName();
	}

	public static String getLauncherActivityName() {
		return KonyMain.class.getName();
	}

	public static String Rz() {
		return getLauncherActivityName();
	}

	public static String getSessionId() {
		return getAppIconName();
	}

	public static String getAppIconName() {
		return "icon";
	}

	public static String sz() {
		return "KonyMain";
	}

	public static String iz() {
		return "menu_indicator";
	}

	/** A view id for a name, the same for each call with that name. */
	public static int dz(String name) {
		synchronized (viewIds) {
			Integer id = viewIds.get(name);
			if (id == null) {
				id = View.generateViewId();
				viewIds.put(name, id);
			}
			return id;
		}
	}

	// Threads and handlers

	/** The start-up's own handler (AppBootstrap2's, for its start-up messages). */
	public static void Uj(Handler handler) {
		startupHandler = handler;
	}

	/**
	 * The main thread's handler, where the code posts its runnables and its script messages, with the
	 * codes of VmMessageHandler: 1 and 7 call the Function in obj through the engine, 6 drops the
	 * pending 1 of that Function.
	 */
	public static Handler uz() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message message) {
					if ((message.what == 1 || message.what == 7) && scriptVM != null) {
						scriptVM.uqz(message);
					} else if (message.what == 6) {
						removeMessages(1, message.obj);
					}
				}
			};
		}
		return mainHandler;
	}

	public static Handler getHandler() {
		return uz();
	}

	public static Handler getScreenScale() {
		return uz();
	}

	public static Handler Lz() {
		return uz();
	}

	public static Handler Yz() {
		return uz();
	}

	/** Runs the task on the main thread. */
	public static void yb(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			uz().post(task);
		}
	}

	public static void postOnMainLoop(Runnable task) {
		uz().post(task);
	}

	public static void Jb(Runnable task, Object token, long delay) {
		uz().postDelayed(task, delay);
	}

	public static void jT(ScriptVM vm) {
		scriptVM = (KonyJavaScriptVM) vm;
	}

	public static KonyJavaScriptVM fz() {
		return scriptVM;
	}

	public static KonyJavaScriptVM consoleHost() {
		return scriptVM;
	}

	public static KonyJavaScriptVM getSettings() {
		return scriptVM;
	}

	public static KonyJavaScriptVM getConsoleHost() {
		return scriptVM;
	}

	public static void xb(ScriptThread thread) {
		scriptThread = thread;
	}

	/** The script thread's dispatcher. */
	public static AppContext qz() {
		return scriptThread == null ? null : scriptThread.getContext();
	}

	public static AppContext pz() {
		return qz();
	}

	public static AppContext activityResultListeners() {
		return qz();
	}

	public static AppContext getCurrentContext() {
		return qz();
	}

	public static AppContext getDefaultContext() {
		return qz();
	}

	/** An uncaught script exception: reported, and handled unless there is no activity. */
	public static boolean handleUncaughtJSException(Thread thread, Throwable exception) {
		KonyApplication.rz().logToNative(2, sz(), thread.getName() + ": " + exception);
		return actContext != null;
	}

	/** The start has run: the application is ready for its first form. */
	public void xj() {
		appReady = true;
		hj();
	}

	/** Resets the state that the runtime keeps here, for a restart of the scripts. */
	public static void kj() {
		backHandlerFunction = null;
		idleCallback = null;
		appReady = false;
	}

	public static void finishInit() {
		appReady = true;
	}

	// The idle timeout

	/** A user interaction: the idle time starts again. */
	public static void hj() {
		lastInteraction = SystemClock.elapsedRealtime();
	}

	public static long lz() {
		return lastInteraction;
	}

	public static long Bz() {
		return idleTimeout;
	}

	public static Function yz() {
		return idleCallback;
	}

	public static void Qj() {
		uz().removeCallbacksAndMessages(idleCallback);
	}

	/** Whether the application is in the background. */
	public static boolean wo() {
		return actContext == null || actContext.isFinishing();
	}

	public static boolean uo() {
		return actContext != null;
	}

	// The back key

	/** The device's back key goes to the script thread, which hands it back here (BackKeyHandler). */
	@Override
	public void onBackPressed() {
		Message message = Message.obtain();
		message.what = 1;
		message.obj = new MainThreadFunction(this, null);
		uz().sendMessage(message);
	}

	/**
	 * The full-screen video on the window, which the back key would go to first: none, since nothing here plays one
	 * (the player that would, and would hand KonyMain to VideoErrorListener and MediaCompletionListener, is missing).
	 */
	public static VideoView tz(KonyMain main) {
		return null;
	}

	/** Whether a back handler of the activity (a web page's full-screen view) takes the back key. */
	public static boolean Qo(KonyMain main) {
		Function handler = backHandlerFunction;
		if (handler == null) {
			return false;
		}
		try {
			handler.execute(new Object[0]);
		} catch (Exception e) {
			KonyApplication.rz().logToNative(2, sz(), "back handler: " + e);
		}
		return true;
	}

	/** The id of the form to go back to, taken off the forms shown before; null on the first one. */
	public static String Uz(KonyMain main) {
		return main.formHistory.isEmpty() ? null : main.formHistory.remove(main.formHistory.size() - 1);
	}

	/** The back key on the first form: the application closes. */
	public static void Gj(KonyMain main) {
		main.finish();
	}

	/** The form that the back key brings back runs its entry callback (with the form) before it shows. */
	public static void fj(KonyMain main, String formId) {
		LuaTable form = WidgetController.tableFor(formId);
		Object entry = form.getTable(WidgetController.entryKey);
		if (entry instanceof Function) {
			try {
				((Function) entry).execute(new Object[] {form});
			} catch (Exception e) {
				KonyApplication.rz().logToNative(2, sz(), "entry of " + formId + ": " + e);
			}
		}
	}

	/** A script call is in progress (true) or done (false), as ub() and sj() say. */
	public static void zb(KonyMain main, boolean busy) {
		main.scriptBusy = busy;
	}

	public static void jb(Function function) {
		backHandlerFunction = function;
	}

	public static Function Kz() {
		return backHandlerFunction;
	}

	// The form on screen

	/** The window's action bar takes the forms' titles (ActionBarHelper), when the window has one. */
	private void setUpActionBar() {
		ActionBar actionBar = getSupportActionBar();
		ActionBarHelper.setActionBar(actionBar);
		ActionBarHelper.setEnabled(actionBar != null);
	}

	/**
	 * Shows the form's view in the window. The form on screen before goes on the forms that the
	 * back key returns to, unless the back key is what shows this one (wz).
	 */
	public void xb(WidgetController form, boolean animate) {
		previousView = rootView.getChildCount() > 0 ? rootView.getChildAt(0) : null;
		if (currentForm != null && currentForm != form && !wz && currentForm.getID() != null) {
			formHistory.remove(currentForm.getID());
			formHistory.add(currentForm.getID());
		}
		wz = false;
		currentForm = form;
		View view = form.getWidget();
		if (view != null && view.getParent() != rootView) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			rootView.removeAllViews();
			rootView.addView(view, new FrameLayout.LayoutParams(-1, -1));
		}
	}

	public static WidgetController xz(KonyMain main) {
		return main.currentForm instanceof WidgetController ? (WidgetController) main.currentForm : null;
	}

	public static LuaWidget Pz(KonyMain main) {
		return main.currentForm;
	}

	public static LuaWidget Wz(KonyMain main) {
		return main.currentForm;
	}

	public static void xj(KonyMain main, LuaWidget form) {
		main.currentForm = form;
	}

	public static View Dz(KonyMain main) {
		return main.previousView;
	}

	public static void qj(KonyMain main, View view) {
		main.previousView = view;
	}

	public static ViewGroup Vz(Activity activity) {
		return ((KonyMain) activity).rootView;
	}

	public static View Qz(Activity activity) {
		return ((KonyMain) activity).rootView;
	}

	public static View Mz(KonyMain main) {
		return main.rootView;
	}

	public static Animation Fz(KonyMain main) {
		return main.formAnimation;
	}

	public static Animation kz(KonyMain main) {
		return main.formAnimation;
	}

	public static boolean eo(KonyMain main) {
		return main.formAnimation != null;
	}

	public static float rz(KonyMain main) {
		return main.getResources().getDisplayMetrics().density;
	}

	public static Vector<?> Gz(KonyMain main) {
		return main.connectionListeners;
	}

	public static Vector<Object> getConnectionListeners(KonyMain main) {
		return main.connectionListeners;
	}

	public static InputMethodManager mz(Activity activity) {
		return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/** Hides the soft keyboard of the activity. */
	public static void Ej(KonyMain main) {
		View focus = main.getCurrentFocus();
		if (focus != null) {
			mz(main).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public void Ej() {
		Ej(this);
	}

	public static void sj(Intent intent, int requestCode) {
		if (actContext != null) {
			actContext.startActivityForResult(intent, requestCode);
		}
	}

	/** Starts the activity for a result that goes to the launcher as (data, result code): the web views' file choosers. */
	public static void sj(Intent intent, melvoRix.bridge.ActivityLauncher launcher) {
		KonyMain main = actContext;
		if (main != null) {
			int requestCode = System.identityHashCode(launcher) & 0xffff;
			main.registerActivityResultListener(requestCode, (code, resultCode, data) -> launcher.startForResult(data, resultCode));
			main.startActivityForResult(intent, requestCode);
		}
	}

	public static boolean Wo(KonyMain main, int keyCode, KeyEvent event) {
		return main.onKeyDown(keyCode, event);
	}

	// Resources of the application by name

	public int tz(String name) {
		String base = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
		return getResources().getIdentifier(base, "drawable", getPackageName());
	}

	public InputStream Gz(String name) {
		try {
			return getAssets().open(name);
		} catch (IOException e) {
			return null;
		}
	}

	public InputStream getPreviewResource(String name) {
		return Gz(name);
	}

	public Bitmap getPreviewBitmap(String name) {
		InputStream in = Gz(name);
		return in == null ? null : BitmapFactory.decodeStream(in);
	}

	public Drawable Kz(String name) {
		int id = tz(name);
		if (id != 0) {
			return getResources().getDrawable(id, getTheme());
		}
		Bitmap bitmap = getPreviewBitmap(name);
		return bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
	}

	public Drawable Iz(String name) {
		return Kz(name);
	}

	public int Qz() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int mz() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	public String xz() {
		return getPackageName();
	}

	public String getBundleId() {
		return getPackageName();
	}

	public String Pz() {
		return currentForm == null ? null : String.valueOf(currentForm);
	}

	public Toolbar Uz() {
		return toolbar;
	}

	public ActionBarDrawerToggle Wz() {
		return drawerToggle;
	}

	public ActionBarDrawerToggle getDrawerToggle() {
		return drawerToggle;
	}

	public void eb(ActionBarDrawerToggle toggle) {
		drawerToggle = toggle;
	}

	// The connection listeners (the net library, its requests and connections), which hear the
	// connectivity changes that the start listens for

	public void ib(Object listener) {
		connectionListeners.add(listener);
	}

	public void Ub(Object listener) {
		connectionListeners.remove(listener);
	}

	public boolean zT(Object listener) {
		return connectionListeners.contains(listener);
	}

	private void listenForConnectivity() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT >= 24) {
			networkCallback = new NetworkChangeCallback(this);
			NetworkCallbackHelper.registerDefaultNetwork(manager, networkCallback);
		} else {
			connectivityReceiver = new ConnectivityReceiver(this, null);
			registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	private void stopListeningForConnectivity() {
		if (networkCallback != null) {
			((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
		}
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
	}

	// The form's layout, the back handler of a full-screen web view, text input

	public static FormLayout getFormController(KonyMain main) {
		return main.formLayout;
	}

	public void Xb(FormLayout layout) {
		formLayout = layout;
	}

	/** The menu items of the form on screen: the activity builds its options menu again. */
	public static void Zb(Vector<MenuItemData> items) {
		menuItems = items;
		if (actContext != null) {
			actContext.invalidateOptionsMenu();
		}
	}

	/** The form's layout, when a form is on screen. */
	public FormLayout Ij() {
		return formLayout;
	}

	/** The listener of the options menu: the one of the form on screen. */
	public ResultCallback6 Kj() {
		return formLayout != null ? formLayout.getMenuClickListener() : null;
	}

	/** The menu items of the form on screen, as the last Zb set them. */
	public Vector<MenuItemData> tj() {
		return menuItems;
	}

	public void Jb(Function handler) {
		backHandlerFunction = handler;
	}

	public void registerCallback(Function callback) {
		resultCallback = callback;
	}

	/** The text field whose keyboard is up. */
	public static void fb(FormTextField field) {
		focusedTextField = field;
	}

	public static void zT(FormTextField field) {
		if (focusedTextField == field) {
			focusedTextField = null;
		}
	}

	/** Root detection found the device rooted: the application does not go on. */
	public void Fb(KonyMain main) {
		main.finish();
	}

	/** A popup has closed: the keyboard it showed goes too. */
	public void Wj() {
		Ej();
	}

	/** The application's first form is up. */
	public void Zj() {
		appReady = true;
	}

	/** A message for the script thread is being handled; sj() says it is done. */
	public void ub() {
		scriptBusy = true;
	}

	public void sj() {
		scriptBusy = false;
	}

	/** A full-screen video has ended or failed: the window shows its bars again. */
	public void Hj() {
		getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** Takes the loading screen down (the debugger's wait dialog comes up instead). */
	public void hideLoading2() {
		ConfigFlags.getInstance().hide();
	}

	// The start steps that wait while root detection runs (RootCheckTask runs them when it passes)

	public void qj() {
		Lz = false;
	}

	public void zb() {
		hj();
	}

	public void fj() {
		appReady = true;
	}

	public boolean showPreview() {
		return false;
	}

	/** The back button of a header (BackClickListener): goes back as the device's back key does. */
	public void Yb() {
		onBackPressed();
	}
}
