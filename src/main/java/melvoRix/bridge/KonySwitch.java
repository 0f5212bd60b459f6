package melvoRix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class KonySwitch extends Switch implements CompoundButton.OnCheckedChangeListener, FlexWidget3{
	
	private LinearLayout container = null;
	private SkinStyle styleProps = null;
	private Rect paddingRect = null;
	private Rect insetsRect = null;
	StateStore checkedCallback = null;
	private boolean duplicateState = false;
	private LinearLayout.LayoutParams containerParams;
	private LinearLayout.LayoutParams switchParams;
	private PaddedDrawable offTrack = null;
	private PaddedDrawable onTrack = null;
	RippleEffect rippleDelegate = null;
	
	boolean attached = false;
	private static int defaultHeight = -1;
	public static final String EMPTY_TEXT = "";
	public static final int GRAVITY_TOP_LEFT = 51;
	public static final int GRAVITY_TOP_RIGHT = 53;
	public static final int GRAVITY_BOTTOM_LEFT = 83;
	public static final int GRAVITY_BOTTOM_RIGHT = 85;
	public static final int GRAVITY_CENTER_VERTICAL_LEFT = 19;
	public static final int GRAVITY_CENTER_VERTICAL_RIGHT = 21;
	public static final int GRAVITY_TOP_CENTER = 49;
	public static final int GRAVITY_BOTTOM_CENTER = 81;
	public static final int GRAVITY_CENTER = 17;
	private ResultCallback6 touchCallback = null;
	private Vector<MenuItemData> pendingViews = null;
	private boolean fillHeight;
	
	public KonySwitch(Context context) {
		super(context);
		try {
			container = new LinearLayout(context);
			containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			switchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			Context appContext = KonyMain.getAppContext();
			String lookupArg = LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0x28b5));
			// The accessibility state is read reflectively through encoded class and method names
			short targetKey = (short) (LazyKeyHolder.getKey() ^ 0x69d3);
			int[] targetChars = new int[23];
			StringCursor targetReader = new StringCursor("");
			int targetLength = 0;
			while (targetReader.hasNext()) {
				int codePoint = targetReader.next();
				FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				int decoded = codec.getIndexOf(codePoint);
				targetChars[targetLength] = codec.getValueAt((KeyTable.values[targetLength % KeyTable.values.length] ^ targetKey + targetKey + targetLength) + decoded);
				targetLength++;
			}
			Class<?> targetClass = Class.forName(new String(targetChars, 0, targetLength));
			Class[] paramTypes = new Class[1];
			short paramMask = (short) (LazyKeyHolder.getKey() ^ 0x7196);
			short paramStep = (short) (LazyKeyHolder.getKey() ^ 0x2466);
			int[] paramChars = new int[16];
			StringCursor paramReader = new StringCursor("");
			int paramLength = 0;
			while (paramReader.hasNext()) {
				int codePoint = paramReader.next();
				FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				paramChars[paramLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (paramLength * paramStep ^ paramMask));
				paramLength++;
			}
			paramTypes[0] = Class.forName(new String(paramChars, 0, paramLength));
			Object[] lookupArgs = {lookupArg};
			Method lookupMethod = targetClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x905)),
					paramTypes);
			Object lookupResult;
			try {
				lookupMethod.setAccessible(true);
				lookupResult = lookupMethod.invoke(appContext, lookupArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			AccessibilityManager manager = (AccessibilityManager) lookupResult;
			short managerKey = (short) (LazyKeyHolder.getKey() ^ 0xffffd03b);
			int[] managerChars = new int[47];
			StringCursor managerReader = new StringCursor("");
			int managerLength = 0;
			while (managerReader.hasNext()) {
				int codePoint = managerReader.next();
				FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				managerChars[managerLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (managerKey + managerKey + managerKey + managerLength));
				managerLength++;
			}
			Class<?> managerClass = Class.forName(new String(managerChars, 0, managerLength));
			Class[] noTypes = new Class[0];
			Object[] noArgs = new Object[0];
			short flagBase = (short) (LazyKeyHolder.getKey() ^ 0x7c77);
			short flagOffset = (short) (LazyKeyHolder.getKey() ^ 0x6718);
			int[] flagChars = new int[9];
			StringCursor flagReader = new StringCursor("");
			int flagLength = 0;
			while (flagReader.hasNext()) {
				int codePoint = flagReader.next();
				FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				flagChars[flagLength] = codec.getValueAt(flagBase + flagLength + codec.getIndexOf(codePoint) - flagOffset);
				flagLength++;
			}
			Method flagMethod = managerClass.getMethod(new String(flagChars, 0, flagLength), noTypes);
			Object flag;
			try {
				flagMethod.setAccessible(true);
				flag = flagMethod.invoke(manager, noArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			if ((Boolean) flag && KonyMain.sdkVersionCode < 16)
				setFocusable(true);
			if(defaultHeight == -1){
				Switch tempSwitch = new Switch(context);
				tempSwitch.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				defaultHeight = tempSwitch.getMeasuredHeight();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public void startRipple(float pivotX, float pivotY) {
		if (rippleDelegate == null) {
			rippleDelegate = new RippleEffect();
		}
		rippleDelegate.attachAfter(this, pivotX, (int) pivotY);
	}

	public void setCheckedCallback(StateStore callback) {
		checkedCallback = callback;
	}

	public void setTouchCallback(ResultCallback6 callback) {
		touchCallback = callback;
	}

	public void stopRipple() {
		if (rippleDelegate != null) {
			rippleDelegate.detachContent();
			rippleDelegate = null;
		}
	}

	public void attachToParent() {
		if (attached)
			return;
		container.addView(this, switchParams);
		releaseResources();
		container.setLayoutParams(containerParams);
		container.setTag(this);
		attached = true;

	}

	public void setFillHeight(boolean fillHeight) {
		switchParams.height = fillHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
		this.fillHeight = fillHeight;
	}

	public void setDuplicateState(boolean duplicate) {
		duplicateState = duplicate;
		container.setDuplicateParentStateEnabled(duplicate);
		setDuplicateParentStateEnabled(duplicate);
	}

	public void noOp() {
	}

	public void setWeight(float weight) {
		containerParams.width = 0;
		containerParams.weight = weight;
	}

	public void applyVisibility(int viewType, int visibility) {
		if (viewType == -1) {
			setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
		} else {
			setVisibility(visibility);
		}

		container.setVisibility(visibility);

	}

	public void setContainerVisibility(int visibility) {
		setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
		container.setVisibility(visibility);
	}

	public void setOffText(String text) {
		if (text != null) {
			if (KonyMain.sdkVersionCode >= 16) {
				setTextOff(text);
				releaseResources();
			}
			if (KonyMain.sdkVersionCode >= 21) {
				ShowTextHelper.setShowText(this, true);
			}
		}
	}

	@Override
	public void releaseResources() {
		if (styleProps == null) {
			return;
		}
		applyTextStyle();
		if (KonyMain.sdkVersionCode >= 16) {
			if (onTrack == null) {
				onTrack = new PaddedDrawable(styleProps.getStrokeWidth());
			}
			if (offTrack == null) {
				offTrack = new PaddedDrawable(styleProps.getShadowOffsetX());
			}
			if (onTrack != null && offTrack != null) {
				onTrack.setIntrinsicHeight(defaultHeight);
				offTrack.setIntrinsicHeight(defaultHeight);
				int cornerRadius = styleProps.getCornerRadius();
				int dotSize = styleProps.getDashLength();
				if (styleProps.isStretchEnabled()) {
					onTrack.enableStretch();
					offTrack.enableStretch();
				}
				onTrack.setStroke(cornerRadius, dotSize);
				offTrack.setStroke(cornerRadius, dotSize);
				if (styleProps.getShadowOffsetY() != 0) {
					PaddedDrawable padded = new PaddedDrawable(styleProps.getShadowOffsetY());
					padded.enableStretch();
					if (cornerRadius > 0) {
						padded.applyPadding(new Rect(cornerRadius, cornerRadius, cornerRadius,
								cornerRadius));
					}
					setThumbDrawable(padded);
				}
				StateListDrawable d = new StateListDrawable();
				d.addState(new int[] { android.R.attr.state_checked }, onTrack);
				d.addState(new int[] { -android.R.attr.state_checked }, offTrack);
				setTrackDrawable(d);
				DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState) d.getConstantState();
				state.setConstantSize(true);
			}
		}
	}

	public void setOnText(String text) {
		if (text != null) {
			if (KonyMain.sdkVersionCode >= 16) {
				setTextOn(text);
				releaseResources();
			}
		}
		if (KonyMain.sdkVersionCode >= 21) {
			ShowTextHelper.setShowText(this, true);
		}
	}

	@Override
	public String getLabel() {
		return EMPTY_TEXT;
	}

	public void setAccessibility(String value, int key) {
		if (KonyMain.sdkVersionCode > 3) {
			if (key == 0) {
				setFocusable(false);
			} else if (key == 1) {
				setFocusable(true);
			}
			if (value != null) {
				setContentDescription(value);
				if (KonyMain.sdkVersionCode >= 16)
					setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			} else {
				if (KonyMain.sdkVersionCode >= 16)
					setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
				else
					setContentDescription(EMPTY_TEXT);
			}
		}
	}

	public void refreshLayout() {
		releaseResources();
		container.setLayoutParams(containerParams);
		container.setTag(this);
	}

	public void setFullWidth(boolean fullWidth) {
		containerParams.width = fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
		switchParams.width = fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	public View getContainer() {
		return container;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (rippleDelegate != null) {
			rippleDelegate.markLaidOut();
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
	}

	

	public void applyTextStyle() {
		if (defaultHeight > 0 && styleProps != null && KonyMain.sdkVersionCode >= 14) {
			int htColor = styleProps.getDashSpacing();
			int stColor = styleProps.getMarginRight();
			styleProps.getFontSize();
			int fontStyle = styleProps.getFontStyle();
			setSwitchTypeface(styleProps.getTypeface(), fontStyle);
			CharSequence offText = getTextOff();
			CharSequence onText = getTextOn();
			SpannableString sp = new SpannableString(offText);
			sp.setSpan(new ForegroundColorSpan(htColor), 0, offText.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);

			SpannableString ronText = new SpannableString(onText);
			ronText.setSpan(new ForegroundColorSpan(stColor), 0, onText.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			if (styleProps.isUnderlineEnabled()) {
				sp.setSpan(new UnderlineSpan(), 0, offText.length(), 0);
				ronText.setSpan(new UnderlineSpan(), 0, onText.length(), 0);

			}
			setTextOff(sp);
			setTextOn(ronText);
			if (KonyMain.sdkVersionCode >= 21) {
				ViewTextUtil.setTextVisible(this, true);
			}
		}
	}

	public void setPaddingArray(int[] paddings) {
		paddingRect = new Rect();
		paddingRect.left = paddings[0];
		paddingRect.top = paddings[1];
		paddingRect.right = paddings[2];
		paddingRect.bottom = paddings[3];
		setPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
	}

	public void clearBackground() {
		container.setBackgroundDrawable(null);
		stopRipple();
	}

	public void setContainerGravity(int gravity) {
		containerParams.gravity = gravity;
		container.setGravity(gravity);
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (rippleDelegate != null) {
			rippleDelegate.layoutContent(left, top, right, bottom);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}

	/**
	 * Takes left, top, right and bottom in that order and applies it on the outer view of this widget
	 */
	public void setInsets(int[] insets){
		insetsRect = new Rect();
		insetsRect.left = insets[0];
		insetsRect.top = insets[1];
		insetsRect.right = insets[2];
		insetsRect.bottom = insets[3];
		InsetApplier.applyInsets(insets, container, containerParams);
	}

	public void setEnabledFlag(boolean enabled) {
		this.setEnabled(enabled);
	}

	@Override
	public void setOnClick(SkinStyle styleProps) {
		this.styleProps = styleProps;
		releaseResources();
	}

	@Override
	public void setHeight(int height) {
		containerParams.height = height;
	}

	@Override
	public void setWidth(int width) {
		containerParams.width = width;
		super.setWidth(width);
		
	}

	public void applyMinimumHeight(int height) {
		if (!fillHeight) {
			return;
		}

		if(insetsRect != null) {
			height = InsetApplier.subtractVerticalInsets(height, new int[]{insetsRect.left, insetsRect.top, insetsRect.right, insetsRect.bottom});
		}

		if (getMeasuredHeight() == height) {
			return;
		}

		container.setMinimumHeight(height);
		container.requestLayout();
		
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
