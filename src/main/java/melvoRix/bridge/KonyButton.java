/*
 * Implements a button that lives inside its own LinearLayout wrapper and takes its look from
 * per-state skin styles (normal, focused, pressed, disabled). Style and image setters only store
 * drawables, styles and padding. releaseResources then combines them into a StateListDrawable or a
 * single background, applies padding, and builds ColorStateLists for text and optional background
 * tint. Images decoded here record their size, and onMeasure then keeps that aspect ratio. Layout
 * setters write to buttonLayoutParams, which reaches the parent only through attachToWrapper or
 * updateLayoutParams. The button also serves as its own context-menu source and menu-click
 * listener, driven by a MenuItemData list.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.solvavo.android.KonyMain;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Registers itself in initView as its own context-menu creator, and in onCreateContextMenu as the
 * click listener of every menu item it adds.
 */
public class KonyButton extends AppCompatButton implements ControlHandler,
		View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {

    public static final String TYPE_NAME = "KonyButton";

    /**
     * Kept so initView can build the wrapper with the same context.
     */
    private Context context;

    /**
     * Outer layout that holds this button after attachToWrapper; visibility, gravity, minimum
     * height and outer layout params are applied to it, not to the button.
     */
    private LinearLayout wrapper = null;
    /**
     * Params the wrapper uses in its own parent; width, height, gravity and weight setters write
     * here and take effect at the next updateLayoutParams or attachToWrapper.
     */
    private LinearLayout.LayoutParams buttonLayoutParams = null;
    /**
     * Params of the button inside the wrapper, passed to addView in attachToWrapper; changed by
     * setFullWidth and setWrapperFullHeight.
     */
    private LinearLayout.LayoutParams LL_RelLayoutParams = null;
    private ColorStateList textColors;
    private float defaultAlpha = 0.0f;
    private Drawable focusedDrawable = null;
    /**
     * Background for the plain enabled state; starts as the theme background and is replaced by
     * setOnClick, setCurrentBackground or, in releaseResources, by normalImage.
     */
    private Drawable currentBackground = null;
    private Drawable disabledDrawable = null;
    private Drawable pressedDrawable = null;

    /**
     * Last state list built by releaseResources; release detaches its callback before dropping it.
     */
    private StateListDrawable stateDrawable;
    /**
     * Created lazily by setOverlayOffset, then told of each layout and draw pass.
     */
    private RippleEffect overlay = null;

    private PairCallback clickListener = null;

    /**
     * Percentage applied to basePadding to get scaledPadding, e.g. 16 px at 150 becomes 24 px.
     */
    private int scalePercent;

    /**
     * True only after setWrapperFullHeight(true); updateMinHeight does nothing otherwise.
     */
    private boolean matchHeight;

    /**
     * Insets in left, top, right, bottom order, copied in by setPaddingAndLayout.
     */
    private int padding[] = { 0, 0, 0, 0 };
    /**
     * Unscaled source for scaledPadding; both rects stay null until setPaddingValues, and while
     * null, releaseResources takes padding from the theme background or fixed dp values.
     */
    private Rect basePadding = null;
    private Rect scaledPadding = null;

    /**
     * Turned on when a decoded image reports a positive width, and off by setNormalImage;
     * onMeasure reads it.
     */
    private boolean keepAspectRatio;
    /**
     * Bitmap decoded and owned by this button; recycled before each new image load and by
     * releaseBitmap.
     */
    private Bitmap bitmap = null;
    private int imageWidth;
    private int imageHeight;

    private boolean hasPendingState = false;
    /**
     * Theme background captured at construction; serves as fallback for hidden styles and as a
     * padding source.
     */
    private Drawable defaultBackground;

    /**
     * Guards attachToWrapper so the button is added to the wrapper only once.
     */
    boolean attached = false;

    /**
     * -1 means no fixed color; setTextColorFromStyle sets it, and applyStateStyle applies it after
     * every style so it wins over style colors.
     */
    private int textColor = -1;

    /**
     * Source of the context menu; each entry's menu id is the hashCode of its id.
     */
    private Vector<MenuItemData> menuItems = null;
    private ResultCallback6 menuClickListener = null;
    private Drawable normalImage = null;
    private Drawable focusImage = null;
    private SkinStyle focusedStyle = null;
    private SkinStyle normalStyle = null;
    private SkinStyle pressedStyle = null;
    private SkinStyle disabledStyle = null;

    /**
     * Badge created on the first non-blank setOverlayText; onDraw draws it only while hasText is
     * set.
     */
    private BadgeDrawable textOverlay;

    /**
     * When this builds a non-null drawable, releaseResources uses it and skips all state drawables
     * and text colors.
     */
    private RippleDrawableBuilder backgroundProvider;
    /**
     * Only stored and read through setVisible and isEnabled2; nothing here changes the view from
     * it.
     */
    private boolean activated = false;

    private Handler handler;

    public boolean suppressAccessibilityAction = false;
    
	public View getWrapper() {
		return wrapper;
	}

    /**
     * A negative attribute matches any state lacking state_enabled, so this entry catches the
     * disabled button.
     */
    private static final int[] DISABLED_STATE_SET =
                {-android.R.attr.state_enabled};

	public KonyButton(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Passes no attribute set, so the look comes from defStyle alone.
	 */
	public KonyButton(Context context, int defStyle) {
		super(context, null, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Must capture the theme background before any skin changes it, since defaultBackground is the
	 * fallback for hidden styles and for padding.
	 */
	private void initView() {
		currentBackground = defaultBackground = getBackground();
		wrapper = new LinearLayout(context);
		buttonLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LL_RelLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setOnCreateContextMenuListener(this);
		// Drawing cache is enabled only when KonyMain.zo is above 14.
		if (KonyMain.zo > 14) {
			setDrawingCacheEnabled(true);
		}
	}

	@Override
	public void reset() {
		setMode(this.scalePercent);
	}

	/**
	 * The button itself is only VISIBLE or GONE, so INVISIBLE becomes GONE here while the wrapper
	 * gets the exact value and can still hold its space.
	 */
	public void setVisibilityState(int visibilityState) {
		setVisibility(visibilityState == View.VISIBLE ? View.VISIBLE
				: View.GONE);

		wrapper.setVisibility(visibilityState);
	}

	public void setImageUri(Uri uri) {
		// The decoder fills options with outWidth and outHeight, which become the aspect-ratio
		// source.
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap newBitmap = BitmapLoader.decodeSampledBitmap(uri, options);
		// Runs before the null check, so a failed decode leaves the button with no bitmap.
		recycleBitmap();

		if (newBitmap == null) {
			return;
		}
		this.bitmap = newBitmap;

		normalImage = focusImage = new ScaledBitmapDrawable(
				bitmap);
		imageWidth = options.outWidth;
		imageHeight = options.outHeight;
		if (imageWidth > 0) {
			keepAspectRatio = true;
		}
	}

	@Override
	public void setMode(int scalePercent) {
		this.scalePercent = scalePercent;
		if (this.basePadding != null && this.scaledPadding != null) {
			int left = this.basePadding.left;
			int top = this.basePadding.top;
			int right = this.basePadding.right;
			int bottom = this.basePadding.bottom;
			this.scaledPadding.left = left * scalePercent / 100;
			this.scaledPadding.top = top * scalePercent / 100;
			this.scaledPadding.right = right * scalePercent / 100;
			this.scaledPadding.bottom = bottom * scalePercent / 100;
		}
		releaseResources();
	}

	/**
	 * Decodes the whole array; options yields the image size for setBitmapDrawable.
	 */
	public void setImageBytes(byte[] img) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap newBitmap = BitmapFactory.decodeByteArray(img, 0, img.length, options);
		recycleBitmap();

		if (null == newBitmap)
			return;

		setBitmapDrawable(options, newBitmap);

		this.bitmap = newBitmap;
	}

	/**
	 * Both states share one drawable; a zero width never turns on aspect-ratio sizing, which
	 * divides by imageWidth.
	 */
	public void setBitmapDrawable(BitmapFactory.Options options, Bitmap newBitmap) {
		normalImage = focusImage = new ScaledBitmapDrawable(
				newBitmap);
		imageWidth = options.outWidth;
		imageHeight = options.outHeight;
		if (imageWidth > 0) {
			keepAspectRatio = true;
		}
	}

    /**
     * Static hook so code in this package can recycle a button's bitmap.
     */
    static void releaseBitmap(KonyButton view) {
        view.recycleBitmap();
    }

    private void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
    /**
     * Recycles the button's own bitmap, then re-encodes the given one as JPEG at quality 100 and
     * decodes a new copy for the button to own. JPEG has no alpha, so transparency is lost, and
     * the caller's bitmap is not recycled here.
     */
    public void setBitmap(Bitmap bitmap) {
        recycleBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] img = stream.toByteArray();
		if (null == img || img.length <= 0)
			return;
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap newBitmap = BitmapFactory.decodeByteArray(img, 0, img.length,
				options);
		if (null == newBitmap)
			return;
		setBitmapDrawable(options, newBitmap);
		this.bitmap = newBitmap;

	}

	/**
	 * Pushes outer params changed by earlier setters to the wrapper, then rebuilds the background.
	 */
	public void updateLayoutParams() {
		this.wrapper.setLayoutParams(this.buttonLayoutParams);
		releaseResources();
	}

    public void setLayoutGravity(int gravity) {
        buttonLayoutParams.gravity = gravity;
        wrapper.setGravity(gravity);
        // The button is the wrapper's tag, so it can be found from the wrapper.
        wrapper.setTag(this);
    }

    public void setLayoutWeight(float weight) {
        // Zero width with a weight lets a LinearLayout parent share space by weight.
        buttonLayoutParams.width = 0;
        buttonLayoutParams.weight = weight;
    }

    /**
     * Sets the wrapper's minimum height to the given height minus the vertical insets in padding.
     * It skips the call when the button already measures that tall, which avoids a needless layout
     * pass.
     */
    public void updateMinHeight(int height) {
        if(matchHeight == false) {
            return;
        }
        height = InsetApplier.subtractVerticalInsets(height, padding);
        if(getMeasuredHeight() == height) {
            return;
        }
        this.wrapper.setMinimumHeight(height);
        this.wrapper.requestLayout();
    }

    public void setWrapperFullHeight(boolean fullHeight) {
        LL_RelLayoutParams.height = fullHeight ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        matchHeight = fullHeight;
    }

    /**
     * A first argument of -1 clamps the button to VISIBLE or GONE; any other value passes the
     * state through unchanged. The wrapper always gets the exact state.
     */
    public void setVisibilityWithWrapper(int unused, int visibilityState) {
        if (unused == -1) {
            setVisibility(visibilityState == View.VISIBLE ? View.VISIBLE : View.GONE);
        } else {
            setVisibility(visibilityState);
        }
        wrapper.setVisibility(visibilityState);
    }

    /**
     * A null stream is ignored; otherwise the old bitmap is recycled at once and decoding runs in
     * BitmapDecodeTask.
     */
    public void setImageStream(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        recycleBitmap();
        BitmapDecodeTask task = new BitmapDecodeTask(this);
        task.execute(inputStream);
    }

    public void setSuppressAccessibilityAction(boolean isSuppress) {
        suppressAccessibilityAction = isSuppress;
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        if (!AccessibilityChecker.accessibilityEnabled) {
            return super.performAccessibilityAction(action, arguments);
        }
        if (suppressAccessibilityAction) {
            return super.performAccessibilityAction(action, arguments);
        }
        return false;
    }

    public void setFullWidth(boolean fullWidth) {
        LL_RelLayoutParams.width = fullWidth ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        // Sets both the inner and the outer width, so the wrapper and the button stretch together.
        buttonLayoutParams.width = fullWidth ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
    }

    public void setEnabledState(boolean enabled) {
        // Also drops clickability and focusability, so a disabled button neither takes focus nor
        // reports clicks.
        this.setClickable(enabled);
        this.setFocusable(enabled);
        this.setEnabled(enabled);
    }

    /**
     * Adding a view that already has a parent throws IllegalStateException, so the attached flag
     * makes repeat calls no-ops.
     */
    public void attachToWrapper() {
        if(attached) {
            return;
        }
        wrapper.addView(this, LL_RelLayoutParams);
        wrapper.setLayoutParams(buttonLayoutParams);
        releaseResources();
        attached = true;
    }

    /**
     * Does nothing unless KonyMain.zo is above 3. A non-null text sets the description and, when
     * zo is 16 or more, marks the view important. Null marks it not important at 16 or more, and
     * below 16 clears the description instead.
     */
    public void setAccessibilityDescription(String card) {
        if (KonyMain.zo > 3) {
            int mode = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
            if (card != null) {
                setContentDescription(card);
                if (KonyMain.zo < 16) {
                    return;
                }
            } else {
                mode = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
                if (KonyMain.zo < 16) {
                    setContentDescription("");
                    return;
                }
            }
            setImportantForAccessibility(mode);
        }
    }

    /**
     * Takes effect at the next releaseResources, where it replaces currentBackground. Aspect-ratio
     * sizing is turned off because the stored image size belongs to a decoded bitmap.
     */
    public void setNormalImage(String imgName) {
        normalImage = null;
        if (imgName != null) {
            normalImage = SkinStyle.resolveImage(imgName);
        }
        keepAspectRatio = false;
    }

    public void setFocusImage(String imgName) {
        focusImage = null;
        if (imgName != null) {
            focusImage = SkinStyle.resolveImage(imgName);
        }
    }

    /**
     * Pressed uses the pressed style, falling back to the focused one. Focused uses only the
     * focused style, and with none it leaves the text as it is. Otherwise the normal style
     * applies, or the default text style when there is none.
     */
    private void applyStateStyle() {
        if (isPressed()) {
            if (pressedStyle != null) {
                pressedStyle.applyStyle(this);
            } else if (focusedStyle != null) {
                focusedStyle.applyStyle(this);
            }
        } else if (isFocused()) {
            if (focusedStyle != null) {
                focusedStyle.applyStyle(this);
            }
        } else if (normalStyle != null) {
            normalStyle.applyStyle(this);
        } else {
            SkinStyle.applyTextStyle(this, false);
        }

        // A fixed color from setTextColorFromStyle is applied last so it overrides any style.
        if (textColor != -1) {
            setTextColor(textColor);
        }
    }

    public void setCurrentBackground(Drawable drawable) {
        currentBackground = drawable;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The overlay learns it has been drawn only after the children are drawn.
        super.dispatchDraw(canvas);
        if (overlay != null) {
            overlay.markLaidOut();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (overlay != null) {
            overlay.layoutContent(left, top, right, bottom);
        }
    }

    public void setClickListener(PairCallback clickCallback) {
        clickListener = clickCallback;
    }

    public SkinStyle getFocusedStyle() {
        return focusedStyle;
    }

    public SkinStyle getNormalStyle() {
        return normalStyle;
    }
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyStateStyle();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        // Cleared first so reopening the menu does not stack duplicate entries.
        menu.clear();
        if (menuItems == null) {
            return;
        }
        for (MenuItemData menuItem : menuItems) {
            if (!menuItem.isEnabled()) {
                continue;
            }
            // The id is the hashCode of the item id, so onMenuItemClick can match it back;
            // disabled items are left out.
            menu.add(Menu.NONE, menuItem.getId().hashCode(), Menu.NONE,
                    menuItem.getTitle()).setOnMenuItemClickListener(this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (menuClickListener == null || menuItems == null) {
            return false;
        }
        for (MenuItemData menuItem : menuItems) {
            if (item.getItemId() == menuItem.getId().hashCode()) {
                menuClickListener.onResult(menuItem);
                return true;
            }
        }
        return false;
    }

    public void setMenuItemClickListener(ResultCallback6 callback) {
        menuClickListener = callback;
    }

    public void setMenuItems(Vector<MenuItemData> menuItems) {
        this.menuItems = menuItems;
        // Registers the listener again in case release cleared it.
        this.setOnCreateContextMenuListener(this);
    }

    /**
     * Detaches each drawable's callback so it no longer refers to this view, frees it through
     * SkinStyle, then clears background, listeners and overlay.
     */
    public void release() {
        if (stateDrawable != null) {
            stateDrawable.setCallback(null);
        }
        stateDrawable = null;
        if (currentBackground != null) {
            currentBackground.setCallback(null);
        }
        SkinStyle.releaseDrawable(currentBackground);
        if (normalImage != null) {
            normalImage.setCallback(null);
        }
        SkinStyle.releaseDrawable(normalImage);
        if (focusedDrawable != null) {
            focusedDrawable.setCallback(null);
        }
        SkinStyle.releaseDrawable(focusedDrawable);
        if (focusImage != null) {
            focusImage.setCallback(null);
        }
        SkinStyle.releaseDrawable(focusImage);
        if (disabledDrawable != null) {
            disabledDrawable.setCallback(null);
        }
        SkinStyle.releaseDrawable(disabledDrawable);
        if (defaultBackground != null) {
            defaultBackground.setCallback(null);
        }
        SkinStyle.releaseDrawable(defaultBackground);
        setBackgroundDrawable(null);
        setOnCreateContextMenuListener(null);
        setOnClickListener(null);
        clearOverlay();
    }

    public void clearOverlay() {
        if (overlay != null) {
            overlay.detachContent();
            overlay = null;
        }
    }

    @Override
    public void setOnClick(SkinStyle style) {
        normalStyle = style;
        if (style == null) {
            currentBackground = defaultBackground;
            return;
        }
        currentBackground = style.getDrawableForState(true);

        if (currentBackground == null && style.isHidden()) {
            currentBackground = defaultBackground;
        }
    }

    @Override
    public void setHeight(int height) {
        buttonLayoutParams.height = height;
    }

    @Override
    public void setWidth(int width) {
        buttonLayoutParams.width = width;
        super.setWidth(width);
    }

    public View asView() {
        return this;
    }

    @Override
    public String getLabel() {
        return TYPE_NAME;
    }

    @Override
    public void releaseResources() {
        // Padding source in priority order: scaledPadding, then the theme background's own
        // padding, then fixed 12, 8, 12 and 12 dp.
        Rect paddings = new Rect();
        if (scaledPadding != null) {
            paddings.left = scaledPadding.left;
            paddings.right = scaledPadding.right;
            paddings.top = scaledPadding.top;
            paddings.bottom = scaledPadding.bottom;
        } else if (defaultBackground != null) {
            defaultBackground.getPadding(paddings);
        } else {
            paddings.left = SkinStyle.dpToPx(12);
            paddings.top = SkinStyle.dpToPx(8);
            paddings.right = SkinStyle.dpToPx(12);
            paddings.bottom = SkinStyle.dpToPx(12);
        }
        // A built background wins outright, and the method returns before any state drawables or
        // text colors are set.
        Drawable builtBackground = backgroundProvider == null ? null : backgroundProvider.build();
        if (builtBackground != null) {
            setBackgroundDrawable(builtBackground);
            setPadding(paddings.left, paddings.top, paddings.right, paddings.bottom);
            return;
        }
        // Images replace style drawables for the focused and plain states.
        if (focusImage != null) {
            focusedDrawable = focusImage;
        }
        if (normalImage != null) {
            currentBackground = normalImage;
        }
        if (currentBackground instanceof PaddedDrawable) {
            ((PaddedDrawable) currentBackground).applyPadding(paddings);
        }
        // When every state resolves to the theme background, the separate state entries are
        // dropped; with no disabled drawable, the single-background branch is taken.
        if (currentBackground == defaultBackground && focusedDrawable == defaultBackground && pressedDrawable == defaultBackground) {
            focusedDrawable = null;
            pressedDrawable = null;
        }
        // Pressed equal to the theme background is dropped, so the pressed entries below fall back
        // to the focused drawable.
        if (focusedDrawable == defaultBackground && pressedDrawable == defaultBackground) {
            pressedDrawable = null;
        }

        if (focusedDrawable instanceof PaddedDrawable) {
            ((PaddedDrawable) focusedDrawable).applyPadding(paddings);
        }
        if (pressedDrawable instanceof PaddedDrawable) {
            ((PaddedDrawable) pressedDrawable).applyPadding(paddings);
        }
        if (disabledDrawable instanceof PaddedDrawable) {
            ((PaddedDrawable) disabledDrawable).applyPadding(paddings);
        }
        if (focusedDrawable != null || pressedDrawable != null || disabledDrawable != null) {
            stateDrawable = new StateListDrawable();
            // A state list uses the first entry that matches, so pressed-and-focused must come
            // before focused-only, or a pressed focused button would show the focused drawable.
            stateDrawable.addState(AppCompatButton.PRESSED_ENABLED_FOCUSED_STATE_SET, pressedDrawable == null ? focusedDrawable : pressedDrawable);
            stateDrawable.addState(AppCompatButton.FOCUSED_STATE_SET, focusedDrawable);
            stateDrawable.addState(AppCompatButton.PRESSED_ENABLED_STATE_SET, pressedDrawable == null ? focusedDrawable : pressedDrawable);
            stateDrawable.addState(AppCompatButton.ENABLED_STATE_SET, currentBackground);
            stateDrawable.addState(DISABLED_STATE_SET, disabledDrawable == null ? currentBackground : disabledDrawable);

            setBackgroundDrawable(stateDrawable);
            DrawableContainer.DrawableContainerState containerState = (DrawableContainer.DrawableContainerState) stateDrawable
            .getConstantState();

            // Constant size makes the list report its largest entry, so switching states does not
            // change the button's size.
            containerState.setConstantSize(true);

            // Padding-aware drawables carry their own padding, so explicit padding is set only
            // when none of them is one.
            if (!(currentBackground instanceof PaddedDrawable) && !(focusedDrawable instanceof PaddedDrawable)
                    && !(pressedDrawable instanceof PaddedDrawable) && !(disabledDrawable instanceof PaddedDrawable)) {
                setPadding(paddings.left, paddings.top, paddings.right, paddings.bottom);
            }
        } else {
            // Setting null first makes the next call apply even when currentBackground is already
            // the background, since setting the same drawable again is ignored.
            setBackgroundDrawable(null);
            setBackgroundDrawable(currentBackground);
            // A padding-aware background overrides the computed padding with its own.
            if (currentBackground instanceof PaddedDrawable) {
                ((PaddedDrawable) currentBackground).getPadding(paddings);
            }
            setPadding(paddings.left, paddings.top, paddings.right, paddings.bottom);
        }
        // Rows match colors by index and use the first match, so pressed-and-focused comes before
        // focused.
        int states[][] = new int[][] {
                AppCompatButton.PRESSED_ENABLED_FOCUSED_STATE_SET,
                AppCompatButton.FOCUSED_STATE_SET,
                AppCompatButton.PRESSED_ENABLED_STATE_SET,
                DISABLED_STATE_SET,
                AppCompatButton.ENABLED_STATE_SET

        };
        // Fallback chain: normal defaults to black, focused to normal, pressed to focused, and
        // disabled to gray. With only a red normal style, pressed and focused are red and disabled
        // is gray.
        int noState = normalStyle != null ? normalStyle.getTextColor() : Color.BLACK;
        int focusedState = focusedStyle != null ? focusedStyle.getTextColor() : noState;
        int pressedState = pressedStyle != null ? pressedStyle.getTextColor() : focusedState;
        int disabledState = disabledStyle != null ? disabledStyle.getTextColor() : Color.GRAY;
        int colors[] = new int[] {
                pressedState,
                focusedState,
                pressedState,
                disabledState,
                noState
        };
        textColors = new ColorStateList(states, colors);
        setTextColor(textColors);
        // The tint is added only when some style has an enabled stroke with a nonzero color;
        // states whose style is missing get 0.
        if ((normalStyle != null && normalStyle.isStrokeEnabled() && normalStyle.getStrokeColor() != 0) || (focusedStyle != null && focusedStyle.isStrokeEnabled() && focusedStyle.getStrokeColor() != 0)
                || (pressedStyle != null && pressedStyle.isStrokeEnabled() && pressedStyle.getStrokeColor() != 0) || (disabledStyle != null && disabledStyle.isStrokeEnabled() && disabledStyle.getStrokeColor() != 0)) {
            int backgroundColors[] = new int[] {
                    pressedStyle != null ? pressedStyle.getStrokeColor() : 0,
                    focusedStyle != null ? focusedStyle.getStrokeColor() : 0,
                    pressedStyle != null ? pressedStyle.getStrokeColor() : 0,
                    disabledStyle != null ? disabledStyle.getStrokeColor() : 0,
                    normalStyle != null ? normalStyle.getStrokeColor() : 0
            };

            textColors = new ColorStateList(states, backgroundColors);
            ViewCompat.setBackgroundTintList(this, textColors);
            // Blend mode comes from the normal style, else SRC_OVER.
            ViewCompat.setBackgroundTintMode(this, normalStyle != null ? normalStyle
                    .getBlendMode() : PorterDuff.Mode.SRC_OVER);

        }
        // Runs after the new color list so a fixed textColor and state styles still win.
        applyStateStyle();
    }

    public void setPressedStyle(SkinStyle style) {
        pressedStyle = style;
        if (style == null) {
            pressedDrawable = null;
            return;
        }
        // A hidden style without a drawable falls back to the theme background; any other style
        // without a drawable leaves pressed unset.
        pressedDrawable = style.getDrawableForState(true);

        if (pressedDrawable == null && style.isHidden()) {
            pressedDrawable = defaultBackground;
        }
    }

    /**
     * Unlike the other state setters, a hidden style gets no theme-background fallback here.
     */
    public void setDisabledStyle(SkinStyle style) {
        disabledStyle = style;
        disabledDrawable = style != null ? style.getDrawableForState(true) : null;
    }


    @Override
    public void setCallback(SkinStyle style) {
        focusedStyle = style;
        if (style == null) {
            focusedDrawable = null;
            return;
        }
        focusedDrawable = style.getDrawableForState(true);
        if (focusedDrawable != null) {
            return;
        }
        if (style.isHidden()) {
            focusedDrawable = defaultBackground;
        }
    }

    /**
     * Resolves the normal, focused and pressed drawables again from their styles, then rebuilds;
     * the disabled drawable is kept as it is.
     */
    public void refreshStyles() {
        setOnClick(normalStyle);
        setCallback(focusedStyle);
        setPressedStyle(pressedStyle);
        releaseResources();
    }

    public void setTextColorFromStyle(SkinStyle style) {
        textColor = style.getTextColor();
        setTextColor(style.getTextColor());
    }

    /**
     * Blank text hides the badge but keeps it for reuse; postInvalidate can be called from any
     * thread.
     */
    public void setOverlayText(String text, SkinStyle style) {
        if (text == null || text.trim().length() <= 0) {
            if (textOverlay != null) {
                textOverlay.setText("");
            }
            hasText = false;
        } else {
            if (textOverlay == null) {
                textOverlay = new BadgeDrawable(this);
            }
            textOverlay.setText(text);
            if (style != null) {
                textOverlay.applyStyle(style);
            }
            hasText = true;
        }
        postInvalidate();
    }

    public void setOverlayOffset(float dipOffset, float position) {
        if (overlay == null) {
            overlay = new RippleEffect();
        }
        // The position is cast to int, so fractions are dropped.
        overlay.attachAfter(this, dipOffset, (int) position);
    }

    private boolean hasText = false;

    @Override
    protected void onDraw(Canvas canvas) {
        // The badge is drawn after the button text, so it appears on top.
        super.onDraw(canvas);
        if (hasText) {
            textOverlay.measureAndDraw(canvas);
        }
    }

    @Override
    public boolean isEnabled2() {
        return activated;
    }

    @Override
    public void setVisible(boolean isVisible) {
        activated = isVisible;
    }

    public void setTextForState(String text) {
        setStyledText(text, hasFocus() ? normalStyle : focusedStyle);
    }

    /**
     * The underline spans the whole text; without an underline-enabled style, plain text is set.
     */
    public void setStyledText(String text,
            SkinStyle style) {
        if (style != null && style.isUnderlineEnabled()) {
            SpannableString string = new SpannableString(text);
            string.setSpan(new UnderlineSpan(), 0, string.length(), 0);
            super.setText(string);
        } else {
            super.setText(text);
        }
    }

    public void setButtonGravity(int gravity) {

        setGravity(gravity);
    }

    /**
     * Expects at least four values in left, top, right, bottom order. Both rects start equal, so
     * scaling shows only after setMode.
     */
    public void setPaddingValues(int[] padding) {
        basePadding = new Rect();
        basePadding.left = padding[0];
        basePadding.top = padding[1];
        basePadding.right = padding[2];
        basePadding.bottom = padding[3];
        scaledPadding = new Rect();
        scaledPadding.left = padding[0];
        scaledPadding.top = padding[1];
        scaledPadding.right = padding[2];
        scaledPadding.bottom = padding[3];
    }

    /**
     * Copies the values so later changes to the caller's array do not affect the stored insets.
     */
    public void setPaddingAndLayout(int[] padding) {
        for (int i = 0; i < 4; i++) {
            this.padding[i] = padding[i];
        }
        InsetApplier.applyInsets(this.padding, wrapper, buttonLayoutParams);
    }

    public void setBackgroundProvider(RippleDrawableBuilder backgroundProvider) {
        this.backgroundProvider = backgroundProvider;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (keepAspectRatio) {
            int width = getMeasuredWidth();
            int height = width * imageHeight / imageWidth;
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        if (!AccessibilityChecker.accessibilityEnabled) {
            AccessibilityChecker.rootView = this;
        }
    }

    @Override
    public boolean post(Runnable action) {
        if(action == null || isAttachedToWindow()) {
            return super.post(action);
        }
        // While detached, the runnable goes through a reflectively resolved method on a handler for the current looper
        handler = new Handler(Looper.myLooper());
        try {
            Class localClass = Class.forName(AppBootstrap.decodeWithKeys("", (short) (RandomSource.nextInt() ^ 10048), (short) (RandomSource.nextInt() ^ 17328)));
            Class[] paramClass = new Class[] { Class.forName(ProtectionUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFE752), (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFDEF7))) };
            Object[] invokedParams = new Object[] { action };
            Method method = localClass.getMethod(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 1813), (short) (RandomSource.nextInt() ^ 20255)), paramClass);
            try {
                method.setAccessible(true);
                // The invoked method's result comes back boxed as a Boolean and is unboxed as the
                // return value.
                return ((Boolean) method.invoke(handler, invokedParams)).booleanValue();
            } catch (InvocationTargetException exception) {
                // Unwraps the reflective wrapper so the caller sees the invoked method's own
                // exception.
                throw exception.getCause();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown as is. The
     * return type lets callers write throw rethrow(t), and the method never actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
