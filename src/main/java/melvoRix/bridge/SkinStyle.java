/*
 * Holds one widget's visual style and turns it into Android drawables and TextView settings,
 * alongside static helpers that load and cache images. The style covers font, colors, gradients,
 * border, corner radius, padding, margins, shadow and outline. The static initializer runs first:
 * it reads the device memory class, display metrics and app-wide text defaults, and may create a
 * bitmap memory cache. Every dp-based setter depends on the display metrics it stores. Instance
 * setters fill fields that getBackgroundDrawable, getBorderDrawable, getCombinedDrawable and
 * buildLayeredBackground read back to build PaddedDrawable instances. Image lookups try
 * getCachedDrawable first, then resource or network loading, and successful loads are written back
 * through cacheDrawable or cacheBytes so later lookups of the same key hit the caches.
 */
package melvoRix.bridge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaError;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are mutable holders with no synchronization of their own, while the static caches
 * below are shared by every instance and every caller.
 */
public class SkinStyle {

    public static final String LINEAR_PATTERN = "linear";
    public static final String ONE_TYPE = "one";
    public static final String TWO_STEP_TYPE = "two";
    public static final String MULTI_STEP_GRADIENT_TYPE = "ms_gradient";
    public static final String BORDER_TOP_LEFT_RADIUS_KEY = "border_top_left_radius";
    public static final String BORDER_TOP_RIGHT_RADIUS_KEY = "border_top_right_radius";
    public static final String BORDER_BOTTOM_RIGHT_RADIUS_KEY = "border_bottom_right_radius";
    public static final String BORDER_BOTTOM_LEFT_RADIUS_KEY = "border_bottom_left_radius";
    private static final String LOG_TAG = "KonySkin";
    public static final String CUSTOM_STYLE = "custom";
    public static final String PLAIN_STYLE = "plain";
    private static final String SOLID_STYLE = "solid";
    private static final String DASHED_STYLE = "dashed";
    public static final String EMPTY_GRADIENT_TYPE = "";
    public static final String EMPTY_BACKGROUND_PATTERN = "";
    public static final String EMPTY_BORDER_STYLE = "";
    public static final String NONE_BORDER_STYLE = "none";
    public static final String NONE_STYLE = "none";
    public static final int DEFAULT_GRAVITY = 0;
    public static final Typeface SYSTEM_TYPEFACE = Typeface.DEFAULT;
    public static final float DEFAULT_FONT_SIZE_VALUE = 14.0f;
    public static final int DEFAULT_TEXT_COLOR = Color.BLACK;
    public static final int DEFAULT_BACKGROUND_COLOR = Color.BLACK;
    public static final int DEFAULT_SHADOW_COLOR = Color.BLACK;
    public static final int DEFAULT_STROKE_COLOR = Color.BLACK;
    public static final int DEFAULT_SHADOW_STYLE = 0;
    public static final int DEFAULT_CLIP_MODE = 0;
    public static final int DEFAULT_VISIBILITY = 0;
    public static final int DEFAULT_IMAGE_SCALE = 0;
    public static final int DEFAULT_STROKE_JOIN = 0;
    public static final int DEFAULT_TEXT_ALIGN = 0;
    public static final int DEFAULT_ELLIPSIZE = 0;
    public static final int DEFAULT_MAX_LINES = 0;
    public static final int DEFAULT_TEXT_TRANSFORM = 0;
    public static final int DEFAULT_BLEND_FLAGS = 0;
    public static final int DEFAULT_SCALE_TYPE = 0;
    public static final int DEFAULT_OVERFLOW_MODE = 0;
    public static final int DEFAULT_CAP_MODE = 0;
    public static final int DEFAULT_LETTER_SPACING = 0;
    public static final int DEFAULT_ROTATION = 0;
    public static final int DEFAULT_SHAPE_FLAGS = 0;
    public static final int DEFAULT_FILL_TYPE = 0;
    public static final int DEFAULT_DASH_PHASE = 0;
    public static final int DEFAULT_ALPHA_MODE = 0;
    public static final String EMPTY_STRING_VALUE = "";
    /**
     * These app-wide defaults start with the built-in values; the static initializer then
     * overwrites them from resources. Instance field initializers copy them at construction, so
     * every SkinStyle is created after that and picks up the resource values.
     */
    private static float defaultFontSize = DEFAULT_FONT_SIZE_VALUE;
    private static Typeface defaultTypeface = SYSTEM_TYPEFACE;
    private static int defaultTextColor = DEFAULT_TEXT_COLOR;
    private static int defaultFontStyle = Typeface.NORMAL;
    private static boolean defaultUnderlineEnabled = false;
    /**
     * Stays null unless the memory class is at least 64 MB and the resource percentage is
     * positive; getCachedDrawable, cacheDrawable, cacheBytes and clearCaches all check for null
     * before using it.
     */
    private static BitmapMemoryCache bitmapCache;
    /**
     * Maps a key to a weakly held constant state, so an entry goes dead once no live drawable
     * shares that state; getCachedDrawable removes dead entries when it meets them.
     */
    private static HashMap<String, WeakReference<Drawable.ConstantState>> drawableCache;
    /**
     * Holds one lock object per key while loadImageFromNetwork is fetching it, so a second caller
     * for the same key can wait on that lock instead of starting at once.
     */
    private static HashMap<String, Object> pendingRequests;
    /**
     * The only use of this table in this class is being cleared by clearCaches.
     */
    private static Hashtable<String, SoftReference<Drawable>> softDrawableCache;
    /**
     * Applied to text by applyShadow and built by setShadow; the copy constructor shares this
     * reference instead of duplicating it.
     */
    public TextShadow shadow = null;
    /**
     * When set, it is passed to each PaddedDrawable that the drawable builders create.
     */
    public ScaledOffset outline = null;
    private int blendModeIndex = 0;
    private int strokeWidth = 0;
    private int shadowOffsetX = 0;
    private int shadowOffsetY = 0;
    private int gradientStartColor = 0;
    private int gradientEndColor = 0;
    private String imageSource = null;
    /**
     * Set only by hide. Once true, every drawable getter returns null, and no method here clears
     * it again.
     */
    private boolean hidden;
    private Typeface typeface = defaultTypeface;
    private int fontStyle = defaultFontStyle;
    private float fontSize = defaultFontSize;
    private int textColor = defaultTextColor;

