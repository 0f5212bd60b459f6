/*
 * Hosts web content in a WebView built on Cordova's system engine, wrapped in a LinearLayout so a
 * Lua-driven UI can size, pad and show it. The constructor configures the settings and installs a
 * chrome client, a web view client and a CordovaWebViewImpl that all share one
 * SystemWebViewEngine. Content is loaded through loadContent, which picks a POST or GET path from
 * loadMode and builds the final address from url and postParams. Public static accessors let other
 * classes read and write private state such as the custom view container and the callbacks. Safe
 * browsing responses wait in a per-URL table until setSafeBrowsingResponse resolves them, and
 * cleanup clears state and hands a WebViewDestroyer to a Handler.
 */
package com.solvavo.api.ui;
import melvoRix.bridge.SessionManager;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.NativeUtils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.SafeBrowsingResponse;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.hybrid.KonyHybridJSInterface;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import melvoRix.bridge.AppPaths;
import melvoRix.bridge.InputField;
import melvoRix.bridge.CookieStore2;
import melvoRix.bridge.ResourceReader;
import melvoRix.bridge.CustomViewHost;
import melvoRix.bridge.FormHost;
import melvoRix.bridge.ValueListener;
import melvoRix.bridge.InsetApplier;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.StateStore;
import melvoRix.bridge.Logger;
import melvoRix.bridge.TimeRange;
import melvoRix.bridge.SheetResultCallback;
import melvoRix.bridge.MessageCallback;
import melvoRix.bridge.RandomIntSource;
import melvoRix.bridge.RandomSource;
import melvoRix.bridge.SafeBrowsingCaster;
import melvoRix.bridge.ResultCallback3;
import melvoRix.bridge.RuntimeKeyCache;
import melvoRix.bridge.SafeBrowsingHelper6;
import melvoRix.bridge.SafeBrowsingResponseUtil;
import melvoRix.bridge.StringCursor;
import melvoRix.bridge.StringListener;
import melvoRix.bridge.UrlFilter;
import melvoRix.bridge.WebCallbackBridge;
import melvoRix.bridge.WebDataLoader2;
import melvoRix.bridge.WebDataLoader3;
import melvoRix.bridge.WebLayoutRequest;
import melvoRix.bridge.WebSettingsHelper3;
import melvoRix.bridge.WebSettingsHelper4;
import melvoRix.bridge.WebSettingsHelper5;
import melvoRix.bridge.WebSettingsUtil;
import melvoRix.bridge.WebViewClientHandler;
import melvoRix.bridge.WebViewDestroyer;
import melvoRix.bridge.SafeBrowsingUtil;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class KonyCordovaWeb extends SystemWebView implements FormHost, TimeRange, SheetResultCallback {
	/**
	 * Holds a full-screen custom view; it is read through bz, written through Dz and resized by
	 * fitCustomViewContainerToScreen.
	 */
	private FrameLayout customViewContainer;
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;
	private ValueListener gestureHandler;
	/**
	 * Four per-side offsets that applyMargins adds, index by index, to the margins it is given;
	 * paddingOffsets plays the same part for applyPadding.
	 */
	private int[] marginOffsets = {0, 0, 0, 0};
	private int[] paddingOffsets = {0, 0, 0, 0};
	public static final String TAG = "KonyCordovaWeb";
	/**
	 * Static, so one CordovaInterface is shared by every instance; the first constructor to find
	 * it null creates it from the activity context.
	 */
	public static CordovaInterface cordovaInterface;

	/**
	 * The view actually placed in layouts; attachToParent puts this web view inside it using
	 * webParams, and getWrapper returns it.
	 */
	private LinearLayout wrapper;
	private LinearLayout.LayoutParams wrapperParams;
	private LinearLayout.LayoutParams webParams;

	/**
	 * Address for the next loadContent; while it is null, loadUrlDirect loads nothing.
	 */
	private String url;
	private UrlFilter urlFilter;
	private boolean overviewEnabled = true;
	/**
	 * Set to true by cleanup and readable through Vz.
	 */
	private boolean clearingHistory = false;
	/**
	 * Touch-down coordinates saved by onInterceptTouchEvent so that later move events can measure
	 * distance from them.
	 */
	private float startX;
	private float startY;
	private int touchSlop;

	/**
	 * -1 means no custom height; once setCustomHeight stores a value, onInterceptTouchEvent
	 * switches to its own handling even if initTouchSlop was never called.
	 */
	private int customHeight = -1;
	private boolean touchSlopReady = false;

	/**
	 * Holds LOAD_MODE_GET or LOAD_MODE_POST only, since setLoadMode maps any other constant to
	 * GET.
	 */
	private int loadMode = LOAD_MODE_GET;
	private Hashtable<String, String> postParams;

	/**
	 * Mode passed to the constructor; a nonzero value installs the hybrid JavaScript interface
	 * unless the app type is 1.
	 */
	private int hostMode = 0;

	public StateStore listener = null;

	/**
	 * Exposed only through isLoadOnAttach; attachToParent loads content whatever this flag holds.
	 */
	private boolean loadOnAttach = true;

	private boolean fullscreenEnabled = false;

	private String customViewScreen = "CustomViewScreen";

	// pending safe browsing responses keyed by url
	private Hashtable<String, ArrayList<SafeBrowsingResponse>> pendingSafeBrowsing = new Hashtable<String, ArrayList<SafeBrowsingResponse>>();

	private Context context;

	/**
	 * Guards attachToParent so the view is added to the wrapper at most once.
	 */
	boolean attached = false;
	private ResultCallback3 resultCallback;

	/**
	 * Public flag that cleanup resets to false.
	 */
	public boolean cordovaReady = false;

	public KonyCordovaWeb(Context context, int mode) {
		super(context);
		this.context = context;

		hostMode = mode;
		wrapper = new LinearLayout(context);
		wrapperParams =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Scroll bars are drawn over the content, so they take no layout width away from the page.
		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		getSettings().setBuiltInZoomControls(true);
		getSettings().setAllowFileAccess(true);

		// disabling caching
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// The androidhybrid bridge and the SessionManager registration happen only when the app
		// type is not 1 and mode is nonzero.
		if (KonyMain.getAppType() != 1) {
			if (mode != 0) {
				addJavascriptInterface(new KonyHybridJSInterface(mode), "androidhybrid");
				SessionManager.getInstance().setWebView(this, null);
			}
		}

		// This single engine is handed to CustomViewHost, WebViewClientHandler and
		// CordovaWebViewImpl, so all three act on the same web view.
		SystemWebViewEngine theHybridSystemWebViewEngine = new SystemWebViewEngine(this);

		final CustomViewHost theCustomViewHost = new CustomViewHost(this, theHybridSystemWebViewEngine);
		setWebChromeClient(theCustomViewHost);

		// DOM storage and the storage directory are configured before the web view client is set
		// and before any page loads.
		enableDomStorage();
		configureStorage();

		setWebViewClient(new WebViewClientHandler(this, theHybridSystemWebViewEngine));
		CookieSyncManager.createInstance(this.context);

		// Runs after the setBuiltInZoomControls(true) call above, so built-in zoom controls and
		// zoom support end up off.
		setZoomSupport(false);
				CordovaWebView mCordovaWebView = new CordovaWebViewImpl(theHybridSystemWebViewEngine);
				// Plugin entries and preferences come from the configuration parsed through the
				// activity context and are passed to init below.
				ConfigXmlParser parser = new ConfigXmlParser();
				parser.parse(KonyMain.getActContext());
				if (cordovaInterface == null) {
					cordovaInterface = new CordovaInterfaceImpl(KonyMain.getActContext());
				}
				if (cordovaInterface != null) {
					mCordovaWebView.init(cordovaInterface, parser.getPluginEntries(), parser.getPreferences());
				}
		
	}

	/**
	 * Enables DOM storage by looking up setDomStorageEnabled(boolean) by name and invoking it with
	 * true; any failure is logged at level 2 with its stack trace and swallowed, so construction
	 * goes on.
	 */
	private void enableDomStorage() {
		final WebSettings theWebSettings = getSettings();
		try {
			final Method theWebSettingsSetDomStorageEnabledBooleanMethod = theWebSettings.getClass().getMethod(
					"setDomStorageEnabled", new Class<?>[] { boolean.class });
			theWebSettingsSetDomStorageEnabledBooleanMethod.invoke(theWebSettings, new Object[] { true });
		} catch (final Exception e) {
			KonyApplication.getLogger().logToNative(2, TAG, Log.getStackTraceString(e));
		}
	}

	// Reflectively obtains a directory from the context and hands its path to the web settings.
	private void configureStorage() {
		// Each step builds a name by walking a StringCursor, mapping every code point through
		// FlagsMapper with its index shifted by a key expression, and then uses that name with
		// Class.forName or getMethod; the first step that fails stores its exception and breaks
		// out of the storage block.
		try {
			WebSettings settings = getSettings();
			// Holds the exception of whichever step left the storage block; it is read only by the
			// logging code after the block.
			Exception failure;
			Context baseContext = context;
			short contextClassKey = (short) (LazyKeyHolder.getKey() ^ 0x3427);
			short contextClassStep = (short) (LazyKeyHolder.getKey() ^ 0x57e0);
			// The array length caps the built name at 23 characters; a longer sequence would throw
			// inside the loop and reach the outer Throwable handler.
			int[] contextClassChars = new int[23];
			StringCursor contextClassCursor = new StringCursor("");
			int contextClassLength = 0;
			while (contextClassCursor.hasNext()) {
				int codePoint = contextClassCursor.nextCodePoint();
				FlagsMapper decoder = FlagsMapper.forFlags(codePoint);
				contextClassChars[contextClassLength] = decoder.getValueAt(
						decoder.getIndexOf(codePoint) - (contextClassLength * contextClassStep ^ contextClassKey));
				contextClassLength++;
			}
			String contextClassName = new String(contextClassChars, 0, contextClassLength);
			// A break from this labeled block jumps straight to the logging code; the return after
			// the last setter is the only way to skip logging.
			storage: {
				Class<?> contextClass;
				Class<?>[] noParameterTypes;
				Object[] noArguments;
				try {
					// The first resolved class supplies a no-argument method, invoked below on the
					// constructor's context, whose result must be a Context.
					contextClass = Class.forName(contextClassName);
					noParameterTypes = new Class[0];
					noArguments = new Object[0];
				} catch (Exception e) {
					failure = e;
					break storage;
				}
				String contextMethodName = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffb037));
				Context resolvedContext;
				try {
					Method contextMethod = contextClass.getMethod(contextMethodName, noParameterTypes);
					Object result;
					try {
						contextMethod.setAccessible(true);
						result = contextMethod.invoke(baseContext, noArguments);
					} catch (InvocationTargetException e) {
						// Rethrowing the cause lets the catch below record the method's own
						// exception instead of the reflective wrapper; a cause that is an Error
						// escapes this catch and reaches the outer handler.
						throw e.getCause();
					}
					resolvedContext = (Context) result;
				} catch (Exception e) {
					failure = e;
					break storage;
				}
				// Builds the text passed, together with the int 0, as the two arguments of the
				// method that returns a File.
				short nameArgumentKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x6e7e);
				int[] nameArgumentChars = new int[8];
				StringCursor nameArgumentCursor = new StringCursor("");
				int nameArgumentLength = 0;
				while (nameArgumentCursor.hasNext()) {
					int codePoint = nameArgumentCursor.nextCodePoint();
					FlagsMapper decoder = FlagsMapper.forFlags(codePoint);
					nameArgumentChars[nameArgumentLength] = decoder.getValueAt(
							decoder.getIndexOf(codePoint) - (nameArgumentKey + nameArgumentKey + nameArgumentKey + nameArgumentLength));
					nameArgumentLength++;
				}
				String nameArgument = new String(nameArgumentChars, 0, nameArgumentLength);
				short resolvedClassKey = (short) (RandomSource.nextInt() ^ 0xffffd24e);
				short resolvedClassStep = (short) (RandomSource.nextInt() ^ 0xffffac2a);
				int[] resolvedClassChars = new int[23];
				StringCursor resolvedClassCursor = new StringCursor("");
				int resolvedClassLength = 0;
				while (resolvedClassCursor.hasNext()) {
					int codePoint = resolvedClassCursor.nextCodePoint();
					FlagsMapper decoder = FlagsMapper.forFlags(codePoint);
					resolvedClassChars[resolvedClassLength] = decoder.getValueAt(
							resolvedClassKey + resolvedClassLength + decoder.getIndexOf(codePoint) - resolvedClassStep);
					resolvedClassLength++;
				}
				String resolvedClassName = new String(resolvedClassChars, 0, resolvedClassLength);
				Class<?> resolvedClass;
				Class<?>[] fileMethodParameterTypes;
				try {
					// The second class provides the two-parameter method that is called on the
					// Context obtained above; its parameter types are the class resolved at 291
					// and int.
					resolvedClass = Class.forName(resolvedClassName);
					fileMethodParameterTypes = new Class[2];
				} catch (Exception e) {
					failure = e;
					break storage;
				}
				short parameterClassKey = (short) (LazyKeyHolder.getKey() ^ 0x38b0);
				int[] parameterClassChars = new int[16];
				StringCursor parameterClassCursor = new StringCursor("");
				int parameterClassLength = 0;
				while (parameterClassCursor.hasNext()) {
					int codePoint = parameterClassCursor.nextCodePoint();
					FlagsMapper decoder = FlagsMapper.forFlags(codePoint);
					parameterClassChars[parameterClassLength] = decoder.getValueAt(decoder.getIndexOf(codePoint)
							- (KeyTable.values[parameterClassLength % KeyTable.values.length] ^ parameterClassKey + parameterClassLength));
					parameterClassLength++;
				}
				String parameterClassName = new String(parameterClassChars, 0, parameterClassLength);
				Object[] fileMethodArguments;
				try {
					fileMethodParameterTypes[0] = Class.forName(parameterClassName);
					fileMethodParameterTypes[1] = int.class;
					fileMethodArguments = new Object[] { nameArgument, 0 };
				} catch (Exception e) {
					failure = e;
					break storage;
				}
				short fileMethodKey = (short) (RandomSource.nextInt() ^ 0xffff9078);
				int[] fileMethodChars = new int[6];
				StringCursor fileMethodCursor = new StringCursor("");
				int fileMethodLength = 0;
				while (fileMethodCursor.hasNext()) {
					int codePoint = fileMethodCursor.nextCodePoint();
					FlagsMapper decoder = FlagsMapper.forFlags(codePoint);
					fileMethodChars[fileMethodLength] = decoder.getValueAt(fileMethodKey + fileMethodLength + decoder.getIndexOf(codePoint));
					fileMethodLength++;
				}
				String fileMethodName = new String(fileMethodChars, 0, fileMethodLength);
				String path;
				Class<?> settingsClass;
				try {
					Method fileMethod = resolvedClass.getMethod(fileMethodName, fileMethodParameterTypes);
					Object result;
					try {
						fileMethod.setAccessible(true);
						result = fileMethod.invoke(resolvedContext, fileMethodArguments);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					// The result must be a File, and its path is the value given to the String
					// setter on the settings object.
					path = ((File) result).getPath();
					settingsClass = settings.getClass();
				} catch (Exception e) {
					failure = e;
					break storage;
				}
				short pathSetterKey = (short) (LazyKeyHolder.getKey() ^ 0x7ba6);
				int[] pathSetterChars = new int[15];
				StringCursor pathSetterCursor = new StringCursor("");
				int pathSetterLength = 0;
				while (pathSetterCursor.hasNext()) {
					int codePoint = pathSetterCursor.nextCodePoint();
					FlagsMapper decoder = FlagsMapper.forFlags(codePoint);
					pathSetterChars[pathSetterLength] = decoder.getValueAt(
							pathSetterKey + pathSetterKey + pathSetterKey + pathSetterLength + decoder.getIndexOf(codePoint));
					pathSetterLength++;
				}
				String pathSetterName = new String(pathSetterChars, 0, pathSetterLength);
				Class<?> settingsClassForFlag;
				try {
					// The first setter receives the directory path; only if it succeeds is a
					// second boolean setter invoked with true.
					settingsClass.getMethod(pathSetterName, String.class).invoke(settings, path);
					settingsClassForFlag = settings.getClass();
				} catch (Exception e) {
					failure = e;
					break storage;
				}
				String flagSetterName = NativeUtils.decodeString("",
						(short) (RandomSource.nextInt() ^ 0xffffde11), (short) (RandomSource.nextInt() ^ 0xffff961d));
				try {
					settingsClassForFlag.getMethod(flagSetterName, boolean.class).invoke(settings, true);
					return;
				} catch (Exception e) {
					failure = e;
				}
			}
			// Reached only after a failed step; the failure's stack trace is logged at level 2
			// under a tag built the same way as the names.
			Logger logger = KonyApplication.getLogger();
			short tagKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x4dfe);
			short tagStep = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x67b6);
			int[] tagChars = new int[14];
			StringCursor tagCursor = new StringCursor("");
			int tagLength = 0;
			while (tagCursor.hasNext()) {
				int codePoint = tagCursor.nextCodePoint();
				FlagsMapper decoder = FlagsMapper.forFlags(codePoint);
				tagChars[tagLength] = decoder.getValueAt(decoder.getIndexOf(codePoint)
						- (KeyTable.values[tagLength % KeyTable.values.length] ^ tagLength * tagStep + tagKey));
				tagLength++;
			}
			logger.logToNative(2, new String(tagChars, 0, tagLength), Log.getStackTraceString(failure));
		} catch (Throwable thrown) {
			// Rethrows any Throwable, including checked ones raised from getCause, without
			// declaring it.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * These static accessors read or write private fields of the given instance directly and do
	 * not check it for null.
	 */
	public static FrameLayout bz(KonyCordovaWeb webview){
		return webview.customViewContainer;
	}

	public static View zz(KonyCordovaWeb webview){
		return webview.customView;
	}

	public static ResultCallback3 getResultCallback(KonyCordovaWeb webview){
		return webview.resultCallback;
	}

	public static ValueListener dz(KonyCordovaWeb webview){
		return webview.gestureHandler;
	}

	public static boolean isLoadOnAttach(KonyCordovaWeb webview){
		return webview.loadOnAttach;
	}

	public static boolean kz(KonyCordovaWeb webview){
		return webview.fullscreenEnabled;
	}

	public static boolean isOverviewEnabled(KonyCordovaWeb webview){
		return webview.overviewEnabled;
	}

	/**
	 * Returns the live table itself; setSafeBrowsingResponse synchronizes on this same object
	 * while it reads and removes entries.
	 */
	public static Hashtable getPendingSafeBrowsing(KonyCordovaWeb webview){
		return webview.pendingSafeBrowsing;
	}

	public static Context rz(KonyCordovaWeb webview){
		return webview.context;
	}

	public static UrlFilter getUrlFilter(KonyCordovaWeb webview){
		return webview.urlFilter;
	}

	public static boolean Vz(KonyCordovaWeb webview){
		return webview.clearingHistory;
	}


	/**
	 * Reads the field without the lock that setMessageCallback takes.
	 */
	public static MessageCallback getMessageCallback(KonyCordovaWeb webview){
		return webview.messageCallback;
	}

	public static WebChromeClient.CustomViewCallback jz(KonyCordovaWeb webview){
		return webview.customViewCallback;
	}

	/**
	 * uz, Yz and Dz store custom view state that the matching accessors bz, zz and jz return.
	 */
	public static void uz(KonyCordovaWeb webview, View view){
		webview.customView = view;
	}

	public static void Yz(KonyCordovaWeb webview, WebChromeClient.CustomViewCallback customViewCallback){
		webview.customViewCallback = customViewCallback;
	}

	public static void Dz(KonyCordovaWeb webview, FrameLayout fl){
		webview.customViewContainer = fl;
	}

	public void setFocusableInTouch(Boolean focus){
		setFocusableInTouchMode(focus);
	}

	/**
	 * Only records the address for the next loadContent, and calls CookieStore2.persistCookies;
	 * nothing is loaded here.
	 */
	public void setUrl(String urlStr) {
		url = urlStr;
		CookieStore2.persistCookies();
	}

	public String baseUrl;

	public void setUseWideViewport(boolean useWideViewPort) {
        getSettings().setUseWideViewPort(useWideViewPort);
	}
	
	/**
	 * A key whose value is LuaNil.nil leaves its setting unchanged, and so does a conversion that
	 * returns null; for example, a table holding only a user agent changes only the user agent
	 * string.
	 */
	public void applySettings(final LuaTable settingsTable) {
		Object value =settingsTable.getTable(InputField.JAVASCRIPT_ENABLED);
		if(value != LuaNil.nil){
			Object isEnables=CommonUtil.toBoolean(value);
			if(isEnables!=null){
				getSettings().setJavaScriptEnabled((Boolean) isEnables);
			}
		}
		value = settingsTable.getTable(InputField.USER_AGENT);
		if(value != LuaNil.nil){
			Object agent=CommonUtil.coerceValue(value,2);
			if(agent!=null){
	            getSettings().setUserAgentString(agent.toString());
			}
		}
	}

	/**
	 * A null address hides the view and loads nothing; otherwise the view may be cleared, loading
	 * is posted through WebDataLoader2 10 ms later, and the view is made visible at once, before
	 * the load runs.
	 */
	public void loadUrlWithClear(String urlStr) {
		int visibility = VISIBLE;
		if (urlStr == null) {
			visibility = INVISIBLE;
		} else {
			if (clearOnLoad) {
					clearView();
			}
			postDelayed(new WebDataLoader2(this, urlStr),10);
		}
		setVisibility(visibility);
	}

	/**
	 * Maps the decimal string of a counter to the listener waiting for that evaluation's result.
	 */
	public Hashtable<String, StringListener> evalCallbacks = new Hashtable<String, StringListener>();
	int callbackCounter;

	/**
	 * The third call, for example, stores its callback under "3" and loads a javascript: URL that
	 * evaluates the quoted data and passes 3 with the result to resolveCallback; that needs the
	 * evalJsInterfaceCallback object added by addEvalJsInterface.
	 */
	public void evaluateJs(String data, StringListener callback) {
		callbackCounter++;
		evalCallbacks.put(String.valueOf(callbackCounter), callback);
            // JSONObject.quote escapes the script text into a JavaScript string literal, so quotes
            // and newlines in data cannot end the eval argument.
            loadUrl("javascript:window.evalJsInterfaceCallback.resolveCallback(" + String.valueOf(callbackCounter) + ", eval(" + JSONObject.quote(data) + "))");
	}

	@Override
	public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
		super.evaluateJavascript(script, resultCallback);
	}

	/**
	 * Checked by loadUrlWithClear and loadUrlDirect to decide whether clearView runs before
	 * loading.
	 */
	private Boolean clearOnLoad = true;

	public void setClearOnLoad(Boolean clearOnLoad) {
		this.clearOnLoad = clearOnLoad;
	}

	public String getUserAgent() {
		return getSettings().getUserAgentString();
	}

	private boolean loaded = false;

	/**
	 * Wrapper layout params are set before the view is added; the attached flag is separate from
	 * loaded, so a later loadOnce still loads once more.
	 */
	public void attachToParent() {
		if (attached) {
			return;
		}
		wrapper.setLayoutParams(wrapperParams);
		wrapper.addView(this, webParams);
		loadContent();
		attached = true;
	}

	/**
	 * Loads content at most once per instance through its own loaded flag.
	 */
	public void loadOnce() {
		if (loaded) {
			return;
		}
		loadContent();
		loaded = true;
	}

	public void setLoadOnAttach(boolean load) {
		loadOnAttach = load;
	}

	public void setOverviewEnabled(boolean pOverviewEnabled) {
		overviewEnabled = pOverviewEnabled;
	}

	/**
	 * Does nothing while there is no activity context; true selects LOAD_DEFAULT and false selects
	 * LOAD_NO_CACHE, which is the constructor's default.
	 */
	public void applyCacheMode(boolean pAllowCacheLevel2) {
		if(KonyMain.getActivityContext() != null){
			final int mode;
				mode = pAllowCacheLevel2 ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE;
			getSettings().setCacheMode(mode);
		}
	}

	public void setGestureHandler(ValueListener gestureHandler) {
		this.gestureHandler = gestureHandler;
	}

	public void setResultCallback(ResultCallback3 resultCallback) {
		this.resultCallback = resultCallback;
	}

	void onUrl(String urlStr) {
	}

	/**
	 * Logs the request at level 0; with no filter the answer is false, otherwise the filter's
	 * accepts result is returned.
	 */
	boolean handleRequest(String requestUrl) {
		KonyApplication.getLogger().logToNative(0, TAG, "handleRequest " + requestUrl);
		UrlFilter filter = urlFilter;
		if (filter != null) {
			return filter.accepts(requestUrl);
		}
		return false;
	}

	/* package */
	void setWrapperVisible(boolean visible) {
		// Hides with GONE rather than INVISIBLE, so the wrapper takes no layout space while
		// hidden.
		wrapper.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * Applies the same visibility to this web view and to its wrapper.
	 */
	public void setWidgetVisibility(int visibility) {
		setVisibility(visibility);
		wrapper.setVisibility(visibility);
	}

	public void setUrlFilter(final UrlFilter urlFilter) {
		this.urlFilter = urlFilter;
	}

	/**
	 * Satisfies TimeRange by returning the long cached under BrowserWidth; getEndTime does the
	 * same with BrowserHeight.
	 */
	@Override
	public long getStartTime() {
		return ResourceReader.getCachedLong("BrowserWidth");
	}

	@Override
	public long getEndTime() {
		return ResourceReader.getCachedLong("BrowserHeight");
	}

	/**
	 * Makes both the wrapper and the web view fill their parent's height and turns on the custom
	 * touch handling through initTouchSlop.
	 */
	public void resetLayoutSize() {
		wrapperParams.height = LinearLayout.LayoutParams.FILL_PARENT;
		webParams.height = LinearLayout.LayoutParams.FILL_PARENT;
		initTouchSlop();
	}

	/**
	 * A width of 0 lets the LinearLayout weight decide the wrapper's width.
	 */
	public void setWeight(final float weightParam) {
		wrapperParams.width = 0;
		wrapperParams.weight = weightParam;
	}

	public void setWidth(final int width) {
		wrapperParams.width = width;
	}

	/**
	 * Storing any height here also enables the custom interception in onInterceptTouchEvent.
	 */
	public void setCustomHeight(int calculatedHeight) {
		customHeight = calculatedHeight;
		wrapperParams.height = calculatedHeight;
		// Posts a WebLayoutRequest to the message queue, so the new height is applied after the
		// current call returns.
		post(new WebLayoutRequest(this));
	}

	/**
	 * Returns at once below SDK 7; 0 maps to FAR, 1 to MEDIUM and 2 to CLOSE, and any other value
	 * is ignored without a log.
	 */
	public void setZoomDensity(int density) {
		if (KonyMain.sdkVersionCode < 7) {
			return;
		}
		WebSettings ws = getSettings();
		switch (density) {
			case 0:
				ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
				break;
			case 1:
				ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
				break;
			case 2:
				ws.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				break;
		}
	}

	/**
	 * Returns at once below SDK 21; values 0 to 2 go to their helpers, and any other value only
	 * logs an error at level 2.
	 */
	public void setMixedContentMode(int mixedContentMode) {
		if (KonyMain.sdkVersionCode < 21) {
			return;
		}
		switch (mixedContentMode) {
			case 0:
				WebSettingsHelper5.applyMixedContentMode(getSettings(), 0);
				break;
			case 1:
				WebSettingsUtil.setMixedContentMode(getSettings(), 1);
				break;
			case 2:
				WebSettingsHelper4.applyMixedContentMode(getSettings(), 2);
				break;
			default:
				KonyApplication.getLogger().logToNative(2, TAG, "Invalid constant assigned to mixedContentMode property");
				break;
		}
	}

	public void setLoadWithOverviewMode(boolean loadWithOverview) {
		if (KonyMain.sdkVersionCode < 7) {
			return;
		}
		WebSettings ws = getSettings();
		ws.setLoadWithOverviewMode(loadWithOverview);
	}

	/**
	 * Exposes a KonyJsInterfaceToWebview instance to page scripts under the name kony.
	 */
	public void addKonyJsInterface() {
		addJavascriptInterface(new KonyJsInterfaceToWebview(),"kony");
	}

	/**
	 * Registers the bridge that evaluateJs relies on under the name evalJsInterfaceCallback.
	 */
	public void addEvalJsInterface() {
		addJavascriptInterface(new WebCallbackBridge(this), "evalJsInterfaceCallback");
	}

	public void setFullscreenEnabled(boolean fullscreenEnabled) {
		this.fullscreenEnabled = fullscreenEnabled;
	}

	// Stretches the custom view container to the screen height when fullscreen is enabled.
	public void fitCustomViewContainerToScreen() {
		// Does nothing unless fullscreen is enabled and a container exists; only the height
		// changes, and the width stays as it was.
		try {
			if (fullscreenEnabled) {
				View container = customViewContainer;
				if (container != null) {
					ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
					Context appContext = KonyMain.getAppContext();
					short contextClassKey = (short) (LazyKeyHolder.getKey() ^ 0x44b1);
					short contextClassStep = (short) (LazyKeyHolder.getKey() ^ 0x679b);
					int[] contextClassChars = new int[23];
					StringCursor contextClassCursor = new StringCursor("");
					int contextClassLength = 0;
					while (contextClassCursor.hasNext()) {
						int codePoint = contextClassCursor.nextCodePoint();
						FlagsMapper decoder = FlagsMapper.forFlags(codePoint);
						contextClassChars[contextClassLength] = decoder.getValueAt(
								(contextClassLength * contextClassStep ^ contextClassKey) + decoder.getIndexOf(codePoint));
						contextClassLength++;
					}
					// The class name is built from the cursor as in configureStorage; its
					// no-argument method, invoked on the application context, must return
					// Resources.
					Class<?> contextClass = Class.forName(new String(contextClassChars, 0, contextClassLength));
					Class<?>[] noParameterTypes = new Class[0];
					Object[] noArguments = new Object[0];
					Method method = contextClass.getMethod(NativeUtils.decodeString("",
							(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x54cc), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x7b86)), noParameterTypes);
					Object result;
					try {
						method.setAccessible(true);
						result = method.invoke(appContext, noArguments);
					} catch (InvocationTargetException e) {
						// Unwraps the reflective wrapper so the caller sees the method's own
						// exception.
						throw e.getCause();
					}
					// For example, on a display reporting 1920 height pixels the container becomes
					// 1920 pixels tall.
					layoutParams.height = ((Resources) result).getDisplayMetrics().heightPixels;
					customViewContainer.setLayoutParams(layoutParams);
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public View getWrapper() {
		return wrapper;
	}

	/**
	 * Changes the caller's array in place and needs at least four elements; the adjusted values
	 * are then applied to the wrapper through InsetApplier.
	 */
	public void applyMargins(final int[] margins) {
		for (int i = 0; i < 4; i++) {
			margins[i] += marginOffsets[i];
		}
		InsetApplier.applyInsets(margins, wrapper, wrapperParams);
	}

	/**
	 * Also changes the caller's array in place; indices 0 to 3 become left, top, right and bottom
	 * padding of this view.
	 */
	public void applyPadding(final int[] padding) {
		for (int i = 0; i < 4; i++) {
			padding[i] += paddingOffsets[i];
		}
		setPadding(padding[0], padding[1], padding[2], padding[3]);
	}

	/** Toggles safe browsing on the web settings. */
	public void setSafeBrowsing(boolean value) {
		WebSettingsHelper3.setSafeBrowsing(getSettings(), value);
	}

	/**
	 * Action codes taken by setSafeBrowsingResponse: 0 shows the interstitial, 1 proceeds and 2
	 * goes back to safety.
	 */
	private int ACTION_SHOW_INTERSTITIAL = 0, ACTION_PROCEED = 1, ACTION_BACK_TO_SAFETY = 2;

	/** provide the response from the developer */
	public void setSafeBrowsingResponse(String url, int action, boolean value) {
		// Under the table's lock, every response queued for the URL gets the same action and
		// value, and then the entry is removed so no response is answered twice; an unknown action
		// still removes the entry, while a missing or empty list leaves the table unchanged.
		synchronized (pendingSafeBrowsing) {
			ArrayList<SafeBrowsingResponse> list = pendingSafeBrowsing.get(url);
			if (list != null && list.size() > 0) {
				for (Object object : list) {
					SafeBrowsingResponse response = SafeBrowsingCaster.cast(object);
					if (action == ACTION_SHOW_INTERSTITIAL) {
						SafeBrowsingUtil.showInterstitial(response, value);
					} else if (action == ACTION_PROCEED) {
						SafeBrowsingResponseUtil.setProceed(response, value);
					} else if (action == ACTION_BACK_TO_SAFETY) {
						SafeBrowsingHelper6.backToSafety(response, value);
					}
				}
				pendingSafeBrowsing.remove(url);
			}
		}
	}

	/**
	 * Sets built-in zoom controls and zoom support together to the same value.
	 */
	public void setZoomSupport(boolean support) {
			WebSettings settings = getSettings();
            settings.setBuiltInZoomControls(support);
	 		settings.setSupportZoom(support);
	}

	void reloadContent() {
		loadContent();
	}

	/**
	 * POST mode goes through loadPost, and every other mode loads directly through loadUrlDirect.
	 */
	public void loadContent() {
		if (loadMode == LOAD_MODE_POST) {
			loadPost();
		} else {
			loadUrlDirect();
		}
	}

	/**
	 * Joins the parameters as key=value pairs separated by '&' in the Hashtable's enumeration
	 * order, which need not match insertion order; for example, a and b may come out as b=2&a=1.
	 */
	void loadPost() {
		StringBuilder paramBuilder = new StringBuilder();
		if (postParams != null && postParams.size() > 0) {
			Enumeration<String> e = postParams.keys();
			while (e.hasMoreElements()) {
				Object key = e.nextElement();
				String value = postParams.get(key).toString();
				paramBuilder.append(key.toString() + "=" + value);
				if (e.hasMoreElements()) {
					paramBuilder.append("&");
				}
			}
		}
		byte[] data = EncodingUtils.getBytes(paramBuilder.toString(), "BASE64");
		// Above SDK 4, postUrl is looked up by name and invoked with the address and body; any
		// exception from that falls through to loadUrlDirect.
		if (KonyMain.sdkVersionCode > 4) {
			try {
				final Method postUrl =
						this.getClass().getMethod("postUrl", new Class<?>[] { String.class, byte[].class });
				postUrl.invoke(this, url, data);
				return;
			} catch (Exception e) {
			}
		}
		loadUrlDirect();
	}

	void loadUrlDirect() {
		if (clearOnLoad) {
				clearView();
		}
		if (url != null) {
			StringBuffer sb = new StringBuffer();
			URI uri = null;
			// A parse failure leaves uri null, and the address is then treated like a relative
			// path.
			try {
				uri = new URI(url);
			} catch (URISyntaxException e) {
				KonyApplication.getLogger().logToNative(0, TAG, "URISyntaxException: " + e.getMessage());
			}
			// A url without scheme or host is resolved against the local web content folder.
			if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
			

				if (KonyMain.getAppType() == 3) {
					String _url = "file:///" + AppPaths.getPathConfig().getRootPath() + "/cordova/www/";
					sb.append(_url);
				} else if (!(url.startsWith("file:///"))) {
					sb.append("file:///android_asset/www/");
				}
				sb.append(url);

			} else {
				sb.append(url);
				if (postParams != null && postParams.size() > 0) {
					sb.append('?');
					Iterator<String> iterator = postParams.keySet().iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						sb.append(key + "=");
						sb.append(postParams.get(key));
						if (iterator.hasNext()) {
							sb.append('&');
						}
					}
				}
			}
			// The view is made visible only when an address was actually loaded.
			loadUrl(sb.toString());
			setVisibility(VISIBLE);
		}
	}

	/**
	 * Pending safe browsing responses and the message callback are dropped before destruction is
	 * scheduled, and clearingHistory is raised for the handlers that read it.
	 */
	public void cleanup() {
		try{
			pendingSafeBrowsing.clear();
			setMessageCallback(null);
			clearingHistory = true;
	
			// The Handler is bound to the calling thread's Looper, so cleanup must run on a thread
			// that has one, normally the UI thread.
			Looper uiLooper = Looper.myLooper();
			Handler uiHandler=new Handler(uiLooper);
			WebViewDestroyer webViewDestroyer=new WebViewDestroyer(KonyCordovaWeb.this);
			short handlerClassKey = (short) (LazyKeyHolder.getKey() ^ 0x6263);
			int[] handlerClassChars = new int[18];
			StringCursor handlerClassCursor = new StringCursor("");
			int handlerClassLength = 0;
			while (handlerClassCursor.hasNext()) {
				int codePoint = handlerClassCursor.nextCodePoint();
				FlagsMapper decoder = FlagsMapper.forFlags(codePoint);
				handlerClassChars[handlerClassLength] = decoder.getValueAt(decoder.getIndexOf(codePoint) - (handlerClassKey ^ handlerClassLength));
				handlerClassLength++;
			}
			// Both class names are built from cursors as elsewhere; the method found below takes
			// an object of the second class and a long.
			Class<?> cls=Class.forName(new String(handlerClassChars, 0, handlerClassLength));
			Class[] params=new Class[2];
			short parameterClassKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffbbef);
			short parameterClassStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffed5b);
			int[] parameterClassChars = new int[18];
			StringCursor parameterClassCursor = new StringCursor("");
			int parameterClassLength = 0;
			while (parameterClassCursor.hasNext()) {
				int codePoint = parameterClassCursor.nextCodePoint();
				FlagsMapper decoder = FlagsMapper.forFlags(codePoint);
				int value = decoder.getIndexOf(codePoint);
				parameterClassChars[parameterClassLength] = decoder.getValueAt((KeyTable.values[parameterClassLength % KeyTable.values.length]
						^ parameterClassKey + parameterClassKey + parameterClassLength * parameterClassStep) + value);
				parameterClassLength++;
			}
			params[0]=Class.forName(new String(parameterClassChars, 0, parameterClassLength));
			params[1]=long.class;
			Object[] arguments = { webViewDestroyer, 0L };
	
			// The method is invoked on the Handler with the WebViewDestroyer and 0L.
			Method method = cls.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1806),
					(short) (LazyKeyHolder.getKey() ^ 0x48f6)), params);

			try {
				method.setAccessible(true);
				method.invoke(uiHandler, arguments);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
	
			cordovaReady = false;
	
			gestureHandler = null;
	
			// Clears the callback registered on the activity, if an activity context exists.
			if(KonyMain.getActivityContext() != null){
				KonyMain.getActivityContext().registerCallback(null);
			}
		}catch(Throwable thrown){
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Focus is requested after the superclass has handled every touch, so the page receives
		// later key input.
		boolean ret = super.onTouchEvent(event);

		requestFocus();
		return ret;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Without a custom height or an initialized touch slop, touches are left entirely to the
		// superclass.
		if (customHeight < 0 && !touchSlopReady) {
			return super.onInterceptTouchEvent(event);
		}
		boolean ret = false;
		float y = event.getY();
		float x = event.getX();
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				startY = y;
				startX = x;
				// The parent must be a ViewGroup, or this cast throws.
				ViewGroup pview = (ViewGroup)getParent();
				pview.requestDisallowInterceptTouchEvent(true);
				break;
			// A move that is mostly horizontal returns control to the parent; a vertical move
			// larger than touchSlop is intercepted. For example, from (100,100) to (105,130) the
			// vertical distance 30 beats the horizontal 5, and with a slop of 24 the event is
			// intercepted.
			case MotionEvent.ACTION_MOVE:
				int ydiff = (int) Math.abs(y - startY);
				int xdiff = (int) Math.abs(x - startX);
				if (xdiff > ydiff) {
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				}
				// touchSlop stays 0 until initTouchSlop runs, so with only a custom height set any
				// vertical movement is intercepted.
				if (ydiff > touchSlop) {
					ret = true;
				}
				break;
		}
		// A non-intercepted event still goes through the superclass's decision.
		return ret ? ret : super.onInterceptTouchEvent(event);
	}

	/**
	 * Reads the platform's scaled touch slop and marks it ready, which turns on the custom
	 * interception.
	 */
	public void initTouchSlop() {
		touchSlopReady = true;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}


	private MessageCallback messageCallback;
	/**
	 * Public, static and not final, so other code can reassign these constants that setLoadMode
	 * and loadContent compare against.
	 */
	public static int LOAD_MODE_GET = 1, LOAD_MODE_POST = 2;

	public void setLoadMode(final int loadModeConst) {
		if (loadModeConst == LOAD_MODE_POST) {
			loadMode = LOAD_MODE_POST;
		} else {
			loadMode = LOAD_MODE_GET;
		}
	}

	/**
	 * Keeps the given table itself; loadPost sends it as the body, and loadUrlDirect appends it as
	 * a query only to absolute addresses.
	 */
	public void setPostParams(final Hashtable postParams) {
		this.postParams = postParams;
	}

	private static final String FAKE_SCHEME = "fake:";

	public void loadDataWithDelay(String prePath,String data, String type,String baseUrl) {
		// about:blank is loaded first, and the data loads through WebDataLoader3 10 ms later from
		// the message queue.
		loadUrl("about:blank");
		WebDataLoader3 r = new WebDataLoader3(this, baseUrl, prePath, data, type);
        postDelayed(r,10);
	}


	/**
	 * Writes the field under this object's monitor; cleanup calls this with null.
	 */
	public void setMessageCallback(final MessageCallback callback) {
		synchronized (this) {
			messageCallback = callback;
		}
	}

	/**
	 * Reports the fixed label KonyCordovaWeb through the FormHost contract.
	 */
	@Override
	public String getLabel() {
		return "KonyCordovaWeb";
	}

	/** allow the views to listen to events changes */
	@Override
	public void setRenderer(StateStore listener) {
		// A new listener immediately receives the current back and forward state, so it starts in
		// step with the page; null just removes the listener.
		this.listener = listener;
		if (listener != null) {
			listener.updateState(InputField.CAN_GO_FORWARD, canGoForward());
			listener.updateState(InputField.CAN_GO_BACK, canGoBack());
		}
	}

	/**
	 * T is inferred as an unchecked type at each call site, so checked throwables pass without
	 * being declared; the method never returns, and its return type only lets callers write throw
	 * sneakyThrow(...).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
