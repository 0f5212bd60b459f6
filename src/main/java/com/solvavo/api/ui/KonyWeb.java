/*
 * Hosts web content for the scripting runtime in a WebView subclass that sits inside its own
 * LinearLayout container. Callers set the URL, optional post data, headers and load mode, then
 * trigger loading through attachToContainer, loadOnce or loadContent. loadContent either posts
 * form data or builds a URL, adding post data as a query string for absolute URLs or resolving
 * relative paths against a local-files folder. Touch handling decides, per move, whether the page
 * or an enclosing scroll container gets the gesture. Private state is opened to the Chrome and
 * WebView client helpers through static accessors, and Safe Browsing responses and JavaScript eval
 * callbacks are held in keyed tables until they are answered.
 */
package com.solvavo.api.ui;
import melvoRix.bridge.SessionManager;
import melvoRix.bridge.NativeUtils;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SafeBrowsingResponse;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import java.util.Vector;
import java.util.regex.Pattern;

import melvoRix.bridge.WebSettingsUtil;
import melvoRix.bridge.WebSettingsHelper4;
import melvoRix.bridge.SeedGenerator;
import melvoRix.bridge.WebDestroyTask;
import melvoRix.bridge.ActivityLauncher;
import melvoRix.bridge.OnPositionListener;
import melvoRix.bridge.CookieStore2;
import melvoRix.bridge.WebDataLoader;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.SafeBrowsingHelper2;
import melvoRix.bridge.StringListener;
import melvoRix.bridge.SafeBrowsingHelper3;
import melvoRix.bridge.BooleanCallback;
import melvoRix.bridge.BooleanValueCallback;
import melvoRix.bridge.RandomSeed;
import melvoRix.bridge.CookieHelper2;
import melvoRix.bridge.RuntimeKeyCache;
import melvoRix.bridge.InputField;
import melvoRix.bridge.SafeBrowsingStarter;
import melvoRix.bridge.SheetResultCallback;
import melvoRix.bridge.RandomIntSource;
import melvoRix.bridge.TimeRange;
import melvoRix.bridge.InsetApplier;
import melvoRix.bridge.ReflectionUtil;
import melvoRix.bridge.StateStore;
import melvoRix.bridge.KonyWebViewClient;
import melvoRix.bridge.SafeBrowsingHelper4;
import melvoRix.bridge.HtmlLoader;
import melvoRix.bridge.SafeBrowsingPolicy;
import melvoRix.bridge.WebLayoutRunner;
import melvoRix.bridge.ValueResultListener;
import melvoRix.bridge.SafeBrowsingUtil;
import melvoRix.bridge.FlexWidget3;
import melvoRix.bridge.StringCursor;
import melvoRix.bridge.ValueListener;
import melvoRix.bridge.WebSettingsHelper2;
import melvoRix.bridge.ResourceReader;
import melvoRix.bridge.IntegrityChecks;
import melvoRix.bridge.FileChooserResultHandler;
import melvoRix.bridge.ResultCallback8;
import melvoRix.bridge.BooleanCallback2;
import melvoRix.bridge.SafeBrowsingHelper5;
import melvoRix.bridge.PageEventListener;
import melvoRix.bridge.StringIntListener;
import melvoRix.bridge.ChromeClient;
import melvoRix.bridge.SafeBrowsingCaster;
import melvoRix.bridge.AppPaths;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * Acts as a time-range source, a labelled widget and a sheet-result target besides being the
 * WebView, so one instance serves several runtime roles.
 */
public class KonyWeb extends WebView implements SheetResultCallback, TimeRange, FlexWidget3 {
    /**
     * Callback for the full-screen custom view currently shown; it is stored and read only through
     * the static accessors iz and dz.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Container that holds a full-screen custom view; adjustHeightToScreen resizes it to the
     * display height when fullscreenMode is on.
     */
    private FrameLayout customViewContainer;
    /**
     * Listener set by setWebViewCallback, exposed through Vz, and dropped by destroyWebView.
     */
    private ValueListener webViewCallback;

    /** The padding offset. */
    private int[] paddingOffset = {0, 0, 0, 0};

    /** The margin offset. */
    private int[] marginOffset = {0, 0, 0, 0};

    /** The load mode. */
    private int loadMode = defaultLoadMode;

    /** The hybridId. */
    private int hybridId = 0;

    /**
     * Public and never assigned here, so only outside code gives it a value.
     */
    public String baseUrl;

    /** The force load. */
    private boolean forceLoad = true;

    /**
     * Multi-file chooser callback, stored by Jz and read by Tz so a chooser result can be
     * delivered later.
     */
    private ValueCallback<Uri[]> fileChooserCallback;

    /**
     * Set by destroyWebView and reported by xz, so helpers can tell that this view is being torn
     * down.
     */
    private boolean destroyed = false;

    /** The touch slop enabled. */
    private boolean touchSlopEnabled = false;

    /** The touch slop. */
    private int touchSlop;
    /**
     * Any load mode other than postLoadMode is normalised to this value by setLoadMode.
     */
    public static int defaultLoadMode = 1;
    private static final int MODE_CACHE = 0;
    /**
     * The load mode that makes loadContent post the form data instead of loading a URL.
     */
    public static int postLoadMode = 2;
    public static final int MODE_ZOOM = 1;
    private static final int MODE_NONE = 0;
    private static final int MODE_DEFAULT_NONE = 0;
    private static final int MODE_SHOW = 1;
    private static final int MODE_POST_ONLY = 2;
    private static final int MODE_LAYOUT = 3;
    private static final String FAKE_URL_PREFIX = "fake:";
    private View customView;

