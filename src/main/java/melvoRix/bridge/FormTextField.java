/*
 * Wraps one text editor in a LinearLayout and keeps the Android input-type bits, password and
 * no-suggestion state, input filters, focused, unfocused and placeholder skins, suggestions and
 * layout params for it. The constructor builds the inner editor and works out a touch slop from
 * screen density. Most setters only record values in fields such as inputFlags, the styles and the
 * backgrounds. attachToParent adds the editor once and calls attachAndRefresh, which pushes
 * inputFlags through updateInputType, installs a key listener, binds any stored suggestions and
 * rebuilds the background and text colours in releaseResources. The package-level static helpers
 * give collaborator classes, which receive this instance, access to private state.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class FormTextField extends LinearLayout implements ControlHandler{
	public static final int MODE_PASSWORD_NUMERIC = 53;
	public static final int ACTION_UNSPECIFIED = 5;
	public static final int FLAG_MULTILINE_SCROLL = 12;
	public static final int ACTION_SEND = 4;
	public static final int TYPE_PASSWORD = 2;
	public static final int FLAG_NO_SUGGESTIONS = 14;
	public static final int FLAG_LOWER = 1;
	public static final int FLAG_CAP_WORDS = 17;
	public static final int NONE_ALPHA = 0;
	public static final int TYPE_EMAIL = 1;
	public static final int FLAG_CAP_SENTENCES = 13;
	public static final int TYPE_NUMBER = 1;
	public static final int TYPE_NUMBER_PASSWORD = 2;
	public static final int FLAG_AUTO_CORRECT = 21;
	public static final int FLAG_SIGNED = 3;
	public static final int ACTION_SEARCH = 3;
	public static final int FLAG_CAP_CHARACTERS = 49;
	public static final int ACTION_DONE = 4;
	public static final int NONE_BETA = 0;
	public static final int FLAG_NAVIGATE = 11;
	public static final int FLAG_IME_MULTI = 51;
	public static final int TYPE_DATETIME = 4;
	public static final int FLAG_PREDICT = 16;
	public static final int TYPE_DATE = 2;
	public static final int FLAG_ACTION = 85;
	public static final int ACTION_PREVIOUS = 7;
	public static final int FLAG_ALT = 19;
	public static final int ACTION_GO = 2;
	public static final String EMPTY_STRING = "";
	public static final int FLAG_MULTI_LINE = 9;
	public static final int NONE_GAMMA = 0;
	public static final int FLAG_NUMERIC = 83;
	public static final int ACTION_DONE_ALT = 6;
	public static final int ACTION_NEXT = 3;
	public static final int TYPE_TEXT = 1;
	public static final int FLAG_DECIMAL = 10;
	public static final int FLAG_SPECIAL = 81;
	public static final int MODE_EMAIL_ADDRESS = 5;
	public static final int NONE_DELTA = 0;
	public static final int FLAG_FILTER = 15;
	public static final int TYPE_PHONE = 1;
	public static final int NO_VALUE = -1;
	public static final int FLAG_ACCEPT = 8;

	/**
	 * Matches any view that is not enabled; it is the disabled entry in both the background state
	 * list and the text colour list built by releaseResources.
	 */
	private static final int[] NOT_ENABLED_STATE_SET = {-android.R.attr.state_enabled};

	/**
	 * Background used while the placeholder skin is active and the text is empty; setHintSkin sets
	 * it and falls back to normalBackground.
	 */
	private Drawable hintBackground = null;
	private LinearLayout.LayoutParams containerParams = null;
	private LinearLayout.LayoutParams editParams;
	private EditText editText = null;
	/**
	 * The editor's own background, captured in the constructor. It is the fallback drawable and,
	 * when no paddingRect is set, the source of padding.
	 */
	private Drawable defaultBackground;
	/**
	 * Built by releaseResources only when a focused background exists.
	 */
	private StateListDrawable stateBackground;
	private Drawable normalBackground = null;
	private Drawable focusedBackground = null;
	/**
	 * Set by setCallback; unfocusedStyle below is set by setOnClick.
	 */
	private SkinStyle focusedStyle = null;
	private SkinStyle unfocusedStyle = null;
	/**
	 * Explicit padding that takes precedence over the default background's padding. setPaddingRect
	 * fills it together with basePadding.
	 */
	private Rect paddingRect = null;
	/**
	 * Placeholder skin from setPlaceholderSkin. When it is non-null, empty text shows
	 * hintBackground instead of the normal state list.
	 */
	private SkinStyle autoFormatStyle = null;
	private float downY;
	private float downX;
	private int textOffset = 0;
	private ColorStateList textColors;
	private ActionMode.Callback selectionCallback;
	private View.OnLongClickListener longClickListener;
	
	public LifecycleListener styleHolder;
	protected boolean selectable = true;
	/**
	 * The inner editor seen as a ControlHandler; isEnabled2, setMode, reset and setActive forward
	 * to it.
	 */
	private ControlHandler delegate;
	/**
	 * True only when the constructor got orientation 1, so only then is the editor cast to
	 * AutoCompleteTextView for suggestions.
	 */
	private boolean autoCompleteMode = false;
	private ArrayList<String> suggestionList;
	private int lastState;
	private int suggestThreshold = 1;
	private Rect basePadding = null;
	private ArrayAdapter<String> suggestionAdapter;
	boolean initialized = false;
	private int minLineCount = 0;
	private String hintText = null;
	/**
	 * Accumulated android.text.InputType bits that updateInputType pushes to the editor. The low
	 * four bits hold the class (1 text, 3 phone, 4 datetime), 0x80 is the password variation, 0x90
	 * visible password, 0x20000 multi-line and 0x80000 no suggestions.
	 */
	private int inputFlags = 0;
	private StateStore changeListener;
	private TextChangeWatcher formatWatcher = null;
	/**
	 * Value 11 makes updateInputType ignore inputFlags and use numeric password entry;
	 * applyInputType sets it and nothing in this class resets it.
	 */
	public int inputMode = 0;
	/**
	 * Stays -1 until setDefaultFlags is called; it is passed to applyInputType when password or
	 * secure mode is undone, and -1 falls into that switch's default case.
	 */
	private int defaultInputFlags = -1;
	/**
	 * Last argument of setSecureMode, reapplied when setPasswordMode turns the password off.
	 */
	private boolean keepInput = true;
	private boolean clearOnFocus = false;
	public boolean selectionPending = true;
	private boolean upperFilter = false;
	private boolean lowerFilter = false;
	private boolean multiLine;
	private boolean showPassword = false;
	/**
	 * Set when setSecureMode(false) forced the visible-password bits in, so a later secure or
	 * password change knows it may strip them again.
	 */
	private boolean pendingRestore = false;
	/**
	 * The capitalization bit that setCapitalization currently applies, kept so the next call can
	 * remove it before adding another.
	 */
	private int clearMask = 0;
	/**
	 * The variation bits that applyInputType currently applies, kept so a switch of variation
	 * removes the old bits first.
	 */
	private int flagMask = 0;
	private boolean digitsOnly = false;
	private ExcludedCharacterFilter maskFilter = null;
	private String mask = null;
	private RippleEffect ripple = null;
	private InputFilter.LengthFilter lengthFilter = null;
	public int modeDefault = 0;
	public int modeSingle = 1;
	public int modeMulti = 2;
	public int modeAuto = 0;
	private boolean watchingText = false;
	private TextWatcher textWatcher = null;
	/**
	 * A fraction of the system scaled touch slop, chosen by screen density in the constructor and
	 * read through getTouchSlop.
	 */
	private int touchSlop;

	public FormTextField(Context context, int orientation){
		super(context);
		try {
			EditText input;
			// Orientation 1 selects the autocomplete editor; any other value gives the plain
			// editor.
			if(1 == orientation) {
				this.autoCompleteMode = true;
				input = new KonyTextView(this, context);
			}else{
				input = new KonyEditText(this, context);
			}
			this.editText = input;
			// The editor class must also implement ControlHandler, or this cast throws and the
			// constructor fails.
			this.delegate = (ControlHandler) this.editText;
			this.containerParams = new LinearLayout.LayoutParams(-2, -2);
			this.editParams = new LinearLayout.LayoutParams(-2, -2);
			this.editText.setFocusableInTouchMode(true);
			// Captured before the padding is zeroed, so the background keeps its own padding for
			// restoreBackgroundPadding and releaseResources to reapply.
			this.defaultBackground = this.editText.getBackground();
			this.editText.setPadding(0, 0, 0, 0);
			Context ownContext = getContext();
			ViewConfiguration viewConfiguration = ViewConfiguration.get(ownContext);
			// type and method names are stored encoded and resolved reflectively
			short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x33f3);
			short typeShift = (short) (LazyKeyHolder.getKey() ^ 0x3274);
			int[] typeChars = new int[23];
			StringCursor typeCursor = new StringCursor("");
			int typeLength = 0;
			while (typeCursor.hasMore()) {
				int codePoint = typeCursor.nextCodePoint();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				typeChars[typeLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (typeKey + typeLength) + typeShift);
				typeLength++;
			}
			Class<?> ownerType = Class.forName(new String(typeChars, 0, typeLength));
			Class[] noParams = new Class[0];
			Object[] noArgs = new Object[0];
			short nameKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8645);
			short nameStep = (short) (LazyKeyHolder.getKey() ^ 0xffff900f);
			int[] nameChars = new int[12];
			StringCursor nameCursor = new StringCursor("");
			int nameLength = 0;
			while (nameCursor.hasMore()) {
				int codePoint = nameCursor.nextCodePoint();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				nameChars[nameLength] = mapper.getValueAt((nameLength * nameStep ^ nameKey) + mapper.getIndexOf(codePoint));
				nameLength++;
			}
			// The resolved method is invoked with no arguments on this view's context, and its
			// result is used as Resources; an exception thrown inside it is rethrown as its cause,
			// not as InvocationTargetException.
			Method accessor = ownerType.getMethod(new String(nameChars, 0, nameLength), noParams);
			Object result;
			try {
				accessor.setAccessible(true);
				result = accessor.invoke(ownContext, noArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			int densityDpi = ((Resources) result).getDisplayMetrics().densityDpi;
			short secondTypeKey = (short) (LazyKeyHolder.getKey() ^ 0x107c);
			short secondTypeShift = (short) (LazyKeyHolder.getKey() ^ 0x2ab8);
			int[] secondTypeChars = new int[23];
			StringCursor secondTypeCursor = new StringCursor("");
			int secondTypeLength = 0;
			while (secondTypeCursor.hasMore()) {
				int codePoint = secondTypeCursor.nextCodePoint();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				secondTypeChars[secondTypeLength] = mapper.getValueAt(secondTypeKey + secondTypeLength + mapper.getIndexOf(codePoint) + secondTypeShift);
				secondTypeLength++;
			}
			Class<?> secondOwnerType = Class.forName(new String(secondTypeChars, 0, secondTypeLength));
			Class[] secondParams = new Class[0];
			Object[] secondArgs = new Object[0];
			short secondNameKey = (short) (LazyKeyHolder.getKey() ^ 0x7614);
			int[] secondNameChars = new int[12];
			StringCursor secondNameCursor = new StringCursor("");
			int secondNameLength = 0;
			while (secondNameCursor.hasMore()) {
				int codePoint = secondNameCursor.nextCodePoint();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				secondNameChars[secondNameLength] = mapper.getValueAt((secondNameKey ^ secondNameLength) + mapper.getIndexOf(codePoint));
				secondNameLength++;
			}
			Method secondAccessor = secondOwnerType.getMethod(new String(secondNameChars, 0, secondNameLength), secondParams);
			Object secondResult;
			try {
				secondAccessor.setAccessible(true);
				secondResult = secondAccessor.invoke(ownContext, secondArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			((Resources) secondResult).getDisplayMetrics();
			double slop;
			double factor;
			// Density buckets for the slop factor: above 320 dpi use half the scaled slop, above
			// 240 up to 320 use 0.4, and 240 or below use 0.3. For example, a scaled slop of 24
			// gives 12 at 400 dpi and 9 at 280 dpi, because 9.6 is truncated.
			if (densityDpi > 320) {
				slop = viewConfiguration.getScaledTouchSlop();
				factor = 0.5;
			} else {
				short thirdTypeKey = (short) (LazyKeyHolder.getKey() ^ 0x2d0c);
				int[] thirdTypeChars = new int[23];
				StringCursor thirdTypeCursor = new StringCursor("");
				int thirdTypeLength = 0;
				while (thirdTypeCursor.hasMore()) {
					int codePoint = thirdTypeCursor.nextCodePoint();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					thirdTypeChars[thirdTypeLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (thirdTypeKey + thirdTypeKey + thirdTypeLength));
					thirdTypeLength++;
				}
				Class<?> thirdOwnerType = Class.forName(new String(thirdTypeChars, 0, thirdTypeLength));
				Class[] thirdParams = new Class[0];
				Object[] thirdArgs = new Object[0];
				Method thirdAccessor = thirdOwnerType.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffd0b7)), thirdParams);
				Object thirdResult;
				try {
					thirdAccessor.setAccessible(true);
					thirdResult = thirdAccessor.invoke(ownContext, thirdArgs);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				((Resources) thirdResult).getDisplayMetrics();
				if (densityDpi <= 320) {
					short fourthTypeKey = (short) (LazyKeyHolder.getKey() ^ 0x7364);
					int[] fourthTypeChars = new int[23];
					StringCursor fourthTypeCursor = new StringCursor("");
					int fourthTypeLength = 0;
					while (fourthTypeCursor.hasMore()) {
						int codePoint = fourthTypeCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						int index = mapper.getIndexOf(codePoint);
						fourthTypeChars[fourthTypeLength] = mapper.getValueAt((KeyTable.values[fourthTypeLength % KeyTable.values.length] ^ fourthTypeKey + fourthTypeKey + fourthTypeLength) + index);
						fourthTypeLength++;
					}
					Class<?> fourthOwnerType = Class.forName(new String(fourthTypeChars, 0, fourthTypeLength));
					Class[] fourthParams = new Class[0];
					Object[] fourthArgs = new Object[0];
					Method fourthAccessor = fourthOwnerType.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3a9a),
							(short) (LazyKeyHolder.getKey() ^ 0x22b0)), fourthParams);
					Object fourthResult;
					try {
						fourthAccessor.setAccessible(true);
						fourthResult = fourthAccessor.invoke(ownContext, fourthArgs);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					((Resources) fourthResult).getDisplayMetrics();
					if (densityDpi > 240) {
						slop = viewConfiguration.getScaledTouchSlop();
						factor = 0.4;
					} else {
						slop = viewConfiguration.getScaledTouchSlop();
						factor = 0.3;
					}
				} else {
					slop = viewConfiguration.getScaledTouchSlop();
					factor = 0.3;
				}
			}
			// The int cast truncates toward zero, so a small slop times 0.3 can end up as 0.
			this.touchSlop = (int) (slop * factor);
		} catch (Throwable thrown) {
			// rethrow lets any Throwable from the reflective calls, checked ones included, leave
			// the constructor without a throws clause.
			throw rethrow(thrown);
		}
	}

	/**
	 * Input type 2 is the number class; together with the password transformation it gives masked
	 * numeric entry and replaces whatever inputFlags held.
	 */
	private void applyPasswordMode(){
		this.editText.setInputType(2);
		this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	/**
	 * Static helpers like this one let collaborators created with this instance (watchers,
	 * listeners, filters) read and change private state.
	 */
	static void refreshInputType(FormTextField obj){
		obj.updateInputType();
	}
	   
	static boolean isWatchingText(FormTextField obj){
		return obj.watchingText;
	}
	
	static Rect getBasePadding(FormTextField obj){
		return obj.basePadding;
	}
	
	static boolean isTextEmptyOf(FormTextField obj){
		return obj.isTextEmpty();
	}
	
	private boolean isTextEmpty(){
		return TextUtils.isEmpty(this.editText.getText().toString());
	}
	
	static StateStore getChangeListener(FormTextField obj){
		return obj.changeListener;
	}
	
	/**
	 * setInputType can replace the typeface for some password variations, so the current typeface
	 * is saved and set again afterwards.
	 */
	private void updateInputType(){
		if(this.inputMode == 11){
			applyPasswordMode();
			return;
		}
		Typeface typeface = this.editText.getTypeface();
		this.editText.setInputType(this.inputFlags);
		this.editText.setTypeface(typeface);
	}

	static void setLastState(FormTextField obj, int state){
		obj.lastState = state;
	}
	
	static int getTouchSlop(FormTextField obj){
		return obj.touchSlop;
	}

	static void callApplyFocusStyle(FormTextField obj){
		obj.applyFocusStyle();
	}

	/**
	 * Shows hintBackground with padding taken from paddingRect or, if that is absent, from the
	 * default background. A padded drawable gets the padding itself, while a bitmap background
	 * gets it as view padding.
	 */
	private void restoreBackgroundPadding(){
		Rect paddingRectHolder = new Rect();
		Rect paddingRect1 = this.paddingRect;
		boolean isPaddingRect;
		if(paddingRect1 != null) {
			isPaddingRect = true;
		} else {
			isPaddingRect = this.defaultBackground.getPadding(paddingRectHolder);
			paddingRect1 = paddingRectHolder;
		}
		if(isPaddingRect){
			if(this.hintBackground instanceof PaddedDrawable){
				((PaddedDrawable)this.hintBackground).applyPadding(paddingRect1);
			}else if(this.hintBackground instanceof BitmapDrawable){
				this.editText.setPadding(paddingRect1.left, paddingRect1.top, paddingRect1.right, paddingRect1.bottom);
			}
		}
		// Clearing first means the next call always sees a new drawable, so it is applied again
		// even when it is already the current background.
		this.editText.setBackgroundDrawable(null);
		this.editText.setBackgroundDrawable(this.hintBackground);
		// Setting the default background brings in that drawable's padding, so the chosen padding
		// is written back onto the editor afterwards.
		if(this.hintBackground == this.defaultBackground)
			this.editText.setPadding(paddingRect1.left, paddingRect1.top, paddingRect1.right, paddingRect1.bottom);
	}

	static int getTextOffset(FormTextField obj){
		return obj.textOffset;
	}
	
	static Rect getPaddingRect(FormTextField obj){
		return obj.paddingRect;
	}
	
	static void setDownX(FormTextField obj, float downX){
		obj.downX = downX;
	}
	
	static int getLastState(FormTextField obj){
		return obj.lastState;
	}

	static void callRestoreBackground(FormTextField obj){
		obj.restoreBackgroundPadding();
	}
	
	static EditText getEditText(FormTextField obj){
		return obj.editText;
	}
	
	static void setDownY(FormTextField obj, float downY) {
		obj.downY = downY;
	}
	
	static float getDownY(FormTextField obj) {
		return obj.downY;
	}
	
	/**
	 * Attribute ids that enableMultiLine passes to the reflective styled-attributes lookup, so
	 * that the editor can take scrollbar settings from the theme.
	 */
	public static int[] scrollbarAttributes() {
		return new int[]{android.R.attr.scrollbarSize, android.R.attr.scrollbarThumbHorizontal, android.R.attr.scrollbarThumbVertical, android.R.attr.scrollbarStyle, android.R.attr.scrollbarAlwaysDrawHorizontalTrack, android.R.attr.scrollbarAlwaysDrawVerticalTrack,
				android.R.attr.scrollbarDefaultDelayBeforeFade, android.R.attr.scrollbarFadeDuration, android.R.attr.scrollbars, android.R.attr.scrollbarStyle, android.R.attr.scrollbarTrackHorizontal, android.R.attr.scrollbarTrackVertical,
				android.R.attr.scrollHorizontally, android.R.attr.scrollingCache, android.R.attr.scrollViewStyle, android.R.attr.fadeScrollbars};
	}
	
	static void setTextOffset(FormTextField obj, int textOffset){
		obj.textOffset = textOffset;
	}
	
	/**
	 * Applies the font and text style that matches the editor's focus. Underline is on when either
	 * style enables it. Without a matching style, the generic helper is called with underline true
	 * only if the other style enables it, and otherwise with both flags false at the end.
	 * selectionPending is reset on every call.
	 */
	private void applyFocusStyle(){
		this.selectionPending = true;
		if(this.editText.isFocused()){
			if(this.focusedStyle != null){
				if((this.unfocusedStyle != null) && this.unfocusedStyle.isUnderlineEnabled())
					this.focusedStyle.applyStyleOptionalText(this.editText, true);
				else
					this.focusedStyle.applyStyleOptionalText(this.editText, this.focusedStyle.isUnderlineEnabled());
				return;
			}
			if((this.unfocusedStyle != null) && this.unfocusedStyle.isUnderlineEnabled()){
				SkinStyle.applyFontAndText(this.editText, false, true);
				return;
			}
		}else {
			if(this.unfocusedStyle != null){
				if((this.focusedStyle != null) && this.focusedStyle.isUnderlineEnabled())
					 this.unfocusedStyle.applyStyleOptionalText(this.editText, true);
				else
					this.unfocusedStyle.applyStyleOptionalText(this.editText, this.unfocusedStyle.isUnderlineEnabled());
				return;
			}
			if((this.focusedStyle != null)){
				if(this.focusedStyle.isUnderlineEnabled()){
					SkinStyle.applyFontAndText(this.editText, false, true);
					return;
				}
			}
		}
		SkinStyle.applyFontAndText(this.editText, false, false);
	}
	
	static String getMaskText(FormTextField obj){
		return obj.mask;
	}
	
	static RippleEffect getRippleEffect(FormTextField obj){
		return obj.ripple;
	}
	
	static boolean isMultiLineOf(FormTextField obj){
		return obj.multiLine;
	}
	
	static float getDownX(FormTextField obj){
		return obj.downX;
	}
	
	/**
	 * Negative lengths are ignored and zero is accepted. The previous length filter is swapped
	 * out, not stacked, and current text that is too long is cut; for example, "abcdef" with a
	 * limit of 4 becomes "abcd".
	 */
	public void setMaxLength(int maxLength){
		if(maxLength < 0) return;
		InputFilter.LengthFilter previousLimit = this.lengthFilter;
		this.lengthFilter = new InputFilter.LengthFilter(maxLength);
		replaceFilter(this.lengthFilter, previousLimit);
		String allText = getText();
		if(maxLength < allText.length())
			this.editText.setText(allText.substring(0, maxLength));
	}
	
	/**
	 * Expects at least four entries in left, top, right, bottom order. Two separate Rects are
	 * kept, one for paddingRect and one for basePadding.
	 */
	public void setPaddingRect(int[] padding){
		this.paddingRect = new Rect();
		this.paddingRect.left = padding[0];
		this.paddingRect.top = padding[1];
		this.paddingRect.right = padding[2];
		this.paddingRect.bottom = padding[3];
		this.basePadding = new Rect();
		this.basePadding.left = padding[0];
		this.basePadding.top = padding[1];
		this.basePadding.right = padding[2];
		this.basePadding.bottom = padding[3];
	}
	
	public void setEditorActionListener(TextView.OnEditorActionListener actionListener){
		this.editText.setOnEditorActionListener(actionListener);
	}
	
	public void setDefaultFlags(int flags) {
		this.defaultInputFlags = flags;
	}
	
	/**
	 * Detaches drawable callbacks and clears the listeners and the ripple. After this call
	 * defaultBackground is null, so call it only as teardown; releaseResources or
	 * restoreBackgroundPadding without a paddingRect read that field.
	 */
	public void releaseResources2(){
		if(this.defaultBackground != null)
			this.defaultBackground.setCallback(null);
		this.defaultBackground = null;
		if(this.stateBackground != null)
			this.stateBackground.setCallback(null);
		this.stateBackground = null;
		if(this.normalBackground != null)
			this.normalBackground.setCallback(null);
		this.normalBackground = null;
		if(this.focusedBackground != null)
			this.focusedBackground.setCallback(null);
		this.focusedBackground = null;
		this.styleHolder = null;
		this.editText.setBackgroundDrawable(null);
		if(this.selectionCallback != null){
			this.editText.setCustomSelectionActionModeCallback(null);
			this.selectionCallback = null;
		}
		if(this.longClickListener != null){
			this.editText.setOnLongClickListener(null);
			this.longClickListener = null;
		}
		releaseRipple();
	}
	
	/**
	 * Chooses the style by whether this container or a child has focus. If the style returns
	 * decorated text it is shown; otherwise, or with no style, the raw string is shown. The cursor
	 * is then placed at the end.
	 */
	public void setFormattedText(String formattedText) {
		SkinStyle style;
		CharSequence displayed = formattedText;
		CharSequence decorated = null;
		if (hasFocus()) {
			style = this.focusedStyle;
			if (style != null) {
				decorated = style.getDecoratedText(formattedText);
			}
		} else {
			style = this.unfocusedStyle;
			if (style != null) {
				decorated = style.getDecoratedText(formattedText);
			}
		}
		if (decorated != null) {
			displayed = decorated;
		}
		this.editText.setText(displayed);
		EditText editText = this.editText;
		editText.setSelection(editText.getText().length());
	}
	
	/**
	 * A null mask removes the filter. A non-null mask installs the filter only the first time, and
	 * later masks only replace the stored string.
	 */
	public void setMask(String str){
		if(str == null){
			replaceFilter(null, this.maskFilter);
			this.mask = null;
			this.maskFilter = null;
		}else{
			this.mask = str;
			if(this.maskFilter == null){
				this.maskFilter = new ExcludedCharacterFilter(this);
				replaceFilter(this.maskFilter, null);
			}
		}
	}
	
	public void addTextWatcher(TextWatcher textWatcher) {
		this.editText.addTextChangedListener(textWatcher);
	}
	
	/**
	 * Each call first clears the digits-only and upper and lower flags. Cases 5 to 8 set only
	 * those flags and leave the variation bits alone. Cases 9/14, 10/13, 15 and 16 swap the
	 * variation bits held in flagMask. For example, flags 0x21 (text plus email) under case 16
	 * become 0x21 & ~0x20 = 0x01, then 0x01 | 0xE0 = 0xE1. The default case, -1 included, removes
	 * the current variation.
	 */
	public void applyInputType(int inputType) {
		this.digitsOnly = false;
		this.upperFilter = false;
		this.lowerFilter = false;
		int inputFlags;
		switch (inputType) {
		case 5:
			this.upperFilter = true;
			break;
		case 6:
			this.lowerFilter = true;
			break;
		case 7:
			this.upperFilter = true;
			this.lowerFilter = true;
			break;
		case 8:
			this.upperFilter = false;
			this.lowerFilter = false;
			break;
		case 9:
		case 14:
			inputFlags = this.inputFlags & ~this.flagMask;
			this.flagMask = 32;
			this.inputFlags = inputFlags | this.flagMask;
			break;
		case 10:
		case 13:
			inputFlags = this.inputFlags & ~this.flagMask;
			this.flagMask = 16;
			this.inputFlags = inputFlags | this.flagMask;
			break;
		case 11:
			this.inputMode = inputType;
			break;
		case 12:
			this.digitsOnly = true;
			break;
		case 15:
			inputFlags = this.inputFlags & ~this.flagMask;
			this.flagMask = 0;
			this.inputFlags = inputFlags;
			break;
		case 16:
			inputFlags = this.inputFlags & ~this.flagMask;
			this.flagMask = 224;
			this.inputFlags = inputFlags | this.flagMask;
			break;
		default:
			this.inputFlags &= ~this.flagMask;
			this.flagMask = 0;
			break;
		}
		// The input type goes to the editor first because setInputType installs its own key
		// listener, which applyKeyListener then replaces for the phone class.
		updateInputType();
		applyKeyListener();
	}
  
	/**
	 * Runs only once per instance, because initialized is set at the end; later layout changes go
	 * through applyLayout.
	 */
	public void attachToParent() {
		if (this.initialized)
			return; 
		setLayoutParams(this.containerParams);
		addView(this.editText, this.editParams);
		attachAndRefresh();
		this.initialized = true;
	}
  
	public void applyVisibility(int visibility) {
		this.editText.setVisibility(visibility);
		setVisibility(visibility);
	}
  
	public String getText() {
		return this.editText.getText().toString();
	}
  
	/**
	 * A non-selectable field gets a custom selection callback and a long-click handler, each
	 * created once and reused. Making it selectable again removes both.
	 */
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
		this.editText.setLongClickable(selectable);
		this.editText.setTextIsSelectable(this.selectable);
		if (this.selectable) {
			if (this.selectionCallback != null) {
				this.editText.setCustomSelectionActionModeCallback(null);
				this.selectionCallback = null;
			} 
			if (this.longClickListener != null) {
				this.editText.setOnLongClickListener(null);
				this.longClickListener = null;
			} 
		} else {
			if (this.selectionCallback == null)
				this.selectionCallback = new ActionModeCallbackAdapter(this); 
			if (this.longClickListener == null)
				this.longClickListener = new LongClickHandler(this); 
			this.editText.setCustomSelectionActionModeCallback(this.selectionCallback);
			this.editText.setOnLongClickListener(this.longClickListener);
		} 
	}
  
	/**
	 * Sets both the gravity of this container inside its parent and the gravity this LinearLayout
	 * uses for its child.
	 */
	public void setContainerGravity(int gravity) {
		this.containerParams.gravity = gravity;
		setGravity(gravity);
	}
  
	public View getEditorView() {
		return this.editText;
	}
  
	/**
	 * Changes the same params object the editor was added with, so the new height shows at the
	 * next layout.
	 */
	public void setEditHeight(int height) {
		this.editParams.height = height;
	}
  
	/**
	 * Stores the hint for the placeholder check in releaseResources. The size is converted from sp
	 * (unit 2) to pixels using the display metrics of Resources obtained reflectively from the
	 * activity returned by getActContext. It is spanned exclusive-exclusive (33) over the whole
	 * hint.
	 */
	public void setHintWithSize(String hint, float textSize) {
		try {
			this.hintText = hint;
			this.editText.setEllipsize(TextUtils.TruncateAt.END);
			SpannableString styledHint = new SpannableString(hint);
			KonyMain activity = KonyMain.getActContext();
			short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x6656);
			short typeShift = (short) (LazyKeyHolder.getKey() ^ 0x1506);
			int[] typeChars = new int[23];
			StringCursor typeCursor = new StringCursor("");
			int nameLength = 0;
			int typeLength = 0;
			while (typeCursor.hasMore()) {
				int codePoint = typeCursor.nextCodePoint();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				typeChars[typeLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (typeKey + typeLength) - typeShift);
				typeLength++;
			}
			Class<?> ownerType = Class.forName(new String(typeChars, 0, typeLength));
			Class[] noParams = new Class[0];
			Object[] noArgs = new Object[0];
			short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x2d3b);
			short nameStep = (short) (LazyKeyHolder.getKey() ^ 0x3dd3);
			int[] nameChars = new int[12];
			StringCursor nameCursor = new StringCursor("");
			while (nameCursor.hasMore()) {
				int codePoint = nameCursor.nextCodePoint();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				nameChars[nameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[nameLength % KeyTable.values.length] ^ nameLength * nameStep + nameKey));
				nameLength++;
			}
			Method accessor = ownerType.getMethod(new String(nameChars, 0, nameLength), noParams);
			Object result;
			try {
				accessor.setAccessible(true);
				result = accessor.invoke(activity, noArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			int textPixels = (int) TypedValue.applyDimension(2, textSize, ((Resources) result).getDisplayMetrics());
			styledHint.setSpan(new AbsoluteSizeSpan(textPixels, false), 0, hint.length(), 33);
			this.editText.setHint(styledHint);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
  
	public EditText getEditor() {
		return this.editText;
	}
  
	/**
	 * With true, the no-suggestions bit is cleared. If it was not set, the method returns at once
	 * without touching the editor. If visible-password bits were added earlier, they are stripped
	 * and the default input type is reapplied. With false, the no-suggestions bit is added and,
	 * unless a password is shown, the visible-password bits are too. For example, 0x01 becomes
	 * 0x80091 with pendingRestore set.
	 */
	public void setSecureMode(boolean secureMode) {
		this.keepInput = secureMode;
		if (secureMode) {
			if ((this.inputFlags & 0x80000) == 0)
				return; 
			this.inputFlags &= 0xFFF7FFFF;
			if (this.pendingRestore && (this.inputFlags & 0x90) == 144) {
				this.inputFlags &= 0xFFF7FF6F;
				this.pendingRestore = false;
				applyInputType(this.defaultInputFlags);
			} 
		} else {
			boolean showPasswordStatus = this.showPassword;
			if (showPasswordStatus && (this.inputFlags & 0x80) != 128) {
				this.inputFlags |= 0x90;
				this.pendingRestore = true;
			} 
			if ((this.inputFlags & 0x80000) == 0)
				this.inputFlags |= 0x80000; 
			// This return skips updateInputType, so the bits set above reach the editor only at a
			// later update.
			if ((this.inputFlags & 0x90) == 144 || showPasswordStatus)
				return; 
			this.inputFlags |= 0x80090;
			this.pendingRestore = true;
		} 
		updateInputType();
	}
  
	/**
	 * Passes the state and this container to AutofillUtil; the editor's cursor is not changed
	 * here.
	 */
	public void setCursorState(int state) {
		AutofillUtil.applyImportantForAutofill(this, state);
	}

	@Override
	public boolean isEnabled2() {
		return this.delegate.isEnabled2();
	}

	public void setSelectionRange(int start, int end) {
		this.editText.setSelection(start, end);
	}

	public void removeTextWatcher(TextWatcher textWatcher) {
		this.editText.removeTextChangedListener(textWatcher);
	}

	public void setShowPassword(boolean showPassword) {
		this.showPassword = showPassword;
	}

	/**
	 * Keeps the focused style and its background. A style that yields no drawable but reports
	 * isHidden falls back to the default background, and a null style clears the focused
	 * background. The change appears only after releaseResources.
	 */
	@Override
	public void setCallback(SkinStyle style) {
		this.focusedStyle = style;
		if (style != null) {
			this.focusedBackground = style.getDrawableForState(true);
			if (this.focusedBackground == null && style.isHidden())
				this.focusedBackground = this.defaultBackground;
		} else {
			this.focusedBackground = null;
		}
	}

	@Override
	public void setMode(int state) {
		this.delegate.setMode(state);
	}

	public void setClearOnFocus(boolean clearOnFocus) {
		this.clearOnFocus = clearOnFocus;
	}

	/**
	 * Copies the table entries as Strings; a non-String entry throws ClassCastException, and an
	 * empty table changes nothing. With an existing adapter, an empty adapter is bound first, then
	 * the old adapter is refilled and bound again. Otherwise a new adapter is built over
	 * suggestionList and given the stored threshold.
	 */
	public void setSuggestions(LuaTable table) {
		if (!table.list.isEmpty()) {
			int size = table.list.size();
			String[] items = new String[size];
			int index = 0;
			for (int i = 0; i < size; i++) {
				items[i] = (String) table.list.elementAt(i);
			}
			if (size > 0) {
				if (this.suggestionList == null) {
					this.suggestionList = new ArrayList<>();
				}
				this.suggestionList.clear();
				this.suggestionList.addAll(Arrays.asList(items));
			}
			if (this.suggestionAdapter != null) {
				((AutoCompleteTextView) this.editText)
						.setAdapter(new ArrayAdapter<>(KonyMain.getAppContext(),
						android.R.layout.simple_dropdown_item_1line, new ArrayList<String>()));
				// the adapter may share the suggestion list, so copy it before clearing
				ArrayList<String> entries = new ArrayList<>(this.suggestionList);
				this.suggestionAdapter.clear();
				int count = entries.size();
				for (; index < count; index++) {
					this.suggestionAdapter.add(entries.get(index));
				}
			} else {
				this.suggestionAdapter = new ArrayAdapter<>(KonyMain.getAppContext(), android.R.layout.simple_dropdown_item_1line, this.suggestionList);
				((AutoCompleteTextView) this.editText).setThreshold(this.suggestThreshold);
			}
			((AutoCompleteTextView) this.editText).setAdapter(this.suggestionAdapter);
		}
	}

	public void setMinLineCount(int lines) {
		this.editText.setMinLines(lines);
		this.minLineCount = lines;
	}

	/**
	 * -1 is MATCH_PARENT and -2 is WRAP_CONTENT; the container and the editor get the same choice.
	 */
	public void setFillWidth(boolean fill) {
		this.containerParams.width = fill ? -1 : -2;
		this.editParams.width = !fill ? -2 : -1;
	}

	/**
	 * The cursor moves to the end only for non-null text.
	 */
	public void setText(CharSequence text) {
		this.editText.setText(text);
		if (text != null) {
			EditText editText = this.editText;
			editText.setSelection(editText.getText().length());
		}
	}

	public View getInputView() {
		return this.editText;
	}

	/**
	 * Maps 0 to Done (6), 1 to Go (2), 2 to Next (5), 3 to Search (3) and 4 to Send (4). Value 5
	 * maps to Previous (7) only when zo is at least 11. Any other value leaves the IME options
	 * unchanged.
	 */
	public void setReturnKeyType(int type) {
		if (type == 0) {
			this.editText.setImeOptions(6);
		} else if (type == 1) {
			this.editText.setImeOptions(2);
		} else if (type == 2) {
			this.editText.setImeOptions(5);
		} else if (type == 3) {
			this.editText.setImeOptions(3);
		} else if (type == 4) {
			this.editText.setImeOptions(4);
		} else if (KonyMain.zo >= 11 && type == 5) {
			this.editText.setImeOptions(7);
		}
	}

	public void clearText() {
		this.editText.getText().clear();
	}

	/**
	 * Rebuilds the editor's background and text colours from the stored skins. With empty text, a
	 * placeholder skin and a hint, it only shows the hint background and returns, leaving the
	 * colours as they were.
	 */
	@Override
	public void releaseResources() {
		if (isTextEmpty() && this.autoFormatStyle != null && this.hintText != null) {
			restoreBackgroundPadding();
			return;
		}
		Rect padding = new Rect();
		boolean hasPadding;
		if (this.paddingRect != null) {
			padding = this.paddingRect;
			hasPadding = true;
		} else {
			hasPadding = this.defaultBackground.getPadding(padding);
		}
		if (hasPadding) {
			if (this.normalBackground instanceof PaddedDrawable) {
				((PaddedDrawable) this.normalBackground).applyPadding(padding);
			} else if (this.normalBackground instanceof BitmapDrawable) {
				this.editText.setPadding(padding.left, padding.top, padding.right, padding.bottom);
			}
			if (this.focusedBackground instanceof PaddedDrawable) {
				((PaddedDrawable) this.focusedBackground).applyPadding(padding);
			} else if (this.focusedBackground instanceof BitmapDrawable) {
				this.editText.setPadding(padding.left, padding.top, padding.right, padding.bottom);
			}
		}
		// When both states use the default background, a state list is not needed and the single
		// drawable path below is taken.
		if (this.normalBackground == this.defaultBackground && this.focusedBackground == this.defaultBackground) {
			this.focusedBackground = null;
		}
		if (this.focusedBackground != null) {
			// A StateListDrawable uses the first state that matches, so focused comes first and
			// wins over enabled; the disabled entry also comes before the enabled one.
			this.stateBackground = new StateListDrawable();
			this.stateBackground.addState(LinearLayout.FOCUSED_STATE_SET, this.focusedBackground);
			this.stateBackground.addState(NOT_ENABLED_STATE_SET, this.normalBackground);
			this.stateBackground.addState(LinearLayout.ENABLED_STATE_SET, this.normalBackground);
			((DrawableContainer.DrawableContainerState) this.stateBackground.getConstantState()).setConstantSize(true);
			this.editText.setBackgroundDrawable(this.stateBackground);
		} else {
			this.editText.setBackgroundDrawable(null);
			this.editText.setBackgroundDrawable(this.normalBackground);
			if (this.normalBackground == this.defaultBackground) {
				this.editText.setPadding(padding.left, padding.top, padding.right, padding.bottom);
			}
		}
		// States are in the same order as the background list. Missing styles give opaque black
		// (0xFF000000); the focused colour falls back to the unfocused style when no focused style
		// is set.
		int[][] states = {LinearLayout.FOCUSED_STATE_SET, NOT_ENABLED_STATE_SET, LinearLayout.ENABLED_STATE_SET};
		int[] colors = new int[3];
		SkinStyle colorSource = this.focusedStyle;
		if (colorSource == null) {
			colorSource = this.unfocusedStyle;
		}
		colors[0] = colorSource != null ? colorSource.getTextColor() : -16777216;
		colors[1] = this.unfocusedStyle != null ? this.unfocusedStyle.getTextColor() : -16777216;
		colors[2] = this.unfocusedStyle != null ? this.unfocusedStyle.getTextColor() : -16777216;
		this.textColors = new ColorStateList(states, colors);
		this.editText.setTextColor(this.textColors);
		applyFocusStyle();
	}

	public void setCursorVisible(boolean visible) {
		this.editText.setCursorVisible(visible);
	}

	/**
	 * A non-null description is set and, when zo is at least 16, the editor is marked important
	 * for accessibility (1). A null description clears the text when zo is below 16 and otherwise
	 * marks the editor not important (2), leaving the old text in place.
	 */
	public void setAccessibilityText(String description) {
		if (description != null) {
			this.editText.setContentDescription(description);
			if (KonyMain.zo < 16) {
				return;
			}
			this.editText.setImportantForAccessibility(1);
		} else {
			if (KonyMain.zo < 16) {
				this.editText.setContentDescription("");
				return;
			}
			this.editText.setImportantForAccessibility(2);
		}
	}

	public void setHintText(String hint) {
		this.editText.setEllipsize(TextUtils.TruncateAt.END);
		this.editText.setHint(hint);
	}

	/**
	 * Changes only this container: 0 is VISIBLE and 8 is GONE. setActive and applyVisibility reach
	 * the editor instead.
	 */
	public void setVisible(boolean visible) {
		setVisibility(visible ? 0 : 8);
	}

	@Override
	public void reset() {
		this.delegate.reset();
	}

	/**
	 * Removes the first filter equal to oldFilter, then appends newFilter at the end. Filters run
	 * in array order, so a new filter sees the output of the existing ones. With both arguments
	 * null, the same filters are set again.
	 */
	public void replaceFilter(InputFilter newFilter, InputFilter oldFilter) {
		InputFilter[] filters = this.editText.getFilters();
		ArrayList<InputFilter> filterList = new ArrayList<>(Arrays.asList(filters));
		if (oldFilter != null && filterList.contains(oldFilter)) {
			filterList.remove(oldFilter);
		}
		if (newFilter != null) {
			filterList.add(newFilter);
		}
		this.editText.setFilters(filterList.toArray(new InputFilter[filterList.size()]));
	}

	/**
	 * When the current form defers the keyboard and the plain editor has openKeyboardOnFocus
	 * false, focus is not requested at all. Otherwise FocusRunnable is posted so it runs after the
	 * focus change has been handled.
	 */
	public void requestInputFocus() {
		FormSettings settings;
		if (FormRegistry.current() != null) {
			settings = FormRegistry.current().getSettings();
		} else {
			settings = null;
		}
		if (settings != null && settings.isKeyboardDeferred()) {
			EditText editText = this.editText;
			if (editText instanceof KonyEditText && !((KonyEditText) editText).openKeyboardOnFocus) {
				return;
			}
		}
		this.editText.requestFocus();
		this.editText.post(new FocusRunnable(this));
	}

	/**
	 * Only the phone class (low bits 3) gets a custom listener: PhoneKeyListener when digits-only,
	 * otherwise a digits listener given the upper and lower flags. Other classes keep the listener
	 * that setInputType installed.
	 */
	public void applyKeyListener() {
		if ((this.inputFlags & 0xf) == 3) {
			NumberKeyListener listener;
			if (this.digitsOnly) {
				listener = new PhoneKeyListener(this);
			} else {
				listener = new LocaleDigitsKeyListener(this, null, this.upperFilter, this.lowerFilter);
			}
			this.editText.setKeyListener(listener);
		}
	}

	public void setSuggestThreshold(int threshold) {
		this.suggestThreshold = threshold;
	}

	public void setHintColor(int color) {
		this.editText.setHintTextColor(color);
	}

	/**
	 * Types 1, 2 and 3 replace all of inputFlags with phone, text or datetime, dropping earlier
	 * variation and capitalization bits while flagMask and clearMask keep their old values. Type 0
	 * asks for a password: an exact visible-password pair is XORed away, a text class becomes 129
	 * (text password), and any other class gets the password transformation.
	 */
	public void setKeyboardType(int type) {
		if (type != 0) {
			if (type == 1) {
				this.inputFlags = 3;
			} else if (type == 2) {
				this.inputFlags = 1;
			} else if (type == 3) {
				this.inputFlags = 4;
			}
		} else {
			if ((this.inputFlags & 0x90) == 144) {
				this.inputFlags ^= 0x90;
			}
			if ((this.inputFlags & 0xf) != 1) {
				this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				this.inputFlags = 129;
			}
		}
		// enableMultiLine only sets the multiLine flag; within this class, only this line adds the
		// multi-line bit to inputFlags.
		if (this.multiLine) {
			this.inputFlags |= 0x20000;
		}
		updateInputType();
		applyKeyListener();
	}

	public void setEditWidth(int width) {
		this.editParams.width = width;
	}

	/**
	 * Unlike attachToParent, this can run any number of times; it reapplies the container params
	 * and refreshes without adding the editor again.
	 */
	public void applyLayout() {
		setLayoutParams(this.containerParams);
		attachAndRefresh();
	}

	public View getContainerView() {
		return this;
	}

	/**
	 * At most one AutoGrowTextWatcher is attached at a time; turning watching off removes it.
	 */
	public void setWatchingText(boolean watching) {
		this.watchingText = watching;
		if (!watching) {
			if (this.textWatcher != null) {
				this.editText.removeTextChangedListener(this.textWatcher);
				this.textWatcher = null;
			}
		} else if (this.textWatcher == null) {
			AutoGrowTextWatcher notifier = new AutoGrowTextWatcher(this);
			this.textWatcher = notifier;
			this.editText.addTextChangedListener(notifier);
		}
	}

	public int[] getSelectionRange() {
		return new int[]{this.editText.getSelectionStart(), this.editText.getSelectionEnd()};
	}

	/**
	 * A width of 0 lets the weight alone decide the width in a horizontal parent.
	 */
	public void setLayoutWeight(float weight) {
		this.containerParams.width = 0;
		this.containerParams.weight = weight;
	}

	public void applyMargins(int[] margins) {
		int left = margins[0];
		int top = margins[1];
		int right = margins[2];
		int bottom = margins[3];
		InsetApplier.applyInsets(margins, this, this.containerParams);
	}

	public void releaseRipple() {
		RippleEffect ripple = this.ripple;
		if (ripple != null) {
			ripple.detachContent();
			this.ripple = null;
		}
	}

	/**
	 * Does nothing when xT is below 8200. While a placeholder skin is set, a single
	 * TextChangeWatcher stays attached; clearing the skin removes it. The hint background falls
	 * back to normalBackground, so setOnClick should run first for that fallback to hold a
	 * drawable.
	 */
	public void setPlaceholderSkin(SkinStyle style) {
		if (KonyMain.xT < 8200) {
			return;
		}
		this.autoFormatStyle = style;
		setHintSkin(style);
		if (this.autoFormatStyle != null) {
			if (this.formatWatcher == null) {
				this.formatWatcher = new TextChangeWatcher(this);
				this.editText.addTextChangedListener(this.formatWatcher);
			}
		} else if (this.formatWatcher != null) {
			this.editText.removeTextChangedListener(this.formatWatcher);
			this.formatWatcher = null;
		}
		releaseResources();
	}

	/**
	 * Sets four minimum lines and top-left gravity (51). Scrollbar attributes are read
	 * reflectively from the app context and handed, as a TypedArray, to a declared View method on
	 * the editor. Any failure there is only logged at level 0, and vertical scrollbars are enabled
	 * either way.
	 */
	public void enableMultiLine() {
		try {
			String logTag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3e64));
			this.multiLine = true;
			this.editText.setMinLines(4);
			this.editText.setGravity(51);
			// skipped on API level 20
			if (KonyMain.zo <= 19 || KonyMain.zo >= 21) {
				int[] attributes = scrollbarAttributes();
				try {
					Context appContext = KonyMain.getAppContext();
					short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x475a);
					int[] typeChars = new int[23];
					StringCursor typeCursor = new StringCursor("");
					int typeLength = 0;
					while (typeCursor.hasMore()) {
						int codePoint = typeCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						typeChars[typeLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (typeKey + typeKey + typeKey + typeLength));
						typeLength++;
					}
					String typeName = new String(typeChars, 0, typeLength);
					Class ownerType = Class.forName(typeName);
					Class[] paramTypes = new Class[]{int[].class};
					Object[] args = new Object[]{attributes};
					String methodName = NativeUtils.decodeString("",
							(short) (LazyKeyHolder.getKey() ^ 0x9be), (short) (LazyKeyHolder.getKey() ^ 0x5df0));
					Method method = ownerType.getMethod(methodName, paramTypes);
					Object result;
					try {
						method.setAccessible(true);
						result = method.invoke(appContext, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					TypedArray array = (TypedArray) result;
					short memberKey = (short) (LazyKeyHolder.getKey() ^ 0x40a2);
					int[] memberChars = new int[20];
					StringCursor memberCursor = new StringCursor("");
					int memberLength = 0;
					while (memberCursor.hasMore()) {
						int codePoint = memberCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						memberChars[memberLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[memberLength % KeyTable.values.length] ^ memberKey + memberLength));
						memberLength++;
					}
					String memberName = new String(memberChars, 0, memberLength);
					Method declaredMethod = View.class.getDeclaredMethod(memberName, TypedArray.class);
					declaredMethod.setAccessible(true);
					declaredMethod.invoke(this.editText, array);
					// The TypedArray goes back to the system pool once the view has read it.
					array.recycle();
				} catch (ArrayIndexOutOfBoundsException e) {
					AppLogger logger = KonyApplication.rz();
					String message = LibraryLocator.decodeLiteral("",
							(short) (LazyKeyHolder.getKey() ^ 0x2a67));
					logger.log(0, logTag, message);
				} catch (Exception e) {
					AppLogger logger = KonyApplication.rz();
					short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x22);
					int[] messageChars = new int[75];
					StringCursor messageCursor = new StringCursor("");
					int messageLength = 0;
					while (messageCursor.hasMore()) {
						int codePoint = messageCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						messageChars[messageLength] = mapper.getValueAt(messageKey + messageLength + mapper.getIndexOf(codePoint));
						messageLength++;
					}
					String message = new String(messageChars, 0, messageLength);
					logger.log(0, logTag, message);
				}
			}
			this.editText.setVerticalScrollBarEnabled(true);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public void setFillHeight(boolean fill) {
		this.containerParams.height = fill ? -1 : -2;
		this.editParams.height = !fill ? -2 : -1;
	}

	public void setHintSkin(SkinStyle style) {
		// A null style, or a style with no drawable that reports isHidden, gives normalBackground.
		// A style with no drawable that is not hidden leaves hintBackground null.
		if (style == null || (this.hintBackground = style.getDrawableForState(true)) == null && style.isHidden()) {
			this.hintBackground = this.normalBackground;
		}
	}

	@Override
	public void setOnClick(SkinStyle style) {
		this.unfocusedStyle = style;
		// The same rule as setHintSkin: a style with no drawable that is not hidden leaves
		// normalBackground null, and the default background is used only for a null or hidden
		// style.
		if (style == null || (this.normalBackground = style.getDrawableForState(true)) == null && style.isHidden()) {
			this.normalBackground = this.defaultBackground;
		}
	}

	/**
	 * Gravity 19 is left plus center-vertical. Bit 1 is ORed into inputFlags, and it reaches the
	 * editor only at the next updateInputType.
	 */
	public void setSingleLine() {
		this.editText.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		this.inputFlags |= 1;
		this.editText.setLines(1);
		this.editText.setMaxLines(1);
		this.editText.setGravity(19);
	}

	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
		this.editText.setOnFocusChangeListener(listener);
	}

	@Override
	public String getLabel() {
		return "";
	}

	/**
	 * Fills suggestionList the same way setSuggestions does but binds no adapter; attachAndRefresh
	 * builds the adapter from this list later.
	 */
	public void storeSuggestions(LuaTable table) {
		if (!table.list.isEmpty()) {
			int size = table.list.size();
			String[] items = new String[size];
			for (int i = 0; i < size; i++) {
				items[i] = (String) table.list.elementAt(i);
			}
			if (size > 0) {
				if (this.suggestionList == null) {
					this.suggestionList = new ArrayList<>();
				}
				this.suggestionList.clear();
				this.suggestionList.addAll(Arrays.asList(items));
			}
		}
	}

	public void setStyleHolder(LifecycleListener styleHolder) {
		this.styleHolder = styleHolder;
	}

	public void setTextGravity(int gravity) {
		this.editText.setGravity(gravity);
	}

	/**
	 * One RippleEffect is created and reused; the duration is truncated to whole units.
	 */
	public void applyRipple(float intensity, float duration) {
		if (this.ripple == null) {
			this.ripple = new RippleEffect();
		}
		this.ripple.attachAfter(this.editText, intensity, (int) duration);
	}

	/**
	 * First strips visible-password bits that secure mode added. For a text class, turning the
	 * password on adds 0x80, or 0x90 when showPassword is set; for example, 0x2001 becomes 0x2081.
	 * With clearOnFocus it resets to 129 and clears the variation. Turning it off removes 0x90,
	 * then reapplies secure mode and the default input type. For other classes only the
	 * transformation is toggled.
	 */
	public void setPasswordMode(boolean password) {
		if (password && this.pendingRestore) {
			if ((this.inputFlags & 0x90) == 144) {
				this.inputFlags &= ~0x90;
				this.pendingRestore = false;
			}
		}
		int flags = this.inputFlags;
		if ((flags & 0xf) == 1) {
			if (password) {
				if ((flags & 0x80) == 0) {
					if (this.clearOnFocus) {
						this.inputFlags = 129;
						applyInputType(0);
					} else {
						this.inputFlags = flags | 0x80;
						if (this.showPassword) {
							this.inputFlags = flags | 0x90;
						}
					}
				}
			} else if ((flags & 0x80) != 0) {
				this.inputFlags = flags & ~0x90;
				setSecureMode(this.keepInput);
				applyInputType(this.defaultInputFlags);
			}
		} else {
			this.editText.setTransformationMethod(password ? PasswordTransformationMethod.getInstance() : null);
		}
		updateInputType();
		applyKeyListener();
	}

	public void setAutofillHint(String hint) {
		AutofillHelper.setImportantForAutofill(this.editText, 1);
		SuggestionHelper.applyHints(this.editText, new String[]{hint});
	}

	/**
	 * Forwards to the editor's ControlHandler setVisible, not to this container's own visibility.
	 */
	public void setActive(boolean active) {
		this.delegate.setVisible(active);
	}

	/**
	 * The key listener must follow updateInputType, which replaces it. The suggestion adapter is
	 * rebuilt from stored suggestions in autocomplete mode. The background rebuild is skipped only
	 * when the editor's parent is a FlexLayout and the editor reports isEnabled2 false.
	 */
	public void attachAndRefresh() {
		updateInputType();
		applyKeyListener();
		if (this.autoCompleteMode && this.suggestionList != null) {
			this.suggestionAdapter = new ArrayAdapter<>(KonyMain.getAppContext(), android.R.layout.simple_dropdown_item_1line, this.suggestionList);
			((AutoCompleteTextView) this.editText).setThreshold(this.suggestThreshold);
			((AutoCompleteTextView) this.editText).setAdapter(this.suggestionAdapter);
		}
		if (!(getInputView().getParent() instanceof FlexLayout) || ((ControlHandler) this.editText).isEnabled2()) {
			releaseResources();
		}
	}

	/**
	 * Modes 1, 2 and 3 set cap-words (0x2000), cap-sentences (0x4000) or cap-characters (0x1000),
	 * removing the previous bit first. For example, flags 0x2001 with mode 2 become 0x4001. Mode 4
	 * ORs in the visible-password bits and leaves clearMask alone. Any other mode removes the
	 * current capitalization bit.
	 */
	public void setCapitalization(int mode) {
		int cleared;
		if (mode == 1) {
			cleared = this.inputFlags & ~this.clearMask;
			this.clearMask = 8192;
			this.inputFlags = cleared | this.clearMask;
		} else if (mode == 2) {
			cleared = this.inputFlags & ~this.clearMask;
			this.clearMask = 16384;
			this.inputFlags = cleared | this.clearMask;
		} else if (mode == 3) {
			cleared = this.inputFlags & ~this.clearMask;
			this.clearMask = 4096;
			this.inputFlags = cleared | this.clearMask;
		} else if (mode == 4) {
			this.inputFlags |= 0x90;
		} else {
			this.inputFlags &= ~this.clearMask;
			this.clearMask = 0;
		}
		updateInputType();
	}

	public void setEditable(boolean editable) {
		this.editText.setEnabled(editable);
		this.editText.setFocusable(editable);
		if (editable) {
			this.editText.setFocusableInTouchMode(editable);
		}
	}

	public void setChangeListener(StateStore changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * Derives the backgrounds again from the stored styles, then rebuilds the state list and
	 * colours from them.
	 */
	public void reapplySkins() {
		setOnClick(this.unfocusedStyle);
		setCallback(this.focusedStyle);
		releaseResources();
	}

	/**
	 * The unchecked cast to T, which callers infer as RuntimeException, lets checked exceptions
	 * pass through without being declared. The method never returns, so the throw at each call
	 * site is only there to satisfy the compiler.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