    private static DisplayMetrics displayMetrics = null;
    private int paddingLeft;
    private int paddingBottom;
    private int paddingRight;
    private int paddingTop;
    /**
     * When true, drawables get the single radius held in backgroundInset; when false, they get
     * perCornerRadii. setRadius picks the mode from the type of its argument.
     */
    private boolean usesUniformRadius = true;
    /**
     * Eight pixel values in four pairs, in the order top-left, top-right, bottom-right,
     * bottom-left, as written by parseRadii.
     */
    private float[] perCornerRadii;
    private int dashSpacing;
    private int dashLength;
    /**
     * Kept in pixels. A positive value is what makes getBorderDrawable and getCombinedDrawable add
     * a stroke, and buildLayeredBackground insets the background layer by it.
     */
    private int cornerRadius = 0;
    /**
     * Passed to setUniformRadius by each drawable builder when usesUniformRadius is true; it is
     * written through applyBorderStyle, from setRadius and setBorderStyle.
     */
    private int backgroundInset = 0;
    private String borderStyle = NONE_BORDER_STYLE;
    private int fillColor;
    private int shadowColor = DEFAULT_SHADOW_COLOR;
    private boolean stretchEnabled = false;
    private boolean underlineEnabled = defaultUnderlineEnabled;
    private String gradientName;
    private String gradientType;
    private int gradientAngle;
    private int[] gradientColors;
    private float[] gradientStops;
    /**
     * One dp dash and one dp gap, in pixels. This works only because the static initializer has
     * set displayMetrics before any instance exists.
     */
    private float[] defaultDashPattern = {dpToPx(1), dpToPx(1)};
    private String backgroundPattern;
    private int[] secondaryGradientColors;
    private int secondaryGradientAngle;
    private float[] secondaryGradientStops;
    private String secondaryGradientType;
    private boolean strokeEnabled = false;
    private int strokeColor;
    private int marginLeft;
    private int marginTop;
    private String textValue;
    private int marginRight;
    private int marginBottom;
    private int shadowBlur;
    private String borderDashStyle = SOLID_STYLE;
    /**
     * Shares the default array until setDashPattern installs a new one.
     */
    private float[] dashPattern = defaultDashPattern;
    /**
     * Read once from resources at class initialization, and checked by applyAntiAlias.
     */
    private static boolean antiAliasEnabled = false;