    /**
     * Listener stored by setNavigationListener and exposed through getNavigationListener.
     */
    private OnPositionListener navigationListener;

    /** The Constant MODE_TOUCH. */
    private static final int MODE_TOUCH = 1;
    /** The Constant MODE_SCROLL_LOCK. */
    private static final int MODE_SCROLL_LOCK = 1;
    /**
     * Last touch position, shared by onInterceptTouchEvent and onTouchEvent to work out per-move
     * deltas.
     */
    private float lastTouchY;
    private float lastTouchX;

    /** The current navigation state for BrowserWidget. */
    public StateStore navigationState = null;

    /** Parameters appended to the URL or posted. */
    private Hashtable<String, String> postData;

    /** The script bridge. */
    private ActivityLauncher scriptBridge;
    /** Counter for evalJs callback ids. */
    int evalCounter;
    /** The listener to intercept the request. */
    private PageEventListener requestHandler;
    private ResultCallback8 pageListener;

    /**
     * Pending eval callbacks keyed by the decimal id string, so the JavaScript bridge can route
     * each result to its caller.
     */
    Hashtable<String, StringListener> pendingJsCallbacks = new Hashtable<String, StringListener>();

    /**
     * Wrapper that the owning layout holds instead of this view; attachToContainer adds this view
     * to it once.
     */
    private LinearLayout containerLayout;

    /**
     * webLayoutParams size the container itself, while containerLayoutParams size this view inside
     * the container.
     */
    private LinearLayout.LayoutParams webLayoutParams, containerLayoutParams;

    private boolean scrollable = true;

    private boolean fullscreenMode = false;

    /**
     * Extra request headers; when non-empty, reloadCurrentPage uses the header-taking loadUrl
     * overload.
     */
    private Hashtable<String, String> extraHeaders;

    /** The Constant TAG2. */
    public static final String TAG2 = "KonyWeb";

    /** Fallback check for URLs that fail URI parsing. */
    private static Pattern URL_PATTERN = Pattern.compile("");

    private String customViewScreenName = "CustomViewScreen";

    /**
     * Layer type captured at construction so that setLayerMode(false) can restore it.
     */
    private int defaultLayerType;
    /**
     * Target set by setUrl; reloadCurrentPage does nothing while it is null.
     */
    private String url;
    /**
     * When true, each URL or HTML load first clears the current view.
     */
    private Boolean clearBeforeLoad = true;

    /**
     * Action codes compared in setSafeBrowsingResponse: 0 proceeds, 1 goes back to safety and 2
     * reports.
     */
    private int actionProceed = 0;
    private int actionBackToSafety = 1;
    private int actionReport = 2;

    /**
     * Temporary file or folder stored by Sz; destroyWebView deletes it recursively.
     */
    private File tempFile = null;

    private Uri lastUri = null;

    /**
     * Cleared only by setContainerVisibility(GONE); while true, each load makes the view visible
     * again.
     */
    private boolean visibleOnLoad = true;

    /**
     * Safe Browsing responses still waiting for an answer, grouped by URL; setSafeBrowsingResponse
     * answers and removes a URL's whole list.
     */
    private Hashtable<String, ArrayList<SafeBrowsingResponse>> safeBrowsingResponses = new Hashtable<String, ArrayList<SafeBrowsingResponse>>();

    private ValueCallback<Uri> uploadCallback;

    private Context hostContext;

    /**
     * Pending HTTP auth challenge stored by setHttpAuthHandler; proceedAuth answers it.
     */
    private HttpAuthHandler httpAuthHandler;

    /** Scroll direction of this widget. */
    private int scrollDirection = 1;

    /**
     * Guards attachToContainer so the view is added and loaded only once.
     */
    boolean attached = false;
    /**
     * A value of zero or more turns on the custom intercept logic in onInterceptTouchEvent; -1
     * means no fixed height.
     */
    private int fixedHeight = -1;

    /**
     * Guards loadOnce so that repeated calls start only one load.
     */
    private boolean loadStarted = false;

    public boolean contentLoaded = false;

    /**
     * These URL fields start as the NO_URL marker rather than null, so readers through the static
     * getters get a string before any navigation.
     */
    private String previousUrl = "NO_URL";
    private String originalUrl = "NO_URL";
    private String referrerUrl = "NO_URL";

