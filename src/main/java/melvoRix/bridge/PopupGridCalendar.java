package melvoRix.bridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavo.android.KonyMain;

/**
 * Date field whose picker is a grid calendar (CalendarStyle) in a dialog: a TextView showing the
 * selected date, or the placeholder or the pattern while there is none, inside a
 * PopupGridCalendarLayout container. A tap opens the dialog; a day chosen there closes it and is
 * reported to the observer; cancelling it is reported to the event handler.
 */
public class PopupGridCalendar implements View.OnCreateContextMenuListener, WidgetControl, ControlHandler {
    private final TextView textView;
    private final PopupGridCalendarLayout container;
    private final LinearLayout.LayoutParams containerParams;
    private final LinearLayout.LayoutParams textParams;
    private final CalendarStyle grid;
    private Dialog dialog;
    private Rect padding;
    // the shadow behind the field (setOffset)
    RippleEffect popup;
    TouchListener listener;
    private CancelListener2 eventHandler;
    private OnToggleListener changeListener;
    private SkinStyle normalSkin;
    private SkinStyle focusedSkin;
    private Drawable normalDrawable;
    private Drawable focusedDrawable;
    private String placeholder;
    private String accessibilityPrefix = "";
    private boolean initialized = false;
    private final View.OnClickListener clickListener;
    private final View.OnFocusChangeListener focusListener;

    public PopupGridCalendar(Context context) {
        this.textView = new TextView(context);
        this.container = new PopupGridCalendarLayout(this, context);
        this.containerParams = new LinearLayout.LayoutParams(-2, -2);
        this.textParams = new LinearLayout.LayoutParams(-2, -2);
        this.clickListener = new ShowDialogClickListener(this);
        this.focusListener = new CalendarFocusListener(this);
        this.grid = new CalendarStyle(context);
        // the popup's grid has no day templates and nothing to release before it redraws its days
        this.grid.setCallback((Callback4) () -> {
        });
        this.grid.setViewFactory(date -> null);
        this.grid.setObserver(selected -> onDateChosen());
        this.container.setOnCreateContextMenuListener(this);
        this.container.setFocusable(true);
        this.container.setOnFocusChangeListener(this.focusListener);
        this.container.setOnClickListener(this.clickListener);
        this.textView.setOnClickListener(this.clickListener);
    }

    static Rect getPadding(PopupGridCalendar calendar) {
        return calendar.padding;
    }

    static TextView getTextView(PopupGridCalendar calendar) {
        return calendar.textView;
    }

    static CancelListener2 getEventHandler(PopupGridCalendar calendar) {
        return calendar.eventHandler;
    }