    static {
        // Any throwable in this block is rethrown unchanged through rethrow, so class
        // initialization fails and the class cannot be used.
        try {
            Context mainContext = KonyMain.getAppContext();
            // Names used for the reflective lookups are decoded at runtime
            short managerSeed = (short) (LazyKeyHolder.getKey() ^ 0x4dd4);
            int[] managerChars = new int[8];
            StringCursor managerIterator = new StringCursor("");
            int managerLength = 0;
            while (managerIterator.hasNext()) {
                int codePoint = managerIterator.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                managerChars[managerLength] = codec.getValueAt(managerSeed + managerSeed + managerSeed + managerLength + codec.getIndexOf(codePoint));
                managerLength++;
            }
            String managerKey = new String(managerChars, 0, managerLength);
            // Both the target class and the parameter type of the method looked up next are
            // resolved by name at runtime. The method is then invoked on the application context
            // with the name built above as its single argument.
            Class<?> resourceClass = Class.forName(NativeUtils.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x6d08), (short) (LazyKeyHolder.getKey() ^ 0x2e63)));
            Class<?>[] paramsTypes = new Class[1];
            short paramSeed = (short) (LazyKeyHolder.getKey() ^ 0x2a8f);
            short paramStep = (short) (LazyKeyHolder.getKey() ^ 0x29d);
            int[] paramChars = new int[16];
            StringCursor paramIterator = new StringCursor("");
            int paramLength = 0;
            while (paramIterator.hasNext()) {
                int codePoint = paramIterator.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                paramChars[paramLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.KEYS[paramLength % KeyTable.KEYS.length] ^ paramLength * paramStep + paramSeed));
                paramLength++;
            }
            paramsTypes[0] = Class.forName(new String(paramChars, 0, paramLength));
            Object[] methodArgs = {managerKey};
            Method getMethod = resourceClass.getMethod(LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0xffffa2b1)), paramsTypes);

            Object amInstance;
            try {
                getMethod.setAccessible(true);
                // Reflection wraps the callee's own exception; rethrowing the cause lets the outer
                // catch pass on the real failure instead of the wrapper.
                amInstance = getMethod.invoke(mainContext, methodArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }

            // The reflective result is used as an ActivityManager; getMemoryClass gives the
            // per-app heap limit in megabytes.
            int memoryClass = ((ActivityManager) amInstance).getMemoryClass();
            KonyLogger logger = KonyApplication.rz();
            StringBuilder memoryMessage = new StringBuilder();
            short prefixSeed = (short) (SeedGenerator.getSeedInt() ^ 0xffffc9b3);
            short prefixStep = (short) (SeedGenerator.getSeedInt() ^ 0xffffd658);
            int[] prefixChars = new int[21];
            StringCursor prefixIterator = new StringCursor("");
            int prefixLength = 0;
            while (prefixIterator.hasNext()) {
                int codePoint = prefixIterator.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int decoded = codec.getIndexOf(codePoint);
                prefixChars[prefixLength] = codec.getValueAt((KeyTable.KEYS[prefixLength % KeyTable.KEYS.length] ^ prefixSeed + prefixSeed + prefixLength * prefixStep) + decoded);
                prefixLength++;
            }
            StringBuilder memoryLine = memoryMessage.append(new String(prefixChars, 0, prefixLength)).append(memoryClass);
            String messageSuffix = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x500), (short) (LazyKeyHolder.getKey() ^ 0x426c));
            String memoryText = memoryLine.append(messageSuffix).toString();
            String logTag = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x74c6), (short) (LazyKeyHolder.getKey() ^ 0x34bc));
            logger.logToNative(0, logTag, memoryText);
            // Below 64 MB no bitmap cache is created, and bitmapCache stays null.
            if (memoryClass >= 64) {
                // The resource value acts as a percentage of the memory class, used only when
                // positive and capped at 20. For example, a 128 MB class with a value of 30 is
                // capped to 20, giving 128 × 20 / 100 = 25.6 MB.
                float deviceCheckparam = ResourceReader.getResourceFloatDimension();
                if (deviceCheckparam > 0) {
                    if (deviceCheckparam > 20) {
                        deviceCheckparam = 20;
                    }
                    float maxRamCache = (memoryClass * deviceCheckparam) / 100;
                    KonyLogger cacheLogger = KonyApplication.rz();
                    StringBuilder cacheMessage = new StringBuilder();
                    short cacheSeed = (short) (LazyKeyHolder.getKey() ^ 0x1657);
                    short cacheOffset = (short) (LazyKeyHolder.getKey() ^ 0x1dab);
                    int[] cacheChars = new int[32];
                    StringCursor cacheIterator = new StringCursor("");
                    int cacheLength = 0;
                    while (cacheIterator.hasNext()) {
                        int codePoint = cacheIterator.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        cacheChars[cacheLength] = codec.getValueAt(cacheSeed + cacheLength + codec.getIndexOf(codePoint) + cacheOffset);
                        cacheLength++;
                    }
                    cacheLogger.logToNative(0, logTag, cacheMessage.append(new String(cacheChars, 0, cacheLength)).append(maxRamCache).append(messageSuffix).toString());
                    // Converts megabytes to bytes before truncating to int, so 25.6 MB gives a
                    // limit of about 26.8 million bytes.
                    bitmapCache = new BitmapMemoryCache((int) ((maxRamCache * 1024) * 1024));
                }
            }
            // These three maps are created whether or not the bitmap cache was, so later code can
            // use them without null checks.
            drawableCache = new HashMap<>();
            pendingRequests = new HashMap<>();
            softDrawableCache = new Hashtable<>();

            // Resources are fetched reflectively from the application context, and only their
            // display metrics are kept, for dpToPx.
            Context resourcesContext = KonyMain.getAppContext();
            short classSeed = (short) (LazyKeyHolder.getKey() ^ 0x1820);
            int[] classChars = new int[23];
            StringCursor classIterator = new StringCursor("");
            int classLength = 0;
            while (classIterator.hasNext()) {
                int codePoint = classIterator.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                classChars[classLength] = codec.getValueAt((classSeed ^ classLength) + codec.getIndexOf(codePoint));
                classLength++;
            }
            Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
            Class<?>[] paramsTypesLocal = new Class[0];
            Object[] methodArgsLocal = new Object[0];
            Method methodLocal = contextClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x613a)),
                    paramsTypesLocal);
            Object resourceObject;
            try {
                methodLocal.setAccessible(true);
                resourceObject = methodLocal.invoke(resourcesContext, methodArgsLocal);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            Resources resource = (Resources) resourceObject;
            displayMetrics = resource.getDisplayMetrics();
            // The resource-provided text defaults replace the built-in ones. A text style of -1 is
            // treated as underlined text with the normal style.
            defaultFontSize = ResourceReader.getResourceFloat();
            defaultTypeface = ResourceReader.getTypeface();
            defaultFontStyle = ResourceReader.getTextStyle();
            if (defaultFontStyle == -1) {
                defaultUnderlineEnabled = true;
                defaultFontStyle = Typeface.NORMAL;
            }
            antiAliasEnabled = ResourceReader.isBoldEnabled();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * All fields take their initializer values, which include the static text defaults as they
     * stood when the class finished initializing.
     */
    public SkinStyle() {

    }

    /**
     * The copy is shallow, so arrays, shadow and outline are shared with the source. borderStyle
     * is reset to none rather than copied. Padding, margins, hidden, stroke color, blend mode,
     * shadow blur and dash spacing are not copied either and keep their initial values.
     */
    public SkinStyle(SkinStyle copy) {
        this.fillColor = copy.fillColor;
        this.strokeWidth = copy.strokeWidth;
        this.shadowOffsetX = copy.shadowOffsetX;
        this.shadowOffsetY = copy.shadowOffsetY;
        this.gradientStartColor = copy.gradientStartColor;
        this.gradientEndColor = copy.gradientEndColor;
        this.imageSource = copy.imageSource;
        this.typeface = copy.typeface;
        this.fontStyle = copy.fontStyle;
        this.fontSize = copy.fontSize;
        this.textColor = copy.textColor;
        this.dashLength = copy.dashLength;
        this.cornerRadius = copy.cornerRadius;
        this.backgroundInset = copy.backgroundInset;
        this.borderStyle = NONE_BORDER_STYLE;
        this.shadowColor = copy.shadowColor;
        this.underlineEnabled = copy.underlineEnabled;
        this.stretchEnabled = copy.stretchEnabled;
        this.gradientType = copy.gradientType;
        this.shadow = copy.shadow;
        this.gradientColors = copy.gradientColors;
        this.gradientAngle = copy.gradientAngle;
        this.gradientStops = copy.gradientStops;
        this.backgroundPattern = copy.backgroundPattern;
        this.secondaryGradientColors = copy.secondaryGradientColors;
        this.secondaryGradientAngle = copy.secondaryGradientAngle;
        this.secondaryGradientStops = copy.secondaryGradientStops;
        this.secondaryGradientType = copy.secondaryGradientType;
        this.textValue = copy.textValue;
        this.usesUniformRadius = copy.usesUniformRadius;
        this.perCornerRadii = copy.perCornerRadii;
        this.borderDashStyle = copy.borderDashStyle;
        this.dashPattern = copy.dashPattern;
        this.outline = copy.outline;

    }

    /**
     * Checks the bitmap memory cache first, but only when enabled is true and that cache exists.
     * Otherwise, or on a miss, it checks the weak constant-state cache, and it returns null when
     * both miss.
     */
    public static Object getCachedDrawable(String url, boolean enabled) {
        if (enabled && bitmapCache != null) {
            Object cached = bitmapCache.get(url);
            if (cached != null) {
                // Only Bitmap entries are wrapped. Entries stored by cacheBytes come back as a raw
                // byte[], so callers must handle either a drawable or a byte array.
                if (cached instanceof Bitmap) {
                    cached = new ScaledBitmapDrawable((Bitmap) cached);
                }
                return cached;
            }
        }
        WeakReference<Drawable.ConstantState> stateRef = drawableCache.get(url);
        if (stateRef != null) {
            Drawable.ConstantState constantState = stateRef.get();

            if (constantState != null) {
                KonyLogger logger = KonyApplication.rz();
                logger.logToNative(0, LOG_TAG, "Drawable cache found for the key " + url);
                // newDrawable builds a fresh drawable that shares the cached state, so each caller
                // gets its own instance.
                return (ScaledBitmapDrawable) constantState.newDrawable();
            }
            KonyLogger clearLogger = KonyApplication.rz();
            clearLogger.logToNative(0, LOG_TAG, "Drawable cache cleared for the key " + url);
            // The weak reference was cleared by garbage collection, so the stale key is dropped
            // and the lookup falls through to null.
            drawableCache.remove(url);
        }
        return null;
    }

    /**
     * Chooses the stored radius from the border style. plain gives 0 with stretch off;
     * EMPTY_BORDER_STYLE gives 0 with stretch on; custom or none store the given value. Any other
     * style leaves backgroundInset unchanged, and every path clears stretchEnabled first.
     */
    private void applyBorderStyle(String borderStyle, int backgroundInset) {
        stretchEnabled = false;
        if (!Objects.equals(borderStyle, PLAIN_STYLE)) {
            if (!Objects.equals(borderStyle, EMPTY_BORDER_STYLE)) {
                if (Objects.equals(borderStyle, EMPTY_BACKGROUND_PATTERN)) {
                    this.backgroundInset = dpToPx(6);
                    return;
                }
                if (!Objects.equals(borderStyle, CUSTOM_STYLE) && !Objects.equals(borderStyle, NONE_STYLE)) {
                    return;
                }
                this.backgroundInset = backgroundInset;
                return;
            }
            stretchEnabled = true;
        }
        this.backgroundInset = 0;
    }

    /**
     * Starts from all zeros, so corners missing from the object keep radius 0. Each recognised key
     * converts its dp value to pixels and writes the same value into both slots of its pair.
     * Unknown keys are ignored.
     */
    private float[] parseRadii(JSONObject jSONObject) {
        float[] fArr = newZeroRadii();
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            try {
                String intern = keys.next().intern();
                if (Objects.equals(intern, BORDER_TOP_LEFT_RADIUS_KEY)) {
                    int dpToPx = dpToPx(jSONObject.getInt(BORDER_TOP_LEFT_RADIUS_KEY));
                    fArr[1] = dpToPx;
                    fArr[0] = dpToPx;
                } else if (Objects.equals(intern, BORDER_TOP_RIGHT_RADIUS_KEY)) {
                    int dpToPx2 = dpToPx(jSONObject.getInt(BORDER_TOP_RIGHT_RADIUS_KEY));
                    fArr[3] = dpToPx2;
                    fArr[2] = dpToPx2;
                } else if (Objects.equals(intern, BORDER_BOTTOM_RIGHT_RADIUS_KEY)) {
                    int dpToPx3 = dpToPx(jSONObject.getInt(BORDER_BOTTOM_RIGHT_RADIUS_KEY));
                    fArr[5] = dpToPx3;
                    fArr[4] = dpToPx3;
                } else if (Objects.equals(intern, BORDER_BOTTOM_LEFT_RADIUS_KEY)) {
                    int dpToPx4 = dpToPx(jSONObject.getInt(BORDER_BOTTOM_LEFT_RADIUS_KEY));
                    fArr[7] = dpToPx4;
                    fArr[6] = dpToPx4;
                }
            } catch (JSONException e) {
                KonyLogger logger = KonyApplication.rz();
                logger.logToNative(2, LOG_TAG, Log.getStackTraceString(e));
                // A bad value throws away every corner read so far. Keys that come later are still
                // read into the fresh zero array.
                fArr = newZeroRadiiDefault();
            }
        }
        return fArr;
    }

    /**
     * Only TextViews are styled; other views are left untouched.
     */
    public static void applyDefaultStyle(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTypeface(defaultTypeface, defaultFontStyle);
            textView.setTextSize(defaultFontSize);
            textView.setTextColor(defaultTextColor);
            // Setting the text again as a plain String drops any spans it had, such as an earlier
            // underline.
            textView.setTextKeepState(textView.getText().toString());
        }
    }

    /**
     * A null drawable is ignored. The bitmap goes into the memory cache only when z is true and
     * that cache exists. The constant state is always offered to the weak cache.
     */
    public static void cacheDrawable(String uRL, ScaledBitmapDrawable scaledBitmapDrawable, boolean z) {
        if (scaledBitmapDrawable == null) {
            return;
        }
        if (z && bitmapCache != null) {
            KonyLogger logger = KonyApplication.rz();
            logger.logToNative(0, LOG_TAG, "Putting bitmap into cache for url " + uRL);
            bitmapCache.put(uRL, scaledBitmapDrawable.getBitmap());
            KonyLogger sizeLogger = KonyApplication.rz();
            double sizeDouble = bitmapCache.size();
            double maxSizeDouble = bitmapCache.maxSize();
            sizeLogger.logToNative(0, LOG_TAG, "Bitmap current cache size: " + (sizeDouble / ((1024 * 1024) * 1.0d)) + " MB,  Max cache size: " + (maxSizeDouble / ((1024 * 1024) * 1.0d)) + EMPTY_STRING_VALUE);
        }
        // The constant state is what getCachedDrawable later uses to create new drawables for the
        // same URL.
        Drawable.ConstantState constantState = scaledBitmapDrawable.snapshotConstantState();

        if (constantState != null) {
            WeakReference<Drawable.ConstantState> constantStateRef = drawableCache.get(uRL);
            // The map is written again only when it has no live reference to this exact state,
            // which avoids a redundant write and log line.
            if (constantStateRef == null || constantStateRef.get() != constantState) {
                KonyLogger stateLogger = KonyApplication.rz();
                stateLogger.logToNative(0, LOG_TAG, "Putting constant state into cache for url " + uRL);
                drawableCache.put(uRL, new WeakReference<>(constantState));
            }
        }
    }

    /**
     * The underline spans the whole string; an empty string gets a zero-length span, and a null
     * text throws.
     */
    public static CharSequence underlineText(String text) {
        int length = text.length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), 0, length, 0);
        return spannableString;
    }

    /**
     * Returns a new array on every call, so callers may write into it freely.
     */
    public static float[] newZeroRadiiDefault() {
        return new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Stores raw bytes, which loadImageFromNetwork uses for GIF data. Nothing is stored when z is
     * false, when the bytes are null or when no memory cache exists.
     */
    public static void cacheBytes(String str, byte[] bArr, boolean z) {
        if (z && bArr != null) {
            BitmapMemoryCache bitmapMemoryCache = bitmapCache;
            if (bitmapMemoryCache != null) {
                bitmapMemoryCache.put(str, bArr);
            }
        }
    }

    /**
     * Always applies the default typeface and size. The text is reset, optionally underlined, only
     * when z2 is true; z alone has no effect when z2 is false.
     */
    public static void applyFontAndText(TextView textView, boolean z, boolean z2) {
        textView.setTypeface(defaultTypeface, defaultFontStyle);
        textView.setTextSize(defaultFontSize);
        if (z2) {
            textView.setTextKeepState(z ? underlineText(textView.getText().toString()) : textView.getText().toString());
        }
    }

    /**
     * Puts the border below the background and insets the background on all four sides by
     * getCornerRadius so the border band shows around it. When either drawable is missing, the
     * background alone is returned, and it may itself be null.
     */
    public static final Drawable buildLayeredBackground(SkinStyle skinStyle) {
        Drawable backgroundDrawable = skinStyle.getBackgroundDrawable();
        Drawable borderDrawable = skinStyle.getBorderDrawable();
        if (borderDrawable != null && backgroundDrawable != null) {
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{borderDrawable, backgroundDrawable});
            layerDrawable.setLayerInset(1, skinStyle.getCornerRadius(), skinStyle.getCornerRadius(), skinStyle.getCornerRadius(), skinStyle.getCornerRadius());
            return layerDrawable;
        }
        return backgroundDrawable;
    }

    /**
     * Always allows the bitmap memory cache to be used.
     */
    public static Object loadImage(String image) {
        return loadImageFromNetwork(image, true);
    }

    /**
     * Returns null for a null or empty name. It tries the activity context's first lookup, then
     * the weak cache, then an app-type-specific loader.
     */
    public static Drawable resolveImage(String imgURL) {
        if (imgURL == null || Objects.equals(imgURL, EMPTY_STRING_VALUE)) {
            return null;
        }
        Drawable drawable = KonyMain.getActContext().Iz(imgURL);
        if (drawable != null) {
            return drawable;
        }
        KonyApplication.rz().logToNative(0, LOG_TAG, "Image not found in resource/drawable-*");
        // Passing false skips the bitmap memory cache, so only the weak constant-state cache is
        // consulted here.
        Object cached = getCachedDrawable(imgURL, false);
        if (cached != null && cached instanceof BitmapDrawable) {
            return (ScaledBitmapDrawable) cached;
        }
        // Whichever loader runs, a drawable with a constant state is stored weakly, so the next
        // call for the same name is answered from the cache.
        if (KonyMain.getAppType() != 1) {
            drawable = KonyMain.getActContext().Kz(imgURL);
            if (drawable != null) {
                Drawable.ConstantState drawableConstantState = drawable.getConstantState();
                if (drawableConstantState != null)
                    drawableCache.put(imgURL, new WeakReference<>(drawableConstantState));
            }
            return drawable;
        }
        Bitmap loadedBitmap = KonyMain.getActContext().getPreviewBitmap(imgURL);
        if (loadedBitmap != null) {
            ScaledBitmapDrawable skinDrawable = new ScaledBitmapDrawable( loadedBitmap);
            Drawable.ConstantState constantState = skinDrawable.snapshotConstantState();
            if (constantState != null) {
                KonyLogger logger = KonyApplication.rz();
                logger.logToNative(0, LOG_TAG, "Putting constant state into cache for url " + imgURL);
                drawableCache.put(imgURL, new WeakReference<>(constantState));
            }
            return skinDrawable;
        }
        return null;
    }

    /**
     * Reads in 1 KB chunks until the end of the stream. Any IOException returns null and discards
     * the bytes read so far, and the stream itself is not closed here.
     */
    public static byte[] readStreamBytes(InputStream inputStream2) {
        byte[] bArr = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (true) {
            try {
                int read = inputStream2.read(bArr);
                if (read != -1) {
                    byteArrayOutputStream.write(bArr, 0, read);
                } else {
                    return byteArrayOutputStream.toByteArray();
                }
            } catch (IOException unused) {
                return null;
            }
        }
    }

    /**
     * Returns a cached object, a ScaledBitmapDrawable decoded from the response, a byte[] when the
     * response looks like a GIF, or null. Results are written back to the caches so later calls
     * for the same URL avoid the network.
     */
    public static Object loadImageFromNetwork(String iamge, boolean z) {
        byte[] obj;
        if (iamge == null) {
            return null;
        }
        Object cachedDrawable = getCachedDrawable(iamge, z);
        if (cachedDrawable != null) {
            return cachedDrawable;
        }
        // When another call is already fetching this URL, this call blocks on that call's lock
        // until the fetch ends, then checks the cache again. If that check still misses, it goes
        // on to fetch by itself.
        Object obj2 = pendingRequests.get(iamge);
        if (obj2 != null) {
            KonyLogger logger = KonyApplication.rz();
            logger.logToNative(0, LOG_TAG, "Synching for " + iamge);
            synchronized (obj2) {
                cachedDrawable = getCachedDrawable(iamge, z);
                if (cachedDrawable != null) {
                    KonyLogger foundLogger = KonyApplication.rz();
                    foundLogger.logToNative(0, LOG_TAG, "cache found for the url " + iamge);
                }
            }
        }
        if (cachedDrawable == null) {
            ByteArrayInputStream byteArrayInputStream;
            // The new lock is registered and held for the whole fetch, so callers that find it in
            // pendingRequests wait until it is released.
            Object obj3 = new Object();
            synchronized (obj3) {
                pendingRequests.put(iamge, obj3);
                HttpConnection connection = new HttpConnection(iamge, true);
                KonyLogger serviceLogger = KonyApplication.rz();
                serviceLogger.logToNative(0, LOG_TAG, "Invoking service for url " + iamge);
                connection.setFollowRedirects(true);
                connection.setUseCaches(true);
                connection.setConnectTimeout(1);
                connection.setReadTimeout(1);
                connection.invoke();
                if (NetworkLibrary2.isNetworkTypeAvailable(3)) {
                    try {
                        if (connection instanceof HttpConnection) {
                            connection.afterConnect();
                        }
                    } catch (Exception ex) {
                        return null;
                    }
                }
                // Redirect codes use followRedirect and take the bytes from element 0 of its
                // result. A ResultException, or a null result, means no bytes.
                int responseCode = connection.getResponseCode();
                switch (responseCode) {
                    case 301:
                    case 302:
                    case 307:
                        Object[] result = null;
                        try {
                            result = HttpConnection.followRedirect(connection);
                        } catch (ResultException e) {
                        }
                        obj = result != null ? (byte[]) result[0] : null;
                        break;
                    // A 304 is handled like a 200, reading the body from the connection's input
                    // stream.
                    case 200:
                    case 304:
                        InputStream connectionStream = connection.getInputStream();
                        if (connectionStream != null) {
                            obj = readStreamBytes(connectionStream);
                        } else {
                            obj = null;
                        }
                        CommonUtil.Zz(connectionStream);
                        break;
                    // Any other status produces no bytes; the error stream is handed to the same
                    // helper used for the other streams.
                    default:
                        CommonUtil.Zz(connection.getErrorStream());
                        obj = null;
                        break;
                }
                if (obj != null) {
                    byteArrayInputStream = new ByteArrayInputStream(obj);
                    String guessContentTypeFromStream = null;
                    try {
                        // The content type is guessed from the first bytes. ByteArrayInputStream
                        // supports mark and reset, so the decode below still starts from byte
                        // zero.
                        guessContentTypeFromStream = URLConnection.guessContentTypeFromStream(byteArrayInputStream);
                    } catch (IOException e2) {
                    }
                    // GIF data is not decoded. The raw bytes are cached and returned, and the
                    // pending entry is removed before returning.
                    if (guessContentTypeFromStream != null && guessContentTypeFromStream.contains("gif")) {
                        cacheBytes(iamge, obj, z);
                        connection.close();
                        pendingRequests.remove(iamge);
                        CommonUtil.Zz(byteArrayInputStream);
                        return obj;
                    }
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(byteArrayInputStream);
                    try {
                        // decodeStream returns null for data it cannot decode, and then no
                        // drawable is produced.
                        Bitmap decodeStream = BitmapFactory.decodeStream(bufferedInputStream);
                        if (decodeStream != null) {
                            cachedDrawable = new ScaledBitmapDrawable(decodeStream);
                        }
                    } catch (OutOfMemoryError e) {
                        KonyApplication.rz().logToNative(0, LOG_TAG, e + EMPTY_STRING_VALUE);
                        System.gc();
                    }
                    CommonUtil.Zz(bufferedInputStream);
                    CommonUtil.Zz(byteArrayInputStream);
                }
                connection.close();
                // Only a decoded drawable is cached; a failed fetch leaves the caches unchanged.
                if (cachedDrawable != null) {
                    cacheDrawable(iamge, (ScaledBitmapDrawable) cachedDrawable, z);
                }
                // Removing the lock entry here lets a later call for the same URL start a new
                // fetch if this one produced nothing.
                pendingRequests.remove(iamge);
            }
        }
        return cachedDrawable;
    }

    public static float[] newZeroRadii() {
        return new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Rounds the scaled value by adding 0.5 and truncating. At density 1.5, 3 dp gives 4.5 + 0.5 =
     * 5 px, and -3 dp gives -4.5 + 0.5 = -4 px.
     */
    public static int dpToPx(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, displayMetrics) + 0.5f);
    }

    /**
     * Like applyFontAndText with its text flag always true: the text is always set again,
     * underlined when z is true.
     */
    public static void applyTextStyle(TextView textView, boolean z) {
        textView.setTypeface(defaultTypeface, defaultFontStyle);
        textView.setTextSize(defaultFontSize);
        textView.setTextKeepState(z ? underlineText(textView.getText().toString()) : textView.getText().toString());
    }

    /**
     * Only the soft table and the bitmap memory cache are emptied. Weak constant-state entries
     * stay until garbage collection clears them.
     */
    public static void clearCaches() {
        softDrawableCache.clear();
        if (bitmapCache != null) {
            BitmapMemoryCache bitmapMemoryCache = bitmapCache;
            bitmapMemoryCache.evictAll();
        }
    }

    public static void releaseDrawable(Drawable drawable) {
    }

    /**
     * Only an ImageCallbackHelper holding a non-null bitmap yields a drawable; every other input
     * returns null.
     */
    public static Drawable toBitmapDrawable(Object obj) {
        if (obj != null && (obj instanceof ImageCallbackHelper)) {

            Bitmap bitmap = ((ImageCallbackHelper) obj).getBitmap();
            if (bitmap != null) {
                Context appContext = KonyMain.getAppContext();

                Resources resources;

                try {
                    short nameSeed = (short) (LazyKeyHolder.getKey() ^ 0x7f67);
                    int[] nameChars = new int[23];
                    StringCursor nameIterator = new StringCursor("");
                    int nameLength = 0;
                    while (nameIterator.hasNext()) {
                        int codePoint = nameIterator.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        nameChars[nameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (nameSeed + nameLength));
                        nameLength++;
                    }
                    Class<?> cls = Class.forName(new String(nameChars, 0, nameLength));
                    Class<?>[] clsArr = new Class[0];
                    Object[] objArr = new Object[0];
                    Method method = cls.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5091)), clsArr);
                    Object invoke;
                    try {
                        method.setAccessible(true);
                        invoke = method.invoke(appContext, objArr);
                    } catch (InvocationTargetException je) {

                        throw je.getCause();
                    }
                    resources = (Resources) invoke;
                } catch (Throwable th) {

                    throw rethrow(th);
                }
                // Wrapping the bitmap with the app Resources lets the drawable take the display
                // density into account.
                return new BitmapDrawable(resources, bitmap);
            }
        }
        return null;
    }

    /**
     * Takes dp and stores pixels, like the padding setters and setMarginTop and setMarginBottom.
     */
    public void setMarginLeft(int dp) {
        this.marginLeft = dpToPx(dp);
    }

    public int getShadowOffsetX() {
        return this.shadowOffsetX;
    }

    public void setMarginTop(int dp) {
        this.marginTop = dpToPx(dp);
    }

    public void setImageSource(String imageSourse) {
        this.imageSource = imageSourse;
    }

    public int getMarginBottom() {
        return this.marginBottom;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = dpToPx(paddingRight);
    }

    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public String getImageSource() {
        return this.imageSource;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = dpToPx(paddingTop);
    }

    public int getDashLength() {
        return this.dashLength;
    }

    public boolean isStretchEnabled() {
        return this.stretchEnabled;
    }

    /**
     * Returns the text unchanged unless underlining is on for this style.
     */
    public CharSequence getDecoratedText(String textValue) {
        return this.underlineEnabled ? underlineText(textValue) : textValue;
    }

    /**
     * A Double sets one uniform radius; a JSONObject sets per-corner radii. Any other type leaves
     * the radius settings unchanged.
     */
    public void setRadius(Object kdef) {
        if (kdef instanceof Double) {
            this.usesUniformRadius = true;
            // The value is truncated to whole dp, then converted, so 8.9 becomes 8 dp, or 16 px at
            // density 2. It reaches backgroundInset through applyBorderStyle, so it is kept only
            // for custom or none, the initial style.
            applyBorderStyle(this.borderStyle, dpToPx(((Double) kdef).intValue()));
            return;
        }
        if (kdef instanceof JSONObject) {
            this.usesUniformRadius = false;
            this.perCornerRadii = parseRadii((JSONObject) kdef);
        }
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public void applyShadow(TextView textView) {
        if (this.shadow != null) {
            this.shadow.applyShadow(textView);
        }
    }

    public int getFontStyle() {
        return this.fontStyle;
    }

    /**
     * Does nothing unless the resource flag read at class initialization is set. When it is,
     * anti-aliasing is turned on and the subpixel flag is added to the existing paint flags.
     */
    protected void applyAntiAlias(TextView textView) {
        if (antiAliasEnabled) {
            textView.getPaint().setAntiAlias(true);
            textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

    public int getPaddingLeft() {
        return this.paddingLeft;
    }

    /**
     * Applies typeface, size, underline, shadow and anti-alias, but leaves the text color alone;
     * applyTextAppearance is the method that sets color.
     */
    public void applyStyle(TextView textView) {
        textView.setTypeface(this.typeface, this.fontStyle);
        textView.setTextSize(this.fontSize);
        applyTextDecoration(textView);
        applyShadow(textView);
        applyAntiAlias(textView);
    }

    public int getMarginRight() {
        return this.marginRight;
    }

    /**
     * Stores the value as given, without dp conversion, unlike setMarginLeft, setMarginTop and
     * setMarginBottom.
     */
    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public float getFontSize() {
        return this.fontSize;
    }

    /**
     * Stored as given, without dp conversion; setShadow builds the shadow from its own arguments,
     * not from this field.
     */
    public void setShadowOffsetY(int offsetY) {
        this.shadowOffsetY = offsetY;
    }

    public int getSecondaryGradientAngle() {
        return this.secondaryGradientAngle;
    }

    public boolean isUnderlineEnabled() {
        return this.underlineEnabled;
    }

    public String getGradientType() {
        return this.gradientType;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = dpToPx(paddingBottom);
    }

    public int getGradientEndColor() {
        return this.gradientEndColor;
    }

    public boolean isStrokeEnabled() {
        return this.strokeEnabled;
    }

    public String getTextValue() {
        return this.textValue;
    }

    /**
     * The color is passed to TextShadow before the blur, the reverse of this method's parameter
     * order.
     */
    public void setShadow(int offsetX, int offsetY, int blur, int color) {
        this.shadow = new TextShadow(this, offsetX, offsetY, color, blur);
    }

    public int getTextColor() {
        return this.textColor;
    }

    /**
     * Matching ignores case, and the stored value is always the lowercase constant. Unknown
     * strings and non-string values leave the current style unchanged.
     */
    public void setBorderDashStyle(Object dashStyle) {
        String borderDashStyleString;
        if (dashStyle instanceof String) {
            if (((String) dashStyle).equalsIgnoreCase(SOLID_STYLE)) {
                borderDashStyleString = SOLID_STYLE;
            } else if (((String) dashStyle).equalsIgnoreCase(DASHED_STYLE)) {
                borderDashStyleString = DASHED_STYLE;
            } else {
                return;
            }
            this.borderDashStyle = borderDashStyleString;
        }
    }

    public int getMarginLeft() {
        return this.marginLeft;
    }

    /**
     * The value is stored trimmed, so "  Hi " becomes "Hi"; a null argument throws.
     */
    public void setTextValue(Object textValue) {
        this.textValue = textValue.toString().trim();
    }

    public int getPaddingTop() {
        return this.paddingTop;
    }

    public void setShadowOffsetX(int offsetX) {
        this.shadowOffsetX = offsetX;
    }

    /**
     * The first argument is stored in gradientName; gradientType is set only by setGradientType.
     */
    public void setGradient(String gradientType, int angle, int[] colors, float[] stops) {
        this.gradientName = gradientType;
        this.gradientAngle = angle;
        this.gradientColors = colors;
        this.gradientStops = stops;
    }

    /**
     * A hidden style returns null. An image source takes priority over every color setting.
     * Otherwise the gradient type and background pattern choose a two-color, multi-step or
     * solid-fill PaddedDrawable.
     */
    public Drawable getBackgroundDrawable() {
        Drawable drawable;

        if (this.hidden) {
            return null;
        }
        if (this.imageSource != null) {
            drawable = resolveImage(this.imageSource);
            if (drawable != null) {
                // mutate gives this drawable its own state, so changes made to it later do not
                // reach other drawables created from the same cached state.
                drawable.mutate();
            }
            return drawable;
        }
        // For the two-step type, a background pattern not handled below raises a LuaError instead
        // of falling back to a solid fill.
        if (Objects.equals(this.gradientType, TWO_STEP_TYPE)) {
            if (Objects.equals(this.backgroundPattern, EMPTY_BACKGROUND_PATTERN)) {
                drawable = new PaddedDrawable( 180, new int[]{this.gradientStartColor, this.gradientEndColor}, null);
            } else if (Objects.equals(this.backgroundPattern, EMPTY_BACKGROUND_PATTERN)) {
                drawable = new PaddedDrawable( this.gradientStartColor, this.gradientEndColor);
            } else {
                throw new LuaError("Improper BackgroundPattern is set. Current Value = " + this.backgroundPattern, 100);
            }
        } else if (Objects.equals(this.gradientType, MULTI_STEP_GRADIENT_TYPE) && Objects.equals(this.backgroundPattern, LINEAR_PATTERN)) {
            drawable = new PaddedDrawable( this.gradientAngle, this.gradientColors, this.gradientStops);
        } else {
            drawable = new PaddedDrawable( this.fillColor);
        }
        if (this.usesUniformRadius) {
            ((PaddedDrawable) drawable).setUniformRadius(this.backgroundInset);
        } else {
            ((PaddedDrawable) drawable).setCornerRadii(this.perCornerRadii);
        }
        if (outline != null) {
            ((PaddedDrawable) drawable).setScaledOffset(outline);
        }
        return drawable;
    }

    /**
     * Setting a stroke color also turns the stroke flag on.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeEnabled = true;
        this.strokeColor = strokeColor;
    }

    public int getBackgroundInset() {
        return this.backgroundInset;
    }

    /**
     * Interning the style keeps it a canonical string instance. It is applied at once with the
     * current stored radius, so custom or none keeps that radius and plain zeroes it.
     */
    public void setBorderStyle(String borderStyle) {
        this.borderStyle = borderStyle.intern();
        applyBorderStyle(this.borderStyle, this.backgroundInset);
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    /**
     * Non-null colors make the border builders draw a gradient stroke; setDashLength sets them
     * back to null.
     */
    public void setSecondaryGradient(String secondaryGradientType, int secondaryGradientAngle, int[] secondaryGradientColors, float[] secondaryGradientStops) {
        this.secondaryGradientType = secondaryGradientType;
        this.secondaryGradientAngle = secondaryGradientAngle;
        this.secondaryGradientColors = secondaryGradientColors;
        this.secondaryGradientStops = secondaryGradientStops;
    }

    /**
     * Returns null when hidden or when cornerRadius is not positive. Otherwise it builds a
     * PaddedDrawable that carries only the border stroke, shaped by the same radius settings as
     * the background.
     */
    public Drawable getBorderDrawable() {
        if (this.hidden) {
            return null;
        }
        if (this.cornerRadius > 0) {
            PaddedDrawable drawable = new PaddedDrawable( 0);
            if (this.usesUniformRadius) {
                drawable.setUniformRadius(this.backgroundInset);
            } else {
                drawable.setCornerRadii(this.perCornerRadii);
            }
            if (this.stretchEnabled) {
                drawable.enableStretch();
            }
            // With secondary gradient colors present, the stroke uses them and dashLength is
            // ignored.
            if (this.secondaryGradientColors == null) {
                drawable.setStroke(this.cornerRadius, this.dashLength);
            } else {
                drawable.setGradientStroke(this.cornerRadius, this.secondaryGradientAngle, this.secondaryGradientColors, this.secondaryGradientStops);
            }
            if (outline != null) {
                drawable.setScaledOffset(outline);
            }
            return drawable;
        }

        return null;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = dpToPx(paddingLeft);
    }

    public int getGradientStartColor() {
        return this.gradientStartColor;
    }

    public void setUnderlineEnabled(boolean underlineEnabled) {
        this.underlineEnabled = underlineEnabled;
    }

    /**
     * Builds one drawable that holds both the fill and the border, unlike the separate background
     * and border getters. It uses the same fill rules as getBackgroundDrawable, then adds stretch,
     * the stroke when cornerRadius is positive, the dash style and the outline.
     */
    public Drawable getCombinedDrawable() {
        Drawable drawable;

        if (this.hidden) {
            return null;
        }
        if (imageSource != null) {
            drawable = resolveImage(imageSource);
            return drawable != null ? drawable.mutate() : drawable;
        }
        if (Objects.equals(gradientType, TWO_STEP_TYPE)) {
            if (Objects.equals(backgroundPattern, EMPTY_BACKGROUND_PATTERN)) {
                drawable = new PaddedDrawable( 180, new int[]{gradientStartColor, gradientEndColor}, null);
            } else if (Objects.equals(backgroundPattern, EMPTY_BACKGROUND_PATTERN)) {
                drawable = new PaddedDrawable( gradientStartColor, gradientEndColor);
            } else {
                throw new LuaError("Improper BackgroundPattern is set. Current Value = " + backgroundPattern, 100);
            }
        } else if (Objects.equals(gradientType, MULTI_STEP_GRADIENT_TYPE) &&
                Objects.equals(backgroundPattern, LINEAR_PATTERN)) {
            drawable = new PaddedDrawable( gradientAngle, gradientColors, gradientStops);
        } else {
            drawable = new PaddedDrawable( fillColor);
        }
        if (usesUniformRadius) {
            ((PaddedDrawable) drawable).setUniformRadius(backgroundInset);
        } else {
            ((PaddedDrawable) drawable).setCornerRadii(perCornerRadii);
        }
        if (stretchEnabled) {
            ((PaddedDrawable) drawable).enableStretch();
        }
        if (cornerRadius > 0) {
            if (secondaryGradientColors == null) {
                ((PaddedDrawable) drawable).setStroke(cornerRadius, dashLength);
            } else {
                ((PaddedDrawable) drawable).setGradientStroke(cornerRadius, secondaryGradientAngle, secondaryGradientColors, secondaryGradientStops);
            }
        }
        ((PaddedDrawable) drawable).setDashStyle(borderDashStyle, dashPattern);
        if (outline != null) {
            ((PaddedDrawable) drawable).setScaledOffset(outline);
        }
        return drawable;
    }

    /**
     * A null array, or one with fewer than two colors, changes nothing, and colors after the first
     * two are ignored. Otherwise the first two colors are taken only when the type equals
     * EMPTY_BACKGROUND_PATTERN.
     */
    public void setGradientColorPair(int[] gradientColors, String gradientEType) {
        if (gradientColors == null || gradientColors.length < 2) {
        } else if (Objects.equals(gradientEType, EMPTY_BACKGROUND_PATTERN)) {
            gradientStartColor = gradientColors[0];
            gradientEndColor = gradientColors[1];
        } else if (Objects.equals(gradientEType, EMPTY_BACKGROUND_PATTERN)) {
            gradientStartColor = gradientColors[0];
            gradientEndColor = gradientColors[1];
        }
    }

    /**
     * Applies the enabled flag only when no image source is set, because only then is the result
     * from getCombinedDrawable a PaddedDrawable.
     */
    public Drawable getDrawableForState(boolean enabled) {
        if (hidden) {
            return null;
        }
        Drawable drawable = getCombinedDrawable();
        if (imageSource == null) {
            ((PaddedDrawable) drawable).setPadded(enabled);
        }
        return drawable;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Only a JSONArray with at least two entries replaces the pattern. Each entry is turned into a
     * Double and truncated, so [4.7, 2] becomes {4, 2}. Any null or failing entry sets the pattern
     * back to the one-dp default. Any other input leaves the pattern unchanged.
     */
    public void setDashPattern(Object dashPattern) {
        if (dashPattern instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) dashPattern;
            int length = jsonArray.length();
            if (length >= 2) {
                this.dashPattern = new float[length];
                int i = 0;
                while (i < length) {
                    try {
                        Object coerceValue = CommonUtil.Yz(jsonArray.get(i), 1);
                        if (coerceValue != null) {
                            this.dashPattern[i] = ((Double) coerceValue).intValue();
                            i++;
                            continue;
                        }
                    } catch (Exception ex) {

                    }
                    this.dashPattern = this.defaultDashPattern;
                    return;
                }
            }
        }
    }

    public int getShadowOffsetY() {
        return shadowOffsetY;
    }

    /**
     * Stored in pixels; any positive value turns on the stroke in the border builders.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = dpToPx(cornerRadius);
    }

    /**
     * The text is set again as a plain String or, when underlining is on, as a fully underlined
     * span; setTextKeepState keeps the cursor position.
     */
    public void applyTextDecoration(TextView textView) {
        String charSequence = textView.getText().toString();
        textView.setTextKeepState(this.underlineEnabled ? underlineText(charSequence) : charSequence);
    }

    public int getPaddingBottom() {
        return this.paddingBottom;
    }

    public int[] getSecondaryGradientColors() {
        return this.secondaryGradientColors;
    }

    /**
     * The argument is a percentage of the default font size, so 150 with a default of 14 gives 21.
     */
    public void setFontSizePercent(float fontSize) {
        this.fontSize = (fontSize * defaultFontSize) / 100.0f;
    }

    /**
     * Replaces any earlier outline; the object also holds a reference back to this style.
     */
    public void setOutline(int inset, int borderColor, int borderWidth, int radius) {
        this.outline = new ScaledOffset(this, inset, borderColor, borderWidth, radius);
    }


    public int getBackgroundInsetValue() {
        return this.backgroundInset;
    }

    /**
     * Keeps only an alpha value, so the RGB part is 0. For example, 50 gives 50 × 255 / 100 = 127,
     * stored in the top byte.
     */
    public void setShadowOpacity(int opacity) {
        this.shadowColor = ((opacity * 255) / 100) << 24;
    }

    public int getShadowBlur() {
        return this.shadowBlur;
    }

    /**
     * Same as applyStyle, except that the underline step runs only when applyText is true.
     */
    public void applyStyleOptionalText(TextView textView, boolean applyText) {
        textView.setTypeface(typeface, fontStyle);
        textView.setTextSize(fontSize);
        if (applyText) {
            applyTextDecoration(textView);
        }
        applyShadow(textView);
        applyAntiAlias(textView);
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setGradientStartColor(int gradientStartColor) {
        this.gradientStartColor = gradientStartColor;
    }

    /**
     * Choosing a blend mode also turns the stroke flag on; getBlendMode converts the stored index.
     */
    public void setBlendModeIndex(int blendModeIndex) {
        this.strokeEnabled = true;
        this.blendModeIndex = blendModeIndex;
    }

    public int getCornerRadius() {
        return this.cornerRadius;
    }

    /**
     * Takes dp and stores pixels, unlike the shadow offset setters.
     */
    public void setShadowBlur(int shadowBlur) {
        this.shadowBlur = dpToPx(shadowBlur);
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = dpToPx(marginBottom);
    }

    public int getMarginTop() {
        return this.marginTop;
    }

    /**
     * Turns the long names into short internal ones: single to one, twoStep to two, multiStep to
     * ms_gradient. Any other value, including null, is stored unchanged.
     */
    public void setGradientType(String gradientType) {
        if (Objects.equals(gradientType, "single")) {
            gradientType = ONE_TYPE;
        } else if (Objects.equals(gradientType, "twoStep")) {
            gradientType = TWO_STEP_TYPE;
        } else if (Objects.equals(gradientType, "multiStep")) {
            gradientType = MULTI_STEP_GRADIENT_TYPE;
        }
        this.gradientType = gradientType;
    }

    public PorterDuff.Mode getBlendMode() {
        return ColorParser.toBlendMode(blendModeIndex);
    }

    /**
     * Setting a dash length also clears the secondary gradient colors, so the border goes back to
     * a plain stroke. Calling setSecondaryGradient afterwards turns the gradient stroke on again.
     */
    public void setDashLength(int dashLength) {
        this.dashLength = dashLength;
        this.secondaryGradientColors = null;
    }

    public float[] getGradientColorStops() {
        return this.gradientStops;
    }

    /**
     * There is no matching method to make the style visible again.
     */
    public void hide() {
        this.hidden = true;
    }

    public float[] getSecondaryGradientStops() {
        return this.secondaryGradientStops;
    }

    /**
     * Returns an angled factory for a multi-step linear gradient and a solid factory for the one
     * type; every other combination returns null.
     */
    public GradientShaderFactory buildGradientFactory() {
        if (Objects.equals(this.gradientType, MULTI_STEP_GRADIENT_TYPE) && Objects.equals(this.backgroundPattern, LINEAR_PATTERN)) {
            return GradientShaderFactory.angled(this.gradientAngle, this.gradientColors, this.gradientStops);
        } else if (Objects.equals(this.gradientType, ONE_TYPE)) {
            return GradientShaderFactory.solid(this.fillColor);
        } else {
            return null;
        }
    }

    public int[] getGradientColors() {
        return this.gradientColors;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setBackgroundPattern(String backgroundPattern) {
        this.backgroundPattern = backgroundPattern;
    }

    public int getShadowColor() {
        return this.shadowColor;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
    
    public int getDashSpacing() {
        return dashSpacing;
    }
    
    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setDashSpacing(int dashSpacing) {
        this.dashSpacing = dashSpacing;
    }

    public boolean isImageUrl() {
        return this.imageSource != null && (this.imageSource.startsWith("http://") || this.imageSource.startsWith("https://"));
    }

    public String getBackgroundPattern() {
        return this.backgroundPattern;
    }

    /**
     * Sets color together with font, underline and anti-alias, but leaves the shadow alone.
     */
    public void applyTextAppearance(TextView view) {
        view.setTypeface(typeface, fontStyle);
        view.setTextSize(fontSize);
        view.setTextColor(textColor);
        applyTextDecoration(view);
        applyAntiAlias(view);
    }

    public int getGradientAngle() {
        return gradientAngle;
    }

    public void setGradientEndColor(int gradientEndColor) {
        this.gradientEndColor = gradientEndColor;
    }


    /**
     * The unchecked cast lets any throwable, checked or not, leave a method that declares none.
     * The RuntimeException return type lets callers write throw rethrow(t), although the method
     * itself always throws and never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }


}