    /**
     * Sets the load mode on the Kony WebView.
     * 
     * @param i the new load mode
     */
    public void setLoadMode(final int i) {
        // Only an exact match with postLoadMode selects posting; for example 2 selects post mode
        // while 0 or 5 both become defaultLoadMode (1).
        int postMode = postLoadMode;
        if (i == postMode) {
            loadMode = postMode;
        } else {
            loadMode = defaultLoadMode;
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setFullscreenMode(boolean mode) {

        fullscreenMode = mode;
    }

    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    /**
     * Instantiates a new kony web.
     * 
     * @param context the context
     * @param hybridId the hybrid id
     */
    public KonyWeb(Context context, int hybridId) {
        // Builds the wrapper layout and parameters first, so layout setters can be called before
        // attachToContainer.
        super(context);

        hostContext = context;
        this.hybridId = hybridId;

        containerLayout = new LinearLayout(context);
        webLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        containerLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Scrollbar style 0 is SCROLLBARS_INSIDE_OVERLAY, so the scrollbars draw over the content
        // without taking padding.
        setScrollBarStyle(0);
        getSettings().setBuiltInZoomControls(true);

        getSettings().setAllowFileAccess(true);
        // Caching stays off until setCacheEnabled(true) switches to the default cache mode.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The hybrid bridge is exposed to page scripts as androidhybrid, and the view is
        // registered with the session manager, only for app types other than 1 and only when a
        // non-zero hybrid id is given.
        if (KonyMain.getAppType() != 1 && this.hybridId != 0) {
            addJavascriptInterface(new KonyHybridJSInterface(hybridId),
                    "androidhybrid");
            SessionManager.getInstance().setWebView(this, null);
        }

        setWebChromeClient(new ChromeClient(this));

        // These settings are applied by reflection, and a failure is logged rather than thrown, so
        // construction goes on without them.
        ensureDomStorageEnabled();
        ensureDatabaseEnabled();
        
        setWebViewClient(new KonyWebViewClient(this));
        // Creates the legacy cookie sync singleton for the host context before any cookie work is
        // done.
        CookieSyncManager.createInstance(hostContext);
        // Overrides the built-in zoom enabled above and turns zoom support off, so pages start
        // without zoom.
        setZoomControlsEnabled(false);

        // Records the layer type the WebView chose for itself before any setLayerMode call changes
        // it.
        defaultLayerType = getLayerType();
    }

    /**
     * Static accessors from here on let helper classes holding a KonyWeb read or set its private
     * state directly, without changing the public API.
     */
    public static FrameLayout Bz(KonyWeb web) {
        return web.customViewContainer;
    }

    public static ActivityLauncher Dz(KonyWeb web) {
        return web.scriptBridge;
    }

    public static PageEventListener getRequestHandler(KonyWeb web) {
        return web.requestHandler;
    }

    public static boolean isForceLoad(KonyWeb web) {
        return web.forceLoad;
    }

    public static void setHttpAuthHandler(KonyWeb web, HttpAuthHandler handler) {
        web.httpAuthHandler = handler;
    }

    public static void Jz(KonyWeb web, ValueCallback callback) {
        web.fileChooserCallback = callback;
    }

    public static void Kz(KonyWeb web, View view) {
        web.customView = view;
    }

    public static String getReferrerUrl(KonyWeb web) {
        return web.referrerUrl;
    }

    public static OnPositionListener getNavigationListener(KonyWeb web) {
        return web.navigationListener;
    }

    public static boolean Pz(KonyWeb web) {
        return web.fullscreenMode;
    }

    /**
     * Applies the database setting by reflection only below API level 35; on newer levels it is
     * skipped entirely.
     */
    private void ensureDatabaseEnabled() {
        WebSettings settings = getSettings();
        try {
            if (Build.VERSION.SDK_INT < 35) {
                Method setDatabaseEnabled = settings.getClass().getMethod("setDatabaseEnabled", boolean.class);
                setDatabaseEnabled.invoke(settings, true);
            }
        } catch (Exception e) {
            KonyApplication.getInstance().log(2, "KonyWeb", Log.getStackTraceString(e));
        }
    }

    public static void Rz(KonyWeb web, FrameLayout container) {
        web.customViewContainer = container;
    }

    public static void Sz(KonyWeb web, File file) {
        web.tempFile = file;
    }

    public static ValueCallback Tz(KonyWeb web) {
        return web.fileChooserCallback;
    }

    public static void setOriginalUrl(KonyWeb web, String url) {
        web.originalUrl = url;
    }

    public static ValueListener Vz(KonyWeb web) {
        return web.webViewCallback;
    }

    public static void setReferrerUrl(KonyWeb web, String url) {
        web.referrerUrl = url;
    }

    /**
     * Wraps the result listener in a BooleanCallback before the host list is passed to the Safe
     * Browsing allowlist helper.
     */
    public static void setSafeBrowsingAllowlist(Vector hosts, ValueResultListener callback) {
        SafeBrowsingHelper2.setSafeBrowsingWhitelist(hosts, new BooleanCallback(callback));
    }

    /**
     * Hands out the live table, not a copy, so helpers can add pending responses that
     * setSafeBrowsingResponse later drains.
     */
    public static Hashtable getSafeBrowsingResponses(KonyWeb web) {
        return web.safeBrowsingResponses;
    }

    /**
     * Starts Safe Browsing with the application context, not this view's context, and passes the
     * result to the callback through a BooleanValueCallback.
     */
    public static void startSafeBrowsing(BooleanCallback2 callback) {
        SafeBrowsingStarter.start(KonyMain.getAppContext(), new BooleanValueCallback(callback));
    }

    public static ValueCallback bz(KonyWeb web) {
        return web.uploadCallback;
    }

    public static WebChromeClient.CustomViewCallback dz(KonyWeb web) {
        return web.customViewCallback;
    }

    /**
     * Unlike ensureDatabaseEnabled, this applies on every API level.
     */
    private void ensureDomStorageEnabled() {
        WebSettings settings = getSettings();
        try {
            Method setDomStorageEnabled = settings.getClass().getMethod("setDomStorageEnabled", boolean.class);
            setDomStorageEnabled.invoke(settings, true);
        } catch (Exception e) {
            KonyApplication.getInstance().log(2, "KonyWeb", Log.getStackTraceString(e));
        }
    }

    public static void iz(KonyWeb web, WebChromeClient.CustomViewCallback callback) {
        web.customViewCallback = callback;
    }

    public static View jz(KonyWeb web) {
        return web.customView;
    }

    public static ResultCallback8 getPageListener(KonyWeb web) {
        return web.pageListener;
    }

    public static File lz(KonyWeb web) {
        return web.tempFile;
    }

    public static StringIntListener getTouchListener(KonyWeb web) {
        return web.touchListener;
    }

    public static boolean isScrollable(KonyWeb web) {
        return web.scrollable;
    }

    public static Context rz(KonyWeb web) {
        return web.hostContext;
    }

    public static void setPreviousUrl(KonyWeb web, String url) {
        web.previousUrl = url;
    }

    public static void tz(KonyWeb web, Uri uri) {
        web.lastUri = uri;
    }

    public static String getOriginalUrl(KonyWeb web) {
        return web.originalUrl;
    }

    public static String getPreviousUrl(KonyWeb web) {
        return web.previousUrl;
    }

    public static boolean xz(KonyWeb web) {
        return web.destroyed;
    }

    public static void yz(KonyWeb web, ValueCallback callback) {
        web.uploadCallback = callback;
    }

    public static Uri zz(KonyWeb web) {
        return web.lastUri;
    }

    /**
     * Turns both the built-in zoom controls and zoom support on or off together, because either
     * one alone leaves zoom half-configured.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        getSettings().setBuiltInZoomControls(enabled);
        getSettings().setSupportZoom(enabled);
    }

    void freshLoad() {
        loadContent();
    }

    /**
     * Sets the clear before load.
     * 
     * @param clearBeforeLoad the new clear before load
     */
    public void setClearBeforeLoad(Boolean clearBeforeLoad) {
        this.clearBeforeLoad = clearBeforeLoad;
    }

    /**
     * Loads the current URL, resolving relative paths against the local files folder.
     */
    void reloadCurrentPage() {
        // clearView runs before the new URL is resolved, so the old content is gone even if url
        // turns out to be null.
        if (clearBeforeLoad) {
            this.clearView();
        }
        if (url != null) {
            StringBuffer urlBuf = new StringBuffer();
            boolean b = false;
            URI uri = null;
            // An unparseable URL leaves uri null; it is then treated as absolute only if it
            // matches URL_PATTERN.
            try {
                uri = new URI(url);
            } catch (URISyntaxException e) {
                KonyApplication.getInstance().log(0, TAG2, "URISyntaxException: " + e.getMessage());
                b = URL_PATTERN.matcher(url).matches();
            }

            if ((uri != null && uri.getScheme() != null && uri.getHost() != null) || b) {
                urlBuf.append(url);
                if (postData != null && postData.size() > 0) {
                    urlBuf.append('?');
                    Iterator<String> iterator = postData.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        urlBuf.append(key + "=");
                        urlBuf.append(postData.get(key));
                        if (iterator.hasNext()) {
                            urlBuf.append('&');
                        }
                    }

                }
            } else {
                if (KonyMain.getAppType() == 3) {
                    urlBuf.append("file:///" + AppPaths.getPathConfig().getRootPath()
                            + "/localfiles/");
                } else {
                    if(!url.startsWith("file:///")) {
                        urlBuf.append("file:///android_asset/web/localfiles/");
                    }
                }
                urlBuf.append(url);
            }

            if (extraHeaders != null && extraHeaders.size() > 0) {
                loadUrl(urlBuf.toString(), extraHeaders);
            } else {
                loadUrl(urlBuf.toString());
            }

            // The view is shown right after loading starts unless setContainerVisibility(GONE)
            // turned this off.
            if(visibleOnLoad) {
                setVisibility(VISIBLE);
            }

        }
    }

    /**
     * Sets the overview mode.
     * 
     * @param enabled the new overview mode
     */
    public void setOverviewMode(boolean enabled) {
        // Skipped below Android version 7.
        if (KonyMain.androidVersion < 7) {
            return;
        }
        this.getSettings().setLoadWithOverviewMode(enabled);
    }

    public void setWideViewPort(boolean enabled) {
        getSettings().setUseWideViewPort(enabled);
    }

    /**
     * Apply padding.
     * 
     * @param padding the padding
     */
    public void applyPadding(int[] padding) {
        // Adds the offsets in place, so the caller's array comes back changed; it must have at
        // least four entries in left, top, right, bottom order.
        for (int i = 0; i < 4; i++) {
            padding[i] += paddingOffset[i];
        }
        setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    /**
     * Apply margin.
     * 
     * @param margin the margin
     */
    public void applyMargin(int[] margin) {
        // Changes the caller's array in place like applyPadding, then hands the margins to
        // InsetApplier for the container and the view's layout params.
        for (int i = 0; i < 4; i++) {
            margin[i] += marginOffset[i];
        }
        InsetApplier.applyInsets(margin, containerLayout, webLayoutParams);
    }

    /**
     * Asks the request handler whether to take over this URL, and returns false when no handler is
     * set.
     */
    boolean handleRequest(String request) {
        KonyApplication.getInstance().log(0, TAG2, "handleRequest " + request);

        if (requestHandler != null) {
            return requestHandler.shouldOverrideUrl(request);
        } else {
            return false;
        }
    }

    /**
     * Returns false only when moving up (disY < 0) at the bottom, where scrollY + height equals
     * the range; for disY > 0 it is true only when scrollY is not 0; disY 0 is always true.
     */
    public boolean canScrollVerticalBy(int disY) {
        boolean rv = (disY < 0 && getScrollY() + getMeasuredHeight() == computeVerticalScrollRange()) ? false
                : disY > 0 ? getScrollY() != 0 : true;
        return rv;
    }

    /**
     * Horizontal version of canScrollVerticalBy; for example disX 20 with scrollX 0 gives false.
     */
    public boolean canScrollHorizontalBy(int disX) {
        boolean rv = (disX < 0 && getScrollX() + getMeasuredWidth() == computeHorizontalScrollRange()) ? false
                : disX > 0 ? getScrollX() != 0 : true;
        return rv;
    }

    /**
     * Levels 0, 1 and 2 map to FAR, MEDIUM and CLOSE; other values and Android versions below 7
     * leave the setting as it was.
     */
    public void setDefaultZoomLevel(int zoomLevel) {
        if (KonyMain.androidVersion < 7) {
            return;
        }
        WebSettings set = getSettings();
        switch (zoomLevel) {
            case 0:
                set.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                break;
            case 1:
                set.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                break;
            case 2:
                set.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                break;
        }
    }

    /**
     * Pending Safe Browsing responses are dropped without being answered, and the touch listener
     * is cleared before the destroy task is scheduled.
     */
    public void destroyWebView() {
        try {
            safeBrowsingResponses.clear();
            setTouchListener(null);
            destroyed = true;
            // The Handler is bound to the calling thread's Looper, so this must run on a thread
            // that has one, normally the UI thread.
            Handler handler = new Handler(Looper.myLooper());
            WebDestroyTask destroyTask = new WebDestroyTask(this);
            // The handler method and its parameter types are resolved reflectively.
            Class<?> handlerClass = Class.forName(ReflectionUtil.decodeStringWithKey("",
                    (short) (RandomIntSource.nextRandomInt() ^ 0xffffb7a7),
                    (short) (RandomIntSource.nextRandomInt() ^ 0xffffe2aa)));
            // The first parameter type is resolved by name below and the second is long, matching
            // the arguments destroyTask and 0L.
            Class[] parameterTypes = new Class[2];
            short key = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe04d);
            // The loop stores one mapped value per cursor element, and only the first i entries
            // form the class name, so the cursor must yield no more than 18 elements.
            int[] codePoints = new int[18];
            StringCursor cursor = new StringCursor("");
            int i = 0;
            while (cursor.hasNext()) {
                int current = cursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(current);
                codePoints[i] = mapper.getValueAt(key + key + i + mapper.getIndexOf(current));
                i++;
            }
            parameterTypes[0] = Class.forName(new String(codePoints, 0, i));
            parameterTypes[1] = long.class;
            Object[] args = {destroyTask, 0L};
            Method scheduleMethod = handlerClass.getMethod(IntegrityChecks.decodeString("",
                    (short) (RandomSeed.nextSeedInt() ^ 0x5169)), parameterTypes);
            try {
                scheduleMethod.setAccessible(true);
                // An InvocationTargetException is unwrapped so that the real failure from the
                // invoked method reaches the outer catch.
                scheduleMethod.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // This state is reset only after the destroy task has been scheduled, so a failed
            // schedule leaves the callbacks in place.
            this.contentLoaded = false;
            webViewCallback = null;
            // Clears the activity's registered callback so it no longer refers to this view.
            if(KonyMain.getActivityContext() != null){
            	KonyMain.getActivityContext().registerCallback(null);
            }
            
            if (tempFile!= null) {
    			CommonUtil.deleteRecursive(tempFile);
    		}
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, leaves through rethrowUnchecked without being
            // wrapped.
            throw rethrowUnchecked(throwable);
        }
    }

    /** The Constant MODE_PADDING. */
    private static final int MODE_PADDING = 2;

    private StringIntListener touchListener;

    private static final int MODE_LAYOUT_STEPS = 2;

    /**
     * GONE also stops later loads from showing the view again, while INVISIBLE lets the next load
     * make it visible.
     */
    public void setContainerVisibility(int visibility) {
        visibleOnLoad = visibility != GONE;
        setVisibility(visibility);
        containerLayout.setVisibility(visibility);
    }

    public void setLayoutWidth(int width) {
        webLayoutParams.width = width;
    }

    /**
     * Width 0 together with a weight lets the parent LinearLayout share out the width.
     */
    public void setWeight(float weight) {
        webLayoutParams.width = 0;
        webLayoutParams.weight = weight;
    }

    public View getContainerLayout() {
        return containerLayout;
    }

    /**
     * Filling the parent also enables touch slop, so onInterceptTouchEvent starts deciding between
     * page and parent scrolling.
     */
    public void setFillParentLayout() {
        webLayoutParams.height = LayoutParams.MATCH_PARENT;
        containerLayoutParams.height = LayoutParams.MATCH_PARENT;
        enableTouchSlop();
    }

    /**
     * Acts only in fullscreenMode with a container present; the height comes from the display
     * metrics of the application context's resources, obtained by reflection.
     */
    public void adjustHeightToScreen() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            if (fullscreenMode) {
                View container = this.customViewContainer;
                if (container != null) {
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    Context appContext = KonyMain.getAppContext();
                    // The resources getter is resolved reflectively.
                    Class<?> contextClass = Class.forName(NativeUtils.decodeString("",
                            (short) (SeedGenerator.getSeedInt() ^ 0x411e), (short) (SeedGenerator.getSeedInt() ^ 0x174d)));
                    Class[] parameterTypes = new Class[0];
                    Object[] args = new Object[0];
                    Method resourcesGetter = contextClass.getMethod(
                            IntegrityChecks.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbbc4)), parameterTypes);
                    Object resources;
                    try {
                        resourcesGetter.setAccessible(true);
                        resources = resourcesGetter.invoke(appContext, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // Uses the full display height in pixels, not the parent's height, so the
                    // custom view covers the screen.
                    params.height = ((Resources) resources).getDisplayMetrics().heightPixels;
                    this.customViewContainer.setLayoutParams(params);
                }
            }
        } catch (Throwable throwable) {
            // Every failure, including the declared checked ones, is rethrown without wrapping.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * The first call wraps and loads, and later calls do nothing; attached is set only after
     * loadContent returns, so a throwing load leaves it false.
     */
    public void attachToContainer() {
        if (!attached) {
            containerLayout.setLayoutParams(webLayoutParams);
            containerLayout.addView(this, containerLayoutParams);
            loadContent();
            attached = true;
        }
    }

    /**
     * A fixed height of 0 or more turns on custom touch interception; the layout update is posted
     * so it runs after the current layout pass.
     */
    public void setFixedHeight(int height) {
        fixedHeight = height;
        webLayoutParams.height = height;
        post(new WebLayoutRunner(this));
    }

    /**
     * Stored under this instance's monitor so a reader synchronised on it sees a complete update.
     */
    public void setTouchListener(StringIntListener listener) {
        synchronized (this) {
            synchronized (this) {
                touchListener = listener;
            }
        }
    }

    public void setNavigationListener(OnPositionListener listener) {
        this.navigationListener = listener;
    }

    public String getUserAgent() {
        return getSettings().getUserAgentString();
    }

    /**
     * Sends post-mode loads to loadPost and every other mode to reloadCurrentPage.
     */
    public void loadContent() {
        if (loadMode == postLoadMode) {
            loadPost();
        } else {
            reloadCurrentPage();
        }
    }

    /**
     * The custom logic runs only with a fixed height or touch slop enabled; otherwise the WebView
     * default is used.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (fixedHeight >= 0 || touchSlopEnabled) {
            float dy = event.getY();
            float dx = event.getX();
            int dyi = 0;
            int dxi = 0;
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On touch-down the parent is told not to intercept, so this view keeps the
                // gesture until a move shows it cannot scroll.
                lastTouchY = dy;
                lastTouchX = dx;
                ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(true);
                return super.onInterceptTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                // Deltas are absolute values, so the scroll checks get positive distances; with dx
                // 20, dy 5 and slop 8, horizontal wins only if scrollX is not 0.
                dyi = (int) Math.abs(dy - lastTouchY);
                dxi = (int) Math.abs(dx - lastTouchX);
                lastTouchY = dy;
                lastTouchX = dx;
                if (dxi > dyi && dxi > touchSlop && canScrollHorizontalBy(dxi)) {
                    // horizontal scroll possible
                    return true;
                } else if (dyi > touchSlop && canScrollVerticalBy(dyi)) {
                    // vertical scroll possible
                    return true;
                }
                // When neither axis can scroll past the slop, the parent may intercept again so an
                // outer container can take the gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Scroll direction 1 checks both axes, 2 only vertical and 3 only horizontal; 0 checks
     * neither, so every move goes to the WebView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;

        int dx = 0;
        int dy = 0;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            lastTouchY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                // Signed deltas are used here, so for example dy of -10 at the bottom of the page
                // makes canScrollVerticalBy false and hands the move to the parent.
                dy = (int) (event.getY() - lastTouchY);
                dx = (int) (event.getX() - lastTouchX);
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                if ((scrollDirection == 1 || scrollDirection == 2) && (Math.abs(dy) > Math.abs(dx))
                        && !canScrollVerticalBy(dy)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    consumed = false;
                    return consumed;
                }

                if ((scrollDirection == 1 || scrollDirection == 3) && (Math.abs(dx) > Math.abs(dy))
                        && !canScrollHorizontalBy(dx)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    consumed = false;
                    return consumed;
                }
            }

        }

        // Each consumed touch also requests focus, so the page can take keyboard input after being
        // touched.
        consumed = super.onTouchEvent(event);
        requestFocus();
        return consumed;

    }

    /**
     * Load once.
     */
    public void loadOnce() {
        // loadStarted is set after loadContent, so a throwing load can be retried.
        if (this.loadStarted) {
            return;
        } else {
            loadContent();
            this.loadStarted = true;
        }
    }

    /**
     * Apply settings from table.
     * 
     * @param props the props
     */
    public void applySettingsFromTable(LuaTable props) {
        // Missing keys come back as LuaNil.nil and are skipped, and values that cannot be coerced
        // give null and are also skipped.
        Object value = props.getTable(InputField.JAVASCRIPT_ENABLED);
        if (value != LuaNil.nil) {
            Object coerced_value = CommonUtil.toBoolean(value);
            if (coerced_value != null) {
                getSettings().setJavaScriptEnabled((Boolean) coerced_value);
            }
        }

        value = props.getTable(InputField.USER_AGENT);
        if (value != LuaNil.nil) {
            // Coercion type 2 produces a value whose toString is used as the user agent.
            Object coerced_value = CommonUtil.coerceValue(value, 2);
            if (coerced_value != null) {
                getSettings().setUserAgentString(coerced_value.toString());
            }
        }

        value = props.getTable(InputField.ALLOW_FILE_ACCESS);
        if (value != LuaNil.nil) {
            Object coerced_value = CommonUtil.toBoolean(value);
            if (coerced_value != null) {
                getSettings().setAllowFileAccess((Boolean) coerced_value);
            }
        }

        value = props.getTable(InputField.MINIMUM_FONT_SIZE);
        if (value != LuaNil.nil) {
            // Coercion type 1 is expected to yield a Double, which is truncated to an int font
            // size.
            Object coerced_value = CommonUtil.coerceValue(value, 1);
            if (coerced_value != null) {
                getSettings().setMinimumFontSize(((Double) coerced_value).intValue());
            }
        }

    }

    /**
     * Enable touch slop.
     */
    public void enableTouchSlop() {
        touchSlopEnabled = true;
        // The slop is the platform's scaled touch slop for this context, so it depends on screen
        // density.
        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    public void setScrollDirection(int direction) {
        // Values outside 0 to 3 are ignored and the current direction is kept.
        if (direction == 0 || direction == 1 || direction == 2 || direction == 3) {
            scrollDirection = direction;
        }
    }

    public void setVerticalScroll(boolean vScrollEnable) {
        // true maps to direction 1, both axes, not to 2, vertical only; false maps to 0.
        setScrollDirection(vScrollEnable ? 1 : 0);

    }

    public void setCacheEnabled(boolean cacheEnabled) {
        if (KonyMain.getActivityContext() != null) {
            // -1 is WebSettings.LOAD_DEFAULT; nothing changes while no activity context exists.
            this.getSettings().setCacheMode(cacheEnabled ? -1 : WebSettings.LOAD_NO_CACHE);
        }
    }

    /**
     * Creates the file-chooser result handler that helpers reach through Dz.
     */
    public void jL() {
        scriptBridge = new FileChooserResultHandler(this);
    }
    

    /**
     * The same interface class is published as kony here and as konyNative by
     * addNativeJsInterface.
     */
    public void addKonyJsInterface() {
        addJavascriptInterface(new KonyJsInterfaceToWebview(), "kony");
    }

    public void setWebViewCallback(ValueListener webViewCallbackObj) {
        this.webViewCallback = webViewCallbackObj;
    }

    public void addNativeJsInterface() {
        this.addJavascriptInterface(new KonyJsInterfaceToWebview(), "konyNative");
    }

    void clearRawData(String data) {
    }

    /**
     * Only args[1] equal to Integer 1, a pending auth handler and a LuaTable in args[2] answer the
     * challenge; any other shape leaves the handler unanswered.
     */
    public void proceedAuth(final Object[] args) {
        if (args.length > 1) {
            Object type = args[1];
            if (type instanceof Integer && ((Integer) type).intValue() == 1 && this.httpAuthHandler != null && args.length > 2) {
                Object arg1 = args[2];
                if (arg1 instanceof LuaTable) {
                    LuaTable table = (LuaTable) arg1;
                    Object userName = table.getTable("username");
                    Object password = table.getTable("password");

                    // Both username and password must be strings; if either is missing or of
                    // another type the challenge is cancelled.
                    if (userName instanceof String && password instanceof String) {
                        this.httpAuthHandler.proceed(userName.toString(), password.toString());
                    } else {
                        this.httpAuthHandler.cancel();
                    }
                }
            }
        }
    }

    public void setExtraHeaders(Hashtable headers) {
        this.extraHeaders = headers;
    }

    /**
     * Below API 21 the mode is ignored; 0 always allows, 1 never allows and 2 uses compatibility
     * mode, and any other value is only logged.
     */
    public void setMixedContentMode(int mode) {
        if (KonyMain.androidVersion < 21) {
            return;
        }

        switch (mode) {
            case 0:
                WebSettingsHelper2.setMixedContentMode(this.getSettings(), WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                break;
            case 1:
                WebSettingsUtil.setMixedContentMode(this.getSettings(), WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                break;
            case 2:
                WebSettingsHelper4.applyMixedContentMode(this.getSettings(), WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                break;
            default:
                KonyApplication.getInstance().log(2, "KonyWeb", "Invalid constant assigned to mixedContentMode property");
                break;
        }
    }

    /**
     * Below API 21 the request is ignored; otherwise the cookie manager is updated for this view.
     */
    public void setThirdPartyCookies(Boolean enableCookie) {
        if (KonyMain.androidVersion < 21) {
            return;
        }
        CookieHelper2.setThirdPartyCookies(CookieManager.getInstance(), this, enableCookie);
    }

    public void setPostData(Hashtable data) {
        postData = data;
    }

    /**
     * Builds a body such as a=1&b=2 from postData in Hashtable order; with no post data the body
     * is empty.
     */
    void loadPost() {
        StringBuilder text = new StringBuilder();
        if (postData != null && postData.size() > 0) {
            Enumeration<String> keys = postData.keys();
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                String value = postData.get(key).toString();
                text.append(key.toString() + "=" + value);
                if (keys.hasMoreElements()) {
                    text.append("&");
                }
            }
        }

        byte[] bytes = EncodingUtils.getBytes(text.toString(), "BASE64");

        // Above Android version 4, postUrl is called by reflection on the stored url; any failure,
        // including a null url, falls back to reloadCurrentPage.
        if (KonyMain.androidVersion > 4) {
            try {
                Method postUrl = this.getClass().getMethod("postUrl", String.class, byte[].class);
                postUrl.invoke(this, url, bytes);
                return;
            } catch (Exception e) {
            }
        }
        // In this fallback, post data reaches the server only as a query string, and only when url
        // is absolute.
        reloadCurrentPage();
    }

    public void setLayerMode(Boolean mode) {
        if (KonyMain.androidVersion < 16) {
            return;
        }
        // true forces software rendering, and false restores the layer type captured in the
        // constructor.
        this.setLayerType(mode ? View.LAYER_TYPE_SOFTWARE : defaultLayerType, null);
    }

    void setContainerVisible(boolean flag) {
        containerLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Return current WebView URL.
     */
    public static String getCurrentUri() {
        // Static, so it reads no view state; it returns the SafeBrowsingPolicy privacy policy Uri
        // as a string, or null when there is none.
        String result = null;
        Uri uri = SafeBrowsingPolicy.getPrivacyPolicyUrl();
        if (uri != null) {
            result = uri.toString();
        }
        return result;
    }

    @Override
    public long getStartTime() {
        // Both time values come from cached resource entries named BrowserWidth and BrowserHeight.
        return ResourceReader.getCachedLong("BrowserWidth");
    }

    @Override
    public long getEndTime() {
        return ResourceReader.getCachedLong("BrowserHeight");
    }

    @Override
    public void setRenderer(StateStore navigationState) {
        // Stores the state and writes the current back and forward availability into it at once,
        // so it starts in step with the history.
        this.navigationState = navigationState;
        if (navigationState != null) {
            navigationState.updateState(InputField.CAN_GO_FORWARD, canGoForward());
            this.navigationState.updateState(InputField.CAN_GO_BACK, canGoBack());
        }
    }

    @Override
    public String getLabel() {
        return "KonyWeb";
    }

    public void setSafeBrowsingEnabled(boolean safeBrowsingEnabled) {
        SafeBrowsingHelper5.setSafeBrowsing(this.getSettings(), safeBrowsingEnabled);
    }

    /**
     * Every pending response for the URL gets the same action, and the list is then removed, so a
     * URL is answered at most once.
     */
    public void setSafeBrowsingResponse(String url, int action, final boolean cancel) {
        synchronized (safeBrowsingResponses) {
            final ArrayList<SafeBrowsingResponse> safeBrowsingUrls = safeBrowsingResponses.get(url);
            if (safeBrowsingUrls != null && safeBrowsingUrls.size() > 0) {
                for (Object res : safeBrowsingUrls) {
                    final SafeBrowsingResponse response = SafeBrowsingCaster.cast(res);
                    // An unknown action answers nothing, yet the list is still removed and those
                    // responses are dropped.
                    if (action == actionProceed) {
                        SafeBrowsingHelper3.proceed(response, cancel);
                    } else if (action == actionBackToSafety) {
                        SafeBrowsingHelper4.goBackToSafety(response, cancel);
                    } else if (action == actionReport) {
                        SafeBrowsingUtil.showInterstitial(response, cancel);
                    }
                }
                safeBrowsingResponses.remove(url);
            }
        }
    }

    public void setRequestHandler(PageEventListener requestListener) {
        requestHandler = requestListener;
    }

    public void setTouchFocusable(Boolean focus) {
        this.setFocusableInTouchMode(focus);
    }

    public void setPageListener(ResultCallback8 resultCallback8) {
        pageListener = resultCallback8;
    }

    public void loadHtml(String html) {
        // null hides the view and loads nothing.
        if (html == null) {
            setVisibility(INVISIBLE);
            return;
        }
        if (clearBeforeLoad) {
            clearView();
        }
        // The HTML is loaded by a task posted 10 ms later, while the visibility change below
        // happens at once.
        postDelayed(new HtmlLoader(this, html), 10L);
        if (visibleOnLoad) {
            setVisibility(VISIBLE);
        }
    }

    public void loadDataDelayed(String data, String mimeType, String encoding, String baseUrl) {
        // Loads about:blank first, then posts the data load 10 ms later, so the old page is
        // replaced before the new data appears.
        loadUrl("about:blank");
        postDelayed(new WebDataLoader(this, baseUrl, data, mimeType, encoding), 10L);
    }

    @Override
    public void evaluateJavascript(final String jsCode, ValueCallback<String> resultCallback) {
        super.evaluateJavascript(jsCode, resultCallback);
    }

    /**
     * Ids start at 1 and rise with each call; JSONObject.quote turns the code into a string
     * literal for eval, so quotes in it survive.
     */
    public void evaluateJsWithCallback(final String jsCode, final StringListener callback) {
        int callbackId = ++evalCounter;
        pendingJsCallbacks.put(String.valueOf(callbackId), callback);
        // Results come back only if addEvalJsInterface has already published
        // evalJsInterfaceCallback to the page.
        loadUrl("javascript:window.evalJsInterfaceCallback.setReturnValue(" + String.valueOf(evalCounter) + ", eval(" + JSONObject.quote(jsCode) + "))");
    }

    /**
     * Receives eval results from page script on the JavaScript bridge thread and sends each one to
     * the listener stored under its id.
     */
    class EvalJsInterfaceCallback {
        @JavascriptInterface
        public void setReturnValue(String callbackId, String value) {
            // A result of undefined, in any letter case, is passed to the listener as null.
            if (value != null && value.equalsIgnoreCase("undefined")) {
                value = null;
            }
            pendingJsCallbacks.get(callbackId).onString(value);
            pendingJsCallbacks.remove(callbackId);
        }
    }

    public void addEvalJsInterface() {
        addJavascriptInterface(new EvalJsInterfaceCallback(), "evalJsInterfaceCallback");
    }

    /**
     * Stores the target without loading it, and persists cookies at the same time.
     */
    public void setUrl(String url) {
        this.url = url;
        CookieStore2.persistCookies();
    }

    /**
     * Type erasure makes the cast to T a no-op, so a checked Throwable is thrown without being
     * declared; the return type lets callers write throw rethrowUnchecked(...).
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
