/*
 * EditText subclass driven by a FormTextField controller. It forwards layout, drawing, selection,
 * attach and focus events to the controller, and it rescales the controller's padding by a
 * percentage. It also reports a height for multi-line fields and moves the controller's modeAuto
 * between modeDefault, modeSingle and modeMulti as touches, input connections and back-key events
 * arrive. The clipboard and input-method services are looked up by reflection on the application
 * context, once at construction and again on each release of a focused touch. Failures from those
 * lookups are rethrown unchecked through sneakyThrow.
 */
package melvoRix.bridge;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KonyEditText extends EditText implements TimeRange, ControlHandler {

    /**
     * When true and the current form shows an overlay, focusSearch stops at this field instead of
     * searching past it.
     */
    boolean focusLock = false;

    boolean openKeyboardOnFocus = true;

    public void setFocusLock (boolean lock) {
        focusLock = lock;
    }

    /**
     * The controller is assigned right after super, then the clipboard is resolved. Any lookup
     * failure, including one thrown by the invoked method itself, escapes the constructor
     * unchecked.
     */
    public KonyEditText(FormTextField controller, Context context) {
        super(context);
        this.controller = controller;
        try {
            // Resolves the clipboard manager through reflection with protected names.
            Context appContext = KonyMain.getAppContext();
            // Each code point from the cursor is mapped inside its FlagsMapper alphabet by an
            // offset that depends on its position and two runtime keys. The result fills a buffer
            // of at most 9 code points that forms the service name.
            short serviceKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc178);
            short serviceShift = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffffa91);
            int[] serviceChars = new int[9];
            StringCursor serviceReader = new StringCursor("");
            int serviceLength = 0;
            while (serviceReader.hasNext()) {
                int code = serviceReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                serviceChars[serviceLength] = codec.getValueAt(codec.getIndexOf(code) - (serviceKey + serviceLength) - serviceShift);
                serviceLength++;
            }
            String serviceName = new String(serviceChars, 0, serviceLength);
            // This loads the class that declares the lookup method; the next loop builds the name
            // of its single parameter type in the same way.
            Class<?> contextClass = Class.forName(ProtectionUtils.decodeStringKeyed("",
                    (short) (RandomSource.nextInt() ^ 0x1E2D), (short) (RandomSource.nextInt() ^ 0x5F2)));
            Class[] parameterTypes = new Class[1];
            short typeKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdcdb);
            int[] typeChars = new int[16];
            StringCursor typeReader = new StringCursor("");
            int typeLength = 0;
            while (typeReader.hasNext()) {
                int code = typeReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                typeChars[typeLength] = codec.getValueAt(codec.getIndexOf(code) - (typeKey ^ typeLength));
                typeLength++;
            }
            parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
            Object[] arguments = {serviceName};
            short methodKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc32f);
            short methodStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffdfd3);
            int[] methodChars = new int[16];
            StringCursor methodReader = new StringCursor("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
                int code = methodReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                int value = codec.getIndexOf(code);
                // The method-name offset also mixes in KeyTable.values, cycling through that table
                // by position.
                methodChars[methodLength] = codec.getValueAt((KeyTable.values[methodLength % KeyTable.values.length] ^ methodKey + methodKey + methodLength * methodStep) + value);
                methodLength++;
            }
            // getMethod finds only public methods. The method is invoked on the application
            // context with the service name as its one argument, and the object it returns is the
            // service.
            Method method = contextClass.getMethod(new String(methodChars, 0, methodLength), parameterTypes);
            Object service;
            try {
                method.setAccessible(true);
                service = method.invoke(appContext, arguments);
            } catch (InvocationTargetException e) {
                // Unwrapping the cause rethrows the invoked method's own exception instead of the
                // reflection wrapper.
                throw e.getCause();
            }
            // The cast throws ClassCastException if the returned object is not a ClipboardManager.
            clipboard = (ClipboardManager) service;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Holds the field state that most overrides read or update, through FormTextField's static
     * accessors or directly.
     */
    final FormTextField controller;

    @Override
    public void setCallback(SkinStyle c) {
        controller.setCallback(c);
    }

    /**
     * The last percentage passed to setMode, kept so that reset can apply it again.
     */
    private int scalePercent;

    @Override
    public void setMode(int mode) {
        // Mode is a percentage. Each base padding side is multiplied by mode and divided by 100
        // with integer division, so a base left of 15 at mode 150 gives 15*150/100 = 22. Without a
        // base padding rect, no padding is changed.
        scalePercent = mode;
        if (FormTextField.getBasePadding(controller) != null) {
            int l = FormTextField.getBasePadding(controller).left;
            int t = FormTextField.getBasePadding(controller).top;
            int r = FormTextField.getBasePadding(controller).right;
            int b = FormTextField.getBasePadding(controller).bottom;
            FormTextField.getPaddingRect(controller).left = l * mode / 100;
            FormTextField.getPaddingRect(controller).top = t * mode / 100;
            FormTextField.getPaddingRect(controller).right = r * mode / 100;
            FormTextField.getPaddingRect(controller).bottom = b * mode / 100;
        }
        // Runs whether or not the padding was rescaled, so every mode change also releases the
        // controller's resources.
        controller.releaseResources();
    }

    @Override
    public void releaseResources() {
        controller.releaseResources();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The controller can still be null here if the superclass constructor triggers a selection
        // change before the assignment runs. Start is always reported before end.
        if (controller != null && FormTextField.getChangeListener(controller) != null) {
            FormTextField.getChangeListener(controller).updateState(HolderWidget.PROPERTY_SELECTION_START, selStart);
            FormTextField.getChangeListener(controller).updateState(HolderWidget.PROPERTY_SELECTION_END, selEnd);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow clears the key listener, so input type and key listener are applied
        // again each time the view is attached.
        FormTextField.refreshInputType(controller);
        controller.applyKeyListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The key listener is cleared before the superclass detaches; onAttachedToWindow restores
        // it.
        FormTextField.getEditText(controller).setKeyListener(null);
        super.onDetachedFromWindow();
    }

    ClipboardManager clipboard;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (FormTextField.getRippleEffect(controller) != null) {
            // The ripple effect gets the same bounds this view was laid out with.
            FormTextField.getRippleEffect(controller).layoutContent(left, top, right, bottom);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (FormTextField.getRippleEffect(controller) != null) {
            // The effect is marked as laid out only after the superclass has drawn the children.
            FormTextField.getRippleEffect(controller).markLaidOut();
        }
    }

    @Override
    public long getStartTime() {
        return ResourceReader.getCachedLong("");
    }

    @Override
    public long getEndTime() {
        // Only a multi-line field that is watching text computes a value: (line count + 1) times
        // line height, so 3 lines of 40 px give 160, which is passed to SizeUnits.toSizeValue with
        // a fixed unit argument. All other cases return the cached value.
        if (FormTextField.isMultiLineOf(controller)) {
            if (FormTextField.isWatchingText(controller)) {
                return SizeUnits.toSizeValue(
                        (FormTextField.getEditText(controller).getLineCount() + 1) * FormTextField.getEditText(controller).getLineHeight(),
                        805306368L
                );
            } else {
                return ResourceReader.getCachedLong("");
            }
        } else {
            return ResourceReader.getCachedLong("");
        }
    }

    @Override
    public void reset() {
        // Reapplies the stored scale, which also releases the controller's resources again.
        setMode(this.scalePercent);
    }

    /**
     * Y of the last ACTION_DOWN on a multi-line field. On release it tells a tap from a vertical
     * drag.
     */
    float lastTouchY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // A disabled field returns false at once and skips both the scroll handling and the
            // keyboard handling.
            if (!isEnabled()) {
                return false;
            }
            // The superclass runs first so the cursor and selection update before any handling
            // below. Its result is returned unless a move event returns early.
            boolean retValue = super.onTouchEvent(event);
            if (FormTextField.isMultiLineOf(controller)) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    FormTextField.setDownX(controller, event.getX());
                    FormTextField.setDownY(controller, event.getY());
                    lastTouchY = FormTextField.getDownY(controller);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (getParent() != null) {
                        // Movement is measured from the previous event, and the stored position
                        // then advances, so each move compares only against the one before it.
                        int dy = (int) (event.getY() - FormTextField.getDownY(controller));
                        int dx = (int) (event.getX() - FormTextField.getDownX(controller));
                        FormTextField.setDownX(controller, event.getX());
                        FormTextField.setDownY(controller, event.getY());
                        // A mostly vertical move keeps the parent from intercepting only while the
                        // text can still scroll that way; a horizontal-dominant move always keeps
                        // the touch here. For example, dy = -12 and dx = 3 counts as vertical and
                        // is decided by canScrollInDirection(-12).
                        if (Math.abs(dy) > Math.abs(dx)) {
                            if (canScrollInDirection(dy)) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                                return true;
                            } else {
                                getParent().requestDisallowInterceptTouchEvent(false);
                                return false;
                            }
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        }
                    }
                }
            }
            // On release of a focused field, the input method manager is resolved the same way the
            // constructor resolves the clipboard, with its own keys and buffers.
            if (event.getAction() == MotionEvent.ACTION_UP && isFocused()) {
                // Resolves the input method manager through reflection with protected names.
                final Context context = KonyMain.getAppContext();
                short serviceKey = (short) (LazyKeyHolder.getKey() ^ 0x5A84);
                short serviceShift = (short) (LazyKeyHolder.getKey() ^ 0x5C9D);
                int[] serviceChars = new int[12];
                StringCursor serviceReader = new StringCursor("");
                int serviceLength = 0;
                while (serviceReader.hasNext()) {
                    int code = serviceReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    serviceChars[serviceLength] = codec.getValueAt(codec.getIndexOf(code) - (serviceKey + serviceLength) + serviceShift);
                    serviceLength++;
                }
                String serviceName = new String(serviceChars, 0, serviceLength);
                short classKey = (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFE8CB);
                short classStep = (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFA04B);
                int[] classChars = new int[23];
                StringCursor classReader = new StringCursor("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int code = classReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    classChars[classLength] = codec.getValueAt((classLength * classStep ^ classKey) + codec.getIndexOf(code));
                    classLength++;
                }
                Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                Class[] parameterTypes = {Class.forName(NativeUtils.decodeString("",
                        (short) (RandomSeed.nextSeedInt() ^ 0x3D5E),
                        (short) (RandomSeed.nextSeedInt() ^ 0x719E)))};
                Object[] arguments = {serviceName};
                short methodKey = (short) (RandomSeed.nextSeedInt() ^ 0x68FD);
                int[] methodChars = new int[16];
                StringCursor methodReader = new StringCursor("");
                int methodLength = 0;
                while (methodReader.hasNext()) {
                    int code = methodReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    methodChars[methodLength] = codec.getValueAt((methodKey ^ methodLength) + codec.getIndexOf(code));
                    methodLength++;
                }
                Method method = contextClass.getMethod(new String(methodChars, 0, methodLength), parameterTypes);
                Object service;
                try {
                    method.setAccessible(true);
                    service = method.invoke(context, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                InputMethodManager imm = (InputMethodManager) service;
                // dy is the total vertical travel since ACTION_DOWN, not since the last move.
                int dy = (int) (event.getY() - lastTouchY);
                if (imm.isActive(KonyEditText.this) &&
                        controller.modeAuto == controller.modeDefault) {
                    // The field leaves default mode for single mode only if it is single-line or
                    // moved less than the touch slop, so a drag that scrolls a multi-line field
                    // does not count as a tap. With a slop of 8 and dy of 20, the mode stays
                    // unchanged.
                    if (!FormTextField.isMultiLineOf(controller) || Math.abs(dy) < FormTextField.getTouchSlop(controller)) {
                        if (controller.styleHolder != null) {
                            controller.styleHolder.onKeyboardShown();
                        }
                        KonyMain.fb(controller);
                        controller.modeAuto = controller.modeSingle;
                    }
                }
                // Posted on every focused release, whether or not the mode changed, and it runs
                // after this event returns.
                post(new SoftInputRunnable(
                        this,
                        imm,
                        (int) (event.getY() - lastTouchY)));
            }
            return retValue;
        } catch (Throwable e) {
            // Checked throwables from the reflective lookup leave this override, which cannot
            // declare them, unchanged and unwrapped.
            throw sneakyThrow(e);
        }
    }

    public boolean canScrollInDirection(int direction) {
        // Returns false when the direction is negative and the content sits at its bottom, or when
        // the direction is positive and scrollY is 0; every other case returns true, including 0.
        // For example, scrollY 200 plus a height of 300 minus paddings of 10 and 10 gives 480; if
        // the scroll range is 480, an upward finger move cannot scroll further.
        return (direction < 0 && getScrollY() + this.getMeasuredHeight() - this.getCompoundPaddingTop() - this.getCompoundPaddingBottom() == this.computeVerticalScrollRange()) ? false : (direction > 0 && getScrollY() == 0) ? false : true;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Each drawable state change, such as focus or press, applies the controller's focus style
        // again.
        FormTextField.callApplyFocusStyle(controller);
    }

    @Override
    public void setOnClick(SkinStyle c) {
        controller.setOnClick(c);
    }

    @Override
    public void setVisible(boolean c) {
        // Only sets the flag that isEnabled2 returns; the view's own enabled state and visibility
        // are unchanged.
        isEnabled = c;
    }

    private boolean isEnabled = false;

    @Override
    public boolean isEnabled2() {
        return isEnabled;
    }

    @Override
    public View focusSearch(int direction) {
        FormLayout f = null;
        if(WidgetController.getCurrent()!=null) {
            f = WidgetController.getCurrent().getCurrentForm();
        }
        View v = super.focusSearch(direction);
        // While the current form shows an overlay, the default result is passed over by searching
        // again from it, unless it is a KonyEditText with focusLock set. The second result is
        // returned as found, so it may be null and is not checked again.
        if ( null != v && f != null && f.hasOverlay()) {
            if (v instanceof KonyEditText) {
                KonyEditText k = (KonyEditText) v;
                if (k.focusLock) {
                    return v;
                } else {
                    View v2 = v.focusSearch(direction);
                    return v2;

                }
            } else {
                View v2 = v.focusSearch(direction);
                return v2;
            }
        } else {
            return v;
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo info) {
        InputConnection connection = super.onCreateInputConnection(info);
        // A null connection is passed through and causes no mode change.
        if (connection == null) {
            return null;
        }
        // With a style holder present, creating a connection counts as the keyboard showing: the
        // holder is notified, the mode becomes single, and the connection is wrapped in a
        // ClosingInputConnection.
        if (controller.styleHolder != null) {
            controller.styleHolder.onKeyboardShown();
            controller.modeAuto = controller.modeSingle;
            KonyMain.fb(controller);
            return new ClosingInputConnection(controller, connection);
        }
        return connection;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is handled before the IME sees it, and only when a style holder exists. Down in
        // multi mode notifies onBackKeyDown, and up in single mode hides the keyboard, relayouts
        // and returns to default.
        if (keyCode == KeyEvent.KEYCODE_BACK && controller.styleHolder != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && controller.modeAuto == controller.modeMulti) {
                controller.styleHolder.onBackKeyDown();
            } else if (event.getAction() == KeyEvent.ACTION_UP && controller.modeAuto == controller.modeSingle) {
                controller.styleHolder.onKeyboardHidden();
                controller.styleHolder.refreshLayout();
                controller.modeAuto = controller.modeDefault;
            }
            // This check runs after the branch above, so an up event that arrives in multi mode
            // also calls KonyMain.zT and returns to default.
            if (event.getAction() == KeyEvent.ACTION_UP && controller.modeAuto == controller.modeMulti) {
                KonyMain.zT(controller);
                controller.styleHolder.onKeyboardHidden();
                controller.styleHolder.refreshLayout();
                controller.modeAuto = controller.modeDefault;
            }
        }
        // The event always goes on to the superclass, so handling here never consumes it.
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void setTypeface(Typeface typeface, int style) {
        if (style > 0) {
            setTypeface(typeface);
            // Simulates the styles the typeface itself does not provide.
            int missingStyle = ~(typeface != null ? typeface.getStyle() : 0) & style;
            getPaint().setFakeBoldText((missingStyle & 1) != 0);
            getPaint().setTextSkewX((missingStyle & 2) != 0 ? -0.25F : 0.0F);
        } else {
            // A style of 0 or below clears any faked bold and skew before the typeface is applied.
            getPaint().setFakeBoldText(false);
            getPaint().setTextSkewX(0.0F);
            setTypeface(typeface);
        }
    }

    @Override
    public String getLabel() {
        return"";
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any throwable leave without a throws clause; the declared
        // RuntimeException return value is never actually produced.
        throw (T) thrown;
    }
}