    private void onDateChosen() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.updateText();
        this.setFocusable2(false);
        if (this.changeListener != null) {
            this.changeListener.onToggle(true);
        }
    }

    /** The selected date, else the placeholder, else the date pattern. */
    private void updateText() {
        String text;
        if (this.grid.getCount() != -1 && this.grid.getSelection() != -1 && this.grid.getMaxLength() != -1) {
            text = this.grid.getText2();
        } else if (this.placeholder != null) {
            text = this.placeholder;
        } else {
            text = this.grid.getDatePattern();
        }
        SkinStyle skin = this.container.hasFocus() && this.focusedSkin != null ? this.focusedSkin : this.normalSkin;
        this.textView.setText(skin != null ? skin.getDecoratedText(text) : text);
        if (KonyMain.zo > 3) {
            this.container.setContentDescription(this.accessibilityPrefix + text);
        }
    }

    @Override
    public void setIndices(int[] values) {
        this.padding = new Rect(values[0], values[1], values[2], values[3]);
        this.textView.setPadding(this.padding.left, this.padding.top, this.padding.right, this.padding.bottom);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.container.setEnabled(enabled);
        this.textView.setEnabled(enabled);
    }

    @Override
    public void setAlignment(int alignment) {
    }

    @Override
    public void setPadding3(int mode, int visibility) {
        this.container.setVisibility(visibility);
    }

    @Override
    public void setColor(int day, int month, int year) {
        this.grid.setColor(day, month, year);
        this.grid.updateSelectionState();
        this.updateText();
    }

    @Override
    public void setText3(String text) {
        this.placeholder = text;
        this.updateText();
    }

    /** Opens the grid in its dialog. */
    @Override
    public void reset2() {
        Activity activity = KonyMain.getActContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (this.dialog == null) {
            FocusSafeScrollView scrollView = new FocusSafeScrollView(this, activity);
            this.grid.hide();
            if (this.grid.getParent() != null) {
                ((ViewGroup) this.grid.getParent()).removeView(this.grid);
            }
            scrollView.addView(this.grid);
            this.dialog = new Dialog(activity);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(scrollView);
            this.dialog.setOnCancelListener(new DialogCancelAdapter(this));
        }
        this.focusListener.onFocusChange(this.container, true);
        this.grid.applySelectionIfValid();
        this.dialog.show();
    }

    @Override
    public void setDirection(int gravity) {
        this.containerParams.gravity = gravity;
        this.container.setGravity(gravity);
    }

    @Override
    public void setGesture(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRange(int day, int month, int year) {
        this.grid.setRange(day, month, year);
    }

    @Override
    public void setBounds(int day, int month, int year) {
        this.grid.setBounds(day, month, year);
    }

    @Override
    public void setCallback(SkinStyle skin) {
        this.focusedSkin = skin;
        this.focusedDrawable = skin.getDrawableForState(true);
    }

    @Override
    public void setOnClick(SkinStyle skin) {
        this.normalSkin = skin;
        this.normalDrawable = skin.getDrawableForState(true);
    }

    /** Runs once: puts the text into the container and applies the skins. */
    @Override
    public void hide() {
        if (!this.initialized) {
            this.container.addView(this.textView, this.textParams);
            this.container.setLayoutParams(this.containerParams);
            this.collapse();
            this.updateText();
            this.initialized = true;
        }
    }

    @Override
    public void setSelection(int visibility) {
        this.container.setVisibility(visibility == 0 ? 0 : 8);
    }

    @Override
    public int getSelection() {
        return this.grid.getSelection();
    }

    @Override
    public void setChecked(boolean fill) {
        this.containerParams.width = fill ? -1 : -2;
        this.textParams.width = fill ? -1 : -2;
        this.textView.setLayoutParams(this.textParams);
        this.container.setLayoutParams(this.containerParams);
    }

    @Override
    public String getText2() {
        return this.grid.getText2();
    }

    @Override
    public void show() {
    }

    @Override
    public void setHint(String pattern) {
        this.grid.setHint(pattern);
        this.updateText();
    }

    @Override
    public void setScale(float weight) {
        this.containerParams.width = 0;
        this.containerParams.weight = weight;
        this.container.setLayoutParams(this.containerParams);
    }

    @Override
    public void setTitle(String title) {
        this.accessibilityPrefix = title != null ? title : "";
        if (KonyMain.zo > 3) {
            this.container.setContentDescription(this.accessibilityPrefix + this.textView.getText());
        }
    }

    @Override
    public void setFocusable2(boolean focused) {
        if (focused) {
            if (this.focusedSkin == null) {
                return;
            }
            this.focusedSkin.applyTextAppearance(this.textView);
            this.container.setBackgroundDrawable(this.focusedDrawable);
        } else if (this.normalSkin != null) {
            this.normalSkin.applyTextAppearance(this.textView);
            this.container.setBackgroundDrawable(this.normalDrawable);
        }
    }

    @Override
    public void refresh() {
        if (this.popup != null) {
            this.popup.detachContent();
            this.popup = null;
        }
    }

    @Override
    public void setListener(StateStore store) {
        this.grid.setListener(store);
    }

    @Override
    public void clearContent() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }

    @Override
    public void cleanup() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.grid.cleanup();
        if (this.focusedDrawable != null) {
            this.focusedDrawable.setCallback(null);
        }
        SkinStyle.releaseDrawable(this.focusedDrawable);
        if (this.normalDrawable != null) {
            this.normalDrawable.setCallback(null);
        }
        SkinStyle.releaseDrawable(this.normalDrawable);
        this.listener = null;
        this.refresh();
    }

    @Override
    public void clear() {
        this.grid.clear();
        this.updateText();
    }

    @Override
    public View getView() {
        return this.container;
    }

    @Override
    public int getCount() {
        return this.grid.getCount();
    }

    @Override
    public void setValue(Object value) {
    }

    @Override
    public void setOffset(float radius, float order) {
        if (this.popup == null) {
            this.popup = new RippleEffect();
        }
        this.popup.attachAfter(this.container, radius, (int) order);
    }

    @Override
    public boolean isFocused() {
        return this.container.hasFocus();
    }

    @Override
    public void setEventHandler(CancelListener2 handler) {
        this.eventHandler = handler;
    }

    /** Keeps the text clear of the skins' rounded corners and shows the unfocused skin. */
    @Override
    public void collapse() {
        int normalRadius = this.normalSkin != null ? this.normalSkin.getCornerRadius() : 0;
        int focusedRadius = this.focusedSkin != null ? this.focusedSkin.getCornerRadius() : 0;
        int margin = Math.max(normalRadius, focusedRadius);
        this.textParams.setMargins(margin, margin, margin, margin);
        this.setFocusable2(false);
    }

    @Override
    public void setVisible2(boolean enabled) {
        this.container.setOnClickListener(enabled ? this.clickListener : null);
        this.textView.setOnClickListener(enabled ? this.clickListener : null);
        this.container.setClickable(enabled);
        this.container.setLongClickable(enabled);
        this.container.setFocusable(enabled);
        this.textView.setClickable(enabled);
    }

    @Override
    public void expand() {
        this.grid.expand();
    }

    @Override
    public void setOrder(int[] values) {
        InsetApplier.applyInsets(values, this.container, this.containerParams);
        this.container.setLayoutParams(this.containerParams);
    }

    @Override
    public void setHeight(int height) {
        this.containerParams.height = height;
        this.container.setLayoutParams(this.containerParams);
    }

    @Override
    public void requestFocus2() {
        this.container.setFocusableInTouchMode(true);
        this.container.requestFocus();
        this.container.setFocusableInTouchMode(false);
    }

    @Override
    public void setMaxLength(int gravity) {
        this.textView.setGravity(gravity);
    }

    @Override
    public int getMaxLength() {
        return this.grid.getMaxLength();
    }

    @Override
    public View getParentView() {
        return this.container;
    }

    @Override
    public void setObserver(OnToggleListener listener) {
        this.changeListener = listener;
    }

    @Override
    public void update() {
        this.grid.update();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        menu.add("Clear").setOnMenuItemClickListener(new MenuItemClearListener(this));
    }

    @Override
    public void setVisible(boolean intercepting) {
        this.container.setVisible(intercepting);
    }

    @Override
    public void setMode(int mode) {
        this.container.setMode(mode);
    }

    @Override
    public void reset() {
        this.container.reset();
    }

    @Override
    public boolean isEnabled2() {
        return this.container.isEnabled2();
    }

    @Override
    public void releaseResources() {
        this.collapse();
    }

    @Override
    public String getLabel() {
        return "KonyPopupGridCalendar";
    }
}
