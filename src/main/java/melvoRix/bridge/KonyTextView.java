/*
 * Autocomplete text field that belongs to a FormTextField and forwards its skin, click and release
 * calls to that owner. It reports default sizes from cached ResourceReader values. The start value
 * is the text-area width. The end value is the text-area or text-box height, chosen by the owner's
 * multi-line state. It scales the owner's base padding by a percentage and re-applies the focus
 * style whenever its drawable state changes. Its own multiLine flag is written by setVisible and
 * read by isEnabled2.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.AutoCompleteTextView;

class KonyTextView extends AutoCompleteTextView implements TimeRange, ControlHandler {
    private boolean multiLine;
    /**
     * Last percentage passed to setMode, kept so that reset can scale the padding again.
     */
    private int scalePercent;
    final FormTextField owner;

    public KonyTextView(FormTextField owner, Context context) {
        super(context);
        this.multiLine = false;
        this.owner = owner;
    }

    public long getStartTime() {
        return ResourceReader.getCachedLong("TextAreaWidth");
    }

    public boolean isEnabled2() {
        return this.multiLine;
    }

    public void setCallback(SkinStyle skin) {
        this.owner.setCallback(skin);
    }

    /**
     * Scales each side of the owner's base padding into its padding rect. For example, a left of
     * 20 at 150 gives 20*150/100 = 30. Integer division truncates, so 15 at 50 gives 7. With no
     * base padding nothing is scaled, but releaseResources still runs.
     */
    public void setMode(int scalePercent) {
        this.scalePercent = scalePercent;
        if (FormTextField.getBasePadding(this.owner) != null) {
            int left = FormTextField.getBasePadding(this.owner).left;
            int top = FormTextField.getBasePadding(this.owner).top;
            int right = FormTextField.getBasePadding(this.owner).right;
            int bottom = FormTextField.getBasePadding(this.owner).bottom;
            FormTextField.getPaddingRect(this.owner).left = left * scalePercent / 100;
            FormTextField.getPaddingRect(this.owner).top = top * scalePercent / 100;
            FormTextField.getPaddingRect(this.owner).right = right * scalePercent / 100;
            FormTextField.getPaddingRect(this.owner).bottom = bottom * scalePercent / 100;
        }

        this.owner.releaseResources();
    }

    public void releaseResources() {
        this.owner.releaseResources();
    }

    public long getEndTime() {
        // The height key follows the owner's multi-line state, not this view's own multiLine flag.
        return FormTextField.isMultiLineOf(this.owner) ? ResourceReader.getCachedLong("TextAreaHeight") : ResourceReader.getCachedLong("TextBoxHeight");
    }

    public void reset() {
        // Scaling always starts from the base padding, so a repeated reset gives the same rect
        // instead of compounding the scale.
        this.setMode(this.scalePercent);
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The focus style is refreshed after every drawable state change, so focus and press
        // changes restyle the owner.
        FormTextField.callApplyFocusStyle(this.owner);
    }

    public void setOnClick(SkinStyle skin) {
        this.owner.setOnClick(skin);
    }

    public void setTypeface(Typeface typeface, int style) {
        if (style > 0) {
            this.setTypeface(typeface);
            // styles the typeface itself lacks are emulated on the paint
            int missingStyle = ~(typeface != null ? typeface.getStyle() : 0) & style;
            // For example, style 3 on a bold typeface (style 1) gives ~1 & 3 = 2, so there is no
            // fake bold but a -0.25 skew. A null typeface counts as style 0, so every requested
            // bit is emulated.
            this.getPaint().setFakeBoldText((missingStyle & 1) != 0);
            this.getPaint().setTextSkewX((missingStyle & 2) != 0 ? -0.25F : 0.0F);
        } else {
            // A style of 0 or less clears any emulated bold and skew before the typeface is
            // applied.
            this.getPaint().setFakeBoldText(false);
            this.getPaint().setTextSkewX(0.0F);
            this.setTypeface(typeface);
        }

    }

    public String getLabel() {
        return "KonyTextView2";
    }

    public void setVisible(boolean multiLine) {
        this.multiLine = multiLine;
    }
}
