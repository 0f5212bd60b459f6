/*
 * Wraps an AlertDialog.Builder so callers set the labels, title, icon, gravity, layout mode and
 * button mode through setters, then call show() or showDialog() to assemble and display the
 * dialog. The constructor rebuilds the default button labels at runtime through StringCursor and
 * FlagsMapper. When KonyMain.appInfoValue is 22 or more, it also looks up a theme id reflectively
 * before it creates the builder. Call order matters: setMessage, setMessageWithGravity and
 * buildCustomTitle push views into the builder immediately, while showDialog reads title, icon,
 * gravity, buttonType and layoutMode only when it runs. The displayed dialog is kept in the public
 * dialog field, and dismiss, setShown and getDialog act on that field.
 */
package melvoRix.bridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DialogBuilder {
    /**
     * ICON_TYPE_HELP has the same value, 2, as BUTTON_MODE_DUAL, and both are compared against
     * buttonType. So buttonType 2 gives a help icon plus a positive/negative button pair in
     * showDialog, while 0 or 1 gives an alert or delete icon with a single neutral button.
     */
    public static final int ICON_TYPE_HELP = 2;
    /**
     * layoutMode 1 together with GRAVITY_LEFT selects the builder's standard title and icon; any
     * other combination goes through buildCustomTitle when a non-empty title exists.
     */
    public static final int LAYOUT_MODE_TITLE = 1;
    public static final int BUTTON_MODE_DUAL = 2;
    /**
     * These gravity values equal Android Gravity constants: 17 is CENTER, 19 is
     * CENTER_VERTICAL|LEFT (16|3) and 21 is CENTER_VERTICAL|RIGHT (16|5).
     */
    public static final int GRAVITY_RIGHT = 21;
    public static final int GRAVITY_LEFT = 19;
    AlertDialog.Builder builder;
    public static final int ICON_TYPE_ALERT = 0;
    public static final int ICON_TYPE_DELETE = 1;
    public static final int GRAVITY_CENTER = 17;
    /**
     * buttonType starts at 0, so without setButtonType the dialog gets the alert icon and one
     * neutral button.
     */
    int buttonType = ICON_TYPE_ALERT;
    String positiveLabel;
    String negativeLabel;
    private String neutralLabel;
    private String title;
    /**
     * Either a String, resolved through SkinStyle.resolveImage, or any other object handed to
     * SkinStyle.toBitmapDrawable; null falls back to the stock icon for buttonType.
     */
    private Object icon = null;
    private ImageView iconView;
    private TextView messageView;
    private Drawable iconDrawable;
    private Context context;
    private int layoutMode = LAYOUT_MODE_TITLE;
    /**
     * Each default listener is built with this builder. showDialog wires positiveListener to the
     * positive or neutral button, negativeListener to the negative button and cancelListener to
     * cancel events, and dismiss(false) calls cancelListener directly.
     */
    private DialogInterface.OnClickListener positiveListener = new DialogDismissListener3(this);
    private DialogInterface.OnClickListener negativeListener = new DialogClickListener2(this);
    private DialogInterface.OnCancelListener cancelListener = new DialogCancelListener4(this);
    private LinearLayout contentLayout;
    /**
     * Stays null until show or showDialog runs; dismiss and setShown do nothing while it is null.
     */
    public AlertDialog dialog;
    BooleanCallback3 listener;
    /**
     * setMessage reads this at call time and the title logic reads it at show time, so setGravity
     * must come first for the message text to follow it.
     */
    int gravity = GRAVITY_LEFT;

    public void setPositiveLabel(String positiveLabel) {
        this.positiveLabel = positiveLabel;
    }

    public void setNegativeLabel(String negativeLabel) {
        this.negativeLabel = negativeLabel;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * theme stays 0 unless the reflective lookup below finds a resource, and with 0 the builder is
     * created without an explicit theme.
     */
    public DialogBuilder(Context context){
        int theme = 0;
        // Default labels for the dual-button mode; setPositiveLabel and setNegativeLabel overwrite
        // them.
        positiveLabel = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xfffff73f), (short) (LazyKeyHolder.getKey() ^ 0xffffb99a));
        negativeLabel = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xfffff947), (short) (LazyKeyHolder.getKey() ^ 0xffffe13d));
        short labelKey = (short) (LazyKeyHolder.getKey() ^ 0xffffbb1c);
        int[] labelCodes = new int[2];
        StringCursor labelCursor = new StringCursor("");
        int labelCount = 0;
        // Each code point is mapped by the FlagsMapper chosen for it, with its index shifted back
        // by labelKey XOR the position, so the shift differs per character.
        while (labelCursor.hasNext()) {
            int code = labelCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            labelCodes[labelCount] = mapper.getValueAt(mapper.getIndexOf(code) - (labelKey ^ labelCount));
            labelCount++;
        }
        // The result is used by show() and by the single-button branch of showDialog unless
        // setNeutralLabel replaces it.
        neutralLabel = new String(labelCodes, 0, labelCount);
        this.context = context;
        try {
            // resolve a theme resource id through reflective lookups on the context
            if (KonyMain.appInfoValue >= 22) {
                // Reached only when KonyMain.appInfoValue is at least 22. The class name offset
                // mixes the KeyTable.values entry, cycled by position modulo its length, with
                // classBase and classStep.
                short classBase = (short) (LazyKeyHolder.getKey() ^ 0x300a);
                short classStep = (short) (LazyKeyHolder.getKey() ^ 0x789c);
                int[] classCodes = new int[23];
                StringCursor classCursor = new StringCursor("");
                int classCount = 0;
                while (classCursor.hasNext()) {
                    int code = classCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    int value = mapper.getIndexOf(code);
                    classCodes[classCount] = mapper.getValueAt((KeyTable.values[classCount % KeyTable.values.length] ^ classBase + classBase + classCount * classStep) + value);
                    classCount++;
                }
                // Class.forName throws ClassNotFoundException if the rebuilt name does not
                // resolve; that failure, like every other in this block, reaches the catch below.
                Class<?> contextClass = Class.forName(new String(classCodes, 0, classCount));
                Method resourcesGetter = contextClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xfffff732),
                        (short) (LazyKeyHolder.getKey() ^ 0xffffdf52)), new Class[0]);
                Object result;
                try {
                    resourcesGetter.setAccessible(true);
                    // The no-argument method is invoked on the context, and its result must be a
                    // Resources or the cast below throws ClassCastException.
                    result = resourcesGetter.invoke(context, new Object[0]);
                } catch (InvocationTargetException e) {
                    // Unwrapping InvocationTargetException lets the caller see the invoked
                    // method's own exception instead of the reflective wrapper.
                    throw e.getCause();
                }
                Resources resources = (Resources) result;
                String defType = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x74fd), (short) (LazyKeyHolder.getKey() ^ 0x6343));
                short ownerBase = (short) (LazyKeyHolder.getKey() ^ 0x558d);
                short ownerStep = (short) (LazyKeyHolder.getKey() ^ 0x6317);
                int[] ownerCodes = new int[23];
                StringCursor ownerCursor = new StringCursor("");
                int ownerCount = 0;
                while (ownerCursor.hasNext()) {
                    int code = ownerCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    ownerCodes[ownerCount] = mapper.getValueAt(ownerBase + ownerCount + mapper.getIndexOf(code) + ownerStep);
                    ownerCount++;
                }
                // The second reflective method is also invoked on the context and must return a
                // String, which becomes the package name for the identifier lookup.
                Class<?> ownerClass = Class.forName(new String(ownerCodes, 0, ownerCount));
                Method packageGetter = ownerClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x49a5)), new Class[0]);
                Object packageResult;
                try {
                    packageGetter.setAccessible(true);
                    packageResult = packageGetter.invoke(context, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String packageName = (String) packageResult;
                short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x421b);
                int[] nameCodes = new int[24];
                StringCursor nameCursor = new StringCursor("");
                int nameCount = 0;
                while (nameCursor.hasNext()) {
                    int code = nameCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    nameCodes[nameCount] = mapper.getValueAt(mapper.getIndexOf(code) - (nameKey + nameKey + nameCount));
                    nameCount++;
                }
                // getIdentifier returns 0 when no resource of that name and type exists in that
                // package, and then the plain builder constructor is used.
                theme = resources.getIdentifier(new String(nameCodes, 0, nameCount), defType, packageName);
            }
        } catch (Throwable e) {
            // Rethrows any failure unchanged, including checked ones, so construction fails
            // instead of quietly falling back to the default theme.
            throw sneakyThrow(e);
        }
        builder = theme != 0 ? new AlertDialog.Builder(context, theme) :
                new AlertDialog.Builder(context);

    }

    /**
     * The dialog cannot be cancelled by the back key or by an outside touch. The icon is applied
     * only in title mode with left gravity, and the one button is a positive button labelled
     * neutralLabel and wired to positiveListener.
     */
    public void show() {
        if(layoutMode == LAYOUT_MODE_TITLE && gravity == GRAVITY_LEFT) {
            applyIcon();
        }
        builder.setTitle(title);
        builder.setPositiveButton(neutralLabel, positiveListener);
        builder.setCancelable(false);
        // Calling create() before show() lets setCanceledOnTouchOutside and the touch filter apply
        // before the dialog appears.
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        CommonUtil.applyFilterTouchesWhenObscured(dialog);
        dialog.show();
    }

    /**
     * Uses the custom icon when it resolves to a drawable, otherwise buttonType: 0 gives alert, 1
     * delete and 2 help, and any other value leaves the builder without an icon.
     */
    private void applyIcon() {
        // This local shadows the iconDrawable field, which this method leaves untouched.
        Drawable iconDrawable = null;
        if (icon != null) {
            if (icon instanceof String)
                iconDrawable = SkinStyle.resolveImage((String) icon);
            else
                iconDrawable = SkinStyle.toBitmapDrawable(icon);
            if(iconDrawable != null) {
                builder.setIcon(iconDrawable);
            }
        }
        // Covers both a null icon and an icon that SkinStyle could not turn into a drawable.
        if (iconDrawable == null) {
            switch (buttonType) {
                case ICON_TYPE_ALERT: {
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    break;
                }
                case ICON_TYPE_HELP: {
                    builder.setIcon(android.R.drawable.ic_menu_help);
                    break;
                }
                case ICON_TYPE_DELETE: {
                    builder.setIcon(android.R.drawable.ic_delete);
                    break;
                }
            }
        }
    }

    /**
     * Builds a horizontal title row of an icon plus optional text and installs it with
     * setCustomTitle. It must run before the dialog is created, and each call creates a new
     * contentLayout and iconView.
     */
    public void buildCustomTitle() {
        contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(lParams);
        // Padding and margins here go through SkinStyle.dpToPx, while addMessageView passes raw
        // pixel values.
        contentLayout.setPadding(SkinStyle.dpToPx(10), SkinStyle.dpToPx(10), SkinStyle.dpToPx(10), SkinStyle.dpToPx(10));
        iconView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = SkinStyle.dpToPx(5);
        params.rightMargin = SkinStyle.dpToPx(5);
        iconView.setLayoutParams(params);
        // Same fallback as applyIcon, but drawn into iconView instead of the builder icon.
        Drawable iconDrawable = null;
        if (icon != null) {
            if (icon instanceof String)
                iconDrawable = SkinStyle.resolveImage((String) icon);
            else
                iconDrawable = SkinStyle.toBitmapDrawable(icon);
        }
        if(iconDrawable != null) {
            iconView.setImageDrawable(iconDrawable);
        }
        else{
            switch (buttonType) {
                case ICON_TYPE_ALERT: {
                    iconView.setImageResource(android.R.drawable.ic_dialog_alert);
                    break;
                }
                case ICON_TYPE_HELP: {
                    iconView.setImageResource(android.R.drawable.ic_menu_help);
                    break;
                }
                case ICON_TYPE_DELETE: {
                    iconView.setImageResource(android.R.drawable.ic_delete);
                    break;
                }
            }
        }
        // With a title, arrangeViews orders icon and text by layoutMode; without one, only the
        // icon is added.
        if(title!=null) {
            messageView = new TextView(context);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.leftMargin = SkinStyle.dpToPx(5);
            params1.rightMargin = SkinStyle.dpToPx(5);
            messageView.setLayoutParams(params1);
            messageView.setText(title);
            // Size 23 is in the TextView default scaled-pixel unit, and the colour is always white
            // here, regardless of the wear-device check used for message text.
            messageView.setTextSize(23);
            messageView.setTextColor(Color.WHITE);
            arrangeViews(layoutMode);
        }else{
            contentLayout.addView(iconView);
        }
        // Positions the children inside the title row; for example, 17 centers them.
        contentLayout.setGravity(gravity);
        builder.setCustomTitle(contentLayout);
    }

    /**
     * Appends messageView then iconView when mode1 is 2, otherwise iconView then messageView.
     * contentLayout, iconView and messageView must already exist, as buildCustomTitle ensures, and
     * a second call on the same views fails because they already have a parent.
     */
    public void arrangeViews(int mode1) {
        if (mode1 != 2) {
            contentLayout.addView(iconView);
            contentLayout.addView(messageView);
        } else {
            contentLayout.addView(messageView);
            contentLayout.addView(iconView);
        }
    }

    /**
     * Example: buttonType 2 with a title and GRAVITY_CENTER gets a custom title and positive and
     * negative buttons, while buttonType 0 with GRAVITY_LEFT and layoutMode 1 gets the plain
     * title, the alert icon and one neutral button.
     */
    public void showDialog() {
        if(layoutMode == LAYOUT_MODE_TITLE && gravity == GRAVITY_LEFT) {
            builder.setTitle(title);
            applyIcon();
        }
        else if(title != null && title.length() > 0){
            // Reached only outside title-mode-with-left-gravity; a null or empty title there
            // leaves the dialog with no title at all.
            buildCustomTitle();
        }
        // This method does not call setCancelable(false), so back-key cancels reach
        // cancelListener.
        builder.setOnCancelListener(cancelListener);
        if (buttonType == BUTTON_MODE_DUAL) {
            builder.setPositiveButton(positiveLabel, positiveListener);
            builder.setNegativeButton(negativeLabel, negativeListener);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            CommonUtil.applyFilterTouchesWhenObscured(dialog);
            dialog.show();
        }
        else {
            builder.setNeutralButton(neutralLabel, positiveListener);
            // builder.show() creates and displays the dialog in one step, so the touch filter is
            // applied once it is already visible, and setCanceledOnTouchOutside is not called on
            // this path.
            dialog = builder.show();
            CommonUtil.applyFilterTouchesWhenObscured(dialog);
        }
    }

    /**
     * Each message call replaces the builder's content view, so only the last message set before
     * showing survives.
     */
    public void setMessage(String message) {
        addMessageView(message, gravity);
    }

    public void setTitle(String message) {
        this.title = message;
    }

    /**
     * With doAction false, it calls cancelListener itself, because dismiss() alone does not fire
     * the cancel listener. The cancel path runs even if the dialog was already hidden.
     */
    public void dismiss(boolean doAction) {
        if (dialog == null) return;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (!doAction) {
            cancelListener.onCancel(dialog);
        }
    }

    /** Takes the dialog down with no answer when shown is false (ResetTask's call). */
    public void setShown(boolean shown) {
        // Only false acts; true is ignored, and unlike dismiss(false), cancelListener is never
        // called.
        if (!shown && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setListener(BooleanCallback3 listener) {
        this.listener = listener;
    }

    /**
     * Replaces the default label used by show() and by the single-button showDialog path.
     */
    public void setNeutralLabel(String label){
        neutralLabel = label;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    /**
     * Wraps the text in a GuardedScrollView and installs it with builder.setView, replacing any
     * earlier message view. The gravity argument affects only this text and leaves the gravity
     * field unchanged.
     */
    public void addMessageView(String message,int gravity) {
        ScrollView sView = new GuardedScrollView(this, context);
        TextView textView = new TextView(context);
        textView.setGravity(gravity);
        textView.setTextColor(KonyApplication.isWearDevice?Color.BLACK:Color.WHITE);
        // Padding is in raw pixels (left 20, top 5, right 10, bottom 10), so it does not scale
        // with screen density.
        textView.setPadding(20, 5, 10, 10);
        textView.setTextSize(18);
        textView.setText(message);
        sView.addView(textView);
        builder.setView(sView);
    }

    public void setMessageWithGravity(String message, int gravity) {
        addMessageView(message,gravity);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    // rethrows the original throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so nothing is checked at runtime and the original
        // throwable propagates. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
