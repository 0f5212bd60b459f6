/*
 * Hosts one form screen as a RelativeLayout that stacks a background view, a title bar or toolbar,
 * a header strip, the content holder, a bottom strip and a progress spinner, and can place a
 * widget in a navigation drawer. The constructor builds the fixed chrome. setFormMode creates and
 * attaches the content holder, and most content calls need it to have run first. refreshForm later
 * pushes padding, background, title and drawer toggle state out to the views and the activity. A
 * touch is first checked against an optional clip rectangle, then goes to the children, then to
 * every registered gesture and scale detector. The drawer type is a static field, so every
 * instance shares it.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.PaintDrawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaError;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * Acts as its own context-menu and menu-item click listener and implements FormHost, whose asView
 * returns this layout itself.
 */
public class FormLayout extends RelativeLayout implements View.OnCreateContextMenuListener,
        MenuItem.OnMenuItemClickListener, FormHost {
    private String formName;
    private DeferredAction formListener;
    /**
     * Vertical strip for views added through addToHeader, or routed to the header by addChildView.
     * It has view id 3, which setHeaderAboveTop uses as the BELOW anchor for the content area.
     */
    LinearLayout headerLayout;
    /**
     * Vertical strip aligned to the parent bottom, with view id DRAWER_ID_BOTTOM. It starts GONE
     * and becomes VISIBLE when a child is added to it.
     */
    LinearLayout bottomLayout;
    private LuaWidget luaWidget;
    private ResultCallback5 actionListener;
    private String drawerAlign;
    private DrawerListener drawerListener;
    public boolean enabled;
    /**
     * Combined drawable from the current skin. releaseResources and refreshForm paint it on
     * backgroundView, and clearForm releases it.
     */
    private Drawable background;
    /**
     * The single gesture exclusion rectangle last computed in onLayout.
     */
    private Rect insetRect;
    private Drawable titleBackground;
    /**
     * Filled from a four-element array in left, top, right, bottom order. In this class it is only
     * read back through getPaddingRect.
     */
    private Rect paddingRect = new Rect(0, 0, 0, 0);
    /**
     * Padding the content holder's parent container had when setFormMode created it. updatePadding
     * adds the skin corner radius to these base values each time.
     */
    private Rect contentPadding = new Rect(0, 0, 0, 0);
    public int formType = 1;
    /**
     * Menu entries that onMenuItemClick matches by title. refreshForm passes the same vector to
     * KonyMain.Zb.
     */
    private Vector<MenuItemData> menuItems = new Vector<>();
    private static final String TAG = "KonyForm";
    /**
     * Static, so setDrawerType on one form changes it for every form. It is -1 until set, then 0,
     * 1 or 2 for temporary, persistent or permanent; initDrawer and refreshForm branch on it.
     */
    private static byte drawerType = -1;
    private ReadyCheck formEventListener;
    private FormHeightListener heightListener;
    private SkinStyle skin;
    private Context context = null;
    private StatusCallback statusCallback;
    private StateStore scrollListener;
    private LayoutHost contentHolder;
    private ScrollCallback scrollCallback;
    private FrameLayout.LayoutParams contentLayoutParams;
    /**
     * Count of views added through addToBottom. addChildViewAt subtracts it from the bottom
     * strip's child count when it clamps an insert position.
     */
    private int bottomCount = 0;
    /**
     * Count of views added through addToHeader. addChildViewAt adds it to a requested header
     * index.
     */
    private int headerCount = 0;
    private PaintDrawable progressBackground = null;
    private ResultCallback6 menuClickListener = null;
    public ProgressBar progressBar;
    public static SkinStyle sharedFormStyle;
    public static SkinStyle sharedActionBarStyle;
    /**
     * 0 means the content container sits inside its parent container. A value from 5 to 10 means
     * setVisibilityState has moved the container directly into this layout.
     */
    public int visibilityState = 0;
    private int orientation;
    /**
     * Integer.MIN_VALUE marks that setActivityInfoOrientation has not stored a value, so
     * getOrientationValue returns the form's own code.
     */
    private int activityInfoOrientation = Integer.MIN_VALUE;
    private String orientationName;
    private boolean swipeEnabled = true;
    /**
     * Created in setFormMode. The content's parent container, a PullToRefreshView wrapper, or the
     * unwrapped container share it, and it receives the rules from setHeaderAboveTop and
     * setFooterBelowBottom. It is null before setFormMode.
     */
    private RelativeLayout.LayoutParams centerLayoutParams = null;
    public int windowFlags = 0;
    private int drawerWidth;
    private boolean headerVisible;
    private String drawerWidthText = null;
    private View backgroundView;
    private String titleText;
    private SkinStyle titleSkin;
    private TextView titleView;
    private LinearLayout titleLayout;
    /**
     * Only stored and returned here; nothing in this class lays out with it.
     */
    private int actionBarHeight = 16;
    private String pendingTitle;
    private String accessibilityHint = null;

    private int progressColor = 0;
    private boolean progressColorSet = false;
    /**
     * Passed to the content holder as its position. Mode 0 turns on the container swaps in
     * setVisibilityState and sends setTouchMode to setVisibleFlag. Modes 1 and 3 let
     * setScrollLayout keep its callback.
     */
    private int formMode = 0;
    public boolean headerAboveTop = false;
    public boolean footerBelowBottom = false;
    private boolean drawerOpenable = false;
    private CallbackDispatcher backListener;
    private DrawerLayout drawerLayout = null;
    private DrawerLayout.LayoutParams drawerLayoutParams;
    private Toolbar toolbar;
    /**
     * Becomes true once setHeaderBackground runs. From then on, title skin backgrounds no longer
     * replace the title layout background.
     */
    private boolean titleBackgroundSet;

    /**
     * Created only on wear devices. Whenever it exists it decides onInterceptTouchEvent, but
     * dispatchTouchEvent feeds it only while wearGestureEnabled is true.
     */
    GestureDetector wearGestureDetector = null;
    private boolean wearGestureEnabled = false;
    private boolean scrollVertical = false;

    public static final int LOCK_CLOSED = 2;
    public static final int MODE_TEMPORARY = 0;
    public static final int DRAWER_SIDE_LEFT_ID = 4;
    public static final int DRAWER_LOCK_MODE_CLOSED = 2;
    public static final int DRAWER_TYPE_PERSISTENT = 1;
    public static final int ANIM_TYPE_TEN_ALT = 10;
    public static final int ANIM_TYPE_SEVEN_ALT = 7;
    public static final int SHOW_MODE_ONE = 1;
    public static final int LOCK_CLOSED_ALT = 2;
    public static final int SHOW_MODE_THREE = 3;
    public static final int ANIM_TYPE_EIGHT_ALT = 8;
    public static final int SHOW_MODE_THREE_ALT = 3;
    public static final int ANIM_TYPE_TEN = 10;
    public static final int ANIM_TYPE_SIX = 6;
    public static final int ANIM_TYPE_SEVEN = 7;
    public static final int SHOW_MODE_FIVE = 5;
    public static final int DRAWER_ID_CONTENT = 4;
    public static final int ANIM_TYPE_EIGHT = 8;
    /**
     * Used as bottomLayout's view id and as the ABOVE anchor in setFooterBelowBottom. The header
     * strip uses the literal id 3 for the same role.
     */
    public static final int DRAWER_ID_BOTTOM = 4;
    public static final int DRAWER_ID_TOP = 4;
    public static final int ANIM_TYPE_NINE = 9;
    public static final int ANIM_TYPE_NINE_ALT = 9;
    public static final int ANIM_TYPE_SIXTEEN = 16;
    public static final int SHOW_MODE_THREE_EXTRA = 3;
    public static final int SHOW_MODE_THREE_LAST = 3;
    public static final int SHOW_MODE_ONE_ALT = 1;
    public static final int SHOW_MODE_ONE_EXTRA = 1;
    public static final int SHOW_MODE_SIX = 6;
    public static final int SHOW_MODE_FIVE_ALT = 5;
    public static final int SHOW_MODE_ZERO = 0;
    public static final int SHOW_MODE_ZERO_ALT = 0;
    public static final int DEFAULT_ANIMATION_DURATION = 800;
    public static final int SHORT_ANIMATION_DURATION = 400;
    public static final int FLAG_256 = 256;
    public static final int FLAG_32 = 32;
    /**
     * These three view ids are resolved by name through KonyMain.dz once, when the class is
     * initialized. They anchor the header, toolbar and progress bar rules.
     */
    public static final int TITLE_LAYOUT_ID = KonyMain.dz("TITLE_LAYOUT");
    public static final int SCROLL_LAYOUT_ID = KonyMain.dz("SCROLL_LAYOUT");
    public static final int ACTIONBAR_LAYOUT_ID = KonyMain.dz("ACTIONBAR_LAYOUT");
    static int DRAWER_SIDE_LEFT = 0;
    static int DRAWER_SIDE_RIGHT = 1;
    static int DRAWER_STATE_IDLE = 2;
    static int Context_Lock = 3;
    /**
     * onLayout recomputes the gesture exclusion rect when fitSystemInsets differs from
     * lastFitInsets, the value used for the previous rect.
     */
    private boolean lastFitInsets = true;
    private boolean fitSystemInsets = true;
    private List<Rect> exclusionRects = new ArrayList<>();
    private GestureDetector gestureDetector = null;
    /**
     * Gesture detectors grouped by view id. Each inner array uses its own increasing key, so one
     * view can register several detectors and each can be removed separately.
     */
    private SparseArray<SparseArray<GestureDetector>> gestureDetectors = new SparseArray<>();
    private SparseArray<SparseArray<ScaleGestureDetector>> scaleGestureDetectors = new SparseArray<>();
    /**
     * Set through setOverlay. While non-null, a touch outside this rectangle in scrolled
     * coordinates is consumed in dispatchTouchEvent before any child or detector sees it.
     */
    private Rect clipRect = null;
    private View overlayView = null;
    /**
     * Null means the holder's own clip setting is left alone. The value is applied only when
     * setFormMode creates the content holder, so setting it afterwards has no effect on the
     * existing holder.
     */
    private Boolean clipChildrenSetting = null;
    private boolean actionBarEnabled = true;
    /**
     * Set by onMeasure and requestContentLayout, and cleared by the next onLayout, so it is true
     * while a layout pass is pending.
     */
    public boolean needsLayout = false;
    private ProgressListener3 touchListener;
    private FlagListener2 accessibilityListener;
    private TouchListener dispatchTouchListener;

    /**
     * Fits system windows unless WidgetController disables that globally, then builds the fixed
     * chrome. On wear devices it also creates a swipe detector bound to this form.
     */
    public FormLayout(Context context) {
        super(context);
        this.context = context;
        if (!WidgetController.fitsSystemWindowsDisabled) {
            this.setFitsSystemWindows(true);
        }

        this.initLayout();
        if (KonyApplication.isWearDevice) {
            this.wearGestureDetector = new GestureDetector(new SwipeGestureListener2(this));
        }

    }

    private String getPendingTitle() {
        return this.pendingTitle;
    }

    protected void setPendingTitle(String pendingTitle) {
        this.pendingTitle = pendingTitle;
    }

    /**
     * Walks the subtree depth first and sets the focus lock on each KonyEditText it finds.
     * setOverlay locks the fields of a new overlay and unlocks those of the previous one. A null
     * parent is a no-op.
     */
    private void setFocusLockRecursive(ViewGroup parent, boolean lock) {
        if (parent == null) {
            return;
        }

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                setFocusLockRecursive((ViewGroup) child, lock);
            } else if (child instanceof KonyEditText) {
                ((KonyEditText) child).setFocusLock(lock);
            }
        }
    }

    /**
     * Forwards to the content holder and does nothing before setFormMode has created it. Most of
     * the simple forwarders below follow the same null-guard pattern.
     */
    public void setEditable(boolean editable) {
        if (this.contentHolder != null) {
            this.contentHolder.setEditable(editable);
        }
    }

    /**
     * Child order sets the drawing order: backgroundView first, then titleLayout, then the toolbar
     * if there is one, so content and the progress bar added later by setFormMode draw above them.
     * -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 17 is CENTER.
     */
    private void initLayout() {
        this.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.titleLayout = new LinearLayout(this.context);
        this.titleLayout.setBackgroundColor(Color.GRAY);
        this.titleLayout.setGravity(17);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        this.titleLayout.setLayoutParams(layoutParams);
        this.titleLayout.setId(TITLE_LAYOUT_ID);
        this.titleView = new TextView(this.context);
        // Hidden until setTitleText receives non-null text while the action bar is off.
        this.titleView.setVisibility(View.GONE);
        this.titleView.setGravity(17);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams1.topMargin = SkinStyle.dpToPx(5);
        layoutParams1.bottomMargin = SkinStyle.dpToPx(5);
        layoutParams1.weight = 1;
        this.titleView.setLayoutParams(layoutParams1);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        this.titleLayout.addView(this.titleView);
        this.progressBar = new ProgressBar(this.context);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        // Centers the spinner in this layout, on top of the content area.
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, SCROLL_LAYOUT_ID);
        // Grey backdrop with alpha 128 out of 255 and rounded corners, drawn behind the spinner.
        this.progressBackground = new PaintDrawable(Color.argb(128, 192, 192, 192));
        this.progressBackground.setCornerRadius(6);
        this.progressBar.setBackgroundDrawable(this.progressBackground);
        this.progressBar.setIndeterminate(true);
        this.progressBar.setMinimumWidth(SkinStyle.dpToPx(8));
        this.progressBar.setMinimumHeight(SkinStyle.dpToPx(8));
        // Hidden until setProgressVisible(true).
        this.progressBar.setVisibility(View.GONE);
        this.progressBar.setLayoutParams(layoutParams2);

        // Built here but not added to this layout; showHeader(false) adds it together with
        // headerLayout.
        bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setId(DRAWER_ID_BOTTOM);
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayout.setVisibility(View.GONE);
        this.backgroundView = new View(this.context);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams4.addRule(ALIGN_PARENT_TOP);
        // Added first so it sits behind all other children and carries the form background, which
        // refreshForm may inset below the title.
        this.addView(this.backgroundView);
        this.addView(this.titleLayout);
        headerLayout = new LinearLayout(context);
        headerLayout.setId(3);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);

        // The header goes below the toolbar when the action bar is in use, otherwise below the
        // title layout.
        if (ActionBarHelper.isEnabled() && isActionBarEnabled()) {
            // Reuses the activity's toolbar from Uz(). A view can have only one parent, so it is
            // detached from any earlier form before it is added here.
            toolbar = KonyMain.getActContext().Uz();
            if (toolbar != null) {
                toolbar.setId(ACTIONBAR_LAYOUT_ID);
                if (toolbar.getParent() != null) {
                    ((ViewGroup) toolbar.getParent()).removeView(toolbar);
                }
                RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(-1,
                        ActionBarHelper.getActionBarHeight());
                toolbarParams.addRule(RelativeLayout.BELOW, TITLE_LAYOUT_ID);
                toolbar.setLayoutParams(toolbarParams);
                this.addView(toolbar);
            }
            lp.addRule(RelativeLayout.BELOW, ACTIONBAR_LAYOUT_ID);
        } else {
            lp.addRule(RelativeLayout.BELOW, TITLE_LAYOUT_ID);
        }
        headerLayout.setLayoutParams(lp);

        // With the action bar in use the title is shown there, so the title layout is hidden, and
        // up navigation and the action bar background are reset for this form.
        if (ActionBarHelper.isEnabled()) {
            setTitleVisibility(false);
            ActionBarHelper.setHomeAsUpEnabled(false);
            ActionBarHelper.setBackground(null);
        }
    }

    /**
     * Permanent type 2 gets a NonInterceptingDrawerLayout; any other value, including the unset
     * -1, gets a DrawerContainer. Both receive this form. The params are replaced with full-size
     * ones, so a gravity or width set earlier through setDrawerAlign or setDrawerWidth is
     * discarded.
     */
    protected void initDrawer() {
        ActionBarHelper.setHomeAsUpEnabled(true);
        if (drawerType != 2) {
            drawerLayout = new DrawerContainer(this, KonyMain.getActContext());
        } else {
            drawerLayout = new NonInterceptingDrawerLayout(this, KonyMain.getActContext());
        }
        drawerLayoutParams = new DrawerLayout.LayoutParams(-1, -1);
    }

    /**
     * Lets setDrawerAlign create params when no drawer has been initialized yet.
     */
    private void createDrawerLayoutParams() {
        drawerLayoutParams = new DrawerLayout.LayoutParams(-1, -1);
    }

    /**
     * Static accessor for code that holds a form reference. The same pattern repeats below for
     * drawer align, form name, pending title, drawer type and drawer layout.
     */
    static boolean isWearGestureEnabled(FormLayout formLayout) {
        return formLayout.wearGestureEnabled;
    }

    static String getDrawerAlignOf(FormLayout formLayout) {
        return formLayout.drawerAlign;
    }

    private String getDrawerAlign() {
        return drawerAlign;
    }

    static String getFormNameOf(FormLayout formLayout) {
        return formLayout.getFormName();
    }

    private String getFormName() {
        return formName;
    }

    static String getPendingTitleOf(FormLayout formLayout) {
        return formLayout.getPendingTitle();
    }

    static byte getDrawerTypeValue() {
        return drawerType;
    }

    private byte getDrawerType() {
        return drawerType;
    }

    /**
     * Logs the removal and detaches the view from its current parent. Without this, adding a view
     * that still has a parent throws IllegalStateException.
     */
    private void removeFromParent(View argView) {
        ViewGroup group = (ViewGroup) argView.getParent();
        if (group != null) {
            KonyApplication.rz().Wcz(0, "KonyForm",
                    "The child being added already has a parent so removing it");
            group.removeView(argView);
        }
    }

    /**
     * Looks up an animation resource by name at runtime. A class name and a no-argument method
     * name are built from code arrays, resolved with reflection and invoked on the form's context;
     * the result is cast to Resources. A second lookup of the same kind yields the String passed
     * as the package to getIdentifier, and a four-character resource type is built the same way.
     * getIdentifier returns 0 when nothing matches, so the method returns null.
     */
    private Animation loadAnimationByName(String aName) {
        try {
            Context context = this.context;
            // Each decode loop maps every input code through FlagsMapper with an offset from a
            // per-call seed and the running position. It writes into a fixed-size buffer, and only
            // the filled prefix becomes the String.
            short seed = (short) (LazyKeyHolder.getKey() ^ 0x55a8);
            int[] codes = new int[23];
            StringCursor reader = new StringCursor("");
            int length = 0;
            while (reader.hasNext()) {
                int code = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                codes[length] = codec.getValueAt(codec.getIndexOf(code) - (seed + seed + length));
                length++;
            }
            Class<?> contextClass = Class.forName(new String(codes, 0, length));
            Class[] noTypes = new Class[0];
            Object[] noArgs = new Object[0];
            short seed1 = (short) (RandomSeed.nextSeedInt() ^ 0x388f);
            int[] codes1 = new int[12];
            StringCursor reader1 = new StringCursor("");
            int length1 = 0;
            while (reader1.hasNext()) {
                int code = reader1.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                codes1[length1] = codec.getValueAt(codec.getIndexOf(code) - (seed1 + length1));
                length1++;
            }
            Method resourcesGetter = contextClass.getMethod(new String(codes1, 0, length1), noTypes);
            Object result;
            try {
                resourcesGetter.setAccessible(true);
                // A reflective call wraps the callee's exception in InvocationTargetException.
                // Rethrowing the cause passes the real exception to the outer handler.
                result = resourcesGetter.invoke(context, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Resources res = (Resources) result;
            Context context1 = this.context;
            short seed2 = (short) (LazyKeyHolder.getKey() ^ 0x3f6a);
            int[] codes2 = new int[23];
            StringCursor reader2 = new StringCursor("");
            int length2 = 0;
            while (reader2.hasNext()) {
                int code = reader2.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                int decoded = codec.getIndexOf(code);
                codes2[length2] = codec.getValueAt((KeyTable.VALUES[length2 % KeyTable.VALUES.length] ^ seed2 + seed2 + length2) + decoded);
                length2++;
            }
            Class<?> contextClass1 = Class.forName(new String(codes2, 0, length2));
            Class[] noTypes1 = new Class[0];
            Object[] noArgs1 = new Object[0];
            short seed3 = (short) (LazyKeyHolder.getKey() ^ 0xffffc868);
            short seed4 = (short) (LazyKeyHolder.getKey() ^ 0xffffb2a2);
            int[] codes3 = new int[14];
            StringCursor reader3 = new StringCursor("");
            int length3 = 0;
            while (reader3.hasNext()) {
                int code = reader3.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                codes3[length3] = codec.getValueAt(codec.getIndexOf(code) - (length3 * seed4 ^ seed3));
                length3++;
            }
            Method nameGetter = contextClass1.getMethod(new String(codes3, 0, length3), noTypes1);
            Object result1;
            try {
                nameGetter.setAccessible(true);
                result1 = nameGetter.invoke(context1, noArgs1);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String packageName = (String) result1;
            short seed5 = (short) (RandomSeed.nextSeedInt() ^ 0x1979);
            int[] codes4 = new int[4];
            StringCursor reader4 = new StringCursor(" ,&)");
            int length4 = 0;
            while (reader4.hasNext()) {
                int code = reader4.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                codes4[length4] = codec.getValueAt(seed5 + seed5 + length4 + codec.getIndexOf(code));
                length4++;
            }
            int resId = res.getIdentifier(aName, new String(codes4, 0, length4), packageName);
            if (resId > 0) {
                return AnimationUtils.loadAnimation(this.context, resId);
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Forwards drawer state changes to the listener set by setDrawerListener. This and the three
     * notifiers below do nothing without a listener.
     */
    protected void notifyDrawerStateChanged(final int argState) {
        if (drawerListener != null) {
            drawerListener.onDrawerStateChanged(argState);
        }
    }

    protected void notifyDrawerSlide(final float argoffset) {
        if (drawerListener != null) {
            drawerListener.onDrawerSlide(argoffset);
        }
    }

    protected void notifyDrawerOpened() {
        if (drawerListener != null) {
            drawerListener.onDrawerOpened();
        }
    }

    protected void notifyDrawerClosed() {
        if (drawerListener != null) {
            drawerListener.onDrawerClosed();
        }
    }

    /**
     * Matching ignores case. Anything else raises LuaError 101 and leaves the previous static
     * value untouched. Because the field is static, the chosen type also applies to forms that
     * initialize their drawer later.
     */
    protected void setDrawerType(final String argType) {
        int dtype = 0;
        if (argType.equalsIgnoreCase("temporary")) {
            dtype = MODE_TEMPORARY;
        } else if (argType.equalsIgnoreCase("persistent")) {
            dtype = DRAWER_TYPE_PERSISTENT;
        } else if (argType.equalsIgnoreCase("permanent")) {
            dtype = LOCK_CLOSED;
        } else {
            throw new LuaError(101, "Error",
                    "Invalid 'drawerType' value passed: '" + argType + "'. Valid types are 'Temporary', 'Persistent' or 'Permanent'");
        }
        drawerType = (byte) dtype;
    }

    /**
     * The side is stored before it is checked, so after a LuaError the unknown value stays in
     * drawerAlign, and isDrawerOpen, openDrawer and closeDrawer treat it as no side. START and END
     * follow layout direction, so in a right-to-left layout 'left' puts the drawer on the right
     * edge.
     */
    protected void setDrawerAlign(final String argSide) {
        this.drawerAlign = argSide;
        if (drawerLayoutParams == null) {
            createDrawerLayoutParams();
        }
        if (argSide.equalsIgnoreCase("left")) {
            drawerLayoutParams.gravity = Gravity.START;
        } else if (argSide.equalsIgnoreCase("right")) {
            drawerLayoutParams.gravity = Gravity.END;
        } else {
            throw new LuaError(101, "Error", "Invalid 'drawerAlign' value passed: '" + argSide + "'. Valid values are 'left' or 'right'");
        }
    }

    /**
     * Accepts either a number with the one-character suffix built below, read as a percentage of
     * the size from KonyMain.Qz(), or a number followed by a two-character unit, read as
     * density-independent pixels. The result is written to drawerLayoutParams.width, so initDrawer
     * or setDrawerAlign must have created the params first.
     */
    protected void setDrawerWidth(final String argWidth) {
        try {
            short seed = (short) (LazyKeyHolder.getKey() ^ 0x1696);
            int[] codes = new int[1];
            StringCursor reader = new StringCursor("");
            int length = 0;
            while (reader.hasNext()) {
                int code = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                codes[length] = codec.getValueAt(codec.getIndexOf(code) - (seed + seed + seed + length));
                length++;
            }
            int width;
            if (argWidth.endsWith(new String(codes, 0, length))) {
                // Strips the one-character suffix and parses the rest. For example, 80 with Qz()
                // returning 1080 gives 1080 * 80 / 100 = 864 pixels; any fraction is dropped by
                // the int cast.
                double percent = ((Double) CommonUtil.Yz(argWidth.substring(0, argWidth.length() - 1), 1)).doubleValue();
                double screenSize = KonyMain.getActContext().Qz();
                width = (int) (screenSize * percent / 100.0);
            } else {
                // Strips two characters, parses and rounds the number, then scales it by display
                // density. The extra 0.5 rounds the product: 301 at density 1.5 gives 451.5 + 0.5
                // = 452.
                double size = (double) Math.round(((Double) CommonUtil.Yz(argWidth.substring(0, argWidth.length() - 2), 1)).doubleValue());
                Context context = getContext();
                short seed1 = (short) (LazyKeyHolder.getKey() ^ 0x34ea);
                short seed2 = (short) (LazyKeyHolder.getKey() ^ 4);
                int[] codes1 = new int[23];
                StringCursor reader1 = new StringCursor("");
                int length1 = 0;
                while (reader1.hasNext()) {
                    int code = reader1.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    codes1[length1] = codec.getValueAt(seed1 + length1 + codec.getIndexOf(code) - seed2);
                    length1++;
                }
                Class<?> contextClass = Class.forName(new String(codes1, 0, length1));
                Class[] noTypes = new Class[0];
                Object[] noArgs = new Object[0];
                short seed3 = (short) (LazyKeyHolder.getKey() ^ 0x38de);
                int[] codes2 = new int[12];
                StringCursor reader2 = new StringCursor("");
                int length2 = 0;
                while (reader2.hasNext()) {
                    int code = reader2.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    codes2[length2] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.VALUES[length2 % KeyTable.VALUES.length] ^ seed3 + length2));
                    length2++;
                }
                Method resourcesGetter = contextClass.getMethod(new String(codes2, 0, length2), noTypes);
                Object result;
                try {
                    resourcesGetter.setAccessible(true);
                    result = resourcesGetter.invoke(context, noArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The density comes from the Resources object obtained reflectively from
                // getContext(), in the same way as in loadAnimationByName.
                float density = ((Resources) result).getDisplayMetrics().density;
                width = (int) (size * density + 0.5);
            }
            // refreshForm also reads drawerWidth, to shift and narrow the content beside a
            // permanent drawer.
            drawerWidth = width;
            drawerLayoutParams.width = drawerWidth;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Needs an existing drawer layout. Color.parseColor throws IllegalArgumentException for a
     * string it cannot parse.
     */
    protected void setScrimColor(final String argColor) {
        drawerLayout.setScrimColor(Color.parseColor(argColor));
    }

    static DrawerLayout getDrawerLayoutOf(FormLayout formLayout) {
        return formLayout.drawerLayout;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public DrawerLayout.LayoutParams getDrawerLayoutParams() {
        return drawerLayoutParams;
    }

    /**
     * Returns false when no side is set. Once a side is set, drawerLayout must exist.
     */
    public boolean isDrawerOpen() {
        boolean isDrawerOpen = false;
        if (drawerAlign != null) {
            if (drawerAlign.equalsIgnoreCase("left")) {
                isDrawerOpen = drawerLayout.isDrawerOpen(Gravity.START);
            }
            if (drawerAlign.equalsIgnoreCase("right")) {
                isDrawerOpen = drawerLayout.isDrawerOpen(Gravity.END);
            }
        }
        return isDrawerOpen;
    }

    /**
     * Opens on the stored side and does nothing when no valid side is set. closeDrawer mirrors it.
     */
    public void openDrawer() {
        if (drawerAlign != null) {
            if (drawerAlign.equalsIgnoreCase("left")) {
                drawerLayout.openDrawer(Gravity.START);
            } else if (drawerAlign.equalsIgnoreCase("right")) {
                drawerLayout.openDrawer(Gravity.END);
            }
        }
    }

    public void closeDrawer() {
        if (drawerAlign != null) {
            if (drawerAlign.equalsIgnoreCase("left")) {
                drawerLayout.closeDrawer(Gravity.START);
            } else if (drawerAlign.equalsIgnoreCase("right")) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        }
    }

    public void setMenuClickListener(ResultCallback6 listener) {
        menuClickListener = listener;
    }

    public ResultCallback6 getMenuClickListener() {
        return menuClickListener;
    }

    public void setShowing(boolean argShowing) {
        ActionBarHelper.setShowing(argShowing);
    }

    public void checkReady() {
        if (formEventListener != null) {
            formEventListener.isReady();
        }
    }

    /**
     * Reports the parent container's horizontal scroll offset, or 0 before setFormMode creates the
     * content holder. getContentScrollY does the same vertically.
     */
    public int getContentScrollX() {
        if (contentHolder != null) {
            return contentHolder.getParentContainer().getScrollX();
        } else {
            return 0;
        }
    }

    public int getContentScrollY() {
        if (contentHolder != null) {
            return contentHolder.getParentContainer().getScrollY();
        } else {
            return 0;
        }
    }

    public void setWearGestureEnabled(boolean enabled) {
        this.wearGestureEnabled = enabled;
    }

    /**
     * Swaps the content's parent container for a PullToRefreshView at the same child index with
     * the shared centerLayoutParams, so drawing order and the header and footer rules are kept,
     * then moves the container inside it. Needs setFormMode to have run.
     */
    public void setStateCallbacks(StateCallbacks callbacks) {
        int index = indexOfChild(contentHolder.getParentContainer());
        this.removeView(contentHolder.getParentContainer());
        PullToRefreshView layout = new PullToRefreshView(context, callbacks.isReady(), callbacks.isPaused(), null);
        this.addView(layout, index, centerLayoutParams);

        layout.setContentView(contentHolder.getParentContainer());
        layout.setRefreshListener(callbacks);
    }

    /**
     * Marks the background as explicitly set, so setTitleSkin and setTitleText stop replacing it.
     * The drawable goes to the title layout, or to the action bar when that is in use.
     */
    public void setHeaderBackground(Drawable drawable) {
        titleBackgroundSet = true;
        if (!ActionBarHelper.isEnabled()) {
            titleLayout.setBackgroundDrawable(drawable);
        } else {
            ActionBarHelper.setBackground(drawable);
        }
    }

    public void applySkin() {
        applySkin(this.skin);
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * argPadding must have at least four elements, in left, top, right, bottom order.
     */
    public void setPaddingRect(final int[] argPadding) {
        this.paddingRect.left = argPadding[0];
        this.paddingRect.top = argPadding[1];
        this.paddingRect.right = argPadding[2];

        this.paddingRect.bottom = argPadding[3];
    }

    public Rect getPaddingRect() {
        return paddingRect;
    }

    /**
     * Adds the skin's corner radius to every side of the captured base padding. For example, a
     * base of 8 with a radius of 4 gives 12 on each side. Needs the content holder.
     */
    public void updatePadding() {
        int corner = 0;
        if (skin != null) {
            corner = skin.getCornerRadius();
        }
        int bottom = contentPadding.bottom + corner;
        int left = contentPadding.left + corner;
        int right = contentPadding.right + corner;
        int top = contentPadding.top + corner;

        contentHolder.getParentContainer().setPadding(left, top, right, bottom);
    }

    /**
     * Stores the form skin and caches its combined drawable as the form background; null clears
     * both. Nothing is painted here; releaseResources or refreshForm applies the drawable.
     */
    @Override
    public void setOnClick(SkinStyle skin) {
        this.skin = skin;
        if (skin != null) {
            this.background = skin.getCombinedDrawable();
        } else {
            this.background = null;
        }
    }

    public void setHeightListener(FormHeightListener listener) {
        this.heightListener = listener;
    }

    /**
     * Registering a non-null ready listener also turns on the action bar's up affordance.
     */
    public void setFormLayoutListener(ReadyCheck listener) {
        this.formEventListener = listener;
        if (listener != null) {
            ActionBarHelper.setHomeAsUpEnabled(true);
        }
    }

    public void animateTo(long position, long animtime, boolean deferred) {
        if (contentHolder != null) {
            contentHolder.animateTo(position, animtime, deferred);
        }
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    /**
     * Kept in a field so setFormMode can hand it to a content holder created later. If the holder
     * already exists, it is forwarded at once.
     */
    public void setStatusCallback(StatusCallback callback) {
        this.statusCallback = callback;
        if (contentHolder != null) {
            contentHolder.setEventListener(callback);
        }
    }

    public void setFormListener(DeferredAction listener) {
        this.formListener = listener;
    }

    /**
     * Input 0 maps to code 7 named portrait, 1 to 6 named landscape, and 2 to 2 named both. Any
     * other input leaves both fields unchanged.
     */
    public void setOrientationMode(int orientaion) {
        switch (orientaion) {
            case 0:
                this.orientation = 7;
                this.orientationName = "portrait";
                break;
            case 1:
                this.orientation = 6;
                this.orientationName = "landscape";
                break;
            case 2:
                this.orientation = 2;
                this.orientationName = "both";
                break;
        }
    }

    /**
     * Without an activity-level orientation, returns the form's own code. Otherwise CommonUtil.Tz
     * combines both values with the orientation name.
     */
    public int getOrientationValue() {
        if (activityInfoOrientation == Integer.MIN_VALUE) {
            return this.orientation;
        }
        return CommonUtil.Tz(this.orientation, activityInfoOrientation, this.orientationName);
    }

    /**
     * Looks the name up against ActivityInfo through CommonUtil.Vz and stores the result only when
     * it is an Integer. Otherwise the previous value, possibly the MIN_VALUE sentinel, stays.
     */
    public void setActivityInfoOrientation(String orientation) {
        Object value = CommonUtil.Vz("android.content.pm.ActivityInfo", orientation);
        if (value instanceof Integer) {
            activityInfoOrientation = (Integer) value;
        }
    }

    /**
     * Types 1 to 5 use built-in AnimationUtils slide animations at 800 ms. Types 6 to 10 load
     * named resources at 400 ms. An unknown type, or a resource that cannot be found, applies
     * nothing.
     */
    public void playAnimation(int animType) {
        Animation anim;
        int duration = 800;
        String animName;
        switch (animType) {
            case 1:
                anim = AnimationUtils.makeInChildBottomAnimation(context);
                break;
            case 2:
                anim = AnimationUtils.makeInAnimation(context, true);
                break;
            case 3:
                anim = AnimationUtils.makeInAnimation(context, false);
                break;
            case 4:
                anim = AnimationUtils.makeOutAnimation(context, true);
                break;
            case 5:
                anim = AnimationUtils.makeOutAnimation(context, false);
                break;
            case 6:
                animName = "grow_fade_from_center";
                anim = loadAnimationByName(animName);
                duration = 400;
                break;
            case 7:
                animName = "grow_fade_from_topright";
                anim = loadAnimationByName(animName);
                duration = 400;
                break;
            case 8:
                animName = "grow_fade_from_bottomleft";
                anim = loadAnimationByName(animName);
                duration = 400;
                break;
            case 9:
                animName = "fancy_anim";
                anim = loadAnimationByName(animName);
                duration = 400;
                break;
            case 10:
                animName = "slide_in_down";
                anim = loadAnimationByName(animName);
                duration = 400;
                break;
            default:
                anim = null;
        }

        // setAnimation only attaches the animation to this view; no startAnimation call is made
        // here.
        if (anim != null) {
            anim.setDuration(duration);
            setAnimation(anim);
        }
    }

    /**
     * Drops the overlay and clip rectangle, so touches are no longer filtered. Clears the drawable
     * callbacks before SkinStyle releases the drawables, then detaches every child of this layout
     * and of both strips, including the content container, title and progress bar. Needs the
     * content holder to exist.
     */
    public void clearForm() {
        overlayView = null;
        clipRect = null;
        this.contentHolder.getContainer().removeAllViews();
        if (background != null) {
            // Dropping the callback removes the drawable's reference to the view it was drawn on
            // before the drawable is released.
            background.setCallback(null);
        }
        SkinStyle.releaseDrawable(background);
        if (titleBackground != null) {
            titleBackground.setCallback(null);
        }
        SkinStyle.releaseDrawable(titleBackground);
        this.backgroundView.setBackgroundDrawable(null);
        background = null;
        titleLayout.setBackgroundDrawable(null);
        this.removeAllViews();
        headerLayout.removeAllViews();
        bottomLayout.removeAllViews();
        accessibilityHint = null;
    }

    @Override
    public String getLabel() {
        return "KonyForm";
    }

    public void setTouchListener(ProgressListener3 listener) {
        touchListener = listener;
    }

    public boolean hasTouchListener() {
        return touchListener != null;
    }

    /**
     * Mode 2 is reported as true and any other mode as false. notifyFlagChanged applies the same
     * rule to its flags.
     */
    public void notifyTouchModeChanged(int mode) {
        if (touchListener != null) {
            touchListener.onChanged(mode == 2);
        }
    }

    public void setActionListener(ResultCallback5 listener) {
        actionListener = listener;
    }

    public void notifyFormListener() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        if (formListener != null) {
            formListener.perform();
        }
    }

    public void notifyResult() {
        if (actionListener != null) {
            actionListener.onResult();
        }
    }

    /**
     * With restart true, returns the listener's synchronous result. Otherwise the listener is
     * dispatched asynchronously and the back press counts as handled. Without a listener it
     * returns false, so the caller's default handling applies.
     */
    public boolean handleBack(boolean restart) {
        if (backListener != null) {
            if (restart) {
                return backListener.dispatchSync();
            }
            backListener.dispatchAsync();
            return true;
        }
        return false;
    }

    public boolean hasAccessibilityListener() {
        return accessibilityListener != null;
    }

    public void notifyFlagChanged(int flags) {
        if (accessibilityListener != null) {
            accessibilityListener.onFlagChanged(flags == 2);
        }
    }

    public void setAccessibilityListener(FlagListener2 listener) {
        accessibilityListener = listener;
    }

    public void setDispatchTouchListener(TouchListener listener) {
        dispatchTouchListener = listener;
    }

    /**
     * The callback is stored only in form modes 1 and 3; in other modes the earlier stored value,
     * possibly null, is passed on. The content holder is cast to FlexLayout, which is what
     * setFormMode creates.
     */
    public void setScrollLayout(boolean vertical, ScrollCallback callback) {
        scrollVertical = vertical;
        if (this.formMode == 1 || this.formMode == 3) {
            this.scrollCallback = callback;
        }
        ((FlexLayout) contentHolder).setLayoutHelper(vertical, scrollCallback);
    }

    public void setBackListener(CallbackDispatcher listener) {
        this.backListener = listener;
    }

    /**
     * Stored so a holder created later by setFormMode receives it; forwarded immediately if a
     * holder already exists.
     */
    public void setScrollListener(StateStore listener) {
        this.scrollListener = listener;
        if (contentHolder != null) {
            contentHolder.setRenderer(listener);
        }
    }

    public void setSize(int width, int height) {
        if (contentHolder != null) {
            contentHolder.setSize(width, height);
        }
    }

    public void setAdapter(FlexLayoutParams adapter) {
        if (contentHolder != null) {
            contentHolder.setAdapter(adapter);
        }
    }

    public void setCancelable(boolean cancel) {
        if (contentHolder != null) {
            contentHolder.setCancelable(cancel);
        }
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        if (contentHolder != null) {
            contentHolder.setScrollEnabled(scrollEnabled);
        }
    }

    public void setTimeout(long timeout) {
        if (contentHolder != null) {
            contentHolder.setTimeout(timeout);
        }
    }

    public void resetContent() {
        if (contentHolder != null) {
            contentHolder.reset();
        }
    }

    /**
     * Unlike the guarded setters above, this forwarder and the ones below that use contentHolder
     * do not check for null, so setFormMode must run first.
     */
    public void setHeader(View _header) {
        contentHolder.setHeader(_header);
    }

    public void attachChildView(View view, int index) {
        contentHolder.attachView(view, index);
    }

    public View getBottomLayout() {
        return bottomLayout;
    }

    public CallbackDispatcher getBackListener() {
        return backListener;
    }

    public void setSwipeEnabledFlag(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public View asView() {
        return this;
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * With the action bar off, non-null text is shown in titleView. The title skin background is
     * reapplied unless setHeaderBackground has run, and the title is announced for accessibility
     * unless a hint is set. Null hides the view. With the action bar on, only non-null text is
     * forwarded.
     */
    public void setTitleText(String titleText) {

        this.titleText = titleText;
        if (!ActionBarHelper.isEnabled()) {
            if (titleText != null) {
                this.titleView.setText(titleText);
                this.titleView.setVisibility(View.VISIBLE);
                if (titleSkin != null && !titleBackgroundSet) {
                    if (titleBackground != null) {
                        titleLayout.setBackgroundDrawable(titleBackground);
                    }
                }
                if (accessibilityHint == null) {
                    LuaWidget.announceAccessibilityHint(titleText, null);
                }
            } else {
                this.titleView.setVisibility(View.GONE);
            }
        } else if (this.titleText != null) {
            ActionBarHelper.setTitle2(this.titleText, this.titleSkin);
        }
    }

    public String getDrawerWidthText() {
        return drawerWidthText;
    }

    public void setDrawerWidthText(String drawerWidthText) {
        this.drawerWidthText = drawerWidthText;
    }

    public int getActionBarHeight() {
        return actionBarHeight;
    }

    public void setActionBarHeight(int actionBarHeight) {
        this.actionBarHeight = actionBarHeight;
    }

    /**
     * Takes the skin's background drawable. With the action bar off, it also applies text color,
     * size and typeface to titleView and uses the background unless setHeaderBackground has run.
     * Otherwise the drawable goes to the action bar.
     */
    public void setTitleSkin(SkinStyle skin) {
        this.titleSkin = skin;
        if (skin != null) {
            titleBackground = skin.getBackgroundDrawable();

            if (!ActionBarHelper.isEnabled()) {
                titleView.setTextColor(this.titleSkin.getTextColor());
                titleView.setTextSize(this.titleSkin.getFontSize());
                titleView.setBackgroundColor(Color.TRANSPARENT);
                titleView.setTypeface(this.titleSkin.getTypeface(), this.titleSkin.getFontStyle());
                // With no gradient start color, builds one from the fill color. This changes the
                // shared SkinStyle object itself, not a copy.
                if (this.titleSkin.getGradientStartColor() == 0) {
                    SkinStyle startSkin = this.titleSkin;
                    startSkin.setGradientStartColor(startSkin.getFillColor());
                    SkinStyle endSkin = this.titleSkin;
                    // Plain int addition that can overflow: a fill of 0xFF000000 plus 0xFFFFFF
                    // gives 0xFFFFFFFF.
                    endSkin.setGradientEndColor(endSkin.getFillColor() + 0xffffff);
                }
                if (!titleBackgroundSet) {
                    if (titleBackground != null) {
                        titleLayout.setBackgroundDrawable(titleBackground);
                    }
                }
            } else {
                if (titleBackground != null) {
                    ActionBarHelper.setBackground(titleBackground);
                }
            }
        }
    }

    /**
     * true moves to state 0 unless already there. false moves to state 10 only from state 0, so a
     * form already in, say, state 5 stays there.
     */
    public void setVisibleFlag(boolean visibility) {
        int state;
        if (visibility) {
            if (this.visibilityState == 0)
                return;
            state = 0;
        } else {
            if (this.visibilityState != 0)
                return;
            state = 10;
        }
        setVisibilityState(state);
    }

    /**
     * A repeated state is ignored. The state is always recorded, but the view tree is rearranged
     * only in form mode 0.
     */
    public void setVisibilityState(int state) {
        if (this.visibilityState == state)
            return;

        this.visibilityState = state;
        if (this.formMode != 0)
            return;

        // States 5 to 10 take the parent container out of this layout and put the content
        // container directly in its place, at the same index and with the same center params.
        if (state == 5 || state == 6 || state == 7 || state == 8 || state == 9 || state == 10) {
            ViewGroup group = contentHolder.getParentContainer();
            int index = this.indexOfChild(group);
            this.removeView(group);
            contentHolder.getContainer().setLayoutParams(centerLayoutParams);
            group.removeView(contentHolder.getContainer());
            this.addView(contentHolder.getContainer(), index, centerLayoutParams);
        } else if (state == 0) {
            int index = this.indexOfChild(contentHolder.getContainer());
            this.removeView(contentHolder.getContainer());
            contentHolder.getParentContainer().addView(contentHolder.getContainer());
            this.addView(contentHolder.getParentContainer(), index);
        }
    }

    /**
     * The first call creates a FlexLayout content holder and passes it any listeners and clip
     * setting stored earlier. Later calls only update the holder's position with the new mode.
     */
    public void setFormMode(int formMode) {
        this.formMode = formMode;
        if (contentHolder == null) {
            contentHolder = new FlexLayout(context);
            contentHolder.setVisible(true);
            contentHolder.setClickable2(true);
            contentHolder.setOrientation(2);
            contentHolder.setPosition(formMode);
            contentHolder.setScrollable(false);
            if (clipChildrenSetting != null && contentHolder instanceof FlexLayout) {
                ((FlexLayout) contentHolder).setClipChildrenFlag(clipChildrenSetting);
            }

            contentHolder.setRenderer(scrollListener);
            contentHolder.setEventListener(statusCallback);
            contentHolder.setMode(1);
            // The content container is full width and wraps its height inside the parent
            // container, which fills this layout.
            contentLayoutParams = new FrameLayout.LayoutParams(-1, -2);
            contentHolder.getContainer().setLayoutParams(contentLayoutParams);
            // This id lets other code find the parent container as this form's scroll layout.
            contentHolder.getParentContainer().setId(SCROLL_LAYOUT_ID);

            centerLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
            contentHolder.getParentContainer().setLayoutParams(centerLayoutParams);
            // The progress bar is added after the content so it draws above it.
            this.addView(contentHolder.getParentContainer());
            this.addView(progressBar);

            // Records the parent container's initial padding as the base for updatePadding, before
            // any skin corner radius is added.
            contentPadding.left = contentHolder.getParentContainer().getPaddingLeft();
            contentPadding.right = contentHolder.getParentContainer().getPaddingRight();
            contentPadding.top = contentHolder.getParentContainer().getPaddingTop();
            contentPadding.bottom = contentHolder.getParentContainer().getPaddingBottom();

        } else {
            contentHolder.setPosition(formMode);
        }

    }

    /**
     * Does nothing if the view is not a child of the header strip. removeFromBottom does the same
     * for the bottom strip.
     */
    public void removeFromHeader(View view) {
        ViewGroup header = this.headerLayout;
        if (header != null) {
            header.removeView(view);
        }
    }

    public void removeFromBottom(View view) {
        ViewGroup bottom = this.bottomLayout;
        if (bottom != null) {
            bottom.removeView(view);
        }
    }

    public void setWindowFlags(int value) {
        windowFlags = value;
    }

    public void setEnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isActionBarEnabled() {
        return actionBarEnabled;
    }

    protected void setActionBarEnabled(boolean enabled) {
        actionBarEnabled = enabled;
    }

    /**
     * In form mode 0, touch mode is expressed by moving the content container through
     * setVisibleFlag. In other modes it only sets the holder's clickable state.
     */
    public void setTouchMode(boolean enabled) {
        if (formMode == 0) {
            setVisibleFlag(enabled);
        } else if (contentHolder != null) {
            contentHolder.setClickable2(enabled);
        }
    }

    public boolean hasOverlay() {
        return overlayView != null;
    }

    /**
     * false adds an ABOVE rule that ends the content at the bottom strip. true does not remove a
     * rule added earlier. centerLayoutParams must already exist, so setFormMode must have run.
     */
    public void setFooterBelowBottom(boolean footerBelowBottom) {
        this.footerBelowBottom = footerBelowBottom;
        if (!footerBelowBottom) {
            centerLayoutParams.addRule(RelativeLayout.ABOVE, DRAWER_ID_BOTTOM);
        }
    }

    /**
     * false adds a BELOW rule on header id 3, so the content starts under the header strip. As
     * with the footer, true leaves an earlier rule in place.
     */
    public void setHeaderAboveTop(boolean headerAboveTop) {
        this.headerAboveTop = headerAboveTop;
        if (!headerAboveTop) {
            centerLayoutParams.addRule(RelativeLayout.BELOW, 3);
        }
    }

    /**
     * Recursively sets drawPass to 1 on every FlexLayout. It descends through FlexLayout,
     * TwoDScrollView and BoxLayout children and through Labeled views labelled KonyRecyclerView or
     * KonyCollectionView, and skips every other child.
     */
    public void markScrollChildren(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof FlexLayout) {
                ((FlexLayout) child).drawPass = 1;
            } else if (!(child instanceof TwoDScrollView) && !(child instanceof BoxLayout)) {
                if (!(child instanceof Labeled)) {
                    continue;
                }
                Labeled parentData = (Labeled) child;
                if (!Objects.equals(parentData.getLabel().intern(), "KonyRecyclerView")
                        && !Objects.equals(parentData.getLabel().intern(), "KonyCollectionView")) {
                    continue;
                }
            }
            // Each child that reaches this point is cast to ViewGroup.
            markScrollChildren((ViewGroup) child);
        }

    }

    /**
     * Once set, the color is used by every later setProgressVisible(true) call; nothing here
     * clears progressColorSet.
     */
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressColorSet = true;
    }

    public View getContentView() {
        if (contentHolder != null) {
            return contentHolder.getParentContainer();
        }
        return null;
    }

    public ViewGroup getContentHolder() {
        return (ViewGroup) contentHolder;
    }

    /**
     * Keeps the screen on while the spinner shows. On show, it tints the indeterminate drawable
     * with the chosen color using MULTIPLY, or clears a previous tint when no color was set.
     */
    public void setProgressVisible(boolean visible) {
        this.progressBar.setKeepScreenOn(visible);
        this.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            if (progressColorSet) {
                this.progressBar.getIndeterminateDrawable().setColorFilter(
                        progressColor, PorterDuff.Mode.MULTIPLY);
            } else {
                this.progressBar.getIndeterminateDrawable().clearColorFilter();
            }
        }
    }

    /**
     * Re-applies form state after configuration: padding, menu items, background and action bar
     * title. Then, for a form whose drawer can open, it replaces the activity's drawer toggle and
     * applies the drawer type, and finally passes this form to the activity's Xb. Any Throwable is
     * rethrown unwrapped.
     */
    public void refreshForm() {
        try {
            this.updatePadding();
            KonyMain.Zb(menuItems);
            if (this.background != null) {
                if (titleLayout.getVisibility() == View.VISIBLE) {
                    // A zero measure spec is UNSPECIFIED in both directions, which gives the title
                    // layout's natural height even before layout.
                    titleLayout.measure(0, 0);
                    int titleheight = titleLayout.getMeasuredHeight();
                    // With a 56-pixel title, the background is inset 56 pixels from the top, so it
                    // starts below the title bar.
                    this.backgroundView.setBackgroundDrawable(new InsetDrawable(background, 0, titleheight, 0, 0));
                } else {
                    this.backgroundView.setBackgroundDrawable(background);
                }
            }

            // A null title is sent as the empty string, so the action bar does not keep the
            // previous form's title.
            ActionBarHelper.setTitle2(titleText != null ? titleText : "", titleSkin);

            // drawerOpenable becomes true through setLuaWidget, which also ensures drawerLayout
            // exists before this block uses it.
            if (isDrawerOpenable()) {
                Context context = this.context;
                // Like loadAnimationByName, this resolves a class and a no-argument method
                // reflectively on the form context. The String result is later used as the package
                // for the two text resource lookups.
                Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0x1d25)));
                Class[] noTypes = new Class[0];
                Object[] noArgs = new Object[0];
                Method nameGetter = contextClass.getMethod(LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0xfffff6e9)), noTypes);
                Object result;
                try {
                    nameGetter.setAccessible(true);
                    result = nameGetter.invoke(context, noArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String packageName = (String) result;
                Context context1 = this.context;
                short seed = (short) (SeedGenerator.getSeedInt() ^ 0x7ab2);
                short seed1 = (short) (SeedGenerator.getSeedInt() ^ 0x423a);
                int[] codes = new int[23];
                StringCursor reader = new StringCursor("");
                int length = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    codes[length] = codec.getValueAt(codec.getIndexOf(code) - (seed + length) - seed1);
                    length++;
                }
                Class<?> contextClass1 = Class.forName(new String(codes, 0, length));
                Class[] noTypes1 = new Class[0];
                Object[] noArgs1 = new Object[0];
                Method resourcesGetter = contextClass1.getMethod(NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0x207b),
                        (short) (LazyKeyHolder.getKey() ^ 0x47a5)), noTypes1);
                Object result1;
                try {
                    resourcesGetter.setAccessible(true);
                    result1 = resourcesGetter.invoke(context1, noArgs1);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Resources resources = (Resources) result1;
                KonyMain actContext = KonyMain.getActContext();
                ActionBarDrawerToggle mDrawerToggle = actContext.Wz();
                // Unregisters the previous toggle from this drawer before a new one is built, so
                // only the new toggle receives drawer events.
                if (mDrawerToggle != null) {
                    this.drawerLayout.removeDrawerListener(mDrawerToggle);
                }
                KonyMain toggleActivity = KonyMain.getActContext();
                DrawerLayout drawerLayout = this.drawerLayout;
                Toolbar toolbar = this.toolbar;
                Context appContext = KonyMain.getAppContext();
                Class<?> appContextClass = Class.forName(LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0x56bf)));
                Class[] noTypes2 = new Class[0];
                Object[] noArgs2 = new Object[0];
                Method appResourcesGetter = appContextClass.getMethod(NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0x6372), (short) (LazyKeyHolder.getKey() ^ 0x784d)), noTypes2);
                Object result2;
                try {
                    appResourcesGetter.setAccessible(true);
                    result2 = appResourcesGetter.invoke(appContext, noArgs2);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Resources appResources = (Resources) result2;
                String indicatorName = KonyMain.iz();
                Context appContext1 = KonyMain.getAppContext();
                short seed2 = (short) (LazyKeyHolder.getKey() ^ 0xfffff5d4);
                short seed3 = (short) (LazyKeyHolder.getKey() ^ 0xffffe983);
                int[] codes1 = new int[23];
                StringCursor reader1 = new StringCursor("");
                int length1 = 0;
                while (reader1.hasNext()) {
                    int code = reader1.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    codes1[length1] = codec.getValueAt(codec.getIndexOf(code) - (seed2 + length1) + seed3);
                    length1++;
                }
                Class<?> appContextClass1 = Class.forName(new String(codes1, 0, length1));
                Class[] noTypes3 = new Class[0];
                Object[] noArgs3 = new Object[0];
                short seed4 = (short) (LazyKeyHolder.getKey() ^ 0x1dc1);
                short seed5 = (short) (LazyKeyHolder.getKey() ^ 0x37f7);
                int[] codes2 = new int[14];
                StringCursor reader2 = new StringCursor("");
                int length2 = 0;
                while (reader2.hasNext()) {
                    int code = reader2.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    codes2[length2] = codec.getValueAt((length2 * seed5 ^ seed4) + codec.getIndexOf(code));
                    length2++;
                }
                Method appNameGetter = appContextClass1.getMethod(new String(codes2, 0, length2), noTypes3);
                Object result3;
                try {
                    appNameGetter.setAccessible(true);
                    result3 = appNameGetter.invoke(appContext1, noArgs3);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String appPackageName = (String) result3;
                short seed6 = (short) (LazyKeyHolder.getKey() ^ 0x4c49);
                short seed7 = (short) (LazyKeyHolder.getKey() ^ 0x24ed);
                int[] codes3 = new int[8];
                StringCursor reader3 = new StringCursor("");
                int length3 = 0;
                while (reader3.hasNext()) {
                    int code = reader3.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    codes3[length3] = codec.getValueAt(seed6 + length3 + codec.getIndexOf(code) + seed7);
                    length3++;
                }
                // The indicator resource id is resolved against the application context's
                // Resources and package; the two text ids below use the form context's.
                int indicatorResId = appResources.getIdentifier(indicatorName, new String(codes3, 0, length3), appPackageName);
                String firstTextName = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x3601));
                String sharedType = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x2da3));
                int firstTextResId = resources.getIdentifier(firstTextName, sharedType, packageName);
                short seed8 = (short) (SeedGenerator.getSeedInt() ^ 0x31b2);
                int[] codes4 = new int[17];
                StringCursor reader4 = new StringCursor("");
                int length4 = 0;
                while (reader4.hasNext()) {
                    int code = reader4.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    codes4[length4] = codec.getValueAt(codec.getIndexOf(code) - (seed8 + length4));
                    length4++;
                }
                int secondTextResId = resources.getIdentifier(new String(codes4, 0, length4), sharedType, packageName);
                // Builds the toggle for this form, the activity, the drawer, the toolbar and the
                // three resource ids. It is stored through eb and read back through Wz, and that
                // read-back instance is the one registered.
                actContext.eb(new FormDrawerToggle(this, toggleActivity, drawerLayout, toolbar, indicatorResId,
                        firstTextResId, secondTextResId));

                mDrawerToggle = actContext.Wz();
                this.drawerLayout.addDrawerListener(mDrawerToggle);

                // Types 0 and 1 show the toggle's drawer indicator. Type 2 locks the drawer open
                // with no scrim and lays out the content beside it. The unset value -1 falls into
                // neither branch.
                byte type = drawerType;
                if (type != 0 && type != 1) {
                    if (type == 2) {
                        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                        this.drawerLayout.setScrimColor(Color.TRANSPARENT);
                        String align = this.drawerAlign;
                        short seed9 = (short) (LazyKeyHolder.getKey() ^ 0x9d);
                        int[] codes5 = new int[4];
                        StringCursor reader5 = new StringCursor("");
                        int length5 = 0;
                        while (reader5.hasNext()) {
                            int code = reader5.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            int decoded = codec.getIndexOf(code);
                            codes5[length5] = codec.getValueAt((KeyTable.VALUES[length5 % KeyTable.VALUES.length] ^ seed9 + seed9 + length5) + decoded);
                            length5++;
                        }
                        // When drawerAlign equals the string built from codes5, the content is
                        // moved right by the drawer width so the drawer does not cover it.
                        if (align.equalsIgnoreCase(new String(codes5, 0, length5))) {
                            getContentView().setTranslationX(drawerWidth);
                        }
                        ViewGroup.LayoutParams lParams = getContentView().getLayoutParams();
                        Context appContext2 = KonyMain.getAppContext();
                        short seed10 = (short) (LazyKeyHolder.getKey() ^ 0xffff816c);
                        short seed11 = (short) (LazyKeyHolder.getKey() ^ 0xffffff7d);
                        int[] codes6 = new int[23];
                        StringCursor reader6 = new StringCursor("");
                        int length6 = 0;
                        while (reader6.hasNext()) {
                            int code = reader6.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            codes6[length6] = codec.getValueAt(codec.getIndexOf(code) - (length6 * seed11 ^ seed10));
                            length6++;
                        }
                        Class<?> appContextClass2 = Class.forName(new String(codes6, 0, length6));
                        Class[] noTypes4 = new Class[0];
                        Object[] noArgs4 = new Object[0];
                        Method displayResourcesGetter = appContextClass2.getMethod(
                                LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4c43)), noTypes4);
                        Object result4;
                        try {
                            displayResourcesGetter.setAccessible(true);
                            result4 = displayResourcesGetter.invoke(appContext2, noArgs4);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // The content is narrowed to the screen width minus the drawer. For
                        // example, a 1080-pixel width and a 300-pixel drawer give 780, and
                        // requestLayout applies it.
                        lParams.width = ((Resources) result4).getDisplayMetrics().widthPixels - drawerWidth;
                        getContentView().requestLayout();
                    }
                } else {
                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                }
            }
            KonyMain.getActContext().Xb(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs only when KonyMain.zo is above 3. A label is set and marked important when zo is 16 or
     * more. A null label marks the view as not important at 16 or more, and below that sets an
     * empty description.
     */
    public void setContentDescriptionSafe(String label) {
        if (KonyMain.zo > 3) {
            if (label != null) {
                this.setContentDescription(label);
                if (KonyMain.zo >= 16) {
                    this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            } else {
                if (KonyMain.zo >= 16) {
                    this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } else {
                    this.setContentDescription("");
                }
            }

        }

    }

    public void clearContent() {

        this.contentHolder.clear();
    }

    public void setOrientation(int orientation) {
        if (contentHolder != null) {
            contentHolder.setOrientation(orientation);
        }

    }

    /**
     * Gets or creates the view's inner array and stores the detector under one past the highest
     * key. For example, keys {0, 2} get 3. SparseArray keeps keys sorted, so the last key is the
     * highest.
     */
    public void addGestureDetector(GestureDetector gs, int viewid) {

        SparseArray<GestureDetector> gsarr;
        if (gestureDetectors.indexOfKey(viewid) < 0) {
            gsarr = new SparseArray<GestureDetector>();
        } else {

            gsarr = gestureDetectors.get(viewid);
        }
        // keys stay unique even after earlier removals
        int key = gsarr.size() == 0 ? 0 : gsarr.keyAt(gsarr.size() - 1) + 1;
        gsarr.put(key, gs);
        gestureDetectors.put(viewid, gsarr);
    }

    /**
     * Finds the detector by identity through indexOfValue, removes its entry, and drops the view's
     * inner array once it is empty. removeScaleGestureDetector does the same for scale detectors.
     */
    public void removeGestureDetector(GestureDetector gs, int viewid) {

        SparseArray<GestureDetector> gestureDetectorsforviewid = gestureDetectors.get(viewid);
        if (gestureDetectorsforviewid != null) {
            int pos = gestureDetectorsforviewid.indexOfValue(gs);
            gestureDetectorsforviewid.remove(gestureDetectorsforviewid.keyAt(pos));
            if (gestureDetectorsforviewid.size() == 0) {
                gestureDetectors.remove(viewid);
            }
        }

    }

    public void addScaleGestureDetector(ScaleGestureDetector sgs, int viewid) {

        SparseArray<ScaleGestureDetector> sgsarr;
        if (scaleGestureDetectors.indexOfKey(viewid) < 0) {
            sgsarr = new SparseArray<ScaleGestureDetector>();
        } else {

            sgsarr = scaleGestureDetectors.get(viewid);
        }
        // keys stay unique even after earlier removals
        int key = sgsarr.size() == 0 ? 0 : sgsarr.keyAt(sgsarr.size() - 1) + 1;
        sgsarr.put(key, sgs);
        scaleGestureDetectors.put(viewid, sgsarr);
    }

    public void removeScaleGestureDetector(ScaleGestureDetector sgs, int viewid) {

        SparseArray<ScaleGestureDetector> scaledetectorsforviewid = scaleGestureDetectors.get(viewid);
        if (scaledetectorsforviewid != null) {
            int pos = scaledetectorsforviewid.indexOfValue(sgs);
            scaledetectorsforviewid.remove(scaledetectorsforviewid.keyAt(pos));
            if (scaledetectorsforviewid.size() == 0) {
                scaleGestureDetectors.remove(viewid);
            }
        }
    }

    protected void setFormName(String name) {
        this.formName = name;
    }

    public void setGestureDetector(GestureDetector gesturedetector) {
        this.gestureDetector = gesturedetector;
    }

    /**
     * A non-empty vector is appended to the existing items; null or empty clears them all.
     */
    public void setMenuItems(Vector items) {
        if (items != null && items.size() != 0) {
            this.menuItems.addAll(items);
        } else {
            menuItems.removeAllElements();
        }
    }

    public void addMenuItem(MenuItemData item) {
        menuItems.add(item);
    }

    public Vector getMenuItems() {
        return this.menuItems;
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    /**
     * Detaches the view from any previous parent, shows the header strip and counts the view for
     * addChildViewAt. A BoxLayout is given setEnabledFlag(true), the flag addChildView and
     * addChildViewAt check to route a view to the header.
     */
    public void addToHeader(View view) {
        ViewGroup parentView = (ViewGroup) view.getParent();
        if (parentView != null) {
            parentView.removeView(view);
        }
        headerLayout.addView(view);
        headerLayout.setVisibility(View.VISIBLE);

        headerCount++;
        if (view instanceof BoxLayout) {
            ((BoxLayout) view).setEnabledFlag(true);
        } else if (view instanceof FlexLayout) {
            ((FlexLayout) view).setHorizontalLayout(true);
        }
    }

    /**
     * Mirrors addToHeader for the bottom strip. A BoxLayout is given setInteractive(true), which
     * addChildView and addChildViewAt check to route a view to the bottom.
     */
    public void addToBottom(View view) {

        ViewGroup parentView = (ViewGroup) view.getParent();
        if (parentView != null) {
            parentView.removeView(view);
        }
        bottomLayout.addView(view);
        bottomLayout.setVisibility(View.VISIBLE);

        bottomCount++;
        if (view instanceof BoxLayout) {
            ((BoxLayout) view).setInteractive(true);
        } else if (view instanceof FlexLayout) {
            ((FlexLayout) view).setVerticalLayout(true);
        }
    }

    /**
     * A BoxLayout, or a TwoDScrollView whose first child is a BoxLayout, goes to the header when
     * its enabled flag is set, or to the bottom strip when it is interactive. Every other view
     * goes to the content holder.
     */
    public void addChildView(View layout) {
        removeFromParent(layout);
        BoxLayout flowlayout = null;

        if (layout instanceof BoxLayout || layout instanceof TwoDScrollView) {
            if (layout instanceof BoxLayout) {
                flowlayout = (BoxLayout) layout;
            } else {
                View child = ((TwoDScrollView) layout).getChildAt(0);
                if (child instanceof BoxLayout) {
                    flowlayout = (BoxLayout) child;
                }
            }
            if (flowlayout != null) {
                if (flowlayout.isEnabledFlag()) {
                    headerLayout.addView(layout);
                    headerLayout.setVisibility(View.VISIBLE);
                    return;

                } else if (flowlayout.isInteractive()) {
                    bottomLayout.addView(layout);
                    bottomLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }

        contentHolder.addContentView(layout);
    }

    /**
     * Stores the flag. With false, the bottom and header strips are added to this layout, after
     * any existing children.
     */
    public void showHeader(boolean show) {
        headerVisible = show;
        if (!show) {
            addView(bottomLayout);
            addView(headerLayout);
        }
    }

    /**
     * Only hides the title layout; true does not show it again.
     */
    public void setTitleVisibility(boolean visible) {
        if (!visible) {
            titleLayout.setVisibility(View.GONE);
        }
    }

    public void addViewWithParams(View view, int index, ViewGroup.LayoutParams layoutParams) {
        contentHolder.addView(view, index, layoutParams);
    }

    /**
     * Routes the view like addChildView, but at a position. A header insert is offset by
     * headerCount, and every position is clamped to the target's child count, so an oversized
     * index appends.
     */
    public void addChildViewAt(View view, int index) {
        removeFromParent(view);
        BoxLayout flowlayout;
        int totalCount;
        if (view instanceof BoxLayout || view instanceof TwoDScrollView) {
            if (view instanceof BoxLayout) {
                flowlayout = (BoxLayout) view;
            } else {
                flowlayout = (BoxLayout) ((TwoDScrollView) view).getChildAt(0);
            }
            if (flowlayout.isEnabledFlag()) {
                // For example, index 1 with headerCount 2 and 3 header children gives position 3,
                // the end of the strip.
                int position = index + headerCount;
                totalCount = headerLayout.getChildCount();
                if (position > totalCount) {
                    position = totalCount;
                }
                headerLayout.addView(view, position);
                headerLayout.setVisibility(View.VISIBLE);
                return;
            } else if (flowlayout.isInteractive()) {
                // For example, 3 bottom children with bottomCount 2 give a limit of 1, so index 5
                // becomes 1.
                totalCount = bottomLayout.getChildCount() - bottomCount;
                int position = index > totalCount ? totalCount : index;
                bottomLayout.addView(view, position);
                bottomLayout.setVisibility(View.VISIBLE);
                return;
            }
            totalCount = contentHolder.getContainer().getChildCount();
            if (index > totalCount) {
                index = totalCount;
            }
        } else {
            totalCount = contentHolder.getContainer().getChildCount();
            if (index > totalCount) {
                index = totalCount;
            }
        }
        contentHolder.attachView(view, index);
    }

    public void updateView(View view, ViewGroup.LayoutParams layoutParams) {
        contentHolder.updateView(view, layoutParams);
    }

    /**
     * Stores the clip rectangle that dispatchTouchEvent filters against. It unlocks text fields in
     * the previous overlay and locks those in the new one; both views are cast to ViewGroup.
     */
    public void setOverlay(final Rect rect, final View view) {
        clipRect = rect;

        if (overlayView != null) {
            setFocusLockRecursive((ViewGroup) overlayView, false);
        }

        if (view != null) {
            setFocusLockRecursive((ViewGroup) view, true);
        }

        overlayView = view;
    }

    /**
     * Wraps the callback in a PreDrawDelegate that also receives this view and the observer. A
     * null callback is ignored.
     */
    public void addPreDrawCallback(PreDrawCallback callback) {
        if (callback != null) {
            ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnPreDrawListener(new PreDrawDelegate(this, callback, observer));
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Every context menu gets one fixed entry.
        menu.add("Context Menu");
    }

    /**
     * BACK and MENU key events return false without reaching any child; every other key is
     * dispatched normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK && event.getKeyCode() != KeyEvent.KEYCODE_MENU) {
            return super.dispatchKeyEvent(event);
        }
        return false;
    }

    /**
     * On wear devices the swipe detector's result alone decides interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.wearGestureDetector != null) {
            return this.wearGestureDetector.onTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Touches outside an active clip rectangle are consumed at once. Other touches go to the
     * children, then the optional dispatch listener and every registered gesture and scale
     * detector see each event, whatever the children returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = true;
        boolean val = true;
        try {
            if (this.clipRect != null) {
                int x = (int) event.getX() + this.getScrollX();
                int y = (int) event.getY() + this.getScrollY();
                if (!clipRect.contains(x, y)) {
                    return true;
                }
            }
            val = super.dispatchTouchEvent(event);
            // With a form-level gesture detector, the children's result is used only when
            // KonyMain.zo is 8 or more; below that the event is reported as handled.
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
                if (KonyMain.zo >= 8) {
                    handled = val;
                }
            } else {
                handled = val;
            }
        } catch (Exception excep) {
            KonyApplication.rz().Wcz(0, TAG, " onTouchEvent Exception -- " + excep);
            if (excep instanceof LuaError) {
                throw (LuaError) excep;
            }
            handled = val;
        }

        if (dispatchTouchListener != null) {
            dispatchTouchListener.onTouch(event);
        }
        int detectorCount = gestureDetectors.size();
        for (int i = 0; i < detectorCount; i++) {
            SparseArray<GestureDetector> gsarr = gestureDetectors.valueAt(i);
            for (int j = 0; j < gsarr.size(); j++) {
                gsarr.valueAt(j).onTouchEvent(event);
            }
        }
        int scaleDetectorCount = scaleGestureDetectors.size();
        for (int i = 0; i < scaleDetectorCount; i++) {
            SparseArray<ScaleGestureDetector> sgsarr = scaleGestureDetectors.valueAt(i);
            for (int j = 0; j < sgsarr.size(); j++) {
                sgsarr.valueAt(j).onTouchEvent(event);
            }
        }
        if (this.wearGestureEnabled && this.wearGestureDetector != null) {
            this.wearGestureDetector.onTouchEvent(event);
        }
        return handled;
    }

    /**
     * Clears the pending-layout flag and notifies WidgetController. When KonyMain.zo is 29 or more
     * and the bounds changed or the fit setting flipped, it rebuilds the single gesture exclusion
     * rect.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.needsLayout = false;
        WidgetController.onLayoutPass();
        if (KonyMain.zo >= 29 && (changed || this.lastFitInsets != this.fitSystemInsets)) {
            // The assignment records the current fit setting for the next comparison. Without
            // fitting, the whole width from 0 to r is excluded.
            if (!(this.lastFitInsets = this.fitSystemInsets)) {
                this.insetRect = new Rect(0, t, r, b);
            } else {
                // When fitting, the system gesture insets are kept clear. For example, r of 1080
                // with 30-pixel left and right insets gives Rect(30, t, 1050, b).
                Insets insetsValue = GestureInsetsHelper.systemGestureInsets(
                        new WindowInsets(WindowInsetsHelper4.rootWindowInsets(this)));
                this.insetRect = new Rect(InsetsHelper2.getLeft(insetsValue), t,
                        r - InsetsHelper3.getInsetsRight(insetsValue), b);
            }
            // The list is cleared so it holds exactly one rect, the one just computed.
            this.exclusionRects.clear();
            this.exclusionRects.add(this.insetRect);
            GestureExclusionHelper.setExclusionRects(this, this.exclusionRects);
        }
    }

    /**
     * Marks layout as pending until onLayout clears it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.needsLayout = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFitSystemInsets(boolean value) {
        this.fitSystemInsets = value;
    }

    /**
     * Marks layout as pending and asks only the content container to lay out again. Does nothing
     * before setFormMode.
     */
    public void requestContentLayout() {
        if (this.contentHolder != null) {
            this.needsLayout = true;
            this.contentHolder.getContainer().requestLayout();
        }
    }

    public boolean isDrawerOpenable() {
        return drawerOpenable;
    }

    public void setDrawerOpenable(boolean drawerOpenable) {
        this.drawerOpenable = drawerOpenable;
    }

    /** The toolbar's navigation button of a form without a drawer: goes back as a header's back button does. */
    public void handleNavigationClick() {
        KonyMain.getActContext().Yb();
    }

    /**
     * Matches the clicked item against the stored entries by exact title. The first match is
     * passed to the listener and the click is consumed. Returns false with no listener or no
     * match.
     */
    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        if (menuClickListener != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                MenuItemData data = menuItems.elementAt(i);
                if (item.getTitle().toString().compareTo(data.title) == 0) {
                    menuClickListener.onResult(data);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports a new content height only while the parent fills at least three quarters of the root
     * view. For example, with a root of 2000, a 1600 parent gives a difference of 400, which is
     * within 500, so the listener is called. heightListener must be set when this runs.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final View rootView = (View) this.getParent();
        if (rootView != null && rootView.getRootView() != null) {
            int rootHeight = rootView.getRootView().getHeight();
            if (rootHeight - rootView.getHeight() <= rootHeight / 4) {
                if (KonyMain.xT < 7000) {
                    heightListener.onFormHeightChanged(this.getMeasuredHeight() - titleLayout.getMeasuredHeight()
                            - headerLayout.getMeasuredHeight() - bottomLayout.getMeasuredHeight());
                } else {
                    // When KonyMain.xT is 7000 or more, the header and footer heights are
                    // subtracted only when those strips share the content area; when xT is lower,
                    // all three heights are always subtracted.
                    int height = this.getMeasuredHeight() - titleLayout.getMeasuredHeight();
                    if (!headerAboveTop) {
                        height = height - headerLayout.getMeasuredHeight();
                    }
                    if (!footerBelowBottom) {
                        height = height - bottomLayout.getMeasuredHeight();
                    }
                    heightListener.onFormHeightChanged(height);
                }
            }
        }
    }

    /**
     * Makes the widget this form's drawer content. It marks the drawer as openable, shows the
     * pending title in the action bar, and detaches the widget from any old parent before adding
     * it.
     */
    protected void setLuaWidget(LuaWidget widget) {
        int index = 1;
        setDrawerOpenable(true);
        ActionBarHelper.setTitle2(getPendingTitle(), null);
        widget.setFlexLayoutParams();
        View widgetView = widget.getWidget();
        ViewGroup parent = (ViewGroup) widgetView.getParent();
        if (parent != null) {
            parent.removeView(widgetView);
        }
        // When the drawer already holds more than one child, the view at index 1 is replaced by
        // the new widget at index 1. Otherwise the widget is inserted at index 0.
        if (drawerLayout != null && drawerLayout.getChildCount() > 1) {
            drawerLayout.removeViewAt(1);
        } else {
            index = 0;
        }
        this.luaWidget = widget;
        if (drawerLayout == null) {
            initDrawer();
        }
        // The widget gets a ConsumeTouchListener bound to this form, and is added with the drawer
        // params set by setDrawerAlign and setDrawerWidth, or fresh ones if initDrawer ran just
        // before.
        widgetView.setOnTouchListener(new ConsumeTouchListener(this));
        drawerLayout.addView(widgetView, index, drawerLayoutParams);
    }

    public LuaWidget getLuaWidget() {
        return this.luaWidget;
    }

    public View getOverlayView() {
        return overlayView;
    }

    public SkinStyle getSharedFormStyle() {
        return sharedFormStyle;
    }

    /**
     * Static, so the style is shared by every form; setSharedActionBarStyle works the same way.
     */
    public void setSharedFormStyle(SkinStyle sharedFormStyle) {
        FormLayout.sharedFormStyle = sharedFormStyle;
    }

    public SkinStyle getSharedActionBarStyle() {
        return sharedActionBarStyle;
    }

    public void setSharedActionBarStyle(SkinStyle sharedActionBarStyle) {
        FormLayout.sharedActionBarStyle = sharedActionBarStyle;
    }

    /**
     * Stores the skin and background through setOnClick, then paints the background through
     * releaseResources.
     */
    public void applySkin(SkinStyle style) {
        this.setOnClick(style);
        this.releaseResources();
    }

    /**
     * Paints the cached background on backgroundView when there is one; a null background leaves
     * the current one in place.
     */
    @Override
    public void releaseResources() {
        if (this.background != null) {
            backgroundView.setBackgroundDrawable(background);
        }
    }

    public void setIcon(String icon) {
        ActionBarHelper.setIcon(icon);
    }

    public void setHomeEnabled(boolean enable) {
        ActionBarHelper.setHomeEnabled(enable);
    }

    /**
     * A non-null hint is announced at once. While a hint is set, setTitleText stops announcing
     * titles.
     */
    public void setAccessibilityHint(String hint) {
        this.accessibilityHint = hint;
        if (hint != null) {
            LuaWidget.announceAccessibilityHint(hint, null);
        }
    }

    /**
     * Clears the accessibility hint and the content description; the pending title itself is left
     * unchanged.
     */
    public void clearPendingTitle() {
        this.accessibilityHint = null;
        this.setContentDescription(null);
    }

    protected void setDrawerListener(DrawerListener listener) {
        this.drawerListener = listener;

    }

    public void setClipChildrenSetting(boolean clipChildren) {
        this.clipChildrenSetting = clipChildren;
    }

    /**
     * T is inferred as RuntimeException at each call site, so a checked exception passes through
     * unwrapped. The RuntimeException return type lets callers write throw rethrow(t), which tells
     * the compiler the branch ends.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
